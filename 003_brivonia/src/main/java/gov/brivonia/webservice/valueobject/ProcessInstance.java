/*
 * Holds one process run of a work item: its project, work item id, numeric process id, and the
 * start and completion times in milliseconds. A completion time of 0 means the run is still going.
 * completeProcess() reloads the completion time through ProcessInstanceDao before stamping and
 * saving, and getDuration() renders the elapsed time. Date display uses one shared formatter, and
 * every use of it is synchronized.
 */
package gov.brivonia.webservice.valueobject;

import gov.brivonia.webservice.dao.ProcessInstanceDao;

import java.text.SimpleDateFormat;

public class ProcessInstance {
	private String projectName;
	private String workItemId;
	private int processId;
    private long timeInitiated;
	private long timeCompleted;
    
	public ProcessInstance(String projectName, String workItemId, int processId, long timeInitiated, long timeCompleted) {
		this.projectName = projectName;
        this.workItemId = workItemId;
		this.processId = processId;
        this.timeInitiated = timeInitiated;
		this.timeCompleted = timeCompleted;
	}
    
    public String getTimeInitiated() {
        synchronized (format) {
            return format.format(new java.util.Date(timeInitiated));
        }
    }
    
    public String getProject() {
        return projectName;
    }
    
    public String getWorkItemId() {
        return workItemId;
    }
    
    public String getProcessId() {
        return "" + processId;
    }
	
	public String getTimeCompleted() {
		synchronized (format) {
			return format.format(new java.util.Date(timeCompleted));
		}
	}
    
    public long getRawTimeCompleted() {
        return timeCompleted;
    }

    public long getRawTimeInitiated() {
        return timeInitiated;
    }
	
	public boolean isProcessCompleted() {
		return timeCompleted != 0;
	}
	
	public void completeProcess() {
		// Reloading first keeps any completion time already stored, instead of overwriting it with
		// the current time.
		refresh();
		if (! isProcessCompleted()) {
			timeCompleted = System.currentTimeMillis();
			ProcessInstanceDao.update(this);
		}
	}
    
    /**
     * Measures up to completion, or up to now while the run is going. Whole days are counted
     * separately, and HH:mm:ss is formatted in UTC so the zone offset does not shift the hours.
     * For example, 90,061,000 ms is one day and gives "1 Day 01:01:01".
     */
    public String getDuration() {
        long duration = 0;
        if (timeCompleted > 0) {
            duration = timeCompleted - timeInitiated;
        } else {
            duration = System.currentTimeMillis() - timeInitiated;
        } 
        java.text.SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        java.util.TimeZone tz = java.util.TimeZone.getTimeZone("UTC");
        timeFormat.setTimeZone(tz);
        java.util.Date durationDate = new java.util.Date(duration);
        long days = duration / (24 * 60 * 60 * 1000);
        String durationStr = "";
        if (days > 1) {
            durationStr = "" + days + " Days ";
        } else if (days == 1) {
            durationStr = "1 Day ";
        }
        durationStr += timeFormat.format(durationDate);
        return durationStr;
    }
	
	public int getNextProcess() {
		return processId + 1;
	}
	
	public void refresh() {
		timeCompleted = ProcessInstanceDao.refresh(this);
	}

    /**
     * Initialized at class load from the DATEDISPLAYFORMAT setting. Declaring it after the methods
     * does not affect their use of it.
     */
    private static java.text.DateFormat format = new java.text.SimpleDateFormat(com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration.getString("DATEDISPLAYFORMAT"));
}
