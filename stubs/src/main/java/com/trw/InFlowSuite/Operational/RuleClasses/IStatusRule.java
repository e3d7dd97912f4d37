// Stand-in for the InFlowSuite framework (outside code no registry serves): a status rule of a submission
// type: applies when a work item reaches its internal (workflow) status.
package com.trw.InFlowSuite.Operational.RuleClasses;

import java.util.HashMap;

public interface IStatusRule
{
  /** Configures the rule with the values of its Rule element (key to Vector of values). */
  void init(HashMap ruleInfo);

  /** The internal status the rule applies to. */
  String getInternalStatus();

  void statusUpdate(String receiptID, String updateTime, String internalStatus);
}
