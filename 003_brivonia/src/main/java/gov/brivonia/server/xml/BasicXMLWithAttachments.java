package gov.brivonia.server.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Holds a root Element and a Set of XMLAttachment objects. The Set stays null until
 * getAttachments() or an add method first needs it.
 */
public class BasicXMLWithAttachments implements XMLwithAttachments {
    private Element rootElement;
    private Set attachments;
    /**
     * Constructs an XMLwithAttachments from an Element and Set of
     * XMLAttachment objects.
     * <br />
     * A RuntimeException will be thrown if the attachments collection
     * contains more than one XMLAttachment with the same contentID.
     * <br />
     * This will throw a NullPointer exception if the attachments Collection
     * is null, or if it contains a null. If an Object is found in the
     * attachments Collection that is not an XMLAttachment, this will throw
     * a ClassCastException
     * <br />
     * We cannot check the content of the attachments collection before adding
     * it to this XMLwithAttachments object, because no assumptions are made with
     * respect to the mutability of the the provided collection.
     */
    public BasicXMLWithAttachments(Element rootElement, Collection attachments)
            throws RuntimeException {
        this.rootElement = rootElement;
        // Duplicates are judged by XMLAttachment.equals, which compares contentID only.
        // Attachments met before the first duplicate stay added, and rootElement is already set
        // when this throws.
        if (!addAllAttachments(attachments)) {
            throw new RuntimeException("The provided Collection ("
                    + attachments.getClass()
                    + ") contains multiple ");
        }
    }
    /**
     * Creates an XMLwithAttachments object with the given root Element.
     */
    public BasicXMLWithAttachments(Element rootElement) {
        this.rootElement = rootElement;
    }
    
    /**
     * Creates an XMLwithAttachments object based on the root Element detached
     * from the given Document.
     */
    public BasicXMLWithAttachments(Document document) {
    	// detachRootElement removes the root from the given Document, so that Document is left
    	// without a root. getDocument() later wraps the element in a new Document.
    	this.rootElement = document.detachRootElement();
    }
    
    /**
     * Creates an XMLwithAttachments object based on the Document detached from
     * parsing information from the name InputStream.
     */
    public BasicXMLWithAttachments(InputStream documentStream)
    throws JDOMException, IOException {
        SAXBuilder builder = new SAXBuilder();
        // External general entities, external parameter entities and an external DTD are turned
        // off, so the parser does not read outside resources named by the incoming document.
        builder.setFeature(
                "http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature(
                "http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature(
                "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document formDoc = builder.build(documentStream);
        // The root is detached so this object does not keep the parsed Document, the same as the
        // Document constructor.
        this.rootElement = formDoc.detachRootElement();
    }



    /**
     * Locates the Element for the given XMLAttachment object
     * as contained within this Document, if any.
     * <br />
     * For this implementation, this ALWAYS returns null!
     */
    public Element findAttachment(XMLAttachment att) {
        return null;
    }

    /**
     * Retrieves the root Element of the DataModel for the data
     * which this XMLwithAttachments represents.
     */
    public Element getRootElement() {
        return rootElement;
    }


    /**
     * Returns the Document, including the DataModel (rootElement),
     * privately referenced by this XMLwithAttachments Object.
     * <br />
     * If the rootElement for this object is not already the child of a Document,
     * a new Document is created with this rootElement as its root.
     */
    public Document getDocument() {
        Document doc = this.rootElement.getDocument();
        // new Document(rootElement) attaches the element, so later calls find that Document
        // through getDocument() and return the same one.
        if (doc == null) doc = new Document(this.rootElement);
        return doc;
    }


    /**
     * Retrieves a mutable Set<XMLAttachment> containing XMLAttachments
     * contained within the DataModel, for which this XMLwithAttachments Object
     * once had a mutable pointer.  If this Set was never initialized, it
     * will be initialized to the empty set.
     * <br />
     * A DataModel can be altered through use of this method
     * because it returns a referential copy of the XMLAttachments Set
     * maintained by this XMLwithAttachments object
     */
    public Set getAttachments() {
        // The live field is returned, so adding to or removing from the returned Set changes this
        // object.
        if (this.attachments == null) this.attachments = new HashSet();
        return this.attachments;
    }


    /**
     * Returns true if reference to the name Attachment is not already a member
     * of this Collection.  Specifically, if att or att's contentID are null,
     * this method will throw a NullPointerException.
     */
    public boolean addAttachment(XMLAttachment att) {
        // HashSet would accept null, so it is refused here. An attachment with a null contentID
        // throws NullPointerException inside add(), from XMLAttachment.hashCode().
        if (att == null)
            throw new NullPointerException("Cannot add a null" +
                    " XMLAttachment to the XMLAttachments Set");
        // Delegate to the getAttachments() Method
        return getAttachments().add(att);
    }

    /**
     * Returns true if the provided atts Collection contains no XMLAttachments
     * that have the same contentID as an XMLAttachment referenced by this
     * XMLwithAttachements object
     * and all of the attachments described by the atts Collection were
     * successfully added to the attachments Set referenced by this object.
     * @throws NullPointerException  if atts or any Object
     *                               within atts is null.
     * @throws ClassCastException if any Element within the provided
     *         atts Collection cannot be cast as an XMLAttachment Object.
     */
    public boolean addAllAttachments(Collection atts) 
    throws ClassCastException, NullPointerException {
        //Throw either NullPointer or ClassCastExceptions if applicable
        Iterator iter = atts.iterator();
        // An empty collection returns true. At the first attachment whose contentID is already
        // present, this stops: earlier ones stay added and later ones are not tried.
        while (iter.hasNext()) {
            // This will throw ClassCastException
            if (addAttachment((XMLAttachment)iter.next()) == false) {
                return false;
            }
        }
        return true;
    }


}
