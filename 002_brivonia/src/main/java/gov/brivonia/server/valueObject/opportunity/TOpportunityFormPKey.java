/*
 * Groups a form ID with references to its package group object and its opportunity package object,
 * unlike TOpportunityFormPK, which keeps plain IDs; it defines no equals or hashCode, so two
 * instances compare by identity.
 */
package gov.brivonia.server.valueObject.opportunity;

import java.io.Serializable;

public class TOpportunityFormPKey implements Serializable {

    private Long formID;

    private TOppPkgGroup oppPkgGroupKey;

    private TOpportunityPackage oppCompKey;

    public Long getFormID() {
        return formID;
    }

    public void setFormID( Long formID ) {
        this.formID = formID;
    }

    public TOppPkgGroup getOppPkgGroupKey() {
        return oppPkgGroupKey;
    }

    public void setOppPkgGroupKey( TOppPkgGroup oppPkgGroupKey ) {
        this.oppPkgGroupKey = oppPkgGroupKey;
    }

    public TOpportunityPackage getOppCompKey() {
        return oppCompKey;
    }

    public void setOppCompKey( TOpportunityPackage oppCompKey ) {
        this.oppCompKey = oppCompKey;
    }
}
