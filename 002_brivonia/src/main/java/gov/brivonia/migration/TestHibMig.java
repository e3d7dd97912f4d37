/*
 * Runs one legacy listing for agency IVV through MigrationServiceImpl and discards the result, so
 * it only shows whether the queries succeed.
 */
package gov.brivonia.migration;

import java.util.HashMap;

import org.hibernate.SessionFactory;

public class TestHibMig {

	private static SessionFactory sessionFactory;
	
	public TestHibMig(){
		
	}
	public static void main(String[] args) {
		MigrationServiceImpl migImpl = new MigrationServiceImpl();
		
		HashMap paramMap = new HashMap();
		paramMap.put("AgencyID", "IVV" );
		
		
		
		migImpl.getLegacyOpportunities( paramMap);
	}
	
	

}
