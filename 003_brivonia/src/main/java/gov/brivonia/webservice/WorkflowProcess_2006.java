package gov.brivonia.webservice;

/**
 * A workflow process of the 2006 system whose work item has just been completed: its process id
 * and the id of the work item it belongs to.
 */
public class WorkflowProcess_2006 {

    private final String processId;
    private final String workItemId;

    public WorkflowProcess_2006(String processId, String workItemId) {
        this.processId = processId;
        this.workItemId = workItemId;
    }

    public String getProcessId() {
        return processId;
    }

    public String getWorkItemId() {
        return workItemId;
    }

    public String toString() {
        return "WorkflowProcess_2006[processId=" + processId + ", workItemId=" + workItemId + "]";
    }
}
