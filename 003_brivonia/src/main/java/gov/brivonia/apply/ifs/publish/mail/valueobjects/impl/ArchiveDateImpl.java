/*
 * Holds one java.util.Date and maps it to and from an ArchiveDate XML element with no namespace,
 * whose only content is the date as text. Writing goes through serializeBody, which formats the
 * value with StringToDate.print. Reading goes through the inner Unmarshaller, which the runtime
 * gets from createUnmarshaller and feeds SAX-style events. That handler is a small state machine:
 * it takes the opening tag, then one text node parsed with StringToDate.parse into the outer
 * object's field, then the closing tag, and after that hands every further event back to the
 * parent handler.
 */
package gov.brivonia.apply.ifs.publish.mail.valueobjects.impl;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;

import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.UnmarshallableObject;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.UnmarshallingContext;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.UnmarshallingEventHandler;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.Util;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.ValidatableObject;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.XMLSerializable;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.XMLSerializer;

public class ArchiveDateImpl implements gov.brivonia.apply.ifs.publish.mail.valueobjects.ArchiveDate, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Holds the date; it stays null until it is set by the one-argument constructor, setValue or
     * unmarshalling.
     */
    protected java.util.Date _Value;
    /**
     * Validation grammar shared by all instances, built on the first call to createRawValidator
     * and reused after that.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    public final static java.lang.Class version = (gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.JAXBVersion.class);

    public ArchiveDateImpl() {
        super();
    }

    public ArchiveDateImpl(java.util.Date value) {
        this._Value = value;
    }

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (gov.brivonia.apply.ifs.publish.mail.valueobjects.ArchiveDate.class);
    }

    public java.lang.String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public java.lang.String ____jaxb_ri____getLocalName() {
        return "ArchiveDate";
    }

    public java.util.Date getValue() {
        return this._Value;
    }

    public void setValue(java.util.Date value) {
        this._Value = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ArchiveDateImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Opens the element with an empty namespace; no namespace declarations or attributes
        // follow, so both are closed at once.
        context.startElement("", "ArchiveDate");
        context.endNamespaceDecls();
        context.endAttributes();
        // A formatting failure is reported through Util instead of being thrown here, and
        // endElement still runs, so the element is always closed.
        try {
            context.text(gov.brivonia.apply.ifs.publish.mail.xml.StringToDate.print(this._Value), "Value");
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * The element has no attributes or namespace URIs to write, so this method and serializeURIs
     * are empty.
     */
    public void serializeAttributes(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeURIs(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return (gov.brivonia.apply.ifs.publish.mail.valueobjects.ArchiveDate.class);
    }

    public DocumentDeclaration createRawValidator() {
        // Builds the grammar only on the first call; later calls wrap the cached grammar in a new
        // declaration.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 waits for the start tag, 1 waits for the text, 2 waits for the end tag, and 3
     * means the element is done, so every event goes back to the parent.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller begin at a state other than the one the plain constructor leaves.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Parsed values go into the enclosing instance that created this handler.
         */
        public java.lang.Object owner() {
            return ArchiveDateImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            if (state == 0) {
                if (("ArchiveDate" == ___local)&&("" == ___uri)) {
                    // Attributes are pushed here and popped on the matching end tag, so the two
                    // calls must stay paired.
                    context.pushAttributes(__atts, true);
                    state = 1;
                    return ;
                }
            }
            if (state == 3) {
                // Once the element is finished, a new start tag belongs to the parent, which takes
                // over this event.
                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
            // Any element not matched above is passed to the base class unchanged.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            if (state == 2) {
                if (("ArchiveDate" == ___local)&&("" == ___uri)) {
                    context.popAttributes();
                    state = 3;
                    return ;
                }
            }
            if (state == 3) {
                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            if (state == 3) {
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            if (state == 3) {
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Text that arrives in state 0 or 2 has no case and is ignored here.
                switch (state) {
                    case  1:
                        {
                            // The state moves to 2 before parsing, so a bad date still leaves the
                            // handler ready for the end tag.
                            state = 2;
                            eatText1(value);
                            break;
                        }
                    case  3:
                        {
                            revertToParentFromText(value);
                            break;
                        }
                }
            } catch (java.lang.RuntimeException e) {
                // A RuntimeException raised while handling the switch is reported together with
                // the offending text.
                handleUnexpectedTextException(value, e);
            }
        }

        private void eatText1(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            // Any parse failure, checked or runtime, is caught here and handed to
            // handleParseConversionException, and _Value keeps its earlier value.
            try {
                ArchiveDateImpl.this._Value = gov.brivonia.apply.ifs.publish.mail.xml.StringToDate.parse(value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
