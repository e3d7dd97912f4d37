package gov.brivonia.jsf.bean;

import gov.brivonia.commons.dao.LikeClause;
import gov.brivonia.server.GGZipApplicationPackager;
import gov.brivonia.server.business.appsys.SubmissionManager;
import gov.brivonia.server.security.GGUser;
import gov.brivonia.server.valueObject.VRetrieveSubmittedApps;

import java.io.InputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.faces.FacesException;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

/**
 * JSF Backing bean class 
 * @see gov.brivonia.jsf.bean.SearchBean
 * @see gov.brivonia.jsf.bean.RetrieveSubmittedApplicationsBean
 */

@SuppressWarnings("serial")
public class RetrieveSubmittedApplicationsBean extends SearchBean<VRetrieveSubmittedApps> implements Serializable {
	/** serialVersionUID */
	private static final long serialVersionUID = 11L;

	/** logger */
	private static final transient Logger log = Logger.getLogger(RetrieveSubmittedApplicationsBean.class
			.getName());

	// Static fields
	private static final String SELECTED_RECORDS = "SELECTED_RECORDS";
	/**
	 * Must match the "dateRcvd" value in both drop-down lists for the received-date range search
	 * to apply.
	 */
	public static final String RECEIVED_DATE_KEY = "dateRcvd";
	private static final String DB_DATE_FORMAT = "yyyyMMddHHmmss";

	private String agencyId = null;

	// Additional fields
	private boolean showAckButton = false;

	private VRetrieveSubmittedApps[] selectedRecords;


	//options for the drop-down menu
	private static SelectItem[] searchByItems = { new SelectItem("all", "All"),
		new SelectItem("cfdaNumber", "CFDA"),  new SelectItem("oppNumber", "Opportunity Number"),
		new SelectItem("compId", "Competition ID"), new SelectItem("processId", "Grants #"),
		new SelectItem("projectName", "Program Name"),
		new SelectItem("businessName", "Submitter"),
		new SelectItem("dateRcvd", "Received Date")
   };

	//options for the drop-down menu
	private static SelectItem[] sortByItems = {
		new SelectItem("cfdaNumber", "CFDA"),  new SelectItem("oppNumber", "Opportunity Number"),
		new SelectItem("compId", "Competition ID"), new SelectItem("processId", "Grants #"),
		new SelectItem("projectName", "Program Name"),
		new SelectItem("businessName", "Submitter"),
		new SelectItem("dateRcvd", "Received Date")
	   };
	

	/**
	 * Constructor.
	 */
	public RetrieveSubmittedApplicationsBean() {
		super("gov.brivonia.jsf.reportMsgs");

		// Retrieve the agency from session
		agencyId = (String) super.getSession().getAttribute("currentAgency");
		log.info("Agency ID from session: " + agencyId);
		
		// Adding special fields which will search for null same as all blank for this field
		super.addSearchForNullField("cfdaNumber");
		super.addSearchForNullField("compId");
		
		// Fields has date range
		super.addSearchByDateRangeField(RECEIVED_DATE_KEY);
		// Received dates are compared in this 14-digit timestamp form, e.g. yyyyMMddHHmmss gives
		// 14 characters.
		dbDateFormat = DB_DATE_FORMAT;
	}

	/**
	 * The search method adds like clause to searchResultList by agencyID
	 */
	public void search() {
		// Setup search fields
		super.initSearch();
		
		// Reset the selected records when performing a search 
		selectedRecords = null;
		
		log.debug("Create LikeClause for agencyId: " + agencyId);
		super.addSearchClause(new LikeClause("agencyId", agencyId));
		super.search();
	}	
	
	/** 
	* Navigate to the confirmDownload page when records are selected
	*/
	public String download() {
	   // Cleared so the acknowledge button stays hidden until the zip file is actually requested.
	   showAckButton = false;
	   
	   // At least one selected record is needed; a null outcome keeps the user on the current
	   // view.
	   if (getSelectedRecords() != null && getSelectedRecords().length > 0) {
			return "confirmDownload";
	   }
	   
	   return null;
	}
	
	
	/** Return the numbers of records ready for download.
	*/
	public int getSelectedCount() {
		// 0 when nothing is selected, otherwise the length of the selection array.
		int len = 0;
		log.debug("selected rows: " + selectedRecords);
		if (selectedRecords == null) {
			len = 0;
		} else {

			len = selectedRecords.length;
		}

		log.debug("selected rows length: " + len);
		return len;
	}	
    
	/**
	 * Requesting the file is what enables acknowledgement, so users can only acknowledge after a
	 * download has started.
	 */
	public StreamedContent getZipFile() {
		// Set the show acknowledge button to true
		showAckButton = true;
		log.debug("show ack button: " + showAckButton);

		return prepDownload();
	}

	public StreamedContent prepDownload() {
		log.info("Prepare download zip");

		// Stays null when nothing is selected, so no file is streamed.
		DefaultStreamedContent content = null;
		
		// Format zip file name as agencyid+currentDate.zip
		Date date = new Date();
		SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmmss");
		
		// The name is agencyId followed directly by the formatted current time and ".zip".
		String zipDate = agencyId + formater.format(date) + ".zip";
		
		// Call GGZipApplicationPackager to get the instream
		GGZipApplicationPackager zap = new GGZipApplicationPackager();	
		
		// get the list of process ids from the selected entries on the report
		Vector vwi = getProcessIDFromSelectedList();
		
		// call the GGZipApplicationPackager method to build the in stream.
		if ( vwi.size() > 0 ) {
			try {
				StringBuffer size = new StringBuffer();
				// size is filled by the packager and is not read afterwards.
				InputStream zipFileIS = zap.zipAppPackages(vwi, agencyId, size);
				
				String mimeType = "application/x-zip-compressed";
				log.debug("set zip file: " + zipFileIS.available());
				content = new DefaultStreamedContent(zipFileIS, mimeType, zipDate);

			} catch (Exception e) {
				log.error("Zip download Exception: " + e.getMessage());
                // Rethrown so the download fails visibly instead of quietly sending no content.
                throw new FacesException(e);
            }
		}
		
		return content;
		
	}
	
	/**
	 * Acknowledge the download of the selected submissions
	 * @return navigation outcome; next access is retrieveSubmittedApplications
	 */
	public String acknowledgeDownload() {
		
		log.info("About to acknowldge applications...");
		FacesContext context = FacesContext.getCurrentInstance();
		HttpSession session = (HttpSession) context.getExternalContext()
		.getSession(false);
		
		GGUser profile = (GGUser) session.getAttribute("GGUSER");
		
		SubmissionManager sm = new SubmissionManager();	
		try {
			// A failure is rethrown; the selection is then kept and the results are not refreshed.
			sm.acknowledgeDownloadSubmission(getProcessIDFromSelectedList(), agencyId, profile.getUid());
		} catch (Exception e) {
			log.error("Exception caught: " + e.getMessage());
			throw new FacesException(e);
		}
		
		// Reset the selected records since they are no longer available
		selectedRecords = null;
		
		// Refresh the search result when page is reloaded
		log.debug("set refresh search results flag");
		// Makes the reloaded page query again so the table shows current rows.
		super.setRefreshSearchResults(true);
		
		return "retrieveSubmittedApplications";
		
	}

	/**
	 * Get the selected process id number from the results table into a list of processIDs
	 * 
	 * @return the process ids of the selected records
	 */
	private Vector<String> getProcessIDFromSelectedList() {

		// Never returns null: an empty vector when nothing is selected, otherwise IDs in selection
		// order.
		Vector<String> vList = new Vector<String>();
		
		if (getSelectedRecords() != null && getSelectedRecords().length > 0 ) {
			for (VRetrieveSubmittedApps info : getSelectedRecords()) {
				vList.add(info.getProcessId());
			}
		}
		
		log.debug("The lists Process ID for download is: " + 
				vList.size() + " Values are: " + vList.toString());
		return vList;
		
	}
	
	public SelectItem[] getSearchByItems() {
		return searchByItems;
	}

	public SelectItem[] getSortByItems() {
		return sortByItems;
	}
	
	public VRetrieveSubmittedApps[] getSelectedRecords() {
		return selectedRecords;
	}

	/**
	 * @param selectedRecords
	 */
	public void setSelectedRecords(VRetrieveSubmittedApps[] selectedRecords) {
		this.selectedRecords = selectedRecords;
	}

	/**
	 * @return the showAckButton
	 */
	public boolean isShowAckButton() {
		return showAckButton;
	}

	/**
	 * @param showAckButton the showAckButton to set
	 */
	public void setShowAckButton(boolean showAckButton) {
		this.showAckButton = showAckButton;
	}

}
