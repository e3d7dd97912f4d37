/*
 * Backs the registration and modify-profile form. The constructor reads the session user. When one
 * exists, it switches to modify mode, pre-fills the form fields from that profile and validates
 * them; otherwise it starts a new registration. Validation writes errors into the inherited
 * messages map, and a failure blanks each field whose input had invalid characters. The editable
 * flag, the SPE result and the three button flags decide which panel and buttons the page shows.
 * Changes are recorded by comparing form fields with the stored profile and queuing audit events
 * over JMS.
 */
package gov.brivonia.jsf.bean;

import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.commons.validator.GGGenericValidatorUtil;
import gov.brivonia.jsf.util.JsfUtil;
import gov.brivonia.security.SecurityUtil;
import gov.brivonia.security.event.ManageProfileEvent;
import gov.brivonia.security.event.RegisterUserEvent;
import gov.brivonia.server.security.GGUser;
import gov.brivonia.service.jms.SecurityPolicyJmsUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.faces.application.Application;
import javax.faces.application.ViewHandler;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
* UserRegistration bean.
 *
 **/

public class UserRegistration extends UserProfileBean {

	private static final Logger log = Logger.getLogger(UserRegistration.class.getName());

	private String password;
	private String confirmPassword;
	private boolean editable = true;
	private boolean showZipState = true;
	private String webUrl;
	/**
	 * Country name compared case-insensitively in countryNameChanged to decide whether the zip and
	 * state fields are shown.
	 */
	private static final String US = "United States";
	private boolean saveSuccess = false;
	/**
	 * True until the first country change event, so that the first event carrying the US value
	 * does not force a render.
	 */
	private boolean firstTime = true;
	/**
	 * Result code compared against "lockedUser" by isLockedUser; null means no result has been
	 * set.
	 */
	private String speResult = null;
	protected boolean modify = false;
	protected boolean fromLoginPage = false;
	private boolean displayEditBtn = false;
	private boolean displaySubmitBtn = false;
	private boolean displayContinueBtn = false;

	/**
	 * Labels used as keys in the change map from getUpdatedFieldMap; they appear word for word in
	 * the audit details text.
	 */
	protected static final String FIELD_KEY_FIRST_NAME = "First Name";
	protected static final String FIELD_KEY_MI = "MI";
	protected static final String FIELD_KEY_LAST_NAME = "Last Name";
	protected static final String FIELD_KEY_EMAIL = "Email";
	protected static final String FIELD_KEY_PHONE = "Telephone Number";
	protected static final String FIELD_KEY_JOB_TITLE = "Job Title";
	protected static final String FIELD_KEY_SECURITY_ANSWER = "Security Answer";
	protected static final String FIELD_KEY_SECURITY_QUESTION = "Security Question";

	/**
	 * Allowed special characters, read from configuration once per instance and inserted into the
	 * rewritten invalid-character messages.
	 */
	protected String specialCharsMsg = SystemConfiguration.getString("VALID_SPECIAL_CHARS");
	
	/**
	 * Static, so every bean instance shares the same arrays, and the setters below replace them
	 * for all instances.
	 */
	private static SelectItem states[] ; 

	private static SelectItem countries[];
		
	static {
		// Builds the option lists once per class load. Each state item uses the name as both value
		// and label, while country items use the one-argument SelectItem, whose label comes from
		// the value.
		int numOFStates = BeanConstants.stateNames.length;
		states = new SelectItem[numOFStates];

		for ( int i=0; i<numOFStates; i++) {
			states[i] = new SelectItem(BeanConstants.stateNames[i], BeanConstants.stateNames[i] );
		}

		int numOfContries =BeanConstants.countryNames.length;
		
		countries = new SelectItem[numOfContries];

		for ( int i=0; i< numOfContries; i++) {
		  countries[i] = new SelectItem(BeanConstants.countryNames[i]);
		}
	}

	/**
	 * Constructor
	 */
	public UserRegistration() {
		
        super("gov.brivonia.jsf.registration");

        log.debug("Initializing UserRegistration");
        webUrl=SystemConfiguration.getString("WEBURL");

        // Reads the logged-in user from the session attribute "GGUSER", the same one isLoggedIn
        // checks; null means a new registration.
        setUser((GGUser)getSession().getAttribute("GGUSER"));
       
        if ( getUser() != null ) {
        	// In modify mode, initModify shows only the submit button before the fields are filled
        	// from the stored profile.
        	initModify();
        	// The user name is set only when the uid is non-blank; otherwise the form field keeps
        	// its default.
        	if ( StringUtils.isNotBlank(getUser().getUid()) ) {
            	setUserName(getUser().getUidWithoutPrefix());
        	}
        	setFirstName(getUser().getGivenName());
        	setMi(getUser().getMiddleName());
        	setLastName(getUser().getSurName());
        	setJobTitle(getUser().getTitle());
        	setTel(getUser().getTelephoneNumber());
        	setEmail(getUser().getEmail());
        	setSecretAnswer(getUser().getSecretAnswer());
        	setSecretQuestion(getUser().getSecretQuestion());     
        	// Validates the pre-filled values so that stored data breaking the rules shows errors
        	// at once; this can also blank fields through removeDangerousFormData.
        	validateReqFieldsForModifyProfile();   
        	log.info("remove password error msg on initial pre-filled form display");
        	// Drops any "password" entry the validation put in messages, so the first pre-filled
        	// display shows no password error.
        	messages.remove("password");
        }
        else {
        	log.error("new registration");
        	// A new registration shows only the continue button; the argument order is submit,
        	// edit, continue.
        	setBtnDisplay(false, false, true);
        }
        
        String fromLoginPageStr = (String) JsfUtil.getRequestAttr("FROM_LOGIN_PAGE");
        log.debug("from login page: " + fromLoginPageStr);
        // Boolean.valueOf yields true only for "true" in any case, and a blank or missing
        // attribute leaves the flag false.
        if ( StringUtils.isNotBlank(fromLoginPageStr) ) {
        	fromLoginPage = Boolean.valueOf(fromLoginPageStr);
        }
        
        editable = true;

        log.debug("UserRegistration initialized successfully");
	}
	
	public String getHomeBreadcrumb() {
		return super.getMsgResources().getText("home_breadcrumb", getWebUrl());	
	}	

	public String getSpecialCharsMsg() {
		return super.getMsgResources().getText("msg_specialChars",SystemConfiguration.getString("VALID_SPECIAL_CHARS"));
	}	
	
	/**
	 * Cancel the create a user request. forward to intro page
	 */
	public void cancel() {
		String url = "/Intro";
		// forward is inherited; the request goes to the intro view and nothing from the form is
		// saved here.
		forward(url);
	}
	
	public void edit() {
		log.debug("display edit panel");
		setEditable(true);
		// Returns to the editable form with only the continue button shown, the same layout as a
		// new registration.
		setBtnDisplay(false, false, true);
	}

	public boolean isDisplayEditPanel() {
		// Both panel getters call isLockedUser, so a locked SPE result hides both panels and also
		// triggers its session and request side effects each time a getter is evaluated.
		if ( editable && !isLockedUser() ) {
			return true;
		}
		else {
			return false;
		}
	}

	public boolean isDisplayConfirmPanel() {
		if ( !editable && !isLockedUser() ) {
			return true;
		}
		else {
			return false;
		}
	}

	protected Hashtable<String, String> getLdapProfileHt() {
		// Maps form fields to directory attribute names. Hashtable rejects null values, so every
		// getter here must return non-null or put throws NullPointerException. cn joins first,
		// middle and last name with single spaces, e.g. "Ann", "B", "Lee" gives "Ann B Lee"; an
		// empty middle name gives two spaces.
		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("cn", getFirstName() + " " + getMi() + " " + getLastName());
		ht.put("givenname", getFirstName());
		ht.put("sn", getLastName());
		ht.put("middlename", getMi());
		ht.put("mail", getEmail());
		ht.put("securityanswer", getSecretAnswer());
		ht.put("securityquestion", getSecretQuestion());
		ht.put("title", getJobTitle());
		ht.put("telephoneNumber", getTel());
		return ht;
	}

	protected void initModify() {
		// Switches to modify mode with the form editable and only the submit button shown.
		modify = true;
		editable = true;
		setBtnDisplay(true, false, false);
	}


	protected Map<String, String> getUpdatedFieldMap() {
		// Compares the stored profile with the form. A null stored value counts as empty, and each
		// changed field maps its label to the old value. E.g. stored surname "Lee" and form "Li"
		// adds "Last Name" mapped to "Lee". Entry order is not fixed, since this is a HashMap.
		Map<String, String> names = new HashMap<String, String>();
    	if ( !StringUtils.defaultString(getUser().getGivenName()).equals(getFirstName()) ) {
    		names.put(FIELD_KEY_FIRST_NAME, getUser().getGivenName());
    	}
    	if ( !StringUtils.defaultString(getUser().getMiddleName()).equals(getMi()) ) {
    		names.put(FIELD_KEY_MI, getUser().getMiddleName());
    	}
    	if ( !StringUtils.defaultString(getUser().getSurName()).equals(getLastName()) ) {
    		names.put(FIELD_KEY_LAST_NAME, getUser().getSurName());
    	}
    	if ( !StringUtils.defaultString(getUser().getEmail()).equals(getEmail()) ) {
    		names.put(FIELD_KEY_EMAIL, getUser().getEmail());
    	}
    	if ( !StringUtils.defaultString(getUser().getTelephoneNumber()).equals(getTel()) ) {
    		names.put(FIELD_KEY_PHONE, getUser().getTelephoneNumber());
    	}
    	if ( !StringUtils.defaultString(getUser().getTitle()).equals(getJobTitle()) ) {
    		names.put(FIELD_KEY_JOB_TITLE, getUser().getTitle());
    	}
    	if ( !StringUtils.defaultString(getUser().getSecretAnswer()).equals(getSecretAnswer()) ) {
    		// Security answer and question record an empty old value, so formatAuditDetails writes
    		// only the label and never the old text.
    		names.put(FIELD_KEY_SECURITY_ANSWER, "");
    	}
    	if ( !StringUtils.defaultString(getUser().getSecretQuestion()).equals(getSecretQuestion()) ) {
    		names.put(FIELD_KEY_SECURITY_QUESTION, "");
    	}
		return names;
	}

	/**
	 * Publish a modify profile audit event to the queue
	 */
	protected void createUpdateProfileAudit(Map<String, String> details) {
		// Needs a session user. This must run before the stored profile is updated, because the
		// previous email is read from getUser while the new one comes from the form.
		log.debug("auditing details: " + details);  
		ManageProfileEvent event = new ManageProfileEvent();
		event.setUserId(getUser().getUid());
		event.setAuditPerformedByUid(getUser().getAuditUid());
		// Category, action and source ids are fixed for profile changes; registration uses a
		// different category and action.
		event.setAuditActionCategoryId(3);
		event.setAuditActionId(2);
		event.setAuditPerformedOnUid(getUser().getUid());
		event.setAuditSourceId(1);
		event.setAuditDetails(formatAuditDetails(details));
		event.setAuditTimestamp(new Date());

		// set email fields if email has been modified
		if ( details.containsKey("Email") ) {
			// The literal "Email" matches FIELD_KEY_EMAIL, so getUpdatedFieldMap's change entry is
			// what triggers this block.
			log.debug("current email: " + getUser().getEmail());
			event.setPreviousEmail( getUser().getEmail() );
			log.debug("new email: " + getEmail());
			event.setEmail( getEmail() );
		}

		log.debug("set event on queue: " + event);  
		SecurityPolicyJmsUtil.addToQueue(event);
	}

	private String formatAuditDetails(Map<String, String> details) {
		// Joins entries as label or label(old), separated by ", "; count only decides when to add
		// the separator. E.g. "Last Name" mapped to "Lee" plus "Security Answer" mapped to ""
		// gives "Last Name(Lee), Security Answer" in map iteration order; an empty map gives "".
		StringBuilder detailStr = new StringBuilder();
		int count = 0;
		for ( Iterator<Map.Entry<String, String>> it = details.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry<String, String> detail = it.next();
			if ( count > 0 ) {
				detailStr.append(", ");
			}
			detailStr.append(detail.getKey());
			// append the previous value only when one was recorded
			if ( StringUtils.isNotBlank(detail.getValue()) ) {
				detailStr.append("(").append(detail.getValue()).append(")");
			}
			count++;
		}
		log.debug("updated profile audit details: " + detailStr);
		return detailStr.toString();
	}

	protected void createRegistrationAudit() {
		log.debug("auditing successful registration");
		// Needs the session user to hold the registered uid; the details text is fixed and
		// includes no field values.
		RegisterUserEvent event = new RegisterUserEvent();
		log.debug("user: " + getUser());
		event.setUserId(getUser().getUid());
		event.setAuditPerformedByUid(getUser().getAuditUid());
		event.setAuditActionCategoryId(1);
		event.setAuditActionId(4);
		event.setAuditPerformedOnUid(getUser().getUid());
		event.setAuditSourceId(1);
		event.setAuditDetails("Registered successfully");
		event.setAuditTimestamp(new Date());
		log.debug("set event on queue: " + event);
		SecurityPolicyJmsUtil.addToQueue(event);
	}
	
	public boolean isLockedUser() {
		// Only the exact code "lockedUser" counts. When the user is also logged in, it flags the
		// session for destruction and passes the user type, SPE result and messages map as request
		// attributes for the login page.
		boolean isLockedUser = "lockedUser".equals(speResult);    	
		if ( isLockedUser && isLoggedIn() ) {
       		log.info("Locked user SPE result -- forward to login page");
			log.info("set 'destroy session' flag in session");
			JsfUtil.setSessionAttr("DESTROY_SESSION", "true");
			JsfUtil.setRequestAttr("userType", SecurityUtil.getSecurityUserType(getUser()));
			JsfUtil.setRequestAttr("SPE_RESULT", getSpeResult());
			JsfUtil.setRequestAttr("SPE_MSGS_MAP", messages);
		}
		return isLockedUser;
	}

	public boolean isLoggedIn() {
		// Logged in means the session holds a "GGUSER" attribute, the one the constructor reads.
		boolean b = ( JsfUtil.getSessionAttr("GGUSER") != null );
		log.debug(">>> is logged in: " + b);
		return b;
	}

	protected void addInvalidPwdMsg() {
		log.debug("adding invalid pwd msg as first msg");
		// LinkedHashMap keeps insertion order, so the invalid-password text comes first and
		// existing messages follow in their own order. If messages already has that key, its value
		// replaces the new one, but the entry stays in first position.
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("error_invalidPwd", getMsgResources().getText("error_invalidPwd"));
		m.putAll(messages);
		messages = m;
		log.debug("updated messages: " + messages);
	}
	
	protected Collection<String> getSelectedSpeResults() {
		// A new list is built on each call, so callers may change it freely.
		Collection<String> results = new ArrayList<String>();
		results.add("invalidLoginAttempt");
		results.add("lockedUser");
		results.add("pwdExpired");
		return results;
	}


	protected boolean validateReqFieldsForNewRegistration()  {
		log.debug("Validating required fields");
		// Runs two rule sets into the shared messages map. messages is not cleared here, so any
		// entry already present makes the result false.
		GGGenericValidatorUtil.validateBean("UserRegistration", this, messages, getMsgResources());    	
		GGGenericValidatorUtil.validateBean("UserRegistrationConfirmPwd", this, messages, getMsgResources());    	

		if (messages.isEmpty() ) {
			return true;
		}
		else {
			log.info("--- Errors found: " + messages);
			// On failure, fields with invalid characters are blanked before the form is shown
			// again.
			removeDangerousFormData();
			return false;
		}
	}
	
	protected boolean validateReqFieldsForModifyProfile()  {
		log.debug("Validating required fields");
		// Uses only the main rule set, without the confirm-password set used for new
		// registrations.
		GGGenericValidatorUtil.validateBean("UserRegistration", this, messages, getMsgResources());    	

		if (messages.isEmpty() ) {
			return true;
		}
		else {
			log.info("--- Errors found: " + messages);
			removeDangerousFormData();
			return false;
		}
	}

	
	protected void removeDangerousFormData() {
		// clear dangerous fields
		log.info("--- Clearing dangerous form data ---");                                                      
		// Handles six fields the same way: if a field's message contains "invalid characters", the
		// field is blanked and the message is rewritten to name the field label and list the
		// allowed special characters. Fields without such a message keep their value.
		String msg = null;
		
		msg = messages.get("firstName");
		if ( StringUtils.isNotBlank(msg) && msg.contains("invalid characters") ) {
			setFirstName("");
			messages.put("firstName", super.getMsgResources().getText("error_invalidChars_alphaNumericSpecialChars",  super.getMsgResources().getText("firstName"), specialCharsMsg));
		}
		msg = messages.get("lastName");
		if ( StringUtils.isNotBlank(msg) && msg.contains("invalid characters") ) {
			setLastName("");
			messages.put("lastName", super.getMsgResources().getText("error_invalidChars_alphaNumericSpecialChars",  super.getMsgResources().getText("lastName"), specialCharsMsg));
		}		
		msg = messages.get("jobTitle");
		if ( StringUtils.isNotBlank(msg) && msg.contains("invalid characters") ) {
			setJobTitle("");
			messages.put("jobTitle", super.getMsgResources().getText("error_invalidChars_alphaNumericSpecialChars",  super.getMsgResources().getText("jobTitle"), specialCharsMsg));
		}
		msg = messages.get("tel");
		if ( StringUtils.isNotBlank(msg) && msg.contains("invalid characters") ) {
			setTel("");
			messages.put("tel", super.getMsgResources().getText("error_invalidChars_alphaNumericSpecialChars",  super.getMsgResources().getText("tel"), specialCharsMsg));
		}
		msg = messages.get("secretQuestion");
		if ( StringUtils.isNotBlank(msg) && msg.contains("invalid characters") ) {
			setSecretQuestion("");
			messages.put("secretQuestion", super.getMsgResources().getText("error_invalidChars_alphaNumericSpecialChars",  super.getMsgResources().getText("secretQuestion"), specialCharsMsg));
		}
		msg = messages.get("secretAnswer");
		if ( StringUtils.isNotBlank(msg) && msg.contains("invalid characters") ) {
			setSecretAnswer("");
			messages.put("secretAnswer", super.getMsgResources().getText("error_invalidChars_alphaNumericSpecialChars",  super.getMsgResources().getText("secretAnswer"), specialCharsMsg));
		}		
	}

	public void countryNameChanged(ValueChangeEvent e) {
		// A null new value never equals US and so hides zip and state. renderResponse skips the
		// remaining lifecycle phases for this request and goes straight to rendering, so the form
		// redraws.
		if ( US.equalsIgnoreCase((String) e.getNewValue() ) ) {
			// The first US event does not force a render, but later ones do; non-US values always
			// force one.
			if ( !firstTime) {
				FacesContext context = FacesContext.getCurrentInstance();
				context.renderResponse();
			}
			showZipState = true;
		} else {
			showZipState = false;
			FacesContext context = FacesContext.getCurrentInstance();
			context.renderResponse();
		}

		firstTime = false;
	}         
	
	/**
	 * Sets all three button flags in one call; e.g. (true, false, false) shows only submit.
	 */
	protected void setBtnDisplay(boolean displaySubmitBtn, boolean displayEditBtn, boolean displayContinueBtn) {
		this.displaySubmitBtn = displaySubmitBtn;
		this.displayEditBtn = displayEditBtn;
		this.displayContinueBtn = displayContinueBtn;		
	}    

	// method to refresh main page
	public void refresh() {
        // Creates a fresh view root for the current view id, so the page is rebuilt from bean
        // values and component state is dropped.
        FacesContext      context      = FacesContext.getCurrentInstance();
        Application       application  = context.getApplication();
        ViewHandler       viewHandler  = application.getViewHandler();
        UIViewRoot        viewRoot     = viewHandler.createView(context, context.getViewRoot()
            .getViewId());
        context.setViewRoot(viewRoot);
    }

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public SelectItem[] getCountries() {
		return countries;
	}

	public void setCountries(SelectItem[] countries) {
		// Replaces the shared static array for every instance.
		UserRegistration.countries = countries;
	}

	public SelectItem[] getStates() {
		return states;
	}

	public void setStates(SelectItem[] states) {
		UserRegistration.states = states;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isShowZipState() {
		return showZipState;
	}

	public void setShowZipState(boolean showZipState) {
		this.showZipState = showZipState;
	}

	public boolean isSaveSuccess() {
		return saveSuccess;
	}

	public void setSaveSuccess(boolean saveSuccess) {
		this.saveSuccess = saveSuccess;
	}

	public boolean isModify() {
		return modify;
	}

	public void setModify(boolean modify) {
		this.modify = modify;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getConfirmPassword() {
		return confirmPassword;
	}

	public void setConfirmPassword(String confirmPassword) {
		this.confirmPassword = confirmPassword;
	}

	public String getSpeResult() {
		return speResult;
	}

	public void setSpeResult(String speResult) {
		this.speResult = speResult;
	}

	public boolean isFromLoginPage() {
		return fromLoginPage;
	}

	public void setFromLoginPage(boolean fromLoginPage) {
		this.fromLoginPage = fromLoginPage;
	}

	public boolean isDisplayEditBtn() {
		return displayEditBtn;
	}

	public void setDisplayEditBtn(boolean displayEditBtn) {
		this.displayEditBtn = displayEditBtn;
	}

	public boolean isDisplaySubmitBtn() {
		return displaySubmitBtn;
	}

	public void setDisplaySubmitBtn(boolean displaySubmitBtn) {
		this.displaySubmitBtn = displaySubmitBtn;
	}

	public boolean isDisplayContinueBtn() {
		return displayContinueBtn;
	}

	public void setDisplayContinueBtn(boolean displayContinueBtn) {
		this.displayContinueBtn = displayContinueBtn;
	}
}
