/*
 * Lists the subgroups under a configured group so the user can pick an agency, each row given as a
 * label and a subgroup name. init runs the base init and then storeData, which sets a single
 * "Agency" column and takes the group name from the GROUPINGTAG setting, keeping a copy in
 * originalGroup. setGroup and resetGroup move groupName to a sub-level and back again. The
 * session-based getDisplayData finds the user's agency, caches it in the session on first use,
 * picks the group to list from it, and returns the labelled subgroups, sorted when a default sort
 * is set.
 */
package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.DataStorage.GroupingDataAccess;
import com.trw.InFlowSuite.DataManagement.DataStorage.SortInfo;
import com.trw.InFlowSuite.DataManagement.DataStorage.WhereInfo;
import com.trw.InFlowSuite.Operational.BusinessClasses.Group;
import com.trw.InFlowSuite.Operational.BusinessClasses.User;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.Vector;

import org.apache.log4j.Logger;

public class GGAgencyDataAccess extends GroupingDataAccess
{
    private static Logger _log = Logger.getLogger(gov.brivonia.server.GGAgencyDataAccess.class);
    
  //column names as they appear to the user
  private static String [] myColumnNames =
    {"Agency"};

  //corresponding column tags as they appear in the database in
  //matching order with column names
  private static String [] myDbColumnTags = null;

  private static final int [] myColumnWidths =
    {100};

  private static final int myLinkIndex = -1;

  //the column sortable property
  private static SortInfo [] myColumnSorts =
                            {new SortInfo(0, -1, "ASC")};

  //the default sort column index and sort direction
  private static SortInfo myDefaultSortInfo = new SortInfo(0, -1, "ASC");

  private static final String [] myComputedFields = { "" };
  private static final String regionFieldName = "region";

  /**
   * Base group name saved by storeData so that setGroup always builds from it and resetGroup can
   * return to it; null until storeData runs.
   */
  private String originalGroup = null;


  /**
   * Initializes the class.  To be called after the constructor.
   */
  public void init(String activityID)
  {
    // The base init runs first; storeData then overwrites the inherited column settings.
    super.init(activityID);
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
    groupName = SystemConfiguration.getString("GROUPINGTAG");
    originalGroup = groupName;
    linkIndex = -1;
  }

   public void setGroup(String startLevel)
   {
     // For example, a base of "grants" and startLevel "east" gives "grants-east"; calling it again
     // with "west" gives "grants-west", because each call starts from originalGroup.
     groupName = originalGroup + '-' + startLevel;
   }

   public void resetGroup()
   {
     groupName = originalGroup;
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
    String orgCode = "";
    // Once currentAgency is set, it takes precedence over the user's organization; on the first
    // call both currentAgency and originalAgency are set to that organization.
    if (session.getAttribute("currentAgency") != null) {
        orgCode = (String)session.getAttribute("currentAgency");
    } else {
        orgCode = User.getUserOrganization(userID);
        session.setAttribute("currentAgency", orgCode);
        session.setAttribute("originalAgency", orgCode);
    }
    ldapGpName = groupName;

    // With groupName "grants" and orgCode "AG1", the group becomes "grants-AG1"; an orgCode equal
    // to SYSROLE (ignoring case), or an empty one, leaves "grants", so the top-level group is
    // listed.
    if (orgCode.length() != 0) {
        String sysRole = SystemConfiguration.getString("SYSROLE");
        _log.debug("orgCode: " + orgCode + "   sysRole: " + sysRole);
        if (orgCode.equalsIgnoreCase(sysRole)) {
            orgCode = "";
        } else {
            ldapGpName = groupName + "-" + orgCode;
        }
    }
    _log.debug("ldapGpName: " + ldapGpName);
    wi = new WhereInfo(regionFieldName, ldapGpName, "=");
    where.add(wi);
    Vector groupInfo = new Vector();
    String labelName = "";

    Group grouping = new Group(ldapGpName);
    Vector subGroups = grouping.getSubGroups();

    for (int i = 0; i < subGroups.size(); i++) {
      Group subGroup = new Group((String)subGroups.get(i));
      // The label comes from the group named parent-dash-subgroup, while element[1] keeps the bare
      // subgroup name.
      String labelID = ldapGpName + "-" + (String)subGroups.get(i);
      Group labelGroup = new Group(labelID);
      String[] element = new String[2];
      labelName = labelGroup.getLabel();
      element[0] = labelName;
      element[1] = (String)subGroups.get(i);
      groupInfo.add(element);
    }
    // defaultSortInfo comes from storeData, so the rows are sorted by the inherited sort once init
    // has run.
    if (defaultSortInfo != null) {
	return sort(groupInfo, defaultSortInfo);
    }
    else
    	return groupInfo;
  }

}
