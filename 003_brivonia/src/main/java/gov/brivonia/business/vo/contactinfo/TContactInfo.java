package gov.brivonia.business.vo.contactinfo;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * The submitter of an application received by a web service (a TCONTACTINFO
 * row): the user id, name and e-mail address, for the submission processId.
 */
public class TContactInfo implements Serializable {

    private String processId;
    private String id;
    private String name;
    private String email;

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String toString() {
        return new ToStringBuilder(this).append("processId", processId).append("id", id)
                .append("name", name).append("email", email).toString();
    }
}
