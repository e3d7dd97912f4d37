package gov.brivonia.commons.util;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * SHA-1 hash values, Base64 encoded, of data and of XML elements (taken over their exclusive
 * canonical form, without comments).
 */
public final class XMLHashUtil {

	public static final String HASH_ALGORITHM = "SHA-1";

	private XMLHashUtil() {
	}

	/**
	 * The hash of the first element named {nsUri}localPart in the XML document.
	 */
	public static String createXmlHash(byte[] xml, String nsUri, String localPart) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setExpandEntityReferences(false);
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
		NodeList nodes = doc.getElementsByTagNameNS(nsUri, localPart);
		if (nodes.getLength() == 0) {
			throw new Exception("Element {" + nsUri + "}" + localPart + " not found in XML");
		}
		return createHash(XMLUtil.canonicalizeXml(nodes.item(0)));
	}

	/**
	 * The Base64 encoded SHA-1 hash of the data.
	 */
	public static String createHash(byte[] data) throws Exception {
		MessageDigest md = MessageDigest.getInstance(HASH_ALGORITHM);
		return java.util.Base64.getEncoder().encodeToString(md.digest(data));
	}
}
