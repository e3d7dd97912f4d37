package gov.brivonia.server.appsys.xml.footer;

import java.io.Serializable;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * The digest bytes and the algorithm name. There is no constructor, so both fields stay null until
 * set.
 */
public class HashValue implements Serializable
{

	//--------------------------/
	//- Class/Member Variables -/
	//--------------------------/

	private byte[] _content;

	private java.lang.String _hashAlgorithm;

	//-----------/
	//- Methods -/
	//-----------/

	@Override
	public boolean equals( java.lang.Object obj )
	{
		if ( this == obj )
			return true;

		if ( obj instanceof HashValue )
		{

			HashValue temp = (HashValue) obj;
			// The bytes are compared element by element, so two separate arrays with the same
			// contents are equal. Two null arrays are also equal.
			if ( !(java.util.Arrays.equals( this._content, temp._content )) )
			{
				return false;
			}
			if ( this._hashAlgorithm != null )
			{
				if ( temp._hashAlgorithm == null )
				{
					return false;
				}
				else if ( !(this._hashAlgorithm.equals( temp._hashAlgorithm )) )
				{
					return false;
				}
			}
			else if ( temp._hashAlgorithm != null )
			{
				return false;
			}
			return true;
		}
		return false;
	} //-- boolean equals( java.lang.Object )

	/**
	 * Returns the value of field 'content'.
	 *
	 * @return the value of field 'content'.
	 */
	public byte[] getContent()
	{
		// Returns the stored array itself, so writing into it changes this hash value.
		return this._content;
	} //-- byte[] getContent( )

	/**
	 * Returns the value of field 'hashAlgorithm'.
	 *
	 * @return the value of field 'hashAlgorithm'.
	 */
	public java.lang.String getHashAlgorithm()
	{
		return this._hashAlgorithm;
	} //-- java.lang.String getHashAlgorithm( )

	public boolean isValid()
	{
		try
		{
			validate();
		}
		catch ( org.exolab.castor.xml.ValidationException vex )
		{
			return false;
		}
		return true;
	} //-- boolean isValid( )

	/**
	 * @param out
	 */
	public void marshal( java.io.Writer out ) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
	{

		Marshaller.marshal( this, out );
	} //-- void marshal( java.io.Writer )

	/**
	 * @param handler
	 */
	public void marshal( org.xml.sax.ContentHandler handler ) throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
	{

		Marshaller.marshal( this, handler );
	} //-- void marshal( org.xml.sax.ContentHandler )

	/**
	 * Sets the value of field 'content'.
	 *
	 * @param content the value of field 'content'.
	 */
	public void setContent( byte[] content )
	{
		// Keeps the caller's array, not a copy, so later changes by the caller show up here.
		this._content = content;
	} //-- void setContent( byte[] )

	/**
	 * Sets the value of field 'hashAlgorithm'.
	 *
	 * @param hashAlgorithm the value of field 'hashAlgorithm'.
	 */
	public void setHashAlgorithm( java.lang.String hashAlgorithm )
	{
		this._hashAlgorithm = hashAlgorithm;
	} //-- void setHashAlgorithm( java.lang.String )

	/**
	 * @param reader
	 */
	public static java.lang.Object unmarshal( java.io.Reader reader ) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
	{
		// A reader whose root is not a HashValue fails at this cast.
		return (HashValue) Unmarshaller.unmarshal( HashValue.class, reader );
	} //-- java.lang.Object unmarshal( java.io.Reader )

	public void validate() throws org.exolab.castor.xml.ValidationException
	{
		// A new Validator on each call checks the object against its Castor descriptors.
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate( this );
	} //-- void validate( )

}
