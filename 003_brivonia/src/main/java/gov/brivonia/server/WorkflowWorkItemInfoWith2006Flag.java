/*
 * A workflow work item record that carries one extra boolean, flag2006, which is set through the
 * constructor or the setter.
 */
package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.WorkflowManagement.WorkflowWorkItemInfo;

/**
 * Workflow work item info carrying an additional 2006 flag.
 */

public class WorkflowWorkItemInfoWith2006Flag extends WorkflowWorkItemInfo {
    private boolean flag2006;

    public boolean isFlag2006() {
        return flag2006;
    }

    public void setFlag2006(boolean flag2006) {
        this.flag2006 = flag2006;
    }

    public WorkflowWorkItemInfoWith2006Flag(String workItemId, String activityName, String description,
                            String status, long initiated, long timeOpened, long timeClosed,
                            String processId, String projectName, String assignee,
                            String resources, boolean flag2006) {
        // The eleven inherited values go to the superclass unchanged; the flag is stored after the
        // superclass constructor has run.
        super(workItemId, activityName, description, status, initiated, timeOpened, timeClosed,
                processId, projectName, assignee, resources);
        this.flag2006 = flag2006;
    }
}
