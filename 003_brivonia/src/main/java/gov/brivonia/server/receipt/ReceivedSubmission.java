/*
 * Abstract base for a received submission: it records the receipt date, name, type and receipt ID,
 * and drives the save of incoming data through abstract hooks that subclasses implement. The
 * receiving constructors and init overloads first set the date, name and type, then call
 * receiveSubmission. That method draws a receipt ID from the type's scope, reports the start of
 * the save to a StatusReportingManager, calls saveSubmissionData (and saveSubmissionAttachments
 * when attachments are given), and reports completion. The ReceiptID-only path just attaches an ID
 * to an existing submission. The type object and the status reporter are transient and are rebuilt
 * lazily after deserialization.
 */
package gov.brivonia.server.receipt;

import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.trw.InFlowSuite.Operational.BusinessClasses.SubmissionType;
import com.trw.InFlowSuite.Operational.RuleClasses.NotificationData;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

public abstract class ReceivedSubmission implements Serializable
{
 
  /**
   * Set by generateReceiptID while receiving, or directly by init(ReceiptID) when an existing
   * submission is looked up.
   */
  private ReceiptID receiptID=null;
  private String submissionName=null;
  private String submissionTypeName=null;
  private Date    submissionDate=null;
  private NotificationData notificationData = null;
  
  /**
   * Cached SubmissionType; it is transient, so after deserialization getSubmissionType rebuilds it
   * from submissionTypeName.
   */
  private transient SubmissionType submisssionType=null;

  // StatusReportingManager instance, created lazily
  private transient StatusReportingManager statReporter = null;

  /**
   * Leaves every field null; an instance made this way has no state until one of the init methods
   * runs.
   */
  ReceivedSubmission()
    { }  

  public ReceivedSubmission (ReceiptID receiptID) 
      throws ReceivedSubmissionNotAvailableException
    { 
      init(receiptID);
    }
    
  /**
   * Only attaches the given ID; it neither generates an ID nor saves data, so the builder uses it
   * to look up a submission that was already received.
   */
  void init (ReceiptID receiptID) 
      throws ReceivedSubmissionNotAvailableException
    { 
      setReceiptID(receiptID);
    }
    
  public ReceivedSubmission
                ( String submissionName,String submissionTypeName, 
                  InputStream submissionData )
      throws ReceiveSubmissionException
    { 
      init(null, submissionName, submissionTypeName, submissionData);
    }
    
  public ReceivedSubmission
                ( Date receiptDate, String submissionName,String submissionTypeName, 
                  InputStream submissionData )
      throws ReceiveSubmissionException
    { 
      init(receiptDate, submissionName, submissionTypeName, submissionData);
    }
      
  public ReceivedSubmission
                ( Date receiptDate,          
                  String submissionType,  
                  java.io.InputStream submissionData,
                  List submissionAttachments  )
      throws ReceiveSubmissionException
    { 
      init(receiptDate, submissionType, submissionData, submissionAttachments );
    }

  /**
   * Initializes and receives the submission. A null receipt date means the
   * current date is used; the type may be a type name or a SubmissionType.
   */
  protected void init ( Date receiptDate, String submissionName, 
                        Object submissionTypeOrTypeName, 
                        InputStream submissionData  )
      throws ReceiveSubmissionException
    { 
      if (receiptDate == null)
        setSubmissionReceiptDate(new Date());
      else
        setSubmissionReceiptDate(receiptDate);

      setSubmissionName(submissionName);
      // The type argument must be a String or a SubmissionType, and a SubmissionType also sets the
      // type name from its getString value; anything else is rejected before any data is read.
      if (submissionTypeOrTypeName instanceof String)
        setSubmissionTypeName( (String)submissionTypeOrTypeName);
      else if (submissionTypeOrTypeName instanceof SubmissionType)
        setSubmissionType( (SubmissionType)submissionTypeOrTypeName);
      else
        throw new IllegalArgumentException( "The submissionTypeOrTypeName Object " +
         "argument must be an instance of a String or a SubmissionType not a "+
                         submissionTypeOrTypeName.getClass() );
      // Must come last because receiveSubmission derives the receipt ID from the type's scope, so
      // the type must already be set.
      receiveSubmission( submissionData );
    }
    
  protected void init (Date receiptDate, String submissionType,  
                       InputStream submissionData,
                       List submissionAttachments )
      throws ReceiveSubmissionException
    { 
      if (receiptDate == null)
        setSubmissionReceiptDate(new Date());
      else
        setSubmissionReceiptDate(receiptDate);

      // This path carries no submission name, so an empty string is stored instead of leaving the
      // field null.
      setSubmissionName("");
      setSubmissionTypeName(submissionType);

      receiveSubmission( submissionData, submissionAttachments );
    }
    
  public ReceivedSubmission
                ( String submissionName,             
                  SubmissionType submissionType,     
                  java.io.InputStream submissionData )
      throws ReceiveSubmissionException
    { 
      init(new Date(), submissionName, submissionType, submissionData);
    }
    
  protected void setReceiptID(ReceiptID receiptID)
    { this.receiptID = receiptID; }

  public ReceiptID getReceiptID()
    { return receiptID; }
    
  protected void setSubmissionName(String submissionName)
    { this.submissionName = submissionName; }

  public String getSubmissionName()
    { return submissionName; }
    
  protected void setSubmissionTypeName(String submissionTypeName)
    { this.submissionTypeName = submissionTypeName; }

  public String getSubmissionTypeName()
    { return submissionTypeName; }
    
  /** Sets the date & time the submission was received. */
  protected void setSubmissionReceiptDate(Date submissionDate)
    { this.submissionDate = submissionDate; }

  /** Gets the date & time the submission was received. */
  public Date getSubmissionReceiptDate()
    { return submissionDate; }
    
  protected void setSubmissionType(SubmissionType submissionType)
    {
      // The name is taken from the type so that getSubmissionTypeName and getSubmissionType stay
      // consistent; a null type fails here with a NullPointerException.
      setSubmissionTypeName(submissionType.getString());
      submisssionType = submissionType;
    }    

  public SubmissionType getSubmissionType()
    { 
      // Requires the type name. When only the name is known, because it was set by name or because
      // deserialization dropped the transient field, a SubmissionType is built from it once and
      // cached.
      if ( submissionTypeName == null )
        throw new IllegalStateException
                         ("The submission type name must be set first");
      else if ( submisssionType == null )
      submisssionType = new SubmissionType(submissionTypeName);

      return submisssionType;
    }    

  protected ReceiptID generateReceiptID() throws ReceiveSubmissionException
    {
      // The ID is obtained from the submission type's scope, and a ProcessingException from
      // ReceiptID.fromScope is wrapped in ReceiveSubmissionException.
      String scope = getSubmissionType().getScope();

      try { 
              return(receiptID = ReceiptID.fromScope(scope) );
          } catch ( ProcessingException pe )
          { throw new ReceiveSubmissionException( 
                 "Cannot Obtain Receipt ID for submission", pe); }

    }
    
  protected void receiveSubmission(InputStream submissionData)
      throws ReceiveSubmissionException
    {
      // The ID is generated before any reporting so that each status report for this save carries
      // it; if generation fails, nothing is reported and the exception propagates.
      setReceiptID(generateReceiptID());
      try {
             getStatusReportingManager().reportSaving( getReceiptID(), new Date()  );
             saveSubmissionData(submissionData);
             getStatusReportingManager().reportSaveComplete( getReceiptID(), new Date() );
          } catch (ReceiveSubmissionException rse)
          {
             // A failed save is reported through reportSaveComplete with the exception's message
             // as the info argument, and the exception is then rethrown to the caller.
             getStatusReportingManager().reportSaveComplete( getReceiptID(), new Date(), rse.getMessage() );
             throw rse;
          }
    }

  protected void receiveSubmission(InputStream submissionData, List submissionAttachments )
      throws ReceiveSubmissionException
    {
      setReceiptID(generateReceiptID());
      try {
             getStatusReportingManager().reportSaving( getReceiptID(), new Date()  );
             saveSubmissionData(submissionData);
             // Attachments are saved only after the main data succeeds; a failure in either step
             // skips the plain completion report.
             saveSubmissionAttachments(submissionAttachments);
             getStatusReportingManager().reportSaveComplete( getReceiptID(), new Date() );
          } catch (ReceiveSubmissionException rse)
          {
             getStatusReportingManager().reportSaveComplete( getReceiptID(), new Date(), rse.getMessage() );
             throw rse;
          }
    }

    
  /**
   * Returns the status reporting manager used while receiving submissions.
   * If none has been set, one is obtained from the 
   * StatusReportingManagerFactory and cached on this instance.
   */  
  public StatusReportingManager getStatusReportingManager()
    {
      // Created from the factory on first use, which also covers the transient field being null
      // after deserialization; a manager passed to setStatusReportingManager is used instead.
      if ( statReporter == null )
        statReporter = StatusReportingManagerFactory.createManager();
      return statReporter;
    }      

  /**
   * Sets the status reporting manager to be used while receiving 
   * submissions. See getter for more details.
   */  
  public void setStatusReportingManager(StatusReportingManager statReporter)
    {
      this.statReporter = statReporter;
    }            
    
  /**
   * Subclass hook called once per receive after the receipt ID is set; both receiveSubmission
   * methods ignore its int result, and throwing ReceiveSubmissionException makes the save be
   * reported with that exception's message.
   */
  protected abstract int saveSubmissionData ( InputStream submissionData ) throws ReceiveSubmissionException;    
  
  protected abstract void saveSubmissionAttachments ( List submissionAttachments ) throws ReceiveSubmissionException;
  
  public abstract java.io.InputStream retrieveSubmissionData() throws ReceivedSubmissionNotAvailableException;
   
  public abstract void delete()
               throws ReceivedSubmissionNotAvailableException,
                      CannotDeleteReceivedSubmissionException;

  /**
   * No receiving path sets this, so it stays null until setNotificationData is called.
   */
  public NotificationData getNotificationData()
    {
      return notificationData;
    }
    
  public void setNotificationData(NotificationData notificationData)
    {
      this.notificationData = notificationData;
    }
     
    
}
