/*
 * Carries the parts of one notice as plain strings with no logic. Unlike the classes that
 * implement EmailVO, it has no sendMail, so whatever takes it must build and send the mail from
 * these values. No serialVersionUID is declared, so changing the fields changes the computed one.
 */
package gov.brivonia.business.vo;

import java.io.Serializable;

/**
 * The notice that the applications of a submission are ready for retrieval, as
 * sent by mail (or put on the notification queue) by the workflow rules.
 */
public class WorkflowEmailVO implements Serializable {

    private String applicantEmailAddress;
    private String emailHeader;
    private String emailSubject;
    private String emailBody;
    /**
     * receiptId and status are only what callers set; nothing here checks them or ties them to a
     * status row.
     */
    private String receiptId;
    private String status;

    public String getApplicantEmailAddress() {
        return applicantEmailAddress;
    }

    public void setApplicantEmailAddress(String applicantEmailAddress) {
        this.applicantEmailAddress = applicantEmailAddress;
    }

    public String getEmailHeader() {
        return emailHeader;
    }

    public void setEmailHeader(String emailHeader) {
        this.emailHeader = emailHeader;
    }

    public String getEmailSubject() {
        return emailSubject;
    }

    public void setEmailSubject(String emailSubject) {
        this.emailSubject = emailSubject;
    }

    public String getEmailBody() {
        return emailBody;
    }

    public void setEmailBody(String emailBody) {
        this.emailBody = emailBody;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
