/*
 * Serializable bean tying a CFDA number and program title to its owning Opportunity and to a raw
 * Set of Competition objects. Constructors and setters store references as passed, with no checks,
 * and never touch the back-links in Opportunity or Competition, so callers must keep both sides in
 * step.
 */
package gov.brivonia.apply.ifs.publish.bo;

import java.io.Serializable;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;

public class OppCFDANumber implements Serializable {
    
	private Long id;
    private String CFDANumber;
    private String ProgramTitle;
    private Opportunity Opportunity;	
    /**
     * Raw Set, so the element type isn't checked and anything added is accepted until a reader
     * casts it.
     */
    private Set Competitions;
    
    public OppCFDANumber(String CFDANumber,
                      String ProgramTitle,
                      Opportunity Opportunity,
                      Set Competitions)
	{
		this.CFDANumber = CFDANumber;
		this.ProgramTitle = ProgramTitle;
		this.Opportunity = Opportunity;
		this.Competitions= Competitions;
	}
    public OppCFDANumber()
    {
    }
    /**
     * Sets only the competition set; number, title, opportunity and id stay null.
     */
    public OppCFDANumber(Set Competitions)
   	{   		
   		this.Competitions= Competitions;
   	}
    
	/**
	 * Returns the id.
	 * @return Long 
	 */
	public Long getId() {
		return id;
	}
	
	/**
	 * Sets the id.
	 * @param id The id to set.
	 */
	public void setId(Long id) {
		this.id = id;
	}
	
	public String getCFDANumber() {
		return CFDANumber;
	}
	public void setCFDANumber(String CFDANumber) {
		this.CFDANumber = CFDANumber;
	}
	
	public String getProgramTitle() {
		return ProgramTitle;
	}
	public void setProgramTitle(String ProgramTitle) {
		this.ProgramTitle = ProgramTitle;
	}
	
	
	public Opportunity getOpportunity() {
		return Opportunity;
	}
	public void setOpportunity(Opportunity Opportunity) {
		this.Opportunity = Opportunity;
	}
	
	public Set getCompetitions() {
		return Competitions;
	}

	public void setCompetitions(Set Competitions) {
		this.Competitions = Competitions;
	}
	
	/**
	 * Prints id, number and title only; the opportunity and the competition set are not followed.
	 */
	public String toString() {
        return new ToStringBuilder(this)
        			.append("id", getId())
        			.append("CFDANumber", getCFDANumber())
        			.append("ProgramTitle", getProgramTitle())        			
                    .toString();
    }

}
