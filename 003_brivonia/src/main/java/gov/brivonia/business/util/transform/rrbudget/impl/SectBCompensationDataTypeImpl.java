/*
 * Holds six decimal compensation figures and converts them to and from XML elements in one fixed
 * namespace. serializeBody writes the elements in the order calendar, academic, summer, requested
 * salary, fringe benefits, funds requested, and skips the first three when they are null. The
 * inner Unmarshaller accepts that same order as a state machine driven by enter, text and leave
 * callbacks. Each value it parses is stored straight into the fields of the outer instance, so a
 * handler from createUnmarshaller fills the object that created it. createRawValidator builds a
 * schema grammar once and caches it in a static field that all instances share.
 */
package gov.brivonia.business.util.transform.rrbudget.impl;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.WhiteSpaceProcessor;

import gov.brivonia.business.util.transform.rrbudget.SectBCompensationDataType;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallableObject;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingContext;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingEventHandler;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.Util;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.ValidatableObject;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializable;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializer;

import javax.xml.bind.DatatypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Each field below maps to one child element of the same name. Accessors read and write the fields
 * directly, with no checks, so null or negative values are accepted until serialization.
 */
public class SectBCompensationDataTypeImpl implements SectBCompensationDataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * The declaration order of these fields differs from the XML order that serializeBody and the
     * Unmarshaller both use.
     */
    protected java.math.BigDecimal _AcademicMonths;
    protected java.math.BigDecimal _FundsRequested;
    protected java.math.BigDecimal _CalendarMonths;
    protected java.math.BigDecimal _SummerMonths;
    protected java.math.BigDecimal _FringeBenefits;
    protected java.math.BigDecimal _RequestedSalary;
    /**
     * Refers to the JAXBVersion class in this package, so that class is loaded whenever this class
     * is.
     */
    public final static Class version = (gov.brivonia.business.util.transform.rrbudget.impl.JAXBVersion.class);
    /**
     * Null until the first createRawValidator call, then reused for every later validator on any
     * instance.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    /**
     * Cache for PRIMARY_INTERFACE_CLASS, filled on first use.
     */
    static java.lang.Class sectBCompensationDataTypeClass = null;

    /**
     * Loads the interface by name on the first call and returns the cached Class after that. A
     * load failure surfaces as NoClassDefFoundError through load0.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS()
    {
        if (sectBCompensationDataTypeClass == null)
        {
            sectBCompensationDataTypeClass = (load0("gov.brivonia.business.util.transform.rrbudget.SectBCompensationDataType"));
        }
        return sectBCompensationDataTypeClass;
    }

    public java.math.BigDecimal getAcademicMonths() {
        return _AcademicMonths;
    }

    public void setAcademicMonths(java.math.BigDecimal value) {
        _AcademicMonths = value;
    }

    public java.math.BigDecimal getFundsRequested() {
        return _FundsRequested;
    }

    public void setFundsRequested(java.math.BigDecimal value) {
        _FundsRequested = value;
    }

    public java.math.BigDecimal getCalendarMonths() {
        return _CalendarMonths;
    }

    public void setCalendarMonths(java.math.BigDecimal value) {
        _CalendarMonths = value;
    }

    public java.math.BigDecimal getSummerMonths() {
        return _SummerMonths;
    }

    public void setSummerMonths(java.math.BigDecimal value) {
        _SummerMonths = value;
    }

    public java.math.BigDecimal getFringeBenefits() {
        return _FringeBenefits;
    }

    public void setFringeBenefits(java.math.BigDecimal value) {
        _FringeBenefits = value;
    }

    public java.math.BigDecimal getRequestedSalary() {
        return _RequestedSalary;
    }

    public void setRequestedSalary(java.math.BigDecimal value) {
        _RequestedSalary = value;
    }

    /**
     * Each call returns a new handler that starts in state 0 and writes into this instance, so
     * parsing twice into one object overwrites the fields it finds.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new SectBCompensationDataTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes the child elements only; serializeAttributes and serializeURIs add nothing for this
     * type. Each element follows the same sequence of start, end of namespace declarations, end of
     * attributes, text, end, and that order is the one the serializer expects. A value that
     * printDecimal cannot convert is passed to Util.handlePrintConversionException instead of
     * ending serialization.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // The three month elements are optional and are omitted when null, which matches states 0,
        // 3 and 6 that the Unmarshaller may skip.
        if (_CalendarMonths!= null) {
            context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CalendarMonths");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(DatatypeConverter.printDecimal(_CalendarMonths), "CalendarMonths");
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
                context.text(DatatypeConverter.printDecimal(_AcademicMonths), "AcademicMonths");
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
                context.text(DatatypeConverter.printDecimal(_SummerMonths), "SummerMonths");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // Unlike the month elements, the last three elements are written with no null check,
        // matching states 9, 12 and 15 that the Unmarshaller cannot skip.
        context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "RequestedSalary");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(DatatypeConverter.printDecimal(_RequestedSalary), "RequestedSalary");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "FringeBenefits");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(DatatypeConverter.printDecimal(_FringeBenefits), "FringeBenefits");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "FundsRequested");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(DatatypeConverter.printDecimal(_FundsRequested), "FundsRequested");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * This type has no attributes of its own, so nothing is emitted here.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Returns the interface as a class literal and does not go through the lazy
     * PRIMARY_INTERFACE_CLASS lookup.
     */
    public Class getPrimaryInterface() {
        return (SectBCompensationDataType.class);
    }

    /**
     * The grammar is deserialized only while the cache is null, but each call wraps it in a new
     * REDocumentDeclaration, so every validator gets its own declaration over the shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((
                ""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError and keeps the message, so
     * callers need not declare the exception.
     */
    static java.lang.Class load0(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * States run from 0 to 18. States 0, 3, 6, 9, 12 and 15 wait for each element's start tag, the
     * next state of each waits for its text, the one after that waits for its end tag, and 18
     * means the whole type has been read.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * The string is handed unchanged to the base handler together with the context.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------------");
        }

        /**
         * Lets a caller resume parsing at a given state instead of 0. The value is not checked
         * against the states that the switch statements handle.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance, which the eatText methods fill with parsed values.
         */
        public Object owner() {
            return (SectBCompensationDataTypeImpl.this);
        }

        /**
         * Element names are compared with ==, so a match needs the caller to pass the same String
         * instances as these literals. For example, with state 0 and a RequestedSalary start tag,
         * the CalendarMonths test fails and the state moves to 3, the AcademicMonths test fails
         * and it moves to 6, the SummerMonths test fails and it moves to 9, and then the tag
         * matches and the state becomes 10.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // The labelled loop lets an optional slot advance the state and test the same tag
            // again with continue, while break hands the event to the base class.
            START:
            while (true) {
                switch (state) {
                    case 0:
                        // Pushes the attributes while the element is open; the matching
                        // leaveElement case pops them, so the two calls stay paired.
                        if (("CalendarMonths" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 1;
                            return ;
                        }
                        // CalendarMonths is absent, so the same tag is tested against the next
                        // optional slot.
                        state = 3;
                        continue START;
                    case 3:
                        if (("AcademicMonths" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue START;
                    case 6:
                        if (("SummerMonths" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue START;
                    case 9:
                        if (("RequestedSalary" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 10;
                            return ;
                        }
                        // RequestedSalary is required, so any other tag goes to the base class
                        // instead of moving on.
                        break START;
                    case 12:
                        if (("FringeBenefits" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 13;
                            return ;
                        }
                        break START;
                    case 15:
                        if (("FundsRequested" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 16;
                            return ;
                        }
                        break START;
                    // All six slots are done, so the tag belongs to the enclosing content and
                    // control goes back to the parent handler.
                    case 18:
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    default:
                        break START;
                }
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * End tags are accepted only in the states that follow text, 2, 5, 8, 11, 14 and 17, and
         * each one pops the attributes its start tag pushed. In states 0, 3 and 6 the optional
         * element is treated as absent, so the state moves through them to 9.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            START:
            while (true) {
                switch (state) {
                    // An end tag in state 0 means no month elements were present, so the state
                    // moves through 3 and 6 to 9, which is not handled here, and the event goes to
                    // the base class.
                    case 0:
                        state = 3;
                        continue START;
                    case 2:
                        if (("CalendarMonths" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break START;
                    case 3:
                        state = 6;
                        continue START;
                    case 5:
                        if (("AcademicMonths" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break START;
                    case 6:
                        state = 9;
                        continue START;
                    case 8:
                        if (("SummerMonths" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break START;
                    // After the required RequestedSalary element the state moves to 12, which
                    // waits for the start of FringeBenefits.
                    case 11:
                        if (("RequestedSalary" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.popAttributes();
                            state = 12;
                            return ;
                        }
                        break START;
                    case 14:
                        if (("FringeBenefits" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.popAttributes();
                            state = 15;
                            return ;
                        }
                        break START;
                    // Closing FundsRequested completes the type, and any later event is passed up
                    // from state 18.
                    case 17:
                        if (("FundsRequested" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.popAttributes();
                            state = 18;
                            return ;
                        }
                        break START;
                    // An end tag in state 18 is the parent's own closing tag, so the parent
                    // handles it.
                    case 18:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    default:
                        break START;
                }
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * This type has no attributes, so the optional slots are skipped as in leaveElement, and
         * other states leave the attribute to the base class.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            START:
            while (true) {
                switch (state) {
                    case 0:
                        state = 3;
                        continue START;
                    case 3:
                        state = 6;
                        continue START;
                    case 6:
                        state = 9;
                        continue START;
                    case 18:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break START;
                }
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Mirrors enterAttribute: optional slots are skipped, state 18 hands back to the parent,
         * and every other state defers to the base class.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            START:
            while (true) {
                switch (state) {
                    case 0:
                        state = 3;
                        continue START;
                    case 3:
                        state = 6;
                        continue START;
                    case 6:
                        state = 9;
                        continue START;
                    case 18:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break START;
                }
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text is taken only in the states that follow a start tag. The state is advanced before
         * the value is parsed, so a parse failure still leaves the handler waiting for the end
         * tag. Any RuntimeException raised while handling the text is passed to
         * handleUnexpectedTextException.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                START:
                while (true) {
                    switch (state) {
                        case 0:
                            state = 3;
                            continue START;
                        // The eatText numbers do not follow element order: 1 is CalendarMonths, 4
                        // AcademicMonths, 3 SummerMonths, 2 RequestedSalary, 6 FringeBenefits and
                        // 5 FundsRequested.
                        case 1:
                            state = 2;
                            eatText1(value);
                            return ;
                        case 3:
                            state = 6;
                            continue START;
                        case 4:
                            state = 5;
                            eatText4(value);
                            return ;
                        case 6:
                            state = 9;
                            continue START;
                        case 7:
                            state = 8;
                            eatText3(value);
                            return ;
                        case 10:
                            state = 11;
                            eatText2(value);
                            return ;
                        case 13:
                            state = 14;
                            eatText6(value);
                            return ;
                        case 16:
                            state = 17;
                            eatText5(value);
                            return ;
                        // Text after the last element belongs to the parent's content.
                        case 18:
                            revertToParentFromText(value);
                            return ;
                        default:
                            break START;
                    }
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Whitespace is collapsed before parsing, so text such as " 2.5 " followed by a newline
         * becomes "2.5" and is stored as 2.5. If parsing fails the field keeps its earlier value,
         * and the exception goes to handleParseConversionException.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                // The parsed BigDecimal replaces any value that was already in the field.
                _CalendarMonths = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same steps as eatText1, but the result goes to the required RequestedSalary field.
         */
        private void eatText2(String value)
            throws SAXException
        {
            try {
                _RequestedSalary = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same steps as eatText1, storing the optional SummerMonths value.
         */
        private void eatText3(String value)
            throws SAXException
        {
            try {
                _SummerMonths = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same steps as eatText1, storing the optional AcademicMonths value.
         */
        private void eatText4(String value)
            throws SAXException
        {
            try {
                _AcademicMonths = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same steps as eatText1, storing FundsRequested, the last element that state 16 reads.
         */
        private void eatText5(String value)
            throws SAXException
        {
            try {
                _FundsRequested = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same steps as eatText1, storing FringeBenefits, the text that state 13 reads.
         */
        private void eatText6(String value)
            throws SAXException
        {
            try {
                _FringeBenefits = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
