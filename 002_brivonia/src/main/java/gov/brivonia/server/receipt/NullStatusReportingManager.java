package gov.brivonia.server.receipt;

import gov.brivonia.business.util.ReceiptID;

/**
 *  Class <code>NullStatusReportingManager</code> is a "no-op" implementation of a {@link StatusReportingManager}.
 *
 *  This class is useful when a Receipt service needs to report status, but no custom designed
 *  StatusReportingManager is to be used.  It is the default "reporter" instance and should be replaced as required.
 *
 */
public class NullStatusReportingManager implements StatusReportingManager {

	/**
	 *  <p> A no-op method implementation.
	 *
	 *  @param receiptId the application receipt id for which this report is written (not null)
	 *  @param start the timestamp when this statement of status is to take effect (not null)
	 */
	public void reportSaving( ReceiptID receiptId, java.util.Date start ) { }




	/**
	 *  <p> A no-op method implementation.
	 *
	 *  @param receiptId the application receipt id for which this report is written (not null)
	 *  @param start the timestamp when this statement of status is to take effect (not null)
	 *  @param message a message to be associated with this status, e.g., "Oracle connection established" (not null)
	 */
	public void reportSaving( ReceiptID receiptId, java.util.Date start, String message ) { }




	/**
	 *  <p> A no-op method implementation.
	 *
	 *  @param receiptId the application receipt id for which this report is written (not null)
	 *  @param start the timestamp when this statement of status is to take effect (not null)
	 */
	public void reportSaveFailure( ReceiptID receiptId, java.util.Date start ) { }




	/**
	 *  <p> A no-op method implementation.
	 *
	 *  @param receiptId the application receipt id for which this report is written (not null)
	 *  @param start the timestamp when this statement of status is to take effect (not null)
	 *  @param message an error message, including any stack trace or additional error messages, e.g., "Oracle
	 *  connection broke, Process terminating" (not null)
	 */
	public void reportSaveFailure( ReceiptID receiptId, java.util.Date start, String message ) { }




	/**
	 *  <p> A no-op method implementation.
	 *
	 *  @param receiptId the application receipt id for which this report is written (not null)
	 *  @param start the timestamp when this statement of status is to take effect (not null)
	 */
	public void reportSaveComplete( ReceiptID receiptId, java.util.Date start ) { }




	/**
	 *  <p> A no-op method implementation.
	 *
	 *  @param receiptId the application receipt id for which this report is written (not null)
	 *  @param start the timestamp when this statement of status is to take effect (not null)
	 *  @param message a message to be associated with this status (not null)
	 */
	public void reportSaveComplete( ReceiptID receiptId, java.util.Date start, String message ) { }




	/**
	 *  <p> A no-op method implementation.
	 *
	 *  @param receiptId the application receipt id for which this report is written (not null)
	 *  @param start the timestamp when this statement of status is to take effect (not null)
	 */
	public void reportAuthorizing( ReceiptID receiptId, java.util.Date start ) { }




	/**
	 *  <p> A no-op method implementation.
	 *
	 *  @param receiptId the application receipt id for which this report is written (not null)
	 *  @param start the timestamp when this statement of status is to take effect (not null)
	 *  @param message a message to be associated with this status (not null)
	 */
	public void reportAuthorizing( ReceiptID receiptId, java.util.Date start, String message ) { }




	/**
	 *  <p> A no-op method implementation.
	 *
	 *  @param receiptId the application receipt id for which this report is written (not null)
	 *  @param start the timestamp when this statement of status is to take effect (not null)
	 */
	public void reportAuthorizationFailure( ReceiptID receiptId, java.util.Date start ) { }




	/**
	 *  <p> A no-op method implementation.
	 *
	 *  @param receiptId the application receipt id for which this report is written (not null)
	 *  @param start the timestamp when this statement of status is to take effect (not null)
	 *  @param message a message to be associated with this status (not null)
	 */
	public void reportAuthorizationFailure( ReceiptID receiptId, java.util.Date start, String message ) { }




	/**
	 *  <p> A no-op method implementation.
	 *
	 *  @param receiptId the application receipt id for which this report is written (not null)
	 *  @param start the timestamp when this statement of status is to take effect (not null)
	 */
	public void reportAuthorization( ReceiptID receiptId, java.util.Date start ) { }




	/**
	 *  <p> A no-op method implementation.
	 *
	 *  @param receiptId the application receipt id for which this report is written (not null)
	 *  @param start the timestamp when this statement of status is to take effect (not null)
	 *  @param message a message to be associated with this status (not null)
	 */
	public void reportAuthorization( ReceiptID receiptId, java.util.Date start, String message ) { }




	/**
	 *  <p> A no-op method implementation.
	 *
	 *  @param receiptId the application receipt id for which this report is written (not null)
	 *  @param start the timestamp when this statement of status is to take effect (not null)
	 */
	public void completeReport( ReceiptID receiptId, java.util.Date start ) { }




	/**
	 *  <p> A no-op method implementation.
	 *
	 *  @param receiptId the application receipt id for which this report is written (not null)
	 *  @param start the timestamp when this statement of status is to take effect (not null)
	 *  @param message a message to be associated with this status (not null)
	 */
	public void completeReport( ReceiptID receiptId, java.util.Date start, String message ) { }




	/**
	 *  <p> A no-op method implementation.
	 *
	 *  @param receiptId the application receipt id for which this report is written (not null)
	 *  @param status a status to be associated with the receipt, e.g., "failed" (not null)
	 *  @param start the timestamp when this statement of status is to take effect (not null)
	 */
	public void report( ReceiptID receiptId, String status, java.util.Date start ) { }




	/**
	 *  <p> A no-op method implementation.
	 *
	 *  @param receiptId the application receipt id for which this report is written (not null)
	 *  @param status a status to be associated with the receipt, e.g., "failed" (not null)
	 *  @param start the timestamp when this statement of status is to take effect (not null)
	 *  @param message a message to be associated with this status (not null)
	 */
	public void report( ReceiptID receiptId, String status, java.util.Date start, String message ) { }




} // end gov.brivonia.server.receipt.NullStatusReportingManager
