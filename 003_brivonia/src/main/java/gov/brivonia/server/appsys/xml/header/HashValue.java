/*
 * Holds a hash as raw bytes together with the name of the algorithm that produced it, and maps it
 * to and from XML through Castor's Marshaller, Unmarshaller and Validator. The setters store what
 * they are given and the getters return it unchanged, so the byte array is shared with the caller
 * rather than copied. equals compares both fields. isValid runs the same Castor check as validate
 * but reports failure as false. unmarshal looks up this class once through loadClass and keeps it
 * in a static field for later calls.
 */
package gov.brivonia.server.appsys.xml.header;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

public class HashValue implements java.io.Serializable {
    private byte[] _content;
    private java.lang.String _hashAlgorithm;
    public HashValue() {
        super();
    }
    /**
     * Two instances are equal only when each field is null in both or equal (the content byte by
     * byte, the algorithm by its own equals); a null and a non-null field are never equal.
     */
    public boolean equals(Object obj) {
        if ( this == obj )
            return true;
        if (obj instanceof HashValue) {
            HashValue temp = (HashValue)obj;
            // Arrays.equals counts two null arrays as equal and a null array against a non-null
            // one as unequal, which matches how the algorithm field is compared below.
            if (!(java.util.Arrays.equals(this._content, temp._content)))
                return false;
            if (this._hashAlgorithm != null) {
                if (temp._hashAlgorithm == null) return false;
                else if (!(this._hashAlgorithm.equals(temp._hashAlgorithm)))
                    return false;
            }else if(temp._hashAlgorithm != null)
                return false;
            return true;
        }
        return false;
    }
    public byte[] getContent() {
        return this._content;
    }
    public java.lang.String getHashAlgorithm() {
        return this._hashAlgorithm;
    }
    /**
     * Only a ValidationException is turned into false; any other exception thrown during
     * validation still reaches the caller.
     */
    public boolean isValid() {
        try {
            validate();
        }catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }
    public void marshal(java.io.Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, out);
    }
    public void marshal(org.xml.sax.ContentHandler handler) throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, handler);
    }
    public void setContent(byte[] content) {
        this._content = content;
    }
    public void setHashAlgorithm(java.lang.String hashAlgorithm) {
        this._hashAlgorithm = hashAlgorithm;
    }
    public static java.lang.Object unmarshal(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // The Class is looked up on the first call and cached in hashValueClass. The cast fails
        // fast if Castor returns another type, even though the declared return type is Object.
        return (HashValue) Unmarshaller.unmarshal(hashValueClass == null ? (hashValueClass = loadClass("gov.brivonia.server.appsys.xml.header.HashValue")) : hashValueClass, reader);
    }
    public void validate() throws org.exolab.castor.xml.ValidationException {
        Validator validator = new Validator();
        validator.validate(this);
    }
    static Class hashValueClass;
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }catch (ClassNotFoundException e) {
            // Turns the checked ClassNotFoundException into an unchecked error, so the lookup can
            // sit inside an expression without a throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
