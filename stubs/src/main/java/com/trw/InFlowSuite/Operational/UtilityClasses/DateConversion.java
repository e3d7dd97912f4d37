// Stand-in for the InFlowSuite framework (outside code no registry serves): date to text and back, with
// a pattern given directly or by the name of a SystemConfiguration key holding the pattern (e.g. DBDATEFORMAT).
package com.trw.InFlowSuite.Operational.UtilityClasses;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

public class DateConversion
{
  private static final Logger _log = Logger.getLogger(DateConversion.class);

  /** The date in the pattern; null for a null date. */
  public static String convertByFormat(Date date, String pattern)
  {
    if (date == null)
    {
      return null;
    }
    return new SimpleDateFormat(pattern).format(date);
  }

  /** The date in the pattern configured under the key formatName; null for a null date. */
  public static String convertByName(Date date, String formatName)
  {
    return convertByFormat(date, pattern(formatName));
  }

  /** The text read with the pattern configured under formatName; null when empty or unreadable. */
  public static Date convertByName(String formatName, String text)
  {
    if (text == null || text.trim().length() == 0)
    {
      return null;
    }
    String pattern = pattern(formatName);
    try
    {
      return new SimpleDateFormat(pattern).parse(text.trim());
    }
    catch (ParseException e)
    {
      _log.warn("\"" + text + "\" does not match " + formatName + " (" + pattern + ")");
      return null;
    }
  }

  /** The text read with the pattern of fromName and written with that of toName; null when unreadable. */
  public static String convertByName(String fromName, String text, String toName)
  {
    return convertByName(convertByName(fromName, text), toName);
  }

  private static String pattern(String formatName)
  {
    String pattern = SystemConfiguration.getString(formatName);
    if (pattern.length() == 0)
    {
      _log.error("No date pattern configured under " + formatName);
      throw new IllegalArgumentException("No date pattern configured under " + formatName);
    }
    return pattern;
  }
}
