/*
 * Persists an audit record: process hands the TAudit to a HibernateGenericsDAO built for that
 * entity type, which saves or updates it, with debug logs before and after.
 */
package gov.brivonia.service;

import gov.brivonia.apply.ifs.audit.dao.vo.TAudit;
import gov.brivonia.commons.dao.HibernateGenericsDAO;

import org.apache.log4j.Logger;

public class AuditService {

	private static final Logger log = Logger.getLogger(AuditService.class.getName());
	
	public void process(TAudit info) {
		saveAuditInfo(info);
	}
	
	private void saveAuditInfo(TAudit info){
		log.debug("saving audit info: " + info);
		HibernateGenericsDAO<TAudit, String> dao = 
			new HibernateGenericsDAO<TAudit, String>(TAudit.class);
		dao.saveOrUpdate(info);
		log.debug("action audited successfully");
	}

}
