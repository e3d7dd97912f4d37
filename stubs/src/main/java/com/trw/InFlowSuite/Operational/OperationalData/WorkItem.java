// Stand-in for the InFlowSuite framework (outside code no registry serves): a work item (a stored submission
// in the workflow): its TFORMDATA and TSUBMISSION values and its TATTACHMENTS documents, read over JDBC.
package com.trw.InFlowSuite.Operational.OperationalData;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorLevel;
import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID;

public class WorkItem
{
  private static final Logger _log = Logger.getLogger(WorkItem.class);

  private final String workItemID_;
  /** TFORMDATA values by upper-case column name. */
  private final Map formData_;
  /** TSUBMISSION values by upper-case column name. */
  private final Map submissionData_;

  public WorkItem(String workItemID) throws ProcessingException
  {
    workItemID_ = workItemID;
    formData_ = readRow("SELECT * FROM TFORMDATA WHERE PROCESSID = ?", workItemID);
    submissionData_ = readRow("SELECT * FROM TSUBMISSION WHERE PROCESSID = ?", workItemID);
    if (formData_.isEmpty() && submissionData_.isEmpty())
    {
      throw new ProcessingException(ErrorType.UNDEFINED, "No work item " + workItemID);
    }
  }

  public String getWorkItemID()
  {
    return workItemID_;
  }

  /** A TFORMDATA value of the work item (column name in any case); "" when empty. */
  public String getString(String name)
  {
    Object value = formData_.get(name.toUpperCase());
    return (value == null) ? "" : value.toString();
  }

  /** The submission name. */
  public String getName()
  {
    return submissionValue("NAME");
  }

  public String getSubmissionType()
  {
    return submissionValue("SUBTYPE");
  }

  public String getSubmissionTimeStamp()
  {
    return submissionValue("TIMESTAMP");
  }

  public String getErrorLevel()
  {
    return submissionValue("ERRLEVEL");
  }

  /** The form type of the work item. */
  public String getFormName()
  {
    return getString("FORMTYPE");
  }

  /** The stored document of that name; an XFDStructuredDocument for a structured one. */
  public EFileDocument getDocument(String name) throws ProcessingException
  {
    JDBC jdbc = JDBC.getInstance();
    PreparedStatement ps = null;
    ResultSet rs = null;
    try
    {
      ps = jdbc.prepareStatement("SELECT XMLOBJ, TYPE, DOCTYPE, PARENT FROM TATTACHMENTS WHERE PROCESSID = ? AND NAME = ?");
      ps.setString(1, workItemID_);
      ps.setString(2, name);
      rs = ps.executeQuery();
      if (!rs.next())
      {
        throw new ProcessingException(ErrorType.UNDEFINED, "Work item " + workItemID_ + " has no document " + name);
      }
      byte[] content = rs.getBytes(1);
      if ("true".equalsIgnoreCase(rs.getString(2)))
      {
        return new XFDStructuredDocument(name, content);
      }
      return new EFileDocument(name, content, rs.getString(3), rs.getString(4));
    }
    catch (ProcessingException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      _log.error("Cannot read document " + name + " of " + workItemID_, e);
      throw new ProcessingException(ErrorType.UNDEFINED, "Cannot read document " + name + " of " + workItemID_ + ": " + e);
    }
    finally
    {
      close(jdbc, ps, rs);
    }
  }

  /** The submission of the work item, with its stored documents; null when it cannot be read. */
  public Submission getSubmission()
  {
    try
    {
      String receiptID = submissionValue("RECEIPTID");
      Submission submission = new Submission(ReceiptID.fromString(receiptID.length() > 0 ? receiptID : workItemID_),
          getSubmissionType(), getName());
      ErrorLevel level = ErrorLevel.fromString(getErrorLevel());
      if (level != null)
      {
        submission.addError(new ProcessingError(level, ErrorType.UNDEFINED, "stored error level"));
      }
      JDBC jdbc = JDBC.getInstance();
      PreparedStatement ps = null;
      ResultSet rs = null;
      try
      {
        ps = jdbc.prepareStatement("SELECT NAME, XMLOBJ, TYPE, DOCTYPE, PARENT FROM TATTACHMENTS WHERE PROCESSID = ?");
        ps.setString(1, workItemID_);
        rs = ps.executeQuery();
        while (rs.next())
        {
          String name = rs.getString(1);
          String parent = rs.getString(5);
          if ("true".equalsIgnoreCase(rs.getString(3)) && (parent == null || parent.length() == 0)
              && submission.getDocumentDefinition() == null)
          {
            submission.addDocumentDefinition(new XFDStructuredDocument(name, rs.getBytes(2)));
          }
          else
          {
            submission.getDocuments().add(new EFileDocument(name, rs.getBytes(2), rs.getString(4), parent));
          }
        }
      }
      finally
      {
        close(jdbc, ps, rs);
      }
      return submission;
    }
    catch (Exception e)
    {
      _log.error("Cannot read the submission of work item " + workItemID_, e);
      return null;
    }
  }

  private String submissionValue(String column)
  {
    Object value = submissionData_.get(column);
    return (value == null) ? "" : value.toString();
  }

  private static Map readRow(String sql, String id) throws ProcessingException
  {
    Map row = new HashMap();
    JDBC jdbc = JDBC.getInstance();
    PreparedStatement ps = null;
    ResultSet rs = null;
    try
    {
      ps = jdbc.prepareStatement(sql);
      ps.setString(1, id);
      rs = ps.executeQuery();
      if (rs.next())
      {
        ResultSetMetaData md = rs.getMetaData();
        for (int i = 1; i <= md.getColumnCount(); i++)
        {
          row.put(md.getColumnName(i).toUpperCase(), rs.getString(i));
        }
      }
      return row;
    }
    catch (Exception e)
    {
      _log.error("Cannot read work item " + id, e);
      throw new ProcessingException(ErrorType.UNDEFINED, "Cannot read work item " + id + ": " + e);
    }
    finally
    {
      close(jdbc, ps, rs);
    }
  }

  private static void close(JDBC jdbc, PreparedStatement ps, ResultSet rs)
  {
    if (ps != null)
    {
      try
      {
        jdbc.closeAll(ps.getConnection(), ps, rs);
      }
      catch (Exception e)
      {
        _log.warn("Cannot close the work item statement", e);
      }
    }
  }
}
