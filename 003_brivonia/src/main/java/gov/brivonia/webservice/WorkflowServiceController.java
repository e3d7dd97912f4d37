package gov.brivonia.webservice;

import com.trw.InFlowSuite.BEEFServices.ReceiptServices.SubmissionStatusManager;
import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.trw.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager.ActivityID;
import com.trw.InFlowSuite.DataManagement.WorkflowManagement.WfActivity;
import com.trw.InFlowSuite.DataManagement.WorkflowManagement.WfProcess;
import com.trw.InFlowSuite.DataManagement.WorkflowManagement.WorkflowProcess;
import com.trw.InFlowSuite.DataManagement.WorkflowManagement.WorkflowWorkItemInfo;
import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorType;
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
import gov.brivonia.server.util.LdapUtils;
import gov.brivonia.service.SpringServiceLocator;
import gov.brivonia.webservice.dao.ActivityFactory;
import gov.brivonia.webservice.dao.ActivityInstanceDao;
import gov.brivonia.webservice.dao.AllResourceUsersActivityFactory;
import gov.brivonia.webservice.dao.ProcessInstanceDao;
import gov.brivonia.webservice.dao.ResourceActivityFactory;
import gov.brivonia.webservice.rules.StatusManagerRuleSet_2007;
import gov.brivonia.webservice.valueobject.ActivityInstance;
import gov.brivonia.webservice.valueobject.ApplicationVO;
import gov.brivonia.webservice.valueobject.ProcessInstance;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * The purpose of this class is to provide utility methods
 * to handle workflow service functions.
 */
public class WorkflowServiceController {

  private static Logger log = Logger.getLogger(WorkflowServiceController.class);
  private static SubmissionStatusManager subStatMgr;
  /**
   * One rule set, shared by every call through updateStatus.
   */
  private static StatusManagerRuleSet_2007 myRuleSet = new StatusManagerRuleSet_2007();

  /**
   * Gets the JDBC instance only when none is held yet. Because jdbc is static, one successful init
   * serves all instances.
   */
  public void init() throws ProcessingException {

	  try {
		  // Connect to the worklow database
		  if ( jdbc == null ) {
		    log.debug("Connect to the workflow database");
			  jdbc = JDBC.getInstance();
		  }
		  
		  // Covers getInstance returning null. This exception is caught below and replaced by the
		  // generic INITIALIZE_ERROR, so its message survives only in the log.
		  if ( jdbc == null )
		  {
			  log.debug( "Unable to open database" );
			  throw new ProcessingException( ErrorType.INITIALIZE_ERROR,
					  "Unable to open database" );
		  }
	  } catch( Exception ex ) {
		  log.error(
				  "BasicWorkflowManager: init: BasicWorkflow Exception: " + ex.getLocalizedMessage(), ex );
		  throw new ProcessingException( ErrorType.INITIALIZE_ERROR,
				  "BasicWorkflowManager: init: BasicWorkflow" );
	  }
  }

  private static JDBC jdbc = null;

  /**
   * Obtains a new receipt ID for the given scope.
   */
  public static ReceiptID generateReceiptID( String scope ) throws ProcessingException {
    log.info( "Generating receipt ID" );
  
	ReceiptID receiptID = null;
	
    // Get the next receiptID
	try {
		return receiptID = ReceiptID.fromScope(scope);
	} catch (ProcessingException pe) {
		// Rethrows the same exception, so the caller still sees the original cause.
		log.error("Cannot Obtain Receipt ID for submission");
		throw pe;
	}
  }


/**
   * This method is used to process the submission.
   * It accepts the ApplicationVO (at this point a new and unregistered transaction).
   * <br>
   * Step 1 - Generate a new receipt ID and create the submission directory.
   * <br>
   * Step 2 - Register the submission in the TSTATUS table (Status=Saving).
   * <br>
   * Step 3 - Save the XML to file.
   * <br>
   * Step 4 - Save the attachments and meta data to file.
   * <br>
   * Step 5 - Update the TSTATUS table after processing.
   * <br>
   * Step 6 - Insert the submitter into the TCONTACTINFO table.
   *
   * @param appVO
   * @param xmlUtil
   * @throws ProcessingException
   * @throws StatusException
   * @throws GrantsBusinessException
   */
   public static void processSubmission(ApplicationVO appVO,
                                       GrantApplicationXmlUtility xmlUtil) throws
      ProcessingException, StatusException, GrantsBusinessException {
    log.debug("Starting submission processing");

    // -------------------------------
    // Obtain a new and unique id/tracking number
    // -------------------------------
    ReceiptID receiptId = generateReceiptID("GRANT");
    log.debug("receiptId=" + receiptId);

    // Guards against a null result, so the receiptId.toString() calls below cannot fail on it.
    if (receiptId == null) {
      throw new ProcessingException(
          "Cannot process submission -- unable to generate receiptId for userId:" +
          appVO.getSubmitter().getId());
    }
    else {
      log.debug("Set ApplicationVO receiptId");
      // Step 6 reads the id back from appVO rather than from receiptId.
      appVO.setReceiptId(receiptId.toString());
    }

    // -------------------------------
    // Create directory for application
    // -------------------------------
    log.debug("Step 1: Creating new directory=" + appVO.getSubmissionDirectoryName());
    // Only the last path element is created. The boolean result is not checked, so an existing
    // directory is accepted.
    new File(appVO.getSubmissionDirectoryName()).mkdir();
    // -------------------------------
    // Register application in TSTATUS table before saving
    // -------------------------------
    log.debug("Step 2: Registering the application in TSTATUS table before saving");
    // Registration happens before any file is written. If step 3 or 4 throws, the submission stays
    // recorded as Saving.
    ServiceUtil.registerApplication("Saving", receiptId.toString(), appVO.getHostname(), "RECEIPT");

    // Update TSTATUS before processing
    log.debug("Prepare TSTATUS info");
    // Process id, system id and service code repeat the values given to registerApplication. The
    // same object is sent again after the file steps with only the status changed.
    Status tstatus = new Status();
    tstatus.setProcessId(receiptId.toString());
    tstatus.setSystemId(appVO.getHostname());
    tstatus.setServiceCode("RECEIPT");
    tstatus.setContact(appVO.getSubmitter().getEmail());
    tstatus.setOwner(appVO.getSubmitter().getId());
    tstatus.setName(appVO.getSubmitter().getName());
    tstatus.setSubType("GRANT");    
    tstatus.setStatusComment(appVO.getSubmissionName());
    tstatus.setIsS2s("Y");
    tstatus.setOrgDuns(LdapUtils.getDuns(appVO.getSubmitter().getId()));

    log.debug("Updating TSTATUS before processing");
    ServiceUtil.updateApplicationStatus(tstatus);

    // -------------------------------
    // Save the XML to file via FileArchivalService
    // -------------------------------
    log.debug("Step 3: Saving file [" + appVO.getSubmissionFileName() +
              "] to directory=" + appVO.getSubmissionDirectoryName());
    FileArchivalService.saveGrantXmlToFile(appVO, xmlUtil);

    //Step 4: meta data and attachments go here
    log.debug("Step 4: Saving attachments and meta data to file");
        FileArchivalService.saveSubmissionAttachments(appVO, xmlUtil);

    // -------------------------------
    // Update TSTATUS after processing
    // -------------------------------
    tstatus.setStatus("S2SReceiving");

    log.debug("Step 5: Updating TSTATUS table after processing with Status=" +
              tstatus);
    ServiceUtil.updateApplicationStatus(tstatus);

    // -------------------------------
    // Insert into TCONTACTINFO
    // -------------------------------
    try {
      log.debug("Step 6: Inserting into TCONTACTINFO");
      TContactInfo info = new TContactInfo();
      info.setProcessId(appVO.getReceiptId());
      info.setId(appVO.getSubmitter().getId());
      info.setName(appVO.getSubmitter().getName());
      info.setEmail(appVO.getSubmitter().getEmail());

      log.debug("Saving contact info=" + info);
      // A missing bean or a bean of the wrong type is also caught below.
      TContactInfoDAO cDao = (TContactInfoDAO)
          SpringServiceLocator.get("TContactInfoDAO");
      cDao.saveTContactInfo(info);
    }
    catch (Exception e) {
      log.error("Exception caught saving TContactInfo:\n" + e.getMessage());
      throw new GrantsBusinessException("Exception caught saving TContactInfo:" +
                                        e.getMessage());
    }
  }

  /////////////////////////////////////////////////////////////////////////////////////////
  //  WORKFLOW PROCESSING METHODS 
  /////////////////////////////////////////////////////////////////////////////////////////

  /**
   * openWorkItem
   * Opens the job referenced by the activity data passed, for its assignee.
   * @param activityData
   * <p>Example call - ActivityData ID =
   * "Grant:5249_1_A_newReceipt"
   */
  public static void openWorkItem(String activityData){
    // An unknown id or a failed open only logs a warning. Nothing is thrown, so callers cannot
    // tell whether the item was opened. The item is opened for the activity's own assignee.
    log.debug("==> activityData=" + activityData);
    ActivityInstance activityInstance = ActivityInstanceDao.getActivityForActivityID(activityData);
    if (null != activityInstance) {
      log.debug("Opening Work Item for assignee: " + activityInstance.getAssignee());
      boolean result = activityInstance.open(activityInstance.getAssignee());
      if(!result) {
        log.warn("Unable to open " + activityData + ".");
      }
    } else {
      log.warn("Invalid ActivityData " + activityData + ".  No job opened");
    }
  }

  /**
   * completeWorkItem Completes the job for the processID and activity name
   * passed.
   *
   * @param activityData -
   *            Example Activity Name = "Workitem_openForEditing_1".
   */
  public final void completeWorkItem(String activityData) {
    log.debug("==>activityData=" + activityData);
    // Same as the static overload with no process stages skipped.
    completeWorkItem(activityData, 0);
  }

  /**
   * Complete the workitem(s) referenced by the specified activityData
   * and specify the number of process stages to be skipped when the
   * next process is started.  Negative values are treated as 0.
   * If a process was completed, its status is updated.
   * See internalCompleteWorkItem() for further processing details.
   * @param activityData the activity to complete
   * @param processesToSkip number of processes to skip
   */
  public static void completeWorkItem(String activityData,
                                      int processesToSkip) {
    log.debug("Completing Work Item(" + activityData +
              "," + processesToSkip + ")");
    if(processesToSkip < 0){
      log.debug("processesToSkip can not be < 0.  Setting to 0.");
      processesToSkip = 0;
    }
    WorkflowProcess wfp = null;
    
    // Every exception is logged and swallowed. updateStatus runs only when this call completed a
    // whole process, not for each activity.
    try {
      wfp = internalCompleteWorkItem(activityData, processesToSkip, false);

      if( null != wfp ) {
        updateStatus(wfp.getWorkItemId(), wfp.getProcessId());
      }
    } catch( Exception e ) {
      log.error( "Completing Work Item(" + activityData + ", "+ 
          processesToSkip + "): " + e.getLocalizedMessage(), e );
    }
  }

  /**
   * internalCompleteWorkItem
   * Completes the job for the processID and activity name
   * passed.  For an overriding activity, or when terminated, this
   * method additionally deletes all concurrently active activities
   * of the workflow process referenced by the activity data param.
   * @param activityData      -  Example Activity Name = "Workitem_openForEditing_1".
   * @param processesToSkip   -  Number of processes to skip when starting the next process
   * @param terminated        -  If true, no new process is started after the current one is completed
   * @return the completed workflow process, or null if no process was completed
   */
  private static WorkflowProcess internalCompleteWorkItem(String activityData,
                                                          int processesToSkip,
                                                          boolean terminated) {

    // Stays null when the activity is not found, completion fails, other activities are still
    // active, or the process was already complete.
    WorkflowProcess wfProcess = null;
    log.debug("internalCompleteWorkItem(" + activityData + "," +
              processesToSkip + "," + terminated + ")");
    ActivityInstance activity = ActivityInstanceDao.
        getActivityForActivityID(activityData);

    if (null != activity) {
      boolean result = activity.complete();

      if (!result) {
        log.warn("Unable to complete" + activityData + ".");
        return null;
      }

      //if concurrent Activity, or user force complete
      if (WfActivity.isActivityOverrider(activity.
                                         getActivityID().getActivityName()) ||
          terminated) {
        // Removing the other active activities empties the list below, so the process completes on
        // this call.
        ActivityInstanceDao.deleteConcurrentActiveActivities(activity);
      }

      // see if any further activities are active
      ArrayList workList = (ArrayList) ActivityInstanceDao.
          getConcurrentActiveActivityList(activity);
      if (workList.isEmpty()) {
        ProcessInstance process = ProcessInstanceDao.retrieveProcess(activity);

        //complete process if it has not already been completed
        process.refresh();

        if (!process.isProcessCompleted()) {
          process.completeProcess();
          //if terminated skip starting new processes
          if (!terminated) {
            // The process number is the next stage plus the skip count. For example, next stage 3
            // with 2 skipped starts process 5.
            startNewProcess(process.getProject(), process.getWorkItemId(),
                            process.getNextProcess() + processesToSkip);
          }
          // Returned only when this call itself completed the process.
          wfProcess = new WorkflowProcess(process.getProcessId(),
                                          process.getWorkItemId());
        }
      }
    } else {
      log.warn("Invalid ActivityData " + activityData + "."+
               "  No job completed");
    }
    return wfProcess;
  }


  /**
   * Start a new Process for the given project (if there are activities for
   * the project).  Activities named "Project:&lt;name&gt;" start a process
   * for that project instead.
   * @param proj ProjectName
   * @param workitemID
   * @param process number of the process to start
   */
  private static boolean startNewProcess(String proj, String workitemID,
                                         int process) {
    // get the activity and resources that make it
    Vector tempActivities = WfProcess.
        getNextActivitiesForProjectProcess(proj, process);
    // Works on a copy, so the removals below do not alter the Vector that WfProcess returned.
    Vector nextActivities = (Vector) tempActivities.clone();

    if (nextActivities.isEmpty()) {
      return false;
    }

    Iterator checkActivityIter = nextActivities.iterator();
    while (checkActivityIter.hasNext()) {
      String activityName = (String) checkActivityIter.next();
      log.debug("activityName: " + activityName);
      // An entry such as "Project:Review" starts process 0 of project Review for the same work
      // item. The entry is then dropped, so no activity is created under it.
      if (activityName.startsWith("Project:")) {
        String newProject = activityName.substring("Project:".length());
        startNewProcess(newProject, workitemID, 0);
        checkActivityIter.remove();
      }
    }

    // If every entry was a project switch, no process is created for proj.
    if (!nextActivities.isEmpty()) {
      Iterator activityIter = nextActivities.iterator();
      log.debug("creating new workflow process " + process + " for " + workitemID +
                ":" + proj);
      // The process is created before any of its activities.
      ProcessInstanceDao.createNewProcess(proj, workitemID, process);

      while (activityIter.hasNext()) {
        String activityName = ( String ) activityIter.next();
        log.debug( "creating activity " + activityName );
        // The process number is passed as its decimal string.
        ActivityID activityID = new ActivityID(proj, workitemID,
            "" + process, activityName);
        Vector resources = WfActivity.getResourcesForActivity(activityName);
        String multi = WfActivity.getMultiplicityForActivity(activityName);
        boolean overrider = WfActivity.isActivityOverrider(activityName);
        if(log.isDebugEnabled()){
          StringBuffer sb = new StringBuffer();
          sb.append("Activity Parameters: \n");
          sb.append("   =  overrider: ").append(overrider);
          sb.append("\n   =  multiplicity: ").append(multi);
          sb.append(" \n  =  resources: ");
          Iterator iter = resources.iterator();
          while (iter.hasNext()){
            sb.append("\n         ").append(iter.next());
          }
          log.debug(sb);
        }
        ActivityFactory af = null;
        // Overriders get a resource factory with no multiplicity. A multiplicity of "*" assigns
        // the activity to all resource users. Any other multiplicity value is passed to the
        // resource factory. Non-overriders must have a non-null multiplicity, since equals is
        // called on it.
        if (overrider){
          af = new ResourceActivityFactory(activityID, resources);
        }else if(!multi.equals("*")){
          af = new ResourceActivityFactory(activityID, resources, multi);
        }else {
          af = new AllResourceUsersActivityFactory(activityID, resources);
        }
        af.createActivities();
      }
    }
    return false;
  }


  private static void updateStatus( String workItem, String status ) {
    try {
      WorkItem wi = new WorkItem( workItem );

      log.debug( "WorkItem.updateStatus(String workItem, String status)\n" + 
                 "Status=" + status + "\nWorkItem: " + (wi != null ? 
                     "\n\tWorkItemID=" + wi.getWorkItemID() + 
                     "\n\tSubmissionType=" + wi.getSubmissionType() + 
                     "\n\tFormName=" + wi.getFormName() + 
                     "\n\tName=" + wi.getName() + 
                     "\n\tSubmissionTimeStamp=" + wi.getSubmissionTimeStamp() + 
                     "\n\tErrorLevel=" + wi.getErrorLevel() : "null" ) );

      // The pattern comes from the DATEFORMAT setting. A new formatter is built on every call,
      // because SimpleDateFormat instances are not safe to share between threads.
      SimpleDateFormat formatter =
          new SimpleDateFormat( SystemConfiguration.getString( "DATEFORMAT" ) );
      java.util.Date date = new java.util.Date();
      String updateTime = formatter.format( date );

      String subType = wi.getSubmissionType();

      myRuleSet.newStatusProcessing( subType, workItem, status, updateTime );

    } catch( ProcessingException ex ) {
      log.error(
          "Exception caught in WorkflowManager.updateStatus. " +
          ex.getLocalizedMessage(), ex );
    }

    catch( NullPointerException nullpointerexception ) {
      log.error( "WorkItem.updateStatus(String workItem, String status)\n" +
                 "subStatMgr=" + subStatMgr + "\n" +
                 "stsRuleSet.newStatusProcessing(" +
                 "\n\twi.getSubmissionType()=" + "WorkItem(" +
                 workItem + ").getSubmissionType()" +
                 "\n\tworkItem=" + workItem + "\n\tstatus=" + status );

    }
  }

  /**
   * Opens and completes every activity returned for the given
   * process id and activity name.
   * @param processid process id used to look up the activities
   * @param activityName name of the activities to close
   * @return true iff the activities were found and processed
   */
  public static boolean closeProcess(String processid,
                                     String activityName) {
    // Returns false for a null or empty list or any exception. openWorkItem and completeWorkItem
    // swallow their own failures, so true means only that the list was found and walked.
    log.debug("Closing process id: " + processid +
              " for activityName: " + activityName);
    try {
      List activityList = ActivityInstanceDao.getActivityList(processid,
          activityName);

      if (activityList == null || activityList.size() == 0) {
        throw new Exception("No Activity List from getActivityList(" +
                            processid + ", " + activityName + ")");
      }

      log.debug("Activity List: " + activityList);
      Iterator iter = activityList.iterator();
      while (iter.hasNext()) {
        WorkflowWorkItemInfo wii = ( WorkflowWorkItemInfo ) iter.next();
        // Each item is opened before it is completed, with no process stages skipped.
        openWorkItem(wii.referenceString_);
        completeWorkItem(wii.referenceString_, 0);
      }
    } catch (Exception e) {
      log.error("Exception caught: ", e);
      return false;
    }

    return true;
  }
}
