package gov.brivonia.server.AgencyForms;

/**
 * Castor descriptor that maps Version to the XML element "version", with VersionTypeDescriptor as
 * its base.
 */
public class VersionDescriptor extends VersionTypeDescriptor {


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

	public VersionDescriptor() {
		super();
		// Registers the base type's descriptor as the one this descriptor extends.
		setExtendsWithoutFlatten(new VersionTypeDescriptor());
		xmlName = "version";

	} //-- gov.brivonia.server.AgencyForms.VersionDescriptor()


	//-----------/
	//- Methods -/
	//-----------/

	/**
	 * Method getAccessMode
	 */
	public org.exolab.castor.mapping.AccessMode getAccessMode()
	{
		return null;
	} //-- org.exolab.castor.mapping.AccessMode getAccessMode() 

	/**
	 * Method getExtends
	 */
	public org.exolab.castor.mapping.ClassDescriptor getExtends()
	{
		return super.getExtends();
	} //-- org.exolab.castor.mapping.ClassDescriptor getExtends() 

	/**
	 * Method getIdentity
	 */
	public org.exolab.castor.mapping.FieldDescriptor getIdentity()
	{
		// identity is never assigned in this class, so the base identity is always returned.
		return (identity == null) ? super.getIdentity() : identity;
	} //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

	/**
	 * Method getJavaClass
	 */
	public java.lang.Class getJavaClass()
	{
		return gov.brivonia.server.AgencyForms.Version.class;
	} //-- java.lang.Class getJavaClass() 

	/**
	 * Method getNameSpacePrefix
	 */
	public java.lang.String getNameSpacePrefix()
	{
		// nsPrefix and nsURI are never assigned in this class, so both stay null and the element
		// has no namespace.
		return nsPrefix;
	} //-- java.lang.String getNameSpacePrefix() 

	/**
	 * Method getNameSpaceURI
	 */
	public java.lang.String getNameSpaceURI()
	{
		return nsURI;
	} //-- java.lang.String getNameSpaceURI() 

	/**
	 * Method getValidator
	 */
	public org.exolab.castor.xml.TypeValidator getValidator()
	{
		// The descriptor serves as its own type validator.
		return this;
	} //-- org.exolab.castor.xml.TypeValidator getValidator() 

	/**
	 * Method getXMLName
	 */
	public java.lang.String getXMLName()
	{
		return xmlName;
	} //-- java.lang.String getXMLName() 

}
