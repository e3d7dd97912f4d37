/*
 * Registers an applicant account from a submitted form and forwards to a page chosen by the
 * outcome. reply first stores an ApplicantRegisterResultsForm marked individual or organization as
 * the requestType attribute. It then checks RegisterType, reads the optional AOR fields, and
 * requires a uid plus, when no Site is given, a password. Credential registrations add an LDAP
 * entry built from a Hashtable of attributes. Grantsgov registrations build an IFSOrgPerson and
 * pass it with the DUNS to RegistrationManager.addApplicant, sending each exception type to its
 * own page; success records an audit event through setAuditReport before the success forward.
 */
package gov.brivonia.web;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.trw.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.apply.ifs.audit.AuditService;
import gov.brivonia.apply.ifs.audit.bo.AuditEvent;
import gov.brivonia.server.DuplicateUserException;
import gov.brivonia.server.IFSException;
import gov.brivonia.server.IncompleteCCRException;
import gov.brivonia.server.InvalidCredentialsException;
import gov.brivonia.server.InvalidDunsException;
import gov.brivonia.server.RegistrationManager;
import gov.brivonia.server.ldap.IFSOrgPerson;
import gov.brivonia.server.util.GgSystemConfig;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * servlet class for handling incoming HTTP requests
 */
public class AddNewUserServlet extends InFlowSuiteServlet
{
    /**
     * It is used to print debugging information
     */
    private static Logger _log = Logger.getLogger(AddNewUserServlet.class);
        
    /** location of the page shown on internal errors */
    final String internalErrPage = SystemConfiguration.getString("INTERNALERRPAGE");
    /**
     * These forward targets are read from SystemConfiguration when each servlet instance is
     * constructed. Each exception from addApplicant maps to one of them.
     */
    final String applicantBadCredentialFwd = SystemConfiguration.getString("APPLICANTBADCREDENTIALSPAGE");
    final String incompleteCCRFwd = SystemConfiguration.getString("INCOMPLETECCRPAGE");
    final String alreadyEnrolledFwd = SystemConfiguration.getString("PREVIOUSLYENROLLEDPAGE");
    final String invalidDUNSFwd = SystemConfiguration.getString("INVALIDDUNSPAGE");
    final String portalPgFwd = SystemConfiguration.getString("APPLICANTGOODREGPAGE");
   
        
    /**
     * GET and POST are handled the same way, by reply.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        reply(request, response);
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        reply(request, response);
    }

    /**
     * Every return in reply comes after exactly one doForward call. The outer catch turns any
     * unexpected exception into the internal error page.
     */
    public void reply(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        request.getSession(false);
        LDAP ldap = new LDAP();
        boolean addSuccess = false;
        String ECPfirstname = " ";
        String ECPlastname = " ";
        String ECPuid = " ";
        String AORtitle = " ";
        String AORDUNS = " ";
        String AORfirstname = " ";
        String AORlastname = " ";
        String AORtelephone = " ";
        String AORemail = " ";
        String registerType = "";
        String INDVappl = "";
        String AORseeAlso = "";

		String GGRegister = null;
		String SubjectName = null;
		String csid = null;
		// Site set to E-AUTH selects the path that keeps the uid unprefixed and stores seeAlso
		// instead of a password. Any Site value that is not blank also lifts the password
		// requirement below.
		String site = request.getParameter("Site");
        String seeAlso = request.getParameter("seeAlso");

        // used by e-audit trail
        String performedById = "";
                
        _log.debug("AddNewUserServlet site for e-auth : " + site);
        _log.debug("AddNewUserServlet seeAlso for e-auth : " + seeAlso);
        
        // check if the user is individual
        if ("Individual".equals(request.getParameter("Applicant")))
        {
        	ApplicantRegisterResultsForm form = new ApplicantRegisterResultsForm("individual");
        	request.setAttribute("requestType",form);
        }
        else
        {
        	ApplicantRegisterResultsForm form = new ApplicantRegisterResultsForm("organization");
        	request.setAttribute("requestType",form);
        }
        		
        // An empty or unrecognised RegisterType goes straight to the internal error page. A
        // missing one leaves registerType empty, passes the uid and password checks, matches
        // neither branch below and ends at the internal error forward there.
        if (request.getParameter("RegisterType") != null)
        {
            registerType = request.getParameter("RegisterType");
            if (registerType.length() == 0)
            {
                if (_log.isDebugEnabled())
                {
                    _log.debug("Missing RegisterType");
                }
                doForward( request, response, internalErrPage );
                return;
            }
            else if (!registerType.equalsIgnoreCase("Credential") &&
                     !registerType.equalsIgnoreCase("Grantsgov"))
            {
                if (_log.isDebugEnabled())
                {
                    _log.debug("Missing RegisterType");
                }
                doForward( request, response, internalErrPage );
                return;
            }
        }

        // the following are optional
        if (request.getParameter("AORtitle") != null)
        {
            AORtitle = request.getParameter("AORtitle");
        }
        // The DUNS comes from AORhiddenDuns. When that parameter is absent, the DUNS stays a
        // single space and is passed to addApplicant that way.
        if (request.getParameter("AORhiddenDuns") != null)
        {
            AORDUNS = request.getParameter("AORhiddenDuns");
        }
        _log.debug("Registering applicant for DUNS : " + AORDUNS);
        if (request.getParameter("AORfirstname") != null)
        {
            AORfirstname = request.getParameter("AORfirstname");
        }
        if (request.getParameter("AORlastname") != null)
        {
            AORlastname = request.getParameter("AORlastname");
        }
        if (request.getParameter("AORtelephone") != null)
        {
            AORtelephone = request.getParameter("AORtelephone");
        }
        if (request.getParameter("AORemail") != null)
        {
            AORemail = request.getParameter("AORemail");
        }
		if (request.getParameter("AORtitle") != null)
		{
			AORtitle = request.getParameter("AORtitle");
		}
        
		String AORuid = request.getParameter("AORuid"); 
        // A uid that is null or only whitespace sends the bad-credential page. Otherwise the uid
        // is trimmed, so " jdoe " becomes "jdoe".
        if (AORuid == null || AORuid.trim().length()  == 0)
        {
            _log.error("Missing uid");
            doForward( request, response, applicantBadCredentialFwd);
            return;
        }
        
        AORuid = AORuid.trim();

        _log.debug("AddNewUserServlet AORuid : " + AORuid);

        String AORpassword = request.getParameter("AORpassword");
            
        // A password is required and trimmed only when Site is absent or blank. With any other
        // Site value it is used as sent, possibly null.
        if (site == null || site.trim().length() == 0)
        {
            if (AORpassword == null || (AORpassword.trim()).length() == 0)
            {
                _log.error("Missing password for uid : " + AORuid);
                doForward( request, response, applicantBadCredentialFwd);
                return;
            }
            else
            {
                AORpassword = AORpassword.trim();
            }
        }

        try
        {
            // The attribute table is filled before the register type is tested. Hashtable rejects
            // null values, so either of these throws NullPointerException, which the outer catch
            // sends to the internal error page: a null seeAlso on the E-AUTH path, or a null
            // password when Site is set to something else.
            Hashtable ht = new Hashtable();

            ht.put("cn", AORfirstname + " " + AORlastname);
            ht.put("sn",AORlastname);
			ht.put("mail",AORemail);
			ht.put("telephonenumber",AORtelephone);

			// e-auth users keep their uid, other users get the configured prefix
			if("E-AUTH".equals(site)){
	            ht.put("uid",AORuid);
            	// adding seeAlso from request to entry
            	ht.put("seeAlso", seeAlso);
				// Both branches record the trimmed uid, without the configured prefix, as the
				// audit performer.
				performedById = AORuid;
			}else{
            	// The prefixed uid is what isThisAPerson and addUser see on the Credential path.
            	// The Grantsgov path gives RegistrationManager the unprefixed uid instead.
            	ht.put("uid", GgSystemConfig.getORCUSERPREFIX() + AORuid);
				performedById = AORuid;
            	ht.put("userPassword",AORpassword);
			}
			ht.put("givenName",AORfirstname);
		 	
			if (registerType.equalsIgnoreCase("Credential"))
			{
				// An existing entry for the stored uid sends the already-enrolled page, and a
				// ProcessingException from addUser is shown as bad credentials. A successful add
				// goes straight to the success page without an audit event.
				if (ldap.isThisAPerson((String) ht.get("uid")))
				{
					doForward( request, response, alreadyEnrolledFwd);
					return;
				}
				try
				{
					ldap.addUser(ht);
				}	
				catch (ProcessingException pe)
				{
					// redirect to the bad credentials page
					doForward( request, response, applicantBadCredentialFwd);
					return;
				}
				doForward( request, response, portalPgFwd);
				return;
			}
			// only Grantsgov registrations continue past this point
			if (!registerType.equalsIgnoreCase("Grantsgov"))
			{
				doForward( request, response, internalErrPage);
				return;
			}

            // The Grantsgov path does not use the Hashtable. It passes the same values, plus the
            // title and the unprefixed uid, to RegistrationManager.
            IFSOrgPerson person = new IFSOrgPerson();
            person.setCommonName(AORfirstname + " " + AORlastname);
            person.setSurName(AORlastname);
            person.setEmail(AORemail);
            person.setUid(AORuid);
            _log.debug("AddNewUserServlet adding AORuid to person for e-auth : " + AORuid);
            person.setTelephoneNumber(AORtelephone);
            person.setGivenName(AORfirstname);
            person.setPassword(AORpassword);
            person.setTitle(AORtitle);
			// adding seeAlso to entry
            _log.debug("AddNewUserServlet adding seeAlso to person for e-auth : " + seeAlso);  
			person.setSeeAlso(seeAlso);

            RegistrationManager mgr = new RegistrationManager();

			try
            {
            	// The specific registration exceptions are caught ahead of IFSException and
            	// Exception, so each keeps its own page. Anything else goes to the internal error
            	// page.
            	mgr.addApplicant(person, AORDUNS);
            }
			catch (DuplicateUserException e)
			{
				_log.debug(e.getMessage(),e);
				doForward( request, response, alreadyEnrolledFwd);
                return;
           	}
			catch (InvalidCredentialsException e)
			{
               _log.debug(e.getMessage(),e);
				doForward( request, response, applicantBadCredentialFwd);
                return;  
			}
			catch (IncompleteCCRException e)
			{
               _log.debug(e.getMessage(),e);
				doForward( request, response, incompleteCCRFwd);
                return;               
			}
			catch (InvalidDunsException e)
			{
               _log.debug(e.getMessage(),e);
				doForward( request, response, invalidDUNSFwd);
                return;    
			}
            catch (IFSException e)
            {
                // The origin held by the IFSException is logged as the cause.
                _log.error("Error ecountered while registering user",e.getOrigin());
                doForward( request, response, internalErrPage);
                return;
            }
            catch (Exception e)
            {
                _log.error("Error ecountered while registering user",e);
                doForward( request, response, internalErrPage);
                return;
            }
            // This line is reached only when addApplicant returned normally. The audit event that
            // follows uses the uid after getOriginalUserID as both performer and item, recorded as
            // a User Register action from HTML.
            _log.debug("Successfully registered " + AORuid);

            // adding audit report
            setAuditReport(getOriginalUserID(performedById), getOriginalUserID(performedById), "User", "Register", "HTML");

			doForward( request, response, portalPgFwd);
            return;
        }
        catch (Exception e)
        {
            // Exceptions outside the inner handlers are logged and shown as the internal error
            // page. These include the Hashtable null-value case and setAuditReport failures
            // outside logEvent.
            _log.error("Error ecountered while registering user",e);
            doForward( request, response, internalErrPage);
			return;
        }
	}
	
	/**
	* function to set audit report
	* a failure to log the event is only logged and
	* does not cause this servlet to fail.
	*/
	private void setAuditReport(String performedById, String itemId, String
	itemTypeId, String action, String source){
	
	    // The timestamp is taken here, when the event is built, just before it is logged.
	    AuditEvent auditEvent = new AuditEvent();
	    auditEvent.setPerformedById(performedById); 
	    auditEvent.setItemId(itemId); 
	    auditEvent.setItemTypeId(itemTypeId);  
	    auditEvent.setActionId(action);
	    auditEvent.setSourceId(source);
	    auditEvent.setTimeStamp(new Date());
	
	    AuditService auditService =  new AuditService(); 

		try{
			// Any exception from logEvent is caught and logged with every event field, so an audit
			// failure still lets reply forward to the success page.
			auditService.logEvent(auditEvent);
		}catch(Exception e){
            _log.error(
            "AuditEvent object : \n" + 
            "performed by: " + auditEvent.getPerformedById() + "\n" +
            "Item ID: " + auditEvent.getItemId() + "\n" + 
            "TimeStamp: " + auditEvent.getTimeStamp() + "\n" +
            "Item Type ID: " + auditEvent.getItemTypeId() + "\n" +
            "Action ID: " + auditEvent.getActionId() + "\n" +
            "Source ID: " + auditEvent.getSourceId() + "\n",e);
		}
	}

    /**
     * This function is used to get original userID.
     * It strips off a leading ORC- or GG- prefix
     * from the userID.
     */
    private String getOriginalUserID(String userID){
    	// Removes at most one prefix, checking ORC- first and matching case exactly. ORC-jdoe and
    	// GG-jdoe both give jdoe, ORC-GG-x gives GG-x, and anything else is returned unchanged.
    	// The caller always passes a uid already checked to be non-null.
    	String strUser = userID;
    	if ((userID).startsWith("ORC-", 0)) {
    	    strUser = (userID).substring(4, (userID).length());
    	} else {
    	    if ((userID).startsWith("GG-", 0)) {
    	        strUser = (userID).substring(3, (userID).length());
    	    }
    	}
    	return strUser;
    }

}
