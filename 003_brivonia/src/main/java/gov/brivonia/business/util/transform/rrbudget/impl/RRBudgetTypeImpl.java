package gov.brivonia.business.util.transform.rrbudget.impl;

import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingContext;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingEventHandler;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.Util;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializer;
import java.util.List;
import org.xml.sax.SAXException;

public class RRBudgetTypeImpl implements gov.brivonia.business.util.transform.rrbudget.RRBudgetType, com.sun.xml.bind.JAXBObject, gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallableObject, gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializable, gov.brivonia.business.util.transform.rrbudget.impl.runtime.ValidatableObject
{

    protected String _DUNSID;
    protected gov.brivonia.business.util.transform.rrbudget.RRBudgetType.BudgetSummaryType _BudgetSummary;
    protected String _FormVersion;
    protected ListImpl _BudgetYear;
    protected String _OrganizationName;
    protected String _BudgetType;
    public final static Class version = (gov.brivonia.business.util.transform.rrbudget.impl.JAXBVersion.class);
    private static com.sun.msv.grammar.Grammar schemaFragment;
    // Lazily resolved class references
    static Class class$gov$grants$business$util$transform$rrbudget$impl$JAXBVersion;
    static Class class$gov$grants$business$util$transform$rrbudget$RRBudgetType;
    static Class class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType;
    static Class class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeEquipmentsType;
    static Class class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeOtherDirectType;
    static Class class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeTraineeType;
    static Class class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeTravelsType;
    static Class class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeTraineeTypeImpl;
    static Class class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeOtherDirectTypeImpl;
    static Class class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeTravelsTypeImpl;
    static Class class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeEquipmentsTypeImpl;
    static Class class$gov$grants$business$util$transform$rrbudget$impl$BudgetYear1DataTypeImpl;
    static Class class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return gov.brivonia.business.util.transform.rrbudget.RRBudgetType.class;
    }

    public String getDUNSID() {
        return _DUNSID;
    }

    public void setDUNSID(String value) {
        _DUNSID = value;
    }

    public gov.brivonia.business.util.transform.rrbudget.RRBudgetType.BudgetSummaryType getBudgetSummary() {
        return _BudgetSummary;
    }

    public void setBudgetSummary(gov.brivonia.business.util.transform.rrbudget.RRBudgetType.BudgetSummaryType value) {
        _BudgetSummary = value;
    }

    public String getFormVersion() {
        return _FormVersion;
    }

    public void setFormVersion(String value) {
        _FormVersion = value;
    }

    /**
     * The list is created on first access and then kept. getBudgetYear therefore never returns
     * null, and items added to the returned list are the ones serialized.
     */
    protected ListImpl _getBudgetYear() {
        if (_BudgetYear == null) {
            _BudgetYear = new ListImpl(new java.util.ArrayList());
        }
        return _BudgetYear;
    }

    public List getBudgetYear() {
        return _getBudgetYear();
    }

    public String getOrganizationName() {
        return _OrganizationName;
    }

    public void setOrganizationName(String value) {
        _OrganizationName = value;
    }

    public String getBudgetType() {
        return _BudgetType;
    }

    public void setBudgetType(String value) {
        _BudgetType = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new RRBudgetTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int eodx = 0;
        // The list size is read once before writing. Each BudgetYear item must implement
        // JAXBObject, or the casts in the loop throw ClassCastException.
        eodx = ((_BudgetYear == null)? 0 :_BudgetYear.size());
        // Elements are written in a fixed sequence: DUNSID, BudgetType, optional OrganizationName,
        // every BudgetYear, then BudgetSummary. Reordering these calls changes the element order
        // in the output.
        context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "DUNSID");
        context.endNamespaceDecls();
        context.endAttributes();
        // Conversion failures go to Util.handlePrintConversionException instead of propagating
        // straight out of this method.
        try {
            context.text(_DUNSID, "DUNSID");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // BudgetType, like DUNSID, is written even when the field is null. Only OrganizationName
        // is skipped when null.
        context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "BudgetType");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_BudgetType, "BudgetType");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        if (_OrganizationName!= null) {
            context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "OrganizationName");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_OrganizationName, "OrganizationName");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        while (idx!= eodx) {
            context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "BudgetYear");
            // idx_0 and idx_1 are throwaway copies, so the URI, attribute and body passes all see
            // the same BudgetYear item; only the body call advances idx. For 3 items, idx goes 0,
            // 1, 2, 3 and the loop stops at eodx = 3.
            int idx_0 = idx;
            context.childAsURIs(((JAXBObject) _BudgetYear.get(idx_0++)), "BudgetYear");
            context.endNamespaceDecls();
            int idx_1 = idx;
            context.childAsAttributes(((JAXBObject) _BudgetYear.get(idx_1++)), "BudgetYear");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _BudgetYear.get(idx++)), "BudgetYear");
            context.endElement();
        }
        // BudgetSummary is written unconditionally and cast to JAXBObject. A value set through
        // setBudgetSummary that does not implement JAXBObject fails here with ClassCastException.
        context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "BudgetSummary");
        // Each child goes through three passes in a set order: namespace URIs, then attributes,
        // then body. The endNamespaceDecls and endAttributes calls mark the end of each pass.
        context.childAsURIs(((JAXBObject) _BudgetSummary), "BudgetSummary");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _BudgetSummary), "BudgetSummary");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _BudgetSummary), "BudgetSummary");
        context.endElement();
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int eodx = 0;
        eodx = ((_BudgetYear == null)? 0 :_BudgetYear.size());
        // FormVersion is written as an attribute of this element, not as a child element.
        context.startAttribute("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "FormVersion");
        try {
            context.text(_FormVersion, "FormVersion");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // This loop only walks the BudgetYear indexes and emits nothing. Item attributes are
        // written inside each BudgetYear element by serializeBody.
        while (idx!= eodx) {
            idx += 1;
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int eodx = 0;
        eodx = ((_BudgetYear == null)? 0 :_BudgetYear.size());
        // This declares the form namespace that all element and attribute names in this class use.
        context.getNamespaceContext().declareNamespace("http://apply.brivonia.gov/forms/RR_Budget-V1.1", null, true);
        while (idx!= eodx) {
            idx += 1;
        }
    }

    public Class getPrimaryInterface() {
        return (gov.brivonia.business.util.transform.rrbudget.RRBudgetType.class);
    }

}
