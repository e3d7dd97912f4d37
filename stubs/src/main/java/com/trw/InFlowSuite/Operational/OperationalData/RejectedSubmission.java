// Stand-in for the InFlowSuite framework (outside code no registry serves): a submission refused on receipt
// (with its errors and contacts), sent to the notification queue so the submitter is told.
package com.trw.InFlowSuite.Operational.OperationalData;

import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID;

public class RejectedSubmission extends Submission
{
  public RejectedSubmission(ReceiptID receiptID, String submissionType, String name) throws ProcessingException
  {
    super(receiptID, submissionType, name);
  }

  public RejectedSubmission(ReceiptID receiptID, String submissionType, String name,
                            XFDStructuredDocument document) throws ProcessingException
  {
    super(receiptID, submissionType, name, document);
  }
}
