package gov.brivonia.apply.ifs.publish.web.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * struct class that holds the information going to GrantApplication.jsp to
 * display the details of an opportunity application package
 * @see gov.brivonia.apply.ifs.publish.web.bean.GrantOpportunityFormBean
 * @see gov.brivonia.apply.ifs.publish.web.ViewGrantOpportunityServlet
 */

@SuppressWarnings("serial")
public class GrantApplicationFormBean implements Serializable {
	
	/**
	 * The class is Serializable with the serial warning suppressed and no serialVersionUID, so the
	 * stream id is computed from the class shape. Adding, removing or retyping a field makes
	 * instances serialized earlier fail to deserialize. Every field stays null until set, because
	 * the constructor sets nothing.
	 */
	private Long opportunityId; //opportunity_id

	private String cfdaNumber; //cfda_number

	private String oppNumber; // opportunity_number

	private String oppTitle; //opportunity_title

	private String competitionId; //competition_id

	private String competitionTitle; //competition_title

	
	private Date openingDate; // opening_date
	
	private Date closingDate; //closing_date

	private String owningAgency; // owning_agency

	private String owningAgencyName; // agency_name
	/** The grace period */
	private Long gracePeriod;

	private String contactInfo; // agency_contact_info

	private String programTitle; // program_title

	/**
	 * Wrapper type, so an unset value is null rather than zero.
	 */
	private Integer openToApplicantType; //open_to_applicant_type
	
	/**
	 * Raw lists, so their element types are not fixed here. Setters store the caller's list and
	 * getters return it, so changes made through either reference show in the bean.
	 */
	private List mandatoryForms; // list of mandatory forms
	private List optionalForms; // list of optional forms

	/** Template ID */
	private Long templateID;
	
	/** Templates */
	private List templates;

	/**
	 * The three instruction file fields describe one file but are set independently; nothing here
	 * keeps them consistent.
	 */
	private String instructionFileName; // instruction_file.file_name

	private String extension; // instruction_file.ATTACHMENT_EXTENSION

	private String mimeType; // instruction_file.mime_type
	
	/**
	 * Default constructor
	 */
	public GrantApplicationFormBean() {
		
	}

	/**
	 * @return Returns the cfdaNumber.
	 */
	public String getCfdaNumber() {
		return cfdaNumber;
	}

	/**
	 * @param cfdaNumber The cfdaNumber to set.
	 */
	public void setCfdaNumber(String cfdaNumber) {
		this.cfdaNumber = cfdaNumber;
	}

	/**
	 * @return Returns the closingDate.
	 */
	public Date getClosingDate() {
		return closingDate;
	}

	/**
	 * @param closingDate The closingDate to set.
	 */
	public void setClosingDate(Date closingDate) {
		this.closingDate = closingDate;
	}

	/**
	 * @return Returns the competitionId.
	 */
	public String getCompetitionId() {
		return competitionId;
	}

	/**
	 * @param competitionId The competitionId to set.
	 */
	public void setCompetitionId(String competitionId) {
		this.competitionId = competitionId;
	}

	/**
	 * @return Returns the competitionTitle.
	 */
	public String getCompetitionTitle() {
		return competitionTitle;
	}

	/**
	 * @param competitionTitle The competitionTitle to set.
	 */
	public void setCompetitionTitle(String competitionTitle) {
		this.competitionTitle = competitionTitle;
	}

	/**
	 * @return Returns the contactInfo.
	 */
	public String getContactInfo() {
		return contactInfo;
	}

	/**
	 * @param contactInfo The contactInfo to set.
	 */
	public void setContactInfo(String contactInfo) {
		this.contactInfo = contactInfo;
	}

	/**
	 * @return Returns the extension.
	 */
	public String getExtension() {
		return extension;
	}

	/**
	 * @param extension The extension to set.
	 */
	public void setExtension(String extension) {
		this.extension = extension;
	}

	/**
	 * @return Returns the gracePeriod.
	 */
	public Long getGracePeriod() {
		return gracePeriod;
	}

	/**
	 * @param gracePeriod The gracePeriod to set.
	 */
	public void setGracePeriod(Long gracePeriod) {
		this.gracePeriod = gracePeriod;
	}

	/**
	 * @return Returns the instructionFileName.
	 */
	public String getInstructionFileName() {
		return instructionFileName;
	}

	/**
	 * @param instructionFileName The instructionFileName to set.
	 */
	public void setInstructionFileName(String instructionFileName) {
		this.instructionFileName = instructionFileName;
	}

	/**
	 * @return Returns the mandatoryForms.
	 */
	public List getMandatoryForms() {
		// Returns the stored list, not a copy.
		return mandatoryForms;
	}

	/**
	 * @param mandatoryForms The mandatoryForms to set.
	 */
	public void setMandatoryForms(List mandatoryForms) {
		this.mandatoryForms = mandatoryForms;
	}

	/**
	 * @return Returns the mimeType.
	 */
	public String getMimeType() {
		return mimeType;
	}

	/**
	 * @param mimeType The mimeType to set.
	 */
	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	/**
	 * @return Returns the openingDate.
	 */
	public Date getOpeningDate() {
		return openingDate;
	}

	/**
	 * @param openingDate The openingDate to set.
	 */
	public void setOpeningDate(Date openingDate) {
		this.openingDate = openingDate;
	}

	/**
	 * @return Returns the openToApplicantType.
	 */
	public Integer getOpenToApplicantType() {
		return openToApplicantType;
	}

	/**
	 * @param openToApplicantType The openToApplicantType to set.
	 */
	public void setOpenToApplicantType(Integer openToApplicantType) {
		this.openToApplicantType = openToApplicantType;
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
	 * @return Returns the opportunityId.
	 */
	public Long getOpportunityId() {
		return opportunityId;
	}

	/**
	 * @param opportunityId The opportunityId to set.
	 */
	public void setOpportunityId(Long opportunityId) {
		this.opportunityId = opportunityId;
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
	 * @return Returns the optionalForms.
	 */
	public List getOptionalForms() {
		return optionalForms;
	}

	/**
	 * @param optionalForms The optionalForms to set.
	 */
	public void setOptionalForms(List optionalForms) {
		this.optionalForms = optionalForms;
	}

	/**
	 * @return Returns the owningAgency.
	 */
	public String getOwningAgency() {
		return owningAgency;
	}

	/**
	 * @param owningAgency The owningAgency to set.
	 */
	public void setOwningAgency(String owningAgency) {
		this.owningAgency = owningAgency;
	}

	/**
	 * @return Returns the owningAgencyName.
	 */
	public String getOwningAgencyName() {
		return owningAgencyName;
	}

	/**
	 * @param owningAgencyName The owningAgencyName to set.
	 */
	public void setOwningAgencyName(String owningAgencyName) {
		this.owningAgencyName = owningAgencyName;
	}

	/**
	 * @return Returns the programTitle.
	 */
	public String getProgramTitle() {
		return programTitle;
	}

	/**
	 * @param programTitle The programTitle to set.
	 */
	public void setProgramTitle(String programTitle) {
		this.programTitle = programTitle;
	}

	/**
	 * @return Returns the templateID.
	 */
	public Long getTemplateID() {
		return templateID;
	}

	/**
	 * @param templateID The templateID to set.
	 */
	public void setTemplateID(Long templateID) {
		this.templateID = templateID;
	}
    
    /**
     * @return Returns the list of templates that are available for this Application.
     */
	public List getTemplates() {
		// Returns null until setTemplates is called.
		return templates;
	}

	/**
	 * Stores the given list itself, so a later change to it by the caller shows in the bean.
	 */
	public void setTemplates(List templates) {
		this.templates = templates;
	}

}
