/*
 * Entry point for batch loaders: startTransfer takes an integer window and returns a record count.
 */
package gov.brivonia.business.interfaces;

import java.io.IOException;
import java.sql.SQLException;

import org.hibernate.HibernateException;

public interface DataLoaderContract {
	
	public int startTransfer(int numberOfDays) throws SQLException,HibernateException,IOException;
	
}
