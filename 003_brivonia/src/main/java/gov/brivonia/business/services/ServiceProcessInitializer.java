package gov.brivonia.business.services;

import gov.brivonia.framework.shared.concurrent.ProcessInitializer;
import gov.brivonia.framework.shared.concurrent.TaskAgent;
import gov.brivonia.framework.shared.persistence.Property;
import gov.brivonia.framework.shared.util.ServiceUtil;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Contains configuration information for the monitored agent.
 *
 */
public class ServiceProcessInitializer implements ProcessInitializer,
		ApplicationContextAware {
	private static final Logger log = Logger
			.getLogger(ServiceProcessInitializer.class);

	/**
	 * systemId and serviceCode together key every property lookup in this class.
	 */
	private String systemId;
	private String serviceCode;
	private ApplicationContext ctx;
	private String taskAgentId;

	
	/**
	 * Creates an instance of a TaskAgent from the Spring context
	 * 
	 * @return the TaskAgent bean named by taskAgentId
	 */
	public TaskAgent createProcessAgent() {
		// ctx is set by Spring through setApplicationContext. taskAgentId must name a bean that is
		// a TaskAgent, or the cast fails.
		return (TaskAgent) ctx.getBean(taskAgentId);
	}

	/**
	 * Retrieves the concurrency setting from the data store.
	 * 
	 * @return the concurrency level, capped at the maximum allowed one
	 */
	public int getMaxConcurrencyLevel() {
		// A missing level counts as 0; with no MAX_ALLOWED_CONCURRENCY_LEVEL row there is no cap.
		// Example: default 3, no current row, max 2 gives 3 capped to 2.
		int concurrencyLevel = 0;
		int defaultConcurrencyLevel = 0;
		int maxConcurrLevel = 0;

		//get the default one from properties
		Property p = ServiceUtil.getPropertyFromDB(systemId,serviceCode,"DEFAULT_CONCURRENCY_LEVEL");
		if (p != null) {
			// Non-numeric parameter text throws NumberFormatException, which is not caught here.
			defaultConcurrencyLevel = Integer.parseInt(p.getParameterText());
		}

		//get the start of run =  current one from properties
		p = ServiceUtil.getPropertyFromDB(systemId,serviceCode,"CONCURRENCY_LEVEL");
		if (p != null) {
			concurrencyLevel = Integer.parseInt(p.getParameterText());
		}else{
			concurrencyLevel = defaultConcurrencyLevel;
		}
		p = ServiceUtil.getPropertyFromDB(systemId,serviceCode,
				"MAX_ALLOWED_CONCURRENCY_LEVEL");
		if (p != null) {
			
			maxConcurrLevel = Integer.parseInt(p.getParameterText());
		}else{
			maxConcurrLevel = concurrencyLevel;
		}

		// if current one has been bumped higher than max
		// then set current to max
		if (concurrencyLevel > maxConcurrLevel) {
			concurrencyLevel = maxConcurrLevel;
		}
		return concurrencyLevel;
	}

	/** Retrieve the process delay from the database
	 * 
	 * @return int
	 */
	public int getProcessInitialDelay() {
		// 5 is used when no PROCESS_INITIAL_DELAY row exists.
		int initialDelay = 5;
		Property p = ServiceUtil.getPropertyFromDB(systemId,serviceCode,"PROCESS_INITIAL_DELAY");

		if (p != null) {
			initialDelay = Integer.parseInt(p.getParameterText());
		}
		return initialDelay;
	}
	
	/** 
	 * Retrieve the monitor interval time from the database
	 * @return int
	 */
	public int getProcessMonitorInterval() {
		// 4 is used when no POLL_INTERVAL row exists.
		int pollIntervalSecs = 4;
				
		Property p = ServiceUtil.getPropertyFromDB(systemId,serviceCode,
				"POLL_INTERVAL");
		if (p != null) {
			pollIntervalSecs = Integer.parseInt(p.getParameterText());
		}
		return pollIntervalSecs;
	}

	/** Sets the Service Code property
	 * 
	 * @param serviceCode
	 */
	public void setserviceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	/** Sets the System Id property
	 * 
	 * @param systemId
	 */
	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	/**
	 * Keeps the ApplicationContext from Spring
	 */
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.ctx = applicationContext;
	}

	public void setTaskAgentId(String taskAgentId) {
		this.taskAgentId = taskAgentId;
	}



}
