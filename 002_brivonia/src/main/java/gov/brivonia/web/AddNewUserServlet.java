/*
 * Registers an applicant account from posted form fields and forwards to a configured page chosen
 * by the outcome. doGet and doPost both hand off to reply. reply first stores an individual or
 * organization ApplicantRegisterResultsForm under the request attribute requestType, then checks
 * RegisterType, the uid and, when no Site is given, the password. For a Credential registration
 * the fields go into a directory attribute table and the user is added directly unless the uid
 * already exists. For a Grantsgov registration they go into a GGUser that RegistrationManager
 * adds, followed by an audit record.
 */
package gov.brivonia.web;

import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.GGBaseServlet;
import gov.brivonia.server.RegistrationManager;
import gov.brivonia.server.audit.AuditUtil;
import gov.brivonia.server.security.GGUser;
import gov.brivonia.server.util.GgSystemConfig;
import gov.brivonia.server.util.LdapUtils;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class AddNewUserServlet  extends GGBaseServlet {
	private static Logger log = Logger.getLogger(AddNewUserServlet.class);
	/**
	 * Each forward target is read from a SystemConfiguration key when the servlet is created, and
	 * each failure kind has its own page.
	 */
	final String internalErrPage = SystemConfiguration.getString("INTERNALERRPAGE");
	final String applicantBadCredentialFwd = SystemConfiguration.getString("APPLICANTBADCREDENTIALSPAGE");
	final String incompleteCCRFwd = SystemConfiguration.getString("INCOMPLETECCRPAGE");
	final String alreadyEnrolledFwd = SystemConfiguration.getString("PREVIOUSLYENROLLEDPAGE");
	final String invalidDUNSFwd = SystemConfiguration.getString("INVALIDDUNSPAGE");
	final String portalPgFwd = SystemConfiguration.getString("APPLICANTGOODREGPAGE");

	/**
	 * doGet - call delegated
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @throws ServletException 
	 * @throws IOException 
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)  throws ServletException, IOException {
		reply(request,response);
	}




	/**
	 * doPost - call delegated
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @throws ServletException 
	 * @throws IOException 
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)  throws ServletException, IOException {
		reply(request,response);
	}
	/**
	 * Add the new user. 
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @throws IOException 
	 */
	public void reply(HttpServletRequest request, HttpServletResponse response) throws IOException {
		request.getSession(false); //getSession if it exists, do not create
		boolean addSuccess = false;
		// Optional fields default to a single space rather than an empty string, so an absent
		// parameter is stored as one space.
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
		String site = request.getParameter("Site");
		String seeAlso = request.getParameter("seeAlso");
		String performedById = "";
		log.debug("AddNewUserServlet site for e-auth : " + site);
		log.debug("AddNewUserServlet seeAlso for e-auth : " + seeAlso);
		String applicantType = request.getParameter("Applicant");
		// Any Applicant value other than exactly Individual, including a missing one, is treated
		// as an organization.
		if("Individual".equals(applicantType)){
			ApplicantRegisterResultsForm  appliRegForm = new  ApplicantRegisterResultsForm("individual");
			request.setAttribute("requestType", appliRegForm);
		}else{
			ApplicantRegisterResultsForm  appliRegForm = new  ApplicantRegisterResultsForm("organization");
			request.setAttribute("requestType", appliRegForm);
		} 
		// A missing RegisterType passes this check but leaves registerType empty, so neither
		// branch below runs and the request ends on the internal error page. A present value must
		// be Credential or Grantsgov, in any letter case.
		if( request.getParameter("RegisterType") != null) {
			registerType = request.getParameter("RegisterType");
			if(registerType.length() == 0) {
				if(log.isDebugEnabled()) log.debug("Missing RegisterType");
				doForward(request, response, internalErrPage);
				return;
			}
			if((registerType.equalsIgnoreCase("Credential") == true) ||
					(registerType.equalsIgnoreCase("Grantsgov") == true))
					;
			else {
				if(log.isDebugEnabled()) log.debug("Missing RegisterType");
				doForward(request, response, internalErrPage);
				return;
			}
		}
		if( request.getParameter("AORtitle") != null) {
			AORtitle = request.getParameter("AORtitle");
		}
	
		if( request.getParameter("AORhiddenDuns") != null) {
			AORDUNS = request.getParameter("AORhiddenDuns");
		}
		log.debug("Registering applicant for DUNS : " + AORDUNS);
		if( request.getParameter("AORfirstname") != null) {
			AORfirstname = request.getParameter("AORfirstname");
		}
		if( request.getParameter("AORlastname") != null) {
			AORlastname = request.getParameter("AORlastname");
		}
		if( request.getParameter("AORtelephone") != null) {
			AORtelephone = request.getParameter("AORtelephone");
		}
		if( request.getParameter("AORemail") != null) {
			AORemail = request.getParameter("AORemail");
		}
		if( request.getParameter("AORtitle") != null) {
			AORtitle = request.getParameter("AORtitle");
		}
		String AORuid = request.getParameter("AORuid");
		// The uid is required and trimmed; a missing or blank one goes to the bad-credentials page
		// before any directory work.
		if((AORuid == null) || (AORuid.trim().length() == 0)) {
			log.error("Missing uid");
			doForward(request, response, applicantBadCredentialFwd);
			return;
		}
		AORuid = AORuid.trim();
		log.debug("AddNewUserServlet AORuid : " + AORuid);
		String AORpassword = request.getParameter("AORpassword");
		// A password is demanded only when no Site is given, so a request carrying a Site such as
		// E-AUTH can register without one.
		if ((site == null) || (site.trim().length() == 0)){
			if((AORpassword == null) || (AORpassword.trim().length() == 0)) {
				log.error("Missing password for uid : " + AORuid);
				doForward(request, response, applicantBadCredentialFwd);
				return;
			}
			AORpassword = AORpassword.trim();
		}
		try {
			Hashtable<String, String> ht = new Hashtable<String, String>();
			ht.put("cn", AORfirstname + " " + AORlastname);
			ht.put("sn", AORlastname);
			ht.put("mail", AORemail);
			ht.put("telephonenumber", AORtelephone);
			// E-AUTH users keep their uid as sent and carry seeAlso, while others get the prefix
			// from GgSystemConfig plus a password; performedById is the bare uid either way.
			if("E-AUTH".equals(site)){
				ht.put("uid", AORuid);
				ht.put("seeAlso", seeAlso);
				performedById = AORuid;
			}else{
				ht.put("uid", GgSystemConfig.getORCUSERPREFIX() + AORuid); // prefix for uid
				performedById = AORuid;
				ht.put("userPassword", AORpassword);
			}
			ht.put("givenName", AORfirstname);
			// The existence check uses the final, possibly prefixed uid, so an existing entry goes
			// to the already-enrolled page, and a failed add is reported as bad credentials rather
			// than as an internal error.
			if(registerType.equalsIgnoreCase("Credential") == true) {
				if(LdapUtils.isValidIFSUser(ht.get("uid")) == true) {
					doForward(request, response,alreadyEnrolledFwd );
					return;
				}else{
					try{
						LdapUtils.addUser(ht);
					}catch(Exception pe){
						log.error("Error adding user to directory for uid : " + AORuid, pe);
						doForward(request, response, applicantBadCredentialFwd);
						return;
					}
					doForward(request, response, portalPgFwd);
					return;
					
				}//if_else(LDAPUtils)
			}// if(registerType.equalsIgnoreCase("Credential")
			// The GGUser gets the unprefixed uid and the DUNS, and the audit event names the same
			// user as both actor and subject.
			if(registerType.equalsIgnoreCase("Grantsgov") == true) {

				GGUser person = new GGUser();
				person.setCommonName( AORfirstname + " " + AORlastname);
				person.setSurName( AORlastname);
				person.setEmail(AORemail);
				person.setUid(AORuid);
				log.debug("AddNewUserServlet adding AORuid to person for e-auth : " + AORuid);
				person.setTelephoneNumber(AORtelephone);
				person.setGivenName(AORfirstname);
				person.setPassword(AORpassword);
				person.setTitle(AORtitle);
				log.debug("AddNewUserServlet adding seeAlso to person for e-auth : " + seeAlso);
				person.setSeeAlso(seeAlso);
				person.setDuns(AORDUNS);
				new RegistrationManager().addApplicant(person, AORDUNS);
				AuditUtil.registerAuditEvent(getOriginalUserID(performedById), getOriginalUserID(performedById), 1, 4, 1, "Registered successfully");
				doForward(request, response, portalPgFwd);
				return;
			}
			// Only reached when registerType matched neither branch, which happens when
			// RegisterType was not sent.
			doForward(request, response, internalErrPage);
		} catch(Exception e) {
			log.error("Error ecountered while registering user", e);
			doForward(request, response, internalErrPage);
		}

	}

	/**
	 * Strips a leading ORC- or GG- for audit records: ORC-abc12 and GG-abc12 both give abc12, and
	 * anything else is returned unchanged.
	 */
	private String getOriginalUserID(String userID){
		String strUser = userID;
		if(userID.startsWith("ORC-", 0)){
			strUser = userID.substring(4, userID.length());
		}else if(userID.startsWith("GG-", 0)){
			strUser = userID.substring(3, userID.length());
		}
		return strUser;
	}

}
