// Stand-in for the InFlowSuite framework (outside code no registry serves): SAX handler for a list of named
// objects, <Table name="N"><Tag>v</Tag>...</Table>...: the names go to a Vector in document order and the
// values to map Tag -> (name -> Vector of values). An object without a name attribute is named by the text
// of its first child element.
package com.trw.InFlowSuite.DataManagement.XMLParsing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class MultiObjectOfMultiObjectHandler extends DefaultHandler
{
  private final String objectTag_;
  private final Vector names_;
  private final HashMap map_;
  private int objectDepth_ = 0;
  private int depth_ = 0;
  private String name_ = null;
  private StringBuffer text_ = null;
  private List pending_ = new ArrayList();

  public MultiObjectOfMultiObjectHandler(String objectTag, Vector names, HashMap map)
  {
    objectTag_ = objectTag;
    names_ = names;
    map_ = map;
  }

  public void startElement(String uri, String localName, String qName, Attributes attributes)
  {
    depth_++;
    if (objectDepth_ == 0 && objectTag_.equals(qName))
    {
      objectDepth_ = depth_;
      name_ = attributes.getValue("name");
      pending_.clear();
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
      String value = text_.toString().trim();
      if (name_ == null)
      {
        name_ = value;
      }
      pending_.add(new String[] {qName, value});
      text_ = null;
    }
    else if (objectDepth_ > 0 && depth_ == objectDepth_)
    {
      if (name_ != null)
      {
        names_.add(name_);
        for (int i = 0; i < pending_.size(); i++)
        {
          String[] entry = (String[]) pending_.get(i);
          HashMap byName = (HashMap) map_.get(entry[0]);
          if (byName == null)
          {
            byName = new HashMap();
            map_.put(entry[0], byName);
          }
          Vector values = (Vector) byName.get(name_);
          if (values == null)
          {
            values = new Vector();
            byName.put(name_, values);
          }
          values.add(entry[1]);
        }
      }
      objectDepth_ = 0;
      name_ = null;
    }
    depth_--;
  }
}
