// Stand-in for the InFlowSuite framework (outside code no registry serves): activity display data read from
// the people entries of the LDAP directory over JNDI.
package com.trw.InFlowSuite.DataManagement.DataStorage;

import java.util.Iterator;
import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.apache.log4j.Logger;

public abstract class LDAPDataAccess extends AbstractDataAccess
{
  private static final Logger _log = Logger.getLogger(LDAPDataAccess.class);

  /** Attributes shown when the subclass gives no dbColumnTags: full name, surname, user id. */
  private static final String[] DEFAULT_TAGS = {"cn", "sn", "uid"};

  /**
   * One String[] per person matching all restrictions (attribute = value), holding the
   * dbColumnTags attributes ("cn", "sn", "uid" by default), sorted (by default when sort is null).
   */
  protected Vector getDisplayData(Vector whereFields, SortInfo sort)
  {
    String[] tags = (dbColumnTags == null) ? DEFAULT_TAGS : dbColumnTags;
    StringBuffer filter = new StringBuffer("(&(objectClass=person)");
    for (Iterator i = (whereFields == null) ? new Vector().iterator() : whereFields.iterator(); i.hasNext();)
    {
      WhereInfo wi = (WhereInfo) i.next();
      if (wi.fieldName_ != null && wi.fieldName_.length() > 0)
      {
        filter.append('(').append(wi.fieldName_).append('=')
              .append(AbstractLDAPutil.filterValue(wi.fieldData_ == null ? "" : wi.fieldData_)).append(')');
      }
    }
    filter.append(')');
    Vector data = new Vector();
    DirContext ctx = null;
    NamingEnumeration results = null;
    try
    {
      ctx = AbstractLDAPutil.adminContext();
      SearchControls sc = new SearchControls();
      sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
      sc.setReturningAttributes(tags);
      results = ctx.search(AbstractLDAPutil.peopleBase(), filter.toString(), sc);
      while (results.hasMore())
      {
        Attributes attrs = ((SearchResult) results.next()).getAttributes();
        String[] row = new String[tags.length];
        for (int i = 0; i < tags.length; i++)
        {
          row[i] = LDAP.firstValue(attrs, tags[i]);
        }
        data.add(row);
      }
    }
    catch (NamingException e)
    {
      _log.error("LDAPDataAccess: search " + filter + " failed: " + e.getMessage(), e);
    }
    finally
    {
      LDAP.close(results);
      AbstractLDAPutil.closeDirContext(ctx);
    }
    return sort(data, (sort != null) ? sort : defaultSortInfo);
  }
}
