// Stand-in for the InFlowSuite framework (outside code no registry serves): base of the activity display
// data classes; holds the column layout an activity's subclass stores, sorts rows and formats fields.
package com.trw.InFlowSuite.DataManagement.DataStorage;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public abstract class AbstractDataAccess implements ActivityDisplayData
{
  private static final Logger _log = Logger.getLogger(AbstractDataAccess.class);

  /** The activity given to init. */
  protected String activityID_ = null;

  protected String[] columnNames = null;
  protected String[] dbColumnTags = null;
  protected int[] columnWidths = null;
  protected String[] computedFields = null;
  protected String[] columnLinks = null;
  protected SortInfo[] columnSorts = null;
  protected SortInfo defaultSortInfo = null;
  protected int linkIndex = -1;

  /** Sets the activity whose data this object shows. */
  public void init(String activityID)
  {
    activityID_ = activityID;
  }

  /** The column layout: labels, widths, sorts, links and linkIndex. */
  public HashMap getColumnDefinitions()
  {
    HashMap definitions = new HashMap();
    definitions.put("labels", columnNames);
    definitions.put("widths", columnWidths);
    definitions.put("sorts", columnSorts);
    definitions.put("links", columnLinks);
    definitions.put("linkIndex", new Integer(linkIndex));
    return definitions;
  }

  /** The rows (String[]) sorted by the given sort, in a new Vector. */
  protected Vector sort(Vector data, SortInfo sort)
  {
    Vector sorted = new Vector(data);
    if (sort != null)
    {
      Collections.sort(sorted, sort);
    }
    return sorted;
  }

  /**
   * The display form of a field: DATETIME and FORMATDATE turn a DBDATEFORMAT date (or milliseconds)
   * into DATETIMEFORMAT; other computations leave the value as it is.
   */
  protected String getComputedField(String value, String computation)
  {
    if (value == null || value.length() == 0)
    {
      return "";
    }
    if (!"DATETIME".equals(computation) && !"FORMATDATE".equals(computation))
    {
      return value;
    }
    SimpleDateFormat dbFormat = new SimpleDateFormat(SystemConfiguration.getString("DBDATEFORMAT"));
    dbFormat.setLenient(false);
    ParsePosition position = new ParsePosition(0);
    Date date = dbFormat.parse(value, position);
    if (date == null || position.getIndex() != value.length())
    {
      if (!value.matches("\\d{1,18}"))
      {
        _log.debug("Not a date: \"" + value + "\"");
        return value;
      }
      date = new Date(Long.parseLong(value));
    }
    return new SimpleDateFormat(SystemConfiguration.getString("DATETIMEFORMAT")).format(date);
  }
}
