/*
 * Static helpers over the single ConnectionFactory. They obtain sessions, with the no-argument
 * form using the 2007 factory, and close sessions or roll back transactions while tolerating null.
 * They also save a new object or copy its properties onto an existing one and update that.
 * Hibernate failures in these helpers are logged and rethrown as InfrastructureException.
 */
package gov.brivonia.server.appsys.util;

import gov.brivonia.server.InfrastructureException;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

public class HibernateAppUtil {

  private static Logger _log = Logger.getLogger(HibernateAppUtil.class);

  public static Session getSession(boolean is2006) throws HibernateException {
    return ConnectionFactory.getInstance().getSession(is2006);
  }
  
  public static Session getSession() throws HibernateException {
    return ConnectionFactory.getInstance().getSession(false);
  }

  /**
   * A null session or transaction is ignored. A failure is logged and wrapped, so callers must
   * still handle an unchecked exception here.
   */
  public static void closeSession(Session s) {
    try {
      if (s != null) s.close();
    } catch (HibernateException ex) {
      _log.error("Fail to close session.");
      throw new InfrastructureException(ex);
    }
  }

  public static void rollback(Transaction t) {
    try {
      if (t != null) t.rollback();
    } catch (HibernateException ex) {
      _log.error("Fail to rollback.");
      throw new InfrastructureException(ex);
    }
  }

  /**
   * When an original exists, PropertyUtils copies newObject's properties onto originalObject
   * (destination first), and the original is updated. Otherwise newObject itself is saved. Any
   * exception, including one from copying, is wrapped.
   */
  public static void saveOrUpdate(Object originalObject, Object newObject, Session session) {
    // If there's no original object, then add this new object
    try{
      if (originalObject!=null){
        PropertyUtils.copyProperties(originalObject, newObject);
        session.update(originalObject);
      }else{
        session.save(newObject);
      }
    } catch (Exception e) {
      _log.error("Fail to run saveOrUpdate function.");
      throw new InfrastructureException(e);
    }
  }
}
