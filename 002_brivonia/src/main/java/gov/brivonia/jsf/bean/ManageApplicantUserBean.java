/*
 * Backs the page where a logged-in user manages other users of the same organization, identified
 * by the DUNS on the session's GGUSER. search() adds that DUNS to every filter, and getUserData()
 * loads and converts the matches, dropping the caller and the GG-<duns> account; the inherited
 * searchResultList feeds the table. The deactivate and revoke actions act on the selected rows and
 * then call search() again, which refreshes the table and clears the selection.
 * deactivateProfile() and revokeEbizUser() only return the outcomes for their pages.
 */
package gov.brivonia.jsf.bean;

import gov.brivonia.business.user.UserManager;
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
import java.util.ListIterator;

import javax.faces.model.SelectItem;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

public class ManageApplicantUserBean extends SearchBean<ApplicantInfo> implements
		Serializable {

	private static final long serialVersionUID = 111L;
	private static final transient Logger log = Logger
			.getLogger(ManageApplicantUserBean.class.getName());

	private String webUrl;
	private String imageUrl;
	private ApplicantInfo[] selected;
	private boolean canDelete = true;

	/**
	 * Caller's account, read in the constructor and again in getUserData(). It is the acting user
	 * for deactivations and supplies the audit uid for revokes.
	 */
	private GGUser ggUser = null;
	private int userType = 0;
	/**
	 * Set from userType in the constructor; it stays empty for any type other than 1, 2 or 4.
	 */
	private String subHeading = "";
	private String title = "";

	/**
	 * Static, so shared by all instances; isSearchByItem() also uses it as the list of attribute
	 * names allowed into a filter.
	 */
	private static SelectItem[] searchByItems = { new SelectItem("all", "All"),
			new SelectItem("uid", "UserID"), new SelectItem("sn", "Last Name"),
			new SelectItem("givenName", "First Name") };

	public ManageApplicantUserBean() {
		super("gov.brivonia.jsf.messages");

		webUrl = ((SystemConfiguration) SpringServiceLocator
				.get("systemConfig")).getWebUrl();

		imageUrl = webUrl + "images/exportToExcel.gif";

		ggUser = (GGUser) super.getSession().getAttribute("GGUSER");
		userType = ggUser.getUserType();

		// Type 4 gets the E-Business Point of Contact heading, and types 1 and 2 get the
		// Applicants heading.
		if (4 == userType) {
			subHeading = "For E-Business Point of Contact";
		} else if (1 == userType
				|| 2 == userType) {
			subHeading = "For Applicants";
		}
	}

	public void search() {
		super.initSearch();
		selected = null;
		log.debug("Loading data");
		String userID = ggUser.getUid();
		String searchByColumn = super.getSearchBy();
		String searchByValue = escapeLdapFilterValue(super.getSearchByValue());
		// Every filter built below includes (duns=...) from the caller's profile, limiting results
		// to that organization.
		String duns = ggUser.getDuns();
		log.info("Agency ID: " + duns + " Search By: " + super.getSearchBy()
				+ " Search By value: " + super.getSearchByValue());
		String filter = null;

		if ("all".equals(this.getSearchBy())) {
			try {
				// The all option needs no search value, e.g. duns 123 gives (duns=123).
				filter = "(duns=" + duns + ")";
				searchResultList = getUserData(filter);
			} catch (Exception ex) {
				log.error("Error: " + ex.getMessage());
				super.addMessage("error_userSearchFailed",
						"Unable to retrieve users. Please try again later.");
			}
		} else if (!StringUtils.isBlank(this.getSearchByValue())
				&& isSearchByItem(searchByColumn)) {
			try {
				// Example: value abc with duns D gives (&(duns=D)(|(uid=ORC-abc)(uid=abc))),
				// matching the ID with or without the ORC- prefix.
				if (searchByColumn.equalsIgnoreCase("uid")) {
					filter = "(&(duns=" + duns + ")" + "(" + "|(" + searchByColumn + "="
							+ "ORC-" + searchByValue + ")" + "(" + searchByColumn
							+ "=" + searchByValue + ")))";
				} else {
					// Other columns give e.g. (&(duns=D)(sn=Smi*)); a typed * stays a wildcard
					// because escaping leaves it alone.
					filter = "(&(duns=" + duns + ")" + "(" + searchByColumn
							+ "=" + searchByValue + "))";
				}

				searchResultList = getUserData(filter);
			} catch (Exception ex) {
				log.error("Error: " + ex.getMessage());
				super.addMessage("error_userSearchFailed",
						"Unable to retrieve users. Please try again later.");
			}
		} else {
			// Reached for a blank value or for a column not listed in searchByItems.
			super.addMessage("error_searchByValueRequired", this
					.getMsgResources().getText("error_searchByValueRequired"));
		}
		log.debug("Filter: " + filter);
		log.debug("applicant list retrieved: " + searchResultList.size());
		super.setRecordCountMsg(searchResultList);
	}

	// Checks that the search column is one of the offered search options
	private static boolean isSearchByItem(String column) {
		if (column == null) {
			return false;
		}
		for (SelectItem item : searchByItems) {
			if (column.equalsIgnoreCase(String.valueOf(item.getValue()))) {
				return true;
			}
		}
		return false;
	}

	// Escapes LDAP filter special characters; '*' is kept for wildcard searches
	private static String escapeLdapFilterValue(String value) {
		if (value == null) {
			return null;
		}
		// Each of ( ) \ and NUL becomes a backslash and two hex digits, e.g. a(b becomes a\28b;
		// other characters are copied unchanged.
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
	 * Loads users for the filter and converts them. It then removes the caller and the account
	 * whose uid is GG- followed by the DUNS, e.g. GG-123 when duns is 123.
	 */
	private List<ApplicantInfo> getUserData(String filter) {
		List<ApplicantInfo> allUsers = new ArrayList<ApplicantInfo>();
		List<ApplicantInfo> applicants = new ArrayList<ApplicantInfo>();
		List<GGUser> userIds = null;
		String duns = "";

		ggUser = (GGUser) super.getSession().getAttribute("GGUSER");

		String userID = ggUser.getUid();
		duns = ggUser.getDuns();

		// Find all users within Org
		userIds = LdapUtils.getGGUserList(filter, null);
		log.info("Successfully got users for DUNS " + userIds.size());

		// Convert GGuser to ApplicantInfo
		allUsers = this.processUserList(userIds);
		if (log.isDebugEnabled()) {
			log.debug("Found " + allUsers.size() + " users in org : " + duns);
		}

		ListIterator<ApplicantInfo> iter = allUsers.listIterator();
		while (iter.hasNext()) {
			ApplicantInfo applicantInfo = iter.next();
			String aorUserID = applicantInfo.getUid();

			log.debug("user ID:" + aorUserID + "   ::  " + "GG-" + duns);
			if (!aorUserID.equals(userID)
					&& !aorUserID.equals("GG-" + duns))
				applicants.add(applicantInfo);

		}

		return applicants;

	}

	/**
	 * Unlike the delegate bean, this makes no group check. Only users with a non-empty surname
	 * become rows, with status ACTIVE or INACTIVE from isActiveUser().
	 */
	private List<ApplicantInfo> processUserList(List<GGUser> userList) {
		List<ApplicantInfo> matchedUsers = new ArrayList<ApplicantInfo>();
		Iterator<GGUser> iterator = userList.iterator();
		GGUser gguser = null;
		ApplicantInfo applicantInfo = null;

		while (iterator.hasNext()) {
			applicantInfo = new ApplicantInfo();
			gguser = iterator.next();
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
		return matchedUsers;
	}

	/**
	 * Goes to the reassign page only with exactly one selected row, passing its uid as request
	 * attribute id; otherwise it returns null and stays on the view.
	 */
	public String reAssignRoles() {
		super.clearMessages();

		HttpSession session = ((HttpSession) JsfUtil.getCtx()
				.getExternalContext().getSession(false));
		// Removes any earlier reassign bean from the session before the new ID is handed over.
		session.removeAttribute("reassignUserGroupBean");
		// not the delegates' page: ReassignUserGroupBean takes that bean as delegate mode
		session.removeAttribute("manageApplicantDelegateBean");

		String nextPage = null;
		if (selected != null && selected.length == 1) {
			nextPage = "reassignUser";
			log.debug("set ID as request attribute: " + selected[0].getUid());
			JsfUtil.setRequestAttr("id", selected[0].getUid());
		}
		return nextPage;
	}

	public String deactivateProfile() {
		super.clearMessages();

		return "deactivateUser";
	}

	public String revokeEbizUser() {
		super.clearMessages();

		return "revokeEbizUser";
	}

	/**
	 * Deactivates each selected uid on behalf of ggUser, then calls search(), which reloads the
	 * table and clears the selection.
	 */
	public String deactivateUsers() {
		super.clearMessages();
		log.debug("Selected Users are: "
				+ ToStringBuilder.reflectionToString(selected));

		if (selected != null) {
			log.debug("Selected row is: " + selected);
			for (ApplicantInfo info : selected) {
				UserManager.deactivateUser(this.ggUser, info.getUid());
			}
		}

		this.search();

		return "manageApplicantUser";
	}

	/**
	 * Fetches the full LDAP entry for each selected uid because revokeAOREbiz() takes a GGUser,
	 * records the caller's audit uid with each revoke, and refreshes with search() afterwards.
	 */
	public String revokeEbizUserRole() {
		super.clearMessages();

		log.debug("Selected Users are: "
				+ ToStringBuilder.reflectionToString(selected));

		if (selected != null) {
			log.debug("Selected row is: " + selected);
			GGUser revokeUser = null;
			for (ApplicantInfo info : selected) {
				revokeUser = LdapUtils.getGGUser(info.getUid());
				UserManager.revokeAOREbiz(revokeUser, ggUser.getAuditUid());
			}
		}

		this.search();

		return "manageApplicantUser";
	}

	public String home() {
		super.clearMessages();
		return "manageApplicantUser";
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

	/**
	 * Replaces the static options for every instance, which also changes the columns
	 * isSearchByItem() accepts.
	 */
	public static void setSearchByItems(SelectItem[] searchByItems) {
		ManageApplicantUserBean.searchByItems = searchByItems;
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
	// Manage Applicant User Bean

}
