package gov.brivonia.server.FormFamilies;

/**
 * Describes a specific form family.
 */
public class FormFamilyType implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * The unique Id for a form family.
     */
    private int _id;

    /**
     * keeps track of state for field: _id
     */
    private boolean _has_id;

    /**
     * The name of the form family
     */
    private java.lang.String _name;

    /**
     * The agency that is associated with the family
     */
    private java.lang.String _owningAgency;

    /**
     * The type of the cover sheet
     */
    private Coversheets _coversheets;

    /**
     * The type of the normal forms
     */
    private RequiredMandatory _requiredMandatory;

    /**
     * The type of the optional forms
     */
    private RequiredOptional _requiredOptional;

    /**
     * The type of the available forms
     */
    private Available _available;


      //-----------/
     //- Methods -/
    //-----------/

    public void deleteId()
    {
        // Clears only the presence flag; _id keeps its old value, so read getId() only when
        // hasId() is true.
        this._has_id= false;
    } //-- void deleteId() 

    /**
     * Returns the value of field 'available'.
     * 
     * @return the value of field 'available'.
     */
    public Available getAvailable()
    {
        // Null until setAvailable is called or unmarshalling fills it; LoadFormFamilies reads its
        // forms without a null check, so a family without this element fails there.
        return this._available;
    } //-- Available getAvailable() 

    /**
     * Returns the value of field 'coversheets'.
     * 
     * @return the value of field 'coversheets'.
     */
    public Coversheets getCoversheets()
    {
        return this._coversheets;
    } //-- Coversheets getCoversheets() 

    /**
     * Returns the value of field 'id'. The field 'id' has the
     * following description: The unique Id for a form family.
     * 
     * @return the value of field 'id'.
     */
    public int getId()
    {
        // An id that was never set also reads as 0, so hasId() is the only way to tell "unset"
        // from a real id of 0.
        return this._id;
    } //-- int getId() 

    /**
     * Returns the value of field 'name'. The field 'name' has the
     * following description: The name of the form family
     * 
     * @return the value of field 'name'.
     */
    public java.lang.String getName()
    {
        return this._name;
    } //-- java.lang.String getName() 

    /**
     * Returns the value of field 'owningAgency'. The field
     * 'owningAgency' has the following description: The agency
     * that is associated with the family
     * 
     * @return the value of field 'owningAgency'.
     */
    public java.lang.String getOwningAgency()
    {
        return this._owningAgency;
    } //-- java.lang.String getOwningAgency() 

    /**
     * Returns the value of field 'requiredMandatory'. The field
     * 'requiredMandatory' has the following description: The type
     * of the normal forms
     * 
     * @return the value of field 'requiredMandatory'.
     */
    public RequiredMandatory getRequiredMandatory()
    {
        return this._requiredMandatory;
    } //-- RequiredMandatory getRequiredMandatory() 

    /**
     * Returns the value of field 'requiredOptional'. The field
     * 'requiredOptional' has the following description: The type
     * of the optional forms
     * 
     * @return the value of field 'requiredOptional'.
     */
    public RequiredOptional getRequiredOptional()
    {
        return this._requiredOptional;
    } //-- RequiredOptional getRequiredOptional() 

    /**
     * True only after setId and until deleteId. An int field cannot be null, so this flag is what
     * records whether an id was supplied.
     */
    public boolean hasId()
    {
        return this._has_id;
    } //-- boolean hasId() 

    /**
     * Only a ValidationException becomes false; any other exception thrown during validation still
     * reaches the caller.
     */
    public boolean isValid()
    {
        try {
            this.validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } //-- boolean isValid() 

    /**
     * Writes this object as XML through Castor. The declared ValidationException lets a failed
     * validation surface here as well as from validate().
     */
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

    /**
     * Sets the value of field 'available'.
     * 
     * @param available the value of field 'available'.
     */
    public void setAvailable(Available available)
    {
        this._available = available;
    } //-- void setAvailable(Available) 

    /**
     * Sets the value of field 'coversheets'.
     * 
     * @param coversheets the value of field 'coversheets'.
     */
    public void setCoversheets(Coversheets coversheets)
    {
        this._coversheets = coversheets;
    } //-- void setCoversheets(Coversheets) 

    /**
     * Sets the value of field 'id'. The field 'id' has the
     * following description: The unique Id for a form family.
     * 
     * @param id the value of field 'id'.
     */
    public void setId(int id)
    {
        // The value is stored before the flag is raised, so hasId() never reports an id that has
        // not been stored.
        this._id = id;
        this._has_id = true;
    } //-- void setId(int) 

    /**
     * Sets the value of field 'name'. The field 'name' has the
     * following description: The name of the form family
     * 
     * @param name the value of field 'name'.
     */
    public void setName(java.lang.String name)
    {
        this._name = name;
    } //-- void setName(java.lang.String) 

    /**
     * Sets the value of field 'owningAgency'. The field
     * 'owningAgency' has the following description: The agency
     * that is associated with the family
     * 
     * @param owningAgency the value of field 'owningAgency'.
     */
    public void setOwningAgency(java.lang.String owningAgency)
    {
        this._owningAgency = owningAgency;
    } //-- void setOwningAgency(java.lang.String) 

    /**
     * Sets the value of field 'requiredMandatory'. The field
     * 'requiredMandatory' has the following description: The type
     * of the normal forms
     * 
     * @param requiredMandatory the value of field
     * 'requiredMandatory'.
     */
    public void setRequiredMandatory(RequiredMandatory requiredMandatory)
    {
        this._requiredMandatory = requiredMandatory;
    } //-- void setRequiredMandatory(RequiredMandatory) 

    /**
     * Sets the value of field 'requiredOptional'. The field
     * 'requiredOptional' has the following description: The type
     * of the optional forms
     * 
     * @param requiredOptional the value of field 'requiredOptional'
     */
    public void setRequiredOptional(RequiredOptional requiredOptional)
    {
        this._requiredOptional = requiredOptional;
    } //-- void setRequiredOptional(RequiredOptional) 

    /**
     * The declared return type is Object even though the result is a FormFamilyType, so callers
     * must cast it.
     */
    public static java.lang.Object unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (FormFamilyType) org.exolab.castor.xml.Unmarshaller.unmarshal(gov.brivonia.server.FormFamilies.FormFamilyType.class, reader);
    } //-- java.lang.Object unmarshal(java.io.Reader) 

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // A new Validator is made on each call. The rules it applies come from this class's Castor
        // descriptor, not from this file.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
