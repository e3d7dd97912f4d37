/*
 * Builds and takes apart the address of an opportunity's instructions file, whose name ends in
 * "-instructions." plus a file extension. The key-based constructors store an OpportunityKey and,
 * optionally, an OpportunityInstructions, and getBase, getBusinessPortion and getExtension supply
 * the address pieces. The address is the configured instructions path, the key's full name, the
 * marker and the extension. The overrides testEnd, stripExtension and setBusinessPortion work in
 * the other direction, checking a name, splitting off its extension and rebuilding the key. The
 * mime type and extension live in the shared oppInst object, so those accessors need oppInst to be
 * set first.
 */
package gov.brivonia.server.appsys.uri;

import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.appsys.opps.OpportunityInstructions;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.opps.OpportunityKeyed;

public class OpportunityInstructionsURL extends GgURL implements
    OpportunityKeyed
{
  static final String SCP_OPPINSTRUCTIONSPATH = "OPPINSTRUCTIONSPATH";
  /**
   * Separates the identifying name from the file extension, and getExtension also puts it back in
   * front of the extension.
   */
  static final String INSTRUCTIONS = "-instructions.";
  private OpportunityInstructions oppInst;
  private OpportunityKey oppKey;

  public OpportunityInstructionsURL(String url)
      throws IllegalArgumentException
  {
    super(url);
  }

  public OpportunityInstructionsURL(OpportunityInstructions oppInst, OpportunityKey oppKey)
  {
    this.oppInst = oppInst;
    this.oppKey = oppKey;
  }

  public OpportunityInstructionsURL(String url, OpportunityInstructions oppInst, OpportunityKey oppKey)
      throws IllegalArgumentException
  {
    super(url);
    this.oppInst = oppInst;
    this.oppKey = oppKey;
  }

  

  public OpportunityInstructionsURL (OpportunityKey oppKey)
    throws IllegalArgumentException {
      this.oppKey = oppKey;
  }

  protected void testEnd(String url)
  {
    // Only checks that the marker appears somewhere; stripExtension does the splitting and the
    // length checks.
    if (url.lastIndexOf(INSTRUCTIONS) == -1)
      throw new IllegalArgumentException("The supplied URI \""
                                         + url
                                         + "\" doesn't contain \""
                                         + INSTRUCTIONS + "\"");
  }
  
  public OpportunityInstructionsURL(OpportunityKey oppKey, OpportunityInstructions oppInst){
      this.oppKey=oppKey;
      this.oppInst = oppInst;
  }


  protected String stripExtension(String url)
      throws IllegalArgumentException
  {
    // For "ABC-1-instructions.pdf", ii is 5, fn is "ABC-1" and ext is "pdf". With no marker, ii is
    // -1 and substring(0, -1) throws the caught IndexOutOfBoundsException.
    int ii = url.lastIndexOf(INSTRUCTIONS);
    String fn = null;
    String ext = null;
    try
    {
      fn = url.substring(0, ii);
      ext = url.substring(ii + INSTRUCTIONS.length());
    }
    catch (IndexOutOfBoundsException iobe)
    {
      throw new IllegalArgumentException("Could not obtain identifying portion from \""
          + url
          + "\": Caught IndexOutOfBoundsException dumping URI base ("
          + getBase() + "): " + iobe);
    }

    // Rejects a name that starts with the marker (empty fn) or ends with it (empty ext).
    if (fn == null || fn.length() < 1)
      throw new IllegalArgumentException("The identifying portion (" + fn
          + ") obtained from \"" + url + "\" is too short!");
    if (ext == null || ext.length() < 1)
      throw new IllegalArgumentException("The extension (" + ext + ") obtained from \""
          + url + "\" is too short!");

    // A fresh instructions object holds only the parsed extension; its mime type is left to
    // setMimeType.
    oppInst = new OpportunityInstructions();
    oppInst.setExtension(ext);

    return fn;
  }
  
  public OpportunityInstructions getOpportunityInstructions()
  {
    return oppInst;
  }

  public String getMimeType ()
  {
    return oppInst.getMimeType ();
  }
  
  public void setMimeType (String mimeType){
      oppInst.setMimeType (mimeType);
  }
  
  public String getBase()
  {
    return super.getBase()
        + SystemConfiguration.getString(SCP_OPPINSTRUCTIONSPATH);
  }

  protected String getBusinessPortion()
      throws IllegalArgumentException
  {
    // Needs oppKey, which setBusinessPortion or a constructor must have set.
    return oppKey.getFullName();
  }

  protected void setBusinessPortion(String businessPortion)
      throws IllegalArgumentException
  {
    oppKey = new OpportunityKey(businessPortion);
  }

  protected String getExtension()
  {
    // With an instructions extension of "pdf", this gives "-instructions.pdf".
    return INSTRUCTIONS + oppInst.getExtension();
  }

  public void setExtension (String extension){
      oppInst.setExtension (extension);
  }
  
  public OpportunityKey getOpportunityKey () {
      return oppKey;
  }

    public String getServer() {
        return super.getServer();
    }
}
