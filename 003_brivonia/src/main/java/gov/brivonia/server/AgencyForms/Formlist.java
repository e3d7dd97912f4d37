/*
 * Holds an ordered list of Form entries and reads and writes it as XML through Castor. One Vector
 * backs every add, get, set, remove and enumerate method, and all of them address entries by
 * position, so inserting or removing an entry shifts the later indexes. validate runs Castor's
 * Validator on the whole object, and isValid reports the outcome as a boolean.
 */
package gov.brivonia.server.AgencyForms;

import java.util.Vector;

public class Formlist implements java.io.Serializable {
	
	/**
	 * Created empty in the constructor and only ever cleared, never reassigned. Entries are raw
	 * Objects and are cast to Form on each read.
	 */
	private java.util.Vector _formList;
		
	public Formlist() {		
		_formList = new Vector();	
	}
		
	public void addForm(Form vForm)
			throws java.lang.IndexOutOfBoundsException {		
		_formList.addElement(vForm);	
	} 
	//-- void addForm(Form) 
		
	public void addForm(int index, Form vForm)
			throws java.lang.IndexOutOfBoundsException {		
		// Existing entries from index onward move up one place, and passing the current size
		// appends. For example, inserting at 2 into a two-form list puts the new form last.
		_formList.insertElementAt(vForm, index);	
	} 
	//-- void addForm(int, Form) 
		
	public java.util.Enumeration enumerateForm() {		
		// The Enumeration reads the live Vector, so forms added or removed while it is in use
		// change what it returns.
		return _formList.elements();	
	} 
	
	public Form getForm(int index)
			throws java.lang.IndexOutOfBoundsException {		
		if(index < 0 || index > _formList.size())			
			throw new IndexOutOfBoundsException();		
		return (Form) _formList.elementAt(index);	
	} 
	//-- Form getForm(int) 
		
	public Form[] getForm() {		
		// Builds a new array of the current size, which is zero-length when there are no forms.
		// The array shares the Form objects but not the list.
		int size = _formList.size();		
		Form[] mArray = new Form[size];		
		for (int index = 0; index < size; index++) {			
			mArray[index] = (Form) _formList.elementAt(index);		
		}		
		return mArray;	
	} 
	//-- Form[] getForm() 
	
	
	public int getFormCount() {		
		return _formList.size();	
	} 
	
	
	public boolean isValid() {		
		try {			
			validate();		
		}		
		catch (org.exolab.castor.xml.ValidationException vex) {			
			return false;		
		}					
		return true;	
	} 
	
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
	
	public void removeAllForm() {		
		_formList.removeAllElements();	
	} 
	//-- void removeAllForm() 
	
	public Form removeForm(int index) {		
		// Reads the entry first so it can be returned after removal. An index at or past the size
		// makes Vector throw before the list changes.
		java.lang.Object obj = _formList.elementAt(index);		
		_formList.removeElementAt(index);		
		return (Form) obj;	
	} 
	//-- Form removeForm(int) 
	
	public void setForm(int index, Form vForm)
			throws java.lang.IndexOutOfBoundsException {		
		if(index < 0 || index > _formList.size())			
			throw new IndexOutOfBoundsException();		
		_formList.setElementAt(vForm, index);	
	} 
	//-- void setForm(int, Form) 
	
	public void setForm(Form[] formArray) {		
		// Clearing first makes the array the whole new content, kept in array order.
		_formList.removeAllElements();		
		for (int i = 0; i < formArray.length; i++) {			
			_formList.addElement(formArray[i]);		
		}	
	} 
	//-- void setForm(Form[]) 
	
	public static Object unmarshal(java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {		
		// Castor creates a new Formlist from the XML in reader; callers must cast the Object
		// result.
		return (Formlist) org.exolab.castor.xml.Unmarshaller.unmarshal(gov.brivonia.server.AgencyForms.Formlist.class, reader);	
	} 
	
	public void validate()
			throws org.exolab.castor.xml.ValidationException {		
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();		
		validator.validate(this);	
	} 
	//-- void validate() 
	
}
