/*
 * Reads and writes RR_Budget-V1.1 form XML as a tree of objects. RRBudgetTypeImpl holds the
 * form-level text fields, the FormVersion attribute, a list of budget year objects and one budget
 * summary, and the summary holds cumulative totals plus four optional nested groups. Each of the
 * six Impl types writes itself in three serializer passes (namespace URIs, then attributes, then
 * body) and reads itself through an inner Unmarshaller whose integer state advances as element,
 * attribute and text events arrive. When a nested element begins, the parent handler spawns the
 * child's handler and gives it a state to resume in; the child passes events back through the
 * revertToParent calls once it reaches its final state. The element order written by serializeBody
 * is the order the state machines accept, so the two must change together, and the static Class
 * fields and per-type grammar fields are lazily filled caches shared by all instances.
 */
package gov.brivonia.business.util.transform.rrbudget.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.util.ListImpl;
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
import java.math.BigInteger;
import java.util.List;

import javax.xml.bind.DatatypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Bound form object. The scalar fields are filled by the nested Unmarshaller from element text or
 * the FormVersion attribute, and the budget summary by a child handler.
 * Each nested Impl pairs stored values with a state-machine unmarshaller. The field order does not
 * match the order in which elements are read.
 * Implementation of RRBudgetType. It also implements the runtime interfaces for unmarshalling,
 * serialization and validation.
 */
public class RRBudgetTypeImpl implements gov.brivonia.business.util.transform.rrbudget.RRBudgetType, com.sun.xml.bind.JAXBObject, gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallableObject, gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializable, gov.brivonia.business.util.transform.rrbudget.impl.runtime.ValidatableObject
{

    /**
     * Filled from the DUNSID element text by eatText2 with no whitespace collapsing. serializeBody
     * writes a DUNSID element without checking for null, as it does for _BudgetType.
     */
    protected String _DUNSID;
    /**
     * Set only in unmarshaller state 16, when the summary's first inner element arrives.
     * serializeBody casts it to JAXBObject, so any value set through setBudgetSummary must also be
     * a JAXBObject or writing fails with ClassCastException.
     */
    protected gov.brivonia.business.util.transform.rrbudget.RRBudgetType.BudgetSummaryType _BudgetSummary;
    /**
     * Carried as an attribute rather than as an element. serializeAttributes writes it, and
     * unmarshaller states 0 to 2 read it back before any child element is accepted.
     */
    protected String _FormVersion;
    /**
     * Stays null until _getBudgetYear first runs. The three serializer passes read the field
     * directly and treat null as a size of zero, so serialising never creates the list.
     */
    protected ListImpl _BudgetYear;
    /**
     * The only optional outer text field. serializeBody omits its element when the value is null,
     * and unmarshaller state 9 moves on to 12 when the next element has any other name.
     */
    protected String _OrganizationName;
    /**
     * Read by eatText4 in state 7 and written second by serializeBody, right after DUNSID, which
     * matches the order the unmarshaller expects.
     */
    protected String _BudgetType;
    /**
     * Evaluated as a class literal when this class is initialised, unlike the nested types, which
     * reach JAXBVersion through the class$ cache field.
     */
    public final static Class version = (gov.brivonia.business.util.transform.rrbudget.impl.JAXBVersion.class);
    // Schema grammar, deserialized on first use and shared by all instances
    private static com.sun.msv.grammar.Grammar schemaFragment;
    /**
     * These Class fields start null and are filled the first time the class is looked up by name,
     * so each lookup runs once and later uses reuse it.
     */
    // Lazily resolved class references
    static Class class$gov$grants$business$util$transform$rrbudget$impl$JAXBVersion;
    static Class class$gov$grants$business$util$transform$rrbudget$RRBudgetType;
    /**
     * Filled on the first call to BudgetSummaryTypeImpl.PRIMARY_INTERFACE_CLASS, which resolves
     * the interface by its binary name with a '$' before the nested type name.
     */
    static Class class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType;
    /**
     * Shared by PRIMARY_INTERFACE_CLASS and getPrimaryInterface of CumulativeEquipmentsTypeImpl,
     * so whichever of the two runs first fills it for the other.
     */
    static Class class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeEquipmentsType;
  // Cached Class object for the CumulativeOtherDirectType interface, resolved lazily
    static Class class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeOtherDirectType;
    // Lazily resolved Class of the CumulativeTraineeType interface
    static Class class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeTraineeType;
    static Class class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeTravelsType;
    // Lazily resolved class handles for the cumulative child element implementations.
    static Class class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeTraineeTypeImpl;
    /**
     * Read in state 22 of the summary unmarshaller when
     * CumulativeTotalFundsRequestedOtherDirectCosts opens a CumulativeOtherDirect block.
     */
    static Class class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeOtherDirectTypeImpl;
    /**
     * Read in state 16 of the summary unmarshaller when CumulativeTotalFundsRequestedTravel opens
     * a CumulativeTravels block.
     */
    static Class class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeTravelsTypeImpl;
    /**
     * Read in state 13 of the summary unmarshaller when CumulativeTotalFundsRequestedEquipment
     * opens a CumulativeEquipments block.
     */
    static Class class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeEquipmentsTypeImpl;
    /**
     * Read in state 13 of the outer unmarshaller. After the first lookup, every later
     * BudgetPeriodStartDate reuses it to spawn another BudgetYear1DataTypeImpl.
     */
    static Class class$gov$grants$business$util$transform$rrbudget$impl$BudgetYear1DataTypeImpl;
    /**
     * Read in state 16 of the outer unmarshaller, once per form, when the summary's first inner
     * element arrives.
     */
    static Class class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl;

    /**
     * Returns RRBudgetType directly as a class literal, while the nested types resolve their
     * interfaces by name through class$.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return gov.brivonia.business.util.transform.rrbudget.RRBudgetType.class;
    }

    public String getDUNSID() {
        return _DUNSID;
    }

    public void setDUNSID(String value) {
        _DUNSID = value;
    }

    /**
     * Returns whatever was last stored, either by setBudgetSummary or by the unmarshaller in state
     * 16. Returns null until one of those has run.
     */
    public gov.brivonia.business.util.transform.rrbudget.RRBudgetType.BudgetSummaryType getBudgetSummary() {
        return _BudgetSummary;
    }

    /**
     * serializeBody writes the BudgetSummary element with no null check, so this value is needed
     * before the object is written.
     */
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
     * Creates the list on first access, wrapping a fresh ArrayList in ListImpl. As a result, a
     * form read with no years, or built by hand, returns an empty list instead of null. The
     * unmarshaller appends through this method, so years are kept in document order.
     */
    protected ListImpl _getBudgetYear() {
        if (_BudgetYear == null) {
            _BudgetYear = new ListImpl(new java.util.ArrayList());
        }
        return _BudgetYear;
    }

    /**
     * Returns the same ListImpl object held in _BudgetYear, so changes made through it are what
     * serializeBody later writes. Each entry must be a JAXBObject, because the serializer casts
     * every entry.
     */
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

    /**
     * Each call returns a new handler that starts in state 0 and writes straight into this
     * instance's fields as events arrive.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new RRBudgetTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes the child elements in the order the unmarshaller accepts them: DUNSID, BudgetType,
     * optional OrganizationName, each BudgetYear, then BudgetSummary. For every element it calls
     * start, end of namespace declarations, end of attributes, content, and end. For a nested
     * object, the content is split into its URI, attribute and body passes placed between those
     * same calls.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int eodx = 0;
        // Reads the size once, before any output. When _BudgetYear is null, eodx is 0 and the loop
        // below runs no times, without creating the list.
        eodx = ((_BudgetYear == null)? 0 :_BudgetYear.size());
        context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "DUNSID");
        context.endNamespaceDecls();
        context.endAttributes();
        // Any exception from writing the text goes to Util.handlePrintConversionException with
        // this object. If that call returns normally, endElement still closes the element.
        try {
            context.text(_DUNSID, "DUNSID");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "BudgetType");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_BudgetType, "BudgetType");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // A null OrganizationName omits the element completely rather than writing an empty one.
        // This matches the skip from state 9 to 12 on input.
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
        // Example with two years: eodx is 2, the body runs for idx 0 and then idx 1, and the loop
        // stops once idx equals 2.
        while (idx!= eodx) {
            context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "BudgetYear");
            // idx_0 and idx_1 are throwaway copies, so the URI and attribute passes read the same
            // entry as the body pass. Only the final get(idx++) moves the loop on.
            int idx_0 = idx;
            // Each entry is cast to JAXBObject. An entry of any other type throws
            // ClassCastException after its BudgetYear start tag has already been opened.
            context.childAsURIs(((JAXBObject) _BudgetYear.get(idx_0++)), "BudgetYear");
            context.endNamespaceDecls();
            int idx_1 = idx;
            context.childAsAttributes(((JAXBObject) _BudgetYear.get(idx_1++)), "BudgetYear");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _BudgetYear.get(idx++)), "BudgetYear");
            context.endElement();
        }
        // Written even when _BudgetSummary is null, unlike OrganizationName. The child's three
        // passes fill in the namespace declarations, attributes and body between these calls.
        context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "BudgetSummary");
        context.childAsURIs(((JAXBObject) _BudgetSummary), "BudgetSummary");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _BudgetSummary), "BudgetSummary");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _BudgetSummary), "BudgetSummary");
        context.endElement();
    }

    /**
     * Runs before serializeBody in the three-pass order and writes FormVersion onto the element
     * that encloses this object's content. The unmarshaller reads it back in states 0 to 2.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int eodx = 0;
        eodx = ((_BudgetYear == null)? 0 :_BudgetYear.size());
        // FormVersion has no null check, the same as DUNSID and BudgetType in the body.
        context.startAttribute("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "FormVersion");
        try {
            context.text(_FormVersion, "FormVersion");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        while (idx!= eodx) {
            idx += 1;
        }
    }

    /**
     * Declares the form namespace, which every element and attribute name in this class uses,
     * before any attribute or body pass runs.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int eodx = 0;
        eodx = ((_BudgetYear == null)? 0 :_BudgetYear.size());
        context.getNamespaceContext().declareNamespace("http://apply.brivonia.gov/forms/RR_Budget-V1.1", null, true);
        while (idx!= eodx) {
            idx += 1;
        }
    }

    /**
     * Returns the interface RRBudgetType rather than this Impl class.
     */
    public Class getPrimaryInterface() {
        return (gov.brivonia.business.util.transform.rrbudget.RRBudgetType.class);
    }

    /**
     * Deserializes the grammar only when the static field is still null and keeps it for later
     * calls and all instances. Each call still wraps the grammar in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Looks a class up by its binary name with Class.forName. It turns a ClassNotFoundException
     * into a NoClassDefFoundError, so callers in ternary expressions need no checked-exception
     * handling. Nested classes are named with '$', as in the lookups of BudgetSummaryTypeImpl and
     * its members.
     */
    static Class class$(String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // State machine that reads the FormVersion attribute and the child elements in schema order
    public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * Starts in state 0, where the FormVersion attribute has to be found before the first
         * child element is accepted.
         */
        public Unmarshaller(UnmarshallingContext context)
        {
            super(context, "-------------------");
        }

        /**
         * Resumes the machine at a chosen state. The chained constructor runs first, so startState
         * replaces the initial state it set.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState)
        {
            this(context);
            state = startState;
        }

        /**
         * Returns the form object whose fields the eatText methods and the spawned children's
         * results are written into.
         */
        public Object owner()
        {
            return RRBudgetTypeImpl.this;
        }

        /**
         * Each case either consumes the element and returns, or changes state and continues the
         * loop so the same element is tested again against the next expected name. A case that
         * breaks passes the element to super.enterElement with the state unchanged.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            while (true)
            {
                switch (state)
                {
                // The FormVersion attribute may already be in the context when the first child
                // element starts. If it is, it is eaten, stored by eatText1, and the same element
                // is tested again in state 3 as DUNSID.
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
                        // No FormVersion attribute was found, so the element goes to
                        // super.enterElement while the state stays 0.
                        break;
                    }

                // Names are compared with == rather than equals. A match therefore requires
                // ___local and ___uri to be the same interned String instances as these literals;
                // an equal but distinct String never matches.
                case 3:
                    if ("DUNSID" == ___local && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)
                    {
                        // Text-only elements push their attributes with true, while BudgetYear and
                        // BudgetSummary, whose content is read by child handlers, push with false.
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

                // OrganizationName is optional. Any other element moves the state to 12 and is
                // tested again there as BudgetYear without being consumed.
                case 9:
                    if ("OrganizationName" == ___local && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 10;
                        return;
                    }
                    state = 12;
                    continue;

                // At least one BudgetYear is required: a non-matching element breaks to super here
                // instead of skipping ahead.
                case 12:
                    if ("BudgetYear" == ___local && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)
                    {
                        context.pushAttributes(__atts, false);
                        state = 13;
                        return;
                    }
                    break;

                // The first element inside BudgetYear, BudgetPeriodStartDate, is what triggers the
                // child handler. The new BudgetYear1DataTypeImpl is appended to the list, and 14
                // is the state this handler resumes in.
                case 13:
                    if ("BudgetPeriodStartDate" == ___local && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)
                    {
                        // The ternary fills the cached Class on first use. The spawned object is
                        // cast to BudgetYear1DataTypeImpl, so the list only ever receives that
                        // type from this path.
                        RRBudgetTypeImpl.this._getBudgetYear().add((BudgetYear1DataTypeImpl)spawnChildFromEnterElement((class$gov$grants$business$util$transform$rrbudget$impl$BudgetYear1DataTypeImpl == null) ? (class$gov$grants$business$util$transform$rrbudget$impl$BudgetYear1DataTypeImpl = RRBudgetTypeImpl.class$("gov.brivonia.business.util.transform.rrbudget.impl.BudgetYear1DataTypeImpl")) : class$gov$grants$business$util$transform$rrbudget$impl$BudgetYear1DataTypeImpl, 14, ___uri, ___local, ___qname, __atts));
                        return;
                    }
                    break;

                // Example with three years: the state goes 12, 13, 14, 15 for the first year, 15
                // back to 13 twice more, and then the BudgetSummary start tag takes 15 to 16.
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

                // The summary's first inner element starts the BudgetSummaryTypeImpl handler. That
                // handler runs until its own state 36, after which this handler resumes in state
                // 17.
                case 16:
                    if ("CumulativeTotalFundsRequestedSeniorKeyPerson" == ___local && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)
                    {
                        _BudgetSummary = (BudgetSummaryTypeImpl)spawnChildFromEnterElement((class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl == null) ? (class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl = RRBudgetTypeImpl.class$("gov.brivonia.business.util.transform.rrbudget.impl.RRBudgetTypeImpl$BudgetSummaryTypeImpl")) : class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl, 17, ___uri, ___local, ___qname, __atts);
                        return;
                    }
                    break;

                // BudgetSummary has closed, so this object is complete. Any further element
                // belongs to the enclosing handler and is passed back to it.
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
         * Stores the attribute value as given, with no whitespace collapsing. Both the
         * attribute-event path (state 1) and the already-eaten path (state 0) end here.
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
         * Each matched end tag pops the attributes pushed by the matching enterElement case, which
         * keeps the context's attribute stack balanced. An end tag with a different name breaks to
         * super.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true)
            {
                switch (state)
                {
                // An end tag in state 0 still takes FormVersion from the context if it is present.
                // The tag is then tested in state 3, which has no end-tag case, so it goes to
                // super.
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

                // DUNSID closes only after its text has been read. If no text event arrives, the
                // state stays 4, which has no end-tag case, and the end tag goes to super.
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

                // An end tag in state 9 means OrganizationName was absent. State 12 has no end-tag
                // case, so the tag then goes to super, because a BudgetYear is still required.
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

                // The BudgetYear end tag is expected in state 14, the resume state given to the
                // spawned year child in state 13.
                case 14:
                    if ("BudgetYear" == ___local && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)
                    {
                        context.popAttributes();
                        state = 15;
                        return;
                    }
                    break;

                // The summary child, in its state 36, passes this end tag back through
                // revertToParentFromLeaveElement, so it arrives here in state 17.
                case 17:
                    if ("BudgetSummary" == ___local && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)
                    {
                        context.popAttributes();
                        state = 18;
                        return;
                    }
                    break;

                // The enclosing element is ending, so the event goes back to the handler that
                // spawned this one.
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
         * Only FormVersion is accepted, and only in state 0. Any other attribute goes to super,
         * apart from the skip out of state 9 and the hand-back in state 18.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true)
            {
                switch (state)
                {
                // Moves to state 1 so that the next text event is taken as the FormVersion value.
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
         * The FormVersion attribute closes in state 2, after handleText has already stored its
         * value, and the machine then expects DUNSID in state 3.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true)
            {
                switch (state)
                {
                // Repeats the state 0 lookup, so whichever event arrives first picks up a
                // FormVersion that is already in the context.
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
         * Sends text to a field by state: 1 is FormVersion, 4 DUNSID, 7 BudgetType, 10
         * OrganizationName. Each of these moves to the following state, so a second text event for
         * the same element falls to default and is ignored.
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
                    // With no FormVersion in the context, the return drops the text and leaves the
                    // state at 0.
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
                            return;
                        }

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

                    // Text after BudgetSummary has closed belongs to the enclosing element and is
                    // passed back.
                    case 18:
                        revertToParentFromText(value);
                        return;

                    // Text in any other state, such as between child elements or after a value has
                    // been read, is dropped without error.
                    default:
                        return;
                    }
                }
            }
            catch (RuntimeException e)
            {
                // A RuntimeException from any step, including a revert call, is reported through
                // handleUnexpectedTextException together with the text that caused it, instead of
                // propagating out of this method.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores DUNSID as raw text. Unlike the numeric fields in the nested types it is not
         * whitespace-collapsed, so surrounding spaces are kept.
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
         * Stores OrganizationName as raw text, reached only from state 10, after the optional
         * element has been matched in state 9.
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
         * Stores BudgetType as raw text. The eatText numbers do not follow document order, so this
         * is the second element but the fourth method.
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


    // ////////////////////////////////////////////////////////////////////////
    //
    // BudgetSummaryType
    //
    // ////////////////////////////////////////////////////////////////////////
    /**
     * Implementation of the budget summary type, which writes the cumulative budget totals
     * out as XML.
     * Holds the cumulative totals of the budget summary. Every field stays null until it is set,
     * and the getters return null for unset fields.
     * Holds the cumulative budget totals. Each field stays null until its element's text is
     * parsed, so an optional element that is absent leaves its field null.
     */
    public static class BudgetSummaryTypeImpl implements BudgetSummaryType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        /**
         * Set when state 19 spawns a CumulativeTraineeTypeImpl. While it is null, serializeBody
         * writes no CumulativeTrainee element.
         */
        protected CumulativeTraineeType _CumulativeTrainee;
        /**
         * Set when state 16 spawns a CumulativeTravelsTypeImpl. While it is null, no
         * CumulativeTravels element is written.
         */
        protected CumulativeTravelsType _CumulativeTravels;
        /**
         * Required on output: serializeBody writes it without a null check. On input, eatText5
         * reads it in state 10, and state 9 does not skip past it.
         */
        protected BigDecimal _CumulativeTotalFundsRequestedPersonnel;
        /**
         * The last element of the summary, and optional. The unmarshaller looks for it in state 33
         * and otherwise moves to 36 and hands back.
         */
        protected BigDecimal _CumulativeFee;
        /**
         * Required: matched in state 30, where no skip exists, and parsed by eatText8 in state 31.
         */
        protected BigDecimal _CumulativeTotalFundsRequestedDirectIndirectCosts;
        /**
         * Required: the first element after the four optional groups, matched in state 24 and
         * parsed by eatText7.
         */
        protected BigDecimal _CumulativeTotalFundsRequestedDirectCosts;
        /**
         * Optional: states 27 to 29, parsed by eatText3. It is written only when non-null.
         */
        protected BigDecimal _CumulativeTotalFundsRequestedIndirectCost;
        /**
         * Set when state 22 spawns a CumulativeOtherDirectTypeImpl, and written only when
         * non-null.
         */
        protected CumulativeOtherDirectType _CumulativeOtherDirect;
        /**
         * A count, so it is held as BigInteger rather than BigDecimal like the money totals.
         * This is the only count field, and it is parsed as an integer rather than a decimal, so a
         * fractional value such as "2.5" fails conversion instead of being stored.
         */
        protected BigInteger _CumulativeTotalNoOtherPersonnel;
        /**
         * Set when state 13 spawns a CumulativeEquipmentsTypeImpl, and written only when non-null.
         */
        protected CumulativeEquipmentsType _CumulativeEquipments;
        /**
         * Required first element. Its start tag is also what makes the outer handler spawn this
         * object, so it reaches this handler in state 0.
         */
        protected BigDecimal _CumulativeTotalFundsRequestedSeniorKeyPerson;
        /**
         * Optional: states 3 to 5, parsed by eatText2. If the next element differs, state 3 skips
         * to 6.
         */
        protected BigDecimal _CumulativeTotalFundsRequestedOtherPersonnel;
        /**
         * Assigned in the static block below through the outer class's JAXBVersion cache rather
         * than with a class literal.
         */
        public static final Class version;
        /**
         * Separate from the outer class's grammar field. createRawValidator fills it on the first
         * call for this type.
         */
        private static Grammar schemaFragment;

        /**
         * Resolves the interface by name through class$ on the first call and caches it in the
         * outer class's static field. getPrimaryInterface returns the same interface by class
         * literal.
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
         * serializeBody casts any non-null value to JAXBObject, so an implementation of the
         * interface that is not a JAXBObject throws ClassCastException when written.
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

        /**
         * A required total. Leaving it null does not stop serializeBody from writing the element.
         */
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

        /**
         * Written with printInteger and read with parseInteger, so the value round-trips as a
         * whole number with no decimal point.
         */
        public void setCumulativeTotalNoOtherPersonnel(BigInteger _cumulativeTotalNoOtherPersonnel)
        {
            _CumulativeTotalNoOtherPersonnel = _cumulativeTotalNoOtherPersonnel;
        }

        public CumulativeEquipmentsType getCumulativeEquipments()
        {
            return _CumulativeEquipments;
        }

        /**
         * Like the other nested groups, a non-null value is written through its own three passes
         * inside a CumulativeEquipments wrapper that this class opens.
         */
        public void setCumulativeEquipments(CumulativeEquipmentsType _cumulativeEquipments)
        {
            _CumulativeEquipments = _cumulativeEquipments;
        }

        public BigDecimal getCumulativeTotalFundsRequestedSeniorKeyPerson()
        {
            return _CumulativeTotalFundsRequestedSeniorKeyPerson;
        }

        /**
         * Set by eatText4 in state 1, the first text the handler reads.
         */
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

        /**
         * Returns a new handler bound to this instance, starting in state 0.
         */
        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
        {
            return new Unmarshaller(context);
        }

        /**
         * Declares no namespaces of its own. Every element written by this type uses the same form
         * namespace URI as the outer class.
         */
        public void serializeURIs(gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
        }

        /**
         * The summary carries no attributes, so its attribute pass writes nothing.
         */
        public void serializeAttributes(gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
        }

        /**
         * Writes the summary in the order its unmarshaller accepts. Four totals (SeniorKeyPerson,
         * Personnel, DirectCosts, DirectIndirectCosts) are written with no null check, and every
         * other field only when it is non-null.
         */
        public void serializeBody(gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeTotalFundsRequestedSeniorKeyPerson");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                // printDecimal turns the BigDecimal into its lexical form. Any exception from it
                // or from text goes to handlePrintConversionException, and endElement still runs
                // if that returns.
                context.text(javax.xml.bind.DatatypeConverter.printDecimal(_CumulativeTotalFundsRequestedSeniorKeyPerson), "CumulativeTotalFundsRequestedSeniorKeyPerson");
            } catch (java.lang.Exception e) {
                gov.brivonia.business.util.transform.rrbudget.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // A null optional amount produces no element at all, so a zero has to be set
            // explicitly for it to appear in the output.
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
                    // The head-count is printed with printInteger, which matches the parseInteger
                    // used by eatText1 on input.
                    context.text(javax.xml.bind.DatatypeConverter.printInteger(_CumulativeTotalNoOtherPersonnel), "CumulativeTotalNoOtherPersonnel");
                } catch (java.lang.Exception e) {
                    gov.brivonia.business.util.transform.rrbudget.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // The second required total. It follows the two optional personnel fields, matching
            // states 3 to 9 on input.
            context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeTotalFundsRequestedPersonnel");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(javax.xml.bind.DatatypeConverter.printDecimal(_CumulativeTotalFundsRequestedPersonnel), "CumulativeTotalFundsRequestedPersonnel");
            } catch (java.lang.Exception e) {
                gov.brivonia.business.util.transform.rrbudget.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // The wrapper element is opened and closed here, and the child writes only what goes
            // inside it. That is why each nested type's serializeBody starts straight with its
            // first inner element.
            if (_CumulativeEquipments!= null) {
                context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeEquipments");
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _CumulativeEquipments), "CumulativeEquipments");
                context.endNamespaceDecls();
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _CumulativeEquipments), "CumulativeEquipments");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _CumulativeEquipments), "CumulativeEquipments");
                context.endElement();
            }
            // Written after Equipments and before Trainee. Reordering these blocks would break
            // reading, because the unmarshaller only moves forward through states 12, 15, 18 and
            // 21.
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
            // A required total, written even when null. It comes after all four optional groups,
            // matching state 24.
            context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeTotalFundsRequestedDirectCosts");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(javax.xml.bind.DatatypeConverter.printDecimal(_CumulativeTotalFundsRequestedDirectCosts), "CumulativeTotalFundsRequestedDirectCosts");
            } catch (java.lang.Exception e) {
                gov.brivonia.business.util.transform.rrbudget.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // Optional indirect cost, placed between the two required cost totals, as in states 27
            // to 30.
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
            // The last required total, written before the optional fee.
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
         * Uses a class literal, while PRIMARY_INTERFACE_CLASS resolves the same interface by name.
         * Both yield RRBudgetType.BudgetSummaryType.
         */
        public Class getPrimaryInterface() {
            return (RRBudgetType.BudgetSummaryType.class);
        }

        /**
         * Caches the grammar in this type's own static field on first use and wraps it in a new
         * REDocumentDeclaration on every call.
         */
        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = SchemaDeserializer.deserialize("");
            }
            return new REDocumentDeclaration(schemaFragment);
        }


        /**
         * Runs when BudgetSummaryTypeImpl is initialised. It fills the outer class's JAXBVersion
         * cache if no other type has already done so.
         */
        static 
        {
            version = (class$gov$grants$business$util$transform$rrbudget$impl$JAXBVersion == null) ? (class$gov$grants$business$util$transform$rrbudget$impl$JAXBVersion = RRBudgetTypeImpl.class$("gov.brivonia.business.util.transform.rrbudget.impl.JAXBVersion")) : class$gov$grants$business$util$transform$rrbudget$impl$JAXBVersion;
        }

        /**
         * Accepts the summary's twelve children in the order serializeBody writes them. Each text
         * field uses three states: awaiting its start tag, awaiting its text, and awaiting its end
         * tag. The state after the end tag is the next field's first state. At an optional field a
         * non-matching event moves three states on, while at a required field it breaks to super.
         * The nested groups use their middle state to spawn a child handler.
         */
        public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl
        {


            /**
             * Starts in state 0, where CumulativeTotalFundsRequestedSeniorKeyPerson is expected.
             */
            public Unmarshaller( UnmarshallingContext context ) {
                super(context, "-------------------------------------");
            }

            /**
             * Resumes at a chosen state. The chained constructor runs first, so startState
             * replaces its initial value.
             */
            protected Unmarshaller( UnmarshallingContext context, int startState ) {
                this(context);
                state = startState;
            }

            /**
             * Returns the summary object that the eatText methods and spawned groups write into.
             */
            public Object owner() {
                return BudgetSummaryTypeImpl.this;
            }

            /**
             * Example: after the SeniorKeyPerson element closes, the state is 3. If
             * CumulativeTotalFundsRequestedPersonnel comes next, state 3 moves to 6, 6 moves to 9,
             * and 9 matches and moves to 10, leaving both optional personnel fields null.
             */
            public void enterElement( String ___uri, String ___local, String ___qname, Attributes __atts )
                throws SAXException
            {
                while (true) {
                    switch (state) {
                    // This start tag first reached the outer handler in its state 16. The outer
                    // handler spawned this object and handed the tag on, and it is consumed here.
                    case  0 :
                        if (("CumulativeTotalFundsRequestedSeniorKeyPerson" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 1;
                            return;
                        }
                        break;
                    // Optional: a different element skips to 6 and is tested again there without
                    // being consumed.
                    case  3 :
                        if (("CumulativeTotalFundsRequestedOtherPersonnel" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 4;
                            return;
                        }
                        state = 6;
                        continue;
                    case  6 :
                        // Optional head-count: a different element skips to 9, where the required
                        // personnel total is expected.
                        if (("CumulativeTotalNoOtherPersonnel" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 7;
                            return;
                        }
                        state = 9;
                        continue;
                    // Required: there is no skip, so a missing personnel total sends the element
                    // to super.
                    case  9 :
                        if (("CumulativeTotalFundsRequestedPersonnel" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 10;
                            return;
                        }
                        break;
                    // The Equipments group start tag pushes its attributes with false, because its
                    // content is read by a child handler.
                    case  12 :
                        if (("CumulativeEquipments" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 13;
                            return;
                        }
                        state = 15;
                        continue;
                    // The group's first inner element creates a CumulativeEquipmentsTypeImpl,
                    // stores it in the field, and passes 14 as the state to resume in when the
                    // group's end tag comes back.
                    case  13 :
                        if (("CumulativeTotalFundsRequestedEquipment" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            _CumulativeEquipments = ((CumulativeEquipmentsTypeImpl) spawnChildFromEnterElement((RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeEquipmentsTypeImpl == null
                                    ? (RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeEquipmentsTypeImpl = RRBudgetTypeImpl.class$("gov.brivonia.business.util.transform.rrbudget.impl.RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeEquipmentsTypeImpl"))
                                    : RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeEquipmentsTypeImpl), 14, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        break;
                    // Optional Travels group: a different element skips to state 18 to test for
                    // Trainee.
                    case  15 :
                        if (("CumulativeTravels" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 16;
                            return;
                        }
                        state = 18;
                        continue;
                    // The first inner element of Travels spawns its child with resume state 17.
                    case  16 :
                        if (("CumulativeTotalFundsRequestedTravel" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            _CumulativeTravels = ((CumulativeTravelsTypeImpl) spawnChildFromEnterElement((RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeTravelsTypeImpl == null
                                    ? (RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeTravelsTypeImpl = RRBudgetTypeImpl.class$("gov.brivonia.business.util.transform.rrbudget.impl.RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeTravelsTypeImpl"))
                                    : RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeTravelsTypeImpl), 17, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        break;
                    // Optional Trainee group: a different element skips to state 21 to test for
                    // OtherDirect.
                    case  18 :
                        if (("CumulativeTrainee" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 19;
                            return;
                        }
                        state = 21;
                        continue;
                    // The first inner element of Trainee spawns its child with resume state 20.
                    case  19 :
                        if (("CumulativeTotalFundsRequestedTraineeCosts" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            _CumulativeTrainee = ((CumulativeTraineeTypeImpl) spawnChildFromEnterElement((RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeTraineeTypeImpl == null
                                    ? (RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeTraineeTypeImpl = RRBudgetTypeImpl.class$("gov.brivonia.business.util.transform.rrbudget.impl.RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeTraineeTypeImpl"))
                                    : RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeTraineeTypeImpl), 20, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        break;
                    // Optional OtherDirect group: a different element skips to 24, where the
                    // required direct-cost total is expected.
                    case  21 :
                        if (("CumulativeOtherDirect" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 22;
                            return;
                        }
                        state = 24;
                        continue;
                    // The first inner element of OtherDirect spawns its child with resume state
                    // 23.
                    case  22 :
                        if (("CumulativeTotalFundsRequestedOtherDirectCosts" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            _CumulativeOtherDirect = ((CumulativeOtherDirectTypeImpl) spawnChildFromEnterElement((RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeOtherDirectTypeImpl == null
                                    ? (RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeOtherDirectTypeImpl = RRBudgetTypeImpl.class$("gov.brivonia.business.util.transform.rrbudget.impl.RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeOtherDirectTypeImpl"))
                                    : RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeOtherDirectTypeImpl), 23, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        break;
                    // The required direct-cost total ends the skip chain. With no optional groups
                    // present, this one element moves the state through 12, 15, 18, 21 and 24
                    // before it matches.
                    case  24 :
                        if (("CumulativeTotalFundsRequestedDirectCosts" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 25;
                            return;
                        }
                        break;
                    // Optional indirect cost: a different element skips to 30.
                    case  27 :
                        if (("CumulativeTotalFundsRequestedIndirectCost" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 28;
                            return;
                        }
                        state = 30;
                        continue;
                    // Required combined total: there is no skip, so any other element goes to
                    // super.
                    case  30 :
                        if (("CumulativeTotalFundsRequestedDirectIndirectCosts" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 31;
                            return;
                        }
                        break;
                    // Optional fee: a different element moves to 36 and is handed back to the
                    // outer handler.
                    case  33 :
                        if (("CumulativeFee" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 34;
                            return;
                        }
                        state = 36;
                        continue;
                    // Every child position has been passed, so the element belongs to the
                    // enclosing form and is passed back.
                    case  36 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    }
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    return;
                }
            }

            /**
             * Matches each field's end tag in the state after its text, pops the attributes and
             * moves to the next field's first state. Optional first states also appear here, so an
             * end tag arriving where an optional element could start skips past it.
             */
            public void leaveElement( String ___uri, String ___local, String ___qname )
                throws SAXException
            {
                while (true) {
                    switch (state) {
                    case  2 :
                        if (("CumulativeTotalFundsRequestedSeniorKeyPerson" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {

                            context.popAttributes();
                            state = 3;
                            return;
                        }
                        break;
                    // An end tag right after SeniorKeyPerson skips both optional personnel fields
                    // to state 9. State 9 has no end-tag case, so the tag then goes to super,
                    // because the personnel total is still required.
                    case  3 :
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
                    // The equipment child, in its final state, hands the CumulativeEquipments end
                    // tag back here, in the resume state given when it was spawned.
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
                    // The travel child hands the CumulativeTravels end tag back in state 17.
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
                    // The trainee child hands the CumulativeTrainee end tag back in state 20.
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
                    // The other-direct child hands the CumulativeOtherDirect end tag back in state
                    // 23.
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
                    // Example: with no Fee, the outer BudgetSummary end tag arrives in state 33,
                    // moves to 36, and is passed back, so the outer handler in state 17 pops its
                    // attributes.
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
                    // Passes the enclosing element's end tag back to the outer handler.
                    case  36 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    }
                    super.leaveElement(___uri, ___local, ___qname);
                    return;
                }
            }

            /**
             * The summary takes no attributes. An attribute event only advances past optional
             * positions and reaches super at any required position or in the middle of a field.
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
                    // Once the summary is complete, attribute events are passed back to the outer
                    // handler.
                    case  36 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    }
                    super.enterAttribute(___uri, ___local, ___qname);
                    return;
                }
            }

            /**
             * Mirrors enterAttribute: optional positions skip forward, state 36 hands back, and
             * everything else goes to super.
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
             * Text in the waiting-for-text states (1, 4, 7, 10, 25, 28, 31 and 34) is parsed into
             * the matching field. Text in an optional first state skips ahead, and text in any
             * other state is dropped.
             */
            public void handleText( String value )
                throws SAXException
            {
                try {
                    while (true) {
                        switch (state) {
                        // The required first total is parsed by eatText4.
                        case  1 :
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
                        // The head-count is parsed by eatText1, the only integer field at this
                        // level.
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
                        // After the summary is complete, text is passed back to the outer handler.
                        case  36 :
                            revertToParentFromText(value);
                            return;
                        }
                        // States such as 0, 2 and 5, and a required first state like 9, fall out
                        // of the switch here, and the text is ignored.
                        return;
                    }
                } catch (RuntimeException e) {
                    // A RuntimeException from the parse or the revert is reported together with
                    // the text that caused it.
                    handleUnexpectedTextException(value, e);
                }
            }

            /**
             * Collapses whitespace before parsing. A failed parse goes to
             * handleParseConversionException and leaves the field as it was, null unless it had
             * been set before.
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

            /**
             * Example: text of " 1500.00 " collapses to "1500.00" and is stored as that
             * BigDecimal.
             */
            private void eatText2( java.lang.String value )
                throws SAXException
            {
                try {
                    _CumulativeTotalFundsRequestedOtherPersonnel = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Parses the optional indirect cost, reached only from state 28.
             */
            private void eatText3( java.lang.String value )
                throws SAXException
            {
                try {
                    _CumulativeTotalFundsRequestedIndirectCost = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Parses the required first total, reached only from state 1.
             */
            private void eatText4( java.lang.String value )
                throws SAXException
            {
                try {
                    _CumulativeTotalFundsRequestedSeniorKeyPerson = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Parses the required personnel total, reached only from state 10.
             */
            private void eatText5( java.lang.String value )
                throws SAXException
            {
                try {
                    _CumulativeTotalFundsRequestedPersonnel = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Parses the optional fee, reached only from state 34, the last text-reading state.
             */
            private void eatText6( java.lang.String value )
                throws SAXException
            {
                try {
                    _CumulativeFee = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Parses the required direct-cost total, reached only from state 25.
             */
            private void eatText7( java.lang.String value )
                throws SAXException
            {
                try {
                    _CumulativeTotalFundsRequestedDirectCosts = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Parses the required combined total, reached only from state 31.
             */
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

        /**
         * Holds one required amount, CumulativeTotalFundsRequestedEquipment. It is the only
         * element this type writes and the only one its handler accepts, and BudgetSummaryTypeImpl
         * supplies the wrapper element around it.
         */
        static public class CumulativeEquipmentsTypeImpl
            implements RRBudgetType.BudgetSummaryType.CumulativeEquipmentsType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
        {

            /**
             * Set by eatText1 in state 1 and written with no null check.
             */
            protected BigDecimal _CumulativeTotalFundsRequestedEquipment;
            /**
             * Shares the outer class's JAXBVersion cache with the other nested types.
             */
            public static final Class version = (RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$JAXBVersion == null ? (RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$JAXBVersion = RRBudgetTypeImpl.class$("gov.brivonia.business.util.transform.rrbudget.impl.JAXBVersion")) : RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$JAXBVersion);
            private static Grammar schemaFragment;

            /**
             * Fills the same cache that getPrimaryInterface reads, so the lookup by name happens
             * at most once through either path.
             */
            private final static Class PRIMARY_INTERFACE_CLASS() {
                return (RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeEquipmentsType == null ? (RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeEquipmentsType = RRBudgetTypeImpl.class$("gov.brivonia.business.util.transform.rrbudget.RRBudgetType$BudgetSummaryType$CumulativeEquipmentsType")) : RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeEquipmentsType);
            }

            public BigDecimal getCumulativeTotalFundsRequestedEquipment() {
                return _CumulativeTotalFundsRequestedEquipment;
            }

            public void setCumulativeTotalFundsRequestedEquipment(BigDecimal value) {
                _CumulativeTotalFundsRequestedEquipment = value;
            }

            /**
             * Returns a new handler starting in state 0. The summary handler reaches this through
             * spawnChildFromEnterElement in its state 13.
             */
            public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
                return new RRBudgetTypeImpl.BudgetSummaryTypeImpl.CumulativeEquipmentsTypeImpl.Unmarshaller(context);
            }

            /**
             * Writes only the inner element. The CumulativeEquipments wrapper is opened and closed
             * by BudgetSummaryTypeImpl.serializeBody around this call.
             */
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

            /**
             * No attributes belong to this type, so the attribute pass is empty.
             */
            public void serializeAttributes(XMLSerializer context)
                throws SAXException
            {
            }

            public void serializeURIs(XMLSerializer context)
                throws SAXException
            {
            }

            /**
             * Resolves through the same cache field as PRIMARY_INTERFACE_CLASS.
             */
            public Class getPrimaryInterface() {
                return (RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeEquipmentsType == null ? (RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeEquipmentsType = RRBudgetTypeImpl.class$("gov.brivonia.business.util.transform.rrbudget.RRBudgetType$BudgetSummaryType$CumulativeEquipmentsType")) : RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeEquipmentsType);
            }

            /**
             * Caches the grammar in this type's own static field on first use.
             */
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


                /**
                 * Starts in state 0, waiting for the amount's start tag.
                 */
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

                /**
                 * Uses no loop, because no state here changes to another and re-tests the event.
                 * An element in state 1 or 2 goes straight to super.
                 */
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
                        // The amount has been read and its end tag seen, so the wrapper's next
                        // event belongs to the summary handler.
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
                        // The text must have been read first. An end tag in state 1 does not match
                        // and goes to super.
                        case 2:
                            if (("CumulativeTotalFundsRequestedEquipment" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                                context.popAttributes();
                                state = 3;
                                return;
                            }
                            break;
                        // The CumulativeEquipments end tag arrives here and is handed back,
                        // reaching the summary handler in its state 14.
                        case 3:
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return;
                        default:
                            break;
                    }
                    super.leaveElement(___uri, ___local, ___qname);
                }

                /**
                 * No attribute is accepted. Every state except 3 passes the event to super.
                 */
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

                /**
                 * Stores the value only in state 1. Case 1 breaks and then returns, and any
                 * further text in state 2 is ignored by default.
                 */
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

                /**
                 * Collapses whitespace and parses a decimal. A failure goes to
                 * handleParseConversionException with the field left unchanged.
                 */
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

        // ////////////////////////////////////////////////////////////////////
        //
        // CumulativeOtherDirectType
        //
        // ////////////////////////////////////////////////////////////////////
        static public class CumulativeOtherDirectTypeImpl
            implements RRBudgetType.BudgetSummaryType.CumulativeOtherDirectType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
        {

            // ////////////////////////////////////////////////////////////////
            //
            // Fields
            //
            // ////////////////////////////////////////////////////////////////

            protected java.math.BigDecimal _CumulativeMaterialAndSupplies;
            /**
             * Last optional amount: states 30 to 32, parsed by eatText6.
             */
            protected java.math.BigDecimal _CumulativeOther3DirectCost;
            /**
             * Optional: states 21 to 23, parsed by eatText11.
             */
            protected java.math.BigDecimal _CumulativeAlterationsAndRenovations;
      /**
       * The only amount that serializeBody writes unconditionally; the rest are skipped when null.
             * This field is the only one the unmarshaller requires. It comes first, in state 0,
             * before any of the optional cost elements.
       */
            protected java.math.BigDecimal _CumulativeTotalFundsRequestedOtherDirectCosts;
            /**
             * Optional: states 9 to 11, parsed by eatText3.
             */
            protected java.math.BigDecimal _CumulativeConsultantServices;
            /**
             * Optional: states 6 to 8, parsed by eatText10.
             */
            protected java.math.BigDecimal _CumulativePublicationCosts;
            /**
             * Optional: states 27 to 29, parsed by eatText7.
             */
            protected java.math.BigDecimal _CumulativeOther2DirectCost;
            /**
             * Optional: states 24 to 26, parsed by eatText4.
             */
            protected java.math.BigDecimal _CumulativeOther1DirectCost;
            /**
             * Optional: states 18 to 20, parsed by eatText9.
             */
            protected java.math.BigDecimal _CumulativeEquipmentFacilityRentalFees;
            /**
             * Optional: states 15 to 17, parsed by eatText5.
             */
            protected java.math.BigDecimal _CumulativeSubawardConsortiumContractualCosts;
            /**
             * Optional: states 12 to 14, parsed by eatText2.
             */
            protected java.math.BigDecimal _CumulativeADPComputerServices;
            /**
             * Shares the outer class's JAXBVersion cache.
             */
            public static final Class version = (RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$JAXBVersion == null ? (RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$JAXBVersion = RRBudgetTypeImpl.class$("gov.brivonia.business.util.transform.rrbudget.impl.JAXBVersion")) : RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$impl$JAXBVersion);
            private static Grammar schemaFragment;

            /**
             * Resolves the interface by name on the first call and stores it where
             * getPrimaryInterface also reads it.
             */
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
      
      public BigDecimal getCumulativeOther1DirectCost() {
        return _CumulativeOther1DirectCost;
      }
      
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
       * Returns a new handler starting in state 0. The summary handler reaches this in its state
       * 22.
       */
      public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
      }
      
      /**
       * Writes the required total first and then each optional amount in the fixed order the
       * unmarshaller accepts. Example: with only the total and Other2 set, the output is the total
       * followed by CumulativeOther2DirectCost, and reading that back moves states 3 through 27 on
       * the one element.
       */
      public void serializeBody(XMLSerializer context) throws SAXException {
        context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeTotalFundsRequestedOtherDirectCosts");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
          context.text(DatatypeConverter.printDecimal(_CumulativeTotalFundsRequestedOtherDirectCosts), "CumulativeTotalFundsRequestedOtherDirectCosts");
        } catch (Exception e) {
          Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Each optional block below writes nothing when its field is null, so unset amounts leave
        // no empty elements.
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
       * No attributes belong to this type.
       */
      public void serializeAttributes(XMLSerializer context)
        throws SAXException
      {
      }
      
      public void serializeURIs(XMLSerializer context)
        throws SAXException
      {
      }
      
      /**
       * Resolves through the same cache field as PRIMARY_INTERFACE_CLASS.
       */
      public Class getPrimaryInterface() {
        return ((RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeOtherDirectType == null)?(RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeOtherDirectType = RRBudgetTypeImpl.class$("gov.brivonia.business.util.transform.rrbudget.RRBudgetType$BudgetSummaryType$CumulativeOtherDirectType")):(RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeOtherDirectType));
      }

            /**
             * Caches the grammar in this type's own static field on first use.
             */
            public DocumentDeclaration createRawValidator() {
                if (schemaFragment == null) {
                    schemaFragment = SchemaDeserializer.deserialize("");
                }
                return new REDocumentDeclaration(schemaFragment);
            }

            // Steps through the child elements in schema order; every element
            // after the first is optional and is skipped by moving three states on.
            public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

                /**
                 * Starts in state 0, waiting for the required total.
                 */
                public Unmarshaller(UnmarshallingContext context) {
                    super(context, "----------------------------------");
                }

                protected Unmarshaller(UnmarshallingContext context, int startState) {
                    this(context);
                    state = startState;
                }

                public Object owner() {
                    return CumulativeOtherDirectTypeImpl.this;
                }

                /**
                 * Because the states only move forward, optional elements must come in schema
                 * order. Example: if CumulativeOther1DirectCost appears before
                 * CumulativeMaterialAndSupplies, state 3 skips to 24 to match it. The later
                 * MaterialAndSupplies then finds no matching state, reaches 33 and is handed back.
                 */
                public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                        throws SAXException {
                    while (true) {
                        switch (state) {
                            // Required: there is no skip, so a different first element goes to
                            // super.
                            case 0:
                                if ("CumulativeTotalFundsRequestedOtherDirectCosts" == ___local
                                        && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri) {
                                    context.pushAttributes(__atts, true);
                                    state = 1;
                                    return;
                                }
                                break;
                            case 3:
                                if ("CumulativeMaterialAndSupplies" == ___local
                                        && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri) {
                                    context.pushAttributes(__atts, true);
                                    state = 4;
                                    return;
                                }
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
                            // All eleven positions have been passed, so the element is handed to
                            // the summary handler.
                            case 33:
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
                 * Pops attributes on each matched end tag. An end tag arriving in an optional
                 * first state skips forward, which is how the CumulativeOtherDirect end tag
                 * reaches state 33.
                 */
                public void leaveElement(String ___uri, String ___local, String ___qname) throws SAXException {
                    while (true) {
                        switch (state) {
                            // The required total closes here, after its text was read in state 1.
                            case 2:
                                if ("CumulativeTotalFundsRequestedOtherDirectCosts" == ___local
                                        && "http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri) {
                                    context.popAttributes();
                                    state = 3;
                                    return;
                                }
                                break;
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
                            // The CumulativeOtherDirect end tag is handed back, reaching the
                            // summary handler in its state 23.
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

                /**
                 * Attribute events only skip optional positions. State 33 hands back, and every
                 * other state passes the event to super.
                 */
                public void enterAttribute(String ___uri, String ___local, String ___qname) throws SAXException {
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
                                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                                return;
                            default:
                                super.enterAttribute(___uri, ___local, ___qname);
                                return;
                        }
                    }
                }

                /**
                 * Mirrors enterAttribute state for state.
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
                 * The text-reading states are 1, 4, 7 and so on up to 31, each three after the
                 * last. Each one parses into the field for that position, and the eatText number
                 * does not follow document order.
                 */
                public void handleText(String value) throws SAXException {
                    try {
                        while (true) {
                            switch (state) {
                                case 1:
                                    state = 2;
                                    eatText8(value);
                                    return;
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
                                // Once all positions are passed, text is handed back to the
                                // summary handler.
                                case 33:
                                    revertToParentFromText(value);
                                    return;
                                // Text in a state that expects an end tag or the required first
                                // start tag is dropped.
                                default:
                                    return;
                            }
                        }
                    } catch (RuntimeException e) {
                        // A RuntimeException is reported together with the text that caused it,
                        // instead of propagating.
                        handleUnexpectedTextException(value, e);
                        return;
                    }
                }

                /**
                 * Every eatText method here writes through CumulativeOtherDirectTypeImpl.this, the
                 * object this handler belongs to. A parse failure leaves the field unchanged.
                 */
                private void eatText1(String value) throws SAXException {
                    try {
                        CumulativeOtherDirectTypeImpl.this._CumulativeMaterialAndSupplies = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
                    } catch (Exception e) {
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

                /**
                 * Parses the required total, reached only from state 1.
                 */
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
            /**
             * Optional: states 9 to 11, parsed by eatText3.
             */
            protected java.math.BigDecimal _CumulativeTraineeTravel;
            /**
             * Optional: states 15 to 17, parsed by eatText6.
             */
            protected java.math.BigDecimal _CumulativeOtherTraineeCost;
            /**
             * Optional: states 6 to 8, parsed by eatText2.
             */
            protected java.math.BigDecimal _CumulativeTraineeStipends;
            /**
             * Optional: states 12 to 14, parsed by eatText4.
             */
            protected java.math.BigDecimal _CumulativeTraineeSubsistence;
            /**
             * The only integer field in this group. It is the last element, at states 18 to 20,
             * and is parsed with parseInteger and printed with printInteger.
             */
            protected java.math.BigInteger _CumulativeNoofTrainees;
            /**
             * Optional: states 3 to 5, parsed by eatText1. It is the first amount after the
             * required total.
             */
            protected java.math.BigDecimal _CumulativeTraineeTuitionFeesHealthInsurance;
            /**
             * Uses a class literal for JAXBVersion rather than the outer class's cache.
             */
            public final static java.lang.Class version = (gov.brivonia.business.util.transform.rrbudget.impl.JAXBVersion.class);
            private static com.sun.msv.grammar.Grammar schemaFragment;
            /**
             * Returns the interface by class literal, while getPrimaryInterface resolves the same
             * interface through the outer class's cache.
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
             * Returns a new handler starting in state 0. The summary handler reaches this in its
             * state 19.
             */
            public gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingEventHandler createUnmarshaller(gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingContext context) {
                return new CumulativeTraineeTypeImpl.Unmarshaller(context);
            }

            /**
             * Writes the required total first, then the five optional amounts and the optional
             * count in the order the unmarshaller accepts. Null optional fields produce no
             * element.
             */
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
                // Each block below is skipped when its field is null, matching the skip-by-three
                // on input.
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
                // The count is written last, through printInteger.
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

            /**
             * Fills the outer class's cache on first call. PRIMARY_INTERFACE_CLASS does not touch
             * that cache.
             */
            public Class getPrimaryInterface() {
                return RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeTraineeType == null
                    ? (RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeTraineeType = RRBudgetTypeImpl.class$("gov.brivonia.business.util.transform.rrbudget.RRBudgetType$BudgetSummaryType$CumulativeTraineeType"))
                    : RRBudgetTypeImpl.class$gov$grants$business$util$transform$rrbudget$RRBudgetType$BudgetSummaryType$CumulativeTraineeType;
            }

            /**
             * Caches the grammar in this type's own static field on first use.
             */
            public DocumentDeclaration createRawValidator() {
                if (schemaFragment == null) {
                    schemaFragment = SchemaDeserializer.deserialize("");
                }
                return new REDocumentDeclaration(schemaFragment);
            }

            /**
             * States 0 to 2 read the required trainee total, and each later block of three reads
             * one optional element in schema order. State 21 hands events back to the summary
             * handler, reaching it in its state 20.
             */
            public class Unmarshaller
                extends AbstractUnmarshallingEventHandlerImpl
            {


                /**
                 * Starts in state 0, waiting for the required total.
                 */
                public Unmarshaller(UnmarshallingContext context) {
                    super(context, "----------------------");
                }

                protected Unmarshaller(UnmarshallingContext context, int startState) {
                    this(context);
                    state = startState;
                }

                public java.lang.Object owner() {
                    return gov.brivonia.business.util.transform.rrbudget.impl.RRBudgetTypeImpl.BudgetSummaryTypeImpl.CumulativeTraineeTypeImpl.this;
                }

                /**
                 * Example: if only the total and CumulativeNoofTrainees are present, the count's
                 * start tag moves the state through 3, 6, 9, 12, 15 and 18, matching at 18 and
                 * leaving the five optional amounts null.
                 */
                public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                    throws SAXException
                {
                    while (true) {
                        switch (state) {
                            // Required: there is no skip, so any other first element goes to
                            // super.
                            case  0 :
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
                            // The last optional position. A different element moves to 21 and is
                            // handed back.
                            case  18 :
                                if (("CumulativeNoofTrainees" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 19;
                                    return ;
                                }
                                state = 21;
                                continue;
                            // Every position has been passed, so the element belongs to the
                            // summary handler.
                            case  21 :
                                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            default:
                                break;
                        }
                        super.enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                }

                /**
                 * Pops attributes on each matched end tag. An end tag arriving in an optional
                 * first state skips forward until state 21 hands back.
                 */
                public void leaveElement(String ___uri, String ___local, String ___qname)
                    throws SAXException
                {
                    while (true) {
                        switch (state) {
                            case  2 :
                                if (("CumulativeTotalFundsRequestedTraineeCosts" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                                    context.popAttributes();
                                    state = 3;
                                    return ;
                                }
                                break;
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
                            // The CumulativeTrainee end tag is handed back, reaching the summary
                            // handler in its state 20.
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

                /**
                 * Attribute events only skip optional positions. State 21 hands back, and any
                 * other state goes to super.
                 */
                public void enterAttribute(String ___uri, String ___local, String ___qname)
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
                                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                                return ;
                            default:
                                super.enterAttribute(___uri, ___local, ___qname);
                                return ;
                        }
                    }
                }

                /**
                 * Mirrors enterAttribute state for state.
                 */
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

                /**
                 * Text-reading states are 1, 4, 7, 10, 13, 16 and 19. Each parses into one field
                 * and advances by one, so a second text event for the same element is ignored by
                 * default.
                 */
                public void handleText(String value)
                    throws SAXException
                {
                    try {
                        while (true) {
                            switch (state) {
                                case  1 :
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
                                // After the group is complete, text is handed back to the summary
                                // handler.
                                case  21 :
                                    revertToParentFromText(value);
                                    return ;
                                default:
                                    return ;
                            }
                        }
                    } catch (java.lang.RuntimeException e) {
                        // A RuntimeException is reported together with the text that caused it,
                        // instead of propagating.
                        handleUnexpectedTextException(value, e);
                    }
                }

                /**
                 * Collapses whitespace and parses a decimal. A failure leaves the field unchanged
                 * and goes to handleParseConversionException.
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

                /**
                 * Parses the trainee count as an integer after collapsing whitespace, reached only
                 * from state 19.
                 */
                private void eatText5(final java.lang.String value)
                    throws SAXException
                {
                    try {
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

                /**
                 * Parses the required total, reached only from state 1.
                 */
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
         * Implementation of type 'CumulativeTravels'.
         */
        public static class CumulativeTravelsTypeImpl implements CumulativeTravelsType, com.sun.xml.bind.JAXBObject, gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallableObject, gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializable, gov.brivonia.business.util.transform.rrbudget.impl.runtime.ValidatableObject
        {

            /**
             * Required: written without a null check and matched in state 0 with no skip.
             */
            protected BigDecimal _CumulativeTotalFundsRequestedTravel;
            /**
             * Optional: written only when non-null, read in states 3 to 5 by eatText3.
             */
            protected BigDecimal _CumulativeDomesticTravelCosts;
            /**
             * Optional and last: read in states 6 to 8 by eatText1.
             */
            protected BigDecimal _CumulativeForeignTravelCosts;

            /**
             * Uses a class literal for JAXBVersion.
             */
            public static final java.lang.Class version = (gov.brivonia.business.util.transform.rrbudget.impl.JAXBVersion.class);
            private static Grammar schemaFragment;

            /**
             * Returns the interface by class literal, as getPrimaryInterface does, so this type
             * never touches the outer class's cache for it.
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
             * Returns a new handler starting in state 0. The summary handler reaches this in its
             * state 16.
             */
            public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
                return new BudgetSummaryTypeImpl.CumulativeTravelsTypeImpl.Unmarshaller(context);
            }

            /**
             * Writes the total, then domestic and foreign costs when set, in the order states 0, 3
             * and 6 expect them.
             */
            public void serializeBody(XMLSerializer context)
                throws SAXException
            {
                context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "CumulativeTotalFundsRequestedTravel");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(DatatypeConverter.printDecimal(_CumulativeTotalFundsRequestedTravel), "CumulativeTotalFundsRequestedTravel");
                } catch (java.lang.Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
                // A null domestic cost omits the element, and on input the foreign cost is then
                // matched after a skip from state 3 to 6.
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

            public void serializeAttributes(XMLSerializer context)
                throws SAXException
            {
            }

            public void serializeURIs(XMLSerializer context)
                throws SAXException
            {
            }

            /**
             * Returns the same interface as PRIMARY_INTERFACE_CLASS.
             */
            public java.lang.Class getPrimaryInterface() {
                return (gov.brivonia.business.util.transform.rrbudget.RRBudgetType.BudgetSummaryType.CumulativeTravelsType.class);
            }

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

                /**
                 * Starts in state 0, waiting for the required total.
                 */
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

                /**
                 * Example: with only the total and the foreign cost present, the foreign element
                 * arrives in state 3, skips to 6, matches and moves to 7, leaving the domestic
                 * cost null.
                 */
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

                /**
                 * Pops attributes on each matched end tag. The CumulativeTravels end tag arriving
                 * in state 3 or 6 skips to 9 and is handed back.
                 */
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

                /**
                 * No attributes are accepted. Optional positions skip forward, and state 9 hands
                 * back.
                 */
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

                /**
                 * Text in states 1, 4 and 7 is parsed into the total, the domestic cost and the
                 * foreign cost in that order. Text in other states is ignored, apart from the
                 * optional skips and the hand-back at state 9.
                 */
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

                /**
                 * Parses the foreign cost, reached only from state 7. A failure leaves the field
                 * unchanged.
                 */
                private void eatText1(final String value)
                        throws SAXException {
                    try {
                        _CumulativeForeignTravelCosts = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Parses the required total, reached only from state 1.
                 */
                private void eatText2(final String value)
                        throws SAXException {
                    try {
                        _CumulativeTotalFundsRequestedTravel = DatatypeConverter.parseDecimal(WhiteSpaceProcessor.collapse(value));
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Parses the domestic cost, reached only from state 4.
                 */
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
