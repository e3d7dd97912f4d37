/*
 * Holds six decimal budget amounts and converts them to and from XML elements in the
 * RR_Budget-V1.1 namespace. Writing goes through serializeBody, which emits one child element per
 * amount in a fixed order and skips the three month values when they are null. Reading goes
 * through the inner Unmarshaller, a numbered-state machine driven by element, attribute and text
 * events, which expects that same order, treats the three month elements as optional, and writes
 * each parsed value straight into the enclosing object's fields. createRawValidator builds a
 * validation grammar once and caches it in a static field shared by all instances.
 */
package gov.brivonia.business.util.transform.rrbudget.impl;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.WhiteSpaceProcessor;

import gov.brivonia.business.util.transform.rrbudget.SectACompensationDataType;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingContext;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingEventHandler;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.Util;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializer;

import java.math.BigDecimal;

import javax.xml.bind.DatatypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SectACompensationDataTypeImpl
    implements SectACompensationDataType, com.sun.xml.bind.JAXBObject, gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallableObject, gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializable, gov.brivonia.business.util.transform.rrbudget.impl.runtime.ValidatableObject
{

    /**
     * Each amount is null until set or parsed; serializeBody leaves out a null month value but
     * writes the last three amounts whether or not they are null.
     */
    protected BigDecimal _AcademicMonths;
    protected BigDecimal _FundsRequested;
    protected BigDecimal _CalendarMonths;
    protected BigDecimal _SummerMonths;
    protected BigDecimal _FringeBenefits;
    protected BigDecimal _RequestedSalary;
    /**
     * Resolved when the class is initialised, through the same lazy cache pattern as
     * primaryInterfaceClass; if the named class cannot be found, loadClass throws an Error and
     * loading this class fails.
     */
    public final static Class version = gov.brivonia.business.util.transform.rrbudget.impl.SectACompensationDataTypeImpl.jaxbVersionClass == null ? (gov.brivonia.business.util.transform.rrbudget.impl.SectACompensationDataTypeImpl.jaxbVersionClass = loadClass("gov.brivonia.business.util.transform.rrbudget.impl.JAXBVersion")): gov.brivonia.business.util.transform.rrbudget.impl.SectACompensationDataTypeImpl.jaxbVersionClass;
    /**
     * Built by the first createRawValidator call and then reused for every instance, since the
     * field is static.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    static Class jaxbVersionClass;
    /**
     * Filled on first use by PRIMARY_INTERFACE_CLASS or getPrimaryInterface, so both return the
     * same cached Class after the first lookup.
     */
    static Class primaryInterfaceClass;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return gov.brivonia.business.util.transform.rrbudget.impl.SectACompensationDataTypeImpl.primaryInterfaceClass == null ? (gov.brivonia.business.util.transform.rrbudget.impl.SectACompensationDataTypeImpl.primaryInterfaceClass = loadClass("gov.brivonia.business.util.transform.rrbudget.SectACompensationDataType")): gov.brivonia.business.util.transform.rrbudget.impl.SectACompensationDataTypeImpl.primaryInterfaceClass;
    }

    public BigDecimal getAcademicMonths() {
        return _AcademicMonths;
    }

    /**
     * Setters store the reference as given with no range or null check; a null here changes what
     * serializeBody writes for this element.
     */
    public void setAcademicMonths(BigDecimal value) {
        _AcademicMonths = value;
    }

    public BigDecimal getFundsRequested() {
        return _FundsRequested;
    }

    public void setFundsRequested(BigDecimal value) {
        _FundsRequested = value;
    }

    public BigDecimal getCalendarMonths() {
        return _CalendarMonths;
    }

    public void setCalendarMonths(BigDecimal value) {
        _CalendarMonths = value;
    }

    public BigDecimal getSummerMonths() {
        return _SummerMonths;
    }

    public void setSummerMonths(BigDecimal value) {
        _SummerMonths = value;
    }

    public BigDecimal getFringeBenefits() {
        return _FringeBenefits;
    }

    public void setFringeBenefits(BigDecimal value) {
        _FringeBenefits = value;
    }

    public BigDecimal getRequestedSalary() {
        return _RequestedSalary;
    }

    public void setRequestedSalary(BigDecimal value) {
        _RequestedSalary = value;
    }

    /**
     * Each call returns a new handler bound to this instance, so the parsed values land in this
     * object's fields rather than in a copy.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new gov.brivonia.business.util.transform.rrbudget.impl.SectACompensationDataTypeImpl.Unmarshaller(context);
    }

    /**
     * The output order is the order the Unmarshaller accepts: CalendarMonths, AcademicMonths,
     * SummerMonths, RequestedSalary, FringeBenefits, FundsRequested. Reordering these blocks would
     * produce XML that this class's own reader steps past or hands to the base class handler.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Each element is opened, its namespace declarations and attributes are closed (it has
        // none), then its text is written and the element is closed; the serializer needs that
        // call order.
        if (_CalendarMonths!= null) {
            context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CalendarMonths");
            context.endNamespaceDecls();
            context.endAttributes();
            // A failure while printing the decimal is passed to
            // Util.handlePrintConversionException instead of escaping, so the element is still
            // closed afterwards.
            try {
                context.text(DatatypeConverter.printDecimal(((BigDecimal) _CalendarMonths)), "CalendarMonths");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_AcademicMonths!= null) {
            context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "AcademicMonths");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(DatatypeConverter.printDecimal(((BigDecimal) _AcademicMonths)), "AcademicMonths");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_SummerMonths!= null) {
            context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "SummerMonths");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(DatatypeConverter.printDecimal(((BigDecimal) _SummerMonths)), "SummerMonths");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // From here the three remaining amounts are written with no null check, matching the
        // reader, which requires these elements rather than skipping them.
        context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "RequestedSalary");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(DatatypeConverter.printDecimal(((BigDecimal) _RequestedSalary)), "RequestedSalary");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "FringeBenefits");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(DatatypeConverter.printDecimal(((BigDecimal) _FringeBenefits)), "FringeBenefits");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "FundsRequested");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(DatatypeConverter.printDecimal(((BigDecimal) _FundsRequested)), "FundsRequested");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * The element carries no attributes, so nothing is written here.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * No extra namespace URIs are declared here; every child element names its namespace directly
     * when it is started.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return gov.brivonia.business.util.transform.rrbudget.impl.SectACompensationDataTypeImpl.primaryInterfaceClass == null ? (gov.brivonia.business.util.transform.rrbudget.impl.SectACompensationDataTypeImpl.primaryInterfaceClass = loadClass("gov.brivonia.business.util.transform.rrbudget.SectACompensationDataType")): gov.brivonia.business.util.transform.rrbudget.impl.SectACompensationDataTypeImpl.primaryInterfaceClass;
    }

    /**
     * The grammar is deserialized only while the static field is still null; each call then wraps
     * the shared grammar in a fresh REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Turns a checked ClassNotFoundException into NoClassDefFoundError, keeping the message, so
     * callers such as static field initialisers need no try block.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * The state field drives parsing. States 0, 3 and 6 wait for the optional CalendarMonths,
     * AcademicMonths and SummerMonths elements; 9, 12 and 15 wait for the required
     * RequestedSalary, FringeBenefits and FundsRequested elements. For each element, the state one
     * above means "inside, awaiting text" and the state two above means "text read, awaiting end
     * tag". State 18 means all six are done and events go back to the parent handler.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------------");
        }

        /**
         * Sets state after the one-argument constructor runs, so the handler can begin partway
         * through the sequence instead of at the start.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Points back to the enclosing instance that the eatText methods fill in.
         */
        public Object owner() {
            return gov.brivonia.business.util.transform.rrbudget.impl.SectACompensationDataTypeImpl.this;
        }

        /**
         * Each pass of the loop either accepts the element and returns, moves past an optional
         * slot and tries again, or breaks to the base class handler.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            while (true) {
                switch (this.state) {
                    // RequestedSalary is required, so a different element here is not skipped but
                    // breaks to the base class handler.
                    case  9 :
                        if ((("RequestedSalary" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            this.state = 10;
                            return ;
                        }
                        break;
                    // When the start tag is not CalendarMonths, the optional slot is skipped by
                    // moving to state 3 and matching the same tag again. Example: a record
                    // starting with RequestedSalary passes through states 0, 3 and 6 without a
                    // match, reaches 9, matches there and ends in state 10.
                    case  0 :
                        if ((("CalendarMonths" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri))) {
                            // Attributes are pushed on entering each child and popped in
                            // leaveElement on its end tag, so the context stack stays balanced
                            // across the pair.
                            context.pushAttributes(__atts, true);
                            this.state = 1;
                            return ;
                        }
                        this.state = 3;
                        continue;
                    case  3 :
                        if ((("AcademicMonths" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            this.state = 4;
                            return ;
                        }
                        this.state = 6;
                        continue;
                    // After FundsRequested has closed, any further start tag belongs to the
                    // enclosing content and is handed to the parent handler.
                    case  18 :
                        this.revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  6 :
                        if ((("SummerMonths" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            this.state = 7;
                            return ;
                        }
                        this.state = 9;
                        continue;
                    // States 12 and 15 are required slots like state 9: a mismatch breaks to the
                    // base class handler rather than advancing.
                    case  15 :
                        if ((("FundsRequested" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            this.state = 16;
                            return ;
                        }
                        break;
                    case  12 :
                        if ((("FringeBenefits" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            this.state = 13;
                            return ;
                        }
                        break;
                }
                // Reached only by break, meaning the event did not fit the current state; the base
                // class decides what happens next.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * End tags are accepted only in the "text read" states 2, 5, 8, 11, 14 and 17; each
         * matching end tag pops the attributes pushed in enterElement and moves to the next slot.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (this.state) {
                    case  14 :
                        if ((("FringeBenefits" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri))) {
                            context.popAttributes();
                            this.state = 15;
                            return ;
                        }
                        break;
                    case  2 :
                        if ((("CalendarMonths" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri))) {
                            context.popAttributes();
                            this.state = 3;
                            return ;
                        }
                        break;
                    case  11 :
                        if ((("RequestedSalary" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri))) {
                            context.popAttributes();
                            this.state = 12;
                            return ;
                        }
                        break;
                    // An end tag met in an optional slot means that element is absent, so the
                    // states skip forward to 9 and the same end tag is matched again there.
                    case  0 :
                        this.state = 3;
                        continue;
                    // In state 18 the end tag is the parent's own closing tag, so control goes
                    // back to the parent handler.
                    case  18 :
                        this.revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  3 :
                        this.state = 6;
                        continue;
                    case  6 :
                        this.state = 9;
                        continue;
                    case  8 :
                        if ((("SummerMonths" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri))) {
                            context.popAttributes();
                            this.state = 9;
                            return ;
                        }
                        break;
                    // Closing FundsRequested is the only move into state 18, the finished state.
                    case  17 :
                        if ((("FundsRequested" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri))) {
                            context.popAttributes();
                            this.state = 18;
                            return ;
                        }
                        break;
                    case  5 :
                        if ((("AcademicMonths" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri))) {
                            context.popAttributes();
                            this.state = 6;
                            return ;
                        }
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Attribute events cannot match any child element here; they only pass over the optional
         * slots on the way to state 9 or, in state 18, go to the parent.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (this.state) {
                    case  3 :
                        this.state = 6;
                        continue;
                    case  18 :
                        this.revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  6 :
                        this.state = 9;
                        continue;
                    case  0 :
                        this.state = 3;
                        continue;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Mirrors enterAttribute: states 0, 3 and 6 skip forward, state 18 goes to the parent, and
         * every other state goes to the base class.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (this.state) {
                    case  3 :
                        this.state = 6;
                        continue;
                    case  18 :
                        this.revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  6 :
                        this.state = 9;
                        continue;
                    case  0 :
                        this.state = 3;
                        continue;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Text is stored only in the "inside element" states 1, 4, 7, 10, 13 and 16, each of which
         * moves to its "text read" state before parsing. Text in states 0, 3 or 6 moves through
         * the optional slots to 9, where the default branch drops it.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                while (true) {
                    switch (this.state) {
                        case  0 :
                            this.state = 3;
                            continue;
                        case  18 :
                            this.revertToParentFromText(value);
                            return ;
                        case  3 :
                            this.state = 6;
                            continue;
                        // The state is advanced before eatText runs, so if parsing reports an
                        // error the handler still expects the matching end tag next.
                        case  1 :
                            this.state = 2;
                            eatText6(value);
                            return ;
                        case  10 :
                            this.state = 11;
                            eatText4(value);
                            return ;
                        case  6 :
                            this.state = 9;
                            continue;
                        case  16 :
                            this.state = 17;
                            eatText1(value);
                            return ;
                        case  4 :
                            this.state = 5;
                            eatText2(value);
                            return ;
                        case  13 :
                            this.state = 14;
                            eatText3(value);
                            return ;
                        case  7 :
                            this.state = 8;
                            eatText5(value);
                            return ;
                        // Text in the remaining states, such as whitespace between elements, is
                        // dropped without an error.
                        default:
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Each eatText method collapses whitespace before parsing, so text such as "  1500.00 " is
         * stored as a BigDecimal with value 1500.00. A parse failure goes to
         * handleParseConversionException and leaves the field as it was.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                // Writes into the enclosing instance, the same object that owner returns.
                gov.brivonia.business.util.transform.rrbudget.impl.SectACompensationDataTypeImpl.this._FundsRequested = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
            throws SAXException
        {
            try {
                gov.brivonia.business.util.transform.rrbudget.impl.SectACompensationDataTypeImpl.this._AcademicMonths = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(String value)
            throws SAXException
        {
            try {
                gov.brivonia.business.util.transform.rrbudget.impl.SectACompensationDataTypeImpl.this._FringeBenefits = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(String value)
            throws SAXException
        {
            try {
                gov.brivonia.business.util.transform.rrbudget.impl.SectACompensationDataTypeImpl.this._RequestedSalary = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText5(String value)
            throws SAXException
        {
            try {
                gov.brivonia.business.util.transform.rrbudget.impl.SectACompensationDataTypeImpl.this._SummerMonths = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText6(String value)
            throws SAXException
        {
            try {
                // eatText6 is used in state 1 and fills CalendarMonths; the numbers on the eatText
                // methods do not follow document order, so the handleText switch sets which field
                // each one fills.
                gov.brivonia.business.util.transform.rrbudget.impl.SectACompensationDataTypeImpl.this._CalendarMonths = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
