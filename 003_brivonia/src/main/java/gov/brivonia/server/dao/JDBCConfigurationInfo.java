/*
 * Holds the settings of one database entry of the JDBC configuration: connection string, user and
 * password, driver class name, schema, validation query, and the connection pool's sizes, wait and
 * eviction timings and test flags. All values are given once to the constructor and read through
 * getters. The class has no setters and does no checks of its own.
 */
package gov.brivonia.server.dao;

/**
 * The settings of one DATABASE entry of the JDBC configuration file (JDBCTemp.xml, JDBC.xml):
 * its id, how to connect, and the connection pool settings.
 */
public class JDBCConfigurationInfo {

    /**
     * The fields are package-private, so code in gov.brivonia.server.dao can read or change them
     * directly and bypass the getters. Subclasses in other packages, such as the hibernate one,
     * reach them only through the getters.
     */
    String _id;
    String _connstr;
    String _userid;
    String _userpwd;
    String _driverName;
    String _schema;
    String _validationQuery;
    int _maxActive;
    int _minIdle;
    int _maxIdle;
    int _maxWait;
    int _timeBetweenEvictionRuns;
    int _numTestsPerEvictionRun;
    int _minEvictionIdleTime;
    boolean _testOnBorrow;
    boolean _testOnReturn;
    boolean _testWhileIdle;

    /**
     * Parameters are positional: seven strings, then seven ints, then three booleans, stored as
     * given. Null strings and zero or negative numbers pass through unchanged. A call that swaps
     * two ints or two strings still compiles, so the subclass must forward them in exactly this
     * order.
     */
    public JDBCConfigurationInfo(String id, String connstr, String userid, String userpwd, String driverName,
            String schema, String validationQuery, int maxActive, int minIdle, int maxIdle, int maxWait,
            int timeBetweenEvictionRuns, int numTestsPerEvictionRun, int minEvictionIdleTime,
            boolean testOnBorrow, boolean testOnReturn, boolean testWhileIdle) {
        _id = id;
        _connstr = connstr;
        _userid = userid;
        _userpwd = userpwd;
        _driverName = driverName;
        _schema = schema;
        _validationQuery = validationQuery;
        _maxActive = maxActive;
        _minIdle = minIdle;
        _maxIdle = maxIdle;
        _maxWait = maxWait;
        _timeBetweenEvictionRuns = timeBetweenEvictionRuns;
        _numTestsPerEvictionRun = numTestsPerEvictionRun;
        _minEvictionIdleTime = minEvictionIdleTime;
        _testOnBorrow = testOnBorrow;
        _testOnReturn = testOnReturn;
        _testWhileIdle = testWhileIdle;
    }

    public String getId() {
        return _id;
    }

    public String getConnstr() {
        return _connstr;
    }

    public String getUserid() {
        return _userid;
    }

    public String getUserpwd() {
        return _userpwd;
    }

    public String getDriverName() {
        return _driverName;
    }

    public String getSchema() {
        return _schema;
    }

    public String getValidationQuery() {
        return _validationQuery;
    }

    public int getMaxActive() {
        return _maxActive;
    }

    public int getMinIdle() {
        return _minIdle;
    }

    public int getMaxIdle() {
        return _maxIdle;
    }

    public int getMaxWait() {
        return _maxWait;
    }

    public int getTimeBetweenEvictionRuns() {
        return _timeBetweenEvictionRuns;
    }

    public int getNumTestsPerEvictionRun() {
        return _numTestsPerEvictionRun;
    }

    public int getMinEvictionIdleTime() {
        return _minEvictionIdleTime;
    }

    public boolean getTestOnBorrow() {
        return _testOnBorrow;
    }

    public boolean getTestOnReturn() {
        return _testOnReturn;
    }

    public boolean getTestWhileIdle() {
        return _testWhileIdle;
    }
}
