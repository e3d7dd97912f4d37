/*
 * Records where a sub-form problem was found (page, data node, MIME type, file name and expected
 * form name) on top of UWIException's message and optional cause.
 */
package gov.brivonia.server.appsys.processing.xfdl;

import com.PureEdge.error.UWIException;

class BadSubFormUWIException extends UWIException {

	/**
	 * Set only by the constructors and never changed afterwards.
	 */
	private String pageSid, dataNodeId, dataMimeType, dataFileName, expectedFormName;
	
	public BadSubFormUWIException(String pageSid, String dataNodeId, String dataMimeType, String dataFileName, String expectedFormName, String message, Throwable cause) {
		super(message, cause);
		
		this.pageSid = pageSid;
		this.dataNodeId = dataNodeId;
		this.dataMimeType = dataMimeType;
		this.dataFileName = dataFileName;
		this.expectedFormName = expectedFormName;
	}
	
	/**
	 * Same fields as the other constructor, for when there is no underlying cause.
	 */
	public BadSubFormUWIException(String pageSid, String dataNodeId, String dataMimeType, String dataFileName, String expectedFormName, String message) {
		super(message);
		
		this.pageSid = pageSid;
		this.dataNodeId = dataNodeId;
		this.dataMimeType = dataMimeType;
		this.dataFileName = dataFileName;
		this.expectedFormName = expectedFormName;
	}
	
	public String getDataFileName() {
		return dataFileName;
	}
	
	public String getDataMimeType() {
		return dataMimeType;
	}
	
	public String getDataNodeId() {
		return dataNodeId;
	}
	
	public String getExpectedFormName() {
		return expectedFormName;
	}
	
	public String getPageSid() {
		return pageSid;
	}
	
}
