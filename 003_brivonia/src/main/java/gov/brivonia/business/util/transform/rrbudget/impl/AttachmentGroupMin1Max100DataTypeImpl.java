/*
 * Holds a list of attached-file records and converts it to and from XML through the JAXB runtime.
 * serializeBody writes each stored record as an AttachedFile element, and the inner Unmarshaller
 * rebuilds the list from SAX events. It does this with a small state machine that adds one
 * AttachedFileDataTypeImpl child per AttachedFile element. Both sides share the lazily created
 * _AttachedFile list. createRawValidator builds a validator from a grammar cached in a static
 * field.
 */
package gov.brivonia.business.util.transform.rrbudget.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import gov.brivonia.business.util.transform.rrbudget.AttachmentGroupMin1Max100DataType;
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

public class AttachmentGroupMin1Max100DataTypeImpl
    implements AttachmentGroupMin1Max100DataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Stays null until first accessed through _getAttachedFile, so code that only reads it must
     * treat null as an empty list.
     */
    protected ListImpl _AttachedFile;
    public final static Class version = (gov.brivonia.business.util.transform.rrbudget.impl.JAXBVersion.class);

    /**
     * Shared by all instances; it is filled on the first createRawValidator call and reused
     * afterwards.
     */
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return gov.brivonia.business.util.transform.rrbudget.AttachmentGroupMin1Max100DataType.class;
    }

    /**
     * Creates the backing list on first use, so callers and the unmarshaller always receive the
     * same non-null list object.
     */
    protected ListImpl _getAttachedFile() {
        if (_AttachedFile == null) {
            _AttachedFile = new ListImpl(new ArrayList());
        }
        return _AttachedFile;
    }

    /**
     * Returns the stored list itself rather than a copy, so anything added through it is written
     * by serializeBody.
     */
    public List getAttachedFile() {
        return this._getAttachedFile();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new AttachmentGroupMin1Max100DataTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        // A list that was never created counts as empty, so nothing is written and no list is
        // allocated.
        int len = ((_AttachedFile) == null)?0 :_AttachedFile.size();
        while (idx!= len) {
            context.startElement("http://apply.brivonia.gov/system/Attachments-V1.0", "AttachedFile");
            // idx_0 and idx_1 are throwaway copies, so the URI and attribute passes read the same
            // item as the body pass, and only the body call advances idx; with two files the loop
            // runs exactly twice.
            int idx_0 = idx;
            context.childAsURIs(((JAXBObject) _AttachedFile.get(idx_0++)), "AttachedFile");
            context.endNamespaceDecls();
            int idx_1 = idx;
            context.childAsAttributes(((JAXBObject) _AttachedFile.get(idx_1++)), "AttachedFile");
            context.endAttributes();
            // The namespace, attribute and body passes must run in this order, because
            // endNamespaceDecls and endAttributes close each phase of the open element.
            context.childAsBody(((JAXBObject) _AttachedFile.get(idx++)), "AttachedFile");
            context.endElement();
        }
    }

    /**
     * Writes nothing for the group itself; each file's attributes and namespaces are written
     * inside its own element by serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((_AttachedFile) == null)?0 :_AttachedFile.size();
        while (idx!= len) {
            idx += 1;
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((_AttachedFile) == null)?0 :_AttachedFile.size();
        while (idx!= len) {
            idx += 1;
        }
    }

    public Class getPrimaryInterface() {
        return gov.brivonia.business.util.transform.rrbudget.AttachmentGroupMin1Max100DataType.class;
    }

    /**
     * Each call returns a new declaration, but all of them share the one cached grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    // State machine that collects AttachedFile children while unmarshalling.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * The base constructor runs first, and the given state then replaces the starting state.
         */
        protected Unmarshaller(UnmarshallingContext context, int state) {
            this(context);
            this.state = state;
        }

        /**
         * Gives the runtime the enclosing object that this handler fills.
         */
        public Object owner() {
            return AttachmentGroupMin1Max100DataTypeImpl.this;
        }

        /**
         * States: 0 waits for the first AttachedFile, 1 is inside an AttachedFile, 2 means a file
         * child has finished, and 3 means an AttachedFile has closed, so another file or the end
         * of the group may follow.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            if (state == 0) {
                // The names are compared with ==, so this only matches when the runtime passes
                // interned strings equal to these literals.
                if (("AttachedFile" == ___local)&&("http://apply.brivonia.gov/system/Attachments-V1.0" == ___uri)) {
                    context.pushAttributes(__atts, false);
                    state = 1;
                    return ;
                }
            }
            if (state == 1) {
                if (("FileName" == ___local)&&("http://apply.brivonia.gov/system/Attachments-V1.0" == ___uri)) {
                    // A FileName start hands control to a new child unmarshaller, which returns
                    // here in state 2 once the child is complete.
                    _getAttachedFile().add(((AttachedFileDataTypeImpl) spawnChildFromEnterElement(AttachedFileDataTypeImpl.class, 2, ___uri, ___local, ___qname, __atts)));
                    return ;
                }
            }
            if (state == 3) {
                if (("AttachedFile" == ___local)&&("http://apply.brivonia.gov/system/Attachments-V1.0" == ___uri)) {
                    context.pushAttributes(__atts, false);
                    state = 1;
                    return ;
                }
                // In state 3, any element other than another AttachedFile belongs to the parent,
                // so control goes back to it with the same event.
                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Closing AttachedFile pops the attributes pushed when it opened, keeping the context
            // stack balanced.
            if (state == 2) {
                if (("AttachedFile" == ___local)&&("http://apply.brivonia.gov/system/Attachments-V1.0" == ___uri)) {
                    context.popAttributes();
                    state = 3;
                    return ;
                }
            }
            // After a completed AttachedFile, an end tag closes the enclosing element, so the
            // parent handles it.
            if (state == 3) {
                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Attribute events in state 3 belong to the parent, as with elements.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            if (state == 3) {
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            if (state == 3) {
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text is ignored in every state except 3, where it goes to the parent; the loop runs at
         * most once, because each path either returns or breaks.
         */
        public void handleText(String value)
            throws SAXException
        {
            do {
                try {
                    switch (state) {
                        case  3:
                            break;
                        default:
                            return ;
                    }
                    revertToParentFromText(value);
                    return ;
                } catch (RuntimeException e) {
                    // A runtime failure while handling text is passed to the base handler instead
                    // of escaping from here.
                    handleUnexpectedTextException(value, e);
                }
                break;
            } while (true);
        }

    }

}
