/*
 * Shows a read-only profile for the user whose id comes from the request attribute "id". The
 * constructor loads that profile through WeblogicSecurityUtil, fills the inherited fields and
 * keeps the agency code. A load failure is logged and reported as a page message instead of being
 * thrown.
 */
package gov.brivonia.jsf.bean;

import gov.brivonia.business.util.SystemConfiguration;
import gov.brivonia.service.SpringServiceLocator;
import gov.brivonia.jsf.util.JsfUtil;
import gov.brivonia.server.security.GGUser;
import gov.brivonia.server.security.WeblogicSecurityUtil;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

public class ViewAgencyUserProfileBean extends UserProfileBean {

	private static final transient Logger log = Logger.getLogger(
			ViewAgencyUserProfileBean.class.getName());

	private String agencyCode = null;

	private String webUrl = null;

	public ViewAgencyUserProfileBean() {
        super("gov.brivonia.jsf.registration");
        log.debug("initializing");

        // retrieve UID from request attribute
		webUrl = ((SystemConfiguration) SpringServiceLocator.
				get("systemConfig")).getWebUrl();
        String id = (String) JsfUtil.getRequestAttr("id");
        log.debug("user id: " + id);
        setUserName(id);
		
		// If the lookup or any later step throws, the remaining steps are skipped, agencyCode
		// stays null and the user name is still the requested id.
		try {
			GGUser profile = WeblogicSecurityUtil.getUserProfile(id);
			setUser(profile);
	        setValuesFromProfile();
			agencyCode = profile.getAgencyCode();
		}
		catch ( Exception e ) {
			log.error("Exception caught loading profile: " + e.getMessage());
			addMessage("error_unableToLoadProfile",
					getMsgResources().getText("error_unableToLoadProfileForUid", id));
		}
	}
	
	@Override
	public String toString() {
		// Reflection lists every field of this bean.
		return ToStringBuilder.reflectionToString(this);
	}

	public String getBreadcrumb() {
		return getMsgResources().getText("viewAgencyUserProfile_breadcrumb");
	}

	public String getAgencyCode() {
		return agencyCode;
	}

	public void setAgencyCode(String agencyCode) {
		this.agencyCode = agencyCode;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
}
