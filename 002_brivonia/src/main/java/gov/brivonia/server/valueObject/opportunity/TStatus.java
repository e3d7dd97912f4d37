package gov.brivonia.server.valueObject.opportunity;

import java.io.Serializable;

/**
 * The status row of a submission (TSTATUS) as read through Hibernate: the process id (tracking
 * number) and its status. The JDBC value object of the same table is
 * gov.brivonia.server.valueObject.TStatus.
 */
public class TStatus implements Serializable {
	private String processID;
	private String status;

	public String getProcessID() {
		return processID;
	}

	public void setProcessID(String processID) {
		this.processID = processID;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
