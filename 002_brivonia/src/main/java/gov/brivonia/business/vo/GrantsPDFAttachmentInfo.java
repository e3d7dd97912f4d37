/*
 * Describes one attachment by key attribute name, file name and MIME type, as a serializable
 * holder with plain accessors.
 */
package gov.brivonia.business.vo;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

public class GrantsPDFAttachmentInfo implements Serializable {
	public static final long serialVersionUID = 123456789L;

	private String keyAttributeName;
	/**
	 * This field and mimeType have package access, so classes in this package can read or change
	 * them without the accessors.
	 */
	String attachmentFileName;
    String mimeType;


	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

	/**
	 * @return the fileName
	 */
	public String getAttachmentFileName() {
		return attachmentFileName;
	}

	/**
	 * @param fileName
	 *            the fileName to set
	 */
	public void setAttachmentFileName(String fileName) {
		this.attachmentFileName = fileName;
	}

	public String getKeyAttributeName() {
		return keyAttributeName;
	}

	public void setKeyAttributeName(String keyAttributeName) {
		this.keyAttributeName = keyAttributeName;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}
}
