package gov.brivonia.apply.ifs.publish.mail;

import gov.brivonia.apply.ifs.publish.exception.PublishServiceException;
import gov.brivonia.commons.bizobj.SystemConfiguration;

import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * Reads the mail settings from SystemConfiguration and runs MailChecker.checkForSynopses on a
 * java.util.Timer at a fixed rate.
 */
public class SynopsisMailTimerTask {

	private static Logger _log = Logger.getLogger(SynopsisMailTimerTask.class);
	
	private MailChecker synMC = null;
	
	/** Prefixes of the startup log messages */
	private static final int FAILURE = 0;
	private static final int SUCCESS = 1;
	
    /**
	 * The class used to run the timer
	 * @see TimerTask
	 */
    class MailCheckerTask extends TimerTask
	{
        @Override
        public void run()
		{
            _log.debug("Checking for Mailed Synopses");
            synMC.checkForSynopses();
            _log.debug("Finished Checking for Mailed Synopses");       
        }    
	}
    /**
     * Start the Timer
     */

    public void start(Properties p) {
		
        // Fallback when SYNEMAIL_PERIOD_MIN is missing or not a number: 30 minutes, in
        // milliseconds.
        long period=30L*1000*60;
       
     	// Convert the minutes to milliseconds
        String minPeriod = SystemConfiguration.getString("SYNEMAIL_PERIOD_MIN");
    	
        try {
        	if ( minPeriod != null ) {
            _log.info("Calling System.gc() every " + Integer.parseInt(minPeriod) + " minutes");        		
            // Converts minutes to milliseconds in int arithmetic: 5 gives 300000. Above 35791
            // minutes the product overflows int.
            period = Integer.parseInt(minPeriod) * 1000*60;
        
        	} else{
        		_log.info(FAILURE + " No Synopsis Mail checking period specified!");
            	
        	}
        } catch(NumberFormatException nfe){
            _log.info(FAILURE + " Synopsis Mail checking period specified is not a number:" + nfe);
            	
        }
        
       /*
        * Initialize MailChecker object
        */
       
        
        try{
        	 synMC = new MailChecker(SystemConfiguration.getString(
        		"SYNEMAIL_HOST"), SystemConfiguration.getString(
        		"SYNEMAIL_USERNAME"), SystemConfiguration.getString(
				"SYNEMAIL_PASSWORD"),new SynopsisEmailHandler() );
        } catch ( PublishServiceException e ) {
        	 _log.error("SynopsisMailTimerTask:StartupResult:" +
        			"PublishServiceException: ", e);
        	 _log.info(FAILURE + " Synopsis Mail checking period specified is not a number:" + e);
        	 return;
        }
        
		
        // The Timer's thread is not a daemon. The first check runs one period after start, then
        // once per period.
        Timer timer = new Timer();
		
        // schedule at fixed rate, (Timer task, beginning delay level in ms, 
		// repeat level in ms)
        timer.scheduleAtFixedRate( new MailCheckerTask(), period, period);
    	
        _log.info(SUCCESS + " Synopsis Mail will be checked every " + period + " ms.");
		
	}

}
