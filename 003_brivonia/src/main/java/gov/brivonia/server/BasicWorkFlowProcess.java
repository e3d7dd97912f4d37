/*
 * Holds one workflow process record, with its project, work item, numeric id and start and finish
 * times, and turns them into display strings. Times go through one shared formatter that is locked
 * on each use. A completion time of zero means the process is still running; getDuration then
 * measures up to the current clock.
 */
package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager.BasicWorkflowProcessReport;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class BasicWorkFlowProcess implements BasicWorkflowProcessReport {
    private String projectName;
    private String workItemId;
    private int processId;
    private long timeInitiated;
    private long timeCompleted;
    
    public String getTimeInitiated() {
        // No zero check here, so a start time of 0 is shown as the epoch instant.
        synchronized (format) { return format.format(new Date(timeInitiated)); }
    }

    public String getProject() {
        return projectName;
    }
    
    public String getWorkItemId() {
        return workItemId;
    }
        
    public String getProcessId() {
        // Concatenation turns the int id into its decimal text.
        return "" + processId;
    }
    
    /* (non-Javadoc)
     * @see com.trw.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager.BasicWorkflowProcessReport#getTimeCompleted()
     */
    public String getTimeCompleted() {
        synchronized (format) { return format.format(new Date(timeCompleted)); }
    }
    
    /**
     * A process is completed once it has a completion time.
     */
    public boolean isProcessCompleted() {
        // Only exactly zero counts as unfinished; a negative time would count as completed.
        return timeCompleted != 0;
    }
    
    /**
     * Elapsed milliseconds become a day count plus HH:mm:ss of the rest, formatted in UTC so that
     * no local offset shifts the clock. Example: 90,000,000 ms gives days = 1 and the text "1 Day
     * 01:00:00"; under one day, only the clock part appears.
     */
    public String getDuration() {
        long duration = 0;
        if (timeCompleted > 0) {
            duration = timeCompleted - timeInitiated; 
        } else {
            duration = System.currentTimeMillis() - timeInitiated;
        }
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        TimeZone tz = TimeZone.getTimeZone("UTC");
        timeFormat.setTimeZone(tz);
        Date durationDate = new Date(duration);
        long days = duration / (24 * 60 * 60 * 1000);
        String durationStr = "";
        if (days > 1) durationStr = "" + days + " Days ";
        else if (days == 1) durationStr = "1 Day ";
        durationStr = durationStr + timeFormat.format(durationDate);
        return durationStr;
    }
    
    public BasicWorkFlowProcess(String projectName, String workItemId, int processId, long timeInitiated, long timeCompleted) {
        this.projectName = projectName;
        this.workItemId = workItemId;
        this.processId = processId;
        this.timeInitiated = timeInitiated;
        this.timeCompleted = timeCompleted;
    }
    
    public int getNextProcess() {
        // The next id is simply one more than this one, with no check against existing ids.
        return processId + 1;
    }
    
    public long getRawTimeCompleted() {
        return timeCompleted; 
    }
    
    /**
     * Package-private; BasicWorkFlowActivity reads it to build its work-item info.
     */
    long getRawTimeInitiated() {
        return timeInitiated;
    }

    private static DateFormat format =
        new SimpleDateFormat(SystemConfiguration.getString("DATEDISPLAYFORMAT"));
}
