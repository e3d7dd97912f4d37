package gov.brivonia.server.appsys.xml;

import gov.brivonia.server.appsys.processing.AppSysProcessingRuntimeException;
import gov.brivonia.server.appsys.systypes.Attachments10;
import gov.brivonia.server.xml.XMLAttachment;
import gov.brivonia.server.xml.XMLException;
import gov.brivonia.server.xml.XMLwithAttachments;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.apache.xpath.XPathAPI;
import org.jdom_b9.Document;
import org.jdom_b9.Element;
import org.jdom_b9.JDOMException;
import org.jdom_b9.Namespace;
import org.jdom_b9.input.SAXBuilder;
import org.jdom_b9.output.DOMOutputter;
import org.jdom_b9.output.XMLOutputter;
import org.jdom_b9.xpath.XPath;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;
import org.xml.sax.InputSource;

/**
 *   
 *  <p>Grants.gov Implementation Class of XMLwithAttachments. Uses JDOM XML 
 *  parsing and manipulation.
 */
public class GgXMLwithAttachments implements XMLwithAttachments
{
    
  private static Logger _log = Logger.getLogger(GgXMLwithAttachments.class);
  
  /** The root element. */
  private Element rootElement = null;
  /** The Document. We can get this dynamically, but it may be useful to keep it. */
  private Document document = null;
  /** The attachments, if any. Default constructors set this to
   * an empty Set.
   * @see XMLAttachment
   */
  protected Set attachments = Collections.EMPTY_SET;

  /** Creates an empty instance for subclasses; the XML must be set afterwards.
   */
  protected GgXMLwithAttachments ()
  {
  }
  
  /** Creates a new instance of GgXMLwithAttachments parsing the specified InputStream.
   * @param is the InputStream
   */
  public GgXMLwithAttachments ( InputStream is ) throws AppSysXMLException
  {
    SAXBuilder builder =
      new SAXBuilder () ;
    // do not resolve external entities while parsing
    builder.setFeature ( "http://xml.org/sax/features/external-general-entities", false ) ;
    builder.setFeature ( "http://xml.org/sax/features/external-parameter-entities", false ) ;
    try {
      // Parse failures are rethrown as AppSysXMLException with the original exception as cause.
      setDocument ( builder.build ( is ) ) ;
    }
    catch ( JDOMException e ) {
      throw new AppSysXMLException 
          ( "While creating GgXMLException from InputStream Caught JDOMException: " + e.getLocalizedMessage (),e) ;
    }
    catch ( IOException e ) {
      throw new AppSysXMLException 
          ( "While creating GgXMLException from InputStream Caught IOException: " + e.getLocalizedMessage (),e) ;
    }
  }
  
  /** Creates a new instance of GgXMLwithAttachments
   * @param rootElement */
  public GgXMLwithAttachments ( Element rootElement ) 
  {
    // The document stays null here. getDocument builds or finds it when first asked.
    setRootElement ( rootElement ) ;
  }
    
  /** Creates a new instance of GgXMLwithAttachments 
   * @param document */
  public GgXMLwithAttachments ( Document document ) 
  {
    setDocument ( document ) ;
  }
  
  /** Creates a new instance of GgXMLwithAttachments with the specified attachments,
   * which may be null.
   * @param rootElement the root Element of the XML.
   * @param attachments a <tt>Set</tt> of {@link XMLAttachment}
   * objects extracted (optionally) from this XML document. */
  public GgXMLwithAttachments ( Element rootElement, Set attachments ) 
  {
    setRootElement ( rootElement ) ;
    // The caller's Set is stored without copying, so later changes to it are visible here.
    this.attachments = attachments ;
  }
  
  /** Creates a new instance of GgXMLwithAttachments with the specified attachments,
   * which may be null.
   * @param document the Document containing the XML.
   * @param attachments a <tt>Set</tt> of {@link XMLAttachment}
   * objects extracted (optionally) from this XML document. */
  public GgXMLwithAttachments ( Document document, Set attachments ) 
  {
    setDocument ( document ) ;
    this.attachments = attachments ;
  }

  /** This is the copy constructor.
   * @param xmlwA a copy of this object.
   */
  public GgXMLwithAttachments ( XMLwithAttachments xmlwA )
  {
    // This is a shallow copy. The new object shares the same Document and attachment Set as the
    // source.
    setDocument ( xmlwA.getDocument () ) ;
    this.attachments = xmlwA.getAttachments () ;
  }

  
  /** Sets the document (and the root element at once).
   * @param document the Document containing the XML.
   */
  protected void setDocument ( Document document )
  {
    this.document = document ;
    // A null document throws NullPointerException here.
    this.rootElement = document.getRootElement () ;
  }

  /** Sets the root Element
   * @param rootElement the root Element of the XML
   */
  protected void setRootElement ( Element rootElement )
  {
    // The document field is not cleared. A Document set earlier is still returned by getDocument
    // and used by the output methods.
    this.rootElement = rootElement ;
  }

  
  /**
   * Gets the Document.
   * <p>Since GgXMLwithAttachments uses JDOM for XML manipulation, the XML Document is often
   * not needed except in specific circumstances. 
   * @return the Document containing this XML. If <tt>setDocument(Document doc)</tt>
   * was called previously, returns whatever Document was set by that call.
   * Otherwise returns the document associated with the root element. If the root
   * element is not the root of its document, it is detached and wrapped in a new Document.
   * <p>If root element is in an non-existent Document, this method will create a Document
   * wrapped around this Element.
   * @see #setDocument(Document)
   * @see #getRootElement()
   */
  @Override
  public Document getDocument ()
  {
    if ( document != null ) {
      return document ;
    }
    // detach removes the element from the other document's tree, so that document is changed. The
    // new Document is cached for later calls.
    if ( !rootElement.isRootElement () ) {
      _log.warn ( "Detaching proposed "
              + "\"root\" element from it's existing document, of which it is not "
              + "currently the root" ) ;
      document = new Document ( rootElement.detach () ) ;
    }
    else {
      // The element is a root but may have no Document. In that case a new one is created around
      // it.
      document = rootElement.getDocument () ;
      if ( document == null ) {
        document = new Document ( rootElement ) ;
      }      
    }
    return document;
  }

  /** 
   * Gets the root element of the document represented by this object. 
   * @return the root element of the document represented by this object. 
   * @see #setRootElement(Element)
   * @see #getDocument()
   */ 
  @Override
  public Element getRootElement ()
  {
    return rootElement ;
  }

  /**
   * @return The attachments, if any. Default constructors set this to an empty
   * Set
   * @see XMLAttachment
   * @see #GgXMLwithAttachments(Document, Set)
   */
  @Override
  public Set getAttachments ()
  {
    return attachments ;
  }

  /**
   * Find the location of the XML element in this XML document representing
   * this XMLAttachment.
   * @param att the XMLAttachment to find.
   * @return the location of the XML element in this XML document representing
   * this XMLAttachment.
   * @throws UnsupportedOperationException if the XML document represented by 
   * this object is not organized in such a way that the XMLattachment can be 
   * correctly found.
   * @throws XMLException if the attachment's Content-ID is not found exactly once
   * in this object's XML, or the MimeType does not match.
   */
  @Override
  public Element findAttachment ( XMLAttachment att ) throws UnsupportedOperationException , XMLException
  {
    Namespace _attNS = Attachments10.getInstance().getNamespaceURI().getNamespace();
    // The Content-ID is placed inside double quotes. With prefix "att" and ID "cid1" this gives
    // .//child::node()[att:FileLocation/@att:href="cid1"].
    String attXpathExpr = ".//child::node()[" + _attNS.getPrefix() + ":FileLocation/@" + _attNS.getPrefix() +":href=\""+att.getContentID()+"\"]" ;
    try {
      XPath attXpath = XPath.newInstance ( attXpathExpr ) ;
      attXpath.addNamespace ( _attNS ) ;
      // The root element's namespace is registered as well, so prefixes used in this XML resolve.
      attXpath.addNamespace ( rootElement.getNamespace() ) ;
      _log.debug ( "Searching for DataLocation Elements with XPath expression: '" + attXpathExpr +"' in namespace " +_attNS.getPrefix() +":" +_attNS.getURI() ) ;
      List attachedFiles = attXpath.selectNodes ( rootElement ) ;
      // The Content-ID must match exactly one node. Zero matches or several both fail.
      if ( attachedFiles.size () == 0 ) {
        throw new XMLException ( "XPath expression '" + attXpathExpr + "' returned zero (" + attachedFiles.size () 
            + ") nodes, so this Content-ID doesn't seem to appear in the GrantApplication XML." ) ;
      }
      else if ( attachedFiles.size () > 1 ) {
        throw new XMLException ( "XPath expression '" + attXpathExpr + "' returned too many nodes ("+ attachedFiles.size () 
            + ") so this attachment's Content-ID " + att.getContentID () + " must not be unique!" ) ;
      }
      Element attachedFileEle = (Element)attachedFiles.get ( 0 ) ;
      _log.debug ( "Found AttachedFile Element "+attachedFileEle+ " for Content ID=\"" 
              +att.getContentID ()+"\", checking other parameters." ) ;
      // Now check the other parameters, FileName and MimeType
      if ( att.getFileName () == null
              || !att.getFileName ().equals ( attachedFileEle.getChildText ( "FileName", _attNS ) ) ) {
        // TODO: Should this be an exception?
        _log.debug ( "The FileName listed in the XML AttachedFile Element (" 
                + attachedFileEle.getChildText ( "FileName" )
                + ") must match that of the XMLAttachment (" + att.getFileName () +")!" ) ;        
      }
      if ( !att.getMimeType ().equals ( attachedFileEle.getChildText ( "MimeType", _attNS ) ) ) {
        throw new XMLException ( "The MimeType listed in the XML AttachedFile Element (" 
                + attachedFileEle.getChildText ( "MimeType", _attNS )
                + ") must match that of the XMLAttachment (" + att.getMimeType () +")!" ) ;
      }
      return attachedFileEle ;      
    }
    catch ( JDOMException jde ) {
      // The message includes the whole serialized XML, so it can be large.
      throw new XMLException ( "Caught JDOMException \"" + jde + "\" While searching " + this + " for XMLAttachment "
              + att + " in the following XML Document\n" + outputToString (),jde ) ;
    }
  }
  
  /**
   * Check the XML for the attachments this object believes are within it.
   * @throws XMLException if any of the attachments are not found in this object's
   * XML
   */
  public void checkAttachments () throws XMLException
  {
    // Stops at the first attachment that cannot be found. The found elements are only logged.
    if ( attachments == null ) {
      return ;
    }
    for ( Iterator ai = attachments.iterator () ; ai.hasNext ()  ; ) {
      XMLAttachment att = (XMLAttachment)ai.next () ;
      Element attEle = findAttachment ( att ) ;
      _log.debug ( "Checked XMLAttachment " + att + " to find " + attEle ) ;
    }
  }
	/**
	 * Print the XML document to a String.
	 * @return The XML as a String, or an empty String if an <tt>IOException</tt> occurred.
	 */
	public String outputToString ()
	{
		try {
			StringWriter sw = new StringWriter () ;
	     XMLOutputter xmlout = getXMLOutputter ()  ;
	     // A held Document takes priority over rootElement.
	     if ( document != null ) {
		     xmlout.output ( document, sw ) ;
	     }
	     else {
		     xmlout.output ( rootElement, sw ) ;
	     }	     
	     return sw.toString () ;
		}
		catch ( IOException e ) {
			_log.warn ( "While outputting " + this + " XML Document to a String Caught IOException: "
			 + e.getLocalizedMessage () +" Returning null",e ) ;
			return "";
		}    
	}
	
	/*
	 * Serializes the XML through a DOM copy, so the JDOM elements are never
	 * detached from their current parents.
	 */
	public byte[] outputToByteArray () throws AppSysProcessingRuntimeException
	{
		try {
            
        _log.debug("Retrieving XML bytes");
        // Format Document for output
        DOMOutputter outputter = new DOMOutputter();
        DocumentBuilderFactory doc = DocumentBuilderFactory.newInstance();
        doc.setNamespaceAware(true);
        doc.setValidating(true); 
        DocumentBuilder builder = doc.newDocumentBuilder() ;
        org.w3c.dom.Document xmlDoc2 = builder.newDocument() ;
			  if ( document != null ) {
          xmlDoc2 = outputter.output(document);
			  }
			  else {
          org.w3c.dom.Element orgele = outputter.output( rootElement );
	        // DOMOutputter builds the element in its own DOM document. It must be imported before
	        // it can be appended here, because DOM rejects nodes owned by another document.
	        Node node1 = xmlDoc2.importNode(orgele, true);
          xmlDoc2.appendChild(node1);  
			  }

         StringWriter t = new StringWriter();	     
         // Structure of Document
         OutputFormat formatter = new OutputFormat();
         if ( document == null ) {
             // With only an element held, no XML declaration is written.
             formatter.setOmitXMLDeclaration(true);
         }
         formatter.setPreserveSpace(true);
         // Serialize the document into the writer
         XMLSerializer serializer = new XMLSerializer(t, formatter);
         serializer.serialize(xmlDoc2); 
        
         // The bytes are encoded as UTF-8, the serializer's default declared encoding.
         return t.toString().getBytes("UTF-8");  
     
		}
    catch ( Exception e ) {
        // Every failure, including parser setup, surfaces as AppSysProcessingRuntimeException.
        _log.error("While retrieving bytes for XML!",e);
        throw new AppSysProcessingRuntimeException ( "While outputing Document to a byte[] Caught IOException: " 
        + e.getLocalizedMessage (),e );
    }
	}

  /*
   * Serializes only the grant:Forms element of a DOM copy of the XML, after
   * removing the GrantSubmissionHeader.
   */
  public byte[] outputToByteArrayWithNoHeader () throws AppSysProcessingRuntimeException
  {
    try {
          
      _log.debug("Retrieving XML bytes with no header");
      // Format Document for output
      DOMOutputter outputter = new DOMOutputter();
      DocumentBuilderFactory doc = DocumentBuilderFactory.newInstance();
      doc.setNamespaceAware(true);
      doc.setValidating(true); 
      DocumentBuilder builder = doc.newDocumentBuilder() ;
      org.w3c.dom.Document xmlDoc2 = builder.newDocument() ;
      if ( document != null ) {
        xmlDoc2 = outputter.output(document);
      }
      else {
        org.w3c.dom.Element orgele = outputter.output( rootElement );
        Node node1 = xmlDoc2.importNode(orgele, true);
        xmlDoc2.appendChild(node1);  
      }

      // name() compares qualified names literally. The header must carry no prefix, and the forms
      // element must use exactly "grant:Forms".
      String xPath = "//*[name()='GrantSubmissionHeader']";
      Node contextNode = xmlDoc2.getDocumentElement();
      NodeIterator i = XPathAPI.selectNodeIterator(contextNode, xPath);
      
      Node node = i.nextNode ();
      // If no header is found, nextNode returns null and removeChild fails. The header must be a
      // direct child of the document element, or DOM throws NOT_FOUND_ERR.
      contextNode.removeChild(node);
      xPath = "//*[name()='grant:Forms']";
      contextNode = xmlDoc2.getDocumentElement();
      i = XPathAPI.selectNodeIterator(contextNode, xPath);
      node = i.nextNode ();
      
      // The new document holds only the Forms subtree, so everything outside it is dropped.
      org.w3c.dom.Document xmlPeToGgDoc = builder.newDocument();
      Node formsNode = xmlPeToGgDoc.importNode(node, true);
      xmlPeToGgDoc.appendChild(formsNode);
      org.w3c.dom.Element  formsElement= xmlPeToGgDoc.getDocumentElement();
      // The grant prefix is declared on the new root, because its declaration may have been on an
      // ancestor that was not copied.
      formsElement.setAttribute("xmlns:grant", "http://apply.brivonia.gov/system/MetaGrantApplication");
      StringWriter t = new StringWriter();     
      // Structure of Document
      OutputFormat formatter = new OutputFormat();
      if ( document == null ) {
        formatter.setOmitXMLDeclaration(true);
      }
      formatter.setPreserveSpace(true);
      // Serialize the document into the writer
      XMLSerializer serializer = new XMLSerializer(t, formatter);
      serializer.serialize(xmlPeToGgDoc); 
     
      return t.toString().getBytes("UTF-8");  
  
    }
    catch ( Exception e ) {
        _log.error("While retrieving bytes for XML with no header!",e);
        throw new AppSysProcessingRuntimeException ( "While outputing Document to a byte[] Caught IOException: " 
        + e.getLocalizedMessage (),e );
    }
  }
	
	/** Get the XMLOutputter used in retrieving the document.
	 * @return The <tt>XMLOutputter</tt> we should use, a basic
	 * <tt>XMLOutputter</tt> with default settings.
	 */
	private XMLOutputter getXMLOutputter () {
	 	XMLOutputter xmlout = new XMLOutputter (); 
    return xmlout ;
	}

  public InputSource outputToInputSource () throws AppSysProcessingRuntimeException
  {
    // Each call serializes the XML again.
    return new InputSource ( new ByteArrayInputStream ( outputToByteArray () ) ) ;
  }
}
