package gov.brivonia.apply.ifs.publish.dao.vo.synopsis;

import java.io.Serializable;

/**
 *  Maps the Fund Instrument XML constants of the synopsis schema with the 
 *  TFUND_INSTR_SYNPOSIS table.
 *
 */
public class TFundInstrSynopsis implements Serializable {

    /**
     * There is one row per funding instrument, so several rows may share the same opportunity_id.
     */
    private Long fiSynId; // Sequence
    /**
     * Per its constraint, this key points at T_OPPORTUNITY, unlike the other synopsis link tables,
     * whose opportunity_id points at T_SYNOPSIS.
     */
    private Long opportunity_id; // Foreign key to table T_OPPORTUNITY, constraint T_FI_OPP_ID_OPP_FK
    private String fiId; // Foreign key to table T_FUND_INSTR, constraint T_FI_FIID_FI_FK
    
    public String getFiId() {
        return fiId;
    }
    public void setFiId(String fiId) {
        this.fiId = fiId;
    }
    public Long getFiSynId() {
        return fiSynId;
    }
    public void setFiSynId(Long fiSynId) {
        this.fiSynId = fiSynId;
    }
    public Long getOpportunity_id() {
        return opportunity_id;
    }
    public void setOpportunity_id(Long opportunity_id) {
        this.opportunity_id = opportunity_id;
    }
    
}
