package gov.brivonia.business.util.transform.rrbudget.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.xml.bind.WhiteSpaceProcessor;

import gov.brivonia.business.util.transform.rrbudget.RRBudgetType;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingContext;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingEventHandler;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.Util;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializer;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.DatatypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implementation of RRBudgetType. It also implements the runtime interfaces for unmarshalling,
 * serialization and validation.
 */
public class RRBudgetTypeImpl implements RRBudgetType, com.sun.xml.bind.JAXBObject, gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallableObject, gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializable, gov.brivonia.business.util.transform.rrbudget.impl.runtime.ValidatableObject
{


    public static class BudgetSummaryTypeImpl implements BudgetSummaryType, com.sun.xml.bind.JAXBObject, gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallableObject, gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializable, gov.brivonia.business.util.transform.rrbudget.impl.runtime.ValidatableObject
    {


        /**
         * Holds the cumulative trainee amounts. The nested Unmarshaller fills them from SAX
         * events.
         */
        public static class CumulativeTraineeTypeImpl implements CumulativeTraineeType, com.sun.xml.bind.JAXBObject, gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallableObject, gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializable, gov.brivonia.business.util.transform.rrbudget.impl.runtime.ValidatableObject
        {

            /**
             * All seven fields stay null until their element is read. Only the first is required
             * by the unmarshaller's states.
             */
            protected BigDecimal _CumulativeTotalFundsRequestedTraineeCosts;
            protected BigDecimal _CumulativeTraineeTravel;
            protected BigDecimal _CumulativeOtherTraineeCost;
            protected BigDecimal _CumulativeTraineeStipends;
            protected BigDecimal _CumulativeTraineeSubsistence;
            protected BigInteger _CumulativeNoofTrainees;
            protected BigDecimal _CumulativeTraineeTuitionFeesHealthInsurance;

            public class Unmarshaller
                extends AbstractUnmarshallingEventHandlerImpl
            {


                public Unmarshaller(UnmarshallingContext context) {
                    // The string passed to the base class is kept as written.
                    super(context, "----------------------");
                }

                /**
                 * This lets a handler start in the middle of the sequence, at startState, instead
                 * of at state 0.
                 */
                protected Unmarshaller(UnmarshallingContext context, int startState) {
                    this(context);
                    state = startState;
                }

                /**
                 * Parsed values are written into the enclosing CumulativeTraineeTypeImpl instance
                 * returned here.
                 */
                public java.lang.Object owner() {
                    return gov.brivonia.business.util.transform.rrbudget.impl.RRBudgetTypeImpl.BudgetSummaryTypeImpl.CumulativeTraineeTypeImpl.this;
                }

                public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                    throws SAXException
                {
                    // Each child element uses three states: n waits for its start tag, n+1 for its
                    // text, n+2 for its end tag. State 21 means every child has been handled. The
                    // children must arrive in this order: TotalFundsRequestedTraineeCosts,
                    // TuitionFeesHealthInsurance, Stipends, Travel, Subsistence, OtherTraineeCost,
                    // NoofTrainees.
                    while (true) {
                        switch (state) {
                            // State 0 has no skip branch, so
                            // CumulativeTotalFundsRequestedTraineeCosts must come first. Any other
                            // start tag here drops to super.enterElement.
                            case  0 :
                                // Names are compared with ==, so a match needs the exact String
                                // instances: the caller must pass interned strings, since the
                                // literals here are interned and equals() is never used.
                                if (("CumulativeTotalFundsRequestedTraineeCosts" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 1;
                                    return ;
                                }
                                break;
                            case  3 :
                                if (("CumulativeTraineeTuitionFeesHealthInsurance" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 4;
                                    return ;
                                }
                                // The element is optional. A start tag for something else moves on
                                // to the next slot and is matched again. An element that comes out
                                // of order is walked past up to state 21 and handed to the parent.
                                // For example, Stipends arriving at state 9 reaches 21 and goes
                                // up.
                                state = 6;
                                continue;
                            case  6 :
                                if (("CumulativeTraineeStipends" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 7;
                                    return ;
                                }
                                state = 9;
                                continue;
                            case  9 :
                                if (("CumulativeTraineeTravel" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 10;
                                    return ;
                                }
                                state = 12;
                                continue;
                            case  12 :
                                if (("CumulativeTraineeSubsistence" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 13;
                                    return ;
                                }
                                state = 15;
                                continue;
                            case  15 :
                                if (("CumulativeOtherTraineeCost" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 16;
                                    return ;
                                }
                                state = 18;
                                continue;
                            case  18 :
                                if (("CumulativeNoofTrainees" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 19;
                                    return ;
                                }
                                state = 21;
                                continue;
                            case  21 :
                                // Whatever follows the last child belongs to the enclosing
                                // element, so control and the event go back to the parent handler.
                                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            default:
                                break;
                        }
                        // Reached only by the break cases: a start tag the current state cannot
                        // accept.
                        super.enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                }

                public void leaveElement(String ___uri, String ___local, String ___qname)
                    throws SAXException
                {
                    while (true) {
                        switch (state) {
                            // The end tag only closes the element that was opened. In the waiting
                            // states 2, 5, 8 and so on, any other end tag falls to
                            // super.leaveElement.
                            case  2 :
                                if (("CumulativeTotalFundsRequestedTraineeCosts" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                                    context.popAttributes();
                                    state = 3;
                                    return ;
                                }
                                break;
                            // An end tag at an optional slot means the remaining optional children
                            // are absent. The state walks forward to 21, so the parent receives
                            // its own end tag.
                            case  3 :
                                state = 6;
                                continue;
                            case  5 :
                                if (("CumulativeTraineeTuitionFeesHealthInsurance" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                                    context.popAttributes();
                                    state = 6;
                                    return ;
                                }
                                break;
                            case  6 :
                                state = 9;
                                continue;
                            case  8 :
                                if (("CumulativeTraineeStipends" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                                    context.popAttributes();
                                    state = 9;
                                    return ;
                                }
                                break;
                            case  9 :
                                state = 12;
                                continue;
                            case  11 :
                                if (("CumulativeTraineeTravel" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                                    context.popAttributes();
                                    state = 12;
                                    return ;
                                }
                                break;
                            case  12 :
                                state = 15;
                                continue;
                            case  14 :
                                if (("CumulativeTraineeSubsistence" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                                    context.popAttributes();
                                    state = 15;
                                    return ;
                                }
                                break;
                            case  15 :
                                state = 18;
                                continue;
                            case  17 :
                                if (("CumulativeOtherTraineeCost" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                                    context.popAttributes();
                                    state = 18;
                                    return ;
                                }
                                break;
                            case  18 :
                                state = 21;
                                continue;
                            case  20 :
                                if (("CumulativeNoofTrainees" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                                    context.popAttributes();
                                    state = 21;
                                    return ;
                                }
                                break;
                            case  21 :
                                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                                return ;
                            default:
                                break;
                        }
                        super.leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                }

                public void enterAttribute(String ___uri, String ___local, String ___qname)
                    throws SAXException
                {
                    // This type declares no attributes. At the optional slots the state is pushed
                    // to 21 so the parent sees the attribute. Anywhere else the base class
                    // decides.
                    while (true) {
                        switch (state) {
                            case  3 :
                                state = 6;
                                continue;
                            case  6 :
                                state = 9;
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
                            case  21 :
                                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                                return ;
                            default:
                                super.enterAttribute(___uri, ___local, ___qname);
                                return ;
                        }
                    }
                }

                public void leaveAttribute(String ___uri, String ___local, String ___qname)
                    throws SAXException
                {
                    while (true) {
                        switch (state) {
                            case  3 :
                                state = 6;
                                continue;
                            case  6 :
                                state = 9;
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
                            case  21 :
                                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                                return ;
                            default:
                                super.leaveAttribute(___uri, ___local, ___qname);
                                return ;
                        }
                    }
                }

                public void handleText(String value)
                    throws SAXException
                {
                    try {
                        while (true) {
                            switch (state) {
                                // Text is taken only in states 1, 4, 7, 10, 13, 16 and 19, the
                                // states right after a matching start tag. The eatText numbers do
                                // not follow element order: eatText7 fills
                                // TotalFundsRequestedTraineeCosts and eatText5 fills NoofTrainees.
                                case  1 :
                                    // The state advances before parsing, so a value that fails to
                                    // parse still leaves the machine waiting for the matching end
                                    // tag.
                                    state = 2;
                                    eatText7(value);
                                    return ;
                                case  3 :
                                    state = 6;
                                    continue;
                                case  4 :
                                    state = 5;
                                    eatText1(value);
                                    return ;
                                case  6 :
                                    state = 9;
                                    continue;
                                case  7 :
                                    state = 8;
                                    eatText2(value);
                                    return ;
                                case  9 :
                                    state = 12;
                                    continue;
                                case  10 :
                                    state = 11;
                                    eatText3(value);
                                    return ;
                                case  12 :
                                    state = 15;
                                    continue;
                                case  13 :
                                    state = 14;
                                    eatText4(value);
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
                                    eatText5(value);
                                    return ;
                                case  21 :
                                    revertToParentFromText(value);
                                    return ;
                                // Text in any other state, such as before the first child or after
                                // a value was read, is dropped without error.
                                default:
                                    return ;
                            }
                        }
                    } catch (java.lang.RuntimeException e) {
                        handleUnexpectedTextException(value, e);
                    }
                }

                /**
                 * Whitespace is collapsed before parsing, so " 12.50 " becomes "12.50". Parse
                 * failures go to handleParseConversionException and leave the field unchanged.
                 */
                private void eatText1(final java.lang.String value)
                    throws SAXException
                {
                    try {
                        _CumulativeTraineeTuitionFeesHealthInsurance = ((BigDecimal) DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value)));
                    } catch (java.lang.Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText2(final java.lang.String value)
                    throws SAXException
                {
                    try {
                        _CumulativeTraineeStipends = ((BigDecimal) DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value)));
                    } catch (java.lang.Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText3(final java.lang.String value)
                    throws SAXException
                {
                    try {
                        _CumulativeTraineeTravel = ((BigDecimal) DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value)));
                    } catch (java.lang.Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText4(final java.lang.String value)
                    throws SAXException
                {
                    try {
                        _CumulativeTraineeSubsistence = ((BigDecimal) DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value)));
                    } catch (java.lang.Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText5(final java.lang.String value)
                    throws SAXException
                {
                    try {
                        // The trainee count is parsed as an integer, so a value like "3.5" is
                        // rejected, not truncated.
                        _CumulativeNoofTrainees = ((BigInteger) DatatypeConverter.parseInteger(WhiteSpaceProcessor.collapse(value)));
                    } catch (java.lang.Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText6(final java.lang.String value)
                    throws SAXException
                {
                    try {
                        _CumulativeOtherTraineeCost = ((BigDecimal) DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value)));
                    } catch (java.lang.Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText7(final java.lang.String value)
                    throws SAXException
                {
                    try {
                        _CumulativeTotalFundsRequestedTraineeCosts = ((BigDecimal) DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value)));
                    } catch (java.lang.Exception e) {
                        handleParseConversionException(e);
                    }
                }

            }

        }


        /**
         * Holds the cumulative travel amounts. The total is required and the domestic and foreign
         * costs are optional on output.
         */
        public static class CumulativeTravelsTypeImpl implements CumulativeTravelsType, com.sun.xml.bind.JAXBObject, gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallableObject, gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializable, gov.brivonia.business.util.transform.rrbudget.impl.runtime.ValidatableObject
        {

            protected BigDecimal _CumulativeTotalFundsRequestedTravel;
            protected BigDecimal _CumulativeDomesticTravelCosts;
            protected BigDecimal _CumulativeForeignTravelCosts;

            /**
             * Refers to the package's JAXBVersion class.
             */
            public static final java.lang.Class version = (gov.brivonia.business.util.transform.rrbudget.impl.JAXBVersion.class);
            private static Grammar schemaFragment;

            /**
             * Returns the public interface this class implements, the same value
             * getPrimaryInterface returns.
             */
            private static final java.lang.Class PRIMARY_INTERFACE_CLASS()
            {
                return gov.brivonia.business.util.transform.rrbudget.RRBudgetType.BudgetSummaryType.CumulativeTravelsType.class;
            }

            /**
             * Gets the value of the cumulativeTotalFundsRequestedTravel property.
             * @return
             *     possible object is
             *     {@link BigDecimal }
             */
            public BigDecimal getCumulativeTotalFundsRequestedTravel() {
                return _CumulativeTotalFundsRequestedTravel;
            }

            /**
             * Sets the value of the cumulativeTotalFundsRequestedTravel property.
             * @param value
             *     allowed object is
             *     {@link BigDecimal }
             */
            public void setCumulativeTotalFundsRequestedTravel(BigDecimal value) {
                _CumulativeTotalFundsRequestedTravel = value;
            }

            /**
             * Gets the value of the cumulativeDomesticTravelCosts property.
             * @return
             *     possible object is
             *     {@link BigDecimal }
             */
            public BigDecimal getCumulativeDomesticTravelCosts() {
                return _CumulativeDomesticTravelCosts;
            }

            /**
             * Sets the value of the cumulativeDomesticTravelCosts property.
             * @param value
             *     allowed object is
             *     {@link BigDecimal }
             */
            public void setCumulativeDomesticTravelCosts(BigDecimal value) {
                _CumulativeDomesticTravelCosts = value;
            }

            /**
             * Gets the value of the cumulativeForeignTravelCosts property.
             * @return
             *     possible object is
             *     {@link BigDecimal }
             */
            public BigDecimal getCumulativeForeignTravelCosts() {
                return _CumulativeForeignTravelCosts;
            }

            /**
             * Sets the value of the cumulativeForeignTravelCosts property.
             * @param value
             *     allowed object is
             *     {@link BigDecimal }
             */
            public void setCumulativeForeignTravelCosts(BigDecimal value) {
                _CumulativeForeignTravelCosts = value;
            }

            /**
             * The new handler fills this instance's fields.
             */
            public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
                return new BudgetSummaryTypeImpl.CumulativeTravelsTypeImpl.Unmarshaller(context);
            }

            /**
             * Elements are written in the same fixed order the schema sequence requires.
             * Reordering them would produce output this package's unmarshallers reject.
             */
            public void serializeBody(XMLSerializer context)
                throws SAXException
            {
                // CumulativeTotalFundsRequestedTravel is always written, even when its field is
                // null. The other two are skipped when null.
                context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeTotalFundsRequestedTravel");
                // Each element follows the serializer's sequence: startElement, endNamespaceDecls,
                // endAttributes, then text, then endElement.
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(DatatypeConverter.printDecimal(_CumulativeTotalFundsRequestedTravel), "CumulativeTotalFundsRequestedTravel");
                } catch (java.lang.Exception e) {
                    // A value that cannot be printed is reported through Util. The element is
                    // still closed, so the output stays balanced.
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
                // A null here means the optional element is absent, and setting it to null removes
                // it from the output.
                if (_CumulativeDomesticTravelCosts!= null) {
                    context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeDomesticTravelCosts");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(DatatypeConverter.printDecimal(_CumulativeDomesticTravelCosts), "CumulativeDomesticTravelCosts");
                    } catch (java.lang.Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (_CumulativeForeignTravelCosts!= null) {
                    context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeForeignTravelCosts");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(DatatypeConverter.printDecimal(_CumulativeForeignTravelCosts), "CumulativeForeignTravelCosts");
                    } catch (java.lang.Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
            }

            /**
             * This type has no attributes to write.
             */
            public void serializeAttributes(XMLSerializer context)
                throws SAXException
            {
            }

            /**
             * No namespace declarations are added beyond those the serializer already emits.
             */
            public void serializeURIs(XMLSerializer context)
                throws SAXException
            {
            }

            public java.lang.Class getPrimaryInterface() {
                return (gov.brivonia.business.util.transform.rrbudget.RRBudgetType.BudgetSummaryType.CumulativeTravelsType.class);
            }

        }

    }

}
