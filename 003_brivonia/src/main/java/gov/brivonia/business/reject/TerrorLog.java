/*
 * Holds one rejection error row for a tracking number as plain properties;
 * TerrorLogDAO.findByTrackingNum returns a list of these, chosen by an HQL query on the
 * trackingNum property. No serialVersionUID is declared, so the id is computed from the class's
 * shape, and adding or removing a field stops older serialized copies from being read.
 */
package gov.brivonia.business.reject;

import java.io.Serializable;
import java.util.Date;

/**
 * A row of TERROR_LOG: the errors a submission was rejected with, and what the
 * rejection notice tells of the submission.
 */
public class TerrorLog implements Serializable {

    /**
     * The HQL in TerrorLogDAO names this property through its TRACKING_NUM constant, so a rename
     * of the field or of its getter and setter must be matched there.
     */
    private String trackingNum;
    private String errorMessage;
    private String applicantEmail;
    /**
     * The setter keeps the Date it is given and the getter returns that same object, so a caller
     * that changes it changes this row's value.
     */
    private Date submissionDate;
    private String opportunityName;
    private String opportunityNum;
    private String dunsNum;
    private String aorName;
    private String applicationName;

    public String getTrackingNum() {
        return trackingNum;
    }

    public void setTrackingNum(String trackingNum) {
        this.trackingNum = trackingNum;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getApplicantEmail() {
        return applicantEmail;
    }

    public void setApplicantEmail(String applicantEmail) {
        this.applicantEmail = applicantEmail;
    }

    public Date getSubmissionDate() {
        return submissionDate;
    }

    public void setSubmissionDate(Date submissionDate) {
        this.submissionDate = submissionDate;
    }

    public String getOpportunityName() {
        return opportunityName;
    }

    public void setOpportunityName(String opportunityName) {
        this.opportunityName = opportunityName;
    }

    public String getOpportunityNum() {
        return opportunityNum;
    }

    public void setOpportunityNum(String opportunityNum) {
        this.opportunityNum = opportunityNum;
    }

    public String getDunsNum() {
        return dunsNum;
    }

    public void setDunsNum(String dunsNum) {
        this.dunsNum = dunsNum;
    }

    public String getAorName() {
        return aorName;
    }

    public void setAorName(String aorName) {
        this.aorName = aorName;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }
}
