// Stand-in for the InFlowSuite framework (outside code no registry serves): a list of the tokens of a
// string split at one delimiter character (tokens trimmed, empty ones dropped).
package com.trw.InFlowSuite.Operational.BusinessClasses;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class StringList
{
  private final List tokens_ = new ArrayList();

  public StringList(String text, char delimiter)
  {
    if (text == null)
    {
      return;
    }
    StringTokenizer st = new StringTokenizer(text, String.valueOf(delimiter));
    while (st.hasMoreTokens())
    {
      String token = st.nextToken().trim();
      if (token.length() > 0)
      {
        tokens_.add(token);
      }
    }
  }

  public int countTokens()
  {
    return tokens_.size();
  }

  /** The token at the position (1 = first, countTokens() = last). */
  public String getToken(int position)
  {
    return (String) tokens_.get(position - 1);
  }

  public boolean contains(String token)
  {
    return tokens_.contains(token);
  }

  public Iterator iterator()
  {
    return tokens_.iterator();
  }

  public String toString()
  {
    return tokens_.toString();
  }
}
