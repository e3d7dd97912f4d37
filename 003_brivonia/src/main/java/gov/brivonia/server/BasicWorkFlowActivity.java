/*
 * Wraps one workflow activity row for reporting: its identifier, the resources it requires, its
 * assignee, its status and its open and close times. The constructor reads the resource text once
 * and picks all-required mode when it holds '&', otherwise any-of mode split on ';'; the two
 * resource checks depend on that choice. Status checks compare fixed literals, and times are shown
 * through one shared formatter. getWorkflowWorkItemInfo looks up the owning process through a
 * cached DAO to merge in its start time, so the 2006 flag must be set before the first call.
 */
package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager.ActivityID;
import com.trw.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager.BasicWorkflowActivityReport;
import com.trw.InFlowSuite.DataManagement.WorkflowManagement.WorkflowActivityBase;
import com.trw.InFlowSuite.Operational.BusinessClasses.StringList;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * BasicWorkFlowActivity
 */
public class BasicWorkFlowActivity extends WorkflowActivityBase implements BasicWorkflowActivityReport {
    /**
     * Created on the first getWorkflowWorkItemInfo call and then reused, so it keeps whatever 2006
     * flag held at that moment.
     */
    private ProcessTableDAO ptDAO;

    private ActivityID activityID;
    private String assignee;
    private String status;
    private long timeOpened;
    private long timeClosed;
    private boolean andMode;
    private String resources;
    private StringList resourceList;

    private static Logger _log = Logger.getLogger(BasicWorkFlowActivity.class);

    private boolean flag2006;

    public BasicWorkFlowActivity(ActivityID activityID, String resource, String assignee, String status,
        long timeOpened, long timeClosed) {
        this.activityID = activityID;
        resources = resource;

        // The resource text must not be null. Example: "A&B" sets AND mode with tokens A and B;
        // "A;B" sets any-of mode with the same tokens.
        if (resources.indexOf("&") >= 0) {
            andMode = true;
            resourceList = new StringList(resource, '&');
        } else {
            andMode = false;
            resourceList = new StringList(resource, ';');
        }

        // A null assignee is stored as "" so isAssigned can test the length without a null check.
        if (null != assignee) {
            this.assignee = assignee;
        } else {
            this.assignee = "";
        }

        this.status = status;
        this.timeOpened = timeOpened;
        this.timeClosed = timeClosed;
    }

    public String toString() {
        return activityID.toString();
    }

    public boolean isAssigned() {
        return assignee.length() > 0;
    }

    public boolean isOpen() {
        // Status must be non-null for these comparisons; any value other than the literal checked
        // returns false.
        return status.equals("open");
    }

    public boolean isClosed() {
        return status.equals("closed");
    }

    public ActivityID getActivityID() {
        return activityID;
    }

    public String getAssignee() {
        return assignee;
    }

    public String getProjectName() {
        return activityID.getProjectName();
    }

    public String getWorkItemId() {
        return activityID.getWorkitemID();
    }

    public String getProcessId() {
        return activityID.getProcessID();
    }

    public String getActivityName() {
        return activityID.getActivityName();
    }

    public String getActivitySeqNum() {
        return activityID.getActivitySeqNum();
    }

    public String getResources() {
        return resources;
    }

    public String getStatus() {
        return status;
    }

    public String getTimeOpened() {
        // Zero or negative means the time was never recorded. The shared formatter is locked
        // because SimpleDateFormat holds mutable state across format calls.
        if (timeOpened > 0) {
            synchronized (format) {
                return format.format(new Date(timeOpened));
            }
        } else {
            return "Not Opened";
        }
    }

    public String getTimeClosed() {
        if (timeClosed > 0) {
            synchronized (format) {
                return format.format(new Date(timeClosed));
            }
        } else {
            return "Not Closed";
        }
    }

    public long getRawTimeOpened() {
        return timeOpened;
    }

    public long getRawTimeClosed() {
        return timeClosed;
    }

    public boolean isNew() {
        return status.equals("new");
    }

    /**
     * In AND mode, returns true only if the resource is the single listed resource;
     * otherwise returns true if the resource is listed.
     */
    public boolean resourcesContains(String resourceID) {
        if (andMode) {
            return resourceList.contains(resourceID) && 
                (resourceList.countTokens() == 1);
        } else {
            return resourceList.contains(resourceID);
        }
    }

    public boolean workstateEquals(String workstate) {
        return status.equals(workstate);
    }

    public WorkflowWorkItemInfoWith2006Flag getWorkflowWorkItemInfo() {
        // The DAO is built with the current 2006 flag; later calls to setFlag2006 do not reach an
        // existing DAO.
        if (ptDAO == null) {
            ptDAO = new ProcessTableDAO(isFlag2006());
        }

        BasicWorkFlowProcess process = ptDAO.retrieveProcess(this);

        // The process start time goes into the result, which cannot be read from the activity row
        // itself.
        long initiated = process.getRawTimeInitiated();

        return new WorkflowWorkItemInfoWith2006Flag(getWorkItemId(),
            getActivityName(), toString(), status, initiated, timeOpened,
            timeClosed, getProcessId(), getProjectName(), getAssignee(),
            getResources(), isFlag2006());
    }

    /**
     * Returns true in AND mode when the given roles cover every required resource.
     */
    public boolean fulfillsResourceRequirements(String[] roleList) {
        // Outside AND mode, or with a null role list, the answer is false. Required tokens go into
        // a set, which also removes duplicates, and each matching role removes one entry. Example:
        // required A&B with roles {A, C, B} removes A, skips C, removes B and returns true; roles
        // {A} leave B and return false.
        if (andMode && (roleList != null)) {
            Iterator iter = resourceList.iterator();
            HashSet requiredRoles = new HashSet();

            while (iter.hasNext()) {
                requiredRoles.add(iter.next());
            }

            // An empty requirement set gives false rather than a true that no role earned.
            if (requiredRoles.isEmpty()) {
                return false;
            }

            // The loop stops early once every required role has been matched.
            for (int counter = 0;
                    (counter < roleList.length) && !requiredRoles.isEmpty();
                    counter++) {

                if (requiredRoles.contains(roleList[counter])) {
                    requiredRoles.remove(roleList[counter]);
                }
            }

            return requiredRoles.isEmpty();
        }

        return false;
    }

    /**
     * Turns the checked lookup failure into an unchecked error so callers need no throws clause.
     */
    static Class findClass(String className) {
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

    /**
     * The pattern is read from configuration once, at class load, and the formatter is shared by
     * every instance, which is why each use is synchronized.
     */
    private static DateFormat format =
        new SimpleDateFormat(SystemConfiguration.getString("DATEDISPLAYFORMAT"));
}
