/*
 * Gives the three-part attachment key value equality, so keys built separately from the same
 * process id, receipt id and name compare and hash alike.
 */
package gov.brivonia.server.valueObject.submission;

import gov.brivonia.server.util.ObjectEqualityUtils;

import java.io.Serializable;

/**
 * Key of a TATTACHMENTS row: the process id, the receipt id and the attachment name.
 */
public class TAttachmentsPK implements Serializable {
	private String processID;
	private String receiptID;
	private String name;

	public TAttachmentsPK() {
	}

	public TAttachmentsPK(String processID, String receiptID, String name) {
		this.processID = processID;
		this.receiptID = receiptID;
		this.name = name;
	}

	public String getProcessID() {
		return processID;
	}

	public void setProcessID(String processID) {
		this.processID = processID;
	}

	public String getReceiptID() {
		return receiptID;
	}

	public void setReceiptID(String receiptID) {
		this.receiptID = receiptID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Equal only when all three parts match pairwise, each compared through
	 * ObjectEqualityUtils.objectsEqual.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TAttachmentsPK)) {
			return false;
		}
		TAttachmentsPK other = (TAttachmentsPK) obj;
		return ObjectEqualityUtils.objectsEqual(processID, other.getProcessID())
			&& ObjectEqualityUtils.objectsEqual(receiptID, other.getReceiptID())
			&& ObjectEqualityUtils.objectsEqual(name, other.getName());
	}

	/**
	 * Uses the same three fields as equals, so equal keys hash alike; the weights 7 and 13 make
	 * swapped values differ, e.g. part hashes 1 and 2 give 1+7*2=15 but 2+7*1=9.
	 */
	public int hashCode() {
		return ObjectEqualityUtils.safeHashCode(processID) + 7 * ObjectEqualityUtils.safeHashCode(receiptID)
			+ 13 * ObjectEqualityUtils.safeHashCode(name);
	}
}
