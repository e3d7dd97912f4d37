/*
 * Binds a single date-valued XML element to and from a Java object. serializeBody writes the
 * element with its date printed as text, and the inner Unmarshaller is a state machine that
 * rebuilds the date from SAX events and stores it in the enclosing object's _Value. The states
 * advance in a fixed order: 0 waits for the start tag, 1 waits for its text, 2 waits for the end
 * tag, and 3 means the element is complete and every later event is handed back to the parent
 * handler. createRawValidator builds a validator over a schema fragment that is created once and
 * cached.
 */
package gov.brivonia.apply.ifs.publish.mail.valueobjects.impl;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;

import gov.brivonia.apply.ifs.publish.mail.valueobjects.ApplicationsDueDate;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.UnmarshallableObject;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.UnmarshallingContext;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.UnmarshallingEventHandler;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.Util;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.ValidatableObject;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.XMLSerializable;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.XMLSerializer;
import gov.brivonia.apply.ifs.publish.mail.xml.StringToDate;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ApplicationsDueDateImpl
    implements ApplicationsDueDate, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Holds the element's only content; it is written by setValue, by the value constructor and by
     * the unmarshaller's eatText1.
     */
    protected java.util.Date _Value;
    public final static java.lang.Class version = (gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.JAXBVersion.class);
    /**
     * Created on the first createRawValidator call and reused by every later call from any
     * instance, since the field is static.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    public ApplicationsDueDateImpl() {
    }

    public ApplicationsDueDateImpl(java.util.Date value) {
        this._Value = value;
    }

    private static Class PRIMARY_INTERFACE_CLASS() {
        return gov.brivonia.apply.ifs.publish.mail.valueobjects.ApplicationsDueDate.class;
    }

    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "ApplicationsDueDate";
    }

    public java.util.Date getValue() {
        return _Value;
    }

    public void setValue(java.util.Date value) {
        _Value = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ApplicationsDueDateImpl.Unmarshaller(context);
    }

    /**
     * Writes the start tag, then closes the namespace and attribute sections, which stay empty
     * because the two methods below write nothing. It then writes the date as text and closes the
     * element.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "ApplicationsDueDate");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(StringToDate.print(_Value), "Value");
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return gov.brivonia.apply.ifs.publish.mail.valueobjects.ApplicationsDueDate.class;
    }

    public DocumentDeclaration createRawValidator() {
        // Deserializes the fragment only while the cache is empty; later calls just wrap the
        // cached grammar.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Starts in the super constructor's initial state, which enterElement treats as case 0.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            // Assigned after this(context) so the given state replaces the one the super
            // constructor set.
            state = startState;
        }

        public Object owner() {
            return ApplicationsDueDateImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // Example trace: the start tag moves 0 to 1, its text moves 1 to 2 and is parsed, the
            // end tag moves 2 to 3, and the next event in state 3 goes to the parent. Other events
            // go to the superclass.
            switch (state) {
                case  0 :
                    // names arrive interned, so identity comparison is sufficient
                    if (("ApplicationsDueDate" == ___local) && ("" == ___uri)) {
                        // Keeps the element's attributes on the context until the matching
                        // popAttributes call when the element ends.
                        context.pushAttributes(__atts, true);
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  2 :
                    // Only the matching end tag completes the element, and only after text has
                    // been read in state 2. Any other end tag is passed to the superclass.
                    if (("ApplicationsDueDate" == ___local) && ("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Attributes are only redirected once the element is complete; before that, the
            // superclass handles them.
            switch (state) {
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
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
                    return ;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (state) {
                    case  1 :
                        // The state advances before parsing, so the machine still expects the end
                        // tag even if conversion fails.
                        state = 2;
                        eatText1(value);
                        return ;
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        private void eatText1(String value)
            throws SAXException
        {
            try {
                // The parsed date goes into the outer instance's field, the same object that
                // owner() returns.
                _Value = StringToDate.parse(value);
            } catch (java.lang.Exception e) {
                // Parse failures are reported through the context handler, and _Value keeps its
                // previous value.
                handleParseConversionException(e);
            }
        }

    }

}
