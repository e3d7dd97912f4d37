package gov.brivonia.server.appsys.xml.footer;

import java.io.Serializable;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Castor bean for the Footer schema. The setters and getters store and return references, not
 * copies, so a Date or HashValue changed by a caller changes this footer.
 */
public class GrantSubmissionFooter implements Serializable
{

	//--------------------------/
	//- Class/Member Variables -/
	//--------------------------/

	private java.lang.String _schemaVersion = "1.0";

	private HashValue _hashValue;

	private java.util.Date _receivedDateTime;

	private java.lang.String _submitterName;

	private java.lang.String _grants_govTrackingNumber;

	//----------------/
	//- Constructors -/
	//----------------/

	public GrantSubmissionFooter()
	{
		super();
		// The field initializer already holds "1.0". Unmarshalling or a later setter can still
		// replace it with any value, including null.
		setSchemaVersion( "1.0" );
	} //-- gov.brivonia.server.appsys.xml.footer.GrantSubmissionFooter()

	//-----------/
	//- Methods -/
	//-----------/

	@Override
	public boolean equals( java.lang.Object obj )
	{
		// Two footers are equal only when all five fields match. A null field equals only a null
		// field, the dates must match to the millisecond, and the hashes compare by
		// HashValue.equals.
		if ( this == obj )
			return true;

		if ( obj instanceof GrantSubmissionFooter )
		{

			GrantSubmissionFooter temp = (GrantSubmissionFooter) obj;
			// Every field below follows the same three-way null check before comparing values.
			if ( this._schemaVersion != null )
			{
				if ( temp._schemaVersion == null )
				{
					return false;
				}
				else if ( !(this._schemaVersion.equals( temp._schemaVersion )) )
				{
					return false;
				}
			}
			else if ( temp._schemaVersion != null )
			{
				return false;
			}
			if ( this._hashValue != null )
			{
				if ( temp._hashValue == null )
				{
					return false;
				}
				else if ( !(this._hashValue.equals( temp._hashValue )) )
				{
					return false;
				}
			}
			else if ( temp._hashValue != null )
			{
				return false;
			}
			if ( this._receivedDateTime != null )
			{
				if ( temp._receivedDateTime == null )
				{
					return false;
				}
				else if ( !(this._receivedDateTime.equals( temp._receivedDateTime )) )
				{
					return false;
				}
			}
			else if ( temp._receivedDateTime != null )
			{
				return false;
			}
			if ( this._submitterName != null )
			{
				if ( temp._submitterName == null )
				{
					return false;
				}
				else if ( !(this._submitterName.equals( temp._submitterName )) )
				{
					return false;
				}
			}
			else if ( temp._submitterName != null )
			{
				return false;
			}
			if ( this._grants_govTrackingNumber != null )
			{
				if ( temp._grants_govTrackingNumber == null )
				{
					return false;
				}
				else if ( !(this._grants_govTrackingNumber.equals( temp._grants_govTrackingNumber )) )
				{
					return false;
				}
			}
			else if ( temp._grants_govTrackingNumber != null )
			{
				return false;
			}
			return true;
		}
		return false;
	} //-- boolean equals( java.lang.Object )

	/**
	 * Returns the value of field 'grants_govTrackingNumber'.
	 *
	 * @return the value of field 'grants_govTrackingNumber'.
	 */
	public java.lang.String getGrants_govTrackingNumber()
	{
		return this._grants_govTrackingNumber;
	} //-- java.lang.String getGrants_govTrackingNumber( )

	/**
	 * Returns the value of field 'hashValue'.
	 *
	 * @return the value of field 'hashValue'.
	 */
	public HashValue getHashValue()
	{
		return this._hashValue;
	} //-- HashValue getHashValue( )

	/**
	 * Returns the value of field 'receivedDateTime'.
	 *
	 * @return the value of field 'receivedDateTime'.
	 */
	public java.util.Date getReceivedDateTime()
	{
		return this._receivedDateTime;
	} //-- java.util.Date getReceivedDateTime( )

	/**
	 * Returns the value of field 'schemaVersion'.
	 *
	 * @return the value of field 'schemaVersion'.
	 */
	public java.lang.String getSchemaVersion()
	{
		return this._schemaVersion;
	} //-- java.lang.String getSchemaVersion( )

	/**
	 * Returns the value of field 'submitterName'.
	 *
	 * @return the value of field 'submitterName'.
	 */
	public java.lang.String getSubmitterName()
	{
		return this._submitterName;
	} //-- java.lang.String getSubmitterName( )

	/**
	 * Only ValidationException becomes false. Any other exception from validate propagates.
	 */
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

		// Writes this footer as XML text. It fails with an exception rather than producing partial
		// output when marshalling or validation fails.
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
	 * Sets the value of field 'grants_govTrackingNumber'.
	 *
	 * @param grants_govTrackingNumber the value of field
	 * 'grants_govTrackingNumber'.
	 */
	public void setGrants_govTrackingNumber( java.lang.String grants_govTrackingNumber )
	{
		this._grants_govTrackingNumber = grants_govTrackingNumber;
	} //-- void setGrants_govTrackingNumber( java.lang.String )

	/**
	 * Sets the value of field 'hashValue'.
	 *
	 * @param hashValue the value of field 'hashValue'.
	 */
	public void setHashValue( HashValue hashValue )
	{
		this._hashValue = hashValue;
	} //-- void setHashValue( HashValue )

	/**
	 * Sets the value of field 'receivedDateTime'.
	 *
	 * @param receivedDateTime the value of field 'receivedDateTime'
	 */
	public void setReceivedDateTime( java.util.Date receivedDateTime )
	{
		this._receivedDateTime = receivedDateTime;
	} //-- void setReceivedDateTime( java.util.Date )

	/**
	 * Sets the value of field 'schemaVersion'.
	 *
	 * @param schemaVersion the value of field 'schemaVersion'.
	 */
	public void setSchemaVersion( java.lang.String schemaVersion )
	{
		this._schemaVersion = schemaVersion;
	} //-- void setSchemaVersion( java.lang.String )

	/**
	 * Sets the value of field 'submitterName'.
	 *
	 * @param submitterName the value of field 'submitterName'.
	 */
	public void setSubmitterName( java.lang.String submitterName )
	{
		this._submitterName = submitterName;
	} //-- void setSubmitterName( java.lang.String )

	/**
	 * @param reader
	 */
	public static java.lang.Object unmarshal( java.io.Reader reader ) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
	{
		// The cast makes a result of the wrong type fail here, although the declared return type
		// is still Object.
		return (GrantSubmissionFooter) Unmarshaller.unmarshal( GrantSubmissionFooter.class, reader );
	} //-- java.lang.Object unmarshal( java.io.Reader )

	public void validate() throws org.exolab.castor.xml.ValidationException
	{
		// A new Validator on each call checks the object against its Castor descriptors.
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate( this );
	} //-- void validate( )

}
