// Stand-in for the InFlowSuite framework (outside code no registry serves): the checked exception of a
// failed processing step, with an ErrorType code and a message.
package com.trw.InFlowSuite.Operational.BusinessClasses;

public class ProcessingException extends Exception
{
  private final String errorType_;

  public ProcessingException()
  {
    this(ErrorType.UNDEFINED, "");
  }

  public ProcessingException(String message)
  {
    this(ErrorType.UNDEFINED, message);
  }

  /** @param errorType one of the ErrorType codes */
  public ProcessingException(String errorType, String message)
  {
    super(message);
    errorType_ = errorType;
  }

  public ProcessingException(String message, Throwable cause)
  {
    super(message, cause);
    errorType_ = ErrorType.UNDEFINED;
  }

  public String getErrorType()
  {
    return errorType_;
  }

  public String toString()
  {
    return getClass().getName() + " [" + errorType_ + "]: " + getMessage();
  }
}
