package gov.brivonia.jsf.bean;

import gov.brivonia.business.util.SearchUtil;
import gov.brivonia.commons.dao.BetweenClause;
import gov.brivonia.commons.dao.HibernateGenericsDAO;
import gov.brivonia.commons.dao.LikeClause;
import gov.brivonia.commons.dao.NullClause;
import gov.brivonia.commons.dao.OrderByClause;
import gov.brivonia.commons.dao.SearchClause;
import gov.brivonia.commons.util.DateUtil;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.faces.model.SelectItem;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * The SearchBean class extends the BaseBean class with search, management, and utility functionality that should be sharable
 * amongst search beans
 *
 * @opt attributes
 * @opt operations
 */
public abstract class SearchBean<T> extends BaseBean
{
	/**
	 * Initialize the logging object for this class
	 */
	private static final Logger log = Logger.getLogger(SearchBean.class.getName());
	
	/** represents the generic class T */
	private Class<T> genericsClass;
	
	private String recordCountMsg;
	private String beginDate;
	private String endDate;
	private String sortOrder = "asc";
	private String sortBy;
	private String searchBy;
	private String searchByValue = "all";
	// fields that allow records to be found where the specified field is NULL
	private List<String> searchForNullFields = new ArrayList<String>();
	// fields that allow records to be found when specifying a date range
	private List<String> searchByDateRangeFields = new ArrayList<String>();
	// determines whether the search results need to be refreshed
	private boolean refreshSearchResults= false;
	private boolean resetPaginator = true;
	// date format string used for date range searches; expected to be set by subclasses
	protected String dbDateFormat;
	
	// used for a date range search
	protected Date beginDateRange;
	protected Date endDateRange;
	protected String beginDateRangeStr;
	protected String endDateRangeStr;
	
	protected List<T> searchResultList = new ArrayList<T>();
	protected List<SearchClause> searchClauses = new ArrayList<SearchClause>();
	protected List<OrderByClause> orderByClauses = new ArrayList<OrderByClause>();

	/** flag indicating the bean is
	 * ready to perform a search (so the refresh flag can be skipped) */
	private boolean searchReady = false;
	
	protected SelectItem[] sortOrderItems = {new SelectItem("asc", "Ascending"), 
			   								 new SelectItem("desc", "Descending")};
	
	/**
	 * Constructor
	 */
	public SearchBean(String resourcePath)
	{
		// The type lookup below needs the runtime class to extend SearchBean directly with a
		// concrete type argument, such as SearchBean<Foo>. Any other hierarchy fails the cast or
		// the lookup when the bean is constructed.
		super(resourcePath);
		
		// get the actual class of the type argument T
	    genericsClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}
	
	public String toString() 
	{
		// Left out so that logging the bean does not print every row of the last search.
		final String[] excludeFieldNames = {"searchResultList"};
	    return ReflectionToStringBuilder.toStringExclude(this, excludeFieldNames); 
	}
	
	/**
	 * Resets messages, clauses, results and the count message, then marks the bean ready. A
	 * subclass can call this, add its own clauses, and then call search() without them being
	 * cleared.
	 */
	protected void initSearch()
	{
		super.clearMessages();
		
		// clear out any previous search/orderBy clauses
		clearClauses();
		
		log.debug("Clearing previous search result list");
		searchResultList.clear();
		
		// clear out any previous record count message
		log.debug("Clearing record count msg");
		recordCountMsg = null;
		
		log.debug("Set searchReady=true");
		// search() skips initSearch while this is true. It is set back to false when each search()
		// call ends.
		searchReady = true;
	}

	/**
	 * Allow subclasses to override if they need to do some last-minute processing on the XLS document
	 * before it is rendered
	 * @param document The XLS document object which means it needs to be cast
	 */
	public void postProcessXLS(Object document)
	{
		// The document must be an HSSFWorkbook whose first sheet has its column titles in row 0.
		// Each title cell is read as a string.
		HSSFWorkbook wb = (HSSFWorkbook) document;
		HSSFSheet sheet = wb.getSheetAt(0);
		HSSFRow header = sheet.getRow(0);
		HSSFCell cell = null;
		// The style and font are created once and shared by every title cell, so the workbook does
		// not gain a new style for each column.
		HSSFCellStyle cellStyle = wb.createCellStyle();
		HSSFFont font = wb.createFont();
	      
		// make the title text bold
		font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);

		// loop through each column and fix the wordwrapping in the title
		for(int i=0; i < header.getPhysicalNumberOfCells(); i++)
		{
			cell = header.getCell(i);
			cellStyle.setFont(font);
			cell.setCellStyle(cellStyle);
			String value = cell.getStringCellValue();
			log.info("Value is :" + value);
			// replace the <br> string that is embedded within the title string with nothing to make the column width correct
			cell.setCellValue(value.replace("<br>", ""));
		}
	}
	
	/**
	 * Perform a search for records.  Subclasses are expected to call this search(...) method.
	 */
	protected void search()
	{
		// Only resets when the caller has not already prepared the clauses through initSearch.
		if(!searchReady)
		{
			initSearch();
		}
		
		log.debug("Loading data");
		log.info("Search By: " + getSearchBy() + " Search By value: " + 
				 getSearchByValue() +  " Sort Order: " + getSortOrder() + " Sort By: " + getSortBy());
		
		try {
			// instantiate a generic hibernate DAO type class with the type of the actual T object being operated on
		    HibernateGenericsDAO<T, String> dao = new HibernateGenericsDAO<T, String>(genericsClass);
		   
		    // always set the ORDER BY clause
		    addOrderByClause(new OrderByClause(getSortBy(), sortAsc()));
		    
		    // determine if searching on a date range field
		    if(isSearchByDateRangeField(getSearchBy()))
		    {
			    // Without a format the BETWEEN bounds cannot be built, so the search stops with
			    // only a log entry. No user message is added.
			    if(StringUtils.isBlank(dbDateFormat))
			    {
			    	// sub-classes of this class are expected to set the dbDateFormat variable
			    	log.error("ERROR: DB date format string has not been initialized --- cannot perform search");
			    	return;
			    }
		    	// format the start and end dates into a date-time range and save as strings, 
		    	// formatted with the date format string of this sub-class. 
		    	initSearchByDates(dbDateFormat);

		    	// Messages were cleared by initSearch, so anything here was added while validating
		    	// the dates.
		    	if(!super.isMessagesEmpty())
		    	{
		    		// found invalid dates --- messages already set so return
		    		return;
		    	}
		    	
		    	// add a between clause for a date range search using the start and end date ranges
		    	addSearchClause(new BetweenClause(getSearchBy(), beginDateRangeStr, endDateRangeStr));
		    }
		    // don't need a LIKE clause when looking for all
		    else if(!("all".equals(getSearchBy()) || "default".equals(getSearchBy())))
		    {
		    	// an empty search value requires additional validation
		    	if(StringUtils.isBlank(getSearchByValue()))
		    	{
		    		// With a blank value, a field registered through addSearchForNullField matches
		    		// rows where it IS NULL. Any other field is rejected.
		    		if(isSearchForNullField(getSearchBy()))
		        	{
		    			// this is a field that allows records to be found where the field has a NULL value,
		    			// so add a NULL clause rather than a LIKE clause and continue
		        		addSearchClause(new NullClause(getSearchBy(), true));
		        	}
		    		else
		    		{
		    			// searching for a field that does not allow records to be found where the field is NULL
		    			String tmpMsg = "error_searchByValueRequired";
			    		// The search stops before querying, so the result list stays empty from
			    		// initSearch.
			    		super.addMessage(tmpMsg, getMsgResources().getText(tmpMsg));
			    		return;
		    		}
		    	}
		    	else
		    	{
		    		// all other search fields --- replace any wildcards in the search string
		    		String searchByValue = SearchUtil.replaceWildcards(getSearchByValue()); 
		    		
		    		// add a LIKE clause
		    		addSearchClause(new LikeClause(getSearchBy(), searchByValue));
		    	}
		    }
		    
		    log.debug(">>> performing search");
		    // here, getSearchClauses() and getOrderByClauses() can be overridden/extended by sub-classes
		    // in order to change the result set returned
		    searchResultList = dao.findByCriteria(getSearchClauses(), getOrderByClauses());
		    log.debug("search result list retrieved: " + searchResultList.size());
		    
			// format the record count message to display to the user
			setRecordCountMsg(searchResultList);
			
		} catch (Exception e) {
			// Failures are only logged. No user message is set and the count message keeps its
			// earlier value.
			log.error("Exception caught:\n" + e);
		} finally {
			// Cleared on every exit, so the next call runs initSearch and starts with fresh clauses.
			searchReady = false;
		}
	}
	
	/**
	 * Determines if the sortOrder needs to be ascending or descending
	 * @return true (ascending) or false (descending)
	 */
	protected boolean sortAsc()
	{
		// Only the exact value "asc" sorts ascending. Null, "ASC" or any other value sorts
		// descending.
		return ("asc".equals(sortOrder));
	}
	
	protected List<SearchClause> getSearchClauses()
	{
		return searchClauses;
	}

	protected List<OrderByClause> getOrderByClauses()
	{
		return this.orderByClauses;
	}

	protected boolean addSearchClause(SearchClause clause)
	{
		return searchClauses.add(clause);
	}

	protected boolean addOrderByClause(OrderByClause clause)
	{
		return orderByClauses.add(clause);
	}

	/**
	 * Clear the search clause list and order by clause list.  Called before performing a search.
	 */
	protected void clearClauses()
	{
		log.debug("Clearing previous search/order-by clauses");
		searchClauses.clear();
		orderByClauses.clear();
	}
	
	/**
	 * Create a date range from the begin/end DATE fields using the dates in the fields as boundaries.  
	 * Use the database date format string when initializing the beginDateRangeStr and endDateRangeStr
	 * variables.  This is done by making the time of beginDateRange at
	 * the start of the day and the time of endDateRange at the end of the 
	 * day.
	 */
	protected void initSearchByDates(String dbDateFormat)
	{
		// Both dates are checked before returning, so the user sees every date error at once.
		if(StringUtils.isBlank(beginDate))
		{
			log.error("Begin date blank");
			String tmpMsg = "error_beginDateRequired";
			super.addMessage(tmpMsg, getMsgResources().getText(tmpMsg));
		}
		else if(!DateUtil.isValidDate(beginDate, "MM/dd/yyyy"))
		{
			String tmpMsg = "error_invalidBeginDateFormat";
			super.addMessage(tmpMsg, getMsgResources().getText(tmpMsg));
		}

		if(StringUtils.isBlank(endDate))
		{
			log.error("End date blank");
			String tmpMsg = "error_endDateRequired";
			super.addMessage(tmpMsg, getMsgResources().getText(tmpMsg));
		}
		else if(!DateUtil.isValidDate(endDate, "MM/dd/yyyy"))
		{
			String tmpMsg = "error_invalidEndDateFormat";
			super.addMessage(tmpMsg, getMsgResources().getText(tmpMsg));
		}

		// This also stops on messages that were present before this method was called.
		if(!super.isMessagesEmpty())
		{
			return;
		}

		// a failed date conversion is reported as an invalid date below
    	try {
    		beginDateRange = SearchUtil.getBeginDateTime(beginDate, "MM/dd/yyyy");
    		log.debug("beginDateRange: " + beginDateRange);
    		endDateRange = SearchUtil.getEndDateTime(endDate, "MM/dd/yyyy");
    		log.debug("endDateRange: " + endDateRange);
    		
    		// Equal begin and end dates pass. Only a begin date strictly after the end date is
    		// rejected.
    		if(beginDateRange.after(endDateRange))
    		{
    			log.error("Begin date after end date");
    			String tmpMsg = "error_invalidEndDate";
        		super.addMessage(tmpMsg, getMsgResources().getText(tmpMsg));
        		return;
    		}
    		
    		// With a blank format the string bounds keep whatever values they held from an earlier
    		// call.
    		if(StringUtils.isNotBlank(dbDateFormat))
    		{
        		// initialize the begin/end date string range variables from the date range
        		beginDateRangeStr = DateUtil.dateToString(beginDateRange, dbDateFormat);
        		log.debug("begin date range string: " + beginDateRangeStr);
        		endDateRangeStr = DateUtil.dateToString(endDateRange, dbDateFormat);
        		log.debug("end date range string: " + endDateRangeStr);
    		}
    	} catch(Exception e) {
    		// Any conversion or formatting failure is reported to the user as a single
    		// invalid-date message.
    		log.error("Exception caught converting start/end date range: " + e.getMessage());
    		String tmpMsg = "error_invalidDate";
    		super.addMessage(tmpMsg, getMsgResources().getText(tmpMsg));
    		return;
    	}	
	}

	/**
	 * Checked by the data table to see if the search results need to be refreshed.
	 * When the 'refreshSearchResults' flag is set, the search is performed again
	 * (unless searching for all records with an empty result list) and the flag is reset.
	 *
	 * @return "0" when the data table doesn't need a re-rendering or "1" to force a re-render
	 */
	public String getRefreshSearchResultsFlag()
	{
		if(refreshSearchResults)
		{
			// With "all" and an empty list, the flag is not reset. A later call runs the search
			// once the list fills or searchBy changes. resetSearchResultList relies on this to
			// suppress a refresh.
			if("all".equals(getSearchBy()) && searchResultList.size() == 0)
			{
				// no need to refresh
				log.info("no need to refresh search results");
			}
			else
			{
				log.info("Refreshing search results");
				search();
				// The flag is cleared and "1" is returned even if the search stopped early or
				// failed.
				refreshSearchResults = false;
				return "1";
			}
		}
		
		return "0";
	}

	/**
	 * Sets the value of the refreshSearchResultsFlag (jsf standard requirement).  Not needed in this implementation.
	 */
	public void setRefreshSearchResultsFlag(String refreshFlag)
	{
	}

	public int getSelectedCount()
	{
		// Always 0. The matching setter discards its value.
		return 0;
	}
	
	public void setSelectedCount(int selectedCount)
	{
	}

	/**
	 * Set the search result list to an empty list.
	 */
	public void resetSearchResultList()
	{
		// clear the result list so that the refresh flag will return '0' when searching for all records
		searchResultList.clear();
	}
	
	/**
	 * Add a fieldName to the searchForNullFields list which identifies the field as one that allows
	 * records to be found where the field is NULL/EMPTY.
	 * 
	 * @param fieldName The report output field name that allows NULL values in the database
	 */
	public void addSearchForNullField(String fieldName)
	{
		// Blank names are ignored. Duplicates are kept, and lookups match names exactly and are
		// case-sensitive.
		if(StringUtils.isNotBlank(fieldName))
		{
			searchForNullFields.add(fieldName);
		}
	}
	
	/**
	 * Check to see if the fieldName represents a field that allows records to be
	 * found when the field value is NULL
	 * @param fieldName The report output field name
	 * @return true if the fieldName represents a field that allows/needs a NULL clause rather than a LIKE clause
	 */
	public boolean isSearchForNullField(String fieldName)
	{
		return (searchForNullFields.contains(fieldName));
	}

	/**
	 * Add a fieldName to the searchByDateRangeFields list which identifies the field as one that allows
	 * records to be found via a date range specification.
	 * 
	 * @param fieldName = The report output field name that allows a date range specification
	 */
	public void addSearchByDateRangeField(String fieldName)
	{
		if(StringUtils.isNotBlank(fieldName))
		{
			searchByDateRangeFields.add(fieldName);
		}
	}

	/**
	 * Check to see if the fieldName represents a field that allows records to be
	 * found when using a date range specification.
	 */
	public boolean isSearchByDateRangeField(String fieldName)
	{
		return (searchByDateRangeFields.contains(fieldName));
	}	

	public String getBeginDate()
	{
		return beginDate;
	}

	public void setBeginDate(String beginDate)
	{
		this.beginDate = beginDate;
	}
	
	public String getEndDate()
	{
		return endDate;
	}

	public void setEndDate(String endDate)
	{
		this.endDate = endDate;
	}

	public String getSortOrder()
	{
		return sortOrder;
	}

	public void setSortOrder(String sortOrder)
	{
		this.sortOrder = sortOrder;
	}

	public String getSearchBy()
	{
		return searchBy;
	}

	public void setSearchBy(String searchBy)
	{
		this.searchBy = searchBy;
	}

	public String getSortBy()
	{
		return sortBy;
	}

	public void setSortBy(String sortBy)
	{
		this.sortBy = sortBy;
	}
	
	public String getSearchByValue()
	{
		return searchByValue;
	}

	public void setSearchByValue(String searchByValue)
	{
		// Non-blank values are trimmed. Blank or null values are stored as given, so search()
		// still treats them as blank.
		if(StringUtils.isNotBlank(searchByValue))
		{
			// strip any leading and trailing spaces out of the search string
			this.searchByValue = searchByValue.trim();
		}
		else
		{
			this.searchByValue = searchByValue;
		}
	}
	
	public SelectItem[] getSortOrderItems()
	{
		return sortOrderItems;
	}
	
	public void setOrderItems(SelectItem[] sortOrderItems)
	{
		this.sortOrderItems = sortOrderItems;
	}
	
	public String getRecordCountMsg() 
	{
		return recordCountMsg;
	}
	
	public void setRecordCountMsg(List<T> recordList) 
	{
		// recordList must not be null.
		int count = recordList.size();
		
		log.debug("record list count: " + recordList.size());
		// A count above zero is passed as the message parameter. For example, 12 rows fill
		// msg_recordCount with "12".
		if(count > 0)
		{
			recordCountMsg = super.getMsgResources().getText("msg_recordCount", String.valueOf(count));
		}
		else
		{
			recordCountMsg = super.getMsgResources().getText("msg_noRecords");
		}
		log.debug("record count msg: " + recordCountMsg);
	}

	public List<T> getSearchResultList() 
	{
		return searchResultList;
	}
	
	public void setSearchResultList(List<T> searchResultList) 
	{
		this.searchResultList = searchResultList;
	}

	public boolean isRefreshSearchResults()
	{
		return refreshSearchResults;
	}

	public void setRefreshSearchResults(boolean refreshSearchResults)
	{
		this.refreshSearchResults = refreshSearchResults;
	}

	public boolean isResetPaginator()
	{
		return resetPaginator;
	}

	public void setResetPaginator(boolean resetPaginator)
	{
		this.resetPaginator = resetPaginator;
	}
}
