/*
 * Supplies the database date format, read from the DBDATEFORMAT configuration entry, as
 * StringDateTime's date format.
 */
package gov.brivonia.server.db.hibernate;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

public class DBDateFormatDateTime extends StringDateTime {
	public final String FORMAT = SystemConfiguration.getString("DBDATEFORMAT");
	public String getDateFormat() {
		return FORMAT;
	}
}
