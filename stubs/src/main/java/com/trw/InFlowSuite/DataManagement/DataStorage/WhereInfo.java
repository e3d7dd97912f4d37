// Stand-in for the InFlowSuite framework (outside code no registry serves): one "field operator 'value'"
// restriction of a query, and the SQL text of a list of them.
package com.trw.InFlowSuite.DataManagement.DataStorage;

import java.util.Iterator;
import java.util.List;

public class WhereInfo
{
  public String fieldName_;
  public String fieldData_;
  public String operator_;

  public WhereInfo(String fieldName, String fieldData, String operator)
  {
    fieldName_ = fieldName;
    fieldData_ = fieldData;
    operator_ = operator;
  }

  /** field operator 'value', the value's apostrophes doubled. */
  public String toString()
  {
    String op = (operator_ == null || operator_.length() == 0) ? "=" : operator_;
    return fieldName_ + " " + op + " '" + JDBC.escapeApostrophes(fieldData_ == null ? "" : fieldData_) + "'";
  }

  /** The restrictions of a list of WhereInfo joined with AND; "" for an empty list. */
  public static String assembleKeySel(List whereInfos)
  {
    StringBuffer sb = new StringBuffer();
    for (Iterator i = whereInfos.iterator(); i.hasNext();)
    {
      WhereInfo wi = (WhereInfo) i.next();
      if (wi.fieldName_ == null || wi.fieldName_.length() == 0)
      {
        continue;
      }
      sb.append(sb.length() == 0 ? "" : " AND ").append(wi.toString());
    }
    return sb.toString();
  }
}
