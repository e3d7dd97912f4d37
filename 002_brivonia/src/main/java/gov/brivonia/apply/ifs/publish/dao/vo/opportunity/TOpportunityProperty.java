/*
 * Carries the scalar columns of one opportunity row: its ids, number, title, agency, category,
 * revision and flags. It is a serializable bean whose only behaviour is a reflective toString.
 * TOpportunityMapping extends it and inherits every field and accessor. No field is validated on
 * set, and there is no equals or hashCode, so plain instances compare by identity.
 */
package gov.brivonia.apply.ifs.publish.dao.vo.opportunity;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

public class TOpportunityProperty implements Serializable {
    /**
     * TOpportunityMapping.equals and hashCode read this value, so it must be set before a mapping
     * is compared or put in a hash collection.
     */
    private Long opportunity_id; // Constraint T_OPP_OPPORTUNTITY_PK
    private String oppNumber;
    private String oppTitle;
    private String owningAgency;
    private String listed; // hdtbl 0034
    private String publisherUID;
    private String oppCategory;
    private Long initialOpportunityId; // DDBB constraint on table T_OPPORTUNITY. MUST NOT BE USED IN FIND ANYMORE.
    private String modifiedComments; // Comment on previous version, like the XIO schema
    /**
     * A boxed Long, so it stays null until set; nothing here increments it.
     */
    private Long revisionNumber;
    /**
     * As a primitive char, this flag is never null, unlike the other fields. The setter stores any
     * char without checking it.
     */
    private char flag2006 = 'N'; // Defaults to 'N'
    private String categoryExplanation; // Explanation of category, free text 
    
    /**
     * ToStringBuilder.reflectionToString walks the runtime class and its superclasses. On a
     * TOpportunityMapping the output therefore also lists newOpportunity_id and createdDate, and a
     * field added here shows up without further changes.
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
    
    public Long getInitialOpportunityId() {
        return initialOpportunityId;
    }
    public void setInitialOpportunityId(Long initialOpportunityId) {
        this.initialOpportunityId = initialOpportunityId;
    }

    public String getListed() {
        return listed;
    }
    public void setListed(String listed) {
        this.listed = listed;
    }
    public String getModifiedComments() {
        return modifiedComments;
    }
    public void setModifiedComments(String modifiedComments) {
        this.modifiedComments = modifiedComments;
    }
    public String getOppCategory() {
        return oppCategory;
    }
    public void setOppCategory(String oppCategory) {
        this.oppCategory = oppCategory;
    }
    public String getOppNumber() {
        return oppNumber;
    }
    public void setOppNumber(String oppNumber) {
        this.oppNumber = oppNumber;
    }
    public Long getOpportunity_id() {
        return opportunity_id;
    }
    public void setOpportunity_id(Long opportunity_id) {
        this.opportunity_id = opportunity_id;
    }
    public String getOppTitle() {
        return oppTitle;
    }
    public void setOppTitle(String oppTitle) {
        this.oppTitle = oppTitle;
    }
    public String getOwningAgency() {
        return owningAgency;
    }
    public void setOwningAgency(String owningAgency) {
        this.owningAgency = owningAgency;
    }
    public String getPublisherUID() {
        return publisherUID;
    }
    public void setPublisherUID(String publisherUID) {
        this.publisherUID = publisherUID;
    }
    public Long getRevisionNumber() {
        return revisionNumber;
    }
    public void setRevisionNumber(Long revisionNumber) {
        this.revisionNumber = revisionNumber;
    }
    public char getFlag2006() {
        return flag2006;
    }
    public void setFlag2006(char flag2006) {
        this.flag2006 = flag2006;
    }
    
    /**
     * Getter for Property categoryExplanation.
     * 
     * @return Value of property categoryExplanation.
     */
    public String getCategoryExplanation() {
        return categoryExplanation;
    }

    /**
     * Setter for property categoryExplanation.
     * 
     * @param categoryExplanation
     *            New value of property categoryExplanation.
     */
    public void setCategoryExplanation(final String categoryExplanation) {
        this.categoryExplanation = categoryExplanation;
    }
}
