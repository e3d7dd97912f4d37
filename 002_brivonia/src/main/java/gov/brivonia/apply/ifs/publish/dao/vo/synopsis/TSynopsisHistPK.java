/*
 * Composite key of opportunity id and revision number; equals and hashCode use both fields
 * together, and the no-argument constructor leaves both null.
 */
package gov.brivonia.apply.ifs.publish.dao.vo.synopsis;

import java.io.Serializable;

/**
 * PK for Synopsis History table.
 *
 */
public class TSynopsisHistPK implements Serializable {

    private Long opportunity_id;
    private Long revisionNumber;
    
    public Long getOpportunity_id() {
        return opportunity_id;
    }
    public void setOpportunity_id(Long opportunity_id) {
        this.opportunity_id = opportunity_id;
    }
    public Long getRevisionNumber() {
        return revisionNumber;
    }
    public void setRevisionNumber(Long revisionNumber) {
        this.revisionNumber = revisionNumber;
    }
    
    public TSynopsisHistPK() { }

    public TSynopsisHistPK(final Long opportunityId, final Long revisionNumber) {
        this.opportunity_id = opportunityId;
        this.revisionNumber = revisionNumber;
    }
    
    /**
     * Both fields must be non-null on this object; a null field in the argument gives false,
     * because Long.equals(null) returns false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (!(o instanceof TSynopsisHistPK)) return false;

        final TSynopsisHistPK tSynopsisHistPK = (TSynopsisHistPK) o;

        if (!opportunity_id.equals(tSynopsisHistPK.getOpportunity_id())) return false;
        if (!revisionNumber.equals(tSynopsisHistPK.getRevisionNumber())) return false;
        return true;
    }
    
    /**
     * For opportunity 7 and revision 2: 29*14+2 = 408, then 29*408+7 = 11839. Swapping the values
     * gives 11979.
     */
    @Override
    public int hashCode() {
        int result = 14;
        result = 29 * result + revisionNumber.hashCode();
        result = 29 * result + opportunity_id.hashCode();
        return result;
    }
    
}
