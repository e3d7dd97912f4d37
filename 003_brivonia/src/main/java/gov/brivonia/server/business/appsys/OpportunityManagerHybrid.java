/*
 * Looks up opportunities in two stores, chosen by an inherited 2006 flag. Each id or key lookup
 * first clears the flag and tries once. If nothing comes back, it sets the flag and repeats the
 * same call. The flag is instance state and stays true after a fallback, so the group and list
 * lookups that follow, and later calls on the same object, see whichever store the last lookup
 * landed on. The id lookup builds a form bean with the agency name, templates and form lists,
 * while the key lookup feeds getOpportunityInfo, getOpportunityId, opportunityExists and
 * opportunityIsOpen.
 */
package gov.brivonia.server.business.appsys;

import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;

import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.bo.OppWithInstructionsBean;
import gov.brivonia.server.bo.OpportunityFormBean;
import gov.brivonia.server.bo.OpportunityInfo;
import gov.brivonia.server.dao.ObjectNotFoundException;
import gov.brivonia.server.dao.application.ListLookupDAO;
import gov.brivonia.server.dao.application.TGroupsDAO;
import gov.brivonia.server.valueObject.opportunity.TGroups;
import gov.brivonia.server.valueObject.opportunity.TOpportunity;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This Class handles transactions specifically related to Opportunity business
 * objects.
 * 
 */
public class OpportunityManagerHybrid extends OpportunityManager {
	
	private static Logger log = Logger.getLogger( OpportunityManagerHybrid.class.getName() );

	/**
	 * Returns null, not an exception, when neither store has the id, so callers must check for it.
	 */
	public OpportunityFormBean getOpportunity(Long opportunityId) {
		
		log.error("Set flag to check 2007 system first");
		// Clearing the flag here makes each lookup start with the 2007 store, whatever an earlier
		// call on this instance left behind.
		this.setFlag2006(false);
		if (isFlag2006()) {
			log.error("--- Trying to retrieve 2006 opportunity info for opportunity ID="	+ opportunityId);
		} else {
			log.error("--- Trying to retrieve 2007 opportunity info for opportunity ID="	+ opportunityId);
		}
		
		OpportunityFormBean opportunityFormBean = new OpportunityFormBean();
		TOpportunity opp = this.getTOpportunityDAO().getTOpportunityById(opportunityId, false);
		log.error("2007 opportunity info="+opp);
		
		String errorMsg = null;
		// A miss falls back once: the flag is set true and the same call is repeated, so a second
		// miss returns null and leaves the flag true.
		if (opp == null) {
			errorMsg = "Failed to retrieve opportunity information for opportunity ID="
					+ opportunityId;
			if(isFlag2006()) {
				log.error(errorMsg);
				return null;
			} else {
				this.setFlag2006(true);
				log.error("--- Try retrieving 2006 opportunity info ... is2006=" + this.isFlag2006());
				opp = this.getTOpportunityDAO().getTOpportunityById(opportunityId, false);
				log.error("--- 2006 opportunity info="+opp);
				if (opp == null) {
					log.error(errorMsg);
					return null;
				}
			}
		} 

		// Fields are copied one to one; the bean's id is the argument passed in, not a value read
		// back from the row.
		opportunityFormBean.setCfdaNumber(opp.getCfdaNumber());
		opportunityFormBean.setOppNumber(opp.getOppNumber());
		opportunityFormBean.setOppTitle(opp.getOppTitle());
		opportunityFormBean.setCompetitionId(opp.getCompetitionID());
		opportunityFormBean.setCompetitionTitle(opp.getCompetitionTitle());
		opportunityFormBean.setElectronicRequired(opp.getElectronicRequired());
		opportunityFormBean.setExpectedApplNum(opp.getExpectedApplNum());
		opportunityFormBean.setExpectedApplSize(opp.getExpectedApplSize());
		opportunityFormBean.setOpeningDate(opp.getOpeningDate());
		opportunityFormBean.setClosingDate(opp.getClosingDate());
		opportunityFormBean.setGracePeriod(opp.getGracePeriod());
		opportunityFormBean.setOwningAgency(opp.getOwningAgency());
		opportunityFormBean.setProgramTitle(opp.getProgramTitle());
		opportunityFormBean.setContactInfo(opp.getContactInfo());
		opportunityFormBean.setOpenToApplicantType(opp.getOpenToApplicantType());
		opportunityFormBean.setOpportunityId(opportunityId);

		// The group DAO is picked by the flag as it stands after any fallback, so the agency name
		// comes from the same store as the opportunity.
		TGroupsDAO tGroupsDAO = daoFactory.getTGroupsDAO(isFlag2006());
		// The key is built from the tag, the agency and a suffix: an owning agency of XYZ gives
		// the AGENCY_GROUPINGTAG value followed by -XYZ-AgencyName.
		TGroups tGroups = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG + "-" + opp.getOwningAgency() + "-AgencyName", false);
		opportunityFormBean.setOwningAgencyName(tGroups.getValue());
		
		ListLookupDAO listLookupDAO = this.daoFactory.getListLookupDAO(isFlag2006());
		List templates = listLookupDAO.lookup("TemplateListQuery");
		opportunityFormBean.setTemplates(templates);

		// Both form queries take the id as a string (42 becomes "42"); the code M fills the
		// mandatory list and O the optional list.
		List mandatoryForms = listLookupDAO.lookup("OpportunityFormListQuery","M", opportunityId + "");
		opportunityFormBean.setMandatoryForms(mandatoryForms);
		List optionalForms = listLookupDAO.lookup("OpportunityFormListQuery","O", opportunityId + "");
		opportunityFormBean.setOptionalForms(optionalForms);
		
		// Copying the flag into the bean records which store supplied its data.
		opportunityFormBean.setFlag2006(isFlag2006());
		return opportunityFormBean;
	}
	

	/**
	 * Key-based lookup that throws ObjectNotFoundException instead of returning null. It follows
	 * the same clear, try, set, retry order as the id lookup and leaves the flag true after a
	 * fallback.
	 */
	public TOpportunity getOpportunity(
			OpportunityKey oppKey)
			throws ObjectNotFoundException, InFlowSuiteException {
		log.error("Set flag to check 2007 system first");
		this.setFlag2006(false);
		if (isFlag2006()) {
			log.error("Retrieving 2006 opportunity info for opportunity key=" + oppKey);
		} else {
			log.error("Retrieving 2007 opportunity info for opportunity key=" + oppKey);
		}
		
		TOpportunity opp = null;
		// Matches on CFDA number, opportunity number and competition id together, exactly as given
		// in the key, without the upper-casing that findOppsAndInstructions applies.
		opp = super.getTOpportunityDAO().getUniqueTOpportunityByKeys(oppKey.getCFDANumber(),
				oppKey.getOpportunityNumber(), oppKey.getCompetitionId());
		log.error("--- Loaded opportunity=" + opp);
		String errorMsg = null;
		if (opp == null) {
			errorMsg = "Failed to retrieve opportunity information for opportunity key=" + oppKey;
			if(isFlag2006()) {
				log.error(errorMsg);
				throw new ObjectNotFoundException(errorMsg);
			} else {
				this.setFlag2006(true);
				log.error("--- Try retrieving 2006 opportunity info ... is2006=" + this.isFlag2006());
				opp = super.getTOpportunityDAO().getUniqueTOpportunityByKeys(oppKey.getCFDANumber(),
						oppKey.getOpportunityNumber(), oppKey.getCompetitionId());
				log.error("--- 2006 opportunity info="+opp);
				if (opp == null) {
					log.error(errorMsg);
					throw new ObjectNotFoundException(errorMsg);
				}
			}
		} 
		return opp;
	}


	/**
	 * Runs the two-store lookup first, so a missing opportunity surfaces as
	 * ObjectNotFoundException before the inherited TOpportunityToInfo fills a fresh
	 * OpportunityInfo.
	 */
	public OpportunityInfo getOpportunityInfo(OpportunityKey oppKey)
			throws ObjectNotFoundException, InFlowSuiteException {
		log.error("Get Opportunity info for oppKey=" + oppKey);
		TOpportunity opp = this.getOpportunity(oppKey);

		OpportunityInfo oppInfo = new OpportunityInfo();
		super.TOpportunityToInfo(opp, oppInfo);
		return oppInfo;
	}

	/**
	 * Returns the id stored in the row found by key; a miss in both stores propagates the lookup's
	 * exception.
	 */
	public Long getOpportunityId(OpportunityKey oppKey)
			throws InFlowSuiteException {
		log.error("Load Opportunity for oppKey=" + oppKey);
		TOpportunity topportunity = this.getOpportunity(oppKey);
		return topportunity.getOpportunityID();
	}

	
	/**
	 * Existence is tested by a full fetch: only ObjectNotFoundException maps to false, and other
	 * InFlowSuiteException failures still propagate.
	 */
	public boolean opportunityExists(
			OpportunityKey oppKey) throws InFlowSuiteException {

		log.error("Testing the existence of opportunity : " + oppKey);
		try {
			this.getOpportunity(oppKey);
			return true;
		} catch (ObjectNotFoundException e) {
			log.error("Failed to retrieve opportunity information for : " + oppKey);
			return false;
		}
	}


	/**
	 * Unlike the single lookups, this neither resets nor retries the flag; it leaves it as earlier
	 * calls on this instance set it.
	 */
	public List findOppsAndInstructions(
			OpportunityKey oppKey) throws InFlowSuiteException {
		log.debug("Searching for list of opportunities : " + oppKey);
		
		// Key parts are upper-cased before the search, so the DAO receives upper-case key values.
		OpportunityKey newKey = OppKeyToUpperCase(oppKey);
		
		List oppList = new ArrayList();
		if(super.isFlag2006()) {
			log.error("Retrieve opportunities from 2006 system");
		} else {
			log.error("Retrieve opportunities from 2007 system");
		}
		// Results are copied into a local list, then each OppWithInstructionsBean is converted
		// into a new OpportunityInfo; no matches gives an empty list.
		oppList.addAll(super.getOpportunityDAO().getOpportunityWithInstructions(
				newKey.getCFDANumber(), newKey.getOpportunityNumber(),	newKey.getCompetitionId()));

		log.error("--- Opportunity list size="+oppList.size());
		ArrayList oppReturnList = new ArrayList();
		Iterator iter = oppList.iterator();
		OppWithInstructionsBean opportunity = null;
		OpportunityInfo oppInfo = null;
		while (iter.hasNext()) {
			opportunity = (OppWithInstructionsBean) iter.next();
			oppInfo = new OpportunityInfo();
			super.OppWithInstructionsToInfo(opportunity, oppInfo);
			oppReturnList.add(oppInfo);
		}
		return oppReturnList;
	}
	

	/**
	 * Fetches the opportunity by key, two-store fallback included, and hands its dates to the
	 * static OpportunityManager.opportunityIsOpen rule.
	 */
	public boolean opportunityIsOpen(
			OpportunityKey oppKey, Date receivedDate) throws InFlowSuiteException {
		boolean beforeClose = false;
		boolean afterOpen = false;
		log.error("Checking if Opportunity is open for oppKey=" + oppKey);

		OpportunityInfo info = this.getOpportunityInfo(oppKey);
		
		Date openDate = info.getOpeningDate();
		log.error("Open date="+openDate);

		Date closingDate = info.getClosingDate();
		log.error("Closing date="+closingDate);

		// A missing grace period counts as 0.
		int gracePeriod = 0;
		if (info.getGracePeriod() != null) {
			gracePeriod = info.getGracePeriod().intValue();
		}
		boolean isOpen = OpportunityManager.opportunityIsOpen(openDate, closingDate, gracePeriod, receivedDate);
		log.error("--- Opportunity is open="+isOpen);
		return isOpen;
		
	}	
	

}
