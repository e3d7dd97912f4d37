// Stand-in for the InFlowSuite framework (outside code no registry serves): one error found while a
// submission is processed (level, ErrorType code, extra information).
package com.trw.InFlowSuite.Operational.BusinessClasses;

import java.io.Serializable;

public class ProcessingError implements Serializable
{
  private final ErrorLevel errorLevel_;
  private final String errorType_;
  private final String extraInfo_;

  public ProcessingError(ErrorLevel errorLevel, String errorType, String extraInfo)
  {
    errorLevel_ = errorLevel;
    errorType_ = errorType;
    extraInfo_ = extraInfo;
  }

  public ErrorLevel getErrorLevel()
  {
    return errorLevel_;
  }

  public String getErrorLevelString()
  {
    return (errorLevel_ == null) ? "" : errorLevel_.getString();
  }

  public String getErrorTypeString()
  {
    return errorType_;
  }

  public String getExtraInfo()
  {
    return extraInfo_;
  }

  public String toString()
  {
    return getErrorLevelString() + " :: " + errorType_ + " :: " + extraInfo_;
  }
}
