package gov.brivonia.web;

import gov.brivonia.business.services.MailUtil;
import gov.brivonia.business.util.FieldNames;
import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.GGBaseServlet;
import gov.brivonia.server.security.Group;
import gov.brivonia.server.util.LdapUtils;
import gov.brivonia.server.valueObject.opportunity.TGroups;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

  /**
   * Creates or modifies an Agency.  The servlet is called when agency
   * data is posted by a data-action.  The agency attributes are saved
   * as LDAP group entries:
   * Create Agency   adds a new LDAP group and saves its attributes
   * Modify Agency   saves the attributes of an existing group
   *
   */
public class AddNewAgencyServlet extends GGBaseServlet {
	private static Logger log = Logger.getLogger(AddNewAgencyServlet.class);

	/**
	 *   Download options are grouped into three types, XML,PDF,XML+PDF.
	 */
	public static final String AGENCYDOWNLOAD_XML ="1";
	public static final String AGENCYDOWNLOAD_PDF ="2";
	public static final String AGENCYDOWNLOAD_XMLPDF ="3";
	final String internalErrPage = SystemConfiguration.getString("INTERNALERRPAGE");
	final String workMain = SystemConfiguration.getString("WORKMAIN");
	final String InstitutionTag = "Agency";

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		reply(request,response);
		}
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		reply(request,response);
		}

	/**
	 * Populate the LDAP page attributes using the parameters sent from
	 * the calling JSP filled by the requesting session client
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	public void reply(HttpServletRequest request, HttpServletResponse response) throws IOException {
		HttpSession session = request.getSession(false);
		if (session == null) {
			doForward(request, response, internalErrPage);
			return;
		}
		String keyPrefix = InstitutionTag + Group.separator;
		String activityID = "";
		boolean addSuccess = false;
		TGroups tGroup = null;
		List<TGroups> groupList = new ArrayList<TGroups>();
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
		String agencyEnroll = agencyCode;
		String agencyDownload = request.getParameter("download");
		String agencyNotify = request.getParameter("notify");
		String activitySubType = "";
		/*
		 * With first the creation of the agency name which serves as the
		 * LDAP prefix, modifications can be made only to the groups in the name
		 * of the currently logged in agency.  The only time different inputs are
		 * accepted is when the agency name has owned by the logged in agency
		 * and is being modified, or during the creation of a new agency.
		 */
		String userID = "";
		String ldapGp = "";
		String orgCode ="";
		if( request.getParameter("activitySubType") != null) {
			activitySubType = request.getParameter("activitySubType");
			}
		if( request.getParameter("activityID") != null) {
			activityID = "ManageAgencies";
		}
		userID = (String)session.getAttribute(gov.brivonia.business.util.FieldNames.SESSION_USERID);
		if( session.getAttribute("currentAgency") != null) {
			orgCode = (String)session.getAttribute("currentAgency");
			}
		if((orgCode.length()) != 0) {
			String sysRole = SystemConfiguration.getString("SYSROLE");
			/*
			 * User's with global roles can access web-pages in the name of the
			 * group that granted them the role.  Since agency enrollments code
			 * are globally unique, and don't have any prefix associated with them,
			 * when a group tries to access an enrollment code, his organization
			 * name is prefixed to make it unique within the agency.
			 */
			if(orgCode.equalsIgnoreCase(sysRole)) {
				orgCode ="";
			} else { // for normal role
				agencyEnroll = orgCode + "-" + agencyEnroll; 
			}
		}
		try {
			if(activitySubType.equalsIgnoreCase("Modify")){
				if( request.getParameter("enroll") != null) {
					agencyEnroll = request.getParameter("enroll");
					}
				if(orgCode.length() != 0 && !agencyEnroll.startsWith(orgCode + "-")) {
					doForward(request, response, internalErrPage);
					return;
				}
				ldapGp = agencyEnroll;
				keyPrefix = keyPrefix + ldapGp + Group.separator;
			}else {
				if(activitySubType.equalsIgnoreCase("Create")){
					boolean continueAdd = true;
					int attemptNumber = 0;
					while (continueAdd){
						try  {
							addSuccess = LdapUtils.addGroup(agencyEnroll);
							if(addSuccess) {
								continueAdd = false;
							} 
						} catch(Exception e) {
							++attemptNumber;
							if(attemptNumber > 10) { 
								doForward(request, response, internalErrPage);
								return;
							}
						}
						// the group name is taken, retry with a suffixed name
						if(continueAdd == true)
							agencyEnroll = agencyEnroll.concat("1");
						}
					ldapGp = agencyEnroll;
					keyPrefix = keyPrefix + ldapGp + Group.separator;
					String userEmail = request.getParameter("email");
					new gov.brivonia.business.services.MailUtil().sendAgencyEnrollmentCode(ldapGp, userEmail);
					tGroup = new TGroups(keyPrefix + "ldapGp",ldapGp);
					groupList.add(tGroup);
				}//if(activitySubType.equalsIgnoreCase("Create"))
			}//if(activitySubType.equalsIgnoreCase("Modify"))else
			// common values for all activity types 
			tGroup = new TGroups(keyPrefix + "description", agencyName);
			groupList.add(tGroup);
			tGroup = new TGroups(keyPrefix + "label", agencyName);
			groupList.add(tGroup); 
			tGroup = new TGroups(keyPrefix + "AgencyName", agencyName);
			groupList.add(tGroup);
			tGroup = new TGroups(keyPrefix + "AgencyCode", agencyCode);
			groupList.add(tGroup);
			tGroup = new TGroups(keyPrefix + "AgencyCFDA", agencyCFDA);
			groupList.add(tGroup);
			tGroup = new TGroups(keyPrefix + "AgencyDownload", agencyDownload);
			groupList.add(tGroup);
			tGroup = new TGroups(keyPrefix +"AgencyNotify", agencyNotify);
			groupList.add(tGroup);
			if(activitySubType.equalsIgnoreCase("Create")){
				tGroup = new TGroups(keyPrefix +"AgencyEnroll", agencyEnroll);
				groupList.add(tGroup);
			}//end of if Create
			// Common Agency contact info value for all activity types
			tGroup = new TGroups(keyPrefix + "AgencyContactName", agencyContactName);
			groupList.add(tGroup);
			tGroup = new TGroups(keyPrefix + "AgencyContactCity", agencyContactCity);
			groupList.add(tGroup);
			tGroup = new TGroups(keyPrefix + "AgencyContactState", agencyContactState);
			groupList.add(tGroup);
			tGroup = new TGroups(keyPrefix + "AgencyContactAddress1", agencyContactAddr1);
			groupList.add(tGroup);
			tGroup = new TGroups(keyPrefix + "AgencyContactAddress2", agencyContactAddr2);
			groupList.add(tGroup);
			tGroup = new TGroups(keyPrefix + "AgencyContactZipCode", agencyContactZip);
			groupList.add(tGroup);
			tGroup = new TGroups(keyPrefix + "AgencyContactTelephone", agencyContactTelephone);
			groupList.add(tGroup);
			tGroup = new TGroups(keyPrefix + "AgencyContactEMail", agencyContactEmail);
			groupList.add(tGroup);
			Group tempGroup = new Group(keyPrefix);
			tempGroup.saveGroups(groupList);
			session.setAttribute("activityID",activityID);
			doForward(request, response, workMain);
			return;
		} catch(Exception e) { // All Processing Exceptions
			log.error("ProcessingException: " + e.getMessage() , e);
			doForward(request, response, internalErrPage);
			return;
		}
	} // end of reply();
} // AddNewAgencyServlet
