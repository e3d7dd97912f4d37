package gov.brivonia.server.valueObject.opportunity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One row keyed by opportunity, form and dialect together through TPackageTimestampViewPK. It
 * holds three timestamps, none of which is derived from another here.
 */
public class TPackageTimestampView implements Serializable{
	private TPackageTimestampViewPK packageTimestampViewPK;
	private Timestamp opportunityTimestamp;
	private Timestamp formDialectTimestamp;
	private Timestamp packagesTimestamp;
	/**
	 * @return the formDialectTimestamp
	 */
	public Timestamp getFormDialectTimestamp() {
		return formDialectTimestamp;
	}
	/**
	 * @param formDialectTimestamp the formDialectTimestamp to set
	 */
	public void setFormDialectTimestamp(Timestamp formDialectTimestamp) {
		this.formDialectTimestamp = formDialectTimestamp;
	}
	/**
	 * @return the opportunityTimestamp
	 */
	public Timestamp getOpportunityTimestamp() {
		return opportunityTimestamp;
	}
	/**
	 * @param opportunityTimestamp the opportunityTimestamp to set
	 */
	public void setOpportunityTimestamp(Timestamp opportunityTimestamp) {
		this.opportunityTimestamp = opportunityTimestamp;
	}
	/**
	 * @return the packagesTimestamp
	 */
	public Timestamp getPackagesTimestamp() {
		return packagesTimestamp;
	}
	/**
	 * @param packagesTimestamp the packagesTimestamp to set
	 */
	public void setPackagesTimestamp(Timestamp packagesTimestamp) {
		this.packagesTimestamp = packagesTimestamp;
	}
	/**
	 * @return the packageTimestampViewPK
	 */
	public TPackageTimestampViewPK getPackageTimestampViewPK() {
		return packageTimestampViewPK;
	}
	/**
	 * @param packageTimestampViewPK the packageTimestampViewPK to set
	 */
	public void setPackageTimestampViewPK(
			TPackageTimestampViewPK packageTimestampViewPK) {
		// The key is kept by reference, so changing its fields afterwards also changes this view's
		// key.
		this.packageTimestampViewPK = packageTimestampViewPK;
	}
}
