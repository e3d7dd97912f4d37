/*
 * Handles an agency user's registration form. GET and POST both go to reply, which reads form
 * fields and the csid, subjectName and csp session attributes. When activitySubType is Create, it
 * adds an LDAP user with a generated token, seeAlso entries and group memberships, then emails the
 * user and the agency's managers. When it is Modify, it updates the signed-in user's entry and can
 * issue a new token by email. Mail failures are only logged, and any other exception forwards to
 * the internal error page.
 */
package gov.brivonia.apply.ifs.eauth.web;

import gov.brivonia.apply.ifs.util.TokenGenerator;
import gov.brivonia.apply.ifs.util.VelocityData;
import gov.brivonia.business.services.MailUtil;
import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.GGBaseServlet;
import gov.brivonia.server.appsys.util.Helper;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.TGroupsDAO;
import gov.brivonia.server.mail.template.VelocityUtil;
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

public class NewAgencyUserServlet extends GGBaseServlet {

	/**
	 * Forward targets come from SystemConfiguration. The instance fields are read when the servlet
	 * is created, and the static one is read once per class load.
	 */
	final String internalErrPage = SystemConfiguration.getString("INTERNALERRPAGE");
	static final String invalidAgencyCodeFwd = SystemConfiguration.getString("INVALIDAGENCYCODEPAGE");
	final String redirect = SystemConfiguration.getString("WORKMAIN");
	final String regSuccess = SystemConfiguration.getString("GOODREGPAGE");
	private Logger log = Logger.getLogger(NewAgencyUserServlet.class);

	/**
	 * This methode handles the get request
     *
	 * @param request The HttpServletRequest object
	 * @param response The HttpServletResponse object
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {
		reply(request, response);
	}

	/**
	 * This methode handles the post request
     *
	 * @param request The HttpServletRequest object
	 * @param response The HttpServletResponse object
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {
		reply(request, response);
	}

	/**
     * This methode creates or modifies an agency user in LDAP, sends the
     * notification emails and forwards to the result page
     *
     * @param request The HttpServletRequest object
     * @param response The HttpServletResponse object
     */
    public void reply(HttpServletRequest request, HttpServletResponse response)
    throws IOException {

	    // getSession(false) does not create a session, because the csid, subjectName and csp
	    // attributes exist only in an existing one.
	    HttpSession session = request.getSession(false);
	    if (session == null) {
	        doForward(request, response, internalErrPage);
	        return;
	    }
	    LdapUtils ldapUtils = new LdapUtils();
	    VelocityData velocity = new VelocityData();
	    Hashtable notificationData = new Hashtable();

	    boolean sendTokenEmail = false;

	    String firstname = request.getParameter("firstname");
	    String lastname = request.getParameter("lastname");
	    String uid = request.getParameter("uid");
	    String telephone = request.getParameter("telephone");
	    String email = request.getParameter("email");
	    String title = request.getParameter("title");
	    String enrollCode = request.getParameter("enrollCode");
	    // seeAlso value that ties the user to the agency; enrollCode "abc" gives "agency=abc".
	    String code = "agency=" + enrollCode;
	    Hashtable ht;
	    String token = "";
	    String activitySubType = "";
	    String activityID = "";

	    // Defaults to "" so the equalsIgnoreCase checks below cannot throw. A value other than
	    // Create or Modify makes no LDAP call, sends no mail and does not forward.
	    if(request.getParameter("activitySubType") != null){
	    	activitySubType = request.getParameter("activitySubType");
	    }
	    if(request.getParameter("activityID") != null){
	        activityID = request.getParameter("activityID");
	        // Kept in the session for later requests.
	        session.setAttribute("activityID", activityID);
	    }

	    //get attributes from session
	    String csid = (String) session.getAttribute("csid");
	    String subjectName = (String) session.getAttribute("subjectName");
	    String CSPName = (String) session.getAttribute("csp");

	    // eauth uid used for building csp seeAlso attribute
	    String eauthUid = uid;

		try {

			// Profile attributes shared by both branches; Create adds seeAlso, uid and
			// userPassword, and Modify adds uid and sometimes userPassword.
			ht = new Hashtable();
			ht.put("cn", firstname + " " + lastname);
			ht.put("sn", lastname);
			ht.put("mail", email);
			ht.put("telephoneNumber", telephone);
			ht.put("givenName", firstname);
			ht.put("title", title);

            if(activitySubType.equalsIgnoreCase("Create")) {
				ht.put("seeAlso", code);

				// The LDAP uid gets the csid as a prefix: csid "7" and uid "jdoe" give "7-jdoe".
				// eauthUid keeps "jdoe" for the domain string.
				uid = csid + '-' + uid;
				ht.put("uid", uid);

				// check the validity of submit enrollCode
				if (! ldapUtils.groupExists(enrollCode)) {
					// An enrollCode that names no LDAP group stops the request here, before any
					// user is added.
					log.error("ProcessingException while trying to add user (uid=" +
							uid + ") to group (enrollCode=" + enrollCode + "): ");
					doForward(request, response, invalidAgencyCodeFwd);
					return;
				}


				if(log.isDebugEnabled()) {
					log.debug("Adding new user " + uid +
							" using enrollment code " + enrollCode + " ...");
				}

				// Generated from the prefixed uid. The same token becomes the LDAP password, the
				// "token=" seeAlso value and the $token data merged into the welcome email.
				token = TokenGenerator.genToken(uid);
				String tokenStr = "token=" + token;
				notificationData.put("csp", CSPName);
				notificationData.put("token", token);
				notificationData.put("agency",enrollCode);
				ht.put("userPassword", token);

				// add the user to LDAP
				ldapUtils.addUser(ht);

				// add seeAlso values: subject name, token and csp/csid/uid
				Hashtable seeAlsoHt = new Hashtable();
				// One table is reused, with uid fixed and seeAlso replaced before each call. This
				// adds three separate seeAlso values: the subject name, the token string and the
				// domain string.
				seeAlsoHt.put("uid", uid);
				seeAlsoHt.put("seeAlso", subjectName);
				ldapUtils.addUserAttributes(seeAlsoHt);

				seeAlsoHt.put("seeAlso", tokenStr);
				ldapUtils.addUserAttributes(seeAlsoHt);

				// For example, csp "X", csid "7" and eauthUid "jdoe" give "csp=X,csid=7,uid=jdoe".
				String domainStr = "csp=" + CSPName + "," +"csid=" + csid + "," + "uid=" + eauthUid;

				seeAlsoHt.put("seeAlso", domainStr);
				ldapUtils.addUserAttributes(seeAlsoHt);


				// add user to group
				ldapUtils.addUserToGroup(enrollCode,uid);
				// The user joins both the enrolling agency's group and the AgencyUser group.
				ldapUtils.addUserToGroup("AgencyUser",uid);

				String retMail = SystemConfiguration.getString("RETURNMAIL");
				String subject = SystemConfiguration.getString("EAUTHNEWAGENCYUSEREMAILSUBJ");
				String body = SystemConfiguration.getString("EAUTHNEWAGENCYUSEREMAILBODY");
				// The template's $name is filled first, then '|' becomes a line break, then
				// notificationData (csp, token, agency) is merged in.
				body = Helper.replace(body,"$name",firstname + " " + lastname );
				body = body.replace('|','\n');
				body = velocity.getMergedData(notificationData,body);

				try {
					new MailUtil().sendMail(retMail,email,subject,body);

					if(log.isDebugEnabled()) {
						log.debug("E-mail sent to new user " + uid + " with token details");
					}

				}  catch(Exception e) {
                    // A send failure is only logged; registration continues to the manager emails.
                    String errorMsg = "Error encountered while sending email to user " + uid;
					log.error(errorMsg,e);
				}


				//email the managers among the agency members
				//using VTL file
				String[] members = ldapUtils.getGroupMembers("ManageAgencies");
				// Members of ManageAgencies go into a set so the loop below can test membership
				// per agency member.
				HashSet managers = new HashSet();

				// place the managers in a hash set
				for(int i = 0; i < members.length; i++){
					managers.add(members[i]);
				}

				String agencyContactName = "";
				String agencyName = "";
				// Uppercased before building the TGroups keys, so tag "T" with code "abc" reads
				// "T-ABC-AgencyContactName" and "T-ABC-AgencyName"; the group member lookup below
				// also uses the uppercased code.
				enrollCode = enrollCode.toUpperCase();
				subject = SystemConfiguration.getString("NEWAGENCYUSERTOMEMBERSEMAILSUBJ");

				//USE the following system configuration string to obtain the group tag
				String AGENCY_GROUPINGTAG;
				DAOFactory daoFactory;
				TGroupsDAO tGroupsDAO;
				TGroups tGroups;

				log.debug("getting the agency Name for TGROUPS ");
				// The admin code, in any case, skips the TGroups lookup and uses fixed names.
				if(!enrollCode.equalsIgnoreCase("GrantsGovAdmin")){
					daoFactory = DAOFactory.getDAOFactory();
					tGroupsDAO = daoFactory.getTGroupsDAO();
					AGENCY_GROUPINGTAG = SystemConfiguration.getString("GROUPINGTAG");
					tGroups = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG+"-"+enrollCode+"-AgencyContactName",false);
					agencyContactName = tGroups.getValue();

					tGroups = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG+"-"+enrollCode+"-AgencyName",false);

					agencyName = tGroups.getValue();
				}else{
					agencyContactName = "GrantsGovAdmin";
					agencyName = "GrantsGov";
				}

				log.debug("getting the group memebers from LDAP for " + enrollCode);
				// get the group members
				members = ldapUtils.getGroupMembers(enrollCode);
				Hashtable model = new Hashtable();

				for(int i = 0; i < members.length; i++){

					// only the managers in the group get the email
					if(managers.contains(members[i]) ){
                        // An empty mail attribute skips the send. The model is filled with the
                        // same three values for every manager, and the body is rendered from the
                        // template each time.
                        String emailAddr = ldapUtils.getInfo(members[i], "mail");
						model.put("poc",agencyContactName);
						model.put("agencyname",agencyName);
						model.put("name",firstname + " " + lastname);

						body = VelocityUtil.getEmailBody(model,"gov/brivonia/server/mail/template/NewAgencyUserToMembersEmail.vm");

						// Send an email
		                if(!"".equals(emailAddr)) {
		                    if(log.isDebugEnabled()) {
		                        log.debug("Sending new registration email to " + emailAddr);
		                    }

		                    try {
		                        new MailUtil().sendMail(retMail, emailAddr, subject, body);

		                    } catch(Exception e) {
                                // One manager's failed send is logged and the loop moves on to the
                                // next manager.
                                String errorMsg = "Error encountered while sending email to user ";
                                errorMsg = errorMsg + members[i] + " with email address of " + emailAddr;
		                    	log.error(errorMsg, e);
		                    }
		                }

					}
				}


			} else if (activitySubType.equalsIgnoreCase("Modify")){

				// only the signed-in user's own record is modified
				uid = getUserId(request, response);
				// In Modify, the uid comes from the signed-in user, and the form's uid parameter
				// is not used.
				ht.put("uid", uid);

				// Any token parameter, even an empty one, triggers a new token.
				String tokenModify = request.getParameter("token");
				// if true there has been a change to the token
				if(tokenModify != null){

				 	token = TokenGenerator.genToken(uid);
					ht.put("userPassword", token);

					// update the user to LDAP
					ldapUtils.updateUser(ht);

					String tokenStr = "token=" + token;
					notificationData.put("token", token);

					// The session's seeAlsoVector holds the user's current seeAlso values. The
					// first one containing "token=" is removed, so the new token replaces the old
					// entry rather than sitting beside it.
					Vector seeAlsos = (Vector) session.getAttribute("seeAlsoVector");

					Hashtable seeAlsoHt = new Hashtable();
					seeAlsoHt.put("uid", uid);

					// remove the old token seeAlso before adding the new one
					for(int i = 0; i < seeAlsos.size(); i++){
						String seeAlsoStr = (String) seeAlsos.get(i);
						if((seeAlsoStr.indexOf("token=")) != -1){
							seeAlsoHt.put("seeAlso", seeAlsoStr);
							ldapUtils.removeUserAttributes(seeAlsoHt);
							break;
						}
					}


					seeAlsoHt.put("seeAlso", tokenStr);
					ldapUtils.addUserAttributes(seeAlsoHt);
					// Only this path sets the flag; Create sends its own welcome mail instead.
					sendTokenEmail = true;


				} else {
				    // Without a token request, only the profile attributes are rewritten.
				    ldapUtils.updateUser(ht);
				}
			}

			if(sendTokenEmail){

				// notificationData holds only the token here, merged into the TOKENEMAIL template
				// after $name and '|' are handled as in Create.
				String retMail = SystemConfiguration.getString("RETURNMAIL");
				String subject = SystemConfiguration.getString("TOKENEMAILSUBJ");
				String body = SystemConfiguration.getString("TOKENEMAILBODY");
				body = Helper.replace(body,"$name",firstname + " " + lastname );
				body = body.replace('|','\n');
				body = velocity.getMergedData(notificationData,body);

				try {
					new MailUtil().sendMail(retMail,email,subject,body);

				} catch(Exception e) {
                    String errorMsg = "Error ecountered while sending email to user ";
                    errorMsg = errorMsg + uid + " with email address of " + email;
					log.error(errorMsg,e);
				}
			}


			// Modify returns to the configured WORKMAIN page.
			if(activitySubType.equalsIgnoreCase("Modify")){
				doForward(request, response, redirect );
			}

			if(activitySubType.equalsIgnoreCase("Create")){

				// The GGRegister cookie is deleted by re-adding it with max age 0, and then the
				// success page is shown.
				Cookie cookies[] = request.getCookies();

				if ( cookies != null){
					for ( int x = 0; x < cookies.length; x++){
						if ( ( cookies[x].getName() ).equals("GGRegister")){
							cookies[x].setMaxAge(0); // delete the cookie
							response.addCookie(cookies[x]);
						}
					}
				}

				doForward(request,response,regSuccess);
			}

		} catch(Exception e) {
			// Covers failures from LDAP, the TGroups lookup and template rendering. LDAP changes
			// made before the failure stay in place.
			log.error("Exception: " + e.getMessage(),e);
			doForward(request,response,internalErrPage);
		}
	}

}
