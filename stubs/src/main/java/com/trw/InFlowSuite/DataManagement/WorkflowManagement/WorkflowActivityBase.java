// Stand-in for the InFlowSuite framework (outside code no registry serves): base of the workflow activity
// objects a work list holds.
package com.trw.InFlowSuite.DataManagement.WorkflowManagement;

import com.trw.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager.ActivityID;

public abstract class WorkflowActivityBase
{
  public abstract ActivityID getActivityID();

  public abstract boolean isOpen();

  public abstract boolean isClosed();
}
