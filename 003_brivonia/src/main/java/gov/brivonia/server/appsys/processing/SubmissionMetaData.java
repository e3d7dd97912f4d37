/*
 * Carries the four values that describe one received submission: submitter name, submission name,
 * receipt id and receipt date. It can be built from those values, from a User plus the rest, or
 * from a UserReceivedSubmission. toXML writes them as a WorkItem element whose date is formatted
 * through DateConversion.
 */
package gov.brivonia.server.appsys.processing;

import com.trw.InFlowSuite.Operational.UtilityClasses.DateConversion;

import gov.brivonia.server.receipt.UserReceivedSubmission;
import gov.brivonia.server.security.User;

import java.util.Date;

import org.jdom.Element;

public class SubmissionMetaData {
	private String _submitterName;
	private String _submissionName;
	private String _receiptId;
	private Date _receiptDate;

	public SubmissionMetaData(
		String submitterName,
		String submissionName,
		String receiptId,
		Date receiptDate) {
		_submitterName = submitterName;
		_submissionName = submissionName;
		_receiptId = receiptId;
		_receiptDate = receiptDate;
	}
	
	public SubmissionMetaData(
		User submitter,
		String submissionName,
		String receiptId,
		Date receiptDate) {
			// The submitter must not be null; only its name is kept.
			this(
				submitter.getName(),
				submissionName,
				receiptId,
				receiptDate);
		}


	public SubmissionMetaData(UserReceivedSubmission userSub) {
		// The receipt id is turned into text with toString, so getReceiptID must return a non-null
		// value.
		this(
			userSub.getSubmitter(),
			userSub.getSubmissionName(),
			userSub.getReceiptID().toString(),
			userSub.getSubmissionReceiptDate());
	}

	/**
	 * Builds a new element on each call, with no namespace and the children in a fixed order:
	 * processid, datereceived, submissionname, aorname. The date uses the format named
	 * XSDATETIMEFORMAT.
	 */
	public Element toXML() {
		Element workitem = new Element( "WorkItem" );
		workitem.addContent( new Element( "processid" ).setText( _receiptId ) );
		workitem.addContent( new Element( "datereceived" ).setText( DateConversion.convertByName( _receiptDate, 
			"XSDATETIMEFORMAT" ) ) );
		workitem.addContent( new Element( "submissionname" ).setText( _submissionName ) );
		workitem.addContent( new Element( "aorname" ).setText( _submitterName ) );
		
		return workitem;
	}
	

	public Date getReceiptDate() {
		return _receiptDate;
	}

	public void setReceiptDate(Date date) {
		_receiptDate = date;
	}

	public String getReceiptId() {
		return _receiptId;
	}

	public void setReceiptId(String string) {
		_receiptId = string;
	}

	public String getSubmissionName() {
		return _submissionName;
	}

	public void setSubmissionName(String string) {
		_submissionName = string;
	}

	public String getSubmitterName() {
		return _submitterName;
	}

	public void setSubmitterName(String string) {
		_submitterName = string;
	}

}
