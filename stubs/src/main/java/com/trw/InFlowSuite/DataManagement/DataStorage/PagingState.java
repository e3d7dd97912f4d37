// Stand-in for the InFlowSuite framework (outside code no registry serves): the page of a paged display
// (1-based start and end row, -1 for all), its sort and the total row count of the last query.
package com.trw.InFlowSuite.DataManagement.DataStorage;

public class PagingState
{
  private boolean pagingEnabled_ = false;
  private int startRow_ = 1;
  private int endRow_ = -1;
  private int queryTotalRecords_ = 0;
  private SortInfo sort_ = null;

  public boolean getPagingEnabled()
  {
    return pagingEnabled_;
  }

  public void setPagingEnabled(boolean pagingEnabled)
  {
    pagingEnabled_ = pagingEnabled;
  }

  public int getStartRow()
  {
    return startRow_;
  }

  public void setStartRow(int startRow)
  {
    startRow_ = startRow;
  }

  public int getEndRow()
  {
    return endRow_;
  }

  public void setEndRow(int endRow)
  {
    endRow_ = endRow;
  }

  public int getQueryTotalRecords()
  {
    return queryTotalRecords_;
  }

  public void setQueryTotalRecords(int queryTotalRecords)
  {
    queryTotalRecords_ = queryTotalRecords;
  }

  public SortInfo getSort()
  {
    return sort_;
  }

  public void setSort(SortInfo sort)
  {
    sort_ = sort;
  }
}
