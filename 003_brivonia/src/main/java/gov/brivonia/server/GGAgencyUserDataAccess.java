/*
 * Lists the users of the caller's company group for display through the inherited LDAP data
 * access. init runs the base init and then storeData, which sets a single "Company Users" column
 * and its default sort. The session-based getDisplayData turns the user's roles into a group name,
 * and that group's LDAP value into a region filter. The inherited query then runs with that
 * filter.
 */
package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.DataStorage.LDAPDataAccess;
import com.trw.InFlowSuite.DataManagement.DataStorage.SortInfo;
import com.trw.InFlowSuite.DataManagement.DataStorage.WhereInfo;
import com.trw.InFlowSuite.Operational.BusinessClasses.Group;
import com.trw.InFlowSuite.Operational.BusinessClasses.User;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.Vector;

import org.apache.log4j.Logger;

public class GGAgencyUserDataAccess extends LDAPDataAccess
{
    private static Logger _log = Logger.getLogger(gov.brivonia.server.GGAgencyUserDataAccess.class);
    
  //column names as they appear to the user
  private static String [] myColumnNames =
    {"Company Users"};

  //corresponding column tags as they appear in the database in
  //matching order with column names
  private static String [] myDbColumnTags = null;
  private static final int [] myColumnWidths =
      {100};
  private static final int myLinkIndex = -1;
  private static final String [] myComputedFields = { "" };
  //the column sortable property
  private static SortInfo [] myColumnSorts =
                            {new SortInfo(0, -1, "ASC")};

  //the default sort column index and sort direction
  private static SortInfo myDefaultSortInfo = new SortInfo(0, -1, "ASC");
  private static final String GroupingName = SystemConfiguration.getString("GROUPINGTAG");
  private static final String regionFieldName = "region";
  private static final String dash = "-";


  /**
   * Initializes the class.  To be called after the constructor.
   */
  public void init(String activityID)
  {
    super.init(activityID);
    // The base init runs first; storeData then overwrites the inherited column settings.
    storeData(activityID);
  }

  public void storeData(String activityID)
  {
    columnNames = myColumnNames;
    dbColumnTags = myDbColumnTags;
    columnWidths = myColumnWidths;
    computedFields = myComputedFields;
    defaultSortInfo = myDefaultSortInfo;
    columnSorts = myColumnSorts;
    linkIndex = -1;
  }

  public Vector getDisplayData(String owner)
  {
    // owner is ignored; the inherited two-argument overload is called with an empty filter and no
    // sort.
    return getDisplayData(new Vector(), null);
  }

  public Vector getDisplayData(javax.servlet.http.HttpSession session)
  {
    return getDisplayData(session, new Vector(), null);
  }


  public Vector getDisplayData(javax.servlet.http.HttpSession session,
                             Vector whereFields, SortInfo sortFields)
  {
    int j = 0;
    Vector where = new Vector();
    Vector roleVector = new Vector();
    Vector compUsers = new Vector();
    WhereInfo wi = new WhereInfo("", "", "");
    String ldapGpName = "";
    // The user id is stored in the session under the inherited UserTag key.
    String userID = (String)session.getAttribute(UserTag);

    //resolve the user's LDAP group from the user's roles
    String[] roles = User.getRoles(userID);
    // The roles array is copied into a Vector because Group.getGroupName takes a Vector.
    for (int i = 0; i < roles.length; i++) {
        roleVector.add(roles[i]);
    }
    ldapGpName = Group.getGroupName(roleVector);

    Group tempGroup = new Group(ldapGpName);
    // The group is found by the role-derived name, and its LDAP value replaces that name as the
    // region to match.
    ldapGpName = tempGroup.getLdapGp();
    wi = new WhereInfo(regionFieldName, ldapGpName, "=");
    where.add(wi);

    // Rows are filtered by the region condition alone, with the caller's sortFields passed
    // through.
    compUsers = super.getDisplayData(where, sortFields);

    return compUsers;
  }

}
