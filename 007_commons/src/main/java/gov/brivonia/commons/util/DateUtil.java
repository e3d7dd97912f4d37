package gov.brivonia.commons.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Static helpers for dates. Every calendar here comes from Calendar.getInstance, so the default
 * time zone and locale decide the field values and the formatting.
 */
public final class DateUtil {
	private static final Logger log = Logger.getLogger(DateUtil.class.getName());

	/**
	 * Also serves as the length check in isValidDate(String). The pattern has 10 characters, so a
	 * month or day written without a leading zero makes the string too short and it is rejected.
	 */
	public static final String DEFAULT_DATE_FORMAT = "yyyy/MM/dd";

	/**
	 * Filled lazily by initDaysInMonthMap on the first getDaysInMonth call. Keys are month numbers
	 * "1" to "12" as strings, and values are day counts as strings.
	 */
	private static Map<String, String> DAYS_IN_MONTH = null;

	/** Don't allow instantiation */
	private DateUtil() {
	}

	/**
	 * This method returns true if the Year, Month, and Day parameters represent a valid date and false if they do not. Valid means it is not one that is out of range such as December 33. This method sets the calendar to non-lenient causing overflow
	 * conditions to cause an exception rather than the default behavior of a month having 30, 31, or possible 29 days and then rolling over to the next month.
	 * 
	 * @param year
	 *            Year of date to be tested for validity
	 * @param month
	 *            Month of date to be tested for validity
	 * @param day
	 *            Day of date to be tested for validity
	 * @return Returns true if passed in data is a valid date otherwise false.
	 */
	public static boolean isValidDate(int year, int month, int day) {
		// Stays true unless the calendar throws while building the date.
		boolean valid = true;
		try {
			GregorianCalendar gc = new GregorianCalendar();

			// Java normally will convert bad dates like 12/34/06 and turn them
			// into 2/3/07 or some such. This sets lenient to false so it throws
			// exceptions if it is a bad date rather than converting it on you.
			gc.setLenient(false);

			// The calendar month is zero-based, so the passed in month is
			// offset by one.
			gc.set(Calendar.YEAR, year);
			// Because the calendar is non-lenient, month 13 becomes MONTH value 12, which is
			// rejected when getTime runs instead of rolling into the next year.
			gc.set(Calendar.MONTH, month - 1);
			// Day 0, or day 31 in a 30-day month, is rejected in the same way.
			gc.set(Calendar.DATE, day);
			// The attempt to retrieve the date below causes an
			// IllegalArgumentException because the calendar above is not
			// lenient. That lets us know if the date is proper or not.
			// So just retrieve the data, although it is not needed, in order
			// to force an exception.
			gc.getTime();

		} catch (Exception e) {
			// Any failure counts as an invalid date. The caller gets only false and never sees the
			// exception.
			log.error("Exception caught parsing date:" + e.getMessage());
			valid = false;
		}
		return valid;
	}

	/**
	 * This method returns true if the passed in date string in yyyy/MM/dd is a valid date and false otherwise. Valid means it has a proper format of year/month/day and that the date components such as the month and day are truly a date. This method sets the calendar
	 * to non-lenient causing overflow conditions to cause an exception rather than the default behavior of a month having 30, 31, or possible 29 days and then rolling over to the next month.
	 * 
	 * @param dateStr
	 *            Date to be tested for validity
	 * @return Returns true if passed in data is a valid date otherwise false.
	 */
	public static boolean isValidDate(String dateStr) {
		if (StringUtils.isBlank(dateStr)) {
			log.warn("Date string is null/empty");
			return false;
		}

		// This check comes before parsing because parse(String) stops at the end of the pattern
		// and ignores trailing text. Requiring exactly 10 characters rules out trailing text and
		// unpadded fields.
		if (dateStr.length() != DEFAULT_DATE_FORMAT.length()) {
			log.warn(dateStr + " is not same length as " + DEFAULT_DATE_FORMAT);
			return false;
		}

		try {
			SimpleDateFormat df = new SimpleDateFormat(DEFAULT_DATE_FORMAT);

			// Set to not lenient to ensure dates are proper values
			df.setLenient(false);
			// Throws ParseException on a mismatch, and also on an out-of-range field because
			// leniency is off.
			Date d = df.parse(dateStr);

			log.debug("Date is ok = " + d);
		} catch (ParseException e) {
			log.error("ParseException caught:" + e.getMessage());
			return false;
		} catch (IllegalArgumentException e) {
			log.error("Invalid date");
			return false;
		}

		return true;
	}

	/**
	 * This method returns true if the passed in date string in the passed in date format is a valid date and false otherwise. Valid means it matches the format and that the date components such as the month and day are truly a date. This method sets the calendar
	 * to non-lenient causing overflow conditions to cause an exception rather than the default behavior of a month having 30, 31, or possible 29 days and then rolling over to the next month.
	 * 
	 * @param dateStr
	 *            Date to be tested for validity
	 * @param dateStrFormat
	 *            date format of date string.
	 * @return Returns true if passed in data is a valid date otherwise false.
	 */
	public static boolean isValidDate(String dateStr, String dateStrFormat) {
		if (StringUtils.isBlank(dateStr) || StringUtils.isBlank(dateStrFormat)) {
			log.warn("Date string or date format string is null/empty");
			return false;
		}

		// A valid string can pass only if each field prints with as many characters as the pattern
		// has letters. Text fields such as MMM, or quoted literals, can differ in length from
		// their pattern.
		if (dateStr.length() != dateStrFormat.length()) {
			log.warn(dateStr + " is not same length as " + dateStrFormat);
			return false;
		}

		try {
			SimpleDateFormat sdf = new SimpleDateFormat(dateStrFormat);
			// Set to not lenient to ensure dates are proper values
			sdf.setLenient(false);
			Date d = sdf.parse(dateStr);

			log.debug("Date is ok = " + d + "(" + dateStr + ")");
		} catch (ParseException e) {
			log.error("ParseException caught:" + e.getMessage());
			return false;
		} catch (IllegalArgumentException e) {
			// A malformed dateStrFormat makes the SimpleDateFormat constructor throw this, so a
			// bad pattern is also reported as false.
			log.error("Invalid date");
			return false;
		}

		return true;
	}

	/**
	 * Converts a date string to a date with the passed-in date format. The date format is checked against the date string to be sure they are the same length.
	 * 
	 * @param dateStr
	 *            The date string
	 * @param dateStrFormat
	 *            Date format of the date string
	 * @return Date the parsed Date, or null if the string could not be parsed
	 * @throws Exception
	 */
	public static Date stringToDate(String dateStr, String dateStrFormat) throws Exception {
		// Blank input and a length mismatch throw. An unparsable string of the right length
		// returns null instead.
		if (StringUtils.isBlank(dateStr))
			throw new Exception("Date string is blank");
		if (StringUtils.isBlank(dateStrFormat))
			throw new Exception("Date format string is blank");
		if (dateStr.length() != dateStrFormat.length())
			throw new Exception("Date string [" + dateStr + "] is not same length as the date format string [" + dateStrFormat + "]");

		SimpleDateFormat sdf = new SimpleDateFormat(dateStrFormat);
		// Set to not lenient to ensure dates are proper values
		sdf.setLenient(false);
		// The ParsePosition overload returns null on failure rather than throwing. Trailing text
		// is already excluded by the length check above.
		return sdf.parse(dateStr, new ParsePosition(0));
	}

	public static String dateToString(Date date, String dateFormat) throws Exception {
		if (date == null)
			throw new Exception("Date is null");
		if (StringUtils.isBlank(dateFormat))
			throw new Exception("Date format string is blank");

		// Output uses the default time zone and locale.
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		return sdf.format(date);
	}

	/**
	 * Checks to see if the beginDateStr precedes the endDateStr. The beginDateStr and endDateStr will be converted to java.util.Date using the passed-in dateStrFormat
	 * 
	 * @param beginDateStr
	 * @param endDateStr
	 * @param dateStrFormat
	 *            Date format to use to convert the beginDateStr and endDateStr
	 * @return boolean True if the the beginDateStr is before endDateStr. False otherwise.
	 * @throws Exception
	 */
	public static boolean isBefore(String beginDateStr, String endDateStr, String dateStrFormat) throws Exception {

		// Either conversion may throw. A null result from either one makes the answer false rather
		// than an error.
		Date beginDate = DateUtil.stringToDate(beginDateStr, dateStrFormat);
		Date endDate = DateUtil.stringToDate(endDateStr, dateStrFormat);

		if ((beginDate != null) && (endDate != null)) {
			return isBefore(beginDate, endDate);
		} else {
			return false;
		}

	}

	/**
	 * This method will return true if the beginDate precedes endDate.
	 * 
	 * @param beginDate
	 * @param endDate
	 * @return boolean True if the the beginDateStr is before endDateStr. False otherwise.
	 */
	public static boolean isBefore(Date beginDate, Date endDate) {
		if ((beginDate != null) && (endDate != null)) {
			GregorianCalendar calBegin = getGregorianCal(beginDate);

			GregorianCalendar calEnd = getGregorianCal(endDate);
			// The comparison is strict, so equal instants give false. It compares full instants,
			// time of day included.
			return calBegin.before(calEnd);
		} else {
			return false;
		}

	}

	/**
	 * This method will return true if date is before today's date.
	 * 
	 * @param date
	 * @return boolean True if the the date is before today's date.
	 */
	public static boolean isBeforeToday(Date date) {
		if (date == null) {
			return false;
		} else {
			GregorianCalendar calBegin = getGregorianCal(date);
			// Compares against the current instant including time of day, so a Date from earlier
			// today counts as before today.
			return calBegin.before(Calendar.getInstance());
		}

	}

	/**
	 * @param beginDate
	 * @param calendarField
	 * @param amount
	 * @return a date representing beginDate plus the amount of units to add or subtract.
	 */
	public static Date getNextDate(Date beginDate, int calendarField, int amount) {
		// Calendar.add carries into larger fields and clamps the day. For example, adding one
		// MONTH to the 31st of January gives the last day of February.
		GregorianCalendar endDate = getGregorianCal(beginDate);
		endDate.add(calendarField, amount);
		return endDate.getTime();
	}

	/**
	 * This method returns the total number of days in a month for the given year. Definition of month is an num from 1 to 12 with 1 being January and December is 12.
	 * 
	 * @param year
	 * @param month
	 * @return number of days in the month
	 */
	public static int getDaysInMonth(int year, int month) {
		// Only the YEAR of this calendar is used, for the leap-year test below.
		GregorianCalendar today = (GregorianCalendar) Calendar.getInstance();
		today.set(Calendar.YEAR, year);
		/* get days for specified month(number) */
		int daysInMonth = 0;
		String monthStr = String.valueOf(month);

		/* init the map if it not exists */
		if (DAYS_IN_MONTH == null)
			initDaysInMonthMap();

		/* If it is a leap year then set february count manually */
		if (today.isLeapYear(today.get(Calendar.YEAR)) && month == 2) {
			daysInMonth = 29;
		}
		/* Get the rest of days fro months from static table */
		else {
			// A month outside 1 to 12 has no key. get returns null, and Integer.parseInt throws
			// NumberFormatException.
			daysInMonth = Integer.parseInt(DAYS_IN_MONTH.get(monthStr));
		}

		return (daysInMonth);
	}

	/**
	 * @return todayDate
	 */
	public static Date getTodayDate() {
		Calendar today = Calendar.getInstance();
		return today.getTime();
	}

	/**
	 * @param calendarField
	 * @param offset
	 *            : - gets a previous date, pass a negative no.
	 * @return nowDate
	 */
	public static Date getAlternateDate(int calendarField, int offset) {

		// The offset is applied to the current instant including time of day. With DATE and -1,
		// the result is this time yesterday.
		Calendar today = Calendar.getInstance();
		today.add(calendarField, offset);
		return today.getTime();
	}

	/**
	 * @param beginDate
	 * @param calendarField
	 * @param value
	 * @return date representing beginDate with the calendar field set to value.
	 */
	public static Date getDate(Date beginDate, int calendarField, int value) {
		GregorianCalendar endDate = getGregorianCal(beginDate);
		// The calendar is lenient, so an out-of-range value rolls over. For example, DATE 32 in a
		// 31-day month lands on the 1st of the next month.
		endDate.set(calendarField, value);
		return endDate.getTime();
	}

	/**
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return a Date based on the passed args. Return null if any of the args is 0
	 */
	public static Date getDate(int year, int month, int day) {
		// Zero in any of the three fields is the marker for "no date". Negative values are not
		// caught here.
		if ((year == 0) || (month == 0) || (day == 0)) {
			return null;
		}

		// Only year, month and day are set. Hours, minutes, seconds and milliseconds keep the
		// current time of day.
		GregorianCalendar newDate = (GregorianCalendar) Calendar.getInstance();
		newDate.set(Calendar.DAY_OF_MONTH, 1);

		int maxDays = 0;

		newDate.set(Calendar.YEAR, year);
		newDate.set(Calendar.MONTH, (month - 1)); // note month value goes
													// frm 0-11
		maxDays = newDate.getActualMaximum(Calendar.DATE);

		// A day past the month's actual maximum is clamped rather than rejected. For example, day
		// 31 with a maximum of 30 becomes 30.
		if (day > maxDays) {
			day = maxDays;
		}

		newDate.set(Calendar.DAY_OF_MONTH, day);

		return newDate.getTime();
	}

	/**
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @param hourOfDay
	 * @param minute
	 * @param second
	 * @return a Date based on the passed args. Return null if any of the date args is 0
	 */
	public static Date getDateTime(int year, int month, int day, int hourOfDay, int minute, int second) {
		if ((year == 0) || (month == 0) || (day == 0)) {
			return null;
		}

		GregorianCalendar newDate = (GregorianCalendar) Calendar.getInstance();
		newDate.set(Calendar.DAY_OF_MONTH, 1);

		int maxDays = 0;

		newDate.set(Calendar.YEAR, year);
		newDate.set(Calendar.MONTH, (month - 1)); // note month value goes
													// frm 0-11
		maxDays = newDate.getActualMaximum(Calendar.DATE);

		// Same clamping as getDate(int, int, int). For example, day 30 with a maximum of 29
		// becomes 29.
		if (day > maxDays) {
			day = maxDays;
		}

		newDate.set(Calendar.DAY_OF_MONTH, day);

		newDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
		newDate.set(Calendar.MINUTE, minute);
		// MILLISECOND is not set, so it keeps the current millisecond and two calls with equal
		// arguments can differ.
		newDate.set(Calendar.SECOND, second);

		return newDate.getTime();
	}

	/**
	 * @param dateFormat
	 * @return todayDate
	 */
	public static String getTodayDateStr(String dateFormat) throws Exception {

		return dateToString(getTodayDate(), dateFormat);
	}

	/**
	 * @param calendarField
	 * @param offset
	 *            : - gets a previous date, pass a negative no.
	 * @param dateFormat
	 * @return nowDate
	 */
	public static String getAlternateDateStr(int calendarField, int offset, String dateFormat) throws Exception {
		return dateToString(getAlternateDate(calendarField, offset), dateFormat);
	}

	/**
	 * Returns the number of days between startDate and endDate.
	 */
	public static long getDiffDays(Date startDate, Date endDate) {
		// Negative when endDate is earlier. The division truncates toward zero: 36 hours
		// (129,600,000 ms) gives 1, and minus 36 hours gives -1.
		long diffDays = (endDate.getTime() + TimeZone.getDefault().getOffset(endDate.getTime()))
				- (startDate.getTime() + TimeZone.getDefault().getOffset(startDate.getTime()));
		return (diffDays / MILLSECONDS_IN_DAY); // num of milliseconds in one
												// day
	}

	/**
	 * Formats the current instant with the given pattern. This is identical to getTodayDateStr.
	 */
	public static String getCurrTime(String timeFormat) throws Exception {

		return getTodayDateStr(timeFormat);

	}

	/**
	 * getUTC: returns difference between current date time stamp and 1970/01/01 GMT
	 */
	public static long getUTC() {
		// Milliseconds since the epoch. The result does not depend on the calendar's time zone.
		Calendar calendar = Calendar.getInstance();
		Date date = calendar.getTime();
		return date.getTime();
	}

	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000.
	 */
	private static final long MILLSECONDS_IN_DAY = 86400000L;

	/**
	 * @param beginDayOfWeek
	 *            the day of the week you start the week with. Day of week uses calendar.get field values: Sunday | Monday | Tuesday | Wednesday | Thursday | Friday | Saturday 1 2 3 4 5 6 7
	 * @param currentDate
	 * @return date for the day of the week specified by beginDayOfWeek.
	 */
	public static Date getBeginWeekDate(int beginDayOfWeek, Date currentDate) throws Exception {

		// dateToString throws on a null currentDate, so null input fails here before any
		// calculation.
		log.debug("==>currentDate=" + dateToString(currentDate, "yyyy-MM-dd"));
		GregorianCalendar today = DateUtil.getGregorianCal(currentDate);
		int currDayOfWeek = today.get(Calendar.DAY_OF_WEEK);
		log.debug("==> currDayOfWeek=" + currDayOfWeek);
		int numDays = 0;
		// beginDayOfWeek uses the DAY_OF_WEEK numbering, 1 to 7. When it equals the current day,
		// neither branch runs and currentDate is returned unchanged, time of day included.
		if (currDayOfWeek > beginDayOfWeek) {
			/*
			 * # of days BEFORE beginDayOfWeek: If today is Friday and we start the week on Monday, then go back to Monday: curent date - 4 days
			 */

			numDays = (currDayOfWeek - beginDayOfWeek);
			today.add(Calendar.DAY_OF_MONTH, -(numDays));
			log.debug("after begin: getting info for [" + (numDays + 1) + "] days");
		} else if (currDayOfWeek < beginDayOfWeek) {
			/*
			 * # of days AFTER beginDayOfWeek: If today is Monday and we are starting the week on Thursday, then we will take the previous Thursday as the start of the week: current date - 4 days (7-(5-2))
			 */
			numDays = 7 - (beginDayOfWeek - currDayOfWeek);
			today.add(Calendar.DAY_OF_MONTH, -(numDays));
			log.debug("before begin: getting info for [" + (numDays) + "] days");
		}

		log.debug("==>returning begin date=" + dateToString(today.getTime(), "yyyy-MM-dd"));

		return today.getTime();
	}

	/**
	 * This method returns the number of years from today's date to the birthDate
	 * 
	 * @param birthDate
	 * @return age in years from today to birthdate
	 */
	public static int getAgeYears(Date birthDate) {
		// Age is counted in calendar fields, so a birthday falling today counts as a completed
		// year.
		GregorianCalendar dob = getGregorianCal(birthDate);

		/* get today's date */
		GregorianCalendar today = (GregorianCalendar) Calendar.getInstance();
		int currYear = today.get(Calendar.YEAR);
		int currMonth = today.get(Calendar.MONTH);
		int currDay = today.get(Calendar.DAY_OF_MONTH);
		/* get birth date */
		int dobYear = dob.get(Calendar.YEAR);
		int dobMonth = dob.get(Calendar.MONTH);
		int dobDay = dob.get(Calendar.DAY_OF_MONTH);

		int years = currYear - dobYear;

		/* adjust year: if born after current date, subtract one */
		if (dobMonth > currMonth) {
			years--;
		} else if (dobMonth == currMonth) {
			if (dobDay > currDay) {
				years--;
			}
		}

		return years;
	}

	/**
	 * This method returns the number of years from deathDate to the birthDate
	 * 
	 * @param birthDate
	 * @param deathDate
	 * @return age in years from birthDate to deathDate
	 */
	public static int getAgeYears(Date birthDate, Date deathDate) {
		GregorianCalendar dob = getGregorianCal(birthDate);

		/* get birth date */
		int dobYear = dob.get(Calendar.YEAR);
		int dobMonth = dob.get(Calendar.MONTH);
		int dobDay = dob.get(Calendar.DAY_OF_MONTH);

		/* get death date */
		GregorianCalendar dod = DateUtil.getGregorianCal(deathDate != null ? deathDate : birthDate);
		int dodYear = dod.get(Calendar.YEAR);
		int dodMonth = dod.get(Calendar.MONTH);
		int dodDay = dod.get(Calendar.DAY_OF_MONTH);

		int years = dodYear - dobYear;

		/* adjust year: if born after death date, subtract one */
		if (dobMonth > dodMonth) {
			years--;
		} else if (dobMonth == dodMonth) {
			if (dobDay > dodDay) {
				years--;
			}
		}

		return years;
	}

	/**
	 * This method is used to get the year of the date.
	 * 
	 * <pre>
	 *  &lt;%= DateUtil.getYear( travelerRegistration.getTraveler().getBirthDate() ) %&gt;
	 * </pre>
	 * 
	 * @param date
	 * @return int year
	 */
	public static int getYear(Date date) {
		// 0 stands for a null date, and callers cannot tell it apart from a real year 0.
		if (date == null) {
			log.warn("date is null => returning '0'");
			return 0;
		} else {
			return getGregorianCal(date).get(Calendar.YEAR);
		}
	}

	/**
	 * This method is used to get the month of the date.
	 * 
	 * <pre>
	 *  &lt;%= DateUtil.getMonth( travelerRegistration.getTraveler().getBirthDate() ) %&gt;
	 * </pre>
	 * 
	 * @param date
	 * @return int month
	 */
	public static int getMonth(Date date) {
		if (date == null) {
			log.warn("date is null => returning '0'");
			return 0;
		} else {
			// The .get(Calendar.MONTH) returns values between 0 and 11.
			// That is an odd standard and so we make it normal by adding one
			// here.
			return getGregorianCal(date).get(Calendar.MONTH) + 1;
		}
	}

	/**
	 * This method is used to get the day of month of the date.
	 * 
	 * <pre>
	 *  &lt;%= DateUtil.getDayOfMonth( travelerRegistration.getTraveler().getBirthDate() ) %&gt;
	 * </pre>
	 * 
	 * @param date
	 * @return int day of month
	 */
	public static int getDayOfMonth(Date date) {
		if (date == null) {
			log.warn("date is null => returning '0'");
			return 0;
		} else {
			return getGregorianCal(date).get(Calendar.DATE);
		}
	}

	/** Helper method for getting a Gregorian Calendar from a Date */
	public static GregorianCalendar getGregorianCal(Date date) {
		// Returns a new calendar on each call, so callers may change it without affecting anyone
		// else.
		GregorianCalendar cal = (GregorianCalendar) Calendar.getInstance();
		cal.setTime(date);
		return cal;
	}

	/** set all the month objects to the map */
	private static void initDaysInMonthMap() {
		// February is stored as 28. The leap year is handled in getDaysInMonth.
		Map<String, String> m = new HashMap<String, String>();
		m.put("1", "31");
		m.put("2", "28");
		m.put("3", "31");
		m.put("4", "30");
		m.put("5", "31");
		m.put("6", "30");
		m.put("7", "31");
		m.put("8", "31");
		m.put("9", "30");
		m.put("10", "31");
		m.put("11", "30");
		m.put("12", "31");

		DAYS_IN_MONTH = m;
	}

}
