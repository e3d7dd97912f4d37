/*
 * Base service that checks, stores and records one submitted grant application held in a
 * GrantApplicationVO. validateApplication checks the application's forms against its opportunity
 * and then checks its XML against the opportunity schema. Each failure is first turned into an
 * Error record by populateError and saved by logErrors, and then a GrantsBusinessException is
 * thrown. insertXMLAndAttachments hands the receipt's XML and attachments to the grant DAO.
 * insertTFormData builds a FormDataVO from the XML and inserts it, first filling in a missing
 * header or agency code. The two protected collaborator fields are set through the constructor or
 * the setters; no method in this class reads them.
 */
package gov.brivonia.business.services;

import gov.brivonia.business.accept.AcceptanceDao;
import gov.brivonia.business.accept.FormDataVO;
import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.factory.BusinessFactory;
import gov.brivonia.business.interfaces.BusunessFactoryService;
import gov.brivonia.business.interfaces.CoverSheetService;
import gov.brivonia.business.interfaces.ExtractionService;
import gov.brivonia.business.interfaces.GrantApplicationDAO;
import gov.brivonia.business.interfaces.ProcessGrantApplicationService;
import gov.brivonia.business.interfaces.ValidateFormService;
import gov.brivonia.business.interfaces.XmlValidationService;
import gov.brivonia.business.util.FormFamilyBeanManager;
import gov.brivonia.business.util.GrantXmlToJavaUtil;
import gov.brivonia.business.vo.GrantApplicationVO;
import gov.brivonia.business.vo.HeaderInfoVO;
import gov.brivonia.framework.shared.persistence.Error;
import gov.brivonia.framework.shared.persistence.Status;
import gov.brivonia.framework.shared.util.ServiceUtil;
import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.processing.AppSysProcessingException;
import gov.brivonia.server.appsys.xml.validation.schemas.ApplicantOpportunitySchema;
import gov.brivonia.server.appsys.xml.validation.schemas.OpportunitySchemaFactory;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.TOpportunityDAO;
import gov.brivonia.server.valueObject.opportunity.TOpportunity;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

/**
 * Abstract only as a base: every method it declares has a body, and collaborator-specific work
 * such as building the VO is left to subclasses.
 */
public abstract class AbstractProcessGrantApplicationService implements ProcessGrantApplicationService {
    /**
     * One static logger shared by all instances and subclasses of this base.
     */
    private static Logger log = Logger.getLogger(AbstractProcessGrantApplicationService.class.getName());

    /**
     * Held for subclasses, which use it to read header and form lists from the submitted document;
     * nothing here dereferences it.
     */
    protected CoverSheetService coverSheetService;
    protected ExtractionService extractionService;

    public AbstractProcessGrantApplicationService() {
    }

    /**
     * Stores both collaborators as given, with no null check, so a null here only fails later when
     * a subclass uses it.
     */
    public AbstractProcessGrantApplicationService(CoverSheetService cs, ExtractionService es) {
        coverSheetService = cs;
        extractionService = es;
    }

    public CoverSheetService getCoverSheetService() {
        return this.coverSheetService;
    }

    public void setCoverSheetService(CoverSheetService coverSheetService) {
        this.coverSheetService = coverSheetService;
    }

    public ExtractionService getExtractionService() {
        return this.extractionService;
    }

    public void setExtractionService(ExtractionService extractionService) {
        this.extractionService = extractionService;
    }

	/*************************************************************************************
	 *@param : GrantApplicationVO vo
	 *@exception : GrantsBusinessException
	 *This method takes grant application vo as parameter and 
	 *1. Checks the combined forms against the opportunity by making a call to
	 *   ValidateFormService; if they don't match the error is logged and an
	 *   exception is thrown.
	 *2. Validates the xml against the xsd in ApplicantOpportunity schema; if validation 
	 *   fails the error is logged and an exception is thrown.
	 **************************************************************************************/
    public void validateApplication(GrantApplicationVO vo) throws GrantsBusinessException {
        log.info("In validateApplication method of ProcessGrantApplicationServiceSupport class");
        if (vo == null)
            throw new GrantsBusinessException("GrantApplicationVO cannot be null");
        BufferedInputStream xml = null;
        OpportunitySchemaFactory oppSchemaFactory = null;
        ApplicantOpportunitySchema oppSchema = null;
        // The header and receipt id are read only if a check fails, and populateError requires
        // both; with either missing, a failed check throws populateError's exception instead of
        // the forms or schema message.
        HeaderInfoVO headerInfoVO = vo.getHeader();
        BusunessFactoryService factory = BusinessFactory.getInstance();
        XmlValidationService xmlservice = null;
        ValidateFormService vfs = null;
        String errorMessage = null;

		/*************************************************************************
		 * this code is for validation of Mandatory Forms. Here validate form
		 * service is called for validation of the forms
		 ************************************************************************/
        vfs = factory.getValidateFormService();

        // The opportunity key and the combined mandatory and optional forms decide this check; the
        // error row is written before the throw so that the failure is recorded even though the
        // caller only gets the exception.
        if (!vfs.validateForms(vo.getOppKey(), vo.getCombinedForms())) {
            errorMessage = "Mandatory forms for the given opportunity doesn't match";
            Error error = this.populateError(headerInfoVO, vo.getReceiptId(), errorMessage);
            this.logErrors(error);
            throw new GrantsBusinessException("Mandatory forms for the given opportunity doesn't match");
        }

		/********************************************************************************
		 * Validation of xml against the applicant opportunity schema for the oppKey
		 * obtained from business VO, using the xmlValidationService.
		 *******************************************************************************/
        xml = new BufferedInputStream(new ByteArrayInputStream(vo.getXml()));
        xmlservice = BusinessFactory.getInstance().getXmlService();
        // The schema is looked up per opportunity key, so two applications for different
        // opportunities are checked against different XSDs.
        oppSchemaFactory = new OpportunitySchemaFactory();
        try {
            oppSchema = oppSchemaFactory.getApplicantOpportunitySchema(vo.getOppKey());

        } catch (AppSysException ex) {
            // A schema-lookup failure is rethrown with its cause attached, but unlike the other
            // two failures it writes no Error row.
            throw new GrantsBusinessException(ex.getMessage(), ex);
        }
        xmlservice = BusinessFactory.getInstance().getXmlService();

        // On failure the validator's error handler text becomes the stored message, which
        // populateError cuts to 3900 characters.
        if (!xmlservice.validate(oppSchema.getSchemaInputSource(), new InputSource(xml))) {
            errorMessage = xmlservice.getErrorHandler().toString();
            Error error = this.populateError(headerInfoVO, vo.getReceiptId(), errorMessage);
            this.logErrors(error);
            throw new GrantsBusinessException("Schema validation failed ");
        }

    }

	/************************************************************************************ 
	 *@param : GrantApplicationVO
	 *@return : void
	 *@exception : GrantsBusinessException
	 * This method takes grantApplicationVO as parameter and saves the XML and
	 * attachments of the submitted application for its ReceiptID.
	 ***********************************************************************************/
    public void insertXMLAndAttachments(GrantApplicationVO vo) throws GrantsBusinessException {
        log.info("In insertXMLAndAttachments method of ProcessGrantApplicationServiceSupport class");
        if (vo == null)
            throw new GrantsBusinessException("GrantApplicationVO cannot be null");
        // An empty receipt id is rejected the same as null, because the DAO keys the stored XML by
        // it.
        if (vo.getReceiptId() == null || "".equals(vo.getReceiptId()))
            throw new GrantsBusinessException("Cannot save XML and/or attachment to DB -- Receipt Id cannot be null");
        // Only the XML is null-checked; a null attachments collection makes the HashSet
        // constructor below throw NullPointerException, which is not wrapped.
        if (vo.getXml() == null)
            throw new GrantsBusinessException("Xml cannot be null ");
        BusunessFactoryService factory = BusinessFactory.getInstance();
        GrantApplicationDAO gdao = null;
        gdao = factory.getGrantApplicationDAO();
        try {
            // Copying into a HashSet drops attachments that are equal to one another, so each
            // distinct attachment is passed once.
            gdao.insertXMLAndAttachments(vo.getReceiptId(), vo.getXml(), new java.util.HashSet(vo.getAttachments()));
        } catch (AppSysProcessingException ex) {
            // The DAO's checked processing exception is rewrapped with its cause, so callers
            // handle only GrantsBusinessException.
            throw new GrantsBusinessException(ex.getMessage(), ex);
        }
    }

    /*************************************************************************************
     * @param : Error
     * @exception : GrantsBusinessException
     * This method takes an gov.brivonia.framework.shared.persistence.Error as parameter and
     * populates the Error table.
     *************************************************************************************/
    public void logErrors(Error error) throws GrantsBusinessException {
        // Rejects a null record and otherwise passes it unchanged to the shared error logger.
        if (error == null)
            throw new GrantsBusinessException("Error value object cannot be null ");
        ServiceUtil.logError(error);
    }

    /**
     * This method will use HeaderInfoVO, receiptID
     * and error message to populate Error value object
     * and pass it to the caller so that it can be logged to Error db
     *
     * @param header       HeaderInfoVO
     * @param receiptId    String
     * @param errorMessage String
     * @return Error
     * @throws GrantsBusinessException
     */
    private Error populateError(HeaderInfoVO header, String receiptId, String errorMessage)
            throws GrantsBusinessException {
        // All three inputs are required; a failure here replaces the validation error that was
        // being reported.
        if (header == null) {
            throw new GrantsBusinessException("Header Info VO cannot be null");
        }
        if (receiptId == null || "".equals(receiptId)) {
            throw new GrantsBusinessException("Cannot generate proper error message -- Receipt Id cannot be null or blank");
        }
        if (errorMessage == null) {
            throw new GrantsBusinessException(" Error message cannot be null ");
        }
        Error error = new Error();
        // The item id is this fixed text for every error built here, including the mandatory-forms
        // mismatch.
        String itemId = "Schema validation failed ";
        // Every error built here carries code 1, so the code does not tell the two failure kinds
        // apart; the message text does.
        long errorCode = 1;

        //truncate message at 3900 characters for insert into database table.
        if (errorMessage.length() > 3900)
            errorMessage = errorMessage.substring(0, 3900);

        // By here the message has at most 3900 characters: a 5000-character validator dump keeps
        // characters 0 through 3899.
        error.setOpportunityNumber(header.getOpportunityNumber());
        error.setOpportunityName(header.getOpportunityTitle());
        error.setTrackingNumber(receiptId);
        error.setItemId(itemId);
        error.setErrorCode(new Long(errorCode));
        error.setErrorMessage(errorMessage);
        // The system id and service code are fixed values, so every row written here is tagged the
        // same way.
        error.setSystemId("workstation.example");
        error.setServiceCode("RECEIPT");
        return error;
    }

    /**
     * Builds the form-data row for one receipt: parses the XML, fills in a missing header, stamps
     * the received time, resolves a blank agency code from the opportunity tables and inserts the
     * row.
     */
    public void insertTFormData(GrantApplicationVO vo) throws GrantsBusinessException {
        FormDataVO formData = null;
        if (vo == null)
            throw new GrantsBusinessException("GrantApplicationVO cannot be null");
        // Runs before the receipt-id check, so a missing id is logged as "null" before the
        // exception.
        log.info("Create and save TFormData for:" + vo.getReceiptId());
        if (vo.getReceiptId() == null || "".equals(vo.getReceiptId()))
            throw new GrantsBusinessException("Cannot save application info -- Receipt Id cannot be null");

        try {
            // Loads the conversion utility by name only to print it; a ClassNotFoundException is
            // logged and the method goes on.
            Class clazz = Class.forName("gov.brivonia.business.util.GrantXmlToJavaUtil");
            System.out.println("clazz=" + clazz.getName());
        } catch (ClassNotFoundException e) {
            log.error("exception=" + e.getMessage());
        }

        // Concatenating a byte array prints its type and identity hash, not the XML text.
        System.out.println("Create FormDataVO for XML=" + vo.getXml());

        // The manager is used only to log its logTest result at debug level.
        FormFamilyBeanManager mgr = GrantXmlToJavaUtil.getMgr();
        log.debug("FormFamilyBeanManager log test=" + mgr.logTest());
        formData = GrantXmlToJavaUtil.getFormDataVO(vo.getXml());
        System.out.println("form data=" + formData);
        HeaderInfoVO header = vo.getHeader();
        log.info("header info=" + header);
        // With no header on the VO, it is parsed from the submission XML and stored back into the
        // VO, so later steps see it; a failed parse stops the method.
        if (header == null) {
            log.warn("Header info is null ... try loading from submission XML");
            header = GrantXmlToJavaUtil.getHeaderInfoVO(vo.getXml());
            if (header == null) {
                log.error("Header Info is null for receiptID=" + vo.getReceiptId());
                throw new GrantsBusinessException("Could not load header info from submission XML, check submission XML header for errors");
            }
            log.info("Setting HeaderInfoVO in GrantApplicationVO");
            vo.setHeader(header);
        }
        String agencyCode = header.getAgencyCode();
        OpportunityKey oppKey = null;
        // The DAO built with false is queried first; its results are logged as the 2007 table.
        TOpportunityDAO toppDao = DAOFactory.getDAOFactory().getTOpportunityDAO(false);

        // A null status leaves the received date unset rather than failing.
        Status status = ServiceUtil.getStatus(vo.getReceiptId());
        if (status != null) {
            formData.setDateReceived(status.getTimestamp());
        }
        BusunessFactoryService factory = BusinessFactory.getInstance();
        AcceptanceDao dao = factory.getAcceptanceDao();
        // Both the process id and the receipt id of the row are the submission's receipt id.
        formData.setProcessID(vo.getReceiptId());
        formData.setHeaderInfoVO(header);
        formData.setReceiptID(vo.getReceiptId());

        log.info("Initial agency code=" + agencyCode);
        // isBlank treats null, empty and whitespace-only codes alike, so any of them triggers the
        // lookup.
        if (StringUtils.isBlank(agencyCode)) {
            /**
             * Agency code is blank, need to locate it from
             * VOPPORTUNITY
             */
            //get opportunityKey (CFDA#, Opportunity Number, Competition ID)
            oppKey = vo.getOppKey();
            // The lookup needs the VO's opportunity key, which must be non-null here; msg is
            // reused in every log line and exception below.
            String msg = " CFDA Number=" + oppKey.getCFDANumber() + ", Opportunity Number=" + oppKey.getOpportunityNumber() +
                    ", Competition ID=" + oppKey.getCompetitionId();
            //use the key to pull opportunity from db
            log.info("--- Try to retrieve opportunity from 2007 VOPPORTUNITY with: " + msg);
            // Looks up a single opportunity by CFDA number, opportunity number and competition id.
            TOpportunity opportunity = toppDao.getUniqueTOpportunityByKeys(oppKey.getCFDANumber(),
                    oppKey.getOpportunityNumber(), oppKey.getCompetitionId());
            log.info("--- 2007 opportunity=" + opportunity);
            /** try 2006
             */
            if (opportunity == null) {
                //try for the 2006 table
                toppDao = DAOFactory.getDAOFactory().getTOpportunityDAO(true);
                log.error("--- Try to retrieve opportunity from 2006 VOPPORTUNITY with: " + msg);
                // Second try with the DAO built with true, logged as the 2006 table, used only
                // when the first lookup found nothing.
                opportunity = toppDao.getUniqueTOpportunityByKeys(oppKey.getCFDANumber(),
                        oppKey.getOpportunityNumber(), oppKey.getCompetitionId());
                log.info("--- 2006 opportunity=" + opportunity);
            }
            /** handle error
             */
            if (opportunity == null) {
                log.error("Unable to load opportunity from VOPPORTUNITY for: " + msg);
                // When neither table has the opportunity, no row is inserted.
                throw new GrantsBusinessException("Unable to find the Opportunity for: " + msg);
            }
            // The opportunity's owning agency becomes the agency code; a blank value there also
            // stops the insert.
            agencyCode = opportunity.getOwningAgency();
            log.info("agency code from VOPPORTUNITY=" + agencyCode);
            if (StringUtils.isBlank(agencyCode)) {
                log.error("Unable to obtain agency code from VOPPORTUNITY for: " + msg);
                throw new GrantsBusinessException(
                        "Unable to obtain the agency code from the retrieved Opportunity for: " + msg);
            }
            /** set the value in the header object
             */
            header.setAgencyCode(agencyCode);
            // header is the same object the VO holds, so the VO's header also gets the resolved
            // agency code.
            formData.setHeaderInfoVO(header);
        }

        log.info("Using agency code=" + agencyCode);
        log.debug("Insert formData=" + formData);
        // The insert runs only after every check above passes; exceptions from the DAO are not
        // wrapped here.
        dao.insertTformData(formData);
        /** log some helpful info
         */
        log.info("Agency code in formdata.headerInfo=" + formData.getHeaderInfoVO().getAgencyCode());
    }

    /**
     * Resolves a class by name and turns the checked ClassNotFoundException into a
     * NoClassDefFoundError.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
