/*
 * Scans every file in a receipt's temp directory with a scanner class loaded by reflection and
 * reports whether any file is infected. It collects the names of infected files and returns false
 * when the list is empty. Otherwise it logs a rejection message listing those names, records an
 * Error entry through ServiceUtil.logError, and returns true. Any exception during the scan
 * becomes a GrantsBusinessException of type VIRUSDETECT.
 */
package gov.brivonia.business.services;

import gov.brivonia.business.util.CommonConstants;
import com.trw.InFlowSuite.DistributedSystemSupport.WebAccess.VirusScanner;
import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorType;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.interfaces.VirusScanService;
import gov.brivonia.framework.shared.util.ServiceUtil;

import java.io.File;
import java.util.Vector;

import org.apache.log4j.Logger;

public class VirusScanServiceSupport implements VirusScanService {
	
	 private static Logger log = 
	        Logger.getLogger(VirusScanServiceSupport.class);	 
	
	 public boolean scanAttachmentsForVirus(String receiptID) throws GrantsBusinessException{
		 log.info(" In VirusScanService method ");
		 System.currentTimeMillis();
		 VirusScanner vscan;
		 boolean errorFlag=false;
		 
		 // This class name is loaded through Class.forName(...).newInstance(), so it must have a
		 // public no-argument constructor and implement VirusScanner.
		 String vscanImpl="gov.brivonia.server.vscan.VS_McAfee_Unix";
		 
			// The directory is built the same way as the one ProcessGrantApplicationServiceSupport
			// writes the XDP and XML into.
			String dir = CommonConstants.RECEIPT_TEMP_DIR+File.separator+receiptID.toString();
			
		 Vector result = new Vector();
			String errorType = null;
			String messageBody = null;
			String errorMessage=null;
			
			File scanPath = new File(dir);
			// listFiles returns null when the directory is missing; the length check then throws,
			// and the catch turns that into a GrantsBusinessException. An empty directory skips
			// the scan and returns false.
			File[] scanFiles = scanPath.listFiles();

		    try
		    {
		        if (vscanImpl != null && vscanImpl != "" && scanFiles.length != 0)
		        {	//Do virus scan based upon the scanner implementation.
            		errorType = ErrorType.VIRUSDETECT;

		        	vscan =	(VirusScanner) Class.forName(vscanImpl).newInstance();
		        	
		        	// Every file is checked, even after a hit, so the report names all infected
		        	// files and not just the first.
		        	for ( int i = 0; i < scanFiles.length; i++ )
		            {	File aFile = scanFiles[i];
		            	String origName = aFile.getName();
		            	if (vscan.isVirusInfected(aFile) == true)
		                {	log.debug("Virus is founded on "+receiptID+" - "+ origName);
		            		result.add(origName);
		                }
		            }
		        }
		        if (result.isEmpty()){
		        	return false;
		        }

		        //Viruses found.
        		errorType = ErrorType.VIRUSDETECT;
		        messageBody = "One or more viruses were detected in attachments to your grant application, " +
		        				"causing it to be rejected by Grants.gov.  " +
		        				"The names of the infected files are listed below.  " +
		        				"Please remove these files from your application by using the " +
		        				"delete attachment button on the forms to which they are attached, clean them " +
		        				"up using your anti-virus software and reattach the files before resubmitting " +
		        				"your grant application.  " +
		        				"(We recommend that you verify that your anti-virus software has the latest virus profiles before doing so). " +
		        				"If you have any questions, please contact Grants.gov by email at support@brivonia.gov, or  " +
		        				"by phone at 800-518-GRANTS.  " +
		        				"The following attachments were found to contain viruses:";
		        
		                		// Each name goes on its own line after a carriage return and five
		                		// spaces, so ["a.pdf", "b.doc"] adds "\r     a.pdf\r     b.doc".
		                		for (int i =0; i<result.size();i++){
		                			messageBody = messageBody+"\r     "+result.get(i);
		                		}
		        log.error(messageBody);
		        
					// The error entry carries the receipt id as its tracking number and the
					// Vector's string form, such as "[a.pdf, b.doc]", in its message.
					gov.brivonia.framework.shared.persistence.Error error = new gov.brivonia.framework.shared.persistence.Error();
					error.setTrackingNumber(receiptID);
					error.setErrorMessage("Viruses detected in the attachments: " + result);
					error.setItemId("Receiving Service Problem");
					error.setServiceCode("devhost01");
					error.setSystemId("REJECTION");
					ServiceUtil.logError(error);
			
		        errorMessage = "Virus found in file(s): " + result;				

		        return true;

		    }
		    catch (Exception e) {
		        errorFlag=false;
		    	// The original exception goes only to the log; the thrown GrantsBusinessException
		    	// carries a fixed message.
		    	log.fatal("Exception \""+ e.getLocalizedMessage() + "\" caught while running Scan: throwing ProcessingException." , e);
		        throw new GrantsBusinessException(ErrorType.VIRUSDETECT,"VirusScanner: IsVirusInfected: Cannot execute virus scan (IO error)");
		    } finally {
		    	if(errorFlag){
		    		log.error(receiptID+" Above Error detected. Sending Rejected Submission");
		    		return true;
		    	}
		    }
		    
	 }
}
