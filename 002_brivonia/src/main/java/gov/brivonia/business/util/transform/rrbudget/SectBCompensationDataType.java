package gov.brivonia.business.util.transform.rrbudget;

import java.math.BigDecimal;

/**
 * Compensation information for an individual; this is applied to funds requested and list of academic months applicable
 * to the funds requested.
 * 
 */
public interface SectBCompensationDataType {

    /**
     * Same members as SectACompensationDataType but a distinct type, so one cannot stand in for
     * the other; copy field by field.
     */
    public BigDecimal getAcademicMonths();

    public void setAcademicMonths(BigDecimal value);

    public BigDecimal getFundsRequested();

    public void setFundsRequested(BigDecimal value);

    public BigDecimal getCalendarMonths();

    public void setCalendarMonths(BigDecimal value);

    public BigDecimal getSummerMonths();

    public void setSummerMonths(BigDecimal value);

    public BigDecimal getFringeBenefits();

    public void setFringeBenefits(BigDecimal value);

    public BigDecimal getRequestedSalary();

    public void setRequestedSalary(BigDecimal value);

}
