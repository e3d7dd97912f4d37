package gov.brivonia.apply.ifs.exception;

/**
 * Thrown by the DAOs and services when reading or writing the database fails.
 * The underlying (Hibernate, JDBC) exception is kept as the cause.
 */
public class DataAccessException extends Exception {

    public DataAccessException(String message) {
        super(message);
    }

    public DataAccessException(String message, Throwable cause) {
        super(message, cause);
    }

    public DataAccessException(Throwable cause) {
        super(cause);
    }
}
