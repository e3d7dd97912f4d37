package gov.brivonia.server;

/**
 * Unchecked failure of the infrastructure under the business code (Hibernate session, query or
 * transaction). Callers wrap the underlying exception, or give a message, or both.
 */
public class InfrastructureException extends RuntimeException {

    public InfrastructureException(String message) {
        super(message);
    }

    public InfrastructureException(String message, Throwable cause) {
        super(message, cause);
    }

    public InfrastructureException(Throwable cause) {
        super(cause);
    }
}
