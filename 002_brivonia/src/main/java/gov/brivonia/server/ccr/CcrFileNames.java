/*
 * Builds repository file names from a two-letter kind code, a date stamp and ".zip". Each kind has
 * a no-argument form that stamps the current time and a form that takes an explicit Date.
 */
package gov.brivonia.server.ccr;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats file names for the CCR repository and MPIN records.
 */
public class CcrFileNames {
	private static String FILE_EXT=".zip";
	private static String CCR_DAILY="FR";
	private static String CCR_REFRESH="FD";
	private static String MPIN_DAILY="MD";
	private static String MPIN_REFRESH="MR";

	/**
	 * Pattern "yyD" gives the two-digit year and then the day of year with no zero padding, so
	 * stamps differ in length: day 5 adds one digit and day 250 adds three. Each call builds its
	 * own formatter in the default time zone.
	 */
	protected static String dateToName(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyD");
		return formatter.format(date);		
	}
	public static String getCcrRefreshName() {
		return getCcrRefreshName(new Date());
	}
	public static String getCcrRefreshName(Date date) {
		return CCR_REFRESH+dateToName(date)+FILE_EXT;
	}
	public static String getCcrDailyName() {
		return getCcrDailyName(new Date());
	}
	public static String getCcrDailyName(Date date) {
		return CCR_DAILY+dateToName(date)+FILE_EXT;
	}
	public static String getMpinRefreshName() {
		return getMpinRefreshName(new Date());
	}
	public static String getMpinRefreshName(Date date) {
		return MPIN_REFRESH+dateToName(date)+FILE_EXT;
	}
	public static String getMpinDailyName() {
		return getMpinDailyName(new Date());
	}
	public static String getMpinDailyName(Date date) {
		return MPIN_DAILY+dateToName(date)+FILE_EXT;
	}
	public static void main(String args[]) {
	}

}
