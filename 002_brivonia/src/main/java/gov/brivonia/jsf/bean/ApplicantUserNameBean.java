package gov.brivonia.jsf.bean;

import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.security.SecurityUtil;
import gov.brivonia.server.util.UserUtils;

import java.io.Serializable;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Backing bean that mails a forgotten username. A DUNS is asked for and required only for the
 * "aor" user type.
 */
public class ApplicantUserNameBean extends BaseBean implements Serializable {
   private static final long serialVersionUID = 9L;
   static private final Logger log = Logger.getLogger(ApplicantRegistrationBean.class.getName());

	private String duns;
	private String email;
	private String userName;
	/**
	 * Starting as "aor" makes the DUNS field shown and required until the type changes.
	 */
	private String userType = "aor";
	private String webUrl;
    private String rootUrl;
    private boolean sendMailSuccess = false;
    private String loginUrl;
    private String forgetPasswordUrl;
	public ApplicantUserNameBean() {
		super("gov.brivonia.jsf.registration");
        log.debug("In constructor");
        rootUrl = SystemConfiguration.getString("ROOTURL");
        webUrl = SystemConfiguration.getString("WEBURL");

        loginUrl = SecurityUtil.getLoginUrl("applicant");
        log.debug("login URL: " + loginUrl);

        // The path is appended to ROOTURL as is, with no separator added.
        forgetPasswordUrl = rootUrl + "userResetPwd.faces?cleanSession=1&userType=" + "applicant" ;

	}

	/**
	 * Handle changes in user type
	 *
	 * @param e ValueChangeEvent
	 */
	public void userTypeChanged(ValueChangeEvent e) {

		log.debug("old value=" + e.getOldValue());
		log.debug("new value=" + e.getNewValue());

		// clear all messages
		clearMessages();

		// set user type
		userType = e.getNewValue().toString();

		// renderResponse skips the remaining lifecycle phases, so switching type does not validate
		// or update the other fields.
		FacesContext context = FacesContext.getCurrentInstance();
		context.renderResponse();
	}

	/**
	 * Validate all fields
	 */
	public boolean validate() {
		super.clearMessages();

		log.debug("Validating Bean");
		log.debug("user type=" + userType);
		boolean isValid = true;

		//check for required fields
		log.debug("duns=" + duns);
		String key = null;
		// DUNS is required only while it is shown. A value that passes here is never null in
		// sendMail.
		if (isShowDuns() && StringUtils.isBlank(duns)) {
			key = this.getMsgResources().getText("duns");
			super.addMessage("error_duns_req",
					this.getMsgResources().getText("error_required", key));
			isValid = false;
		}

		log.debug("email=" + email);
		if (StringUtils.isBlank(email)) {
			key = this.getMsgResources().getText("email");
			super.addMessage("error_email_req",
					this.getMsgResources().getText("error_required", key));
			isValid = false;
		}

		return isValid;
	}

	/**
     * Send the username
     */
	public void sendMail() {
		// do field validation
		log.debug("Sending email");

        if (!validate()) {
            log.debug("did not pass validation");
            return;
        }


        // clear all messages after validation and before use
        clearMessages();

		UserUtils userUtils = new UserUtils();
        // This default is used when no DUNS is shown. It has 13 characters, so it passes the
        // length check unchanged.
        String dunsValue = "000000000INDV";
        try {

            // call the function to check if user is in system
            // and mail him/her username.
            // returns false if user does not exists
            // returns true if user exists and email has been sent.
            //frist check for dunslength , email null check is done in validation
        	if(isShowDuns()){
        		dunsValue = duns;
        	}


            int dunsLength = dunsValue.length();
            log.debug("dunsLength: " + dunsLength);
            // A 9-character DUNS is padded to 13, e.g. "123456789" becomes "1234567890000". Any
            // other length adds an error and sends nothing.
            switch (dunsLength) {
                case 9:
                	dunsValue += "0000";
                    log.debug("dunsLength is 9");
                    break;
                case 13:
                    log.debug("dunsLength is 13");
                    break;
                default:
                    log.debug("dunsLength is not valid");
                    addMessage("error_dunsLength",
					this.getMsgResources().getText("error_dunsLength"));
                    return;
            }

            // false means no user matched the email and DUNS. An exception is reported as mail not
            // sent.
            if(!userUtils.forgotUserId(email, dunsValue)){
            	 addMessage("error_emailInvalid",
     					this.getMsgResources().getText("error_emailInvalid"));
            }else{
            	addMessage("msg_mailSent",
            			this.getMsgResources().getText("msg_emailSent"));
            }
        } catch (Exception e) {
            log.error("Exception caught:" + e.getMessage());
            addMessage("error_emailNotSent",
			this.getMsgResources().getText("error_emailNotSent"));
        }
	}

	/**
	 * @return the duns
	 */
	public String getDuns() {
		return duns;
	}
	/**
	 * @param duns the duns to set
	 */
	public void setDuns(String duns) {
		this.duns = duns;
	}
	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}
	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}
	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}
	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * @return the userType
	 */
	public String getUserType() {
		return userType;
	}
	/**
	 * @param userType the userType to set
	 */
	public void setUserType(String userType) {
		this.userType = userType;
	}
	/**
	 * @return the webUrl
	 */
	public String getWebUrl() {
		return webUrl;
	}
	/**
	 * @param webUrl the webUrl to set
	 */
	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

    public boolean isShowDuns(){
    	return "aor".equalsIgnoreCase(getUserType());
    }

    public boolean isSendMailSuccess() {
        return sendMailSuccess;
    }

    public void setSendMailSuccess(boolean sendMailSuccess) {
        this.sendMailSuccess = sendMailSuccess;
    }

    public String getForgetPasswordUrl() {
        return forgetPasswordUrl;
    }

    public void setForgetPasswordUrl(String forgetPasswordUrl) {
        this.forgetPasswordUrl = forgetPasswordUrl;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }
}
