// Stand-in for the InFlowSuite framework (outside code no registry serves): names shared by the activity
// display data classes (session attribute of the user id, separator of link parameters).
package com.trw.InFlowSuite.DataManagement.DataStorage;

import com.trw.InFlowSuite.Operational.BusinessClasses.FieldNames;

public interface ActivityDisplayData
{
  /** Session attribute holding the user id, the one the login servlets set. */
  String UserTag = FieldNames.SESSION_USERID;

  /** Separates the name=value parameters of a row's link. */
  String fieldSeparator = "&";
}
