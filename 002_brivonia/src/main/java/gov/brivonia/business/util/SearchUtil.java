package gov.brivonia.business.util;

import gov.brivonia.commons.util.DateUtil;
import gov.brivonia.jsf.bean.SearchBean;

import java.util.Date;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * SearchUtil contains helper methods for formatting criteria dates
 * and for constructing date Strings in a requested format.
 */
public class SearchUtil {
	/** private static logger for this class */
	private static final transient Logger log = Logger.getLogger(SearchUtil.class.getName());
	
	/** string suffix for search by date start date */
	private static final String BEGIN_TIME_SUFFIX = " 00:00:00"; 
	
	/** string suffix for search by date end date */
	private static final String END_TIME_SUFFIX = " 23:59:59"; 
	
	/** time format suffix for search by date dates */
	private static final String SEARCH_TIME_FORMAT = " HH:mm:ss"; 
	
	/** default date format for search by date dates */
	public static final String DEFAULT_SEARCH_DATE_FORMAT = "MM/dd/yyyy"; 
	
	public static final String  SORT_ORDER_ASC_KEY  ="asc";
	public static final String  SORT_ORDER_DESC_KEY ="desc";
	
	public static final String SEARCH_BY_ALL_KEY = "all";
	public static final String SEARCH_BY_DEFAUKT_KEY = "default";
	
	/**
	 * Reformat string containing a date to string in new date format.  
	 * @param dateStr string representation of date
	 * @param dateStrFormat date format corresponding to date str argument  
	 * @param newDateTimeFormat date format for return string
	 * @return string containing date formatted to new datetime format
	 * @throws Exception 
	 */
	public static String reformatBeginDateStr(String dateStr, String dateStrFormat, String newDateTimeFormat) throws Exception {
		// The begin time 00:00:00 is attached before reformatting, so a newDateTimeFormat with a
		// time part shows midnight. For example, "03/15/2010" with "MM/dd/yyyy" and "yyyy-MM-dd
		// HH:mm:ss" gives "2010-03-15 00:00:00".
		Date d = getBeginDateTime(dateStr, dateStrFormat);
		String newDateTimeStr = DateUtil.dateToString(d, newDateTimeFormat);
		
		log.debug("Returning reformatted begin date: " + newDateTimeStr);
		return newDateTimeStr;
	}
	
	/**
	 * Reformat string containing a date to string in new date format.
	 * @param dateStr string representation of date
	 * @param dateStrFormat date format corresponding to date str argument
	 * @param newDateTimeFormat date format for return string
	 * @return string containing date formatted to new datetime format
	 * @throws Exception 
	 */
	public static String reformatEndDateStr(String dateStr, String dateStrFormat, String newDateTimeFormat) throws Exception {
		// The end time 23:59:59 is attached, so a range ending on this day takes in the whole day
		// up to its last full second.
		Date d = getEndDateTime(dateStr, dateStrFormat);
		String newDateTimeStr = DateUtil.dateToString(d, newDateTimeFormat);
		
		log.debug("Returning reformatted end date: " + newDateTimeStr);
		return newDateTimeStr;
	}
	
	/**
	 * Return date with datetime starting search by date range; time is set to 00:00:00 
	 * @param dateStr string containing date
	 * @param dateStrFormat date format of dateStr 
	 * @return date with begin date time starting search range
	 * @throws Exception 
	 */
	public static Date getBeginDateTime(String dateStr, String dateStrFormat) throws Exception {
		// dateStr must hold only a date in dateStrFormat. The time suffix added here and the "
		// HH:mm:ss" added to the format must stay in step, or parsing fails.
		String beginDateTimeStr = dateStr + SearchUtil.BEGIN_TIME_SUFFIX;
		log.debug("begin datetime string: " + beginDateTimeStr);
		String dateTimeFormat = dateStrFormat + SEARCH_TIME_FORMAT;
		log.debug("datetime format: " + dateTimeFormat);
		
		return getDateTime(beginDateTimeStr, dateTimeFormat);		
	}
	
	
	/**
	 * Return date with datetime ending search by date range; time is set to 23:59:59 
	 * @param dateStr string containing date
	 * @param dateStrFormat date format of dateStr 
	 * @return date with end date time ending search range
	 * @throws Exception 
	 */
	public static Date getEndDateTime(String dateStr, String dateStrFormat) throws Exception {
		String endDateTimeStr = dateStr + SearchUtil.END_TIME_SUFFIX;
		log.debug("end datetime string: " + endDateTimeStr);
		String dateTimeFormat = dateStrFormat + SEARCH_TIME_FORMAT;
		log.debug("datetime format: " + dateTimeFormat);
		
		return getDateTime(endDateTimeStr, dateTimeFormat);		
	}
	
	/**
	 * Convert String to Date using datetime format provided
	 * @param dateTimeStr string containing date and time up to seconds separated by white space
	 * @param dateTimeFormat formatted to parse date time string
	 * @return date with datetime from dateTimeStr
	 * @throws Exception 
	 */
	public static Date getDateTime(String dateTimeStr, String dateTimeFormat) throws Exception {
		// Parsing and failure on text that does not match are left to DateUtil.stringToDate.
		return DateUtil.stringToDate(dateTimeStr, dateTimeFormat);	
	}
	
	/**
	 * Convenience method for replacing search wildcards accepted by application
	 * to SQL wildcards; a trailing '%' is appended if missing
	 * @param str
	 * @return str with '?' replaced with '_' & '*' replaced with '%'
	 */
	public static String replaceWildcards(String str) {
		// An '_' or '%' already in str passes through unchanged, so it also acts as an SQL
		// wildcard. For example, "ab?c*" becomes "ab_c%". str must not be null.
		String s = str.replace('?', '_');		
		s = s.replace('*', '%');
		
		// Every search becomes a prefix match: "abc" becomes "abc%", and an empty string becomes
		// "%", which matches everything.
		if (!s.endsWith("%")) {
			s += "%";
		}
		log.debug("Replaced wildcards: " + s);
		return s;
	}
	
	/**
	 * Set refresh search flag to true
	 * @param session request session
	 * @param sessionAttr session attribute with search results bean
	 */
	public static void setRefreshSearchFlag(HttpSession session, String sessionAttr) {
		log.debug("set refresh search results flag");
		// The attribute must be a SearchBean or the cast throws. If it is missing, nothing is
		// flagged.
		SearchBean bean = (SearchBean) session.getAttribute(sessionAttr);
		log.debug("bean from session: " + bean);
		if (bean != null) {
			bean.setRefreshSearchResults(true);
			log.debug("Refresh search results: " + bean.isRefreshSearchResults());
		}
	}
}
