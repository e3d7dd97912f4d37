package gov.brivonia.server;

/**
 * A row asked for by its primary key is not in the table (or no key was given).
 */
public class NotFoundException extends Exception {

    public NotFoundException(String message) {
        super(message);
    }
}
