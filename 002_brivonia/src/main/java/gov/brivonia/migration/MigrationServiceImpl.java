package gov.brivonia.migration;

import gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TCompetition;
import gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TOpportunityCfda;
import gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TOpportunityProperty;
import gov.brivonia.commons.bizobj.SystemConfiguration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Reads opportunities from the legacy database for migration.
 *
 */
public class MigrationServiceImpl implements MigrationService{

	/**
	 * Shared by all instances. getSessionFactory builds it lazily and closeSessionFactory resets
	 * it to null, so each query method starts from a fresh factory.
	 */
	private static SessionFactory sessionFactory;

	public MigrationServiceImpl(){
	}
	
	/**
	 * Builds one wrapper per competition found under each CFDA row of the opportunity. Each
	 * wrapper carries only the CFDA number and the opportunity number.
	 */
	public List getLegacyOpportunities(Map parameters) {
		
		String agencyID = (String) parameters.get("AgencyID");
		
		//TODO If the opportunity ID needs to be provide,
		//loop for each opportunity detail when selected by the opportunity id
		List opportunityList = this.getOpportunityList(agencyID);
		
		ArrayList migWrapperList = new ArrayList();
		
		Iterator iterOpportunityList = opportunityList.iterator();
		while (iterOpportunityList.hasNext()){
			TOpportunityProperty tOpportunityProperty = (TOpportunityProperty)iterOpportunityList.next();
		
			//get the cfda list
			List oppCfdaList = this.getOppCfda(tOpportunityProperty.getOpportunity_id());
			
			// getOppCfda throws when its query fails, so that failure stops the listing before
			// this line.
			Iterator iterOppCfda = oppCfdaList.iterator();
			
			while(iterOppCfda.hasNext()){
				TOpportunityCfda tOpportunityCfda = (TOpportunityCfda)iterOppCfda.next();
				
				//get the competition details
				List compList = this.getCompetition(tOpportunityCfda.getOppCfdaId());
				
				Iterator iterComp = compList.iterator();
				
				while(iterComp.hasNext()){
					TCompetition tCompetition = (TCompetition)iterComp.next();
					
					//now that we have everything build the wrapper object
					OpportunityWrapper opportunityWrapper = new OpportunityWrapper();
					opportunityWrapper.setCfdaNumber(tOpportunityCfda.getCfdaNumber());
					opportunityWrapper.setOppNumber(tOpportunityProperty.getOppNumber());
					
					migWrapperList.add(opportunityWrapper);
				}
			}
		} //while
		return migWrapperList;
		
	}
	
	/**
	 * Returns every opportunity owned by the agency. If the query fails, the exception is
	 * printed and rethrown.
	 */
	public List getOpportunityList(String agencyID){
		
		List lp = null;
		Session hibernateSession = null;
		
		try {
			  SessionFactory sessionFactory = getSessionFactory();
			  
			  hibernateSession = sessionFactory.openSession();
			  
			  
			  
			  Query query = hibernateSession.createQuery("from TOpportunityProperty o where o.owningAgency = ?  ");
			  query.setString(0, agencyID);
			  
			  lp = query.list();
		  } 
		  catch (Exception e) {
			  System.out.println("Exception e = " + e.toString());
			  throw new RuntimeException(e);
		  }
		  finally{
			  if (hibernateSession != null) {
				  hibernateSession.close();
			  }
			  // Closing the factory here means the next query call rebuilds it from scratch.
			  closeSessionFactory();
		  }
		  
		  return lp;
	}
	
	/**
	 * Returns the first matching row. With no match, next() throws; that exception is caught,
	 * printed and rethrown.
	 */
	public TOpportunityProperty getOpportunity(long opportunityID){
		
		List lp = null;
		Session hibernateSession = null;
		
		TOpportunityProperty tOpportunityProperty = null;
		
		try {
			  SessionFactory sessionFactory = getSessionFactory();
			  
			  hibernateSession = sessionFactory.openSession();
			  
			  
			  Query query = hibernateSession.createQuery("from TOpportunityProperty o where o.opportunity_id = ?  ");
			  query.setLong(0, opportunityID);
			  
			  
			  lp = query.list();
			  
			  Iterator iterOpp = lp.iterator();
			  tOpportunityProperty = (TOpportunityProperty)iterOpp.next();
		  } 
		  catch (Exception e) {
			  System.out.println("Exception e = " + e.toString());
			  throw new RuntimeException(e);
		  }
		  finally{
			  if (hibernateSession != null) {
				  hibernateSession.close();
			  }
			  closeSessionFactory();
		  }
		  
		  return tOpportunityProperty;
	}
	
	/**
	 * Returns the CFDA rows for one opportunity; a failure is printed and rethrown.
	 */
	public List getOppCfda(long opportunityID){
		
		List lp = null;
		Session hibernateSession = null;
		
		try {
			  SessionFactory sessionFactory = getSessionFactory();
			  
			  hibernateSession = sessionFactory.openSession();
			  
			  
			  Query query = hibernateSession.createQuery("from TOpportunityCfda oc where oc.opportunity_id = ?  ");
			  query.setLong(0, opportunityID);
			  
			  
			  lp = query.list();
			  
			  System.out.println("hello");
			  
		  } 
		  catch (Exception e) {
			  System.out.println("Exception e = " + e.toString());
			  throw new RuntimeException(e);
		  }
		  finally{
			  if (hibernateSession != null) {
				  hibernateSession.close();
			  }
			  closeSessionFactory();
		  }
		  
		  return lp;
	}
	
	/**
	 * Returns the competitions for one CFDA row; a failure is printed and rethrown.
	 */
	public List getCompetition(long oppCfdaID){
		
		List lp = null;
		Session hibernateSession = null;
		
		try {
			  SessionFactory sessionFactory = getSessionFactory();
			  
			  hibernateSession = sessionFactory.openSession();
			  
			  Query query = hibernateSession.createQuery("from TCompetition c where c.oppCfdaID = ?  ");
			  query.setLong(0, oppCfdaID);			  
			  
			  lp = query.list();
			 
		  } 
		  catch (Exception e) {
			  System.out.println("Exception e = " + e.toString());
			  throw new RuntimeException(e);
		  }
		  finally{
			  if (hibernateSession != null) {
				  hibernateSession.close();
			  }
			  closeSessionFactory();
		  }
		  
		  return lp;
	}
	
	
	
	/**
	 * Builds the factory only while the field is null. A build failure is printed and rethrown,
	 * which leaves the field null so a later call tries again.
	 */
	public static SessionFactory getSessionFactory() {
		  try {
			  if (sessionFactory == null) {
			  // Each entity queried in this class needs its mapping resource listed below. The
			  // pool size of 1 allows a single connection per factory.
			  sessionFactory = new Configuration()
				  .setProperty("hibernate.dialect", "org.hibernate.dialect.OracleDialect")
				  .setProperty("hibernate.connection.driver_class", SystemConfiguration.getString("LEGACYDBDRIVER"))
				  .setProperty("hibernate.connection.url", SystemConfiguration.getString("LEGACYDBCONNSTR"))
				  .setProperty("hibernate.connection.username", SystemConfiguration.getString("LEGACYDBUSERID"))
				  .setProperty("hibernate.connection.password", SystemConfiguration.getString("LEGACYDBUSERPWD"))
				  .setProperty("hibernate.connection.pool_size", "1")
				  .setProperty("hibernate.query.factory.class", "org.hibernate.hql.classic.ClassicQueryTranslatorFactory")
				  .setProperty("hibernate.show_sql", "true")
				  .setProperty("hibernate.cache.use_query_cache", "false")
				  .addResource("gov/brivonia/apply/ifs/publish/dao/vo/opportunity/TOpportunityPropertyLegacy.hbm.xml")
				  .addResource("gov/brivonia/apply/ifs/publish/dao/vo/opportunity/TCompetition.hbm.xml")
				  .addResource("gov/brivonia/apply/ifs/publish/dao/vo/opportunity/TOpportunityCfda.hbm.xml")
				  .buildSessionFactory();

		  		}
		      }
		  catch (Exception e) {
			  System.out.println("Exception obj fact " + e.toString());
			  throw new RuntimeException(e);
		  }
		  
		  System.out.println("The sessionFactory =----------" + sessionFactory);

		  return sessionFactory;
		  
	  }
   
   /**
    * Any exception is swallowed, including the one raised when no factory exists. The field is
    * nulled only after close succeeds.
    */
   public static void closeSessionFactory(){
	   try {
		   System.out.println("closing connection");
		   sessionFactory.close();
		   sessionFactory = null;
	   }catch(Exception e) {}
   }	
	

	
	
}
