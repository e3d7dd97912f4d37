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
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.ValidatableObject;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializable;

import java.math.BigDecimal;

import javax.xml.bind.DatatypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RRBudgetTypeImpl implements RRBudgetType, JAXBObject, UnmarshallableObject, XMLSerializable,
        ValidatableObject {

    private static Grammar schemaFragment;

    public static class BudgetSummaryTypeImpl implements RRBudgetType.BudgetSummaryType, JAXBObject,
            UnmarshallableObject, XMLSerializable, ValidatableObject {

        private static Grammar schemaFragment;

        /**
         * Implementation of type 'CumulativeTravels'.
         */
        public static class CumulativeTravelsTypeImpl implements RRBudgetType.BudgetSummaryType.CumulativeTravelsType,
                JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

            protected BigDecimal _CumulativeTotalFundsRequestedTravel;
            protected BigDecimal _CumulativeDomesticTravelCosts;
            protected BigDecimal _CumulativeForeignTravelCosts;
            private static Grammar schemaFragment;

            /**
             * Creates a raw validator, deserializing the schema fragment on first use.
             */
            public DocumentDeclaration createRawValidator() {
                if (schemaFragment == null) {
                    schemaFragment = SchemaDeserializer.deserialize("");
                }
                return new REDocumentDeclaration(schemaFragment);
            }

            /**
             * SAX event handler that populates the enclosing object.
             * States 0-2 handle CumulativeTotalFundsRequestedTravel, 3-5 the optional
             * CumulativeDomesticTravelCosts, 6-8 the optional CumulativeForeignTravelCosts,
             * and state 9 hands control back to the parent.
             */
            public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

                public Unmarshaller(UnmarshallingContext context) {
                    super(context, "----------");
                }

                protected Unmarshaller(UnmarshallingContext context, int startState) {
                    this(context);
                    this.state = startState;
                }

                public Object owner(){
                    return CumulativeTravelsTypeImpl.this;
                }

                public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                        throws SAXException {
                    while (true) {
                        switch (state) {
                            case  0 :
                                if (("CumulativeTotalFundsRequestedTravel" == ___local) &&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 1;
                                    return;
                                }
                                break;
                            case  3 :
                                if (("CumulativeDomesticTravelCosts" == ___local) &&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 4;
                                    return;
                                }
                                state = 6;
                                continue;
                            case  6 :
                                if (("CumulativeForeignTravelCosts" == ___local) &&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 7;
                                    return;
                                }
                                state = 9;
                                continue;
                            case  9 :
                                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                                return;
                            default:
                                break;
                        }
                        super.enterElement(___uri, ___local, ___qname, __atts);
                        return;
                    }
                }

                public void leaveElement(String ___uri, String ___local, String ___qname)
                        throws SAXException {
                    while (true) {
                        switch (state) {
                            case  2 :
                                if (("CumulativeTotalFundsRequestedTravel" == ___local) &&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                                    context.popAttributes();
                                    state = 3;
                                    return;
                                }
                                break;
                            case  3 :
                                state = 6;
                                continue;
                            case  5 :
                                if (("CumulativeDomesticTravelCosts" == ___local) &&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                                    context.popAttributes();
                                    state = 6;
                                    return;
                                }
                                break;
                            case  6 :
                                state = 9;
                                continue;
                            case  8 :
                                if (("CumulativeForeignTravelCosts" == ___local) &&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                                    context.popAttributes();
                                    state = 9;
                                    return;
                                }
                                break;
                            case  9 :
                                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                                return;
                            default:
                                break;
                        }
                        super.leaveElement(___uri, ___local, ___qname);
                        return;
                    }
                }

                public void enterAttribute(String ___uri, String ___local, String ___qname)
                        throws SAXException {
                    while (true) {
                        switch (state) {
                            case  3 :
                                state = 6;
                                continue;
                            case  6 :
                                state = 9;
                                continue;
                            case  9 :
                                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                                return;
                            default:
                                super.enterAttribute(___uri, ___local, ___qname);
                                return;
                        }
                    }
                }

                public void leaveAttribute(String ___uri, String ___local, String ___qname)
                        throws SAXException {
                    while (true) {
                        switch (state) {
                            case  3 :
                                state = 6;
                                continue;
                            case  6 :
                                state = 9;
                                continue;
                            case  9 :
                                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                                return;
                            default:
                                super.leaveAttribute(___uri, ___local, ___qname);
                                return;
                        }
                    }
                }

                public void handleText(String value)
                        throws SAXException {
                    try {
                        while (true) {
                            switch (state) {
                                case  1 :
                                    state = 2;
                                    eatText2(value);
                                    return;
                                case  3 :
                                    state = 6;
                                    continue;
                                case  4 :
                                    state = 5;
                                    eatText3(value);
                                    return;
                                case  6 :
                                    state = 9;
                                    continue;
                                case  7 :
                                    state = 8;
                                    eatText1(value);
                                    return;
                                case  9 :
                                    revertToParentFromText(value);
                                    return;
                                default:
                                    return;
                            }
                        }
                    } catch (RuntimeException e) {
                        handleUnexpectedTextException(value, e);
                        return;
                    }
                }

                private void eatText1(final String value)
                        throws SAXException {
                    try {
                        _CumulativeForeignTravelCosts = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText2(final String value)
                        throws SAXException {
                    try {
                        _CumulativeTotalFundsRequestedTravel = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText3(final String value)
                        throws SAXException {
                    try {
                        _CumulativeDomesticTravelCosts = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }
            }

        }
    }

}
