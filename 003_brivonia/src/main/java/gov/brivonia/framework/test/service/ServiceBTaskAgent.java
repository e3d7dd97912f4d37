/*
 * Simulates a SERVICEB task. Each runTask call logs a timestamp, sleeps four seconds, then fetches
 * the next process id, which is only written to the debug log.
 */
package gov.brivonia.framework.test.service;

import gov.brivonia.framework.shared.concurrent.TaskAgent;
import gov.brivonia.framework.shared.util.ServiceUtil;

import java.util.Date;

import org.apache.log4j.Logger;

public class ServiceBTaskAgent extends TaskAgent {
	private static Logger logger = Logger.getLogger(ServiceBTaskAgent.class.getName());

	/**
	 * @see gov.brivonia.framework.shared.concurrent.TaskAgent#runTask()
	 */
	protected void runTask() {
		Thread.currentThread();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("------In ServiceBTaskAgent1.runTask"+new Date().getTime());
			}
			// Because the sleep comes first, the id is fetched only at the end of the run.
			Thread.sleep(4000);
			if (logger.isDebugEnabled()) {
				logger.debug("------ Calling ServiceUtil.getNextProcessId for SystemId:SYSTEMB and ServiceCode:SERVICEB ");
			}

			String appid = ServiceUtil.getNextProcessId("SERVICEB");
			if (logger.isDebugEnabled()) {
				logger.debug("------In ServiceATaskAgent.runTask :  Next appid= "+appid);
			}
		}catch(Throwable t)
		{
			// Any Throwable, including an interrupted sleep, ends up here and is reported under
			// SYSTEMB/SERVICEB.
			if (logger.isDebugEnabled()) {
				logger.debug("Error: "+t.getMessage());
			}
			ServiceUtil.logError("1",new Long(5),t.getMessage(),"SYSTEMB","SERVICEB");
		}
	}
}
