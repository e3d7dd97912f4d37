// Stand-in for the InFlowSuite framework (outside code no registry serves): sort order of display rows
// (primary column, secondary column or -1, direction ASC or DESC).
package com.trw.InFlowSuite.DataManagement.DataStorage;

import java.util.Comparator;

public class SortInfo implements Comparator
{
  public int column1;
  public int column2;
  public String direction;

  public SortInfo(int column1, int column2, String direction)
  {
    this.column1 = column1;
    this.column2 = column2;
    this.direction = direction;
  }

  /** Compares two String[] rows on column1, then column2, ignoring case; reversed for DESC. */
  public int compare(Object a, Object b)
  {
    String[] rowA = (String[]) a;
    String[] rowB = (String[]) b;
    int result = compareColumn(rowA, rowB, column1);
    if (result == 0 && column2 >= 0 && column2 != column1)
    {
      result = compareColumn(rowA, rowB, column2);
    }
    return "DESC".equalsIgnoreCase(direction) ? -result : result;
  }

  private static int compareColumn(String[] rowA, String[] rowB, int column)
  {
    String valueA = (column >= 0 && column < rowA.length && rowA[column] != null) ? rowA[column] : "";
    String valueB = (column >= 0 && column < rowB.length && rowB[column] != null) ? rowB[column] : "";
    return valueA.compareToIgnoreCase(valueB);
  }

  public String toString()
  {
    return "SortInfo(" + column1 + "," + column2 + "," + direction + ")";
  }
}
