/*
 * Names the schema for an opportunity at the parent base, the path configured under OPPSCHEMAPATH
 * and the key's full name. Every instance reports the single shared OpportunityNamespaceURI as its
 * schema namespace. The constructors are package-private, so only code in this package creates
 * these objects directly.
 */
package gov.brivonia.server.appsys.uri;

import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.opps.OpportunityKeyed;

public class OpportunitySchemaURL extends GgSchemaURL implements OpportunityKeyed
{
  static final String SCP_OPPSCHEMAPATH = "OPPSCHEMAPATH";
  /**
   * Protected, so subclasses can read or replace the key.
   */
  protected OpportunityKey oppKey;

  /**
   * Kept only for its accessors; none of the URL pieces built here use it.
   */
  private String groupName;
  
  /**
   * @return Returns the groupName.
   */
  public String getGroupName() {
    return groupName;
  }
  
  /**
   * @param groupName The groupName to set.
   */
  public void setGroupName(String groupName) {
    this.groupName = groupName;
  }
  
  OpportunitySchemaURL(String url) throws IllegalArgumentException
  {
    super(url);
  }

  OpportunitySchemaURL(OpportunityKey oppKey)
  {
    this.oppKey = oppKey;
  }

  public GgURI getSchemaNamespace()
  {
    // Returns the same shared instance for every opportunity, whatever its key.
    return OpportunityNamespaceURI.getOpportunityNamespaceURI();
  }

  public String getBase()
  {
    return super.getBase() + SystemConfiguration.getString(SCP_OPPSCHEMAPATH);
  }

  protected String getBusinessPortion() throws IllegalArgumentException
  {
    return oppKey.getFullName();
  }

  protected void setBusinessPortion(String businessPortion) throws IllegalArgumentException
  {
    oppKey = new OpportunityKey(businessPortion);
  }

  public OpportunityKey getOpportunityKey()
  {
    return oppKey;
  }
}
