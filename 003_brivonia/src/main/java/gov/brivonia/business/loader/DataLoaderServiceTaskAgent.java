/*
 * Subclasses TaskAgent with an empty runTask and constructor, so running this agent does no work.
 */
package gov.brivonia.business.loader;

import gov.brivonia.framework.shared.concurrent.TaskAgent;

import org.apache.log4j.Logger;

public class DataLoaderServiceTaskAgent extends TaskAgent {
	
	private static Logger logger = Logger
	.getLogger(DataLoaderServiceTaskAgent.class);

	
	public DataLoaderServiceTaskAgent () {
		
		
	}

	@Override
	protected void runTask() {

	}


}
