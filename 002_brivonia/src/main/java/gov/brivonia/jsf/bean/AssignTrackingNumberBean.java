/*
 * Backs a JSF page where a user of the agency stored in the session lists received applications,
 * records an agency tracking number and notes for one of them, and exports the list to Excel.
 * search() adds agency and status clauses to the inherited SearchBean query, wraps each result as
 * a SubmittedData row in appList, and fills map with each process ID's current tracking number and
 * notes. setTmpProcessId copies a map entry into the form fields, addTrackingNumberAndNotes saves
 * them and reruns search(), and postProcessXLS rewrites export columns from map. So search() must
 * have run before any of these.
 */
package gov.brivonia.jsf.bean;

import gov.brivonia.apply.util.AgencyApplicationInfoUtil;
import gov.brivonia.business.util.SystemConfiguration;
import gov.brivonia.commons.dao.LikeClause;
import gov.brivonia.commons.dao.OrClause;
import gov.brivonia.service.SpringServiceLocator;
import gov.brivonia.jsf.viewHelper.objects.AgencyTrackingNumberNotes;
import gov.brivonia.jsf.viewHelper.objects.SubmittedData;
import gov.brivonia.server.security.GGUser;
import gov.brivonia.server.valueObject.TSubmittedApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.application.Application;
import javax.faces.application.ViewHandler;
import javax.faces.component.UIViewRoot;
import javax.faces.model.SelectItem;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class AssignTrackingNumberBean extends SearchBean<TSubmittedApplication> implements Serializable {

    private static final long serialVersionUID = 9L;

	private static final transient Logger log = Logger.getLogger(AssignTrackingNumberBean.class.getName());
    /**
     * Rows shown on the page and counted by the Excel export; the whole list is replaced on each
     * search.
     */
    private List<SubmittedData> appList = new ArrayList<SubmittedData>();
    
    /**
     * Process ID of the application being edited; addTrackingNumberAndNotes saves only when map
     * holds this key.
     */
    private String tmpProcessId;
    private String agencyId;
    private String agencyTrackingNumber;
    private String agencyNotes;
    private String webUrl;
    private String rejectLink;
    /**
     * True when the map entry picked by setTmpProcessId has a non-blank tracking number.
     */
    private boolean trackingNumberAssigned;
    /**
     * Maps process ID to tracking number and notes and is filled by getSubmittedDataList. It is
     * the lookup source for setTmpProcessId, the guard in addTrackingNumberAndNotes and the Excel
     * export. A repeated process ID keeps only the last entry put.
     */
    private HashMap<String, AgencyTrackingNumberNotes> map = new HashMap<String, AgencyTrackingNumberNotes>();
    private SubmittedData[] selectedRows;
    private String sort;
    private boolean ascending;
    private String imageUrl;
    private boolean searchPressed = false;
    private String errorMessage;
    /**
     * True only when the session's current agency equals the user's own agency, compared ignoring
     * case.
     */
    private boolean linkShow;
    protected Map<String, String> fieldNames = new HashMap<String, String>();

    /**
     * A four-digit year followed by month, day, hour, minute and second, with no separators; the
     * constructor assigns it to the inherited dbDateFormat.
     */
    private static final String DB_DATE_FORMAT = "yyyyMMddHHmmss";
    
    public static final String RECEIVED_DATE_KEY = "dateReceived";
    public static final String PROCESS_ID_KEY = "processID";

    /*** Search field labels and corresponding Pojo field names ***/
    private static SelectItem[] searchByItems = {
        new SelectItem("default", "Default"),
        new SelectItem("all", "All"),
        new SelectItem("cfdaNumber", "CFDA"), 
        new SelectItem("fundOppNumber", "Opportunity Number"),
        new SelectItem("competitionID", "Comp. Id"),
        new SelectItem("processID", "Grants.gov #"),
        new SelectItem("dateReceived", "Date Received")
    };

    /**
     * Column choices for sorting; unlike the search list it has no default or all entry.
     */
    private static SelectItem[] sortByItems = {
        new SelectItem("processID", "Grants.gov #"),        
        new SelectItem("cfdaNumber", "CFDA"),
        new SelectItem("fundOppNumber", "Opportunity Number"),
        new SelectItem("competitionID", "Comp. Id"),
        new SelectItem("dateReceived", "Date/Time Received")
    };


    
    /**
     * Requires an open session holding both the currentAgency and GGUSER attributes; if either is
     * missing, a NullPointerException is thrown here.
     */
    public AssignTrackingNumberBean() {
    	super("gov.brivonia.jsf.messages");        
    	webUrl = ((SystemConfiguration)SpringServiceLocator.get("systemConfig")).getWebUrl();
        agencyId = (String)super.getSession().getAttribute("currentAgency");
        GGUser gguser = (GGUser)super.getSession().getAttribute("GGUSER");
        
        // For example, a currentAgency of "abc" with a user agency of "ABC" still shows the link.
        if (agencyId.equalsIgnoreCase(gguser.getAgency()))
        	linkShow = true;
        else
        	linkShow = false;
		log.debug("Agency ID from session: " + agencyId);   
		// No separator is inserted, so webUrl is expected to end with a slash.
		imageUrl = webUrl + "images/exportToExcel.gif";
		
		// cfdaNumber and competitionID are registered for the base class's null-field handling,
		// and dateReceived for its date-range search.
		super.addSearchForNullField("cfdaNumber");
		super.addSearchForNullField("competitionID");
		super.addSearchByDateRangeField(RECEIVED_DATE_KEY);
		dbDateFormat = DB_DATE_FORMAT;
    }

    @Override
    public void search() {
        // initSearch runs before any clause is added, so the clauses below are the ones attached
        // to this search.
        super.initSearch();
        log.debug("Create LikeClause for agencyId: " + agencyId);
        // Every search is limited to the session agency.
        super.addSearchClause(new LikeClause("agencyID", agencyId));

        // The default choice lists only applications still received by the agency; any other
        // choice also includes those already given a tracking number.
        if("default".equals(getSearchBy())) {
            super.addSearchClause(new LikeClause("status", "Received by Agency"));
        }
        else {
        	super.addSearchClause(new OrClause(new LikeClause("status", "Received by Agency"), new LikeClause("status", "Agency Tracking Number Assigned")));
        }
        super.search();

        // Rebuilds the rows and map entries from the new results, then asks the paginator to
        // reset.
        appList = getSubmittedDataList(super.getSearchResultList());
        super.setResetPaginator(true);
    }

    
    /**
     * Replaces the view root with a freshly created view for the same view ID, dropping component
     * state so the page renders again from bean values.
     */
    public void refresh() {
    	// Rebuild the current view from scratch
    	final Application application = super.getContext().getApplication();
    	final ViewHandler viewHandler = application.getViewHandler();
    	final UIViewRoot viewRoot = viewHandler.createView(super.getContext(), super.getContext().getViewRoot().getViewId());
    	super.getContext().setViewRoot(viewRoot);
    }
    

    /**
     * Wraps each record with its assigned link and, as a side effect, records its tracking number
     * and notes in map under its process ID.
     */
    private List<SubmittedData> getSubmittedDataList(List<TSubmittedApplication> submittedAppList) {
        List<SubmittedData> dataList = new ArrayList<SubmittedData>();
        SubmittedData data = null;
        for (TSubmittedApplication app : submittedAppList) {
            data = new SubmittedData();
            data.setSubmittedDataRec(app);
            data.setAgencyTrackingAssignedLink(data.getSubmittedDataRec());
            dataList.add(data);  
            AgencyTrackingNumberNotes agencyData = new AgencyTrackingNumberNotes();
            agencyData.setAgencyTrackingNumber(app.getAgencyTrackingNumber());
            agencyData.setAgencyNotes(app.getAgencyNotes());
            map.put(app.getProcessID(), agencyData);
        }
        return dataList;
    }


    @Override
    public void postProcessXLS(Object document) {
    	HSSFWorkbook wb = (HSSFWorkbook) document;
        HSSFSheet sheet = wb.getSheetAt(0);
        HSSFRow row = null;
        HSSFCell cell = null;
        // The base export runs first, then the header and data cells below are overwritten.
        super.postProcessXLS(document);
        HSSFRow header = sheet.getRow(0);
        HSSFCellStyle cellStyle = wb.createCellStyle();
        HSSFFont font = wb.createFont();
        font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);       
        // Header column 5 is relabeled and a new column 6 is added, both using one bold style.
        cell = header.getCell(5);
        cellStyle.setFont(font);         
        cell.setCellStyle(cellStyle);
        cell.setCellValue(new HSSFRichTextString("Agency Tracking Number"));
        cell = header.createCell(6);
        cellStyle.setFont(font);         
        cell.setCellStyle(cellStyle);
        cell.setCellValue(new HSSFRichTextString("Agency Notes"));
               
        // Data rows start at 1 under the header, one per appList entry; with 3 entries, sheet rows
        // 1 to 3 are rewritten.
        for (int i = 1; i <= appList.size(); i++) {
            row = sheet.getRow(i);
            
            // Column 3 holds the process ID text used as the map key. Every such ID must be in
            // map, or agencyData is null and the tracking number lookup below throws.
            cell = row.getCell(3);
            HSSFRichTextString txtObj = cell.getRichStringCellValue();
            String ProcessID = txtObj.toString();
            cell = row.getCell(5);
            log.debug("replacing txt AgencyTrackingNumber");
            AgencyTrackingNumberNotes agencyData = new AgencyTrackingNumberNotes();
            agencyData = map.get(ProcessID);
            // Column 5 gets the tracking number and a newly created column 6 gets the notes.
            cell.setCellValue(new HSSFRichTextString(agencyData.getAgencyTrackingNumber()));  
            cell = row.createCell(6);
            cell.setCellValue(new HSSFRichTextString(agencyData.getAgencyNotes()));
        }
    }

    
    /**
     * Saves the tracking number and notes for tmpProcessId, then reruns search so the list and map
     * show the stored values.
     */
    public void addTrackingNumberAndNotes() {
    	// A null ID, or one not in map, is logged and returns without saving or setting
    	// errorMessage.
    	if (tmpProcessId == null || !map.containsKey(tmpProcessId)) {
    		// Only applications listed for the current agency can be updated
    		log.error("Process ID not found in agency application list: " + tmpProcessId);
    		return;
    	}
    	
    	// agencyNotes must be non-null here; for example, 3000 characters of notes keep only the
    	// first 2048.
    	if (agencyNotes.length() > 2048) {
    		// Truncate the notes to at most 2048 characters
    		agencyNotes = agencyNotes.substring(0,2048);
    	}
    	
    	// A failed save sets errorMessage and returns before search, so the list keeps its old
    	// values; a successful save clears any earlier message.
    	try {
    		AgencyApplicationInfoUtil.addTrackingNumberAndNotes(tmpProcessId, agencyTrackingNumber, agencyNotes);
    		errorMessage = null;
    	}
		catch (Exception e) {
			log.error("Exception: " + e.getMessage());			
			errorMessage = "Unable to save the agency tracking number and notes.";
			return;
		}

    	search();
    }

   
	/**
	 * Keeps the paginator position instead of resetting it, then returns the navigation outcome.
	 */
	public String home() {
	   super.setResetPaginator(false);
       return "viewSubmittedApplication";
    }


	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
	
	public String getRejectLink() {
		return rejectLink;
	}

	/**
	 * Builds the link prefix from webUrl; appending a process ID after the equals sign forms the
	 * full link.
	 */
	public void setRejectLink(String rejectLink) {
		this.rejectLink = webUrl + "RejectMessage?processID=";
	}
	
	
    public boolean isSearchPressed() {
        return searchPressed;
    }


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
    	if (selectedRows != null)
        log.debug(">>> getting selected rows: " + selectedRows.length);
        return selectedRows;
    }
    
    public void setSelectedRows(SubmittedData[] selectedRows) {
        // Logging reads the array length, so a null argument throws here.
        log.debug(">>> setting selected rows: " + selectedRows.length);
    	this.selectedRows = selectedRows;
        log.debug(">>> selected rows: " + this.selectedRows.length);
    }

    public String getErrorMessage() {
        // Holds the text set by addTrackingNumberAndNotes when a save fails, and null after a
        // successful save.
        log.debug("error= " + errorMessage);
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }


	public List<SubmittedData> getAppList() {
		return appList;
	}


	public void setAppList(List<SubmittedData> appList) {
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


	/**
	 * Setting the ID also loads the form fields from map; an ID not in map leaves the previous
	 * tracking number, notes and flag unchanged.
	 */
	public void setTmpProcessId(String tmpProcessId) {
		this.tmpProcessId = tmpProcessId;
		log.debug("set tmpProcessId: " + this.tmpProcessId);
		AgencyTrackingNumberNotes info = new AgencyTrackingNumberNotes();
		info = map.get(tmpProcessId);
		if (info == null)
			return;
		agencyTrackingNumber = info.getAgencyTrackingNumber();
		
		// isBlank treats null, empty and whitespace-only values alike, so "  " counts as not
		// assigned.
		if (StringUtils.isBlank(agencyTrackingNumber))
			trackingNumberAssigned = false;
		else
			trackingNumberAssigned = true;
		agencyNotes = info.getAgencyNotes();
	}


	public boolean isTrackingNumberAssigned() {
		return trackingNumberAssigned;
	}


	public void setTrackingNumberAssigned(boolean trackingNumberAssigned) {
		this.trackingNumberAssigned = trackingNumberAssigned;
	}


	public boolean isLinkShow() {
		return linkShow;
	}


	public void setLinkShow(boolean linkShow) {
		this.linkShow = linkShow;
	}

}
