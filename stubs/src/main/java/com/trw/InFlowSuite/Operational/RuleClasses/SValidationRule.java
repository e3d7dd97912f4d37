// Stand-in for the InFlowSuite framework (outside code no registry serves): a rule checking a whole
// submission; configured with the values of its Rule element (init), true when the submission passes.
package com.trw.InFlowSuite.Operational.RuleClasses;

import java.util.HashMap;

import com.trw.InFlowSuite.Operational.OperationalData.Submission;

public abstract class SValidationRule
{
  /** The configuration of the rule (key to Vector of values). */
  protected HashMap ruleInfo_ = new HashMap();

  public SValidationRule()
  {
  }

  public abstract void init(HashMap ruleInfo);

  public abstract boolean checkRule(Submission submission);
}
