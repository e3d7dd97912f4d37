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

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXHandler;
import org.jdom.output.DOMOutputter;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * An ApplicationSystem XMLwithAttachments class that represents the end
 * to end Footer object.
 *
 * <br><td>This is a wrapper for Castor XML Objects
 */
public class GrantApplicationFooter implements XMLwithAttachments {
	/**
	 * Schema Version.
	 */
	public static final String SCHEMA_VERSION="1.0";

	/**
	 * Castor XML Object that contains the footer content
	 */
	private GrantSubmissionFooter footer;

	/**
	 * This creates a Grant Application Footer from basic Footer Components that
	 * Application System creates.
	 * @param trackingNumber The Grants.gov TrackingNumber
	 * @param receiptDate The Received Date
	 * @param submitterName The name of the Submitter
	 * @param hash The data hash
	 */
	public GrantApplicationFooter(String trackingNumber, Date receiptDate, String submitterName, DataHash hash){
		super();
		this.footer = new GrantSubmissionFooter();

		this.footer.setGrants_govTrackingNumber(trackingNumber);
		// hash must not be null, since its algorithm and bytes are read here; the other arguments
		// are stored as given, null included.
		HashValue hv = new HashValue();
		hv.setHashAlgorithm(hash.getAlgorithm());
		hv.setContent(hash.getBytesValue());
		this.footer.setHashValue(hv);
		this.footer.setSubmitterName(submitterName);
		this.footer.setReceivedDateTime(receiptDate);
		// This overwrites the "1.0" set by the GrantSubmissionFooter constructor, so
		// SCHEMA_VERSION is the value that gets marshalled.
		this.footer.setSchemaVersion(SCHEMA_VERSION);
	}

	/**
	 * This creates a Grant Application Footer from the XML Footer
	 * @param footerIS The XML source
	 */
	public GrantApplicationFooter(InputSource footerIS) throws AppSysXMLException{
		super();
		try{
			// Any failure, parse or mapping, is wrapped in AppSysXMLException with the original
			// exception kept as the cause.
			this.footer = (GrantSubmissionFooter) Unmarshaller.unmarshal(GrantSubmissionFooter.class, footerIS);
		}catch(Exception e){
			throw new AppSysXMLException("While Creating an XML Footer Object Caught Exception: " +  e.getLocalizedMessage(), e);
		}
	}
	/**
	 * Constructor of Application Footer using a Footer DOM Node.
	 * 
	 * @param footerNode The Footer Node
	 * @throws AppSysXMLException 
	 */
	public GrantApplicationFooter(Node footerNode) throws AppSysXMLException{
		super();
		try{
			this.footer = (GrantSubmissionFooter) Unmarshaller.unmarshal(GrantSubmissionFooter.class, footerNode);
		}catch(Exception e){
			throw new AppSysXMLException("While Creating an XML Footer Object Caught Exception: " +  e.getLocalizedMessage(), e);
		}
	}


	/**
	 * This creates a Grant Application Footer from the XML Footer JDOM Element provided
	 * @param footerElement The XML footer element
	 */
	public GrantApplicationFooter(Element footerElement) throws AppSysXMLException{
		super();
		try{
			// Castor unmarshals from a W3C DOM node, so the JDOM element is converted first.
			DOMOutputter dout = new DOMOutputter();
			Node footerNode = dout.output(footerElement);
			this.footer = (GrantSubmissionFooter) Unmarshaller.unmarshal(GrantSubmissionFooter.class, footerNode);
		}catch(Exception e){
			throw new AppSysXMLException("While Creating an XML Footer Object Caught Exception: " +  e.getLocalizedMessage(), e);
		}
	}

	/**
	 * @return the tracking #
	 */
	public String getTrackingNumber(){
		return this.footer.getGrants_govTrackingNumber();
	}

	/**
	 * @return the receipt date
	 */
	public Date getReceiptDate(){
		return this.footer.getReceivedDateTime();
	}

	/**
	 * @return the name of the submitter
	 */
	public String getSubmitterName(){
		return this.footer.getSubmitterName();
	}

	/**
	 * @return The DataHash object
	 */
	public DataHash getDataHash(){
		// A new DataHash is built on each call; this fails with NullPointerException when the
		// footer carries no HashValue.
		return new DataHash(this.getHashAlgorithm(), this.getHashValue());
	}

	/**
	 * @return the hash algorithm (DataHash.getAlgorithm())
	 */
	public String getHashAlgorithm(){
		return this.footer.getHashValue().getHashAlgorithm();
	}

	/**
	 * @return the byte[] (DataHash.getBytesValue())
	 */
	public byte[] getHashValue(){
		return this.footer.getHashValue().getContent();
	}
	/**
	 * Marshal and Obtain the footer JDOM Document.
	 * @return the footer XML Document
	 */
	public Document getDocument() throws AppSysRuntimeException{
		Document d=null;
		try{
			// The parser property set below is JVM-wide and stays set for all later code in the
			// process.
			SAXHandler saxHandler=new SAXHandler();
			//default to the Xerces SAX parser when none is configured
			if( System.getProperty("org.xml.sax.parser") == null )            
				System.setProperty("org.xml.sax.parser", org.apache.xerces.parsers.SAXParser.class.getName());

			// Castor streams SAX events into the JDOM handler; the document is complete only after
			// marshal returns.
			Marshaller.marshal(this.footer,saxHandler);
			d = saxHandler.getDocument();
		}catch(Exception e){
			throw new AppSysRuntimeException("While Marshalling GrantSubmissionFooter to JDOM Document Caught Exception: " +  e.getLocalizedMessage(), e);
		}
		return(d);
	}
	/**
	 * Returns the Footer ROOT Element Object
	 * @return the Footer XML ROOT Element
	 */
	public org.jdom.Element getRootElement() throws AppSysRuntimeException{
		// The whole footer is marshalled again on every call.
		return(  this.getDocument()  ).getRootElement();
	}

	/* (non-Javadoc)
	 * @see gov.brivonia.server.xml.XMLwithAttachments#getAttachments()
	 */
	public Set getAttachments() {
		// A footer never has attachments; the shared empty set is immutable.
		return Collections.EMPTY_SET;
	}

	/* (non-Javadoc)
	 * @see gov.brivonia.server.xml.XMLwithAttachments#findAttachment(gov.brivonia.server.xml.XMLAttachment)
	 */
	public org.jdom.Element findAttachment(XMLAttachment att)
		throws UnsupportedOperationException, XMLException {
		// Always null, since there are no attachments to find.
		return null;
	}

}
