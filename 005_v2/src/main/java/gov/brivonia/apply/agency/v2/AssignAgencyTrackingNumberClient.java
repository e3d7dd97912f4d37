/*
 * Command-line client that sends one request pairing a gg_tracking_num with an agency_tracking_num
 * through the port from getAgencyPort, then logs the response message. main calls init with the
 * raw arguments before makeServiceCall, because makeServiceCall reads both values from getArgMap.
 * A failure is logged twice: once in makeServiceCall, which rethrows, and once in main, which does
 * not.
 */
package gov.brivonia.apply.agency.v2;

import gov.brivonia.apply.services.agencywebservices_v2.AgencyWebServicesPortType;
import gov.brivonia.apply.services.agencywebservices_v2.AssignAgencyTrackingNumberRequest;
import gov.brivonia.apply.services.agencywebservices_v2.AssignAgencyTrackingNumberResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class AssignAgencyTrackingNumberClient extends BaseAgencyClient {

    
	private static final String CLASSNAME = AssignAgencyTrackingNumberClient.class.getSimpleName();
    private static final Logger log = Logger.getLogger(CLASSNAME);

    public static void main(String[] args) {
        log.debug("Begin " + CLASSNAME);
        try {
            AssignAgencyTrackingNumberClient client = new AssignAgencyTrackingNumberClient();

            log.debug("args length: " + args.length);
            client.init(args);
            client.makeServiceCall();

            log.debug("\n\nSUCCESS: " + CLASSNAME + " successfully completed");
        } catch (Exception e) {
            // The exception stops here; main logs its message and does not rethrow it.
            log.error("\n\nTEST FAILED - Exception: " + e.getMessage());
        }
    }

   public void makeServiceCall() throws Exception {

       try { 
	   
		String ggTrackingNum = this.getArgMap().get("gg_tracking_num");
		log.debug("ggTrackingNum: " + ggTrackingNum);

		String agencyTrackingNum = this.getArgMap().get("agency_tracking_num");
		log.debug("agencyTrackingNum: " + agencyTrackingNum);
	
		// The port is fetched before the argument checks below, so an exception from getAgencyPort
		// is reported ahead of any missing-argument message.
		AgencyWebServicesPortType port = getAgencyPort();        

		// isBlank treats null, empty and whitespace-only values alike, so an absent key and an
		// argument of only spaces both stop the call here before any request is built.
		if (StringUtils.isBlank(ggTrackingNum)) { 
			throw new Exception("gg_tracking_num is missing from the command line");
        	}
		if (StringUtils.isBlank(agencyTrackingNum)) {
			throw new Exception("agency_tracking_num is missing from the command line");
		}
		AssignAgencyTrackingNumberRequest request = new AssignAgencyTrackingNumberRequest();
		request.setGrantsGovTrackingNumber(ggTrackingNum);
		request.setAgencyTrackingNumber(agencyTrackingNum);
       
	    	log.debug("Make service call");
	    	AssignAgencyTrackingNumberResponse response = port.assignAgencyTrackingNumber(request);
           	log.debug("AssignAgencyTrackingNumber response msg: " + response.getResponseMessage());

       } catch (Exception e) {
           log.error("Exception: " + e.getMessage());
           throw e;
       }

    }

}
