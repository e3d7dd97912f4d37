/*
 * Converts XML byte arrays to JDOM beta-9 documents and converts documents or elements back to
 * bytes. Parsing uses a SAXBuilder with external entity resolution turned off; serialization uses
 * a default XMLOutputter writing into a byte buffer. Each method logs and swallows any exception
 * and returns null instead of throwing, so callers must check for null.
 */
package gov.brivonia.business.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.apache.log4j.Logger;
import org.jdom_b9.Document;
import org.jdom_b9.Element;
import org.jdom_b9.input.SAXBuilder;
import org.jdom_b9.output.XMLOutputter;

public class JdomB9XmlUtil {

    private static final Logger log = Logger.getLogger(JdomB9XmlUtil.class.getName());
    
    public static Document bytesToJdomDoc(byte[] xmlBytes) {
        
        Document xmlDoc = null;

        // Null or zero-length input returns null at once, not a Document.
        if (xmlBytes == null || xmlBytes.length == 0) {
            log.warn("xml bytes are empty returning empty Document");
            return null;
        }

        log.debug("converting XML bytes to JDOM doc");
        
        try {
        	ByteArrayInputStream bais = new ByteArrayInputStream(xmlBytes);
        	
        	SAXBuilder builder = new SAXBuilder();
        	// do not resolve external entities
        	builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        	builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // On a parse failure xmlDoc stays null, and that null is returned after the log lines.
            xmlDoc = builder.build(bais);
        } catch (Exception e) {
            log.error("Exception: " + e.getMessage());
        }
        
        log.debug("bytes read successfully");
        return xmlDoc;
    }

    public static byte[] jdomDocToBytes(Document xmlDoc) {
        byte[] bytes = null;
        try {
        	ByteArrayOutputStream baos = new ByteArrayOutputStream();
            XMLOutputter out = new XMLOutputter();
            // Any output error leaves bytes null, and null is returned.
            out.output(xmlDoc, baos);
            log.debug("bytes: " + baos.toByteArray().length);
            bytes = baos.toByteArray();
            // new String(bytes) decodes with the platform default charset and is used only for
            // this log line.
            log.debug("xml: " + new String(bytes));
            baos.close();
        } catch (Exception e) {
            log.error("Exception: " + e.getMessage());
        }

        return bytes;
    }

    public static byte[] jdomElementToBytes(Element element) {
        byte[] bytes = null;
        try {
        	ByteArrayOutputStream baos = new ByteArrayOutputStream();
            XMLOutputter out = new XMLOutputter();
            // Writes just this element's subtree; on any error the method returns null.
            out.output(element, baos);
            log.debug("bytes: " + baos.toByteArray().length);
            bytes = baos.toByteArray();
            log.debug("xml: " + new String(bytes));
            baos.close();
        } catch (Exception e) {
            log.error("Exception: " + e.getMessage());
        }

        return bytes;
    }  
}
