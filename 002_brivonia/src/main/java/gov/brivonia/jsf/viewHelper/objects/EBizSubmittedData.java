/*
 * Wraps one TEBizApplication record for a list view, adding flags and text derived from it. The
 * setters that take a record read its tracking number or status and do not touch the record stored
 * by setSubmittedDataRec, so a caller passes the record to each one. The formatted-date getters
 * read only the stored record and reformat its timestamps.
 */
package gov.brivonia.jsf.viewHelper.objects;

import gov.brivonia.commons.s2s.util.StringUtils;
import gov.brivonia.commons.util.DateUtil;
import gov.brivonia.server.valueObject.TEBizApplication;

import java.io.Serializable;
import java.util.Date;

public class EBizSubmittedData implements Serializable {
    private TEBizApplication submittedDataRec = null;
    private boolean neededALink = false;
    private boolean markedForDownLoad = false;
    private String linkURL = null;
    private String agencyTrackingAssignedLink = "";
    
    
    /**
     * Parsing pattern for stored timestamps: fourteen digits from year down to second with no
     * separators. The display pattern below adds dashes, a space and colons.
     */
    private String dbDateFormatStr = "yyyyMMddHHmmss";
    private String displayDateFormatStr = "yyyy-MM-dd HH:mm:ss";
	
    
    public EBizSubmittedData(){
    	
    	   
    }
    
    public void setAgencyTrackingAssignedLink(TEBizApplication data){
        // A null tracking number and an empty one both fall back to the fixed text
        // ViewTrackingNumberAndNotes; any other value becomes the text itself. data must not be
        // null.
        if(StringUtils.nullToEmptyString(data.getAgencyTrackingNumber()).length() == 0){
            this.agencyTrackingAssignedLink = "ViewTrackingNumberAndNotes";
        }
        else{
            this.agencyTrackingAssignedLink = data.getAgencyTrackingNumber();
        }
    }
    
    public String getAgencyTrackingAssignedLink(){
        return agencyTrackingAssignedLink;
    }

    public String getLinkURL() {
    	return linkURL;
    }


    public void setLinkURL(String linkURL) {
    	this.linkURL = linkURL;
    }

    public TEBizApplication getSubmittedDataRec() {
        return submittedDataRec;
    }

    
    public void setSubmittedDataRec(TEBizApplication data) {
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
     * Only the status Rejected with Errors, in any letter case, sets the flag; every other status
     * clears it, and a null status throws.
     */
    public void setNeededALink(TEBizApplication data) {
		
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
	    
    public String getFormattedReceivedDate() {
        try {
            // Any exception, including one from a null stored record, gives an empty string
            // instead of propagating.
            Date tempDate = DateUtil.stringToDate(submittedDataRec.getDateReceived(), dbDateFormatStr);
            return DateUtil.dateToString(tempDate, displayDateFormatStr);
        }
        catch (Exception e) {
            return "";
        }
    }

    public String getFormattedStatusDate() {
        
        try {
            Date tempDate = DateUtil.stringToDate(submittedDataRec.getUpdateTime(), dbDateFormatStr);
            return DateUtil.dateToString(tempDate, displayDateFormatStr);
        }
        catch (Exception e) {
            return "";
        }
    }
}
