package gov.brivonia.webservice.valueobject;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A submission row (TSUBMISSION), keyed by its tracking number; the web services load it to
 * confirm that a submission exists.
 */
public class TSubmission implements Serializable {

    private static final long serialVersionUID = 1L;

    /** the tracking number */
    private String processId;

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
