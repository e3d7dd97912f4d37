// Stand-in for the InFlowSuite framework (outside code no registry serves): LDAP connection settings
// (JNDI context factory and URL) taken from SystemConfiguration keys CTXFACTORY and LDAPURL.
package com.trw.InFlowSuite.Operational.SystemConfiguration;

public class SystemConfigUtils
{
  public static String getCTXFACTORY()
  {
    String factory = SystemConfiguration.getString("CTXFACTORY");
    return (factory.length() == 0) ? "com.sun.jndi.ldap.LdapCtxFactory" : factory;
  }

  public static String getLDAPURL()
  {
    return SystemConfiguration.getString("LDAPURL");
  }
}
