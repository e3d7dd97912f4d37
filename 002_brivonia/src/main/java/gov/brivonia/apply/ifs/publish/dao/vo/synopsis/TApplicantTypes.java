package gov.brivonia.apply.ifs.publish.dao.vo.synopsis;

import java.io.Serializable;

/**
 *  Maps the applicant type XML constants of the synopsis schema with the 
 *  T_APPLICANT_TYPES table.
 * 
 *
 */
public class TApplicantTypes implements Serializable {

    /**
     * This is a String key rather than a number, matching the applicant type constants of the
     * synopsis schema. TApplicantTypesSynopsis.atId refers to it.
     */
    private String atId; // Constraint PK T_APPLICANT_TYPES
    private  String atDesc;

    public String getAtDesc() {
        return atDesc;
    }
    public void setAtDesc(String atDesc) {
        this.atDesc = atDesc;
    }
    public String getAtId() {
        return atId;
    }
    public void setAtId(String atId) {
        this.atId = atId;
    }
    
}
