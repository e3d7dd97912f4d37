// Stand-in for the InFlowSuite framework (outside code no registry serves): the receipt (tracking) number
// of a submission, scope (in upper case) + 8 digits taken from the database sequence named by key SCOPE_ID_SEQUENCE_NAME.
package com.trw.InFlowSuite.Operational.BusinessClasses;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Logger;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

public class ReceiptID implements Serializable
{
  private static final Logger _log = Logger.getLogger(ReceiptID.class);

  private final String id_;

  private ReceiptID(String id)
  {
    id_ = id;
  }

  /** The receipt id written as text (as toString gives it). */
  public static ReceiptID fromString(String id)
  {
    return new ReceiptID(id);
  }

  /** A new receipt id in the scope, e.g. GRANT00001234 (scope Grant or GRANT): the scope and the next sequence number. */
  public static ReceiptID fromScope(String scope) throws ProcessingException
  {
    String sequence = SystemConfiguration.getString("SCOPE_ID_SEQUENCE_NAME");
    if (sequence.length() == 0)
    {
      throw new ProcessingException(ErrorType.INITIALIZE_ERROR, "No SCOPE_ID_SEQUENCE_NAME configured");
    }
    JDBC jdbc = JDBC.getInstance();
    PreparedStatement ps = null;
    ResultSet rs = null;
    try
    {
      ps = jdbc.prepareStatement("select " + sequence + ".nextVal from dual");
      rs = ps.executeQuery();
      if (!rs.next())
      {
        throw new ProcessingException(ErrorType.UNDEFINED, "Sequence " + sequence + " gave no value");
      }
      return new ReceiptID(scope.toUpperCase() + String.format("%08d", new Object[] {new Long(rs.getLong(1))}));
    }
    catch (ProcessingException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      _log.error("Cannot obtain a receipt id in scope " + scope, e);
      ProcessingException pe = new ProcessingException(ErrorType.UNDEFINED,
          "Cannot obtain a receipt id in scope " + scope + ": " + e);
      pe.initCause(e);
      throw pe;
    }
    finally
    {
      if (ps != null)
      {
        try
        {
          jdbc.closeAll(ps.getConnection(), ps, rs);
        }
        catch (Exception e)
        {
          _log.warn("Cannot close the sequence statement", e);
        }
      }
    }
  }

  public String toString()
  {
    return id_;
  }

  public boolean equals(Object o)
  {
    return (o instanceof ReceiptID) && String.valueOf(id_).equals(String.valueOf(((ReceiptID) o).id_));
  }

  public int hashCode()
  {
    return String.valueOf(id_).hashCode();
  }
}
