/*
 * Describes an opportunity package: competition identifiers and dates, contact and dialect text,
 * expected application numbers, a funding record, instructions and the set of package groups. The
 * groups are held in a HashSet, which has no order. Callers that need a stable sequence use
 * getOrderedSubAppGroupsList, which copies the set and sorts the copy with TOppPkgGroupComparator.
 * The set accessors hand out and store the live set, so a list built earlier does not reflect
 * later changes to the set.
 */
package gov.brivonia.server.valueObject.opportunity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class TOpportunityPackage implements Serializable{
    
	/**
	 * Static and shared by every instance, so it is never part of a serialized package.
	 */
	private static final  transient Logger log = Logger.getLogger( TOpportunityPackage.class.getName() );
	
    private static final long serialVersionUID = 9L;
	
    private Long compID;
    private String multi;
    private Date openingDate;
    private Date closingDate;
    private String contactInfo;
    private Long gracePeriod;
    private String competitionID;
    private String competitionTitle;
    private String dialect;
    private String electronicRequired;
    private String agencyDwnldUrl;
    private Long expectedApplNum;
    private Long expectedApplSize;
    private Long familyID;
    private Integer openToApplicantType;
    
    private TFundingOppCfda fundingOppCfda;
    
    private TOppPkgInstructions oppPkgInstructions;
   
    /**
     * Starts as an empty HashSet, so the ordered list comes back empty rather than failing when no
     * groups were ever set.
     */
    private Set<TOppPkgGroup> subAppGroupsAsSet = new HashSet<TOppPkgGroup>(0);
    
    /**
     * @return a new list of the groups, sorted with TOppPkgGroupComparator
     */
    public List<TOppPkgGroup> getOrderedSubAppGroupsList(){
    	// Copies into a fresh ArrayList so that sorting never touches the stored set; the
    	// ArrayList constructor throws NullPointerException if null was passed to
    	// setSubAppGroupsAsSet.
    	List<TOppPkgGroup> orderedList = new ArrayList<TOppPkgGroup>(subAppGroupsAsSet);
    	// Collections.sort is stable, so groups the comparator ranks equal keep the HashSet's
    	// iteration order, which is not fixed.
    	Collections.sort(orderedList, new TOppPkgGroupComparator());
    	return orderedList;
    }
    
    public String getCompetitionID() {
    		return this.competitionID;
    }
    
    public void setCompetitionID(String competitionID) {
		this.competitionID = competitionID;
	}
    
    public String getCompetitionTitle() {
		return this.competitionTitle;
	}

	public void setCompetitionTitle(String competitionTitle) {
		this.competitionTitle = competitionTitle;
	}
    
    public Long getCompID()  {
    		return this.compID;
    }
    
    public void setCompID(Long compID) {
    		this.compID=compID;
    }
    
    public String getContactInfo() {
    	return this.contactInfo;
    }
    
    public void setContactInfo(String contactInfo) {
    	this.contactInfo = contactInfo;
    }
    
    public String getDialect() {
    	return this.dialect;
    }
    
    public void setDialect(String dialect) {
    	this.dialect = dialect;
    }
    
    public Long getExpectedApplSize() {
    	return this.expectedApplSize;
    }
    
    public void setExpectedApplSize(Long expectedApplSize) {
    	this.expectedApplSize = expectedApplSize;
    }
    
    public Long getFamilyID() {
    	return this.familyID;
    }
    
    public void setFamilyID(Long familyID) {
    	this.familyID = familyID;
    }
    
    /**
     * Returns the stored set itself, not a copy, so adding or removing groups through it changes
     * this package directly.
     */
    public Set<TOppPkgGroup> getSubAppGroupsAsSet() {
    	return this.subAppGroupsAsSet;
    }

    /**
     * Keeps the given set by reference; later changes the caller makes to it show up in this
     * package.
     */
    public void setSubAppGroupsAsSet(Set<TOppPkgGroup> subAppGroupsAsSet) {
    	this.subAppGroupsAsSet = subAppGroupsAsSet;
    }

	public String getMulti() {
		return multi;
	}

	public void setMulti(String multi) {
		this.multi = multi;
	}

	public Date getClosingDate() {
		return closingDate;
	}

	public void setClosingDate(Date closingDate) {
		this.closingDate = closingDate;
	}

	public String getElectronicRequired() {
		return electronicRequired;
	}

	public void setElectronicRequired(String electronicRequired) {
		this.electronicRequired = electronicRequired;
	}

	public Long getExpectedApplNum() {
		return expectedApplNum;
	}

	public void setExpectedApplNum(Long expectedApplNum) {
		this.expectedApplNum = expectedApplNum;
	}

	public Long getGracePeriod() {
		return gracePeriod;
	}

	public void setGracePeriod(Long gracePeriod) {
		this.gracePeriod = gracePeriod;
	}

	public Date getOpeningDate() {
		return openingDate;
	}

	public void setOpeningDate(Date openingDate) {
		this.openingDate = openingDate;
	}

	public Integer getOpenToApplicantType() {
		return openToApplicantType;
	}

	public void setOpenToApplicantType(Integer openToApplicantType) {
		this.openToApplicantType = openToApplicantType;
	}

	public TFundingOppCfda getFundingOppCfda() {
		return fundingOppCfda;
	}

	public void setFundingOppCfda(TFundingOppCfda fundingOppCfda) {
		this.fundingOppCfda = fundingOppCfda;
	}

	public TOppPkgInstructions getOppPkgInstructions() {
		return oppPkgInstructions;
	}

	public void setOppPkgInstructions(TOppPkgInstructions oppPkgInstructions) {
		this.oppPkgInstructions = oppPkgInstructions;
	}

	public String getAgencyDwnldUrl() {
		return agencyDwnldUrl;
	}

	public void setAgencyDwnldUrl(String agencyDwnldUrl) {
		this.agencyDwnldUrl = agencyDwnldUrl;
	}
}
