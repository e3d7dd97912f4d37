/*
 * Holds one version entry: form ID, version number, active flag, description and an ordered,
 * index-addressed list of Dialect items kept in a Vector. The primitive fields are paired with
 * has-flags so that "never set" can be told apart from 0 or false. XML conversion and validation
 * are handed to Castor's Marshaller, Unmarshaller and Validator.
 */
package gov.brivonia.server.AgencyForms;

import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

public class VersionType implements java.io.Serializable {
	private int _formid;

	/**
	 * Set by setFormid and cleared by deleteFormid, since an int field cannot be null.
	 */
	private boolean _has_formid;

	private java.lang.String _verNum;

	private boolean _active;

	private boolean _has_active;

	private java.lang.String _description;

	private java.util.Vector _dialectList;

	public VersionType() {
		super();
		_dialectList = new Vector();
	}

	public void addDialect(Dialect vDialect)
			throws java.lang.IndexOutOfBoundsException {
		_dialectList.addElement(vDialect);
	}

	public void addDialect(int index, Dialect vDialect)
			throws java.lang.IndexOutOfBoundsException {
		_dialectList.insertElementAt(vDialect, index);
	}

	/**
	 * Only the flag is cleared; getActive keeps returning the last value that was set.
	 */
	public void deleteActive() {
		this._has_active = false;
	}

	public void deleteFormid() {
		this._has_formid = false;
	}

	public java.util.Enumeration enumerateDialect() {
		return _dialectList.elements();
	}

	public boolean getActive() {
		return this._active;
	}

	public java.lang.String getDescription() {
		return this._description;
	}

	public Dialect getDialect(int index)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _dialectList.size()) {
			throw new IndexOutOfBoundsException();
		}

		return (Dialect) _dialectList.elementAt(index);
	}

	/**
	 * Copies into a new array, so changing the array does not change the stored list.
	 */
	public Dialect[] getDialect() {
		int size = _dialectList.size();
		Dialect[] mArray = new Dialect[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (Dialect) _dialectList.elementAt(index);
		}

		return mArray;
	}

	public int getDialectCount() {
		return _dialectList.size();
	}

	public int getFormid() {
		return this._formid;
	}

	public java.lang.String getVerNum() {
		return this._verNum;
	}

	public boolean hasActive() {
		return this._has_active;
	}

	public boolean hasFormid() {
		return this._has_formid;
	}

	/**
	 * Turns a Castor ValidationException from validate into false instead of letting it propagate.
	 */
	public boolean isValid() {
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	public void marshal(java.io.Writer out)
			throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, out);
	}

	public void marshal(org.xml.sax.ContentHandler handler)
			throws java.io.IOException,
			org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, handler);
	}

	public void removeAllDialect() {
		_dialectList.removeAllElements();
	}

	public Dialect removeDialect(int index) {
		java.lang.Object obj = _dialectList.elementAt(index);
		_dialectList.removeElementAt(index);
		return (Dialect) obj;
	}

	public void setActive(boolean active) {
		this._active = active;
		this._has_active = true;
	}

	public void setDescription(java.lang.String description) {
		this._description = description;
	}

	public void setDialect(int index, Dialect vDialect)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _dialectList.size()) {
			throw new IndexOutOfBoundsException();
		}
		_dialectList.setElementAt(vDialect, index);
	}

	/**
	 * Replaces the whole list with the array's contents in order. A null array throws
	 * NullPointerException after the list has already been emptied.
	 */
	public void setDialect(Dialect[] dialectArray) {
		_dialectList.removeAllElements();
		for (int i = 0; i < dialectArray.length; i++) {
			_dialectList.addElement(dialectArray[i]);
		}
	}

	public void setFormid(int formid) {
		this._formid = formid;
		this._has_formid = true;
	}

	public void setVerNum(java.lang.String verNum) {
		this._verNum = verNum;
	}

	/**
	 * Parses XML from the reader into a new VersionType through Castor, returned with Object as
	 * its declared type.
	 */
	public static java.lang.Object unmarshal(java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		return (VersionType) Unmarshaller.unmarshal(
				VersionType.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}
}
