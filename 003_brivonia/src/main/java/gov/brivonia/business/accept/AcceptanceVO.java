package gov.brivonia.business.accept;

import gov.brivonia.business.services.EmailVO;
import gov.brivonia.business.services.MailUtil;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Value Object for Acceptance Service
 */
public class AcceptanceVO implements EmailVO {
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
     * Sends the acceptance mail at once (used when the notification queue cannot be
     * reached).
     */
    public void sendMail() {
        new MailUtil().sendMail(this);
    }

    /**
     * Only trackingNumber is appended, so applicantMail never appears in this string or in any log
     * line built from it.
     */
    public String toString(){
        return new ToStringBuilder(this).append("trackingNumber",trackingNumber).toString();
    }
    
}
