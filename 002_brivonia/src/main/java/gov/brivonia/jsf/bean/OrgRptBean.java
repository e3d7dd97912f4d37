/*
 * Reports the users of one organization identified by a DUNS number, optionally narrowed by a
 * directory (LDAP) filter. For a 13-character DUNS it also shows contact and expiry details from
 * the organization's "GG-" directory account. search builds the filter from searchBy and
 * searchByValue, or from aorValue for an AOR membership search. It then loads the user list
 * through HelpdeskManager and fills the aor* fields that the page reads through getters.
 * displayAorInfo tells the page whether all of this succeeded. duns and aorValue are supplied by
 * the page through their setters before search runs.
 */
package gov.brivonia.jsf.bean;

import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.commons.util.DateUtil;
import gov.brivonia.server.HelpdeskManager;
import gov.brivonia.server.bo.OrgUserInfo;
import gov.brivonia.server.ccr.Duns;
import gov.brivonia.server.ccr.OrgDuns;
import gov.brivonia.server.security.GGUser;
import gov.brivonia.server.util.GgSystemConfig;
import gov.brivonia.server.util.LdapUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.faces.model.SelectItem;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Backing bean for Organization Report page
 * 	
 */

@SuppressWarnings("serial")
public class OrgRptBean extends SearchBean<OrgUserInfo> implements Serializable {
	/** serialVersionUID */
    private static final long serialVersionUID = 12L;

	/** logger */
	private static final transient Logger log = Logger.getLogger(OrgRptBean.class.getName());
	
	//additional params for AOR info
	private String duns = null;
	/**
	 * Only search fills these, and only for a 13-character DUNS; otherwise they keep values from
	 * an earlier search. The exception is aorCcrExpDate, which search resets once the user list
	 * has loaded.
	 */
	private String aorValue = null;
	private String aorEmail = null;
	private String aorBusinessName = null;
	private String aorPwdExpDate = null;
	private String aorCcrExpDate = null;
	private boolean displayAorInfo = false;
	
	String orcPrefix = GgSystemConfig.getORCUSERPREFIX();

	
	//options for the drop-down menu
	private static SelectItem[] searchByItems = {
			new SelectItem("all", "All"),
			new SelectItem("givenname", "First Name"), 
			new SelectItem("sn", "Last Name"),
			new SelectItem("uid","User ID"),	
			new SelectItem("mail","Email"),
			new SelectItem("telephoneNumber","Phone"),
			new SelectItem("aor","AOR")
			};
	
	
	
	/**
	 * Constructor.
	 */
	public OrgRptBean(){
		super("gov.brivonia.jsf.reportMsgs");

	}
	
	/**
	 * The search method builds a directory filter and loads the users of the organization
	 */
	@Override
	public void search(){
		super.initSearch();
		
		log.debug("Loading data");

		log.info(" Search By: " + super.getSearchBy() +
				" Search By value: " + super.getSearchByValue() );
		
		//get the search filter
		String filter = null;
		// An AOR search ignores the typed value. aorValue "yes" selects members of the
		// AuthorizedApplicant group and "no" selects non-members; any other value leaves the
		// filter null.
		if ( super.getSearchBy().equals("aor") ) {
			if ( aorValue.equals("yes") ) {
				filter = "(isMemberOf=cn=AuthorizedApplicant,ou=Groups," + SystemConfiguration.getString("LDAPCN") + ")";
			} else if ( aorValue.equals("no") ) {
				filter =  "(!(isMemberOf=cn=AuthorizedApplicant,ou=Groups," + SystemConfiguration.getString("LDAPCN") + "))";
			}
		} else if ( !"all".equals(super.getSearchBy()) && StringUtils.isNotBlank(super.getSearchByValue()) ) {
			// Other fields use the drop-down value as the attribute name. Choosing "all", or
			// leaving the value blank, leaves filter null, and it is passed to the user lookup as
			// is.
			String attr = escapeFilterValue(super.getSearchBy());
			String value = escapeFilterValue(super.getSearchByValue());
			if ( super.getSearchBy().equals("uid") ) {
				// A User ID search matches as a suffix: the value abc gives (uid=*abc). Other
				// attributes match exactly unless the user types a '*'.
				filter =  "(" +  attr + "=*" + value  + ")";
			} else {
				filter =  "(" +  attr + "=" + value  + ")";
			}
		} 
		
		log.info("filter::" + filter);
		
		try {
			// a DUNS of neither 9 nor 13 characters throws here and is caught below, listing no users
			Duns dunsObj = new OrgDuns(duns);
			// the users are loaded before the AOR info, so a failed AOR lookup still lists them
			searchResultList = (List) new HelpdeskManager().getUserListFormBean(dunsObj, filter); 
			//reset the aor info fields
			aorCcrExpDate = null;
			//fetch aor info
			displayAorInfo = true;
			
			// Only a 13-character DUNS triggers the lookup of the organization's account, which is
			// named "GG-" followed by the DUNS.
			if ( dunsObj.getDuns() != null && dunsObj.getDuns().length() == 13 ) {
				GGUser dunsUser = LdapUtils.getGGUser("GG-" + dunsObj.getDuns());
				aorBusinessName = dunsUser.getTitle();
				aorEmail = dunsUser.getEmail();	
				if ( dunsUser.getLegacyUser() != null && dunsUser.getLegacyUser().equalsIgnoreCase("yes") ) {
					aorPwdExpDate = "Not Assigned, MPIN still in effect.";
				} else {
					String dateFormatStr = "yyyyMMddHHmmss";
					// The stored change time loses its last character before it is parsed with the
					// 14-character pattern. For example, fourteen digits followed by a zone letter
					// parse as those fourteen digits. The configured PWD_EXPIRED_PERIOD, in days,
					// is then added.
					Date pwdChangedDate = DateUtil.stringToDate(dunsUser.getPwdChangedTime().substring(0, dunsUser.getPwdChangedTime().length() - 1), dateFormatStr);
					Calendar cal = Calendar.getInstance();
					cal.setTime(pwdChangedDate);
					cal.add(Calendar.DATE, Integer.parseInt(SystemConfiguration.getValue("PWD_EXPIRED_PERIOD")));
					aorPwdExpDate = DateUtil.dateToString(cal.getTime(), "dd-MMM-yyyy");
				}
				
				// A parse failure is only printed, which leaves aorCcrExpDate at the null set
				// earlier in this search; a missing date is shown as empty text instead.
				if ( dunsUser.getExpirationDate() != null ) {	
					try {
						aorCcrExpDate = DateUtil.dateToString(DateUtil.stringToDate(dunsUser.getExpirationDate(), "mmddyyyy"), "mm/dd/yyyy");
					} catch ( Exception e ) {
						e.printStackTrace();
					}
				} else { 
					aorCcrExpDate = "";
				}
			}
		} catch ( Exception ex)  { 
			// Any failure hides the AOR panel, including one in the account lookup after the users
			// have loaded. A user list that was already assigned is kept.
			displayAorInfo = false;
			log.error("Got exception .. :" + ex.getMessage());
		}

		log.debug("org user list retrieved: " + searchResultList.size());	
				
		super.setRecordCountMsg(searchResultList);
		
	}	
	
	/**
	 * Escapes the characters that delimit or quote parts of a directory filter,
	 * leaving '*' available as a wildcard.
	 */
	private static String escapeFilterValue(String value) {
		// Escapes backslash, parentheses and NUL as hex pairs, so a(b becomes a\28b. '*' passes
		// through unchanged so users can type wildcards.
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			switch (c) {
				case '\\': sb.append("\\5c"); break;
				case '(': sb.append("\\28"); break;
				case ')': sb.append("\\29"); break;
				case '\0': sb.append("\\00"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public SelectItem[] getSearchByItems() {
		return searchByItems;
	}
	
	public String getDuns() {
		return duns;
	}
	public void setDuns(String duns) {
		this.duns = duns;
	}
	
	public String getAorValue() {
		return aorValue;
	}
	public void setAorValue(String aorValue) {
		this.aorValue = aorValue;
	}

	
	public String getAorBusinessName() {
		return aorBusinessName;
	}

	public void setAorBusinessName(String aorBusinessName) {
		this.aorBusinessName = aorBusinessName;
	}


	public String getAorEmail() {
		return aorEmail;
	}


	public void setAorEmail(String aorEmail) {
		this.aorEmail = aorEmail;
	}

	public String getAorPwdExpDate() {
		return aorPwdExpDate;
	}

	public void setAorPwdExpDate(String aorPwdExpDate) {
		this.aorPwdExpDate = aorPwdExpDate;
	}


	public boolean isDisplayAorInfo() {
		return displayAorInfo;
	}


	public void setDisplayAorInfo(boolean displayAorInfo) {
		this.displayAorInfo = displayAorInfo;
	}


	public String getAorCcrExpDate() {
		return aorCcrExpDate;
	}


	public void setAorCcrExpDate(String aorCcrExpDate) {
		this.aorCcrExpDate = aorCcrExpDate;
	}
	
}
