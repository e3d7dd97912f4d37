/*
 * Asks a remote forms web service to merge an XDP template with XML data into a PDF, which the
 * service writes to a temporary file path chosen here. The bytes are then read back from that same
 * path, so the service and this JVM must both reach the file at that location. The temporary file
 * is removed in a finally block whether rendering succeeds or fails. Every failure reaches the
 * caller as a GrantsBusinessException.
 */
package gov.brivonia.server.appsys.opps.util;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.commons.util.FileUtil;
import gov.brivonia.commons.util.RandomUtil;
import gov.brivonia.commons.util.Timer;
import gov.brivonia.webservice.WebServiceUtil;
import gov.brivonia.ws.xfire.AdobeFormServerServiceClient;
import gov.brivonia.ws.xfire.AdobeFormServerServicePortType;

import java.io.File;

import org.apache.log4j.Logger;

public class FormsServer {
    
    private static final Logger log = Logger.getLogger( FormsServer.class.getName() );
    
    /**
     * These two defaults are not final, so an assignment anywhere changes what the two-argument
     * overload sends.
     */
    public static String DEFAULT_PDF_PREFERENCE = "PDFForm";
    
    public static String DEFAULT_PDF_OPTION = "XMLData=true";
    
    /**
     * Read once when the class initializes; its value must end with a path separator, because
     * getRenderPdfFilePath appends the file name directly.
     */
    private static final String XDP_XML_DIR = SystemConfiguration.getString("XDP_XML_DIR");

    /**
     * Delegates with DEFAULT_PDF_PREFERENCE and DEFAULT_PDF_OPTION.
     */
    public static byte[] getRenderedPDF(String XDP_PATH, String XML_PATH) throws GrantsBusinessException {
        
        return getRenderedPDF(XDP_PATH, XML_PATH, DEFAULT_PDF_PREFERENCE, DEFAULT_PDF_OPTION);
    
    }
    
    /**
     * This method makes a web service call to the Adobe Forms Server, which in 
     * then create a PDF with the XDP and XML passed in
     * 
     * 
     * @param XDP_PATH
     * @param XML_PATH
     * @param pdfPreference
     * @param pdfOption
     * @return
     * @throws GrantsBusinessException
     */
    public static byte[] getRenderedPDF(String XDP_PATH, String XML_PATH, String pdfPreference, String pdfOption) throws GrantsBusinessException {
        
        // Measures the whole call, from client lookup to file read; it is stopped and logged only
        // on the success path.
        Timer methodTimer = new Timer();
        
        byte[] pdfBytes = null;
        
        String renderedPdfFilePath = null;
        
        try {
            
            AdobeFormServerServiceClient client = new AdobeFormServerServiceClient();
            
            AdobeFormServerServicePortType adobeFormServerService = client.getAdobeFormServerServiceHttpPort(WebServiceUtil.getAdobeFormServerServiceUrl());
            
            log.debug("AdobeFormServerService=" + adobeFormServerService);
            
            // A missing port becomes a plain Exception, which the catch below wraps like any other
            // failure.
            if(adobeFormServerService==null) {
                
                log.error("Could not load AdobeFormServerService");
                
                throw new Exception("Service not found/available");
            }
            
            // Define the location of the file to be written on disk
            renderedPdfFilePath = getRenderPdfFilePath();
            
            // **********************************************************
            // RENDER THE PDF USING WEB SERVICE -- returns number of bytes
            // **********************************************************
            // Time web service call 
            Timer wsTimer = new Timer(); 
            
            // The service writes to renderedPdfFilePath, which is set before this call so the
            // finally block can still delete a partial file if the call throws. The returned
            // byteCount is only logged and is never compared with the bytes actually read.
            int byteCount = adobeFormServerService.getRenderedPDF(renderedPdfFilePath, XDP_PATH, XML_PATH, pdfPreference, pdfOption);
            
            wsTimer.stop();
            
            log.info("Read rendered PDF [" + byteCount + " bytes] from file system:" + renderedPdfFilePath);
            
            pdfBytes = FileUtil.readFile(renderedPdfFilePath);
            
            if(pdfBytes==null) {

                // we were unable to read the PDF from the file system
                throw new Exception("Reading PDF from file system return null");
                
            }

            methodTimer.stop();
            
            log.info("Successfully read [" + pdfBytes.length  + "] from file system");
            
            log.info("TIMER -- web service call (seconds)=" + wsTimer.asSeconds());
            log.info("TIMER -- method call (seconds)=" + methodTimer.asSeconds());
            
            return pdfBytes;
            
        } catch (Exception ex) {
            
            // ex.getMessage() may be null, and that null is then passed on as the
            // GrantsBusinessException message while the original stays attached as its cause.
            log.error("Exception returned from web service call:" + ex.getMessage());

            ex.printStackTrace();
            
            throw new GrantsBusinessException(ex.getMessage(), ex);
            
        } finally {
            
            // The path is still null only when the failure came before it was chosen, such as a
            // null service port. A failed delete is only logged, so it never hides the returned
            // bytes or the thrown exception.
            if(renderedPdfFilePath!=null) {
                
                File renderedPdfFile = new File(renderedPdfFilePath);
                
                if(renderedPdfFile.exists() && !renderedPdfFile.delete()) {
                    
                    log.warn("Could not delete rendered PDF file:" + renderedPdfFilePath);
                }
            }
        }
    }
    
    
    /**
     * Create a random file name to store the pdf file after its rendered
     * 
     * @return
     */
    public static String getRenderPdfFilePath() {
        
        // With XDP_XML_DIR "/data/xml/" and a random value of 42, the result is
        // "/data/xml/RenderedPDF-42.pdf".
        String filePath = XDP_XML_DIR + "RenderedPDF-" + RandomUtil.getRandomInt() + ".pdf";
        
        log.debug("Returning render PDF file path=" + filePath);
        
        return filePath;
    }

}
