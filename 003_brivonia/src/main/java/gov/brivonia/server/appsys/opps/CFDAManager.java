/*
 * Reads CFDA program records through Hibernate. The constructor builds a session factory of its
 * own that maps only CFDAProgram and uses the shared IFSHibernate properties. Each lookup opens
 * its own session and closes it through IFSHibernate in a finally block, so no session outlives a
 * call.
 */
package gov.brivonia.server.appsys.opps;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.db.hibernate.IFSHibernate;

import java.util.ArrayList;
import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.ObjectNotFoundException;
import net.sf.hibernate.Session;
import net.sf.hibernate.SessionFactory;
import net.sf.hibernate.cfg.Configuration;

import org.apache.log4j.Logger;

public class CFDAManager {
	
	private static Logger _log = Logger.getLogger(CFDAManager.class);
	
	/**
	 * Null until the constructor succeeds; a failed build throws AppSysException, so a constructed
	 * manager always has a factory.
	 */
	SessionFactory _dbSessions=null;
	
	public CFDAManager() throws AppSysException
	{		
		Configuration cfg = new Configuration();
		
		try{
			cfg.addClass(CFDAProgram.class);
			cfg.addProperties(IFSHibernate.getProperties());	
			_dbSessions = cfg.buildSessionFactory();
		}catch(HibernateException e)
		{
			_log.warn("While Initializing CFDAManager caught HibernateException: " + e.getLocalizedMessage(), e);
			throw new AppSysException("Unable to initialize CFDAManager due to " +e, e);
		}
		
	
	}
	
	public List getAllPrograms() throws AppSysException{
		Session session=null;
		List programs = null;
		try{
			session = _dbSessions.openSession();
			// A query failure is only logged, and programs stays null until it is replaced below
			// by an empty list, so callers cannot tell an error from having no rows.
			programs = session.find("from CFDAProgram");
		}catch(HibernateException e)
		{
			_log.warn("Caught HibernateException: " + e.getLocalizedMessage(), e);
		}
		finally{
			IFSHibernate.closeSession(session);
		}
		if(programs == null) programs = new ArrayList(0);
		return programs;
	}
	
	public CFDAProgram getProgram(String cfdaNumber) throws AppSysException {
		CFDAProgram cfda=null;
		Session session= null;
		
		try{
			session=_dbSessions.openSession();
			cfda=(CFDAProgram)session.load(CFDAProgram.class, cfdaNumber);
		}
		catch(ObjectNotFoundException onfe){
			_log.warn("Entry with CFDA Number \"" + cfdaNumber + "\" not found. Returning null");
			return null;
		}
		catch(HibernateException e)
		{
			throw new AppSysException("While querying for CFDA Number " + cfdaNumber + ": caught Hibernate Exception " + e, e);
		}
		finally{
			IFSHibernate.closeSession(session);
		}
		
		return cfda;
	}

	
	
}
