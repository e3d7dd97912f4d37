/*
 * Builds a Hibernate null test on one property for findByCriteria, with the flag choosing between
 * IS NULL and IS NOT NULL, and prints the same choice for the debug log.
 */
package gov.brivonia.commons.dao;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

/**
 * property IS NULL, or IS NOT NULL when isNull is false.
 */
public class NullClause implements SearchClause {

	private final String property;
	private final boolean isNull;

	public NullClause(String property, boolean isNull) {
		this.property = property;
		this.isNull = isNull;
	}

	public Criterion getCriterion() {
		// For example, new NullClause("label", false) gives isNotNull("label").
		return isNull ? Restrictions.isNull(property) : Restrictions.isNotNull(property);
	}

	public String toString() {
		return property + (isNull ? " is null" : " is not null");
	}
}
