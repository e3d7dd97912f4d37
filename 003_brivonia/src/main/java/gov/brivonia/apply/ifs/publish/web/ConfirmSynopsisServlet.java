/*
 * Checks a posted synopsis form and shows it again before it is confirmed. handleReply rebuilds an
 * OppSynopFormBean from the request parameters. It turns the three multi-select picklists into
 * HTML option strings stored as request attributes, then runs the posting, close and archive date
 * checks in that order, each adding its messages to one shared buffer. An empty buffer forwards to
 * the confirmation page; otherwise the edit page is shown with the joined messages under
 * errorMessage. The is2006 parameter is read again wherever a service or lookup manager is built,
 * so every lookup uses the same record set.
 */
package gov.brivonia.apply.ifs.publish.web;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.OppSynopsisService;
import gov.brivonia.apply.ifs.publish.bo.OppCategory;
import gov.brivonia.apply.ifs.publish.web.bean.OppSynopFormBean;
import gov.brivonia.apply.ifs.util.DateUtil;
import gov.brivonia.apply.ifs.util.ListLookupManager;
import gov.brivonia.apply.ifs.util.OldSystemRecordFinder;
import gov.brivonia.server.appsys.util.Helper;
import gov.brivonia.server.bo.LabelValueBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class ConfirmSynopsisServlet extends InFlowSuiteServlet {
  private Logger _log = Logger
      .getLogger(ConfirmSynopsisServlet.class);

  protected void doPost(HttpServletRequest request,
      HttpServletResponse response) throws ServletException, IOException {
    this.handleReply(request, response);
  }

  protected void handleReply(HttpServletRequest request,
      HttpServletResponse response) throws IOException {
    // The flag is stored as the string "true" or "false", derived from the raw parameter, not as a
    // Boolean.
    request.setAttribute("is2006", OldSystemRecordFinder.is2006(request.getParameter("is2006"))?"true":"false");
    try {
      OppSynopFormBean synopsisBean = getPopulatedOppSynopBean(request);

      // Picklists are loaded before validation, so the option attributes are present whichever of
      // the two pages is chosen.
      getSynopsisPicklists(synopsisBean, request);
      request.setAttribute("synopsisBean", synopsisBean);

      String sErrorMessages = isValidDateFields(synopsisBean, request);
      if (sErrorMessages.length() > 0) {
        request.setAttribute("errorMessage", sErrorMessages);
        doForward(request, response, "/jsp/EditSynopsis.jsp");
      } else {
        _log.debug("ConfirmSynopsisServlet forwarding to: /jsp/ConfirmSynopsis.jsp");
        doForward(request, response, "/jsp/ConfirmSynopsis.jsp");
      }
    } catch (Exception e) {
      // Any exception, including a non-numeric OpportunityId, ends in a bare 500 with no forward
      // to either page.
      _log.error("Error in ConfirmSynopsisServlet", e);
      response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    }
  }

  /**
   * @return empty string on success, otherwise error message(s)
   * 
   */
  protected String isValidDateFields(OppSynopFormBean synopsisBean, HttpServletRequest request) {
    // One buffer is shared by all three validators, so a form can report several problems at once;
    // each message ends in <br> for display.
    StringBuffer sbErrorMessages = new StringBuffer();

    validatePostingDate(synopsisBean, sbErrorMessages, request);

    validateDueDate(synopsisBean, sbErrorMessages, request);

    validateArchiveDate(synopsisBean, sbErrorMessages, request);

    return (sbErrorMessages.toString());
  }

  /**
   * Validate the Posting Date
   * 
   */
  protected void validatePostingDate(OppSynopFormBean synopsisBean, StringBuffer sbErrorMessages, HttpServletRequest request) {
    String sErrorMsg = "Posting Date: Your posting date must be on or later than current date<br>";
    Date todaysDate = new Date();
    Date postDate = synopsisBean.getPostingDate();

    // if any Time components exist we'll lose precision on the comparison.
    todaysDate = DateUtil.clearTime(todaysDate);
    postDate   = DateUtil.clearTime(postDate);

    // A missing posting date stops only this check; the close and archive checks still run and
    // treat the date as absent.
    if (postDate == null) {
      sbErrorMessages.append("Posting Date: Must provide a Posting Date.<br>");
      return;
    }

    // If synopsisExists=false then we're creating a new synopsis.  If is a new Synopsis
    //      and the posting date is before todays date then error.
    if (!synopsisBean.getSynopsisExists()) {
      // A posting date of today passes; only a date strictly before today fails.
      if (postDate.compareTo(todaysDate) < 0) {
        sbErrorMessages.append(sErrorMsg);
      }
    } else {
      // Editing an existing Synopsis.
      // Try and retrieve the posting date of the published synopsis.
      Date publishedDate = null;
      try {
    	// For an existing synopsis, the stored posting date decides whether a past date is
    	// acceptable.
    	OppSynopsisService service = new OppSynopsisService(OldSystemRecordFinder.is2006(request.getParameter("is2006")));
        publishedDate = DateUtil.clearTime(service.getSynopsis
            (synopsisBean.getOpportunity_id()).getPostingDate());
      } catch (DataAccessException e) {
        // A failed lookup leaves publishedDate null, which the test below treats like a synopsis
        // not yet posted, so a past date is then rejected.
        _log.error("Published Date could not be found " + e);
      }
      // A past posting date is rejected only while the published date is today or later, or
      // unknown. Example: today 5 Mar, published 1 Mar, new date 2 Mar passes; published 10 Mar
      // with new date 2 Mar fails.
      if ((publishedDate == null || publishedDate.compareTo(todaysDate) >= 0) 
          && postDate.compareTo(todaysDate) < 0) {
        sbErrorMessages.append(sErrorMsg);
        // PostDateEditFlag is set only on this existing-synopsis path; the new-synopsis error
        // above leaves it unset.
        request.setAttribute("PostDateEditFlag", "T");
     }
    }
  }

  /**
   * Validate the Due Date
   * 
   */
  protected void validateDueDate(OppSynopFormBean synopsisBean, StringBuffer sbErrorMessages, HttpServletRequest request) {
    Date todaysDate = new Date();

    // Get synopsisDueDate
    Date dueDate                  = synopsisBean.getDueDate();
    Date postDate                 = synopsisBean.getPostingDate();

    // if any Time components exist we'll lose precision on the comparison.
    todaysDate = DateUtil.clearTime(todaysDate);
    dueDate    = DateUtil.clearTime(dueDate);
    postDate   = DateUtil.clearTime(postDate);

    // With no close date nothing is checked here; validateArchiveDate decides whether one is
    // required under the Automatic policy.
    if (dueDate!=null) {
      // A new Synopsis needs a close date in the future.
      if (!synopsisBean.getSynopsisExists() && dueDate.compareTo(todaysDate) <= 0) {
        sbErrorMessages.append("Close Date: Your close date must occur in the future<br>");
      }
  
      // Verify the due date is after the posting date.
      if (postDate != null && dueDate.compareTo(postDate) <= 0) {
        sbErrorMessages.append("Close Date: Your close date must be later than the posting date<br>");
      }
    }
  }

  /**
   * Validate the Archive Date
   * 
   */
  protected void validateArchiveDate(OppSynopFormBean synopsisBean, StringBuffer sbErrorMessages, HttpServletRequest request) {
    Date todaysDate = new Date();

    // Get synopsisDueDate
    Date dueDate                  = synopsisBean.getDueDate();
    Date archiveDate              = synopsisBean.getArchiveDate();
    Date postDate                 = synopsisBean.getPostingDate();
    String archivePolicy          = synopsisBean.getArchivePolicy();

    // if any Time components exist we'll lose precision on the comparison.
    todaysDate  = DateUtil.clearTime(todaysDate);
    dueDate     = DateUtil.clearTime(dueDate);
    archiveDate = DateUtil.clearTime(archiveDate);
    postDate    = DateUtil.clearTime(postDate);

    // The policy match ignores case; a value that is neither Specified nor Automatic produces no
    // archive errors.
    if (archivePolicy.equalsIgnoreCase ("Specified")) {
      if (archiveDate == null) {
        sbErrorMessages.append("Archive Date: Must provide an Archive Date when the Specified Archive Policy is selected.<br>");
      }
      else if (dueDate!=null) {
        // When a close date is given, only this after-close test runs; because of the else-if
        // chain, the two tests below are reached only without a close date.
        if (archiveDate.compareTo(dueDate) <= 0) {
          sbErrorMessages.append("Archive Date: Your archive date must occur after the close date<br>");
        }
           }
      // We're creating a new synopsis.
      else if (!synopsisBean.getSynopsisExists()
          && archiveDate.compareTo(todaysDate) < 0) { 
        // A new synopsis may archive today, since only a date before today fails.
        sbErrorMessages.append("Archive Date: Your archive date must occur in the future<br>");
      }
      // We're Editing a current synopsis.
      else if (synopsisBean.getSynopsisExists()
          && postDate != null && archiveDate.compareTo(postDate) <= 0) { 
        // For an existing synopsis, the archive date must be strictly after the posting date; this
        // is skipped when no posting date was given.
        sbErrorMessages.append("Archive Date: Your archive date must occur after the post date<br>");
      }
    }

    if (archivePolicy.equalsIgnoreCase ("Automatic")) {
      // The message ties the Automatic policy to the close date, so here the close date itself
      // becomes required.
      if(dueDate == null) {
        sbErrorMessages.append("Close Date: Must provide a Close Date when the Automatic 30 days after close date Archive Policy is selected.<br>");
      }
    }
  }

  /**
   * Copies a multi-valued parameter array into a list in order, keeping duplicates; a missing
   * parameter (a null array) gives an empty list, never null.
   */
  private List paramArrayToList(String[] requestParams) {
    List theList = new ArrayList();
    String thisParam;
    if (requestParams!=null) {
      for (int i=0; i<requestParams.length; i++) {
        thisParam = requestParams[i];
        theList.add(thisParam);
      }
    }
   return theList;
  }

  private void getSynopsisPicklists
  (OppSynopFormBean synopsisBean, HttpServletRequest request) {
    ListLookupManager lookupMgr = new ListLookupManager(OldSystemRecordFinder.is2006(request.getParameter("is2006")));
    List instrumentTypes = null;
    List fundingCategories = null;
    List applicantTypes = null;
    // All three lookups share one try, so a failure leaves that list and every later one null;
    // getOptions then renders each as a single blank option instead of failing the page.
    try {
      instrumentTypes = lookupMgr.lookup
      ("InstrumentTypesListQuery");
      fundingCategories = lookupMgr.lookup
      ("FundingCategoriesListQuery");
      applicantTypes = lookupMgr.lookup
      ("ApplicantTypesListQuery");
   } catch (DataAccessException e) {
      _log.error("Exception looking up synopsis picklists: " + e);
    }

    request.setAttribute("FundingInstrumentTypes", getOptions
        (instrumentTypes, synopsisBean.getFundingInstruments()));
    request.setAttribute("ActivityCategories", getOptions
        (fundingCategories, synopsisBean.getFundingActivityCategories()));
    request.setAttribute("EligibleApplicants", getOptions
        (applicantTypes, synopsisBean.getApplicantTypes()));
}

  /**
   * Builds the inner HTML of a select element. Example: options [("G","Grant")] with selected
   * ["G"] give a newline, then <option value="G" SELECTED>Grant</option>.
   */
  private String getOptions(List allOptions, List selectedValues) {
    String options = "";
    String selected = "";
    if (selectedValues == null || selectedValues.size() < 1) {
      // With nothing selected, every option is written plain; the entry's label becomes the value
      // attribute and its value the visible text.
      for (int f = 0; (allOptions != null && f < allOptions.size()); f++) {
        LabelValueBean thisOpt = (LabelValueBean) allOptions.get(f);
        options +=
          '\n' +
          "<option value=\"" +
          thisOpt.getLabel() +
          "\">" +
          thisOpt.getValue() +
          "</option>"; 
        }
    } else {
      for (int f = 0; (allOptions != null && f < allOptions.size()); f++) {
        LabelValueBean thisOpt = (LabelValueBean) allOptions.get(f);
        String thisVal = null;
        for(Iterator iterator = selectedValues.iterator(); iterator.hasNext();) {
          // selected is reset for each candidate, so a non-match ends empty; the break keeps
          // SELECTED once a label matches.
          selected = "";
          try {  
            thisVal = (String) iterator.next();
          } catch (Exception e) {
            _log.error("Error getting thisVal String");
          }
          if (thisOpt.getLabel().equals(thisVal)) {
            selected = "SELECTED";
            break;
          }
        }
        options +=
          '\n' +
          "<option value=\"" +
          thisOpt.getLabel() +
          "\" " +
          selected +
          ">" +
          thisOpt.getValue() +
          "</option>"; 
      }  
    }
    // An empty or missing option list still yields one blank option, so the select always has
    // content.
    if (options.equals("")) {
      options = "<option value=\"\"></option>";
    }
    return options;
  }

  /**
   * Copies form fields into a fresh bean; fields whose parameter is blank or missing keep the
   * bean's defaults.
   */
  private OppSynopFormBean getPopulatedOppSynopBean
  (HttpServletRequest request) {
    OppSynopFormBean synopsisBean = new OppSynopFormBean();

    String oppid = request.getParameter("OpportunityId");
    // OpportunityId is set only when present and non-empty; a non-numeric value throws
    // NumberFormatException, which handleReply turns into a 500.
    if (oppid != null && !oppid.equals("")) {
      synopsisBean.setOpportunity_id(new Long(request.getParameter("OpportunityId")));
    }
    // new Boolean(String) is true only for "true" in any case, so a missing parameter makes the
    // validators treat the form as a new synopsis.
    synopsisBean.setSynopsisExists(new Boolean(request.getParameter("SynopsisExists")));
    synopsisBean.setOppNumber(request.getParameter("OppNumber"));
    synopsisBean.setOppTitle(request.getParameter("OppTitle"));
    synopsisBean.setCategoryExplanation(request.getParameter("CategoryExplanation"));

    // Get category
    String category = null;
    OppCategory oppcat = null;
    category = request.getParameter("Category");
    oppcat = OppCategory.valueToCategory(category);
    synopsisBean.setCategory(oppcat);

    synopsisBean.setCfdaNumberStr(request.getParameter("CfdaNumbers"));
    
    // Dates are parsed with the MM/dd/yyyy pattern and only when non-empty; a blank field leaves
    // the date unset, which the validators read as missing.
    String dueDate = request.getParameter("DueDate");
    if (dueDate != null && !dueDate.equals("")) {
      synopsisBean.setDueDate(Helper.mmddyyyyToDate("MM/dd/yyyy", dueDate));
    }

    String postDate = request.getParameter("PostDate");
    if (postDate != null && !postDate.equals("")) {
      synopsisBean.setPostingDate(Helper.mmddyyyyToDate("MM/dd/yyyy", postDate));
    }

    String originalPostingDate = request.getParameter("OriginalPostingDate");
    if (originalPostingDate != null && !originalPostingDate.equals("")) {
      synopsisBean.setOriginalPostingDate(Helper.mmddyyyyToDate("MM/dd/yyyy", originalPostingDate));
    }

    String archiveDate = request.getParameter("ArchiveDate");
    if (archiveDate != null && !archiveDate.equals("")) {
      synopsisBean.setArchiveDate(Helper.mmddyyyyToDate("MM/dd/yyyy", archiveDate));
    }

    String unArchiveDate = request.getParameter("UnarchiveDate");
    if (unArchiveDate != null && !unArchiveDate.equals("")) {
      synopsisBean.setUnarchiveDate(Helper.mmddyyyyToDate("MM/dd/yyyy", unArchiveDate));
    }

    synopsisBean.setDueDateExplanation(Helper.nullToEmptyString(request.getParameter("DueDateExplanation")));

    try {
      String costSharing = Helper.nullToEmptyString(request.getParameter("CostSharing"));
      // Only Y or N sets cost sharing; any other value, including empty, leaves it unset.
      if (costSharing.equals("Y")) {
        synopsisBean.setCostSharing(new Boolean(true));
      } else if (costSharing.equals("N")) {
        synopsisBean.setCostSharing(new Boolean(false));
      }
    } catch(Exception e) {
      _log.error("Exception getting CostSharing request parameter: " + e);
    }

    synopsisBean.setOpportunityLinkURL(Helper.nullToEmptyString(request.getParameter("OpportunityLinkURL")));
    synopsisBean.setOpportunityLinkDescription(Helper.nullToEmptyString(request.getParameter("OpportunityLinkDescription")));
    synopsisBean.setAgencyContactDesc(Helper.nullToEmptyString(request.getParameter("AgencyContactDesc")));
    synopsisBean.setContactEmail(Helper.nullToEmptyString(request.getParameter("ContactEmail")));
    synopsisBean.setAcEmailDesc(Helper.nullToEmptyString(request.getParameter("AcEmailDesc")));
    synopsisBean.setNumberOfAwards( Helper.nullToEmptyString(request.getParameter("NumberOfAwards")));
    synopsisBean.setAwardCeiling( Helper.nullToEmptyString(request.getParameter("AwardCeiling")));
    synopsisBean.setAwardFloor( Helper.nullToEmptyString(request.getParameter("AwardFloor")));
    synopsisBean.setEstimatedFunding( Helper.nullToEmptyString(request.getParameter("EstimatedFunding")));
    synopsisBean.setApplicantEligDesc( Helper.nullToEmptyString(request.getParameter("applicantEligDesc")));
    synopsisBean.setOtherFACatDescription( Helper.nullToEmptyString(request.getParameter("OtherFACatDescription")));
    // These lists are what getSynopsisPicklists later matches against option labels to mark
    // entries SELECTED.
    synopsisBean.setFundingActivityCategories( paramArrayToList( request.getParameterValues("FundingActivityCategories")) );
    synopsisBean.setFundingInstruments( paramArrayToList( request.getParameterValues("FundingInstruments")) );
    synopsisBean.setApplicantTypes( paramArrayToList( request.getParameterValues("ApplicantTypes")) );
    synopsisBean.setFundingInstrumentsStr(request.getParameter("FundingInstrumentsStr"));
    synopsisBean.setFundingActivityCategoriesStr(request.getParameter("FundingActivityCategoriesStr"));
    synopsisBean.setApplicantTypesStr(request.getParameter("ApplicantTypesStr"));
    synopsisBean.setSynopsisDescription(Helper.nullToEmptyString(request.getParameter("SynopsisDescription")));
    // The value comes from the ArchivingPolicy parameter and goes through nullToEmptyString,
    // because validateArchiveDate calls equalsIgnoreCase on it directly.
    synopsisBean.setArchivePolicy(Helper.nullToEmptyString(request.getParameter("ArchivingPolicy")));
	synopsisBean.setModifiedComments(Helper.nullToEmptyString(request.getParameter("modifiedComments")));
    synopsisBean.setPostDateArrivedFlag(new Boolean(request.getParameter("PostDateArrived")));

    return synopsisBean;
  }


}
