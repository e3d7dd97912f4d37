/*
 * Builds the rows of a grant work list table for two activities, "RetrieveApplications" and
 * "AssignTrackingNumber", and sorts them. storeData copies one row of the parallel static tables
 * into inherited fields, and the display path reads those fields, so it must run before rows are
 * built. For the session's agency, grant process IDs are turned into work items in one of two
 * ways: non-2006 items come from TSTATUS rows with status "Received by Agency", and 2006 items
 * come from an activity table work list. The items are then looked up in TFORMDATA in batches of
 * 50, using either the shared JDBC instance or a legacy connection. Each result becomes a String
 * array of field values, a link string, computed fields and a 2006 flag. The date formats are
 * static and shared, so every use locks dbdateformat.
 */
package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.trw.InFlowSuite.DataManagement.DataStorage.SortInfo;
import com.trw.InFlowSuite.DataManagement.DataStorage.WorkItemDataAccess;
import com.trw.InFlowSuite.DataManagement.WorkflowManagement.WorkflowWorkItemInfo;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Keeps no per-request state of its own; columnNames, workItemFields, computedFields,
 * defaultSortInfo, activityID_ and the other settings are inherited fields filled by storeData.
 */
public class GGApplicationDataAccess extends com.trw.InFlowSuite.DataManagement.DataStorage.WorkItemDataAccess {

  private static Logger _log = Logger.getLogger(GGApplicationDataAccess.class);

  /**
   * Session attribute key under which the current agency name is read; a missing attribute or
   * session gives a null agency.
   */
  public static final String currentAgency = "currentAgency";

  /**
   * Pieces of the link string, which looks like "WORKFLOWID=<ref><separator>WORKITEMID=<jobID>".
   */
  private static String equals = "=";
  private static String workFlowTag = "WORKFLOWID";
  private static String workItemTag = "WORKITEMID";
  /**
   * SimpleDateFormat is not thread-safe, and both formats are static, so each use in this class
   * runs inside a lock on dbdateformat.
   */
  private static SimpleDateFormat displayformat = new SimpleDateFormat(SystemConfiguration.getString("DATETIMEFORMAT"));
  private static SimpleDateFormat dbdateformat = new SimpleDateFormat(SystemConfiguration.getString("DBDATEFORMAT"));

  /**
   * The position of an activity in this array selects the row used from every parallel table
   * below. For example, "AssignTrackingNumber" selects row 1, which has six columns.
   */
  protected static String[] activities = {"RetrieveApplications",  "AssignTrackingNumber"};
  // names of the columns
  protected static String[][] myColumnNames = {
    {"CFDA", "Opportunity Num.", "Comp. ID", "Grants.gov #", "Program Name", "Submitter", "Date/Time Received"},
    {"CFDA", "Opportunity Num.", "Comp. ID", "Grants.gov #", "Date/Time Received", "Agency Tracking #"}
  };
  //width of columns
  protected static int[][] myColumnWidths = {
    {10, 15, 15, 30, 15, 15},
    {9, 19, 9, 10, 18, 25}
  };
  //index of column containing the link (-1 for none)
  protected int myLinkIndex = -1;
  //database tags for the column information.
  protected static String[][] myWorkItemFields = {
    {"CFDANUMBER", "FUNDOPPNUMBER", "COMPETITIONID", "PROCESSID", "PROJECTNAME", "OWNER", "DATERECEIVED"},
    {"CFDANUMBER", "FUNDOPPNUMBER", "COMPETITIONID", "PROCESSID", "DATERECEIVED", "AGENCYTRACKINGNUMBER"}
  };
  /**
   * Workflow fields are blank in every column, so row values come only from the work item columns.
   */
  protected static String[][] myWorkFlowFields = { {"", "", "", "", "", "", ""}, {"", "", "", "", "", ""}};
  /**
   * Aligned by column with myWorkItemFields. "FORMATDATE" rewrites a date column in display
   * format, and "TRACKNUMBER" replaces a column with a text input.
   */
  protected static String[][] myComputedFields = {{"", "", "", "", "", "", "FORMATDATE"},
                                                  {"", "", "", "", "FORMATDATE", "TRACKNUMBER"}};
  /**
   * Fixed-size list view of activities, used for the indexOf lookup in storeData.
   */
  protected static List activityList = Arrays.asList(activities);
  // indexes of column to sort according to.
  private static SortInfo[][] myColumnSorts = {
    {new SortInfo(0, 1, "ASC"), new SortInfo(1, 0, "ASC"), new SortInfo(3, 1, "ASC"),
     new SortInfo(3, 1, "ASC"), new SortInfo(4, 1, "ASC"), new SortInfo(5, 2, "ASC"),
     new SortInfo(6, 2, "ASC")},
    {new SortInfo(0, 1, "ASC"), new SortInfo(1, 0, "ASC"), new SortInfo(1, 3, "ASC"),
     new SortInfo(3, 1, "ASC"), new SortInfo(3, 2, "ASC"), new SortInfo(5, 2, "ASC")}
  };

  //default sorting information. ie., column index to sort on, type of comparison.
  private static SortInfo myDefaultSortInfo = new SortInfo(0, 1, "ASC");

  public GGApplicationDataAccess() {
    super();
  }


  /**
   * Method in charge of adding the computed fields
   * @param fields      the columns to which computed fields need to be added
   * @param info        the WorkflowWorkItemInfo information corresponding to this row
   */
  public void addComputedFields(String[] fields, WorkflowWorkItemInfo info) {
    // computedFields has the same length as workItemFields, so only the field columns are touched
    // and the two trailing slots of a row stay as they are.
    for (int i = 0; i < computedFields.length; i++) {
      String methodType = computedFields[i];
      if (!methodType.equals("")) {
        // Parses with the database format and writes back in the display format. A parse failure,
        // or a null value, leaves "Not Date" in the cell.
        if(methodType.equals("FORMATDATE")) {
          String defaultDate = "Not Date";
          String temp = fields[i];
          try {
            synchronized (dbdateformat) {
              Date newDate = dbdateformat.parse(temp);
              fields[i] = displayformat.format(newDate);
            }
          } catch (Exception e) {
            fields[i] = defaultDate;
          }
        }
        else if(methodType.equals("TRACKNUMBER")) {
          // Finds the PROCESSID column and builds an input whose name carries the process ID and
          // flag. For ID "A1" and flag false the result is "<INPUT TYPE=text NAME='PI-A1-false'>".
          // In row 1, PROCESSID sits at column 3, which no computed field changes, so the raw ID
          // is read.
          for(int j=0; j<workItemFields.length; j++) {
            if(workItemFields[j].equalsIgnoreCase("PROCESSID")) {
              // The row's info must carry the 2006 flag; any other WorkflowWorkItemInfo fails this
              // cast with ClassCastException.
              WorkflowWorkItemInfoWith2006Flag ww2006Flagger = (WorkflowWorkItemInfoWith2006Flag)info;
              String htmltag = new StringBuffer().append("<INPUT TYPE=text NAME='PI-")
                .append(fields[j]).append("-").append(ww2006Flagger.isFlag2006()).append("'>").toString();
              fields[i] = htmltag;
            }
          }
        }
      }
    }
  }

  /**
   * This method is in charge of storing the display settings for the given activity.
   * An unknown activity falls back to the first set of settings.
   * @param activityID   the activity whose settings are to be stored
   */
  protected void storeData(String activityID) {
    // Any activity not listed, including null, falls back to index 0, so the settings of
    // "RetrieveApplications" are used.
    int i = activityList.indexOf(activityID);
    if (i < 0) {
      _log.debug("Warning: Data access not defined for " + activityID + "Default Used");
      i = 0;
    }
    columnNames = myColumnNames[i];
    workFlowFields = myWorkFlowFields[i];
    workItemFields = myWorkItemFields[i];
    columnWidths = myColumnWidths[i];
    computedFields = myComputedFields[i];
    // A single default sort is shared by both activities.
    defaultSortInfo = myDefaultSortInfo;
    columnSorts = myColumnSorts[i];
    linkIndex = myLinkIndex;
  }

  /**
   * Reformats the date held in column 2 of a full row of data for display.
   * @param fullValues  A Vector of items that represents the full table row
   */
  protected void reFormatFullData(Vector fullValues) {
    String defaultDate = "Not Date";
    // Expects column 2 to hold a date string in database format; otherwise "Not Date" is stored
    // there.
    String temp = (String)fullValues.get(2);
    try {
      synchronized (dbdateformat) {
        Date newDate = dbdateformat.parse(temp);
        fullValues.set(2, displayformat.format(newDate));
      }
    }
    catch(Exception e) {
      fullValues.set(2, defaultDate);
    }
  }

  /**
   * Non-2006 rows come first and 2006 rows are appended; the order is only the input to the later
   * sort.
   */
  private Vector computeDisplayData(HttpSession hs, String userID) {
    Vector displayDataList = obtainDisplayDataNow(hs, userID, activityID_, false);
    displayDataList.addAll(obtainDisplayDataNow(hs, userID, activityID_, true));
    return displayDataList;
  }

  private Vector obtainDisplayDataNow(HttpSession hs, String userID, String activityType, boolean is2006) {
    // A null session gives a null agency, which is passed on unchanged to the grant lookup.
    String agency = hs != null? (String) hs.getAttribute(GGApplicationDataAccess.currentAgency) : null;
    Vector allGrants = GGActivityInstanceDataAccess.getGrantsForAgency(agency, is2006);
    // A null or empty grant list yields an empty Vector without any query.
    if (allGrants != null && allGrants.size() > 0) {
      Vector workItemVector = new Vector(allGrants.size());
      if (is2006) {
        ActivityTableDAO activityTableDAO = new ActivityTableDAO(is2006);
        // Keeps only activities whose name equals the requested activity. The iterator removes
        // every entry it visits, so activityV is empty afterwards.
        Vector activityV = activityTableDAO.getWorkList(userID, activityType, allGrants);
        for (Iterator iter = activityV.iterator(); iter.hasNext();) {
          BasicWorkFlowActivity bwfActivity = (BasicWorkFlowActivity) iter.next();
          if(bwfActivity.getActivityID().getActivityName().equals(activityType))
            workItemVector.add(bwfActivity.getWorkflowWorkItemInfo());
          iter.remove();
        }
      } else {
        // The non-2006 path builds its work items from TSTATUS rows.
        fillValidReceivedByAgencyRecords(workItemVector, allGrants);
      }
      // hs and userID are passed on, but displayData does not read them.
      return displayData(workItemVector, hs, userID, is2006);
    }
    return new Vector();
  }

  private void fillValidReceivedByAgencyRecords(Vector workItemVector, Vector allGrants) {
    StringBuffer sb = new StringBuffer();
    List idList = new ArrayList();
    // expressionCount is checked before it is incremented, so a flush happens just before the
    // 1000th, 2000th and later elements are added. For 2,500 IDs the chunks are 999, 1000 and 501,
    // and no chunk exceeds 1000 placeholders.
    final int MAXIMUM_ALLOWABLE_EXPRESSION = 1000; // ids are queried in chunks of this size
    int expressionCount = 1;
    for (Iterator iterator = allGrants.iterator(); iterator.hasNext();) {
      if(expressionCount++ % MAXIMUM_ALLOWABLE_EXPRESSION == 0) {
        fillWorkItemVector(sb, idList, workItemVector);
        sb = new StringBuffer();
        idList = new ArrayList();
      }
      idList.add(iterator.next());
      sb.append("?");
      // Leaves out the comma after the last placeholder of a chunk, so the IN list never ends with
      // a comma.
      if(iterator.hasNext() && expressionCount % MAXIMUM_ALLOWABLE_EXPRESSION != 0) {
        sb.append(",");
      }
    }
    // idList never exceeds 1000 and is non-empty here, because the caller passes at least one
    // grant, so the last chunk is always queried.
    if(idList.size() <= MAXIMUM_ALLOWABLE_EXPRESSION) {
      fillWorkItemVector(sb, idList, workItemVector);
    }
  }

  private void fillWorkItemVector(StringBuffer sb, List idList, Vector workItemVector) {
    ResultSet rs = null;
    JDBC jdbc = JDBC.getInstance();
    PreparedStatement ps = null;
    try {
      ps = jdbc.prepareStatement("SELECT * FROM TSTATUS WHERE STATUS=? AND PROCESSID IN (" + sb.toString() + ")");
      // Placeholder 1 is the status; the process IDs are bound from placeholder 2 in list order.
      ps.setString(1, "Received by Agency");

      int i = 2;
      for (Iterator iterator = idList.iterator(); iterator.hasNext();) {
        ps.setString(i++, (String)iterator.next());
      }
      rs = ps.executeQuery();
      while (rs.next()) {
        // PROCESSID is used for the job ID, the reference and two other constructor arguments.
        // Every item from this path is flagged false.
        WorkflowWorkItemInfoWith2006Flag wwflg =
            new WorkflowWorkItemInfoWith2006Flag(rs.getString("PROCESSID"), rs.getString("NAME"),
                                                 rs.getString("PROCESSID"), rs.getString("STATUS"),
                                                 rs.getDate("CREATED_DATE").getTime(), rs.getDate("CREATED_DATE").getTime(),
                                                 rs.getDate("LAST_UPD_DATE").getTime(), rs.getString("PROCESSID"),
                                                 rs.getString("OWNER"), rs.getString("CONTACT"), rs.getString("PROCESSID"), false);
        workItemVector.add(wwflg);
      }
    } catch (SQLException e) {
      // Only the SQL message is kept, and it is rethrown unchecked.
      throw new IllegalStateException(e.getMessage());
    } finally {
      try {
        // closeAll gets the statement's own connection, so the statement, result set and
        // connection are released together.
        if (ps != null) jdbc.closeAll(ps.getConnection(), ps, rs);
      } catch (SQLException e) {
        throw new IllegalStateException(e.getMessage());
      }
    }
  }

  private Vector displayData(Vector vWorkList, HttpSession hs, String userID, boolean is2006) {
    // Fixes the TFORMDATA lookup batch at 50 IDs.
    return getDisplayDataForValidWorkList(vWorkList, userID, 50, is2006);
  }

  private Vector getDisplayDataForValidWorkList(Vector vWorkList, String userID, int batchSize, boolean is2006) {
    Vector displayDataList = new Vector();
    int indexNumber = 0;
    List batch = new ArrayList(batchSize);
    for (Iterator iterator = vWorkList.iterator(); iterator.hasNext();) {
      Object record = iterator.next();
      indexNumber++;
      batch.add(record);
      // For 120 items, batches of 50 and 50 are run in the loop, and the last 20 are run below.
      if(indexNumber % batchSize == 0) {
        displayDataList.addAll(getBatchData(batch, is2006));
        batch = new ArrayList(batchSize);
      }
    }
    // Skips the trailing call when the count is a multiple of the batch size, including zero, so
    // an empty IN list is never queried.
    if(indexNumber % batchSize != 0) {
      displayDataList.addAll(getBatchData(batch, is2006));
    }
    return displayDataList;
  }

  private Collection getBatchData(List batch, boolean is2006) {
    // The 2006 flag chooses the database: true means the legacy connection, and false means the
    // shared JDBC instance.
    return is2006? getBatchDataFromLegacyDB(batch) : getBatchDataFromNewDB(batch);
  }

  private Collection getBatchDataFromNewDB(List batch) {
    StringBuffer sb = new StringBuffer();
    // Builds one "?" per batch item, separated by commas; three items give "?,?,?".
    for (Iterator iterator = batch.iterator(); iterator.hasNext();) {
      iterator.next();
      sb.append("?");
      if(iterator.hasNext()) {
        sb.append(",");
      }
    }
    ResultSet rs = null;
    JDBC jdbc = JDBC.getInstance();
    PreparedStatement ps = null;
    try {
      ps = jdbc.prepareStatement("SELECT * FROM TFORMDATA WHERE PROCESSID IN (" + sb.toString() + ")");
      int i = 1;
      for (Iterator iterator = batch.iterator(); iterator.hasNext();) {
        WorkflowWorkItemInfoWith2006Flag wwflg = (WorkflowWorkItemInfoWith2006Flag)iterator.next();
        // On this path items must be the flagged subclass; binding follows batch order.
        ps.setString(i++, wwflg.jobID_);
      }
      rs = ps.executeQuery();
      return getDisplayDataFromResultSet(rs, batch, false);
    } catch (SQLException e) {
      throw new IllegalStateException(e.getMessage());
    } finally {
      try {
        if (ps != null) jdbc.closeAll(ps.getConnection(), ps,rs);
      } catch (SQLException e) {
        throw new IllegalStateException(e.getMessage());
      }
    }
  }

  private Collection getBatchDataFromLegacyDB(List batch) {
    StringBuffer sb = new StringBuffer();
    for (Iterator iterator = batch.iterator(); iterator.hasNext();) {
      iterator.next();
      sb.append("?");
      if(iterator.hasNext()) {
        sb.append(",");
      }
    }
    Connection conn = null;
    ResultSet rs = null;
    PreparedStatement ps = null;
    try {
      // The legacy connection is opened here and closed in the finally block, together with the
      // result set and statement.
      conn = OpportunitiesDataAccess_2007.getConnection();
      ps = conn.prepareStatement("SELECT * FROM TFORMDATA WHERE PROCESSID IN (" + sb.toString() + ")");
      int i = 1;
      for (Iterator iterator = batch.iterator(); iterator.hasNext();) {
        WorkflowWorkItemInfo workflowWorkItemInfo = (WorkflowWorkItemInfo) iterator.next();
        ps.setString(i++, workflowWorkItemInfo.jobID_);
      }
      rs = ps.executeQuery();
      return getDisplayDataFromResultSet(rs, batch, true);
    } catch (SQLException e) {
      throw new IllegalStateException(e.getMessage());
    } finally {
      try {
        if (rs != null) rs.close();
        if (ps != null) ps.close();
        if (conn != null) conn.close();
      } catch (SQLException e) {
        throw new IllegalStateException(e.getMessage());
      }
    }
  }

  private Collection getDisplayDataFromResultSet(ResultSet rs, List batch, boolean is2006) throws SQLException {
    // Maps jobID_ to its item so each result row can find its item; if two items share a jobID_,
    // the later one is kept.
    HashMap batchItems = new HashMap();
    for (Iterator batchIterator = batch.iterator(); batchIterator.hasNext();) {
      WorkflowWorkItemInfo batchItem = (WorkflowWorkItemInfo) batchIterator.next();
      batchItems.put(batchItem.jobID_, batchItem);
    }
    List displayData = new ArrayList();
    while(rs.next()) {
      // Row layout: one cell per work item field, then the link string, then the 2006 flag. Row 0
      // has seven fields, so its link is at index 7 and its flag at 8.
      String[] rowData = new String[this.workItemFields.length+2];
      for (int i = 0; i < this.workItemFields.length; i++) {
        String workItemField = this.workItemFields[i];
        String columnVal = rs.getString(workItemField);
        // SQL nulls become empty strings, so computed fields and sorting never see null cells.
        rowData[i] = columnVal == null? "" : columnVal;
      }
      // Result rows are matched to batch items by PROCESSID, and a row with no matching item is
      // skipped. Items must carry the 2006 flag on both paths.
      WorkflowWorkItemInfoWith2006Flag workflowWorkItemInfoWith2006Flag = (WorkflowWorkItemInfoWith2006Flag) batchItems.get(rs.getString("PROCESSID"));
      if (workflowWorkItemInfoWith2006Flag == null) continue;
      rowData[workItemFields.length] = new StringBuffer().append(workFlowTag).append(equals).append(workflowWorkItemInfoWith2006Flag.referenceString_).append(WorkItemDataAccess.fieldSeparator).append(workItemTag).append(equals).append(workflowWorkItemInfoWith2006Flag.jobID_).toString();
      // Runs after the item lookup because TRACKNUMBER needs the matched item's 2006 flag.
      addComputedFields(rowData,workflowWorkItemInfoWith2006Flag);
      rowData[workItemFields.length+1] = is2006? "true" : "false";
      displayData.add(rowData);
    }
    return displayData;
  }
  /**
   * Fills the display data with the data pointed to by the session information
   * @param session   the HttpSession object containing the session information
   * @return          the data placed in Vector form
   */
  public Vector getDisplayData(HttpSession session) {
    // Passes an empty where list and a null sort, so the default sort applies.
    return getDisplayData(session, new Vector(), null);
  }

  /**
   * @see WorkItemDataAccess
   * Collects the display data for the user's current agency and sorts it.
   * @param session      the HttpSession object containing the session information
   * @param whereFields  the list of fields to search on
   * @param sort         the sort information
   */
  public Vector getDisplayData(HttpSession session, Vector whereFields, SortInfo sort) {
    // The session must be non-null here; the user ID is read under the inherited UserTag key.
    String userID = (String) session.getAttribute(UserTag);
    try{
      Vector data = computeDisplayData(session, userID);
      // An explicit sort wins; otherwise defaultSortInfo from storeData is used, and when that is
      // null the rows stay in fetch order.
      if (sort != null){
        return sort(data, sort);
      }else{
        if (defaultSortInfo == null){
          return data;
        }else{
          return sort(data, defaultSortInfo);
        }
      }
    }catch(Exception e){
      // Any failure is logged and thrown to the caller, so it is not taken for having no data.
      _log.error("WorkItemDataAccess: Unable to create WorkflowManager", e);
      throw e;
    }
  }

  /**
   * This is similar to the method for getDisplayData in WorkItemDataAccess using
   * username as the search parameter
   * @param userID  the user whose work items are to be searched on (owner)
   * @param sort    the sort information
   * @return        the data as a Vector of arrays
   */
  public Vector getDisplayData(String userID, SortInfo sort) {
    try {
      // With no session the agency is null, and the user ID is used only for the 2006 work list.
      Vector data = computeDisplayData(null,userID);

      if (sort != null) {
        return sort(data, sort);
      } else if (defaultSortInfo == null) {
        return data;
      }
      return sort(data, defaultSortInfo);
    } catch (Exception e) {
      _log.error("WorkItemDataAccess: Unable to create WorkflowManager",e);
      throw e;
    }
  }

  /**
   * Prints, at debug level, each row's values under the column labels, followed by the row's last
   * cell, the 2006 flag.
   */
  public static void main(String[] args) {
    GGApplicationDataAccess gg = new GGApplicationDataAccess();
    gg.init("RetrieveApplications");
    HashMap columnDef = gg.getColumnDefinitions();
    String[] columnNames = (String[])columnDef.get("labels");
    Vector res = gg.getDisplayData("AgencyGrantCreator1");
    for(int i=0; i<res.size(); i++) {
      if (_log.isDebugEnabled()) _log.debug("------");
      String[] rowData = (String[])res.get(i);
      for(int j=0; j<columnNames.length; j++) {
        if (_log.isDebugEnabled()) _log.debug(columnNames[j]+": "+rowData[j]);
      }
      if (_log.isDebugEnabled()) _log.debug(rowData[rowData.length-1]);
    }
  }

  /**
   * Loads a class by name and turns a missing class into NoClassDefFoundError.
   */
  static Class class$(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
