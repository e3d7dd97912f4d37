/*
 * Command-line client that sends an UpdateApplicationInfo request for the application identified
 * by the gg_tracking_num argument, assigning an agency tracking number, saving agency notes, or
 * both. makeServiceCall reads the tracking number from the argument map and loads the config_xml
 * file through the base class. It then moves the inherited configVN cursor to the child element
 * named after this class's simple name and reads agency-tracking-num and agency-notes there. At
 * least one of the two is required, and only the non-blank values are copied into the request,
 * which is sent through getAgencyPort. Errors are logged and rethrown to main, which only logs
 * them.
 */
package gov.brivonia.apply.agency.v2;

import com.ximpleware.VTDNav;

import gov.brivonia.apply.services.agencywebservices_v2.AgencyWebServicesPortType;
import gov.brivonia.apply.services.agencywebservices_v2.UpdateApplicationInfoRequest;
import gov.brivonia.apply.services.agencywebservices_v2.UpdateApplicationInfoResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class UpdateApplicationInfoClient extends BaseAgencyClient {
  private static final String CLASSNAME = UpdateApplicationInfoClient.class.getSimpleName();

  private static final Logger log = Logger
      .getLogger(CLASSNAME);

  public static void main(String[] args) {
    log.debug("Begin " + CLASSNAME);
    try {
      UpdateApplicationInfoClient client = new UpdateApplicationInfoClient();
      log.debug("args length: " + args.length);
      client.init(args);
      client.makeServiceCall();
      log.debug("\n\nSUCCESS: " + CLASSNAME + " successfully completed");
    } catch (Exception e) {
      log.error("\n\nTEST FAILED - Exception: " + e.getMessage());
    }
  }

  @Override
  public void makeServiceCall() throws Exception {
    try {
      // step 1: get command-line argument values
      String ggTrackingNum = getArgMap().get("gg_tracking_num");
      log.debug("ggTrackingNum: " + ggTrackingNum);
      // isBlank covers a missing key (null) as well as an empty value, so the call fails before
      // any config file is loaded.
      if (StringUtils.isBlank(ggTrackingNum)) {
        throw new Exception(
            "gg_tracking_num is missing from command-line arguments");
      }

      // step 2: load the configuration XML
      String configXml = getArgMap().get("config_xml");
      loadConfigXmlDoc(configXml);

      // step 3: parse configuration XML
      configVN.toElement(VTDNav.FIRST_CHILD, CLASSNAME);

      //agency tracking no.
      //<agency-tracking-num>DOE84257LM7v4</agency-tracking-num>
      String agencyTrackingNum = null;
      // After the read, PARENT puts the cursor back on the class element so that agency-notes is
      // looked up among its children.
      if (configVN.toElement(VTDNav.FIRST_CHILD, "agency-tracking-num")) {
        agencyTrackingNum = configVN.toNormalizedString2(configVN.getText());
        configVN.toElement(VTDNav.PARENT);
      }
      log.debug("agencyTrackingNum: " + agencyTrackingNum);

      // agency notes
      String agencyNotes = null;
      if (configVN.toElement(VTDNav.FIRST_CHILD, "agency-notes")) {
        agencyNotes = configVN.toNormalizedString2(configVN.getText());
      }
      log.debug("agencyNotes: " + agencyNotes);
      // Either value alone is enough. With notes only, for example, the request gets the tracking
      // number plus setSaveAgencyNotes and no agency tracking number.
      if (StringUtils.isBlank(agencyTrackingNum)
          && StringUtils.isBlank(agencyNotes)) {
        throw new Exception(
            "agency-tracking-num or agency-notes is required in the config XML");
      }

      // step 4: create the request
      UpdateApplicationInfoRequest request = new UpdateApplicationInfoRequest();
      request.setGrantsGovTrackingNumber(ggTrackingNum);
      if (StringUtils.isNotBlank(agencyTrackingNum)) {
        request.setAssignAgencyTrackingNumber(agencyTrackingNum);
      }
      if (StringUtils.isNotBlank(agencyNotes)) {
        request.setSaveAgencyNotes(agencyNotes);
      }

      // step 6: Create a port
      AgencyWebServicesPortType port = getAgencyPort();
      log.debug("port: " + port);

      // step 7: make a service call
      log.debug("Make service call");
      // The response is only logged through its toString; no success flag is checked here.
      UpdateApplicationInfoResponse response = port.updateApplicationInfo(request);
      
      //step 8: log the response

      log.debug("Response Object received: " + response.toString());
    } catch (Exception e) {
      log.error("Exception: " + e.getMessage());
      throw e;
    }

  }  
}
