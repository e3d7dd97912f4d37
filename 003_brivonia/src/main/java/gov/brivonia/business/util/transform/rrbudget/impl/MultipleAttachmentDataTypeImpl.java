/*
 * Binds a repeated AttachedFile element in the GlobalLibrary-V2.0 namespace to a list of
 * attached-file objects, for both reading and writing XML. The outer class holds that list,
 * creating it on first access, and serializeBody writes each entry back out as an AttachedFile
 * element. The inner Unmarshaller is a state machine driven by SAX events that appends child
 * objects to the same list while parsing. Class objects looked up by name and the validation
 * grammar are cached in static fields the first time they are needed.
 */
package gov.brivonia.business.util.transform.rrbudget.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import gov.brivonia.business.util.transform.rrbudget.MultipleAttachmentDataType;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallableObject;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingContext;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingEventHandler;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.ValidatableObject;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializable;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializer;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MultipleAttachmentDataTypeImpl implements MultipleAttachmentDataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Holds the attached-file entries in document order; stays null until first accessed through
     * _getAttachedFile.
     */
    protected ListImpl _AttachedFile;
    public final static Class version = (gov.brivonia.business.util.transform.rrbudget.impl.JAXBVersion.class);
    private static Grammar schemaFragment;
    static Class jaxbVersionClass;
    static Class multipleAttachmentDataTypeClass;
    static Class attachedFileDataTypeGlobImplClass;

    /**
     * Loads the interface by name on the first call and caches it in a static field, so later
     * calls skip the lookup.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return ((MultipleAttachmentDataTypeImpl.multipleAttachmentDataTypeClass == null) ? (MultipleAttachmentDataTypeImpl.multipleAttachmentDataTypeClass = MultipleAttachmentDataTypeImpl.loadClass("gov.brivonia.business.util.transform.rrbudget.MultipleAttachmentDataType")) : MultipleAttachmentDataTypeImpl.multipleAttachmentDataTypeClass);
    }

    /**
     * Creates the backing list on first call and then always hands back that same instance, so the
     * unmarshaller's appends and the serializer's reads share one list.
     */
    protected ListImpl _getAttachedFile() {
        if (_AttachedFile == null) {
            _AttachedFile = new ListImpl(new ArrayList());
        }
        return _AttachedFile;
    }

    /**
     * Callers get the stored list itself, so entries they add here are the ones serializeBody
     * writes out.
     */
    public List getAttachedFile() {
        return this._getAttachedFile();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new MultipleAttachmentDataTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // A list that was never created counts as empty, so nothing is written and the list is not
        // created as a side effect.
        int length = ((_AttachedFile) == null)?0 :_AttachedFile.size();
        for (int i = 0; (i!= length); i += 1) {
            // The calls for each entry follow the serializer's order: open the element, emit the
            // child's namespace URIs, close namespace declarations, emit its attributes, close
            // attributes, write its body, then end the element.
            context.startElement("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "AttachedFile");
            int idx = i;
            context.childAsURIs(((JAXBObject) _AttachedFile.get(idx)), "AttachedFile");
            context.endNamespaceDecls();
            int idx_1 = i;
            context.childAsAttributes(((JAXBObject) _AttachedFile.get(idx_1)), "AttachedFile");
            context.endAttributes();
            int idx_2 = i;
            context.childAsBody(((JAXBObject) _AttachedFile.get(idx_2)), "AttachedFile");
            context.endElement();
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int length = ((_AttachedFile) == null)?0 :_AttachedFile.size();
        int i = 0;
        while (i!= length) {
            i += 1;
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int length = ((_AttachedFile) == null)?0 :_AttachedFile.size();
        int i = 0;
        while (i!= length) {
            i += 1;
        }
    }

    public Class getPrimaryInterface() {
        return ((MultipleAttachmentDataTypeImpl.multipleAttachmentDataTypeClass == null) ? (MultipleAttachmentDataTypeImpl.multipleAttachmentDataTypeClass = MultipleAttachmentDataTypeImpl.loadClass("gov.brivonia.business.util.transform.rrbudget.MultipleAttachmentDataType")) : MultipleAttachmentDataTypeImpl.multipleAttachmentDataTypeClass);
    }

    /**
     * The grammar is deserialized only on the first call and kept in a static field, but every
     * call returns a new declaration built on it.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the lazy class
     * lookups need no throws clause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * States: 0 expects the first AttachedFile, 1 is inside an AttachedFile waiting for FileName,
     * 2 is while a child object reads its content, and 3 follows a closed AttachedFile. For
     * example, two AttachedFile elements followed by the parent's end tag go 0, 1, 2, 3, 1, 2, 3
     * and then return control to the parent, leaving two entries in the list.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Sets the state after the base constructor runs, so the handler can resume at a given
         * state instead of 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Points to the enclosing instance, which is the object whose list this handler fills.
         */
        public Object owner() {
            return MultipleAttachmentDataTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    // State 0 has no fallback to the parent, so at least one AttachedFile must
                    // appear before this element can end.
                    case  0 :
                        if ((("AttachedFile" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        break;
                    // After one AttachedFile has closed, another one starts a new entry; any other
                    // element belongs to the parent, so control goes back to it.
                    case  3 :
                        if ((("AttachedFile" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  1 :
                        // The FileName start tag is forwarded to a new child object, which returns
                        // control in state 2; the child is added to the list right away, before
                        // its content is parsed.
                        if ((("FileName" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri))) {
                            ((ListImpl) MultipleAttachmentDataTypeImpl.this._getAttachedFile()).add(((AttachedFileDataTypeGlobImpl) spawnChildFromEnterElement(((MultipleAttachmentDataTypeImpl.attachedFileDataTypeGlobImplClass == null) ? (MultipleAttachmentDataTypeImpl.attachedFileDataTypeGlobImplClass = MultipleAttachmentDataTypeImpl.loadClass("gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeGlobImpl")) : MultipleAttachmentDataTypeImpl.attachedFileDataTypeGlobImplClass), 2, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        break;
            }
            break outer;
            }
            // Events that match no state case go to the base handler.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    // The closing AttachedFile tag pops the attributes pushed when it opened,
                    // keeping the context's attribute stack balanced.
                    case  2 :
                        if ((("AttachedFile" == ___local)&&("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri))) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    // Any end tag in state 3 belongs to the enclosing element, so the parent
                    // handles it.
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
            }
            break outer;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Attributes seen after the list has closed belong to the parent, so they are handed
            // back to it.
            switch (state) {
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                // Text in state 3 goes back to the parent; in any other state this method takes no
                // action on it.
                switch (state) {
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                // A runtime exception raised while handing text back is passed to
                // handleUnexpectedTextException instead of escaping this method.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
