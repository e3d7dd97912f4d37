/*
 * Holds one fund-instrument row as an fiId key and its fiDesc text, both plain strings with no
 * equality override, so instances compare by identity.
 */
package gov.brivonia.apply.ifs.publish.dao.vo.synopsis;

import java.io.Serializable;

/**
 * Maps to table  T_FUND_INSTR. 
 *
 */
public class TFundInstr implements Serializable {
    
    private String fiId; // Constraint PK T_FUND_INSTR_PK
    private String fiDesc;
    
    
    public String getFiDesc() {
        return fiDesc;
    }    
    public void setFiDesc(String fiDesc) {
        this.fiDesc = fiDesc;
    }
    public String getFiId() {
        return fiId;
    }
    public void setFiId(String fiId) {
        this.fiId = fiId;
    }
}
