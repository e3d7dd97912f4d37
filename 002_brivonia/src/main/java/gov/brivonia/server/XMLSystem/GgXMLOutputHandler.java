package gov.brivonia.server.XMLSystem;

import gov.brivonia.business.exception.GrantsBusinessException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.Writer;

import org.apache.log4j.Logger;
import org.jdom_b9.Document;
import org.jdom_b9.Element;
import org.jdom_b9.output.XMLOutputter;

/**
 * 
 * <p>
 * Title: GgXMLOutputHandler
 * </p>
 * <p>
 * Description: The class <code>GgXMLOutputHandler</code> writes JDOM Documents and Elements
 * as UTF-8 XML to streams, byte arrays and Strings.
 * </p>
 */

public class GgXMLOutputHandler
{
    /**
     * Logger for this class
     */
    private static Logger _log = Logger.getLogger(GgXMLOutputHandler.class);

	/* hidden constructor */
	private GgXMLOutputHandler()
	{
		
	}
	

    public static XMLOutputter createXMLOutputter()
    {
        // Uses no indent string, turns new lines on, and names UTF-8 in the XML declaration. A new
        // outputter is created per call, so threads never share one.
        XMLOutputter xmlout = new XMLOutputter("", true, "UTF-8");
        return xmlout;
    }
    
    /**
     * With a Writer the characters are written unencoded. The declared UTF-8 holds only if
     * whatever consumes the Writer encodes in UTF-8.
     */
    private static void outputXMLtoStream(Document document, Writer writer)
        throws GrantsBusinessException
    {
        XMLOutputter xmlout = createXMLOutputter();
        try {
            xmlout.output(document, writer);
        }
        catch (IOException e) {
            _log.error("IOException " + e.getLocalizedMessage() + " while trying to output XML for Element", e);
            throw new GrantsBusinessException("IOException " + e.getLocalizedMessage() + " while trying to output XML for Element");
        }
    }
    
    private static void outputXMLtoStream(Element element, Writer writer)
        throws GrantsBusinessException
    {
        XMLOutputter xmlout = createXMLOutputter();
        try {
            xmlout.output(element, writer);
        }
        catch (IOException e) {
            _log.error("IOException " + e.getLocalizedMessage() + " while trying to output XML for Element", e);
            throw new GrantsBusinessException("IOException " + e.getLocalizedMessage() + " while trying to output XML for Element");
        }
    }
    
    /**
     * Pretty print an Element to the specified OutputStream.
     * @param element
     * @param out
     * @throws GrantsBusinessException
     */
    public static void outputXMLtoStream(Element element, OutputStream out)
    	throws GrantsBusinessException
	{
		XMLOutputter xmlout = createXMLOutputter();
		try {
			// Bytes are encoded in the outputter's UTF-8. The stream is flushed but never closed
			// and remains the caller's.
			xmlout.output(element, out);
			out.flush();
		}
		catch (IOException e) {
            _log.error("IOException " + e.getLocalizedMessage() + " while trying to output XML for Element", e);
			throw new GrantsBusinessException("IOException " + e.getLocalizedMessage() + " while trying to output XML for Element");
		}
	}

	/**
	 * Pretty print a Document to the specified OutputStream.
	 * @param doc
	 * @param out
	 * @throws GrantsBusinessException
	 */
	public static void outputXMLtoStream(Document doc, OutputStream out)
	   throws GrantsBusinessException
	{
		XMLOutputter xmlout = createXMLOutputter();
		try {
			xmlout.output(doc, out);
			out.flush();
		}
		catch (IOException e) {
            _log.error("IOException " + e.getLocalizedMessage() + " while trying to output XML for Document", e);
			throw new GrantsBusinessException("IOException " + e.getLocalizedMessage() + " while trying to output XML for Document");
		}
	}
	
	
	/**
	 * Pretty print an Element to a byte array.
	 * @param element
	 * @return the XML bytes
	 * @throws GrantsBusinessException
	 */
	public static byte[] outputXMLtoBytes(Element element) 
		throws GrantsBusinessException 
	{
        // The whole serialized element is held in memory.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        outputXMLtoStream(element, baos);
        return baos.toByteArray();
    }
	
	/**
	 * Pretty print a Document to a byte array.
	 * @param document
	 * @return the XML bytes
	 * @throws GrantsBusinessException
	 */
	public static byte[] outputXMLtoBytes(Document document) 
		throws GrantsBusinessException 
	{
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        outputXMLtoStream(document, baos);
        return baos.toByteArray();
    }
	
	/**
	 * returns a String containing an xml representation of the Document.  This method is not a recommended way
	 * of returning application XML to a user because the default encoding for the vm will be used which will
	 * most likely be incorrect.  If using a stream as the output for a servlet or other client request you should
	 * use OutputStreamWriter.
	 * 
	 * Consider this a safeguard for testing.
	 * @param document
	 * @return the XML as a String
	 * @throws GrantsBusinessException
	 */
	public static String outputXMLtoString(Document document) throws GrantsBusinessException {
		StringWriter strw = new StringWriter();
		outputXMLtoStream(document,strw);
		return strw.toString();
	}

	/**
	 * returns a String containing an xml representation of the Element.  This method is not a recommended way
	 * of returning application XML to a user because the default encoding for the vm will be used which will
	 * most likely be incorrect.  If using a stream as the output for a servlet or other client request you should
	 * use OutputStreamWriter.
	 * 
	 * Consider this a safeguard for testing.
	 * @param element
	 * @return the XML as a String
	 * @throws GrantsBusinessException
	 */
	public static String outputXMLtoString(Element element) throws GrantsBusinessException {
		StringWriter strw = new StringWriter();
		outputXMLtoStream(element,strw);
		return strw.toString();
	}	
	
	
    public static void printXML(Element element)
    	throws GrantsBusinessException
    {
		// System.out is flushed but left open.
		outputXMLtoStream(element,System.out);
    }

    public static void printXML(Document document)
		throws GrantsBusinessException
    {
		outputXMLtoStream(document,System.out);
    }

	
}
