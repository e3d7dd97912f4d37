package gov.brivonia.apply.ifs.publish.web.bean;

import gov.brivonia.apply.ifs.publish.bo.OppCategory;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * @see gov.brivonia.apply.ifs.publish.bo.OpportunityData
 * 
 */
public class OppSynopFormBean implements Serializable {

	// opportunity ID
	private Long opportunity_id;

	/**
	 * Serializable without a serialVersionUID, so the stream id is computed from the class, and
	 * any field change breaks reading instances serialized before it. Every field starts null or
	 * false, because the constructor sets nothing.
	 */
	private String oppNumber; // opportunity_number

	private String oppTitle; // opportunity_title

	private OppCategory category; // opportunity_category

	private String categoryExplanation; // category_explanation

	/**
	 * The Set and its comma-separated String form are set separately, and nothing in this class
	 * derives one from the other, so callers must keep both in step. The same holds for the
	 * funding instrument, funding activity category and applicant type pairs.
	 */
	private Set cfdaNumbers; // cfda_number

	// cfdaNumbers as comma separated String
	private String cfdaNumberStr; // cfda_number

	/**
	 * Field names with a capital letter still map to lower-case bean properties, because the names
	 * come from the accessors: getFundingInstruments gives fundingInstruments.
	 */
	private List FundingInstruments; // funding_instrument

	// Funding Instrument as comma separated String
	private String FundingInstrumentsStr;

	private List FundingActivityCategories; // funding_activity_category

	// FundingActivityCategories as comma separated String
	private String FundingActivityCategoriesStr;

	// other funding activity description
	private String OtherFACatDescription;

	private Date PostingDate; // posting_date

	private Date CreateDate; // create_date

	private Date DueDate; // due_date

	private String DueDateExplanation; // due_date_expl

	/**
	 * ArchiveDate and UnarchiveDate are independent; nothing here checks their order.
	 */
	private Date ArchiveDate;

	private Date UnarchiveDate; // unarchive_date

	private String AgencyContactDesc; // agency_contact_desc

	private String ContactName; // primary_contact_name

	private String ContactPhone; // primary_contact_phone

	private String ContactEmail; // primary_contact_email

	private String AcEmailDesc; // ac_email_desc

	/**
	 * The award count and the money amounts are held as text; no parsing or numeric check happens
	 * here.
	 */
	private String NumberOfAwards; // award_number

	private String EstimatedFunding; // est_funding

	private String AwardCeiling;

	private String AwardFloor;

	// all possible values from Applicant_Type
	private List ApplicantTypes; // applicant_types

	// applicant types in comma separated format
	private String ApplicantTypesStr;

	private String applicantEligDesc; // applicant_type_desc

	/**
	 * Boolean wrapper, so null stands apart from true and false.
	 */
	private Boolean CostSharing;

	private String SynopsisDescription; // synopsis_desc

	private String OpportunityLinkURL; // opportunity_link_url

	private String OpportunityLinkDescription; // opportunity_link_desc

	// download attachments and view attachments
	private List attachments; // attachments

	private String modifiedComments; // modified_comments

	private String archivePolicy; // archive_policy

	/**
	 * Kept apart from PostingDate; nothing here copies one into the other.
	 */
	private Date originalPostingDate; // original_posting_date

	//  send_posting_email
	private String sendEmail;

	/**
	 * boolean flag to know if synopsis exists
	 */
	private boolean synopsisExists;

	/**
	 * boolean flag to know if post date has arrived
	 */
	private boolean postDateArrivedFlag;
	
	/**
	 * default constructor
	 */
	public OppSynopFormBean() {
	}

	/**
	 * Returns the stored Date itself. Date is mutable, so a caller's change alters the bean, and
	 * the same holds for every Date getter here.
	 */
	public Date getArchiveDate() {
		return ArchiveDate;
	}

	public void setArchiveDate(Date archiveDate) {
		ArchiveDate = archiveDate;
	}


	/**
	 * Held as text. Its values are set by the caller and not checked here.
	 */
	public String getSendEmail() {
		return sendEmail;
	}

	public void setSendEmail(String sendEmail) {
		this.sendEmail = sendEmail;
	}

	/**
	 * @return Returns the awardCeiling.
	 */
	public String getAwardCeiling() {
		return AwardCeiling;
	}

	/**
	 * @param awardCeiling
	 *            The awardCeiling to set.
	 */
	public void setAwardCeiling(String awardCeiling) {
		// The parameter differs from the field only in case, so the unqualified name here is the
		// field.
		AwardCeiling = awardCeiling;
	}

	/**
	 * @return Returns the awardFloor.
	 */
	public String getAwardFloor() {
		return AwardFloor;
	}

	/**
	 * @param awardFloor
	 *            The awardFloor to set.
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
	 * @param OtherFACatDescription
	 *            The OtherFACatDescription to set.
	 */
	public void setOtherFACatDescription(String OtherFACatDescription) {
		// The parameter shadows the field, so the this. qualifier is needed. Without it the
		// parameter would be assigned to itself and the field would stay unchanged.
		this.OtherFACatDescription = OtherFACatDescription;
	}

	/**
	 * @return Returns the category.
	 */
	public OppCategory getCategory() {
		return category;
	}

	/**
	 * @param category
	 *            The category to set.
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
	 * @param categoryExplanation
	 *            The categoryExplanation to set.
	 */
	public void setCategoryExplanation(String categoryExplanation) {
		this.categoryExplanation = categoryExplanation;
	}

	/**
	 * @return Returns the cfdaNumbers.
	 */
	public Set getCfdaNumbers() {
		// Returns the stored set. It is a raw type, so element types are not checked here.
		return cfdaNumbers;
	}

	/**
	 * @param cfdaNumbers
	 *            The cfdaNumbers to set.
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
	 * @param cfdaNumberStr
	 *            The cfdaNumberStr to set.
	 */
	public void setCfdaNumberStr(String cfdaNumberStr) {
		this.cfdaNumberStr = cfdaNumberStr;
	}

	/**
	 * @return Returns the agencyContactDesc.
	 */
	public String getAgencyContactDesc() {
		return AgencyContactDesc;
	}

	/**
	 * @param agencyContactDesc
	 *            The agencyContactDesc to set.
	 */
	public void setAgencyContactDesc(String agencyContactDesc) {
		AgencyContactDesc = agencyContactDesc;
	}

	/**
	 * @return Returns the contactEmail.
	 */
	public String getContactEmail() {
		return ContactEmail;
	}

	/**
	 * @param contactEmail
	 *            The contactEmail to set.
	 */
	public void setContactEmail(String contactEmail) {
		ContactEmail = contactEmail;
	}

	/**
	 * @return Returns the acEmailDesc.
	 */
	public String getAcEmailDesc() {
		return AcEmailDesc;
	}

	/**
	 * @param acEmailDesc
	 *            The acEmailDesc to set.
	 */
	public void setAcEmailDesc(String acEmailDesc) {
		AcEmailDesc = acEmailDesc;
	}

	/**
	 * @return Returns the contactName.
	 */
	public String getContactName() {
		return ContactName;
	}

	/**
	 * @param contactName
	 *            The contactName to set.
	 */
	public void setContactName(String contactName) {
		ContactName = contactName;
	}

	/**
	 * @return Returns the contactPhone.
	 */
	public String getContactPhone() {
		return ContactPhone;
	}

	/**
	 * @param contactPhone
	 *            The contactPhone to set.
	 */
	public void setContactPhone(String contactPhone) {
		ContactPhone = contactPhone;
	}

	/**
	 * @return Returns the dueDate.
	 */
	public Date getDueDate() {
		return DueDate;
	}

	/**
	 * @param dueDate
	 *            The dueDate to set.
	 */
	public void setDueDate(Date dueDate) {
		DueDate = dueDate;
	}

	/**
	 * @return Returns the dueDateExplanation.
	 */
	public String getDueDateExplanation() {
		return DueDateExplanation;
	}

	/**
	 * @param dueDateExplanation
	 *            The dueDateExplanation to set.
	 */
	public void setDueDateExplanation(String dueDateExplanation) {
		DueDateExplanation = dueDateExplanation;
	}

	/**
	 * @return Returns the applicantTypes.
	 */
	public List getApplicantTypes() {
		return ApplicantTypes;
	}

	/**
	 * @param applicantTypes
	 *            The applicantTypes to set.
	 */
	public void setApplicantTypes(List ApplicantTypes) {
		// As in the other setters whose parameter shares the field's name, this. keeps the
		// assignment on the field.
		this.ApplicantTypes = ApplicantTypes;
	}

	/**
	 * @return Returns the applicantTypesStr.
	 */
	public String getApplicantTypesStr() {
		return ApplicantTypesStr;
	}

	/**
	 * @param applicantTypesStr
	 *            The applicantTypesStr to set.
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
	 * @param applicantEligDesc
	 *            The applicantEligDesc to set.
	 */
	public void setApplicantEligDesc(String applicantEligDesc) {
		this.applicantEligDesc = applicantEligDesc;
	}

	/**
	 * @return Returns the estimatedFunding.
	 */
	public String getEstimatedFunding() {
		return EstimatedFunding;
	}

	/**
	 * @param estimatedFunding
	 *            The estimatedFunding to set.
	 */
	public void setEstimatedFunding(String estimatedFunding) {
		EstimatedFunding = estimatedFunding;
	}

	/**
	 * @return Returns the opportunityLinkURL.
	 */
	public String getOpportunityLinkURL() {
		return OpportunityLinkURL;
	}

	/**
	 * @param opportunityLinkURL
	 *            The opportunityLinkURL to set.
	 */
	public void setOpportunityLinkURL(String opportunityLinkURL) {
		OpportunityLinkURL = opportunityLinkURL;
	}

	/**
	 * @return Returns the opportunityLinkDescription.
	 */
	public String getOpportunityLinkDescription() {
		return OpportunityLinkDescription;
	}

	/**
	 * @param opportunityLinkDescription
	 *            The opportunityLinkDescription to set.
	 */
	public void setOpportunityLinkDescription(String opportunityLinkDescription) {
		OpportunityLinkDescription = opportunityLinkDescription;
	}

	/**
	 * @return Returns the fundingActivityCategories.
	 */
	public List getFundingActivityCategories() {
		return FundingActivityCategories;
	}

	/**
	 * @param fundingActivityCategories
	 *            The fundingActivityCategories to set.
	 */
	public void setFundingActivityCategories(List FundingActivityCategories) {
		this.FundingActivityCategories = FundingActivityCategories;
	}

	/**
	 * @return Returns the fundingActivityCategoriesStr.
	 */
	public String getFundingActivityCategoriesStr() {
		return FundingActivityCategoriesStr;
	}

	/**
	 * @param fundingActivityCategoriesStr
	 *            The fundingActivityCategoriesStr to set.
	 */
	public void setFundingActivityCategoriesStr(String FundingActivityCategoriesStr) {
		this.FundingActivityCategoriesStr = FundingActivityCategoriesStr;
	}

	/**
	 * @return Returns the fundingInstruments.
	 */
	public List getFundingInstruments() {
		return FundingInstruments;
	}

	/**
	 * @param fundingInstruments
	 *            The fundingInstruments to set.
	 */
	public void setFundingInstruments(List FundingInstruments) {
		this.FundingInstruments = FundingInstruments;
	}

	/**
	 * @return Returns the fundingInstrumentsStr.
	 */
	public String getFundingInstrumentsStr() {
		return FundingInstrumentsStr;
	}

	/**
	 * @param fundingInstrumentsStr
	 *            The fundingInstrumentsStr to set.
	 */
	public void setFundingInstrumentsStr(String FundingInstrumentsStr) {
		this.FundingInstrumentsStr = FundingInstrumentsStr;
	}

	/**
	 * @return Returns the synopsisDescription.
	 */
	public String getSynopsisDescription() {
		return SynopsisDescription;
	}

	/**
	 * @param synopsisDescription
	 *            The synopsisDescription to set.
	 */
	public void setSynopsisDescription(String SynopsisDescription) {
		this.SynopsisDescription = SynopsisDescription;
	}

	/**
	 * @return Returns the costSharing.
	 */
	public Boolean getCostSharing() {
		return CostSharing;
	}

	/**
	 * @param costSharing
	 *            The costSharing to set.
	 */
	public void setCostSharing(Boolean CostSharing) {
		this.CostSharing = CostSharing;
	}

	/**
	 * @return Returns the modifiedComments.
	 */
	public String getModifiedComments() {
		return modifiedComments;
	}

	/**
	 * @param modifiedComments
	 *            The modifiedComments to set.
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
	 * @param numberOfAwards
	 *            The numberOfAwards to set.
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
	 * @param oppNumber
	 *            The oppNumber to set.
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
	 * @param opportunity_id
	 *            The opportunity_id to set.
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
	 * @param oppTitle
	 *            The oppTitle to set.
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
	 * @param postingDate
	 *            The postingDate to set.
	 */
	public void setPostingDate(Date postingDate) {
		this.PostingDate = postingDate;
	}

	/**
	 * @return Returns the createDate.
	 */
	public Date getCreateDate() {
		return CreateDate;
	}

	/**
	 * @param createDate
	 *            The createDate to set.
	 */
	public void setCreateDate(Date createDate) {
		this.CreateDate = createDate;
	}

	/**
	 * @return Returns the attachments.
	 */
	public List getAttachments() {
		return attachments;
	}

	/**
	 * @param attachments
	 *            The attachments to set.
	 */
	public void setAttachments(List attachments) {
		// Stores the caller's list itself, not a copy.
		this.attachments = attachments;
	}

	/**
	 * @return Returns the UnarchiveDate.
	 */
	public Date getUnarchiveDate() {
		return UnarchiveDate;
	}

	/**
	 * @param unarchiveDate
	 *            The UnarchiveDate to set.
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
	 * @param archivePolicy
	 *            The archivePolicy to set.
	 */
	public void setArchivePolicy(String archivePolicy) {
		this.archivePolicy = archivePolicy;
	}

	/**
	 * @return Returns true if synopsis exists and false otherwise
	 */
	public boolean getSynopsisExists() {
		// A boolean getter with the get prefix is still a valid bean accessor, so the property is
		// synopsisExists.
		return synopsisExists;
	}

	/**
	 * @param synopsisExists true if synoposis exists and false otherwise
	 */
	public void setSynopsisExists(boolean synopsisExists) {
		this.synopsisExists = synopsisExists;
	}

	/**
	 * @return Returns postDate arrive flag value
	 */
	public boolean getPostDateArrivedFlag() {
		// The bean property name is postDateArrivedFlag, taken from this getter.
		return postDateArrivedFlag;
	}

	/**
	 * @param postDateArrivedFlag
	 *            true if the post date has arrived and false otherwise
	 */
	public void setPostDateArrivedFlag(boolean postDateArrivedFlag) {
		this.postDateArrivedFlag = postDateArrivedFlag;
	}
	/**
	 * 
	 * @return Returns originalPostingDate
	 */
	public Date getOriginalPostingDate() {
		return originalPostingDate;
	}
	/**
	 * @param originalPostingDate
	 *            The originalPostingDate to set.
	 */
	public void setOriginalPostingDate(Date originalPostingDate) {
		this.originalPostingDate = originalPostingDate;
	}

	@Override
	public String toString(){
		// Only these five text fields appear. A null field prints as "null", and each entry,
		// including the last, ends in a newline.
		String thisBean = ""
			+ "DueDateExplanation: " + this.DueDateExplanation + "\n"
			+ "applicantEligDesc: " + this.applicantEligDesc + "\n"
			+ "EstimatedFunding: " + this.EstimatedFunding + "\n"
			+ "OpportunityLinkURL: " + this.OpportunityLinkURL + "\n"
			+ "OpportunityLinkDescription: " + this.OpportunityLinkDescription + "\n"
		;
		return thisBean;
	}

} // OppSynopFormBean
