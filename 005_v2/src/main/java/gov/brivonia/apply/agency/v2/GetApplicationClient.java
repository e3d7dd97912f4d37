/*
 * Command-line client that fetches one submitted application by tracking number and saves it to
 * disk. makeServiceCall makes a subfolder named after the tracking number under the configured
 * download directory and calls getApplication on the agency port. It writes the returned
 * application XML there as the tracking number plus .xml, then hands the response's attachment
 * list to writeAttachmentsToDisk, which streams each attachment into the same folder under its
 * content id. Every failure is logged, rethrown to main, and logged again there.
 */
package gov.brivonia.apply.agency.v2;

import com.sun.xml.ws.developer.StreamingDataHandler;

import gov.brivonia.apply.services.agencywebservices_v2.AgencyWebServicesPortType;
import gov.brivonia.apply.services.agencywebservices_v2.GetApplicationRequest;
import gov.brivonia.apply.services.agencywebservices_v2.GetApplicationResponse;
import gov.brivonia.apply.system.grantscommonelements_v1.Attachment;
import gov.brivonia.commons.s2s.util.SoapUtil;
import gov.brivonia.commons.util.FileUtil;

import java.io.File;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This client tests the "Get Application" service by invoking
 * its operation.
 *
 */
public class GetApplicationClient extends BaseAgencyClient {

    private static final String CLASSNAME = GetApplicationClient.class.getSimpleName();
    private static final Logger log = Logger.getLogger(CLASSNAME);

    /**
     *
     * @param args Command line parameters - requires gg_tracking_num
     */
    public static void main(String[] args) {
        log.debug("Begin " + CLASSNAME);
        try {
            GetApplicationClient client = new GetApplicationClient();
            log.debug("args length: " + args.length);
            client.init(args);
            client.makeServiceCall();
            log.debug("\n\nSUCCESS: " + CLASSNAME + " successfully completed");
        } catch (Exception e) {
            log.error("\n\nTEST FAILED - Exception: " + e.getMessage());
        }
    }

    /**
     * This method invokes the service.
     *
     * @throws Exception
     */
    public void makeServiceCall() throws Exception {
        GetApplicationRequest request = null;
        AgencyWebServicesPortType port = null;
        GetApplicationResponse response = null;
        String trackingNum = null;
        String xmlStr = null;

        try {
            trackingNum = this.getArgMap().get(Globals.GG_TRACKING_NUM_CMD_LINE_KEY);
            log.debug("trackingNum: " + trackingNum);
            // Only an absent key is rejected, and the check runs before any directory is created
            // or service call made.
            if (trackingNum == null) {
                log.error("Missing required argument: " + Globals.GG_TRACKING_NUM_CMD_LINE_KEY);
                throw new Exception("Missing required argument: " + Globals.GG_TRACKING_NUM_CMD_LINE_KEY);
            }
            String downloadDir = SoapUtil.getProperty(Globals.DOWNLOAD_DIR__KEY);
            log.debug("downloadDir: " + downloadDir);
            // For a download dir of /data and tracking number T1, the application lands in
            // /data/T1/T1.xml and its attachments sit beside it.
            String appDownloadDir = downloadDir + "/" + trackingNum;
            File dir = new File(appDownloadDir);
            // The exists check comes first because mkdirs returns false for a directory that is
            // already there, which would otherwise be reported as a failure.
            if (!dir.exists()) {
                if(!dir.mkdirs()) {
                    log.error("Could not create dir: " + appDownloadDir);
                    throw new Exception("Could not create dir: " + appDownloadDir);
                }
            }
            log.debug("created dir: " + appDownloadDir);
            port = this.getAgencyPort();
            request = new GetApplicationRequest();
            request.setGrantsGovTrackingNumber(trackingNum);
            response = port.getApplication(request);
            xmlStr = response.getSubmittedApplication();
            log.debug("application xml: " + xmlStr);
            String filename = appDownloadDir + "/" + trackingNum + ".xml";
            // getBytes with no argument encodes the XML in the platform's default charset.
            FileUtil.bytesToDisk(xmlStr.getBytes(), filename);
            int count = writeAttachmentsToDisk(appDownloadDir, response.getAttachment());
            log.debug("Total number of Attachments saved is: " + count);
        } catch (Exception e) {
            log.error("Exception: " + e.getMessage());
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Checks the service response object for attachments, iterates through attachments and writes them to disk
     *
     * @throws Exception
     */

    private int writeAttachmentsToDisk(String appDownloadDir, List<Attachment> attachments) throws Exception {
        try {
            int count = 0;
            // A null or empty list writes nothing and returns 0; otherwise count is the list size,
            // and since any failure rethrows, a returned count means every attachment was moved.
            if (attachments != null && attachments.size() > 0) {
               count = attachments.size();
               StreamingDataHandler dh = null;
               String contentId = null;
               // One builder is reused for every file name and cleared with setLength(0) at the
               // end of each pass; without that, each name would be appended onto the previous
               // one.
               StringBuilder fileName = new StringBuilder();

               // iterate through attachments and grab via streaming data handler
               for (int i=0; i < attachments.size(); i++) {
                   dh = (StreamingDataHandler)(attachments.get(i).getFileDataHandler());
                   contentId = attachments.get(i).getFileContentId();
                   // indexOf finds the prefix anywhere in the id and everything up to its end is
                   // dropped, so cid:abc@host becomes abc@host.
                   int index = contentId.indexOf(Globals.CID_PREFIX);
                   if (index > -1) {
                       log.debug("stripping CID prefix from contentId: " + contentId);
                       contentId = contentId.substring(index + Globals.CID_PREFIX_LENGTH);
                   }
                   log.debug("final contentId: " + contentId);
                   log.debug("content type: " + dh.getContentType());
                   fileName.append(appDownloadDir).append("/").append(contentId);
                   log.debug("Start streaming Binary Data of attachment to the Client from the Server with cid: " + contentId);
                   File f = new File(fileName.toString());
                   // Both paths are canonical, so .. segments and symbolic links are resolved
                   // before comparing. Requiring the base plus a separator rejects ids like ../x,
                   // and also an empty id, which resolves to the directory itself.
                   String basePath = new File(appDownloadDir).getCanonicalPath();
                   String targetPath = f.getCanonicalPath();
                   if (!targetPath.startsWith(basePath + File.separator)) {
                       log.error("Attachment content id resolves outside of download dir: " + contentId);
                       throw new Exception("Attachment content id resolves outside of download dir: " + contentId);
                   }
                   log.debug("dh.moveTo()");
                   // moveTo transfers the streamed data into the file, then close releases the
                   // handler. The cast above requires each handler to be a StreamingDataHandler,
                   // otherwise a ClassCastException is caught and rethrown.
                   dh.moveTo(f);
                   log.debug("dh.close()");
                   dh.close();
                   log.debug("Finished Streaming Binary Data of attachment to the Client from the Server with cid: " + contentId);
                   fileName.setLength(0);
               }
            }
            return count;
        } catch (Exception e) {
            log.error("Exception caught retrieving attachments: " + e.getMessage());
            e.printStackTrace();
            throw e;
        }
    }
}
