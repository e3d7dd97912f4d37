package gov.brivonia.server.db.hibernate;

/**
 * The settings of one DATABASE entry of JDBC.xml, as read by IFSHibernate; the same entry
 * JDBCTemp reads from its own file.
 */
public class JDBCConfigurationInfo extends gov.brivonia.server.dao.JDBCConfigurationInfo {

    public JDBCConfigurationInfo(String id, String connstr, String userid, String userpwd, String driverName,
            String schema, String validationQuery, int maxActive, int minIdle, int maxIdle, int maxWait,
            int timeBetweenEvictionRuns, int numTestsPerEvictionRun, int minEvictionIdleTime,
            boolean testOnBorrow, boolean testOnReturn, boolean testWhileIdle) {
        super(id, connstr, userid, userpwd, driverName, schema, validationQuery, maxActive, minIdle, maxIdle,
                maxWait, timeBetweenEvictionRuns, numTestsPerEvictionRun, minEvictionIdleTime,
                testOnBorrow, testOnReturn, testWhileIdle);
    }
}
