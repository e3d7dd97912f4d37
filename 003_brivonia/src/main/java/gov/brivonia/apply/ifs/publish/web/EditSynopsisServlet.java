/*
 * Builds the edit-synopsis page for a funding opportunity and forwards to it. A POST goes to
 * handleRequest, which fills an OppSynopFormBean from one of three sources: the submitted form on
 * an "editconfirm" action, request parameters for an opportunity that has no id yet, or the stored
 * opportunity and synopsis for a given id. The picklist helpers render the funding instrument,
 * activity category and applicant type lookups as HTML option strings in request attributes. For a
 * stored synopsis, its saved selections come back marked SELECTED. LDAP supplies contact defaults
 * from the session user, and a DataAccessException from any path ends in a 500 response.
 */
package gov.brivonia.apply.ifs.publish.web;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.trw.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;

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
import gov.brivonia.apply.ifs.util.OldSystemRecordFinder;
import gov.brivonia.server.appsys.util.Helper;
import gov.brivonia.server.bo.LabelValueBean;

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

public class EditSynopsisServlet extends InFlowSuiteServlet {

	private Logger _log = Logger.getLogger(EditSynopsisServlet.class);
	/**
	 * JSP that every path except a failed new-opportunity validation forwards to.
	 */
	private final String _pgFwd = "/jsp/EditSynopsis.jsp";
	/**
	 * Target used when the new-opportunity checks fail, so the user returns to the create form
	 * with the OppInfo map.
	 */
	private final String _urlEditOpp = "/NewOpportunityServlet?workaction=create";
	/**
	 * Session attribute key under which the current user's LDAP uid is read by getUserContactDesc
	 * and getUserEmail.
	 */
	public static String UserId = "UserID";

	/**
	 * Session attribute key holding the owning agency, used when checking whether an opportunity
	 * number is already taken.
	 */
	public static final String CurrentAgency  = "currentAgency";
	

	/**
	 * Delegates POST requests to handleRequest.
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	    handleRequest(request, response);
	}

	/**
	  * Builds the synopsis bean and picklists and forwards to the edit synopsis page.
	  */  
	protected void handleRequest(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException {
		final String audit = "";
		// The same flag picks the data source for both services and is copied onto the bean before
		// the forward.
		boolean is2006 = OldSystemRecordFinder.is2006(request.getParameter("is2006"));
		
		try {
			OppSynopFormBean synopsisBean = new OppSynopFormBean();
        	    // Only the value "editconfirm" takes the form-rebuild path; any other value, or
        	    // none, falls through to the lookup paths.
        	    String action = request.getParameter("workaction");
        	     
        	    // Confirmation request: rebuild the bean from the submitted form
	       	    if ("editconfirm".equals(action)) {
	       	    	
	       		// The confirm path reads nothing from the services; every field, including the
	       		// selected picklist ids, comes from the submitted parameters.
	       		synopsisBean = getPopulatedOppSynopBean(request);
	       		// The bean overload is used so the options the user already picked are rendered as
	       		// SELECTED on redisplay.
	       		getSynopsisPicklists(synopsisBean, request);
	         		
	       	    // If this is a "new" synopsis request through an opportunity	
	       	    } else {
	       		String oppIdStr = request.getParameter("OpportunityId");
	       		OpportunityService oppService = null;
	       		
	       		 // Default to an "out-of-box" opp synopsis
	       		boolean oppExists = false;
			
	       		Long opportunityID = null;
	       		// A missing or empty OpportunityId leaves opportunityID null, which sends the
	       		// request down the new-opportunity branch.
	       		if ((oppIdStr != null) && (!"".equals(oppIdStr))) {
				  // A non-numeric id raises NumberFormatException, which is not one of the caught
				  // types and propagates out of this method.
				  opportunityID = new Long(oppIdStr);
			}
			
				oppService = new OpportunityService(is2006);
	       		
	       		// If an oppId was passed in then the opportunity has been saved
			if (opportunityID != null) {			 
				oppExists = true;
			} 
			
			OppSynopsisService oppSynopService = new OppSynopsisService(is2006);
			
			String oppNumber = null;
			String oppTitle = null;
			String cfdaNumbers = null;
			String category = null;
			OppCategory oppcat = null;
			String uniqueCfdaStr = "";
			String categoryExplanation = null;
			
			// No id yet: the opportunity will only be created after the synopsis is confirmed, so
			// its fields are validated here and carried on the bean.
			if (!oppExists) {
			    
				oppNumber = request.getParameter("OppNumber");
				oppTitle = request.getParameter("OppTitle");
				
                category = request.getParameter("OppCategory");
                // The category here is resolved from the OppCategory parameter.
                oppcat = OppCategory.valueToCategory(category);
                categoryExplanation = request.getParameter("CategoryExplanation");
				cfdaNumbers = request.getParameter("CfdaNumbers");
				// Duplicates are collapsed by passing the submitted string through a Set, so the
				// bean never shows the same CFDA number twice.
				uniqueCfdaStr = this.getUniqueCfdas(cfdaNumbers);

                
				boolean isValid = true;
                category = request.getParameter("Category");

                // This map is what the create page gets back if validation fails, holding the
                // submitted values plus flags naming each failed check.
                HashMap oppData = new HashMap();
                oppData.put("OppNumber", oppNumber);
                oppData.put("OppTitle", oppTitle);
                oppData.put("Category", oppcat.getDescription());
                oppData.put("CategoryExplanation", categoryExplanation);
                oppData.put("CfdaNumbers", cfdaNumbers);
                
                //isValid checks
                //number exists?
                String owningAgency = (String)request.getSession().getAttribute(CurrentAgency);
                // The number only counts as taken within the agency held in the session, so the
                // same number under another agency passes.
                if (oppService.doesOpportunityExist(oppNumber, owningAgency)) {
                	isValid = false;
                	oppData.put("OppNumberExists","true");
                }
                //cfda check
                try {
                	// The return value is discarded; the call serves only as a check that throws
                	// BadCFDANumberException when any submitted number is bad.
                	oppService.getCFDAFromStringSet(cfdaNumbers);
                } catch (BadCFDANumberException e) {
                	isValid = false;
                	oppData.put("InvalidCfdas","true");
                } catch (DataAccessException e) {
                	_log.error("Error validating cfdas : " + e);
                	// Rethrown so the outer catch logs it and answers with a 500 rather than
                	// treating a lookup failure as bad input.
                	throw e;
                }
                

                // Both checks run before this test, so both flags can be set at once when the
                // number exists and a CFDA is bad.
                if (!isValid) {
                	request.setAttribute("OppInfo",oppData);
                   
                	doForward(request, response, _urlEditOpp);
                	// Returning here keeps the method from going on to forward a second time to
                	// the edit page.
                	return;
                }

			    
     		    // This is used for the jsp header
     		    // because the opp actually will not be created until after 
     		    // confirmation on the synopsis 
     		    synopsisBean.setOppNumber(oppNumber);
			    synopsisBean.setOppTitle(oppTitle);
			    synopsisBean.setCategory(oppcat); 
			    
			    // Must use uniqueCfdaStr here to avoid double entry of
			    // the same int value in the cfda field 
			    synopsisBean.setCfdaNumberStr(uniqueCfdaStr);
			    synopsisBean.setCategoryExplanation(categoryExplanation);
			    
			    // If synopsis does not yet exist, prepopulate the contact information
			    synopsisBean.setAgencyContactDesc(getUserContactDesc(request));
			    // A new synopsis starts with the logged-in user's LDAP name, title, phone and
			    // email as contact defaults.
			    synopsisBean.setContactEmail(getUserEmail(request));
				
			    // Get the Picklists
			    getSynopsisPicklists(request);
			} else {				
		    	 
		    	 // Get the opportunity linked with this synopsis
		    	 Synopsis synopsis = null;
		    	 Opportunity opp = null;
		    	 // The opportunity may come back null, which the code below treats as a test
		    	 // synopsis.
		    	 opp = oppService.getOpportunity(opportunityID);
		    	
		    	 // Check if the synopsis has been saved yet
		    	 boolean synopExists = oppSynopService.doesSynopsisExist(opportunityID);
		    	 // The flag travels in the bean so the confirm request can send it back as the
		    	 // SynopsisExists parameter.
		    	 synopsisBean.setSynopsisExists(synopExists);
		    	if (!synopExists) {	    		 	 
		    		
		    		// If synopsis does not yet exist, prepopulate the contact information
		    		synopsisBean.setAgencyContactDesc(getUserContactDesc(request));
				    synopsisBean.setContactEmail(getUserEmail(request));
		    		
		    		// Populate this for the jsp header
		    		if (opp != null) {
		    			// if this is a NEW synopsis
		    			synopsisBean.setOpportunity_id(opportunityID);
		    			synopsisBean.setOppNumber(opp.getOpportunityNumber());
		    			synopsisBean.setOppTitle(opp.getOpportunityTitle());
		    			synopsisBean.setCategory(opp.getOpportunityCategory());
		    			synopsisBean.setCategoryExplanation(opp.getCategoryExplanation());
		    			// Stored CFDA objects are turned into a Set of number strings, then joined
		    			// into one string for the form field.
		    			synopsisBean.setCfdaNumberStr(Helper.setToString(this.getCFDAs(opp)));

		    		} else {
		    			// if this is a TEST synopsis
		    			
		    			category = request.getParameter("Category");
		    			// With no stored opportunity, the header fields come from the request just
		    			// as on the no-id path, but without the existence and CFDA checks.
		    			oppNumber = request.getParameter("OppNumber");
		    			oppTitle = request.getParameter("OppTitle");
		    			oppcat = OppCategory.valueToCategory(category);
		    			categoryExplanation = request.getParameter("CategoryExplanation");
		    			uniqueCfdaStr = this.getUniqueCfdas(request.getParameter("CfdaNumbers"));
		    			
		    			synopsisBean.setOppNumber(oppNumber);
					    synopsisBean.setOppTitle(oppTitle);
					    synopsisBean.setCategory(oppcat);
					    synopsisBean.setCategoryExplanation(categoryExplanation);
					    synopsisBean.setCfdaNumberStr(uniqueCfdaStr);
		    		}
		    		
		    	
				    // Get the Picklists
				    this.getSynopsisPicklists(request);
		    	 
		    	 // else if the synopsis does exist display it
		    	 } else {	    
			    	 // An existing synopsis is copied field by field into the bean, with header
			    	 // fields from the opportunity and the rest from the synopsis.
			    	 synopsis = oppSynopService.getSynopsis(opportunityID);
			    
						synopsisBean.setOpportunity_id(synopsis.getOpportunityId());
		         	    synopsisBean.setOppNumber(opp.getOpportunityNumber());
		         	    synopsisBean.setOppTitle(opp.getOpportunityTitle());
		         	    synopsisBean.setCategory(opp.getOpportunityCategory());
		         	    synopsisBean.setCategoryExplanation(opp.getCategoryExplanation());
		         	   synopsisBean.setCfdaNumberStr(Helper.setToString(this.getCFDAs(opp)));
		         	    synopsisBean.setDueDate(synopsis.getDueDate());
		         	    synopsisBean.setPostingDate(synopsis.getPostingDate());
		         	    synopsisBean.setCreateDate(synopsis.getCreateDate());
		         	    synopsisBean.setDueDateExplanation(synopsis.getDueDateDescription());
		         	    synopsisBean.setArchiveDate(synopsis.getArchiveDate());
		         	   synopsisBean.setUnarchiveDate(synopsis.getUnarchiveDate());
		         	   // The archive policy is not stored; it is derived from which dates are
		         	   // present, so a synopsis with both dates shows as "Specified".
		         	   String policy = this.getArchivePolicy(synopsis.getDueDate(), synopsis.getArchiveDate());
		        	   
		         	   synopsisBean.setArchivePolicy(policy);
		         	   
		         	    // CostSharing is a boolean object that 
		         	    // can be true, false, or null
		         	    synopsisBean.setCostSharing(synopsis.isCostSharing());
		         	    
		         	    synopsisBean.setOpportunityLinkURL(synopsis.getOpportunityLinkURL());
		         	    synopsisBean.setOpportunityLinkDescription(synopsis.getOpportunityLinkDescription());
		         	    
             // Contact description and email fall back to the user's LDAP values when the stored
             // value is null or empty, while name and phone are copied as stored.
             if (synopsis.getAgencyContactDesc()==null || "".equals(synopsis.getAgencyContactDesc())) {
               // if the description has not already been set, prepopulate it
               synopsisBean.setAgencyContactDesc(getUserContactDesc(request));
             } else {
                synopsisBean.setAgencyContactDesc(synopsis.getAgencyContactDesc());
             }
                synopsisBean.setContactName(synopsis.getContactName());
                synopsisBean.setContactPhone(synopsis.getContactPhone());
             if (synopsis.getContactEmail()==null || "".equals(synopsis.getContactEmail())) {
               // if the email has not already been set, prepopulate it
               synopsisBean.setContactEmail(getUserEmail(request));
             } else {
                synopsisBean.setContactEmail(synopsis.getContactEmail());
             }		         	    
		         	    synopsisBean.setAcEmailDesc(synopsis.getAcEmailDesc());
			    	 synopsisBean.setNumberOfAwards(synopsis.getNumberOfAwards());
			    	 synopsisBean.setAwardCeiling(synopsis.getAwardCeiling());
			         synopsisBean.setAwardFloor(synopsis.getAwardFloor());
			         synopsisBean.setEstimatedFunding(synopsis.getEstimatedFunding());
			         synopsisBean.setApplicantEligDesc(synopsis.getApplicantEligDesc());
			         
			         // These will be lists of strings
			         synopsisBean.setFundingActivityCategories(this.getFundingActCatList(synopsis));
			         synopsisBean.setOtherFACatDescription(synopsis.getOtherFACatDescription());
		         	synopsisBean.setFundingInstruments(this.getFundingInstrumentsList(synopsis));
		         	synopsisBean.setApplicantTypes(this.getApplicantTypesList(synopsis));
		         	
		         	synopsisBean.setSynopsisDescription(synopsis.getSynopsisDescription());
		         	synopsisBean.setModifiedComments(synopsis.getModifiedComments());	 
		         	
		         	// Must be called AFTER the selected lists
                // have been entered into the bean
		         	this.getSynopsisPicklists(synopsisBean, request);
		         	
		         
		    	 }//end else	    	 
			}//end else	    	 
		    	 
	       	    }//end else
		    	 
		    	
		    	 // Every path that reaches here sets the flag, including the editconfirm path,
		    	 // whose bean was built without it.
		    	 synopsisBean.setFlag2006(is2006);
	         	 request.setAttribute("synopsisBean", synopsisBean);
	         	 
	         	 _log.debug("EditSynopsisServlet forwarding to: " + _pgFwd);
				 // Forward to the "Edit Synopsis Page"
	         	  doForward(request, response, _pgFwd);
	              
			
		} catch (DataAccessException ex) {
			_log.error(audit, ex);
			// Any DataAccessException from the lookups, the validation or the services ends here
			// with a bare 500 and no forward.
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			
		}
	}

	/**
	 * Maps the two dates to a policy name: no due date gives "", a due date without an archive
	 * date gives "Manual", and both dates give "Specified". This method never returns "Automatic".
	 */
	private String getArchivePolicy(Date dueDate, Date archiveDate) {
		String archivePolicy = "";
		if (dueDate == null) {
			// if there is no Due Date then leave the policy empty
			archivePolicy = "";
			
		} else if (archiveDate == null && dueDate != null) {
			// if there is a Due Date but no Archive Date
			archivePolicy = "Manual";			// manual
			
		} else if (dueDate != null || archiveDate != null) {
			// Reached only when both dates are non-null, since the earlier branches take every
			// case where either is null.
			archivePolicy = "Specified";		// specified
		}
		return archivePolicy;
	}

	
    /**
     * Publishes the three picklists with the bean's current selections marked; the caller must
     * have filled those selections into the bean first.
     */
    private void getSynopsisPicklists(OppSynopFormBean synopsisBean, HttpServletRequest request){
    	
    	// This will return a list of LabelValueBean objects	
    	ListLookupManager lookupMgr = new ListLookupManager(OldSystemRecordFinder.is2006(request.getParameter("is2006")));
    	List instrumentTypes = null;
    	List fundingCategories = null;
    	List applicantTypes = null;
    	
	 	try {
	 		// All three lookups share one try, so if an earlier one fails the later ones are
	 		// skipped and their lists stay null.
	 		instrumentTypes = lookupMgr.lookup("InstrumentTypesListQuery");
	 		fundingCategories = lookupMgr.lookup("FundingCategoriesListQuery");
	 		applicantTypes = lookupMgr.lookup("ApplicantTypesListQuery");		 
	 		  		
	 	} catch (DataAccessException e) {
	 		// The failure is only logged; each null list then renders as a single empty option, so
	 		// the page still loads.
	 		_log.error("Exception looking up synopsis picklists: " + e);
	 	}
	 	
	 	// Attribute names are shared with the other overload, so the JSP reads the same keys
	 	// whichever overload ran.
	 	request.setAttribute("FundingInstrumentTypes", getOptions(instrumentTypes, synopsisBean.getFundingInstruments()));
	    request.setAttribute("ActivityCategories", getOptions(fundingCategories, synopsisBean.getFundingActivityCategories()));
	    request.setAttribute("EligibleApplicants", getOptions(applicantTypes, synopsisBean.getApplicantTypes()));
	    
    }
    
    
	/**
	 * Builds option tags for a select element from the specified options
	 * @param allOptions a List of LabelValueBean
	 * @return an HTML String containing option tags
	 */
	private String getOptions(List allOptions) {
		String options = "";
		LabelValueBean thisOpt;
		// A null list is treated like an empty one, producing no options from the loop.
		for(int i = 0; (allOptions != null) && (i < allOptions.size()); i++) {
			thisOpt = (LabelValueBean)allOptions.get(i);
			
			options = options
		      + "\n"
			  + "<option value=\""
			  + thisOpt.getLabel()
			  + "\">"
			  + thisOpt.getValue()
			  + "</option>";
		}
		if(options.equals("")) {
			// An empty or null list still yields one blank option so the select element is never
			// empty.
			options = "<option value=\"\"></option>";
		}
		return options;
	}
	
	/**
	 * Builds option tags for a select element from the specified options,
	 * marking those whose label is in selectedValues as selected
	 * @param allOptions a List of LabelValueBean
	 * @param selectedValues a List of selected label Strings
	 * @return an HTML String containing option tags
	 */
	private String getOptions(List allOptions, List selectedValues) {
		String options = "";
		String selected = "";
		LabelValueBean thisOpt;
		
		// With no selections, the loop renders plain options just as the one-argument overload
		// does.
		if (selectedValues == null || selectedValues.size() < 1) {
			for(int i = 0; (allOptions != null) && (i < allOptions.size()); i++) {
				thisOpt = (LabelValueBean)allOptions.get(i);			  
			 	options = options
			      + "\n"
				  + "<option value=\""
				  + thisOpt.getLabel()
				  + "\">"
				  + thisOpt.getValue()
				  + "</option>";
			}
		} else {
			
			for(int i = 0; (allOptions != null) && (i < allOptions.size()); i++) {
				thisOpt = (LabelValueBean)allOptions.get(i);
				String thisVal = null;
			 		
			 		// Reset the selected boolean String
				 	selected = "";
				 	
					for (Iterator iterator = selectedValues.iterator(); iterator.hasNext();) {
						
						// Reset the selected boolean String
						selected = "";
						
						try {
							// Each selection is cast to String; the comparison below uses equals,
							// so a selection of another type never matches a label.
							thisVal = (String)iterator.next();
						} catch(Exception e){
							_log.error("Error getting thisVal String");
						}
					
				 	    if (thisOpt.getLabel().equals(thisVal)) {
				 	    	selected = "SELECTED";
				 	    	// Stops at the first match; later selections cannot clear the flag for
				 	    	// this option.
				 	    	break;
				 	    }
				 	}
				 	
				 	options = options
				      + "\n"
					  + "<option value=\""
					  + thisOpt.getLabel()
					  + "\" "
					  + selected
					  + ">"
					  + thisOpt.getValue()
					  + "</option>";
		 	}
		}
		
		if(options.equals("")) {
			options = "<option value=\"\"></option>";
		} 		
		 
	 	return options;
	}
	
    /**
     * Variant for pages with nothing selected yet; unlike the bean overload it lets a lookup
     * DataAccessException propagate to handleRequest.
     */
    private void getSynopsisPicklists(HttpServletRequest request) throws DataAccessException {

    	// This will return a list of LabelValueBean objects	
		ListLookupManager lookupMgr = new ListLookupManager(OldSystemRecordFinder.is2006(request.getParameter("is2006")));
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
     * Turns the opportunity's CFDA objects into number strings; the HashSet drops repeated numbers
     * and keeps no particular order.
     */
    private Set getCFDAs(Opportunity opp) {
	Set cfdaBOs = opp.getCFDANumbers();
	Set cfdaStrSet = new HashSet();
	OppCFDANumber cfda = null;
	String cfdaStr = "";

	for (Iterator it = cfdaBOs.iterator(); it.hasNext();) {

	 	 // Get the set of Cfda BOs
	     cfda = ((OppCFDANumber) it.next());
	     cfdaStr = cfda.getCFDANumber();
	     
	     cfdaStrSet.add(cfdaStr);
	    
	 }
	 
		return cfdaStrSet;
    }
    
    
// Returns the ids of the synopsis' funding activity categories as Strings
private List getFundingActCatList(Synopsis synopsis) {
	Set theSet = synopsis.getFundingActivityCategories();
	List theList = new ArrayList();
	FundingActivityCategory fundActCat = null;
	for (Iterator it = theSet.iterator(); it.hasNext();) {
		fundActCat = (FundingActivityCategory)it.next();
		theList.add(fundActCat.getId().toString());
	}
	return theList;
}


// Returns the ids of the synopsis' applicant types
private List getApplicantTypesList(Synopsis synopsis) {
	Set theSet = synopsis.getApplicantTypes();
	List theList = new ArrayList();
	ApplicantType applicantType = null;
	for (Iterator it = theSet.iterator(); it.hasNext();) {
		applicantType = (ApplicantType)it.next();
		theList.add(applicantType.getId());
	}
	return theList;
}


// Returns the ids of the synopsis' funding instruments
private List getFundingInstrumentsList(Synopsis synopsis) {
	Set theSet = synopsis.getFundingInstuments();
	List theList = new ArrayList();
	FundingInstrument fundingInstrument = null;
	for (Iterator it = theSet.iterator(); it.hasNext();) {
		fundingInstrument = (FundingInstrument)it.next();
		theList.add(fundingInstrument.getId());
	}
	return theList;
}
    
  /**
   * Rebuilds the whole form from request parameters on the confirm round trip, parsing dates as
   * MM/dd/yyyy and splitting the comma-separated selection parameters into lists.
   */
  private OppSynopFormBean getPopulatedOppSynopBean(HttpServletRequest request) {
  	OppSynopFormBean synopsisBean = new OppSynopFormBean();
  	
  		// oppid can be empty if this is a test synopsis that 
  	    // does not yet have an opp
  		String oppid = request.getParameter("OpportunityId");
  		if (oppid != null && !oppid.equals("")) {
  			synopsisBean.setOpportunity_id(new Long(request.getParameter("OpportunityId")));
  		}
  		
  	    // Boolean(String) is true only for "true" ignoring case, so a missing or other value gives
  	    // false.
  	    synopsisBean.setSynopsisExists(new Boolean(request.getParameter("SynopsisExists")));
     	    synopsisBean.setOppNumber(request.getParameter("OppNumber"));
     	    synopsisBean.setOppTitle(request.getParameter("OppTitle"));
     	    
     	   String category = null;
          OppCategory oppcat = null;
     	category = request.getParameter("Category");
          oppcat = OppCategory.valueToCategory(category);
          synopsisBean.setCategory(oppcat);     		
     	   
     	    // Unlike the new-opportunity path, the submitted CFDA string is stored as is, without
     	    // removing duplicates.
     	    synopsisBean.setCfdaNumberStr(request.getParameter("CfdaNumbers"));
     	   synopsisBean.setCategoryExplanation(request.getParameter("CategoryExplanation"));
     	    
     	      		
     	   String dueDateStr = request.getParameter("DueDate");
     	   if (dueDateStr != null && !dueDateStr.equals("")) {
     	  		synopsisBean.setDueDate(Helper.mmddyyyyToDate("MM/dd/yyyy", dueDateStr));
     	   }
     	   		
     	   		
     	//Logic for Archive Policy and Archive Date	
     	   		Date dueDate = null;
     	   	    if (dueDateStr != null && !dueDateStr.equals("")) {
     	   	    	// The parsed due date is kept locally because the Automatic archive policy
     	   	    	// below is computed from it.
     	   	    	dueDate = Helper.mmddyyyyToDate("MM/dd/yyyy", dueDateStr);
     	   	    	synopsisBean.setDueDate(dueDate);
     	   	    }
     	   	    
     	   	    String postDate = request.getParameter("PostDate");
     	   	    if (postDate != null && !postDate.equals("")) {
     	   	    	synopsisBean.setPostingDate(Helper.mmddyyyyToDate("MM/dd/yyyy", postDate));
     	   	    }
     	   	    
     	   	   String originalPostingDate = request.getParameter("OriginalPostingDate");
 	   	    if (originalPostingDate != null && !originalPostingDate.equals("")) {
 	   	    	synopsisBean.setOriginalPostingDate(Helper.mmddyyyyToDate("MM/dd/yyyy", originalPostingDate));
 	   	    }
     	   	    
     	   	    // set the archive date of this synopsis
     	   	    String policy = Helper.nullToEmptyString(request.getParameter("ArchivePolicy"));
     	   	    
          // Manual clears any archive date, and Specified takes it from SpecifiedDate.
          if (policy.equals("Manual")) {
             synopsisBean.setArchiveDate(null);
             synopsisBean.setArchivePolicy("Manual");
          } else if (policy.equals("Specified")) {
             String specifiedDate = request.getParameter("SpecifiedDate");            
             synopsisBean.setArchiveDate(Helper.mmddyyyyToDate("MM/dd/yyyy", specifiedDate));
          } else if (policy.equals("Automatic") && dueDate != null) {
             GregorianCalendar calendar = new GregorianCalendar();
             calendar.setTime(dueDate);
             // archive 30 days after the due date
             calendar.add(Calendar.DATE, 30);
             synopsisBean.setArchiveDate(calendar.getTime());
            }
         
            // The policy is overwritten with the submitted value whatever branch ran above, so an
            // unknown value is kept as submitted with no archive date set.
            synopsisBean.setArchivePolicy(Helper.nullToEmptyString(request.getParameter("ArchivePolicy")));
         
         
     	   String unArchiveDate = request.getParameter("UnarchiveDate");
     	   if (unArchiveDate != null && !unArchiveDate.equals("")) {
     		   synopsisBean.setUnarchiveDate(Helper.mmddyyyyToDate("MM/dd/yyyy", unArchiveDate));
     	   }
     	   
     	  synopsisBean.setDueDateExplanation(Helper.nullToEmptyString(request.getParameter("DueDateExplanation")));
     	   
     	   // Handle cost sharing here, this should return a boolean value
     	   try {
     		 String costSharing = Helper.nullToEmptyString(request.getParameter("CostSharing"));
     	 	// any value other than Y or N leaves cost sharing unset
          if (costSharing.equals("Y")) {
             synopsisBean.setCostSharing(new Boolean(true));
          } else if (costSharing.equals("N")) {
             synopsisBean.setCostSharing(new Boolean(false));
          }
     	   } catch (Exception e) {
     		   _log.error("Exception getting CostSharing request parameter: " + e);
     	   }
     	   
     	  synopsisBean.setOpportunityLinkURL(Helper.nullToEmptyString(request.getParameter("OpportunityLinkURL")));
     	  synopsisBean.setOpportunityLinkDescription(Helper.nullToEmptyString(request.getParameter("OpportunityLinkDescription")));
     	  
     	  // The Description fields are initially prefilled with user info on new
        // synopsis creation. Do not let them be set to null
     	  synopsisBean.setAgencyContactDesc(Helper.nullToEmptyString(request.getParameter("AgencyContactDesc")));
        synopsisBean.setContactEmail(Helper.nullToEmptyString(request.getParameter("ContactEmail")));
     	 
     	  synopsisBean.setAcEmailDesc(Helper.nullToEmptyString(request.getParameter("AcEmailDesc")));
     	  
     	 
     	  synopsisBean.setNumberOfAwards(Helper.nullToEmptyString(request.getParameter("NumberOfAwards")));
     	 synopsisBean.setAwardCeiling(Helper.nullToEmptyString(request.getParameter("AwardCeiling")));
     	  
     	 synopsisBean.setAwardFloor(Helper.nullToEmptyString(request.getParameter("AwardFloor")));
     	 synopsisBean.setEstimatedFunding(Helper.nullToEmptyString(request.getParameter("EstimatedFunding")));
     	  
     	  
     	 synopsisBean.setApplicantEligDesc(Helper.nullToEmptyString(request.getParameter("applicantEligDesc")));
     	 synopsisBean.setOtherFACatDescription(Helper.nullToEmptyString(request.getParameter("OtherFACatDescription")));
     	
     	// The paramCommaStringToList returns a list of Strings, not a list of bo's
      	 synopsisBean.setFundingActivityCategories(this.paramCommaStringToList(request.getParameter("FundingActivityCategories")));     
      	 synopsisBean.setFundingInstruments(this.paramCommaStringToList(request.getParameter("FundingInstruments")));
      	 synopsisBean.setApplicantTypes(this.paramCommaStringToList(request.getParameter("ApplicantTypes")));
      	 
      	 // The Str variants are copied raw alongside the parsed lists.
      	 synopsisBean.setFundingInstrumentsStr(request.getParameter("FundingInstrumentsStr"));
      	 synopsisBean.setFundingActivityCategoriesStr(request.getParameter("FundingActivityCategoriesStr"));
      	 synopsisBean.setApplicantTypesStr(request.getParameter("ApplicantTypesStr"));
      	 
      	 synopsisBean.setSynopsisDescription(Helper.nullToEmptyString(request.getParameter("SynopsisDescription")));
      	 synopsisBean.setModifiedComments(Helper.nullToEmptyString(request.getParameter("modifiedComments")));
      	 return synopsisBean;
  }
  
 /**
  * Splits the input into a Set and joins it back, so repeated numbers collapse to one.
  */
 private String getUniqueCfdas(String cfdaStrInput) {
  	Set cfdaTemp;
  	String uniqueCfdas = "";
  	
  	cfdaTemp = Helper.stringToSet(cfdaStrInput);
  	uniqueCfdas = Helper.setToString(cfdaTemp);
  	
  	return uniqueCfdas;
  }
  
  /**
   * Builds a multi-line default from LDAP for the uid in the session: given name and surname, then
   * title, then "Phone" and the number.
   */
  private String getUserContactDesc (HttpServletRequest req) {
		// use the contact description fields
		String uid = (String)req.getSession().getAttribute(UserId);
		StringBuffer contactInfo = new StringBuffer();
		LDAP ldap = new LDAP();
		
		try {
		contactInfo.append(ldap.getInfo(uid,"givenName"));
		contactInfo.append(" ");
		contactInfo.append(ldap.getSurName(uid));
		contactInfo.append("\n");
		contactInfo.append(ldap.getInfo(uid,"title"));
		contactInfo.append("\n");
		contactInfo.append("Phone ");
		contactInfo.append(ldap.getInfo(uid,"telephoneNumber")); 
		
		}  catch (ProcessingException e) {
			// On failure the text appended so far is still returned, so the default can be partial
			// rather than empty.
			_log.error("Processing exception while prepopulating Agency Contact Description: " + e.getMessage(), e);
		}
		
		return contactInfo.toString();
	}
	  
  private String getUserEmail(HttpServletRequest req) {
		String uid = (String) req.getSession().getAttribute(UserId);
		// Starts empty so an LDAP failure yields "" instead of null.
		String email = "";
		LDAP ldap = new LDAP();		
		
		try {
			email = ldap.getMail(uid);
		}  catch (ProcessingException e) {
			_log.error("Processing exception while getting user's email from ldap: " + e.getMessage(), e);
		}
		
		return email;
	}
  
  	/**
  	 * StringTokenizer skips empty tokens and does not trim, so "1,,2" gives ["1","2"] and "1, 2"
  	 * gives ["1"," 2"]; null gives an empty list.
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
