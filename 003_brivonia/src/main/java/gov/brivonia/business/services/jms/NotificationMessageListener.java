/*
 * Receives notification value objects and hands each one to a mail-sending call on one of two
 * injected services. The receive overload that runs is chosen by the argument's compile-time type.
 * Only the rejection overload uses rejectionService; the other five use acceptanceService. Both
 * services must be set through the setters before any receive call; otherwise the call on the null
 * service fails inside the try and the failure is only logged. Every mail call is wrapped so that
 * any Exception it throws is logged and swallowed, and the caller sees a normal return.
 */
package gov.brivonia.business.services.jms;

import gov.brivonia.business.accept.AcceptanceService;
import gov.brivonia.business.accept.AcceptanceVO;
import gov.brivonia.business.reject.RejectionService;
import gov.brivonia.business.reject.RejectionVO;
import gov.brivonia.business.vo.AgencyTrackingNumAssignedEmailVO;
import gov.brivonia.business.vo.IntakeEmailVO;
import gov.brivonia.business.vo.ReceivedByAgencyEmailVO;
import gov.brivonia.business.vo.WorkflowEmailVO;

import org.apache.log4j.Logger;

public class NotificationMessageListener {
    
    private static final Logger logger = Logger.getLogger(NotificationMessageListener.class);

    private RejectionService rejectionService;
    private AcceptanceService acceptanceService;
    
    /**
     * The tracking number is read for the log before the try, so an exception from that read is
     * not caught here.
     */
    public void receive(RejectionVO vo) {
    		logger.info("--- receive rejection vo:" + vo.getTrackingNumber());
		try {
	    	rejectionService.sendRejectionMail(vo);
		}
		catch (Exception e) {
			logger.error("---- Failed to send rejection email ", e);
		}
    }
    
    public void receive(AcceptanceVO vo) {
    		logger.info("--- receive acceptance vo:" + vo.getTrackingNumber());
		try {
	    	acceptanceService.sendAcceptanceMail(vo);
		}
		catch (Exception e) {
			logger.error("---- Failed to send Acceptance email ", e);
		}
    }
    
    public void receive(AgencyTrackingNumAssignedEmailVO vo) {
    		logger.info("---- received AgencyTrackingNumAssignedEmailVO");
		try {
	    	acceptanceService.sendAgencyTrackingNumAssignedEmail(vo);
		}
		catch (Exception e) {
			logger.error("---- Failed to send AgencyTracking Num Assigned Email", e);
		}
    }
    
    public void receive(ReceivedByAgencyEmailVO vo) {
    	logger.info("---- received AgencyTrackingNumAssignedEmailVO");
    	try {
    		acceptanceService.sendReceivedByAgencyEmail(vo);
    	}
    	catch (Exception e) {
    		logger.error("---- Failed to send ReceivedByAgency Email ", e);
    	}
    }
    
    /**
     * Unlike the earlier overloads, this one logs nothing on entry; only a failure is logged.
     */
    public void receive(IntakeEmailVO vo) {
		try {
	    	acceptanceService.sendReceiptEmail(vo);
		}
		catch (Exception e) {
			logger.error("---- Failed to send Receipt email ", e);
		}  	
    }
    
    public void receive(WorkflowEmailVO vo) {
		try {
	    	acceptanceService.sendReadyForDownloadMail(vo);
		}
		catch (Exception e) {
			logger.error("---- Failed to send workflow email ", e);
		}  	
    }    


	/**
	 * Setter injection: nothing else in the class assigns either service field.
	 */
	public void setRejectionService(RejectionService rejectionService) {
		this.rejectionService = rejectionService;
	}


	public void setAcceptanceService(AcceptanceService acceptanceService) {
		this.acceptanceService = acceptanceService;
	}
}
