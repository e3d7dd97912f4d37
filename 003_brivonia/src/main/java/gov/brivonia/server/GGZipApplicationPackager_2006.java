/*
 * Serves archived agency zips for ids that mark themselves as 2006 data. zipAppPackages in the
 * parent calls the overridden getDocumentStreamZip for each id. That method splits
 * "processId|flag" and sends the id either to the parent lookup or to a prepared-statement query
 * on a connection from OpportunitiesDataAccess_2007. Both paths give a stream over the whole
 * FILELOB, or null.
 */
package gov.brivonia.server;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * This class extracts and provides the archive Zip file for a particular workItemID. This is for retrieving 2006 data stored differently in the DB
 */
public class GGZipApplicationPackager_2006 extends GGZipApplicationPackager
{

  private static Logger _log = Logger.getLogger(GGZipApplicationPackager_2006.class);

  @Override
  protected InputStream getDocumentStreamZip(String workItemID)
  {
    StringTokenizer st = new StringTokenizer(workItemID, "|");
    String processId = st.nextToken();
    // Boolean.valueOf is true only for "true" in any case, so "A12|true" takes the 2006 path,
    // while "A12" and "A12|yes" go to the parent with "A12".
    boolean is2006 = st.hasMoreTokens() ? Boolean.valueOf(st.nextToken()) : false;
    // The optional second token tells whether the id belongs to 2006 data
    return !is2006 ? super.getDocumentStreamZip(processId) : getDocumentStreamZip_2006(processId);
  }

  protected InputStream getDocumentStreamZip_2006(String workItemID)
  {
    InputStream instream = null;
    Connection conn = null;
    PreparedStatement ps = null;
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

      // This yields "processID = ? and ID = ?", and the two values are bound below rather than
      // spliced into the text.
      String keysel = PROCESSID_ + equals + "?" + and + ID_ + equals + "?";
      conn = OpportunitiesDataAccess_2007.getConnection();
      ps = conn.prepareStatement("SELECT * FROM TFILE WHERE " + keysel);
      ps.setString(1, workItemID);
      ps.setString(2, ID_value);

      rs = ps.executeQuery();
      // Only the first matching row is read, and no row leaves instream null.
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
    catch (SQLException e)
    {
      _log.error("GGZipApplicationPackager:getDocumentZip Exception: " + e.getMessage(), e);
      // A null here makes the parent's generateZipFile throw, which zipAppPackages logs, so this
      // id is left out of the agency zip.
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
        if (ps != null)
        {
          ps.close();
        }
        if (conn != null)
        {
          conn.close();
        }
      }
      catch (SQLException besql)
      {
        _log.error("TableRowBean: Java SQL Exception: " + besql.getMessage(), besql);
      }
    }
  }
}
