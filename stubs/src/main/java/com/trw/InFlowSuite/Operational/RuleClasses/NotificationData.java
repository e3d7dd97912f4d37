// Stand-in for the InFlowSuite framework (outside code no registry serves): the named values a submission
// carries for its notices (e-mail texts), kept in insertion order.
package com.trw.InFlowSuite.Operational.RuleClasses;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class NotificationData implements Serializable
{
  private final Map values_ = new LinkedHashMap();

  public NotificationData()
  {
  }

  public void putValue(String key, Object value)
  {
    values_.put(key, value);
  }

  /** The value stored under the key, or null. */
  public Object getValue(String key)
  {
    return values_.get(key);
  }

  public String[] getKeys()
  {
    return (String[]) values_.keySet().toArray(new String[values_.size()]);
  }

  public String toString()
  {
    return values_.toString();
  }
}
