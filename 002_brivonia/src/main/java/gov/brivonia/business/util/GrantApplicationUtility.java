/*
 * Copies the hash value from a grant submission's footer into its header. The same logic is
 * written twice, once for the org.jdom_b9 library and once for org.jdom. Each merge method first
 * reads the footer hash through its matching obtain method, then writes that value into HashValue
 * under GrantSubmissionHeader. main runs the org.jdom_b9 version on a local test file.
 */
package gov.brivonia.business.util;

import gov.brivonia.business.exception.GrantsBusinessException;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jdom_b9.Document;
import org.jdom_b9.Element;
import org.jdom_b9.Namespace;
import org.jdom_b9.input.SAXBuilder;

public class GrantApplicationUtility {

	private static Logger log = Logger.getLogger(GrantApplicationUtility.class.getName());
	
	/**
	 * Updates the grant submitted header hash value, with the footer hash value
	 * <br>
	 * uses constant header and footer namespaces
	 * <br>
	 * updates JDOM instance of xml
	 * <br>
	 *
	 * @param doc
	 * @throws GrantsBusinessException 
	 */
	public static void mergeHeaderAndFooterHashValue(Document doc) throws GrantsBusinessException{
	
		if(doc==null) {
			throw new GrantsBusinessException("GRANT application XML object is null");
		}
		
		// Namespaces are matched by URI; the prefixes given here do not affect which elements are
		// found.
		Namespace headerNs = Namespace.getNamespace("header","http://apply.brivonia.gov/system/Header-V1.0");
		Namespace hashNs = Namespace.getNamespace("glob","http://apply.brivonia.gov/system/Global-V1.0");

		// The footer hash is read before the header is located, so a footer without HashValue
		// yields null and the header is left unchanged.
		String footerHash = obtainFooterHashValue(doc);

		Element rootElement = doc.getRootElement();

		Element headerElement = rootElement.getChild("GrantSubmissionHeader",headerNs);
		// A missing header or header HashValue is logged and the method returns normally; no
		// exception reaches the caller.
		if(headerElement==null){
			log.error("Could not locate GrantSubmissionHeader in XML");
			return;
		}
		Element headerHashElement = headerElement.getChild("HashValue",hashNs);
		if(headerHashElement==null){
			log.error("Could not locate HashValue in GrantSubmissionHeader");
			return;
		}
		log.debug("header hash value: "+headerHashElement.getTextTrim());

		// Blank footer text, e.g. an empty HashValue whose trimmed text is "", is not copied, so
		// the header keeps its original hash.
		if(StringUtils.isNotBlank(footerHash)){
			headerHashElement.setText(footerHash);
		}
		log.debug("updated header hash value: "+headerHashElement.getTextTrim());

	}

	/**
	 * 
	 * uses constant for footer namespace hash
	 * 
	 * @param document
	 * @return String
	 * @throws GrantsBusinessException
	 */
	public static String obtainFooterHashValue(Document document) throws GrantsBusinessException{

		String hash = null;

		// The "ns1" prefix differs from "glob" used above, but both name the same URI, so the same
		// HashValue elements match.
		Namespace hashNs = Namespace.getNamespace("ns1","http://apply.brivonia.gov/system/Global-V1.0");  

		Element rootElement = document.getRootElement();

		Element footerElement = rootElement.getChild("GrantSubmissionFooter",null);
		if(footerElement != null){
			Element footerHashElement = footerElement.getChild("HashValue",hashNs);
			log.debug("footerHashElement: "+footerHashElement);
			if(footerHashElement != null){
				hash = footerHashElement.getTextTrim();
			}
		}

		log.debug("footer hash value: "+hash);

		return hash;
	}

	/**
	 * Copies the value of GrantSubmissionFooter\HashValue and places it into
	 * GrantSubmissionHeader\HashValue, for a document of the org.jdom library.
	 * 
	 * @param doc - JDOM Document
	 * @throws GrantsBusinessException 
	 */
	public static void mergeHeaderAndFooterHashValue(org.jdom.Document doc)  throws GrantsBusinessException{
		
		if(doc == null){
			throw new GrantsBusinessException("Document object cannot be null");
			
		}
		org.jdom.Namespace headerNamespace = org.jdom.Namespace.getNamespace("header", "http://apply.brivonia.gov/system/Header-V1.0");
		org.jdom.filter.Filter elementFilter = new org.jdom.filter.ElementFilter("GrantSubmissionHeader", headerNamespace); 
	
		org.jdom.Namespace hashNamespace = org.jdom.Namespace.getNamespace("glob", "http://apply.brivonia.gov/system/Global-V1.0");
		org.jdom.filter.Filter hashFilter = new org.jdom.filter.ElementFilter("HashValue", hashNamespace);
		
		String value = obtainFooterHashValue(doc);
		// Every direct GrantSubmissionHeader child of the root is visited, and every HashValue
		// directly under each one receives the footer value.
		java.util.Iterator it = doc.getRootElement().getContent(elementFilter).iterator();
		while (it.hasNext()) {
			java.util.Iterator iter = ((org.jdom.Element) it.next()).getContent(hashFilter).iterator();
			while (iter.hasNext()) {
				org.jdom.Element hashElement = (org.jdom.Element) iter.next();
				// Unlike the org.jdom_b9 version, only null is skipped here. An empty footer
				// HashValue gives "" and overwrites the header hash with empty text.
				if(value != null) {
					hashElement.setText(value);
				}
			}
		}
	}

	/**
	 * Search the org.jdom document for GrantSubmissionFooter\HashValue and return its text.
	 */
	public static String obtainFooterHashValue(org.jdom.Document document) throws GrantsBusinessException {
		String returnValue = null;
		// With a null namespace the filter matches GrantSubmissionFooter by local name in any
		// namespace.
		org.jdom.filter.Filter elementFilter = new org.jdom.filter.ElementFilter("GrantSubmissionFooter", null);
		org.jdom.Namespace hashNamespace = org.jdom.Namespace.getNamespace("ns1", "http://apply.brivonia.gov/system/Global-V1.0");
		org.jdom.filter.Filter hashFilter = new org.jdom.filter.ElementFilter("HashValue", hashNamespace);
		java.util.Iterator it = document.getRootElement().getContent(elementFilter).iterator();
		while (it.hasNext()) {
			java.util.Iterator iter = ((org.jdom.Element) it.next()).getContent(hashFilter).iterator();
			while (iter.hasNext()) {
				// When several footers or HashValue elements exist, each overwrites the previous
				// one, so the last in document order is returned.
				returnValue = ((org.jdom.Element) iter.next()).getTextTrim();
			}
		}
		return returnValue;
	}

	/**
	 * Local Test Harness
	 * @param args
	 */
	public static void main(String[] args) throws Exception{
		
		SAXBuilder builder = new SAXBuilder();
		// The file name is appended directly to the TEMP setting, so that setting must end with a
		// path separator.
		Document doc = builder.build(new java.io.File(gov.brivonia.commons.bizobj.SystemConfiguration.getValue("TEMP") + "test.xml"));
		
		// The argument is an org.jdom_b9 Document, so this calls the first overload.
		mergeHeaderAndFooterHashValue(doc);
	}
}
