package gov.brivonia.commons.dao;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;
import org.hibernate.criterion.Example;

/**
 * Generic Hibernate DAO for one mapped entity class T with identifier type ID. Every call opens
 * its own session and closes it before returning; writes run in their own transaction. The
 * session factory is built once, on first use, from the classpath resource
 * /hibernate3.2007.cfg.xml (Hibernate 3).
 */
public class HibernateGenericsDAO<T, ID extends Serializable> {

	private static final Logger log = Logger.getLogger(HibernateGenericsDAO.class.getName());

	public static final String HIBERNATE_CFG = "/hibernate3.2007.cfg.xml";

	private static SessionFactory sessionFactory;

	private final Class<T> persistentClass;

	public HibernateGenericsDAO(Class<T> persistentClass) {
		this.persistentClass = persistentClass;
	}

	private static synchronized SessionFactory getSessionFactory() {
		if (sessionFactory == null) {
			log.info("Building Hibernate session factory from " + HIBERNATE_CFG);
			sessionFactory = new Configuration().configure(HIBERNATE_CFG).buildSessionFactory();
		}
		return sessionFactory;
	}

	private static void close(Session session) {
		if (session != null) {
			try {
				session.close();
			} catch (HibernateException e) {
				log.error("Failed to close session: " + e.getMessage());
			}
		}
	}

	/**
	 * The entity with this identifier, or null when there is none.
	 */
	@SuppressWarnings("unchecked")
	public T findById(ID id) {
		Session session = getSessionFactory().openSession();
		try {
			return (T) session.get(persistentClass, id);
		} finally {
			close(session);
		}
	}

	/**
	 * The entities whose non-null properties equal those of the example (the identifier is not
	 * compared).
	 */
	@SuppressWarnings("unchecked")
	public List<T> findByExample(T example) {
		Session session = getSessionFactory().openSession();
		try {
			return session.createCriteria(persistentClass).add(Example.create(example)).list();
		} finally {
			close(session);
		}
	}

	/**
	 * Runs an HQL query and returns its rows.
	 */
	@SuppressWarnings("unchecked")
	public List<T> find(String hql) {
		Session session = getSessionFactory().openSession();
		try {
			return session.createQuery(hql).list();
		} finally {
			close(session);
		}
	}

	/**
	 * The entities matching every search clause, sorted by the order-by clauses in list order
	 * (a clause without a property is skipped). Either list may be null.
	 */
	@SuppressWarnings("unchecked")
	public List<T> findByCriteria(List<SearchClause> searchClauses, List<OrderByClause> orderByClauses) {
		Session session = getSessionFactory().openSession();
		try {
			Criteria criteria = session.createCriteria(persistentClass);
			if (searchClauses != null) {
				for (SearchClause clause : searchClauses) {
					log.debug("search clause: " + clause);
					criteria.add(clause.getCriterion());
				}
			}
			if (orderByClauses != null) {
				for (OrderByClause clause : orderByClauses) {
					if (clause.getProperty() != null && clause.getProperty().trim().length() > 0) {
						log.debug("order by: " + clause);
						criteria.addOrder(clause.getOrder());
					}
				}
			}
			return criteria.list();
		} finally {
			close(session);
		}
	}

	public void save(T entity) {
		write(entity, false);
	}

	public void saveOrUpdate(T entity) {
		write(entity, true);
	}

	/**
	 * Saves or updates all entities in one transaction.
	 */
	public void saveOrUpdateAll(Collection<T> entities) {
		Session session = getSessionFactory().openSession();
		Transaction tx = null;
		try {
			tx = session.beginTransaction();
			for (T entity : entities) {
				session.saveOrUpdate(entity);
			}
			tx.commit();
		} catch (RuntimeException e) {
			rollback(tx);
			throw e;
		} finally {
			close(session);
		}
	}

	private void write(T entity, boolean orUpdate) {
		Session session = getSessionFactory().openSession();
		Transaction tx = null;
		try {
			tx = session.beginTransaction();
			if (orUpdate) {
				session.saveOrUpdate(entity);
			} else {
				session.save(entity);
			}
			tx.commit();
		} catch (RuntimeException e) {
			rollback(tx);
			throw e;
		} finally {
			close(session);
		}
	}

	private static void rollback(Transaction tx) {
		if (tx != null) {
			try {
				tx.rollback();
			} catch (HibernateException e) {
				log.error("Failed to roll back: " + e.getMessage());
			}
		}
	}
}
