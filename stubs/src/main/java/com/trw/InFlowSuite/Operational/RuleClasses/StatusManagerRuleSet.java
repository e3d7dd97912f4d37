// Stand-in for the InFlowSuite framework (outside code no registry serves): the status rules, read from
// StatusManagerRuleSet.xml (Rule keys SubmissionType, ClassName of an IStatusRule, default ExternalStatusRule).
package com.trw.InFlowSuite.Operational.RuleClasses;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class StatusManagerRuleSet
{
  /** Submission type to the Vector of its IStatusRules, in file order. */
  public HashMap hm = new HashMap();

  public StatusManagerRuleSet()
  {
    for (Iterator it = RuleSetFile.read("StatusManagerRuleSet").iterator(); it.hasNext();)
    {
      HashMap info = (HashMap) it.next();
      if (!info.containsKey(RuleSetFile.CLASS_NAME))
      {
        Vector name = new Vector();
        name.add(ExternalStatusRule.class.getName());
        info.put(RuleSetFile.CLASS_NAME, name);
      }
      IStatusRule rule = (IStatusRule) RuleSetFile.create(info, IStatusRule.class);
      if (rule == null)
      {
        continue;
      }
      rule.init(info);
      String type = RuleSetFile.value(info, "SubmissionType", "");
      Vector rules = (Vector) hm.get(type);
      if (rules == null)
      {
        rules = new Vector();
        hm.put(type, rules);
      }
      rules.add(rule);
    }
  }
}
