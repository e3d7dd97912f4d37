// Stand-in for the InFlowSuite framework (outside code no registry serves): a role is a directory group;
// its members and whether a name is a user, handed on to the framework's LDAP directory access.
package com.trw.InFlowSuite.Operational.BusinessClasses;

import org.apache.log4j.Logger;

import com.trw.InFlowSuite.DataManagement.DataStorage.LDAP;

public class Role
{
  private static final Logger _log = Logger.getLogger(Role.class);

  /** The members of the role's group (user ids or names of nested groups). */
  public static String[] getUsers(String role)
  {
    try
    {
      String[] members = new LDAP().getGroupMembers(role);
      return (members == null) ? new String[0] : members;
    }
    catch (Exception e)
    {
      _log.error("Cannot read the members of " + role, e);
      return new String[0];
    }
  }

  /** true when the name is a person in the directory (not a group). */
  public static boolean isUser(String name)
  {
    if (name == null || name.length() == 0)
    {
      return false;
    }
    try
    {
      return new LDAP().isThisAPerson(name);
    }
    catch (Exception e)
    {
      _log.error("Cannot look up " + name, e);
      return false;
    }
  }
}
