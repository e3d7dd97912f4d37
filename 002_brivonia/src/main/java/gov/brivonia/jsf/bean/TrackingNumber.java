package gov.brivonia.jsf.bean;

import java.io.Serializable;

/**
 * One tracking number as a row of a data table, so that the page can show it and read it back
 * (for instance the tracking numbers not found, which can be corrected and checked again).
 */
public class TrackingNumber implements Serializable {

	private static final long serialVersionUID = 1L;

	private String value;

	public TrackingNumber() {
	}

	public TrackingNumber(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String toString() {
		return value;
	}
}
