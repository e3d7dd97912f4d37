// Stand-in for the InFlowSuite framework (outside code no registry serves): the project's rule run by the
// workflow (WorkflowMessageListener) for a work item that reached its process.
package com.trw.InFlowSuite.DataManagement.WorkflowManagement;

public abstract class WFProcessRule
{
  /** Does the process's work for the work item; the number of the next process (0 to stay). */
  public abstract int getWFProcess(String workItemID);
}
