package gov.brivonia.server;

/**
 * The directory refused the user id and password given.
 */
public class InvalidCredentialsException extends IFSException {

    public InvalidCredentialsException(String message) {
        super(message);
    }

    public InvalidCredentialsException(Throwable cause) {
        super(cause);
    }
}
