package gov.brivonia.server.valueObject.template;

import java.io.Serializable;

/**
 * TTemplateFormPK.java
 * Primary key object for template/form relation
 */
public class TTemplateFormPK implements Serializable{

	/** templateID */
	private Long templateID;
		
	/** formID */
	private Long formID;

	/**
	 * Default constructor 
	 */
	public TTemplateFormPK() {}
	/**
	 * Constructor with templateID and formID
	 * @param templateID
	 * @param formID
	 */
	public TTemplateFormPK(Long templateID, Long formID) {
	    this.templateID = templateID;
	    this.formID = formID;
	}
	/**
	 * @return Returns the templateID.
	 */
	public Long getTemplateID() {
		return templateID;
	}
	/**
	 * @param familyID The templateID to set.
	 */
	public void setTemplateID(Long familyID) {
		this.templateID = familyID;
	}

	/**
	 * @return Returns the formID.
	 */
	public Long getFormID() {
		return formID;
	}
	/**
	 * @param formID The formID to set.
	 */
	public void setFormID(Long formID) {
		this.formID = formID;
	}

	/**
	 * Two keys are equal when both templateID and formID are equal. Both must be non-null before
	 * the key is compared or hashed, because each is dereferenced directly.
	 */
	public boolean equals(Object o){
		if (this == o){
		    return true;
		}
				
		if (o == null){
		    return false;
		}
				
		if(o instanceof TTemplateFormPK == false){
		    return false;
		}
				
		TTemplateFormPK tTemplateFormPK = (TTemplateFormPK) o;
						
		if( !this.templateID.equals(tTemplateFormPK.getTemplateID()) ){
			return false;
		}			
		
		if( !this.formID.equals(tTemplateFormPK.getFormID())){
			return false;
		}
						
		return true;		
	}

	/**
	 * Uses the same two fields as equals, so equal keys hash alike. Example: templateID 1 and
	 * formID 2 give 29*(29*14+1)+2 = 11805.
	 */
	public int hashCode() {
		int result =14;
		result = 29 * result + this.templateID.hashCode();			
		result = 29 * result + this.formID.hashCode();			
		return result;
	}
}
