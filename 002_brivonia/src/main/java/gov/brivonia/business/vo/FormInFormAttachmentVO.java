package gov.brivonia.business.vo;

import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Pairs a form name with a String-to-String attachment name map; the map is stored and returned by
 * reference, not copied, and both fields start null.
 */
public class FormInFormAttachmentVO {
	private String formName;
	private Map<String, String> attachmentNameMap;

	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

	/**
	 * @return the attachmentNameMap
	 */
	public Map<String, String> getAttachmentNameMap() {
		return attachmentNameMap;
	}

	/**
	 * @param attachmentNameMap
	 *            the attachmentNameMap to set
	 */
	public void setAttachmentNameMap(Map<String, String> attachmentNameMap) {
		this.attachmentNameMap = attachmentNameMap;
	}

	/**
	 * @return the formName
	 */
	public String getFormName() {
		return formName;
	}

	/**
	 * @param formName
	 *            the formName to set
	 */
	public void setFormName(String formName) {
		this.formName = formName;
	}
}
