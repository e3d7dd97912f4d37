// Stand-in for the InFlowSuite framework (outside code no registry serves): JDBC display data of an activity
// shown page by page; the query is ordered in the database and only the rows of the current page are kept.
package com.trw.InFlowSuite.DataManagement.DataStorage;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public abstract class PagingJDBCDataAccess extends JDBCDataAccess
{
  private static final Logger _log = Logger.getLogger(PagingJDBCDataAccess.class);

  /** Display format per shown column ("" for none), applied through getFormattedField. */
  protected String[] formatDisplayFields = null;

  /** Columns holding project, work item, process, activity name and sequence number, or null. */
  protected String[] referenceFields = null;

  protected PagingState pagingState = new PagingState();

  /** Sets the activity and lets the subclass store that activity's layout. */
  public void init(String activityID)
  {
    super.init(activityID);
    storeData(activityID);
  }

  /** Stores the column layout of the activity; subclasses fill it in. */
  protected void storeData(String activityID)
  {
  }

  public PagingState getPagingState()
  {
    return pagingState;
  }

  public String[] getFormatDisplayFields()
  {
    return formatDisplayFields;
  }

  public String[] getReferenceFields()
  {
    return referenceFields;
  }

  /** The display form of a value for a format tag of formatDisplayFields. */
  protected String getFormattedField(String value, String displayTag)
  {
    return getComputedField(value, displayTag);
  }

  /** "COL1 DIR, COL2 DIR" for the sort's columns of dbColumnTags; the first tag ascending when there is no sort. */
  protected String getOrderBy(SortInfo sort, String[] dbColumnTags)
  {
    if (sort == null || sort.column1 < 0 || sort.column1 >= dbColumnTags.length)
    {
      return dbColumnTags[0] + " ASC";
    }
    String direction = "DESC".equalsIgnoreCase(sort.direction) ? "DESC" : "ASC";
    String orderBy = dbColumnTags[sort.column1] + " " + direction;
    if (sort.column2 >= 0 && sort.column2 < dbColumnTags.length && sort.column2 != sort.column1)
    {
      orderBy = orderBy + ", " + dbColumnTags[sort.column2] + " " + direction;
    }
    return orderBy;
  }

  /**
   * The current page of the rows of dbTableName owned by the session's user (queryName column)
   * and matching the restrictions, ordered by the sort (the paging state's or the default).
   */
  public Vector getDisplayData(HttpSession hs, Vector whereFields, SortInfo sort)
  {
    Vector where = (whereFields == null) ? new Vector() : (Vector) whereFields.clone();
    String owner = (String) hs.getAttribute(UserTag);
    if (queryName != null && queryName.length() > 0 && owner != null)
    {
      where.add(new WhereInfo(queryName, owner, "="));
    }
    if (sort == null)
    {
      sort = (pagingState.getSort() != null) ? pagingState.getSort() : defaultSortInfo;
    }
    pagingState.setSort(sort);
    String whereClause = buildWhereClause(where);
    ResultSet rs = jdbc.query(dbTableName, (whereClause.length() == 0) ? "1=1" : whereClause,
                              getOrderBy(sort, dbColumnTags), pagingState.getPagingEnabled());
    try
    {
      return extractPageData(rs);
    }
    finally
    {
      jdbc.closeAllFromResultSet(rs);
    }
  }

  /** Counts all rows into the paging state and returns those from its start to its end row. */
  protected Vector extractPageData(ResultSet rs)
  {
    Vector page = new Vector();
    if (rs == null)
    {
      return page;
    }
    int shown = Math.min(columnNames.length, dbColumnTags.length);
    int start = Math.max(pagingState.getStartRow(), 1);
    int end = pagingState.getEndRow();
    int count = 0;
    try
    {
      while (rs.next())
      {
        count++;
        if (count < start || (end >= 0 && count > end))
        {
          continue;
        }
        String[] row = new String[shown + 1];
        for (int i = 0; i < shown; i++)
        {
          String value = (dbColumnTags[i].length() == 0) ? "" : rs.getString(dbColumnTags[i]);
          value = (value == null) ? "" : value;
          if (formatDisplayFields != null && i < formatDisplayFields.length && formatDisplayFields[i].length() > 0)
          {
            value = getFormattedField(value, formatDisplayFields[i]);
          }
          row[i] = value;
        }
        StringBuffer link = new StringBuffer();
        for (int i = shown; i < dbColumnTags.length; i++)
        {
          link.append(fieldSeparator).append(dbColumnTags[i]).append('=').append(rs.getString(dbColumnTags[i]));
        }
        row[shown] = link.toString();
        page.add(row);
      }
    }
    catch (SQLException e)
    {
      _log.error("PagingJDBCDataAccess.extractPageData: " + e.getMessage(), e);
    }
    pagingState.setQueryTotalRecords(count);
    return page;
  }
}
