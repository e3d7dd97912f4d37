/*
 * Lists the current user's submitted applications as display rows, each with a reject-message link
 * and agency tracking details. The constructor reads the web URL from the Spring-held system
 * configuration and registers the null-searchable and date-range fields with the inherited search.
 * search() limits the inherited query to rows whose owner matches the session's UserID.
 * listSubmittedData then wraps each result into a row and records its tracking number and notes in
 * map by process id. setTmpProcessId reads that map later, so it relies on a search having filled
 * it, and refresh() rebuilds the view so the page redraws from the new list.
 */
package gov.brivonia.jsf.bean;

import gov.brivonia.business.util.SystemConfiguration;
import gov.brivonia.commons.dao.LikeClause;
import gov.brivonia.commons.s2s.util.StringUtils;
import gov.brivonia.service.SpringServiceLocator;
import gov.brivonia.jsf.viewHelper.objects.AgencyTrackingNumberNotes;
import gov.brivonia.jsf.viewHelper.objects.EBizSubmittedData;
import gov.brivonia.jsf.viewHelper.objects.SubmittedData;
import gov.brivonia.server.valueObject.TEBizApplication;
import gov.brivonia.webservice.valueobject.TFormData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.application.Application;
import javax.faces.application.ViewHandler;
import javax.faces.component.UIViewRoot;
import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

/**
 * Lists the applications submitted by the current user.
 */
public class ViewApplicantsStatusBean
    extends SearchBean<TEBizApplication>
    implements Serializable {

    private static final long serialVersionUID = 9L;

    // log4j initialization
    private static final transient Logger log = Logger.getLogger(ViewApplicantsStatusBean.class.getName());
        
    /**
     * Replaced wholesale by each search(); it starts empty so the page can render before any
     * search runs.
     */
    private List<EBizSubmittedData> appList = new ArrayList<EBizSubmittedData>();
    private String tmpProcessId;
    private String agencyTrackingNumber; 
    private String agencyNotes;
    private String webUrl;
    private String rejectLink;
    private boolean trackingNumberAssigned;
    /**
     * Keyed by process id, filled by listSubmittedData and read by setTmpProcessId. Entries from
     * earlier searches are kept, and a process id seen again replaces its earlier entry.
     */
    private HashMap<String, AgencyTrackingNumberNotes> map = new HashMap<String, AgencyTrackingNumberNotes>();
    private SubmittedData[] selectedRows;
    private String sort;
    private boolean ascending;
    private String imageUrl;

    private boolean searchPressed = false;
    TFormData tFormData = null;
    
    
    private String errorMessage;
    protected Map<String, String> fieldNames = 
        new HashMap<String, String>();
        
    /**
     * The timestamp text is 14 digits: four for the year, then two each for month, day, hour,
     * minute and second. The constructor hands it to the search base as dbDateFormat for the
     * date-range fields.
     */
    private static final String DB_DATE_FORMAT = "yyyyMMddHHmmss";
    
    /**
     * These keys equal option values in searchByItems and sortByItems, and the two date keys match
     * the date-range fields registered in the constructor.
     */
    public static final String RECEIVED_DATE_KEY = "dateReceived";
    public static final String UPDATE_DATE_KEY = "updateTime";
    public static final String PROCESS_ID_KEY = "processID";
    
   /**
     *  The search by options for this grid.
     */
    private static SelectItem[] searchByItems = { 
        new SelectItem("all", "All"),
        new SelectItem("cfdaNumber", "CFDA"),
        new SelectItem("fundOppNumber", "Opportunity Number"),
        new SelectItem("competitionID", "Comp. Id"),
        new SelectItem("processID", "Grants.gov #"),
        new SelectItem("dateReceived", "Date Received"),
        new SelectItem("status", "Status"),
        new SelectItem("updateTime", "Status date"),
        new SelectItem("agencyTrackingNumber", "Agency Tracking #"), 
        new SelectItem("submissionName", "Submission Name"),
        new SelectItem("requestedAmount", "Requested Amount")
    };

    /**
     *  The sort by options for this grid
     */
    private static SelectItem[] sortByItems = {
        new SelectItem("processID", "Grants.gov #"),        
        new SelectItem("cfdaNumber", "CFDA"),
        new SelectItem("fundOppNumber", "Opportunity Number"),
        new SelectItem("competitionID", "Comp. Id"),
        new SelectItem("dateReceived", "Date Received"),
        new SelectItem("status", "Status"),
        new SelectItem("updateTime", "Status date"),
        new SelectItem("agencyTrackingNumber", "Agency Tracking #"), 
        new SelectItem("submissionName", "Submission Name"),
        new SelectItem("requestedAmount", "Requested Amount")
        };
    
    /**
     * Initialize
     */
    public ViewApplicantsStatusBean() {
        
		/* set to pull up resources from this baseName .properties file */
		super("gov.brivonia.jsf.messages");
		
        // Set the web url address
        webUrl = ((SystemConfiguration) SpringServiceLocator.get("systemConfig")).getWebUrl();
        // With web URL W, the prefix is W + "RejectMessage?processID=". listSubmittedData appends
        // each process id, so id 12345 gives W + "RejectMessage?processID=12345".
        this.rejectLink = this.webUrl + "RejectMessage?processID=";
		
		/* need fields for successful search. */
		super.addSearchForNullField("cfdaNumber");
		super.addSearchForNullField("competitionID");
		// these fields are searched by date range
 		super.addSearchByDateRangeField("dateReceived");
		// Only these two fields are registered for range matching; every other search option is
		// handed to the inherited search without that registration.
		super.addSearchByDateRangeField("updateTime");
		
		/* During the search this will be the "Date" format
		 * that these fields will be searched by.
		 */
		this.dbDateFormat = DB_DATE_FORMAT;
    }
     
    /**
     * search
     *
     */
    @Override
    public void search() {
        // The owner clause is added after initSearch and before super.search(), so the query that
        // search runs carries it and returns only this user's applications.
        super.initSearch();  
        // The user id comes from the session attribute "UserID" and is matched against the owner
        // field.
        String userID = (String) super.getSession().getAttribute("UserID");
        super.addSearchClause(new LikeClause("owner", userID ));       
        super.search();  
        // Rows are built from the fresh result list at once, so appList and map reflect what this
        // search returned.
        this.appList = listSubmittedData(super.getSearchResultList());
        // Flags the inherited paginator for reset now that the list behind it has changed.
        super.setResetPaginator(true);        
      } // search
      

    /**
     * Recreates the current view so that it is redrawn
     * with the searchResultList.
     */
    public void refresh() {
        // Creating a new view root for the current view id and installing it on the faces context
        // replaces the restored component tree. The components are then built again from the
        // bean's current data.
        Application application = super.getContext().getApplication();
        ViewHandler viewHandler = application.getViewHandler();
        UIViewRoot viewRoot = viewHandler.createView(super.getContext(), super.getContext().getViewRoot().getViewId());
        super.getContext().setViewRoot(viewRoot);
    } // refresh

    
    /**
     *  get the webUrl property
     * @return String webUrl
     */
    public String getWebUrl() {
        return webUrl;
    }
    /**
     *  set the webUrl property
     * @param String webUrl
     */    
    public void setWebUrl(String webUrl) {
        // Only webUrl changes here; rejectLink keeps the prefix built in the constructor.
        this.webUrl = webUrl;
    }
    public String getRejectLink() {
        return rejectLink;
    }
    public void setRejectLink(String rejectLink) {
        // Recomputes the prefix from the current webUrl, so calling this after setWebUrl brings
        // rejectLink in line with the new address.
        this.rejectLink = webUrl + "RejectMessage?processID=";
    }
    

    
    /**
     *  get the searchPressed property
     * @return boolean true if search was pressed
     */
    public boolean isSearchPressed() {
        return searchPressed;
    }
     
    /**
     * set the searchPressed property
     * @param boolean searchPressed
     */    
    public void setSearchPressed(boolean searchPressed) {
        this.searchPressed = searchPressed;
    }

    public SelectItem[] getSearchByItems() {
        return searchByItems;
    }
 
    public SelectItem[] getSortByItems() {
        return sortByItems;
    }
 
 
    public String getSort() {
        return sort;
    }


    public void setSort(String sort) {
        this.sort = sort;
    }


    public boolean isAscending() {
        return ascending;
    }


    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }


    public String getImageUrl() {
        return imageUrl;
    }

    
    public SubmittedData[] getSelectedRows() {
    
        // The null check guards only the log line; a null array is returned as is if no selection
        // has been set.
        if (selectedRows != null) {
            log.debug(">>> getting selected rows: " + selectedRows.length);
        }
               
        return selectedRows;
    } // getSelectedRows

    
    public void setSelectedRows(SubmittedData[] selectedRows) {    
        log.debug(">>> setting selected rows: " + selectedRows.length);    
        this.selectedRows = selectedRows;
        log.debug(">>> selected rows: " + this.selectedRows.length);
    } // setSelectedRows

    
    public String getErrorMessage() {
        log.debug("error= " + errorMessage);
        return errorMessage;
    } // getErrorMessage

    
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    } // setErrorMessage

    public List<EBizSubmittedData> getAppList() {
        return appList;
    }

    public void setAppList(List<EBizSubmittedData> appList) {
        this.appList = appList;
    }
    
    public String getAgencyNotes() {
        return agencyNotes;
    }
    
    public void setAgencyNotes(String agencyNotes) {
        this.agencyNotes = agencyNotes;
    }
    
    public String getAgencyTrackingNumber() {
         return agencyTrackingNumber;
    }
    
    public void setAgencyTrackingNumber(String agencyTrackingNumber) {
        this.agencyTrackingNumber = agencyTrackingNumber;
    }
    
    public String getTmpProcessId() {
        log.debug("returning tmpProcessId: " + tmpProcessId);

        return tmpProcessId;
    }
    
    public void setTmpProcessId(String tmpProcessId) {
        this.tmpProcessId = tmpProcessId;
        log.debug("set tmpProcessId: " + this.tmpProcessId);
        AgencyTrackingNumberNotes info = new AgencyTrackingNumberNotes();
        // Copies the tracking number and notes that listSubmittedData stored for this id into the
        // bean's fields. The id is therefore expected to be a process id from a search already
        // run.
        info = map.get(this.tmpProcessId);
        this.agencyTrackingNumber = info.getAgencyTrackingNumber();
        this.agencyNotes = info.getAgencyNotes();
    }
    
    public boolean isTrackingNumberAssigned() {
         return trackingNumberAssigned;
    }
    
    public void setTrackingNumberAssigned(boolean trackingNumberAssigned) {
        this.trackingNumberAssigned = trackingNumberAssigned;
    }
    
    /**
     * Wraps the search results into rows for display and remembers
     * each row's agency tracking number and notes by process id.
     */
    private List<EBizSubmittedData> listSubmittedData(List<TEBizApplication> ebizAppList) {
        
        List<EBizSubmittedData> ebizSubmittedAppList = new ArrayList<EBizSubmittedData>();
        EBizSubmittedData row = null;
        
        // Each result yields exactly one row, in result order, and an empty result yields an empty
        // list.
        for (TEBizApplication  ebizApp : ebizAppList) {
            row = new EBizSubmittedData();

            row.setSubmittedDataRec(ebizApp); 
            row.setNeededALink(row.getSubmittedDataRec());
            // The link is the reject prefix from getRejectLink followed by this row's process id.
            row.setLinkURL(this.getRejectLink()+row.getSubmittedDataRec().getProcessID());

            ebizSubmittedAppList.add(row);
            
            // setEmptyStrIfNull turns null into "" before the length test, so the assigned link is
            // set when either field has text. Tracking null with notes "late" qualifies; both null
            // or both "" do not.
            if (StringUtils.setEmptyStrIfNull(row.getSubmittedDataRec().getAgencyTrackingNumber()).length() != 0 || StringUtils.setEmptyStrIfNull(row.getSubmittedDataRec().getAgencyNotes()).length() != 0) {
                row.setAgencyTrackingAssignedLink(row.getSubmittedDataRec());
            }   
            AgencyTrackingNumberNotes agencyData = new AgencyTrackingNumberNotes();
            agencyData.setAgencyTrackingNumber(row.getSubmittedDataRec().getAgencyTrackingNumber());
            agencyData.setAgencyNotes(row.getSubmittedDataRec().getAgencyNotes());
            // An entry is written for every row, even one with no tracking number or notes, so
            // setTmpProcessId finds an entry for any process id in the list.
            map.put(row.getSubmittedDataRec().getProcessID(),agencyData);
            
        }
        
        return ebizSubmittedAppList;
    }
    

    


} // ViewApplicantsStatusBean
