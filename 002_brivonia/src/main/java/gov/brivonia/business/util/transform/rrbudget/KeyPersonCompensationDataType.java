package gov.brivonia.business.util.transform.rrbudget;

import java.math.BigDecimal;

/**
 * This object contains information about key persons  compensation for the project.
 *
 */
public interface KeyPersonCompensationDataType extends SectACompensationDataType {


    /**
     * Adds base salary as a BigDecimal amount to the inherited compensation fields.
     */
    BigDecimal getBaseSalary();

    void setBaseSalary(BigDecimal baseSalary);

}
