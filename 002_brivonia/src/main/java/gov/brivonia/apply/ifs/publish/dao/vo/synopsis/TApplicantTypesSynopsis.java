package gov.brivonia.apply.ifs.publish.dao.vo.synopsis;

import java.io.Serializable;

/**
 *  Contain the different applicant types related to a synopsis.
 * 
 *
 */
public class TApplicantTypesSynopsis implements Serializable {

    /**
     * There is one row per applicant type of a synopsis. An opportunity with several applicant
     * types has several rows that share one opportunity_id.
     */
    private Long atSynId; // Sequence
    /**
     * This must hold an atId that already exists in T_APPLICANT_TYPES, or the foreign key rejects
     * the row.
     */
    private String atId;  // Foreign key to T_APPLICANT_TYPES, constraint TATYPE_ID_TAPP_TYP_SYN_FK
    private Long opportunity_id; // Foreign key to T_SYNOPSIS, constraint T_APPLICAN_OPP_ID_SYN_FK
    
    public String getAtId() {
        return atId;
    }
    
    public void setAtId(String atId) {
        this.atId = atId;
    }
    public Long getAtSynId() {
        return atSynId;
    }
    public void setAtSynId(Long atSynId) {
        this.atSynId = atSynId;
    }
    public Long getOpportunity_id() {
        return opportunity_id;
    }
    public void setOpportunity_id(Long opportunity_id) {
        this.opportunity_id = opportunity_id;
    }
    
}
