/*
 * Keeps one current-status row per receipt ID in the TSTATUS table. reportSaving inserts that row,
 * and each other info-taking event updates it by matching PROCESSID against the receipt ID's
 * string form. completeReport writes a final "Receipt Complete" status and then deletes the row.
 */
package gov.brivonia.server.receipt;

import com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID;

import java.util.Date;

import org.apache.log4j.Logger;

public class TStatusReportingManager extends TStatusTablesReportingManager
                                     implements StatusReportingManager
{
  private static Logger _log = Logger.getLogger(TStatusReportingManager.class);

  public void reportSaving(ReceiptID receiptId, Date start, String info)
  {
    // Unlike the other events, saving inserts a row instead of updating one; this creates the row
    // that the later reports change.
    jdbc.insert("TSTATUS", makeHashMap(receiptId, "Saving", start, info));
  }

  public void reportSaveFailure(ReceiptID receiptId, Date start, String info)
  {
    report(receiptId, "Save Failed", start, info);
  }

  public void reportSaveComplete(ReceiptID receiptId, Date start, String info)
  {
    report(receiptId, "Save Complete", start, info);
  }

  public void reportAuthorizing(ReceiptID receiptId, Date start, String info)
  {
    report(receiptId, "Authorizing", start, info);
  }

  public void reportAuthorizationFailure(ReceiptID receiptId, Date start, String info)
  {
    report(receiptId, "Authorization Failed",start, info);
  }

  public void reportAuthorization(ReceiptID receiptId, Date start, String info)
  {
    report(receiptId,"Authorized",  start, info);
  }

  public void completeReport(ReceiptID receiptId, Date start, String info)
  {
    // The final status is written before the row is deleted, and the delete uses the same
    // PROCESSID condition as report.
    report(receiptId, "Receipt Complete", start, info);
    jdbc.delete("TSTATUS", new StringBuffer("PROCESSID='")
            .append(receiptId.toString()).append("'").toString());
  }

  public void report(ReceiptID receiptId, String status, Date start, String info)
  {
    jdbc.update("TSTATUS", 
                makeHashMap( receiptId, status, start, info), 
                new StringBuffer("PROCESSID='")
                                       .append(receiptId.toString()).append("'")
                                       .toString());
  }
}
