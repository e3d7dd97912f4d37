// Stand-in for the InFlowSuite framework (outside code no registry serves): settings of a list activity
// (paging, sort, action page), from SystemConfiguration keys <activityID>_PAGINGENABLED, _PAGINGSORTCOL,
// _PAGINGSORTDIRECTION, _PAGINGMAXROWS and _ACTIONURL.
package com.trw.InFlowSuite.Operational.BusinessClasses;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

public class ListActivity
{
  public static boolean isPagingEnabled(String activityID)
  {
    return SystemConfiguration.getBoolean(activityID + "_PAGINGENABLED");
  }

  /** The column the pages are sorted by. */
  public static String getPagingSortCol(String activityID)
  {
    return SystemConfiguration.getString(activityID + "_PAGINGSORTCOL");
  }

  /** ASC or DESC (ASC when not configured). */
  public static String getPagingSortDirection(String activityID)
  {
    String direction = SystemConfiguration.getString(activityID + "_PAGINGSORTDIRECTION");
    return direction.equalsIgnoreCase("DESC") ? "DESC" : "ASC";
  }

  /** The rows per page (-1 when not configured). */
  public static int getPagingMaxRows(String activityID)
  {
    return SystemConfiguration.getInt(activityID + "_PAGINGMAXROWS");
  }

  /**
   * A link to the activity's action page for one row: the reference goes in parameter
   * "workitem", the display value is the link text.
   */
  public static String getActionURL(String activityID, String reference, String displayValue)
  {
    String url = SystemConfiguration.getString(activityID + "_ACTIONURL");
    if (url.length() == 0)
    {
      return displayValue;
    }
    try
    {
      return "<a href=\"" + url + (url.indexOf('?') < 0 ? "?" : "&") + "workitem="
          + URLEncoder.encode(reference, "UTF-8") + "\">" + displayValue + "</a>";
    }
    catch (UnsupportedEncodingException e)
    {
      throw new IllegalStateException(e.toString());
    }
  }
}
