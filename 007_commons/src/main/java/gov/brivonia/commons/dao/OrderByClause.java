/*
 * Holds a property and a direction for HibernateGenericsDAO.findByCriteria, which skips a clause
 * whose property is null or blank before it calls getOrder.
 */
package gov.brivonia.commons.dao;

import org.hibernate.criterion.Order;

/**
 * Sorts a search by one property of the searched entity.
 */
public class OrderByClause {

	private final String property;
	private final boolean ascending;

	public OrderByClause(String property, boolean ascending) {
		this.property = property;
		this.ascending = ascending;
	}

	public String getProperty() {
		return property;
	}

	public Order getOrder() {
		// For example, new OrderByClause("label", false) gives Order.desc("label").
		return ascending ? Order.asc(property) : Order.desc(property);
	}

	public String toString() {
		return property + (ascending ? " asc" : " desc");
	}
}
