package gov.brivonia.server.appsys.xml.footer;

import gov.brivonia.server.appsys.AppSysRuntimeException;
import gov.brivonia.server.appsys.xml.AppSysXMLException;
import gov.brivonia.server.xml.DataHash;
import gov.brivonia.server.xml.XMLAttachment;
import gov.brivonia.server.xml.XMLException;
import gov.brivonia.server.xml.XMLwithAttachments;

import java.util.Collections;
import java.util.Date;
import java.util.Set;

import org.apache.xerces.parsers.SAXParser;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.jdom_b9.Document;
import org.jdom_b9.Element;
import org.jdom_b9.input.SAXHandler;
import org.jdom_b9.output.DOMOutputter;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Simple Interpretive Wrapper of a GrantSubmissionFooter
 * @see GrantSubmissionFooter
 */
public class GrantApplicationFooter implements XMLwithAttachments
{
	/**
	 * The XMLmetaData specification Key.
	 */
	public static final String SCHEMA_VERSION = "1.0";

	/**
	 * The Castor bean behind every getter. Each constructor sets it or throws, so it is never null
	 * on a built instance.
	 */
	private GrantSubmissionFooter footer;

	/**
	 * @param trackingNumber 
	 * @param receiptDate 
	 * @param submitterName 
	 * @param hash forming the hash block
	 */
	public GrantApplicationFooter( String trackingNumber, Date receiptDate, String submitterName, DataHash hash )
	{
		// The hash is dereferenced at once, so a null hash throws NullPointerException. Its
		// algorithm and bytes go into a new HashValue.
		footer = new GrantSubmissionFooter();

		footer.setGrants_govTrackingNumber( trackingNumber );

		HashValue hv = new HashValue();
		hv.setHashAlgorithm( hash.getAlgorithm() );
		hv.setContent( hash.getBytesValue() );
		footer.setHashValue( hv );

		footer.setSubmitterName( submitterName );
		footer.setReceivedDateTime( receiptDate );
		// GrantSubmissionFooter already defaults to "1.0". This line makes the wrapper's
		// SCHEMA_VERSION win, so keep the two in step.
		footer.setSchemaVersion( SCHEMA_VERSION );
	}

	/**
	 * Creates a GrantApplicationFooter via the Castor Unmarhsal Algorithm of the input Stream
	 * 
	 * @param footerIS of the xml footerXML
	 * @throws AppSysXMLException when it can't for ANY reason, check getMessage()..
	 */
	public GrantApplicationFooter( InputSource footerIS ) throws AppSysXMLException
	{
		// Any failure, including a root element that is not a footer, comes out as
		// AppSysXMLException carrying the cause's message.
		try
		{
			footer = (GrantSubmissionFooter) Unmarshaller.unmarshal( GrantSubmissionFooter.class, footerIS );
		}
		catch ( Exception e )
		{
			throw new AppSysXMLException( "While Creating an XML Footer Object Caught Exception: " + e.getLocalizedMessage(), e );
		}
	}

	/**
	 * Creates a GrantApplicationFooter via the Castor Unmarhsal Algorithm of the input Node
	 * 
	 * @param footerNode of the xml footerXML
	 * @throws AppSysXMLException when it can't for ANY reason, check getMessage()..
	 */
	public GrantApplicationFooter( Node footerNode ) throws AppSysXMLException
	{
		try
		{
			footer = (GrantSubmissionFooter) Unmarshaller.unmarshal( GrantSubmissionFooter.class, footerNode );
		}
		catch ( Exception e )
		{
			throw new AppSysXMLException( "While Creating an XML Footer Object Caught Exception: " + e.getLocalizedMessage(), e );
		}
	}

	/**
	 * Creates a GrantApplicationFooter via the Castor Unmarhsal Algorithm of the input Element
	 * 
	 * @param footerElement of the xml footerXML
	 * @throws AppSysXMLException when it can't for ANY reason, check getMessage()..
	 */
	public GrantApplicationFooter( Element footerElement ) throws AppSysXMLException
	{
		try
		{
			// Castor's unmarshal here takes a W3C DOM Node, so the JDOM element is copied to DOM
			// first.
			DOMOutputter dout = new DOMOutputter();
			Node footerNode = dout.output( footerElement );

			footer = (GrantSubmissionFooter) Unmarshaller.unmarshal( GrantSubmissionFooter.class, footerNode );
		}
		catch ( Exception e )
		{
			throw new AppSysXMLException( "While Creating an XML Footer Object Caught Exception: " + e.getLocalizedMessage(), e );
		}
	}

	/**
	 * @return a string representation of the unique tracking number that grants.gov Assigned, at Receipt time.
	 */
	public String getTrackingNumber()
	{
		return footer.getGrants_govTrackingNumber();
	}

	/**
	 * @return the date of receipt for these AppData objects,
	 */
	public Date getReceiptDate()
	{
		return footer.getReceivedDateTime();
	}

	/**
	 * @return a string representation of the SubmitterName
	 */
	public String getSubmitterName()
	{
		return footer.getSubmitterName();
	}

	/**
	 * @see gov.brivonia.server.xml.XMLwithAttachments#getDocument()
	 */
	@Override
	public Document getDocument() throws AppSysRuntimeException
	{
		try
		{
			// Marshalling straight into a SAXHandler builds the JDOM tree without writing XML text
			// in between.
			SAXHandler saxHandler = new SAXHandler();

			// Default the SAX parser to Xerces when none is configured
			if ( System.getProperty( "org.xml.sax.parser" ) == null )
			{
				// This sets a JVM-wide property and never resets it, so it also picks the parser
				// for any later code that reads org.xml.sax.parser.
				System.setProperty( "org.xml.sax.parser", SAXParser.class.getName() );
			}

			// Each call builds a new Document, so changing the returned tree does not change this
			// footer.
			Marshaller.marshal( footer, saxHandler );
			return saxHandler.getDocument();
		}
		catch ( Exception e )
		{
			throw new AppSysRuntimeException( "While Marshalling GrantSubmissionFooter to JDOM Document Caught Exception: " + e.getLocalizedMessage(), e );
		}
	}

	/**
	 * @see gov.brivonia.server.xml.XMLwithAttachments#getRootElement()
	 */
	@Override
	public Element getRootElement() throws AppSysRuntimeException
	{
		// The whole footer is marshalled again on every call.
		return getDocument().getRootElement();
	}

	/**
	 * @see gov.brivonia.server.xml.XMLwithAttachments#getAttachments()
	 */
	@Override
	public Set getAttachments()
	{
		// A footer never carries attachments. The returned set is immutable, so callers cannot add
		// to it.
		return Collections.EMPTY_SET;
	}

	/**
	 * @see gov.brivonia.server.xml.XMLwithAttachments#findAttachment(gov.brivonia.server.xml.XMLAttachment)
	 * @return null
	 */
	@Override
	public Element findAttachment( XMLAttachment att ) throws UnsupportedOperationException, XMLException
	{
		// Always null, whatever attachment is asked for.
		return null;
	}

}
