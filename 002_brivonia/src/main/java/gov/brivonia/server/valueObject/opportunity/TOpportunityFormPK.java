/*
 * Composite key pairing an opportunity ID with a form ID, comparing and hashing by both values so
 * it can be used in hash-based collections; both fields must be non-null before equals or hashCode
 * is called, since each dereferences them.
 */
package gov.brivonia.server.valueObject.opportunity;

import java.io.Serializable;

public class TOpportunityFormPK implements Serializable{

    private Long opportunityID;
    private Long formID;

    public TOpportunityFormPK() {
    }

    public TOpportunityFormPK(Long opportunityID,Long formID) {
        this.opportunityID = opportunityID;
        this.formID = formID;
    }

    public Long getOpportunityID() {
        return opportunityID;
    }
    public void setOpportunityID(Long familyID) {
        this.opportunityID = familyID;
    }
    public Long getFormID() {
        return formID;
    }
    public void setFormID(Long formID) {
        this.formID = formID;
    }

    public boolean equals( Object o ) {
        if ( this == o )
            return true;
        if ( o == null )
            return false;

        if ( !( o instanceof TOpportunityFormPK ) )
            return false;

        final TOpportunityFormPK tOpportunityFormPK = ( TOpportunityFormPK ) o;

        if ( !opportunityID.equals( tOpportunityFormPK.getOpportunityID() ) )
            return false;
        if ( !formID.equals( tOpportunityFormPK.getFormID() ) )
        	    return false;
        return true;
    }

  /**
   * Starts at 14 and folds in each field with multiplier 29; for opportunityID 1 and formID 2 it
   * gives 29*14+1 = 407, then 29*407+2 = 11805.
   */
  public int hashCode() {
        int result;
        result = 14;
        result = 29 * result + opportunityID.hashCode();
        result = 29 * result + formID.hashCode();
        return result;
    }
}
