/*
 * Backs an agency's user-management page. It searches the LDAP members of the agency stored in the
 * session, tracks the rows the user ticks, and leads to the reassign, profile and delete pages.
 * search() fills the inherited searchResultList and clears the selection, so deleteUser() calls it
 * again afterward to refresh the table. Deletion takes two steps: confirmDelete() sets canDelete
 * by checking that the agency keeps a super user, and deleteUser() then deactivates each selected
 * user.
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
import java.util.List;

import javax.faces.model.SelectItem;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

public class ManageAgencyUserBean extends SearchBean<ApplicantInfo> implements
		Serializable {
	
	private static final long serialVersionUID = 11L;
	private static final transient Logger log = Logger
			.getLogger(ManageAgencyUserBean.class.getName());

	/**
	 * Read once from the session attribute currentAgency when the bean is built; search() uses
	 * this copy, while confirmDelete() reads the attribute again at call time.
	 */
	private String agencyId;
	private String webUrl;
	private String imageUrl;
	
	/**
	 * Rows picked in the table; null means none. search() resets it to null because the rows it
	 * referred to are replaced.
	 */
	private ApplicantInfo[] selected;
	/**
	 * Set by confirmDelete(); false when the selection would remove every remaining super user of
	 * the agency.
	 */
	private boolean canDelete = true;
	
	/**
	 * Static, so one array is shared by all instances; isSearchByItem() also treats it as the list
	 * of attribute names allowed into a filter.
	 */
	private static SelectItem[] searchByItems = { new SelectItem("all", "All"),
			new SelectItem("uid", "UserID"), new SelectItem("sn", "Last Name"),
			new SelectItem("givenName", "First Name") };

	public ManageAgencyUserBean() {
		super("gov.brivonia.jsf.messages");
		
		webUrl = ((SystemConfiguration) SpringServiceLocator
				.get("systemConfig")).getWebUrl();
				
		HttpSession session = super.getSession();
		agencyId = (String) session.getAttribute("currentAgency");
		
		imageUrl = webUrl + "images/exportToExcel.gif";
	}

	public void search() {
		super.initSearch();
		selected = null;
		log.debug("Loading data");
		log.info("Agency ID: " + agencyId + " Search By: "
				+ super.getSearchBy() + " Search By value: "
				+ super.getSearchByValue());
		String searchByColumn = super.getSearchBy();
		// The escaped value goes into the filter, while the blank check below looks at the
		// unescaped value.
		String searchByValue = escapeLdapFilterValue(super.getSearchByValue());

		String filter = null;
		LdapUtils ldap = new LdapUtils();

		// The all option needs no search value; only the other options require one.
		if ("all".equals(this.getSearchBy())) {
			try {
				searchResultList = ldap.getUsersForGroup(agencyId, "");
			} catch (Exception ex) {
				log.error("Error: "+ex.getMessage());
			}
		} else if (!StringUtils.isBlank(this.getSearchByValue())
				&& isSearchByItem(searchByColumn)) {
			try {
				// Matches the ID both with and without the GG- prefix: value abc gives
				// (|(uid=GG-abc)(uid=abc)).
				if (searchByColumn.equalsIgnoreCase("uid")) {
					filter = "(|(" + searchByColumn + "=" + "GG-"
							+ searchByValue + ")" + "(" + searchByColumn + "="
							+ searchByValue + "))";
				} else {
					// Other columns give a single equality such as (sn=Smi*), where a typed *
					// stays an LDAP wildcard because escaping leaves it alone.
					filter = "(" + searchByColumn + "=" + searchByValue + ")";
				}

				searchResultList = ldap.getUsersForGroup(agencyId, filter);
			} catch (Exception ex) {
				log.error("Error: "+ex.getMessage());
			}
		} else {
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
		// Each of the four special characters becomes a backslash and two hex digits, e.g. a(b
		// becomes a\28b; every other character is copied unchanged.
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
	 * Goes to the reassign page only when exactly one row is selected; otherwise it returns null,
	 * which in JSF keeps the current view.
	 */
	public String reAssignRoles() {
		super.clearMessages();
		
		HttpSession session = ((HttpSession)JsfUtil
				.getCtx().getExternalContext().getSession(false));
		// Removes any earlier reassign bean from the session before the new ID is handed over.
		session.removeAttribute("reassignUserGroupBean");
		// not the delegates' page: ReassignUserGroupBean takes that bean as delegate mode
		session.removeAttribute("manageApplicantDelegateBean");
		
		String nextPage = null;
		if (selected != null && selected.length == 1) {
			nextPage = "reassignUser";
			log.debug("set ID as request attribute: " + selected[0].getUid());
			// The chosen user's uid travels to the next page as the request attribute id.
			JsfUtil.setRequestAttr("id", selected[0].getUid());
		}
		return nextPage;
	}

	/**
	 * Same one-row rule as reAssignRoles(), leading to the profile page instead.
	 */
	public String viewProfile() {
		super.clearMessages();
		String nextPage = null;

		if (selected != null && selected.length == 1) {
			nextPage = "viewAgencyUserProfile";
			log.debug("set ID as request attribute: " + selected[0].getUid());
			JsfUtil.setRequestAttr("id", selected[0].getUid());
		}
		return nextPage;
	}

	/**
	 * Always navigates to the confirmation page; what that page allows depends on canDelete and on
	 * the error message added here.
	 */
	public String confirmDelete() {
		super.clearMessages();
		canDelete = true;
		log.debug("Selected Users are: "
				+ ToStringBuilder.reflectionToString(selected));

		// Get Current User details from Session
		GGUser profile = (GGUser) getSession().getAttribute("GGUSER");
		
		// Get SuperAgency User for current USer Agency
		String orgCode = (String) getSession().getAttribute("currentAgency");
		log.info(" User Agency Code :" + orgCode);
		
		// Entries are removed as matching selected users are found, so the list ends as the super
		// users that would remain after deletion.
		List<String> superUserEmails = UserManager
				.getAgencySuperUserEmails(orgCode);
		log.debug(superUserEmails.size() + " :Super User Emails are:"
				+ ToStringBuilder.reflectionToString(superUserEmails));

		//check if any of the users being deleted are super users
		StringBuilder invalidUsers = new StringBuilder(
				"<br>User(s) with \"Manage Agencies\" role:<ul>");

		if (selected != null) {
			log.debug("Selected row is: " + selected);
			for (ApplicantInfo info : selected) {
				String mail = info.getEmail();
				log.info("Deactivate User Email:" + mail);
				//if any of the users to be deleted are super user
				//remove those users from the superuser list
				//and add to the message that they cannot be deleted
				if (superUserEmails.contains(mail)) {
					superUserEmails.remove(mail);
					log.debug("He super user" + mail);
					log.debug("Super user size:" + superUserEmails.size());
					invalidUsers.append("<li>").append(info.getUidWithoutPrefix()).append("</li>");
				} else {
					log.debug("This is not super user" + mail);
				}
			}
		}
		// Zero remaining super users blocks deletion; the HTML list of selected super users is
		// appended to the error text only in this case.
		if (superUserEmails.size() == 0) {
			canDelete = false;
			super.addMessage("error_cannotDeleteLastMangeAgencyUser", this
					.getMsgResources().getText(
							"error_cannotDeleteLastMangeAgencyUser")
							+ invalidUsers.toString());
		}
		return "confirmDelete";
	}

	/**
	 * Deactivates each selected uid through UserManager on behalf of the session's GGUSER, then
	 * reruns search() so the table and record count reflect the change and the selection is
	 * cleared.
	 */
	public String deleteUser() {
		super.clearMessages();
		log.debug("Selected Users are: "
				+ ToStringBuilder.reflectionToString(selected));

		if (selected != null) {
			log.debug("Selected row is: " + selected);
			GGUser gguser = (GGUser) super.getSession().getAttribute("GGUSER");
			for (ApplicantInfo info : selected) {
				UserManager.deactivateUser(gguser, info.getUid());
			}
		}

		this.search();

		return "manageAgencyUser";
	}

	public String home() {
		super.clearMessages();
		return "manageAgencyUser";
	}

	public SelectItem[] getSearchByItems() {
		return searchByItems;
	}

	public String getAgencyId() {
		return agencyId;
	}

	public void setAgencyId(String agencyId) {
		this.agencyId = agencyId;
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
		ManageAgencyUserBean.searchByItems = searchByItems;
	}

	public boolean isCanDelete() {
		return canDelete;
	}

} // Manage Agency User Bean
