/*
 * Pairs a received submission with the User who sent it and an optional NotificationData. Building
 * one records the authorization outcome through the submission's own status reporting manager:
 * success on return from init, or failure with the exception message before rethrowing. Most
 * getters pass straight through to the wrapped submission, so that submission must be set before
 * any of them is called.
 */
package gov.brivonia.server.receipt;

import com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.trw.InFlowSuite.Operational.BusinessClasses.SubmissionType;
import com.trw.InFlowSuite.Operational.RuleClasses.NotificationData;

import gov.brivonia.server.security.User;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Date;

public class UserReceivedSubmission implements Serializable
{

   private ReceivedSubmission  receivedSubmission_  = null;
   private User                submitter_           = null;
   /**
    * Not set by either constructor; it stays null until setNotificationData is called.
    */
   private NotificationData notificationData = null;     

   /**
    * Leaves every field null, so delegating methods such as getReceiptID fail with a
    * NullPointerException until the submission is set.
    */
   UserReceivedSubmission()
   {
   }

   public UserReceivedSubmission(User submitter, ReceivedSubmission receivedSubmission)
            throws ReceiveSubmissionException
   {
    try
    {
      // Must run first, because getReceiptID and getStatusReportingManager both read the
      // submission that init stores.
      init(submitter, receivedSubmission);
      getStatusReportingManager().reportAuthorization(getReceiptID(),new Date());
    } catch(ReceiveSubmissionException rse)
    {
      // init is protected and declares the exception, so an override may throw; the failure is
      // reported with the current time and the exception's message, then rethrown to the caller.
      getStatusReportingManager().
               reportAuthorizationFailure(getReceiptID(),new Date(), rse.getMessage());
      throw rse;
    }
   }

   protected void init(User submitter, ReceivedSubmission receivedSubmission) 
      throws ReceiveSubmissionException
   {
      setSubmitter(submitter);
      setReceivedSubmission(receivedSubmission);
   }

   public  void delete() throws ReceivedSubmissionNotAvailableException, 
                                CannotDeleteReceivedSubmissionException
   {
      receivedSubmission_.delete();
   }

   public   ReceivedSubmission  getReceivedSubmission()
   {
      return receivedSubmission_;
   }

   protected   void setReceivedSubmission(ReceivedSubmission submission)
   {
      receivedSubmission_ = submission;
   }

   public   User      getSubmitter()
   {
      return submitter_;
   }

   protected   void setSubmitter(User submitter)
   {
      submitter_ = submitter;
   }

   public   ReceiptID     getReceiptID()
   {
      return receivedSubmission_.getReceiptID();
   }

   public   String   getSubmissionName()
   {
      return receivedSubmission_.getSubmissionName();
   }

   public   Date     getSubmissionReceiptDate()
   {
      return receivedSubmission_.getSubmissionReceiptDate();
   }

   public   SubmissionType     getSubmissionType()
   {
      return receivedSubmission_.getSubmissionType();
   }

   public   String   getSubmissionTypeName()
   {
      return receivedSubmission_.getSubmissionTypeName();
   }

   public   InputStream retrieveSubmissionData() throws ReceivedSubmissionNotAvailableException
   {
      return receivedSubmission_.retrieveSubmissionData();
   }

   /**
    * No manager is held here; each call asks the wrapped submission for one.
    */
   public StatusReportingManager getStatusReportingManager()
   {
      return receivedSubmission_.getStatusReportingManager();
   }
   
   public NotificationData getNotificationData()
   {
      return notificationData;
   }
   
   public void setNotificationData(NotificationData notificationData)
   {
      this.notificationData = notificationData;
   }

}
