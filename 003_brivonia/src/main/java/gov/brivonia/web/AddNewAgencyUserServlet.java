/*
 * Registers a new agency user in the directory or updates the signed-in user's own entry,
 * depending on activitySubType, which defaults to Modify. The form fields are gathered into one
 * attribute table that feeds either the add call or the update call. A Create checks that the
 * enrollment group exists and that the prefixed uid is free. It then adds the user to that group
 * and to AgencyUser, mails the agency's managers and, for ManageSynopsis members, the user. Every
 * outcome ends in a forward to a configured page chosen by sub-type and activity, with any
 * exception sent to the internal error page.
 */
package gov.brivonia.web;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.trw.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.trw.InFlowSuite.EFilingServices.Notification.SendEmail;
import com.trw.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.apply.ifs.util.VelocityData;
import gov.brivonia.server.appsys.util.Helper;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.TGroupsDAO;
import gov.brivonia.server.util.GgSystemConfig;
import gov.brivonia.server.util.LdapUtils;
import gov.brivonia.server.valueObject.opportunity.TGroups;

import java.io.IOException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Performs the work necessary to create User in e-directory
 */

public class AddNewAgencyUserServlet extends InFlowSuiteServlet 
{

    final String internalErrPage = SystemConfiguration.getString("INTERNALERRPAGE");
    private static final String workList = SystemConfiguration.getString("WORKLIST");
    /**
     * Shown when the enrollment code does not name an existing directory group.
     */
    static final String invalidAgencyCodeFwd = SystemConfiguration.getString("INVALIDAGENCYCODEPAGE");
    final String badRegPage = SystemConfiguration.getString("BADREGPAGE");
    /**
     * Shown when the prefixed uid already exists in the directory.
     */
    private static final String userAlreadyExistsFwd = SystemConfiguration.getString("USERALREADYEXISTSPAGE");
    final String redirect = SystemConfiguration.getString("WORKMAIN");
    /**
     * Sent back to the profile form after a user edits their own profile through the
     * ModifyAgencyUserProfile activity.
     */
    final String modifyUserProfileRedirect = "/jsp/AgencyUserRegistration.jsp?activitySubType=Modify";
    final String regSuccess = SystemConfiguration.getString("GOODREGPAGE");

	private Logger _log = Logger.getLogger(AddNewAgencyUserServlet.class);
	    
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
    {
        reply(request, response);
    }
    
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
    {
        reply(request, response);
    }
    
    public void reply(HttpServletRequest request, HttpServletResponse response) throws IOException 
    {
        HttpSession session = request.getSession(false);
        LDAP ldap = new LDAP();
        boolean addSuccess = false;
        VelocityData velocity = new VelocityData();
		Hashtable notificationData = new Hashtable();
        
        String firstname = request.getParameter("firstname");
        String lastname = request.getParameter("lastname");
        String uid = request.getParameter("uid");
        String telephone = request.getParameter("telephone");
        String email = request.getParameter("email");
        String title = request.getParameter("title");
        String password = request.getParameter("password");
        String enrollCode = request.getParameter("enroll");
        String activitySubType = "";
        String activityID = "";
        
        // Stored in the session before any directory work, and read again below to pick the Modify
        // destination.
        if (request.getParameter("activityID") != null) {
        	activityID = request.getParameter("activityID");
			session.setAttribute("activityID", activityID);
        }
        
        // A request without activitySubType is treated as a profile update of the signed-in user.
        if (request.getParameter("activitySubType") != null) {
        	activitySubType = request.getParameter("activitySubType");
        }
        else  activitySubType = "Modify";
        
        // Null when there is no session; only the Modify branch uses it, as the uid of the entry
        // to update.
        String userID = (session != null) ? (String)session.getAttribute(FieldNames.SESSION_USERID) : null;

        Vector users = new Vector();
        String ldapGp = "";
        
        try {
            Hashtable ht = new Hashtable();
            // cn is always set, even from null names; every other attribute is added only when its
            // parameter was sent, because a Hashtable rejects null values with a
            // NullPointerException.
            ht.put("cn", firstname + " " + lastname);
            putIfSet(ht, "sn", lastname);
            putIfSet(ht, "mail", email);
            putIfSet(ht, "telephoneNumber", telephone);
            putIfSet(ht, "givenName", firstname);
            putIfSet(ht, "userPassword", password);   
            putIfSet(ht, "seeAlso", enrollCode);   
			putIfSet(ht, "title", title);

            if (activitySubType.equalsIgnoreCase("Create")) 	{
            	//Attempt to add a user ... prepend uid with the configured user prefix
            	uid = GgSystemConfig.getGGUSERPREFIX() + uid;
			    ht.put("uid", uid);
				
				// Checked before the uid, so an unknown code is reported as such even when the uid
				// is also taken.
				if ( ! LdapUtils.groupExists( enrollCode ) ) { // the group really needs to exist in order to add a user!
					_log.error("ProcessingException while trying to add user (uid=" + uid + ") to group (enrollCode=" + enrollCode + "): ");
            		doForward(request, response, invalidAgencyCodeFwd);
	                return;
				}
				
				//check if the user exists before adding
				if (LdapUtils.isValidIFSUser(uid)) { 
					_log.error("UID " + uid+ " already exists in directory.  Unable to register new Agency User.");
	                doForward(request, response, userAlreadyExistsFwd);
	                return;
				}
				
			    if (_log.isDebugEnabled()) _log.debug("Adding new user " + uid + " using enrollment code " + enrollCode + " ...");
			    
	        	// The entry must exist before it can join groups. If a later step throws, the
	        	// entry and both memberships stay in place while the request still ends at the
	        	// error page.
	        	ldap.addUser(ht);
	        	ldap.addUserToGroup(enrollCode, uid);
			    ldap.addUserToGroup("AgencyUser", uid);
			    
			    // Set of all agency managers, used below to pick out the managers of this one
			    // agency.
			    String[] members = ldap.getGroupMembers("ManageAgencies");
				HashSet managers = new HashSet();
				for(int i = 0; i < members.length; i++) {
					managers.add(members[i]);
				}
	
		        
	        	String retMail = SystemConfiguration.getString("RETURNMAIL");
				String subject = SystemConfiguration.getString("NEWAGENCYUSEREMAILSUBJ");
				String body = SystemConfiguration.getString("NEWAGENCYUSEREMAILBODY");
				if (body == null || body.equals("")) body = "A new user has enrolled in your agency";
// *** Begin ***
//	The body is a generic one from the configuration.  But we need to provide some
//  more information for the agency managers so as to know which agency the person
//  registered for and all.
				DAOFactory daoFactory = DAOFactory.getDAOFactory();
	        	TGroupsDAO tGroupsDAO = daoFactory.getTGroupsDAO();
				String AGENCY_GROUPINGTAG = SystemConfiguration.getString("GROUPINGTAG");
	        	// Agency details are read from rows whose id joins the configured grouping tag,
	        	// the enrollment code and a field name with hyphens.
	        	TGroups tGroups = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG + "-" + enrollCode + "-" +"AgencyContactName", false);
	        	String agencyContactName = tGroups.getValue();
				tGroups = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG + "-" + enrollCode + "-" +"AgencyName", false);
				String agencyName = tGroups.getValue();
				// Fills the $poc, $agencyname and $name placeholders, then turns each | into a
				// line break so the configured body can span lines.
				body =  Helper.replace(body,"$poc",agencyContactName);
				body = Helper.replace(body,"$agencyname",agencyName);
				body = Helper.replace(body,"$name",firstname +" "+lastname);
				body = body.replace('|','\n');
// *** End ***								

	        	if (subject == null || subject.equals("")) subject = "New User Enrollment";//error handling
	        			        
	        	
	        	
	        	if((body == null)||(body.equals("")))	body = "A new user has enrolled in your agency";
	        	
	        	// Inserts the enrollment code after the first lowercase occurrence of code, even
	        	// inside a longer word. Example: Your code is ready with code ABC-XY becomes Your
	        	// code ABC-XY is ready; a body without it is sent unchanged.
	        	int index = body.indexOf("code");
				if(index !=-1){
					String emailBody = body.substring(0,index+4);
					String remianingBody = body.substring(index+4,body.length());
					emailBody = emailBody+" "+enrollCode;
					body = emailBody+remianingBody;
				}
				
				
				// Only users in both the enrollment group and ManageAgencies are mailed, and
				// members with an empty mail attribute are skipped; each send fails on its own
				// without stopping the rest.
				members = ldap.getGroupMembers(enrollCode);
				for(int i = 0; i < members.length; i++) {
					if(managers.contains(members[i])) {
						String emailAddr = ldap.getMail(members[i]);
						if(!"".equals(emailAddr)) {
							if (_log.isDebugEnabled()) _log.debug("Sending new registration email to " + emailAddr);  
				            try {
				        		  SendEmail.doSend(emailAddr,retMail,subject, body);
				        	 } catch (Exception e) {
				        		 String errorMsg = "Error ecountered while sending email to user ";
				        		 errorMsg = errorMsg + members[i] + " with email address of " + emailAddr;
				        		 _log.error(errorMsg, e);               

				        	 }
					
						}
					}				 
				}

				// Check user to see if they are also in ManageSynopsis group
				if(ldap.isUserInGroup(uid,"ManageSynopsis"))	{
					
					// Runs only when the new uid already belongs to ManageSynopsis; the configured
					// template is merged with a table holding just uid, and a send failure is
					// logged without affecting the forward.
					velocity = new VelocityData();
					notificationData = new Hashtable();
					String emailAddress = "";
					
					// Put some data into the notification hashtable
					notificationData.put("uid", uid);					
		
					_log.debug("E-auth user " + uid + " is granted ManageSynopsis role. Sending notification.");
					
					// Send email notification to new Synopsis Agency POC
					retMail = SystemConfiguration.getString("RETURNMAIL");
					subject = SystemConfiguration.getString("SYNOPSISUIDTOKENEMAILSUBJ");
					body = SystemConfiguration.getString("SYNOPSISUIDTOKENMAILBODY");
					body = velocity.getMergedData(notificationData,body);
					
					try {
			        	emailAddress = ldap.getMail(uid);	
			        	SendEmail.doSend(emailAddress,retMail,subject, body);
						_log.debug("notification sent successfully.");						
					}catch (Exception e) {
		        		 String errorMsg = "Error encountered while sending email to user ";
		        		 errorMsg = errorMsg + uid + " with email address of " + emailAddress;
		        		 _log.error(errorMsg, e);               
		        	 }
				}
				
	    	}
	      else if (activitySubType.equalsIgnoreCase("Modify")) {
			  	// The entry updated is always the signed-in user's, whatever uid the form sent; a
			  	// missing session leaves userID null, which the Hashtable rejects, so the request
			  	// ends at the error page.
			  	ht.put("uid", userID);
			  	// A blank or absent password is dropped, so no password attribute is sent with the
			  	// update.
			  	if(password==null||password.trim().equals(""))	ht.remove("userPassword");
			  	ldap.updateUser(ht);
	     }
	
        // Sub-types other than Create and Modify change nothing in the directory and land on the
        // WORKMAIN page.
        if (activitySubType.equalsIgnoreCase("Modify") && activityID.equalsIgnoreCase("ModifyAgencyUserProfile")) {
        	doForward(request, response, modifyUserProfileRedirect);
        } else if (activitySubType.equalsIgnoreCase("Create")) {
        	doForward(request, response, regSuccess);
        } else {
        	doForward(request, response, redirect);
        }        
      } catch (Exception e) {
    	  _log.error("Exception: " + e.getMessage(), e);
          doForward(request, response, internalErrPage);
        }
   
   }

    /**
     * Skips null values only; an empty string is still stored.
     */
    private static void putIfSet(Hashtable ht, String key, String value)
    {
        if (value != null) ht.put(key, value);
    }

}
