/*
 * Turns a property name and two bounds into a Hibernate between restriction for
 * HibernateGenericsDAO.findByCriteria; toString renders it for that method's debug log.
 */
package gov.brivonia.commons.dao;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

/**
 * property BETWEEN low AND high, both bounds included.
 */
public class BetweenClause implements SearchClause {

	private final String property;
	private final Object low;
	private final Object high;

	public BetweenClause(String property, Object low, Object high) {
		this.property = property;
		this.low = low;
		this.high = high;
	}

	public Criterion getCriterion() {
		// The bounds are passed as given, so with low above high SQL BETWEEN matches no rows.
		return Restrictions.between(property, low, high);
	}

	public String toString() {
		return property + " between " + low + " and " + high;
	}
}
