// Stand-in for the InFlowSuite framework (outside code no registry serves): activity display data listing
// the sub-groups of a group with their labels (through the Group business class).
package com.trw.InFlowSuite.DataManagement.DataStorage;

import com.trw.InFlowSuite.Operational.BusinessClasses.Group;

import java.util.Vector;

public abstract class GroupingDataAccess extends AbstractDataAccess
{
  /** The group whose sub-groups are listed. */
  protected String groupName = null;

  /** One {label, sub-group} row per sub-group of groupName, sorted (by default when sort is null). */
  protected Vector getDisplayData(Vector whereFields, SortInfo sort)
  {
    Vector data = new Vector();
    if (groupName == null)
    {
      return data;
    }
    Vector subGroups = new Group(groupName).getSubGroups();
    for (int i = 0; i < subGroups.size(); i++)
    {
      String subGroup = (String) subGroups.get(i);
      data.add(new String[] {new Group(groupName + "-" + subGroup).getLabel(), subGroup});
    }
    return sort(data, (sort != null) ? sort : defaultSortInfo);
  }
}
