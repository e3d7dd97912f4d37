/*
 * Converts dates from the database formats to the display format named in SystemConfiguration, and
 * truncates dates to midnight. The three shared SimpleDateFormat fields are built once at class
 * load, and the methods that use them are synchronized because those formatters keep mutable
 * state; the pattern-taking methods build a fresh formatter per call.
 */
package gov.brivonia.apply.ifs.util;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;

public class DateUtil {

	private static final Logger log = Logger.getLogger( DateUtil.class.getName() );
	

	private static SimpleDateFormat displayFormat =
		  new SimpleDateFormat(SystemConfiguration.getString("DATETIMEFORMAT"));

	private static SimpleDateFormat dbDateformat =
		  new SimpleDateFormat(SystemConfiguration.getString("DBDATEFORMAT"));
	/**
	 * Uses the DBDATEFORMAT pattern without its first two characters, for input whose length
	 * differs from the full pattern.
	 */
	private static SimpleDateFormat dbYearDateformat =
		new SimpleDateFormat(SystemConfiguration.getString("DBDATEFORMAT").substring(2));


	public static Date clearTime( Date dt ) {
		Calendar cal = new GregorianCalendar();
		if (dt != null) {
			cal.setTime( dt );
			// HOUR with AM_PM and HOUR_OF_DAY are all zeroed, so whichever pair Calendar resolves
			// from gives midnight; e.g. 14:35:20.500 becomes 00:00:00.000 of the same day in the
			// default time zone.
			cal.set(Calendar.HOUR, 0);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			cal.set(Calendar.AM_PM, Calendar.AM);
			return cal.getTime();
		}
		else
			return dt;
	}

	  public static String currentTimeStamp ( String pattern ) {
		SimpleDateFormat formatter = new SimpleDateFormat( pattern );
		Date currentTimeStamp = new Date ( );
		return formatter.format(currentTimeStamp);
	  }

	  public static String formatTimeStamp ( Date dt, String pattern ) {
		SimpleDateFormat formatter = new SimpleDateFormat( pattern );
		return formatter.format(dt);
	  }

	/**
	 *
	 * @param dateTimeStr
	 * @return String in the configured DATETIMEFORMAT
	 */
	public static synchronized String getFormattedDateTime(String dateTimeStr) {

		String returnVal = dateTimeStr;

		try {

			Date subDate = null;
			// Input as long as the full pattern is parsed with it, and any other length uses the
			// shortened pattern; a null input or a parse failure is caught below and returns the
			// input unchanged.
			if (dateTimeStr.length() == SystemConfiguration.getString("DBDATEFORMAT").length()) {
				subDate = dbDateformat.parse(dateTimeStr);
			} else {
				subDate = dbYearDateformat.parse(dateTimeStr);
			}
			if (subDate != null)
				returnVal = displayFormat.format(subDate);
			else
				returnVal = "no date";

		} catch (java.lang.Exception e) {
			log.error("Invalid formatting of date: " + e.getMessage());
		}
		return returnVal;
	}
	
	/**
	 *
	 * @param dt
	 * @return String in the configured DATETIMEFORMAT followed by ", ET"
	 */
	public static synchronized String getFormatDateTimeWithET(Date dt) {

		return displayFormat.format(dt)+", ET";
		
	}


}
