/*
 * Binds a budget-year element in the RR_Budget-V1.1 namespace to Java objects, adding an optional
 * BudgetJustificationAttachment child after the content handled by the BudgetYearDataTypeImpl
 * base. Serialization writes the base content first and then the attachment element. Unmarshalling
 * follows the same order through a SAX-driven state machine in the inner Unmarshaller. That
 * machine hands the base content to the base type's unmarshaller, reads the attachment through an
 * AttachedFileDataTypeImpl child handler, and returns control to its parent when its content ends.
 * Class objects needed at runtime are loaded by name on first use and cached in static fields.
 */
package gov.brivonia.business.util.transform.rrbudget.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;

import gov.brivonia.business.util.transform.rrbudget.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallableObject;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingContext;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingEventHandler;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.ValidatableObject;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializable;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BudgetYear1DataTypeImpl extends gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl implements gov.brivonia.business.util.transform.rrbudget.BudgetYear1DataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Null means no attachment. Serialization then omits the element, and the unmarshaller leaves
     * the field null when no BudgetJustificationAttachment follows the base content.
     */
    protected gov.brivonia.business.util.transform.rrbudget.AttachedFileDataType _BudgetJustificationAttachment;
    /**
     * Assigned once, in the static initializer, to the JAXBVersion class.
     */
    public static final java.lang.Class version;
    /**
     * Shared by all instances. It is built on the first createRawValidator call and reused after
     * that.
     */
    private static Grammar schemaFragment;
    /**
     * These are null until first needed. Each is then filled by a null-check-and-load expression
     * and reused.
     */
    static java.lang.Class jaxbVersionClass;
    static java.lang.Class budgetYear1DataTypeClass;
    static java.lang.Class attachedFileDataTypeImplClass;
    

    /**
     * Gives the same result as getPrimaryInterface through the same cached field.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return budgetYear1DataTypeClass == null ? (budgetYear1DataTypeClass = gov.brivonia.business.util.transform.rrbudget.impl.BudgetYear1DataTypeImpl.loadClass("gov.brivonia.business.util.transform.rrbudget.BudgetYear1DataType")) : budgetYear1DataTypeClass;
    }

    public gov.brivonia.business.util.transform.rrbudget.AttachedFileDataType getBudgetJustificationAttachment() {
        return _BudgetJustificationAttachment;
    }

    public void setBudgetJustificationAttachment(gov.brivonia.business.util.transform.rrbudget.AttachedFileDataType value) {
        _BudgetJustificationAttachment = value;
    }

    /**
     * Each call makes a new handler tied to this instance, so values parsed by that handler land
     * in this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new gov.brivonia.business.util.transform.rrbudget.impl.BudgetYear1DataTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // The base content goes first so that element order matches what the unmarshaller expects:
        // base fields, then the attachment.
        super.serializeBody(context);
        if (_BudgetJustificationAttachment!= null) {
            // The XMLSerializer calls must run in this order: namespace URIs, then attributes,
            // then body, each phase closed before the next starts.
            context.startElement("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "BudgetJustificationAttachment");
            context.childAsURIs(((JAXBObject) _BudgetJustificationAttachment), "BudgetJustificationAttachment");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _BudgetJustificationAttachment), "BudgetJustificationAttachment");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _BudgetJustificationAttachment), "BudgetJustificationAttachment");
            context.endElement();
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // Adds no attributes of its own, so only the base type's attributes are written.
        super.serializeAttributes(context);
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        super.serializeURIs(context);
    }

    public java.lang.Class getPrimaryInterface() {
        return (budgetYear1DataTypeClass == null? (budgetYear1DataTypeClass = gov.brivonia.business.util.transform.rrbudget.impl.BudgetYear1DataTypeImpl.loadClass("gov.brivonia.business.util.transform.rrbudget.BudgetYear1DataType")): budgetYear1DataTypeClass);
    }

    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            // The grammar is built only once. Each call still wraps it in a new
            // REDocumentDeclaration.
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    // Loads a class by name, turning a missing class into a NoClassDefFoundError.
    static private java.lang.Class loadClass(final java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        }
        catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        // Runs when the class is initialized, so a missing JAXBVersion class fails here with
        // NoClassDefFoundError.
        version = (jaxbVersionClass == null ? (jaxbVersionClass = loadClass("gov.brivonia.business.util.transform.rrbudget.impl.JAXBVersion")) : jaxbVersionClass);
    }

    /**
     * The states are: 0 start; 1 base content done; 2 inside BudgetJustificationAttachment; 3
     * attachment content read; 4 finished, where every event is handed back to the parent handler.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----");
        }

        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            // Sets the state after the default constructor runs, so the handler resumes at the
            // given state rather than the initial one.
            state = startState;
        }

        public Object owner() {
            // Returns the enclosing instance, which is where parsed values are stored.
            return gov.brivonia.business.util.transform.rrbudget.impl.BudgetYear1DataTypeImpl.this;
        }

        public void enterElement(final java.lang.String ___uri, final java.lang.String ___local, final java.lang.String ___qname, final Attributes __atts)
            throws SAXException
        {
            // The state loop picks an action; unmatched elements go to the superclass.
            int action0 = 0;
            do {
                switch (state) {
                    // For example, BudgetPeriodStartDate in state 0 gives action 1, which
                    // delegates the base content. When that handler finishes, this handler
                    // continues in state 1.
                    case  0 : 
                        if ((("BudgetPeriodStartDate" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri))) {
                            action0 = 1;
                            break;
                        }
                        break;
                    case  1 : 
                        if ((("BudgetJustificationAttachment" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri))) {
                            action0 = 2;
                            break;
                        }
                        // The attachment is optional, so any other element in state 1 means this
                        // element's content is over and control passes to the parent.
                        state = 4;
                        continue;
                    case  2 : 
                        if ((("FileName" == ___local)&&("http://apply.brivonia.gov/system/Attachments-V1.0" == ___uri))) {
                            action0 = 3;
                            break;
                        }
                        break;
                    case  4 : 
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                break;
            } while (true);
            switch (action0) {
                case  3 :
                    // Parsing of FileName and its siblings is delegated to an
                    // AttachedFileDataTypeImpl handler. The result is stored in the field, and
                    // this handler resumes in state 3.
                    _BudgetJustificationAttachment = ((gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeImpl) spawnChildFromEnterElement(((gov.brivonia.business.util.transform.rrbudget.impl.BudgetYear1DataTypeImpl.attachedFileDataTypeImplClass == null)?(gov.brivonia.business.util.transform.rrbudget.impl.BudgetYear1DataTypeImpl.attachedFileDataTypeImplClass = gov.brivonia.business.util.transform.rrbudget.impl.BudgetYear1DataTypeImpl.loadClass("gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeImpl")):gov.brivonia.business.util.transform.rrbudget.impl.BudgetYear1DataTypeImpl.attachedFileDataTypeImplClass), 3, ___uri, ___local, ___qname, __atts));
                    return ;
                case  2 :
                    // Saves the attachment element's attributes. They are popped when that element
                    // ends in state 3.
                    context.pushAttributes(__atts, false);
                    state = 2;
                    return ;
                case  1 :
                    // Uses the base type's Unmarshaller on this same object, so the inherited
                    // fields are filled before state 1 is reached.
                    spawnHandlerFromEnterElement((((gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl)owner())).new Unmarshaller(context), 1, ___uri, ___local, ___qname, __atts);
                    return ;
            }
            // Reached when no case matched, such as an unexpected element in state 0 or 2.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(final java.lang.String ___uri, final java.lang.String ___local, final java.lang.String ___qname)
            throws SAXException
        {
            int action0 = 0;
            do {
                switch (state) {
                    case  1 :
                        // If the enclosing element closes in state 1, no attachment was present.
                        // The state moves to 4 so the event goes to the parent.
                        state = 4;
                        continue;
                    case  3 :
                        // Only the closing tag of the attachment ends it. The pushed attributes
                        // are then popped and the handler finishes in state 4.
                        if ((("BudgetJustificationAttachment" == ___local)&&("http://apply.brivonia.gov/forms/RR_Budget-V1.1" == ___uri))) {
                            action0 = 1;
                            break;
                        }
                        break;
                    case  4 : 
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                break;
            } while (true);
            if (action0 == 1) {
                context.popAttributes();
                state = 4;
                return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(final java.lang.String ___uri, final java.lang.String ___local, final java.lang.String ___qname)
            throws SAXException
        {
            do {
                switch (state) {
                    // Attribute events are not handled in state 1; they end this handler and go to
                    // the parent, as in state 4.
                    case  1 :
                        state = 4;
                        continue;
                    case  4 : 
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default: 
                        super.enterAttribute(___uri, ___local, ___qname);
                        return ;
                }
            } while (true);
        }

        public void leaveAttribute(final java.lang.String ___uri, final java.lang.String ___local, final java.lang.String ___qname)
            throws SAXException
        {
            do {
                switch (state) {
                    case  1 :
                        state = 4;
                        continue;
                    case  4 : 
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default: 
                        super.leaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
            } while (true);
        }

        public void handleText(final java.lang.String value)
            throws SAXException
        {
            try {
                do {
                    switch (state) {
                        case  1 :
                            state = 4;
                            continue;
                        case  4 : 
                            revertToParentFromText(value);
                            return ;
                        // Text in other states is dropped without effect.
                        default: 
                            return ;
                    }
                } while (true);
            }
            catch (java.lang.RuntimeException e) {
                // A RuntimeException raised while handling text is passed to the base handler
                // together with the text that caused it.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
