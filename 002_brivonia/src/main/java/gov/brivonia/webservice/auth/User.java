/*
 * Checks user credentials and reads user and group data from an LDAP directory through JNDI.
 * isOrcLoginValid binds as the user and reports only whether the bind succeeded. getIFSOrgPerson
 * binds with a principal built from the uid and copies selected attributes of the first matching
 * People entry into a GrantsOrgPerson. isUserInGroup relies on getUserGroups, which binds with
 * configured service credentials, searches the groups branch for entries listing the user's DN as
 * a uniquemember, and returns the group names. Every method that opens a DirContext closes it in a
 * finally block, and all connection settings are read from SystemConfiguration keys.
 */
package gov.brivonia.webservice.auth;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.server.ldap.LDAPUserAttributes;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.InitialContext;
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

public class User {
    /**
     * Keys passed to SystemConfiguration to look up the directory URL and the base DN used only by
     * isOrcLoginValid.
     */
    public final static String ORCLDAPURL = "ORCLDAPURL";
    public final static String ORCUSERCN  = "ORCUSERCN";

    public static String NewUserTag             = "NEWUSER";
    public static String internal               = "INTERNAL";
    public static String external               = "EXTERNAL";
    public static String EFILEADMINISTRATOR     = "EFILEADMINISTRATOR";

    private static final Logger log = Logger.getLogger(User.class.getName());

    /**
     * Checks that the user name and password are valid.
     * @param uid       - OrcID
     * @param password  - password
     */
    public static boolean isOrcLoginValid(String uid, String password)
		throws Exception {
	String        ctxFactory = SystemConfiguration.getString("CTXFACTORY");
	String           ldapUrl = SystemConfiguration.getString(ORCLDAPURL);
	String            userCn = SystemConfiguration.getString(ORCUSERCN);

        boolean userAuthenicated = false;
	DirContext ctx = null;

	// An empty password is rejected before binding because LDAP servers treat a simple bind with
	// an empty credential as an unauthenticated bind, which can succeed without checking any
	// password.
	if (password == null || password.length() == 0) {
		log.warn("Invalid user/password for user : " + uid);
		return userAuthenicated;
	}

	try {
		Hashtable<String,String> env = new Hashtable<String,String>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, ctxFactory);
		env.put(Context.PROVIDER_URL, ldapUrl);
		// With "throw", a referral raises a ReferralException instead of being followed; that is a
		// NamingException, so it ends in the handler below and the method returns false.
		env.put(Context.REFERRAL, "throw");
		env.put(Context.SECURITY_AUTHENTICATION, "simple");
		// The uid gets the "ORC-" prefix and is escaped as an RDN value, so characters such as
		// commas cannot add RDN components; uid "a,b" gives "uid=ORC-a\,b," followed by the
		// configured base DN.
		String principal = "uid=" + Rdn.escapeValue("ORC-" + uid) + "," + userCn;
		log.debug("--- principal="+principal);
		env.put(Context.SECURITY_PRINCIPAL, principal);
		env.put(Context.SECURITY_CREDENTIALS, password);

		// Creating the context performs the bind, so reaching the next line means the directory
		// accepted the credentials; the context is used only to prove this and is closed in
		// finally.
		ctx = new InitialDirContext( env);

		userAuthenicated = true;

	}catch (AuthenticationException ae) {
                // Wrong uid or password surfaces here as AuthenticationException and leaves the
                // result false.
                log.warn("AuthenticationException caught authenticating against LDAP:"+ae.getMessage());
		log.warn("Invalid user/password for user : " + uid);

	}catch (NamingException ne) {
                // Other directory failures, such as an unreachable server or a referral, are
                // logged and also yield false, so callers cannot tell them apart from bad
                // credentials.
                log.error("NamingException caught authenticating against LDAP:"+ne.getMessage());
        }catch (Exception e) {
	    // Every exception is caught here, so despite its throws clause the method always returns a
	    // boolean.
	    log.error("Exception caught authenticating against LDAP:"+e.getMessage());
	}finally{
            // Closing is best effort; a failure is ignored so it cannot replace the result already
            // computed.
            try{
                if(ctx!=null){
                    ctx.close();
                }
            } catch (Exception e){
                //can't do anything, just ignore
            }
        }
        return userAuthenicated;
    }

    /**
     * Looks up an IFS user in the LDAP People branch.
     * @param uid
     * @return the person, or null if the user is not found or the lookup fails
     */
    public static GrantsOrgPerson getIFSOrgPerson(String uid) {
	DirContext ctx = null;
        if ( log. isDebugEnabled() ) {
            log. debug( "Lookup information for " + uid);
        }

	try {
		Hashtable<String,String> env = new Hashtable<String,String>();
		env.put(Context.INITIAL_CONTEXT_FACTORY,
		SystemConfiguration.getString("CTXFACTORY"));
		env.put(Context.PROVIDER_URL, SystemConfiguration.getString("LDAPURL"));
		env.put(Context.REFERRAL, "throw");
		env.put(Context.SECURITY_AUTHENTICATION, "simple");
		// The principal is the escaped uid followed by the CMAILDN value and then the LDAPCN base,
		// both taken from configuration.
		env.put(Context.SECURITY_PRINCIPAL, "uid="+Rdn.escapeValue(uid)+SystemConfiguration.getString("CMAILDN")+","+SystemConfiguration.getString("LDAPCN"));

		ctx = new InitialDirContext( env);


		// The true flag makes attribute ids in this set match without regard to case.
		Attributes matchAttrs = new BasicAttributes(true); // ignore case
		matchAttrs.put(new BasicAttribute("uid", uid));

		// The search base is relative to the configured LDAP URL; only the first entry whose uid
		// equals the given value is used below.
		NamingEnumeration searchAnswer = ctx.search("ou=People", matchAttrs);

                if ( searchAnswer. hasMore() ) {
                    SearchResult sr = (SearchResult)searchAnswer.next();
                    Attributes srAttribs = sr.getAttributes();
                    GrantsOrgPerson person  = new GrantsOrgPerson();

                    NamingEnumeration srEnum = srAttribs.getAll();
                    while ( srEnum. hasMore() ) {
                        Attribute attr = (Attribute)srEnum.next();
                        String attrId = attr.getID();

                        // This filter ignores case, and the branches below also compare ids
                        // without regard to case.
                        if ( ! LDAPUserAttributes.userInfoLDAPAttrListUpperCase().contains(attrId.toUpperCase())) {
                            //skip to the next attribute
                            continue;
                        }

                        // Only the first value of a multi-valued attribute is kept; an attribute
                        // with no values leaves the matching field unset.
                        NamingEnumeration attrEnum = attr.getAll();
                        if ( attrEnum. hasMore() ) {
                            String value = attrEnum.next().toString();
                            if ( log. isDebugEnabled() ) {
                                log. debug( "Uid : " + uid + " " + attrId + " = " + value);
                            }

                            // An attribute that passes the filter above but matches none of these
                            // seven ids is logged and then dropped.
                            if ( attrId. equalsIgnoreCase("uid") ) {
                                person. setUid(value);
                            }
                            else if ( attrId. equalsIgnoreCase("cn") ) {
                                person. setCommonName(value);
                            }
                            else if ( attrId. equalsIgnoreCase("mail") ) {
                                person. setEmail(value);
                            }
                            else if ( attrId. equalsIgnoreCase("givenName") ) {
                                person. setGivenName(value);
                            }
                            else if ( attrId. equalsIgnoreCase("sn") ) {
                                person. setSurName(value);
                            }
                            else if ( attrId. equalsIgnoreCase("telephoneNumber") ) {
                                person. setTelephoneNumber(value);
                            }
                            else if ( attrId. equalsIgnoreCase("title") ) {
                                person. setTitle(value);
                            }
                        }
                    }
                    // Fields whose attributes the entry lacks keep whatever GrantsOrgPerson starts
                    // with.
                    return person;
                }
                else {
                    return null;
                }
	}catch (Exception e) {
	     // Any failure, including a failed bind, is logged and falls through to the null return,
	     // so null stands for both "not found" and "lookup failed".
	     log.error("Error encountered while getting information for user : " + uid, e);
	}finally{
            try{
                if(ctx!=null){
                    ctx.close();
                }
            } catch (Exception e){
                //can't do anything, just ignore
            }
        }
        return null;
    }

    /**
     * Determines whether a user is a member of a group
     * @param uid - user id
     * @param groupName - group name
     * @return - boolean if the user is in the group
     * @throws GrantsBusinessException
     */
    public static boolean isUserInGroup(String uid, String groupName) throws GrantsBusinessException {
        // Group names are compared without regard to case, so "reviewers" matches a group named
        // "Reviewers"; directory errors reach the caller as GrantsBusinessException.
        log.debug("Check for ["+ uid+"] in group: "+groupName);
        List<String> groups = getUserGroups(uid);
        Iterator<String> iter = groups.iterator();
        while(iter.hasNext()) {
            String group = iter.next();
            log.debug("checking group: "+group);
            if(groupName.equalsIgnoreCase(group)){
                return true;
            }
        }
        return false;
    }

    /**
     * Opens a pooled context with the service credentials, delegates the search to the
     * two-argument overload, and always closes the context; the empty list built here is replaced
     * by the delegate's result.
     */
    public static List<String> getUserGroups(String uid) throws GrantsBusinessException {
        log.debug("Create CTX");
        DirContext ctx = null;
        List<String> groups = new ArrayList<String>();
        String[] work = null;
        try {
            ctx = getDirContextDefaultSecurity();
            groups = getUserGroups(ctx, uid);
        }catch (NamingException e){
            // A NamingException thrown while opening the context is rethrown with only its
            // explanation text, without the original exception as cause.
            throw new GrantsBusinessException("Naming exception in LdapUtils.getUserGroups: " + e.getExplanation());
        }
        finally{
            if(ctx != null){
                closeDirContext(ctx);
                ctx = null;
            }
        }


        return groups;
    }

    /**
     * Works on a context the caller owns and does not close it; a null context yields an empty
     * list without searching.
     */
    public static List<String> getUserGroups(DirContext ctx, String uid) throws GrantsBusinessException {
        log.debug("Fetching user groups for user id: "+uid);
        ArrayList<String> groups = new ArrayList<String>();
        try{
            if(ctx != null){
                // The filter matches group entries whose uniquemember holds the user's full DN;
                // uid "jo(e" gives "(uniquemember=uid=jo\28e,ou=people," followed by the LDAPCN
                // value and ")".
                StringBuffer filterBuffer = new StringBuffer();
                filterBuffer.append("(uniquemember=");
                filterBuffer.append("uid").append("=");
                filterBuffer.append(escapeFilterValue(uid));
                filterBuffer.append(",");
                filterBuffer.append("ou=");
                filterBuffer.append("people");
                filterBuffer  .append(",");
                filterBuffer.append(SystemConfiguration.getString("LDAPCN"));
                filterBuffer.append(")");
                String filter = filterBuffer.toString();
                log.debug("filter string: " + filter);
                SearchControls sc = new SearchControls();
                // Subtree scope also finds groups in branches nested below ou=groups.
                sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
                // Only cn is requested and no bound objects are returned; the group name is then
                // taken from the result's relative name rather than from the cn attribute.
                sc.setReturningObjFlag(false);
                String[] retAttr = new String[1];
                retAttr[0] = "cn";
                sc.setReturningAttributes(retAttr);
                NamingEnumeration enumDev = ctx.search("ou=groups",filter, sc);
                if(enumDev != null){
                    while (enumDev.hasMore()){
                         SearchResult sr = (SearchResult)enumDev.next();
                         // The name is relative to the search base. The text after the first
                         // "cn=" up to the next comma is kept, so "cn=Reviewers" gives "Reviewers"
                         // and "cn=x,ou=y" gives "x". Names without "cn=" are skipped.
                         String holdName = sr.getName();
                         int cnLoc = holdName.indexOf("cn=");
                         if(cnLoc != -1){
                           holdName = holdName.substring(cnLoc+3);
                           int commaLoc = holdName.indexOf(',');
                           if(commaLoc != -1){
                             holdName = holdName.substring(0, commaLoc);
                           }
                           log.debug("Adding group: "+ holdName);
                           groups.add(holdName);
                         }
                    }
                }
                log.debug("Returned groups: " + groups);
            }
        }catch (NamingException e){
            // Search failures are rethrown as GrantsBusinessException with only the explanation
            // text.
            throw new GrantsBusinessException("Naming exception in getUserGroups: " + e.getExplanation());
        }
        return groups;
    }

    /**
     * Escapes the characters that have a special meaning in an LDAP search filter value.
     */
    private static String escapeFilterValue(String value) {
        // For a null value the caller appends null, and StringBuffer writes that as the text
        // "null" into the filter.
        if (value == null) {
            return null;
        }
        StringBuffer escaped = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Each filter metacharacter becomes a backslash and two hex digits of its code,
            // following the LDAP filter string syntax; "a*b" becomes "a\2ab", and all other
            // characters are copied unchanged.
            switch (c) {
                case '\\': escaped.append("\\5c"); break;
                case '*':  escaped.append("\\2a"); break;
                case '(':  escaped.append("\\28"); break;
                case ')':  escaped.append("\\29"); break;
                case '\0': escaped.append("\\00"); break;
                default:   escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
       * Get a DirContext with default security settings.
       * @return DirContext
     * @throws NamingException 
       */
    public static DirContext getDirContextDefaultSecurity() throws NamingException {

      // Binds as the configured service principal; the caller owns the returned context and must
      // close it, as getUserGroups does through closeDirContext.
      Hashtable<String, String> env = new Hashtable<String, String>();
      env.put(InitialContext.INITIAL_CONTEXT_FACTORY, SystemConfiguration.getString("CTXFACTORY"));
      env.put(InitialContext.PROVIDER_URL,SystemConfiguration.getString("LDAPURL"));
      env.put(InitialContext.SECURITY_AUTHENTICATION, "simple");
      env.put(InitialContext.SECURITY_PRINCIPAL, SystemConfiguration.getString("LDAPPRINCIPAL"));
      env.put(InitialContext.SECURITY_CREDENTIALS, SystemConfiguration.getString("LDAPCREDENTIALS"));
      env.put(InitialContext.REFERRAL, "throw");
      // This property enables connection pooling in the JDK's LDAP provider, so closing the
      // context hands the connection back to the pool rather than dropping it.
      env.put("com.sun.jndi.ldap.connect.pool", "true");


      return new InitialDirContext(env);
    }

  /**
   * Accepts null and logs close failures instead of throwing, so it can run in finally blocks
   * without hiding an earlier exception.
   */
  protected static void closeDirContext(DirContext ctx) {

    try {
      if (ctx != null) {
        ctx.close();
      }
    } catch (Exception e) {
      log.error(e.getLocalizedMessage(), e);
    }
  }

}
