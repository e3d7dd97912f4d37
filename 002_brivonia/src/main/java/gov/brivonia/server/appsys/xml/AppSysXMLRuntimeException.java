package gov.brivonia.server.appsys.xml;

import gov.brivonia.server.appsys.AppSysRuntimeException;

/**
 *  Application System Runtime Exception indicating that an error has occurred while
 *  trying to parse or process XML.
 */
public class AppSysXMLRuntimeException extends AppSysRuntimeException
{

  /**
   * Constructs a new runtime exception with the specified detail message.
   *
   * @param   s   the detail message.
   */
  public AppSysXMLRuntimeException(String s)
  {
    super(s);
  }

  /**
   * Constructs a new runtime exception with no detail message.
   */
  public AppSysXMLRuntimeException(){
  }

  /**
   * Constructs a new exception with the specified detail message and
   * cause.  <p>Note that the detail message associated with
   * <code>cause</code> is <i>not</i> automatically incorporated into
   * this exception's detail message.
   *
   * @param   message the detail message (which is saved for later retrieval
   *          by the {@link #getMessage()} method).
   * @param   cause the cause (which is saved for later retrieval by the
   *          {@link #getCause()} method).  (A <tt>null</tt> value is
   *          permitted, and indicates that the cause is nonexistent or
   *          unknown.)
   */
  public AppSysXMLRuntimeException(String message, Throwable cause)
  {
    // Message and cause go to AppSysRuntimeException. Like AppSysXMLException, the cause's message
    // is not added to this message.
    super(message, cause);
  }
}
