/*
 * Records names and sizes for the files placed in the agency zip and renders them as a numbered
 * plain-text listing in UTF-8. The XML section appears only after setGrantApplicationXML is
 * called, and the forms section only when at least one PDF was added. The attachments section is
 * always written, even with a total of 0. Entries appear in the order they were added.
 */
package gov.brivonia.server.appsys.processing;

import gov.brivonia.server.InFlowSuiteRuntimeException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents the Contents of the Manifest.txt file inside the Agency Zip File
 * 
 */
public class ZippedApplicationManifest {
  private String trackingNumber;
  /**
   * Stays null until setGrantApplicationXML is called; a second call replaces the earlier entry.
   */
  private ManifestEntry grantApplicationXML;

  /**
   * File and FileSize Entity within the Manifest
   */
  class ManifestEntry {
    private String fileName;
    private int fileSize;

    public ManifestEntry(String fileName, int fileSize) {
      this.fileName = fileName;
      this.fileSize = fileSize;
    }

    public String getFileName() {
      return fileName;
    }

    public int getFileSize() {
      return fileSize;
    }
  }

  /** Contains ManifestEntries for all the Forms PDFs within the Zip File */
  private List formPDFEntries = new ArrayList();

  /** Contains ManifestEntries for all the Attachments within the Zip File */
  private List attachmentEntries = new ArrayList();

  public ZippedApplicationManifest(String trackingNumber) {
    this.trackingNumber = trackingNumber;
  }

  public void setGrantApplicationXML(String fileName, int fileSize) {
    this.grantApplicationXML = new ManifestEntry(fileName, fileSize);
  }

  public void addFormPDF(String fileName, int fileSize) {
    formPDFEntries.add(new ManifestEntry(fileName, fileSize));
  }

  public void addAttachment(String fileName, int fileSize) {
    attachmentEntries.add(new ManifestEntry(fileName, fileSize));
  }

  /**
   * Returns the File in a UTF-8 encoded format
   */
  public byte[] getByteArray() {
    StringWriter manifestSW = new StringWriter();
    PrintWriter manifest = new PrintWriter(manifestSW);

    // println ends the line and the embedded "\n" adds a blank line after it; every entry below is
    // followed by a blank line the same way.
    manifest.println("Manifest for Grant Application # " + trackingNumber + "\n");

    if (grantApplicationXML != null) {
      manifest.println("\nGrant Application XML file (total 1): \n");
      // The XML entry is always numbered 1 and has a period after the name, e.g. " 1.
      // GrantApplication.xml. (size 120 bytes)".
      manifest.println(" " +
        1 +
        ". " +
        this.grantApplicationXML.getFileName() +
        ". (size " +
        this.grantApplicationXML.getFileSize() +
        " bytes)" +
        "\n");
    }

    if (formPDFEntries.size() > 0) {
      manifest.println("\nForms Included in Zip File(total " + formPDFEntries.size() + "):\n");
      for (int f = 0; f < formPDFEntries.size(); f++) {
        ManifestEntry me = (ManifestEntry) formPDFEntries.get(f);
        // Numbering is 1-based: the third PDF prints as " 3. name (size N bytes)".
        manifest.println(" " +
          (f + 1) +
          ". " +
          me.getFileName() +
          " (size " +
          me.getFileSize() +
          " bytes)" +
          "\n");
      }
    }

    // This header is written even when no attachments were added.
    manifest.println("\nAttachments Included in Zip File (total " +
      attachmentEntries.size() +
      "):\n");
    for (int a = 0; a < attachmentEntries.size(); a++) {
      ManifestEntry me = (ManifestEntry) attachmentEntries.get(a);
      manifest.println(" " +
        (a + 1) +
        ". " +
        me.getFileName() +
        " (size " +
        me.getFileSize() +
        " bytes)" +
        "\n");
    }

    // Closing the PrintWriter flushes its output into the StringWriter before the buffer is read.
    manifest.close();

    try {
      // Every Java platform must support UTF-8, so this conversion is not expected to reach the
      // catch.
      return manifestSW.getBuffer().toString().getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new InFlowSuiteRuntimeException(
        "UTF-8 is not a supported encoding for strings: throwing UnsupportedEncodingException: " +
          e.getLocalizedMessage(),
        e);
    }
  }

}
