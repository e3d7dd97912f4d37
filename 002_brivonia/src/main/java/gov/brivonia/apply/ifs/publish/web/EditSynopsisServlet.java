/*
 * Builds the form bean for the synopsis edit page and forwards to that page. handleRequest picks
 * one of three sources for the bean: the posted form itself when workaction is "editconfirm",
 * request parameters checked against the opportunity service when no opportunity id is given, or
 * the stored opportunity plus, when one exists, its stored synopsis. Every successful path stores
 * the bean as "synopsisBean" together with three HTML option strings for the funding instrument,
 * activity category and eligible applicant picklists, then forwards to the edit page. A failed
 * check on a new opportunity instead forwards back to the opportunity form with the user's input
 * and error flags. Data access failures caught in handleRequest end in a 500 response.
 */
package gov.brivonia.apply.ifs.publish.web;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.OppSynopsisService;
import gov.brivonia.apply.ifs.publish.OpportunityService;
import gov.brivonia.apply.ifs.publish.bo.ApplicantType;
import gov.brivonia.apply.ifs.publish.bo.FundingActivityCategory;
import gov.brivonia.apply.ifs.publish.bo.FundingInstrument;
import gov.brivonia.apply.ifs.publish.bo.OppCFDANumber;
import gov.brivonia.apply.ifs.publish.bo.OppCategory;
import gov.brivonia.apply.ifs.publish.bo.Opportunity;
import gov.brivonia.apply.ifs.publish.bo.Synopsis;
import gov.brivonia.apply.ifs.publish.exception.BadCFDANumberException;
import gov.brivonia.apply.ifs.publish.web.bean.OppSynopFormBean;
import gov.brivonia.apply.ifs.util.ListLookupManager;
import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.server.GGBaseServlet;
import gov.brivonia.server.appsys.util.Helper;
import gov.brivonia.server.bo.LabelValueBean;
import gov.brivonia.server.util.LdapUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Instance fields are a logger and fixed forward paths; all per-request data (bean, services,
 * lookup manager) is created inside each call, so requests share nothing through this object.
 */
public class EditSynopsisServlet extends GGBaseServlet {
	    private Logger _log = Logger.getLogger(EditSynopsisServlet.class);	    	

	    /* Private instance constants */
	    private final String _pgFwd = "/EditSynopsis";
	    /**
	     * Forward target used when a new opportunity's number is already taken or its CFDA numbers
	     * fail parsing; that page reads the OppInfo attribute set in handleRequest.
	     */
	    private final String _urlEditOpp     = "/opportunity.faces";	
	    /**
	     * Session attribute key holding the user id that getUserContactDesc and getUserEmail pass
	     * to the LDAP lookups.
	     */
	    public static String UserId = "UserID";
	    /**
	     * Session attribute key for the agency the user acts for, used to test whether a new
	     * opportunity number already exists under that agency.
	     */
	    public static final String CurrentAgency = "currentAgency";

			
	/**
	 *  Method for handling post requests from the client
	 *  @param request - HttpServletRequest sent to this servlet
	 *  @param response - HttpServletResponse sent from this servlet
	 */
	 
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws 
			ServletException, IOException {
			// All POST handling is delegated; handleRequest catches DataAccessException itself and
			// turns it into an error status.
			handleRequest(request, response);
	}
	
	/**
	 * The workaction and OpportunityId parameters choose the branch. Only DataAccessException is
	 * caught here, so a non-numeric OpportunityId lets the NumberFormatException from the Long
	 * constructor leave this method.
	 */
	protected void handleRequest(HttpServletRequest request, HttpServletResponse response) throws IOException {
				String audit = "";    
				
				try{
					// Starts empty; the editconfirm branch replaces it, and the other branches
					// fill it field by field before it is stored in the request.
					OppSynopFormBean synopsisBean = new OppSynopFormBean();
					String action = request.getParameter("workaction");
					// A resubmitted form carries every field, so nothing is read from the
					// opportunity or synopsis records, and the picklists are marked with the
					// posted selections.
					if ("editconfirm".equals(action)) {  // Request submitted again from the edit action
						// Build bean from request
						synopsisBean = getPopulatedOppSynopBean(request);
						// Get the picklists from the database and put them in the request
						getSynopsisPicklists(synopsisBean,request);
					}
					else {	
						String oppIdStr = request.getParameter("OpportunityId");
						OpportunityService  oppService  = null;
						boolean             oppExists   = false;
						Long                opportunityID = null;
						
						// A missing or blank id leaves opportunityID null, which routes the
						// request to the new-opportunity branch below.
						if (oppIdStr != null && !"".equals(oppIdStr)) {
							opportunityID = new Long(oppIdStr);
						}												
						
						oppService   = new OpportunityService();
						// Set from the presence of an id alone; the opportunity record may still
						// be absent, which the no-synopsis branch handles by falling back to
						// request parameters.
						if (opportunityID != null) {
							oppExists = true;
						}																		
					
						OppSynopsisService oppSynopService = new OppSynopsisService();		
											
						String oppNumber = null;
						String oppTitle = null;
						String cfdaNumbers = null;
						String category = null;
						OppCategory oppcat = null;
						String uniqueCfdaStr = "";
						String categoryExplanation = null;
					
						if (!oppExists) {  // Coming from Create Synopsis link on a CFO - Need to validate OppNumber and CFDAs
							oppNumber = request.getParameter("OppNumber");
							oppTitle = request.getParameter("OppTitle");
							category = request.getParameter("OppCategory");
							// Converts the posted OppCategory code into the category object whose
							// description goes into the echo map and which is later stored on the
							// bean.
							oppcat =  OppCategory.valueToCategory(category);
							categoryExplanation = Helper.nullToEmptyString(request.getParameter("CategoryExplanation"));
							cfdaNumbers = request.getParameter("CfdaNumbers");
							// The bean gets the deduplicated list, while the raw posted string is
							// what gets validated and echoed back on error.
							uniqueCfdaStr = getUniqueCfdas(cfdaNumbers);							
							boolean isValid = true;	
							category = request.getParameter("Category");		
							// Echoes the user's input to the opportunity form so it can be
							// redisplayed; the error flags below are added to the same map.
							HashMap oppData = new HashMap();
							oppData.put("OppNumber",oppNumber);
							oppData.put("OppTitle",oppTitle);
							oppData.put("Category",oppcat.getDescription());
							oppData.put("CategoryExplanation",categoryExplanation);
							oppData.put("CfdaNumbers",cfdaNumbers);							
							// Get the agency associated with this session
							final String owningAgency = (String) request.getSession().getAttribute(CurrentAgency);
							// A number already present under this agency marks the input invalid,
							// but checking goes on so a CFDA error can be flagged in the same
							// response.
							if (oppService.opportunityBelongsToAgency(oppNumber,owningAgency)) {
								isValid = false;
								oppData.put("OppNumberExists", "true");
							}	
							try {								
				                 // Called only for its exceptions; the parsed result is discarded.
				                 // A bad number adds the InvalidCfdas flag, while a database
				                 // failure is rethrown to the outer handler that answers with 500.
				                 oppService.getCFDAFromStringSet(cfdaNumbers);
							}
							catch(BadCFDANumberException e) {
								isValid = false;
					            oppData.put("InvalidCfdas", "true");
							}
							catch (DataAccessException e) {
								_log.error("Error validating cfdas : " + e);
							    throw e;
							}							
							// The return is needed because a request can be forwarded only once;
							// falling through would forward again to the synopsis page.
							if (!isValid) {  // If either  Opp Number is not unique or CFDAs are invalid, forward back to edit opportunity form with error message
								request.setAttribute("OppInfo", oppData);		
								doForward(request,response,_urlEditOpp);
								return;
							}
							else {
								// Valid input: the bean gets the opportunity fields plus contact
								// text and email prefilled from the session user's directory
								// entry, and the picklists are built with nothing selected.
								synopsisBean.setOppNumber(oppNumber);
								synopsisBean.setOppTitle(oppTitle);
								synopsisBean.setCategory(oppcat);
								synopsisBean.setCfdaNumberStr(uniqueCfdaStr);	
								synopsisBean.setCategoryExplanation(categoryExplanation);
								synopsisBean.setAgencyContactDesc(getUserContactDesc(request));
								synopsisBean.setContactEmail(getUserEmail(request));
								// Put the picklist values in the request
								getSynopsisPicklists(request);
					        }								
						}
						else {  // Must have come from Create Synopsis link on a CFC
							Synopsis    synopsis  = null;
							Opportunity opp = null;
                            // May come back without a record; the no-synopsis branch below then
                            // takes its fields from request parameters instead.
                            opp = oppService.getOpportunity(opportunityID);							
							// The flag travels on the bean so the page can post it back as
							// SynopsisExists on the editconfirm round trip.
							boolean synopExists = oppSynopService.doesSynopsisExist(opportunityID);
							synopsisBean.setSynopsisExists(synopExists);
							// This is a brand new synopsis and we have never been to the edit synopsis screen before for this CFC.
							// We need to retrieve the opportunity information so we can display it with the synopsis.
							if (!synopExists) {
								synopsisBean.setAgencyContactDesc(getUserContactDesc(request));
								synopsisBean.setContactEmail(getUserEmail(request));
								if (opp != null) {
									synopsisBean.setOpportunity_id(opportunityID);
									synopsisBean.setOppNumber(opp.getOpportunityNumber());
									synopsisBean.setOppTitle(opp.getOpportunityTitle());
									synopsisBean.setCategory(opp.getOpportunityCategory());
									synopsisBean.setCategoryExplanation(opp.getCategoryExplanation());
									// The opportunity's CFDA objects are reduced to number strings
									// and joined into the single string the form field expects.
									synopsisBean.setCfdaNumberStr(Helper.setToString(getCFDAs(opp)));
								}
								else {									
									// No stored opportunity for this id, so the opportunity fields
									// are read from the request exactly as in the new-opportunity
									// branch, but without validation.
									category = request.getParameter("Category");									
									oppNumber = request.getParameter("OppNumber");
									oppTitle = request.getParameter("OppTitle");
									oppcat = OppCategory.valueToCategory(category);
									categoryExplanation = Helper.nullToEmptyString(request.getParameter("CategoryExplanation"));
									uniqueCfdaStr = getUniqueCfdas(request.getParameter("CfdaNumbers"));
									synopsisBean.setOppNumber(oppNumber);
									synopsisBean.setOppTitle(oppTitle);
									synopsisBean.setCategory(oppcat);
									synopsisBean.setCategoryExplanation(categoryExplanation);
									synopsisBean.setCfdaNumberStr(uniqueCfdaStr);
								}
								
								// Put the picklist values in the request
								getSynopsisPicklists(request);
							}
							else{  // Synopsis has been created so populate all the fields from the database
							
								// Synopsis fields come from the stored synopsis, while number,
								// title, category, explanation and CFDA numbers come from the
								// opportunity record.
								synopsis = oppSynopService.getSynopsis(opportunityID);
								synopsisBean.setOpportunity_id(synopsis.getOpportunityId());
								synopsisBean.setOppNumber(opp.getOpportunityNumber());
								synopsisBean.setOppTitle(opp.getOpportunityTitle());
								synopsisBean.setCategory(opp.getOpportunityCategory());
								synopsisBean.setCategoryExplanation(opp.getCategoryExplanation());
								synopsisBean.setCfdaNumberStr(Helper.setToString(getCFDAs(opp)));
								synopsisBean.setDueDate(synopsis.getDueDate());					
								synopsisBean.setPostingDate(synopsis.getPostingDate());
								synopsisBean.setCreateDate(synopsis.getCreateDate());
								synopsisBean.setDueDateExplanation(synopsis.getDueDateDescription());				
								synopsisBean.setSendEmail(synopsis.getSendEmail());
								synopsisBean.setArchiveDate(synopsis.getArchiveDate());
								synopsisBean.setUnarchiveDate(synopsis.getUnarchiveDate());
								// Derives the archive radio selection from the stored dates, e.g.
								// a due date with no archive date yields Manual.
								String policy = getArchivePolicy(synopsis.getDueDate(),synopsis.getArchiveDate());
								synopsisBean.setArchivePolicy(policy);
								synopsisBean.setCostSharing(synopsis.isCostSharing());
								synopsisBean.setOpportunityLinkURL(synopsis.getOpportunityLinkURL());
								synopsisBean.setOpportunityLinkDescription(synopsis.getOpportunityLinkDescription());
								// Populate Agency Contact Fields from LDAP if they were not already stored.
								if ((synopsis.getAgencyContactDesc() == null) || ("".equals(synopsis.getAgencyContactDesc()))) {
									synopsisBean.setAgencyContactDesc(getUserContactDesc(request));
								}
								else {
									synopsisBean.setAgencyContactDesc(synopsis.getAgencyContactDesc());
								}							
								synopsisBean.setContactName(synopsis.getContactName());
								synopsisBean.setContactPhone(synopsis.getContactPhone());
								if ((synopsis.getContactEmail() == null) || ("".equals(synopsis.getContactEmail()))) {
									synopsisBean.setContactEmail(getUserEmail(request));
								}
								else {
									synopsisBean.setContactEmail(synopsis.getContactEmail());
								}								
								synopsisBean.setAcEmailDesc(synopsis.getAcEmailDesc());
								synopsisBean.setNumberOfAwards(synopsis.getNumberOfAwards());
								synopsisBean.setAwardCeiling(synopsis.getAwardCeiling());
								synopsisBean.setAwardFloor(synopsis.getAwardFloor());
								synopsisBean.setEstimatedFunding(synopsis.getEstimatedFunding());
								synopsisBean.setApplicantEligDesc(synopsis.getApplicantEligDesc());
								// Stored sets of category, instrument and applicant objects become
								// lists of ids so getOptions can mark those options SELECTED.
								synopsisBean.setFundingActivityCategories(getFundingActCatList(synopsis));
								synopsisBean.setOtherFACatDescription(synopsis.getOtherFACatDescription());
								synopsisBean.setFundingInstruments(getFundingInstrumentsList(synopsis));
								synopsisBean.setApplicantTypes(getApplicantTypesList(synopsis));
								synopsisBean.setSynopsisDescription(synopsis.getSynopsisDescription());
								synopsisBean.setModifiedComments(synopsis.getModifiedComments());
								synopsisBean.setSendEmail(synopsis.getSendEmail());
								// Get the picklists
								getSynopsisPicklists(synopsisBean,request);
							} 
						}
					}
					// The edit page reads the bean under this attribute name on every path that
					// reaches this line.
					request.setAttribute("synopsisBean",synopsisBean);
					_log.debug("EditSynopsisServlet forwarding to: " + _pgFwd);
		    		this.doForward(request, response, _pgFwd);						
				}
				catch (DataAccessException ex) {
				  _log.error(audit,ex);
				  // No forward happens on this path; the client receives only the 500 status after
				  // the exception is logged.
				  response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				}   
		
	}
	
	
	/**
	 * Maps stored dates to the archive radio value: no due date gives an empty string even when an
	 * archive date exists, a due date without an archive date gives Manual, and both dates give
	 * Specified. No input yields Automatic, whatever the gap between the two dates.
	 */
	private String getArchivePolicy(Date dueDate, Date archiveDate) {
		   String archivePolicy = "";
		   // If dueDate == null - N/A for Archive Date
		   if (dueDate == null) {
			   archivePolicy = "";
		   }
		   // If dueDate != null and archiveDate == null - Manual for Archive Date
		   else if ((archiveDate == null) && (dueDate != null)) {
			   archivePolicy = "Manual";
		   }
		   else if ((dueDate != null) || (archiveDate != null)) {
			   archivePolicy = "Specified";
		   } 

		   return archivePolicy;
	}	
	
	/**
	 * Used by the editconfirm and existing-synopsis paths to mark options found in the bean's
	 * selected id lists. A lookup failure is only logged, leaving that list and any looked up
	 * after it null, and getOptions renders each null list as one blank option.
	 */
	private void getSynopsisPicklists (OppSynopFormBean synopsisBean,HttpServletRequest request) {
		ListLookupManager lookupMgr = new ListLookupManager();
		List instrumentTypes = null;
		List fundingCategories = null;
		List applicantTypes = null;	
		try {		
			instrumentTypes = lookupMgr.lookup("InstrumentTypesListQuery");
            fundingCategories = lookupMgr.lookup("FundingCategoriesListQuery");	
            applicantTypes = lookupMgr.lookup("ApplicantTypesListQuery");
		}
		catch (DataAccessException e) {
			_log.error("Exception looking up synopsis picklists: " + e);				
		}
		request.setAttribute("FundingInstrumentTypes", getOptions(instrumentTypes,synopsisBean.getFundingInstruments()));
		request.setAttribute("ActivityCategories", getOptions(fundingCategories,synopsisBean.getFundingActivityCategories()));
		request.setAttribute("EligibleApplicants", getOptions(applicantTypes,synopsisBean.getApplicantTypes()));
		
	}	
	
    /**
     * Each option uses the bean's label as its value attribute and its value as the shown text,
     * e.g. label "G" with value "Grant" gives an option whose value is G and which displays Grant.
     */
    private String getOptions(List allOptions) {
		String options = "";	
		for (int f = 0; (allOptions != null) && (f < allOptions.size()); f++) {
			LabelValueBean thisOpt = (LabelValueBean)allOptions.get(f);				
			options = options + "\n" + "<option value=\"" + thisOpt.getLabel() + "\">" + thisOpt.getValue() + "</option>";				
		}
		// A null or empty list still yields one blank option, so the page's select element always
		// has a child.
		if (options.equals("")) { 
			options = "<option value=\"\"></option>";
		}	
		return options;
	}		
	
    /**
     * Like the one-argument form, except an option gets SELECTED when its label equals any element
     * of selectedValues; elements are cast to String and compared with equals, so matching is
     * exact and case sensitive.
     */
    private String getOptions(List allOptions,List selectedValues) {
		String options = "";	
		String selected = "";		
		if ((selectedValues != null) && selectedValues.size() >= 1) {		  
		    for (int f = 0; (allOptions != null) && (f < allOptions.size()); f++) {
			    LabelValueBean thisOpt = (LabelValueBean)allOptions.get(f);
			    String thisVal = null;
				Iterator iterator = selectedValues.iterator();
				while (iterator.hasNext()) {
					// Reset before each comparison, so an option keeps SELECTED only when the loop
					// breaks on a match.
					selected = "";			
					try {
						thisVal = (String)iterator.next();
					}
					catch (Exception e) {
						_log.error("Error getting thisVal String");
					}
				    if (thisOpt.getLabel().equals(thisVal)) {
						selected = "SELECTED";
						break;
					}	
				}				
			    options = options + "\n" + "<option value=\"" + thisOpt.getLabel() + "\" " + selected + ">" + thisOpt.getValue() + "</option>";				
		    }
		}
		else {
			// With no selections this produces the same markup as the one-argument form.
			for (int f = 0; (allOptions != null) && (f < allOptions.size()); f++) {
				LabelValueBean thisOpt = (LabelValueBean)allOptions.get(f);				
				options = options + "\n" + "<option value=\"" + thisOpt.getLabel() + "\">" + thisOpt.getValue() + "</option>";				
		    }
		}
		
		if (options.equals("")) { 
			options = "<option value=\"\"></option>";
		}	
		return options;
	}	

	/**
	 * Used for new synopses, where nothing is selected yet; unlike the other overload it lets a
	 * lookup failure propagate, so handleRequest answers with a 500.
	 */
	private void getSynopsisPicklists(HttpServletRequest request) throws DataAccessException {
		ListLookupManager lookupMgr = new ListLookupManager();
		List instrumentTypes = null;
		List fundingCategories = null;
		List applicantTypes = null;		
		
		instrumentTypes = lookupMgr.lookup("InstrumentTypesListQuery");
        fundingCategories = lookupMgr.lookup("FundingCategoriesListQuery");	
        applicantTypes = lookupMgr.lookup("ApplicantTypesListQuery");
		
		request.setAttribute("FundingInstrumentTypes", getOptions(instrumentTypes));
		request.setAttribute("ActivityCategories", getOptions(fundingCategories));
		request.setAttribute("EligibleApplicants", getOptions(applicantTypes));
	}
	
	
	/**
	 * Reduces the opportunity's CFDA objects to their number strings; collecting them in a set
	 * also drops repeated numbers.
	 */
	private Set getCFDAs(Opportunity opp) {
		Set cfdaBOs = opp.getCFDANumbers();
		Set cfdaStrSet = new HashSet();
		OppCFDANumber cfda = null;
		String cfdaStr = "";
		
		Iterator it = cfdaBOs.iterator();
		while (it.hasNext()) {
			cfda = (OppCFDANumber)it.next();
			cfdaStr = cfda.getCFDANumber();
			cfdaStrSet.add(cfdaStr);			
		}
		return cfdaStrSet;
	}	

	
	/**
	 * Ids are converted with toString so they can be compared with the String labels in
	 * getOptions.
	 */
	private List getFundingActCatList(Synopsis synopsis) {
		Set theSet = synopsis.getFundingActivityCategories();
		List theList = new ArrayList();
		FundingActivityCategory fundActCat = null;		
		Iterator it = theSet.iterator();
		while (it.hasNext()) {
			fundActCat = (FundingActivityCategory)it.next();
			theList.add(fundActCat.getId().toString());
		}
		return theList;
	}	
    
	/**
	 * Collects the ids of the synopsis's applicant types in set iteration order for the selection
	 * marking in getOptions.
	 */
	private List getApplicantTypesList(Synopsis synopsis) {
		Set theSet = synopsis.getApplicantTypes();
		List theList = new ArrayList();
		ApplicantType applicantType = null;		
		Iterator it = theSet.iterator();
		while (it.hasNext()) {
			applicantType = (ApplicantType)it.next();
			theList.add(applicantType.getId());
		}
		return theList;
	}	
    
	/**
	 * Collects the ids of the synopsis's funding instruments in set iteration order, the same way
	 * as the applicant type list.
	 */
	private List getFundingInstrumentsList(Synopsis synopsis) {
		Set theSet = synopsis.getFundingInstuments();
		List theList = new ArrayList();
		FundingInstrument fundingInstrument = null;		
		Iterator it = theSet.iterator();
		while (it.hasNext()) {
			fundingInstrument = (FundingInstrument)it.next();
			theList.add(fundingInstrument.getId());
		}
		return theList;
	}	
    
    /**
     * Rebuilds the whole bean from the edit form's posted fields; every date uses the MM/dd/yyyy
     * pattern and is set only when its parameter is non-blank.
     */
    private OppSynopFormBean getPopulatedOppSynopBean(HttpServletRequest request) {
		OppSynopFormBean synopsisBean = new OppSynopFormBean();
		String oppid = request.getParameter("OpportunityId");
		if (oppid != null && !oppid.equals("")) {
			synopsisBean.setOpportunity_id(new Long(request.getParameter("OpportunityId")));
		}
		// new Boolean(String) is true only for "true" ignoring case, so a missing SynopsisExists
		// parameter gives false.
		synopsisBean.setSynopsisExists(new Boolean(request.getParameter("SynopsisExists")));	
		synopsisBean.setOppNumber(request.getParameter("OppNumber"));
		synopsisBean.setOppTitle(request.getParameter("OppTitle"));
		String category = null;
		OppCategory oppcat = null;		
		category = request.getParameter("Category");		
		oppcat =  OppCategory.valueToCategory(category);		
		synopsisBean.setCategory(oppcat);
		synopsisBean.setCfdaNumberStr(request.getParameter("CfdaNumbers"));
		synopsisBean.setCategoryExplanation(Helper.nullToEmptyString(request.getParameter("CategoryExplanation")));
		String dueDateStr = request.getParameter("DueDate");
		if(dueDateStr != null && !dueDateStr.equals("")) 
		    synopsisBean.setDueDate(Helper.mmddyyyyToDate("MM/dd/yyyy", dueDateStr));
		// Kept in a local because the Automatic archive policy below computes the archive date
		// from it.
		Date dueDate = null;
		if(dueDateStr != null && !dueDateStr.equals("")) {
           dueDate = Helper.mmddyyyyToDate("MM/dd/yyyy", dueDateStr);
           synopsisBean.setDueDate(dueDate);
        }
		String postDate = request.getParameter("PostDate");
		if(postDate != null && !postDate.equals("")) 
		    synopsisBean.setPostingDate(Helper.mmddyyyyToDate("MM/dd/yyyy", postDate));
		String originalPostingDate = request.getParameter("OriginalPostingDate");
		if(originalPostingDate != null && !originalPostingDate.equals("")) 
		    synopsisBean.setOriginalPostingDate(Helper.mmddyyyyToDate("MM/dd/yyyy", originalPostingDate));	
			
        // The archive date follows the chosen policy: Manual clears it, Specified parses
        // SpecifiedDate, and Automatic derives it from the due date; Automatic without a due date
        // leaves the archive date unset.
        String policy = Helper.nullToEmptyString(request.getParameter("ArchivePolicy"));
        if (policy.equals("Manual")) {
			synopsisBean.setArchiveDate(null);
			synopsisBean.setArchivePolicy("Manual");
		}	
	    else if (policy.equals("Specified")) {
		   String specifiedDate = request.getParameter("SpecifiedDate");
		   synopsisBean.setArchiveDate(Helper.mmddyyyyToDate("MM/dd/yyyy", specifiedDate));
	   }
	   else if (policy.equals("Automatic") && dueDate != null) {

	       // Adds 30 days with calendar rollover, e.g. a due date on the 10th of a 31-day month
	       // gives an archive date on the 9th of the next month.
	       GregorianCalendar calendar = new GregorianCalendar();
           calendar.setTime(dueDate);
           calendar.add(Calendar.DAY_OF_MONTH, 30);
		   synopsisBean.setArchiveDate(calendar.getTime());
       }
	   // Stores the posted policy string as given, so Automatic and Specified are recorded too and
	   // the Manual value set above is written again.
	   synopsisBean.setArchivePolicy(Helper.nullToEmptyString(request.getParameter("ArchivePolicy")));       
		
		String unArchiveDate = request.getParameter("UnarchiveDate");
		if(unArchiveDate != null && !unArchiveDate.equals("")) 
		    synopsisBean.setUnarchiveDate(Helper.mmddyyyyToDate("MM/dd/yyyy", unArchiveDate));
		
		synopsisBean.setSendEmail(Helper.nullToEmptyString(request.getParameter("sendEmail")));
		synopsisBean.setDueDateExplanation(Helper.nullToEmptyString(request.getParameter("DueDateExplanation")));
		// Cost sharing
		try {		
		   String costSharing = Helper.nullToEmptyString(request.getParameter("CostSharing"));
   	       // Only Y or N set the flag; any other value, including a missing parameter, leaves cost
   	       // sharing unset on the bean.
   	       if (costSharing.equals("Y")) {
   		       synopsisBean.setCostSharing(new Boolean(true));
   	       }
   	       else if (costSharing.equals("N")) {
   		       synopsisBean.setCostSharing(new Boolean(false));
   	       }
		}
		catch(Exception e) {
			_log.error("Exception getting CostSharing request parameter: " + e);	
		}
			
		// Opportunity Link
		synopsisBean.setOpportunityLinkURL(Helper.nullToEmptyString(request.getParameter("OpportunityLinkURL")));
		synopsisBean.setOpportunityLinkDescription(Helper.nullToEmptyString(request.getParameter("OpportunityLinkDescription")));
		
		synopsisBean.setAgencyContactDesc(Helper.nullToEmptyString(request.getParameter("AgencyContactDesc")));
		synopsisBean.setContactEmail(Helper.nullToEmptyString(request.getParameter("ContactEmail")));
		synopsisBean.setAcEmailDesc(Helper.nullToEmptyString(request.getParameter("AcEmailDesc")));
 		synopsisBean.setNumberOfAwards(Helper.nullToEmptyString(request.getParameter("NumberOfAwards")));
		synopsisBean.setAwardCeiling(Helper.nullToEmptyString(request.getParameter("AwardCeiling")));
		synopsisBean.setAwardFloor(Helper.nullToEmptyString(request.getParameter("AwardFloor")));
		synopsisBean.setEstimatedFunding(Helper.nullToEmptyString(request.getParameter("EstimatedFunding")));
		synopsisBean.setApplicantEligDesc(Helper.nullToEmptyString(request.getParameter("applicantEligDesc")));
		synopsisBean.setOtherFACatDescription(Helper.nullToEmptyString(request.getParameter("OtherFACatDescription")));
		// Selected picklist ids arrive as comma-separated strings and become lists for the
		// SELECTED marking, while the Str fields below keep the raw strings as posted.
		synopsisBean.setFundingActivityCategories(paramCommaStringToList(request.getParameter("FundingActivityCategories")));
		synopsisBean.setFundingInstruments(paramCommaStringToList(request.getParameter("FundingInstruments")));
		synopsisBean.setApplicantTypes(paramCommaStringToList(request.getParameter("ApplicantTypes")));
		synopsisBean.setFundingInstrumentsStr(request.getParameter("FundingInstrumentsStr"));
		synopsisBean.setFundingActivityCategoriesStr(request.getParameter("FundingActivityCategoriesStr"));
		synopsisBean.setApplicantTypesStr(request.getParameter("ApplicantTypesStr"));
		synopsisBean.setSynopsisDescription(Helper.nullToEmptyString(request.getParameter("SynopsisDescription")));
		synopsisBean.setModifiedComments(Helper.nullToEmptyString(request.getParameter("ModifiedComments")));
		return synopsisBean;
    }	
	
    /**
     * Passes the list through a Set so repeated numbers collapse before it is joined back into one
     * string.
     */
    private String getUniqueCfdas(String cfdaStrInput) {
		String uniqueCfdas = "";			
		Set cfdaTemp = Helper.stringToSet(cfdaStrInput);	
		uniqueCfdas = Helper.setToString(cfdaTemp);	
		return uniqueCfdas;
	}
	
	/**
	 * Builds the default contact text from the directory: given name and surname, then title, then
	 * "Phone" and the phone number, on three lines. If a lookup throws, the error is logged and
	 * whatever was appended before it is returned, possibly an empty string.
	 */
	private String getUserContactDesc(HttpServletRequest req) {
		String uid = (String)req.getSession().getAttribute(UserId);
		StringBuffer contactInfo = new StringBuffer();
		try {
			contactInfo.append(LdapUtils.getInfo(uid, "givenName"));
			contactInfo.append(" ");
			contactInfo.append(LdapUtils.getInfo(uid, "sn"));
			contactInfo.append("\n");
			contactInfo.append(LdapUtils.getInfo(uid, "title"));
			contactInfo.append("\n");
			contactInfo.append("Phone ");
			contactInfo.append(LdapUtils.getInfo(uid, "telephoneNumber"));			
		} catch (GrantsBusinessException e) {
			_log.error("GrantsBusinessException while prepopulating Agency Contact Description: " + e.getMessage(), e);
		}
		return contactInfo.toString();
	}
	
	/**
	 * Returns the directory mail attribute for the session user, or an empty string when the
	 * lookup throws.
	 */
	private String getUserEmail(HttpServletRequest req) {
		String uid = (String)req.getSession().getAttribute(UserId);
		String email = "";
		try {
			email = LdapUtils.getInfo(uid, "mail");
		} catch (GrantsBusinessException e) {
			_log.error("Processing exception while getting user's email from LdapUtils: "+e.getMessage(), e);
		}
		return email;
	}	
	
	/**
	 * Splits on commas and skips empty tokens, e.g. "1,,2" gives ["1", "2"]; a null input gives an
	 * empty list rather than null.
	 */
	private List paramCommaStringToList(String stringList) {
		List theList = new ArrayList();
		if (stringList != null) {
		    StringTokenizer parser = new StringTokenizer(stringList,",");
		    while (parser.hasMoreTokens()) {
			    theList.add(parser.nextToken());
		    }
		}
		return theList;
	}
	
}
