/*
 * Stores and fetches TFamilyCover records, which are identified by coverID but located in practice
 * by the pair of family ID and dialect. Each method opens a session from HibernateAppUtil with the
 * flag2006 setting and closes it in a finally block. Reads use no transaction. Writes run in a
 * transaction that is flushed, then committed, or rolled back when a HibernateException occurs.
 * All failures are logged and rethrown as InfrastructureException. makePersistent and
 * getTFamilyCoverByFamilyIdAndDialect share the same family-and-dialect Example match, so both
 * resolve a given pair to the same first stored row.
 */
package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.application.TFamilyCoverDAO;
import gov.brivonia.server.valueObject.family.TFamilyCover;

import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;

import org.apache.log4j.Logger;

/**
 * Hibernate Implementation of DAO to access FamilyCover.
 *
 */
public class HibernateTFamilyCoverDAO implements TFamilyCoverDAO {
    private static Logger _log = Logger.getLogger(HibernateTFamilyCoverDAO.class);
    /**
     * Sent to HibernateAppUtil.getSession each time a session is opened. It defaults to false with
     * the no-argument constructor.
     */
    private boolean flag2006;

    public HibernateTFamilyCoverDAO(boolean flag){
        this.flag2006 = flag;
    }

    public boolean isFlag2006(){
        return flag2006;
    }

    public void setFlag2006(boolean flag2006){
        this.flag2006 = flag2006;
    }

    public HibernateTFamilyCoverDAO() {
        super();
    }

    public TFamilyCover getTFamilyCoverById(Long coverID, boolean lock) throws InfrastructureException {
        Session session = null;
        TFamilyCover tFamilyCover = null;
        try {
            session = HibernateAppUtil.getSession(isFlag2006());

            if (lock) {
                // UPGRADE takes a pessimistic row lock during the read. session.get returns null
                // for an unknown coverID.
                tFamilyCover = (TFamilyCover)session.get(TFamilyCover.class, coverID, LockMode.UPGRADE);
            } else {
                tFamilyCover = (TFamilyCover)session.get(TFamilyCover.class, coverID);
            }
            session.flush();
        } catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return tFamilyCover;
    }

    public List findAll() throws InfrastructureException {
        Session session = null;
        List familyCovers = null;
        try {
            session = HibernateAppUtil.getSession(isFlag2006());

            familyCovers = session.createCriteria(TFamilyCover.class).list();
            session.flush();
        } catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return familyCovers;
    }

    public List findByExample(TFamilyCover example) throws InfrastructureException {
        Session session = null;
        List familyCovers = null;
        try {
            session = HibernateAppUtil.getSession(isFlag2006());

            Criteria crit = session.createCriteria(TFamilyCover.class);

            // Only the example's non-null properties take part in the match. An example with
            // nothing set therefore returns the same rows as findAll.
            familyCovers = crit.add(Example.create(example)).list();
            session.flush();
        } catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return familyCovers;
    }

    public void makePersistent(TFamilyCover tFamilyCover) throws InfrastructureException {
        Session session = null;
        Transaction tx = null;
        try {
            session = HibernateAppUtil.getSession(isFlag2006());
            tx = session.beginTransaction();
            // Finds the stored cover by family ID and dialect instead of by coverID. Example
            // leaves out null properties and the identifier, so only these two fields count, and a
            // null dialect matches on family ID alone.
            Criteria crit = session.createCriteria(TFamilyCover.class);
            TFamilyCover keyFamilyCover = new TFamilyCover();
            keyFamilyCover.setFamilyID(tFamilyCover.getFamilyID());
            keyFamilyCover.setDialect(tFamilyCover.getDialect());
            List tFamilyCovers = crit.add(Example.create(keyFamilyCover)).list();
            TFamilyCover existingObject = null;
            if (tFamilyCovers != null && !tFamilyCovers.isEmpty()) {
                // When several rows match, the first in list order is used. Copying its coverID
                // onto the incoming object makes both refer to that row. For example, an incoming
                // cover for family 7 with a dialect already stored as cover 42 is given coverID 42
                // before saveOrUpdate.
                existingObject = (TFamilyCover)tFamilyCovers.get(0);
                tFamilyCover.setCoverID(existingObject.getCoverID());
            }

            // With no match, existingObject stays null and the incoming coverID is left as the
            // caller set it.
            HibernateAppUtil.saveOrUpdate(existingObject, tFamilyCover, session);
            session.flush();
            tx.commit();
        } catch (HibernateException ex) {
            HibernateAppUtil.rollback(tx);
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
    }

    public void makeTransient(TFamilyCover tFamilyCover) throws InfrastructureException {
        Session session = null;
        Transaction tx = null;

        try {
            session = HibernateAppUtil.getSession(isFlag2006());
            tx = session.beginTransaction();
            // Deletes the single cover the object identifies. The flush before commit makes any
            // database error surface here so that the rollback runs.
            session.delete(tFamilyCover);
            session.flush();
            tx.commit();
        } catch (HibernateException ex) {
            HibernateAppUtil.rollback(tx);
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
    }

    public TFamilyCover getTFamilyCoverByFamilyIdAndDialect(Long familyID, String dialect) throws InfrastructureException {
        Session session = null;
        TFamilyCover tFamilyCover = null;
        // The example is built before the session opens. As in makePersistent, a null familyID or
        // dialect drops that field from the match instead of requiring a null column.
        TFamilyCover exampleTFamilyCover = new TFamilyCover();
        exampleTFamilyCover.setFamilyID(familyID);
        exampleTFamilyCover.setDialect(dialect);
        List familyCovers = null;
        try {
            session = HibernateAppUtil.getSession(isFlag2006());

            Criteria crit = session.createCriteria(TFamilyCover.class);

            familyCovers = crit.add(Example.create(exampleTFamilyCover)).list();
            // Returns the first matching cover in list order. An empty result, or a null first
            // element, leaves the method returning null.
            if (familyCovers != null && !familyCovers.isEmpty() && familyCovers.get(0) != null) {
                tFamilyCover = (TFamilyCover)familyCovers.get(0);
            }
        } catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return tFamilyCover;
    }

    public void deleteByFamilyID(Long familyID) throws InfrastructureException {
        Session session = null;
        Transaction tx = null;
        try {
            session = HibernateAppUtil.getSession(isFlag2006());
            tx = session.beginTransaction();
            // Removes every cover of this family across all dialects by loading and deleting each
            // match. A family with no covers deletes nothing and still commits.
            session.delete("from TFamilyCover fc where fc.familyID=?", familyID, Hibernate.LONG);
            session.flush();
            tx.commit();
        } catch (HibernateException ex) {
            HibernateAppUtil.rollback(tx);
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
    }
}
