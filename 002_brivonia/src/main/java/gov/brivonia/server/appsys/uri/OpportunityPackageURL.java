/*
 * Names an opportunity's downloadable package, which is always a PDF. Its address is the parent
 * base, the path configured under OPPPACKAGEPATH, the opportunity key's full name and ".pdf". The
 * key constructor builds the address from a known key. When a name is parsed, setBusinessPortion
 * rebuilds the key from the identifying portion.
 */
package gov.brivonia.server.appsys.uri;

import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.opps.OpportunityKeyed;

public class OpportunityPackageURL extends GgURL
  implements OpportunityKeyed
{
  static final String SCP_OPPPACKAGEPATH = "OPPPACKAGEPATH";

  static final String MIME_TYPE = "application/pdf";

  static final String EXTENSION = ".pdf";

  private OpportunityKey oppKey;

  private String mimeType = MIME_TYPE;

  private String extension = EXTENSION;

  public OpportunityPackageURL(String url)
      throws IllegalArgumentException
  {
    super(url);
  }

  public OpportunityPackageURL(String url, OpportunityKey oppKey)
      throws IllegalArgumentException
  {
    super(url);
    this.oppKey = oppKey;
  }

  public OpportunityPackageURL(OpportunityKey oppKey)
  {
    this.oppKey = oppKey;
  }

  /**
   * @return Returns the mimeType.
   */
  public String getMimeType()
  {
    // Always answers "application/pdf", whatever the mimeType field holds.
    return MIME_TYPE;
  }

  public String getBase()
  {
    return super.getBase()
        + SystemConfiguration.getString(SCP_OPPPACKAGEPATH);
  }

  protected String getBusinessPortion()
      throws IllegalArgumentException
  {
    // Needs oppKey to be set, either by a constructor or by setBusinessPortion.
    return oppKey.getFullName();
  }

  protected void setBusinessPortion(String businessPortion)
      throws IllegalArgumentException
  {
    // Each call replaces the key with a new one built from the parsed text.
    oppKey = new OpportunityKey(businessPortion);
  }

  protected String getExtension()
  {
    return EXTENSION;
  }

  public OpportunityKey getOpportunityKey()
  {
    return oppKey;
  }

  public String getServer()
  {
    return super.getServer();
  }

}
