/*
 * Creates or updates the synopsis of a funding opportunity from a posted form. handleRequest first
 * has getPopulatedOppSynopBean turn the request parameters into a form bean, using
 * paramCommaStringToList for the comma-separated id lists. It then copies the bean into a Synopsis
 * and adds the agency code, name and phone. Exactly one of three saves then runs: add a synopsis
 * to an existing opportunity, add a new opportunity together with its synopsis, or update an
 * existing synopsis. On success it looks up the opportunity id and forwards to the success page
 * with that id. A DataAccessException instead produces an HTTP 500.
 */
package gov.brivonia.apply.ifs.publish.web;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.trw.InFlowSuite.Operational.BusinessClasses.User;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.exception.DataNotFoundException;
import gov.brivonia.apply.ifs.publish.OppSynopsisService;
import gov.brivonia.apply.ifs.publish.OpportunityService;
import gov.brivonia.apply.ifs.publish.bo.ApplicantType;
import gov.brivonia.apply.ifs.publish.bo.FundingActivityCategory;
import gov.brivonia.apply.ifs.publish.bo.FundingInstrument;
import gov.brivonia.apply.ifs.publish.bo.OppCategory;
import gov.brivonia.apply.ifs.publish.bo.Opportunity;
import gov.brivonia.apply.ifs.publish.bo.Synopsis;
import gov.brivonia.apply.ifs.publish.web.bean.OppSynopFormBean;
import gov.brivonia.apply.ifs.util.OldSystemRecordFinder;
import gov.brivonia.server.appsys.util.Helper;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.TGroupsDAO;
import gov.brivonia.server.valueObject.opportunity.TGroups;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class CreateUpdateSynopsisServlet extends InFlowSuiteServlet {
	private static Logger _log = Logger.getLogger(CreateUpdateSynopsisServlet.class.getName());
	/**
	 * Context-relative page that handleRequest forwards to after any of the three saves succeeds.
	 */
	private static String successJSP = "/jsp/SynopsisSuccess.jsp";
	/**
	 * Session attribute key for the agency code. handleRequest checks it before falling back to
	 * the user's organization.
	 */
	public static final String CurrentAgency = "currentAgency";

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		handleRequest(request, response);
	}

	/**
	 * Works only from request parameters and session attributes, and writes the result back as the
	 * "is2006" and "workitem" request attributes.
	 */
	protected void handleRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// The parsed flag is echoed as a string attribute so the forwarded page can read it. The
		// same flag selects both services here and the TGroups DAO further down.
		boolean is2006 = OldSystemRecordFinder.is2006(request.getParameter("is2006"));
		request.setAttribute("is2006", is2006 ? "true" : "false"); 
		OppSynopsisService service = new OppSynopsisService(is2006);
		OpportunityService oppservice = new OpportunityService(is2006);
		Opportunity opportunity = new Opportunity();
		Synopsis synopsis = new Synopsis();

		OppSynopFormBean oppSynopFormBean = getPopulatedOppSynopBean(request);


		Long opportunityId = null;
		// The id is null when the OpportunityId parameter was missing or blank, and that case is
		// treated as a brand-new opportunity.
		opportunityId = oppSynopFormBean.getOpportunity_id();
		boolean isNewOpp = false;
		boolean isNewSynopsis = false;
		boolean updateExisting = false;
		String audit = "";
		
		try {
		
			if (opportunityId != null) {
				try {
					boolean synopExists = service.doesSynopsisExist(opportunityId);
					isNewSynopsis = !synopExists;
				} catch (DataNotFoundException ex) {
					// A not-found lookup is handled the same way as "no synopsis yet", so the
					// add-synopsis branch runs instead of failing.
					isNewSynopsis = true;
				}
			}
			
			if (opportunityId == null) {
				isNewOpp = true;
			}
			// The three flags are mutually exclusive. A null id leaves isNewSynopsis false, so
			// only the new-opportunity branch runs. An id with an existing synopsis selects the
			// update branch, and an id without one selects the add-synopsis branch.
			if (!isNewOpp && !isNewSynopsis) {
				updateExisting = true;
			}
			
			// For a new opportunity this is null. The synopsis is then saved through the
			// Opportunity it is attached to, not by id.
			Long oppid = oppSynopFormBean.getOpportunity_id();
			
			synopsis.setOpportunityId(oppid);
			synopsis.setSynopsisDescription(oppSynopFormBean.getSynopsisDescription());
			synopsis.setOtherFACatDescription(oppSynopFormBean.getOtherFACatDescription());
			synopsis.setPostingDate(oppSynopFormBean.getPostingDate());
			synopsis.setDueDate(oppSynopFormBean.getDueDate());
			synopsis.setDueDateDescription(oppSynopFormBean.getDueDateExplanation());
			synopsis.setArchiveDate(oppSynopFormBean.getArchiveDate());
			synopsis.setUnarchiveDate(oppSynopFormBean.getUnarchiveDate());
			synopsis.setCostSharing(oppSynopFormBean.getCostSharing());
			synopsis.setNumberOfAwards(oppSynopFormBean.getNumberOfAwards());
			synopsis.setEstimatedFunding(oppSynopFormBean.getEstimatedFunding());
			synopsis.setAwardCeiling(oppSynopFormBean.getAwardCeiling());
			synopsis.setAwardFloor(oppSynopFormBean.getAwardFloor());
			synopsis.setOpportunityLinkURL(oppSynopFormBean.getOpportunityLinkURL());
			synopsis.setOpportunityLinkDescription(oppSynopFormBean.getOpportunityLinkDescription());
			synopsis.setAgencyContactDesc(oppSynopFormBean.getAgencyContactDesc());
			synopsis.setContactEmail(oppSynopFormBean.getContactEmail());
			synopsis.setAcEmailDesc(oppSynopFormBean.getAcEmailDesc());
			synopsis.setApplicantEligDesc(oppSynopFormBean.getApplicantEligDesc());
			synopsis.setModifiedComments(oppSynopFormBean.getModifiedComments());
			Iterator iter = null;
			
			// Add the Funding Activity Categories
			HashSet set = new HashSet();
			if (oppSynopFormBean.getFundingActivityCategories() != null) {
				iter = oppSynopFormBean.getFundingActivityCategories().iterator();
				String fundactId = "";
				while (iter.hasNext()) {
					fundactId = (String) iter.next();
					FundingActivityCategory category = new FundingActivityCategory();
					category.setId(fundactId);
					set.add(category);
				}
			}
			synopsis.setFundingActivityCategories(set);
			// A fresh set is created for each collection because the previous set is now held by
			// the synopsis.
			set = new HashSet();
			
			// Add the Applicant Types
			if (oppSynopFormBean.getApplicantTypes() != null) {
				iter = oppSynopFormBean.getApplicantTypes().iterator();
				String apptypeId = "";
				while (iter.hasNext()) {
					apptypeId = (String) iter.next();
					ApplicantType type = new ApplicantType();
					type.setId(apptypeId);
					set.add(type);
				}
			}
			synopsis.setApplicantTypes(set);
			set = new HashSet();
			
			// Add the Funding Instruments
			if (oppSynopFormBean.getFundingInstruments() != null) {
				iter = oppSynopFormBean.getFundingInstruments().iterator();
				while (iter.hasNext()) {
					String fundinstrId = (String) iter.next();
					FundingInstrument instrument = new FundingInstrument();
					instrument.setId(fundinstrId);
					set.add(instrument);
				}
			}
			synopsis.setFundingInstuments(set);
			// The user id may be null. It is only used for the organization fallback and for
			// addOppSynopsis.
			String userId = (String) request.getSession().getAttribute("UserID");

			String agencyCode = null;
			String agencyName = null;
			String agencyPhone = null;
			
			agencyCode = (String)request.getSession().getAttribute(CurrentAgency);
			// The session's currentAgency takes precedence. If both it and the user id are absent,
			// no agency code, contact name or phone is set, and a new opportunity gets a null
			// owning agency.
			if (agencyCode == null  && userId != null) {
				agencyCode = User.getUserOrganization(userId);
			}

			TGroups tGroups = null;
			if (agencyCode != null) {
				synopsis.setAgencyCode(agencyCode);
			
				DAOFactory daoFactory = DAOFactory.getDAOFactory();
				TGroupsDAO tGroupsDAO = daoFactory.getTGroupsDAO(is2006);

				// Agency details are stored as TGroups entries keyed "<grouping tag>-<agency
				// code>-<suffix>". For example, tag T and agency A give "T-A-AgencyName" and
				// "T-A-AgencyContactTelephone".
				String AGENCY_GROUPINGTAG = SystemConfiguration.getString("GROUPINGTAG");
				
				if (tGroupsDAO != null) {
					// The synopsis contact name is the agency's name, not the user's. A missing
					// entry simply leaves that contact field unset.
					TGroups tGroupsName = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG+"-"+agencyCode+"-AgencyName", false);
					if (tGroupsName != null) {
						agencyName = tGroupsName.getValue();
						synopsis.setContactName(agencyName);
					}
				
					TGroups tGroupsPhone = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG+"-"+agencyCode+"-AgencyContactTelephone", false);
					if (tGroupsPhone != null) {
						agencyPhone = tGroupsPhone.getValue();
						synopsis.setContactPhone(agencyPhone);
					}
				}			
			}

			if (agencyCode != null) {
				synopsis.setAgencyCode(agencyCode);
			}
			
			// audit ends up describing whichever branch ran. It is written to the info log on
			// success and used as the error-log message on failure.
			if (isNewSynopsis) {
				audit = "Adding synopsis : " + oppSynopFormBean.getOppNumber();
				service.addSynopsis(synopsis);
			}
			if (isNewOpp) {
				audit = "Adding opportunity and synopsis : " + oppSynopFormBean.getOppNumber();
				opportunity.setOpportunityNumber(oppSynopFormBean.getOppNumber());
				opportunity.setOpportunityTitle(oppSynopFormBean.getOppTitle());
				opportunity.setRevisionNumber(new Long(0));
				
				// The raw CfdaNumbers text is converted into a set by OpportunityService.
				Set cfdas = oppservice.getCFDAFromStringSet(oppSynopFormBean.getCfdaNumberStr());

				opportunity.setSynopsis(synopsis);
				opportunity.setOwningAgency(agencyCode);
				// A new opportunity always starts at revision 0 with the listed flag "L".
				opportunity.setListed("L");
				opportunity.setCFDANumbers(cfdas);
				opportunity.setOpportunityCategory(oppSynopFormBean.getCategory());
				opportunity.setCategoryExplanation(oppSynopFormBean.getCategoryExplanation());
				
				service.addOppSynopsis(opportunity, userId);
			}
			
			if (updateExisting) {
				audit = "Updating synopsis : " + oppSynopFormBean.getOppNumber();
				service.updateSynopsis(synopsis);
			}

			// get the opportunity id and pass it to forward. 
			Long opp_id = oppservice.getOppIdFromNumber(request.getParameter("OppNumber"), agencyCode);
			request.setAttribute("workitem", opp_id.toString());

			_log.info("AUDIT: " + audit);
			doForward(request, response, successJSP);
		} catch (DataAccessException de) {
			_log.error(audit, de);
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
			
	}

	/**
	 * Blank or missing parameters leave the matching bean fields unset or null. All dates are
	 * parsed as MM/dd/yyyy through Helper.
	 */
	private OppSynopFormBean getPopulatedOppSynopBean(HttpServletRequest request) {
		
		OppSynopFormBean synopsisBean = new OppSynopFormBean();
		
		String oppid = request.getParameter("OpportunityId");
		if (oppid != null && !oppid.equals("")) {
			// A non-numeric OpportunityId makes the Long constructor throw NumberFormatException
			// before anything is saved.
			synopsisBean.setOpportunity_id(new Long(request.getParameter("OpportunityId")));
		}
		
		synopsisBean.setOppNumber(request.getParameter("OppNumber"));
		synopsisBean.setOppTitle(request.getParameter("OppTitle"));
		
		String category = null;
		OppCategory oppcat = null;
		
		category = request.getParameter("Category");
		oppcat = OppCategory.valueToCategory(category);
		
		synopsisBean.setCategory(oppcat);
		
		String categoryExplanation = request.getParameter("CategoryExplanation");
		synopsisBean.setCategoryExplanation(categoryExplanation);
		
		synopsisBean.setCfdaNumberStr(request.getParameter("CfdaNumbers"));
		
		String dueDateStr = request.getParameter("DueDate");
		// The parsed due date is kept in a local so that the Automatic archive policy below can be
		// derived from it.
		Date dueDate = null;
		if(dueDateStr != null && !dueDateStr.equals("")) {
			dueDate = Helper.mmddyyyyToDate("MM/dd/yyyy", dueDateStr);
			synopsisBean.setDueDate(dueDate);
		}
		
		String postDate = request.getParameter("PostDate");
		if (postDate != null && !postDate.equals("")) {
			synopsisBean.setPostingDate(Helper.mmddyyyyToDate("MM/dd/yyyy", postDate));
		}
		
		// Manual clears the archive date, and Specified takes it from SpecifiedDate. Automatic
		// sets it 30 calendar days after the due date, with the calendar rolling over month and
		// year as needed. Automatic with no due date, or any other policy value, leaves it unset.
		String policy = Helper.nullToEmptyString(request.getParameter("ArchivePolicy"));
		if (policy.equals("Manual")) {
			synopsisBean.setArchiveDate(null);
		} else if (policy.equals("Specified")) {
			String specifiedDate = request.getParameter("SpecifiedDate");
			synopsisBean.setArchiveDate(Helper.mmddyyyyToDate("MM/dd/yyyy", specifiedDate));
		} else if (policy.equals("Automatic") && dueDate != null) {
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.setTime(dueDate);
			calendar.add(Calendar.DAY_OF_MONTH,30);
			synopsisBean.setArchiveDate(calendar.getTime());
		}
		
		String archiveDate = request.getParameter("ArchiveDate");
		// Because this check runs after the policy block, a non-blank ArchiveDate parameter
		// overrides whatever the policy produced.
		if(archiveDate != null && !archiveDate.equals("")) {
			synopsisBean.setArchiveDate(Helper.mmddyyyyToDate("MM/dd/yyyy", archiveDate));
		}
		
		String unArchiveDate = request.getParameter("UnarchiveDate");
		if(unArchiveDate != null && !unArchiveDate.equals("")) {
			synopsisBean.setUnarchiveDate(Helper.mmddyyyyToDate("MM/dd/yyyy", unArchiveDate));
		}

		synopsisBean.setDueDateExplanation(Helper.emptyStringToNull(request.getParameter("DueDateExplanation")));
		
		// Y maps to true and N maps to false. Any other value, including blank, leaves cost
		// sharing unset.
		String costSharing = Helper.emptyStringToNull(request.getParameter("CostSharing"));
		if ("Y".equals(costSharing)) {
			synopsisBean.setCostSharing(new Boolean(true));
		} else if ("N".equals(costSharing)) {
			synopsisBean.setCostSharing(new Boolean(false));
		}
		
		synopsisBean.setOpportunityLinkURL(Helper.emptyStringToNull(request.getParameter("OpportunityLinkURL")));
		synopsisBean.setOpportunityLinkDescription(Helper.emptyStringToNull(request.getParameter("OpportunityLinkDescription")));
		
		// Unlike most fields, these contact fields become empty strings rather than null when
		// absent.
		synopsisBean.setAgencyContactDesc(Helper.nullToEmptyString(request.getParameter("AgencyContactDesc")));
		synopsisBean.setContactEmail(Helper.nullToEmptyString(request.getParameter("ContactEmail")));
		synopsisBean.setAcEmailDesc(Helper.nullToEmptyString(request.getParameter("AcEmailDesc")));
	
		// The award amounts and counts stay as strings here; a blank value becomes null.
		synopsisBean.setNumberOfAwards(Helper.emptyStringToNull(request.getParameter("NumberOfAwards")));
		synopsisBean.setAwardCeiling(Helper.emptyStringToNull(request.getParameter("AwardCeiling")));
		synopsisBean.setAwardFloor(Helper.emptyStringToNull(request.getParameter("AwardFloor")));
		synopsisBean.setEstimatedFunding(Helper.emptyStringToNull(request.getParameter("EstimatedFunding")));

		// This parameter name starts in lowercase, and request parameter names are case-sensitive.
		synopsisBean.setApplicantEligDesc(Helper.emptyStringToNull(request.getParameter("applicantEligDesc")));
		synopsisBean.setOtherFACatDescription(Helper.emptyStringToNull(request.getParameter("OtherFACatDescription")));
				
		// Each list is never null: a missing parameter gives an empty list.
		synopsisBean.setFundingActivityCategories(paramCommaStringToList(request.getParameter("FundingActivityCategories")));	
		synopsisBean.setFundingInstruments(paramCommaStringToList(request.getParameter("FundingInstruments")));	
		synopsisBean.setApplicantTypes(paramCommaStringToList(request.getParameter("ApplicantTypes")));

		synopsisBean.setSynopsisDescription(Helper.emptyStringToNull(request.getParameter("SynopsisDescription")));
		synopsisBean.setModifiedComments(Helper.emptyStringToNull(request.getParameter("ModifiedComments")));
		
		return synopsisBean;
	}
	
	/**
	 * StringTokenizer skips empty tokens and does not trim, so "a,,b" gives [a, b] and "a, b"
	 * gives [a, " b"]. A null input gives an empty list.
	 */
	private List	paramCommaStringToList(String stringList) {
		List theList = new ArrayList();
		
		if (stringList != null) {
			StringTokenizer parser = new StringTokenizer(stringList, ",");
			
			while (parser.hasMoreTokens()) {
				theList.add(parser.nextToken());
			}
		}
		return theList;
	}
}
