/*
 * Mutable holder for the parts of one outgoing message. It is filled through setters and read
 * through getters, with no checks, formatting or defaults. Every field stays null until it is set.
 */
package gov.brivonia.server;

import java.util.List;

/**
 * The e-mail telling the E-Business Point of Contact of a DUNS that an applicant asks to become
 * its Authorized Organization Representative: the addresses, the subject and the applicant's
 * details shown in the message.
 */
public class EmailToEBizVO {

    /**
     * One main recipient, while copies go to a list of any length.
     */
    private String toAddr;
    /**
     * The setter keeps the caller's list itself, not a copy, so later changes the caller makes to
     * that list show up here. It may also be null, and a reader must allow for that.
     */
    private List<String> ccAddr;
    private String subject;
    private String applicantName;
    private String applicantEmail;
    private String applicantPhone;
    private String applicantTitle;
    /**
     * Held as text, so any leading zeros of the number are kept exactly as given.
     */
    private String duns;

    public String getToAddr() {
        return toAddr;
    }

    public void setToAddr(String toAddr) {
        this.toAddr = toAddr;
    }

    public List<String> getCcAddr() {
        return ccAddr;
    }

    public void setCcAddr(List<String> ccAddr) {
        this.ccAddr = ccAddr;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public void setApplicantName(String applicantName) {
        this.applicantName = applicantName;
    }

    public String getApplicantEmail() {
        return applicantEmail;
    }

    public void setApplicantEmail(String applicantEmail) {
        this.applicantEmail = applicantEmail;
    }

    public String getApplicantPhone() {
        return applicantPhone;
    }

    public void setApplicantPhone(String applicantPhone) {
        this.applicantPhone = applicantPhone;
    }

    public String getApplicantTitle() {
        return applicantTitle;
    }

    public void setApplicantTitle(String applicantTitle) {
        this.applicantTitle = applicantTitle;
    }

    public String getDuns() {
        return duns;
    }

    public void setDuns(String duns) {
        this.duns = duns;
    }
}
