package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBCDataAccess;
import com.trw.InFlowSuite.DataManagement.DataStorage.SortInfo;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * This is the DB Access class for retrieving the validated applications of an agency.
 *
 */
public class RetrieveAppsDataAccess extends JDBCDataAccess {
  private static Logger _log = Logger.getLogger(RetrieveAppsDataAccess.class);

  /**
   * Session attribute holding the current agency.
   */
  public static final String currentAgency = "currentAgency";
  protected static SimpleDateFormat displayformat = new SimpleDateFormat(SystemConfiguration.getString("DATETIMEFORMAT"));
  protected static SimpleDateFormat dbdateformat =  new SimpleDateFormat(SystemConfiguration.getString("DBDATEFORMAT"));

  protected static String[] _columnNames =
    new String[] {"CFDA #", "Opportunity #", "Competition Id", "Grants.gov #", "Program Name",
    "Submitter", "Date/Time Received"};

     /**
     * This is the array that is used to join the column names with the column
     * names in the database.
     */
    private static String[] _dbColumnTags = null;

    private static final int[] _columnWidths = { 10, 15, 15, 15, 30, 15, 15 };
    private static final int _linkIndex = -1;
    private static String[] _computedFields = { "", "", "", "", "", "" };
    private static SortInfo[] _columnSorts = { new SortInfo(0, 1, "ASC"), new SortInfo(1, 0, "ASC"),
        new SortInfo(2, 0, "ASC"), new SortInfo(3, 1, "ASC"), new SortInfo(4, 1, "ASC"),
        new SortInfo(5, 2, "ASC"),  new SortInfo(6, 2, "ASC"),  };
    private static SortInfo myDefaultSortInfo = new SortInfo(0, 1, "ASC");
  /**
   * Activity ID passed to init.
   */
  protected String _ggActivityID = "";



  /**
   * Initializes the data access for the given activity.
   */
  public void init(String activityID) {
    if (_log.isDebugEnabled()){
      _log.debug("init() called");
    }
    _ggActivityID = activityID;
    super.init(activityID);
    storeData(activityID);
  }



  protected static Date parseDbDate(String text) throws ParseException {
    synchronized (dbdateformat) {
      return dbdateformat.parse(text);
    }
  }

  protected static String formatDisplayDate(Date date) {
    synchronized (displayformat) {
      return displayformat.format(date);
    }
  }

  private void storeData(String activityID) {
    columnNames = _columnNames;

    dbColumnTags = _dbColumnTags;
    columnWidths = _columnWidths;
    computedFields = _computedFields;
    columnSorts = _columnSorts;
    linkIndex = _linkIndex;
    defaultSortInfo = myDefaultSortInfo;

  }

  /**
   * This function is called to reformat the date returned from the DB. The date
   * is turned into a String in the configured display format.
   */
  protected void reFormatFullData( Vector fullValues) {
    String defaultDate = "Not Date";
    String temp = (String) fullValues.get(2);
    try{
    	Date newDate = parseDbDate(temp);
    	fullValues.set(2, formatDisplayDate(newDate));
    } catch (Exception e){
    	fullValues.set(2, defaultDate);
    }
  }



  
  /**  Returns the display data without where fields or sort.
   *
  * @param owner
 * @return  the display data */
  public Vector getDisplayData(String owner) {
    return getDisplayData(new Vector(), null);
  }


   /**
    * This is used for download. Returns the validated applications of the
    * session's current agency.
    * @param session
    * @return the rows for download
    */
   public Vector getDisplayData(HttpSession session) {
     return getDisplayData(session,new Vector(), null);
   }


  /** Returns the validated applications of the session's current agency,
   * each row ending with the workflow link parameters.
   * @param session
   * @param whereFields
   * @param sort
   * @return  the rows, or an empty Vector on error */
  public Vector getDisplayData(HttpSession session, Vector whereFields, SortInfo sort){


     String userID = (String) session.getAttribute("UserID");
     if (_log.isDebugEnabled()){
      _log.debug("Getting Ready For Download report for UserID : " + userID);
    }
     ResultSet rs = null;
     Vector data = new Vector();
     String agency = (String) session.getAttribute(currentAgency);
     try {
     String sqlQuery = "SELECT FORM.CFDANUMBER, FORM.FUNDOPPNUMBER,  FORM.COMPETITIONID,  FORM.PROCESSID,  FORM.PROJECTNAME, CCR.LEGALBUSNAME, FORM.DATERECEIVED ";
     sqlQuery = sqlQuery + " from TCCRDATA CCR, TFORMDATA FORM, TSTATUS STATUS ";
     sqlQuery = sqlQuery + " WHERE  substr(FORM.DUNSNUMBER,1,9)  = CCR.DUNS  ";
     sqlQuery = sqlQuery + " AND ((substr(FORM.DUNSNUMBER,10,4) = CCR.DUNSPLUS) OR  ";
     sqlQuery = sqlQuery + "  (substr(DUNSNUMBER,10,4) is null and CCR.DUNSPLUS='0000')) ";
     sqlQuery = sqlQuery + " AND STATUS.PROCESSID = FORM.PROCESSID  ";
     // Quotes in the agency are doubled so it stays a single SQL literal
     sqlQuery = sqlQuery + " AND STATUS.STATUS = 'Validated' and AGENCYID = '"+String.valueOf(agency).replace("'", "''")+"'";



     _log.debug(sqlQuery);

     rs = jdbc.query(sqlQuery);
      while (rs.next()) {
        String[] values = new String[_columnNames.length + 1];
        String processId = "";
        for (int i = 0; i < _columnNames.length; i++) {
          values[i] = rs.getString(i + 1);
          // The last field shall be the Date Time Field so reformat it for display
          if ( i == _columnNames.length-1){
            String defaultDate = "Not Date";
            String temp = values[i];
            try{
              Date newDate = parseDbDate(temp);
              values[i] = formatDisplayDate(newDate);
            } catch(ParseException pe){
              _log.debug("ParseException while formatting date \"" + temp +
                         "\": " + pe.getLocalizedMessage() + " returning Default Date: \"" +
                         defaultDate + "\"", pe );
              values[i] = defaultDate;
            }
          }

          // Processid is the 4th field, were going to need it
          if (i == 3){
            processId =  values[i];
          }
        }
        StringBuffer param = new StringBuffer();
           param.append("WORKFLOWID=project=GRANT;workitemID=");
           param.append(processId);
           param.append(";processID=0;activityName=RetrieveApplications;activitySeqNum=0");
           param.append("&WORKITEMID=");
           param.append(processId);
        values[_columnNames.length] = param.toString();
        data.add(values);
      }

      return data;
    } catch (Exception e) {
      _log.error("Error Retrieving Applications for download!", e);
    	return new Vector();
    } finally {     
       
      try {      
        if (rs != null){
          rs.close();
        }
       } catch (SQLException besql) {
          _log.error("TableRowBean: Java SQL Exception: " + besql.getMessage(), besql);

       } 

    
    }
    
  }

}
