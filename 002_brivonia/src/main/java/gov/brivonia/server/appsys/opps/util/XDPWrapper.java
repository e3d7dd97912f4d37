/*
 * Holds one XDP package's bytes with the name, GUID, initial GUID and fragment type that XDPUtils
 * writes into its metadata records; it is a plain mutable holder with no checks.
 */
package gov.brivonia.server.appsys.opps.util;

public class XDPWrapper
{
  /**
   * Values for fragmentType; generateTemplateMetadata leaves out fragments whose type is
   * COMPONENT_FRAG.
   */
  public static final int LINK_FRAG = 0;
  public static final int COMPONENT_FRAG = 1;
  private byte[] content;
  private String name;
  private String guid;
  private String initGuid;
  /**
   * Stays 0, LINK_FRAG, unless setFragmentType is called, since no constructor sets it.
   */
  private int fragmentType;

  /**
   * Name, GUID and initial GUID stay null until set.
   */
  public XDPWrapper(byte[] content)
  {
    this.content = content;
  }

  public XDPWrapper(String name, String guid, byte[] content) {
    this.name = name;
    this.guid = guid;
    this.content = content;
  }

  public byte[] getContent() {
    return this.content;
  }

  public void setContent(byte[] content) {
    this.content = content;
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getGuid() {
    return this.guid;
  }

  public String getInitGuid() {
    return this.initGuid;
  }

  public void setGuid(String guid) {
    this.guid = guid;
  }

  public void setInitGuid(String initGuid)
  {
    this.initGuid = initGuid;
  }

  public int getFragmentType() {
    return this.fragmentType;
  }

  public void setFragmentType(int fragmentType)
  {
    this.fragmentType = fragmentType;
  }
}
