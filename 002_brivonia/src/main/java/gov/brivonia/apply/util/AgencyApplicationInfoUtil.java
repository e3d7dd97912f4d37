package gov.brivonia.apply.util;

import gov.brivonia.commons.dao.HibernateGenericsDAO;
import gov.brivonia.framework.shared.persistence.Status;
import gov.brivonia.security.event.AgencyNotesEvent;
import gov.brivonia.security.event.AgencyTrackingNumberEvent;
import gov.brivonia.server.ccr.Duns;
import gov.brivonia.server.ccr.OrgDuns;
import gov.brivonia.server.util.ThirdPartySubmissionUtil;
import gov.brivonia.service.jms.SecurityPolicyJmsUtil;
import gov.brivonia.webservice.valueobject.TFormData;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Static helpers writing agency tracking numbers and notes to TFORMDATA and queuing notification
 * events; the DAOs are shared static instances.
 */
public class AgencyApplicationInfoUtil {

	private static final transient Logger log = Logger.getLogger(AgencyApplicationInfoUtil.class.getName());
	private static final HibernateGenericsDAO<TFormData, String> TFORMDATA_DAO = new HibernateGenericsDAO<TFormData, String>(TFormData.class);
	private static final HibernateGenericsDAO<Status, String> TSTATUS_DAO = new HibernateGenericsDAO<Status, String>(Status.class);

	/**
	 * Add Agency Tracking Number and/or Agency Notes to TFORMDATA table. If Agency Tracking Number and/or Agency Notes
	 * have been added to the provided TFORMDATA object then an AgencyTrackingNumberEvent and/or AgencyNotesEvent
	 * will be created and added to the queue.
	 * 
	 * @param processId - process id of the application to use for retrieving a TFORMDATA object
	 * @param agencyTrackingNum - agency tracking number to be added to TFORMDATA
	 * @param agencyNotes - agency notes to be added to TFORMDATA
	 * @exception Exception If no unique TFORMDATA object can be retrieved based on processId, or if a problem occurs updating TFORMDATA or TSTATUS.
	 */
	public static void addTrackingNumberAndNotes(String processId, String agencyTrackingNum, String agencyNotes) throws Exception {
		TFormData tFormData = null;
		boolean savedAgencyTrackingNum = false;
		boolean savedAgencyNotes = false;
		log.debug("Begin --- assign tracking number and notes --- processID=" + processId);

		try {
			tFormData = TFORMDATA_DAO.findById(processId);
			
			// add the agency tracking number and notes to the tForm if provided
			savedAgencyTrackingNum = saveAgencyTrackingNumber(tFormData, agencyTrackingNum);
			log.debug("savedAgencyTrackingNum: " + savedAgencyTrackingNum);
			savedAgencyNotes = saveAgencyNotes(tFormData, agencyNotes);
			log.debug("savedAgencyNotes: " + savedAgencyNotes);
			
			// if the agency tracking number has been saved, create an AgencyTrackingNumberEvent so that notifications can be sent
			if (savedAgencyTrackingNum) {
				createAgencyTrackingNumberEvent(tFormData);
			}
			// if the agency notes have been saved, create an AgencyNotesEvent so that notifications can be sent
			if (savedAgencyNotes) {
				createAgencyNotesEvent(tFormData);
			}
		} catch (Exception e) {
			log.error("Exception: " + e.getMessage());
			throw e;
		}
	}
	
	/**
	 * Save the provided Agency Tracking Number to TFORMDATA if all of the following requirements are met:
	 *   * agencytrackingnumber parameter is not blank
	 *   * the provided TFormData object's agencyTrackingNum field does not already contain an agency tracking number
	 * and if TFORMDATA is updated successfully, updates the status in TSTATUS
	 * to 'Agency Tracking Number Assigned'.
	 * 
	 * @param agencyTrackingNum - agency tracking number to be saved to TFORMDATA
	 * @param tFormData - TFormData object to check for existing Agency Tracking Number and save the agencyTrackingNumber field
	 * @exception Exception If a problem occurs updating TFORMDATA or TSTATUS.
	 */
	public static boolean saveAgencyTrackingNumber(TFormData tFormData, String agencyTrackingNum) throws Exception {
		
		// if provided agencyTrackingNum is not blank and provided tFormData does not already have
		// an agencyTrackingNum, then save it
		if (StringUtils.isNotBlank(agencyTrackingNum) && !tFormData.hasAgencyTrackingNum()) {
                                
			// set tFormData object to new tracking number
            log.debug("Saving agency tracking number: " + agencyTrackingNum);
			// A tracking number is written only when none exists, so it is never overwritten,
			// unlike agency notes.
			tFormData.setAgencyTrackingNum(agencyTrackingNum);
			
			// update tFormData object to have agencyAcceptDate to the current date (YYYYMMDDhhmmss) and store in DB
			try {
				// Gives 14 digits with HH on a 24-hour clock, so 2 pm appears as 14.
				SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmmss");
				String acceptDate = formater.format(new Date());
            	log.debug("Set agency accept date: " + acceptDate);
				tFormData.setAgencyAcceptDate(acceptDate);
                
                log.debug("Update TFORMDATA table");
                // TFORMDATA is saved before TSTATUS; if the status update then throws, the
                // tracking number and accept date stay saved but the caller gets an exception
                // instead of true.
                TFORMDATA_DAO.saveOrUpdate(tFormData);
                log.debug("TFORMDATA updated successfully");
                
			} catch (Exception e) {
                log.error("Exception caught updating TFORMDATA: " + e.getMessage());
                throw e;
			}
			
			// update tstatus to 'Agency Tracking Number Assigned'
			try {
                log.debug("update TSTATUS to: Agency Tracking Number Assigned");
				// TSTATUS is looked up by the same processId as the TFORMDATA row.
				Status status = TSTATUS_DAO.findById(tFormData.getProcessId());
 				status.setStatus("Agency Tracking Number Assigned");
                TSTATUS_DAO.saveOrUpdate(status);
                log.debug("TSTATUS updated successfully");

				// True only after both tables were updated, which is what triggers the tracking
				// number event.
				return true;	

			} catch (Exception e) {
                log.error("Exception caught updating TSTATUS: " + e.getMessage());
                throw e;
			}
		}
		return false;
	}
	
	/**
	 * Save the provided Agency Notes to TFORMDATA if all of the following requirements are met:
	 *   * agencyNotes parameter is not blank
	 *   * the provided TFormData object's agencyNotes field does not already contain an agency notes, 
	 *     or the agency notes is different from the new agency notes field 
	 * 
	 * @param agencyNotes - agency notes to be saved to TFORMDATA
	 * @param tFormData - TFormData object to check for existing Agency Notes and save the agencyNotes field
	 * @exception Exception If a problem occurs updating TFORMDATA.
	 */
	public static boolean saveAgencyNotes(TFormData tFormData, String agencyNotes) throws Exception {
		
		// If provided agencyNotes is not blank and provided tFormData does not already have
		// an agencyNotes, then save it. Also, if provided agencyNotes is different from
        // original agencyNotes for the tFormData object, then save it. If neither of these
        // conditions are true, then do nothing
		if (StringUtils.isNotBlank(agencyNotes) && (!tFormData.hasAgencyNotes() || tFormData.agencyNotesHasChanges(agencyNotes))) {
                                
			// set tFormData object to new notes
            log.debug("Saving agency notes: " + agencyNotes);
			// Notes may replace existing ones whenever agencyNotesHasChanges reports a difference;
			// blank notes never clear them.
			tFormData.setAgencyNotes(agencyNotes);
			
			try {
                log.debug("Update TFORMDATA table");
                TFORMDATA_DAO.saveOrUpdate(tFormData);
                log.debug("TFORMDATA updated successfully");
                
				// True only after a successful save, so an unchanged or blank note queues no
				// event.
				return true;
			} catch (Exception e) {
                log.error("Exception caught updating TFORMDATA: " + e.getMessage());
                throw e;
			}
		}
		return false;
	}
	
	/**
	 * Create an Agency Tracking Number Event based on the provided TFormData object and 
	 * submit that event to the JMS queue.
	 * 
	 * @param tFormData - TFormData object of the application to be notified of the event.
	 */
	public static void createAgencyTrackingNumberEvent(TFormData tFormData) {
		AgencyTrackingNumberEvent event = new AgencyTrackingNumberEvent();
		String preferredEmail = "";
		
		log.debug("creating AgencyTrackingNumberEvent for --- processID=" + tFormData.getProcessId());

        event.setTrackingNum(tFormData.getAgencyTrackingNum());
        // Both event builders take DUNS, names and ids the same way; keep them in step when a
        // field is added.
        Duns dunsObj = new OrgDuns(tFormData.getDunsNum());
        event.setDunsNum(dunsObj.getDuns());
        event.setAorName(tFormData.getAorName());
        event.setApplicantName(tFormData.getSubmissionName());
        event.setOppNum(tFormData.getFundOppNum());
        event.setCfdaNumber(tFormData.getCfdaNum());
        event.setCompetitionId(tFormData.getCompetitionId());
        event.setProcessId(tFormData.getProcessId());
        
        // set mailcontact to email address from TSTATUS table
        event.setMailContact(tFormData.getStatus().getContact());
        
        // check LDAP for preferred email address
        preferredEmail = ThirdPartySubmissionUtil.getEmailByLDAPEmailPref(tFormData.getProcessId());
        // if preferred email address has been found, set it as the mailcontact email address
        if (StringUtils.isNotBlank(preferredEmail)) {
			log.debug("default email: " + tFormData.getStatus().getContact());
			log.debug("updating mail contact to: " + preferredEmail);
        	event.setMailContact(preferredEmail);
		}

        
		log.debug("Agency Tracking Number Event: " + event);
		// Queued only after every field, including the final mail contact, is set.
		SecurityPolicyJmsUtil.addToQueue(event);
	}
	
    /**
     * Create an Agency Notes Event based on the provided TFormData object and 
     * submit that event to the JMS queue.
     * 
     * @param tFormData - TFormData object of the application to be notified of the event.
     */
	public static void createAgencyNotesEvent(TFormData tFormData) {
		log.debug("creating AgencyNotesEvent for --- processID=" + tFormData.getProcessId());
		
		AgencyNotesEvent event = new AgencyNotesEvent();
        event.setAgencyNotes(tFormData.getAgencyNotes());
        Duns dunsObj = new OrgDuns(tFormData.getDunsNum());
        event.setDunsNum(dunsObj.getDuns());
        event.setAorName(tFormData.getAorName());
        event.setApplicantName(tFormData.getSubmissionName());
        event.setOppNum(tFormData.getFundOppNum());
        event.setCfdaNumber(tFormData.getCfdaNum());
        event.setCompetitionId(tFormData.getCompetitionId());
        event.setProcessId(tFormData.getProcessId());
        
        // set mailcontact to email address from TSTATUS table
        event.setMailContact(tFormData.getStatus().getContact());
        
        // check LDAP for preferred email address
        String preferredEmail = ThirdPartySubmissionUtil.getEmailByLDAPEmailPref(tFormData.getProcessId());
        // if preferred email address has been found, set it as the mailcontact email address
        if (StringUtils.isNotBlank(preferredEmail)) {
			log.debug("default email: " + tFormData.getStatus().getContact());
			log.debug("updating mail contact to: " + preferredEmail);
        	// Same override rule as the tracking number event: blank LDAP results keep the TSTATUS
        	// contact.
        	event.setMailContact(preferredEmail);
		}
        
        log.debug("Agency notes Event: " + event);
		SecurityPolicyJmsUtil.addToQueue(event);
	}	
}
