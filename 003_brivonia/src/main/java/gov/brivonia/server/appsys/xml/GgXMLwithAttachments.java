/*
 * Holds an XML document, as a JDOM Document or a bare root Element, together with a set of
 * XMLAttachment objects, and checks that each attachment is referenced by exactly one FileLocation
 * href with a matching MIME type. Constructors either parse a stream with external entities
 * disabled or adopt existing content. getDocument lazily wraps a bare root element, and whether
 * document is set decides both which node the output methods serialize and whether an XML
 * declaration is written. Output goes to a String through JDOM, or to UTF-8 bytes through a W3C
 * DOM conversion and the Xerces serializer. One byte variant drops GrantSubmissionHeader and keeps
 * only the Forms element.
 */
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
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.DOMOutputter;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;
import org.xml.sax.InputSource;

public class GgXMLwithAttachments implements XMLwithAttachments {

  private static Logger _log = Logger.getLogger(GgXMLwithAttachments.class);

  /**
   * rootElement is set by every public constructor. document stays null for content built from a
   * bare element until getDocument creates one.
   */
  private Element rootElement = null;
  private Document document = null;
  /**
   * Defaults to an immutable empty set. Constructors that take a set store it as given, including
   * null, which checkAttachments tolerates.
   */
  protected Set attachments = Collections.EMPTY_SET;


  protected GgXMLwithAttachments() {
  }

  public GgXMLwithAttachments(InputStream is) throws AppSysXMLException {
    SAXBuilder builder = new SAXBuilder();
    //Do not resolve external entities from the incoming XML
    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    try {
      setDocument( builder.build(is) );
    } catch (JDOMException e) {
      // Parse and I/O failures are both wrapped, keeping the original exception as the cause.
      throw new AppSysXMLException("While creating GgXMLException from InputStream Caught JDOMException: "
        + e.getLocalizedMessage(), e);
    } catch (IOException e) {
      throw new AppSysXMLException("While creating GgXMLException from InputStream Caught IOException: "
        + e.getLocalizedMessage(), e);
    }
  }

  public GgXMLwithAttachments(Element rootElement) {
    setRootElement(rootElement);
  }

  public GgXMLwithAttachments(Document document) {
    setDocument(document);
  }

  public GgXMLwithAttachments(Element rootElement, Set attachments) {
    setRootElement(rootElement);
    this.attachments = attachments;
  }

  public GgXMLwithAttachments(Document document, Set attachments) {
    setDocument(document);
    this.attachments = attachments;
  }

  public GgXMLwithAttachments(XMLwithAttachments xmlwA) {
    setDocument( xmlwA.getDocument() );
    attachments = xmlwA.getAttachments();
  }

  /**
   * The document must be non-null, and its root element becomes the cached rootElement.
   */
  protected void setDocument(Document document) {
    this.document = document;
    rootElement = document.getRootElement();
  }

  protected void setRootElement(Element rootElement) {
    this.rootElement = rootElement;
  }

  /**
   * Lazily builds and caches a document. A root element whose parent is not a Document is detached
   * from any parent element and wrapped in a new Document, so this call alters the element's
   * former tree. Once document is cached, the output methods treat the content as a full document
   * and include the XML declaration.
   */
  public Document getDocument() {
    if (document != null) {
      return document;
    } else {
      if (!rootElement.isRootElement()) {
        _log.warn("Detaching proposed \"root\" element from it's existing document, "
          + "of which it is not currently the root");
        document = new Document(rootElement.detach());
      } else {
        document = rootElement.getDocument();
        if (document == null) {
          document = new Document(rootElement);
        }
      }
      return document;
    }
  }

  public Element getRootElement() {
    return rootElement;
  }

  public Set getAttachments() {
    return attachments;
  }

  public Element findAttachment(XMLAttachment att) throws UnsupportedOperationException, XMLException {
    // Example: with prefix att, the expression is
    // .//child::node()[att:FileLocation/@att:href=$contentId]. It matches any descendant of the
    // root that has a FileLocation child whose href equals the Content-ID.
    Namespace _attNS = Attachments10.getInstance().getNamespaceURI().getNamespace();
    //The Content-ID is bound as an XPath variable rather than pasted into the expression
    String attXpathExpr = new StringBuffer()
    .append(".//child::node()[")
    .append(_attNS.getPrefix())
    .append(":FileLocation/@")
    .append(_attNS.getPrefix())
    .append(":href=$contentId]")
    .toString();

    try {
      XPath attXpath = XPath.newInstance(attXpathExpr);
      attXpath.addNamespace(_attNS);
      attXpath.addNamespace( rootElement.getNamespace() );
      attXpath.setVariable("contentId", String.valueOf(att.getContentID()));

      _log.debug("Searching for DataLocation Elements with XPath expression: '"
                    + attXpathExpr + "' in namespace " + _attNS.getPrefix() + ":" + _attNS.getURI());

      List attachedFiles = attXpath.selectNodes( rootElement );

      // Exactly one match is accepted. Zero means the Content-ID is absent and more than one means
      // it is not unique; both raise XMLException.
      if (attachedFiles.size() == 0 ) {
        throw new XMLException("XPath expression '" + attXpathExpr
           + "' returned zero (" + (attachedFiles.size())
           + ") nodes, so this Content-ID doesn't seem to appear in the GrantApplication XML."
        );
      } else if (attachedFiles.size() > 1) {
        throw new XMLException("XPath expression '" + attXpathExpr
           + "' returned too many nodes (" + (attachedFiles.size())
           + ") so this attachment's Content-ID " + att.getContentID()
           + " must not be unique!"
        );
      } else {
        Element attachedFileEle = (Element) attachedFiles.get(0);
        _log.debug("Found AttachedFile Element " + attachedFileEle
                   + " for Content ID=\"" + att.getContentID() + "\", checking other parameters.");

        //Check for matching filename
        if ( ( (att.getFileName() == null ) ||
              (!att.getFileName().equals( attachedFileEle.getChildText("FileName", _attNS) )) )) {
          //Filename mismatches are only logged
          _log.debug( "The FileName listed in the XML AttachedFile Element ("
                        + attachedFileEle.getChildText("FileName")
                        + ") must match that of the XMLAttachment (" + att.getFileName() + ")!");
        }
        // att.getMimeType() must be non-null here. Unlike a file-name mismatch, a MIME type that
        // differs from the element's MimeType child text fails the lookup.
        if ((! att.getMimeType().equals( attachedFileEle.getChildText("MimeType", _attNS)))) {
          throw new XMLException( "The MimeType listed in the XML AttachedFile Element ("
                        + attachedFileEle.getChildText("MimeType", _attNS)
                        + ") must match that of the XMLAttachment (" + att.getMimeType() + ")!");
        }

        return attachedFileEle;
      }
    } catch (JDOMException jde) {
      // The message embeds the whole document through outputToString.
      throw new XMLException("Caught JDOMException \"" + jde + "\" While searching " + this
                             + " for XMLAttachment " + att + " in the following XML Document\n"
                                + outputToString()
                             , jde);
    }
  }

  /**
   * Stops at the first attachment that findAttachment rejects and propagates its XMLException; a
   * null or empty set passes.
   */
  public void checkAttachments() throws XMLException {
    if (attachments == null) {
      return;
    }
    Iterator ai = attachments.iterator();
    Element attEle;
    XMLAttachment att;

    while (ai.hasNext()) {
      attEle = findAttachment(att = (XMLAttachment) ai.next());
      _log.debug("Checked XMLAttachment " + att + " to find " + attEle);
    }
  }

  /**
   * On IOException a warning is logged and an empty string is returned instead of throwing.
   */
  public String outputToString() {
    try {
      StringWriter sw = new StringWriter();
      XMLOutputter xmlout = getXMLOutputter();
      if (document != null) {
        xmlout.output(document, sw);
      } else {
        xmlout.output(rootElement, sw);
      }
      return sw.toString();
    } catch (IOException e) {
      _log.warn(
        "While outputting " + this + " XML Document to a String Caught IOException: "
        + e.getLocalizedMessage() + " Returning null", e);
    }
    return "";
  }


  public byte[] outputToByteArray() throws AppSysProcessingRuntimeException {
    try{
      _log.debug("Retrieving XML bytes");

      // DOMOutputter converts the JDOM content into a W3C DOM so the Xerces XMLSerializer can
      // write it.
      DOMOutputter outputter = new DOMOutputter();

      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

      factory.setNamespaceAware(true);
      factory.setValidating(true);
                
      DocumentBuilder builder = factory.newDocumentBuilder();

      org.w3c.dom.Document xmlDoc2 = builder.newDocument();
      if (document != null)
      {
        // With a document present, the converted DOM replaces the empty builder document;
        // otherwise the element is deep-imported into that empty document as its document element.
        xmlDoc2 = outputter.output(document);
      }
      else
      {
        org.w3c.dom.Element orgele = outputter.output(rootElement);
        Node node1 = xmlDoc2.importNode (orgele,true);
        xmlDoc2.appendChild(node1);
      }
       

      StringWriter t = new StringWriter();
      
      OutputFormat formatter = new OutputFormat();
      // Only output built from a bare element omits the XML declaration, so calling getDocument
      // beforehand brings the declaration back.
      if (document == null)
      {
       formatter.setOmitXMLDeclaration(true);
      }
      formatter.setPreserveSpace(true);
      
      XMLSerializer serializer = new XMLSerializer(t,formatter);
      serializer.serialize(xmlDoc2);

     // The bytes are encoded as UTF-8, the serializer's default declared encoding.
     return (t.toString().getBytes("UTF-8"));
    }
	  catch (Exception e){
	  	// Any failure, including parser configuration and serialization errors, is rethrown as the
	  	// runtime AppSysProcessingRuntimeException.
	  	_log.error("While retrieving bytes for XML!",e);
	    throw new AppSysProcessingRuntimeException(
	      "While outputing Document to a byte[] Caught IOException: "
	      + e.getLocalizedMessage(), e);
	  }
  }
  
  
  public byte[] outputToByteArrayWithNoHeader() throws AppSysProcessingRuntimeException {
    try{ 
      _log.debug("Retrieving XML bytes with no header");

      DOMOutputter outputter = new DOMOutputter();

      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

      factory.setNamespaceAware(true);
      factory.setValidating(true);
                

      DocumentBuilder builder = factory.newDocumentBuilder();

      org.w3c.dom.Document xmlDoc2 = builder.newDocument();
      if (document != null)
      {
        xmlDoc2 = outputter.output(document);
      }
      else
      {
        org.w3c.dom.Element orgele = outputter.output(rootElement);
        Node node1 = xmlDoc2.importNode (orgele,true);
        xmlDoc2.appendChild(node1);
      }

      // name() compares the qualified name, so this matches GrantSubmissionHeader only when it
      // carries no prefix.
      String xPath = "//*[name()='GrantSubmissionHeader']";
      
      Node contextNode = xmlDoc2.getDocumentElement();
      
      NodeIterator i = XPathAPI.selectNodeIterator(contextNode, xPath);       
      Node node = i.nextNode(); 
      // Only the first match is removed, and removeChild requires it to be a direct child of the
      // document element.
      contextNode.removeChild(node);
      
   
      //Recreate a document holding only the Forms element:
      xPath = "//*[name()='grant:Forms']";
      contextNode = xmlDoc2.getDocumentElement();
      
      i = XPathAPI.selectNodeIterator(contextNode, xPath);       
      node = i.nextNode(); 
      
      // The first Forms element is deep-copied into a new document, and everything outside it,
      // including the original root, is dropped.
      org.w3c.dom.Document xmlPeToGgDoc = builder.newDocument();
      Node formsNode = xmlPeToGgDoc.importNode (node,true);
      xmlPeToGgDoc.appendChild(formsNode);
 
      org.w3c.dom.Element formsElement = xmlPeToGgDoc.getDocumentElement();
      // The copied subtree loses any namespace declarations that sat on its former ancestors, so
      // the grant prefix is declared again on the new root.
      formsElement.setAttribute("xmlns:grant","http://apply.brivonia.gov/system/MetaGrantApplication");

      StringWriter t = new StringWriter();
      
      OutputFormat formatter = new OutputFormat();
      // The declaration follows the same rule as outputToByteArray, based on whether document is
      // set.
      if (document == null)
      {
       formatter.setOmitXMLDeclaration(true);
      }
      formatter.setPreserveSpace(true);
      
      XMLSerializer serializer = new XMLSerializer(t,formatter);
      serializer.serialize(xmlPeToGgDoc);

      return (t.toString().getBytes("UTF-8")); 
    }
    catch (Exception e){
      _log.error("While retrieving bytes for XML with no header!",e);
      throw new AppSysProcessingRuntimeException(
        "While outputing Document to a byte[] Caught IOException: "
        + e.getLocalizedMessage(), e);
    }
  }

  /**
   * A new XMLOutputter with default settings is created on each call.
   */
  private XMLOutputter getXMLOutputter() {
    return new XMLOutputter();
  }

  public InputSource outputToInputSource() throws AppSysProcessingRuntimeException {
    // Uses the bytes from outputToByteArray, so any header stays in the content and the same XML
    // declaration rule applies.
    return new InputSource(new ByteArrayInputStream(outputToByteArray()));
  }
}
