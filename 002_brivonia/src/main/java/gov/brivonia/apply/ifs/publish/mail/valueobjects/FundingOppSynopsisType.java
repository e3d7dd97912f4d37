/*
 * Accessors for a new funding opportunity synopsis, bound for a root element named
 * FundingOppSynopsis through ObjectFactory, which maps this interface to
 * FundingOppSynopsisTypeImpl. Text and money fields are Strings, the post, due and archive dates
 * are java.util.Date, and repeating fields are raw Lists with getters only.
 * FundingOppModSynopsisType repeats all of these accessors and adds two of its own.
 */
package gov.brivonia.apply.ifs.publish.mail.valueobjects;

import java.util.Date;
import java.util.List;

/**
 * object interface that describes a FundingOppSynopsisType element 
 */
public interface FundingOppSynopsisType {

    public String getCostSharingOrMatchingRequirement();
    public void setCostSharingOrMatchingRequirement(String costSharingOrMatchingRequirement);
    public String getAwardFloor();
    public void setAwardFloor(String awardFloor);
    public String getAwardCeiling();
    public void setAwardCeiling(String awardCeiling);
    public String getAdditionalEligibilityInfo();
    public void setAdditionalEligibilityInfo(String additionalEligibilityInfo);
    public String getExpectedNumberOfAwards();
    public void setExpectedNumberOfAwards(String expectedNumberOfAwards);
    public String getFundingOppTitle();
    public void setFundingOppTitle(String fundingOppTitle);
    public String getOtherFundingCategoryExplanation();
    public void setOtherFundingCategoryExplanation(String otherFundingCategoryExplanation);
    public String getApplicationsDueDateExplanation();
    public void setApplicationsDueDateExplanation(String applicationsDueDateExplanation);
    public void setPassword(String password);
    public String getPassword();
    public void setUserID(String userID);
    public String getUserID();
    
    public List getFundingActivityCategory();
    public List getEligibilityCategory();
    public List getFundingInstrumentType();
    /**
     * Dates are whole Date objects here, while the standalone PostDate, ApplicationsDueDate and
     * ArchiveDate elements wrap the same kind of value for use as root elements.
     */
    public Date getPostDate();
    public void setPostDate(Date postDate);
    public Date getApplicationsDueDate();
    public void setApplicationsDueDate(Date applicationsDueDate);
    /**
     * CFDA numbers repeat, so they come back as a List whose elements are added or removed in
     * place.
     */
    public List getCFDANumber();
    public String getCategoryExplanationForOtherType();
    public void setCategoryExplanationForOtherType(String categoryExplanationForOtherType);
    public Date getArchiveDate();
    public void setArchiveDate(Date archiveDate);
    public String getFederalAgencyName();
    public void setFederalAgencyName(String federalAgencyName);
    /**
     * Returns the nested type holding a text value and a funding opportunity URL, not a plain
     * String.
     */
    public ObtainFundingOppTextType getObtainFundingOppText();
    public void setObtainFundingOppText(ObtainFundingOppTextType obtainFundingOppText);
    public List getAgencyContact();
    public String getEstimatedFunding();
    public void setEstimatedFunding(String estimatedFunding);
    public String getFundingOppDescription();
    public void setFundingOppDescription(String fundingOppDescription);
    public String getFundingOppNumber();
    public void setFundingOppNumber(String fundingOppNumber);

}
