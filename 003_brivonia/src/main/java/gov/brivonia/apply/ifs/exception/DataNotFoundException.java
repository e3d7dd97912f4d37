package gov.brivonia.apply.ifs.exception;

/**
 * A DataAccessException telling that the row looked for does not exist.
 * The message names the key that was looked up.
 */
public class DataNotFoundException extends DataAccessException {

    public DataNotFoundException(String message) {
        super(message);
    }
}
