/*
 * Holds a named form type with a description and an ordered list of Version entries, and reads and
 * writes itself as XML through Castor. One Vector holds the versions, and the add, get, set and
 * remove methods all address it by position, so inserting or removing an entry shifts the indexes
 * after it. marshal and unmarshal go through Castor's Marshaller and Unmarshaller. validate runs
 * Castor's Validator, and isValid turns that result into a boolean.
 */
package gov.brivonia.server.AgencyForms;

import java.util.Vector;

public class FormType implements java.io.Serializable {
	
	
	private java.lang.String _name;	
	
	private java.lang.String _description;
		
	/**
	 * Entries are stored as raw Objects and cast back to Version on every read. The constructor
	 * creates the list empty, and after that it is only cleared, never reassigned.
	 */
	private java.util.Vector _versionList; 
	
		
	public FormType() {		
		_versionList = new Vector();	
	}
		
	public void addVersion(Version vVersion)
			throws java.lang.IndexOutOfBoundsException {		
		_versionList.addElement(vVersion);	
	} //-- void addVersion(Version) 
		
	public void addVersion(int index, Version vVersion)
			throws java.lang.IndexOutOfBoundsException {		
		// insertElementAt moves the entry at index and every later one up by one. With three
		// versions, inserting at 1 makes the old index 1 become index 2, and an index equal to the
		// size appends.
		_versionList.insertElementAt(vVersion, index);	
	} //-- void addVersion(int, Version) 
	
	public java.util.Enumeration enumerateVersion() {		
		return _versionList.elements();	}	
	
	public java.lang.String getDescription() {		
		return _description;	
	} //-- java.lang.String getDescription() 
		
	public java.lang.String getName() {		
		return _name;	
	} //-- java.lang.String getName() 	
	
	public Version getVersion(int index)
			throws java.lang.IndexOutOfBoundsException {		
		if(index < 0 || index > _versionList.size())			
					
			throw new IndexOutOfBoundsException();		
		
		return (Version) _versionList.elementAt(index);	
	} //-- Version getVersion(int) 
	
	/**
	 * Copies the references into a new array sized to the current count, so replacing entries in
	 * the returned array does not change the list. An empty list gives a zero-length array.
	 */
	public Version[] getVersion() {		
		int size = _versionList.size();		
		Version[] mArray = new Version[size];		
		for (int index = 0; index < size; index++) {			
			mArray[index] = (Version) _versionList.elementAt(index);		
		}		
		return mArray;	
	} //-- Version[] getVersion() 	
	
	public int getVersionCount() {		
		return _versionList.size();	}
	
	/**
	 * Lets callers test validity without handling ValidationException; any other exception from
	 * validate still propagates.
	 */
	public boolean isValid() {		
		try {			
			validate();		
		}		
		catch (org.exolab.castor.xml.ValidationException vex) {			
			return false;		
		}		
		return true;	}
	
	public void marshal(java.io.Writer out)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {		
		org.exolab.castor.xml.Marshaller.marshal(this, out);	
	} 
	
	//-- void marshal(java.io.Writer) 
	
	public void marshal(org.xml.sax.ContentHandler handler)
			throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {		
		org.exolab.castor.xml.Marshaller.marshal(this, handler);	
	} 	
	
	//-- void marshal(org.xml.sax.ContentHandler) 
	
	public void removeAllVersion() {		
		_versionList.removeAllElements();	
	} 
	
	//-- void removeAllVersion() 
	
	public Version removeVersion(int index) {		
		// The entry is read before it is removed so it can be returned. An index at or past the
		// size makes Vector throw ArrayIndexOutOfBoundsException before anything is removed.
		java.lang.Object obj = _versionList.elementAt(index);		
		_versionList.removeElementAt(index);		
		return (Version) obj;	
	} 	
	
	//-- Version removeVersion(int) 
	
	public void setDescription(java.lang.String description) {		
		_description = description;	
	} 
	
	//-- void setDescription(java.lang.String) 
	
	public void setName(java.lang.String name) {		
		_name = name;	
	} 	
	
	//-- void setName(java.lang.String) 
	
	public void setVersion(int index, Version vVersion)
			throws java.lang.IndexOutOfBoundsException {		
		if(index < 0 || index > _versionList.size())			
			throw new IndexOutOfBoundsException();		
		_versionList.setElementAt(vVersion, index);	
	} //-- void setVersion(int, Version) 
	
	public void setVersion(Version[] versionArray) {		
		// Emptying the list first makes the array replace the content rather than extend it. A
		// null array throws NullPointerException after the list is already empty.
		_versionList.removeAllElements();		
		for (int i = 0; i < versionArray.length; i++) {			
			_versionList.addElement(versionArray[i]);		
		}	
	} //-- void setVersion(Version[]) 

	public static Object unmarshal(java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {		
		// Castor builds a new FormType from the XML in reader; the declared return type is Object,
		// so callers must cast.
		return (FormType) org.exolab.castor.xml.Unmarshaller.unmarshal(gov.brivonia.server.AgencyForms.FormType.class, reader);	
	} // Object unmarshal(java.io.Reader) 
	
	public void validate()
			throws org.exolab.castor.xml.ValidationException {		
		// A new Validator is made on each call and checks this object, throwing
		// ValidationException when a constraint is not met.
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();		
		validator.validate(this);	
	} // void validate() 
		
}// Class FormType
