package gov.brivonia.server;

/**
 * No CCR record is held for the DUNS number given.
 */
public class InvalidDunsException extends IFSException {

    public InvalidDunsException(String message) {
        super(message);
    }
}
