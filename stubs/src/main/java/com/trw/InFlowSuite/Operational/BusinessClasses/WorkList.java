// Stand-in for the InFlowSuite framework (outside code no registry serves): sorts list rows (String[]) by
// the columns and direction of a SortInfo.
package com.trw.InFlowSuite.Operational.BusinessClasses;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import com.trw.InFlowSuite.DataManagement.DataStorage.SortInfo;

public class WorkList
{
  /** The rows sorted (a new Vector) by sortInfo.column1, then column2 (when >= 0), ASC or DESC. */
  public static Vector sort(Vector rows, SortInfo sortInfo)
  {
    Vector sorted = new Vector(rows);
    if (sortInfo == null)
    {
      return sorted;
    }
    final int first = sortInfo.column1;
    final int second = sortInfo.column2;
    final boolean descending = "DESC".equalsIgnoreCase(String.valueOf(sortInfo.direction).trim());
    Collections.sort(sorted, new Comparator()
    {
      public int compare(Object a, Object b)
      {
        int result = compareColumn((String[]) a, (String[]) b, first);
        if (result == 0 && second >= 0)
        {
          result = compareColumn((String[]) a, (String[]) b, second);
        }
        return descending ? -result : result;
      }
    });
    return sorted;
  }

  private static int compareColumn(String[] a, String[] b, int column)
  {
    String x = (column < a.length && a[column] != null) ? a[column] : "";
    String y = (column < b.length && b[column] != null) ? b[column] : "";
    return x.compareToIgnoreCase(y);
  }
}
