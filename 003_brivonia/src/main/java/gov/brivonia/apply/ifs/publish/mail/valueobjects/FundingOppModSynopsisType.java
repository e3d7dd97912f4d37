package gov.brivonia.apply.ifs.publish.mail.valueobjects;

import java.util.Date;
import java.util.List;

public interface FundingOppModSynopsisType {

    /**
     * Gets the value of the costSharingOrMatchingRequirement property.
     *
     * @return possible object is {@link String }
     *
     */
    String getCostSharingOrMatchingRequirement();

    /**
     * Sets the value of the costSharingOrMatchingRequirement property.
     *
     * @param value allowed object is {@link String }
     *
     */
    void setCostSharingOrMatchingRequirement(String value);

    /**
     * Gets the value of the awardFloor property.
     *
     * @return possible object is {@link String }
     *
     */
    String getAwardFloor();

    /**
     * Sets the value of the awardFloor property.
     *
     * @param value allowed object is {@link String }
     *
     */
    void setAwardFloor(String value);

    /**
     * Gets the value of the awardCeiling property.
     *
     * @return possible object is {@link String }
     *
     */
    String getAwardCeiling();

    /**
     * Sets the value of the awardCeiling property.
     *
     * @param value allowed object is {@link String }
     *
     */
    void setAwardCeiling(String value);

    /**
     * Gets the value of the additionalEligibilityInfo property.
     *
     * @return possible object is {@link String }
     *
     */
    String getAdditionalEligibilityInfo();

    /**
     * Sets the value of the additionalEligibilityInfo property.
     *
     * @param value allowed object is {@link String }
     *
     */
    void setAdditionalEligibilityInfo(String value);

    /**
     * Gets the value of the expectedNumberOfAwards property.
     *
     * @return possible object is {@link String }
     *
     */
    String getExpectedNumberOfAwards();

    /**
     * Sets the value of the expectedNumberOfAwards property.
     *
     * @param value allowed object is {@link String }
     *
     */
    void setExpectedNumberOfAwards(String value);

    /**
     * Gets the value of the fundingOppTitle property.
     *
     * @return possible object is {@link String }
     *
     */
    String getFundingOppTitle();

    /**
     * Sets the value of the fundingOppTitle property.
     *
     * @param value allowed object is {@link String }
     *
     */
    void setFundingOppTitle(String value);

    /**
     * Gets the value of the otherFundingCategoryExplanation property.
     *
     * @return possible object is {@link String }
     *
     */
    String getOtherFundingCategoryExplanation();

    /**
     * Sets the value of the otherFundingCategoryExplanation property.
     *
     * @param value allowed object is {@link String }
     *
     */
    void setOtherFundingCategoryExplanation(String value);

    /**
     * Gets the value of the applicationsDueDateExplanation property.
     *
     * @return possible object is {@link String }
     *
     */
    String getApplicationsDueDateExplanation();

    /**
     * Sets the value of the applicationsDueDateExplanation property.
     *
     * @param value allowed object is {@link String }
     *
     */
    void setApplicationsDueDateExplanation(String value);

    /**
     * Gets the value of the password property.
     *
     * @return possible object is {@link String }
     *
     */
    String getPassword();

    /**
     * Sets the value of the password property.
     *
     * @param value allowed object is {@link String }
     *
     */
    void setPassword(String value);

    /**
     * Gets the value of the userID property.
     *
     * @return possible object is {@link String }
     *
     */
    String getUserID();

    /**
     * Sets the value of the userID property.
     *
     * @param value allowed object is {@link String }
     *
     */
    void setUserID(String value);

    /**
     * Gets the value of the fundingActivityCategory property.
     *
     * <p> This accessor method returns a reference to the live list, not a snapshot. Therefore any
     * modification you make to the returned list will be present inside the JAXB object. This is why there is
     * not a <CODE>set</CODE> method for the fundingActivityCategory property.
     *
     * <p> For example, to add a new item, do as follows: <pre> getFundingActivityCategory().add(newItem); </pre>
     *
     *
     * <p> Objects of the following type(s) are allowed in the list {@link String }
     *
     *
     */
    List getFundingActivityCategory();

    /**
     * Gets the value of the eligibilityCategory property.
     *
     * <p> This accessor method returns a reference to the live list, not a snapshot. Therefore any
     * modification you make to the returned list will be present inside the JAXB object. This is why there is
     * not a <CODE>set</CODE> method for the eligibilityCategory property.
     *
     * <p> For example, to add a new item, do as follows: <pre> getEligibilityCategory().add(newItem); </pre>
     *
     *
     * <p> Objects of the following type(s) are allowed in the list {@link String }
     *
     *
     */
    List getEligibilityCategory();

    /**
     * Gets the value of the fundingInstrumentType property.
     *
     * <p> This accessor method returns a reference to the live list, not a snapshot. Therefore any
     * modification you make to the returned list will be present inside the JAXB object. This is why there is
     * not a <CODE>set</CODE> method for the fundingInstrumentType property.
     *
     * <p> For example, to add a new item, do as follows: <pre> getFundingInstrumentType().add(newItem); </pre>
     *
     *
     * <p> Objects of the following type(s) are allowed in the list {@link String }
     *
     *
     */
    List getFundingInstrumentType();

    /**
     * Gets the value of the postDate property.
     *
     * @return possible object is {@link Date }
     *
     */
    Date getPostDate();

    /**
     * Sets the value of the postDate property.
     *
     * @param value allowed object is {@link Date }
     *
     */
    void setPostDate(Date value);

    /**
     * Gets the value of the applicationsDueDate property.
     *
     * @return possible object is {@link Date }
     *
     */
    Date getApplicationsDueDate();

    /**
     * Sets the value of the applicationsDueDate property.
     *
     * @param value allowed object is {@link Date }
     *
     */
    void setApplicationsDueDate(Date value);

    /**
     * Gets the value of the CFDANumber property.
     *
     * <p> This accessor method returns a reference to the live list, not a snapshot. Therefore any
     * modification you make to the returned list will be present inside the JAXB object. This is why there is
     * not a <CODE>set</CODE> method for the CFDANumber property.
     *
     * <p> For example, to add a new item, do as follows: <pre> getCFDANumber().add(newItem); </pre>
     *
     *
     * <p> Objects of the following type(s) are allowed in the list {@link String }
     *
     *
     */
    List getCFDANumber();

    /**
     * Gets the value of the categoryExplanationForOtherType property.
     *
     * @return possible object is {@link String }
     *
     */
    String getCategoryExplanationForOtherType();

    /**
     * Sets the value of the categoryExplanationForOtherType property.
     *
     * @param value allowed object is {@link String }
     *
     */
    void setCategoryExplanationForOtherType(String value);

    /**
     * Gets the value of the archiveDate property.
     *
     * @return possible object is {@link Date }
     *
     */
    Date getArchiveDate();

    /**
     * Sets the value of the archiveDate property.
     *
     * @param value allowed object is {@link Date }
     *
     */
    void setArchiveDate(Date value);

    /**
     * Gets the value of the federalAgencyName property.
     *
     * @return possible object is {@link String }
     *
     */
    String getFederalAgencyName();

    /**
     * Sets the value of the federalAgencyName property.
     *
     * @param value allowed object is {@link String }
     *
     */
    void setFederalAgencyName(String value);

    /**
     * Gets the value of the obtainFundingOppText property.
     *
     * @return possible object is {@link ObtainFundingOppTextType }
     *
     */
    ObtainFundingOppTextType getObtainFundingOppText();

    /**
     * Sets the value of the obtainFundingOppText property.
     *
     * @param value allowed object is {@link ObtainFundingOppTextType }
     *
     */
    void setObtainFundingOppText(ObtainFundingOppTextType value);

    /**
     * Gets the value of the agencyContact property.
     *
     * <p> This accessor method returns a reference to the live list, not a snapshot. Therefore any
     * modification you make to the returned list will be present inside the JAXB object. This is why there is
     * not a <CODE>set</CODE> method for the agencyContact property.
     *
     * <p> For example, to add a new item, do as follows: <pre> getAgencyContact().add(newItem); </pre>
     *
     *
     * <p> Objects of the following type(s) are allowed in the list {@link AgencyContact }
     *
     *
     */
    List getAgencyContact();

    /**
     * Gets the value of the estimatedFunding property.
     *
     * @return possible object is {@link String }
     *
     */
    String getEstimatedFunding();

    /**
     * Sets the value of the estimatedFunding property.
     *
     * @param value allowed object is {@link String }
     *
     */
    void setEstimatedFunding(String value);

    /**
     * Gets the value of the fundingOppDescription property.
     *
     * @return possible object is {@link String }
     *
     */
    String getFundingOppDescription();

    /**
     * Sets the value of the fundingOppDescription property.
     *
     * @param value allowed object is {@link String }
     *
     */
    void setFundingOppDescription(String value);

    /**
     * Gets the value of the fundingOppNumber property.
     *
     * @return possible object is {@link String }
     *
     */
    String getFundingOppNumber();

    /**
     * Sets the value of the fundingOppNumber property.
     *
     * @param value allowed object is {@link String }
     *
     */
    void setFundingOppNumber(String value);

}
