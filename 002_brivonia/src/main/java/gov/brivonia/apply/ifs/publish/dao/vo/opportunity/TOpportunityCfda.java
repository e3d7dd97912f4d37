package gov.brivonia.apply.ifs.publish.dao.vo.opportunity;

import java.io.Serializable;

/**
 * Each opportunity might be supporting more than one distinct programs called
 * "Catalog of Federal Domestic Assistance (CFDA)". This value object supports that relationship.
 *
 */
public class TOpportunityCfda implements Serializable {
    /**
     * This is the opportunity this program entry belongs to. Several entries may share one
     * opportunity_id, one for each CFDA program the opportunity supports.
     */
    private Long opportunity_id;
    /**
     * The CFDA number is held as a String, so it is stored exactly as given.
     */
    private String cfdaNumber;
    private String programTitle;
    private Long oppCfdaId;
    
    public String getCfdaNumber() {
        return cfdaNumber;
    }
    public void setCfdaNumber(String cfdaNumber) {
        this.cfdaNumber = cfdaNumber;
    }
    public Long getOppCfdaId() {
        return oppCfdaId;
    }
    public void setOppCfdaId(Long oppCfdaId) {
        this.oppCfdaId = oppCfdaId;
    }
    public Long getOpportunity_id() {
        return opportunity_id;
    }
    public void setOpportunity_id(Long opportunity_id) {
        this.opportunity_id = opportunity_id;
    }
    public String getProgramTitle() {
        return programTitle;
    }
    public void setProgramTitle(String programTitle) {
        this.programTitle = programTitle;
    }
    
}
