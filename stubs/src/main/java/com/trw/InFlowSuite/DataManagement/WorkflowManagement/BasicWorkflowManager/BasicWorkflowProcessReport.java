// Stand-in for the InFlowSuite framework (outside code no registry serves): what a report shows of one
// workflow process.
package com.trw.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager;

public interface BasicWorkflowProcessReport
{
  String getProcessId();

  String getWorkItemId();

  String getProject();

  String getTimeInitiated();

  String getTimeCompleted();

  boolean isProcessCompleted();
}
