/*
 * Backs the delegate page that finds one applicant by exact serial number. search() validates the
 * entered value and builds a uid equality filter. getUserData() then loads the matching LDAP
 * users, keeps only Applicant-group members with a surname via processUserList(), and drops the
 * current user, GG- and ORC- accounts and any uid not equal to the typed value. The constructor
 * needs a GGUSER object in the session, and each lookup reads it again. From the results,
 * reAssignRoles() hands the single selected uid to the reassign page.
 */
package gov.brivonia.jsf.bean;

import gov.brivonia.business.util.SystemConfiguration;
import gov.brivonia.service.SpringServiceLocator;
import gov.brivonia.jsf.util.JsfUtil;
import gov.brivonia.server.ldap.ApplicantInfo;
import gov.brivonia.server.security.GGUser;
import gov.brivonia.server.util.LdapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.model.SelectItem;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ManageApplicantDelegateBean extends SearchBean<ApplicantInfo> implements
		Serializable {

	private static final long serialVersionUID = 111L;
	private static final transient Logger log = Logger
			.getLogger(ManageApplicantDelegateBean.class.getName());

	private String webUrl;
	private String imageUrl;
	/**
	 * Rows picked in the table; null means none, and search() resets it because the result rows
	 * are replaced.
	 */
	private ApplicantInfo[] selected;
	private boolean canDelete = false;

	/**
	 * Caller's account from the session, read in the constructor and refreshed in getUserData();
	 * it is the user excluded from results.
	 */
	private GGUser ggUser = null;
	private int userType = 0;
	private String subHeading = "For Agency";
	private String title = "Manage Applicants Delegate";

	/**
	 * A single option, so searches are always by uid.
	 */
	private static SelectItem[] searchByItems = { new SelectItem("uid", "Serial") };

	public ManageApplicantDelegateBean() {
		super("gov.brivonia.jsf.messages");

		webUrl = ((SystemConfiguration) SpringServiceLocator
				.get("systemConfig")).getWebUrl();

		imageUrl = webUrl + "images/exportToExcel.gif";

		ggUser = (GGUser) super.getSession().getAttribute("GGUSER");
		userType = ggUser.getUserType();


		// Starts with an empty value so the field renders blank on first display.
		this.setSearchByValue("");
	}

	public void search() {
		super.initSearch();
		selected = null;
		log.debug("Loading data");
		String userID = ggUser.getUid();
		String searchByColumn = super.getSearchBy();
		String searchByValue = escapeLdapFilterValue(super.getSearchByValue());
		log.info("GrantsGovAdmin User: " + userID + " Search By: "
				+ super.getSearchBy() + " Search By value: "
				+ super.getSearchByValue());
		String filter = null;

		// A blank value or any * is rejected with a message and no lookup, so only an exact serial
		// reaches LDAP.
		if (StringUtils.isBlank(this.getSearchByValue())) {
			super.addMessage("error_searchByValueRequired", this
					.getMsgResources().getText("error_searchByValueRequired"));
		} else if (this.getSearchByValue().contains("*")) {
			super.addMessage("error_searchApplicantBySerialNumber", this
					.getMsgResources().getText("error_searchApplicantBySerialNumber"));
		} else {
			try {
				// Example: serial 12345 gives (uid=12345), with ( ) \ and NUL escaped first.
				if (searchByColumn.equalsIgnoreCase("uid")) {
					filter = "(" + searchByColumn + "=" + searchByValue + ")";
				} 

				searchResultList = getUserData(filter);
				// An empty result is reported with the same message as a wildcard entry.
				if(searchResultList.size()==0)
				{
					super.addMessage("error_searchApplicantBySerialNumber", this
							.getMsgResources().getText("error_searchApplicantBySerialNumber"));
					
				}
			} catch (Exception ex) {
				// Any failure, including the RuntimeException rethrown by processUserList(), is
				// logged and shown as a generic message.
				log.error("Error: " + ex.getMessage());
				super.addMessage("error_userSearchFailed",
						"Unable to retrieve users. Please try again later.");
			}
		}
		log.debug("Filter: " + filter);
		log.debug("applicant list retrieved: " + searchResultList.size());
		super.setRecordCountMsg(searchResultList);
	}

	// Escapes LDAP filter special characters; '*' is left as is
	private static String escapeLdapFilterValue(String value) {
		if (value == null) {
			return null;
		}
		// Same escaping as the other manage beans, e.g. x)y becomes x\29y; * passes through but
		// search() has already rejected it.
		StringBuilder escaped = new StringBuilder();
		for (char c : value.toCharArray()) {
			switch (c) {
			case '\\':
				escaped.append("\\5c");
				break;
			case '(':
				escaped.append("\\28");
				break;
			case ')':
				escaped.append("\\29");
				break;
			case '\0':
				escaped.append("\\00");
				break;
			default:
				escaped.append(c);
			}
		}
		return escaped.toString();
	}

	public int getSelectedCount() {
		log.debug("selected rows: " + selected);
		if (selected == null) {
			return 0;
		} else {
			return selected.length;
		}
	}
	/**
	 * Returns the delegate candidates for a filter. The uid check below compares against the raw
	 * typed value, ignoring case, so ABC123 keeps a returned uid abc123.
	 */
	private List<ApplicantInfo> getUserData(String filter) {
		List<ApplicantInfo> allUsers = new ArrayList<ApplicantInfo>();
		List<ApplicantInfo> applicants = new ArrayList<ApplicantInfo>();
		List<GGUser> userIds = null;

		ggUser = (GGUser) super.getSession().getAttribute("GGUSER");
		String userID = ggUser.getUid();

		userIds = LdapUtils.getGGUserList(filter, null);
		log.info("Successfully got users :: " + userIds.size());

		// Convert GGuser to ApplicantInfo
		allUsers = this.processUserList(userIds);
		if (log.isDebugEnabled()) {
			log.debug("Found " + allUsers.size());
		}

		for (ApplicantInfo applicantInfo : allUsers) {
			String aorSerial = applicantInfo.getUid();
			log.debug("user ID:" + aorSerial);
			// A row survives only if it is not the caller, its uid starts with neither GG- nor
			// ORC-, and it equals the search value.
			if (!aorSerial.equals(userID) && (!aorSerial.startsWith("GG-"))
								 && (!aorSerial.startsWith("ORC-")) 
								 && aorSerial.equalsIgnoreCase(super.getSearchByValue())		                  		  	)
			{
				applicants.add(applicantInfo);				

			} else 
				{
				log.debug("No valid serial user :: " + aorSerial+" "+applicantInfo);
			}
		}

		return applicants;
	}

	/**
	 * Converts LDAP users to table rows, keeping those in the Applicant group with a non-empty
	 * surname; status becomes ACTIVE or INACTIVE from isActiveUser().
	 */
	private List<ApplicantInfo> processUserList(List<GGUser> userList) {
		List<ApplicantInfo> matchedUsers = new ArrayList<ApplicantInfo>();
		Iterator<GGUser> iterator = userList.iterator();
		GGUser gguser = null;
		ApplicantInfo applicantInfo = null;

		while (iterator.hasNext()) {
			try {
				applicantInfo = new ApplicantInfo();
				gguser = iterator.next();
				if(LdapUtils.isUserInGroup(gguser.getUid(), "Applicant"))
				{	
				String sn = gguser.getSurName();

				if (sn != null && sn.length() > 0) {
					applicantInfo.setUid(gguser.getUid());
					applicantInfo.setCommonName(gguser.getCommonName());
					applicantInfo.setSurName(gguser.getSurName());
					applicantInfo.setGivenName(gguser.getGivenName());
					applicantInfo.seteBizPoc(gguser.getEbizPoc());

					if (gguser.isActiveUser()) {
						applicantInfo.setStatus("ACTIVE");
					} else {
						applicantInfo.setStatus("INACTIVE");
					}
					matchedUsers.add(applicantInfo);
				}
				}
				else
				{
					log.debug("User doesn't belong to Applicant Group ::\n" + gguser);
				}
			} catch (Exception e) {
				log.error("LdapUtil Exception while checking Applicant Group : " + e.getMessage());
				throw new RuntimeException(e.getMessage(), e);
			}
		}
		return matchedUsers;
	}

	/**
	 * Same one-row rule as the other manage beans, but this bean does not remove
	 * manageApplicantDelegateBean from the session before navigating.
	 */
	public String reAssignRoles() {
		super.clearMessages();

		HttpSession session = ((HttpSession) JsfUtil.getCtx()
				.getExternalContext().getSession(false));
		session.removeAttribute("reassignUserGroupBean");

		String nextPage = null;
		if (selected != null && selected.length == 1) {
			nextPage = "reassignUser";
			log.debug("set ID as request attribute: " + selected[0].getUid());
			JsfUtil.setRequestAttr("id", selected[0].getUid());
		}
		return nextPage;
	}

	public String home() {
		super.clearMessages();
		return "manageApplicantDelegate";
	}

	public SelectItem[] getSearchByItems() {
		return searchByItems;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public static Logger getLog() {
		return log;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public ApplicantInfo[] getSelected() {
		return selected;
	}

	public void setSelected(ApplicantInfo[] selected) {
		this.selected = selected;
	}

	public static void setSearchByItems(SelectItem[] searchByItems) {
		ManageApplicantDelegateBean.searchByItems = searchByItems;
	}

	public boolean isCanDelete() {
		return canDelete;
	}

	public String getSubHeading() {
		return subHeading;
	}

	public void setSubHeading(String subHeading) {
		this.subHeading = subHeading;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
