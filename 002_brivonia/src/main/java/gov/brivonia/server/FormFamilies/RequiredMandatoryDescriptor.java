/*
 * Castor class descriptor that maps RequiredMandatory to the XML element named RequiredMandatory.
 * It inherits the form list's field descriptors from FormListTypeDescriptor, and it also registers
 * a new FormListTypeDescriptor as its parent without flattening, so the parent type stays a
 * separate level and is not merged in. The namespace prefix and URI and the identity are never
 * assigned in this class, so they stay null and getIdentity falls back to the parent's identity.
 */
package gov.brivonia.server.FormFamilies;

public class RequiredMandatoryDescriptor 
extends gov.brivonia.server.FormFamilies.FormListTypeDescriptor
{


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String nsPrefix;

    private java.lang.String nsURI;

    private java.lang.String xmlName;

    private org.exolab.castor.xml.XMLFieldDescriptor identity;


      //----------------/
     //- Constructors -/
    //----------------/

    public RequiredMandatoryDescriptor() {
        super();
        setExtendsWithoutFlatten(new gov.brivonia.server.FormFamilies.FormListTypeDescriptor());
        xmlName = "RequiredMandatory";
    } //-- gov.brivonia.server.FormFamilies.RequiredMandatoryDescriptor()


      //-----------/
     //- Methods -/
    //-----------/

    public org.exolab.castor.mapping.AccessMode getAccessMode()
    {
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 

    public org.exolab.castor.mapping.ClassDescriptor getExtends()
    {
        return super.getExtends();
    } //-- org.exolab.castor.mapping.ClassDescriptor getExtends() 

    public org.exolab.castor.mapping.FieldDescriptor getIdentity()
    {
        return identity == null ? super.getIdentity() : identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

    public java.lang.Class getJavaClass()
    {
        // Tells Castor which class to create when it unmarshals this element.
        return gov.brivonia.server.FormFamilies.RequiredMandatory.class;
    } //-- java.lang.Class getJavaClass() 

    public java.lang.String getNameSpacePrefix()
    {
        return nsPrefix;
    } //-- java.lang.String getNameSpacePrefix() 

    public java.lang.String getNameSpaceURI()
    {
        return nsURI;
    } //-- java.lang.String getNameSpaceURI() 

    public org.exolab.castor.xml.TypeValidator getValidator()
    {
        // The descriptor is its own TypeValidator, so the checks inherited from
        // FormListTypeDescriptor run when Castor validates a RequiredMandatory.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 

    public java.lang.String getXMLName()
    {
        return xmlName;
    } //-- java.lang.String getXMLName() 

}
