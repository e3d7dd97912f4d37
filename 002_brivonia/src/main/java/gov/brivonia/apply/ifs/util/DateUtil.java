/*
 * Truncates dates to midnight and converts dates to and from strings. Caller-pattern methods build
 * a new formatter per call; the configured formatters are created once at class load and shared,
 * so the methods using them are synchronized.
 */
package gov.brivonia.apply.ifs.util;

import gov.brivonia.commons.bizobj.SystemConfiguration;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;

/**
 *  Utility functions for handling dates
 * 
 */
public class DateUtil  {
	
	private static final Logger log = Logger.getLogger(DateUtil.class.getName());

	/**
	 * Strip off any time information from a date 
	 * 
	 * @param dt
	 * @return
	 */
	public static Date clearTime(Date dt) {
		
		// Uses the default time zone, so the result is local midnight; for example 14:35:10.250
		// becomes 00:00:00.000 on the same day. Null comes back as null.
		Calendar calendar = new GregorianCalendar();
		
		if ( dt != null ) {
			calendar.setTime(dt);
			calendar.set(Calendar.HOUR, calendar.getMinimum(Calendar.HOUR));
			calendar.set(Calendar.HOUR_OF_DAY, calendar.getMinimum(Calendar.HOUR_OF_DAY));
			calendar.set(Calendar.MINUTE, calendar.getMinimum(Calendar.MINUTE));
			calendar.set(Calendar.SECOND, calendar.getMinimum(Calendar.SECOND));
			calendar.set(Calendar.MILLISECOND, calendar.getMinimum(Calendar.MILLISECOND));
			// Both hour fields and AM_PM go to their minimums, so whichever hour fields Calendar
			// resolves from, the hour is 0.
			calendar.set(Calendar.AM_PM, calendar.getMinimum(Calendar.AM_PM));
			
			return calendar.getTime();
		}
		
		return dt;
		
	}
	
	public static String currentTimeStamp(String pattern) {
		
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);		
		Date currentTimeStamp = new Date();
		return formatter.format(currentTimeStamp);
		
	}
	
	public static String formatTimeStamp(Date dt, String pattern) {
			
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		return formatter.format(dt);
		
	}
	
	private static SimpleDateFormat displayFormat = new SimpleDateFormat(SystemConfiguration.getString("DATETIMEFORMAT"));
	private static SimpleDateFormat dbDateformat = new SimpleDateFormat(SystemConfiguration.getString("DBDATEFORMAT"));
	private static SimpleDateFormat dbYearDateformat = new SimpleDateFormat(SystemConfiguration.getString("DBDATEFORMAT").substring(2));
	public static synchronized String getFormattedDateTime(String dateTimeStr){

		String returnVal = dateTimeStr;
		
		try {
			Date subDate = null;
			// A string exactly as long as the configured database pattern is parsed with it; any
			// other length uses that pattern without its first two characters.
			if(dateTimeStr.length() == SystemConfiguration.getString("DBDATEFORMAT").length()){
				subDate = dbDateformat.parse(dateTimeStr);
			}else{
				subDate = dbYearDateformat.parse(dateTimeStr);
			}
			
			if(subDate != null){
				returnVal = displayFormat.format(subDate);
			}else{
				returnVal = "no date";
			}
			
		} catch (Exception e) {
			// Any failure, including a null input, is logged and the input is returned unchanged.
			log.error("Invalid formatting of date: "+e.getMessage());
		}

		return returnVal;
	}
	
	public static synchronized String getFormatDateTimeWithET(Date dt){
		
		return displayFormat.format(dt) + ", ET";
	}
}
