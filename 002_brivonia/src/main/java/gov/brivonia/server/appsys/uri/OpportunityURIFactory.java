package gov.brivonia.server.appsys.uri;

import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.opps.OpportunityInstructions;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.xml.validation.schemas.OpportunitySchemaFactory;
import gov.brivonia.server.appsys.xml.validation.schemas.OpportunitySchemaType;
import gov.brivonia.server.business.appsys.OppDownloadManager;

import org.apache.log4j.Logger;

/**
 * Maps opportunity URI strings, download types or schema types to the matching GgURI subclass.
 */
public class OpportunityURIFactory {
	private static final Logger _log = Logger.getLogger(OpportunityURIFactory.class);

    private static final String PUBLIC_ROOT_URL_KEY  = "PUBLICROOTURL";
	private static final String OPPORTUNITY_SCHEMA_PATH_KEY = "OPPSCHEMAPATH";
	private static final String SCHEMA_EXTENSION_KEY   = "FORMSCHEMAEXTENSION";
    private static final String AGENCY_SCHEMA_PATH_KEY = "AGENCY_SCHEMA_PATH";
    private static final String APPLICANT_SCHEMA_PATH_KEY = "APPLICANT_SCHEMA_PATH";
    private static final String OPP_PACKAGE_PATH_KEY   = "OPPPACKAGEPATH";
    private static final String OPP_INSTRUCTIONS_PATH_KEY = "OPPINSTRUCTIONSPATH";

    /**
     * These settings are read once, when the class loads; changes made later to the configuration
     * are not seen here.
     */
    private static final String ROOT_URL = SystemConfiguration.getString (PUBLIC_ROOT_URL_KEY);
	private static final String OPPORTUNITY_SCHEMA_PATH = SystemConfiguration.getString (OPPORTUNITY_SCHEMA_PATH_KEY);
	private static final String SCHEMA_EXTENSION   = SystemConfiguration.getString (SCHEMA_EXTENSION_KEY);
	private static final String AGENCY_SCHEMA_PATH = SystemConfiguration.getString (AGENCY_SCHEMA_PATH_KEY);
    private static final String APPLICANT_SCHEMA_PATH = SystemConfiguration.getString (APPLICANT_SCHEMA_PATH_KEY);
    private static final String OPP_PACKAGE_PATH   = SystemConfiguration.getString (OPP_PACKAGE_PATH_KEY);
    private static final String OPP_PACKAGE_EXT    = ".pdf";
    private static final String OPP_INSTRUCTIONS_PATH = SystemConfiguration.getString (OPP_INSTRUCTIONS_PATH_KEY);
    private static final String OPP_INSTRUCTIONS_SUFFIX = "-instructions.";

    
    /**
	 * Build a opportunity uri object base on uri
	 * @param uri
	 * @param oppSchemaFactory
	 * @return the matching uri object, or null if the uri is not recognized
	 * @throws AppSysException
	 */
	public GgURI getOpportunityURI(String uri, OpportunitySchemaFactory oppSchemaFactory)throws AppSysException{
		int index = -1;
		GgURI ggURI = null;
		if ((uri != null) && (!"".equals(uri))){
			try{
				// Plain substring tests, checked in order: the schema path first, then package,
				// then instructions. A URI containing several of these paths takes the first
				// branch that matches.
				if ((index = uri.indexOf(OPPORTUNITY_SCHEMA_PATH)) != -1){
					// now determine the opportunity schema type
					if ((index = uri.indexOf (AGENCY_SCHEMA_PATH)) != -1){
						ggURI = new AgencyOpportunitySchemaURL (uri);
						// set the xml schema as template within this uri object
						ggURI.setProvider(oppSchemaFactory.getOpportunitySchemaTemplate(((AgencyOpportunitySchemaURL)ggURI).getOpportunityKey(), "", OpportunitySchemaType.agency));
					}else if ((index = uri.indexOf (APPLICANT_SCHEMA_PATH)) != -1){
						// there are two types of applicant schemas; the plain applicant
                        // schema is tried first, then the sub-application group schema
						try{
							// set the application schema object to be applicant schema type, if this was incorrect
							// it will throw IllegalArgumentException and then we will try out the next one
							ggURI = new ApplicantOpportunitySchemaURL (uri);
							// set the xml schema as template within this uri object
							ggURI.setProvider(oppSchemaFactory.getOpportunitySchemaTemplate(((ApplicantOpportunitySchemaURL)ggURI).getOpportunityKey(), "", OpportunitySchemaType.applicant));
						}catch (IllegalArgumentException iae1){
							// Fallback for sub-application group schemas; when both parses fail,
							// the two messages are joined into one exception.
							try{
								ggURI = new ApplicantOpportunitySubApplicationGroupSchemaURL(uri);
								// set the xml schema as template within this uri object
								ggURI.setProvider(oppSchemaFactory.getOpportunitySchemaTemplate(((ApplicantOpportunitySubApplicationGroupSchemaURL)ggURI).getOpportunityKey(), ((ApplicantOpportunitySubApplicationGroupSchemaURL)ggURI).getGroupName(), OpportunitySchemaType.applicant_subproject));
							}catch (IllegalArgumentException iae2){
								throw new Exception("url not recognized as applicantSchema ...\n" + iae1 + "\n" + iae2);
							}
						}        		
					}
				}else if ((index = uri.indexOf (OPP_PACKAGE_PATH)) != -1){
					// The package file is generated before the download manager is set as
					// provider, so the provider has a file to serve.
					ggURI = new OpportunityPackageURL(uri);
					// generate the package file
                	oppSchemaFactory.getOppDownloadManager().generatePackageFromOpportunityKey(((OpportunityPackageURL)ggURI).getOpportunityKey(), ((OpportunityPackageURL)ggURI).getFileName());
					// offload the generated package to opportunity download manager
					ggURI.setProvider(oppSchemaFactory.getOppDownloadManager());					
				}else if ((index = uri.indexOf (OPP_INSTRUCTIONS_PATH)) != -1){
                    // The extension parsed from the URL is overwritten by the one in the download
                    // manager's form bean, which is read after the instruction file is generated.
                    ggURI = new OpportunityInstructionsURL (uri);                                	
                	oppSchemaFactory.getOppDownloadManager().generateInstructionFromOpportunityKey(((OpportunityInstructionsURL)ggURI).getOpportunityKey(), ((OpportunityInstructionsURL)ggURI).getFileName());
                	((OpportunityInstructionsURL)ggURI).setExtension(oppSchemaFactory.getOppDownloadManager().getOppDownloadFormBean().getExtension());
                	((OpportunityInstructionsURL)ggURI).setMimeType(oppSchemaFactory.getOppDownloadManager().getOppDownloadFormBean().getMimeType());
					// offload the generated instruction file to opportunity download manager
                	ggURI.setProvider(oppSchemaFactory.getOppDownloadManager());
                }else{
					throw new Exception("url not recognized ...");
				}				
				} catch (AppSysException ae){
					throw ae;
				} catch (Exception e){
                // Failures other than AppSysException are logged at debug level only and are
                // not rethrown.
                if (_log.isDebugEnabled()) {
                    _log.debug("URL passed [" + uri
                            + "] doesn't represent a valid Opportunity url "
                            + "Exception Error " + e.getMessage());
                }
            }
        } else {
            // A null or empty uri returns null.
            _log.debug("Empty URI (" + uri + ") received.  Returning null.");
        }
			
		return ggURI;
	}
    
    /*
     * Parse and create a URI of one of the types 
     * OpportunityInstructionsURL, OpportunityPackageURL,
     * ApplicantOpportunitySchemaURL, AgencyOpportunitySchemaURL,
     * OpportunitySchemaURL.
     * 
     * @param uri
     * @return the parsed uri, or null if none of the types match
     */
    public GgURI getOpportunityURI(String uri) {
        // Trial parsing: the first constructor that does not throw IllegalArgumentException
        // decides the type, so this order matters for strings that more than one type could
        // accept. Other exception types are not caught.
        GgURI ggURI = null;
        if ((uri != null) && (!"".equals(uri))) {
            try {
                ggURI = new OpportunityInstructionsURL(uri);
            } catch (IllegalArgumentException iae1) {
                try {
                    ggURI = new OpportunityPackageURL(uri);
                } catch (IllegalArgumentException iae2) {
                    try {
                        // set the application schema object to be applicant
                        // schema type, if this was incorrect
                        // it will throw IllegalArgumentException and then we
                        // will try out the next one
                        ggURI = new ApplicantOpportunitySchemaURL(uri);
                    } catch (IllegalArgumentException iae3) {
                        try {
                            ggURI = new AgencyOpportunitySchemaURL(uri);
                        } catch (IllegalArgumentException iae4) {
                            try {
                                ggURI = new OpportunitySchemaURL(uri);
                            } catch (IllegalArgumentException iae5) {
                                // When all five parses fail, each reason is logged and null is
                                // returned.
                                _log
                                        .warn("The given URI does not represent any of the OpportunityURI's:\n\t"
                                                + "OpportunityInstructionsURL: "
                                                + iae1
                                                + "\n\tOpportunityPackageURL: "
                                                + iae2
                                                + "\n\tApplicantOpportunitySchemaURL: "
                                                + iae3
                                                + "\n\tAgencyOpportunitySchemaURL: "
                                                + iae4
                                                + "\n\tOpportunitySchemaURL: "
                                                + iae5 + "Returning Null");
                            }
                        }
                    }
                }
            }
        } else {
            _log.debug("Empty URI (" + uri + ") received.  Returning null.");
        }

        return ggURI;
    }
    
    /*
     * Creates the appropriate URI corresponding to the input identifier
     * 
     * @param opportunityKey
     * 
     * @param downloadType
     *  
     * @return GgURI
     */
    public GgURI getOpportunityURI(OpportunityKey opportunityKey, String downloadType) {
        // Maps download-type codes to URL types. Any other non-empty code yields a plain
        // OpportunitySchemaURL; opportunityKey is not checked here.
        GgURI ggURI = null;
        if ((downloadType != null) && (!"".equals(downloadType))) {
            // An IllegalArgumentException from a constructor is swallowed and leaves the result
            // null.
            try {
            	 // 	Case 1: OpportunityInstructions
            	if(downloadType.equals("OPPTY_INSTR")) {
            		// The extension is the one stored with the opportunity's instructions.
            		OpportunityInstructions oppInst = new OpportunityInstructions();
            		oppInst.setExtension(new OppDownloadManager().getInstructions(opportunityKey).getExtension());
            		ggURI = new OpportunityInstructionsURL(opportunityKey, oppInst);
            	}
                // 	Case 2: OpportunityPackage
                else if(downloadType.equals("OPPTY_PACKAGE"))
                	ggURI = new OpportunityPackageURL(opportunityKey);
                //	Case 3: Applicant Opportunity Schema
                else if(downloadType.equals("APPL_OPPTY_SCHEMA"))
	                ggURI = new ApplicantOpportunitySchemaURL (opportunityKey);
                //	Case 4: Agency Opportunity Schema
                else if(downloadType.equals("AGENCY_OPPTY_SCHEMA"))
		            ggURI = new AgencyOpportunitySchemaURL (opportunityKey);
                else
					ggURI = new OpportunitySchemaURL(opportunityKey);        
               
            } catch (IllegalArgumentException iae1) {
            }
        } else {
            // A null or empty downloadType returns null.
            _log.debug("Empty URI (" + downloadType + ") received.  Returning null.");
        }
        
        return ggURI;
    }
    

	public static String getOpportunityURLString(OpportunityKey oppKey, OpportunitySchemaType oppSchemaType) {
		String url = null;
    	try{
	    	// Only agency, applicant, packages and instructions produce a URL; any other type
	    	// leaves url null. A null type makes the switch throw, and the catch below turns that
	    	// into a null result.
	    	switch(oppSchemaType){
	    		case agency: 
	    			url = new AgencyOpportunitySchemaURL (oppKey).toString();
	    			break;
	    		case applicant:
	    			url = new ApplicantOpportunitySchemaURL (oppKey).toString();
	    			break;
	    		case packages:
	    			url = new OpportunityPackageURL (oppKey).toString();
	    			break;
	    		case instructions:
	    			// The extension is the one stored with the opportunity's instructions.
	    			OpportunityInstructions oppInst = new OpportunityInstructions();
	    			oppInst.setExtension(new OppDownloadManager().getInstructions(oppKey).getExtension());
	    			url = new OpportunityInstructionsURL (oppKey, oppInst).toString();
	    			break;
	    	}    		
    	}catch (Exception e) {
    	}
    	// Logs null when no URL was built.
    	_log.debug("returning URL: " + url);
        return url;
	}

    
}
