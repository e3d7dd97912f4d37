/*
 * Backing bean that lists the grant applications submitted under the signed-in user's organization
 * DUNS, with search, sorting and paging. The constructor resolves the DUNS from the session's
 * UserID and adds label-to-column mappings to the inherited fieldNames map. initSearch sets the
 * search flag and calls loadData, which queries the service through dataFromDataBase, wraps each
 * record with listSubmittedData, and stores the result in the inherited filterModel. sortData and
 * getRecordCountInfo then work in memory on the ArrayList wrapped by that model.
 */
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
import java.util.List;

import javax.faces.FacesException;
import javax.faces.context.FacesContext;
import javax.faces.model.DataModel;
import javax.faces.model.ListDataModel;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.myfaces.custom.datascroller.HtmlDataScroller;

public class ViewApplicationStatusBean extends ViewSubmittedApplicationBean {

    private static final Logger log = Logger.getLogger(ViewApplicationStatusBean.class.getName());

    private String orgDuns;
	/**
	 * Each label is looked up in fieldNames to get a column name, so every label needs an entry;
	 * dataFromDataBase calls equals on the mapped column whenever a search value is given.
	 */
	private static SelectItem[] searchByItems = {
		new SelectItem("Awarding Agency"),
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
        new SelectItem("Requested Amount")
	};
		
	/**
	 * Used in two ways: each label is mapped through fieldNames to pick the query's sort column,
	 * and it is also matched literally by the comparator in sortData.
	 */
	private static SelectItem[] sortByItems = {
		new SelectItem("Grants.gov #"),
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
        new SelectItem("Requested Amount")
	};
		
	/**
	 * Needs an existing HTTP session that holds a UserID, since getSession(false) does not create
	 * one. A directory lookup failure is rethrown as a FacesException, so the bean is not created.
	 */
	public ViewApplicationStatusBean() {
        HttpSession session =
            (HttpSession) FacesContext.getCurrentInstance().getExternalContext()
                         .getSession(false);
        String userID = (String) session.getAttribute("UserID");
        try {
            this.orgDuns =  LdapUtils.getDuns(userID);
        } catch (GrantsBusinessException e) {
            throw new FacesException(e); 
        }
        fieldNames.put("Awarding Agency","agencyID"); 
        fieldNames.put("AOR Name","name");
        fieldNames.put("Submission Name","submissionName");
        fieldNames.put("Requested Amount","requestedAmount");
		// Both the sort label and the search label map to updateTime, so sorting and date
		// searching use the same column.
		fieldNames.put("Status Date", "updateTime"); 
    	fieldNames.put("Status Date: MM-DD-YYYY", "updateTime"); //Used in search items
	}

	private ArrayList dataFromDataBase(){
		ArrayList data = new ArrayList();

		GrantApplicationService grantApplicationService = (GrantApplicationService)SpringServiceLocator.get("grantApplicationService");
		List results = new ArrayList();
		// The label is mapped to a record column; the date branch below decides on the mapped
		// name, not on the label.
		String columnName = (String)fieldNames.get(getSearchBy());
		String searchByValue = getSearchByValue();
		// With no search value, every application for the organization is returned. Both the sort
		// label and the order label are translated through fieldNames.
		if (searchByValue == null || searchByValue.length() == 0 ){
			results = grantApplicationService.getAllSubmittedApplicationByOrgDuns(orgDuns, 
                                                                                  (String)fieldNames.get(getSortBy()),
                                                                                  (String)fieldNames.get(getOrderBy()));
		} else{
			// Date columns are compared as dates: the first 8 characters of the stored value are
			// read as yyyymmdd, and the user's text is read as mm-dd-yyyy. For example, 03-15-2007
			// becomes to_date('03-15-2007','mm-dd-yyyy').
			if (columnName.equals("dateReceived") || columnName.equals("updateTime")){
				columnName = "to_date(substr(" + "TS." + columnName + ",0,8),'yyyymmdd')";
				searchByValue = "to_date('" + escapeLiteral(searchByValue) + "','mm-dd-yyyy')";   
			}
			else{
				// Both sides are lowercased so the match ignores case. The wildcards ? and *
				// become the SQL LIKE wildcards _ and %.
				columnName = "lower(" + "TS." + columnName + ")";
				searchByValue = searchByValue.toLowerCase();
				if (searchByValue.indexOf('?') >= 0)
					searchByValue = searchByValue.replace('?','_');
				if (searchByValue.indexOf('*') >= 0)
					searchByValue = searchByValue.replace('*','%');
				// This check runs after * has been replaced, so a % is appended every time and the
				// search is a prefix match. For example, Ab*c becomes ab%c%.
				if (!searchByValue.endsWith("*"))
					searchByValue += "%";
			} 
            // The organization DUNS comes first and the value second; the column expression is
            // passed separately.
            String[] arg = {orgDuns, searchByValue};
			results = grantApplicationService.getSubmittedApplicationbyCriteriaByOrgDuns(arg, columnName,
                                                                                         (String)fieldNames.get(getSortBy()),
                                                                                         (String)fieldNames.get(getOrderBy()));
		}
		data.addAll(results);
		return data;
		
	}

	/**
	 * Doubles each single quote so the text can sit inside a quoted SQL literal. For example,
	 * O'Neil becomes O''Neil. The extra 8 in the capacity is only an initial buffer size.
	 */
	private static String escapeLiteral(String value){
		StringBuffer sb = new StringBuffer(value.length() + 8);
		for (int i = 0; i < value.length(); i++){
			char ch = value.charAt(i);
			if (ch == '\'')
				sb.append('\'');
			sb.append(ch);
		}
		return sb.toString();
	}

	/**
	 * Each element must be a TEBizApplication, or the cast fails. The link URL is the reject link
	 * followed by the process ID and an is2006 flag, for example base + P123 + &is2006=true.
	 */
	private ArrayList listSubmittedData(ArrayList dataFromDataBase){
		ArrayList data = new ArrayList();
		for( Iterator i = dataFromDataBase.iterator() ; i.hasNext() ; ){
			EBizSubmittedData r = new EBizSubmittedData();
			r.setSubmittedDataRec((TEBizApplication)i.next());
			r.setNeededALink(r.getSubmittedDataRec());  
			 r.setLinkURL(getRejectLink() 
					 + r.getSubmittedDataRec().getProcessID()
                     + "&is2006=" +  r.getSubmittedDataRec().is2006());
			data.add(r);
		}
		return data;
		
	}
	/**
	 * Returns an empty string when there are no rows. Otherwise it builds the text from the page
	 * scroller, assuming 50 rows per page and a page index that starts at 1. For example, with 120
	 * rows on page 2 of 3, the text is Displaying Records: 51 - 100 of 120. On the last page the
	 * total row count is used as the last row.
	 */
	public String getRecordCountInfo(){
		ArrayList currentRows = (ArrayList)this.filterModel.getWrappedData();
		StringBuffer msg = new StringBuffer("");
		if (currentRows.size()>0){
			msg.append("Displaying Records: ");
			int beginRow = 0;
			int lastRow = 0;
			int num = currentRows.size();
			FacesContext context = FacesContext.getCurrentInstance();
			// The component id must match the page's form and scroller ids. If no such component
			// is found, the range shows 0 - 0.
			HtmlDataScroller scroller = (HtmlDataScroller) context.getViewRoot().findComponent("form_1112:scroll_2");
			if (scroller != null && scroller.getRowCount()>0){
				beginRow = scroller.getFirstRow() + 1;
				if (scroller.getPageCount() == scroller.getPageIndex())
					lastRow = currentRows.size();
				else
					lastRow = scroller.getPageIndex() * 50;
			}
			msg.append(beginRow).append(" - ").append(lastRow).append(" of ").append(num);
		}
		return msg.toString();
	}
	
	/**
	 * The database is queried only while the search flag is set. Other calls, such as re-rendering
	 * or paging, return the existing model without a new query.
	 */
	public DataModel loadData(){
		
		log.debug("Loading data");	
		if (isSearchPressed()){
			filterModel = new ListDataModel(listSubmittedData(dataFromDataBase()));
			checkSearchItems();
		}
		return filterModel;
		
	}
	
	public SelectItem[] getSearchByItems(){
		return this.searchByItems;
	}
	
	public SelectItem[] getSortByItems(){
		return this.sortByItems;
	}
	/**
	 * Sorts the rows in place using the same labels as sortByItems. A null or unknown column
	 * compares as equal, and since Collections.sort is stable, the current order is kept.
	 * Requested Amount uses compareAmounts instead of compareNullable.
	 */
	protected void sortData(final String column, final boolean asc, final boolean displaySelected){
		this.sortByHeader = false;
		Comparator c = new Comparator() {
			
			
			private int returnorder(String first, String second){
				return compareNullable(first, second, asc);
			}
			
			public int compare(Object o1, Object o2){
				EBizSubmittedData r1 = (EBizSubmittedData)o1;
				EBizSubmittedData r2 = (EBizSubmittedData)o2;
				if (column == null)
					return 0;
				if ((column.equals("Grants.gov #"))){
					String _f = r1.getSubmittedDataRec().getProcessID();
					String _s = r2.getSubmittedDataRec().getProcessID();
					return returnorder(_f, _s);
				}else if  ((column.equals("CFDA"))){
					String _f = r1.getSubmittedDataRec().getCfdaNumber();
					String _s = r2.getSubmittedDataRec().getCfdaNumber();
					return returnorder(_f, _s);
				}else if  ((column.equals("Opportunity Number"))){
					String _f = r1.getSubmittedDataRec().getFundOppNumber();
					String _s = r2.getSubmittedDataRec().getFundOppNumber();
					return returnorder(_f, _s);
				}else if  ((column.equals("Comp. Id"))){
					String _f = r1.getSubmittedDataRec().getCompetitionID();
					String _s = r2.getSubmittedDataRec().getCompetitionID();
					return returnorder(_f, _s);
				}else if  ((column.equals("Date/Time Received"))){
					String _f = r1.getSubmittedDataRec().getDateReceived();
					String _s = r2.getSubmittedDataRec().getDateReceived();
					return returnorder(_f, _s);
				}else if  ((column.equals("Status"))){
					String _f = r1.getSubmittedDataRec().getStatus();
					String _s = r2.getSubmittedDataRec().getStatus();
					return returnorder(_f, _s);
				}else if  ((column.equals("Status Date"))){
					String _f = r1.getSubmittedDataRec().getUpdateTime();
					String _s = r2.getSubmittedDataRec().getUpdateTime();
					return returnorder(_f, _s);
				}
                else if  ((column.equals("Agency Tracking #"))){
                    String _f = r1.getSubmittedDataRec().getAgencyTrackingNumber();
                    String _s = r2.getSubmittedDataRec().getAgencyTrackingNumber();
                    return returnorder(_f, _s);
                }
                else if  ((column.equals("Submission Name"))){
                    String _f = r1.getSubmittedDataRec().getSubmissionName();
                    String _s = r2.getSubmittedDataRec().getSubmissionName();
                    return returnorder(_f, _s);
                }
                else if  ((column.equals("Awarding Agency"))){
                    String _f = r1.getSubmittedDataRec().getAgencyID();
                    String _s = r2.getSubmittedDataRec().getAgencyID();
                    return returnorder(_f, _s);
                }
                else if  ((column.equals("AOR Name"))){
                    String _f = r1.getSubmittedDataRec().getName();
                    String _s = r2.getSubmittedDataRec().getName();
                    return returnorder(_f, _s);
                }
                else if  ((column.equals("Requested Amount"))){
                    String _f = r1.getSubmittedDataRec().getRequestedAmount();
                    String _s = r2.getSubmittedDataRec().getRequestedAmount();
                    return compareAmounts(_f, _s, asc);
                }
				return 0;
			}
		};
		// Sorting the list that backs filterModel updates the model directly, so it does not need
		// to be wrapped again.
		Collections.sort((ArrayList)(filterModel.getWrappedData()),c);
		
	}
	/**
	 * The order of steps matters. The search flag must be set before loadData so that it queries,
	 * and cleared afterwards so that later loadData calls reuse the result. Any order label other
	 * than Ascending, compared without case, means descending.
	 */
	public void initSearch(){
		log.debug("Initializing search");
		this.setSearchPressed(true);
		this.setSort(getSortBy());
		if (getOrderBy().equalsIgnoreCase("Ascending"))
			this.setAscending(true);
		else
			this.setAscending(false);
		this.sortByHeader = true;
		loadData();
		refresh();
		this.setSearchPressed(false);
	}
	/**
	 * Loads a class by name and turns ClassNotFoundException into the unchecked
	 * NoClassDefFoundError.
	 */
	static Class class$(String s) {
        try { return Class.forName(s); }
        catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
    }
    static Class viewApplicantsStatusBeanClass;

}
