// Stand-in for the InFlowSuite framework (outside code no registry serves): passes received submissions
// (accepted or rejected) on to the acceptance step through the ACCEPTANCEQUEUE queue.
package com.trw.InFlowSuite.BEEFServices.ReceiptServices;

import com.trw.InFlowSuite.DistributedSystemSupport.Messaging.JMSProducer;
import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.OperationalData.Submission;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

public class ReceiptManagerBean
{
  private JMSProducer acceptanceQueue_ = null;

  /** Opens the acceptance queue. */
  public void ejbCreate() throws InFlowSuiteException
  {
    try
    {
      acceptanceQueue_ = new JMSProducer(SystemConfiguration.getString("ACCEPTANCEQUEUE"));
    }
    catch (ProcessingException e)
    {
      throw new InFlowSuiteException(e.getMessage(), e);
    }
  }

  /** Opens the acceptance queue again if it is not open. */
  public void ejbActivate() throws InFlowSuiteException
  {
    if (acceptanceQueue_ == null)
    {
      ejbCreate();
    }
  }

  /** Sends the submission (a RejectedSubmission for a rejection) to the acceptance queue. */
  public void passAcceptance(Submission submission) throws ProcessingException
  {
    if (acceptanceQueue_ == null)
    {
      throw new ProcessingException(ErrorType.INITIALIZE_ERROR, "The acceptance queue is not open");
    }
    try
    {
      acceptanceQueue_.send(submission);
    }
    catch (InFlowSuiteException e)
    {
      throw new ProcessingException(ErrorType.UNDEFINED, "Cannot pass " + submission.getReceiptID() + " to acceptance: "
                                    + e.getMessage());
    }
  }
}
