/*
 * Backs the agency forgotten-username form. The constructor fills in the agency login URL, a
 * reset-password link carrying userType=agency, and two info texts from message resources
 * formatted with the web URL. sendMail passes the entered email and enrollment code to
 * UserUtils.forgotUserId with a false flag. It turns the boolean result, or any exception, into
 * the single message shown to the user.
 */
package gov.brivonia.jsf.bean;

import gov.brivonia.security.SecurityUtil;
import gov.brivonia.server.util.UserUtils;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * Bean for the agency Forget UserName form
 */

public class AgencyUserNameBean extends ForgetUserName implements Serializable {

    private static final long serialVersionUID = 9L;

    private static final Logger log =
            Logger.getLogger(ApplicantRegistrationBean.class.getName());   

    
	private String enrollCode;

    private String info1;

    private String info2;

    public AgencyUserNameBean() {
		log.debug("In AgencyUserNameBean constructor");

        setLoginUrl(SecurityUtil.getLoginUrl("agency"));
        setForgetPasswordUrl(getRootUrl() + "userResetPwd.faces?cleanSession=1&userType=agency");
        setInfo1(super.getMsgResources().getText("info6", getWebUrl()));
        setInfo2(super.getMsgResources().getText("info7", getWebUrl()));        
    }


    public void sendMail() {
		// Every branch below sets a new message, so clearing here only matters if the call throws
		// before a branch is reached.
		setMessage("");

		UserUtils userUtils = new UserUtils();
		
		try {
			
			if (userUtils.forgotUserId(getEmail(), getEnrollCode(), false)) {
				// message for valid user
				setMessage("An email was sent to your mailbox.");
			} else {
				// message for invalid user.
				setMessage("Invalid Agency Code, Email combination.");
			}
		} catch (Exception e) {
			// Only the exception message is logged; the user sees a generic text.
			log.error("Exception caught:" + e.getMessage());
			setMessage("Could not send email. Please check with System Administrator");
		}//catch

	}
  
  

	public String getEnrollCode() {
        return enrollCode;
    }

    public void setEnrollCode(String enrollCode) {
        this.enrollCode = enrollCode;
    }

    public String getInfo1() {
        return info1;
    }

    public void setInfo1(String info1) {
        this.info1 = info1;
    }

    public String getInfo2() {
        return info2;
    }

    public void setInfo2(String info2) {
        this.info2 = info2;
    }
}
