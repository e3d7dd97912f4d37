package gov.brivonia.server.XMLSystem;

import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.Writer;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 *
 *
 * <p><b>Purpose:</b><p>
 * This class hides the JDOM Output details.  All of the methods herein are static, allowing for
 * quick use (without instantiating this class), and this class should not be instantiated
 * as there are no instance methods.
 *
 * <p><b>Usage</b><br>
 * This class will frequently be used when you need to write an XML Document to a stream, writer, etc.
 * <pre>GgXMLOutputHandler.outputXMLtoStream(document, out);</pre>
 *
 * @see org.jdom.Document
 * @see org.jdom.Element
 */


public class GgXMLOutputHandler {

	private static Logger _log = Logger.getLogger(GgXMLOutputHandler.class);

	private GgXMLOutputHandler() {
		//Don't instantiate this class
	}

	/**
	 * Empty indent with newlines on, declaring UTF-8. A new outputter is made per call, so callers
	 * share no formatter state.
	 */
	public static XMLOutputter createXMLOutputter() {
		XMLOutputter xmlout = new XMLOutputter("", true, "UTF-8");
		return xmlout;
	}

	/**
	 * Takes an java.io.Writer and outputs an XML Document.
	 */
	private static void outputXMLtoStream(Document document, Writer writer)
		throws ProcessingException {
		XMLOutputter xmlout = createXMLOutputter();
		try {
			// No flush here. The only callers pass a StringWriter, which needs none. The resulting
			// string still carries a UTF-8 declaration, whatever encoding the caller later uses
			// for it.
			xmlout.output(document, writer);
		} catch (IOException e) {
			_log.error(
				"IOException "
					+ e.getLocalizedMessage()
					+ " while trying to output XML for Element",e);
			throw new ProcessingException(
				"IOException "
					+ e.getLocalizedMessage()
					+ " while trying to output XML for Element");
		}
		return;
	}

	/**
	 * Takes an java.io.Writer and outputs an XML Element.
	 */
	private static void outputXMLtoStream(Element element, Writer writer)
		throws ProcessingException {
		XMLOutputter xmlout = createXMLOutputter();
		try {
			xmlout.output(element, writer);
		} catch (IOException e) {
			_log.error(
				"IOException "
					+ e.getLocalizedMessage()
					+ " while trying to output XML for Element",e);
			throw new ProcessingException(
				"IOException "
					+ e.getLocalizedMessage()
					+ " while trying to output XML for Element");
		}
		return;
	}

	/**
	 * Takes an OutputStream, outputs an XML Element to it and flushes it.
	 */
	public static void outputXMLtoStream(Element element, OutputStream out)
		throws ProcessingException {
		XMLOutputter xmlout = createXMLOutputter();

		try {
			xmlout.output(element, out);
			// The stream is flushed but not closed; the caller keeps ownership of it.
			out.flush();
		} catch (IOException e) {
			_log.error(
				"IOException "
					+ e.getLocalizedMessage()
					+ " while trying to output XML for Element",e);
			throw new ProcessingException(
				"IOException "
					+ e.getLocalizedMessage()
					+ " while trying to output XML for Element");
		}
		return;
	}

	/**
	 * Takes an OutputStream, outputs an XML Document to it and flushes it.
	 */
	public static void outputXMLtoStream(Document doc, OutputStream out)
		throws ProcessingException {
		XMLOutputter xmlout = createXMLOutputter();
		try {
			xmlout.output(doc, out);
			out.flush();
		} catch (IOException e) {
			_log.error(
				"IOException "
					+ e.getLocalizedMessage()
					+ " while trying to output XML for Document",e);
			throw new ProcessingException(
				"IOException "
					+ e.getLocalizedMessage()
					+ " while trying to output XML for Document");
		}
		return;
	}

	/**
	 * The bytes are UTF-8 encoded, matching the declaration the outputter writes.
	 */
	public static byte[] outputXMLtoBytes(Element element) throws ProcessingException{
		//Create a new byte array output stream
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		//Output the specified Element to it
		outputXMLtoStream(element, baos);

		//return the bytes of that BAOS
		return baos.toByteArray();
	}

	public static byte[] outputXMLtoBytes(Document document) throws ProcessingException {
		//Create a new byte array output stream
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		//Output the specified Document to it
		outputXMLtoStream(document, baos);

		//return the bytes of that BAOS
		return baos.toByteArray();
	}

	public static String outputXMLtoString(Document document) throws ProcessingException {
		StringWriter strw = new StringWriter();
		outputXMLtoStream(document, strw);
		return strw.toString();
	}

	public static String outputXMLtoString(Element element) throws ProcessingException {
		StringWriter strw = new StringWriter();
		outputXMLtoStream(element, strw);
		return strw.toString();
	}

	/**
	 * System.out is flushed, never closed, so it stays usable afterwards.
	 */
	public static void printXML(Element element) throws ProcessingException {
		outputXMLtoStream(element, System.out);
	}

	public static void printXML(Document document) throws ProcessingException {
		outputXMLtoStream(document, System.out);
	}

}
