package gov.brivonia.commons.s2s.xpath;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * A parsed (namespace-aware) Grant Application XML document and the parts of it found by XPath.
 */
public class GrantApplicationXpath {

	/** The Forms element directly under the GrantApplication root, whatever its namespace prefix. */
	public static final String FORMS_XPATH = "/*[local-name()='GrantApplication']/*[local-name()='Forms']";

	private final Document document;

	public GrantApplicationXpath(String grantXml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setExpandEntityReferences(false);
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(grantXml)));
	}

	public Document getDocument() {
		return document;
	}

	/**
	 * The Forms element of the application, or null when it has none.
	 */
	public Element getFormsElement() throws Exception {
		return (Element) XPathFactory.newInstance().newXPath().evaluate(FORMS_XPATH, document, XPathConstants.NODE);
	}
}
