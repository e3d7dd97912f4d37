package gov.brivonia.server.valueObject.template;

import java.io.Serializable;

 /**
  * Composite primary key of a template/form association.
  */
 public class TTemplateFormPK implements Serializable 
 {

    /**
     * Both IDs form the key and must be non-null before equals or hashCode is called, since both
     * dereference them.
     */
    private Long templateID;
    private Long formID;

    /** Default constructor */
    public TTemplateFormPK() {}

    public TTemplateFormPK(Long templateID, Long formID ) 
    {
        this.templateID = templateID;
        this.formID = formID;
    }

    /**
     * Get templateID of this template form.
     * @return Returns templateID
     */
    public Long getTemplateID() {
        return templateID;
    }
    /**
     * Set templateID of this template form.
     * @param familyID The templateID to set.
     */
    public void setTemplateID(Long familyID) {
        this.templateID = familyID;
    }
    
    /**
     * Get formID of this template form.
     * @return Returns formID
     */
    public Long getFormID() {
        return formID;
    }
    /**
     * Set formID of this template form.
     * @param formID The formID to set.
     */
    public void setFormID(Long formID) {
        this.formID = formID;
    }
  

    @Override
	public boolean equals(Object other) 
    {
        if ( this == other ) 
        	return true;
        
        if ( other == null ) 
        	return false;
        
        if ( ! (other instanceof TTemplateFormPK) ) 
        	return false;
        
         TTemplateFormPK castOther = (TTemplateFormPK) other;
        
        // Field order matches hashCode, so equal keys hash alike.
        if ( ! this.templateID.equals( castOther.getTemplateID() )) 
        	return false;
        
        if ( ! this.formID.equals( castOther.getFormID() ) ) 
        	return false;
        
        return true;
    }


    @Override
	public int hashCode() 
    {
        int result = 14;
        // Example with templateID 1 and formID 2: 14*29+1 = 407, then 407*29+2 = 11805.
        result = 29 * result + this.templateID.hashCode();
        result = 29 * result + this.formID.hashCode();
        return result;
    }
}
