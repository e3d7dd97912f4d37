package gov.brivonia.business.util.transform.rrbudget.impl;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.WhiteSpaceProcessor;

import gov.brivonia.business.util.transform.rrbudget.RRBudgetType;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallableObject;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingContext;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.ValidatableObject;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializable;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.DatatypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RRBudgetTypeImpl implements RRBudgetType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    // Lazily resolved class handles for the cumulative child element implementations.
    static Class class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeTraineeTypeImpl;
    static Class class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeOtherDirectTypeImpl;
    static Class class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeTravelsTypeImpl;
    static Class class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeEquipmentsTypeImpl;

    /**
     * Holds the cumulative budget totals. Each field stays null until its element's text is
     * parsed, so an optional element that is absent leaves its field null.
     */
    public static class BudgetSummaryTypeImpl implements BudgetSummaryType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        protected CumulativeTraineeType _CumulativeTrainee;
        protected CumulativeTravelsType _CumulativeTravels;
        protected BigDecimal _CumulativeTotalFundsRequestedPersonnel;
        protected BigDecimal _CumulativeFee;
        protected BigDecimal _CumulativeTotalFundsRequestedDirectIndirectCosts;
        protected BigDecimal _CumulativeTotalFundsRequestedDirectCosts;
        protected BigDecimal _CumulativeTotalFundsRequestedIndirectCost;
        protected CumulativeOtherDirectType _CumulativeOtherDirect;
        /**
         * This is the only count field, and it is parsed as an integer rather than a decimal, so a
         * fractional value such as "2.5" fails conversion instead of being stored.
         */
        protected BigInteger _CumulativeTotalNoOtherPersonnel;
        protected CumulativeEquipmentsType _CumulativeEquipments;
        protected BigDecimal _CumulativeTotalFundsRequestedSeniorKeyPerson;
        protected BigDecimal _CumulativeTotalFundsRequestedOtherPersonnel;

        /**
         * A state machine over the children of the summary element, which must come in a fixed
         * order. Each leaf element uses three states: start tag expected, then text, then end tag.
         * For example, state 0 goes to 1 on the start tag, 1 to 2 on text, and 2 to 3 on the end
         * tag. Renumbering one state means updating every event method and the resume states
         * passed to child unmarshallers.
         */
        public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller( UnmarshallingContext context ) {
                super(context, "-------------------------------------");
            }

            /**
             * Lets the handler start part-way through the sequence rather than at state 0.
             */
            protected Unmarshaller( UnmarshallingContext context, int startState ) {
                this(context);
                state = startState;
            }

            /**
             * Returns the enclosing summary object, which is the instance the eatText methods fill
             * in.
             */
            public Object owner() {
                return BudgetSummaryTypeImpl.this;
            }

            /**
             * Element names and the namespace are compared with ==, so a match depends on the
             * parser handing in interned strings. An equal string that is not interned never
             * matches and falls to the base handler.
             */
            public void enterElement( String ___uri, String ___local, String ___qname, Attributes __atts )
                throws SAXException
            {
                // Optional steps set the next state and continue, so a single start tag can skip
                // several absent elements in one call. Required steps break out to the base
                // handler.
                while (true) {
                    switch (state) {
                    case  0 :
                        // The senior key person total is required and must come first. Any other
                        // start tag in state 0 goes to the base handler.
                        if (("CumulativeTotalFundsRequestedSeniorKeyPerson" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 1;
                            return;
                        }
                        break;
                    case  3 :
                        if (("CumulativeTotalFundsRequestedOtherPersonnel" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 4;
                            return;
                        }
                        // The other-personnel total is optional. When it is absent, the same start
                        // tag is tried against the next expected element.
                        state = 6;
                        continue;
                    case  6 :
                        if (("CumulativeTotalNoOtherPersonnel" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 7;
                            return;
                        }
                        state = 9;
                        continue;
                    case  9 :
                        // The personnel total is required. Reaching state 9 without it sends the
                        // tag to the base handler.
                        if (("CumulativeTotalFundsRequestedPersonnel" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 10;
                            return;
                        }
                        break;
                    case  12 :
                        // The equipment, travel, trainee and other-direct wrappers are optional
                        // and are tried in this order. Each wrapper pushes attributes with false,
                        // while leaf elements push with true.
                        if (("CumulativeEquipments" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 13;
                            return;
                        }
                        state = 15;
                        continue;
                    case  13 :
                        if (("CumulativeTotalFundsRequestedEquipment" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            // The child unmarshaller is created on the first inner element, so it
                            // reads that element itself. Parsing resumes here at state 14, where
                            // only the wrapper's end tag is accepted. The same pattern applies to
                            // travel (17), trainee (20) and other direct (23).
                            _CumulativeEquipments = ((CumulativeEquipmentsTypeImpl) spawnChildFromEnterElement((RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeEquipmentsTypeImpl == null
                                    ? (RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeEquipmentsTypeImpl = RRBudgetTypeImpl.class$("gov.brivonia.business.util.transform.rrbudget.impl.RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeEquipmentsTypeImpl"))
                                    : RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeEquipmentsTypeImpl), 14, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        break;
                    case  15 :
                        if (("CumulativeTravels" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 16;
                            return;
                        }
                        state = 18;
                        continue;
                    case  16 :
                        if (("CumulativeTotalFundsRequestedTravel" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            _CumulativeTravels = ((CumulativeTravelsTypeImpl) spawnChildFromEnterElement((RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeTravelsTypeImpl == null
                                    ? (RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeTravelsTypeImpl = RRBudgetTypeImpl.class$("gov.brivonia.business.util.transform.rrbudget.impl.RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeTravelsTypeImpl"))
                                    : RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeTravelsTypeImpl), 17, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        break;
                    case  18 :
                        if (("CumulativeTrainee" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 19;
                            return;
                        }
                        state = 21;
                        continue;
                    case  19 :
                        if (("CumulativeTotalFundsRequestedTraineeCosts" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            _CumulativeTrainee = ((CumulativeTraineeTypeImpl) spawnChildFromEnterElement((RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeTraineeTypeImpl == null
                                    ? (RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeTraineeTypeImpl = RRBudgetTypeImpl.class$("gov.brivonia.business.util.transform.rrbudget.impl.RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeTraineeTypeImpl"))
                                    : RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeTraineeTypeImpl), 20, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        break;
                    case  21 :
                        if (("CumulativeOtherDirect" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 22;
                            return;
                        }
                        state = 24;
                        continue;
                    case  22 :
                        if (("CumulativeTotalFundsRequestedOtherDirectCosts" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            _CumulativeOtherDirect = ((CumulativeOtherDirectTypeImpl) spawnChildFromEnterElement((RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeOtherDirectTypeImpl == null
                                    ? (RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeOtherDirectTypeImpl = RRBudgetTypeImpl.class$("gov.brivonia.business.util.transform.rrbudget.impl.RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeOtherDirectTypeImpl"))
                                    : RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeOtherDirectTypeImpl), 23, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        break;
                    case  24 :
                        // The direct-costs total is required after the optional wrappers. If a
                        // later element shows up instead, it is rejected here.
                        if (("CumulativeTotalFundsRequestedDirectCosts" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 25;
                            return;
                        }
                        break;
                    case  27 :
                        if (("CumulativeTotalFundsRequestedIndirectCost" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 28;
                            return;
                        }
                        state = 30;
                        continue;
                    case  30 :
                        // The combined direct and indirect total is required, even though the
                        // indirect total before it may be skipped.
                        if (("CumulativeTotalFundsRequestedDirectIndirectCosts" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 31;
                            return;
                        }
                        break;
                    case  33 :
                        if (("CumulativeFee" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 34;
                            return;
                        }
                        state = 36;
                        continue;
                    case  36 :
                        // Every child has been consumed or skipped, so the event is passed back up
                        // to the parent, which handles whatever follows the summary's children.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    }
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    return;
                }
            }

            /**
             * End tags close the leaf element opened three states earlier. In an optional skip
             * state, an end tag means the element was absent, and the handler moves on until it
             * reaches state 36, where the parent's end tag is handed back.
             */
            public void leaveElement( String ___uri, String ___local, String ___qname )
                throws SAXException
            {
                while (true) {
                    switch (state) {
                    case  2 :
                        // The attributes pushed on entry are popped only when the matching end tag
                        // arrives, which keeps the context's attribute stack balanced.
                        if (("CumulativeTotalFundsRequestedSeniorKeyPerson" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {

                            context.popAttributes();
                            state = 3;
                            return;
                        }
                        break;
                    case  3 :
                        // Reaching this point means a parent end tag arrived while the optional
                        // other-personnel total was still expected, so it is treated as absent.
                        state = 6;
                        continue;
                    case  5 :
                        if (("CumulativeTotalFundsRequestedOtherPersonnel" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {

                            context.popAttributes();
                            state = 6;
                            return;
                        }
                        break;
                    case  6 :
                        state = 9;
                        continue;
                    case  8 :
                        if (("CumulativeTotalNoOtherPersonnel" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {

                            context.popAttributes();
                            state = 9;
                            return;
                        }
                        break;
                    case  11 :
                        if (("CumulativeTotalFundsRequestedPersonnel" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {

                            context.popAttributes();
                            state = 12;
                            return;
                        }
                        break;
                    case  12 :
                        state = 15;
                        continue;
                    case  14 :
                        if (("CumulativeEquipments" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {

                            context.popAttributes();
                            state = 15;
                            return;
                        }
                        break;
                    case  15 :
                        state = 18;
                        continue;
                    case  17 :
                        if (("CumulativeTravels" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {

                            context.popAttributes();
                            state = 18;
                            return;
                        }
                        break;
                    case  18 :
                        state = 21;
                        continue;
                    case  20 :
                        if (("CumulativeTrainee" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {

                            context.popAttributes();
                            state = 21;
                            return;
                        }
                        break;
                    case  21 :
                        state = 24;
                        continue;
                    case  23 :
                        if (("CumulativeOtherDirect" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {

                            context.popAttributes();
                            state = 24;
                            return;
                        }
                        break;
                    case  26 :
                        if (("CumulativeTotalFundsRequestedDirectCosts" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {

                            context.popAttributes();
                            state = 27;
                            return;
                        }
                        break;
                    case  27 :
                        state = 30;
                        continue;
                    case  29 :
                        if (("CumulativeTotalFundsRequestedIndirectCost" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {

                            context.popAttributes();
                            state = 30;
                            return;
                        }
                        break;
                    case  32 :
                        if (("CumulativeTotalFundsRequestedDirectIndirectCosts" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {

                            context.popAttributes();
                            state = 33;
                            return;
                        }
                        break;
                    case  33 :
                        state = 36;
                        continue;
                    case  35 :
                        if (("CumulativeFee" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {

                            context.popAttributes();
                            state = 36;
                            return;
                        }
                        break;
                    case  36 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    }
                    super.leaveElement(___uri, ___local, ___qname);
                    return;
                }
            }

            /**
             * No child of the summary has attributes here. An attribute event only moves past
             * optional states until the parent regains control at state 36. In any other state it
             * goes to the base handler.
             */
            public void enterAttribute( String ___uri, String ___local, String ___qname )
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
                        state = 24;
                        continue;
                    case  27 :
                        state = 30;
                        continue;
                    case  33 :
                        state = 36;
                        continue;
                    case  36 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    }
                    super.enterAttribute(___uri, ___local, ___qname);
                    return;
                }
            }

            /**
             * Mirrors enterAttribute, so skipping over optional elements gives the same result
             * whichever attribute event arrives first.
             */
            public void leaveAttribute( String ___uri, String ___local, String ___qname )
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
                        state = 24;
                        continue;
                    case  27 :
                        state = 30;
                        continue;
                    case  33 :
                        state = 36;
                        continue;
                    case  36 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    }
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return;
                }
            }

            /**
             * Text is accepted only in the states directly after a leaf start tag. The eatText
             * numbers do not follow document order: state 1 uses eatText4 and state 4 uses
             * eatText2.
             */
            public void handleText( String value )
                throws SAXException
            {
                try {
                    while (true) {
                        switch (state) {
                        case  1 :
                            // The state advances before parsing. If conversion fails, the handler
                            // still expects the end tag, so the following leaveElement matches.
                            state = 2;
                            eatText4(value);
                            return;
                        case  3 :
                            state = 6;
                            continue;
                        case  4 :
                            state = 5;
                            eatText2(value);
                            return;
                        case  6 :
                            state = 9;
                            continue;
                        case  7 :
                            state = 8;
                            eatText1(value);
                            return;
                        case  10 :
                            state = 11;
                            eatText5(value);
                            return;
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
                            state = 24;
                            continue;
                        case  25 :
                            state = 26;
                            eatText7(value);
                            return;
                        case  27 :
                            state = 30;
                            continue;
                        case  28 :
                            state = 29;
                            eatText3(value);
                            return;
                        case  31 :
                            state = 32;
                            eatText8(value);
                            return;
                        case  33 :
                            state = 36;
                            continue;
                        case  34 :
                            state = 35;
                            eatText6(value);
                            return;
                        case  36 :
                            revertToParentFromText(value);
                            return;
                        }
                        // Text in any other state, such as whitespace between elements, is dropped
                        // without error.
                        return;
                    }
                } catch (RuntimeException e) {
                    // Runtime failures raised while dispatching text go to
                    // handleUnexpectedTextException, which receives the offending value.
                    handleUnexpectedTextException(value, e);
                }
            }

            /**
             * Each eatText method collapses whitespace before parsing, so "\n  12 " parses as the
             * integer 12. A parse failure goes to handleParseConversionException and leaves the
             * field unassigned.
             */
            private void eatText1( java.lang.String value )
                throws SAXException
            {
                try {
                    _CumulativeTotalNoOtherPersonnel = DatatypeConverter.parseInteger(WhiteSpaceProcessor.collapse(value));
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText2( java.lang.String value )
                throws SAXException
            {
                try {
                    // Amounts are kept as BigDecimal, so the scale is preserved: " 1200.50 "
                    // collapses to "1200.50" and keeps two decimal places.
                    _CumulativeTotalFundsRequestedOtherPersonnel = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText3( java.lang.String value )
                throws SAXException
            {
                try {
                    _CumulativeTotalFundsRequestedIndirectCost = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText4( java.lang.String value )
                throws SAXException
            {
                try {
                    _CumulativeTotalFundsRequestedSeniorKeyPerson = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText5( java.lang.String value )
                throws SAXException
            {
                try {
                    _CumulativeTotalFundsRequestedPersonnel = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText6( java.lang.String value )
                throws SAXException
            {
                try {
                    _CumulativeFee = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText7( java.lang.String value )
                throws SAXException
            {
                try {
                    _CumulativeTotalFundsRequestedDirectCosts = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText8( java.lang.String value )
                throws SAXException
            {
                try {
                    _CumulativeTotalFundsRequestedDirectIndirectCosts = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

        }
    }


}
