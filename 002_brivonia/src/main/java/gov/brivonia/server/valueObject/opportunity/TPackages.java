/*
 * Holds an opportunity ID, a last-update timestamp and a package as raw bytes; the byte array is
 * stored and returned by reference, so a write through either side changes the held content.
 */
package gov.brivonia.server.valueObject.opportunity;

import java.io.Serializable;
import java.sql.Timestamp;

public class TPackages implements Serializable{
	private Long opportunityID;
	private Timestamp lastUpdate;
	private byte[] packageLob;
	
	public Timestamp getLastUpdate() {
		return lastUpdate;
	}
	public void setLastUpdate(Timestamp lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
	public Long getOpportunityID() {
		return opportunityID;
	}
	public void setOpportunityID(Long opportunityID) {
		this.opportunityID = opportunityID;
	}
	public byte[] getPackageLob() {
		return packageLob;
	}
	public void setPackageLob(byte[] packageLob) {
		this.packageLob = packageLob;
	}
}
