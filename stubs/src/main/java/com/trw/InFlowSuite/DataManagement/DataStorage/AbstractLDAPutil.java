// Stand-in for the InFlowSuite framework (outside code no registry serves): JNDI contexts on the LDAP
// directory (CTXFACTORY, LDAPURL, LDAPPRINCIPAL, LDAPCREDENTIALS) and the names of its entries:
// people "uid=<uid>" + CMAILDN, groups "cn=<group>,ou=groups", members listed by full DN in uniquemember.
package com.trw.InFlowSuite.DataManagement.DataStorage;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfigUtils;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.ldap.Rdn;

import org.apache.log4j.Logger;

public abstract class AbstractLDAPutil
{
  private static final Logger _log = Logger.getLogger(AbstractLDAPutil.class);

  static final String GROUPS = "ou=groups";
  static final String MEMBER = "uniquemember";

  /** A context bound as the configured administrator. */
  public DirContext getDirContext() throws NamingException
  {
    return adminContext();
  }

  /** Closes the context; null is allowed. */
  protected static void closeDirContext(DirContext ctx)
  {
    if (ctx != null)
    {
      try
      {
        ctx.close();
      }
      catch (NamingException e)
      {
        _log.debug("closeDirContext: " + e.getMessage());
      }
    }
  }

  static DirContext adminContext() throws NamingException
  {
    return bind(SystemConfiguration.getString("LDAPPRINCIPAL"), SystemConfiguration.getString("LDAPCREDENTIALS"));
  }

  /** A context on LDAPURL, bound with the DN and password given (anonymous for an empty DN). */
  static DirContext bind(String principal, String credentials) throws NamingException
  {
    Hashtable env = new Hashtable();
    env.put(Context.INITIAL_CONTEXT_FACTORY, SystemConfigUtils.getCTXFACTORY());
    env.put(Context.PROVIDER_URL, SystemConfigUtils.getLDAPURL());
    env.put(Context.REFERRAL, "throw");
    if (principal != null && principal.length() > 0)
    {
      env.put(Context.SECURITY_AUTHENTICATION, "simple");
      env.put(Context.SECURITY_PRINCIPAL, principal);
      env.put(Context.SECURITY_CREDENTIALS, (credentials == null) ? "" : credentials);
    }
    return new InitialDirContext(env);
  }

  /** The branch of the people entries relative to LDAPURL: CMAILDN without its leading comma, or ou=People. */
  static String peopleBase()
  {
    String suffix = SystemConfiguration.getString("CMAILDN").trim();
    suffix = suffix.startsWith(",") ? suffix.substring(1).trim() : suffix;
    return (suffix.length() == 0) ? "ou=People" : suffix;
  }

  /** The person's name relative to LDAPURL, e.g. uid=jdoe,ou=People. */
  static String personName(String uid)
  {
    return "uid=" + Rdn.escapeValue(uid) + "," + peopleBase();
  }

  /** The person's full DN, as group entries list it: the relative name plus LDAPCN. */
  static String personDn(String uid)
  {
    String base = SystemConfiguration.getString("LDAPCN");
    return (base.length() == 0) ? personName(uid) : personName(uid) + "," + base;
  }

  static String groupName(String group)
  {
    return "cn=" + Rdn.escapeValue(group) + "," + GROUPS;
  }

  /** The uid of a person DN such as uid=jdoe,ou=People,...; null for other DNs. */
  static String uidOf(String dn)
  {
    if (dn == null || !dn.toLowerCase().startsWith("uid="))
    {
      return null;
    }
    int end = dn.indexOf(',');
    return (String) Rdn.unescapeValue(dn.substring(4, (end < 0) ? dn.length() : end));
  }

  /** Escapes a value for an LDAP search filter (RFC 4515). */
  static String filterValue(String value)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      switch (c)
      {
        case '\\': sb.append("\\5c"); break;
        case '*': sb.append("\\2a"); break;
        case '(': sb.append("\\28"); break;
        case ')': sb.append("\\29"); break;
        case '\0': sb.append("\\00"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
