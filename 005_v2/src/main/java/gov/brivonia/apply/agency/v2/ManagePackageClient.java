/*
 * A command-line client that reads a config XML to find a package directory and a request file,
 * parses that request file with VTD-XML into one ManagePackageRequest, sends it through the agency
 * web service port and logs each per-package result. main builds the client, passes the arguments
 * to init, then calls makeServiceCall, which reads config_xml from getArgMap and works on the
 * inherited configVN navigator, so init runs first. constructManagePackageRequestFromXml moves one
 * VTDNav cursor through the request file. Each optional element is entered with FIRST_CHILD and
 * left with PARENT, so the cursor is back on the enclosing element before the next lookup. An
 * exception during parsing or the call is logged and rethrown up to main.
 */
package gov.brivonia.apply.agency.v2;

import com.ximpleware.VTDGen;
import com.ximpleware.VTDNav;

import gov.brivonia.apply.services.agencywebservices_v2.AgencyWebServicesPortType;
import gov.brivonia.apply.services.agencywebservices_v2.ManagePackageRequest;
import gov.brivonia.apply.services.agencywebservices_v2.ManagePackageResponse;
import gov.brivonia.apply.system.agencymanagepackage_v1.CreateOpportunityInfo;
import gov.brivonia.apply.system.agencymanagepackage_v1.CreatePackageInfo;
import gov.brivonia.apply.system.agencymanagepackage_v1.CreatePackageResult;
import gov.brivonia.apply.system.agencymanagepackage_v1.DeletePackageInfo;
import gov.brivonia.apply.system.agencymanagepackage_v1.DeletePackageResult;
import gov.brivonia.apply.system.agencymanagepackage_v1.EmailInfo;
import gov.brivonia.apply.system.agencymanagepackage_v1.UpdatePackageInfo;
import gov.brivonia.apply.system.agencymanagepackage_v1.UpdatePackageResult;
import gov.brivonia.apply.system.grantscommonelements_v1.CompetitionInfo;
import gov.brivonia.apply.system.grantscommonelements_v1.InstructionFileInfo;
import gov.brivonia.apply.system.grantscommontypes_v1.OpportunityCategoryType;
import gov.brivonia.commons.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import org.apache.log4j.Logger;

public class ManagePackageClient extends BaseAgencyClient {
	
	/**
	 * Names the logger and is also the element name looked up in the config XML, so renaming the
	 * class changes which config section is read.
	 */
	private static final String CLASSNAME = ManagePackageClient.class.getSimpleName();
	private static final Logger log = Logger.getLogger(CLASSNAME);
	

	/**
	 * Any exception from setup, parsing or the service call ends up here and is logged by its
	 * message only; it is not rethrown.
	 */
	public static void main(String[] args){
	
	    log.debug("Begin " + CLASSNAME+"");
		
		try {
			ManagePackageClient client = new ManagePackageClient();
			
			log.debug("args length: " + args.length+"");
			// The arguments are handed to the base class here; makeServiceCall then looks up
			// config_xml through getArgMap.
			client.init(args);
			
			client.makeServiceCall();

			log.debug("\n\nSUCCESS: "+ CLASSNAME +" successfully completed");
		} catch (Exception e) {
			
			log.error("\n\nTEST FAILED - Exception: " + e.getMessage());
		}
	}
	
	public void makeServiceCall() throws Exception{

		try {
			
			// If the arguments carry no config_xml entry, the map lookup gives null and that is
			// what loadConfigXmlDoc receives.
			String configXml = getArgMap().get("config_xml");
			
			// Loads the config document into the inherited configVN navigator that the lookups
			// below move through.
			loadConfigXmlDoc(configXml);
			
			//get xml files location
			configVN.toElement(VTDNav.FIRST_CHILD, CLASSNAME);
			// None of these toElement results are checked; when a named element is absent the VTD
			// cursor stays where it was and the text read next belongs to that element instead.
			configVN.toElement(VTDNav.FIRST_CHILD, "manage-pkg-dir");
			// The directory is later joined to file names by plain string concatenation, so it has
			// to end with a path separator: "pkgs/" plus "req.xml" gives "pkgs/req.xml", while
			// "pkgs" would give "pkgsreq.xml".
			String managePkgDir = configVN.toNormalizedString2(configVN.getText());
			log.debug("managePkgDir: "+managePkgDir);

			//get request xml file
			configVN.toElement(VTDNav.PARENT);
			configVN.toElement(VTDNav.FIRST_CHILD, "manage-pkg-xml");
			String managePkgXmlFileName = configVN.toNormalizedString2(configVN.getText());
			log.debug("xmlFileName: "+managePkgXmlFileName);
			
			//construct request from xml
			log.debug("Constructing ManagePackageRequest from xml file: "+managePkgDir + managePkgXmlFileName);
			ManagePackageRequest request = constructManagePackageRequestFromXml(managePkgDir, managePkgXmlFileName);
			
			AgencyWebServicesPortType port = getAgencyPort();
			
			log.debug("port: "+port);

			log.debug("Make service call");
			// All create, update and delete entries travel in this one request, and the response
			// carries a separate result list for each kind.
			ManagePackageResponse response = port.managePackage(request);

			log.debug("Response object recieved is: "+response.toString()+"" );
			// isSuccess is negated so that the logged flag reads true when the response reports an
			// error.
			log.debug("Response Object contains Error: "+!response.isSuccess());
			
			log.debug("***************************************");
			// The three loops below share one pattern: a result with non-null error details logs
			// its code and message, and any other result is logged as a success, each tagged with
			// its competition ID and CFDA number.
			List<CreatePackageResult> createPackageResultList = response.getCreatePackageResult();
			for(CreatePackageResult result : createPackageResultList) {
				String competitionId = result.getCompetitionID();
				String cfda = result.getCFDANumber();
				String logMsg = "Result for Create Package with (Competition ID: "+competitionId+" /CFDA Number: "+cfda+") ";

				if (result.getErrorDetails() != null) {
					String code = result.getErrorDetails().getCode();
					String msg = result.getErrorDetails().getMessage();
					log.debug(logMsg+" \nCode: "+code+"\nMessage: "+msg+"");
				} else {
					log.debug(logMsg + " - Success!");
				}
			}
			
			List<UpdatePackageResult> updatePackageResultList = response.getUpdatePackageResult();
			for(UpdatePackageResult result : updatePackageResultList) {
				String competitionId = result.getCompetitionID();
				String cfda = result.getCFDANumber();				
				String logMsg = "Result for Update Package with (Competition ID: "+competitionId+" /CFDA Number: "+cfda+") ";

				if (result.getErrorDetails() != null) {
					String code = result.getErrorDetails().getCode();
					String msg = result.getErrorDetails().getMessage();
					log.debug(logMsg+" \nCode: "+code+"\nMessage: "+msg+"");
				} else {
					log.debug(logMsg + " - Success!");
				}
			}
			
			List<DeletePackageResult> deletePackageResultList = response.getDeletePackageResult();
			for(DeletePackageResult result : deletePackageResultList) {
				String competitionId = result.getCompetitionID();
				String cfda = result.getCFDANumber();				
				String logMsg = "Result for Delete Package with (Competition ID: "+competitionId+" /CFDA Number: "+cfda+") ";

				if (result.getErrorDetails() != null) {
					String code = result.getErrorDetails().getCode();
					String msg = result.getErrorDetails().getMessage();
					log.debug(logMsg+" \nCode: "+code+"\nMessage: "+msg+"");
				} else {
					log.debug(logMsg + " - Success!");
				}
			}
			
			log.debug("***************************************");

		} catch (Exception e) {
			// The stack trace is printed and the same exception is rethrown, so main logs its
			// message a second time.
			log.error("Exception: "+e.getMessage());
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Builds a ManagePackageRequest from the XML file managePkgDir + managePkgXmlFileName.
	 */
	private ManagePackageRequest constructManagePackageRequestFromXml(String managePkgDir, String managePkgXmlFileName) throws Exception {
		// Stays null only if the constructor below throws, and in that case the exception
		// propagates, so null is never returned.
		ManagePackageRequest retVal = null;
		
		String managePkgXmlFilePath = managePkgDir + managePkgXmlFileName;
		try {
			retVal = new ManagePackageRequest();
			
			//load xml
			log.debug("Load XML: " + managePkgDir + managePkgXmlFileName);
			// The whole request file is read into memory, because VTDGen parses from a byte array.
			byte[] _xmlBytes = FileUtil.readFile(managePkgXmlFilePath);
			log.debug("XML bytes loaded: "+_xmlBytes.length+"");
			VTDGen _vGen = new VTDGen();
			_vGen.setDoc(_xmlBytes);
			// Parsing is namespace-unaware, so element names are compared exactly as written; an
			// element written with a prefix would not match the unprefixed names used below.
			_vGen.parse(false);
			VTDNav managePackageVN = _vGen.getNav(); 
			
			// Both conditions must hold: the cursor has to reach the root and the root has to be
			// named ManagePackage. The exception thrown otherwise goes through the catch below and
			// carries the file path.
			if (!managePackageVN.toElement(VTDNav.ROOT) || !managePackageVN.matchElement("ManagePackage")){			    
			    String s = "Cannot find ManagePackage Root Element in the input XML ["+managePkgXmlFilePath+"]";
			    throw new Exception(s);
			}				

			//Get UserID
			if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "UserID")) {
				String userId = managePackageVN.toNormalizedString2(managePackageVN.getText());
				retVal.setUserID(userId);
				managePackageVN.toElement(VTDNav.PARENT);
			}

			//Get FundingOpportunityNumber
			if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "FundingOpportunityNumber")) {
				String oppNum = managePackageVN.toNormalizedString2(managePackageVN.getText());
				retVal.setFundingOpportunityNumber(oppNum);
				
				managePackageVN.toElement(VTDNav.PARENT);
			}

			//Get CreateOpportunityInfo
			if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "CreateOpportunityInfo")) {
				CreateOpportunityInfo createOppInfo = new CreateOpportunityInfo();
				
				if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "FundingOpportunityTitle")) {
					String oppTitle = managePackageVN.toNormalizedString2(managePackageVN.getText());
					createOppInfo.setFundingOpportunityTitle(oppTitle);
					
					managePackageVN.toElement(VTDNav.PARENT);
				}
				
				if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "OpportunityCategory")) {
					String oppCat = managePackageVN.toNormalizedString2(managePackageVN.getText());
					// The text must be accepted by OpportunityCategoryType.valueOf; any exception
					// it throws ends the whole parse through the catch at the end.
					createOppInfo.setOpportunityCategory(OpportunityCategoryType.valueOf(oppCat));
					
					managePackageVN.toElement(VTDNav.PARENT);
				}

				if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "OpportunityCategoryExplanation")) {
					String oppCatExp = managePackageVN.toNormalizedString2(managePackageVN.getText());
					createOppInfo.setOpportunityCategoryExplanation(oppCatExp);
					
					managePackageVN.toElement(VTDNav.PARENT);
				}

				if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "CFDANumber")) {
					// CFDANumber may repeat; the first copy is read here and later siblings in the
					// loop. For example, three CFDANumber elements give a list of three values in
					// document order.
					List<String> cdfaNumsList = new ArrayList<String>(3);
					cdfaNumsList.add(managePackageVN.toNormalizedString2(managePackageVN.getText()));
	
					// NS with a name moves to the next sibling that has that name, so other
					// elements between the copies are skipped. When no copy is left, the cursor
					// stays on the last one.
					while (managePackageVN.toElement(VTDNav.NS, "CFDANumber")) {
						cdfaNumsList.add(managePackageVN.toNormalizedString2(managePackageVN.getText()));
					}
					createOppInfo.getCFDANumber().addAll(cdfaNumsList);

					// Returns from the last CFDANumber that was read to CreateOpportunityInfo.
					managePackageVN.toElement(VTDNav.PARENT);
				}

				retVal.setCreateOpportunityInfo(createOppInfo);
				// Back to the root, so the following package sections are looked up among the
				// root's children.
				managePackageVN.toElement(VTDNav.PARENT);
			}
			
			
			//Get CreatePackageInfo if any
			List<CreatePackageInfo> createPackageInfoList = new ArrayList<CreatePackageInfo>(3);
			// The do-while handles every CreatePackageInfo sibling in order. Inside the loop the
			// cursor sits on the current entry, and each field returns to it, so the NS test at
			// the bottom can find the next entry.
			if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "CreatePackageInfo")) {
				do {
					log.debug("adding CreatePackageInfo Object to the request" + "");
					CreatePackageInfo createPackageInfo = new CreatePackageInfo();
	
					if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "ElectronicSignatureRequired")) {
						String electronicSignatureRequired = managePackageVN.toNormalizedString2(managePackageVN.getText());
						createPackageInfo.setElectronicSignatureRequired(electronicSignatureRequired);
						
						managePackageVN.toElement(VTDNav.PARENT);
					}
	
					if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "ExpectedApplicationCount")) {
						String expAppCount = managePackageVN.toNormalizedString2(managePackageVN.getText());
						createPackageInfo.setExpectedApplicationCount(expAppCount);
	
						managePackageVN.toElement(VTDNav.PARENT);
					}

					if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "ClosingDate")) {
						String closingDate = managePackageVN.toNormalizedString2(managePackageVN.getText());
						createPackageInfo.setClosingDate(closingDate);
	
						managePackageVN.toElement(VTDNav.PARENT);
					}
	
					if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "TemplateName")) {
						String templateName = managePackageVN.toNormalizedString2(managePackageVN.getText());
						createPackageInfo.setTemplateName(templateName);
	
						managePackageVN.toElement(VTDNav.PARENT);
					}
	
					if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "InstructionFileInfo")) {
						InstructionFileInfo instFileInfo = new InstructionFileInfo();
						// The attachment path starts as the package directory and gets FileName
						// appended when that element is present: "pkgs/" plus "instr.pdf" gives
						// "pkgs/instr.pdf". Without FileName the path is the directory itself.
						// FileExtension is stored but never added to the path.
						String fullInstFilePath = managePkgDir;
	
						if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "FileName")) {
							String instFileName = managePackageVN.toNormalizedString2(managePackageVN.getText());
							instFileInfo.setFileName(instFileName);
							fullInstFilePath += instFileName;
	
							managePackageVN.toElement(VTDNav.PARENT);
						}
	
						if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "FileExtension")) {
							String instFileExt = managePackageVN.toNormalizedString2(managePackageVN.getText());
							instFileInfo.setFileExtension(instFileExt);
							
	
							managePackageVN.toElement(VTDNav.PARENT);
						}
	
						if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "FileContentId")) {
							String cid = managePackageVN.toNormalizedString2(managePackageVN.getText());
							instFileInfo.setFileContentId(cid);
						
							managePackageVN.toElement(VTDNav.PARENT);
						}
						
						// FileDataSource opens the file only when its data is read, so a wrong
						// path fails later, when the attachment content is read, not here.
						instFileInfo.setFileDataHandler(new DataHandler(new FileDataSource(fullInstFilePath)));
	
						createPackageInfo.setInstructionFileInfo(instFileInfo);
						
						managePackageVN.toElement(VTDNav.PARENT);
					}
	
					if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "OpenToApplicant")) {
						String openToApplicantType = managePackageVN.toNormalizedString2(managePackageVN.getText());
						createPackageInfo.setOpenToApplicant(openToApplicantType);
	
						managePackageVN.toElement(VTDNav.PARENT);
					}
	
					// A package carries a single CFDANumber, unlike the repeated list under
					// CreateOpportunityInfo.
					if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "CFDANumber")) {
						String cfdaNum = managePackageVN.toNormalizedString2(managePackageVN.getText());
						createPackageInfo.setCFDANumber(cfdaNum);
	
						managePackageVN.toElement(VTDNav.PARENT);
					}
	
					// CompetitionID and CompetitionTitle are nested in their own element here. An
					// empty CompetitionInfo still sets an object with both fields unset.
					if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "CompetitionInfo")) {
						CompetitionInfo compInfo = new CompetitionInfo();
	
						if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "CompetitionID")) {
							String compId = managePackageVN.toNormalizedString2(managePackageVN.getText());
							compInfo.setCompetitionID(compId);
	
							managePackageVN.toElement(VTDNav.PARENT);
						}
	
						if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "CompetitionTitle")) {
							String compTitle = managePackageVN.toNormalizedString2(managePackageVN.getText());
							compInfo.setCompetitionTitle(compTitle);
	
							managePackageVN.toElement(VTDNav.PARENT);
						}
	
						createPackageInfo.setCompetitionInfo(compInfo);
	
						managePackageVN.toElement(VTDNav.PARENT);
					}
	
					if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "ExpectedApplicationSizeMB")) {
						String expectedAppSize = managePackageVN.toNormalizedString2(managePackageVN.getText());
						createPackageInfo.setExpectedApplicationSizeMB(expectedAppSize);
	
						managePackageVN.toElement(VTDNav.PARENT);
					}
					
					if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "OpeningDate")) {
						String openingDate = managePackageVN.toNormalizedString2(managePackageVN.getText());
						createPackageInfo.setOpeningDate(openingDate);
	
						managePackageVN.toElement(VTDNav.PARENT);
					}
	
					if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "GracePeriodDays")) {
						String gracePeriod = managePackageVN.toNormalizedString2(managePackageVN.getText());
						createPackageInfo.setGracePeriodDays(gracePeriod);
	
						managePackageVN.toElement(VTDNav.PARENT);
					}
					
					if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "AgencyContactInfo")) {
						String agencyContactInfo = managePackageVN.toNormalizedString2(managePackageVN.getText());
						createPackageInfo.setAgencyContactInfo(agencyContactInfo);
	
						managePackageVN.toElement(VTDNav.PARENT);
					}
	
					// Entries are kept in document order and added to the request only after the
					// last sibling has been read.
					createPackageInfoList.add(createPackageInfo);
				} while (managePackageVN.toElement(VTDNav.NS, "CreatePackageInfo"));
				
				retVal.getCreatePackageInfo().addAll(createPackageInfoList);
					
				// Moves from the last CreatePackageInfo back to the root so the UpdatePackageInfo
				// lookup searches the root's children.
				managePackageVN.toElement(VTDNav.PARENT);
			}
			
			
			//Get UpdatePackageInfo if any
			List<UpdatePackageInfo> updatePackageInfoList = new ArrayList<UpdatePackageInfo>(3);
			// Update entries are parsed the same way as create entries, with three differences:
			// CompetitionID and CompetitionTitle are direct children, there is no CompetitionInfo
			// wrapper, and EmailInfo is added.
			if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "UpdatePackageInfo")) {
				do {
					log.debug("adding UpdatePackageInfo Object to the request" + "");
					UpdatePackageInfo updatePackageInfo = new UpdatePackageInfo();
					
					if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "CFDANumber")) {
						String cfdaNum = managePackageVN.toNormalizedString2(managePackageVN.getText());
						updatePackageInfo.setCFDANumber(cfdaNum);
	
						managePackageVN.toElement(VTDNav.PARENT);
					}

					if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "CompetitionID")) {
						String compId = managePackageVN.toNormalizedString2(managePackageVN.getText());
						updatePackageInfo.setCompetitionID(compId);
	
						managePackageVN.toElement(VTDNav.PARENT);
					}

					if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "CompetitionTitle")) {
						String compTitle = managePackageVN.toNormalizedString2(managePackageVN.getText());
						updatePackageInfo.setCompetitionTitle(compTitle);

						managePackageVN.toElement(VTDNav.PARENT);
					}

					if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "ElectronicSignatureRequired")) {
						String electronicSignatureRequired = managePackageVN.toNormalizedString2(managePackageVN.getText());
						updatePackageInfo.setElectronicSignatureRequired(electronicSignatureRequired);
						
						managePackageVN.toElement(VTDNav.PARENT);
					}
	
					if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "ExpectedApplicationCount")) {
						String expAppCount = managePackageVN.toNormalizedString2(managePackageVN.getText());
						updatePackageInfo.setExpectedApplicationCount(expAppCount);
	
						managePackageVN.toElement(VTDNav.PARENT);
					}

					if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "ClosingDate")) {
						String closingDate = managePackageVN.toNormalizedString2(managePackageVN.getText());
						updatePackageInfo.setClosingDate(closingDate);
	
						managePackageVN.toElement(VTDNav.PARENT);
					}
	
					if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "TemplateName")) {
						String templateName = managePackageVN.toNormalizedString2(managePackageVN.getText());
						updatePackageInfo.setTemplateName(templateName);
	
						managePackageVN.toElement(VTDNav.PARENT);
					}
	
					if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "InstructionFileInfo")) {
						InstructionFileInfo instFileInfo = new InstructionFileInfo();
						// The same directory-plus-FileName rule as in the create section builds
						// the attachment path.
						String fullInstFilePath = managePkgDir;
	
						if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "FileName")) {
							String instFileName = managePackageVN.toNormalizedString2(managePackageVN.getText());
							instFileInfo.setFileName(instFileName);
							fullInstFilePath += instFileName;
	
							managePackageVN.toElement(VTDNav.PARENT);
						}
	
						if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "FileExtension")) {
							String instFileExt = managePackageVN.toNormalizedString2(managePackageVN.getText());
							instFileInfo.setFileExtension(instFileExt);
							
	
							managePackageVN.toElement(VTDNav.PARENT);
						}
	
						if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "FileContentId")) {
							String cid = managePackageVN.toNormalizedString2(managePackageVN.getText());
							instFileInfo.setFileContentId(cid);
						
							managePackageVN.toElement(VTDNav.PARENT);
						}
						
						instFileInfo.setFileDataHandler(new DataHandler(new FileDataSource(fullInstFilePath)));
	
						updatePackageInfo.setInstructionFileInfo(instFileInfo);
						
						managePackageVN.toElement(VTDNav.PARENT);
					}
	
					if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "OpenToApplicant")) {
						String openToApplicantType = managePackageVN.toNormalizedString2(managePackageVN.getText());
						updatePackageInfo.setOpenToApplicant(openToApplicantType);
	
						managePackageVN.toElement(VTDNav.PARENT);
					}
	
					if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "ExpectedApplicationSizeMB")) {
						String expectedAppSize = managePackageVN.toNormalizedString2(managePackageVN.getText());
						updatePackageInfo.setExpectedApplicationSizeMB(expectedAppSize);
	
						managePackageVN.toElement(VTDNav.PARENT);
					}
					
					if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "OpeningDate")) {
						String openingDate = managePackageVN.toNormalizedString2(managePackageVN.getText());
						updatePackageInfo.setOpeningDate(openingDate);
	
						managePackageVN.toElement(VTDNav.PARENT);
					}
	
					if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "GracePeriodDays")) {
						String gracePeriod = managePackageVN.toNormalizedString2(managePackageVN.getText());
						updatePackageInfo.setGracePeriodDays(gracePeriod);
	
						managePackageVN.toElement(VTDNav.PARENT);
					}
					
					if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "AgencyContactInfo")) {
						String agencyContactInfo = managePackageVN.toNormalizedString2(managePackageVN.getText());
						updatePackageInfo.setAgencyContactInfo(agencyContactInfo);
	
						managePackageVN.toElement(VTDNav.PARENT);
					}
					
					//EmailInfo
					if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "EmailInfo")) {
						EmailInfo emailInfo = new EmailInfo();
						
						if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "SendChangeNotificationEmail")) {
							String sendEmail = managePackageVN.toNormalizedString2(managePackageVN.getText());
							emailInfo.setSendChangeNotificationEmail(sendEmail);
							
							managePackageVN.toElement(VTDNav.PARENT);
						}
	
						if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "ModificationComments")) {
							String emailComments = managePackageVN.toNormalizedString2(managePackageVN.getText());
							emailInfo.setModificationComments(emailComments);
							
							managePackageVN.toElement(VTDNav.PARENT);
						}
	
						updatePackageInfo.setEmailInfo(emailInfo);
						
						managePackageVN.toElement(VTDNav.PARENT);
					}
	
					updatePackageInfoList.add(updatePackageInfo);
				} while (managePackageVN.toElement(VTDNav.NS, "UpdatePackageInfo"));
				
				retVal.getUpdatePackageInfo().addAll(updatePackageInfoList);
					
				managePackageVN.toElement(VTDNav.PARENT);
			}
			
			//Get DeletePackageInfo if any
			List<DeletePackageInfo> deletePackageInfoList = new ArrayList<DeletePackageInfo>(3);
			// Delete entries identify a package by CFDANumber and CompetitionID only.
			if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "DeletePackageInfo")) {
				do {
					log.debug("adding DeletePackageInfo Object to the request" + "");
					DeletePackageInfo deletePackageInfo = new DeletePackageInfo();
					
					if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "CFDANumber")) {
						String cfdaNum = managePackageVN.toNormalizedString2(managePackageVN.getText());
						deletePackageInfo.setCFDANumber(cfdaNum);
	
						managePackageVN.toElement(VTDNav.PARENT);
					}

					if (managePackageVN.toElement(VTDNav.FIRST_CHILD, "CompetitionID")) {
						String compId = managePackageVN.toNormalizedString2(managePackageVN.getText());
						deletePackageInfo.setCompetitionID(compId);
	
						managePackageVN.toElement(VTDNav.PARENT);
					}

					deletePackageInfoList.add(deletePackageInfo);
				} while (managePackageVN.toElement(VTDNav.NS, "DeletePackageInfo"));
				
				// This section does not step back to the root, because nothing further is read
				// from the navigator after it.
				retVal.getDeletePackageInfo().addAll(deletePackageInfoList);
					
				log.debug("Successfully added all XML Objects to the request" + "");
			}		
			
		} catch (Exception e) {
			// Logs the file path together with the message and rethrows the same exception, so the
			// caller sees the original failure.
			log.error("Client Exception occurred while parsing input xml ["+managePkgXmlFilePath+"]: "+e.getMessage()+ "");
			log.error("Check your Input file and make sure it is in compliance with the published schema of the current version.");
			throw e;
		}
        // return the request
		return retVal;
	}
}
