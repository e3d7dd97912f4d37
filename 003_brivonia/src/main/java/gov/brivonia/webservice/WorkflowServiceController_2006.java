package gov.brivonia.webservice;

import com.trw.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager.ActivityID;
import com.trw.InFlowSuite.DataManagement.WorkflowManagement.WfActivity;
import com.trw.InFlowSuite.DataManagement.WorkflowManagement.WfProcess;
import com.trw.InFlowSuite.DataManagement.WorkflowManagement.WorkflowWorkItemInfo;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.trw.InFlowSuite.Operational.OperationalData.WorkItem;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.business.dao.contactinfo.TContactInfoDAO;
import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.util.FileArchivalService;
import gov.brivonia.business.util.GrantApplicationXmlUtility;
import gov.brivonia.business.vo.contactinfo.TContactInfo;
import gov.brivonia.framework.exception.StatusException;
import gov.brivonia.framework.shared.persistence.Status;
import gov.brivonia.framework.shared.util.ServiceUtil;
import gov.brivonia.service.SpringServiceLocator;
import gov.brivonia.webservice.dao.ActivityFactory;
import gov.brivonia.webservice.dao.ActivityInstanceDao_2006;
import gov.brivonia.webservice.dao.AllResourceUsersActivityFactory;
import gov.brivonia.webservice.dao.ProcessInstanceDao_2006;
import gov.brivonia.webservice.dao.ResourceActivityFactory;
import gov.brivonia.webservice.rules.StatusManagerRuleSet_2007;
import gov.brivonia.webservice.valueobject.ActivityInstance_2006;
import gov.brivonia.webservice.valueobject.ApplicationVO;
import gov.brivonia.webservice.valueobject.ProcessInstance_2006;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Static helpers that record an incoming S2S submission and move workflow activities and processes
 * forward for a work item. Only completeWorkItem(String) is an instance method; everything else is
 * called on the class.
 */
public class WorkflowServiceController_2006
{
    // cached class object used for the logger lookup
    static Class workflowControllerClass;

    /**
     * The logger is looked up through a cached Class object. loadClass turns a missing class into
     * NoClassDefFoundError, so any failure shows up while the class is being initialised.
     */
    private static Logger log = Logger.getLogger (workflowControllerClass == null ? (workflowControllerClass = loadClass ("gov.brivonia.webservice.WorkflowServiceController_2006")) : workflowControllerClass);
    /**
     * One rule set instance is shared by every updateStatus call.
     */
    private static StatusManagerRuleSet_2007 myRuleSet =
        new StatusManagerRuleSet_2007();
        
    /**
     * Generates a ReceiptID for the given scope.
     * @throws ProcessingException if the ReceiptID cannot be obtained
     */
    public static ReceiptID generateReceiptID(String scope)
        throws ProcessingException
    {
        log.info("Generating receipt ID");
        ReceiptID receiptID = null;
        try
        {
        	receiptID = ReceiptID.fromScope(scope);
            return receiptID;
        }
        catch (ProcessingException pe)
        {
            // The same exception is logged and rethrown, so the caller still receives it.
            log.error("Cannot Obtain Receipt ID for submission");
            throw pe;
        }
    }


    /**
     * Generate unique receiptID, save XML file to the file system for
     * archival purposes and update persistent status as "S2SReceiving" with receiptID to handle
     * duplicate submissions.
     *
     *
     * @param appVO                 ApplicationVO (value object) for S2S processing
     * @param xmlUtil               GrantApplicationXmlUtility for S2S processing
     * @throws ProcessingException  if System failure occurs during receiptID generation
     * @throws StatusException      if System failure occurs during ServiceUtil.updateApplicationStatus
     * @throws GrantsBusinessException        if System failure occurs while archiving the submission or saving the contact info
     */
    public static void processSubmission(
        ApplicationVO    appVO,
        GrantApplicationXmlUtility xmlUtil)
        throws ProcessingException, StatusException, GrantsBusinessException
    {
        log.debug("Starting submission processing");

        // generate unique receiptID - should not be null!
        ReceiptID receiptId = generateReceiptID("GRANT");

        log.debug("receiptId="+receiptId);

        // if receiptID is null then throw ProcessingException and exit
        if (receiptId == null)
        {
            throw new ProcessingException("ReceiptID cannot be null");
        }

        // put the receiptId into ApplicationVO
        log.debug("Set ApplicationVO receiptId");
        // Later steps read the receipt ID back from appVO, for example the contact info row in
        // step 6.
        appVO.setReceiptId(receiptId.toString());

        // Step 1: create directory to save file(s)
        log.debug("Step 1: Creating new directory="+appVO.getSubmissionDirectoryName());
        File newDir = new File(appVO.getSubmissionDirectoryName());
        // mkdir creates only the last path element, not missing parents, and its boolean result is
        // not used.
        newDir.mkdir();

        // Step 2: register application in the system (e.g., TSTATUS) table before saving
        log.debug("Step 2: Registering the application in TSTATUS table before saving");
        // The application is registered with status "Saving" before any file is written, so the
        // receipt ID is recorded even if steps 3 or 4 throw. Step 5 later changes this status to
        // S2SReceiving.
        ServiceUtil.registerApplication("Saving", receiptId.toString(), appVO.getHostname(), "RECEIPT");

        // Step 3: save grant xml to the submission directory
        log.debug("Step 3: Saving file ["+appVO.getSubmissionFileName()+"] to directory="+appVO.getSubmissionDirectoryName());
        FileArchivalService.saveGrantXmlToFile(appVO, xmlUtil);

        // Step 4: save meta data / attachments
        log.debug("Step 4: Saving attachments and meta data to file");
        FileArchivalService.saveSubmissionAttachments(appVO, xmlUtil);

        // Step 5: set status (S2SReceiving) associated with this receiptId
        // set up status, owner, contact and name
        log.debug("Step 5: Prepare TSTATUS info");
        // Uses the same process ID, system ID and service code ("RECEIPT") as the registration in
        // step 2.
        Status tstatus = new Status();
        tstatus.setStatus("S2SReceiving");
        tstatus.setProcessId(receiptId.toString());
        tstatus.setSystemId(appVO.getHostname());
        tstatus.setServiceCode("RECEIPT");
        // appVO.getSubmitter() must be non-null from here on.
        tstatus.setContact(appVO.getSubmitter().getEmail());
        tstatus.setOwner(appVO.getSubmitter().getId());
        tstatus.setName(appVO.getSubmitter().getName());
        tstatus.setSubType("GRANT");

        // update the TSTATUS table
        log.error("Updating TSTATUS table with Status="+tstatus);
        ServiceUtil.updateApplicationStatus(tstatus);

        // Any exception in this block becomes a GrantsBusinessException that carries only the
        // message. The archived files and the TSTATUS update from the earlier steps are left in
        // place.
        try {
            log.error("Step 6: Inserting into TCONTACTINFO");
            TContactInfo info = new TContactInfo();
            info.setProcessId(appVO.getReceiptId());
            info.setId(appVO.getSubmitter().getId());
            info.setName(appVO.getSubmitter().getName());
            info.setEmail(appVO.getSubmitter().getEmail());

            log.error("Saving contact info="+info);
            // The DAO is looked up by the bean name "TContactInfoDAO" on every call.
            TContactInfoDAO cDao = (TContactInfoDAO) SpringServiceLocator.get ("TContactInfoDAO");
            cDao.saveTContactInfo(info);
        }
        catch (Exception e)
        {
            log.error("Exception caught saving TContactInfo:\n"+e.getMessage());
            throw new GrantsBusinessException ("Exception caught saving TContactInfo:"+e.getMessage());
        }
    }


    /**
     * Completes the job.
     *
     * @param activityData activityData of the job to be completed.
     */
    public final void completeWorkItem(String activityData)
    {
        log.debug("==>activityData="+activityData);
        // Zero means the next process in the normal sequence is started.
        completeWorkItem(activityData, 0);
    }

    /**
     * Completes the job.
     *
     * @param activityData activityData of the job to be completed.
     * @param processesToSkip The number of next processes to skip.
     * @param terminated true if it's being terminated, false otherwise.  If true next processes won't be started.
     */
    private static WorkflowProcess_2006 internalCompleteWorkItem(String activityData, int processesToSkip,
                                              boolean terminated)
    {
        // Stays null unless this call completed the whole process. Callers use a non-null result
        // to trigger the status update.
        WorkflowProcess_2006 wfProcess = null;
        log.debug ("internalCompleteWorkItem("+activityData+","+processesToSkip+","+terminated+")");

        ActivityInstance_2006 activity = ActivityInstanceDao_2006.getActivityForActivityID(activityData);
        if (null != activity)
        {
            // If completion fails, nothing else happens: concurrent activities and the process are
            // left untouched.
            boolean result = activity.complete();
            if (!result)
            {
                log.warn("Unable to complete"+activityData+".");
            }
            else
            {
                //if an activity overrides all other concurrent activities (barring other overriders)
                //complete all concurrent activities
                //or teminate and don't start new process...
                if (WfActivity.isActivityOverrider(activity.getActivityID().getActivityName()) || terminated)
                    ActivityInstanceDao_2006.deleteConcurrentActiveActivities (activity);

                //if no active activities remain then complete this workflow process as a whole
                //and start the next process unless terminated
                
                ArrayList workList = (ArrayList)  ActivityInstanceDao_2006.getConcurrentActiveActivityList (activity);
                // An empty list means this activity was the last active one, either naturally or
                // because its concurrent activities were deleted above.
                if (workList.isEmpty())
                {
                    ProcessInstance_2006 process = ProcessInstanceDao_2006.retrieveProcess (activity);
                    process.refresh();
                    // This check keeps a process that is already complete from being completed
                    // again and from starting its next process a second time.
                    if (!process.isProcessCompleted())
                    {
                        process.completeProcess();

                        if (!terminated)
                        {
                            // Example: if getNextProcess() is 3 and processesToSkip is 2, process
                            // 5 is started.
                            startNewProcess (process.getProject(), process.getWorkItemId(),
                                            process.getNextProcess()+processesToSkip);
                        }
                        
                        // This is returned even when terminated is true, although no next process
                        // was started in that case.
                        wfProcess = new WorkflowProcess_2006 (process.getProcessId(), process.getWorkItemId());
                    }
                }

            }
        }
        else
        {
          log.warn ("Invalid ActivityData "+activityData+".  No job completed");
        }
        return wfProcess;
    }

    /**
     * Starts the next process of the project and creates its activities.
     * Activities named "Project:&lt;name&gt;" start a new process of that project.
     *
     * @param proj project tag name
     * @param workitemID Workitem ID
     * @param process process type number
     * @return always false
     */    
    private static boolean startNewProcess (String proj, String workitemID, int process)
    {
        Vector tempActivities = WfProcess.getNextActivitiesForProjectProcess (proj, process);
        // The "Project:" entries are removed below from this copy, not from the vector WfProcess
        // returned.
        Vector nextActivities = (Vector) tempActivities.clone();
        // If there are no next activities, no process record is created.
        if (nextActivities.isEmpty())
        {
            return false;
        }
        
        boolean result = false;
            
        Iterator checkActivityIter = nextActivities.iterator();
        while (checkActivityIter.hasNext())
        {
            String activityName = (String) checkActivityIter.next();
            log.debug ("activityName: "+activityName);
            // An entry such as "Project:Review" recursively starts process 0 of project "Review"
            // for the same work item. It is then removed so that it is not created as an activity.
            if (activityName.startsWith ("Project:"))
            {
                //start a new process...
                String newProject = activityName.substring ("Project:".length());
                startNewProcess (newProject, workitemID, 0);

                // Removing through the iterator is the only removal allowed while iterating.
                // Removing from the Vector directly would throw ConcurrentModificationException.
                checkActivityIter.remove();
            }
        }
        
        // If every entry was a project reference, no process record is created for this project.
        if (!nextActivities.isEmpty())
        {       
            Iterator activityIter = nextActivities.iterator();
               //new process starting...
    
                log.debug("creating new workflow process "+process+" for "+workitemID+":"+proj);
                // The process record is created once, before any of its activities.
                ProcessInstanceDao_2006.createNewProcess (proj, workitemID, process);
    
                while (activityIter.hasNext())
                {
                    String activityName = (String) activityIter.next();
                    log.debug ("creating activity "+activityName);
                    ActivityID activityID = new ActivityID (proj, workitemID, process+"", activityName);
    
    
                    Vector resources = WfActivity.getResourcesForActivity (activityName);
                    String multi = WfActivity.getMultiplicityForActivity (activityName);
                    boolean overrider = WfActivity.isActivityOverrider (activityName);
    
                    // The parameter dump is built only when debug logging is on.
                    if (log.isDebugEnabled())
                    {
                        //print out parameters...
                        StringBuffer sb = new StringBuffer();
                        sb.append ("Activity Parameters: \n");
                        sb.append ("   =  overrider: ").append (overrider);
                        sb.append ("\n   =  multiplicity: ").append (multi);
                        sb.append (" \n  =  resources: ");
                        Iterator iter = resources.iterator();
                        while (iter.hasNext())
                        {
                            sb.append ("\n         ").append (iter.next());
                        }
                        log.debug (sb);
                    }
    
    
                    ActivityFactory af = null;
    
                    // Factory choice: an overrider uses resources without a multiplicity; a
                    // multiplicity other than "*" is passed through; "*" goes to
                    // AllResourceUsersActivityFactory. multi must be non-null when the activity is
                    // not an overrider.
                    if (overrider)
                    {
                        af = new ResourceActivityFactory (activityID, resources);
                    }
                    else if (!multi.equals("*"))
                    {
                        af = new ResourceActivityFactory (activityID, resources, multi);
                    }
                    else
                    {
                        af = new AllResourceUsersActivityFactory (activityID, resources);
                    }
                    af.createActivities();
                }
        }
      
        return result;
    }


    
    /**
     * Update the WorkItem status index.
     *
     * @param workItem workItemId
     * @param status The status to be updated
     */
    private static void updateStatus(String workItem, String status)
    {

        try
        {
            WorkItem wi = new WorkItem(workItem);
                log.debug ("WorkItem.updateStatus(String workItem, String status)\n"+
                    "Status=" +status + "\nWorkItem: " + (null!= wi ?
                            "\n\tWorkItemID=" + wi.getWorkItemID() +
                            "\n\tSubmissionType=" + wi.getSubmissionType() +
                            "\n\tFormName=" + wi.getFormName() +
                            "\n\tName=" + wi.getName() +
                            "\n\tSubmissionTimeStamp=" + wi.getSubmissionTimeStamp() +
                            "\n\tErrorLevel=" + wi.getErrorLevel():"null"));
            // format the current time as the update time
            SimpleDateFormat formatter = new SimpleDateFormat(SystemConfiguration.getString("DATEFORMAT"));
            java.util.Date date = new java.util.Date();
            String updateTime = formatter.format(date);

            // let the status rule set process the new status for this submission type
            String subType = wi.getSubmissionType();

            // The status given here is handed to the rule set keyed by the work item's submission
            // type.
            myRuleSet.newStatusProcessing(subType, workItem, status, updateTime);

        }
        catch (ProcessingException ex)
        {
            // Failures are logged and not rethrown, so a status update problem never fails the
            // work item completion that triggered it.
            log.error("Exception caught in WorkflowManager.updateStatus. "+ex.getLocalizedMessage(), ex);
        }
        catch (NullPointerException npe)
        {
            log.error ("WorkItem.updateStatus(String workItem, String status)\n"+
            "stsRuleSet.newStatusProcessing(" + "\n\twi.getSubmissionType()=WorkItem(" +
            workItem +").getSubmissionType()" + "\n\tworkItem=" + workItem + "\n\tstatus=" +
            status);
        }
    }


   /**
    * Opens and then completes every activity named activityName in the given process. Returns
    * false if no activity is found or if any exception reaches this method.
    */
   public static boolean closeProcess (String  processid ,
                                       String  activityName)
   {
       log.debug ("Closing process id: "+ processid +" for activityName: "+ activityName);
   
       try
      {
         List activityList = null;
         activityList = ActivityInstanceDao_2006.getActivityList( processid ,  activityName);
   
         // An empty or null list is sent through the shared catch block, so the caller sees false.
         if (null == activityList || activityList.size() == 0)
            throw new Exception("No Activity List from getActivityList(" + processid + ", " + activityName + ")");

         log.debug ("Activity List: "+activityList);
   
         Iterator iter = activityList.iterator();
         while (iter.hasNext())
         {
             WorkflowWorkItemInfo wii = (WorkflowWorkItemInfo) iter.next();
             // Exceptions thrown while opening end the loop and return false. completeWorkItem
             // catches and logs its own exceptions, so failures there do not stop the loop.
             openWorkItem (wii.referenceString_);
             completeWorkItem (wii.referenceString_, 0);
         }
         return true;
      }
       catch (Exception e)
       {
          log.error ("Exception caught: ", e);
          return false;
       }
   }


   /**
    * Opens the job.
    *
    * @param activityData activityData of the job to be opened.
    */
   public static void openWorkItem(String activityData)
   {
       log.debug ("==> activityData="+activityData);
       ActivityInstance_2006 activityInstance = ActivityInstanceDao_2006.getActivityForActivityID (activityData);
       if (null != activityInstance)
       {
           log.debug ("Opening Work Item for assignee: "+activityInstance.getAssignee());
           // The activity is opened for the assignee it already has, so its assignment does not
           // change.
           boolean result = activityInstance.open (activityInstance.getAssignee());

           if (!result)
           {
               log.warn ("Unable to open "+activityData+".");
           }
       }
       else
       {
           log.warn ("Invalid ActivityData "+activityData+".  No job opened");
       }
   }



    /**
     * Completes the job.
     *
     * @param activityData activityData of the job to be completed.
     * @param processesToSkip The number of next processes to skip after this job.
     */
    public static void completeWorkItem(String activityData, int processesToSkip)
    {
        log.debug("Completing Work Item("+activityData+","+processesToSkip+")");

        // A negative skip count is clamped to 0. Example: -1 starts the next process as if nothing
        // were skipped.
        if (processesToSkip < 0)
        {
            log.debug("processesToSkip can not be < 0.  Setting to 0.");
            processesToSkip = 0;
        }

        try
        {
            // terminated is always false on this path, so the next process starts whenever this
            // completion finishes the process.
            WorkflowProcess_2006 wfp = internalCompleteWorkItem(activityData, processesToSkip, false);
            if (   null != wfp)
            {
                // The process ID is passed as the status value. The status is updated only when
                // this call completed the whole process.
                updateStatus(wfp.getWorkItemId(), wfp.getProcessId());
            }
        }
        catch (Exception e)
        {
            // Exceptions are logged and not propagated to the caller.
            log.error("Completing Work Item("+activityData+", "+processesToSkip+"): "+e.getLocalizedMessage(), e);

        }
    }

    /**
     * Converts the checked ClassNotFoundException into an Error so this method can be called from
     * a static field initializer.
     */
    static Class loadClass (String name)
   {
      try
      {
         return Class.forName (name);
      }
      catch (ClassNotFoundException cnfe)
      {
         throw new NoClassDefFoundError (cnfe.getMessage());
      }
   }	
	

}
