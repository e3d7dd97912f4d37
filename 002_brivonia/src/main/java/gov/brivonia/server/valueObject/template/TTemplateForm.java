package gov.brivonia.server.valueObject.template;

import java.io.Serializable;

/**
 * TTemplateForm.java
 * Value object for template form
 */
public class TTemplateForm implements Serializable {
	
	/** templateFormPK */
	private TTemplateFormPK templateFormPK;
	
	/** status */
	private String status;
	
	/** formOrder */
	private Integer formOrder;

	/**
	 * @return Returns the templateFormPK.
	 */
	public TTemplateFormPK getTemplateFormPK() {
		return templateFormPK;
	}
	/**
	 * @param familyFormPK The templateFormPK to set.
	 */
	public void setTemplateFormPK(TTemplateFormPK familyFormPK) {
		// The parameter name differs, but this sets templateFormPK, which decides which template
		// and form this row links.
		this.templateFormPK = familyFormPK;
	}
	
	/**
	 * @return Returns the formOrder.
	 */
	public Integer getFormOrder() {
		// May be null; nothing here gives it a default.
		return formOrder;
	}
	/**
	 * @param formOrder The formOrder to set.
	 */
	public void setFormOrder(Integer formOrder) {
		this.formOrder = formOrder;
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
		this.status = status;
	}
	
	
}
