/*
 * Turns staged upload files for one opportunity into stored attachments. doPost reads the file
 * count and the numbered per-file parameters and finds each temp file inside the staging directory
 * named by OppNumber and Timestamp. It builds one SynopsisAttachment per file plus one zip holding
 * them all, all sharing the next revision number for that opportunity and document type. The whole
 * list is saved in a single service call, and the staging directory is then removed whether or not
 * the save worked. Success forwards to the success page; any exception sends a 500 instead.
 */
package gov.brivonia.apply.ifs.publish.web;

import gov.brivonia.apply.ifs.publish.OppSynopsisService;
import gov.brivonia.apply.ifs.publish.SynopsisAttachmentDir;
import gov.brivonia.apply.ifs.publish.bo.SynopsisAttachment;
import gov.brivonia.apply.ifs.util.OldSystemRecordFinder;
import gov.brivonia.apply.ifs.util.StreamUtils;
import gov.brivonia.apply.ifs.util.ZipWrapper;
import gov.brivonia.apply.ifs.web.FileUploadServlet;
import gov.brivonia.server.appsys.util.Helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class CreateUpdateSynopsisAttServlet extends FileUploadServlet {

  private static Logger _log = Logger.getLogger
    (gov.brivonia.apply.ifs.publish.web.CreateUpdateSynopsisAttServlet.class);
  private String separator = System.getProperty("file.separator");
  private final String SYNOPSIS_ATT_DIR = "synopsis";

  protected void doPost
    (HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {

    // declare the variables we are going to use...
    String oppIdStr                      = "";
    String fileName                      = "";
    String tempFileName                  = "";
    String description                   = "";
    String docType                       = "";
    String mimeType                      = "";
    String _pgFwd                        = "/jsp/SynopsisAttSuccess.jsp";
    byte[] data                          = null;
    String dataSizeStr                   = "";
    Long dataSize                        = new Long(0);
    Long attId                           = null;
    Long oppId                           = null;
    Long latestRev                       = null;
    Long attRevisionNumber               = new Long(0);
    String numToAttachStr                = "";
    int numAttach                        = 0;
    SynopsisAttachment att               = null;
    File synopsisAttDir                  = null;
    List synAttachments                  = new ArrayList();
    Date now                             = new Date();
    HashSet zipFileNames                = new HashSet();
    File zipFile                         = null ;
    ZipWrapper zipper = new ZipWrapper();
    boolean is2006 = OldSystemRecordFinder.is2006(request.getParameter("is2006"));
    OppSynopsisService service = new OppSynopsisService(is2006);

    try {

      // start processing...
      numToAttachStr = Helper.nullToEmptyString(request.getParameter("NumberToAttach"));
      // A missing or blank count leaves numAttach at zero, so only the zip record is stored;
      // non-numeric text throws and ends in a 500.
      if (!"".equals(numToAttachStr) && numToAttachStr != null ) {
        numAttach = (new Integer(numToAttachStr)).intValue();
      }
      docType                            = request.getParameter("docType");
      String timestamp                   = request.getParameter("Timestamp");
      String oppNumber                   = request.getParameter("OppNumber");
      oppIdStr                           = request.getParameter("OpportunityId");
      // A missing or non-numeric OpportunityId throws NumberFormatException before anything is
      // written.
      oppId                              = new Long(oppIdStr);
      description                        = Helper.nullToEmptyString(request.getParameter("description1"));      
      latestRev                          = service.getRevisionByType(oppId,docType);
      if (latestRev == null) {
        latestRev = new Long(0);
      }
      // Every record from this upload, the zip included, gets latest plus one; with no earlier
      // revision that is 1, and latest 3 gives 4.
      attRevisionNumber = new Long(latestRev.intValue()  + 1);

      // File retrieval and preparation for save
      if (hasParentReference(oppNumber) || hasParentReference(timestamp)) {
        throw new IOException("Invalid attachment directory");
      }
      synopsisAttDir = SynopsisAttachmentDir.OppNumberTimestampToFile(oppNumber, timestamp);
      zipFile = SynopsisAttachmentDir.newZipFile(synopsisAttDir, oppNumber);
      zipper.createZipFile(zipFile.getAbsolutePath());
      // Get the files one by one, create SynopsisAttachments for db save
      for (int i = 1;  i <= numAttach;  i++) {
        description = request.getParameter("description" + i);
        fileName    = request.getParameter("fileName" + i);
        tempFileName = request.getParameter("tempFileName" + i);
        mimeType    = request.getParameter("mimeType" + i);
        dataSizeStr = request.getParameter("dataSize" + i);
        // The stored size is the dataSize parameter sent by the client, not the length of the
        // bytes read.
        dataSize    = new Long(dataSizeStr);
        try {
          File theFile = SynopsisAttachmentDir.OppNumberTimestampToFile(oppNumber,timestamp,tempFileName);
          // The temp file name is not covered by the .. check above, so the file is instead
          // confirmed to lie inside the staging directory by comparing canonical paths.
          if (!isInDirectory(theFile, synopsisAttDir)) {
            throw new IOException("Invalid attachment file name");
          }
          FileInputStream fis = new FileInputStream(theFile);
          data = StreamUtils.streamToByteArray(fis);
          _log.debug("Uploaded synopsis attachment size = " + data.length);
          String uniqueName = fileName;
          // Zip entry names must differ: if two uploads are both named report.pdf, the second goes
          // into the zip under its temp name, while its record keeps report.pdf.
          if (zipFileNames.contains(fileName)) {
            uniqueName = tempFileName;
          }
          zipFileNames.add(uniqueName);
          zipper.addToZip(uniqueName, data);
        }
        catch (IOException e) {
          _log.error("Unable to save or retrieve file", e);
          throw e;
        }
        // fill in 1 of the attachments (1..n - n=numAttach)
        att = new SynopsisAttachment();
        att.setMimeType(mimeType);
        att.setFileName(fileName);
        att.setData(data);
        att.setDataSize(dataSize);
        att.setDescription(description);
        att.setType(docType);
        att.setOpportunityId(oppId);
        att.setCreateDate(now);
        att.setAttRevisionNumber(attRevisionNumber);
        // add to the list of attachments (1..n - n=numAttach)
        synAttachments.add(att);
      }
      // add the zip to the list of attachments
      zipper.close();
      // The zip is closed just above, before its file is read back and measured for this record.
      att = new SynopsisAttachment();
      att.setMimeType("application/x-zip-compressed");
      // The name joins opportunity number, document type and revision; revision 4 gives
      // OppNumber_docType_4.zip.
      att.setFileName(oppNumber + "_" + docType + "_" + attRevisionNumber + ".zip");
      att.setData(StreamUtils.streamToByteArray(new FileInputStream(zipFile)));
      att.setDataSize(new Long(zipFile.length()));
      att.setDescription("Zip of All Attachments");
      att.setType(docType);
      att.setOpportunityId(oppId);
      att.setCreateDate(now);
      att.setAttRevisionNumber(attRevisionNumber);
      synAttachments.add(att);
      
      // insert the new attachments for this synopsis
      service.addSynopsisAttachments(synAttachments);
      _log.debug("AUDIT: Added synopsis attachments" +
          " for opportunity (" + oppId + ") ...");
    } catch (Exception ex) {
      _log.error("Failed to retrieve uploaded file", ex);
      // The zipper is closed on failure too, and errors from closing are ignored so the 500 below
      // is still sent.
      try {
        zipper.close();
      }
      catch (Exception ignore) {

      }
      response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      return;
    }
    finally {
      try {
        // Runs on success and failure alike, so staged files are deleted either way; any error
        // here is ignored, including when the directory was never set.
        StreamUtils.removeDirectory(synopsisAttDir);
      }
      catch (Exception ignore) {

      }
    }

    // send the user on to the success page...
    request.setAttribute("OpportunityId",oppId);
    request.setAttribute("is2006",is2006?"true":"false");

    forward(request, response, _pgFwd);

  } // doPost


  /**
   * Walks the path and each of its parents, returning true if any component is exactly "..". For
   * example, "a/../b" has parent "a/..", whose name is "..", while a null name returns false.
   */
  private static boolean hasParentReference(String name) {
    if (name == null) {
      return false;
    }
    for (File f = new File(name); f != null; f = f.getParentFile()) {
      if ("..".equals(f.getName())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Adds a trailing separator to the directory's canonical path before the prefix test, so /x/syn
   * does not accept /x/synX/f.
   */
  private static boolean isInDirectory(File file, File dir) throws IOException {
    String dirPath = dir.getCanonicalPath();
    if (!dirPath.endsWith(File.separator)) {
      dirPath = dirPath + File.separator;
    }
    return file.getCanonicalPath().startsWith(dirPath);
  }

  private void forward(HttpServletRequest aRequest, HttpServletResponse aResponse,
      String aDestination) throws ServletException, IOException {
    // The request and response are passed on unchanged, so the attributes set in doPost reach the
    // success page.
    RequestDispatcher dispatcher = aRequest.getRequestDispatcher(aDestination.toString());
    dispatcher.forward(aRequest, aResponse);
  }
}
