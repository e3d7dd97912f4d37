/*
 * Adds a second opportunity id and a creation date to the opportunity property bean, and bases
 * equality only on the inherited opportunity_id.
 */
package gov.brivonia.apply.ifs.publish.dao.vo.opportunity;

import java.util.Date;

/**
 * This is used for mapping of List old and New Opportunity
 */
 
public class TOpportunityMapping extends TOpportunityProperty {
    private Long  newOpportunity_id; // ot_id is oldOpportunity_id
    private Date createdDate;
    
    public Date getCreatedDate() {
        return createdDate;
    }
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }
    public Long getNewOpportunity_id() {
        return newOpportunity_id;
    }
    public void setNewOpportunity_id(Long newOpportunity_id) {
        this.newOpportunity_id = newOpportunity_id;
    }

    
    /**
     * Both sides must have a non-null opportunity_id. newOpportunity_id and createdDate are
     * ignored, so mappings from old id 5 to new ids 8 and 9 are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof TOpportunityMapping))
            return false;
        TOpportunityMapping other = (TOpportunityMapping) obj;
        return other.getOpportunity_id().equals(this.getOpportunity_id());
    }

    
    @Override
    public int hashCode() {
         return this.getOpportunity_id().hashCode();
    }
    
    
}
