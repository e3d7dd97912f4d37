/*
 * Reads and writes TFile rows through Spring's HibernateTemplate. Key lookup and save-or-update
 * handle single objects. Three query methods build one HQL query each, matching the tracking
 * number against processId plus either nature or id, using constants from GrantApplication. The
 * two single-record lookups return null unless exactly one row matches, and log a warning
 * otherwise. The attachment lookup returns the whole list.
 */
package gov.brivonia.webservice.dao;

import gov.brivonia.server.GrantApplication;
import gov.brivonia.webservice.valueobject.TFile;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class TFileDao extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(TFileDao.class.getName());
    /**
     * HibernateTemplate.get returns null when no row has this key; it does not throw.
     */
    public TFile getById(String id) {
    	log.debug("load TFile with id=" + id);
        TFile obj = getHibernateTemplate().get(TFile.class, id);
        log.debug("TFile returned=" + obj);
        return obj;
    }

    /**
     * Hibernate inserts the object if it is transient and updates it if it is detached, deciding
     * by its identifier.
     */
    public void saveOrUpdate(TFile obj) {
    	log.debug("Updating TFile obj=" + obj);
        getHibernateTemplate().saveOrUpdate(obj);
        log.debug("Successfully updated TFile");
    }

    public TFile getGrantApplicationXML(String trackingNumber) throws Exception {
        // get TFILE context
    	TFile f = null;
    	// The arrays run in parallel: params[i] names the placeholder that values[i] is bound to,
    	// so both must keep the same length and order.
    	String[] params = new String[2];
    	String[] values = new String[2];
    	params[0] = "processId";
    	values[0] = trackingNumber;
    	params[1] = "nature";
    	values[1] = GrantApplication.GRANT_APPLICATIONXML_NATURE;
    	// The tracking number is bound as a named parameter, not concatenated into the HQL text,
    	// so only the placeholders appear in the logged string.
    	String sql = "FROM " + TFile.class.getName() + " as tfile WHERE " + "tfile.processId = :processId AND tfile.nature = :nature";
		log.debug("Send HQL with params and values=" + sql);
		List result = this.getHibernateTemplate().findByNamedParam(sql, params, values);
		log.debug("result=" + result);
		// Zero rows or several rows both give null, so a caller can't tell a missing record from a
		// duplicate except through the log. For example, two matching rows return null with a
		// warning, and one row returns that row.
		if (result == null || result.size() == 0) {
			log.warn("Could not find GrantApplication XML from TFILE for tracking number=" + trackingNumber);
		} else if (result.size() > 1) {
			log.warn("Found multiple GrantApplication XML records in TFILE for tracking number=" + trackingNumber);
		} else {
			log.debug("Exactly 1 record found in TFile");
			f = (TFile)result.get(0);
		}
		return f;
    }

    public TFile getGrantApplicationZip(String trackingNumber) throws Exception {
        // get TFILE context
    	TFile f = null;
    	String[] params = new String[2];
    	String[] values = new String[2];
    	params[0] = "processId";
    	values[0] = trackingNumber;
    	params[1] = "id";
    	values[1] = GrantApplication.AGENCYZIP_ID;
    	// Here the second filter is the id column, fixed to AGENCYZIP_ID, rather than the nature
    	// used for the XML lookup.
    	String sql = "FROM " + TFile.class.getName() + " as tfile WHERE " + "tfile.processId = :processId AND tfile.id = :id";
		log.debug("Send HQL with params and values=" + sql);
		List result = this.getHibernateTemplate().findByNamedParam(sql, params, values);
		log.debug("result=" + result);
		if (result == null || result.size() == 0) {
			log.warn("Could not find GrantApplication ZIP from TFILE for tracking number=" + trackingNumber);
		} else if (result.size() > 1) {
			log.warn("Found multiple GrantApplication ZIP records in TFILE for tracking number=" + trackingNumber);
		} else {
			log.debug("Exactly 1 record found in TFile");
			f = (TFile)result.get(0);
		}
		return f;
    }

    /**
     * There is no uniqueness check, so every row with the attachment nature for this tracking
     * number is returned in query order.
     */
    public List getGrantAttachments(String trackingNumber) throws Exception {
        // get TFILE context
    	String[] params = new String[2];
    	String[] values = new String[2];
    	params[0] = "processId";
    	values[0] = trackingNumber;
    	params[1] = "nature";
    	values[1] = GrantApplication.ATTACHMENT_NATURE;
    	String sql = "FROM " + TFile.class.getName() + " as tfile WHERE " + "tfile.processId = :processId AND tfile.nature = :nature";
		log.debug("Send HQL with params and values=" + sql);
		List result = this.getHibernateTemplate().findByNamedParam(sql, params, values);
		log.debug("result=" + result);
		// An empty result is only logged and is still returned to the caller as is.
		if (result == null || result.size() == 0) {
			log.warn("Failed to retrieve Attachment List from TFILE for tracking number=" + trackingNumber);
		}
		log.debug(result.size() + " Attachments found!");
		return result;
    }


}
