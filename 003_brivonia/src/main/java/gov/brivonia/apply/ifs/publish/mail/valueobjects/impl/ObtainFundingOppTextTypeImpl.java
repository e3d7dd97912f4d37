/*
 * Holds a string value with an optional FundingOppURL attribute and converts it between XML and
 * Java fields. Serialization writes the attribute only when it is set and writes the value as
 * element text. Unmarshalling runs the inner state machine, whose handler writes straight into the
 * enclosing object's two fields. Most event handlers first resolve state 0 by taking the attribute
 * from the context if present, then re-dispatch the same event. Text in state 3 fills the value
 * and reaches the terminal state, after which events go back to the parent handler.
 */
package gov.brivonia.apply.ifs.publish.mail.valueobjects.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import gov.brivonia.apply.ifs.publish.mail.valueobjects.ObtainFundingOppTextType;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.UnmarshallableObject;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.UnmarshallingContext;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.UnmarshallingEventHandler;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.Util;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.ValidatableObject;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.XMLSerializable;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.XMLSerializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ObtainFundingOppTextTypeImpl implements ObtainFundingOppTextType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Element text content, set by eatText2 during unmarshalling and written by serializeBody.
     */
    protected String _Value;
    /**
     * Optional attribute value; null means the attribute is left out on output.
     */
    protected String _FundingOppURL;
    public final static Class version = (gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.JAXBVersion.class);
    /**
     * Validation grammar, built on first use by createRawValidator and then shared by every
     * instance.
     */
    private static Grammar schemaFragment;
    /**
     * Returns the same interface class as getPrimaryInterface.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return gov.brivonia.apply.ifs.publish.mail.valueobjects.ObtainFundingOppTextType.class;
    }

    public String getValue() {
        return _Value;
    }

    public void setValue(String value) {
        _Value = value;
    }

    public String getFundingOppURL() {
        return _FundingOppURL;
    }

    public void setFundingOppURL(String value) {
        _FundingOppURL = value;
    }

    /**
     * Each call makes a fresh handler that starts in state 0 and fills this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ObtainFundingOppTextTypeImpl.Unmarshaller(context);
    }

    /**
     * The value goes out as character content even when it is null; any exception from the text
     * call is passed to Util.handlePrintConversionException rather than thrown directly.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        try {
            context.text(_Value, "Value");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
    }

    /**
     * Skipped entirely when the URL is null, so a missing attribute round-trips as missing rather
     * than as an empty attribute.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        if (_FundingOppURL!= null) {
            context.startAttribute("", "FundingOppURL");
            try {
                context.text(_FundingOppURL, "FundingOppURL");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    /**
     * Declares no namespace URIs, since the only attribute written has none.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return gov.brivonia.apply.ifs.publish.mail.valueobjects.ObtainFundingOppTextType.class;
    }

    /**
     * Deserializes the grammar only while the static field is still null, so later calls reuse it
     * and only wrap it in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * State machine for unmarshalling: 0 = start, 1/2 = inside the FundingOppURL attribute,
     * 3 = expecting the text value, 4 = done.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            // Single-argument form leaves the state at the base class's initial value, which the
            // switches below treat as 0.
            super(context, "-----");
        }

        /**
         * Lets a caller resume the machine at a given state; the state is assigned after the base
         * constructor has run.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            this.state = startState;
        }

        public Object owner() {
            // Returns the enclosing object, so values parsed by this handler land in its fields.
            return ObtainFundingOppTextTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            while (true) {
                // The loop repeats only on continue, which happens after state 0 has been resolved
                // to 3 so the same event is dispatched again; break leaves the loop.
                switch (this.state) {
                    default:
                        // States 1 to 3 do not expect a child element here, so the base class
                        // decides what to do.
                        super.enterElement(___uri, ___local, ___qname, __atts);
                        break;
                    case  4 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  0 :
                        // The attribute is read from the context's current attribute set and
                        // consumed so it is not processed twice.
                        attIdx = this.context.getAttribute("", "FundingOppURL");
                        if (attIdx>= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            this.state = 3;
                            // Example: FundingOppURL="u" stores "u" in _FundingOppURL, then the
                            // loop reruns this element event in state 3.
                            eatText1(v);
                            continue;
                        }
                        this.state = 3;
                        continue;
                }
                break;
            }
        }

        /**
         * Stores the attribute text as is, with no type conversion.
         */
        private void eatText1(final String value)
            throws SAXException
        {
            try {
                _FundingOppURL = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (this.state) {
                    default:
                        super.leaveElement(___uri, ___local, ___qname);
                        break;
                    case  4 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    // An element closed before any text, such as an empty element, still picks up
                    // the attribute here and then falls through to the base class in state 3,
                    // leaving _Value null.
                    case  0 :
                        attIdx = this.context.getAttribute("", "FundingOppURL");
                        if (attIdx>= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            this.state = 3;
                            eatText1(v);
                            continue;
                        }
                        this.state = 3;
                        continue;
                }
                break;
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (this.state) {
                    default:
                        super.enterAttribute(___uri, ___local, ___qname);
                        break;
                    case  4 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        // Uses reference equality on the strings, so it matches only when the
                        // passed names are the same instances as the literals.
                        if (("FundingOppURL" == ___local)&&("" == ___uri)) {
                            // The attribute's text then arrives through handleText in state 1.
                            this.state = 1;
                            return ;
                        }
                        this.state = 3;
                        continue;
                }
                break;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (this.state) {
                    default:
                        super.leaveAttribute(___uri, ___local, ___qname);
                        break;
                    case  4 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        attIdx = this.context.getAttribute("", "FundingOppURL");
                        if (attIdx>= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            this.state = 3;
                            eatText1(v);
                            continue;
                        }
                        this.state = 3;
                        continue;
                    // Closing the FundingOppURL attribute after its text has been read moves on to
                    // waiting for the element text; any other attribute end goes to the base
                    // class.
                    case  2 :
                        if (("FundingOppURL" == ___local)&&("" == ___uri)) {
                            this.state = 3;
                            return ;
                        }
                        super.leaveAttribute(___uri, ___local, ___qname);
                        break;
                }
                break;
            }
        }

        public void handleText(final String $value)
            throws SAXException
        {
            try {
                int attIdx;
                while (true) {
                    switch (this.state) {
                        default:
                            // Text in states with no case, such as 2, is dropped without changing
                            // state.
                            return ;
                        case  4 :
                            revertToParentFromText($value);
                            return ;
                        // Example: for text "abc" the state becomes 4 and _Value becomes "abc";
                        // the next event is handed back to the parent.
                        case  3 :
                            this.state = 4;
                            eatText2($value);
                            return ;
                        // Text inside the attribute becomes the URL, and state 2 waits for the
                        // attribute to close.
                        case  1 :
                            this.state = 2;
                            eatText1($value);
                            return ;
                        case  0 :
                            attIdx = this.context.getAttribute("", "FundingOppURL");
                            if (attIdx>= 0) {
                                String v = this.context.eatAttribute(attIdx);
                                this.state = 3;
                                eatText1(v);
                                continue;
                            }
                            this.state = 3;
                            continue;
                    }
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException($value, e);
            }
        }

        /**
         * Stores the element text as is, with no type conversion.
         */
        private void eatText2(final String value)
            throws SAXException
        {
            try {
                _Value = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
