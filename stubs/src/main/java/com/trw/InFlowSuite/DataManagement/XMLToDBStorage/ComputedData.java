// Stand-in for the InFlowSuite framework (outside code no registry serves): computes the value of a computed
// field when a document is stored (types receiptID, submissionType, submissionName, timeStamp, owner); subclasses
// add types.
package com.trw.InFlowSuite.DataManagement.XMLToDBStorage;

import org.apache.log4j.Logger;

import com.trw.InFlowSuite.Operational.OperationalData.Submission;

public class ComputedData
{
  private static final Logger _log = Logger.getLogger(ComputedData.class);

  public ComputedData()
  {
  }

  /**
   * @param computedFieldType  the kind of value
   * @param tagName            the field the value is for (not used here)
   * @param pageName           the page of the field (not used here)
   * @param locationSuffix     the suffix of repeated fields (not used here)
   * @param data               the submission and document being stored
   * @return the value, or null for an unknown type
   */
  public Object getFieldData(String computedFieldType, String tagName, String pageName, String locationSuffix,
                             XMLToDBStorageData data)
  {
    Submission submission = data.getSubmission();
    if ("owner".equals(computedFieldType))
    {
      return data.getOwner();
    }
    if (submission != null)
    {
      if ("receiptID".equals(computedFieldType))
      {
        return String.valueOf(submission.getReceiptID());
      }
      if ("submissionType".equals(computedFieldType))
      {
        return submission.getSubmissionType().getString();
      }
      if ("submissionName".equals(computedFieldType))
      {
        return submission.getName();
      }
      if ("timeStamp".equals(computedFieldType))
      {
        return submission.getTimeStamp();
      }
    }
    _log.warn("Unknown computed field type \"" + computedFieldType + "\" for " + tagName);
    return null;
  }
}
