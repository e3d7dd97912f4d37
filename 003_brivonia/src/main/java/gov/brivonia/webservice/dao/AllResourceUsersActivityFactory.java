/*
 * Gives every user of the resource roles one activity: processRole expands a role into its users
 * through Role.getUsers and passes each to processUser. childProcessUser creates the activity only
 * for a user not yet in completedUsers, so a user found in two roles gets one activity, under the
 * first role met. main shows the call order: JDBC.getInstance, then the factory built from an
 * ActivityID and a Vector of role names, then createActivities.
 */
package gov.brivonia.webservice.dao;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.trw.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager.ActivityID;
import com.trw.InFlowSuite.Operational.BusinessClasses.Role;

import java.util.HashSet;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Creates one activity for every user of the resource roles, each user only once.
 */
public class AllResourceUsersActivityFactory extends ActivityFactory {
	/**
	 * Per-instance record of users who already have an activity; nothing in this class clears it.
	 */
	private HashSet completedUsers = new HashSet();

	public AllResourceUsersActivityFactory(ActivityID activityID,
			Vector resources) {
		super(activityID, resources);
	}

	protected void childProcessUser(String role, String user) {
		// The user is recorded before createNewActivity runs, so a failure there still leaves the
		// user marked done.
		if (!completedUsers.contains(user)) {
			// Create the activity
			completedUsers.add(user);
			createNewActivity(role, user);
		}
	}

	protected void processRole(String role) {
		String[] users = Role.getUsers(role);
		for (int index = 0; index < users.length; index++) {
			processUser(role, users[index]);
		}
	}

	/**
	 * Every activity is already created as each user is reached, so no final step is needed.
	 */
	protected void finalizeActivityCreation() {
	}

	public static void main(String[] args) {
		// Called only for its side effect; the returned instance is discarded.
		JDBC.getInstance();
		Vector resources = new Vector();
		resources.add("FCFiler");
		resources.add("FCSysAdmin");

		ActivityID activityID = new ActivityID("testproj", "1234", "0",
				"testActForAllUsers");
		log.debug("Creating ARUAF");

		AllResourceUsersActivityFactory raf = new AllResourceUsersActivityFactory(
				activityID, resources);
		log.debug("Creating Activities");

		raf.createActivities();
		log.debug("Done");
	}

	private static Logger log = Logger
			.getLogger(AllResourceUsersActivityFactory.class);

}
