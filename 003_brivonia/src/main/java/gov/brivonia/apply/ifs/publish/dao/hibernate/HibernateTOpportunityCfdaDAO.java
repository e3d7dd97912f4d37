/*
 * Reads and writes TOpportunityCfda rows through Hibernate, either inside a caller's
 * IFSTransaction or on a session the DAO opens and closes itself. Each data method first checks
 * inTransaction(): if true it borrows the transaction's session and leaves commit, rollback and
 * closing to the owner; otherwise it gets a session from HibernateAppUtil chosen by isFlag2006(),
 * and write methods begin, commit or roll back their own Transaction before the session is closed
 * in finally. Lookups by CFDA number treat null and the empty string alike and switch to an "is
 * null" query. Hibernate failures, and in write methods any other exception, are rethrown as
 * DataAccessException.
 */
package gov.brivonia.apply.ifs.publish.dao.hibernate;

import gov.brivonia.apply.ifs.db.IFSTransaction;
import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.exception.DataNotFoundException;
import gov.brivonia.apply.ifs.publish.dao.TOpportunityCfdaDAO;
import gov.brivonia.apply.ifs.publish.dao.TransactableDAO;
import gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TOpportunityCfda;
import gov.brivonia.server.appsys.util.HibernateAppUtil;

import java.util.ArrayList;
import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;
import net.sf.hibernate.type.Type;

import org.apache.commons.beanutils.PropertyUtils;

public class HibernateTOpportunityCfdaDAO extends TransactableDAO implements TOpportunityCfdaDAO {

	/**
	 * Hands flag2006 to TransactableDAO; each method later reads it back through isFlag2006() to
	 * choose the session HibernateAppUtil opens when no transaction is active.
	 */
	public HibernateTOpportunityCfdaDAO(boolean flag2006) {
		super (flag2006);
	}
	
    public HibernateTOpportunityCfdaDAO() {
    }
    
    /**
     * Binds the DAO to the caller's IFSTransaction, whose session the methods reuse whenever
     * inTransaction() reports true; in that mode the caller owns commit, rollback and close.
     */
    public HibernateTOpportunityCfdaDAO(IFSTransaction t) {
        super(t);
    }
    
    public TOpportunityCfda getTOpportunityCfdaById(Long cfdaId)
    throws DataAccessException 
    {
        Session s = null;
        TOpportunityCfda ret = null;
        try {
			if (this.inTransaction()) {
				s = this.getTransaction().getSession();
			}
			else {
	            s = HibernateAppUtil.getSession(this.isFlag2006());			 
			}
            // Session.get returns null rather than throwing when no row has this id, so callers
            // must handle a null result.
            ret = (TOpportunityCfda)s
                                .get(TOpportunityCfda.class, cfdaId);
            // Flushing pushes any pending changes held by the session; on a borrowed session these
            // may be the caller's unflushed work.
            s.flush();
        } catch (HibernateException ex) {
            throw new DataAccessException(ex.getMessage(), ex);
        }finally {
			// Only a session this method opened is closed; a borrowed session must stay open for
			// the transaction owner. Close failures are swallowed so they cannot replace the
			// return value or the exception already in flight.
			try{
				if (!this.inTransaction()){
					HibernateAppUtil.closeSession(s);
				}
			}catch (Exception ex){
				//issue close exception
			}
		}        
        return ret;
    }
    
    /**
     * Returns only this opportunity's CFDA rows whose cfdaNumber is set; rows with a null number
     * are left out.
     */
    public List getTOpportunityCfdaByOppId(Long opportunityId) 
    throws DataAccessException
    {
        Session s = null;
        List list = null;

        try {
			if (this.inTransaction()) {
				s = this.getTransaction().getSession();
			} else {
	            s = HibernateAppUtil.getSession(this.isFlag2006());			
			}        	
            Query q = s
                                .createQuery("from TOpportunityCfda toc where toc.cfdaNumber is not null and toc.opportunity_id=?");
            // The id is bound as a string, so 42L is passed as "42" and the database compares it
            // against opportunity_id.
            q.setString(0, opportunityId.toString());
            list = q.list();
        } catch (HibernateException ex) {
            throw new DataAccessException(ex.getMessage(), ex.getCause());
        } finally {
			try{
				if (!this.inTransaction()){
					HibernateAppUtil.closeSession(s);
				}
			} catch (Exception ignore){
				//issue close exception
			}
		}
        return list;
    }
    
    /**
     * A Criteria with no restrictions, so every TOpportunityCfda row is loaded.
     */
    public List findAll() throws DataAccessException {
        Session s = null;
        List list = null;
        try {
			if (this.inTransaction()) {
				s = this.getTransaction().getSession();
			}
			else {
            	s = HibernateAppUtil.getSession(this.isFlag2006());			 
			}
            list = s.createCriteria(TOpportunityCfda.class)
                        .list();
            s.flush();
        } catch (HibernateException ex) {
            throw new DataAccessException(ex.getMessage(), ex);
        }finally {
			try{
				if (!this.inTransaction()){
					HibernateAppUtil.closeSession(s);
				}
			}catch (Exception ex){
				//issue close exception
			}
		}        
        return list;
    }
    
    public List findByExample(TOpportunityCfda instance) throws DataAccessException {
        List results = null;
        Session s = null;

        try {
			if (this.inTransaction()) {
				s = this.getTransaction().getSession();
			}
			else {
            	s = HibernateAppUtil.getSession(this.isFlag2006());			 
			}
            Criteria crit = s.createCriteria(TOpportunityCfda.class);
            // Example.create matches on the instance's non-null properties by equality; null
            // properties and the identifier are left out of the comparison, so an instance with
            // every property null matches all rows.
            results = crit.add(Example.create(instance))
                                  .list();
            s.flush();
        } catch (HibernateException ex) {
            throw new DataAccessException(ex.getMessage(), ex);
        }finally {
			try{
				if (!this.inTransaction()){
					HibernateAppUtil.closeSession(s);
				}
			}catch (Exception ex){
				//issue close exception
			}
		}        
        return results;
    }
    
    public void addCFDA(TOpportunityCfda ctcfda) 
    throws DataAccessException
    {
        Session s = null;
        Transaction t = null;
        try {
			if (this.inTransaction()) {
				s = this.getTransaction().getSession();
			}
			else {
            	s = HibernateAppUtil.getSession(this.isFlag2006());			 
	            // The DAO's own Transaction exists only when no outer transaction is active;
	            // commit and rollback below are guarded by the same check, so t is used only in
	            // that case.
	            t = s.beginTransaction();
			}
            s.save(ctcfda);
            // Flushing before commit sends the insert to the database now; on a borrowed session
            // it surfaces constraint errors here, while the commit stays with the caller.
            s.flush();
			if (!this.inTransaction()) {
				t.commit();
			}
        } catch (HibernateException ex) {
			if (!this.inTransaction()) {
				HibernateAppUtil.rollback(t);
			}
            // Hibernate failures get a fixed message, while other exceptions keep their own
            // message; both roll back only a transaction this method began.
            throw new DataAccessException("hibernate exception", ex);
        } catch (Exception ex) {
			if (!this.inTransaction()) {
				HibernateAppUtil.rollback(t);
			}
            throw new DataAccessException(ex.getMessage(), ex);
        } finally {
			try{
				if (!this.inTransaction()){
					HibernateAppUtil.closeSession(s);
				}
			}catch (Exception ex){
				//issue close exception
			}
		}        
    }
    
    public void updateCFDA(TOpportunityCfda cfda)
    throws DataAccessException 
    {
        Session s = null;
        Transaction t = null;
        try {
			if (this.inTransaction()) {
				s = this.getTransaction().getSession();
			}
			else {
            	s = HibernateAppUtil.getSession(this.isFlag2006());			 
	            t = s.beginTransaction(); 
			}
            // The update is driven by the id carried in the passed object; the stored row is
            // loaded first so changes are applied to the persistent instance in this session.
            Long cfdaId = cfda.getOppCfdaId();
            TOpportunityCfda tcfda = null;
            tcfda = (TOpportunityCfda)s.get(TOpportunityCfda.class, cfdaId);
            if (tcfda == null) {
                // A missing row raises DataNotFoundException inside the try, so one of the
                // handlers below rolls back an own transaction and rethrows it as
                // DataAccessException.
                throw new DataNotFoundException("cfda="
                                                        + cfdaId);
            }
            // copyProperties copies from cfda into tcfda every property readable on one and
            // writable on the other, so null fields in cfda overwrite stored values as well.
            PropertyUtils.copyProperties(tcfda, cfda);
            s.update(tcfda);
            s.flush();
			if (!this.inTransaction()) {
				t.commit();
			}
        } catch (HibernateException ex) {
			if (!this.inTransaction()) {
				HibernateAppUtil.rollback(t);
			}
            throw new DataAccessException("hibernate exception", ex);
        } catch (Exception ex) {
			if (!this.inTransaction()) {
				HibernateAppUtil.rollback(t);
			}
            throw new DataAccessException("hibernate exception", ex);
        } finally {
			try{
				if (!this.inTransaction()){
					HibernateAppUtil.closeSession(s);
				}
			}catch (Exception ex){
				//issue close exception
			}
		}        
    }
    
    public void deleteCFDA(Long cfdaId) 
    throws DataAccessException 
    {
        Session s = null;
        Transaction t = null;
        try {
			if (this.inTransaction()) {
				s = this.getTransaction().getSession();
			}
			else {
	            s = HibernateAppUtil.getSession(this.isFlag2006());			 	          
	            t = s.beginTransaction();
			}
            String hql = "from TOpportunityCfda toc where toc.oppCfdaId = ?";
            // This Session.delete form loads every object matching the query and deletes each one;
            // an id with no row deletes nothing and does not throw.
            s.delete(hql, cfdaId, Hibernate.LONG);
            s.flush();
			if (!this.inTransaction()) {
				t.commit();
			}
        } catch (HibernateException ex) {
			if (!this.inTransaction()) {
				HibernateAppUtil.rollback(t);
			}
            throw new DataAccessException("hibernate exception", ex);
        } catch (Exception ex) {
			if (!this.inTransaction()) {
				HibernateAppUtil.rollback(t);
			}
            throw new DataAccessException(ex.getMessage(), ex);
        } finally {
			try{
				if (!this.inTransaction()){
					HibernateAppUtil.closeSession(s);
				}
			}catch (Exception ex){
				//issue close exception
			}
		}        
    }

    public void deleteByCfdaAndOppId(String cfdaNumber, Long opportunityId)
            throws DataAccessException {
        Session s = null;
        Transaction t = null;

        try {
			if (this.inTransaction()) {
				s = this.getTransaction().getSession();
			}
			else {
	            s = HibernateAppUtil.getSession(this.isFlag2006());			 	  			 		            
	            t = s.beginTransaction();
			}
            String hql = "from TOpportunityCfda toc where toc.cfdaNumber = ? and toc.opportunity_id = ?";
            // Values and types are positional: cfdaNumber binds as STRING to the first placeholder
            // and opportunityId as LONG to the second.
            Object[] values = {cfdaNumber, opportunityId};
            Type[] types = {
                Hibernate.STRING, Hibernate.LONG
            };
            // Because the number is compared with "=", a null cfdaNumber matches no row in SQL, so
            // CFDA rows with a null number are never removed by this method.
            s.delete(hql, values, types);
            s.flush();
			if (!this.inTransaction()) {
				t.commit();
			}
        } catch (HibernateException ex) {

			if (!this.inTransaction()) {
				HibernateAppUtil.rollback(t);
			}
            throw new DataAccessException("hibernate exception", ex);
        } catch (Exception ex) {
			if (!this.inTransaction()) {
				HibernateAppUtil.rollback(t);
			}
            throw new DataAccessException(ex.getMessage(), ex);
        } finally {
			try{
				if (!this.inTransaction()){
					HibernateAppUtil.closeSession(s);
				}
			}catch (Exception ex){
				//issue close exception
			}
		}        
    }
    
    public void deleteByOppId(Long opportunityId)
    throws DataAccessException {
	    Session s = null;
	    Transaction t = null;
	
	    try {
			if (this.inTransaction()) {
				s = this.getTransaction().getSession();
			}
			else {
		        s = HibernateAppUtil.getSession(this.isFlag2006());			 	  			 		            
		        t = s.beginTransaction();
			}
	        // No condition on cfdaNumber here, so every CFDA row of the opportunity is removed,
	        // including those with a null number.
	        String hql = "from TOpportunityCfda toc where toc.opportunity_id = ?";
	        s.delete(hql, opportunityId, Hibernate.LONG);
	        s.flush();
			if (!this.inTransaction()) {
				t.commit();
			}
	    } catch (HibernateException ex) {
	
			if (!this.inTransaction()) {
				HibernateAppUtil.rollback(t);
			}
	        throw new DataAccessException("hibernate exception", ex);
	    } catch (Exception ex) {
			if (!this.inTransaction()) {
				HibernateAppUtil.rollback(t);
			}
	        throw new DataAccessException(ex.getMessage(), ex);
	    } finally {
			try{
				if (!this.inTransaction()){
					HibernateAppUtil.closeSession(s);
				}
			}catch (Exception ex){
				//issue close exception
			}
		}            	
    }    

    /**
     * Joins CFDA rows to TOpportunityProperty on opportunity_id, so an opportunity is identified
     * by its oppNumber and owningAgency rather than by its id.
     */
    public boolean cfdaExists(String cfdaNumber, String oppNumber, String owningAgency)
            throws DataAccessException {
        Session s = null;
        boolean found = false;
        String sql = "";

        try {
			if (this.inTransaction()) {
				s = this.getTransaction().getSession();
			}
			else {
            	s = HibernateAppUtil.getSession(this.isFlag2006());			 
			}
            // "".equals(null) is false, so the order of these checks is harmless; null or ""
            // select the "is null" query. For example cfdaNumber "" with oppNumber "A" binds "A"
            // at position 0 and the agency at 1.
            if ((!("".equals(cfdaNumber))) && (cfdaNumber != null)) {
                sql = "from TOpportunityCfda TOC, TOpportunityProperty TOP "
                        + "where TOC.opportunity_id=TOP.opportunity_id "
                        + "and TOC.cfdaNumber=? and TOP.oppNumber=? and TOP.owningAgency = ?";
            } else {
                sql = "from TOpportunityCfda TOC, TOpportunityProperty TOP "
                        + "where TOC.opportunity_id=TOP.opportunity_id "
                        + "and TOC.cfdaNumber is null and TOP.oppNumber=? and TOP.owningAgency = ?";
            }

            Query q = s.createQuery(sql);

            // The same condition as above must pick the bindings, since the "is null" query has
            // two placeholders and the other has three.
            if ((!("".equals(cfdaNumber))) && (cfdaNumber != null)) {
                q.setString(0, cfdaNumber);
                q.setString(1, oppNumber);
                q.setString(2, owningAgency);
            } else {
                q.setString(0, oppNumber);
                q.setString(1, owningAgency);
            }
            // With two entities in the from clause each result is an Object[] of the CFDA and the
            // property row; if more than one row matches, uniqueResult throws and the caller gets
            // DataAccessException instead of true.
            Object[] pair = (Object[])q.uniqueResult();

            if (pair != null) {
                found = true;
            }
        } catch (HibernateException ex) {
            throw new DataAccessException(ex.getMessage(), ex);
        }finally {
			try{
				if (!this.inTransaction()){
					HibernateAppUtil.closeSession(s);
				}
			}catch (Exception ex){
				//issue close exception
			}
		}        
        return found;
    }

    public TOpportunityCfda getTOpportunityCfda(String cfdaNumber,
                                                Long opportunityId)
            throws DataAccessException {
        Session s = null;
        TOpportunityCfda tocfda = null;
        String sql = "";

        try {
			if (this.inTransaction()) {
				s = this.getTransaction().getSession();
			}
			else {
	            s = HibernateAppUtil.getSession(this.isFlag2006());			 
			}
            // Null or empty cfdaNumber looks up the opportunity's row with no CFDA number;
            // otherwise both number and opportunity id must match.
            if ((!("".equals(cfdaNumber))) && (cfdaNumber != null)) {
                sql = "from TOpportunityCfda TOC "
                        + "where TOC.cfdaNumber=? and TOC.opportunity_id=?";
            } else {
                sql = "from TOpportunityCfda TOC "
                        + "where TOC.cfdaNumber is null and TOC.opportunity_id=?";
            }
            Query q = s.createQuery(sql);
            if ((!("".equals(cfdaNumber))) && (cfdaNumber != null)) {
                q.setString(0, cfdaNumber);
                q.setLong(1, opportunityId.longValue());
            } else {
            	q.setLong(0, opportunityId.longValue());
            }
            // Only one entity is selected, so uniqueResult returns the TOpportunityCfda itself, or
            // null when nothing matches.
            tocfda = (TOpportunityCfda)q.uniqueResult();
        } catch (HibernateException ex) {
            throw new DataAccessException(ex.getMessage(), ex);
        }finally {
			try{
				if (!this.inTransaction()){
					HibernateAppUtil.closeSession(s);
				}
			}catch (Exception ex){
				//issue close exception
			}
		}        
        return tocfda;
    }
    
    public TOpportunityCfda getTOpportunityCfda(String cfdaNumber, String oppNumber, String owningAgency)
            throws DataAccessException {
        Session s = null;
        TOpportunityCfda tocfda = null;
        String sql = "";

        try {
			if (this.inTransaction()) {
				s = this.getTransaction().getSession();
			}
			else {
            	s = HibernateAppUtil.getSession(this.isFlag2006());			 
			}
            // The same join and null handling as cfdaExists, but the matching CFDA entity is
            // returned instead of a flag.
            if ((!("".equals(cfdaNumber))) && (cfdaNumber != null)) {
                sql = "from TOpportunityCfda TOC, TOpportunityProperty TOP "
                        + "where TOC.opportunity_id=TOP.opportunity_id "
                        + "and TOC.cfdaNumber=? and TOP.oppNumber=? and TOP.owningAgency = ?";
            } else {
                sql = "from TOpportunityCfda TOC, TOpportunityProperty TOP "
                        + "where TOC.opportunity_id=TOP.opportunity_id "
                        + "and TOC.cfdaNumber is null and TOP.oppNumber=? and TOP.owningAgency = ?";
            }
            Query q = s.createQuery(sql);
            if ((!("".equals(cfdaNumber))) && (cfdaNumber != null)) {
                q.setString(0, cfdaNumber);
                q.setString(1, oppNumber);
                q.setString(2, owningAgency);
            } else {
                q.setString(0, oppNumber);
                q.setString(1, owningAgency);
            }
            Object[] pair = (Object[])q.uniqueResult();
            if (pair != null) 
            {
                // Element 0 is the TOpportunityCfda because it comes first in the from clause;
                // element 1, the property row, is discarded.
                tocfda = (TOpportunityCfda)pair[0];
            }
            else {
            	tocfda = null;
            }
        } catch (HibernateException ex) {
            throw new DataAccessException(ex.getMessage(), ex);
        }finally {
			try{
				if (!this.inTransaction()){
					HibernateAppUtil.closeSession(s);
				}
			}catch (Exception ex){
				//issue close exception
			}
		}        
        return tocfda;
    }    
    
    public List getCfdaNumbersWithPackages(Long opportunityId)
    throws DataAccessException
	{
	  Session s = null;
	  List list = null;
	  List cfdas = null;
	  TOpportunityCfda tocfda = null;
	  String sql = "";
	
	  try {
	      if (this.inTransaction()) {
	      		s = this.getTransaction().getSession();
	      	}
	      	else {
	              s = HibernateAppUtil.getSession(this.isFlag2006());           	  
			}
	      // The join with TCompetition keeps only CFDA rows that have a competition; a CFDA with
	      // two competitions yields two rows, so its number appears twice in the result.
	      sql = "from TOpportunityCfda TOC, TCompetition TC where TOC.cfdaNumber is not null and TOC.oppCfdaId=TC.oppCfdaID and TOC.opportunity_id=?";
	      Query q = s.createQuery(sql);
	      q.setLong(0, opportunityId.longValue());
	      list = q.list();
	      // An empty query result gives an empty list; the trailing null return is reached only if
	      // list() yields null.
	      if (list != null) {
	      	cfdas = new ArrayList();
	      	for (int i = 0; i < list.size(); i++) {
	      		Object[] pair = (Object[])list.get(i);
	      		tocfda = (TOpportunityCfda)pair[0];
	      		cfdas.add(tocfda.getCfdaNumber());
	      	}
	      	// Returning inside try still runs the finally block, so a session this method opened
	      	// is closed before the list reaches the caller.
	      	return cfdas;
	      }
	  } catch (HibernateException ex) {
	  	throw new DataAccessException(ex.getMessage(), ex);
	  }finally {
		  try{
			  if (!this.inTransaction()){
				  HibernateAppUtil.closeSession(s);
			  }
		  }catch (Exception ex){
			  //issue close exception
		  }
	  }        
	  return null;
	}
}
