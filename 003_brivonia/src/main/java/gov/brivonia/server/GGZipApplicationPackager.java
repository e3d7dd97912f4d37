package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.DataStorage.CreateZIP;
import com.trw.InFlowSuite.DataManagement.DataStorage.DBSystemStorage;
import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.trw.InFlowSuite.DataManagement.WorkflowManagement.WorkflowWorkItemInfo;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.trw.InFlowSuite.Operational.UtilityClasses.XLevel;

import gov.brivonia.server.TableBeans.FileBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

/**
 * Builds agency download zips holding one nested zip per process id, read from the tfile table.
 */
public class GGZipApplicationPackager
{
  private static Logger _log = Logger.getLogger(GGZipApplicationPackager.class);

  private static String TEMPDIR = SystemConfiguration.getString("TEMP");

  static DBSystemStorage submissionStorage = new DBSystemStorage();

  WorkflowWorkItemInfo activity;

  /**
   * vwi holds process id strings, each optionally followed by "|" and more text. size receives the
   * zip's byte length as decimal text. With an empty vwi an empty stream is returned and size is
   * left unchanged.
   */
  public InputStream zipAppPackages(Vector vwi, String agency, StringBuffer size)
  {
    if (vwi.size() > 0)
    {
      CreateZIP agencyZip = new CreateZIP();

      Date date = new Date();
      // kk, mm and ss are zero padded and k is hour 1-24, so 10:05:07 formats as "100507".
      // Names are therefore distinct at most to the second.
      SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddkkmmss");

      // TEMPDIR is joined without a separator, so the TEMP setting must end with one.
      String zipDate = TEMPDIR + agency + formater.format(date) + ".zip";

      ZipOutputStream agencyOut = agencyZip.createZipFile(zipDate);
      _log.debug("Agency Zip File Name = : " + zipDate);
      // Add the zip of each process id to the agency zip
      for (int i = 0; i < vwi.size(); i++)
      {
        String processid = (String) vwi.get(i);
        _log.debug("Applications Downloaded: " + vwi.get(i));
        try
        {
          // The entry name uses only the part of the id before any "|"
          agencyOut = generateZipFile(new StringTokenizer(processid, "|").nextToken() + ".zip", getDocumentStreamZip(processid), agencyOut);

          _log.debug("Name of Zipped File inside of Agency zip File :" + processid + ".zip");
        }
        catch (Exception fnf)
        {
          _log.error("Agency Zip could not be created because ProcessId does not exist", fnf);
        }
      }
      agencyZip.closeZip(agencyOut);

      _log.debug("Creation of Zip File is complete");
      try
      {
        File f = new File(zipDate);
        size.append(f.length());
        // The caller owns the returned stream and must close it. The temporary zip file is not
        // removed here.
        FileInputStream fis = new FileInputStream(zipDate);
        return fis;
      }
      catch (Exception e)
      {
        size.append("0"); // in case we can't get length...
        // Log error whenever this happens.
        _log.error("Returning empty zip package " + zipDate, e);
        return new ByteArrayInputStream("".getBytes());
      }

    }
    else
    {
      return new ByteArrayInputStream("".getBytes());
    }
  }

  /**
   * Returns the content of the agency zip stored for the given work item, or an empty array if it cannot be retrieved.
   * 
   * @param workItemID
   * @return
   */
  public byte[] getDocumentZip(String workItemID)
  {
    try
    {
      // first retrieve the agencyZip that gets created when the application is submitted at NGWF.
      FileBean fileB = FileBean.queryForPidNatureId(workItemID, null, GrantApplication.AGENCYZIP_ID);

      if (fileB == null)
        throw new Exception("Failed to return the AgencyZip FileBean.");
      // Retrieve the content...
      fileB.retrieveLOB();

      if (fileB.getFilelob() == null || fileB.getFilelob().length == 0)
        throw new Exception("Returned AgencyZip FileBean with Empty Filelob.");

      _log.info("For " + workItemID + ": Retrieved Agency Zip Created with Preference: " + fileB.getNature() + " of size=" + fileB.getFilelob().length + " bytes.");

      return fileB.getFilelob();
    }
    catch (Exception e)
    {
      _log.error("GGZipApplicationPackager:getDocumentZip Exception: " + e.getMessage(), e);
      // Callers can tell failure apart only by the zero length.
      return new String("").getBytes();
    }
  }

  /**
   * Returns a stream over FILELOB of the first tfile row with this processID and ID
   * AgencyApplicationDownload.zip. Returns null when no row matches, the blob is null, or any
   * exception occurs.
   */
  protected InputStream getDocumentStreamZip(String workItemID)
  {
    InputStream instream = null;
    JDBC jdbc = JDBC.getInstance();
    Blob blob = null;
    ResultSet rs = null;
    // Local string constants
    final String TFILETABLENAME = "tfile";
    final String PROCESSID_ = "processID";
    final String FILELOB_ = "FILELOB";
    final String equals = " = ";
    final String and = " and ";
    final String ID_ = "ID";
    final String ID_value = "AgencyApplicationDownload.zip";

    try
    {
      // Only the part of the id before any "|" is looked up; quotes are doubled so it stays a
      // single SQL literal
      String safeWorkItemID = new StringTokenizer(workItemID, "|").nextToken().replace("'", "''");
      String keysel = PROCESSID_ + equals + "'" + safeWorkItemID + "'" + and + ID_ + equals + "'" + ID_value + "'";

      rs = jdbc.query(TFILETABLENAME, keysel);
      if (rs.next())
      {
        blob = rs.getBlob(FILELOB_);
        if (blob != null)
        {
          instream = new ByteArrayInputStream(blob.getBytes(1, (int) blob.length()));
        }
        else
        {
          _log.error("GGZipApplicationPackager: blob is null for processID=" + workItemID);
        }

      }
      return instream;
    }
    catch (Exception e)
    {
      _log.error("GGZipApplicationPackager:getDocumentZip Exception: " + e.getMessage(), e);
      return null;
    }
    finally
    {
      try
      {
        if (rs != null)
        {
          rs.close();
        }
      }
      catch (SQLException besql)
      {
        _log.error("TableRowBean: Java SQL Exception: " + besql.getMessage(), besql);
      }
    }
  }

  /**
   * Reads the whole file into memory one byte at a time. Returns an empty array on IOException.
   */
  byte[] loadFileData(String inputFile)
  {
    FileInputStream in = null;
    try
    {
      in = new FileInputStream(inputFile);

      ByteArrayOutputStream out = new ByteArrayOutputStream();
      int c;

      while ((c = in.read()) != -1)
      {
        out.write(c);
      }
      return out.toByteArray();
    }
    catch (IOException e)
    {
      _log.error("IOException: " + e.getMessage(), e);
      return new String("").getBytes();
    }
    finally
    {
      if (in != null)
      {
        try
        {
          in.close();
        }
        catch (IOException e)
        {
          _log.error("IOException: " + e.getMessage(), e);
        }
      }
    }
  }

  private byte[] getDocument(String processID, String subName)
  {
    // The receipt id is the process id itself.
    String receiptID = processID;
    return submissionStorage.getDocumentContent(processID, receiptID, subName, false);
  }

  /**
   * Writes all of in as one entry named fileName and returns the same out. A null in (no document)
   * adds no entry. Errors are logged and rethrown, and in is not closed here.
   */
  private ZipOutputStream generateZipFile(String fileName, InputStream in, ZipOutputStream out) throws Exception
  {
    _log.debug("fileName=" + fileName);
    if (_log.isEnabledFor(XLevel.TRACE))
      _log.log(XLevel.TRACE, "generateZipFile(String,FileInputStream,ZipOutputStream) - Enter");

    byte[] b = new byte[1024];
    int len;
    try
    {
      if (in == null)
        throw new Exception("No document to zip as " + fileName);
      out.putNextEntry(new ZipEntry(fileName));

      // With a 1024-byte buffer read never returns 0 before end of stream, so "> 0" stops exactly
      // at -1.
      while ((len = in.read(b)) > 0)
      {
        out.write(b, 0, len);
      }
      out.closeEntry();

    }
    catch (Exception e)
    {
      _log.error("Exception in generate ZipFile", e);
      throw e;
    }
    if (_log.isEnabledFor(XLevel.TRACE))
      _log.log(XLevel.TRACE, "generateZipFile(String,FileInputStream,ZipOutputStream) - Exit");
    return out;
  }

}
