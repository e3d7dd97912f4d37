/*
 * Holds one AttachedFile value and converts it to and from XML through the JAXB runtime interfaces
 * it implements. serializeBody writes the value as an AttachedFile element in the
 * GlobalLibrary-V2.0 namespace. The inner Unmarshaller reads the same shape back from SAX-style
 * callbacks and stores the parsed child in the shared _AttachedFile field. The unmarshaller is a
 * small state machine: it accepts the AttachedFile start tag, hands the FileName content to a
 * child handler, waits for the matching end tag, then passes every later event to its parent.
 * createRawValidator supplies a validation grammar that is built once and shared by all instances.
 */
package gov.brivonia.business.util.transform.rrbudget.impl;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;

import gov.brivonia.business.util.transform.rrbudget.AttachedFileDataTypeGlob;
import gov.brivonia.business.util.transform.rrbudget.SingleAttachmentDataType;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallableObject;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingContext;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingEventHandler;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.ValidatableObject;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializable;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SingleAttachmentDataTypeImpl
    implements SingleAttachmentDataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Both serializeBody and the Unmarshaller work through this field; unmarshalling overwrites it
     * with the child object built from the FileName content.
     */
    protected AttachedFileDataTypeGlob _AttachedFile;
    public final static Class version = (gov.brivonia.business.util.transform.rrbudget.impl.JAXBVersion.class);

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (gov.brivonia.business.util.transform.rrbudget.SingleAttachmentDataType.class);
    }

    public AttachedFileDataTypeGlob getAttachedFile() {
        return _AttachedFile;
    }

    public void setAttachedFile(AttachedFileDataTypeGlob value) {
        _AttachedFile = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new SingleAttachmentDataTypeImpl.Unmarshaller(context);
    }

    /**
     * The serializer calls must come in this order: open the element, declare the namespaces the
     * child needs, close the declarations, emit the child's attributes, close the attribute list,
     * then write the child's body. The child object supplies all three parts, so none of the
     * content comes from this class itself.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "AttachedFile");
        context.childAsURIs(((JAXBObject) _AttachedFile), "AttachedFile");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _AttachedFile), "AttachedFile");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _AttachedFile), "AttachedFile");
        context.endElement();
    }

    /**
     * Empty because the wrapper adds no attributes of its own; everything is written inside
     * serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (gov.brivonia.business.util.transform.rrbudget.SingleAttachmentDataType.class);
    }

    /**
     * Deserializes the grammar only on the first call and keeps it in the static field, so later
     * calls on any instance reuse that grammar and only wrap it in a fresh declaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    private static com.sun.msv.grammar.Grammar schemaFragment;

    // States: 0 = expecting AttachedFile, 1 = expecting its content,
    // 2 = expecting its end tag, 3 = done (hand control back to the parent).
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller resume parsing partway through; for example, a startState of 2 makes the
         * handler accept only the closing AttachedFile tag.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return SingleAttachmentDataTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // The loop body runs once; each break falls through to the superclass handler, which
            // deals with an element this state does not accept.
            outer : while (true) {
                switch (state) {
                    case  0 :
                        // The names are compared with ==, so a match needs the very same String
                        // instances as these literals, not just equal text.
                        if (("AttachedFile" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  1 :
                        if (("FileName" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            // FileName is the first element inside AttachedFile, so the event is
                            // forwarded to a new child handler. The 2 is the state this handler
                            // resumes in once the child returns, which is why nothing else here
                            // sets state 2.
                            _AttachedFile = ((gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeGlobImpl) spawnChildFromEnterElement((gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeGlobImpl.class), 2, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        break;
                }
                break ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer : while (true) {
                switch (state) {
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  2 :
                        if (("AttachedFile" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            // Pops the attributes pushed when AttachedFile opened, which keeps the
                            // context's attribute stack balanced.
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                }
                break ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Only the finished state forwards attribute events to the parent; in any other state
            // they go to the superclass handler.
            outer : while (true) {
                switch (state) {
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer : while (true) {
                switch (state) {
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                // Text that arrives before the element is complete is dropped silently. Once the
                // element is done, text goes to the parent, and a RuntimeException from that call
                // is passed to handleUnexpectedTextException instead of escaping.
                switch (state) {
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                    default:
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
