package gov.brivonia.business.util.transform.rrbudget.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.validator.SchemaDeserializer;

import gov.brivonia.business.util.transform.rrbudget.RRBudgetType;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallableObject;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingContext;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingEventHandler;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.Util;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.ValidatableObject;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializable;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializer;

import java.math.BigDecimal;

import javax.xml.bind.DatatypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RRBudgetTypeImpl
    implements RRBudgetType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    // lazily resolved class references, filled in through class$
    static Class class$gov$grants$business$util$transform$rrbudget$impl$JAXBVersion;
    static Class class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeEquipmentsType;
    static Class class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeOtherDirectType;

    static public class BudgetSummaryTypeImpl
        implements RRBudgetType.BudgetSummaryType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        static public class CumulativeEquipmentsTypeImpl
            implements RRBudgetType.BudgetSummaryType.CumulativeEquipmentsType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
        {

            protected BigDecimal _CumulativeTotalFundsRequestedEquipment;
            public static final Class version = (RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$JAXBVersion == null ? (RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$JAXBVersion = RRBudgetTypeImpl.class$("gov.brivonia.business.util.transform.rrbudget.impl.JAXBVersion")) : RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$JAXBVersion);
            private static Grammar schemaFragment;

            private final static Class PRIMARY_INTERFACE_CLASS() {
                return (RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeEquipmentsType == null ? (RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeEquipmentsType = RRBudgetTypeImpl.class$("gov.brivonia.business.util.transform.rrbudget.RRBudgetType$BudgetSummaryType$CumulativeEquipmentsType")) : RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeEquipmentsType);
            }

            public BigDecimal getCumulativeTotalFundsRequestedEquipment() {
                return _CumulativeTotalFundsRequestedEquipment;
            }

            public void setCumulativeTotalFundsRequestedEquipment(BigDecimal value) {
                _CumulativeTotalFundsRequestedEquipment = value;
            }

            public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
                return new RRBudgetTypeImpl.BudgetSummaryTypeImpl.CumulativeEquipmentsTypeImpl.Unmarshaller(context);
            }

            public void serializeBody(XMLSerializer context)
                throws SAXException
            {

                context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeTotalFundsRequestedEquipment");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(DatatypeConverter.printDecimal(_CumulativeTotalFundsRequestedEquipment), "CumulativeTotalFundsRequestedEquipment");
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }

            public void serializeAttributes(XMLSerializer context)
                throws SAXException
            {
            }

            public void serializeURIs(XMLSerializer context)
                throws SAXException
            {
            }

            public Class getPrimaryInterface() {
                return (RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeEquipmentsType == null ? (RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeEquipmentsType = RRBudgetTypeImpl.class$("gov.brivonia.business.util.transform.rrbudget.RRBudgetType$BudgetSummaryType$CumulativeEquipmentsType")) : RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeEquipmentsType);
            }

            public DocumentDeclaration createRawValidator() {
                if (schemaFragment == null) {
                    schemaFragment = SchemaDeserializer.deserialize("");
                }
                return new REDocumentDeclaration(schemaFragment);
            }

            /**
             * State machine: 0 = before the element, 1 = inside it awaiting text,
             * 2 = text read, 3 = element closed (events go back to the parent).
             */
            public class Unmarshaller
                extends AbstractUnmarshallingEventHandlerImpl
            {


                public Unmarshaller(UnmarshallingContext context) {
                    super(context, "----");
                }

                protected Unmarshaller(UnmarshallingContext context, int startState) {
                    this(context);
                    state = startState;
                }

                public Object owner() {
                    return RRBudgetTypeImpl.BudgetSummaryTypeImpl.CumulativeEquipmentsTypeImpl.this;
                }

                public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                    throws SAXException
                {
                    switch (state) {
                        case 0:
                            if (("CumulativeTotalFundsRequestedEquipment" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 1;
                                return;
                            }
                            break;
                        case 3:
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return;
                        default:
                            break;
                    }
                    super.enterElement(___uri, ___local, ___qname, __atts);
                }

                public void leaveElement(String ___uri, String ___local, String ___qname)
                    throws SAXException
                {
                    switch (state) {
                        case 2:
                            if (("CumulativeTotalFundsRequestedEquipment" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                                context.popAttributes();
                                state = 3;
                                return;
                            }
                            break;
                        case 3:
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return;
                        default:
                            break;
                    }
                    super.leaveElement(___uri, ___local, ___qname);
                }

                public void enterAttribute(String ___uri, String ___local, String ___qname)
                    throws SAXException
                {
                    switch (state) {
                        case 3:
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return;
                        default:
                            super.enterAttribute(___uri, ___local, ___qname);
                            return;
                    }
                }

                public void leaveAttribute(String ___uri, String ___local, String ___qname)
                    throws SAXException
                {
                    switch (state) {
                        case 3:
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return;
                        default:
                            super.leaveAttribute(___uri, ___local, ___qname);
                            return;
                    }
                }

                public void handleText(String value) throws SAXException {
                    try {
                        switch (state) {
                            case 1:
                                state = 2;
                                eatText1(value);
                                break;
                            case 3:
                                revertToParentFromText(value);
                                return;
                            default:
                                return;
                        }
                        return;
                    } catch (RuntimeException ___e) {
                        handleUnexpectedTextException(value, ___e);
                        return ;
                    }
                }

                private void eatText1(String value)
                    throws SAXException
                {
                    try {
                        _CumulativeTotalFundsRequestedEquipment = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

            }

        }

        static public class CumulativeOtherDirectTypeImpl
            implements RRBudgetType.BudgetSummaryType.CumulativeOtherDirectType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
        {

            protected BigDecimal _CumulativeMaterialAndSupplies;
            protected BigDecimal _CumulativeOther3DirectCost;
            protected BigDecimal _CumulativeAlterationsAndRenovations;
            protected BigDecimal _CumulativeTotalFundsRequestedOtherDirectCosts;
            protected BigDecimal _CumulativeConsultantServices;
            protected BigDecimal _CumulativePublicationCosts;
            protected BigDecimal _CumulativeOther2DirectCost;
            protected BigDecimal _CumulativeOther1DirectCost;
            protected BigDecimal _CumulativeEquipmentFacilityRentalFees;
            protected BigDecimal _CumulativeSubawardConsortiumContractualCosts;
            protected BigDecimal _CumulativeADPComputerServices;
            public static final Class version = (RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$JAXBVersion == null ? (RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$JAXBVersion = RRBudgetTypeImpl.class$("gov.brivonia.business.util.transform.rrbudget.impl.JAXBVersion")) : RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$JAXBVersion);
            private static Grammar schemaFragment;

            private final static Class PRIMARY_INTERFACE_CLASS() {
                return (RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeOtherDirectType == null ? (RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeOtherDirectType = RRBudgetTypeImpl.class$("gov.brivonia.business.util.transform.rrbudget.RRBudgetType$BudgetSummaryType$CumulativeOtherDirectType")) : RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeOtherDirectType);
            }

            public BigDecimal getCumulativeMaterialAndSupplies() {
                return _CumulativeMaterialAndSupplies;
            }

            public void setCumulativeMaterialAndSupplies(BigDecimal value) {
                _CumulativeMaterialAndSupplies = value;
            }

            public BigDecimal getCumulativeOther3DirectCost() {
                return _CumulativeOther3DirectCost;
            }

            public void setCumulativeOther3DirectCost(BigDecimal value) {
                _CumulativeOther3DirectCost = value;
            }

            public BigDecimal getCumulativeAlterationsAndRenovations() {
                return _CumulativeAlterationsAndRenovations;
            }

            public void setCumulativeAlterationsAndRenovations(BigDecimal value) {
                _CumulativeAlterationsAndRenovations = value;
            }

            public BigDecimal getCumulativeTotalFundsRequestedOtherDirectCosts() {
                return _CumulativeTotalFundsRequestedOtherDirectCosts;
            }

            public void setCumulativeTotalFundsRequestedOtherDirectCosts(BigDecimal value) {
                _CumulativeTotalFundsRequestedOtherDirectCosts = value;
            }

            public BigDecimal getCumulativeConsultantServices() {
                return _CumulativeConsultantServices;
            }

            public void setCumulativeConsultantServices(BigDecimal value) {
                _CumulativeConsultantServices = value;
            }

            public BigDecimal getCumulativePublicationCosts() {
                return _CumulativePublicationCosts;
            }

            public void setCumulativePublicationCosts(BigDecimal value) {
                _CumulativePublicationCosts = value;
            }

            public BigDecimal getCumulativeOther2DirectCost() {
                return _CumulativeOther2DirectCost;
            }

            public void setCumulativeOther2DirectCost(BigDecimal value) {
                _CumulativeOther2DirectCost = value;
            }

        }

    }

}
