/*
 * Holds one logged error as plain properties, filled through setters after the no-argument
 * constructor, the only constructor. Both itemId and trackingNumber are kept, so the two can be
 * set apart. Because the class is named Error, inside this package or wherever it is imported, the
 * simple name Error means this class, and java.lang.Error must be written in full.
 */
package gov.brivonia.framework.shared.persistence;

import java.util.Date;

/**
 * An error logged while processing an application (the item is the tracking
 * number or process id it belongs to).
 */
public class Error implements java.io.Serializable {

    private String itemId;
    private String systemId;
    private String serviceCode;
    /**
     * errorCode is a Long and stays null until set; unboxing a null one into a long throws
     * NullPointerException.
     */
    private Long errorCode;
    /**
     * The setter keeps the Date it is given and the getter returns the same object, so changing it
     * outside changes this error's date.
     */
    private Date errorDate;
    private String errorMessage;
    private String trackingNumber;
    private String opportunityNumber;
    private String opportunityName;
    private String applicantEmail;
    /**
     * Kept as text, so nothing here checks its form or range.
     */
    private String aorNumber;

    public Error() {
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public Long getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Long errorCode) {
        this.errorCode = errorCode;
    }

    public Date getErrorDate() {
        return errorDate;
    }

    public void setErrorDate(Date errorDate) {
        this.errorDate = errorDate;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public void setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
    }

    public String getOpportunityNumber() {
        return opportunityNumber;
    }

    public void setOpportunityNumber(String opportunityNumber) {
        this.opportunityNumber = opportunityNumber;
    }

    public String getOpportunityName() {
        return opportunityName;
    }

    public void setOpportunityName(String opportunityName) {
        this.opportunityName = opportunityName;
    }

    public String getApplicantEmail() {
        return applicantEmail;
    }

    public void setApplicantEmail(String applicantEmail) {
        this.applicantEmail = applicantEmail;
    }

    public String getAorNumber() {
        return aorNumber;
    }

    public void setAorNumber(String aorNumber) {
        this.aorNumber = aorNumber;
    }
}
