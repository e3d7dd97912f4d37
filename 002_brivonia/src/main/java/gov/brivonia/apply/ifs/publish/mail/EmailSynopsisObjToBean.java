/*
 * Builds Synopsis and Opportunity beans from incoming funding synopsis data, which arrives either
 * as value objects or as 2.0 XML documents, each in a new-synopsis and a modification form. The
 * synopsis builders copy fields across and turn id lists or enum arrays into bean sets through
 * private helpers. They read contact name and phone from a configuration lookup keyed by grouping
 * tag and agency code, and fold the agency contacts into a single description. The modification
 * builders first load the stored synopsis through the opportunity found by uppercased number and
 * agency, so that a posting date already in the past is kept. The opportunity builders either load
 * and retitle an existing opportunity or fill in a new unsaved one, and every lookup goes through
 * the one OpportunityService field.
 */
package gov.brivonia.apply.ifs.publish.mail;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.OppSynopsisService;
import gov.brivonia.apply.ifs.publish.OpportunityService;
import gov.brivonia.apply.ifs.publish.bo.ApplicantType;
import gov.brivonia.apply.ifs.publish.bo.FundingActivityCategory;
import gov.brivonia.apply.ifs.publish.bo.FundingInstrument;
import gov.brivonia.apply.ifs.publish.bo.Opportunity;
import gov.brivonia.apply.ifs.publish.bo.Synopsis;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.AgencyContactType;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.FundingOppModSynopsis;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.FundingOppSynopsis;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.ObtainFundingOppTextType;
import gov.brivonia.apply.system.grantsFundingSynopsisV20.AgencyContactDocument;
import gov.brivonia.apply.system.grantsFundingSynopsisV20.EligibleApplicantTypesDocument;
import gov.brivonia.apply.system.grantsFundingSynopsisV20.FundingActivityCategoryDocument;
import gov.brivonia.apply.system.grantsFundingSynopsisV20.FundingInstrumentDocument;
import gov.brivonia.apply.system.grantsFundingSynopsisV20.FundingOppModSynopsis20Document;
import gov.brivonia.apply.system.grantsFundingSynopsisV20.FundingOppSynopsis20Document;
import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.TGroupsDAO;
import gov.brivonia.server.valueObject.opportunity.TGroups;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 *	Converts synopsis value objects and synopsis XML documents into
 *	Synopsis and Opportunity beans.
 *
 */

public class EmailSynopsisObjToBean {
	
	/**
	 * Shared by all instances; lookup failures are logged at error level with the opportunity
	 * number before being rethrown or ignored.
	 */
	private static Logger log = Logger.getLogger(EmailSynopsisObjToBean.class);
	
	/**
	 * One service instance per converter, used by every opportunity lookup below, both for the
	 * ownership check and for loading by uppercased number and agency code; it is the only state
	 * the methods share.
	 */
	OpportunityService opportunityService = new OpportunityService() ;
	
	/**
	 * Copies a value-object synopsis into a new, unsaved Synopsis field by field. Null lists for
	 * categories, instruments, eligibility or contacts make the helpers or the contact loop throw
	 * NullPointerException, and an empty contact list makes get(0) below throw
	 * IndexOutOfBoundsException.
	 */
	public Synopsis getSynopsisBean(FundingOppSynopsis oppSynopsis, String agencyCode){
		
		// SYNOPSIS BO FIELDS SET
		Synopsis synopsis = new Synopsis();
		
		// The posting date is copied as given; only the modification builders may replace it with
		// the stored one.
		synopsis.setPostingDate(oppSynopsis.getPostDate());
		// The helpers cast each list element to String, so any other element type throws
		// ClassCastException here.
		synopsis.setFundingActivityCategories(getFundingActivityCategories(oppSynopsis.getFundingActivityCategory()));
		synopsis.setFundingInstuments(getFundingInstruments(oppSynopsis.getFundingInstrumentType()));
		synopsis.setOtherFACatDescription(oppSynopsis.getOtherFundingCategoryExplanation());
		synopsis.setNumberOfAwards(oppSynopsis.getExpectedNumberOfAwards());
		synopsis.setEstimatedFunding(oppSynopsis.getEstimatedFunding());
		synopsis.setAwardCeiling(oppSynopsis.getAwardCeiling());
		synopsis.setAwardFloor(oppSynopsis.getAwardFloor());
		synopsis.setDueDate(oppSynopsis.getApplicationsDueDate());
		synopsis.setDueDateDescription(oppSynopsis.getApplicationsDueDateExplanation());
		synopsis.setArchiveDate(oppSynopsis.getArchiveDate());
		synopsis.setSynopsisDescription(oppSynopsis.getFundingOppDescription());
		synopsis.setApplicantTypes(getApplicantTypeSet(oppSynopsis.getEligibilityCategory()));
		synopsis.setApplicantEligDesc(oppSynopsis.getAdditionalEligibilityInfo());

		// Three outcomes: exactly "Yes" gives true, and any other non-null text, including "yes"
		// or "No", gives false because equals is case-sensitive. Null leaves cost sharing unset.
		if(oppSynopsis.getCostSharingOrMatchingRequirement() != null) {
			if(oppSynopsis.getCostSharingOrMatchingRequirement().equals("Yes")){
				synopsis.setCostSharing(new Boolean(true));
			} else {
				synopsis.setCostSharing(new Boolean(false));
			}
		}

		// The opportunity text object is dereferenced with no null check, so a synopsis without it
		// fails here with NullPointerException; its URL and text value become the link URL and
		// description.
		ObtainFundingOppTextType obtainFundingOppText = oppSynopsis.getObtainFundingOppText();
		synopsis.setOpportunityLinkURL(obtainFundingOppText.getFundingOppURL());
		synopsis.setOpportunityLinkDescription(obtainFundingOppText.getValue());
		synopsis.setAgencyCode(agencyCode);

		String agencyName=null;
		String agencyPhone=null;
		
		log.debug("agency code: "+agencyCode);
		// A null agency code skips the configuration lookup and leaves contact name and phone
		// unset. Otherwise keys are grouping tag, dash, agency code, dash, suffix: for agency code
		// ABC they are <tag>-ABC-AgencyName and <tag>-ABC-AgencyContactTelephone, where <tag> is
		// the configured GROUPINGTAG value.
		if (agencyCode != null) {
			synopsis.setAgencyCode(agencyCode);
			//Get hold of DAOFactory
            DAOFactory daoFactory = DAOFactory.getDAOFactory();
            //Now get hold of TGroupsDAO
            TGroupsDAO tGroupsDAO = daoFactory.getTGroupsDAO();
            
            // Get Grouping tag for Agency 
    		String AGENCY_GROUPINGTAG = SystemConfiguration.getString("GROUPINGTAG");
    		  
    		// A null DAO skips both lookups. A missing TGroups row leaves only its own field
    		// unset, and a non-String value fails the cast with ClassCastException.
    		if (tGroupsDAO != null) { 
    			TGroups tGroupsName = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG+"-"+agencyCode+"-AgencyName", false);
    			log.debug("tGroupsName: "+tGroupsName);
    			
    			if (tGroupsName != null) {
    			agencyName=(String)tGroupsName.getValue();
    			log.debug("set agencyName: "+agencyName);
    			synopsis.setContactName(agencyName);
    			}
    			
    			TGroups tGroupsPhone = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG+"-"+agencyCode+"-AgencyContactTelephone", false);
    			log.debug("tGroupsPhone: "+tGroupsPhone);
    			
    			if (tGroupsPhone != null) {
    			agencyPhone=(String)tGroupsPhone.getValue();
    			synopsis.setContactPhone(agencyPhone);
    			}
    		} 
		}

		// Assuming that there is always a Agency Contact Information
		// So no null check is performed
		List agencyContactList = oppSynopsis.getAgencyContact();
		// Each contact adds its text value and its email, each followed by a newline. Contacts
		// (Grants Office, <email1>) and (Program, <email2>) give "Grants
		// Office\n<email1>\nProgram\n<email2>\n", and a null value or email shows up as the text
		// null.
		String agencyContactDesc="";
		AgencyContactType agencyContact=null;
		for (int i=0; i < agencyContactList.size(); i++){
			agencyContact=(AgencyContactType)agencyContactList.get(i);
			agencyContactDesc+=agencyContact.getValue()+"\n"+agencyContact.getAgencyEmailAddress()+"\n";
		}
		
		synopsis.setAgencyContactDesc(agencyContactDesc);
		// Only the first contact supplies the single contact email and descriptor; later contacts
		// appear only in the description built above.
		synopsis.setContactEmail(((AgencyContactType)agencyContactList.get(0)).getAgencyEmailAddress());
		synopsis.setAcEmailDesc(((AgencyContactType)agencyContactList.get(0)).getAgencyEmailDescriptor());
		
		log.info("returning synopsis: "+synopsis);
		
		return synopsis;
	}
	
	/**
	 * Builds the Synopsis bean for a modified synopsis, keeping the previous
	 * posting date when it is already in the past.
	 * @param oppSynopsis
	 * @param agencyCode 
	 * @return the Synopsis bean
	 */
	public Synopsis getSynopsisModBean(FundingOppModSynopsis oppSynopsis, String agencyCode){
		
		// SYNOPSIS BO FIELDS SET
		Synopsis synopsis = new Synopsis();
		
		//Retrieve the Previous Synopsis to get the Original Posting Date
		//The Posting date could get overwritten in modification Synopsis.
		Synopsis previousSynopsis = null;
		// A DataAccessException from loading the stored synopsis is only logged, so the bean is
		// still built and the posting date falls back to the modification's own date. Other
		// runtime exceptions from the lookup are not caught and reach the caller.
		try {
			previousSynopsis = getPreviousSynopsis(oppSynopsis, agencyCode);
		} catch (DataAccessException e) {			
			log.error("Unable to get the previous Synopsis for opportunity number: " + oppSynopsis.getFundingOppNumber() + "",e);
		}
		
		java.util.Date today = new java.util.Date();
		java.util.Date prevPostDate = null ;
		if (previousSynopsis != null) {
			prevPostDate = previousSynopsis.getPostingDate();
		}
		// The stored date wins only when it is strictly earlier than now. A synopsis posted three
		// days ago keeps that date, while one stored for next week, or one with no stored date,
		// takes the date from the modification.
		if (prevPostDate != null && prevPostDate.compareTo(today) < 0) {
			synopsis.setPostingDate(prevPostDate);
		} else {
			synopsis.setPostingDate(oppSynopsis.getPostDate());
		}
		
		synopsis.setFundingActivityCategories(getFundingActivityCategories(oppSynopsis.getFundingActivityCategory()));
		synopsis.setFundingInstuments(getFundingInstruments(oppSynopsis.getFundingInstrumentType()));
		synopsis.setOtherFACatDescription(oppSynopsis.getOtherFundingCategoryExplanation());
		synopsis.setNumberOfAwards(oppSynopsis.getExpectedNumberOfAwards());
		synopsis.setEstimatedFunding(oppSynopsis.getEstimatedFunding());
		synopsis.setAwardCeiling(oppSynopsis.getAwardCeiling());
		synopsis.setAwardFloor(oppSynopsis.getAwardFloor());
		synopsis.setDueDate(oppSynopsis.getApplicationsDueDate());
		synopsis.setDueDateDescription(oppSynopsis.getApplicationsDueDateExplanation());
		synopsis.setArchiveDate(oppSynopsis.getArchiveDate());
		synopsis.setSynopsisDescription(oppSynopsis.getFundingOppDescription());
		synopsis.setApplicantTypes(getApplicantTypeSet(oppSynopsis.getEligibilityCategory()));
		synopsis.setApplicantEligDesc(oppSynopsis.getAdditionalEligibilityInfo());
		
		if(oppSynopsis.getCostSharingOrMatchingRequirement() != null) {
			if(oppSynopsis.getCostSharingOrMatchingRequirement().equals("Yes")){
				synopsis.setCostSharing(new Boolean(true));
			} else {
				synopsis.setCostSharing(new Boolean(false));
			}
		}

		ObtainFundingOppTextType obtainFundingOppText = oppSynopsis.getObtainFundingOppText();
		synopsis.setOpportunityLinkURL(obtainFundingOppText.getFundingOppURL());
		synopsis.setOpportunityLinkDescription(obtainFundingOppText.getValue());
		synopsis.setAgencyCode(agencyCode);

		String agencyName=null;
		String agencyPhone=null;
		TGroups tGroups = null;
		
		if (agencyCode != null) {
			synopsis.setAgencyCode(agencyCode);
			//Get hold of DAOFactory
            DAOFactory daoFactory = DAOFactory.getDAOFactory();
            //Now get hold of TGroupsDAO
            TGroupsDAO tGroupsDAO = daoFactory.getTGroupsDAO();
            
            
            // Get Grouping tag for Agency 
    		String AGENCY_GROUPINGTAG = SystemConfiguration.getString("GROUPINGTAG");
    		  
    		if (tGroupsDAO != null) { 
    			TGroups tGroupsName = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG+"-"+agencyCode+"-AgencyName", false);
    			if (tGroupsName != null) {
    			agencyName=(String)tGroupsName.getValue();
    			synopsis.setContactName(agencyName);
    			}
    			
    			TGroups tGroupsPhone = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG+"-"+agencyCode+"-AgencyContactTelephone", false);
    			if (tGroupsPhone != null) {
    			agencyPhone=(String)tGroupsPhone.getValue();
    			synopsis.setContactPhone(agencyPhone);
    			}
    		}
		}
		//get SendEmail field
		if(oppSynopsis.getSendChangeNotificationEmail() != null)
		{
			// A non-null notification flag is stored as its toString() text. When the flag is
			// missing, the bean gets SendEmail "Y".
			synopsis.setSendEmail(oppSynopsis.getSendChangeNotificationEmail().toString());
		}
		else
		{
			synopsis.setSendEmail("Y");
		}
		//get Modified Comments field
		synopsis.setModifiedComments(oppSynopsis.getModificationComments());
		
		// Assuming that there is always a Agency Contact Information
		// So no null check is performed
		List agencyContactList = oppSynopsis.getAgencyContact();
		String agencyContactDesc="";
		AgencyContactType agencyContact=null;
		// Same description format as the new-synopsis builder. An empty list leaves the
		// description empty, and get(0) below then throws IndexOutOfBoundsException.
		for (int i=0; i < agencyContactList.size(); i++){
			agencyContact=(AgencyContactType)agencyContactList.get(i);
			agencyContactDesc+=agencyContact.getValue()+"\n"+agencyContact.getAgencyEmailAddress()+"\n";
		}
		
		synopsis.setAgencyContactDesc(agencyContactDesc);
		synopsis.setContactEmail(((AgencyContactType)agencyContactList.get(0)).getAgencyEmailAddress());
		synopsis.setAcEmailDesc(((AgencyContactType)agencyContactList.get(0)).getAgencyEmailDescriptor());
		
		return synopsis;
	}
	
	/**
	 * Chooses between update and create. When the uppercased number belongs to the agency, the
	 * stored opportunity is loaded and only its title is replaced; otherwise a new, unsaved
	 * Opportunity is filled in.
	 */
	public Opportunity getOpportunityBean(FundingOppSynopsis oppSynopsis, String agencyCode) {
		Opportunity opportunity = new Opportunity();
		boolean oppExists=false;
		
		// A null number becomes the empty string, which is then used for both the ownership check
		// and a new opportunity's number. Uppercasing makes inputs abc-123 and ABC-123 produce the
		// same lookup key.
		String oppNumUC = "";
		String oppNum= oppSynopsis.getFundingOppNumber();
		if (oppNum != null) {
			oppNumUC=oppNum.toUpperCase();
		} 
		
		try {
			// A DataAccessException from these lookups is logged and rethrown as an unchecked
			// exception, so no opportunity bean is returned.
			if (opportunityService.opportunityBelongsToAgency(oppNumUC, agencyCode)){
				oppExists=true;
				opportunity = opportunityService.getOpportunity(opportunityService.getOppIdByOppNumAndAgency(oppNumUC, agencyCode));
			}
		} catch (DataAccessException e) {
			log.error("Unable to get Opportunity for opportunity number: " + oppNum, e);
			// The checked exception is wrapped so the method declares none; the original stays
			// attached as the cause, and no bean is returned.
			throw new IllegalStateException("Unable to get Opportunity for opportunity number: " + oppNum, e);
		}
		
		log.info("opportunity exists: "+oppExists);
		
		if (!oppExists) {
			// A new opportunity starts at revision 0, owned by the submitting agency, with listed
			// flag "L" and no category; the title is the only field both paths set.
			opportunity.setOpportunityNumber(oppNumUC);
			opportunity.setOpportunityTitle(oppSynopsis.getFundingOppTitle());
			opportunity.setRevisionNumber(new Long(0));
			opportunity.setOwningAgency(agencyCode);
			opportunity.setListed("L");
			opportunity.setOpportunityCategory(null);
		} else {
			// Update Opportunity Title from the Funding Opportunity Synopsis Title
			opportunity.setOpportunityTitle(oppSynopsis.getFundingOppTitle());
		}
		
		log.info("returning opportunit: "+opportunity);
		
		return opportunity;
	}
	
	/**
	 * Loads the existing Opportunity for a modified synopsis and updates its title.
	 * @param oppModSynopsis
	 * @param agencyCode 
	 * @return the Opportunity bean
	 */
	public Opportunity getOpportunityBean(FundingOppModSynopsis oppModSynopsis, String agencyCode) throws DataAccessException {
		Opportunity opportunity = null;
		String oppNumUC = "";
		String oppNum= oppModSynopsis.getFundingOppNumber();
		if (oppNum != null) {
			oppNumUC=oppNum.toUpperCase();
		} 
		try {
			// There is no ownership check and no creation path, so the opportunity must already
			// exist for this agency. DataAccessException is logged and rethrown unchanged, and a
			// null result from getOpportunity would make the title call below throw
			// NullPointerException.
			opportunity = opportunityService.getOpportunity(opportunityService.getOppIdByOppNumAndAgency(oppNumUC, agencyCode));
		} catch (DataAccessException e) {
			log.error("Unable to get Opportunity for opportunity number: " + oppNum, e);
			throw e;
		}
		opportunity.setOpportunityTitle(oppModSynopsis.getFundingOppTitle());
		
		return opportunity;
	}
	
	/**
	 * This method accepts the list of Applicant Type ids and returns the 
	 * Applicant Type Set
	 * @param applicantTypeList
	 * @return the ApplicantType bean Set
	 */
	private Set getApplicantTypeSet (List applicantTypeList) {
	  // Each id becomes a new ApplicantType holding only that id. An empty list yields an empty
	  // set and a null list throws at size(); whether repeated ids collapse depends on
	  // ApplicantType's equals and hashCode.
	  Set applicantTypeSet = new HashSet();
	  ApplicantType applicantType = null;
	  for(int i=0; i< applicantTypeList.size();i++) {
	    String applicantId=(String)applicantTypeList.get(i);
	    applicantType=new ApplicantType();
	    applicantType.setId(applicantId);
	      applicantTypeSet.add(applicantType);
	    }
	    return applicantTypeSet;
	}
	
	/**
	 * This method accepts the list of funding activity category and return
	 * the FundingActivityCategory bean Set
	 * @param fundActCatList
	 * @return the FundingActivityCategory bean Set
	 */
	private Set getFundingActivityCategories(List fundActCatList) {
	    // Same pattern as the applicant type helper: one new bean per id string, empty in gives
	    // empty out.
	    Set fundActCatSet = new HashSet();
	    FundingActivityCategory fundActCat = null;
	    for (int i=0; i< fundActCatList.size();i++) {
	    String fundCatId=(String)fundActCatList.get(i);
	      fundActCat=new FundingActivityCategory();
	      fundActCat.setId(fundCatId);
	      fundActCatSet.add(fundActCat);
	    }
	    return fundActCatSet ;
	}
	
	/**
	 * This method accepts the list of funding instruments and return
	 * the FundingInstrument bean Set
	 * @param fundInstList
	 * @return the FundingInstrument bean Set
	 */
	private Set getFundingInstruments(List fundInstList) {
	    // Same pattern again, for funding instruments; the returned set is a fresh HashSet each
	    // call.
	    Set fundInstSet = new HashSet();
	    FundingInstrument fundInst = null;
	    for (int i=0; i< fundInstList.size();i++) {
	    	String fundInstId=(String)fundInstList.get(i);
	    	fundInst=new FundingInstrument();
	    	fundInst.setId(fundInstId);
	    	fundInstSet.add(fundInst);
	    }
	    return fundInstSet ;
	}
	
	/**
	 * Loads the currently stored Synopsis of the opportunity being modified.
	 * @param oppSynopsis
	 * @param agencyCode
	 * @return the stored Synopsis, or null if none
	 */
	private Synopsis getPreviousSynopsis(FundingOppModSynopsis oppSynopsis, String agencyCode) throws DataAccessException {
		// Two lookups in sequence: the opportunity id is resolved from the uppercased number and
		// agency code, then the stored synopsis is loaded by that id. Only the first step's
		// DataAccessException is logged here before being rethrown.
		OppSynopsisService oppSynopService = new OppSynopsisService();
		Opportunity opportunity = null;
		Synopsis synopsis = null;		

		String oppNum = "";
		String oppNumber = oppSynopsis.getFundingOppNumber();
		if (oppNumber != null) {
			oppNum = oppNumber.toUpperCase();
		} 
		try {
			opportunity = opportunityService.getOpportunity(opportunityService.getOppIdByOppNumAndAgency(oppNum, agencyCode));
		} catch (DataAccessException e) {
			log.error("Unable to get Opportunity for opportunity number: " + oppNumber, e);
			throw e;
		}
		
		// If the opportunity lookup returned null, this dereference throws NullPointerException,
		// which the caller does not catch.
		synopsis = oppSynopService.getSynopsis(opportunity.getId());
		
		if (synopsis == null) {
			log.debug("Previous synopsis null in getPreviousSynopsis()");
		}
		return synopsis;
	}
	
	/**
	 * Same mapping as the value-object builder, but reading the 2.0 XML document. Dates arrive as
	 * text and are parsed here, and the category, instrument and eligibility enums become id
	 * strings before the bean sets are built.
	 */
	public Synopsis getSynopsisBean_2_0(FundingOppSynopsis20Document fundingOppSynopsisDoc, String agencyCode) throws ParseException{
		
		// SYNOPSIS BO FIELDS SET
		Synopsis synopsis = new Synopsis();
		
		// A new formatter on each call, so no SimpleDateFormat instance is shared between threads.
		// It is lenient by default, so out-of-range parts roll over instead of failing: month 13
		// becomes January of the following year.
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
		java.util.Date postDate = null;
		
		try{
			// The dates are parsed in the order posting, closing, archive; the first unparseable
			// one stops the rest and is logged and rethrown, so no bean is returned. The closing
			// date feeds the due date, and text after a valid MM/dd/yyyy prefix is ignored.
			synopsis.setPostingDate(formatter.parse(fundingOppSynopsisDoc.getFundingOppSynopsis20().getPostingDate()));
			synopsis.setDueDate(formatter.parse(fundingOppSynopsisDoc.getFundingOppSynopsis20().getClosingDate()));
			synopsis.setArchiveDate(formatter.parse(fundingOppSynopsisDoc.getFundingOppSynopsis20().getArchiveDate()));
		} catch (ParseException e){
			log.error("Unable to Parse Dates for OppNumber: "+fundingOppSynopsisDoc.getFundingOppSynopsis20().getFundingOpportunityNumber()+"\n"+e.getMessage());
			throw e;
		}
		
		// Each enum value's toString() text becomes the id of one FundingActivityCategory bean.
		List<String> FundingActivityCategories = convertActivityCategoryTypeArrayToString(fundingOppSynopsisDoc.getFundingOppSynopsis20().getFundingActivityCategoryArray());
		synopsis.setFundingActivityCategories(getFundingActivityCategories(FundingActivityCategories));
		
		List<String> FundingInstruments = convertFundingInstrumentsTypeToString(fundingOppSynopsisDoc.getFundingOppSynopsis20().getFundingInstrumentArray());
		synopsis.setFundingInstuments(getFundingInstruments(FundingInstruments));
		
		synopsis.setOtherFACatDescription(fundingOppSynopsisDoc.getFundingOppSynopsis20().getOtherFundingCategoryExplanation());
		synopsis.setNumberOfAwards(fundingOppSynopsisDoc.getFundingOppSynopsis20().getExpectedNumberOfAwards());
		synopsis.setEstimatedFunding(fundingOppSynopsisDoc.getFundingOppSynopsis20().getEstimatedFunding());
		synopsis.setAwardCeiling(fundingOppSynopsisDoc.getFundingOppSynopsis20().getAwardCeiling());
		synopsis.setAwardFloor(fundingOppSynopsisDoc.getFundingOppSynopsis20().getAwardFloor());
		synopsis.setDueDateDescription(fundingOppSynopsisDoc.getFundingOppSynopsis20().getClosingDateExplanation());
		synopsis.setSynopsisDescription(fundingOppSynopsisDoc.getFundingOppSynopsis20().getFundingOpportunityDescription());
		
		List<String> ApplicantType = convertApplicantTypeToString(fundingOppSynopsisDoc.getFundingOppSynopsis20().getEligibleApplicantTypesArray());
		synopsis.setApplicantTypes(getApplicantTypeSet(ApplicantType));
		synopsis.setApplicantEligDesc(fundingOppSynopsisDoc.getFundingOppSynopsis20().getOtherEligibleApplicantExplanation());
		
		if(fundingOppSynopsisDoc.getFundingOppSynopsis20().getCostSharingOrMatchingRequirement() != null) {
			// The value is compared as an Object with the String "Yes". Only an object whose
			// equals accepts that String sets true, any other non-null value sets false, and null
			// leaves cost sharing unset.
			if(((Object) fundingOppSynopsisDoc.getFundingOppSynopsis20().getCostSharingOrMatchingRequirement()).equals("Yes")){
				synopsis.setCostSharing(new Boolean(true));
			} else {
				synopsis.setCostSharing(new Boolean(false));
			}
		}
		
		// Link URL and description come from the additional-information element, which is read
		// without a null check.
		synopsis.setOpportunityLinkURL( fundingOppSynopsisDoc.getFundingOppSynopsis20().getAdditionalInformation().getAdditionalInformationURL() );
		synopsis.setOpportunityLinkDescription(fundingOppSynopsisDoc.getFundingOppSynopsis20().getAdditionalInformation().getURLDescription() );
		synopsis.setAgencyCode(agencyCode);
		
		String agencyName=null;
		String agencyPhone=null;
		log.debug("agency code: "+agencyCode);
		// Name and phone come from the same keyed configuration lookup as in the value-object
		// builder; the document's agency contacts feed only the description and email fields.
		if (agencyCode != null) {
			synopsis.setAgencyCode(agencyCode);
			//Get hold of DAOFactory
            DAOFactory daoFactory = DAOFactory.getDAOFactory();
            //Now get hold of TGroupsDAO
            TGroupsDAO tGroupsDAO = daoFactory.getTGroupsDAO();
            
            // Get Grouping tag for Agency 
    		String AGENCY_GROUPINGTAG = SystemConfiguration.getString("GROUPINGTAG");
    		  
    		if (tGroupsDAO != null) { 
    			TGroups tGroupsName = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG+"-"+agencyCode+"-AgencyName", false);
    			log.debug("tGroupsName: "+tGroupsName);
    			
    			if (tGroupsName != null) {
    				agencyName=(String)tGroupsName.getValue();
    				log.debug("set agencyName: "+agencyName);
    				synopsis.setContactName(agencyName);
    			}
    			
    			TGroups tGroupsPhone = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG+"-"+agencyCode+"-AgencyContactTelephone", false);
    			log.debug("tGroupsPhone: "+tGroupsPhone);
    			
    			if (tGroupsPhone != null) {
    				agencyPhone=(String)tGroupsPhone.getValue();
    				synopsis.setContactPhone(agencyPhone);
    			}
    		} 
		}
		
		// The contact array is copied to a list in document order. An empty array leaves the
		// description empty and makes get(0) below throw IndexOutOfBoundsException.
		List<AgencyContactDocument.AgencyContact> agencyContactList = convertAgencyContactType(fundingOppSynopsisDoc.getFundingOppSynopsis20().getAgencyContactArray());
		String agencyContactDesc="";
		AgencyContactDocument.AgencyContact agencyContact=null;
		for (int i=0; i < agencyContactList.size(); i++){
			agencyContact = (AgencyContactDocument.AgencyContact) agencyContactList.get(i);
			// Each contact adds its description and its email, each followed by a newline.
			agencyContactDesc+= agencyContact.getAgencyContactDescription()+"\n"+agencyContact.getAgencyEmailAddress()+"\n";
		}
		
		synopsis.setAgencyContactDesc(agencyContactDesc);
		synopsis.setContactEmail(agencyContactList.get(0).getAgencyEmailAddress());
		synopsis.setAcEmailDesc(agencyContactList.get(0).getAgencyEmailDescription());
		
		log.info("\nreturning synopsis: "+synopsis);
		
		return synopsis;
	}
	
	/**
	 * A failed ownership check or lookup is logged and rethrown as an unchecked exception.
	 */
	public Opportunity getOpportunityBean_2_0(FundingOppSynopsis20Document fundingOppSynopsisDoc, String agencyCode) {
		// Mirrors the value-object opportunity builder, with number and title read from the 2.0
		// document. An opportunity owned by the agency is loaded and retitled; any other number
		// yields a new bean at revision 0 with listed flag "L" and no category.
		Opportunity opportunity = new Opportunity();
		boolean oppExists=false;
		
		String oppNumUC = "";
		String oppNum= fundingOppSynopsisDoc.getFundingOppSynopsis20().getFundingOpportunityNumber();
		if (oppNum != null) {
			oppNumUC=oppNum.toUpperCase();
		} 
		
		try {
			if (opportunityService.opportunityBelongsToAgency(oppNumUC, agencyCode)){
				oppExists=true;
				opportunity = opportunityService.getOpportunity(opportunityService.getOppIdByOppNumAndAgency(oppNumUC, agencyCode));
			}
		} catch (DataAccessException e) {
			log.error("Unable to get Opportunity for opportunity number: " + oppNum, e);
			throw new IllegalStateException("Unable to get Opportunity for opportunity number: " + oppNum, e);
		}
		
		log.info("opportunity exists: "+oppExists);
		
		if (!oppExists) {
			opportunity.setOpportunityNumber(oppNumUC);
		    opportunity.setOpportunityTitle(fundingOppSynopsisDoc.getFundingOppSynopsis20().getFundingOpportunityTitle());
			opportunity.setRevisionNumber(new Long(0));
			opportunity.setOwningAgency(agencyCode);
			opportunity.setListed("L");
			opportunity.setOpportunityCategory(null);
		} else {
			// Update Opportunity Title from the Funding Opportunity Synopsis Title
			opportunity.setOpportunityTitle(fundingOppSynopsisDoc.getFundingOppSynopsis20().getFundingOpportunityTitle());
		}
		
		log.info("returning opportunit: "+opportunity);
		
		return opportunity;
	}
	
	/**
	 * Modification counterpart of the 2.0 synopsis builder. All three dates are parsed before any
	 * database access, so a malformed date aborts with ParseException before any lookup. The
	 * parsed posting date is held back and used only when the stored one is not already past.
	 */
	public Synopsis getSynopsisModBean_2_0(FundingOppModSynopsis20Document fundingOppModSynopsisDoc, String agencyCode) throws ParseException{
		
		// SYNOPSIS BO FIELDS SET
		Synopsis synopsis = new Synopsis();
		
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
		
		java.util.Date postDateFromNewSynopsis = null;
		try{
			postDateFromNewSynopsis = formatter.parse(fundingOppModSynopsisDoc.getFundingOppModSynopsis20().getPostingDate());
			synopsis.setDueDate(formatter.parse(fundingOppModSynopsisDoc.getFundingOppModSynopsis20().getClosingDate()));
			synopsis.setArchiveDate(formatter.parse(fundingOppModSynopsisDoc.getFundingOppModSynopsis20().getArchiveDate()));
		}catch(ParseException e){
			log.error("Unable to Parse dates for OppNumber: "+fundingOppModSynopsisDoc.getFundingOppModSynopsis20().getFundingOpportunityNumber()+"\n"+e.getMessage());
			throw e;
		}
		
		
		
		//Retrieve the Previous Synopsis to get the Original Posting Date
		//The Posting date could get overwritten in modification Synopsis.
		Synopsis previousSynopsis = null;
		// A DataAccessException here is logged with the exception's text appended to the message,
		// and the build goes on with the parsed posting date.
		try {
			previousSynopsis = getPreviousSynopsis_2_0(fundingOppModSynopsisDoc, agencyCode);
		} catch (DataAccessException e) {			
			log.error("Unable to get the previous Synopsis for opportunity number: " + fundingOppModSynopsisDoc.getFundingOppModSynopsis20().getFundingOpportunityNumber() + ""+e);
		}
		
		java.util.Date today = new java.util.Date();
		java.util.Date prevPostDate = null ;
		if (previousSynopsis != null) {
			prevPostDate = previousSynopsis.getPostingDate();
		}
		// Same rule as the value-object modification builder: a stored date strictly before now is
		// kept. Otherwise the parsed date is used, including when the stored synopsis could not be
		// loaded.
		if (prevPostDate != null && prevPostDate.compareTo(today) < 0) {
			synopsis.setPostingDate(prevPostDate);
		} else {
			synopsis.setPostingDate(postDateFromNewSynopsis);
		}
		
		List<String> FundingActivityCategories = convertActivityCategoryTypeArrayToString(fundingOppModSynopsisDoc.getFundingOppModSynopsis20().getFundingActivityCategoryArray());
		synopsis.setFundingActivityCategories(getFundingActivityCategories(FundingActivityCategories));
		
		List<String> FundingInstruments = convertFundingInstrumentsTypeToString(fundingOppModSynopsisDoc.getFundingOppModSynopsis20().getFundingInstrumentArray());
		synopsis.setFundingInstuments(getFundingInstruments(FundingInstruments));
		
		synopsis.setOtherFACatDescription(fundingOppModSynopsisDoc.getFundingOppModSynopsis20().getOtherFundingCategoryExplanation());
		synopsis.setNumberOfAwards(fundingOppModSynopsisDoc.getFundingOppModSynopsis20().getExpectedNumberOfAwards());
		synopsis.setEstimatedFunding(fundingOppModSynopsisDoc.getFundingOppModSynopsis20().getEstimatedFunding());
		synopsis.setAwardCeiling(fundingOppModSynopsisDoc.getFundingOppModSynopsis20().getAwardCeiling());
		synopsis.setAwardFloor(fundingOppModSynopsisDoc.getFundingOppModSynopsis20().getAwardFloor());
		synopsis.setDueDateDescription(fundingOppModSynopsisDoc.getFundingOppModSynopsis20().getClosingDateExplanation());
		synopsis.setSynopsisDescription(fundingOppModSynopsisDoc.getFundingOppModSynopsis20().getFundingOpportunityDescription());
		
		//get SendEmail field
		if(fundingOppModSynopsisDoc.getFundingOppModSynopsis20().getSendChangeNotificationEmail() != null)
		{
			// A non-null flag is stored as its toString() text; when the flag is missing,
			// SendEmail defaults to "Y".
			synopsis.setSendEmail(fundingOppModSynopsisDoc.getFundingOppModSynopsis20().getSendChangeNotificationEmail().toString());
		}
		else
		{
			synopsis.setSendEmail("Y");
		}
		
		//get Modified Comments field
		synopsis.setModifiedComments(fundingOppModSynopsisDoc.getFundingOppModSynopsis20().getModificationComments());
		
		List<String> ApplicantType = convertApplicantTypeToString(fundingOppModSynopsisDoc.getFundingOppModSynopsis20().getEligibleApplicantTypesArray());
		synopsis.setApplicantTypes(getApplicantTypeSet(ApplicantType));
		synopsis.setApplicantEligDesc(fundingOppModSynopsisDoc.getFundingOppModSynopsis20().getOtherEligibleApplicantExplanation());
		
		if(fundingOppModSynopsisDoc.getFundingOppModSynopsis20().getCostSharingOrMatchingRequirement() != null) {
			// Same three-way outcome as in the new 2.0 builder: true, false, or left unset on
			// null.
			if(((Object) fundingOppModSynopsisDoc.getFundingOppModSynopsis20().getCostSharingOrMatchingRequirement()).equals("Yes")){
				synopsis.setCostSharing(new Boolean(true));
			} else {
				synopsis.setCostSharing(new Boolean(false));
			}
		}
		
		synopsis.setOpportunityLinkURL( fundingOppModSynopsisDoc.getFundingOppModSynopsis20().getAdditionalInformation().getAdditionalInformationURL() );
		synopsis.setOpportunityLinkDescription(fundingOppModSynopsisDoc.getFundingOppModSynopsis20().getAdditionalInformation().getURLDescription() );
		synopsis.setAgencyCode(agencyCode);
		
		String agencyName=null;
		String agencyPhone=null;
		TGroups tGroups = null;
		
		// Same keyed lookup for contact name and phone; a null agency code or a null DAO leaves
		// both unset.
		if (agencyCode != null) {
			synopsis.setAgencyCode(agencyCode);
			//Get hold of DAOFactory
            DAOFactory daoFactory = DAOFactory.getDAOFactory();
            //Now get hold of TGroupsDAO
            TGroupsDAO tGroupsDAO = daoFactory.getTGroupsDAO();
            
            // Get Grouping tag for Agency 
    		String AGENCY_GROUPINGTAG = SystemConfiguration.getString("GROUPINGTAG");
    		  
    		if (tGroupsDAO != null) { 
    			TGroups tGroupsName = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG+"-"+agencyCode+"-AgencyName", false);
    			if (tGroupsName != null) {
    				agencyName=(String)tGroupsName.getValue();
    				synopsis.setContactName(agencyName);
    			}
    			
    			TGroups tGroupsPhone = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG+"-"+agencyCode+"-AgencyContactTelephone", false);
    			if (tGroupsPhone != null) {
    				agencyPhone=(String)tGroupsPhone.getValue();
    				synopsis.setContactPhone(agencyPhone);
    			}
    		}
		}
		
		// Contacts are folded in document order. The first contact alone supplies the contact
		// email and descriptor, and an empty array makes get(0) throw.
		List<AgencyContactDocument.AgencyContact> agencyContactList = convertAgencyContactType(fundingOppModSynopsisDoc.getFundingOppModSynopsis20().getAgencyContactArray());
		String agencyContactDesc="";
		AgencyContactDocument.AgencyContact agencyContact=null;
		for (int i=0; i < agencyContactList.size(); i++){
			agencyContact = (AgencyContactDocument.AgencyContact) agencyContactList.get(i);
			agencyContactDesc+=agencyContact.getAgencyContactDescription()+"\n"+agencyContact.getAgencyEmailAddress()+"\n";
		}
		
		synopsis.setAgencyContactDesc(agencyContactDesc);
		synopsis.setContactEmail(agencyContactList.get(0).getAgencyEmailAddress());
		synopsis.setAcEmailDesc(agencyContactList.get(0).getAgencyEmailDescription());
		
		log.info("\nreturning Synopsis: "+synopsis);
		
		return synopsis;
	}
	
	/**
	 * Loads the stored opportunity for a 2.0 modification and replaces only its title; there is no
	 * ownership check or creation path. DataAccessException is logged and rethrown, and a null
	 * result from getOpportunity would make the title call throw NullPointerException.
	 */
	public Opportunity getOpportunityModBean_2_0(FundingOppModSynopsis20Document fundingOppModSynopsisDoc, String agencyCode) throws DataAccessException {
		Opportunity opportunity = null;
		String oppNumUC = "";
		String oppNum= fundingOppModSynopsisDoc.getFundingOppModSynopsis20().getFundingOpportunityNumber();
		if (oppNum != null) {
			oppNumUC=oppNum.toUpperCase();
		} 
		try {
			opportunity = opportunityService.getOpportunity(opportunityService.getOppIdByOppNumAndAgency(oppNumUC, agencyCode));
		} catch (DataAccessException e) {
			log.error("Unable to get Opportunity for opportunity number: "+oppNum+e);
			throw e;
		}
			opportunity.setOpportunityTitle(fundingOppModSynopsisDoc.getFundingOppModSynopsis20().getFundingOpportunityTitle());
			return opportunity;
	}
	
	/**
	 * Converts each AgencyContactDocument.AgencyContact object in the array
	 * to a List.
	 * @param agencyContactArray
	 * @return the list of agency contacts
	 */
	private List<AgencyContactDocument.AgencyContact> convertAgencyContactType (AgencyContactDocument.AgencyContact[] agencyContactArray) {
		 // Capacity is set to the array length and order is kept. Null elements are copied as they
		 // are, and a null array throws NullPointerException at length.
		 List<AgencyContactDocument.AgencyContact> result = new ArrayList<AgencyContactDocument.AgencyContact>(agencyContactArray.length);
		 for(AgencyContactDocument.AgencyContact value : agencyContactArray) {
		      result.add(value);
		 }
		 log.debug("Agency Contact Array: "+result);
		 return result;
	}

	/**
	 * Converts each EligibleApplicantTypesDocument.EligibleApplicantTypes.Enum object in the array
	 * to a List, using the .toString() method of each Enum.
	 * @param eligibilityCategoryArray
	 * @return the list of applicant type strings
	 */
	public List<String> convertApplicantTypeToString (EligibleApplicantTypesDocument.EligibleApplicantTypes.Enum[] eligibilityCategoryArray) {
		// Each enum's toString() text becomes one id string, in array order. A null element throws
		// at toString(), and an empty array gives an empty list.
		List<String> result = new ArrayList<String>(eligibilityCategoryArray.length);
		 for(EligibleApplicantTypesDocument.EligibleApplicantTypes.Enum value : eligibilityCategoryArray) {
	        result.add(value.toString());
	     }
		 log.debug("Applicant Type Array: "+result);
		 return result;
	}
	
	/**
	 * Converts each FundingInstrumentDocument.FundingInstrument.Enum object in the array
	 * to a List, using the .toString() method of each Enum.
	 * @param fundingInstrumentArray
	 * @return the list of funding instrument strings
	 */
	private List<String> convertFundingInstrumentsTypeToString (FundingInstrumentDocument.FundingInstrument.Enum[] fundingInstrumentArray) {
		// Same conversion for instruments; the strings become FundingInstrument ids in
		// getFundingInstruments.
		List<String> result = new ArrayList<String>(fundingInstrumentArray.length);
		 for(FundingInstrumentDocument.FundingInstrument.Enum value : fundingInstrumentArray) {
	        result.add(value.toString());
	     }
		 log.debug("Funding Instrument Array: "+result);
		 return result;
	}
	
	/**
	 * Converts each FundingActivityCategoryDocument.FundingActivityCategory.Enum object in the array
	 * to a List, using the .toString() method of each Enum.
	 * @param fundingActivityCategoryArray
	 * @return the list of activity category strings
	 */
	public List<String> convertActivityCategoryTypeArrayToString (FundingActivityCategoryDocument.FundingActivityCategory.Enum[] fundingActivityCategoryArray) {
		// Same conversion for activity categories; the strings become FundingActivityCategory ids
		// in getFundingActivityCategories.
		List<String> result = new ArrayList<String>(fundingActivityCategoryArray.length);
		 for(FundingActivityCategoryDocument.FundingActivityCategory.Enum value : fundingActivityCategoryArray) {
	        result.add(value.toString());
	     }
		 log.debug("Activity Category Array: "+result);
		 return result;
	}
	
	/**
	 * Loads the currently stored Synopsis of the opportunity being modified.
	 * @param fundingOppModSynopsisDoc
	 * @param agencyCode
	 * @return the stored Synopsis, or null if none
	 */
	private Synopsis getPreviousSynopsis_2_0(FundingOppModSynopsis20Document fundingOppModSynopsisDoc, String agencyCode) throws DataAccessException {
		// Same two-step lookup as the value-object version, with the number read from the 2.0
		// document. A null number becomes the empty string, which is used in the lookup.
		OppSynopsisService oppSynopService = new OppSynopsisService();
		Opportunity opportunity = null;
		Synopsis synopsis = null;		

		String oppNum = "";
		String oppNumber = fundingOppModSynopsisDoc.getFundingOppModSynopsis20().getFundingOpportunityNumber();
		if (oppNumber != null) {
			oppNum = oppNumber.toUpperCase();
		} 
		try {
			opportunity = opportunityService.getOpportunity(opportunityService.getOppIdByOppNumAndAgency(oppNum, agencyCode));
		} catch (DataAccessException e) {
			log.error("Unable to get Opportunity for opportunity number: " + oppNumber + e);
			throw e;
		}
		// A null opportunity makes this throw NullPointerException. getSynopsisModBean_2_0 catches
		// only DataAccessException, so that exception ends the build.
		synopsis = oppSynopService.getSynopsis(opportunity.getId());
		
		if (synopsis == null) {
			log.debug("Previous synopsis null in getPreviousSynopsis()");
		}
		return synopsis;
	}

}
