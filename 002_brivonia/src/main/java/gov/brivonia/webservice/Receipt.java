/*
 * Holds the tracking number and timestamp returned to a client after submitting. Both are set only
 * by the constructor and have getters but no setters, and toString lists them by reflection.
 */
package gov.brivonia.webservice;

import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Provides receipt information to client after submitting application
 *
 */
public class Receipt {

	private String trackingNumber;
	private Date timestamp;

	public Receipt(String trackingNumber, Date timestamp) {
		super();
		this.trackingNumber = trackingNumber;
		this.timestamp = timestamp;
	}
	
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
	
	public Date getTimestamp() {
		return timestamp;
	}


	public String getTrackingNumber() {
		return trackingNumber;
	}

}
