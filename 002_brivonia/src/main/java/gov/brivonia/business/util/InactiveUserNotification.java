/*
 * Finds directory users whose last authentication and password change both lie before a cutoff,
 * sorts them by their day count measured from a reference date, and mails a warning to each of
 * four weekly groups. main parses the -days, -ldap and -test options into static fields and sets
 * the shared cutoff dateLastYear, then calls retiveUsers, divideUserListByWeek and sendmail in
 * that order. The last two share the static week lists, which are never cleared, so the sequence
 * is meant to run once per process.
 */
package gov.brivonia.business.util;

import gov.brivonia.business.services.MailUtil;
import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.commons.util.DateUtil;
import gov.brivonia.server.security.GGUser;
import gov.brivonia.server.util.LdapUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import org.apache.log4j.Logger;

public class InactiveUserNotification {

	private static Logger log = Logger
			.getLogger(InactiveUserNotification.class);
	/**
	 * Holds users whose day count is 1 to 7. The next three lists hold 8–14, 15–21 and 22–28, and
	 * othercategorylist holds anything above 28.
	 */
	private static List<GGUser> firstWeekList = new ArrayList<GGUser>();
	private static List<GGUser> secondWeekList = new ArrayList<GGUser>();
	private static List<GGUser> thirdWeekList = new ArrayList<GGUser>();
	private static List<GGUser> forthWeekList = new ArrayList<GGUser>();
	private static List<GGUser> othercategorylist = new ArrayList<GGUser>();
	/**
	 * Holds users with a negative day count; like othercategorylist it is only counted in the log
	 * and is never mailed.
	 */
	private static List<GGUser> negetivelist = new ArrayList<GGUser>();
	/**
	 * Cutoff set by main and read by retiveUsers for the LDAP filter; divideUserListByWeek
	 * computes its own local date of the same name instead.
	 */
	static Calendar dateLastYear = null;
	final static String days = "days";
	final static String ldap = "ldap";
	final static String test = "test";
	/**
	 * Stays 0 unless -days is given; outside test mode, 0 selects the one-year default.
	 */
	static int noOfdays = 0;
	static String ldapUrl = "";
	static boolean isTest = false;

	public static void main(String args[]) {

		int argsCorrectMatch = 0;
		if (args.length < 1) {
			log
					.info("Usage: param days will execute how many days old need to deactivate.");
		} else {
			int totalArgs = args.length;

			for (int i = 0; i < totalArgs; i++) {
				// The option is the text between the first "-" and the first ":", and the value is
				// everything after that first colon, so an -ldap value may itself contain colons.
				// An argument without ":" makes substring throw.
				String option = args[i].substring(args[i].indexOf("-") + 1,
						args[i].indexOf(":"));
				String value = args[i].substring(args[i].indexOf(":") + 1,
						args[i].length());
				System.out.println("Options :" + option);
				System.out.println("Options Value:" + value);
				if (option.equals(InactiveUserNotification.days)) {
					noOfdays = Integer.parseInt(value);
					argsCorrectMatch |= 1;
				} else if (option.equals(InactiveUserNotification.ldap)) {
					ldapUrl = value;
					argsCorrectMatch |= 2;
				} else if (option.equals(InactiveUserNotification.test)) {
					// Boolean.parseBoolean yields false for anything except a case-insensitive
					// "true".
					isTest = Boolean.parseBoolean(value);
					argsCorrectMatch |= 4;
				}

			}
			// Each recognized option sets its own bit, so all three distinct options must be
			// given. The exit status is non-zero on this failure.
			if (argsCorrectMatch != 7) {
				log.error("Not enough parameters -days,-ldap,-test required");
				System.exit(1);
			}
			Calendar now = Calendar.getInstance();
			Calendar today = (Calendar) now.clone();

			dateLastYear = (Calendar) now.clone();

			// Test mode always goes back noOfdays days, even when that is 0, which leaves the
			// cutoff at the current time.
			if (isTest) {
				dateLastYear.add(Calendar.DAY_OF_YEAR, -noOfdays);
			} else {
				if (noOfdays != 0) {
					dateLastYear.add(Calendar.DAY_OF_YEAR, -noOfdays);
				} else {
					// The default cutoff goes one year back and then four weeks forward, about 48
					// weeks ago, so users enter the search four weeks before the one-year mark.
					dateLastYear.add(Calendar.YEAR, -1);
					dateLastYear.add(Calendar.WEEK_OF_YEAR, 4);
				}
			}

			log.info("About to start retriving users for inactive users ");

			log.info("dateLastyear = " + dateLastYear.getTime());

			List<GGUser> userList = retiveUsers();
			log.info("Got all the users .." + userList.size());

			divideUserListByWeek(userList);
			sendmail();
		}
	}

	/**
	 * Only the four weekly lists are mailed, each tagged with its week number 1 to 4 and the test
	 * flag; othercategorylist and negetivelist are not sent.
	 */
	private static void sendmail() {

		log.info("About to send inactive notification email");

		MailUtil mailutil = new MailUtil();
		mailutil.sendInactiveUserWarningNotification(firstWeekList, 1, isTest);
		log.info("Sent first week list");
		mailutil.sendInactiveUserWarningNotification(secondWeekList, 2, isTest);
		log.info("Sent second week list");
		mailutil.sendInactiveUserWarningNotification(thirdWeekList, 3, isTest);
		log.info("Sent third week list");
		mailutil.sendInactiveUserWarningNotification(forthWeekList, 4, isTest);
		log.info("Sent forth week list");
	}

	private static List<GGUser> retiveUsers() {
		String strDate;
		// Matches entries marked active=true or entries that have no active attribute.
		String inactiveFilter = "(|(active=true)(!(active=*)))";
		String authFilte;
		String legacyFilte;
		String ldapFilter;
		strDate = "";
		List<GGUser> userList = new ArrayList<GGUser>();
		try {
			strDate = getStringDate(dateLastYear);

			log.info("The value of strDate is  " + strDate);

			authFilte = "(&(pwdLastAuthTime<=" + strDate + ")(pwdChangedTime<="
					+ strDate + "))";
			legacyFilte = "(&(legacyuser=yes)(!(pwdLastAuthTime=*)))";

			ldapFilter = "(&" + authFilte + "" + inactiveFilter + ")";

			log.info("LDAP FILTER 1 :" + ldapUrl + " ldapFilter: " + ldapFilter);

			// Each search opens its own directory context through getContext.
			userList = LdapUtils.getGGUserList(ldapFilter, getContext(ldapUrl));
			
			log.info("User Size1 :" + userList.size());	
			
			// The second search adds legacy users who never authenticated. The first filter needs
			// a pwdLastAuthTime value and this one needs it absent, so no entry matches both and
			// addAll adds no duplicates.
			ldapFilter = "(&" + legacyFilte + " " + inactiveFilter + ")";
			log
					.info("LDAP FILTER 2:" + ldapUrl + " ldapFilter: "
							+ ldapFilter);
			
			userList.addAll(LdapUtils.getGGUserList(ldapFilter, getContext(ldapUrl)));
			log.info("User Size2 :" + userList.size());	
		

		} catch (NamingException e) {
			log.error("Failed to retrieve users from LDAP", e);
			// Any directory failure ends the process with status 1, before any mail is sent.
			System.exit(1);
		}

		return userList;
	}

	private static void divideUserListByWeek(List<GGUser> userList) {

		Calendar now = Calendar.getInstance();
		Calendar today = (Calendar) now.clone();
		// Unlike main, the zero-days default here is exactly one year back, without the four-week
		// shift; every day count is measured from this date.
		Calendar dateLastYear = (Calendar) now.clone();

		if (isTest) {
			dateLastYear.add(Calendar.DAY_OF_YEAR, -noOfdays);
		} else {
			if (noOfdays != 0) {
				dateLastYear.add(Calendar.DAY_OF_YEAR, -noOfdays);
			} else {
				dateLastYear.add(Calendar.YEAR, -1);
			}
		}

		for (GGUser user : userList) {
			String userEmail = user.getEmail();
			String userId = user.getUidWithoutPrefix();
			String userLastAuthTime = user.getLastAuthTime();
			long noOfDaysToLogin = 0L;
			// Only uids containing "ORC-" or "GG-" are processed. These, and users without a DUNS,
			// are skipped and land in no list.
			if (!(user.getUid().contains("ORC-") || user.getUid()
					.contains("GG-"))) {
				log.info("SKIPPING...USER" + user.getUid());
				continue;
			}

			if (user.getDuns() == null) {
				log.info("Skip DUNS IS NULL ::" + user.getUid());
				continue;
			}
			if (userLastAuthTime != null) {
				String dateFormatStr = "yyyyMMddHHmmss";
				try {
					// The last character of the stored time is dropped before parsing with
					// yyyyMMddHHmmss, so a 15-character value ending in a zone letter is cut to
					// its 14 digits.
					Date d1 = DateUtil.stringToDate(userLastAuthTime
							.substring(0, userLastAuthTime.length() - 1),
							dateFormatStr);

					log.info("user id is " + user.getUid()
							+ "Last login time " + d1 + "dateLastYear is "
							+ dateLastYear.getTime());

					// On any parse or difference failure the count stays 0, which matches none of
					// the ranges below, so the user ends up in no list.
					noOfDaysToLogin = DateUtil.getDiffDays(dateLastYear
							.getTime(), d1);

					log.info("User is :" + userId + " noOfDaysToLogin::"
							+ noOfDaysToLogin);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				String dateFormatStr = "yyyyMMdd";
				try {
					// Users with no recorded authentication time are measured from the configured
					// SECURITY_BUILD_GOLIVE_DATE instead.
					Date d1 = DateUtil
							.stringToDate(
									SystemConfiguration
											.getString("SECURITY_BUILD_GOLIVE_DATE"),
									dateFormatStr);

					log.info("user id is " + user.getUid()
							+ "Last login time " + d1 + "dateLastYear is "
							+ dateLastYear.getTime());
					noOfDaysToLogin = DateUtil.getDiffDays(dateLastYear
							.getTime(), d1);

					log.info("User is :" + userId + " noOfDaysToLogin::"
							+ noOfDaysToLogin);
				} catch (Exception e) {
					log.error("Issue with SystemConfiguraion access");
					e.printStackTrace();
				}
			}

			if (noOfDaysToLogin < 0L) {
				log.info("The user hasn't logged in for very long time"
						+ user.getUid() + " noOfDaysToLogin "
						+ noOfDaysToLogin);

				negetivelist.add(user);

			}

			// The ranges do not overlap, and a count of exactly 0 falls into none of them; a count
			// of 10, for example, goes only to the second week list.
			if ((noOfDaysToLogin > 0 && noOfDaysToLogin <= 7)) {
				firstWeekList.add(user);
				log.info(" firstweek user  is " + user.getUid()
						+ " noOfDaysToLogin " + noOfDaysToLogin);
			}

			if (noOfDaysToLogin > 7 && noOfDaysToLogin <= 14) {
				secondWeekList.add(user);
				log.info(" secondweek user  is " + user.getUid()
						+ " noOfDaysToLogin " + noOfDaysToLogin);
			}

			if (noOfDaysToLogin > 14 && noOfDaysToLogin <= 21) {
				thirdWeekList.add(user);
				log.info(" thirdweek user  is " + user.getUid()
						+ " noOfDaysToLogin " + noOfDaysToLogin);
			}

			if (noOfDaysToLogin > 21 && noOfDaysToLogin <= 28) {
				forthWeekList.add(user);
				log.info(" forthweek user  is " + user.getUid()
						+ " noOfDaysToLogin " + noOfDaysToLogin);
			}
			if (noOfDaysToLogin > 28) {
				log.info(" other category user is " + user.getUid()
						+ " noOfDaysToLogin " + noOfDaysToLogin);
				othercategorylist.add(user);

			}
		}
		
		log.info("Divided list into weekly");
		log.info("1st week :" + firstWeekList.size());
		log.info("2nd week :" + secondWeekList.size());
		log.info("3rd week :" + thirdWeekList.size());
		log.info("4th week :" + forthWeekList.size());
		log.info("other category :" + othercategorylist.size());
		log.info("negetive list :" + negetivelist.size());


	}

	private static String getStringDate(Calendar calender) {
		String strDate;
		String dateFormatStr = "yyyyMMdd";
		strDate = "";
		try {
			strDate = DateUtil.dateToString(calender.getTime(), dateFormatStr);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Appends midnight UTC in LDAP generalized-time form, giving yyyyMMdd000000Z. If
		// formatting fails, strDate is empty and only "000000Z" is returned for the filter to
		// compare against.
		strDate = strDate + "000000Z";

		log.debug("Date =" + strDate);

		return strDate;
	}

	private static void sendEmail(List<GGUser> userLst) {
	}

	/**
	 * Builds a new JNDI LDAP context on each call, using simple authentication as cn=Directory
	 * Manager with the password read from the LDAPCREDENTIALS configuration value.
	 */
	@SuppressWarnings("unchecked")
	private static DirContext getContext(String ldapurl) throws NamingException {

		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY,
				"com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL, ldapurl);

		env.put(Context.SECURITY_AUTHENTICATION, "simple");

		env.put(Context.SECURITY_PRINCIPAL, "cn=Directory Manager");

		env.put(Context.SECURITY_CREDENTIALS, SystemConfiguration.getValue("LDAPCREDENTIALS"));

		return new InitialDirContext(env);

	}
}
