package gov.brivonia.server.appsys;

import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;

/**
 * An application system exception that occurs while
 * processing application system objects results in
 * the throwing of this exception.
 */
public class AppSysException extends InFlowSuiteException {
  /**
   * Instantiate a <code>AppSysException</code>.
   */
  public AppSysException() {
    super();
  }

  /**
   * Instantiate a <code>AppSysException</code>.
   *
   * @param message the detail message
   */
  public AppSysException(String message) {
    super(message);
  }

  /**
   * Instantiate a <code>AppSysException</code>.
   *
   * @param message  the detail message
   * @param wrapped  a wrapped <code>Throwable</code>
   */
  public AppSysException(String message, Throwable wrapped) {
    // The wrapped Throwable is passed unchanged to the InFlowSuiteException constructor, so the
    // original failure travels with the message.
    super(message, wrapped);
  }
}
