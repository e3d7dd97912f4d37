package gov.brivonia.apply.ifs.publish.web.bean;

import gov.brivonia.apply.ifs.publish.bo.OppCategory;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * 
 * This bean represents a synopsis for the Opportunity/ Synopsis pair
 *
 */
public class OppSynopFormBean implements Serializable
{

	/**
	 * This bean only holds values. Setters take any value, including null, and no date order or
	 * amount range is enforced here. With no serialVersionUID, the stream identifier follows the
	 * class shape, so adding, removing or retyping a member breaks reading older serialized
	 * instances.
	 */
	private Long              opportunity_id;
	private String            oppNumber;
	private String            oppTitle;   
	/**
	 * OppCategory and the elements of every List and Set field must be Serializable, or writing
	 * this bean throws NotSerializableException.
	 */
	private OppCategory       category; 
	private boolean           flag2006; 
	private String            categoryExplanation;
	private Set               cfdaNumbers;

	/**
	 * Each Str field is held apart from its matching collection. Setting one never updates the
	 * other, so a caller that changes a list must also set its string if both are shown.
	 */
	private String            cfdaNumberStr;

	/**
	 * Bean property names come from the accessors, not the fields, so capitalised fields appear as
	 * fundingInstruments, postingDate and so on. Renaming a field alone changes nothing for
	 * binding; renaming an accessor does.
	 */
	private List              FundingInstruments;
	private String            FundingInstrumentsStr;
	private List              FundingActivityCategories;
	private String            FundingActivityCategoriesStr;
	
	
	private String            OtherFACatDescription;
	/**
	 * Date is mutable and is stored and returned by reference. A caller that changes a Date after
	 * setting it also changes this bean's value.
	 */
	private Date              PostingDate;
	private Date              CreateDate;
	private Date              DueDate;
	private String            DueDateExplanation;
	private Date              ArchiveDate;
	private Date              UnarchiveDate;
	private String            AgencyContactDesc;
	private String            ContactName;
	private String            ContactPhone;
	private String            ContactEmail;
	private String            AcEmailDesc;
	/**
	 * Award counts and amounts are kept as text and nothing here parses them. Empty or non-numeric
	 * input passes through, so any numeric check must happen elsewhere.
	 */
	private String            NumberOfAwards;
	private String            EstimatedFunding;
	private String            AwardCeiling;
	private String            AwardFloor;
	private List              ApplicantTypes;
	private String            ApplicantTypesStr;
	private String            applicantEligDesc;
	/**
	 * This is a Boolean rather than a boolean, so null means not given, alongside true and false.
	 * Unboxing a null result into a boolean throws NullPointerException.
	 */
	private Boolean           CostSharing;
	private String            SynopsisDescription;
	private String            OpportunityLinkURL;
	private String            OpportunityLinkDescription;
	private List              attachments;
	private String            modifiedComments;
	private String            archivePolicy;
	private Date              originalPostingDate;
	
	// Synopsis fields
	private boolean synopsisExists;
	
	// Package fields
	private boolean postDateArrivedFlag;

	/**
	 * @return Returns the flag2006.
	 */
	public boolean isFlag2006() {
		return flag2006;
	}
	/**
	 * @param flag2006 The flag2006 to set.
	 */
	public void setFlag2006(boolean flag2006) {
		this.flag2006 = flag2006;
	}
	/**
	 * @return Returns the archiveDate.
	 */
	public Date getArchiveDate() {
		return ArchiveDate;
	}
	/**
	 * @param archiveDate The archiveDate to set.
	 */
	public void setArchiveDate(Date archiveDate) {
		ArchiveDate = archiveDate;
	}
    
    /**
     * @return Returns the AwardCeiling.
     */
    public String getAwardCeiling() {
        return AwardCeiling;
    }
    
    /**
     * @param awardCeiling The AwardCeiling to set.
     */
    public void setAwardCeiling(String awardCeiling) {
        AwardCeiling = awardCeiling;
    }
    
    /**
     * @return Returns the AwardFloor.
     */
    public String getAwardFloor() {
        return AwardFloor;
    }
    
    /**
     * @param awardFloor The AwardFloor to set.
     */
    public void setAwardFloor(String awardFloor) {
        AwardFloor = awardFloor;
    }
    
    /**
     * @return Returns the OtherFACatDescription.
     */
    public String getOtherFACatDescription() {
        return OtherFACatDescription;
    }
    
    /**
     * @param OtherFACatDescription The OtherFACatDescription to set.
     */
    public void setOtherFACatDescription(String OtherFACatDescription) {
        this.OtherFACatDescription = OtherFACatDescription;
    }
    
    /**
     * @return Returns the category.
     */
    public OppCategory getCategory() {
        return category;
    }
    /**
     * @param category The category to set.
     */
    public void setCategory(OppCategory category) {
        this.category = category;
    }
    
    /**
     * @return Returns the categoryExplanation.
     */
    public String getCategoryExplanation() {
        return categoryExplanation;
    }
    /**
     * @param categoryExplanation The categoryExplanation to set.
     */
    public void setCategoryExplanation(String categoryExplanation) {
        this.categoryExplanation = categoryExplanation;
    }
    /**
     * @return Returns the cfdaNumbers.
     */
    public Set getCfdaNumbers() {
        return cfdaNumbers;
    }
    /**
     * @param cfdaNumbers The cfdaNumbers to set.
     */
    public void setCfdaNumbers(Set cfdaNumbers) {
        this.cfdaNumbers = cfdaNumbers;
    }
    
    /**
     * @return Returns the cfdaNumberStr.
     */
    public String getCfdaNumberStr() {
        return cfdaNumberStr;
    }
    /**
     * @param cfdaNumberStr The cfdaNumberStr to set.
     */
    public void setCfdaNumberStr(String cfdaNumberStr) {
        this.cfdaNumberStr = cfdaNumberStr;
    }
    
    /**
     * @return Returns the AgencyContactDesc.
     */
    public String getAgencyContactDesc() {
        return AgencyContactDesc;
    }
    /**
     * @param agencyContactDesc The AgencyContactDesc to set.
     */
    public void setAgencyContactDesc(String agencyContactDesc) {
        AgencyContactDesc = agencyContactDesc;
    }
    /**
     * @return Returns the ContactEmail.
     */
    public String getContactEmail() {
        return this.ContactEmail;
    }
    /**
     * @param contactEmail The ContactEmail to set.
     */
    public void setContactEmail(String contactEmail) {
        this.ContactEmail = contactEmail;
    }
    /**
     * @return Returns the AcEmailDesc.
     */
    public String getAcEmailDesc() {
        return this.AcEmailDesc;
    }
    /**
     * @param acEmailDesc The acEmailDesc to set.
     */
    public void setAcEmailDesc(String acEmailDesc) {
        this.AcEmailDesc = acEmailDesc;
    }
    
    /**
     * @return Returns the ContactName.
     */
    public String getContactName() {
        return ContactName;
    }
    /**
     * @param contactName The ContactName to set.
     */
    public void setContactName(String contactName) {
        ContactName = contactName;
    }
    /**
     * @return Returns the ContactPhone.
     */
    public String getContactPhone() {
        return ContactPhone;
    }
    /**
     * @param contactPhone The ContactPhone to set.
     */
    public void setContactPhone(String contactPhone) {
        ContactPhone = contactPhone;
    }
    /**
     * @return Returns the DueDate.
     */
    public Date getDueDate() {
        return DueDate;
    }
    /**
     * @param dueDate The DueDate to set.
     */
    public void setDueDate(Date dueDate) {
        DueDate = dueDate;
    }
    
    /**
     * @return Returns the DueDateExplanation.
     */
    public String getDueDateExplanation() {
        return DueDateExplanation;
    }
    /**
     * @param dueDateExplanation The DueDateExplanation to set.
     */
    public void setDueDateExplanation(String dueDateExplanation) {
        DueDateExplanation = dueDateExplanation;
    }
    
    /**
     * @return Returns the ApplicantTypes.
     */
    public List getApplicantTypes() {
        return ApplicantTypes;
    }
    /**
     * @param ApplicantTypes The ApplicantTypes to set.
     */
    public void setApplicantTypes(List ApplicantTypes) {
        this.ApplicantTypes = ApplicantTypes;
    }
    
    /**
     * @return Returns the ApplicantTypesStr.
     */
    public String getApplicantTypesStr() {
        return ApplicantTypesStr;
    }
    /**
     * @param ApplicantTypesStr The ApplicantTypesStr to set.
     */
    public void setApplicantTypesStr(String ApplicantTypesStr) {
        this.ApplicantTypesStr = ApplicantTypesStr;
    }
    /**
     * @return Returns the applicantEligDesc.
     */
    public String getApplicantEligDesc() {
        return applicantEligDesc;
    }
    /**
     * @param applicantEligDesc The applicantEligDesc to set.
     */
    public void setApplicantEligDesc(String applicantEligDesc) {
        this.applicantEligDesc = applicantEligDesc;
    }
    /**
     * @return Returns the EstimatedFunding.
     */
    public String getEstimatedFunding() {
        return EstimatedFunding;
    }
    /**
     * @param estimatedFunding The EstimatedFunding to set.
     */
    public void setEstimatedFunding(String estimatedFunding) {
        EstimatedFunding = estimatedFunding;
    }
    /**
     * @return Returns the OpportunityLinkURL.
     */
    public String getOpportunityLinkURL() {
        return OpportunityLinkURL;
    }
    /**
     * @param opportunityLinkURL The OpportunityLinkURL to set.
     */
    public void setOpportunityLinkURL(String opportunityLinkURL) {
        OpportunityLinkURL = opportunityLinkURL;
    }
    /**
     * @return Returns the OpportunityLinkDescription.
     */
    public String getOpportunityLinkDescription() {
        return OpportunityLinkDescription;
    }
    /**
     * @param opportunityLinkDescription The OpportunityLinkDescription to set.
     */
    public void setOpportunityLinkDescription(String opportunityLinkDescription) {
        OpportunityLinkDescription = opportunityLinkDescription;
    }
    
    public List getFundingActivityCategories() {
        return FundingActivityCategories;
    }
    
    public void setFundingActivityCategories(List fundingActivityCategories) {
        FundingActivityCategories = fundingActivityCategories;
    }
    public String getFundingActivityCategoriesStr() {
        return FundingActivityCategoriesStr;
    }
    /**
     * @param FundingActivityCategoriesStr The FundingActivityCategoriesStr to set.
     */
    public void setFundingActivityCategoriesStr(String FundingActivityCategoriesStr) {
        this.FundingActivityCategoriesStr = FundingActivityCategoriesStr;
    }
    public List getFundingInstruments() {
        return FundingInstruments;
    }
    
    public void setFundingInstruments(List fundingInstruments) {
        FundingInstruments = fundingInstruments;
    }
    public String getFundingInstrumentsStr() {
        return FundingInstrumentsStr;
    }
    /**
     * @param FundingInstrumentsStr The FundingInstrumentsStr to set.
     */
    public void setFundingInstrumentsStr(String FundingInstrumentsStr) {
        this.FundingInstrumentsStr = FundingInstrumentsStr;
    }
    public String getSynopsisDescription() {
        return SynopsisDescription;
    }
    /**
     * @param synopsisDescription The SynopsisDescription to set.
     */
    public void setSynopsisDescription(String synopsisDescription) {
        SynopsisDescription = synopsisDescription;
    }
    /**
     * Bean introspection accepts an is prefix only for a primitive boolean, so this Boolean
     * property needs the get prefix to be found.
     */
    public Boolean getCostSharing() {
        return CostSharing;
    }
    /**
     * @param costSharing The CostSharing to set.
     */
    public void setCostSharing(Boolean costSharing) {
        CostSharing = costSharing;
    }
    
    /**
     * @return Returns the modifiedComments.
     */
    public String getModifiedComments() {
        return modifiedComments;
    }
    /**
     * @param modifiedComments The modifiedComments to set.
     */
    public void setModifiedComments(String modifiedComments) {
        this.modifiedComments = modifiedComments;
    }
    /**
     * @return Returns the numberOfAwards.
     */
    public String getNumberOfAwards() {
        return NumberOfAwards;
    }
    /**
     * @param numberOfAwards The NumberOfAwards to set.
     */
    public void setNumberOfAwards(String numberOfAwards) {
        NumberOfAwards = numberOfAwards;
    }
    /**
     * @return Returns the oppNumber.
     */
    public String getOppNumber() {
        return oppNumber;
    }
    /**
     * @param oppNumber The oppNumber to set.
     */
    public void setOppNumber(String oppNumber) {
        this.oppNumber = oppNumber;
    }
    /**
     * @return Returns the opportunity_id.
     */
    public Long getOpportunity_id() {
        return opportunity_id;
    }
    /**
     * @param opportunity_id The opportunity_id to set.
     */
    public void setOpportunity_id(Long opportunity_id) {
        this.opportunity_id = opportunity_id;
    }
    /**
     * @return Returns the oppTitle.
     */
    public String getOppTitle() {
        return oppTitle;
    }
    /**
     * @param oppTitle The oppTitle to set.
     */
    public void setOppTitle(String oppTitle) {
        this.oppTitle = oppTitle;
    }
    /**
     * @return Returns the postingDate.
     */
    public Date getPostingDate() {
        return PostingDate;
    }
    /**
     * @param postingDate The PostingDate to set.
     */
    public void setPostingDate(Date postingDate) {
        PostingDate = postingDate;
    }
    
    /**
     * @return Returns the CreateDate.
     */
    public Date getCreateDate() {
        return CreateDate;
    }
    /**
     * @param createDate The CreateDate to set.
     */
    public void setCreateDate(Date createDate) {
        CreateDate = createDate;
    }
    
    
    /**
     * @return Returns the attachments.
     */
    public List getAttachments() {
        // Returns the held list itself, so changes made through it alter this bean.
        return attachments;
    }
    /**
     * @param attachments The attachments to set.
     */
    public void setAttachments(List attachments) {
        this.attachments = attachments;
    }
    /**
     * @return Returns the unarchiveDate.
     */
    public Date getUnarchiveDate() {
        return UnarchiveDate;
    }
    /**
     * @param unarchiveDate The UnarchiveDate to set.
     */
    public void setUnarchiveDate(Date unarchiveDate) {
        UnarchiveDate = unarchiveDate;
    }
    
    /**
     * @return Returns the archivePolicy.
     */
    public String getArchivePolicy() {
        return archivePolicy;
    }
    
    /**
     * @param archivePolicy The archivePolicy to set.
     */
    public void setArchivePolicy(String archivePolicy) {
        this.archivePolicy = archivePolicy;
    }
    
    /**
     * @return Returns the synopsisExists.
     */
    public boolean getSynopsisExists() {
        // A get prefix is also valid for a primitive boolean, so this remains a readable property
        // named synopsisExists.
        return synopsisExists;
    }
    
    /**
     * @param synopsisExists The synopsisExists to set.
     */
    public void setSynopsisExists(boolean synopsisExists) {
        this.synopsisExists = synopsisExists;
    }
    
    /**
     * @return Returns the postDateArrivedFlag.
     */
    public boolean getPostDateArrivedFlag() {
        return postDateArrivedFlag;
    }
    
    /**
     * @param postDateArrivedFlag The postDateArrivedFlag to set.
     */
    public void setPostDateArrivedFlag(boolean postDateArrivedFlag) {
        this.postDateArrivedFlag = postDateArrivedFlag;
    }
    
    /**
     * @return Returns the originalPostingDate.
     */
    public Date getOriginalPostingDate() {
        return originalPostingDate;
    }
    
    /**
     * @param originalPostingDate The originalPostingDate to set.
     */
    public void setOriginalPostingDate(Date originalPostingDate) {
        this.originalPostingDate = originalPostingDate;
    }
    
    public String toString() 
    {
        // Only these five fields are printed; dates, contacts, collections and flags are left out.
        // A null field prints as the text null, and every entry, including the last, ends with a
        // newline. For example, with only EstimatedFunding set to "500", the third line reads
        // "EstimatedFunding: 500" and the other four end in ": null".
        String thisBean =  "DueDateExplanation: " + this.DueDateExplanation + "\n" +
        "applicantEligDesc: " + this.applicantEligDesc + "\n" +
        "EstimatedFunding: " + this.EstimatedFunding + "\n" +
        "OpportunityLinkURL: " + this.OpportunityLinkURL + "\n" +
        "OpportunityLinkDescription: " + this.OpportunityLinkDescription  + "\n" ;
        
        return thisBean;
    }
}
