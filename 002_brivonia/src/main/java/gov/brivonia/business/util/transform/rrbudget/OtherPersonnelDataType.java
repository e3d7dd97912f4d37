package gov.brivonia.business.util.transform.rrbudget;

import java.math.BigInteger;

/**
 * This is designed to hold information on individuals involved in Section B of the budget.
 * 
 */
public interface OtherPersonnelDataType {

    public SectBCompensationDataType getCompensation();

    public void setCompensation(SectBCompensationDataType value);

    public String getProjectRole();

    public void setProjectRole(String value);

    /**
     * A whole-number count with no size limit; the type alone does not rule out zero or negatives.
     */
    public java.math.BigInteger getNumberOfPersonnel();

    public void setNumberOfPersonnel(java.math.BigInteger value);

}
