/*
 * Drives the create, edit, verify and delete steps for publishing a grant opportunity. Each step
 * forwards to a page with an "action" attribute set, and doReply matches the posted formaction
 * against the same strings. doReply first turns the request into a parameter map; for multipart
 * requests, multipartToMap saves any uploaded instructions file to a per-session temp file and
 * virus-scans it. It then either starts or loads an opportunity chosen from a work list, or routes
 * a submitted form to a receive handler. The handlers rebuild an OpportunityFormBean from the map
 * and check dates, the per-day closings limit, CFDA numbers and uniqueness, then either bounce
 * back to the edit page with a message or move on. The verify handlers write through
 * OpportunityManager; edits and deletes email subscribers, and edits also store an audit record.
 */
package gov.brivonia.web;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.trw.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.trw.InFlowSuite.DistributedSystemSupport.Messaging.JMSProducer;
import com.trw.InFlowSuite.DistributedSystemSupport.WebAccess.VirusScanner;
import com.trw.InFlowSuite.EFilingServices.Notification.SendEmail;
import com.trw.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.OperationalData.MessageDocument;
import com.trw.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.OpportunityService;
import gov.brivonia.apply.ifs.publish.bo.OppCategory;
import gov.brivonia.apply.ifs.publish.bo.PackageNumClosings;
import gov.brivonia.apply.ifs.publish.web.bean.GrantOpportunityFormBean;
import gov.brivonia.apply.ifs.security.Authorization;
import gov.brivonia.apply.ifs.util.DateUtil;
import gov.brivonia.apply.ifs.util.OldSystemRecordFinder;
import gov.brivonia.server.CodedException;
import gov.brivonia.server.TableBeans.FormBean;
import gov.brivonia.server.TableBeans.NotificationBean;
import gov.brivonia.server.TableBeans.OpportunityBean;
import gov.brivonia.server.TableBeans.PackageBean;
import gov.brivonia.server.TableBeans.TemplateBean;
import gov.brivonia.server.appsys.util.Helper;
import gov.brivonia.server.bo.OppDownloadFormBean;
import gov.brivonia.server.bo.OpportunityFormBean;
import gov.brivonia.server.bo.TemplateFormBean;
import gov.brivonia.server.bo.YesOrNo;
import gov.brivonia.server.business.appsys.OpportunityManager;
import gov.brivonia.server.business.appsys.TemplateManager;
import gov.brivonia.server.valueObject.opportunity.TAuditPackageNotify;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

/**
* This is the main servlet for publishing opportunities
*/
public class OpportunityServlet extends InFlowSuiteServlet {

    /**
     * multipartToMap stores a Boolean scan result in the parameter map under this key. The create
     * and edit handlers test it with Boolean.TRUE.equals, so a missing entry counts as clean. That
     * covers a request with no upload, an empty upload, and a non-multipart request.
     */
    private static final String VIRUS_SCAN_RESULT_KEY = "VirusScanResult";

    /**
     * Holds the same text as currentAgency below, so code using either name reads the same session
     * attribute. The verify handlers reject a null or empty value. The delete handler requires it
     * to equal the stored owning agency.
     */
    public final static String CurrentAgency = "currentAgency";
    private static Logger _log = Logger.getLogger( OpportunityServlet.class );
    /**
     * Session key for the signed-in user's id. The same id feeds the LDAP contact lookup and the
     * audit record. doReply and reqMapToOpportunityFormBean read the same attribute through the
     * literal "UserID" rather than through this field.
     */
    public static String UserTag = "UserID";

    /**
     * Multipart field name that multipartToMap treats as the instructions upload; any other file
     * field is only logged. reqMapToOpportunityFormBean also reads this name from the map to fill
     * the instruction file name.
     */
    public static final String instructionsName = "INSTRUCTIONS";
    // jsp urls   
    private static String editPackageJsp = "/EditPackage";
    /**
     * Forward targets. dispatchEditOpportunity sends every bounce-back to the edit page, and both
     * verify handlers finish on the publish success page.
     */
    private static String verifyOpportunityJsp = "/VerifyOpportunity";
    private static String publishSuccessJsp = "/PublishSuccess";
    private static String deleteOpportunityJsp = "/DeleteOpportunity";
    private static String deleteSuccessJsp = "/DeleteSuccess";
    
    // form action strings
    public static final String actCreateNewOpp = "CreateNewOpp";
    /**
     * Each value is set as the "action" request attribute before a forward, and doReply compares
     * the posted formaction with these same strings. Renaming one changes which handler a
     * returning form reaches. The Review values send the user back to the edit page with the
     * values they typed.
     */
    public static final String actVerifyNewOpp = "VerifyNewOpp";
    public static final String actReviewNewOpp = "ReviewNewOpp";
    public static final String actEditExistingOpp = "EditExistingOpp";
    public static final String actVerifyExistingOpp = "VerifyExistingOpp";
    public static final String actReviewExistingOpp = "ReviewExistingOpp";
    public static final String actDeleteExistingOpp = "DeleteExistingOpp";
    
    /**
     * Map key whose value opportunityBeanFromMap parses as 1, 2 or 3 to set who may apply.
     */
    private static final String APPLICANT_TYPE = "Applicant_type";

    public static final String currentAgency = "currentAgency";

    /**
     * Rewritten from configuration on every call to getTempInstructionsFileName, so the folder
     * always reflects the current TEMP and INSTRUCTIONSTEMP settings rather than a value cached at
     * startup.
     */
    private static String tempInstructionsFolder = null;
    /**
     * Set once in init. It stays null when the queue name or producer cannot be created, because
     * that failure is logged but not rethrown.
     */
    private JMSProducer jmsProNotificationQ = null;
    /**
     * Stays null when the configured scanner class cannot be loaded. multipartToMap then records
     * every upload as clean, so no upload is ever rejected as infected.
     */
    private VirusScanner vscanner = null;

    /**
     * Creates the notification queue producer and the virus scanner.
     */
    public void init() {
        // The two setups sit in separate try blocks, so a failed queue producer does not stop the
        // scanner from loading, and the reverse.
        try {
            jmsProNotificationQ = new JMSProducer( SystemConfiguration.getString("NOTIFYQUEUE"));
        } catch ( Exception e ) {
            _log.fatal( "OpportunityServlet could not create notify manager objects: " + e.getMessage(), e );
        }

        try {
            // The class name comes from configuration and is created by reflection through its
            // no-argument constructor. A class that is missing or does not implement VirusScanner
            // lands in the catch and leaves vscanner null.
            vscanner = (VirusScanner) Class.forName( ReceiptServletConfiguration.getString( "VIRUS_SCANNER_CLASS" ) ).newInstance();
        } catch ( Exception e ) {
            _log.warn( "No Virus Scanning of Instructions will be Performed because OpportunityServlet could not create virus scanner class (" + ReceiptServletConfiguration.getString( "VIRUS_SCANNER_CLASS") + "): " + e.getMessage(), e );
        }
    }

    /**
    * Handles http get requests by delegating to doReply()
    */
    protected void doGet( HttpServletRequest req, HttpServletResponse resp )
        throws ServletException, IOException {

        // GET and POST requests take the same path, so a work-list selection and a form submission
        // are told apart only by the workaction and formaction values.
        doReply(req, resp);

    }

    /**
    * Handles http post requests by delegating to doReply()
    */
    protected void doPost( HttpServletRequest req, HttpServletResponse resp )
        throws ServletException, IOException {

        doReply( req, resp );

    }

    /**
     * dig out and return the string representing the submitters contact info
     * @param req Server Request object containing the session and so the submitters ldap record
     * @return a string containing the submitters contact info
     */
    private String getUserContactInfo(HttpServletRequest req) {
        // Builds the point-of-contact text from separate LDAP lookups for the session's user id.
        // The lines are, in order: given name and surname, title, "E-mail: " with the address, and
        // "Phone: " with the number, each ending in a newline. A ProcessingException stops the
        // build but still returns what was appended. For example, if the title lookup fails, only
        // the name line comes back.
        String uid = (String) req.getSession().getAttribute( UserTag );
        StringBuffer contactInfo = new StringBuffer();
        LDAP ldap = new LDAP();
        try {
            contactInfo.append( ldap.getInfo( uid, "givenName" ) );
            contactInfo.append(" ");
            contactInfo.append( ldap.getSurName( uid ) );
            contactInfo.append("\n");
            contactInfo.append( ldap.getInfo( uid, "title" ) );
            contactInfo.append("\n");
            contactInfo.append("E-mail: ");
            contactInfo.append(ldap.getMail(uid));
            contactInfo.append("\n");
            contactInfo.append("Phone: ");
            contactInfo.append( ldap.getInfo( uid, "telephoneNumber" ) );
            contactInfo.append("\n");
        } catch (ProcessingException e) {
            _log.error("Processing exception while prepopulating Opportunity point of Contact: " + e.getMessage(), e);
        }
        return contactInfo.toString();
    }

    /**
    * Called by both doGet() and doPost()
    */
    public void doReply( HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        
        //determins whether this old web application working on 2006 data or not.
        boolean is2006 = OldSystemRecordFinder.is2006(req.getParameter("is2006"));
        //set is2006 to request, all sub-process will check is2006 and read or write correct data
        req.setAttribute("is2006", (is2006? "true" : "false"));

        String formAction = null;
        String workAction = null;

        // Every later form value is read from this map rather than from the request. It holds
        // String[] values for a plain request and String values for a parsed multipart one, which
        // is why each read goes through forceString. The is2006 flag alone is read straight from
        // the request.
        Map parameterMap = multipartToMap(req);

        /* Action of the submitted form, if any */
        formAction = forceString(parameterMap.get("formaction"));

        /* User has selected to create, edit, or delete an opportunity*/ 
        workAction = forceString(parameterMap.get("workaction"));

        _log.info("----- form Acton[" + formAction + "]");
        // A non-empty workaction with no formaction means the user picked a row or create on a
        // work list; anything else is a form submission. Each matched path forwards and returns.
        // Reaching the end of the try means nothing matched and yields a 500. Any exception also
        // yields a 500. The finally pops the NDC context that the form branches push.
        try {

            //user has select a row to create, edit or delete from work lists
            if (workAction != null && !"".equals(workAction) && (formAction == null || "".equals(formAction))) {

                // workitem identifies the chosen row in the edit and delete cases. OpportunityId
                // only decides whether the create path checks the submitted number and CFDA values
                // first.
                String workitem = forceString(parameterMap.get("workitem"));
                String oppid = forceString(parameterMap.get("OpportunityId"));
                //creating a new opportunity
                if ("create".equals(workAction) && (workitem == null || "".equals(workitem))) {
                    // Create path: the bean is seeded from the four fields that getOpportunityInfo
                    // copies (number, title, category and the CFDA list text). The CFDA list is
                    // then split into a set for validation.
                    OpportunityFormBean opportunityFormBean = new OpportunityFormBean();
                    opportunityFormBean.setFlag2006(is2006);
                    getOpportunityInfo(opportunityFormBean, req, parameterMap);
                    Set cfdaNumbers = Helper.stringToSet(opportunityFormBean.getCfdaNumbersStr());
                    // The checks run only when OpportunityId was posted and is empty. A missing
                    // parameter gives null, so "".equals(null) is false and both checks are
                    // skipped.
                    if ("".equals(oppid)) {
                        boolean isValid = true;
                        OpportunityService oppService = new OpportunityService(is2006);
                        // Checks to make sure opportunity does not exist
                        String oppNumber = opportunityFormBean.getOppNumber();
                        // The existence check is scoped to the session's agency. A
                        // DataAccessException is logged and the number is treated as free, so a
                        // failed lookup never blocks creation.
                        String owningAgency = (String) req.getSession().getAttribute(currentAgency);
                        try {
                        	if (oppService.doesOpportunityExist(oppNumber, owningAgency)) {
                        		isValid = false; 
                        		req.setAttribute("OppNumberExists", "true");
                        	}
                        } catch (DataAccessException de) {
							_log.error("Unable to verify if opportunity number exists: " +  de);
							//continue, assuming that it's valid
						}  
                        //check whether input cfda number is valid or not
                        if (cfdaNumbers != null) {
                            // Returns the CFDA numbers that failed validation. Any non-empty
                            // result marks the request invalid and sets one shared message,
                            // without naming the bad numbers.
                            Set invalidatedCfdaNumbers = oppService.validateCFDANumbers(cfdaNumbers);
                            if (invalidatedCfdaNumbers != null && invalidatedCfdaNumbers.size() != 0) {
                            	isValid = false; 
                                req.setAttribute("errorMessage", "Please enter valid CFDA number(s).");                           
                            }
                        }
                        // On any failed check, the typed values are rebuilt as a
                        // GrantOpportunityFormBean flagged as new, with no package or synopsis
                        // yet. The user's synopsis and package rights are looked up again so the
                        // /EditOpportunity page shows only the actions the user may take.
                        if (!isValid) {
                            GrantOpportunityFormBean grantOpportunityFormBean = new GrantOpportunityFormBean();
                            Set oppCfdaNumbers = Helper.stringToSetOfOppCFDANumber(opportunityFormBean.getCfdaNumbersStr());
                            grantOpportunityFormBean.setCfdaNumbers(oppCfdaNumbers);
                            grantOpportunityFormBean.setOppCategory(
                            	OppCategory.valueToCategory(opportunityFormBean.getOppCategory()));
                            grantOpportunityFormBean.setOppNumber(opportunityFormBean.getOppNumber());
                            grantOpportunityFormBean.setOppTitle(opportunityFormBean.getOppTitle());
                            grantOpportunityFormBean.setPackageExisted(false);
                            grantOpportunityFormBean.setSynopsisExisted(false);
                            grantOpportunityFormBean.setNewOpportunity(true);
                            grantOpportunityFormBean.setLastPackageOrSynopsis(false);
                            //Double check privileges for synopsis creation ability within the agency
                            String publisherUID = (String)req.getSession().getAttribute("UserID");
                            Authorization authorization = new Authorization();
                            boolean synopsisRole = authorization.canUserPublishSynopsis(publisherUID);
                            grantOpportunityFormBean.setSynopsisRole(synopsisRole);
                            //Double check privileges for package creation ability within the agency
                            boolean packageRole = authorization.canUserPublishPackages(publisherUID);
                            grantOpportunityFormBean.setPackageRole(packageRole);
                            req.setAttribute("opportunity", grantOpportunityFormBean);
                            doForward(req, resp, "/EditOpportunity");
                            return;
                        }
                    }
                    //set point of contact to user's contact info
                    opportunityFormBean.setContactInfo(getUserContactInfo(req));
                    //create a new opportunity
                    TemplateManager templateManager = new TemplateManager(is2006);
                    // The template list is filled before forwarding so the edit page can offer
                    // package templates. Contact info is prefilled from LDAP just above.
                    opportunityFormBean.setTemplates(templateManager.getTemplateList());
                    // read the opportunity info from the request again
                    getOpportunityInfo(opportunityFormBean, req, parameterMap);
                    // The create action means the edit page posts back to
                    // receiveCreateNewOpportunity.
                    dispatchEditOpportunity(req, resp, actCreateNewOpp, null, opportunityFormBean);
                    return;
                } else { //user selected to edit or delete an existing opportynity
                    // The id is the text after the last '|' in workitem: "X|Y|42" gives 42, and
                    // text with no '|' is parsed whole. Non-numeric text shows an error page. A
                    // missing workitem throws a NullPointerException, which the outer catch turns
                    // into a 500.
                    Long oppId = null;
                    try {
                        String oppIdStr = workitem.substring(workitem.lastIndexOf('|') + 1);
                        oppId = Long.valueOf(oppIdStr);
                    } catch (NumberFormatException nfe) {
                        displayError(resp, "The Opportunity Id returned was incorrectly formatted. Please contact the system administrator.");
                        return;
                    }
                    //load the selected opportunity
                    OpportunityManager opportunityManager = new OpportunityManager(is2006);
                    // The stored opportunity is loaded, then its CFDA list text is replaced by the
                    // posted CfdaNumbers value, so the list shown on the next page is the one the
                    // work list sent.
                    OpportunityFormBean opportunityFormBean = opportunityManager.getOpportunity(oppId);

                    String cfdaNumbersStr = forceString(parameterMap.get("CfdaNumbers"));
                    opportunityFormBean.setCfdaNumbersStr(cfdaNumbersStr);

                    // Only "edit" and "delete" are handled here. Any other workaction, including
                    // "create" with a workitem, falls through to the 500 after the if.
                    if ("edit".equals(workAction)) {
                        dispatchEditOpportunity(req, resp, actEditExistingOpp, null, opportunityFormBean);
                        return;
                    } else if ("delete".equals(workAction)) {
                        dispatchDeleteOpportunity(req, resp, opportunityFormBean);
                        return ;
                    }
                }
                
            } else {

                //handle the submitted form
                if (actCreateNewOpp.equals(formAction)) {
                    // Each form branch pushes a diagnostic context label for the log lines of its
                    // handler. The finally block in doReply pops it after the handler returns or
                    // fails.
                    NDC.push("Creating New Opp");
                    receiveCreateNewOpportunity(req, parameterMap, resp);
                    return;
                } else if (actVerifyNewOpp.equals(formAction)) {
                    NDC.push("Verrifiying New Opp");
                    receiveVerifyNewOpportunity(req, parameterMap, resp);
                    return;
                } else if (actReviewNewOpp.equals(formAction)) {
                    NDC.push("Reviewing New Opp");
                    receiveReviewNewOpportunity(req, parameterMap, resp);
                    return;
                } else if (actEditExistingOpp.equals(formAction)) {
                    NDC.push("Editing Existing Opp");
                    receiveEditExistingOpportunity(req, parameterMap, resp);
                    return;
                } else if (actVerifyExistingOpp.equals(formAction)) {
                    NDC.push("Verrifying Existing Opp");
                    receiveVerifyExisitingOpportunity(req, parameterMap, resp);
                    return;
                } else if (actReviewExistingOpp.equals(formAction)) {
                    NDC.push("Reviewing Existing Opp");
                    receiveReviewExistingOpportunity(req, parameterMap, resp);
                    return;
                } else if (actDeleteExistingOpp.equals(formAction)) {
                    NDC.push("Deleting Existing Opp");
                    receiveDeleteExistingOpportunity(req, parameterMap, resp);
                    return;
                }
    
                //otherwise fall through to error
            }
            // Reached, for example, when formaction names no known action, or when workaction is
            // "create" but a workitem was also posted.
            _log.error( "doReply should already have returned" );
            resp.sendError( HttpServletResponse.SC_INTERNAL_SERVER_ERROR );

        } catch ( Exception e ) {
            // Exceptions thrown by the handlers, such as number parsing failures in
            // reqMapToOpportunityFormBean, end up here as a bare 500 with no page.
            _log.error( "Exception in OpportunityServlet", e );
            resp.sendError( HttpServletResponse.SC_INTERNAL_SERVER_ERROR );
            return;
        } finally {
            NDC.pop();
        }
    }

    /**
     * Checks a new opportunity in a fixed order, and the first failure bounces back to the edit
     * page with one message: virus result, dates, closings limit on the closing date, opportunity
     * number present, CFDA number known, and then the CFDA, number and competition id combination
     * unused. Only when all pass does the selected template load and the verify page open.
     */
    private void receiveCreateNewOpportunity(HttpServletRequest req, Map parameterMap, HttpServletResponse resp) throws ServletException, IOException {

        _log.info("New Opportunity Edited in JSP. Now Checking it's validity, and forwarding to VerifyPublication.");
        OpportunityFormBean opportunityFormBean = new OpportunityFormBean();

        /*Recieve the edited new opportunity*/
        opportunityFormBean = reqMapToOpportunityFormBean( req, parameterMap );
        //get what we need.
        String CFDA = opportunityFormBean.getCfdaNumber();
        String oppN = opportunityFormBean.getOppNumber();
        String cid = opportunityFormBean.getCompetitionId();
        Long selTemplateID = opportunityFormBean.getTemplateID();

        //determins whether this old web application working on 2006 data or not.
        boolean is2006 = OldSystemRecordFinder.is2006(req.getParameter("is2006"));
        OpportunityManager opportunityManager = new OpportunityManager(is2006);
        // The template list goes on the bean before any check, so every bounce-back below still
        // offers the templates.
        opportunityFormBean.setTemplates(opportunityManager.getTemplates());
        // The scan result is set by multipartToMap during this same request. An infected file has
        // already been deleted there, so the user must upload again.
        if (Boolean.TRUE.equals(parameterMap.get(VIRUS_SCAN_RESULT_KEY))) {
            String errMessage = "The Instructions file you uploaded contained a virus. " +
                                "Please clean this file or upload another.";
            dispatchEditOpportunity(req, resp, actCreateNewOpp, errMessage, opportunityFormBean);
            return;
        }
        
        //Check if a package will be over the limit if it is posted on the selected date.
        //If over limit, prompt user to select another closing date
        OpportunityService opportunityService = new OpportunityService(is2006);
        // Dates are checked before the closings limit, and validateDates has already forwarded
        // when it returns false. Returning at once avoids a second forward on the same response.
        try {
       		//Check that the close date is in the future and not before the open date
           	if (!validateDates(req, resp, opportunityFormBean, actCreateNewOpp)) {
           			return;
           	}
       		
           	//Check if the number of packages closing on that date has reached the limit
       		List packageNumClosingsList = opportunityService.getClosingsByDateRange(opportunityFormBean.getClosingDate(),opportunityFormBean.getClosingDate());
       		// Counts closings for the single day from the closing date to itself, using the count
       		// in the first row, or zero when no rows come back. The limit comes from a separate
       		// per-date lookup.
       		Long packageNumLimit = opportunityService.getClosingsLimitByDate(opportunityFormBean.getClosingDate()).getClosingLimit();
       		Long currentPackageNumClosings = new Long(0);
       		if (packageNumClosingsList != null && packageNumClosingsList.size() > 0) {
       			PackageNumClosings packageNumClosings = (PackageNumClosings)packageNumClosingsList.get(0);
       			currentPackageNumClosings = new Long(packageNumClosings.getNumOfClosings().toString());        	
       		} 
       		// A new opportunity would add one closing, so the date is full once the count reaches
       		// the limit. With a limit of 5, a count of 4 passes and a count of 5 bounces back.
       		if (packageNumLimit.compareTo(currentPackageNumClosings) <= 0) {
       	        String errMessage = "The number of packages closed on this date is " +
       	                "over the limit of " + packageNumLimit + ". Please select a different closing date.";
       	        dispatchEditOpportunity(req, resp, actCreateNewOpp, errMessage, opportunityFormBean);
       			return;
       		}
       		
        } catch (Exception e) {
        	// Any failure in the limit check, including a missing limit record or closing date,
        	// shows a generic message rather than failing the request.
        	_log.error("Checking application limit on the close date is failed", e);
        	String errMessage = "Checking application limit on the close date failed.";
            dispatchEditOpportunity(req, resp, actCreateNewOpp, errMessage, opportunityFormBean);
       		return;
        }
        
        /*NOTE: Make sure the Opportunity Number and CFDA or CompID combination aren't already taken.*/
        if ((oppN == null) || ("".equals(oppN))){
            // A missing or empty number stops the request here, before the CFDA and uniqueness
            // lookups that use it.
            String errMessage = "Please enter an opportunity number.";
            dispatchEditOpportunity( req, resp, actCreateNewOpp, errMessage, opportunityFormBean );
            return;
        }

        boolean existed = false;
        // The CFDA existence lookup runs only when a CFDA number was entered. The uniqueness check
        // below still runs with whatever CFDA value is present.
        if ((CFDA != null) && (!(CFDA.equals("")))){
            existed = opportunityManager.isCfdaNumberExisted( CFDA );
            if (!existed){
                String errMessage = "The CFDA Number you have entered \"" + CFDA + "\" does not exist in the Catalog of Federal Domestic Assistance.";
                dispatchEditOpportunity( req, resp, actCreateNewOpp, errMessage, opportunityFormBean );
                return;
            }
        }
        // The message names the taken number and then adds details. With number "ABC-1",
        // competition id "C7" and CFDA "12.345", it ends: for the competition id "C7" for the CFDA
        // "12.345".
        existed = opportunityManager.isOpportunityExisted( CFDA, oppN, cid, null );
        if (existed){
            String errMessage = "The Opportunity Number you have entered \"" + oppN + "\" has already been bound to an opportunity published on Grants.gov";
            if (!("".equals(cid))){
                errMessage = errMessage + " for the competition id \"" + cid + "\"";
            }
            if ((CFDA != null)&&(!("".equals(CFDA)))){
                errMessage = errMessage + " for the CFDA \"" + CFDA + "\"";
            }
            dispatchEditOpportunity( req, resp, actCreateNewOpp, errMessage, opportunityFormBean );
            return;
        }

        TemplateManager templateManager = new TemplateManager(is2006);
        // The selected template is loaded so the verify page can list its forms. The verify action
        // sends confirmation to receiveVerifyNewOpportunity, and the review action sends the user
        // back to edit.
        TemplateFormBean templateFormBean = templateManager.getTemplate(selTemplateID);
        _log.debug("Dispatching Edited Opportunity to Verify Opportunity with action=" + actVerifyNewOpp );
        dispatchVerifyOpportunity( req, resp, actVerifyNewOpp, actReviewNewOpp, templateFormBean, opportunityFormBean);
    }

    /**
     * verify a create new opportunity and insert it into the database
     */
    private void receiveVerifyNewOpportunity(HttpServletRequest req, Map parameterMap, HttpServletResponse resp) throws ServletException, IOException {
        // Runs when the user confirms a new opportunity. The posted values are checked again for
        // dates and the closings limit before anything is written. Then the temp instructions file
        // is read in, the opportunity is added, and the success page opens. A missing agency or a
        // failed write surfaces as a CodedException and an error page.
        OpportunityFormBean opportunityFormBean = new OpportunityFormBean();
        _log.info("New Opportunity Verified. Now Trying to add it to DB.");

        try{
            // The owning agency comes only from the session, never from the form. Without one, the
            // else branch throws and nothing is stored.
            String owningAgency = (String) req.getSession().getAttribute( CurrentAgency );
            if ((owningAgency != null) && (!(owningAgency.equals("")))){

                opportunityFormBean = reqMapToOpportunityFormBean( req, parameterMap );
                opportunityFormBean.setOwningAgency( owningAgency );
                //determins whether this old web application working on 2006 data or not.
                OpportunityService opportunityService = new OpportunityService(OldSystemRecordFinder.is2006(req.getParameter("is2006")));
                // The same date and limit checks as the create step are repeated, because the
                // dates reach this step as posted values and today's date or other closings may
                // have changed since then. Bounces here use the review-new action.
                try {
                	//Check that the close date is in the future and not before the open date
                	if (!validateDates(req, resp, opportunityFormBean, actReviewNewOpp)) {
                			return;
                	}
                
                	//Check if the number of packages closing on that date has reached the limit
                    List packageNumClosingsList = opportunityService.getClosingsByDateRange(opportunityFormBean.getClosingDate(),opportunityFormBean.getClosingDate());
                    Long packageNumLimit = opportunityService.getClosingsLimitByDate(opportunityFormBean.getClosingDate()).getClosingLimit();
                    Long currentPackageNumClosings = new Long(0);
                    if (packageNumClosingsList != null && packageNumClosingsList.size() > 0) {
                        PackageNumClosings packageNumClosings = (PackageNumClosings)packageNumClosingsList.get(0);
                        currentPackageNumClosings = new Long(packageNumClosings.getNumOfClosings().toString());        	
                    } 
                    // A full date sends the user back to edit with the template list reloaded,
                    // using the same limit rule as the create step: a count equal to the limit is
                    // already full.
                    if (packageNumLimit.compareTo(currentPackageNumClosings) <= 0) {
                        opportunityFormBean.getTemplateID();
//                      determins whether this old web application working on 2006 data or not.
                        OpportunityManager opportunityManager = new OpportunityManager(OldSystemRecordFinder.is2006(req.getParameter("is2006")));
                        opportunityFormBean.setTemplates(opportunityManager.getTemplates());
       		            String errMessage = "The number of packages closed on this date is " +
	                            "over the limit of " + packageNumLimit + ". Please select a different closing date.";
       		            dispatchEditOpportunity(req, resp, actReviewNewOpp, errMessage, opportunityFormBean);
       		            return;
                    }
                       		
                } catch (Exception e) {
                       	_log.error("Checking application limit on the close date is failed", e);
                       	String errMessage = "Checking application limit on the close date failed.";
                        dispatchEditOpportunity(req, resp, actCreateNewOpp, errMessage, opportunityFormBean);
                       	return;
                }
                
                // MimeType is set by multipartToMap only after a clean upload, and it reaches this
                // step as a posted value. When it is present, the temp file saved for this session
                // is read into the bean. That must happen before addOrUpdateOpportunity so the
                // instructions are stored with the record.
                String mimeType = opportunityFormBean.getMimeType();
                if(!(mimeType == null || mimeType.equals(""))){
                    //read   the temporary instruction documents into the byte array for inputting into the database
                    insertInstructions(req, opportunityFormBean);
                }

                YesOrNo isOnlyGracePeriodChange = new YesOrNo();

//              determins whether this old web application working on 2006 data or not.
                OpportunityManager opportunityManager = new OpportunityManager(OldSystemRecordFinder.is2006(req.getParameter("is2006")));
                try{
                    // A write failure is logged with the identifying numbers and rethrown as a
                    // CodedException. The catch below then shows its user-facing text.
                    opportunityManager.addOrUpdateOpportunity(opportunityFormBean, isOnlyGracePeriodChange);
                } catch (Exception e) {
                    _log.error("Fail to add opportunity with cfdaNumber=" +  opportunityFormBean.getCfdaNumber() +
                    		        " OppNumber=" + opportunityFormBean.getOppNumber() +
                    		        " cid=" + opportunityFormBean.getCompetitionId(), e);
                    throw new CodedException("opp.insert() failed", "We are unable to add your opportunity to the database at this time.");
                }

                // The "new" action and the opportunity number let the success page report what was
                // created.
                req.setAttribute("action", "new");
                req.setAttribute("oppNumber", opportunityFormBean.getOppNumber());
                doForward(req, resp, publishSuccessJsp);
            } else {
                throw new CodedException( "Cannot determine user's agency from session", "We are unable to add your agency to the database at this time because we cannot determine your Agency.  Please try again later." );
            }
        } catch (CodedException e) {
            // Only CodedException is handled here. Other exceptions, such as a failed forward,
            // propagate to doReply and become a 500.
            _log.error("CodedException in receiveVerifyNewOpportunity: " + e.getCodeString() + "\n Told User: " + e.getMessage(), e);            
            displayError(resp, "An error occurred while creating your new opportunity:<BR>" + e.getMessage());
        }
    }

   /**
    * Receive a recquest to review a new opportunity after modifying it
    */
    private void receiveReviewNewOpportunity(HttpServletRequest req, Map parameterMap, HttpServletResponse resp) throws ServletException, IOException {
        // Goes back from the verify page to the edit page for a new opportunity. The bean is
        // rebuilt from the posted values with the template list reloaded, and no checks run.
        _log.info("Recieved Review New Opportunity.");
        OpportunityFormBean opportunityFormBean = null;
        opportunityFormBean = reqMapToOpportunityFormBean( req, parameterMap );
        opportunityFormBean.getTemplateID();
        //determins whether this old web application working on 2006 data or not.
        OpportunityManager opportunityManager = new OpportunityManager(OldSystemRecordFinder.is2006(req.getParameter("is2006")));
        opportunityFormBean.setTemplates(opportunityManager.getTemplates());
        _log.info("Forwarding back to edit opportunity with action=" + actCreateNewOpp );
        dispatchEditOpportunity( req, resp, actReviewNewOpp, null, opportunityFormBean );
    }
    
    private void receiveEditExistingOpportunity(HttpServletRequest req, Map parameterMap, HttpServletResponse resp) throws ServletException, IOException {
        // Checks an edit in a set order, and each failure bounces back to edit with a message:
        // virus result, opportunity number present, CFDA known, combination unused by other
        // records, dates, closings limit. It also flags a grace-period-only change before opening
        // the verify page.
        _log.info("Existing Opportunity Changes Received. Checking changes, and going to change verification.");
        OpportunityFormBean opportunityFormBean = reqMapToOpportunityFormBean(req, parameterMap);
        //get what we need.
        String CFDA = opportunityFormBean.getCfdaNumber();
        String oppN = opportunityFormBean.getOppNumber();
        String cid = opportunityFormBean.getCompetitionId();
        Long selTemplateID = opportunityFormBean.getTemplateID();
        
//      determins whether this old web application working on 2006 data or not.
        boolean is2006 = OldSystemRecordFinder.is2006(req.getParameter("is2006"));
        OpportunityManager opportunityManager = new OpportunityManager(is2006);
        opportunityFormBean.setTemplates(opportunityManager.getTemplates());
        if (Boolean.TRUE.equals(parameterMap.get(VIRUS_SCAN_RESULT_KEY))) {
            String errMessage = "The Instructions file you uploaded contained a virus. " +
                                "Please clean this file or upload another.";
            dispatchEditOpportunity(req, resp, actEditExistingOpp, errMessage, opportunityFormBean);
            return;
        }
        
        if ((oppN != null) && (!("".equals(oppN)))){
            boolean isOnlyGracePeriod = false;
            boolean existed = false;
            if ((CFDA != null) && (!(CFDA.equals("")))){
                existed = opportunityManager.isCfdaNumberExisted( CFDA );
                if (!existed){
                    String errMessage = "The CFDA Number you have entered \"" + CFDA + "\" does not exist in the Catalog of Federal Domestic Assistance.";
                    dispatchEditOpportunity(req, resp, actEditExistingOpp, errMessage, opportunityFormBean);
                    return;
                }
            }
            // Unlike the create path, this check also receives the opportunity's own id along with
            // the CFDA, number and competition id.
            existed = opportunityManager.isEditedOpportunityExisted( CFDA, oppN, cid, null, opportunityFormBean.getOpportunityId() );
            if (existed){
                String errMessage = "The Opportunity Number you have entered \"" + oppN + "\" has already been bound to an opportunity published on Grants.gov";
                if (!("".equals(cid))){
                    errMessage = errMessage + " for the competition id \"" + cid + "\"";
                }
                if ((CFDA != null)&&(!("".equals(CFDA)))){
                    errMessage = errMessage + " for the CFDA \"" + CFDA + "\"";
                }
                dispatchEditOpportunity(req, resp, actEditExistingOpp, errMessage, opportunityFormBean);
                return;
            }
                    
            TemplateFormBean templateFormBean = null;
            // When no template is chosen (NONE or empty), the verify page gets a TemplateFormBean
            // built from the stored opportunity's mandatory, optional and available forms, so
            // existing forms still show.
            OpportunityFormBean existedopportunityFormBean = opportunityManager.getOpportunity(opportunityFormBean.getOpportunityId());
            if (selTemplateID != null) {
                TemplateManager templateManager = new TemplateManager(is2006);
                templateFormBean = templateManager.getTemplate(selTemplateID);
            } else {
                templateFormBean = new TemplateFormBean();
                templateFormBean.setMandatoryForms(existedopportunityFormBean.getMandatoryForms());
                templateFormBean.setOptionalForms(existedopportunityFormBean.getOptionalForms());
                templateFormBean.setAvailableForms(existedopportunityFormBean.getTemplates());
            }
                
            //Check if a package will be over the limit if it is posted on the selected date.
            //If over limit, prompt user to select another closing date
            OpportunityService opportunityService = new OpportunityService(OldSystemRecordFinder.is2006(req.getParameter("is2006")));
            try {
            	// newOppFormBean is the stored record, so newClosingDate here is the stored
            	// closing date. Dates are validated unless that date is today and neither date was
            	// edited. For example, if the stored closing date is today and only the title
            	// changed, validation is skipped; otherwise the rule that the closing date must be
            	// after today would reject it.
            	OpportunityFormBean newOppFormBean = opportunityManager.getOpportunity(opportunityFormBean.getOpportunityId());
            	Date todaysDate = DateUtil.clearTime(new Date());
                Date newClosingDate = DateUtil.clearTime(newOppFormBean.getClosingDate());

                if (!newClosingDate.equals(todaysDate) || isDatesChanged(newOppFormBean, opportunityFormBean)) {
                    //Check that the close date is in the future and not before the open date
                    if (!validateDates(req, resp, opportunityFormBean, actEditExistingOpp)) {
                        return;
                    }
                }
                //Check if the number of packages closing on that date has reached the limit
               	List packageNumClosingsList = opportunityService.getClosingsByDateRange(opportunityFormBean.getClosingDate(),opportunityFormBean.getClosingDate());
               	Long packageNumLimit = opportunityService.getClosingsLimitByDate(opportunityFormBean.getClosingDate()).getClosingLimit();
               	Long currentPackageNumClosings = new Long(0);
               	if (packageNumClosingsList != null && packageNumClosingsList.size() > 0) {
               		PackageNumClosings packageNumClosings = (PackageNumClosings)packageNumClosingsList.get(0);
               		currentPackageNumClosings = new Long(packageNumClosings.getNumOfClosings().toString());        	
               	} 
               	
               	boolean overlimit = false;
               	// When the closing date is unchanged, this opportunity is already part of the
               	// count, so only going past the limit fails. With a limit of 5, a count of 5
               	// passes, while a different date with a count of 5 fails.
               	if (DateUtil.clearTime(existedopportunityFormBean.getClosingDate()).equals(DateUtil.clearTime(opportunityFormBean.getClosingDate()))) {
               		//Original close date is one of the close date for new one
               		if(packageNumLimit.compareTo(currentPackageNumClosings) < 0) {
               			//Over limit
               			overlimit = true;
               		}
               	} else {
               		//Compare against number of closing and limit
               		if(packageNumLimit.compareTo(currentPackageNumClosings) <= 0) {
               			//Over limit
               			overlimit = true;
               		}
               	}
               		
               	if (overlimit) {
       		        String errMessage = "The number of packages closed on this date is " +
                            "over the limit of " + packageNumLimit + ". Please select a different closing date.";
       		        dispatchEditOpportunity( req, resp, actEditExistingOpp, errMessage, opportunityFormBean);
       		        return;
               	}
            	
            } catch (Exception e) {
                _log.error("Checking application limit on the close date failed", e);
                String errMessage = "Checking application limit on the close date is failed.";
                dispatchEditOpportunity(req, resp, actEditExistingOpp, errMessage, opportunityFormBean);
                return;
            }
                
            // The request attribute tells the verify page that only the grace period differs from
            // the stored record.
            isOnlyGracePeriod = opportunityManager.isOnlyGracePeriodChange(opportunityFormBean);
            if (isOnlyGracePeriod){
                req.setAttribute("onlyGraceChanged", "yes");
            }
            
            _log.info("Dispatching Edited Opportunity to Verify Opportunity with action=" + actVerifyExistingOpp);
            dispatchVerifyOpportunity(req, resp, actVerifyExistingOpp, actReviewExistingOpp, templateFormBean, opportunityFormBean);
        } else {
            String errMessage = "Please enter an opportunity number.";
            dispatchEditOpportunity( req, resp, actEditExistingOpp, errMessage, opportunityFormBean );
       }
    }

	/**
	 * Check if open or closing date has modified or not
	 * 
	 * @param currentOpportunityFormBean old opportunity
	 * @param opportunityFormBean new opportunity
	 * @return true if the opening or closing date differs
	 */
    private boolean isDatesChanged(OpportunityFormBean currentOpportunityFormBean,
                                   OpportunityFormBean opportunityFormBean) {
        // Compares the opening and closing dates by day, with time cleared. One null and one set
        // counts as a change, and two nulls do not. For example, a stored opening date of none and
        // a new one of the 3rd gives true.
        boolean flag = false;
        Date oldOpeningDate = DateUtil.clearTime(currentOpportunityFormBean.getOpeningDate());
        Date oldClosingDate = DateUtil.clearTime(currentOpportunityFormBean.getClosingDate());
        Date newOpeningDate = DateUtil.clearTime(opportunityFormBean.getOpeningDate());
        Date newClosingDate = DateUtil.clearTime(opportunityFormBean.getClosingDate());
        
        if ((newOpeningDate != null || oldOpeningDate != null) 
                && (newOpeningDate == null || oldOpeningDate == null || !newOpeningDate.equals(oldOpeningDate))) {
            flag = true;
        }
        
        if ((newClosingDate != null || oldClosingDate != null) 
                && (newClosingDate == null || oldClosingDate == null || !newClosingDate.equals(oldClosingDate))) {
            flag = true;
        }
                
    return flag;
    }

	/**
	 * Verify and apply changes to an existing opportunity in the database
	 */
	private void receiveVerifyExisitingOpportunity(HttpServletRequest req,
			Map parameterMap, HttpServletResponse resp) throws ServletException, IOException {
		// Applies a confirmed edit. The stored version is loaded before any write, and the dates
		// and closings limit are checked again. Instructions are read in and the record is
		// updated. Then subscribers are emailed if asked, an audit record is saved, and the
		// success page opens. Any exception is shown as an error page with its message.
		_log.info("Existing Opportunity Verified. Now Trying to add it to DB.");
		OpportunityFormBean opportunityFormBean = null;

		try {
			String owningAgency = (String) req.getSession().getAttribute(currentAgency);
			if ((owningAgency != null) && (!(owningAgency.equals("")))) {

				opportunityFormBean = reqMapToOpportunityFormBean(req,
						parameterMap);
				opportunityFormBean.setOwningAgency(owningAgency);
				//determins whether this old web application working on 2006 data or not.
				OpportunityManager opportunityManager = new OpportunityManager(OldSystemRecordFinder.is2006(req.getParameter("is2006")));
				OpportunityFormBean oldOpportunityFormBean = null;
				YesOrNo isOnlyGracePeriodChange = new YesOrNo();

				// The prior state must be read before addOrUpdateOpportunity runs. The over-limit
				// bounce and opportunityChangeNotify both use this pre-edit copy.
				oldOpportunityFormBean = opportunityManager.getOpportunity(opportunityFormBean.getOpportunityId());
				//Check if a package will be over the limit if it is posted on the selected date.
				//If over limit, prompt user to select another closing date
		        OpportunityService opportunityService = new OpportunityService(OldSystemRecordFinder.is2006(req.getParameter("is2006")));
				try {
					OpportunityFormBean newOppFormBean = opportunityManager.getOpportunity(opportunityFormBean.getOpportunityId());
					Date todaysDate = DateUtil.clearTime(new Date());
					// Here the submitted closing date is compared with today. Validation is
					// skipped only when it is today and both dates match the stored record.
					// Failures return to the edit action.
					Date newClosingDate = DateUtil.clearTime(opportunityFormBean.getClosingDate());

					if (!newClosingDate.equals(todaysDate) || isDatesChanged(newOppFormBean, opportunityFormBean)) {
						//Check that the close date is in the future and not before the open date
	    				if (!validateDates(req, resp, opportunityFormBean, actEditExistingOpp)) {
	    					return;
	    				}
                    }
					//Check if the number of packages closing on that date has reached the limit
					List packageNumClosingsList = opportunityService.
							getClosingsByDateRange(opportunityFormBean.getClosingDate(), opportunityFormBean.getClosingDate());
					Long packageNumLimit = opportunityService.getClosingsLimitByDate(opportunityFormBean.getClosingDate()).getClosingLimit();
					Long currentPackageNumClosings = new Long(0);
					
					if (packageNumClosingsList != null && packageNumClosingsList.size() > 0) {
						PackageNumClosings packageNumClosings = (PackageNumClosings) packageNumClosingsList.get(0);
						currentPackageNumClosings = new Long(packageNumClosings.getNumOfClosings().toString());        	
					} 
					
		        	boolean overlimit = false;
		        	// The same limit rule as the edit step applies: an unchanged closing date may
		        	// sit exactly at the limit, while a moved date must stay below it.
		        	if (DateUtil.clearTime(oldOpportunityFormBean.getClosingDate()).
		        			equals(DateUtil.clearTime(opportunityFormBean.getClosingDate()))) 
		        	{
		        		//Original close date is one of the close date for new one
		        		if(packageNumLimit.compareTo(currentPackageNumClosings) < 0) {
		        			//Over limit
		        			overlimit = true;
		        		}	        		
		        	} 
		        	else {
		        		//Compare against number of closing and limit
		        		if(packageNumLimit.compareTo(currentPackageNumClosings) <= 0) {
		        			//Over limit
		        			overlimit = true;
		        		}
		        	}
		        		
		        	if (overlimit) {
                        // Before bouncing, the forms are restored for display: from the chosen
                        // template when one is selected, or from the stored record otherwise.
                        Long selTemplateID = opportunityFormBean.getTemplateID();
                        opportunityFormBean.setTemplates(opportunityManager.getTemplates());
		            	if (selTemplateID != null) {
		                    TemplateManager templateManager = new TemplateManager(OldSystemRecordFinder.is2006(req.getParameter("is2006")));
		                    TemplateFormBean templateFormBean = templateManager.getTemplate(selTemplateID);
		                    opportunityFormBean.setMandatoryForms(templateFormBean.getMandatoryForms());
		                    opportunityFormBean.setOptionalForms(templateFormBean.getOptionalForms());
		            	} else {
		                    opportunityFormBean.setMandatoryForms(oldOpportunityFormBean.getMandatoryForms());
		                    opportunityFormBean.setOptionalForms(oldOpportunityFormBean.getOptionalForms());
		            	}
		            	
		        		String errMessage = "The number of packages closed on this date is " +
		                        "over the limit of " + packageNumLimit + ". Please select a different closing date.";
		        		dispatchEditOpportunity(req, resp, actEditExistingOpp, errMessage, opportunityFormBean);
		        		return;
		        	}		        		
	                       		
	            } catch (Exception e) {
		        	_log.error("Checking application limit on the close date failed", e);
		        	String errMessage = "Checking application limit on the close date is failed.";
		            dispatchEditOpportunity(req, resp, actEditExistingOpp, errMessage, opportunityFormBean);
	        		return;
		        }
                
				String mimeType = opportunityFormBean.getMimeType();
				if (!((mimeType == null) || (mimeType.equals("")))) {
					//read the temporary instruction documents into the byte array for inputting into the database
					insertInstructions(req, opportunityFormBean);
				}
				try{
					// The update runs before notification and auditing, so a failed write sends no
					// email and saves no audit record.
					opportunityManager.addOrUpdateOpportunity(opportunityFormBean, isOnlyGracePeriodChange);
				} catch (Exception e) {
					_log.error("Fail to update opportunity with cfdaNumber=" +  opportunityFormBean.getCfdaNumber() +
									" OppNumber=" + opportunityFormBean.getOppNumber() +
									" cid=" + opportunityFormBean.getCompetitionId(), e);
					throw new CodedException("opp.insert() failed", "We are unable to add your opportunity to the database at this time.");
				}
				int numNotified = 0;
				String sendEmail = null;
				//Send notification email
		        _log.warn("--- check to see if opportunityChangeNotify need to be sent");
				_log.warn("Send Email set :" + forceString(parameterMap.get("sendEmail")));
				_log.warn("The COMP_ID is :" + opportunityFormBean.getOpportunityId());
				 
				// sendEmail is "YES" only when the posted flag was "YES" or "on", as set in
				// reqMapToOpportunityFormBean. Without it, no email goes out and the success page
				// gets the onlyGraceChanged marker.
				sendEmail = opportunityFormBean.getSendEmail();
				String email_comments = null;
				if ("YES".equals(sendEmail)) {
					email_comments = forceString(parameterMap.get("email_comments"));
					// Comments are cut to their first 2000 characters. An empty string becomes
					// null when passed on, so the email leaves out the description paragraph.
					if (email_comments!=null && email_comments.length() > 2000)
					{
						email_comments = email_comments.substring(0, 2000);
					}
					if (email_comments != null && email_comments.length() > 0)
					{
						 numNotified =opportunityChangeNotify(oldOpportunityFormBean, opportunityFormBean, email_comments);
					}
					else
					{
						 numNotified =opportunityChangeNotify(oldOpportunityFormBean, opportunityFormBean, null);
					}					
				}
				else {
					req.setAttribute("onlyGraceChanged", "yes");					
				}
				
				//Keep track of any notifications
	        	boolean flag2006 = OldSystemRecordFinder.is2006(req.getParameter("is2006"));
				// An audit record is saved whether or not email was sent. It holds the user, the
				// opportunity id, the comment text (null when no email) and a Y or N notify flag.
				TAuditPackageNotify tAuditPkgNotify = new TAuditPackageNotify();
				tAuditPkgNotify.setAgencyUser((String)req.getSession().getAttribute(UserTag));
				tAuditPkgNotify.setCompID(opportunityFormBean.getOpportunityId());
				tAuditPkgNotify.setAugmentedmsg(email_comments);
				if ( "YES".equals(opportunityFormBean.getSendEmail()) ) {
					tAuditPkgNotify.setNotify("Y");					
				} else {
					tAuditPkgNotify.setNotify("N");					
				}
	            saveAuditPkgNotify(tAuditPkgNotify, flag2006);
				//Number of subscriber notified
				req.setAttribute("notified", new Integer(numNotified));

				//Indicate Edited response
				req.setAttribute("action", "editing");

				req.setAttribute("oppNumber", opportunityFormBean.getOppNumber());

				//Forward to success jsp page
				doForward(req, resp, publishSuccessJsp);
			} else {
				throw new CodedException(
						"Cannot determine user's agency from session",
						"We are unable to add your agency to the database at this time because we cannot determine your Agency."
								+ "  Please try again later.");
			}
		} catch (Exception e) {
			_log.error("Exception in receiveVerifyExistingOpportunity: \n Told User: " + e.getMessage(), e);
			displayError(resp, "An error occurred while editing your opportunity:<BR>" + e.getMessage());
		}
	}

	/**
	 * Receive a request to go back to edit an existing opportunity
	 */
	private void receiveReviewExistingOpportunity(HttpServletRequest req,
			Map parameterMap, HttpServletResponse resp) throws ServletException, IOException {
		_log.info("Recieved Review Existing Opportunity.");
		OpportunityFormBean opportunityFormBean = null;
		opportunityFormBean = reqMapToOpportunityFormBean(req, parameterMap);
		Long selTemplateID = opportunityFormBean.getTemplateID();

		//determins whether this old web application working on 2006 data or not.
		OpportunityManager opportunityManager = new OpportunityManager(OldSystemRecordFinder.is2006(req.getParameter("is2006")));
		opportunityFormBean.setTemplates(opportunityManager.getTemplates());

		if (selTemplateID != null) {
			TemplateManager templateManager = new TemplateManager(OldSystemRecordFinder.is2006(req.getParameter("is2006")));
			TemplateFormBean templateFormBean = templateManager.getTemplate(selTemplateID);
			opportunityFormBean.setMandatoryForms(templateFormBean.getMandatoryForms());
			opportunityFormBean.setOptionalForms(templateFormBean.getOptionalForms());
		} else {
			//handel when package is non--NONE to NONE
			OpportunityFormBean ExistedopportunityFormBean = opportunityManager.getOpportunity(opportunityFormBean.getOpportunityId());
			opportunityFormBean.setMandatoryForms(ExistedopportunityFormBean.getMandatoryForms());
			opportunityFormBean.setOptionalForms(ExistedopportunityFormBean.getOptionalForms());
		}
		_log.info("Forwarding back to edit opportunity with action=" + actEditExistingOpp);
		dispatchEditOpportunity(req, resp, actEditExistingOpp, null, opportunityFormBean);
	}

	/**
	 * Recieve and process the user request to Delete an Opportunity
	 */
	private void receiveDeleteExistingOpportunity(HttpServletRequest req, Map parameterMap, HttpServletResponse resp) throws ServletException, IOException {
		// ApplicationId must be a number. A missing or non-numeric value throws here, and doReply
		// turns that into a 500.
		Long opportunityId = new Long(forceString(parameterMap.get("ApplicationId")));
		//determins whether this old web application working on 2006 data or not.
        OpportunityManager opportunityManager = new OpportunityManager(OldSystemRecordFinder.is2006(req.getParameter("is2006")));
        OpportunityFormBean opportunityFormBean = opportunityManager.getOpportunity(opportunityId);
		String owningAgency = (String) req.getSession().getAttribute(currentAgency);
		// Only a session whose agency equals the stored owning agency may delete. A null session
		// agency is refused.
		if (owningAgency == null || !owningAgency.equals(opportunityFormBean.getOwningAgency())) {
			displayError(resp, "You are not authorized to delete this opportunity.");
			return;
		}
		int numNotified = 0;
		try{
            // The record is deleted first. If that fails, an error page is shown and no subscriber
            // is notified.
            deleteOpportunity(opportunityFormBean, OldSystemRecordFinder.is2006(req.getParameter("is2006")));
		} catch (Exception e) {
			_log.error("Fail to delete opportunity with cfdaNumber=" +  opportunityFormBean.getCfdaNumber() +
							" OppNumber=" + opportunityFormBean.getOppNumber() +
							" cid=" + opportunityFormBean.getCompetitionId(), e);
			displayError(resp, "We are unable to delete your opportunity at this time.");
			return;
		}
		
		try {
            // Notification must run before the notification requests are deleted, because
            // opportunityChangeNotify finds its recipients from those same records. Passing null
            // as the new opportunity selects the deletion message. Failures in this block are only
            // logged, so the success page still shows.
            numNotified =opportunityChangeNotify(opportunityFormBean, null, null);
			_log.info("notified number = " +numNotified);
            NotificationBean nB = null;
            List notifies = NotificationBean.queryForApplicationId( opportunityFormBean.getOpportunityId() );
            if ((notifies != null) && (notifies.size() > 0)){
                _log.debug( "Deleting Opportunity " + opportunityFormBean.getOpportunityId() + " Change Notification Requests" );
                nB = null;
                for (Iterator i = notifies.iterator(); i.hasNext();) {
                    nB = (NotificationBean) i.next();
                    nB.delete();
                }			
			}
        } catch (Exception e) {
            _log.error("Fail to notify to delete opportunity with cfdaNumber=" +  opportunityFormBean.getCfdaNumber() +
                            " OppNumber=" + opportunityFormBean.getOppNumber() +
                            " cid=" + opportunityFormBean.getCompetitionId(), e);
        }
		//Number of subscriber notified
		req.setAttribute("notified", new Integer(numNotified));

		req.setAttribute("oppNumber", opportunityFormBean.getOppNumber());

		//Forward to success jsp page
		doForward(req, resp, deleteSuccessJsp);
	}

    /**
     * send data (either empty or pre-existing) to the edit page for the user to edit
     * @param req Server request object carrying session info
     * @param resp Servers response object
     * @param action once the user completes the edit page, which servlet activity to execute
     * @param errMessage error message to display, or null
     * @param opportunityFormBean Opportunity object (either new and empty or pre-existing) for user to edit
     * @throws ServletException 
     * @throws IOException 
     */
    private void dispatchEditOpportunity(HttpServletRequest req, HttpServletResponse resp, String action, String errMessage, OpportunityFormBean opportunityFormBean) throws ServletException, IOException {

        // The is2006 flag is copied onto the bean from the request so the edit page works on the
        // same data set. The error message is set only when given.
        opportunityFormBean.setFlag2006(OldSystemRecordFinder.is2006(req.getParameter("is2006")));
        req.setAttribute("opportunityFormBean", opportunityFormBean);
        req.setAttribute("action", action);
        if (errMessage != null) {
            req.setAttribute("errmessage", errMessage);
        }
        _log.info("Now forwarding to " + editPackageJsp);
        doForward( req, resp, editPackageJsp );
    }

    /** get user to verify that they've gotten everything correct before adding the opportunity to the db */
    private void dispatchVerifyOpportunity(HttpServletRequest req, HttpServletResponse resp, String action, String reviewAction, TemplateFormBean templateFormBean, OpportunityFormBean opportunityFormBean) throws ServletException, IOException {
        // The program title is looked up for any non-null CFDA number, including an empty one, so
        // the verify page can show it next to the number.
        String cfdaNumber = opportunityFormBean.getCfdaNumber();
        if (cfdaNumber != null) {
            OpportunityManager opportunityManager = new OpportunityManager(OldSystemRecordFinder.is2006(req.getParameter("is2006")));
            String programTitle = opportunityManager.getProgramTitleByCfdaNumber(cfdaNumber);
            opportunityFormBean.setProgramTitle(programTitle);
        }
        req.setAttribute("action", action);
        req.setAttribute("reviewaction", reviewAction); //will put the opportunity in a review state and forward back for review
        req.setAttribute("templateFormBean", templateFormBean);
        req.setAttribute("opportunityFormBean", opportunityFormBean);
        doForward( req, resp, verifyOpportunityJsp );
    }

    private void dispatchDeleteOpportunity(HttpServletRequest req, HttpServletResponse resp, OpportunityFormBean opportunityFormBean) throws ServletException, IOException {
        // Sets the delete action so the confirmation page posts back to
        // receiveDeleteExistingOpportunity.
        req.setAttribute( "action", actDeleteExistingOpp );
        req.setAttribute( "opportunityFormBean", opportunityFormBean );
        doForward( req, resp, deleteOpportunityJsp );
    }
	/**
	 * Print out the opportunity information
	 * @param opportunityFormBean
	 * @return String contains opportunity information
	 */
	public String getOppInfoStr(OpportunityFormBean opportunityFormBean) {
		
		// Builds the indented summary used in notification emails. The CFDA lines appear only when
		// a CFDA number is present, and the competition line only when a competition id is
		// present. Unlike the opening date, the closing date is not passed through
		// nullToEmptyString.
		return (	"\tOpportunity Number: " + 
					Helper.nullToEmptyString(opportunityFormBean.getOppNumber()) + "\n" +
					"\tOpportunity Title: " + 
					Helper.nullToEmptyString(opportunityFormBean.getOppTitle()) + "\n" +
					(	(opportunityFormBean.getCfdaNumber() == null || "".equals(opportunityFormBean.getCfdaNumber())) ?
						"" :
						"\tCFDA Number: " +
						Helper.nullToEmptyString(opportunityFormBean.getCfdaNumber()) + "\n" +
						"\tCFDA Title: " + 
						Helper.nullToEmptyString(opportunityFormBean.getProgramTitle()) + "\n"
					) +
					(	(opportunityFormBean.getCompetitionId() == null || "".equals(opportunityFormBean.getCompetitionId())) ? 
						"" :
						"\tCompetition ID : " +
						Helper.nullToEmptyString(opportunityFormBean.getCompetitionId()) + "\n"
					) +
					"\tOpening Date: " +
					Helper.nullToEmptyString(Helper.DateToMmddyyyy("dd/mmm/yyyy", opportunityFormBean.getOpeningDate())) + "\n" +
					"\tClosing Date: " +
					Helper.DateToMmddyyyy("dd/mmm/yyyy", opportunityFormBean.getClosingDate()) + "\n"
				);
	}
    
    /**
     * Notify that an opportunity is changed or deleted by sending notifications to subscribers
     * according to the corresponding opportunity data
     * 
     * @param oldOpp old opportunity form bean
     * @param newOpp new opportunity form bean
     * @param emailComments description of the modifications, or null
     * @return the number of subscribers who have been notified
     */
    private int opportunityChangeNotify(OpportunityFormBean oldOpp, OpportunityFormBean newOpp, String emailComments) {
        // One message is built and sent to every subscriber of the old opportunity. A null newOpp
        // means a deletion notice built from the old record. Otherwise the notice describes the
        // new values and adds the package link, the optional comments, and an instructions link
        // when new instructions bytes are present.
        _log.warn("--- Sending email to inform a change to oldOPP");
        HashMap hashM = new HashMap();
        boolean deletedOpp = (newOpp == null);
    	StringBuffer messageBody = new StringBuffer();
        OppDownloadFormBean oppDownloadFormBean = new OppDownloadFormBean();
        boolean newInstructions = ( (newOpp != null) && (newOpp.getInstructions() != null) );
    	String packageURL = null;
        String instructionURL = null;
    	if (newOpp != null)
    	{
            oppDownloadFormBean.setCfdaNumber(newOpp.getCfdaNumber()) ;
            oppDownloadFormBean.setOppNumber(newOpp.getOppNumber()) ;
            oppDownloadFormBean.setCompetitionId(newOpp.getCompetitionId());
            oppDownloadFormBean.setOpportunityId(newOpp.getOpportunityId());
            packageURL = OpportunityInfoServlet.getPackageURL(oppDownloadFormBean);
    	}
        if( newInstructions ) {
        	oppDownloadFormBean.setInstructions(newOpp.getInstructions());
           	oppDownloadFormBean.setExtension(newOpp.getExtension());
           	instructionURL = OpportunityInfoServlet.getInstructionsURL(oppDownloadFormBean);
        }
        // The subject always names the old opportunity number, so subscribers can match it even
        // when the edit changed the number. The body then gives the new number.
        String oldOppID = oldOpp.getOppNumber();
        String messageSubject = null;
        
        if( deletedOpp )
        {
        	messageSubject = "Federal Grant Opportunity with " + 
        					Helper.nullToEmptyString(oldOppID) +
        					" has been deleted";
            String oldOppInfo = getOppInfoStr(oldOpp);
        	messageBody.append(
        			"A grant opportunity you have previously downloaded from Grants.gov has been deleted.\n\n" +
        			Helper.nullToEmptyString(oldOpp.getOwningAgencyName()) +
        			" will no longer be accepting applications for this opportunity:\n" +
        			oldOppInfo +
        			"\n"
        	);
        }
        else
        {
        	String newOppID = newOpp.getOppNumber();
            String newOppInfo = getOppInfoStr(newOpp);
	    	messageSubject = "Federal Grant Opportunity with " + 
							Helper.nullToEmptyString(oldOppID) +
							" has been modified";
	    	messageBody.append(
	    			"A grant opportunity you have previously subscribed to from Grants.gov has been modified by the Grantor Agency:\n\n" +
	    			"The grant opportunity for " +
	    			Helper.nullToEmptyString(oldOpp.getOwningAgencyName()) +
	    			" with " +
	    			Helper.nullToEmptyString(newOppID) +
	    			" has been modified.  It now has the following:\n" +
	    			newOppInfo +
	    			"\n"
	    	);
            if( emailComments != null ) {
                messageBody.append("Please note a description of the modifications: \n" +
                                    emailComments +
                                    "\n\n");
            }
            messageBody.append("You can download the new application package from " +
                                Helper.nullToEmptyString(packageURL) +
                                "\n" + "\n" + 
                                    (newInstructions ?
                                    "The instructions for applying for this grant opportunity have also changed.  You can download the new instructions from " +
                                    Helper.nullToEmptyString(instructionURL) + "\n" + "\n" : ""));
        }
        messageBody.append("\nThank you,\nGrants.gov \n" +
        		"If you have questions please contact the Grants.gov Contact Center:\n");
        messageBody.append("helpdesk@contact-center.example \n" + 
        					"1-800-555-0199 (M-F 7:00 AM - 9:00 PM ET) \n\n");
    	messageBody.append("PLEASE NOTE: This email is for notification purposes only. " +
    			"Please do not reply to this email for any purpose.");
        hashM.put(FieldNames.SUBJECT, messageSubject);
        hashM.put(FieldNames.CONTENT, messageBody.toString());
        String mailFrom = SystemConfiguration.getString("RETURNMAIL");
        NotificationBean note = null;
        // Recipients are the notification records stored for the old opportunity id. Each address
        // is sent separately, and one failed send is logged without stopping the rest.
        List emailnotes = NotificationBean.queryForApplicationId(oldOpp.getOpportunityId());

        for (Iterator iter = emailnotes.iterator(); iter.hasNext(); ) {
        	note = (NotificationBean)iter.next();

        	_log.debug("E-mail to " + note.getEmailaddress());
        	hashM.put(FieldNames.EMAILADDRESS, note.getEmailaddress());
        	new MessageDocument("notification","",hashM);
        	try {
                if (_log.isDebugEnabled())  _log.debug("Opp Changed -- Sending email to " + note.getEmailaddress());
                _log.warn("--- opportunity change tomail[" + note.getEmailaddress() + ",from[" + mailFrom + "]");
                SendEmail.doSend( note.getEmailaddress(), mailFrom, messageSubject, messageBody.toString());
            } catch (Exception e) {
                _log.error("Opp Changed -- Error sending email to " + note.getEmailaddress(), e);
            }
        }
        // The count is the number of notification records, not the number of sends that succeeded.
        return emailnotes.size();
		}

   /**
   *Delete an opportunity by Application Id */
    private void deleteOpportunity( OpportunityFormBean opportunityFormBean, boolean is2006 ) throws Exception {
        // Deletes by opportunity id through OpportunityManager. Failures are logged and rethrown,
        // so the caller shows its own error page.
        Long appId = opportunityFormBean.getOpportunityId();
        _log.debug( "Preparing to delete Opportunity with Application id="+appId );
        OpportunityManager opportunityManager = new OpportunityManager(is2006);
        try {
            opportunityManager.deleteOpportunity(appId.longValue());
        } catch (Exception e){
            _log.error("cannot delete the package with id " + appId, e);
            throw e;
        }
    }

    /**
     * Copies each form entry of the template's package into new package rows for the opportunity,
     * keeping the template's required flag. Missing forms and failed inserts do not stop the loop.
     * They are collected and reported in one CodedException at the end.
     */
    private void createPackageForms( OpportunityBean oppBean, TemplateBean tempBean ) throws CodedException {
        StringBuffer formFailures = new StringBuffer();
        ArrayList formBeans = new ArrayList();
                
        List packageBeans = PackageBean.queryForTemplateId( tempBean.getTemplateid() );
        if ((packageBeans == null) && (formBeans.size() == 0)){
            throw new CodedException( "Couldn't get package beans for template id="+tempBean.getTemplateid(), "Your opportunity was not added to the database because of an internal forms package management error. Please try again later." );
        }
        
        for (int f=0; f<packageBeans.size(); f++){
            PackageBean pb = (PackageBean)packageBeans.get(f);
            
            PackageBean npb = new PackageBean();
            npb.setPack_applicationid( oppBean.getApplicationid() );
            npb.setPack_formid( pb.getPack_formid() );
            // Order follows the template's list position, starting at 0, whatever order numbers
            // the template rows had.
            npb.setOrdernum( new Long(f) );
            npb.setRequired( pb.getRequired() );
            FormBean fb = FormBean.queryForFormId( pb.getPack_formid() );
            if (fb == null){
                if (formFailures.length() > 0)
                    formFailures.append(", ");
                formFailures.append( "Form ID=" + pb.getPack_formid() + " not found" );
            }
            else if (!npb.insert()) {
                if (formFailures.length() > 0)
                    formFailures.append(", ");
                formFailures.append( "Form " + fb.getFormname() + " not inserted." );
            }
            else
                formBeans.add( fb );
        }
        // The message joins every failure with commas. For example, form ids 7 and 9 missing gives
        // "Form ID=7 not found, Form ID=9 not found".
        if (formFailures.length() > 0)
            throw new CodedException( "Failed to add the following foirms: "+formFailures, "We were unable to add the following forms to your opportunity: " + formFailures + ". Your opportunity may not be published correctly." );
    }

    private void deletePackageForms( OpportunityBean opp ){
        _log.debug( "Deleteing form package entries for applicationid="+opp.getApplicationid() );
        // Each package row of the opportunity is deleted. The form ids that succeeded and those
        // that failed are logged as space-separated lists, and failures are not reported to the
        // caller.
        List oldPackages = PackageBean.queryForApplicationId( opp.getApplicationid() );
        StringBuffer success = new StringBuffer();
        StringBuffer failure = new StringBuffer();

        PackageBean pb = null;
        for (int o=0; o<oldPackages.size(); o++){
            pb = (PackageBean)oldPackages.get(o);
            if (pb.delete())
                success.append(pb.getPack_formid()).append(" ");
            else
                failure.append(pb.getPack_formid()).append(" ");
        }
        _log.debug("Successfully Deleted formids: \'" + success + "\'");
        _log.debug("Failed to delete formids: \'" + failure + "\'");
}

       
   /**
    * get sets a new OpportunityBean calling OpportunityBean.createFromMap
    * then attempt to set the applicant type
    * @param parameterMap a map of parameters from the HttpResponse
    * @return an OpportunityBean built from the parameter map
    */
    private OpportunityBean opportunityBeanFromMap(Map parameterMap) {
        // Applicant type 1 opens the opportunity to organizations, 2 to individuals, and 3 to
        // both. Other numbers leave the bean's defaults. Non-numeric text throws a
        // NumberFormatException.
        OpportunityBean newOpp = OpportunityBean.createFromMap(parameterMap);
        String applicantType = (String) parameterMap.get(APPLICANT_TYPE);
        if (applicantType != null) {
            int apType = Integer.parseInt(applicantType);
            if (apType == 1) {//organizations
                newOpp.setIsOpenToOrganizations(true);
                newOpp.setIsOpenToIndividuals(false);
            } else if (apType == 2) {//individuals
                newOpp.setIsOpenToOrganizations(false);
                newOpp.setIsOpenToIndividuals(true);
            } else if (apType == 3) {//both
                newOpp.setIsOpenToOrganizations(true);
                newOpp.setIsOpenToIndividuals(true);
            }
        }
        return newOpp;
    }

    private Long packageTemplateFromMap(Map parameterMap) {
        Long templateId = null;
        // "NONE" or a missing PACKAGE_TEMPLATE means no template and returns null. Any other value
        // must parse as a long.
        String packageID = (String)parameterMap.get("PACKAGE_TEMPLATE");
        if (packageID != null && !"NONE".equals(packageID)) {
            templateId = new Long(packageID);
        }
        return templateId;
    }

    private void insertInstructions(HttpServletRequest req, OpportunityFormBean opportunityFormBean) throws CodedException {

        File f = null;//f will store the reference to the file

        // The name must match the one multipartToMap wrote in an earlier request of the same
        // session with the same extension. It derives from the session id, so a changed session or
        // extension finds no file.
        String instTempFN = getTempInstructionsFileName(req.getSession().getId(), opportunityFormBean.getExtension());
        try {
            f = new File(instTempFN);
            FileInputStream fis = new FileInputStream(f);
            try {
                // The whole file is read into one array sized from the file length. The loop
                // repeats because a single read may return fewer bytes. Hitting the end of the
                // stream early throws, and that becomes a CodedException.
                byte[] instBytes = new byte[(int)f.length()];
                int off = 0;
                while (off < instBytes.length) {
                    int n = fis.read(instBytes, off, instBytes.length - off);
                    if (n < 0) {
                        throw new IOException("Unexpected end of file: " + instTempFN);
                    }
                    off += n;
                }
                opportunityFormBean.setInstructions(instBytes);
            } finally {
                fis.close();
            }
        } catch ( FileNotFoundException e ) {
            _log.error(("Instructions File not found: " + e.getMessage()), e );
            if (_log.isDebugEnabled()) _log.debug (("instruction file not found: " + instTempFN));
            throw new CodedException("Instructions File not found: " + e.getMessage(), "Your instructions document was lost due to transmission problems. Please try again later." );
        } catch (java.io.IOException e) {
        		_log.error("Instructions File Read Error: " + e.getMessage(), e);
        		throw new CodedException("Instructions File Read Error: " + e.getMessage(), "Your instructions document was lost due to reception problems. Please try again later.");
        }
        // The temp file is deleted only after a successful read, because both failure paths throw
        // first. A delete failure is only logged.
        if ( ( f != null ) && !f.delete() ) {
            _log.warn("Warning: Failed to delete temporary instructions file: " + instTempFN);
        }
    }

    /**
    * converts a multi-part form request to a ParameterMap after handling any uploaded files
    */
    private Map multipartToMap(HttpServletRequest req) {
        // Non-multipart requests return the container's map unchanged, with String[] values.
        // Multipart bodies are parsed into a new map with String values, plus the Boolean scan
        // result when instructions were uploaded.
        if(!FileUpload.isMultipartContent(req))
            return req.getParameterMap();

        DiskFileUpload upload = new DiskFileUpload();
        HashMap paramMap = new HashMap();
        try {
            List items = upload.parseRequest(req);
            Iterator iter = items.iterator();
            while (iter.hasNext()) {
                FileItem item = (FileItem) iter.next();
                if (item.isFormField()) {
                    paramMap.put(item.getFieldName(), item.getString());
                } else {
                    if (item.getFieldName().equals(instructionsName)) {

                        String clientName = item.getName();
                        long fileSize = item.getSize();

                        _log.info("Receiving Instructions document:\n File Name=" + clientName + " Content Type=" + item.getContentType() + " File Size=" + fileSize + " bytes");
                        if (_log.isDebugEnabled()) _log.debug("Receiving Instructions document:\n File Name=" + clientName + " Content Type=" + item.getContentType() + " File Size=" + fileSize + " bytes");
                        // A zero-size upload is skipped, so the map gets no scan result, extension
                        // or MIME type. Extension and MimeType values posted as plain fields still
                        // fill those entries.
                        if (fileSize == 0) {
                            _log.info("No instructions included - perhaps we've already uploaded them");
                            continue;
                        }

                        //Get the extension
                        int extloc = clientName.lastIndexOf('.');
                        String fileExt = null;
                        // The extension is the text after the last dot: "plan.v2.pdf" gives "pdf",
                        // and "readme" gives an empty string.
                        if (extloc == -1)
                            fileExt = "";
                        else
                            fileExt = clientName.substring(clientName.lastIndexOf('.')+1);

                        //Get the temp filename to write the uploaded instructions to
                        String fileName = getTempInstructionsFileName(req.getSession(), fileExt);
                        // The file is written to the per-session temp name. A rejected extension
                        // throws here and is caught below, leaving the map without a scan result
                        // or MIME type.
                        File instFile = new File(fileName);
                        _log.info("Writing instructions to " + fileName);
                        item.write( instFile);
                        // Without a scanner, the result stays FALSE and the file is kept.
                        Boolean scanResult = Boolean.FALSE;
                        if (vscanner != null) {
                            scanResult = Boolean.valueOf(vscanner.isVirusInfected(instFile));
                        }
                        paramMap.put(VIRUS_SCAN_RESULT_KEY, scanResult);
                        // An infected file is deleted at once and its extension and MIME type are
                        // left out of the map. Later steps then see no MIME type, and the edit
                        // handlers bounce on the TRUE result.
                        if (Boolean.TRUE.equals(scanResult)) {
                            _log.info("Deleteing Infected Instructions file: " + instFile.getAbsolutePath());
                            instFile.delete();
                        } else {
                            paramMap.put("Extension", fileExt);
                            paramMap.put("MimeType", item.getContentType());
                        }
                    } else {
                        _log.info("Uploaded file found that is not the instructions!");
                    }
                }
            }
        } catch (FileUploadException fue) {
            // Parse or write errors are only logged, and the fields parsed before the failure are
            // still returned.
            _log.error(("Error Uploading Instructions Document: " + fue), fue);
        } catch (Exception e) {
            _log.error(("Error writing Instructions Document to file: " + e), e);
        }
    return paramMap;
    }

    /**
    * converts an Object[] to a String[], then returns the first entry in the array as a string.
    */
    private String forceString( Object object ) {
        // Reads one value from either kind of parameter map: the first element of an array, or the
        // String itself. Null gives null. An empty array or a value of another type throws.
        if (object != null) {
            if (object instanceof Object[]) {
                String[] stringsArray = (String[]) object;
                return stringsArray[0];
            } else {
                return (String) object;
            }
        } else {
            return null;
        }
    }

    /**
     * Logs headers, attributes, parameters and request properties, each only when debug logging is
     * on.
     */
    private void printRequest( HttpServletRequest req ) {
        if (_log.isDebugEnabled()) _log.debug("\nREQUEST BLOCK");
        Enumeration e;
        String s;

        if (_log.isDebugEnabled()) _log.debug("  Request Headers");
        for (e = req.getHeaderNames(); e.hasMoreElements();) {
            s = (String) e.nextElement();
            if (_log.isDebugEnabled()) _log.debug("   \"" + s + "\"=\"" + req.getHeader(s) + "\"");
        }

        if (_log.isDebugEnabled()) _log.debug("  Request Attributes");
        for (e = req.getAttributeNames(); e.hasMoreElements();) {
            s = (String) e.nextElement();
            if (_log.isDebugEnabled()) _log.debug("   \"" + s + "\"=\"" + req.getAttribute(s) + "\"");
        }
        s = null;

        if (_log.isDebugEnabled()) _log.debug("  Request Parameters");
        for (e = req.getParameterNames(); e.hasMoreElements();) {
            s = (String) e.nextElement();
            if (_log.isDebugEnabled()) _log.debug("   \"" + s + "\"=\"" + req.getParameter(s) + "\"");
        }

        if (_log.isDebugEnabled()) _log.debug("  Other Request Properties");
        if (_log.isDebugEnabled()) _log.debug("   AuthType=\"" + req.getAuthType() + "\"");
        if (_log.isDebugEnabled()) _log.debug("   CharacterEncoding=\"" + req.getCharacterEncoding() + "\"");

        if (_log.isDebugEnabled()) _log.debug("   ContentLength=\"" + req.getContentLength() + "\"");
        if (_log.isDebugEnabled()) _log.debug("   ContentType=\"" + req.getContentType() + "\"");
        if (_log.isDebugEnabled()) _log.debug("   ContextPath=\"" + req.getContextPath() + "\"");

        if (_log.isDebugEnabled()) _log.debug("   Method=\"" + req.getMethod() + "\"");
        if (_log.isDebugEnabled()) _log.debug("   PathInfo=\"" + req.getPathInfo() + "\"");
        if (_log.isDebugEnabled()) _log.debug("   PathTranslated=\"" + req.getPathTranslated() + "\"");

        if (_log.isDebugEnabled()) _log.debug("   Protocol=\"" + req.getProtocol() + "\"");
        if (_log.isDebugEnabled()) _log.debug("   QueryString=\"" + req.getQueryString() + "\"");
        if (_log.isDebugEnabled()) _log.debug("   RemoteAddr=\"" + req.getRemoteAddr() + "\"");
        if (_log.isDebugEnabled()) _log.debug("   RemoteHost=\"" + req.getRemoteHost() + "\"");
        if (_log.isDebugEnabled()) _log.debug("   RemoteUser=\"" + req.getRemoteUser() + "\"");

        if (_log.isDebugEnabled()) _log.debug("   RequestedSessionId=\"" + req.getRequestedSessionId() + "\"");
        if (_log.isDebugEnabled()) _log.debug("   RequestURI=\"" + req.getRequestURI() + "\"");
        if (_log.isDebugEnabled()) _log.debug("   Scheme=\"" + req.getScheme() + "\"");
        if (_log.isDebugEnabled()) _log.debug("   ServerName=\"" + req.getServerName() + "\"");
        if (_log.isDebugEnabled()) _log.debug("   ServerPort=\"" + req.getServerPort() + "\"");
        if (_log.isDebugEnabled()) _log.debug("   ServletPath=\"" + req.getServletPath() + "\"");
    }

    /**
     * The session form delegates to the id form, so both produce the same name for the same
     * session.
     */
    public static String getTempInstructionsFileName( HttpSession session, String fileExtension ) {
        return getTempInstructionsFileName( session.getId(), fileExtension );
    }

    public static String getTempInstructionsFileName( String sessionid, String fileExtension ) {
        // The folder is the two configured values joined with nothing added between them, so the
        // configuration must supply any trailing separator. A missing directory is created, and a
        // failure to create it is only logged.
        tempInstructionsFolder = SystemConfiguration.getString("TEMP") + SystemConfiguration.getString("INSTRUCTIONSTEMP");
        File tempDir = new File(tempInstructionsFolder);
        if ( !tempDir.exists() && !tempDir.mkdirs() ) {
            _log.error("Failed to create Temporary Directory for storing instructions documents: " + tempInstructionsFolder );
        }
        // Extensions containing either slash or the platform separator are rejected, so the name
        // cannot point outside the folder.
        if ( fileExtension != null
                && ( fileExtension.indexOf('/') >= 0
                     || fileExtension.indexOf('\\') >= 0
                     || fileExtension.indexOf(File.separatorChar) >= 0 ) ) {
            throw new IllegalArgumentException("Invalid instructions file extension: " + fileExtension);
        }
        // The name is the folder, then the session id's hashCode as a decimal number, a dot and
        // the extension. A session whose id hashes to 12345 with extension "pdf" gives the folder
        // followed by "12345.pdf".
        return tempInstructionsFolder + sessionid.hashCode() + "." + fileExtension;
    }

    public OpportunityFormBean reqMapToOpportunityFormBean(HttpServletRequest req, Map parameterMap) {
        // Rebuilds a full OpportunityFormBean from the posted values at every step, so every value
        // the next step needs must be posted again by the page.
        OpportunityFormBean opportunityFormBean = new OpportunityFormBean();
        String cfdaNumber = forceString(parameterMap.get("CfdaNumber"));
        // CFDA number, opportunity number and competition id are upper-cased, so duplicate checks
        // and stored values do not depend on letter case.
        if (cfdaNumber != null) {cfdaNumber = cfdaNumber.toUpperCase();}
        String programTitle = forceString(parameterMap.get("ProgramTitle"));
        String oppNumber = forceString(parameterMap.get("OppNumber"));
        if (oppNumber != null) {oppNumber = oppNumber.toUpperCase();}
        String oppTitle = forceString(parameterMap.get("OppTitle"));

        String oppCategory = forceString(parameterMap.get("OppCategory"));        
        
        
        String competitionId = forceString(parameterMap.get("CompetitionId"));
        if (competitionId != null) {competitionId = competitionId.toUpperCase();}
        String competitionTitle = forceString(parameterMap.get("CompetitionTitle"));
        String electronicRequired = forceString(parameterMap.get("ElectronicRequired"));
        String expectedApplNum = forceString(parameterMap.get("ExpectedApplNum"));
        String expectedApplSize = forceString(parameterMap.get("ExpectedApplSize"));
        String openingDate = forceString(parameterMap.get("OpeningDate"));
        String closingDate = forceString(parameterMap.get("ClosingDate"));
        String gracePeriod = forceString(parameterMap.get("GracePeriod"));
        String contactInfo = forceString(parameterMap.get("ContactInfo"));
        String applicationId = forceString(parameterMap.get("ApplicationId"));
        String cfdaNumbersStr = forceString(parameterMap.get("CfdaNumbers"));
        Long selectedTemplateId = null;
        String selectedTemplateIdStr = forceString(parameterMap.get("PACKAGE_TEMPLATE"));
        // An empty value or "NONE" leaves the template id null, which the edit and review handlers
        // read as keeping the stored forms.
        if (selectedTemplateIdStr != null && !selectedTemplateIdStr.equals("") && !"NONE".equals(selectedTemplateIdStr)) {
            selectedTemplateId = new Long(selectedTemplateIdStr);
        }
        Long opportunityId = null;
        if(applicationId != null && !applicationId.equals("")){
            opportunityId = new Long(applicationId);
        }
        // The expected application count and size are optional, but when present they must parse
        // as longs, or the NumberFormatException reaches doReply as a 500.
        Long expectedApplNumLong = null;
        if ((expectedApplNum != null) && (!expectedApplNum.equals(""))){
            expectedApplNumLong = new Long(expectedApplNum);
        }
        Long expectedApplSizeLong = null;
        if ((expectedApplSize != null) && (!expectedApplSize.equals(""))){
            expectedApplSizeLong = new Long(expectedApplSize);
        }
        String userID = (String)req.getSession().getAttribute("UserID");
        Integer openToApplicantType = null;
        String applicantTypeStr = forceString(parameterMap.get("Applicant_type"));
        // Applicant_type is required: a missing value makes new Integer(null) throw a
        // NumberFormatException.
        openToApplicantType = new Integer(applicantTypeStr);
        String extension = forceString(parameterMap.get("Extension"));
        String mimeType = forceString(parameterMap.get("MimeType"));
        String instructionFileName = forceString(parameterMap.get("INSTRUCTIONS"));

        opportunityFormBean.setOpportunityId(opportunityId);

        opportunityFormBean.setCfdaNumber(cfdaNumber);

        opportunityFormBean.setProgramTitle(programTitle);
        //OppNumber
        opportunityFormBean.setOppNumber(oppNumber);

        opportunityFormBean.setOppTitle(oppTitle);

        opportunityFormBean.setOppCategory( oppCategory );

        opportunityFormBean.setCompetitionId(competitionId);

        opportunityFormBean.setCompetitionTitle(competitionTitle);

        opportunityFormBean.setElectronicRequired(electronicRequired);

        opportunityFormBean.setExpectedApplNum(expectedApplNumLong);

        opportunityFormBean.setExpectedApplSize(expectedApplSizeLong);

        // Dates are parsed in the MM/dd/yyyy pattern. The date checks and the closings lookups
        // later use these values.
        opportunityFormBean.setOpeningDate(Helper.mmddyyyyToDate("MM/dd/yyyy", openingDate));

        opportunityFormBean.setClosingDate(Helper.mmddyyyyToDate("MM/dd/yyyy", closingDate));
        if (gracePeriod != null && !"".equals(gracePeriod)) {
            opportunityFormBean.setGracePeriod(new Long(gracePeriod));
        }

        opportunityFormBean.setContactInfo(contactInfo);

        opportunityFormBean.setOpenToApplicantType(openToApplicantType);

        opportunityFormBean.setTemplateID(selectedTemplateId);

        opportunityFormBean.setExtension(extension);

        opportunityFormBean.setMimeType(mimeType);

        opportunityFormBean.setInstructionFileName(instructionFileName);

        opportunityFormBean.setUserId(userID);

        opportunityFormBean.setCfdaNumbersStr(cfdaNumbersStr);

        //determins whether this old web application working on 2006 data or not.
        opportunityFormBean.setFlag2006(OldSystemRecordFinder.is2006(req.getParameter("is2006")));
        // A checkbox posts "on" and a hidden field may post "YES", and both become "YES". Anything
        // else, including absence, becomes "NO".
        if (forceString(parameterMap.get("sendEmail")) != null){
            if (forceString(parameterMap.get("sendEmail")).equals("YES") 
            || forceString(parameterMap.get("sendEmail")).equals("on")) {
                opportunityFormBean.setSendEmail("YES");
            } else {
                opportunityFormBean.setSendEmail("NO");
            }
        }else {
            opportunityFormBean.setSendEmail("NO");                  
        }

        return opportunityFormBean;
    }

    public void getOpportunityInfo(OpportunityFormBean opportunityFormBean, HttpServletRequest req, Map parameterMap) {
        // Copies only the number, title, category and CFDA list text onto an existing bean,
        // leaving all its other fields as they were.
        forceString(parameterMap.get("OpportunityId"));
        String oppNumber = forceString(parameterMap.get("OppNumber"));
        String oppTitle  = forceString(parameterMap.get("OppTitle"));
        String oppCategory = forceString(parameterMap.get("OppCategory"));
        String cfdaNumbersStr = forceString(parameterMap.get("CfdaNumbers"));

        opportunityFormBean.setOppNumber( oppNumber );
        opportunityFormBean.setOppTitle( oppTitle );
        opportunityFormBean.setOppCategory( oppCategory );
        opportunityFormBean.setCfdaNumbersStr( cfdaNumbersStr );
    }

	/**
	 * Check the valid of the open and close date for the posting.
	 * 
	 * rule 1: Close day must be later than today
	 * rule 2: Close day must not be before open day
	 * 
	 * @param req HttpServletRequest
	 * @param resp HttpServletResponse
	 * @param opportunityFormBean
	 * @param sAction Action string
	 * @return true if validate successfully. Otherwise, return false.
	 * @throws ServletException
	 * @throws IOException
	 */
    protected boolean validateDates(HttpServletRequest req,
                                    HttpServletResponse resp,
                                    OpportunityFormBean opportunityFormBean,
                                    String sAction) throws ServletException, IOException {
        // Dates are compared by day with time cleared. A null closing or opening date skips the
        // checks that need it. On failure this method forwards to the edit page itself, so callers
        // must return without writing to the response again.
        boolean retVal = true;
        
        Date todaysDate = DateUtil.clearTime(new Date());
		Date openingDate = DateUtil.clearTime(opportunityFormBean.getOpeningDate());
		Date closingDate = DateUtil.clearTime(opportunityFormBean.getClosingDate());

		StringBuffer sbErrorMessage = new StringBuffer();
		// A closing date of today fails, since it must be strictly later than today. For example,
		// with today the 10th, a closing date of the 10th fails. An opening date of the 12th with
		// a closing date of the 11th passes the first check but fails the second.
		if (closingDate != null && closingDate.compareTo(todaysDate) <= 0) {
			sbErrorMessage.append("The closing date must occur in the future<br>");
		}
		
		if (openingDate != null 
		        && closingDate != null 
		        && closingDate.compareTo(openingDate) < 0) {
		    sbErrorMessage.append("The closing date for this application package " +
					"must be after the opening date<br>");
		}	

		// Both messages can appear together, each ending in a line break tag, and they are shown
		// in one forward.
		if (sbErrorMessage.toString().length() > 0) {
			dispatchEditOpportunity(req, resp, sAction,
				sbErrorMessage.toString(), opportunityFormBean);
			retVal = false;
		}

        return retVal;
    }
    /**
     * Check the valid of the open and close date for the posting.
     * 
     * rule 1: Close day must be later than today
     * rule 2: Close day must not be before open day
     * 
     * @param req HttpServletRequest
     * @param resp HttpServletResponse
     * @param opportunityFormBean
     * @param sAction Action string
     * @return true if validate successfully. Otherwise, return false.
     * @throws ServletException
     * @throws IOException
     */
      protected boolean validateDatesForClosingToday(HttpServletRequest req,
                                      HttpServletResponse resp,
                                      OpportunityFormBean opportunityFormBean,
                                      String sAction) throws ServletException, IOException {
          // Applies the same two checks as validateDates, with the same messages and forward, so a
          // closing date of today is rejected here as well.
          boolean retVal = true;
          
          Date todaysDate = DateUtil.clearTime(new Date());
          Date openingDate = DateUtil.clearTime(opportunityFormBean.getOpeningDate());
          Date closingDate = DateUtil.clearTime(opportunityFormBean.getClosingDate());

          StringBuffer sbErrorMessage = new StringBuffer();
          if (closingDate != null && closingDate.compareTo(todaysDate) <= 0) {
              sbErrorMessage.append("The closing date must occur in the future<br>");
          }
          
          if (openingDate != null 
                  && closingDate != null 
                  && closingDate.compareTo(openingDate) < 0) {
              sbErrorMessage.append("The closing date for this application package " +
                      "must be after the opening date<br>");
          }   

          if (sbErrorMessage.toString().length() > 0) {
              dispatchEditOpportunity(req, resp, sAction,
                  sbErrorMessage.toString(), opportunityFormBean);
              retVal = false;
          }

          return retVal;
      }  
    /** 
     * Store an audit record of a package change notification
     * @param tAuditPkgNotify the audit record
     * @param flag2006 whether to work on 2006 data
     */
    private void saveAuditPkgNotify(TAuditPackageNotify tAuditPkgNotify, boolean flag2006) {
        // The audit record is stored through an OpportunityService built for the same data set
        // flag as the rest of the request.
        OpportunityService opportunityService = new OpportunityService(flag2006);
        opportunityService.addPackageNotifyAudit(tAuditPkgNotify);
    }
}
