package gov.brivonia.webservice.dao;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.trw.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.trw.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager.ActivityID;
import com.trw.InFlowSuite.Operational.BusinessClasses.Role;
import com.trw.InFlowSuite.Operational.OperationalData.WorkItem;
import com.trw.InFlowSuite.Operational.RuleClasses.AssignmentRuleSet;
import com.trw.InFlowSuite.Operational.UtilityClasses.XLevel;

import java.util.HashSet;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Collects the users an activity goes to from role, group and work item binding names, then
 * creates the activity multiplicity times.
 */
public class ResourceActivityFactory extends ActivityFactory{


	private static Logger log = Logger.getLogger(gov.brivonia.webservice.dao.ResourceActivityFactory.class);
	private AssignmentRuleSet assignRuleSet = null;
	private int multiplicity; //multiplicity of the activity, num times it gets created;
	/**
	 * Starts with ";" so every name is enclosed, e.g. roles A then B give ";A;B;".
	 */
	private String roleCombination = ";"; //combination role or user given for activity creation
	private HashSet userSet = new HashSet(); // set of users to assign this activity


    /**
     * A multiplicity that is not an integer becomes 0, so finalizeActivityCreation then creates no
     * activities.
     */
    public ResourceActivityFactory(ActivityID activityID, Vector resources, String multiplicity )
    {
    	super(activityID, resources);
    	try {
    		this.multiplicity = Integer.parseInt(multiplicity);
    	} catch (NumberFormatException ex) {
    		this.multiplicity = 0;
    	}
    }

    public ResourceActivityFactory(ActivityID activityID, Vector resources)
    {
    	super(activityID, resources);
    	multiplicity = 1;
    }

    /**
     * Adds the role to the role combination and collects its users: an LDAP group
     * is expanded into its members, a single user is added directly.
     * The role "ASSIGN" is first replaced by the assignee from the assignment rules.
     * @param role name of a role, group or user
     */
    protected void processRole(String role)
    {
        log.debug((new StringBuffer()).append("processRole: ").append(role).toString());
        if (role == null || role.equals(""))
        	return;
        
        //check if the role is the ASSIGN role in which we evaluate the assignment rule
        if(role.equalsIgnoreCase("ASSIGN")){
        	log.debug("Evaluating assignment rules...");
	        if (assignRuleSet == null) assignRuleSet = new AssignmentRuleSet();
	
	        // get the assignee id.
	        role = assignRuleSet.getAssignee(activityID.getWorkitemID());
	        log.debug((new StringBuffer()).append("Assignment rule has triggered auto-assignment of task ").append(activityID.getActivityName()).append(" for ").append(activityID.getWorkitemID()).append(" to role: ").append(role).toString());
        }
        
        // Records the name after ASSIGN substitution, even when it turns out to be neither a group
        // nor a user.
        roleCombination = (new StringBuffer().append(roleCombination).append(role).append(";").toString());
       
        // The group check comes first, so a name that is both a group and a user is expanded as a
        // group.
        if(ldap.groupExists(role)){
        	log.debug((new StringBuffer()).append("Assigning to group: ").append(role).toString());
            extractGroupMembers(role);
        }
        
        else if(Role.isUser(role)){
        	log.debug((new StringBuffer()).append("Assigning to user: ").append(role).toString());
            userSet.add(role);
        }
        else{
        	log.warn((new StringBuffer()).append("Unrecognizable user/role: ").append(role).append(" encountered for creation of task ").append(activityID.getActivityName()).append(" for ").append(activityID.getWorkitemID()).toString());
            log.warn("This may be caused by unrecognized group or group member in the LDAP group");
            log.warn("This assignee is being ignored... Check the LDAP to ensure proper values are listed for unique members.");
        }

    }

    /**
     * Process a special domain specific role which has been passed into this class.
     * The passed-in role is literally the name of some WorkItem's binding element and
     * implicitly means that we need to read the active WorkItem's corresponding attribute to
     * determine who this task should be assigned to.  For example, if
     * "Responsibility" is passed in, that means to read the "Responsibility" binding element
     * of the active WorkItem, and if that has a value of "X", that is whom
     * this task should be assigned to.  
     * @param resource name of a WorkItem binding element
     */
    protected void processSpecial(String resource){
    
        if (resource == null || resource.equals(""))
        	return;
        
        roleCombination = (new StringBuffer().append(roleCombination).append(resource).append(";").toString());
       
        String[] users = null;
		
        // try and implicitly treat this resource as a WorkItem binding and get
        // needed assignees (type can be a single user or a role)
        try {
			// Any exception here, including a missing binding, leaves users null so nothing is
			// assigned. The resource is still in roleCombination.
			WorkItem wi = new WorkItem(activityID.getWorkitemID());
			String user = wi.getString(resource);
			users = new String[1];
			users[0] = user;
		} catch (Exception e) {
			// on a failure (such as no such binding), don't
			// return any users
			log.debug("Unable to get a user ID from WorkItem.");
		}
       
        if ((users != null) && (users.length > 0)) {
        	for (int i = 0; i < users.length; i++) {
		        if(!users[i].equals("")){
		           	// A binding value that names a user is added directly. Any other value goes
		           	// through processRole, which may apply ASSIGN or expand a group.
		           	if(Role.isUser(users[i]))
		        		userSet.add(users[i]);
			        else
			        	processRole(users[i]);
		        }
			}
        }
    }

    /**
     * Expands nested groups recursively. userSet is a set, so a user reached through several
     * groups is kept once.
     */
    private void extractGroupMembers(String role)
    {
        log.debug((new StringBuffer()).append("Extracting group members for role ").append(role).toString());
        String groupEntries[] = Role.getUsers(role);
        for(int i=0; i<groupEntries.length; i++)
        {
        	// Null and empty entries are skipped without a warning. Here the user check comes
        	// before the group check, the reverse of processRole.
        	if(groupEntries[i] != null && !groupEntries[i].equals("")){
        		if(Role.isUser(groupEntries[i]))
	        	{
	                log.log(XLevel.TRACE, (new StringBuffer()).append("found user: ").append(groupEntries[i]).toString());
	                userSet.add(groupEntries[i]);
	        	} else if(ldap.groupExists(groupEntries[i]))
	            {
	                log.log(XLevel.TRACE, (new StringBuffer()).append("found role: ").append(groupEntries[i]).toString());
	                extractGroupMembers(groupEntries[i]);
	            }
	        	else {
	        		log.warn((new StringBuffer()).append("Unrecognizable group member: ").append(groupEntries[i]).append(" encountered in group: ").append(role).append(" during creation of task ").append(activityID.getActivityName()).append(" for ").append(activityID.getWorkitemID()).toString());
	                log.warn("This may be caused by unrecognized member in the LDAP group");
	                log.warn("This assignee is being ignored... Check the LDAP to ensure proper values are listed for unique members.");
	        	}
	        }
        }
        
    }

	protected void finalizeActivityCreation() {
		int counter = 0;
		//create activity for each user in userSet if number is identical
	    if(userSet.size() == multiplicity){
	    	String[] userList = (String[])userSet.toArray(new String[0]);
	    	for (;counter<multiplicity;counter++)
	    		createNewActivity(roleCombination, userList[counter]);
	    //if number of users does not match multiplicity, create each separately
	    } else {
	    	for (;counter<multiplicity;counter++)
	    		createNewActivity(roleCombination);
	    }
	}
      
	public static void main(String args[])
	{
		JDBC.getInstance();
		
		Vector resources = new Vector();
		resources.add("FCFiler");
		resources.add("FCSysAdmin");
		
		ActivityID activityID = new ActivityID("testproj","1234","0","testAct");
		System.out.println("Creating RAF");
		ResourceActivityFactory raf = new ResourceActivityFactory(activityID,resources,"5");
		System.out.println("Creating Activities");
		raf.createActivities();
		
		System.out.println("Done");
		
	}
 	private static LDAP ldap = new LDAP();

}
