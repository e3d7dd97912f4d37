/*
 * Holds a repeatable list of AttachedFile entries and converts it to and from XML in the
 * Attachments-V1.0 namespace. Writing goes through serializeBody, which emits one AttachedFile
 * element per list item and hands each item its URIs, attributes and body in that order. Reading
 * goes through the inner Unmarshaller, a SAX-event state machine that accepts a sequence of
 * AttachedFile elements and, on each nested FileName start tag, spawns an AttachedFileDataTypeImpl
 * child and appends it to the same list. createRawValidator supplies a schema-based validator
 * whose grammar is shared by all instances.
 */
package gov.brivonia.business.util.transform.rrbudget.impl;

public class AttachmentGroupMin0Max100DataTypeImpl implements gov.brivonia.business.util.transform.rrbudget.AttachmentGroupMin0Max100DataType, com.sun.xml.bind.JAXBObject, gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallableObject, gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializable, gov.brivonia.business.util.transform.rrbudget.impl.runtime.ValidatableObject
{

    /**
     * Stays null until first requested, so an object that was never read or filled serializes as
     * zero AttachedFile elements.
     */
    protected com.sun.xml.bind.util.ListImpl _AttachedFile;
    public final static java.lang.Class version = (gov.brivonia.business.util.transform.rrbudget.impl.JAXBVersion.class);

    /**
     * Shared by every instance; filled on the first createRawValidator call and reused afterwards.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return gov.brivonia.business.util.transform.rrbudget.AttachmentGroupMin0Max100DataType.class;
    }

    /**
     * Lazily creates the backing list and returns the field itself, so repeated calls and
     * getAttachedFile all work on one list object.
     */
    protected com.sun.xml.bind.util.ListImpl _getAttachedFile() 
    {
        if (_AttachedFile == null) {
            _AttachedFile = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _AttachedFile;
    }

    /**
     * Callers add or remove entries through this list; serializeBody later casts every entry to
     * JAXBObject, so an entry of another type fails with ClassCastException when written.
     */
    public java.util.List getAttachedFile() {
        return _getAttachedFile();
    }

    public gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingEventHandler createUnmarshaller(gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingContext context) {
        return new gov.brivonia.business.util.transform.rrbudget.impl.AttachmentGroupMin0Max100DataTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx_0 = 0;
        // A null field counts as an empty list, so no list is created just to serialize.
        int len_1 = ((_AttachedFile == null)?0 :_AttachedFile.size());
        while (idx_0!= len_1) {
            context.startElement("http://apply.brivonia.gov/system/Attachments-V1.0", "AttachedFile");
            // idx_2 and idx_3 are throwaway copies, so the two earlier passes read the same item
            // and only idx_0++ in childAsBody advances the loop; with 3 items the loop body runs
            // exactly 3 times.
            int idx_2 = idx_0;
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _AttachedFile.get(idx_2++)), "AttachedFile");
            context.endNamespaceDecls();
            int idx_3 = idx_0;
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _AttachedFile.get(idx_3++)), "AttachedFile");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _AttachedFile.get(idx_0++)), "AttachedFile");
            context.endElement();
        }
    }

    /**
     * Only counts through the list and writes nothing, since each item's attributes are written
     * inside its own AttachedFile element by serializeBody.
     */
    public void serializeAttributes(gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx_0 = 0;
        int len_1 = ((_AttachedFile == null)?0 :_AttachedFile.size());
        while (idx_0!= len_1) {
            idx_0 += 1;
        }
    }

    /**
     * Like serializeAttributes, this writes nothing at this level; item namespace URIs are
     * declared per element in serializeBody.
     */
    public void serializeURIs(gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx_0 = 0;
        int len_1 = ((_AttachedFile == null)?0 :_AttachedFile.size());
        while (idx_0!= len_1) {
            idx_0 += 1;
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return gov.brivonia.business.util.transform.rrbudget.AttachmentGroupMin0Max100DataType.class;
    }

    /**
     * Each call returns a new declaration object, but the grammar behind it is deserialized only
     * once.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Cache for the child class, filled on first use by enterElement.
     */
    static java.lang.Class attachedFileDataTypeImplClass;

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so a
     * missing class aborts unmarshalling instead of being returned as null.
     */
    static java.lang.Class loadClass(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    // State machine: 0 = outside AttachedFile, 1 = inside AttachedFile start tag, 2 = child content read
    public class Unmarshaller
        extends gov.brivonia.business.util.transform.rrbudget.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingContext context) {
            super(context, "---");
        }

        /**
         * The super constructor runs first, then the given state overrides the one it set.
         */
        protected Unmarshaller(gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance, the object whose list receives the parsed children.
         */
        public java.lang.Object owner() {
            return gov.brivonia.business.util.transform.rrbudget.impl.AttachmentGroupMin0Max100DataTypeImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            // The do/while(true) runs once; each break falls through to the super call after the
            // loop.
            do {
                switch (state) {
                    case  0 : 
                        // The == tests compare references, so a match needs the same String
                        // instances as these interned literals.
                        if (("AttachedFile" == ___local)&&("http://apply.brivonia.gov/system/Attachments-V1.0" == ___uri)) {
                            // Paired with popAttributes in leaveElement when the matching
                            // AttachedFile closes.
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // Any other element in state 0 means the group is over, so control returns
                        // to the parent handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  2 : 
                        break;
                    case  1 : 
                        if (("FileName" == ___local)&&("http://apply.brivonia.gov/system/Attachments-V1.0" == ___uri)) {
                            // State 2 is where leaveElement accepts the closing AttachedFile tag,
                            // so the child is spawned with 2 alongside its class.
                            int idx_1 = 2;
                            AttachedFileDataTypeImpl child_1;
                            child_1 = ((gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeImpl) spawnChildFromEnterElement((attachedFileDataTypeImplClass == null)?(attachedFileDataTypeImplClass = loadClass("gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeImpl")):attachedFileDataTypeImplClass, idx_1, ___uri, ___local, ___qname, __atts));
                            // The child is added before it has read its content, so the list grows
                            // by one per FileName start tag.
                            _getAttachedFile().add(child_1);
                            return ;
                        }
                        break;
                }
                break;
            } while(true);
            // Reached in state 1 for a non-FileName element and in state 2 for any element.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            do {
                switch (state) {
                    case  0 : 
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  2 : 
                        // For <AttachedFile><FileName>…</FileName></AttachedFile> the states run
                        // 0, 1, 2 and back to 0 here, ready for another AttachedFile.
                        if (("AttachedFile" == ___local)&&("http://apply.brivonia.gov/system/Attachments-V1.0" == ___uri)) {
                            context.popAttributes();
                            state = 0;
                            return ;
                        }
                        break;
                    // An AttachedFile closed before any FileName is seen is left to the super
                    // handler.
                    case  1 : 
                        break;
                }
                break;
            } while(true);
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Only state 0 hands attributes back to the parent; in states 1 and 2 they go to the super
         * handler.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            outer:
            do {
                switch (state) {
                    default:
                        break outer;
                    case  0 : 
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
            } while(true);
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Mirrors enterAttribute: state 0 reverts to the parent, other states go to the super
         * handler.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            outer:
            do {
                switch (state) {
                    default:
                        break outer;
                    case  0 : 
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
            } while(true);
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                outer:
                do {
                    switch (state) {
                        // In states 1 and 2 the text is dropped: breaking out ends the method
                        // without any further call.
                        default:
                            break outer;
                        case  0 : 
                            revertToParentFromText(value);
                            return ;
                    }
                } while(true);
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
