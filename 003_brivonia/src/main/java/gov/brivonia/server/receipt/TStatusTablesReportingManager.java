/*
 * Builds the column-to-value maps used to record a receipt's processing status, each keyed by
 * PROCESSID, TIMESTAMP, STATUS, optional INFO and CONTACT. One builder makes current-status rows
 * and another makes history rows, which also get an UPDATED_AT stamp. Each two-argument report
 * method forwards to its info-taking overload with null info, and concrete subclasses implement
 * those overloads. The constructor sets the shared host name used as CONTACT and takes the JDBC
 * instance for subclasses.
 */
package gov.brivonia.server.receipt;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.trw.InFlowSuite.Operational.UtilityClasses.DateConversion;

import java.net.InetAddress;
import java.util.Date;
import java.util.HashMap;

public abstract class TStatusTablesReportingManager implements StatusReportingManager
{

   
   /**
    * Static, so every instance shares it and each constructor overwrites it; it keeps its earlier
    * value when the host lookup fails.
    */
   protected static String HOSTNAME = "Unknown Host";
   

   protected JDBC jdbc;


   protected static final String SAVING_STATUS = "Saving";
   protected static final String SAVE_FAILED_STATUS = "Save Failed";
   protected static final String SAVE_COMPLETE_STATUS = "Save Complete";
   protected static final String AUTHORIZING_STATUS = "Authorizing";
   protected static final String AUTHORIZATION_FAILURE_STATUS = "Authorization Failed";
   protected static final String AUTHORIZED_STATUS = "Authorized";
   protected static final String COMPLETE_STATUS = "Receipt Complete";
   /**
    * Gives 14 digits, year first, so equal-length stamps sort in time order as plain strings.
    */
   protected static final String DATE_FORMAT_STR = "yyyyMMddHHmmss";   
   protected static final String HIST_DATE_FORMAT_STR = "yyyyMMddHHmmss";   


   public TStatusTablesReportingManager()
   {
      try
      {
         // A failed lookup is ignored, so construction never fails on name resolution.
         HOSTNAME = InetAddress.getLocalHost().getHostName();   
      } catch(Exception e)
      {}
      jdbc = JDBC.getInstance();
   }  
   

   /**
    * Builds a current-status row; start is converted with DATE_FORMAT_STR, and a null info leaves
    * the INFO key out entirely rather than storing null.
    */
   protected HashMap makeHashMap(ReceiptID receiptId, String status,
                                 Date start, String info)
   {
      HashMap cv = new HashMap();
      cv.put("PROCESSID",receiptId.toString());
      cv.put("TIMESTAMP", DateConversion.convertByFormat(start,DATE_FORMAT_STR));
      cv.put("STATUS", status);
      if (info != null)
      {
         cv.put("INFO", info);
      }
      cv.put("CONTACT", HOSTNAME);
      return cv;
   }

   protected HashMap makeHistHashMap(ReceiptID receiptId, String status,
                                 Date timeStamp, String info)
   {
          // Converts the Date and calls the String-timestamp overload, which takes the timestamp
          // before the status, with the shared HOSTNAME as contact.
          return makeHistHashMap(receiptId,DateConversion.convertByFormat(timeStamp,DATE_FORMAT_STR),status,info,HOSTNAME);
   }
   
   protected HashMap makeHistHashMap(ReceiptID receiptId, String status,
                 Date timeStamp, String info, String contact)
   {   
      return makeHistHashMap(receiptId,DateConversion.convertByFormat(timeStamp,DATE_FORMAT_STR),status,info,contact);
   }
   
   /**
    * Unlike TIMESTAMP, which the caller supplies, UPDATED_AT is the build time in epoch
    * milliseconds written as a decimal string; INFO is dropped when null.
    */
   protected HashMap makeHistHashMap(ReceiptID receiptId,String timeStamp, 
                                     String status,String info, String contact)
   {   
      HashMap statHistMap = new HashMap(5);
      statHistMap.put("PROCESSID",receiptId.toString());
      statHistMap.put("TIMESTAMP",timeStamp);
      statHistMap.put("STATUS",status);
      if(info != null)
         statHistMap.put("INFO",info);
      statHistMap.put("CONTACT",contact);
      statHistMap.put("UPDATED_AT",Long.toString(System.currentTimeMillis()));
      return statHistMap;
   }

   /**
    * These two-argument variants all pass null info to the overloads a subclass supplies.
    */
   public void reportSaving(ReceiptID receiptId, Date start)
   {
      reportSaving(receiptId, start, null);
   }

   public void reportSaveFailure(ReceiptID receiptId, Date start)
   {
      reportSaveFailure(receiptId, start, null);
   }

   public void reportSaveComplete(ReceiptID receiptId, Date start)
   {
      reportSaveComplete(receiptId, start, null);
   }

   public void reportAuthorizing(ReceiptID receiptId, Date start)
   {
      reportAuthorizing(receiptId, start, null);
   }

   public void reportAuthorizationFailure(ReceiptID receiptId, Date start)
   {
      reportAuthorizationFailure(receiptId, start, null);
   }

   public void reportAuthorization(ReceiptID receiptId, Date start)
   {
      reportAuthorization(receiptId, start, null);
   }

   public void completeReport(ReceiptID receiptId, Date start)
   {
      completeReport(receiptId, start, null);
   }
   
   public void report(ReceiptID receiptId, String status, Date start)
   {
      report(receiptId, status, start, null);
   }
}
