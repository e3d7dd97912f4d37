/*
 * Reads an XML file named by the opp_xml argument, turns it into a CreateAdobeOpportunityRequest
 * and sends it through the port from getAgencyPort, logging one line per result in the reply.
 * makeServiceCall first loads the file into a string only to check that it is not blank. It then
 * hands the path to constructCreateAdobeOpportunityRequestFromXml, which reads and parses the file
 * again with VTD-XML and copies each FundingOppSynopsis_2_0 element into a FundingOppSynopsis20.
 * The parser keeps a single cursor, so every step down to a child element is paired with a move
 * back to its parent, and each lookup starts from the element being filled. main calls init before
 * makeServiceCall because the path comes from getArgMap.
 */
package gov.brivonia.apply.agency.v2;

import com.ximpleware.VTDGen;
import com.ximpleware.VTDNav;

import gov.brivonia.apply.services.agencywebservices_v2.AgencyWebServicesPortType;
import gov.brivonia.apply.services.agencywebservices_v2.CreateAdobeOpportunityInfo;
import gov.brivonia.apply.services.agencywebservices_v2.CreateAdobeOpportunityRequest;
import gov.brivonia.apply.services.agencywebservices_v2.CreateAdobeOpportunityResponse;
import gov.brivonia.apply.services.agencywebservices_v2.CreateAdobeOpportunityResult;
import gov.brivonia.apply.system.grantsfundingsynopsis_v2.AdditionalInformation;
import gov.brivonia.apply.system.grantsfundingsynopsis_v2.AgencyContact;
import gov.brivonia.apply.system.grantsfundingsynopsis_v2.FundingOppSynopsis20;
import gov.brivonia.commons.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class CreateAdobeOpportunityClient extends BaseAgencyClient {

    private static final String CLASSNAME = CreateAdobeOpportunityClient.class.getSimpleName();
    private static final Logger log = Logger.getLogger(CLASSNAME);

    public static void main(String[] args) {
        log.debug("Begin " + CLASSNAME);
        try {
            CreateAdobeOpportunityClient client = new CreateAdobeOpportunityClient();

            log.debug("args length: " + args.length);
            client.init(args);
            client.makeServiceCall();

            log.debug("\n\nSUCCESS: " + CLASSNAME + " successfully completed");
        } catch (Exception e) {
            // main logs the message and swallows the exception; makeServiceCall has already logged
            // it and printed the stack trace.
            log.error("\n\nTEST FAILED - Exception: " + e.getMessage());
        }
    }

    public void makeServiceCall() throws Exception {
        // Stays null if reading fails, which the blank check below turns into an exception naming
        // the path.
        String oppXml = null;
        try {
            String oppXmlFilePath = this.getArgMap().get("opp_xml");
            log.debug("Loading OPP XML File: " + oppXmlFilePath);
            // A read failure is only logged here; the null oppXml it leaves behind is what stops
            // the run.
            try {
                byte[] fileBytes = FileUtil.readFile(oppXmlFilePath);
                // Decoded with the platform default charset; the text is used only for the blank
                // check, not for parsing.
                oppXml = new String(fileBytes);
            } catch (Exception e) {
                log.error("Exception caught reading file [" + oppXmlFilePath + "]:" + e.getMessage());
            } 
            // An empty or whitespace-only file fails here just like an unreadable one, e.g. a file
            // holding three spaces gives "   ", which isBlank rejects.
            if (StringUtils.isBlank(oppXml)) {
               String s = "Could not load opportunity XML:" + oppXmlFilePath;
               log.error(s);
               throw new Exception(s);
            }
            // Only the path is passed, so the builder reads the file from disk a second time and
            // parses those bytes.
            CreateAdobeOpportunityRequest request 
                = constructCreateAdobeOpportunityRequestFromXml(oppXmlFilePath);
            // The port is fetched only after the request is built, so a malformed file fails
            // before getAgencyPort is called.
            AgencyWebServicesPortType port = getAgencyPort();        
            log.debug("port: " + port);
            log.debug("Make service call");
            CreateAdobeOpportunityResponse response = port.createAdobeOpportunity(request);
            log.debug("Response object recieved is: " + response.toString());
            // Logs the negation of isSuccess, so true here means the service reported a failure.
            log.debug("Response Object contains Error: " + !response.isSuccess());
            log.debug("***************************************");
            // Each result carries a funding opportunity number; non-null error details mark that
            // result as failed and supply its code and message, while null details are logged as
            // success. An empty result list logs nothing between the two separator lines.
            for (CreateAdobeOpportunityResult result : response.getCreateAdobeOpportunityResult()) {
                String oppId = result.getFundingOpportunityNumber();
                if (result.getErrorDetails() != null) {
                    String code = result.getErrorDetails().getCode();
                    String msg = result.getErrorDetails().getMessage();
                    log.debug("Result for Create Adobe Opportunity with ID: " + oppId 
                            + " \nCode: " + code + "\nMessage: " + msg);
                } else {
                    log.debug("Result for Create Adobe Opportunity with ID: " + oppId + " - Success!");
                }
            }
            log.debug("***************************************");
        } catch (Exception e) {
            log.error("Exception: " + e.getMessage());
            // Besides the log line, the full stack trace goes to standard error before the
            // exception is rethrown to main.
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Builds the request by walking the parsed XML with one VTDNav cursor: the root must be
     * CreateAdobeOpportunityInfo and must have at least one FundingOppSynopsis_2_0 child,
     * otherwise an exception naming the file is thrown. Every field under a synopsis is optional,
     * and a missing one leaves its setter uncalled. The method never returns null, since both
     * failure paths throw.
     */
    private CreateAdobeOpportunityRequest constructCreateAdobeOpportunityRequestFromXml(
            String oppXmlFilePath)  throws Exception {

        CreateAdobeOpportunityRequest retVal = null;
        
        try {
            retVal = new CreateAdobeOpportunityRequest();
            log.debug("Load XML: " + oppXmlFilePath);
            // Read again from disk here; VTDGen parses these bytes directly, so the string made in
            // makeServiceCall plays no part.
            byte[] xmlBytes = FileUtil.readFile(oppXmlFilePath);
            log.debug("XML bytes loaded: " + xmlBytes.length);
            VTDGen vGen = new VTDGen();
            vGen.setDoc(xmlBytes);
            // parse(false) parses without namespace awareness, so element names are matched as
            // they appear in the file.
            vGen.parse(false);
            VTDNav createAdobeOppVN = vGen.getNav();
            // Each optional child is read, then the cursor moves back to its parent element
            if (createAdobeOppVN.toElement(VTDNav.ROOT) 
                            && createAdobeOppVN.matchElement("CreateAdobeOpportunityInfo")) {
                log.debug("adding CreateAdobeOpportunityInfo Object to the request");
                // One FundingOppSynopsis20 is added per FundingOppSynopsis_2_0 element, e.g. a
                // root with two such children yields a list of two, in document order.
                CreateAdobeOpportunityInfo info = new CreateAdobeOpportunityInfo();
                List<FundingOppSynopsis20> fundingOppSynopsisList = new ArrayList<FundingOppSynopsis20>(3);
                // FIRST_CHILD with a name moves to the first child of that name, skipping others;
                // if there is none, the cursor stays on the root and the else branch throws.
                if (createAdobeOppVN.toElement(VTDNav.FIRST_CHILD, "FundingOppSynopsis_2_0")) {
                    do {
                        log.debug("adding FundingOppSynopsis Object to the request");
                        // At the top of each pass the cursor is on the current synopsis element,
                        // and every field block below must leave it there, since each lookup
                        // searches that element's children.
                        FundingOppSynopsis20 fundingOppSynopsis = new FundingOppSynopsis20();
                        // Each single-valued lookup restarts from the first child, so the order of
                        // children in the file doesn't matter, and if a name repeats only its
                        // first occurrence is read.
                        if (createAdobeOppVN.toElement(VTDNav.FIRST_CHILD, "PostingDate")) {
                            // Values are copied as strings with no parsing, so a date or amount is
                            // passed on in whatever form the file holds it.
                            String postingDate = createAdobeOppVN.toNormalizedString2(createAdobeOppVN
                                    .getText());
                            fundingOppSynopsis.setPostingDate(postingDate);
                            // Back up to the synopsis so the next FIRST_CHILD lookup searches its
                            // children rather than those of PostingDate.
                            createAdobeOppVN.toElement(VTDNav.PARENT);
                        }
                        if (createAdobeOppVN.toElement(VTDNav.FIRST_CHILD, "UserID")) {
                            String userId = createAdobeOppVN.toNormalizedString2(createAdobeOppVN
                                    .getText());
                            fundingOppSynopsis.setUserID(userId);
                            createAdobeOppVN.toElement(VTDNav.PARENT);
                        }
                        if (createAdobeOppVN.toElement(VTDNav.FIRST_CHILD, "Password")) {
                            String password = createAdobeOppVN.toNormalizedString2(createAdobeOppVN
                                    .getText());
                            fundingOppSynopsis.setPassword(password);
                            createAdobeOppVN.toElement(VTDNav.PARENT);
                        }
                        // Repeated elements: after the first match, NEXT_SIBLING with the same
                        // name collects each later sibling of that name, e.g. two
                        // FundingInstrument children give a two-item list.
                        if (createAdobeOppVN.toElement(VTDNav.FIRST_CHILD, "FundingInstrument")) {
                            List<String> fundingInstsList = new ArrayList<String>(3);
                            fundingInstsList.add(createAdobeOppVN.toNormalizedString2(createAdobeOppVN
                                    .getText()));
                            // When no further match exists, the loop ends with the cursor still on
                            // the last match, so the PARENT move below returns to the synopsis.
                            while (createAdobeOppVN.toElement(VTDNav.NEXT_SIBLING, 
                                                             "FundingInstrument")) {
                                fundingInstsList.add(createAdobeOppVN
                                        .toNormalizedString2(createAdobeOppVN.getText()));
                            }
                            fundingOppSynopsis.getFundingInstrument().addAll(fundingInstsList);
                            createAdobeOppVN.toElement(VTDNav.PARENT);
                        }
                        // Same first-then-siblings pattern; when this block runs, the list holds
                        // at least the first match.
                        if (createAdobeOppVN.toElement(VTDNav.FIRST_CHILD, "FundingActivityCategory")) {
                            List<String> fundingActsList = new ArrayList<String>(3);
                            fundingActsList.add(createAdobeOppVN.toNormalizedString2(createAdobeOppVN
                                    .getText()));
                            while (createAdobeOppVN.toElement(VTDNav.NEXT_SIBLING, 
                                                             "FundingActivityCategory")) {
                                fundingActsList.add(createAdobeOppVN.toNormalizedString2(createAdobeOppVN
                                        .getText()));
                            }
                            fundingOppSynopsis.getFundingActivityCategory().addAll(fundingActsList);
                            createAdobeOppVN.toElement(VTDNav.PARENT);
                        }
                        if (createAdobeOppVN.toElement(VTDNav.FIRST_CHILD, 
                                                      "OtherFundingCategoryExplanation")) {
                            String otherFundingCatExp = createAdobeOppVN
                                    .toNormalizedString2(createAdobeOppVN.getText());
                            fundingOppSynopsis.setOtherFundingCategoryExplanation(otherFundingCatExp);
                            createAdobeOppVN.toElement(VTDNav.PARENT);
                        }
                        if (createAdobeOppVN.toElement(VTDNav.FIRST_CHILD, "ExpectedNumberOfAwards")) {
                            String expNumOfAwards = createAdobeOppVN.toNormalizedString2(createAdobeOppVN
                                    .getText());
                            fundingOppSynopsis.setExpectedNumberOfAwards(expNumOfAwards);
                            createAdobeOppVN.toElement(VTDNav.PARENT);
                        }
                        if (createAdobeOppVN.toElement(VTDNav.FIRST_CHILD, "EstimatedFunding")) {
                            String estFunding = createAdobeOppVN.toNormalizedString2(createAdobeOppVN
                                    .getText());
                            fundingOppSynopsis.setEstimatedFunding(estFunding);
                            createAdobeOppVN.toElement(VTDNav.PARENT);
                        }
                        if (createAdobeOppVN.toElement(VTDNav.FIRST_CHILD, "AwardCeiling")) {
                            String awardCeiling = createAdobeOppVN.toNormalizedString2(createAdobeOppVN
                                    .getText());
                            fundingOppSynopsis.setAwardCeiling(awardCeiling);
                            createAdobeOppVN.toElement(VTDNav.PARENT);
                        }
                        if (createAdobeOppVN.toElement(VTDNav.FIRST_CHILD, "AwardFloor")) {
                            String awardFloor = createAdobeOppVN.toNormalizedString2(createAdobeOppVN
                                    .getText());
                            fundingOppSynopsis.setAwardFloor(awardFloor);
                            createAdobeOppVN.toElement(VTDNav.PARENT);
                        }
                        if (createAdobeOppVN.toElement(VTDNav.FIRST_CHILD, "FundingOpportunityNumber")) {
                            String fundingOppNum = createAdobeOppVN.toNormalizedString2(createAdobeOppVN
                                    .getText());
                            fundingOppSynopsis.setFundingOpportunityNumber(fundingOppNum);
                            createAdobeOppVN.toElement(VTDNav.PARENT);
                        }
                        if (createAdobeOppVN.toElement(VTDNav.FIRST_CHILD, "FundingOpportunityTitle")) {
                            String fundingOppTitle = createAdobeOppVN.toNormalizedString2(createAdobeOppVN
                                    .getText());
                            fundingOppSynopsis.setFundingOpportunityTitle(fundingOppTitle);
                            createAdobeOppVN.toElement(VTDNav.PARENT);
                        }
                        if (createAdobeOppVN.toElement(VTDNav.FIRST_CHILD, "FundingOpportunityDescription")) {
                            String fundingOppDesc = createAdobeOppVN.toNormalizedString2(createAdobeOppVN
                                    .getText());
                            fundingOppSynopsis.setFundingOpportunityDescription(fundingOppDesc);
                            createAdobeOppVN.toElement(VTDNav.PARENT);
                        }
                        if (createAdobeOppVN.toElement(VTDNav.FIRST_CHILD, "ClosingDate")) {
                            String closingDate = createAdobeOppVN.toNormalizedString2(createAdobeOppVN
                                    .getText());
                            fundingOppSynopsis.setClosingDate(closingDate);
                            createAdobeOppVN.toElement(VTDNav.PARENT);
                        }
                        if (createAdobeOppVN.toElement(VTDNav.FIRST_CHILD, "ClosingDateExplanation")) {
                            String closingDateExp = createAdobeOppVN
                                    .toNormalizedString2(createAdobeOppVN.getText());
                            fundingOppSynopsis.setClosingDateExplanation(closingDateExp);
                            createAdobeOppVN.toElement(VTDNav.PARENT);
                        }
                        if (createAdobeOppVN.toElement(VTDNav.FIRST_CHILD, "ArchiveDate")) {
                            String archiveDate = createAdobeOppVN.toNormalizedString2(createAdobeOppVN
                                    .getText());
                            fundingOppSynopsis.setArchiveDate(archiveDate);
                            createAdobeOppVN.toElement(VTDNav.PARENT);
                        }
                        // Same pattern for CFDANumber, so two sibling CFDANumber elements end up
                        // as two entries in file order.
                        if (createAdobeOppVN.toElement(VTDNav.FIRST_CHILD, "CFDANumber")) {
                            List<String> cfdaNumsList = new ArrayList<String>(3);
                            cfdaNumsList.add(createAdobeOppVN.toNormalizedString2(createAdobeOppVN
                                    .getText()));
                            while (createAdobeOppVN.toElement(VTDNav.NEXT_SIBLING, "CFDANumber")) {
                                cfdaNumsList.add(createAdobeOppVN.toNormalizedString2(createAdobeOppVN
                                        .getText()));
                            }
                            fundingOppSynopsis.getCFDANumber().addAll(cfdaNumsList);
                            createAdobeOppVN.toElement(VTDNav.PARENT);
                        }
                        // Same pattern again; every EligibleApplicantTypes sibling is collected,
                        // even if other elements sit between them.
                        if (createAdobeOppVN.toElement(VTDNav.FIRST_CHILD, "EligibleApplicantTypes")) {
                            List<String> eligibleAppTypesList = new ArrayList<String>(3);
                            eligibleAppTypesList.add(createAdobeOppVN.toNormalizedString2(createAdobeOppVN
                                    .getText()));
                            while (createAdobeOppVN.toElement(VTDNav.NEXT_SIBLING, 
                                                             "EligibleApplicantTypes")) {
                                eligibleAppTypesList.add(createAdobeOppVN
                                        .toNormalizedString2(createAdobeOppVN.getText()));
                            }
                            fundingOppSynopsis.getEligibleApplicantTypes().addAll(eligibleAppTypesList);
                            createAdobeOppVN.toElement(VTDNav.PARENT);
                        }
                        if (createAdobeOppVN.toElement(VTDNav.FIRST_CHILD, 
                                                      "OtherEligibleApplicantExplanation")) {
                            String otherEligibileAppExp = createAdobeOppVN
                                    .toNormalizedString2(createAdobeOppVN.getText());
                            fundingOppSynopsis.setOtherEligibleApplicantExplanation(otherEligibileAppExp);
                            createAdobeOppVN.toElement(VTDNav.PARENT);
                        }
                        if (createAdobeOppVN.toElement(VTDNav.FIRST_CHILD, 
                                                      "CostSharingOrMatchingRequirement")) {
                            String costSharingOrMatchReq = createAdobeOppVN
                                    .toNormalizedString2(createAdobeOppVN.getText());
                            fundingOppSynopsis.setCostSharingOrMatchingRequirement(costSharingOrMatchReq);
                            createAdobeOppVN.toElement(VTDNav.PARENT);
                        }
                        // AdditionalInformation is one level deeper: each of its two optional
                        // children moves back to AdditionalInformation, and the PARENT move after
                        // setAdditionalInformation returns to the synopsis.
                        if (createAdobeOppVN.toElement(VTDNav.FIRST_CHILD, "AdditionalInformation")) {
                            AdditionalInformation additionalInfo = new AdditionalInformation();
                            if (createAdobeOppVN.toElement(VTDNav.FIRST_CHILD, 
                                                          "AdditionalInformationURL")) {
                                String additionalInfoURL = createAdobeOppVN
                                        .toNormalizedString2(createAdobeOppVN.getText());
                                additionalInfo.setAdditionalInformationURL(additionalInfoURL);
                                createAdobeOppVN.toElement(VTDNav.PARENT);
                            }
                            if (createAdobeOppVN.toElement(VTDNav.FIRST_CHILD, "URLDescription")) {
                                String URLDesc = createAdobeOppVN.toNormalizedString2(createAdobeOppVN
                                        .getText());
                                additionalInfo.setURLDescription(URLDesc);
                                createAdobeOppVN.toElement(VTDNav.PARENT);
                            }
                            // Set even when neither child was found, so an empty
                            // AdditionalInformation element still yields an object with null
                            // fields.
                            fundingOppSynopsis.setAdditionalInformation(additionalInfo);
                            createAdobeOppVN.toElement(VTDNav.PARENT);
                        }
                        // Each AgencyContact sibling becomes one AgencyContact object; the
                        // do-while reads the current contact's children, returning to the contact
                        // after each one, then steps to the next AgencyContact sibling.
                        if (createAdobeOppVN.toElement(VTDNav.FIRST_CHILD, "AgencyContact")) {
                            List<AgencyContact> agencyContactsList = new ArrayList<AgencyContact>(3);
                            do {
                                AgencyContact agencyContact = new AgencyContact();
                                if (createAdobeOppVN.toElement(VTDNav.FIRST_CHILD, 
                                                              "AgencyContactDescription")) {
                                    String agencyContactDesc = createAdobeOppVN
                                            .toNormalizedString2(createAdobeOppVN.getText());
                                    agencyContact.setAgencyContactDescription(agencyContactDesc);
                                    createAdobeOppVN.toElement(VTDNav.PARENT);
                                }
                                if (createAdobeOppVN.toElement(VTDNav.FIRST_CHILD, "AgencyEmailAddress")) {
                                    String agencyContactEmailAddr = createAdobeOppVN
                                            .toNormalizedString2(createAdobeOppVN.getText());
                                    agencyContact.setAgencyEmailAddress(agencyContactEmailAddr);
                                    createAdobeOppVN.toElement(VTDNav.PARENT);
                                }
                                if (createAdobeOppVN
                                        .toElement(VTDNav.FIRST_CHILD, "AgencyEmailDescription")) {
                                    String agencyContactEmailAddrDesc = createAdobeOppVN
                                            .toNormalizedString2(createAdobeOppVN.getText());
                                    agencyContact.setAgencyEmailDescription(agencyContactEmailAddrDesc);
                                    createAdobeOppVN.toElement(VTDNav.PARENT);
                                }
                                // A contact with none of the three children is still added, with
                                // all its fields null.
                                agencyContactsList.add(agencyContact);
                            } while (createAdobeOppVN.toElement(VTDNav.NEXT_SIBLING, "AgencyContact"));
                            fundingOppSynopsis.getAgencyContact().addAll(agencyContactsList);
                            // After the loop the cursor is on the last AgencyContact, so this
                            // returns to the synopsis.
                            createAdobeOppVN.toElement(VTDNav.PARENT);
                        }
                        // Added after all its fields are read; the loop condition then steps to
                        // the next FundingOppSynopsis_2_0 sibling, which works only because the
                        // cursor is back on the current synopsis.
                        fundingOppSynopsisList.add(fundingOppSynopsis);
                    } while (createAdobeOppVN.toElement(VTDNav.NEXT_SIBLING, "FundingOppSynopsis_2_0"));
                    // The info object is attached only when at least one synopsis was read, which
                    // the enclosing if guarantees.
                    info.getFundingOppSynopsis20().addAll(fundingOppSynopsisList);
                    retVal.setCreateAdobeOpportunityInfo(info);
                } else {
                    // A root with no FundingOppSynopsis_2_0 child is rejected rather than sent as
                    // an empty request.
                    String s = "Cannot find any FundingOppSynopsis_2_0 Element in the input XML ["
                                        + oppXmlFilePath + "]";
                    throw new Exception(s); 
                }
            } else {
                // Reached when the root element has any other name.
                String s = "Cannot find CreateAdobeOpportunityInfo Root Element in the input XML ["
                        + oppXmlFilePath + "]";
                throw new Exception(s); 
            }
        } catch (Exception e) {
            // Errors from the file read, from VTD-XML parsing and from the two checks above all
            // pass through here; they are logged with the path and rethrown unchanged to
            // makeServiceCall.
            log.error("Client Exception occurred while parsing input file xml ["
                    + oppXmlFilePath + "]: " + e.getMessage());
            log.error("Check your Input file and make sure it is in compliance with "
                    + "the published schema of the current version.");
            throw e;
        }
        return retVal;
    }

}
