/*
 * Drives the creation of activity rows for one ActivityID. createActivities walks the resource
 * names and sends "OWNER" and "RECIPIENT" to processSpecial, which does nothing unless overridden.
 * Every other name goes to the subclass's processRole. It then calls finalizeActivityCreation.
 * Subclasses insert rows through createNewActivity, which numbers them from a counter shared by
 * the whole run.
 */
package gov.brivonia.webservice.dao;

import com.trw.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager.ActivityID;

import java.util.Iterator;
import java.util.Vector;

public abstract class ActivityFactory {
	private Vector resources = null;
    /**
     * Sequence number for the next inserted activity; starts at 0 unless
     * setCounterForAdditionalActivities loads a later start from the table.
     */
    private int activityCounter = 0;
    protected ActivityID activityID = null;

    public final void createActivities() {
    	// Each element must be a non-null String, or the cast or the equals call throws.
    	Iterator resourceIter = resources.iterator();
    	while (resourceIter.hasNext()) {
    		String resource = (String)resourceIter.next();
    		if (resource.equals("OWNER")) {
    			processOwner(resource);
    		} else if (resource.equals("RECIPIENT")) {
    			processRecipient(resource);
    		} else {
    			processRole(resource);
       		}
     	}
    	finalizeActivityCreation();
   }

    public ActivityFactory(ActivityID activityID, Vector resources) {
        this.activityID = activityID;
        this.resources = resources;
    }
 
    protected void childProcessUser(String role, String user) {
    }
        
    protected abstract void processRole(String resource);
    
    protected void processSpecial(String resource) {
    }

    protected void processOwner(String resource) {
        processSpecial(resource);
    }

    protected void processRecipient(String resource) {
        processSpecial(resource);
    }

    protected final void processUser(String role, String user) {
        childProcessUser(role, user);
    }

    protected final void createNewActivity(String resource) {
        createNewActivity(resource, "");
    }

    /**
     * Passes the counter as its decimal text to completeActivityIDWith and then increments it, so
     * successive calls in one run get 0, 1, 2 and so on.
     */
    protected final void createNewActivity(String resource, String assignee) {
        ActivityInstanceDao.createActivity(activityID.completeActivityIDWith(""+activityCounter), resource, assignee);
        activityCounter++;
    }

    protected abstract void finalizeActivityCreation();
    
    /**
     * Call this before createActivities when rows already exist: if the stored numbers are 0 and
     * 1, the counter becomes 2.
     */
    public final void setCounterForAdditionalActivities() {
        activityCounter = ActivityInstanceDao.getNextSequenceNumForActivity(
        		activityID.getWorkitemID(), activityID.getActivityName(), activityID.getProcessID());
    }
}
