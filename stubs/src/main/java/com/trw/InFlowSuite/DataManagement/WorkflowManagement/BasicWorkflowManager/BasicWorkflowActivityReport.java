// Stand-in for the InFlowSuite framework (outside code no registry serves): what a report shows of one
// workflow activity.
package com.trw.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager;

public interface BasicWorkflowActivityReport
{
  ActivityID getActivityID();

  String getStatus();

  String getAssignee();

  String getTimeOpened();

  String getTimeClosed();
}
