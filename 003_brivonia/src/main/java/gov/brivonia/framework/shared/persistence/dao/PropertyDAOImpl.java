/*
 * Looks up a single Property row through Hibernate, either by system, service and parameter name
 * or by service and parameter name alone. Each lookup runs an HQL query inside a HibernateCallback
 * executed by a new HibernateTemplate, which supplies the session and translates Hibernate
 * exceptions. setSessionFactory must run before any lookup, and each lookup returns the first
 * matching row, or null when none match.
 */
package gov.brivonia.framework.shared.persistence.dao;

import gov.brivonia.framework.shared.persistence.Property;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Manages system and service level properties. A specific property can be
 * uniquely identified with the three properties
 * <system_id,service_code, parameter_name>
 * 
 */
public class PropertyDAOImpl implements PropertyDAO {

    private static Logger logger = Logger.getLogger(PropertyDAOImpl.class
			.getName());


	String propQueryStr = "from Property p where p.systemId = ? and p.serviceCode = ? and p.parameterName = ? ";

	// hibernate session factory
	private SessionFactory sessionFactory;

	/**
	 * Default Constructor
	 */
	public PropertyDAOImpl() {
	}

	/**
	 * Set the Session Factory
	 * 
	 * @param sessionFactory
	 */
	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	public Property getProperty(final String systemId,
			final String serviceCode, final String parameterName) {

		logger.info("In PropertyDAOImpl class:  ");

		HibernateTemplate ht = new HibernateTemplate(this.sessionFactory);
		return (Property) ht.execute(new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException {

				List lp = null;
				
				// Positions 0, 1 and 2 bind systemId, serviceCode and parameterName in that order;
				// the values are bound as parameters and not spliced into the HQL text.
				Query query = session.createQuery("from Property p where p.systemId = ? and p.serviceCode = ? and p.parameterName = ? ");
				query.setString(0, systemId);
				query.setString(1, serviceCode);
				query.setString(2, parameterName);
				lp = query.list();

				// When several rows match, only the first is returned; the query has no ORDER BY,
				// so which row comes first is not fixed.
				if (lp != null && lp.size() > 0) {
					return (Property) lp.get(0);
				}
				return null;
			}
		});

	}
	
	
	/**
	 * Matches across all systems, so if the same service and parameter exist for several systems,
	 * the row returned is whichever the database lists first.
	 */
	public Property getProperty(final String serviceCode, final String parameterName) {

		logger.info("In PropertyDAOImpl class:  ");


		HibernateTemplate ht = new HibernateTemplate(this.sessionFactory);
		return (Property) ht.execute(new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException {

				List lp = null;
				String propQueryStr = "from Property p where p.serviceCode = ? and p.parameterName = ? ";
				Query query = session.createQuery(propQueryStr);
				query.setString(0, serviceCode);
				query.setString(1, parameterName);
				lp = query.list();

				if (lp != null && lp.size() > 0) {
					return (Property) lp.get(0);
				}
				return null;
			}
		});

	}


	public List getAllProperties(Long systemId) {
		// Implementation is not necessary as of now. add when necessary.
		return null;
	}

	public List getAllProperties() {
		// Implementation is not necessary as of now. add when necessary.
		return null;
	}

}
