/*
 * Ties a CFDA number and program title to one TFundingOpportunity and to a set of
 * TOpportunityPackage objects. Both links are plain references with no copying or sync to the
 * other side.
 */
package gov.brivonia.server.valueObject.opportunity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * A CFDA attached to a funding opportunity.
 */
public class TFundingOppCfda implements Serializable {

	private String cfdaNumber;

	private Long oppCfdaId;

	private String programTitle;

	/**
	 * setFundingOpportunity only assigns this field; it does not add this entry to the
	 * opportunity's oppCfdaAsSet, so keeping both sides in step is left to the caller.
	 */
	private TFundingOpportunity fundingOpportunity;

	/**
	 * Starts as an empty set, so the getter returns a usable set until a caller passes null to the
	 * setter.
	 */
	private Set<TOpportunityPackage> packagesSet = new HashSet<TOpportunityPackage>(
			0);

	public String getCfdaNumber() {
		return cfdaNumber;
	}

	public void setCfdaNumber(String cfdaNumber) {
		this.cfdaNumber = cfdaNumber;
	}

	public Long getOppCfdaId() {
		return oppCfdaId;
	}

	public void setOppCfdaId(Long oppCfdaId) {
		this.oppCfdaId = oppCfdaId;
	}

	public String getProgramTitle() {
		return programTitle;
	}

	public void setProgramTitle(String programTitle) {
		this.programTitle = programTitle;
	}

	public Set<TOpportunityPackage> getPackagesSet() {
		return packagesSet;
	}

	/**
	 * Stores the caller's set itself, so later changes to that set show up here.
	 */
	public void setPackagesSet(Set<TOpportunityPackage> packagesSet) {
		this.packagesSet = packagesSet;
	}

	public TFundingOpportunity getFundingOpportunity() {
		return fundingOpportunity;
	}

	public void setFundingOpportunity(TFundingOpportunity fundingOpportunity) {
		this.fundingOpportunity = fundingOpportunity;
	}

}
