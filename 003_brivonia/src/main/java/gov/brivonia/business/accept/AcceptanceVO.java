package gov.brivonia.business.accept;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Value Object for Acceptance Service
 */
public class AcceptanceVO implements Serializable {
    private String trackingNumber;
    private String applicantMail;
    public String getTrackingNumber() {
        return trackingNumber;
    }
    public void setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
    }
    public String getApplicantMail() {
        return applicantMail;
    }
    public void setApplicantMail(String applicantMail) {
        this.applicantMail = applicantMail;
    }

    /**
     * Only trackingNumber is appended, so applicantMail never appears in this string or in any log
     * line built from it.
     */
    public String toString(){
        return new ToStringBuilder(this).append("trackingNumber",trackingNumber).toString();
    }
    
}
