/*
 * Serializable holder linking a CFDA number and program title to one Opportunity and to a raw Set
 * of competitions under it. Fields are set only through constructors and setters, and sets are
 * stored as passed, not copied.
 */
package gov.brivonia.apply.ifs.publish.bo;

import java.io.Serializable;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;

public class OppCFDANumber implements Serializable
{

   private Long id;
   private String CFDANumber;
   private String ProgramTitle;
   private Opportunity Opportunity;
   /**
    * Raw Set with no element type checked; the Competition objects in it are not given a back
    * reference here.
    */
   private Set Competitions;

   public OppCFDANumber(String CFDANumber, String ProgramTitle, Opportunity Opportunity, Set Competitions)
   {
      super();
      this.CFDANumber = CFDANumber;
      this.ProgramTitle = ProgramTitle;
      this.Opportunity = Opportunity;
      this.Competitions = Competitions;
   }
   public OppCFDANumber()
   {
      super();
   }
   /**
    * Sets only the competitions; number, title and opportunity stay null.
    */
   public OppCFDANumber(Set Competitions)
   {
      super();
      this.Competitions = Competitions;
   }
   public Long getId()
   {
      return id;
   }
   public void setId(Long id)
   {
      this.id = id;
   }
   public String getCFDANumber()
   {
      return CFDANumber;
   }
   public void setCFDANumber(String CFDANumber)
   {
      this.CFDANumber = CFDANumber;
   }
   public String getProgramTitle()
   {
      return this.ProgramTitle;
   }
   public void setProgramTitle(String ProgramTitle)
   {
      this.ProgramTitle = ProgramTitle;
   }
   public Opportunity getOpportunity()
   {
      return this.Opportunity;
   }
   public void setOpportunity(Opportunity Opportunity)
   {
      this.Opportunity = Opportunity;
   }
   public Set getCompetitions()
   {
      return this.Competitions;
   }
   public void setCompetitions(Set Competitions)
   {
      this.Competitions = Competitions;
   }

   public String toString()
   {
      // Prints id, number and title but not the opportunity or competitions.
      return new ToStringBuilder(this).append("id", getId()  ).append("CFDANumber",getCFDANumber()).append("ProgramTitle",getProgramTitle()).toString();
   }

}
