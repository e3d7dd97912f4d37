/*
 * Serializable holder for a funding opportunity: number, title, owning agency, publisher id,
 * listing flag, category, referenced opportunity id, revision number, synopsis, a raw Set of CFDA
 * numbers, modification comments and a category explanation. Fields change only through
 * constructors and setters, with no checks or derived values. The CFDA set is one side of a pair
 * with OppCFDANumber's opportunity field, and nothing here keeps the two in step. Which
 * constructor is used decides the starting value of categoryExplanation.
 */
package gov.brivonia.apply.ifs.publish.bo;

import java.io.Serializable;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;

public class Opportunity implements Serializable
{

   private Long id;
   private String OpportunityNumber;
   private String OpportunityTitle;
   private String OwningAgency;
   private String PublisherUID;
   /**
    * A free-form String, not a boolean; nothing here limits its values.
    */
   private String Listed;
   /**
    * Normally one of the shared OppCategory constants, so comparing by reference matches the
    * constant.
    */
   private OppCategory OpportunityCategory;
   private Long ReferencedOpportunityId;
   /**
    * Boxed, so it is null when a constructor does not set it.
    */
   private Long RevisionNumber;
   private Synopsis Synopsis;
   private Set CFDANumbers;
   private String modifiedComments;
   /**
    * Starts as "" with the eleven-argument constructor, as given with the twelve-argument one, and
    * null with the other two.
    */
   private String categoryExplanation;

   /**
    * After Synopsis the parameter order is CFDANumbers, RevisionNumber, ModifiedComments, which
    * differs from the field order, so check argument positions when calling.
    */
   public Opportunity(String OpportunityNumber, String OpportunityTitle, String OwningAgency, String PublisherUID, String Listed, OppCategory OpportunityCategory, Long ReferencedOpportunityId, Synopsis Synopsis, Set CFDANumbers, Long RevisionNumber, String ModifiedComments)
   {
      super();
      this.OpportunityNumber = OpportunityNumber;
      this.OpportunityTitle = OpportunityTitle;
      this.OwningAgency = OwningAgency;
      this.PublisherUID = PublisherUID;
      this.Listed = Listed;
      this.OpportunityCategory = OpportunityCategory;
      this.ReferencedOpportunityId = ReferencedOpportunityId;
      this.Synopsis = Synopsis;
      this.CFDANumbers = CFDANumbers;
      this.RevisionNumber = RevisionNumber;
      this.modifiedComments = ModifiedComments;
      this.categoryExplanation = "";
   }
   
   /**
    * Same as the eleven-argument constructor except categoryExplanation, which is stored as
    * passed, null included.
    */
   public Opportunity(String OpportunityNumber, String OpportunityTitle, String OwningAgency, String PublisherUID, String Listed, OppCategory OpportunityCategory, Long ReferencedOpportunityId, Synopsis Synopsis, Set CFDANumbers, Long RevisionNumber, String ModifiedComments, String CategoryExplanation)
   {
      super();
      this.OpportunityNumber = OpportunityNumber;
      this.OpportunityTitle = OpportunityTitle;
      this.OwningAgency = OwningAgency;
      this.PublisherUID = PublisherUID;
      this.Listed = Listed;
      this.OpportunityCategory = OpportunityCategory;
      this.ReferencedOpportunityId = ReferencedOpportunityId;
      this.Synopsis = Synopsis;
      this.CFDANumbers = CFDANumbers;
      this.RevisionNumber = RevisionNumber;
      this.modifiedComments = ModifiedComments;
      this.categoryExplanation = CategoryExplanation;
   }
   public Opportunity()
   {
      super();
   }

    /**
     * Sets only the number and CFDA set; every other field, id included, stays null.
     */
    public Opportunity(String OpportunityNumber, Set CFDANumbers)
    {
        super();
        this.OpportunityNumber = OpportunityNumber;
        this.CFDANumbers = CFDANumbers;
    }

   public Long getId()
   {
      return id;
   }
   public void setId(Long id)
   {
      this.id = id;
   }
   public String getOpportunityNumber()
   {
      return OpportunityNumber;
   }
   public void setOpportunityNumber(String OpportunityNumber)
   {
      this.OpportunityNumber = OpportunityNumber;
   }
   public String getOpportunityTitle()
   {
      return this.OpportunityTitle;
   }
   public void setOpportunityTitle(String OpportunityTitle)
   {
      this.OpportunityTitle = OpportunityTitle;
   }
   public String getOwningAgency()
   {
      return this.OwningAgency;
   }
   public void setOwningAgency(String OwningAgency)
   {
      this.OwningAgency = OwningAgency;
   }
   public String getPublisherUID()
   {
      return this.PublisherUID;
   }
   public void setPublisherUID(String PublisherUID)
   {
      this.PublisherUID = PublisherUID;
   }
   public String getListed()
   {
      return this.Listed;
   }
   public void setListed(String Listed)
   {
      this.Listed = Listed;
   }
   public OppCategory getOpportunityCategory()
   {
      return this.OpportunityCategory;
   }
   public void setOpportunityCategory(OppCategory OpportunityCategory)
   {
      this.OpportunityCategory = OpportunityCategory;
   }
   public Long getReferencedOpportunityId()
   {
      return this.ReferencedOpportunityId;
   }
   public void setReferencedOpportunityId(Long ReferencedOpportunityId)
   {
      this.ReferencedOpportunityId = ReferencedOpportunityId;
   }
   public Synopsis getSynopsis()
   {
      return this.Synopsis;
   }
   public void setSynopsis(Synopsis Synopsis)
   {
      this.Synopsis = Synopsis;
   }
   /**
    * Returns the stored Set itself, so a caller's changes alter this opportunity's CFDA numbers.
    */
   public Set getCFDANumbers()
   {
      return this.CFDANumbers;
   }
   public void setCFDANumbers(Set CFDANumbers)
   {
      this.CFDANumbers = CFDANumbers;
   }
   public Long getRevisionNumber()
    {
      return RevisionNumber;
   }
   public void setRevisionNumber(Long number){
      RevisionNumber = number;
   }

   /**
    * Prints only id and opportunity number; title, category and revision are left out.
    */
   public String toString()
   {
      return new ToStringBuilder(this).append("id", getId()  ).append("OpportunityNumber",getOpportunityNumber()).toString();
   }

    public String getModifiedComments()
    {
        return modifiedComments;
    }

    public void setModifiedComments(String modifiedComments)
    {
        this.modifiedComments = modifiedComments;
    }

	/**
	 * May return null or "" for an opportunity with no explanation, depending on the constructor
	 * used.
	 */
	public String getCategoryExplanation() {
		return categoryExplanation;
	}

	public void setCategoryExplanation(String categoryExplanation) {
		this.categoryExplanation = categoryExplanation;
	}

}
