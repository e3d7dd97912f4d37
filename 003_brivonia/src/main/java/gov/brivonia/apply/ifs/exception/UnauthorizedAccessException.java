package gov.brivonia.apply.ifs.exception;

/**
 * Thrown when a user asks for something he is not allowed to reach.
 */
public class UnauthorizedAccessException extends Exception {

    public UnauthorizedAccessException(String message) {
        super(message);
    }
}
