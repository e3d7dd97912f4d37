/*
 * Collects the text of an XML element's direct children into a map from element name to a Vector
 * of values, tracking depth with three flags for group, class and element. A start tag first
 * matches the group name, then the class name, then any child, and end tags clear the flags in
 * reverse. Repeated children append, so <X>a</X><X>b</X> yields X=[a, b].
 */
package gov.brivonia.webservice.auth;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;

public class SingleObjectHandler extends BufferedDefaultHandler
{
  public SingleObjectHandler(String groupName,
                             String className,
                             HashMap output)
  {
    groupName_ = groupName;
    className_ = className;
    output_    = output;
  }

  /**
   * This constructor needs no group wrapper: inGroup starts true and groupName_ stays empty, so
   * the class element can be the document root.
   */
  public SingleObjectHandler(String className,
                             HashMap output)
  {
    className_ = className;
    output_    = output;
    inGroup = true;
  }

  public void bufferedStartElement(String namespaceURI, 
                                   String localName,
                                   String name, 
                                   Attributes atts)
  {
    if (inGroup)
    {
      if (inClass)
      {
        currentElement = name;
        inElement = true;
      }
      else
      {
        if (name.equals(className_))
        {
          inClass = true;
        }
      }
    }
    else
    {
      if (name.equals(groupName_))
      {
        inGroup = true;
      }
    }
  }

  public void bufferedEndElement(String namespaceURI, 
                                 String localName,
                                 String name)
  {
    if (inElement)
    {
      inElement = false;
    }
    else
    {
      if (inClass)
      {  
        inClass = false;
      }
      else if (name.equals(groupName_))
      {
        inGroup = false;
      }
    }
  }
  
  public void bufferedCharacters(char[] ch,
                                 int start,
                                 int length)
  {
    // Text counts only inside a child of the class element; text directly inside the class or the
    // group is ignored.
    if (inGroup & inClass & inElement)
    {
      String s = new String(ch, start, length).trim();

      if (s.length() > 0)
      {
        if (output_.containsKey(currentElement))
        {
          ((Vector) output_.get(currentElement)).add(s);
        }
        else
        {
          Vector t = new Vector();
          t.add(s);
          output_.put(currentElement, t);
        }
      }
    }
  }

  static Class classForName(String className)
  {
    try
    {
      return(Class.forName(className));
    }
    catch (ClassNotFoundException e)
    {
      // Turns the checked lookup failure into an unchecked error so callers need no throws clause.
      throw(new NoClassDefFoundError(e.getMessage()));
    }
  }

  private static Logger _log = Logger.getLogger(SingleObjectHandler.class);



  private boolean inGroup = false;
  private boolean inClass = false;
  private boolean inElement = false;

  private String currentElement = "";
  private String groupName_ = "";
  private String className_ = "";
  private HashMap output_;
}
