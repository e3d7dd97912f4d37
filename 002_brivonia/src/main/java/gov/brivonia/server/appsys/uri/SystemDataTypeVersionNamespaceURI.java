/*
 * Names the XML namespace of one version of a system data type, keyed by a
 * SystemDataTypeVersionKey. The key gives both the prefix (its type name) and the business portion
 * (its full name). The base adds the path configured under SYSDTNAMESPACEPATH, and
 * setBusinessPortion rebuilds the key from a parsed name.
 */
package gov.brivonia.server.appsys.uri;

import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.appsys.systypes.SystemDataTypeVersionKey;
import gov.brivonia.server.appsys.systypes.SystemDataTypeVersionKeyed;

public class SystemDataTypeVersionNamespaceURI extends GgNamespaceURI
  implements
    SystemDataTypeVersionKeyed
{
  static final String SCP_SYSDTNAMESPACEPATH = "SYSDTNAMESPACEPATH";
  private SystemDataTypeVersionKey sysDTVKey;

  public SystemDataTypeVersionNamespaceURI(String uri)
      throws IllegalArgumentException
  { 
    super(uri);
  }

  public SystemDataTypeVersionNamespaceURI(SystemDataTypeVersionKey systemDataTypeVersionKey)
  {
    this.sysDTVKey = systemDataTypeVersionKey;
  }

  public String getNamespacePrefix()
  {
    // Needs sysDTVKey to be set, either by the key constructor or by setBusinessPortion.
    return sysDTVKey.getTypeName();
  }

  public String getBase()
  {
    // Uses the same configuration key as SystemDataTypeNamespaceURI, so both kinds of namespace
    // share a base and differ only in the key's full name.
    return super.getBase()
        + SystemConfiguration.getString(SCP_SYSDTNAMESPACEPATH);
  }

  protected String getBusinessPortion()
      throws IllegalArgumentException
  {
    return sysDTVKey.getFullName();
  }

  protected void setBusinessPortion(String businessPortion)
      throws IllegalArgumentException
  {
    sysDTVKey = new SystemDataTypeVersionKey(businessPortion);
  }

  public SystemDataTypeVersionKey getSystemDataTypeVersionKey()
  {
    return sysDTVKey;
  }
}
