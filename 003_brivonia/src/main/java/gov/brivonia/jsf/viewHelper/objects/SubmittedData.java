/*
 * Holds one submitted application record as a row of the status table, with a download-selection
 * flag, a link URL, and a link flag derived from a record's status. The received date is formatted
 * through DateUtil. The fields are set independently, so the record given to setNeededALink need
 * not be the one stored by setSubmittedDataRec.
 */
package gov.brivonia.jsf.viewHelper.objects;

import gov.brivonia.apply.ifs.util.DateUtil;
import gov.brivonia.server.valueObject.TSubmittedApplication;

import java.io.Serializable;

/**
 * -----------------------------------------------------------------------------
 * <p>
 * This pojo is used when displaying submitted applications to org in a
 * table on the View Status page.
 *
 * -----------------------------------------------------------------------------
 */
public class SubmittedData implements Serializable {
    private TSubmittedApplication submittedDataRec;
    private boolean neededALink;
    private boolean markedForDownLoad = false;
    private String linkURL;

    public String getLinkURL() {
        return linkURL;
    }

    public void setLinkURL(String linkURL) {
        this.linkURL = linkURL;
    }

    public TSubmittedApplication getSubmittedDataRec() {
        return submittedDataRec;
    }

    public void setSubmittedDataRec(TSubmittedApplication submittedDataRec) {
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
     * Only a status matching "Rejected with Errors" in any letter case sets the flag; every other
     * status resets it to false. Calling again with a new record overwrites the earlier result.
     */
    public void setNeededALink(TSubmittedApplication submittedDataRec) {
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
}
