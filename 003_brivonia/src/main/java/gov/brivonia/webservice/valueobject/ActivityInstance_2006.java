/*
 * Holds the state of one workflow activity and drives its status changes. Status is one of the
 * strings "new", "open" or "closed". open() moves a new activity to open and complete() closes any
 * activity that is not already closed; each stamps the matching time, saves through
 * ActivityInstanceDao_2006.updateStatus and returns that result. The resource string sets the
 * matching mode: if it contains '&', every listed resource is required (and-mode), otherwise the
 * entries are ';'-separated alternatives.
 */
package gov.brivonia.webservice.valueobject;

import com.trw.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager.ActivityID;
import com.trw.InFlowSuite.Operational.BusinessClasses.StringList;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.webservice.dao.ActivityInstanceDao_2006;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class ActivityInstance_2006 {
	private ActivityID activityID;
	private String assignee;
    private String status;
    private long timeOpened;
    private long timeClosed;
    private boolean andMode;
    private String resources;
    private StringList resourceList;
	private static Logger log = Logger.getLogger(ActivityInstance_2006.class);
	/**
	 * Created once at class load from the DATEDISPLAYFORMAT setting and shared by all instances.
	 * SimpleDateFormat is not thread-safe, which is why both formatting getters synchronize on it.
	 */
	private static DateFormat format = new SimpleDateFormat(SystemConfiguration.getString("DATEDISPLAYFORMAT"));

    public ActivityInstance_2006(ActivityID activityID, 
			  					String resource,
								String assignee, 
								String status, 
								long timeOpened,
								long timeClosed) {
		this.activityID = activityID;
		this.resources = resource;
		// resource must not be null. "A&B" gives and-mode with tokens A and B, while "A;B" or "A"
		// gives alternatives split on ';'.
		if (this.resources.indexOf("&") >= 0) {
			andMode = true;
			resourceList = new StringList(resource, '&');
		} else {
			andMode = false;
			resourceList = new StringList(resource, ';');
		}
		
		// A null assignee becomes "" so that isAssigned() can rely on the length alone.
		if (null != assignee) 
			this.assignee = assignee;
		else 
			this.assignee = "";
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
		return status.equals("open");
	}
	
	public boolean isClosed() {
		return status.equals("closed");
	}
	
	/**
	 * Returns false and skips the store when the activity is already closed. Otherwise the fields
	 * are set to closed before updateStatus runs, so the object stays closed in memory even when
	 * the store reports failure.
	 */
	public boolean complete() {
		if (isClosed()) {
			log.debug("Job " + this.toString() + " already completed.");
			return false;
		}
		/* an activity that was not assigned and open gets its open time stamped now */
		if (!isAssigned() || !isOpen()) {
			log.debug("Job " + this.toString()
					+ (this.isAssigned() ? " is " : " isn't ") + "assigned, and"
					+ (this.isOpen() ? " is " : " isn't ")
					+ " open.");
			timeOpened = System.currentTimeMillis();
		}
		status = "closed";
		timeClosed = System.currentTimeMillis();

        return ActivityInstanceDao_2006.updateStatus(this);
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
        // Zero or a negative value means the time was never recorded, which yields "Not Opened"
        // instead of a formatted date.
        if (timeOpened > 0) {
            synchronized (format) {
                return format.format(new java.util.Date(timeOpened));
            }
        }
        return "Not Opened";
    }

	public String getTimeClosed() {	
        if (timeClosed > 0) {
            synchronized (format) {
                return format.format(new java.util.Date(timeClosed));
            }
        }
        return "Not Closed";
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
     * Works only from "new", and only for the current assignee or when the activity is unassigned.
     * On success the caller becomes the assignee and the open time is set to now.
     */
    public boolean open(String assigneeID) {
        log.debug("BasicWorkFlowActivity(" + activityID + ").open(" + assigneeID + ")");
        if (! isNew()) {
            log.debug("Unable to open.  Activity status is currently " + status + ".  Must be \"new\" to open.");
            return false;
        }
        // If the activity is assigned to "u1", open("u1") continues and open("u2") returns false.
        if (isAssigned() && !assignee.equals(assigneeID)) {
            log.debug("Unable to open.  Activity already assigned to " + assignee + ".\n"
            		  + assignee + " must reassign job to " + assigneeID + " before " + "" +
            		  "open is attempted.");
            return false;
        }
        assignee  = assigneeID;
        status = "open";
        timeOpened = System.currentTimeMillis();
        
        return ActivityInstanceDao_2006.updateStatus(this);
    }
    
    /**
     * In and-mode one resource matches only when the requirement holds exactly one token equal to
     * it. For example, "A&B" contains A but has two tokens, so "A" gives false.
     */
    public boolean resourcesContains(String resourceID) {
    	if (andMode) {
    		return resourceList.contains(resourceID) && 
    			   resourceList.countTokens() == 1;
    	}
    	return resourceList.contains(resourceID); 
    }
    
    public boolean workstateEquals(String workstate) {
        return status.equals(workstate);
    }
    
    /**
     * Only and-mode requirements can be satisfied; alternatives always give false. Each held role
     * removes a matching required one, and the result is true once none remain. For example, "A&B"
     * with roles B, C, A drops B and then A, so the result is true. The loop exits as soon as the
     * set is empty.
     */
    public boolean fulfillsResourceRequirements(String[] roleList) {
    	Iterator iter;
    	
    	if (andMode && roleList != null) {
    		HashSet requiredRoles = new HashSet();
    		iter = resourceList.iterator();
    		while (iter.hasNext()) {
    			requiredRoles.add(iter.next());
    		}
    		// An empty requirement set gives false instead of a vacuous true.
    		if (requiredRoles.isEmpty()) {
    			return false;
    		}
    		
    		for (int counter = 0; counter < roleList.length && !requiredRoles.isEmpty(); ++counter) {
    			if (requiredRoles.contains(roleList[counter])) {
    				requiredRoles.remove(roleList[counter]);
    			} 
    		}
    		
    		return requiredRoles.isEmpty();
    	}
        return false;
    }

}
