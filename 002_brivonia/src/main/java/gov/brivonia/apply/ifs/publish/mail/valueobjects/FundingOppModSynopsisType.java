/*
 * Accessors for a modified funding opportunity synopsis, the object that a root element named
 * FundingOppModSynopsis binds to through ObjectFactory and FundingOppModSynopsis. It declares
 * every accessor of FundingOppSynopsisType plus a change-notification field and modification
 * comments. It does not extend that interface, so code handling both kinds must treat them as
 * separate types. Scalar fields are paired get/set methods, while repeating fields are raw List
 * getters only.
 */
package gov.brivonia.apply.ifs.publish.mail.valueobjects;

import java.util.Date;
import java.util.List;

/**
 * object interface that describes a FundingOppModSynopsisType element 
 */
public interface FundingOppModSynopsisType {


    public String getCostSharingOrMatchingRequirement();
    public void setCostSharingOrMatchingRequirement(String costSharingOrMatchingRequirement);
    /**
     * Held as a String rather than a boolean, so callers compare the text themselves.
     */
    public void setSendChangeNotificationEmail(String sendChangeNotificationEmail);
    public String getSendChangeNotificationEmail();
    public String getAdditionalEligibilityInfo();
    public void setAdditionalEligibilityInfo(String additionalEligibilityInfo);
    public String getFundingOppTitle();
    public void setFundingOppTitle(String fundingOppTitle);
    public void setPassword(String password);
    public String getPassword();
    public String getApplicationsDueDateExplanation();
    public void setApplicationsDueDateExplanation(String applicationsDueDateExplanation);
    public void setUserID(String userID);
    public String getUserID();
    public Date getPostDate();
    public void setPostDate(Date postDate);
    public void setArchiveDate(Date archiveDate);
    public Date getArchiveDate();
    /**
     * No setter exists for list-valued fields such as this one, so contents change through the
     * List the getter returns, and its element type is not declared.
     */
    public List getAgencyContact();
    public String getFundingOppDescription();
    public void setFundingOppDescription(String fundingOppDescription);
    public String getFundingOppNumber();
    public void setFundingOppNumber(String fundingOppNumber);
    /**
     * Award amounts, like expected awards and estimated funding, are Strings, so any numeric check
     * or parsing falls to the caller.
     */
    public void setAwardFloor( String awardFloor );
    public String getAwardFloor();
    
    public void setAwardCeiling( String awardCeiling);
    public String getAwardCeiling();
    public String getExpectedNumberOfAwards();
    public void setExpectedNumberOfAwards(String expectedNumberOfAwards);
    /**
     * Only this type carries modification comments; FundingOppSynopsisType has no counterpart.
     */
    public String getModificationComments();
    public void setModificationComments(String modificationComments);
    
    public void setOtherFundingCategoryExplanation( String otherFundingCategoryExplanation);
    public String getOtherFundingCategoryExplanation();
    
    public List getFundingActivityCategory();
    public List getFundingInstrumentType();
    public List getEligibilityCategory();
    public Date getApplicationsDueDate();
    public void setApplicationsDueDate(Date applicationsDueDate);
    public List getCFDANumber();
    public String getFederalAgencyName();
    public void setFederalAgencyName(String federalAgencyName);
    public String getCategoryExplanationForOtherType();
    public void setCategoryExplanationForOtherType(String categoryExplanationForOtherType);
    public ObtainFundingOppTextType getObtainFundingOppText();
    public void setObtainFundingOppText(ObtainFundingOppTextType obtainFundingOppText);
    public String getEstimatedFunding();
    public void setEstimatedFunding(String estimatedFunding);

}
