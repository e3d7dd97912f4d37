// Stand-in for the InFlowSuite framework (outside code no registry serves): the submission validation rules
// (SValidationRules listed in SubmissionValidationRuleSet.xml).
package com.trw.InFlowSuite.Operational.RuleClasses;

public class SubmissionValidationRuleSet extends SubmissionRuleSet
{
  public SubmissionValidationRuleSet()
  {
    super("SubmissionValidationRuleSet");
  }
}
