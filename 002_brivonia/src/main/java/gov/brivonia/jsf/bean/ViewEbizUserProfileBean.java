package gov.brivonia.jsf.bean;

import gov.brivonia.business.util.SystemConfiguration;
import gov.brivonia.service.SpringServiceLocator;
import gov.brivonia.jsf.util.JsfUtil;
import gov.brivonia.security.SecurityUtil;
import gov.brivonia.server.security.GGUser;
import gov.brivonia.server.util.LdapUtils;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * 
 * ViewEbizUserProfileBean
 *
 */
public class ViewEbizUserProfileBean extends BaseBean
       implements  Serializable {

	private static final long serialVersionUID = 55L;
	// log4j initialization
	private static final Logger log = Logger.getLogger(ViewEbizUserProfileBean.class.getName());
		
	private static final String MSG_PREFIX = "viewEBizProfile_";
	private String webUrl;
	private String aorEmail;
	private String aorBusinessName;
	private String duns;
	private GGUser profile = null;
	private String userType = null;
	
    public ViewEbizUserProfileBean() {
	  
		/* set to pull up resources from this baseName .properties file */
		super("gov.brivonia.jsf.messages");  
	    
        log.debug("Initializing ...");
        
        // Set the web url address
        webUrl = ((SystemConfiguration) SpringServiceLocator.get("systemConfig")).getWebUrl();
        
 		// GGUSER must be in the session when the bean is built. duns and userType are read once
 		// and not refreshed afterwards.
 		profile = (GGUser) JsfUtil.getSessionAttr("GGUSER");
		duns = profile.getDuns();
		userType = SecurityUtil.getSecurityUserType(profile);
		
		// Only a 13-character DUNS is looked up, under the id "GG-" plus the DUNS. For any other
		// length, a null DUNS, or a DUNS without that entry (an individual's), aorBusinessName and
		// aorEmail stay null.
		if (duns != null && duns.length() == 13) {
			GGUser dunsUser  = LdapUtils.getGGUser("GG-"+duns);
			if (dunsUser != null) {
				this.aorBusinessName = dunsUser.getTitle();
				this.aorEmail = dunsUser.getEmail();
			}
		}	
		
    }


	/**
	 * get the breadcrumb text for the current user type
	 * from the bean's messages resource properties file.
	 * @return String
	 */
	public String getBreadcrumb() {
		
		String s = null;	
		log.debug(">>> user type: " + userType);
		
		// The key is built from the user type: a type "X" reads "viewEBizProfile_X_breadcrumb". A
		// null userType becomes the text "null" in the key.
		s = super.getMsgResources().getText(
			  MSG_PREFIX + userType + "_breadcrumb");			
		
		return s;
	}

	/**
	 * get the title attribute from the bean's
	 * messages resource properties file.
	 * @return String
	 */
	public String getTitle() {
		return super.getMsgResources().getText(
			  MSG_PREFIX + "title");
	}

	/**
	 *  get the webUrl property
	 * @return String webUrl
	 */
	public String getWebUrl() {
		return webUrl;
	}
	
	/**
	 * @return the bean's aorEmail property
	 */
	public String getAorEmail() {
		return aorEmail;
	}
	
	/**
	 * sets the bean's aorEmail property
	 * @param aorEmail
	 */
	public void setAorEmail(String aorEmail) {
		this.aorEmail = aorEmail;
	}
	
	/**
	 * gets the bean's duns property
	 * @return
	 */
	public String getDuns() {
		return duns;
	}
	
	/**
	 * sets the bean's duns property
	 * @param duns
	 */
	public void setDuns(String duns) {
		this.duns = duns;
	}
	
	/** 
	 * gets the bean's aorBusinessName property
	 * @return
	 */
	public String getAorBusinessName() {
		return aorBusinessName;
	}
	/**
	 * sets the bean's aorBusinessName property
	 * @param aorBusinessName
	 */
	public void setAorBusinessName(String aorBusinessName) {
		this.aorBusinessName = aorBusinessName;
	}
	
	/**
	 *  set the webUrl property
	 * @param webUrl
	 */   
	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
} // ViewEbizUserProfileBean
