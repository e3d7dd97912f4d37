/*
 * Lazily created singleton that hands out the business services named by BusunessFactoryService.
 * Each getter builds a new implementation object on every call and caches nothing, so two calls
 * never share service state. Some getters compose others: the application-processing and
 * form-in-form services each get their own new cover sheet and extraction services. The workflow
 * service gets a new rule service. The receipt services wrap whatever
 * ProcessGrantApplicationService the caller passes in.
 */
package gov.brivonia.business.factory;

import gov.brivonia.business.accept.AcceptanceDao;
import gov.brivonia.business.accept.AcceptanceDaoJdbcImpl;
import gov.brivonia.business.adobe.CoverSheetServiceSupport;
import gov.brivonia.business.adobe.PdfExtractionService;
import gov.brivonia.business.dao.GrantApplicationFileBeanDAO;
import gov.brivonia.business.interfaces.BusunessFactoryService;
import gov.brivonia.business.interfaces.CoverSheetService;
import gov.brivonia.business.interfaces.DataLoaderContract;
import gov.brivonia.business.interfaces.ExtractionService;
import gov.brivonia.business.interfaces.FormInFormXmlExtraction;
import gov.brivonia.business.interfaces.GrantApplicationDAO;
import gov.brivonia.business.interfaces.PdfTransformerService;
import gov.brivonia.business.interfaces.ProcessGrantApplicationService;
import gov.brivonia.business.interfaces.ReceiptServiceContract;
import gov.brivonia.business.interfaces.ValidateFormService;
import gov.brivonia.business.interfaces.VirusScanService;
import gov.brivonia.business.interfaces.WorkflowRuleService;
import gov.brivonia.business.interfaces.WorkflowServiceContract;
import gov.brivonia.business.interfaces.XmlValidationService;
import gov.brivonia.business.loader.SynopsisAttachmentDataLoader;
import gov.brivonia.business.receipt.ReceiptService;
import gov.brivonia.business.receipt.s2s.S2SReceiptService;
import gov.brivonia.business.services.FormInFormApplicationServiceSupport;
import gov.brivonia.business.services.FormInFormXmlExtractionSupport;
import gov.brivonia.business.services.PdfTransformerServiceSupport;
import gov.brivonia.business.services.ProcessGrantApplicationServiceSupport;
import gov.brivonia.business.services.ValidateFormsServiceSupport;
import gov.brivonia.business.services.VirusScanServiceSupport;
import gov.brivonia.business.services.WorkflowRuleServiceSupport;
import gov.brivonia.business.validation.XmlValidationServiceSupport;
import gov.brivonia.business.workflow.WorkflowService;

public class BusinessFactory implements BusunessFactoryService {

	
     /**
      * Holds the single factory; it is null until the first getInstance call.
      */
     private static BusinessFactory instance;

     /**
      * Private, so getInstance is the only way to obtain a factory.
      */
     private BusinessFactory() {
     }
     
     /**
      * Creates the factory on the first call and returns that same object on every later call.
      */
     public static BusinessFactory getInstance(){
        if (instance == null) {
            instance = new BusinessFactory();
        }
        return instance;
    }
	
	/**
	 * Returns a new PDF-based extraction service each call; no extraction state is shared between
	 * callers.
	 */
	public ExtractionService getExtractionService() {
		return new PdfExtractionService();
	}

	public GrantApplicationDAO getGrantApplicationDAO() {
		return new GrantApplicationFileBeanDAO();
	}

	/**
	 * Both receipt getters wrap the caller's processing service, so the receipt service works with
	 * whatever service it is given.
	 */
	public ReceiptServiceContract getReceiptServiceContract(ProcessGrantApplicationService pas) {
		return new ReceiptService(pas);
	}
        
        /**
         * Same contract as getReceiptServiceContract, but builds the S2S receipt variant around
         * the given service.
         */
        public ReceiptServiceContract getS2SReceiptServiceContract(ProcessGrantApplicationService pas) {
		return new S2SReceiptService(pas);
	}

	public ValidateFormService getValidateFormService() {
         	return new ValidateFormsServiceSupport();
	}
	
	public VirusScanService getVirusScanService(){
      	return new VirusScanServiceSupport();
    } 
    
    public XmlValidationService getXmlService(){
       	return new XmlValidationServiceSupport();
    } 
    
    public CoverSheetService getCoverSheetService(){
       	return new CoverSheetServiceSupport();
    }
    
    /**
     * Builds a fresh cover sheet service and extraction service through this factory's own getters
     * and hands both to the new processing service.
     */
    public ProcessGrantApplicationService getProcessGrantApplicationService(){
        CoverSheetService cs = this.getCoverSheetService();
        ExtractionService es = this.getExtractionService();
        return new ProcessGrantApplicationServiceSupport(cs,es);
    } 
    
    public WorkflowServiceContract getWorkflowServiceContract(){
       	// Each workflow service gets its own new rule service from getWorkflowRuleService.
       	return new WorkflowService(this.getWorkflowRuleService());
    }
    
	public WorkflowRuleService getWorkflowRuleService() {
	       	return new WorkflowRuleServiceSupport();
	}
	
    public DataLoaderContract getDataLoaderService(){
        return new SynopsisAttachmentDataLoader();
    }

    public PdfTransformerService getPdfTransformerService() {
        return new PdfTransformerServiceSupport();
    }
    
     /**
      * Returns a new JDBC-based acceptance DAO on each call.
      */
     public AcceptanceDao getAcceptanceDao(){
         return new AcceptanceDaoJdbcImpl();
     }
    
    /**
     * Wired the same way as getProcessGrantApplicationService, with new cover sheet and extraction
     * services. It returns the form-in-form variant behind the same ProcessGrantApplicationService
     * type.
     */
    public ProcessGrantApplicationService getFormInFormApplicationServiceSupport(){
        CoverSheetService cs = this.getCoverSheetService();
        ExtractionService es = this.getExtractionService();
        return new FormInFormApplicationServiceSupport(cs,es);
    }
    
    /**
     * Gives the form-in-form XML extractor its own new cover sheet and extraction services.
     */
    public FormInFormXmlExtraction getFormInFormXmlExtractionSupport(){
        CoverSheetService cs = this.getCoverSheetService();        
        ExtractionService es = this.getExtractionService();
        return new FormInFormXmlExtractionSupport(cs,es);
    }
	
}
