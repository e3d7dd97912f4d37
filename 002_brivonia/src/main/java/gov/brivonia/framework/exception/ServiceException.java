package gov.brivonia.framework.exception;

/**
 * 
 *         This is to be used when ever an error occurs while invoking an
 *         operation, it is thrown as a service exception back to the
 *         controller.
 * 
 * 
 */
public class ServiceException extends Exception {

  /**
   * Checked and message-only. No cause is chained.
   */
  public ServiceException(final String message) {
    super(message);
  }
}
