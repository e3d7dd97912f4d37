package gov.brivonia.business.util;

import gov.brivonia.commons.util.FileUtil;
import gov.brivonia.server.appsys.forms.FormVersion;
import gov.brivonia.server.appsys.forms.FormVersionKey;
import gov.brivonia.server.appsys.forms.FormVersionRenderer;
import gov.brivonia.server.appsys.processing.AppSysProcessingException;
import gov.brivonia.server.dao.appsys.FormDAO;
import gov.brivonia.server.dao.appsys.FormDAOFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.XPath;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * This class contains utility methods for transforming grants XML,
 * extracting FIF elements as PDFs and merging FIF elements back in.
 */
public class XMLManipulationUtility {
	/** logger */
	private static final Logger log =  Logger.getLogger(XMLManipulationUtility.class);
	/** form dao */
	private static FormDAO formDAO = FormDAOFactory.getFormDAO();
	
	/**
	 * Transform Grant XML using the configured transformers.
	 * @param grantXMLBytes
	 * @return
	 */
	public static byte[] transformGrantsXML(byte[] grantXMLBytes) {
		return performT(grantXMLBytes, false);				
	}
	
	/**
	 * Reverse Transform Grant XML using the configured reverse transformers.
	 * @param grantXMLBytes
	 * @return
	 */
	public static byte[] reverseTransformGrantsXML(byte[] grantXMLBytes) {
		return performT(grantXMLBytes, true);	
	}
	
	/**
	 * Transform grants XML.
	 * @param grantXMLBytes
	 * @param reverse
	 * @return the transformed XML, or the input bytes if nothing changed
	 */
	private static byte[] performT(byte[] grantXMLBytes, boolean reverse) {
		// Malformed XML surfaces as IllegalStateException from getDocument.
		Document doc = getDocument(grantXMLBytes);
		log.debug("Transforming XML: " + doc.asXML());
		Set<String> transformerKeys = reverse ? 
				XMLTransformerUtil.getXmlReverseTransformerMap().keySet() :
				XMLTransformerUtil.getXmlTransformerMap().keySet();
		// One flag per transformer xpath, in the key set's iteration order.
		boolean[] flags = new boolean[transformerKeys.size()];
		int i = 0;
		for (String xpath : transformerKeys) {
			log.debug("Checking xpath=" + xpath);
			// All transformers work on the same document, so a later xpath sees the changes made
			// by earlier ones.
			flags[i++] = transformGrantsXML(doc, xpath, reverse);
		}
		
		boolean docChanged = false;
		for (int j = 0; j < flags.length; j++) {
			if (flags[j]) {
				docChanged = true;
				break;
			}
		}
		
		// When no transformer reports a change, the very input array is returned rather than a
		// re-serialized copy. Re-serializing uses UTF-8.
		return (docChanged ? doc.asXML().getBytes(Charset.forName("UTF-8")) : grantXMLBytes);
	}
	
	/**
	 * Applies the transformer registered for the xpath to the matching elements.
	 * @param grantsXMLDoc XML to transform
	 * @param xpath XPath of the element to transform
	 * @param reverse Flag to transform XML to/from store & webservice format.
	 * @return true if any element was changed
	 */
	private static boolean transformGrantsXML(Document grantsXMLDoc, String xpath, boolean reverse){
		
		// Namespace URIs are bound so that prefixed xpaths can resolve.
		XPath xPathObject = DocumentHelper.createXPath(xpath);
		// add the uris to the xpath object 
		xPathObject.setNamespaceURIs(XMLTransformerUtil.getUris());
		boolean isDirty = false;
		
		// select the list of nodes matching the xpath in grant XML 
		List<Element> selectedNodes = xPathObject.selectNodes(grantsXMLDoc);
		
		if (selectedNodes.size() > 0) {

			Map<String, XMLTransformerUtil.XMLTransformer> tMap = reverse ?
					XMLTransformerUtil.getXmlReverseTransformerMap() :
					XMLTransformerUtil.getXmlTransformerMap();
					
			for(Element tgtNode : selectedNodes){
				// log the node
				log.debug("Node to transform=" + tgtNode);
							
				// get the node's transformer
				log.debug("Get transformer for xpath=" + xpath);
				// A missing transformer for the xpath leaves the node untouched.
				XMLTransformerUtil.XMLTransformer transformer = tMap.get(xpath);
				
				if (transformer != null) {
					log.debug("Using transformer:" + transformer.getClass().getName());
					
					if (!reverse) {
						// |= does not short-circuit, so every matched node is transformed even
						// after one has reported a change.
						isDirty |= transformer.transform(tgtNode);
					} else {
						isDirty |= transformer.reverseTransform(tgtNode);
					}
				}							
			}

		} else {
			log.warn("There is no element matching the XPath provided XPath=[" + xpath + "]");
		}
		
		return isDirty;
	}
	
	/**
	 * Render the FIF elements of the grants xml to PDFs
	 * @param grantXMLBytes
	 * @return Map of byte[] with key Strings representing name of the file.
	 */
	public static Map<String, byte[]> extractFifElements(byte[] grantXMLBytes){
		Document doc = getDocument(grantXMLBytes);
		Map<String, byte[]> fifElementPdfMap = new HashMap<String, byte[]>();
		
		for (String xpath : XMLTransformerUtil.getFifElementXpathMap().keySet()) {	
			getFifElementXML(doc, xpath, fifElementPdfMap,
					XMLTransformerUtil.getFifElementXpathMap().get(xpath));
								
		}
		
		return fifElementPdfMap;
	}
	
	/**
	 * Render a PDF for each element matching the xpath provided
	 * @param doc grants.gov XML
	 * @param xpath XPath of the elements to extract
	 * @param fifElementPdfMap map receiving the rendered PDFs keyed by file name
	 * @param formVersion form version used to render the elements
	 */
	private static void getFifElementXML(Document doc, String xpath, Map<String, byte[]> fifElementPdfMap, 
			FormVersion formVersion){
		
		XPath xPathObject = DocumentHelper.createXPath(xpath);
		// add the uris to the xpath object 
		xPathObject.setNamespaceURIs(XMLTransformerUtil.getUris());
		String xmlOutput = null;
		
		// select the list of nodes matching the xpath in grant XML
		List<Element> tgtNodeList = xPathObject.selectNodes(doc);
		// seq restarts at 1 for each xpath. PDFs from two xpaths whose FormVersion has the same
		// full name share keys, and the later put wins.
		int seq = 0;
		
		for (Element tgtNode : tgtNodeList) {
			
			xmlOutput = tgtNode.asXML();	
			
			try {
			// create pdf file for the fif form
			createFifFormFiles(formVersion, xmlOutput.getBytes(), fifElementPdfMap, ++seq);
			} catch (Exception e) {
				log.error("Unable to create pdf for FIF", e);
			}
		}	
		
			
		if((tgtNodeList == null) || (tgtNodeList.size() == 0)) {
			log.warn("There is no element matching the XPath provided XPath=[" + xpath + "]");
		}
		
	}	
	
	/**
	 * Render the PDF for a FIF form repeating in grants.gov XML.
	 * @param formVersion
	 * @param pdfXmlData
	 * @param fifElementPdfMap
	 * @param seq
	 * @throws IOException
	 */
	private static void createFifFormFiles(FormVersion formVersion, byte[] pdfXmlData, Map<String, byte[]> fifElementPdfMap,
			int seq) throws IOException {
		FormVersionKey formVersionKey = formVersion.getFormVersionKey();
		String fileName = "";

		// Placeholder text is stripped before rendering.
		pdfXmlData = cleanXML(pdfXmlData);

		FormVersionRenderer formVersionRenderer = formDAO.getFormVersionRenderer(formVersionKey);
		if (formVersionRenderer == null) {
			log.error("FormVersionRenderer is null for FormVersion " + formVersionKey + ". Unable to create PDF.");
			return;
		}

		byte[] renderedPDF = null;
		try {
			// convert bytes to jdom Document
			org.jdom_b9.Document xmlDoc = JdomB9XmlUtil.bytesToJdomDoc(pdfXmlData);
			
			if (xmlDoc == null) {
				log.error("Could not create XML Document obj");
				throw new AppSysProcessingException("Unable to Render PDF of XML: XML bytes are empty");
			} else {
				renderedPDF = formVersionRenderer.render(xmlDoc);
			}

			// form full name and sequence make the pdf name
			fileName = formVersion.getFullName() + "-" + seq + ".pdf";
			log.debug("The new pdf fileName: " + fileName);
			fifElementPdfMap.put(fileName, renderedPDF);
		} catch (Exception e) {
			// Failures are logged and swallowed so the next element is still processed. This seq
			// then has no map entry.
			log.error("Unable to render the Sample PDF: " + formVersionKey + " "
					+ "Returning to program to process next form." , e);
		}
	
	}
	
	/**
	 * Replace placeholder values (">String<", ">3.14<") that exist in
	 * some of the forms.
	 * @param inputXMLBytes
	 * @return
	 */
	private static byte[] cleanXML(byte[] inputXMLBytes) {
			
		byte[] mybytes = inputXMLBytes; 

		String strFromBytes = ""; 

		ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
		
		// The byte-to-String round trip here and in getBytes below uses the platform default
		// charset.
		baos.write(mybytes, 0, mybytes.length);

		strFromBytes = baos.toString();

		StringBuffer sb = new StringBuffer(strFromBytes);

		// Matches only whole element text equal to "String" or "3.14", including the angle
		// brackets. Text inside attributes is not touched.
		String searchStr = ">String<";
		String replaceStr = "><";

		sb = replaceString(sb, searchStr, replaceStr);

		searchStr = ">3.14<";
		replaceStr = ">0.00<";
	
		sb = replaceString(sb, searchStr, replaceStr);

		return sb.toString().getBytes();		
	}
	
	/**
	 * Replace every occurrence of a set of characters in a string.
	 * @param theString
	 * @param searchStr
	 * @param replaceStr
	 * @return
	 */
	private static StringBuffer replaceString(StringBuffer theString, String searchStr, String replaceStr) { 
		
		boolean more = false; 

		// Recursion goes one level per occurrence and rescans from the start each time. replaceStr
		// must never contain searchStr, or the recursion does not end.
		int startpos = theString.toString().indexOf(searchStr); 

		if (startpos > -1) {

			more = true; 

		} else { 

			more = false; 

		} 

		int endpos = startpos + searchStr.length();

		if(more) { 

			theString = theString.replace(startpos,endpos,replaceStr);

			// The return value can be dropped because StringBuffer.replace changes the buffer in
			// place.
			replaceString(theString, searchStr,replaceStr);

		} 
		
		return theString;
	} 
	
	/**
	 * Write bytes to file
	 * @param theData
	 * @param filePath
	 */
	public static void writeFile(byte[] theData, String filePath) {
		FileOutputStream fos = null;
		try {
			// Any existing file at filePath is overwritten.
			fos = new FileOutputStream(new File(filePath));
			fos.write(theData);
		} 
		catch (Exception e) {
			// Errors are logged, not thrown, so callers cannot tell whether the write succeeded.
			log.error("Caught exception in writeFile: " + e.getMessage());
		} 
		finally {
			try {
				fos.close();
			} 
			catch (Exception ignoreMe) {}
		}
	}
	
	/**
	 * Merge the fif element in the GrantApplication XML
	 * @param grantXmlContent grants.gov XML for the submission
	 * @param toBeIgnored not used
	 * @param fifXmlMap Map of fif elements to merge keyed by xpath String
	 * @return
	 */
	public static byte[] mergeFIF(byte[] grantXmlContent, String toBeIgnored, Map<String, List<byte[]>> fifXmlMap) {
		// Merged FIF content is then put through the forward transformers.
		byte[] mergedBytes = mergeFIF(grantXmlContent, fifXmlMap);
		return XMLManipulationUtility.transformGrantsXML(mergedBytes);
	}
	
	
	/**
	 * Merge the fif element in the GrantApplication XML
	 * @param grantXmlContent grants.gov XML for the submission
	 * @param fifXmlMap Map of fif elements to merge keyed by xpath String
	 * @return
	 */
	private static byte[] mergeFIF(byte[] grantXmlContent, Map<String, List<byte[]>> fifXmlMap) {
		byte[] xmlAsBytes = grantXmlContent;
		// Each xpath parses and re-serializes the whole document again.
		Set<String> keys = fifXmlMap.keySet();
		for (String xpath : keys) {

			log.debug("Get XML content for xpath=" + xpath);
			List<byte[]> fifXML = fifXmlMap.get(xpath);

			log.debug("FIF XML=" + String.valueOf(fifXML));
			// The output of one merge is the input of the next, so an xpath can match elements
			// added by an earlier one.
			xmlAsBytes = mergeFIFNow(xmlAsBytes, xpath, fifXML);
		}

		return xmlAsBytes;
	}
	
	/**
	 * Merge or append the FIF XML content in the GrantApplication XML.
	 * @param grantXmlBytes GrantApplication XML bytes
	 * @param xpath Xpath of node to append new element of the FIF fifxmlContent
	 * @param fifxmlContent FIF Content
	 */
	private static byte[] mergeFIFNow(byte[] grantXmlBytes, String xpath, List fifxmlContent){
		
		log.debug("xpath=" + xpath);
		
		// get the grant application dom obj
		Document grantsXMLDoc = getDocument(grantXmlBytes);
		
		log.debug("GRANT XML: " + grantsXMLDoc.asXML());
		
		XPath xPathObject = DocumentHelper.createXPath(xpath);
		
		// add the uris to the xpath object 
		xPathObject.setNamespaceURIs(XMLTransformerUtil.getUris());
		
		// select the list of nodes matching the xpath in grant XML 
		List<Element> fifGrandParentNode = xPathObject.selectNodes(grantsXMLDoc);
		
		log.debug("FIF grandparent node: " + fifGrandParentNode);
		
		Element fifGrantParentElement = null;
		Element fifParentElement = null;
		
		if((fifGrandParentNode != null) && (fifGrandParentNode.size() > 0)){
			// Only the first node matching the xpath receives the FIF content.
			fifGrantParentElement = fifGrandParentNode.iterator().next();
			
			// fifxmlContent must not be null, and its elements must be byte[] or the loop throws.
			Iterator<byte[]> iterator = fifxmlContent.iterator();
			
			// create document from fif form content and append it to parent 
			while (iterator.hasNext()) {
				byte[] fifFormBytes = iterator.next();
				
				Document doc = getDocument(fifFormBytes);
				
				Element fifRoot = doc.getRootElement();
				
				log.debug("--- FIF root element=" + fifRoot.asXML());
				
				// The parent is chosen once per call, so all FIF roots for this xpath go under the
				// same parent.
				if (fifParentElement == null) {
					fifParentElement = findParentElement(fifGrantParentElement, fifRoot);
				}
				
				fifParentElement.add(fifRoot);
			}
		}else{
			// With no match, the document is still re-serialized and returned, not the original
			// bytes.
			log.error("There is no element matching the XPath provided [" + xpath + "]");
		}
		
		log.debug("Returning xml: " + grantsXMLDoc.asXML());
		
		return grantsXMLDoc.asXML().getBytes(Charset.forName("UTF-8"));		
	}
	
	/**
	 * Find parent element using the fif element name
	 * @param fifGrandParentElement
	 * @param fifElement
	 * @return
	 */
	private static Element findParentElement(Element fifGrandParentElement, Element fifElement) {
		String fifParentElementName = null;
		Element fifParentElement = null;
		
		String fifElementName = fifElement.getName();
		log.debug("FIF root element name=" + fifElementName);
		
		String key = null;
		// For these two forms the parent name is looked up by the grandparent's element name
		// instead of the form's own name.
		if ("RR_Budget".equals(fifElementName) || "RR_FedNonFedBudget".equals(fifElementName)) {
			key = fifGrandParentElement.getName();
		}
		else {
			key = fifElementName;
		}
		
		log.debug("FIF parent element key=" + key);
		fifParentElementName = XMLTransformerUtil.getFifParentName(key);

		log.debug("--- fifParentElementName=" + fifParentElementName);
		// When a parent name is configured, a new empty element of that name is appended to the
		// grandparent on each call. Otherwise the FIF goes directly under the grandparent.
		if (fifParentElementName != null) {
			fifParentElement = DocumentHelper.createElement(fifParentElementName);
			fifGrandParentElement.add(fifParentElement);
		}
		else {
			fifParentElement = fifGrandParentElement;
		}
		
		log.debug("New FIF element=\n" + fifGrandParentElement.asXML());
		
		return fifParentElement;
	}
	
	/**
	 * Returns dom obj for String representation of xml argument
	 * @param xmlContent content to convert to document
	 * @return dom document
	 */
	protected static Document getDocument(byte[] xmlContent) {
		Document doc = null;
	
		try {
			// Bytes are handed to the parser, so the encoding in the XML declaration
			// decides how they are decoded.
			ByteArrayInputStream xml = new ByteArrayInputStream(xmlContent);
			// external entities are not resolved
			SAXReader reader = new SAXReader();
			// With external entities off, the parser does not fetch files or URLs referenced from
			// the XML.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			doc = reader.read(xml);

		} catch (DocumentException e) {
			// Parse and setup errors become unchecked IllegalStateException, keeping only the
			// message.
			throw new IllegalStateException(e.getMessage());
		} catch (SAXException e) {
			throw new IllegalStateException(e.getMessage());
		}
		return doc;
	}
	
	/**
	 * Reads a file w/ a file name fileName and converts it into bytes
	 * @param fileName
	 * @return	byte[] of file requested
	 */
	public static byte[] getFileBytes(String fileName) throws IOException{
		log.info("Load file into byte[]: " + fileName);
		return FileUtil.readFile(fileName);
	}
	
	public static void main(String args[]) throws Exception {
		String fileName = "C:/TEMP/GRANT00002367/GRANT00002367.xml";
	}
}
