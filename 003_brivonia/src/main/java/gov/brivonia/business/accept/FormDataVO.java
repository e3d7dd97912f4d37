package gov.brivonia.business.accept;

import gov.brivonia.business.vo.HeaderInfoVO;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;

public class FormDataVO {
	
	/**
	 * Both constructors set formType to this value; only setFormType changes it.
	 */
	private static final String  DEFAULT_FORMTYPE="GRANT";
	/**
	 * SimpleDateFormat is not thread-safe and this one instance is shared by every FormDataVO, so
	 * each format call must hold its lock.
	 */
	private static final SimpleDateFormat timeFormate = new SimpleDateFormat("yyyyMMddHHmmss");
    private HeaderInfoVO headerInfoVO;
    private String processID;
    private String receiptID;
    private String formType;
    private String dateReceived ;
    private String applicantName ;
    private String dunsNumber;
    private String agencyID ;
    private String TFD_ApplicationID ;
    private String state ;
    private String zip ;
    private String country ;
    private String legalName ;
    private String applicantType ;
    private String applicationType;
    /**
     * The accessors are named getRequestAmount and setRequestAmount, so the bean property is
     * requestAmount, not requestedAmount.
     */
    private Float requestedAmount ;
    private String owner ;
    private String AORName;
    private String agencyReceivedDate;
    private String agencyAcceptedDate;
    private String agencyTrackingNumber ;
    
    /**
     * Stamps dateReceived with the construction time, formatted in the JVM default time zone as 14
     * digits, e.g. 2:05:09 PM ends in "140509".
     */
    public FormDataVO(){
    	formType=DEFAULT_FORMTYPE;
    	// The lock guards the shared formatter; without it, objects built concurrently can get
    	// corrupted timestamps.
    	synchronized(timeFormate){
    	 dateReceived =timeFormate.format(new Date());
    	}
    	
    }
    /**
     * receiptID and processID start out equal; headerVo is stored as given, so later changes to it
     * show through getHeaderInfoVO.
     */
    public FormDataVO (String ReceiptId , HeaderInfoVO headerVo){
    	formType=DEFAULT_FORMTYPE;
    	synchronized(timeFormate){
        	dateReceived =timeFormate.format(new Date());
    	}
    	receiptID=ReceiptId;
    	processID = ReceiptId;
    	headerInfoVO =headerVo;
    }
    /**
     * Reflection output includes every field, including headerInfoVO through its own toString.
     */
    public String toString(){
    	return ToStringBuilder.reflectionToString(this);
    }
    
	/**
	 * @return Returns the agencyAcceptedDate.
	 */
	public String getAgencyAcceptedDate() {
		return agencyAcceptedDate;
	}
	/**
	 * @param agencyAcceptedDate The agencyAcceptedDate to set.
	 */
	public void setAgencyAcceptedDate(String agencyAcceptedDate) {
		this.agencyAcceptedDate = agencyAcceptedDate;
	}
	/**
	 * @return Returns the agencyID.
	 */
	public String getAgencyID() {
		return agencyID;
	}
	
	/**
	 * @param agencyID The agencyID to set.
	 */
	public void setAgencyID(String agencyID) {
		this.agencyID = agencyID;
	}
	
	/**
	 * @return Returns the agencyReceivedDate.
	 */
	public String getAgencyReceivedDate() {
		return agencyReceivedDate;
	}
	/**
	 * @param agencyReceivedDate The agencyReceivedDate to set.
	 */
	public void setAgencyReceivedDate(String agencyReceivedDate) {
		this.agencyReceivedDate = agencyReceivedDate;
	}
	/**
	 * @return Returns the agencyTrackingNumber.
	 */
	public String getAgencyTrackingNumber() {
		return agencyTrackingNumber;
	}
	/**
	 * @param agencyTrackingNumber The agencyTrackingNumber to set.
	 */
	public void setAgencyTrackingNumber(String agencyTrackingNumber) {
		this.agencyTrackingNumber = agencyTrackingNumber;
	}
	/**
	 * @return Returns the aORName.
	 */
	public String getAORName() {
		return AORName;
	}
	/**
	 * @param name The aORName to set.
	 */
	public void setAORName(String name) {
		AORName = name;
	}
	/**
	 * @return Returns the applicantName.
	 */
	public String getApplicantName() {
		return applicantName;
	}
	/**
	 * @param applicantName The applicantName to set.
	 */
	public void setApplicantName(String applicantName) {
		this.applicantName = applicantName;
	}
	/**
	 * @return Returns the applicantType.
	 */
	public String getApplicantType() {
		return applicantType;
	}
	/**
	 * @param applicantType The applicantType to set.
	 */
	public void setApplicantType(String applicantType) {
		this.applicantType = applicantType;
	}
	/**
	 * @return Returns the applicationType.
	 */
	public String getApplicationType() {
		return applicationType;
	}
	/**
	 * @param applicationType The applicationType to set.
	 */
	public void setApplicationType(String applicationType) {
		this.applicationType = applicationType;
	}
	/**
	 * @return Returns the country.
	 */
	public String getCountry() {
		return country;
	}
	/**
	 * @param country The country to set.
	 */
	public void setCountry(String country) {
		this.country = country;
	}
	/**
	 * @return Returns the dateReceived.
	 */
	public String getDateReceived() {
		return dateReceived;
	}
	/**
	 * @param dateReceived The dateReceived to set.
	 */
	public void setDateReceived(String dateReceived) {
		this.dateReceived = dateReceived;
	}
	/**
	 * @return Returns the dunsNumber.
	 */
	public String getDunsNumber() {
		return dunsNumber;
	}
	/**
	 * @param dunsNumber The dunsNumber to set.
	 */
	public void setDunsNumber(String dunsNumber) {
		this.dunsNumber = dunsNumber;
	}
	/**
	 * @return Returns the formType.
	 */
	public String getFormType() {
		return formType;
	}
	/**
	 * @param formType The formType to set.
	 */
	public void setFormType(String formType) {
		this.formType = formType;
	}
	/**
	 * @return Returns the headerInfoVO.
	 */
	public HeaderInfoVO getHeaderInfoVO() {
		return headerInfoVO;
	}
	/**
	 * @param headerInfoVO The headerInfoVO to set.
	 */
	public void setHeaderInfoVO(HeaderInfoVO headerInfoVO) {
		this.headerInfoVO = headerInfoVO;
	}
	/**
	 * @return Returns the legalName.
	 */
	public String getLegalName() {
		return legalName;
	}
	/**
	 * @param legalName The legalName to set.
	 */
	public void setLegalName(String legalName) {
		this.legalName = legalName;
	}
	/**
	 * @return Returns the owner.
	 */
	public String getOwner() {
		return owner;
	}
	/**
	 * @param owner The owner to set.
	 */
	public void setOwner(String owner) {
		this.owner = owner;
	}
	/**
	 * @return Returns the processID.
	 */
	public String getProcessID() {
		return processID;
	}
	/**
	 * @param processID The processID to set.
	 */
	public void setProcessID(String processID) {
		this.processID = processID;
	}
	/**
	 * @return Returns the receiptID.
	 */
	public String getReceiptID() {
		return receiptID;
	}
	/**
	 * @param receiptID The receiptID to set.
	 */
	public void setReceiptID(String receiptID) {
		this.receiptID = receiptID;
	}
	/**
	 * @return Returns the state.
	 */
	public String getState() {
		return state;
	}
	/**
	 * @param state The state to set.
	 */
	public void setState(String state) {
		this.state = state;
	}
	/**
	 * @return Returns the tFD_ApplicationID.
	 */
	public String getTFD_ApplicationID() {
		return TFD_ApplicationID;
	}
	/**
	 * @param applicationID The tFD_ApplicationID to set.
	 */
	public void setTFD_ApplicationID(String applicationID) {
		TFD_ApplicationID = applicationID;
	}
	/**
	 * @return Returns the zip.
	 */
	public String getZip() {
		return zip;
	}
	/**
	 * @param zip The zip to set.
	 */
	public void setZip(String zip) {
		this.zip = zip;
	}
	/**
	 * @return Returns the requestAmount.
	 */
	public Float getRequestAmount() {
		return requestedAmount;
	}
	/**
	 * @param requestAmount The requestAmount to set.
	 */
	public void setRequestAmount(Float requestAmount) {
		this.requestedAmount = requestAmount;
	}

      
}
