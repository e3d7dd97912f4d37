package gov.brivonia.business.util.transform.rrbudget.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.xml.bind.JAXBObject;

import gov.brivonia.business.util.transform.rrbudget.RRBudgetType;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallableObject;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingContext;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingEventHandler;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.ValidatableObject;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializable;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Bound form object. The scalar fields are filled by the nested Unmarshaller from element text or
 * the FormVersion attribute, and the budget summary by a child handler.
 */
public class RRBudgetTypeImpl implements RRBudgetType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    protected String _DUNSID;
    protected BudgetSummaryType _BudgetSummary;
    protected String _FormVersion;
    protected String _OrganizationName;
    protected String _BudgetType;
    /**
     * These Class fields start null and are filled the first time the class is looked up by name,
     * so each lookup runs once and later uses reuse it.
     */
    static Class class$gov$grants$business$util$transform$rrbudget$impl$JAXBVersion;
    static Class class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType;
    static Class class$gov$grants$business$util$transform$rrbudget$impl$BudgetYear1DataTypeImpl;
    static Class class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl;

    // State machine that reads the FormVersion attribute and the child elements in schema order
    public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context)
        {
            super(context, "-------------------");
        }

        /**
         * Lets a caller resume partway through the sequence instead of at state 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState)
        {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance, because this handler is an inner class that writes
         * straight into its fields.
         */
        public Object owner()
        {
            return RRBudgetTypeImpl.this;
        }

        /**
         * A "continue" below re-dispatches the same event in the new state. Events no case accepts
         * go to the base handler.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            while (true)
            {
                switch (state)
                {
                // FormVersion may already be in the pushed attribute set. Here it is consumed and
                // stored before the first child element is matched.
                case 0:
                    {
                        int idx = context.getAttribute("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "FormVersion");
                        if (idx >= 0)
                        {
                            final String value = context.eatAttribute(idx);
                            state = 3;
                            eatText1(value);
                            continue;
                        }
                        break;
                    }

                case 3:
                    // String == matches only when the incoming name and namespace are the same
                    // String instances as these literals.
                    if ("DUNSID" == ___local && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 4;
                        return;
                    }
                    break;

                case 6:
                    if ("BudgetType" == ___local && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 7;
                        return;
                    }
                    break;

                // OrganizationName is optional. Any other element here skips to state 12 and is
                // matched again as a BudgetYear.
                case 9:
                    if ("OrganizationName" == ___local && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 10;
                        return;
                    }
                    state = 12;
                    continue;

                // At least one BudgetYear is required: state 12 accepts nothing else.
                case 12:
                    if ("BudgetYear" == ___local && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)
                    {
                        context.pushAttributes(__atts, false);
                        state = 13;
                        return;
                    }
                    break;

                // The first child of BudgetYear hands control to a new BudgetYear1DataTypeImpl
                // handler, which resumes this one in state 14 once that year is done. Each year is
                // appended to the owner's list, in document order.
                case 13:
                    if ("BudgetPeriodStartDate" == ___local && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)
                    {
                        RRBudgetTypeImpl.this._getBudgetYear().add((BudgetYear1DataTypeImpl)spawnChildFromEnterElement((class$gov$grants$business$util$transform$rrbudget$impl$BudgetYear1DataTypeImpl == null) ? (class$gov$grants$business$util$transform$rrbudget$impl$BudgetYear1DataTypeImpl = RRBudgetTypeImpl.class$("gov.brivonia.business.util.transform.rrbudget.impl.BudgetYear1DataTypeImpl")) : class$gov$grants$business$util$transform$rrbudget$impl$BudgetYear1DataTypeImpl, 14, ___uri, ___local, ___qname, __atts));
                        return;
                    }
                    break;

                // After each year, another BudgetYear loops back to 13. Otherwise BudgetSummary
                // must follow, so the summary always comes after all years.
                case 15:
                    if ("BudgetYear" == ___local && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)
                    {
                        context.pushAttributes(__atts, false);
                        state = 13;
                        return;
                    }
                    if ("BudgetSummary" == ___local && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)
                    {
                        context.pushAttributes(__atts, false);
                        state = 16;
                        return;
                    }
                    break;

                // The summary's first child starts a child handler, and _BudgetSummary is replaced
                // with its result. Control returns here in state 17.
                case 16:
                    if ("CumulativeTotalFundsRequestedSeniorKeyPerson" == ___local && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)
                    {
                        _BudgetSummary = (BudgetSummaryTypeImpl)spawnChildFromEnterElement((class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl == null) ? (class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl = RRBudgetTypeImpl.class$("gov.brivonia.business.util.transform.rrbudget.impl.RRBudgetTypeImpl$BudgetSummaryTypeImpl")) : class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl, 17, ___uri, ___local, ___qname, __atts);
                        return;
                    }
                    break;

                // The form is complete, so the event is passed to the parent handler unchanged.
                case 18:
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return;

                default:
                    break;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return;
            }
        }

        /**
         * Stores FormVersion both when it is read as attribute text and when it is taken from the
         * pushed attribute set.
         */
        private void eatText1(final String value)
            throws SAXException
        {
            try
            {
                _FormVersion = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Mirrors enterElement. Each leaf element's end pops the attributes pushed at its start
         * and moves to the next expected element.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true)
            {
                switch (state)
                {
                case 0:
                    {
                        int idx = context.getAttribute("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "FormVersion");
                        if (idx >= 0)
                        {
                            final String value = context.eatAttribute(idx);
                            state = 3;
                            eatText1(value);
                            continue;
                        }
                        break;
                    }

                case 5:
                    if ("DUNSID" == ___local && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)
                    {
                        context.popAttributes();
                        state = 6;
                        return;
                    }
                    break;

                case 8:
                    if ("BudgetType" == ___local && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)
                    {
                        context.popAttributes();
                        state = 9;
                        return;
                    }
                    break;

                // Ending an element while OrganizationName is still possible means it was omitted,
                // so the event is re-dispatched as state 12.
                case 9:
                    state = 12;
                    continue;

                case 11:
                    if ("OrganizationName" == ___local && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)
                    {
                        context.popAttributes();
                        state = 12;
                        return;
                    }
                    break;

                case 14:
                    if ("BudgetYear" == ___local && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)
                    {
                        context.popAttributes();
                        state = 15;
                        return;
                    }
                    break;

                case 17:
                    if ("BudgetSummary" == ___local && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)
                    {
                        context.popAttributes();
                        state = 18;
                        return;
                    }
                    break;

                case 18:
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;

                default:
                    break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * Only FormVersion is accepted as an attribute, and only before any child element.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true)
            {
                switch (state)
                {
                case 0:
                    if ("FormVersion" == ___local && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)
                    {
                        state = 1;
                        return;
                    }
                    break;

                case 9:
                    state = 12;
                    continue;

                case 18:
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;

                default:
                    break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * State 2 is reached after FormVersion's text. Closing the attribute moves on to expect
         * DUNSID.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true)
            {
                switch (state)
                {
                case 0:
                    {
                        int idx = context.getAttribute("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "FormVersion");
                        if (idx >= 0)
                        {
                            final String value = context.eatAttribute(idx);
                            state = 3;
                            eatText1(value);
                            continue;
                        }
                        break;
                    }

                case 2:
                    if ("FormVersion" == ___local && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)
                    {
                        state = 3;
                        return;
                    }
                    break;

                case 9:
                    state = 12;
                    continue;

                case 18:
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;

                default:
                    break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * Text is consumed only in the states that wait for an attribute value or a leaf element's
         * content. Text in any other state returns without effect.
         */
        public void handleText(final String value)
            throws SAXException
        {
            try
            {
                while (true)
                {
                    switch (state)
                    {
                    case 0:
                        {
                            int idx = context.getAttribute("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "FormVersion");
                            if (idx >= 0)
                            {
                                final String value2 = context.eatAttribute(idx);
                                state = 3;
                                eatText1(value2);
                                continue;
                            }
                            // If FormVersion is absent, the text is ignored and the state stays at
                            // 0.
                            return;
                        }

                    // Each text state stores the value and advances to the matching end state, so
                    // a second text event in the same element is ignored by the default case.
                    case 1:
                        state = 2;
                        eatText1(value);
                        return;

                    case 4:
                        state = 5;
                        eatText2(value);
                        return;

                    case 7:
                        state = 8;
                        eatText4(value);
                        return;

                    case 9:
                        state = 12;
                        continue;

                    case 10:
                        state = 11;
                        eatText3(value);
                        return;

                    case 18:
                        revertToParentFromText(value);
                        return;

                    default:
                        return;
                    }
                }
            }
            catch (RuntimeException e)
            {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * The DUNSID text is stored as the raw string, without any format check.
         */
        private void eatText2(final String value)
            throws SAXException
        {
            try
            {
                _DUNSID = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * OrganizationName is stored as the raw string.
         */
        private void eatText3(final String value)
            throws SAXException
        {
            try
            {
                _OrganizationName = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * BudgetType is stored as the raw string, with no check against any allowed value set.
         */
        private void eatText4(final String value)
            throws SAXException
        {
            try
            {
                _BudgetType = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }
    }


    /**
     * Holds the cumulative totals of the budget summary. Every field stays null until it is set,
     * and the getters return null for unset fields.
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
         * A count, so it is held as BigInteger rather than BigDecimal like the money totals.
         */
        protected BigInteger _CumulativeTotalNoOtherPersonnel;
        protected CumulativeEquipmentsType _CumulativeEquipments;
        protected BigDecimal _CumulativeTotalFundsRequestedSeniorKeyPerson;
        protected BigDecimal _CumulativeTotalFundsRequestedOtherPersonnel;
        public static final Class version;
        private static Grammar schemaFragment;

        /**
         * Returns the BudgetSummaryType interface class, looked up by name once and then cached.
         */
        private static final Class PRIMARY_INTERFACE_CLASS()
        {
            return (class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType == null) ? (class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType = RRBudgetTypeImpl.class$("gov.brivonia.business.util.transform.rrbudget.RRBudgetType$BudgetSummaryType")) : class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType;
        }

        public CumulativeTraineeType getCumulativeTrainee()
        {
            return _CumulativeTrainee;
        }

        /**
         * The setters store the argument as given. Null clears the value, and no range or sign is
         * checked.
         */
        public void setCumulativeTrainee(CumulativeTraineeType _cumulativeTrainee)
        {
            _CumulativeTrainee = _cumulativeTrainee;
        }

        public CumulativeTravelsType getCumulativeTravels()
        {
            return _CumulativeTravels;
        }

        public void setCumulativeTravels(CumulativeTravelsType _cumulativeTravels)
        {
            _CumulativeTravels = _cumulativeTravels;
        }

        public BigDecimal getCumulativeTotalFundsRequestedPersonnel()
        {
            return _CumulativeTotalFundsRequestedPersonnel;
        }

        public void setCumulativeTotalFundsRequestedPersonnel(BigDecimal _cumulativeTotalFundsRequestedPersonnel)
        {
            _CumulativeTotalFundsRequestedPersonnel = _cumulativeTotalFundsRequestedPersonnel;
        }

        public BigDecimal getCumulativeFee()
        {
            return _CumulativeFee;
        }

        public void setCumulativeFee(BigDecimal _cumulativeFee)
        {
            _CumulativeFee = _cumulativeFee;
        }

        public BigDecimal getCumulativeTotalFundsRequestedDirectIndirectCosts()
        {
            return _CumulativeTotalFundsRequestedDirectIndirectCosts;
        }

        public void setCumulativeTotalFundsRequestedDirectIndirectCosts(BigDecimal _cumulativeTotalFundsRequestedDirectIndirectCosts)
        {
            _CumulativeTotalFundsRequestedDirectIndirectCosts = _cumulativeTotalFundsRequestedDirectIndirectCosts;
        }

        public BigDecimal getCumulativeTotalFundsRequestedDirectCosts()
        {
            return _CumulativeTotalFundsRequestedDirectCosts;
        }

        public void setCumulativeTotalFundsRequestedDirectCosts(BigDecimal _cumulativeTotalFundsRequestedDirectCosts)
        {
            _CumulativeTotalFundsRequestedDirectCosts = _cumulativeTotalFundsRequestedDirectCosts;
        }

        public BigDecimal getCumulativeTotalFundsRequestedIndirectCost()
        {
            return _CumulativeTotalFundsRequestedIndirectCost;
        }

        public void setCumulativeTotalFundsRequestedIndirectCost(BigDecimal _cumulativeTotalFundsRequestedIndirectCost)
        {
            _CumulativeTotalFundsRequestedIndirectCost = _cumulativeTotalFundsRequestedIndirectCost;
        }

        public CumulativeOtherDirectType getCumulativeOtherDirect()
        {
            return _CumulativeOtherDirect;
        }

        public void setCumulativeOtherDirect(CumulativeOtherDirectType _cumulativeOtherDirect)
        {
            _CumulativeOtherDirect = _cumulativeOtherDirect;
        }

        public BigInteger getCumulativeTotalNoOtherPersonnel()
        {
            return _CumulativeTotalNoOtherPersonnel;
        }

        public void setCumulativeTotalNoOtherPersonnel(BigInteger _cumulativeTotalNoOtherPersonnel)
        {
            _CumulativeTotalNoOtherPersonnel = _cumulativeTotalNoOtherPersonnel;
        }

        public CumulativeEquipmentsType getCumulativeEquipments()
        {
            return _CumulativeEquipments;
        }

        public void setCumulativeEquipments(CumulativeEquipmentsType _cumulativeEquipments)
        {
            _CumulativeEquipments = _cumulativeEquipments;
        }

        public BigDecimal getCumulativeTotalFundsRequestedSeniorKeyPerson()
        {
            return _CumulativeTotalFundsRequestedSeniorKeyPerson;
        }

        public void setCumulativeTotalFundsRequestedSeniorKeyPerson(BigDecimal _cumulativeTotalFundsRequestedSeniorKeyPerson)
        {
            _CumulativeTotalFundsRequestedSeniorKeyPerson = _cumulativeTotalFundsRequestedSeniorKeyPerson;
        }

        public BigDecimal getCumulativeTotalFundsRequestedOtherPersonnel()
        {
            return _CumulativeTotalFundsRequestedOtherPersonnel;
        }

        public void setCumulativeTotalFundsRequestedOtherPersonnel(BigDecimal _cumulativeTotalFundsRequestedOtherPersonnel)
        {
            _CumulativeTotalFundsRequestedOtherPersonnel = _cumulativeTotalFundsRequestedOtherPersonnel;
        }

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
        {
            return new Unmarshaller(context);
        }

        /**
         * Records the JAXBVersion class, resolved once when this class is initialised.
         */
        static 
        {
            version = (class$gov$grants$business$util$transform$rrbudget$impl$JAXBVersion == null) ? (class$gov$grants$business$util$transform$rrbudget$impl$JAXBVersion = RRBudgetTypeImpl.class$("gov.brivonia.business.util.transform.rrbudget.impl.JAXBVersion")) : class$gov$grants$business$util$transform$rrbudget$impl$JAXBVersion;
        }
    }

}
