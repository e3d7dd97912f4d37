/*
 * Hands out business service and DAO implementations through one shared factory object obtained
 * from getInstance. The factory holds no other state: every getter builds a new object on each
 * call, so callers never share a service instance through it. The two application-processing
 * getters each build a fresh CoverSheetService through getCoverSheetService and a new
 * PdfExtractionService, then pass both to the constructor; they differ only in the support class
 * they return.
 */
package gov.brivonia.business.factory;

import gov.brivonia.business.accept.AcceptanceDao;
import gov.brivonia.business.accept.AcceptanceDaoJdbcImpl;
import gov.brivonia.business.adobe.CoverSheetService;
import gov.brivonia.business.adobe.PdfExtractionService;
import gov.brivonia.business.interfaces.DataLoaderContract;
import gov.brivonia.business.interfaces.PdfTransformerService;
import gov.brivonia.business.interfaces.ProcessGrantApplicationService;
import gov.brivonia.business.interfaces.ValidateFormService;
import gov.brivonia.business.interfaces.VirusScanService;
import gov.brivonia.business.interfaces.WorkflowRuleService;
import gov.brivonia.business.interfaces.XmlValidationService;
import gov.brivonia.business.loader.SynopsisAttachmentDataLoader;
import gov.brivonia.business.services.FormInFormApplicationServiceSupport;
import gov.brivonia.business.services.PdfTransformerServiceSupport;
import gov.brivonia.business.services.ProcessGrantApplicationServiceSupport;
import gov.brivonia.business.services.ValidateFormsServiceSupport;
import gov.brivonia.business.services.VirusScanServiceSupport;
import gov.brivonia.business.services.WorkflowRuleServiceSupport;
import gov.brivonia.business.validation.XmlValidationServiceSupport;

/**
 * A simple factory for creating our business services, this is a singleton.
 * 
 * 
 */
public class BusinessFactory {

	private static BusinessFactory instance;

	/**
	 * Private so that instances come only from getInstance.
	 */
	private BusinessFactory() {
	};

	/**
	 * Creates the instance lazily on the first call and returns that same object on every later
	 * call.
	 */
	public static BusinessFactory getInstance() {
		if (instance == null) {
			instance = new BusinessFactory();
		}
		return instance;
	}

	/**
	 * 
	 * @return Validate Form Service
	 */

	public ValidateFormService getValidateFormService() {
		return new ValidateFormsServiceSupport();
	}

	/**
	 * 
	 * @return Virus Scan Service
	 */
	public VirusScanService getVirusScanService() {
		return new VirusScanServiceSupport();
	}

	/**
	 * 
	 * @return XML Validation Service
	 */
	public XmlValidationService getXmlService() {
		return new XmlValidationServiceSupport();
	}

	/**
	 * 
	 * @return Cover Sheet Service
	 */
	public CoverSheetService getCoverSheetService() {
		return new CoverSheetService();
	}

	/**
	 * 
	 * @return Process Grants Application Service
	 */
	public ProcessGrantApplicationService getProcessGrantApplicationService() {
		// A new cover sheet service and a new PDF extraction service are made on each call, so two
		// returned services never share them.
		CoverSheetService coverSheetService = getCoverSheetService();
		PdfExtractionService pdfExtractionService = new PdfExtractionService();
		return new ProcessGrantApplicationServiceSupport(coverSheetService,
				pdfExtractionService);
	}

	/**
	 * 
	 * @return Workflow Rule Service
	 */
	public WorkflowRuleService getWorkflowRuleService() {
		return new WorkflowRuleServiceSupport();
	}

	/**
	 * @return Data Loader Service
	 */
	public DataLoaderContract getDataLoaderService() {
		return new SynopsisAttachmentDataLoader();
	}

	/**
	 * @return PDF Transformer Service
	 */
	public PdfTransformerService getPdfTransformerService() {
		return new PdfTransformerServiceSupport();
	}

	/**
	 * @return Acceptance DAO
	 */
	public AcceptanceDao getAcceptanceDao() {
		return new AcceptanceDaoJdbcImpl();
	}

	/**
	 * @return Form In Form Application Service
	 */
	public ProcessGrantApplicationService getFormInFormApplicationServiceSupport() {
		// Same wiring as getProcessGrantApplicationService, but it returns
		// FormInFormApplicationServiceSupport under the same ProcessGrantApplicationService
		// interface, so callers handle both through that interface.
		CoverSheetService coverSheetService = getCoverSheetService();
		PdfExtractionService pdfExtractionService = new PdfExtractionService();
		return new FormInFormApplicationServiceSupport(coverSheetService,
				pdfExtractionService);
	}

}
