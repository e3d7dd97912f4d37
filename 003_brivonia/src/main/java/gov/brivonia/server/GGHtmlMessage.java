/*
 * Holds the details of one submission receipt as a serializable set of string fields. Callers fill
 * it through setters, and one setter turns a Date into formatted text. The constructor records the
 * local host name, and toString reads the current values into a newline-separated "label: value"
 * report. Setters can run in any order, and each call simply replaces the field's value.
 */
package gov.brivonia.server;

import com.trw.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.trw.InFlowSuite.Operational.UtilityClasses.DateConversion;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Date;

public class GGHtmlMessage implements Serializable {
	/**
	 * Each of these fields starts as an empty string, so its getter returns "" rather than null
	 * until set; the setters store whatever they are given, null included.
	 */
	private String ReceiptNumber = new String();
	private String MessageContents = new String();
	private String DateTime = new String();
	private String SubmissionType = new String();
	private String SubmissionName = new String();
	private String OwnerName = new String();
	private String OwnerEmail = new String();
	private String FilingName = new String();
	private String CFDA = new String();
	private String CFDADescription = new String();
	private String DUNS = new String();
	private String FOP = new String();
	private String FOPDescription = new String();
	private String AgencyName = new String();

	/**
	 * Set only by the constructor and has no setter. Default serialization restores it from the
	 * stream, so it keeps naming the host where the object was created, not where it is later
	 * read.
	 */
	private String creationHostname;
	/**
	 * Has no initializer, so it stays null until setCompetitionId is called. It does not appear in
	 * the toString report.
	 */
	private String competitionId;

	/**
	 * Records the name of the local host on which the message is created.
	 */
	public GGHtmlMessage() {
		super();
		// Any exception from the host lookup is caught, so construction never fails for this
		// reason and the field falls back to the literal "Unknown Host".
		try {
			creationHostname = InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			creationHostname = "Unknown Host";
		}
	}

	/**
	 * Returns either the host name resolved at construction or the "Unknown Host" fallback.
	 */
	public String getCreationHostname() {
		return creationHostname;
	}

	/**
	 * @return java.lang.String
	 */
	public String getAgencyName() {
		return AgencyName;
	}

	/**
	 * @param newAgencyName java.lang.String
	 */
	public void setAgencyName(String newAgencyName) {
		AgencyName = newAgencyName;
	}

	/**
	 * @return java.lang.String
	 */
	public String getCFDA() {
		return CFDA;
	}

	/**
	 * @param newCFDA java.lang.String
	 */
	public void setCFDA(String newCFDA) {
		CFDA = newCFDA;
	}

	/**
	 * @return java.lang.String
	 */
	public String getCFDADescription() {
		return CFDADescription;
	}

	/**
	 * @param newCFDADescription java.lang.String
	 */
	public void setCFDADescription(String newCFDADescription) {
		CFDADescription = newCFDADescription;
	}

	/**
	 * @return java.lang.String
	 */
	public String getDateTime() {
		return DateTime;
	}

	/**
	 * @param newDateTime java.lang.String
	 */
	public void setDateTime(String newDateTime) {
		// Overwritten by setDate, so whichever of the two setters runs last decides what
		// getDateTime returns.
		DateTime = newDateTime;
	}

	/**
	 * @param inDate java.util.Date
	 */
	public void setDate(java.util.Date inDate) {
		// Replaces DateTime with inDate rendered by DateConversion using this pattern, discarding
		// any text stored earlier through setDateTime.
		setDateTime(DateConversion.convertByFormat(inDate, "yyyy.MM.dd  h:mm a, z"));
	}

	/**
	 * @return java.lang.String
	 */
	public String getDUNS() {
		return DUNS;
	}

	/**
	 * @param newDUNS java.lang.String
	 */
	public void setDUNS(String newDUNS) {
		DUNS = newDUNS;
	}

	/**
	 * @return java.lang.String
	 */
	public String getFilingName() {
		return FilingName;
	}

	/**
	 * @param newFilingName java.lang.String
	 */
	public void setFilingName(String newFilingName) {
		FilingName = newFilingName;
	}

	/**
	 * @return java.lang.String
	 */
	public String getFOP() {
		return FOP;
	}

	/**
	 * @param newFOP java.lang.String
	 */
	public void setFOP(String newFOP) {
		FOP = newFOP;
	}

	/**
	 * @return java.lang.String
	 */
	public String getFOPDescription() {
		return FOPDescription;
	}

	/**
	 * @param newFOPDescription java.lang.String
	 */
	public void setFOPDescription(String newFOPDescription) {
		FOPDescription = newFOPDescription;
	}

	/**
	 * @return java.lang.String
	 */
	public String getMessageContents() {
		return MessageContents;
	}

	/**
	 * @param newMessageContents java.lang.String
	 */
	public void setMessageContents(String newMessageContents) {
		MessageContents = newMessageContents;
	}

	/**
	 * @return java.lang.String
	 */
	public String getOwnerEmail() {
		return OwnerEmail;
	}

	/**
	 * @param newOwnerEmail java.lang.String
	 */
	public void setOwnerEmail(String newOwnerEmail) {
		OwnerEmail = newOwnerEmail;
	}

	/**
	 * @return java.lang.String
	 */
	public String getOwnerName() {
		return OwnerName;
	}

	/**
	 * @param newOwnerName java.lang.String
	 */
	public void setOwnerName(String newOwnerName) {
		OwnerName = newOwnerName;
	}

	/**
	 * @return java.lang.String
	 */
	public String getReceiptNumber() {
		return ReceiptNumber;
	}

	/**
	 * @param newReceiptNumber java.lang.String
	 */
	public void setReceiptNumber(String newReceiptNumber) {
		ReceiptNumber = newReceiptNumber;
	}

	/**
	 * @return java.lang.String
	 */
	public String getSubmissionName() {
		return SubmissionName;
	}

	/**
	 * @param newSubmissionName java.lang.String
	 */
	public void setSubmissionName(String newSubmissionName) {
		SubmissionName = newSubmissionName;
	}

	/**
	 * @return java.lang.String
	 */
	public String getSubmissionType() {
		return SubmissionType;
	}

	/**
	 * @param newSubmissionType java.lang.String
	 */
	public void setSubmissionType(String newSubmissionType) {
		SubmissionType = newSubmissionType;
	}

	public String getCompetitionId() {
		return competitionId;
	}

	public void setCompetitionId(String competitionId) {
		this.competitionId = competitionId;
	}

	/**
	 * @return java.lang.String
	 */
	public String toString() {
		// The report has eleven lines in fixed order, and the last line ends without a newline.
		// Several labels differ from the field names: ReceiptNumber prints as "ReceiptId", CFDA as
		// "CFDANumber", DUNS as "OrgDuns", and FOP as "OpportunityID". The submission type and
		// name labels come from FieldNames constants. MessageContents, DateTime, FilingName and
		// competitionId are left out. A null field appears as the text "null".
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("ReceiptId: ").append(getReceiptNumber()).append("\n").append(FieldNames.PE_SUBMISSION_TYPE).append(": ")
				.append(getSubmissionType()).append("\n").append(FieldNames.PE_SUBMISSION_NAME).append(": ").append(getSubmissionName())
				.append("\n").append("CFDANumber: ").append(getCFDA()).append("\n").append("CFDATitle: ").append(getCFDADescription()).append("\n").append(
						"OrgDuns: ").append(getDUNS()).append("\n").append("OpportunityID: ").append(getFOP()).append("\n")
				.append("OpportunityTitle: ").append(getFOPDescription()).append("\n").append("AgencyName: ").append(getAgencyName()).append("\n")
						.append("OwnerName: ").append(getOwnerName()).append("\n").append("OwnerEmail: ").append(getOwnerEmail()).append("\n")
						.append("Receive Hostname: ").append(getCreationHostname());

		return stringBuffer.toString();

	}
}
