package gov.brivonia.server.SystemDataTypes;

import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Root object of SystemDataTypeList.xsd: an ordered list of Library entries, read and written
 * through Castor's Marshaller, Unmarshaller and Validator.
 */
public class SystemDataTypeList implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private java.util.Vector _libraryList;


      //----------------/
     //- Constructors -/
    //----------------/

    public SystemDataTypeList() {
        super();
        // The list starts empty and is never null, so a new instance has a count of 0 and an empty
        // array.
        _libraryList = new Vector();
    } 


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * 
     * 
     * @param vLibrary
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addLibrary(Library vLibrary)
        throws java.lang.IndexOutOfBoundsException
    {
        // Appends at the end. Nulls and duplicates are not rejected here.
        _libraryList.addElement(vLibrary);
    } 

    /**
     * 
     * 
     * @param index
     * @param vLibrary
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addLibrary(int index, Library vLibrary)
        throws java.lang.IndexOutOfBoundsException
    {
        // Vector accepts indexes 0 through size, where size appends. Any other index throws
        // ArrayIndexOutOfBoundsException, a subclass of the declared exception.
        _libraryList.insertElementAt(vLibrary, index);
    } 

    /**
     * 
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateLibrary()
    {
        // The enumeration reads the live vector, so changes made while enumerating show through.
        return _libraryList.elements();
    } 

    /**
     * Method getLibrary.
     * 
     * @param index
     * @return Library
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public Library getLibrary(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index >= _libraryList.size())) {
            // The explicit check limits the valid range to 0..count-1 and throws a plain
            // IndexOutOfBoundsException.
            throw new IndexOutOfBoundsException();
        }
        
        return (Library) _libraryList.elementAt(index);
    } 

    /**
     * Method getLibrary.Returns the contents of the collection
     * in an Array.
     * 
     * @return Library[]
     */
    public Library[] getLibrary()
    {
        int size = _libraryList.size();
        // The array is a new copy, so resizing or reassigning it leaves the list alone, but the
        // Library objects are shared. For example, 3 entries give length 3 and an empty list gives
        // length 0.
        Library[] mArray = new Library[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (Library) _libraryList.elementAt(index);
        }
        return mArray;
    } 

    /**
     * Method getLibraryCount.
     * 
     * @return int
     */
    public int getLibraryCount()
    {
        return _libraryList.size();
    } 

    /**
     * Method isValid.
     * 
     * @return boolean
     */
    public boolean isValid()
    {
        try {
            validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex) {
            // Only ValidationException maps to false. Other runtime exceptions still propagate.
            return false;
        }
        return true;
    } 

    /**
     * Method marshal.
     * 
     * @param out
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, out);
    } 

    /**
     * Method marshal.
     * 
     * @param handler
     * @throws java.io.IOException if an IOException occurs during
     * marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     */
    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, handler);
    } 

    /**
     * Method removeAllLibrary.
     */
    public void removeAllLibrary()
    {
        _libraryList.removeAllElements();
    } 

    /**
     * Method removeLibrary.
     * 
     * @param index
     * @return Library
     */
    public Library removeLibrary(int index)
    {
        // There is no explicit bounds check. Vector throws ArrayIndexOutOfBoundsException outside
        // 0..size-1. The element is read before removal so it can be returned.
        java.lang.Object obj = _libraryList.elementAt(index);
        _libraryList.removeElementAt(index);
        return (Library) obj;
    } 

    /**
     * 
     * 
     * @param index
     * @param vLibrary
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void setLibrary(int index, Library vLibrary)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index >= _libraryList.size())) {
            // This only replaces an existing slot. Growing the list goes through addLibrary.
            throw new IndexOutOfBoundsException();
        }
        _libraryList.setElementAt(vLibrary, index);
    } 

    /**
     * 
     * 
     * @param libraryArray
     */
    public void setLibrary(Library[] libraryArray)
    {
        //-- copy array
        _libraryList.removeAllElements();
        // The list is cleared before copying, so afterwards it holds exactly the array's entries
        // in order. A null array throws NullPointerException after the list has already been
        // emptied.
        for (int i = 0; i < libraryArray.length; i++) {
            _libraryList.addElement(libraryArray[i]);
        }
    } 

    /**
     * Method unmarshal.
     * 
     * @param reader
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     * @return SystemDataTypeList
     */
    public static SystemDataTypeList unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Returns a new instance built from the reader. The cast matches the class handed to
        // Unmarshaller.
        return (SystemDataTypeList) Unmarshaller.unmarshal(gov.brivonia.server.SystemDataTypes.SystemDataTypeList.class, reader);
    } 

    /**
     * 
     * 
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        // Throws ValidationException when this object breaks a constraint Castor derives from the
        // schema.
        validator.validate(this);
    } 

}
