package gov.brivonia.server.valueObject.template;

import gov.brivonia.server.valueObject.FamilyFormVO;
import gov.brivonia.server.valueObject.forms.FormInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

/**
 * TemplateInfo.java
 * Object representing form template
 */
public class TemplateInfo {
	private static final Logger log = Logger.getLogger(TemplateInfo.class.getName());
	/** templateID */
	private Long templateID = null;		
	
	/** familyID */
	private Long familyID = null;
	
	/** templateName */
	private String templateName = null;
	
	/** dialect */
	private String dialect = null;
	
	/** owningAgency */
	private String owningAgency = null;	
	
	/** agencyName */
	private String agencyName = null;
	
	/** formSet */
	private Set<TemplateFormInfo> formSet = new HashSet<TemplateFormInfo>(); 
	
		
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString(){
		return ToStringBuilder.reflectionToString(this);	
	}
	
	/**
	 * Returns the forms of this template whose status matches the given status, ignoring case.
	 * @param formStatus status to match
	 * @return matching forms, empty if the status is blank
	 */
	public List<FamilyFormVO> getForms(String formStatus){
		// A new list is built on each call, so changing it does not change formSet.
		List<FamilyFormVO> formList = new ArrayList<FamilyFormVO>();	
		// Blank covers null, empty and whitespace-only statuses. These return an empty list with a
		// warning instead of matching forms whose own status is blank.
		if (StringUtils.isBlank(formStatus)) {
			log.warn("Form status is blank --- returning empty form list");
			return formList;
		}
		// Order follows HashSet iteration, not formOrder, so callers that need order must sort the
		// result.
		Iterator<TemplateFormInfo> iter = formSet.iterator();
		while(iter.hasNext()){
			TemplateFormInfo templateFormInfo = iter.next();
			// Called on formStatus, which is non-blank here, so a form with a null status is
			// simply skipped. "ACTIVE" matches "active".
			if (formStatus.equalsIgnoreCase(templateFormInfo.getStatus())) {
				FormInfo formInfo = templateFormInfo.getFormInfo();
				if (formInfo != null) {
					// The form's own status is copied, keeping its original case rather than the
					// case of the requested status.
					formList.add(new FamilyFormVO(formInfo.getDescription(), formInfo.getFormID(), formInfo.getFormName(), formInfo.getActive(), templateFormInfo.getStatus()));	
				}
			}
		}
		return formList;
	}
	
	/**
	 * @return templateID
	 */
	public Long getTemplateID() {
		return templateID;
	}
	/**
	 * @param templateID
	 */
	public void setTemplateID(Long templateID) {
		this.templateID = templateID;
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
	 * @return Returns the formSet.
	 */
	public Set<TemplateFormInfo> getFormSet() {
		// Returns the live set, so changes made through it affect later getForms calls.
		return formSet;
	}
	/**
	 * @param formSet The formSet to set.
	 */
	public void setFormSet(Set<TemplateFormInfo>  formSet) {
		// Replaces the set outright. getForms iterates it, so it must not be null.
		this.formSet = formSet;
	}
	
	/**
	 * @return Returns the agencyName.
	 */
	public String getAgencyName() {
		return agencyName;
	}
	/**
	 * @param agencyName The agencyName to set.
	 */
	public void setAgencyName(String agencyName) {
		this.agencyName = agencyName;
	}
	
}
