package gov.brivonia.jsf.bean;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.exception.PasswordComplexityException;
import gov.brivonia.business.exception.PasswordInHistoryException;
import gov.brivonia.business.user.UserManager;
import gov.brivonia.jsf.util.JsfUtil;
import gov.brivonia.security.LoginUtil;
import gov.brivonia.security.SecurityUtil;
import gov.brivonia.server.security.GGUser;
import gov.brivonia.server.security.WeblogicSecurityUtil;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * <p>
 * Managed Bean to change password.
 * </p>
 */
public class ChangePwdBean extends SecurityBean {
    private static final Logger log = Logger.getLogger(ChangePwdBean.class.getName());
    private String info = null;
    private String newPwd = null;
    private String confirmPwd = null;
    private boolean inactiveUser = false;
    private static final String MSG_PREFIX = "changePwd_";
    private static String OUTSIDE_PREFIX = MSG_PREFIX + "outside_";
    private static String INSIDE_PREFIX = MSG_PREFIX + "inside_";
    private boolean fromLoginPage = false;

    /**
     * Default Constructor.
     */
    public ChangePwdBean() {
    	// init() runs only here, so user id, type and SPE result are read once, from the session
    	// or the request that creates the bean.
    	init();	
    }
    
    public boolean isFromLoginPage() {
		return fromLoginPage;
	}

	/**
	 * Null, empty and whitespace-only ids all count as unavailable.
	 */
	public boolean isUserIdAvailable() {
		return StringUtils.isNotBlank(getUserId());
	}
    
    /**
     * Getter method for the breadcrumb.
     * <p>
     * The breadcrumb varies by User Type, inside and outside the system.
     * </p>
     */
    public String getBreadcrumb() {
    	String s = null;
    	if (isLoggedIn()) {
    		log.debug(">>> user type: " +  getUserType());
    		// The key combines the inside/outside prefix, the user type and "_breadcrumb", e.g. a
    		// logged-in "agency" user reads "changePwd_inside_agency_breadcrumb".
    		s = super.getMsgResources().getText(
    						INSIDE_PREFIX + getUserType() + "_breadcrumb");
    	} else {
    		s = super.getMsgResources().getText(			
        			OUTSIDE_PREFIX + getUserType() + "_breadcrumb");
    	}
        return s;
    }
    
    /**
     * Getter method for screen title.
     * <p>
     * For screens outside the system, the title does not vary by User Type.
     * </p>
     */
    public String getTitle() {
    	String s = null;
    	if (isLoggedIn()) {
    		log.debug(">>> user type: " +  getUserType());
    		s = super.getMsgResources().getText(
    						INSIDE_PREFIX + getUserType() + "_title");
    	} else {
    		// The outside title key has no user type in it, so every type reads
    		// "changePwd_outside_title".
    		s = super.getMsgResources().getText(OUTSIDE_PREFIX + "title");
    	}
        return s;
    }
    
    /**
     * Getter method for info (JSF message); varies by User Type.
     */
    public String getChangePwdInfo() {
    	// The key has no inside/outside part, e.g. "changePwd_applicant_info".
    	return super.getMsgResources().getText(MSG_PREFIX + getUserType() + "_info");
    }
           
    /**
     * Changes the specified user's LDAP password. User must otherwise provide valid credentials.
     * @return String next view
     */
    public String changePwd() {
    	super.clearMessages();
        log.debug("Change Password");
        String nextPage = "";
        String userIdWithPrefix = "";
        
        // Cleared first so an SPE result from an earlier attempt cannot drive the locked-user
        // branch below.
        setSpeResult(null);
        // A user type other than these three leaves the id as "", and login is attempted with it.
        if ("agency".equals(getUserType())) {
        	userIdWithPrefix = "GG-" + getUserId();
        } else if("applicant".equals(getUserType())) {
        	userIdWithPrefix = "ORC-" + getUserId();
        } else if ("ebiz".equals(getUserType())) {
        	userIdWithPrefix = "GG-" + getUserId();
        	// Only ids under 10 characters get the suffix, e.g. "ABC12345" becomes
        	// "GG-ABC123450000"; longer ids get the prefix alone.
        	if (getUserId().length() < 10) {			//ebiz IDs need 4 zeroes appended
        		userIdWithPrefix = userIdWithPrefix + "0000";
        	}
        }
        
        // These results are handed to the login check; the password is changed only when that
        // check leaves messages empty.
        Collection<String> selectedSpeResults = new ArrayList<String>();
        selectedSpeResults.add("invalidLoginAttempt");		//bad credentials
        selectedSpeResults.add("lockedUser");		//locked account
        selectedSpeResults.add("GGUSER_EMPTY");		//missing GG field
   
        log.info("load profile for: " + userIdWithPrefix);
        // The current password from getPwd() is checked before any change, using the prefixed id.
        setSpeResult(LoginUtil.login(userIdWithPrefix, getPwd(), getUserType(), messages, isLoggedIn(), selectedSpeResults));
        log.debug("messages: " + messages);
        if (messages.isEmpty()) {
            log.debug("selected SPE results not found --- update pwd");
            try {
                GGUser profile = WeblogicSecurityUtil.getUserProfile(userIdWithPrefix);
                String updateResult = UserManager.updatePassword(userIdWithPrefix, newPwd, profile.isActiveUser());
                log.debug("result from updating pwd: " + updateResult);
                
                // Null, empty or whitespace all count as success; any other result skips the audit
                // and the success handling.
                if (StringUtils.isBlank(updateResult)) {
                	//a blank result indicates success
                	//add password change audit record
                	UserManager.createPwdChangeAudit(profile);
                	
                    // The profile is reloaded so the policies are checked against the changed
                    // password. If the reload fails, it is only logged, and the old profile and
                    // the login SPE result remain.
                    try {
                    	log.debug("load updated user profile");
                    	profile = WeblogicSecurityUtil.getUserProfile(userIdWithPrefix);
                    	setSpeResult(SecurityUtil.checkSecurityPolicies(profile));
                    } catch (Exception e) {
                    	log.error("Exception caught loading user profile with just userId:\n" + e.getMessage());
                    }
                    
                    // The session profile and request flag are set before goToNextPage() so the
                    // next view can read them.
                    if (isFromLoginPage()) {
                    	//place user profile in the session for future ops.                
                    	log.debug("set profile in session: " + profile.getSummary());
                    	JsfUtil.setSessionAttr("GGUSER", profile);
                    	
                    	log.debug("set 'from login page' request attribute");
                    	JsfUtil.setRequestAttr("FROM_LOGIN_PAGE", "true");
                    	
                    	//continue navigation workflow
                    	nextPage = goToNextPage();
                    } else {
                    	//display acknowledgement message to user
                    	addMessage("msg_pwdUpdateSuccess", getMsgResources().getText("msg_pwdUpdateSuccess"));
                    }
                } else {
                	addMessage("msg_pwdUpdateFailed", getMsgResources().getText("msg_pwdUpdateFailed"));
                }
            } catch (PasswordComplexityException ex) {
                // Keep these specific handlers above the broader ones; a broader catch placed
                // earlier would take these cases.
                addMessage("msg_invalidPasswordSyntax", getMsgResources().getText("msg_invalidPasswordSyntax"));
            } catch (PasswordInHistoryException e) {
            	addMessage("msg_pwdInHistory", getMsgResources().getText("msg_pwdInHistory"));
            } catch (GrantsBusinessException e) {
            	addMessage("msg_pwdUpdateFailed", getMsgResources().getText("msg_pwdUpdateFailed"));
            } catch (Exception e) {
            	log.error("Cannot load user profile from LDAP");
            	log.error("Exception caught loading profile: " + e.getMessage());
                    	
            	//add error message for display
            	super.addMessage("error_unableToLoadProfile", getMsgResources().getText("error_unableToLoadProfile", getUserId()));
            }
        } else {
            //have SPE results: should be incorrect pwd or locked acct
        	isLockedUser();
        	
            //if locked user, then go to login page...
            if ("lockedUser".equals(getSpeResult())) {
            	// Both beans are removed so the next visit builds them again from fresh request
            	// data.
            	log.info("Remove bean from session");
        		JsfUtil.getSession().removeAttribute("changePwdBean");
        		JsfUtil.getSession().removeAttribute("loginBean");
            	log.info("locked user --- forwarding to login page");
            	return "login";
            }
        }
        
		//an empty result stays on the same screen with any messages
        log.debug("forwarding to: " + getSpeResult());
		// An empty outcome keeps the current view; only the login-page path sets a real one.
		return nextPage;
    }

    /**
     * Logged in: id and type come from the session profile. Otherwise a "UserID" request attribute
     * marks a visit from the login page, and the type is read from the attribute or, failing that,
     * from the request parameter.
     */
    private void init() {
    	if (isLoggedIn()) {
    		log.debug("user is logged in --- get profile from session");
    		GGUser profile = (GGUser) JsfUtil.getSessionAttr("GGUSER");
        	
        	setUserId(profile.getUidWithoutPrefix());
        	setUserType(SecurityUtil.getSecurityUserType(profile));
    		
    	} else {
    		log.debug("user not logged in --- get user ID request attribute");
            setUserId((String) JsfUtil.getRequestAttr("UserID"));
            log.debug("user ID request attribute: " + getUserId());

    		if (getUserId() != null) {
    			fromLoginPage = true;
    			
    			log.debug("Getting user type from request attribute");
    			setUserType((String) JsfUtil.getRequestAttr("userType"));
    			
    		} else { 
    			log.debug("Not from login page - get user type from request param");
    			setUserType(JsfUtil.getRequestParam("userType"));
    		}
    		log.debug("fromLoginPage: " + isFromLoginPage());
    		log.debug("user type: " + getUserType());
    	}
    	// The SPE result is read in both cases, after the id and type.
    	setSpeResult((String) JsfUtil.getRequestAttr("SPE_RESULT"));
	    log.debug("SPE result request attribute: " + getSpeResult());

		if (StringUtils.isNotBlank(getUserType())) {
			log.debug("configuring for userType: " + getUserType());
		    
		    //get labels/messages for the userType
		    setUserIdLabel(getMsgResources().getText(getUserType() + "_userIdLabel"));
	        setInfo(getMsgResources().getText(getUserType() + "_info", getWebUrl(), true));
	                
	        // The flag is only ever set to true here, from the SPE result passed with the request.
	        if ("inactiveUser".equals(getSpeResult())) {
	        	this.inactiveUser = true;
	        }		
	        
	        super.initUserTypeFlags();
		} else {
			log.error("\n\n ERROR - userType not set\n");
	    	super.addMessage("error_userTypeBlank", super.getMsgResources().getText("error_userTypeBlank"));
		}
	}
    
    
    /**
     * Getter method for confirmPwd.
     * 
     * @return String confirmed new pwd
     */
    public String getConfirmPwd() {
        return this.confirmPwd;
    }

    /**
     * Setter method for confirmedPwd.
     * 
     * @param confirmPwd String
     */
    public void setConfirmPwd(String confirmPwd) {
        this.confirmPwd = confirmPwd;
    }

    /**
     * Getter method for info.
     * 
     * @return String info text
     */
    public String getInfo() {
        return info;
    }

    /**
     * Setter method for info.
     * 
     * @param info String
     */
    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Getter method for newPwd.
     * 
     * @return String new pwd
     */
    public String getNewPwd() {
        return newPwd;
    }

    /**
     * Setter method for newPwd.
     * 
     * @param newPwd String
     */
    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }
}
