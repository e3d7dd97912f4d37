// Stand-in for the InFlowSuite framework (outside code no registry serves): listens on the WORKFLOWQUEUE
// queue; for each work item id (the text of a MessageDocument) it runs the process rule, an
// implementation of WFProcessRule named by the WFPROCESSRULE setting.
package com.trw.InFlowSuite.DistributedSystemSupport.Messaging;

import com.trw.InFlowSuite.DataManagement.WorkflowManagement.WFProcessRule;
import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.trw.InFlowSuite.Operational.OperationalData.MessageDocument;
import com.trw.InFlowSuite.Operational.OperationalData.MessageObj;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import javax.jms.Message;

import org.apache.log4j.Logger;

public class WorkflowMessageListener extends BaseMessageListenerImpl
{
  private static final Logger _log = Logger.getLogger(WorkflowMessageListener.class);

  public WorkflowMessageListener() throws InFlowSuiteException
  {
    super(SystemConfiguration.getString("WORKFLOWQUEUE"));
    connect();
  }

  protected Logger getLogger()
  {
    return _log;
  }

  public void onMessage(Message message)
  {
    try
    {
      MessageObj obj = getMessageObj(message);
      if (!(obj instanceof MessageDocument))
      {
        _log.warn("Not a work item message, ignored: " + message);
        return;
      }
      String workItemID = ((MessageDocument) obj).getText();
      String ruleClass = SystemConfiguration.getString("WFPROCESSRULE");
      if (ruleClass.length() == 0)
      {
        _log.info("No WFPROCESSRULE configured, work item " + workItemID + " left as it is");
        return;
      }
      WFProcessRule rule = (WFProcessRule) Class.forName(ruleClass).newInstance();
      int result = rule.getWFProcess(workItemID);
      _log.info("Process rule " + ruleClass + " ran for " + workItemID + ": " + result);
    }
    catch (Exception e)
    {
      _log.error("Cannot run the process rule: " + e.getMessage(), e);
    }
  }
}
