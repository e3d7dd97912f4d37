/*
 * Variant of the structured grant document that loads opportunity data through
 * OpportunityManagerHybrid and treats failures more strictly. getHashMap repeats the parent's
 * transform-and-parse sequence but calls this class's own getAgencyData, which records a
 * ProcessingError when the opportunity lookup fails. Any recorded error, or a build that did not
 * finish, marks the map as failed: it is returned once and then cleared, so the next call rebuilds
 * it. Fields, receipt handling and attribute lookups are inherited unchanged.
 */
package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.XMLParsing.SingleObjectHandlerIgnoringType;
import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorLevel;
import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.XMLSystem.GgXMLOutputHandler;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.processing.AppSysProcessingException;
import gov.brivonia.server.appsys.xml.GgXMLLocalizationHandler;
import gov.brivonia.server.bo.OpportunityInfo;
import gov.brivonia.server.business.appsys.OpportunityManagerHybrid;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.TGroupsDAO;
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

public class GGStructuredDocumentHybrid extends GGStructuredDocument {
	private static Logger log = Logger.getLogger(GGStructuredDocumentHybrid.class);

	private static final long serialVersionUID = 123456789L;
	/**
	 * Private, so it does not override the parent's initialize; the parent constructor has already
	 * set grantAppDAO, and the constructors here set it again the same way.
	 */
	private void initialize() throws ProcessingException {
		grantAppDAO = GrantApplicationDAOFactory.getGrantApplicationDAO();
	}

	/**
	 *Constructor for the GGStructuredDocumentHybrid object
	 */
	public GGStructuredDocumentHybrid(File f) throws ProcessingException {
		super(f);
		initialize();
	}

	/**
	 *Constructor for the GGStructuredDocumentHybrid object
	 */
	public GGStructuredDocumentHybrid(String subType) throws ProcessingException {
		super(subType);
		initialize();
	}

	/**
	 *Constructor for the GGStructuredDocumentHybrid object
	 */
	public GGStructuredDocumentHybrid(String documentName, String content) throws ProcessingException {
		super(documentName, content);
		initialize();
	}

	/**
	 *Constructor for the GGStructuredDocumentHybrid object
	 */
	public GGStructuredDocumentHybrid(String documentName, byte[] content) throws ProcessingException {
		super(documentName, content);
		initialize();
	}

	/**
	 *  Gets the hashMap attribute of the GGStructuredDocumentHybrid object
	 *
	 *@return    The hashMap value
	 */
	public HashMap getHashMap() {
		// Overrides the parent's builder so that this class's getAgencyData, not the parent's
		// private one, runs after parsing.
		if (hm == null) {
			hm = new HashMap();
			// Reset for each attempt; getAgencyData below may add to this list, and whether it
			// ends up empty decides if the map is cached.
			errors = new LinkedList();
			boolean built = false;
			try {
				JDOMResult out = new JDOMResult();
				ByteArrayInputStream bais = new ByteArrayInputStream(
						GgXMLLocalizationHandler.localizeToByteArray(
						new FileInputStream(
						new File(
						System.getProperty("com.trw.inflowsuite.formdir") + "mining.xsl"))));

				Transformer trans =
						TransformerFactory.newInstance().newTransformer(
						new StreamSource(bais));
				// Same load rule as the parent: a set application is reused, otherwise it is
				// fetched by receiptID.
				if (appl == null) {
					initialize();
					log.debug("Getting ApplicantsApplication from DB");
					appl = grantAppDAO.getApplicantsApplication(receiptID);
				}
				log.debug("Output of AA: " + appl.outputToString());
				Source xmlSource = new JDOMSource(appl.getDocument());

				trans.transform(xmlSource, out);
				Element form = out.getDocument().detachRootElement();
				String formXml = GgXMLOutputHandler.outputXMLtoString(form);
				log.debug(formXml);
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

				log.debug("Items in HashMap: " + hm.size());
				built = true;
			} catch (TransformerConfigurationException tce) {
				log.error("Configuration error in creating Transformer: " + tce.getMessage());
			} catch (FileNotFoundException fnfe) {
				log.fatal("File Not Found: " + fnfe.getMessage());
			} catch (TransformerException te) {
				log.fatal("Exception while transforming document: " + te.getMessage());
			} catch (ParserConfigurationException pce) {
				log.fatal("Exception configuring parser: " + pce.getMessage());
			} catch (SAXException saxe) {
				log.fatal("SAX Parse Error: " + saxe.getMessage());
			} catch (IOException e) {
				log.fatal(e.getMessage());
				errors.add(new ProcessingError(ErrorLevel.WARNING, ErrorType.RULEERROR, "ParsingError"));
			} catch (ProcessingException pe) {
				log.fatal("Processing Error in getHashMap(): " + pe.getMessage());
			} catch (AppSysProcessingException aspe) {
				log.fatal("AppSys Processing error in getHashMap() " + aspe.getMessage());
			}
			// A build that finished but recorded an error also counts as failed. For example, if
			// getAgencyData throws and adds one ProcessingError, built is true but errors has one
			// entry, so the map is returned uncached.
			if (!built || !errors.isEmpty()) {
				// Ensures that a failure with no recorded cause, such as a transformer or SAX
				// exception, still leaves one ProcessingError in errors.
				if (errors.isEmpty()) {
					errors.add(new ProcessingError(ErrorLevel.WARNING, ErrorType.RULEERROR, "ParsingError"));
				}
				// The caller gets the partial map, and hm is cleared so the next call retries the
				// whole build.
				HashMap partial = hm;
				hm = null;
				return partial;
			}
		}
		return hm;
	}

	private void getAgencyData() {
		String AGENCY_GROUPINGTAG = SystemConfiguration.getString("GROUPINGTAG");
		try {
			OpportunityManagerHybrid om = new OpportunityManagerHybrid();
			log.error("Get Opportunity info --- " + "is2006=" + om.isFlag2006());
			// The opportunity key is built from values the parse placed in hm; any absent entry is
			// passed as null.
			OpportunityInfo oi = om.getOpportunityInfo(new OpportunityKey((String) hm.get("OpportunityNumber"), (String) hm.get("CFDANumber"), (String) hm.get("CompetitionID")));
			log.error("Found Opportunity info");
			hm.put("AgencyID", oi.getOwningAgency());
			hm.put("CFDATitle", oi.getProgramTitle());
			hm.put("ApplicationID", oi.getOpportunityId().toString());
			DAOFactory daoFactory = DAOFactory.getDAOFactory();
			TGroupsDAO tGroupsDAO = daoFactory.getTGroupsDAO();
			// Same group id format as the parent: GROUPINGTAG, owning agency and AgencyName joined
			// by hyphens.
			TGroups tGroups = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG + "-" + oi.getOwningAgency() + "-" + "AgencyName", false);
			hm.put("AgencyName", tGroups.getValue());
		} catch (InFlowSuiteException ifse) {
			log.fatal("InFlowSuiteException in getAgencyData(): " + ifse.getMessage());
			errors.add(new ProcessingError(ErrorLevel.WARNING, ErrorType.RULEERROR, "ParsingError"));
		}

	}

}
