package gov.brivonia.server.valueObject.template;

import gov.brivonia.server.valueObject.forms.FormInfo;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * TemplateFormInfo.java
 * Object representing Forms in a template
 */
public class TemplateFormInfo {

	/** templateFormPK */
	private TTemplateFormPK templateFormPK;
	
	/** status */
	private String status;
	
	/** formOrder */
	private Integer formOrder;
	
	/** formInfo */
	private FormInfo formInfo = new FormInfo();
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString(){
		return ToStringBuilder.reflectionToString(this);	
	}
	
	/**
	 * @return Returns the templateFormPK.
	 */
	public TTemplateFormPK getTemplateFormPK() {
		return templateFormPK;
	}
	/**
	 * @param templateFormPK The templateFormPK to set.
	 */
	public void setTemplateFormPK(TTemplateFormPK templateFormPK) {
		// This class keeps identity equality, so two instances with the same key are both kept in
		// TemplateInfo's form set.
		this.templateFormPK = templateFormPK;
	}
	/**
	 * @return Returns the status.
	 */
	public String getStatus() {
		return status;
	}
	/**
	 * @param status The status to set.
	 */
	public void setStatus(String status) {
		// TemplateInfo.getForms matches this ignoring case. A null status never matches.
		this.status = status;
	}
	/**
	 * @return Returns the formOrder.
	 */
	public Integer getFormOrder() {
		return formOrder;
	}
	/**
	 * @param formOrder The formOrder to set.
	 */
	public void setFormOrder(Integer formOrder) {
		this.formOrder = formOrder;
	}
	/**
	 * @return Returns the formInfo.
	 */
	public FormInfo getFormInfo() {
		// Starts as an empty FormInfo, so this is non-null unless setFormInfo(null) is called.
		// TemplateInfo.getForms skips entries whose FormInfo is null.
		return formInfo;
	}
	/**
	 * @param formInfo The formInfo to set.
	 */
	public void setFormInfo(FormInfo formInfo) {
		this.formInfo = formInfo;
	}
}
