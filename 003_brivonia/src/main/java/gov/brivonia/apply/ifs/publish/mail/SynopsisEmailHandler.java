package gov.brivonia.apply.ifs.publish.mail;

import com.trw.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.trw.InFlowSuite.EFilingServices.Notification.SendEmail;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.OppSynopsisService;
import gov.brivonia.apply.ifs.publish.OpportunityService;
import gov.brivonia.apply.ifs.publish.bo.OppCFDANumber;
import gov.brivonia.apply.ifs.publish.bo.OppCategory;
import gov.brivonia.apply.ifs.publish.bo.Opportunity;
import gov.brivonia.apply.ifs.publish.bo.Synopsis;
import gov.brivonia.apply.ifs.publish.exception.PublishServiceException;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.AgencyContactType;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.FundingOppModSynopsis;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.FundingOppSynopsis;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.ObtainFundingOppTextType;
import gov.brivonia.apply.ifs.security.Authorization;
import gov.brivonia.apply.ifs.util.ListLookupManager;
import gov.brivonia.server.appsys.util.Helper;
import gov.brivonia.server.bo.LabelValueBean;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.TCfdaDAO;
import gov.brivonia.server.dao.application.hibernate.HibernateDAOFactory;
import gov.brivonia.server.security.User;
import gov.brivonia.server.util.GgSystemConfig;
import gov.brivonia.server.valueObject.opportunity.TCfda;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMultipart;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Mail handler implementation for processing <code>FundingOppSynopsis</code>
 * and <code>FundingOppModSynopsis</code> XML e-mail messages.
 */
public class SynopsisEmailHandler implements MessageHandler {

	// Logger
	private static Logger log = Logger.getLogger(SynopsisEmailHandler.class);

	// return e-mail address used as sender of the result e-mails
	private String retMail = SystemConfiguration.getString("RETURNMAIL");

	/**
	 * Both values are read once, when the class is initialized.
	 */
	private static final String FundActCat_OTHER = SystemConfiguration.getString("FUNDACTCAT_OTHER");
    private static final String EligCat_OTHER    = SystemConfiguration.getString("ELIGCAT_OTHER");

	public SynopsisEmailHandler() throws PublishServiceException {
	}

	/* (non-Javadoc)
	 * @see gov.brivonia.apply.ifs.publish.mail.MessageHandler#handleMessage(javax.mail.Message)
	 */
	public void handleMessage(Message message) throws MessagingException {
		String errorMsg = "";
		boolean foundError = false;
        String rejectBaseMsg = "We were unable to process your synopsis entry.\n";
        String successMsg = "Your synopsis e-mail was successfully processed.";
		String subject = "";
        String xmlString = "";
		String senderEmail = null;
        String userEmail = "";

		try {
			
			// processing incoming message ...
			log.debug("Receiving Synopsis E-Mail Subject " + message.getSubject() + " from " + message.getFrom().toString()); 

			message.getReceivedDate();
			Object content    = message.getContent();
            Address from[]    = null;
            from              = message.getFrom();
            // Only the first From address is used. If getFrom fails or the cast fails, the catch
            // below sets foundError while senderEmail is still null, so no rejection mail is sent.
            InternetAddress senderAddr = (InternetAddress)from[0];
            senderEmail = senderAddr.getAddress();


            // The body type is checked by class name. A plain string body is used as is, and for a
            // multipart body only the first part is read. Any other content type leaves xmlString
            // as "", which fails in parsing.
            if ( "java.lang.String".equals(content.getClass().getName()) ) {
                xmlString = content.toString();

            } else if ( "javax.mail.internet.MimeMultipart".equals(content.getClass().getName()) ) {
                MimeMultipart mp  = (MimeMultipart)message.getContent();
                BodyPart      part = mp.getBodyPart(0);
                xmlString = part.getContent().toString();
			}
			
			subject = message.getSubject();
			
            // A null user means the user id and password inside the XML are authenticated against
            // LDAP.
            Map results = processIncomingXML(xmlString, null);

            // prepare special error message as necessary

            foundError = results.get("errorMsg") != null;
            if ( foundError ) {
                errorMsg = (String)results.get("errorMsg");
            }

            userEmail = (String)results.get("userEmail");

        } catch (Exception ex) {
            String errorClass = ex.getClass().getName();
            String theError = "";
            
            foundError = true;

            if ( ex.getMessage() != null ) {
                // Parser messages that mention an element are passed through as they are. A bare
                // '&' gets an explanation of XML escapes instead.
                if ( ex.getMessage().indexOf("element") > -1 ) {
                    theError = ": " + ex.getMessage();

                } else if ( ex.getMessage().indexOf("'&'") > -1 ) {
                    theError = ": An ampersand (&) is a special character in XML which can only appear in"
                               + " escape values for special characters: &amp; &apos; &gt; &lt; &quot;";

                } else {
                    theError = ".";
                }
            }

            // The exception class is matched by name substring, so UnmarshalException and
            // SAXParseException, including subclasses with those names, get the parse-error text.
            // Everything else gets the generic text.
            if ( errorClass.indexOf("UnmarshalException") > -1
                    || errorClass.indexOf("SAXParseException") > -1 ) {

                errorMsg = "\nEncountered an error parsing the XML" + theError;
                log.error(errorMsg, ex);
                
            } else {
                errorMsg = "\nEncountered an internal error during processing. ";
                log.error(errorMsg, ex);
            }

            if ( errorMsg.equals("") ) {
                errorMsg = "\nEncountered an internal error during processing.";
            }

        } finally { // Finally send mail with results of processing

            // send the result mail to the sender (and, on success, to the user's address)
            try {
                // The submitted XML carries the account password and is echoed back in every
                // result mail, so it is masked first. xmlString is still "" here if the failure
                // happened before the body was read.
                String echoedXml = maskPassword(xmlString);
                if ( foundError ) {
                    // A rejection goes only to the sender. Without a sender address nothing is
                    // sent and the failure is only logged.
                    if ( ( senderEmail != null) && !senderEmail.equals("") ) {
                        subject = subject + " - Rejected";
                        if ( StringUtils.isBlank(errorMsg) ) {
                            errorMsg =  rejectBaseMsg + "\nEncountered an internal error during processing.";
                        } else {
                            errorMsg =  rejectBaseMsg + "\nErrors found:\n" + errorMsg;
                        }
                        SendEmail.doSend( senderEmail, 
                                retMail,
                                "RE: "+subject,
                                errorMsg + "\n\n" + echoedXml);
                    }
                } else {
                    subject = subject + " - Successfully Processed";
                    // On success both the LDAP address of the account and the sender are mailed.
                    // When they are the same address, two identical mails arrive.
                    if ( StringUtils.isNotBlank(userEmail) ) {
                        SendEmail.doSend(userEmail, 
                                retMail,
                                "RE: "+subject,
                                successMsg + "\n\n" + echoedXml);
                    }

                    if ( StringUtils.isNotBlank(senderEmail) ) {
                        SendEmail.doSend( senderEmail,
                                retMail,
                                "RE: "+subject,
                                successMsg + "\n\n" + echoedXml);
                    }
                }
            } catch (ProcessingException e) {
                errorMsg = "Failed to send the e-mail to " + userEmail;
                log.error(errorMsg,e);
            }

        }
	}

	
	/**
	 * 
	 * @param xmlString - an XML FundingOppSynopsis or FundingOppModSynopsis Document
     * @param user - userID reference to use for logged-in user (for S2S, etc.)
     * @return HashMap with appropriate error hash values
     * @throws UnmarshalException - if any invalid XML is encountered
     */
    public Map processIncomingXML(String xmlString, User user) throws UnmarshalException {
		// Variables
		FundingOppSynopsis
		fundingOppSynopsis = null;
		FundingOppModSynopsis
		fundingOppModSynopsis = null;
		EmailSynopsisObjToBean 
		objToBean = new EmailSynopsisObjToBean();
		Synopsis 
		synopsis = new Synopsis();
		Opportunity 
		opportunity = new Opportunity();
		OppSynopsisService 
		oppSynopsisService = new OppSynopsisService();
		OpportunityService 
		opportunityService = new OpportunityService();
		Authorization 
		authorization = new Authorization();
		String
		userID = "";
		String
		password = "";
		// Parsing happens before anything else. An UnmarshalException leaves this method
		// unhandled, and handleMessage turns it into the XML parsing message.
		Object
		obj = convertXmlStringToBean(xmlString);
		boolean 
		validAccount = false;
		boolean 
		foundError = false;
		String
		errorMsg = "";
		String 
		userEmail = null;
        Map 
		resultMap = new HashMap();
		
		log.debug("Check if it is FundingOppSynopsis (new) or FundingOppModSynopsis (update)");
		// The new-or-update choice comes from a case-insensitive text search of the raw XML, not
		// from the unmarshalled root element. "<FundingOppModSynopsis" does not contain
		// "<FundingOppSynopsis" because "Mod" sits between the two halves, so a modification
		// document takes the else branch. If the text and the parsed type disagree, the cast below
		// throws ClassCastException, and handleMessage reports it as an internal error.
		int add = xmlString.toLowerCase().indexOf("<FundingOppSynopsis".toLowerCase());
		
		if(add !=-1) {
			fundingOppSynopsis = (FundingOppSynopsis) obj;
			userID = (fundingOppSynopsis).getUserID();
			password = (fundingOppSynopsis).getPassword();
		} else {
			fundingOppModSynopsis = (FundingOppModSynopsis) obj;
			userID = (fundingOppModSynopsis).getUserID();
			password = (fundingOppModSynopsis).getPassword();
		}

		String uid = userID;

		log.debug("Processing synopsis e-mail for " + userID);
		
		if(user==null){ //if S2S or similar service is not in call stack
				log.debug("Email :: initialize/validate user info");
				
				// check user authentication
				log.debug("User authentication");

				// The lookup tries the plain id first and falls back to the prefixed id only when
				// the first returns blank. The address put into the result map comes from this
				// lookup and is made before the password is checked.
				userEmail = getToAddress(uid);//run a check first before appending to false positive
				if(StringUtils.isBlank(userEmail)) {
						userEmail = getToAddress(GgSystemConfig.getGGUSERPREFIX() + uid);	
				}
				
				resultMap.put("userEmail", userEmail);
				
				//since supports both prefixed e-mail addresses, we need to try before and after
				if ( isValidAccount(uid,password)) {
						userEmail = getToAddress(uid);
						validAccount = true;
						
				} else {
						log.info("Unable to login with:"+ uid + " --- Attempting to login with:" + GgSystemConfig.getGGUSERPREFIX() + uid);
						// From here on uid keeps the prefixed form, so the authorization check and
						// the agency lookup below use the account that actually logged in. userID
						// keeps the submitted value.
						uid = GgSystemConfig.getGGUSERPREFIX() + uid;
						
						if ( isValidAccount(uid,password)) {
								userEmail = getToAddress(uid);
								validAccount = true;
						}
				}
				
				if (!validAccount ) {
						errorMsg = "\nYour username/password is invalid.";
						log.warn(errorMsg);
						foundError = true;
				}
		} else {//user param passed in
				log.debug("S2S :: Initialize values from User:"+user);
				// A caller that passes a User skips the password check. Its id replaces the id
				// from the XML for authorization and agency lookup, and its e-mail becomes the
				// success-mail address.
				validAccount = true;
				uid = user.getId(); //just grab the uid
                                resultMap.put("userEmail", user.getEmail());  
		}
		
		// check user authorization to post synopsis
		log.debug("Check user authorization to post synopsis");
		// Only checked for an authenticated account; a failed login has already set foundError.
		if ( validAccount && !authorization.canUserPublishSynopsis(uid) ) {
				// no "manage synopsis" role so do not add synopsis
				log.warn("User does not have 'ManageSynopsis' role");
				errorMsg = "\nYou are not authorized to add/update synopsis.";
				log.warn(errorMsg);
				foundError = true;
		}

		// obtain user's agency code
		log.debug("Get user's agency code");
		// The agency code scopes every opportunity lookup below, so the same opportunity number
		// under another agency is treated as not existing.
		String agencyCode = com.trw.InFlowSuite.Operational.BusinessClasses.User.getUserOrganization(uid);	
		
		// process FundingOppSynopsis and FundingOppModSynopsis XML files
		// All data processed and validated is sent to be persisted
		try {
				//
				// FundingOppSynopsis
				// ==================
				//
				if(fundingOppSynopsis!=null && !fundingOppSynopsis.equals("")&& !foundError ) {
						log.debug("Process FundingOppSynopsis -- a New synopsis");
						/*
						 * Convert and process values prior to 
						 * persisting to db
						 */
						synopsis = objToBean.getSynopsisBean(fundingOppSynopsis);
						opportunity = objToBean.getOpportunityBean(fundingOppSynopsis);
						opportunity.setSynopsis(synopsis);
					     // set opportunity category
					    OppCategory oppCategory = OppCategory.valueToCategory("D");
					    opportunity.setOpportunityCategory(oppCategory);

					    // check for errors and map CFDA numbers to DB
					    // check opportunity number -- not null, 30 chars or less
					    
					    
					    if((opportunity.getOpportunityNumber()).length() < 1) {
					    	// Errors are appended rather than returned early, so one reply lists
					    	// every problem found. Limits are 1 to 30 characters for the number
					    	// and 1 to 250 for the title.
					    	foundError = true;
					    	errorMsg = errorMsg+" \nFundingOppNumber is required.";
					    }					    
					    if((opportunity.getOpportunityNumber()).length() > 30) {
					    	foundError = true;
					    	errorMsg = errorMsg+ " \nFundingOppNumber length greater than 30.";
					    }

					    //check opp title - not null, 250 chars or less
					    
					    if((opportunity.getOpportunityTitle()).length() < 1) {
					    	foundError = true;
					    	errorMsg = errorMsg+ " \nFundingOppTitle is required.";
					    }					    
					    if((opportunity.getOpportunityTitle()).length() > 250) {
					    	foundError = true;
					    	errorMsg = errorMsg+" \nFundingOppTitle length greater than 250.";
					    }
					    // other validations on synopsis properties
					    String validationErrMessage = "";
					    validationErrMessage = validateSynopInput(fundingOppSynopsis);
					    
					    if(!validationErrMessage.equals("")) {
					    	foundError = true;
					    	errorMsg = errorMsg + validationErrMessage;
					    }
                                            // check CFDA Numbers
                        Set invalidCfdas = oppSynopsisService.validateCFDANumbers(new HashSet(fundingOppSynopsis.getCFDANumber()));

                        
					    // Any invalid CFDA number stops all database work for this submission. Its
					    // message is put in front of the validation messages.
					    if(invalidCfdas.isEmpty()) {
					    // check if opportunity exists - if so is there a synopsis

					    Set cfdaNumbers = getCfdaNumbersSet(fundingOppSynopsis.getCFDANumber());
					    opportunity.setCFDANumbers(cfdaNumbers); // set new list of CFDA numbers

					    // Opportunity numbers are upper-cased for every lookup, so the case used
					    // in the XML does not matter. An existing opportunity may only receive a
					    // synopsis if it has none yet; otherwise a new opportunity and synopsis
					    // are created together.
					    if ( opportunityService.doesOpportunityExist(opportunity.getOpportunityNumber().toUpperCase(), agencyCode) ) {
					        // get opp ID
					        Long oppId = opportunityService.getOppIdFromNumber(fundingOppSynopsis.getFundingOppNumber().toUpperCase(), agencyCode); 

					        Set cfdaNumbersDB = opportunityService.getCfdaNumbersByOppId(oppId);
					        // The stored CFDA numbers minus the submitted ones are the numbers
					        // this submission would remove. The service returns which of those may
					        // be removed, and the rest block the update. For example, stored
					        // {10.001, 10.002, 10.003} and submitted {10.001} give removal
					        // candidates {10.002, 10.003}. If only 10.003 is deletable, 10.002 is
					        // reported and nothing is written.
					        Set dbCfdaMinusNew = Helper.setMinusSet(cfdaNumbersDB, new HashSet((fundingOppSynopsis.getCFDANumber())));
					        List deletableCfdaNumbers = opportunityService.checkCFDANumbersForUpdate(dbCfdaMinusNew,
					        		oppId);
					        Set notDeletableCfdaNumbersInSet = Helper.setMinusSet(dbCfdaMinusNew, Helper.listToSet(deletableCfdaNumbers));;
					        List notDeletableCfdaNumbers = Helper.setToList(notDeletableCfdaNumbersInSet);
					        if ( notDeletableCfdaNumbers!=null && notDeletableCfdaNumbers.size()!=0 ) {
					        	foundError = true;
						        errorMsg = "\nThe opportunity has one or more packages associated with CFDAs "+
						                    Helper.listToString(notDeletableCfdaNumbers)+" which are not included"
						                    + " in the submission." + errorMsg;
						        log.warn("The opportunity has one or more packages"
				                                 + " associated with CFDAs "
				                                 + Helper.listToString(notDeletableCfdaNumbers)+" which are not included"
				                                 + " in the submission.");
					        } 
					        // foundError here also covers the earlier field validation, so nothing
					        // is written unless every check passed.
					        if(!foundError) {
					        	
					        	// add synopsis if not exists else report error
					        	if (!oppSynopsisService.doesSynopsisExist(oppId) ) {
					        		// The synopsis must carry the existing id before it is added;
					        		// the opportunity is updated first, with the new CFDA set.
					        		synopsis.setOpportunityId(oppId);
					        		opportunityService.updateOpportunity(opportunity);
					        		oppSynopsisService.addSynopsis(synopsis);
					        		
					        	} else {
					        		errorMsg = "\nA synopsis already exists for opportunity number. "+opportunity.getOpportunityNumber().toUpperCase() +"." + errorMsg;
					        		log.warn(errorMsg);
					        		foundError = true;
					        	}
					        } else {
						        log.warn(errorMsg);
						        foundError = true;
					        }

					    } else {
					    	// The new opportunity is created under uid, which may be the prefixed
					    	// form.
					    	if(!foundError) { //It should get to this point only if not foundError
					    		oppSynopsisService.addOppSynopsis(opportunity, uid);
					    	}
					    }
					    
					    } else {
					    	errorMsg = "\nOne or more CFDA numbers are invalid."+errorMsg;	
					    	log.warn("One or more CFDA numbers are invalid.");
					    	foundError = true;
					    }
			
				//
				// FundingOppModSynopsis
				// =====================
				//
				} else if (fundingOppModSynopsis!=null && !fundingOppModSynopsis.equals("")&& !foundError ) {
					log.debug("Process FundingOppModSynopsis (update)");
					// retrieve opportunity from db
					synopsis = objToBean.getSynopsisModBean(fundingOppModSynopsis);
					// An update needs an existing opportunity under the user's agency; a missing
					// one stops the branch with a single message.
					if ( !opportunityService.doesOpportunityExist(fundingOppModSynopsis.getFundingOppNumber().toUpperCase(),agencyCode) ) {
						// Opportunity is not in the database -- cannot update an opportunity that does not exist
		        		errorMsg = "\nNo opportunity found for opportunity number "+fundingOppModSynopsis.getFundingOppNumber().toUpperCase()+".";
		        		log.warn(errorMsg);
		        		foundError = true;
					} else {
				        // get opp ID
						Long oppId = null; // set opp id to null
						// try to retrieve id if exists else set to null
				        try{
				        	// A failed id lookup leaves oppId null and sets foundError, but
				        	// validation continues so the reply still lists field errors.
				        	oppId = opportunityService.getOppIdFromNumber(fundingOppModSynopsis.getFundingOppNumber().toUpperCase(), agencyCode);
				        } catch (Exception e) {
				        	errorMsg = "\nNo opportunity found for opportunity number "+fundingOppModSynopsis.getFundingOppNumber().toUpperCase()+".";
			        		foundError = true;
				        }

					synopsis = objToBean.getSynopsisModBean(fundingOppModSynopsis);
					opportunity = objToBean.getOpportunityBean(fundingOppModSynopsis);
				     // set opportunity category
				    OppCategory oppCategory = OppCategory.valueToCategory("D");
				    opportunity.setOpportunityCategory(oppCategory);
				    synopsis.setOpportunityId(opportunity.getId());
				    
					if((opportunity.getOpportunityNumber()).length() < 1) {
				    	foundError = true;
				    	errorMsg = errorMsg+" \nFundingOppNumber is required.";
				    	log.debug("executing this");
				    }					    
				    if((opportunity.getOpportunityNumber()).length() > 30) {
				    	foundError = true;
				    	errorMsg = errorMsg+" \nFundingOppNumber length greater than 30.";
				    }

				    //check opp title - not null, 250 chars or less
				    
				    if((opportunity.getOpportunityTitle()).length() < 1) {
				    	foundError = true;
				    	errorMsg = errorMsg+" \nFundingOppTitle is required.";
				    }					    
				    if((opportunity.getOpportunityTitle()).length() > 250) {
				    	foundError = true;
				    	errorMsg = errorMsg+" \nFundingOppTitle length greater than 250.";
				    }

				    // other validations on synopsis properties
				    String validationErrMessage = "";
				    validationErrMessage = validateSynopModInput(fundingOppModSynopsis);
				    
				    if(!validationErrMessage.equals("")) {
				    	foundError = true;
				    	errorMsg = errorMsg + validationErrMessage;
				    	
				    }
                                    // check CFDA Numbers
                    Set invalidCfdas = oppSynopsisService.validateCFDANumbers(new HashSet((fundingOppModSynopsis.getCFDANumber())));
                    
					if (invalidCfdas.isEmpty()) {
						log.debug("invalidCfdas is empty, proceed with validation");
						Set cfdaNumbers = getCfdaNumbersSet(fundingOppModSynopsis.getCFDANumber());
					    Set cfdaNumbersDB = opportunityService.getCfdaNumbersByOppId(oppId);
					    Set dbCfdaMinusNew = Helper.setMinusSet(cfdaNumbersDB, new HashSet((fundingOppModSynopsis.getCFDANumber())));
					    List deletableCfdaNumbers = opportunityService.checkCFDANumbersForUpdate(dbCfdaMinusNew, oppId);
					    Set notDeletableCfdaNumbersInSet = Helper.setMinusSet(dbCfdaMinusNew, Helper.listToSet(deletableCfdaNumbers));;
					    List notDeletableCfdaNumbers = Helper.setToList(notDeletableCfdaNumbersInSet);
					    if ( notDeletableCfdaNumbers!=null && notDeletableCfdaNumbers.size() != 0 ) {
				    		errorMsg = "\nThe opportunity has one or more packages associated with CFDAs "+
				                    Helper.listToString(notDeletableCfdaNumbers)+" which are not included"
				                    + " in the submission." + errorMsg;
	                        log.warn("The opportunity has packages associated with a CFDA that isn't included.");
	                        foundError = true;
                        } 
					    else {
							// The submitted CFDA numbers replace the stored ones only when no
							// removed number is blocked.
							opportunity.setCFDANumbers(cfdaNumbers); //set the CFDA Numbers if it doesn't have errors yet.
						}
					    
					    	
				    	if(!foundError) { //if still false, update opportunity and synopsis
		                        // An update needs both an id and an existing synopsis; a missing
		                        // synopsis is reported ahead of the other messages.
		                        if ( oppId != null && oppSynopsisService.doesSynopsisExist(oppId) ) {
		                    	opportunityService.updateOpportunity(opportunity);
								oppSynopsisService.updateSynopsis(synopsis);
		                        } else {
		                    	errorMsg = "\nNo synopsis found for opportunity number. "+fundingOppModSynopsis.getFundingOppNumber().toUpperCase() +"." + errorMsg;
		                            log.warn("No synopsis found for opportunity number: " + fundingOppModSynopsis.getFundingOppNumber().toUpperCase());
		                    	foundError = true;
		                        }
		                    	
			    		} 
					} else {
				    	errorMsg = "\nOne or more CFDA numbers are invalid."+errorMsg;	
				    	log.warn("One or more CFDA numbers are invalid.");
				    	foundError = true;
				    }
					}					    				    
			    }
		} catch (DataAccessException e) {
				// A DataAccessException anywhere in either branch replaces all messages gathered
				// so far with one internal-error line. The opportunity number in it comes from
				// whatever bean was built before the failure.
				errorMsg = "\nEncountered an internal error during processing. "+opportunity.getOpportunityNumber()+".";
				log.error(errorMsg,e);
				foundError = true;
		}

        // Every message starts with a newline, so trim leaves nothing only when no message was
        // added, and then no errorMsg key is put.
        if ( errorMsg.trim().length() > 0 ) resultMap.put("errorMsg", errorMsg);

        return resultMap;
	}


	
	/**
	 * Converts XML Strings into conName (Bean class) object related 
	 * to the XML
	 * @param xmlstring
	 * @return obj
	 */
	private Object convertXmlStringToBean(String xmlstring) throws UnmarshalException {
		log.debug("Convert XML to bean");
		Object obj = null;

		// trim headers to ensure valid unmarshall
		xmlstring = trimHeaders(xmlstring);
		
		// UnmarshalException is rethrown to the caller, while JAXBException and any other
		// exception are only logged and the method returns null.
		try {
			JAXBContext jc = 
					JAXBContext.newInstance("gov.brivonia.apply.ifs.publish.mail.valueobjects");
			Unmarshaller u = jc.createUnmarshaller();

			// The context is built from every class in the valueobjects package, so either root
			// element unmarshals from the same call.
			u.setValidating(true);
			StringReader reader = new StringReader(xmlstring);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			XMLReader xmlReader = spf.newSAXParser().getXMLReader();
			SAXSource source = new SAXSource(xmlReader, new InputSource(reader));

			obj = u.unmarshal(source);
		} catch (UnmarshalException ue) {
			log.error("SynopsisEmailHandler :Caught UnmarshalException ", ue);
			// the message carries the account password, so it is masked before logging
			String maskedXml = maskPassword(xmlstring);
			log.warn("EMAIL XML Message: \n" + maskedXml);
			throw ue;
		} catch (JAXBException je) {
			log.error("SynopsisEmailHandler :Caught JAXBException,", je);
		} catch (Exception e){
			log.error("Exception caught:"+e.getMessage());
		}
		
		log.debug("Returning object:"+obj);
		return obj;
	}

	/**
	 * Replaces the content of any Password element in the given XML
	 * @param xml
	 * @return the XML with the password content masked
	 */
	private static String maskPassword(String xml) {
		// Case-insensitive and dot-all, so the element may span lines and may carry any namespace
		// prefix or attributes. The lazy match masks each Password element on its own and keeps
		// both tags. For example, "<ns:Password a="1">abc</ns:Password>" becomes "<ns:Password
		// a="1">*****</ns:Password>". A null input returns null.
		return xml == null ? null
				: xml.replaceAll("(?is)(<(?:\\w+:)?Password\\b[^>]*>).*?(</(?:\\w+:)?Password\\s*>)", "$1*****$2");
	}

	/**
	 * Removes headers from xmlstring if exists
	 * FundingOppSynopsis and FundingOppModSynopsis
	 * @param xmlstring
	 */
	private static String trimHeaders(String xmlstring) {
		log.debug("Trim opportunity XML");
		// Everything before the first "<Funding" is dropped, which removes an XML declaration or
		// any mail text before the document. "< Funding" with a space is tried only when
		// "<Funding" appears nowhere. Matching is case-insensitive. When neither form is found the
		// method returns null.
		int start1 = xmlstring.toLowerCase().indexOf("<Funding".toLowerCase());
		int start2 = xmlstring.toLowerCase().indexOf("< Funding".toLowerCase());

		if (start1 != -1) {
			xmlstring = xmlstring.substring(start1);
			return xmlstring;
		} else if(start2 != -1) {
			xmlstring = xmlstring.substring(start2);
			return xmlstring;
		} else {
			return null;
		}
	}

	
	/**
	 * Uses LDAP authentication mechanism to check for a valid account
	 * @param userID
	 * @param password
	 * @return boolean
	 */
	private boolean isValidAccount(String userID, String password) {
		boolean flag = false;
		
		try {
		    // A ProcessingException from the login check counts as an invalid account; it is
		    // logged, not rethrown.
		    if ( com.trw.InFlowSuite.Operational.BusinessClasses.User.isLoginValid(userID, password) ) {
				flag = true;
			}
		} catch ( ProcessingException e ) {
			log.error("Error encountered during account validation ",e);
		}
		
		return flag;
	}

	/**
	 * Called only after validateCFDANumbers accepted every number. Each number is looked up for
	 * its program title, and a DataAccessException from the DAO propagates to processIncomingXML's
	 * handler. The order of the list is lost in the HashSet.
	 */
	private Set getCfdaNumbersSet(List cfdaNumbers) 
		throws DataAccessException {
		
		Set cfdaNumberSet = new HashSet();
		
		DAOFactory daoFactory = new HibernateDAOFactory();
		TCfdaDAO dao = daoFactory.getTCfdaDAO(false);
		
		for (int i=0; i < cfdaNumbers.size(); i++) {
			String cfdaNumber = (String) cfdaNumbers.get(i);
			
			// get the title for the CFDA number
			TCfda tcfda = dao.getTCfdaById(cfdaNumber, false);
			
			OppCFDANumber cfda = new OppCFDANumber();
			
			cfda.setCFDANumber(cfdaNumber);
			cfda.setProgramTitle(tcfda.getProgramTitle());
			
			cfdaNumberSet.add(cfda);
		}

		return cfdaNumberSet;
	}
	
	
	/**
	 * Uses LDAP to retrieve the e-mail address
	 * @param userID
	 * @return String
	 */
	private String getToAddress(String userID) {
		String to = "";
		
		LDAP ldap = new LDAP();
		
		try {
		    // Returns "" when LDAP throws; callers test with isBlank, which also covers a null
		    // result.
		    to = ldap.getMail(userID);
			
		} catch (ProcessingException e) {
			log.error(" Failed retrieve e-mail addresss for : "+userID, e);
		}	
		
		return to;
	}
	
	
	/**
	 * Checks the validity of the submitted data for a new synopsis posting
	 * @param oppSynopsis
	 * @return
	 * @throws DataAccessException
	 */
	private String validateSynopInput(FundingOppSynopsis oppSynopsis)
	throws DataAccessException {
		// Returns "" when the input is valid; every message begins with a newline so messages
		// stack one per line.
		String errorMsg = "";
		// 9999-01-01 is treated as an invalid placeholder date;
		// PostDate may be at most two days in the past (time portion zeroed)
		GregorianCalendar valDate       = new GregorianCalendar(9999, Calendar.JANUARY, 1);
		// PostDate may be at most two days in the past, measured from midnight. Run on day N at
		// any hour, the limit is day N-2 at 00:00:00.000, so a post date of day N-2 passes and day
		// N-3 fails. Both hour fields and AM_PM are zeroed so the result is midnight whichever
		// hour field the calendar resolves from.
		GregorianCalendar postDateLimit = new GregorianCalendar();
		postDateLimit.add(Calendar.DATE, -2);
		postDateLimit.set(Calendar.HOUR, 0);
		postDateLimit.set(Calendar.HOUR_OF_DAY,0);
		postDateLimit.set(Calendar.MINUTE,0);
		postDateLimit.set(Calendar.SECOND,0);
		postDateLimit.set(Calendar.MILLISECOND, 0);
		postDateLimit.set(Calendar.AM_PM, Calendar.AM);
		
		// get valid values for enumerated fields
		ListLookupManager lookupMgr = new ListLookupManager();
		List instrumentTypes = null;
		List fundingCategories = null;
		List applicantTypes = null;
		try {
			instrumentTypes = lookupMgr.lookup("InstrumentTypesListQuery");
			fundingCategories = lookupMgr.lookup("FundingCategoriesListQuery");
			applicantTypes = lookupMgr.lookup("ApplicantTypesListQuery");
		} catch (DataAccessException e) {
			log.debug("Exception caught getting valid values for enumerated fields.",e);
			throw e;
		}
		
		// POST DATE - valid and required
		Date postDate = oppSynopsis.getPostDate();
		GregorianCalendar postDateCal = new GregorianCalendar();

		SimpleDateFormat fmtter = new SimpleDateFormat("MM/dd/yyyy");

		if (postDate != null) {
			// Formatting with MM/dd/yyyy and reading fixed positions (month 0-2, day 3-5, year
			// 6-10) keeps only the calendar date in the default time zone. The time is then
			// zeroed, so the comparison with postDateLimit is day against day.
			String postDateStr = fmtter.format(postDate);
		
			String yearStr = postDateStr.substring(6,10);
			int year  = new Integer(yearStr).intValue();

			String moStr   = postDateStr.substring(0,2);
			int month = new Integer(moStr).intValue();

			String dayStr   = postDateStr.substring(3,5);			
			int date = new Integer(dayStr).intValue();

			
			// month is zero based, 0 = January, 11 = December
			postDateCal.set(Calendar.YEAR, year);
			postDateCal.set(Calendar.MONTH, month-1);
			postDateCal.set(Calendar.DATE, date);
			
			// set time portion of date to zero
			postDateCal.set(Calendar.HOUR, 0);
			postDateCal.set(Calendar.HOUR_OF_DAY,0);
			postDateCal.set(Calendar.MINUTE,0);
			postDateCal.set(Calendar.SECOND,0);
			postDateCal.set(Calendar.MILLISECOND, 0);
			postDateCal.set(Calendar.AM_PM, Calendar.AM);
			
		}

		// The 9999-01-01 value counts as missing. The two-day limit is checked only for a present,
		// real date.
		if (postDate == null || postDate.equals(valDate.getTime())) {
			errorMsg = errorMsg+ "\nInvalid PostDate. PostDate is required.";
			
		} else if ( postDateCal.before(postDateLimit) ) {
				errorMsg = errorMsg+ "\nInvalid PostDate. PostDate must be on or after the current date.";			
		}
		
		// FUNDING INSTRUMENT TYPE
		boolean validFIs = isValidEnumeration(instrumentTypes,oppSynopsis.getFundingInstrumentType());
		if (!validFIs) {
			errorMsg = errorMsg+ "\nInvalid FundingInstrumentType value(s). A valid FundingInstrumentType value is required.";			
		}
		
		// FUNDING ACTIVITY CATEGORY
		boolean validFACs = isValidEnumeration(fundingCategories,oppSynopsis.getFundingActivityCategory());
		if (!validFACs) {
			errorMsg = errorMsg+ "\nInvalid FundingActivityCategory value(s). A valid FundingActivityCategory value is required.";			
		}
		
		String otherFundCatExpl = oppSynopsis.getOtherFundingCategoryExplanation();
		// if OtherFundingCategoryExplanation exists, it must be <= 2500 chars
		if ( otherFundCatExpl != null) {
			if (otherFundCatExpl.length() > 2500) {
			    errorMsg = errorMsg+ "\nOtherFundingCategoryExplanation length greater than 2500.";
			}
		}

		boolean facIsOther = false;
		// Either configured "Other" value turns on the explanation requirement.
		facIsOther = isOther(oppSynopsis.getFundingActivityCategory());
		
		// if "Other" one of the values then OtherFundingCategoryExplanation must at least 1 char
		if (facIsOther) {
			// explanation must exist and be at least one char
			if (otherFundCatExpl == null || otherFundCatExpl.length() < 1) {
				 errorMsg = errorMsg+ "\nOtherFundingCategoryExplanation is required when Other one of the FundingActivityCategory values.";
			}
		} 
		
		// NUMBER OF AWARDS EXPECTED
		String numberOfAwards = oppSynopsis.getExpectedNumberOfAwards();
		
		// if lenth > 15 chars then error
		if ( numberOfAwards != null ) {

			if (numberOfAwards.length() > 15) {
			    errorMsg = errorMsg+ "\nExpectedNumberOfAwards length greater than 15.";
			}
		}
		
		// ESTIMATED FUNDING
		String estFunding = oppSynopsis.getEstimatedFunding();
		
		// if length > 15 chars then error
		if ( estFunding != null ) {
			if (estFunding.length() > 15) {
			    errorMsg = errorMsg+ "\nEstimatedFunding length greater than 15.";
			}
		}
		
		// AWARD CEILING
		String awardCeiling = oppSynopsis.getAwardCeiling();
		
		// if doesn't exist (length < 1) OR (length > 15) then error
		if ( awardCeiling == null || awardCeiling.length() < 1 ) {
		    errorMsg = errorMsg+ "\nAwardCeiling is required.";
		}

		if ( awardCeiling != null ) {
			if (awardCeiling.length() > 15) {
			    errorMsg = errorMsg+ "\nAwardCeiling length greater than 15.";
			}
		}
		
			
		// AWARD FLOOR
		String awardFloor = oppSynopsis.getAwardFloor();

		// if doesn't exist (length < 1) OR (length > 15) then error
		if ( awardFloor == null || awardFloor.length() < 1 ) {
		    errorMsg = errorMsg+ "\nAwardFloor is required.";
		}

		if ( awardFloor != null ) {
			if (awardFloor.length() > 15) {
			    errorMsg = errorMsg+ "\nAwardFloor length greater than 15.";
			}
		}
		
		// if both awardFloor and awardCeiling are integer values and ceiling < floor 
		// then this is an error
		int floor = -1;
		int ceiling = -1;

		try {
		    floor = new Integer(awardFloor).intValue();
		} catch (Exception e) {
			
			if(awardFloor!=null && awardFloor.length() > 1) {
			    // valid alternate value is "none" ;
				if(!awardFloor.equals("none")) {
					errorMsg = errorMsg+ "\nAwardFloor must be an integer value or \"none\".";
				}
			}
			
		}

		try {
		    ceiling = new Integer(awardCeiling).intValue();
		} catch (Exception e) {
			
			if(awardCeiling!=null && awardCeiling.length() > 1) {
				// valid alternate value is "none" ;				
				if(!awardCeiling.equals("none")) {
					errorMsg = errorMsg+ "\nAwardCeiling must be an integer value or \"none\".";
				}
			}
		}

		// The two values are compared only when both parsed as integers. "none" or an unparsable
		// value leaves -1 and skips the comparison. Equal floor and ceiling pass; for example,
		// floor "5000" with ceiling "1000" fails.
		if ( floor != -1 && ceiling != -1 ) {
			// both integers => compare
			if ( floor > ceiling ) {
				errorMsg = errorMsg+ "\nAwardCeiling must be greater than AwardFloor.";
			}
		}
	
		
		// APPLICATIONS DUE DATE - valid
		Date dueDate = oppSynopsis.getApplicationsDueDate();

		// the 9999-01-01 placeholder date is an error
		if ( dueDate != null && dueDate.equals(valDate.getTime())) {
			errorMsg = errorMsg+ "\nInvalid ApplicationsDueDate.";
		}
		
		// APPLICATIONS DUE DATE EXPLANATION
		String dueDateExplanation = oppSynopsis.getApplicationsDueDateExplanation();

		// if length exceeds 250 chars then error
		if ( dueDateExplanation != null) {
			if (dueDateExplanation.length() > 250) {
			    errorMsg = errorMsg+ "\nApplicationsDueDateExplanation length greater than 250.";
			}
		}
		
		// if ApplicationsDueDate does not exist (date is null or an empty string) AND
		// ApplicationsDueDateExplanation does not exist (explanation is null or length < 1) then error
		if ( (dueDate == null || (dueDate != null && dueDate.equals("")))  && 
			 (dueDateExplanation == null || dueDateExplanation.length() < 1) ) {

			 errorMsg = errorMsg+ "\nEither the ApplicationsDueDate or the ApplicationsDueDateExplanation is required.";
		}

		// if ApplicationsDueDate <= PostDate then error
		if ( dueDate != null) {

			// Compared as full timestamps, so a due date equal to the post date fails.
			if ( postDate != null && dueDate.compareTo(postDate) <=0 ) {
				errorMsg = errorMsg+ "\nThe ApplicationsDueDate must be later than the PostDate.";
			}
		}
		
		// ARCHIVE DATE
		Date archiveDate = oppSynopsis.getArchiveDate();

		// the 9999-01-01 placeholder date is an error
		if ( archiveDate != null && archiveDate.equals(valDate.getTime()) ) {
			errorMsg = errorMsg+ "\nInvalid ArchiveDate.";
		}
		
		// if ApplicationsDueDate does not exist (date is null or an empty string) AND
		// ArchiveDate does not exist (date is null or an empty string) then error
		if ( (dueDate == null || (dueDate != null && dueDate.equals("")))  && 
			 (archiveDate == null || (archiveDate != null && archiveDate.equals(""))) ) {

			 errorMsg = errorMsg+ "\nArchiveDate is required if ApplicationsDueDate is not provided.";
		}

		// archive date must be later than due date
		if ( archiveDate != null && dueDate != null) {
			// Checked only when both dates are present; the archive date must be strictly after
			// the due date.
			if ( archiveDate.compareTo(dueDate) <=0 ) {
				errorMsg = errorMsg+ "\nThe ArchiveDate must be later than the ApplicationsDueDate.";
			}
		}
		
		// ELIGIBILITY CATEGORIES
		boolean validEligCats = isValidEnumeration(applicantTypes,oppSynopsis.getEligibilityCategory());
		if (!validEligCats) {
			errorMsg = errorMsg+ "\nInvalid EligibilityCategory value(s).  A valid EligibilityCategory value is required.";			
		} 
				
		// APPLICANT ELIGIBILITY DESC
		String applicantEligDesc = oppSynopsis.getAdditionalEligibilityInfo();
		
		// if explanation is not null and > 2500 chars then error
		if ( applicantEligDesc != null) {
			if (applicantEligDesc.length() > 2500) {
			    errorMsg = errorMsg+ "\nAdditionalEligibilityInfo length greater than 2500.";
			}
		} 
		
		boolean eligIsOther = false;
		eligIsOther = isOther(oppSynopsis.getEligibilityCategory());
		// if EligibilityCategory enum contains -- OTHER -- then 
		// AdditionalEligibilityInfo is required and must be at least 1 char long
		if (eligIsOther) {
			// explanation must exist and be at least one char
			if (applicantEligDesc == null || applicantEligDesc.length() < 1) {
				 errorMsg = errorMsg +  "\nAdditionalEligibilityInfo is required when Other one of the EligibilityCategory values.";
			}
		} 

		// ObtainFundingOppText
		ObtainFundingOppTextType obtainFundingOppText = oppSynopsis.getObtainFundingOppText();

		// FundingOppURL
		String opportunityLinkURL = obtainFundingOppText.getFundingOppURL();

		// if URL is not null and length > 250 chars then error
		if ( opportunityLinkURL != null) {
			if (opportunityLinkURL.length() > 250) {
			    errorMsg = errorMsg+ "\nFundingOppURL length greater than 250.";
			}
		} 

		String opportunityLinkDescription = obtainFundingOppText.getValue();

		// if description is not null and length > 250 chars then error
		if ( opportunityLinkDescription != null) {
			if (opportunityLinkDescription.length() > 250) {
			    errorMsg = errorMsg+ "\nObtainFundingOppText length greater than 250.";
			}
		} 
		
		// if description is null or length < 1 then error
		if ( opportunityLinkDescription == null || 
				(opportunityLinkDescription != null && opportunityLinkDescription.length() <1)) {
			errorMsg = errorMsg+ "\nObtainFundingOppText is required.";
		} 

		
		// AGENCY CONTACT(S)
		List agencyContactList = oppSynopsis.getAgencyContact();

		// contacts list cannot be null or length < 1 -- only the 1st in the list is used
		if ( agencyContactList !=null && agencyContactList.size() >= 1) {

			// get the 1st contact in the list
			AgencyContactType agencyContact = (AgencyContactType)agencyContactList.get(0);
			
			if ( agencyContact != null) {
				String contactEmail = agencyContact.getAgencyEmailAddress();

				// if email address is not null and length > 80 chars then error
				if ( contactEmail != null) {
					if (contactEmail.length() > 80) {
					    errorMsg = errorMsg+ "\nAgencyEmailAddress length greater than 80.";
					}
				} 

				// email address must not be null and must be at least 1 char
				if ( contactEmail == null || (contactEmail != null && contactEmail.length() < 1)) {
					 errorMsg = errorMsg+ "\nAgencyEmailAddress is required.";
				}

	
				String emailDesc = agencyContact.getAgencyEmailDescriptor();

				if ( emailDesc != null) {
					if (emailDesc.length() > 100) {
					    errorMsg = errorMsg+ "\nAgencyEmailDescriptor length greater than 100.";
					}
				} 
			}
		} else {
			// contacts list cannot be null or length < 1
			errorMsg = errorMsg+ "\nAgencyContact is required.";
		}
		
		// FUNDING OPPORTUNITY DESCRIPTION
		String fundOppDesc = oppSynopsis.getFundingOppDescription();

		// if explanation is not null and > 18000 chars then error
		if ( fundOppDesc != null) {
			if (fundOppDesc.length() > 18000) {
			    errorMsg = errorMsg+ "\nFundingOppDescription length is greater than 18000.";
			}
		} 

		// explanation must not be null and must be at least 1 char
		if ( fundOppDesc == null || (fundOppDesc != null && fundOppDesc.length() < 1)) {
			 errorMsg = errorMsg+ "\nFundingOppDescription is required.";
		}

		
		return errorMsg;
	}

	
	/**
	 * Checks the validity of the submitted data for a synopsis modification
	 * @param oppSynopsis
	 * @return
	 * @throws DataAccessException
	 */
	private String validateSynopModInput(FundingOppModSynopsis oppSynopsis)
	throws DataAccessException {
		// Same rules as validateSynopInput, except that PostDate is checked only for presence and
		// the placeholder, not against the two-day limit.
		String errorMsg = "";
		// 9999-01-01 is treated as an invalid placeholder date
		GregorianCalendar valDate = new GregorianCalendar(9999, Calendar.JANUARY, 1);
		
		// get valid values for enumerated fields
		ListLookupManager lookupMgr = new ListLookupManager();
		List instrumentTypes = null;
		List fundingCategories = null;
		List applicantTypes = null;
		try {
			instrumentTypes = lookupMgr.lookup("InstrumentTypesListQuery");
			fundingCategories = lookupMgr.lookup("FundingCategoriesListQuery");
			applicantTypes = lookupMgr.lookup("ApplicantTypesListQuery");
		} catch (DataAccessException e) {
			log.debug("Exception caught getting valid values for enumerated fields.",e);
			throw e;
		}
		
		// POST DATE - valid and required
		Date postDate = oppSynopsis.getPostDate();

		// a missing date or the 9999-01-01 placeholder date is an error
		if (postDate == null || postDate.equals(valDate.getTime())) {
			errorMsg = errorMsg+ "\nInvalid PostDate. PostDate is required.";
		}
		
		// FUNDING INSTRUMENT TYPE
		boolean validFIs = isValidEnumeration(instrumentTypes,oppSynopsis.getFundingInstrumentType());
		if (!validFIs) {
			errorMsg = errorMsg+ "\nInvalid FundingInstrumentType value(s). A valid FundingInstrumentType value is required.";			
		}
		
		// FUNDING ACTIVITY CATEGORY
		boolean validFACs = isValidEnumeration(fundingCategories,oppSynopsis.getFundingActivityCategory());
		if (!validFACs) {
			errorMsg = errorMsg+ "\nInvalid FundingActivityCategory value(s). A valid FundingActivityCategory value is required.";			
		}
		
		String otherFundCatExpl = oppSynopsis.getOtherFundingCategoryExplanation();
		// if OtherFundingCategoryExplanation exists, it must be <= 2500 chars
		if ( otherFundCatExpl != null) {
			if (otherFundCatExpl.length() > 2500) {
			    errorMsg = errorMsg+ "\nOtherFundingCategoryExplanation length greater than 2500.";
			}
		}

		boolean facIsOther = false;
		facIsOther = isOther(oppSynopsis.getFundingActivityCategory());
		
		// if "Other" one of the values then OtherFundingCategoryExplanation must at least 1 char
		if (facIsOther) {
			// explanation must exist and be at least one char
			if (otherFundCatExpl == null || otherFundCatExpl.length() < 1) {
				 errorMsg = errorMsg+ "\nOtherFundingCategoryExplanation is required when Other one of the FundingActivityCategory values.";
			}
		} 
		
		// NUMBER OF AWARDS EXPECTED
		String numberOfAwards = oppSynopsis.getExpectedNumberOfAwards();
		
		// if lenth > 15 chars then error
		if ( numberOfAwards != null ) {

			if (numberOfAwards.length() > 15) {
			    errorMsg = errorMsg+ "\nExpectedNumberOfAwards length greater than 15.";
			}
		}
		
		// ESTIMATED FUNDING
		String estFunding = oppSynopsis.getEstimatedFunding();
		
		// if length > 15 chars then error
		if ( estFunding != null ) {
			if (estFunding.length() > 15) {
			    errorMsg = errorMsg+ "\nEstimatedFunding length greater than 15.";
			}
		}
		
		// AWARD CEILING
		String awardCeiling = oppSynopsis.getAwardCeiling();
		
		// if doesn't exist (length < 1) OR (length > 15) then error
		if ( awardCeiling == null || awardCeiling.length() < 1 ) {
		    errorMsg = errorMsg+ "\nAwardCeiling is required.";
		}

		if ( awardCeiling != null ) {
			if (awardCeiling.length() > 15) {
			    errorMsg = errorMsg+ "\nAwardCeiling length greater than 15.";
			}
		}
		
			
		// AWARD FLOOR
		String awardFloor = oppSynopsis.getAwardFloor();

		// if doesn't exist (length < 1) OR (length > 15) then error
		if ( awardFloor == null || awardFloor.length() < 1 ) {
		    errorMsg = errorMsg+ "\nAwardFloor is required.";
		}

		if ( awardFloor != null ) {
			if (awardFloor.length() > 15) {
			    errorMsg = errorMsg+ "\nAwardFloor length greater than 15.";
			}
		}
		
		// if both awardFloor and awardCeiling are integer values and ceiling < floor 
		// then this is an error
		int floor = -1;
		int ceiling = -1;

		try {
		    floor = new Integer(awardFloor).intValue();
		} catch (Exception e) {
			
			if(awardFloor!=null && awardFloor.length() > 1) {
			    // valid alternate value is "none" ;
				if(!awardFloor.equals("none")) {
					errorMsg = errorMsg+ "\nAwardFloor must be an integer value or \"none\".";
				}
			}
			
		}

		try {
		    ceiling = new Integer(awardCeiling).intValue();
		} catch (Exception e) {
			
			if(awardCeiling!=null && awardCeiling.length() > 1) {
				// valid alternate value is "none" ;				
				if(!awardCeiling.equals("none")) {
					errorMsg = errorMsg+ "\nAwardCeiling must be an integer value or \"none\".";
				}
			}
		}

		if ( floor != -1 && ceiling != -1 ) {
			// both integers => compare
			if ( floor > ceiling ) {
				errorMsg = errorMsg+ "\nAwardCeiling must be greater than AwardFloor.";
			}
		}
		
		// APPLICATIONS DUE DATE - valid
		Date dueDate = oppSynopsis.getApplicationsDueDate();
		
		// the 9999-01-01 placeholder date is an error
		if ( dueDate != null && dueDate.equals(valDate.getTime())) {
			errorMsg = errorMsg+ "\nInvalid ApplicationsDueDate.";
		}
		
		// APPLICATIONS DUE DATE EXPLANATION
		String dueDateExplanation = oppSynopsis.getApplicationsDueDateExplanation();

		// if length exceeds 250 chars then error
		if ( dueDateExplanation != null) {
			if (dueDateExplanation.length() > 250) {
			    errorMsg = errorMsg+ "\nApplicationsDueDateExplanation length greater than 250.";
			}
		}
		
		// if ApplicationsDueDate does not exist (date is null or an empty string) AND
		// ApplicationsDueDateExplanation does not exist (explanation is null or length < 1) then error
		if ( (dueDate == null || (dueDate != null && dueDate.equals("")))  && 
			 (dueDateExplanation == null || dueDateExplanation.length() < 1) ) {

			 errorMsg = errorMsg+ "\nEither the ApplicationsDueDate or the ApplicationsDueDateExplanation is required.";
		}

		// if ApplicationsDueDate <= PostDate then error
		if ( dueDate != null) {

			if ( postDate != null && dueDate.compareTo(postDate) <=0 ) {
				errorMsg = errorMsg+ "\nThe ApplicationsDueDate must be later than the PostDate.";
			}
		}
		
		// ARCHIVE DATE
		Date archiveDate = oppSynopsis.getArchiveDate();

		// the 9999-01-01 placeholder date is an error
		if ( archiveDate != null && archiveDate.equals(valDate.getTime()) ) {
			errorMsg = errorMsg+ "\nInvalid ArchiveDate.";
		}
		
		// if ApplicationsDueDate does not exist (date is null or an empty string) AND
		// ArchiveDate does not exist (date is null or an empty string) then error
		if ( (dueDate == null || (dueDate != null && dueDate.equals("")))  && 
			 (archiveDate == null || (archiveDate != null && archiveDate.equals(""))) ) {

			 errorMsg = errorMsg+ "\nArchiveDate is required if ApplicationsDueDate is not provided.";
		}

		// archive date must be later than due date
		if ( archiveDate != null ) {
			// The archive date must be strictly after the due date, and only when both are
			// present.
			if ( dueDate != null && (archiveDate.compareTo(dueDate) <=0)) {
				errorMsg = errorMsg+ "\nThe ArchiveDate must be later than the ApplicationsDueDate.";
			}
		}

		
		// ELIGIBILITY CATEGORIES
		boolean validEligCats = isValidEnumeration(applicantTypes,oppSynopsis.getEligibilityCategory());
		if (!validEligCats) {
			errorMsg = errorMsg+ "\nInvalid EligibilityCategory value(s).  A valid EligibilityCategory value is required.";			
		} 
				
		// APPLICANT ELIGIBILITY DESC
		String applicantEligDesc = oppSynopsis.getAdditionalEligibilityInfo();
		
		// if explanation is not null and > 2500 chars then error
		if ( applicantEligDesc != null) {
			if (applicantEligDesc.length() > 2500) {
			    errorMsg = errorMsg+ "\nAdditionalEligibilityInfo length greater than 2500.";
			}
		} 
		
		boolean eligIsOther = false;
		eligIsOther = isOther(oppSynopsis.getEligibilityCategory());
		// if EligibilityCategory enum contains -- OTHER -- then 
		// AdditionalEligibilityInfo is required and must be at least 1 char long
		if (eligIsOther) {
			// explanation must exist and be at least one char
			if (applicantEligDesc == null || applicantEligDesc.length() < 1) {
				 errorMsg = errorMsg+ "\nAdditionalEligibilityInfo is required when Other one of the EligibilityCategory values.";
			}
		} 

		// ObtainFundingOppText
		ObtainFundingOppTextType obtainFundingOppText = oppSynopsis.getObtainFundingOppText();

		// FundingOppURL
		String opportunityLinkURL = obtainFundingOppText.getFundingOppURL();

		// if URL is not null and length > 250 chars then error
		if ( opportunityLinkURL != null) {
			if (opportunityLinkURL.length() > 250) {
			    errorMsg = errorMsg+ "\nFundingOppURL length greater than 250.";
			}
		} 

		String opportunityLinkDescription = obtainFundingOppText.getValue();

		// if description is not null and length > 250 chars then error
		if ( opportunityLinkDescription != null) {
			if (opportunityLinkDescription.length() > 250) {
			    errorMsg = errorMsg+ "\nObtainFundingOppText length greater than 250.";
			}
		} 
		
		// if description is null or length < 1 then error
		if ( opportunityLinkDescription == null || (opportunityLinkDescription != null && opportunityLinkDescription.length() <1)) {
			errorMsg = errorMsg+ "\nObtainFundingOppText is required.";
		} 

		
		// AGENCY CONTACT(S)
		List agencyContactList = oppSynopsis.getAgencyContact();

		// contacts list cannot be null or length < 1 -- only the 1st in the list is used
		if ( agencyContactList !=null && agencyContactList.size() >= 1) {

			// get the 1st contact in the list
			AgencyContactType agencyContact = (AgencyContactType)agencyContactList.get(0);
			
			if ( agencyContact != null) {
				String contactEmail = agencyContact.getAgencyEmailAddress();

				// if email address is not null and length > 80 chars then error
				if ( contactEmail != null) {
					if (contactEmail.length() > 80) {
					    errorMsg = errorMsg+ "\nAgencyEmailAddress length greater than 80.";
					}
				} 

				// email address must not be null and must be at least 1 char
				if ( contactEmail == null || (contactEmail != null && contactEmail.length() < 1)) {
					 errorMsg = errorMsg+ "\nAgencyEmailAddress is required.";
				}

	
				String emailDesc = agencyContact.getAgencyEmailDescriptor();

				if ( emailDesc != null) {
					if (emailDesc.length() > 100) {
					    errorMsg = errorMsg+ "\nAgencyEmailDescriptor length greater than 100.";
					}
				} 
			}
		} else {
			// contacts list cannot be null or length < 1
			errorMsg = errorMsg+ "\nAgencyContact is required.";
		}
		
		// FUNDING OPPORTUNITY DESCRIPTION
		String fundOppDesc = oppSynopsis.getFundingOppDescription();

		// if explanation is not null and > 18000 chars then error
		if ( fundOppDesc != null) {
			if (fundOppDesc.length() > 18000) {
			    errorMsg = errorMsg+ "\nFundingOppDescription length is greater than 18000.";
			}
		} 

		// explanation must not be null and must be at least 1 char
		if ( fundOppDesc == null || (fundOppDesc != null && fundOppDesc.length() < 1)) {
			 errorMsg = errorMsg+ "\nFundingOppDescription is required.";
		}

		
		return errorMsg;
	}

	
	/**
	 * Verifies that the <code>List</code> of <code>enteredValues</code> provided 
	 * are contained in the <code>List</code> of <code>validValues</code>.
	 *  
	 * @param validValues	<code>List</code> of <code>LabelValueBean</code> lookup
	 * 						values whose labels are the valid values
	 * @param enteredValues <code>List</code> that is validated for values contained
	 * 						within <code>validValues</code> 
	 * @return false	if a value in <code>enteredValues</code> is not found in
	 * 					<code>validValues</code>; otherwise true
	 */
	private boolean isValidEnumeration(List validValues, List enteredValues) {
		boolean isValid = false;
		boolean found = false;
		boolean foundInvalid = false;
		
		if(enteredValues !=null && enteredValues.size() >= 1) {
		
		// The outer loop stops at the first entered value that has no match.
		for(int f=0;!foundInvalid && f<enteredValues.size();f++) {
			found = false;
			String thisOpt = (String)enteredValues.get(f);
			LabelValueBean thisVal = null;
			for (Iterator iterator = validValues.iterator(); iterator.hasNext(); ) {
				thisVal = (LabelValueBean)iterator.next();
				
				// Matching uses String.equals on the label, so it is case-sensitive and exact.
				if(thisOpt.equals(thisVal.getLabel())) {
					found = true;
				}
				// The inner loop marks a value invalid only after checking the last lookup entry
				// without a match.
				if(!iterator.hasNext() && !found) {
					// invalid
					foundInvalid = true;
					break;
				}
			}
		}
		}else {
			
			// entered empty List or null value
			foundInvalid = true;
		}
		if(!foundInvalid){
			isValid = true;
		}
		
		return isValid;
	}

	
	/**
	 * Verifies whether the <code>List</code> of <code>enteredValues</code> provided 
	 * contains one of the configured "Other" values.
	 *  
	 * @param enteredValues <code>List</code> that is searched for the configured
	 * 						funding activity or eligibility "Other" value
	 * @return true		if <code>enteredValues</code> contains an "Other" value;
	 * 					otherwise false
	 */
	private boolean isOther(List enteredValues) {
		boolean isOther = false;
		
		if(enteredValues !=null && enteredValues.size() > 0) {
		
		for(int f=0;f<enteredValues.size();f++) {
			String thisVal = (String)enteredValues.get(f);
			
			    // Both configured values are accepted for either list, so the funding "Other" code
			    // in an eligibility list also counts.
			    if(  thisVal.equals(FundActCat_OTHER) || thisVal.equals(EligCat_OTHER)){
			    	isOther = true;
			    	return isOther;
			    }	
		}
		
		}
		return isOther;
	}

	/**
	 * Runs the full processing of one XML file, including LDAP login and database writes, but
	 * sends no mail and discards the result map.
	 */
	public static void main(String[] args) throws Exception {
		SynopsisEmailHandler h = new SynopsisEmailHandler();
		String xmlString = getContents(new File(args[0]));

        h.processIncomingXML(xmlString,null);

	}
	
	/**
	 * Reads the whole file with the platform default encoding.
	 */
	public static String getContents(File aFile) {
		StringBuffer contents = new StringBuffer();
		
		//declared here only to make visible to finally clause
		BufferedReader input = null;
		try {
			//use buffering, reading one line at a time
			//FileReader always assumes default encoding is OK!
			input = new BufferedReader(new FileReader(aFile));
			String line = null; //not declared within while loop
			/*
			 * readLine is a bit quirky :
			 * it returns the content of a line MINUS the newline.
			 * it returns null only for the END of the stream.
			 * it returns an empty String if two newlines appear in a row.
			 */
			while (( line = input.readLine()) != null){
				// Each line is trimmed, blank lines are dropped, and lines are joined with no
				// separator. For example, "<a>\n  text\n</a>" becomes "<a>text</a>", so words
				// split across lines run together. On a read error the stack trace is printed and
				// whatever was read so far is returned.
				if(line.trim().length() > 0 ){
					contents.append(line.trim());
				}
			}
		}
		catch (FileNotFoundException ex) {
			ex.printStackTrace();
		}
		catch (IOException ex){
			ex.printStackTrace();
		}
		finally {
			try {
				if (input!= null) {
					//flush and close both "input" and its underlying FileReader
					input.close();
				}
			}
			catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return contents.toString();
	}
}
