/*
 * Holds one row of bounce data. The DAO loads it by email address as its identifier and sets
 * bounceCount to the stored count plus one.
 */
package gov.brivonia.server.smtp;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

public class TBouncedEmailTracker  implements Serializable{
    private static final long serialVersionUID = 1L;
    private String emailAddress;
	private int bounceCount;
	
	public String getEmailAddress() {
		return emailAddress;
	}
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
	public int getBounceCount() {
		return bounceCount;
	}
	public void setBounceCount(int bounceCount) {
		this.bounceCount = bounceCount;
	}
	
	/**
	 * Reflection output lists every field, including bounceCount.
	 */
	public String toString(){
		return ToStringBuilder.reflectionToString(this);
	}


}
