/*
 * Command-line client that confirms delivery of one application, named by gg_tracking_num, through
 * the port from getAgencyPort. main calls init with the arguments before makeServiceCall, which
 * reads the number from getArgMap, checks it, sends the request and logs the tracking number
 * echoed in the response with its message.
 */
package gov.brivonia.apply.agency.v2;

import gov.brivonia.apply.services.agencywebservices_v2.AgencyWebServicesPortType;
import gov.brivonia.apply.services.agencywebservices_v2.ConfirmApplicationDeliveryRequest;
import gov.brivonia.apply.services.agencywebservices_v2.ConfirmApplicationDeliveryResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ConfirmApplicationDeliveryClient extends BaseAgencyClient {

    
	private static final String CLASSNAME = ConfirmApplicationDeliveryClient.class.getSimpleName();
    private static final Logger log = Logger.getLogger(CLASSNAME);

    public static void main(String[] args) {
        log.debug("Begin " + CLASSNAME);
        try {
            ConfirmApplicationDeliveryClient client = new ConfirmApplicationDeliveryClient();

            log.debug("args length: " + args.length);
            client.init(args);
            client.makeServiceCall();

            log.debug("\n\nSUCCESS: " + CLASSNAME + " successfully completed");
        } catch (Exception e) {
            log.error("\n\nTEST FAILED - Exception: " + e.getMessage());
        }
    }

   public void makeServiceCall() throws Exception {

       try {

		String ggTrackingNum = this.getArgMap().get("gg_tracking_num");
		log.debug("ggTrackingNum: " + ggTrackingNum);


		AgencyWebServicesPortType port = getAgencyPort();        
 
		// A null, empty or whitespace-only value ends the call here, after the port has already
		// been obtained.
		if (StringUtils.isBlank(ggTrackingNum)) {
			throw new Exception("gg_tracking_num is missing");
		}
		ConfirmApplicationDeliveryRequest request = new ConfirmApplicationDeliveryRequest();
		request.setGrantsGovTrackingNumber(ggTrackingNum);
       
		log.debug("Make service call");
		ConfirmApplicationDeliveryResponse response = port.confirmApplicationDelivery(request);
        
           	log.debug("Confirmation of '" + response.getGrantsGovTrackingNumber() + "': " + response.getResponseMessage());

       } catch (Exception e) {
           // Logged here and rethrown, so main logs the same message again and then stops without
           // rethrowing.
           log.error("Exception: " + e.getMessage());
           throw e;
       }

    }

}
