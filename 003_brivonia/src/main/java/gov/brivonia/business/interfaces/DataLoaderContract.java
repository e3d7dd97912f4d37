package gov.brivonia.business.interfaces;

import java.io.IOException;
import java.sql.SQLException;

import net.sf.hibernate.HibernateException;

/**
 * Provides a means of creating a data transalation and migration utility.
 */
public interface DataLoaderContract {
    
    /**
     * Uses the net.sf Hibernate API, unlike the Spring hibernate3 DAOs in this package tree.
     */
    public int startTransfer(int committSpace) throws SQLException, HibernateException, IOException;
}
