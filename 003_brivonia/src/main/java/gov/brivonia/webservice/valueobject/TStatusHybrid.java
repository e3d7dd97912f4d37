package gov.brivonia.webservice.valueobject;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * The status of a submission as the web services read it (TSTATUS), in the current or the 2006
 * system: keyed by the tracking number (process id), with the status text, the owner (the user
 * id of the submitter) and the contact e-mail address of the submitter.
 */
public class TStatusHybrid implements Serializable {

    private static final long serialVersionUID = 1L;

    /** the tracking number */
    private String processId;
    private String status;
    private String owner;
    private String contact;

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
