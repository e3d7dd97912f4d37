/*
 * Command-line client that asks the agency web service to delete an Adobe synopsis. main builds
 * the client and hands the raw arguments to init. makeServiceCall then reads the opportunity
 * number and user id from the argument map, puts them into a DeleteAdobeSynopsisRequest, sends it
 * through the agency port and logs the response message.
 */
package gov.brivonia.apply.agency.v2;

import gov.brivonia.apply.services.agencywebservices_v2.AgencyWebServicesPortType;
import gov.brivonia.apply.services.agencywebservices_v2.DeleteAdobeSynopsisRequest;
import gov.brivonia.apply.services.agencywebservices_v2.DeleteAdobeSynopsisResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * This client tests the "DELETE ADOBE SYNOPSIS" service by invoking 
 * its operation
 * 
 */
public class DeleteAdobeSynopsisClient extends BaseAgencyClient {

    private static final String CLASSNAME = DeleteAdobeSynopsisClient.class.getSimpleName();
    private static final Logger log = Logger.getLogger(CLASSNAME); 
    
    /**
     * 
     * @param args command line args
     */
    public static void main(String[] args) {
        log.debug("Begin " + CLASSNAME);
        
        // Any exception, including a missing argument, is only logged with its message here, so
        // main returns normally whether or not the call succeeded.
        try {
            DeleteAdobeSynopsisClient client = new DeleteAdobeSynopsisClient();
            log.debug("args length: " + args.length);
            // init runs before makeServiceCall, which reads its inputs through getArgMap.
            client.init(args);
            client.makeServiceCall();
            log.debug("\n\nSUCCESS: " + CLASSNAME + " successfully completed");
        } catch (Exception e) {
            log.error("\n\nException: " + e.getMessage());
        }
    }
    
    /**
     * @throws Exception
     */
    public void makeServiceCall() throws Exception {
        DeleteAdobeSynopsisRequest request = null;
        AgencyWebServicesPortType port = null;
        DeleteAdobeSynopsisResponse response = null;
        
        try {
            String oppNum = this.getArgMap().get(Globals.OPP_NUM_CMD_LINE_KEY);
            String oppXmlUserId = this.getArgMap().get(Globals.OPP_XML_USER_ID_CMD_LINE_KEY);
            
            // isBlank rejects null, empty and whitespace-only values, so both inputs are checked
            // before any port is obtained or request sent.
            if (StringUtils.isBlank(oppNum)) {
                throw new Exception(Globals.OPP_NUM_CMD_LINE_KEY + " is missing from command line");
            }
            
            if (StringUtils.isBlank(oppXmlUserId)) {
                throw new Exception(Globals.OPP_XML_USER_ID_CMD_LINE_KEY + " is missing from command line");
            }
            
            log.debug("Opportunity Number: " + oppNum);
            log.debug("opp xml user Id: " + oppXmlUserId);
            port = this.getAgencyPort();
            log.debug("port: " + port);
            request = new DeleteAdobeSynopsisRequest();
            request.setFundingOpportunityNumber(oppNum);
            request.setUserID(oppXmlUserId);
            
            response = port.deleteAdobeSynopsis(request);
            log.debug("DeleteAdobeSynopsis response msg: " + response.getResponseMessage());
        } catch (Exception e) {
            // The exception is logged and its stack printed here, then rethrown unchanged, so main
            // logs its message a second time.
            log.error("Exception: " + e.getMessage());
            e.printStackTrace();
            throw e;
        }
    }
}
