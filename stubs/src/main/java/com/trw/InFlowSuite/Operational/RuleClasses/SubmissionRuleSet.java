// Stand-in for the InFlowSuite framework (outside code no registry serves): runs the SValidationRules of a
// rule set file on a submission; each failed rule adds an error (Rule keys ErrorLevel, default FATAL, and ErrorMessage).
package com.trw.InFlowSuite.Operational.RuleClasses;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorLevel;
import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.trw.InFlowSuite.Operational.OperationalData.Submission;

abstract class SubmissionRuleSet
{
  private static final Logger _log = Logger.getLogger(SubmissionRuleSet.class);

  /** Rule objects paired with their configuration: Object[] {rule, HashMap}. */
  private final List rules_ = new ArrayList();

  SubmissionRuleSet(String ruleSetName)
  {
    for (Iterator it = RuleSetFile.read(ruleSetName).iterator(); it.hasNext();)
    {
      HashMap info = (HashMap) it.next();
      SValidationRule rule = (SValidationRule) RuleSetFile.create(info, SValidationRule.class);
      if (rule != null)
      {
        rule.init(info);
        rules_.add(new Object[] {rule, info});
      }
    }
  }

  /** Runs every rule on the submission (no early exit). */
  public void checkSubmission(Submission submission)
  {
    for (Iterator it = rules_.iterator(); it.hasNext();)
    {
      Object[] entry = (Object[]) it.next();
      SValidationRule rule = (SValidationRule) entry[0];
      boolean passed;
      try
      {
        passed = rule.checkRule(submission);
      }
      catch (RuntimeException e)
      {
        _log.error("Rule " + rule.getClass().getName() + " failed on " + submission, e);
        passed = false;
      }
      if (!passed)
      {
        submission.addError(ruleError((HashMap) entry[1], rule.getClass().getName()));
      }
    }
  }

  /** The error a failed rule adds. */
  static ProcessingError ruleError(HashMap info, String ruleName)
  {
    ErrorLevel level = ErrorLevel.fromString(RuleSetFile.value(info, "ErrorLevel", "FATAL"));
    return new ProcessingError(level == null ? ErrorLevel.FATAL : level, ErrorType.RULEERROR,
        RuleSetFile.value(info, "ErrorMessage", ruleName + " failed"));
  }
}
