package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.application.TFamilyCoverDAO;
import gov.brivonia.server.valueObject.family.TFamilyCover;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Example;

/**
 * DAO for TFamilyCover rows. Each method opens its own session from HibernateAppUtil and closes it
 * in finally, so any object returned is detached once the call ends.
 */
public class HibernateTFamilyCoverDAO implements TFamilyCoverDAO
{

    private static final Logger log = Logger.getLogger(HibernateTFamilyCoverDAO.class.getName());

    public HibernateTFamilyCoverDAO() {
    }
    
    /** 
     *  This method fetches TFamilyCover identified by the specified primary key.
     *  @param tCoverID 
     *  @return TFamilyCover corresponding to the primary key param. 
     *  Returns null if such object was not found.
     *  @throws InfrastructureException 
     */
    public TFamilyCover getTFamilyCoverById(Long tCoverID, boolean lock) throws InfrastructureException {

        Session session = null;
        TFamilyCover tFamilyCover = null;

        try 
        {
            session = HibernateAppUtil.getSession();

            // lock=true reads with LockMode.UPGRADE, a pessimistic row lock (SELECT ... FOR UPDATE
            // on most databases). No transaction is begun here, so the lock lasts only as long as
            // whatever transaction the session is already in.
            if(lock) {         
                tFamilyCover = (TFamilyCover) session.get(TFamilyCover.class, tCoverID, LockMode.UPGRADE);
            }else{
                tFamilyCover = (TFamilyCover) session.get(TFamilyCover.class, tCoverID);            
            }
            // Sends any changes pending in this session before it is closed; the read itself adds
            // nothing to write.
            session.flush();
        }
        catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } 
        finally 
        {
            HibernateAppUtil.closeSession(session);
        }
        return tFamilyCover;
    }

    /** 
     *  This method fetches all the TFamilyCovers 
     * @return List of all TFamilyCover objects. 
     * Returns an empty list if no objects were found.
     * @throws InfrastructureException 
     */
    public List findAll() throws InfrastructureException {

        Session session = null;
        List familyCovers;

        try 
        {
            session = HibernateAppUtil.getSession();
            // No restriction is added, so every row is loaded into one list; an empty table gives
            // an empty list.
            familyCovers = (List) session.createCriteria(TFamilyCover.class).list();
            session.flush();
        }
        catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } 
        finally 
        {
            HibernateAppUtil.closeSession(session);
        }
        return familyCovers;
    }

    /** 
     *  This method fetches all the TFamilyCovers  
     *  that match with the specified example object. 
     *  @param exampleTFamilyCover TFamilyCover object that specifies
     *  the criteria for searching. 
     *  @return List of TFamilyCover objects that pass the search. 
     *  Returns an empty list if no objects were found.
     *  @throws InfrastructureException
     */
    public List findByExample(TFamilyCover exampleTFamilyCover) throws InfrastructureException {

        Session session = null;
        List familyCovers;

        try {
            session = HibernateAppUtil.getSession();
            Criteria crit = session.createCriteria(TFamilyCover.class);
            // Example.create matches only on the example's non-null properties and ignores its
            // identifier, so a null field means any value for that column.
            familyCovers = (List)crit.add(Example.create(exampleTFamilyCover)).list();
            session.flush();
        }
        catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } 
        finally 
        {
            HibernateAppUtil.closeSession(session);
        }
        return familyCovers;
    }

    public void makePersistent(TFamilyCover tFamilyCover) throws InfrastructureException
    {
        Session session = null;
        Transaction transaction = null;

        try 
        {
            session = HibernateAppUtil.getSession();
            transaction = session.beginTransaction();

            // Look for a stored cover with the same familyID and dialect; this method treats that
            // pair as the cover's logical key.
            Criteria crit = session.createCriteria(TFamilyCover.class);
	        TFamilyCover keyFamilyCover = new TFamilyCover();
	        keyFamilyCover.setFamilyID(tFamilyCover.getFamilyID());
	        keyFamilyCover.setDialect(tFamilyCover.getDialect());
	        // Because Example skips nulls, a null dialect matches every cover of the family, and a
	        // null familyID matches on dialect alone.
	        List tFamilyCovers = crit.add(Example.create(keyFamilyCover)).list();
	        TFamilyCover aFamilyCover = null;

	        // Only the first match is used; other rows sharing the pair are left as they are. When
	        // nothing matches, aFamilyCover stays null and the incoming object keeps its own
	        // coverID.
	        if (tFamilyCovers != null && (!tFamilyCovers.isEmpty()))
	        {
	        	aFamilyCover = (TFamilyCover)tFamilyCovers.get(0);
	            // Copying the stored coverID onto the incoming object points the write at the
	            // existing row instead of adding a second cover for the same pair.
	            tFamilyCover.setCoverID(aFamilyCover.getCoverID());
	        }
            HibernateAppUtil.saveOrUpdate(aFamilyCover,tFamilyCover,session);

            // The explicit flush sends the SQL before commit; a HibernateException from either
            // step rolls the transaction back below.
            session.flush();
            transaction.commit();
        }
        catch (HibernateException ex) 
        {
            HibernateAppUtil.rollback(transaction);

            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } 
        finally 
        {
            HibernateAppUtil.closeSession(session);
        }
    }
    /** 
     *  This method deletes the speicifed TFamilyCover object from the database. 
     *  @param tFamilyCover TFamilyCover object that needs to be deleted. 
     *  @throws InfrastructureException
     */
    public void makeTransient(TFamilyCover tFamilyCover) throws InfrastructureException {

        Session session = null;
        Transaction transaction = null;

        try 
        {
            session = HibernateAppUtil.getSession();
            transaction = session.beginTransaction();
            // The object must carry its coverID; the row is removed when the flush below runs.
            session.delete(tFamilyCover);
            session.flush();
            transaction.commit();
        }
        catch (HibernateException ex) 
        {
            HibernateAppUtil.rollback(transaction);

            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } 
        finally 
        {
            HibernateAppUtil.closeSession(session);
        }
    }
    
    /** 
     *  This method fetches TFamilyCover identified by  the specified familyId and dialect.
     *  @param familyId, dialect. 
     *  @return TFamilyCover corresponding to the primary key param. 
     *  Returns null if such object was not found.
     *  @throws InfrastructureException 
     */
    public TFamilyCover getTFamilyCoverByFamilyIdAndDialect(Long familyID, String dialect)throws InfrastructureException 
    {
        Session session = null;
        TFamilyCover tFamilyCover = null;
        TFamilyCover exampleTFamilyCover = new TFamilyCover();
        exampleTFamilyCover.setFamilyID(familyID);
        exampleTFamilyCover.setDialect(dialect);
        List familyCovers = null; 
        
        try 
        {
            session = HibernateAppUtil.getSession();
            Criteria crit = session.createCriteria(TFamilyCover.class);
            // Same Example rules as findByExample: a null familyID or dialect drops that
            // condition. If several rows match, only the first is returned; no match gives null.
            familyCovers = (List)crit.add(Example.create(exampleTFamilyCover)).list();
            
            if(familyCovers != null && !familyCovers.isEmpty() && (familyCovers.get(0) != null))
            {
                tFamilyCover= (TFamilyCover) familyCovers.get(0);
            }
        }
        catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } 
        finally 
        {
            HibernateAppUtil.closeSession(session);
        }
        return tFamilyCover;
    }
    
    /** 
     *  This method deletes the speicifed TFamilyCover by familyID. 
     *  @param familyID 
     *  @throws InfrastructureException
     */
    public void deleteByFamilyID(Long familyID) throws InfrastructureException {

        Session session = null;
        Transaction transaction = null;

        try 
        {
            session = HibernateAppUtil.getSession();
            transaction = session.beginTransaction();
            
            // HQL bulk delete: runs as one SQL DELETE, bypasses the session cache and does not
            // cascade to associations. familyID must be non-null, since longValue() would throw
            // NullPointerException.
            String hql = "delete from TFamilyCover fc where fc.familyID =:id";
            Query query = session.createQuery(hql);
            query.setLong("id", familyID.longValue());
            int rowCount = query.executeUpdate();
            // rowCount is 0 when the family has no covers; that case is not treated as an error.
            log.debug("Rows affected="+rowCount);

            session.flush();
            transaction.commit();
        }
        catch (HibernateException ex) 
        {
            HibernateAppUtil.rollback(transaction);
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } 
        finally 
        {
            HibernateAppUtil.closeSession(session);
        }
    }
    
}
