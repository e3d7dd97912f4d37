package gov.brivonia.apply.fileupload.dao;

import gov.brivonia.apply.fileupload.vo.TFileUploadStats;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * TFileUploadStats Dao.
 */
public class TFileUploadStatsDao extends HibernateDaoSupport {

    private static final Log log = LogFactory.getLog(TFileUploadStats.class.getName());

    /**
     * Gets the object by the Id PK
     * 
     * @param id PK
     * @return TFileUploadStats object.
     */
    public TFileUploadStats getById(String id) {
        log.debug("load TFileUploadStats with id=" + id);
        // HibernateTemplate.get returns null rather than throwing when no row has this id, so
        // callers must check the result for null.
        TFileUploadStats obj = getHibernateTemplate().get(TFileUploadStats.class, id);
        log.debug("TFileUploadStats returned=" + obj);
        return obj;
    }

    /**
     * saveOrUpdate to Database.
     * 
     * @param obj to be saved
     */
    public void saveOrUpdate(TFileUploadStats obj) {
        log.debug("Save/Update TFileUploadStats obj=" + obj);
        // Hibernate decides between insert and update from the object's identifier state, so one
        // call serves both new and existing rows.
        getHibernateTemplate().saveOrUpdate(obj);
        log.debug("Successfully updated TFileUploadStats");
    }
}
