/*
 * Serializable bean for one funding opportunity: number, title, agency, publisher id, listing
 * flag, OppCategory, a referenced opportunity id, revision number, Synopsis, a set of
 * OppCFDANumber links and comment texts. Four constructors fill different subsets of the fields,
 * and setters replace values with no validation. OppCFDANumber keeps its own reference back to an
 * Opportunity, which no code here sets, so both sides need setting when linking.
 */
package gov.brivonia.apply.ifs.publish.bo;

import java.io.Serializable;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;

public class Opportunity implements Serializable{
    
    /**
     * Fixed serialization id; changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 9;
    
	private Long id;
    private String OpportunityNumber;
    private String OpportunityTitle;
    private String OwningAgency;
    private String PublisherUID;
    private String Listed;
    /**
     * Apart from null, only the five OppCategory constants can be stored here, since that class's
     * constructor is private.
     */
    private OppCategory OpportunityCategory;    
    private Long ReferencedOpportunityId;
    private Long RevisionNumber;
    private Synopsis Synopsis;
    /**
     * The field is generic, but the constructors accept a raw Set, so elements are not
     * type-checked on the way in; a wrong element fails with ClassCastException only when read as
     * OppCFDANumber.
     */
    private Set<OppCFDANumber> CFDANumbers;
	private String modifiedComments;
	private String categoryExplanation;
    
    /**
     * Sets the same fields as the twelve-argument form, except that categoryExplanation is set to
     * an empty string rather than taken from an argument.
     */
    public Opportunity(String OpportunityNumber,
                      String OpportunityTitle,                      
                      String OwningAgency,
                      String PublisherUID,
                      String Listed,
                      OppCategory OpportunityCategory,
                      Long ReferencedOpportunityId,
                      Synopsis Synopsis,
                      Set CFDANumbers,   
                      Long RevisionNumber,
                      String ModifiedComments) {
		this.OpportunityNumber = OpportunityNumber;
		this.OpportunityTitle = OpportunityTitle;		
		this.OwningAgency = OwningAgency;		
		this.PublisherUID = PublisherUID;
		this.Listed = Listed;
		this.OpportunityCategory = OpportunityCategory;		
		this.ReferencedOpportunityId = ReferencedOpportunityId;
		this.Synopsis = Synopsis;
		this.CFDANumbers=CFDANumbers;
		this.RevisionNumber=RevisionNumber;
		this.modifiedComments = ModifiedComments;
		// Empty rather than null, so readers of objects built here can call string methods on it.
		this.categoryExplanation = "";	     
	} 
    
    /**
     * Stores every argument as passed, including a null categoryExplanation; collections are kept
     * by reference, not copied.
     */
    public Opportunity(String OpportunityNumber,
            String OpportunityTitle,                      
            String OwningAgency,
            String PublisherUID,
            String Listed,
            OppCategory OpportunityCategory,
            Long ReferencedOpportunityId,
            Synopsis Synopsis,
            Set CFDANumbers,   
            Long RevisionNumber,
            String ModifiedComments,
            String CategoryExplanation) {
		this.OpportunityNumber = OpportunityNumber;
		this.OpportunityTitle = OpportunityTitle;		
		this.OwningAgency = OwningAgency;		
		this.PublisherUID = PublisherUID;
		this.Listed = Listed;
		this.OpportunityCategory = OpportunityCategory;		
		this.ReferencedOpportunityId = ReferencedOpportunityId;
		this.Synopsis = Synopsis;
		this.CFDANumbers=CFDANumbers;
		this.RevisionNumber=RevisionNumber;
		this.modifiedComments = ModifiedComments;
		this.categoryExplanation = CategoryExplanation;
	} 
    /**
     * Leaves all fields null, categoryExplanation included, unlike the eleven-argument
     * constructor.
     */
    public Opportunity()
    {
    }    
    
    /**
     * Sets only the number and the CFDA set; title, category, synopsis, revision and both comment
     * fields stay null.
     */
    public Opportunity(String OpportunityNumber,Set CFDANumbers)
    {
    	this.OpportunityNumber = OpportunityNumber;		             
		this.CFDANumbers=CFDANumbers;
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
	
	public String getOpportunityNumber() {
		return OpportunityNumber;
	}
	public void setOpportunityNumber(String OpportunityNumber) {
		this.OpportunityNumber = OpportunityNumber;
	}
	
	public String getOpportunityTitle() {
		return OpportunityTitle;
	}
	public void setOpportunityTitle(String OpportunityTitle) {
		this.OpportunityTitle = OpportunityTitle;
	}

	
	public String getOwningAgency() {
		return OwningAgency;
	}
	public void setOwningAgency(String OwningAgency) {
		this.OwningAgency = OwningAgency;
	}
	
	public String getPublisherUID() {
		return PublisherUID;
	}
	public void setPublisherUID(String PublisherUID) {
		this.PublisherUID = PublisherUID;
	}
	
	public String getListed() {
		return Listed;
	}
	public void setListed(String Listed) {
		this.Listed = Listed;
	}
	
	public OppCategory getOpportunityCategory() {
		return OpportunityCategory;
	}
	public void setOpportunityCategory(OppCategory OpportunityCategory) {
		this.OpportunityCategory = OpportunityCategory;
	}
	
	public Long getReferencedOpportunityId() {
		return ReferencedOpportunityId;
	}
	public void setReferencedOpportunityId(Long ReferencedOpportunityId) {
		this.ReferencedOpportunityId = ReferencedOpportunityId;
	}
	
	public Synopsis getSynopsis() {
		return Synopsis;
	}
	public void setSynopsis(Synopsis Synopsis) {
		this.Synopsis = Synopsis;
	}

	public Set<OppCFDANumber> getCFDANumbers() {
		return CFDANumbers;
	}
	public void setCFDANumbers(Set<OppCFDANumber> CFDANumbers) {
		this.CFDANumbers = CFDANumbers;
	}
	public Long getRevisionNumber() {
		return RevisionNumber;
	}
	public void setRevisionNumber(Long number) {
		RevisionNumber = number;
	}
	
	/**
	 * Prints id, number and owning agency only; the synopsis, the CFDA set and the comments are
	 * not included.
	 */
	public String toString() {
		return new ToStringBuilder(this)
        			.append("id", getId())
        			.append("OpportunityNumber", getOpportunityNumber())
                    .append("owning agency", getOwningAgency()
                                      )
                    .toString();
	}
	
	public String getModifiedComments() {
		return modifiedComments;
	}
	public void setModifiedComments(String modifiedComments) {
		this.modifiedComments = modifiedComments;
	}

	public String getCategoryExplanation() {
		return categoryExplanation;
	}

	/**
	 * The setter may store null, even on objects built with the empty-string default.
	 */
	public void setCategoryExplanation(String categoryExplanation) {
		this.categoryExplanation = categoryExplanation;
	}
}
