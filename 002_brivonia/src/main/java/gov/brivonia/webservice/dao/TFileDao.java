package gov.brivonia.webservice.dao;

import gov.brivonia.webservice.valueobject.TFile;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * This class is the data access object for reading data contained in TFILE.
 */
public class TFileDao extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(TFileDao.class.getName());

	
	/**
	 * Retrieve TFile record by id(primary key).
	 * 
	 * @param id
	 * @return the TFile record, or null if none is found
	 */
	public TFile getById(String id) {
		log.debug("load TFile with id=" + id);
		TFile obj = (TFile) getHibernateTemplate().get(TFile.class, id);
		log.debug("TFile returned=" + obj);
		return (TFile) obj;
	}

	/**
	 * Save or update the given TFile obj.
	 * 
	 * @param obj
	 */
	public void saveOrUpdate(TFile obj) {
		log.debug("Updating TFile obj=" + obj);
		getHibernateTemplate().saveOrUpdate(obj);
		log.debug("Successfully updated TFile");
	}

	public TFile getGrantApplicationXML(String trackingNumber) throws Exception {
		TFile f = null;

		// Build the HQL params and values lists.
		String[] params = new String[2];
		String[] values = new String[2];
		params[0] = GrantS2SSql.HQL_PARAM_PROCESS_ID;
		values[0] = trackingNumber;
		params[1] = GrantS2SSql.HQL_PARAM_NATURE;
		values[1] = "applicants grant application xml";

		// Send the HQL query providing the parameter names and values.
		// There should only be 1; if there are more, none is returned.
		log.debug ("Send HQL with params and values=" + GrantS2SSql.HQL_TFILE_GET_GRANT_APPLICATION_XML);
		List result = getHibernateTemplate().findByNamedParam (
			GrantS2SSql.HQL_TFILE_GET_GRANT_APPLICATION_XML, params, values);
		log.debug ("result=" + result);
		
		if (result == null || result.size() == 0) {
			log.warn("Could not find GrantApplication XML from TFILE for tracking number=" + trackingNumber);
		} else if (result.size() > 1) {
			log.warn("Found multiple GrantApplication XML records in TFILE for tracking number=" + trackingNumber);
		} else {
			log.debug ("Exactly 1 record found in TFile");
			f = (TFile) result.get(0);
		}
		return f;
	}

	public TFile getGrantApplicationZip(String trackingNumber) throws Exception {
		TFile f = null;

		// Build the HQL params and values lists.
		String[] params = new String[2];
		String[] values = new String[2];
		params[0] = GrantS2SSql.HQL_PARAM_PROCESS_ID;
		values[0] = trackingNumber;
		params[1] = GrantS2SSql.HQL_PARAM_ID;
		values[1] = "AgencyApplicationDownload.zip";

		// Send the HQL query providing the parameter names and values.
		// There should only be 1; if there are more, none is returned.
		log.debug ("Send HQL with params and values=" + GrantS2SSql.HQL_TFILE_GET_GRANT_APPLICATION_ZIP);
		List result = getHibernateTemplate().findByNamedParam (
			GrantS2SSql.HQL_TFILE_GET_GRANT_APPLICATION_ZIP, params, values);
		log.debug ("result=" + result);
		
		if (result == null || result.size() == 0) {
			log.warn("Could not find GrantApplication ZIP from TFILE for tracking number=" + trackingNumber);
		} else if (result.size() > 1) {
			log.warn("Found multiple GrantApplication ZIP records in TFILE for tracking number=" + trackingNumber);
		} else {
			log.debug ("Exactly 1 record found in TFile");
			f = (TFile) result.get(0);
		}
		return f;
	}

	public List getGrantAttachments(String trackingNumber) throws Exception {
		
		// Build the HQL params and values lists.
		String[] params = new String[2];
		String[] values = new String[2];
		params[0] = GrantS2SSql.HQL_PARAM_PROCESS_ID;
		values[0] = trackingNumber;
		params[1] = GrantS2SSql.HQL_PARAM_NATURE;
		values[1] = "attachment";

		// Send the HQL query providing the parameter names and values.
		// There can be 1 or more.
		log.debug ("Send HQL with params and values=" + GrantS2SSql.HQL_TFILE_GET_ATTACHMENTS);
		List result = getHibernateTemplate().findByNamedParam (
			GrantS2SSql.HQL_TFILE_GET_ATTACHMENTS, params, values);
		log.debug ("result=" + result);
		
		if (result == null || result.size() == 0) {
			log.warn("Failed to retrieve Attachment List from TFILE for tracking number=" + trackingNumber);
		}
		log.debug (result.size() + " Attachments found!");
		return result;
	}
}
