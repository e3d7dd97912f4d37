package gov.brivonia.jsf.bean;

import gov.brivonia.business.util.SystemConfiguration;
import gov.brivonia.jsf.viewHelper.objects.TemplateData;
import gov.brivonia.server.bo.TemplateFormBean;
import gov.brivonia.server.business.appsys.TemplateManager;
import gov.brivonia.server.valueObject.template.TTemplate;
import gov.brivonia.service.SpringServiceLocator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.faces.FacesException;
import javax.faces.application.Application;
import javax.faces.application.ViewHandler;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.model.DataModel;
import javax.faces.model.ListDataModel;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.myfaces.custom.datascroller.HtmlDataScroller;

/**
 * This class creates or loads template data (a data model)
 * for the manage template page.
 * It searches, sorts and tracks the selected rows of the data table.
 */
public class ManagePackageTemplateBean implements Serializable {
    
    private static final Logger log = Logger.getLogger(ManagePackageTemplateBean.class.getName());
    
    /*
     * Holds the current agency taken from the session.
     */
    private String agency;
    private String orderBy = "Ascending";
    private String searchBy;
    private String sortBy;
    
    private String webUrl;
    
    /*
     * Data members to track beginning and ending rows
     * for the navigation info
     */
    private int beginRow;
    private int lastRow;
    
    /**
     * Some primitive attributes.
     */
    private String sort;
    private boolean ascending;
    
    /**
     * This is the url for the agency's logo.
     * Currently not being used. 
     */
    private String imageUrl;
    
    private boolean tableNotEmpty = false;
    
    /*
     * let the developer manage the data table sorting
     * then the developer knows when it's time to refresh data
     */
    protected boolean sortByHeader = false;
    
    /*
     * These are used to determine which navigation to display
     */
    private boolean displaySearchNav = false;
    private boolean displaySelectedNav = false;
    
    private boolean searchPressed = false;
    
    private String searchByValue = null;
    
    /**
     * Data model for building a list of table information from database
     */
    protected DataModel filterModel = null;
    
    /*
     * Data model for the list of all templates that were rows selected
     */
    private DataModel selectedModel = null;
    
    /*
     * Keep the string for the select count
     */
    private String selectedCount = null;
    
    protected Map fieldNames = new HashMap();
    
    /*
     * These are the three drop-down selection list items
     * for the page.
     * They are hard coded.
     */
    private static SelectItem[] orderItems = { new SelectItem("Ascending"), 
		                                       new SelectItem("Descending") };
    
    private static SelectItem[] searchByItems = { new SelectItem("Template Name"), 
    		                                      new SelectItem("Owning Agency") };
    
    private static SelectItem[] sortByItems = { new SelectItem("Template Name"), 
		                                        new SelectItem("Owning Agency") };
    
    /**
     * Get data for the table.
     * @return ArrayList of templates matching the search
     */
    private ArrayList dataFromDataBase() {
    	
    	// Set up a new ArrayList that holds a list of templates
    	ArrayList data = new ArrayList();
    	
    	// Get a reference to the TemplateManager
    	TemplateManager service = (TemplateManager) SpringServiceLocator.get("templateManager");
    	
    	// Get search variables
    	String searchByColumn = getSearchBy();
    	String searchValue = getSearchByValue();
        
        // Determine when to call which dao method
        if (searchValue != null && searchValue.length() != 0) {
            searchValue = searchValue.toLowerCase();
        
            if ( searchValue.indexOf('?') >= 0 )
        		searchValue = searchValue.replace('?', '_');
           
        	if ( searchValue.indexOf('*') >= 0 )
        		searchValue = searchValue.replace('*', '%');
        
        	if ( !(searchValue.endsWith("*")) )
        		searchValue = searchValue.concat("%");
                
            TTemplate template = new TTemplate();
                    
            //Search By Template Name
            if( searchByColumn.equalsIgnoreCase("Template Name") )
            	data.addAll( service.getTemplateByTemplateName( searchValue, 
            	                                                (String)fieldNames.get(getSortBy()),
            			                                        (String)fieldNames.get(getOrderBy()) ) );
          
            //Search By Owning Agency Name
            if( searchByColumn.equalsIgnoreCase("Owning Agency") )
            	data.addAll( service.getTemplateByOwningAgencyName( searchValue, 
            	                                                    (String)fieldNames.get(getSortBy()),
            			                                            (String)fieldNames.get(getOrderBy()) ) );
            
        } else { 
        	// If nothing was typed in then return all templates
        	
            data.addAll( service.getAllTemplates() );
        
        }
        
    	return data;
    }
    
    
	/**
	 * load data to be displayed on the table;
	 * this may be refactored to be sent the search parameters
	 * @return ArrayList
	 */
    protected ArrayList listSubmittedData(ArrayList dataFromDataBase) {
    
    	ArrayList data = new ArrayList();
        
        for (Iterator i = dataFromDataBase.iterator(); i.hasNext();) {
        	
            TemplateData row = new TemplateData();
            row.setTemplateFormBean( (TemplateFormBean) i.next() );
            data.add(row);
        }
        
        return data;
    }
    
    /** 
     * This method returns the template of the first TemplateData object
     * selected on the jsp, or an empty template if none is selected.
     */
    private TemplateFormBean getSelectedRows() {
    	
        ArrayList currentRows = (ArrayList) filterModel.getWrappedData();
        
        TemplateFormBean selectedRows = new TemplateFormBean();
        
        /*
         * Go through the iterator (current template form bean)
         * then see which one was selected
         * return it 
         */ 
        for (Iterator i = currentRows.iterator(); i.hasNext();) {
            
        	TemplateData row = (TemplateData) i.next();
            
        	// Check the isRowSelected attribute
        	if ( row.isRowSelected() ) {
        		selectedRows = row.getTemplateFormBean();
        		break;
        	}
        }
        
        return selectedRows;
    }
    
    /**
     * This method sets the search navigation flag and the
     * table-not-empty flag from the row count of the data model.
     */
    protected void checkSearchItems() {

    	/*
         * Get the datamodel and get a row count of 
         * what was returned
         */
        int count = filterModel.getRowCount();
        
        log.debug("search count=" + count);
        
        if (count > 50) {
        	displaySearchNav = true;
        } else {
        	displaySearchNav = false;
        }
        
        if (count > 0) {
        	tableNotEmpty = true;
        } else {
        	tableNotEmpty = false;
        }
     }
    
    /** 
     * This stores the selected template in the session
     * and dispatches to the given url
     */
    public void forward_url(String url) {
    	
    	log.debug("Forwardng" + url);
    	
    	FacesContext context = FacesContext.getCurrentInstance();

        HttpSession session = (HttpSession)context.getExternalContext().getSession(false);
        
        session.setAttribute("template", getSelectedRows() );
        
        try {
        	
            context.getExternalContext().dispatch(url);
            
        } catch (Exception e) {
            throw new FacesException(e);
        } finally {
            context.responseComplete();
        }
    }
    
    /** 
     * Create a new package
     */
    public void createTempl() {
    	
    	String url = "FormFamilyListServlet?workaction=create";	
    	System.out.println("Going to " + url);
    	forward_url( url );
    }
    
    /** 
     * Modify an existing template
     */
    public void modTempl() {
    	
    	String url = "TemplateServlet?workaction=edit";
    	forward_url( url );
    }
    
    /** 
     * Delete selected templates
     */
    public void delTempl() {
    	
    	String url = "TemplateServlet?workaction=delete";
    	forward_url( url );
    }
    
    /**
     * This method computes which rows are being displayed on what jsp page
     * then loads that number to be injected into the navigation display
     * @return String
     */
    public String getRecordCountInfo() {
    	
        ArrayList currentRows = (ArrayList) filterModel.getWrappedData();
        StringBuffer msg = new StringBuffer("");
        if (currentRows.size() > 0) {
            msg.append("Displaying Records: ");
            beginRow = 0;
            lastRow = 0;
            int num = currentRows.size();
            
            FacesContext context = FacesContext.getCurrentInstance();
            
            HtmlDataScroller scroller = (HtmlDataScroller)
            	context.getViewRoot().findComponent( "form_manageTemplate:scroll_1" );
            
            if (scroller != null && scroller.getRowCount() > 0) {
                
              	beginRow = scroller.getFirstRow() + 1;
                
                /*
                 * if the page index is also the last page, then take the 
                 * whole currentRows size
                 */
                if( scroller.getPageCount() == scroller.getPageIndex() ) {
                	lastRow = currentRows.size();
                }
                else {
                	lastRow = scroller.getPageIndex() * 50;
                }
            }
            
            msg.append(beginRow).append(" - ").append(lastRow).append(" of ").append(num);
        }
        return msg.toString();
    }
    
    /**
     * Sets the selected count.
     */
    public void setSelectedCount(String selectedCount) {
        
        log.debug("Setting selectedCount=" + selectedCount);
        this.selectedCount = selectedCount;
    }
    
    /**
     * The constructor loads the web url and current agency,
     * sets up an empty table and the field names for doing searches.
     */
    public ManagePackageTemplateBean() {
        
    	log.debug("In constructor");
    	
    	SystemConfiguration sysConfig = (SystemConfiguration) SpringServiceLocator.get("systemConfig");
    	
        this.webUrl = sysConfig.getWebUrl();
        
        HttpSession session = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(false);
        
        this.agency = (String) session.getAttribute("currentAgency");
        
        ArrayList aList =new ArrayList();
        
        ListDataModel model = new ListDataModel(listSubmittedData(aList));
        
        filterModel = model;
        
        //Add these data sorting values to the map for searching the db
        fieldNames.put("Template Name", "templateName");
        fieldNames.put("Owning Agency", "owningAgency");
        
        //For searching the db
        fieldNames.put("Ascending", "asc");
        fieldNames.put("Descending", "desc");
    }
    
    /**
     * get the dataModel for this bean.
     * if sortByHeader is true, then sort the data first
     * @return DataModel
     */
    public DataModel getData() {
    	
    	log.debug("Getting data");
    	
        if( sortByHeader ) {
        	
            sortData( getSort() , isAscending(), false );
        }
        
        return filterModel;
    }
    
    /** 
     * Utility method to set the sortByHeader flag to true,
     * so the data is sorted on the next call to getData.
     */
    public void initHeaderSort() {
    	sortByHeader = true;
    }
    
   /**
    * Reloads search data based on what was in the 
    * search by text field.
    */
    public void initSearch() {
        
    	log.debug("Initializing search");
    	
    	// Set flag that a search has been performed
    	searchPressed = true;
        
        setSort( sortBy );
        
        if( orderBy.equalsIgnoreCase( "Ascending" ) ) {
            setAscending(true);
        }
        else {
            setAscending(false);
        }
        
        sortByHeader = true;
        
        loadData();
        
        refresh();
        
        // Set search perfomed flag back to false
        searchPressed = false;
    }
    
    /**
     * This returns the web url from the system configuration.
     */
    public String getWebUrl() {
    	return webUrl;
    }
    
    public void setWebUrl(String webUrl) {
    	this.webUrl = webUrl;
    }
    
    /**
     * This method reloads the data model from the database
     * when a search has been performed.
     */
    public DataModel loadData() {
    
    	log.debug("Loading data");
    	
        // Go get the data from the database if the search button was hit
        if ( isSearchPressed() ) { 
            ListDataModel model = new ListDataModel(listSubmittedData(dataFromDataBase()));
            filterModel = model;
            checkSearchItems();
            
            return filterModel;

        } else {
            return filterModel;
        }
    }
    
    /**
     * This returns the selected count for the row selected
     * @return String
     */
    public String getSelectedCount() {
        
        final String result;
        
        ArrayList currentRows = (ArrayList) filterModel.getWrappedData();
        
        int count = 0;
        
        for (Iterator i = currentRows.iterator(); i.hasNext();) {
            
            TemplateData row = (TemplateData) i.next();
            
            if (row.isRowSelected()) {
                count++;
            }
        }
        
        result = String.valueOf(count);
        
        return result;
    }
    
    protected boolean isDefaultAscending(String sortColumn) {
        return true;
    }
    
    /**
     *
     * @param column
     * @param asc
     * @param displaySelected
     */
    @SuppressWarnings("unchecked")
    protected void sortData(final String column, final boolean asc, boolean displaySelected) {
        
    	/*
    	 * Once this is run, turn off the flag so that refreshes
    	 * of data will not resort.
    	 */
    	sortByHeader = false;
    	
        Comparator comparator = new Comparator() {
            
            private int returnorder(String x, String y) {
                
                int ret = 0 ;
                if(x==null && y==null) {
                    ret = 0;
                }
                else if(x==null) {
                    ret = asc? -1:1;
                }
                else if(y==null) {
                    ret = asc? 1:-1;
                }
                else {
                    ret = asc? x.compareTo(y) : y.compareTo(x);
                }
                return ret;
            }
            
            /**
             *  @param o1 - TemplateData 1
             *  @param o2 - TemplateData 2
             *  @return
             */
            public int compare(Object o1, Object o2) {
                
                TemplateData r1 = (TemplateData) o1;
                TemplateData r2 = (TemplateData) o2;
                
                if (column == null) {
                    return 0;
                }
                
                if (column.equals( "Template Name" ) ) {
                    String x = r1.getTemplateFormBean().getTemplateName();
                    String y = r2.getTemplateFormBean().getTemplateName();
                    return returnorder(x,y);
                }
                
                else if (column.equals( "Owning Agency" ) ) {
                    String x = r1.getTemplateFormBean().getOwningAgencyName();
                    String y = r2.getTemplateFormBean().getOwningAgencyName();
                    return returnorder(x,y);
                }
                else {
                    return 0;
                }
            }
        };
        
        if(!displaySelected) {
            Collections.sort((ArrayList)(filterModel.getWrappedData()), comparator);
        }
        else {
            Collections.sort((ArrayList)(selectedModel.getWrappedData()), comparator);
        }
    }
    
    
    /**
     * Whether a search has been performed
     * @return boolean
     */
    public boolean isSearchPressed() {
        return searchPressed;
    }
    
    /** 
     * If a search is performed, set this flag
     */
    public void setSearchPressed(boolean searchPressed) {
        this.searchPressed = searchPressed;
    }
    
    // Attribute mapping for the getters and setters
    
    /**
     * Getter for order by
     * @return String
     */
    public String getOrderBy() {
        return orderBy;
    }
    
    public void setOrderBy(String value) {
        orderBy = value;
    }
    
    public String getSearchBy() {
        return searchBy;
    }
    
    public void setSearchBy(String value) {
        searchBy = value;
    }
    
    public String getSortBy() {
        return sortBy;
    }
    
    public void setSortBy(String value) {
        sortBy = value;
    }
    
    public String getSearchByValue() {
        return searchByValue;
    }
    
    public void setSearchByValue(String value) {
        searchByValue = value;
    }
    
    /**
     * Lists of select item arrays
     */
    public SelectItem[] getOrderItems() {
        return orderItems;
    }
    
    public SelectItem[] getSearchByItems(){
        return searchByItems;
    }
    
    public SelectItem[] getSortByItems() {
        return sortByItems;
    }
    
    /**
     * Refresh page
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
    
    /*
     * Let other controlling actions set this value
     */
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
}
