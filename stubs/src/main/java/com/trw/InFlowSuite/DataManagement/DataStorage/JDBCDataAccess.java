// Stand-in for the InFlowSuite framework (outside code no registry serves): activity display data read
// from a database table or view through JDBC.
package com.trw.InFlowSuite.DataManagement.DataStorage;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import org.apache.log4j.Logger;

public abstract class JDBCDataAccess extends AbstractDataAccess
{
  private static final Logger _log = Logger.getLogger(JDBCDataAccess.class);

  protected static JDBC jdbc = JDBC.getInstance();

  /** Table (or comma-joined tables) the rows come from. */
  protected String dbTableName = null;

  /** Column that holds the owner of a row. */
  protected String queryName = null;

  /** The restrictions of WhereInfo objects joined with AND, "" when there are none. */
  protected String buildWhereClause(Vector whereFields)
  {
    return (whereFields == null) ? "" : WhereInfo.assembleKeySel(whereFields);
  }

  /** Rows of dbTableName matching the restrictions, sorted (by default when sort is null). */
  protected Vector getDisplayData(Vector whereFields, SortInfo sort)
  {
    if (dbTableName == null || dbTableName.length() == 0)
    {
      _log.debug("No table for activity " + activityID_);
      return new Vector();
    }
    String where = buildWhereClause(whereFields);
    ResultSet rs = jdbc.query(dbTableName, (where.length() == 0) ? "1=1" : where);
    Vector data;
    try
    {
      data = extractData(rs);
    }
    finally
    {
      jdbc.closeAllFromResultSet(rs);
    }
    return sort(data, (sort != null) ? sort : defaultSortInfo);
  }

  /**
   * One String[] per row: the values of the dbColumnTags shown as columns (computed where
   * computedFields says so), then the link parameters "&TAG=value" of the further tags.
   * Without dbColumnTags the row holds the result set's columns in order.
   */
  protected Vector extractData(ResultSet rs)
  {
    Vector data = new Vector();
    if (rs == null)
    {
      return data;
    }
    try
    {
      ResultSetMetaData meta = rs.getMetaData();
      while (rs.next())
      {
        String[] tags = dbColumnTags;
        int shown = (tags == null) ? meta.getColumnCount()
                                   : Math.min(tags.length, (columnNames == null) ? tags.length : columnNames.length);
        String[] row = new String[shown + 1];
        for (int i = 0; i < shown; i++)
        {
          String value = (tags == null) ? rs.getString(i + 1) : (tags[i].length() == 0 ? "" : rs.getString(tags[i]));
          value = (value == null) ? "" : value;
          if (computedFields != null && i < computedFields.length && computedFields[i].length() > 0)
          {
            value = getComputedField(value, computedFields[i]);
          }
          row[i] = value;
        }
        StringBuffer link = new StringBuffer();
        for (int i = shown; tags != null && i < tags.length; i++)
        {
          link.append(fieldSeparator).append(tags[i]).append('=').append(rs.getString(tags[i]));
        }
        row[shown] = link.toString();
        data.add(row);
      }
    }
    catch (SQLException e)
    {
      _log.error("JDBCDataAccess.extractData: " + e.getMessage(), e);
    }
    return data;
  }
}
