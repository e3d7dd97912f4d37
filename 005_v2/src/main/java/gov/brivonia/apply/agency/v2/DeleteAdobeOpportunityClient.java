/*
 * Command-line client that deletes one opportunity through the port from getAgencyPort, given
 * opp_num and opp_xml_user_id. main calls init with the arguments before makeServiceCall, which
 * reads both values from getArgMap, rejects blank ones before fetching the port, sends the request
 * and logs the response message.
 */
package gov.brivonia.apply.agency.v2;

import gov.brivonia.apply.services.agencywebservices_v2.AgencyWebServicesPortType;
import gov.brivonia.apply.services.agencywebservices_v2.DeleteAdobeOpportunityRequest;
import gov.brivonia.apply.services.agencywebservices_v2.DeleteAdobeOpportunityResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class DeleteAdobeOpportunityClient extends BaseAgencyClient {

    private static final String CLASSNAME = DeleteAdobeOpportunityClient.class.getSimpleName();
    private static final Logger log = Logger.getLogger(CLASSNAME);

    public static void main(String[] args) {
        log.debug("Begin " + CLASSNAME);
        try {
            DeleteAdobeOpportunityClient client = new DeleteAdobeOpportunityClient();
            log.debug("args length: " + args.length);
            client.init(args);
            client.makeServiceCall();

            log.debug("\n\nSUCCESS: " + CLASSNAME + " successfully completed");
        } catch (Exception e) {
            // Logged and swallowed; makeServiceCall has already logged the message and printed the
            // stack trace.
            log.error("\n\nException: " + e.getMessage());
        }
    }

    public void makeServiceCall() throws Exception {
        try {
            String oppNum = this.getArgMap().get("opp_num");
            String oppXmlUserId = this.getArgMap().get("opp_xml_user_id");
            // Both values are checked before getAgencyPort runs, so a missing argument fails
            // without touching the port; null, empty and whitespace-only values all count as
            // blank.
            if (StringUtils.isBlank(oppNum)) {
                throw new Exception("opp_num is missing from command line");
            }
            if (StringUtils.isBlank(oppXmlUserId)) {
                throw new Exception("opp_xml_user_id is missing from command line");
            }
            log.debug("Opportunity Number: " + oppNum);
            log.debug("Opp XML User Id: " + oppXmlUserId);
            AgencyWebServicesPortType port = getAgencyPort();
            log.debug("port: " + port);
            DeleteAdobeOpportunityRequest request = new DeleteAdobeOpportunityRequest();
            // The opportunity number and user ID are sent exactly as read, with no trimming.
            request.setFundingOpportunityNumber(oppNum);
            request.setUserID(oppXmlUserId);
            DeleteAdobeOpportunityResponse response = port.deleteAdobeOpportunity(request);
            log.debug("DeleteAdobeOpportunity response msg: " + response.getResponseMessage());
        } catch (Exception e) {
            log.error("Exception: " + e.getMessage());
            e.printStackTrace();
            throw e;
        }
    }
}
