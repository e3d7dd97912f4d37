package gov.brivonia.migration;

import java.util.List;
import java.util.Map;

public interface MigrationService {

	/**
	 * Returns back a list of opportunities to be migrated from the legacy system
	 * @param params request parameters, including the agency id
	 * @return list of opportunity wrappers
	 */
	public List getLegacyOpportunities(Map params);
	
	
}
