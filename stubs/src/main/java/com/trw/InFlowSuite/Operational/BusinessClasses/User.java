// Stand-in for the InFlowSuite framework (outside code no registry serves): a user of the system; sign-in,
// e-mail, roles (directory groups) and organisation, handed on to the framework's LDAP directory access.
package com.trw.InFlowSuite.Operational.BusinessClasses;

import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.IFSCertificate;
import com.trw.InFlowSuite.DataManagement.DataStorage.LDAP;

public class User
{
  private static final Logger _log = Logger.getLogger(User.class);
  /** Sign-in results (manual = user id and password) are written to this log. */
  private static final Logger _loginLog = Logger.getLogger("com.trw.InFlowSuite.Login");

  private String id_;
  private X509Certificate certificate_;

  public User()
  {
  }

  public User(String id)
  {
    id_ = id;
  }

  public String getId()
  {
    return id_;
  }

  /** true when the directory accepts the password of the user. */
  public static boolean isLoginValid(String uid, String password) throws ProcessingException
  {
    if (uid == null || password == null || password.length() == 0)
    {
      return false;
    }
    try
    {
      return new LDAP().isLoginValid(uid, password);
    }
    catch (Exception e)
    {
      throw wrap("Cannot check the sign-in of " + uid, e);
    }
  }

  /** The (first) e-mail address of the user. */
  public static String getFirstEmail(String uid) throws ProcessingException
  {
    try
    {
      String mail = new LDAP().getMail(uid);
      return (mail == null) ? "" : mail;
    }
    catch (Exception e)
    {
      throw wrap("Cannot read the e-mail address of " + uid, e);
    }
  }

  /** The common name (full name) of the user, or "" when unknown. */
  public static String getCommonName(String uid)
  {
    try
    {
      String cn = new LDAP().getCommonName(uid);
      return (cn == null) ? "" : cn;
    }
    catch (Exception e)
    {
      _log.error("Cannot read the common name of " + uid, e);
      return "";
    }
  }

  /** The roles of the user: the directory groups it is a member of. */
  public static String[] getRoles(String uid)
  {
    try
    {
      String[] groups = new LDAP().getUserGroups(uid);
      return (groups == null) ? new String[0] : groups;
    }
    catch (Exception e)
    {
      _log.error("Cannot read the groups of " + uid, e);
      return new String[0];
    }
  }

  /**
   * The organisation (agency code) of the user: the directory group of the user that is
   * registered as the LDAP group of an organisation grouping (see Group.getGroupName); "" if none.
   */
  public static String getUserOrganization(String uid)
  {
    String[] roles = getRoles(uid);
    Vector roleVector = new Vector();
    for (int i = 0; i < roles.length; i++)
    {
      roleVector.add(roles[i]);
    }
    String grouping = Group.getGroupName(roleVector);
    if (grouping.length() == 0)
    {
      return "";
    }
    return new Group(grouping).getLdapGp();
  }

  /**
   * Makes the directory groups of the user exactly the given ones: the user leaves the groups not
   * listed and joins the listed ones it is not in yet.
   */
  public static void setUserGroups(String uid, Vector groups)
  {
    Set wanted = new HashSet();
    for (Iterator it = groups.iterator(); it.hasNext();)
    {
      Object group = it.next();
      if (group != null && group.toString().length() > 0)
      {
        wanted.add(group.toString());
      }
    }
    String[] current = getRoles(uid);
    Set have = new HashSet();
    try
    {
      LDAP ldap = new LDAP();
      for (int i = 0; i < current.length; i++)
      {
        have.add(current[i]);
        if (!wanted.contains(current[i]))
        {
          ldap.removeUserFromGroup(current[i], uid);
        }
      }
      for (Iterator it = wanted.iterator(); it.hasNext();)
      {
        String group = (String) it.next();
        if (!have.contains(group))
        {
          ldap.addUserToGroup(group, uid);
        }
      }
    }
    catch (Exception e)
    {
      _log.error("Cannot set the groups of " + uid + " to " + wanted, e);
    }
  }

  /**
   * The users that are members of at least one group of the first list and of at least one group
   * of the second, leaving out the users of the third list (may be null).
   */
  public static Vector getUsersInBothLists(String[] firstGroups, String[] secondGroups, String[] excluded)
  {
    Set first = members(firstGroups);
    Set second = members(secondGroups);
    Set skip = new HashSet();
    if (excluded != null)
    {
      for (int i = 0; i < excluded.length; i++)
      {
        skip.add(excluded[i]);
      }
    }
    Vector result = new Vector();
    for (Iterator it = first.iterator(); it.hasNext();)
    {
      String uid = (String) it.next();
      if (second.contains(uid) && !skip.contains(uid))
      {
        result.add(uid);
      }
    }
    return result;
  }

  private static Set members(String[] groups)
  {
    Set result = new HashSet();
    if (groups == null)
    {
      return result;
    }
    for (int i = 0; i < groups.length; i++)
    {
      if (groups[i] == null)
      {
        continue;
      }
      String[] users = Role.getUsers(groups[i]);
      for (int j = 0; j < users.length; j++)
      {
        result.add(users[j]);
      }
    }
    return result;
  }

  /** Records a failed sign-in with user id and password of the user in the session. */
  public static void addManualBad(HttpSession session)
  {
    _loginLog.warn("Failed sign-in of " + sessionUser(session) + " at " + new Date());
  }

  /** Records a successful sign-in with user id and password of the user in the session. */
  public static void addManualGood(HttpSession session)
  {
    _loginLog.info("Sign-in of " + sessionUser(session) + " at " + new Date());
  }

  private static String sessionUser(HttpSession session)
  {
    if (session == null)
    {
      return "(no session)";
    }
    try
    {
      return session.getAttribute(FieldNames.SESSION_USERID) + " (session " + session.getId() + ")";
    }
    catch (IllegalStateException e)
    {
      return "(invalidated session)";
    }
  }

  /**
   * The client certificate of the request (TLS client authentication), or null when the client
   * sent none. The certificate is kept for isCertValid().
   */
  public IFSCertificate getCertType(HttpServletRequest request)
  {
    X509Certificate[] chain = (X509Certificate[]) request.getAttribute("javax.servlet.request.X509Certificate");
    if (chain == null || chain.length == 0)
    {
      return null;
    }
    certificate_ = chain[0];
    return new IFSCertificate(certificate_);
  }

  /** true when the certificate last read by getCertType is within its validity dates. */
  public boolean isCertValid()
  {
    if (certificate_ == null)
    {
      return false;
    }
    try
    {
      certificate_.checkValidity();
      return true;
    }
    catch (Exception e)
    {
      _log.warn("Client certificate not valid: " + e.getMessage());
      return false;
    }
  }

  /**
   * The user id a certificate signs in as: the common name (CN) of the certificate subject,
   * when the directory holds a person of that id; null otherwise.
   */
  public static String getCertLogin(IFSCertificate certificate)
  {
    Hashtable info = certificate.getCertInfo();
    String cn = null;
    for (Enumeration keys = info.keys(); keys.hasMoreElements();)
    {
      Object key = keys.nextElement();
      if ("CN".equalsIgnoreCase(String.valueOf(key)))
      {
        cn = String.valueOf(info.get(key));
      }
    }
    if (cn == null)
    {
      return null;
    }
    try
    {
      return new LDAP().isThisAPerson(cn) ? cn : null;
    }
    catch (Exception e)
    {
      _log.error("Cannot look up the certificate user " + cn, e);
      return null;
    }
  }

  private static ProcessingException wrap(String message, Exception e)
  {
    if (e instanceof ProcessingException)
    {
      return (ProcessingException) e;
    }
    _log.error(message, e);
    ProcessingException pe = new ProcessingException(ErrorType.NAMINGEXCEPTION, message + ": " + e.getMessage());
    pe.initCause(e);
    return pe;
  }
}
