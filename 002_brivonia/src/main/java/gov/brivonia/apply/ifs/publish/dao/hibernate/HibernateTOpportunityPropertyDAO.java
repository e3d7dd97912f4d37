/*
 * Reads and writes opportunity property rows through Hibernate, and also looks up opportunity
 * records by their key fields. Every method picks its session the same way. When inTransaction()
 * is true, it borrows the session of getTransaction() and leaves commit, rollback and close to
 * whoever owns that transaction. Otherwise it opens its own session from HibernateAppUtil and
 * closes it in finally. In that standalone case, the write methods also begin and commit a
 * Hibernate transaction of their own, and roll it back before rethrowing any failure as
 * DataAccessException.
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

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Example;

/**
 * Extends TransactableDAO for the inTransaction and getTransaction pair that every method checks
 * to choose between a shared session and a private one.
 */
public class HibernateTOpportunityPropertyDAO
    extends TransactableDAO
    implements TOpportunityPropertyDAO {


    private static Logger log =
        Logger.getLogger(HibernateTOpportunityPropertyDAO.class);

    public HibernateTOpportunityPropertyDAO() {
    }
    
    /**
     * Hands the transaction to TransactableDAO, so later calls can use its session instead of
     * opening and closing one per call.
     */
    public HibernateTOpportunityPropertyDAO(IFSTransaction transaction) {
      super(transaction);
    }    

    /**
     * Get a TOpportunityProperty entry searching by opportunity_id.
     * @param tOpportunityID ID of the TOpportunityProperty entry.
     * @return TOpportunityProperty entry corresponding to tOpportunityID.
     */
    public TOpportunityProperty getTOpportunityPropertyById(Long tOpportunityID)
        throws DataAccessException {
        Session session = null;
        TOpportunityProperty tTOpportunityProperty = null;
        try {
            // This check decides who owns the session. A borrowed session must stay open after
            // this call, which is why the finally block repeats the same test before closing.
            if (this.inTransaction()) {
                session = this.getTransaction().getSession();
            } else {
                session = HibernateAppUtil.getSession();
            }
            
            // Session.get looks the row up by primary key and gives null when no row has that id,
            // so callers must check the result.
            tTOpportunityProperty =
                (TOpportunityProperty)session.get(TOpportunityProperty.class,
                                                  tOpportunityID);
            // Flushing pushes any pending changes held by the session to the database. On a shared
            // session this also includes work queued by other code on the same transaction.
            session.flush();
        } catch (HibernateException ex) {
            throw new DataAccessException("hibernate exception", ex);
        } finally {
            // Errors raised while closing are swallowed, so they cannot replace the returned value
            // or an exception already leaving the method.
            try {
                if (!this.inTransaction()) {
                    HibernateAppUtil.closeSession(session);
                }
            } catch (Exception ignore) {
                // swallow, nothing left to do
            }
        }

        return tTOpportunityProperty;
    }

    /**
     * Get the opportunity_id of a TOpportunityProperty entry searching by
     * OppNumber and Owning Agency.
     * @param oppNumber OppNumber of the TOpportunityProperty entry.
     * @param owningAgency owning agency of the TOpportunityProperty entry.
     * @return opportunity_id of the matching TOpportunityProperty entry, or null if none matches.
     */
    public Long getTOpportunityPropertyIdByOppNumber(String oppNumber, String owningAgency)
        throws DataAccessException {
        Long  oppID = null;
        // When no row matches the number and agency, the returned id stays null.
        TOpportunityProperty tOpportunityProperty = getTOpportunityPropertyByOppNumber(oppNumber,owningAgency);
        // Only a found row supplies an id. The lookup below throws DataAccessException rather than
        // returning null when several rows share the number and agency.
        if (tOpportunityProperty != null) {
            oppID = tOpportunityProperty.getOpportunity_id();
        }
        return oppID;
    }
    /**
     * Get a TOpportunityProperty entry searching by OppNumber
     * and Owning Agency.
     * @param oppNumber OppNumber of the TOpportunityProperty entry.
     * @param owningAgency owning agency of the TOpportunityProperty entry.
     * @return TOpportunityProperty bean, or null if none matches.
     */
    public TOpportunityProperty getTOpportunityPropertyByOppNumber(String oppNumber, String owningAgency)
        throws DataAccessException {
        TOpportunityProperty tOpportunityProperty = null;
        Session session = null;
        try {
            if (this.inTransaction()) {
                session = this.getTransaction().getSession();
            } else {
                session = HibernateAppUtil.getSession();
            }
            StringBuffer queryString = new StringBuffer();
            // The values go in as named parameters, not into the HQL text, and a row must match
            // both the number and the agency to be returned.
            queryString.append("FROM TOpportunityProperty TO WHERE TO.oppNumber = :oppNumber and TO.owningAgency = :owningAgency");
            Query query = session.createQuery(queryString.toString());
            query.setString("oppNumber",oppNumber);
            query.setString("owningAgency",owningAgency);
            // uniqueResult gives null when nothing matches. It throws a HibernateException,
            // wrapped as DataAccessException below, when more than one row has the same number and
            // agency.
            tOpportunityProperty =
                (TOpportunityProperty)query.uniqueResult();
            session.flush();
            
        } catch (HibernateException ex) {
            throw new DataAccessException("hibernate exception", ex);
        } finally {
            try {
                if (!this.inTransaction()) {
                    HibernateAppUtil.closeSession(session);
                }
            } catch (Exception ignore) {
                // swallow, nothing left to do
            }
        }
        return tOpportunityProperty;
    }
    
    
    /**
     * Loads every opportunity property row with an unrestricted Criteria. Unlike the other reads
     * here, it wraps Hibernate failures in InfrastructureException instead of DataAccessException.
     */
    public List findAll() throws DataAccessException {
        Session session = null;
        List opportunitieProperties = null;

        try {
            if (this.inTransaction()) {
                session = this.getTransaction().getSession();
            } else {
                session = HibernateAppUtil.getSession();
            }

            opportunitieProperties =
                session.createCriteria(TOpportunityProperty.class).list();

            session.flush();
        } catch (HibernateException ex) {
            throw new InfrastructureException(ex);
        } finally {
            try {
                if (!this.inTransaction()) {
                    HibernateAppUtil.closeSession(session);
                }
            } catch (Exception ignore) {
                // swallow, nothing left to do
            }
        }

        return opportunitieProperties;
    }


    /**
     * Get a list of TOpportunityProperties searching by
     * by example.
     *
     * @param exampleTOpportunityProperty Object used in the search.
     *
     * @return a list of TOpportunityProperties that match.
     */
    public List findByExample(TOpportunityProperty exampleTOpportunityProperty)
        throws DataAccessException {
        Session session = null;
        List opportunitieProperties = null;

        try {
            if (this.inTransaction()) {
                session = this.getTransaction().getSession();
            } else {
                session = HibernateAppUtil.getSession();
            }
            Criteria crit =
                session.createCriteria(TOpportunityProperty.class);
            // Example.create turns the example's non-null simple properties into equality
            // conditions and does not use the identifier, so fields left null do not narrow the
            // search.
            opportunitieProperties =
                    crit.add(Example.create(exampleTOpportunityProperty)).list();
            session.flush();
        } catch (HibernateException ex) {
            throw new DataAccessException("hibernate exception", ex);
        } finally {
            try {
                if (!this.inTransaction()) {
                    HibernateAppUtil.closeSession(session);
                }
            } catch (Exception ignore) {
                // swallow, nothing left to do
            }
        }

        return opportunitieProperties;
    }


    /**
     * Queries TOpportunity rather than the property table. It builds the example from the three
     * keys and sets only those that are neither null nor empty. For instance, cfdaNumber "",
     * oppNumber "X-1" and competitionId null set only oppNumber, so among the three keys only the
     * number filters the result.
     */
    public List getTOpportunityByKeys(String cfdaNumber, String oppNumber, String competitionId)
        throws DataAccessException {
        Session session = null;
        List opportunities = null;
        TOpportunity exampleTOpportunity= new TOpportunity();
        if(cfdaNumber!=null&&!"".equals(cfdaNumber)){
            exampleTOpportunity.setCfdaNumber(cfdaNumber);
        }
        if(oppNumber!=null&&!"".equals(oppNumber)){
            exampleTOpportunity.setOppNumber(oppNumber);
        }
        if(competitionId!=null&& !"".equals(competitionId)){
            exampleTOpportunity.setCompetitionID(competitionId);
        }
        try {
            if (this.inTransaction()) {
                session = this.getTransaction().getSession();
            } else {
                session = HibernateAppUtil.getSession();
            }
            Criteria crit =
                session.createCriteria(TOpportunity.class);
            opportunities =
                    crit.add(Example.create(exampleTOpportunity)).list();
            session.flush();
        } catch (HibernateException ex) {
            throw new DataAccessException("hibernate exception", ex);
        } finally {
            try {
                if (!this.inTransaction()) {
                    HibernateAppUtil.closeSession(session);
                }
            } catch (Exception ignore) {
                // swallow, nothing left to do
            }
        }
        return opportunities;
    }

    /**
     * Inserts a new property row. In the standalone case, the transaction begun here commits only
     * after the save and flush succeed, and any exception rolls it back before being rethrown as
     * DataAccessException.
     */
    public void addOppProperty(TOpportunityProperty tOpportunityProperty) throws DataAccessException {
        Session session = null;
        Transaction transaction = null;
        try {
            if (this.inTransaction()) {
                session = this.getTransaction().getSession();
            } else {
                session = HibernateAppUtil.getSession();
                // The transaction stays null when a shared session is used, which is why every
                // commit and rollback below sits behind the same inTransaction test.
                transaction = session.beginTransaction();
            }
            session.save(tOpportunityProperty);
            // Flushing before the commit makes insert errors surface inside the try, where the
            // catch blocks can roll back.
            session.flush();
            if(!this.inTransaction()){
                transaction.commit();
            }
        } catch (HibernateException ex) {
            if(!this.inTransaction()){
                HibernateAppUtil.rollback(transaction);
            }
            throw new DataAccessException("hibernate exception", ex);
        } catch (Exception ex) {
            if(!this.inTransaction()){
                HibernateAppUtil.rollback(transaction);
            }
            throw new DataAccessException("hibernate exception", ex);
        } finally {
            try {
                if (!this.inTransaction()) {
                    HibernateAppUtil.closeSession(session);
                }
            } catch (Exception ignore) {
                // swallow, nothing left to do
            }
        }
    }

    /**
     * Loads the stored row by the incoming bean's opportunity_id, then copies every property
     * readable on the bean and writable on the loaded row onto it with
     * PropertyUtils.copyProperties, nulls included. It then updates and flushes that loaded
     * instance.
     */
    public void updateOppPropery(TOpportunityProperty tOpportunityProperty) throws DataAccessException {
        Session session = null;
        Transaction transaction = null;
        try {
            if (this.inTransaction()) {
                session = this.getTransaction().getSession();
            } else {
                session = HibernateAppUtil.getSession();
                transaction = session.beginTransaction();
            }
            Long tOpportunity_id = tOpportunityProperty.getOpportunity_id();
            TOpportunityProperty aOpportunityProperty = null;
            // With a null opportunity_id, nothing is loaded and the copy target stays null.
            // copyProperties then throws, and the generic catch rolls back and rethrows it as
            // DataAccessException.
            if(tOpportunity_id != null){
                aOpportunityProperty  = (TOpportunityProperty)session.get(TOpportunityProperty.class, tOpportunity_id);
            }
            // Passing the caller's bean to update would clash with the instance that get has just
            // placed in the session for the same id. Copying onto the loaded instance keeps one
            // persistent object per id.
            PropertyUtils.copyProperties(aOpportunityProperty,tOpportunityProperty);
            session.update(aOpportunityProperty);
            session.flush();
            if(!this.inTransaction()){
                transaction.commit();
            }
        } catch (HibernateException ex) {
            if(!this.inTransaction()){
                HibernateAppUtil.rollback(transaction);
            }
            throw new DataAccessException("hibernate exception", ex);
        } catch (Exception ex) {
            if(!this.inTransaction()){
                HibernateAppUtil.rollback(transaction);
            }
            throw new DataAccessException("hibernate exception", ex);
        } finally {
            try {
                if (!this.inTransaction()) {
                    HibernateAppUtil.closeSession(session);
                }
            } catch (Exception ignore) {
                // swallow, nothing left to do
            }
        }

    }
    
    /**
     * Deletes the row with the given id. An unknown id is a no-op, but the private transaction is
     * still committed.
     */
    public void deleteOppProperty(Long oppPropId) throws DataAccessException{
        Session session = null;
        Transaction transaction = null;
        TOpportunityProperty tTOpportunityProperty = null;
        try {
            if (this.inTransaction()) {
                session = this.getTransaction().getSession();
            } else {
                session = HibernateAppUtil.getSession();
                transaction = session.beginTransaction();
            }
            // The row is loaded first because Session.delete works on an entity instance, not on a
            // bare id.
            tTOpportunityProperty  = (TOpportunityProperty)session.get(TOpportunityProperty.class, oppPropId);
            if(tTOpportunityProperty!= null){
                session.delete(tTOpportunityProperty);
                session.flush();
            }            
            if(!this.inTransaction()){
                transaction.commit();
            }
        } catch (HibernateException ex) {
            if(!this.inTransaction()){
            HibernateAppUtil.rollback(transaction);
            }
            throw new DataAccessException("hibernate exception", ex);
        } catch (Exception ex) {
            if(!this.inTransaction()){
            HibernateAppUtil.rollback(transaction);
            }
            throw new DataAccessException("hibernate exception", ex);
        } finally {
            try {
                if (!this.inTransaction()) {
                    HibernateAppUtil.closeSession(session);
                }
            } catch (Exception ignore) {
                // swallow, nothing left to do
            }
        }
    }
}
