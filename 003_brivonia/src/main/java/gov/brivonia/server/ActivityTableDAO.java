/*
 * Reads work-list activities from the TACTIVITYINSTANCE table and hands them back without
 * duplicates. getWorkList builds SQL WHERE clauses for a resource, which may be a user or a role,
 * and addToHashMap runs each clause, turns each row into a BasicWorkFlowActivity and keeps it only
 * if every validator in the current list accepts it. Results go into one HashMap keyed by the
 * activity's toString, so an activity found by several queries is kept once. flag2006 picks the
 * data source: when it is true, a plain SELECT runs on a connection from
 * OpportunitiesDataAccess_2007; when it is false, JDBC.getInstance() runs the query, with paging
 * settings when paging is enabled.
 */
package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.DataStorage.IDataInfo;
import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.trw.InFlowSuite.DataManagement.DataStorage.PagingState;
import com.trw.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager.ActivityID;
import com.trw.InFlowSuite.Operational.BusinessClasses.ListActivity;
import com.trw.InFlowSuite.Operational.BusinessClasses.Role;
import com.trw.InFlowSuite.Operational.BusinessClasses.User;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ActivityTableDAO {
    private static final String FASSIGNEE = "ASSIGNEE";
    private static final String FPROCESSID = "WFPROCESSID";
    private static final String FPROJECT = "PROJECT";
    private static final String FRESOURCE = "RESOURCEID";
    private static final String FSTATUS = "STATUS";
    private static final String FWORKITEMID = "WORKITEMID";
    private static final String TACTIVITYTABLE = "TACTIVITYINSTANCE";
    private static final String FTIMECLOSED = "TIMECLOSED";
    private static final String FTIMEOPENED = "TIMEOPENED";
    /**
     * EQUALS opens a quoted SQL literal and AND closes it, so FSTATUS + EQUALS + "new" + AND gives
     * "STATUS = 'new' AND ".
     */
    private static final String AND = "' AND ";
    private static final String EQUALS = " = '";
    private static final String FACTIVITYNAME = "ACTIVITYNAME";
    private static final String FACTIVITYSEQNUM = "ACTIVITYSEQNUM";

    private PagingState pagingState; //store paging state for caching
    private IDataInfo dataInfo;

    private static ActivityTableDAO _instance;
    /**
     * Accepts an activity when fulfillsResourceRequirements is true for the role set it was given.
     */
    class RoleValidator implements AddValidator {
        public boolean validate(BasicWorkFlowActivity activity){
            return activity.fulfillsResourceRequirements(roles);
        }
        RoleValidator(String[] roles){
            this.roles = roles;
        }
        private String[] roles;
    }
    /**
     * Accepts an activity only when its assignee equals the given user; an activity with a null
     * assignee is rejected.
     */
    class AssigneeValidator implements AddValidator {
        public boolean validate(BasicWorkFlowActivity activity){
            return user.equals(activity.getAssignee());
        }
        AssigneeValidator(String user){
            this.user = user;
        }
        private String user;
    }

    class ResourceValidator implements AddValidator{
        public boolean validate(BasicWorkFlowActivity activity){
            return activity.resourcesContains(myRole);
        }
        ResourceValidator(String role){
            myRole = role;
        }
        private String myRole;
    }

    /**
     * One filter test applied to each activity row; addToHashMap adds a row only when every
     * validator in its list returns true.
     */
    interface AddValidator{
        public boolean validate(BasicWorkFlowActivity activity);
    }
    /**
     * Returns true if any one of its terms accepts the activity, and also returns true when it has
     * no terms at all.
     */
    class OrValidator implements AddValidator {
        public boolean validate(BasicWorkFlowActivity activity){
            if(orTerms.isEmpty()){
                return true;
            }
            Iterator iter = orTerms.iterator();
            while(iter.hasNext()){
                AddValidator validator = (AddValidator)iter.next();
                if(validator.validate(activity)){
                    return true;
                }
            }
            return false;
        }
        public void addValidator(AddValidator validator){
            orTerms.add(validator);
        }
        private Vector orTerms = new Vector();
    }


    /**
     * Only sets which data source addToHashMap reads from; the paging state is not set here.
     */
    public ActivityTableDAO(boolean flag2006){
        this.flag2006 = flag2006;
    }


    // Made on first use; flag2006 false reads through JDBC.getInstance(), not the 2006 connection.
    public static synchronized ActivityTableDAO instance(){
        if (_instance == null) {
            _instance = new ActivityTableDAO(false);
        }
        return _instance;
    }



    public PagingState getPagingState() {
        return pagingState;
    }

    public void setPagingState(PagingState argPagingState) {
        this.pagingState = argPagingState;
    }


    /**
     * Collects the column values for a new row and marks its status as "new"; a sequence number
     * that does not parse as an integer is stored as 0.
     */
    public void createActivity(ActivityID activityID, String resource, String assignee){
        HashMap keyvaluepairs =new HashMap(6,1);
        keyvaluepairs.put(FPROJECT,activityID.getProjectName());
        keyvaluepairs.put(FWORKITEMID,activityID.getWorkitemID());
        keyvaluepairs.put(FACTIVITYNAME,activityID.getActivityName());

        try{
            Integer seqNum = Integer.valueOf(activityID.getActivitySeqNum());
            keyvaluepairs.put(FACTIVITYSEQNUM,seqNum);

        }
        catch(NumberFormatException numberformatexception){
            keyvaluepairs.put(FACTIVITYSEQNUM,new Integer(0));
        }
        keyvaluepairs.put(FPROCESSID,activityID.getProcessID());
        keyvaluepairs.put(FRESOURCE,resource);
        keyvaluepairs.put(FASSIGNEE,assignee);
        keyvaluepairs.put(FSTATUS, "new");
    }

    /**
     * An empty filterIDs list returns an empty Vector before any query runs, so no clause with an
     * empty "IN ()" is ever built.
     */
    public Vector getWorkList(String resourceID, String activityID, List filterIDs){

        HashMap workList = new HashMap(); // prevent duplicates
        // create list of validators to prevent duplicates
        Vector validation = new Vector();
        OrValidator orValid = new OrValidator();
        validation.add(orValid);
        // The resource check applies to every query built below; for a user, the first query also
        // accepts rows through the assignee check.
        orValid.addValidator(new ResourceValidator(resourceID));

        String inColumnValues = extractColumnValues(filterIDs);
        if(filterIDs.isEmpty()){
            return new Vector();
        }
        if(Role.isUser(resourceID)){
            String[] roles = null;
            roles = User.getRoles(resourceID);// get all roles for the user
            // check the individual users
            orValid.addValidator(new AssigneeValidator(resourceID));
            RoleValidator roleValidator = new RoleValidator(roles);




            // With resource "u1", activity "A" and filter ids ['W1'], this becomes (RESOURCEID
            // LIKE '%u1%' OR ASSIGNEE = 'u1') AND (STATUS = 'new' OR STATUS = 'open') AND
            // ACTIVITYNAME = 'A' AND WORKITEMID IN ('W1').
            String whereStatement =   "(" + FRESOURCE + " LIKE '%" + escapeSqlValue(resourceID) + "%' OR " //create openActivity list
                                      + FASSIGNEE    + EQUALS + escapeSqlValue(resourceID) + "') AND ("
                                      + FSTATUS + EQUALS +   "new" + "' OR "
                                      + FSTATUS + EQUALS +  "open" + "') AND " 
                                      + FACTIVITYNAME + EQUALS + escapeSqlValue(activityID) + "'" 
                                      + " AND " + FWORKITEMID + " IN (" + inColumnValues + ")";

            addToHashMap(workList,whereStatement, validation, activityID);//get the list for the user

            // For each role, the validator list is rebuilt so that a row passes on either the
            // user's full role set or that single role; only new, unassigned rows are queried.
            for (int lengthIndex = 0; lengthIndex < roles.length; lengthIndex++) {
                validation.clear();
                orValid = new OrValidator();
                validation.add(orValid);
                orValid.addValidator(roleValidator);
                orValid.addValidator(new ResourceValidator(roles[lengthIndex]));

                // The LIKE with wildcards on both sides matches the role anywhere inside the
                // resource column, so rows are checked again by the validators.
                whereStatement =  FRESOURCE + " LIKE '%" + escapeSqlValue(roles[lengthIndex]) + "%' AND " //note the roles[i] is surrounded by wildcards
                                  + FSTATUS    + EQUALS   + "new" +  "' AND ( "
                                  + FASSIGNEE    + " IS NULL " + " OR "
                                  + FASSIGNEE    + " = '') AND " 
                                  + FACTIVITYNAME + EQUALS + escapeSqlValue(activityID) + "'" 
                                  +" AND " + FWORKITEMID + " IN (" + inColumnValues + ")";

                addToHashMap(workList,whereStatement, validation, activityID);//get the list for the role
            }
        }
        else{
            // A resource that is not a user gets only new, unassigned activities whose resource
            // column contains it.
            String whereStatement = "(" + FRESOURCE  + " LIKE '%" + escapeSqlValue(resourceID) + "%') AND ("
                                    + FSTATUS     + EQUALS   +  "new" + "') AND ("
                                    + FASSIGNEE     + " IS NULL " + " OR "
                                    + FASSIGNEE     + " = '') AND "
                                    + FACTIVITYNAME + EQUALS + escapeSqlValue(activityID) + "'" 
                                    + " AND " + FWORKITEMID + " IN (" +  inColumnValues + ")";

            addToHashMap(workList,whereStatement, validation, activityID);//get the list for the role
        }

        // The order comes from HashMap iteration, so it does not follow the query's sort column.
        return new Vector(workList.values());

    }

    // doubles single quotes so a value cannot break out of its SQL string literal
    private static String escapeSqlValue(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("'", "''");
    }
    
    /**
     * Turns ["W1","W2"] into 'W1','W2', with each value escaped, for use inside an IN list; an
     * empty list gives an empty string.
     */
    private String extractColumnValues(List filterIDs) {
        StringBuffer sb = new StringBuffer();
        Iterator iterator = filterIDs.iterator();
        while(iterator.hasNext()) {
            String columnValue = (String)iterator.next();
            sb.append("'").append(escapeSqlValue(columnValue)).append("'");
            if(iterator.hasNext()) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Runs one WHERE clause and merges its accepted rows into workList; an activity whose key is
     * already present is skipped without being checked again, so the first query that finds it
     * wins.
     */
    private void addToHashMap(HashMap workList, String whereStatement, Vector validators, String activityID){
        ResultSet rs = null;
        PreparedStatement ps = null;
        Connection conn = null;
        try{
            if (ListActivity.isPagingEnabled(activityID)){
                String pagingSortCol = ListActivity.getPagingSortCol(activityID);
                String pagingSortDirection = ListActivity.getPagingSortDirection(activityID);
                int  pagingMaxRows = ListActivity.getPagingMaxRows(activityID);
                // The flag2006 branch opens its own connection and ignores the paging settings
                // read above; only this path sets conn and ps, so only it closes them in the
                // finally block.
                if (isFlag2006()){
                    conn = OpportunitiesDataAccess_2007.getConnection();
                    ps = conn.prepareStatement("SELECT * FROM TACTIVITYINSTANCE WHERE " + whereStatement);
                    rs = ps.executeQuery();                    
                }else {
                    // The shared JDBC instance gets the table name, the clause and the paging sort
                    // column, direction and row limit.
                    rs = JDBC.getInstance().query(TACTIVITYTABLE,whereStatement, pagingSortCol, pagingSortDirection, pagingMaxRows);
                }
                
            } else {        
                if (isFlag2006()){
                    conn = OpportunitiesDataAccess_2007.getConnection();
                    ps = conn.prepareStatement("SELECT * FROM TACTIVITYINSTANCE WHERE " + whereStatement);
                    rs = ps.executeQuery();
                }else{
                    rs = JDBC.getInstance().query(TACTIVITYTABLE,whereStatement);
                }
            }

            while (rs.next()){                 
                BasicWorkFlowActivity activity = createBasicWorkFlowActivity(rs);
                // A row that could not be read is turned into an SQLException, which the catch
                // below wraps in a RuntimeException.
                if (activity == null){
                    throw new SQLException("Failed to read activity row");
                }

                if (!workList.containsKey(activity.toString())){//check for duplicates
                    Iterator iter = validators.iterator(); //validate
                    boolean add = true;
                    // The loop stops at the first validator that rejects the row, so the
                    // validators are ANDed together.
                    while(iter.hasNext() && add){
                        AddValidator validator = (AddValidator)iter.next();
                        if(!validator.validate(activity)){
                            add = false;
                        }
                    }
                    if(add){
                        workList.put(activity.toString(), activity);
                    }
                }
            }
             
        } catch (SQLException dqlX){
            _log.error(dqlX);
            throw new RuntimeException(dqlX);
        } finally{
            try{
                if (rs != null) rs.close();
                if (ps != null) ps.close();
                if (conn != null) conn.close();
             } catch (SQLException SQLe){
                _log.error("Failed to close JDBC object" + SQLe.getMessage());
                _log.error(SQLe);
            }
        }
    }

    /**
     * Builds the ActivityID from five columns and then the activity itself; on an SQLException it
     * logs and returns null, which the caller treats as a failure.
     */
    private BasicWorkFlowActivity createBasicWorkFlowActivity(ResultSet results){
        try{
                String project = results.getString(FPROJECT);
                String workitemId = results.getString(FWORKITEMID);
                String processId = results.getString(FPROCESSID);
                String activityName = results.getString(FACTIVITYNAME);
                String activitySeqNum = results.getString(FACTIVITYSEQNUM);
                ActivityID activityID = new ActivityID(project,workitemId,processId,activityName,activitySeqNum);
                String resources = results.getString(FRESOURCE);
                String assignee = results.getString(FASSIGNEE);
                String status = results.getString(FSTATUS);
                // JDBC getLong returns 0 for a SQL NULL, so a missing open or close time reads as
                // 0.
                long timeOpened = results.getLong(FTIMEOPENED);
                long timeClosed = results.getLong(FTIMECLOSED);
                BasicWorkFlowActivity activity = new BasicWorkFlowActivity(activityID,resources,assignee,status,timeOpened,timeClosed);
                activity.setFlag2006(isFlag2006());
                return activity;
        }catch(SQLException ex){
            _log.error("SQL Error: " + ex.getLocalizedMessage(), ex);
            _log.error(ex);
        }
        return null;
    }
    
    /**
     * Like the ActivityInfo logger, this caches the Class object in activityTableDAOClass, which
     * is still null during static initialization.
     */
    private static Logger _log = Logger.getLogger(ActivityTableDAO.activityTableDAOClass == null ? (ActivityTableDAO.activityTableDAOClass = loadClass("gov.brivonia.server.ActivityTableDAO")) : ActivityTableDAO.activityTableDAOClass);
    private boolean flag2006;
    static Class activityTableDAOClass;
    
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public boolean isFlag2006() {
        return flag2006;
    }

    public void setFlag2006(boolean flag2006) {
        this.flag2006 = flag2006;
    }
    
    
}
