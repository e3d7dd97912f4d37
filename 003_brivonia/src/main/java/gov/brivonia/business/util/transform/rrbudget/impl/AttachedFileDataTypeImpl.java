/*
 * Holds the data describing one attached file (file name, MIME type, a file location carrying an
 * href, and a hash value), writes it to XML and rebuilds it from XML events. Output goes through
 * XMLSerializer, and for each child the order is always start element, namespace URIs, attributes,
 * then body. Input comes from the inner Unmarshaller, a numbered-state machine that the
 * UnmarshallingContext drives with element, attribute and text events. For the file location it
 * hands off to FileLocationTypeImpl's own Unmarshaller, and for the hash value to a HashValue
 * implementation; each child returns control to this object when its content ends. The static
 * Class fields are filled lazily and shared by the outer and nested types.
 */
package gov.brivonia.business.util.transform.rrbudget.impl;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.WhiteSpaceProcessor;

import gov.brivonia.business.util.transform.rrbudget.AttachedFileDataType;
import gov.brivonia.business.util.transform.rrbudget.HashValueType;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallableObject;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingContext;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingEventHandler;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.Util;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.ValidatableObject;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializable;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializer;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Acts as the data object and, through its interfaces, as the unit the binding runtime serializes,
 * unmarshals and validates. All four properties are plain fields with no checks in the setters.
 */
public class AttachedFileDataTypeImpl implements AttachedFileDataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Filled from the MimeType element's text exactly as received: eatText1 applies no whitespace
     * collapsing, unlike the href of FileLocationTypeImpl.
     */
    protected String _MimeType;
    /**
     * Set by the Unmarshaller when it spawns a FileLocationTypeImpl in state 7. serializeBody
     * casts it to JAXBObject, so it must hold such an object before serializing.
     */
    protected AttachedFileDataType.FileLocationType _FileLocation;
    protected String _FileName;
    /**
     * Holds either a HashValueImpl, spawned when a HashValue element arrives in state 9, or a
     * HashValueTypeImpl, spawned from a hashAlgorithm attribute in state 10. Serialization
     * branches on whether the value is a javax.xml.bind.Element.
     */
    protected HashValueType _HashValue;
    public final static Class version = (gov.brivonia.business.util.transform.rrbudget.impl.JAXBVersion.class);
    /**
     * Grammar built on the first createRawValidator call and reused afterwards. Each call still
     * returns a new REDocumentDeclaration around it.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    /**
     * Class objects resolved by loadClass on first use and cached here. The nested
     * FileLocationTypeImpl and the Unmarshaller read and fill the same fields, so each class is
     * loaded at most once per field unless two threads race on the null check.
     */
    static java.lang.Class jaxbVersionClass;
    static java.lang.Class attachedFileDataTypeClass;
    static java.lang.Class fileLocationTypeClass;
    static java.lang.Class hashValueImplClass;
    static java.lang.Class fileLocationTypeImplClass;
    static java.lang.Class hashValueTypeImplClass;

    /**
     * Returns the cached interface Class, loading it on the first call. A failed load surfaces as
     * NoClassDefFoundError from loadClass.
     */
    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return attachedFileDataTypeClass == null?(attachedFileDataTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.AttachedFileDataType")): attachedFileDataTypeClass;
    }

    public String getMimeType() {
        return _MimeType;
    }

    public void setMimeType(String value) {
        _MimeType = value;
    }

    public AttachedFileDataType.FileLocationType getFileLocation() {
        return _FileLocation;
    }

    public void setFileLocation(AttachedFileDataType.FileLocationType value) {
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

    public void setHashValue(HashValueType value) {
        _HashValue = value;
    }

    /**
     * Each call gives a fresh handler bound to this instance, so parsed values are written into
     * this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new AttachedFileDataTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes the four children in a fixed order: FileName, MimeType, FileLocation, HashValue. The
     * Unmarshaller expects that same order when reading back. Conversion failures while printing
     * text go to Util.handlePrintConversionException instead of escaping directly.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("http://apply.brivonia.gov/system/Attachments-V1.0", "FileName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_FileName, "FileName");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("http://apply.brivonia.gov/system/Attachments-V1.0", "MimeType");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_MimeType, "MimeType");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("http://apply.brivonia.gov/system/Attachments-V1.0", "FileLocation");
        // The child's namespace declarations must be collected before endNamespaceDecls and its
        // attributes before endAttributes. The href attribute of FileLocationTypeImpl therefore
        // lands on this FileLocation start tag, and its empty body adds nothing.
        context.childAsURIs(((JAXBObject) _FileLocation), "FileLocation");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _FileLocation), "FileLocation");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _FileLocation), "FileLocation");
        context.endElement();
        // An Element child writes its own start and end tags, so only its body is requested here.
        // Its URIs and attributes are added through serializeURIs and serializeAttributes of this
        // object. Any other hash value is wrapped in a HashValue tag in the Global namespace,
        // built here with the usual URI, attribute, body sequence.
        if ((_HashValue) instanceof Element) {
            context.childAsBody(((JAXBObject) _HashValue), "HashValue");
        } else {
            context.startElement("http://apply.brivonia.gov/system/Global-V1.0", "HashValue");
            context.childAsURIs(((JAXBObject) _HashValue), "HashValue");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _HashValue), "HashValue");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _HashValue), "HashValue");
            context.endElement();
        }
    }

    /**
     * The only attributes this object contributes to its own start tag come from an Element-form
     * hash value, matching the branch in serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        if ((_HashValue) instanceof Element) {
            context.childAsAttributes(((JAXBObject) _HashValue), "HashValue");
        }
    }

    /**
     * Namespace declarations are contributed only for an Element-form hash value, for the same
     * reason as serializeAttributes.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        if ((_HashValue) instanceof Element) {
            context.childAsURIs(((JAXBObject) _HashValue), "HashValue");
        }
    }

    public Class getPrimaryInterface() {
        return (gov.brivonia.business.util.transform.rrbudget.AttachedFileDataType.class);
    }

    /**
     * The deserialized grammar is cached in the static field, so later calls skip deserialization
     * and only wrap it.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError carrying the
     * same message. This lets the inline lazy-load expressions in the handlers call it without a
     * try block.
     */
    static java.lang.Class loadClass(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Reads the content in states 0 to 12. FileName moves through 0, 1, 2, 3, MimeType through 3,
     * 4, 5, 6, and FileLocation runs 6 to 7, with the child returning at 8, then 9 on its end tag.
     * HashValue either spawns a child that returns at 12, or goes 10, then 11, then 12. In state
     * 12 every event is handed back to the parent handler.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------");
        }

        /**
         * Lets a handler start in a given state instead of state 0. The one-argument constructor
         * runs first, so only the state differs.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The enclosing AttachedFileDataTypeImpl whose fields this handler fills.
         */
        public Object owner() {
            return (AttachedFileDataTypeImpl.this);
        }

        /**
         * Element starts are matched by comparing namespace and local name with ==. That works
         * only when the incoming strings are the very same instances as these literals, such as
         * interned names.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                case  0 :
                    if (("FileName" == ___local)&&("http://apply.brivonia.gov/system/Attachments-V1.0" == ___uri)) {
                        // The attributes of FileName are pushed so the leaveElement branch in
                        // state 2 can pop them. Every push in this handler is paired with a
                        // popAttributes on the matching end tag.
                        context.pushAttributes(__atts, true);
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    if (("MimeType" == ___local)&&("http://apply.brivonia.gov/system/Attachments-V1.0" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 4;
                        return ;
                    }
                    break;
                case  6 :
                    if (("FileLocation" == ___local)&&("http://apply.brivonia.gov/system/Attachments-V1.0" == ___uri)) {
                        // Pushed with false, unlike FileName and MimeType, so that the href
                        // attribute stays available for state 7 to find with getAttribute.
                        context.pushAttributes(__atts, false);
                        state = 7;
                        return ;
                    }
                    break;
                // Inside FileLocation, a pending href attribute is consumed and the same event is
                // re-sent through context.getCurrentHandler(). Whatever handler is current after
                // consuming therefore receives it, instead of this state handling it.
                case  7 :
                    attIdx = context.getAttribute("http://apply.brivonia.gov/system/Attachments-V1.0", "href");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    // With no href pending, a FileLocationTypeImpl child is spawned from this
                    // event and resumes this handler at state 8. Its own state 0 finds no href, so
                    // the child returns with a null href.
                    _FileLocation = ((AttachedFileDataTypeImpl.FileLocationTypeImpl) spawnChildFromEnterElement(((AttachedFileDataTypeImpl.fileLocationTypeImplClass == null)?(AttachedFileDataTypeImpl.fileLocationTypeImplClass = AttachedFileDataTypeImpl.loadClass("gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeImpl$FileLocationTypeImpl")):AttachedFileDataTypeImpl.fileLocationTypeImplClass), 8, ___uri, ___local, ___qname, __atts));
                    return ;
                case  9 :
                    // A HashValue element in the Global namespace is parsed by a spawned
                    // HashValueImpl. Control comes back at state 12, ready to hand the next event
                    // to the parent.
                    if (("HashValue" == ___local)&&("http://apply.brivonia.gov/system/Global-V1.0" == ___uri)) {
                        _HashValue = ((HashValueImpl) spawnChildFromEnterElement(((AttachedFileDataTypeImpl.hashValueImplClass == null)?(AttachedFileDataTypeImpl.hashValueImplClass = AttachedFileDataTypeImpl.loadClass("gov.brivonia.business.util.transform.rrbudget.impl.HashValueImpl")):AttachedFileDataTypeImpl.hashValueImplClass), 12, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("HashValue" == ___local)&&("http://apply.brivonia.gov/system/Global-V1.0" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 10;
                        return ;
                    }
                    break;
                // In state 10, a pending hashAlgorithm attribute is consumed and the event is
                // re-sent to the current handler, as with href in state 7.
                case  10 :
                    attIdx = context.getAttribute("http://apply.brivonia.gov/system/Global-V1.0", "hashAlgorithm");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    break;
                // After HashValue, this object's content is complete, so the event belongs to the
                // parent handler.
                case  12 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            // An event that no state above accepts is passed to the base class's handling.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                // The end of FileName pops the attributes pushed on its start and moves on to
                // expect MimeType in state 3.
                case  2 :
                    if (("FileName" == ___local)&&("http://apply.brivonia.gov/system/Attachments-V1.0" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  5 :
                    if (("MimeType" == ___local)&&("http://apply.brivonia.gov/system/Attachments-V1.0" == ___uri)) {
                        context.popAttributes();
                        state = 6;
                        return ;
                    }
                    break;
                // Same handling as in enterElement: consume a pending href and re-send, or else
                // spawn the FileLocationTypeImpl child from this end event, returning to state 8.
                case  7 :
                    attIdx = context.getAttribute("http://apply.brivonia.gov/system/Attachments-V1.0", "href");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    _FileLocation = ((AttachedFileDataTypeImpl.FileLocationTypeImpl) spawnChildFromLeaveElement(((AttachedFileDataTypeImpl.fileLocationTypeImplClass == null)?(AttachedFileDataTypeImpl.fileLocationTypeImplClass = AttachedFileDataTypeImpl.loadClass("gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeImpl$FileLocationTypeImpl")):AttachedFileDataTypeImpl.fileLocationTypeImplClass), 8, ___uri, ___local, ___qname));
                    return ;
                // The child has returned. The FileLocation end tag pops the attributes pushed at
                // state 6, and state 9 then expects HashValue.
                case  8 :
                    if (("FileLocation" == ___local)&&("http://apply.brivonia.gov/system/Attachments-V1.0" == ___uri)) {
                        context.popAttributes();
                        state = 9;
                        return ;
                    }
                    break;
                case  10 :
                    attIdx = context.getAttribute("http://apply.brivonia.gov/system/Global-V1.0", "hashAlgorithm");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                // State 11 is reached when a HashValueTypeImpl child spawned from hashAlgorithm
                // returns. The HashValue end tag closes it, and state 12 hands further events to
                // the parent.
                case  11 :
                    if (("HashValue" == ___local)&&("http://apply.brivonia.gov/system/Global-V1.0" == ___uri)) {
                        context.popAttributes();
                        state = 12;
                        return ;
                    }
                    break;
                case  12 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                // Whether or not the attribute is the Attachments href, state 7 spawns a
                // FileLocationTypeImpl from it with return state 8. The child's own enterAttribute
                // then decides whether it is an href.
                case  7 :
                    if (("href" == ___local)&&("http://apply.brivonia.gov/system/Attachments-V1.0" == ___uri)) {
                        _FileLocation = ((AttachedFileDataTypeImpl.FileLocationTypeImpl) spawnChildFromEnterAttribute(((AttachedFileDataTypeImpl.fileLocationTypeImplClass == null)?(AttachedFileDataTypeImpl.fileLocationTypeImplClass = AttachedFileDataTypeImpl.loadClass("gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeImpl$FileLocationTypeImpl")):AttachedFileDataTypeImpl.fileLocationTypeImplClass), 8, ___uri, ___local, ___qname));
                        return ;
                    }
                    _FileLocation = ((AttachedFileDataTypeImpl.FileLocationTypeImpl) spawnChildFromEnterAttribute(((AttachedFileDataTypeImpl.fileLocationTypeImplClass == null)?(AttachedFileDataTypeImpl.fileLocationTypeImplClass = AttachedFileDataTypeImpl.loadClass("gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeImpl$FileLocationTypeImpl")):AttachedFileDataTypeImpl.fileLocationTypeImplClass), 8, ___uri, ___local, ___qname));
                    return ;
                case  10 :
                    // A hashAlgorithm attribute in the Global namespace starts a HashValueTypeImpl
                    // child, which resumes this handler at state 11.
                    if (("hashAlgorithm" == ___local)&&("http://apply.brivonia.gov/system/Global-V1.0" == ___uri)) {
                        _HashValue = ((HashValueTypeImpl) spawnChildFromEnterAttribute(((AttachedFileDataTypeImpl.hashValueTypeImplClass == null)?(AttachedFileDataTypeImpl.hashValueTypeImplClass = AttachedFileDataTypeImpl.loadClass("gov.brivonia.business.util.transform.rrbudget.impl.HashValueTypeImpl")):AttachedFileDataTypeImpl.hashValueTypeImplClass), 11, ___uri, ___local, ___qname));
                        return ;
                    }
                    break;
                case  12 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Attribute ends follow the same pattern as element ends: re-send after consuming a
         * pending attribute, spawn the file location child in state 7, or revert to the parent in
         * state 12.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                case  7 :
                    attIdx = context.getAttribute("http://apply.brivonia.gov/system/Attachments-V1.0", "href");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    _FileLocation = ((AttachedFileDataTypeImpl.FileLocationTypeImpl) spawnChildFromLeaveAttribute(((AttachedFileDataTypeImpl.fileLocationTypeImplClass == null)?(AttachedFileDataTypeImpl.fileLocationTypeImplClass = AttachedFileDataTypeImpl.loadClass("gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeImpl$FileLocationTypeImpl")):AttachedFileDataTypeImpl.fileLocationTypeImplClass), 8, ___uri, ___local, ___qname));
                    return ;
                case  10 :
                    attIdx = context.getAttribute("http://apply.brivonia.gov/system/Global-V1.0", "hashAlgorithm");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case  12 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text moves the FileName and MimeType states forward one step before storing the value.
         * Example: "report.pdf" arriving in state 1 sets state 2 and then _FileName.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                switch (state) {
                    // State is advanced before eatText2, so state 2 already awaits the FileName
                    // end tag even if conversion reports an error.
                    case  1 :
                        state = 2;
                        eatText2(value);
                        return ;
                    case  4 :
                        state = 5;
                        eatText1(value);
                        return ;
                    // Text inside FileLocation is handled like the element events of state 7. A
                    // pending href is consumed and the text re-sent, and otherwise the child is
                    // spawned from the text with return state 8.
                    case  7 :
                        attIdx = context.getAttribute("http://apply.brivonia.gov/system/Attachments-V1.0", "href");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().text(value);
                            return ;
                        }
                        _FileLocation = ((AttachedFileDataTypeImpl.FileLocationTypeImpl) spawnChildFromText(((AttachedFileDataTypeImpl.fileLocationTypeImplClass == null)?(AttachedFileDataTypeImpl.fileLocationTypeImplClass = AttachedFileDataTypeImpl.loadClass("gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeImpl$FileLocationTypeImpl")):AttachedFileDataTypeImpl.fileLocationTypeImplClass), 8, value));
                        return ;
                    case  10 :
                        attIdx = context.getAttribute("http://apply.brivonia.gov/system/Global-V1.0", "hashAlgorithm");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().text(value);
                            return ;
                        }
                        return ;
                    case  12 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores MimeType text unchanged. Any failure goes to handleParseConversionException.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _MimeType = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores FileName text unchanged, with the same error path as eatText1.
         */
        private void eatText2(String value)
            throws SAXException
        {
            try {
                _FileName = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }


    /**
     * Carries the file location as a single optional href attribute in the Attachments namespace
     * and has no element content. It is created by the outer Unmarshaller at state 7 and
     * serialized inside the FileLocation element written by the outer class.
     */
    public static class FileLocationTypeImpl implements AttachedFileDataType.FileLocationType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

        /**
         * Null until an href attribute is read. When null, neither serializeAttributes nor
         * serializeURIs writes anything.
         */
        protected String _Href;
        public final static Class version = (gov.brivonia.business.util.transform.rrbudget.impl.JAXBVersion.class);
        private static com.sun.msv.grammar.Grammar schemaFragment;

        /**
         * Fills the shared fileLocationTypeClass cache of the outer class on first use.
         */
        private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
            return AttachedFileDataTypeImpl.fileLocationTypeClass == null?(AttachedFileDataTypeImpl.fileLocationTypeClass = AttachedFileDataTypeImpl.loadClass("gov.brivonia.business.util.transform.rrbudget.AttachedFileDataType$FileLocationType")): AttachedFileDataTypeImpl.fileLocationTypeClass;
        }

        public String getHref() {
            return _Href;
        }

        public void setHref(String value) {
            _Href = value;
        }

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new AttachedFileDataTypeImpl.FileLocationTypeImpl.Unmarshaller(context);
        }

        /**
         * Empty because all of this type's data is in the href attribute.
         */
        public void serializeBody(XMLSerializer context)
            throws SAXException
        {
        }

        /**
         * Writes href only when it is set, so a null href produces a bare FileLocation element.
         */
        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
            if (_Href!= null) {
                context.startAttribute("http://apply.brivonia.gov/system/Attachments-V1.0", "href");
                try {
                    context.text(_Href, "Href");
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
        }

        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
            // The namespace is declared only when href will be written, so the attribute's prefix
            // is bound in the output. The parent calls this before endNamespaceDecls.
            if (_Href!= null) {
                context.getNamespaceContext().declareNamespace("http://apply.brivonia.gov/system/Attachments-V1.0", null, true);
            }
        }

        public Class getPrimaryInterface() {
            return (gov.brivonia.business.util.transform.rrbudget.AttachedFileDataType.FileLocationType.class);
        }

        /**
         * Builds the grammar once per class in its own static field, which is separate from the
         * outer class's schemaFragment.
         */
        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }

        /**
         * Reads href in states 0 to 3. An href attribute event moves 0 to 1, its text moves 1 to
         * 2, and its end moves 2 to 3. Any other event in state 0 takes a pending href from the
         * context or skips to 3. In state 3 every event is handed back to the parent.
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
                return (FileLocationTypeImpl.this);
            }

            /**
             * The loop lets one event pass through several states. Example: in state 0 with a
             * pending href of "  a  b ", eatAttribute returns it, state becomes 3, _Href becomes
             * "a b", and continue re-runs the switch so state 3 reverts to the parent with this
             * same event.
             */
            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
            {
                int attIdx;
                loop :
                while (true) {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("http://apply.brivonia.gov/system/Attachments-V1.0", "href");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1(v);
                                continue;
                            }
                            // No href is pending, so the attribute is treated as absent. _Href
                            // stays null and the next pass reverts to the parent.
                            state = 3;
                            continue;
                        case  3 :
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return ;
                    }
                    // Reached only when the state is none of the cases above, and the event then
                    // goes to the base class.
                    break;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
            }

            /**
             * WhiteSpaceProcessor.collapse trims the value and reduces each run of whitespace to
             * one space before it is stored.
             */
            private void eatText1(String value)
                throws SAXException
            {
                try {
                    _Href = ((String) WhiteSpaceProcessor.collapse(value));
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Mirrors enterElement: a pending href is eaten in state 0, then state 3 reverts to
             * the parent with this end event.
             */
            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                int attIdx;
                loop :
                while (true) {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("http://apply.brivonia.gov/system/Attachments-V1.0", "href");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1(v);
                                continue;
                            }
                            state = 3;
                            continue;
                        case  3 :
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return ;
                    }
                    break;
                }
                super.leaveElement(___uri, ___local, ___qname);
            }

            /**
             * Attribute events do not pull from the context. An Attachments href in state 0 only
             * moves to state 1 so that the following text becomes its value.
             */
            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                loop :
                while (true) {
                    switch (state) {
                        case  0 :
                            if (("href" == ___local)&&("http://apply.brivonia.gov/system/Attachments-V1.0" == ___uri)) {
                                state = 1;
                                return ;
                            }
                            // Any other attribute means this object has no href. Moving to 3 and
                            // continuing hands the attribute to the parent.
                            state = 3;
                            continue;
                        case  3 :
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
            }

            /**
             * In state 0, a pending href is eaten first. In state 2, the end of the href attribute
             * just read completes this object.
             */
            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                int attIdx;
                loop :
                while (true) {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("http://apply.brivonia.gov/system/Attachments-V1.0", "href");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1(v);
                                continue;
                            }
                            state = 3;
                            continue;
                        case  2 :
                            if (("href" == ___local)&&("http://apply.brivonia.gov/system/Attachments-V1.0" == ___uri)) {
                                state = 3;
                                return ;
                            }
                            break;
                        case  3 :
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
            }

            /**
             * State 1 is entered only from the href attribute start, so text there is the
             * attribute value. Text in state 0 instead triggers the pending-href lookup and then
             * reverts to the parent.
             */
            public void handleText(String value)
                throws SAXException
            {
                try {
                    int attIdx;
                    loop :
                    while (true) {
                        switch (state) {
                            case  0 :
                                attIdx = context.getAttribute("http://apply.brivonia.gov/system/Attachments-V1.0", "href");
                                if (attIdx >= 0) {
                                    String v = context.eatAttribute(attIdx);
                                    state = 3;
                                    eatText1(v);
                                    continue;
                                }
                                state = 3;
                                continue;
                            case  1 :
                                // The state moves to 2 before storing, so the href end event is
                                // matched next even if conversion reports an error.
                                state = 2;
                                eatText1(value);
                                return ;
                            case  3 :
                                revertToParentFromText(value);
                                return ;
                        }
                        break;
                    }
                } catch (RuntimeException e) {
                    // A RuntimeException while processing text is passed to
                    // handleUnexpectedTextException together with that text.
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }

}
