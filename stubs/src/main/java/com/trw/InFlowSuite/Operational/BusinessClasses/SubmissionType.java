// Stand-in for the InFlowSuite framework (outside code no registry serves): the type of a submission, named
// "scope[.project[.package]]" (e.g. "GRANT"); a missing project or package repeats the part before it.
package com.trw.InFlowSuite.Operational.BusinessClasses;

import java.io.Serializable;

public class SubmissionType implements Serializable
{
  private final String name_;
  private final String scope_;
  private final String project_;
  private final String package_;

  public SubmissionType(String name)
  {
    name_ = name;
    String[] parts = (name == null) ? new String[] {""} : name.split("\\.");
    scope_ = parts[0];
    project_ = (parts.length > 1) ? parts[1] : scope_;
    package_ = (parts.length > 2) ? parts[2] : project_;
  }

  public String getString()
  {
    return name_;
  }

  /** The scope of the receipt ids of this type (see ReceiptID.fromScope). */
  public String getScope()
  {
    return scope_;
  }

  public String getProject()
  {
    return project_;
  }

  public String getPackage()
  {
    return package_;
  }

  public String toString()
  {
    return name_;
  }
}
