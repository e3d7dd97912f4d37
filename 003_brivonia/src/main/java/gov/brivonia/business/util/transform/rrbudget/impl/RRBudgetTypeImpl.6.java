package gov.brivonia.business.util.transform.rrbudget.impl;
import com.sun.xml.bind.JAXBObject;

import gov.brivonia.business.util.transform.rrbudget.RRBudgetType;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallableObject;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingContext;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingEventHandler;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.Util;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.ValidatableObject;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializable;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializer;

import java.math.BigDecimal;

import javax.xml.bind.DatatypeConverter;
import org.xml.sax.SAXException;

public class RRBudgetTypeImpl implements RRBudgetType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {
  
  // Cached Class object for the CumulativeOtherDirectType interface, resolved lazily
  static Class class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeOtherDirectType;
  
  public static class BudgetSummaryTypeImpl implements BudgetSummaryType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {
    
    /**
     * Holds the cumulative other-direct-cost amounts, one nullable BigDecimal per child element,
     * and writes them as elements in the RR_Budget-V1.1 namespace.
     */
    public static class CumulativeOtherDirectTypeImpl implements CumulativeOtherDirectType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {
      
      protected BigDecimal _CumulativeMaterialAndSupplies;
      protected BigDecimal _CumulativeOther3DirectCost;
      protected BigDecimal _CumulativeAlterationsAndRenovations;
      /**
       * The only amount that serializeBody writes unconditionally; the rest are skipped when null.
       */
      protected BigDecimal _CumulativeTotalFundsRequestedOtherDirectCosts;
      protected BigDecimal _CumulativeConsultantServices;
      protected BigDecimal _CumulativePublicationCosts;
      protected BigDecimal _CumulativeOther2DirectCost;
      protected BigDecimal _CumulativeOther1DirectCost;
      protected BigDecimal _CumulativeEquipmentFacilityRentalFees;
      protected BigDecimal _CumulativeSubawardConsortiumContractualCosts;
      protected BigDecimal _CumulativeADPComputerServices;
      
      public BigDecimal getCumulativeOther1DirectCost() {
        return _CumulativeOther1DirectCost;
      }
      
      /**
       * Passing null removes the CumulativeOther1DirectCost element from serialized output. The
       * same holds for the other optional setters.
       */
      public void setCumulativeOther1DirectCost(BigDecimal value) {
        _CumulativeOther1DirectCost = value;
      }
      
      public BigDecimal getCumulativeEquipmentFacilityRentalFees() {
        return _CumulativeEquipmentFacilityRentalFees;
      }
      
      public void setCumulativeEquipmentFacilityRentalFees(BigDecimal value) {
        _CumulativeEquipmentFacilityRentalFees = value;
      }
      
      public BigDecimal getCumulativeSubawardConsortiumContractualCosts() {
        return _CumulativeSubawardConsortiumContractualCosts;
      }
      
      public void setCumulativeSubawardConsortiumContractualCosts(BigDecimal value) {
        _CumulativeSubawardConsortiumContractualCosts = value;
      }
      
      public BigDecimal getCumulativeADPComputerServices() {
        return _CumulativeADPComputerServices;
      }
      
      public void setCumulativeADPComputerServices(BigDecimal value) {
        _CumulativeADPComputerServices = value;
      }
      
      /**
       * Each call returns a fresh Unmarshaller bound to the given context, so no parsing state is
       * shared between calls.
       */
      public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
      }
      
      /**
       * Each element follows one sequence: startElement, endNamespaceDecls, endAttributes, text,
       * endElement. The text call has to come after both "end" calls on the context.
       */
      public void serializeBody(XMLSerializer context) throws SAXException {
        context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeTotalFundsRequestedOtherDirectCosts");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
          // The total is always written first, whether or not it is null; every other amount below
          // is written only when non-null.
          context.text(DatatypeConverter.printDecimal(_CumulativeTotalFundsRequestedOtherDirectCosts), "CumulativeTotalFundsRequestedOtherDirectCosts");
        } catch (Exception e) {
          // A failed decimal conversion goes to the handler instead of propagating, and endElement
          // still runs, so every started element is closed.
          Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // The blocks below run in a fixed order: materials, publication, consultant, ADP,
        // subaward, equipment rental, alterations, then Other1 to Other3. Moving a block changes
        // the element order in the output.
        if (_CumulativeMaterialAndSupplies!= null) {
          context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeMaterialAndSupplies");
          context.endNamespaceDecls();
          context.endAttributes();
          try {
            context.text(DatatypeConverter.printDecimal(_CumulativeMaterialAndSupplies), "CumulativeMaterialAndSupplies");
          } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
          }
          context.endElement();
        }
        if (_CumulativePublicationCosts!= null) {
          context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativePublicationCosts");
          context.endNamespaceDecls();
          context.endAttributes();
          try {
            context.text(DatatypeConverter.printDecimal(_CumulativePublicationCosts), "CumulativePublicationCosts");
          } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
          }
          context.endElement();
        }
        if (_CumulativeConsultantServices!= null) {
          context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeConsultantServices");
          context.endNamespaceDecls();
          context.endAttributes();
          try {
            context.text(DatatypeConverter.printDecimal(_CumulativeConsultantServices), "CumulativeConsultantServices");
          } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
          }
          context.endElement();
        }
        if (_CumulativeADPComputerServices!= null) {
          context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeADPComputerServices");
          context.endNamespaceDecls();
          context.endAttributes();
          try {
            context.text(DatatypeConverter.printDecimal(_CumulativeADPComputerServices), "CumulativeADPComputerServices");
          } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
          }
          context.endElement();
        }
        if (_CumulativeSubawardConsortiumContractualCosts!= null) {
          context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeSubawardConsortiumContractualCosts");
          context.endNamespaceDecls();
          context.endAttributes();
          try {
            context.text(DatatypeConverter.printDecimal(_CumulativeSubawardConsortiumContractualCosts), "CumulativeSubawardConsortiumContractualCosts");
          } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
          }
          context.endElement();
        }
        if (_CumulativeEquipmentFacilityRentalFees!= null) {
          context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeEquipmentFacilityRentalFees");
          context.endNamespaceDecls();
          context.endAttributes();
          try {
            context.text(DatatypeConverter.printDecimal(_CumulativeEquipmentFacilityRentalFees), "CumulativeEquipmentFacilityRentalFees");
          } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
          }
          context.endElement();
        }
        if (_CumulativeAlterationsAndRenovations!= null) {
          context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeAlterationsAndRenovations");
          context.endNamespaceDecls();
          context.endAttributes();
          try {
            context.text(DatatypeConverter.printDecimal(_CumulativeAlterationsAndRenovations), "CumulativeAlterationsAndRenovations");
          } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
          }
          context.endElement();
        }
        if (_CumulativeOther1DirectCost!= null) {
          context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeOther1DirectCost");
          context.endNamespaceDecls();
          context.endAttributes();
          try {
            context.text(DatatypeConverter.printDecimal(_CumulativeOther1DirectCost), "CumulativeOther1DirectCost");
          } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
          }
          context.endElement();
        }
        if (_CumulativeOther2DirectCost!= null) {
          context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeOther2DirectCost");
          context.endNamespaceDecls();
          context.endAttributes();
          try {
            context.text(DatatypeConverter.printDecimal(_CumulativeOther2DirectCost), "CumulativeOther2DirectCost");
          } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
          }
          context.endElement();
        }
        if (_CumulativeOther3DirectCost!= null) {
          context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeOther3DirectCost");
          context.endNamespaceDecls();
          context.endAttributes();
          try {
            context.text(DatatypeConverter.printDecimal(_CumulativeOther3DirectCost), "CumulativeOther3DirectCost");
          } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
          }
          context.endElement();
        }
      }
      
      /**
       * No attributes are written for this type.
       */
      public void serializeAttributes(XMLSerializer context)
        throws SAXException
      {
      }
      
      /**
       * This type declares no namespace URIs of its own. Its element namespace is passed directly
       * to startElement.
       */
      public void serializeURIs(XMLSerializer context)
        throws SAXException
      {
      }
      
      public Class getPrimaryInterface() {
        // The Class object is resolved by name on the first call and stored in the static field on
        // the outer class, so later calls reuse it. The '$' separators are the binary names of the
        // nested interfaces, which a name-based class lookup expects.
        return ((RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeOtherDirectType == null)?(RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeOtherDirectType = RRBudgetTypeImpl.class$("gov.brivonia.business.util.transform.rrbudget.RRBudgetType$BudgetSummaryType$CumulativeOtherDirectType")):(RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeOtherDirectType));
      }
    }
  }
}
