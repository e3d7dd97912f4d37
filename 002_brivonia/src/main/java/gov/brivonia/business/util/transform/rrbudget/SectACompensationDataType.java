package gov.brivonia.business.util.transform.rrbudget;

import java.math.BigDecimal;

/**
 * Compensation information for an individual; this is applied to funds requested and list of academic months applicable
 * to the funds requested.
 * 
 */
public interface SectACompensationDataType {

    /**
     * Months are BigDecimal, so part months such as 1.5 can be held; the three month kinds are set
     * independently.
     */
    public BigDecimal getAcademicMonths();

    public void setAcademicMonths(BigDecimal value);

    /**
     * Funds requested is not computed from salary and fringe here.
     */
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
