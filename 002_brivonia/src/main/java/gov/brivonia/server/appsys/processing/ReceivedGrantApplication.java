package gov.brivonia.server.appsys.processing;

/**
 * A {@link GrantApplication} that has been received and carries a tracking number.
 *
 */
public interface ReceivedGrantApplication extends GrantApplication{

    /**
     * Tracking number of the received application; plain GrantApplication has none.
     */
    String getTrackingNumber();


}
