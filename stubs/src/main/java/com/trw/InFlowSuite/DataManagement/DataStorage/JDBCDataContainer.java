// Stand-in for the InFlowSuite framework (outside code no registry serves): holds the rows of a query as
// column name to value maps, so they outlive the result set.
package com.trw.InFlowSuite.DataManagement.DataStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JDBCDataContainer
{
  private final List rows_ = new ArrayList();

  public void addResultMap(HashMap row)
  {
    rows_.add(row);
  }

  /** The rows in the order they were added. */
  public List getResultMaps()
  {
    return rows_;
  }
}
