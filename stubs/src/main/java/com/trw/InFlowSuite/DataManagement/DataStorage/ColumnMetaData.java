// Stand-in for the InFlowSuite framework (outside code no registry serves): name, 1-based position and
// java.sql.Types code of a result set column.
package com.trw.InFlowSuite.DataManagement.DataStorage;

public class ColumnMetaData
{
  private final String columnName_;
  private final int columnNumber_;
  private final int columnType_;

  public ColumnMetaData(String columnName, int columnNumber, int columnType)
  {
    columnName_ = columnName;
    columnNumber_ = columnNumber;
    columnType_ = columnType;
  }

  public String getColumnName()
  {
    return columnName_;
  }

  public int getColumnNumber()
  {
    return columnNumber_;
  }

  public int getColumnType()
  {
    return columnType_;
  }
}
