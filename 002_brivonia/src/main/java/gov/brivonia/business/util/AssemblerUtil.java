package gov.brivonia.business.util;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.commons.util.Timer;
import gov.brivonia.framework.shared.persistence.Status;
import gov.brivonia.framework.shared.util.ServiceUtil;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.webservice.WebServiceUtil;
import gov.brivonia.ws.xfire.AdobeAssemblerServiceClient;
import gov.brivonia.ws.xfire.AdobeAssemblerServicePortType;

import java.io.FileNotFoundException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

/**
 * This class is the utility for adding footer to PDF files
 * 
 */
public class AssemblerUtil {

   /** logger for this class. */
   private static final Logger log = Logger.getLogger(AssemblerUtil.class.getName());
   
   /**
    * This method uses the PDF Assembler to add the footer to a PDF file.
    * 
    * @param ddxStream
    *            byte array of data representing the DDX file
    * @param sourcePdfStream
    *            byte array of data representing the PDF file
    * @param pdfFileName
    *            name of the resulting pdf file
    * @param trackingNumber
    *            tracking number of the application
    * @return pdfWithFooter
    *            byte array representing the pdf file
    * @throws GrantsBusinessException
    *             when there is an error adding footer to a pdf file.
    */
   public static byte[] addFooter(byte[] ddxStream, byte[] sourcePdfStream, String pdfFileName, String trackingNumber) throws GrantsBusinessException {

      byte[] pdfWithFooter = null;
      Timer methodTimer = new Timer();
      
      try {
         
         if (ddxStream == null) {
            log.error("DDX resource is null");
            throw new FileNotFoundException("DDX Resource not found.");
         }
         
         if (sourcePdfStream == null) {
            log.error("Source PDF is null");
            throw new FileNotFoundException("Source PDF not found.");
         }
         
         
         // Grab the AdobeAssemblerService
         log.debug("Get handle to AdobeAssemblerService");
         AdobeAssemblerServiceClient client = new AdobeAssemblerServiceClient();
         AdobeAssemblerServicePortType service = client.getAdobeAssemblerServiceHttpPort(WebServiceUtil.getAdobeAssemblerServiceUrl());
         log.debug("AdobeAssemblerService=" + service);
         
         if (service == null) {
            log.error("Could not load AdobeAssemblerService");
            throw new Exception("Service not found/available");
         }
         
         Timer wsTimer = new Timer();
         pdfWithFooter = service.addFooter(ddxStream, sourcePdfStream, pdfFileName, trackingNumber);
         wsTimer.stop();

         methodTimer.stop();
         log.info("TIMER -- web service call (seconds)=" + wsTimer.asSeconds());
         log.info("TIMER -- method call (seconds)=" + methodTimer.asSeconds());

         return pdfWithFooter;
      } catch (Exception e) {
         log.error("Exception caught:\n" + e.getMessage());
         throw new GrantsBusinessException(e.getMessage());
      }
   }
   

	/**
	 * Builds the DDX document that tells the PDF Assembler how to add the
	 * footer (tracking number, opportunity number and received date).
	 * 
	 * @param footerText
	 *            tracking number shown in the footer, also used as the PDF source
	 * @param pdfFileName
	 *            name of the resulting pdf file
	 * @param oppKey
	 *            key of the funding opportunity
	 * @return byte array of data representing the DDX file
	 */
	public static byte[] generateFooterDDX(String footerText, String pdfFileName, OpportunityKey oppKey) {  
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH':'mm':'ssXXX");
		String timestamp = null;
		Date date = null;
		
		Status st =
			ServiceUtil.getStatus(footerText);
		if(st != null && st.getTimestamp() != null) {
			try {
				date = sdf.parse(st.getTimestamp());
				timestamp = formatter.format(date);
			} catch(Exception e) {
				timestamp = formatter.format(Calendar.getInstance().getTime());
			}		
		} else {
			timestamp = formatter.format(Calendar.getInstance().getTime());
		}
		
	    String centerMarginText =
	        "Funding Opportunity Number:" + oppKey.getOpportunityNumber() +
	        "\tReceived Date:" + timestamp;

	    String text =
	        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
	        "<DDX xmlns=\"http://ns.adobe.com/DDX/1.0/\">" +
	        "<PDF result=\"" + StringEscapeUtils.escapeXml(pdfFileName) + "\">" +
	        "<PDF source=\"" + StringEscapeUtils.escapeXml(footerText) + "\">" +
	        "<PageMargins left=\".25in\" top=\"0.75in\" right=\"0.75in\" bottom=\".025in\"/>" +
	        "<NoXFA/>" +
	        "<Footer styleReference=\"myProfile\"/>" +
	        "</PDF>" +
	        "</PDF>" +
	        "<StyleProfile name=\"myProfile\">" +
	        "<Footer padding=\".05in\">" +
            "<Left>" +
            "<StyledText><p font=\"MyriadPro,8pt\">Tracking Number:" + StringEscapeUtils.escapeXml(footerText) + "</p></StyledText>" +
            "</Left>" + 
            "<Right>" +
            "<StyledText><p font=\"MyriadPro,8pt\">" + StringEscapeUtils.escapeXml(centerMarginText) +
            "</p></StyledText>" +
            "</Right>" +
	        "</Footer>" +
	        "</StyleProfile>" +
	        "</DDX>";
	    
	    return text.getBytes(Charset.forName("UTF-8"));
	}
	
}
