/*
 * Lists the applications submitted under the current user's organization DUNS as display rows with
 * reject-message links and agency tracking details. The constructor reads the web URL from the
 * Spring-held system configuration and takes the DUNS and the breadcrumb text from the session's
 * GGUSER profile. It also registers the null-searchable and date-range fields with the inherited
 * search. search() limits the inherited query to that DUNS, and listSubmittedData turns each
 * result into a row and records its tracking number and notes in map by process id for
 * setTmpProcessId. refresh() rebuilds the view, and home() returns to the list outcome without
 * asking for a paginator reset.
 */
package gov.brivonia.jsf.bean;

import gov.brivonia.business.util.SystemConfiguration;
import gov.brivonia.commons.dao.LikeClause;
import gov.brivonia.commons.s2s.util.StringUtils;
import gov.brivonia.service.SpringServiceLocator;
import gov.brivonia.jsf.viewHelper.objects.AgencyTrackingNumberNotes;
import gov.brivonia.jsf.viewHelper.objects.EBizSubmittedData;
import gov.brivonia.jsf.viewHelper.objects.SubmittedData;
import gov.brivonia.server.security.GGUser;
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
 * Lists the applications submitted for the current user's organization DUNS.
 */
public class ViewApplicationStatusBean
    extends SearchBean<TEBizApplication>
    implements Serializable {

    private static final long serialVersionUID = 9L;

    // log4j initialization
    private static final transient Logger log = Logger.getLogger(ViewApplicationStatusBean.class.getName());
        
    /**
     * Replaced wholesale by each search(); it starts empty so the page can render before any
     * search runs.
     */
    private List<EBizSubmittedData> appList = new ArrayList<EBizSubmittedData>();
	private static final String MSG_PREFIX = "viewApplicationStatus_";
    private String tmpProcessId;
    /**
     * Read once from the profile in the constructor; every later search filters on this value, so
     * a profile change in the session does not reach an existing bean.
     */
    private String orgDuns;
    private String agencyTrackingNumber; 
    private String agencyNotes;
    private String webUrl;
    private String rejectLink;
    /**
     * Chosen in the constructor from the profile's user type and exposed to the page through
     * getBreadCrumb.
     */
    private String breadCrumb;
    private boolean trackingNumberAssigned;
    /**
     * Keyed by process id, filled by listSubmittedData and read by setTmpProcessId. Entries from
     * earlier searches remain, and a repeated process id replaces its earlier entry.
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
     * minute and second. The constructor hands it to the search base as dbDateFormat.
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
        new SelectItem("agencyID", "Awarding Agency"),
		new SelectItem("name", "AOR Name"),
        new SelectItem("cfdaNumber", "CFDA"),
        new SelectItem("fundOppNumber", "Opportunity Number"),
        new SelectItem("competitionID", "Comp. Id"),
        new SelectItem("processID", "Grants.gov #"),
        new SelectItem("dateReceived", "Date Received"),
        new SelectItem("status", "Status"),
        new SelectItem("updateTime", "Status Date"),
        new SelectItem("agencyTrackingNumber", "Agency Tracking #"),
   		new SelectItem("submissionName", "Submission Name"), 
		new SelectItem("requestedAmount", "Requested Amount")
    };

    /**
     *  The sort by options for this grid
     */
    private static SelectItem[] sortByItems = {
        new SelectItem("processID", "Grants.gov #"),  
        new SelectItem("agencyID", "Awarding Agency"),
		new SelectItem("name", "AOR Name"),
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
    public ViewApplicationStatusBean() {
        
		/* set to pull up resources from this baseName .properties file */
		super("gov.brivonia.jsf.messages");
		
        // Set the web url address
        webUrl = ((SystemConfiguration) SpringServiceLocator.get("systemConfig")).getWebUrl();
        // With web URL W, the prefix is W + "RejectMessage?processID="; listSubmittedData appends
        // each process id, giving W + "RejectMessage?processID=12345" for id 12345.
        this.rejectLink = this.webUrl + "RejectMessage?processID=";
        // The constructor dereferences this profile, so the bean expects a GGUSER attribute in the
        // session when it is created.
        GGUser profile = (GGUser) super.getSession().getAttribute("GGUSER");
        String userID = (String) super.getSession().getAttribute("UserID");       
        orgDuns = profile.getDuns(); 
        // User type 4 selects the E-Business Point of Contact breadcrumb; every other type gets
        // the applicants breadcrumb.
        if (profile.getUserType() == 4) { // ebizpoc                
            breadCrumb = "For E-Business Point of Contact";            
        } else {
            breadCrumb = "For Applicants";            
        } 
		
		/* need fields for successful search. */
		super.addSearchForNullField("cfdaNumber");
		super.addSearchForNullField("competitionID");
		// these fields are searched by date range
 		super.addSearchByDateRangeField("dateReceived");
		// Only these two fields are registered for range matching; the other options go to the
		// inherited search without that registration.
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
        super.initSearch();  
        // Added between initSearch and super.search() so the query carries it, which restricts
        // results to the DUNS taken from the profile at construction.
        super.addSearchClause(new LikeClause("orgDuns", this.orgDuns));       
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
        // replaces the restored component tree, so the components are built again from current
        // bean data.
        Application application = super.getContext().getApplication();
        ViewHandler viewHandler = application.getViewHandler();
        UIViewRoot viewRoot = viewHandler.createView(super.getContext(), super.getContext().getViewRoot().getViewId());
        super.getContext().setViewRoot(viewRoot);
    } // refresh

    public String home() {       
        // Sets the reset flag to false, where search() sets it to true, then returns the
        // navigation outcome "viewSubmittedApplication".
        super.setResetPaginator(false);
        return "viewSubmittedApplication";
    }
    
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
        // Rows built by the next search use the new prefix; rows already in appList keep the links
        // they were given.
        this.rejectLink = rejectLink;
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
        // Reads the entry listSubmittedData stored for this id and copies its tracking number and
        // notes into the bean's fields, so the id is expected to come from a search already run.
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
            // The link is the current rejectLink followed by this row's process id, so a prefix
            // set through setRejectLink appears here.
            row.setLinkURL(this.getRejectLink()+row.getSubmittedDataRec().getProcessID());

            ebizSubmittedAppList.add(row);
            
            // setEmptyStrIfNull turns null into "" before the length test, so the assigned link is
            // set when either field has text. Tracking "A-7" with null notes qualifies; both null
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
  

	public String getBreadCrumb() {
		return breadCrumb;
	}
	
	public void setBreadCrumb(String breadCrumb) {
		this.breadCrumb = breadCrumb;
	}


} // ViewApplicationStatusBean
