/*
 * Binds an unqualified FundingOppModSynopsis root element to the content model inherited from
 * FundingOppModSynopsisTypeImpl. On output, serializeBody opens the element and has the parent
 * type write its namespace declarations, attributes and body, then closes it. On input, the inner
 * Unmarshaller consumes the start tag and hands the PostDate child and what follows to the parent
 * type's unmarshaller. It returns control to its caller after the end tag. createRawValidator
 * builds a validator from a schema fragment held in a static field.
 */
package gov.brivonia.apply.ifs.publish.mail.valueobjects.impl;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;

import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.UnmarshallableObject;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.UnmarshallingContext;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.UnmarshallingEventHandler;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.ValidatableObject;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.XMLSerializable;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.XMLSerializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FundingOppModSynopsisImpl
    extends gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.FundingOppModSynopsisTypeImpl
    implements gov.brivonia.apply.ifs.publish.mail.valueobjects.FundingOppModSynopsis, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    public final static Class version = (gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.JAXBVersion.class);
    /**
     * Shared by all instances and filled on the first createRawValidator call.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (gov.brivonia.apply.ifs.publish.mail.valueobjects.FundingOppModSynopsis.class);
    }

    /**
     * Together with the local name below, this names the element this object stands for:
     * FundingOppModSynopsis with an empty namespace URI.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "FundingOppModSynopsis";
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.FundingOppModSynopsisImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // The serializer needs namespace declarations before endNamespaceDecls and attributes
        // before endAttributes. So the parent type's URIs, attributes and body are written in that
        // order between the start and end tag.
        context.startElement("", "FundingOppModSynopsis");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Left empty because serializeBody already writes the parent type's attributes inside this
     * element's own start tag.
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
        return (gov.brivonia.apply.ifs.publish.mail.valueobjects.FundingOppModSynopsis.class);
    }

    /**
     * The fragment is deserialized at most once and then reused, but each call still returns a new
     * declaration wrapping it.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // SAX-driven state machine: 0 = before the element, 1 = element opened,
    // 2 = content handled, 3 = element closed.
    public class Unmarshaller
        extends gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller resume the state machine at a chosen state instead of 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.FundingOppModSynopsisImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int action0 = -1;
            switch (state) {
                case  0 :
                    // Only the FundingOppModSynopsis start tag moves the machine out of state 0.
                    // Any other element leaves action0 at -1 and falls to the default branch.
                    if (("FundingOppModSynopsis" == ___local)&&("" == ___uri)) {
                        action0 = 0;
                        break;
                    }
                    break;
                case  1 :
                    // In state 1 the first child must be PostDate, which begins the parent type's
                    // content.
                    if (("PostDate" == ___local)&&("" == ___uri)) {
                        action0 = 1;
                        break;
                    }
                    break;
                case  3 :
                    // After this element has closed, any further element belongs to the enclosing
                    // handler.
                    action0 = 2;
                    break;
            }
            switch (action0) {
                case  0 :
                    // Exposes the start tag's attributes to the handlers that follow. leaveElement
                    // pops them when the tag closes, which keeps the attribute stack balanced.
                    context.pushAttributes(__atts, false);
                    state = 1;
                    break;
                case  1 :
                    // Hands the PostDate event to the parent type's unmarshaller on this same
                    // object. When that handler returns, this one resumes in state 2. For example,
                    // FundingOppModSynopsis then PostDate goes 0 to 1, runs the child handler,
                    // then reaches 2.
                    super.spawnHandlerFromEnterElement(((gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.FundingOppModSynopsisTypeImpl) gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.FundingOppModSynopsisImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                    break;
                case  2 :
                    super.revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    break;
                default:
                    // Any element not matched above goes to the base class's handling.
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    break;
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int action1 = -1;
            switch (state) {
                case  2 :
                    // The matching end tag closes the element only once the content has been
                    // handled.
                    if (("FundingOppModSynopsis" == ___local)&&("" == ___uri)) {
                        action1 = 0;
                        break;
                    }
                    break;
                case  3 :
                    action1 = 1;
                    break;
            }
            switch (action1) {
                case  0 :
                    context.popAttributes();
                    state = 3;
                    break;
                case  1 :
                    // Once closed, further end tags belong to the enclosing element, so control
                    // passes back up.
                    super.revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    break;
                default:
                    super.leaveElement(___uri, ___local, ___qname);
                    break;
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // After the end tag, attribute events go to the enclosing handler. In other states
            // they go to the base class.
            switch (state) {
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    break;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    break;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                // Text is passed on only in state 3, and the other states ignore it here. A
                // RuntimeException while passing it on is reported through
                // handleUnexpectedTextException.
                switch (state) {
                    case  3 :
                        revertToParentFromText(value);
                        break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
