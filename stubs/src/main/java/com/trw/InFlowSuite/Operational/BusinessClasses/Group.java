// Stand-in for the InFlowSuite framework (outside code no registry serves): an organisation grouping whose
// values are rows of table TGROUPS (KEYFIELD = <group>-<name>, VALUE), read and written over JDBC at once.
package com.trw.InFlowSuite.Operational.BusinessClasses;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.log4j.Logger;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;

public class Group
{
  /** Joins a group id and a value name, and a group and its subgroups. */
  public static String separator = "-";

  private static final String LABEL = "label";
  private static final String DESCRIPTION = "description";
  private static final String LDAPGP = "ldapgp";

  private static final Logger _log = Logger.getLogger(Group.class);

  private final String groupId_;

  public Group(String groupId)
  {
    groupId_ = groupId;
  }

  /** The stored value, or "" when there is none. */
  public String getString(String name)
  {
    String value = readValue(groupId_ + separator + name);
    return (value == null) ? "" : value;
  }

  /** Stores the value at once (replacing an earlier one). */
  public void setString(String name, String value)
  {
    writeValue(groupId_ + separator + name, value);
  }

  public String getLabel()
  {
    return getString(LABEL);
  }

  public void setLabel(String label)
  {
    setString(LABEL, label);
  }

  public String getDescription()
  {
    return getString(DESCRIPTION);
  }

  public void setDescription(String description)
  {
    setString(DESCRIPTION, description);
  }

  /** The directory (LDAP) group that belongs to this grouping. */
  public String getLdapGp()
  {
    return getString(LDAPGP);
  }

  public void setLdapGp(String ldapGp)
  {
    setString(LDAPGP, ldapGp);
  }

  /**
   * The names of the direct subgroups: every S without a separator for which the subgroup
   * <group>-S has a label.
   */
  public Vector getSubGroups()
  {
    String prefix = groupId_ + separator;
    String suffix = separator + LABEL;
    TreeSet names = new TreeSet();
    for (Iterator it = keysStartingWith(prefix).iterator(); it.hasNext();)
    {
      String key = (String) it.next();
      if (key.endsWith(suffix) && key.length() > prefix.length() + suffix.length())
      {
        String name = key.substring(prefix.length(), key.length() - suffix.length());
        if (name.indexOf(separator) < 0)
        {
          names.add(name);
        }
      }
    }
    return new Vector(names);
  }

  /** Removes every value of the group (and of its subgroups). */
  public static void deleteGroup(String groupId)
  {
    List keys = keysStartingWith(groupId + separator);
    PreparedStatement ps = null;
    JDBC jdbc = JDBC.getInstance();
    try
    {
      ps = jdbc.prepareStatement("DELETE FROM TGROUPS WHERE KEYFIELD = ?");
      for (Iterator it = keys.iterator(); it.hasNext();)
      {
        ps.setString(1, (String) it.next());
        ps.executeUpdate();
      }
    }
    catch (Exception e)
    {
      _log.error("Cannot delete group " + groupId, e);
    }
    finally
    {
      close(jdbc, ps, null);
    }
  }

  /**
   * The grouping whose LDAP group is one of the given roles (the first role that has one);
   * "" when none has.
   */
  public static String getGroupName(Vector roles)
  {
    String suffix = separator + LDAPGP;
    for (Iterator it = roles.iterator(); it.hasNext();)
    {
      Object role = it.next();
      if (role == null)
      {
        continue;
      }
      PreparedStatement ps = null;
      ResultSet rs = null;
      JDBC jdbc = JDBC.getInstance();
      try
      {
        ps = jdbc.prepareStatement("SELECT KEYFIELD FROM TGROUPS WHERE VALUE = ?");
        ps.setString(1, role.toString());
        rs = ps.executeQuery();
        List found = new ArrayList();
        while (rs.next())
        {
          String key = rs.getString(1);
          if (key != null && key.endsWith(suffix))
          {
            found.add(key.substring(0, key.length() - suffix.length()));
          }
        }
        if (!found.isEmpty())
        {
          Collections.sort(found);
          return (String) found.get(0);
        }
      }
      catch (Exception e)
      {
        _log.error("Cannot look up the grouping of role " + role, e);
      }
      finally
      {
        close(jdbc, ps, rs);
      }
    }
    return "";
  }

  private static String readValue(String key)
  {
    PreparedStatement ps = null;
    ResultSet rs = null;
    JDBC jdbc = JDBC.getInstance();
    try
    {
      ps = jdbc.prepareStatement("SELECT VALUE FROM TGROUPS WHERE KEYFIELD = ?");
      ps.setString(1, key);
      rs = ps.executeQuery();
      return rs.next() ? rs.getString(1) : null;
    }
    catch (Exception e)
    {
      _log.error("Cannot read " + key + " from TGROUPS", e);
      return null;
    }
    finally
    {
      close(jdbc, ps, rs);
    }
  }

  private static void writeValue(String key, String value)
  {
    PreparedStatement ps = null;
    JDBC jdbc = JDBC.getInstance();
    try
    {
      ps = jdbc.prepareStatement("UPDATE TGROUPS SET VALUE = ? WHERE KEYFIELD = ?");
      ps.setString(1, value);
      ps.setString(2, key);
      if (ps.executeUpdate() == 0)
      {
        close(jdbc, ps, null);
        ps = jdbc.prepareStatement("INSERT INTO TGROUPS (KEYFIELD, VALUE) VALUES (?, ?)");
        ps.setString(1, key);
        ps.setString(2, value);
        ps.executeUpdate();
      }
    }
    catch (Exception e)
    {
      _log.error("Cannot write " + key + " to TGROUPS", e);
    }
    finally
    {
      close(jdbc, ps, null);
    }
  }

  /** The keys that start with the prefix (LIKE with the wildcards of the prefix escaped). */
  private static List keysStartingWith(String prefix)
  {
    List keys = new ArrayList();
    PreparedStatement ps = null;
    ResultSet rs = null;
    JDBC jdbc = JDBC.getInstance();
    try
    {
      ps = jdbc.prepareStatement("SELECT KEYFIELD FROM TGROUPS WHERE KEYFIELD LIKE ? ESCAPE '!'");
      ps.setString(1, prefix.replaceAll("([!%_])", "!$1") + "%");
      rs = ps.executeQuery();
      while (rs.next())
      {
        String key = rs.getString(1);
        if (key != null && key.startsWith(prefix))
        {
          keys.add(key);
        }
      }
    }
    catch (Exception e)
    {
      _log.error("Cannot read the keys " + prefix + "* from TGROUPS", e);
    }
    finally
    {
      close(jdbc, ps, rs);
    }
    return keys;
  }

  private static void close(JDBC jdbc, PreparedStatement ps, ResultSet rs)
  {
    if (ps == null)
    {
      return;
    }
    try
    {
      jdbc.closeAll(ps.getConnection(), ps, rs);
    }
    catch (Exception e)
    {
      _log.warn("Cannot close the TGROUPS statement", e);
    }
  }
}
