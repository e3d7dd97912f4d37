package gov.brivonia.business.util.transform.rrbudget.impl;

import gov.brivonia.business.util.transform.rrbudget.RRBudgetType;

public class RRBudgetTypeImpl
    implements RRBudgetType, com.sun.xml.bind.JAXBObject, gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallableObject, gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializable, gov.brivonia.business.util.transform.rrbudget.impl.runtime.ValidatableObject
{

    /**
     * Implementation of the budget summary type, which writes the cumulative budget totals
     * out as XML.
     */
    public static class BudgetSummaryTypeImpl
        implements RRBudgetType.BudgetSummaryType, com.sun.xml.bind.JAXBObject, gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallableObject, gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializable, gov.brivonia.business.util.transform.rrbudget.impl.runtime.ValidatableObject
    {

        /**
         * A field left null is skipped in serializeBody only where it is guarded by a null check.
         * The four totals written without a check are passed to the converter as they are.
         */
        protected RRBudgetType.BudgetSummaryType.CumulativeTraineeType _CumulativeTrainee;
        protected RRBudgetType.BudgetSummaryType.CumulativeTravelsType _CumulativeTravels;
        protected java.math.BigDecimal _CumulativeTotalFundsRequestedPersonnel;
        protected java.math.BigDecimal _CumulativeFee;
        protected java.math.BigDecimal _CumulativeTotalFundsRequestedDirectIndirectCosts;
        protected java.math.BigDecimal _CumulativeTotalFundsRequestedDirectCosts;
        protected java.math.BigDecimal _CumulativeTotalFundsRequestedIndirectCost;
        protected RRBudgetType.BudgetSummaryType.CumulativeOtherDirectType _CumulativeOtherDirect;
        protected java.math.BigInteger _CumulativeTotalNoOtherPersonnel;
        protected RRBudgetType.BudgetSummaryType.CumulativeEquipmentsType _CumulativeEquipments;
        protected java.math.BigDecimal _CumulativeTotalFundsRequestedSeniorKeyPerson;
        protected java.math.BigDecimal _CumulativeTotalFundsRequestedOtherPersonnel;

        /**
         * Adds no namespace declarations of its own, so a parent calling childAsURIs on this
         * object adds nothing here.
         */
        public void serializeURIs(gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
        }

        /**
         * Adds no attributes, so the caller can end the attribute list right after this returns.
         */
        public void serializeAttributes(gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
        }

        /**
         * Writes child elements in a fixed order that differs from the field declarations. Moving
         * a block changes the element order in the output. Each null check marks an element that
         * may be left out.
         */
        public void serializeBody(gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            // This total is always written with no null check. If its conversion throws, the
            // exception goes to handlePrintConversionException instead of leaving this method
            // here. The same holds for the other unconditional totals.
            context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeTotalFundsRequestedSeniorKeyPerson");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(javax.xml.bind.DatatypeConverter.printDecimal(_CumulativeTotalFundsRequestedSeniorKeyPerson), "CumulativeTotalFundsRequestedSeniorKeyPerson");
            } catch (java.lang.Exception e) {
                gov.brivonia.business.util.transform.rrbudget.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            // endElement comes after the catch, so when the handler returns, the element is still
            // closed and the tags stay balanced.
            context.endElement();
            // A null optional value writes no element at all, not an empty one.
            if (_CumulativeTotalFundsRequestedOtherPersonnel!= null) {
                context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeTotalFundsRequestedOtherPersonnel");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(javax.xml.bind.DatatypeConverter.printDecimal(_CumulativeTotalFundsRequestedOtherPersonnel), "CumulativeTotalFundsRequestedOtherPersonnel");
                } catch (java.lang.Exception e) {
                    gov.brivonia.business.util.transform.rrbudget.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_CumulativeTotalNoOtherPersonnel!= null) {
                context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeTotalNoOtherPersonnel");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    // This field is a BigInteger head count, so it goes through printInteger
                    // instead of printDecimal.
                    context.text(javax.xml.bind.DatatypeConverter.printInteger(_CumulativeTotalNoOtherPersonnel), "CumulativeTotalNoOtherPersonnel");
                } catch (java.lang.Exception e) {
                    gov.brivonia.business.util.transform.rrbudget.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeTotalFundsRequestedPersonnel");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(javax.xml.bind.DatatypeConverter.printDecimal(_CumulativeTotalFundsRequestedPersonnel), "CumulativeTotalFundsRequestedPersonnel");
            } catch (java.lang.Exception e) {
                gov.brivonia.business.util.transform.rrbudget.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // Each nested object is written in the same steps. Its namespace declarations are
            // collected before endNamespaceDecls, and its attributes before endAttributes. Then
            // its body is written and the element is closed. Putting childAsURIs after
            // endNamespaceDecls, or childAsAttributes after endAttributes, would break that
            // sequence.
            if (_CumulativeEquipments!= null) {
                context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeEquipments");
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _CumulativeEquipments), "CumulativeEquipments");
                context.endNamespaceDecls();
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _CumulativeEquipments), "CumulativeEquipments");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _CumulativeEquipments), "CumulativeEquipments");
                context.endElement();
            }
            if (_CumulativeTravels!= null) {
                context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeTravels");
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _CumulativeTravels), "CumulativeTravels");
                context.endNamespaceDecls();
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _CumulativeTravels), "CumulativeTravels");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _CumulativeTravels), "CumulativeTravels");
                context.endElement();
            }
            if (_CumulativeTrainee!= null) {
                context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeTrainee");
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _CumulativeTrainee), "CumulativeTrainee");
                context.endNamespaceDecls();
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _CumulativeTrainee), "CumulativeTrainee");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _CumulativeTrainee), "CumulativeTrainee");
                context.endElement();
            }
            if (_CumulativeOtherDirect!= null) {
                context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeOtherDirect");
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _CumulativeOtherDirect), "CumulativeOtherDirect");
                context.endNamespaceDecls();
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _CumulativeOtherDirect), "CumulativeOtherDirect");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _CumulativeOtherDirect), "CumulativeOtherDirect");
                context.endElement();
            }
            context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeTotalFundsRequestedDirectCosts");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(javax.xml.bind.DatatypeConverter.printDecimal(_CumulativeTotalFundsRequestedDirectCosts), "CumulativeTotalFundsRequestedDirectCosts");
            } catch (java.lang.Exception e) {
                gov.brivonia.business.util.transform.rrbudget.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            if (_CumulativeTotalFundsRequestedIndirectCost!= null) {
                context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeTotalFundsRequestedIndirectCost");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(javax.xml.bind.DatatypeConverter.printDecimal(_CumulativeTotalFundsRequestedIndirectCost), "CumulativeTotalFundsRequestedIndirectCost");
                } catch (java.lang.Exception e) {
                    gov.brivonia.business.util.transform.rrbudget.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeTotalFundsRequestedDirectIndirectCosts");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(javax.xml.bind.DatatypeConverter.printDecimal(_CumulativeTotalFundsRequestedDirectIndirectCosts), "CumulativeTotalFundsRequestedDirectIndirectCosts");
            } catch (java.lang.Exception e) {
                gov.brivonia.business.util.transform.rrbudget.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            if (_CumulativeFee!= null) {
                context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeFee");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(javax.xml.bind.DatatypeConverter.printDecimal(_CumulativeFee), "CumulativeFee");
                } catch (java.lang.Exception e) {
                    gov.brivonia.business.util.transform.rrbudget.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
        }

        /**
         * Returns the interface instead of the implementation class, so callers identify the
         * object by its interface type.
         */
        public Class getPrimaryInterface() {
            return (RRBudgetType.BudgetSummaryType.class);
        }

    }


}
