package gov.brivonia.web;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.trw.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.trw.InFlowSuite.EFilingServices.Notification.SendEmail;
import com.trw.InFlowSuite.Operational.BusinessClasses.Group;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.BusinessClasses.User;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.apply.ifs.audit.AuditService;
import gov.brivonia.apply.ifs.audit.bo.AuditEvent;
import gov.brivonia.apply.ifs.util.DateUtil;
import gov.brivonia.apply.ifs.util.VelocityData;
import gov.brivonia.commons.util.RoleUtil;
import gov.brivonia.server.util.GgSystemConfig;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class ReassignUserGroupsServlet extends InFlowSuiteServlet {
    private static final String activityReassign = "ReassignUserGroups";
    private static final String activityReassignApplicants = "ReassignApplicantGroups";
    private static final String workList = SystemConfiguration.getString("WORKLIST");
    private static final String SuRole = SystemConfiguration.getString("SUROLE");
    private static final String SysRole = SystemConfiguration.getString("SYSROLE");
    private static final String defaultRole = SystemConfiguration.getString("DEFAULTGROUP");
    private static final boolean keepDefault = SystemConfiguration.getBoolean("KEEPDEFAULT");
    private static final boolean getGroup = SystemConfiguration.getBoolean("GETGROUP");
    private Logger log = Logger.getLogger(ReassignUserGroupsServlet.class);
    private static final String portalPgFwd = SystemConfiguration.getString("WORKMAIN");
    private static final String cantRemoveLastManager = SystemConfiguration.getString("LASTMANAGER");
    private static final String NO = "No";
    private static final String IS_MANAGER = "isManager";
    private static String reassignSuccessJsp = "/ReassginSuccess";

    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // Confirm that the user is logged in
        if (!confirmLogin(request, response)) {
            return;
        }
        // Confirm that we're at the correct activity

        if (!isValidForActivity(request, response, activityReassign)) {
            return;
        }
        displayError(response, "You should only get to this page by pressing the \"Reassign\" button!");
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException
    {
        HttpSession session = null;
        session = request.getSession(true);

        String activityID;

        //Validate the user logged in and is authorized to perform the action
        if (!confirmLogin(request, response)) {
            return;
        }
        activityID = request.getParameter("activityID");
        if (!isValidForActivity(request,response,activityID)) {
            return;
        }

        String userID = request.getParameter("userID");

        if(log.isDebugEnabled()){
            log.debug("ReassignUserGroupsServlet: userID: " + userID);
        }
        if ((userID == null) || (userID.equals(""))) {

            displayError(response, "No user ID was passed to the Reassign User Groups page.");
            if(log.isDebugEnabled()){
            log.debug("No user ID was passed to the Reassign User Groups page.");
            }
            return;
        }

        //Handle the eAuth users
        if (activityID.equals("ManageAgencyUsers")) {
            handleAgencyUsers(request, response);
            if (response.isCommitted()) {
                return;
            }
        }
        //Handle the applicants
        else if (activityID.equals("ManageApplicants")) {
            try {
                handleApplicants(request);
            } catch (ProcessingException e) {
                displayError(response, "Unable to Reassign Roles");
                log.error("Unable to Reassign Roles", e);
                return;
            }
        }

        // either it is Agency user or Applicant user depending on the if statement
        if (request.getParameter("activityID") != null){
            activityID = request.getParameter("activityID");

            if (NO.equals(request.getAttribute(IS_MANAGER))) {
                activityID = null;
            }
            session.setAttribute("activityID",activityID);
        }
        request.getParameter("isReassign");
        if(request.getParameter("isReassign") != null){
            doForward(request, response, reassignSuccessJsp);
            return;
        }
        doForward(request, response, portalPgFwd);
    }

    //Functionality for reassigning e-auth users
    protected void handleAgencyUsers(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String userID = request.getParameter("userID");
        String[] groupsFromParam = request.getParameterValues("CurrentGroups");

        Vector newGroups = new Vector();
        String[] existingRoles = User.getRoles(userID);
        Vector UserRoles = new Vector();
        boolean isGrantsGovAdmin = false;
        boolean isManager = true;
        boolean alreadyManageSynopsis = false;
        boolean grantedManageSynopsis = false;
        //Checks if the ManageSynopsis role is being granted.
        if (groupsFromParam != null) {
            for (int k = 0; k < groupsFromParam.length; k++) {
                if (groupsFromParam[k].equals("ManageSynopsis")) {
                    grantedManageSynopsis = true;
                    break;
                }
            }
        }
        //Loop through the users roles and fill what it already has as well as its group
        for (int i = 0; i < existingRoles.length; i++) {
            //Check if user is a manager
            if (existingRoles[i].equals("ManageAgencies")) {
                if (groupsFromParam != null) {
                    isManager = false;
                    log.debug("More than one CurrentGroups");
                    for (int k = 0; k < groupsFromParam.length; k++) {
                        if (groupsFromParam[k].equals("ManageAgencies")) {
                            isManager = true;
                            break;
                        }
                    }
                }
                else {
                    isManager = false;
                }
            }
            if(existingRoles[i].equals("ManageSynopsis")){
                alreadyManageSynopsis = true;
            }
            UserRoles.add(existingRoles[i]);
            //Grant the appropriate LDAP group just in case we lose it
            if (existingRoles[i].equals("GrantsGovAdmin")){
                isGrantsGovAdmin = true;
            }
        }
        //CheckLastManager if updating others and if not a manager
        //If we are, then this case cannot happen
        if (!isManager) {
            boolean result = isLastManager(userID);
            if (result) {
                doForward(request, response, cantRemoveLastManager);
                return;
            }
        }
        if (getGroup) {
            //Get the Group based on the LDAP Group
            String grouping = Group.getGroupName(UserRoles);
            Group tempGroup = new Group(grouping);
            grouping = tempGroup.getLdapGp();
            if (grouping != null && grouping.length() > 0) {
                newGroups.add(grouping);
            }
        }
        if (keepDefault) {
            //Apply the old default group assignment mechanism
            newGroups.add(defaultRole);
        }
        if (isGrantsGovAdmin){
            newGroups.add("GrantsGovAdmin");
            newGroups.add("ReportViewer");
        }
        //Only roles of CustomerRoles.xml (the list the reassign screen offers) are taken from the request
        if (groupsFromParam != null) {
            for(int i=0; i<groupsFromParam.length; i++) {
                if (RoleUtil.isRole(groupsFromParam[i])) {
                    newGroups.add(groupsFromParam[i]);
                }
                if(log.isDebugEnabled()){
                    log.debug("ReassignUserGroupsServlet: group: " + groupsFromParam[i]);
                }
            }
        }
        User.setUserGroups(userID, newGroups);
        if (!isManager) {
            request.setAttribute(IS_MANAGER, NO);
        }
        if(!userID.startsWith("GG-")&&!alreadyManageSynopsis&&grantedManageSynopsis){
            LDAP ldap=new LDAP();
            VelocityData velocity = new VelocityData();
            Hashtable notificationData = new Hashtable();
            String emailAddress="";
            notificationData.put("uid", userID);
            log.debug("E-auth user "+userID+" is granted ManageSynopsis role. Sending notification.");
            String retMail = SystemConfiguration.getString("RETURNMAIL");
            String subject = SystemConfiguration.getString("SYNOPSISUIDTOKENEMAILSUBJ");
            String body = SystemConfiguration.getString("SYNOPSISUIDTOKENMAILBODY");
            body=body.replace('|','\n');
            body=velocity.getMergedData(notificationData,body);
            try{
                emailAddress=ldap.getMail(userID);
                SendEmail.doSend(emailAddress, retMail, subject, body);
                log.debug("notification sent successfully.");
            }
            catch(Exception e){
                String errorMsg = "Error encountered while sending email to user ";
                errorMsg+=userID+" with email address of "+emailAddress;
                log.error(errorMsg,e);
            }
        }
    }

    private boolean isLastManager(String userID) {
        String[] myGroup = new String[1];
        String[] managerGroup = new String[1];
        managerGroup[0]="ManageAgencies";
        myGroup[0]=User.getUserOrganization(userID);
        log.debug("myGroup Organization is: "+myGroup[0]);
        Vector myUsersInManagerGroup = User.getUsersInBothLists(myGroup, managerGroup, null);
        log.debug("Users in Manager Group: "+myUsersInManagerGroup.size());
        if(myUsersInManagerGroup.size() == 1) return true;
        return false;
    }

    //Functionality for reassigning applicants
    protected void handleApplicants(HttpServletRequest request) throws ServletException, IOException, ProcessingException {
        HttpSession session= null;
        String loginUserID;
        session = request.getSession(true);
        loginUserID = (String)session.getAttribute("UserID");
        String ebizPOCUserID = loginUserID;
        log.debug("HandleApplicants USERID: "+loginUserID);
        if (log.isDebugEnabled()){
            log.debug("Reassigning an Applicant!");
        }
        String authorizedApplicant = SystemConfiguration.getString("AUTHORIZEDAPPLICANTGROUP");
        String userId = request.getParameter("userID");
        String [] groups = request.getParameterValues("CurrentGroups");
        String[] ldapGroups = User.getRoles(userId);
        Vector newGroups = new Vector();
        boolean alreadyAuthorized=false;
        boolean isAorMgr=false;
        if (log.isDebugEnabled()){
            log.debug("Assigning roles for "+ userId);
        }
        //Loop through the User's roles (LDAP Groups) setting the appropriate LDAP groups then re-build all groups for assignment
        for(int i=0; i<ldapGroups.length;i++){
            if (ldapGroups[i].equals(authorizedApplicant)){
                if (log.isDebugEnabled()){
                    log.debug("ALREADY AUTHORIZED");
                }
                alreadyAuthorized=true;
            }
            //Grant the appropriate LDAP group just in case we lose it
            if (ldapGroups[i].startsWith("DUNS_")){
                String defaultGroup = ldapGroups[i];
                newGroups.add(defaultGroup);
            }
            //Check if the user is an AOR manager
            if (ldapGroups[i].equals(GgSystemConfig.getAORMGRGROUP())){
                isAorMgr = true;
            }
        }
        //Notify when the authorized applicant group is granted or revoked (no check boxes selected: all groups are unassigned)
        boolean nowAuthorized = groups != null && Arrays.asList(groups).contains(authorizedApplicant);
        boolean notifyAOR = nowAuthorized && !alreadyAuthorized;
        boolean notifyRevokedAOR = alreadyAuthorized && !nowAuthorized;
        //Set the new groups: only roles of CustomerRoles.xml, no administrator or organization group
        if (groups!=null){
            for(int i=0; i<groups.length; i++) {
                if (log.isDebugEnabled()){
                    log.debug("Group = "+groups[i]);
                }
                if (RoleUtil.isRole(groups[i])) {
                    newGroups.add(groups[i]);
                }
            }
        }
        //Record the change in the audit log
        String actionID = "";
        if (groups !=null && !notifyRevokedAOR){
            actionID = "Grant";
        }
        else {
            actionID = "Revoke";
        }
        // the audit record names the logged in user as the performer
        loginUserID = "DUNS-" + getOriginalUserID(loginUserID);
        setAuditReport(loginUserID, getOriginalUserID(userId), "AOR Role", actionID, "HTML");
        if (!isAorMgr){
            if (log.isDebugEnabled()){
                log.debug("Setting user to Applicant Group");
            }
            newGroups.add("Applicant");
        }
       User.setUserGroups(userId,newGroups);
            //Check to see if we need to notify the user about being authorized
        if (notifyAOR||notifyRevokedAOR) {
            VelocityData velocity = new VelocityData();
            Hashtable notificationData = new Hashtable();
            String to = User.getFirstEmail(userId);
            if (to != null && to.length()>0) {
                if (log.isDebugEnabled()){
                    log.debug("Sending Email to" + to);
                }
                String from = SystemConfiguration.getString("AORAUTHORIZEDFROM");
                String subject = "";
                String body = "";
                String cc="";
                String bcc="";
                if(notifyAOR){
                    subject = SystemConfiguration.getString("AORAUTHORIZEDSUBJECT");
                    body = SystemConfiguration.getString("AORAUTHORIZEDTEXT");
                } else if (notifyRevokedAOR){
                    subject = SystemConfiguration.getString("AORAUTHORIZEDREVOKEDSUBJECT");
                    body = SystemConfiguration.getString("AORAUTHORIZEDREVOKEDTEXT");
                    cc = User.getFirstEmail(ebizPOCUserID);
                    notificationData.put("date", DateUtil.currentTimeStamp("EEE, MMM d, yyyy 'at' hh:mm a"));
                    body=body.replace('|','\n');
                }

                body = velocity.getMergedData(notificationData,body);
                try {
                    SendEmail.doSend(to, from, subject, body, cc, bcc);
                    log.debug("notification sent successfully.");
                }
                catch (Exception e){
                    String errorMsg = "Error encountered while sending email to user ";
                    errorMsg+=userId+" with email address of "+to;
                    log.error(errorMsg,e);
                }
            }
        }
    }

    /**
     * Sets the Audit/ Action record.
     * @param performedById user who performed the action
     * @param itemId        user whose roles were changed
     * @param itemTypeId    type of the changed item
     * @param action        action performed
     * @param source        source of the action
     */
    private void setAuditReport(String performedById, String itemId, String itemTypeId, String action, String source) {
        // mapping the input fields to the audit event.
        AuditEvent auditEvent = new AuditEvent();
        auditEvent.setPerformedById(performedById);
        auditEvent.setItemId(itemId);
        auditEvent.setItemTypeId(itemTypeId);
        auditEvent.setActionId(action);
        auditEvent.setSourceId(source);
        auditEvent.setTimeStamp(new Date());

        // populate and send the grouped auditEvent objects to the AuditService.
        AuditService auditService = new AuditService();
        // Make sure we get appropriate information into the log file
        try {
            // log the auditEvents into database;
            auditService.logEvent(auditEvent);
        } catch (Exception e) {
            log.error("AuditEvent object : " + "\n" + "performed by: " + auditEvent.getPerformedById() + "\n"
                    + "Item ID: " + auditEvent.getItemId() + "\n" + "TimeStamp: " + auditEvent.getTimeStamp() + "\n"
                    + "Item Type ID: " + auditEvent.getItemTypeId() + "\n" + "Action ID: " + auditEvent.getActionId() + "\n"
                    + "Source ID: " + auditEvent.getSourceId() + "\n", e);
        }
    }

      /**
       * Returns the name from the LoginName.
       *
       * @param userID Login name
       * @return UserName portion of the login
       */
      private String getOriginalUserID(String userID) {
    	String strUser = userID;
    	if (userID != null && !userID.equals("") ){
            int  index = userID.indexOf('-');
            if ( index != -1 ){
                strUser = userID.substring(index + 1, userID.length());
            }
    	}
      return strUser;
      }

}
