// Stand-in for the InFlowSuite framework (outside code no registry serves): checks that a submission is
// complete (a definition document and a contact) and runs the rules of SubmissionConstructionRuleSet.xml.
package com.trw.InFlowSuite.Operational.RuleClasses;

import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorLevel;
import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.trw.InFlowSuite.Operational.OperationalData.Submission;

public class SubmissionConstructionRuleSet extends SubmissionRuleSet
{
  public SubmissionConstructionRuleSet()
  {
    super("SubmissionConstructionRuleSet");
  }

  public void checkSubmission(Submission submission)
  {
    if (submission.getDocumentDefinition() == null)
    {
      submission.addError(new ProcessingError(ErrorLevel.FATAL, ErrorType.SUBMISSION_CONSTRUCTION,
          "The submission has no definition document"));
    }
    if (submission.getContacts().isEmpty())
    {
      submission.addError(new ProcessingError(ErrorLevel.FATAL, ErrorType.SUBMISSION_CONSTRUCTION,
          "The submission has no contact"));
    }
    super.checkSubmission(submission);
  }
}
