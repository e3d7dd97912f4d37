/*
 * Receives status events for a receipt ID as it moves through saving, authorization and
 * completion. Each event has a form with and one without a free-text info string, and report takes
 * an arbitrary status text. ReceivedSubmission calls reportSaving and reportSaveComplete around
 * each save.
 */
package gov.brivonia.server.receipt;

import com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID;

import java.util.Date;

public interface StatusReportingManager 
{
  public void reportSaving(ReceiptID receiptId, Date start);
  public void reportSaving(ReceiptID receiptId, Date start, String info);
  public void reportSaveFailure(ReceiptID receiptId, Date start);
  public void reportSaveFailure(ReceiptID receiptId, Date start, String info);
  public void reportSaveComplete(ReceiptID receiptId, Date start);
  public void reportSaveComplete(ReceiptID receiptId, Date start, String info);
  public void reportAuthorizing(ReceiptID receiptId, Date start);
  public void reportAuthorizing(ReceiptID receiptId, Date start, String info);
  public void reportAuthorizationFailure(ReceiptID receiptId, Date start);
  public void reportAuthorizationFailure(ReceiptID receiptId, Date start, String info);
  public void reportAuthorization(ReceiptID receiptId, Date start);
  public void reportAuthorization(ReceiptID receiptId, Date start, String info);
  public void completeReport(ReceiptID receiptId, Date start);
  public void completeReport(ReceiptID receiptId, Date start, String info);
  /**
   * General form that takes the status text as an argument, unlike the fixed-status methods above
   * it.
   */
  public void report(ReceiptID receiptId, String status, Date start);
  public void report(ReceiptID receiptId, String status, Date start, String info);  
}
