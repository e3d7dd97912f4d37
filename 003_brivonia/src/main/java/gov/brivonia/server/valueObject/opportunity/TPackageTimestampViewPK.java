package gov.brivonia.server.valueObject.opportunity;

import java.io.Serializable;

/**
 * Composite primary key for the package timestamp view.
 */
 public class TPackageTimestampViewPK implements Serializable 
 {

    /**
     * A key is identified by all three fields together. Each must be set before equals or hashCode
     * is called, because both dereference the fields directly and a null field throws
     * NullPointerException.
     */
    private Long opportunityID;
    private Long formID;
    private String dialect;

    /** Default constructor */
    public TPackageTimestampViewPK() {}

    /** Construct a complete primary key for a record in the package timestamp view */
    public TPackageTimestampViewPK(Long opportunityID, Long formID, String dialect ) 
    {
        this.opportunityID = opportunityID;
        this.formID = formID;
        this.dialect = dialect;
    }
    /**
     * @return Returns the opportunityID.
     */
    public Long getOpportunityID() {
        return opportunityID;
    }
    /**
     * @param OpportunityID The opportunityID to set.
     */
    public void setOpportunityID(Long OpportunityID) {
        this.opportunityID = OpportunityID;
    }
 
    /**
     * @return Returns the formID.
     */
    public Long getFormID() {
        return formID;
    }
    /**
     * @param formID The formID to set.
     */
    public void setFormID(Long formID) {
        this.formID = formID;
    }
    /**
     * @return Returns the dialect.
     */
    public String getDialect() {
        return dialect;
    }
    
    /**
     * @param dialect The dialect to set.
     */
    public void setDialect(String dialect) {
        this.dialect = dialect;
    }
  


    /**
     * Compares the same three fields that hashCode mixes, so equal keys always hash alike.
     * Changing a field through a setter after the key is stored in a hash-based collection makes
     * the key unreachable there.
     */
    @Override
	public boolean equals(Object other) 
    {
        if ( this == other ) 
        	return true;
        
        if ( other == null ) 
        	return false;
        
        if ( ! (other instanceof TPackageTimestampViewPK) ) 
        	return false;
        
         TPackageTimestampViewPK castOther = (TPackageTimestampViewPK) other;
        
        if ( ! this.opportunityID.equals( castOther.getOpportunityID() )) 
        	return false;
        
        if ( ! this.formID.equals( castOther.getFormID() ) ) 
        	return false;
        
        if ( ! this.dialect.equals(castOther.getDialect())) 
        	return false;
        
        return true;
    }
    
    @Override
	public int hashCode() 
    {
        int result = 14;
        // Example with opportunityID 1 and formID 2: 14*29+1 = 407, then 407*29+2 = 11805, then
        // 11805*29 = 342345 plus the dialect's hash. Large values wrap silently in int arithmetic.
        result = 29 * result + this.opportunityID.hashCode();
        result = 29 * result + this.formID.hashCode();
        result = 29 * result + this.dialect.hashCode();
        return result;
    }
}
