package gov.brivonia.server.security;

import gov.brivonia.commons.dao.HibernateGenericsDAO;
import gov.brivonia.server.valueObject.opportunity.TGroups;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Manages keyed values extracted from the tgroups table. 
 */
public class Group {
    private static final Logger log = Logger.getLogger(Group.class.getName());
	/**
	 * @uml.property  name="groupInfoMap"
	 */
	private static TreeMap<String, String> groupInfoMap = new TreeMap<String, String>();
	/**
	 * @uml.property  name="loadedGroups"
	 */
	List<TGroups> loadedGroups = new ArrayList<TGroups>();
	/**
	 * @uml.property  name="separator"
	 */
	public static String separator = "-";
	/**
	 * @uml.property  name="defaultValue"
	 */
	private static String defaultValue = "";
    
    /**
	 * @uml.property  name="tgoupsDao"
	 * @uml.associationEnd  
	 */
    private static HibernateGenericsDAO<TGroups, String> tgoupsDao = 
        new HibernateGenericsDAO<TGroups, String>(TGroups.class);
    
    /**
	 * @uml.property  name="groupId"
	 */
    private String groupId;

    /**
     * Every construction queries the table. groupInfoMap is static, so rows from all groups ever
     * built accumulate in one shared map and are never removed.
     */
    public Group(String groupId) {
        super();
        this.groupId = groupId;
        loadGroups();
    }

    /**
     * Keys with no stored value return "".
     */
    public String getAttributeValue(String key) {
    	return getAttributeValue(key, defaultValue);
    }
    
    /**
     * Sets all the values found in the database in the local groupInfoMap.
     */
    private void loadGroups () {
    	// escape quotes so the id cannot break out of the HQL string literal
    	String safeGroupId = String.valueOf(groupId).replace("'", "''");
    	// Quotes in the id are doubled, and a null id becomes "null". The prefix match also loads
    	// longer ids, such as "Agency-ABC1" for "Agency-ABC".
    	String hql = "from gov.brivonia.server.valueObject.opportunity.TGroups tg where tg.keyfield like '"+safeGroupId+"%'";
	    this.loadedGroups = tgoupsDao.find(hql);
        synchronized (groupInfoMap) {
        for (TGroups group : this.loadedGroups) {
        	// A later row with the same key overwrites an earlier value.
        	this.groupInfoMap.put(group.getKeyfield(), group.getValue());
        }
        log.debug("group info map count: "+this.groupInfoMap.size());
        }
    }
    
    /**
     * Local method to return the an attribute value given a key and a default value.
     * If corresponding value is found for the key, that value will be returned.
     * If no value is found, then the default value passed in is returned.
     * @param key
     * @param defaultString
     * @return String attributeValue
     */
    private String getAttributeValue (String key, String defaultString) {
        // For example, group "Agency-ABC" and key "AgencyName" give "Agency-ABC-AgencyName". Any
        // earlier load that put this key in the shared map also satisfies it.
        String fullKey = this.groupId+separator+key;
        synchronized (groupInfoMap) {
        if (this.groupInfoMap.containsKey(fullKey)) {
            return this.groupInfoMap.get(fullKey);
        } else {
        	return defaultString;
        }
        }
    }
    
    /**
	 * @uml.property  name="loadedGroups"
	 */
    public List<TGroups> getLoadedGroups() {
		return loadedGroups;
	}

	/**
	 * @uml.property  name="loadedGroups"
	 */
	public void setLoadedGroups(List<TGroups> loadedGroups) {
		this.loadedGroups = loadedGroups;
	}
	
	/**
     * Saves or updates the given group entries.
     * @param entities
     */
    public void saveGroups(List<TGroups> entities) {
        // Saving does not refresh groupInfoMap. New values show only after a later Group for a
        // matching id reloads them.
        tgoupsDao.saveOrUpdateAll(entities);
    }
}
