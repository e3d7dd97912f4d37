/*
 * Holds one synopsis record as a serializable bean of dates, text, contact details, raw sets and
 * amounts kept as strings, with a getter and setter per field and a toString that builds a
 * one-line summary. Callers fill it through one of three constructors and then the setters.
 * Nothing here checks, converts or copies values, so each getter returns exactly the reference
 * last stored, or null. No constructor sets OpportunityId, ApplicantTypes, FundingInstuments or
 * modifiedComments, so they start null until their setters run. toString reads every field through
 * its getter, so an overriding getter changes the summary too.
 */
package gov.brivonia.apply.ifs.publish.bo;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

public class Synopsis implements Serializable {
    /**
     * No constructor sets this; it stays null until setOpportunityId is called, and toString
     * prints it even then, as "null".
     */
    private Long OpportunityId;
    private String SynopsisDescription;
    private String OtherFACatDescription;
    private Date PostingDate;
    private Date DueDate;
    private String DueDateDescription;
    private Date ArchiveDate;
    private Date CreateDate;
    private Date UnarchiveDate;
    private Boolean CostSharing;
    /**
     * This and the next three amounts are free text: nothing here parses or compares them, so a
     * non-numeric value, or a floor above a ceiling, is stored and printed as given.
     */
    private String NumberOfAwards;
    private String EstimatedFunding;
    private String AwardCeiling;
    private String AwardFloor;
    private String OpportunityLinkURL;
    private String OpportunityLinkDescription;
    private String AgencyContactDesc;
    private String ContactName;
    private String ContactPhone;
    private String ContactEmail;
    private String AcEmailDesc;
    private String AgencyCode;
    /**
     * The sets are raw, so their element type is fixed by whoever fills them, not by this class;
     * elements come back as Object and must be cast.
     */
    private Set FundingActivityCategories;
    private Set ApplicantTypes;
    /**
     * The accessors and the toString label keep this spelling, so renaming the field also means
     * renaming getFundingInstuments, setFundingInstuments and their callers.
     */
    private Set FundingInstuments;
    private String applicantEligDesc;
    private Set attachments;
    private String modifiedComments;
    
    /**
     * Sets every field except OpportunityId, ApplicantTypes, FundingInstuments and
     * modifiedComments, which stay null. ContactName comes before AgencyContactDesc in the
     * parameter list although the fields are declared the other way round; both are Strings, so
     * passing them swapped compiles and silently fills the wrong fields.
     */
    public Synopsis(String SynopsisDescription,
            String OtherFACatDescription,
            Date PostingDate,
            Date DueDate,
            String DueDateDescription,
            Date ArchiveDate,
            Date CreateDate,
            Date UnarchiveDate,
            Boolean CostSharing,
            String NumberOfAwards,
            String EstimatedFunding,
            String AwardCeiling,
            String AwardFloor,
            String OpportunityLinkURL,
            String OpportunityLinkDescription,
            String ContactName,
            String AgencyContactDesc,
            String ContactPhone,
            String ContactEmail,
            String AcEmailDesc,
            String AgencyCode,
            Set FundingActivityCategories,
            String applicantEligDesc,
            Set attachments) {
        // Each argument is stored as the same reference, so Dates and Sets passed in are shared
        // with the caller and later changes to them show up here.
        this.SynopsisDescription = SynopsisDescription;
        this.OtherFACatDescription = OtherFACatDescription;
        this.PostingDate = PostingDate;
        this.DueDate = DueDate;
        this.DueDateDescription = DueDateDescription;
        this.ArchiveDate = ArchiveDate;
        this.CreateDate = CreateDate;
        this.UnarchiveDate = UnarchiveDate;
        this.CostSharing = CostSharing;
        this.NumberOfAwards = NumberOfAwards;
        this.EstimatedFunding = EstimatedFunding;
        this.AwardCeiling = AwardCeiling;
        this.AwardFloor = AwardFloor;
        this.OpportunityLinkURL = OpportunityLinkURL;
        this.OpportunityLinkDescription = OpportunityLinkDescription;
        this.AgencyContactDesc = AgencyContactDesc;
        this.ContactName = ContactName;
        this.ContactPhone = ContactPhone;
        this.ContactEmail = ContactEmail;
        this.AcEmailDesc = AcEmailDesc;
        this.AgencyCode = AgencyCode;
        this.FundingActivityCategories = FundingActivityCategories;
        this.applicantEligDesc = applicantEligDesc;
        this.attachments = attachments;
    }
    
    /**
     * Leaves every field null; toString on such an object yields " OpportunityId = null
     * PostingDate = null" and nothing else, since all other parts are skipped when null.
     */
    public Synopsis() {
        
    }
    
    /**
     * Sets only cost sharing, the funding activity categories and the attachments; all other
     * fields start null.
     */
    public Synopsis(Boolean CostSharing,
            Set FundingActivityCategories,
            Set attachments) {
        this.CostSharing = CostSharing;
        this.FundingActivityCategories = FundingActivityCategories;
        this.attachments = attachments;
    }

    /**
     * @return the opportunityId
     */
    public Long getOpportunityId() {
        return OpportunityId;
    }

    /**
     * @param opportunityId the opportunityId to set
     */
    public void setOpportunityId(Long opportunityId) {
        // This is how the id reaches this object, since no constructor takes it.
        OpportunityId = opportunityId;
    }

    /**
     * @return the synopsisDescription
     */
    public String getSynopsisDescription() {
        return SynopsisDescription;
    }

    /**
     * @param synopsisDescription the synopsisDescription to set
     */
    public void setSynopsisDescription(String synopsisDescription) {
        SynopsisDescription = synopsisDescription;
    }

    /**
     * @return the otherFACatDescription
     */
    public String getOtherFACatDescription() {
        return OtherFACatDescription;
    }

    /**
     * @param otherFACatDescription the otherFACatDescription to set
     */
    public void setOtherFACatDescription(String otherFACatDescription) {
        OtherFACatDescription = otherFACatDescription;
    }

    /**
     * @return the postingDate
     */
    public Date getPostingDate() {
        // Returns the stored Date itself, so a caller calling setTime on it changes this
        // synopsis's posting date as well.
        return PostingDate;
    }

    /**
     * @param postingDate the postingDate to set
     */
    public void setPostingDate(Date postingDate) {
        PostingDate = postingDate;
    }

    /**
     * @return the dueDate
     */
    public Date getDueDate() {
        return DueDate;
    }

    /**
     * @param dueDate the dueDate to set
     */
    public void setDueDate(Date dueDate) {
        DueDate = dueDate;
    }

    /**
     * @return the dueDateDescription
     */
    public String getDueDateDescription() {
        return DueDateDescription;
    }

    /**
     * @param dueDateDescription the dueDateDescription to set
     */
    public void setDueDateDescription(String dueDateDescription) {
        DueDateDescription = dueDateDescription;
    }

    /**
     * @return the archiveDate
     */
    public Date getArchiveDate() {
        return ArchiveDate;
    }

    /**
     * @param archiveDate the archiveDate to set
     */
    public void setArchiveDate(Date archiveDate) {
        ArchiveDate = archiveDate;
    }

    /**
     * @return the createDate
     */
    public Date getCreateDate() {
        return CreateDate;
    }

    /**
     * @param createDate the createDate to set
     */
    public void setCreateDate(Date createDate) {
        CreateDate = createDate;
    }

    /**
     * @return the unarchiveDate
     */
    public Date getUnarchiveDate() {
        return UnarchiveDate;
    }

    /**
     * @param unarchiveDate the unarchiveDate to set
     */
    public void setUnarchiveDate(Date unarchiveDate) {
        UnarchiveDate = unarchiveDate;
    }

    /**
     * @return the costSharing
     */
    public Boolean isCostSharing() {
        // Returns the Boolean wrapper, which is null when never set; assigning the result to a
        // boolean unboxes it and then throws NullPointerException. getCostSharing reads the same
        // field.
        return CostSharing;
    }

    /**
     * @param costSharing the costSharing to set
     */
    public void setCostSharing(Boolean costSharing) {
        CostSharing = costSharing;
    }

    /**
     * @return the numberOfAwards
     */
    public String getNumberOfAwards() {
        return NumberOfAwards;
    }

    /**
     * @param numberOfAwards the numberOfAwards to set
     */
    public void setNumberOfAwards(String numberOfAwards) {
        NumberOfAwards = numberOfAwards;
    }
    
    /**
     * @return the estimatedFunding
     */
    public String getEstimatedFunding() {
        return EstimatedFunding;
    }

    /**
     * @param estimatedFunding the estimatedFunding to set
     */
    public void setEstimatedFunding(String estimatedFunding) {
        EstimatedFunding = estimatedFunding;
    }

    /**
     * @return the awardCeiling
     */
    public String getAwardCeiling() {
        return AwardCeiling;
    }

    /**
     * @param awardCeiling the awardCeiling to set
     */
    public void setAwardCeiling(String awardCeiling) {
        AwardCeiling = awardCeiling;
    }

    /**
     * @return the awardFloor
     */
    public String getAwardFloor() {
        return AwardFloor;
    }

    /**
     * @param awardFloor the awardFloor to set
     */
    public void setAwardFloor(String awardFloor) {
        AwardFloor = awardFloor;
    }
    
    /**
     * @return the opportunityLinkURL
     */
    public String getOpportunityLinkURL() {
        return OpportunityLinkURL;
    }

    /**
     * @param opportunityLinkURL the opportunityLinkURL to set
     */
    public void setOpportunityLinkURL(String opportunityLinkURL) {
        // Stored as given with no format check; toString prints it verbatim.
        OpportunityLinkURL = opportunityLinkURL;
    }

    /**
     * @return the opportunityLinkDescription
     */
    public String getOpportunityLinkDescription() {
        return OpportunityLinkDescription;
    }

    /**
     * @param opportunityLinkDescription the opportunityLinkDescription to set
     */
    public void setOpportunityLinkDescription(String opportunityLinkDescription) {
        OpportunityLinkDescription = opportunityLinkDescription;
    }
    
    /**
     * @return the agencyContactDesc
     */
    public String getAgencyContactDesc() {
        return AgencyContactDesc;
    }

    /**
     * @param agencyContactDesc the agencyContactDesc to set
     */
    public void setAgencyContactDesc(String agencyContactDesc) {
        AgencyContactDesc = agencyContactDesc;
    }

    /**
     * @return the contactName
     */
    public String getContactName() {
        return ContactName;
    }

    /**
     * @param contactName the contactName to set
     */
    public void setContactName(String contactName) {
        ContactName = contactName;
    }

    /**
     * @return the contactPhone
     */
    public String getContactPhone() {
        return ContactPhone;
    }

    /**
     * @param ContactPhone the contactPhone to set
     */
    public void setContactPhone(String ContactPhone) {
        // The parameter shares the field's name, so the this. prefix is what directs the
        // assignment to the field; without it the parameter would just be assigned to itself and
        // the field left unchanged.
        this.ContactPhone = ContactPhone;
    }

    /**
     * @return the contactEmail
     */
    public String getContactEmail() {
        return ContactEmail;
    }

    /**
     * @param ContactEmail the contactEmail to set
     */
    public void setContactEmail(String ContactEmail) {
        this.ContactEmail = ContactEmail;
    }

    /**
     * @return the acEmailDesc
     */
    public String getAcEmailDesc() {
        return AcEmailDesc;
    }

    /**
     * @param acEmailDesc the acEmailDesc to set
     */
    public void setAcEmailDesc(String acEmailDesc) {
        AcEmailDesc = acEmailDesc;
    }
    
    /**
     * @return the agencyCode
     */
    public String getAgencyCode() {
        return AgencyCode;
    }

    /**
     * @param agencyCode the agencyCode to set
     */
    public void setAgencyCode(String agencyCode) {
        AgencyCode = agencyCode;
    }

    /**
     * @return the FundingActivityCategories
     */
    public Set getFundingActivityCategories() {
        // Returns the live set, so adding or removing elements through it changes this object's
        // contents without calling the setter.
        return FundingActivityCategories;
    }

    /**
     * @param FundingActivityCategories the FundingActivityCategories to set
     */
    public void setFundingActivityCategories(Set FundingActivityCategories) {
        this.FundingActivityCategories = FundingActivityCategories;
    }    

    /**
     * @return the applicantTypes
     */
    public Set getApplicantTypes() {
        return ApplicantTypes;
    }

    /**
     * @param applicantTypes the applicantTypes to set
     */
    public void setApplicantTypes(Set applicantTypes) {
        // Like the id, applicant types are set by no constructor, so this setter is their entry
        // point; the set is stored, not copied.
        this.ApplicantTypes = applicantTypes;
    }

    /**
     * @return the FundingInstuments
     */
    public Set getFundingInstuments() {
        return FundingInstuments;
    }

    /**
     * @param FundingInstuments the FundingInstuments to set
     */
    public void setFundingInstuments(Set FundingInstuments) {
        this.FundingInstuments = FundingInstuments;
    }
    
    /**
     * @return the applicantEligDesc
     */
    public String getApplicantEligDesc() {
        return applicantEligDesc;
    }

    /**
     * @param applicantEligDesc the applicantEligDesc to set
     */
    public void setApplicantEligDesc(String applicantEligDesc) {
        this.applicantEligDesc = applicantEligDesc;
    }

    /**
     * @return the attachments
     */
    public Set getAttachments() {
        // Returns the live attachment set; it is held and returned here but is not part of
        // toString.
        return attachments;
    }

    /**
     * @param attachments the attachments to set
     */
    public void setAttachments(Set attachments) {
        this.attachments = attachments;
    }

    /**
     * @return the modifiedComments
     */
    public String getModifiedComments() {
        return modifiedComments;
    }

    /**
     * @param modifiedComments the modifiedComments to set
     */
    public void setModifiedComments(String modifiedComments) {
        // This setter is what fills modifiedComments; once non-null it is appended last by
        // toString.
        this.modifiedComments = modifiedComments;
    }

    /**
     * @return the costSharing
     */
    public Boolean getCostSharing() {
        // Reads the same field as isCostSharing; toString uses this form for its null check.
        return CostSharing;
    }

    /**
     * Builds the summary in a fixed order: OpportunityId and PostingDate first, then the remaining
     * scalar fields as " Name = value", then contact, set and comment fields as "^Name=value".
     * ContactName, AgencyContactDesc, AcEmailDesc, applicantEligDesc and attachments are never
     * included.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        // These two are appended unconditionally, so a null id or date appears as the text "null"
        // rather than being left out.
        sb.append(" OpportunityId = " + getOpportunityId());
        sb.append(" PostingDate = " + getPostingDate());

        // From here each field is appended only when non-null. For example, id 7, posting date
        // null, agency code "X" and all else null give " OpportunityId = 7 PostingDate = null
        // AgencyCode = X".
        if (getSynopsisDescription() != null) {
            sb.append("SynopsisDescription = " + getSynopsisDescription());
        }
        if (getAgencyCode() != null) {
            sb.append(" AgencyCode = " + getAgencyCode());
        }
        if (getOtherFACatDescription() != null) {
            sb.append(" OtherFACatDescription = "
                    + getOtherFACatDescription());
        }
        if (getDueDate() != null) {
            sb.append(" DueDate = " + getDueDate());
        }
        if (getDueDateDescription() != null) {
            sb.append(" DueDateDescription = " + getDueDateDescription());
        }
        if (getArchiveDate() != null) {
            sb.append(" ArchiveDate = " + getArchiveDate());
        }
        if (getCreateDate() != null) {
            sb.append(" CreateDate = " + getCreateDate());
        }
        if (getUnarchiveDate() != null) {
            sb.append(" UnarchiveDate = " + getUnarchiveDate());
        }

        // A Boolean false is non-null and is printed as " CostSharing = false"; only an unset
        // value is skipped.
        if (getCostSharing() != null) {
            sb.append(" CostSharing = " + getCostSharing());
        }
        if (getNumberOfAwards() != null) {
            sb.append(" NumberOfAwards = " + getNumberOfAwards());
        }
        if (getEstimatedFunding() != null) {
            sb.append(" EstimatedFunding = " + getEstimatedFunding());
        }
        if (getAwardCeiling() != null) {
            sb.append(" AwardCeiling = " + getAwardCeiling());
        }
        if (getAwardFloor() != null) {
            sb.append(" AwardFloor = " + getAwardFloor());
        }
        if (getOpportunityLinkURL() != null) {
            sb.append(" OpportunityLinkURL = " + getOpportunityLinkURL());
        }
        if (getOpportunityLinkDescription() != null) {
            sb.append(" OpportunityLinkDescription = " + getOpportunityLinkDescription());
        }

        // The remaining fields use a caret before each name and no spaces around the equals sign,
        // so code splitting this summary must handle both formats.
        if (getContactPhone() != null) {
            sb.append("^ContactPhone=" + getContactPhone());
        }
        if (getContactEmail() != null) {
            sb.append("^ContactEmail=" + getContactEmail());
        }

        // Sets are rendered by concatenation, which calls each set's own toString, so element
        // order and format come from the set implementation and its elements.
        if (getApplicantTypes() != null) {
            sb.append("^ApplicantTypes=" + getApplicantTypes());
        }

        if (getFundingActivityCategories() != null) {
            sb.append("^FundingActivityCategories="
                    + getFundingActivityCategories());
        }

        if (getFundingInstuments() != null) {
            sb.append("^FundingInstuments=" + getFundingInstuments());
        }

        if (getModifiedComments() != null) {
            sb.append("^ModifiedComments=" + getModifiedComments());
        }

        return (sb.toString());

    }
}
