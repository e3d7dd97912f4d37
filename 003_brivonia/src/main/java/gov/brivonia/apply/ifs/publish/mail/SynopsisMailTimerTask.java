/*
 * At startup, reads a checking period in minutes from system configuration and builds one
 * MailChecker for the configured synopsis mailbox with a SynopsisEmailHandler. It then schedules a
 * timer task that calls checkForSynopses at that fixed rate. A result with code 0 and a reason is
 * returned when the period is missing or not a number, or when building the checker throws;
 * otherwise the code is 1.
 */
package gov.brivonia.apply.ifs.publish.mail;

import com.trw.InFlowSuite.Operational.StartUp.Startup;
import com.trw.InFlowSuite.Operational.StartUp.StartupResult;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.apply.ifs.publish.exception.PublishServiceException;

import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class SynopsisMailTimerTask implements Startup {

	private static Logger _log = Logger.getLogger(SynopsisMailTimerTask.class);
	private MailChecker synMC = null;

	public SynopsisMailTimerTask() { }

	public StartupResult start(Properties p) {

		String periodStr = SystemConfiguration.getString("SYNEMAIL_PERIOD_MIN");
		long period;

		try {
			if(periodStr == null) {
				return new StartupResult(0,"No Synopsis Mail checking period specified!");
			} else {
				_log.info("Calling System.gc() every " + Integer.parseInt(periodStr) + " minutes");
				// Minutes become milliseconds: a setting of 5 gives 300000.
				period = Integer.parseInt(periodStr) * 1 * 1000 * 60;
			}
		} catch(NumberFormatException nfe) {
			return new StartupResult(0,"Synopsis Mail checking period specified is not a number:" + nfe);
		}

		try {
			synMC = new MailChecker(
				SystemConfiguration.getString("SYNEMAIL_HOST"),
				SystemConfiguration.getString("SYNEMAIL_USERNAME"),
				SystemConfiguration.getString("SYNEMAIL_PASSWORD"),
				new SynopsisEmailHandler());
		} catch(PublishServiceException pse) {
			_log.error("SynopsisMailTimerTask:StartupResult:PublishServiceException: ", pse);
			return new StartupResult(0,"Synopsis Mail checking period specified is not a number:" + pse);
		}

		Timer timer = new Timer();
		// The first check runs one period after start. Runs share the single timer thread, so a
		// slow check delays the ones after it.
		timer.scheduleAtFixedRate(new MailCheckerTask(), period , period);
		return new StartupResult(1,"Synopsis Mail will be checked every " + period + " ms.");
	}

	class MailCheckerTask extends TimerTask {
		public void run() {
			_log.debug("Checking for Mailed Synopses");
			synMC.checkForSynopses();
			_log.debug("Finished Checking for Mailed Synopses");
		}
	}
}
