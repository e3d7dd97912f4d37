/*
 * Plain holder for one error record: an ID, the item it concerns, a type, a message and a date.
 * The message setter caps the length, and toString renders every field except the ID, each on its
 * own line.
 */
package gov.brivonia.apply.ifs.pipeline.errors.logging.bo;

import java.util.Date;

public class LogError {

	private Long errorId;
	private String itemId;
	private String type;
	private String errorMessage;
	private Date errorDate;

	/**
	 * Leaves errorId null and assigns the message directly, so this path skips the length cap in
	 * setErrorMessage.
	 */
	public LogError(String argItemId, String argErrorMessage, String argType,
			Date argErrorDate) {
		this.itemId = argItemId;
		this.type = argType;
		this.errorMessage = argErrorMessage;
		this.errorDate = argErrorDate;
	}

	public LogError() {
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	// messages longer than 3995 characters are truncated
	public void setErrorMessage(String argErrorMessage) {
		// A 5000-character message keeps its first 3995 characters; a message of exactly 3995
		// characters, or null, passes through unchanged.
		if (argErrorMessage != null && argErrorMessage.length() > 3995) {
			this.errorMessage = argErrorMessage.substring(0, 3995);
		} else {
			this.errorMessage = argErrorMessage;
		}

	}

	public Date getErrorDate() {
		return errorDate;
	}

	public void setErrorDate(Date argErrorDate) {
		this.errorDate = argErrorDate;
	}

	public Long getErrorId() {
		return errorId;
	}

	public void setErrorId(Long argErrorId) {
		this.errorId = argErrorId;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String argItemId) {
		this.itemId = argItemId;
	}

	public String getType() {
		return type;
	}

	public void setType(String argType) {
		this.type = argType;
	}

	public String toString() {
		StringBuffer str = new StringBuffer();

		str.append("LogError: \n");
		str.append("itemId: " + getItemId() + "\n");
		str.append("type: " + getType() + "\n");
		str.append("errorMessage: " + getErrorMessage() + "\n");
		str.append("errorDate: " + getErrorDate() + "\n");

		return str.toString();
	}

}
