/*
 * Runs one simulated unit of work per runTask call. It fetches the next process id for SERVICEA,
 * sleeps four seconds, then records a status update and an error-log entry through ServiceUtil.
 */
package gov.brivonia.framework.test.service;

import gov.brivonia.framework.shared.concurrent.TaskAgent;
import gov.brivonia.framework.shared.util.ServiceUtil;

import org.apache.log4j.Logger;

public class ServiceATaskAgent extends TaskAgent {
	private static Logger logger = Logger.getLogger(ServiceATaskAgent.class.getName());

	/**
	 * @see gov.brivonia.framework.shared.concurrent.TaskAgent#runTask()
	 */
	protected void runTask() {

		Thread.currentThread();
		// Any Throwable, including an interrupted sleep, is caught here, and its message is passed
		// to ServiceUtil.logError.
		try {

			if (logger.isDebugEnabled()) {
				logger.debug("------In ServiceATaskAgent.runTask");
			}
			if (logger.isDebugEnabled()) {
				logger.debug("------ Calling ServiceUtil.getNextProcessId for SystemId:SYSTEMA and ServiceCode:SERVICEA ");
			}
			String appid = ServiceUtil.getNextProcessId("SERVICEA");
			if (logger.isDebugEnabled()) {
				logger.debug("------In ServiceATaskAgent.runTask :  Next appid= "+appid);
			}

			//Simulate Task run
			Thread.sleep(4000);
			ServiceUtil.updateApplicationStatus("TestUp", "xxx", "TSid", "tsc");
			ServiceUtil.logError("1",new Long(5),"Test","SYSTEMA","SERVICEA");
		}catch(Throwable t)
		{
			if (logger.isDebugEnabled()) {
				logger.debug("Error: "+t.getMessage());
			}
			ServiceUtil.logError("1",new Long(5),t.getMessage(),"SYSTEMA","SERVICEA");
		}
	}
}
