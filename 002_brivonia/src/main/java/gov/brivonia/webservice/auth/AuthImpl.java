/*
 * Validates an applicant's login locally and encodes the outcome as a pipe-delimited status
 * string. validateUser rejects blank input, passes the id with an ORC- prefix to LoginUtil.login
 * together with a messages map, then turns any entries in that map into segments through
 * getPipedMessages. With no entries it checks group membership and builds a VALID reply from
 * getCurrentDate and getUserInfo. Message text comes from a properties file that each constructor
 * call loads into the static MSG_RESOURCES, which every instance shares.
 */
package gov.brivonia.webservice.auth;

import gov.brivonia.commons.CommonsGlobals;
import gov.brivonia.commons.util.TextResources;
import gov.brivonia.security.LoginUtil;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.PropertyResourceBundle;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

public class AuthImpl implements LoginService {

	private static final Logger log = Logger.getLogger(AuthImpl.class.getName());
	private static final String PROPS_FILE = CommonsGlobals.SYSTEM_CONFIG_DIR + File.separator + "AuthWSMessages.properties";
	/**
	 * Stays null when initProps fails; the blank-input branches then throw on getText and fall
	 * into the catch block, which leaves the message text off.
	 */
	private static TextResources MSG_RESOURCES = null;
		
	private static final String FAILURE = "ERROR";
	private static final String WARNING = "WARNING";
	
	private static final String INVALID_USRPWD = "invalidUsernamePwd";
	private static final String INVALID_USRPWD_MESSAGE = "error_invalidUsernamePwd";

	public AuthImpl() {
		initProps();
	}
		
	// This Method will take a user id and character password.
	// It will return a pipe-delimited string that includes a status
	// code, the current date, and the user's full name
	
	public String validateUser(String uid, String password) {		
		log.debug("Logging in");
		// Passed to LoginUtil.login and read back afterwards; the reply depends on its entries,
		// not on speResult, which is only logged.
		Map<String, String> messages = new HashMap<String, String>();
		// Starts as INVALID so every early return carries that status; the success path clears it
		// and starts over.
		StringBuilder ret = new StringBuilder("INVALID");
		// Filled only in the NOT_AOR case, giving VALID|yyyy-MM-dd|Given
		// Surname|ERROR|NOT_AOR|<text>, so a user outside the group still gets VALID first.
		StringBuilder otherChecks = new StringBuilder();
		 
		String msgKey = null;

		log.debug("Validating user: " + uid);

		try {
			if (StringUtils.isBlank(uid)) {
				log.error("User Id is blank.");
				ret.append("|");
				ret.append(FAILURE);
				ret.append("|").append(INVALID_USRPWD);
				ret.append("|").append(MSG_RESOURCES.getText(INVALID_USRPWD_MESSAGE));
				return ret.toString();
			}
			
			if (StringUtils.isBlank(password)) {
				log.error("password is null.");
				ret.append("|");
				ret.append(FAILURE);
				ret.append("|").append(INVALID_USRPWD);
				ret.append("|").append(MSG_RESOURCES.getText(INVALID_USRPWD_MESSAGE));
				return ret.toString();
			}
			
			
			Collection<String> selectedSpeResults = new ArrayList<String>();
			
			selectedSpeResults.add("GGUSER_EMPTY");
			selectedSpeResults.add("lockedUser");
			selectedSpeResults.add("pwdExpired");
			selectedSpeResults.add("inactiveUser");
			selectedSpeResults.add("invalidLoginAttempt");
						
			// The id gets the ORC- prefix here and again in the group and name lookups, so all
			// three calls see the same account id.
			String speResult = LoginUtil.login("ORC-" + uid, password, "applicant",messages,false,selectedSpeResults,MSG_RESOURCES);
			log.debug("SPE Result: " + speResult);
			
			String pipedMsgs = getPipedMessages(messages);
			
			// Any entry, including the warning keys, ends the check here with INVALID, e.g.
			// INVALID|WARNING|pwdExpiring|<text>.
			if (StringUtils.isNotBlank(pipedMsgs)) {
				log.error("Applicant user: " + uid + " SPE Condition.");
				return ret.append(pipedMsgs).toString();
			} else if(!User.isUserInGroup("ORC-"+uid, "AuthorizedApplicant")) {		
				msgKey = "NOT_AOR";
				
				log.error("Applicant user: " + uid + " not AOR approved applicant");
				
				otherChecks.append("|")
						   .append(FAILURE)
						   .append("|")
						   .append(msgKey)
						   .append("|")
						   .append(MSG_RESOURCES.getText(msgKey));
					
				log.debug("otherChecks string: " + otherChecks);
			}
		}
		catch (Exception e) {
			log.error("Exception is :" + e.getMessage());
			ret.setLength(0);
			ret.append("INVALID")
			   .append("|")
			   .append(FAILURE)
			   .append("|")
			   .append(INVALID_USRPWD)
			   .append("|");
			if (MSG_RESOURCES != null)
				ret.append(MSG_RESOURCES.getText(INVALID_USRPWD_MESSAGE));
			return ret.toString();
		}

		ret.setLength(0);// Reset the ret variable to start building a all valid user message.
		ret.append("VALID")
		   .append("|")
		   .append(getCurrentDate())
		   .append("|")
		   .append(getUserInfo(uid));
		   
		if (!StringUtils.isBlank(otherChecks.toString()))
			ret.append(otherChecks.toString());
		   
		log.debug("return string: " + ret);
		return ret.toString();
	}

	/**
	 * Any failure is logged and MSG_RESOURCES keeps its previous value, which is null on the first
	 * construction.
	 */
	private void initProps() {
		log.info(">>> Initializing: " + PROPS_FILE);
		try {
			FileInputStream fis = new FileInputStream(PROPS_FILE);
			PropertyResourceBundle bundle;
			try {
				bundle = new PropertyResourceBundle(fis);
			} finally {
				fis.close();
			}
			MSG_RESOURCES = new TextResources(bundle);
			log.info(">>> test msg: " + MSG_RESOURCES.getText("test"));
		} catch (Exception e) {
			log.error(">>> Exception caught loading properties file:\n" + e.getMessage());
		}
	}


	/**
	 * Returns Name not found when the lookup throws or returns null; a missing given name or
	 * surname appears as the text null through string concatenation.
	 */
	private String getUserInfo(String uid) {
		GrantsOrgPerson user = null;
		String name = "Name not found";

		log.debug("Validating user: " + uid);

		try {
			if (uid.length() == 0) {
				log.debug("User Id is null.");
				return name;
			}

			user = User.getIFSOrgPerson("ORC-" + uid);

			if (user != null)
				name = user.getGivenName() + " " + user.getSurName();
			
		} catch (Exception e) {
			log.debug("Exception is :" + e.getMessage());
		}

		return name;
	}
		
	private void initialize() {
		initializeLog4j();
	}

	/**
	 * Only main calls this, after the constructor, so initProps logs before this configuration
	 * applies. The property is joined straight to the file name, so it needs a trailing separator.
	 */
	private void initializeLog4j() {
		String file = System.getProperty("authws-configdir");
		
		if (file != null) {
			file += "LoggingConfiguration.xml";
			DOMConfigurator.configure(file);
			FileAppender fa = (FileAppender) Logger.getRootLogger().getAppender("LogFile");

			String logFile = fa.getFile();
			log.info("Initializing Log4J application logging."+"\n");
			log.debug("Log4j Initialized successfully.  Logging to file: " + logFile);
		} else {
			System.out.println("Log4j could not initialize.  File to log to not specified in LoggingConfiguration.xml.");
		}
	}

	/**
	 * Each entry becomes |LEVEL|key|value, with WARNING for the two keys below and ERROR
	 * otherwise; {lockedUser=x} gives |ERROR|lockedUser|x. Order follows HashMap iteration, and an
	 * empty map gives an empty string.
	 */
	private String getPipedMessages(Map<String, String> messages){
		Collection<String> warningSpeResults = new ArrayList<String>();
		
		warningSpeResults.add("secretQuestionRequired");
		warningSpeResults.add("pwdExpiring");
		
		StringBuilder msgs = new StringBuilder();
		String key = null;
		String value = null;
		
		Iterator<Map.Entry<String, String>> it = messages.entrySet().iterator();
		
		while (it.hasNext()) {
			Map.Entry<String, String> speMsg = it.next();
			key = speMsg.getKey();
			value = speMsg.getValue();
			
			msgs.append("|");
			
			if (warningSpeResults.contains(key))
				msgs.append(WARNING);
			else
				msgs.append(FAILURE);
			
			msgs.append("|").append(key);
			msgs.append("|").append(value);
		}
		
		log.debug("piped message: " + msgs);
		
		return msgs.toString();
	}
	
	/**
	 * A new formatter per call, so no SimpleDateFormat instance is shared between threads; the
	 * default time zone applies.
	 */
	private String getCurrentDate() {
		final String DATE_FORMAT = "yyyy-MM-dd";
		
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		
		return sdf.format(new Date());
	}

	public static void main(String[] args) {
		AuthImpl loginImpl = new AuthImpl();
		loginImpl.initialize();

		String status = loginImpl.validateUser("sampleuser", "sampleuser");

		System.out.println("status= " + status);

		System.exit(0);
	}
}
