package gov.brivonia.server.appsys.xml.footer;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Class GrantSubmissionFooter.
 */
public class GrantSubmissionFooter implements java.io.Serializable {


	//--------------------------/
	//- Class/Member Variables -/
	//--------------------------/

	/**
	 * Field _schemaVersion
	 */
	private String _schemaVersion = "1.0";

	/**
	 * Field _hashValue
	 */
	private gov.brivonia.server.appsys.xml.footer.HashValue _hashValue;

	/**
	 * Field _receivedDateTime
	 */
	private java.util.Date _receivedDateTime;

	/**
	 * Field _submitterName
	 */
	private java.lang.String _submitterName;

	/**
	 * Field _grants_govTrackingNumber
	 */
	private java.lang.String _grants_govTrackingNumber;


	//----------------/
	//- Constructors -/
	//----------------/

	public GrantSubmissionFooter() {
		super();
		// The field initializer already holds "1.0"; both must change together if the default
		// version changes.
		setSchemaVersion("1.0");
	} //-- gov.brivonia.server.appsys.xml.footer.GrantSubmissionFooter()


	//-----------/
	//- Methods -/
	//-----------/

	/**
	 * Method equals
	 * 
	 * @param obj
	 */
	public boolean equals(Object obj) {
		// Two footers are equal when all five fields match, with null matching only null.
		if ( this == obj )
			return true;

		// instanceof is false for null, so equals(null) returns false; subclass instances can
		// compare equal.
		if (obj instanceof GrantSubmissionFooter) {

			GrantSubmissionFooter temp = (GrantSubmissionFooter)obj;
			if (this._schemaVersion != null) {
				if (temp._schemaVersion == null) return false;
				else if (!(this._schemaVersion.equals(temp._schemaVersion))) 
					return false;
			}
			else if (temp._schemaVersion != null)
				return false;
			// Delegates to HashValue.equals, which compares the hash bytes by content rather than
			// by array identity.
			if (this._hashValue != null) {
				if (temp._hashValue == null) return false;
				else if (!(this._hashValue.equals(temp._hashValue))) 
					return false;
			}
			else if (temp._hashValue != null)
				return false;
			// Date.equals compares the exact millisecond value, so times that differ only below a
			// second are unequal.
			if (this._receivedDateTime != null) {
				if (temp._receivedDateTime == null) return false;
				else if (!(this._receivedDateTime.equals(temp._receivedDateTime))) 
					return false;
			}
			else if (temp._receivedDateTime != null)
				return false;
			if (this._submitterName != null) {
				if (temp._submitterName == null) return false;
				else if (!(this._submitterName.equals(temp._submitterName))) 
					return false;
			}
			else if (temp._submitterName != null)
				return false;
			if (this._grants_govTrackingNumber != null) {
				if (temp._grants_govTrackingNumber == null) return false;
				else if (!(this._grants_govTrackingNumber.equals(temp._grants_govTrackingNumber))) 
					return false;
			}
			else if (temp._grants_govTrackingNumber != null)
				return false;

			return true;
		}
		return false;
	} //-- boolean equals(Object) 

	/**
	 * Returns the value of field
	 * 'grants_govTrackingNumber'.
	 * 
	 * @return String
	 * @return the value of field
	 * 'grants_govTrackingNumber'.
	 */
	public java.lang.String getGrants_govTrackingNumber()
	{
		return this._grants_govTrackingNumber;
	} //-- java.lang.String getGrants_govTrackingNumber() 

	/**
	 * Returns the value of field 'hashValue'.
	 * 
	 * @return HashValue
	 * @return the value of field 'hashValue'.
	 */
	public gov.brivonia.server.appsys.xml.footer.HashValue getHashValue()
	{
		return this._hashValue;
	} //-- gov.brivonia.server.appsys.xml.footer.HashValue getHashValue() 

	/**
	 * Returns the value of field 'receivedDateTime'.
	 * 
	 * @return Date
	 * @return the value of field 'receivedDateTime'.
	 */
	public java.util.Date getReceivedDateTime()
	{
		return this._receivedDateTime;
	} //-- java.util.Date getReceivedDateTime() 

	/**
	 * Returns the value of field 'schemaVersion'.
	 * 
	 * @return String
	 * @return the value of field 'schemaVersion'.
	 */
	public java.lang.String getSchemaVersion()
	{
		return this._schemaVersion;
	} //-- java.lang.String getSchemaVersion() 

	/**
	 * Returns the value of field 'submitterName'.
	 * 
	 * @return String
	 * @return the value of field 'submitterName'.
	 */
	public java.lang.String getSubmitterName()
	{
		return this._submitterName;
	} //-- java.lang.String getSubmitterName() 

	/**
	 * Method isValid
	 */
	public boolean isValid()
	{
		// Only ValidationException maps to false; other runtime exceptions from validation
		// propagate.
		try {
			validate();
		}
		catch (org.exolab.castor.xml.ValidationException vex) {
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
		
		// The declared ValidationException means an invalid footer can fail here instead of
		// producing output.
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
	 * Sets the value of field 'grants_govTrackingNumber'.
	 * 
	 * @param grants_govTrackingNumber the value of field
	 * 'grants_govTrackingNumber'.
	 */
	public void setGrants_govTrackingNumber(java.lang.String grants_govTrackingNumber)
	{
		this._grants_govTrackingNumber = grants_govTrackingNumber;
	} //-- void setGrants_govTrackingNumber(java.lang.String) 

	/**
	 * Sets the value of field 'hashValue'.
	 * 
	 * @param hashValue the value of field 'hashValue'.
	 */
	public void setHashValue(gov.brivonia.server.appsys.xml.footer.HashValue hashValue)
	{
		// The HashValue is stored by reference, so later changes to it show in this footer and in
		// its marshalled form.
		this._hashValue = hashValue;
	} //-- void setHashValue(gov.brivonia.server.appsys.xml.footer.HashValue) 

	/**
	 * Sets the value of field 'receivedDateTime'.
	 * 
	 * @param receivedDateTime the value of field
	 * 'receivedDateTime'.
	 */
	public void setReceivedDateTime(java.util.Date receivedDateTime)
	{
		this._receivedDateTime = receivedDateTime;
	} //-- void setReceivedDateTime(java.util.Date) 

	/**
	 * Sets the value of field 'schemaVersion'.
	 * 
	 * @param schemaVersion the value of field 'schemaVersion'.
	 */
	public void setSchemaVersion(java.lang.String schemaVersion)
	{
		this._schemaVersion = schemaVersion;
	} //-- void setSchemaVersion(java.lang.String) 

	/**
	 * Sets the value of field 'submitterName'.
	 * 
	 * @param submitterName the value of field 'submitterName'.
	 */
	public void setSubmitterName(java.lang.String submitterName)
	{
		this._submitterName = submitterName;
	} //-- void setSubmitterName(java.lang.String) 

	/**
	 * Method unmarshal
	 * 
	 * @param reader
	 */
	public static java.lang.Object unmarshal(java.io.Reader reader)
	throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
	{
		// The result is declared as Object although it is always a GrantSubmissionFooter; callers
		// must cast.
		return (gov.brivonia.server.appsys.xml.footer.GrantSubmissionFooter) Unmarshaller.unmarshal(gov.brivonia.server.appsys.xml.footer.GrantSubmissionFooter.class, reader);
	} //-- java.lang.Object unmarshal(java.io.Reader) 

	/**
	 * Method validate
	 */
	public void validate()
	throws org.exolab.castor.xml.ValidationException
	{
		// Throws ValidationException when a field breaks the constraints Castor holds for this
		// class; isValid turns that into false.
		Validator validator = new Validator();
		validator.validate(this);
	} //-- void validate() 

}
