package gov.brivonia.business.vo;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Contains information about an attachment, as well as the XML that references
 * the attachment.
 * 
 */
public class AttachmentDetails {

	public static final String ATTACHMENT_NS_URI = "http://apply.brivonia.gov/system/Attachments-V1.0";
	public static final String FILENAME_ELEMENT_LOCAL_PART = "FileName";
	public static final String MIME_TYPE_ELEMENT_LOCAL_PART = "MimeType";
	public static final String FILE_LOCATION_ELEMENT_LOCAL_PART = "FileLocation";
	public static final String HASH_VALUE_ELEMENT_LOCAL_PART = "HashValue";
	public static final String CID_ATTRIBUTE_LOCAL_PART = "href";
	/**
	 * The local-part constants above carry no prefix; these four carry a fixed prefix, and
	 * HashValue uses "glob:" where the others use "att:".
	 */
	public static final String HASH_VALUE_ELEMENT = "glob:HashValue";
	public static final String FILENAME_ELEMENT = "att:FileName";
	public static final String FILE_LOCATION_ELEMENT = "att:FileLocation";
	public static final String CID_ATTRIBUTE = "att:href";

	private String contentID;
	private String fileName;
	private String mimeType;
	private String hashValue;
	private String xpathPrefix;
	private String parentFormName;

	public AttachmentDetails() {
	}

	/**
	 * parentFormName is not set here and stays null until setParentFormName is called; the
	 * no-argument constructor leaves every field null.
	 */
	public AttachmentDetails(String contentID, String fileName, String mimeType, String hashValue, String xpathPrefix) {
		this.contentID = contentID;
		this.fileName = fileName;
		this.mimeType = mimeType;
		this.hashValue = hashValue;
		this.xpathPrefix = xpathPrefix;
	}

	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

	/**
	 * Joins xpathPrefix and fileName with a hyphen, skipping any blank or null part; the hyphen
	 * appears only when both are non-blank. Example: prefix "Form1" and name "a.pdf" give
	 * "Form1-a.pdf", a blank prefix gives "a.pdf", and both blank give "". Non-blank parts are
	 * appended untrimmed.
	 */
	public String getFullFileName() {
		StringBuilder sb = new StringBuilder();
		boolean hasPrefix = false;
		if (StringUtils.isNotBlank(xpathPrefix)) {
			sb.append(xpathPrefix);
			hasPrefix = true;
		}
		if (StringUtils.isNotBlank(fileName)) {
			if (hasPrefix) {
				sb.append("-");
			}
			sb.append(fileName);
		}
		return sb.toString();
	}

	/**
	 * @return the contentID
	 */
	public String getContentID() {
		return contentID;
	}

	/**
	 * @param contentID
	 *            the contentID to set
	 */
	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	/**
	 * @return the mimeType
	 */
	public String getMimeType() {
		return mimeType;
	}

	/**
	 * @param mimeType
	 *            the mimeType to set
	 */
	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName
	 *            the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return the hashValue
	 */
	public String getHashValue() {
		return hashValue;
	}

	/**
	 * @param hashValue
	 *            the hashValue to set
	 */
	public void setHashValue(String hashValue) {
		this.hashValue = hashValue;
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
}
