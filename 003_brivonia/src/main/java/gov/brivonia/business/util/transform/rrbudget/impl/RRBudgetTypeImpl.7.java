package gov.brivonia.business.util.transform.rrbudget.impl;

import com.sun.xml.bind.WhiteSpaceProcessor;

import gov.brivonia.business.util.transform.rrbudget.RRBudgetType;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallableObject;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingContext;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.ValidatableObject;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializable;

import javax.xml.bind.DatatypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Each nested Impl pairs stored values with a state-machine unmarshaller. The field order does not
 * match the order in which elements are read.
 */
public class RRBudgetTypeImpl
    implements RRBudgetType,
               com.sun.xml.bind.JAXBObject,
               gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallableObject,
               gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializable,
               gov.brivonia.business.util.transform.rrbudget.impl.runtime.ValidatableObject
{


    // ////////////////////////////////////////////////////////////////////////
    //
    // BudgetSummaryType
    //
    // ////////////////////////////////////////////////////////////////////////
    public static class BudgetSummaryTypeImpl
        implements RRBudgetType.BudgetSummaryType, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {


        // ////////////////////////////////////////////////////////////////////
        //
        // CumulativeOtherDirectType
        //
        // ////////////////////////////////////////////////////////////////////
        public static class CumulativeOtherDirectTypeImpl
            implements RRBudgetType.BudgetSummaryType.CumulativeOtherDirectType, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
        {

            // ////////////////////////////////////////////////////////////////
            //
            // Fields
            //
            // ////////////////////////////////////////////////////////////////

            protected java.math.BigDecimal _CumulativeMaterialAndSupplies;
            /**
             * Fields are assigned only by the eatText methods. Any optional element that was
             * absent from the input leaves its field null.
             */
            protected java.math.BigDecimal _CumulativeOther3DirectCost;
            protected java.math.BigDecimal _CumulativeAlterationsAndRenovations;
            /**
             * This field is the only one the unmarshaller requires. It comes first, in state 0,
             * before any of the optional cost elements.
             */
            protected java.math.BigDecimal _CumulativeTotalFundsRequestedOtherDirectCosts;
            protected java.math.BigDecimal _CumulativeConsultantServices;
            protected java.math.BigDecimal _CumulativePublicationCosts;
            protected java.math.BigDecimal _CumulativeOther2DirectCost;
            protected java.math.BigDecimal _CumulativeOther1DirectCost;
            protected java.math.BigDecimal _CumulativeEquipmentFacilityRentalFees;
            protected java.math.BigDecimal _CumulativeSubawardConsortiumContractualCosts;
            protected java.math.BigDecimal _CumulativeADPComputerServices;

            // Steps through the child elements in schema order; every element
            // after the first is optional and is skipped by moving three states on.
            public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

                public Unmarshaller(UnmarshallingContext context) {
                    super(context, "----------------------------------");
                }

                /**
                 * Lets a caller resume the machine mid-sequence. Any start value other than a slot
                 * base, an n+1 or n+2 state, or 33 only reaches the base-class and default
                 * branches.
                 */
                protected Unmarshaller(UnmarshallingContext context, int startState) {
                    this(context);
                    state = startState;
                }

                /**
                 * Every eatText writes into this enclosing instance. One handler fills exactly one
                 * CumulativeOtherDirectTypeImpl.
                 */
                public Object owner() {
                    return CumulativeOtherDirectTypeImpl.this;
                }

                public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                        throws SAXException {
                    while (true) {
                        switch (state) {
                            case 0:
                                // Both tests use == rather than equals(), so a match happens only
                                // when the caller passes the same String instances as these
                                // literals, such as interned names. A name built at runtime with
                                // equal characters falls through to the base handler as if it were
                                // unexpected.
                                if ("CumulativeTotalFundsRequestedOtherDirectCosts" == ___local
                                        && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri) {
                                    context.pushAttributes(__atts, true);
                                    state = 1;
                                    return;
                                }
                                // The first child is required, so there is no skip branch here. In
                                // state 0 any other element goes to the base handler instead of
                                // moving on.
                                break;
                            case 3:
                                if ("CumulativeMaterialAndSupplies" == ___local
                                        && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri) {
                                    context.pushAttributes(__atts, true);
                                    state = 4;
                                    return;
                                }
                                // If the optional element is absent, the same start tag is
                                // re-tested against the next slot in schema order. If nothing
                                // matches through state 30, state 33 passes the tag to the parent.
                                state = 6;
                                continue;
                            case 6:
                                if ("CumulativePublicationCosts" == ___local
                                        && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri) {
                                    context.pushAttributes(__atts, true);
                                    state = 7;
                                    return;
                                }
                                state = 9;
                                continue;
                            case 9:
                                if ("CumulativeConsultantServices" == ___local
                                        && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri) {
                                    context.pushAttributes(__atts, true);
                                    state = 10;
                                    return;
                                }
                                state = 12;
                                continue;
                            case 12:
                                if ("CumulativeADPComputerServices" == ___local
                                        && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri) {
                                    context.pushAttributes(__atts, true);
                                    state = 13;
                                    return;
                                }
                                state = 15;
                                continue;
                            case 15:
                                if ("CumulativeSubawardConsortiumContractualCosts" == ___local
                                        && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri) {
                                    context.pushAttributes(__atts, true);
                                    state = 16;
                                    return;
                                }
                                state = 18;
                                continue;
                            case 18:
                                if ("CumulativeEquipmentFacilityRentalFees" == ___local
                                        && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri) {
                                    context.pushAttributes(__atts, true);
                                    state = 19;
                                    return;
                                }
                                state = 21;
                                continue;
                            case 21:
                                if ("CumulativeAlterationsAndRenovations" == ___local
                                        && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri) {
                                    context.pushAttributes(__atts, true);
                                    state = 22;
                                    return;
                                }
                                state = 24;
                                continue;
                            case 24:
                                if ("CumulativeOther1DirectCost" == ___local
                                        && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri) {
                                    context.pushAttributes(__atts, true);
                                    state = 25;
                                    return;
                                }
                                state = 27;
                                continue;
                            case 27:
                                if ("CumulativeOther2DirectCost" == ___local
                                        && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri) {
                                    context.pushAttributes(__atts, true);
                                    state = 28;
                                    return;
                                }
                                state = 30;
                                continue;
                            case 30:
                                if ("CumulativeOther3DirectCost" == ___local
                                        && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri) {
                                    context.pushAttributes(__atts, true);
                                    state = 31;
                                    return;
                                }
                                state = 33;
                                continue;
                            case 33:
                                // State 33 means every child slot has been passed. A start tag
                                // seen here belongs to the parent, so control is handed back
                                // without consuming it.
                                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                                return;
                            default:
                                break;
                        }
                        super.enterElement(___uri, ___local, ___qname, __atts);
                        return;
                    }
                }

                public void leaveElement(String ___uri, String ___local, String ___qname) throws SAXException {
                    while (true) {
                        switch (state) {
                            // States 2, 5, 8 and so on close the element opened three states
                            // earlier. Popping here balances the pushAttributes done on entry, and
                            // the attribute stack stays aligned only if each push has exactly one
                            // pop.
                            case 2:
                                if ("CumulativeTotalFundsRequestedOtherDirectCosts" == ___local
                                        && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri) {
                                    context.popAttributes();
                                    state = 3;
                                    return;
                                }
                                // An end tag that does not match the element still open is handed
                                // to the base handler unchanged.
                                break;
                            // A closing tag in a skip state is the parent's end tag. This happens
                            // when the trailing optional elements were all omitted. The state
                            // walks forward to 33, which returns control to the parent.
                            case 3:
                                state = 6;
                                continue;
                            case 5:
                                if ("CumulativeMaterialAndSupplies" == ___local
                                        && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri) {
                                    context.popAttributes();
                                    state = 6;
                                    return;
                                }
                                break;
                            case 6:
                                state = 9;
                                continue;
                            case 8:
                                if ("CumulativePublicationCosts" == ___local
                                        && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri) {
                                    context.popAttributes();
                                    state = 9;
                                    return;
                                }
                                break;
                            case 9:
                                state = 12;
                                continue;
                            case 11:
                                if ("CumulativeConsultantServices" == ___local
                                        && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri) {
                                    context.popAttributes();
                                    state = 12;
                                    return;
                                }
                                break;
                            case 12:
                                state = 15;
                                continue;
                            case 14:
                                if ("CumulativeADPComputerServices" == ___local
                                        && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri) {
                                    context.popAttributes();
                                    state = 15;
                                    return;
                                }
                                break;
                            case 15:
                                state = 18;
                                continue;
                            case 17:
                                if ("CumulativeSubawardConsortiumContractualCosts" == ___local
                                        && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri) {
                                    context.popAttributes();
                                    state = 18;
                                    return;
                                }
                                break;
                            case 18:
                                state = 21;
                                continue;
                            case 20:
                                if ("CumulativeEquipmentFacilityRentalFees" == ___local
                                        && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri) {
                                    context.popAttributes();
                                    state = 21;
                                    return;
                                }
                                break;
                            case 21:
                                state = 24;
                                continue;
                            case 23:
                                if ("CumulativeAlterationsAndRenovations" == ___local
                                        && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri) {
                                    context.popAttributes();
                                    state = 24;
                                    return;
                                }
                                break;
                            case 24:
                                state = 27;
                                continue;
                            case 26:
                                if ("CumulativeOther1DirectCost" == ___local
                                        && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri) {
                                    context.popAttributes();
                                    state = 27;
                                    return;
                                }
                                break;
                            case 27:
                                state = 30;
                                continue;
                            case 29:
                                if ("CumulativeOther2DirectCost" == ___local
                                        && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri) {
                                    context.popAttributes();
                                    state = 30;
                                    return;
                                }
                                break;
                            case 30:
                                state = 33;
                                continue;
                            case 32:
                                if ("CumulativeOther3DirectCost" == ___local
                                        && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri) {
                                    context.popAttributes();
                                    state = 33;
                                    return;
                                }
                                break;
                            case 33:
                                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                                return;
                            default:
                                break;
                        }
                        super.leaveElement(___uri, ___local, ___qname);
                        return;
                    }
                }

                public void enterAttribute(String ___uri, String ___local, String ___qname) throws SAXException {
                    while (true) {
                        switch (state) {
                            // This type declares no attributes. An attribute event in a skip state
                            // is taken to belong to the parent, so the state runs forward to 33
                            // and hands it back.
                            case 3:
                                state = 6;
                                continue;
                            case 6:
                                state = 9;
                                continue;
                            case 9:
                                state = 12;
                                continue;
                            case 12:
                                state = 15;
                                continue;
                            case 15:
                                state = 18;
                                continue;
                            case 18:
                                state = 21;
                                continue;
                            case 21:
                                state = 24;
                                continue;
                            case 24:
                                state = 27;
                                continue;
                            case 27:
                                state = 30;
                                continue;
                            case 30:
                                state = 33;
                                continue;
                            case 33:
                                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                                return;
                            default:
                                // In the non-skip states an attribute event goes to the base
                                // handler instead of being passed up.
                                super.enterAttribute(___uri, ___local, ___qname);
                                return;
                        }
                    }
                }

                /**
                 * This mirrors enterAttribute. The end of an attribute in a skip state also skips
                 * the remaining optional slots and returns to the parent.
                 */
                public void leaveAttribute(String ___uri, String ___local, String ___qname) throws SAXException {
                    while (true) {
                        switch (state) {
                            case 3:
                                state = 6;
                                continue;
                            case 6:
                                state = 9;
                                continue;
                            case 9:
                                state = 12;
                                continue;
                            case 12:
                                state = 15;
                                continue;
                            case 15:
                                state = 18;
                                continue;
                            case 18:
                                state = 21;
                                continue;
                            case 21:
                                state = 24;
                                continue;
                            case 24:
                                state = 27;
                                continue;
                            case 27:
                                state = 30;
                                continue;
                            case 30:
                                state = 33;
                                continue;
                            case 33:
                                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                                return;
                            default:
                                super.leaveAttribute(___uri, ___local, ___qname);
                                return;
                        }
                    }
                }

                /**
                 * States 1, 4, 7 and so on sit just after an element start. Text there is the
                 * element's value. The state is advanced before parsing, so a parse failure still
                 * leaves the machine expecting the matching end tag.
                 */
                public void handleText(String value) throws SAXException {
                    try {
                        while (true) {
                            switch (state) {
                                case 1:
                                    state = 2;
                                    eatText8(value);
                                    return;
                                // Text at a skip state walks through every later skip state to 33
                                // and is then handed to the parent. Text that reaches this point
                                // closes off all remaining optional children.
                                case 3:
                                    state = 6;
                                    continue;
                                case 4:
                                    state = 5;
                                    eatText1(value);
                                    return;
                                case 6:
                                    state = 9;
                                    continue;
                                case 7:
                                    state = 8;
                                    eatText10(value);
                                    return;
                                case 9:
                                    state = 12;
                                    continue;
                                case 10:
                                    state = 11;
                                    eatText3(value);
                                    return;
                                case 12:
                                    state = 15;
                                    continue;
                                case 13:
                                    state = 14;
                                    eatText2(value);
                                    return;
                                case 15:
                                    state = 18;
                                    continue;
                                case 16:
                                    state = 17;
                                    eatText5(value);
                                    return;
                                case 18:
                                    state = 21;
                                    continue;
                                case 19:
                                    state = 20;
                                    eatText9(value);
                                    return;
                                case 21:
                                    state = 24;
                                    continue;
                                case 22:
                                    state = 23;
                                    eatText11(value);
                                    return;
                                case 24:
                                    state = 27;
                                    continue;
                                case 25:
                                    state = 26;
                                    eatText4(value);
                                    return;
                                case 27:
                                    state = 30;
                                    continue;
                                case 28:
                                    state = 29;
                                    eatText7(value);
                                    return;
                                case 30:
                                    state = 33;
                                    continue;
                                case 31:
                                    state = 32;
                                    eatText6(value);
                                    return;
                                case 33:
                                    revertToParentFromText(value);
                                    return;
                                // Text in states 0 and 2, 5, 8 and so on is dropped without being
                                // stored or reported.
                                default:
                                    return;
                            }
                        }
                    } catch (RuntimeException e) {
                        handleUnexpectedTextException(value, e);
                        return;
                    }
                }

                /**
                 * The eatText numbers do not follow schema order. eatText8 reads the first
                 * element, CumulativeTotalFundsRequestedOtherDirectCosts, and eatText1 reads
                 * CumulativeMaterialAndSupplies. Check the handleText cases before renumbering or
                 * reusing one.
                 */
                private void eatText1(String value) throws SAXException {
                    try {
                        // The text is collapsed before parsing, so "\n  1500.25\n" becomes
                        // "1500.25" and is stored as BigDecimal 1500.25. Internal spaces are
                        // reduced to one, not removed.
                        CumulativeOtherDirectTypeImpl.this._CumulativeMaterialAndSupplies = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
                    } catch (Exception e) {
                        // Any parse failure is routed to the context's handler. The field keeps
                        // whatever value it had before, because the assignment never runs.
                        handleParseConversionException(e);
                    }
                }

                private void eatText2(String value) throws SAXException {
                    try {
                        CumulativeOtherDirectTypeImpl.this._CumulativeADPComputerServices = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText3(String value) throws SAXException {
                    try {
                        CumulativeOtherDirectTypeImpl.this._CumulativeConsultantServices = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText4(String value) throws SAXException {
                    try {
                        CumulativeOtherDirectTypeImpl.this._CumulativeOther1DirectCost = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText5(String value) throws SAXException {
                    try {
                        CumulativeOtherDirectTypeImpl.this._CumulativeSubawardConsortiumContractualCosts = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText6(String value) throws SAXException {
                    try {
                        CumulativeOtherDirectTypeImpl.this._CumulativeOther3DirectCost = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText7(String value) throws SAXException {
                    try {
                        CumulativeOtherDirectTypeImpl.this._CumulativeOther2DirectCost = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText8(String value) throws SAXException {
                    try {
                        CumulativeOtherDirectTypeImpl.this._CumulativeTotalFundsRequestedOtherDirectCosts = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText9(String value) throws SAXException {
                    try {
                        CumulativeOtherDirectTypeImpl.this._CumulativeEquipmentFacilityRentalFees = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText10(String value) throws SAXException {
                    try {
                        CumulativeOtherDirectTypeImpl.this._CumulativePublicationCosts = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText11(String value) throws SAXException {
                    try {
                        CumulativeOtherDirectTypeImpl.this._CumulativeAlterationsAndRenovations = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }
            }

        }


        // ////////////////////////////////////////////////////////////////////
        //
        // CumulativeTraineeType
        //
        // ////////////////////////////////////////////////////////////////////
        public static class CumulativeTraineeTypeImpl
            implements RRBudgetType.BudgetSummaryType.CumulativeTraineeType, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
        {

            // ////////////////////////////////////////////////////////////////
            //
            // Fields
            //
            // ////////////////////////////////////////////////////////////////

            protected java.math.BigDecimal _CumulativeTotalFundsRequestedTraineeCosts;
            protected java.math.BigDecimal _CumulativeTraineeTravel;
            protected java.math.BigDecimal _CumulativeOtherTraineeCost;
            protected java.math.BigDecimal _CumulativeTraineeStipends;
            protected java.math.BigDecimal _CumulativeTraineeSubsistence;
            /**
             * This is the only count in the trainee type, so it is a BigInteger. The cost fields
             * next to it are BigDecimal, and passing a scaled amount here will not compile.
             */
            protected java.math.BigInteger _CumulativeNoofTrainees;
            protected java.math.BigDecimal _CumulativeTraineeTuitionFeesHealthInsurance;
            /**
             * Refers to JAXBVersion so that loading this class also loads the version marker it is
             * paired with.
             */
            public final static java.lang.Class version = (gov.brivonia.business.util.transform.rrbudget.impl.JAXBVersion.class);
            private static com.sun.msv.grammar.Grammar schemaFragment;
            /**
             * Reports CumulativeTraineeType as the public type of this implementation, rather than
             * the Impl class.
             */
            private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
                return CumulativeTraineeType.class ;
            }

            // ////////////////////////////////////////////////////////////////
            //
            // Accessors
            //
            // ////////////////////////////////////////////////////////////////

            public java.math.BigDecimal getCumulativeTotalFundsRequestedTraineeCosts() {
                return _CumulativeTotalFundsRequestedTraineeCosts;
            }

            /**
             * The setters store the argument as given, with no range or null check. A null clears
             * the value, and a negative amount is kept as is.
             */
            public void setCumulativeTotalFundsRequestedTraineeCosts(java.math.BigDecimal value) {
                this._CumulativeTotalFundsRequestedTraineeCosts = ((java.math.BigDecimal) value);
            }

            public java.math.BigDecimal getCumulativeTraineeTravel() {
                return _CumulativeTraineeTravel;
            }

            public void setCumulativeTraineeTravel(java.math.BigDecimal value) {
                this._CumulativeTraineeTravel = ((java.math.BigDecimal) value);
            }

            public java.math.BigDecimal getCumulativeOtherTraineeCost() {
                return _CumulativeOtherTraineeCost;
            }

            public void setCumulativeOtherTraineeCost(java.math.BigDecimal value) {
                this._CumulativeOtherTraineeCost = ((java.math.BigDecimal) value);
            }

            public java.math.BigDecimal getCumulativeTraineeStipends() {
                return _CumulativeTraineeStipends;
            }

            public void setCumulativeTraineeStipends(java.math.BigDecimal value) {
                this._CumulativeTraineeStipends = ((java.math.BigDecimal) value);
            }

            public java.math.BigDecimal getCumulativeTraineeSubsistence() {
                return _CumulativeTraineeSubsistence;
            }

            public void setCumulativeTraineeSubsistence(java.math.BigDecimal value) {
                this._CumulativeTraineeSubsistence = ((java.math.BigDecimal) value);
            }

            public java.math.BigInteger getCumulativeNoofTrainees() {
                return _CumulativeNoofTrainees;
            }

            public void setCumulativeNoofTrainees(java.math.BigInteger value) {
                this._CumulativeNoofTrainees = ((java.math.BigInteger) value);
            }

            public java.math.BigDecimal getCumulativeTraineeTuitionFeesHealthInsurance() {
                return _CumulativeTraineeTuitionFeesHealthInsurance;
            }

            public void setCumulativeTraineeTuitionFeesHealthInsurance(java.math.BigDecimal value) {
                this._CumulativeTraineeTuitionFeesHealthInsurance = ((java.math.BigDecimal) value);
            }

            /**
             * Returns a new handler on each call, bound to this instance. Two parses into the same
             * object write into the same fields.
             */
            public gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingEventHandler createUnmarshaller(gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingContext context) {
                return new CumulativeTraineeTypeImpl.Unmarshaller(context);
            }

        }

    }


}
