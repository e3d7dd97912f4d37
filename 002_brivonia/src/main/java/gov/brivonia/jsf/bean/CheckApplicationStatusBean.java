package gov.brivonia.jsf.bean;

import gov.brivonia.apply.ifs.util.DateUtil;
import gov.brivonia.business.interfaces.GrantApplicationService;
import gov.brivonia.business.util.SystemConfiguration;
import gov.brivonia.commons.s2s.util.StringUtils;
import gov.brivonia.service.SpringServiceLocator;
import gov.brivonia.server.valueObject.TTrackApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.faces.context.FacesContext;
import javax.faces.model.DataModel;
import javax.faces.model.ListDataModel;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Returns the status of applications in the system through tracking numbers.
 */

public class CheckApplicationStatusBean implements Serializable {
	private static final long serialVersionUID = 9L;
	private static final Logger log = Logger.getLogger(CheckApplicationStatusBean.class.getName());

	private boolean remember;
	private String rememberStr = "";
	private String trackingNumbers = "";
	private String tracking_num = "";
	/**
	 * Numbers found by a lookup are removed from this set; unmatched ones stay in it until
	 * resubmit() or initCheckApplicantStatus() clears it.
	 */
	private Set<String> trackingNumberSet = new HashSet<String>();
	private DataModel processedData = null;			//completed processing
	private DataModel inProcessingData = null;		//in pending validation	
	private DataModel invalidTrackingNumberData = null;
	private String webUrl;
	private String rejectLink = "";
	private String message = "";

	private List<TTrackApplication> processedList = new ArrayList<TTrackApplication>();
	private List<String> inProcessingList = new ArrayList<String>();
	private List<String> invalidTrackingNumberList = new ArrayList<String>();
	private List<String> processedStatusList = new ArrayList<String>();

	/**
	 * Creates a new instance of CheckApplicationStatusBean.
	 */
	public CheckApplicationStatusBean() {
		log.debug("In CheckApplicationStatusBean constructor");
		// The "systemConfig" Spring bean supplies the base URL, and the reject link is built once,
		// ending in an empty processID value.
		webUrl = ((SystemConfiguration) SpringServiceLocator
				.get("systemConfig")).getWebUrl();
		rejectLink = webUrl + "RejectMessage?processID=";

		// create processed status list
		processedStatusList.add("Agency Tracking Number Assigned".toUpperCase());
		// Entries are upper-cased to match the upper-cased status in loadTTrackAppData().
		processedStatusList.add("Validated".toUpperCase());
		processedStatusList.add("Rejected with Errors".toUpperCase());
		processedStatusList.add("Received by Agency".toUpperCase());
		log.debug("processed status list=" + processedStatusList);
	}

	/**
	 * Sets the data models (wrap lists) to show data on the page.
	 */
	public void setDataModels() {
		log.debug("Setting data models");
		// Loading first ensures the models below wrap lists filled by this lookup.
		loadTTrackAppData();

		// processed data
		log.debug("processed list=" + processedList);
		processedData = new ListDataModel(processedList);

		// in processing data
		log.debug("in processing list=" + inProcessingList);
		inProcessingData = new ListDataModel(inProcessingList);

		// invalid tracking number data
		log.debug("invalid tracking number list=" + invalidTrackingNumberList);
		// Invalid numbers are wrapped as TrackingNumber because resubmit() reads them back in that
		// form. Blank entries are dropped.
		List<TrackingNumber> tempList = new ArrayList<TrackingNumber>();
		for (String s : invalidTrackingNumberList) {
			if (s.trim().length() > 0) {
				tempList.add(new TrackingNumber(s));
			}
		}
		invalidTrackingNumberData = new ListDataModel(tempList);
	}

	/**
	 * Loads the data from TTrackApplication into the lists for display on
	 * the web page.
	 */
	public void loadTTrackAppData() {
		log.debug("Loading TEBizApplication data");
		TTrackApplication tebizApp = null;

		// Get the submitted application data using grantApplicationService
		GrantApplicationService service = (GrantApplicationService) SpringServiceLocator
				.get("grantApplicationService");
		List<TTrackApplication> trackAppList = service
				.getAllSubmittedApplicationByTrackingNumbers(trackingNumberSet);
		log.debug("TTrackApplication list=" + trackAppList);
		// With a null or empty result, every requested number is listed as invalid.
		if (trackAppList == null || trackAppList.size() == 0) {
			log.debug("adding trackingNumber set=" + trackingNumberSet);
			invalidTrackingNumberList.addAll(trackingNumberSet);
		} else {
			log.debug("Create EBizSubmittedData list");
			String trackingNum = null;
			String status = null;
			for (int i = 0; i < trackAppList.size(); i++) {
				tebizApp = trackAppList.get(i);
				status = tebizApp.getStatus().toUpperCase();
				log.debug("checking status: " + status);
				// Only processed rows get nulls turned into "" and dates formatted; pending rows
				// keep just the process ID.
				if (processedStatusList.contains(status)) {
					// avoid null to display properly on data table
					tebizApp.setUpdateTime(DateUtil.getFormattedDateTime(StringUtils.nullToEmptyString(tebizApp.getUpdateTime())));
					tebizApp.setDateReceived(DateUtil.getFormattedDateTime(StringUtils.nullToEmptyString(tebizApp.getDateReceived())));
					tebizApp.setCfdaNumber(StringUtils.nullToEmptyString(tebizApp.getCfdaNumber()));
					tebizApp.setFundOppNumber(StringUtils.nullToEmptyString(tebizApp.getFundOppNumber()));
					tebizApp.setCompetitionID(StringUtils.nullToEmptyString(tebizApp.getCompetitionID()));
					tebizApp.setProcessID(StringUtils.nullToEmptyString(tebizApp.getProcessID()));
					tebizApp.setStatus(StringUtils.nullToEmptyString(tebizApp.getStatus()));
					processedList.add(tebizApp);
				} else {
					// in processing data
					inProcessingList.add(tebizApp.getProcessID());
				}
				// remove the found ones from the trackingNumberSet
				trackingNum = tebizApp.getProcessID();
				log.debug("Removing: " + trackingNum);
				// Whatever remains in the set after the loop had no record and becomes invalid;
				// removing a number twice is harmless.
				trackingNumberSet.remove(trackingNum);
			}

			// add the rest into invalidTrackingNumberList
			log.debug("Add rest of tracking numbers to invalid tracking number list");
			invalidTrackingNumberList.addAll(trackingNumberSet);
		}
	}

	/**
	 * Action event call, initiates loading data and navigates to the check application status page.
	 * 
	 * @return navigation
	 */
	public String initCheckApplicantStatus() {
		log.debug("Clearing all 're-submit' lists");
		// The number set is cleared too, so only the numbers of this search are looked up.
		trackingNumberSet.clear();
		processedList.clear();
		inProcessingList.clear();
		invalidTrackingNumberList.clear();

		//place into a set to avoid duplicates
		if (trackingNumbers.trim().length() > 0) {
			log.debug("Parse tracking numbers");
			// Any non-word character separates numbers, e.g. "ab-12, cd34" gives AB, 12, "", CD34;
			// the hyphen splits too, and the empty entry is removed next.
			trackingNumberSet.addAll(Arrays.asList(
					trackingNumbers.toUpperCase().split("\\W|\\s|,")));
			trackingNumberSet.remove("");
		}
		log.debug("trackingNumber set=" + trackingNumberSet);

		setDataModels();
		return "displayTrackingStatus";
	}

	/**
	 * Reloads the status of all tracking numbers currently displayed.
	 */
	public void resubmit() {
		log.debug("Clearing all 're-submit' lists");
		// The set is rebuilt from the results on display, and invalid numbers are taken from the
		// page model, so setDataModels() must have run before.
		trackingNumberSet.clear();
		invalidTrackingNumberList.clear();

		//collect tracking numbers from the previous results
		for (TTrackApplication ebizData: processedList) {
			// get tracking number
			trackingNumberSet.add(ebizData.getProcessID());
		}
		processedList.clear();

		for (String trackingNum : inProcessingList) {
			trackingNumberSet.add(trackingNum);
		}
		inProcessingList.clear();

		List<TrackingNumber> invalidTrackingNumFormList =
				(List<TrackingNumber>) invalidTrackingNumberData.getWrappedData();

		log.debug("--- invalidTrackingNumFormList=" + invalidTrackingNumFormList);
		for (TrackingNumber info : invalidTrackingNumFormList) {
			trackingNumberSet.add(info.getValue());
		}

		log.debug("resubmitting tracking numbers: " + trackingNumberSet);
		setDataModels();
	}

	/**
	 * Getter method for processedData.
	 * 
	 * @return DataModel
	 */
	public DataModel getProcessedData() {
		log.debug("Getting processed data");
		return processedData;
	}

	/**
	 * Getter method for inProcessingData.
	 * 
	 * @return DataModel
	 */
	public DataModel getInProcessingData() {
		log.debug("Getting pending validation data");
		return inProcessingData;
	}

	/**
	 * Getter method for invalidTrackingNumberData.
	 * 
	 * @return DataModel
	 */
	public DataModel getInvalidTrackingNumberData() {
		log.debug("Getting invalid tracking number data");
		return invalidTrackingNumberData;
	}

	/**
	 * Reads the request cookies: sets remember from the "remember" cookie
	 * and populates the trackingNumbers from the "trackingnumbers" cookie.
	 */
	public void checkCookie() {
		FacesContext facesContext = FacesContext.getCurrentInstance();
		String cookieName = null;

		Cookie cookie[] = ((HttpServletRequest) facesContext
				.getExternalContext().getRequest()).getCookies();

		// getCookies() returns null when the request has no cookies.
		if (cookie != null && cookie.length > 0) {
			for (int i = 0; i < cookie.length; i++) {
				cookieName = cookie[i].getName();
				if (cookieName.equals("trackingnumbers")) {
					String numbers = cookie[i].getValue();
					// Commas stored by CheckStatus() become newlines again for the input field.
					trackingNumbers = numbers.replace(",", "\n");
				} else if (cookieName.equals("remember")) {
					rememberStr = cookie[i].getValue();
					// Any other value leaves remember unchanged.
					if (rememberStr.equals("false")) {
						remember = false;
					} else if (rememberStr.equals("true")) {
						remember = true;
					}
				}
			}
		} else {
			System.out.println("Cannot find any cookie");
		}
	}

	/**
	 * Stores the remember flag and the tracking numbers in cookies
	 * with a max age of 3600 seconds.
	 * @return "success"
	 */
	public String CheckStatus() {
		FacesContext facesContext = FacesContext.getCurrentInstance();

		if (remember == false) {
			rememberStr = "false";
		} else if (remember == true) {
			rememberStr = "true";
		}

		// Create cookie for 'remember'
		Cookie rememberCookie = new Cookie("remember", rememberStr);
		// Create cookie for 'trackingnumbers' (a browser ends the lines of the text area with CR LF)
		String numbers = trackingNumbers.replace("\r", "").replace("\n", ",");
		Cookie numberCookie = new Cookie("trackingnumbers", numbers);

		// 3600 seconds keeps both cookies for one hour.
		rememberCookie.setMaxAge(3600);
		numberCookie.setMaxAge(3600);

		((HttpServletResponse) facesContext.getExternalContext().getResponse())
				.addCookie(rememberCookie);
		((HttpServletResponse) facesContext.getExternalContext().getResponse())
				.addCookie(numberCookie);

		return "success";
	}

	/**
	 * Getter method for remember.
	 * 
	 * @return boolean
	 */
	public boolean isRemember() {
		return remember;
	}

	/**
	 * Setter method for remember.
	 * 
	 * @param remember true or false
	 */
	public void setRemember(boolean remember) {
		this.remember = remember;
	}

	/**
	 * Getter method for rememberStr.
	 * 
	 * @return String true or false
	 */
	public String getRememberStr() {
		return rememberStr;
	}

	/**
	 * Setter method for rememberStr.
	 * 
	 * @param rememberStr true or false
	 */
	public void setRememberStr(String rememberStr) {
		this.rememberStr = rememberStr;
	}

	/**
	 * Getter method for trackingNumbers.
	 * 
	 * @return String
	 */
	public String getTrackingNumbers() {
		return trackingNumbers;
	}

	/**
	 * Setter method for trackingNumbers.
	 * 
	 * @param trackingNumbers
	 */
	public void setTrackingNumbers(String trackingNumbers) {
		this.trackingNumbers = trackingNumbers;
	}

	/**
	 * Getter method for rejectLink.
	 * 
	 * @return String
	 */
	public String getRejectLink() {
		return rejectLink;
	}

	/**
	 * Setter method for rejectLink.
	 * 
	 * @param rejectLink
	 */
	public void setRejectLink(String rejectLink) {
		// The argument is not used; the link is always rebuilt from the current webUrl.
		this.rejectLink = webUrl + "RejectMessage?processID=";
	}

	/**
	 * Getter method for web URL.
	 * 
	 * @return String
	 */
	public String getWebUrl() {
		return webUrl;
	}

	/**
	 * Setter method for webUrl.
	 * 
	 * @param webUrl
	 */
	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	/**
	 * Getter method for message.
	 * 
	 * @return String
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Setter method for message.
	 * 
	 * @param message
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Getter method for tracking_num.
	 * 
	 * @return String
	 */
	public String getTracking_num() {
		return tracking_num;
	}

	/**
	 * Setter method for tracking_num.
	 * 
	 * @param tracking_num
	 */
	public void setTracking_num(String tracking_num) {
		this.tracking_num = tracking_num;
		// Copying into trackingNumbers lets initCheckApplicantStatus() parse this value.
		setTrackingNumbers(tracking_num);
	}
}
