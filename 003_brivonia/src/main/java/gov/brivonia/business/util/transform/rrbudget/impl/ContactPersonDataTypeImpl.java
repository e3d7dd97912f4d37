/*
 * Maps a contact-person record (a name, an optional title, an address, and optional phone, fax and
 * email texts) to and from XML in one namespace. serializeBody writes the child elements in a
 * fixed order, hands the nested name and address objects their own serialization, and skips null
 * optional strings. The inner Unmarshaller reads the same order back as a numbered state machine
 * driven by SAX-style enter, leave and text events. It stores strings straight into the fields and
 * passes nested name and address content to spawned child handlers. The two sides must keep the
 * same element order, because the state machine accepts elements only in the sequence
 * serializeBody produces.
 */
package gov.brivonia.business.util.transform.rrbudget.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import gov.brivonia.business.util.transform.rrbudget.AddressDataType;
import gov.brivonia.business.util.transform.rrbudget.ContactPersonDataType;
import gov.brivonia.business.util.transform.rrbudget.HumanNameDataType;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallableObject;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingContext;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingEventHandler;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.Util;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.ValidatableObject;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializable;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ContactPersonDataTypeImpl implements ContactPersonDataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Plain fields with no defaults; the getters and setters read and write them directly, and the
     * Unmarshaller assigns them as matching elements arrive, so a null value means the element
     * never arrived or was never set.
     */
    protected String _Email;
    protected String _Fax;
    protected AddressDataType _Address;
    protected String _Title;
    protected HumanNameDataType _Name;
    protected String _Phone;
    public final static Class version = (gov.brivonia.business.util.transform.rrbudget.impl.JAXBVersion.class);
    /**
     * One grammar shared by every instance; it stays null until the first createRawValidator call
     * builds it.
     */
    private static Grammar schemaFragment;

    /**
     * Returns the same interface class that getPrimaryInterface reports.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return gov.brivonia.business.util.transform.rrbudget.ContactPersonDataType.class;
    }

    public String getEmail() {
        return _Email;
    }

    public void setEmail(String value) {
        _Email = value;
    }

    public String getFax() {
        return _Fax;
    }

    public void setFax(String value) {
        _Fax = value;
    }

    public AddressDataType getAddress() {
        return _Address;
    }

    public void setAddress(AddressDataType value) {
        _Address = value;
    }

    public String getTitle() {
        return _Title;
    }

    public void setTitle(String value) {
        _Title = value;
    }

    public HumanNameDataType getName() {
        return _Name;
    }

    public void setName(HumanNameDataType value) {
        _Name = value;
    }

    public String getPhone() {
        return _Phone;
    }

    public void setPhone(String value) {
        _Phone = value;
    }

    /**
     * Each call makes a fresh handler bound to this object, so the fields it fills are this
     * instance's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    /**
     * Writes the children in the order Name, Title, Address, Phone, the fax element, Email, which
     * is the order the Unmarshaller's states accept; reordering here without changing the state
     * machine would produce XML this class cannot read back. Every element goes through the same
     * steps: start, namespace declarations, end of declarations, attributes, end of attributes,
     * body, end.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Name is always written, and the nested object supplies its own namespace URIs,
        // attributes and body through the three childAs calls.
        context.startElement("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "Name");
        context.childAsURIs(((JAXBObject) _Name), "Name");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _Name), "Name");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _Name), "Name");
        context.endElement();
        // Optional text elements are emitted only when the field is non-null, so null leaves the
        // element out entirely; an exception while writing the text goes to
        // Util.handlePrintConversionException with this object and the serializer.
        if (_Title!= null) {
            context.startElement("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "Title");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(((String) _Title), "Title");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // Address, like Name, is written unconditionally and delegates its whole content to the
        // nested object.
        context.startElement("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "Address");
        context.childAsURIs(((JAXBObject) _Address), "Address");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _Address), "Address");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _Address), "Address");
        context.endElement();
        // Same optional pattern as Title: the element is omitted when the field is null.
        if (_Phone!= null) {
            context.startElement("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "Phone");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(((String) _Phone), "Phone");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // The fax value is written under the element name given here, which has to match the name
        // the Unmarshaller tests in states 12 and 14.
        if (_Fax!= null) {
            context.startElement("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(((String) _Fax), "");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // Email is the last element; reading it back takes the Unmarshaller to its final state 18.
        if (_Email!= null) {
            context.startElement("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "Email");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(((String) _Email), "Email");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }

    }

    /**
     * This content carries no attributes and declares no extra namespace URIs, so this method and
     * serializeURIs write nothing.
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
     * Reports the ContactPersonDataType interface as the public type of this implementation.
     */
    public Class getPrimaryInterface() {
        return (gov.brivonia.business.util.transform.rrbudget.ContactPersonDataType.class);
    }

    /**
     * The grammar is deserialized once, on the first call from any instance, and kept in the
     * static schemaFragment; each call then wraps that shared grammar in a new
     * REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    // State machine that fills this object from SAX events of its element content.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------------");
        }

        /**
         * Runs the public constructor first and then overwrites state, so a handler can start at a
         * chosen state instead of the base class's initial one.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance, which is the object whose fields this handler fills.
         */
        public Object owner() {
            return ContactPersonDataTypeImpl.this;
        }

        /**
         * States mark positions in the content: 0 before Name, 1 inside Name, 2 after the name
         * child, 3 after Name, 6 before Address, 7 inside Address, 8 after the address child, 9
         * after Address, 12 after Phone, 15 after the fax element and 18 after Email. States 4,
         * 10, 13 and 16 wait for text, and 5, 11, 14 and 17 wait for the closing tag. Names are
         * compared with ==, so a match needs the event to carry the very same String instances as
         * these literals.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // The loop lets a state that skips an optional element change state and look at the
            // same event again. For example, after Name closes (state 3), an Address start fails
            // the Title test, sets state 6 and continues; there it matches Address and moves to 7.
            while (true) {
                switch(state) {
                    // Inside Name, only a PrefixName or FirstName start spawns the
                    // HumanNameDataTypeImpl child; the child gets this start event, and 2 is
                    // passed as the state to resume in.
                    case  1 :
                        if (("PrefixName" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            _Name = ((HumanNameDataTypeImpl)(HumanNameDataTypeImpl)(HumanNameDataTypeImpl) spawnChildFromEnterElement((gov.brivonia.business.util.transform.rrbudget.impl.HumanNameDataTypeImpl.class),  2, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("FirstName" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            _Name = ((HumanNameDataTypeImpl)(HumanNameDataTypeImpl)(HumanNameDataTypeImpl) spawnChildFromEnterElement((gov.brivonia.business.util.transform.rrbudget.impl.HumanNameDataTypeImpl.class),  2, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        break;
                    // The opening Name element is consumed here; its attributes are pushed with
                    // false, while the text-only elements below push with true, and each push is
                    // paired with a popAttributes when that element closes.
                    case  0 :
                        if (("Name" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        break;
                    // Title is optional: any other element moves straight to state 6 without
                    // consuming the event.
                    case  3 :
                        if (("Title" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue ;
                    case  6 :
                        if (("Address" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 7;
                            return ;
                        }
                        break;
                    // Email is optional; any other element moves to the end state 18.
                    case  15 :
                        if (("Email" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 16;
                            return ;
                        }
                        state = 18;
                        continue ;
                    case  12 :
                        if (("" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 13;
                            return ;
                        }
                        state = 15;
                        continue ;
                    // At state 18 all content has been read, so the event is handed back to the
                    // parent handler.
                    case  18 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    // Address content must open with Street1, which spawns AddressDataTypeImpl
                    // with 8 as the state to resume in.
                    case  7 :
                        if (("Street1" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            _Address = ((AddressDataTypeImpl)(AddressDataTypeImpl)(AddressDataTypeImpl) spawnChildFromEnterElement((gov.brivonia.business.util.transform.rrbudget.impl.AddressDataTypeImpl.class),  8, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        break;
                    // Phone is optional; otherwise the handler moves on to state 12, where the fax
                    // element is tested.
                    case  9 :
                        if (("Phone" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 10;
                            return ;
                        }
                        state = 12;
                        continue ;
                }
                // Events that no case accepts fall to the base class handler; this includes
                // anything other than Name at state 0 or Address at state 6.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * Closing tags finish elements opened in enterElement and pop the attributes pushed there.
         * At the optional checkpoints 3, 9, 12 and 15, a closing tag means the optional elements
         * were absent, so the state advances and the same event is retried. For example, a close
         * right after Address walks 9, 12, 15, 18 and reverts to the parent, leaving _Phone, _Fax
         * and _Email null.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch(state) {
                    case  17 :
                        if (("Email" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            context.popAttributes();
                            state = 18;
                            return ;
                        }
                        break;
                    case  14 :
                        if (("" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            context.popAttributes();
                            state = 15;
                            return ;
                        }
                        break;
                    case  11 :
                        if (("Phone" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            context.popAttributes();
                            state = 12;
                            return ;
                        }
                        break;
                    case  9 :
                        state = 12;
                        continue ;
                    case  3 :
                        state = 6;
                        continue ;
                    case  5 :
                        if (("Title" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    // State 2 is reached once the name child has finished; the closing Name tag
                    // pops the attributes pushed in state 0.
                    case  2 :
                        if (("Name" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  15 :
                        state = 18;
                        continue ;
                    case  18 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  12 :
                        state = 15;
                        continue ;
                    // State 8 follows the address child; the closing Address tag pops the
                    // attributes pushed in state 6 and moves to the Phone checkpoint.
                    case  8 :
                        if (("Address" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;
                }
                // Closing tags that match no case go to the base class handler.
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * This content has no attributes of its own, so an attribute event only pushes past the
         * optional checkpoints toward 18 and the parent; in any other state it goes to the base
         * class handler.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch(state) {
                    case  18 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  15 :
                        state = 18;
                        continue ;
                    case  3 :
                        state = 6;
                        continue ;
                    case  9 :
                        state = 12;
                        continue ;
                    case  12 :
                        state = 15;
                        continue ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Mirrors enterAttribute for the end of an attribute, with the same checkpoint chain 3 to
         * 6 and 9 to 12 to 15 to 18.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch(state) {
                    case  18 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  9 :
                        state = 12;
                        continue ;
                    case  12 :
                        state = 15;
                        continue ;
                    case  15 :
                        state = 18;
                        continue ;
                    case  3 :
                        state = 6;
                        continue ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Text in a waiting state (4, 10, 13, 16) is stored by the matching eatText method, and
         * the state moves on, so a second text event inside the same element hits the default case
         * and is dropped. Text at a checkpoint skips forward like the other events, and text in
         * any other state is ignored. A RuntimeException raised in this dispatch goes to
         * handleUnexpectedTextException together with the text.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                while (true) {
                    switch(state) {
                        case  10 :
                            state = 11;
                            eatText1(value);
                            return ;
                        case  4 :
                            state = 5;
                            eatText3(value);
                            return ;
                        case  18 :
                            revertToParentFromText(value);
                            return ;
                        case  15 :
                            state = 18;
                            continue ;
                        case  13 :
                            state = 14;
                            eatText4(value);
                            return ;
                        case  9 :
                            state = 12;
                            continue ;
                        case  16 :
                            state = 17;
                            eatText2(value);
                            return ;
                        case  3 :
                            state = 6;
                            continue ;
                        case  12 :
                            state = 15;
                            continue ;
                        default:
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Each eatText method stores the text as given, without trimming or conversion, into one
         * field: eatText1 sets Phone, eatText2 Email, eatText3 Title and eatText4 Fax. Any
         * exception goes to handleParseConversionException.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _Phone = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
            throws SAXException
        {
            try {
                _Email = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(String value)
            throws SAXException
        {
            try {
                _Title = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(String value)
            throws SAXException
        {
            try {
                _Fax = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
