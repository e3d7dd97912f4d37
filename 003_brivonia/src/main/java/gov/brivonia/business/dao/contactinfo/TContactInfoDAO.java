/*
 * Contract for storing, loading, deleting and querying TContactInfo records, by id, by the
 * processId property or by any named property.
 */
package gov.brivonia.business.dao.contactinfo;

import gov.brivonia.business.vo.contactinfo.TContactInfo;

import java.util.List;

public interface TContactInfoDAO {

    public TContactInfo getTContactInfo(String id);

    public void saveTContactInfo(TContactInfo transientInstance);

    public void deleteTContactInfo(TContactInfo persistentInstance);
    
	public List findByProcessId(Object value);

    public List findByProperty(String propertyName, Object value);
    
}
