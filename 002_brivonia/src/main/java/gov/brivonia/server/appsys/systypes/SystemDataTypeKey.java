package gov.brivonia.server.appsys.systypes;

import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.appsys.uri.GgNamespaceURI;
import gov.brivonia.server.appsys.uri.SystemDataTypeNamespaceURI;
import gov.brivonia.server.util.ObjectEqualityUtils;

/**
 * Identifies an application system data type (form, schema, etc.) by full name
 * 
 * Expected naming conventions:
 *    *-V<MajorVersion>.<MinorVersion>.<dataype extension>
 * 
 */
public class SystemDataTypeKey {
	
	/**
	 * This is read from configuration once, when the class loads. SystemDataTypeVersionKey copies
	 * it into its own pattern at its own load, so later reassignment does not reach that pattern.
	 */
	public static String NAME_REGEXP = SystemConfiguration.getString("SYSDTNAMEPATTERN");
	
	private String 		_typeName;

	protected SystemDataTypeKey() { 
        
		super();
    }

    /**
     *  Construct a SystemDataTypeKey from a type name
     * 
     * @param typeName  The full name of the type
     */
    public SystemDataTypeKey(String typeName) {
        
        super();

        setTypeName(typeName);
    }

    
	public GgNamespaceURI getNamespaceURI() {
		return new SystemDataTypeNamespaceURI(this);
	}
	

	/**
	 * Subclasses override this to append the version, and toString follows that override.
	 */
	public String getFullName() { return getTypeName(); }

	public String getTypeName() { return _typeName; }
	protected void setTypeName(String typeName) { _typeName = typeName; }

	
	/**
	 * Only the type name is compared, so any subclass instance with the same name matches here.
	 */
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (obj instanceof SystemDataTypeKey) {
			SystemDataTypeKey o = (SystemDataTypeKey)obj;
			return ObjectEqualityUtils.objectsEqual(getTypeName(), o.getTypeName());
		}
		return false;
	}
	
	public int hashCode() {
		// This relies on the name alone, to stay consistent with equals; a null name goes through
		// safeHashCode.
		return (13 * ObjectEqualityUtils.safeHashCode(getTypeName()));
	}
	
	public String toString() {
		return getFullName();
	}

}
