/*
 * Names the schema for one version of a system data type, keyed by a SystemDataTypeVersionKey. The
 * base adds the path configured under SYSDTSCHEMAPATH, and the key's full name is the business
 * portion. The schema's namespace is a SystemDataTypeVersionNamespaceURI built from the same key,
 * so the two addresses differ only in their configured paths.
 */
package gov.brivonia.server.appsys.uri;

import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.appsys.systypes.SystemDataTypeVersionKey;
import gov.brivonia.server.appsys.systypes.SystemDataTypeVersionKeyed;

public class SystemDataTypeVersionSchemaURL extends GgSchemaURL
  implements
    SystemDataTypeVersionKeyed
{
  static final String SCP_SYSDTSCHEMAPATH = "SYSDTSCHEMAPATH";
  private SystemDataTypeVersionKey sysDTVKey;

  public SystemDataTypeVersionSchemaURL(String url)
      throws IllegalArgumentException
  {
    super(url);
  }

  public SystemDataTypeVersionSchemaURL(SystemDataTypeVersionKey sysDTVKey)
  {
    this.sysDTVKey = sysDTVKey;
  }

  public GgURI getSchemaNamespace()
  {
    // Builds a new namespace object on each call from the current key, so it follows any later
    // setBusinessPortion.
    return new SystemDataTypeVersionNamespaceURI(sysDTVKey);
  }

  public String getBase()
  {
    return super.getBase()
        + SystemConfiguration.getString(SCP_SYSDTSCHEMAPATH);
  }

  protected String getBusinessPortion()
      throws IllegalArgumentException
  {
    // Needs sysDTVKey to be set, either by the key constructor or by setBusinessPortion.
    return sysDTVKey.getFullName();
  }

  protected void setBusinessPortion(String businessPortion)
      throws IllegalArgumentException
  {
    sysDTVKey = new SystemDataTypeVersionKey(businessPortion);
  }
  
  public SystemDataTypeVersionKey getSystemDataTypeVersionKey ()
  {
    return sysDTVKey;
  }
}
