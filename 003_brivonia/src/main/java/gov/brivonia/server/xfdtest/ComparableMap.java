package gov.brivonia.server.xfdtest;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * This is a convenience Map whose equals method is overridden to compare
 * the contents of the maps and thereby implement an approximation of a
 * deep compare.  The reasons for any inequality are kept and can be
 * retrieved through getUnequalReasons().
 */
public class ComparableMap extends TreeMap
{
  public ComparableMap()
  {
    super();
    return;
  }

  public ComparableMap(Comparator c)
  {
    super(c);
    return;
  }

  public ComparableMap(Map m)
  {
    super(m);
    return;
  }

  public ComparableMap(SortedMap m)
  {
    super(m);
    return;
  }

  public String toString()
  {
    int max = this.size() - 1;
    StringBuffer buf = new StringBuffer("\n<Map>\n");
    Iterator iterator = this.keySet().iterator();
    while(iterator.hasNext())
    {
      Object key = iterator.next();

      buf.append("<key name=\"")
      .append(key.toString())
      .append("\">")
      .append(String.valueOf(this.get(key)))
      .append("</key>")
      .append("\n");

    }
    buf.append("</Map>\n");

    return(buf.toString());
  }

  /**
   * Compares only this map's keys against the other map. Extra keys in the other map show up only
   * through the size check. Each call rebuilds the reasons list, so it describes just the latest
   * comparison.
   */
  public boolean equals(Object o)
  {
    // clear any previous reasons for inequality
    this.unequalReasons.clear();
    boolean equal = true;
    if (o == this)
    {
      return true;
    }

    // please note that an empty ComparableMap CANNOT be equal to a null
    // reference.  The question this presents is:
    //  - Should we treat a null reference as a "GoodThing"(tm) since it
    //    has no value....or should be treat it as a "BadThing"(tm) since
    //    it has nothing in it????
    if (o == null)
    {
      this.unequalReasons.add("This Map is not equal to a null object");
      return false;
    }

    // In order to retain the symetric property of the equals relationship
    // we're really only able to compare our contents against a Map...this
    // allows someone to have a TreeMap that is equal to a ComparableMap while
    // somebody else doesn't.  If we limit our comparison to just Maps, then
    // this crazy rule is taken care of #-)
    if (!(o instanceof Map))
    {
      this.unequalReasons.add("This Map is not equal to a " + o.getClass());
      return false;
    }

    Map t = (Map) o;

    // A size mismatch does not return early, so every differing key is still recorded.
    if (t.size() != this.size())
    {
      this.unequalReasons.add("The sizes don't match: mine=" + this.size()
          + " his=" + t.size());
      equal = false;
    }
    Iterator i = this.keySet().iterator();
    while (i.hasNext())
    {
      Object key = i.next();

      Object value = this.get(key);
      if (value == null)
      {
        // A null value matches only if the other map holds the same key mapped to null. A missing
        // key is a difference.
        if ((t.get(key) == null) && t.containsKey(key))
        {
          // all is ok, they also have a null value in their map
        }
        else
        {
          unequalReasons.add("Where I contain \"null\" for the key \"" + key
              + "\" the other Map contains \"" + t.get(key) + "\"");
          equal = false;
        }
      }
      else
      {

        // For a nested ComparableMap, this equals call fills that map's reasons list. That list is
        // then read just below.
        if (!value.equals(t.get(key)))
        {
          if (value instanceof ComparableMap)
          {
            ComparableMap vM = (ComparableMap) value;
            List reasons = vM.getUnequalReasons();
            StringBuffer sb = new StringBuffer("My \"" + key
                + "\" is a ComparableMap which differs from his for the "
                + "following " + reasons.size() + " reasons:\n");
            // Nested reasons are labelled a, b, c in order, so three reasons give a, b and c.
            char c = 'a';
            for (Iterator ri = reasons.iterator(); ri.hasNext();)
            {
              sb.append("\t").append(c++).append(": ").append(
                  ri.next()).append("\n");
            }
            // Adds the StringBuffer itself, so the list can hold both Strings and StringBuffers.
            this.unequalReasons.add(sb);
          }
          else
          {
            this.unequalReasons.add("My \"" + key + "\" has the following "
                + "Value: \"" + value + "\" but his Value is: \"" + t.get(key)
                + "\"");
          }
          equal = false;
        }
      }
    }

    return equal;
  }

  /**
   * Returned directly by getUnequalReasons and cleared at the start of every equals call.
   */
  List unequalReasons = new ArrayList(0);

  public List getUnequalReasons()
  {
    return (this.unequalReasons);
  }

}
