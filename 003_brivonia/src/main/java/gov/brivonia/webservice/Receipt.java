/*
 * Pairs a tracking number with its timestamp, both fixed by the constructor and exposed only
 * through getters.
 */
package gov.brivonia.webservice;

import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Holds the tracking number and timestamp of a receipt.
 */
public class Receipt {
  public Receipt(String trackingNumber, Date timestamp) {
    this.trackingNumber = trackingNumber;
    this.timestamp = timestamp;
  }
  
  private Date timestamp;
  public Date getTimestamp() {
	return timestamp;
  }
  
  private String trackingNumber;

  public String getTrackingNumber() {
    return trackingNumber;
  }
  
	public String toString(){
		// Reads the fields by reflection when called, so every field is printed without being
		// listed by hand.
		return ToStringBuilder.reflectionToString(this);
	}  
}
