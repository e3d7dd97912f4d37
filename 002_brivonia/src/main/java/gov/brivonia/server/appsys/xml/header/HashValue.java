package gov.brivonia.server.appsys.xml.header;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.util.Arrays;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

/**
 * Class HashValue.
 */
@SuppressWarnings("serial")
public class HashValue implements Serializable {


	// --------------------------/
	// - Class/Member Variables -/
	// --------------------------/

	/**
	 * The application hash value.
	 */
	private byte[] _content;

	/**
	 * For example, MD5 or SHA-2
	 */
	private String _hashAlgorithm;

	// ----------------/
	// - Constructors -/
	// ----------------/

	public HashValue() {
		super();
	}

	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * Method equals.
	 * 
	 * @param obj
	 * @return true if the values of the objects are identical and false if any
	 *         value is not identical.
	 */
	public boolean equals(Object obj) {
		// Identity short-cut; equal instances are otherwise compared field by field below.
		if (this == obj)
			return true;

		if (obj instanceof HashValue) {

			HashValue temp = (HashValue) obj;

			// Content is compared by array contents, not by reference. Null on both sides counts
			// as equal; null on only one side does not.
			if (!Arrays.equals(this._content, temp._content))
				return false;

			// Same null rule for the algorithm name: both null is equal, one null is not.
			if (this._hashAlgorithm != null) {
				if (temp._hashAlgorithm == null)
					return false;
				else if (!(this._hashAlgorithm.equals(temp._hashAlgorithm)))
					return false;
			} else if (temp._hashAlgorithm != null)
				return false;

			return true;
		}
		// Null and any object that isn't a HashValue compare unequal.
		return false;
	}

	/**
	 * Returns the application hash value.
	 * 
	 * @return byte
	 */
	public byte[] getContent() {
		// Returns the stored array itself, so changes the caller makes to it show in this object.
		return this._content;
	}

	/**
	 * For example, MD5 or SHA-2
	 * 
	 * @return String
	 */
	public String getHashAlgorithm() {
		return this._hashAlgorithm;
	}

	/**
	 * Method isValid.
	 * 
	 * @return true if this object is valid according to the schema
	 */
	public boolean isValid() {
		// Only ValidationException becomes false; any other exception from validation still
		// propagates.
		try {
			validate();
		} catch (ValidationException vex) {
			return false;
		}
		return true;
	}

	/**
	 * Method marshal.
	 * 
	 * @param out
	 * @throws MarshalException - if object is null or if any SAXException is
	 *         thrown during marshaling
	 * @throws ValidationException - if this object is an invalid instance
	 *         according to the schema
	 */
	public void marshal(Writer out) throws MarshalException, ValidationException {
		Marshaller.marshal(this, out);
	}

	/**
	 * Method marshal.
	 * 
	 * @param handler
	 * @throws IOException - if an IOException occurs during marshaling
	 * @throws ValidationException - if this object is an invalid instance
	 *         according to the schema
	 * @throws MarshalException - if object is null or if any SAXException is
	 *         thrown during marshaling
	 */
	public void marshal(ContentHandler handler) throws IOException, MarshalException, ValidationException {
		Marshaller.marshal(this, handler);
	}

	/**
	 * Sets the application hash value.
	 * 
	 * @param content
	 */
	public void setContent(byte[] content) {
		// Keeps the given array without copying it; later changes by the caller change this value.
		this._content = content;
	}

	/**
	 * For example, MD5 or SHA-2
	 * 
	 * @param hashAlgorithm
	 */
	public void setHashAlgorithm(String hashAlgorithm) {
		this._hashAlgorithm = hashAlgorithm;
	}

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @return the unmarshalled HashValue
	 * @throws MarshalException - if object is null or if any SAXException is
	 *         thrown during marshaling
	 * @throws ValidationException - if this object is an invalid instance
	 *         according to the schema
	 */
	public static java.lang.Object unmarshal(Reader reader) throws MarshalException, ValidationException {
		// The cast makes a result of the wrong type fail here, but callers still receive Object
		// and must cast again.
		return (HashValue) Unmarshaller.unmarshal(HashValue.class, reader);
	}

	/**
	 * Method validate.
	 * 
	 * @throws ValidationException - if this object is an invalid instance
	 *         according to the schema
	 */
	public void validate() throws ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}
}
