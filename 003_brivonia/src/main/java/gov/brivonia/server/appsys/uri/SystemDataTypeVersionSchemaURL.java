/*
 * Represents a schema URL whose business portion is a system data type version key. The key's full
 * name is returned as the business part, and a business part is parsed back into a new key. The
 * base is the parent's base followed by a configured schema path, and the matching namespace URI
 * is built from the same key.
 */
package gov.brivonia.server.appsys.uri;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.systypes.SystemDataTypeVersionKey;
import gov.brivonia.server.appsys.systypes.SystemDataTypeVersionKeyed;

public class SystemDataTypeVersionSchemaURL extends GgSchemaURL implements SystemDataTypeVersionKeyed {

  static final String SCP_SYSDTSCHEMAPATH = "SYSDTSCHEMAPATH";
  private SystemDataTypeVersionKey sysDTVKey;

  public SystemDataTypeVersionSchemaURL(String uri) throws IllegalArgumentException {
    super(uri);
  }
  
  /**
   * The key is assigned only after the parent's no-argument constructor returns, so it is still
   * null while super() runs.
   */
  public SystemDataTypeVersionSchemaURL(SystemDataTypeVersionKey sysDTKey){
    super();
    sysDTVKey = sysDTKey;
  }

  public GgURI getSchemaNamespace(){
    return new SystemDataTypeVersionNamespaceURI(sysDTVKey);
  }
  
  public String getBase() {
    // The configured value for SCP_SYSDTSCHEMAPATH is appended with no separator, so any slash
    // between the parts must come from the parent base or from the configured value.
    return super.getBase() + SystemConfiguration
        .getString(SCP_SYSDTSCHEMAPATH);
  }

  protected String getBusinessPortion() throws IllegalArgumentException {
    return sysDTVKey.getFullName();
  }
  
  protected void setBusinessPortion(String businessInfo) throws IllegalArgumentException {
    sysDTVKey  = new SystemDataTypeVersionKey(businessInfo);
  }

  public SystemDataTypeVersionKey getSystemDataTypeVersionKey() {
    return sysDTVKey;
  }
}
