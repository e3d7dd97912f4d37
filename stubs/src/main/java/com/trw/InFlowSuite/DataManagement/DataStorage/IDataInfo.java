// Stand-in for the InFlowSuite framework (outside code no registry serves): marker type of the data
// description a table DAO keeps.
package com.trw.InFlowSuite.DataManagement.DataStorage;

public interface IDataInfo
{
}
