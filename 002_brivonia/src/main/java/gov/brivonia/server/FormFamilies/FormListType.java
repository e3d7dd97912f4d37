/*
 * Keeps an ordered list of Form objects in a Vector and exposes it through indexed add, get, set
 * and remove methods, plus methods that read or replace the whole list as an array. The Vector is
 * created in the constructor, so getForm() returns a zero-length array, never null, until forms
 * are added. isValid wraps validate and turns a Castor ValidationException into false, while the
 * marshal and unmarshal methods pass the object to Castor's static Marshaller and Unmarshaller.
 * LoadFormFamilies passes RequiredMandatory, RequiredOptional and Available wherever a
 * FormListType is expected, so each form category of a family shares this list logic.
 */
package gov.brivonia.server.FormFamilies;

import java.util.Vector;

/**
 * The FormTypes point to individual forms
 */
public class FormListType implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Identifies an individual form
     */
    private java.util.Vector _formList;


      //----------------/
     //- Constructors -/
    //----------------/

    public FormListType() {
        super();
        // Creating the Vector here lets every method assume it is non-null; removeAllForm and
        // setForm(Form[]) then empty it in place instead of replacing it.
        _formList = new Vector();
    } //-- gov.brivonia.server.FormFamilies.FormListType()


      //-----------/
     //- Methods -/
    //-----------/

    public void addForm(gov.brivonia.server.FormFamilies.Form vForm)
        throws java.lang.IndexOutOfBoundsException
    {
        _formList.addElement(vForm);
    } //-- void addForm(gov.brivonia.server.FormFamilies.Form) 

    public void addForm(int index, gov.brivonia.server.FormFamilies.Form vForm)
        throws java.lang.IndexOutOfBoundsException
    {
        // insertElementAt shifts the element at index and every later one up by one place; index
        // may equal the current size, which appends.
        _formList.insertElementAt(vForm, index);
    } //-- void addForm(int, gov.brivonia.server.FormFamilies.Form) 

    public java.util.Enumeration enumerateForm()
    {
        // The Enumeration reads the live Vector, so adding or removing forms while it is being
        // walked changes what it returns.
        return _formList.elements();
    } //-- java.util.Enumeration enumerateForm() 

    public gov.brivonia.server.FormFamilies.Form getForm(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index > _formList.size()) {
            throw new IndexOutOfBoundsException();
        }
        
        // The cast is needed because the Vector is untyped; a non-Form element stored in it would
        // fail here with ClassCastException.
        return (gov.brivonia.server.FormFamilies.Form) _formList.elementAt(index);
    } //-- gov.brivonia.server.FormFamilies.Form getForm(int) 

    public gov.brivonia.server.FormFamilies.Form[] getForm()
    {
        int size = _formList.size();
        // The array is sized from the count at this moment and filled in list order, so it is a
        // snapshot; changing the array later does not change the list.
        gov.brivonia.server.FormFamilies.Form[] mArray = new gov.brivonia.server.FormFamilies.Form[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (gov.brivonia.server.FormFamilies.Form) _formList.elementAt(index);
        }
        return mArray;
    } //-- gov.brivonia.server.FormFamilies.Form[] getForm() 

    public int getFormCount()
    {
        return _formList.size();
    } //-- int getFormCount() 

    public boolean isValid()
    {
        try {
            // Validity depends only on whether Castor's Validator throws; the exception's detail
            // is dropped, so a caller that needs the reason should call validate itself.
            this.validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } //-- boolean isValid() 

    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    public void removeAllForm()
    {
        _formList.removeAllElements();
    } //-- void removeAllForm() 

    public gov.brivonia.server.FormFamilies.Form removeForm(int index)
    {
        // The element is read before it is removed so it can be returned; an index outside
        // 0..size-1 throws from elementAt before anything is removed.
        java.lang.Object obj = _formList.elementAt(index);
        _formList.removeElementAt(index);
        return (gov.brivonia.server.FormFamilies.Form) obj;
    } //-- gov.brivonia.server.FormFamilies.Form removeForm(int) 

    public void setForm(int index, gov.brivonia.server.FormFamilies.Form vForm)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index > _formList.size()) {
            throw new IndexOutOfBoundsException();
        }
        _formList.setElementAt(vForm, index);
    } //-- void setForm(int, gov.brivonia.server.FormFamilies.Form) 

    public void setForm(gov.brivonia.server.FormFamilies.Form[] formArray)
    {
        //-- copy array
        _formList.removeAllElements();
        // The old forms are cleared first, so the list ends up holding exactly the array's
        // elements in array order; a null array throws NullPointerException only after the list
        // has been emptied.
        for (int i = 0; i < formArray.length; i++) {
            _formList.addElement(formArray[i]);
        }
    } //-- void setForm(gov.brivonia.server.FormFamilies.Form[]) 

    public static java.lang.Object unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Castor builds a FormListType from the XML read from reader; the declared return type is
        // Object, so callers must cast the result.
        return (FormListType) org.exolab.castor.xml.Unmarshaller.unmarshal(gov.brivonia.server.FormFamilies.FormListType.class, reader);
    } //-- java.lang.Object unmarshal(java.io.Reader) 

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // A new Validator is made on each call and checks this object against the constraints
        // Castor holds for its class.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
