/*
 * Binds one XML element, PostDate in the empty namespace, to a java.util.Date in both directions.
 * Serialization writes the element with the date rendered by StringToDate.print as its text.
 * Unmarshalling runs the inner Unmarshaller, a state machine fed SAX-style events: state 0 waits
 * for the element start, 1 waits for its text, 2 waits for its end, and 3 hands every later event
 * back to the parent handler. Parsed text lands in _Value, which the outer object and its
 * Unmarshaller share. createRawValidator builds its grammar once and caches it in a static field
 * shared by every instance.
 */
package gov.brivonia.apply.ifs.publish.mail.valueobjects.impl;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;

import gov.brivonia.apply.ifs.publish.mail.valueobjects.PostDate;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.UnmarshallableObject;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.UnmarshallingContext;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.UnmarshallingEventHandler;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.Util;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.ValidatableObject;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.XMLSerializable;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.XMLSerializer;
import gov.brivonia.apply.ifs.publish.mail.xml.StringToDate;

import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PostDateImpl implements PostDate, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Stays null until it is set through the setter, the one-argument constructor or unmarshalled
     * text.
     */
    protected Date _Value;
    public final static Class version = (gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.JAXBVersion.class);
    /**
     * Static and filled on first use, so one grammar is shared by every instance.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    /**
     * getPrimaryInterface reports this class, the PostDate interface, rather than the
     * implementation class.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return gov.brivonia.apply.ifs.publish.mail.valueobjects.PostDate.class;
    }

    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "PostDate";
    }

    public Date getValue() {
        return _Value;
    }

    public void setValue(Date value) {
        _Value = value;
    }

    public PostDateImpl() {
        super();
    }

    public PostDateImpl(Date value) {
        super();
        _Value = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new PostDateImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "PostDate");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            // A conversion failure goes to Util.handlePrintConversionException instead of
            // propagating, and endElement below still runs afterwards.
            context.text(StringToDate.print(_Value), "Value");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * The element carries no attributes, so there is nothing to emit here.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Only the empty namespace is used, so no URIs need declaring.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return PRIMARY_INTERFACE_CLASS();
    }

    public DocumentDeclaration createRawValidator() {
        // Checking for null before building makes the deserialization happen on the first call
        // only; later calls reuse the cached grammar.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a handler start at a chosen state instead of 0, for example resuming directly in
         * state 3 to pass events back to the parent.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing PostDateImpl, the object this handler fills.
         */
        public Object owner() {
            return PostDateImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int action0 = 0;
            switch (state) {
                case  0 :
                    // The == operator compares references, so a match needs the incoming names to
                    // be the same String instances as these literals. On a match, state 0 moves to
                    // 1 and action 2 needs no further step.
                    if ((("PostDate" == ___local)&&("" == ___uri))) {
                        context.pushAttributes(__atts, true);
                        state = 1;
                        action0 = 2;
                    } else {
                        action0 = 3;
                    }
                    break;
                case  3 :
                    // Once the element is closed, any new element start belongs to the parent, so
                    // control is handed back.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return;
                default:
                    action0 = 3;
                    break;
            }
            // Only action 3, an unmatched event, reaches the base handler.
            switch (action0) {
                case  3 :
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    break;
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int action0 = 0;
            switch (state) {
                case  2 :
                    // A matching end in state 2 pops the attributes pushed on entry, which keeps
                    // the context's attribute stack balanced, and then moves to state 3.
                    if ((("PostDate" == ___local)&&("" == ___uri))) {
                        context.popAttributes();
                        state = 3;
                        action0 = 3;
                    } else {
                        action0 = 4;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;
                default:
                    action0 = 4;
                    break;
            }
            switch (action0) {
                case  4 :
                    super.leaveElement(___uri, ___local, ___qname);
                    break;
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int action0 = 0;
            switch (state) {
                // Attributes reaching this handler after the element has closed are returned to
                // the parent. In any other state they go to the base handler.
                case  3 :
                    action0 = 5;
                    break;
                default:
                    action0 = 6;
                    break;
            }
            switch (action0) {
                case  5 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
                case  6 :
                    super.enterAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int action0 = 0;
            switch (state) {
                // This uses the same split as enterAttribute: state 3 reverts to the parent, and
                // every other state falls through to the base handler.
                case  3 :
                    action0 = 2;
                    break;
                default:
                    action0 = 3;
                    break;
            }
            switch (action0) {
                case  2 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
                case  3 :
                    super.leaveAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                int action0 = 0;
                // There is no default branch. Text arriving in state 0 or 2 leaves action0 at 0
                // and is silently ignored.
                switch (state) {
                    case  1 :
                        action0 = 4;
                        break;
                    case  3 :
                        action0 = 5;
                        break;
                }
                switch (action0) {
                    case  4 :
                        // The state moves to 2 before parsing, so the closing tag is still
                        // expected even if the conversion fails.
                        state = 2;
                        eatText1(value);
                        break;
                    case  5 :
                        revertToParentFromText(value);
                        break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        private void eatText1(String value)
            throws SAXException
        {
            try {
                // If parsing throws, the assignment never happens and _Value keeps its previous
                // value.
                _Value = StringToDate.parse(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
