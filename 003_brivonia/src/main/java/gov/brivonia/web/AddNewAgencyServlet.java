/*
 * Handles the agency form, both creating and modifying an agency group, and answers GET and POST
 * alike through reply. It derives the enrollment code from the submitted agency code. That code is
 * prefixed with the caller's organization unless the caller belongs to the configured system role.
 * A Create registers the code as a directory group, retrying with a longer name when that fails,
 * and emails the code out. A Modify targets an existing code under the caller's prefix. Either way
 * the form fields are copied onto a Group object and the request is forwarded to the main work
 * page, or to the internal error page on any failure.
 */
package gov.brivonia.web;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.trw.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.trw.InFlowSuite.EFilingServices.Notification.SendEmail;
import com.trw.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.trw.InFlowSuite.Operational.BusinessClasses.Group;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.BusinessClasses.User;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.trw.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class AddNewAgencyServlet extends InFlowSuiteServlet 
{
    final public static String AGENCYDOWNLOAD_XML = "1";
    final public static String AGENCYDOWNLOAD_PDF = "2";
    final public static String AGENCYDOWNLOAD_XMLPDF = "3";

    /**
     * Page that every failure path forwards to, including a missing session, a Modify outside the
     * caller's organization and exhausted group-creation attempts.
     */
    final String internalErrPage = SystemConfiguration.getString("INTERNALERRPAGE");
    final String workMain = SystemConfiguration.getString("WORKMAIN");
        
    /**
     * Joined with Group.separator in front of the enrollment code to form the name passed to the
     * Group constructor.
     */
    final String InstitutionTag = "Agency";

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
        // getSession(false) never creates a session; without one there is no user ID to resolve an
        // organization from, so the request ends at the error page.
        HttpSession session = request.getSession(false);
        if (session == null) {
            doForward(request, response, internalErrPage);
            return;
        }
        String activityID = "";
        LDAP ldap = new LDAP();	
        boolean addSuccess = false;	
        Group tempGroup = null;
        
        String agencyName = request.getParameter("agencyname");
        String agencyCode = request.getParameter("agencycode");
        String agencyCFDA = request.getParameter("cfda");
        String agencyContactName = request.getParameter("name");
        String agencyContactAddr1 = request.getParameter("address1");
        String agencyContactAddr2 = request.getParameter("address2");
        String agencyContactCity = request.getParameter("city");
        String agencyContactState = request.getParameter("state");				
        String agencyContactZip = request.getParameter("zip");				
        String agencyContactTelephone = request.getParameter("telephone");				
        String agencyContactEmail = request.getParameter("email");			
        // Starts as the raw agency code; below it may be prefixed with the organization, replaced
        // by the enroll parameter on Modify, or lengthened on Create.
        String agencyEnroll = agencyCode; 
        String agencyDownload = request.getParameter("download"); 
        String agencyNotify = request.getParameter("notify");

        String activitySubType = "";
        if (request.getParameter("activitySubType") != null) {
        	activitySubType = request.getParameter("activitySubType");
        }

        // Only the presence of activityID is checked: whatever value is sent, the session later
        // receives ManageAgencies, and otherwise an empty string.
        if (request.getParameter("activityID") != null) activityID = "ManageAgencies";
        
        String userID = (String)session.getAttribute(FieldNames.SESSION_USERID);
        String ldapGp = "";

        String orgCode = "";
        // An agency chosen earlier in the session takes precedence over the organization recorded
        // for the user.
        if (session.getAttribute("currentAgency") != null) {
            orgCode = (String) session.getAttribute("currentAgency");
        }
        else orgCode = User.getUserOrganization(userID);

        // Example: organization ABC and agency code XY give ABC-XY. A system-role caller gets no
        // prefix, and clearing orgCode also lifts the prefix check applied on Modify.
        if (orgCode.length() != 0) {
        	//System sign off admins
        	String sysRole = SystemConfiguration.getString("SYSROLE");
            if (orgCode.equalsIgnoreCase(sysRole) )  {
                orgCode = "";
            }
            else 	agencyEnroll = orgCode +"-" + agencyEnroll;
        }


        try {
        	if (activitySubType.equalsIgnoreCase("Modify")) {
        		if (request.getParameter("enroll") != null) {
        			agencyEnroll = request.getParameter("enroll");
        		}
        		// Keeps a non-system caller inside their own organization: with orgCode ABC, an
        		// enroll value of ABC-XY passes, while DEF-XY or ABCXY is sent to the error page.
        		if (orgCode.length() != 0 && !agencyEnroll.startsWith(orgCode + "-")) {
        			doForward(request, response, internalErrPage);
        			return;
        		}
	    		ldapGp = agencyEnroll;
		        tempGroup = new Group(InstitutionTag + Group.separator + ldapGp);
	       	}
	        else if (activitySubType.equalsIgnoreCase("Create")) {
	   	    	boolean continueAdd = true;
	   	    	int attemptNumber = 0;		    	
	    		// Each pass tries the current name, and a false result or an exception appends 1
	    		// and tries again, so ABC-XY becomes ABC-XY1, then ABC-XY11. Only calls that throw
	    		// advance attemptNumber, and the eleventh such exception ends the request at the
	    		// error page.
	    		while (continueAdd) {

	 		    	try {
	  		    		addSuccess = ldap.addGroup(agencyEnroll);
	 		    		if (addSuccess) continueAdd = false;
	 		    	}
	 		    	catch (Exception e) {
	 		    		if (++attemptNumber > 10) {
	 		                doForward(request, response, internalErrPage);
	 		                return;
	 		    		}
	 		    	} 
	 		    	if (continueAdd) 				    		
			    		agencyEnroll = agencyEnroll.concat("1");
	    		}
	    		ldapGp = agencyEnroll;
		        tempGroup = new Group(InstitutionTag + Group.separator + ldapGp);
		        			        
		        // send Agency Enrollment Code to request email
		        
		        String userEmail = "";
				// Mail failures reported as ProcessingException are only logged, so the group
				// already created still goes on to the field copying below.
				try {
					String retMail = SystemConfiguration.getString("RETURNMAIL");
					String subject = "Grants.gov Agency Enrollment Code";
					String body = "Welcome to Grants.gov!  Your agency has been successfully enrolled with the " +
						"Grants.gov system.  Your agency enrollment code enrollment code is \n\n" +
						ldapGp + "\n\n" +
						"Your agency's employees will use this code to identify themselves as part of your " +
						"agency when they enroll as users of the system.\n\n" +
						"Should you have any questions on the use of this code, you can email us at " +
						"support@brivonia.gov or reach us by telephone toll-free at 1-800-518-4726 (1-800-518-GRANTS)." ;	
					 	
					// The code goes to the address entered on the form, or, when that is missing
					// or empty, to the configured return address, which is also the sender.
					if (request.getParameter("email") != null && request.getParameter("email").length() > 0) {
						userEmail = request.getParameter("email");
						IFSLogger.getLogger().debug("Sending email to request: " + userEmail);
						SendEmail.doSend(userEmail,retMail,subject,body);
					}					
					else {
						userEmail = retMail;
						IFSLogger.getLogger().debug("Sending email to return: " + userEmail);
						SendEmail.doSend(userEmail,retMail,subject,body);
					}
					
				} catch (ProcessingException pe) {
					IFSLogger.getLogger().error("ProcessingException: " + pe.getMessage(), pe);
				}	
				// Only a newly created group is given its directory group name here; on Modify the
				// Group is built from the existing name alone.
				tempGroup.setLdapGp(ldapGp);
	        }
        
        	// When the sub-type is neither Create nor Modify, tempGroup is still null, so this
        	// call throws and the outer catch forwards to the error page.
        	tempGroup.setDescription(agencyName);
	        tempGroup.setLabel(agencyName);
	        tempGroup.setString("AgencyName", agencyName);
	        tempGroup.setString("AgencyCode", agencyCode);
	        tempGroup.setString("AgencyCFDA", agencyCFDA);
	        tempGroup.setString("AgencyDownload", agencyDownload);
	        tempGroup.setString("AgencyNotify", agencyNotify);

	        
	        // The enrollment code attribute is written only on Create, so a Modify never changes
	        // it.
	        if (activitySubType.equalsIgnoreCase("Create")) {	         
	        	tempGroup.setString("AgencyEnroll", agencyEnroll);   
	        }
	        
	        tempGroup.setString("AgencyContactName", agencyContactName);
	        tempGroup.setString("AgencyContactAddress1", agencyContactAddr1);
	        tempGroup.setString("AgencyContactAddress2", agencyContactAddr2);
	        tempGroup.setString("AgencyContactCity", agencyContactCity);
	        tempGroup.setString("AgencyContactState", agencyContactState);
	        tempGroup.setString("AgencyContactZipCode", agencyContactZip);
	        tempGroup.setString("AgencyContactTelephone", agencyContactTelephone);
	        tempGroup.setString("AgencyContactEMail", agencyContactEmail);	        

  
	
	        session.setAttribute("activityID", activityID);
	        
	        doForward(request, response, workMain);
      } catch (Exception e) {
    	  // Any exception not handled above, including one from a Group setter, is logged and
    	  // answered with the error page.
    	  IFSLogger.getLogger().error("ProcessingException: " + e.getMessage(), e);
          doForward(request, response, internalErrPage);
        }
       
    }
}
