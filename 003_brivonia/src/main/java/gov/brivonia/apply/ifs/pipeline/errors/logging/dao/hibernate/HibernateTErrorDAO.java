package gov.brivonia.apply.ifs.pipeline.errors.logging.dao.hibernate;

import gov.brivonia.apply.ifs.db.IFSTransaction;
import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.exception.DataNotFoundException;
import gov.brivonia.apply.ifs.pipeline.errors.logging.dao.TErrorDAO;
import gov.brivonia.apply.ifs.pipeline.errors.logging.dao.vo.TError;
import gov.brivonia.apply.ifs.publish.dao.TransactableDAO;
import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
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
import org.apache.log4j.Logger;

/**
 * Data access for TError rows. Write methods join the IFSTransaction given to the constructor when
 * inTransaction() is true; otherwise they open their own session and transaction, then commit,
 * roll back and close it themselves. In the joined case the caller owns commit and close.
 */
public class HibernateTErrorDAO extends TransactableDAO implements TErrorDAO {

 private static Logger _log = Logger.getLogger( HibernateTErrorDAO.class );

 public HibernateTErrorDAO() {
 }

 public HibernateTErrorDAO(IFSTransaction tr) {
  super(tr);
 }

 /**
  * Retrieve an object that was previously persisted to the database using the
  * indicated id as primary key
  * 
  * @param id
  *            the tError primary key
  * @throws DataAccessException
  */
 public TError getTErrorById(Long id, boolean lock) throws DataAccessException {
  Session s = null;
  TError tError = null;
  try {
   // Returns null when no row has this id. With lock set, LockMode.UPGRADE asks the database for a
   // row lock while reading.
   s = HibernateAppUtil.getSession(isFlag2006());
   if (lock) {
    tError = (TError) s.get(TError.class, id, LockMode.UPGRADE);
   } else {
    tError = (TError) s.get(TError.class, id);
   }
   s.flush();
  } catch (HibernateException ex) {
   // Every Hibernate failure reaches the caller as a DataAccessException.
   throw new DataAccessException("hibernate exception", ex);
  } finally {
   HibernateAppUtil.closeSession(s);
  }
  return tError;
 }

 /**
  * Retrieve all objects of this type from the database
  * 
  * @throws DataAccessException
  */
 public List findAll() throws DataAccessException {
  Session session = null;
  List Errors = null;

  try {
   session = HibernateAppUtil.getSession(isFlag2006());
   Errors = session.createCriteria(TError.class).list();
   session.flush();
  } catch (HibernateException ex) {
   throw new DataAccessException("hibernate exception", ex);
  } finally {
   HibernateAppUtil.closeSession(session);
  }
  return Errors;
 }

 /**
  * Retrieve a filtered collection of objects based on a current state of the
  * supplied object parameter. This method uses an example tError instance
  * 
  * @param exampleTError
  *            an object containing the attribute values of interest
  * @throws DataAccessException
  */
 public List findByExample(TError exampleTError) throws DataAccessException {
  Session session = null;
  List errors = null;
  try {
   session = HibernateAppUtil.getSession(isFlag2006());

   Criteria crit = session.createCriteria(TError.class);

   // Example leaves null properties out of the match, so only the fields set on the example filter
   // the result.
   errors = crit.add(Example.create(exampleTError)).list();
   session.flush();
  } catch (HibernateException ex) {
   throw new DataAccessException("hibernate exception", ex);
  } finally {
   HibernateAppUtil.closeSession(session);
  }
  return errors;
 } 


 /**
  * Retrieve a filtered collection of objects based on item id.
  * 
  * @param itemId
  *            
  * @return List
  *            
  * @throws DataAccessException
  */
 public List getErrorsByItemId(String itemId) throws DataAccessException {
  TError exampleTError = new TError();
  // A null itemId is left out of the example and so does not filter.
  exampleTError.setItemId(itemId);
  List errors = findByExample(exampleTError);
  return errors;
 }
 
 
 /**
  * Retrieve a filtered collection of objects based on type.
  * 
  * @param type
  *            
  * @return List
  *            
  * @throws DataAccessException
  */
 public List getErrorsByType(String type) throws DataAccessException {	 
	  
	  TError exampleTError = new TError();
	  exampleTError.setType(type);
	  List errors = findByExample(exampleTError);	
	  return errors;
	  
	  
 }
   

 /**
  * Add a new instance of type TError to the database
  * 
  * @param tError
  *            the object to be inserted
  * @throws DataAccessException
  */
 public void addError(TError tError) throws DataAccessException {


  Session session = null;
  Transaction tx = null;
  try {
   // inTransaction() is checked again at commit, rollback and close. It must give the same answer
   // throughout, because tx is only set on the standalone path.
   if (inTransaction()) {
    //use the transaction
    session = getTransaction().getSession();
   } else {
    session = HibernateAppUtil.getSession(isFlag2006());
    tx = session.beginTransaction();
   }
   session.save(tError);
   session.flush();
   if (!inTransaction()) {
    tx.commit();
   }
  } catch (HibernateException ex) {
   if (!inTransaction()) {
    HibernateAppUtil.rollback(tx);
   }
   // Only the cause of the HibernateException is carried into the DataAccessException.
   throw new DataAccessException(ex.getCause());
  } catch (Exception ex) {
   if (!inTransaction()) {
    HibernateAppUtil.rollback(tx);
   }
   throw new DataAccessException("hibernate exception", ex);
  } finally {

   try {
    if (!inTransaction()) {
     HibernateAppUtil.closeSession(session);
    }
   } catch (Exception ee) {
   }
  }




 }

 /**
  * Update the indicated object in the database
  * 
  * @param tError
  *            the object's id is used to find the correct object and its
  *            attributes are used to update that object
  * @throws DataAccessException
  *             . If no object with the same id exists in the database.
  */
 public void updateError(TError tError) throws DataAccessException {


  Session session = null;
  Transaction tx = null;
  try {
   if (inTransaction()) {
    //use the transaction
    session = getTransaction().getSession();
   } else {
    session = HibernateAppUtil.getSession(isFlag2006());
    tx = session.beginTransaction();
   }
   Long errorId = tError.getErrorId();
   TError aError = null;
   // Loads the stored instance in the same session so the copied values are written through it.
   aError = (TError) session.get(TError.class, errorId);

   if (aError == null) {
    // This is caught by the generic Exception handler below and rethrown wrapped in a
    // DataAccessException.
    throw new DataNotFoundException("itemId=" + tError.getItemId() + " errorId=" + errorId);
   }


   // Copies every readable property of the argument, nulls included. A null field in tError clears
   // that field in the stored row.
   PropertyUtils.copyProperties(aError, tError);

   session.update(aError);
   session.flush();
   if (!inTransaction()) {
    tx.commit();
   }
  } catch (HibernateException ex) {
   if (!inTransaction()) {
    HibernateAppUtil.rollback(tx);
   }
   throw new DataAccessException(ex.getCause());
  } catch (Exception ex) {
   if (!inTransaction()) {
    HibernateAppUtil.rollback(tx);
   }
   throw new DataAccessException("hibernate exception", ex);
  } finally {

   try {
    if (!inTransaction()) {
     HibernateAppUtil.closeSession(session);
    }
   } catch (Exception ee) {
   }
  }


 }

 /**
  * Remove an object from persistent storage in the database
  * 
  * @param errorID
  *            the id of the object to be removed
  * @throws DataAccessException
  */
 public void deleteError(Long errorID) throws DataAccessException {


  Session session = null;
  Transaction tx = null;
  try {
   if (inTransaction()) {
    //use the transaction
    session = getTransaction().getSession();
   } else {
    session = HibernateAppUtil.getSession(isFlag2006());
    tx = session.beginTransaction();
   }


   String sql = "from TError te where te.errorId=?";

   // Deletes every row the query matches. An id with no row deletes nothing and raises no error.
   session.delete(sql, errorID, Hibernate.LONG);

   session.flush();
   if (!inTransaction()) {
    tx.commit();
   }
  } catch (HibernateException ex) {
   if (!inTransaction()) {
    HibernateAppUtil.rollback(tx);
   }
   throw new DataAccessException(ex.getCause());
  } catch (Exception ex) {
   if (!inTransaction()) {
    HibernateAppUtil.rollback(tx);
   }
   throw new DataAccessException("hibernate exception", ex);
  } finally {

   try {
    if (!inTransaction()) {
     HibernateAppUtil.closeSession(session);
    }
   } catch (Exception ee) {
   }
  }


 }

 /**
  * Return list of objects from the named query.
  * 
  * @param namedQuery
  *            named query id
  * @param params
  *            optional query params
  * @return list
  * @throws InfrastructureException
  */
 public List getNamedQuery(String namedQuery, String[] params) throws InfrastructureException {
  List retval = new ArrayList();
  Session session = null;
  ResultSet results = null;
  PreparedStatement stmt = null;
  Connection conn = null;
  Query sqlQuery;
  try {
   session = HibernateAppUtil.getSession(isFlag2006());
   sqlQuery = session.getNamedQuery(namedQuery);
   _log.debug("sql=" + sqlQuery.getQueryString() + "=");
   // Parameters are bound by position as strings. Their count must match the named query's
   // placeholders, and params must not be null.
   for (int i = 0; i < params.length; i++) {
    sqlQuery.setString(i, params[i]);
   }

   retval = sqlQuery.list();

  } catch (Exception e) {
   HibernateAppUtil.closeSession(session);
   // Only the message of the failure is kept.
   throw new InfrastructureException(e.getMessage());
  } finally {
   try {
    stmt.close();
    results.close();
    HibernateAppUtil.closeSession(session);
   } catch (Exception ee) {
    HibernateAppUtil.closeSession(session);
   }
  }
  return retval;
 }
}
