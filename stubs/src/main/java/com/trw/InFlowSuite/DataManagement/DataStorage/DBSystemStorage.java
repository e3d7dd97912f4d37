// Stand-in for the InFlowSuite framework (outside code no registry serves): stored submissions: the work item
// (TWORKITEM), the submission (TSUBMISSION) and its documents in column XMLOBJ of table TATTACHMENTS (PROCESSID,
// RECEIPTID, NAME).
package com.trw.InFlowSuite.DataManagement.DataStorage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.OperationalData.EFileDocument;
import com.trw.InFlowSuite.Operational.OperationalData.Submission;
import com.trw.InFlowSuite.Operational.UtilityClasses.DateConversion;

public class DBSystemStorage
{
  private static final Logger _log = Logger.getLogger(DBSystemStorage.class);

  public DBSystemStorage()
  {
  }

  /**
   * Stores an accepted submission as a work item: its TWORKITEM row, its TSUBMISSION row (time as DBDATEFORMAT,
   * highest error level or "") and one TATTACHMENTS row per document (structured "true"/"false", form type, parent).
   */
  public void storeSubmission(Submission submission) throws ProcessingException
  {
    String id = submission.getProcessID();
    HashMap workItem = new HashMap();
    workItem.put("PROCESSID", id);
    store("TWORKITEM", workItem, id);
    HashMap row = new HashMap();
    row.put("PROCESSID", id);
    row.put("RECEIPTID", String.valueOf(submission.getReceiptID()));
    row.put("NAME", submission.getName());
    row.put("SUBTYPE", submission.getSubmissionType().getString());
    row.put("TIMESTAMP", DateConversion.convertByName(submission.getTimeStamp(), "DBDATEFORMAT"));
    row.put("ERRLEVEL", (submission.getErrorLevel() == null) ? "" : submission.getErrorLevel().getString());
    store("TSUBMISSION", row, id);
    for (Iterator i = submission.getDocuments().iterator(); i.hasNext();)
    {
      EFileDocument doc = (EFileDocument) i.next();
      HashMap attachment = new HashMap();
      attachment.put("PROCESSID", id);
      attachment.put("RECEIPTID", String.valueOf(submission.getReceiptID()));
      attachment.put("NAME", doc.getName());
      attachment.put("TYPE", String.valueOf(doc.isStructured()));
      attachment.put("DOCTYPE", doc.getFormType().getString());
      attachment.put("PARENT", doc.getParent());
      attachment.put("XMLOBJ", doc.getContent());
      store("TATTACHMENTS", attachment, id);
    }
  }

  private static void store(String table, HashMap row, String id) throws ProcessingException
  {
    if (JDBC.getInstance().insert(table, row) < 0)
    {
      throw new ProcessingException(ErrorType.UNDEFINED, "Cannot store " + id + " in " + table);
    }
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
