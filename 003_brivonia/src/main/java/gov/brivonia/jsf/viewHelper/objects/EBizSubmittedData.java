/*
 * Wraps one submitted e-business application record as a row of the status table. It adds flags
 * for a link and for download selection, a link URL, and received and update timestamps formatted
 * through DateUtil. The link flag has no plain setter: it is derived from the status of whatever
 * record is passed to setNeededALink, so callers store the record and then pass it there.
 */
package gov.brivonia.jsf.viewHelper.objects;

import gov.brivonia.apply.ifs.util.DateUtil;
import gov.brivonia.server.valueObject.TEBizApplication;

import java.io.Serializable;

/**
 * -----------------------------------------------------------------------------
 * <p> This pojo is used when displaying submitted ebiz applications to org in a
 * table on the View Status page.
 * <p>
 * -----------------------------------------------------------------------------
 */
public class EBizSubmittedData implements Serializable {
    private TEBizApplication submittedDataRec;
    private boolean neededALink;
    private boolean markedForDownLoad = false;
    private String linkURL;

    public String getLinkURL() {
        return linkURL;
    }

    public void setLinkURL(String linkURL) {
        this.linkURL = linkURL;
    }

    public TEBizApplication getSubmittedDataRec() {
        return submittedDataRec;
    }

    public void setSubmittedDataRec(TEBizApplication submittedDataRec) {
        this.submittedDataRec = submittedDataRec;
    }

    public boolean isMarkedForDownLoad() {
        return markedForDownLoad;
    }

    public void setMarkedForDownLoad(boolean markedForDownLoad) {
        this.markedForDownLoad = markedForDownLoad;
    }

    public boolean isNeededALink() {
        return neededALink;
    }

    /**
     * Sets the flag true only when the status equals "Rejected with Errors" ignoring case, so
     * "REJECTED WITH ERRORS" counts and any other status clears it. A null status throws
     * NullPointerException.
     */
    public void setNeededALink(TEBizApplication submittedDataRec) {
        if(submittedDataRec.getStatus().equalsIgnoreCase(
                "Rejected with Errors")) {
            neededALink = true;
        } else {
            neededALink = false;
        }
    }

    public boolean isNotNeededALink() {
        return !neededALink;
    }

    /**
     * -------------------------------------------------------------------------
     * <p>
     * Get date-string from the Date object.
     */
    public String getFormattedReceivedDate() {
        return DateUtil.getFormattedDateTime(this.submittedDataRec.getDateReceived());
    }
    
    public String getFormattedStatusDate() {
        return DateUtil.getFormattedDateTime(this.submittedDataRec.getUpdateTime());
    }
    
    
}
