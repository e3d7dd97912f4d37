/*
 * Holds the data of one published funding synopsis as a serializable bean. The data covers text
 * descriptions, posting, due, archive and unarchive dates, award amounts kept as text, contact
 * details, and raw sets of categories, applicant types, instruments and attachments. No validation
 * or conversion takes place: each setter stores its argument as given and each getter returns the
 * stored reference. The long constructor fills most fields at once and leaves OpportunityId,
 * ApplicantTypes, FundingInstuments and modifiedComments to their setters. toString builds a
 * single-line dump of selected fields.
 */
package gov.brivonia.apply.ifs.publish.bo;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

public class Synopsis implements Serializable {

	/**
	 * Changing this number makes instances serialized under the old number fail to deserialize
	 * with an InvalidClassException.
	 */
	private static final long serialVersionUID = 9L;
	
	private Long OpportunityId;
	private String SynopsisDescription;
	private String OtherFACatDescription;
	private Date PostingDate;
	private Date DueDate;
	private String DueDateDescription;
	private Date ArchiveDate;
	private Date CreateDate;
	private Date UnarchiveDate;
	/**
	 * Boxed, so it has three states, and null (never given) differs from false; isCostSharing and
	 * getCostSharing both return this same field.
	 */
	private Boolean CostSharing;
	/**
	 * The award count and the amounts below are plain text; nothing here parses or checks them, so
	 * callers must convert them before any arithmetic or comparison.
	 */
	private String NumberOfAwards;
	private String EstimatedFunding;
	private String AwardCeiling;
	private String AwardFloor;
	private String OpportunityLinkURL;
	private String OpportunityLinkDescription;
	private String AgencyContactDesc;
	private String ContactName;
	private String ContactPhone;
	private String ContactEmail;
	private String AcEmailDesc;
	private String AgencyCode;
	
	/**
	 * Raw Sets whose element types this class does not fix; getters hand back the same set object,
	 * so changes made through a returned set also change this bean.
	 */
	private Set FundingActivityCategories;
	private Set ApplicantTypes;
	private Set FundingInstuments;
	private String applicantEligDesc;
	private Set attachments;
	private String modifiedComments;
	private String sendEmail;

	/**
	 * Fills every field except OpportunityId, ApplicantTypes, FundingInstuments and
	 * modifiedComments, which stay null. The argument order puts ContactName before
	 * AgencyContactDesc, unlike the field order; both are Strings, so swapped arguments still
	 * compile.
	 */
	public Synopsis( 
			String SynopsisDescription,
			String OtherFACatDescription,
			Date PostingDate,
			Date DueDate,
			String DueDateDescription,
			Date ArchiveDate,
			Date CreateDate,
			Date UnarchiveDate,
			Boolean CostSharing,
			String NumberOfAwards,
			String EstimatedFunding,
			String AwardCeiling,
			String AwardFloor,
			String OpportunityLinkURL,
			String OpportunityLinkDescription,
			String ContactName,
			String AgencyContactDesc,
			String ContactPhone,
			String ContactEmail,
			String AcEmailDesc,
			String AgencyCode,
			Set FundingActivityCategories,
			String applicantEligDesc,
			Set attachments,
			String sendEmail) {
		
		
	
		this.SynopsisDescription = SynopsisDescription;
			this.OtherFACatDescription = OtherFACatDescription;
			this.PostingDate = PostingDate;
			this.DueDate = DueDate;
			this.DueDateDescription = DueDateDescription;
			this.ArchiveDate = ArchiveDate;
			this.CreateDate = CreateDate;
			this.UnarchiveDate = UnarchiveDate;
			this.CostSharing = CostSharing;
			this.NumberOfAwards = NumberOfAwards;
			this.EstimatedFunding = EstimatedFunding;
			this.AwardCeiling = AwardCeiling;
			this.AwardFloor = AwardFloor;
			this.OpportunityLinkURL = OpportunityLinkURL;
			this.OpportunityLinkDescription = OpportunityLinkDescription;
			this.AgencyContactDesc =AgencyContactDesc;
			this.ContactName = ContactName;
			this.ContactPhone = ContactPhone;
			this.ContactEmail = ContactEmail;
			this.AcEmailDesc = AcEmailDesc;
			this.AgencyCode =  AgencyCode;
			this.FundingActivityCategories = FundingActivityCategories;
			this.applicantEligDesc = applicantEligDesc;
			this.attachments = attachments;
			this.sendEmail = sendEmail;
		
			
	}

	/**
	 * Leaves every field null so the bean can be built empty and filled through setters.
	 */
	public Synopsis() {
	}

	/**
	 * Sets only cost sharing, the funding activity categories and the attachments; every other
	 * field stays null.
	 */
	public Synopsis(Boolean CostSharing, Set FundingActivityCategories, Set attachments) {
		this.CostSharing = CostSharing;
		this.FundingActivityCategories = FundingActivityCategories;
		this.attachments = attachments;
	}
	
	public Long getOpportunityId(){
		return this.OpportunityId;
	}
	
	public void setOpportunityId(Long OpportunityId){
		this.OpportunityId = OpportunityId;
	}

	public String getSynopsisDescription(){
		return this.SynopsisDescription;
	}
	
	public void setSynopsisDescription(String SynopsisDescription){
		this.SynopsisDescription = SynopsisDescription;
    }

	public String getOtherFACatDescription(){
		return this.OtherFACatDescription;
	}
	
	public void setOtherFACatDescription(String OtherFACatDescription){
		this.OtherFACatDescription = OtherFACatDescription;
	}
		
	public Date getPostingDate(){
		return this.PostingDate;
	}
		
	public void setPostingDate(Date PostingDate){
		this.PostingDate = PostingDate;
	}
	
	public Date getDueDate(){
		return this.DueDate;
	}
		
	public void setDueDate(Date DueDate){
		this.DueDate = DueDate;
	}

	public String getDueDateDescription(){
			return this.DueDateDescription;
		}
		
	public void setDueDateDescription(String DueDateDescription){
		this.DueDateDescription = DueDateDescription;
	}
	
	public Date getArchiveDate(){
		return this.ArchiveDate;
	}
		
	public void setArchiveDate(Date ArchiveDate){
		this.ArchiveDate = ArchiveDate;
	}
	public String getSendEmail(){
		return this.sendEmail;
	}
		
	public void setSendEmail(String sendEmail){
		this.sendEmail = sendEmail;
	}

	public Date getCreateDate(){
			return this.CreateDate;
		}
			
	public void setCreateDate(Date CreateDate){
		this.CreateDate = CreateDate;
	}
	public Date getUnarchiveDate(){
		return this.UnarchiveDate;
	}
		
	public void setUnarchiveDate(Date UnarchiveDate){
		this.UnarchiveDate = UnarchiveDate;
	}
	/**
	 * Returns the boxed value, so using it directly in a boolean condition throws
	 * NullPointerException when cost sharing was never set.
	 */
	public Boolean isCostSharing(){
		return this.CostSharing;
	}
		
	public void setCostSharing(Boolean CostSharing){
		this.CostSharing = CostSharing;
	}

	public String getNumberOfAwards(){
		return this.NumberOfAwards;
	}
	
	public void setNumberOfAwards(String NumberOfAwards){
		this.NumberOfAwards = NumberOfAwards;
	}

	public String getEstimatedFunding(){
		return this.EstimatedFunding;
	}
	
	public void setEstimatedFunding(String EstimatedFunding){
		this.EstimatedFunding = EstimatedFunding;
	}
		
	public String getAwardCeiling(){
		return this.AwardCeiling;
	}
	
	public void setAwardCeiling(String AwardCeiling){
		this.AwardCeiling = AwardCeiling;
	}
	
	public String getAwardFloor(){
		return this.AwardFloor;
	}
	
	public void setAwardFloor(String AwardFloor){
		this.AwardFloor = AwardFloor;
	}
	
	public String getOpportunityLinkURL(){
		return this.OpportunityLinkURL;
	}
	
	public void setOpportunityLinkURL(String OpportunityLinkURL){
		this.OpportunityLinkURL = OpportunityLinkURL;
	}
	public String getOpportunityLinkDescription(){
		return this.OpportunityLinkDescription;
	}
	
	public void setOpportunityLinkDescription(String OpportunityLinkDescription){
		this.OpportunityLinkDescription = OpportunityLinkDescription;
	}
	
	public String getAgencyContactDesc(){
		return this.AgencyContactDesc;
	}
	
	public void setAgencyContactDesc(String agencyContactDesc) {
		this.AgencyContactDesc = agencyContactDesc;
	}

	public String getContactName(){
		return this.ContactName;
	}
	
	public void setContactName(String ContactName){
		this.ContactName = ContactName;
	}

	public String getContactPhone(){
		return this.ContactPhone;
	}
	
	public void setContactPhone(String ContactPhone){
		this.ContactPhone = ContactPhone;
	}
	
	public String getContactEmail(){
		return this.ContactEmail;
	}
	
	public void setContactEmail(String ContactEmail){
		this.ContactEmail = ContactEmail;
	}
	
	public String getAcEmailDesc(){
		return this.AcEmailDesc;
	}
	
	public void setAcEmailDesc(String acEmailDesc){
		this.AcEmailDesc = acEmailDesc;
	}
	
	public String getAgencyCode(){
		return this.AgencyCode;
	}
	
	public void setAgencyCode(String AgencyCode){
		this.AgencyCode = AgencyCode;
	}
			 
	public Set getFundingActivityCategories() {
		return this.FundingActivityCategories;
	}
	
	public void setFundingActivityCategories(Set FundingActivityCategories) {
		this.FundingActivityCategories = FundingActivityCategories;
	}
	
	public Set getApplicantTypes() {
		return this.ApplicantTypes;
	}
	
	public void setApplicantTypes(Set ApplicantTypes) {
		this.ApplicantTypes = ApplicantTypes;
	}
	
	public Set getFundingInstuments() {
		return this.FundingInstuments;
	}
	
	public void setFundingInstuments(Set FundingInstuments) {
		this.FundingInstuments = FundingInstuments;
	}
	
	public String getApplicantEligDesc(){
		return this.applicantEligDesc;
	}
	
	public void setApplicantEligDesc(String applicantEligDesc){
		this.applicantEligDesc = applicantEligDesc;
	}
	
	public Set getAttachments() {
		return this.attachments;
	}
	
	public void setAttachments(Set attachments) {
		this.attachments = attachments;
	}
	
	public String getModifiedComments(){
		return this.modifiedComments;
	}
	
	public void setModifiedComments(String modifiedComments){
		this.modifiedComments = modifiedComments;
	}
	/**
	 * Reads the same field as isCostSharing; toString relies on this getter for its null check.
	 */
	public Boolean getCostSharing(){
		return this.CostSharing;
	}
	
	
	/**
	 * OpportunityId and PostingDate are appended unconditionally, so a missing value prints as
	 * null, while each later field appears only when non-null. ContactName, AgencyContactDesc,
	 * AcEmailDesc, applicantEligDesc, attachments and sendEmail are never printed. Example: id 42,
	 * no posting date, due date description "TBD" and all else null gives " OpportunityId = 42
	 * PostingDate = null DueDateDescription = TBD".
	 */
	public String toString() {
	    StringBuffer sb = new StringBuffer();
	    
	    sb.append(" OpportunityId = " + getOpportunityId());
	    sb.append(" PostingDate = " + getPostingDate());
	    if(getSynopsisDescription() != null)
	        sb.append("SynopsisDescription = " + getSynopsisDescription());
	    if(getAgencyCode()!= null)
	    	sb.append(" AgencyCode = " + getAgencyCode());
	    if(getOtherFACatDescription()!= null)
	    	sb.append(" OtherFACatDescription = " + getOtherFACatDescription());
	    if(getDueDate()!= null)
	        sb.append(" DueDate = " + getDueDate());
	    if(getDueDateDescription()!= null)
	        sb.append(" DueDateDescription = " + getDueDateDescription());
	    if(getArchiveDate()!= null)
	        sb.append(" ArchiveDate = " + getArchiveDate());
	    if(getCreateDate()!= null)
	        sb.append(" CreateDate = " + getCreateDate());
	   if(getUnarchiveDate()!= null)
	    	sb.append(" UnarchiveDate = " +getUnarchiveDate());
	    if(getCostSharing()!= null)
	    	sb.append(" CostSharing = " + getCostSharing());
	    if(getNumberOfAwards()!= null)
	    	sb.append(" NumberOfAwards = " + getNumberOfAwards());
	    if(getEstimatedFunding() != null)
	    	sb.append(" EstimatedFunding = " + getEstimatedFunding());
	    if(getAwardCeiling()!= null)
	    	sb.append(" AwardCeiling = " + getAwardCeiling());
	    if(getAwardFloor()!= null)
	    	sb.append(" AwardFloor = " + getAwardFloor());
	    if(getOpportunityLinkURL()!= null)
	    	sb.append(" OpportunityLinkURL = " + getOpportunityLinkURL());
	    if(getOpportunityLinkDescription()!= null)
	    	sb.append(" OpportunityLinkDescription = " + getOpportunityLinkDescription());
	    // From here on, entries use a caret separator with no spaces around the equals sign, for
	    // example "^ContactEmail=x".
	    if(getContactPhone()!= null)
	    	sb.append("^ContactPhone=" + getContactPhone());
	    if(getContactEmail()!= null)
	    	sb.append("^ContactEmail=" + getContactEmail());
	    // Sets print through their own toString, so this part of the output depends on the
	    // toString of the element classes.
	    if(getApplicantTypes() != null)
	    	sb.append("^ApplicantTypes=" + getApplicantTypes());
	    if(getFundingActivityCategories() != null)
	    	sb.append("^FundingActivityCategories=" + getFundingActivityCategories());
	    if(getFundingInstuments() != null)
	    	sb.append("^FundingInstuments=" + getFundingInstuments());
	    if(getModifiedComments() != null)
	    	sb.append("^ModifiedComments=" + getModifiedComments());
	   
	    return sb.toString();
	}

	
}
