package gov.brivonia.business.util;

import gov.brivonia.business.exception.GrantsBusinessException;

import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.filter.ElementFilter;
import org.jdom.filter.Filter;
import org.jdom.input.SAXBuilder;

/**
 * This class provide utility methods for manipulating GrantApplication packages.  Provides methods for:
 * 1) merging footer hash value into package header.
 * 2) Retrieving footer hash value
 * 
 * 
 */
public class GrantApplicationUtility {


	/**
	 * Copies the value of GrantSubmissionFooter\HashValue and places it into
	 * GrantSubmissionHeader\HashValue. 
	 * 
	 * @param doc - JDOM Document
	 * @throws GrantsBusinessException 
	 */
	public  void mergeHeaderAndFooterHashValue(Document doc)  throws GrantsBusinessException{
		
		if(doc == null){
			throw new GrantsBusinessException("Document object cannot be null");
			
		}
		// Elements are matched by local name and namespace URI; the prefix plays no part in
		// matching.
		Namespace headerNamespace = Namespace.getNamespace("header", "http://apply.brivonia.gov/system/Header-V1.0");
		Filter elementFilter = new ElementFilter("GrantSubmissionHeader", headerNamespace); 
	
		Namespace hashNamespace = Namespace.getNamespace("glob", "http://apply.brivonia.gov/system/Global-V1.0");
		Filter hashFilter = new ElementFilter("HashValue", hashNamespace);
		
		// The footer value is read before any header element is touched.
		String value = obtainFooterHashValue(doc);
		Element rootElement = doc.getRootElement();
		// getContent looks only at direct children of the root, so deeper headers are not updated.
		List elements = rootElement.getContent(elementFilter);
		Iterator it = elements.iterator();
		while (it.hasNext()) {
			Element anElement = (Element) it.next();
			List nodes = anElement.getContent(hashFilter);
			
			Iterator iter = nodes.iterator();

			while (iter.hasNext()) {
				Element hashElement = (Element) iter.next();
				// When no footer hash is found, the header hash is left unchanged.
				if(value != null) {
					hashElement.setText(value);
				}
			}
		}
		
	}
	
	/**
	 * Search the JDOM for the footer element in:
	 * GrantSubmissionFooter\HashValue.  When it finds it
	 * return the text of the value to the caller.
	 * 
	 * @param document - JDOM document
	 * @return String - the hash value from the XML footer
	 * @throws GrantsBusinessException
	 */
	public String obtainFooterHashValue(Document document) throws GrantsBusinessException {
		String returnValue = null;
		
		// A null namespace in ElementFilter matches the footer element in any namespace.
		Filter elementFilter = new ElementFilter("GrantSubmissionFooter", null);

		Namespace hashNamespace = Namespace.getNamespace("ns1", "http://apply.brivonia.gov/system/Global-V1.0");
		Filter hashFilter = new ElementFilter("HashValue", hashNamespace);
		Element rootElement = document.getRootElement();
		List elements = rootElement.getContent(elementFilter);

		Iterator it = elements.iterator();
		while (it.hasNext()) {
			Element anElement = (Element) it.next();
			List nodes = anElement.getContent(hashFilter);

			Iterator iter = nodes.iterator();
			while (iter.hasNext()) {
				Element hashElement = (Element) iter.next();
				// If several hash elements match, the last one found wins, trimmed.
				returnValue = hashElement.getTextTrim();
			}
		}

		return returnValue;

	}

	public static void main(String[] args) throws Exception {

		SAXBuilder builder = new SAXBuilder();
		// Only the in-memory document is changed; nothing is written back to the file.
		Document doc = builder.build("c:\\check\\test.xml");
		GrantApplicationUtility utility = new GrantApplicationUtility();
		utility.mergeHeaderAndFooterHashValue(doc);

	}

}
