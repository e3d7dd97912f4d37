/*
 * Holds the details of one received application as strings: receipt ID, applicant email, DUNS
 * number, application and opportunity names, opportunity number, AOR name and received time.
 */
package gov.brivonia.business.vo;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

public class IntakeEmailVO implements Serializable {

	private String receiptId;
    private String applicantEmailAddress;
    private String dunsNumber;
    private String applicationName;
    private String opportunityNumber;
    private String opportunityName;
    private String aorName;
    /**
     * Kept as text, with no parsing or format check.
     */
    private String receivedTime;

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public IntakeEmailVO() {};
    
    /**
     * All eight arguments are strings taken by position, so swapping two still compiles; the order
     * is receipt ID, applicant email, DUNS number, application name, opportunity number,
     * opportunity name, AOR name, received time.
     */
    public IntakeEmailVO(String receiptId, String applicantEmailAddress,
            String dunsNumber, String applicationName,
            String opportunityNumber, String opportunityName, String aorName,
            String receivedTime) {
        this.receiptId = receiptId;
        this.applicantEmailAddress = applicantEmailAddress;
        this.dunsNumber = dunsNumber;
        this.applicationName = applicationName;
        this.opportunityNumber = opportunityNumber;
        this.opportunityName = opportunityName;
        this.aorName = aorName;
        this.receivedTime = receivedTime;
    }

    /**
     * Reflection-based, so the applicant email and every other field appear in the output.
     */
    public String toString () {
        return ToStringBuilder.reflectionToString( this );
    } 


    public String getAorName() {
        return aorName;
    }
    public void setAorName(String aorName) {
        this.aorName = aorName;
    }
    public String getApplicantEmailAddress() {
        return applicantEmailAddress;
    }
    public void setApplicantEmailAddress(String applicantEmailAddress) {
        this.applicantEmailAddress = applicantEmailAddress;
    }
    public String getApplicationName() {
        return applicationName;
    }
    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }
    public String getDunsNumber() {
        return dunsNumber;
    }
    public void setDunsNumber(String dunsNumber) {
        this.dunsNumber = dunsNumber;
    }
    public String getOpportunityName() {
        return opportunityName;
    }
    public void setOpportunityName(String opportunityName) {
        this.opportunityName = opportunityName;
    }
    public String getOpportunityNumber() {
        return opportunityNumber;
    }
    /**
     * Stored as given: unlike HeaderInfoVO.setOpportunityNumber, there is no blank check and no
     * upper-casing, so a blank value overwrites and case is kept.
     */
    public void setOpportunityNumber(String opportunityNumber) {
        this.opportunityNumber = opportunityNumber;
    }
    public String getReceiptId() {
        return receiptId;
    }
    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }
    public String getReceivedTime() {
        return receivedTime;
    }
    public void setReceivedTime(String receivedTime) {
        this.receivedTime = receivedTime;
    }
}
