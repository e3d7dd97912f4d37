// Stand-in for the InFlowSuite framework (outside code no registry serves): picks who a work item is
// assigned to: the first rule of AssignmentRuleSet.xml whose Field (a work item value) is set gives Prefix + value.
package com.trw.InFlowSuite.Operational.RuleClasses;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import com.trw.InFlowSuite.Operational.OperationalData.WorkItem;

public class AssignmentRuleSet
{
  private static final Logger _log = Logger.getLogger(AssignmentRuleSet.class);

  private final List rules_;

  public AssignmentRuleSet()
  {
    rules_ = RuleSetFile.read("AssignmentRuleSet");
  }

  /** The role or user the work item is assigned to; "" when no rule applies. */
  public String getAssignee(String workItemID)
  {
    try
    {
      WorkItem workItem = new WorkItem(workItemID);
      for (Iterator it = rules_.iterator(); it.hasNext();)
      {
        HashMap rule = (HashMap) it.next();
        String field = RuleSetFile.value(rule, "Field", "");
        String value = (field.length() == 0) ? "" : workItem.getString(field);
        if (value.length() > 0)
        {
          return RuleSetFile.value(rule, "Prefix", "") + value;
        }
      }
    }
    catch (Exception e)
    {
      _log.error("Cannot assign work item " + workItemID, e);
    }
    return "";
  }
}
