package gov.brivonia.jsf.bean;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.interfaces.GrantApplicationService;
import gov.brivonia.jsf.viewHelper.objects.EBizSubmittedData;
import gov.brivonia.server.util.LdapUtils;
import gov.brivonia.server.valueObject.TEBizApplication;
import gov.brivonia.service.SpringServiceLocator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import javax.faces.FacesException;
import javax.faces.context.FacesContext;
import javax.faces.model.DataModel;
import javax.faces.model.ListDataModel;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.myfaces.custom.datascroller.HtmlDataScroller;

/**
 * This class manages a data model built for viewing grant application
 * applicant status information.
 */
public class ViewApplicantsStatusBean extends ViewSubmittedApplicationBean {
    
    /**
     * log4j logging
     */
    private static final Logger log = Logger.getLogger(ViewApplicantsStatusBean.class.getName());
    
    /**
     * Holds the DUNS number for the applicants organization
     */
    private String orgDuns;
    
    /*
     * The search by items, hard-coded for the page.
     */
    private static SelectItem[] searchByItems = { new SelectItem("Awarding Agency"), 
		                                          new SelectItem("AOR Name"),
		                                          new SelectItem("CFDA"),
		                                          new SelectItem("Opportunity Number"),
		                                          new SelectItem("Comp. Id"),
		                                          new SelectItem("Grants.gov #"),
		                                          new SelectItem("Date Rcvd: MM-DD-YYYY"),
		                                          new SelectItem("Status"),
		                                          new SelectItem("Status Date: MM-DD-YYYY"),
		                                          new SelectItem("Agency Tracking #"),
		                                          new SelectItem("Submission Name"),
		                                          new SelectItem("Requested Amount") };
    
    /*
     * The sort by items.  No sorting will be done against
     * Originating Agency.
     */
    private static SelectItem[] sortByItems = { new SelectItem("Grants.gov #"), 
    	                                        new SelectItem("Awarding Agency"),
                                                new SelectItem("AOR Name"),
                                                new SelectItem("CFDA"),
                                                new SelectItem("Opportunity Number"),
                                                new SelectItem("Comp. Id"),
                                                new SelectItem("Date/Time Received"),
                                                new SelectItem("Status"),
                                                new SelectItem("Status Date"),
                                                new SelectItem("Agency Tracking #"),
                                                new SelectItem("Submission Name"),
                                                new SelectItem("Requested Amount") };
    
    
    /**
     * Default constructor
     */
    public ViewApplicantsStatusBean(){
		
       	HttpSession session = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(false);
		String userID = (String) session.getAttribute("UserID");
		
		try {
			this.orgDuns = LdapUtils.getDuns(userID);
		} catch (GrantsBusinessException e1) {
			throw new FacesException(e1);
		}
						
		/*
		 *  Set up a data map to move the display data
		 *  values onto the actual column information
		 *  for sort by and search by
		 */
        //Awarding Agency
        fieldNames.put("Awarding Agency", "agencyID");
        //AOR Name
        fieldNames.put("AOR Name", "name");
        //Submission Name
        fieldNames.put("Submission Name", "submissionName");
        //Requested Amount
        fieldNames.put("Requested Amount", "requestedAmount");
        //Status Date
        fieldNames.put("Status Date", "updateTime");
        
        fieldNames.put("Status Date: MM-DD-YYYY", "updateTime");
    }
    

    /**
	 * Get data for the table.  
	 * @return ArrayList of TEBizApplication
	 */
	private ArrayList dataFromDataBase(){  

		ArrayList data = new ArrayList();

		GrantApplicationService service = (GrantApplicationService) 
		                                   SpringServiceLocator.get("grantApplicationService");
		
    	String column = (String) fieldNames.get( getSearchBy() );
		String value = getSearchByValue();

		//get data from DB with column and value sort by sort column
		if (value != null && value.length() != 0) {
			
		    // Determine how to build the search column and value
		    if( column.equals("dateReceived") ||
			        column.equals("updateTime") ) {
		        column = "to_date(substr(TS." + column + ",0,8),'yyyymmdd')";
		        // Quotes are doubled since the value is placed inside a SQL literal
		        value = "to_date('" + value.replace("'", "''") + "','mm-dd-yyyy')";
		    }
		    else {		        
		        column = "lower(TS." + column + ")"; 			
		        value = value.toLowerCase();
		        
		        if (value.indexOf('?') >= 0) {
		            value = value.replace('?', '_');
		        }
		        
		        if (value.indexOf('*') >= 0) {
		            value = value.replace('*', '%');
		        }
		        
		        if (!(value.endsWith("*"))) {
		            value = value.concat("%");
		        }
		    }
		    
		    String[] values = new String[2];
		    values[0] = orgDuns;
		    values[1] = value;
		    
		    data.addAll( service.getSubmittedApplicationbyCriteriaByOrgDuns(
		                         values, column, (String)fieldNames.get( getSortBy() ), 
		                         (String)fieldNames.get( getOrderBy() ) ));
		}
		else {
			data.addAll( service.getAllSubmittedApplicationByOrgDuns( orgDuns, 
			                     (String)fieldNames.get( getSortBy() ), 
			                     (String) fieldNames.get( getOrderBy() ) ) );
		}
	   
		return data;

	
	}
	
	/**
	 * load data to be displayed on the table; this may be refactored to be sent the search parameters
	 * @return ArrayList
	 */
	private ArrayList listSubmittedData(ArrayList dataFromDataBase) {  

		ArrayList data = new ArrayList();

		for (Iterator i = dataFromDataBase.iterator(); i.hasNext();) {
			EBizSubmittedData row = new EBizSubmittedData();
			row.setSubmittedDataRec((TEBizApplication) i.next());
			row.setNeededALink(row.getSubmittedDataRec());
			row.setLinkURL(getRejectLink() +  row.getSubmittedDataRec().getProcessID() + "&is2006=" + 
			                                  row.getSubmittedDataRec().is2006());
			data.add(row);

		}
		
		return data;
	}
	
	/**
     * This method computes what rows out of the total rows were
     * displayed on the jsp page.  This is injected into the
     * navigation as text.
     * @return String
     */
    public String getRecordCountInfo() {
		
	    ArrayList  currentRows = (ArrayList) filterModel.getWrappedData();
		StringBuffer msg = new StringBuffer("");
		
		if (currentRows.size() > 0) {
			
		    msg.append("Displaying Records: "); 
			
		    int beginRow = 0;
		    int lastRow = 0;
			int num = currentRows.size();
			FacesContext context = FacesContext.getCurrentInstance();
			  
			HtmlDataScroller scroller = (HtmlDataScroller) context.getViewRoot().findComponent("form_1112:scroll_2");
			
			if (scroller != null && scroller.getRowCount() > 0) {
				
			    beginRow = scroller.getFirstRow() + 1;
				  
				/*
				 * if the page index is also the last page, then take the 
				 * whole currentRows size
				 */
				if (scroller.getPageCount() == scroller.getPageIndex()) {
				    lastRow = currentRows.size();
				}
			    else {
			        lastRow = scroller.getPageIndex() * 50;
			    }
			}  
			msg.append(beginRow).
			    append(" - ").
			    append(lastRow).
			    append(" of ").
			    append(num);
		}
		return msg.toString();	
	}
    
    
    /**
     * This method reloads the filter data model from the database
     * when a search has been performed.
     */
    public DataModel loadData() {

    	log.debug("Loading data");
    	
    	// Go get the data from the database if the search button was hit
        if (isSearchPressed()) { 	
          
        	ListDataModel model = new ListDataModel(listSubmittedData(dataFromDataBase()));
            this.filterModel = model;
            checkSearchItems();
           
            return filterModel;
        }
        else {
            return filterModel;
        }

    }
    
    /**
     * Returns the list of searchBy items
     * @return searchByItems selectList
     */
    public SelectItem[] getSearchByItems() {
        return searchByItems;
    }
    
    /**
     * Returns the list of sortBy items
     * @return sortByItems selectList
     */
    public SelectItem[] getSortByItems() {
        return sortByItems;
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
                return compareNullable(x, y, asc);
            }
            
            /**
             *  @param o1 - EBizSubmittedData 1
             *  @param o2 - EBizSubmittedData 2
             *  @return
             */
            public int compare(Object o1, Object o2) {
                
                EBizSubmittedData r1 = (EBizSubmittedData) o1;
                EBizSubmittedData r2 = (EBizSubmittedData) o2;
                
                if (column == null) {
                    return 0;
                }

                //Grants Tracking #
                if (column.equals("Grants.gov #")) {
                    String x = r1.getSubmittedDataRec().getProcessID();
                    String y = r2.getSubmittedDataRec().getProcessID();
                    return returnorder(x,y);
                }
                
                //CFDA
                else if (column.equals("CFDA") ) {
                    String x = r1.getSubmittedDataRec().getCfdaNumber();
                    String y = r2.getSubmittedDataRec().getCfdaNumber();
                    return returnorder(x,y);
                }
                
                //Opportunity Number
                else if (column.equals("Opportunity Number") ) {
                    String x = r1.getSubmittedDataRec().getFundOppNumber();
                    String y = r2.getSubmittedDataRec().getFundOppNumber();
                    return returnorder(x,y);
                }
                
                //Comp. Id
                else if (column.equals("Comp. Id")) {
                    String x = r1.getSubmittedDataRec().getCompetitionID();
                    String y = r2.getSubmittedDataRec().getCompetitionID();
                    return returnorder(x,y);
                }
                
                //Date Received
                else if (column.equals("Date/Time Received") ) {
                    String x = r1.getSubmittedDataRec().getDateReceived();
                    String y = r2.getSubmittedDataRec().getDateReceived();
                    return returnorder(x,y);
                }
                
                //Status
                else if (column.equals("Status")) {
                    String x = r1.getSubmittedDataRec().getStatus();
                    String y = r2.getSubmittedDataRec().getStatus();
                    return returnorder(x,y);
                }
                
                //Status Date
                else if (column.equals("Status Date")) {
                    String x = r1.getSubmittedDataRec().getUpdateTime();
                    String y = r2.getSubmittedDataRec().getUpdateTime();
                    return returnorder(x,y);
                }
                
                //Agency Tracking #
                else if (column.equals("Agency Tracking #") ) {
                    String x = r1.getSubmittedDataRec().getAgencyTrackingNumber();
                    String y = r2.getSubmittedDataRec().getAgencyTrackingNumber();
                    return returnorder(x,y);
                }
                
                //Submission Name
                else if (column.equals("Submission Name") ) {
                    String x = r1.getSubmittedDataRec().getSubmissionName();
                    String y = r2.getSubmittedDataRec().getSubmissionName();
                    return returnorder(x,y);
                }
                
                //Awarding Agency
                else if (column.equals("Awarding Agency") ) {
                    String x = r1.getSubmittedDataRec().getAgencyID();
                    String y = r2.getSubmittedDataRec().getAgencyID();
                    return returnorder(x,y);
                }
                
                //AOR Name
                else if (column.equals("AOR Name") ) {
                    String x = r1.getSubmittedDataRec().getName();
                    String y = r2.getSubmittedDataRec().getName();
                    return returnorder(x,y);
                }
                
                //Requested Amount
                else if (column.equals("Requested Amount") ) {
                    String x = r1.getSubmittedDataRec().getRequestedAmount();
                    String y = r2.getSubmittedDataRec().getRequestedAmount();
                    return compareAmounts(x,y,asc);
                }
                
                else {
                    return 0;
                }
            }
        };
        
        
        Collections.sort((ArrayList)(filterModel.getWrappedData()), comparator);
    }
    
    
   /**
    * Reloads search data based on what was in the 
    * search by text field.
    */
    public void initSearch() {
        
    	log.debug("Initializing search");
    	    	
		// Set flag that a search has been performed
    	setSearchPressed(true);
            
        // Set the sort display fields
        setSort( getSortBy() );
        
        if( getOrderBy().equalsIgnoreCase( "Ascending" ) ) {
            setAscending(true);
        }
        else {
            setAscending(false);
        }
        
        // Tell the bean to sort
        sortByHeader = true;
        
        loadData();
 
        refresh();
        
        // Set search perfomed flag back to false
        setSearchPressed(false);
    }

}
