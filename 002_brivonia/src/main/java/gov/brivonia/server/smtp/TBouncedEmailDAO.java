package gov.brivonia.server.smtp;

import org.apache.log4j.Logger;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class TBouncedEmailDAO extends HibernateDaoSupport{
	private static Logger log = Logger.getLogger(TBouncedEmailDAO.class.getName());
	
    /**
     * Save or update a bounced email tracker in the database,
     * incrementing the bounce count of an existing record.
     * 
     * @param tracker
     */
    public void updateApplicationStatus( TBouncedEmailTracker tracker )
    {
        TBouncedEmailTracker oldTracker = null;
        log.info("About to update unsubscribe email: " + tracker.toString());
        HibernateTemplate ht = getHibernateTemplate();
        // Lookup is by primary key, which is the email address.
        oldTracker = geTBouncedEmailTracker(tracker.getEmailAddress());
        // A new address is saved with the count already on the tracker, which is 0 for a fresh
        // tracker. An existing count of 2 is saved as 3.
        if (oldTracker!=null && oldTracker.getEmailAddress()!=null){
            //found existing record.  increment its bounce count.
        	tracker.setBounceCount(oldTracker.getBounceCount()+1);
        	log.info("Existing record: "+tracker.getEmailAddress() +" :: " + oldTracker.toString());
        }
        log.info("Successfully updated: " + tracker.toString());
        
        ht.saveOrUpdate(tracker);

        // Flushing sends the write to the database before the method returns.
        ht.flush();
    }

    /**
     * Retrieve the bounced email tracker for an email address
     * 
     * @param email
     */

    public TBouncedEmailTracker geTBouncedEmailTracker ( String email )
    {
        log.info("About to retrieve unsubscribe email");
        return getHibernateTemplate().get(TBouncedEmailTracker.class, email);
    }
}
