/*
 * Wraps one TSubmittedApplication record for a list view, adding display flags and two
 * tracking-number texts. Unlike EBizSubmittedData it keeps both an assign text and a view text.
 * With no tracking number, the assign text falls back to AssignTrackingNumberAndNotes and the view
 * text to ViewTrackingNumberAndNotes. Those setters and setNeededALink read the record passed to
 * them, while getFormattedReceivedDate reads the one stored by setSubmittedDataRec.
 */
package gov.brivonia.jsf.viewHelper.objects;

import gov.brivonia.commons.s2s.util.StringUtils;
import gov.brivonia.commons.util.DateUtil;
import gov.brivonia.server.valueObject.TSubmittedApplication;

import java.io.Serializable;
import java.util.Date;

public class SubmittedData implements Serializable {
    private TSubmittedApplication submittedDataRec;
    /**
     * Starts false until setNeededALink runs; isNotNeededALink always returns its inverse.
     */
    private boolean neededALink;
    private boolean markedForDownLoad = false;
    private String agencyTrackingAssignedLink = "";
    private String agencyTrackingViewLink = "";
    private String linkURL;
    
    private String dbDateFormatStr = "yyyyMMddHHmmss";
    private String displayDateFormatStr = "yyyy-MM-dd HH:mm:ss";
    
    
    public String getLinkURL() {
    	return linkURL;
    }


    public void setLinkURL(String linkURL) {
    	this.linkURL = linkURL;
    }
	
    
    public TSubmittedApplication getSubmittedDataRec() {
        return submittedDataRec;
    }

    
    public void setSubmittedDataRec(TSubmittedApplication data) {
    	submittedDataRec = data;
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
     * Set only for the status Rejected with Errors, in any letter case; every other status clears
     * it, and a null status throws.
     */
    public void setNeededALink(TSubmittedApplication data) {
		
		//if status = "Rejected with Errors" just set it to true
		if(data.getStatus().equalsIgnoreCase("Rejected with Errors")){
			this.neededALink = true;
		}
		else{
			this.neededALink = false;
		}
    	
    }

    public boolean isNotNeededALink(){
		return !this.neededALink;
	}
    
    public void setAgencyTrackingAssignedLink(TSubmittedApplication data){
        // Null and empty tracking numbers are treated alike; data itself must not be null.
        if(StringUtils.nullToEmptyString(data.getAgencyTrackingNumber()).length() == 0){
            this.agencyTrackingAssignedLink = "AssignTrackingNumberAndNotes";
        }
        else{
            this.agencyTrackingAssignedLink = data.getAgencyTrackingNumber();
        }
    }
    
    public String getAgencyTrackingAssignedLink(){
        return agencyTrackingAssignedLink;
    }

    

    public String getFormattedReceivedDate() {
        try {
            // Parses the yyyyMMddHHmmss value and writes it out as yyyy-MM-dd HH:mm:ss. Any
            // exception, including a null stored record, gives an empty string.
            Date tempDate = DateUtil.stringToDate(submittedDataRec.getDateReceived(), dbDateFormatStr);
            return DateUtil.dateToString(tempDate, displayDateFormatStr);
        }
        catch (Exception e) {
            return "";
        }
    }

    public String getAgencyTrackingViewLink() {
        return agencyTrackingViewLink;
    }

    public void setAgencyTrackingViewLink(TSubmittedApplication data) {
        if(StringUtils.nullToEmptyString(data.getAgencyTrackingNumber()).length() == 0){
            this.agencyTrackingViewLink = "ViewTrackingNumberAndNotes";
        }
        else{
            this.agencyTrackingViewLink = data.getAgencyTrackingNumber();
        }
    }

}
