// Stand-in for the InFlowSuite framework (outside code no registry serves): the documents of stored
// submissions, read from column XMLOBJ of table TATTACHMENTS (PROCESSID, RECEIPTID, NAME).
package com.trw.InFlowSuite.DataManagement.DataStorage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class DBSystemStorage
{
  private static final Logger _log = Logger.getLogger(DBSystemStorage.class);

  public DBSystemStorage()
  {
  }

  /**
   * The content of the named document of the submission; an empty array when there is none.
   * The last flag is accepted for compatibility and not used.
   */
  public byte[] getDocumentContent(String processID, String receiptID, String documentName, boolean unused)
  {
    JDBC jdbc = JDBC.getInstance();
    PreparedStatement ps = null;
    ResultSet rs = null;
    try
    {
      ps = jdbc.prepareStatement("SELECT XMLOBJ FROM TATTACHMENTS WHERE PROCESSID = ? AND RECEIPTID = ? AND NAME = ?");
      ps.setString(1, processID);
      ps.setString(2, receiptID);
      ps.setString(3, documentName);
      rs = ps.executeQuery();
      if (!rs.next())
      {
        _log.warn("No document " + documentName + " for " + processID + "/" + receiptID);
        return new byte[0];
      }
      InputStream in = rs.getBinaryStream(1);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      int n;
      while (in != null && (n = in.read(buffer)) > 0)
      {
        out.write(buffer, 0, n);
      }
      return out.toByteArray();
    }
    catch (SQLException e)
    {
      _log.error("Cannot read " + documentName + " of " + processID + ": " + e.getMessage(), e);
      return new byte[0];
    }
    catch (IOException e)
    {
      _log.error("Cannot read " + documentName + " of " + processID + ": " + e.getMessage(), e);
      return new byte[0];
    }
    finally
    {
      try
      {
        if (ps != null)
        {
          jdbc.closeAll(ps.getConnection(), ps, rs);
        }
      }
      catch (SQLException e)
      {
        _log.warn("Cannot close: " + e.getMessage());
      }
    }
  }
}
