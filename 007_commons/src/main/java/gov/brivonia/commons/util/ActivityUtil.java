package gov.brivonia.commons.util;

import gov.brivonia.commons.CommonsGlobals;
import gov.brivonia.commons.bizobj.Activity;
import gov.brivonia.commons.bizobj.compare.SortByCategoryID;
import gov.brivonia.commons.bizobj.compare.SortByOrderNumber;
import gov.brivonia.commons.test.BaseTestCase;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.dom4j.Element;

/**
 * Utility class for activities.
 * 
 *  
 */
public class ActivityUtil {

	private static final Logger log = Logger.getLogger(ActivityUtil.class
			.getName());

	/**
	 * Keyed by activity ID and filled by init() at class load; a later init() overwrites entries
	 * with the same ID.
	 */
	private static Map<String, Activity> ACTIVITY_MAP = new HashMap<String, Activity>();

	private static boolean orderByNumber;

	private static boolean orderByCategory;

	private final static String ACTIVITY_XPATH = "//Activity";

	private final static String ORDER_BY_NUMBER_XPATH = "//OrderByNumber";

	private final static String ORDER_BY_CATEGORY_XPATH = "//OrderByCategory";

	private final static String ACTIVITYID_ELEMENT = "activityID";

	private final static String ORDER_NUMBER_ELEMENT = "orderNumber";

	private final static String LABEL_ELEMENT = "label";

	private final static String HELP_TEXT_ELEMENT = "helpText";

	private final static String LANDING_URL_ELEMENT = "landingURL";

	private final static String TARGET_ELEMENT = "target";

	private final static String CATEGORYID_ELEMENT = "categoryID";

	// fire off the initialization process on class-load
	static {
		// init() catches every exception, so a missing or malformed file leaves the map empty or
		// partly filled instead of failing class loading.
		init();
	}

	/**
	 * Private constructor
	 *  
	 */
	private ActivityUtil() {

	}

	/**
	 * Indicates whether or not the given entity is actually an activity or not
	 * 
	 * @param activityID
	 *            the raw activityID as it appears in the <b>Activity.xml </b>
	 *            file
	 * @return true if the given activity ID is actually an activity, false
	 *         otherwise
	 */
	public static boolean isActivity(String activityID) {
		return ACTIVITY_MAP.containsKey(activityID);
	}

	/**
	 * Builds and returns a list of the <b>activities </b> matching the given
	 * <b>activity ID</b>s, according to the Activity.xml file
	 * 
	 * @param activityIds
	 *            collection of activity IDs to look up
	 * @return the list of <b>activities </b> the given <b>activity ID</b>s
	 *         correspond to, according to the Activity.xml file. If no
	 *         activities could be found, returns an empty collection. If the
	 *         given <code>activityIds</code> itself is <code>null</code>
	 *         returns <code>null</code>
	 */
	public static List<Activity> getActivities(Collection<String> activityIds) {
		if (activityIds == null) {
			return null;
		}
		// A set, so repeated IDs yield the activity once; unknown IDs are skipped, so the result
		// may be empty but is not null here.
		Set<Activity> activities = new HashSet<Activity>();
		for (String activityId : activityIds) {
			Activity activity = new Activity();
			activity = ACTIVITY_MAP.get(activityId);
			if (activity != null) {
				log.debug(activity + " exists");
				activities.add(activity);
			} else {
				log.debug("No activities exists in activity.xml" + activityId);
			}
		}
		log.debug("Returning activities: " + activities);
		List<Activity> sortedActivities = new ArrayList<Activity>();
		sortedActivities.addAll(activities);
		// Collections.sort is stable, so with both flags set the category sort runs last:
		// activities end up grouped by category, keeping order-number order within each category.
		if (orderByNumber) {
			Collections.sort(sortedActivities, new SortByOrderNumber());
		}
		if (orderByCategory) {
			Collections.sort(sortedActivities, new SortByCategoryID());
		}
		return sortedActivities;
	}

	/**
	 * Retrieves the target activity based on <code>activityId</code> and
	 * returns it
	 * 
	 * @param activityId
	 *            the raw activityId as it appears in the <b>Activity.xml </b>
	 *            file
	 * @return the activity with the specified <code>activityId</code>
	 */
	public static Activity getActivity(String activityId) {
		return ACTIVITY_MAP.get(activityId);
	}

	/**
	 * Loads up <b>activityID</b>s and <b>activities </b> corresponding to
	 * those <b>activityID</b>s from <b>Activity.xml </b>
	 *  
	 */
	private static void init() {

		try {
			// get the config directory
			String configDir = System
					.getProperty("com.trw.inflowsuite.configdir");
			// If the property is unset, string concatenation makes the path start with "null".
			log.info("--- configDir=" + configDir);
			// form the Activity.xml path
			String activityXml = configDir
					+ System.getProperty("file.separator") + "Activity.xml";

			log.info("--- Reading avtivity XML=" + activityXml);

			// read in the activity XML
			byte[] fileBytes = FileUtil.readFile(activityXml);
			// read the ordering flags
			orderByNumber = Boolean.parseBoolean(((Element) XMLUtil.getElements(
					new ByteArrayInputStream(fileBytes), ORDER_BY_NUMBER_XPATH)
					.get(0)).getTextTrim());
			// Each query needs a fresh ByteArrayInputStream because one parse consumes the stream;
			// the file itself is read only once.
			orderByCategory = Boolean.parseBoolean(((Element) XMLUtil.getElements(
					new ByteArrayInputStream(fileBytes),
					ORDER_BY_CATEGORY_XPATH).get(0)).getTextTrim());

			List<Element> activityList = XMLUtil.getElements(
					new ByteArrayInputStream(fileBytes), ACTIVITY_XPATH);
			String activityID = null;
			for (Element e : activityList) {
				// An activity without an activityID element is logged and skipped; the loop goes on
				// with the later activities.
				activityID = e.elementTextTrim(ACTIVITYID_ELEMENT);
				if (activityID == null) {
					log.error("Initialization error:\nActivity without "
							+ ACTIVITYID_ELEMENT + " skipped");
					continue;
				}
				log.info("--- ActivityID=" + activityID);
				Activity activity = new Activity();
				// Errors here are logged and the activity is not stored. An empty orderNumber
				// becomes 0, while a non-numeric one is an error.
				try {
					activity.setActivityID(activityID);
					activity.setCategoryID(StringUtils.defaultString(e.element(
							CATEGORYID_ELEMENT).getTextTrim()));
					activity.setHelpText(StringUtils.defaultString(e.element(
							HELP_TEXT_ELEMENT).getTextTrim()));
					activity.setLabel(StringUtils.defaultString(e.element(
							LABEL_ELEMENT).getTextTrim()));
					activity.setLandingURL(StringUtils.defaultString(e.element(
							LANDING_URL_ELEMENT).getTextTrim()));
					activity
							.setOrderNumber(Integer.parseInt(StringUtils
									.defaultIfEmpty(e.element(
											ORDER_NUMBER_ELEMENT).getTextTrim(),
											"0")));
					activity.setTarget(StringUtils.defaultString(e.element(
							TARGET_ELEMENT).getTextTrim()));
				} catch (Exception e1) {
					log.error("Initialization error:\n" + e1.getMessage());
					e1.printStackTrace();
					continue;
				}
				// A later element with the same ID replaces the earlier one.
				ACTIVITY_MAP.put(activityID, activity);
			}

			log.info("Roles and activities successfully added:" + ACTIVITY_MAP);
		}

		catch (Exception e) {
			log.error("Initialization error:\n" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Main method to test
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Creating a BaseTestCase runs its static block, which configures log4j before init()
		// logs.
		new BaseTestCase("blah");
		System.setProperty("com.trw.inflowsuite.configdir",
				CommonsGlobals.SYSTEM_CONFIG_DIR);
		// The class-load init ran before this property was set; this second run reloads with it.
		init();
		List<String> activities = new ArrayList<String>();
		activities.add("OpportunitiesReport");
		activities.add("ApplicantChecklist");
		activities.add("ApplicantAuditReport");
		activities.add("SubmissionReport");
		getActivities(activities);
	}

}
