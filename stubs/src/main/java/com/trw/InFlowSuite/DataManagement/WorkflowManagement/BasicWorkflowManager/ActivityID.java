// Stand-in for the InFlowSuite framework (outside code no registry serves): the key of one workflow activity
// (project, work item, process, activity name, sequence number), written as
// "project=P;workitemID=W;processID=N;activityName=A;activitySeqNum=S".
package com.trw.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager;

import java.io.Serializable;
import java.util.StringTokenizer;

public class ActivityID implements Serializable
{
  private String projectName_ = "";
  private String workitemID_ = "";
  private String processID_ = "";
  private String activityName_ = "";
  private String activitySeqNum_ = "";

  public ActivityID(String projectName, String workitemID, String processID, String activityName, String activitySeqNum)
  {
    projectName_ = nonNull(projectName);
    workitemID_ = nonNull(workitemID);
    processID_ = nonNull(processID);
    activityName_ = nonNull(activityName);
    activitySeqNum_ = nonNull(activitySeqNum);
  }

  /** An activity whose sequence number is not known yet (see completeActivityIDWith). */
  public ActivityID(String projectName, String workitemID, String processID, String activityName)
  {
    this(projectName, workitemID, processID, activityName, "");
  }

  /** Reads the written form that toString gives. */
  public ActivityID(String written)
  {
    StringTokenizer pairs = new StringTokenizer(nonNull(written), ";");
    while (pairs.hasMoreTokens())
    {
      String pair = pairs.nextToken();
      int eq = pair.indexOf('=');
      if (eq < 0)
      {
        continue;
      }
      String key = pair.substring(0, eq).trim();
      String value = pair.substring(eq + 1).trim();
      if (key.equals("project"))
      {
        projectName_ = value;
      }
      else if (key.equals("workitemID"))
      {
        workitemID_ = value;
      }
      else if (key.equals("processID"))
      {
        processID_ = value;
      }
      else if (key.equals("activityName"))
      {
        activityName_ = value;
      }
      else if (key.equals("activitySeqNum"))
      {
        activitySeqNum_ = value;
      }
    }
  }

  /** The same activity with the given sequence number. */
  public ActivityID completeActivityIDWith(String activitySeqNum)
  {
    return new ActivityID(projectName_, workitemID_, processID_, activityName_, activitySeqNum);
  }

  public String getProjectName()
  {
    return projectName_;
  }

  public String getWorkitemID()
  {
    return workitemID_;
  }

  public String getProcessID()
  {
    return processID_;
  }

  public String getActivityName()
  {
    return activityName_;
  }

  public String getActivitySeqNum()
  {
    return activitySeqNum_;
  }

  public boolean equals(Object other)
  {
    return (other instanceof ActivityID) && toString().equals(other.toString());
  }

  public int hashCode()
  {
    return toString().hashCode();
  }

  public String toString()
  {
    return "project=" + projectName_ + ";workitemID=" + workitemID_ + ";processID=" + processID_
           + ";activityName=" + activityName_ + ";activitySeqNum=" + activitySeqNum_;
  }

  private static String nonNull(String value)
  {
    return (value == null) ? "" : value;
  }
}
