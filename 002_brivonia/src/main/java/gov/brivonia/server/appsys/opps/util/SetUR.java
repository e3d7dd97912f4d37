/*
 * Applies usage rights to a PDF through a remote reader-extensions web service. The given bytes
 * are written to a caller-chosen path, the service is told to process that file, and the same path
 * is read back for the result. The file is left on disk afterwards, so the caller owns its
 * cleanup.
 */
package gov.brivonia.server.appsys.opps.util;

import gov.brivonia.commons.util.FileUtil;
import gov.brivonia.commons.util.Timer;
import gov.brivonia.webservice.WebServiceUtil;
import gov.brivonia.ws.adobe.vo.ChangeFormParameters;
import gov.brivonia.ws.xfire.AdobeReaderExtensionsServiceClient;
import gov.brivonia.ws.xfire.AdobeReaderExtensionsServicePortType;

import org.apache.log4j.Logger;

public class SetUR {
 
    private static Logger log = Logger.getLogger(SetUR.class);
    
    private String aresMessage;
    
    /**
     * @param aresMessage the aresMessage to set
     */
    public void setarresMessage(String aresMessage) {
        this.aresMessage = aresMessage;
    }

    /**
     * @return the aresMessage
     */
    public String getarresMessage() {
        return aresMessage;
    }

    /**
     * pdfFilePath must be writable here and reachable by the service under the same path; any
     * existing file there is overwritten.
     */
    public byte[] changeForm(byte[] fileBytes, String pdfFilePath, ChangeFormParameters changeFormParams) throws Exception {
        
        try {
            
            Timer methodTimer = new Timer();
            
            AdobeReaderExtensionsServiceClient client = new AdobeReaderExtensionsServiceClient();
            
            AdobeReaderExtensionsServicePortType adobeReaderExtensionsService = client.getAdobeReaderExtensionsServiceHttpPort(WebServiceUtil.getAdobeReaderExtensionsServiceUrl());
            
            log.debug("AdobeReaderExtensionsService=" + adobeReaderExtensionsService);
            
            if(adobeReaderExtensionsService==null) {
                log.error("Could not load AdobeReaderExtensionsService");
                
                // Thrown into the catch below, which logs it and rethrows it unchanged.
                throw new Exception("Service not found/available");
            }
            
            
            /**
             * Write the bytes to the destination directory so web service can enable it
             */
            log.debug("Writing bytes to temp space");
            
            
            // This write must come before the service call, because only the path is sent and the
            // service works on the file.
            FileUtil.bytesToDisk(fileBytes, pdfFilePath);
            
            
            
            log.debug("Wrote file bytes to temp dir -- hand off to reader extend web service");
            
            // **********************************************************
            // CALL WEB SERVICE -- 
            // **********************************************************
            Timer wsTimer = new Timer(); 
            
            // No return value is used; the result is taken by rereading pdfFilePath, so the
            // service must update that same file.
            adobeReaderExtensionsService.setUsageRights(pdfFilePath, changeFormParams);
            
            wsTimer.stop();
            
            log.debug("Reading extended PDF from file system");
            
            // Returned as read, with no null check.
            byte[] extendedPdfBytes = FileUtil.readFile(pdfFilePath);
            
            methodTimer.stop();
            
            log.info("TIMER -- web service call (seconds)=" + wsTimer.asSeconds());
            log.info("TIMER -- method call (seconds)=" + methodTimer.asSeconds());
            
            log.debug("Returning extended PDF bytes");
            
            return extendedPdfBytes;
            
        } catch (Exception ex) {
            

            log.error("Exception caught:" + ex.getMessage());
            
            // Rethrows the original exception, so callers see its real type; on failure no timer
            // values are logged.
            throw ex;
            
        }
    }

}
