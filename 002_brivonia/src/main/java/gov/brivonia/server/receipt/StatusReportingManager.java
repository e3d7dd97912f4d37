package gov.brivonia.server.receipt;

import gov.brivonia.business.util.ReceiptID;

import java.util.Date;

/**
 *  Receipt Services can {@link #report(ReceiptID,String,Date,String) report} to this interface's method whenever a message needs to be passed from
 * a process within a receipt service to any external process.
 *
 */
public interface StatusReportingManager {



	/**
	 *  Instructs the receipt to perform any status reporting that must be performed prior 
	 *  to writting the Application to the database.
	 *
	 *  @param receiptId the application receipt id for which this report is written (not null)
	 *  @param start the timestamp when this statement of status is to take effect (not null)
	 */
	public void reportSaving( ReceiptID receiptId, java.util.Date start );




	/**
	 *  Instructs the receipt to perform any status reporting that must be performed prior 
	 *  to writting the Application to the database.
	 *
	 *  @param receiptId the application receipt id for which this report is written (not null)
	 *  @param start the timestamp when this statement of status is to take effect (not null)
	 *  @param message a message to be associated with this status, e.g., "Oracle connection established" (not null)
	 */
	public void reportSaving( ReceiptID receiptId, java.util.Date start, String message );




	/**
	 *  Instructs the receipt to perform any status reporting that <i>must</i> be performed if the receipt service could
	 *  not write the application to the database.
	 *
	 *  @param receiptId the application receipt id for which this report is written (not null)
	 *  @param start the timestamp when this statement of status is to take effect (not null)
	 *
	 */
	public void reportSaveFailure( ReceiptID receiptId, java.util.Date start );




	/**
	 *  Instructs the receipt to perform any status reporting that <i>must</i> be performed if the receipt service could
	 *  not write the application to the database.
	 *
	 *  @param receiptId the application receipt id for which this report is written (not null)
	 *  @param start the timestamp when this statement of status is to take effect (not null)
	 *  @param message an error message, including any stack trace or additional error messages, e.g., "Oracle
	 *  connection broke, Process terminating" (not null)
	 *
	 */
	public void reportSaveFailure( ReceiptID receiptId, java.util.Date start, String message );




	/**
	 *  Instructs the receipt to perform any status reporting that must be performed if an application is written to the database.
	 *
	 *  @param receiptId the application receipt id for which this report is written (not null)
	 *  @param start the timestamp when this statement of status is to take effect (not null)
	 *
	 */
	public void reportSaveComplete( ReceiptID receiptId, java.util.Date start );




	/**
	 *  Instructs the receipt to perform any status reporting that must be performed if an application is written to the database.
	 *
	 *  @param receiptId the application receipt id for which this report is written (not null)
	 *  @param start the timestamp when this statement of status is to take effect (not null)
	 *  @param message a message to be associated with this status (not null)
	 */
	public void reportSaveComplete( ReceiptID receiptId, java.util.Date start, String message );




	/**
	 *  Instructs the receipt to perform any status reporting that must be performed prior 
	 *  to writting the Application to the database.
	 *
	 *  @param receiptId the application receipt id for which this report is written (not null)
	 *  @param start the timestamp when this statement of status is to take effect (not null)
	 */
	public void reportAuthorizing( ReceiptID receiptId, java.util.Date start );




	/**
	 *  Instructs the receipt to perform any status reporting that must be performed prior 
	 *  to writting the Application to the database.
	 *
	 *  @param receiptId the application receipt id for which this report is written (not null)
	 *  @param start the timestamp when this statement of status is to take effect (not null)
	 *  @param message a message to be associated with this status (not null)
	 */
	public void reportAuthorizing( ReceiptID receiptId, java.util.Date start, String message );




	/**
	 *  Instructs the receipt to perform any status reporting that <i>must</i> be performed if the receipt service could
	 *  not write the application to the database.
	 *
	 *  @param receiptId the application receipt id for which this report is written (not null)
	 *  @param start the timestamp when this statement of status is to take effect (not null)
	 */
	public void reportAuthorizationFailure( ReceiptID receiptId, java.util.Date start );




	/**
	 *  Instructs the receipt to perform any status reporting that <i>must</i> be performed if the receipt service could
	 *  not write the application to the database.
	 *
	 *  @param receiptId the application receipt id for which this report is written (not null)
	 *  @param start the timestamp when this statement of status is to take effect (not null)
	 *  @param message a message to be associated with this status (not null)
	 */
	public void reportAuthorizationFailure( ReceiptID receiptId, java.util.Date start, String message );




	/**
	 *  Instructs the receipt to perform any status reporting that must be performed if an application is written to the database.
	 *
	 *  @param receiptId the application receipt id for which this report is written (not null)
	 *  @param start the timestamp when this statement of status is to take effect (not null)
	 */
	public void reportAuthorization( ReceiptID receiptId, java.util.Date start );




	/**
	 *  Instructs the receipt to perform any status reporting that must be performed if an application is written to the database.
	 *
	 *  @param receiptId the application receipt id for which this report is written (not null)
	 *  @param start the timestamp when this statement of status is to take effect (not null)
	 *  @param message a message to be associated with this status (not null)
	 */
	public void reportAuthorization( ReceiptID receiptId, java.util.Date start, String message );




	/**
	 *  Instructs the receipt to perform any status reporting that must be performed if an application is written to the database.
	 *
	 *  @param receiptId the application receipt id for which this report is written (not null)
	 *  @param start the timestamp when this statement of status is to take effect (not null)
	 */
	public void completeReport( ReceiptID receiptId, java.util.Date start );




	/**
	 *  Instructs the receipt to perform any status reporting that must be performed if an application is written to the database.
	 *
	 *  @param receiptId the application receipt id for which this report is written (not null)
	 *  @param start the timestamp when this statement of status is to take effect (not null)
	 *  @param message a message to be associated with this status (not null)
	 */
	public void completeReport( ReceiptID receiptId, java.util.Date start, String message );




	/**
	 *  Instructs the receipt to perform any status reporting whose specifc intent is demarcated by the
	 *  application numerical receipt id.  For example, at a point during the application process when we cannot write to
	 *  the database, the statusId could be set to some "non-repudiable system failed" receiptID and the message would be written.
	 *
	 *  @param receiptId the application receipt id for which this report is written (not null)
	 *  @param status a status to be associated with the receipt, e.g., "failed" (not null)
	 *  @param start the timestamp when this statement of status is to take effect (not null)
	 */
	public void report( ReceiptID receiptId, String status, java.util.Date start );




	/**
	 *  Instructs the receipt to perform any status reporting whose specifc intent is demarcated by the
	 *  application numerical receipt id.  For example, at a point during the application process when we cannot write to
	 *  the database, the statusId could be set to some "non-repudiable system failed" receiptID and the message would be written.
	 *
	 *  @param receiptId the application receipt id for which this report is written (not null)
	 *  @param status a status to be associated with the receipt, e.g., "failed" (not null)
	 *  @param start the timestamp when this statement of status is to take effect (not null)
	 *  @param message a message to be associated with this status (not null)
	 */
	public void report( ReceiptID receiptId, String status, java.util.Date start, String message );




} // end gov.brivonia.server.receipt.StatusReportingManager
