/*
 * Reads data type records through DataTypeBean's static queries and converts them into
 * SystemDataTypeVersion objects for the SystemDataTypeDAO interface. Single lookups find the
 * record by the key's type name and version. The schema lookup must also load the record's large
 * object through retrieveLOB before the schema can be read. A missing record gives null for a
 * single lookup and an empty list for the full listing.
 */
package gov.brivonia.server.dao.appsys.TableRowBeans;

import gov.brivonia.server.TableBeans.DataTypeBean;
import gov.brivonia.server.appsys.systypes.SystemDataTypeVersion;
import gov.brivonia.server.appsys.systypes.SystemDataTypeVersionKey;
import gov.brivonia.server.appsys.systypes.SystemDataTypeVersionSchema;
import gov.brivonia.server.dao.appsys.SystemDataTypeDAO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class SystemDataTypeDataTypeBeanDAO implements SystemDataTypeDAO {
	private static Logger _log = Logger.getLogger(SystemDataTypeDataTypeBeanDAO.class);

	public Collection getAllSystemDataTypeVersions() {
		List dtBs = DataTypeBean.queryForAll();
		// A null result and an empty result are treated alike and both return the shared immutable
		// Collections.EMPTY_LIST, so callers must not add to what they get back.
		if (dtBs == null || dtBs.size() == 0) {
			_log.debug("Unable to find any SystemDataTypeVersions: retrieved DataTypeBean list: "+dtBs+" Returning empty Collection");
			return Collections.EMPTY_LIST;
		}
		// The list is sized to the bean count and keeps the order in which the query returned the
		// beans.
		Collection sysDtVs = new ArrayList(dtBs.size());
		Iterator bi = dtBs.iterator();
		while (bi.hasNext()) {
			sysDtVs.add( dataTypeBeanToSystemDataTypeVersion((DataTypeBean)bi.next()) );
		}
		return sysDtVs;
	}
	
	/**
	 * Copies only the name, version, namespace prefix and description, and never the schema, which
	 * only getSystemDataTypeVersionSchema loads.
	 */
	private SystemDataTypeVersion dataTypeBeanToSystemDataTypeVersion(DataTypeBean dtBean) {
		SystemDataTypeVersion sysDtV = new SystemDataTypeVersion(dtBean.getName(),dtBean.getVersion(),dtBean.getNsprefix());
		sysDtV.setDescription(dtBean.getDescription());
		return sysDtV;
	}

	public SystemDataTypeVersion getSystemDataTypeVersion(SystemDataTypeVersionKey sysDTVKey) {
		DataTypeBean dtB = DataTypeBean.queryByDataTypeNameVersion(sysDTVKey.getTypeName(),sysDTVKey.getVersion());
		if (dtB == null) {
			_log.debug("Unable to find the SystemDataTypeVersion: "+sysDTVKey+" returning null.");
			return null;	
		}
		return dataTypeBeanToSystemDataTypeVersion(dtB);
	}

	public SystemDataTypeVersionSchema getSystemDataTypeVersionSchema(SystemDataTypeVersionKey sysDTVKey) {
		DataTypeBean dtB = DataTypeBean.queryByDataTypeNameVersion(sysDTVKey.getTypeName(),sysDTVKey.getVersion());
		if (dtB == null) {
			_log.debug("Unable to find the SystemDataTypeVersion: "+sysDTVKey+" returning null.");
			return null;	
		}
		// retrieveLOB has to succeed before getSysdataschema is read. A false return is logged at
		// warn level, above the debug level used for a missing record, and also yields null.
		if (!dtB.retrieveLOB()) {
			_log.warn("Unable to load the Schema for the SystemDataTypeVersion: "+sysDTVKey+" returning null.");
			return null;	
		}
		return new SystemDataTypeVersionSchema(sysDTVKey,dtB.getSysdataschema());
	}

}
