/*
 * Reads role names and user records from two XML files in the configured system-data directory and
 * registers them with LDAP: first the roles as groups, then each user with its attributes and role
 * list. loadRoles fills the static roles map, and loadUsers fills the static users list plus one
 * map per attribute keyed by user name. main calls both before it reads these maps. Parse, file
 * and LDAP failures are caught and logged at debug level only, so a run that loads nothing still
 * returns normally.
 */
package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.trw.InFlowSuite.DataManagement.XMLParsing.MultiObjectOfMultiObjectHandler;
import com.trw.InFlowSuite.DataManagement.XMLParsing.SingleObjectHandler;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Loads the customer roles and users from the system data XML files into LDAP.
 * @see  SystemConfiguration
 */
public class LDAPLoader {
	private static Logger logger = Logger.getLogger(LDAPLoader.class);

	private static boolean needToInitialize = true;
	private static HashMap ldap = new HashMap();

	private static String userTag = "User";
	private static String className = "User";
	/**
	 * Each attribute map is keyed by a user name from users and holds only the first value parsed
	 * for that attribute.
	 */
	private static HashMap emails = new HashMap();
	private static HashMap firstNames = new HashMap();
	private static String firstNameTag = "FirstName";
	private static HashMap lastNames = new HashMap();
	private static String lastNameTag = "LastName";
	private static String mailTag = "Mail";
	private static HashMap passwords = new HashMap();
	private static String passwordTag = "Password";
	private static HashMap roles = new HashMap();
	private static String roleTag = "Role";
	private static HashMap tccs = new HashMap();
	private static String tccTag = "tcc";
	private static HashMap uids = new HashMap();
	private static String UIDTag = "UID";
	/**
	 * Unlike the other maps, each value here is the whole Vector of role values parsed for that
	 * user, and it is handed to addUser as is.
	 */
	private static HashMap userRoles = new HashMap();
	/**
	 * Holds user names as Strings. loadUsers never clears it, so entries from earlier calls
	 * remain.
	 */
	private static Vector users = new Vector();

public LDAPLoader() {	
	super();
}
/** Adds the configured roles as groups and the configured users to LDAP. */
public static void main(String[] args) throws Exception {
	
	// This is created outside the try, so a failure in the LDAP constructor propagates out of main
	// instead of being logged.
	LDAP ldapLoad = new LDAP();

	try {
		LDAPLoader.loadRoles();
		LDAPLoader.loadUsers();

		// If CustomerRoles.xml is missing or has no Role entry, this is null. No groups are
		// added then, but the users still are.
		Vector totalRoles = (Vector)LDAPLoader.roles.get(LDAPLoader.roleTag);
		
		
		for(int i=0; totalRoles != null && i<totalRoles.size(); i++ ) {
			if( ldapLoad.addGroup( (String)totalRoles.get(i) ) == false ) {
				if( logger.isDebugEnabled() ) {
					logger.debug("ERROR ADDING GROUP " + totalRoles.get(i) + " TO LDAP");
				}

			}
		}

		Iterator iter = LDAPLoader.users.iterator();
		// A fresh table is made for each user inside the loop, so attributes of one user never
		// carry over to the next.
		Hashtable newUser = new Hashtable();
		String fName;
		String lName;
		String mail;
		String pword;
		String tcc;
		int i=0;

		while (iter.hasNext()){
			// The user name keys every attribute map; a name missing from a map gives null, and
			// that attribute is left out of the table.
			String attribute = (String)iter.next();
			newUser = new Hashtable();
			fName = (String)LDAPLoader.firstNames.get(attribute);
			lName = (String)LDAPLoader.lastNames.get(attribute);
			String uid = (String)LDAPLoader.uids.get(attribute);
			mail = (String)LDAPLoader.emails.get(attribute);
			pword = (String)LDAPLoader.passwords.get(attribute);
			tcc = (String)LDAPLoader.tccs.get(attribute);

			if( fName != null ) {
				newUser.put("givenname", fName);
			}
			if( lName != null ) {
				newUser.put("sn", lName);
			}
			// The cn attribute needs both names. FirstName Ann and LastName Lee give "Ann Lee"; a
			// user with only one of the two gets no cn.
			if( fName != null && lName != null) {
				newUser.put("cn", fName + " " + lName);
			}
			if( uid != null ) {
				newUser.put("uid", uid);
			}
			if( pword != null ) {
				newUser.put("userPassword", pword);
			}
			if( mail != null ) {
				newUser.put("mail", mail);
			}
			if( tcc != null ) {
				newUser.put("tcc", tcc);
			}
			// This is null when the user had no Role element, and it is passed to addUser
			// unchanged.
			Vector Roles = (Vector)LDAPLoader.userRoles.get(attribute);
			if( ldapLoad.addUser(newUser, Roles) == false ) {
				if( logger.isDebugEnabled() ) {
					logger.debug("ERROR ADDING NEW USER TO LDAP");
				}
			}
			i++;
		}
	}
	catch (Exception e)
	{
		// Any exception ends the whole run and skips the remaining groups and users. It is
		// reported only when debug logging is on.
		if( logger.isDebugEnabled() ) {
			logger.debug("GOT AN EXCEPTION " + e.getMessage());
		}
	}

}
/**
 * Replaces roles with a fresh map on each call, then fills it from CustomerRoles.xml through a
 * SingleObjectHandler built with "LDAPRoles". A missing file leaves the map empty, and any error
 * is logged at debug level without being rethrown.
 */
public static void loadRoles() {

  	try {
  		roles = new HashMap();

  		// The two settings and the file name are joined with no separator, so the configured
  		// values must supply every path separator.
  		String xmlFileName = SystemConfiguration.getString("DATATOP") + SystemConfiguration.getString("SYSTEMDATA") + "CustomerRoles.xml";
  		File xmlFile = new File(xmlFileName);
  		SAXParserFactory myFactory = SAXParserFactory.newInstance();
  		myFactory.setValidating(false);
  		// do not resolve external entities
  		myFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
  		myFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
  		SAXParser mySAXParser = myFactory.newSAXParser();
  		SingleObjectHandler hb = new SingleObjectHandler("LDAPRoles", roles);
  		if (xmlFile.exists()) {
  			mySAXParser.parse(xmlFile, hb);
  		} else {
  			if( logger.isDebugEnabled() ) {
  				logger.debug("SytemConfiguration: NO data source");
  			}
  		}  
  	} catch (Exception e) {
  		if( logger.isDebugEnabled() ) {
  			logger.debug("ERROR: Received parsing exception - " + e.getMessage());
  		}
  	}

}
 /**
  * Parses CustomerUsers.xml into users and into tempHM, which the casts below read as tag, then
  * user name, then a Vector of values. It then copies each attribute into its static map.
  * Everything after the first two lines runs inside a catch of Exception, so the declared checked
  * exceptions do not reach the caller.
  */
 public static void loadUsers() throws ParserConfigurationException, SAXException, IOException, Exception {
  	
 	LDAPLoader.needToInitialize = false;
 	HashMap tempHM = new HashMap();

	try {
		MultiObjectOfMultiObjectHandler handler = new MultiObjectOfMultiObjectHandler(LDAPLoader.className, LDAPLoader.users, tempHM);
		SAXParserFactory myFactory = SAXParserFactory.newInstance();
		myFactory.setValidating(false);
		// do not resolve external entities
		myFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		myFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser mySAXParser = myFactory.newSAXParser();

		String xmlFileName = SystemConfiguration.getString("DATATOP") + SystemConfiguration.getString("SYSTEMDATA") + "CustomerUsers.xml";
		final File xmlFile = new File(xmlFileName);
		if (xmlFile.exists())
		{
			// The finally block closes the reader even when parsing throws; that exception still
			// reaches the outer catch.
			FileReader xmlReader = new FileReader(xmlFile);
			try {
				InputSource xmlInput = new InputSource(xmlReader);
				mySAXParser.parse(xmlInput, handler);
			} finally {
				xmlReader.close();
			}

//// Get Users
			if (tempHM.containsKey(LDAPLoader.firstNameTag)) {
				HashMap temp = (HashMap)tempHM.get(LDAPLoader.firstNameTag);
				for (int i=0; i< LDAPLoader.users.size(); i++) {
					String roleName = (String)LDAPLoader.users.get(i);
					if (temp.containsKey(roleName)) {
						// Only element 0 of the Vector is kept; any further values are dropped.
						String userName = (String)((Vector)temp.get(roleName)).get(0);
						LDAPLoader.firstNames.put(roleName,userName);
					}
				}				
			}
			if (tempHM.containsKey(LDAPLoader.lastNameTag)) {
				HashMap temp = (HashMap)tempHM.get(LDAPLoader.lastNameTag);
				for (int i=0; i< LDAPLoader.users.size(); i++) {
					String applicantName = (String)LDAPLoader.users.get(i);
					if (temp.containsKey(applicantName)) {
						String userName = (String)((Vector)temp.get(applicantName)).get(0);
						LDAPLoader.lastNames.put(applicantName,userName);
					}
				}
			}
			if (tempHM.containsKey(LDAPLoader.UIDTag)) {
				HashMap temp = (HashMap)tempHM.get(LDAPLoader.UIDTag);
				for (int i=0; i< LDAPLoader.users.size(); i++) {
					String applicantName = (String)LDAPLoader.users.get(i);
					if (temp.containsKey(applicantName)) {
						String uid = (String)((Vector)temp.get(applicantName)).get(0);
						LDAPLoader.uids.put(applicantName,uid);
					}
				}
			}
			if (tempHM.containsKey(LDAPLoader.mailTag)) {
				HashMap temp = (HashMap)tempHM.get(LDAPLoader.mailTag);
				for (int i=0; i< LDAPLoader.users.size(); i++) {
					String applicantName = (String)LDAPLoader.users.get(i);
					if (temp.containsKey(applicantName)) {
						String mail = (String)((Vector)temp.get(applicantName)).get(0);
						LDAPLoader.emails.put(applicantName,mail);
					}
				}
			}
			if (tempHM.containsKey(LDAPLoader.passwordTag)) {
				HashMap temp = (HashMap)tempHM.get(LDAPLoader.passwordTag);
				for (int i=0; i< LDAPLoader.users.size(); i++) {
					String applicantName = (String)LDAPLoader.users.get(i);
					if (temp.containsKey(applicantName)) {
						String pass = (String)((Vector)temp.get(applicantName)).get(0);
						LDAPLoader.passwords.put(applicantName,pass);
					}
				}
			}
			if (tempHM.containsKey(LDAPLoader.roleTag)) {
				HashMap temp = (HashMap)tempHM.get(LDAPLoader.roleTag);
				for (int i=0; i< LDAPLoader.users.size(); i++) {
					String applicantName = (String)LDAPLoader.users.get(i);
					if (temp.containsKey(applicantName)) {
						// Roles keep the whole Vector, so every value parsed for this user reaches
						// addUser.
						Vector roleName = (Vector)temp.get(applicantName);
						LDAPLoader.userRoles.put(applicantName,roleName);
					}
				}
			}
			if (tempHM.containsKey(LDAPLoader.tccTag)) {
				HashMap temp = (HashMap)tempHM.get(LDAPLoader.tccTag);
				for (int i=0; i< LDAPLoader.users.size(); i++) {
					String applicantName = (String)LDAPLoader.users.get(i);
					if (temp.containsKey(applicantName)) {
						String tcc = (String)((Vector)temp.get(applicantName)).get(0);
						LDAPLoader.tccs.put(applicantName,tcc);
					}
				}
			}
		} else {
			if( logger.isDebugEnabled() ) {
				logger.debug("ReportDataAccess:loadValues():XML Unavailable");
			}
		}
	} catch (Exception e)
	{
		if( logger.isDebugEnabled() ) {
			logger.debug("Role:loadValues():Unable to Load");
		}
		if( logger.isDebugEnabled() ) {
			logger.debug(e.getLocalizedMessage());
		}
	}
}
}
