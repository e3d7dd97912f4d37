package gov.brivonia.apply.ifs.reports.web.bean;

import java.io.Serializable;

/**
 * What the help desk submission report shows of one submission, looked up by
 * its tracking number.
 */
public class SubmissionReport implements Serializable {

    private String trackingNo;
    private String applicationDuns;
    private String agency;
    private String receivedDate;
    private String userId;
    private String status;
    private String userDuns;
    private String applicantName;

    public String getTrackingNo() {
        return trackingNo;
    }

    public void setTrackingNo(String trackingNo) {
        this.trackingNo = trackingNo;
    }

    public String getApplicationDuns() {
        return applicationDuns;
    }

    public void setApplicationDuns(String applicationDuns) {
        this.applicationDuns = applicationDuns;
    }

    public String getAgency() {
        return agency;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    public String getReceivedDate() {
        return receivedDate;
    }

    public void setReceivedDate(String receivedDate) {
        this.receivedDate = receivedDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserDuns() {
        return userDuns;
    }

    public void setUserDuns(String userDuns) {
        this.userDuns = userDuns;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public void setApplicantName(String applicantName) {
        this.applicantName = applicantName;
    }
}
