/*
 * Moves an existing agency directory account onto a new E-Authentication uid and issues an
 * activation token for it. The new identity (uid, csid, csp) comes from the session, and the old
 * account's id and password come from the request. Once the password checks out, it copies the old
 * entry's name, mail, phone, title and agency into a new entry keyed "csid-uid". It stores a
 * generated token both as the new entry's userPassword and as a "token=" seeAlso value, which
 * VerifyActivationTokenServlet later matches. It then moves every group membership, deletes the
 * old entry, emails the token and forwards to the portal. The order matters: roles are read from
 * the old uid before that entry is removed.
 */
package gov.brivonia.apply.ifs.eauth.web;

import com.trw.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.trw.InFlowSuite.EFilingServices.Notification.SendEmail;
import com.trw.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.BusinessClasses.User;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.apply.ifs.util.TokenGenerator;
import gov.brivonia.apply.ifs.util.VelocityData;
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

/**
 * eAuth specific component to move existing agency user
 *  and associate the agency profile with a new agency user uid.
 *  Generate and send out a token that user can user to log in with the gov.brivonia.apply
 *  portal
 *
 */
public class VerifyAgencyUserProfileServlet extends HttpServlet {

    private static Logger _log = Logger.getLogger(VerifyAgencyUserProfileServlet.class);

    /**
     * Context-relative path that rejections forward to, usually with an errmessage attribute.
     */
    static final String badCredentialFwd = "/VerifyAgencyUserProfile";

    /**
     * Read once when the class loads; only a completed migration forwards here.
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
     * Shared by GET and POST.
     */
    public void reply (HttpServletRequest request,
                       HttpServletResponse response) throws IOException {

        HttpSession session = null;

        VelocityData velocity = new VelocityData();
        // Holds the values merged into both email templates: csp, uid and token, plus name, which
        // is added only before the second email.
        Hashtable notificationData = new Hashtable();
        // Set during the role loop when the old account holds ManageSynopsis; it triggers the
        // extra notification email.
        boolean hasSynopsisRole = false;


        String uid = "";
        String password = "";
        String eauthUid = "";
        String csid = "";
        String subjectName = "";
        String CSPName = "";
        String newUid = "";

        //// LDAP.addUser params
        String firstName = "";
        String lastName = "";
        String emailAddress = "";
        String telephone = "";
        String title = "";
        String agencyCode = "";

        // auto-generated token
        String token = "";

        // email parameters
        String retMail = "";
        String subject = "";
        String body = "";

        // session properties
        session = request.getSession(false);
        if (session == null) {
            // No session means no new identity to attach the account to, so it forwards back
            // without an error message.
            doForward(request, response, badCredentialFwd);
            return;
        }
        newUid = (String) session.getAttribute("uid");
        csid = (String) session.getAttribute("csid");
        subjectName = (String) session.getAttribute("subjectName");
        CSPName = (String) session.getAttribute("csp");

        // used for notification
        notificationData.put("csp",CSPName);

        // The typed resource id gets a "GG-" prefix, so "1234" becomes "GG-1234". A blank value
        // becomes "" and is rejected below.
        uid = request.getParameter("resourceID");

        if (uid == null || uid.trim().length() == 0) {
            uid = "";
        } else {
            uid = "GG-" + uid;
        }
        password = request.getParameter("password");

        if (_log.isDebugEnabled()) _log.debug("Validating user : " + uid);


        try {
            // validate user
            // if good send to the portal page
            // otherwise display error message
            // and send back to this page

            uid = uid.trim();
            // An empty uid is rejected without touching the directory or counting a failure.
            if (uid.length() == 0) {
                request.setAttribute("errmessage", "<font color=red>Please verify that you have typed your username and password correctly. Note: The username and password are case sensitive.</font>");
                doForward(request, response, badCredentialFwd);
                return;
            }

            // get the user organization and place in session
            String orgCode = User.getUserOrganization(uid);
            // These are set before the password is checked, so a failed login still leaves them in
            // the session.
            session.setAttribute("currentAgency", orgCode);
            session.setAttribute("originalAgency", orgCode );



            // An empty password is rejected without calling isLoginValid, but it still counts as a
            // failure.
            if (password.length() == 0) {
                User.addManualBad(session);
                request.setAttribute("errmessage", "<font color=red>Please verify that you have typed your username and password correctly. Note: The username and password are case sensitive.</font>");
                doForward(request, response, badCredentialFwd);
                return;
            }

            // From here on, the old account is proven, and every later step acts on it.
            if (!User.isLoginValid(uid, password)) {
                if (_log.isDebugEnabled()) _log.debug("Bad login for : " + uid);
                User.addManualBad(session);
                request.setAttribute("errmessage", "<font color=red>Please verify that you have typed your username and password correctly. Note: The username and password are case sensitive.</font>");

                doForward(request, response, badCredentialFwd);
                return;
            }

            LdapUtils ldapUtils = new LdapUtils();
            LDAP ldap = new LDAP();

            // get information from UID to be used in updating the key fields
            firstName = ldap.getInfo(uid,"givenName");
            lastName = ldap.getSurName(uid);
            emailAddress = ldap.getMail(uid);
            telephone = ldap.getInfo(uid,"telephoneNumber");
            title =  ldap.getInfo(uid,"title");

            // see also has the domain so must add identifier
            agencyCode = ldap.getInfo(uid,"seeAlso");
            // The old seeAlso value gets an identifier prefix, so "ABC" becomes "agency=ABC" in
            // the new entry.
            agencyCode = "agency=" + agencyCode;



            // The new directory uid: csid "C1" with session uid "jdoe" gives "C1-jdoe".
            // VerifyActivationTokenServlet logs the same form.
            eauthUid = csid + '-' + newUid;

            _log.debug("Adding new profile for user " +eauthUid +  " using csp " + CSPName + " with csid " + csid);



            Hashtable ht = new Hashtable();

            ht.put ("cn", firstName + " " + lastName);
            ht.put ("sn",  lastName);
            ht.put ("mail", emailAddress);
            ht.put ("telephoneNumber",   telephone);
            ht.put ("givenName",   firstName);
            ht.put ("seeAlso",   agencyCode);
            ht.put ("title",   title);
            // The new entry uses the E-Authentication uid, not the old "GG-" id.
            ht.put ("uid",   eauthUid);


            // add the token
            token = TokenGenerator.genToken(eauthUid);
            // The generated token also serves as the new entry's initial userPassword.
            ht.put ("userPassword", token);

            // add base information for the uid
            ldap.addUser(ht);

            // the credential's subject name and domain are added by the activation with the
            // token (VerifyActivationTokenServlet)
            String tokenStr = "token=" + token;
           // The entry must exist first (addUser above). Replacing seeAlso in the same table then
           // makes addUserSeeAlso add "token=<token>" to that uid. This is the exact value that
           // the activation servlet's lookup filter matches.
           ht.put ( "seeAlso", tokenStr);
           ldapUtils.addUserSeeAlso(ht);

            _log.debug("Added new profile for user " +eauthUid +  " using csp " + CSPName + " with csid " + csid);

            // Both email templates merge these values, so the user receives the new uid and the
            // token.
            notificationData.put("uid", eauthUid);
            notificationData.put ("token",token);


            // successfully logged in
            // mark session as SESSION_USERID
            session.setAttribute(FieldNames.SESSION_USERID, eauthUid);

            // save for diplay on confirmation page
            session.setAttribute ("DisplayID", newUid);


            // we move one of this users key to eauth arena
            // before we remove the record we need to do two things
            // 1) make sure the user keep its roles
            // to do that we add the new user to the same roles
            String[] roles = User.getRoles(uid);

            // Roles are read while the old entry still exists; after removeUser below they could
            // no longer be moved.
            _log.debug("Old User " + uid + " has " + roles.length + " roles");

            // Membership moves one role at a time: the new uid joins each group before the old uid
            // leaves it.
            for (int i = 0; i < roles.length; i++) {
                // Only this role name, matched exactly, triggers the extra notification.
                if (roles[i].equals("ManageSynopsis")) {
                    hasSynopsisRole = true;
                }

                // add new user to same role
                ldap.addUserToGroup(roles[i] , eauthUid);
                _log.debug("New User " +eauthUid + " added to role " + roles[i]);
                // remove old user from role
                ldap.removeUserFromGroup(roles[i], uid);
                _log.debug("Old User "+ uid + " removed from role "+ roles[i] );

            }

            // 2) remove the old user from LDAP
            ldap.removeUser(uid);

            _log.debug("Old User "+ uid + " removed from LDAP people");




            // The extra email uses its own configured subject and body. Its merge data does not
            // yet include name.
            if (hasSynopsisRole) {

                // get the return email address
                retMail = SystemConfiguration.getString("RETURNMAIL");
                subject = SystemConfiguration.getString("SYNOPSISUIDTOKENEMAILSUBJ");
                body = SystemConfiguration.getString("SYNOPSISUIDTOKENMAILBODY");
                // The configured body uses '|' for line breaks, so "Dear user|Token: x" becomes
                // two lines.
                body = body.replace('|', '\n');

                body = velocity.getMergedData(notificationData, body);
                // A send failure is only logged, and the migration still completes; the old
                // account is already gone by this point.
                try {
                    SendEmail.doSend(emailAddress, retMail, subject, body);
                    _log.debug("User " + eauthUid + " has ManageSynosis role." +
                               "Sent e-mail notification with uid details");
                } catch (Exception e) {
                    String errorMsg = "Error encountered while sending email to user ";
                    errorMsg = errorMsg + newUid + " with email address of " +
                               emailAddress;
                    _log.error(errorMsg, e);

                }
            }

            // get the return email address
            retMail = SystemConfiguration.getString("RETURNMAIL");
            subject = SystemConfiguration.getString("EAUTHNEWAGENCYUSEREMAILSUBJ");
            body = SystemConfiguration.getString("EAUTHNEWAGENCYUSEREMAILBODY");
            // Added only now, so the name is available to this template alone.
            notificationData.put("name", firstName + " " + lastName);
            body = body.replace('|', '\n');

            body = velocity.getMergedData(notificationData, body);

            // Same as the synopsis email: a failure is logged and does not stop the forward to the
            // portal.
            try {
                SendEmail.doSend(emailAddress,  retMail, subject,body);
                _log.debug("E-mail sent to new user " +eauthUid + " with token details");
            }
            catch (Exception e) {
                String errorMsg = "Error encountered while sending email to user ";
                errorMsg = errorMsg + newUid + " with email address of " + emailAddress;
                _log.error(errorMsg, e);

            }

            // The failure is counted only after every directory change and both emails have been
            // attempted.
            User.addManualGood(session);
            doForward(request, response, portalPgFwd);

        }

        catch (ProcessingException pe) {
            // The uid is non-empty whenever an exception reaches here from the directory calls, so
            // the credential message is shown and a failure is counted.
            if (uid.length() > 0) {
                request.setAttribute("errmessage", "<font color=red>Please verify that you have typed your username and password correctly. Note: The username and password are case sensitive.</font>");
                User.addManualBad(session);
            }
            doForward(request, response, "/VerifyAgencyUserProfile");
            return;
        }


    }

    /**
     * Forwards to a context-relative path. If the dispatch throws, including for a null
     * dispatcher, it logs at debug level and writes a minimal HTML error page instead.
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
