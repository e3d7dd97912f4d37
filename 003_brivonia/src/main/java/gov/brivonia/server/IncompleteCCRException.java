package gov.brivonia.server;

/**
 * The CCR record of a DUNS number lacks what registration needs (the MPIN or the E-Biz POC e-mail).
 */
public class IncompleteCCRException extends IFSException {

    public IncompleteCCRException(String message) {
        super(message);
    }
}
