/*
 * Provides competition persistence: lookup by id, whole-table and example queries, insert, a
 * copy-over update, and bulk deletes by competition id or by opportunity. It also has existence,
 * count and per-date closing queries that join competitions to TOpportunityCfda rows on oppCfdaID.
 * The four write methods share one pattern. Each takes the outer transaction's session when
 * inTransaction() is true, or else opens a local session and transaction. It does its work and
 * flushes, then commits, rolls back and closes only a local one. Reads other than
 * getTCompetitionById open their own HibernateAppUtil session and close it in finally.
 */
package gov.brivonia.apply.ifs.publish.dao.hibernate;

import gov.brivonia.apply.ifs.db.IFSTransaction;
import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.exception.DataNotFoundException;
import gov.brivonia.apply.ifs.publish.bo.PackageNumClosings;
import gov.brivonia.apply.ifs.publish.dao.TCompetitionDAO;
import gov.brivonia.apply.ifs.publish.dao.TransactableDAO;
import gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TCompetition;
import gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TOpportunityCfda;
import gov.brivonia.server.appsys.util.HibernateAppUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Example;

/**
 * Reads and writes TCompetition rows with Hibernate. Reads use a session closed before returning,
 * so returned objects are detached, except a locked read inside an active IFSTransaction, which
 * uses that transaction's session. Writes join the IFSTransaction given to the constructor when
 * inTransaction() reports it active; otherwise each call opens, commits and closes its own.
 */
public class HibernateTCompetitionDAO extends TransactableDAO implements TCompetitionDAO {

    /**
     * Records the row counts of the bulk deletes at debug level.
     */
    private static final Logger log = Logger.getLogger(HibernateTCompetitionDAO.class.getName());

    public HibernateTCompetitionDAO() {
	}
    
	/**
	 * Writes made through an instance built here run inside the given IFSTransaction whenever
	 * inTransaction() reports it active, leaving commit and rollback to its owner.
	 */
	public HibernateTCompetitionDAO(IFSTransaction transaction) {
		super(transaction);
	}

    /**
	 * @see gov.brivonia.apply.ifs.publish.dao.TCompetitionDAO#getTCompetitionById(java.lang.Long,
	 *      boolean)
	 */
	public TCompetition getTCompetitionById( Long tCompID, boolean lock ) throws DataAccessException {
		Session session = null;
		TCompetition tCompetition = null;

		try {
			// readSession and releaseReadSession in finally are a pair, and the lock flag decides
			// which session is handed out, so a change to one must stay matched by the other.
			session = readSession( lock );

			if ( lock ) {
				// UPGRADE asks the database for a row lock, held until the outer IFSTransaction
				// ends when one is active. Returns null when no competition has this id.
				tCompetition = (TCompetition) session.get( TCompetition.class, tCompID, LockMode.UPGRADE );
			} else {
				tCompetition = (TCompetition) session.get( TCompetition.class, tCompID );
			}
			// When the session is shared, this flush also writes any changes queued on it by
			// earlier calls.
			session.flush();
		} catch ( HibernateException ex ) {
			// Hibernate failures reach callers as the checked DataAccessException, with the
			// original exception as cause.
			throw new DataAccessException( "hibernate exception", ex );
		} finally {
			releaseReadSession( session );
		}
		return tCompetition;
	}

    /**
	 * @see
	 * gov.brivonia.apply.ifs.publish.dao.TCompetitionDAO#findAll()
	 */
	public List findAll() throws DataAccessException {
	    Session session = null;
        List	 competitions;

        try {
            session = HibernateAppUtil.getSession();
            // A Criteria with no restrictions loads every competition row in one list, with no
            // paging or ordering.
            competitions = session.createCriteria( TCompetition.class ).list();
            session.flush();
        } catch ( HibernateException ex ) {
            throw new DataAccessException( "hibernate exception", ex );
        } finally {
            HibernateAppUtil.closeSession( session );
        }
        return competitions;
	}

    /**
	 * @see gov.brivonia.apply.ifs.publish.dao.TCompetitionDAO#findByExample(gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TCompetition)
	 */
	public List findByExample( TCompetition exampleTCompetition ) throws DataAccessException {
		Session session = null;
		List	 competitions;

		try {
			session = HibernateAppUtil.getSession();
			Criteria crit = session.createCriteria( TCompetition.class );
			// Example turns only the non-null properties of the example into conditions and
			// ignores its identifier, so an example with just compID set matches every row.
			competitions = crit.add( Example.create( exampleTCompetition ) ).list();
			session.flush();
		} catch ( HibernateException ex ) {
			throw new DataAccessException( "hibernate exception", ex );
		} finally {
			HibernateAppUtil.closeSession( session );
		}
		return competitions;
	}

    /**
	 * @see
	 * gov.brivonia.apply.ifs.publish.dao.TCompetitionDAO#addCompetition(gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TCompetition)
	 */
	public void addCompetition(TCompetition tCompetition ) throws DataAccessException {
        Session session = null;
	    Transaction transaction = null;

	    try {
	        // Either uses the outer session, leaving commit to its owner, or opens a local session
	        // whose transaction this method must end on every path.
	        if (inTransaction()) {
	            session = getTransaction().getSession();
	        } else {
	            session = HibernateAppUtil.getSession();
	            transaction = session.beginTransaction();
	        }

	        session.save(tCompetition);
	        // Flushing issues the INSERT now, so constraint errors surface inside this try rather
	        // than at a later commit.
	        session.flush();

	        // This check and those in the catch and finally blocks must agree with the first one,
	        // because transaction is non-null only when a local transaction was begun.
	        if (!inTransaction()) {
	            transaction.commit();
	        }
	    } catch(HibernateException ex) {
	        if (!inTransaction()) {
	            HibernateAppUtil.rollback(transaction);
	        }
	        // A HibernateException is rethrown wrapping only its cause. Other exceptions are
	        // wrapped whole with a fixed message.
	        throw new DataAccessException(ex.getCause());
	    } catch(Exception ex) {
	        if (!inTransaction()) {
	            HibernateAppUtil.rollback(transaction);
	        }
	        throw new DataAccessException("hibernate exception", ex);
	    } finally {
	        // Closing is best effort: a failure while closing is swallowed so it cannot replace an
	        // exception already being thrown.
	        try {
	            if (!inTransaction()) {
                    HibernateAppUtil.closeSession(session);
                }
	        } catch (Exception ignore) {
	        }
	    }
	}

	/**
	 * @see
	 * gov.brivonia.apply.ifs.publish.dao.TCompetitionDAO#updateCompetition(gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TCompetition)
	 */
	public void updateCompetition(TCompetition tCompetition ) throws DataAccessException {
	    Session session = null;
        Transaction transaction = null;

        try {
            if (inTransaction()) {
                session = getTransaction().getSession();
            } else {
                session = HibernateAppUtil.getSession();
                transaction = session.beginTransaction();
            }
            Long compId = tCompetition.getCompID();
            TCompetition aCompetition = null;
            // Loading the persistent row first turns an unknown id into DataNotFoundException. The
            // catch blocks below wrap it after rolling back any local transaction.
            aCompetition = (TCompetition) session.get(TCompetition.class, compId);
            if (aCompetition == null)
                throw new DataNotFoundException("compeititonId=" + compId);

            // copyProperties copies every readable property of the argument onto the loaded
            // object, nulls included. A caller must therefore pass a fully populated competition:
            // an argument whose closingDate is null clears the stored date.
            PropertyUtils.copyProperties(aCompetition, tCompetition);
            session.update(aCompetition);
            session.flush();

            if (!inTransaction()) {
                transaction.commit();
            }
        } catch(HibernateException ex) {
            if (!inTransaction()) {
                HibernateAppUtil.rollback(transaction);
            }
            throw new DataAccessException(ex.getCause());
        } catch(Exception ex) {
            if (!inTransaction()) {
                HibernateAppUtil.rollback(transaction);
            }
            throw new DataAccessException("hibernate exception", ex);
        } finally {
            try {
                if (!inTransaction()) {
                    HibernateAppUtil.closeSession(session);
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
	 * @see gov.brivonia.apply.ifs.publish.dao.TCompetitionDAO#deleteCompetition(java.lang.Long)
	 */
	public void deleteCompetition(Long compID)  throws DataAccessException {

        Session session = null;
        Transaction transaction = null;

        try {
            if (inTransaction()) {
                session = getTransaction().getSession();
            } else {
                session = HibernateAppUtil.getSession();
                transaction = session.beginTransaction();
            }
            // A bulk HQL delete runs straight against the table. It skips cascades and does not
            // evict a matching competition already loaded in this session. An id that matches no
            // row gives rowCount 0 and no error.
            String hql = "delete from TCompetition tc where tc.compID =:id";
            Query query = session.createQuery(hql);
            query.setLong("id", compID.longValue());
            int rowCount = query.executeUpdate();
            log.debug("Rows affected=" + rowCount);
            session.flush();

            if(!inTransaction()){
                transaction.commit();
            }
        } catch(HibernateException ex){
            if(!inTransaction()){
                HibernateAppUtil.rollback(transaction);
            }
            throw new DataAccessException(ex.getCause());
        } catch(Exception ex){
            if(!inTransaction()){
                HibernateAppUtil.rollback(transaction);
            }
            throw new DataAccessException("hibernate exception", ex);
        } finally{
            try{
                if(!inTransaction())
                    HibernateAppUtil.closeSession(session);
            }catch (Exception ignore) {
            }
        }
	}

     /**
	 * @see gov.brivonia.apply.ifs.publish.dao.TCompetitionDAO#deleteCompetitionByOpportunityID(Long)
	 */
	public void deleteCompetitionByOpportunityID(Long opportunityPropID)  throws DataAccessException {

        Session session = null;
        Transaction transaction = null;

        try {
            if (inTransaction()) {
                session = getTransaction().getSession();
            } else {
                session = HibernateAppUtil.getSession();
                transaction = session.beginTransaction();
            }

            // The subquery picks competitions whose oppCfdaID points at a TOpportunityCfda of the
            // given opportunity, and the outer delete removes those ids. For example, an
            // opportunity with two CFDA rows holding one competition each loses both competitions,
            // while its CFDA rows remain.
            String hql = "delete from TCompetition tc where tc.compID in (select tc.compID from TCompetition tc, TOpportunityCfda toc " +
                "where tc.oppCfdaID= toc.oppCfdaId and toc.opportunity_id =:id)";

            Query query = session.createQuery(hql);
            query.setLong("id", opportunityPropID.longValue());
            int rowCount = query.executeUpdate();
            log.debug("Rows affected=" + rowCount);
            session.flush();

            if(!inTransaction()){
                transaction.commit();
            }
        } catch(HibernateException ex){
            if(!inTransaction()){
                HibernateAppUtil.rollback(transaction);
            }
            throw new DataAccessException(ex.getCause());
        } catch(Exception ex){
            if(!inTransaction()){
                HibernateAppUtil.rollback(transaction);
            }
            throw new DataAccessException("hibernate exception", ex);
        } finally{
            try{
                if(!inTransaction())
                    HibernateAppUtil.closeSession(session);
            }catch (Exception ignore) {
            }
        }
	}

	/* (non-Javadoc)
	 * @see gov.brivonia.apply.ifs.publish.dao.TCompetitionDAO#packageExists(java.lang.Long)
	 */
	public boolean packageExists(Long oppId) throws DataAccessException {
	    Session session = null;
        List cfdaComps = null;
        TOpportunityCfda tOpportunityCfda = null;
        String sql = "";

        try {
            session = HibernateAppUtil.getSession();
            // A two-entity from clause with no select returns one Object[] pair for each matching
            // CFDA and competition row. Any row at all means the opportunity has at least one
            // competition.
            sql = "from TOpportunityCfda TOC, TCompetition TC where TOC.oppCfdaId=TC.oppCfdaID and TOC.opportunity_id=?";
            Query sqlQuery = session.createQuery(sql);
            sqlQuery.setLong(0, oppId.longValue());
            cfdaComps = sqlQuery.list();
            // Returning from inside the try still runs finally, which closes the session.
            if (cfdaComps==null || cfdaComps.size()==0) {
                return false;
            }
        } catch ( HibernateException ex ) {
            throw new DataAccessException( ex.getMessage(), ex );
        } finally {
            HibernateAppUtil.closeSession( session );
        }
        return true;
	}

	/* (non-Javadoc)
	 * @see gov.brivonia.apply.ifs.publish.dao.TCompetitionDAO#lastPackage(java.lang.Long)
	 */
	public boolean lastPackage(Long oppId) throws DataAccessException {
	    Session session = null;
        List cfdaComps = null;
        TOpportunityCfda tOpportunityCfda = null;
        String sql = "";
        try {
            session = HibernateAppUtil.getSession();
            sql = "from TOpportunityCfda TOC, TCompetition TC where TOC.oppCfdaId=TC.oppCfdaID and TOC.opportunity_id=?";
            Query sqlQuery = session.createQuery(sql);
            sqlQuery.setLong(0, oppId.longValue());
            cfdaComps = sqlQuery.list();
            if (cfdaComps==null) {
                return false;
            }
            // True only for exactly one joined row: an opportunity with zero competitions or with
            // two competitions gives false.
            if (cfdaComps.size() != 1) {
                return false;
            }
        } catch ( HibernateException ex ) {
            throw new DataAccessException( ex.getMessage(), ex );
        } finally {
            HibernateAppUtil.closeSession( session );
        }
        return true;

    }

    /* (non-Javadoc)
	 * @see gov.brivonia.apply.ifs.publish.dao.TCompetitionDAO#packageCloseFuture(java.lang.Long)
	 */
	public boolean packageCloseFuture(Long oppId) throws DataAccessException {
	    Session session = null;
        List cfdaComps = null;
        TOpportunityCfda tOpportunityCfda = null;
        String sql = "";
        try {
            session = HibernateAppUtil.getSession();
            // sysdate is evaluated by the database, so its clock, not the JVM's, decides which
            // closing dates are in the future. The strict > leaves out a competition closing at
            // this very moment.
            sql = "from TOpportunityCfda TOC, TCompetition TC where TOC.oppCfdaId=TC.oppCfdaID and TOC.opportunity_id=? and TC.closingDate > sysdate";
            Query sqlQuery = session.createQuery(sql);
            sqlQuery.setLong(0, oppId.longValue());
            cfdaComps = sqlQuery.list();
            for (int i=0; i<cfdaComps.size(); i++) {
            }
            // True when at least one competition of the opportunity closes after now.
            if (cfdaComps==null || cfdaComps.size() == 0) {
                return false;
            }
        } catch ( HibernateException ex ) {
            throw new DataAccessException( ex.getMessage(), ex );
        } finally {
            HibernateAppUtil.closeSession( session );
        }
        return true;

    }

    /**
	 * Counts the competitions closing on each date within the given range.
	 * Returns null when there are none.
	 * @see gov.brivonia.apply.ifs.publish.dao.TCompetitionDAO#getClosingsByDateRange(java.util.Date, java.util.Date)
	 */
	public List<PackageNumClosings> getClosingsByDateRange(Date startDate, Date endDate) throws DataAccessException {
	    Session session = null;
	    List<PackageNumClosings> packageNumClosingsList = new ArrayList<PackageNumClosings>();
        List objectList = null;
        String sql = "";
        try {
        	session = HibernateAppUtil.getSession();
        	// Grouping by closingDate gives one row per distinct date with its competition count,
        	// in ascending date order, and both bounds are inclusive.
        	sql = "select count(TC.closingDate), TC.closingDate from TCompetition TC " +
        			"where TC.closingDate >= ? and TC.closingDate <= ? group by TC.closingDate order by TC.closingDate";
        	Query sqlQuery = session.createQuery(sql);
        	// setDate binds each bound as a date value without a time of day.
        	sqlQuery.setDate(0, startDate);
        	sqlQuery.setDate(1, endDate);
        	objectList = sqlQuery.list();
        	
        	if (objectList==null || objectList.size()==0) {
        		return null;
        	}
		    for (int i=0; i<objectList.size(); i++) {
			    Object[] row = (Object[]) objectList.get(i);
			    // row[0] is the count and row[1] the date, following the select order. Going
			    // through String.valueOf accepts whichever numeric type the count arrives as; for
			    // example, a count of 3 becomes Integer 3.
			    Integer packageNum = new Integer(String.valueOf(row[0]));
			    Date closingDate = (Date) row[1];
			    
			    PackageNumClosings packageNumClosings = new PackageNumClosings();
			    packageNumClosings.setClosingDate(closingDate);
			    packageNumClosings.setNumOfClosings(packageNum);
			    packageNumClosingsList.add(packageNumClosings);
		    } // end for
		} catch ( HibernateException ex ) {
		    throw new DataAccessException( ex.getMessage(), ex );
		} finally {
		    HibernateAppUtil.closeSession( session );
		}
		
		return packageNumClosingsList;
	}

}
