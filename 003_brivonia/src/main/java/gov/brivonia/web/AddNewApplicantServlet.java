/*
 * Handles an applicant registration form and forwards to a page chosen by the outcome. reply
 * checks RegisterType, reads the optional AOR fields, requires a uid and a password, and builds a
 * Hashtable of LDAP attributes from them. For Credential it adds a new LDAP entry unless the uid
 * already exists. For Grantsgov it checks the login, updates the entry, adds the user to groups
 * and calls SendEmail. Each path through reply ends in a doForward call.
 */
package gov.brivonia.web;

import com.trw.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.trw.InFlowSuite.EFilingServices.Notification.SendEmail;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * servlet class for handling incoming HTTP requests
 */
public class AddNewApplicantServlet extends HttpServlet 
{
    /**
     * It is used to print debugging information
     */
    private static Logger logger = Logger.getLogger(AddNewApplicantServlet.class);
		
	/** location of the page shown on internal errors */
	final String internalErrPage               = SystemConfiguration.getString("INTERNALERRPAGE");
    /**
     * These forward targets are read from SystemConfiguration when each servlet instance is
     * constructed. portalPgFwd is the success page for both register types.
     */
    final String portalPgFwd                    = SystemConfiguration.getString("APPLICANTGOODREGPAGE");
    final String applicantBadCredentialFwd     = SystemConfiguration.getString("APPLICANTBADCREDENTIALPAGE");
    final String incompleteCCRFwd              = SystemConfiguration.getString("INCOMPLETECCRPAGE");
    final String alreadyEnrolledFwd            = SystemConfiguration.getString("ALREADYENROLLEDPAGE");
    final String invalidDUNSFwd                = SystemConfiguration.getString("INVALIDDUNSPAGE");

    /**
     * forward this request to the next file
     * @param request HTTP request 
     * @param response HTTP response 
     * @param fn next filename 
     */
    public void doForward(HttpServletRequest request, HttpServletResponse response, String fn) throws IOException
    {
        // Forwards through the servlet context's dispatcher. If the lookup or the forward throws,
        // including when no dispatcher exists for fn, a minimal HTML page naming fn is written
        // instead, so callers return normally unless writing that page fails.
        try
        {
            ServletContext sc = getServletContext();
            RequestDispatcher rd = sc.getRequestDispatcher(fn);
            rd.forward(request, response);
            
        }
        catch(Exception e)
        {
            if (logger.isDebugEnabled()) 
            {
                logger.debug("<BR> Error: " + e.getMessage() + " while attempting to forward to " + fn);
            }
            // The fallback page goes straight to the response writer, and closing the writer ends
            // the response.
            PrintWriter pw = response.getWriter();
            pw.println("<HTML>");
            pw.println(" <BODY>");
            pw.println(" <BR> Error accessing page: " + fn);
            pw.println(" </BODY>");
            pw.println(" </HTML>");
            pw.close();
        };
    };

    /**
     * GET and POST both run reply, so the parameters can come from the query string or from a form
     * body.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
    {
        reply(request, response);
    };
    
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        reply(request, response);
    };
    /**
     * Every return in reply comes after exactly one doForward call, and the outer catch falls
     * through to the internal error forward at the end.
     */
    public void reply(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        request.getSession(false);
		LDAP ldap = new LDAP();
		boolean addSuccess = false;
		// Unset values default to a single space, so an absent optional parameter is stored as a
		// space rather than null, and Hashtable rejects null values.
		String ECPfirstname = " ";
		String ECPlastname = " ";
		String ECPuid = " ";
		String AORtitle = " ";
		String AORDUNS = " ";
		String AORfirstname = " ";
		String AORlastname = " ";
		String AORtelephone = " ";
		String AORemail = " ";
        String AORuid = " ";
        String AORpassword = " ";
       
        // get the following parameters
        String registerType = "";
        // RegisterType must be present, non-empty and equal to Credential or Grantsgov, ignoring
        // case, so "credential" is accepted. Each failing case goes to the internal error page.
        if (request.getParameter("RegisterType") != null)
        {
            registerType = request.getParameter("RegisterType");
            if (registerType.length() == 0)
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("Missing RegisterType");
                }
                doForward( request, response, internalErrPage );
                return;
            }
            else if (!registerType.equalsIgnoreCase("Credential") && 
                     !registerType.equalsIgnoreCase("Grantsgov"))
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("Missing RegisterType");
                }
                doForward( request, response, internalErrPage );
                return;
            }           
        }

        else
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("Missing RegisterType");
            }
            doForward( request, response, internalErrPage );
            return;
        }

        // the following are optional
        if (request.getParameter("AORtitle") != null) AORtitle = request.getParameter("AORtitle");
        if (request.getParameter("AORDUNS") != null) AORDUNS = request.getParameter("AORDUNS");
        if (request.getParameter("AORfirstname") != null) AORfirstname = request.getParameter("AORfirstname");
        if (request.getParameter("AORlastname") != null) AORlastname = request.getParameter("AORlastname");
        if (request.getParameter("AORtelephone") != null) AORtelephone = request.getParameter("AORtelephone");
        if (request.getParameter("AORemail") != null) AORemail = request.getParameter("AORemail");
        
		// AORuid and AORpassword are both required: a null or empty value sends the bad-credential
		// page. Values are not trimmed, so a lone space passes.
		if (request.getParameter("AORuid") == null)
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("Missing AORuid");
            }
            doForward( request, response, applicantBadCredentialFwd);
            return;
        }

        else
        {
            AORuid = request.getParameter("AORuid");
            if (AORuid.length() == 0)
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("Missing AORuid");
                }
                doForward( request, response, applicantBadCredentialFwd);
                return;
            }
        }
	
        if (request.getParameter("AORpassword") == null)
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("Missing AORpassword");
            }
            doForward( request, response, applicantBadCredentialFwd);
            return;
        }
        else
        {
            AORpassword = request.getParameter("AORpassword");
            if (AORpassword.length() == 0)
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("Missing AORpassword");
                }
                doForward( request, response, applicantBadCredentialFwd);
                return;
            }
        }
        
        try
        {
            // cn joins the first and last names, so Ana and Ruiz give "Ana Ruiz". With both names
            // absent, cn is three spaces.
            Hashtable ht = new Hashtable();

            ht.put("cn", AORfirstname + " " + AORlastname);
            ht.put("sn",AORlastname);
            ht.put("mail",AORemail);
            ht.put("telephoneNumber",AORtelephone);
            ht.put("uid",AORuid);
            ht.put("givenName",AORfirstname);
            ht.put("userPassword",AORpassword);
        
            // If the uid already exists, the already-enrolled page is shown; if addUser throws
            // ProcessingException, the internal error page is shown. After a successful add, the
            // Grantsgov test below cannot match, so control reaches the success forward.
            if (registerType.equalsIgnoreCase("Credential"))
            {
                if (ldap.isThisAPerson(AORuid))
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
                   doForward( request, response, internalErrPage);
                   return;
               }                  
           }
           if (registerType.equalsIgnoreCase("Grantsgov"))
           {
                try
                {
                    // Grantsgov needs an existing account whose password checks out. A failed
                    // check sends the bad-credential page, and a ProcessingException from the
                    // check sends the internal error page.
                    if (!ldap.isLoginValid(AORuid, AORpassword))
                    {
                        doForward( request, response, applicantBadCredentialFwd);
                        return;
                    }
                }
                catch (ProcessingException pe)
                {
                    doForward( request, response, internalErrPage);
                    return;
                }                  


                // update entry following valid logon
                ldap.updateUser(ht);
                // Group names come from the DUNS, so 123456789 gives DUNS_123456789, and an absent
                // AORDUNS gives "DUNS_ " with a trailing space. Exceptions from these calls and
                // from updateUser are not caught here, so they reach the outer catch.
                ldap.addUserToGroup("AuthorizedSubmitter", AORuid);
                ldap.addUserToGroup("DUNS_" + AORDUNS);
                
                // now send mail
                String mailTo = "";
                String mailFrom = "";
                String mailSubject = "";
                String mailText = "";
                SendEmail.doSend (mailTo, mailFrom, mailSubject, mailText);
            }
            // Both register types reach this success forward once their own steps have completed.
            doForward( request, response, portalPgFwd);
            return;       
        }
        catch (Exception e)
        {
            // Any exception not handled above is only logged, and only when debug is enabled. It
            // then falls through to the internal error forward below.
            if (logger.isDebugEnabled()) 
            {
                logger.debug("ProcessingException: " + e.getMessage());
            }
        }
        doForward( request, response, internalErrPage);
    }
}
