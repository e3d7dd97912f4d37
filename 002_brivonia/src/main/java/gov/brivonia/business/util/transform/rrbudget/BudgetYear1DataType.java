package gov.brivonia.business.util.transform.rrbudget;

/** This class extends BudgetYearDataType with the addition of a attachment for justification attachment.

*/
public interface BudgetYear1DataType extends BudgetYearDataType {

	/**
	 * Adds the justification file as an AttachedFileDataType, located by href rather than carried
	 * as bytes.
	 */
	AttachedFileDataType getBudgetJustificationAttachment();

	void setBudgetJustificationAttachment(AttachedFileDataType budgetJustificationAttachment);

}
