package gov.brivonia.server.appsys.xml.footer;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Class HashValue.
 */
public class HashValue implements java.io.Serializable {


	//--------------------------/
	//- Class/Member Variables -/
	//--------------------------/

	/**
	 * Field _hashAlgorithm
	 */
	private java.lang.String _hashAlgorithm;

	/**
	 * Field _content
	 */
	private byte[] _content;


	//----------------/
	//- Constructors -/
	//----------------/

	public HashValue() {
		super();
	} //-- gov.brivonia.server.appsys.xml.footer.HashValue()


	//-----------/
	//- Methods -/
	//-----------/

	/**
	 * Method equals
	 * 
	 * @param obj
	 */
	public boolean equals(Object obj) {
		if ( this == obj )
			return true;

		if (obj instanceof HashValue) {

			HashValue temp = (HashValue)obj;
			// Content is compared with Arrays.equals, byte by byte, so distinct arrays holding the
			// same bytes are equal; null content equals only null content.
			if (!(java.util.Arrays.equals(this._content, temp._content)))
				return false;
			if (this._hashAlgorithm != null) {
				if (temp._hashAlgorithm == null) return false;
				else if (!(this._hashAlgorithm.equals(temp._hashAlgorithm))) 
					return false;
			}
			else if (temp._hashAlgorithm != null)
				return false;

			return true;
		}
		return false;
	} //-- boolean equals(Object) 

	/**
	 * Returns the value of field 'content'.
	 * 
	 * @return byte
	 * @return the value of field 'content'.
	 */
	public byte[] getContent()
	{
		// Returns the stored array itself, so changes made by the caller alter this hash value.
		return this._content;
	} //-- byte[] getContent() 

	/**
	 * Returns the value of field 'hashAlgorithm'.
	 * 
	 * @return String
	 * @return the value of field 'hashAlgorithm'.
	 */
	public java.lang.String getHashAlgorithm()
	{
		return this._hashAlgorithm;
	} //-- java.lang.String getHashAlgorithm() 

	/**
	 * Method isValid
	 */
	public boolean isValid()
	{
		try {
			validate();
		}
		catch (org.exolab.castor.xml.ValidationException vex) {
			// Only ValidationException yields false; any other exception propagates.
			return false;
		}
		return true;
	} //-- boolean isValid() 

	/**
	 * Method marshal
	 * 
	 * @param out
	 */
	public void marshal(java.io.Writer out)
	throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
	{
		
		Marshaller.marshal(this, out);
	} //-- void marshal(java.io.Writer) 

	/**
	 * Method marshal
	 * 
	 * @param handler
	 */
	public void marshal(org.xml.sax.ContentHandler handler)
	throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
	{
		
		Marshaller.marshal(this, handler);
	} //-- void marshal(org.xml.sax.ContentHandler) 

	/**
	 * Sets the value of field 'content'.
	 * 
	 * @param content the value of field 'content'.
	 */
	public void setContent(byte[] content)
	{
		// Keeps the caller's array, not a copy; later writes to that array change this hash value.
		this._content = content;
	} //-- void setContent(byte) 

	/**
	 * Sets the value of field 'hashAlgorithm'.
	 * 
	 * @param hashAlgorithm the value of field 'hashAlgorithm'.
	 */
	public void setHashAlgorithm(java.lang.String hashAlgorithm)
	{
		this._hashAlgorithm = hashAlgorithm;
	} //-- void setHashAlgorithm(java.lang.String) 

	/**
	 * Method unmarshal
	 * 
	 * @param reader
	 */
	public static java.lang.Object unmarshal(java.io.Reader reader)
	throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
	{
		// Declared to return Object although the result is always a HashValue; callers must cast.
		return (gov.brivonia.server.appsys.xml.footer.HashValue) Unmarshaller.unmarshal(gov.brivonia.server.appsys.xml.footer.HashValue.class, reader);
	} //-- java.lang.Object unmarshal(java.io.Reader) 

	/**
	 * Method validate
	 */
	public void validate()
	throws org.exolab.castor.xml.ValidationException
	{
		Validator validator = new Validator();
		validator.validate(this);
	} //-- void validate() 

}
