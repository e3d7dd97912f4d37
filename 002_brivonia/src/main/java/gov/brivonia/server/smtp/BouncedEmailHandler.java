/*
 * Records a bounced address: it looks up the bouncedEmailDao bean and saves a new tracker, and the
 * DAO increments any existing bounce count.
 */
package gov.brivonia.server.smtp;

import gov.brivonia.service.SpringServiceLocator;

public class BouncedEmailHandler {
	
	
	public void BouceEmailHandle(){
		
	}
	
	public void pocessEmail(String email){
		// look up the DAO bean through Spring
        TBouncedEmailDAO dao = (TBouncedEmailDAO) SpringServiceLocator.get("bouncedEmailDao");
		TBouncedEmailTracker tracker = new TBouncedEmailTracker();
		tracker.setEmailAddress(email);
		dao.updateApplicationStatus(tracker);
	}

}
