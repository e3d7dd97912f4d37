/*
 * Joins two search clauses into one disjunction, so findByCriteria, which ANDs its clauses, can
 * express alternatives; because an OrClause is itself a clause, clauses can nest.
 */
package gov.brivonia.commons.dao;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

/**
 * Matches when either clause matches.
 */
public class OrClause implements SearchClause {

	private final SearchClause left;
	private final SearchClause right;

	public OrClause(SearchClause left, SearchClause right) {
		this.left = left;
		this.right = right;
	}

	public Criterion getCriterion() {
		// Both sides are asked for their criteria on every call, so neither may be null when the
		// search runs.
		return Restrictions.or(left.getCriterion(), right.getCriterion());
	}

	public String toString() {
		return "(" + left + " or " + right + ")";
	}
}
