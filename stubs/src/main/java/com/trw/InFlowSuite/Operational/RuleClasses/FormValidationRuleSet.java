// Stand-in for the InFlowSuite framework (outside code no registry serves): runs the FVRules listed in
// FormValidationRuleSet.xml on the form values of a submission; each failed rule adds an error.
package com.trw.InFlowSuite.Operational.RuleClasses;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import com.trw.InFlowSuite.Operational.OperationalData.DefinitionDocument;
import com.trw.InFlowSuite.Operational.OperationalData.EFileDocument;
import com.trw.InFlowSuite.Operational.OperationalData.Submission;

public class FormValidationRuleSet
{
  private static final Logger _log = Logger.getLogger(FormValidationRuleSet.class);

  private final List rules_ = new ArrayList();

  public FormValidationRuleSet()
  {
    for (Iterator it = RuleSetFile.read("FormValidationRuleSet").iterator(); it.hasNext();)
    {
      HashMap info = (HashMap) it.next();
      FVRule rule = (FVRule) RuleSetFile.create(info, FVRule.class);
      if (rule != null)
      {
        rule.init(info);
        rules_.add(new Object[] {rule, info});
      }
    }
  }

  public void checkSubmission(Submission submission)
  {
    DefinitionDocument definition = submission.getDocumentDefinition();
    if (definition == null || rules_.isEmpty())
    {
      return;
    }
    String parentType = definition.getFormType().getString();
    HashMap formInfo = definition.getHashMap();
    List childTypes = new ArrayList();
    List childInfo = new ArrayList();
    for (Iterator it = submission.getDocuments().iterator(); it.hasNext();)
    {
      EFileDocument doc = (EFileDocument) it.next();
      if (doc != definition && doc instanceof DefinitionDocument)
      {
        childTypes.add(doc.getFormType().getString());
        childInfo.add(((DefinitionDocument) doc).getHashMap());
      }
    }
    String[] types = (String[]) childTypes.toArray(new String[childTypes.size()]);
    HashMap[] infos = (HashMap[]) childInfo.toArray(new HashMap[childInfo.size()]);
    for (Iterator it = rules_.iterator(); it.hasNext();)
    {
      Object[] entry = (Object[]) it.next();
      FVRule rule = (FVRule) entry[0];
      boolean passed;
      try
      {
        passed = rule.checkRule(parentType, formInfo, types, infos);
      }
      catch (RuntimeException e)
      {
        _log.error("Rule " + rule.getClass().getName() + " failed on " + submission, e);
        passed = false;
      }
      if (!passed)
      {
        submission.addError(SubmissionRuleSet.ruleError((HashMap) entry[1], rule.getClass().getName()));
      }
    }
  }
}
