// Stand-in for the InFlowSuite framework (outside code no registry serves): one entry of a work list, an
// activity of a work item with its state and times (milliseconds, 0 when not yet).
package com.trw.InFlowSuite.DataManagement.WorkflowManagement;

import java.io.Serializable;

public class WorkflowWorkItemInfo implements Serializable
{
  /** The work item (job) id. */
  public String jobID_;
  public String activityType_;
  /** The written ActivityID of the activity. */
  public String referenceString_;
  public String status_;
  public long timeInitiated_;
  public long timeOpened_;
  public long timeClosed_;
  public String wfProcessID_;
  public String wfProjectName_;
  public String assignee_;
  public String resource_;

  public WorkflowWorkItemInfo(String jobID, String activityType, String referenceString, String status,
                              long timeInitiated, long timeOpened, long timeClosed, String wfProcessID,
                              String wfProjectName, String assignee, String resources)
  {
    jobID_ = jobID;
    activityType_ = activityType;
    referenceString_ = referenceString;
    status_ = status;
    timeInitiated_ = timeInitiated;
    timeOpened_ = timeOpened;
    timeClosed_ = timeClosed;
    wfProcessID_ = wfProcessID;
    wfProjectName_ = wfProjectName;
    assignee_ = assignee;
    resource_ = resources;
  }

  public String toString()
  {
    return "WorkflowWorkItemInfo[" + jobID_ + ", " + activityType_ + ", " + status_ + ", " + referenceString_ + "]";
  }
}
