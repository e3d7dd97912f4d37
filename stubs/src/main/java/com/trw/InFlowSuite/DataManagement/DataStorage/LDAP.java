// Stand-in for the InFlowSuite framework (outside code no registry serves): users and groups in the LDAP
// directory over JNDI (javax.naming.directory), bound as LDAPPRINCIPAL; entry names as in AbstractLDAPutil.
package com.trw.InFlowSuite.DataManagement.DataStorage;

import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.naming.AuthenticationException;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.AttributeInUseException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.NoSuchAttributeException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.apache.log4j.Logger;

public class LDAP extends AbstractLDAPutil
{
  private static final Logger _log = Logger.getLogger(LDAP.class);

  /** The uid last added or updated through this object, used by addUserToGroup(group). */
  private String currentUid_ = null;

  public LDAP()
  {
  }

  // ---- people

  /** Adds a person entry (inetOrgPerson) whose attributes are the table's entries; false if the uid exists. */
  public boolean addUser(Hashtable attributes) throws ProcessingException
  {
    String uid = (String) attributes.get("uid");
    if (uid == null)
    {
      throw new ProcessingException(ErrorType.UNDEFINED, "Cannot add a directory entry without uid");
    }
    Attributes entry = new BasicAttributes(true);
    Attribute oc = new BasicAttribute("objectClass");
    oc.add("top");
    oc.add("person");
    oc.add("organizationalPerson");
    oc.add("inetOrgPerson");
    entry.put(oc);
    for (Iterator i = attributes.entrySet().iterator(); i.hasNext();)
    {
      java.util.Map.Entry e = (java.util.Map.Entry) i.next();
      entry.put(new BasicAttribute((String) e.getKey(), e.getValue()));
    }
    DirContext ctx = null;
    try
    {
      ctx = adminContext();
      ctx.createSubcontext(personName(uid), entry).close();
      currentUid_ = uid;
      return true;
    }
    catch (NameAlreadyBoundException e)
    {
      _log.warn("User " + uid + " is already in the directory");
      return false;
    }
    catch (NamingException e)
    {
      throw failure("add user " + uid, e);
    }
    finally
    {
      closeDirContext(ctx);
    }
  }

  /** Adds the person, then makes it a member of each group of roles (may be null). */
  public boolean addUser(Hashtable attributes, Vector roles) throws ProcessingException
  {
    if (!addUser(attributes))
    {
      return false;
    }
    for (int i = 0; roles != null && i < roles.size(); i++)
    {
      addUserToGroup((String) roles.get(i), (String) attributes.get("uid"));
    }
    return true;
  }

  /** Replaces the attributes given in the table (except uid) on the entry of the table's uid. */
  public void updateUser(Hashtable attributes) throws ProcessingException
  {
    String uid = (String) attributes.get("uid");
    Attributes changes = new BasicAttributes(true);
    for (Iterator i = attributes.entrySet().iterator(); i.hasNext();)
    {
      java.util.Map.Entry e = (java.util.Map.Entry) i.next();
      if (!"uid".equalsIgnoreCase((String) e.getKey()))
      {
        changes.put(new BasicAttribute((String) e.getKey(), e.getValue()));
      }
    }
    modify(personName(uid), DirContext.REPLACE_ATTRIBUTE, changes, "update user " + uid);
    currentUid_ = uid;
  }

  /** Writes the person's non-null fields to its entry. */
  public static void updateIFSOrgPerson(IFSOrgPerson person) throws ProcessingException
  {
    if (person.getUid() == null)
    {
      throw new ProcessingException(ErrorType.UNDEFINED, "Cannot update Directory with null UID");
    }
    Attributes changes = new BasicAttributes(true);
    if (person.getGivenName() != null)
    {
      changes.put("givenName", person.getGivenName());
    }
    if (person.getSurName() != null)
    {
      changes.put("sn", person.getSurName());
    }
    if (person.getSeeAlso() != null)
    {
      changes.put("seeAlso", person.getSeeAlso());
    }
    modify(personName(person.getUid()), DirContext.REPLACE_ATTRIBUTE, changes, "update " + person.getUid());
  }

  /** Deletes the person's entry and its memberships. */
  public void removeUser(String uid) throws ProcessingException
  {
    String[] groups = getUserGroups(uid);
    for (int i = 0; i < groups.length; i++)
    {
      removeUserFromGroup(groups[i], uid);
    }
    DirContext ctx = null;
    try
    {
      ctx = adminContext();
      ctx.destroySubcontext(personName(uid));
    }
    catch (NamingException e)
    {
      throw failure("remove user " + uid, e);
    }
    finally
    {
      closeDirContext(ctx);
    }
  }

  public boolean isThisAPerson(String uid) throws ProcessingException
  {
    return readAttributes(personName(uid), new String[] {"uid"}, "look up " + uid) != null;
  }

  /** true when the uid and password bind to the directory. */
  public boolean isLoginValid(String uid, String password) throws ProcessingException
  {
    if (uid == null || password == null || password.length() == 0)
    {
      return false;
    }
    DirContext ctx = null;
    try
    {
      ctx = bind(personDn(uid), password);
      return true;
    }
    catch (AuthenticationException e)
    {
      _log.debug("Invalid user/password for " + uid);
      return false;
    }
    catch (NamingException e)
    {
      throw failure("log in " + uid, e);
    }
    finally
    {
      closeDirContext(ctx);
    }
  }

  /** The first value of the person's attribute, "" when it has none. */
  public String getInfo(String uid, String attribute) throws ProcessingException
  {
    Attributes attrs = readAttributes(personName(uid), new String[] {attribute}, "read " + attribute + " of " + uid);
    return firstValue(attrs, attribute);
  }

  public String getMail(String uid) throws ProcessingException
  {
    return getInfo(uid, "mail");
  }

  public String getSurName(String uid) throws ProcessingException
  {
    return getInfo(uid, "sn");
  }

  /** The person's cn, "" when unknown. */
  public String getCommonName(String uid)
  {
    try
    {
      return getInfo(uid, "cn");
    }
    catch (ProcessingException e)
    {
      _log.error(e.getMessage(), e);
      return "";
    }
  }

  /** The person's uid, givenName and sn; null when there is no such entry. */
  public IFSOrgPerson getIFSOrgPerson(String uid)
  {
    try
    {
      Attributes attrs = readAttributes(personName(uid), new String[] {"uid", "givenName", "sn", "seeAlso"}, "read " + uid);
      if (attrs == null)
      {
        return null;
      }
      IFSOrgPerson person = new IFSOrgPerson();
      person.setUid(firstValue(attrs, "uid"));
      person.setGivenName(firstValue(attrs, "givenName"));
      person.setSurName(firstValue(attrs, "sn"));
      person.setSeeAlso(firstValue(attrs, "seeAlso"));
      return person;
    }
    catch (ProcessingException e)
    {
      _log.error(e.getMessage(), e);
      return null;
    }
  }

  // ---- groups

  /** Creates the group (groupOfUniqueNames, listing the empty DN until it has members); false if it exists. */
  public boolean addGroup(String group) throws ProcessingException
  {
    Attributes entry = new BasicAttributes(true);
    Attribute oc = new BasicAttribute("objectClass");
    oc.add("top");
    oc.add("groupOfUniqueNames");
    entry.put(oc);
    entry.put("cn", group);
    entry.put(MEMBER, "");
    DirContext ctx = null;
    try
    {
      ctx = adminContext();
      ctx.createSubcontext(groupName(group), entry).close();
      return true;
    }
    catch (NameAlreadyBoundException e)
    {
      _log.debug("Group " + group + " already exists");
      return false;
    }
    catch (NamingException e)
    {
      throw failure("add group " + group, e);
    }
    finally
    {
      closeDirContext(ctx);
    }
  }

  /** Deletes the group; false if there was none. */
  public boolean removeGroup(String group) throws ProcessingException
  {
    DirContext ctx = null;
    try
    {
      ctx = adminContext();
      ctx.destroySubcontext(groupName(group));
      return true;
    }
    catch (NameNotFoundException e)
    {
      return false;
    }
    catch (NamingException e)
    {
      throw failure("remove group " + group, e);
    }
    finally
    {
      closeDirContext(ctx);
    }
  }

  public boolean groupExists(String group)
  {
    try
    {
      return readAttributes(groupName(group), new String[] {"cn"}, "look up group " + group) != null;
    }
    catch (ProcessingException e)
    {
      _log.error(e.getMessage(), e);
      return false;
    }
  }

  public void addUserToGroup(String group, String uid) throws ProcessingException
  {
    Attributes change = new BasicAttributes(MEMBER, personDn(uid), true);
    try
    {
      modify(groupName(group), DirContext.ADD_ATTRIBUTE, change, "add " + uid + " to " + group);
    }
    catch (ProcessingException e)
    {
      if (!(e.getCause() instanceof AttributeInUseException))
      {
        throw e;
      }
    }
  }

  /** Adds the user last added or updated through this object to the group. */
  public void addUserToGroup(String group) throws ProcessingException
  {
    if (currentUid_ == null)
    {
      throw new ProcessingException(ErrorType.UNDEFINED, "No user was added or updated before adding to " + group);
    }
    addUserToGroup(group, currentUid_);
  }

  public void removeUserFromGroup(String group, String uid) throws ProcessingException
  {
    Attributes change = new BasicAttributes(MEMBER, personDn(uid), true);
    try
    {
      modify(groupName(group), DirContext.REMOVE_ATTRIBUTE, change, "remove " + uid + " from " + group);
    }
    catch (ProcessingException e)
    {
      if (!(e.getCause() instanceof NoSuchAttributeException))
      {
        throw e;
      }
    }
  }

  /** true when the user is a member of the group; false also when the directory cannot be read. */
  public boolean isUserInGroup(String uid, String group)
  {
    String filter = "(&(cn=" + filterValue(group) + ")(" + MEMBER + "=" + filterValue(personDn(uid)) + "))";
    try
    {
      return searchGroups(filter).size() > 0;
    }
    catch (ProcessingException e)
    {
      _log.error(e.getMessage(), e);
      return false;
    }
  }

  /** The names of the groups the user is a member of. */
  public String[] getUserGroups(String uid)
  {
    try
    {
      List groups = searchGroups("(" + MEMBER + "=" + filterValue(personDn(uid)) + ")");
      return (String[]) groups.toArray(new String[groups.size()]);
    }
    catch (ProcessingException e)
    {
      _log.error(e.getMessage(), e);
      return new String[0];
    }
  }

  /** The uids of the group's members. */
  public String[] getGroupMembers(String group)
  {
    List uids = new ArrayList();
    try
    {
      Attributes attrs = readAttributes(groupName(group), new String[] {MEMBER}, "read members of " + group);
      Attribute members = (attrs == null) ? null : attrs.get(MEMBER);
      for (int i = 0; members != null && i < members.size(); i++)
      {
        String uid = uidOf(String.valueOf(members.get(i)));
        if (uid != null)
        {
          uids.add(uid);
        }
      }
    }
    catch (NamingException e)
    {
      _log.error("Cannot read the members of " + group + ": " + e.getMessage(), e);
    }
    catch (ProcessingException e)
    {
      _log.error(e.getMessage(), e);
    }
    return (String[]) uids.toArray(new String[uids.size()]);
  }

  // ---- helpers

  private List searchGroups(String filter) throws ProcessingException
  {
    List names = new ArrayList();
    DirContext ctx = null;
    NamingEnumeration results = null;
    try
    {
      ctx = adminContext();
      SearchControls sc = new SearchControls();
      sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
      sc.setReturningAttributes(new String[] {"cn"});
      results = ctx.search(GROUPS, filter, sc);
      while (results.hasMore())
      {
        names.add(firstValue(((SearchResult) results.next()).getAttributes(), "cn"));
      }
      return names;
    }
    catch (NamingException e)
    {
      throw failure("search groups " + filter, e);
    }
    finally
    {
      close(results);
      closeDirContext(ctx);
    }
  }

  /** The entry's attributes, or null when there is no such entry. */
  private static Attributes readAttributes(String name, String[] ids, String what) throws ProcessingException
  {
    DirContext ctx = null;
    try
    {
      ctx = adminContext();
      return ctx.getAttributes(name, ids);
    }
    catch (NameNotFoundException e)
    {
      return null;
    }
    catch (NamingException e)
    {
      throw failure(what, e);
    }
    finally
    {
      closeDirContext(ctx);
    }
  }

  private static void modify(String name, int operation, Attributes changes, String what) throws ProcessingException
  {
    DirContext ctx = null;
    try
    {
      ctx = adminContext();
      ctx.modifyAttributes(name, operation, changes);
    }
    catch (NamingException e)
    {
      throw failure(what, e);
    }
    finally
    {
      closeDirContext(ctx);
    }
  }

  static String firstValue(Attributes attrs, String id)
  {
    try
    {
      Attribute attr = (attrs == null) ? null : attrs.get(id);
      return (attr == null || attr.size() == 0) ? "" : String.valueOf(attr.get());
    }
    catch (NamingException e)
    {
      return "";
    }
  }

  static void close(NamingEnumeration results)
  {
    try
    {
      if (results != null)
      {
        results.close();
      }
    }
    catch (NamingException e)
    {
      _log.debug("close: " + e.getMessage());
    }
  }

  private static ProcessingException failure(String what, NamingException e)
  {
    String type = (e instanceof AuthenticationException) ? ErrorType.AUTHENTICATIONEXCEPTION : ErrorType.NAMINGEXCEPTION;
    ProcessingException pe = new ProcessingException(type, "Cannot " + what + ": " + e.getMessage());
    pe.initCause(e);
    return pe;
  }
}
