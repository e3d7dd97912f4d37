package gov.brivonia.web;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.trw.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.trw.InFlowSuite.Operational.BusinessClasses.Group;
import com.trw.InFlowSuite.Operational.BusinessClasses.StringList;
import com.trw.InFlowSuite.Operational.BusinessClasses.User;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.GGLoadAgencies;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class DeleteAgencyServlet extends InFlowSuiteServlet {

	private static Logger logger = Logger.getLogger(DeleteAgencyServlet.class);
	private final static String activityInstitution = "ManageAgencies";
	private final static String workList =  SystemConfiguration.getString("WORKLIST");

	public DeleteAgencyServlet () {
		super();
	}

	/**
	 *  doGet
	 *
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 */
	public void doGet(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {

		// check if the user is logged in
		if (!confirmLogin(request, response))
				return;
		if (!isValidForActivity(request, response, activityInstitution))
				return;

		displayError(response, "You should only get to this page by pressing the \"Delete\" button!");

	}


	/**
	 * doPost
	 *
	 * <pre>
	 *   Deletes the selected groups and their subgroups from LDAP and
	 *   from the Group table, if none of them has users.
	 * </pre>
	 *
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 */
	public void doPost(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {

		LDAP ldap = new LDAP();
		boolean removed = false;
		String ldapGpName = "";
		GGLoadAgencies la = new GGLoadAgencies();

		// check if the user is logged in
		if (!confirmLogin(request, response))
				return;
		if (!isValidForActivity(request, response, activityInstitution))
				return;

		String[] groupIDs = request.getParameterValues("workitem");
		String groupID = SystemConfiguration.getString("GROUPINGTAG");
		String separator = "-";

		String orgCode = "";

		HttpSession session = request.getSession (false);

		if (session == null && SystemConfiguration.getBoolean("DEBUG") && logger.isDebugEnabled()) {
			logger.debug("DeleteAgencyServlet could not get session obj");
		}

		String userID = (String) session.getAttribute ("UserID");

		if (session.getAttribute("currentAgency") != null){
			orgCode= (String) session.getAttribute ("currentAgency");
		}
		else {
			orgCode = User.getUserOrganization (userID);
			session.setAttribute ("currentAgency",orgCode);
			session.setAttribute ("originalAgency",orgCode);
		}


		String delGroup = "";
		for (int i=0; groupIDs != null && i<groupIDs.length; i++) {
			StringList stringList = new StringList(groupIDs[i], '|');

			if (stringList.countTokens() > 0) {
				try {
					delGroup = stringList.getToken(stringList.countTokens());
					ldapGpName = delGroup;	// the LDAP group name defaults to the selected group name

					if (orgCode.length() !=0) {
						 String sysRole = SystemConfiguration.getString("SYSROLE");
						 if (orgCode.equalsIgnoreCase (sysRole)) {
						 	// only sysrole can have no agency
							orgCode = "";
						 }
						 else {
						 	// agency administrator
						 	ldapGpName = new StringBuffer().append(orgCode).append("-").append(delGroup).toString();
						 }
					}


			// where delCheck is an individual group name
			// where ldapGpName is the checked group name

			Object[] sortArray = la.loadData(userID); // load all groups

			String delCheck = "";
			Vector groupsToDelete = new Vector();
			groupsToDelete.add(ldapGpName); // add Group that was checked to deleteiable list

			if (logger.isDebugEnabled()){
			logger.debug("Groups:");
			}
			for (int j=0; j < sortArray.length; j++) {

				// get an individual group name and compare the beginning string to selected group

				delCheck = (String)sortArray[j];

				if (delCheck.startsWith( new StringBuffer().append(ldapGpName).append("-").toString() )) {
					// if this group is a subgroup, add to deleteiable list
					groupsToDelete.add(delCheck);
				}

			}













			// first check all selected groups for users

				boolean okToDelete = true;

				for (int j=0; j < groupsToDelete.size(); j++) {

					// get an individual group name

					delCheck = (String) groupsToDelete.get(j);

			// if group has at least one user
					if (la.getUserCount(delCheck) > 0) {
						okToDelete = false;
						break;
					}

				}

				// and if it is ok to delete all groups
				// delete all groups starting at that umbrella group

				if (okToDelete) {

					for (int j=0; j < groupsToDelete.size(); j++) {

						// get an individual group name and delete them from LDAP

						delCheck = (String) groupsToDelete.get(j);
						// remove it from LDAP directory
						removed = ldap.removeGroup(delCheck);
						// also remove it from Group Table in database.
						Group.deleteGroup(new StringBuffer().append(groupID).append(separator).append(delCheck).toString());
					}
				}


		} catch (Exception e) {
			logger.error(new StringBuffer().append("Processing Exception : ").append(e).toString(), e);
			displayError(response, "The selected group could not be deleted.");
			return;
		}
			}
		}

		// proceed to the Worklist (i.e., Agency Management screen)
		doForward(request, response, workList);

	}

}
