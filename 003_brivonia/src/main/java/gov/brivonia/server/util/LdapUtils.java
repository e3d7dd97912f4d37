package gov.brivonia.server.util;

import com.trw.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfigUtils;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.trw.InFlowSuite.Operational.UtilityClasses.XLevel;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.server.IFSException;
import gov.brivonia.server.InvalidCredentialsException;
import gov.brivonia.server.ldap.ApplicantInfo;
import gov.brivonia.server.ldap.ApplicantRegistrationLevel;
import gov.brivonia.server.ldap.IFSOrgPerson;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Rdn;

import org.apache.log4j.Logger;

 /**
  *
  * LdapUtils is class used for checking valid ORC User for login for the Applicant.
  */

public class LdapUtils
{
	/**
	 * These search bases are relative names, resolved under the context of the provider URL.
	 */
	private static final String OU_GROUPS = "ou=groups";
    private static final String OU_PEOPLE = "ou=people";
    /**
     * Group entries list their members as full DNs in this attribute.
     */
    private static final String UNIQUE_MEMBER = "uniquemember";
    private static Logger _log = Logger.getLogger(LdapUtils.class.getName());


	  /**
	  * Constructor for creating an instance of the class
	  *
	  */
	  public LdapUtils()
	  {
	  }

/**
* Checks to see if a group exists in LDAP
* @param group
* @return boolean group exists
*/
	public static boolean groupExists(String group) {

 	 ArrayList holdAttr = new ArrayList();

  	DirContext ctx = null;
  	boolean found = false;
  	NamingEnumeration results = null;
	try {
           // Bind anonymously to the directory

                 ctx = anonymousBind();
	 	String filter = new StringBuffer().append("(cn=").append(escapeFilterValue(group)).append(")").toString();

 	 	SearchControls sc = new SearchControls();
  		sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
  		sc.setReturningObjFlag(false);

  		// The search covers the whole subtree under ou=groups on the default LDAPURL.
  		results = ctx.search(OU_GROUPS, filter, sc);

  		// A null result and an empty result both leave found false. A NamingException, including
  		// an unreachable directory, is swallowed and also reported as false.
  		if (results != null) {
               if ( results.hasMore()) found = true;
     		}

	} catch (NamingException naming) {
  	} finally {
    	    closeNamingEnumeration(results);
  	  	try { if (ctx != null) ctx.close(); } catch ( Exception e2) { }
  	}

        return found;
	}
/**
 * Checks to see if the given uid/pwd can be used to find  and authenticate OrcUser.
 * @param uid
 * @param password
 * @return
 * @throws ProcessingException
 */
		public static boolean isOrcLoginValid(String uid, String password)
		throws ProcessingException {

                  String ctxFactory = SystemConfigUtils.getCTXFACTORY();
                  String ldapUrl = GgSystemConfig.getORCLDAPURL();
                  String userCn = GgSystemConfig.getORCUSERCN();

                  String tmpVal = "";

                  // A non-blank CTXFACTORY setting overrides the factory from SystemConfigUtils. A
                  // null or whitespace-only value keeps the default.
                  tmpVal = SystemConfiguration.getString("CTXFACTORY");
                  if(tmpVal != null && !(tmpVal.trim().equals("")))
                  {
                    ctxFactory = tmpVal;
                  }


                      // Construct the DN for the Authenticated user
                      String userDn = new StringBuffer().append("uid=").append(escapeDnValue(uid)).append(",").append(userCn).toString();

                      DirContext ctx = null;
                      boolean status=false;
                      // An empty password would result in an unauthenticated bind that always succeeds
                      if (password == null || password.length() == 0) {
                        return status;
                      }
                    try {
                      // Set up environment for creating initial context
                      Hashtable<String, String> env = new Hashtable<String, String>();
                      env.put(Context.INITIAL_CONTEXT_FACTORY, ctxFactory);
                      env.put(Context.PROVIDER_URL, ldapUrl);
                      // Referrals are raised as exceptions rather than followed. A referral here
                      // therefore surfaces as a ProcessingException, not as a failed login.
                      env.put(Context.REFERRAL, "throw");
                      env.put(Context.SECURITY_AUTHENTICATION, "simple");
                      env.put(Context.SECURITY_PRINCIPAL, userDn);
                      env.put(Context.SECURITY_CREDENTIALS, password);
                      ctx = new InitialDirContext(env);
                     // Reaching this line means the bind succeeded. The context only proves the
                     // credentials and is closed in finally.
                     status=true;
                    } catch (AuthenticationException authe1) {
                        // AuthenticationException is a NamingException, so its catch must stay
                        // first. That order turns a rejected password into false instead of an
                        // error.
                        if(_log.isDebugEnabled()) _log.debug(new StringBuffer().append("Invalid user/password for user : ").append(uid).toString());

                    } catch (NamingException e) {
                   	 throw new ProcessingException(ErrorType.NAMINGEXCEPTION, e.getExplanation());
                  	} catch ( Exception e4) {
                  	  throw new ProcessingException(ErrorType.LDAPCONNECTIONERROR, e4.getLocalizedMessage());
                  	} finally{
                  	 try { if (ctx != null) ctx.close(); } catch ( Exception e5) { }
                  	}
                 return status;
                }// End method isOrcLoginValid.

/**
 * Retrieves the IFS User object for the specified UserId
 *
 * @param uid
 * @return
 */
public static IFSOrgPerson getIFSOrgPerson(String uid) {
	DirContext ctx = null;
    IFSOrgPerson person = null;
    NamingEnumeration searchAnswer = null;

    // log start state
	if(_log.isDebugEnabled()) _log.debug(new StringBuffer().append("Lookup information for ").append(uid).toString());

    try {

    	// Prepare a bind to the directory as the user, without credentials
    	Hashtable<String, String> env = new Hashtable<String, String>();
    	env.put(Context.INITIAL_CONTEXT_FACTORY, SystemConfigUtils.getCTXFACTORY());
      	env.put(Context.PROVIDER_URL, SystemConfiguration.getString("LDAPURL"));
      	env.put(Context.REFERRAL, "throw");
      	env.put(Context.SECURITY_AUTHENTICATION, "simple");
      	// The principal DN is "uid=" plus the escaped uid, then CMAILDN, a comma and LDAPCN. The
      	// search below passes the unescaped uid as an attribute value.
      	env.put(Context.SECURITY_PRINCIPAL, new StringBuffer().append("uid=").append(escapeDnValue(uid)).append(SystemConfiguration.getString("CMAILDN")).append(",").append(SystemConfiguration.getString("LDAPCN")).toString());

      	ctx = new InitialDirContext(env);

      	// Search the people branch for the entry with that uid
      	Attributes matchAttrs = new BasicAttributes(true);
      	matchAttrs.put(new BasicAttribute("uid", uid));
      	searchAnswer = ctx.search("ou=People", matchAttrs);

      	// If we did not find anything for this user id, get out

      	if (searchAnswer.hasMore()) {

      		// Walk through the answer, and look for the info we want
	        // The outer loop is searching by person
    		// The inner loop is searching by attributes

    		SearchResult sr = (SearchResult)searchAnswer.next();
    		// Only the first entry returned is read. Any further matches for the same uid are
    		// ignored.
    		Attributes srAttribs = sr.getAttributes();

    		person = new IFSOrgPerson();

    		NamingEnumeration srEnum = srAttribs.getAll();
    		while (srEnum.hasMore()) {
    			Attribute attr = (Attribute)srEnum.next();
    			String attrId = attr.getID();
		        // IDs are compared case-sensitively here, so an attribute returned as "givenname"
		        // would be skipped.
		        if (attrId.equals("uid") ||
		            attrId.equals("cn")  ||
		            attrId.equals("mail") ||
		            attrId.equals("givenName") ||
		            attrId.equals("sn") ||
		            attrId.equals("telephoneNumber") ||
		            attrId.equals("title") ) {

		        	// Only the first value of each attribute is used
		        	NamingEnumeration attrEnum = attr.getAll();
		        	if (attrEnum.hasMore()) {
		            	String value = attrEnum.next().toString();
		            	if(_log.isDebugEnabled()) _log.debug(new StringBuffer().append("Uid : ").append(uid).append(" ").append(attrId).append(" = ").append(value).toString());

		            	if (attrId.equals("uid")) {
		            		person.setUid(value);
		            	} else if (attrId.equals("cn")) {
		            		person.setCommonName(value);
		            	} else if (attrId.equals("mail")) {
		            		person.setEmail(value);
		            	} else if (attrId.equals("givenName")) {
		            		person.setGivenName(value);
		            	} else if (attrId.equals("sn")) {
		            		person.setSurName(value);
		            	} else if (attrId.equals("telephoneNumber")) {
		            		person.setTelephoneNumber(value);
		            	} else if (attrId.equals("title")){
		            		person.setTitle(value);
		            	}

		            }
		        	closeNamingEnumeration(attrEnum);
		        }
		    }
    		closeNamingEnumeration(srEnum);
     	}

    } catch (Exception e) {
		_log.error(new StringBuffer().append("Error encountered while getting information for user : ").append(uid).toString(), e);
		// Any failure yields null, the same as an unknown uid. Callers cannot tell the two apart.
		person = null;
    } finally {

    	try {
    		closeNamingEnumeration(searchAnswer);
    		if (ctx != null) ctx.close();
		} catch (Exception e) { }

    }

    // A matched entry lacking these attributes still yields a person, with those fields left
    // unset.
    return person;
}

/**
* Checks to see if the userId exists in IFS branch of LDAP
* @param uid
* @return
*/
public static boolean isValidIFSUser(String uid) {
	String peopleBranch = "ou=People";
	return userExists(uid, SystemConfigUtils.getLDAPURL(), peopleBranch);
}
/**
* Checks to see if the userId exists in ORC branch of LDAP
* @param uid
* @return
*/
public static boolean isValidORCUser(String uid) throws NamingException  {
	// The branch comes from the ORCUSERS setting and the URL from the ORC settings. The IFS check
	// instead uses the default URL and a fixed "ou=People" branch.
	String peopleBranch = SystemConfiguration.getString("ORCUSERS");
	return userExists(uid, GgSystemConfig.getORCLDAPURL(), peopleBranch);
}
/**
* Checks to see if the userId exists in LDAP
* @param uid
* @param rootUrl
* @param peopleBranch
* @return boolean the user exists
*/
private static boolean userExists(String uid, String rootUrl, String peopleBranch) {

  	ArrayList holdAttr = new ArrayList();

  	boolean found = false;
  	DirContext ctx = null;

  	if(_log.isDebugEnabled()) _log.debug(new StringBuffer().append("Checking to if user exists in the directory : ").append(uid).toString());
	try {
           // Bind anonymously to the directory
                 ctx = anonymousBind(rootUrl);
	 	String filter = new StringBuffer().append("(uid=").append(escapeFilterValue(uid)).append(")").toString();
 	 	_log.info("Searching to see if user exists");
	 	if(_log.isDebugEnabled()) _log.debug(new StringBuffer().append("Searching ").append(rootUrl).append("\n\tPeople branch : ").append(peopleBranch).append("\n\tfilter : ").append(filter).toString());

 	 	SearchControls sc = new SearchControls();
  		sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
  		sc.setReturningObjFlag(false);

  		NamingEnumeration results = ctx.search(peopleBranch, filter, sc);

  		if (results != null) {
              if(results.hasMore()) {
     		  	SearchResult sr = (SearchResult)results.next();
       		  	sr.getName();
       			found = true;
                }
     		}
                closeNamingEnumeration(results);

	} catch (NamingException naming) {
		// A NamingException is logged and reported as false. A directory outage looks the same as
		// an unknown user.
		_log.error(naming);
  	} finally {
  	  		try { if (ctx != null) ctx.close(); } catch ( Exception e5) { }
  	}
 		return found;
}

/**
* Retrives UserId from IFS branch of LDAP
* @param uid
* @return
*/
public static String getUserUIDFromLDAP(String uid) {

  	ArrayList holdAttr = new ArrayList();

  	boolean found = false;
  	DirContext ctx = null;

  	String peopleBranch = "ou=People";
	String rootUrl = SystemConfigUtils.getLDAPURL();

  	if(_log.isDebugEnabled()) _log.debug(new StringBuffer().append("Retriving user uid from LDAP for the user : ").append(uid).toString());
	try {
           // Bind anonymously to the directory
                 ctx = anonymousBind(rootUrl);
	 	String filter = new StringBuffer().append("(uid=").append(escapeFilterValue(uid)).append(")").toString();
 	 	_log.info("Searching to see if user exists");
	 	if(_log.isDebugEnabled()) _log.debug(new StringBuffer().append("Searching ").append(rootUrl).append("\n\tPeople branch : ").append(peopleBranch).append("\n\tfilter : ").append(filter).toString());

 	 	SearchControls sc = new SearchControls();
  		sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
  		sc.setReturningObjFlag(false);

  		NamingEnumeration results = ctx.search(peopleBranch, filter, sc);

  		if (results != null) {
              if(results.hasMore()) {
     		  	SearchResult sr = (SearchResult)results.next();
       		  	String holdName = sr.getName();
       		  	// The relative name of the hit looks like "uid=jdoe", so dropping the first four
       		  	// characters leaves "jdoe". The uid returned is the directory's stored spelling,
       		  	// not the argument.
       		  	String newuid = new String(holdName.substring(4));
          	  	if(_log.isDebugEnabled()) _log.debug(new StringBuffer().append("user found and user id retrived as :").append(newuid).append(" for the user :").append(uid).toString());
       		  	closeNamingEnumeration(results);
       		  	return newuid;
                }
     		}
                closeNamingEnumeration(results);

	} catch (NamingException naming) {
		_log.error(naming);
  	} finally {
  	  		try { if (ctx != null) ctx.close(); } catch ( Exception e5) { }
  	}
  	return null;
}
/*
* Updates an IFS User in the LDAP server
* @param IFSOrgPerson being updated in the directory
*
*/
  public static void updateIFSOrgPerson(IFSOrgPerson person)
    throws ProcessingException  {
     Hashtable env = new Hashtable();
     Vector attributes = null;
     String thisAttribute = null;
     String attribute = null;
     String value = null;
     // person must not be null, because its uid is read before any check.
     String userID = person.getUid();
     String entryDN = null;

     env.put(Context.INITIAL_CONTEXT_FACTORY, SystemConfigUtils.getCTXFACTORY());
     env.put(Context.PROVIDER_URL, SystemConfiguration.getString("LDAPURL"));
     env.put(Context.SECURITY_AUTHENTICATION, "simple");
     env.put(Context.SECURITY_PRINCIPAL,  SystemConfiguration.getString("LDAPPRINCIPAL"));
     env.put(Context.SECURITY_CREDENTIALS, SystemConfiguration.getString("LDAPCREDENTIALS"));


     // Specify the objectclass for the entry.
     Attribute oc = new BasicAttribute("objectClass");
     oc.add("top"); oc.add("person");
     oc.add("organizationalPerson");
     oc.add("inetOrgPerson");

     DirContext ctx = null;
     try {
     	ctx = new InitialDirContext(env);

       	Attributes entry = new BasicAttributes();
       	if ((value = person.getCommonName()) != null) {
          entry.put(new BasicAttribute("cn", value));
       	}
       	if ((value = person.getSurName()) != null) {
		   entry.put(new BasicAttribute("sn", value));
	    }
	    if ((value = person.getEmail()) != null) {
    	   entry.put(new BasicAttribute("mail", value));
	    }
	    if ((value = person.getGivenName()) != null) {
    	   entry.put(new BasicAttribute("givenName", value));
	    }
	    if ((value = person.getTelephoneNumber()) != null) {
    	   entry.put(new BasicAttribute("telephoneNumber", value));
	    }
	    if ((value = person.getTitle()) != null) {
    	   entry.put(new BasicAttribute("title", value));
	    }
	    if ((value = person.getPassword()) != null) {
    	   entry.put(new BasicAttribute("userPassword", value));
	    }
	    if ((value = person.getSeeAlso()) != null) {
    	   entry.put(new BasicAttribute("seealso", value));
	    }
       	// The four object classes are written on every update, replacing whatever classes the
       	// entry had.
       	entry.put(oc);

       	if (userID == null) {
          _log.error("Cannot update Directory with null UID");
          throw new ProcessingException(ErrorType.UNDEFINED, "Cannot update Directory with null UID");
       	}

       	// Unlike the login DNs, this one has no LDAPCN suffix. Names given to the context are
       	// relative to LDAPURL.
       	entryDN = new StringBuffer().append("uid=").append(escapeDnValue(userID)).append(SystemConfiguration.getString("CMAILDN")).toString();
       	// REPLACE_ATTRIBUTE overwrites each attribute present in entry. Null fields were never
       	// added, so those attributes keep their stored values rather than being cleared.
       	ctx.modifyAttributes(entryDN, DirContext.REPLACE_ATTRIBUTE, entry);
     } catch (AuthenticationException authe) {
		throw new ProcessingException(ErrorType.AUTHENTICATIONEXCEPTION, authe.getExplanation());
    } catch (NamingException e) {
         throw new ProcessingException(ErrorType.NAMINGEXCEPTION, e.toString());
      } finally {
           try {if (ctx != null) ctx.close();} catch (Exception e2) { }
      }
}

/**
 * Binds with the credentials provided and then closes the connection.
 * Returns true is the credentials are good.
 * @param uid
 * @param password
 * @return
 * @throws IFSException
 */

public static boolean checkOrcLogin(String uid, String password)throws IFSException {
    DirContext ctx = null;
    boolean status = false;
    // An empty password would result in an unauthenticated bind that always succeeds
    if (password == null || password.length() == 0) {
      return status;
    }
    try {
      // This uses the same DN and environment rules as isOrcLoginValid. A wrong password raises
      // InvalidCredentialsException instead of returning false.
      ctx = bindWithCredentials(uid, password);
      status=true;
    } catch (AuthenticationException authEx) {
      		throw new InvalidCredentialsException(authEx);
    } catch (NamingException e) {
      		throw new IFSException(e);
    } finally {
      try {
        ctx.close();
      } catch (Exception e2) {
	  }
    }

 // Past the empty-password check only true is returned. Every failure surfaces as an exception.
 return status;
}

/*
 * Private Methods
 */
private static DirContext anonymousBind(String rootUrl) throws NamingException {

           // Bind anonymously to the directory
           Hashtable<String, String> env = new Hashtable<String, String>();
            env.put(Context.INITIAL_CONTEXT_FACTORY, SystemConfigUtils.getCTXFACTORY());
            env.put(Context.PROVIDER_URL,rootUrl);
            env.put(Context.REFERRAL, "throw");
            // No SECURITY_* entries are set, so the bind is anonymous. The pool property is read
            // by the JDK LDAP provider and lets contexts with identical settings share
            // connections.
            env.put("com.sun.jndi.ldap.connect.pool", "true");

            DirContext ctx = new InitialDirContext(env);

        return ctx;
    }

private static DirContext anonymousBind() throws NamingException {
	return anonymousBind(SystemConfigUtils.getLDAPURL());
}

// A non-blank CTXFACTORY setting overrides the default factory from SystemConfigUtils.
private static String resolveCtxFactory() {
	String tmpVal = SystemConfiguration.getString("CTXFACTORY");
	return (tmpVal != null && !(tmpVal.trim().equals(""))) ? tmpVal : SystemConfigUtils.getCTXFACTORY();
}


// Attempts a Bind to LDAP with the given uid and password.
private static DirContext bindWithCredentials(String uid,String password) throws NamingException {
   String ctxFactory = SystemConfigUtils.getCTXFACTORY();
   String ldapUrl = GgSystemConfig.getORCLDAPURL();
   String userCn = GgSystemConfig.getORCUSERCN();

   String tmpVal = "";

   tmpVal = SystemConfiguration.getString("CTXFACTORY");
   if(tmpVal != null && !(tmpVal.trim().equals("")))
   {
   	ctxFactory = tmpVal;
   }
   // Set up environment for creating initial context
   Hashtable<String, String> env = new Hashtable<String, String>();
   env.put(Context.INITIAL_CONTEXT_FACTORY, ctxFactory);
   env.put(Context.PROVIDER_URL, ldapUrl);
   env.put(Context.REFERRAL, "throw");
   env.put(Context.SECURITY_AUTHENTICATION, "simple");
   // The DN is "uid=" plus the escaped uid, a comma, and the ORC user CN. It matches the DN built
   // in isOrcLoginValid.
   String userDn = new StringBuffer().append("uid=").append(escapeDnValue(uid)).append(",").append(userCn).toString();
   env.put(Context.SECURITY_PRINCIPAL, userDn);
   env.put(Context.SECURITY_CREDENTIALS, password);
   DirContext ctx = new InitialDirContext(env);
   return ctx;
}

public String getUserByToken( String token )
{
  String found = null;
  DirContext ctx = null;
  if(_log.isEnabledFor(XLevel.TRACE))
  {
    _log.log(XLevel.TRACE, "getUserByToken(Hashtable) - Enter");
  }
  try
  {
    Hashtable env = new Hashtable();
    env.put(Context.INITIAL_CONTEXT_FACTORY, SystemConfigUtils.getCTXFACTORY());
    env.put(Context.PROVIDER_URL, SystemConfiguration.getString("LDAPURL"));
    env.put(Context.REFERRAL, "throw");

    ctx = new InitialDirContext(env);
    // This matches entries whose seeAlso equals the token. Only the first hit counts when several
    // share it.
    String filter = new StringBuffer().append("(seeAlso=").append(escapeFilterValue(token)).append(")").toString();

    SearchControls sc = new SearchControls();
    sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
    String retAttr[] ={"uid"};
    sc.setReturningAttributes(retAttr);

    NamingEnumeration results = ctx.search( "ou=People", filter, sc);
    if(results != null)
    {
      if( results.hasMore() )
      {
        SearchResult sr = (SearchResult)results.next();
        String holdName = sr.getName();

        int index = holdName.indexOf("=");
        // Everything after the first "=" is taken, e.g. "uid=jdoe" gives "jdoe". A name without
        // "=" is returned whole, because indexOf yields -1 and the substring starts at 0.
        found = holdName.substring(index + 1, holdName.length());
      }
    }
    closeNamingEnumeration(results);
    if(_log.isEnabledFor(XLevel.TRACE))
    {
      _log.log(XLevel.TRACE, "getUserByToken(Hashtable) - Exit");
    }
  }
  catch (Exception e)
  {
    // Any failure, including a directory that cannot be reached, is logged at debug level. It is
    // reported as null, the same as no match.
    _log.debug(new StringBuffer().append("Error encountered while searching for user matching token ").append(e.getMessage()).toString());
  }
  finally
	{
		try { if (ctx != null) ctx.close(); } catch ( Exception e5) { }
	}
  return found;
}

/**
 * Method to add  seeAlso attributes to IFSorgPerson entry.
 * @param userInfo  -userInfo that contains uid(unique user id) and seealso values.
 * @return true when the attributes were modified
 * @throws ProcessingException
*/
public boolean addUserSeeAlso( Hashtable userInfo )
	throws ProcessingException
{
  if(_log.isEnabledFor(XLevel.TRACE))
  {
    _log.log(XLevel.TRACE, "addUserSeeAlso(Hashtable) - Enter");
  }
  Hashtable env = new Hashtable();

  String thisAttribute = null;
  String attribute = null;
  String userID = null;
  String entryDN = null;

  env.put(Context.INITIAL_CONTEXT_FACTORY,  resolveCtxFactory());
  env.put(Context.PROVIDER_URL, SystemConfiguration.getString("LDAPURL"));
  env.put(Context.SECURITY_AUTHENTICATION, "simple");
  env.put(Context.SECURITY_PRINCIPAL,  SystemConfiguration.getString("LDAPPRINCIPAL"));
  env.put(Context.SECURITY_CREDENTIALS,  SystemConfiguration.getString("LDAPCREDENTIALS"));

  DirContext ctx = null;
  try
  {
    ctx = new InitialDirContext(env);
    //For now just process userInfo without using getAttibutes method
    Enumeration enumer = userInfo.keys();
    Attributes entry = new BasicAttributes();
    while(enumer.hasMoreElements())
    {
      // Keys are read as Strings. "seeAlso" is matched ignoring case, but "uid" must match
      // exactly.
      thisAttribute = (String) enumer.nextElement();
      attribute = (String) userInfo.get(thisAttribute);
      if (thisAttribute.equalsIgnoreCase("seeAlso"))
      {
        entry.put(new BasicAttribute(thisAttribute , attribute));
      }
      if(thisAttribute.equals("uid"))
      {
        userID = attribute;
      }
    }
    entryDN = new StringBuffer().append("uid=").append(escapeDnValue(userID)).append(SystemConfiguration.getString("CMAILDN")).toString();
    // ADD_ATTRIBUTE adds the given seeAlso value alongside any existing ones. Adding a value
    // already present fails with a NamingException, which becomes a ProcessingException.
    ctx.modifyAttributes(entryDN, DirContext.ADD_ATTRIBUTE, entry);
    if(_log.isEnabledFor(XLevel.TRACE))
    {
      _log.log(XLevel.TRACE, "addUserSeeAlso(Hashtable) - Exit");
    }
   	return true;

	} catch (NamingException ne) {
    _log.error("Caught NamingException in addUserSeeAlso returning false", ne);
    throw new ProcessingException(ErrorType.NAMINGEXCEPTION, ne.getExplanation());

  } finally {

    try { if (ctx != null) ctx.close(); } catch ( Exception e4) { }

  }
}

/**
 * Retrieves the "See Also" property for the specified user
 * @param uid
 * @return
 * @throws ProcessingException
 */
public Vector getSeeAlso( String uid )
	throws ProcessingException
{
	if(_log.isEnabledFor(XLevel.TRACE))
	{
	  _log.log(XLevel.TRACE, "getSeeAlso(Hashtable) - Enter");
	}
	Hashtable env = new Hashtable();
	DirContext ctx = null;
	String value = "";
	Vector seeAlsoVector = new Vector();

	env.put(Context.INITIAL_CONTEXT_FACTORY,  resolveCtxFactory());
	env.put(Context.PROVIDER_URL, SystemConfiguration.getString("LDAPURL"));
	env.put(Context.SECURITY_AUTHENTICATION, "simple");
	env.put(Context.SECURITY_PRINCIPAL,  SystemConfiguration.getString("LDAPPRINCIPAL"));
	env.put(Context.SECURITY_CREDENTIALS,  SystemConfiguration.getString("LDAPCREDENTIALS"));

try
{
	ctx = new InitialDirContext(env);
	// Search the people branch for the entry with that uid
	Attributes matchAttrs = new BasicAttributes(true);
	matchAttrs.put(new BasicAttribute("uid", uid));

	NamingEnumeration searchAnswer = ctx.search("ou=People", matchAttrs);
	// Values are gathered from every entry matching the uid. An unknown uid yields an empty
	// Vector, not null.
	while (searchAnswer.hasMore()) {

  		// Walk through the answer, and look for the info we want
	    // The outer loop is searching by person
		// The inner loop is searching by attributes

		SearchResult sr = (SearchResult)searchAnswer.next();
		Attributes srAttribs = sr.getAttributes();
		for (NamingEnumeration srEnum = srAttribs.getAll(); srEnum.hasMore(); )
		{

			    // Look for the attribute and return its value
			    Attribute attr = (Attribute)srEnum.next();
			    if (attr.getID().equalsIgnoreCase("seeAlso"))
			    {
	 		   		for (NamingEnumeration attrEnum = attr.getAll(); attrEnum.hasMore(); ) {
	           			value = attrEnum.next().toString();
	           			seeAlsoVector.add(value);
			           	}
				}
		}
	}
	if(_log.isEnabledFor(XLevel.TRACE))
	{
	 _log.log(XLevel.TRACE, "getSeeAlso(Hashtable) - Exit");
	}
  } catch (NamingException ne) {
    _log.error("Caught NamingException in getSeeAlso throwing ProcessingException with ErrorType.NAMINGEXCEPTION", ne);
    throw new ProcessingException(ErrorType.NAMINGEXCEPTION, ne.getExplanation());
  } catch (Exception e) {
    _log.error("Caught Exception in getSeeAlso throwing ProcessingException with ErrorType.LDAPCONNECTIONERROR", e);
    throw new ProcessingException(ErrorType.LDAPCONNECTIONERROR, e.getLocalizedMessage());
  } finally {

    try { if (ctx != null) ctx.close(); } catch ( Exception e4) { }

  }

  return seeAlsoVector;
}





/**
 * Method to remove  seeAlso attributes of User entry.
 * @param userInfo  -userInfo that contains uid(unique user id) and seealso values.
 * @return true when the attributes were modified
 * @throws ProcessingException
*/
public boolean removeUserSeeAlso( Hashtable userInfo )
  throws ProcessingException
{

  if(_log.isEnabledFor(XLevel.TRACE))
  {
    _log.log(XLevel.TRACE, "removeUserSeeAlso(Hashtable) - Enter");
  }
  Hashtable env = new Hashtable();

  String thisAttribute = null;
  String attribute = null;
  String userID = null;
  String entryDN = null;

  env.put(Context.INITIAL_CONTEXT_FACTORY,  resolveCtxFactory());
  env.put(Context.PROVIDER_URL, SystemConfiguration.getString("LDAPURL"));
  env.put(Context.SECURITY_AUTHENTICATION, "simple");
  env.put(Context.SECURITY_PRINCIPAL,  SystemConfiguration.getString("LDAPPRINCIPAL"));
  env.put(Context.SECURITY_CREDENTIALS,  SystemConfiguration.getString("LDAPCREDENTIALS"));

    DirContext ctx = null;
  try
  {
    ctx = new InitialDirContext(env);

    //For now just process userInfo without using getAttibutes method
    Enumeration enumer = userInfo.keys();

    Attributes entry = new BasicAttributes();
    while(enumer.hasMoreElements())
    {
      thisAttribute = (String) enumer.nextElement();
      attribute = (String) userInfo.get(thisAttribute);
      if (thisAttribute.equalsIgnoreCase("seeAlso"))
      {
        entry.put(new BasicAttribute(thisAttribute , attribute));
      }

      if(thisAttribute.equals("uid"))
      {
        userID = attribute;
      }
    }
    entryDN = new StringBuffer().append("uid=").append(escapeDnValue(userID)).append(SystemConfiguration.getString("CMAILDN")).toString();
    // REMOVE_ATTRIBUTE with a value removes just that value from the entry. Other seeAlso values
    // stay in place.
    ctx.modifyAttributes(entryDN, DirContext.REMOVE_ATTRIBUTE, entry);

    if(_log.isEnabledFor(XLevel.TRACE))
    {
      _log.log(XLevel.TRACE, "removeUserSeeAlso(Hashtable) - Exit");
    }
  	return true;

	} catch (AuthenticationException authe) {
    _log.error("Caught AuthenticationException in addUserSeeAlso throwing ProcessingException with ErrorType.AUTHENTICATIONEXCEPTION", authe);
    throw new ProcessingException(ErrorType.NAMINGEXCEPTION, authe.getExplanation());
  } catch (NamingException ne) {
    _log.error("Caught NamingException in removeUserSeeAlso returning false", ne);
    throw new ProcessingException(ErrorType.NAMINGEXCEPTION, ne.getExplanation());

  } finally {

    try { if (ctx != null) ctx.close(); } catch ( Exception e4) { }

  }
}

    /**
     * Retrieves the DUNS for the given user from LDAP.
     *
     * @param userId
     * @return String dunsNumber
     * @throws GrantsBusinessException
     */
    public static String getDuns(String userId) throws GrantsBusinessException {

        try
        {
            LDAP ldap = new LDAP();
            // Any failure is rethrown as GrantsBusinessException carrying the user id and the
            // cause's message.
            String[] groups = ldap.getUserGroups(userId);
            for( int i = 0; i < groups.length; i++) {
                // The prefix is case-sensitive, and the first matching group wins.
                // "DUNS_123456789" yields "123456789".
                if (groups[i].startsWith("DUNS_")) {
                    return groups[i].substring("DUNS_".length());
                }
            }
            // org not registered yet
            return null;
        }
        catch (Exception e)
        {
            String errorMsg = new StringBuffer().append("Exception caught trying to retrieve DUNS number from LDAP with userId=").append(userId).append(":\n").append(e.getMessage()).toString();
            _log.error(errorMsg);
            throw new GrantsBusinessException(errorMsg);
        }
    }



	 /**
    * Returns the uidArray for a LDAP group
    * @param group
    * @return String[]
    */
  public static String[] getGroupMembers(String group)
  {
    if(_log.isEnabledFor(XLevel.TRACE))
    {
      _log.log(XLevel.TRACE, "getGroupMembers(String) - Enter");
    }
    try
    {
      String uidArray[] = new String[0];
      if(group == null)
      {
        if(_log.isEnabledFor(XLevel.TRACE))
        {
          _log.log(XLevel.TRACE, "getGroupMembers(String) - Exit");
        }
        // A null group gives an empty array, while a lookup failure below gives null. Callers must
        // handle both.
        return uidArray;
      }
      Vector uidV = new Vector();
      uidArray = commonLookup("ou=groups", "cn", group, UNIQUE_MEMBER);
      /*
      uid will be held in a piece of the value from the LDAP search
      that contains the following similiar text "uid=someuser,ou=people,o=grants_applicant"
      */
      for (int i = 0; i < uidArray.length; i++)
      {
        String uidStr = uidArray[i];
        // Values without a uid are skipped
        int uidLoc = uidStr.indexOf("uid=");
        // In "uid=someuser,ou=people,..." the value starts four characters after "uid=" and ends
        // at the next comma. With no comma the rest of the string is taken.
        if(uidLoc != -1)
        {
          uidStr = uidStr.substring(uidLoc + 4);
          uidLoc = uidStr.indexOf(",");
          if(uidLoc != -1)
          {
            uidStr = uidStr.substring(0, uidLoc);
          }
          uidV.add(uidStr);
        }
      }
      if(_log.isEnabledFor(XLevel.TRACE))
      {
        _log.log(XLevel.TRACE, "getGroupMembers(String) - Exit");
      }
      return (String[])uidV.toArray(new String[uidV.size()]);
    }
    catch (ProcessingException pe)
    {
      _log.error(new StringBuffer().append("Error encountered while attempting to getMembersInAllGroups : ").append(group).toString(), pe);
    }
    catch (Exception ex)
    {
      _log.error(new StringBuffer().append("Error encountered while attempting to getMembersInAllGroups : ").append(ex.getMessage()).toString());
    }
    return null;
  }


  public static String[] commonLookup(
      String lookupBase
      ,String matchAttr
      ,String matchValue
      ,String retAttr)
    throws ProcessingException
  {
    if(_log.isEnabledFor(XLevel.TRACE))
    {
      _log.log(XLevel.TRACE, "commonLookup(String,String,String,String) - Enter");
    }

    String attrValue = "";

    Vector holdAttr = new Vector();
    DirContext ctx = null;
    NamingEnumeration searchAnswer = null;
    String retArray[] = null;
    try
    {
      // Prepare an anonymous bind to the directory
      ctx = anonymousBind();

      // Search for the entries matching the given attribute value
      Attributes matchAttrs = new BasicAttributes(true);
      // The set above ignores case in attribute IDs. This pair requires matchAttr to equal
      // matchValue.
      matchAttrs.put(new BasicAttribute(matchAttr, matchValue));
      // An attribute with no value matches any entry that has that attribute at all. So only
      // entries carrying retAttr are returned.
      matchAttrs.put(new BasicAttribute(retAttr));

      searchAnswer = ctx.search(lookupBase, matchAttrs);

      while(searchAnswer.hasMore())
      {
        // Walk through the answer, and look for the info we want
        // The outer loop is searching by group
        // The inner loop is searching by attributes

        SearchResult sr = (SearchResult)searchAnswer.next();
        Attributes srAttribs = sr.getAttributes();

        NamingEnumeration srEnum = srAttribs.getAll();
        while (srEnum.hasMore())
        {
          // Look for the attribute and return its value
          Attribute attr = (Attribute)srEnum.next();
          // Values from every matching entry are collected in search order. A lookup that hits
          // several entries returns them all in one array.
          if (attr.getID().equalsIgnoreCase(retAttr))
          {
            NamingEnumeration attrEnum;

            for (attrEnum = attr.getAll(); attrEnum.hasMore(); )
            {
              attrValue = attrEnum.next().toString();
              holdAttr.add(attrValue);
            }
            try
            {
               if (attrEnum != null)
                   attrEnum.close();
            }
            catch (Exception ex)
            {
               _log.error("Got exception when retriving commonlookup attributes.");
            }

          }
        }
        try
        {
          if (srEnum != null)
            srEnum.close();
        }
        catch (Exception ex)
        {
          _log.error("Got exception when retriving commonlookup Attribute String.");
        }

      }
      try
      {
        if (searchAnswer != null)
         searchAnswer.close();
      }
      catch (Exception ex)
      {
        _log.error("Got exception when retriving commonlookup search Answer.");
      }
      retArray = (String[])holdAttr.toArray(new String[holdAttr.size()]);

    }
    catch (NamingException e)
    {
      throw new ProcessingException(ErrorType.NAMINGEXCEPTION, e.getExplanation());
    }
    catch (ClassCastException classcastexception)
    {
      throw new ProcessingException(ErrorType.VISUALAGEBUG, "LDAP: Commonlookup: Class Cast Exception");
    }
    catch (Exception exception)
    {
      throw new ProcessingException(ErrorType.LDAPCONNECTIONERROR, "");
    }
    finally
    {
      // Clean up and return our reference
      try
      {
        if (ctx != null) ctx.close();
      }
      catch (NamingException e)
      {
      }
      if(_log.isEnabledFor(XLevel.TRACE))
      {
        _log.log(XLevel.TRACE, "commonLookup(String,String,String,String) - Exit");
      }
    }
    return retArray;
  }

public ApplicantInfo[] getUsersInfoForDuns( String duns ) throws NamingException
{
  final int LIMIT = 10;
  List list = new ArrayList();

  String [] users = null;

  DirContext ctx = null;

  try {
    users = getUniqueMembers(duns);

    // getUniqueMembers reads the group whose cn equals duns, so duns is a group name here. The
    // same value is passed on as the group that sets the first registration bit.
    if ( users.length == 0 ) {
      return new ApplicantInfo[ 0 ];
    }

    //build a search query that will get all of the users' info
    //only 10 users for each (OR) query
    final String UID = "(uid=";

    if (_log.isDebugEnabled()){
      _log.debug(new StringBuffer().append(users.length).append(" users found for DUNS : ").append(duns).toString());
    }

    // Prepare an anonymous bind to the directory
    ctx = anonymousBind();

    StringBuffer filter = new StringBuffer("(|");

    for( int i = 0, j = 0; i < users.length; i++ ) {
      filter.append(UID).append(users[i]).append(")");

      // This closes and runs the OR filter after every tenth uid and after the last one. The
      // post-increment compares the old j, so the flush happens when j was 9. For 23 users the
      // chunks hold 10, 10 and 3 uids. A two-user chunk looks like "(|(uid=a)(uid=b))".
      if ( j++ == (LIMIT - 1)  || (i == (users.length - 1) ) ) {
        filter.append(")");
        List tmpList = getUsersInfo( ctx, filter.toString(), duns );
        list.addAll( tmpList );
        // Resetting both the counter and the buffer starts the next chunk with a fresh "(|"
        // opener. The last chunk is never left unflushed because of the i check above.
        j = 0;
        filter = new StringBuffer("(|");
      }//end-if a chunk is ready to be processed.
    }//end-for

    return (ApplicantInfo[])list.toArray( new ApplicantInfo[list.size()] );
  }finally{
    // Clean up and return our reference
    try {
      if ( ctx != null ) ctx.close();
    } catch (NamingException e) {
    }
  }//end-finally
}//end method.

// Just look up the registration level for the one user.
private ApplicantRegistrationLevel getApplRegLevel(DirContext ctx, String uid, String dunsGroup) throws NamingException
{

  ApplicantRegistrationLevel level = ApplicantRegistrationLevel.UNKNOWN;

  // Bit 0x01 marks the DUNS group, 0x02 the "Applicant" group and 0x04 the authorized applicant
  // group. So AOR is 0x07 and REGISTERED is 0x03. Any other mix, such as 0x05 or 0x01 alone, falls
  // to UNKNOWN in the switch below.
  final byte AOR = ( (1<<0) | (1<<1) | (1<<2) );
  final byte REGISTERED = ( (1<<0) | (1<<1) );

  SearchControls cons = new SearchControls();
  cons.setSearchScope(SearchControls.SUBTREE_SCOPE);

  int status = 0x00;

  try {
    // Walk through the groups of the user and flag membership in the duns group,
    // the "Applicant" group and the authorized applicant group.

    //create filter
    StringBuffer filterBuffer = new StringBuffer();
    // This matches groups whose uniquemember holds the DN "uid=<uid>,ou=people,<LDAPCN>". The
    // value must equal the stored DN as written.
    filterBuffer.append("(" + UNIQUE_MEMBER + "=" + "uid=");
    filterBuffer.append(uid);
    filterBuffer.append(",");
    filterBuffer.append( OU_PEOPLE + ",");
    filterBuffer.append( SystemConfiguration.getString("LDAPCN") );
    filterBuffer.append(")");
    String filter = filterBuffer.toString();

    SearchControls sc = new SearchControls();
    sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
    sc.setReturningObjFlag(false);
    String retAttr[] ={"cn"};
    sc.setReturningAttributes(retAttr);

    NamingEnumeration searchResultsEnum = ctx.search( OU_GROUPS, filter, sc);

    SearchResult searchEntryEnum;

    Attributes attributes;

    //make sure there is something there
    while (searchResultsEnum.hasMore()){

      //Walk through the answer, and look for the info we want
      searchEntryEnum = (javax.naming.directory.SearchResult)searchResultsEnum.next();

      attributes = searchEntryEnum.getAttributes();
      NamingEnumeration attrEnum = attributes.getAll();
      while (attrEnum.hasMore())
      {
          // Look for the attribute and return its value
          Attribute attr = (Attribute)attrEnum.next();
          String attrId = attr.getID();

          if (attrId.equalsIgnoreCase("cn"))
            {
              // Only cn is requested for each group, so this walk meets that cn. get() reads its
              // first value.
              NamingEnumeration valueAttrEnum = attributes.getAll();
              while (valueAttrEnum.hasMore())
                  {
                    Attribute valueAttribute = (Attribute)valueAttrEnum.next();
                    String commonName = valueAttribute.get().toString();

                    if(commonName.equalsIgnoreCase(dunsGroup))
                      {
                        status |= 0x01;
                      }
                    else if (commonName.equalsIgnoreCase("Applicant"))
                        {
                          status |= 0x02;
                        }
                    else if (commonName.equalsIgnoreCase(GgSystemConfig.getAUTHORIZEDAPPLICANT()))
                        {
                          status |= 0x04;
                        }
                  } //end-while user has a valid group.
                closeNamingEnumeration(valueAttrEnum );
           }// end-if attr id is cn.
     }// end-while.
   closeNamingEnumeration(attrEnum);
   } //end-while

  closeNamingEnumeration(searchResultsEnum);

  } //end-try
  catch (NamingException e)
  {
    throw e;
  }

  // The whole status is compared, not single bits. A user missing one expected group gets UNKNOWN
  // rather than a lower level.
  switch (status)
  {
    case AOR:
      level = ApplicantRegistrationLevel.AOR;
      break;
    case REGISTERED:
      level = ApplicantRegistrationLevel.REGISTERED;
      break;
    default:
      level = ApplicantRegistrationLevel.UNKNOWN;
      break;
  }

return level;

}

/**
 * This runs one people search per chunk. For every person found it runs a further groups search to
 * set the registration level, so a DUNS with n users costs about n/10 + n searches.
 */
private List getUsersInfo(DirContext ctx , String filter, String dunsGroup)  throws NamingException
{
    ArrayList list = new ArrayList();
    SearchControls cons = new SearchControls();
    cons.setSearchScope(SearchControls.SUBTREE_SCOPE);

    String retAttr[] ={"*"};
    cons.setReturningAttributes( retAttr );

    // Search the people branch with the given filter
    NamingEnumeration searchAnswer = ctx.search( OU_PEOPLE, filter.toString(), cons);
    ApplicantInfo person = null;
    while(searchAnswer.hasMore() ) {
      // Walk through the answer, and look for the info we want
      // The outer loop is searching by person
      // The inner loop is searching by attributes

      SearchResult sr = (SearchResult)searchAnswer.next();
      Attributes srAttribs = sr.getAttributes();
      person = new ApplicantInfo();
      NamingEnumeration srEnum = srAttribs.getAll();
      while (srEnum.hasMore())
      {
        // Look for the attribute and return its value
        Attribute attr = (Attribute)srEnum.next();
        String attrId = attr.getID();
        // Unlike getIFSOrgPerson, IDs are compared ignoring case here.
        if (attrId.equalsIgnoreCase("uid") ||
            attrId.equalsIgnoreCase("cn")  ||
            attrId.equalsIgnoreCase("mail") ||
            attrId.equalsIgnoreCase("givenName") ||
            attrId.equalsIgnoreCase("sn") ||
            attrId.equalsIgnoreCase("telephoneNumber") ||
            attrId.equalsIgnoreCase("title"))
        {
          // Only the first value of each attribute is used
          NamingEnumeration attrEnum = attr.getAll();
          if (attrEnum.hasMore())
          {
            String value = attrEnum.next().toString();
            if (attrId.equalsIgnoreCase("uid"))
            {
              person.setUid(value);
            }
            else if (attrId.equalsIgnoreCase("cn"))
            {
              person.setCommonName(value);
            }
            else if (attrId.equalsIgnoreCase("mail"))
            {
              person.setEmail(value);
            }
            else if (attrId.equalsIgnoreCase("givenName"))
            {
              person.setGivenName(value);
            }
            else if (attrId.equalsIgnoreCase("sn"))
            {
              person.setSurName(value);
            }
            else if (attrId.equalsIgnoreCase("telephoneNumber"))
            {
              person.setTelephoneNumber(value);
            }
            else if (attrId.equalsIgnoreCase("title"))
            {
              person.setTitle(value);
            }
          } //end-if attr.getAll
        closeNamingEnumeration( attrEnum );
        } // end-if attr id
      }//end-while srAttribs.getAll
    closeNamingEnumeration( srEnum );

    //get the registration level of the applicant.
    person.setRegistrationLevel( getApplRegLevel(ctx, person.getUid(), dunsGroup) );
    // The registration level is set before the person is added, so every listed person carries
    // one.
    list.add( person );
  }
  closeNamingEnumeration(searchAnswer);
  return list;
}


/**
 * This returns the uids listed by every group whose cn matches, over an anonymous bind. It returns
 * an empty array when nothing matches.
 */
public String[] getUniqueMembers(String group) throws NamingException
    {
        // Returns the uids of the unique members of the given group.
            ArrayList list = new ArrayList();

        DirContext ctx = null;
        NamingEnumeration enumDev = null;
        try {
            // Prepare an anonymous bind to the directory
            ctx = anonymousBind();

     	    String filter = new StringBuffer().append("cn=").append(escapeFilterValue(group)).toString();

     	    SearchControls sc = new SearchControls();
            sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
            sc.setReturningObjFlag(false);

            String[] retAttr = new String[1]; //Attributes Array
            retAttr[0] = UNIQUE_MEMBER;

     		sc.setReturningAttributes(retAttr);

            // Search the groups branch for the group
            enumDev = ctx.search(OU_GROUPS, filter, sc);

            // Walk through the answer, and look for the info we want
            // The outer loop is searching by group
            // The inner loop is searching by attributes

        while (enumDev.hasMore()) {

                SearchResult sr = (SearchResult)enumDev.next();

            Attributes attributes = sr.getAttributes();
                NamingEnumeration ne = attributes.getAll();
                while (ne.hasMore()) {

                    // Look for the attribute and return its value
                    Attribute attr = (Attribute)ne.next();
            String attrID = attr.getID();

                    NamingEnumeration values = attr.getAll();

            if (attrID.equalsIgnoreCase(UNIQUE_MEMBER)) {

            while (values.hasMore()) {
                // A member DN like "uid=jdoe,ou=people,o=x" becomes "jdoe". The first four
                // characters drop "uid=", the cut at "ou=" leaves "jdoe,", and the cut at the
                // comma leaves "jdoe". A value with no "ou=" makes the second substring throw,
                // which leaves this method through the finally block.
                String dnUser = (String)values.nextElement();

                //remove the "uid=" that starts dn and get only userid
                dnUser = dnUser.substring(4);

                //lop the rest of dn that starts with ou
                dnUser = dnUser.substring(0, dnUser.indexOf("ou="));

                // A comma must remain before "ou=". Without it the member is logged and skipped.
                int index = dnUser.trim().indexOf(",");
                if (index >= 0) {
                    dnUser = dnUser.substring(0, index);
                    list.add(dnUser.trim());
                } else {
                    _log.info("Unable retrive user because of user name is not valid.");
                }
            }
        }
        closeNamingEnumeration(values);
        }
        closeNamingEnumeration(ne);
        }//end-while

        return (String[])list.toArray( new String[list.size()] );
        }
        finally {
        closeNamingEnumeration(enumDev);

            // Clean up and return our reference
            try {
                if ( ctx != null ) ctx.close();
            } catch (Exception ne) {
            }
        }
    }

/**
 * Null enumerations are ignored, and close failures are logged at debug level and swallowed.
 * Cleanup therefore never replaces the caller's own result or exception.
 */
private static void closeNamingEnumeration(NamingEnumeration ne){
	   try {
	     if( ne != null ) ne.close();
	   } catch( Exception ex ){
	     _log.debug(new StringBuffer().append("Got exception when trying to close Naming Enumuration").append(ex.getMessage()).toString());
	   }
	 }// End method closeNamingEnumeration.

// Escapes the characters that have a special meaning in a distinguished name value
private static String escapeDnValue(String value) {
	if (value == null) {
		return null;
	}
	// Rdn.escapeValue escapes DN specials such as commas, plus signs and leading or trailing
	// spaces. For example "a,b" becomes "a\,b".
	return Rdn.escapeValue(value);
}

// Escapes the characters that have a special meaning in an LDAP search filter
private static String escapeFilterValue(String value) {
	if (value == null) {
		return null;
	}
	StringBuffer escaped = new StringBuffer();
	for (int i = 0; i < value.length(); i++) {
		char c = value.charAt(i);
		switch (c) {
			// Each special filter character becomes a backslash and two hex digits, so "a*(b)"
			// becomes "a\2a\28b\29". Other characters pass through unchanged.
			case '\\': escaped.append("\\5c"); break;
			case '*': escaped.append("\\2a"); break;
			case '(': escaped.append("\\28"); break;
			case ')': escaped.append("\\29"); break;
			case '\0': escaped.append("\\00"); break;
			default: escaped.append(c); break;
		}
	}
	return escaped.toString();
}

}
