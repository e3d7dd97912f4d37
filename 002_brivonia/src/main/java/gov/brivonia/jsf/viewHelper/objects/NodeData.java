package gov.brivonia.jsf.viewHelper.objects;

import java.io.Serializable;

/**
 * The data of one node of the agency tree: the agency level (the agency code below "Agency-",
 * e.g. KV-1-2) and the text shown for it.
 */
public class NodeData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String agencyLevel;
	private String displayValue;

	public String getAgencyLevel() {
		return agencyLevel;
	}

	public void setAgencyLevel(String agencyLevel) {
		this.agencyLevel = agencyLevel;
	}

	public String getDisplayValue() {
		return displayValue;
	}

	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}

	/**
	 * The tree shows a node by this text.
	 */
	public String toString() {
		return displayValue;
	}
}
