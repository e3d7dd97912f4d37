/*
 * Holds a key person's compensation record, which adds an optional decimal base salary to the
 * fields kept by SectACompensationDataTypeImpl, and moves it to and from XML in the RR_Budget-V1.1
 * namespace. Writing goes through serializeBody, which emits the inherited content first and then
 * a BaseSalary element only when the salary is set. Reading goes through the inner Unmarshaller, a
 * state machine driven by SAX-style events. It hands the inherited elements to the superclass's
 * handler, then takes an optional BaseSalary, then returns control to its parent handler.
 * createRawValidator builds validators over one schema grammar cached in a static field.
 */
package gov.brivonia.business.util.transform.rrbudget.impl;

import gov.brivonia.business.util.transform.rrbudget.KeyPersonCompensationDataType;

/**
 * <p>Java content class for KeyPersonCompensationDataType complex type.
 *                           
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="KeyPersonCompensationDataType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://apply.brivonia.gov/forms/RR_Budget-V1.1}SectACompensationDataType">
 *       &lt;sequence>
 *         &lt;element name="BaseSalary" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
public class KeyPersonCompensationDataTypeImpl
    extends SectACompensationDataTypeImpl
    implements com.sun.xml.bind.JAXBObject, KeyPersonCompensationDataType, gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallableObject, gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializable, gov.brivonia.business.util.transform.rrbudget.impl.runtime.ValidatableObject
{

    /**
     * Null means no BaseSalary was read or set, and serializeBody then writes no element for it.
     */
    protected java.math.BigDecimal _BaseSalary;
    public final static java.lang.Class version = (gov.brivonia.business.util.transform.rrbudget.impl.JAXBVersion.class);

    /**
     * Loaded on the first createRawValidator call and shared by every instance after that.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return gov.brivonia.business.util.transform.rrbudget.KeyPersonCompensationDataType.class;
    }

    /**
     * BaseSalary
     * 
     * @return
     *     possible object is
     *     {@link java.math.BigDecimal}
     */
    public java.math.BigDecimal getBaseSalary() {
        return _BaseSalary;
    }

    /**
     * BaseSalary
     * 
     * @param value
     *     allowed object is
     *     {@link java.math.BigDecimal}
     */
    public void setBaseSalary(java.math.BigDecimal value) {
        // No check is made here: passing null clears the salary, so serialization leaves the
        // element out.
        _BaseSalary = value;
    }

    public gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingEventHandler createUnmarshaller(gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingContext context) {
        // Each call returns a fresh handler bound to this object, so the salary it parses lands in
        // this instance's field.
        return new gov.brivonia.business.util.transform.rrbudget.impl.KeyPersonCompensationDataTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Parent content must come first, because the schema extends SectACompensationDataType and
        // places BaseSalary after the inherited sequence.
        super.serializeBody(context);
        if (_BaseSalary!= null) {
            context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "BaseSalary");
            // BaseSalary carries no namespace declarations or attributes, so both are closed
            // straight away, before the text.
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(javax.xml.bind.DatatypeConverter.printDecimal(_BaseSalary), "BaseSalary");
            } catch (java.lang.Exception e) {
                // A failed decimal print goes to the shared handler. Unless that handler throws,
                // the element is still closed below, which keeps start and end tags balanced.
                gov.brivonia.business.util.transform.rrbudget.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
    }

    public void serializeAttributes(gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // BaseSalary is an element, not an attribute, so this method and serializeURIs write only
        // what the superclass contributes.
        super.serializeAttributes(context);
    }

    public void serializeURIs(gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        super.serializeURIs(context);
    }

    public Class getPrimaryInterface() {
        // Reports the schema interface KeyPersonCompensationDataType as the type this object
        // stands for.
        return PRIMARY_INTERFACE_CLASS();
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // Only the first call deserializes the grammar. Later calls reuse the static field and
        // just wrap it in a new declaration.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends gov.brivonia.business.util.transform.rrbudget.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingContext context) {
            super(context, "-----");
        }

        /**
         * Runs the public constructor first, then overrides its state with startState so parsing
         * can resume mid-way.
         */
        protected Unmarshaller(gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance, which is the object this handler fills.
         */
        public Object owner() {
            return gov.brivonia.business.util.transform.rrbudget.impl.KeyPersonCompensationDataTypeImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            // States: 0 waits for the first inherited element, 1 follows the inherited content, 2
            // is inside BaseSalary before its text, 3 is after that text, and 4 means this type's
            // content is finished.
            int ___state = state;
            switch (___state) {
                // The event belongs to the enclosing content, so it is handed back to the parent
                // handler.
                case 4:
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                case 0:
                    // Any of the four inherited element names starts the superclass's handler on
                    // this same object, and this handler resumes in state 1 when that one
                    // finishes. Names are compared with ==, by identity, so the strings passed in
                    // must be the very same instances as these literals, as interned strings are.
                    if (("CalendarMonths" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                        spawnHandlerFromEnterElement((((gov.brivonia.business.util.transform.rrbudget.impl.SectACompensationDataTypeImpl)gov.brivonia.business.util.transform.rrbudget.impl.KeyPersonCompensationDataTypeImpl.this)). new Unmarshaller(context), 1, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    if (("AcademicMonths" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                        spawnHandlerFromEnterElement((((gov.brivonia.business.util.transform.rrbudget.impl.SectACompensationDataTypeImpl)gov.brivonia.business.util.transform.rrbudget.impl.KeyPersonCompensationDataTypeImpl.this)). new Unmarshaller(context), 1, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    if (("SummerMonths" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                        spawnHandlerFromEnterElement((((gov.brivonia.business.util.transform.rrbudget.impl.SectACompensationDataTypeImpl)gov.brivonia.business.util.transform.rrbudget.impl.KeyPersonCompensationDataTypeImpl.this)). new Unmarshaller(context), 1, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    if (("RequestedSalary" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                        spawnHandlerFromEnterElement((((gov.brivonia.business.util.transform.rrbudget.impl.SectACompensationDataTypeImpl)gov.brivonia.business.util.transform.rrbudget.impl.KeyPersonCompensationDataTypeImpl.this)). new Unmarshaller(context), 1, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    break;
                case 1:
                    // BaseSalary is optional. If some other element follows the inherited content,
                    // the state jumps to 4 and the same event is replayed, so the state-4 branch
                    // passes it to the parent.
                    if (("BaseSalary" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                        // These attributes are pushed here and popped when BaseSalary closes in
                        // leaveElement.
                        context.pushAttributes(__atts, true);
                        state = 2;
                    } else {
                        state = 4;
                        gov.brivonia.business.util.transform.rrbudget.impl.KeyPersonCompensationDataTypeImpl.Unmarshaller.this.enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    return ;
            }
            // Events that no case above handles go to the base class.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int ___state = state;
            switch (___state) {
                case 4:
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                case 3:
                    // Closing BaseSalary pops the attributes pushed on entry and ends this type's
                    // content.
                    if (("BaseSalary" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri)) {
                        context.popAttributes();
                        state = 4;
                    } else {
                        super.leaveElement(___uri, ___local, ___qname);
                    }
                    return ;
                case 1:
                    // The enclosing element closed without a BaseSalary, so the handler moves to 4
                    // and replays the event, letting the parent see this leaveElement.
                    state = 4;
                    gov.brivonia.business.util.transform.rrbudget.impl.KeyPersonCompensationDataTypeImpl.Unmarshaller.this.leaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int ___state = state;
            switch (___state) {
                case 4:
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                case 1:
                    // An attribute after the inherited content also ends this type, and the replay
                    // hands it to the parent.
                    state = 4;
                    gov.brivonia.business.util.transform.rrbudget.impl.KeyPersonCompensationDataTypeImpl.Unmarshaller.this.enterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int ___state = state;
            switch (___state) {
                case 4:
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                case 1:
                    // Same hand-back as in enterAttribute: move to 4, then replay so the parent
                    // receives the event.
                    state = 4;
                    gov.brivonia.business.util.transform.rrbudget.impl.KeyPersonCompensationDataTypeImpl.Unmarshaller.this.leaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                int ___state = state;
                // Text in states 0 and 3 matches no case and is dropped, with no call to the base
                // class.
                switch (___state) {
                    case 4:
                        revertToParentFromText(value);
                        return ;
                    case 1:
                        state = 4;
                        gov.brivonia.business.util.transform.rrbudget.impl.KeyPersonCompensationDataTypeImpl.Unmarshaller.this.handleText(value);
                        return ;
                    // The state moves to 3 before parsing. So if handleParseConversionException
                    // returns after a bad value, the machine still expects the closing BaseSalary
                    // tag.
                    case 2:
                        state = 3;
                        eatText1(value);
                        return ;
                }
            } catch (java.lang.RuntimeException e) {
                // A runtime failure in any text branch is routed here together with the text that
                // caused it.
                handleUnexpectedTextException(value, e);
            }
        }

        private void eatText1(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            // Whitespace is collapsed before parsing, so a value like "  1250.50 " becomes the
            // decimal 1250.50. The field is written through the outer instance, the same object
            // that owner returns.
            try {
                (((gov.brivonia.business.util.transform.rrbudget.impl.KeyPersonCompensationDataTypeImpl)gov.brivonia.business.util.transform.rrbudget.impl.KeyPersonCompensationDataTypeImpl.this))._BaseSalary = javax.xml.bind.DatatypeConverter.parseDecimal(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
            } catch (java.lang.Exception e) {
                // A value that is not a decimal, such as "12k", is reported here, and _BaseSalary
                // keeps whatever it held before.
                handleParseConversionException(e);
            }
        }

    }

}
