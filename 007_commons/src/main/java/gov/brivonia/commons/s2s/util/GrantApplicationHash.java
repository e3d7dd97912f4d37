package gov.brivonia.commons.s2s.util;

import gov.brivonia.commons.s2s.xpath.GrantApplicationXpath;
import gov.brivonia.commons.util.FileUtil;
import gov.brivonia.commons.util.XMLHashUtil;
import gov.brivonia.commons.util.XMLUtil;

import java.io.InputStream;

import org.w3c.dom.Element;

/**
 * The hash values a Grant Application carries: SHA-1, Base64 encoded. The forms hash is taken
 * over the exclusive canonical form (without comments) of the Forms element; an attachment hash
 * over the attachment bytes.
 */
public final class GrantApplicationHash {

	private GrantApplicationHash() {
	}

	public static String computeGrantFormsHash(GrantApplicationXpath xpath) throws Exception {
		Element forms = xpath.getFormsElement();
		if (forms == null) {
			throw new Exception("Grant Application has no Forms element");
		}
		return XMLHashUtil.createHash(XMLUtil.canonicalizeXml(forms));
	}

	public static String computeAttachmentHash(byte[] attachment) throws Exception {
		return XMLHashUtil.createHash(attachment);
	}

	/**
	 * Hashes everything read from the stream, then closes it.
	 */
	public static String computeAttachmentHash(InputStream attachment) throws Exception {
		return XMLHashUtil.createHash(FileUtil.getBytes(attachment));
	}
}
