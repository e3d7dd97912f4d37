package gov.brivonia.apply.ifs.eauth.web;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.trw.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.trw.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.apply.ifs.util.TokenGenerator;
import gov.brivonia.apply.ifs.util.VelocityData;
import gov.brivonia.server.appsys.util.Helper;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.TGroupsDAO;
import gov.brivonia.server.util.LdapUtils;
import gov.brivonia.server.valueObject.opportunity.TGroups;

import java.io.IOException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Saves the data from a New User registration form and then sends the user a
 * message explaining what they need to do to complete their registration.  It
 * also sends an e-mail to the agency administrators to let them know that a
 * new user has registered as part of their agency group.
 *
 */

public class NewAgencyUserServlet extends InFlowSuiteServlet {
    final String internalErrPage = SystemConfiguration.getString("INTERNALERRPAGE");
    static final String invalidAgencyCodeFwd = SystemConfiguration.getString("INVALIDAGENCYCODEPAGE");
    final String redirect = SystemConfiguration.getString("WORKMAIN");
    final String regSuccess = SystemConfiguration.getString("GOODREGPAGE");
    private  Logger _log = Logger.getLogger(NewAgencyUserServlet.class); 

    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        reply (request, response);
    } // end of doGet

    public void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        reply (request, response);
    } // end of doPost

    /**
     * Checks whether the enrollment code exists in LDAP.  If so, adds all
     * the "normal" LDAP properties about the new user to LDAP, plus adds the
     * new user into the selected enrollment group in addition to the normal
     * AgencyUser group.  Also sends an e-mail to the agency administrators
     * telling them of the new user.  For a modification the signed-in user's
     * record is updated and, if requested, a new token is generated and mailed.
     *
     * @param request The http <code>HttpServletRequest</code> object.
     * @param response The http <code>HttpServletResponse</code> object.
     * @exception IOException
     */
    public void reply(HttpServletRequest request, HttpServletResponse response)
        throws IOException {
        HttpSession session = request.getSession(false);
        if (session == null) {
            doForward(request, response, internalErrPage);
            return;
        }
        String firstname = "", lastname = "", uid = "", telephone = "",
            email = "", title = "", enrollCode = "", code = "",
            token = "", activitySubType = "", activityID = "", csid = "",
            subjectName = "", CSPName = "", eauthUid = "";
        LDAP ldap = new LDAP();
        LdapUtils ldapUtils = new LdapUtils();
        Hashtable ht;
        String[] members;
        String retMail, subject, body;
        HashSet managers;
        VelocityData velocity = new VelocityData();
        Hashtable notificationData = new Hashtable();
        boolean sendTokenEmail = false;

        firstname = request.getParameter("firstname");
        lastname = request.getParameter("lastname");
        uid = request.getParameter("uid");
        telephone = request.getParameter("telephone");
        email = request.getParameter("email");
        title = request.getParameter("title");
        enrollCode = request.getParameter("enrollCode");
        code = "agency=" + enrollCode;

        if (request.getParameter("activitySubType") != null) {
            activitySubType = request.getParameter("activitySubType");
        }
        if (request.getParameter("activityID") != null) {
            activityID = request.getParameter("activityID");
            session.setAttribute("activityID", activityID);
        }

        csid = (String) session.getAttribute("csid");
        subjectName = (String) session.getAttribute("subjectName");
        CSPName = (String) session.getAttribute("csp");
        eauthUid = uid;

        try {
            ht = new Hashtable();
            ht.put("cn", firstname + " " + lastname);
            ht.put("sn", lastname);
            ht.put("mail", email);
            ht.put("telephoneNumber", telephone);
            ht.put("givenName", firstname);
            ht.put("title", title);
            if (activitySubType.equalsIgnoreCase("Create")) {
                ht.put("seeAlso", code);
                uid = csid + '-' + uid;
                ht.put("uid", uid);
                // need to verify the agency code
                if (!LdapUtils.groupExists(enrollCode)) {
                    _log.error("ProcessingException while trying to add user (uid="
                        + uid + ") to group (enrollCode=" + enrollCode + "): ");
                    doForward(request, response, invalidAgencyCodeFwd);
                    return;
                }
                if (_log.isDebugEnabled()) {
                    _log.debug("Adding new user " + uid + " using enrollment code " +
                        enrollCode + " ...");
                }
                token = TokenGenerator.genToken(uid);
                // Need to put in the token string for the user notification email
                String tokenStr = "token=" + token;
                notificationData.put("csp", CSPName);
                notificationData.put("token", token);
                notificationData.put("agency", enrollCode);
                ht.put("userPassword", token);
                // Need to add in the token and try to complete the new user registration
                ldap.addUser(ht);
                // the credential's subject name and domain are added by the activation with the
                // token (VerifyActivationTokenServlet)
                ht.put("seeAlso", tokenStr);
                ldapUtils.addUserSeeAlso(ht);
                ldap.addUserToGroup(enrollCode, uid);
                ldap.addUserToGroup("AgencyUser", uid);
                // Gen email to the user telling them (1) they've been registered, and
                // (2) what to do next with their token
                retMail = SystemConfiguration.getString("RETURNMAIL");
                subject = SystemConfiguration.getString("EAUTHNEWAGENCYUSEREMAILSUBJ");
                body = SystemConfiguration.getString("EAUTHNEWAGENCYUSEREMAILBODY");
                // Supply the name to the template
                notificationData.put("name", firstname + " " + lastname);
                body = body.replace('|', '\n');
                // Add in the contents of the velocity template
                body = velocity.getMergedData(notificationData, body);
                try {
                    com.trw.InFlowSuite.EFilingServices.Notification.SendEmail.doSend(
                        email, retMail, subject, body);
                    _log.debug("E-mail sent to new user " + uid + " with token details");
                } catch (Exception e) {
                    String errorMsg = "Error encountered while sending email to user ";
                    errorMsg = errorMsg + uid;
                    _log.error(errorMsg, e);
                }
                // Gen email to members of the enrollment group
                // who have the "ManageAgencies" role.
                members = ldap.getGroupMembers("ManageAgencies");
                managers = new HashSet();
                for (int i = 0; i < members.length; i++) {
                    managers.add(members[i]);
                }
                String agencyContactName = "", agencyName = "", emailAddr;
                enrollCode = enrollCode.toUpperCase();
                subject = SystemConfiguration.getString("NEWAGENCYUSERTOMEMBERSEMAILSUBJ");
                body = SystemConfiguration.getString("NEWAGENCYUSERTOMEMBERSEMAILBODY");
                _log.debug("getting the agency Name for TGROUPS ");
                if (!enrollCode.equalsIgnoreCase("GrantsGovAdmin")) {
                    DAOFactory daoFactory = DAOFactory.getDAOFactory();
                    TGroupsDAO tGroupsDAO = daoFactory.getTGroupsDAO();
                    TGroups tGroups;
                    String AGENCY_GROUPINGTAG = SystemConfiguration.getString("GROUPINGTAG");
                    tGroups = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG + "-" + enrollCode + "-AgencyContactName", false);
                    agencyContactName = tGroups.getValue();
                    tGroups = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG + "-" + enrollCode + "-AgencyName", false);
                    agencyName = tGroups.getValue();
                } else {
                    agencyContactName = "GrantsGovAdmin";
                    agencyName = "GrantsGov";
                }
                _log.debug("getting the group memebers from LDAP for " + enrollCode);
                members = ldap.getGroupMembers(enrollCode);
                for (int i = 0; i < members.length; i++) {
                    if (!managers.contains(members[i])) {
                        // If they're not in the roles list skip to the next member
                        continue;
                    }
                    // Else, we need to get the user's e-mail address and
                    // send them the notification.
                    emailAddr = ldap.getMail(members[i]);
                    // Replace the name in the body
                    body = Helper.replace(body, "$poc", agencyContactName);
                    body = Helper.replace(body, "$agencyname", agencyName);
                    notificationData.put("name", firstname + " " + lastname);
                    body = body.replace('|', '\n');
                    // Add in the contents of the velocity template
                    String mailBody = velocity.getMergedData(notificationData, body);
                    if (!"".equals(emailAddr)) {
                        if (_log.isDebugEnabled()) {
                            _log.debug("Sending new registration email to " +
                                emailAddr);
                        }
                        try {
                            com.trw.InFlowSuite.EFilingServices.Notification.SendEmail.doSend(
                                emailAddr, retMail, subject, mailBody);
                        } catch (Exception e) {
                            String errorMsg = "Error encountered while sending email to user ";
                            errorMsg = errorMsg + members[i] + " with email address of " +
                                emailAddr;
                            _log.error(errorMsg, e);
                        }
                    }
                }
            } else if (activitySubType.equalsIgnoreCase("Modify")) {
                // only the signed-in user's own record is modified
                uid = (String) session.getAttribute(FieldNames.SESSION_USERID);
                ht.put("uid", uid);
                String tokenModify = request.getParameter("token");
                if (tokenModify != null) {
                    token = TokenGenerator.genToken(uid);
                    ht.put("userPassword", token);
                    ldap.updateUser(ht);
                    // Need to put in the token string for the user notification email
                    String tokenStr = "token=" + token;
                    notificationData.put("token", token);
                    Vector seeAlsos = (Vector) session.getAttribute("seeAlsoVector");
                    for (int i = 0; i < seeAlsos.size(); i++) {
                        String seeAlsoStr = (String) seeAlsos.get(i);
                        if (seeAlsoStr.indexOf("token=") != -1) {
                            // Then we've found the token
                            ht.put("seeAlso", seeAlsoStr);
                            ldapUtils.removeUserSeeAlso(ht);
                            break;
                        }
                    }
                    ht.put("seeAlso", tokenStr);
                    ldapUtils.addUserSeeAlso(ht);
                    sendTokenEmail = true;
                    // There was no token, so just update the record
                } else {
                    ldap.updateUser(ht);
                }
            }
            // If a user was modified and a new token was generated
            // then the user needs to receive an e-mail with their new token
            if (sendTokenEmail) {
                retMail = SystemConfiguration.getString("RETURNMAIL");
                subject = SystemConfiguration.getString("TOKENEMAILSUBJ");
                body = SystemConfiguration.getString("TOKENEMAILBODY");
                // Supply the name to the template
                notificationData.put("name", firstname + " " + lastname);
                body = body.replace('|', '\n');
                // Add in the contents of the velocity template
                body = velocity.getMergedData(notificationData, body);
                try {
                    com.trw.InFlowSuite.EFilingServices.Notification.SendEmail.doSend(
                        email, retMail, subject, body);
                } catch (Exception e) {
                    String errorMsg = "Error ecountered while sending email to user ";
                    errorMsg = errorMsg + uid + " with email address of " + email;
                    _log.error(errorMsg, e);
                }
            }
            if (activitySubType.equalsIgnoreCase("Modify")) {
                doForward(request, response, redirect);
            }
            if (activitySubType.equalsIgnoreCase("Create")) {
                Cookie[] cookies = request.getCookies();
                if (cookies != null) {
                    for (int x = 0; x < cookies.length; x++) {
                        if (cookies[x].getName().equals("GGRegister")) {
                            cookies[x].setMaxAge(0);
                            response.addCookie(cookies[x]);
                        }
                    }
                }
                doForward(request, response, regSuccess);
            }
        } catch (Exception e) {
            _log.error("Exception: " + e.getMessage(), e);
            doForward(request, response, internalErrPage);
        } // end of try/catch block
    }
}
