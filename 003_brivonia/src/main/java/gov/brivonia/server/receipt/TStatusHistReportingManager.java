/*
 * Records each status event as a new row in the TSTATUSHIST table, which keeps a history per
 * receipt ID instead of one current status. Each info-taking method writes one row, built by the
 * inherited makeHistHashMap, through the inherited jdbc helper. The fixed-status methods pass
 * their status text through report, and completeReport writes a "Receipt Complete" row directly.
 */
package gov.brivonia.server.receipt;

import com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID;

import java.util.Date;

public class TStatusHistReportingManager extends TStatusTablesReportingManager
                                         implements StatusReportingManager
{

  public void reportSaving(ReceiptID receiptId, Date start, String info)
  {
    report(receiptId, "Saving",start, info);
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
    jdbc.insert("TSTATUSHIST",
                makeHistHashMap( receiptId, "Receipt Complete", start, info));
  }
  
  public void report(ReceiptID receiptId, String status, Date start, String info)
  {
      jdbc.insert("TSTATUSHIST",
                  makeHistHashMap( receiptId, status, start, info));      
  }  
  
}
