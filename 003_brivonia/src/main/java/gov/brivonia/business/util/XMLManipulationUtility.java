package gov.brivonia.business.util;

import gov.brivonia.business.util.transform.TransformCopsApplicationAttachment;
import gov.brivonia.business.util.transform.TransformCopsBudget;
import gov.brivonia.business.util.transform.TransformEdFipseConsortiumPartnersIdentificationForm;
import gov.brivonia.business.util.transform.TransformNasaSeniorKeyPersonSupplementalDataSheet;
import gov.brivonia.business.util.transform.TransformRRBudget;
import gov.brivonia.business.util.transform.TransformRRFedNonFed;
import gov.brivonia.server.appsys.forms.FormVersion;
import gov.brivonia.server.appsys.forms.FormVersionKey;
import gov.brivonia.server.appsys.forms.FormVersionRenderer;
import gov.brivonia.server.dao.appsys.FormDAO;
import gov.brivonia.server.dao.appsys.FormDAOFactory;
import gov.brivonia.server.xml.BasicXMLWithAttachments;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.XPath;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * The XMLManipulationUtility will help in the manipulation of the XML tree before generating the PDF.
 * It will have following methods:
 * 	transform: 		To transform/add/remove certain pre-configured elements.
 * 	extractFifElements: 	To extract the pre-configured FIF elements and render them as PDFs.
 * 	mergeFIF		To merge the FIF elements into the grantsXML
 * 
 */

public class XMLManipulationUtility {
	/* This map holds the information of what element is a parent of the FIF element */
	protected static final Map fifParentMap = new HashMap();
	/**
	 * Every prefix used in any registered XPath must have an entry here, or evaluating that XPath
	 * fails. A repeated put for a prefix keeps the last value.
	 */
	protected static final Map uris= new HashMap();
	protected static Logger log=Logger.getLogger(XMLManipulationUtility.class);
	protected static Map xmlTransformerMap = new HashMap();
	protected static Map xmlReverseTransformerMap = new HashMap();
	protected static Map grantAmountXpathMap = new HashMap();
	protected static Map fifElementXpathMap = new HashMap();
	/**
	 * The DAO is fetched once at class load and shared by every render call.
	 */
	private static FormDAO formDAO = FormDAOFactory.getFormDAO();

	static {
		// All maps are filled once at class load, before any public method can run. They are plain
		// HashMaps, written only here.
		registerURIs();
		registerFIFAttachments();
		registerTransformers();
		registerReverseTransformers();
		registerGrantAmountXpaths();
		registerfifElementXpaths();
	}

	/**
	 * For each of the form XPath's register the XPath of the element that holds
	 * the grantAmount. for ex: 
	 *  If the amount is being expected in "SF424_Mandatory:SF424_Mandatory" form, then the value
	 *  is being saved in the "SF424_Mandatory:EstimatedFundingFederal" sub-node.
	 */
	private static void registerGrantAmountXpaths(){
		//SF424_Mandatory:EstimatedFundingFederal
		grantAmountXpathMap.put("/grant:GrantApplication/grant:Forms/SF424_Mandatory:SF424_Mandatory", 
				"/grant:GrantApplication/grant:Forms/SF424_Mandatory:SF424_Mandatory" +
					"/SF424_Mandatory:EstimatedFundingFederal");
		
		//RR_SF424:TotalEstimatedAmount
		grantAmountXpathMap.put("/grant:GrantApplication/grant:Forms/RR_SF424:RR_SF424", 
				"/grant:GrantApplication/grant:Forms/RR_SF424:RR_SF424" +
					"/RR_SF424:EstimatedProjectFunding/RR_SF424:TotalEstimatedAmount");

		grantAmountXpathMap.put("/grant:GrantApplication/grant:Forms/SF424:SF424", 
			"/grant:GrantApplication/grant:Forms/SF424:SF424" +
				"/SF424:TotalEstimatedFunding");
		
	}

	/**
	 * Register the Transformers that will be called upon to add/remove an element
	 * based upon the XPath provided. 
	 * 
	 */
	private static void registerTransformers(){
		/* RR_Budget, also as BudgetAttachments for RR_SubawardBudget */
		xmlTransformerMap.put("/grant:GrantApplication/grant:Forms/RR_Budget:RR_Budget", new RRBudgetTransformer());
		xmlTransformerMap.put("/grant:GrantApplication/grant:Forms/RR_SubawardBudget:RR_SubawardBudget/RR_Budget:RR_Budget"
			,new RRBudgetTransformer());
		xmlTransformerMap.put("/grant:GrantApplication/grant:Forms/RR_SubawardBudget:RR_SubawardBudget/RR_SubawardBudget:BudgetAttachments/RR_Budget:RR_Budget",
				new RRBudgetTransformer() );
		/* RR_FedNonFedBudget, also as BudgetAttachments for RR_FedNonFed_SubawardBudget */
		xmlTransformerMap.put("/grant:GrantApplication/grant:Forms/RR_FedNonFed_SubawardBudget:RR_FedNonFed_SubawardBudget/RR_FedNonFed_SubawardBudget:BudgetAttachments/RR_FedNonFedBudget:RR_FedNonFedBudget",
				new RR_FedNonFedBudgetTransformer() );
		xmlTransformerMap.put("/grant:GrantApplication/grant:Forms/RR_FedNonFedBudget:RR_FedNonFedBudget", new RR_FedNonFedBudgetTransformer() );
		/* SSA_SF424_SectionG */
		xmlTransformerMap.put("/grant:GrantApplication/grant:Forms/SSA_SF424_SectionG:SSA_SF424_SectionG_BudgetInformation",
				new SSA_SF424_SectionG_BudgetInformationTransformer() );
		/* SF424D */
		xmlTransformerMap.put("/grant:GrantApplication/grant:Forms/SF424D:SF424D_Assurances",
				new SF424D_AssurancesTransformer() );
		/* Mandatory SF424D */
		xmlTransformerMap.put("/grant:GrantApplication/grant:Forms/Mandatory_SF424D:SF424D_Assurances",
				new Mandatory_SF424D_AssurancesTransformer() );
		/* SF424C */
		xmlTransformerMap.put("/grant:GrantApplication/grant:Forms/SF424C:SF424C_BudgetInformation",
				new SF424C_BudgetInformationTransformer() );
		/* SF424B */
		xmlTransformerMap.put("/grant:GrantApplication/grant:Forms/SF424B:Assurances",
					new SF424B_AssurancesTransformer() );
		/* SF424A */
		xmlTransformerMap.put("/grant:GrantApplication/grant:Forms/SF424A:BudgetInformation",
				new SF424A_BudgetInformationTransformer() );
		/* COPS */
		xmlTransformerMap.put("/grant:GrantApplication/grant:Forms/COPS_ApplicationAttachment:COPS_ApplicationAttachment",
				new CopsApplicationAttachmentTransformer() );
		// This key targets a child element of the form, so the transformer receives
		// civilian_other_personnel rather than the form root.
		xmlTransformerMap.put("/grant:GrantApplication/grant:Forms/COPS_Budget:COPS_Budget/COPS_Budget:civilian_other_personnel",
				new CopsBudgetTransformer() );
		/* EdFipse */
		xmlTransformerMap.put("/grant:GrantApplication/grant:Forms/ED_FIPSEConsortiumPartnersIdentificationForm:ED_FIPSEConsortiumPartnersIdentificationForm",
				new EdFipseConsortiumPartnersIdentificationFormTransformer() );
		// The same transformer is registered for both the form element and the attachment element.
		xmlTransformerMap.put("/grant:GrantApplication/grant:Forms/ED_FIPSEConsortiumPartnersIdentificationForm:ED_FIPSEConsortiumPartnersIdentificationAttachment",
				new EdFipseConsortiumPartnersIdentificationFormTransformer() );
		
		//NasaSeniorKeyPersonSupplementalDataSheet
		xmlTransformerMap.put("/grant:GrantApplication/grant:Forms/NASA_SeniorKeyPersonSupplementalDataSheet:NASA_SeniorKeyPersonSupplementalDataSheet",
				new NasaSeniorKeyPersonSupplementalDataSheetTransformer() );
		
	}
	/**
	 * Register the Transformers that will be called upon to undo the transformation
	 * based upon the XPath provided. 
	 * 
	 */
	private static void registerReverseTransformers(){
		/* RR_Budget, also as BudgetAttachments for RR_SubawardBudget */
		xmlReverseTransformerMap.put("/grant:GrantApplication/grant:Forms/RR_Budget:RR_Budget", new RRBudgetTransformer());
		/* This is being done since the child nodes of RR_Budget will have the Budget Year appended to them (BudgetYear1, BudgetYear2 etc) */
		xmlReverseTransformerMap.put("/grant:GrantApplication/grant:Forms/RR_SubawardBudget:RR_SubawardBudget/RR_Budget:RR_Budget"
			,new RRBudgetTransformer());
		xmlReverseTransformerMap.put("/grant:GrantApplication/grant:Forms/RR_SubawardBudget:RR_SubawardBudget/RR_SubawardBudget:BudgetAttachments/RR_Budget:RR_Budget",
				new RRBudgetTransformer() );
		/* RR_FedNonFedBudget, also as BudgetAttachments for RR_FedNonFed_SubawardBudget */
		xmlReverseTransformerMap.put("/grant:GrantApplication/grant:Forms/RR_FedNonFed_SubawardBudget:RR_FedNonFed_SubawardBudget/RR_FedNonFed_SubawardBudget:BudgetAttachments/RR_FedNonFedBudget:RR_FedNonFedBudget",
				new RR_FedNonFedBudgetTransformer() );
		xmlReverseTransformerMap.put("/grant:GrantApplication/grant:Forms/RR_FedNonFedBudget:RR_FedNonFedBudget", new RR_FedNonFedBudgetTransformer() );
		/* SSA_SF424_SectionG */
		xmlReverseTransformerMap.put("/grant:GrantApplication/grant:Forms/SSA_SF424_SectionG:BudgetInformation",
				new SSA_SF424_SectionG_BudgetInformationTransformer() );
		/* SF424D */
		xmlReverseTransformerMap.put("/grant:GrantApplication/grant:Forms/SF424D:Assurances",
				new SF424D_AssurancesTransformer() );
		/* Mandatory SF424D */
		xmlReverseTransformerMap.put("/grant:GrantApplication/grant:Forms/Mandatory_SF424D:Assurances",
				new Mandatory_SF424D_AssurancesTransformer() );
		/* SF424C */
		xmlReverseTransformerMap.put("/grant:GrantApplication/grant:Forms/SF424C:BudgetInformation",
				new SF424C_BudgetInformationTransformer() );
		/* SF424B */
		xmlReverseTransformerMap.put("/grant:GrantApplication/grant:Forms/SF424B:Assurances",
					new SF424B_AssurancesTransformer() );
		/* SF424A */
		xmlReverseTransformerMap.put("/grant:GrantApplication/grant:Forms/SF424A:BudgetInformation",
				new SF424A_BudgetInformationTransformer() );
		
	}
	/**
	 * Register the XPaths of the FIF elements and the form version used to render each of them
	 */
	private static void registerfifElementXpaths(){
		// The FormVersion picks the renderer, and its full name forms the PDF file names.
		fifElementXpathMap.put("/grant:GrantApplication/grant:Forms/RR_SubawardBudget:RR_SubawardBudget/RR_SubawardBudget:BudgetAttachments/RR_Budget:RR_Budget", 
				new FormVersion("RR_Budget_A", "1.1") );
		fifElementXpathMap.put("/grant:GrantApplication/grant:Forms/RR_FedNonFed_SubawardBudget:RR_FedNonFed_SubawardBudget/RR_FedNonFed_SubawardBudget:BudgetAttachments/RR_FedNonFedBudget:RR_FedNonFedBudget",
				new  FormVersion("RR__FedNonFed_Budget_A", "1.1") );
		fifElementXpathMap.put("/grant:GrantApplication/grant:Forms/ED_FIPSEConsortiumPartnersIdentificationForm:ED_FIPSEConsortiumPartnersIdentificationForm/ED_FIPSEConsortiumPartnersIdentificationForm:PartnersAttachment"
			,new   FormVersion("ED_FIPSE_A", "1.0"));
	}

	/**
	 * Register the name of the FIF element like RR_Budget to the element name of the parent
	 * This will be used to create the right parent element of the FIF element
	 */
	private static void registerFIFAttachments(){
		// Keys are compared with the local name of an incoming FIF root element. Values are the
		// qualified names of the parent element to create.
		fifParentMap.put("RR_SubawardBudget.RR_Budget-V1.1", "RR_SubawardBudget:BudgetAttachments");
		fifParentMap.put("RR_Budget", "RR_SubawardBudget:BudgetAttachments");
		fifParentMap.put("COPS_Budget_Civilian_Attachment", "COPS_Budget:BudgetAttachments");
		fifParentMap.put("RR_FedNonFedBudget", "RR_FedNonFed_SubawardBudget:BudgetAttachments");
		fifParentMap.put("NASA_SeniorKeyPersonSupplementalDataSheetAtt", "NASA_SeniorKeyPersonSupplementalDataSheet:SeniorKeyPersonAttachment");
	}

	
	/**
	 * Register the URI's to be used for parsing the grantsXML 
	 */
	private static void registerURIs(){
        uris.put("grant","http://apply.brivonia.gov/system/MetaGrantApplication");
        uris.put("header","http://apply.brivonia.gov/system/Header-V1.0");
        uris.put("RR_SF424","http://apply.brivonia.gov/forms/RR_SF424-V1.1");
        uris.put("RR_Budget","http://apply.brivonia.gov/forms/RR_Budget-V1.1");
        uris.put("RR_SubawardBudget","http://apply.brivonia.gov/forms/RR_SubawardBudget-V1.2");
        uris.put("RR_FedNonFedBudget","http://apply.brivonia.gov/forms/RR_FedNonFedBudget-V1.1");
        uris.put("SSA_SF424_SectionG","http://apply.brivonia.gov/forms/SSA_SF424_SectionG-V1.1");
        uris.put("SF424D","http://apply.brivonia.gov/forms/SF424D-V1.1");
        uris.put("SF424C","http://apply.brivonia.gov/forms/SF424C-V1.0");
        uris.put("SF424A","http://apply.brivonia.gov/forms/SF424A-V1.0");
        uris.put("SF424B","http://apply.brivonia.gov/forms/SF424B-V1.1");
        uris.put("NASA_SeniorKeyPersonSupplementalDataSheet","http://apply.brivonia.gov/forms/NASA_SeniorKeyPersonSupplementalDataSheet-V1.0");
        uris.put("att","http://apply.brivonia.gov/system/Attachments-V1.0");
        uris.put("glob","http://apply.brivonia.gov/system/Global-V1.0");
        uris.put("globLib","http://apply.brivonia.gov/system/GlobalLibrary-V2.0");
        uris.put("xsi","http://www.w3.org/2001/XMLSchema-instance");
        
        /* Adding the rest of the namespace */
        uris.put("SF424_Mandatory", "http://apply.brivonia.gov/forms/SF424_Mandatory-V1.1");
        uris.put("SF424", "http://apply.brivonia.gov/forms/SF424-V2.0");
        uris.put("RR_FedNonFed_SubawardBudget", "http://apply.brivonia.gov/forms/RR_FedNonFed_SubawardBudget-V1.2");
        uris.put("ED_FIPSEConsortiumPartnersIdentificationForm", "http://apply.brivonia.gov/forms/ED_FIPSEConsortiumPartnersIdentificationForm-V1.0");
        uris.put("COPS_ApplicationAttachment", "http://apply.brivonia.gov/forms/COPS_ApplicationAttachment-V1.0");
        uris.put("ED_FIPSEConsortiumPartnersIdentificationForm", "http://apply.brivonia.gov/forms/ED_FIPSEConsortiumPartnersIdentificationForm-V1.0");
        uris.put("COPS_Budget", "http://apply.brivonia.gov/forms/COPS_Budget-V1.1");
        uris.put("NASA_SeniorKeyPersonSupplementalDataSheet", "http://apply.brivonia.gov/forms/NASA_SeniorKeyPersonSupplementalDataSheet-V1.0");
        uris.put("ObjectiveWorkPlan", "http://apply.brivonia.gov/forms/ObjectiveWorkPlan-V1.1");
        uris.put("RR_FedNonFed_SubawardBudget", "http://apply.brivonia.gov/forms/RR_FedNonFed_SubawardBudget-V1.2");
        uris.put("Mandatory_SF424D", "http://apply.brivonia.gov/forms/Mandatory_SF424D-V1.1");
        
	}

	/**
	 * The GrantsXML byte[] contents are provided, and an appropriate transformation
	 * on the XML is done. This is done to add certain required elements and namespace
	 * information to certain forms. All forms are passed in, in a serialize form (as a byte[]
	 * and based upon the XPath provided, the transformation is carried out or not carried out
	 * accordingly.
	 * 
	 * @param grantXMLBytes
	 * @return byte[]
	 */
	public static byte[]  transformGrantsXML(byte[] grantXMLBytes){
		byte[] grantsXMLBytesOut = performT(grantXMLBytes, false);
		return grantsXMLBytesOut;
	}

	/**
	 * This is to remove certain pre-defined elements. It is reverse of the transform methods
	 * where the elements needed to be added in format for the form renderer, was done
	 * 
	 * @param grantXMLBytes
	 * @return byte[]
	 */
	public static byte[]  reverseTransformGrantsXML(byte[] grantXMLBytes){
		byte[] grantsXMLBytesOut = performT(grantXMLBytes, true);
		return grantsXMLBytesOut;
	}
	
	/**
	 * A common method for both the transform and the reverse-transform processes
	 * 
	 * @param grantXMLBytes
	 * @param reverse
	 * @return byte[]
	 */
	private static byte[]  performT(byte[] grantXMLBytes, boolean reverse){
		Document doc = getDocument(grantXMLBytes);
		Map tMap  = reverse ? xmlReverseTransformerMap : xmlTransformerMap;
		boolean[] flags = new boolean[tMap.size()];
		int i = 0;
		// HashMap iteration order is unspecified, so every registered transformer must work
		// whichever ran before it on the same document.
		for (Iterator iterator = tMap.keySet().iterator(); iterator.hasNext();) {
			String xpath = (String) iterator.next();
			flags[i++] = transformGrantsXML(doc, xpath, reverse);
		}
		boolean docChanged = false;
		for (int ii = 0; ii < flags.length ; ii++) {
			if(flags[ii]){
				docChanged = true; break;
			}
		}
		// If no transformer reported a change, the exact input bytes are returned. Otherwise the
		// tree is re-serialized and encoded as UTF-8.
		return docChanged ? doc.asXML().getBytes(Charset.forName("UTF-8")) : grantXMLBytes;
	}

	/**
	 * The transformation of the GrantsXML is carried out by the <code>XMLTransformer</code>
	 * registered for the XPath. Every element matching the XPath is passed to the
	 * transformer (or to its reverse transformation).
	 *
	 *<br/>A new <code>XMLTransformer</code> can be registered for any possible Element and will
	 *be applied, using the XPath provided.
	 *
	 * @param grantsXMLDoc
	 * @param xpath
	 * @param reverse
	 * @return boolean whether the last transformation changed the document
	 */
	private static boolean transformGrantsXML(Document grantsXMLDoc, String xpath, boolean reverse){
		XPath xPathObject = DocumentHelper.createXPath(xpath);
		// Prefixes in registered XPaths resolve only through this map, not through the document's
		// own declarations. A document that binds another prefix to the same namespace still
		// matches.
		xPathObject.setNamespaceURIs(uris);
		boolean isDirty= false;
		// Matches are processed in document order. The returned flag is overwritten by each
		// transformer call, so the last match decides it.
		List tgtNodeList = xPathObject.selectNodes(grantsXMLDoc);
		for (Iterator iterator = tgtNodeList.iterator(); iterator.hasNext();) {
			Element tgtNode = (Element) iterator.next();
			Map tMap  = reverse ? xmlReverseTransformerMap : xmlTransformerMap;
			// The transformer is looked up by the exact XPath string, so map keys must match
			// character for character.
			XMLTransformer transformer = (XMLTransformer) tMap.get(xpath);
			if(transformer != null){
				isDirty |= reverse ? transformer.reverseTransform(tgtNode) : transformer.transform(tgtNode);
			} 
		}
		// No match is only logged; the method then returns false.
		if(tgtNodeList == null || tgtNodeList.size() == 0){
			log.warn("There is no element matching the XPath provided XPath=["+xpath+"]");
		}
		return isDirty;
	}

	/**
	 * A Map with key as the name of the PDF file name and the binary file byte[] as value
	 * 
	 * @param grantXMLBytes
	 * @return Map
	 */
	public static Map  extractFifElements(byte[] grantXMLBytes) {
		Document doc = getDocument(grantXMLBytes);
		Map fifElementPdfMap = new HashMap();
		byte[] fifElement = null;
		for (Iterator iterator = fifElementXpathMap.keySet().iterator(); iterator.hasNext();) {
			String xpath = (String) iterator.next();
			getFifElementXML(doc, xpath, fifElementPdfMap, (FormVersion) fifElementXpathMap.get(xpath));
		}
		return fifElementPdfMap;
	}

	/**
	 * Derive the byte[] of the FIF element content and then create the FIF
	 * PDF file byte[] for each element matching the XPath.
	 * 
	 * @param doc
	 * @param xpath
	 * @param fifElementPdfMap
	 * @param formVersion
	 */
	private static void getFifElementXML(Document doc, String xpath, Map fifElementPdfMap, FormVersion formVersion) {
		XPath xPathObject = DocumentHelper.createXPath(xpath);
		xPathObject.setNamespaceURIs(uris);
		String xmlOutput = null;
		byte[] generatedPdfBytes = null;
		boolean isDirty = false;
		List tgtNodeList = xPathObject.selectNodes(doc);
		// The counter restarts for each XPath and goes up once per matched element. The second
		// match is stored as "<full name>-2.pdf". Two XPaths sharing one form version would
		// overwrite each other's entries.
		int seq = 0;
		for (Iterator iterator = tgtNodeList.iterator(); iterator.hasNext();) {
			Element tgtNode = (Element) iterator.next();
			xmlOutput = tgtNode.asXML();
			try {
				// A failure for one element is logged and skipped, so the map holds only the PDFs
				// that rendered.
				createFifFormFiles(formVersion, xmlOutput.getBytes(), fifElementPdfMap, ++seq);
			} catch (Exception e) {
				log.error("Unable to create pdf for FIF", e);
			}
		}
		if(tgtNodeList == null || tgtNodeList.size() == 0){
			log.warn("There is no element matching the XPath provided XPath=["+xpath+"]");
		}
		
	}

	/**
	 * Create the PDF for the FIF element: get the renderer of the form version and,
	 * using the FIF element as the input to it, generate the PDF byte[]
	 * and keep this byte[] in the Map. 
	 * 
	 * @param pdfxmlData
	 * @throws IOException
	 */
	private static void createFifFormFiles(FormVersion formVersion, byte[] pdfxmlData, Map fifElementPdfMap, int seq) throws IOException {
		FormVersionKey formVersionKey = formVersion.getFormVersionKey();
		String fileName = "";
		// The text placeholders are rewritten before rendering; see cleanXML.
		pdfxmlData = cleanXML(pdfxmlData);
		FormVersionRenderer formVersionRenderer = formDAO.getFormVersionRenderer(formVersionKey);
		if (formVersionRenderer == null){
			if(log.isDebugEnabled()){
				log.debug("formVersionRenderer is null for FormVersion "+formVersionKey+". Unable to create PDF.");
			}
			log.error("formVersionRenderer is null for FormVersion "+formVersionKey+". Unable to create PDF.");
			return;
		}
		byte[] renderedPDF = null;
		try {
			renderedPDF = formVersionRenderer.render(new BasicXMLWithAttachments(new ByteArrayInputStream(pdfxmlData)));
			fileName = formVersion.getFullName()+"-"+seq+".pdf";
			if(log.isDebugEnabled()){
				log.debug("The new pdf fileName: "+fileName);
			}
			fifElementPdfMap.put(fileName, renderedPDF);
		} catch (Exception e) {
			if(log.isDebugEnabled()){
				log.debug("Unable to render the Sample PDF: "+formVersionKey+" Returning to program to process next form.");
			}
			log.error("Unable to render the Sample PDF: "+formVersionKey+" Returning to program to process next form.", e);
		}
	}

	/**
	 * There are certain wierd patterns found in the grantsXML, which would break the renderer
	 * pre-process it with performing some basic& emergency cleanup of the same.
	 * 
	 * @param byte[]
	 * @return byte[]
	 */
	private static byte[] cleanXML(byte[] inputXMLBytes) {
		String strFromBytes = "";
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(inputXMLBytes, 0, inputXMLBytes.length);
		// Bytes are decoded and re-encoded with the platform default charset, so non-ASCII content
		// is kept only if the input used that charset too.
		strFromBytes = baos.toString();
		StringBuffer sb = new StringBuffer(strFromBytes);
		// Only whole element text is matched, with the tags right next to it. Text "String"
		// becomes empty and text "3.14" becomes "0.00", while text with surrounding whitespace or
		// other content is left as is.
		String searchStr = ">String<";
		String replaceStr = "><";
		sb = replaceString(sb, searchStr, replaceStr);
		searchStr = ">3.14<";
		replaceStr = ">0.00<";
		sb = replaceString(sb, searchStr, replaceStr);
		return sb.toString().getBytes();
	}

	/**
	 * Each call replaces only the first match and then recurses, rescanning from the start.
	 * StringBuffer.replace edits the buffer in place, so the recursive call's return value can be
	 * ignored. Recursion depth equals the number of matches, so a very large count of matches
	 * deepens the stack.
	 */
	private static StringBuffer replaceString(StringBuffer theString, String searchStr, String replaceStr){
		boolean more = false;
		int startpos = theString.toString().indexOf(searchStr);
		if (startpos > -1){
			more = true;
		}else{
			more = false;
		}
		// When nothing is found, startpos is -1 and endpos is never used.
		int endpos =  startpos + searchStr.length();
		if(more){
			theString = theString.replace(startpos, endpos, replaceStr);
			replaceString(theString, searchStr, replaceStr);
		}
		return theString;
	}

	
	/**
	 * A utility method to write the file
	 * 
	 * @param theData
	 * @param filePath
	 */
	public static void writeFile(byte[] theData, String filePath) {
		FileOutputStream fos = null ;
		try{
			fos = new FileOutputStream(new java.io.File (filePath));
			fos.write (theData);
		} catch(Exception e){
			if(log.isDebugEnabled()){
				log.debug("Caught exception in writeFile: "+e.getMessage());
			}
			log.error("Caught exception in writeFile: "+e.getMessage());
		} finally {
			// If the stream was never opened, fos is null. The exception this causes is swallowed
			// here along with any close failure.
			try{fos.close();}catch(Exception e){}
		}
	}

	/**
	 * Merge the FIF into the grantsXML and then transform the result.
	 * 
	 * @param grantsxmlContent
	 * @param toBeIgnored not used
	 * @param fifxmlContent
	 * @return byte[]
	 */
	public static byte[]  mergeFIF(byte[] grantsxmlContent, String toBeIgnored, Map fifxmlContent) {
		// The merged document then gets the forward transform, so callers receive renderer-ready
		// XML.
		byte[] mergedBytes = mergeFIF(grantsxmlContent, fifxmlContent);
		return transformGrantsXML(mergedBytes);
	}

	/**
	 * The map contains the key = "<XPath>" and the list has the <XXXAttachment>
	 * elements
	 * 
	 * @param grantsxmlContent
	 * @param fifxmlContent
	 * @return byte[]
	 */
	private static byte[]  mergeFIF(byte[] grantsxmlContent, Map fifxmlContent) {
		// Each XPath's merge reparses the output of the previous one, so later keys see earlier
		// insertions. Keys run in the map's iteration order.
		byte[] xmlAsBytes = grantsxmlContent;
		for (Iterator iterator = fifxmlContent.keySet().iterator(); iterator
				.hasNext();) {
			String xpath = (String) iterator.next();
			List fifXML = (List) fifxmlContent.get(xpath);
			xmlAsBytes = mergeFIFNow(xmlAsBytes, xpath, fifXML);
		}
		return xmlAsBytes;
	}

	/**
	 * Find the node in the Grants XML and then add the FIF elements to it, 
	 * case may also arise when there is no relevant parent,
	 * in which case we will create a parent for it, as registered in the fifParentMap.
	 * 
	 * The element path is provided by the key of the Map in this format
	 * "<XPATH>" --> List<byte[]>
	 * 
	 * @param grantsxmlContent
	 * @param xpath
	 * @param fifxmlContent
	 * @return byte[]
	 */
	private static byte[]  mergeFIFNow(byte[] grantsxmlContent, String xpath, List fifxmlContent) {
		Document grantsXMLDoc = getDocument(grantsxmlContent);
		XPath xPathObject = DocumentHelper.createXPath(xpath);
		xPathObject.setNamespaceURIs(uris);
		List fifGrandParentNodes = xPathObject.selectNodes(grantsXMLDoc);
		// An unmatched XPath is only logged; the document is still re-serialized and returned.
		if(fifGrandParentNodes == null || fifGrandParentNodes.size() <= 0){
			log.error("There is no element matching the XPath provided XPath=["+xpath+"]");
		} else {
			// Only the first node matching the XPath receives FIF elements; further matches are
			// ignored.
			Element fifGrantParentElement = (Element) fifGrandParentNodes.iterator().next();
			Element fifParentElement = null;
			for (Iterator iterator = fifxmlContent.iterator(); iterator.hasNext();) {
				byte[] fifFormBytes = (byte[]) iterator.next();
				Document doc = getDocument(fifFormBytes);
				Element incomingXMLRootElement = doc.getRootElement();
				// The parent is chosen from the first incoming element only. All later elements in
				// the list go under that same parent, whatever their root name.
				if(fifParentElement == null){
					fifParentElement = findParentElement(fifGrantParentElement, incomingXMLRootElement);
				}//Will execute only for the first occurance
				
				// Each incoming root is appended after the parent's existing children, in list
				// order.
				fifParentElement.add(incomingXMLRootElement);
			} 
		}
		return grantsXMLDoc.asXML().getBytes(Charset.forName("UTF-8"));
	}

	/**
	 * Find or create the parent of the FIF element, will vary based upon the
	 * basic element being added to the tree
	 * 
	 * @param fifGrantParentElement
	 * @param fifElement
	 * @return Element 
	 */
	private static Element  findParentElement(Element fifGrantParentElement, Element fifElement) {
		String fifParentElementName = null;
		Element fifParentElement = null;
		// The lookup key is the incoming root's local name. Without an entry, the element goes
		// straight under the matched node. With one, a new parent is created on every call, even
		// if one already exists.
		fifParentElementName = (String) fifParentMap.get(fifElement.getName());
		if (fifParentElementName != null){
			fifParentElement = DocumentHelper.createElement(fifParentElementName);
			fifGrantParentElement.add(fifParentElement);
		} else {
			fifParentElement = fifGrantParentElement;
		}
		return fifParentElement;
	}


	protected static Document getDocument(byte[] xmlContent){
		try {
			// Bytes are handed to the parser, so the encoding in the XML declaration decides how
			// they are decoded.
			ByteArrayInputStream xml = new ByteArrayInputStream(xmlContent);
			// external entities are not resolved
			SAXReader reader = new SAXReader();
			// External general and parameter entities are not expanded, and external DTDs are not
			// fetched. A parser that rejects one of these features throws SAXException, which is
			// rethrown below.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document doc = reader.read(xml);
			return doc;
		} catch (DocumentException e) {
			// Only the message is kept; the cause is not chained to the IllegalStateException.
			throw new IllegalStateException(e.getMessage());
		} catch (SAXException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}
	/**
	 * 
	 * Based upon the XPath provided for the search of various forms in the Grants XML,
	 * try to find the correct amount for the grant. Search for the form XPaths registered
	 * in <code>grantAmountXpathMap</code>. Once the form is found, then the text of the
	 * element in that form, which is registered for it in the same map,
	 * is retrieved and then returned.
	 * 
	 * @param grantsxmlContent
	 * @return BigDecimal
	 */
	public BigDecimal getGrantAmount(byte[] grantsxmlContent){
		Document grantsXMLDoc = getDocument(grantsxmlContent);
		String formXPath = null;
		String grantsAmountXPath = null;
		// Forms are tried in unspecified HashMap order. When an application holds several
		// registered forms, whichever is found first supplies the amount.
		for (Iterator iterator = grantAmountXpathMap.keySet().iterator(); iterator.hasNext();) {
			formXPath = (String) iterator.next();
			XPath xPathObject = DocumentHelper.createXPath(formXPath);
			xPathObject.setNamespaceURIs(uris);
			List formList = xPathObject.selectNodes(grantsXMLDoc);
			if(formList != null && formList.size() > 0){
				Element tgtForm = (Element) formList.iterator().next();
				grantsAmountXPath = (String) grantAmountXpathMap.get(formXPath);
				XPath xgrantsAmountXPath = DocumentHelper.createXPath(grantsAmountXPath);
				xgrantsAmountXPath.setNamespaceURIs(uris);
				// The amount XPaths are absolute, so they are evaluated from the document root,
				// not from tgtForm.
				List grantsAmounts = xgrantsAmountXPath.selectNodes(tgtForm);
				if(grantsAmounts != null && grantsAmounts.size() > 0){
					Element grantAmountsEle = (Element) grantsAmounts.iterator().next();
					// Empty or non-numeric text makes the BigDecimal constructor throw
					// NumberFormatException. For example, " 1500.00 " is trimmed to 1500.00.
					return new BigDecimal(grantAmountsEle.getTextTrim());
				}
			}
		}
		
		// Null means no registered form with an amount element was found.
		return null;
				
	}

	public static byte[] getBytesFromFileName(String fileName) throws IOException{
		File file = new File(fileName);
	    InputStream is = new FileInputStream(file);
	    try {

	    // Get the size of the file
	    long length = file.length();

	    if (length > Integer.MAX_VALUE) {
	        // File is too large
	        throw new IOException("File: "+fileName+"is too large to read; It is: "+length+" bytes long.");
	    }

	    // Create the byte array to hold the data
	    byte[] bytes = new byte[(int)length];

	    // Read in the bytes
	    int offset = 0;
	    // read may return fewer bytes than asked for, so the loop continues until the array is
	    // full or read returns -1.
	    int numRead = 0;
	    while (offset < bytes.length
	           && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
	        offset += numRead;
	    }

	    // Ensure all the bytes have been read in
	    if (offset < bytes.length) {
	        // Reached when the file got shorter after its length was taken.
	        throw new IOException("Could not completely read file "+file.getName());
	    }

	    return bytes;
	    } finally {
	    	// Closed on every path, including the exceptions above
	    	is.close();
	    }
	}
	/**
	 * The xmlReverseTransformerMap is being used.
	 * 
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		//usage XMLManipulationUtility <grants xml file>
		byte[] grantXMLBytes = getBytesFromFileName(args[0]);
		// Runs only the reverse transform and prints the result decoded with the platform default
		// charset.
		byte[] reversedBytes = reverseTransformGrantsXML(grantXMLBytes);
		System.out.println(new String(reversedBytes));
		int i = 0;
	}
	/**
	 * A reference to ask for a transformer operation a Form, using
	 * a XPath as a reference, this will be used for adding a namespace
	 * or some such thing.
	 *  
	 */
	interface XMLTransformer{
		public boolean  transform(Element tgtElement);
		public boolean  reverseTransform(Element element);
	}
	
	static class SF424A_BudgetInformationTransformer implements XMLTransformer{
		public boolean  transform(Element tgtElement){
			tgtElement.addAttribute("xmlns:glob", "http://apply.brivonia.gov/system/Global-V1.0");
			// Expects an attribute whose local name is coreSchemaVersion, with any prefix; without
			// one, att.getValue() throws. The value is read from the removed attribute object and
			// re-added under the glob prefix, so exactly one copy remains.
			Attribute att = tgtElement.attribute("coreSchemaVersion");
			tgtElement.remove(att);
			tgtElement.addAttribute("glob:coreSchemaVersion", att.getValue());
			return true;
		}
		public boolean reverseTransform(Element element) {
			Namespace globNS = element.getNamespaceForPrefix("glob");
			// The glob declaration added by transform is dropped, and the attribute goes back
			// under the form's own prefix.
			element.remove(globNS);
			Attribute att = element.attribute("coreSchemaVersion");
			element.remove(att);
			element.addAttribute("SF424A:coreSchemaVersion", att.getValue());
			return true;
		}	
	}

	static class SF424B_AssurancesTransformer implements XMLTransformer{
		public boolean  transform(Element tgtElement){
			tgtElement.addAttribute("xmlns:glob", "http://apply.brivonia.gov/system/Global-V1.0");
			Attribute att = tgtElement.attribute("coreSchemaVersion");
			tgtElement.remove(att);
			tgtElement.addAttribute("glob:coreSchemaVersion", att.getValue());
			return true;
		}
		public boolean reverseTransform(Element element) {
			Namespace globNS = element.getNamespaceForPrefix("glob");
			element.remove(globNS);
			Attribute att = element.attribute("coreSchemaVersion");
			element.remove(att);
			element.addAttribute("SF424B:coreSchemaVersion", att.getValue());
			return true;
		}
	
	}
	/**
	 * SF424C
	 *
	 */
	static class SF424C_BudgetInformationTransformer implements XMLTransformer{
		public boolean  transform(Element tgtElement){
			// Renaming makes the element match its key in the reverse map. The reverse method
			// restores the registered name.
			tgtElement.setName("SF424C:BudgetInformation");
			tgtElement.addAttribute("xmlns:glob", "http://apply.brivonia.gov/system/Global-V1.0");
			Attribute att = tgtElement.attribute("coreSchemaVersion");
			tgtElement.remove(att);
			tgtElement.addAttribute("glob:coreSchemaVersion", att.getValue());
			return true;
		}
		public boolean reverseTransform(Element element) {
			element.setName("SF424C:SF424C_BudgetInformation");
			Namespace globNS = element.getNamespaceForPrefix("glob");
			element.remove(globNS);
			Attribute att = element.attribute("coreSchemaVersion");
			element.remove(att);
			element.addAttribute("SF424C:coreSchemaVersion", att.getValue());
			return true;
		}	
	
	}

	static class Mandatory_SF424D_AssurancesTransformer implements XMLTransformer{
		public boolean  transform(Element tgtElement){
			tgtElement.setName("Mandatory_SF424D:Assurances");
			return true;
		}
		public boolean reverseTransform(Element element) {
			element.setName("Mandatory_SF424D:SF424D_Assurances");
			return true;
		}	
	
	}
	/**
	 * SF424D
	 *
	 */
	static class SF424D_AssurancesTransformer implements XMLTransformer{
		public boolean  transform(Element tgtElement){
			tgtElement.setName("SF424D:Assurances");
			tgtElement.addAttribute("xmlns:glob", "http://apply.brivonia.gov/system/Global-V1.0");
			Attribute att = tgtElement.attribute("coreSchemaVersion");
			tgtElement.remove(att);
			tgtElement.addAttribute("glob:coreSchemaVersion", att.getValue());
			return true;
		}
		public boolean reverseTransform(Element element) {
			element.setName("SF424D:SF424D_Assurances");
			Namespace globNS = element.getNamespaceForPrefix("glob");
			element.remove(globNS);
			Attribute att = element.attribute("coreSchemaVersion");
			element.remove(att);
			element.addAttribute("SF424D:coreSchemaVersion", att.getValue());
			return true;
		}	
	
	}
	/**
	 * SSA_SF424_SectionG
	 *
	 */
	static class SSA_SF424_SectionG_BudgetInformationTransformer implements XMLTransformer{
		public boolean  transform(Element tgtElement){
			tgtElement.setName("SSA_SF424_SectionG:BudgetInformation");
			return true;
		}
		public boolean reverseTransform(Element element) {
			element.setName("SSA_SF424_SectionG:SSA_SF424_SectionG_BudgetInformation");
			return true;
		}	
	}
	/**
	 * RRBudget stuff-
	 *
	 */
	static class RRBudgetTransformer implements XMLTransformer{
			public boolean reverseTransform(Element element) {
				boolean isDirty = true;
				for (Iterator iterator2 = element.elements().iterator(); iterator2.hasNext();) {
					Element childElement = (Element) iterator2.next();
					 // Direct children only are checked, by local name. BudgetYear2 and
					 // BudgetYear12 both match, so every numbered year loses its number.
					 if(childElement.getName().startsWith("BudgetYear"))  {
						 childElement.setName("RR_Budget:BudgetYear");
						 isDirty = true;
					 }
				}
				return isDirty;
			}	
			public boolean  transform(Element childElement){
			 // Starts true and is never cleared, so every matched element reports a change and the
			 // document is re-serialized.
			 boolean isDirty = true;
			 // Local-name check; elements with any other name pass through untouched.
			 if(childElement.getName().equals("RR_Budget")) {
		        	String rrBudgetXML = childElement.asXML();
		        	ByteArrayInputStream rrBudgetInput = new ByteArrayInputStream(rrBudgetXML.getBytes(Charset.forName("UTF-8")));
		        	ByteArrayOutputStream rrBudgetOutput = new ByteArrayOutputStream();
		        	try {
						TransformRRBudget.transformRRBudget(rrBudgetInput, rrBudgetOutput);
						SAXReader reader = new SAXReader();
						Document transformedRRDoc = reader.read(new ByteArrayInputStream(rrBudgetOutput.toByteArray()));
						Element transformedRRElement = transformedRRDoc.getRootElement();
						List budgetYearElements = transformedRRElement.elements("BudgetYear");
						for(int i=0; i < budgetYearElements.size(); i++) {
							Element budgetYear = (Element) budgetYearElements.get(i);
							// Budget years are numbered from 1 in document order. The third
							// BudgetYear becomes RR_Budget:BudgetYear3, which the reverse step
							// turns back into RR_Budget:BudgetYear.
							budgetYear.setName(new StringBuffer().append("RR_Budget:").append(budgetYear.getName())
								.append(i+1).toString());
						}
						// The original is detached only after the external transform and the
						// reparse succeed. On failure it stays in place. The replacement is
						// appended as the parent's last child, not at the original position.
						Element parent = childElement.getParent();
						childElement.detach();
						parent.add(transformedRRElement);
					} catch (Exception e) {
						log.error("RR_Budget transform failed", e);
						return false;
					}
			        isDirty = true;
				}
				return isDirty;
			}
	}
	/**
	 * RR_FedNonFedBudget stuff-
	 *
	 */
	static class RR_FedNonFedBudgetTransformer implements XMLTransformer{
			public boolean reverseTransform(Element element) {
				boolean isDirty = true;
				for (Iterator iterator2 = element.elements().iterator(); iterator2.hasNext();) {
					Element childElement = (Element) iterator2.next();
					if(childElement.getName().startsWith("BudgetYear"))  {
						 childElement.setName("RR_FedNonFedBudget:BudgetYear");
						 isDirty = true;
					 }
				}
				return isDirty;
			}
			public boolean  transform(Element childElement){
			 boolean isDirty = true;
			 if(childElement.getName().equals("RR_FedNonFedBudget")) {
		        	String rrFedNonFedXML = childElement.asXML();
		        	ByteArrayInputStream rrFedNonFedInput = new ByteArrayInputStream(rrFedNonFedXML.getBytes(Charset.forName("UTF-8")));
		        	ByteArrayOutputStream rrFedNonFedOutput = new ByteArrayOutputStream();
		        	try {
						TransformRRFedNonFed.transformRRFedNonFed(rrFedNonFedInput, rrFedNonFedOutput);
						SAXReader reader = new SAXReader();
						Document transformedRRDoc = reader.read(new ByteArrayInputStream(rrFedNonFedOutput.toByteArray()));
						Element transformedRRElement = transformedRRDoc.getRootElement();
						List budgetYearElements = transformedRRElement.elements("BudgetYear");
						for(int i=0; i < budgetYearElements.size(); i++) {
							Element budgetYear = (Element) budgetYearElements.get(i);
							budgetYear.setName(new StringBuffer().append("RR_FedNonFedBudget:").append(budgetYear.getName())
								.append(i+1).toString());
						}
						Element parent = childElement.getParent();
						childElement.detach();
						parent.add(transformedRRElement);
					} catch (Exception e) {
						log.error("RR_FedNonFedBudget transform failed", e);
						return false;
					}
			        isDirty = true;
				}
				return isDirty;
			}
	}
	/**
	 * EdFipseConsortiumPartnersIdentificationFormTransformer
	 *
	 */
	static class EdFipseConsortiumPartnersIdentificationFormTransformer implements XMLTransformer {
		/**
		 * There is nothing to undo; false leaves the document unchanged by this transformer.
		 */
		public boolean reverseTransform(Element copsApplicationAttachment) {
			// no reverse transformation
			return false;
		}
		public boolean transform(Element copsApplicationAttachment) {
			return TransformEdFipseConsortiumPartnersIdentificationForm.transform(copsApplicationAttachment);
		}
	}
	/**
	 * CopsApplicationAttachmentTransformer
	 *
	 */
	static class CopsApplicationAttachmentTransformer implements XMLTransformer {
		public boolean reverseTransform(Element copsApplicationAttachment) {
			// no reverse transformation
			return false;
		}
		public boolean transform(Element copsApplicationAttachment) {
			return TransformCopsApplicationAttachment.transform(copsApplicationAttachment);
		}
	}
	/**
	 * NasaSeniorKeyPersonSupplementalDataSheetTransformer
	 *
	 */
	static class NasaSeniorKeyPersonSupplementalDataSheetTransformer implements XMLTransformer {
		public boolean reverseTransform(Element seniorKeyPersonAttachment) {
			// no reverse transformation
			return false;
		}
		public boolean transform(Element seniorKeyPersonAttachment) {
			return TransformNasaSeniorKeyPersonSupplementalDataSheet.transform(seniorKeyPersonAttachment);
		}
	}
	/**
	 * CopsBudgetTransformer
	 *
	 */
	static class CopsBudgetTransformer implements XMLTransformer {
		public boolean reverseTransform(Element seniorKeyPersonAttachment) {
			// no reverse transformation
			return false;
		}
		public boolean transform(Element seniorKeyPersonAttachment) {
			return TransformCopsBudget.transform(seniorKeyPersonAttachment);
		}
	}
}
