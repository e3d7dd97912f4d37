/*
 * Stores, loads and deletes TCompetition rows through Hibernate, and answers questions about the
 * competitions linked to an opportunity through TOpportunityCfda. The four write methods run in
 * the caller's IFSTransaction session when inTransaction() is true. Otherwise they open their own
 * session and transaction, commit after flushing, roll back on failure and close the session.
 * getTCompetitionById borrows its session from readSession and hands it back through
 * releaseReadSession. The other read methods open a session from HibernateAppUtil for the
 * isFlag2006() setting and close it before returning. Hibernate failures reach callers as
 * DataAccessException.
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

import net.sf.hibernate.Criteria;
import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;

import org.apache.commons.beanutils.PropertyUtils;

public class HibernateTCompetitionDAO extends TransactableDAO implements TCompetitionDAO {

    /**
     * The constructors only pass their argument on to TransactableDAO, whose flag and transaction
     * the methods read back through isFlag2006(), inTransaction() and getTransaction().
     */
    public HibernateTCompetitionDAO() {
        super();
    }
    
    public HibernateTCompetitionDAO(boolean is2006) {
        super(is2006);
    }

    public HibernateTCompetitionDAO(IFSTransaction transaction) {
        super(transaction);
    }
	
	/**
	 * With lock true, Session.get uses LockMode.UPGRADE, which locks the row for update until the
	 * surrounding transaction ends. With lock false it is a plain read. Session.get returns null
	 * when no row has the id, so callers must check for null. The finally block returns the
	 * session to releaseReadSession even when the read throws.
	 */
	public TCompetition getTCompetitionById(Long tCompID, boolean lock)
			throws DataAccessException {
		Session session = null;
		TCompetition tCompetition = null;
		try {
			session = readSession(lock);
			if (lock) 
				tCompetition = (TCompetition) session.get(TCompetition.class, tCompID,
						LockMode.UPGRADE);
			else  
				tCompetition = (TCompetition) session.get(TCompetition.class, tCompID);
			session.flush();
		} catch (HibernateException ex) {
			throw new DataAccessException("hibernate exception", ex);
		} finally {
			releaseReadSession(session);
		}
		return tCompetition;
	}

	/**
	 * An unfiltered Criteria returns every TCompetition row. The session is closed before the list
	 * is returned, so the entities are detached and any lazy association left unloaded may fail
	 * when touched.
	 */
	public List findAll() throws DataAccessException {
		Session session = null;
		List competitions;
        try {
            session = HibernateAppUtil.getSession(isFlag2006());
            
            competitions =
                session.createCriteria(TCompetition.class).list();
            session.flush();
        } catch (HibernateException ex) {
        	throw new DataAccessException("hibernate exception", ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
        return competitions;
		
	}
	
	/**
	 * Example.create matches only the example's non-null simple properties and ignores its
	 * identifier. An example with only compID set therefore matches every competition.
	 */
	public List findByExample(TCompetition exampleTCompetition) throws DataAccessException {
		Session session = null;
		List competitions;
        try {
            session = HibernateAppUtil.getSession(isFlag2006());
            Criteria crit = session
            .createCriteria(TCompetition.class);
            competitions =
            crit.add(Example.create(exampleTCompetition)).list();
            session.flush();
        } catch (HibernateException ex) {
        	throw new DataAccessException("hibernate exception", ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
        return competitions;
		
	}
	
	/**
	 * When the DAO joins a caller's transaction, it only saves and flushes. Commit, rollback and
	 * closing then belong to whoever owns that transaction.
	 */
	public void addCompetition(TCompetition tCompetition)
		throws DataAccessException {
			Session session = null;
			Transaction transaction = null;
			try {
				if ( inTransaction() ) {
					session = getTransaction().getSession();
				} else {
					session = HibernateAppUtil.getSession(isFlag2006());
					transaction = session.beginTransaction();
				}
				session.save(tCompetition);
				session.flush();
				if ( !inTransaction() ) {
					transaction.commit();
				}
			} catch (HibernateException ex) {
				if ( !inTransaction() ) {
					HibernateAppUtil.rollback(transaction);
				}
				// This branch wraps only the cause of the HibernateException, while the branch
				// below wraps the whole exception with a message. Both branches roll back an owned
				// transaction first.
				throw new DataAccessException(ex.getCause());
			} catch (Exception ex) {
				if ( !inTransaction() ) {
					HibernateAppUtil.rollback(transaction);
				}
				throw new DataAccessException("hibernate exception", ex);
			} finally {
				// Errors raised while closing are swallowed so they cannot replace an exception
				// already leaving the try or catch blocks.
				try {
					if ( !inTransaction() ) {
						HibernateAppUtil.closeSession(session);
					}
				} catch (Exception ignore) {
					//ignore
				}
			}

	}
	
	/**
	 * Loads the persistent row with the argument's compID and copies the argument's properties
	 * onto it before update and flush. This lets a detached or newly built object carry the
	 * changes. A missing row throws DataNotFoundException inside the try, so an owned transaction
	 * is rolled back and the caller receives a DataAccessException.
	 */
	public void updateCompetition(TCompetition tCompetition)
	throws DataAccessException {
		Session session = null;
		Transaction transaction = null;
			try {
				if ( inTransaction() ) {
					session = getTransaction().getSession();
				} else {
					session = HibernateAppUtil.getSession(isFlag2006());
					transaction = session.beginTransaction();
				}
				Long compId = tCompetition.getCompID();
				TCompetition aCompetition = null;
				aCompetition = (TCompetition) session.get(TCompetition.class, compId);
                if (aCompetition == null) throw new DataNotFoundException("compeititonId="+compId);
                // PropertyUtils.copyProperties copies every readable property as it is, nulls
                // included. A field left null in the argument therefore clears the stored value.
                PropertyUtils.copyProperties(aCompetition, tCompetition);
				session.update(aCompetition);
				session.flush();
				if ( !inTransaction() ) {
					transaction.commit();
				}
			} catch (HibernateException ex) {
				if ( !inTransaction() ) {
					HibernateAppUtil.rollback(transaction);
				}
				throw new DataAccessException(ex.getCause());
			} catch (Exception ex) {
				if ( !inTransaction() ) {
					HibernateAppUtil.rollback(transaction);
				}
				throw new DataAccessException("hibernate exception", ex);
			} finally {
				try {
					if ( !inTransaction() ) {
						HibernateAppUtil.closeSession(session);
					}
				} catch (Exception ignore) {
					//ignore
				}
			}
	}
	
	/**
	 * The HQL form of Session.delete loads each matching row and deletes it. An id with no row
	 * deletes nothing and raises no error.
	 */
	public void deleteCompetition(Long compID) throws DataAccessException{
		Session session = null;
		Transaction transaction = null;
		try {
			if ( inTransaction() ) {
				session = getTransaction().getSession();
			} else {
				session = HibernateAppUtil.getSession(isFlag2006());
				transaction = session.beginTransaction();
			}
			// The query uses a single positional placeholder, so the id is bound with
			// Hibernate.LONG.
			session.delete("from TCompetition tc where tc.compID=?", compID, Hibernate.LONG);
			session.flush();
			if ( !inTransaction() ) {
				transaction.commit();
			}
		} catch (HibernateException ex) {
			if ( !inTransaction() ) {
				HibernateAppUtil.rollback(transaction);
			}
			throw new DataAccessException(ex.getCause());
		} catch (Exception ex) {
			if ( !inTransaction() ) {
				HibernateAppUtil.rollback(transaction);
			}
			throw new DataAccessException("hibernate exception", ex);
		} finally {
			try {
				if ( !inTransaction() ) {
					HibernateAppUtil.closeSession(session);
				}
			} catch (Exception ignore) {
				//ignore
			}
		}
	}

    /**
     * The subquery selects competitions whose oppCfdaID belongs to any TOpportunityCfda of the
     * opportunity. A single call therefore removes the competitions under every CFDA entry of that
     * opportunity.
     */
    public void deleteCompetitionByOpportunityID(Long opportunityPropID) throws DataAccessException {
        Session session = null;
        Transaction transaction = null;
        try {
            if ( inTransaction() ) {
                session = getTransaction().getSession();
            } else {
                session = HibernateAppUtil.getSession(isFlag2006());
                transaction = session.beginTransaction();
            }
            session.delete("from TCompetition tc where tc.compID in " +
                    "(select tc.compID from TCompetition tc, TOpportunityCfda toc where tc.oppCfdaID= toc.oppCfdaId and toc.opportunity_id=?)", 
                    opportunityPropID, Hibernate.LONG);
            session.flush();
            if ( !inTransaction() ) {
                transaction.commit();
            }
        } catch (HibernateException ex) {
            if ( !inTransaction() ) {
                HibernateAppUtil.rollback(transaction);
            }
            throw new DataAccessException(ex.getCause());
        } catch (Exception ex) {
            if ( !inTransaction() ) {
                HibernateAppUtil.rollback(transaction);
            }
            throw new DataAccessException("hibernate exception", ex);
        } finally {
            try {
                if ( !inTransaction() ) {
                    HibernateAppUtil.closeSession(session);
                }
            } catch (Exception ignore) {
                //ignore
            }
        }
    }

    /**
     * The join without a select clause yields one Object[] pair for each CFDA–competition match.
     * The method returns true as soon as there is at least one pair.
     */
    public boolean packageExists(Long oppId) throws DataAccessException{
    	Session session = null;
    	List cfdaComps = null;
    	TOpportunityCfda tOpportunityCfda = null;
    	String sql = "";
    	try {
    		// The inner try converts HibernateException, and the outer finally closes the session
    		// even after the early returns. A null oppId throws NullPointerException at longValue,
    		// which passes through unwrapped.
    		try {
    			session = HibernateAppUtil.getSession(isFlag2006());
    			sql = "from TOpportunityCfda TOC, TCompetition TC where TOC.oppCfdaId=TC.oppCfdaID and TOC.opportunity_id=?";
    			Query sqlQuery = session.createQuery(sql);
    			sqlQuery.setLong(0, oppId.longValue());
    			cfdaComps = sqlQuery.list();
    			if (cfdaComps == null || cfdaComps.size() == 0)
    				return false;
    			return true;
    		} catch (HibernateException ex) {
    			throw new DataAccessException(ex.getMessage(), ex);
    		}
    	} finally {
			HibernateAppUtil.closeSession(session);
		}
    }
    
    /**
     * Returns true only when the opportunity has exactly one CFDA–competition pair. For example,
     * two CFDA entries with one competition each give two rows, so the result is false; zero rows
     * also give false.
     */
    public boolean lastPackage(Long oppId) throws DataAccessException{
    	Session session = null;
    	List cfdaComps = null;
    	TOpportunityCfda tOpportunityCfda = null;
    	String sql = "";
    	try {
    		try {
    			session = HibernateAppUtil.getSession(isFlag2006());
    			sql = "from TOpportunityCfda TOC, TCompetition TC where TOC.oppCfdaId=TC.oppCfdaID and TOC.opportunity_id=?";
    			Query sqlQuery = session.createQuery(sql);
    			sqlQuery.setLong(0, oppId.longValue());
    			cfdaComps = sqlQuery.list();
    			if (cfdaComps == null)
    				return false;
    			if (cfdaComps.size() == 1)
    				return true;
    			else
    				return false;
    		} catch (HibernateException ex) {
    			throw new DataAccessException(ex.getMessage(), ex);
    		}
    	} finally {
			HibernateAppUtil.closeSession(session);
		}
    }
    
    /**
     * Uses the same join with one more condition: a closingDate later than the database's sysdate.
     * The result is true when at least one of the opportunity's competitions has not closed yet.
     */
    public boolean packageCloseFuture(Long oppId) throws DataAccessException{
    	Session session = null;
    	List cfdaComps = null;
    	TOpportunityCfda tOpportunityCfda = null;
    	String sql = "";
    	try {
    		try {
    			session = HibernateAppUtil.getSession(isFlag2006());
    			sql = "from TOpportunityCfda TOC, TCompetition TC where TOC.oppCfdaId=TC.oppCfdaID and TOC.opportunity_id=? and TC.closingDate > sysdate";
    			Query sqlQuery = session.createQuery(sql);
    			sqlQuery.setLong(0, oppId.longValue());
    			cfdaComps = sqlQuery.list();
    			for (int i=0; i<cfdaComps.size(); i++) {
    			}
    			if (cfdaComps == null || cfdaComps.size() == 0)
    				return false;
    			return true;
    		} catch (HibernateException ex) {
    			throw new DataAccessException(ex.getMessage(), ex);
    		}
    	} finally {
			HibernateAppUtil.closeSession(session);
		}
    }
    
    /**
     * Groups competitions whose closingDate falls in the inclusive range and counts them per date,
     * in ascending date order. For example, three competitions closing on one day and one on the
     * next give two entries, with counts 3 and 1. When nothing matches, the method returns null
     * rather than an empty list.
     */
    public List getClosingsByDateRange(Date startDate, Date endDate) throws DataAccessException {
    	Session session = null;
    	List packageNumClosingsList = new ArrayList();
    	List objectList = null;
    	TOpportunityCfda tOpportunityCfda = null;
    	String sql = "";
    	try {
    		try {
    			session = HibernateAppUtil.getSession(isFlag2006());
    			sql = "select count(TC.closingDate), TC.closingDate from TCompetition TC " +
					" where TC.closingDate >= ? and TC.closingDate <= ? group by TC.closingDate order by TC.closingDate";
    			Query sqlQuery = session.createQuery(sql);
    			// setDate binds the parameters as SQL DATE values, so any time-of-day part of the
    			// arguments is dropped.
    			sqlQuery.setDate(0, startDate);
    			sqlQuery.setDate(1, endDate);
    			objectList = sqlQuery.list();
    			if (objectList == null || objectList.size() == 0) {
    				return null;
    			} else {
    				for (int i=0; i<objectList.size(); i++) {
    					Object[] row = (Object[]) objectList.get(i);
    					// Each grouped row is an Object[] holding the count at index 0 and the
    					// date at index 1; in this Hibernate version count() yields an Integer.
    					Integer packageNum = (Integer) row[0];
    					Date closingDate = (Date) row[1];
    					PackageNumClosings packageNumClosings = new PackageNumClosings();
    					packageNumClosings.setClosingDate(closingDate);
    					packageNumClosings.setNumOfClosings(packageNum);
    					packageNumClosingsList.add(packageNumClosings);
    				}
    			}
    			return packageNumClosingsList;
    		} catch (HibernateException ex) {
    			throw new DataAccessException(ex.getMessage(), ex);
    		}
    	} finally {
			HibernateAppUtil.closeSession(session);
		}
	}
}
