package gov.brivonia.server;

import com.PureEdge.error.UWIException;
import com.trw.InFlowSuite.BEEFServices.ReceiptServices.ReceiptManagerBean;
import com.trw.InFlowSuite.BEEFServices.ReceiptServices.SubmissionStatusManager;
import com.trw.InFlowSuite.DistributedSystemSupport.Messaging.BaseMessageListenerImpl;
import com.trw.InFlowSuite.DistributedSystemSupport.Messaging.JMSProducer;
import com.trw.InFlowSuite.DistributedSystemSupport.WebAccess.VirusScanner;
import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorLevel;
import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.trw.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.trw.InFlowSuite.Operational.BusinessClasses.FormType;
import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.trw.InFlowSuite.Operational.OperationalData.ContactInfo;
import com.trw.InFlowSuite.Operational.OperationalData.RejectedSubmission;
import com.trw.InFlowSuite.Operational.OperationalData.Submission;
import com.trw.InFlowSuite.Operational.OperationalData.XFDStructuredDocument;
import com.trw.InFlowSuite.Operational.RuleClasses.NotificationData;
import com.trw.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.apply.ifs.exception.BadSubFormException;
import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.exception.InvalidFormsException;
import gov.brivonia.apply.ifs.exception.SubmissionProcessingException;
import gov.brivonia.apply.ifs.pipeline.errors.logging.ErrorLoggingService;
import gov.brivonia.apply.ifs.pipeline.errors.logging.bo.LogError;
import gov.brivonia.apply.ifs.pipeline.errors.submissionerror.ReprocessErrorService;
import gov.brivonia.apply.ifs.pipeline.errors.submissionerror.SubmissionErrorService;
import gov.brivonia.server.appsys.opps.OpportunityFormsValidator;
import gov.brivonia.server.appsys.processing.AppSysProcessingException;
import gov.brivonia.server.appsys.processing.ApplicantsApplication;
import gov.brivonia.server.appsys.processing.SubmissionMetaData;
import gov.brivonia.server.appsys.processing.xfdl.XFDLApplicantsApplication;
import gov.brivonia.server.appsys.systypes.Attachments10;
import gov.brivonia.server.appsys.xml.AppSysXMLException;
import gov.brivonia.server.appsys.xml.validation.ApplicationStructureValidatorFactory;
import gov.brivonia.server.appsys.xml.validation.OpportunityXMLValidatorFactory;
import gov.brivonia.server.dao.appsys.GrantApplicationDAO;
import gov.brivonia.server.dao.appsys.GrantApplicationDAOFactory;
import gov.brivonia.server.pe.nodes.FormFactory;
import gov.brivonia.server.pe.nodes.FormFactoryConfiguration;
import gov.brivonia.server.pe.nodes.PEFormNode;
import gov.brivonia.server.receipt.FileSystemReceivedSubmission;
import gov.brivonia.server.receipt.ReceivedSubmission;
import gov.brivonia.server.receipt.UserReceivedSubmission;
import gov.brivonia.server.receipt.UserReceivedSubmissionHolder;
import gov.brivonia.server.receipt.WSFileSystemReceivedSubmission;
import gov.brivonia.server.xml.BasicXMLWithAttachments;
import gov.brivonia.server.xml.DataHash;
import gov.brivonia.server.xml.DefaultValidatorErrorHandler;
import gov.brivonia.server.xml.HashedXMLAttachment;
import gov.brivonia.server.xml.XMLAttachment;
import gov.brivonia.server.xml.XMLException;
import gov.brivonia.server.xml.XMLValidator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.QueueSession;
import javax.jms.Session;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.xpath.XPath;
import org.xml.sax.InputSource;

/**
 * JMS listener on the queue named by RECEIPTQUEUE. Each ObjectMessage holding a
 * UserReceivedSubmissionHolder is routed to WS or PureEdge processing. The outcome goes to
 * acceptance through rm.passAcceptance, as either a Submission or a RejectedSubmission.
 */
public class GGReceiptQueueListener extends BaseMessageListenerImpl {
  private static Logger _log = Logger.getLogger( GGReceiptQueueListener.class );
  private ErrorLoggingService errorService = new ErrorLoggingService();
  private QueueSession receiptQSession;
  private JMSProducer notificationQProd;
  private QueueSession notificationQSession;
  private ReceiptManagerBean rm;
  private SubmissionStatusManager statManager = new SubmissionStatusManager();
  private String messageBody;
  private String errorMessage = "";
  private static final String submissionName = "submission.xfd";

  /**
   * errorType, messageBody and errorMessage are per-message state shared by the helpers and are
   * not reset in onMessage. Every path that sends a rejection sets errorType and messageBody
   * before createRejectedSubmission reads them. Otherwise the values left by an earlier message
   * would be used.
   */
  private String errorType = null;
  private boolean isWS = false;
  /**
   * This is static, so the queue name is read from configuration once, when the class is loaded.
   */
  private static final String RECEIPT_QUEUE_NAME = SystemConfiguration.getString("RECEIPTQUEUE");
  //DAO Handle
  private GrantApplicationDAO grantAppDAO;
  private OpportunityXMLValidatorFactory oppXMLValidatorFactory;

  /**
   * Any failure after super() is logged as a warning and not thrown. The notification producer,
   * receipt manager, DAO and validator factory set after the failing step stay null.
   */
  public GGReceiptQueueListener() throws InFlowSuiteException {
    super(RECEIPT_QUEUE_NAME);
    receiptQSession = getQueueSession();

    try {
      if ( _log.isDebugEnabled() ) {
        _log.debug("GGReceiptQueueListener: Start....");
      }

      notificationQProd = new JMSProducer(SystemConfiguration.getString("NOTIFYQUEUE"));
      notificationQSession = notificationQProd.getQueueSession();
      rm = new ReceiptManagerBean();
      // The bean is created with new, so its lifecycle methods are called directly, in this order,
      // before first use.
      rm.ejbCreate();
      rm.ejbActivate();
      connect();
      grantAppDAO = GrantApplicationDAOFactory.getGrantApplicationDAO();
      oppXMLValidatorFactory = new OpportunityXMLValidatorFactory();
    } catch ( Exception pe ) {
      _log.warn("ReceiptQueueMessageListener: Constructor: " + pe.getLocalizedMessage(), pe);
    }

  }

  protected Logger getLogger() {
    return _log;
  }

  /**
   * Messages that are not ObjectMessages are only acknowledged. When processing throws, the
   * exception message is looked up in OTHER_SUBMISSION_ERRORS, and a rejection is sent only if the
   * message is listed. The temp directory is always cleaned up in finally.
   */
  public void onMessage( Message message ) {
    String receiptIDString = null;
    ReceivedSubmission recSub = null;
    ContactInfo contact = null;
    try {
      if ( _log.isDebugEnabled() ) {
        _log.debug("ReceiptQueueManager : Receive objectName is " + message +
                   "\nReading message " + message.getJMSMessageID() +
                   "..." + "\nTimestamp: " + message.getJMSTimestamp() +
                   "\nPriority: " + message.getJMSPriority() + "\nType: " +
                   message.getJMSType());
      }

      if ( message instanceof ObjectMessage ) {
        Object receipt_object = ( (ObjectMessage) message).getObject();
        String objectClassName = receipt_object.getClass().getName();
        _log.debug("OObject on queue is: " + objectClassName);
        // The match is on the exact class name, so a subclass of the holder is logged as an
        // invalid holder.
        if ( objectClassName.equals(
            "gov.brivonia.server.receipt.UserReceivedSubmissionHolder")) {
          UserReceivedSubmissionHolder holder = (UserReceivedSubmissionHolder)
              receipt_object;

          UserReceivedSubmission urs = holder.getUserReceivedSubmission();
          _log.debug("RReceived message from Rececipt Queue Submission " +
                     urs.getReceiptID().toString());
          recSub = urs.getReceivedSubmission();
          // The notification data is copied onto the received submission because any later
          // rejection takes its notification data from there.
          recSub.setNotificationData(urs.getNotificationData());
          NDC.push("Processing Submission " + recSub.getReceiptID().toString());
          receiptIDString = recSub.getReceiptID().toString();
          // Every database error row written while handling this message is tagged with this
          // receipt ID.
          this.errorService.setItemId(receiptIDString);
          SubmissionMetaData meta = new SubmissionMetaData(urs.getSubmitter().
              getName(), urs.getSubmissionName(),
              urs.getReceiptID().toString(),
              urs.getSubmissionReceiptDate());
          contact = new ContactInfo(urs.getSubmitter().getId(),
                                    urs.getSubmitter().getEmail(),
                                    FieldNames.PERSON,
                                    urs.getSubmitter().getName());
          // The listener instance is reused across messages, so the flag is reset before the type
          // checks. saveAndPassToAcceptance reads it.
          this.isWS = false;

          if ( recSub instanceof WSFileSystemReceivedSubmission ) {
            this.isWS = true;
            this.processWSSubmission(recSub, meta, contact);
          }
          else if ( recSub instanceof FileSystemReceivedSubmission ) {
            this.processPureEdgeSubmission(recSub, meta, contact);
          }
        }
        else {
          _log.debug("Invalid Holder");
        }
      }
    } catch ( JMSException e ) {
        this.logError(e);
        _log.debug(e.getLocalizedMessage(), e);
    } catch (Exception re) {
        // Set here so a rejection sent from this block is typed SUBMISSION_CONSTRUCTION, whatever
        // an earlier check left in the field.
        this.errorType = "SUBMISSION_CONSTRUCTION";

        String errorFileName =
            SystemConfiguration.getString("OTHER_SUBMISSION_ERRORS");
        SubmissionErrorService errorRejector =
            new SubmissionErrorService(errorFileName);
        // An empty result means the error is not listed, and then the failure is only logged.
        String rejectMessage = errorRejector.getErrorMessage(re.getMessage());
        //If the error is found in errorRejector, reject the submission
        //otherwise, process the submission.
        if (!"".equals(rejectMessage)) {
            this.messageBody = "\n"+rejectMessage;
            _log.error("Rejecting submission due to error: " + rejectMessage);
            // recSub and contact are still null when the exception came before they were assigned
            // in the try block.
            this.rejectSubmission(recSub, contact);
        }

        _log.fatal("Error processing Message, continuing:" + re.getLocalizedMessage(), re);

    }
    finally {
        // receiptIDString is null when the message held no holder; deleteReceiptIDdirectory
        // returns at once for null.
        deleteReceiptIDdirectory(receiptIDString);
        // Outside auto-acknowledge mode the message is acknowledged here even when processing
        // threw. A failed submission is therefore never redelivered by the queue. The only
        // follow-up is a rejection sent from the catch block.
        if (getACK_MODE() != Session.AUTO_ACKNOWLEDGE) {
            try {
              message.acknowledge();
            }
            catch (JMSException e) {
                _log.debug(e.getLocalizedMessage(), e);
            }
        }

        NDC.pop();
    }

  }

  /**
   * Runs "hand-checks" on a ApplicantsApplication extracted from the "raw"
   * Submission XML file: the attachment file names must be unique and the
   * number of attachments listed in the XML must match the number of
   * attachments contained in the submission (see countAttachments), and the
   * hash of each attachment must match the HashValue given for it in the XML.
   * If a check fails for a WS submission, a rejected submission is passed on
   * to acceptance.
   *
   * @param applApp the ApplicantsApplication to check
   * @param recSub ReceivedSubmission
   * @param contact ContactInfo
   * @return boolean whether the validation succeeded or not
   */
  private boolean checkAttachments( ApplicantsApplication applApp,
                                         ReceivedSubmission recSub,
                                         ContactInfo contact ) {
    // Each check pushes a log context and pops it in finally, so the NDC stack stays balanced on
    // every return.
    NDC.push("Verifying Attachments");
    // The value "false", in any case, turns a hash mismatch into log-only. A null or any other
    // value enforces the check.
    String doValidate = SystemConfiguration.getString("VALIDATE_SUBMISSION_HASH");
    boolean result = false;
    try {
      // countAttachments sends its own rejection when it fails, so no second rejection is sent
      // here.
      if (countAttachments(applApp,recSub,contact))
      {
      Set attachments = applApp.getAttachments();
      Iterator i = attachments.iterator();
      while ( i.hasNext() ) {
        HashedXMLAttachment attach = (HashedXMLAttachment) i.next();
        Element attachXML = applApp.findAttachment(attach);
        String attachXMLHash = attachXML.getChildText("HashValue",null);
        // The HashValue text in the XML is taken as SHA-1 and compared with the hash computed for
        // the attachment.
        DataHash attachXMLDH = new DataHash("SHA-1",attachXMLHash);
        DataHash attachDH = attach.getDataHash();
        if ( attachDH.equals(attachXMLDH) ) {
          // we're Good
        } else {
          // Uh-OH ... check for configuration value that allows LogOnly ...
          if ((doValidate!=null)&&(doValidate.equalsIgnoreCase("false"))){
            _log.error("Hash Validation turned off ... logging hash error");
            _log.error("HashValue(MIME) from HashedXMLAttachment Object is: "
                        + attach.getDataHash().getMIMEValue()
                        + " HashAlgorithm is: "
                        + attach.getDataHash().getAlgorithm());
            _log.error("HashValue(MIME) from Attachment XML is: "
                        + attachXMLDH.getMIMEValue()
                        + " HashAlgorithm is: "
                        + attachXMLDH.getAlgorithm());
            // In log-only mode the method returns at the first mismatch, so the remaining
            // attachments are not compared.
            return true; // if Hash Validation = false, log only
          } else {
            // IF WS
            if ( recSub instanceof WSFileSystemReceivedSubmission ) {
              this.errorType = "XML_ATTACHMENT_ERROR";
              this.messageBody = "HashValue for attachment with Content-ID "
                          + attach.getContentID()
                          + " is invalid.  Please re-calculate and resubmit";
              try {
                RejectedSubmission rejectedSub = this.createRejectedSubmission(recSub, contact);
                rm.passAcceptance(rejectedSub);
                // important to return false here INSIDE the try/catch, so that if we can't
                // deliver the rejected submission, the processing stops here.
                return false;
              }
              catch ( Exception e ) {
                _log.error(e.getMessage());
                return false;
              }
            }
            // ELSE PURE EDGE - abort processing
            else {
              _log.fatal("Attachment hash validation failed on PureEdge Submission");
              _log.fatal("HashValue(MIME) from HashedXMLAttachment Object is: "
                          + attach.getDataHash().getMIMEValue()
                          + " HashAlgorithm is: "
                          + attach.getDataHash().getAlgorithm());
              _log.fatal("HashValue(MIME) from Attachment XML is: "
                          + attachXMLDH.getMIMEValue()
                          + " HashAlgorithm is: "
                          + attachXMLDH.getAlgorithm());
              return false;
            }
          } // end else
        } // end else
      } //end while
      } // end if
      else {
        return false;
      }
    }
     catch ( XMLException xmle ) {
        // IF WS
        if ( recSub instanceof WSFileSystemReceivedSubmission ) {
          this.errorType = "XML_ATTACHMENT_ERROR";
          this.messageBody = xmle.getMessage();
          try {
            RejectedSubmission rejectedSub = this.createRejectedSubmission(recSub, contact);
            rm.passAcceptance(rejectedSub);
            // important to return false here INSIDE the try/catch, so that if we can't
            // deliver the rejected submission, the processing stops here.
            return false;
          }
          catch ( Exception e ) {
            _log.error(e.getMessage());
            return false;
        }
      }
      // ELSE PURE EDGE - abort processing
      else {
        _log.fatal("XML Error in Attachments for PureEdge Submission");
        _log.fatal(xmle.getMessage());
        return false;
      }
    } finally {
      NDC.pop();
    }
    // Reached only when the counts matched and every attachment hash matched.
    return true;
  }

  /**
   * Does the "hand check" of making sure that the attachment file names in the
   * XML file are unique and that the number of attachments contained in the XML
   * file matches the number of attachments put up with the file.
   * @param applApp the ApplicantsApplication to check
   * @param recSub ReceivedSubmission
   * @param contact ContactInfo
   * @return true if the names are unique and the counts match, false otherwise
   */
  private boolean countAttachments(ApplicantsApplication applApp,
                                  ReceivedSubmission recSub,
                                  ContactInfo contact) {

      try {
          Namespace _attNS = Attachments10.getInstance().getNamespaceURI().getNamespace();
          // This selects every node below the root that has an att:FileLocation child. Each such
          // node counts as one attachment referenced by the XML. For example, 3 such nodes against
          // 2 received attachments fails the count check.
          String attXpathExpr = ".//child::node()[" +
            _attNS.getPrefix() + ":FileLocation]";

          XPath attXpath = XPath.newInstance(attXpathExpr);
          attXpath.addNamespace(_attNS);
          // Both namespaces are registered: the Attachments10 prefix used in the expression and
          // the namespace of the root element.
          attXpath.addNamespace(applApp.getRootElement().getNamespace());
          List attachedFiles = attXpath.selectNodes(applApp.getRootElement());
          Set attachments = applApp.getAttachments();

          // Every attachment file name in the XML must be unique
          String attFileNameXpathExpr = "//*[name()='" + Attachments10.getInstance().getNamespacePrefix() + ":FileName']";
          XPath attFileNameXpath = XPath.newInstance(attFileNameXpathExpr);
          attFileNameXpath.addNamespace(_attNS);
          attFileNameXpath.addNamespace(applApp.getRootElement().getNamespace());
          List attachedFileNames = attFileNameXpath.selectNodes(applApp.getRootElement());

          boolean uniqueness = true;
          String duplicateFileName = "";
          // No FileName elements at all leaves uniqueness true.
          if((attachedFileNames!= null)&&(attachedFileNames.size() != 0))
          {
              Iterator it = attachedFileNames.iterator();
              List attachmentNameList = new ArrayList();
              int j =0;
                while (it.hasNext()) {
                    j++;
                    Element attachedFileEle = (Element) it.next();
                    String fileName = attachedFileEle.getText();
                    _log.debug("The attachment file name " + j  + "=" + fileName + "========");
                    // The comparison is exact and case-sensitive, and a null name never matches.
                    // The cost is quadratic in the number of file names.
                    if(attachmentNameList.size() == 0)
                        attachmentNameList.add(fileName);
                    else {
                           for(int i=0; i< attachmentNameList.size();i++)
                           {
                              // If one attachment file has duplicate name, set uniqueness to false and break out of while loop
                              if(fileName != null && fileName.equals((String)attachmentNameList.get(i)))
                              {
                                uniqueness = false;
                                duplicateFileName = fileName;
                                _log.debug(
                                      "The duplicate attachment file name=" +
                                      duplicateFileName + "========");
                                break;
                              }
                           }
                          //The iteration is terminated once we get a duplicate attachment filename
                          if(!uniqueness)
                            break;
                      attachmentNameList.add(fileName);
                    }
                }
          }

          //Reject the submission if a file name is not unique.
          if (!uniqueness) {
            this.errorType = "FILE_NAME_UNIQUENESS_ERROR";
            this.messageBody = "The file name " + duplicateFileName + " is not unique.";

            try {
                RejectedSubmission rejectedSub = this.createRejectedSubmission(recSub, contact);
                rm.passAcceptance(rejectedSub);
                // important to return false here INSIDE the try/catch, so that if we can't
                // deliver the rejected submission, the processing stops here.
                return false;
            }
            catch ( Exception e ) {
              _log.error(e.getMessage());
              return false;
            }
          }

          // For example, 3 attachments referenced in the XML against 2 received gives "There are 3
          // attachments in the submission XML, but 2 attachments were included".
          if ( attachedFiles.size() != attachments.size() ) {
            String doValidate = null;

            // IF WS
            if ( recSub instanceof WSFileSystemReceivedSubmission ) {
              this.errorType = "XML_ATTACHMENT_ERROR";
              this.messageBody = "Attachments error: There are " + attachedFiles.size()
                  + " attachments in the submission XML, but "
                  + attachments.size()
                  + " attachments were included in the submission.  Please check your attachments that may have duplicate file names and re-submit.";
              try {
                RejectedSubmission rejectedSub = this.createRejectedSubmission(recSub, contact);
                rm.passAcceptance(rejectedSub);
                // important to return false here INSIDE the try/catch, so that if we can't
                // deliver the rejected submission, the processing stops here.
                return false;
              }
              catch ( Exception e ) {
                _log.error(e.getMessage());
                return false;
              }
            }
            // ELSE PURE EDGE - abort processing
            else {
              _log.fatal("Attachment count error on PureEdge Submission");
              _log.fatal("Attachments error: There are " + attachedFiles.size()
                 + " attachments in the submission XML, but only "
                 + attachments.size()
                 + " attachments were included in the submission.");
              _log.fatal("Please verify the submission package, or check the form XSL's for errors");
              return false;
            }
          }
          else {
            _log.debug("Attachment counts matched");
            return true;
          }
      }
      catch(JDOMException jde)
      {
          _log.error("Error executing XPath to count attachments in XML File: " + jde.getMessage());
          return false;
      }

  }

  /**
   * Will validate the final hash of the "SubmittedForms" element of the
   * ApplicantsApplication against that which is stored in the 'DataHash'
   * element of the 'Header' element.  If hash validation is turned off in
   * the configuration, a failure is only logged.
   *
   * @param applApp
   * @return true if either the validation succeeded, or we've opted to log
   * ValidationWarnings, false otherwise.
   */
  private boolean validateDataHash(ApplicantsApplication applApp,
                                   ReceivedSubmission recSub,
                                   ContactInfo contact ) {
    NDC.push("Validating DataHash");
    String doValidate = SystemConfiguration.getString("VALIDATE_SUBMISSION_HASH");
    try {
      DataHash headHash = applApp.getHeader().getDataHash();
      DataHash formsHash = applApp.getSubmittedForms().getDataHash();
      // just check to make ensure that the same algorithm was used for each ...
      if ( !headHash.getAlgorithm().equalsIgnoreCase(formsHash.getAlgorithm())) {
        // Uh-OH ... check for configuration value that allows LogOnly ...
        if ((doValidate!=null)&&(doValidate.equalsIgnoreCase("false"))){
          _log.fatal("Hash Validation turned off ... invalid algorithm specified");
          return true; // if Hash Validation = false, log only
        } else {
          // IF WS
          if ( recSub instanceof WSFileSystemReceivedSubmission ) {
            this.errorType = "XML_ATTACHMENT_ERROR";
            this.messageBody = "Unsupported Algorithm " + headHash.getAlgorithm()
                + " for Header DataHash";
            try {
              RejectedSubmission rejectedSub = this.createRejectedSubmission(recSub, contact);
              rm.passAcceptance(rejectedSub);
            // important to return false here INSIDE the try/catch, so that if we can't
            // deliver the rejected submission, the processing stops here.
              return false;
            }
            catch ( Exception e ) {
              _log.error(e.getMessage());
              return false;
            }
          }
          // ELSE PURE EDGE - abort processing
          else {
            _log.fatal("Invalid Hash Algorithm specified for PureEdge Submission");
            return false;
          }
        }
      } // end if
      // if hashes are equal, we're good, return
      if ( headHash.equals(formsHash)) {
        return true;
      }
      else {
        // Uh-OH ... check for configuration value that allows LogOnly ...
        if ((doValidate!=null)&&(doValidate.equalsIgnoreCase("false"))){
          _log.error("Hash Validation turned off ... logging hash errors");
          _log.error("Hash in Header is: " + headHash.getMIMEValue() + ".  Hash Algorithm is: "
                     + headHash.getAlgorithm());
          _log.error("Hash of SubmittedForms is: " + formsHash.getMIMEValue() + ".  Hash Algorithm is: "
                     + formsHash.getAlgorithm());
          return true; // if Hash Validation = false, log only
        } else {
          // IF WS
          if ( recSub instanceof WSFileSystemReceivedSubmission ) {
            this.errorType = "SUB_HASH_ERROR";
            this.messageBody = "The Data Hash in the Header does not match the hash of the submitted data.  Please re-calculate and re-submit";
            try {
              RejectedSubmission rejectedSub = this.createRejectedSubmission(recSub, contact);
              rm.passAcceptance(rejectedSub);
              // important to return false here INSIDE the try/catch, so that if we can't
              // deliver the rejected submission, the processing stops here.
              return false;
            }
            catch ( Exception e ) {
              _log.error(e.getMessage());
              return false;
            }
          }
          // ELSE PURE EDGE
          else {
            _log.fatal("Hash Validation failed for PureEdge submission ... logging hash errors");
            _log.fatal("Hash in Header is: " + headHash.getMIMEValue() + ".  Hash Algorithm is: "
                       + headHash.getAlgorithm());
            _log.fatal("Hash of SubmittedForms is: " + formsHash.getMIMEValue() + ".  Hash Algorithm is: "
                       + formsHash.getAlgorithm());

          }
        } // end else
      } // end else
    } catch ( AppSysProcessingException aspe ) {
      _log.fatal("Error while validating data hash: " + aspe.getMessage());
      return false;
    }
    finally {
      NDC.pop();
    }
    return false;
  }

  /**
   * Run a parse and validation of the raw, byte-for-byte submission data.
   * If validation fails for a WS submission, a rejected submission is passed
   * on to acceptance.
   *
   * @param sub byte[]
   * @param recSub ReceivedSubmission
   * @param contact ContactInfo
   * @return boolean true if the validation succeeded, false otherwise
   */
  private boolean validateSubmissionStructure( byte[] sub,
                                               ReceivedSubmission recSub,
                                               ContactInfo contact ) {
    NDC.push("Validating XML Structure");
    // Structure validation is switched by VALIDATE_SUBMISSION, not by the hash setting.
    String doValidate = SystemConfiguration.getString("VALIDATE_SUBMISSION");
    try {
      XMLValidator validator = ApplicationStructureValidatorFactory.
          getXMLValidator();
      // The raw bytes are validated before an ApplicantsApplication is built from them.
      if ( validator.validate(new InputSource(new ByteArrayInputStream(sub)))) {
        return true;
      }
      else {
        DefaultValidatorErrorHandler errorHand = (DefaultValidatorErrorHandler)
            validator.getValidatorErrorHandler();

        // When code gets to validation error, reject it, instead of continue to process
        errorType = ErrorType.SUBMISSION_CONSTRUCTION;

        this.messageBody = errorHand.toString();
        if ((doValidate!=null)&&(doValidate.equalsIgnoreCase("false"))){
          _log.error("Submission Validation de-activated, logging validation errors");
          _log.error(errorHand.toString());
          return true; // if validation = false, log only
        }
        else {
          if ( recSub instanceof WSFileSystemReceivedSubmission ) {
            try {
              RejectedSubmission rejectedSub = this.createRejectedSubmission(recSub, contact);
              rm.passAcceptance(rejectedSub);
              // important to return false here INSIDE the try/catch, so that if we can't
              // deliver the rejected submission, the processing stops here.
              return false;
            }
            catch ( Exception e ) {
              _log.error(e.getMessage());
              return false;
            }
          } // end if WS
          // ELSE PURE EDGE
          else {
            _log.fatal("Submission Structure Validation failed for PureEdge Submission, logging validation errors");
            _log.fatal(errorHand.toString());
            logError(errorHand.toString(),errorType);
          }
        }  // end else
      }
    }
    catch ( AppSysXMLException a ) {
      _log.fatal("Unable to get XMLValidator for Submission Structure Validation: " + a.getMessage());
      this.logError(a);
      return false;
    } catch ( XMLException xmle) {
      _log.fatal("Error while validating XML submission structure: " + xmle.getMessage());
      this.logError(xmle);
    } finally {
      NDC.pop();
    }
  return false;
  }

  /**
   * Run a structure validation against the static version of the relevant
   * opportunity.
   *
   * @param appl ApplicantsApplication
   * @param recSub ReceivedSubmission
   * @param contact ContactInfo
   * @return boolean true if the validation succeeded, false otherwise
   */
  private boolean validateApplicantsApplication( ApplicantsApplication appl, ReceivedSubmission recSub,
                                                 ContactInfo contact, boolean argOutOfMemoryFlag ) {
    NDC.push("ApplicantsApplication Validation");
    String doValidate = SystemConfiguration.getString("VALIDATE_SUBMISSION");
    boolean result = true;
    try {
      XMLValidator validator;
      try
      {
        // A null validator means the opportunity is missing. This rejects both WS and PureEdge
        // submissions.
        validator = oppXMLValidatorFactory.getApplicantXMLValidator(appl.getOpportunityKey());

        // Check whether the opportunity exists or not. If it does not exists reject the submission
        if(validator == null){
            this.errorType = "OPP_EXIST_ERROR";
            this.messageBody = "The grant opportunity for which you have applied is no longer accepting applications or may have been deleted. If you require additional information, contact the grantor agency directly.";
            try
            {
                 RejectedSubmission rejectedSub = this.createRejectedSubmission(recSub, contact);
                 rm.passAcceptance(rejectedSub);
                 // important to return false here INSIDE the try/catch, so that if we can't
                 // deliver the rejected submission, the processing stops here.
                 return false;
            }
            catch(Exception e)
            {
                //logging error in DB
                logError(e);
                _log.error(e.getMessage());
                return false;

            }

        }

        if ( !validator.validate(appl.outputToInputSource())) {
          DefaultValidatorErrorHandler errorHand = (DefaultValidatorErrorHandler)
            validator.getValidatorErrorHandler();
          errorType = ErrorType.XMLWELLFORMATERROR;

          messageBody = errorHand.toString();

          if ((doValidate!=null)&&(doValidate.equalsIgnoreCase("false"))){
            _log.error("Submission Validation de-activated, logging validation errors");
            _log.error(errorHand.toString());
            // In log-only mode the errors are still written to the error log table.
            logError(errorHand.toString(),errorType);
            result = true;
          } else {
            if ( recSub instanceof WSFileSystemReceivedSubmission ) {
              try {
                RejectedSubmission rejectedSub = this.createRejectedSubmission(recSub, contact);
                rm.passAcceptance(rejectedSub);
              }
              catch ( Exception e ) {
                _log.error(e.getMessage());
              }
            // For WS, a failure to send the rejection is only logged; result is false either way.
            result = false;
            } else {
                            // ELSE PURE EDGE
              // Set the error message to be a Schema Validation Error so we reject the application.
              errorType = "SCHEMA_VALIDATION_ERROR";
              String errorFileName = SystemConfiguration.getString("SCHEMA_VALIDATION_ERRORS");
              // Without a configured error file no rejection is sent, and result is still false.
              if (errorFileName != null && !"".equals(errorFileName)) {
                // If there is the error file in SystemConfiguration.xml, do the following; otherwise, just log it.
                SubmissionErrorService schemaRejector = new SubmissionErrorService(errorFileName);
                String rejectMessage = schemaRejector.getErrorMessage(errorHand.toString());
                // Reject only if the validation errors are listed in the error file
                // and no OutOfMemoryError occurred.
                if (!argOutOfMemoryFlag && !"".equals(rejectMessage)) {
                   //Log the schema validation errors in database TLK_ERROR_LOG Table.
                   logError(rejectMessage,errorType);
                   // The rejection text is the matched message from the error file, prefixed by
                   // two newlines, and not the full validator output.
                   messageBody = "\n\n"+rejectMessage;
                   _log.debug("Rejecting submission due to error: " + rejectMessage);
                   this.rejectSubmission(recSub, contact);
                   _log.error("Rejecting submission due to schema validation errors.");
                   schemaRejector = null;
                 } else {
                   _log.error("No file name available in SystemConfiguration.xml for SCHEMA_VALIDATION_ERRORS.");
                  }
                }
                _log.fatal("Submission Opportunity Validation failed for PureEdge submission, logging validation errors");
                _log.fatal(errorHand.toString());
                result = false;
              } //end else PureEdge
            } //end else not force validation
          } //end if !validator.validate
          // Now perform hash validation
          // The validateDataHash only validates the XML data hash against the header.
          if ( result && !validateDataHash(appl, recSub, contact)) {
            result = false;
          }
        } // try block
        catch ( AppSysXMLException asxe ) {
          logError(asxe);
          _log.fatal("Unable to get XMLValidator for ApplicantsApplication Validation: " + asxe.getMessage());
          return false;
        } catch ( XMLException xmle ) {
          logError(xmle);
          _log.fatal("Error while validating XML submission structure: " + xmle.getMessage());
          return false;
        }
      }
      finally {
        NDC.pop();
      }
      return result;
    }

    /**
     * Returns the validator's verdict. The caller only logs a true result and reacts to failures
     * through InvalidFormsException.
     */
    private boolean validateForms(ApplicantsApplication argAppl ) throws InFlowSuiteException
    {
        boolean valid = true;

        OpportunityFormsValidator formsValidator = new OpportunityFormsValidator(argAppl.getOpportunityKey());

        valid = formsValidator.validateForms(argAppl.getSubmittedFormVersionKeyList());

        return valid;


    }
  
  /**
   * Special Handling for PureEdge Submissions
   *
   * @param sub ReceivedSubmission
   * @param meta SubmissionMetaData
   * @param contact ContactInfo
   * @throws SubmissionProcessingException
   */
    private void processPureEdgeSubmission( ReceivedSubmission sub, SubmissionMetaData meta,
                                            ContactInfo contact ) throws SubmissionProcessingException {
    _log.debug("Processing PureEdge Submission");
    boolean outOfMemoryFlag = false;

    // Create Submission Object
      Submission newSub = null;
    try 
    {
      newSub = new Submission(sub.getReceiptID(),
                                sub.getSubmissionTypeName(), sub.getSubmissionName());
    }
    catch ( Exception e )
    {
        this.logError(e);
        _log.fatal("Error getting Submission: " + e.getMessage());
        throw new SubmissionProcessingException("Error getting Submission: ", e);
    }

    newSub.addContact(contact);
    newSub.setNotificationData(sub.getNotificationData());
    newSub.setTimeStamp(sub.getSubmissionReceiptDate());

    ReceiptID receipt = sub.getReceiptID();

    // The received status is processed before any validation, so it is reported even for
    // submissions rejected later.
    statManager.processStatus(newSub, SubmissionStatusManager.INT_STATUS_RECEIVED, notificationQProd);

    // generate XFDLApplicantsApplication
    XFDLApplicantsApplication appl = null;
    // On BadSubFormException a rejection is sent and appl stays null. The method then throws at
    // the NULL XFDLApplicantsApplication branch, which also runs the failure handling in
    // onMessage.
    try {
      appl = generateXFDLApplicantsApplication(receipt, meta);
    }
    catch ( BadSubFormException bse ) {

      // Need to notify the submitter in this instance ..
      // Log the Bad Sub-Form Error
      this.errorType = "BAD_SUBFORM";
      this.messageBody = ReceiptServletConfiguration.getString("BAD_SUBFORM_EMAIL_BODY");
      this.logError(bse);

      try {
        _log.debug("In createRejectedSubmission");
        RejectedSubmission rejectedSub = this.createRejectedSubmission(sub, contact);
        rm.passAcceptance(rejectedSub);
      }
      catch ( Exception e ) {
          logError(e);
          _log.fatal("Unable to pass rejected submission to Acceptance Queue " + e.getMessage(), e);
      }
      _log.error("Rejecting submission due to exception: ", bse);
    }

    if ( appl != null ) {
      // run forms-validation ..
      try
      {
         // An InvalidFormsException sends a rejection. Any other exception is only logged. A false
         // result has no effect.
         if (this.validateForms(appl))
             _log.debug("Forms are valid");
      }
      catch(InvalidFormsException e)
      {
          //If forms are invalid while doing forms validation, we just 
          //log error and pass the rejected submission to acceptance queue
          _log.error("Exception validating forms: " + e);
          this.logError(e);
          
          this.errorType = "INVALID_FORMS";
          this.messageBody = e.getMessage();
            // Processing stops after this rejection.
            try
            {
                 RejectedSubmission rejectedSub = this.createRejectedSubmission(sub, contact);
                 rm.passAcceptance(rejectedSub);
            }
            catch(Exception ex)
            {
                //logging error in DB
                this.logError(ex);
                _log.fatal("Exception rejecting submission: " + e);
                
            }
            return;
      }
      catch(Exception e)
      {
          _log.error("Exception validating forms: " + e);
          this.logError(e);
          
      }
        // run xml-structure-validation against the opportunity
        if ( this.validateApplicantsApplication(appl, sub, contact, outOfMemoryFlag) ) {

        Set attachments = appl.getAttachments();

              // Virus scan attachments
       if(attachments.size() != 0)
       {
           try
           {
             // The scan reads the files written here under TEMP_DIRECTORY/<receipt>, so extraction
             // must come first.
             this.extractAttachments(attachments, receipt.toString());
           }
           catch(Exception e)
           {
             this.logError(e);
             _log.fatal("Error extracting attachments from PureEdge submission: " + e.getMessage());
             throw new SubmissionProcessingException("Error extracting attachments from PureEdge submission", e);
           }

          boolean virusFound=false;
          try {
            virusFound = this.scanAttachmentsForVirus(receipt.toString(),
                contact);
          }
          catch ( Exception e ) {
            _log.fatal("Error scanning attachments for virus: " +
                       e.getMessage());
            this.logError(e);
            throw new SubmissionProcessingException("Error scanning attachments for virus ", e);
          }

          if ( virusFound ) {
            try {
              RejectedSubmission rejectedSub = this.createRejectedSubmission(sub, contact);
              rm.passAcceptance(rejectedSub);
            }
            catch ( Exception e ) {
              this.logError(e);
              _log.fatal(e.getMessage());
              // if it fails here, there's nothing the reprocessor can do ... nothing to reprocess,
              // but someone needs to know !
            }
          }
          else {
            this.saveAndPassToAcceptance(appl, sub, newSub);
          }
        }
      else
        {
            this.saveAndPassToAcceptance(appl, sub, newSub);
        }
        }
        else {
          // Any rejection was already sent during validation. This exception additionally goes
          // through the error lookup in onMessage.
          throw new SubmissionProcessingException("XFDLApplicantsApplication failed Schema Validation)");
        }
    }
    else {
      throw new SubmissionProcessingException("NULL XFDLApplicantsApplication returned in processPureEdgeSubmission()");

    }

  }

  /**
   * Saves the ApplicantsApplication, attaches it to the Submission as a
   * GGStructuredDocument and passes the Submission on to acceptance.
   *
   * @param appl ApplicantsApplication
   * @param recSub ReceivedSubmission
   * @param newSub Submission
   * @throws SubmissionProcessingException
   */
  private void saveAndPassToAcceptance( ApplicantsApplication appl, ReceivedSubmission recSub, Submission newSub )
      throws SubmissionProcessingException {
    // save ApplicantsApplication to ApplicantsApplication Table
    GGStructuredDocument ggsd;
    try {
        _log.debug("Persisting ApplicantsApplication to TFILE");
        // The row is written before the document is built and before acceptance. Later failures
        // leave it in place.
        grantAppDAO.insertApplicantsApplication(newSub.getReceiptID().toString(), appl);
        // create the generic Structured document and save the raw XML
        ggsd = null;
    }
    catch(AppSysProcessingException a)
        { _log.fatal("Error saving ApplicantsApplication to TFILE: " +  a.getMessage());
          this.logError(a);
          throw new SubmissionProcessingException("Error saving ApplicantsApplication to TFILE: "); }

    // save the raw byte[] data of the "submission.xfd"
    try {
      ggsd = new GGStructuredDocument( (recSub.getReceiptID().toString()) +
                                          ".xfd", appl.outputToByteArray());
    }
    catch ( Exception e ) {
      _log.fatal("Error getting GGStructuredDocument: " + e.getMessage());
      this.logError(e);
      throw new SubmissionProcessingException("Error getting GGStructuredDocument: ", e);
    }
    try {
      ggsd.setApplicantsApplication(appl);
    }
    catch ( Exception e ) {
      _log.fatal("Error setting ApplicantsApplication on GGStructuredDocument: " + e.getMessage());
      this.logError(e);
      throw new SubmissionProcessingException("Error getting GGStructuredDocument: ", e);
    }

    ggsd.setReceiptID(recSub.getReceiptID().toString());
    newSub.addDocumentDefinition(ggsd);
    newSub.setTimeStamp(recSub.getSubmissionReceiptDate());

    // if this is a SOAP Submission, we need to store the duns number in the
    // notification data context for later retrieval
    if ( this.isWSSubmission() ) {
      String dunsNumber = ggsd.getAttributeValue("DUNS");
      // create the NotificationData instance if there is none yet
      if (newSub.getNotificationData() == null) {
        newSub.setNotificationData(new NotificationData());
      }
      if ( dunsNumber != null ) {
        newSub.getNotificationData().putValue("dunsNumber", dunsNumber);
      }
      else {
        // An empty value rather than a missing key means later readers always find dunsNumber.
        newSub.getNotificationData().putValue("dunsNumber", "");
      }
    }

    try {
      // A failure here is only logged and not thrown. onMessage then treats the submission as
      // processed and deletes its temp files, while the TFILE row inserted above remains.
      rm.passAcceptance(newSub);
    }
    catch(Exception e)
        {
          _log.fatal(e.getMessage());
          // if it fails here, there's nothing the reprocessor can do ... nothing to reprocess,
          // but someone needs to know !
        }
  }

  /**
   * Extracts the attachments into files located under the configured
   * TEMP_DIRECTORY/ReceiptID.<br>
   * Each file keeps the file name of its attachment; an attachment without a
   * file name is named ReceiptID-#.att where # is the number of the
   * attachment (starting at one), as is one whose file name an earlier
   * attachment already took. An attachment that cannot be written is logged
   * and the ProcessingException is thrown.
   *
   * @param attachments
   * @param receiptID
   *
   */
  private void extractAttachments( Set attachments, String receiptID ) throws ProcessingException {

    Iterator i = attachments.iterator();
    // num counts every attachment, including those whose write fails. Names of unnamed files
    // therefore follow the iteration order of the Set.
    int num = 0;

    while (i.hasNext()) {
      num++;
      HashedXMLAttachment attachment = (HashedXMLAttachment) i.next();
      try {
        writeAttachToFileSystem(attachment, receiptID, num);
      }
      catch ( ProcessingException pe ) {
        // A failed write is logged and stops extraction, so no attachment goes unscanned.
        _log.error(pe.getMessage());
        throw pe;
      }
    }

  }

  /**
   * Runs a Virus Scan on the files in the Submission. If a virus is found, the
   * error type and message body are set for the rejection, and true will be
   * returned.
   * @param receiptID String
   * @param contact ContactInfo
   * @throws ProcessingException
   * @return boolean true if virus found, false otherwise
   */
  private boolean scanAttachmentsForVirus( String receiptID, ContactInfo contact ) throws ProcessingException {
    NDC.push("Virus-Scanning");

    boolean errorFlag = false;

    // No configured scanner class means nothing is scanned, and the method returns false.
    String vscanImpl = ReceiptServletConfiguration.getString("VIRUS_SCANNER_CLASS");

    Vector result = new Vector();

    File scanPath = null;
    if (ReceiptServletConfiguration.getString("TEMP_DIRECTORY").endsWith(File.separator))
        scanPath = new File(ReceiptServletConfiguration.getString("TEMP_DIRECTORY")+receiptID);
    else
        scanPath = new File(ReceiptServletConfiguration.getString("TEMP_DIRECTORY")+File.separator+receiptID);

    // listFiles returns null when the receipt directory does not exist. In that case the length
    // check throws, and the failure ends as the ProcessingException from the generic catch. When
    // no scanner class is configured, the check never reaches this point.
    File[] scanFiles = scanPath.listFiles();
    try {
      if ( (vscanImpl != null) && !"".equals(vscanImpl) &&
          (scanFiles.length != 0) ) {

        errorType = ErrorType.VIRUSDETECT;

        // get the virus scanner class
        VirusScanner vscan = (VirusScanner)
            Class.forName(vscanImpl).newInstance();

        // scan each file in turn
        for (int i = 0; i < scanFiles.length; i++) {
          File aFile = scanFiles[i];
          String origName = aFile.getName();

          // rename the file to a temporary name, then scan it
          File tempFile = File.createTempFile("Att" + i + "-", ".att",
              scanPath);
          boolean successfullyRenamed = aFile.renameTo(tempFile);
          if (successfullyRenamed && tempFile.exists()) {
            boolean virusFound = vscan.isVirusInfected(tempFile);
            if (virusFound) {
              _log.debug("Virus is founded on " + receiptID + " - " + origName);
              result.add(origName);
            }
          }
          else {
            throw new ProcessingException("Unable to Rename File to " +
                                          tempFile.getAbsolutePath());
          }

        }

      }

      // An empty result also covers the case where no scan ran at all.
      if (result.isEmpty()) return false;
      else {
        errorType = ErrorType.VIRUSDETECT;
        messageBody = ReceiptServletConfiguration.
                                                  getString("VIRUS_NOTICE_EMAIL_BODY");
        for (int i = 0; i < result.size(); i++) {
          // Each infected file goes on its own line after the configured body, for example body +
          // "\r     report.pdf".
          messageBody = messageBody + "\r" + "     " + result.get(i);
        }
        errorMessage = "Virus found in file(s): " + result;
        return true;
      }
    }
    catch ( ProcessingException ex ) {
      errorFlag = false; // not an implicit error, just
      //an exception which was passed up.
      throw ex;
    }
    catch ( Exception e ) {
      errorFlag = false; // not an implicit error, just an
      //"unhandled" exception which was passed
      _log.fatal("Exception \"" + e.getLocalizedMessage() + "\" caught while running Scan: " +
                    "throwing ProcessingException.", e);
      throw new ProcessingException(ErrorType.VIRUSDETECT, "VirusScanner: IsVirusInfected: " +
                                    "Cannot execute virus scan (IO error)");
    }

    finally {
      if (errorFlag) {
        _log.error(receiptID +
                      " Above Error detected. Sending Rejected Submission");
        return true;
      } else
    {
    if ( _log.isDebugEnabled() ) {
      _log.debug(receiptID +
                    " ::ReceiptQueueMessageListener::processing complete");
    }
      }
    NDC.pop();
    }

  }

  /**
   * Create a Rejected Submission during processing, carrying the current
   * error type and message body.
   * @param sub ReceivedSubmission
   * @param contact ContactInfo
   * @throws ProcessingException
   * @return RejectedSubmission
   */
  private RejectedSubmission createRejectedSubmission( ReceivedSubmission sub, ContactInfo contact ) throws
      ProcessingException {
    _log.debug("In createRejectedSubmission");

    // The rejected submission carries a document loaded from the definition file of the submission
    // type. The system property is joined to the file name with no separator added.
    FormType ft = new FormType(sub.getSubmissionTypeName());
    String fileName = ft.getDefinitionFileName();
    _log.debug("The filename: " + System.getProperty("com.trw.inflowsuite.formdir") +
               fileName);
    XFDStructuredDocument xfdDoc = new XFDStructuredDocument(new
        java.io.File(System.getProperty("com.trw.inflowsuite.formdir") + fileName));

    // The document is named "submission.xfd" for every submission type.
    xfdDoc.setName(submissionName);

    RejectedSubmission newSubmission =
        new RejectedSubmission(sub.getReceiptID(),
                               sub.getSubmissionTypeName(),
                               sub.getSubmissionName(),
                               xfdDoc);
    newSubmission.setNotificationData(sub.getNotificationData());
    newSubmission.addContact(contact);
    // The rejection is stamped with the current time, not with the receipt date that accepted
    // submissions use.
    newSubmission.setTimeStamp(new Date());
    String errType = "";
    if ( !"".equals(errorType) || errorType == null) {
      errType = "ErrorType: " + errorType;
    }
    // The rejection always carries the messageBody last set by a check, together with the current
    // errorType field. errorMessage is overwritten here, so its earlier value, such as the virus
    // text, does not reach the ProcessingError.
    errorMessage = this.messageBody;

    ProcessingError pe = new ProcessingError(ErrorLevel.FATAL, errorType, errorMessage);
    newSubmission.addError(pe);
    if ( _log.isDebugEnabled() ) {
      _log.debug(sub.getReceiptID().toString() +
                    " ReceiptQueueMessageListener::Now Sending Rejected Submission");
    }
    return newSubmission;
  }
  /**
   * Special Handling for SOAP WebServices Submissions.
   *
   * @param sub ReceivedSubmission
   * @param meta SubmissionMetaData
   * @param contact ContactInfo
   * @throws ProcessingException
   */
  private void processWSSubmission( ReceivedSubmission sub, SubmissionMetaData meta,
                                    ContactInfo contact ) throws ProcessingException {
    NDC.push("Processing WS Submission");
    boolean outOfMemoryFlag = false;
    try {
      WSFileSystemReceivedSubmission wsSub = (WSFileSystemReceivedSubmission)sub;

      // Create Submission Object
      Submission newSub = new Submission(sub.getReceiptID(),
                                       sub.getSubmissionTypeName(),
                                       sub.getSubmissionName());

      newSub.addContact(contact);
      // set the submission date as the received date
      newSub.setTimeStamp(sub.getSubmissionReceiptDate());

      ReceiptID receipt = sub.getReceiptID();

      // report the received status at point of receipt
      NotificationData notificationData = new NotificationData();
      notificationData.putValue("trackingNumber",
                                sub.getReceiptID().toString());
      notificationData.putValue("submissionTime",
                                sub.getSubmissionReceiptDate());
      newSub.setNotificationData(notificationData);
      sub.setNotificationData(notificationData);

      // The received status is processed before the stored submission is read or validated.
      statManager.processStatus(newSub,
                                SubmissionStatusManager.INT_STATUS_RECEIVED,
                                notificationQProd);

      byte[] appData = null;
      // first pull the Saved Submission
      if (ReceiptServletConfiguration.getString("TEMP_DIRECTORY").endsWith(File.separator))
      {
          _log.debug("Reading Submission: "+ReceiptServletConfiguration.
              getString("TEMP_DIRECTORY") + wsSub.getReceiptID().toString() +
              ".submission");
          appData = this.readFile(ReceiptServletConfiguration.
                                  getString("TEMP_DIRECTORY") + wsSub.getReceiptID().toString() +
                                  ".submission");
      }
      else
      {
          _log.debug("Reading Submission:: "+ReceiptServletConfiguration.
                 getString("TEMP_DIRECTORY") + wsSub.getReceiptID().toString() +
                 ".submission");
          appData = this.readFile(ReceiptServletConfiguration.
                                  getString("TEMP_DIRECTORY") + File.separator + wsSub.getReceiptID().toString() +
                                  ".submission");
      }

      // readFile returns null when the file is missing or unreadable.
      if ( appData != null ) {
        // run the Submission validation
        if ( this.validateSubmissionStructure(appData, sub, contact) ) {

          // instantiate the WSApplicantsApplication
          ApplicantsApplication appl = this.generateWSApplicantsApplication(
              appData,
              meta,
              wsSub.getAttachments());

          // make sure it's valid ...
          if ( appl != null ) {

            // set the aor's name (since it's not in the header) and the opportunity key
            sub.getNotificationData().putValue("oppNumber",
                appl.getHeader().getOpportunityKey().getOpportunityNumber());
            sub.getNotificationData().putValue("oppName",
                appl.getHeader().getOpportunityTitle());
            sub.getNotificationData().putValue("applicationName",
                appl.getHeader().getSubmissionTitle());
            sub.getNotificationData().putValue("trackingNumber",
                sub.getReceiptID().toString());
            sub.getNotificationData().putValue("submissionTime",
                 sub.getSubmissionReceiptDate());
            // contact was built from the submitter in onMessage.
            sub.getNotificationData().putValue("aorName",
                contact.name_);
            // initialize the duns number as blank

            sub.getNotificationData().putValue("dunsNumber", "");
            newSub.setNotificationData(sub.getNotificationData());

            // validate the ApplicantsApplication against the structure of the opportunity
            if ( this.validateApplicantsApplication(appl, sub, contact, outOfMemoryFlag) ) {

              // check the attachment counts
              if ( this.checkAttachments(appl, sub, contact) ) {
                HashSet attachments = (HashSet) appl.getAttachments();

                // Virus scan attachments
                if(attachments.size() != 0)
                {

                this.extractAttachments(attachments, receipt.toString());

                boolean virusFound = this.scanAttachmentsForVirus(receipt.toString(), contact);

                if ( virusFound ) {
                  try {
                    RejectedSubmission rejectedSub = this.createRejectedSubmission(sub, contact);
                    rm.passAcceptance(rejectedSub);
                  }
                  catch ( Exception e ) {
                    _log.fatal(e.getMessage());
                    // if it fails here, there's nothing the reprocessor can do ... nothing to reprocess,
                    // but someone needs to know !
                  }
                }
                else {
                  try {
                    this.saveAndPassToAcceptance(appl, sub, newSub);
                  }
                  catch (SubmissionProcessingException e)
                  {
                      _log.fatal(e.getMessage());
                      throw new ProcessingException("Error passing submission to Acceptance Queue ");
                  }
                } // end else
              }
            else
            {
                  try {
                    this.saveAndPassToAcceptance(appl, sub, newSub);
                  }
                  catch (SubmissionProcessingException e)
                  {
                      _log.fatal(e.getMessage());
                      throw new ProcessingException("Error passing submission to Acceptance Queue ");
                  }

            }
              } // end check attachments
              else {
                // For WS, checkAttachments has already sent the rejection. This exception still
                // reaches the error lookup in onMessage.
                throw new ProcessingException("XML_ATTACHMENT_ERROR", "Missing or mis-matched Attachments in submission");
              }
            } // end app validate
            else {
              throw new ProcessingException("SUBMISSION_CONSTRUCTION", "ApplicantsApplication failed validation");
            } // end else
          } // end app is null
          else {
            throw new ProcessingException("SUBMISSION_CONSTRUCTION", "NULL ApplicantsApplication");
          }
        } // end structure validation
        else {
          throw new ProcessingException("SUBMISSION_CONSTRUCTION", "Submission Structure failed validation");
        }
      } // end app data is null
      else {
      throw new ProcessingException("SUBMISSION_CONSTRUCTION", "Submission data returned null when reading from FileSystem");
      }
    } // end real try
    finally {
      NDC.pop();
    }
  } // end process of WS

  /**
   * Generate a WebServices version of an ApplicantsApplication from the raw
   * submission data and its attachments, building a BasicXMLWithAttachments
   * instance that holds the attachment data.
   *
   * @param appData the raw submission data
   * @param meta SubmissionMetaData
   * @param attachments attachment data, keyed by attachment number starting at "1"
   * @return ApplicantsApplication, or null if it could not be built
   * @throws ProcessingException
   */
  private ApplicantsApplication generateWSApplicantsApplication(byte[] appData, SubmissionMetaData meta,
                                                                Map attachments) throws ProcessingException {
    NDC.push("Generating WSApplicantsApplication");
    try {
      BasicXMLWithAttachments bxml = new BasicXMLWithAttachments(new ByteArrayInputStream(appData));
      ArrayList al = new ArrayList();
      // Attachments must be keyed "1" to "n" with no gaps. With size 3 and keys "1","2","4",
      // get("3") returns null. The NullPointerException is not caught here, so it reaches
      // onMessage.
      for(int i=1;i<=attachments.size();i++) {
        HashMap h = (HashMap) attachments.get(Integer.toString(i));
        HashedXMLAttachment hxa = new HashedXMLAttachment((String)h.get("filename"),
            (String) h.get("mimetype"),
            (String)h.get("cid"),
            readFile((String)h.get("tempfile")));
        _log.debug("hashedXML attachment file name=" + (String)h.get("filename") + "============");
        al.add(hxa);
      }

      bxml.addAllAttachments(al);

      ApplicantsApplication wsAppl = new ApplicantsApplication(bxml);
      return wsAppl;
    }
    catch ( IOException ioe ) {
      _log.fatal("IOException creating WSApplicantsApplication: " + ioe.getMessage());
      // Every parse failure returns null, which the caller turns into a NULL ApplicantsApplication
      // ProcessingException.
      return null;
    }
    catch ( JDOMException jdom ) {
      _log.fatal("JDOMException creating WSApplicantsApplication: " + jdom.getMessage());
      return null;
    }
    catch ( AppSysXMLException asxe ) {
      _log.fatal("AppSysXMLException creating WSApplicantsApplication: " + asxe.getMessage());
      return null;
    }
    catch ( XMLException xmle ) {
      _log.fatal("XMLException building WSApplicantsApplication: " + xmle.getMessage());
      return null;
    }

    finally {
      NDC.pop();
    }
  }
  /**
   * Generate a server-side version of a client-side XFDL <code>ApplicantsApplication</code>.
   * The saved submission for the given receipt is read from the temp directory,
   * loaded into a <code>PEFormNode</code> and turned into an
   * <code>XFDLApplicantsApplication</code>.
   *
   * @param rec ReceiptID
   * @param meta SubmissionMetaData
   * @return XFDLApplicantsApplication, or null if an OutOfMemoryError occurred
   * @throws SubmissionProcessingException
   */
  private XFDLApplicantsApplication generateXFDLApplicantsApplication(ReceiptID rec, SubmissionMetaData meta) throws
      SubmissionProcessingException {
    NDC.push("Generating XFDLApplicantsApplication");
    String receiptString = rec.toString();
    // A separator is always inserted here, unlike the WS path, which checks for a trailing
    // separator.
    String xfdPath = ReceiptServletConfiguration.getString("TEMP_DIRECTORY")+File.separator+receiptString+".submission";
      XFDLApplicantsApplication applApp = null;


    try {
      FormFactory formFactory =
          new FormFactory(FormFactoryConfiguration.loadFromSystemConfiguration("WFProcessRule"));

      // readFile returns null for a missing or unreadable file. The length access below then
      // throws a NullPointerException that only onMessage catches.
      byte[] xfdContents = this.readFile(xfdPath);

      // Take the xfdl and turn it into a node (first this)
      _log.debug("Loading " + xfdContents.length + " byte Submission.xfd into PEFormNode");
      PEFormNode formNode = formFactory.loadForm(xfdContents);

      _log.debug("Creating ApplicantsApplication from PEFormNode");

      applApp = new XFDLApplicantsApplication(formNode, meta);
    }
    catch(OutOfMemoryError oom)
    {
        // The OutOfMemoryError is recorded in the database only. applApp is still null here, so
        // the caller sees null and throws. The caller's outOfMemoryFlag is never set from this.
        logError("OutOfMemoryError occurred while generating XFDLApplicantsApplication","Out Of Memory");
        return applApp;
    }
    catch(UWIException ue)
    {
      _log.fatal(ue.getMessage());
      this.logError(ue);
      throw new SubmissionProcessingException("Error generating XFDLApplicantsApplication ", ue);
    }
    catch(AppSysProcessingException aspe)
    {
       _log.fatal(aspe.getMessage());
       this.logError(aspe);
       throw new SubmissionProcessingException("Error generating XFDLApplicantsApplication ", aspe);
    }
    finally {
      NDC.pop();
    }

    return applApp;

}

  /**
   * Returns null on a missing or unreadable file; the stream is closed in every case.
   */
  private byte[] readFile( String path )
  {
    BufferedInputStream buf = null;
    try {
      FileInputStream file = new FileInputStream(new File(path));
      buf = new BufferedInputStream(file);
      byte[] temp = new byte[buf.available()];
      buf.read(temp);
      return temp;
    }
    catch ( FileNotFoundException fnfe ) {
      _log.error("readXFDFile: " + fnfe.getMessage());
      return null;
    }
    catch ( IOException ioe ) {
      _log.error("readXFDFile: " + ioe.getMessage());
      return null;
    }
    finally {
      if ( buf != null ) {
        try {
          buf.close();
        }
        catch ( IOException e ) {
          _log.debug("readXFDFile: " + e.getMessage());
        }
      }
    }
  }

  /**
   * Write the data of a XMLAttachment to a file.
   * @param xa XMLAttachment
   * @param receiptID String
   * @param attachNum int
   * @throws ProcessingException
   * @return The number of bytes written
   */
  private int writeAttachToFileSystem( XMLAttachment xa, String receiptID,
                                       int attachNum ) throws ProcessingException {
    // The directory it will go in and its name
    // (the attachment number is used when there is no file name)
    // get the temp directory configuration
    String tempDir=null;
    String fName = null;
    // For example, an unnamed third attachment becomes "<receipt>-3.att", and "dir/sub/report.pdf"
    // becomes "report.pdf".
    if(xa.getFileName() == null)
        fName = receiptID+"-"+attachNum+".att";
    else
        // keep only the last path component so the file stays in the receipt directory
        fName = new File(xa.getFileName()).getName();

    if (ReceiptServletConfiguration.getString("TEMP_DIRECTORY").endsWith(File.separator))
        tempDir = ReceiptServletConfiguration.
            getString("TEMP_DIRECTORY") + receiptID + File.separator + fName;
    else
        tempDir = ReceiptServletConfiguration.
            getString("TEMP_DIRECTORY") + File.separator + receiptID + File.separator + fName;

    // the directory of the attachment
    String tempAttachDir = null;
    if (ReceiptServletConfiguration.getString("TEMP_DIRECTORY").endsWith(File.separator))
        tempAttachDir = ReceiptServletConfiguration.
            getString("TEMP_DIRECTORY") + receiptID;
    else
        tempAttachDir = ReceiptServletConfiguration.
            getString("TEMP_DIRECTORY") + File.separator + receiptID;

    File tempAttachDirFile = new File(tempAttachDir);

    // check if the temp directory exists
    if ( !tempAttachDirFile.exists()) {
      tempAttachDirFile.mkdirs();
    }
    else if ( !tempAttachDirFile.canWrite()) {
      // if not writable we have a problem ...
      throw new ProcessingException("Can't write to " +
                                    tempAttachDirFile.getName());
    }

    File submissionFile = new File(tempDir.toString());

    // Two attachment names that differ only in their directory part collapse to the same file
    // name here; the later one is then written as ReceiptID-#.att, so it is scanned too.
    if ( submissionFile.exists() && xa.getFileName() != null ) {
      fName = receiptID+"-"+attachNum+".att";
      tempDir = tempAttachDir + File.separator + fName;
      submissionFile = new File(tempDir);
    }

    // An existing file is never overwritten; the failed write stops processing of the submission.
    if ( submissionFile.exists()) {
      throw new ProcessingException(
          "The file name to which we expect to persist this attachment already exists at: \""
          + tempDir.toString() + "\"");
    }

    // Try creating a file output stream to the file.
    FileOutputStream submissionFileStream;
    try {
      submissionFileStream = new FileOutputStream(submissionFile);
    }
    catch ( FileNotFoundException fnfe ) {
      throw new ProcessingException(
          "Caught FileNotFoundException while attempting to create a FileOutputStream to  \""
          +
          tempDir.toString() +
          "\"  This could happen 'if the file exists but is a directory rather than a regular file, does not exist but cannot be created, or cannot be opened for any other reason'.");
    }

    // Setup to read the attachment data from memory.
    _log.info("Saving submission " + receiptID + " to: \"" +
                 tempDir.toString() + "\"");

    BufferedInputStream bufferedSubmissionData = new BufferedInputStream(new
        ByteArrayInputStream(xa.getFileData()));
    BufferedOutputStream bufferedSubmissionFile = new BufferedOutputStream(
        submissionFileStream);

    int numBytesRead = 0;
    int totalBytesWritten = 0;
    // the chunks of data we'll be writing to the file
    byte[] bytesRead = new byte[32000];

    try {
      // Loop until the end of the input stream is reached.
      while (numBytesRead != -1) {
        // read a chunk of bytes, storing the number of bytes read in numRead
        numBytesRead = bufferedSubmissionData.read(bytesRead, 0,
                                                   bytesRead.length);

        if (numBytesRead != -1) {
          // write that chunk to the output stream
          bufferedSubmissionFile.write(bytesRead, 0, numBytesRead);
          // keep track of the total number of bytes written in totalBytesWritten
          totalBytesWritten += numBytesRead;
        }

      } // end while

      _log.info("Wrote " + totalBytesWritten + " bytes to \"" +
                tempDir.toString() + "\" in " + bytesRead.length +
                " byte chunks");

    } // end try reading stream into a file.
    catch ( IOException ioe ) {
      // The message reports how many bytes had been written before the failure.
      throw new ProcessingException(
          "Caught IOException while trying to write submission " + receiptID +
          " to \"" + tempDir.toString() + "\" " + totalBytesWritten +
          " bytes were read from the Submission Data Input Stream.");
    }

    finally {
      try {
        // Close the submission Input Stream
        bufferedSubmissionData.close();
      }
      catch ( IOException e ) {
        _log.warn(
            "Caught IOException while trying to close the Buffered Submission Data Input Stream: "
            + e.getLocalizedMessage() + ". Eating the exception.", e);
      }
      try {
        bufferedSubmissionFile.close();
      }
      catch ( IOException e ) {
        _log.warn(
            "Caught IOException while trying to close the Buffered Submission Data File Output Stream: "
            + e.getLocalizedMessage() + ". Eating the exception.", e);
      }
    } // END finally

    return totalBytesWritten;
  }

  /**
   * Delete all the temporary controlled files under a
   * ReceiptID directory represented by
   * <code>ReceiptServletConfiguration.TEMP_DIRECTORY/{rID}</code>.
   *
   * @param rID String
   */
  private void deleteReceiptIDdirectory( String rID ) {

    if ( rID == null || rID.equalsIgnoreCase("")) {
      return;
    }
    String deleteFiles = ReceiptServletConfiguration.getString("DELETE_TEMP_DIRECTORY");

    // Deletion is on by default. A missing or empty value, or "yes" in any case, deletes the
    // files. Any other value keeps them.
    if ( deleteFiles == null || deleteFiles.equalsIgnoreCase("") || deleteFiles.equalsIgnoreCase("yes")) {
      // The <receipt>.submission file sits beside this directory, not inside it, so it is not
      // removed here.
      File workDirectory = new File(ReceiptServletConfiguration.getString(
          "TEMP_DIRECTORY") + File.separator + rID);

      if ( workDirectory.exists()) {
        File[] files = workDirectory.listFiles();
        // Only plain files are deleted, including the renamed files from the virus scan. A
        // leftover subdirectory makes the directory delete fail, which is only logged.
        for (int i = 0; i < files.length; i++) {
          if ( !files[i].delete()) {
          _log.error("Temporary file could not be deleted. File name is " + files[i].getName());
          }
        }

        if ( !workDirectory.delete()) {
          _log.error("Temporary folder could not be deleted "+workDirectory.getName());
        }
      }

    }
  }

    /**
     * Called when an exception needs to be logged to the database.
     * @param argException Exception
     */
    private void logError(Exception argException){

      String type = "";
      String errorStr = "";
      ReprocessErrorService res;

      // The type comes from the REPROCESS_ERRORS lookup on the exception message. When there is no
      // match it falls back to the simple class name, for example "DataAccessException".
      res = new ReprocessErrorService(SystemConfiguration.getString("REPROCESS_ERRORS"));
      type = res.getErrorType(argException.getMessage());

      if(type == null || "".equals(type)){
        String className = argException.getClass().getName();
        type = className.substring(className.lastIndexOf(".")+1);

        if(type.length() > 1000)
            type = errorStr.substring(0, 999);
      }

      if(argException != null && ! "".equals(argException) && argException.getMessage() != null){
        errorStr = argException.getMessage();

        // Messages are cut to their first 3900 characters before being stored.
        if(errorStr.length() > 3900)
            errorStr = errorStr.substring(0, 3900);

      }

      LogError error = new LogError(errorService.getItemId(),errorStr,type, new Date());

      try{
        // Database failures are only written to the log, so error logging never interrupts
        // processing.
        errorService.logError(error);
      }
      catch(DataAccessException de)
      {_log.error("Unable to log error to database: " +de);}
      catch(Exception ex)
      {_log.error("Other exception while logging error to database: "+ex);}
    }

    /**
     * Called when an error message needs to be logged to the database.
     * @param argErrorMessage String
     * @param argType String
     */
    private void logError(String argErrorMessage, String argType){

      String errorStr = "";

      // A missing type is stored as "NONE", and a missing message as an empty string.
      if(argType == null || "".equals(argType)){
        argType = "NONE";
      }

      if(argErrorMessage != null && ! "".equals(argErrorMessage)){
        errorStr = argErrorMessage;

        if(errorStr.length() > 3900)
            errorStr = errorStr.substring(0, 3900);

      }

      LogError error = new LogError(errorService.getItemId(),errorStr,argType, new Date());

      try{
        errorService.logError(error);
      }
      catch(DataAccessException de)
      {_log.error("Unable to log error to database. " +de);}
      catch(Exception ex)
      {_log.error("Other exception while logging error to database. "+ex);}
    }

    /**
     * Rejects a submission for a given error. The error should have already
     * been logged to the database.
     * @param recSub ReceivedSubmission
     * @param contact ContactInfo
     */
    private void rejectSubmission(ReceivedSubmission recSub, ContactInfo contact){

        // Uses the current errorType and messageBody. A failure to send is recorded and logged but
        // not thrown.
        try {
           RejectedSubmission rejectedSub = this.createRejectedSubmission(recSub, contact);
           rm.passAcceptance(rejectedSub);
         } catch ( Exception e ) {
          this.logError(e);
         _log.fatal("Unable to pass rejected submission to Acceptance Queue " + e.getMessage(), e);
       }
    }

    private boolean isWSSubmission() {
    return this.isWS;
  }

}
