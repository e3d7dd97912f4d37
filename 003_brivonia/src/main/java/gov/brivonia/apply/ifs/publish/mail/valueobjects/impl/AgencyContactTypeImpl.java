/*
 * Holds one contact as element text plus two attributes, an address and an optional descriptor,
 * and converts it to and from XML. Serialization writes the address attribute, then the descriptor
 * only when it is non-null, and then the text body. Reading is done by the inner Unmarshaller, a
 * state machine that the runtime context feeds with SAX events: state 0 awaits the address, 3 the
 * descriptor, 6 the text, and 7 means the element is complete, so further events go back to the
 * parent handler. Attributes can arrive already collected on the context, where they are taken
 * with eatAttribute, or as separate enterAttribute, text and leaveAttribute events. Validation
 * builds a verifier from a schema fragment that is loaded once and cached in a static field.
 */
package gov.brivonia.apply.ifs.publish.mail.valueobjects.impl;

public class AgencyContactTypeImpl implements gov.brivonia.apply.ifs.publish.mail.valueobjects.AgencyContactType, com.sun.xml.bind.JAXBObject, gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.UnmarshallableObject, gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.XMLSerializable, gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.ValidatableObject
{

    /**
     * Element text content, written by serializeBody and filled by eatText3 when text arrives in
     * state 6.
     */
    protected String _Value;
    protected String _AgencyEmailDescriptor;
    /**
     * Unlike the descriptor, serializeAttributes emits this attribute without checking it for
     * null.
     */
    protected String _AgencyEmailAddress;
    public final static Class version = (gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.JAXBVersion.class);
    /**
     * Shared by all instances; createRawValidator fills it on its first call and every later call
     * reuses it.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return gov.brivonia.apply.ifs.publish.mail.valueobjects.AgencyContactType.class;
    }

    public String getValue() {
        return _Value;
    }

    public void setValue(String value) {
        _Value = value;
    }

    public String getAgencyEmailDescriptor() {
        return _AgencyEmailDescriptor;
    }

    public void setAgencyEmailDescriptor(String value) {
        _AgencyEmailDescriptor = value;
    }

    public String getAgencyEmailAddress() {
        return _AgencyEmailAddress;
    }

    public void setAgencyEmailAddress(String value) {
        _AgencyEmailAddress = value;
    }

    /**
     * Each call returns a fresh handler tied to this instance, so the values it parses are stored
     * in this object's fields.
     */
    public gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.UnmarshallingEventHandler createUnmarshaller(gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.UnmarshallingContext context) {
        return new AgencyContactTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        try {
            // Any exception during conversion goes to Util.handlePrintConversionException with
            // this object and the context, instead of leaving this method directly.
            context.text(((String) _Value), "Value");
        } catch (Exception e) {
            gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
    }

    public void serializeAttributes(gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // The address is written before the descriptor, the same order the Unmarshaller expects
        // (state 0 before state 3).
        context.startAttribute("", "AgencyEmailAddress");
        try {
            context.text(((String) _AgencyEmailAddress), "AgencyEmailAddress");
        } catch (Exception e) {
            gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // The descriptor is optional: when it is null, neither a start nor an end attribute event
        // is emitted.
        if (_AgencyEmailDescriptor!= null) {
            context.startAttribute("", "AgencyEmailDescriptor");
            try {
                context.text(((String) _AgencyEmailDescriptor), "AgencyEmailDescriptor");
            } catch (Exception e) {
                gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    /**
     * Nothing is declared here; both attributes written above use the empty namespace URI.
     */
    public void serializeURIs(gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public Class getPrimaryInterface() {
        return gov.brivonia.apply.ifs.publish.mail.valueobjects.AgencyContactType.class;
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // The fragment is deserialized only on the first call; each call still wraps it in a new
        // REDocumentDeclaration.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so a missing class
     * surfaces as an Error and callers need no checked handling.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public class Unmarshaller
        extends gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.UnmarshallingContext context) {
            super(context, "--------");
        }

        /**
         * Starts the handler in a given state instead of the initial one, so parsing can resume
         * partway through the state machine.
         */
        protected Unmarshaller(gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The enclosing instance is the object whose fields the eatText methods fill.
         */
        public Object owner() {
            return gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.AgencyContactTypeImpl.this;
        }

        /**
         * A child element start can arrive before the attributes have been consumed. The loop
         * takes them from the context first, then hands off. For example, with only
         * AgencyEmailAddress present, it goes 0 to 3, finds no descriptor, moves to 6, which has
         * no case here, and then calls super.enterElement. In state 7 the element belongs to the
         * parent.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            // Each continue re-runs the switch after the state has changed, so a single event can
            // advance through several states before it is handled.
            do {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "AgencyEmailAddress");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText2(v);
                            continue;
                        }
                        // Without the address attribute, the break leaves state 0 unchanged and
                        // passes the event to the superclass.
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "AgencyEmailDescriptor");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText1(v);
                            continue;
                        }
                        // The descriptor is optional, so when it is absent the state moves on to 6
                        // without consuming anything.
                        state = 6;
                        continue;
                    case  7 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return;
            } while (true);
        }

        /**
         * Stores the descriptor; any exception is passed to handleParseConversionException.
         */
        private void eatText1(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _AgencyEmailDescriptor = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _AgencyEmailAddress = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * An end tag uses the same attribute pre-consumption as enterElement. For an element with
         * AgencyEmailAddress and no text, the end tag arrives in state 0 and moves through 3 to 6,
         * then reaches super.leaveElement, so _Value stays unset. In state 7 the end tag belongs
         * to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            do {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "AgencyEmailAddress");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText2(v);
                            continue;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "AgencyEmailDescriptor");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText1(v);
                            continue;
                        }
                        state = 6;
                        continue;
                    case  7 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return;
            } while (true);
        }

        /**
         * Handles attributes delivered as separate events. The address in state 0 moves to 1, and
         * the descriptor in state 3 moves to 4. Names are compared by identity, so a match needs
         * the same String instances as these literals.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  0 :
                    if (("AgencyEmailAddress" == ___local)&&("" == ___uri)) {
                        state = 1;
                        return;
                    }
                    break;
                case  3 :
                    if (("AgencyEmailDescriptor" == ___local)&&("" == ___uri)) {
                        state = 4;
                        return;
                    }
                    // In state 3, any attribute other than the descriptor means the descriptor is
                    // absent, so the state skips to 6 before the superclass sees the event.
                    state = 6;
                    break;
                case  7 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Closes an attribute that arrived as separate events. State 2, after the address text,
         * moves to 3, and state 5, after the descriptor text, moves to 6. States 0 and 3 first
         * take any attributes still collected on the context.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            do {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "AgencyEmailAddress");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText2(v);
                            continue;
                        }
                        break;
                    case  2 :
                        if (("AgencyEmailAddress" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "AgencyEmailDescriptor");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText1(v);
                            continue;
                        }
                        state = 6;
                        continue;
                    case  5 :
                        if (("AgencyEmailDescriptor" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return;
                        }
                        break;
                    case  7 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
            } while (true);
        }

        /**
         * Routes text by state. In state 1 it is the address value and moves to 2, in state 4 the
         * descriptor moves to 5, and in state 6 the element body moves to 7. For example, with the
         * address collected as "a" and text "hi", it eats "a", goes 0 to 3, finds no descriptor,
         * goes to 6, then sets _Value to "hi" and reaches state 7.
         */
        public void handleText(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                do {
                    switch (state) {
                        case  0 :
                            int attIdx = context.getAttribute("", "AgencyEmailAddress");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText2(v);
                                continue;
                            }
                            // In state 0, with no address attribute on the context, the text is
                            // dropped and the state stays at 0.
                            return;
                        case  1 :
                            state = 2;
                            eatText2(value);
                            return;
                        case  3 :
                            attIdx = context.getAttribute("", "AgencyEmailDescriptor");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                state = 6;
                                eatText1(v);
                                continue;
                            }
                            state = 6;
                            continue;
                        case  4 :
                            state = 5;
                            eatText1(value);
                            return;
                        case  6 :
                            state = 7;
                            eatText3(value);
                            return;
                        case  7 :
                            revertToParentFromText(value);
                            return;
                    }
                    // States 2 and 5 fall through to this point and return without storing the
                    // text.
                    return;
                } while (true);
            } catch (RuntimeException e) {
                // A RuntimeException from any step above is handed to
                // handleUnexpectedTextException together with the text that caused it.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the element text; it is reached only from state 6 in handleText.
         */
        private void eatText3(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Value = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
