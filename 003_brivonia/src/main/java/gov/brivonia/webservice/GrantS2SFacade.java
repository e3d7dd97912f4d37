/*
 * Exposes agency and applicant web-service operations as static methods. Agency users retrieve,
 * confirm and number submitted applications, list them, and save or delete opportunities and
 * synopses; applicants submit applications and read their status. Most public methods call
 * initialize first. They then check the caller's role with authorizeUserForRole and the caller's
 * agency code against the record's owning agency. Only after that do they read or update status,
 * form-data and file records through the DAOs that GrantS2SDao returns for a tracking number.
 * Failures surface as Exceptions whose message is either a two-digit E_ code, which
 * getExceptionMessage turns into text, or a free-text message; static fields set up once hold the
 * shared state.
 */
package gov.brivonia.webservice;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.IFSCertificate;
import com.trw.InFlowSuite.BEEFServices.ReceiptServices.SubmissionStatusManager;
import com.trw.InFlowSuite.Operational.BusinessClasses.Group;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.BusinessClasses.User;
import com.trw.InFlowSuite.Operational.OperationalData.DefinitionDocument;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.apply.ifs.exception.UnauthorizedAccessException;
import gov.brivonia.apply.ifs.exception.UnknownFormException;
import gov.brivonia.apply.ifs.pipeline.GgWithAttachments;
import gov.brivonia.apply.ifs.pipeline.PureEdgeToGrantXml;
import gov.brivonia.apply.ifs.publish.OppSynopsisService;
import gov.brivonia.apply.ifs.publish.OpportunityService;
import gov.brivonia.apply.ifs.publish.bo.Opportunity;
import gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TOpportunityProperty;
import gov.brivonia.apply.ifs.publish.mail.SynopsisEmailHandler;
import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.services.MailUtil;
import gov.brivonia.business.util.CommonConstants;
import gov.brivonia.business.util.GrantApplicationXmlUtility;
import gov.brivonia.business.vo.AgencyTrackingNumAssignedEmailVO;
import gov.brivonia.business.vo.HeaderInfoVO;
import gov.brivonia.business.vo.IntakeEmailVO;
import gov.brivonia.business.vo.ReceivedByAgencyEmailVO;
import gov.brivonia.framework.shared.util.ServiceUtil;
import gov.brivonia.server.GGZipApplicationPackager;
import gov.brivonia.server.appsys.opps.OpportunityInstructions;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.uri.ApplicantOpportunitySchemaURL;
import gov.brivonia.server.appsys.uri.OpportunityInstructionsURL;
import gov.brivonia.server.bo.OpportunityInfo;
import gov.brivonia.server.business.appsys.OpportunityManagerHybrid;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.TGroupsDAO;
import gov.brivonia.server.receipt.ReceivedSubmissionBuilder;
import gov.brivonia.server.receipt.WSFileSystemReceivedSubmission;
import gov.brivonia.server.util.GgSystemConfig;
import gov.brivonia.server.util.LdapUtils;
import gov.brivonia.server.valueObject.opportunity.TGroups;
import gov.brivonia.service.SpringServiceLocator;
import gov.brivonia.webservice.dao.GrantS2SDao;
import gov.brivonia.webservice.dao.TFormDataDao;
import gov.brivonia.webservice.dao.TStatusHybridDAO;
import gov.brivonia.webservice.dao.TSubmissionDao;
import gov.brivonia.webservice.valueobject.ApplicationVO;
import gov.brivonia.webservice.valueobject.TFile;
import gov.brivonia.webservice.valueobject.TFormData;
import gov.brivonia.webservice.valueobject.TStatusHybrid;
import gov.brivonia.webservice.valueobject.TSubmission;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

/**
 * Wrapper class (facade) for InFlow exposing webservice functions that can be persisted entirely to the local
 * contet of this class as accessible from a thread.
 */
public class GrantS2SFacade {
    private static final Logger   log                                 = Logger.getLogger(
            GrantS2SFacade.class);
    /**
     * Prefix of the group name that canModifySubOrganizationApps reads; it is joined to the agency
     * code with Group.separator to name the agency's group.
     */
    private static final String   InstitutionTag                      = "Agency";

    /**
     * Two-digit codes thrown as Exception messages. setErrorMessages keys the same literal values,
     * so a new code needs a matching entry there before getExceptionMessage can return text for
     * it.
     */
    public static final String    E_METHOD_UNSUCCESSFUL               = "00";
    public static final String    E_NO_SESSION                        = "01";
    public static final String    E_NO_USER_CERT                      = "02";
    public static final String    E_NO_CERT_USER_ID                   = "03";
    public static final String    E_INVALID_CERT                      = "04";
    public static final String    E_NO_AGENCY_TRACK_NUM               = "05";
    public static final String    E_NO_GG_NUM                         = "06";
    public static final String    E_NO_USER_ID                        = "07";
    public static final String    E_CANT_RETRIEVE_APP                 = "08";
    public static final String    E_UNSUPPORTED_FILTER                = "09";
    public static final String    E_USER_LACKS_ROLE                   = "10";
    public static final String    E_NOT_USERS_APP                     = "11";
    public static final String    E_AUTHORIZATION_FAILURE             = "12";
    public static final String    E_UNRECOGNIZED_GG_NUM               = "13";
    public static final String    E_CANT_DETERMINE_USER_AGENCY        = "14";
    public static final String    E_APPLICANT_SUBMIT_DOWN             = "15";
    public static final String    E_RECEIVE_ERROR                     = "16";
    public static final String    E_APPS_NOT_RETRIEVED                = "17";
    public static final String    E_NO_OPPORTUNITY_XML                = "18";
    public static final String    E_NO_OPPORTUNITY_NUM                = "19";
    public static final String    E_NO_OPPORTUNITY_FOR_AGENCY         = "20";

    /**
     * Role names are compared exactly and case-sensitively against the list from User.getRoles by
     * authorizeUserForRole.
     */
    private static final String   AGENCY_VIEWER__ROLE                 = "AgencyViewer";
    private static final String   AGENCY_GRANT_RETRIEVER__ROLE        = "AgencyGrantRetriever";
    /**
     * Package-private, unlike the other role names, so other classes in this package can pass it
     * to authorizeUserForRole.
     */
    static final String   ASSIGN_TRACKING_NUMBER__ROLE        = "AgencyAssigner";
    private static final String   AUTHORIZED_APPLICANT__ROLE          = "AuthorizedApplicant";

    /**
     * Filter names that filtersToWhere matches case-insensitively against the first element of
     * each filter array; the status filter takes its name from the STATUS constant of FilterType.
     */
    public static final String    FILTER_STATUS                       = FilterType.STATUS.toString();
    public static final String    FILTER_OPPNUM                       = "OpportunityID";
    public static final String    FILTER_CFDA                         = "CFDANumber";
    public static final String    FILTER_SUBMISSION_TITLE             = "SubmissionTitle";

    /**
     * Key under which getApplication stores the application XML bytes. It is the only String key
     * in that map, since attachments use String[] keys, which is how main tells the two apart.
     */
    public static String          GRANT_APPLICATION_XML_KEY           = "GrantApplication.xml";

    /**
     * Created once by safe_initialize and shared by all threads through this static field.
     */
    private static GGZipApplicationPackager        ggzip                  = null;

    /**
     * Set only at the end of safe_initialize, after the error map and packager exist; initialize
     * reads it without a lock as a fast path.
     */
    private static boolean        initialized_                        = false;
    private static HashMap        errorHM                             = null;
    /**
     * getApplicationList leaves records in this status out of every query, whatever filters are
     * given.
     */
    private static String         PURGED                              = "Purged";
    /**
     * getStatusDetails appends the detailed reasons only for this status, compared ignoring case.
     */
    private static String         REJECTED_WITH_ERRORS                = "Rejected with Errors";

    private static boolean        applinitialized                     = false;
    /**
     * Both objects are created lazily by safe_applicantSubmitInitialize before any submission is
     * processed; a failure there surfaces as E_APPLICANT_SUBMIT_DOWN.
     */
    private static SubmissionStatusManager subStatMan                     = null;
    private static ReceivedSubmissionBuilder recSubBuilder                = null;

    /**
     * Private, so the class is reached only through its static methods and the nested class.
     */
    private GrantS2SFacade() {

    }

    /**
     * Second, locked check of the one-time setup. Rechecking the flag under the class lock means
     * two threads that both saw it false do not both build the error map and packager. Each piece
     * is also guarded by its own null check, so a map built earlier by getExceptionMessage is kept
     * rather than replaced.
     */
    private static synchronized void safe_initialize() {
        if (initialized_)
            return;
        if (errorHM == null)
            setErrorMessages();
        if (ggzip == null)
            ggzip = new GGZipApplicationPackager();
        initialized_ = true;

    }

    /**
     * Unlocked fast path: once the flag is true the class lock is never taken again; until then
     * the work is deferred to safe_initialize.
     */
    private static void initialize() {
        if (initialized_)
            return;
        safe_initialize();
    }

    /**
     * Builds a fresh code-to-text map whose keys are the literal values of the E_ constants, e.g.
     * "13" for E_UNRECOGNIZED_GG_NUM maps to the unrecognized tracking number text.
     */
    private static void setErrorMessages() {
        errorHM = new HashMap();
        errorHM.put("00", "Method was unsuccessful.");
        errorHM.put("01", "No session");
        errorHM.put("02", "No user certificate");
        errorHM.put("03", "No userID [serial #] in certificate");
        errorHM.put("04", "Invalid certificate");
        errorHM.put("05", "Missing agency tracking number");
        errorHM.put("06", "Missing Grants.gov number");
        errorHM.put("07", "Missing user id");
        errorHM.put("08", "Unable to retrieve application");
        errorHM.put("09", "Unsupported Filter");
        errorHM.put("10", "User lacks Role necessary to perform this function");
        errorHM.put("11", "User not authorized to modify this application");
        errorHM.put("12", "Authorization Failure");
        errorHM.put("13", "Unrecognized Grants.gov Tracking Number");
        errorHM.put("14", "Unable to determine user's organization");
        errorHM.put("15", "Applicant WS Submission Sub-System is unavailable");
        errorHM.put("16", "Grants.gov was unable to receive your submission.");
        errorHM.put("17", "Applications not yet retrieved.");
        errorHM.put("18", "Opportunity/FOA XML is null or empty.");
        errorHM.put("19", "Missing opportunity/FOA number.");
        errorHM.put("20", "Could not find opportunity for your agency.");
    }

    /**
     * Builds the map lazily if initialize has not run yet, then returns the text for a code. It
     * returns null for any message that is not a code, such as the free-text messages several
     * methods throw.
     */
    public static String getExceptionMessage(String exception) {
        if (errorHM == null)
            setErrorMessages();

        if (errorHM.containsKey(exception))
            return (String) errorHM.get(exception);
        return null;
    }

    /**
     * Derives the caller's login from the client certificate on the request. getSession(false)
     * does not create a session, so a request without one fails with E_NO_SESSION before the
     * certificate is read.
     */
    public static String getID(HttpServletRequest request) throws Exception {
        String login = null;

        HttpSession session = request.getSession(false);
        if (session == null) {
            throw new Exception(E_NO_SESSION);
        } else {

            // isCertValid below is called on this same object after getCertType has read the
            // certificate from the request, so the two calls stay in this order.
            User certUser = new User();
            IFSCertificate ifsCert = certUser.getCertType(request);

            if (ifsCert == null) {
                throw new Exception(E_NO_USER_CERT);
            } else {
                login = User.getCertLogin(ifsCert);

                if (login != null && certUser.isCertValid()) {

                    return login;
                } else {
                    // The certificate fields are dumped before the error is chosen: no login gives
                    // E_NO_CERT_USER_ID, while a login with a failed validity check gives
                    // E_INVALID_CERT.
                    printHashTable(ifsCert.getCertInfo());
                    if (login == null)
                        throw new Exception(E_NO_CERT_USER_ID);
                    else
                        throw new Exception(E_INVALID_CERT);
                }
            }
        }
    }

    /**
     * Writes each entry as key="value" to standard output rather than the logger, in the order of
     * the table's key set.
     */
    private static void printHashTable(Hashtable ht) {
        Iterator i = ht.keySet().iterator();
        Object key;
        while (i.hasNext()) {
            key = i.next();
            System.out.println(key + "=\"" + ht.get(key) + "\"");
        }
    }

    /**
     * Returns normally only when the user's role list holds role. A null or empty ID gives
     * E_NO_USER_ID, and a null, empty or non-matching list gives E_USER_LACKS_ROLE. For example,
     * roles {AgencyViewer} checked for AgencyGrantRetriever throw E_USER_LACKS_ROLE.
     */
    static void authorizeUserForRole(String userID,
            String role) throws Exception {
        log.debug("Authorizing user for role -- for user="
                + userID);
        if (userID == null || "".equals(userID)) {
            throw new Exception(E_NO_USER_ID);
        } else {
            String[] roles = User.getRoles(userID);
            if (roles == null || roles.length == 0) {
                throw new Exception(E_USER_LACKS_ROLE);
            } else {
                // Linear scan with an exact, case-sensitive match; the first hit returns, so
                // duplicate roles in the list do no harm.
                for (int roleIndex = 0; roleIndex < roles.length; roleIndex++) {
                    if (role.equals(roles[roleIndex])) {
                        // Return if user has the role
                        return;
                    }
                }
                throw new Exception(E_USER_LACKS_ROLE);
            }
        }
    }

    /**
     * The user's organization code serves as the agency code for every ownership check; a null or
     * empty code becomes E_CANT_DETERMINE_USER_AGENCY.
     */
    private static String getUsersAgencyCode(String userID) throws Exception {
        String userAgencyCode = User.getUserOrganization(userID);
        if (userAgencyCode == null || "".equals(userAgencyCode)) {
            throw new Exception(E_CANT_DETERMINE_USER_AGENCY);
        }
        return userAgencyCode;
    }

    /**
     * Decides whether a user's agency may act on a submission owned by another agency code. For a
     * multilevel agency the owner code need only start with the user's code: user AB passes owner
     * AB12 but fails AC12. Otherwise the two codes must be equal. The owner code must be non-null,
     * since both branches call a method on it.
     */
    private static boolean canAgencyModifyPid(String userAgencyCode,
            String pidOwningAgencyCode) {
        if (canModifySubOrganizationApps(userAgencyCode)) {
            //compare first X digits of agency codes;
            //where X is the length of the user's agency code
            return pidOwningAgencyCode.startsWith(userAgencyCode);
        }
        // (default) Just compare agency codes
        return pidOwningAgencyCode.equals(userAgencyCode);
    }

    /**
     * Authorize a given user by confirming user's security rights against those assigned to the pid's owning agency.
     * @param userID
     * @param processId
     * @throws Exception
     */
    static void authorizeUserForPid(String userID,
            String processId) throws Exception {
        // Checks that the submission's owning agency matches the user's agency under the
        // multilevel rule of canAgencyModifyPid.
        log.debug("Authorizing user for PROCESSID -- for user="
                + userID);
        // A null or empty id fails with E_NO_GG_NUM before any lookup. getUsersAgencyCode runs
        // outside the try, so its E_CANT_DETERMINE_USER_AGENCY reaches the caller unchanged.
        if (processId == null || "".equals(processId)) {
            throw new Exception(E_NO_GG_NUM);
        } else {
            String userAgencyCode = getUsersAgencyCode(userID);
            try {
                TFormDataDao dao = GrantS2SDao.getTFormDataDao(processId);
                TFormData data = dao.getById(processId);
                if (data == null) {
                    log.warn("Couldn't find processId="
                            + processId + " in TFORMDATA");
                    throw new Exception(E_UNRECOGNIZED_GG_NUM);
                } else {
                    String pidAgencyCode = data.getAgencyId();
                    log.debug("AgencyID for processID [" + processId + "]="
                            + pidAgencyCode);

                    // Success returns early; reaching the lines below means the agency codes did
                    // not match.
                    if (canAgencyModifyPid(userAgencyCode, pidAgencyCode)) {
                        return; //success
                    }
                    log.warn("User '" + userID + "' in agency '" + userAgencyCode
                            + "' couldn't access submission " + processId + " owned by '" + pidAgencyCode + "'");
                    throw new Exception(E_NOT_USERS_APP);
                }
            } catch (Exception e) {
                // Every failure inside the try, including the E_UNRECOGNIZED_GG_NUM and
                // E_NOT_USERS_APP thrown above, is logged in full and replaced by
                // E_AUTHORIZATION_FAILURE, so callers see only that code.
                log.error("Exception thrown while validating userID \""
                        + userID + "\"'s ownership of processid=\"" + processId + "\": " + e.getLocalizedMessage(), e);

                throw new Exception(E_AUTHORIZATION_FAILURE);
            }
        }
    }

    /**
     * Method assigning the agency tracking number supplied in agencyNumber on behalf of userID to the grant submission
     * identified by grantsgovNumber
     * 
     * @param userID The user assigning the agency tracking number
     * @param grantsgovNumber The application's assigned Grants.gov tracking number
     * @param agencyNumber The agency tracking number to be assigned by grantsgovNumber
     * @throws Exception Thrown on discovery of specified error condition
     */

    public static void assignAgencyTrackingNumber(String userID,
            String grantsgovNumber, String agencyNumber) throws Exception {
        // Steps run in a fixed order: load the status, require Received by Agency, check role and
        // ownership, reject an empty number, write the form data, then the status, then send the
        // notice e-mail.
        String errorMsg = null;

        initialize();

        // retrieve application status and confirm that it is Received by Agency

        TStatusHybridDAO tsDao = GrantS2SDao.getTStatusHybridDAO(grantsgovNumber);
        TStatusHybrid status = null;
        try {
            // A missing status record is thrown inside this try, so the catch wraps it in a second
            // free-text message; lookup failures and missing records both end as free text rather
            // than a code.
            status = tsDao.getById(grantsgovNumber);
            log.debug("status=" + status);
            if (status == null) {
                errorMsg = "--- Tracking number ["
                        + grantsgovNumber + "] not found in system.";
                log.error(errorMsg);
                throw new Exception(errorMsg);
            }
            log.debug("Current grant application status="
                    + status.getStatus());
        } catch (Exception e) {
            errorMsg = "Exception caught trying to retrieve status for tracking number ["
                    + grantsgovNumber + "]:\n" + e.getMessage();
            log.error(errorMsg);
            throw new Exception(errorMsg);
        }
        // Only an application already confirmed as received, as confirmApplicationDelivery leaves
        // it, can be given an agency number; the comparison ignores case.
        if (status.getStatus().equalsIgnoreCase("Received by Agency") == false) {
            errorMsg = "Expected an Application status of:'Received by Agency' , but found a status of '"
                    + status.getStatus() + "' for " + grantsgovNumber;
            log.error(errorMsg);
            throw new Exception(errorMsg);
        }

        // 1) Confirm user role and authorization for grantsgovNumber
        //check the role is found
        authorizeUserForRole(userID,
                ASSIGN_TRACKING_NUMBER__ROLE);

        // check if a user can take this action on this PID
        authorizeUserForPid(userID,
                grantsgovNumber);

        // 2) Assign agency number to grantsgovNumber application's database record

        if (agencyNumber.length() == 0) {
            // An empty agency number is refused only after both authorization checks and before
            // anything is written.
            throw new Exception(E_NO_AGENCY_TRACK_NUM);
        }

        // assign agencyNumber to TFormData agency tracking number value identified by grantsgovNumber
        TFormDataDao tfdDao = GrantS2SDao.getTFormDataDao(grantsgovNumber);

        log.debug("Get TFormData by id="
                + grantsgovNumber);

        // The record exists here, since authorizeUserForPid already found form data for the same
        // tracking number or threw.
        TFormData data = tfdDao.getById(grantsgovNumber);

        log.debug("Got handle to TFormData=" + data);

        log.debug("Agency tracking number=" + agencyNumber);
        data.setAgencyTrackingNum(agencyNumber);

        Date date = new Date();
        // The accept date is 14 digits with no separators: year, month, day, hour (00-23), minute
        // and second, in the JVM's default time zone.
        SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmmss");
        String acceptDate = formater.format(date);
        log.debug("Agency accept date=" + acceptDate);
        data.setAgencyAcceptDate(acceptDate);

        log.debug("Update TFormData table");
        // Form data is saved before the status changes. If the status update below fails, the new
        // number and date stay saved while the status still reads Received by Agency.
        tfdDao.saveOrUpdate(data);
        log.debug("TFormData updated successfully");

        //Update application status in TSTATUS table to "Agency Tracking Number Assigned"
        try {
            // A save failure here is logged and rethrown unchanged, and no e-mail is sent.
            status.setStatus("Agency Tracking Number Assigned");
            log.info("Updating application status in TSTATUS to:Agency Tracking Number Assigned");
            tsDao.saveOrUpdate(status);
            log.info("Application status updated in TSTATUS");

        } catch (Exception e) {
            log.error("Exception caught updating status for tracking number="
                    + grantsgovNumber);
            throw e;
        }

        //send "agency-tracking-number-assigned" email notification to the application contact
        AgencyTrackingNumAssignedEmailVO emailVO = new AgencyTrackingNumAssignedEmailVO();
        // The notice goes to the contact address on the status record and is sent only after both
        // writes have succeeded.
        emailVO.setRecipientEmail(status.getContact());
        emailVO.setTrackingNum(grantsgovNumber);
        log.error("Send Agency Tracking Number Assigned email notification:"
                + emailVO);
        (new MailUtil()).sendMail(emailVO);

    }

    /**
     * Mark a Valid application as Received by Agency;
     * throws an exception indicating that if application was not valid
     * 
     * @param userID
     * @param grantsgovNumber
     * @throws Exception
     */
    public static synchronized void confirmApplicationDelivery(String userID,
            String grantsgovNumber) throws Exception {
        // Synchronized on the class, so within this JVM concurrent confirmations run one at a time
        // across the status check and the update.
        initialize();
        String errorMsg = null;

        //retrieve application status and confirm that it is in fact Validated

        TStatusHybridDAO tsDao = GrantS2SDao.getTStatusHybridDAO(grantsgovNumber);
        // Unlike assignAgencyTrackingNumber, a lookup exception here propagates as is rather than
        // being wrapped in a message.
        TStatusHybrid status = tsDao.getById(grantsgovNumber);
        log.debug("status=" + status);
        if (status == null) {
            errorMsg = "--- Tracking number ["
                    + grantsgovNumber + "] not found in system.";
            log.error(errorMsg);
            throw new Exception(errorMsg);
        }
        log.debug("Current grant application status="
                + status.getStatus());

        // Only an application in status Validated, in any case, can be confirmed. Any other
        // status, including one that is already Received by Agency, is refused with a free-text
        // message that names the status found.
        if (status.getStatus().equalsIgnoreCase("Validated") == false) {
            errorMsg = "Expected an Application status of:'Validated' , but found a status of '"
                    + status.getStatus() + "' for " + grantsgovNumber;
            log.error(errorMsg);
            throw new Exception(errorMsg);
        }

        //1) Confirm user role and authorization for grantsgovNumber

        //check the role is found
        authorizeUserForRole(userID,
                AGENCY_GRANT_RETRIEVER__ROLE);

        // check if a user can take this action on this PID
        authorizeUserForPid(userID,
                grantsgovNumber);

        if (grantsgovNumber.length() == 0) {
            throw new Exception(E_NO_GG_NUM);
        }

        //2) update application status in TSTATUS table to "Received by Agency"

        try {

            // The status change happens before the e-mail. A save failure is logged and rethrown
            // unchanged, so no mail goes out for an unsaved change.
            status.setStatus("Received by Agency");
            log.info("Updating application status in TSTATUS");
            tsDao.saveOrUpdate(status);
            log.info("Application status updated in TSTATUS");

        } catch (Exception e) {
            log.error("Exception caught updating status for tracking number="
                    + grantsgovNumber);
            throw e;
        }

        //send "received-by-agency" email notification to the application contact
        ReceivedByAgencyEmailVO emailVO = new ReceivedByAgencyEmailVO();
        // The recipient is the contact stored on the status record, the same source
        // assignAgencyTrackingNumber uses for its notice.
        emailVO.setRecipientEmail(status.getContact());
        emailVO.setTrackingNum(grantsgovNumber);
        log.info("Sending 'Received By Agency' email notification to:"
                + emailVO.getRecipientEmail() + " -- for tracking number=" + emailVO.getTrackingNum() + "]");
        (new MailUtil()).sendMail(emailVO);

        //3) Complete the 2006 confirm process for applications not in the current system
        if (GrantS2SDao.inCurrentSystem(grantsgovNumber) == false) {
            log.debug("In 2006 system -- completing confirm application delivery process");
            // Records outside the current system need this extra completion step. Its failure is
            // only logged, so the confirmation, already saved and mailed, still stands.
            try {
                GrantS2SDao.complete2006ConfirmProcess(grantsgovNumber);
            } catch (Exception e) {
                log.error("Exception caught trying to complete 2006 confirm application delivery process:\n"
                        + e.getMessage());
            }
        }
    }

    /**
     * Passes when the sub-agency user's organization code starts with the parent's. Parent AB
     * passes sub AB34 and an equal code AB, but a sub code of AC fails with a message naming both
     * user IDs. Both organizations must be set, as getAgencyUser ensures.
     */
    static void authorizeAgency(
            gov.brivonia.server.security.User parentAgencyUser,
            gov.brivonia.server.security.User subAgencyUser) throws Exception {
        String msg = null;
        if (!subAgencyUser.getOrganization().startsWith(parentAgencyUser.getOrganization())) {
            msg = "Agency: " + subAgencyUser.getId() + " is not a valid sub-agency for agency: "
                    + parentAgencyUser.getId();
            log.debug(msg);
            throw new Exception(msg);
        }
    }

    /**
     * Loads a security user for an agency ID. The ID is tried as given first, then with the
     * configured user prefix in front; if neither is valid, the exception names both IDs.
     */
    static gov.brivonia.server.security.User getAgencyUser(
            String agencyID) throws Exception {
        gov.brivonia.server.security.User user = new gov.brivonia.server.security.User(
                agencyID);
        //check if user is valid
        if (!user.isValid()) {

            // Only reached when the plain ID does not load as a valid user. The prefixed ID then
            // replaces it, and the returned user carries that ID.
            String id = GgSystemConfig.getGGUSERPREFIX()
                    + agencyID;

            log.info("Could not load user for ID:"
                    + agencyID + " --- trying ID:" + id);

            user = new gov.brivonia.server.security.User(
                    id);

            //check if prefixed user is valid
            if (!user.isValid()) {
                String msg = "Could not find agency:"
                        + agencyID + " or " + id + " in system";
                log
                        .error("Exception caught trying to load user --- "
                                + msg);
                throw new Exception(msg);
            }

        }

        //get user's organization
        log.debug("Load user organization for user ID="
                + user.getId());
        // The organization comes from the operational user store rather than the loaded user. A
        // blank result throws, so authorizeAgency never compares a missing organization.
        String org = User.getUserOrganization(user.getId());
        if (!StringUtils.isBlank(org)) {
            user.setOrganization(org);
        } else {
            String msg = "Could not find user organization for user ID="
                    + user.getId();
            throw new Exception(msg);
        }

        log.debug("Returning user=" + user);
        return user;
    }

    /**
     * Saves an opportunity described by XML on behalf of the agency in the certificate. The agency
     * named in the XML must be the certificate agency or one of its sub-agencies, and the XML is
     * then processed as that XML agency user.
     */
    public static synchronized void saveAdobeOpportunity(String userID,
            String oppXml) throws Exception {
        initialize();
        String errorMsg = null;

        log.debug("--- Cert user ID="
                + userID);
        // A blank XML string fails with E_NO_OPPORTUNITY_XML before any user is loaded.
        if (StringUtils.isBlank(oppXml)) {
            throw new Exception(E_NO_OPPORTUNITY_XML);
        }
        log.debug("Get user id from opportunity XML");
        ByteArrayInputStream xmlStream = new ByteArrayInputStream(oppXml.getBytes());
        // The first UserID value in the XML names the publishing agency; getBytes uses the
        // platform default charset for this scan.
        String xmlUserID = XMLUtil.getFirstValue(xmlStream, "UserID");
        log.debug("--- userID from XML="
                + xmlUserID);

        log.debug("Load user for cert ID="
                + userID);
        gov.brivonia.server.security.User certUser = getAgencyUser(userID);

        log.debug("Load user for XML user ID="
                + xmlUserID);
        // Both IDs go through the same load, with a prefix fallback and an organization check,
        // before authorizeAgency compares their organizations.
        gov.brivonia.server.security.User xmlUser = getAgencyUser(xmlUserID);

        authorizeAgency(certUser,
                xmlUser);

        log.debug("--- Saving opportunity:" + oppXml);

        // The handler reports problems through an errorMsg entry in its result map. A non-blank
        // value is thrown here and, like any handler exception, passes through the catch, which
        // logs and rethrows it unchanged.
        try {
            SynopsisEmailHandler handler = new SynopsisEmailHandler();
            Map results = handler.processIncomingXML(oppXml,
                    xmlUser);
            errorMsg = (String) results.get("errorMsg");
            if (StringUtils.isNotBlank(errorMsg)) {
                log.error("--- ERROR MSG="
                        + errorMsg);
                throw new Exception(errorMsg);
            }
        } catch (Exception e) {
            log.error("Exception caught saving Adobe opportunity:"
                    + e.getMessage());
            throw e;

        }
        log.info("Adobe opportunity successfully saved");
    }

    /**
     * Public entry for deleting an opportunity in the current store; it passes false as is2006.
     */
    public static synchronized void deleteAdobeOpportunity(String userIdFromCert,
            String userIdFromOppXml, String oppNum) throws Exception {
        deleteOpportunity(userIdFromCert,
                userIdFromOppXml,
                oppNum,
                false);
    }

    /**
     * Loads both agency users, checks that the XML agency sits under the certificate agency,
     * rejects a blank number, then looks up the opportunity by number within the XML user's agency
     * code.
     */
    private static synchronized void deleteOpportunity(String userIdFromCert,
            String userIdFromOppXml, String oppNum, boolean is2006) throws Exception {
        initialize();

        log.debug("Agency user ID from cert="
                + userIdFromCert);
        log.debug("Agency user ID from opportunity XML="
                + userIdFromOppXml);

        log.debug("Load user for cert ID="
                + userIdFromCert);
        gov.brivonia.server.security.User certUser = getAgencyUser(userIdFromCert);

        log.debug("Load user for XML user ID="
                + userIdFromOppXml);
        gov.brivonia.server.security.User xmlUser = getAgencyUser(userIdFromOppXml);

        authorizeAgency(certUser,
                xmlUser);

        log.debug("Deleting opportunity:" + oppNum);
        // The number is checked only after both users load and pass authorizeAgency, so a bad user
        // ID is reported before a missing number.
        if (StringUtils.isBlank(oppNum)) {
            throw new Exception(E_NO_OPPORTUNITY_NUM);
        }

        log.debug("Load opportunity");
        OpportunityService service = new OpportunityService(
                is2006);

        // The lookup is limited to the XML user's agency code, so an opportunity of another agency
        // is not found and gives E_NO_OPPORTUNITY_FOR_AGENCY.
        TOpportunityProperty opp = service.getOpportunityByOppNum(oppNum,
                xmlUser.getAgencyCode());
        if (opp != null) {
            Long opportunityId = opp.getOpportunity_id();
            log.debug("Delete opportunity with ID="
                    + opportunityId);
            service.deleteOpportunity(opportunityId);
            log.info("Opportunity successfully deleted");
        } else {
            log.debug("Could not load opportunity for:"
                    + oppNum);
            throw new Exception(E_NO_OPPORTUNITY_FOR_AGENCY);
        }
    }

    public static synchronized void deleteAdobeSynopsis(String userIdFromCert,
            String userIdFromOppXml, String oppNum) throws Exception {
        deleteSynopsis(userIdFromCert,
                userIdFromOppXml,
                oppNum,
                false);
    }

    /**
     * Uses the same user loading, agency check and lookup as deleteOpportunity, but removes only
     * the synopsis, and only when packageExists reports a package for the opportunity.
     */
    private static synchronized void deleteSynopsis(String userIdFromCert,
            String userIdFromOppXml, String oppNum, boolean is2006) throws Exception {
        initialize();
        String errorMsg = null;

        log.debug("Agency user ID from cert="
                + userIdFromCert);
        log.debug("Agency user ID from opportunity XML="
                + userIdFromOppXml);

        log.debug("Load user for cert ID="
                + userIdFromCert);
        gov.brivonia.server.security.User certUser = getAgencyUser(userIdFromCert);

        log.debug("Load user for XML user ID="
                + userIdFromOppXml);
        gov.brivonia.server.security.User xmlUser = getAgencyUser(userIdFromOppXml);

        authorizeAgency(certUser,
                xmlUser);

        log.debug("Deleting synopsis for opportunity number:"
                + oppNum);

        if (StringUtils.isBlank(oppNum)) {
            throw new Exception(E_NO_OPPORTUNITY_NUM);
        }

        log.debug("Load opportunity");
        OpportunityService service = new OpportunityService(
                is2006);

        TOpportunityProperty opp = service.getOpportunityByOppNum(oppNum,
                xmlUser.getAgencyCode());
        if (opp != null) {
            Long opportunityId = opp.getOpportunity_id();
            // With no package the synopsis is kept and a free-text error is thrown, leaving the
            // opportunity as it was.
            boolean pkgExists = service.packageExists(opportunityId);
            if (pkgExists) {
                log.debug("Package exists --- deleting sysnopsis");
                //build Opportunity object with pub UID set to user ID from OppXml
                Opportunity opportunity = new Opportunity();
                opportunity.setId(opportunityId);
                // The publisher UID recorded with the deletion is the XML user ID exactly as
                // passed in, not the possibly prefixed ID that getAgencyUser resolved.
                opportunity.setPublisherUID(userIdFromOppXml);

                log.debug("Delete synopsis for opportunityID="
                        + opportunityId);
                (new OppSynopsisService(is2006)).deleteSynopsis(opportunity);
                log.info("Synopsis successfully deleted");
            } else {
                errorMsg = "Cannot delete last package or synopsis for this opportunity.";
                log.info(errorMsg);
                throw new Exception(errorMsg);
            }
        } else {
            log.debug("Could not load opportunity for:"
                    + oppNum);
            throw new Exception(E_NO_OPPORTUNITY_FOR_AGENCY);
        }
    }

    /**
     * Checks that a submission record exists and that the user's agency may act on its owner under
     * canAgencyModifyPid. Unlike authorizeUserForPid it keeps the specific failure: a missing
     * submission gives free text, and a mismatch gives E_NOT_USERS_APP.
     */
    private static void authorizeAgencyCode(String userId,
            String grantsgovNumber) throws Exception {
        //confirm the submission exists
        try {

            // The missing-record exception is thrown inside this try, so the catch logs it a
            // second time before rethrowing it unchanged.
            TSubmissionDao tsDao = GrantS2SDao.getTSubmissionDao(grantsgovNumber);
            TSubmission ts = tsDao.getById(grantsgovNumber);
            if (ts == null) {
                String errorMsg = "Grant Application not found in TSUBMISSION for tracking number:"
                        + grantsgovNumber;
                log.error(errorMsg);
                throw new Exception(errorMsg);
            }

        } catch (Exception e) {
            log
                    .error("Exception caught trying to load TSubmission record for tracking number ["
                            + grantsgovNumber + "]:\n" + e.getMessage());
            throw e;
        }

        // The agency code is looked up only after the submission is known to exist.
        String uAid = getUsersAgencyCode(userId);
        String pAid = null;

        TFormDataDao tfdDao = GrantS2SDao.getTFormDataDao(grantsgovNumber);

        TFormData data = null;

        try {
            log.debug("Get TFormData by id="
                    + grantsgovNumber);
            data = tfdDao.getById(grantsgovNumber);
            log.debug("data=" + data);

        } catch (Exception e) {
            log.error("Exception caught trying to load TFormData for tracking number["
                    + grantsgovNumber + "]:\n" + e.getMessage());
            throw e;
        }
        log.debug("Get agency id from TFormData");
        pAid = data.getAgencyId();
        log.debug("Users AgencyCode: " + uAid + "; AgencyID for processID'"
                + grantsgovNumber + "': " + pAid);

        // The multilevel rule applies here as well, e.g. user agency AB with multilevel TRUE may
        // fetch an application owned by AB12.
        if (!canAgencyModifyPid(uAid, pAid)) {
            log.warn("User '" + userId + "' in agency '" + uAid + "' couldn't access application " + grantsgovNumber
                    + " owned by '" + pAid + "'");
            log.error("Error Message:" + E_NOT_USERS_APP);
            throw new Exception(E_NOT_USERS_APP);
        }
        log.debug("Agency code authorized");
    }

    /**
     * Attempts to retrieve the entire grant application as a byte array. If not permitted to retrieve the application
     * throws an exception. If the application could not be retrieved throws an exception.
     * 
     * @param userID The User demanding retrieval
     * @param trackingNumber The Grants.gov number under which the application is stored
     * @return Map containing the Grant Application xml byte[] and attachments as String[] keys with byte[] values
     *         First value of String[] is <b>attachmentname</b> Second value of String[] is <b>attachmentmime type</b>
     * @throws Exception Thrown on appropriate error conditions
     */
    public static Map getApplication(String userID,
            String trackingNumber) throws Exception {
        // Runs the role and agency checks outside the try, so their own exceptions reach the
        // caller. Attachments are then keyed by new String[] {name, mime type} arrays, and since
        // arrays compare by identity, callers must iterate the entries rather than look
        // attachments up by key.
        String msg = null;
        initialize();

        // #1 verify user has role that can retrieve grant applications
        authorizeUserForRole(userID, AGENCY_GRANT_RETRIEVER__ROLE);
        // #2 verify user's agency can view the specific application
        authorizeAgencyCode(userID, trackingNumber);

        // Every failure inside, including a missing file record or an empty map, is logged and
        // replaced by E_CANT_RETRIEVE_APP.
        try {

            Map applicationMap = new HashMap();

            // retrieve the application

            log.debug("Retrieve tfile record for:"
                    + trackingNumber);
            TFile tfile = GrantS2SDao.getGrantApplicationXML(trackingNumber);
            if (tfile == null) {
                msg = "Application data not found!";
                log.error(msg);
                throw new Exception(msg);
            }
            log.debug("Load byte[] grant application XML");
            byte[] xml = tfile.getFileBytes();

            //first entry in map for application byte[] uses constant defined in this class as the String for which the
            // value is returned
            if (xml != null) {
                // Null XML bytes leave the XML entry out, but attachments are still gathered.
                applicationMap.put(GRANT_APPLICATION_XML_KEY, xml);
            }

            //get attachment file names from XML document
            GrantApplicationXmlUtility xmlUtil = new GrantApplicationXmlUtility(xml);

            log.debug("Load attachments");

            // retrieve attachments

            List attList = GrantS2SDao.getGrantAttachments(trackingNumber);
            // A null attachment list is treated like an empty one, and only the XML entry is
            // returned.
            if (attList != null) {
                Iterator attIterator = attList.iterator();
                String[] strArr = null;
                TFile att = null;
                String attPrefix = null;
                String attName = null;
                String filename = null;
                while (attIterator.hasNext()) {
                    att = (TFile) attIterator.next();
                    // file name key consists of 2 values
                    // [0] -- file name
                    // [1] -- mime type
                    strArr = new String[2];
                    // Each attachment's ID is looked up in the application XML, and its name is
                    // built as prefix plus file name.
                    attPrefix = xmlUtil.getAttachmentNamePrefixByCid(att.getId());
                    log.debug("--- attachment prefix="
                            + attPrefix);
                    attName = xmlUtil.getAttachmentFileNameByCid(att.getId());
                    log.debug("--- attachment name="
                            + attName);
                    filename = attPrefix + attName;
                    log.debug("--- filename=" + filename);
                    // A blank combined name falls back to the attachment's ID, so every entry gets
                    // some name.
                    if (!StringUtils.isBlank(filename)) {
                        strArr[0] = filename;
                    } else {
                        strArr[0] = att.getId();
                    }
                    strArr[1] = att.getMimetype();
                    applicationMap.put(strArr, att.getFileBytes());
                }
            }
            // The map is empty only when the XML bytes were null and no attachment was found.
            if (applicationMap.size() == 0) {
                msg = "Unable to retrieve application";
                log.error(msg);
                throw new Exception(msg);
            }
            return applicationMap;
        } catch (Exception e) {
            log.error("Error in getApplication(" + userID + ", " + trackingNumber + "): " + e, e);
            throw new Exception(E_CANT_RETRIEVE_APP);
        }

    }

    /**
     * Attempts to retrieve the entire grant application as a byte array. If not permitted to retrieve the application
     * throws an exception. If the application could not be retrieved throws an exception.
     * 
     * @param userID The User demanding retrieval
     * @param grantsgovNumber The Grants.gov number under which the application is stored
     * @return byte[] of the Zip content for the Grant Application
     * @throws Exception Thrown on appropriate error conditions
     */
    public static byte[] getApplicationZip(String userID,
            String grantsgovNumber) throws Exception {
        // Uses the same role and agency checks as getApplication, then returns the stored zip
        // bytes. A missing record, null bytes and zero length each throw their own free-text
        // message rather than a code.
        String msg = null;

        initialize();

        authorizeUserForRole(userID, AGENCY_GRANT_RETRIEVER__ROLE);
        authorizeAgencyCode(userID, grantsgovNumber);

        // retrieve the application zip byte[]
        log.debug("Retrieve tfile record for:"
                + grantsgovNumber);
        // The zip is fetched as a single stored file for the tracking number and is not assembled
        // here.
        TFile tfile = GrantS2SDao.getApplicationZip(grantsgovNumber);
        log.debug("TFILE returned");
        if (tfile == null) {
            msg = "Application Zip Data not found!";
            log.error(msg);
            throw new Exception(msg);
        }
        log.debug("Load byte[] grant application XML");
        byte[] zipBytes = tfile.getFileBytes();
        if (zipBytes == null) {
            msg = "Application Zip Data does not exist.";
            log.error(msg);
            throw new Exception(msg);
        } else if (zipBytes.length == 0) {
            msg = "Empty Application Zip Data returned.";
            log.error(msg);
            throw new Exception(msg);
        }
        log.debug("--- zipBytes size="
                + zipBytes.length);
        return zipBytes;
    }

    /**
     * Returns the status text for an application whose owner matches userId, ignoring case. For
     * Rejected with Errors the text is followed by a colon and the detail text, as in Rejected
     * with Errors:details. Access is decided by ownership alone, and initialize is not called.
     */
    public static String getStatusDetails(String userId,
            String trackingNumber) throws Exception {
        String errorMsg = null;
        log.info("Retrieving status details [tracking#="
                + trackingNumber + ",userid=" + userId + "]");
        ApplicantWSManager mgr = new ApplicantWSManager();
        StringBuffer appStatus = new StringBuffer();
        TStatusHybridDAO dao = GrantS2SDao.getTStatusHybridDAO(trackingNumber);
        log.debug("TStatusHybridDAO=" + dao);
        TStatusHybrid status = dao.getById(trackingNumber);
        log.debug("status=" + status);

        if (status == null) {
            errorMsg = "Could not find TSTATUS for trackingNumber=" + trackingNumber;
            log.error(errorMsg);
            throw new Exception(errorMsg);
        }
        // A user who is not the owner gets a free-text error that names both the user and the
        // tracking number.
        if (!userId.equalsIgnoreCase(status.getOwner())) {

            errorMsg = "userId [" + userId + "] is not the owner of the application with tracking number="
                    + trackingNumber;
            log.error(errorMsg);
            throw new Exception(errorMsg);
        }

        try {
            appStatus.append(status.getStatus());
            // The buffer holds only the status at this point, so this compares the status itself,
            // ignoring case.
            if (REJECTED_WITH_ERRORS.equalsIgnoreCase(appStatus.toString())) {
                appStatus.append(":").append(mgr.getApplicationStatusDetails(trackingNumber));
            }
        } catch (Exception e) {
            log.error("Exception encountered during getStatusDetails " + e.getMessage());
            throw e;
        }
        return appStatus.toString();
    }

    /**
     * Search for opportunities with given parameters
     * 
     * @param cfda CFDA number to search for
     * @param oppNumber Opportunity number to search for
     * @param competitionId Application package id to search for
     * @return List List of OpportunityListInfo objects containing found opportunity/FOA data.
     */
    public static List getOpportunityList(String cfda,
            String oppNumber,
            String competitionId) throws Exception {

        //clean up search criteria
        cfda = trimAndblankToNull(cfda);
        // Each criterion is trimmed, and blank or whitespace-only values become null before both
        // searches use them.
        oppNumber = trimAndblankToNull(oppNumber);
        competitionId = trimAndblankToNull(competitionId);

        log.info("Searching for [cfda=" + cfda + ", oppNumber=" + oppNumber + ", competitionId=" + competitionId + "]");

        // Results from the is2006 lookup come first, then those from the current lookup, and each
        // list is reduced to open opportunities by prepareOppList.
        List results = new ArrayList();

        //########## FIRST LOOKUP 2006 OPPORTUNITIES #########
        ApplicantWSManager mgr = new ApplicantWSManager();
        // The same three criteria go to both lookups, which differ only in the store they read.
        List oppList2006 = mgr.get2006OpportuntityList(cfda,
                oppNumber,
                competitionId);
        log.debug("2006 oppList count=" + oppList2006.size());
        results.addAll(prepareOppList(oppList2006,
                true));

        //########## NEXT LOOKUP 2007 OPPORTUNITIES #########
        List oppList = mgr.getOpportuntityList(cfda,
                oppNumber,
                competitionId);
        log.debug("2007 oppList count=" + oppList.size());
        results.addAll(prepareOppList(oppList,
                false));

        //########## RETURN ALL FOUND OPPORTUNITIES #########                
        return results;
    }

    /*
     * prepareOppList iterates through the list of opportunities returned into this method and create a new list of
     * OpportunityListInfo object.
     * 
     * @param A list of OpportunityInfo objects from db.
     * 
     * @return A list of OpportunityListInfo objects
     */
    private static List prepareOppList(List dbOppList,
            boolean is2006) throws Exception {
        // Turns each stored opportunity into a list entry carrying the offering agency name and
        // the schema and instructions URLs. Only opportunities still open today, allowing for
        // their grace period, are kept. The is2006 flag selects the groups store and adjusts both
        // URLs.
        log.debug("--- is2006="
                + is2006);
        List oppList = new ArrayList();
        Date today = new Date();

        try {
            Iterator iter = dbOppList.iterator();
            int count = 0;
            int skipCount = 0;

            String tempUrl = null;
            String schemaUrl = null;
            String instructionUrl = null;

            OpportunityInfo opp = null;
            OpportunityListInfo info = null;

            // Agency display names are stored in groups keyed by this tag, a hyphen, the agency
            // code and -description; tag T and agency AB give T-AB-description.
            String AGENCY_GROUPINGTAG = SystemConfiguration.getString("GROUPINGTAG");

            String tGroupsId = null;
            // The groups store follows is2006, so each agency name is read from the same store as
            // the opportunity.
            TGroupsDAO tGroupsDAO = DAOFactory.getDAOFactory().getTGroupsDAO(is2006);
            TGroups tGroups = null;

            OpportunityKey oppKey = null;

            OpportunityInstructions oppInst = null;

            while (iter.hasNext()) {
                count++;
                opp = (OpportunityInfo) iter.next();
                log.debug(count + " -- OpportunityInfo=" + opp);
                info = new OpportunityListInfo();
                info.setCfdaNumber(opp.getCfdaNumber());
                info.setOpportunityNumber(opp.getOpportunityNumber());
                info.setCompetitionId(opp.getCompetitionId());
                info.setOpeningDate(opp.getOpeningDate());
                info.setClosingDate(opp.getClosingDate());
                info.setOpportunityTitle(opp.getOpportunityTitle());

                // Look up (agency description) Tgroups
                //ToDo: Use memoized HashMap to store queried results
                tGroupsId = AGENCY_GROUPINGTAG + "-" + opp.getOwningAgency() + "-description";

                // Each entry costs one groups lookup, even when several entries share an agency.
                log.debug("Get tGroupsId=" + tGroupsId);

                tGroups = tGroupsDAO.getTGroupsById(tGroupsId,
                        false);
                log.debug("set offering agency with tGroups=" + tGroups);

                // With no group record, the raw agency code is shown as the offering agency.
                if (tGroups == null) {
                    log.info("No record found in tGroups for [" + opp.getOwningAgency() + "], setting agency code");
                    info.setOfferingAgency(opp.getOwningAgency());
                } else {
                    info.setOfferingAgency(tGroups.getValue());
                }

                info.setAgencyContact(opp.getContactInfo());

                info.setCfdaDescription(opp.getProgramTitle());

                // Set the schema URL
                // TODO: Is this fully qualified?

                log.debug("Get oppKey");
                // The key is built from the fields already copied to info, in the order
                // opportunity number, CFDA number, competition ID.
                oppKey = new OpportunityKey(info.getOpportunityNumber(),
                        info.getCfdaNumber(),
                        info.getCompetitionId());

                log.debug("Make opp key to uppercase");
                // The key is upper-cased before both URLs are built, so the schema and
                // instructions URLs use the same normalized key.
                oppKey = OpportunityManagerHybrid.OppKeyToUpperCase(oppKey);

                tempUrl = new ApplicantOpportunitySchemaURL(
                        oppKey).toString();
                log.debug("tempUrl=" + tempUrl);
                // The built URL is adjusted according to is2006 before it is stored, and the
                // instructions URL below gets the same treatment.
                schemaUrl = GrantS2SUtil.update2006Url(tempUrl,
                        is2006);
                log.debug("schemaUrl=" + schemaUrl);
                info.setSchemaURL(schemaUrl);

                /**
                 * Compute the URL for the instructions using the stored extension and mime type.
                 */
                log.debug("Set the instructions URL");
                oppInst = new OpportunityInstructions();
                oppInst.setExtension(opp.getInstructionsExtension());
                oppInst.setMimeType(opp.getInstructionsMimeType());

                // The instructions URL depends on the stored file extension and mime type as well
                // as the key.
                tempUrl = new OpportunityInstructionsURL(oppKey,
                        oppInst).toString();
                instructionUrl = GrantS2SUtil.update2006Url(tempUrl,
                        is2006);

                info.setInstructionsURL(instructionUrl);

                try {
                    // A null grace period counts as 0.
                    int gracePeriod = 0;
                    if (opp.getGracePeriod() != null) {
                        gracePeriod = opp.getGracePeriod().intValue();
                    }
                    // Entries are fully built before this check, so a closed opportunity still
                    // costs a lookup and two URL builds before it is skipped.
                    if (OpportunityManagerHybrid.opportunityIsOpen(null,
                            opp.getClosingDate(), gracePeriod, today) == false) {
                        //opportunity is not open --- continue;
                        skipCount++;
                        continue;
                    }
                } catch (Exception e) {
                    // An error while checking openness drops the entry rather than failing the
                    // whole list.
                    log.warn("While checking openness for opportunity :" + opp.getOpportunityId(), e);

                    //on exception checking if opportunity is open, remove opportunity from return list;
                    skipCount++;
                    continue;
                }

                oppList.add(info);

            }
            // count minus skipCount equals the size of the returned list; for example, 10 read
            // with 3 skipped logs 7.
            log.debug("--- Number of opportunities returning for display=" + (count - skipCount));
            log
                    .debug("--- Number of opportunities not being displayed (either closed or caused exception)="
                            + skipCount);
        } catch (Exception e) {
            log.error("Encountered while preparing OpportunityList " + e.getMessage());
            throw e;
        }
        return oppList;
    }

    /**
     * Trims the value and maps an empty result to null: "  X1 " becomes "X1", while "   " and ""
     * become null, and null stays null.
     */
    private static String trimAndblankToNull(String value) {
        if (value != null) {
            value = value.trim();
            if (value.equals("")) {
                value = null;
            }
        }
        return value;
    }

    /**
     * @param userId User id(serial number in case of cert) to retrieve user organization/agencycode
     * @param filter The filter used to categorize/find the grant applications to retrieve
     * @return List of ApplicationStatus objects which contain properties of
     *         1) CFDA Number
     *         2) Opportunity ID
     *         3) Competition ID
     *         4) Tracking Number
     *         5) Current Status
     *         6) Current Status Modified Date/Time
     *         7) Submission Type (Grant, Resume, and etc)
     * @throws Exception
     */
    public static List getAORApplicationList(String userId,
            List filter) throws Exception {
        // Thin delegate to the manager. Exceptions are logged and rethrown unchanged, and neither
        // initialize nor a role check happens here.
        log.info("Retrieving applications status list user : "
                + userId);

        ApplicantWSManager mgr = new ApplicantWSManager();
        List results = null;
        try {
            results = mgr.getAORApplicationList(userId,
                    filter);

            log.info("Found " + results.size() + " applications for user : "
                    + userId);
        } catch (Exception e) {
            log.error("Exception encountered during getAORApplicationList " + e.getLocalizedMessage());
            throw e;
        }
        return results;
    }

    /**
     * Receives an applicant's XML and attachments. It checks the authorized-applicant role and
     * builds an ApplicationVO from the XML header, then hands it to the workflow controller. It
     * then sends an intake e-mail and returns a receipt built from the receipt ID and timestamp
     * held on the VO.
     */
    public static Receipt submitApplication(String userId, String grantApplicationXml, List attachments,
            Date receiptTimestamp) throws Exception {
        log.debug("Submitting application for user " + userId);
        initialize();
        // The submission subsystems are prepared before the role check, so an unavailable
        // subsystem reports E_APPLICANT_SUBMIT_DOWN even for a user without the role.
        applicantSubmitInitialize();
        //This call is made in order to ensure that an App can't be submitted unless the user has the Auth App Role 
        authorizeUserForRole(userId, AUTHORIZED_APPLICANT__ROLE);

        Receipt receipt = null;

        log.debug("Create ApplicationVO for submission");

        ApplicationVO appVO = null;
        // Pushes a diagnostic context for this thread's log lines. The finally block pops it,
        // first popping an entry starting with Receipt: if that is on top, so the thread's context
        // stack ends as it began.
        NDC.push("Submitting");
        try {
            gov.brivonia.server.security.User user = new gov.brivonia.server.security.User(
                    userId);
            log.error("user=" + user);

            appVO = new ApplicationVO(
                    user);

            //add the xml doc to the VO
            log.debug("Received XML=" + grantApplicationXml);

            // The XML is turned into bytes with the platform default charset. A null string fails
            // here and, like any non-business exception, ends as E_RECEIVE_ERROR.
            appVO.setGrantApplication(grantApplicationXml.getBytes());
            GrantApplicationXmlUtility xmlUtil = new GrantApplicationXmlUtility(appVO.getGrantApplication());

            // The header supplies the submission title here and, after processing, the opportunity
            // title and number for the e-mail.
            HeaderInfoVO header = xmlUtil.getHeaderInfo();

            log.info("2006 Opportunity NOT found -- submitting to 2007 system");
            appVO.setSubmissionName(header.getSubmissionTitle());
            appVO.setSubmissionType("GRANT");
            appVO.setHostname(CommonConstants.HOSTNAME);

            appVO.setAttachments(attachments);

            appVO.setReceiptTimestamp(receiptTimestamp);

            // process the application
            log.debug("Processing submission for SubmissionName: "
                    + appVO.getSubmissionName() + "; SubmissionType: " + appVO.getSubmissionType()
                    + "; SubmissionName: " + appVO.getSubmissionName() + "; Hostname: " + appVO.getHostname()
                    + "; receivingStatus: " + "S2SReceiving");

            // The e-mail and the receipt read the receipt ID from the VO only after this call
            // returns.
            WorkflowServiceController.processSubmission(appVO,
                    xmlUtil);

            log.debug("process notification email");
            IntakeEmailVO email = new IntakeEmailVO();
            // send notification email with tracking id

            email.setApplicantEmailAddress(user.getEmail());
            email.setReceiptId(appVO.getReceiptId());
            email.setApplicationName(header.getSubmissionTitle());
            email.setAorName(user.getName());
            email.setOpportunityName(header.getOpportunityTitle());
            email.setOpportunityNumber(header.getOpportunityNumber());
            email.setReceivedTime((new Date()).toString());
            // A failed DUNS lookup from the directory is only logged; the e-mail still goes out
            // with no DUNS set.
            try {
                email.setDunsNumber(LdapUtils.getDuns(user.getId()));
                log.debug("duns=" + email.getDunsNumber());
            } catch (GrantsBusinessException e) {
                String msg = "Exception caught setting DUNS from LDAP:\n" + e.getMessage();
                log.error(msg);
            }

            log.info("Send Intake email notification");
            (new MailUtil()).sendMail(email);

            // The receipt is created only after the e-mail call returns, so an e-mail failure ends
            // in the generic catch.
            receipt = new Receipt(appVO.getReceiptId(), appVO.getReceiptTimestamp());
            log.error("Returning receipt=" + receipt);

        } catch (GrantsBusinessException e) {
            // On a business failure the status is set to Rejected with Errors and an error-log row
            // records the message and tracking number. The original exception is then rethrown, so
            // the caller sees its message rather than a code.
            log.error("Updating TSTATUS table with Status=Rejected with Errors");
            ServiceUtil.updateApplicationStatus("Rejected with Errors",
                    appVO.getReceiptId(), "", "REJECTION");

            log.error("Logging TERROR_LOG msg="
                    + e.getMessage());

            gov.brivonia.framework.shared.persistence.Error error = new gov.brivonia.framework.shared.persistence.Error();
            error.setItemId("S2S Submission Problem");
            error.setErrorCode(new Long(1));
            error.setServiceCode("S2S_SUBMISSION");
            error.setSystemId("REJECTION");
            error.setTrackingNumber(appVO.getReceiptId());
            error.setErrorMessage(e.getMessage());
            ServiceUtil.logError(error);

            throw e;
        } catch (Exception e) {
            // Any other exception is logged as fatal and replaced by E_RECEIVE_ERROR.
            log
                    .fatal(
                            "Couldn't completely receive Submission due to unknown Exception. Throwing Exception to WS Implementation",
                            e);

            throw new Exception(E_RECEIVE_ERROR);
        } finally {
            // A Receipt: entry is removed only when it sits on top, and then the Submitting entry
            // pushed above is removed.
            if (NDC.peek()
                    .startsWith("Receipt:")) {
                NDC.pop(); //pops the Receipt from the Nested Diagnostic Context logger for thread
            }
            NDC.pop(); // pops the Submitting from the Nested Diagnostic Context logger for thread
        }

        return receipt;
    }

    /**
     * Unlocked fast path for the submission setup, mirroring initialize; the work itself happens
     * in the synchronized method.
     */
    private static void applicantSubmitInitialize() throws Exception {

        if (applinitialized)
            return;
        safe_applicantSubmitInitialize();

    }

    /**
     * Each object is created only while its field is still null, so repeated calls reuse whatever
     * already exists.
     */
    private static synchronized void safe_applicantSubmitInitialize() throws Exception {
        if (applinitialized)
            return;
        try {
            if (subStatMan == null)
                subStatMan = new SubmissionStatusManager();
            if (recSubBuilder == null)
                recSubBuilder = new ReceivedSubmissionBuilder(WSFileSystemReceivedSubmission.class);
        } catch (Exception e) {
            log.fatal(
                    "Unable to initialize Applicant Submission SubSystems Due to "
                            + e.getMessage(),
                    e);
            // Any construction failure becomes E_APPLICANT_SUBMIT_DOWN; an object created before
            // the failure stays in its field.
            throw new Exception(E_APPLICANT_SUBMIT_DOWN);
        }

    }

    /**
     * Builds the additional SQL where conditions for the supported filters.
     */
    private static String filtersToWhere(List filters) {
        // Each filter is a String[] whose first element is the filter name and whose second is its
        // value. A recognised name appends a clause starting with "and"; {CFDANumber, 10.1'} gives
        // and tformdata.cfdanumber='10.1'''. Any other name adds nothing.
        Iterator filterIterator;
        StringBuffer wh = new StringBuffer();
        filterIterator = filters.iterator();
        while (filterIterator.hasNext()) {
            // Every element must be a String[] with at least two entries; other shapes throw here.
            String[] filter = (String[]) filterIterator.next();
            // single quotes are doubled so filter values stay inside the SQL literal
            if (FILTER_STATUS.equalsIgnoreCase(filter[0]))
                wh.append("and tstatus.status='")
                        .append(StringUtils.replace(filter[1], "'", "''"))
                        .append("'");
            if (FILTER_OPPNUM.equalsIgnoreCase(filter[0]))
                wh.append("and tformdata.fundoppnumber='")
                        .append(StringUtils.replace(filter[1], "'", "''"))
                        .append("'");
            if (FILTER_CFDA.equalsIgnoreCase(filter[0]))
                wh.append("and tformdata.cfdanumber='")
                        .append(StringUtils.replace(filter[1], "'", "''"))
                        .append("'");
        }
        return wh.toString();
    }

    /**
     * Reads the multilevel attribute of the agency's group. Only TRUE, in any case, enables prefix
     * matching of agency codes. A missing or empty value, FALSE, or any other value gives false,
     * and an unrecognized value is also logged as a warning.
     */
    private static boolean canModifySubOrganizationApps(String agencyCode) {
        boolean can = false;
        Group agencyGroup = new Group(InstitutionTag + Group.separator + agencyCode);
        String multilevel = agencyGroup.getString("multilevel");
        // An empty attribute value is handled the same as a missing one.
        if (multilevel == null || "".equals(multilevel)) {
            can = false;
        } else {
            if ("TRUE".equalsIgnoreCase(multilevel)) {
                can = true;
            } else if ("FALSE".equalsIgnoreCase(multilevel)) {
                can = false;
            } else {
                log.warn("Unrecognized multilevel attribute of \"" + multilevel
                        + "\" set for Agency \"" + agencyCode + "\" returning false");
                can = false;
            }
        }
        return can;
    }

    /**
     * Builds the agency restriction for getApplicationList. A multilevel agency AB gets
     * tformdata.agencyid like 'AB%', which covers AB and codes such as AB12; any other agency gets
     * an equality test.
     */
    private static String getAgencySearchClause(String userID) throws Exception {
        String agencyCode = getUsersAgencyCode(userID);
        if (canModifySubOrganizationApps(agencyCode)) {
            return "tformdata.agencyid like '" + agencyCode + "%'";
        } else {
            return "tformdata.agencyid='" + agencyCode + "'";
        }
    }

    /**
     * Finds all the applications owned by an agency to which the userID belongs with tracking numbers that are like
     * this pattern and owning agency that are like this
     * 
     * @param userID The User ID of the currently authenticated user
     * @param filters The filters to apply to the result
     * @return Vector Of Vectors of the format:
     * <table width="20%">
     * <tr>
     * <td>1.</td>
     * <td>Fundoppnumber</td>
     * </tr>
     * <tr>
     * <td>2.</td>
     * <td>Competitionid</td>
     * </tr>
     * <tr>
     * <td>3.</td>
     * <td>Cfdanumber</td>
     * </tr>
     * <tr>
     * <td>4.</td>
     * <td>Processid</td>
     * </tr>
     * <tr>
     * <td>5.</td>
     * <td>Timestamp</td>
     * </tr>
     * <tr>
     * <td>6.</td>
     * <td>Status</td>
     * </tr>
     * </table>
     * @throws Exception
     */
    public static synchronized Vector getApplicationList(String userID, List filters) throws Exception {
        // Lists the applications of the caller's agency, or of its sub-agencies when multilevel,
        // that are not Purged. Each row holds fundoppnumber, competitionid, cfdanumber, processid,
        // timestamp and status, in that order.
        log.debug("Getting application list for userID="
                + userID);
        log.debug("Getting application list with filters="
                + filters);

        // Take care of any null pointers.
        if (filters == null) {
            // A null filter list becomes an empty one, so filtersToWhere can still iterate it.
            log.warn("'filters' is null -- initializing to empty ArrayList");
            filters = new ArrayList();
        }

        // The viewer role is checked first. The query then joins status and form data on
        // processid, leaves out Purged records, and appends the agency clause and the filter
        // clauses in that order.
        initialize();
        // 1) test role
        authorizeUserForRole(userID, AGENCY_VIEWER__ROLE);
        // 2) restrict to the user's agency
        String sql = "SELECT tformdata.fundoppnumber, tformdata.competitionid, tformdata.cfdanumber,  tstatus.processid, tstatus.timestamp, tstatus.status "
                + "FROM tstatus, tformdata "
                + "WHERE tformdata.processid = tstatus.processid AND  tstatus.status<>'" + PURGED + "' AND "
                + getAgencySearchClause(userID) + filtersToWhere(filters);

        log.debug("--- Get Application List SQL="
                + sql);

        Vector appList = new Vector();
        try {
            // Query failures are logged with their cause and reported only as
            // E_METHOD_UNSUCCESSFUL.
            appList = GrantS2SDao.getAgencyApplicationList(sql);
        } catch (Exception e) {
            log.error("Caught an exception while querying for application list: " + e.getLocalizedMessage(), e);
            throw new Exception(E_METHOD_UNSUCCESSFUL);
        }
        return appList;

    }

    /**
     * Pads value with spaces or cuts it to the model's length, and only that length matters.
     * Against the 13-character model used for the status column, Open gains nine spaces and a
     * 20-character value keeps its first 13.
     */
    private static String sizeTo(String value,
            String model) {
        if (value.length() == model.length()) {
            return value;
        } else {
            if (value.length() < model.length()) {
                while (value.length() < model.length()) {
                    value += " ";
                }
                return value;
            }
            if (value.length() > model.length()) {
                return value.substring(0, model.length());
            }
        }
        return value;
    }

    /**
     * Converts a submitted form stream into the application XML plus attachments. Only a user
     * holding the role named by the PEXMLSubmitter setting may do so, compared ignoring case.
     */
    public static GgWithAttachments getGrantXmlFromPureEdge(String userID,
            InputStream peInputStream) throws UnknownFormException, UnauthorizedAccessException {
        GgWithAttachments ggWithAttachments = null;
        String pureEdgeSubmitter = SystemConfiguration.getString("PEXMLSubmitter");
        String[] roles = User.getRoles(userID);
        boolean hasPureEdgeSubmitterRole = false;

        // A user with no roles, or a missing setting, leaves the flag false and is refused with
        // UnauthorizedAccessException before the stream is read.
        if (roles != null) {
            for (int roleIndex = 0; roleIndex < roles.length; roleIndex++) {
                if (pureEdgeSubmitter != null && pureEdgeSubmitter.equalsIgnoreCase(roles[roleIndex])) {
                    // user has the pureEdgeSubmitter role
                    hasPureEdgeSubmitterRole = true;
                }
            }
        }

        // Authorization is settled before conversion, so the stream is passed on only for an
        // authorized user.
        if (!hasPureEdgeSubmitterRole) {
            throw new UnauthorizedAccessException("The user with userID=" + userID
                    + " does not have the authorized access.");
        }

        PureEdgeToGrantXml pureEdgeToGrantXml = new PureEdgeToGrantXml();
        // Conversion errors reach the caller as the exceptions this method declares.
        ggWithAttachments = pureEdgeToGrantXml.getGrantXmlFromPureEdge(userID, peInputStream);

        return ggWithAttachments;
    }

    /**
     * Main method for backdoor access to WrapperClass class functionality
     * 
     * @param args Command line arguments as follows <br>
     * 
     * <pre>
     *      userid command_id command_specific_args* 
     * </pre>
     */
    public static void main(String[] args) {

        // Command-line runner for the agency operations. The first argument is the user ID and the
        // second a one-letter command. Commands g, z and c also need a tracking number as the
        // third argument, and a needs an agency number as the fourth.
        if (args.length < 2) {
            System.out.println("Useage: <userid> <command id> <command specific params>");
            System.out
                    .println("\t<userid> - user to run as (for normal users be sure to add the prefix \"GG-\" to the user name; for certificates use the serial number of the Cert in Base 10)");
            System.out.println("\t<command id> - The id of the wrapper class command to run");
            System.out.println("\t\tl - getApplication list");
            System.out.println("\t\tg - getApplication - parameter is tracking number");
            System.out.println("\t\tz - getApplicationZip - parameter is tracking number");
            System.out.println("\t\tc - confirmApplicationDelivery - parameter is tracking number");
            System.out
                    .println("\t\ta - assignAgencyTrackingNumber - 1st parameter is tracking number, 2nd is agency number");
            return;
        }

        // Fewer than two arguments print the usage text and return; an unknown command does
        // nothing but still prints Complete.
        String userid = args[0];
        String command = args[1];

        try {
            // the DAOs GrantS2SDao looks up, which in the web application SpringInitServlet loads
            SpringServiceLocator.init(new Vector(java.util.Arrays.asList(new String[] {"s2s-facade-context.xml"})));
            // Commands match ignoring case, and l runs with an empty filter list, so every
            // non-Purged application of the user's agency is printed.
            if ("l".equalsIgnoreCase(command)) {
                Vector filters = new Vector();
                Vector appList = getApplicationList(userid,
                        filters);

                // Header
                System.out.println("Application List for " + userid);
                System.out.println("Seq.\tTracking Num.\tStatus\t\tTimestamp\t\t\tCFDA\tOpportunity Num.\tCompetition");
                // Columns are printed by row index: 3 processid, 5 status padded to 13, 4
                // timestamp, 2 CFDA, 0 opportunity number padded to 16, and 1 competition.
                for (int appIndex = 0; appIndex < appList.size(); appIndex++) {
                    Vector app = (Vector) appList.get(appIndex);
                    System.out.println(appIndex + "\t" + app.get(3) + "\t"
                            + sizeTo(app.get(5)
                                    .toString(), "Status       ")
                            + "\t" + app.get(4) + "\t" + app.get(2) + "\t"
                            + sizeTo(app.get(0)
                                    .toString(),
                                    "Opportunity Num.") + "\t" + app.get(1));
                }
            } else if ("g".equalsIgnoreCase(command)) {
                // A missing third argument throws ArrayIndexOutOfBoundsException, which the catch
                // below prints like any other error.
                String trackNum = args[2];
                System.out.println("Getting Application: " + trackNum);

                Map appMap = getApplication(userid,
                        trackNum);

                if (appMap == null) {
                    System.out.println("Null Application Map returned");
                    return;
                } else {
                    //dump results

                    System.out.println("Map entries: " + appMap.size() + ":");
                    Iterator mapIterator = appMap.entrySet()
                            .iterator();
                    int index = 1;
                    while (mapIterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) mapIterator.next();
                        Object key = entry.getKey();
                        // String[] keys are attachments holding a name and mime type; the single
                        // String key is the application XML.
                        if (key instanceof String[]) {
                            String[] sa = (String[]) key;
                            byte[] v = (byte[]) entry.getValue();
                            System.out.println(index + "\t" + sa[0] + "\t" + sa[1] + "\t" + v.length);
                        } else {
                            String s = entry.getKey()
                                    .toString();
                            byte[] v = (byte[]) entry.getValue();
                            System.out.println(index + "\t" + s + "\t" + v.length);
                        }
                        index++;
                    }
                }
            } else if ("z".equalsIgnoreCase(command)) {
                String trackNum = args[2];
                System.out.println("Getting Application Zip: " + trackNum);

                byte[] appZip = getApplicationZip(userid,
                        trackNum);

                System.out.println("App Zip Size=" + appZip.length);
            } else if ("c".equalsIgnoreCase(command)) {
                String trackNum = args[2];
                System.out.println("Confirming delivery of: " + trackNum);

                confirmApplicationDelivery(userid,
                        trackNum);

            } else if ("a".equalsIgnoreCase(command)) {
                String trackNum = args[2];
                String agencyNum = args[3];
                System.out.println("Assigning Agency Number \"" + agencyNum + "\" to " + trackNum);

                assignAgencyTrackingNumber(userid, trackNum, agencyNum);

            }
        } catch (Exception e) {
            // When a code was thrown, its text from getExceptionMessage follows the code; for a
            // free-text message that lookup returns null and is appended as is.
            System.out.println("Exception: " + e.getMessage() + getExceptionMessage(e.getMessage()));
            e.printStackTrace();
        }

        System.out.println("Complete");
    }

    /**
     * Definition document whose contents come from the inherited content_ field rather than being
     * read from a document. getDummyDoc keeps one instance per submission type name in a lazily
     * created static map.
     */
    static class DummyDefinitionDocument extends DefinitionDocument {
        private static Map docs;

        public DummyDefinitionDocument(String subType) throws ProcessingException {
            super(subType);
        }

        /**
         * Returns the inherited content_ field exactly as it is held.
         */
        protected byte[] getContentsFromDocument() throws ProcessingException {
            return this.content_;
        }

        /**
         * Returns the cached instance for the name, creating and storing it on first request, so
         * repeat calls with the same name return the same object.
         */
        public static DummyDefinitionDocument getDummyDoc(String submissionTypeName) throws ProcessingException {
            if (docs == null)
                docs = new HashMap(1);
            if (docs.get(submissionTypeName) == null) {
                docs.put(submissionTypeName, new DummyDefinitionDocument(submissionTypeName));
            }
            return (DummyDefinitionDocument) docs.get(submissionTypeName);
        }
    }
}
