package gov.brivonia.server.AgencyForms;

import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Castor-bound type holding formid, active, description, verNum and an ordered list of dialects.
 * The primitive fields cannot be null, so separate has-flags record whether they were set.
 */
public class VersionType implements java.io.Serializable {

	//--------------------------/
	//- Class/Member Variables -/
	//--------------------------/

	private int _formid;

	/**
	 * Field _active
	 */
	private boolean _active;

	/**
	 * keeps track of state for field: _active
	 */
	private boolean _has_active;

	/**
	 * Field _description
	 */
	private String _description;

	/**
	 * Field _verNum
	 */
	private String _verNum;

	/**
	 * keeps track of state for field: _formid
	 */
	private boolean _has_formid;

	/**
	 * Field _dialectList
	 */
	private java.util.Vector _dialectList = new Vector();

	//----------------/
	//- Constructors -/
	//----------------/

	public VersionType() {
		super();
	} //-- gov.brivonia.server.AgencyForms.VersionType()

	//-----------/
	//- Methods -/
	//-----------/

	/**
		* 
		* 
		* @param vDialect
	**/
	@SuppressWarnings("unchecked")
	public void addDialect(Dialect vDialect)
		throws java.lang.IndexOutOfBoundsException {
		_dialectList.addElement(vDialect);
	} //-- void addDialect(Dialect) 

	/**
		* 
		* 
		* @param index
		* @param vDialect
	**/
	public void addDialect(int index, Dialect vDialect)
		throws java.lang.IndexOutOfBoundsException {
		// Later elements shift up by one. Vector accepts index 0 through size and throws for
		// anything else.
		_dialectList.insertElementAt(vDialect, index);
	} //-- void addDialect(int, Dialect) 

	/**
	 * Clears only the flag. getActive still returns the last value, so callers should check
	 * hasActive first.
	 */
	public void deleteActive() {
		this._has_active = false;
	} //-- void deleteActive() 

	/**
	 * Clears only the flag. getFormid still returns the last value, so callers should check
	 * hasFormid first.
	 */
	public void deleteFormid() {
		this._has_formid = false;
	} //-- void deleteFormid() 

	/**
		* Method enumerateDialect
	**/
	public java.util.Enumeration enumerateDialect() {
		// The enumeration reads the live list, not a copy.
		return _dialectList.elements();
	} //-- java.util.Enumeration enumerateDialect() 

	/**
		* Returns the value of field 'active'.
		* 
		* @return the value of field 'active'.
	**/
	public boolean getActive() {
		return this._active;
	} //-- boolean getActive() 

	/**
		* Returns the value of field 'description'.
		* 
		* @return the value of field 'description'.
	**/
	public java.lang.String getDescription() {
		return this._description;
	} //-- java.lang.String getDescription() 

	/**
		* 
		* 
		* @param index
	**/
	public Dialect getDialect(int index)
		throws java.lang.IndexOutOfBoundsException {
		//-- check bounds for index
		if (index < 0 || index > _dialectList.size()) {
			throw new IndexOutOfBoundsException();
		}

		return (Dialect) _dialectList.elementAt(index);
	} //-- Dialect getDialect(int) 

	/**
		* Method getDialect
	**/
	public Dialect[] getDialect() {
		int size = _dialectList.size();
		// A new array is built on each call, so changing it does not change the list.
		Dialect[] mArray = new Dialect[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (Dialect) _dialectList.elementAt(index);
		}
		return mArray;
	} //-- Dialect[] getDialect() 

	/**
		* Method getDialectCount
	**/
	public int getDialectCount() {
		return _dialectList.size();
	} //-- int getDialectCount() 

	/**
		* Returns the value of field 'formid'.
		* 
		* @return the value of field 'formid'.
	**/
	public int getFormid() {
		return this._formid;
	} //-- int getFormid() 

	/**
		* Returns the value of field 'verNum'.
		* 
		* @return the value of field 'verNum'.
	**/
	public java.lang.String getVerNum() {
		return this._verNum;
	} //-- java.lang.String getVerNum() 

	/**
		* Method hasActive
	**/
	public boolean hasActive() {
		return this._has_active;
	} //-- boolean hasActive() 

	/**
		* Method hasFormid
	**/
	public boolean hasFormid() {
		return this._has_formid;
	} //-- boolean hasFormid() 

	/**
		* Returns true if this object passes validation.
	**/
	public boolean isValid() {
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	} //-- boolean isValid() 

	/**
		* 
		* 
		* @param out
	**/
	public void marshal(java.io.Writer out)
		throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, out);
	} //-- void marshal(java.io.Writer) 

	/**
		* 
		* 
		* @param handler
	**/
	public void marshal(org.xml.sax.ContentHandler handler)
		throws java.io.IOException,
			org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, handler);
	} //-- void marshal(org.xml.sax.ContentHandler) 

	public void removeAllDialect() {
		_dialectList.removeAllElements();
	} //-- void removeAllDialect() 

	/**
		* 
		* 
		* @param index
	**/
	public Dialect removeDialect(int index) {
		// Vector throws here for a bad index, before anything is removed.
		java.lang.Object obj = _dialectList.elementAt(index);
		_dialectList.removeElementAt(index);
		return (Dialect) obj;
	} //-- Dialect removeDialect(int) 

	/**
		* Sets the value of field 'active'.
		* 
		* @param active the value of field 'active'.
	**/
	public void setActive(boolean active) {
		this._active = active;
		// Setting a value also marks it as present.
		this._has_active = true;
	} //-- void setActive(boolean) 

	/**
		* Sets the value of field 'description'.
		* 
		* @param description the value of field 'description'.
	**/
	public void setDescription(java.lang.String description) {
		// description and verNum have no has-flag, so null stands for absent.
		this._description = description;
	} //-- void setDescription(java.lang.String) 

	/**
		* 
		* 
		* @param index
		* @param vDialect
	**/
	public void setDialect(int index, Dialect vDialect)
		throws java.lang.IndexOutOfBoundsException {
		//-- check bounds for index
		if (index < 0 || index > _dialectList.size()) {
			throw new IndexOutOfBoundsException();
		}
		_dialectList.setElementAt(vDialect, index);
	} //-- void setDialect(int, Dialect) 

	/**
		* 
		* 
		* @param dialectArray
	**/
	public void setDialect(Dialect[] dialectArray) {
		//-- copy array
		_dialectList.removeAllElements();
		// Replaces the whole list. A null array throws NullPointerException after the list has
		// already been emptied.
		for (int i = 0; i < dialectArray.length; i++) {
			_dialectList.addElement(dialectArray[i]);
		}
	} //-- void setDialect(Dialect[]) 

	/**
		* Sets the value of field 'formid'.
		* 
		* @param formid the value of field 'formid'.
	**/
	public void setFormid(int formid) {
		this._formid = formid;
		// Setting a value also marks it as present.
		this._has_formid = true;
	} //-- void setFormid(int) 

	/**
		* Sets the value of field 'verNum'.
		* 
		* @param verNum the value of field 'verNum'.
	**/
	public void setVerNum(java.lang.String verNum) {
		this._verNum = verNum;
	} //-- void setVerNum(java.lang.String) 

	/**
		* 
		* 
		* @param reader
	**/
	public static java.lang.Object unmarshal(java.io.Reader reader)
		throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		// Declared as Object. The cast requires the result to be a VersionType.
		return (VersionType) Unmarshaller.unmarshal(VersionType.class, reader);
	} //-- java.lang.Object unmarshal(java.io.Reader) 

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new Validator();
		// Validation follows the Castor descriptor for this class. isValid wraps this call.
		validator.validate(this);
	} //-- void validate() 

}
