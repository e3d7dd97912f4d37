/*
 * Holds one form entry for an opportunity: its own ID, a status string, an order position, the
 * owning package group ID and the form ID, all read and written through plain accessors.
 */
package gov.brivonia.server.valueObject.opportunity;

import java.io.Serializable;

public class TOpportunityForm implements Serializable {
    private Long oppFormID;

    private String status;

    private int formOrder;

    private Long oppPkgGroupId;

    private Long formID;

    public Long getOppFormID() {
        return oppFormID;
    }

    public void setOppFormID( Long oppFormID ) {
        this.oppFormID = oppFormID;
    }

    /**
     * formOrder is a primitive int, so it starts at 0; the getter boxes it and setFormOrder
     * unboxes its argument, so passing null throws NullPointerException.
     */
    public Integer getFormOrder() {
        return formOrder;
    }

    public void setFormOrder( Integer formOrder ) {
        this.formOrder = formOrder;
    }

    public Long getOppPkgGroupId() {
        return oppPkgGroupId;
    }

    public void setOppPkgGroupId( Long oppPkgGroupId ) {
        this.oppPkgGroupId = oppPkgGroupId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus( String status ) {
        this.status = status;
    }

    public Long getFormID() {
        return formID;
    }

    public void setFormID( Long formID ) {
        this.formID = formID;
    }
}
