/*
 * Completes activation of an E-Authentication identity. It reads the identity that an earlier step
 * stored in the session (uid, csid, subjectName, csp) and takes a token from the request. It then
 * looks up the directory user whose token attribute matches that value exactly. On a match, it
 * marks the session as signed in as that user, records the user's agency and adds two seeAlso
 * values that tie the credential to the entry. Every outcome ends in doForward: failures return to
 * the verification page with an errmessage, and success goes to the configured portal page.
 */
package gov.brivonia.apply.ifs.eauth.web;

import com.trw.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.BusinessClasses.User;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.util.LdapUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class VerifyActivationTokenServlet extends HttpServlet {

    private static Logger _log = Logger.getLogger(VerifyActivationTokenServlet.class);

    /**
     * Context-relative path that every rejection forwards to, with the reason in the errmessage
     * request attribute.
     */
    static final String badCredentialFwd = "/VerifyActivationToken";

    /**
     * Read once when the class loads; only a successful activation forwards here.
     */
    static final String portalPgFwd = SystemConfiguration.getString("GOODLOGINPAGE");


    @Override
    public void doGet (HttpServletRequest request,
                       HttpServletResponse response) throws ServletException, IOException {
        reply(request, response);
    }


    @Override
    public void doPost (HttpServletRequest request,
                        HttpServletResponse response) throws ServletException, IOException {
        reply(request, response);
    }

    /**
     * Shared by GET and POST, so the token may come from a query string or a form.
     */
    public void reply (HttpServletRequest request,
                       HttpServletResponse response) throws IOException {

        HttpSession session = null;

        LdapUtils ldapUtils = new LdapUtils();

        String eauthUid = "";
        String csid = "";
        String subjectName = "";
        String uid = "";
        String token = "";
        String CSPName = "";


        // Passing false avoids creating a new session, which would lack the uid, csid, subjectName
        // and csp attributes that this step relies on.
        session = request.getSession(false);
        if (session == null) {
            request.setAttribute("errmessage", "<font color=red>Your session has expired. Please sign in again.</font>");
            doForward(request, response, badCredentialFwd);
            return;
        }
        uid = (String) session.getAttribute("uid");
        csid = (String) session.getAttribute("csid");
        subjectName = (String) session.getAttribute("subjectName");
        CSPName = (String) session.getAttribute("csp");

        // Used here only for logging; csid "C1" and uid "jdoe" give "C1-jdoe", the same form that
        // VerifyAgencyUserProfileServlet uses as the new directory uid.
        eauthUid = csid + '-' + uid;

        if (_log.isDebugEnabled()) _log.debug("Validating user token for: " + eauthUid);

        token = request.getParameter("token");


        try {
            // validate user
            // if good send to the portal page
            // otherwise display error message
            // and send back to this page

            token = (token == null) ? "" : token.trim();
            // A missing or whitespace-only token is rejected before any directory lookup.
            if (token.length() == 0) {
                request.setAttribute("errmessage", "<font color=red>Please verify that you have typed your token correctly.Note: The token is case sensitive.</font>");
                doForward(request, response, badCredentialFwd);
                return;
            }

            // we are doing a string compare on attr token so if pw is not null make it exact
            token = "token=" + escapeFilterValue(token);

            _log.debug("Validating user token for " +uid);

            // Gets the filter fragment "token=<escaped value>"; a null or empty result means no
            // entry holds that token.
            String  ldapUid = ldapUtils.getUserByToken(token);


            // Unlike the empty-token case, a wrong token also goes through User.addManualBad on
            // the session.
            if ((ldapUid == null) || (ldapUid.equals( ""))) {
                if (_log.isDebugEnabled()) _log.debug("Bad token for : " + uid);
                User.addManualBad(session);

                request.setAttribute("errmessage", "<font color=red>Please verify that you have typed your token correctly. Note: The token is case sensitive.</font>");

                doForward(request, response, badCredentialFwd);
                return;
            }

            // successfully logged in
            // mark session as SESSION_USERID
            session.setAttribute(FieldNames.SESSION_USERID, ldapUid);

            // save for diplay on confirmation page
            session.setAttribute ("DisplayID", uid);

            // to make it easy for now get user agoncy and save as current
            String orgCode = User.getUserOrganization(ldapUid);
            // currentAgency and originalAgency both start as the user's own organization.
            session.setAttribute("currentAgency", orgCode);

            // save the agency for display across the various pages
            session.setAttribute("originalAgency", orgCode );


            // The same table is reused for both calls: the second put replaces seeAlso, so the
            // second call sends the domain string under the same uid.
            Hashtable ht = new Hashtable();

            ht.put ("uid",  ldapUid);
            ht.put ("seeAlso",  subjectName);
            ldapUtils.addUserSeeAlso(ht);

            // For example, csp "X", csid "7" and uid "jdoe" give "csp=X,csid=7,uid=jdoe".
            String  domainStr = "csp=" + CSPName + "," + "csid=" +csid  + "," + "uid=" +uid;
            ht.put ("seeAlso",   domainStr);
            ldapUtils.addUserSeeAlso(ht);

            User.addManualGood(session);
            doForward(request, response, portalPgFwd);
        }

        catch (ProcessingException pe) {
            // Any ProcessingException from the lookup or the updates produces this one message.
            request.setAttribute("errmessage", "<font color=red>Your profile is already associated with an E-Authentication credential.</font>");
                doForward(request, response, "/VerifyActivationToken");
                return;
        }


    }

    /**
     * Replaces the characters that have special meaning in a directory filter with a backslash and
     * two hex digits, so the typed token matches literally. For example, "ab*(c" becomes
     * "ab\2a\28c". All other characters pass through unchanged.
     */
    private static String escapeFilterValue (String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\5c"); break;
                case '*':  sb.append("\\2a"); break;
                case '(':  sb.append("\\28"); break;
                case ')':  sb.append("\\29"); break;
                case '\0': sb.append("\\00"); break;
                default:   sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Forwards to a context-relative path. If the dispatch throws for any reason, including a null
     * dispatcher for an unknown path, it logs at debug level and writes a minimal HTML error page
     * instead.
     */
    public void doForward (HttpServletRequest request,
                           HttpServletResponse response,
                           String fn) throws IOException {
        try {
            ServletContext sc = getServletContext();
            // get the request dispatcher for the fwd url resource
            RequestDispatcher rd = sc.getRequestDispatcher(fn);
            rd.forward(request, response);
        }
        catch (Exception e) {
            _log.debug(e.getMessage() + " while attempting to forward to " + fn);
            PrintWriter pw = response.getWriter();
            pw.println("<HTML>");
            pw.println(" <BODY>");
            pw.println(" <BR> Error accessing page");
            pw.println(" </BODY>");
            pw.println(" </HTML>");
            pw.close();
        }
    }

}
