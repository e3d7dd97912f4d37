/*
 * Reads CFDA program records through a Hibernate session factory that each CFDAManager builds for
 * itself from the CFDAProgram mapping and the shared IFSHibernate properties. Each query opens a
 * fresh session and closes it in a finally block. Listing all programs does not fail on database
 * errors and yields an empty list instead, while a single lookup returns null for a missing number
 * and throws AppSysException for other errors.
 */
package gov.brivonia.server.appsys.opps;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.db.hibernate.IFSHibernate;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.ObjectNotFoundException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

public class CFDAManager
{
    private static Logger log = Logger.getLogger( CFDAManager.class );
    /**
     * Built once in the constructor and reused by every query of this instance.
     */
    SessionFactory _dbSessions = null;

    public CFDAManager() throws AppSysException
    {
        Configuration cfg = new Configuration();
        try
        {
            cfg.addClass( CFDAProgram.class );
            cfg.addProperties( IFSHibernate.getProperties() );
            _dbSessions = cfg.buildSessionFactory();
        }
        catch ( HibernateException e )
        {
            log.warn( "While Initializing CFDAManager caught HibernateException: " + e.getLocalizedMessage(), e );
            throw new AppSysException( "Unable to initialize CFDAManager due to " + e, e );
        }
    }


    public List getAllPrograms() throws AppSysException
    {
        Session session = null;
        List programs = null;
        try
        {
            session = _dbSessions.openSession();
            Query query = session.createQuery( "from CFDAProgram" );
            programs = query.list();
            if ( programs != null )
               log.debug("Number of programs returned="+programs.size());
        }
        catch ( HibernateException e )
        {
            // Query errors are only logged; the null check below then turns the failed result into
            // an empty list.
            log.warn( "Caught HibernateException: " + e.getLocalizedMessage(), e );
        }
        finally
        {
            IFSHibernate.closeSession( session );
        }
        if ( programs == null ) programs = new ArrayList(0);

        return programs;
    }

    public CFDAProgram getProgram( String cfdaNumber ) throws AppSysException
    {
        CFDAProgram cfda = null;
        Session session = null;
        try
        {
            session = _dbSessions.openSession();
            // The CFDA number is the identifier passed to load; the ObjectNotFoundException branch
            // below maps a missing row to null.
            cfda = (CFDAProgram) session.load( CFDAProgram.class, cfdaNumber );

        }
        catch ( ObjectNotFoundException onfe )
        {
            log.warn( "Entry with CFDA Number \"" + cfdaNumber + "\" not found. Returning null" );
            return null;
        }
        catch ( HibernateException e )
        {
            throw new AppSysException( "While querying for CFDA Number " + cfdaNumber + ": caught Hibernate Exception " + e, e );
        }
        finally
        {
            IFSHibernate.closeSession( session );
        }

        return cfda;
    }
}
