/*
 * Holds one attachment's content ID, file name, MIME type and raw bytes as public fields; the
 * constructors only copy their arguments into those fields, and the three-argument form leaves
 * contentId null.
 */
package gov.brivonia.server.XMLSystem.XMLPipeline;

public class Attachment {
  public String contentId;
  public String fileName;
  public String mimetype;
  public byte[] fileData;

  public Attachment() {
  }

  public Attachment(String newFileName, String newMimetype, byte[] newFileData) {
    fileName = newFileName;
    mimetype = newMimetype;
    fileData = newFileData;
  }

  public Attachment(String newContentId, String newFileName, String newMimetype, byte[] newFileData) {
    contentId = newContentId;
    fileName = newFileName;
    mimetype = newMimetype;
    fileData = newFileData;
  }
}
