package gov.brivonia.server.valueObject.template;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * TTemplate.java
 * Value object for a template
 */
public class TTemplate {
	
	/** templateID */
	private Long templateID;		
	
	/** familyID */
	private Long familyID;
	
	/** templateName */
	private String templateName;
	
	/** dialect */
	private String dialect;
	
	/** owningAgency */
	private String owningAgency;
	
	/**
	 * Held as a plain string. This class gives it no meaning and checks no value, so callers
	 * decide which values count.
	 */
	private String includesFamilyForm;
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString(){
		// Lists every field by reflection, including includesFamilyForm, so new fields appear here
		// without change.
		return ToStringBuilder.reflectionToString(this);	
	}
	/**
	 * @return Returns the dialect.
	 */
	public String getDialect() {
		return dialect;
	}
	/**
	 * @param dialect The dialect to set.
	 */
	public void setDialect(String dialect) {
		this.dialect = dialect;
	}
	/**
	 * @return Returns the familyID.
	 */
	public Long getFamilyID() {
		return familyID;
	}
	/**
	 * @param familyID The familyID to set.
	 */
	public void setFamilyID(Long familyID) {
		this.familyID = familyID;
	}
	
	/**
	 * @return Returns the owningAgency.
	 */
	public String getOwningAgency() {
		return owningAgency;
	}
	/**
	 * @param owningAgency The owningAgency to set.
	 */
	public void setOwningAgency(String owningAgency) {
		this.owningAgency = owningAgency;
	}
	/**
	 * @return Returns the templateID.
	 */
	public Long getTemplateID() {
		return templateID;
	}
	/**
	 * @param templateID The templateID to set.
	 */
	public void setTemplateID(Long templateID) {
		this.templateID = templateID;
	}
	/**
	 * @return Returns the templateName.
	 */
	public String getTemplateName() {
		return templateName;
	}
	/**
	 * @param templateName The templateName to set.
	 */
	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}
	
	public String getIncludesFamilyForm() {
		return includesFamilyForm;
	}
	public void setIncludesFamilyForm(String includesFamilyForm) {
		this.includesFamilyForm = includesFamilyForm;
	}	
	
}
