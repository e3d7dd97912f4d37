package gov.brivonia.business.interfaces;

import gov.brivonia.business.accept.AcceptanceDao;

/**
 * BusinessFactory implements this by returning a new object from each getter.
 */
public interface BusunessFactoryService {

	/** Creates an ExtractionService.
	 * This service is used for extracting data from the PDF form.
	 * @return ExtractionService.
	 */
	public ExtractionService getExtractionService();
	
	/**
	 * This service is used to persist the grant applications.
	 * @return GrantApplicationDAO
	 */
	public GrantApplicationDAO getGrantApplicationDAO();
	
	/**
	 * Returns a ReceiptService for the given application service. 
	 * @param pas
	 * @return ReceiptServiceContract
	 */
	public ReceiptServiceContract getReceiptServiceContract(ProcessGrantApplicationService pas);

	/**
	 * Used for form validation.
	 * @return ValidateFormService
	 */
	public ValidateFormService getValidateFormService();
	
	/**
	 * Used to examine a file for viruses and other malware.
	 * @return VirusScanService
	 */
	public VirusScanService getVirusScanService();
    
    /**
     * Used to Validate submitted forms Xml against
     * it's linked XSD schema.  
     * @return XmlValidationService
     */
    public XmlValidationService getXmlService(); 
    
    /**
     * Returns an implementation of a CoverSheetService.
     * @return CoverSheetService
     */
    public CoverSheetService getCoverSheetService();
    
    /**
     * In BusinessFactory the result is wired with its own cover sheet and extraction services.
     */
    public ProcessGrantApplicationService getProcessGrantApplicationService();
    
    public WorkflowRuleService getWorkflowRuleService();
    
    /**
     * In BusinessFactory the workflow service uses a rule service from getWorkflowRuleService.
     */
    public WorkflowServiceContract getWorkflowServiceContract();
    
    
    /**
     * Provides an implementation for a SynopsisAttachment Data Loader.
     * @return DataLoaderContract
     */
    public DataLoaderContract getDataLoaderService();
    
    /**
     * Provides an interface to the pdf transformation service.
     * @return PdfTransformerService
     */
    public PdfTransformerService getPdfTransformerService();
    
    /**
     * 
     * @return AcceptanceDao
     */
    public AcceptanceDao getAcceptanceDao();
    
    /**
     * 
     * @return ProcessGrantApplicationService
     */
    public ProcessGrantApplicationService getFormInFormApplicationServiceSupport();
    
    /**
     * 
     * @return FormInFormXmlExtraction
     */
    public FormInFormXmlExtraction getFormInFormXmlExtractionSupport();
	
}
