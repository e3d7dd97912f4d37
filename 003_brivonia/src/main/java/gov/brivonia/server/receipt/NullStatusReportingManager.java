package gov.brivonia.server.receipt;

import com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID;

import java.util.Date;

/**
 * Null or No-Op implementation of the StatusReportingManager.
 */
public class NullStatusReportingManager implements StatusReportingManager{

	/* (non-Javadoc)
	 * @see gov.brivonia.server.receipt.StatusReportingManager#reportSaving(com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID, java.util.Date)
	 */
	public void reportSaving(ReceiptID receiptId, Date start) {
		// nothing
	}

	/* (non-Javadoc)
	 * @see gov.brivonia.server.receipt.StatusReportingManager#reportSaving(com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID, java.util.Date, java.lang.String)
	 */
	public void reportSaving(ReceiptID receiptId, Date start, String info) {
		// nothing
	}

	/* (non-Javadoc)
	 * @see gov.brivonia.server.receipt.StatusReportingManager#reportSaveFailure(com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID, java.util.Date)
	 */
	public void reportSaveFailure(ReceiptID receiptId, Date start) {
		// nothing
	}

	/* (non-Javadoc)
	 * @see gov.brivonia.server.receipt.StatusReportingManager#reportSaveFailure(com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID, java.util.Date, java.lang.String)
	 */
	public void reportSaveFailure(ReceiptID receiptId, Date start, String info) {
		// nothing
	}

	/* (non-Javadoc)
	 * @see gov.brivonia.server.receipt.StatusReportingManager#reportSaveComplete(com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID, java.util.Date)
	 */
	public void reportSaveComplete(ReceiptID receiptId, Date start) {
		// nothing
	}

	/* (non-Javadoc)
	 * @see gov.brivonia.server.receipt.StatusReportingManager#reportSaveComplete(com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID, java.util.Date, java.lang.String)
	 */
	public void reportSaveComplete(ReceiptID receiptId, Date start, String info) {
		// nothing
	}

	/* (non-Javadoc)
	 * @see gov.brivonia.server.receipt.StatusReportingManager#reportAuthorizing(com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID, java.util.Date)
	 */
	public void reportAuthorizing(ReceiptID receiptId, Date start) {
		// nothing
	}

	/* (non-Javadoc)
	 * @see gov.brivonia.server.receipt.StatusReportingManager#reportAuthorizing(com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID, java.util.Date, java.lang.String)
	 */
	public void reportAuthorizing(ReceiptID receiptId, Date start, String info) {
		// nothing
	}

	/* (non-Javadoc)
	 * @see gov.brivonia.server.receipt.StatusReportingManager#reportAuthorizationFailure(com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID, java.util.Date)
	 */
	public void reportAuthorizationFailure(ReceiptID receiptId, Date start) {
		// nothing
	}

	/* (non-Javadoc)
	 * @see gov.brivonia.server.receipt.StatusReportingManager#reportAuthorizationFailure(com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID, java.util.Date, java.lang.String)
	 */
	public void reportAuthorizationFailure(
		ReceiptID receiptId,
		Date start,
		String info) {
		// nothing
	}

	/* (non-Javadoc)
	 * @see gov.brivonia.server.receipt.StatusReportingManager#reportAuthorization(com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID, java.util.Date)
	 */
	public void reportAuthorization(ReceiptID receiptId, Date start) {
		// nothing
	}

	/* (non-Javadoc)
	 * @see gov.brivonia.server.receipt.StatusReportingManager#reportAuthorization(com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID, java.util.Date, java.lang.String)
	 */
	public void reportAuthorization(ReceiptID receiptId, Date start, String info) {
		// nothing
	}
	
	/* (non-Javadoc)
	 * @see gov.brivonia.server.receipt.StatusReportingManager#completeReport(com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID, java.util.Date)
	 */
	public void completeReport(ReceiptID receiptId, Date start) {
		// nothing
	}

	/* (non-Javadoc)
	 * @see gov.brivonia.server.receipt.StatusReportingManager#completeReport(com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID, java.util.Date, java.lang.String)
	 */
	public void completeReport(ReceiptID receiptId, Date start, String info) {
		// nothing
	}



	/* (non-Javadoc)
	 * @see gov.brivonia.server.receipt.StatusReportingManager#report(com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID, java.lang.String, java.util.Date)
	 */
	public void report(ReceiptID receiptId, String status, Date start) {
		// nothing

	}

	/* (non-Javadoc)
	 * @see gov.brivonia.server.receipt.StatusReportingManager#report(com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID, java.lang.String, java.util.Date, java.lang.String)
	 */
	public void report(ReceiptID receiptId, String status, Date start, String info) {
		// nothing
	}

}
