/*
 * Signals a registration failure; it adds no state and passes any message or cause straight to
 * IFSException.
 */
package gov.brivonia.server;

/**
 * Exception thrown by the registration services.
 */
public class RegistrationException extends IFSException {
    public RegistrationException() {
        super();
    }

    public RegistrationException(String s) {
        super(s);
    }

    public RegistrationException(Throwable cause) {
        super(cause);
    }
}
