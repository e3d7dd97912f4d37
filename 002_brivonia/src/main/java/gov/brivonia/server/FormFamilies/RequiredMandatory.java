/*
 * Holds the forms that are mandatory members of a form family. It reuses FormListType's
 * Vector-backed list unchanged and declares its own validation and Castor marshal and unmarshal
 * methods, so these work on this class and not on the parent. LoadFormFamilies takes the first
 * form in this list as the family's parent form and stores each entry with status M.
 */
package gov.brivonia.server.FormFamilies;

/**
 * The FormTypes point to individual forms that are desired as
 * part of a form family
 */
public class RequiredMandatory
extends gov.brivonia.server.FormFamilies.FormListType
implements java.io.Serializable {


      //----------------/
     //- Constructors -/
    //----------------/

    public RequiredMandatory() {
        super();
    } //-- gov.brivonia.server.FormFamilies.RequiredMandatory()


      //-----------/
     //- Methods -/
    //-----------/

    public boolean isValid()
    {
        try {
            // The Validator receives this object, so Castor checks it using the rules it has for
            // RequiredMandatory.
            this.validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } //-- boolean isValid() 

    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    public static java.lang.Object unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Passing RequiredMandatory.class makes Castor build this subclass rather than a plain
        // FormListType.
        return (RequiredMandatory) org.exolab.castor.xml.Unmarshaller.unmarshal(gov.brivonia.server.FormFamilies.RequiredMandatory.class, reader);
    } //-- java.lang.Object unmarshal(java.io.Reader) 

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
