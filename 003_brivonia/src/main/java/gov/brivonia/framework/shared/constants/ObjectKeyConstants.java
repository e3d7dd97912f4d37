/*
 * String keys that name the Hibernate session factory and the three DAO implementation objects.
 */
package gov.brivonia.framework.shared.constants;

/**
* Object Key Constants
* 
*/
public interface ObjectKeyConstants {

	public static final String SessionFactory = "HibernateSessionFactory";
    public static final String logUtilDAOImpl = "LogUtilDAOImpl";
    public static final String propertyDAOImpl = "PropertyDAOImpl";
    public static final String statusDAOImpl = "StatusDAOImpl";
}
