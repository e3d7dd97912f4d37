/*
 * Composite key of opportunity ID, form ID and dialect, comparing and hashing by all three so it
 * can serve as a map or set key; each field must be non-null before equals or hashCode runs, since
 * both dereference them.
 */
package gov.brivonia.server.valueObject.opportunity;

import java.io.Serializable;

public class TPackageTimestampViewPK implements Serializable {
	
    private Long opportunityID;
    private Long formID;
    private String dialect;
    
    public TPackageTimestampViewPK() {
    }

    public TPackageTimestampViewPK(Long opportunityID,Long formID,String dialect) {
        this.opportunityID = opportunityID;
        this.formID = formID;
        this.dialect = dialect;
    }

    /**
	 * @return the opportunityID
	 */
	public Long getOpportunityID() {
		return opportunityID;
	}

	/**
	 * @param OpportunityID the opportunityID to set
	 */
	public void setOpportunityID(Long OpportunityID) {
		this.opportunityID = OpportunityID;
	}

	public Long getFormID() {
        return formID;
    }
    public void setFormID(Long formID) {
        this.formID = formID;
    }
    /**
	 * @return the dialect
	 */
	public String getDialect() {
		return dialect;
	}

	/**
	 * @param dialect the dialect to set
	 */
	public void setDialect(String dialect) {
		this.dialect = dialect;
	}

	/**
	 * Compares opportunityID, then formID, then dialect, and returns false at the first mismatch.
	 */
	public boolean equals( Object o ) {
        if ( this == o )
            return true;
        if ( o == null )
            return false;

        if ( !( o instanceof TPackageTimestampViewPK) )
            return false;

        final TPackageTimestampViewPK tPackageTimestampViewPK = (TPackageTimestampViewPK) o;

        if ( !opportunityID.equals( tPackageTimestampViewPK.getOpportunityID() ) )
            return false;
        if ( !formID.equals( tPackageTimestampViewPK.getFormID() ) )
        	    return false;
        if ( !dialect.equals( tPackageTimestampViewPK.getDialect() ) )
    	    return false;
        return true;
    }

   /**
    * Uses seed 14 and multiplier 29 over the three fields; for opportunityID 1, formID 2 and
    * dialect "a" (hash 97) it yields 407, then 11805, then 29*11805+97 = 342442.
    */
   public int hashCode() {
        int result;
        result = 14;
        result = 29 * result + opportunityID.hashCode();
        result = 29 * result + formID.hashCode();
        result = 29 * result + dialect.hashCode();
        return result;
    }

   
}
