/*
 * Presents a stored grant application as a flat name-to-value lookup for the document framework it
 * extends. The application is either set directly or fetched by receiptID through the grant
 * application DAO. It is then run through the mining.xsl stylesheet, and the output is SAX-parsed
 * into hm, which getAgencyData extends with agency and program details from the opportunity
 * records. getHashMap builds hm once and caches it, and getAttributeValue and its overloads read
 * only from it. So setReceiptID or setApplicantsApplication must be called before the first
 * lookup.
 */
package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.XMLParsing.SingleObjectHandlerIgnoringType;
import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorLevel;
import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.trw.InFlowSuite.Operational.BusinessClasses.FormType;
import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.BusinessClasses.SubmissionType;
import com.trw.InFlowSuite.Operational.OperationalData.DefinitionDocument;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.trw.InFlowSuite.Operational.UtilityClasses.XLevel;

import gov.brivonia.server.XMLSystem.GgXMLOutputHandler;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.processing.AppSysProcessingException;
import gov.brivonia.server.appsys.processing.ApplicantsApplication;
import gov.brivonia.server.appsys.xml.GgXMLLocalizationHandler;
import gov.brivonia.server.bo.OpportunityInfo;
import gov.brivonia.server.business.appsys.OpportunityManager;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.TGroupsDAO;
import gov.brivonia.server.dao.appsys.GrantApplicationDAO;
import gov.brivonia.server.dao.appsys.GrantApplicationDAOFactory;
import gov.brivonia.server.valueObject.opportunity.TGroups;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.transform.JDOMResult;
import org.jdom.transform.JDOMSource;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class GGStructuredDocument extends DefinitionDocument {
	private static Logger _log = Logger.getLogger(GGStructuredDocument.class);
    
    /**
     * Transient, so it is not written when the document is serialized; getApplicantsApplication
     * and getHashMap reload it by receiptID whenever it is null.
     */
    protected transient ApplicantsApplication appl = null;
    /**
     * Also transient, so it is null after deserialization, which is why the loaders call
     * initialize again before fetching from the database.
     */
    protected transient GrantApplicationDAO grantAppDAO = null;
    /**
     * Stays null until the first getHashMap call. A build that fails partway leaves it null, so
     * the next call builds it again.
     */
    protected HashMap hm = null;
    /**
     * Key handed to the DAO whenever appl has to be loaded, so it must be set before the first
     * load.
     */
    protected String receiptID = null;
    
    /**
     * Obtains the DAO from its factory; every constructor calls it after the superclass
     * constructor, and the loaders call it again before a database fetch.
     */
    private void initialize() throws ProcessingException {
        grantAppDAO = GrantApplicationDAOFactory.getGrantApplicationDAO();
    }
    
    public GGStructuredDocument(File f) throws ProcessingException {
        super(f);
        initialize();
    }

    public GGStructuredDocument(String subType) throws ProcessingException {
        super(subType);
        initialize();
    }

    public GGStructuredDocument(String documentName, String content) throws ProcessingException {
        super(documentName, content);
        initialize();
    }

    public GGStructuredDocument(String documentName, byte[] content) throws ProcessingException {
        super(documentName, content);
        initialize();
    }
    
    public ApplicantsApplication getApplicantsApplication() throws ProcessingException {
    	// Loads once and caches. On AppSysProcessingException the error is logged and null
    	// returned while appl stays null, so the next call asks the DAO again.
    	if(appl == null) {
        if (grantAppDAO == null) initialize();
        try {
        	_log.debug("grantAppDAO is: " + grantAppDAO);
        	_log.debug("appl is: " + appl);
        	appl = grantAppDAO.getApplicantsApplication(receiptID);
            return appl;
        } catch (AppSysProcessingException ase) {
            _log.error("Error retrieving ApplicantsApplication from TFILE: " + ase.getMessage());
            return null;
        }
    	} else {
    		return appl;
    	}
    }

    public void setApplicantsApplication(ApplicantsApplication appl) throws ProcessingException {
        this.appl = appl;
    }

    public boolean isStructured() {
        return true;
    }

    public SubmissionType getSubmissionType() {
        return new SubmissionType("GRANT");
    }

    public FormType getFormType() {
        SubmissionType st = getSubmissionType();
        _log.debug(st.getString());
        _log.debug((new FormType(st.getString())).getMappingFile());
        return new FormType(st.getString());
    }

    //attributeName is ignored; the value is looked up by elementName only
    public String getAttributeValue(String elementName, String attributeName) {
        return getAttributeValue(elementName); 
    }

    //attributeName is ignored; returns the single value for elementName
    public String[] getAllAttributeValues(String elementName, String attributeName) {
        String[] value = new String[1];
        value[0] = getAttributeValue(elementName,attributeName);
        return value;
    }

    public String getAttributeValue(String elementName) {
        HashMap map = getHashMap();
        // A name absent from the map, as can happen after a build that failed partway, yields
        // defaultValue rather than null.
        if(map.containsKey(elementName)) {
            return (String)map.get(elementName);
        } else {
            return defaultValue;
        }    	
    }

    public void addElementValue(String elementName, String value) {

    }

    public void setAttributeValues(String elementName, String attributeName, String[] values) {

    }

    protected byte[] getContentsFromDocument() throws ProcessingException {
        return getContent();
    }

    public String getTopLevelElementName() {
        // Passed to the SAX handler in getHashMap as the top-level element name of the stylesheet
        // output.
        return "ReportData";
    }

    public String getReceiptID() {
    	return receiptID;
    }
    
    public void setReceiptID(String receipt) {
    	receiptID = receipt;
    }
    /**
     * Static and shared by all instances; returned for any element name not found in the map.
     */
    private static String defaultValue = "";
    
    public HashMap getHashMap() {
        // Built at most once per successful run; later calls return the cached map without redoing
        // the transform, the database load or the agency lookups.
        if(hm == null) {
            hm = new HashMap();
            // Errors are reset for each build attempt, so only problems from the latest attempt
            // remain.
            errors = new LinkedList();
            boolean built = false;
            try {
                JDOMResult out=  new JDOMResult();
                // The stylesheet path is the formdir system property with mining.xsl appended
                // directly, so the property value needs its trailing separator; the file is
                // localized to bytes before the transformer compiles it.
                ByteArrayInputStream bais =
                    new ByteArrayInputStream(
                        GgXMLLocalizationHandler.localizeToByteArray(
                            new FileInputStream(
                                new File(
                                    System.getProperty("com.trw.inflowsuite.formdir") + "mining.xsl"
                                )
                            )
                        )
                    );
            
                Transformer trans =
                    TransformerFactory.newInstance().newTransformer(
                        new StreamSource(bais)
                    );
                // An application set through setApplicantsApplication is reused; otherwise the DAO
                // is refreshed and the application loaded by receiptID.
                if (appl == null) {
                	initialize();
                	_log.debug("Getting ApplicantsApplication from DB");
                    appl = grantAppDAO.getApplicantsApplication(receiptID);
				}
                _log.debug("Output of AA: " + appl.outputToString());
                Source xmlSource = new JDOMSource(appl.getDocument());
            
                trans.transform(xmlSource, out);
                // The transformed root is serialized to text and parsed again with SAX; the
                // handler is given hm and fills it during parsing.
                Element form = out.getDocument().detachRootElement();
                String formXml = GgXMLOutputHandler.outputXMLtoString(form);
                _log.debug(formXml);
                SAXParserFactory myFactory = SAXParserFactory.newInstance();
                myFactory.setValidating(false);
                SAXParser mySAXParser = myFactory.newSAXParser();
            
                getTopLevelElementName();
            
                SingleObjectHandlerIgnoringType hb =
                    new SingleObjectHandlerIgnoringType(
                        getTopLevelElementName(),
                        hm);
                mySAXParser.parse(
                        new InputSource(new StringReader(formXml)), hb);

                //Need to get Agency information
                getAgencyData();
                                
                _log.debug("Items in HashMap: " + hm.size());
                built = true;
            } catch (TransformerConfigurationException tce) {
                _log.error("Configuration error in creating Transformer: " + tce.getMessage());
            } catch (FileNotFoundException fnfe) {
                _log.fatal("File Not Found: " + fnfe.getMessage());
            } catch (TransformerException te) {
                _log.fatal("Exception while transforming document: " + te.getMessage());
            } catch (ParserConfigurationException pce) {
                _log.fatal("Exception configuring parser: " + pce.getMessage());
            } catch (SAXException saxe) {
                _log.fatal("SAX Parse Error: " + saxe.getMessage());
            } catch (IOException e) {
				_log.fatal(e.getMessage());
				errors.add(new ProcessingError(ErrorLevel.WARNING,ErrorType.RULEERROR,"ParsingError"));
			}  catch (ProcessingException pe) {
                _log.fatal("Processing Error in getHashMap(): " + pe.getMessage());
            } catch (AppSysProcessingException aspe) {
                _log.fatal("AppSys Processing error in getHashMap() " + aspe.getMessage());
            }            
            // After a failed attempt this caller still receives the partial map, but hm is cleared
            // so the next call rebuilds from scratch.
            if (!built) {
                HashMap partial = hm;
                hm = null;
                return partial;
            }
        }
        return hm;
    }

    private void getAgencyData() {
        // Read from the system configuration on each call; it forms the first part of the
        // agency-name group id.
        String AGENCY_GROUPINGTAG = SystemConfiguration.getString("GROUPINGTAG");
        try {
            OpportunityManager om = new OpportunityManager();
            // The opportunity is looked up from three values the parse placed in hm; any of them
            // absent from the map is passed as null.
            OpportunityInfo oi = om.getOpportunityInfo(new OpportunityKey((String)hm.get("OpportunityNumber"), (String)hm.get("CFDANumber"), (String)hm.get("CompetitionID")));
            hm.put("AgencyID", oi.getOwningAgency());
            hm.put("CFDATitle", oi.getProgramTitle());
            hm.put("ApplicationID", oi.getOpportunityId().toString());
		DAOFactory daoFactory = DAOFactory.getDAOFactory();
		TGroupsDAO tGroupsDAO = daoFactory.getTGroupsDAO();
		// The group id joins three parts with hyphens: with a GROUPINGTAG of G and an owning
		// agency of A, the id is G-A-AgencyName.
		TGroups tGroups = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG + "-" + oi.getOwningAgency() + "-" + "AgencyName", false);
		hm.put("AgencyName", tGroups.getValue());
        } catch (InFlowSuiteException ifse) {
            _log.fatal("InFlowSuiteException in getAgencyData(): " + ifse.getMessage());
        }
            
    }

    public String[] getAttachments(String parent) {
         _log.log(XLevel.TRACE,"getAttachments(String) - Enter");
        // Only the top level has an attachment: an empty parent yields a one-element array holding
        // this document's name, and any other parent yields an empty array.
        if (parent.equals("")) {
            String[] output = new String[1];
            output[0] = getName();
             _log.log(XLevel.TRACE,"getAttachments(String) - Exit");
            return output;
        } else {
             _log.log(XLevel.TRACE,"getAttachments(String) - Exit");
            return new String[0];
        }
    }
}
