/*
 * Reads and writes TOpportunityProperty records through Hibernate sessions, and also looks up
 * TOpportunity records by example. Each method gets its session the same way. If the inherited
 * transaction is active, it borrows that transaction's session and leaves commit and close to the
 * transaction's owner. Otherwise it opens its own session from HibernateAppUtil, chosen by
 * flag2006, and closes it in a finally block. Write methods also begin, commit or roll back their
 * own Hibernate transaction, but only in that standalone case.
 */
package gov.brivonia.apply.ifs.publish.dao.hibernate;

import gov.brivonia.apply.ifs.db.IFSTransaction;
import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.dao.TOpportunityPropertyDAO;
import gov.brivonia.apply.ifs.publish.dao.TransactableDAO;
import gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TOpportunityProperty;
import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.valueObject.opportunity.TOpportunity;

import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

/**
 * Hibernate implementation of TOpportunityPropertyDAO.
 */
public class HibernateTOpportunityPropertyDAO extends TransactableDAO implements TOpportunityPropertyDAO {

	private static Logger _log =
		Logger.getLogger(HibernateTOpportunityPropertyDAO.class);
	
    /**
     * Passed to HibernateAppUtil.getSession only when no outer transaction is active, so it has no
     * effect on calls made inside one; defaults to false.
     */
    private boolean flag2006=false;
    
    /**
     * @return Returns the flag2006.
     */
    public boolean isFlag2006() {
        return flag2006;
    }
    /**
     * @param flag2006 The flag2006 to set.
     */
    public void setFlag2006(boolean flag2006) {
        this.flag2006 = flag2006;
    }
    
    /**
     * Sets only the session flag; the superclass no-arg constructor runs implicitly, so no outer
     * transaction is attached.
     */
    public HibernateTOpportunityPropertyDAO(boolean flag2006) {
        this.flag2006 = flag2006;
    }
    
	/** The no-arg constructor */
	public HibernateTOpportunityPropertyDAO() {
		super();
	}

    /**
     * Binds this DAO to an outer transaction; flag2006 stays false, which does not matter while
     * that transaction is active because every method then borrows its session.
     */
    public HibernateTOpportunityPropertyDAO(IFSTransaction transaction) {
        super(transaction);
    }
    
	/**
	 * Loads by primary key. session.get returns null rather than throwing when no row has that id,
	 * so callers must check the result. The flush pushes any changes already pending in a borrowed
	 * session before returning.
	 */
	public TOpportunityProperty getTOpportunityPropertyById(Long tOpportunityID) throws DataAccessException {
		Session session = null;
		TOpportunityProperty tTOpportunityProperty = null;
        try {
            if (inTransaction()) {
                session = getTransaction().getSession();
            }
            else {
                session = HibernateAppUtil.getSession(isFlag2006());
            }

			tTOpportunityProperty = (TOpportunityProperty) session.get(gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TOpportunityProperty.class, tOpportunityID);
			session.flush();

		} catch (HibernateException ex) {
            throw new DataAccessException("hibernate exception", ex);
		} finally {
			try {
                // Only sessions opened by this method are closed, since a borrowed session belongs
                // to the outer transaction. Close errors are swallowed so they cannot replace the
                // result or the exception already being thrown.
                if (!inTransaction()) HibernateAppUtil.closeSession(session);
			} catch (Exception ignore) {		
			}
		}
		return tTOpportunityProperty;
	}
	
	/**
	 * Delegates to getTOpportunityPropertyByOppNumber and returns the opportunity id, or null when
	 * no record matches both keys.
	 */
	public java.lang.Long getTOpportunityPropertyIdByOppNumber(java.lang.String oppNumber,java.lang.String owningAgency) throws DataAccessException{
		Long oppID = null;
    	TOpportunityProperty tOpportunityProperty = getTOpportunityPropertyByOppNumber(oppNumber,owningAgency);
		if (tOpportunityProperty != null) {
			oppID=tOpportunityProperty.getOpportunity_id();
		}
		return oppID;
    }
	
    public TOpportunityProperty getTOpportunityPropertyByOppNumber(java.lang.String oppNumber,java.lang.String owningAgency) throws DataAccessException {
    	TOpportunityProperty tOpportunityProperty = null;
		Session session = null;
        try {
        	if (inTransaction()) {
                session = getTransaction().getSession();
            }
            else {
                session = HibernateAppUtil.getSession(isFlag2006());
            }
			StringBuffer queryString = new StringBuffer();
			// Both values are bound as named parameters, and a record must match both the opp
			// number and the owning agency.
			queryString.append("FROM TOpportunityProperty TO WHERE TO.oppNumber = :oppNumber and TO.owningAgency = :owningAgency");
			Query query = session.createQuery(queryString.toString());
			query.setString("oppNumber", oppNumber);
			query.setString("owningAgency", owningAgency);
			// uniqueResult returns null when nothing matches and raises a HibernateException when
			// more than one row has the same oppNumber and owningAgency; that exception is wrapped
			// below.
			tOpportunityProperty = (TOpportunityProperty) query.uniqueResult();
			session.flush();

        } catch (HibernateException ex) {
            throw new DataAccessException("hibernate exception", ex);
        } finally {
            try {
                if (!inTransaction()) HibernateAppUtil.closeSession(session);
            } catch (Exception ignore) {
            }
        }
        return tOpportunityProperty;
    }

    public List findAll() throws DataAccessException {
		List opportunitieProperties;
		Session session = null;
        try {
                if (inTransaction()) {
                       session = getTransaction().getSession();
                }
                else {
                   session = HibernateAppUtil.getSession(isFlag2006());
                }
                // An unfiltered criteria returns every row, all loaded into one list.
                opportunitieProperties = session.createCriteria(gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TOpportunityProperty.class).list();
                session.flush();

        } catch (HibernateException ex) {
                // Unlike the other methods here, this one wraps failures in
                // InfrastructureException instead of DataAccessException.
                throw new InfrastructureException(ex);
        } finally {
                try {
                        if (!inTransaction()) HibernateAppUtil.closeSession(session);
             } catch (Exception ignore) {
             }
        }
        return opportunitieProperties;
    }

    public List findByExample(TOpportunityProperty exampleTOpportunityProperty) throws DataAccessException {
		List opportunitieProperties;
		Session session = null;
        try {
                if (inTransaction()) {
                       session = getTransaction().getSession();
                }
                else {
                   session = HibernateAppUtil.getSession(isFlag2006());
                }
                Criteria crit = session.createCriteria(gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TOpportunityProperty.class);
                // Example.create matches only on the example's non-null property values. For
                // instance, an example with only owningAgency set returns every property row for
                // that agency.
                crit.add(Example.create(exampleTOpportunityProperty));
                opportunitieProperties = crit.list();
                session.flush();

        } catch (HibernateException ex) {
                throw new DataAccessException("hibernate exception", ex);
        } finally {
                try {
                        if (!inTransaction()) HibernateAppUtil.closeSession(session);
             } catch (Exception ignore) {
             }
        }
        return opportunitieProperties;
    }
    
	/**
	 * Queries TOpportunity, not TOpportunityProperty, filtered by whichever of the three keys are
	 * non-empty.
	 */
	public List getTOpportunityByKeys(String cfdaNumber , String oppNumber, String competitionId) throws DataAccessException {
    	Session session = null;
    	List opportunities = null;
    	TOpportunity exampleTOpportunity = new TOpportunity();
    	// Null and empty strings are both left unset, so they drop out of the example and do not
    	// constrain the query. For example, cfdaNumber "", oppNumber "A1" and competitionId null
    	// filter on oppNumber alone.
    	if (cfdaNumber != null && !"".equals(cfdaNumber)) {
    		exampleTOpportunity.setCfdaNumber(cfdaNumber);
    	}
    	if (oppNumber != null && !"".equals(oppNumber)) {
    		exampleTOpportunity.setOppNumber(oppNumber);
    	}
    	if (competitionId != null && !"".equals(competitionId)) {
    		exampleTOpportunity.setCompetitionID(competitionId);
    	}
        try {
        	if (inTransaction()) {
        		session = getTransaction().getSession();
        	}
        	else {
        		session = HibernateAppUtil.getSession(isFlag2006());
        	}
        	Criteria crit = session.createCriteria(gov.brivonia.server.valueObject.opportunity.TOpportunity.class);
        	crit.add(Example.create(exampleTOpportunity));
        	// If all three keys are empty, none of them filters the result.
        	opportunities = crit.list();
        	session.flush();
        } catch (HibernateException ex) {
        	throw new DataAccessException("hibernate exception", ex);
        } finally {
        	try {
        		if (!inTransaction()) HibernateAppUtil.closeSession(session);
        	} catch (Exception ignore) {
        	}
        }
       
        return opportunities;
    }
    
    
    
	/**
	 * Inserts a new record. With no outer transaction it runs in its own transaction, committed
	 * after the flush; inside one, commit is left to the caller.
	 */
	public void addOppProperty(TOpportunityProperty tOpportunityProperty) throws DataAccessException {
        Session session = null;  
        Transaction transaction = null;
        try {
            if (inTransaction()) {
                session = getTransaction().getSession();
            }
            else {
                session = HibernateAppUtil.getSession(isFlag2006());
                transaction = session.beginTransaction();
            }

            session.save(tOpportunityProperty);
            // Flushing before the commit makes insert errors raised by the SQL surface inside the
            // try, so the local transaction is rolled back.
            session.flush();
           
            if (!inTransaction()) transaction.commit();
            
        } catch (HibernateException ex) {
            if (!inTransaction()) HibernateAppUtil.rollback(transaction);
            throw new DataAccessException("hibernate exception", ex);
        } catch (Exception ex) {
            if (!inTransaction()) HibernateAppUtil.rollback(transaction);
            throw new DataAccessException("hibernate exception", ex);
        } finally {
            try {
                if (!inTransaction()) HibernateAppUtil.closeSession(session);
            } catch (Exception ignore) {
            }
        }
    }
    
	/**
	 * Loads the persistent instance by the argument's opportunity id and copies every property of
	 * the argument onto it, including nulls. Fields left null in the argument therefore overwrite
	 * the stored values with null.
	 */
	public void updateOppPropery(TOpportunityProperty tOpportunityProperty) throws DataAccessException {
        Session session = null;
        Transaction transaction = null;
        try {
            if (inTransaction()) {
                session = getTransaction().getSession();
            }
            else {
                session = HibernateAppUtil.getSession(isFlag2006());
                transaction = session.beginTransaction();
            }
            Long tOpportunity_id = tOpportunityProperty.getOpportunity_id();
            
            TOpportunityProperty aOpportunityProperty = null;
            if(tOpportunity_id!=null){
            	aOpportunityProperty = (TOpportunityProperty) session.get(gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TOpportunityProperty.class, tOpportunity_id);
            }
            
            // Errors from PropertyUtils, such as reflection failures, fall to the generic catch
            // below and are rolled back and wrapped like Hibernate errors.
            PropertyUtils.copyProperties(aOpportunityProperty, tOpportunityProperty);
            
            // The target was loaded in this same session, so it is already attached; update adds
            // no new row, and the flush below writes the copied values.
            session.update(aOpportunityProperty);
            
            session.flush();
            if (!inTransaction()) transaction.commit();
            
        } catch (HibernateException ex) {
            if (!inTransaction()) HibernateAppUtil.rollback(transaction);
            throw new DataAccessException("hibernate exception", ex);
        } catch (Exception ex) {
            if (!inTransaction()) HibernateAppUtil.rollback(transaction);
            throw new DataAccessException("hibernate exception", ex);
        } finally {
            try {
                if (!inTransaction()) HibernateAppUtil.closeSession(session);
            } catch (Exception ignore) {
            }
        }
    }
    
	/**
	 * Deletes by primary key. An id with no matching row does nothing, but a standalone call still
	 * commits its empty transaction.
	 */
	public void deleteOppProperty(Long oppPropId) throws DataAccessException {
    	  Session session = null;
          Transaction transaction = null;
          TOpportunityProperty tTOpportunityProperty = null;
          try 
          {
          	if (inTransaction()) 
          	{
          		session = getTransaction().getSession();
          	}
              else
              {
                  session = HibernateAppUtil.getSession(isFlag2006());
                  transaction = session.beginTransaction();
              }

              tTOpportunityProperty = (TOpportunityProperty) session.get(gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TOpportunityProperty.class, oppPropId);
              if(tTOpportunityProperty!=null){
              	// Deleting the loaded instance instead of issuing a query lets Hibernate apply the
              	// mapping's delete handling to the entity.
              	session.delete(tTOpportunityProperty);
              	session.flush();
              }
              
              // The commit sits outside the null check so the local transaction is always ended on
              // success, whether or not a row was found.
              if (!inTransaction()) transaction.commit();
              
		} catch (HibernateException ex) {
			if (!inTransaction()) HibernateAppUtil.rollback(transaction);
			throw new DataAccessException("hibernate exception", ex);
		} catch (Exception ex) {
			if (!inTransaction()) HibernateAppUtil.rollback(transaction);
			throw new DataAccessException("hibernate exception", ex);
		} finally {
			try {
				if (!inTransaction()) HibernateAppUtil.closeSession(session);
			} catch (Exception ignore) {
			}
		}
    }

}
