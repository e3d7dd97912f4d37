package gov.brivonia.server.util;

import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import gov.brivonia.business.exception.AddUserToGroupException;
import gov.brivonia.business.exception.CheckUserExistsException;
import gov.brivonia.business.exception.CheckUserInGroupException;
import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.exception.PasswordComplexityException;
import gov.brivonia.business.exception.PasswordInHistoryException;
import gov.brivonia.business.util.ExceptionGlobals;
import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.commons.util.RoleUtil;
import gov.brivonia.server.ldap.ApplicantInfo;
import gov.brivonia.server.ldap.ApplicantRegistrationLevel;
import gov.brivonia.server.ldap.GGOrgPerson;
import gov.brivonia.server.ldap.LDAPUserAttributes;
import gov.brivonia.server.security.GGUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.naming.AuthenticationException;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class LdapUtils {

    private static final Logger log = Logger.getLogger(LdapUtils.class.getName());

    private static final String OU_GROUPS = "ou=groups";
    private static final String OU_PEOPLE = "ou=people";
    private static final String UNIQUE_MEMBER = "uniquemember";
    private static String LDAP_CMAILDN = SystemConfiguration.getString("CMAILDN");
    private static String LDAP_LDAPCN = SystemConfiguration.getString("LDAPCN");
    /**
    * Default Constructor
    *
    */
    public LdapUtils() {
    }

    /**
     * Returns a DirContext connected to the default LDAP server.
     *
     * @return
     * @exception NamingException
     */
    public static DirContext getDirContextDefaultSecurity()
    throws NamingException {

        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, SystemConfiguration.getString("CTXFACTORY"));
        env.put(Context.PROVIDER_URL, SystemConfiguration.getString("LDAPURL"));
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        env.put(Context.SECURITY_PRINCIPAL,
                SystemConfiguration.getString("LDAPPRINCIPAL"));
        env.put(Context.SECURITY_CREDENTIALS,
                SystemConfiguration.getString("LDAPCREDENTIALS"));
        env.put(Context.REFERRAL, "throw");
        env.put("com.sun.jndi.ldap.connect.pool", "true");
        return new InitialDirContext(env);
    }


    public static DirContext getDirContextForModification()
    throws NamingException {

        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, SystemConfiguration.getString("CTXFACTORY"));
        env.put(Context.PROVIDER_URL, SystemConfiguration.getString("MODLDAPURL"));
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        env.put(Context.SECURITY_PRINCIPAL,
                SystemConfiguration.getString("LDAPPRINCIPAL"));
        env.put(Context.SECURITY_CREDENTIALS,
                SystemConfiguration.getString("LDAPCREDENTIALS"));
        env.put(Context.REFERRAL, "throw");
        env.put("com.sun.jndi.ldap.connect.pool", "true");
        return new InitialDirContext(env);
    }

	protected static void closeDirContext(DirContext ctx) {
		try {
			if (ctx != null) {
				ctx.close();
			}
		} catch (Exception e) {
			log.error(e.getLocalizedMessage(), e);
		}
	}

    // Escapes a value for use inside an LDAP search filter (RFC 4515)
    private static String escapeFilterValue(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\\':
                    sb.append("\\5c");
                    break;
                case '*':
                    sb.append("\\2a");
                    break;
                case '(':
                    sb.append("\\28");
                    break;
                case ')':
                    sb.append("\\29");
                    break;
                case '\u0000':
                    sb.append("\\00");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    // Returns a printable copy of the attribute table with password values masked
    private static String maskPasswords(Hashtable<String, String> table) {
        if (table == null) {
            return "null";
        }
        Hashtable<String, String> copy = new Hashtable<String, String>(table);
        for (String key : table.keySet()) {
            if (key.equalsIgnoreCase("userPassword")) {
                copy.put(key, "****");
            }
        }
        return copy.toString();
    }

    /**
     * Return true if the group name passed in already exists on the LDAP server
     *
     * @param group
     * @return true if exists, false if not
     */
    public static boolean groupExists(String group) {
        DirContext ctx = null;
        boolean found = false;
        NamingEnumeration results = null;
        try {
            ctx =  anonymousBind();

            String filter = "(cn=" + escapeFilterValue(group) + ")";

            SearchControls sc = new SearchControls();
            sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
            sc.setReturningObjFlag(false);

            results = ctx.search(OU_GROUPS, filter, sc);
            if (results != null && results.hasMore()) {
                found = true;
            }
        } catch (NamingException ne) {
        } finally {
            closeNamingEnumeration(results);
            try {
                if (ctx != null) {
                    ctx.close();
                }
            } catch (Exception e) {
            }
        }
        return found;
    }

    /**
     * Return true if the userID/password passed in valid
     *
     * @param uid
     * @param password
     * @return true if validate, false if not
     * @exception GrantsBusinessException
     */
    public static boolean isLoginValid(String uid,
                                       String password)
    throws GrantsBusinessException {

        String ctxFactory = SystemConfiguration.getString("CTXFACTORY");
        String ldapUrl = GgSystemConfig.getORCLDAPURL();
        String userCn = GgSystemConfig.getORCUSERCN();
        String tmpVal = "";


        tmpVal = SystemConfiguration.getString("CTXFACTORY");
        if (tmpVal != null && !tmpVal.trim().equals("")) {
            ctxFactory = tmpVal;
        }

        if (password == null || password.length() == 0) {
            return false;
        }
        DirContext ctx = null;
        try {
            Hashtable env = new Hashtable();
            env.put(Context.INITIAL_CONTEXT_FACTORY, ctxFactory);
            env.put(Context.PROVIDER_URL, ldapUrl);
            env.put(Context.REFERRAL, "throw");
            env.put(Context.SECURITY_AUTHENTICATION, "simple");

            // Bind as the user being validated
            String principal = "uid=" + uid + "," + userCn;
            env.put(Context.SECURITY_PRINCIPAL, principal);
            env.put(Context.SECURITY_CREDENTIALS, password);
            ctx = new InitialDirContext(env);

            return true;
        } catch (AuthenticationException ae) {
            if (log.isDebugEnabled()) {
                log.debug("Invalid user/password for user : " + uid);
            }
            return false;
        } catch (NamingException ne) {
            throw new GrantsBusinessException(ExceptionGlobals.NAMING_EXCEPTION, ne.getExplanation());
        } catch (Exception e) {
            throw new GrantsBusinessException(ExceptionGlobals.LDAP_CONNECTION_ERROR, e.getLocalizedMessage());
        } finally {
            try {
                if (ctx != null) {
                    ctx.close();
                }
            } catch (Exception e) {
            }
        }
    }
    /**
     * Same check as isLoginValid for the InFlowSuite-based callers, which pass the sign-in name
     * without the ORC- prefix the directory entry carries (as webservice.auth.User adds it): an
     * empty password (which would bind anonymously) or a refused password gives false, any other
     * directory failure a ProcessingException.
     */
    public static boolean isOrcLoginValid(String uid, String password) throws ProcessingException {
        if (password == null || password.length() == 0) {
            return false;
        }
        try {
            return isLoginValid(GgSystemConfig.getORCUSERPREFIX() + uid, password);
        } catch (GrantsBusinessException e) {
            throw new ProcessingException(ErrorType.NAMINGEXCEPTION, e.getMessage());
        }
    }

    /**
     * @param uid
     * @return
     */
    public static GGUser getGGUser(String uid) {
        log.debug("Lookup information for " + uid);

        StringBuilder filter = new StringBuilder("(uid=" + escapeFilterValue(uid) + ")");
        List<GGUser> userList = getGGUserList(filter.toString(), null);
        if(userList.size() != 0) {
            return userList.get(0);
        }
        return null;
    }

    /**
     * @param filter
     * @return
     */
    public static List<GGUser> getGGUserList(String filter, DirContext ctx) {
        NamingEnumeration searchAnswer = null;
        List<GGUser> userList = new ArrayList<GGUser>();
        try {
        	if(ctx == null)
        	ctx = getDirContextDefaultSecurity();

        	SearchControls sc = new SearchControls();
        	sc.setReturningAttributes(LDAPUserAttributes.allLDAPAttrListUpperCase().toArray(new String[0]));
        	sc.setSearchScope(SearchControls.ONELEVEL_SCOPE);
        	sc.setReturningObjFlag(false);

        	searchAnswer = ctx.search(OU_PEOPLE, filter.toString(), sc);

        	while (searchAnswer.hasMore()) {
        		SearchResult sr = (SearchResult)searchAnswer.next();

        		Attributes srAttribs = sr.getAttributes();

        		GGUser user = new GGUser();
        		List<String> seeAlsoList = new ArrayList<String>();
                NamingEnumeration srEnum = srAttribs.getAll();
                while (srEnum.hasMore()) {
                    Attribute attr = (Attribute)srEnum.next();
                    String attrId = attr.getID();
                    if (LDAPUserAttributes.allLDAPAttrListUpperCase().contains(attrId.toUpperCase())) {
                        NamingEnumeration attrEnum = attr.getAll();
                        // pwdFailureTime reads every value; other attributes use only the first value
                        while (attrEnum.hasMore()) {
                            String value = attrEnum.next().toString();
                            if(attrId.equalsIgnoreCase("uid"))
                                user.setUid(value);
                            else if(attrId.equalsIgnoreCase("cn"))
                                user.setCommonName(value);
                            else if(attrId.equalsIgnoreCase("mail"))
                                user.setEmail(value);
                            else if(attrId.equalsIgnoreCase("givenName"))
                                user.setGivenName(value);
                            else if(attrId.equalsIgnoreCase("sn"))
                                user.setSurName(value);
                            else if(attrId.equalsIgnoreCase("telephoneNumber"))
                                user.setTelephoneNumber(value);
                            else if (attrId.equalsIgnoreCase("title"))
                                user.setTitle(value);

                            if(attrId.equalsIgnoreCase("duns"))
                                user.setDuns(value);
                            if(attrId.equalsIgnoreCase("middlename"))
                                user.setMiddleName(value);
                            if(attrId.equalsIgnoreCase("dob"))
                                user.setDob(value);
                            if(attrId.equalsIgnoreCase("securityanswer"))
                                user.setSecretAnswer(value);
                            if(attrId.equalsIgnoreCase("securityquestion"))
                                user.setSecretQuestion(value);
                            if(attrId.equalsIgnoreCase("street"))
                                user.setStreet(value);
                            if(attrId.equalsIgnoreCase("postalAddress"))
                                user.setAddress(value);
                            if(attrId.equalsIgnoreCase("c"))
                                user.setCountry(value);
                            if(attrId.equalsIgnoreCase("postalCode"))
                                user.setPostalCode(value);
                            if(attrId.equalsIgnoreCase("st"))
                                user.setState(value);
                            if(attrId.equalsIgnoreCase("seealso"))
                                seeAlsoList.add(value);

                            if(attrId.equalsIgnoreCase("pwdChangedTime"))
                                user.setPwdChangedTime(value);

                            if(attrId.equalsIgnoreCase("pwdAccountLockedTime"))
                                user.setPwdAccountLockedTime(value);

                            if(attrId.equalsIgnoreCase("pwdFailureTime")) {
                                user.setPwdFailureTime(value);
                                continue;
                            }

                            if(attrId.equalsIgnoreCase("legacyuser"))
                                user.setLegacyUser(value);

                            if(attrId.equalsIgnoreCase("active") && StringUtils.isNotBlank(value))
                                user.setActiveUser(new Boolean(value));

                            if(attrId.equalsIgnoreCase("ebizpoc") && StringUtils.isNotBlank(value))
                                user.setEbizPoc(value);

                            if(attrId.equalsIgnoreCase("validatempin") && StringUtils.isNotBlank(value))
                                user.setValidateMPIN(value);

                            if(attrId.equalsIgnoreCase("pwdLastAuthTime") && StringUtils.isNotBlank(value))
                                user.setLastAuthTime(value);

                            if(attrId.equalsIgnoreCase("expirationdate") && StringUtils.isNotBlank(value))
                                user.setExpirationDate(value);

                            if(attrId.equalsIgnoreCase("emailPreference") && StringUtils.isNotBlank(value))
                                user.setEmailPreference(value);


                            break;
                        }
                        closeNamingEnumeration(attrEnum);
                    }
                }
                closeNamingEnumeration(srEnum);
                user.setSeeAlsoList(seeAlsoList);
                userList.add(user);
            }
        } catch (Exception ne) {
            log.error("Error encountered while getting information for GGusers : ", ne);
        } finally {
            try {
                closeNamingEnumeration(searchAnswer);
                if(ctx != null)
                    ctx.close();
            } catch (Exception e) {}
        }
        return userList;
    }

    public static ApplicantInfo[] getUsersInfoForDuns(String duns) throws NamingException {
        final int LIMIT = 10;
        List<ApplicantInfo> list = new ArrayList<ApplicantInfo>();
        DirContext ctx = null;
        try {
        	List<String> userList = getUsersForDuns(duns);
        	log.info("Users retrived from LDAP:"+userList.size());
        	String[] users = userList.toArray(new String[userList.size()]);
            if(users.length == 0)
                return new ApplicantInfo[0];
            String UID = "(uid=";
            if(log.isDebugEnabled())
                log.debug(users.length + " users found for DUNS : " + duns);

            ctx = getDirContextForModification();
            StringBuffer filter = new StringBuffer("(|");
            int j =0;
            log.info("About to get each user infor from LDAP") ;
            for(int i=0; i < users.length; i++) {
                filter.append(UID).append(users[i]).append(")");
                // search in batches of LIMIT uids
                if(j++ == LIMIT - 1 || i == users.length -1 ) {
                    filter.append(")");
                    List<ApplicantInfo> tmpList = getUsersInfo(ctx, filter.toString(), duns);
                    list.addAll(tmpList);
                    j = 0;
                    filter = new StringBuffer("(|");
                }
            }
            return list.toArray(new ApplicantInfo[list.size()]);
        } catch (GrantsBusinessException pex) {
        	pex.printStackTrace();
        	NamingException ne = new NamingException(pex.getMessage());
        	ne.setRootCause(pex);
        	throw ne;
		}
        finally {
            try {
                if(ctx != null)
                    ctx.close();
            } catch (Exception e) {
            }
        }
    }



    public ApplicantInfo[] getUsersForDunsReport(String duns) throws GrantsBusinessException {
        return getUsersForDunsReport(duns, null);
    }

    public ApplicantInfo[] getUsersForDunsReport(String duns, String strFilter) throws GrantsBusinessException {
        final byte AOR = 7;
        final byte REGISTERED = 3;
        DirContext ctx = null;
        NamingEnumeration results = null;
        NamingEnumeration srEnum = null;
        NamingEnumeration attrEnum = null;
        ArrayList<ApplicantInfo> listPerson = new ArrayList<ApplicantInfo>();
        long startTime = System.currentTimeMillis() ;
        log.info("Duns System Start Time :"+startTime);

        log.info("DUNA is :"+duns+" Filter String :"+strFilter);
        try {
            ctx = getDirContextForModification();
            if (ctx == null) {
                log.warn("Got a null Context when calling getDirContext() in the isThisAPerson(String) method");
                return null;
            }
            String dunsFilter = "(duns=" + escapeFilterValue(duns) + ")";
            if( strFilter != null)
                dunsFilter = "(&" + dunsFilter + strFilter + ")";
            log.info("Get DUNS Report filter::"+dunsFilter);
            SearchControls sc = new SearchControls();
            sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
            sc.setReturningObjFlag(false);
            String[] retAttr={"uid","sn","givenName","mail","telephoneNumber", "isMemberOf"};
            sc.setReturningAttributes(retAttr);
            results = ctx.search("ou=People", dunsFilter.toString(), sc);
            log.info("Search users for duns time :"+(System.currentTimeMillis() - startTime));
            ApplicantInfo person = null;
            int status = 1;
            for (NamingEnumeration searchAnswer = results; searchAnswer.hasMore();){
                SearchResult sr = (SearchResult)searchAnswer.next();

                Attributes srAttribs = sr.getAttributes();
                srEnum = srAttribs.getAll();
                person = new ApplicantInfo();
                status = 1;

                while (srEnum.hasMore()){
                    Attribute attr = (Attribute)srEnum.next();
                    String attrId = attr.getID();
                    for (attrEnum = attr.getAll(); attrEnum.hasMore(); ) {
                        String value = attrEnum.next().toString();
                        if(attrId.equalsIgnoreCase("uid")) {
                            person.setUid(value);
                        } else if(attrId.equalsIgnoreCase("cn")) {
                            person.setCommonName(value);
                        } else if(attrId.equalsIgnoreCase("mail")) {
                            person.setEmail(value);
                        } else if(attrId.equalsIgnoreCase("givenName")) {
                            person.setGivenName(value);
                        } else if(attrId.equalsIgnoreCase("sn")) {
                            person.setSurName(value);
                        } else if(attrId.equalsIgnoreCase("telephoneNumber")) {
                            person.setTelephoneNumber(value);
                        } else if(attrId.equalsIgnoreCase("title")) {
                            person.setTitle(value);
                        } else if(attrId.equalsIgnoreCase("isMemberOf")) {
                            String commonName = "";
                            if (value.indexOf("cn=") >= 0) {
                                commonName = value.substring(value.indexOf("cn=")+3, value.indexOf(","));
                            }
                            if(commonName.equalsIgnoreCase("Applicant")) {
                                status = status | 2;
                            } else if(commonName.equalsIgnoreCase("AuthorizedApplicant")) {
                                status = status | 4;
                            }
                        }
                    }
                }
                ApplicantRegistrationLevel level = ApplicantRegistrationLevel.UNKNOWN;
                switch(status) {
                    case 3:
                        level = ApplicantRegistrationLevel.REGISTERED;
                        break;
                    case 7:
                        level = ApplicantRegistrationLevel.AOR;
                        break;
                    default:
                        level = ApplicantRegistrationLevel.UNKNOWN;
                }
                person.setRegistrationLevel(level);
                listPerson.add(person);
            }
        } catch (NamingException ne) {
            log.warn("NamingException", ne);
            throw new GrantsBusinessException(
                ExceptionGlobals.NAMING_EXCEPTION, ne.getExplanation());
        } catch (ClassCastException cce) {
            log.warn("ClassCastException", cce);
            throw new GrantsBusinessException(
                ExceptionGlobals.VISUAL_AGE_BUG, "LDAP: lookupPerson: Class Cast Exception");
        } catch (Exception e) {
            log.warn("Exception", e);
            throw new GrantsBusinessException(
                ExceptionGlobals.LDAP_CONNECTION_ERROR, "");
        } finally {
            closeNamingEnumeration(results);
            closeNamingEnumeration(srEnum);
            closeNamingEnumeration(attrEnum);
            if (ctx != null) {
                try {
                    ctx.close();
                } catch (Exception e) {
                }
            }
            log.debug("isLoginValid(String,String) - Exit");
        }
        log.info("No of users fro the given DUNS :"+ listPerson.size());
        long endTime = System.currentTimeMillis() ;
        log.info("System End Time :"+endTime+" Elapsed Time:"+(endTime - startTime)+"");
        return listPerson.toArray(new ApplicantInfo[listPerson.size()]);
    }

    public List<ApplicantInfo> getUsersForAgency(String filter) throws GrantsBusinessException {
        DirContext ctx = null;
        NamingEnumeration results = null;
        NamingEnumeration srEnum = null;
        NamingEnumeration attrEnum = null;
        ArrayList<ApplicantInfo> listPerson = new ArrayList<ApplicantInfo>();
        long startTime = System.currentTimeMillis() ;
        try {
            ctx = anonymousBind();
            if (ctx == null) {
                log.warn("Got a null Context when calling getDirContext() in the isThisAPerson(String) method");
                return null;
            }
            log.info("Get Agency user Filter::" + filter);
            SearchControls sc = new SearchControls();
            sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
            sc.setReturningObjFlag(false);
            String[] retAttr={"uid","sn","givenName","mail","telephoneNumber"};
            sc.setReturningAttributes(retAttr);
            results = ctx.search("", filter, sc);
            log.info("Search users for duns time :"+(System.currentTimeMillis() - startTime));
            ApplicantInfo person = null;
            int status = 1;
            for (NamingEnumeration searchAnswer = results; searchAnswer.hasMore();){
                SearchResult sr = (SearchResult)searchAnswer.next();
                Attributes srAttribs = sr.getAttributes();
                srEnum = srAttribs.getAll();
                person = new ApplicantInfo();
                status = 1;
                while (srEnum.hasMore()){
                    Attribute attr = (Attribute)srEnum.next();
                    String attrId = attr.getID();
                    for (attrEnum = attr.getAll(); attrEnum.hasMore(); ) {
                        String value = attrEnum.next().toString();
                        if(attrId.equalsIgnoreCase("uid")) {
                            person.setUid(value);
                        } else if(attrId.equalsIgnoreCase("cn")) {
                            person.setCommonName(value);
                        } else if(attrId.equalsIgnoreCase("mail")) {
                            person.setEmail(value);
                        } else if(attrId.equalsIgnoreCase("givenName")) {
                            person.setGivenName(value);
                        } else if(attrId.equalsIgnoreCase("sn")) {
                            person.setSurName(value);
                        } else if(attrId.equalsIgnoreCase("telephoneNumber")) {
                            person.setTelephoneNumber(value);
                        }
                    }
                }
                listPerson.add(person);
            }
        } catch (NamingException ne) {
            log.warn("Caught NamingException in isLoginValid throwing ProcessingException with ErrorType.NAMINGEXCEPTION", ne);
            throw new GrantsBusinessException(
                ExceptionGlobals.NAMING_EXCEPTION, ne.getExplanation());
        } catch (ClassCastException cce) {
            log.warn("Caught ClassCastException in isLoginValid throwing ProcessingException with ErrorType.VISUALAGEBUG", cce);
            throw new GrantsBusinessException(
                ExceptionGlobals.VISUAL_AGE_BUG, "LDAP: lookupPerson: Class Cast Exception");
        } catch (Exception e) {
            log.warn("Caught Exception in isLoginValid throwing ProcessingException with ErrorType.LDAPCONNECTIONERROR", e);
            throw new GrantsBusinessException(
                ExceptionGlobals.LDAP_CONNECTION_ERROR, "");
        } finally {
            closeNamingEnumeration(results);
            closeNamingEnumeration(srEnum);
            closeNamingEnumeration(attrEnum);
            if (ctx != null) {
                try {
                    ctx.close();
                } catch (Exception e) {
                }
            }
            log.debug("isLoginValid(String,String) - Exit");
        }
        log.info("No of users fro the given DUNS :"+ listPerson.size());
        long endTime = System.currentTimeMillis() ;
        log.info("System End Time :"+endTime+" Elapsed Time:"+(endTime - startTime)+"");
        return listPerson;
    }

    public List<ApplicantInfo> getUsersForGroup(String group, String filterString) throws GrantsBusinessException {
        DirContext ctx = null;
        NamingEnumeration results = null;
        NamingEnumeration srEnum = null;
        NamingEnumeration attrEnum = null;
        ArrayList<ApplicantInfo> listPerson = new ArrayList<ApplicantInfo>();
        long startTime = System.currentTimeMillis() ;
        String filter = "";
        try {
            ctx = anonymousBind();
            String[]  userList = getGroupMembers(ctx, group);
            if (ctx == null) {
                log.warn("Got a null Context when calling getDirContext() in the isThisAPerson(String) method");
                return null;
            }
            SearchControls sc = new SearchControls();
            sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
            sc.setReturningObjFlag(false);
            String[] retAttr={"uid","sn","givenName","mail","telephoneNumber", "isMemberOf", "active"};
            sc.setReturningAttributes(retAttr);


            // generate filter based on search base and filters if any
            for(int i= 0; i<userList.length; i++) {
                String userId = userList[i];
                if( userId != null )
                    filter = "uid=" + userId ;
                if(StringUtils.isBlank(filterString))
                    filter = "(" + filter + ")" ;
                else
                    filter = "(&(" + filter + ")(" + filterString + "))";

                results = ctx.search("ou=People", filter, sc);
                ApplicantInfo person = null;
                int status = 1;
                for (NamingEnumeration searchAnswer = results; searchAnswer.hasMore();){
                    SearchResult sr = (SearchResult)searchAnswer.next();
                    Attributes srAttribs = sr.getAttributes();
                    srEnum = srAttribs.getAll();
                    person = new ApplicantInfo();
                    status = 1;
                    person.setStatus("ACTIVE");
                    while (srEnum.hasMore()){
                        Attribute attr = (Attribute)srEnum.next();
                        String attrId = attr.getID();
                        for (attrEnum = attr.getAll(); attrEnum.hasMore(); ) {
                            String value = attrEnum.next().toString();
                            if(attrId.equalsIgnoreCase("uid")) {
                                person.setUid(value);
                            } else if(attrId.equalsIgnoreCase("cn")) {
                                person.setCommonName(value);
                            } else if(attrId.equalsIgnoreCase("mail")) {
                                person.setEmail(value);
                            } else if(attrId.equalsIgnoreCase("givenName")) {
                                person.setGivenName(value);
                            } else if(attrId.equalsIgnoreCase("sn")) {
                                person.setSurName(value);
                            } else if(attrId.equalsIgnoreCase("telephoneNumber")) {
                                person.setTelephoneNumber(value);
                            } else if(attrId.equalsIgnoreCase("active")) {
                                if( value != null && value.equalsIgnoreCase("true")) {
                                    person.setStatus("ACTIVE");
								} else {
                                    person.setStatus("INACTIVE");
								}

                            }
                        }
                    }
                    listPerson.add(person);
                }
			}
        } catch (NamingException ne) {
            log.warn("Caught NamingException in isLoginValid throwing ProcessingException with ErrorType.NAMINGEXCEPTION", ne);
            throw new GrantsBusinessException(
                ExceptionGlobals.NAMING_EXCEPTION, ne.getExplanation());
        } catch (ClassCastException cce) {
            log.warn("Caught ClassCastException in isLoginValid throwing ProcessingException with ErrorType.VISUALAGEBUG", cce);
            throw new GrantsBusinessException(
                ExceptionGlobals.VISUAL_AGE_BUG, "LDAP: lookupPerson: Class Cast Exception");
        } catch (Exception e) {
            log.warn("Caught Exception in isLoginValid throwing ProcessingException with ErrorType.LDAPCONNECTIONERROR", e);
            throw new GrantsBusinessException(
                ExceptionGlobals.LDAP_CONNECTION_ERROR, "");
        } finally {
            closeNamingEnumeration(results);
            closeNamingEnumeration(srEnum);
            closeNamingEnumeration(attrEnum);
            if (ctx != null) {
                try {
                    ctx.close();
                } catch (Exception e) {
                }
            }
            log.debug("isLoginValid(String,String) - Exit");
        }
        log.info("No of users fro the given DUNS :"+ listPerson.size());
        long endTime = System.currentTimeMillis() ;
        log.info("System End Time :"+endTime+" Elapsed Time:"+(endTime - startTime)+"");
        return listPerson;
    }

    ////////////////////////////////////////
    //remove a group from the ldapserver
    public static boolean removeGroup(String GroupList)
    throws GrantsBusinessException {
        log.debug("removeGroup(String) - Enter");
        Vector allUsers = new Vector();
        String[] groups = {GroupList};
        allUsers = getAllMembersFromGroups(groups);
        for (int i = 0; i < allUsers.size(); i++) {
            removeUser( (String) allUsers.get(i));
        }

        String entryDN = "cn=" + GroupList + "," + "ou=Groups";
        DirContext ctx = null;
        try {
            ctx = getDirContextForModification();
            if (ctx != null) {
                log.debug("REMOVING THE GROUP " + GroupList + " FROM THE LDAP");
                ctx.destroySubcontext(entryDN);
                log.debug("removeGroup(String) - Exit");
                return true;
            }
            else
                return false;

        } catch (NamingException ne) {
          throw new GrantsBusinessException(
              ExceptionGlobals.NAMING_EXCEPTION,
              "Ldaputils.removeGroup Failed: " + ne.getExplanation());
        } finally {
            if (ctx != null)
				closeDirContext(ctx);
        }
    }

    ////////////////////////////////////////
    ////////////////////////////////////////
    /**
     * getAllMembersFromGroups
     *
     * @param groups String[]
     * @return Vector
     */
    // complete each role's user listing in  one vector
	public static Vector<String> getAllMembersFromGroups(String[] groups) {
        log.debug("getAllMembersFromGroups(String[]) - Enter");
        Vector<String> currentList = new Vector<String>();
        String[] members;
        if (groups.length > 0) {
            members = getGroupMembers(groups[0]);
            if (members != null) {
                for (int i = 0; i < members.length; i++) {
                    currentList.add(members[i]);
                    System.out.println("Group :" + members[i]);
                }
            }
        }
        for (int i = 1; i < groups.length; i++) {
            members = getGroupMembers(groups[i]);
            if (members != null) {
                for (int j = 0; j < members.length; j++) {
                    if (!currentList.contains(members[j])) {
                        currentList.add(members[j]);
                        System.out.println("Group :" + members[j]);
                    }
                }
            }
        }
        log.debug("getAllMembersFromGroups(String[]) - Exit");
        return currentList;
    }

    //remove a user from the ldap server
    public static boolean removeUser(String uid)
    throws GrantsBusinessException {
        log.debug("Request to remove user:"+uid);
        String entryDN = "uid=" + uid + LDAP_CMAILDN;

        DirContext ctx = null;
        try {
            ctx = getDirContextForModification();
            if (ctx != null) {
                String[] groups = getUserGroups(uid);
                for(int i=0; i<groups.length; i++) {
                    log.debug("Removing user:"+uid);
                    removeUserFromGroup(groups[i],uid);
                }
                ctx.destroySubcontext(entryDN);
                log.info(uid+" removed");
                return true;
            }
            else {
                log.warn("getDirContextDefaultSecurity() returned null");
                return false;
            }
        } catch (NamingException ne) {
            throw new GrantsBusinessException(
                ExceptionGlobals.NAMING_EXCEPTION,
                "Ldaputils.removeUser Failed: " + ne.getExplanation());
        } finally {
            closeDirContext(ctx);
        }
    }

    public static boolean deactivateUser(String uid) throws GrantsBusinessException {
        log.debug("executing deactivateUser:" + uid);
        String entryDN = "uid=" + uid + LDAP_CMAILDN;
        final int PRIMARY_USER = 3;
        final int POC_USER = 2;
        DirContext ctx = null;
        GGUser ggUser = null;
        try {
            ctx = getDirContextForModification();
            if (ctx != null) {
                ggUser = getGGUser(uid);
                if (ggUser == null) {
                    log.warn("No user found for " + uid);
                    return false;
                }
                Attributes attributes = new BasicAttributes();
                attributes.put(new BasicAttribute("active","false"));
                if(ggUser.getUserType() == POC_USER)
                    attributes.put(new BasicAttribute("ebizpoc", "NO"));

                ctx.modifyAttributes(entryDN, DirContext.REPLACE_ATTRIBUTE, attributes);
                log.info(uid + " user set as inactive"+uid);

                if(ggUser.getUserType() != PRIMARY_USER && ggUser.getUserType() != POC_USER)
                    return true;


                String[] groups = getUserGroups(uid);
                for (int i = 0; i < groups.length; i++) {
                    String groupName = groups[i];
                    log.debug("removing user "+uid+ " from group :"+groupName);
                    if(RoleUtil.isRole(groupName) && !(groupName.equals("AgencyUser") || groupName.equals("Applicant")))
                        removeUserFromGroup(groups[i], uid);
                }
                return true;
            } else {
                log.warn("getDirContextDefaultSecurity() returned null");
                return false;
            }

        } catch (NamingException ne) {
            throw new GrantsBusinessException(
                    ExceptionGlobals.NAMING_EXCEPTION,
                "Ldaputils.removeUser Failed: " + ne.getExplanation());
        } finally {
            closeDirContext(ctx);
        }
    }

    public static boolean deactivateInactiveUser(String uid) throws GrantsBusinessException {
        log.debug("Request to inactive user:"+uid);
        String entryDN = "uid=" + uid + LDAP_CMAILDN;

        final int POC_USER = 2;
        DirContext ctx = null;
        GGUser ggUser = null;
        try {
            ctx = getDirContextForModification();
            if (ctx != null) {
                ggUser = getGGUser(uid);
                Attributes attributes = new BasicAttributes();
                attributes.put(new BasicAttribute("active", "false"));
                if (ggUser.getUserType() == POC_USER)
                    attributes.put(new BasicAttribute("ebizpoc", "NO"));
                ctx.modifyAttributes(entryDN, DirContext.REPLACE_ATTRIBUTE,
                        attributes);
                log.info(uid + " user set as inactive"+uid);
                return true;
            } else {
                log.warn("getDirContextDefaultSecurity() returned null");
                return false;
            }

        } catch (NamingException ne) {
            throw new GrantsBusinessException(
                    ExceptionGlobals.NAMING_EXCEPTION,
                "Ldaputils.removeUser Failed: " + ne.getExplanation());
        } finally {
            closeDirContext(ctx);
        }
    }

    public static boolean reactivateUser(String uid) throws GrantsBusinessException {
        log.debug("Request to reactivate user:"+uid);
        String entryDN = "uid=" + uid + LDAP_CMAILDN;
        DirContext ctx = null;
        try {
            ctx = getDirContextForModification();
            if (ctx != null) {
                Attributes attributes = new BasicAttributes();
                attributes.put(new BasicAttribute("active","true"));
                ctx.modifyAttributes(entryDN, DirContext.REPLACE_ATTRIBUTE,
                        attributes);
                log.info(uid + " user set as reactivating.."+uid);
                return true;
            } else {
                log.warn("getDirContextDefaultSecurity() returned null");
                return false;
            }
        } catch (NamingException ne) {
            throw new GrantsBusinessException(
                    ExceptionGlobals.NAMING_EXCEPTION,
                "Ldaputils.removeUser Failed: " + ne.getExplanation());
        }
        finally
        {
            closeDirContext(ctx);
        }
    }

    public static boolean removeUserFromGroup(String group, String uid)
            throws GrantsBusinessException {
        log.debug("removeUserFromGroup(String,String) - Enter");

        if (uid == null)
            return false;
        if (uid.length() == 0)
            return false;

        DirContext ctx = null;
        try {
            ctx = getDirContextForModification();
            if (ctx != null) {

                CompositeName cn = new CompositeName();
                ModificationItem[] mod = new ModificationItem[1];
                mod[0] = new ModificationItem(DirContext.REMOVE_ATTRIBUTE,
                            new BasicAttribute(UNIQUE_MEMBER,
                                "uid=" + uid + LDAP_CMAILDN + ", " + LDAP_LDAPCN));
                ctx.modifyAttributes(cn.add("cn=" + group + ",ou=Groups"), mod);
                log.debug("removeUserFromGroup(String,String) - Exit");
                return true;
            }
            log.warn(
                "Got a null Context when calling getDirContextDefaultSecurity() in the removeUserFromGroup(String,String) method");
            return false;
        } catch (NamingException ne) {
            throw new GrantsBusinessException(ExceptionGlobals.NAMING_EXCEPTION,
                        "Error in LdapUtils.removeUserFromGroup: " + ne.getExplanation());
        } finally {
            if (ctx != null) {
                closeDirContext(ctx);
            }
        }
    }


    private static ApplicantRegistrationLevel getApplRegLevel(DirContext ctx, String uid, String dunsGroup) throws NamingException {
        ApplicantRegistrationLevel level= ApplicantRegistrationLevel.UNKNOWN;

        final byte AOR = 7;
        final byte REGISTERED = 3;

        SearchControls cons = new SearchControls();
        cons.setSearchScope(SearchControls.SUBTREE_SCOPE);
        int status = 1;
        try {

            StringBuffer filterBuffer = new StringBuffer();
            filterBuffer.append("(" + UNIQUE_MEMBER + "=uid=");
            filterBuffer.append(uid);
            filterBuffer.append(",");
            filterBuffer.append("ou=people,");
            filterBuffer.append(SystemConfiguration.getString("LDAPCN"));
            filterBuffer.append(")");

            String filter = filterBuffer.toString();

            SearchControls sc = new SearchControls();
            sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
            sc.setReturningObjFlag(false);

            String[] retAttr={"cn"};
            sc.setReturningAttributes(retAttr);

            NamingEnumeration searchResultsEnum = ctx.search(OU_GROUPS, filter, sc);
            while (searchResultsEnum.hasMore()) {
                SearchResult searchEntryEnum = (SearchResult) searchResultsEnum.next();
                Attributes attributes = searchEntryEnum.getAttributes();
                NamingEnumeration attrEnum = attributes.getAll();
                while (attrEnum.hasMore()) {
                    Attribute attr = (Attribute) attrEnum.next();
                    String attrId = attr.getID();
                    if (attrId.equalsIgnoreCase("cn")) {
                        NamingEnumeration valueAttrEnum = attributes.getAll();
                        while (valueAttrEnum.hasMore()) {
                            Attribute valueAttribute = (Attribute) valueAttrEnum.next();
                            String commonName = valueAttribute.get().toString();
                            if( commonName.equalsIgnoreCase(dunsGroup) ) {
                                status = status | 1;
                            } else if( commonName.equalsIgnoreCase("Applicant") ) {
                                status = status | 2;
                            } else if( commonName.equalsIgnoreCase(GgSystemConfig.getAUTHORIZEDAPPLICANT())) {
                                status = status | 4;
                            }
                        }
                        closeNamingEnumeration(valueAttrEnum);
                    }
                }
                closeNamingEnumeration(attrEnum);
            }
            closeNamingEnumeration(searchResultsEnum);
        } catch (NamingException ne) {
            throw ne;
        }
        switch(status) {
            case REGISTERED :
                level = ApplicantRegistrationLevel.REGISTERED;
                break;
            case AOR:
                level = ApplicantRegistrationLevel.AOR;
                break;
            default :
                level = ApplicantRegistrationLevel.UNKNOWN;
        }

        return level;
    }

    public static List<ApplicantInfo> getUsersInfo(DirContext ctx, String filter, String dunsGroup) throws NamingException {
        ArrayList<ApplicantInfo> list = new ArrayList<ApplicantInfo>();
        SearchControls cons = new SearchControls();
        cons.setSearchScope(SearchControls.SUBTREE_SCOPE);
        String[] retAttr={"*"};
        cons.setReturningAttributes(retAttr);

        NamingEnumeration searchAnswer = ctx.search(OU_PEOPLE, filter.toString(), cons);
        ApplicantInfo person = null;
        while (searchAnswer.hasMore()) {
            SearchResult sr = (SearchResult)searchAnswer.next();

            Attributes srAttribs = sr.getAttributes();
            person = new ApplicantInfo();
            NamingEnumeration srEnum = srAttribs.getAll();
            while (srEnum.hasMore()) {
                Attribute attr = (Attribute)srEnum.next();


                String attrId = attr.getID();
                if (LDAPUserAttributes.userInfoLDAPAttrListUpperCase().contains(attrId.toUpperCase())) {
                    NamingEnumeration attrEnum= attr.getAll();
                    if (attrEnum.hasMore()) {
                        String value = attrEnum.next().toString();

                        if(attrId.equalsIgnoreCase("uid")) {
                            person.setUid(value);
                        } else if(attrId.equalsIgnoreCase("cn")) {
                             person.setCommonName(value);
                        } else if(attrId.equalsIgnoreCase("mail")) {
                            person.setEmail(value);
                        } else if(attrId.equalsIgnoreCase("givenName")) {
                            person.setGivenName(value);
                        } else if(attrId.equalsIgnoreCase("sn")) {
                            person.setSurName(value);
                        } else if(attrId.equalsIgnoreCase("telephoneNumber")) {
                            person.setTelephoneNumber(value);
                        } else if (attrId.equalsIgnoreCase("title")) {
                            person.setTitle(value);
                        }
                   }
                   closeNamingEnumeration(attrEnum);
                }
            }
            closeNamingEnumeration(srEnum);
            person.setRegistrationLevel(getApplRegLevel(ctx, person.getUid(), dunsGroup));
            list.add(person);
        }
        closeNamingEnumeration(searchAnswer);
        return list;
    }

    public String[] getUniqueMembers(String group) throws NamingException {
        ArrayList<String> list = new ArrayList<String>();
        DirContext ctx = null;
        NamingEnumeration enumDev = null;
        try {
            ctx = anonymousBind();
            String filter = "cn=" + group;

            SearchControls sc = new SearchControls();
            sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
            sc.setReturningObjFlag(false);
            String[] retAttr = {UNIQUE_MEMBER};
            sc.setReturningAttributes(retAttr);

            enumDev = ctx.search(OU_GROUPS, filter, sc);
            while (enumDev.hasMore()) {
                SearchResult sr = (SearchResult) enumDev.next();
                Attributes attributes = sr.getAttributes();
                NamingEnumeration ne = attributes.getAll();
                while (ne.hasMore()) {
                    Attribute attr = (Attribute) ne.next();
                    String attrID = attr.getID();
                    NamingEnumeration values = attr.getAll();
                    if (attrID.equalsIgnoreCase(UNIQUE_MEMBER)) {
                        while (values.hasMore()) {
                            String dnUser = (String) values.nextElement();
                            dnUser = dnUser.substring(4);
                            dnUser = dnUser.substring(0, dnUser.indexOf("ou="));

                            int index = dnUser.trim().indexOf(",");
                            if (index >= 0) {
                                list.add(dnUser.substring(0, index).trim());
                            } else {
                                log.info("Unable retrive user because of user name is not valid.");
                            }
                        }
                    }
                    closeNamingEnumeration(values);
                }
                closeNamingEnumeration(ne);
            }
            return list.toArray(new String[list.size()]);
        }
        finally {
            closeNamingEnumeration(enumDev);
            try { if (ctx != null) { ctx.close(); } } catch (Exception e) {}
        }
    }

	public static boolean isValidIFSUser(String uid) throws GrantsBusinessException {
        final String peopleBranch = "ou=People";

        String rootUrl = SystemConfiguration.getString("LDAPURL");
        return userExists(uid, rootUrl, peopleBranch);
    }

	public static boolean isValidIFSUser(DirContext ctx, String uid) throws CheckUserExistsException {
		try {
			String peopleBranch = "ou=People";
			return userExists(ctx, uid, peopleBranch);
		}
		catch (GrantsBusinessException e) {
			throw new CheckUserExistsException(ExceptionGlobals.NAMING_EXCEPTION,
					"Failed in Ldaputils.userExists for user " + uid + ": " + e.getMessage());
		}
	}

    public static boolean emailExists(String email) {
        return isValidUserEmail(email);
    }

    public static boolean isValidUserEmail(String email) {
        final String peopleBranch = "ou=People";

        String rootUrl = SystemConfiguration.getString("LDAPURL");

        boolean found = false;
        DirContext ctx = null;

        log.debug("Checking to if email exists in the directory : " + email);
        try {
            ctx = anonymousBind(rootUrl);
            String filter = "(mail=" + escapeFilterValue(email) + ")";

            log.info("Searching to see if email exists");
            log.debug("Searching "+rootUrl+"\n\tPeople branch : "+peopleBranch+"\n\tfilter : "+filter);

            SearchControls sc = new SearchControls();
            sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
            sc.setReturningObjFlag(false);

            NamingEnumeration results = ctx.search(peopleBranch, filter, sc);
            if (results != null && results.hasMore()) {
               found = true;
            }
            closeNamingEnumeration(results);
        }
        catch (NamingException ne) {
            log.error(ne);
        }
        finally {
            try {
                ctx.close();
            } catch (Exception e) {
            }
        }
        return found;
    }

    public static boolean isValidORCUser(String uid) throws GrantsBusinessException {
        final String peopleBranch = SystemConfiguration.getString("ORCUSERS");

        return userExists(uid, GgSystemConfig.getORCLDAPURL(), peopleBranch);
    }

    public static boolean isValidORCUser(DirContext dirContext, String uid) throws GrantsBusinessException {
        final String peopleBranch = SystemConfiguration.getString("ORCUSERS");
        return userExists(dirContext, uid, peopleBranch);
    }

    /**
     * Return true if the userID passed in valid
     *
     * @return true if userID exists, not if not
     * @exception GrantsBusinessException
     */
    public static boolean userExists(String uid) throws GrantsBusinessException {
        final String peopleBranch = "ou=People";

        String ldapUrl = SystemConfiguration.getString("LDAPURL");

        return userExists(uid, ldapUrl, peopleBranch);
    }


    private static boolean userExists(String uid, String rootUrl, String peopleBranch) throws GrantsBusinessException {

        boolean found = false;
        DirContext ctx = null;


        try {
            ctx = anonymousBind(rootUrl);
            found = userExists(ctx, uid, peopleBranch);
        } catch (NamingException ne) {
            log.error(ne);
            throw new GrantsBusinessException(ExceptionGlobals.NAMING_EXCEPTION,
                        "Unable to get Connection for LdapUtils.UserExist method: "+ ne.getExplanation());
        } finally {
            try {
                ctx.close();
            } catch (Exception e) {
            }
        }
        return found;
    }

    private static boolean userExists(DirContext ctx, String uid, String peopleBranch) throws GrantsBusinessException {
        boolean found = false;
        log.debug("Checking to if user exists in the directory : " + uid);
    	try
        {
            String filter = "(uid=" + escapeFilterValue(uid) + ")";

            log.info("Searching to see if user exists: " + filter);

            SearchControls sc = new SearchControls();
            sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
            sc.setReturningObjFlag(false);

            NamingEnumeration results = ctx.search(peopleBranch, filter, sc);
            if (results != null && results.hasMore()) {
                log.info("user found");
               found = true;
            }
            closeNamingEnumeration(results);
            return found;
        }
        catch (NamingException ne) {
            log.error(ne);

            throw new GrantsBusinessException(ExceptionGlobals.NAMING_EXCEPTION,
                    "Failed in Ldaputils.userExists for user " + uid + ": " + ne.getExplanation());
        }
    }


    /**
     * Returns the uid of the directory entry matching the given user, or null if none is found.
     *
     * @return the uid from the directory, or null
     */
    public static String getUserUIDFromLDAP(String uid) {
        DirContext ctx = null;
        final String peopleBranch = "ou=People";

        String rootUrl = SystemConfiguration.getString("LDAPURL");

        if(log.isDebugEnabled())
            log.debug("Retriving user uid from LDAP for the user : " + uid);
        try {
            ctx = anonymousBind(rootUrl);
            String filter = "(uid=" + escapeFilterValue(uid) + ")";

            log.info("Searching to see if user exists");
            if(log.isDebugEnabled())
                log.debug("Searching "+rootUrl+"\n\tPeople branch : "+peopleBranch+"\n\tfilter : "+filter);

            SearchControls sc = new SearchControls();
            sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
            sc.setReturningObjFlag(false);

            NamingEnumeration results = ctx.search(peopleBranch, filter, sc);
            if (results != null && results.hasMore()) {
              SearchResult sr = (SearchResult) results.next();
              String holdName = sr.getName();
              String newuid = new String(holdName.substring(4));
              if(log.isDebugEnabled())
                  log.debug("user found and user id retrived as :"+newuid+" for the user :"+uid);
              closeNamingEnumeration(results);
              return newuid;
            }
            closeNamingEnumeration(results);
        }
        catch (NamingException ne) {
            log.error(ne);
        } finally {
            try {
                ctx.close();
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * updateGGOrgPerson
     *
     * @param person GGOrgPerson
     * @throws GrantsBusinessException
     */
    public static void updateGGOrgPerson(GGOrgPerson person) throws
        GrantsBusinessException {
        String userID = person.getUid();
        String entryDN = null;
        Attribute oc = new BasicAttribute("objectClass");
        oc.add("top");
        oc.add("person");
        oc.add("organizationalPerson");
        oc.add("inetOrgPerson");
        oc.add("GG-User");
        DirContext ctx = null;
        String value;
        try {
            ctx = getDirContextForModification();
            Attributes entry = new BasicAttributes();

            if ( (value = person.getCommonName()) != null)
                entry.put(new BasicAttribute("cn", value));
            if ( (value = person.getSurName()) != null)
                entry.put(new BasicAttribute("sn", value));
            if ( (value = person.getEmail()) != null) {
                entry.put(new BasicAttribute("mail", value));
            }
            if ( (value = person.getGivenName()) != null)
                entry.put(new BasicAttribute("givenName", value));
            if ( (value = person.getTelephoneNumber()) != null)
                entry.put(new BasicAttribute("telephoneNumber", value));
            if ( (value = person.getTitle()) != null)
                entry.put(new BasicAttribute("title", value));
            if ( (value = person.getPassword()) != null)
                entry.put(new BasicAttribute("userPassword", value));
            if ( (value = person.getSeeAlso()) != null)
                entry.put(new BasicAttribute("seealso", value));

            entry.put(oc);

            if (userID == null) {
                log.error("Cannot update Directory with null UID");
                throw new GrantsBusinessException(ExceptionGlobals.UNDEFINED,
                                                  "Cannot update Directory with null UID");
            }
            entryDN = "uid=" + userID + SystemConfiguration.getString("CMAILDN");
            ctx.modifyAttributes(entryDN, DirContext.REPLACE_ATTRIBUTE, entry);
        } catch (AuthenticationException ae) {
            throw new GrantsBusinessException(ExceptionGlobals.AUTHENTICATION_EXCEPTION, ae.getExplanation());
        } catch (NamingException ne) {
            throw new GrantsBusinessException(ExceptionGlobals.NAMING_EXCEPTION, ne.toString());
        } finally {
            try {
                ctx.close();
            } catch (Exception e) {
            }
        }
    }


    public static boolean isValidAccount(String uid, String password) {
    	try {
    		verifyAccount(uid, password);
    		return true;
    	} catch (Exception e) {
    		log.warn("Exception caught authenticating against LDAP:" + e.getMessage());
    		return false;
    	}
    }

    public static void verifyAccount(String uid, String password) throws AuthenticationException, NamingException, Exception {
        DirContext ctx = null;
    	try {
    		ctx = bindWithCredentials(uid, password);
    	} catch (AuthenticationException e) {
    		log.warn("AuthenticationException caught authenticating against LDAP:" + e.getMessage());
            log.warn("Invalid user/password for user : " + uid);
            throw e;
    	} catch (NamingException e) {
    		log.error("NamingException caught authenticating against LDAP:" + e.getMessage());
    		throw e;
    	} catch (Exception e) {
    		log.error("Exception caught authenticating against LDAP:" + e.getMessage());
    		throw e;
    	} finally {
    		try {
    			if(ctx != null) {
                    ctx.close();
                }
            } catch (Exception e) {}
    	}
    }

    private static DirContext anonymousBind(String rootUrl) throws NamingException {
        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, SystemConfiguration.getString("CTXFACTORY"));
        env.put(Context.PROVIDER_URL, rootUrl);
        env.put(Context.REFERRAL, "throw");
        env.put("com.sun.jndi.ldap.connect.pool", "true");
        return new InitialDirContext(env);
    }

    private static DirContext anonymousBind() throws NamingException {
        return LdapUtils.anonymousBind(SystemConfiguration.getString("LDAPURL"));
    }

    private static DirContext bindWithCredentials(String uid, String password) throws NamingException {
        String ctxFactory = SystemConfiguration.getString("CTXFACTORY");
        String ldapUrl = SystemConfiguration.getString("LDAPURL");
        String userCn = SystemConfiguration.getString("CMAILDN");
        String tmpVal = "";

        tmpVal = SystemConfiguration.getString("CTXFACTORY");
        if(tmpVal != null && !tmpVal.trim().equals(""))
            ctxFactory = tmpVal;
        if(password == null || password.length() == 0)
            throw new AuthenticationException("Empty password for user : " + uid);

        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, ctxFactory);
        env.put(Context.PROVIDER_URL, ldapUrl);
        env.put(Context.REFERRAL, "throw");
        env.put(Context.SECURITY_AUTHENTICATION, "simple");

        String principal = "uid=" + uid + userCn + "," + LDAP_LDAPCN ;
        env.put(Context.SECURITY_PRINCIPAL, principal);
        env.put(Context.SECURITY_CREDENTIALS, password);
        if(log.isDebugEnabled())
            log.debug("binding with principal <" + principal + ">");

        return new InitialDirContext(env);
    }

    public static boolean updateUser(Hashtable<String, String> userInfo)
            throws GrantsBusinessException {
        log.info("updateUser(Hashtable) - Enter"+maskPasswords(userInfo));
        String thisAttribute = null;
        String attribute = null;
        String userID = null;
        String entryDN = null;
        //inetorgperson, gg-user
        Attribute oc = new BasicAttribute("objectClass");
        oc.add("top");
        oc.add("person");
        oc.add("organizationalPerson");
        oc.add("inetOrgPerson");
        oc.add("GG-User");


        log.info("About to update person ");
        DirContext ctx = null;
        try {
            ctx = getDirContextForModification();
            if (ctx != null) {
                log.debug("userInfo Attributes=" + maskPasswords(userInfo));
                Enumeration enumer = userInfo.keys();
                Attributes entry = new BasicAttributes();

                // Property, value, these are passed in when the entry was created
                while (enumer.hasMoreElements()) {
                    thisAttribute = (String) enumer.nextElement();
                    attribute = userInfo.get(thisAttribute);
                    if(thisAttribute.equals("uid")) {
                        userID = attribute;
                    } else {
                        entry.put(new BasicAttribute(thisAttribute, attribute));
                    }
                }
                entry.put(oc);
                log.debug("LDAP Attributes=" + maskPasswords(userInfo));

                // Check to make sure we have enough data
                if(userID == null) {
                    log.debug("updateUser(Hashtable) - Exit");
                    log.error("UserID is null");
                    return false;
                } else {
                    entryDN = "uid=" + userID + LDAP_CMAILDN;
                    ctx.modifyAttributes(entryDN, DirContext.REPLACE_ATTRIBUTE, entry);
                    log.debug("updateUser(Hashtable) - Exit");
                    log.info("Update User Successful");
                    return true;
                }
            } else {
                log.error("Got a null Context when calling getDirContextDefaultSecurity() in the updateUser(Hashtable) method");
                return false;
            }
        } catch (AuthenticationException ae) {
            log.error("Caught NamingException in updateUser throwing ProcessingException with ErrorType.AUTHENTICATIONEXCEPTION", ae);
            throw new GrantsBusinessException(ExceptionGlobals.AUTHENTICATION_EXCEPTION, ae.getExplanation());
        } catch (NamingException ne) {
            log.error("Caught NamingException in updateUser returning false", ne);

            if(ne.getMessage().contains("password in history"))
                throw new PasswordInHistoryException(ExceptionGlobals.NAMING_EXCEPTION,
                            "Error in LdapUtils.updateUser method: " + ne.getMessage());
            else if(ne.getMessage().contains("invalid password syntax") || ne.getMessage().contains("Password too short"))
                throw new PasswordComplexityException(ExceptionGlobals.NAMING_EXCEPTION,
                            "Error in LdapUtils.updateUser method: " + ne.getMessage());

            throw new GrantsBusinessException(ExceptionGlobals.NAMING_EXCEPTION,
                    "Error in LdapUtils.addUser method: " + ne.getExplanation());
        } finally {
            if (ctx != null)
            {
                closeDirContext(ctx);
            }
        }
    }


    /**
     * getUserByToken
     *
     * @param token String
     */
    public String getUserByToken(String token) {
        String found = null;
        DirContext ctx = null;

        log.debug("getUserByToken(Hashtable) - Enter");
        try {
            Hashtable env = new Hashtable();
            env.put(Context.INITIAL_CONTEXT_FACTORY,
                    SystemConfiguration.getString("CTXFACTORY"));
            env.put(Context.PROVIDER_URL,SystemConfiguration.getString("LDAPURL"));
            env.put(Context.REFERRAL, "throw");
            ctx = new InitialDirContext(env);

            String entryDN = "ou=People";

            String filter = "(seeAlso="+escapeFilterValue(token)+")";
            SearchControls sc = new SearchControls();
            sc.setSearchScope(SearchControls.SUBTREE_SCOPE);

            String[] retAttr={"uid"};
            sc.setReturningAttributes(retAttr);

            NamingEnumeration results = ctx.search(entryDN,filter, sc);
            if (results != null && results.hasMore()) {
                SearchResult sr = (SearchResult) results.next();
                String holdName = sr.getName();
                int index = holdName.indexOf("=");
                found = holdName.substring(index+1,holdName.length());
             }
            closeNamingEnumeration(results);
            log.debug("getUserByToken(Hashtable) - Exit");
        } catch (Exception e) {
            log.debug("Error encountered while searching for user matching token "+e.getMessage());
        } finally {
            try {
                if (ctx != null)
                    ctx.close();
            } catch (Exception e) {
            }
        }
        return found;
    }


    /**
     * Adds a user to the directory using a new modification context.
     *
     * @param ht Hashtable
     * @return boolean
     * @throws GrantsBusinessException
     */
    public static boolean addUser(Hashtable<String, String> ht) throws GrantsBusinessException {

    	boolean bStatus = false;
    	DirContext ctx = null;
    	try {
    		ctx = getDirContextForModification();
    		if(ctx != null)
    	    	bStatus = addUser(ctx, ht);
    	} catch(NamingException ne) {
    		if(ne.getMessage().contains("password in history"))
    			throw new PasswordInHistoryException(ExceptionGlobals.NAMING_EXCEPTION,
    						"Error in LdapUtils.addUser method: " + ne.getMessage());
    		else if(ne.getMessage().contains("invalid password syntax") || ne.getMessage().contains("Password too short"))
    			throw new PasswordComplexityException(ExceptionGlobals.NAMING_EXCEPTION,
    						"Error in LdapUtils.addUser method: " + ne.getMessage());

            throw new GrantsBusinessException(ExceptionGlobals.NAMING_EXCEPTION,
    			"Error in LdapUtils.addUser method: " + ne.getExplanation());
    	} finally {
    		try { if(ctx != null) { ctx.close(); }} catch(Exception e) {}
    	}

    	return bStatus;
    }

    /**
     * Implementation of code to add a GGtoLDAP user used by both addUser methods
     *
     * @param ctx DirContext
     * @param ht Hashtable
     * @return boolean
     * @throws GrantsBusinessException
     */
    public static boolean addUser(DirContext ctx, Hashtable<String, String> ht)
        throws GrantsBusinessException {
        log.debug("--- Hashtable="+maskPasswords(ht));
        String entryDN = ("uid="+ht.get("uid")+LDAP_CMAILDN);
        Attribute oc = new BasicAttribute("objectClass");
        oc.add("top");
        oc.add("person");
        oc.add("organizationalPerson");
        oc.add("inetOrgPerson");
        oc.add("GG-User");

		try {
			if(ctx != null)
			{
				Attributes entry = new BasicAttributes();
                Enumeration<String> enumer = ht.keys();
                String hashtableValue;
               while (enumer.hasMoreElements()){
					hashtableValue = enumer.nextElement();
					entry.put(new BasicAttribute(hashtableValue, ht.get(hashtableValue)));
				}
				entry.put(oc);
				ctx.createSubcontext(entryDN, entry);
				log.debug("addUser(Hashtable) - Exit");
				return true;
			}
		} catch (NamingException ne) {
			log.debug("Caught NamingException in addUser returning false", ne);
            if(ne.getMessage().contains("password in history"))
                throw new PasswordInHistoryException(ExceptionGlobals.NAMING_EXCEPTION,
                            "Error in LdapUtils.addUser method: " + ne.getMessage());
            else if(ne.getMessage().contains("invalid password syntax") || ne.getMessage().contains("Password too short"))
                throw new PasswordComplexityException(ExceptionGlobals.NAMING_EXCEPTION,
                            "Error in LdapUtils.addUser method: " + ne.getMessage());

            throw new GrantsBusinessException(ExceptionGlobals.NAMING_EXCEPTION,
                    "Error in LdapUtils.addUser method: " + ne.getExplanation());
		}
		return false;
    }


    /**
     * addGroup
     *
     * @param newGroup String
     * @return boolean
     */
    public static boolean addGroup(String newGroup)
        throws GrantsBusinessException {

        log.debug("addGroup(String) - Enter");
        String entryDN = "cn=" + newGroup + "," + OU_GROUPS;
        Attribute oc = new BasicAttribute("objectClass");
        oc.add("top");
        oc.add("groupofuniquenames");

        DirContext ctx = null;
        try {
            ctx = getDirContextForModification();
            if (ctx != null) {
                Attributes entry = new BasicAttributes();
                entry.put(new BasicAttribute("cn", newGroup));
                entry.put(oc);
                ctx.createSubcontext(entryDN, entry);
                log.debug(" SUCCESSFULLY ADDED GROUP " + newGroup + " TO LDAP");
                log.debug("addGroup(String) - Exit");
                return true;
            }
            else
            {
                log.warn("Got a null Context when calling getDirContextDefaultSecurity() in the addGroup(String) method");
                return false;
            }
        } catch (AuthenticationException authenticationexception) {
            log.warn("Caught AuthenticationException in addUser returning false");
            log.debug("addGroup(String) - Exit");
            return false;
        } catch (NamingException namingexception) {
            log.warn("Caught NamingException in addGroup returning false");
            log.debug("addGroup(String) - Exit");
            return false;
        }
        finally {
            try {
                if (ctx != null)
                {
                    ctx.close();
                }
            }
            catch (Exception e) {
            }
        }
    }

    /**
     * Add a single user name to a group
     *
     * @param gName
     * @param uid
     * @return
     */
    public static boolean addUserToGroup(String gName, String uid)
    throws GrantsBusinessException {
    
    	DirContext ctx = null;
    	boolean bStatus = false;
    	try {
    		ctx = getDirContextForModification();
    		 if(ctx != null)
    		 {
    			 bStatus = addUserToGroup(ctx, gName, uid);
    		 }
    		 return bStatus;
    	} catch(NamingException ne) {
            throw new GrantsBusinessException(ExceptionGlobals.NAMING_EXCEPTION,
    							"error in LdapUtils.addUserToGroup method: " + ne.getExplanation());
    	} finally {
    		try {if(ctx != null) ctx.close(); } catch (Exception e) {}
    	}
    }


    /**
     * addUserToGroup
     *
     * @param gName String
     * @param uid String
     * @throws AddUserToGroupException
     */
    
    public static boolean addUserToGroup(DirContext ctx, String gName, String uid)
        throws AddUserToGroupException {
        log.debug("addUserToGroup(String,String) - Enter");

        if (uid == null)
            return false;
        if (uid.length() == 0)
            return false;

        String groupName;
        if (gName == null || gName.equalsIgnoreCase(""))
            groupName = SystemConfiguration.getString("DEFAULTGROUP");
        else
            groupName = gName;

        try {
			if(ctx != null) {
				CompositeName cn = new CompositeName();
				ModificationItem[] mod = new ModificationItem[1];
				mod[0] = new ModificationItem(
				DirContext.ADD_ATTRIBUTE,
				new BasicAttribute("uniquemember",
					"uid=" + uid + SystemConfiguration.getString("CMAILDN") + ", " +
						SystemConfiguration.getString("LDAPCN")));
				ctx.modifyAttributes(cn.add("cn=" + groupName + ", ou=Groups"), mod);
				log.debug("addUserToGroup(String,String) - Exit");
				return true;
			}
			return false;
	   } catch (NamingException ne) {
		   throw new AddUserToGroupException(ExceptionGlobals.NAMING_EXCEPTION,
					"error in LdapUtils.addUserToGroup method: " + ne.getExplanation());
	   }
    }

    /**
     * Create a user account on the Directory using the specified userID, userPW, first, middle and
     * last name.
     *
     * @param Hashtable userInfo
     * @param Vector roles
     * @return boolean
     * @throws GrantsBusinessException
     */

    public boolean addUser(Hashtable<String, String> userInfo, Vector<String> roles) throws GrantsBusinessException {
        DirContext ctx = null;
        boolean bStatus = false;
        try {
            ctx = getDirContextForModification();
            if (ctx != null)
                bStatus = addUser(ctx, userInfo, roles);
            return bStatus;
        } catch (NamingException ne) {
            if(ne.getMessage().contains("password in history"))
                throw new PasswordInHistoryException(ExceptionGlobals.NAMING_EXCEPTION,
                            "Error in LdapUtils.addUser method: " + ne.getMessage());
            else if(ne.getMessage().contains("invalid password syntax") || ne.getMessage().contains("Password too short"))
                throw new PasswordComplexityException(ExceptionGlobals.NAMING_EXCEPTION,
                            "Error in LdapUtils.addUser method: " + ne.getMessage());

            throw new GrantsBusinessException(ExceptionGlobals.NAMING_EXCEPTION,
                    "Error in LdapUtils.addUser method: " + ne.getExplanation());
        } finally {
            try {
                if (ctx != null)
                    ctx.close();
            } catch (Exception e) {
            }
        }
    }
    /**
     * Create a user account on the Directory using the specified userID, userPW, first, middle and
     * last name.
     *
     * @param DirContext ctx
     * @param Hashtable userInfo
     * @param Vector roles
     * @return boolean
     * @throws GrantsBusinessException
     */

    public boolean addUser(DirContext ctx, Hashtable<String, String> userInfo, Vector<String> roles) throws GrantsBusinessException {

        log.debug("uaddUser(Hashtable,Vector) - Enter");

        String thisAttribute = null;
        String attribute = null;
        String userID = null;
        String entryDN = null;
        Enumeration<String> enumer;
        //inetorgperson, gg-user

        Attribute oc = new BasicAttribute("objectClass");
        oc.add("top");
        oc.add("person");
        oc.add("organizationalPerson");
        oc.add("inetOrgPerson");
        oc.add("gg-user");
        oc.add("country");

        try {

        	if (ctx != null) {
        		// Enumerate thru the name value pairs to make an attributes list for creating the LDAP user.
        		enumer = userInfo.keys();
        		Attributes entry = new BasicAttributes();

        		// Property, value, these are passed in when the entry was created
        		while (enumer.hasMoreElements()) {
        			thisAttribute = enumer.nextElement();
        			attribute = userInfo.get(thisAttribute);
        			entry.put(new BasicAttribute(thisAttribute, attribute));
        			if(thisAttribute.equals("uid")) userID = attribute;
        		}
        		entry.put(oc);


        		// Create the entry context.
        		entryDN = "uid=" + userID + SystemConfiguration.getString("CMAILDN");
        		ctx.createSubcontext(entryDN, entry);
        		log.debug(" SUCCESSFULLY ADDED USER " + userID + " TO LDAP");
        		// add uniqueMember to the applicant's group
        		for (int l = 0; l < roles.size(); l++) {
        			addUserToGroup(roles.elementAt(l), userID);
        			log.debug(" SUCCESSFULLY ADDED USER " + userID + " TO ROLE " + roles.elementAt(l));
        		}
        		log.debug("uaddUser(Hashtable,Vector) - Exit");
        		return true;
        	}
        }

        catch (NamingException ne) {
            if(ne.getMessage().contains("password in history"))
                throw new PasswordInHistoryException(ExceptionGlobals.NAMING_EXCEPTION,
                            "Error in LdapUtils.addUser method: " + ne.getMessage());
            else if(ne.getMessage().contains("invalid password syntax") || ne.getMessage().contains("Password too short"))
                throw new PasswordComplexityException(ExceptionGlobals.NAMING_EXCEPTION,
                            "Error in LdapUtils.addUser method: " + ne.getMessage());

            throw new GrantsBusinessException(ExceptionGlobals.NAMING_EXCEPTION,
                    "Error in LdapUtils.addUser method: " + ne.getExplanation());
        }
        return false;
    }

     public static boolean addUserAttributes(Hashtable<String, String> userInfo)
         throws GrantsBusinessException {
        boolean bStatus;
        try {
            bStatus = addUserAttributes(getDirContextForModification(), userInfo);
        } catch(Exception e) {
            log.error("Exception caught:\n" + e.getMessage());
            throw new GrantsBusinessException(e.getMessage());
        }

        return bStatus;
    }

    public static boolean removeUserAttributes(Hashtable<String, String> userInfo)
        throws GrantsBusinessException {

        boolean bStatus;
        try {
            bStatus = updateUserAttributes(getDirContextForModification(), DirContext.REMOVE_ATTRIBUTE, userInfo);
        } catch(Exception e) {
            log.error("Exception caught:\n" + e.getMessage());
            throw new GrantsBusinessException(
                    ExceptionGlobals.NAMING_EXCEPTION, e.getMessage());
        }

        return bStatus;
    }

     public static boolean replaceUserAttributes(Hashtable<String, String> userInfo)
         throws GrantsBusinessException {
        boolean bStatus;
        try {
            bStatus = updateUserAttributes(getDirContextForModification(), DirContext.REPLACE_ATTRIBUTE, userInfo);
        } catch(Exception e) {
            log.error("Exception caught:\n" + e.getMessage());
            throw new GrantsBusinessException(e.getMessage());
        }

        return bStatus;
    }

     public static boolean addUserAttributes(DirContext ctx, Hashtable<String, String> userInfo)
         throws GrantsBusinessException {
         log.debug("Adding user attributes:" + maskPasswords(userInfo));

         boolean success = updateUserAttributes(ctx, DirContext.ADD_ATTRIBUTE, userInfo);

         log.info("Successfully added user attributes=" + success);
         return success;
     }

     public static boolean removeUserAttributes(DirContext ctx, Hashtable<String, String> userInfo)
         throws GrantsBusinessException {
     
         log.debug("Removing user attributes:" + maskPasswords(userInfo));
         boolean success = updateUserAttributes(ctx, DirContext.REMOVE_ATTRIBUTE, userInfo);
         log.info("Successfully removed user attributes=" + success);
         return success;
     }

     public static boolean replaceUserAttributes(DirContext ctx, Hashtable<String, String> userInfo)
         throws GrantsBusinessException {
     
         log.debug("Replacing user attributes:" + maskPasswords(userInfo));
         boolean success = updateUserAttributes(ctx, DirContext.REPLACE_ATTRIBUTE, userInfo);
         log.info("Successfully replaced user attributes=" + success);
         return success;
     }

     private static boolean updateUserAttributes (DirContext ctx, int dirActionKey, Hashtable<String, String> userInfo)
        throws GrantsBusinessException {
         log.debug("Adding user attribute(s):" + maskPasswords(userInfo));

         String attributeKey = null;
         String attributeValue = null;
         String userID = null;
         String userDN = null;

         try {
             Enumeration<String> keys = userInfo.keys();
             Attributes attributes = new BasicAttributes();

             while(keys.hasMoreElements()) {
                 attributeKey = keys.nextElement();
                 attributeValue = userInfo.get(attributeKey);

                 if("uid".equals(attributeKey)) {
                     userID = attributeValue;
                     continue;
                 }
                 log.info("Adding attribute key/value=[" + attributeKey + "="
                         + (attributeKey.equalsIgnoreCase("userPassword") ? "****" : attributeValue) + "]");
                 attributes.put(new BasicAttribute(attributeKey, attributeValue));
             }

             userDN = "uid=" + userID + SystemConfiguration.getString("CMAILDN");

             log.info("Updating attribute(s) for user DN: " + userDN);
             ctx.modifyAttributes(userDN, dirActionKey, attributes);
             log.info("User attributes updated");

             return true;
         } catch (NamingException ne) {
             log.error("Caught NamingException in addUserSeeAlso returning false", ne);
             throw new GrantsBusinessException(
                     ExceptionGlobals.NAMING_EXCEPTION, ne.getExplanation());
         } finally {
          	try {
              	if(ctx != null)
          			ctx.close();
          	} catch (Exception e) {}
         }
     }

     public Vector<String> getSeeAlso(String uid)
     throws GrantsBusinessException {
         log.debug("getSeeAlso(Hashtable) - Enter");
         DirContext ctx = null;
         String value = "";
         Vector<String> seeAlsoVector = new Vector<String>();
         try {
        	ctx = getDirContextDefaultSecurity();

        	Attributes matchAttrs = new BasicAttributes(true);
        	matchAttrs.put(new BasicAttribute("uid", uid));
            NamingEnumeration searchAnswer = ctx.search("ou=People", matchAttrs);
        	while (searchAnswer.hasMore()) {
        		SearchResult sr = (SearchResult)searchAnswer.next();
        		Attributes srAttribs = sr.getAttributes();
                NamingEnumeration srEnum = srAttribs.getAll();
                while (srEnum.hasMore()) {
                    Attribute attr = (Attribute)srEnum.next();
                    if(attr.getID().equalsIgnoreCase("seeAlso")) {
                    	NamingEnumeration attrEnum = attr.getAll();
                    	while (attrEnum.hasMore()) {
                            value = attrEnum.next().toString();
                            seeAlsoVector.add(value);
                    	}
                   }
                }
            }
            log.debug("getSeeAlso(Hashtable) - Exit");
        } catch (NamingException ne) {
          log.error("Caught NamingException in getSeeAlso throwing ProcessingException with ErrorType.NAMINGEXCEPTION", ne);
          throw new GrantsBusinessException(
              ExceptionGlobals.NAMING_EXCEPTION, ne.getExplanation());
        } catch (Exception e) {
          log.error("Caught Exception in getSeeAlso throwing ProcessingException with ErrorType.LDAPCONNECTIONERROR", e);
          throw new GrantsBusinessException(
              ExceptionGlobals.LDAP_CONNECTION_ERROR, e.getLocalizedMessage());
        } finally {
          try {
            if (ctx != null)
              ctx.close();
          } catch (Exception e) {
          }
        }
        return seeAlsoVector;
    }

    /**
     * Adds the "seeAlso" value of userInfo to the seeAlso values of the entry whose uid is the
     * "uid" value of userInfo.
     */
    public boolean addUserSeeAlso(Hashtable<String, String> userInfo)
    throws ProcessingException {
        log.debug("addUserSeeAlso(Hashtable) - Enter");
        String userID = null;
        DirContext ctx = null;
        try {
            ctx = getDirContextForModification();
            Attributes entry = new BasicAttributes();
            for (String thisAttribute : userInfo.keySet()) {
                if(thisAttribute.equalsIgnoreCase("seeAlso"))
                    entry.put(new BasicAttribute(thisAttribute, userInfo.get(thisAttribute)));
                if(thisAttribute.equals("uid"))
                    userID = userInfo.get(thisAttribute);
            }
            ctx.modifyAttributes("uid=" + userID + SystemConfiguration.getString("CMAILDN"), DirContext.ADD_ATTRIBUTE, entry);
            log.debug("addUserSeeAlso(Hashtable) - Exit");
            return true;
        } catch (NamingException ne) {
            log.error("Caught NamingException in addUserSeeAlso", ne);
            throw new ProcessingException(ErrorType.NAMINGEXCEPTION, ne.getExplanation());
        } finally {
            closeDirContext(ctx);
        }
    }

    /**
     * removeUserSeeAlso
     *
     * @param userInfo Hashtable
     * @throws GrantsBusinessException
     */
    public boolean removeUserSeeAlso(Hashtable<String, String> userInfo)
    throws GrantsBusinessException {
        log.debug("removeUserSeeAlso(Hashtable) - Enter");
        String thisAttribute = null;
        String attribute = null;
        String userID = null;
        String entryDN = null;
        DirContext ctx = null;
        try {
            ctx = getDirContextForModification();

            Enumeration<String> enumer = userInfo.keys();
            Attributes entry = new BasicAttributes();


            // Property, value, these are passed in when the entry was created
            while (enumer.hasMoreElements()) {
                thisAttribute = enumer.nextElement();
                attribute = userInfo.get(thisAttribute);
                if(thisAttribute.equalsIgnoreCase("seeAlso"))
                    entry.put(new BasicAttribute(thisAttribute, attribute));
                if(thisAttribute.equals("uid"))
                    userID = attribute;
            }

            entryDN = "uid=" + userID + SystemConfiguration.getString("CMAILDN");
            ctx.modifyAttributes(entryDN, DirContext.REMOVE_ATTRIBUTE,entry);
            log.debug("removeUserSeeAlso(Hashtable) - Exit");
            return true;
        } catch (AuthenticationException ae) {
            log.error("Caught AuthenticationException in addUserSeeAlso throwing ProcessingException with ErrorType.AUTHENTICATIONEXCEPTION", ae);
            throw new GrantsBusinessException(
                    ExceptionGlobals.NAMING_EXCEPTION, ae.getExplanation());
        } catch (NamingException ne) {
            log.error("Caught NamingException in removeUserSeeAlso returning false", ne);
            throw new GrantsBusinessException(
                    ExceptionGlobals.NAMING_EXCEPTION, ne.getExplanation());
        } finally {
          	try {
              	if(ctx != null)
          			ctx.close();
          	} catch (Exception e) {}
        }
    }


     public static boolean isUserInGroup(String uid, String group)
     throws GrantsBusinessException {
        String[] groups = getUserGroups(uid);
        for(int i=0; i<groups.length; i++) {
            if(group.equalsIgnoreCase (groups[i]))
                return true;
        }
        return false;
    }

     public static boolean isUserInGroup(DirContext ctx, String uid, String group)
     throws CheckUserInGroupException {
    	 try {
             String[] groups = getUserGroups(ctx, uid);
             for(int i=0; i<groups.length; i++) {
                 if(group.equalsIgnoreCase (groups[i]))
                     return true;
             }
             return false;
    	 }
    	 catch (GrantsBusinessException e) {
 			throw new CheckUserInGroupException(e.getErrorCode(),
 					"Failed in LdapUtils.isUserInGroup: " + e.getMessage());
 		}
    }

     /**
     * getUserGroups
     *
     * @param uid String
     * @return String[]
     */
    public static String[] getUserGroups(String uid)
        throws GrantsBusinessException {
        log.debug("getUserGroups(String) - Enter");

        DirContext ctx = null;
        ArrayList<String> tempList = new ArrayList<String>();
        String[] work = null;
        try {
            ctx = getDirContextDefaultSecurity();
        	return getUserGroups(ctx, uid);
        }
        catch (NamingException ne) {
            throw new GrantsBusinessException(ExceptionGlobals.NAMING_EXCEPTION,
                                              "Naming exception in LdapUtils.getUserGroups: " +
                                              ne.getExplanation());
          }
          finally {
              if (ctx != null)
              {
                  closeDirContext(ctx);
              }
          }
    }

    public static String[] getUserGroups(DirContext ctx, String uid)
        throws GrantsBusinessException {
        log.debug("getUserGroups(String) - Enter");

        ArrayList<String> tempList = new ArrayList<String>();
        String[] work = null;

        try {
            if(ctx == null)
                return work;

            StringBuffer filterBuffer = new StringBuffer();
            filterBuffer.append("(" + UNIQUE_MEMBER + "=uid=");
            filterBuffer.append(escapeFilterValue(uid));
            filterBuffer.append(",");
            filterBuffer.append("ou=people,");
            filterBuffer.append(LDAP_LDAPCN);
            filterBuffer.append(")");

            String filter = filterBuffer.toString();
            SearchControls sc = new SearchControls();
            sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
            sc.setReturningObjFlag(false);

            String[] retAttr={"cn"};
            sc.setReturningAttributes(retAttr);

            NamingEnumeration enumDev = ctx.search(OU_GROUPS, filter, sc);
            while (enumDev != null && enumDev.hasMore()) {
                // Instead of returning the filter string, return the group name with the cn removed from the string
                SearchResult sr = (SearchResult)enumDev.next();
                String holdName = sr.getName();
                int cnLoc = holdName.indexOf("cn=");
                if(cnLoc != -1)
                    holdName = holdName.substring(cnLoc + 3);
                int commaLoc = holdName.indexOf(',');
                if(commaLoc != -1)
                    holdName = holdName.substring(0, commaLoc);
                tempList.add(holdName);
            }
            work = tempList.toArray(new String[tempList.size()]);
            log.debug("getUserGroups(String) - Exit");
            return work;
        } catch (NamingException ne) {
            throw new GrantsBusinessException(ExceptionGlobals.NAMING_EXCEPTION,
                "Naming exception in getUserGroups: " + ne.getExplanation());
        }
    }

    public static String getDuns(String userId)
        throws GrantsBusinessException {
        DirContext ctx = null;
        String duns = "";
        try {
            ctx = getDirContextDefaultSecurity();
        	String filter = "(uid=" + escapeFilterValue(userId) + ")";

        	SearchControls sc = new SearchControls();
           	sc.setSearchScope(SearchControls.ONELEVEL_SCOPE);
           	sc.setReturningObjFlag(false);

            String[] retAttr={"duns"};
            sc.setReturningAttributes(retAttr);

           NamingEnumeration results = ctx.search("ou=People", filter, sc);
            while (results.hasMore()) {
                SearchResult sr = (SearchResult)results.next();

                Attributes srAttribs = sr.getAttributes();
                NamingEnumeration srEnum = srAttribs.getAll();
                while (srEnum.hasMore()) {
                    Attribute attr = (Attribute)srEnum.next();
                    if(attr.getID().equalsIgnoreCase("duns")) {
                        NamingEnumeration attrEnum = attr.getAll();
                        while (attrEnum.hasMore()) {
                            duns = attrEnum.next().toString();
                        }
                   }
                }
            }
        } catch (NamingException ne) {
            throw new GrantsBusinessException(ExceptionGlobals.NAMING_EXCEPTION,
                                     "Error in LdapUtils.getDuns: " + ne.getExplanation());
        } finally {

            try {
                if (ctx != null)
                    ctx.close();
            } catch (Exception e) {
            }
        }
        return duns;
    }

    /**
     * Adds a DUNS value to the given user.
     *
     * @param userID String
     * @param dunsValue String
     * @throws GrantsBusinessException
     */
    public static boolean addDunsToUser(String userID, String dunsValue)
        throws GrantsBusinessException {
        String entryDN = null;
        Attribute oc = new BasicAttribute("objectClass");
        oc.add("GG-User");

        DirContext ctx = null;


        try {
            ctx = getDirContextForModification();
            Attributes entry = new BasicAttributes();

            entry.put(new BasicAttribute("duns", dunsValue));
            entry.put(oc);

            if (userID == null) {
                log.error("Cannot update Directory with null UID");
                throw new GrantsBusinessException(ExceptionGlobals.UNDEFINED,
                                                  "Cannot update Directory with null UID");
            }
            entryDN = "uid=" + userID + ",ou=People" ;

            ctx.modifyAttributes(entryDN, DirContext.ADD_ATTRIBUTE, entry);
            return true;
        } catch (AuthenticationException ae) {
            throw new GrantsBusinessException(ExceptionGlobals.AUTHENTICATION_EXCEPTION,
                                              ae.getExplanation());
        } catch (NamingException ne) {
            throw new GrantsBusinessException(ExceptionGlobals.NAMING_EXCEPTION, ne.toString());
        } finally {
            try {
                ctx.close();
            } catch (Exception e) {
            }
        }
    }

    public static boolean removeDunsFromUser(String userID, String duns)
        throws GrantsBusinessException {
        log.debug("removeUserSeeAlso(Hashtable) - Enter");

        String entryDN = null;
        DirContext ctx = null;
        try {
            ctx = getDirContextForModification();
            Attributes entry = new BasicAttributes();

            entry.put(new BasicAttribute("duns", duns));
            entryDN = "uid=" + userID + SystemConfiguration.getString("CMAILDN");
            ctx.modifyAttributes(entryDN, DirContext.REMOVE_ATTRIBUTE, entry);

            log.debug("removeDunsFromUser(userID, duns) - Exit");
            return true;
        } catch (AuthenticationException ae) {
            log.error("AuthenticationException", ae);
            throw new GrantsBusinessException(
                    ExceptionGlobals.NAMING_EXCEPTION, ae.getExplanation());
        } catch (NamingException ne) {
            log.error("Caught NamingException in removeDunsFromUser returning false", ne);
            throw new GrantsBusinessException(
                    ExceptionGlobals.NAMING_EXCEPTION, ne.getExplanation());
        } finally {
            try {
                if(ctx != null)
                    ctx.close();
            } catch (Exception e) {}
        }
    }
    /**
     * Get a vector of the group members for a specified group.
     *
     * @param group A String containing the name of the group.
     * @return An array containing the group members. Null is returned if the
     * lookup fails.
     */
    public static String[] getGroupMembers(String group){
        log.debug("getGroupMembers(String) - Enter");

        try {
            String[] uidArray = new String[0];

            if (group == null) {
                log.debug("getGroupMembers(String) - Exit");
                return uidArray;
            }
            Vector<String> uidV = new Vector<String>();
            uidArray = commonLookup(OU_GROUPS, "cn", group, UNIQUE_MEMBER);
            for (int i = 0; i < uidArray.length; i++) {
                String uidStr = uidArray[i];
                // Instead of returning the filter string, return the uid name with the cn removed from the string
                int uidLoc = uidStr.indexOf("uid=");
                if (uidLoc != -1) {
                    uidStr = uidStr.substring(uidLoc + 4);
                    uidLoc = uidStr.indexOf(",");
                    if (uidLoc != -1) {
                        uidStr = uidStr.substring(0, uidLoc);
                    }
                    uidV.add(uidStr);
                }
            }
            log.debug("getGroupMembers(String) - Exit");
            return uidV.toArray(new String[uidV.size()]);
        } catch (GrantsBusinessException pe) {
          log.error("Error encountered while attempting to getMembersInAllGroups : " + group,pe);

        } catch (Exception ex) {
          log.error("Error encountered while attempting to getMembersInAllGroups : " + ex.getMessage());
        }
        return null;
    }

    public static String[] getGroupMembers(DirContext ctx, String group){
        log.debug("getGroupMembers(String) - Enter");

        try {
            String[] uidArray = new String[0];

            if (group == null) {
                log.debug("getGroupMembers(String) - Exit");
                return uidArray;
            }
            Vector<String> uidV = new Vector<String>();
            uidArray = commonLookup(ctx, OU_GROUPS, "cn", group, UNIQUE_MEMBER);
            for (int i = 0; i < uidArray.length; i++) {
                String uidStr = uidArray[i];
                // Instead of returning the filter string, return the uid name with the cn removed from the string
                int uidLoc = uidStr.indexOf("uid=");
                if (uidLoc != -1) {
                    uidStr = uidStr.substring(uidLoc + 4);
                    uidLoc = uidStr.indexOf(",");
                    if (uidLoc != -1) {
                        uidStr = uidStr.substring(0, uidLoc);
                    }
                    uidV.add(uidStr);
                }
            }
            log.debug("getGroupMembers(String) - Exit");
            return uidV.toArray(new String[uidV.size()]);
        } catch (GrantsBusinessException pe) {
          log.error("Error encountered while attempting to getMembersInAllGroups : " + group,pe);

        } catch (Exception ex) {
          log.error("Error encountered while attempting to getMembersInAllGroups : " + ex.getMessage());
        }
        return null;
    }


    public static String[] commonLookup(DirContext ctx, String lookupBase,
                                        String matchAttr,
                                        String matchValue, String retAttr)
    throws GrantsBusinessException {
        log.debug("commonLookup(String,String,String,String) - Enter");
        NamingEnumeration searchAnswer;
        String attrValue = "";
        Vector<String> holdAttr = new Vector<String>();
        String[] retArray = null;
        NamingEnumeration srEnum;
        NamingEnumeration attrEnum;
        try {
            Attributes matchAttrs = new BasicAttributes(true);
            matchAttrs.put(new BasicAttribute(matchAttr, matchValue));
            matchAttrs.put(new BasicAttribute(retAttr));
            searchAnswer = ctx.search(lookupBase, matchAttrs);
            while (searchAnswer.hasMore()) {
                SearchResult sr = (SearchResult)searchAnswer.next();
                Attributes srAttribs = sr.getAttributes();
                for (srEnum = srAttribs.getAll(); srEnum.hasMore(); ) {
                    Attribute attr = (Attribute)srEnum.next();
                    if (attr.getID().equalsIgnoreCase(retAttr)) {
                        for (attrEnum = attr.getAll(); attrEnum.hasMore(); ) {
                            attrValue = attrEnum.next().toString();
                            holdAttr.add(attrValue);
                        }
                        try {
                            if (attrEnum != null) attrEnum.close();
                        } catch(Exception ex) {
                            log.error("Got exception when retriving commonlookup attributes.");
                        }
                    }
                }
                try {
                    if (srEnum != null) srEnum.close();
                }  catch(Exception ex) {
                    log.error("Got exception when retriving commonlookup Attribute String.");
                }
            }
          try {
            if (searchAnswer != null) searchAnswer.close();
          } catch(Exception ex) {
            log.error("Got exception when retriving commonlookup search Answer.");
          }

            retArray = holdAttr.toArray(new String[holdAttr.size()]);
        } catch (NamingException ne) {
          throw new GrantsBusinessException(
              ExceptionGlobals.NAMING_EXCEPTION, ne.getExplanation());
        } catch (ClassCastException cce) {
          throw new GrantsBusinessException(
              ExceptionGlobals.VISUAL_AGE_BUG, "LDAP: Commonlookup: Class Cast Exception");
        } catch (Exception e) {
          throw new GrantsBusinessException(
              ExceptionGlobals.LDAP_CONNECTION_ERROR, "");
        }
        finally {
            log.debug("commonLookup(String,String,String,String) - Exit");
        }
        return retArray;
    }


    /**
     * commonLookup
     *
     * @param lookupBase String
     * @param matchAttr String
     * @param matchValue String
     * @param retAttr String
     * @throws GrantsBusinessException
     * @return String[]
     */
    public static String[] commonLookup(String lookupBase, String matchAttr,
                                        String matchValue, String retAttr)
        throws GrantsBusinessException {
        log.debug("commonLookup(String,String,String,String) - Enter");
        String attrValue = "";
        Vector<String> holdAttr = new Vector<String>();
        DirContext ctx = null;
        String[] retArray = null;
        try {
            ctx = anonymousBind();
			retArray = commonLookup(ctx, lookupBase, matchAttr, matchValue, retAttr);
        } catch (NamingException ne) {
          throw new GrantsBusinessException(ExceptionGlobals.NAMING_EXCEPTION, ne.getExplanation());
        } catch (Exception e) {
          throw new GrantsBusinessException(ExceptionGlobals.LDAP_CONNECTION_ERROR, "");
        } finally {
          try {
            if (ctx != null) ctx.close();
          } catch (NamingException ne) {
          }
          log.debug("commonLookup(String,String,String,String) - Exit");
        }
        return retArray;
    }

    static private void closeNamingEnumeration(NamingEnumeration ne) {
        try {
                if (ne != null) {
                        ne.close();
                }
        } catch (Exception ex) {
                log.debug("Got exception when trying to close Naming Enumuration" + ex.getMessage());
        }
    }

	public List<ApplicantInfo> getUsersInfo(String filter,String dunsGroup) throws NamingException {

        DirContext ctx = anonymousBind();
        try {

        ArrayList<ApplicantInfo> list = new ArrayList<ApplicantInfo>();

        SearchControls cons = new SearchControls();
        cons.setSearchScope(SearchControls.SUBTREE_SCOPE);
        String[] retAttr={"*"};
        cons.setReturningAttributes(retAttr);

        NamingEnumeration searchAnswer = ctx.search(OU_PEOPLE, filter, cons);
        ApplicantInfo person = null;
        while (searchAnswer.hasMore()) {
        	SearchResult sr = (SearchResult)searchAnswer.next();

        	Attributes srAttribs = sr.getAttributes();
        	person = new ApplicantInfo();
            NamingEnumeration srEnum = srAttribs.getAll();
            while (srEnum.hasMore()) {
            	Attribute attr = (Attribute)srEnum.next();
                String attrId = attr.getID();
                if( attrId.equalsIgnoreCase("uid") || attrId.equalsIgnoreCase("cn") ||
                		attrId.equalsIgnoreCase("mail") || attrId.equalsIgnoreCase("givenName") ||
                		attrId.equalsIgnoreCase("sn") || attrId.equalsIgnoreCase("telephoneNumber") ||
                        attrId.equalsIgnoreCase("title")) {
                    NamingEnumeration attrEnum = attr.getAll();
                    if (attrEnum.hasMore()) {
                        String value = attrEnum.next().toString();
                        if(attrId.equalsIgnoreCase("uid"))
                          person.setUid(value);
                        else if(attrId.equalsIgnoreCase("cn"))
                          person.setCommonName(value);
                        else if(attrId.equalsIgnoreCase("mail"))
                          person.setEmail(value);
                        else if(attrId.equalsIgnoreCase("givenName"))
                          person.setGivenName(value);
                        else if(attrId.equalsIgnoreCase("sn"))
                          person.setSurName(value);
                        else if(attrId.equalsIgnoreCase("telephoneNumber"))
                          person.setTelephoneNumber(value);
                        else if (attrId.equalsIgnoreCase("title"))
                        	person.setTitle(value);
                    }
                    closeNamingEnumeration(attrEnum);
                }
            }
            closeNamingEnumeration(srEnum);
            person.setRegistrationLevel(getApplRegLevel(ctx, person.getUid(), dunsGroup) );
          list.add(person);

        }
        closeNamingEnumeration(searchAnswer);
        return list;
        } finally {
            closeDirContext(ctx);
        }

    }


	public static boolean dunsExists(String duns) throws GrantsBusinessException {
        DirContext ctx = null;
        NamingEnumeration results=null;
        NamingEnumeration srEnum=null;
        NamingEnumeration attrEnum=null;
        boolean found = false;
		try {
			ctx = anonymousBind();
        	if(ctx != null) {
				String filter = "(duns=" + duns + ")";

				SearchControls sc = new SearchControls();
			   	sc.setSearchScope(SearchControls.ONELEVEL_SCOPE);
			   	sc.setReturningObjFlag(false);

			    log.info("About to get people for the duns" + filter + " : " + OU_PEOPLE + " duns:" + duns);
			    Attributes matchAttrs = new BasicAttributes(true);
	        	matchAttrs.put(new BasicAttribute("duns", duns));

			    results = ctx.search("ou=People", matchAttrs);
			    log.info("Search users fro duns  :"+results.toString());
				if (results != null && results.hasMore()) {
                    found = true;
                }
				}
               	return found;
		    } catch (NamingException ne) {
		        log.warn("NamingException", ne);
		        throw new GrantsBusinessException(
		            ExceptionGlobals.NAMING_EXCEPTION, ne.getExplanation());
		    } catch (ClassCastException cce) {
		        log.warn("ClassCastException --- ExceptionType.VISUAL_AGE_BUG", cce);
		        throw new GrantsBusinessException(
		            ExceptionGlobals.VISUAL_AGE_BUG, "LDAP: lookupPerson: Class Cast Exception");
		    } catch (Exception e) {
		        log.warn("ExceptionType.LDAP_CONNECTION_ERROR",e);
		        throw new GrantsBusinessException(
		            ExceptionGlobals.LDAP_CONNECTION_ERROR, "");
		    } finally {
		        closeNamingEnumeration(results);
		        closeNamingEnumeration(srEnum);
		        closeNamingEnumeration(attrEnum);
		        if (ctx != null) {
		            try {
		                ctx.close();
		            } catch (Exception e) {
		            }
		        }
		        log.debug("isLoginValid(String,String) - Exit");
		    }
	}

   /**
    * @param duns
    * @return
    * @throws GrantsBusinessException
    */
   public static List<String> getUsersForDuns(String duns) throws GrantsBusinessException  {
       DirContext ctx = null;
       NamingEnumeration results=null;
       NamingEnumeration srEnum=null;
       NamingEnumeration attrEnum=null;
       List<String> users = new ArrayList<String>() ;
       try {
		ctx = getDirContextForModification();

		if (ctx == null) {
               log.warn("Got a null Context when calling getDirContext() in the isThisAPerson(String) method");
               return null;
           }


  		String filter = "(duns=" + duns + ")";
     	SearchControls sc = new SearchControls();
  	   	sc.setSearchScope(SearchControls.ONELEVEL_SCOPE);
  	   	sc.setReturningObjFlag(false);

  	    log.info("About to get people for the duns" + filter + " : " + OU_PEOPLE + " duns:" + duns);
  	    Attributes matchAttrs = new BasicAttributes(true);
    	matchAttrs.put(new BasicAttribute("duns", duns));

  	    results = ctx.search("ou=People", matchAttrs);
  	    log.info("Search users fro duns  :"+results.toString());

           while (results.hasMore()) {
               SearchResult sr = (SearchResult)results.next();

               Attributes srAttribs = sr.getAttributes();
               for (srEnum = srAttribs.getAll(); srEnum.hasMore();){
                   Attribute attr = (Attribute)srEnum.next();
                   if (attr.getID().equals("uid")) {
                       for (attrEnum = attr.getAll(); attrEnum.hasMore(); ) {
                           String compUID = attrEnum.next().toString();
                           users.add(compUID);
                      }
                  }
              }
          }
      } catch (NamingException ne) {
          log.warn("Caught NamingException in isLoginValid throwing ProcessingException with ErrorType.NAMINGEXCEPTION", ne);
          throw new GrantsBusinessException(
              ExceptionGlobals.NAMING_EXCEPTION, ne.getExplanation());
      } catch (ClassCastException cce) {
          log.warn("Caught ClassCastException in isLoginValid throwing ProcessingException with ErrorType.VISUALAGEBUG", cce);
          throw new GrantsBusinessException(
              ExceptionGlobals.VISUAL_AGE_BUG, "LDAP: lookupPerson: Class Cast Exception");
      } catch (Exception e) {
          log.warn("Caught Exception in isLoginValid throwing ProcessingException with ErrorType.LDAPCONNECTIONERROR", e);
          throw new GrantsBusinessException(
              ExceptionGlobals.LDAP_CONNECTION_ERROR, "");
      } finally {
      	closeNamingEnumeration(results);
      	closeNamingEnumeration(srEnum);
      	closeNamingEnumeration(attrEnum);
          if (ctx != null) {
              try {
                  ctx.close();
              } catch (Exception e) {
              }
          }
          log.debug("isLoginValid(String,String) - Exit");
      }
      log.info("No of users fro the given DUNS :"+users.size());
       return users;


    }
    /**
     * @param uid
     * @return
     */
    public static String getInfo(String uid, String data) throws GrantsBusinessException  {

        log.info("Get [" + data + "] for user ID=" + uid);
        DirContext ctx = null;
        NamingEnumeration searchAnswer = null;
        NamingEnumeration srEnum = null;
        NamingEnumeration attrEnum = null;

        try {
            ctx = anonymousBind();
            Attributes matchAttrs = new BasicAttributes(true);
            matchAttrs.put(new BasicAttribute("uid", uid));
            searchAnswer = ctx.search("ou=People", matchAttrs);
            while (searchAnswer.hasMore()) {
                SearchResult sr = (SearchResult)searchAnswer.next();

                Attributes srAttribs = sr.getAttributes();
                for (srEnum = srAttribs.getAll(); srEnum.hasMore();){
                    Attribute attr = (Attribute)srEnum.next();

                    if (attr.getID().equalsIgnoreCase(data)) {
                        for (attrEnum = attr.getAll(); attrEnum.hasMore(); ) {
                            return attrEnum.next().toString();
                        }
                    }
                }
            }
        } catch (NamingException ne) {
            log.warn("Caught NamingException in getInfo throwing ProcessingException with ErrorType.NAMINGEXCEPTION", ne);
            throw new GrantsBusinessException(
                ExceptionGlobals.NAMING_EXCEPTION, ne.getExplanation());
        } catch (ClassCastException cce) {
            log.warn("Caught ClassCastException in getInfo throwing ProcessingException with ErrorType.VISUALAGEBUG", cce);
            throw new GrantsBusinessException(
                ExceptionGlobals.VISUAL_AGE_BUG, "LDAP: getInfo: Class Cast Exception");
        } catch (Exception e) {
            log.warn("Caught Exception in getInfo throwing ProcessingException with ErrorType.LDAPCONNECTIONERROR", e);
            throw new GrantsBusinessException(
                ExceptionGlobals.LDAP_CONNECTION_ERROR, "");
        } finally {
        	closeNamingEnumeration(searchAnswer);
        	closeNamingEnumeration(srEnum);
        	closeNamingEnumeration(attrEnum);
            try {
                ctx.close();
            } catch (NamingException i) {
            }
        }
        log.debug("getInfo(String,String) - Exit");

        return "";
    }


    /**
     * getUserIdByEmail
     *
     * @param mail String
     * @return uid
     * @throws GrantsBusinessException
     */
    public static String getUserIdByEmail(String mail, String duns) throws GrantsBusinessException {
        return getUserIdByEmail(mail, duns, true);
    }


    /*******************************************************************************************
	 * getUserIdByEmail
	 *
	 *
	 *
	 * @param mail   String
	 * @param groupCode  String
	 * @param forDuns   boolean, if true, check for email/duns   if false, check for email/seeAlso
	 * @return uid
	 * @throws GrantsBusinessException
	 *******************************************************************************************/
    public static String getUserIdByEmail(String mail, String groupCode, boolean forDuns)
            throws GrantsBusinessException {
        DirContext ctx = null;
        String uid = "";
        String filter = "";
        String entryDN = "ou=People";

        try {
            ctx = getDirContextDefaultSecurity();

		    if (forDuns) {
		    	log.debug("Check for userId for email/duns: " + mail + "/" + groupCode);
		    	filter = "(&(mail=" + escapeFilterValue(mail) + ")(duns=" + escapeFilterValue(groupCode) + "))";
		    } else {
		    	log.debug("Check for userId for email/enroll code: " + mail + "/" + groupCode);
		    	filter = "(&(mail=" + escapeFilterValue(mail) + ")(seeAlso=" + escapeFilterValue(groupCode) + "))";
		    }
			SearchControls sc = new SearchControls();
            sc.setSearchScope(SearchControls.ONELEVEL_SCOPE);

            sc.setReturningObjFlag(false);
            String[] retAttr={"uid"};
            sc.setReturningAttributes(retAttr);
            NamingEnumeration results = ctx.search(entryDN,filter, sc);
            while (results.hasMore()) {
                SearchResult sr = (SearchResult) results.next();
                Attributes srAttribs = sr.getAttributes();
                for (NamingEnumeration srEnum = srAttribs.getAll(); srEnum.hasMore();) {
                    Attribute attr = (Attribute) srEnum.next();
                    if (attr.getID().equalsIgnoreCase("uid")) {
                        for (NamingEnumeration attrEnum = attr.getAll(); attrEnum.hasMore();) {
                            uid = attrEnum.next().toString();
                        }
                    }
                }
            }
        log.debug("--- uid: " + uid);
        } catch (NamingException ne) {
            throw new GrantsBusinessException(ExceptionGlobals.NAMING_EXCEPTION,ne.getExplanation());
        } finally {
            try { if (ctx != null) { ctx.close(); } } catch (Exception e) {}
        }
        log.debug("returning UID: " + uid);
        return uid;
    }


	/**
     * setUserGroups
     *
     * @param userId String
     * @param assignedGroups Vector
     */

	@SuppressWarnings("unchecked")
	public static void setUserGroups(String userId, Vector<String> assignedGroups) throws GrantsBusinessException {
		log.info("userID=" + userId);
		log.info("Assigned groups=" + assignedGroups);
		log.info("Set user groups for 07 LDAP");

		String[] userGroups = null;
		List<String> ignoreGroups = null;
		Vector<String> currentGroups = new Vector<String>();

        userGroups = getUserGroups(userId);

        // load user group list (convert array to vector)
        currentGroups.addAll(Arrays.asList(userGroups));
		log.debug("Current user groups=" + currentGroups);

        ignoreGroups = new ArrayList<String>();

		try {
            // remove default and common group from current groups (if present)
            // create temp list of assigned and current groups
            if(assignedGroups != null) {
                for(final String group : assignedGroups) {
    				log.debug("---group: " + group);
                    if(currentGroups.contains(group))
                        ignoreGroups.add(group);
            	}

                log.debug("Ignore groups=" + ignoreGroups);

                log.debug("Removing from current groups list");
                currentGroups.removeAll(ignoreGroups);
                log.debug("Removing from assigned groups list");
                assignedGroups.removeAll(ignoreGroups);

                log.info("Updated current groups to remove=" + currentGroups);
                log.info("Updated assigned groups to add=" + assignedGroups);
            }

			// remove unassigned groups
            for(final String group : currentGroups)
    			removeUserFromGroup(group, userId);

            // add groups
            if(assignedGroups != null) {
                for(final String group : assignedGroups)
    				addUserToGroup(group, userId);
            }

		} catch(Exception e) {
			log.error("Exception:\n" + e.getMessage());
			throw new GrantsBusinessException(ExceptionGlobals.NAMING_EXCEPTION, "Error in LdapUtils.setUserGroups: " + e.getMessage());
		}

        log.info("Successfully updated user groups for 07 LDAP");

        return;
	}


	public void grantAOREbiz() {

	}
}
