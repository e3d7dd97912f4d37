/*
 * Implements LoginService by forwarding each credential check to a remote SOAP authentication
 * service and returning its reply string unchanged. The service URL is read once from system
 * configuration when the class loads. The constructor loads the shared message bundle, and main
 * configures Log4j and runs one sample check.
 */
package gov.brivonia.webservice.auth;

import gov.brivonia.authws.xfire.AuthWSClient;
import gov.brivonia.authws.xfire.AuthWSPortType;
import gov.brivonia.commons.CommonsGlobals;
import gov.brivonia.commons.util.TextResources;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.PropertyResourceBundle;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

public class LoginImpl implements LoginService {

	private  static final Logger log = Logger.getLogger(LoginImpl.class.getName());

	private  static final String PROPS_FILE = CommonsGlobals.SYSTEM_CONFIG_DIR + File.separator + "AuthWSMessages.properties";

	private  static TextResources MSG_RESOURCES;
	
	/**
	 * Read during class initialization, so later changes to INTERNAL_APPLY_WS_URL are not seen by
	 * this class.
	 */
	private static final String soapHost = gov.brivonia.commons.bizobj.SystemConfiguration.getValue("INTERNAL_APPLY_WS_URL");

	public LoginImpl() {
		initProps();
	}

	/**
	 * A new client and port are built on every call. Nothing is caught here, so any unchecked
	 * failure from the remote call reaches the caller.
	 */
	public String validateUser(String uid, String password){
		AuthWSClient client = new AuthWSClient();
		AuthWSPortType service =  client.getAuthWSHttpPort(LoginImpl.soapHost);
		return service.validateUser(uid, password);
	}

	private void initProps() {
		log.info(">>> Initializing: " + PROPS_FILE);
		// try-with-resources closes the stream on both paths. A load failure is only logged and
		// leaves MSG_RESOURCES unchanged.
		try (FileInputStream fis = new FileInputStream(PROPS_FILE)) {
			PropertyResourceBundle bundle = new PropertyResourceBundle(fis);
			MSG_RESOURCES = new TextResources(bundle);
			log.info(">>> test msg: " + MSG_RESOURCES.getText("test"));
		} catch (Exception e) {
			log.error(">>> Exception caught loading properties file:\n" + e.getMessage());
		}
	}


	private void initialize() {
		initializeLog4j();
	}

	private void initializeLog4j() {
		String file = System.getProperty("authws-configdir");

		if (file != null) {
			// The property must end with a path separator, since the file name is appended
			// directly: "conf/" yields "conf/LoggingConfiguration.xml".
			file = file + "LoggingConfiguration.xml";
			DOMConfigurator.configure(file);
			// Requires the configuration to define an appender named LogFile that is a
			// FileAppender.
			FileAppender fa = (FileAppender) Logger.getRootLogger()
			.getAppender("LogFile");
			String logFile = fa.getFile();
			log.info("Initializing Log4J application logging.\n");
			log.debug("Log4j Initialized successfully.  Logging to file: " + logFile);
		} else {
			System.out.println("Log4j could not initialize.  File to log to not specified in LoggingConfiguration.xml.");
		}
	}

	private String getCurrentDate()
	{
		final String DATE_FORMAT = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		return sdf.format(new Date());
	}

	public static void main(String[] args) {
		LoginImpl loginImpl = new LoginImpl();
		loginImpl.initialize();
		String status = loginImpl.validateUser("sampleuser", "sampleuser");
		loginImpl.getCurrentDate();
		System.out.println("status= " + status);
		System.exit(0);
	}
}
