/*
 * Carries one rejected submission's details as string properties for display. The received and
 * status timestamps are stored in the compact form given by dbDateFormatStr. Two display getters
 * parse each timestamp with that pattern and reformat it with displayDateFormatStr. A value that
 * cannot be handled this way is logged and shown as an empty string instead of failing. The other
 * members only store and return values.
 */
package gov.brivonia.server.valueObject;

import gov.brivonia.commons.util.DateUtil;

import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

public class RejectedSubmissionInfo {

	private static final transient Logger log = Logger.getLogger(RejectedSubmissionInfo.class
			.getName());

	private String primaryKey;

	private String agencyId;

	private String trackingNum;

	/**
	 * Raw timestamp expected in the dbDateFormatStr pattern; getDisplayReceivedDate depends on
	 * that pattern to reformat it.
	 */
	private String receivedDateTime;

	private String rejectionMsg;

	private String duns;

	private String owner;

	private String legalBizName;

	private String aorName;

	private String legalName;

	private String projectName;

	private String cfdaNum;

	private String oppNum;

	private String compId;

	private String openDate;

	private String closeDate;

	/**
	 * Raw timestamp in the same compact pattern as receivedDateTime, read by getDisplayStatusDate.
	 */
	private String statusDate;
	
	private String aorEmail;

	/**
	 * Pattern used to parse the stored timestamps: fourteen digits for year, month, day, hour,
	 * minute and second, with no separators.
	 */
	private String dbDateFormatStr = "yyyyMMddHHmmss";

	/**
	 * Output pattern: the same six parts, with dashes in the date, a space, and colons in the
	 * time.
	 */
	private String displayDateFormatStr = "yyyy-MM-dd HH:mm:ss";

	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

	/**
	 * Parses receivedDateTime with the compact pattern, then formats the resulting Date with the
	 * display pattern. The digit groups keep their values and only gain separators.
	 */
	public String getDisplayReceivedDate() {
		try {
			Date tempDate = DateUtil.stringToDate(receivedDateTime, dbDateFormatStr);
			return DateUtil.dateToString(tempDate, displayDateFormatStr);
		} catch (Exception e) {
			log.error("Exception caught formatting date: " + e.getMessage());
			return "";
		}
	}

	/**
	 * @return the statusDate formatted for display
	 */
	public String getDisplayStatusDate() {
		// Follows the same parse-then-format steps as getDisplayReceivedDate, but applies them to
		// statusDate.
		try {
			Date tempDate = DateUtil.stringToDate(statusDate, dbDateFormatStr);
			return DateUtil.dateToString(tempDate, displayDateFormatStr);
		} catch (Exception e) {
			log.error("Exception caught formatting date: " + e.getMessage());
			return "";
		}
	}

	public String getTrackingNum() {
		return trackingNum;
	}

	public void setTrackingNum(String trackingNum) {
		this.trackingNum = trackingNum;
	}

	public String getReceivedDateTime() {
		return receivedDateTime;
	}

	public void setReceivedDateTime(String receivedDateTime) {
		this.receivedDateTime = receivedDateTime;
	}

	public String getRejectionMsg() {
		return rejectionMsg;
	}

	public void setRejectionMsg(String rejectionMsg) {
		this.rejectionMsg = rejectionMsg;
	}

	public String getDuns() {
		return duns;
	}

	public void setDuns(String duns) {
		this.duns = duns;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getLegalBizName() {
		return legalBizName;
	}

	public void setLegalBizName(String legalBizName) {
		this.legalBizName = legalBizName;
	}

	public String getAorName() {
		return aorName;
	}

	public void setAorName(String aorName) {
		this.aorName = aorName;
	}

	public String getLegalName() {
		return legalName;
	}

	public void setLegalName(String legalName) {
		this.legalName = legalName;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projName) {
		this.projectName = projName;
	}

	public String getCfdaNum() {
		return cfdaNum;
	}

	public void setCfdaNum(String cfdaNum) {
		this.cfdaNum = cfdaNum;
	}

	public String getOppNum() {
		return oppNum;
	}

	public void setOppNum(String oppNum) {
		this.oppNum = oppNum;
	}

	public String getCompId() {
		return compId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public String getOpenDate() {
		return openDate;
	}

	public void setOpenDate(String openDate) {
		this.openDate = openDate;
	}

	public String getCloseDate() {
		return closeDate;
	}

	public void setCloseDate(String closeDate) {
		this.closeDate = closeDate;
	}

	public String getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}

	public String getAgencyId() {
		return agencyId;
	}

	public void setAgencyId(String agencyId) {
		this.agencyId = agencyId;
	}

	public String getStatusDate() {
		return statusDate;
	}

	public void setStatusDate(String statusDate) {
		this.statusDate = statusDate;
	}

	public String getAorEmail() {
		return aorEmail;
	}

	public void setAorEmail(String aorEmail) {
		this.aorEmail = aorEmail;
	}

}
