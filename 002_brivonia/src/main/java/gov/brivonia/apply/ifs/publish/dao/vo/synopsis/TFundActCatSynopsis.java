package gov.brivonia.apply.ifs.publish.dao.vo.synopsis;

import java.io.Serializable;

/**
 *  Maps the Fund Activity Category XML constants of the synopsis schema with the 
 *  TFUND_ACT_CAT_SYNPOSIS table.
 * 
 *
 */
public class TFundActCatSynopsis implements Serializable {

    /**
     * There is one row per funding activity category of a synopsis, so several rows may share the
     * same opportunity_id.
     */
    private Long facSynId; // Sequence
    /**
     * Both opportunity_id and facId must name existing rows, or the constraints noted on them
     * reject the insert.
     */
    private Long opportunity_id; // Foreign key to table T_SYNOPSIS, constraint T_FA_SYN_OPP_ID_SYN_FK
    private String facId; // Foreign key to table T_FA_CODE_DESCR, constraint T_FAC_FA_ID_FAC_FA_FK
    
    public String getFacId() {
        return facId;
    }
    public void setFacId(String facId) {
        this.facId = facId;
    }
    public Long getFacSynId() {
        return facSynId;
    }
    public void setFacSynId(Long facSynId) {
        this.facSynId = facSynId;
    }
    public Long getOpportunity_id() {
        return opportunity_id;
    }
    public void setOpportunity_id(Long opportunity_id) {
        this.opportunity_id = opportunity_id;
    }
    
}
