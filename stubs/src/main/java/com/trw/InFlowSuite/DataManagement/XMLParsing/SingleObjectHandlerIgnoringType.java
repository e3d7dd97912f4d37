// Stand-in for the InFlowSuite framework (outside code no registry serves): SAX handler putting each child
// element of one object element into the map as Tag -> text (a String, whatever type the element has).
package com.trw.InFlowSuite.DataManagement.XMLParsing;

import java.util.HashMap;

public class SingleObjectHandlerIgnoringType extends SingleObjectHandler
{
  public SingleObjectHandlerIgnoringType(String objectTag, HashMap map)
  {
    super(objectTag, map);
  }

  /** The text replaces an earlier value of the tag. */
  protected void store(String tag, String value)
  {
    map_.put(tag, value);
  }
}
