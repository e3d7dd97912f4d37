/*
 * Rejects every system id it receives by throwing a SAXParseException and never returns a source.
 * The message names the id and the configured PUBLICROOTURL value, and the exception reports line
 * and column as 0.
 */
package gov.brivonia.server.appsys.xml.resolvers;

import gov.brivonia.commons.bizobj.SystemConfiguration;

import java.io.IOException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class GgErroringResolver implements EntityResolver {
	public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
		throw new SAXParseException(
			"The System Id \"" + systemId + "\" is unrecognized by Grants.gov.  " +
			"In your xsi:schemaLocation attributes, please reference public " +
			"Grants.gov schema URL's (beginning with " + SystemConfiguration.getString("PUBLICROOTURL") + "); " +
			"or refrain from using xsi:schemaLocation references within " +
			"the body of your XML.",
			publicId,
			systemId,
			0,
			0);
	}
}
