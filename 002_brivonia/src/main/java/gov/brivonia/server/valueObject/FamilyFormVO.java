package gov.brivonia.server.valueObject;

import org.apache.commons.lang.builder.ToStringBuilder;

//=============================================================
// Class FamilyFormVO
//=============================================================

/** Family form value object
 */
public class FamilyFormVO {
	
    private String description = null;

    private Long familyID = new Long(0);
    
    private Long formID = new Long(0);
    
    private String formName = null;
    
    private Long active = new Long(0);
    
    private String status = null;
    
    
    
    /**
     * Sets only formID. familyID and active stay 0 and the strings stay null. A null formID makes
     * getFormID throw NullPointerException.
     */
    public FamilyFormVO( Long formID) {
    	this.formID = formID;
    }

    public FamilyFormVO(String description, Long familyID, Long formID,String formName,
    									Long active, String status) {
        this.description = description;
        this.familyID = familyID;
        this.formID = formID;
        this.formName = formName;
        this.active = active;
        this.status = status;
    }

    /**
     * Leaves familyID at its default of 0.
     */
    public FamilyFormVO(String description, Long formID, String formName, 
			Long active, String status) {
		this.description = description;
		this.formID = formID;
		this.formName = formName;
		this.active = active;
		this.status = status;
	}

    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
    
    /**
     * Only the value 1 counts as active. 0, 2 and every other value are inactive. A null active
     * passed through a constructor throws NullPointerException here.
     */
    public boolean isActive() {
        return (active.longValue() == 1);
    }
    
    /** Returns the formId as a string. */
    public String getFormIdAsStr() {
    	// A null formID gives the text "null" here instead of throwing.
    	return String.valueOf(this.formID);
    }

    // ---------------------------------------------------------------------------
    // property setters and getters
    // ---------------------------------------------------------------------------

    /** @return Returns the description of form. */
    public String getDescription() {
        return description;
    }
    /** @param description The description to set. */
    public void setDescription( String description) {
        this.description = description;
    }
    
    /** @return Returns the familyID. */
    public long getFamilyID() {
        // Unboxing throws NullPointerException if a constructor stored null.
        return familyID.longValue();
    }
    /** @param familyID The familyID to set. */
    public void setFamilyID( long familyID) {
        this.familyID = new Long(familyID);
    }
    
    /** @return Returns the formID. */
    public long getFormID() {
        return formID.longValue();
    }
    /** @param formID The formID to set. */
    public void setFormID( long formID) {
        this.formID = new Long( formID);
    }
        
    /** @return Returns the active. */
    public long getActive() {
        return active.longValue();
    }
    /** @param active The active to set. */
    public void setActive( long active) {
        this.active = new Long( active);
    }
    /** @return Returns the formName. */
    public String getFormName() {
        return formName;
    }
    /** @param formName The formName to set. */
    public void setFormName( String formName) {
        this.formName = formName;
    }
    /** @return Returns the status of form. */
    public String getStatus() {
        return status;
    }
    /** @param status The status to set. */
    public void setStatus( String status) {
        this.status = status;
    }

}
