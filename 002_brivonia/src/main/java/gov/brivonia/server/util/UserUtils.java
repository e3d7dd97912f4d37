package gov.brivonia.server.util;

import gov.brivonia.business.exception.AddUserException;
import gov.brivonia.business.exception.AddUserToAgencyUserGroupException;
import gov.brivonia.business.exception.AddUserToEnrollCodeGroupException;
import gov.brivonia.business.exception.AddUserToGroupException;
import gov.brivonia.business.exception.CheckUserInAgencyUserGroupException;
import gov.brivonia.business.exception.CheckUserInEnrollCodeGroupException;
import gov.brivonia.business.exception.CheckUserInGroupException;
import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.exception.ImproperAgencyException;
import gov.brivonia.business.services.MailUtil;
import gov.brivonia.business.user.UserManager;
import gov.brivonia.business.util.ExceptionGlobals;
import gov.brivonia.business.vo.NewAgencyUserRegistrationVO;
import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.service.SpringServiceLocator;
import gov.brivonia.server.DuplicateUserException;
import gov.brivonia.server.IFSException;
import gov.brivonia.server.IncompleteCCRException;
import gov.brivonia.server.InvalidDunsException;
import gov.brivonia.server.TableBeans.CCRBean;
import gov.brivonia.server.ccr.CCRRecord;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.TGroupsDAO;
import gov.brivonia.server.ldap.Duns;
import gov.brivonia.server.mail.template.VelocityUtil;
import gov.brivonia.server.security.GGUser;
import gov.brivonia.server.valueObject.opportunity.TGroups;
import gov.brivonia.service.jms.NotificationMsgQueueSender;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Utility class to perform LDAP user and group setup operations.
 */
public class UserUtils {
	/**
	 * All LDAP calls in this class use the dirCtx field. It stays null until setDirCtx is called.
	 */
	private static Logger log = Logger.getLogger(UserUtils.class.getName());

	private DirContext dirCtx = null;

	public UserUtils() {

	}

	public DirContext getDirCtx() {
		return this.dirCtx;
	}

	/**
	 * Opens a directory context for modification. A NamingException becomes a
	 * GrantsBusinessException with the NAMING_EXCEPTION code and the naming explanation.
	 */
	public void setDirCtx() throws GrantsBusinessException {
		try {
			dirCtx = LdapUtils.getDirContextForModification();
		} catch (NamingException ne) {
			throw new GrantsBusinessException(
					ExceptionGlobals.NAMING_EXCEPTION,
					"Unable to get Ldap Connection: " + ne.getExplanation());
		}
	}

	/**
	 * Add a duns to the IFS group
	 * 
	 * @param dunsData -
	 *            data retrieved from the CCR
	 * 
	 * @return - the password generated in case of a new DUNS being added
	 *         successfully; empty string if the DUNS was already found to exist
	 * @exception - GrantsBusinessException
	 * 
	 */
	public String addDunsUser(CCRBean dunsData) throws GrantsBusinessException {
		// The DUNS and the plus part are passed separately; the overload below joins them into one
		// key.
		CCRRecord rec = new CCRRecord(dunsData.getDuns(), dunsData.getDunsplus());
		rec.setBusinessName(dunsData.getLegalbusname());
		rec.setEBizEmail(dunsData.getElecbusemail());
		rec.setMpin(dunsData.getMpin());
		rec.setExpirationDate(dunsData.getExpirationDate());

		return addDunsUser(rec);
	}// End of addDunsUser(CCRBean)


	/**
	 * Add a duns to the IFS group
	 * 
	 * @param dunsData -
	 *            data retrieved from the CCR
	 * 
	 * @return - the password generated in case of a new DUNS being added
	 *         successfully; empty string if the DUNS was already found to exist
	 * @exception - GrantsBusinessException
	 * 
	 */
	public String addDunsUser(CCRRecord dunsData) throws GrantsBusinessException {
		// The password is created before the directory checks, but it is returned only when a
		// new user was created with it.
		String password = UserManager.createRandomPassword();

		log.debug("New Duns Password generated");

		log.debug("Adding duns : " + dunsData.getDuns() + dunsData.getDunsplus()
				+ " to the directory");

		String groupPrefix = GgSystemConfig.getDUNSROLEPREFIX();
		String userPrefix = GgSystemConfig.getGGUSERPREFIX();
		String aorMgr = GgSystemConfig.getAORMGRGROUP();

		// Uid and group are prefixes from GgSystemConfig put before the joined DUNS and plus part,
		// e.g. prefix "P-" with "123456789" and "0000" gives "P-1234567890000".
		String duns = dunsData.getDuns() + dunsData.getDunsplus();
		String dunsGroup = groupPrefix + duns;
		String uid = userPrefix + duns;
		String errorMsg = "Error encountered whiled adding eBiz POC for: "
				+ duns;

		try{
			// Check if the user exists in the Ldap.
			boolean userExists = LdapUtils.isValidIFSUser(dirCtx, uid);
			boolean inAorGroup = LdapUtils.isUserInGroup(dirCtx, uid, aorMgr);

			log.debug("userExists: " + userExists + " inAorGroup: " + inAorGroup);

			// Nothing to do only when the user exists and is already in the
			// AOR manager group; otherwise create the user and/or add the
			// group membership as needed.
			if(userExists && inAorGroup) {
				log.warn("DUNS already in directory : " + duns);
				return "";
			}

			// Hashtable rejects null values, so the e-mail, business name and expiration date must
			// be non-null or the put throws NullPointerException.
			Hashtable ht = new Hashtable();

			ht.put("cn", duns);
			ht.put("sn", " ");
			ht.put("uid", uid);
			ht.put("mail", dunsData.getEBizEmail());
			ht.put("givenName", duns);
			ht.put("title", dunsData.getBusinessName());
			ht.put("userPassword", password);
			ht.put("duns", duns);
			ht.put("givenName", uid);
			ht.put("validatempin", "REQ");
			ht.put("expirationdate", dunsData.getExpirationDate());

			// Each part is done separately, so a user who exists but is not in the AOR manager
			// group only gets the membership added.
			if(!userExists) {
				if(log.isDebugEnabled()){
					log.debug("Creating eBiz POC user : " + uid + " to the directory");
				}

				LdapUtils.addUser(dirCtx, ht);
			}

			if(!inAorGroup){
				if(log.isDebugEnabled()){
					log.debug("Adding eBiz POC user : " + uid + " to group : "
							+ aorMgr);
				}

				LdapUtils.addUserToGroup(dirCtx, aorMgr, uid);
			}

			if(userExists) {
				return "";
			}
		}catch(GrantsBusinessException ge){
			log.error(ge.getMessage());

			throw ge;
		}

		return password;
	}// End of addDunsUser(CCRRecord)


	/**
	 * Add a duns to the directory using the CCR data stored in the database,
	 * and mail the generated password to the E-Biz POC.
	 * 
	 * @param duns
	 *            - the duns and plus 4
	 * 
	 */
	public void addDunsUserFromDb(String duns) throws IFSException,
	GrantsBusinessException {

		log.debug("Adding duns : " + duns + " to the directory");

		Duns d = new Duns(duns);
		String duns9 = d.getDuns9();
		String plus4 = d.getOrgDuns();

		// An input that Duns cannot split into both parts ends the method without doing anything
		// or throwing.
		if(null == duns9 || null == plus4) {
			return;
		}

		log.debug("Retrieving information for duns : " + duns
				+ " from the database");

		// Get the contact information from the database.
		CCRBean ccr = CCRBean.queryForDuns(duns9, plus4);

		if(ccr == null){
			log.error("Could not get information from database for : " + duns);

			throw new InvalidDunsException(
					"Could not get information from database for : " + duns);
		}

		// Verify that we have an mpin -- this is needed.
		String mpin = ccr.getMpin();
		// An mpin and an E-Biz POC e-mail are both required; a null or empty value stops the
		// method before any directory change.
		if(mpin == null || "".equals(mpin)) {
			log.error("Could not get an mpin for : " + duns);

			throw new IncompleteCCRException("Could not get an mpin for : "
					+ duns);
		}

		// Verify that we have an e-mail for the ebiz person.
		String ebizEmail = ccr.getElecbusemail();

		if(ebizEmail == null || "".equals(ebizEmail))		{

			log.error("Could not get an E-Biz POC E-mail for : " + duns);

			throw new IncompleteCCRException(
					"Could not get an E-Biz POC E-mail for : " + duns);
		}

		log.debug("get system generated password");
		String password = addDunsUser(ccr);
		// Mail goes out only when addDunsUser created a new user. A blank result means the user
		// already existed.
		if(StringUtils.isNotBlank(password)){
			MailUtil mailUtil = new MailUtil();
			mailUtil.sendUserPassword(password, ebizEmail, "ebiz");

			log.debug("sent System generated password by email to " + ebizEmail);
		}
	}// End of addDunsUserFromDb()


	/**
	 * Adds the specified Agency User to the enrollment code group and the
	 * AgencyUser group, then notifies the agency managers.
	 * 
	 * @param ht -
	 *            Hash containing the user attributes
	 * 
	 */
	public void addAgencyUser(Hashtable ht, String enrollCode)
	throws IFSException, GrantsBusinessException {

		// The map must hold "uid", "givenname" in lowercase and "sn"; the name used in the
		// notification is built from these keys. A missing uid throws NullPointerException.
		String uid = ht.get("uid").toString();

		// This is a duplicate only when all three exist: the entry, the enrollment-code membership
		// and the AgencyUser membership. A partial setup is completed below instead of rejected.
		if(LdapUtils.isValidIFSUser(dirCtx, uid)
				&& LdapUtils.isUserInGroup(dirCtx, uid, enrollCode)
				&& LdapUtils.isUserInGroup(dirCtx, uid, "AgencyUser")){
			throw new DuplicateUserException("User " + uid + " Already Exists");
		}

		// See if the user already exists.
		if(!LdapUtils.isValidIFSUser(dirCtx, uid)){
			if(log.isDebugEnabled()){
				log.debug("Adding new user " + uid + " using enrollment code "
						+ enrollCode + " ...");
			}

			LdapUtils.addUser(dirCtx, ht);
		}

		try {
			// Needs to be part of the agency group
			if(!LdapUtils.isUserInGroup(dirCtx, uid, enrollCode)){
				LdapUtils.addUserToGroup(dirCtx, enrollCode, uid);
			}
		} catch (CheckUserInGroupException e) {
			throw new CheckUserInEnrollCodeGroupException(e.getMessage());
		} catch (AddUserToGroupException e) {
			throw new AddUserToEnrollCodeGroupException(e.getMessage());
		}

		// Needs to be part of the AgencyUser group.
		try {
			if(!LdapUtils.isUserInGroup(dirCtx, uid, "AgencyUser")){
				LdapUtils.addUserToGroup("AgencyUser", uid);
			}
		} catch (CheckUserInGroupException e) {
			throw new CheckUserInAgencyUserGroupException(e.getMessage());
		} catch (AddUserToGroupException e) {
			throw new AddUserToAgencyUserGroupException(e.getMessage());
		}

		// The user is already created and in both groups before this point. A failure in the
		// notification steps below does not undo that.
		String managers[] = LdapUtils.getGroupMembers(dirCtx, "ManageAgencies");
		// The set drops manager ids that appear more than once.
		HashSet set = new HashSet();
		for(int i = 0; i < managers.length; i++) {
			set.add(managers[i]);
		}

		String retMail = SystemConfiguration.getString("RETURNMAIL");
		String subject = SystemConfiguration
		.getString("NEWAGENCYUSEREMAILSUBJ");

		String agencyContactName = "";
		String agencyName = "";

		// The match is case-insensitive. The admin code skips the TGroups lookup and uses fixed
		// names.
		if(!(enrollCode.equalsIgnoreCase("GrantsGovAdmin"))) {
			
			DAOFactory daoFactory = DAOFactory.getDAOFactory();
			TGroupsDAO tGroupsDAO = daoFactory.getTGroupsDAO();
			String AGENCY_GROUPINGTAG = SystemConfiguration
					.getString("GROUPINGTAG");
			
			// Get the Agency Name and Email of Agency Contact 
			TGroups tGroups = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG
					+ "-" + enrollCode + "-AgencyContactName", false);
			// Having no contact-name row means the agency is not set up. ImproperAgencyException
			// is thrown before any mail is sent.
			if (tGroups == null) {
				String errorMsg = "The agency you are registering for is not properly "
					+ "configured in grants.gov. Please call your agency admin for assistance.";
				
				log.error(errorMsg);
				throw new ImproperAgencyException(errorMsg);
			}
			
			agencyContactName = tGroups.getValue();
			tGroups = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG + "-"
					+ enrollCode + "-AgencyName", false);
			if (tGroups != null) {
				agencyName = tGroups.getValue();
			}
			
		} else {
			agencyContactName = "GrantsGovAdmin";
			agencyName = "GrantsGov";
		}

		Map<String, Object> model = new HashMap<String, Object>();
		model.put("poc", agencyContactName);
		model.put("agencyname", agencyName);
		model.put("name", ht.get("givenname").toString() + " " + ht.get("sn"));

		String body = VelocityUtil.getEmailBody(model,
				"gov/brivonia/server/mail/template/NewAgencyUserEmail.vm");

		if((subject == null) || (subject.equals(""))) {
			subject = "New User Enrollment";
		}

		if((body == null) || (body.equals(""))) {
			body = "A new user has enrolled in your agency";
		} else {
			// Insert the enrollment code right after the word "code"
			int index = body.indexOf("code");
			if(index != -1){

				String emailBody = body.substring(0, index + 4);
				String remianingBody = body.substring(index + 4, body.length());
				emailBody = emailBody + " " + enrollCode;
				body = emailBody + remianingBody;
			}// end of if index
		}// end of else body

		// The notification goes through the JMS sender bean; this method does not send mail
		// itself.
		NotificationMsgQueueSender jmsSender = (NotificationMsgQueueSender) SpringServiceLocator
		.get("emailNotificationMsgJmsSender");

		NewAgencyUserRegistrationVO emailVO = new NewAgencyUserRegistrationVO();
		emailVO.setBody(body);
		emailVO.setSubject(subject);
		emailVO.setRetEmail(retMail);
		emailVO.setEnrollCode(enrollCode);
		emailVO.setManagers(set);
		jmsSender.sendNewAgencyRegistration(emailVO);

	}// End of addAgencyUser(Hashtable)


	/**
	 * Adds the specified Applicant to the directory, to the Applicant
	 * group and to the group of the DUNS.
	 * 
	 * @param user -
	 *            GGUser object with user data
	 * 
	 * @param duns -
	 *            company duns
	 * 
	 */
	public void addApplicant(GGUser user, String duns, boolean isCert)
	throws IFSException, GrantsBusinessException {

		String applicantGroup = "Applicant";

		String dunsGroup = dunsToGroup(duns);

		String uid = user.getUid();
		log.debug("UserUtil: uid starts with 'ORC-' for  " + uid + " is:"
				+ uid.startsWith("ORC-", 0));

		// Without a certificate the ORC prefix is put before the given uid. With one,
		// user.getUid() is used as is.
		if(!isCert){
			uid = GgSystemConfig.getORCUSERPREFIX() + user.getUid();
		}

		if(log.isDebugEnabled()){
			log.debug("Creating applicant user : " + uid + " for group : "
					+ duns);
		}

		// This is a duplicate only when the entry exists and is already in the Applicant group. An
		// existing entry without the membership just gets the group added below.
		if(LdapUtils.isValidIFSUser(dirCtx, uid)
				&& LdapUtils.isUserInGroup(dirCtx, uid, applicantGroup)) {
			throw new DuplicateUserException("User " + uid + " Already Exists");
		}

		if(log.isDebugEnabled()){
			log.debug("Creating applicant user : " + user);
		}
		Hashtable ht = new Hashtable();

		// Hashtable rejects null values, so optional fields fall back to a single space. givenName
		// and userPassword have no fallback and must be non-null.
		ht.put("cn", user.getCommonName() == null ? " " : user.getCommonName());
		ht.put("sn", user.getSurName() == null ? " " : user.getSurName());
		ht.put("uid", uid);
		ht.put("mail", user.getEmail() == null ? " " : user.getEmail());
		ht.put("givenName", user.getGivenName());
		ht.put("title", user.getTitle() == null ? " " : user.getTitle());
		ht.put("userPassword", user.getPassword());
		ht.put("telephoneNumber",
				user.getTelephoneNumber() == null ? " " : user
						.getTelephoneNumber());
		ht.put("duns", user.getDuns() == null ? " " : user.getDuns());
		ht.put("middlename",
				user.getMiddleName() == null ? " " : user.getMiddleName());
		ht.put("securityquestion", user.getSecretQuestion() == null ? " "
				: user.getSecretQuestion());
		ht.put("securityanswer", user.getSecretAnswer() == null ? " " : user
				.getSecretAnswer());
		try{
			if(!LdapUtils.isValidIFSUser(dirCtx, uid)){
				LdapUtils.addUser(dirCtx, ht);
			}
		} catch(GrantsBusinessException x) {
			throw x;
		} catch (Exception x) {
			log.error(x.getMessage(),x);
			// Only fail if the user still does not exist.
			if(!LdapUtils.isValidIFSUser(dirCtx, uid)){
				throw new AddUserException("Unable to add Applicant " + uid + "from Ldap: " + x.getMessage());
			}
		}

		// Needs to be part of the applicant group.
		try {
			if(log.isDebugEnabled()){
				log.debug("Adding user : " + uid + " to group " + applicantGroup);
			}
			if(!LdapUtils.isUserInGroup(dirCtx, uid, applicantGroup)){
				LdapUtils.addUserToGroup(dirCtx, applicantGroup, uid);
			}
		} catch (Exception x) {
			log.error("Unable to add User " + uid + " to Group " + applicantGroup + ": " + x.getMessage());
			// Only fail if the user is still not a member of the group.
			if(!LdapUtils.isUserInGroup(dirCtx, uid, applicantGroup)){
				throw new AddUserToGroupException("Unable to add User " + uid + " to Group " + applicantGroup + ": " + x.getMessage());		 
			}
		}

		// And of the DUNS group, where the submission rules and the help desk look for the
		// organization; a DUNS that has no group yet gets one.
		if(!LdapUtils.groupExists(dunsGroup)){
			LdapUtils.addGroup(dunsGroup);
		}
		if(!LdapUtils.isUserInGroup(dirCtx, uid, dunsGroup)){
			LdapUtils.addUserToGroup(dirCtx, dunsGroup, uid);
		}
	}// End of addApplicant(GGUser)


	/**
	 * Convert the duns and plus 4, into a valid LDAP uid.
	 * 
	 * @param duns -
	 * 
	 * @return - uid
	 * 
	 */
	public static String dunsToUid(String duns) {
		return new Duns(duns).toUid();
	}// End of dunsToUid(String)

	/**
	 * Convert a duns and plus 4, into a valid LDAP group.
	 * 
	 * @param duns -
	 * 
	 * @return - group
	 * 
	 */
	public static String dunsToGroup(String duns) {
		return new Duns(duns).toGroupName();
	}// End of dunsToGroup(String)


	/**
	 * Extracts the plus4 information from the duns
	 */
	public static String plus4FromDuns(String duns) {
		return new Duns(duns).getOrgDuns();
	}

	/**
	 * Forgot your user id - looks the user up by e-mail and duns
	 */
	public boolean forgotUserId(String email, String duns) throws Exception {
		// Defaults to the DUNS lookup.
		return forgotUserId(email, duns, true);
	}


	/**
	 * Forgot your user id
	 */
	public boolean forgotUserId(String email, String value, boolean isDuns) throws Exception{

		String userId = null;

		try {

			userId = LdapUtils.getUserIdByEmail(email, value, isDuns);
			log.info("About to send forgotuserid "+userId +" for the email :"+ email + " duns is :" + value );
			
			// An empty id means no match and sends no mail.
			if(userId.length() == 0)
				return false;
			else {
				// Only the part after the first '-' is mailed, e.g. "PFX-name" gives "name". An id
				// with no '-' is sent whole.
				int i = userId.indexOf('-');
				String user = userId.substring(i + 1);
				MailUtil mailUtil = new MailUtil();

				if(isDuns){
					mailUtil.sendUserId(user, email);
				}else{
					mailUtil.sendUserId(user, email, isDuns);
				}
				log.info("Successfully sent email to user");
				return true;
			}

		} catch (GrantsBusinessException gbe) {
			// Any GrantsBusinessException from the lookup is reported as a plain Exception with a
			// fixed message.
			throw new Exception("No user found with this email address");
		}
	}

} // End of class
