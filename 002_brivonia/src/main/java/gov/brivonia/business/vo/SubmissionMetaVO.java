/*
 * Gathers a submission's metadata, either copied from a GGHtmlMessage or filled through setters,
 * and stamps each instance with its creation time. The timestamp comes from one shared formatter
 * guarded by a lock. getMetadataFilePath combines the receipt id with
 * CommonConstants.RECEIPT_TEMP_DIR to name where the metadata file belongs.
 */
package gov.brivonia.business.vo;

import gov.brivonia.business.util.CommonConstants;
import gov.brivonia.server.GGHtmlMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SubmissionMetaVO {
	/**
	 * Shared by every instance; SimpleDateFormat is not thread-safe, so formatNow locks it around
	 * each format call.
	 */
	private static final SimpleDateFormat dateFormater = new SimpleDateFormat(
			"yyyyMMddHHmmss");

	public SubmissionMetaVO() {

	}

	/**
	 * Copies ten values from msg and leaves aorName, userId and agencyCode null for the caller to
	 * set. A null msg throws NullPointerException on the first call.
	 */
	public SubmissionMetaVO(GGHtmlMessage msg) {
		submissionType = msg.getSubmissionType();
		submissionName = msg.getSubmissionName();
		cfda = msg.getCFDA();
		cfdaDesc = msg.getCFDADescription();
		duns = msg.getDUNS();
		fop = msg.getFOP();
		fopDesc = msg.getFOPDescription();
		agencyName = msg.getAgencyName();
		receiptId = msg.getReceiptNumber();
		competitionId = msg.getCompetitionId();
	}

	private String receiptId;

	private String submissionType;

	private String submissionName;

	private String cfda;

	private String cfdaDesc;

	private String duns;

	private String fop;

	private String fopDesc;

	private String agencyName;

	private String aorName;

	/**
	 * Runs before either constructor body, so every instance records the moment it was created
	 * unless setTimeStamp replaces it.
	 */
	private String timeStamp = formatNow();

	private static String formatNow() {
		synchronized (dateFormater) {
			// Yields 14 digits in the default time zone: a four-digit year, then two digits each
			// for month, day, 24-hour hour, minute and second.
			return dateFormater.format(new Date());
		}
	}
	
	private String userId;
	
	private String agencyCode;
	
	private String competitionId;

	public String getAgencyName() {
		return agencyName;
	}

	public void setAgencyName(String agencyName) {
		this.agencyName = agencyName;
	}

	public String getCfda() {
		return cfda;
	}

	public void setCfda(String cfda) {
		this.cfda = cfda;
	}

	public String getCfdaDesc() {
		return cfdaDesc;
	}

	public void setCfdaDesc(String cfdaDesc) {
		this.cfdaDesc = cfdaDesc;
	}

	public String getDuns() {
		return duns;
	}

	public void setDuns(String duns) {
		this.duns = duns;
	}

	public String getFop() {
		return fop;
	}

	public void setFop(String fop) {
		this.fop = fop;
	}

	public String getFopDesc() {
		return fopDesc;
	}

	public void setFopDesc(String fopDesc) {
		this.fopDesc = fopDesc;
	}

	public String getSubmissionName() {
		return submissionName;
	}

	public void setSubmissionName(String submissionName) {
		this.submissionName = submissionName;
	}

	public String getSubmissionType() {
		return submissionType;
	}

	public void setSubmissionType(String submissionType) {
		this.submissionType = submissionType;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getReceiptId() {
		return receiptId;
	}

	public void setReceiptId(String receiptId) {
		this.receiptId = receiptId;
	}

	public String getAorName() {
		return aorName;
	}

	public void setAorName(String aorName) {
		this.aorName = aorName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMetadataFilePath(){

		// With receipt id R1 the result is RECEIPT_TEMP_DIR/R1/R1.metadata; the receipt id must be
		// set first, since it names both the folder and the file.
		return CommonConstants.RECEIPT_TEMP_DIR + "/" + getReceiptId()
				+ "/" + getReceiptId() + ".metadata";
	}

	public String getAgencyCode() {
		return agencyCode;
	}

	public void setAgencyCode(String agencyCode) {
		this.agencyCode = agencyCode;
	}

	public String getCompetitionId() {
		return competitionId;
	}

	public void setCompetitionId(String competitionId) {
		this.competitionId = competitionId;
	}
}
