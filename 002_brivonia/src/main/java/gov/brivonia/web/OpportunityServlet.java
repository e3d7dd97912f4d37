/*
 * Handles the web steps for creating, editing and deleting funding opportunities: doGet and doPost
 * both lead to doReply, which turns the request (plain or multipart) into one parameter map and
 * routes it on its workaction or formaction value. Inbox workflow actions load or prefill a bean
 * and open the edit or delete page. Form actions move an opportunity through edit, verify and
 * save, and every failed check forwards back to the edit page with an error message. An uploaded
 * instructions document is written to a temporary file named from the session id, scanned when a
 * scanner exists, and read into the bean only at save time. Request attributes carry beans, action
 * keys and messages to the pages, and the session supplies the user id and the current agency.
 */
package gov.brivonia.web;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.OpportunityService;
import gov.brivonia.apply.ifs.publish.bo.OppCFDANumber;
import gov.brivonia.apply.ifs.publish.bo.OppCategory;
import gov.brivonia.apply.ifs.publish.bo.PackageNumClosings;
import gov.brivonia.apply.ifs.publish.web.bean.GrantOpportunityFormBean;
import gov.brivonia.apply.ifs.security.Authorization;
import gov.brivonia.apply.ifs.util.DateUtil;
import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.CodedException;
import gov.brivonia.server.GGBaseServlet;
import gov.brivonia.server.appsys.util.Helper;
import gov.brivonia.server.bo.OpportunityFormBean;
import gov.brivonia.server.bo.TemplateFormBean;
import gov.brivonia.server.bo.YesOrNo;
import gov.brivonia.server.business.appsys.OpportunityManager;
import gov.brivonia.server.business.appsys.TemplateManager;
import gov.brivonia.server.util.LdapUtils;
import gov.brivonia.server.vscan.VS_Symantec_Scan;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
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
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

/**
 * Servlet which is responsible for managing adding, deleting and editing of
 * Opportunities.
 */
public class OpportunityServlet extends GGBaseServlet {

	private static final long serialVersionUID = 9L;

	/**
	 * Key under which multipartToMap stores the Boolean scan result of an uploaded instructions
	 * document; the create and edit handlers read it back from the same map to reject an infected
	 * upload.
	 */
	private static final String VIRUS_SCAN_RESULT_KEY = "VirusScanResult";

	/**
	 * Session attribute holding the user's agency; the lower-case currentAgency constant has the
	 * same value, so lookups through either name read the same attribute.
	 */
	public static final String CurrentAgency = "currentAgency";

	/**
	 * logFactory wrapper for building information about events occurring in the package.
	 */
	private static Logger log = Logger.getLogger(OpportunityServlet.class.getName());
	
	/**
	 * Session attribute key for the logged-in user id; several methods also read the literal
	 * "UserID", which is the same key.
	 */
	public static String UserTag = "UserID";

	/**
	 * Field name of the instructions file upload. multipartToMap handles only file parts with this
	 * name, and reqMapToOpportunityFormBean prefers a map entry under this key as the instruction
	 * file name.
	 */
	public static final String instructionsName = "INSTRUCTIONS";
	
	/**
	 * Path of the edit package page.
	 */
	private static String editPackageJsp = "/EditPackage";

	/**
	 * Path of the verify opportunity page.
	 */
	private static String verifyOpportunityJsp = "/VerifyOpportunity";
	
	/**
	 * Page shown after a new or edited opportunity is saved; the request carries action, oppNumber
	 * and FundingOppId attributes for it.
	 */
	private static String publishSuccessJsp = "/PublishSuccess";
	
	/**
	 * Confirmation page for deleting an opportunity, reached from the inbox delete workflow
	 * action.
	 */
	private static String deleteOpportunityJsp = "/DeleteOpportunity";
	
	/**
	 * Page shown after a delete, with notified, oppNumber and FundingOppId attributes set.
	 */
	private static String deleteSuccessJsp = "/DeleteSuccess";

	/**
	 * Key for passing an action to the JSP : Create New Opportunity
	 */
	public static final String actCreateNewOpp = "CreateNewOpp";

	/**
	 * Key for passing an action to the JSP : Verify New Opportunity
	 */
	public static final String actVerifyNewOpp = "VerifyNewOpp";
	
	/**
	 * Key to go to the edit page for a new Opportunity
	 */
	public static final String actReviewNewOpp = "ReviewNewOpp";

	/**
	 * Key for passing an action to the JSP : Edit Existing Opportunity
	 */
	public static final String actEditExistingOpp = "EditExistingOpp";

	/**
	 * Key for passing an action to the JSP : Verify Existing Opportunity
	 */
	public static final String actVerifyExistingOpp = "VerifyExistingOpp";
	
	/**
	 * Key to send the page back to editing a Package.
	 */
	public static final String actReviewExistingOpp = "ReviewExistingOpp";
	
	/**
	 * Key for passing an action to the JSP : Delete Existing Opportunity
	 */
	public static final String actDeleteExistingOpp = "DeleteExistingOpp";
	
	/**
	 * Constant String used to identify the current agency
	 */
	public static final String currentAgency = "currentAgency";

	/**
	 * Contains the path for storing temporary files for instructions documents
	 */
	private static String tempInstructionsFolder = null;

	/**
	 * Stays null when init could not build the scanner; multipartToMap then skips scanning and
	 * records FALSE as the scan result, so uploads are accepted unscanned.
	 */
	private VS_Symantec_Scan vscanner = null;

	
	/**
	 * Builds the virus scanner once per servlet instance. Any exception is logged as a warning and
	 * the servlet keeps working without scanning.
	 */
	public void init() { 
		try { 
			this.vscanner = new VS_Symantec_Scan(); 
		}
		catch ( Exception e ) {
			log.warn( "No Virus Scanning of Instructions will be Performed because OpportunityServlet could not create virus scanner class : "+e.getMessage(), e );
		}

	}

	/**
	 * A request with showTempInst=Y shows the current session's temporary instructions file; every
	 * other GET goes through the same routing as a POST.
	 */
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)		throws ServletException, IOException {
		if ( req.getParameter("showTempInst") != null && forceString(req.getParameter("showTempInst")).equals("Y") ) {
			dispatchShowTempInst(req,resp);
			return;
		}
		doReply(req, resp);
		return;
	}

	/**
	 * Builds a forward to the file display servlet for this session's temporary instructions file,
	 * defaulting to ".txt" and "text/plain" when the extension or mimeType parameter is absent.
	 * getTempInstructionsFileName throws IllegalArgumentException if the extension contains a path
	 * separator or NUL.
	 */
	private void dispatchShowTempInst(HttpServletRequest req, HttpServletResponse response) throws ServletException, IOException {
		String ext = (req.getParameter("extension") == null) ? ".txt" : forceString(req.getParameter("extension"));
		String mimeType = (req.getParameter("mimeType") == null) ? "text/plain" : req.getParameter("mimeType");
		String newUrl = "/ShowFileServlet?filename="+getTempInstructionsFileName(req.getSession().getId(),ext)
		+"&mimeType="+mimeType;
		doForward(req, response, newUrl);
	}

	/**
	 * POSTs, including multipart uploads, share the GET routing; doReply decides whether the body
	 * holds a file.
	 */
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)	throws ServletException, IOException {
		doReply(req, resp);
	}

	/**
	 * Prefills the point-of-contact text from directory attributes of the session user, giving
	 * "given surname", title, "E-mail: ..." and "Phone: ..." on separate lines, each line ending
	 * in a newline.
	 */
	private String getUserContactInfo(HttpServletRequest req) {
		String uid = ((String)req.getSession().getAttribute(UserTag));
		StringBuffer contactInfo = new StringBuffer();
		try {
			contactInfo.append(LdapUtils.getInfo(uid, "givenName"));

			contactInfo.append(" ");
			contactInfo.append(LdapUtils.getInfo(uid, "sn"));

			contactInfo.append("\n");
			contactInfo.append(LdapUtils.getInfo(uid, "title"));

			contactInfo.append("\n");
			contactInfo.append("E-mail: ");
			contactInfo.append(LdapUtils.getInfo(uid, "mail"));

			contactInfo.append("\n");
			contactInfo.append("Phone: ");
			contactInfo.append(LdapUtils.getInfo(uid, "telephoneNumber"));
			contactInfo.append("\n");
		} catch (GrantsBusinessException e) {
			log.error("Processing exception while prepopulating Opportunity point of Contact: " + e.getMessage(), e);
		}

		return contactInfo.toString();

	}


	/**
	 * Single entry point for all actions. A nonblank workaction with a blank formaction runs an
	 * inbox workflow action; otherwise formaction picks one receive method. Each branch returns
	 * after forwarding, so reaching the log line below means no branch matched.
	 */
	public void doReply(HttpServletRequest req, HttpServletResponse resp)
	throws ServletException, IOException {
		// Retrieve action and agency parameters
		String formAction = null;
		
		// Workflow action
		String workAction = null;

		// Values here are String[] for a plain request but String or Boolean for a multipart one,
		// which is why every lookup goes through forceString.
		Map parameterMap = multipartToMap(req);

		// If string passed in as param is null, this will return null
		formAction = forceString(parameterMap.get("formaction"));
		// forceString returns null for an absent parameter, so a missing workaction counts as
		// blank in the test below.
		workAction = forceString(parameterMap.get("workaction"));
		
		log.info("----- form Action["+ formAction + "]");

		// Any exception from a branch is logged and turned into a 500 response, unless the branch
		// already handled it.
		try {

			//
			// Handle User Clicking on a "Workflow Button" from the Inbox.
			//
			if ( StringUtils.isNotBlank(workAction) && StringUtils.isBlank(formAction))	 {
				
				// A workitem value marks an existing item, so "create" is treated as a new
				// opportunity only when no workitem is posted.
				String workitem =  forceString(parameterMap.get("workitem"));
				String oppid =  forceString(parameterMap.get("OpportunityId"));
				
				// The create path validates the number, title, category and CFDA list sent from
				// the inbox create screen before opening the package editor.
				if ( "create".equals(workAction) && StringUtils.isBlank(workitem) ) {

					//
					// Lets validate the data on the Create New Screen
					//
					OpportunityFormBean ofb = new OpportunityFormBean();
					// Copies only the opportunity number, title, category and CFDA list from the
					// map into the new bean.
					getOpportunityInfo(ofb,req, parameterMap);
					// The CFDA set is built from the CfdaNumbers text copied just above.
					Set<String> cfdaNumbers = ofb.getOppCfdaNumbersAsSet();

					// Validate Opportunity number and CFDA for Grants Opp
					if ("".equals(oppid)) {
						// Both checks below run before this flag is tested, so the page can show a
						// duplicate-number flag and a CFDA message together.
						boolean isValid = true;

						// First make sure this opporutnity doesn't already exist for this agency
						OpportunityService oppService = new OpportunityService();
						String oppNumber = ofb.getOppNumber();
						// The duplicate test is scoped to the agency held in the session.
						String owningAgency = (String)req.getSession().getAttribute(CurrentAgency);
						try {
							// An existing number for this agency sets the OppNumberExists
							// attribute for the page.
							if(oppService.opportunityBelongsToAgency(oppNumber, owningAgency)) {
								isValid = false;
								req.setAttribute("OppNumberExists", "true");
							}
						} catch(DataAccessException de) {
							// A data access failure only logs; the number counts as unused and the
							// CFDA check still runs.
							log.error("Unable to verify if opportunity number exists: " + de);
						}

						//check if entered cfda number(s)exist in the catalog; 
						if (cfdaNumbers != null) {
							// Returns the submitted CFDA numbers that were not found; any
							// non-empty result fails validation.
							Set<String> invalidCfdaList = oppService.validateCFDANumbers(cfdaNumbers);
							if (!invalidCfdaList.isEmpty()) {
								isValid = false;
								req.setAttribute("errorMessage", "Please enter valid CFDA number(s).");
							}
						}

						// On failure a grant bean is rebuilt from the submitted values and marked
						// as a new opportunity with neither package nor synopsis, so the create
						// screen can be shown again with the user's input.
						if (!isValid) {
							//Admin has role for synopsis and package, set to grant opportunity
							GrantOpportunityFormBean grantOfb = new GrantOpportunityFormBean();
							// The CFDA list is converted to the type that GrantOpportunityFormBean
							// holds.
							Set<OppCFDANumber> oppCfdaNumbers = ofb.getOppCfdaListAsOppCFDANumberType();
							grantOfb.setCfdaNumbers(oppCfdaNumbers);
							grantOfb.setOppCategory(OppCategory.valueToCategory(ofb.getOppCategory()));
							grantOfb.setOppNumber(ofb.getOppNumber());
							grantOfb.setOppTitle(ofb.getOppTitle());
							grantOfb.setPackageExisted(false);
							grantOfb.setSynopsisExisted(false);
							grantOfb.setNewOpportunity(true);
							grantOfb.setLastPackageOrSynopsis(false);//setting to false for new Opportunity
							// Reads the session user id under its literal key to look up which
							// publishing roles the user holds.
							String publisherUID = (String) req.getSession().getAttribute("UserID");
							Authorization authorization = new Authorization();
							// The synopsis and package role flags decide what the create screen
							// offers to this user.
							boolean synopsisRole = authorization.canUserPublishSynopsis(publisherUID);
							grantOfb.setSynopsisRole(synopsisRole);
							boolean packageRole = authorization.canUserPublishPackages(publisherUID);
							grantOfb.setPackageRole(packageRole);
							req.setAttribute("opportunity", grantOfb);
							// Goes to the opportunity create page, which is a different target
							// from the package edit page used by the other branches.
							doForward(req, resp, "/EditOpportunity");
							return;
						}

					}

					//
					// Validation successful - lets continue.
					//
					ofb.setContactInfo(getUserContactInfo(req));

					// The template list fills the package template selector on the edit page.
					TemplateManager templateManager = new TemplateManager();
					ofb.setTemplates(templateManager.getTemplateList());	// Template Forms

					// Copies the same four fields into the bean again after the contact and
					// template data were set.
					getOpportunityInfo(ofb,req, parameterMap);
					// Opens the package editor in create mode, with no error message.
					dispatchEditOpportunity(req, resp, actCreateNewOpp, null, ofb);
					return;
				
				}
				else {
					//
					// We're dealing with an existing opportunity
					//
					Long oppId = null;
					// The existing-opportunity actions need a numeric OpportunityId; Long.valueOf
					// also throws NumberFormatException for a null string, so a missing id lands
					// in the catch as well.
					try {
						String oppIdStr = forceString(parameterMap.get("OpportunityId"));
						oppId = Long.valueOf(oppIdStr);
					} catch( NumberFormatException nfe ) {
						displayError( resp, "The Opportunity Id returned was incorrectly formatted. Please contact the system administrator." );
						return;
					}
										
					OpportunityManager opportunityManager = new OpportunityManager();
					// Loads the stored opportunity; the edit and delete pages both start from this
					// bean.
					OpportunityFormBean ofb = opportunityManager.getOpportunity(oppId);
					
					// A workaction other than create, edit or delete ends the workflow block
					// without a forward and reaches the error log line.
					if ( "edit".equals(workAction) ) {
						// User wants to edit an opportunity - set up to edit the opportunity.
						dispatchEditOpportunity(req,resp,"EditExistingOpp",null,ofb);
						return;

					} else if ( "delete".equals(workAction) ) {						
						// Only shows the delete confirmation; the delete itself happens when that
						// page posts DeleteExistingOpp.
						dispatchDeleteOpportunity(req, resp, ofb );	
						return;
					}
					
				}
			}

			//
			// User did something from a screen
			//
			else if (actCreateNewOpp.equals(formAction)) {
				// Each form action pushes a log context naming the step, which the finally block
				// pops after the request.
				NDC.push("Creating New Opp");
				// The receive methods forward to a page themselves, so doReply returns right after
				// each call.
				receiveCreateNewOpportunity(req, parameterMap, resp);
				return;

			} else if (actVerifyNewOpp.equals(formAction)) {
				NDC.push("Verrifiying New Opp");
				// Saves a new opportunity after the user accepted the verify page.
				receiveVerifyNewOpportunity(req, parameterMap, resp);
				return;

			} else if (actReviewNewOpp.equals(formAction)) {
				NDC.push("Reviewing New Opp");
				// Returns from the verify page to the editor without saving.
				receiveReviewNewOpportunity(req, parameterMap, resp);
				return;

			} else if (actEditExistingOpp.equals(formAction)) {
				NDC.push("Editing Existing Opp");
				// Validates edits to a stored opportunity and moves on to its verify page.
				receiveEditExistingOpportunity(req, parameterMap, resp);
				return;

			} else if (actVerifyExistingOpp.equals(formAction)) {
				NDC.push("Verrifying Existing Opp");
				// Saves an edited opportunity after its verify page.
				receiveVerifyExisitingOpportunity(req, parameterMap, resp);
				return;

			} else if (actReviewExistingOpp.equals(formAction)) {
				NDC.push("Reviewing Existing Opp");
				// Returns from the existing-opportunity verify page to the editor.
				receiveReviewExistingOpportunity(req, parameterMap, resp);
				return;

			} else if (actDeleteExistingOpp.equals(formAction)) {
				NDC.push("Deleting Existing Opp");
				// Deletes the opportunity named by ApplicationId after an agency check.
				receiveDeleteExistingOpportunity(req, parameterMap, resp);
				return;
			}

			//
			// Bad things :(
			//
			log.error("doReply should already have returned");

		} catch (Exception e) {
			// Any exception not handled by a branch ends here as a 500 with nothing else sent.
			log.error("Exception in OpportunityServlet", e);			
			// Sends the 500 status with the container's default error body.
			resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			return;

		} finally { //prevents thread-reuse problems
			// Pops the context pushed by the chosen branch so a pooled thread does not keep it for
			// the next request.
			NDC.pop();
		}

	}

	/**
	 * Validates a new opportunity from the editor in this order: virus flag, template, dates,
	 * closing-date capacity, required number, CFDA in the catalog, then duplicates. The first
	 * failure forwards back to the editor in create mode; success loads the chosen template and
	 * opens the verify page.
	 */
	private void receiveCreateNewOpportunity(HttpServletRequest req, Map parameterMap, HttpServletResponse resp) throws ServletException, IOException {
		log.info("New Opportunity Edited in JSP. Now Checking it's validity, and forwarding to VerifyPublication.");

		OpportunityFormBean opportunityFormBean = new OpportunityFormBean();

		//
		// This is where we populate all the opportunity information from the request Map.
		//
		opportunityFormBean = reqMapToOpportunityFormBean(req,parameterMap);
		// Number, CFDA and competition id are already upper-cased by reqMapToOpportunityFormBean,
		// so the checks below compare upper-case values.
		String CFDA = opportunityFormBean.getCfdaNumber();
		String oppN = opportunityFormBean.getOppNumber();
		String cid = opportunityFormBean.getCompetitionId();
		Long selTemplateID = opportunityFormBean.getTemplateID();

		OpportunityManager opportunityManager = new OpportunityManager();

		// The template list is set before any check so every error forward can still render the
		// template selector.
		opportunityFormBean.setTemplates(opportunityManager.getTemplates());
		// Check to see if a virus was found in their Uploaded Instructions
		if ( Boolean.TRUE.equals(parameterMap.get(VIRUS_SCAN_RESULT_KEY))) {
			// An infected upload was already deleted by multipartToMap; the user is sent back to
			// the editor to upload again.
			String errMessage = "A virus has been detected in the Application Instructions document you are attempting to publish.  The Package cannot be accepted.  Please remove the virus detected and resubmit the package.";
			dispatchEditOpportunity(req, resp, actCreateNewOpp, errMessage, opportunityFormBean);
			return;
		}

		
		OpportunityService opportunityService = new OpportunityService();
		try {
			// validateTemplate and validateDates forward to the editor themselves on failure and
			// return false, so the caller only has to stop.
			if(!validateTemplate(req, resp, opportunityFormBean, opportunityFormBean, actCreateNewOpp)) return;
			// Check if the submmited dates are valid.
			if(!validateDates(req, resp, opportunityFormBean, actCreateNewOpp)) return;
			
			// Counts packages already closing on the chosen closing date by asking for the range
			// from that day to the same day; only the first row is read.
			List packageNumClosingsList = opportunityService.getClosingsByDateRange(opportunityFormBean.getClosingDate(), opportunityFormBean.getClosingDate());
			
			// The daily limit of closings that applies on the chosen closing date.
			Long packageNumLimit = opportunityService.getClosingsLimitByDate(opportunityFormBean.getClosingDate()).getClosingLimit();
			// With no row for that day, the current count stays zero.
			Long currentPackageNumClosings = new Long(0);
			if(packageNumClosingsList != null && packageNumClosingsList.size() > 0){
				PackageNumClosings packageNumClosings = (PackageNumClosings)packageNumClosingsList.get(0);
				// The count is rebuilt through its string form into a Long so it can be compared
				// with the limit.
				currentPackageNumClosings = new Long(packageNumClosings.getNumOfClosings().toString());
			}
			// A new opportunity adds one more closing, so it is refused once the day is full: with
			// a limit of 50, a current count of 50 fails and 49 passes.
			if(packageNumLimit.compareTo(currentPackageNumClosings) <= 0){				
				String errMessage = "The number of packages closed on this date is over the limit of " + packageNumLimit + ". Please select a different closing date.";
				dispatchEditOpportunity(req, resp, actCreateNewOpp, errMessage, opportunityFormBean);
				return;				
			}
		} catch (Exception e) {
			// Any failure while checking capacity sends the user back with a generic message
			// rather than letting the opportunity through.
			log.error("Checking application limit on the close date is failed", e);
			String errMessage = "Checking application limit on the close date failed.";
			dispatchEditOpportunity(req, resp, actCreateNewOpp, errMessage, opportunityFormBean);
			return;
		}
		
		//For grants, cfdaNumber, are not required.
		// Opportunity Number is required.
		if (oppN == null || "".equals(oppN))  {
			// The opportunity number is the one required identifier; CFDA and competition id may
			// be empty.
			String errMessage = "Please enter an opportunity number.";
			dispatchEditOpportunity(req, resp, actCreateNewOpp,	errMessage, opportunityFormBean);
			return;
		}
		
		// Reused for the CFDA catalog check and then for the duplicate check.
		boolean existed=false;
		
		//check "CFDA number" and "(Grants)Opportunity Number" in publication.
		if (CFDA != null && !CFDA.equals("")) {
			//checking the existence of cfda number
			existed = opportunityManager.isCfdaNumberExisted(CFDA);
			//If the given cfda number is not in the Catalog, Error out
			if(!existed) {	
				// A non-empty CFDA must exist in the catalog; the message quotes the value as
				// entered.
				String errMessage = "The CFDA Number you have entered \"" + CFDA + "\" does not exist in the Catalog of Federal Domestic Assistance.";
				dispatchEditOpportunity(req, resp, actCreateNewOpp, errMessage, opportunityFormBean);
				return;
			} 
		}
		
		//Check if cdfa, opposr, or cid already exists
		existed = opportunityManager.opportunityExists(CFDA, oppN, cid, null);
		if(existed) {
			// The message grows with the competition id and CFDA clauses when those values are
			// present.
			String errMessage="The Opportunity Number you have entered \"" + oppN + "\" has already been bound to an opportunity published on Grants.gov";
		
			if (!"".equals(cid)) {
				errMessage=errMessage + " for the competition id \"" + cid + "\"";
			}
			
			if ((CFDA != null) && !"".equals(CFDA)) {
				errMessage=errMessage + " for the CFDA \"" + CFDA + "\"";			
			}
			
			dispatchEditOpportunity(req, resp, actCreateNewOpp, errMessage,opportunityFormBean);
			
			return;
		}

		// The selected template's forms are passed to the verify page next to the opportunity
		// bean.
		TemplateManager templateManager = new TemplateManager();
		TemplateFormBean templateFormBean = templateManager.getTemplate(selTemplateID);

		log.debug("Dispatching Edited Opportunity to Verify Opportunity with action="+actVerifyNewOpp);
		// The verify page gets VerifyNewOpp as its accept action and ReviewNewOpp as its back
		// action.
		dispatchVerifyOpportunity(req, resp, actVerifyNewOpp, actReviewNewOpp, templateFormBean, opportunityFormBean);

	}

	/**
	 * Saves a new opportunity posted from the verify page. The agency must be in the session;
	 * dates and closing-day capacity are checked again because time may have passed since the edit
	 * step; then any uploaded instructions are read from the temporary file and the opportunity is
	 * stored.
	 */
	private void receiveVerifyNewOpportunity(HttpServletRequest req, Map parameterMap, HttpServletResponse resp) throws ServletException, IOException {
		OpportunityFormBean opportunityFormBean = new OpportunityFormBean();
		log.info("New Opportunity Verified. Now Trying to add it to DB.");
				
		try {
			//need to save the agency 
			String owningAgency = (String) req.getSession().getAttribute(CurrentAgency);
			// Without an agency no opportunity can be owned, so the request ends on the error page
			// through the CodedException catch below.
			if ((owningAgency == null) || (owningAgency.equals("")))
			{
				throw new CodedException("Cannot determine user's agency from session","We are unable to add your agency to the database at this time because we cannot determine your Agency. Please try again later");
			}
			else
			{
				// Rebuilds the bean from the hidden fields posted by the verify page and stamps it
				// with the session agency.
				opportunityFormBean = reqMapToOpportunityFormBean(req, parameterMap);
				opportunityFormBean.setOwningAgency(owningAgency);
				
				OpportunityService opportunityService = new OpportunityService();
				try {
					
					// Check if the submmited dates are valid.
					if(!validateDates(req, resp, opportunityFormBean, actReviewNewOpp)) return;

					// Same same-day closing count and limit lookup as in the create step.
					List packageNumClosingsList = opportunityService.getClosingsByDateRange(opportunityFormBean.getClosingDate(), opportunityFormBean.getClosingDate());
					
					Long packageNumLimit = opportunityService.getClosingsLimitByDate(opportunityFormBean.getClosingDate()).getClosingLimit();
					Long currentPackageNumClosings = new Long(0);
					if(packageNumClosingsList != null && packageNumClosingsList.size() > 0){
						PackageNumClosings packageNumClosings = (PackageNumClosings)packageNumClosingsList.get(0);
						currentPackageNumClosings = new Long(packageNumClosings.getNumOfClosings().toString());
					}
					// Same full-day rule as when creating: the count must stay below the limit for
					// one more closing to fit.
					if(packageNumLimit.compareTo(currentPackageNumClosings) <= 0){				
						String errMessage = "The number of packages closed on this date is over the limit of " + packageNumLimit + ". Please select a different closing date.";
						
						Long selTemplateID = opportunityFormBean.getTemplateID();
						OpportunityManager opportunityManager = new OpportunityManager();

						// Template data is restored so the editor can show the selection after the
						// capacity error.
						opportunityFormBean.setTemplates(opportunityManager.getTemplates());
						
						// A template error forwards by itself; otherwise the capacity error is
						// shown next.
						if (!validateTemplate(req, resp, opportunityFormBean, opportunityFormBean, actReviewNewOpp))
							return;

						
						dispatchEditOpportunity(req, resp, actReviewNewOpp, errMessage, opportunityFormBean );
						return;				
					}
				} catch (Exception e) {
					log.error("Checking application limit on the close date is failed", e);
					String errMessage = "Checking application limit on the close date failed.";
					dispatchEditOpportunity(req, resp, actCreateNewOpp, errMessage, opportunityFormBean);
					return;
				}
				
				// A non-empty MimeType is present only when an accepted upload was recorded, and
				// only then is the temporary file read into the bean.
				String mimeType = opportunityFormBean.getMimeType();
					if(mimeType!=null && !mimeType.equals("")){
					// Reads the temporary file for this session and extension into the bean and
					// then deletes it; a missing or unreadable file raises a CodedException shown
					// on the error page.
					insertInstructions(req, opportunityFormBean);
				}
				OpportunityManager opportunityManager = new OpportunityManager();

				YesOrNo isOnlyGracePeriodChange = new YesOrNo();
				Long oppId = null;
				try {
					// Stores the new opportunity and returns its id for the success page.
					oppId = opportunityManager.addOrUpdateFundingOpportunity(opportunityFormBean);
										
				} catch (Exception e) {
				log.error("Fail to add opportunity with cfdaNumber=" + opportunityFormBean.getCfdaNumber()
						+ " OppNumber=" + opportunityFormBean.getOppNumber()
						+ " cid=" + opportunityFormBean.getCompetitionId(), e);
					// The database failure is logged with the identifying fields and replaced by a
					// message meant for the user.
					throw new CodedException(
					"opp.insert() failed",
					"We are unable to add your opportunity to the database at this time.");
				}
				
				// The success page reads action "new" to show the wording for a created
				// opportunity.
				req.setAttribute("action", "new");
				req.setAttribute("oppNumber", opportunityFormBean.getOppNumber());
				req.setAttribute("FundingOppId", oppId.toString());
				doForward(req, resp, publishSuccessJsp);
				return;
				
			} //else
		} catch (CodedException e) {
			// Coded failures log their internal code and show only the user message.
			log.error("CodedException in receiveVerifyNewOpportunity: " + e.getCodeString() + "\n Told User: " + e.getMessage(), e);
			displayError(resp, "An error occurred while creating your new opportunity:<BR>" + e.getMessage());
			return;
		}
	}
	
	/**
	 * Sends the verify page back to the editor in review mode, keeping the posted values and
	 * reloading the template list; no checks run here.
	 */
	private void receiveReviewNewOpportunity(HttpServletRequest req, Map parameterMap, HttpServletResponse resp) throws ServletException, IOException {
		log.info("Recieved Review New Opportunity.");

		OpportunityFormBean opportunityFormBean = null;
		
		opportunityFormBean = reqMapToOpportunityFormBean(req, parameterMap);

		Long selTemplateID = opportunityFormBean.getTemplateID();
				
		OpportunityManager opportunityManager = new OpportunityManager();

		opportunityFormBean.setTemplates(opportunityManager.getTemplates());

		log.info("Forwarding back to edit opportunity with action=CreateNewOpp");
		// Uses ReviewNewOpp as the editor action, which the log line above calls CreateNewOpp.
		dispatchEditOpportunity(req, resp, actReviewNewOpp, null, opportunityFormBean );
		return;

	}
	
	/**
	 * Validates changes to a stored opportunity: virus flag, required number, CFDA in the catalog,
	 * duplicates among other opportunities, template, dates, then closing-day capacity. Each
	 * failure returns to the editor in edit mode; success opens the verify page and flags a
	 * grace-period-only change.
	 */
	private void receiveEditExistingOpportunity(HttpServletRequest req, Map parameterMap, HttpServletResponse resp) throws ServletException, IOException {
		log.info("Existing Opportunity Changes Received. Checking changes, and going to change verification.");
		OpportunityFormBean ofb;


			// All edited values come from the posted map; the stored version is loaded later for
			// comparison.
			ofb = reqMapToOpportunityFormBean(req,parameterMap);
		
		String CFDA = ofb.getCfdaNumber();
		String oppNum = ofb.getOppNumber();
		String cid = ofb.getCompetitionId();
		String comments = ofb.getModifiedComments();
		Long selTemplateID = ofb.getTemplateID();

		OpportunityManager oppMgr = new OpportunityManager();
		// Template list set first so error forwards can render the selector.
		ofb.setTemplates(oppMgr.getTemplates());
		
		// Reads the same session attribute as CurrentAgency through the other constant.
		String owningAgency = (String)req.getSession().getAttribute(currentAgency);
		ofb.setOwningAgency(owningAgency);

		ofb.setModifiedComments(parameterMap.get("ModifiedComments").toString());
		
		// Check to see if a virus was found in their Uploaded Instructions
		if ( Boolean.TRUE.equals(parameterMap.get(VIRUS_SCAN_RESULT_KEY))) {
			// The infected upload was already removed; the user must upload again.
			String errMessage = "A virus has been detected in the Application Instructions document you are attempting to publish.  The Package cannot be accepted.  Please remove the virus detected and resubmit the package.";
			dispatchEditOpportunity(req, resp, actEditExistingOpp, errMessage, ofb);
			return;
		}
		
		
		//For grants, cfdaNumber, are not required.
		// Opportunity Number is required.
		if (StringUtils.isBlank(oppNum))  {
			// isBlank also treats an all-whitespace number as missing.
			String errorMsg = "Please enter an opportunity number.";
			dispatchEditOpportunity(req, resp, actEditExistingOpp, errorMsg, ofb);
			
			return;
		
		} 
		
		boolean exists = false;

		if (StringUtils.isNotBlank(CFDA)) {
			// A non-empty CFDA must exist in the catalog; the message is also logged.
			exists = oppMgr.isCfdaNumberExisted(CFDA);
			
			if(!exists){

				StringBuilder errorMsg = new StringBuilder();
				errorMsg.append("The CFDA Number you have entered \"");
				errorMsg.append(CFDA);
				errorMsg.append("\" does not exist in the Catalog of Federal Domestic Assistance.");

				log.error(errorMsg);

				dispatchEditOpportunity(req, resp, actEditExistingOpp,
						errorMsg.toString(), ofb);

				return;
			}
		}
			
		// Duplicate check that also receives this opportunity's own id, next to the CFDA, number
		// and competition id.
		exists=oppMgr.editedOpportunityExists(CFDA,oppNum,cid,null,ofb.getOpportunityId());
		if(exists){
				
			String errMessage="The Opportunity Number you have entered \"" + oppNum + "\" has already been bound to an opportunity published on Grants.gov";
				
			if(StringUtils.isNotBlank(cid)){
				errMessage=errMessage + " for the competition id \"" + cid + "\"";
			}
					
			if(StringUtils.isNotBlank(CFDA)){
				errMessage=errMessage + " for the CFDA \"" + CFDA + "\"";			
			}
				
			dispatchEditOpportunity(req, resp, actEditExistingOpp, errMessage,ofb);
				
			return;
		}				
		// Need to populate the mandatory and optional templates - For Validation

		TemplateFormBean templateFormBean = null;
		// The stored version supplies form lists when template validation fails or no template is
		// chosen, and its closing date for the capacity rule.
		OpportunityFormBean currentOfb = oppMgr.getOpportunity(ofb.getOpportunityId());
		if (selTemplateID != null) {
			TemplateManager templateManager = new TemplateManager();
			templateFormBean = templateManager.getTemplate(selTemplateID);
			// A chosen template is checked; on failure the stored forms are copied back and the
			// editor is shown.
			if(!validateTemplate(req, resp, ofb, currentOfb, actEditExistingOpp)) return;
		} 
		else {
			// With no template chosen, a template bean is built from the stored mandatory,
			// optional and available forms so the verify page shows the current setup.
			templateFormBean = new TemplateFormBean();
			
			templateFormBean.setMandatoryTemplateForms(currentOfb.getMandatoryForms());
			templateFormBean.setOptionalTemplateForms(currentOfb.getOptionalForms());
			templateFormBean.setAvailableFormTemplates(currentOfb.getTemplates());
		}
		
		OpportunityService opportunityService = new OpportunityService();
		try {
			// Loads the stored opportunity again for the date rule below.
			OpportunityFormBean newOppFormBean = oppMgr.getOpportunity(ofb.getOpportunityId());
			Date todaysDate = DateUtil.clearTime(new Date());
			// Dates are checked unless the stored closing date is today and neither date was
			// changed. For example, an opportunity closing today whose user changes only the grace
			// period skips validateDates, which would otherwise refuse a closing date that is not
			// after today.
			Date newClosingDate = DateUtil.clearTime(newOppFormBean.getClosingDate());
			
			// verify both dates unless the user is doing a grace period change and has never allowed the old
			// closing date to rollover
			if ((!newClosingDate.equals(todaysDate)) || isDatesChanged(newOppFormBean, ofb)) {				
				// Check if the submmited dates are valid.
				if(!validateDates(req, resp, ofb, actEditExistingOpp)) return;
			}
	
			// Counts packages already closing on the submitted closing date.
			List<PackageNumClosings> packageNumClosingsList = opportunityService.getClosingsByDateRange(ofb.getClosingDate(), ofb.getClosingDate());
			
			Long packageNumLimit = opportunityService.getClosingsLimitByDate(ofb.getClosingDate()).getClosingLimit();
			Long currentPackageNumClosings = new Long(0);
			if(packageNumClosingsList != null && packageNumClosingsList.size() > 0){
				PackageNumClosings packageNumClosings = packageNumClosingsList.get(0);
				currentPackageNumClosings = new Long(packageNumClosings.getNumOfClosings().toString());
			}
			
			// Whether the chosen closing day is already full.
			boolean overlimit = false;
			
			// check if they are making a grace period adjustment
			if ( DateUtil.clearTime(currentOfb.getClosingDate()).equals(DateUtil.clearTime(ofb.getClosingDate())) ) {
				
				// strictly greater than (not including equal to) is an error because it is modifying an existing
				// one whereas closing a new opportunity it 1 over must be greater than or equal to (including equal)
				if(packageNumLimit.compareTo(currentPackageNumClosings) < 0){
					// With an unchanged closing day this opportunity is already part of the count,
					// so only a count above the limit is refused: limit 50 with count 50 passes,
					// count 51 fails.
					overlimit = true;
				}
			}
			else
			{	
				// A move to another day adds a closing there, so a day at its limit is refused, as
				// for a new opportunity.
				if(packageNumLimit.compareTo(currentPackageNumClosings) <= 0){
					overlimit = true;
				}
			}
			
			if(overlimit){
				// Looks like we are over the limit.  In this case, we just move back to edit information and ignore the template selection.			
				String errMessage = "The number of packages closed on this date is over the limit of " + packageNumLimit + ". Please select a different closing date.";

				// The editor is shown with the capacity message and the template selection the
				// user made.
				dispatchEditOpportunity(req, resp, actEditExistingOpp, errMessage, ofb );
				return;				
			}			

		} catch (Exception e) {
			// Any failure during the date or capacity checks returns the user with a generic
			// message.
			log.error("Checking application limit on the close date failed", e);
			String errMessage = "Checking application limit on the close date is failed.";
			dispatchEditOpportunity(req, resp, actEditExistingOpp, errMessage, ofb );
			return;
		}
		
		// The verify page reads onlyGraceChanged to know that only the grace period differs from
		// the stored version.
		boolean isOnlyGracePeriodChange = oppMgr.isOnlyGracePeriodChange(ofb);
		if (isOnlyGracePeriodChange) {
			req.setAttribute("onlyGraceChanged", "yes");
		}
		
		log.info("Dispatching Edited Opportunity to Verify Opportunity with action="+actVerifyExistingOpp);
		// The verify page gets VerifyExistingOpp as its accept action and ReviewExistingOpp as its
		// back action.
		dispatchVerifyOpportunity(req, resp, actVerifyExistingOpp, actReviewExistingOpp, templateFormBean, ofb);

	}
	
	// Check to see if the user has just toggled the grace period or if they have made any other
	// changes
	private boolean isDatesChanged(OpportunityFormBean currentOpportunityFormBean, OpportunityFormBean opportunityFormBean) {
		// Compares opening and closing dates at day precision, so a change of time of day alone is
		// not a change. A pair counts as changed when one side is null and the other is not, or
		// when both are set and differ; two nulls count as unchanged.
		boolean datesChanged = false;
		
		Date oldOpeningDate = DateUtil.clearTime(currentOpportunityFormBean.getOpeningDate());
		Date oldClosingDate = DateUtil.clearTime(currentOpportunityFormBean.getClosingDate());
		Date newOpeningDate = DateUtil.clearTime(opportunityFormBean.getOpeningDate());
		Date newClosingDate = DateUtil.clearTime(opportunityFormBean.getClosingDate());
		
		// opening dates dont match, is letting both null though
		if ((newOpeningDate != null || oldOpeningDate != null) && (newOpeningDate == null || 
				oldOpeningDate == null || !newOpeningDate.equals(oldOpeningDate)) ) { 
			datesChanged = true;
		}
		// closing dates dont match, is letting both null though 
		if ((newClosingDate != null || oldClosingDate != null) && (newClosingDate == null || 
				oldClosingDate == null || !newClosingDate.equals(oldClosingDate)) ) { 
			datesChanged = true;
		}
		return datesChanged;
	}
	
	/**
	 * Saves an edited opportunity posted from its verify page, then optionally notifies
	 * subscribers, audits the change and shows the success page. The date and capacity checks of
	 * the edit step are repeated with the posted values before anything is written.
	 */
	private void receiveVerifyExisitingOpportunity(HttpServletRequest req, Map parameterMap, HttpServletResponse resp) throws ServletException, IOException {
		log.info("Existing Opportunity Verified. Now Trying to add it to DB.");
		OpportunityFormBean oppFormBean=null ;
		try {
			String owningAgency = (String)req.getSession().getAttribute(currentAgency);
			// Without an agency in the session the edit cannot be attributed, so the catch below
			// shows an error page.
			if ((owningAgency == null) || (owningAgency.equals(""))) {
				throw new CodedException("Cannot determine user's agency from session","We are unable to add your agency to the database at this time because we cannot determine your Agency.  Please try again later.");

			} else {
				oppFormBean = reqMapToOpportunityFormBean(req, parameterMap);
				
				// The posted bean takes the session agency as owner before it is saved.
				oppFormBean.setOwningAgency(owningAgency);
				OpportunityManager opportunityManager = new OpportunityManager();
				OpportunityFormBean oldOppFormBean = null;
				
				// Passed to addOrUpdateOpportunity unchanged.
				YesOrNo isOnlyGracePeriodChange = new YesOrNo();
				// The stored version before this save; it feeds the capacity rule, the form lists
				// for error pages and the change notification.
				oldOppFormBean = opportunityManager.getOpportunity(oppFormBean.getOpportunityId());
				
				OpportunityService opportunityService = new OpportunityService();
				try {
					// A second load of the stored version, compared with the posted dates by
					// isDatesChanged.
					OpportunityFormBean newOppFormBean = opportunityManager.getOpportunity(oppFormBean.getOpportunityId());
					Date todaysDate = DateUtil.clearTime(new Date());
					// Here the posted closing date is compared with today; dates are validated
					// unless it is today and nothing changed.
					Date newClosingDate = DateUtil.clearTime(oppFormBean.getClosingDate());
					
					// verify both dates unless the user is doing a grace period change and has never allowed the old
					// closing date to rollover
					if ((!newClosingDate.equals(todaysDate)) || isDatesChanged(newOppFormBean, oppFormBean)) {				
						// Check if the submmited dates are valid.
						if(!validateDates(req, resp, oppFormBean, actEditExistingOpp)) return;
					}

			// Counts packages already closing on the posted closing date.
			List packageNumClosingsList = opportunityService.getClosingsByDateRange(oppFormBean.getClosingDate(), oppFormBean.getClosingDate());
			
			Long packageNumLimit = opportunityService.getClosingsLimitByDate(oppFormBean.getClosingDate()).getClosingLimit();
			Long currentPackageNumClosings = new Long(0);
			if(packageNumClosingsList != null && packageNumClosingsList.size() > 0){
				PackageNumClosings packageNumClosings = (PackageNumClosings)packageNumClosingsList.get(0);
				currentPackageNumClosings = new Long(packageNumClosings.getNumOfClosings().toString());
			}
			
			boolean overlimit = false;
			
			// check if they are making a grace period adjustment
			if ( DateUtil.clearTime(oldOppFormBean.getClosingDate()).equals(DateUtil.clearTime(oppFormBean.getClosingDate())) ){
				
				// strictly greater than (not including equal to) is an error because it is modifying an existing
				// one whereas closing a new opportunity it 1 over must be greater than or equal to (including equal)
				if(packageNumLimit.compareTo(currentPackageNumClosings) < 0){
					overlimit = true;
				}
			}
			else
			{	
				if(packageNumLimit.compareTo(currentPackageNumClosings) <= 0){
					overlimit = true;
				}
			}
			
			if(overlimit) {			
		// Looks like we are over the limit.  In this case, we just move back to edit information.
        String errMessage="The number of packages closed on this date is over the limit of "+packageNumLimit+". Please select a different closing date.";
				// Before going back to the editor, the form lists are refilled from the chosen
				// template, or from the stored version when none is chosen.
				Long selTemplateID = oppFormBean.getTemplateID();
				oppFormBean.setTemplates(opportunityManager.getTemplates());				
				if (selTemplateID != null) {
					TemplateManager templateManager = new TemplateManager();
					TemplateFormBean templateFormBean = templateManager.getTemplate(selTemplateID);
					oppFormBean.setMandatoryForms(templateFormBean.getMandatoryTemplateForms());
					oppFormBean.setOptionalForms(templateFormBean.getOptionalTemplateForms());
					
					// A template that fails validation forwards to the editor with its own message
					// instead of the capacity message.
					if (!validateTemplate(req, resp, oppFormBean, oldOppFormBean, actEditExistingOpp))
						return;

				} else {
					oppFormBean.setMandatoryForms(oldOppFormBean.getMandatoryForms());
					oppFormBean.setOptionalForms(oldOppFormBean.getOptionalForms());
				}
       
				// Returns to the editor in edit mode with the capacity message.
				dispatchEditOpportunity(req, resp, actEditExistingOpp, errMessage, oppFormBean );
				
				return;
				
			}
				} catch (Exception e) {
					// A failure in the checks returns the user to the editor with a generic
					// message.
					log.error("Checking application limit on the close date failed", e);
					String errMessage = "Checking application limit on the close date is failed.";
					dispatchEditOpportunity(req, resp, actEditExistingOpp, errMessage, oppFormBean );
					return;
				}
			
				// A non-empty MimeType means an accepted upload is waiting in the session's
				// temporary file; it is read into the bean before saving.
				String mimeType = oppFormBean.getMimeType();
				if( mimeType != null && !mimeType.equals("")) {
					insertInstructions(req, oppFormBean);
				}
				try {
					// Writes the edited opportunity; the returned id goes to the success page.
					Long oppId = opportunityManager.addOrUpdateOpportunity(oppFormBean, isOnlyGracePeriodChange);
					req.setAttribute("FundingOppId", oppId.toString());

				} catch (Exception e) {
					log.error("Fail to update opportunity with cfdaNumber=" + oppFormBean.getCfdaNumber()
							+ " OppNumber=" + oppFormBean.getOppNumber()
							+ " cid=" + oppFormBean.getCompetitionId(), e);
					// The failure is logged with identifying fields and turned into a user message
					// for the outer catch.
					throw new CodedException(
							"opp.insert() failed",
							"We are unable to add your opportunity to the database at this time.");
				}
				
				// Stays zero when no email is sent, which the success page shows as the number
				// notified.
				int numNotified = 0;
				boolean sendEmail = false;

				log.warn("--- check to see if opportunityChangeNotify need to be sent");

				log.warn("Send Email set :" + forceString(parameterMap.get("sendEmail")));

				log.warn("The COMP_ID is :" + oppFormBean.getOpportunityId());
				// The bean's flag comes from the sendEmail parameter, where "Yes" or "on" means
				// send.
				sendEmail = oppFormBean.sendEmail();
				log.debug("sendEmail: " + sendEmail);
				String emailComments = null;
				if (sendEmail) {
					// Comments longer than 2000 characters are cut to the first 2000, so a
					// 2500-character note keeps its first 2000.
					emailComments = forceString(parameterMap.get("email_comments"));
					if (StringUtils.isNotBlank(emailComments) &&
							emailComments.length() > 2000) {
						emailComments = emailComments.substring(0, 2000);
					}
					oppFormBean.setSendEmailComments(emailComments);
					log.debug("has email comments: " + oppFormBean.hasEmailComments());
					
					// Notifies subscribers, passing the stored and the edited versions, and
					// returns how many were notified.
					numNotified = opportunityManager.opportunityChangeNotify(oldOppFormBean, oppFormBean);
				} else {
					// When no email is sent, the success page is told only the grace period
					// changed.
					req.setAttribute("onlyGraceChanged", "yes");
				}
				// Records the change under the session user id.
				opportunityManager.audit((String)req.getSession().getAttribute(UserTag), oppFormBean);
				
				// Attributes read by the success page for the edit case.
				req.setAttribute("notified", new Integer(numNotified));
				req.setAttribute("action", "editing");
				req.setAttribute("oppNumber", oppFormBean.getOppNumber());
				doForward(req, resp, publishSuccessJsp);				
				return;
				
			} //else
		} catch (Exception e) {
			// The exception text is HTML-escaped before it is placed in the error page next to
			// markup.
			log.error("Exception in receiveVerifyExistingOpportunity: \n Told User: " + e.getMessage(), e);
			displayError(resp, "An error occurred while editing your opportunity:<BR>" + StringEscapeUtils.escapeHtml(e.getMessage()));
			return;
		}
	}
	
	/**
	 * Sends the existing-opportunity verify page back to the editor without saving, rebuilding the
	 * form lists so the editor shows the same template forms.
	 */
	private void receiveReviewExistingOpportunity(HttpServletRequest req, Map parameterMap, HttpServletResponse resp) throws ServletException, IOException {
		log.info("Recieved Review Existing Opportunity.");

		OpportunityFormBean opportunityFormBean = null;
		
		opportunityFormBean = reqMapToOpportunityFormBean(req, parameterMap);

		Long selTemplateID = opportunityFormBean.getTemplateID();
				
				OpportunityManager opportunityManager = new OpportunityManager();

		opportunityFormBean.setTemplates(opportunityManager.getTemplates());
		
		// A chosen template supplies the mandatory and optional forms.
		if (selTemplateID != null) {
			TemplateManager templateManager = new TemplateManager();
			TemplateFormBean templateFormBean = templateManager.getTemplate(selTemplateID);
			
			opportunityFormBean.setMandatoryForms(templateFormBean.getMandatoryTemplateForms());
			opportunityFormBean.setOptionalForms(templateFormBean.getOptionalTemplateForms());
		}
		else {
			// We need to copy in the existing values.
						
			OpportunityFormBean ExistedopportunityFormBean = opportunityManager.getOpportunity(opportunityFormBean.getOpportunityId());
			// With no template chosen, the stored forms are copied so the editor keeps the
			// opportunity's current forms.
			opportunityFormBean.setMandatoryForms(ExistedopportunityFormBean.getMandatoryForms());
			opportunityFormBean.setOptionalForms(ExistedopportunityFormBean.getOptionalForms());


		}
		
		log.info("Forwarding back to edit opportunity with action=EditExistingOpp");
		// Returns to the editor in edit mode with no message.
		dispatchEditOpportunity(req, resp, actEditExistingOpp, null, opportunityFormBean );
		return;

	}
	
	/**
	 * Deletes the stored opportunity posted as ApplicationId after checking that its number
	 * belongs to the session agency, then notifies and removes subscribers. A missing or
	 * non-numeric id throws NumberFormatException, which doReply turns into a 500.
	 */
	private void receiveDeleteExistingOpportunity(HttpServletRequest req, Map parameterMap, HttpServletResponse resp) throws ServletException, IOException {
		Long opportunityId = new Long(forceString(parameterMap.get("ApplicationId")));

		// Get the Opportunity back from the DB
		OpportunityManager opportunityManager = new OpportunityManager();
		// The stored version is needed for the agency check, the delete and the notice.
		OpportunityFormBean oldOppFormBean = opportunityManager.getOpportunity(opportunityId);

		String owningAgency = (String)req.getSession().getAttribute(currentAgency);
		try {
			// Deletion is refused when the stored opportunity number does not belong to the
			// session agency.
			if (!new OpportunityService().opportunityBelongsToAgency(oldOppFormBean.getOppNumber(), owningAgency)) {
				displayError(resp, "You are not authorized to delete this opportunity.");
				return;
			}
		} catch (DataAccessException de) {
			// If ownership cannot be checked, nothing is deleted.
			log.error("Unable to verify the agency of the opportunity: " + de, de);
			displayError(resp, "We are unable to delete your opportunity at this time.");
			return;
		}

		int numNotified = 0;
		Long oppId = null;
		try {
			// Returns the id of the deleted package for the success page.
			oppId = deleteOpportunity(oldOppFormBean);
		} catch (Exception e) {
			log.error("Fail to delete opportunity with cfdaNumber=" + oldOppFormBean.getCfdaNumber()
						  + " OppNumber=" + oldOppFormBean.getOppNumber()
						  + " cid=" + oldOppFormBean.getCompetitionId(), e);		
			// A failed delete stops before any subscriber is told.
			displayError(resp, "We are unable to delete your opportunity at this time.");
			return;
		}
		
		try {
			// The delete has already happened, so notice and cleanup failures are only logged and
			// the success page is still shown; a null new version marks the change as a deletion.
			numNotified = opportunityManager.opportunityChangeNotify(oldOppFormBean, null);
			log.info("notified number = " + numNotified);
			// Clears the notification registrations tied to the deleted opportunity.
			opportunityManager.removeNotificationRegistrants(oldOppFormBean);
		} catch (Exception e) {
			log.error("Fail to notify to delete opportunity with cfdaNumber=" + oldOppFormBean.getCfdaNumber()
					  + " OppNumber=" + oldOppFormBean.getOppNumber()
					  + " cid=" + oldOppFormBean.getCompetitionId(), e);
		}
		// Attributes read by the delete success page.
		req.setAttribute("notified", new Integer(numNotified));
		req.setAttribute("oppNumber", oldOppFormBean.getOppNumber());
		req.setAttribute("FundingOppId", oppId.toString());
		doForward(req, resp, deleteSuccessJsp);			
	} 

	/**
	 * Provides a request dispatcher that cleanly shares data to the edit page.
	 */
	private void dispatchEditOpportunity(HttpServletRequest req, HttpServletResponse resp, String action, String errMessage, OpportunityFormBean opportunityFormBean )
	throws ServletException, IOException {

		// The edit page receives the bean, the action key it posts next, and an errmessage
		// attribute only when there is a message.
		req.setAttribute("opportunityFormBean", opportunityFormBean);
		req.setAttribute("action", action);
		if (errMessage != null)
			req.setAttribute("errmessage", errMessage);
		log.info("Now forwarding to "+editPackageJsp);
		doForward(req, resp, editPackageJsp );

	}

	/**
	 * Provides a request dispatcher that cleanly shares data to the verify page.
	 */
	private void dispatchVerifyOpportunity(HttpServletRequest req, HttpServletResponse resp, String action, String reviewAction, TemplateFormBean templateFormBean, OpportunityFormBean opportunityFormBean)
	throws ServletException, IOException {
		// The program title is looked up from the CFDA number only when one is present, and the
		// bean is updated before the verify page reads it.
		String cfdaNumber = opportunityFormBean.getCfdaNumber();
		if (cfdaNumber != null) {
			// Get ProgramTitle by CFDA numner
			OpportunityManager opportunityManager = new OpportunityManager();
			String programTitle = opportunityManager.getProgramTitleByCfdaNumber(cfdaNumber);
			opportunityFormBean.setProgramTitle(programTitle);
     	}
		// action is the key posted when the user accepts, reviewaction the key posted to go back
		// to the editor.
		req.setAttribute("action", action);
		req.setAttribute("reviewaction", reviewAction);
		
		req.setAttribute("templateFormBean",templateFormBean);
		req.setAttribute("opportunityFormBean",opportunityFormBean);
		doForward(req, resp, verifyOpportunityJsp);
	}

	/**
	 * The confirmation page posts DeleteExistingOpp back with the opportunity from the bean.
	 */
	private void dispatchDeleteOpportunity(HttpServletRequest req, HttpServletResponse resp, OpportunityFormBean opportunityFormBean) throws ServletException, IOException {
		req.setAttribute("action", actDeleteExistingOpp);
		req.setAttribute("opportunityFormBean", opportunityFormBean);
		doForward(req, resp, deleteOpportunityJsp);
	}

	/**
	 * Deletes the package of the given opportunity.
	 *
	 * @param opportunityFormBean OpportunityFormBean representing the opportunity to be deleted
	 */
	private Long deleteOpportunity(OpportunityFormBean opportunityFormBean) throws Exception{
		// Logs and rethrows any delete failure so the caller can show its own message; on success
		// returns the id given back by the manager.
		Long appId = opportunityFormBean.getOpportunityId();
		log.debug("Preparing to delete Opportunity with Application id="+appId);
		OpportunityManager opportunityManager = new OpportunityManager();
		try {
			return opportunityManager.deleteOppPackage(opportunityFormBean);
		} catch (Exception e) {
			log.error("cannot delete the package with id " + appId, e);		
			throw e;
		}
	}

	/**
	 * Reads the template selector value: absent or "NONE" gives null, and a value such as "42"
	 * gives 42.
	 */
	private Long packageTemplateFromMap( Map parameterMap ) {
		Long templateId = null;
		String packageID = (String)parameterMap.get("PACKAGE_TEMPLATE");
		if (packageID != null && !"NONE".equals(packageID) )
		templateId = new Long(packageID);
		return templateId;
	}
	
	/**
	 * Loads this session's temporary instructions file into the bean, then deletes it. The name
	 * comes from the session id and the bean's extension, as in multipartToMap, so both must agree
	 * on the extension.
	 */
	private void insertInstructions(HttpServletRequest req, OpportunityFormBean opportunityFormBean) throws CodedException {
		File f = null;
		// An extension with a path separator makes this call throw IllegalArgumentException before
		// any file is opened.
		String instTempFN = getTempInstructionsFileName(req.getSession().getId(), opportunityFormBean.getExtension());
		try {
			f = new File(instTempFN);
			try (FileInputStream fis = new FileInputStream(f)) {
				// The buffer is sized from the file length, so the whole document is held in
				// memory.
				byte[] instBytes = new byte[(int) f.length()];
				fis.read(instBytes);
				opportunityFormBean.setInstructions(instBytes);
			}
		} catch (FileNotFoundException e) {
			log.error("Instructions File not found: "+e.getMessage(),e);
			if ( log.isDebugEnabled() ) log.debug("instruction file not found: "+instTempFN);
			// A missing file becomes a CodedException whose second text is shown to the user.
			throw new CodedException("Instructions File not found: "+e.getMessage()
					,"Your instructions document was lost due to transmission problems. Please try again later.");
		} catch ( IOException e) {
			log.error("Instructions File Read Error: "+e.getMessage(),e);
			throw new CodedException("Instructions File Read Error: "+e.getMessage()
					,"Your instructions document was lost due to reception problems. Please try again later.");
		}

		// The temporary copy is removed once read; if deletion fails it is only logged, and the
		// next upload in the same session writes to the same name.
		if ( f != null && !f.delete() ) {
			log.warn("Warning: Failed to delete temporary instructions file: "+instTempFN);
		}
	}

	// Creates a Map object like the one returned by getParameterMap
	// depending on whether it is a multipart request or not
	//
	// TODO - Move this to super class
	private Map multipartToMap(HttpServletRequest req) { 
		// A plain form post returns the container's map as is; only multipart posts are parsed
		// here.
		if ( !FileUpload.isMultipartContent(req) )
			return req.getParameterMap();
		
		/* multipart message was received */
		DiskFileUpload upload = new DiskFileUpload();
		HashMap paramMap = new HashMap();
	
		try {
			List items = upload.parseRequest(req);
			Iterator iter = items.iterator();

			while ( iter.hasNext() ) {
				FileItem item = (FileItem) iter.next();
				if ( item.isFormField() ) { /* regular field */
					// Form fields are stored as plain strings; with duplicate field names the last
					// one parsed wins.
					paramMap.put(item.getFieldName(), item.getString());
				} else { /* File Field */
					// Only a file part named INSTRUCTIONS is kept; other file parts are logged and
					// ignored.
					if ( item.getFieldName().equals(instructionsName) ) {
						String clientName = item.getName();
						
						long fileSize = item.getSize();
						
						log.info("Receiving Instructions document:\n File Name="+clientName+" Content Type="+item.getContentType() +" File Size="+fileSize+" bytes");						
						if ( log.isDebugEnabled() )
							log.debug("Receiving Instructions document:\n File Name="+clientName+" Content Type="+item.getContentType() +" File Size="+fileSize+" bytes");
						// An empty file part adds no clientFilename, Extension or MimeType
						// entries, so later steps keep whatever values the form already posted.
						if ( fileSize == 0 ) {
							log.info("No instructions included - perhaps we've already uploaded them");
							continue;
						}
						
						paramMap.put("clientFilename",clientName);

						// The extension is the text after the last dot: "plan.v2.pdf" gives "pdf",
						// and a name with no dot gives "".
						int extloc = clientName.lastIndexOf('.');
						String fileExt = null;
						if ( extloc == -1 )
							fileExt = "";
						else
							fileExt  = clientName.substring( clientName.lastIndexOf('.') + 1 );

						// The temporary name depends only on the session and the extension, so the
						// show and save steps can find the file again.
						String filename = getTempInstructionsFileName(req.getSession(),fileExt);
						paramMap.put("tempFilename", filename );
						File instFile = new File(filename);

						log.info("Writing instructions to "+filename);

						// The upload is written to disk before scanning, since the scanner works
						// on a file name.
						item.write( instFile );

						// Scan file for virus
						Boolean scanResult = Boolean.FALSE;
						// Without a scanner the result stays FALSE and the file is accepted.
						if ( this.vscanner != null ) {
							log.info("Scanning Instructions File");
							scanResult = new Boolean(this.vscanner.isVirusInfected(filename, VS_Symantec_Scan.SCANDELETE));
							log.info("Scan Finished isVirusInfected="+scanResult);
						}

						// The result is always stored, so the create and edit handlers can test it
						// with Boolean.TRUE.equals.
						paramMap.put(VIRUS_SCAN_RESULT_KEY, scanResult);
						// An infected file is deleted and gets no Extension or MimeType entries,
						// so no later step reads it into the bean.
						if ( Boolean.TRUE.equals(scanResult) ) {
							log.info("Deleteing Infected Instructions file: "+instFile.getAbsolutePath());
							instFile.delete(); // we don't want virus files hanging around...
						} else {
							// Store extension, mime type
							paramMap.put("Extension", fileExt);
							paramMap.put("MimeType", item.getContentType());
						}
					}
					else {
						log.info("Uploaded file found that is not the instructions!");
					}
				}

			}
		} catch (FileUploadException fue) {
			// Upload errors are only logged; the entries parsed so far are still returned.
			log.error("Error Uploading Instructions Document: "+fue,fue);
			// log the error and keep going.
		} catch (Exception e ) {
			log.error("Error writing Instructions Document to file: "+e,e);
		}

		return paramMap;
	}

	/**
	 * Makes a map value usable as a String: a String[] gives its first element, so {"a","b"} gives
	 * "a"; any other object is cast to String, and null stays null.
	 */
	private String forceString(Object object) {
		if (object != null) {
			if (object instanceof Object[]) {
				String[] arrayObject = (String[]) object;
				return arrayObject[0];
			} else {
				return (String) object;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Logs headers, attributes, parameters and request properties at debug level; nothing is
	 * logged when debug is off.
	 */
	private void printRequest( HttpServletRequest req ) {
		if ( log.isDebugEnabled() ) log.debug("\nREQUEST BLOCK");
		if ( log.isDebugEnabled() ) log.debug("  Request Headers");
		Enumeration headers = req.getHeaderNames();
		while ( headers.hasMoreElements() ) {
			String s = (String) headers.nextElement();
			if ( log.isDebugEnabled() ) log.debug("   \""+s+"\"=\""+req.getHeader(s)+"\"");
		}

		if ( log.isDebugEnabled() ) log.debug("  Request Attributes");
		Enumeration attNames = req.getAttributeNames();
		while (attNames.hasMoreElements() ) {
			String s = (String) attNames.nextElement();
			if ( log.isDebugEnabled() ) log.debug("   \""+s+"\"=\""+req.getAttribute(s)+"\"");
		}

		if ( log.isDebugEnabled() ) log.debug("  Request Parameters");
		Enumeration parNames = req.getParameterNames();
		while (parNames.hasMoreElements() ) {
			String s = (String) parNames.nextElement();
			if ( log.isDebugEnabled() ) log.debug("   \""+s+"\"=\""+req.getParameter(s)+"\"");
		}

		if ( log.isDebugEnabled() ) log.debug("  Other Request Properties");
		if ( log.isDebugEnabled() ) log.debug("   AuthType=\""+req.getAuthType()+"\"");
		if ( log.isDebugEnabled() ) log.debug("   CharacterEncoding=\""+req.getCharacterEncoding()+"\"");
		if ( log.isDebugEnabled() ) log.debug("   ContentLength=\""+req.getContentLength()+"\"");
		if ( log.isDebugEnabled() ) log.debug("   ContentType=\""+req.getContentType()+"\"");
		if ( log.isDebugEnabled() ) log.debug("   ContextPath=\""+req.getContextPath()+"\"");
		if ( log.isDebugEnabled() ) log.debug("   Method=\""+req.getMethod()+"\"");
		if ( log.isDebugEnabled() ) log.debug("   PathInfo=\""+req.getPathInfo()+"\"");
		if ( log.isDebugEnabled() ) log.debug("   PathTranslated=\""+req.getPathTranslated()+"\"");
		if ( log.isDebugEnabled() ) log.debug("   Protocol=\""+req.getProtocol()+"\"");
		if ( log.isDebugEnabled() ) log.debug("   QueryString=\""+req.getQueryString()+"\"");
		if ( log.isDebugEnabled() ) log.debug("   RemoteAddr=\""+req.getRemoteAddr()+"\"");
		if ( log.isDebugEnabled() ) log.debug("   RemoteHost=\""+req.getRemoteHost()+"\"");
		if ( log.isDebugEnabled() ) log.debug("   RemoteUser=\""+req.getRemoteUser()+"\"");
		if ( log.isDebugEnabled() ) log.debug("   RequestedSessionId=\""+req.getRequestedSessionId()+"\"");
		if ( log.isDebugEnabled() ) log.debug("   RequestURI=\""+req.getRequestURI()+"\"");
		if ( log.isDebugEnabled() ) log.debug("   Scheme=\""+req.getScheme()+"\"");
		if ( log.isDebugEnabled() ) log.debug("   ServerName=\""+req.getServerName()+"\"");
		if ( log.isDebugEnabled() ) log.debug("   ServerPort=\""+req.getServerPort()+"\"");
		if ( log.isDebugEnabled() ) log.debug("   ServletPath=\""+req.getServletPath()+"\"");

	}

	/**
	 * Same temporary name as the string version, keyed by this session's id.
	 */
	public static String getTempInstructionsFileName(HttpSession session, String fileExtension) {
		return (getTempInstructionsFileName(session.getId(), fileExtension));
	}

	/**
	 * Builds the temporary instructions path as the configured TEMP value, then INSTRUCTIONSTEMP,
	 * then the session id's hashCode, a dot and the extension; for a folder "/tmp/inst/", hash
	 * 12345 and extension "pdf" it gives "/tmp/inst/12345.pdf". No separator is inserted, so the
	 * configured values decide the layout.
	 */
	public static String getTempInstructionsFileName(String sessionid, String fileExtension) {
		// Set up the directory for the temporary attachments.  This is where the file will be stored temporarily
		// before being stored in the DB for the Instructions Document
		if ( fileExtension != null && ( fileExtension.indexOf('/') >= 0 || fileExtension.indexOf('\\') >= 0
				|| fileExtension.indexOf(File.separatorChar) >= 0 || fileExtension.indexOf('\0') >= 0 ) ) {
			// Extensions with a slash, backslash, the platform separator or NUL are rejected so
			// the name cannot point outside the folder.
			throw new IllegalArgumentException("Invalid instructions file extension: " + fileExtension);
		}

		// The folder is read from configuration on every call and stored in the shared static
		// field.
		tempInstructionsFolder = SystemConfiguration.getString("TEMP")+ SystemConfiguration.getString("INSTRUCTIONSTEMP");

		File tempDir = new File(tempInstructionsFolder);
		// The folder is created when missing; a failure is only logged, and the later file write
		// then fails.
		if ( !(tempDir.exists()) && !tempDir.mkdirs() ) {
			log.error("Failed to create Temporary Directory for storing instructions documents: "+tempInstructionsFolder);
		}

		return tempInstructionsFolder+sessionid.hashCode()+"."+fileExtension;
	}
			
	
	/**
	 * Builds a complete bean from the posted map: the CFDA, opportunity number and competition id
	 * are upper-cased, numeric fields are parsed when present, and dates are parsed as MM/dd/yyyy.
	 * The session user id is added to the bean.
	 */
	public OpportunityFormBean reqMapToOpportunityFormBean(HttpServletRequest req, Map parameterMap)
	{
		OpportunityFormBean ofb = new OpportunityFormBean();

		// Upper-casing makes the CFDA, number and competition id match stored values regardless of
		// the case typed.
		String cfdaNumber = forceString(parameterMap.get("CfdaNumber"));
		if (cfdaNumber != null) {
			cfdaNumber = cfdaNumber.toUpperCase();
		}
		String programTitle = forceString(parameterMap.get("ProgramTitle"));

		String oppNumber = forceString(parameterMap.get("OppNumber"));
		if (oppNumber != null) {
			oppNumber = oppNumber.toUpperCase();
		}
		String oppTitle = forceString(parameterMap.get("OppTitle"));

		String oppCategory = forceString(parameterMap.get("OppCategory"));

		String competitionId = forceString(parameterMap.get("CompetitionId"));
		if (competitionId != null) {
			competitionId = competitionId.toUpperCase();
		}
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
		// Blank or "NONE" means no template was chosen.
		if (StringUtils.isNotBlank(selectedTemplateIdStr) && !"NONE".equals(selectedTemplateIdStr))
			selectedTemplateId = new Long(selectedTemplateIdStr);
		
		// the opportunity id is posted as ApplicationId
		Long opportunityIdLong = null;
		// The opportunity id is posted under the name ApplicationId; blank means a new
		// opportunity.
		if (StringUtils.isNotBlank(applicationId))
			opportunityIdLong = new Long(applicationId);
		
		Long expectedApplNumLong = null;
		// Expected application number and size are optional; blank leaves them null.
		if (StringUtils.isNotBlank(expectedApplNum))
			expectedApplNumLong = new Long(expectedApplNum);

		Long expectedApplSizeLong = null;
		if (StringUtils.isNotBlank(expectedApplSize))
			expectedApplSizeLong = new Long(expectedApplSize);

		// user ID - from session
		String userID = (String)req.getSession().getAttribute("UserID");

		Integer openToApplicantType = null;
		String applicantTypeStr = forceString(parameterMap.get("Applicant_type"));
		// The applicant type is parsed as an Integer from the Applicant_type field.
		openToApplicantType = new Integer(applicantTypeStr);
		
		String extension = forceString(parameterMap.get("Extension"));
		String mimeType = forceString(parameterMap.get("MimeType"));
		// An INSTRUCTIONS map entry takes priority; otherwise the original upload name recorded by
		// multipartToMap is used.
		String instructionFileName = (parameterMap.get(instructionsName) == null) ?
				forceString(parameterMap.get("clientFilename")) : forceString(parameterMap.get(instructionsName));		

		ofb.setOpportunityId(opportunityIdLong);
		ofb.setCfdaNumber(cfdaNumber);		
		ofb.setProgramTitle(programTitle);
		ofb.setOppNumber(oppNumber);
		ofb.setOppTitle(oppTitle);
		ofb.setOppCategory(oppCategory);
		ofb.setCompetitionId(competitionId);
		ofb.setCompetitionTitle(competitionTitle);
		ofb.setElectronicRequired(electronicRequired);
		ofb.setExpectedApplNum(expectedApplNumLong);
		ofb.setExpectedApplSize(expectedApplSizeLong);
		// Both dates use the MM/dd/yyyy pattern.
		ofb.setOpeningDate(Helper.mmddyyyyToDate("MM/dd/yyyy", openingDate));
		ofb.setClosingDate(Helper.mmddyyyyToDate("MM/dd/yyyy", closingDate));
		// Grace period is set only when a value was posted, so a blank field leaves the bean's
		// value as created.
		if (StringUtils.isNotBlank(gracePeriod)) {
			ofb.setGracePeriod(new Long(gracePeriod));
		}
		ofb.setContactInfo(contactInfo);
		ofb.setOpenToApplicantType(openToApplicantType);
		ofb.setTemplateID(selectedTemplateId);
		ofb.setExtension(extension);
		ofb.setMimeType(mimeType);
		ofb.setInstructionFileName(instructionFileName);
		ofb.setUserId(userID);	
		ofb.setOppCfdaNumbers(cfdaNumbersStr);

		// "Yes", or "on" from a checked box, turns email on; any other value or no value gives
		// "No".
		if (forceString(parameterMap.get("sendEmail")) != null) {

			if (forceString(parameterMap.get("sendEmail"))
					.equals("Yes") || forceString(parameterMap
							.get("sendEmail"))
							.equals("on")) {
				ofb.setSendEmail("Yes");

			} else ofb.setSendEmail("No");

		} else ofb.setSendEmail("No");
				
		return ofb;

	}

	// update Template related form fields with database data.
	// template form data is needed even if doing validation failure recovery
	protected boolean validateTemplate(HttpServletRequest req, HttpServletResponse resp, OpportunityFormBean opportunityFormBean, OpportunityFormBean currentOFBean, String sAction ) throws ServletException, IOException {
		// Asks the manager to validate the bean's template selection. On a GrantsBusinessException
		// the bean gets the forms of currentOFBean, the editor is shown with the exception message
		// under sAction, and false tells the caller to stop.
		boolean retVal = true;
		OpportunityManager oppManager = new OpportunityManager();
		StringBuffer sbErrorMessage = new StringBuffer();

		try {
			oppManager.validateTemplate(opportunityFormBean);
		} catch (GrantsBusinessException e) {
			sbErrorMessage.append(e.getMessage());
			// Restoring the reference forms keeps the editor from showing the rejected selection.
			opportunityFormBean.setMandatoryForms(currentOFBean.getMandatoryForms());
			opportunityFormBean.setOptionalForms(currentOFBean.getOptionalForms());
			retVal = false;
		}

		// A non-empty message means the editor has to be shown before returning false.
		if (sbErrorMessage.toString().length() > 0) {
			// error so send error back to the dispatcher
			dispatchEditOpportunity(req, resp, sAction, sbErrorMessage.toString(), opportunityFormBean);
			retVal = false;
		}
		return retVal;

	}

	/**
	 * Copies the opportunity number, title, category and CFDA list text into an existing bean;
	 * used by the inbox create path before the full edit form exists.
	 */
	public void getOpportunityInfo(OpportunityFormBean opportunityFormBean, HttpServletRequest req, Map parameterMap)
	{
		String opportunityId = forceString(parameterMap.get("OpportunityId"));
		String oppNumber = forceString(parameterMap.get("OppNumber"));		
		String oppTitle = forceString(parameterMap.get("OppTitle"));
		String oppCategory = forceString(parameterMap.get("OppCategory"));		
		String cfdaNumbersStr = forceString(parameterMap.get("CfdaNumbers"));		
		opportunityFormBean.setOppNumber(oppNumber);
		opportunityFormBean.setOppTitle(oppTitle);
		opportunityFormBean.setOppCategory(oppCategory);		
		opportunityFormBean.setOppCfdaNumbers(cfdaNumbersStr);
	}
	
	
	/**
	 * Checks day-truncated dates: a closing date must be after today, and it must not be before
	 * the opening date. Both messages can be shown together; on any error the editor is shown
	 * under sAction and false is returned.
	 */
	protected boolean validateDates(HttpServletRequest req, HttpServletResponse resp, OpportunityFormBean opportunityFormBean, String sAction )
	throws ServletException, IOException {

		boolean retVal = true;
		Date todaysDate = DateUtil.clearTime(new Date());
		Date openingDate = DateUtil.clearTime(opportunityFormBean.getOpeningDate());
		Date closingDate = DateUtil.clearTime(opportunityFormBean.getClosingDate());
		StringBuffer sbErrorMessage = new StringBuffer();
		
		// A closing date equal to today fails; tomorrow passes. A missing closing date skips both
		// checks.
		if (closingDate != null && closingDate.compareTo(todaysDate) <= 0) { 
			sbErrorMessage.append("The closing date must occur in the future<br>");
			
		}
		// Equal opening and closing days are allowed; a closing day one day before the opening day
		// fails.
		if (openingDate != null && closingDate != null && closingDate.compareTo(openingDate) < 0) {
			sbErrorMessage.append("The closing date for this application package must be after the opening date<br>");
		}
		
		// Any message means the editor is shown and the caller must stop.
		if (sbErrorMessage.toString().length() > 0) {
			// error so send error back to the dispatcher
			dispatchEditOpportunity(req, resp, sAction, sbErrorMessage.toString(), opportunityFormBean);

			retVal = false;
		}
		return retVal;

	}
}
