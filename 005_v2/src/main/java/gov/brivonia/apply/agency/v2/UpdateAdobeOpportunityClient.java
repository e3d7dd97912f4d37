/*
 * Command-line client that reads an XML file named by the opp_xml argument, turns it into an
 * UpdateAdobeOpportunityRequest, sends it through the agency web-service port and logs the outcome
 * for each opportunity. main creates the client, passes the raw arguments to init, then calls
 * makeServiceCall. makeServiceCall loads the file, leaves the XML-to-object mapping to
 * constructUpdateAdobeOpportunityRequestFromXml and calls updateAdobeOpportunity on the port from
 * getAgencyPort. The mapping moves a single VTD-XML cursor through the document: the root must be
 * UpdateAdobeOpportunityInfo, each FundingOppModSynopsis_2_0 child becomes one
 * FundingOppModSynopsis20, and each optional child element that is found is copied as normalized
 * text into the matching property. Errors are logged and rethrown up to main, which only logs
 * them.
 */
package gov.brivonia.apply.agency.v2;

import com.ximpleware.VTDGen;
import com.ximpleware.VTDNav;

import gov.brivonia.apply.services.agencywebservices_v2.AgencyWebServicesPortType;
import gov.brivonia.apply.services.agencywebservices_v2.UpdateAdobeOpportunityInfo;
import gov.brivonia.apply.services.agencywebservices_v2.UpdateAdobeOpportunityRequest;
import gov.brivonia.apply.services.agencywebservices_v2.UpdateAdobeOpportunityResponse;
import gov.brivonia.apply.services.agencywebservices_v2.UpdateAdobeOpportunityResult;
import gov.brivonia.apply.system.grantsfundingsynopsis_v2.AdditionalInformation;
import gov.brivonia.apply.system.grantsfundingsynopsis_v2.AgencyContact;
import gov.brivonia.apply.system.grantsfundingsynopsis_v2.FundingOppModSynopsis20;
import gov.brivonia.commons.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Takes init, getArgMap and getAgencyPort from BaseAgencyClient and adds the request construction
 * and result logging for the update-Adobe-opportunity operation.
 */
public class UpdateAdobeOpportunityClient extends BaseAgencyClient {
  /**
   * Simple class name, used both as the logger name and inside log messages.
   */
  private static final String CLASSNAME = UpdateAdobeOpportunityClient.class.getSimpleName();

  private static final Logger log = Logger
      .getLogger(CLASSNAME);

  /**
   * init receives the raw args before makeServiceCall, which looks up opp_xml through getArgMap.
   * Any exception is caught here and logged with its message only, so a failure does not propagate
   * out of main.
   */
  public static void main(String[] args) {
    log.debug("Begin " + CLASSNAME);
    try {
      UpdateAdobeOpportunityClient client = new UpdateAdobeOpportunityClient();
      log.debug("args length: " + args.length);
      client.init(args);
      client.makeServiceCall();
      log.debug("\n\nSUCCESS: " + CLASSNAME + " successfully completed");
    } catch (Exception e) {
      log.error("\n\nTEST FAILED - Exception: " + e.getMessage());
    }
  }

  /**
   * Loads the input file, builds the request, calls the port and logs each returned result. Any
   * exception is logged with its stack trace and rethrown to the caller.
   */
  @Override
  public void makeServiceCall() throws Exception {
    String oppXml = null;
    try {
      // Create an UpdateAdobeOpportunity request
      String oppXmlFilePath = getArgMap().get("opp_xml");
      log.debug("Loading OPP XML File: " + oppXmlFilePath);

      // load the opp xml
      try {
        // A read failure is only logged here. oppXml stays null, so the blank check below reports
        // the problem together with the file path.
        byte[] fileBytes = FileUtil.readFile(oppXmlFilePath);
        // Decoded with the platform default charset. The text is used only for the emptiness test
        // below, because the request builder re-reads the file from its path.
        oppXml = new String(fileBytes);
      } catch (Exception e) {
        log.error("Exception caught reading file [" + oppXmlFilePath + "]:"
            + e.getMessage());
      }
      // Rejects a missing, empty or whitespace-only file before any parsing. isBlank is also true
      // for null, so a file holding only newlines fails here with the same message as an
      // unreadable one.
      if (StringUtils.isBlank(oppXml)) {
        String s = "Could not load opportunity XML:" + oppXmlFilePath;
        log.error(s);
        throw new Exception(s);
      }
      // Throws if the XML lacks the UpdateAdobeOpportunityInfo root or any
      // FundingOppModSynopsis_2_0 element, so a malformed file never reaches the service call.
      UpdateAdobeOpportunityRequest request = constructUpdateAdobeOpportunityRequestFromXml(oppXmlFilePath);

      // step 1: create the port
      AgencyWebServicesPortType port = getAgencyPort();
      log.debug("port: " + port);

      // step 5: make a service call
      log.debug("Make service call");
      // Synchronous web-service call. A transport or fault exception goes to the catch block
      // below, which logs it and rethrows it.
      UpdateAdobeOpportunityResponse response = port
          .updateAdobeOpportunity(request);

      // step 6: process the results of the service call
      log.debug("Response object recieved is: " + response.toString());
      // isSuccess is negated, so this log line reads true when the service reports an error.
      log.debug("Response Object contains Error: "
          + String.valueOf(!response.isSuccess()));

      log.debug("***************************************");
      // Results are logged per funding opportunity number. A non-null ErrorDetails marks that
      // entry as failed and logs its code and message; otherwise the entry is logged as a success.
      for (UpdateAdobeOpportunityResult result : response
          .getUpdateAdobeOpportunityResult()) {
        String oppId = result.getFundingOpportunityNumber();
        if (result.getErrorDetails() != null) {
          String code = result.getErrorDetails().getCode();
          String msg = result.getErrorDetails().getMessage();
          log.debug("Result for Update Adobe Opportunity with ID: " + oppId
              + " \nCode: " + code + "\nMessage: " + msg);
        } else {
          log.debug("Result for Update Adobe Opportunity with ID: " + oppId
              + " - Success!");
        }

      }
      log.debug("***************************************");
    } catch (Exception e) {
      log.error("Exception: " + e.getMessage());
      e.printStackTrace();
      throw e;
    }
  }

  /**
   * Constructs and returns a UpdateAdobeOpportunityRequest
   * object based on an opportunity xml that is passed as input.
   */
  private UpdateAdobeOpportunityRequest constructUpdateAdobeOpportunityRequestFromXml(
      String oppXmlFilePath) throws Exception {
    // Stays null only if construction throws, and in that case the exception is rethrown, so
    // callers never receive null.
    UpdateAdobeOpportunityRequest retVal = null;
    try {
      retVal = new UpdateAdobeOpportunityRequest();

      log.debug("Load XML: " + oppXmlFilePath);
      // Reads the bytes from the path itself rather than taking the caller's text, so the parser
      // sees the file exactly as stored, with no charset conversion.
      byte[] xmlBytes = FileUtil.readFile(oppXmlFilePath);
      log.debug("XML bytes loaded: " + xmlBytes.length);
      // VTD-XML indexes the whole byte array in memory and exposes one navigation cursor. Every
      // lookup below moves that shared cursor, so where each block leaves it matters to the next
      // block.
      VTDGen vGen = new VTDGen();
      vGen.setDoc(xmlBytes);
      // false turns off namespace awareness, so element names below are matched against the raw
      // names as written in the document.
      vGen.parse(false);
      VTDNav updateAdobeOppVN = vGen.getNav();

      // toElement(0) moves to the root element. The document is rejected unless that root is named
      // UpdateAdobeOpportunityInfo.
      if (!updateAdobeOppVN.toElement(0)
          || !updateAdobeOppVN.matchElement("UpdateAdobeOpportunityInfo")) {
        String s = "Cannot find UpdateAdobeOpportunityInfo Root Element in the input XML ["
            + oppXmlFilePath + "]";
        throw new Exception(s);
      }

      log.debug("adding UpdateAdobeOpportunityInfo Object to the request");
      UpdateAdobeOpportunityInfo info = new UpdateAdobeOpportunityInfo();

      // Holds one synopsis object per FundingOppModSynopsis_2_0 element; the capacity of 3 is only
      // an initial size.
      List<FundingOppModSynopsis20> fundingOppModSynopsisList =
          new ArrayList<FundingOppModSynopsis20>(3);

      // Moves the cursor from the root to its first FundingOppModSynopsis_2_0 child. At least one
      // such child is required, otherwise the request is rejected.
      if (!updateAdobeOppVN.toElement(VTDNav.FIRST_CHILD,
          "FundingOppModSynopsis_2_0")) {
        String s = "Cannot find any FundingOppModSynopsis_2_0 Element in the input XML ["
            + oppXmlFilePath + "]";
        throw new Exception(s);
      }

      // FundingOppModSynopsis_2_0 Element may repeat
      do {

        // start build fundingOppModSynopsis_2_0
        log.debug("adding FundingOppModSynopsis Object to the request");
        // Cursor rule for this loop body: each optional-field block starts on the synopsis
        // element, looks for a named first child, reads its text and returns with PARENT. The next
        // block and the final NEXT_SIBLING step therefore start from the synopsis element again.
        // If an element is absent, the cursor stays put and the property stays unset.
        FundingOppModSynopsis20 fundingOppModSynopsis =
            new FundingOppModSynopsis20();

        // posting date
        if (updateAdobeOppVN.toElement(VTDNav.FIRST_CHILD, "PostingDate")) {
          // toNormalizedString2 yields the element text with whitespace normalized, so a value
          // written as "  10000 " with a trailing newline arrives as "10000". Values are passed on
          // as text without any format check.
          String postingDate =
              updateAdobeOppVN.toNormalizedString2(updateAdobeOppVN.getText());
          fundingOppModSynopsis.setPostingDate(postingDate);
          // This return to the synopsis element is required. Without it, the next FIRST_CHILD
          // lookup would search the PostingDate element's own children and miss every later field.
          updateAdobeOppVN.toElement(VTDNav.PARENT);
        }

        // user id
        if (updateAdobeOppVN.toElement(VTDNav.FIRST_CHILD, "UserID")) {
          String userId =
              updateAdobeOppVN.toNormalizedString2(updateAdobeOppVN.getText());
          fundingOppModSynopsis.setUserID(userId);
          updateAdobeOppVN.toElement(VTDNav.PARENT);
        }

        // password
        if (updateAdobeOppVN.toElement(VTDNav.FIRST_CHILD, "Password")) {
          String password =
              updateAdobeOppVN.toNormalizedString2(updateAdobeOppVN.getText());
          fundingOppModSynopsis.setPassword(password);
          updateAdobeOppVN.toElement(VTDNav.PARENT);
        }

        // funding instruments
        if (updateAdobeOppVN.toElement(VTDNav.FIRST_CHILD, "FundingInstrument")) {
          // Repeated elements: the first match is read, then NEXT_SIBLING with the same name moves
          // through the later FundingInstrument siblings. Three such elements give a three-entry
          // list in document order.
          List<String> fundingInstsList = new ArrayList<String>(3);
          fundingInstsList.add(updateAdobeOppVN.toNormalizedString2(updateAdobeOppVN
              .getText()));
          while (updateAdobeOppVN.toElement(VTDNav.NEXT_SIBLING,
              "FundingInstrument")) {
            fundingInstsList.add(updateAdobeOppVN.toNormalizedString2(updateAdobeOppVN
                .getText()));
          }
          fundingOppModSynopsis.getFundingInstrument().addAll(fundingInstsList);
          // PARENT from the last matched sibling still returns to the synopsis element, because
          // all of those siblings share it as their parent.
          updateAdobeOppVN.toElement(VTDNav.PARENT);
        }

        // funding activity categories
        if (updateAdobeOppVN.toElement(VTDNav.FIRST_CHILD,
            "FundingActivityCategory")) {
          // Same first-then-siblings pattern as for FundingInstrument; each
          // FundingActivityCategory value becomes its own list entry.
          List<String> fundingActsList = new ArrayList<String>(3);
          fundingActsList.add(updateAdobeOppVN
              .toNormalizedString2(updateAdobeOppVN.getText()));
          while (updateAdobeOppVN.toElement(VTDNav.NEXT_SIBLING,
              "FundingActivityCategory")) {
            fundingActsList.add(updateAdobeOppVN
                .toNormalizedString2(updateAdobeOppVN.getText()));
          }
          fundingOppModSynopsis.getFundingActivityCategory().addAll(
              fundingActsList);
          updateAdobeOppVN.toElement(VTDNav.PARENT);
        }

        // Other Funding Category Explanation
        if (updateAdobeOppVN.toElement(VTDNav.FIRST_CHILD,
            "OtherFundingCategoryExplanation")) {
          String otherFundingCatExp =
              updateAdobeOppVN.toNormalizedString2(updateAdobeOppVN.getText());
          fundingOppModSynopsis.setOtherFundingCategoryExplanation(otherFundingCatExp);
          updateAdobeOppVN.toElement(VTDNav.PARENT);
        }

        // Expected Number Of Awards
        if (updateAdobeOppVN.toElement(VTDNav.FIRST_CHILD,
            "ExpectedNumberOfAwards")) {
          String expNumOfAwards =
              updateAdobeOppVN.toNormalizedString2(updateAdobeOppVN.getText());
          fundingOppModSynopsis.setExpectedNumberOfAwards(expNumOfAwards);
          updateAdobeOppVN.toElement(VTDNav.PARENT);
        }

        // Estimated Funding
        if (updateAdobeOppVN.toElement(VTDNav.FIRST_CHILD, "EstimatedFunding")) {
          String estFunding =
              updateAdobeOppVN.toNormalizedString2(updateAdobeOppVN.getText());
          fundingOppModSynopsis.setEstimatedFunding(estFunding);
          updateAdobeOppVN.toElement(VTDNav.PARENT);
        }

        // Award Ceiling
        if (updateAdobeOppVN.toElement(VTDNav.FIRST_CHILD, "AwardCeiling")) {
          String awardCeiling =
              updateAdobeOppVN.toNormalizedString2(updateAdobeOppVN.getText());
          fundingOppModSynopsis.setAwardCeiling(awardCeiling);
          updateAdobeOppVN.toElement(VTDNav.PARENT);
        }

        // Award Floor
        if (updateAdobeOppVN.toElement(VTDNav.FIRST_CHILD, "AwardFloor")) {
          String awardFloor =
              updateAdobeOppVN.toNormalizedString2(updateAdobeOppVN.getText());
          fundingOppModSynopsis.setAwardFloor(awardFloor);
          updateAdobeOppVN.toElement(VTDNav.PARENT);
        }

        // Funding Opportunity Number
        if (updateAdobeOppVN.toElement(VTDNav.FIRST_CHILD,
            "FundingOpportunityNumber")) {
          String fundingOppNum =
              updateAdobeOppVN.toNormalizedString2(updateAdobeOppVN.getText());
          fundingOppModSynopsis.setFundingOpportunityNumber(fundingOppNum);
          updateAdobeOppVN.toElement(VTDNav.PARENT);
        }

        // Funding Opportunity Title
        if (updateAdobeOppVN.toElement(VTDNav.FIRST_CHILD,
            "FundingOpportunityTitle")) {
          String fundingOppTitle =
              updateAdobeOppVN.toNormalizedString2(updateAdobeOppVN.getText());
          fundingOppModSynopsis.setFundingOpportunityTitle(fundingOppTitle);
          updateAdobeOppVN.toElement(VTDNav.PARENT);
        }

        // Funding Opportunity Description
        if (updateAdobeOppVN.toElement(VTDNav.FIRST_CHILD,
            "FundingOpportunityDescription")) {
          String fundingOppDesc =
              updateAdobeOppVN.toNormalizedString2(updateAdobeOppVN.getText());
          fundingOppModSynopsis.setFundingOpportunityDescription(fundingOppDesc);
          updateAdobeOppVN.toElement(VTDNav.PARENT);
        }

        // Closing Date
        if (updateAdobeOppVN.toElement(VTDNav.FIRST_CHILD, "ClosingDate")) {
          String closingDate =
              updateAdobeOppVN.toNormalizedString2(updateAdobeOppVN.getText());
          fundingOppModSynopsis.setClosingDate(closingDate);
          updateAdobeOppVN.toElement(VTDNav.PARENT);
        }

        // Closing Date Explanation
        if (updateAdobeOppVN.toElement(VTDNav.FIRST_CHILD,
            "ClosingDateExplanation")) {
          String closingDateExp =
              updateAdobeOppVN.toNormalizedString2(updateAdobeOppVN.getText());
          fundingOppModSynopsis.setClosingDateExplanation(closingDateExp);
          updateAdobeOppVN.toElement(VTDNav.PARENT);
        }

        // Archive Date
        if (updateAdobeOppVN.toElement(VTDNav.FIRST_CHILD, "ArchiveDate")) {
          String archiveDate =
              updateAdobeOppVN.toNormalizedString2(updateAdobeOppVN.getText());
          fundingOppModSynopsis.setArchiveDate(archiveDate);
          updateAdobeOppVN.toElement(VTDNav.PARENT);
        }

        // CFDA Numbers
        if (updateAdobeOppVN.toElement(VTDNav.FIRST_CHILD, "CFDANumber")) {
          // CFDA numbers are collected as strings in document order, and their format is not
          // checked on the client.
          List<String> cfdaNumsList = new ArrayList<String>(3);
          cfdaNumsList.add(updateAdobeOppVN
              .toNormalizedString2(updateAdobeOppVN.getText()));
          while (updateAdobeOppVN.toElement(VTDNav.NEXT_SIBLING, "CFDANumber")) {
            cfdaNumsList.add(updateAdobeOppVN
                .toNormalizedString2(updateAdobeOppVN.getText()));
          }
          fundingOppModSynopsis.getCFDANumber().addAll(cfdaNumsList);
          updateAdobeOppVN.toElement(VTDNav.PARENT);
        }

        // Eligible Applicant Types
        if (updateAdobeOppVN.toElement(VTDNav.FIRST_CHILD,
            "EligibleApplicantTypes")) {
          List<String> eligibleAppTypesList = new ArrayList<String>(3);
          eligibleAppTypesList.add(updateAdobeOppVN
              .toNormalizedString2(updateAdobeOppVN.getText()));
          while (updateAdobeOppVN.toElement(VTDNav.NEXT_SIBLING,
              "EligibleApplicantTypes")) {
            eligibleAppTypesList.add(updateAdobeOppVN
                .toNormalizedString2(updateAdobeOppVN.getText()));
          }
          fundingOppModSynopsis.getEligibleApplicantTypes().addAll(
              eligibleAppTypesList);
          updateAdobeOppVN.toElement(VTDNav.PARENT);
        }

        // Other Eligible Applicant Explanation
        if (updateAdobeOppVN.toElement(VTDNav.FIRST_CHILD,
            "OtherEligibleApplicantExplanation")) {
          String otherEligibileAppExp =
              updateAdobeOppVN.toNormalizedString2(updateAdobeOppVN.getText());
          fundingOppModSynopsis.setOtherEligibleApplicantExplanation(otherEligibileAppExp);
          updateAdobeOppVN.toElement(VTDNav.PARENT);
        }

        // Cost Sharing Or Matching Requirement
        if (updateAdobeOppVN.toElement(VTDNav.FIRST_CHILD,
            "CostSharingOrMatchingRequirement")) {
          String costSharingOrMatchReq =
              updateAdobeOppVN.toNormalizedString2(updateAdobeOppVN.getText());
          fundingOppModSynopsis.setCostSharingOrMatchingRequirement(costSharingOrMatchReq);
          updateAdobeOppVN.toElement(VTDNav.PARENT);
        }

        // Additional Information section
        if (updateAdobeOppVN.toElement(VTDNav.FIRST_CHILD,
            "AdditionalInformation")) {
          // Nested section: the cursor goes one level deeper, so each inner lookup returns to
          // AdditionalInformation with PARENT, and the PARENT after setAdditionalInformation
          // climbs back to the synopsis.
          AdditionalInformation additionalInfo = new AdditionalInformation();

          // Additional URL
          if (updateAdobeOppVN.toElement(VTDNav.FIRST_CHILD,
              "AdditionalInformationURL")) {
            String additionalInfoURL =
                updateAdobeOppVN.toNormalizedString2(updateAdobeOppVN.getText());
            additionalInfo.setAdditionalInformationURL(additionalInfoURL);
            updateAdobeOppVN.toElement(VTDNav.PARENT);
          }

          // Additional URL Description
          if (updateAdobeOppVN.toElement(VTDNav.FIRST_CHILD, "URLDescription")) {
            String URLDesc =
                updateAdobeOppVN.toNormalizedString2(updateAdobeOppVN.getText());
            additionalInfo.setURLDescription(URLDesc);
            updateAdobeOppVN.toElement(VTDNav.PARENT);
          }

          // Set even when neither child is present, so an empty AdditionalInformation element
          // gives an object with both properties unset rather than null.
          fundingOppModSynopsis.setAdditionalInformation(additionalInfo);

          updateAdobeOppVN.toElement(VTDNav.PARENT);
        }

        // Agency Contact Information
        if (updateAdobeOppVN.toElement(VTDNav.FIRST_CHILD, "AgencyContact")) {
          // Each AgencyContact element becomes one AgencyContact object. The do-while runs at
          // least once because the first contact has just been found.
          List<AgencyContact> agencyContactsList = new ArrayList<AgencyContact>(3);
          // Each inner lookup returns to the current AgencyContact element, which keeps the
          // NEXT_SIBLING test at the bottom of the loop moving from contact to contact.
          do {
            AgencyContact agencyContact = new AgencyContact();

            // Agency Contact Description
            if (updateAdobeOppVN.toElement(VTDNav.FIRST_CHILD,
                "AgencyContactDescription")) {
              String agencyContactDesc =
                  updateAdobeOppVN.toNormalizedString2(updateAdobeOppVN.getText());
              agencyContact.setAgencyContactDescription(agencyContactDesc);
              updateAdobeOppVN.toElement(VTDNav.PARENT);
            }

            // Agency Email Address
            if (updateAdobeOppVN.toElement(VTDNav.FIRST_CHILD,
                "AgencyEmailAddress")) {
              String agencyContactEmailAddr =
                  updateAdobeOppVN.toNormalizedString2(updateAdobeOppVN.getText());
              agencyContact.setAgencyEmailAddress(agencyContactEmailAddr);
              updateAdobeOppVN.toElement(VTDNav.PARENT);
            }

            // Agency Email Address Description
            if (updateAdobeOppVN.toElement(VTDNav.FIRST_CHILD,
                "AgencyEmailDescription")) {
              String agencyContactEmailAddrDesc =
                  updateAdobeOppVN.toNormalizedString2(updateAdobeOppVN.getText());
              agencyContact.setAgencyEmailDescription(agencyContactEmailAddrDesc);
              updateAdobeOppVN.toElement(VTDNav.PARENT);
            }

            agencyContactsList.add(agencyContact);

          } while (updateAdobeOppVN.toElement(VTDNav.NEXT_SIBLING,
              "AgencyContact"));

          // After the loop the cursor sits on the last AgencyContact, and PARENT brings it back to
          // the synopsis for the remaining fields.
          fundingOppModSynopsis.getAgencyContact().addAll(agencyContactsList);
          updateAdobeOppVN.toElement(VTDNav.PARENT);
        }

        // Send Change Notification Email
        if (updateAdobeOppVN.toElement(VTDNav.FIRST_CHILD,
            "SendChangeNotificationEmail")) {
          // The notification flag is passed through as normalized text, with no value mapping done
          // on the client.
          String sendNotifEmail =
              updateAdobeOppVN.toNormalizedString2(updateAdobeOppVN.getText());
          fundingOppModSynopsis.setSendChangeNotificationEmail(sendNotifEmail);
          updateAdobeOppVN.toElement(VTDNav.PARENT);
        }

        // Modification Comments
        if (updateAdobeOppVN.toElement(VTDNav.FIRST_CHILD,
            "ModificationComments")) {
          String modifComments =
              updateAdobeOppVN.toNormalizedString2(updateAdobeOppVN.getText());
          fundingOppModSynopsis.setModificationComments(modifComments);
          updateAdobeOppVN.toElement(VTDNav.PARENT);
        }

        // add the funding opportunity synopsis
        fundingOppModSynopsisList.add(fundingOppModSynopsis);
      } while (updateAdobeOppVN.toElement(VTDNav.NEXT_SIBLING,
          "FundingOppModSynopsis_2_0"));

      // Reached once NEXT_SIBLING finds no further FundingOppModSynopsis_2_0, so the list holds
      // one entry per synopsis element; two elements give two entries, in document order.
      info.getFundingOppModSynopsis20().addAll(fundingOppModSynopsisList);

      // The info object is attached only after every synopsis has been parsed; an exception
      // anywhere discards the partly built request.
      retVal.setUpdateAdobeOpportunityInfo(info);
    } catch (Exception e) {
      // Parse and navigation errors, including the missing-root and missing-synopsis cases, are
      // logged with the file path and rethrown unchanged.
      log.error("Client Exception occurred while parsing input xml ["
          + oppXmlFilePath + "]: " + e.getMessage());
      log.error("Check your Input file and make sure it is in compliance with the published schema of the current version.");
      throw e;
    }
    return retVal;
  }

}
