package gov.brivonia.jsf.bean;

import gov.brivonia.commons.bizobj.SystemConfiguration;

import org.apache.log4j.Logger;

/**
 * Base of the "forgot user name" form beans: the e-mail address asked for, the message shown
 * after sending, and the links of the page (log-in and password reset) built on the configured
 * ROOTURL and WEBURL.
 */
public abstract class ForgetUserName extends BaseBean {

	private static final Logger log = Logger.getLogger(ForgetUserName.class.getName());

	private String email;
	private String message = "";
	private String rootUrl;
	private String webUrl;
	private String loginUrl;
	private String forgetPasswordUrl;

	public ForgetUserName() {
		super("gov.brivonia.jsf.registration");
		rootUrl = SystemConfiguration.getString("ROOTURL");
		webUrl = SystemConfiguration.getString("WEBURL");
		log.debug("root URL: " + rootUrl + ", web URL: " + webUrl);
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getRootUrl() {
		return rootUrl;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}

	public String getForgetPasswordUrl() {
		return forgetPasswordUrl;
	}

	public void setForgetPasswordUrl(String forgetPasswordUrl) {
		this.forgetPasswordUrl = forgetPasswordUrl;
	}
}
