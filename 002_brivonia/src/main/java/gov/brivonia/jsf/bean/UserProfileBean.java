package gov.brivonia.jsf.bean;

import gov.brivonia.jsf.util.JsfUtil;
import gov.brivonia.server.security.GGUser;
import gov.brivonia.server.security.WeblogicSecurityUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Base of the beans that show or edit a user profile: the profile fields of the form and the
 * GGUser profile they are filled from.
 */
public abstract class UserProfileBean extends BaseBean {

	private static final Logger log = Logger.getLogger(UserProfileBean.class.getName());

	private GGUser user = null;

	private String userName;
	private String firstName;
	private String mi;
	private String lastName;
	private String jobTitle;
	private String tel;
	private String email;
	private String secretQuestion;
	private String secretAnswer;

	public UserProfileBean(String resourcePath) {
		super(resourcePath);
	}

	/**
	 * Fills the form fields from the profile held in user; the user name is the uid without its
	 * prefix.
	 */
	protected void setValuesFromProfile() {
		if (StringUtils.isNotBlank(user.getUid())) {
			setUserName(user.getUidWithoutPrefix());
		}
		setFirstName(user.getGivenName());
		setMi(user.getMiddleName());
		setLastName(user.getSurName());
		setJobTitle(user.getTitle());
		setTel(user.getTelephoneNumber());
		setEmail(user.getEmail());
		setSecretAnswer(user.getSecretAnswer());
		setSecretQuestion(user.getSecretQuestion());
	}

	/**
	 * Loads the saved profile of the user again (after it was changed) and fills the form from it.
	 * When it is the profile of the signed-in user, the session's GGUSER is replaced by it too.
	 */
	protected void reloadProfile() {
		String uid = user.getUid();
		log.debug("reloading profile of " + uid);
		GGUser profile = WeblogicSecurityUtil.getUserProfile(uid);
		if (profile == null) {
			log.error("Could not reload the profile of " + uid);
			return;
		}
		GGUser sessionUser = (GGUser) JsfUtil.getSessionAttr("GGUSER");
		if (sessionUser != null && uid.equalsIgnoreCase(sessionUser.getUid())) {
			JsfUtil.setSessionAttr("GGUSER", profile);
		}
		setUser(profile);
		setValuesFromProfile();
	}

	public GGUser getUser() {
		return user;
	}

	public void setUser(GGUser user) {
		this.user = user;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getMi() {
		return mi;
	}

	public void setMi(String mi) {
		this.mi = mi;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSecretQuestion() {
		return secretQuestion;
	}

	public void setSecretQuestion(String secretQuestion) {
		this.secretQuestion = secretQuestion;
	}

	public String getSecretAnswer() {
		return secretAnswer;
	}

	public void setSecretAnswer(String secretAnswer) {
		this.secretAnswer = secretAnswer;
	}
}
