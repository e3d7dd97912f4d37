/*
 * Holds the metadata for one submission that is written to an agency metadata file. It is filled
 * either field by field through setters or in bulk from a GGHtmlMessage. Every instance gets a
 * creation timestamp from a single shared formatter, and the receipt id determines where the
 * metadata file lives.
 */
package gov.brivonia.business.vo;

import gov.brivonia.server.GGHtmlMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This is the POJO to store submission meta data to be written to metadata file
 * for agency.
 * 
 */
public class SubmissionMetaVO {
	/**
	 * A SimpleDateFormat keeps internal state while formatting and this one is shared by all
	 * instances, so formatNow locks on it. The pattern gives a 14-digit stamp running from year
	 * down to seconds.
	 */
	private static final SimpleDateFormat dateFormater = new SimpleDateFormat(
			"yyyyMMddHHmmss");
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
	 * Runs for both constructors, so the stamp is the moment the object was built, not when the
	 * file is written, unless setTimeStamp replaces it.
	 */
	private String timeStamp = formatNow();
	private String userId;
	private String agencyCode;
	private String competitionId;

	public SubmissionMetaVO() {
	}

	private static String formatNow() {
		synchronized (dateFormater) {
			return dateFormater.format(new Date());
		}
	}

	/**
	 * Copies only the message fields listed here. aorName, userId and agencyCode stay null until
	 * their setters are called, and timeStamp keeps the value set at construction.
	 */
	public SubmissionMetaVO(GGHtmlMessage msg) {
		this.submissionType = msg.getSubmissionType();
		this.submissionName = msg.getSubmissionName();
		this.cfda = msg.getCFDA();
		this.cfdaDesc = msg.getCFDADescription();
		this.duns = msg.getDUNS();
		this.fop = msg.getFOP();
		this.fopDesc = msg.getFOPDescription();
		this.agencyName = msg.getAgencyName();
		this.receiptId = msg.getReceiptNumber();
		this.competitionId = msg.getCompetitionId();
	}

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

	/**
	 * Uses the receipt id twice, once as the directory name and once as the file name. For a
	 * receipt id of "R1" the result is
	 * /Products_Grants_gov/conf/ReceiptTempDirectory/R1/R1.metadata. If the receipt id is null,
	 * StringBuffer appends the text "null" in both places.
	 */
	public String getMetadataFilePath() {

		StringBuffer path = new StringBuffer();
		path.append("/Products_Grants_gov/conf/ReceiptTempDirectory/").append(
				this.getReceiptId()).append("/").append(getReceiptId()).append(
				".metadata");

		return path.toString();

	}

	/**
	 * @return Returns the agencyCode.
	 */
	public String getAgencyCode() {
		return agencyCode;
	}

	/**
	 * @param agencyCode
	 *            The agencyCode to set.
	 */
	public void setAgencyCode(String agencyCode) {
		this.agencyCode = agencyCode;
	}

	/**
	 * @return Returns the competitionId.
	 */
	public String getCompetitionId() {
		return competitionId;
	}

	/**
	 * @param competitionId
	 *            The competitionId to set.
	 */
	public void setCompetitionId(String competitionId) {
		this.competitionId = competitionId;
	}

}
