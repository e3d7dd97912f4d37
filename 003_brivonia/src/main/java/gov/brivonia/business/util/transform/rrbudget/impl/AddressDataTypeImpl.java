/*
 * Holds a postal address as eight string fields and converts it to and from a sequence of child
 * XML elements in one fixed namespace. serializeBody writes the fields in the order Street1,
 * Street2, City, County, State, Province, ZipPostalCode, Country, and skips the five optional ones
 * when they are null. The inner Unmarshaller reads the same order back as a numbered state
 * machine: enterElement, handleText and leaveElement move the shared state counter forward, and
 * the eatText methods store each element's text in the enclosing object's field. Class objects and
 * the validation grammar are loaded lazily into static fields and shared by all instances.
 */
package gov.brivonia.business.util.transform.rrbudget.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import gov.brivonia.business.util.transform.rrbudget.AddressDataType;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallableObject;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingContext;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingEventHandler;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.Util;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.ValidatableObject;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializable;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Each instance is both the data holder and the object its Unmarshaller fills in, so an
 * unmarshalled address and one built through the setters serialize the same way.
 */
public class AddressDataTypeImpl implements AddressDataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Each field holds the text of the matching child element. Street1, City and Country are
     * always written by serializeBody, while the other five are written only when non-null, so
     * null means the element is absent.
     */
    protected String _Street2;
    protected String _ZipPostalCode;
    protected String _State;
    protected String _Country;
    protected String _City;
    protected String _Street1;
    protected String _Province;
    protected String _County;
    /**
     * Set once in the static initializer to the JAXBVersion class, which loads that class when
     * this class is initialized.
     */
    public final static Class version;
    /**
     * Built on the first createRawValidator call and then reused by every instance, because the
     * field is static.
     */
    private static Grammar schemaFragment;
    /**
     * Cache fields for Class lookups; each starts null and is filled by class$ on first use, then
     * returned directly afterwards.
     */
    static Class class$gov$grants$business$util$transform$rrbudget$impl$JAXBVersion;
    static Class class$gov$grants$business$util$transform$rrbudget$AddressDataType;

    /**
     * Returns the same cached Class as getPrimaryInterface, loading the AddressDataType interface
     * by name only when the cache field is still null.
     */
    private static final Class PRIMARY_INTERFACE_CLASS ()
    {
        return (class$gov$grants$business$util$transform$rrbudget$AddressDataType==null)?(class$gov$grants$business$util$transform$rrbudget$AddressDataType = class$("gov.brivonia.business.util.transform.rrbudget.AddressDataType")):class$gov$grants$business$util$transform$rrbudget$AddressDataType;
    }

    public String getStreet2 ()
    {
        return this._Street2;
    }

    /**
     * Stores the value without checks; null makes serializeBody leave out the Street2 element
     * entirely.
     */
    public void setStreet2 (String value)
    {
        this._Street2 = value;
    }

    public String getZipPostalCode ()
    {
        return this._ZipPostalCode;
    }

    /**
     * Null here omits the ZipPostalCode element on output. Unmarshalling sets this only when that
     * element is present.
     */
    public void setZipPostalCode (String value)
    {
        this._ZipPostalCode = value;
    }

    public String getState ()
    {
        return this._State;
    }

    public void setState (String value)
    {
        this._State = value;
    }

    public String getCountry ()
    {
        return this._Country;
    }

    public void setCountry (String value)
    {
        this._Country = value;
    }

    public String getCity ()
    {
        return this._City;
    }

    public void setCity (String value)
    {
        this._City = value;
    }

    public String getStreet1 ()
    {
        return this._Street1;
    }

    /**
     * Street1 is written even when this is null; serializeBody then passes null to context.text,
     * and any exception from that goes to Util.handlePrintConversionException.
     */
    public void setStreet1 (String value)
    {
        this._Street1 = value;
    }

    public String getProvince ()
    {
        return this._Province;
    }

    public void setProvince (String value)
    {
        this._Province = value;
    }

    public String getCounty ()
    {
        return this._County;
    }

    public void setCounty (String value)
    {
        this._County = value;
    }

    /**
     * Returns a fresh handler bound to this object, so the events fed to it overwrite this
     * instance's fields rather than creating a new address.
     */
    public UnmarshallingEventHandler createUnmarshaller (UnmarshallingContext context)
    {
        return new gov.brivonia.business.util.transform.rrbudget.impl.AddressDataTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes only child elements. The order here must match the state order in
     * Unmarshaller.enterElement, or output written here would not read back into the same fields.
     */
    public void serializeBody (XMLSerializer context)
        throws SAXException
    {
        // Each element uses the same five calls: open, end namespace declarations, end attributes,
        // text, close. No namespace declarations or attributes are written between them.
        context.startElement("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "Street1");
        context.endNamespaceDecls();
        context.endAttributes();
        // A conversion failure is reported with this object as the source. The element is still
        // closed afterwards, so start and end calls stay balanced.
        try {
            context.text(this._Street1, "Street1");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Optional element: only written when set. The same null check guards County, State,
        // Province and ZipPostalCode below.
        if (this._Street2 != null) {
            context.startElement("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "Street2");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(this._Street2, "Street2");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        context.startElement("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "City");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._City, "City");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        if (this._County != null) {
            context.startElement("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "County");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(this._County, "County");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (this._State != null) {
            context.startElement("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "State");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(this._State, "State");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (this._Province != null) {
            context.startElement("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "Province");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(this._Province, "Province");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (this._ZipPostalCode != null) {
            context.startElement("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "ZipPostalCode");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(this._ZipPostalCode, "ZipPostalCode");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // Country has no null check and is always the last element written, matching the final
        // required state in the Unmarshaller.
        context.startElement("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "Country");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._Country, "Country");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Writes nothing, because the address carries no XML attributes of its own.
     */
    public void serializeAttributes (XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Also writes nothing; the element namespace is supplied directly in each startElement call in
     * serializeBody.
     */
    public void serializeURIs (XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Lazily loads and caches the AddressDataType interface Class through class$, so repeated
     * calls return the same object.
     */
    public Class getPrimaryInterface ()
    {
        return (class$gov$grants$business$util$transform$rrbudget$AddressDataType==null)?(class$gov$grants$business$util$transform$rrbudget$AddressDataType = class$("gov.brivonia.business.util.transform.rrbudget.AddressDataType")):class$gov$grants$business$util$transform$rrbudget$AddressDataType;
    }

    /**
     * Each call returns a new REDocumentDeclaration, but all of them wrap the one grammar stored
     * in the static schemaFragment.
     */
    public DocumentDeclaration createRawValidator ()
    {
        if (schemaFragment == null) {
            // Deserialized only while the static field is still null. Later calls skip this and
            // reuse the stored grammar.
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the static
     * initializer and the lazy getters can call it without handling a checked exception.
     */
    static Class class$ (String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        // Runs once at class initialization; a missing JAXBVersion class surfaces here as
        // NoClassDefFoundError from class$.
        version = (class$gov$grants$business$util$transform$rrbudget$impl$JAXBVersion == null)?(class$gov$grants$business$util$transform$rrbudget$impl$JAXBVersion = class$("gov.brivonia.business.util.transform.rrbudget.impl.JAXBVersion")):class$gov$grants$business$util$transform$rrbudget$impl$JAXBVersion;
    }

    /**
     * An inner, non-static class, so each handler writes into its enclosing AddressDataTypeImpl.
     * States come in threes per element: waiting for the start tag (0, 3, 6 … 21), inside waiting
     * for text (1, 4 … 22), and after text waiting for the end tag (2, 5 … 23). State 24 means
     * Country has ended and the address is complete.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Passes the context and a fixed string to the superclass and leaves the starting state to
         * the superclass.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------------------");
        }

        /**
         * Calls the public constructor first and then overwrites state, so the handler can begin
         * partway through the sequence, for example at 24.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing address object that this handler is filling in.
         */
        public Object owner() {
            return AddressDataTypeImpl.this;
        }

        /**
         * The loop lets an optional state that does not match step forward and retry the same
         * event with continue. Example: after City ends the state is 9; a State start tag fails
         * case 9, so state becomes 12 and the loop repeats; case 12 matches, pushes the attributes
         * and moves to 13.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            do {
                switch (state) {
                    case  0 :
                        // Compares names with ==, so a match needs the caller to pass the same
                        // String instances as these literals, such as interned names.
                        if (("Street1" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            // The attributes pushed here are popped in leaveElement when the
                            // matching end tag arrives.
                            context.pushAttributes(__atts, true);
                            state = 1;
                            return ;
                        }
                        // A required element (Street1, City or Country) that does not match is not
                        // skipped; the event goes to the superclass handler after the switch.
                        break;
                    case  3 :
                        if (("Street2" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 4;
                            return ;
                        }
                        // Street2 is optional: any other start tag skips to state 6 and is tested
                        // there against City.
                        state = 6;
                        continue;
                    case  6 :
                        if (("City" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 7;
                            return ;
                        }
                        break;
                    case  9 :
                        if (("County" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 10;
                            return ;
                        }
                        state = 12;
                        continue;
                    case  12 :
                        if (("State" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 13;
                            return ;
                        }
                        state = 15;
                        continue;
                    case  15 :
                        if (("Province" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 16;
                            return ;
                        }
                        state = 18;
                        continue;
                    case  18 :
                        if (("ZipPostalCode" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 19;
                            return ;
                        }
                        state = 21;
                        continue;
                    case  21 :
                        if (("Country" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 22;
                            return ;
                        }
                        break;
                    case  24 :
                        // After Country the address is done, so any further start tag is handed
                        // back to the parent handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            } while (true);
        }

        /**
         * End tags are accepted in the after-text states 2, 5, 8 … 23. Optional waiting states
         * skip forward first. Example: in state 12 an end tag moves to 15, then 18, then 21; state
         * 21 has no case, so the event reaches the superclass handler.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            do {
                switch (state) {
                    case  2 :
                        if (("Street1" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            // Pops the attributes pushed when this element started, which keeps
                            // the context's attribute stack balanced.
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        state = 6;
                        continue;
                    case  5 :
                        if (("Street2" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    case  8 :
                        if (("City" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;
                    case  9 :
                        state = 12;
                        continue;
                    case  11 :
                        if (("County" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            context.popAttributes();
                            state = 12;
                            return ;
                        }
                        break;
                    case  12 :
                        state = 15;
                        continue;
                    case  14 :
                        if (("State" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            context.popAttributes();
                            state = 15;
                            return ;
                        }
                        break;
                    case  15 :
                        state = 18;
                        continue;
                    case  17 :
                        if (("Province" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            context.popAttributes();
                            state = 18;
                            return ;
                        }
                        break;
                    case  18 :
                        state = 21;
                        continue;
                    case  20 :
                        if (("ZipPostalCode" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            context.popAttributes();
                            state = 21;
                            return ;
                        }
                        break;
                    case  23 :
                        if (("Country" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            context.popAttributes();
                            // Closing Country reaches the final state 24, where any later event is
                            // passed to the parent.
                            state = 24;
                            return ;
                        }
                        break;
                    case  24 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            } while (true);
        }

        /**
         * No attributes are expected. Optional states skip forward as in enterElement, and in
         * state 24 the event goes back to the parent; otherwise it reaches the superclass handler.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            do {
                switch (state) {
                    case  3 :
                        state = 6;
                        continue;
                    case  9 :
                        state = 12;
                        continue;
                    case  12 :
                        state = 15;
                        continue;
                    case  15 :
                        state = 18;
                        continue;
                    case  18 :
                        state = 21;
                        continue;
                    case  24 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            } while (true);
        }

        /**
         * Mirrors enterAttribute: the same skips for optional states, and the same hand-off to the
         * parent in state 24.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            do {
                switch (state) {
                    case  3 :
                        state = 6;
                        continue;
                    case  9 :
                        state = 12;
                        continue;
                    case  12 :
                        state = 15;
                        continue;
                    case  15 :
                        state = 18;
                        continue;
                    case  18 :
                        state = 21;
                        continue;
                    case  24 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            } while (true);
        }

        /**
         * Text is stored only in the inside-element states 1, 4 … 22. The state moves to its
         * after-text value before storing, so it has already advanced if storing reports a
         * conversion error. Example: state 7 (inside City) becomes 8 and the text goes to _City.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                do {
                    switch (state) {
                        case  1 :
                            state = 2;
                            eatText2(value);
                            return ;
                        case  3 :
                            // Text arriving where Street2 may start moves past the optional slot
                            // and is tested again against the City states.
                            state = 6;
                            continue;
                        case  4 :
                            state = 5;
                            eatText7(value);
                            return ;
                        case  7 :
                            state = 8;
                            eatText4(value);
                            return ;
                        case  9 :
                            state = 12;
                            continue;
                        case  10 :
                            state = 11;
                            eatText1(value);
                            return ;
                        case  12 :
                            state = 15;
                            continue;
                        case  13 :
                            state = 14;
                            eatText5(value);
                            return ;
                        case  15 :
                            state = 18;
                            continue;
                        case  16 :
                            state = 17;
                            eatText6(value);
                            return ;
                        case  18 :
                            state = 21;
                            continue;
                        case  19 :
                            state = 20;
                            eatText8(value);
                            return ;
                        case  22 :
                            state = 23;
                            eatText3(value);
                            return ;
                        case  24 :
                            revertToParentFromText(value);
                            return ;
                    }
                    // Text in any state without a case, such as 0 or 2, is dropped without a call
                    // to the superclass or the parent.
                    return ;
                } while (true);
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the text of a County element. The eatText numbers do not follow element order;
         * handleText picks the one that matches each state.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                AddressDataTypeImpl.this._County = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores Street1 text, reached from state 1.
         */
        private void eatText2(String value)
            throws SAXException
        {
            try {
                AddressDataTypeImpl.this._Street1 = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores Country text, reached from state 22, which is the last text slot before
         * completion.
         */
        private void eatText3(String value)
            throws SAXException
        {
            try {
                AddressDataTypeImpl.this._Country = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores City text, reached from state 7.
         */
        private void eatText4(String value)
            throws SAXException
        {
            try {
                AddressDataTypeImpl.this._City = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores State text, reached from state 13.
         */
        private void eatText5(String value)
            throws SAXException
        {
            try {
                AddressDataTypeImpl.this._State = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores Province text, reached from state 16.
         */
        private void eatText6(String value)
            throws SAXException
        {
            try {
                AddressDataTypeImpl.this._Province = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores Street2 text, reached from state 4 only when the optional Street2 element was
         * present.
         */
        private void eatText7(String value)
            throws SAXException
        {
            try {
                AddressDataTypeImpl.this._Street2 = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores ZipPostalCode text, reached from state 19. Any exception here is passed to
         * handleParseConversionException.
         */
        private void eatText8(String value)
            throws SAXException
        {
            try {
                AddressDataTypeImpl.this._ZipPostalCode = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
