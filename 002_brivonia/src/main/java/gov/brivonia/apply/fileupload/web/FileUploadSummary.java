package gov.brivonia.apply.fileupload.web;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Holds an upload summary as preformatted strings. Every field is null until set, and nothing here
 * validates or converts the values.
 */
public class FileUploadSummary {

	private String receiptId = null;

	private String fileSize = null;

	private String uploadSpeed = null;

	private String errorMsg = null;

	private String completedTime = null;

	public String toString() {
		// Reflection lists every field, so fields added later appear in the output without
		// changing this method.
		return ToStringBuilder.reflectionToString(this);
	}

	/**
	 * @return Returns the receiptId.
	 */
	public String getReceiptId() {
		return receiptId;
	}

	/**
	 * @param receiptId
	 *            The receiptId to set.
	 */
	public void setReceiptId(String receiptId) {
		this.receiptId = receiptId;
	}

	/**
	 * @return Returns the fileSize.
	 */
	public String getFileSize() {
		return fileSize;
	}

	/**
	 * @param fileSize
	 *            The fileSize to set.
	 */
	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * @return Returns the uploadSpeed.
	 */
	public String getUploadSpeed() {
		return uploadSpeed;
	}

	/**
	 * @param uploadSpeed
	 *            The uploadSpeed to set.
	 */
	public void setUploadSpeed(String uploadSpeed) {
		this.uploadSpeed = uploadSpeed;
	}

	/**
	 * @return Returns the errorMsg.
	 */
	public String getErrorMsg() {
		return errorMsg;
	}

	/**
	 * @param errorMsg
	 *            The errorMsg to set.
	 */
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	/**
	 * @return Returns the completedTime.
	 */
	public String getCompletedTime() {
		return completedTime;
	}

	/**
	 * @param completedTime
	 *            The completedTime to set.
	 */
	public void setCompletedTime(String completedTime) {
		this.completedTime = completedTime;
	}
}
