/*
 * Names the XML namespace of a system data type, built from a SystemDataTypeKey. The prefix is the
 * key's type name, the business portion is its full name, and the base adds the path configured
 * under SYSDTNAMESPACEPATH. A parsed name turns into a new key through setBusinessPortion.
 */
package gov.brivonia.server.appsys.uri;

import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.appsys.systypes.SystemDataTypeKey;
import gov.brivonia.server.appsys.systypes.SystemDataTypeKeyed;

public class SystemDataTypeNamespaceURI extends GgNamespaceURI
    implements
    SystemDataTypeKeyed
{
  static final String SCP_SYSDTNAMESPACEPATH = "SYSDTNAMESPACEPATH";
  private SystemDataTypeKey systemDataTypeKey;

  public SystemDataTypeNamespaceURI(String uri)
      throws IllegalArgumentException
  {
    super(uri);
  }

  public SystemDataTypeNamespaceURI(SystemDataTypeKey SystemDataTypeKey)
  {
    this.systemDataTypeKey = SystemDataTypeKey;
  }

  public String getNamespacePrefix()
  {
    // Needs systemDataTypeKey to be set, either by the key constructor or by setBusinessPortion.
    return systemDataTypeKey.getTypeName();
  }

  public String getBase()
  {
    return super.getBase()
        + SystemConfiguration.getString(SCP_SYSDTNAMESPACEPATH);
  }

  protected String getBusinessPortion()
      throws IllegalArgumentException
  {
    return systemDataTypeKey.getFullName();
  }

  protected void setBusinessPortion(String businessPortion)
      throws IllegalArgumentException
  {
    // Replaces any earlier key with one built from the parsed text.
    systemDataTypeKey = new SystemDataTypeKey(businessPortion);
  }

  public SystemDataTypeKey getSystemDataTypeKey()
  {
    return systemDataTypeKey;
  }
}
