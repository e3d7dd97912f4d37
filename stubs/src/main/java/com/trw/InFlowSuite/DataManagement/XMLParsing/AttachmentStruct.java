// Stand-in for the InFlowSuite framework (outside code no registry serves): one file attachment (data item)
// of an XFDL form page, with its data.
package com.trw.InFlowSuite.DataManagement.XMLParsing;

public class AttachmentStruct
{
  /** sid of the data item. */
  public String id;
  /** sid of the page holding it. */
  public String page;
  public String fileName;
  public String mimeType;
  public String dataGroup;
  public byte[] attachmentData;
}
