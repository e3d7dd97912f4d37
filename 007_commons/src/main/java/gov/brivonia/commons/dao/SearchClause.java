package gov.brivonia.commons.dao;

import org.hibernate.criterion.Criterion;

/**
 * One restriction of a search made with HibernateGenericsDAO.findByCriteria, on a property of
 * the searched entity.
 */
public interface SearchClause {

	/**
	 * The Hibernate restriction this clause stands for.
	 */
	Criterion getCriterion();
}
