package gov.brivonia.business.vo;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Holds the same xpathPrefix and parentFormName pair as AttachmentDetails, without the file data;
 * both fields start null.
 */
public class AttachmentXPathInfo {
	private String xpathPrefix;
	private String parentFormName;

	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

	/**
	 * @return the parentFormName
	 */
	public String getParentFormName() {
		return parentFormName;
	}

	/**
	 * @param parentFormName
	 *            the parentFormName to set
	 */
	public void setParentFormName(String parentFormName) {
		this.parentFormName = parentFormName;
	}

	/**
	 * @return the xpathPrefix
	 */
	public String getXpathPrefix() {
		return xpathPrefix;
	}

	/**
	 * @param xpathPrefix
	 *            the xpathPrefix to set
	 */
	public void setXpathPrefix(String xpathPrefix) {
		this.xpathPrefix = xpathPrefix;
	}
}
