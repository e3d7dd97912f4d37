// Stand-in for the InFlowSuite framework (outside code no registry serves): SAX handler collecting the child
// elements of one object element, <Object><Tag>v1</Tag><Tag>v2</Tag></Object>, into map Tag -> Vector(v1, v2).
package com.trw.InFlowSuite.DataManagement.XMLParsing;

import java.util.HashMap;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class SingleObjectHandler extends DefaultHandler
{
  private final String objectTag_;
  protected final HashMap map_;
  private int objectDepth_ = 0;
  private int depth_ = 0;
  private StringBuffer text_ = null;

  /** @param objectTag the element whose children are collected; @param map receives them */
  public SingleObjectHandler(String objectTag, HashMap map)
  {
    objectTag_ = objectTag;
    map_ = map;
  }

  public void startElement(String uri, String localName, String qName, Attributes attributes)
  {
    depth_++;
    if (objectDepth_ == 0 && objectTag_.equals(qName))
    {
      objectDepth_ = depth_;
    }
    else if (objectDepth_ > 0 && depth_ == objectDepth_ + 1)
    {
      text_ = new StringBuffer();
    }
  }

  public void characters(char[] ch, int start, int length)
  {
    if (text_ != null)
    {
      text_.append(ch, start, length);
    }
  }

  public void endElement(String uri, String localName, String qName)
  {
    if (objectDepth_ > 0 && depth_ == objectDepth_ + 1 && text_ != null)
    {
      store(qName, text_.toString().trim());
      text_ = null;
    }
    else if (depth_ == objectDepth_)
    {
      objectDepth_ = 0;
    }
    depth_--;
  }

  /** Adds the value to the tag's Vector. */
  protected void store(String tag, String value)
  {
    Vector values = (Vector) map_.get(tag);
    if (values == null)
    {
      values = new Vector();
      map_.put(tag, values);
    }
    values.add(value);
  }
}
