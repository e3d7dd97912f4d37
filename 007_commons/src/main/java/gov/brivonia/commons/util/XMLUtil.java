package gov.brivonia.commons.util;

import java.io.InputStream;
import java.util.List;

import org.apache.xml.security.Init;
import org.apache.xml.security.c14n.Canonicalizer;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.w3c.dom.Node;

/**
 * XML helpers: XPath selection with dom4j and exclusive XML canonicalization (without comments),
 * the form in which the application XML is hashed.
 */
public final class XMLUtil {

	private static boolean securityInitialized = false;

	private XMLUtil() {
	}

	/**
	 * Parses the stream and returns the elements the XPath selects, in document order.
	 */
	@SuppressWarnings("unchecked")
	public static List<Element> getElements(InputStream xml, String xpath) throws Exception {
		SAXReader reader = new SAXReader();
		reader.setValidation(false);
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = reader.read(xml);
		return (List<Element>) doc.selectNodes(xpath);
	}

	/**
	 * The exclusive canonical form (without comments) of an XML document.
	 */
	public static byte[] canonicalizeXml(byte[] xml) throws Exception {
		return getCanonicalizer().canonicalize(xml);
	}

	/**
	 * The exclusive canonical form (without comments) of a DOM node and its subtree.
	 */
	public static byte[] canonicalizeXml(Node node) throws Exception {
		return getCanonicalizer().canonicalizeSubtree(node);
	}

	private static Canonicalizer getCanonicalizer() throws Exception {
		synchronized (XMLUtil.class) {
			if (!securityInitialized) {
				Init.init();
				securityInitialized = true;
			}
		}
		return Canonicalizer.getInstance(Canonicalizer.ALGO_ID_C14N_EXCL_OMIT_COMMENTS);
	}
}
