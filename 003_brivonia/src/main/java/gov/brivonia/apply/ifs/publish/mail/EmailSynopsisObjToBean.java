/*
 * Turns parsed synopsis value objects into the Synopsis and Opportunity beans used by the publish
 * services. Both synopsis builders copy the parsed fields one for one and resolve the agency code
 * from the submitting user's organization. They fill the contact name and phone from TGroups
 * entries keyed by that code. The modification builder also loads the stored synopsis, so that an
 * earlier posting date already in the past is kept. The two opportunity builders look the
 * opportunity up by upper-cased number and agency code through the shared OpportunityService; only
 * the new-synopsis path builds a fresh bean when none exists.
 */
package gov.brivonia.apply.ifs.publish.mail;

import com.trw.InFlowSuite.Operational.BusinessClasses.User;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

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
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.TGroupsDAO;
import gov.brivonia.server.util.GgSystemConfig;
import gov.brivonia.server.valueObject.opportunity.TGroups;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Converts the value objects to the DAO bean.
 * 
 */
public class EmailSynopsisObjToBean {

    private static Logger _log = Logger.getLogger(EmailSynopsisObjToBean.class);
    /**
     * Shared by both getOpportunityBean overloads and by getPreviousSynopsis; there is one
     * instance per converter.
     */
    OpportunityService opportunityService = new OpportunityService();

    /**
     * Get the synopsis data bean from the parsed data.
     * 
     * @param pOppSynopsis synopsis object from the parsed data.
     * @return Synopsis data bean.
     */
    public Synopsis getSynopsisBean(FundingOppSynopsis pOppSynopsis) {

         // Every simple field is copied as-is from the parsed object; only the id lists, cost
         // sharing, link, agency and contact data are transformed below.
         Synopsis synopsis = new Synopsis();
         synopsis.setPostingDate(pOppSynopsis.getPostDate());
         // Each id list becomes a set of beans that carry only that id, built by the private
         // helpers at the end of the class.
         synopsis.setFundingActivityCategories(
             getFundingActivityCategories(
                 pOppSynopsis.getFundingActivityCategory()));
         synopsis.setFundingInstuments(
             getFundingInstruments(pOppSynopsis.getFundingInstrumentType()));
         synopsis.setOtherFACatDescription(
             pOppSynopsis.getOtherFundingCategoryExplanation());
         synopsis.setNumberOfAwards(
             pOppSynopsis.getExpectedNumberOfAwards());
         synopsis.setEstimatedFunding(
             pOppSynopsis.getEstimatedFunding());
         synopsis.setAwardCeiling(
             pOppSynopsis.getAwardCeiling());
         synopsis.setAwardFloor(pOppSynopsis.getAwardFloor());
         synopsis.setDueDate(pOppSynopsis.getApplicationsDueDate());
         synopsis.setDueDateDescription(
             pOppSynopsis.getApplicationsDueDateExplanation());
         synopsis.setArchiveDate(pOppSynopsis.getArchiveDate());
         synopsis.setSynopsisDescription(
             pOppSynopsis.getFundingOppDescription());

         synopsis.setApplicantTypes(
             getApplicantTypeSet(pOppSynopsis.getEligibilityCategory()));
         synopsis.setApplicantEligDesc(
             pOppSynopsis.getAdditionalEligibilityInfo());

         // Only the exact, case-sensitive string "Yes" gives true. Any other value, such as "yes"
         // or "No", gives false, and a missing value leaves cost sharing unset.
         if (pOppSynopsis.getCostSharingOrMatchingRequirement() != null) {
             if (pOppSynopsis.getCostSharingOrMatchingRequirement().equals("Yes")) {
                 synopsis.setCostSharing(new Boolean(true));
             } else {
                 synopsis.setCostSharing(new Boolean(false));
             }
         }

         // The link element is read without a null check, so the parsed synopsis is expected to
         // carry it.
         ObtainFundingOppTextType obtainFundingOppText =
             pOppSynopsis.getObtainFundingOppText();
         synopsis.setOpportunityLinkURL(
             obtainFundingOppText.getFundingOppURL());
         synopsis.setOpportunityLinkDescription(obtainFundingOppText.getValue());

         // set the agency info
         String agencyCode = this.getAgencyCode(pOppSynopsis);
         // The code is set on the bean before the null check, so a code that could not be resolved
         // is stored as null.
         synopsis.setAgencyCode(agencyCode);

         String agencyName = null;
         String agencyPhone = null;
         TGroups tgroups = null;

         // The name and phone lookups run only when the user's organization was found; otherwise
         // both contact fields stay unset.
         if (agencyCode != null) {
             synopsis.setAgencyCode(agencyCode);
             DAOFactory factory = DAOFactory.getDAOFactory();
             TGroupsDAO tgd = factory.getTGroupsDAO();
             // <GROUPINGTAG>-<agencyCode>-<suffix>
             String GROUPINGTAG = SystemConfiguration.getString("GROUPINGTAG");
             if (tgd != null) {
                 // Keys join the configured GROUPINGTAG, the agency code and a suffix with
                 // hyphens; with tag T and agency A, the name key is "T-A-AgencyName".
                 tgroups = tgd.getTGroupsById(GROUPINGTAG + "-" + agencyCode +
                                              "-" + "AgencyName", false);
                 if (tgroups != null) {
                     agencyName = tgroups.getValue();
                     synopsis.setContactName(agencyName);
                 }
                 tgroups = tgd.getTGroupsById(GROUPINGTAG + "-" + agencyCode +
                                              "-" + "AgencyContactTelephone",
                                              false);
                 // The phone comes from a second entry with the same prefix. Each lookup is
                 // applied on its own, so one contact field may be set without the other.
                 if (tgroups != null) {
                     agencyPhone = tgroups.getValue();
                     synopsis.setContactPhone(agencyPhone);
                 }
             }
         }

         List agencyContactList = pOppSynopsis.getAgencyContact();
         String fullContactDesc = "";
         AgencyContactType fAgencyContact = null;
         // Each contact adds its text and its e-mail address, each followed by a newline; two
         // contacts V1/E1 and V2/E2 give "V1\nE1\nV2\nE2\n".
         for(int ii=0;ii < agencyContactList.size();ii++ ){
             fAgencyContact = (AgencyContactType)agencyContactList.get(ii);
             fullContactDesc = fullContactDesc+fAgencyContact.getValue()+"\n"
                 +fAgencyContact.getAgencyEmailAddress()+"\n";
         }
         synopsis.setAgencyContactDesc(fullContactDesc);
         // The contact e-mail and descriptor come from the first contact only, so the list must
         // hold at least one entry or get(0) throws IndexOutOfBoundsException.
         synopsis.setContactEmail(((AgencyContactType)agencyContactList.get(0)).getAgencyEmailAddress());
         synopsis.setAcEmailDesc(((AgencyContactType)agencyContactList.get(0)).getAgencyEmailDescriptor());

         return synopsis;
     }

    /**
     * Get the synopsis data bean from the parsed data.
     * 
     * @param pOppSynopsis synopsis object from the parsed data.
     * @return Synopsis data bean.
     */
    public Synopsis getSynopsisModBean(FundingOppModSynopsis pOppSynopsis) {

         Synopsis synopsis = new Synopsis();
         Synopsis prvSynopsis = null;

         try {
             // A lookup failure is logged and swallowed; prvSynopsis then stays null and the
             // parsed posting date is used.
             prvSynopsis = getPreviousSynopsis(pOppSynopsis);
         } catch (DataAccessException dae) {
             _log.error("Unable to get the previous Synopsis for opportunity number: "
                 + pOppSynopsis.getFundingOppNumber() + "", dae);
         }
         // The current time is taken once, so the comparison below measures against the moment
         // this method runs.
         Date currDate = new Date();
         Date prvPostDate = null;
         if(prvSynopsis != null) {
           prvPostDate = prvSynopsis.getPostingDate();
         }
         // The stored posting date wins only when it is strictly before now, so a synopsis already
         // posted keeps its original date. With no stored synopsis, a null date, or a date not yet
         // reached, the parsed post date is used.
         if(prvPostDate != null && prvPostDate.compareTo(currDate) < 0) {
             synopsis.setPostingDate(prvPostDate);
         } else {
             synopsis.setPostingDate(pOppSynopsis.getPostDate());
         }
         
         // From here the mapping is the same as in getSynopsisBean, including the cost-sharing,
         // agency and contact rules.
         synopsis.setFundingActivityCategories(
             getFundingActivityCategories(
                 pOppSynopsis.getFundingActivityCategory()));
         synopsis.setFundingInstuments(
             getFundingInstruments(pOppSynopsis.getFundingInstrumentType()));
         synopsis.setOtherFACatDescription(
             pOppSynopsis.getOtherFundingCategoryExplanation());
         synopsis.setNumberOfAwards(
             pOppSynopsis.getExpectedNumberOfAwards());
         synopsis.setEstimatedFunding(
             pOppSynopsis.getEstimatedFunding());
         synopsis.setAwardCeiling(
             pOppSynopsis.getAwardCeiling());
         synopsis.setAwardFloor(pOppSynopsis.getAwardFloor());

         synopsis.setDueDate(pOppSynopsis.getApplicationsDueDate());
         synopsis.setDueDateDescription(
             pOppSynopsis.getApplicationsDueDateExplanation());

         synopsis.setArchiveDate(pOppSynopsis.getArchiveDate());
         synopsis.setSynopsisDescription(
             pOppSynopsis.getFundingOppDescription());

         synopsis.setApplicantTypes(
             getApplicantTypeSet(pOppSynopsis.getEligibilityCategory()));
         synopsis.setApplicantEligDesc(
             pOppSynopsis.getAdditionalEligibilityInfo());

         if (pOppSynopsis.getCostSharingOrMatchingRequirement() != null) {
             if (pOppSynopsis.getCostSharingOrMatchingRequirement().equals("Yes")) {
                 synopsis.setCostSharing(new Boolean(true));
             } else {
                 synopsis.setCostSharing(new Boolean(false));
             }
         }

         ObtainFundingOppTextType obtainFundingOppText =
             pOppSynopsis.getObtainFundingOppText();
         synopsis.setOpportunityLinkURL(
             obtainFundingOppText.getFundingOppURL());
         synopsis.setOpportunityLinkDescription(obtainFundingOppText.getValue());

         // set the agency info
         String agencyCode = this.getAgencyCode(pOppSynopsis);
         synopsis.setAgencyCode(agencyCode);

         String agencyName = null;
         String agencyPhone = null;
         TGroups tgroups = null;

         if (agencyCode != null) {
             synopsis.setAgencyCode(agencyCode);
             DAOFactory factory = DAOFactory.getDAOFactory();
             TGroupsDAO tgd = factory.getTGroupsDAO();
             // <GROUPINGTAG>-<agencyCode>-<suffix>
             String GROUPINGTAG = SystemConfiguration.getString("GROUPINGTAG");
             if (tgd != null) {
                 tgroups = tgd.getTGroupsById(GROUPINGTAG + "-" + agencyCode +
                                              "-" + "AgencyName", false);
                 if (tgroups != null) {
                     agencyName = tgroups.getValue();
                     synopsis.setContactName(agencyName);
                 }
                 tgroups = tgd.getTGroupsById(GROUPINGTAG + "-" + agencyCode +
                                              "-" + "AgencyContactTelephone",
                                              false);
                 if (tgroups != null) {
                     agencyPhone = tgroups.getValue();
                     synopsis.setContactPhone(agencyPhone);
                 }
             }
         }

         List agencyContactList = pOppSynopsis.getAgencyContact();
         String fullContactDesc = "";
         AgencyContactType fAgencyContact = null;
         for(int ii=0;ii < agencyContactList.size();ii++ ){
             fAgencyContact = (AgencyContactType)agencyContactList.get(ii);
             fullContactDesc = fullContactDesc+fAgencyContact.getValue()+"\n"
                 +fAgencyContact.getAgencyEmailAddress()+"\n";
         }
         synopsis.setAgencyContactDesc(fullContactDesc);
         // As in getSynopsisBean, the first contact supplies the e-mail fields, and an empty
         // contact list throws here.
         synopsis.setContactEmail(((AgencyContactType)agencyContactList.get(0)).getAgencyEmailAddress());
         synopsis.setAcEmailDesc(((AgencyContactType)agencyContactList.get(0)).getAgencyEmailDescriptor());

         return synopsis;
     }

    /**
     * Get the opportunity data bean from the parsed data.
     * 
     * @param pOppSynopsis synopsis object from the parsed data.
     * @return Opportunity data bean.
     */
    public Opportunity getOpportunityBean(FundingOppSynopsis pOppSynopsis)
        throws DataAccessException {
        // Starts as an empty bean and is replaced by the stored opportunity when one exists.
        Opportunity opp = new Opportunity();
        boolean oppExists = false;

        // The number is upper-cased before every lookup, and a null number is looked up as the
        // empty string.
        String oppNumUC = "";
        String oppNum = pOppSynopsis.getFundingOppNumber();
        if (oppNum != null) {
            oppNumUC = oppNum.toUpperCase();
        }

        // check if the opp exist first
        String agencyCode = this.getAgencyCode(pOppSynopsis);
        try {
            // Existence is checked first; then the id is resolved and the full opportunity is
            // loaded, all with the same upper-cased number and agency code.
            if(opportunityService.doesOpportunityExist(oppNumUC, agencyCode)) {
                oppExists = true;
                opp = opportunityService.
                        getOpportunity(opportunityService.getOppIdFromNumber(oppNumUC,
                                                                             agencyCode));
            }
        } catch (DataAccessException dae) {
            _log.error("Unable to get Opportunity for opportunity number: "
                           + pOppSynopsis.getFundingOppNumber(),
                dae);
            // The failure is logged with the original number and rethrown, so the caller sees the
            // DataAccessException.
            throw dae;
        }
        if (!oppExists) {
            // A new opportunity gets revision 0, the resolved agency as owner, the listed flag "L"
            // and no category. An existing one keeps its stored values and only takes the new
            // title.
            opp.setOpportunityNumber(oppNumUC);
            opp.setOpportunityTitle(pOppSynopsis.getFundingOppTitle());
            opp.setRevisionNumber(new Long(0));
            opp.setOwningAgency(agencyCode);
            opp.setListed("L");
            opp.setOpportunityCategory(null);
        } else {
            opp.setOpportunityTitle(pOppSynopsis.getFundingOppTitle());
        }
        return (opp);
    }

    /**
     * Get the opportunity data bean from the parsed data.
     * 
     * @param oppModSynopsis synopsis object from the parsed data.
     * @return Opportunity data bean.
     */
    public Opportunity getOpportunityBean(FundingOppModSynopsis oppModSynopsis)
        throws DataAccessException{
            Opportunity opp = null;
        String oppNumUC = "";
        String oppNum = oppModSynopsis.getFundingOppNumber();
        if (oppNum != null) {
            oppNumUC = oppNum.toUpperCase();
        }

           // The agency code comes from the same user lookup as in getSynopsisModBean, so both
           // resolve the same agency for one modification.
           String agencyCode = this.getAgencyCode(oppModSynopsis);
        try {
            // Unlike the new-synopsis overload, there is no existence check: a modification is
            // expected to refer to an opportunity that is already stored.
            opp = opportunityService.
                        getOpportunity(opportunityService.getOppIdFromNumber(oppNumUC,
                                                                             agencyCode));
        } catch(DataAccessException dae){
            _log.error("Unable to get Opportunity for opportunity number: "
                           + oppModSynopsis.getFundingOppNumber(),
                dae);
            throw dae;
        }

        // Only the title is taken from the modification; all other opportunity fields keep their
        // stored values.
        opp.setOpportunityTitle(oppModSynopsis.getFundingOppTitle());
        return (opp);
    }

    /**
     * Wraps each id string in a new ApplicantType. The two helpers below do the same for funding
     * activity categories and funding instruments, and all three expect every list element to be a
     * String.
     */
    private Set getApplicantTypeSet(List pApplicantTypeList) {
        Set applicantTypeSet = new HashSet();
        ApplicantType applicantType = null;
        for (int ii = 0; ii < pApplicantTypeList.size(); ii++) {
            String applicantId = (String)pApplicantTypeList.get(ii);
            applicantType = new ApplicantType();
            applicantType.setId(applicantId);
            applicantTypeSet.add(applicantType);
        }
        return (applicantTypeSet);
    }

    private Set getFundingActivityCategories(List pFundingActCatList) {
        Set fundingActCatSet = new HashSet();
        FundingActivityCategory fundingActCat = null;
        for (int ii = 0; ii < pFundingActCatList.size(); ii++) {
            String fundCatId = (String)pFundingActCatList.get(ii);
            fundingActCat = new FundingActivityCategory();
            fundingActCat.setId(fundCatId);
            fundingActCatSet.add(fundingActCat);
        }
        return (fundingActCatSet);
    }

    private Set getFundingInstruments(List pFundingInstrumentList) {
        Set fundingInstSet = new HashSet();
        FundingInstrument fundingInst = null;
        for (int ii = 0; ii < pFundingInstrumentList.size(); ii++) {
            String fundInstId = (String)pFundingInstrumentList.get(ii);
            fundingInst = new FundingInstrument();
            fundingInst.setId(fundInstId);
            fundingInstSet.add(fundingInst);
        }
        return (fundingInstSet);
    }

    private Synopsis getPreviousSynopsis(FundingOppModSynopsis pOppModSynopsis)
        throws DataAccessException
    {

        // Repeats the lookup of the modification getOpportunityBean, then fetches the synopsis
        // stored for that opportunity's id.
        OppSynopsisService oppSynService = new OppSynopsisService();
        Opportunity prvOpp = null;
        Synopsis prvSynopsis = null;
        
        String oppNumUC = "";
        String oppNum = pOppModSynopsis.getFundingOppNumber();
        if (oppNum != null) {
            oppNumUC = oppNum.toUpperCase();
        }
        String agencyCode = getAgencyCode(pOppModSynopsis);
        try {
            prvOpp = opportunityService.getOpportunity
                            (opportunityService.getOppIdFromNumber(oppNumUC, agencyCode));
        } catch(DataAccessException dae) {
            _log.error("Unable to get Opportunity for opportunity number: "
                           + pOppModSynopsis.getFundingOppNumber(), dae);
            // Rethrown to getSynopsisModBean, which logs it again and continues without a previous
            // synopsis.
            throw dae;
        }

        prvSynopsis = oppSynService.getSynopsis(prvOpp.getId());
        // A missing stored synopsis is not an error: it is logged at debug level and null is
        // returned.
        if(prvSynopsis == null) {
            _log.debug("Previous synopsis null in getPreviousSynopsis()");
        }
        return prvSynopsis;
    }
    
    /**
     * Tries the raw user id first. If that yields a null or empty organization, it retries once
     * with the configured GG user prefix in front (for example user u1, then prefix+u1). It
     * returns that second result even if it is still null or empty.
     */
    private String getAgencyCode(FundingOppSynopsis pOppSynopsis){
      String uid = pOppSynopsis.getUserID();
      String agencyCode = User.getUserOrganization(uid);
      if((agencyCode == null)||(agencyCode.equals(""))){
          uid = GgSystemConfig.getGGUSERPREFIX()+pOppSynopsis.getUserID();
          agencyCode =  User.getUserOrganization(uid);
      }
      return agencyCode;
    }  

    /**
     * Same two-step organization lookup as the overload above, for the modification value object.
     */
    private String getAgencyCode(FundingOppModSynopsis pOppModSynopsis){
        String uid = pOppModSynopsis.getUserID();
        String agencyCode = User.getUserOrganization(uid);
        if((agencyCode == null)||(agencyCode.equals(""))){
            uid = GgSystemConfig.getGGUSERPREFIX()+pOppModSynopsis.getUserID();
            agencyCode =  User.getUserOrganization(uid);
        }
        return agencyCode;
    }  

}
