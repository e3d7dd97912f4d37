// Stand-in for the InFlowSuite framework (outside code no registry serves): a workflow process (process
// number) of a work item.
package com.trw.InFlowSuite.DataManagement.WorkflowManagement;

import java.io.Serializable;

public class WorkflowProcess implements Serializable
{
  private final String processId_;
  private final String workItemId_;

  public WorkflowProcess(String processId, String workItemId)
  {
    processId_ = processId;
    workItemId_ = workItemId;
  }

  public String getProcessId()
  {
    return processId_;
  }

  public String getWorkItemId()
  {
    return workItemId_;
  }
}
