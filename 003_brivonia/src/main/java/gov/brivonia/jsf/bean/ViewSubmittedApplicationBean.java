/*
 * Backs a JSF page that lists an agency's submitted grant applications, searches and sorts them,
 * lets the user tick rows, and streams the ticked rows back as one zip. The constructor reads the
 * agency from the session and fills fieldNames, which maps on-screen labels to column names and
 * order keywords. initSearch queries the service through dataFromDataBase, wraps each record in a
 * SubmittedData row with a link, and stores the rows in filterModel. Sorting is one-shot:
 * initHeaderSort or initSearch raises sortByHeader, and the next getData or
 * getRowsSelectedForUpload sorts the wrapped list in place and then clears the flag. initDownload
 * copies the marked rows into selectedModel, and download turns that model into process ids for
 * the zip packager.
 */
package gov.brivonia.jsf.bean;

import gov.brivonia.business.interfaces.GrantApplicationService;
import gov.brivonia.business.util.SystemConfiguration;
import gov.brivonia.jsf.viewHelper.objects.SubmittedData;
import gov.brivonia.server.GGZipApplicationPackager;
import gov.brivonia.server.GGZipApplicationPackager_2006;
import gov.brivonia.server.valueObject.TSubmittedApplication;
import gov.brivonia.service.SpringServiceLocator;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.faces.FacesException;
import javax.faces.application.Application;
import javax.faces.application.ViewHandler;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.model.DataModel;
import javax.faces.model.ListDataModel;
import javax.faces.model.SelectItem;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.myfaces.custom.datascroller.HtmlDataScroller;

public class ViewSubmittedApplicationBean  implements Serializable {
	private static final Logger log = Logger.getLogger(ViewSubmittedApplicationBean.class.getName());
	private String agency;	
    /**
     * Holds a label, not a keyword. It is translated to "asc" or "desc" through fieldNames, and
     * initSearch also compares it to "Ascending" to set ascending.
     */
    private String orderBy = "Ascending";
    private String searchBy;
    private String sortBy;
    private String webUrl;
    private String rejectLink;
    /**
     * beginRow and lastRow are the 1-based bounds of the page being shown. getRecordCountInfo sets
     * them and checkAll reads them, so checkAll only ticks the visible page if the count text was
     * rendered first.
     */
    private int beginRow;
    private int lastRow;
    /**
     * sort and ascending drive the in-memory sortData. They are kept apart from sortBy and
     * orderBy, which drive the database query.
     */
    private String sort;
    private boolean ascending;
	private String imageUrl;
	private boolean tableNotEmpty = false;
    protected boolean sortByHeader = false;
    private boolean displaySearchNav = false;
    private boolean displaySelectedNav = false;
    private boolean searchPressed = false;
    private String searchByValue = null;
    /**
     * Its wrapped data is always an ArrayList of SubmittedData. Several methods cast it to that
     * type and sort or mark it in place.
     */
    protected DataModel filterModel = null;
    private DataModel selectedModel = null;
    private String selectedCount = null;
    /**
     * Keyed by the labels in the item arrays below, so a label that is renamed there must be
     * renamed here too. Both date labels map to the same column.
     */
    protected Map fieldNames = new HashMap();
    private static SelectItem[] orderItems = {new SelectItem("Ascending"),
    										  new SelectItem("Descending")
    										  };
    /**
     * Choices for the search field. Each label must be a key in fieldNames, or dataFromDataBase
     * finds no column for it.
     */
    private static SelectItem[] searchByItems = {new SelectItem("CFDA"),
                                                 new SelectItem("Opportunity Number"),
                                                 new SelectItem("Comp. Id"),
                                                 new SelectItem("Grants.gov #"),
                                                 new SelectItem("Date Rcvd: MM-DD-YYYY"),
                                                 new SelectItem("Status"),
                                                 new SelectItem("Agency Tracking #")
                                                 };
    /**
     * Choices for the sort field. These labels are also the names that the comparator in sortData
     * tests for.
     */
    private static SelectItem[] sortByItems = {new SelectItem("Grants.gov #"),
                                                new SelectItem("CFDA"),
                                                new SelectItem("Opportunity Number"),
                                                new SelectItem("Comp. Id"),
                                                new SelectItem("Date/Time Received"),
                                                new SelectItem("Status"),
                                                new SelectItem("Agency Tracking #")
                                                };
    
	
    private ArrayList dataFromDataBase() {
		// source of data!
		ArrayList data = new ArrayList();
		GrantApplicationService service = (GrantApplicationService)
			SpringServiceLocator.get("grantApplicationService");

		// Turns the chosen label into its column name through fieldNames.
		String searchByColumn = (String)fieldNames.get(getSearchBy());
		String searchValue = getSearchByValue();
        
        // With an empty or null search value, the query falls through to the unfiltered list for
        // the agency.
        if (searchValue != null && searchValue.length() != 0) {
            // Date searches compare whole days. The first eight characters of the stored value are
            // read as yyyymmdd, and the user text is read as mm-dd-yyyy. Single quotes are doubled
            // because the value is placed inside a quoted SQL literal.
            if (searchByColumn.equals("dateReceived")) {
                searchByColumn = new StringBuffer().append("to_date(substr(TS.").append(searchByColumn).append(",0,8),'yyyymmdd')").toString();
                searchValue = new StringBuffer().append("to_date('").append(searchValue.replace("'", "''")).append("','mm-dd-yyyy')").toString();
            } else {
                // Other columns are matched case-insensitively. Both the column and the value are
                // lower-cased, and the user's ? and * become the SQL LIKE wildcards _ and %. For
                // example, "Ab*c?" turns into "ab%c_", and then into "ab%c_%" once the trailing %
                // below is added.
                searchByColumn = new StringBuffer().append("lower(TS.").append(searchByColumn).append(")").toString();
                searchValue = searchValue.toLowerCase();
                // translate user wildcards into SQL LIKE wildcards
                if (searchValue.indexOf('?') >= 0)
                    searchValue = searchValue.replace('?', '_');
                if (searchValue.indexOf('*') >= 0)
                    searchValue = searchValue.replace('*', '%');
                // Adds a trailing %, so plain text such as "abc" becomes "abc%" and matches as a
                // prefix.
                if (!searchValue.endsWith("*"))
                    searchValue = new StringBuffer().append(searchValue).append("%").toString();
            }
            
            // The service receives the agency and the prepared value as positional parameters. The
            // sort column and the order keyword come from fieldNames; a label with no entry there
            // gives null.
            String[] params = new String[2];
            params[0] = agency;
            params[1] = searchValue;
            
            data.addAll(service.getSubmittedApplicationbyCriteriaByAgency(params, searchByColumn, (String)fieldNames.get(getSortBy()), (String)fieldNames.get(getOrderBy())));
            
        } else {
            data.addAll(service.getAllSubmittedApplicationByAgency(agency, (String)fieldNames.get(getSortBy()), (String)fieldNames.get(getOrderBy())));
        }
		return data;
	}

    /**
     * Wraps each record in a SubmittedData row. Its link is rejectLink followed by the process id
     * and the 2006 flag. For id X with the flag true, that gives webUrl +
     * "RejectMessage?processID=X&is2006=true".
     */
    private ArrayList listSubmittedData(ArrayList dataFromDataBase) {
		ArrayList data = new ArrayList();
		
		Iterator iterator = dataFromDataBase.iterator();
		while (iterator.hasNext()) {
			SubmittedData row = new SubmittedData();
			row.setSubmittedDataRec((TSubmittedApplication) iterator.next());
			row.setNeededALink(row.getSubmittedDataRec());
                row.setLinkURL( new StringBuffer().append(getRejectLink()).append(row.getSubmittedDataRec().getProcessID()).append("&is2006=").append(row.getSubmittedDataRec().is2006()).toString()  );
			data.add(row);           
		}
		return data;
	}
    
	/**
	 * Scans the whole filtered list, not just the current page, so ticks on other pages are kept.
	 */
	private ArrayList getSelectedForUpload() {
		ArrayList currentRows = (ArrayList)filterModel.getWrappedData();
		ArrayList selectedRows = new ArrayList();
		
		Iterator iterator = currentRows.iterator();
		while (iterator.hasNext()) {
			SubmittedData row = (SubmittedData) iterator.next();
			if (row.isMarkedForDownLoad()) {
				selectedRows.add(row);
			}
		}
		
		return selectedRows;
	}
    
    protected void checkSearchItems() {
        int count = filterModel.getRowCount();
        
        log.debug("search count=" + count);
        // 50 rows is the page size that getRecordCountInfo also assumes. The scroller is shown
        // only when there is more than one page.
        if(count > 50) {
            displaySearchNav = true;
        } else {
            displaySearchNav = false;
        }
        
        if(count > 0) {
            tableNotEmpty = true;
        } else {
            tableNotEmpty = false;
        }
    }
    
    private void checkSelectedItems() {
        int count = selectedModel.getRowCount();
        
        log.debug("selected count=" + count);
        if(count > 50) {
            displaySelectedNav = true;
        } else {
            displaySelectedNav = false;
        }
        log.debug("display selected nav=" + displaySelectedNav);
    }
    
	/**
	 * Each entry has the form "<processID>|<true or false>". It carries the 2006 flag to the
	 * packager with the id.
	 */
	private Vector getProcessIds() {
		ArrayList currentRows = (ArrayList)selectedModel.getWrappedData();
		
		Vector processIds = new Vector();
		
		Iterator iterator = currentRows.iterator();
		
		while (iterator.hasNext()) {
			SubmittedData row = (SubmittedData) iterator.next();
            StringBuffer processidwithflag = new StringBuffer();
            processidwithflag.append(row.getSubmittedDataRec().getProcessID());
            processidwithflag.append("|");
            processidwithflag.append(row.getSubmittedDataRec().is2006());

			if (processidwithflag.length() > 0) processIds.add(processidwithflag.toString());
		}
		return processIds;
	}

    private void execDownload(HttpServletResponse response, InputStream istream, String fileName, String mimeType, int size)
    throws IOException {
        byte[] workBuffer = new byte[4096];

        // The no-store header and an Expires date set in the past stop clients and proxies from
        // caching the zip. Content-Disposition inline offers the generated file name.
        response.setHeader("Cache-Control", "no-store");
        response.setDateHeader("Expires", 0);  // prevents caching
        response.setContentType(mimeType);
        response.setHeader("Content-Disposition", new StringBuffer().append("inline; filename=\"").append(fileName).append("\"").toString() );
        response.setHeader("connection", "Keep-Alive");
        response.setContentLength(size);

        int len = 0;
        ServletOutputStream outStream = response.getOutputStream();
        BufferedInputStream bufferedIn = new BufferedInputStream(istream);
        int bytesRead;
        // Copies the stream in 4096-byte blocks until read returns -1. The response stream is then
        // flushed and closed, so nothing else can be written to it.
        while ((bytesRead = bufferedIn.read(workBuffer)) != -1) {
            len += bytesRead;
            outStream.write(workBuffer, 0, bytesRead);
        } 
        outStream.flush();
        outStream.close();
    }
    
    /**
     * Builds text such as "Displaying Records: 51 - 100 of 130". It returns an empty string when
     * the list is empty.
     */
    public String getRecordCountInfo() {
        ArrayList currentRows = (ArrayList)filterModel.getWrappedData();
        StringBuffer msg = new StringBuffer("");
        if (currentRows.size() > 0) {
            msg.append("Displaying Records: ");
            beginRow = 0;
            lastRow = 0;
            int num = currentRows.size();
            FacesContext context = FacesContext.getCurrentInstance();
            // Looks up the data scroller by its full client id. If it is missing or has no rows,
            // both bounds stay 0 and the text reads "0 - 0 of n".
            HtmlDataScroller scroller = (HtmlDataScroller) context.getViewRoot().findComponent("form_1111:scroll_1");
            if (scroller != null && scroller.getRowCount() > 0) {
                // The first row index starts at 0, so first row 50 shows as 51. On the last page,
                // lastRow is the list size. Otherwise it is page index times 50, so page 2 of 3
                // gives 100.
                beginRow = scroller.getFirstRow() + 1;
                if (scroller.getPageCount() == scroller.getPageIndex()) {
                    lastRow = currentRows.size();
                } else {
                    lastRow = scroller.getPageIndex() * 50;
                }
            }
            msg.append(beginRow ).append( " - " ).append( lastRow ).append( " of ").append( num );
        }
        return msg.toString();
    }
    
    /**
     * Ticks only the rows whose 1-based position lies between beginRow and lastRow. If both are 0,
     * the first row already fails cnt > lastRow, the loop breaks, and nothing is ticked.
     */
    public String checkAll() {
        ArrayList currentRows = (ArrayList)filterModel.getWrappedData();
        int cnt = 1;
        Iterator iterator = currentRows.iterator();
        while (iterator.hasNext()) {
            SubmittedData row = (SubmittedData) iterator.next();
            if (cnt >= beginRow) {
                if (cnt > lastRow) {
                    break;
                }
                row.setMarkedForDownLoad(true);
            }    
            cnt++; 
        }
        filterModel.setWrappedData(currentRows);
        return "";
    }
    
    /**
     * Unlike checkAll, this clears the ticks on every page.
     */
    public String clearAll() {
        ArrayList currentRows = (ArrayList)filterModel.getWrappedData();
        
        Iterator iterator = currentRows.iterator();
        while (iterator.hasNext()) {
            SubmittedData row = (SubmittedData) iterator.next();            
            row.setMarkedForDownLoad(false);            
        }
        filterModel.setWrappedData(currentRows);
        return "";
    }
    
    /**
     * The count is worked out from the row flags each time, not from the selectedCount field.
     */
    public String getSelectedCount() {
        ArrayList currentRows = (ArrayList)filterModel.getWrappedData();
        int count=0;
        Iterator iterator = currentRows.iterator();
        while (iterator.hasNext()) {
            SubmittedData row = (SubmittedData) iterator.next();            
            if (row.isMarkedForDownLoad()){
                count++;
            }    
        }
        return String.valueOf(count);
    }
    
    public void setSelectedCount(String selectedCount){
        log.debug("Setting selectedCount=" + selectedCount);
        this.selectedCount=selectedCount;
    }
    
    public String getWebUrl(){
        return webUrl;
    }
    
    public void setWebUrl(String webUrl){
        this.webUrl=webUrl;
    }
    
    public String getRejectLink(){
        return rejectLink;
    }
    
    public void setRejectLink(String rejectLink){
        this.rejectLink= rejectLink;
    }
    
	/**
	 * Runs when JSF creates the bean. It expects a current FacesContext and the currentAgency
	 * attribute in the session. The model starts out as an empty list, so the table is empty until
	 * a search runs.
	 */
	public ViewSubmittedApplicationBean() {
        log.debug("In constructor");
        
        SystemConfiguration config =
                (SystemConfiguration) SpringServiceLocator.get("systemConfig");
        webUrl = config.getWebUrl();
        rejectLink = new StringBuffer().append(webUrl).append("RejectMessage?processID=").toString();
		
		// get agency from session
		HttpSession session = (HttpSession)
			FacesContext.getCurrentInstance().getExternalContext().getSession(false);

		agency = (String) session.getAttribute("currentAgency");
        ArrayList aList = new ArrayList();
		DataModel model = new ListDataModel(listSubmittedData(aList));
        filterModel = model;
		imageUrl = new StringBuffer().append(webUrl).append("images/exportToExcel.gif").toString();
        fieldNames.put("CFDA", "cfdaNumber");
        fieldNames.put("Opportunity Number", "fundOppNumber");
        fieldNames.put("Comp. Id", "competitionID");
        fieldNames.put("Grants.gov #", "processID");
        fieldNames.put("Date Rcvd: MM-DD-YYYY", "dateReceived");
        fieldNames.put("Status", "status");
        fieldNames.put("Agency Tracking #", "agencyTrackingNumber");
        fieldNames.put("Ascending", "asc");
        fieldNames.put("Descending", "desc");
        fieldNames.put("Date/Time Received", "dateReceived");
    }

    /**
     * On a pending header sort, the filtered rows are reordered in place before the table reads
     * them. sortData clears the flag, so the next render does not sort again.
     */
    public DataModel getData() {
        log.debug("Getting data");
        
        if (sortByHeader) {
            sortData(getSort(), isAscending(), false);
        }
        
        return filterModel;
    }

    /**
     * Takes a snapshot of the ticked rows into selectedModel and returns the navigation outcome
     * for the selection page. Later ticks or unticks do not change the snapshot.
     */
    public String initDownload() {
        log.debug("Initializing selectedModel");
        DataModel dataModel = new ListDataModel(getSelectedForUpload());
        selectedModel = dataModel;
        checkSelectedItems();
        return "selectApplications";
    }
    
    public void initHeaderSort() {
        sortByHeader = true;
    }
    
    /**
     * Copies the query's sort field and order into sort and ascending, so the in-memory sort
     * agrees with the database order. Setting searchPressed around loadData is what makes loadData
     * query. refresh then resets the view's component state, such as the scroller page.
     */
    public void initSearch() {
        log.debug("Initializing search");
        searchPressed = true;
        setSort(sortBy);
        if (orderBy.equalsIgnoreCase("Ascending")) {
            setAscending(true);
        }else {
            setAscending(false);
        }
        sortByHeader = true;
        loadData();
        refresh();
        searchPressed = false;
    }

    /**
     * Re-queries only while searchPressed is true. Otherwise it returns the rows that are already
     * loaded.
     */
    public DataModel loadData() {
        log.debug("Loading data");
        
        if(isSearchPressed()) {
            DataModel model = new ListDataModel(listSubmittedData(dataFromDataBase()));
            filterModel = model;
            checkSearchItems();
            return filterModel;
        } else {
            return filterModel;
        }
    }

    public DataModel getRowsSelectedForUpload() {
        if (sortByHeader) {
            sortData(getSort(), isAscending(), true);
        }
        return selectedModel;
    }
    
    protected boolean isDefaultAscending(String sortColumn) {
        return true;
    }
    
    /**
     * Compares two amounts as numbers. A missing or non-numeric amount sorts first when ascending
     * and last when descending, as a null does in the comparators.
     */
    protected static int compareAmounts(String first, String second, boolean asc) {
        return compareNullable(toAmount(first), toAmount(second), asc);
    }

    /**
     * Nulls sort first when ascending and last when descending; two nulls compare equal.
     */
    protected static int compareNullable(Comparable a, Comparable b, boolean asc) {
        if (a == null && b == null)
            return 0;
        if (a == null)
            return asc ? -1 : 1;
        if (b == null)
            return asc ? 1 : -1;
        return asc ? a.compareTo(b) : b.compareTo(a);
    }

    /**
     * Trims before parsing, so " 12.50 " gives 12.50. Text that is not a number, such as "n/a",
     * gives null, and it is then sorted like a missing value.
     */
    private static BigDecimal toAmount(String s) {
        try {
            return s == null ? null : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Builds a comparator that picks two string fields by the column label and compares them
     * through compareNullable. The comparison is lexicographic, so "10" sorts before "9". A null
     * or unknown label compares every pair as equal, which leaves the order unchanged.
     */
    protected void sortData(String column, boolean asc, boolean displaySelected) {
        
        sortByHeader = false;
        
        Comparator comparator = new Comparator() {

            private int returnorder(String first, String second) {
                return compareNullable(first, second, asc);
            }
            
            public int compare(Object o1, Object o2) {

                SubmittedData r1 = (SubmittedData)o1;
                SubmittedData r2 = (SubmittedData)o2;
                String first = null;
                String second = null;
               
                if (column == null) {
                    return 0; 
                } else if (column.equals("Grants.gov #")) {
                    first = r1.getSubmittedDataRec().getProcessID();
                    second = r2.getSubmittedDataRec().getProcessID();
                    
                    return returnorder(first, second);  
                    
                } else if (column.equals("CFDA")) {
                    first = r1.getSubmittedDataRec().getCfdaNumber();
                    second = r2.getSubmittedDataRec().getCfdaNumber();
                    
                    return returnorder(first, second);  
                    
                } else if (column.equals("Opportunity Number")) {
                    first = r1.getSubmittedDataRec().getFundOppNumber();
                    second = r2.getSubmittedDataRec().getFundOppNumber();
                    
                    return returnorder(first, second);  
                    
                } else if (column.equals("Comp. Id")) {
                    first = r1.getSubmittedDataRec().getCompetitionID();
                    second = r2.getSubmittedDataRec().getCompetitionID();
                    
                    return returnorder(first, second); 
                    
                } else if (column.equals("Date/Time Received")) {
                    first = r1.getSubmittedDataRec().getDateReceived();
                    second = r2.getSubmittedDataRec().getDateReceived();
                    
                    return returnorder(first, second); 
                    
                } else if (column.equals("Status")) {
                    first = r1.getSubmittedDataRec().getStatus();
                    second = r2.getSubmittedDataRec().getStatus();
                    
                    return returnorder(first, second); 
                    
                } else if (column.equals("Agency Tracking #")) {
                    first = r1.getSubmittedDataRec().getAgencyTrackingNumber();
                    second = r2.getSubmittedDataRec().getAgencyTrackingNumber();
                    
                    return returnorder(first, second); 
                    
                } else {
                    return 0;
                }                      
            }
        };        
        
        // Sorts the list the model wraps in place, so the model shows the new order without being
        // wrapped again.
        if (!displaySelected) {
            Collections.sort((ArrayList)filterModel.getWrappedData(), comparator);
        }else{
            Collections.sort((ArrayList)selectedModel.getWrappedData(), comparator);
        }
    }
    
	/**
	 * The zip name is the agency followed by a yyyyMMddHHmmss timestamp and ".zip". With no rows
	 * selected, nothing is streamed and the page renders as usual.
	 */
	public String download() {
		
        Date date = new Date();
		SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmmss");
        String zipDate = new StringBuffer().append(agency).append(formater.format(date)).append(".zip").toString();
		
		FacesContext ctx = FacesContext.getCurrentInstance();
		HttpServletResponse response = (HttpServletResponse)ctx.getExternalContext().getResponse();
        
        GGZipApplicationPackager zap = new GGZipApplicationPackager_2006();
        Vector processIds = getProcessIds();

		if (processIds.size() > 0) {	
			StringBuffer sizeText = new StringBuffer();
			
			// The packager writes the zip's byte length as text into sizeText. That text is parsed
			// to set Content-Length.
			InputStream zipStream = zap.zipAppPackages(processIds, agency,sizeText);
			
			try {
				String mimeType = "application/x-zip-compressed";
				
				execDownload(response, zipStream, zipDate, mimeType, new Integer(sizeText.toString()).intValue());
				// the zip is the whole response: the page is not rendered after it
				ctx.responseComplete();
			} catch (IOException e) {
				throw new FacesException(e);
			} finally {
				// Closing the zip stream in finally runs whether or not the copy failed. A failure
				// to close is also raised as a FacesException.
				try {
					zipStream.close();
				} catch (IOException e) {
					throw new FacesException(e);
				}	
			}
		}
		return "";
	}

    public boolean isSearchPressed() {
        return searchPressed;
    }

    public void setSearchPressed(boolean searchPressed) {
        this.searchPressed=searchPressed;
    }
    
    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy=orderBy;
    }
    
    public String getSearchBy() {
        return searchBy;
    }

    public void setSearchBy(String searchBy) {
        this.searchBy=searchBy;
    }
    
    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy=sortBy;
    }

    public String getSearchByValue() {
        return searchByValue;
    }

    public void setSearchByValue(String searchByValue) {
        this.searchByValue = searchByValue;
    }
    
    public SelectItem[] getOrderItems() {
        return orderItems;
    }

    public SelectItem[] getSearchByItems() {
        return searchByItems;
    }

    public SelectItem[] getSortByItems() {
        return sortByItems;
    }

    /**
     * Replaces the view root with a freshly created view of the same id. Component state from the
     * old tree, such as the scroller position or submitted values, is dropped before the next
     * render.
     */
    public void refresh() {
        FacesContext context = FacesContext.getCurrentInstance();
        Application application = context.getApplication();
        ViewHandler viewHandler = application.getViewHandler();
        UIViewRoot viewRoot = viewHandler.createView(context, context.getViewRoot().getViewId());
        context.setViewRoot(viewRoot);
    }
       
    public boolean isTableNotEmpty() {
        return tableNotEmpty;
    }

    public void setTableNotEmpty(boolean isTableNotEmpty) {
        this.tableNotEmpty = isTableNotEmpty;
    }

    public boolean isDisplaySearchNav() {
        return displaySearchNav;
    }

    public void setDisplaySearchNav(boolean displaySearchNav) {
        this.displaySearchNav = displaySearchNav;
    }

    public boolean isDisplaySelectedNav() {
        return displaySelectedNav;
    }

    public void setDisplaySelectedNav(boolean displaySelectedNav) {
        this.displaySelectedNav = displaySelectedNav;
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

}
