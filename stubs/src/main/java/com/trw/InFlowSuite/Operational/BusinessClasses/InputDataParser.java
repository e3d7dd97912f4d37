// Stand-in for the InFlowSuite framework (outside code no registry serves): reads the items of a list row
// reference "KEY=value&KEY2=value2" (a value may itself hold '=').
package com.trw.InFlowSuite.Operational.BusinessClasses;

import java.util.HashMap;
import java.util.Map;

public class InputDataParser
{
  /** Separates the items of the reference. */
  public static final String ITEM_SEPARATOR = "&";

  private final Map items_ = new HashMap();

  public InputDataParser(String data)
  {
    if (data == null)
    {
      return;
    }
    String[] parts = data.split(ITEM_SEPARATOR);
    for (int i = 0; i < parts.length; i++)
    {
      int eq = parts[i].indexOf('=');
      if (eq > 0)
      {
        items_.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
      }
    }
  }

  /** The value of the item, or "" when the reference has none. */
  public String getItemData(String key)
  {
    String value = (String) items_.get(key);
    return (value == null) ? "" : value;
  }
}
