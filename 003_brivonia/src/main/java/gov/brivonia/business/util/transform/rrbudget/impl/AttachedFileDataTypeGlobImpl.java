/*
 * Maps an attached-file record, made of a file name, a MIME type, a file location and a hash
 * value, between Java objects and XML elements in the GlobalLibrary-V2.0 namespace. Writing goes
 * through serializeBody, which emits the four children in a fixed order and delegates the two
 * complex ones to the nested HashValueTypeImpl and FileLocationTypeImpl. Reading is done by one
 * Unmarshaller state machine per class, fed element, attribute and text events by an
 * UnmarshallingContext. The outer machine spawns a child machine for FileLocation and for
 * HashValue, and takes control back when that child reaches its final state and reverts to its
 * parent. Nested implementation classes are resolved by name through loadClass and cached in
 * static fields.
 */
package gov.brivonia.business.util.transform.rrbudget.impl;

import com.sun.msv.datatype.xsd.Base64BinaryType;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.WhiteSpaceProcessor;

import gov.brivonia.business.util.transform.rrbudget.AttachedFileDataTypeGlob;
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

/**
 * Holds the four parts of an attached file and implements both directions of the XML mapping; the
 * inner Unmarshaller writes straight into this instance's fields through its outer-instance
 * reference.
 */
public class AttachedFileDataTypeGlobImpl implements AttachedFileDataTypeGlob, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * MIME type text, kept exactly as received; the Unmarshaller fills it from the MimeType
     * element without trimming whitespace.
     */
    protected String _MimeType;
    /**
     * Fields stay null until a setter or the Unmarshaller fills them. serializeBody casts
     * FileLocation and HashValue to JAXBObject, so any value stored in them must also implement
     * JAXBObject, as the nested Impl classes do, or writing throws ClassCastException.
     */
    protected FileLocationType _FileLocation;
    protected String _FileName;
    protected HashValueType _HashValue;
    public final static Class version = (gov.brivonia.business.util.transform.rrbudget.impl.JAXBVersion.class);
    /**
     * Grammar built on the first createRawValidator call and reused after that; because it is
     * static, every instance of this class shares it.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    // Lazily resolved child implementation classes, loaded by name on first use
    static Class fileLocationTypeImplClass;
    /**
     * Only the HashValue branch of Unmarshaller.enterAttribute fills this field, while the
     * FileLocation class is loaded from several spawn points that all use the same
     * null-check-then-load pattern.
     */
    static Class hashValueTypeImplClass;

    /**
     * Returns the same interface object as getPrimaryInterface.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return (gov.brivonia.business.util.transform.rrbudget.AttachedFileDataTypeGlob.class);
    }

    public String getMimeType() {
        return _MimeType;
    }

    /**
     * Stores the value as given, with no validation; serializeBody later passes it straight to
     * context.text.
     */
    public void setMimeType(String value) {
        _MimeType = value;
    }

    public FileLocationType getFileLocation() {
        return _FileLocation;
    }

    /**
     * Accepts any FileLocationType, but serializeBody casts the value to JAXBObject, so only
     * implementations that also implement JAXBObject can be written out.
     */
    public void setFileLocation(FileLocationType value) {
        _FileLocation = value;
    }

    public String getFileName() {
        return _FileName;
    }

    public void setFileName(String value) {
        _FileName = value;
    }

    public HashValueType getHashValue() {
        return _HashValue;
    }

    /**
     * The same JAXBObject requirement as in setFileLocation applies to this value.
     */
    public void setHashValue(HashValueType value) {
        _HashValue = value;
    }

    /**
     * Each call builds a fresh state machine bound to this instance, so unmarshalling into it
     * overwrites fields that were set earlier.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new AttachedFileDataTypeGlobImpl.Unmarshaller(context);
    }

    /**
     * Emits FileName, MimeType, FileLocation and HashValue in that order, which is the only order
     * the Unmarshaller accepts; reordering here without changing the state machine produces XML
     * this class cannot read back. Each element follows the serializer's sequence: start, close
     * namespace declarations, close attributes, then write content and end.
     */
    public void serializeBody(XMLSerializer context)
            throws SAXException {
        context.startElement("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "FileName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            // Conversion failures go to Util.handlePrintConversionException instead of propagating
            // from here; if that call returns, endElement below still closes the element.
            context.text(_FileName, "FileName");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e,context);
        }
        context.endElement();
        context.startElement("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "MimeType");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_MimeType, "MimeType");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e,context);
        }
        context.endElement();
        context.startElement("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "FileLocation");
        // For complex children, the child's namespaces must be declared before endNamespaceDecls
        // and its attributes written before endAttributes. That is why childAsURIs,
        // childAsAttributes and childAsBody are interleaved with the closing calls in this order.
        context.childAsURIs(((JAXBObject) _FileLocation), "FileLocation");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _FileLocation), "FileLocation");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _FileLocation), "FileLocation");
        context.endElement();
        // HashValue follows the same three-phase pattern: its child supplies the hashAlgorithm
        // attribute in the attributes phase and the base64 text in the body phase.
        context.startElement("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "HashValue");
        context.childAsURIs(((JAXBObject) _HashValue), "HashValue");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _HashValue), "HashValue");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _HashValue), "HashValue");
        context.endElement();
    }

    /**
     * Empty because the outer element carries no attributes of its own; everything it owns is
     * written as child elements in serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
            throws SAXException {
    }

    /**
     * Declares nothing, since each child element's namespace is passed directly to startElement.
     */
    public void serializeURIs(XMLSerializer context)
            throws SAXException {
    }

    public Class getPrimaryInterface() {
        return (gov.brivonia.business.util.transform.rrbudget.AttachedFileDataTypeGlob.class);
    }

    /**
     * Builds the grammar once, caches it in schemaFragment and wraps it in a new
     * REDocumentDeclaration on every call, so each caller gets its own declaration over a shared
     * grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((
                    ""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Holds a digest as raw bytes together with the name of its algorithm. On output the bytes
     * become base64 element text and the algorithm becomes the hashAlgorithm attribute.
     */
    public static class HashValueTypeImpl implements HashValueType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

        /**
         * Raw digest bytes; base64 conversion happens only at the XML boundary, in serializeBody
         * and eatText2.
         */
        protected byte[] _Value;
        protected String _HashAlgorithm;
        public final static Class version = (gov.brivonia.business.util.transform.rrbudget.impl.JAXBVersion.class);
        private static com.sun.msv.grammar.Grammar schemaFragment;

        private static final Class PRIMARY_INTERFACE_CLASS() {
            return (gov.brivonia.business.util.transform.rrbudget.AttachedFileDataTypeGlob.HashValueType.class);
        }

        public byte[] getValue() {
            return _Value;
        }

        /**
         * Keeps the caller's array reference, so later changes to that array show up in this
         * object and in its serialized output.
         */
        public void setValue(byte[] value) {
            _Value = value;
        }

        public String getHashAlgorithm() {
            return _HashAlgorithm;
        }

        public void setHashAlgorithm(String value) {
            _HashAlgorithm = value;
        }

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new HashValueTypeImpl.Unmarshaller(context);
        }

        public void serializeBody(XMLSerializer context)
                throws SAXException {
            try {
                // Base64BinaryType.save turns the bytes into base64 text; for example, the bytes
                // 1, 2, 3 become AQID.
                context.text(Base64BinaryType.save((_Value)), "Value");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e,context);
            }
        }

        public void serializeAttributes(XMLSerializer context)
                throws SAXException {
            // Written whether or not _HashAlgorithm is set, unlike FileLocationTypeImpl's href,
            // which is skipped when null.
            context.startAttribute("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "hashAlgorithm");
            try {
                context.text(_HashAlgorithm, "HashAlgorithm");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e,context);
            }
            context.endAttribute();
        }

        public void serializeURIs(XMLSerializer context)
                throws SAXException {
            // Declared every time because serializeAttributes always writes the namespaced
            // hashAlgorithm attribute, whose namespace must be bound to a prefix.
            context.getNamespaceContext().declareNamespace("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", null, true);
        }

        public Class getPrimaryInterface() {
            return (gov.brivonia.business.util.transform.rrbudget.AttachedFileDataTypeGlob.HashValueType.class);
        }

        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((
                        ""));
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }

        /**
         * Reads a HashValue element through states 0 to 4. Entering the hashAlgorithm attribute
         * moves 0 to 1, storing its text moves 1 to 2, and leaving it moves 2 to 3; element text
         * then moves 3 to 4 as the decoded value. State 4 is final and passes every further event
         * back to the parent handler.
         */
        public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

            public Unmarshaller(UnmarshallingContext context) {
                super(context, "-----");
            }

            /**
             * Starts the machine at startState instead of the default state.
             */
            protected Unmarshaller(UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            public Object owner() {
                // Parsed values are stored into this enclosing HashValueTypeImpl instance.
                return (gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeGlobImpl.HashValueTypeImpl.this);
            }

            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                    throws SAXException {
                int ___found = -1;
                do {
                    switch (state) {
                        case 0:
                            // In state 0 the attribute may already be pending in the context. If
                            // it is, it is eaten and stored here, and the loop re-runs this same
                            // event in state 3 instead of waiting for separate attribute events.
                            ___found = context.getAttribute("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "hashAlgorithm");
                            if (___found >= 0) {
                                String v = context.eatAttribute(___found);
                                state = 3;
                                eatText1(v);
                                continue;
                            }
                            break;
                        case 4:
                            // State 4 means the element's content is complete, so this event
                            // belongs to the parent and is handed back.
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return;
                    }
                    // States without a case here, and state 0 with no pending attribute, fall to
                    // the base class handler.
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    return;
                } while (true);
            }

            private void eatText1(String value)
                    throws SAXException {
                try {
                    // Stores the algorithm text exactly as received; unlike the value and href, it
                    // gets no whitespace collapsing.
                    _HashAlgorithm = ((String) value);
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            public void leaveElement(String ___uri, String ___local, String ___qname)
                    throws SAXException {
                int ___found = -1;
                do {
                    switch (state) {
                        // Mirrors enterElement: an end tag arriving in state 0 still consumes a
                        // pending hashAlgorithm first.
                        case 0:
                            ___found = context.getAttribute("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "hashAlgorithm");
                            if (___found >= 0) {
                                String v = context.eatAttribute(___found);
                                state = 3;
                                eatText1(v);
                                continue;
                            }
                            break;
                        case 4:
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return;
                    }
                    super.leaveElement(___uri, ___local, ___qname);
                    return;
                } while (true);
            }

            public void enterAttribute(String ___uri, String ___local, String ___qname)
                    throws SAXException {
                switch (state) {
                    case 0:
                        // The == comparisons test reference identity, so they match only when the
                        // context supplies interned names; the literals on this side are interned
                        // by the language.
                        if (("hashAlgorithm" == ___local) && ("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            state = 1;
                            return;
                        }
                        break;
                    case 4:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                }
                super.enterAttribute(___uri, ___local, ___qname);
            }

            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                    throws SAXException {
                int ___found = -1;
                do {
                    switch (state) {
                        case 0:
                            ___found = context.getAttribute("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "hashAlgorithm");
                            if (___found >= 0) {
                                String v = context.eatAttribute(___found);
                                state = 3;
                                eatText1(v);
                                continue;
                            }
                            break;
                        // Closes the attribute that enterAttribute opened and handleText filled,
                        // leaving the machine ready for the element text in state 3.
                        case 2:
                            if (("hashAlgorithm" == ___local) && ("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                                state = 3;
                                return;
                            }
                            break;
                        case 4:
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return;
                    }
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return;
                } while (true);
            }

            public void handleText(String value) throws SAXException {
                try {
                    int ___found = -1;
                    do {
                        switch (state) {
                            // Attribute text delivered as its own event: stores the algorithm and
                            // waits for leaveAttribute.
                            case 1:
                                state = 2;
                                eatText1(value);
                                return;
                            // Element text is the base64 digest; decoding it puts the machine in
                            // its final state 4.
                            case 3:
                                state = 4;
                                eatText2(value);
                                return;
                            case 4:
                                revertToParentFromText(value);
                                return;
                            case 0:
                                ___found = context.getAttribute("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "hashAlgorithm");
                                if (___found >= 0) {
                                    String v = context.eatAttribute(___found);
                                    state = 3;
                                    eatText1(v);
                                    continue;
                                }
                                // Text in state 0 with no hashAlgorithm pending is dropped.
                                return;
                        }
                    } while (true);
                } catch (RuntimeException e) {
                    // Runtime failures while handling text are passed to
                    // handleUnexpectedTextException together with the offending text.
                    handleUnexpectedTextException(value, e);
                }
            }

            private void eatText2(String value)
                    throws SAXException {
                try {
                    // collapse trims leading and trailing whitespace and reduces inner runs to one
                    // space before decoding, so a value such as "  AQID" followed by a newline is
                    // decoded as AQID, giving the bytes 1, 2, 3.
                    _Value = ((byte[]) Base64BinaryType.load(WhiteSpaceProcessor.collapse(value)));
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }
        }
    }

    /**
     * Reads the outer element as a fixed sequence. States 0 to 2 cover FileName (start, text,
     * end), 3 to 5 cover MimeType, 6 to 8 cover FileLocation with a spawned child in 7, and 9 to
     * 11 cover HashValue with a spawned child in 10; 12 is final. An element arriving out of this
     * order finds no matching case and falls to the base handler.
     */
    public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------");
        }

        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return (gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeGlobImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException {
            int ___found = -1;
            do {
                switch (state) {
                    // FileLocation can start only after MimeType has closed, which is the single
                    // place that sets state 6.
                    case 6:
                        if (("FileLocation" == ___local) && ("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            // The opening tag's attributes are pushed so that state 7 and the
                            // spawned child can find href through context.getAttribute; the
                            // matching popAttributes happens in state 8.
                            context.pushAttributes(__atts, false);
                            state = 7;
                            return;
                        }
                        break;
                    case 12:
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    case 3:
                        if (("MimeType" == ___local) && ("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 4;
                            return;
                        }
                        break;
                    case 10:
                        // hashAlgorithm is looked up among the attributes pushed with HashValue.
                        // After consumeAttribute, the event is forwarded to
                        // context.getCurrentHandler(), which need not be this handler.
                        ___found = context.getAttribute("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "hashAlgorithm");
                        if (___found >= 0) {
                            context.consumeAttribute(___found);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        break;
                    case 0:
                        if (("FileName" == ___local) && ("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 1;
                            return;
                        }
                        break;
                    case 7:
                        ___found = context.getAttribute("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "href");
                        if (___found >= 0) {
                            context.consumeAttribute(___found);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        } else {
                            // With no href pending, the FileLocation child is spawned from this
                            // event with return state 8. The child's state 0 finds no href, moves
                            // to its final state 3 and reverts, so an empty FileLocation yields a
                            // FileLocationTypeImpl whose href stays null.
                            _FileLocation = ((FileLocationTypeImpl) spawnChildFromEnterElement((fileLocationTypeImplClass == null ? (fileLocationTypeImplClass = loadClass("gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeGlobImpl$FileLocationTypeImpl")) : fileLocationTypeImplClass), 8, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                    case 9:
                        if (("HashValue" == ___local) && ("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 10;
                            return;
                        }
                        break;
                }
                // Reached for any state and event pair not matched above, for example a MimeType
                // element arriving while still in state 0.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return;
            } while (true);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException {
            int ___found = -1;
            do {
                switch (state) {
                    // Each closing tag pops the attributes pushed by its opening tag, which keeps
                    // the context's attribute stack balanced; the end of FileName moves 2 to 3.
                    case 2:
                        if (("FileName" == ___local) && ("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return;
                        }
                        break;
                    case 5:
                        if (("MimeType" == ___local) && ("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            context.popAttributes();
                            state = 6;
                            return;
                        }
                        break;
                    case 10:
                        ___found = context.getAttribute("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "hashAlgorithm");
                        if (___found >= 0) {
                            context.consumeAttribute(___found);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    case 12:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    case 7:
                        ___found = context.getAttribute("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "href");
                        if (___found >= 0) {
                            context.consumeAttribute(___found);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        } else {
                            _FileLocation = ((FileLocationTypeImpl) spawnChildFromLeaveElement((fileLocationTypeImplClass == null ? (fileLocationTypeImplClass = loadClass("gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeGlobImpl$FileLocationTypeImpl")) : fileLocationTypeImplClass), 8, ___uri, ___local, ___qname));
                            return;
                        }
                    // State 8 is the return state given to the FileLocation child. Control comes
                    // back here when the child reverts, and the FileLocation end tag then moves to
                    // 9.
                    case 8:
                        if (("FileLocation" == ___local) && ("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return;
                        }
                        break;
                    // State 11 is where the HashValue child returns; the closing HashValue tag
                    // then completes the whole element in state 12.
                    case 11:
                        if (("HashValue" == ___local) && ("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                            context.popAttributes();
                            state = 12;
                            return;
                        }
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return;
            } while (true);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            switch (state) {
                // In state 7 any attribute starts the FileLocation child. An href is then recorded
                // through the child's 0 to 1 path, while any other attribute drives the child
                // straight to its final state and back here.
                case 7:
                    if (("href" == ___local) && ("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                        // The class name uses the binary form, with $ for nested classes, so
                        // renaming or moving FileLocationTypeImpl breaks this lookup at run time,
                        // not at compile time.
                        _FileLocation = ((FileLocationTypeImpl) spawnChildFromEnterAttribute((fileLocationTypeImplClass == null ? (fileLocationTypeImplClass = loadClass("gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeGlobImpl$FileLocationTypeImpl")) : fileLocationTypeImplClass), 8, ___uri, ___local, ___qname));
                        return;
                    }
                    _FileLocation = ((FileLocationTypeImpl) spawnChildFromEnterAttribute((fileLocationTypeImplClass == null ? (fileLocationTypeImplClass = loadClass("gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeGlobImpl$FileLocationTypeImpl")) : fileLocationTypeImplClass), 8, ___uri, ___local, ___qname));
                    return;
                case 12:
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
                case 10:
                    // Only the hashAlgorithm attribute starts the HashValue child. Every other
                    // path in state 10 either consumes that attribute or falls to the base handler
                    // or drops the event, and none of them creates the child.
                    if (("hashAlgorithm" == ___local) && ("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                        _HashValue = ((HashValueTypeImpl) spawnChildFromEnterAttribute((hashValueTypeImplClass == null ? (hashValueTypeImplClass = loadClass("gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeGlobImpl$HashValueTypeImpl")) : hashValueTypeImplClass), 11, ___uri, ___local, ___qname));
                        return;
                    }
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            int ___found = -1;
            do {
                switch (state) {
                    case 7:
                        ___found = context.getAttribute("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "href");
                        if (___found >= 0) {
                            context.consumeAttribute(___found);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        } else {
                            // Same spawn as in enterAttribute, so whichever event first reaches
                            // state 7 without a pending href creates the child.
                            _FileLocation = ((FileLocationTypeImpl) spawnChildFromLeaveAttribute((fileLocationTypeImplClass == null ? (fileLocationTypeImplClass = loadClass("gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeGlobImpl$FileLocationTypeImpl")) : fileLocationTypeImplClass), 8, ___uri, ___local, ___qname));
                            return;
                        }
                    case 12:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    case 10:
                        ___found = context.getAttribute("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "hashAlgorithm");
                        if (___found >= 0) {
                            context.consumeAttribute(___found);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
            } while (true);
        }

        /**
         * Text counts only in state 1 (FileName), state 4 (MimeType), states 7 and 10 (given to or
         * creating a child) and state 12. In every other state, such as whitespace between
         * elements in state 3, the return after the switch drops it.
         */
        public void handleText(String value) throws SAXException {
            try {
                int ___found = -1;
                do {
                    switch (state) {
                        case 7:
                            ___found = context.getAttribute("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "href");
                            if (___found >= 0) {
                                context.consumeAttribute(___found);
                                context.getCurrentHandler().text(value);
                                return;
                            } else {
                                _FileLocation = ((FileLocationTypeImpl) spawnChildFromText((fileLocationTypeImplClass == null ? (fileLocationTypeImplClass = loadClass("gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeGlobImpl$FileLocationTypeImpl")) : fileLocationTypeImplClass), 8, value));
                                return;
                            }
                        case 4:
                            state = 5;
                            eatText2(value);
                            return;
                        case 12:
                            revertToParentFromText(value);
                            return;
                        case 10:
                            ___found = context.getAttribute("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "hashAlgorithm");
                            if (___found >= 0) {
                                context.consumeAttribute(___found);
                                context.getCurrentHandler().text(value);
                                return;
                            }
                            // Text in state 10 with no hashAlgorithm pending is dropped.
                            return;
                        case 1:
                            state = 2;
                            eatText1(value);
                            return;
                    }
                    return;
                } while (true);
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        private void eatText1(String value)
                throws SAXException {
            try {
                // Stores FileName text verbatim, so spaces around a name such as " report.pdf "
                // are kept, unlike href, which is collapsed.
                _FileName = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
                throws SAXException {
            try {
                // Stores MimeType text verbatim, with no whitespace collapsing or format check.
                _MimeType = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }
    }

    /**
     * Holds one optional href attribute and no element content.
     */
    public static class FileLocationTypeImpl implements FileLocationType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

        protected String _Href;
        public final static Class version = (gov.brivonia.business.util.transform.rrbudget.impl.JAXBVersion.class);
        private static com.sun.msv.grammar.Grammar schemaFragment;

        private static final Class PRIMARY_INTERFACE_CLASS() {
            return (gov.brivonia.business.util.transform.rrbudget.AttachedFileDataTypeGlob.FileLocationType.class);
        }

        public String getHref() {
            return _Href;
        }

        public void setHref(String value) {
            _Href = value;
        }

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new FileLocationTypeImpl.Unmarshaller(context);
        }

        /**
         * Writes nothing, because the FileLocation element has no content, only the optional href
         * attribute.
         */
        public void serializeBody(XMLSerializer context)
                throws SAXException {
        }

        public void serializeAttributes(XMLSerializer context)
                throws SAXException {
            // A null href means no attribute is written, so a FileLocation read from an empty
            // element serializes back to an empty element.
            if (_Href != null) {
                context.startAttribute("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "href");
                try {
                    context.text(_Href, "Href");
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e,context);
                }
                context.endAttribute();
            }
        }

        public void serializeURIs(XMLSerializer context)
                throws SAXException {
            // Declares the namespace only when the href attribute will be written, matching the
            // null check in serializeAttributes.
            if (_Href != null) {
                context.getNamespaceContext().declareNamespace("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", null, true);
            }
        }

        public Class getPrimaryInterface() {
            return (gov.brivonia.business.util.transform.rrbudget.AttachedFileDataTypeGlob.FileLocationType.class);
        }

        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((
                        ""));
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }

        /**
         * States 0 to 3: entering the href attribute moves 0 to 1, its text moves 1 to 2, and
         * leaving it moves 2 to 3. In state 0 any event with no href available moves straight to
         * 3, and state 3 returns every event to the parent, which is what makes href optional.
         */
        public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

            public Unmarshaller(UnmarshallingContext context) {
                super(context, "----");
            }

            protected Unmarshaller(UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            public Object owner() {
                return (gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeGlobImpl.FileLocationTypeImpl.this);
            }

            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                    throws SAXException {
                int ___found = -1;
                do {
                    switch (state) {
                        case 3:
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return;
                        case 0:
                            // If href is among the pushed attributes, it is eaten and stored here,
                            // and the same event is then re-run in state 3, which hands it to the
                            // parent.
                            ___found = context.getAttribute("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "href");
                            if (___found >= 0) {
                                String v = context.eatAttribute(___found);
                                state = 3;
                                eatText1(v);
                                continue;
                            }
                            // No href: jump to the final state and loop, so the event goes back to
                            // the parent instead of being lost.
                            state = 3;
                            continue;
                    }
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    return;
                } while (true);
            }

            private void eatText1(String value)
                    throws SAXException {
                try {
                    // collapse trims and squeezes inner whitespace runs, so "  docs/a   b.pdf " is
                    // stored as "docs/a b.pdf".
                    _Href = WhiteSpaceProcessor.collapse(((String) value));
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            public void leaveElement(String ___uri, String ___local, String ___qname)
                    throws SAXException {
                int ___found = -1;
                do {
                    switch (state) {
                        case 3:
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return;
                        case 0:
                            ___found = context.getAttribute("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "href");
                            if (___found >= 0) {
                                String v = context.eatAttribute(___found);
                                state = 3;
                                eatText1(v);
                                continue;
                            }
                            state = 3;
                            continue;
                    }
                    super.leaveElement(___uri, ___local, ___qname);
                    return;
                } while (true);
            }

            public void enterAttribute(String ___uri, String ___local, String ___qname)
                    throws SAXException {
                do {
                    switch (state) {
                        case 3:
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return;
                        case 0:
                            if (("href" == ___local) && ("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                                state = 1;
                                return;
                            }
                            // A non-href attribute ends this child; state 3 then returns the
                            // attribute event to the parent.
                            state = 3;
                            continue;
                    }
                    super.enterAttribute(___uri, ___local, ___qname);
                    return;
                } while (true);
            }

            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                    throws SAXException {
                int ___found = -1;
                do {
                    switch (state) {
                        case 3:
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return;
                        case 0:
                            ___found = context.getAttribute("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "href");
                            if (___found >= 0) {
                                String v = context.eatAttribute(___found);
                                state = 3;
                                eatText1(v);
                                continue;
                            }
                            state = 3;
                            continue;
                        case 2:
                            // Closes the href attribute after its text and completes the child.
                            if (("href" == ___local) && ("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri)) {
                                state = 3;
                                return;
                            }
                            break;
                    }
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return;
                } while (true);
            }

            public void handleText(String value) throws SAXException {
                try {
                    int ___found = -1;
                    do {
                        switch (state) {
                            // Text inside the href attribute, delivered as its own event, is
                            // stored here.
                            case 1:
                                state = 2;
                                eatText1(value);
                                return;
                            case 3:
                                revertToParentFromText(value);
                                return;
                            case 0:
                                ___found = context.getAttribute("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "href");
                                if (___found >= 0) {
                                    String v = context.eatAttribute(___found);
                                    state = 3;
                                    eatText1(v);
                                    continue;
                                }
                                state = 3;
                                continue;
                        }
                        // States without a case here, such as 2, ignore the text.
                        return;
                    } while (true);
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
            }
        }
    }

    // Resolves a class by name, turning a missing class into a linkage error
    static Class loadClass(String className) {
        // Class.forName also initializes the class. ClassNotFoundException is checked, so it is
        // rethrown as the unchecked NoClassDefFoundError, which the state-machine methods can pass
        // up without declaring it.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
