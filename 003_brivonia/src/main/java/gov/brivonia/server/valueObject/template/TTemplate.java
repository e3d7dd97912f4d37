package gov.brivonia.server.valueObject.template;

/**
 * Plain holder with no equals or hashCode override, so two instances are equal only if they are
 * the same object.
 */
public class TTemplate {
    private Long templateID;
    private Long familyID;
    private String templateName;
    private String dialect;
    /**
     * Can stay null until a setter runs; nothing here checks or defaults any field.
     */
    private String owningAgency;       //used to tie a template to its owning agency
   
    
    
    public String getDialect()
    {
    	return dialect;
    }
    		
    public void setDialect( String dialect )
    {
    	this.dialect = dialect;
    }
    
    public Long getFamilyID()
    {
    	return familyID;
    }
    
    public void setFamilyID(Long familyID)
    {
    	this.familyID = familyID;
    }
    
    public String getOwningAgency() {
    	return owningAgency;
    }
    
    public void setOwningAgency( String owningAgency ) {
    	this.owningAgency = owningAgency;
    }

	/**
	 * Get templateID of this template.
	 * @return Returns templateID
	 */
	public Long getTemplateID() {
		return templateID;
	}

	/**
	 * Set templateID of this template.
	 * @param templateID The templateID to set.
	 */
	public void setTemplateID(Long templateID) {
		this.templateID = templateID;
	}

	/**
	 * Get templateName of this template.
	 * @return Returns templateName
	 */
	public String getTemplateName() {
		return templateName;
	}

	/**
	 * Set templateName of this template.
	 * @param templateName The templateName to set.
	 */
	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}
}
