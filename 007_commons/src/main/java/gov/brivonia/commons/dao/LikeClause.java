package gov.brivonia.commons.dao;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

/**
 * property LIKE value; the value carries any SQL wildcards ("%", "_") itself, so a value without
 * them matches the whole text.
 */
public class LikeClause implements SearchClause {

	private final String property;
	private final String value;

	public LikeClause(String property, String value) {
		this.property = property;
		this.value = value;
	}

	public Criterion getCriterion() {
		return Restrictions.like(property, value);
	}

	public String toString() {
		return property + " like " + value;
	}
}
