package gov.brivonia.business.util.transform.rrbudget.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import gov.brivonia.business.util.transform.rrbudget.RRBudgetType;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallableObject;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.Util;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.ValidatableObject;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializable;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializer;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.DatatypeConverter;
import org.xml.sax.SAXException;

public class RRBudgetTypeImpl
    implements RRBudgetType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    private static Grammar schemaFragment;
    // Lazily resolved Class of the CumulativeTraineeType interface
    static Class class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeTraineeType;

    public static class BudgetSummaryTypeImpl
        implements BudgetSummaryType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        private static Grammar schemaFragment;

        public static class CumulativeTraineeTypeImpl
            implements CumulativeTraineeType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
        {

            protected BigDecimal _CumulativeTotalFundsRequestedTraineeCosts;
            protected BigDecimal _CumulativeTraineeTravel;
            protected BigDecimal _CumulativeOtherTraineeCost;
            protected BigDecimal _CumulativeTraineeStipends;
            protected BigDecimal _CumulativeTraineeSubsistence;
            protected BigInteger _CumulativeNoofTrainees;
            protected BigDecimal _CumulativeTraineeTuitionFeesHealthInsurance;
            private static Grammar schemaFragment;

            public void serializeBody(XMLSerializer context)
                throws SAXException
            {
                context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeTotalFundsRequestedTraineeCosts");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(DatatypeConverter.printDecimal(_CumulativeTotalFundsRequestedTraineeCosts), "CumulativeTotalFundsRequestedTraineeCosts");
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
                if (_CumulativeTraineeTuitionFeesHealthInsurance!= null) {
                    context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeTraineeTuitionFeesHealthInsurance");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(DatatypeConverter.printDecimal(_CumulativeTraineeTuitionFeesHealthInsurance), "CumulativeTraineeTuitionFeesHealthInsurance");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (_CumulativeTraineeStipends!= null) {
                    context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeTraineeStipends");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(DatatypeConverter.printDecimal(_CumulativeTraineeStipends), "CumulativeTraineeStipends");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (_CumulativeTraineeTravel!= null) {
                    context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeTraineeTravel");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(DatatypeConverter.printDecimal(_CumulativeTraineeTravel), "CumulativeTraineeTravel");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (_CumulativeTraineeSubsistence!= null) {
                    context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeTraineeSubsistence");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(DatatypeConverter.printDecimal(_CumulativeTraineeSubsistence), "CumulativeTraineeSubsistence");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (_CumulativeOtherTraineeCost!= null) {
                    context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeOtherTraineeCost");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(DatatypeConverter.printDecimal(_CumulativeOtherTraineeCost), "CumulativeOtherTraineeCost");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (_CumulativeNoofTrainees!= null) {
                    context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeNoofTrainees");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(DatatypeConverter.printInteger(_CumulativeNoofTrainees), "CumulativeNoofTrainees");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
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
                return RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeTraineeType == null
                    ? (RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeTraineeType = RRBudgetTypeImpl.class$("gov.brivonia.business.util.transform.rrbudget.RRBudgetType$BudgetSummaryType$CumulativeTraineeType"))
                    : RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeTraineeType;
            }

            public DocumentDeclaration createRawValidator() {
                if (schemaFragment == null) {
                    schemaFragment = SchemaDeserializer.deserialize("");
                }
                return new REDocumentDeclaration(schemaFragment);
            }
        }

    }

}
