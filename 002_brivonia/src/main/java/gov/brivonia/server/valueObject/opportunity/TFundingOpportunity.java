package gov.brivonia.server.valueObject.opportunity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * These value object represents the main funding opportunity information
 *  
 */
public class TFundingOpportunity implements Serializable {

	/** funding opportunity id **/
	private Long opportunityID;

	/** Agency-assigned identifier for this grant/funding opportunity. */
	private String oppNumber;  
	
	/** title or name of this grant/funding opportunity */
	private String oppTitle;
	
	/** short agency code for the agency sponsoring this opportunity */
	private String owningAgency;
		
	private String publisherUID;
	
	/** posting agency indicator */
	private String listed;
		
	/** category corresponding to this funding opportunity. */
	private String oppCategory;
	
	/** the origination id of this record ie parent opp id) */
	private String initialOpportunityId;
	
	/** the comments from the modifications */
	private String modifiedComments;
		
	/**
	 * Primitive, so an unset revision reads as 0 rather than null.
	 */
	private long revisionNumber;

	/** "2006"-related change indicator, 'N' by default */
	private char flag2006 = 'N';
	
	private String categoryExplanation;
	
	public String getCategoryExplanation() {
		return categoryExplanation;
	}
	public void setCategoryExplanation(String categoryExplanation) {
		this.categoryExplanation = categoryExplanation;
	}
	
	public String getInitialOpportunityId() {
		return initialOpportunityId;
	}
	/**
	 * Held as a String, while opportunityID is a Long.
	 */
	public void setInitialOpportunityId(String initialOpportunityId) {
		this.initialOpportunityId = initialOpportunityId;
	}
	
	public String getListed() {
		return listed;
	}
	public void setListed(String listed) {
		this.listed = listed;
	}
	
	public String getModifiedComments() {
		return modifiedComments;
	}
	public void setModifiedComments(String modifiedComments) {
		this.modifiedComments = modifiedComments;
	}
	
	public String getOppCategory() {
		return oppCategory;
	}
	public void setOppCategory(String oppCategory) {
		this.oppCategory = oppCategory;
	}
	
	public Long getOpportunityID() {
		return opportunityID;
	}
	public void setOpportunityID(Long opportunityID) {
		this.opportunityID = opportunityID;
	}
	
	public String getOppTitle() {
		return oppTitle;
	}
	public void setOppTitle(String oppTitle) {
		this.oppTitle = oppTitle;
	}
	
	public String getOwningAgency() {
		return owningAgency;
	}
	public void setOwningAgency(String owningAgency) {
		this.owningAgency = owningAgency;
	}
	
	public String getPublisherUID() {
		return publisherUID;
	}
	public void setPublisherUID(String publisherUID) {
		this.publisherUID = publisherUID;
	}
	
	public long getRevisionNumber() {
		return revisionNumber;
	}
	public void setRevisionNumber(long revisionNumber) {
		this.revisionNumber = revisionNumber;
	}
	
	/**
	 * Returns the agency-assigned identifier for this grant/funding
	 * opportunity.
	 */	
	public String getOppNumber() {
		return oppNumber;
	}
	public void setOppNumber(String oppNumber) {
		this.oppNumber = oppNumber;
	}

	/**
	 * Cfdas associated with the opportunity
	 */
	private Set<TFundingOppCfda> oppCfdaAsSet = new HashSet<TFundingOppCfda>(0);

	/**
	 * Returns the live set, and changes to it change this opportunity.
	 */
	public Set<TFundingOppCfda> getOppCfdaAsSet() {
		return oppCfdaAsSet;
	}

	/**
	 * Keeps the caller's set as it is. It does not set fundingOpportunity on its members, so both
	 * sides must be linked separately.
	 */
	public void setOppCfdaAsSet(Set<TFundingOppCfda> oppCfdaAsSet) {
		this.oppCfdaAsSet = oppCfdaAsSet;
	}
	
	public char getFlag2006() {
		return flag2006;
	}
	/**
	 * Any char is accepted; nothing restricts it to 'N' or another value.
	 */
	public void setFlag2006(char flag2006) {
		this.flag2006 = flag2006;
	}
}
