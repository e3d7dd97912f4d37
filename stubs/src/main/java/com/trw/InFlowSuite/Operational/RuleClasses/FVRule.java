// Stand-in for the InFlowSuite framework (outside code no registry serves): a rule checking the form values
// of a submission (the definition document and its structured attachments); true when they pass.
package com.trw.InFlowSuite.Operational.RuleClasses;

import java.util.HashMap;

public abstract class FVRule
{
  /** The configuration of the rule (key to Vector of values). */
  protected HashMap ruleInfo_ = new HashMap();

  public FVRule()
  {
  }

  public abstract void init(HashMap ruleInfo);

  /**
   * @param parentType     form type of the definition document
   * @param formInfo       its field values
   * @param childrenTypes  form types of the structured attachments
   * @param childFormInfo  their field values, in the same order
   */
  public abstract boolean checkRule(String parentType, HashMap formInfo, String[] childrenTypes, HashMap[] childFormInfo);
}
