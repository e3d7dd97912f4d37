/*
 * Reads and writes rows of the TStatus table over a JDBC Connection that the caller supplies, with
 * one TStatus value object per row keyed by PROCESSID. Each public method prepares a statement,
 * binds the object's string fields by position, and hands the statement to databaseUpdate,
 * singleQuery or listQuery. The two query helpers close the statement they are given, so callers
 * pass them a freshly prepared one. Example searches build their SQL in getQuery from the object's
 * non-null fields. They then run it either on the given connection or through a Spring
 * JdbcTemplate looked up by name, with CustomDataExtractor mapping the rows. No connection state
 * is kept here, and nothing here commits or closes the connection.
 */
package gov.brivonia.server.dao;

import gov.brivonia.service.SpringServiceLocator;
import gov.brivonia.server.NotFoundException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;

public class TStatusDao {
  /**
   * Fills the given object in place from the row whose PROCESSID matches its own, overwriting all
   * nine fields; if no row matches, singleQuery throws NotFoundException.
   */
  public void load(java.sql.Connection conn, gov.brivonia.server.valueObject.TStatus valueObject)
    throws NotFoundException, SQLException {
    // check if the fields for the primary key in the value object are set
    if ((valueObject.getPROCESSID() == null)) {
      throw new NotFoundException("Can not select without Primary-Key!");
    }

    String sql = "SELECT * FROM TStatus WHERE (PROCESSID = ? ) ";
    PreparedStatement stmt = null;

    try {
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, valueObject.getPROCESSID());
      // singleQuery closes stmt itself; the close in finally still matters when prepareStatement
      // or setString fails before that call.
      singleQuery(conn, stmt, valueObject);
    } finally {
      if (stmt != null) {stmt.close();}
    }
  }

  /**
   * @return List of gov.brivonia.server.valueObject.TStatus
   */
  public List loadAll(java.sql.Connection conn) throws SQLException {
    String sql = "SELECT * FROM TStatus ORDER BY PROCESSID ASC ";
    // The statement is not closed here because listQuery closes it after reading the rows; an
    // empty table gives an empty list.
    List searchResults = listQuery(conn, conn.prepareStatement(sql));

    return searchResults;
  }

  /**
   * Inserts all nine columns from the object. Any row count other than one is reported as an
   * SQLException. The synchronized modifier only serializes create calls made on the same DAO
   * instance.
   */
  public synchronized void create(java.sql.Connection conn, gov.brivonia.server.valueObject.TStatus valueObject)
    throws SQLException {
    String sql = "";
    PreparedStatement stmt = null;
    ResultSet result = null;

    try {
      sql = "INSERT INTO TStatus ( PROCESSID, TIMESTAMP, UPDATE_TIME, NAME, SUBTYPE, STATUS, INFO, OWNER, CONTACT) "
        + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?) ";
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, valueObject.getPROCESSID());
      stmt.setString(2, valueObject.getTIMESTAMP());
      stmt.setString(3, valueObject.getUPDATE_TIME());
      stmt.setString(4, valueObject.getNAME());
      stmt.setString(5, valueObject.getSUBTYPE());
      stmt.setString(6, valueObject.getSTATUS());
      stmt.setString(7, valueObject.getINFO());
      stmt.setString(8, valueObject.getOWNER());
      stmt.setString(9, valueObject.getCONTACT());

      int rowcount = databaseUpdate(conn, stmt);

      if (rowcount != 1) {
        throw new SQLException("PrimaryKey Error when updating DB!");
      }
    } finally {
      if (stmt != null) {stmt.close();}
    }
  }

  public void save(java.sql.Connection conn, gov.brivonia.server.valueObject.TStatus valueObject)
    throws NotFoundException, SQLException {
    // PROCESSID is bound last, as parameter 9, because it sits in the WHERE clause after the eight
    // SET columns; every other column is overwritten from the object.
    String sql = "UPDATE TStatus SET TIMESTAMP = ?, UPDATE_TIME = ?, NAME = ?, SUBTYPE = ?, STATUS = ?, INFO = ?, OWNER = ?, CONTACT = ? WHERE (PROCESSID = ? ) ";
    PreparedStatement stmt = null;

    try {
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, valueObject.getTIMESTAMP());
      stmt.setString(2, valueObject.getUPDATE_TIME());
      stmt.setString(3, valueObject.getNAME());
      stmt.setString(4, valueObject.getSUBTYPE());
      stmt.setString(5, valueObject.getSTATUS());
      stmt.setString(6, valueObject.getINFO());
      stmt.setString(7, valueObject.getOWNER());
      stmt.setString(8, valueObject.getCONTACT());
      stmt.setString(9, valueObject.getPROCESSID());

      int rowcount = databaseUpdate(conn, stmt);

      // Zero rows means no row has that PROCESSID. More than one means the key is not unique in
      // the table, and that case is raised as a database error instead.
      if (rowcount == 0) {
        throw new NotFoundException("Object could not be saved! (PrimaryKey not found)");
      }

      if (rowcount > 1) {
        throw new SQLException("PrimaryKey Error when updating DB! (Many objects were affected!)");
      }
    } finally {
      if (stmt != null) {stmt.close();}
    }
  }

  public void delete(java.sql.Connection conn, gov.brivonia.server.valueObject.TStatus valueObject)
    throws NotFoundException, SQLException {
    // check if the fields for the primary key in the value object are set
    if ((valueObject.getPROCESSID() == null)) {
      throw new NotFoundException("Can not delete without Primary-Key!");
    }

    String sql = "DELETE FROM TStatus WHERE (PROCESSID = ? ) ";
    PreparedStatement stmt = null;

    try {
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, valueObject.getPROCESSID());

      // Follows the same row-count rule as save: 0 gives NotFoundException, and more than 1 gives
      // SQLException after the rows are already deleted on this connection.
      int rowcount = databaseUpdate(conn, stmt);

      if (rowcount == 0) {
        throw new NotFoundException("Object could not be deleted! (PrimaryKey not found)");
      }

      if (rowcount > 1) {
        throw new SQLException("PrimaryKey Error when updating DB! (Many objects were deleted!)");
      }
    } finally {
      if (stmt != null) {stmt.close();}
    }
  }

  /**
   * Removes every row without checking the row count, so an empty table is not an error.
   */
  public void deleteAll(java.sql.Connection conn) throws SQLException {
    String sql = "DELETE FROM TStatus";
    PreparedStatement stmt = null;

    try {
      stmt = conn.prepareStatement(sql);
      databaseUpdate(conn, stmt);
    } finally {
      if (stmt != null) {stmt.close();}
    }
  }

  public int countAll(java.sql.Connection conn) throws SQLException {
    String sql = "SELECT count(*) FROM TStatus";
    PreparedStatement stmt = null;
    ResultSet result = null;
    int allRows = 0;

    try {
      stmt = conn.prepareStatement(sql);
      result = stmt.executeQuery();

      // allRows stays 0 if the query returns no row.
      if (result.next()) {
        allRows = result.getInt(1);
      }
    } finally {
      if (result != null) {result.close();}
      if (stmt != null) {stmt.close();}
    }

    return allRows;
  }

  /**
   * @return List of gov.brivonia.server.valueObject.TStatus
   */
  public List searchMatching(java.sql.Connection conn, gov.brivonia.server.valueObject.TStatus valueObject)
    throws SQLException {
    String sql = getQuery(valueObject);
    List searchResults;

    // A null query means the example object had no non-null field; the result is then an empty
    // list, not every row.
    if (sql == null) {
      searchResults = new Vector();
    } else {
      searchResults = listQuery(conn, conn.prepareStatement(sql.toString()));
    }

    return (List) searchResults;
  }

  /**
   * @return List of gov.brivonia.server.valueObject.TStatus
   */
  public List searchMatching(gov.brivonia.server.valueObject.TStatus valueObject) throws SQLException {
    // Runs the same search as the Connection overload, but through the JdbcTemplate registered as
    // jdbcTemplate, which gets its own connection from its data source; CustomDataExtractor does
    // the row mapping.
    JdbcTemplate jt = (JdbcTemplate) SpringServiceLocator.get("jdbcTemplate");

    String sql = getQuery(valueObject);
    List searchResults;

    if (sql == null) {
      searchResults = new Vector();
    } else {
      searchResults = (List) jt.query(sql, new CustomDataExtractor());
    }

    return (List) searchResults;
  }

  public String getDaogenVersion() {
    return "DaoGen version 2.2.2";
  }

  /**
   * Every insert, update and delete goes through this method, and its returned row count is what
   * the callers check.
   */
  protected int databaseUpdate(java.sql.Connection conn, PreparedStatement stmt) throws SQLException {
    int result = stmt.executeUpdate();

    return result;
  }

  /**
   * Copies only the first row into valueObject and ignores any further rows. Both the result set
   * and stmt are closed here, so stmt cannot be used again afterwards.
   */
  protected void singleQuery(java.sql.Connection conn, PreparedStatement stmt,
    gov.brivonia.server.valueObject.TStatus valueObject) throws NotFoundException, SQLException {
    ResultSet result = null;

    try {
      result = stmt.executeQuery();

      if (result.next()) {
        valueObject.setPROCESSID(result.getString("PROCESSID"));
        valueObject.setTIMESTAMP(result.getString("TIMESTAMP"));
        valueObject.setUPDATE_TIME(result.getString("UPDATE_TIME"));
        valueObject.setNAME(result.getString("NAME"));
        valueObject.setSUBTYPE(result.getString("SUBTYPE"));
        valueObject.setSTATUS(result.getString("STATUS"));
        valueObject.setINFO(result.getString("INFO"));
        valueObject.setOWNER(result.getString("OWNER"));
        valueObject.setCONTACT(result.getString("CONTACT"));
      } else {
        throw new NotFoundException("TStatus Object Not Found!");
      }
    } finally {
      if (result != null) {result.close();}
      if (stmt != null) {stmt.close();}
    }
  }

  /**
   * Builds a new TStatus for each row, in the order the SQL returns them, which is PROCESSID
   * ascending for both callers' queries. It then closes the result set and stmt.
   */
  protected List listQuery(java.sql.Connection conn, PreparedStatement stmt) throws SQLException {
    java.util.Vector searchResults = new java.util.Vector();
    ResultSet result = null;

    try {
      result = stmt.executeQuery();

      while (result.next()) {
        gov.brivonia.server.valueObject.TStatus temp = new gov.brivonia.server.valueObject.TStatus();
        temp.setPROCESSID(result.getString("PROCESSID"));
        temp.setTIMESTAMP(result.getString("TIMESTAMP"));
        temp.setUPDATE_TIME(result.getString("UPDATE_TIME"));
        temp.setNAME(result.getString("NAME"));
        temp.setSUBTYPE(result.getString("SUBTYPE"));
        temp.setSTATUS(result.getString("STATUS"));
        temp.setINFO(result.getString("INFO"));
        temp.setOWNER(result.getString("OWNER"));
        temp.setCONTACT(result.getString("CONTACT"));
        searchResults.add(temp);
      }
    } finally {
      if (result != null) {result.close();}
      if (stmt != null) {stmt.close();}
    }

    return (List) searchResults;
  }

  /**
   * Starting from WHERE 1=1 lets every criterion be appended as AND ..., and each non-null field
   * becomes a prefix match. The flag named first only records whether any field was set. Example:
   * with only NAME set to Run, the result is SELECT * FROM TStatus WHERE 1=1 AND NAME LIKE 'Run%'
   * ORDER BY PROCESSID ASC.
   */
  private String getQuery(gov.brivonia.server.valueObject.TStatus valueObject) {
    boolean first = true;
    StringBuffer sql = new StringBuffer("SELECT * FROM TStatus WHERE 1=1 ");

    if (valueObject.getPROCESSID() != null) {
      if (first) {
        first = false;
      }

      sql.append("AND PROCESSID LIKE '").append(escape(valueObject.getPROCESSID())).append("%' ");
    }

    if (valueObject.getTIMESTAMP() != null) {
      if (first) {
        first = false;
      }

      sql.append("AND TIMESTAMP LIKE '").append(escape(valueObject.getTIMESTAMP())).append("%' ");
    }

    if (valueObject.getUPDATE_TIME() != null) {
      if (first) {
        first = false;
      }

      sql.append("AND UPDATE_TIME LIKE '").append(escape(valueObject.getUPDATE_TIME())).append("%' ");
    }

    if (valueObject.getNAME() != null) {
      if (first) {
        first = false;
      }

      sql.append("AND NAME LIKE '").append(escape(valueObject.getNAME())).append("%' ");
    }

    if (valueObject.getSUBTYPE() != null) {
      if (first) {
        first = false;
      }

      sql.append("AND SUBTYPE LIKE '").append(escape(valueObject.getSUBTYPE())).append("%' ");
    }

    if (valueObject.getSTATUS() != null) {
      if (first) {
        first = false;
      }

      sql.append("AND STATUS LIKE '").append(escape(valueObject.getSTATUS())).append("%' ");
    }

    if (valueObject.getINFO() != null) {
      if (first) {
        first = false;
      }

      sql.append("AND INFO LIKE '").append(escape(valueObject.getINFO())).append("%' ");
    }

    if (valueObject.getOWNER() != null) {
      if (first) {
        first = false;
      }

      sql.append("AND OWNER LIKE '").append(escape(valueObject.getOWNER())).append("%' ");
    }

    if (valueObject.getCONTACT() != null) {
      if (first) {
        first = false;
      }

      sql.append("AND CONTACT LIKE '").append(escape(valueObject.getCONTACT())).append("%' ");
    }

    sql.append("ORDER BY PROCESSID ASC ");

    return first ? null : sql.toString();
  }

  // doubles single quotes so a value cannot close the SQL string literal
  private String escape(String value) {
    return value.replace("'", "''");
  }

  /**
   * This inner class is the row mapper handed to JdbcTemplate. It turns each row into a TStatus,
   * adds it to a Vector, closes the result set and returns the Vector as the query result.
   */
  class CustomDataExtractor implements ResultSetExtractor {
	    public Object extractData(ResultSet result)
	      throws SQLException, org.springframework.dao.DataAccessException {
	      Vector searchResults = new Vector();

	      try {
	        while (result.next()) {
	          gov.brivonia.server.valueObject.TStatus temp = new gov.brivonia.server.valueObject.TStatus();
	          temp.setPROCESSID(result.getString("PROCESSID"));
	          temp.setTIMESTAMP(result.getString("TIMESTAMP"));
	          temp.setUPDATE_TIME(result.getString("UPDATE_TIME"));
	          temp.setNAME(result.getString("NAME"));
	          temp.setSUBTYPE(result.getString("SUBTYPE"));
	          temp.setSTATUS(result.getString("STATUS"));
	          temp.setINFO(result.getString("INFO"));
	          temp.setOWNER(result.getString("OWNER"));
	          temp.setCONTACT(result.getString("CONTACT"));
	          searchResults.add(temp);
	        }
	      } finally {
	        if (result != null) {result.close();}
	      }

	      return searchResults;
	    }
	  }
}
