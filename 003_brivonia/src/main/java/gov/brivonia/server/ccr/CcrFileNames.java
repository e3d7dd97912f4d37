package gov.brivonia.server.ccr;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CcrFileNames {
	private static String FILE_EXT = ".zip";
	private static String CCR_DAILY = "FR";
	private static String CCR_REFRESH = "FD";
	private static String MPIN_DAILY = "MD";
	private static String MPIN_REFRESH = "MR";


	/**
	 * JulianDate formats a date into a Julian date+year.
	 * "year" "day of year"
	 * i.e. 08231 = 231st day of 2008
	 *      0945 = 45th day of 2009
	 */
	protected static String dateToName(Date date) {
	    // "yyD" gives a two-digit year and an unpadded day of year, so the length varies. Day 231
	    // of 2008 gives "08231", and day 45 of 2009 gives "0945". A new formatter is made on each
	    // call because SimpleDateFormat is not thread-safe.
	    SimpleDateFormat formatter = new SimpleDateFormat("yyD");
	    return formatter.format(date);
	}
	
	/**
	 * Returns a file name for a CCR Refresh file based upon the current date
	 */
	public static String getCcrRefreshName() {
		// The no-argument variants use the current time in the default time zone.
		return getCcrRefreshName(new Date());
	}
	
	/**
	 * Returns a file name for a CCR Refresh file based upon the given date
	 */
	public static String getCcrRefreshName( Date date ) {
		// For day 45 of 2009 this gives "FD0945.zip".
		return CCR_REFRESH+dateToName(date)+FILE_EXT;
	}		
	
	/**
	 * Returns a file name for a CCR Daily file based upon the current date
	 */
	public static String getCcrDailyName() {
		return getCcrDailyName(new Date());
	}
	
	/**
	 * Returns a file name for a CCR Daily file based upon the given date
	 */
	public static String getCcrDailyName( Date date ) {
		// Daily names use CCR_DAILY ("FR"), so day 231 of 2008 gives "FR08231.zip".
		return CCR_DAILY+dateToName(date)+FILE_EXT;
	}		
	
	/**
	 * Returns a file name for a MPIN Refresh file based upon the current date
	 */
	public static String getMpinRefreshName() {
		return getMpinRefreshName(new Date());
	}
	
	/**
	 * Returns a file name for a MPIN Refresh file based upon the given date
	 */
	public static String getMpinRefreshName( Date date ) {
		return MPIN_REFRESH+dateToName(date)+FILE_EXT;
	}		
	
	/**
	 * Returns a file name for a MPIN Daily file based upon the current date
	 */
	public static String getMpinDailyName() {
		return getMpinDailyName(new Date());
	}
	
	/**
	 * Returns a file name for a MPIN Daily file based upon the given date
	 */
	public static String getMpinDailyName( Date date ) {
		return MPIN_DAILY+dateToName(date)+FILE_EXT;
	}			
	
	public static void main(String[] args ) {
	}
}
