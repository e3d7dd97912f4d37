package gov.brivonia.jsf.bean;

import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.jsf.util.JsfUtil;

import org.apache.log4j.Logger;

/**
 * The SecurityBean class supports the login and password/user name recovery navigation.<br/>
 * 
 * @opt attributes
 * @opt operations
 */
public class SecurityBean extends BaseBean
{
	/**
	 * Initialize the logging object for this class
	 */
	private static final Logger log = Logger.getLogger(SecurityBean.class.getName());
    
	private String userIdLabel=null;
	private String userId=null;
	private String pwd=null;
	private String userType=null;
	/**
	 * Starts as an empty string rather than null, so every result check is false until a value is
	 * set.
	 */
	private String speResult="";
	private String webUrl=null;
	private boolean applicantUser=false;
	private boolean agencyUser=false;
	private boolean ebizUser=false;
	/**
	 * Only the ebiz branch of initUserTypeFlags changes this value. Other user types leave the
	 * current value in place.
	 */
	private String userIdFieldSize="25";

	/**
	 * Constructor.
	 */
	public SecurityBean()
	{
		super("gov.brivonia.jsf.security");
		
		// Read once when the bean is constructed. Later configuration changes are not seen by this
		// instance.
		this.webUrl=SystemConfiguration.getString("WEBURL");
		log.debug("web URL: " + this.webUrl);
	}
	
	/**
	 * Check if the password is expired. This flag will be true 
	 * if the pwdExpired or inactiveUser flags are set on the backing bean.
	 * @return true or false
	 */
	public boolean isPwdExpired()
	{
		// Both results are treated as an expired password.
		return (("pwdExpired".equals(getSpeResult())) ||
			    ("inactiveUser".equals(getSpeResult())));
	}
	
	/**
	 * When the result is lockedUser, every call writes the session and request attributes below as
	 * a side effect.
	 */
	public boolean isLockedUser()
	{
		boolean isLockedUser = "lockedUser".equals(this.speResult);
		
		if(isLockedUser)
		{
			// set a session attribute to destroy the session after the current session is completed
			log.info("set 'destroy session' flag in session");
			// This session attribute is set to the string "true".
			JsfUtil.setSessionAttr("DESTROY_SESSION", "true");
		
			// make the userType available in request scope
			JsfUtil.setRequestAttr("userType", this.userType);
			// add the SPE_RESULT to the request attributes
			JsfUtil.setRequestAttr("SPE_RESULT", this.getSpeResult());
			// add the message map to the request attributes
			JsfUtil.setRequestAttr("SPE_MSGS_MAP", super.messages);	
		}
		
		return isLockedUser;
	}

	/**
	 * Check if the user has logged in by checking whether the GGUSER session object exists.
	 * @return True if the GGUSER session variable exists
	 */
	public boolean isLoggedIn()
	{
		// Only the presence of GGUSER is checked, not its contents.
		boolean isLoggedIn = (JsfUtil.getSessionAttr("GGUSER") != null);
		log.debug(">>> is logged in: " + isLoggedIn);
		return isLoggedIn;
	}

	/**
	 * Get the next navigation page after user logs in
	 * @return The next navigation page based on the user type that just logged in
	 */
	public String goToNextPage()
	{
		// Stays empty unless a secret question is required. The dashboard branches return this
		// empty outcome and rely on enterDashboard.
		String nextPage = "";
		// clears any previous messages
		super.clearMessages();
		
		// Ebiz users skip the secret-question check entirely.
		if(this.ebizUser)
		{
			// go straight to the menu
			log.debug("EBIZ user --- going straight to dashboard");
			enterDashboard();
		}
		else
		{
			log.debug("non-EBIZ user --- find next page");
			if("secretQuestionRequired".equals(getSpeResult()) || 
			   "pwdExpiring_secretQuestionRequired".equals(getSpeResult()))
			{
				// The outcome is built from the user type. For example, "applicant" gives
				// "applicantRegister".
				nextPage = userType + "Register";
			}
			else
			{
				// all is good - go straight to the menu
				enterDashboard();
			}
		}
		
		log.debug("fowarding to nextpage: " + nextPage);
		return nextPage;
	}
	
	/**
	 * Returns the next page to send user to for forgot password
	 * @return The next page for reseting a users password
	 */
	public String forgotPassword()
	{	
		// clears any previous messages
		super.clearMessages();

		// Attribute names are case-sensitive, so this name and the lower-case "userResetPwdBean"
		// below are removed separately.
		String beanName="UserResetPwdBean";

		// remove previous session object so that it can be reset	
		JsfUtil.getSession().removeAttribute(beanName);
		JsfUtil.getSession().removeAttribute("emailPwdBean");
		// Set before branching so whichever reset page is shown can read the user type.
		JsfUtil.setRequestAttr("userType", getUserType());
		
		// This check ignores case, while initUserTypeFlags matches "ebiz" exactly.
		if("ebiz".equalsIgnoreCase(getUserType()))
		{
			JsfUtil.getSession().removeAttribute("ebizResetPwdBean");
			return "ebizResetPwd";
		}
		
		JsfUtil.getSession().removeAttribute("userResetPwdBean");
		return "userResetPwd";
	}
	
	/**
	 * Returns the next page for forgot username
	 * @return  next page for forgot username
	 */
	public String forgotUserName()
	{	
		// clears any previous messages
		super.clearMessages();

		// clean up the session object to get rid of any previous stored object 
		String beanName=getUserType() + "UserNameBean";

		// remove previous session object so that it can be reset	
		JsfUtil.getSession().removeAttribute(beanName);
		// For example, "agency" removes "agencyUserNameBean" and returns "agencyForgetUserName". A
		// null user type yields "nullUserNameBean" and "nullForgetUserName".
		return getUserType()+"ForgetUserName";
	}
	
	/**
	 * Gets the breadcrumb with the web url specified
	 * @return Formatted breadcrumb string
	 */
	public String getHomeBreadcrumb()
	{
		// The web URL is passed as the parameter of the home_breadcrumb message.
		return super.getMsgResources().getText("home_breadcrumb", getWebUrl());
	}
	
	/**
	 * This method sets the boolean flags for applicant/agency/ebiz users
	 * depending on the userType that was set.
	 */
	protected void initUserTypeFlags()
	{
		// Clearing all flags first leaves at most one set. A null or unknown user type leaves all
		// three false.
		resetUserTypeFlags();
		
		if("applicant".equals(this.userType))
		{
			this.applicantUser = true;
		}
		else if("agency".equals(this.userType))
		{
			this.agencyUser = true;
		}
		else if("ebiz".equals(this.userType))
		{
			this.ebizUser = true;
			// Ebiz user ids use a field size of 13 instead of the default 25.
			this.userIdFieldSize = "13";
		}
	}
	
	/**
	 * Initialize all user type flags to false
	 */
	private void resetUserTypeFlags()
	{
		this.setApplicantUser(false);
		this.setAgencyUser(false);
		this.setEbizUser(false);
	}

	/**
	 * Check if the agency user type flag is 'true'.
	 * @return agencyUser The value indicating a agency user or not
	 */
	public boolean isAgencyUser()
	{
		return agencyUser;
	}
	/**
	 * This sets the value of the agency user flag
	 * @param agencyUser The value indicating an agency user or not
	 */
	public void setAgencyUser(boolean agencyUser)
	{
		this.agencyUser = agencyUser;
	}

	/**
	 * Check if the applicant user type flag is 'true'.
	 * @return applicantUser The value indicating an applicant user or not
	 */
	public boolean isApplicantUser()
	{
		return applicantUser;
	}
	
	/**
	 * Sets the value of the applicant user flag
	 * @param applicantUser The value indicating an applicant user or not
	 */
	public void setApplicantUser(boolean applicantUser)
	{
		this.applicantUser = applicantUser;
	}
	
	/**
	 * Checks if the ebiz user type flag is 'true'.
	 * @return ebizUser The value indicating an ebiz user or not
	 */
	public boolean isEbizUser()
	{
		return ebizUser;
	}
	
	/**
	 * Sets the value of the ebiz user flag
	 * @param ebizUser The value indicating an ebiz user or not
	 */
	public void setEbizUser(boolean ebizUser)
	{
		this.ebizUser = ebizUser;
	}

	/**
	 * Gets the password entered by the user
	 * @return pwd The password value
	 */
	public String getPwd()
	{
		return pwd;
	}
	
	/**
	 * Sets the password 
	 * @param pwd The password value to set
	 */
	public void setPwd(String pwd)
	{
		this.pwd = pwd;
	}
	
	/**
	 * Gets the spe_result configuration return information
	 * @return speResult The spe result information
	 */
	public String getSpeResult()
	{
		return speResult;
	}
	
	/**
	 * Sets the spe_result information
	 * @param speResult The speResult value to set
	 */
	public void setSpeResult(String speResult)
	{
		this.speResult = speResult;
	}
	
	/**
	 * Gets the user Id entered by the user
	 * @return userId The userId value
	 */
	public String getUserId()
	{
		return userId;
	}
	
	/**
	 * Sets the user ID 
	 * @param userId The userId value to set
	 */
	public void setUserId(String userId)
	{
		this.userId = userId;
	}
	
	/**
	 * Gets the user Id label displayed to the user based on their user type.
	 * @return userIdLabel The user Id label value
	 */
	public String getUserIdLabel()
	{
		return userIdLabel;
	}
	
	/**
	 * Sets the user Id label displayed to the user based on their user type.
	 * @param userIdLabel The user Id label value
	 */
	public void setUserIdLabel(String userIdLabel)
	{
		this.userIdLabel = userIdLabel;
	}
	
	/**
	 * Gets the user type value of the user trying to login. Valid values are
	 * agency, ebiz, and applicant.
	 * @return userType The user type value
	 */
	public String getUserType()
	{
		return userType;
	}
	
	/**
	 * Sets the user type value of the user trying to login. Valid values are
	 * agency, ebiz, and applicant.
	 * @param userType The user type value
	 */
	public void setUserType(String userType)
	{
		this.userType = userType;
	}

	/**
	 * Gets the web URL configuration value
	 * @return The web URL configuration value
	 */
	public String getWebUrl()
	{
		return webUrl;
	}
	
	/**
	 * Sets the web URL configuration value
	 * @param webUrl The web URL configuration value
	 */
	public void setWebUrl(String webUrl)
	{
		this.webUrl = webUrl;
	}
	
	/**
	 * Returns the user id field size
	 * @return The field size value
	 */
	public String getUserIdFieldSize()
	{
		return userIdFieldSize;
	}
	
	/**
	 * Sets the user id field size
	 * @param userIdFieldSize The field size value
	 */
	public void setUserIdFieldSize(String userIdFieldSize)
	{
		this.userIdFieldSize = userIdFieldSize;
	}	
}
