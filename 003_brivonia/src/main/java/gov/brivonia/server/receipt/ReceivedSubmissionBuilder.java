/*
 * Creates ReceivedSubmission objects of a configurable concrete class and passes each one to the
 * matching init method. The class comes from a Class object or a class name, or by default from
 * the RECEIVEDSUBMISSIONIMPL entry of ReceiptServletConfiguration, and it must be a
 * ReceivedSubmission subclass before it is kept. Each getRecievedSubmission overload makes a fresh
 * instance through the class's no-argument constructor. It then either attaches an existing
 * receipt ID or receives new data, and the receiving overloads log the request first.
 */
package gov.brivonia.server.receipt;

import com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.trw.InFlowSuite.Operational.BusinessClasses.SubmissionType;
import com.trw.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;

import java.io.InputStream;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class ReceivedSubmissionBuilder 
{
  private static Logger _log = Logger.getLogger(ReceivedSubmissionBuilder.class);
  
  /**
   * Read from configuration for each builder as it is constructed, even when a constructor then
   * replaces it with another class or name.
   */
  private String receivedSubmissionClassName = 
            ReceiptServletConfiguration.getString("RECEIVEDSUBMISSIONIMPL");
            
  private Class receivedSubmissionClass = null;
    
  public ReceivedSubmissionBuilder(Class receivedSubmissionClass) 
       throws ReceiptException
    {
      setReceivedSubmissionClass(receivedSubmissionClass);
    }
    
  public ReceivedSubmissionBuilder(String receivedSubmissionClassName) 
       throws ReceiptException
    {
      setReceivedSubmissionClassName(receivedSubmissionClassName);
    }
    
  public ReceivedSubmissionBuilder() throws ReceiptException
    {
      // Loads the class named by the configuration value read in the field initializer; a missing
      // class becomes a ReceiptException.
      initReceivedSubmissionClass();
    }  
      
  public Class getReceivedSubmissionClass()
    { return receivedSubmissionClass; }
      
  public void setReceivedSubmissionClass(Class receivedSubmissionClass) 
            throws ReceiptException
    {
      // Rejects any class that is neither ReceivedSubmission nor a subclass of it and leaves both
      // fields unchanged. A null class fails here with a NullPointerException. ReceivedSubmission
      // itself passes the check but, being abstract, fails later in newInstance with an
      // InstantiationException.
      if ( !ReceivedSubmission.class.isAssignableFrom(receivedSubmissionClass) )
        throw new ReceiptException(false,
                "The specified class \""+receivedSubmissionClass.getName() +
                "\" is not a subclass of \"" +
                             ReceivedSubmission.class.getName() +
                             "\"");
      this.receivedSubmissionClass = receivedSubmissionClass;  
      // The name is overwritten from the class so that log and error messages name the class
      // actually in use.
      this.receivedSubmissionClassName = receivedSubmissionClass.getName();
    }
      
  public String getReceivedSubmissionClassName()
    { return receivedSubmissionClassName; }
      
      
  public void setReceivedSubmissionClassName(
                            String receivedSubmissionClassName)     
                 throws ReceiptException
    {
      // The name is stored before loading, so if loading fails this field keeps the new name while
      // the class field keeps the previous class.
      this.receivedSubmissionClassName = receivedSubmissionClassName;
      initReceivedSubmissionClass();
    }      
    
  private void initReceivedSubmissionClass()
           throws ReceiptException
    {
      try
      {
        setReceivedSubmissionClass
                 (Class.forName(receivedSubmissionClassName) );
      } catch ( ClassNotFoundException e)         
      {
        throw new ReceiptException(false,
                    "Cannot find the implementation of a ReceivedSubmission \"" +
                     receivedSubmissionClassName +
                    "\" specified by RECEIVEDSUBMISSIONIMPL in "        +
                    "ReceiptServletConfiguration", e);
      }
    }      
    
  /**
   * Class.newInstance needs a no-argument constructor the builder can access; instantiation and
   * access failures are wrapped in ReceiptException naming the class.
   */
  private ReceivedSubmission getRecievedSubmissionInstance()      
           throws ReceiptException
     {
        try
        {
          return (ReceivedSubmission)receivedSubmissionClass.newInstance();
        } catch ( InstantiationException e1)         
        {
            throw new ReceiptException
                     ( "Caught InstantiationException " +
                       e1.getLocalizedMessage()+" while " +
                       "attempting to create a new instance of the " +
                       "ReceivedSubmission \""+receivedSubmissionClassName +
                       "\" specified by RECEIVEDSUBMISSIONIMPL in "        +
                       "ReceiptServletConfiguration", e1);              

        } catch ( IllegalAccessException e1 )
        {
            throw new ReceiptException
                     ( "Caught IllegalAccessException: "+ 
                       e1.getLocalizedMessage() + " while " +
                       "attempting to create a new instance of the " +
                       "ReceivedSubmission \""+receivedSubmissionClassName +
                       "\" specified by RECEIVEDSUBMISSIONIMPL in "        +
                       "ReceiptServletConfiguration", e1);              
        }
     }

  public ReceivedSubmission getRecievedSubmission(ReceiptID receiptID)      
          throws ReceiptException,ReceivedSubmissionNotAvailableException
    {
      // Looks up an existing submission: the fresh instance only receives the ID, and no data is
      // saved.
      ReceivedSubmission recSub = getRecievedSubmissionInstance();
      recSub.init(receiptID);
      return recSub;
    }  

  public ReceivedSubmission getRecievedSubmission(String submissionName,
                                       String submissionTypeName, 
                                       InputStream submissionData)      
          throws ReceiptException,ReceiveSubmissionException
    {
      // One timestamp serves as both the logged date and the receipt date passed to init; a null
      // data stream fails at the log call with a NullPointerException before any instance is made.
      Date receiptDate = new Date();
      _log.info("Creating new ReceivedSubmission Object ("+getReceivedSubmissionClassName()+ 
                ") for the following:\n" +
                "\nReceipt Date=\""+receiptDate+"\"" +
                "\nSubmission Name=\""+submissionName+"\"" +
                "\nSubmissionTypeName=\""+submissionTypeName+"\"" + 
                "\nSubmission Data Stream Type=\""+submissionData.getClass()+"\"" );
                
      ReceivedSubmission recSub = getRecievedSubmissionInstance();
      recSub.init(receiptDate, submissionName, submissionTypeName, submissionData);
      return recSub;
    }
    
  public ReceivedSubmission getRecievedSubmission( String submissionType, 
                               java.io.InputStream submissionData,
                               List submissionAttachments  )      
            throws ReceiptException,ReceiveSubmissionException
    {
      Date receiptDate = new Date();
      _log.info("Creating new ReceivedSubmission Object ("+getReceivedSubmissionClassName()+ 
                ") for the following:\n" +
                "\nReceipt Date=\""+receiptDate+"\"" +
                "\nSubmissionTypeName=\""+submissionType+"\"" + 
                "\nSubmission Data Stream Type=\""+submissionData.getClass()+"\"" );
      
      ReceivedSubmission recSub = getRecievedSubmissionInstance();
      // Goes to the attachment init, which stores an empty submission name.
      recSub.init(receiptDate, submissionType, submissionData, submissionAttachments );
      return recSub;
    }      

  public ReceivedSubmission getRecievedSubmission(String submissionName,
                                       SubmissionType submissionType, 
                                       InputStream submissionData )      
          throws ReceiptException,ReceiveSubmissionException
    {
      Date receiptDate = new Date();
      // The log line reads scope, package, project and string from the type, so a null type fails
      // here before any instance is created.
      _log.info("Creating new ReceivedSubmission Object ("+getReceivedSubmissionClassName()+ 
                ") for the following:\n" +
                "\nReceipt Date=\""+receiptDate+"\"" +
                "\nSubmission Name=\""+submissionName+"\"" +
                "\nSubmissionType={Scope="+submissionType.getScope()+
                ", Package=" + submissionType.getPackage()+
                ", Project=" + submissionType.getProject()+
                ", String=" + submissionType.getString()+ "}" +
                "\nSubmission Data Stream Type=\""+submissionData.getClass()+"\"" );
      
      ReceivedSubmission recSub = getRecievedSubmissionInstance();
      recSub.init(new Date(), submissionName, submissionType, submissionData);
      return recSub;
    }  
          
        
}
