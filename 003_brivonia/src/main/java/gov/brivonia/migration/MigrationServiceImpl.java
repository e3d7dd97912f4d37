/*
 * Reads legacy opportunity data through Hibernate and flattens it into wrapper objects for
 * migration. getLegacyOpportunities walks three levels of lookups: the opportunities owned by an
 * agency, each opportunity's CFDA rows, and each CFDA row's competitions, with every lookup
 * opening its own session. All instances share one static SessionFactory, built on demand by
 * getSessionFactory from fixed Oracle settings and three mapping resources. Each lookup closes and
 * clears that factory when it finishes, so every query pays for building a new one.
 */
package gov.brivonia.migration;

import gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TCompetition;
import gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TOpportunityCfda;
import gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TOpportunityProperty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.SessionFactory;
import net.sf.hibernate.cfg.Configuration;

public class MigrationServiceImpl implements MigrationService{
    private static SessionFactory sessionFactory;   
	/**
	 * Reads the agency id from the "AgencyID" key and emits one wrapper per competition, copying
	 * only the CFDA number and the opportunity number. For example, an opportunity with two CFDA
	 * rows having three and one competitions yields four wrappers. An opportunity without CFDA
	 * rows, or a CFDA row without competitions, yields none.
	 */
	public List getLegacyOpportunities (Map parameters){
	    //get an agency and mig wrapper objects and use it
	    
	    String agencyID = (String)parameters.get("AgencyID");
	    List opportunityList = getOpportunityList(agencyID);
	    List migWrapperList = new ArrayList();
	    Iterator iterOpportunityList = opportunityList.iterator();
	    while(iterOpportunityList.hasNext()){
        	TOpportunityProperty tOpportunityProperty = (TOpportunityProperty)iterOpportunityList.next();
        	// The lookup helpers throw a RuntimeException carrying the cause when their query
        	// fails, which is not caught here.
        	List oppCfdaList = getOppCfda(tOpportunityProperty.getOpportunity_id());
        	Iterator iterOppCfda = oppCfdaList.iterator();
        	while(iterOppCfda.hasNext()){
        	    TOpportunityCfda tOpportunityCfda = (TOpportunityCfda)iterOppCfda.next();
        	    // Each CFDA row triggers its own competition query, so the number of queries grows
        	    // with the number of CFDA rows.
        	    List compList = getCompetition(tOpportunityCfda.getOppCfdaId());
        	    Iterator iterComp = compList.iterator();
        	    while(iterComp.hasNext()){
        	        TCompetition tCompetition = (TCompetition)iterComp.next();
        	        // set migration wrapper values
        	        OpportunityWrapper opportunityWrapper = new OpportunityWrapper();
        	        opportunityWrapper.setCfdaNumber(tOpportunityCfda.getCfdaNumber());
        	        opportunityWrapper.setOppNumber(tOpportunityProperty.getOppNumber());
        	        migWrapperList.add(opportunityWrapper);
        	    }
        	}
	    }
	    
	    return migWrapperList;
	    
	}
	
    /**
     * Throws a RuntimeException carrying the cause when the query fails. The
     * finally block closes the shared factory, so the next query builds a new one.
     */
    public List getOpportunityList(String agencyID) {
        List lp = null;
        Session hibernateSession = null;
        try {
            // The local variable hides the static field but receives the same factory, which the
            // finally block then closes and clears.
            SessionFactory sessionFactory = this.getSessionFactory();
            hibernateSession= sessionFactory.openSession();
            // The agency id is bound to the positional parameter by setString, so it is passed as
            // a value rather than spliced into the query text.
            Query query = hibernateSession.createQuery("from TOpportunityProperty o where o.owningAgency = ?  ");
            query.setString(0,agencyID);
            
            lp = query.list();
        } catch (Exception e) {
            System.out.println("Exception e = " + e.toString());
            throw new RuntimeException("Opportunity list query failed", e);
        } finally {
            closeSession(hibernateSession);
            closeSessionFactory();
        }
     return lp;
	}
	
	/**
	 * Unlike the other lookups, this one prints and swallows failures, so it returns null when the
	 * query fails or finds no row. With several matching rows, only the first in list order is
	 * returned.
	 */
	public TOpportunityProperty getOpportunity(long opportunityID) {
	    List lp = null;
	    TOpportunityProperty tOpportunityProperty = null;
	    Session hibernateSession = null;
	    try {
	        SessionFactory sessionFactory = this.getSessionFactory();
	        hibernateSession= sessionFactory.openSession();
	        Query query = hibernateSession.createQuery("from TOpportunityProperty o where o.opportunity_id = ?  ");
	        query.setLong(0,opportunityID);
	        
	        lp = query.list();
	        Iterator iterOpp = lp.iterator();
	        // On an empty result, next throws NoSuchElementException, which the catch below
	        // absorbs, leaving the null initial value.
	        tOpportunityProperty = (TOpportunityProperty)iterOpp.next();

	    } catch (Exception e) {
	        System.out.println("Exception e = " + e.toString());
	    } finally {
	        closeSession(hibernateSession);
	        closeSessionFactory();
	    }
	 return tOpportunityProperty;
	}

    /**
     * Returns every CFDA row for the opportunity; a query failure is thrown as a RuntimeException.
     */
    public List getOppCfda(long opportunityID) {
        List lp = null;
        Session hibernateSession = null;
        try {
            SessionFactory sessionFactory = this.getSessionFactory();
            hibernateSession= sessionFactory.openSession();
            Query query = hibernateSession.createQuery("from TOpportunityCfda oc where oc.opportunity_id = ?  ");
            query.setLong(0,opportunityID);
            
            lp = query.list();
            
 System.out.println("hello");
        } catch (Exception e) {
            System.out.println("Exception e = " + e.toString());
            throw new RuntimeException("CFDA query failed", e);
        } finally {
            closeSession(hibernateSession);
            closeSessionFactory();
        }
     return lp;
    
    }
    
    /**
     * Returns every competition for the CFDA entry; a query failure is thrown as a RuntimeException.
     */
    public List getCompetition(long oppCfdaID) {
        List lp = null;
        Session hibernateSession = null;
        try {
            SessionFactory sessionFactory = this.getSessionFactory();
            hibernateSession= sessionFactory.openSession();
            Query query = hibernateSession.createQuery("from TCompetition c where c.oppCfdaID = ?  ");
            query.setLong(0,oppCfdaID);
            
            lp = query.list();
            
        } catch (Exception e) {
            System.out.println("Exception e = " + e.toString());
            throw new RuntimeException("Competition query failed", e);
        } finally {
            closeSession(hibernateSession);
            closeSessionFactory();
        }
     return lp;
    
    }
    

    /**
     * Builds the factory lazily when the field is null. The query methods clear it through
     * closeSessionFactory, so each query call builds a fresh factory. If building fails, the error
     * is printed and a RuntimeException carrying it is thrown.
     */
    public static SessionFactory getSessionFactory() {
        try {
            // Create the SessionFactory
            if(sessionFactory == null) {
                // The pool size of one and the SQL logging apply to every factory built here. The
                // three mapping files are loaded from the classpath, and any failure while loading
                // them or building lands in the catch below.
                sessionFactory = new Configuration()           
		            .setProperty("hibernate.dialect", "net.sf.hibernate.dialect.OracleDialect")
		            .setProperty("hibernate.connection.driver_class", 
		            "oracle.jdbc.driver.OracleDriver")
		            .setProperty("hibernate.connection.url", 
		            "jdbc:oracle:thin:@db1.example:1526:appdb")
		            .setProperty("hibernate.connection.username",
		            "DB_USERNAME")
		            .setProperty("hibernate.connection.password",
		            "DB_PASSWORD")
		            .setProperty("hibernate.connection.pool_size", "1")
		            .setProperty("hibernate.query.factory.class", 
		            "net.sf.hibernate.hql.classic.ClassicQueryTranslatorFactory")
		            .setProperty("hibernate.show_sql", "true")
		            .setProperty("hibernate.cache.use_query_cache","false")
                            .addResource("gov/brivonia/apply/ifs/publish/dao/vo/opportunity/TOpportunityPropertyLegacy.hbm.xml")
                            .addResource("gov/brivonia/apply/ifs/publish/dao/vo/opportunity/TCompetition.hbm.xml")
                            .addResource("gov/brivonia/apply/ifs/publish/dao/vo/opportunity/TOpportunityCfda.hbm.xml")
                            .buildSessionFactory();
            } 
           
            
        }catch(Exception e) {
            System.out.println("Exception obj fact " + e.toString());
            throw new RuntimeException("Could not build session factory", e);
            
        }
        // The factory is printed on every call, including calls that reuse an existing one.
        System.out.println("The sessionFactory =----------" + sessionFactory);
        return sessionFactory;
    }  
    
    /**
     * Closes the shared factory and clears the field so the next getSessionFactory call rebuilds
     * it. When the field is already null, the resulting NullPointerException is caught and
     * ignored, so a second call in a row does nothing.
     */
    public static void closeSessionFactory() {
       try {
           System.out.println("closing connection");
           sessionFactory.close();
           sessionFactory = null;
       } catch(Exception e) {
       }
    }

    /**
     * Null sessions, left when the factory or openSession failed, are skipped. Errors from close
     * are ignored so they cannot replace an exception already thrown from the try block.
     */
    private static void closeSession(Session session) {
        try {
            if (session != null) {
                session.close();
            }
        } catch (Exception e) {
        }
    }
}
