/*
 * Identifies a system data type by its type name alone: the full name, toString output, namespace
 * URI, equality and hash all derive from that one name. Subclasses use the protected no-arg
 * constructor and setTypeName to fill the name in later, and override getFullName to extend it.
 */
package gov.brivonia.server.appsys.systypes;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.uri.GgNamespaceURI;
import gov.brivonia.server.appsys.uri.SystemDataTypeNamespaceURI;
import gov.brivonia.server.util.ObjectEqualityUtils;

public class SystemDataTypeKey {

  /**
   * Read from system configuration when the class loads; the version key embeds it in its own
   * name-and-version pattern.
   */
  public static String NAME_REGEXP = 
      SystemConfiguration.getString("SYSDTNAMEPATTERN");

  private String _typeName;
    
  
  protected SystemDataTypeKey() {
  }
  
  public SystemDataTypeKey(String typeName) {
    setTypeName(typeName);
  }
  
  public GgNamespaceURI getNamespaceURI() {
    return new SystemDataTypeNamespaceURI(this);
  }
  
  public String getFullName() {
    return getTypeName();
  }
  
  public String getTypeName() {
    return _typeName;
  }
  
  protected void setTypeName(String typeName) {
    this._typeName = typeName;
  }

  /**
   * Keys are equal by type name alone; a plain type key never equals a version key.
   */
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    // Requiring both sides to be version keys or both plain keys keeps equals symmetric with the
    // subclass, which adds a version check on top of this one.
    if (obj instanceof SystemDataTypeKey
        && (obj instanceof SystemDataTypeVersionKey) == (this instanceof SystemDataTypeVersionKey)) {
      return ObjectEqualityUtils.objectsEqual(getTypeName(),
          ((SystemDataTypeKey)obj).getTypeName());
    } else {
      return false;
    }
  }
  
  public int hashCode() {
    return 13 * (ObjectEqualityUtils.safeHashCode(getTypeName()));
  }

  /**
   * @return String
   */
  public String toString() {
    return getFullName();
  } 

}
