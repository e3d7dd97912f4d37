package gov.brivonia.jsf.bean;

import gov.brivonia.business.reject.TerrorLog;
import gov.brivonia.business.reject.TerrorLogDAO;
import gov.brivonia.business.util.SystemConfiguration;
import gov.brivonia.commons.dao.LikeClause;
import gov.brivonia.commons.s2s.util.StringUtils;
import gov.brivonia.service.SpringServiceLocator;
import gov.brivonia.jsf.viewHelper.objects.AgencyTrackingNumberNotes;
import gov.brivonia.jsf.viewHelper.objects.SubmittedData;
import gov.brivonia.server.GGZipApplicationPackager;
import gov.brivonia.server.valueObject.TSubmittedApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.faces.FacesException;
import javax.faces.application.Application;
import javax.faces.application.ViewHandler;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.model.DataModel;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

/**
 * Searches and downloads the submitted applications of the current agency.
 */
public class ViewSubmittedApplicationBean extends SearchBean<TSubmittedApplication>
        implements Serializable {
    /** Version number for Serialization sub-system */
    private static final long serialVersionUID = 9L;

    /**
     * Transient and static, so the logger is never part of the serialized bean state.
     */
    private static final transient Logger log = Logger.getLogger(ViewSubmittedApplicationBean.class.getName());

    // Data Members
    private List<SubmittedData> appList = new ArrayList<SubmittedData>();

    private String errogMsgProcessid;
    private String agencyId;
    private String webUrl;
    private String rejectLink;
    private SubmittedData[] selectedRows;

    // sort by and ascending data members
    private String sort;
    private boolean ascending;

    private String imageUrl;

    private boolean searchPressed = false;

    protected DataModel filterModel;

    private HashMap<String, AgencyTrackingNumberNotes> map = new HashMap<String, AgencyTrackingNumberNotes>();

    private List<TerrorLog>rejectionMessagesList;
    private String errorMessage;
    private String agencyTrackingNumber;
    private String agencyNotes;

    protected Map<String, String> fieldNames = new HashMap<String, String>();
    private static final String DB_DATE_FORMAT = "yyyyMMddHHmmss";

    /** Name of the key used in the search field array to hold the date received range */
    public static final String RECEIVED_DATE_KEY = "dateReceived";
    /** Name of the key used in the search field array to hold the process ID */
    public static final String PROCESS_ID_KEY = "processID";

    /** Search field names */
    private static SelectItem[] searchByItems = {
        new SelectItem("all", "All"),
        new SelectItem("cfdaNumber", "CFDA"),
        new SelectItem("fundOppNumber", "Opportunity Number"),
        new SelectItem("competitionID", "Comp. Id"),
        new SelectItem("processID", "Grants.gov #"),
        new SelectItem("dateReceived", "Date Received"),
        new SelectItem("legalBusinessName", "Legal Business Name"),
        new SelectItem("orgDuns", "DUNS"),
        new SelectItem("aorName", "AOR Name"),
        new SelectItem("status", "Status"),
        new SelectItem("agencyTrackingNumber", "Agency Tracking #")
    };


    private static SelectItem[] sortByItems =
            {
            new SelectItem("processID", "Grants.gov #"),
            new SelectItem("cfdaNumber", "CFDA"),
            new SelectItem("fundOppNumber", "Opportunity Number"),
            new SelectItem("competitionID", "Comp. Id"),
            new SelectItem("dateReceived", "Date/Time Received"),
            new SelectItem("legalBusinessName", "Legal Business Name"),
            new SelectItem("orgDuns", "DUNS"),
            new SelectItem("aorName", "AOR Name"),
            new SelectItem("status", "Status"),
            new SelectItem("agencyTrackingNumber", "Agency Tracking #")
    };

    /**
     * Constructor
     */
    public ViewSubmittedApplicationBean() {
        // Built once per bean: the web URL, reject link and agency id are fixed here, and the
        // agency id comes from the "currentAgency" session attribute.
        super("gov.brivonia.jsf.messages");
        webUrl = ((SystemConfiguration) SpringServiceLocator.get("systemConfig")).getWebUrl();
        rejectLink = webUrl + "RejectMessage?processID=";
        agencyId = (String) super.getSession().getAttribute("currentAgency");
        log.debug("Agency ID from session: " + agencyId);

        imageUrl = webUrl + "images/exportToExcel.gif";
        super.addSearchForNullField("cfdaNumber");
        super.addSearchForNullField("competitionID");
        super.addSearchByDateRangeField("dateReceived");
        // Date fields are sent to the database as 14 digits in yyyyMMddHHmmss order.
        dbDateFormat = DB_DATE_FORMAT;
    }


    @Override
    public void search() {
        super.initSearch();

        log.debug("Create LikeClause for agencyId: " + agencyId);
        // Every search is limited to the agency read from the session at construction; initSearch
        // must run before this clause is added so the clause applies to the search that follows.
        LikeClause clause = new LikeClause("agencyID", agencyId);
        super.addSearchClause(clause);

        super.search();

        // The map of tracking numbers and notes is filled here and only ever added to, so entries
        // from earlier searches stay; a repeated process id overwrites its earlier entry.
        appList = getSubmittedDataList(super.getSearchResultList());

        // set AED current page to 1
        super.setResetPaginator(true);
    }

    public String initDownload() {
        super.clearMessages();
        super.setResetPaginator(false);
        log.debug("Initializing selectedModel");

        // Navigates to the download page only when at least one row is selected; otherwise it
        // stays on this view with an error message.
        if (selectedRows.length > 0) {
            return "downloadApplications";
        } else {
            super.addMessage("error_noRowsSelected", super.getMsgResources().getText("error_noRowsSelected"));
            return "viewSubmittedApplication";
        }
    }

    /**
     * Handle download user action ...
     */
    public StreamedContent getZipFile() {
        log.info("Get download zip");
        // The paginator is reset before the zip is built.
        super.setResetPaginator(true);

        return prepDownload();
    }


    public StreamedContent prepDownload() {
        log.info("Prepare download zip");
        DefaultStreamedContent content = null;

        Date date = new Date();
        // The zip file name is the agency id, then this timestamp, then ".zip".
        SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmmss");
        String zipDate = agencyId + formater.format(date) + ".zip";

        FacesContext ctx = FacesContext.getCurrentInstance();
        HttpServletResponse response = (HttpServletResponse) ctx.getExternalContext().getResponse();

        GGZipApplicationPackager zap = new GGZipApplicationPackager();
        Vector vwi = getProcessIds();

        // Only build a zip when process ids were selected
        if (vwi.size() > 0) {
            InputStream zipFileIS = null;
            try {
                StringBuffer size = new StringBuffer();
                zipFileIS = zap.zipAppPackages(vwi, agencyId, size);
                String mimeType = "application/x-zip-compressed";
                // available() only reports the bytes readable without blocking, so the logged
                // figure need not be the full zip size.
                log.debug("set zip file: " + zipFileIS.available());
                // Create a default streamed content to return
                content = new DefaultStreamedContent(zipFileIS, mimeType, zipDate);
            } catch (IOException e) {
                // IOException is checked, so it is wrapped in the unchecked FacesException to
                // reach the JSF error handling.
                throw new FacesException(e);
            }
        }

        log.info("Returning download zip");
        return content;
    }


    /**
     * Refresh the current page.
     */
    public void refresh() {
        // refresh the view
        Application application = getContext().getApplication();
        ViewHandler viewHandler = application.getViewHandler();
        // A fresh view for the same view id replaces the current root, discarding component state
        // such as entered values.
        UIViewRoot viewRoot =  viewHandler.createView(getContext(), getContext().getViewRoot().getViewId());
        getContext().setViewRoot(viewRoot);
    } // end of refresh method


    /**
     * @return Number of rows selected in the view.
     */
    @Override
    public int getSelectedCount() {
        log.debug("selected rows: " + selectedRows);
        // A null selection is replaced by an empty array, so the count is 0 and later reads of
        // selectedRows see an array.
        if (selectedRows == null)
            selectedRows = new SubmittedData[0];
        return selectedRows.length;
    }

    /**
     * Wrap each submitted application in a SubmittedData row and record its
     * agency tracking number and notes by process id.
     * @param submittedAppList
     */
    private List<SubmittedData> getSubmittedDataList(List<TSubmittedApplication> submittedAppList) {
        List<SubmittedData> dataList = new ArrayList<SubmittedData>();
        SubmittedData data = null;
        for (TSubmittedApplication app : submittedAppList) {
            data = new SubmittedData();
            data.setSubmittedDataRec(app);
            data.setNeededALink(data.getSubmittedDataRec());
            // set GG link url
            data.setLinkURL(getRejectLink() + data.getSubmittedDataRec().getProcessID());
            dataList.add(data);

            // A null tracking number or note counts as empty, so the view link appears only when
            // at least one of them has text.
            if (StringUtils.setEmptyStrIfNull(data.getSubmittedDataRec().getAgencyTrackingNumber()).length() != 0 ||
                    StringUtils.setEmptyStrIfNull(data.getSubmittedDataRec().getAgencyNotes()).length() != 0) {
                data.setAgencyTrackingViewLink(data.getSubmittedDataRec());
            }

            // place agency actual data into map to pass along to the excel preprocess page
            AgencyTrackingNumberNotes agencyData = new AgencyTrackingNumberNotes();
            agencyData.setAgencyTrackingNumber(app.getAgencyTrackingNumber());
            agencyData.setAgencyNotes(app.getAgencyNotes());
            map.put(app.getProcessID(), agencyData);
        }
        return dataList;
    }

    /**
     * Loop through the selected rows and place their process ids into a vector
     * @return Vector<String> process ids of the rows selected by the user
     */
    private Vector<String> getProcessIds() {
        List<SubmittedData> currentRows = Arrays.asList(selectedRows);
        Vector<String> vwi = new Vector<String>();
        for (SubmittedData row : currentRows) {
            StringBuffer processidwithflag = new StringBuffer();
            processidwithflag.append(row.getSubmittedDataRec().getProcessID());
            // Rows whose process id is empty are left out, so the vector can be shorter than the
            // selection.
            if (processidwithflag.length() > 0) {
                vwi.add(processidwithflag.toString());
            }
        }
        return vwi;
    }

    /**
     * @param document
     * @see gov.brivonia.jsf.bean.SearchBean#postProcessXLS(Object)
     */
    @Override
    public void postProcessXLS(Object document) {
        // cast the object as an HSSFWorkbook
        HSSFWorkbook wb = (HSSFWorkbook) document;
        HSSFSheet sheet = wb.getSheetAt(0);
        HSSFRow row = null;
        HSSFCell cell = null;
        // The base class writes the sheet first; the column positions below depend on its layout:
        // 3 holds the process id, 8 the status, 9 the last existing header and 10 the added notes
        // column.
        super.postProcessXLS(document);
        HSSFRow header = sheet.getRow(0);
        HSSFCellStyle cellStyle = wb.createCellStyle();
        HSSFFont font = wb.createFont();
        font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);

        cell = header.getCell(9);
        // The same bold style object is shared by both header cells.
        cellStyle.setFont(font);
        cell.setCellStyle(cellStyle);
        cell.setCellValue(new HSSFRichTextString("Agency Tracking Number"));

        cell = header.createCell(10);
        cellStyle.setFont(font);
        cell.setCellStyle(cellStyle);
        cell.setCellValue(new HSSFRichTextString("Agency Notes"));

        // Rows 1 to appList.size() are assumed to hold one application each in appList order,
        // because row 0 is the header; with 3 applications rows 1, 2 and 3 are rewritten.
        for (int i = 1; i <= appList.size(); i++) {
            row = sheet.getRow(i);
            cell = row.getCell(8);
            // preprocess for string replacement
            HSSFRichTextString txt = cell.getRichStringCellValue();
            log.debug("txt: " + txt.toString());
            // The test is greater than 0, so text that begins with "CommandLink" is not replaced;
            // only text with it later on becomes "Rejected with Errors".
            if (txt.getString().indexOf("CommandLink") > 0) {
                log.debug("replacing txt Rejected with Errors");
                cell.setCellValue(new HSSFRichTextString("Rejected with Errors"));
            }


            /* The hashmap stores: KEY=process id, VALUE=tracking number, notes
             * KEY=process id, can be referenced from excel sheet's process id
             * VALUE=tracking number, notes, need to place these into excel sheet
             * map.get(KEY) ==> values
             */
            cell = row.getCell(3);
            txt = cell.getRichStringCellValue();
            log.debug("txt: " + txt.toString());
            // The cell text is used as-is as the map key, so it must match the process id string
            // stored when the search results were wrapped.
            String ProcessID = txt.toString();

            cell = row.getCell(9);
            AgencyTrackingNumberNotes agencyData = new AgencyTrackingNumberNotes();
            agencyData = map.get(ProcessID);
            cell.setCellValue(new HSSFRichTextString(agencyData.getAgencyTrackingNumber()));

            cell = row.createCell(10);
            cell.setCellValue(new HSSFRichTextString(agencyData.getAgencyNotes()));
        }
    }


    /**
     * Load the rejection error messages for the selected process id
     * @return the rejection message outcome
     */
    public String viewRejectionMsgs() {
        log.debug("Begin:rejectionMessages:processID=" + errogMsgProcessid);
        TerrorLogDAO dao = null;
        try {
            log.debug("Loading:TerrorLogDAO");
            dao = (TerrorLogDAO) SpringServiceLocator.get("TerrorLogDAO");
        } catch (Exception e) {
            String errorMsg = "Exception caught loading TerrorLogDAO:\n" + e.getMessage();
            log.error(errorMsg);
        }
        // Rejection messages are looked up by the process id, passed as the tracking number.
        rejectionMessagesList = dao.findByTrackingNum(errogMsgProcessid);
        return "rejectionMessage";
    }

    /**
     * Return to the submitted application view without resetting the paginator
     * @return String
     */
    public String home() {
        // The paginator is not reset, so returning keeps the current page.
        super.setResetPaginator(false);
        return "viewSubmittedApplication";
    }

    /**
     * @return the webUrl
     */
    public String getWebUrl() {
        return webUrl;
    }

    /**
     * @param webUrl the webUrl to set
     */
    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    /**
     * @return the rejectLink
     */
    public String getRejectLink() {
        return rejectLink;
    }

    /**
     * Rebuilds the rejectLink from the webUrl; the argument is ignored.
     * @param rejectLink
     */
    public void setRejectLink(String rejectLink) {
        this.rejectLink = webUrl + "RejectMessage?processID=";
    }

    /**
     * @return the searchPressed
     */
    public boolean isSearchPressed() {
        return searchPressed;
    }

    /**
     * @param searchPressed the searchPressed to set
     */
    public void setSearchPressed(boolean searchPressed) {
        this.searchPressed = searchPressed;
    }

    /**
     * @return the searchByItems
     */
    public SelectItem[] getSearchByItems() {
        return searchByItems;
    }

    /**
     * @return the sortByItems
     */
    public SelectItem[] getSortByItems() {
        return sortByItems;
    }

    /**
     * @return the sort
     */
    public String getSort() {
        return sort;
    }

    /**
     * @param sort the sort to set
     */
    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * @return the ascending
     */
    public boolean isAscending() {
        return ascending;
    }

    /**
     * @param ascending the ascending to set
     */
    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    /**
     * @return the imageUrl
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * @return the selectedRows
     */
    public SubmittedData[] getSelectedRows() {
        if (selectedRows != null) {
            log.debug(">>> getting selected rows: " + selectedRows.length);
        }
        return selectedRows;
    }


    /**
     * @param selectedRows the selectedRows to set
     */
    public void setSelectedRows(SubmittedData[] selectedRows) {
        log.debug(">>> setting selected rows: " + selectedRows.length);
        this.selectedRows = selectedRows;
        log.debug(">>> selected rows: " + this.selectedRows.length);
    }

    /**
     * @return the errogMsgProcessid
     */
    public String getErrogMsgProcessid() {
        return errogMsgProcessid;
    }

    /**
     * @param errogMsgProcessid the errogMsgProcessid to set
     */
    public void setErrogMsgProcessid(String errogMsgProcessid) {
        this.errogMsgProcessid = errogMsgProcessid;
        // The displayed tracking number and notes are taken from the map entry stored for this
        // process id during the last search.
        AgencyTrackingNumberNotes info = new AgencyTrackingNumberNotes();
        info = map.get(errogMsgProcessid);
        setAgencyTrackingNumber(info.getAgencyTrackingNumber());
        setAgencyNotes(info.getAgencyNotes());
    }

    /**
     * @return the rejectionMessagesList
     */
    public List<TerrorLog> getRejectionMessagesList() {
        return rejectionMessagesList;
    }

    /**
     * @param rejectionMessagesList the rejectionMessagesList to set
     */
    public void setRejectionMessagesList(List<TerrorLog> rejectionMessagesList) {
        this.rejectionMessagesList = rejectionMessagesList;
    }

    /**
     * @return the errorMessage
     */
    public String getErrorMessage() {
        log.debug("error= " + errorMessage);
        return errorMessage;
    }

    /**
     * @param errorMessage the errorMessage to set
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * @return the appList
     */
    public List<SubmittedData> getAppList() {
        return appList;
    }

    /**
     * @param appList the appList to set
     */
    public void setAppList(List<SubmittedData> appList) {
        this.appList = appList;
    }

    /**
     * @return the agencyNotes
     */
    public String getAgencyNotes() {
        return agencyNotes;
    }

    /**
     * @param agencyNotes the agencyNotes to set
     */
    public void setAgencyNotes(String agencyNotes) {
        this.agencyNotes = agencyNotes;
    }

    /**
     * @return the agencyTrackingNumber
     */
    public String getAgencyTrackingNumber() {
        return agencyTrackingNumber;
    }

    /**
     * @param agencyTrackingNumber the agencyTrackingNumber to set
     */
    public void setAgencyTrackingNumber(String agencyTrackingNumber) {
        this.agencyTrackingNumber = agencyTrackingNumber;
    }

}
