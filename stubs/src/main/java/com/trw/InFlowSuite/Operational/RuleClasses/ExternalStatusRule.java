// Stand-in for the InFlowSuite framework (outside code no registry serves): the status rule that shows an
// internal status as the configured external status (Rule keys InternalStatus, ExternalStatus) in TSTATUS.
package com.trw.InFlowSuite.Operational.RuleClasses;

import java.sql.PreparedStatement;
import java.util.HashMap;

import org.apache.log4j.Logger;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;

public class ExternalStatusRule implements IStatusRule
{
  private static final Logger _log = Logger.getLogger(ExternalStatusRule.class);

  private String internalStatus_ = "";
  private String externalStatus_ = "";

  public void init(HashMap ruleInfo)
  {
    internalStatus_ = RuleSetFile.value(ruleInfo, "InternalStatus", "");
    externalStatus_ = RuleSetFile.value(ruleInfo, "ExternalStatus", internalStatus_);
  }

  public String getInternalStatus()
  {
    return internalStatus_;
  }

  /** Sets STATUS and UPDATE_TIME of the submission's TSTATUS row. */
  public void statusUpdate(String receiptID, String updateTime, String internalStatus)
  {
    JDBC jdbc = JDBC.getInstance();
    PreparedStatement ps = null;
    try
    {
      ps = jdbc.prepareStatement("UPDATE TSTATUS SET STATUS = ?, UPDATE_TIME = ? WHERE PROCESSID = ?");
      ps.setString(1, externalStatus_);
      ps.setString(2, updateTime);
      ps.setString(3, receiptID);
      int rows = ps.executeUpdate();
      _log.debug(receiptID + ": " + internalStatus + " shown as " + externalStatus_ + " (" + rows + " rows)");
    }
    catch (Exception e)
    {
      _log.error("Cannot set the status of " + receiptID + " to " + externalStatus_, e);
    }
    finally
    {
      if (ps != null)
      {
        try
        {
          jdbc.closeAll(ps.getConnection(), ps, null);
        }
        catch (Exception e)
        {
          _log.warn("Cannot close the status statement", e);
        }
      }
    }
  }
}
