/*
 * Carries the values of a grant submission footer (hash, submitter name, tracking number and
 * received time), all as plain strings, with constants naming the footer's namespace, prefix,
 * element and attribute local parts.
 */
package gov.brivonia.business.vo;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

public class FooterInfoVO {

	private static final Logger log = Logger.getLogger(FooterInfoVO.class.getName());
	
	/**
	 * Namespace URI that pairs with the local-part constants below to form the footer's qualified
	 * element and attribute names.
	 */
	public static final String FOOTER_NS_URI = "http://apply.brivonia.gov/system/Footer-V1.0";
	public static final String FOOTER_GLOBAL_V1_XMLNS_PREFIX = "ns1";
	public static final String GRANT_SUBMISSION_FOOTER_ELEMENT_LOCAL_PART = "GrantSubmissionFooter";
	public static final String HASH_VALUE_ELEMENT_LOCAL_PART = "HashValue";
	public static final String RECEIVED_DATETIME_ELEMENT_LOCAL_PART = "ReceivedDateTime";
	public static final String SUBMITTER_NAME_ELEMENT_LOCAL_PART = "SubmitterName";
	/**
	 * Local part of the element whose text lands in trackingNumber.
	 */
	public static final String GG_TRACKING_NUMBER_ELEMENT_LOCAL_PART = "Grants_govTrackingNumber";
	public static final String SCHEMA_VERSION_ATTRIBUTE_LOCAL_PART = "schemaVersion";

	
	/**
	 * All four fields start null and stay null until their setter runs.
	 */
	private String hashValue = null;
	private String submitterName = null;
	private String trackingNumber = null;
	/**
	 * Kept as text, so no date parsing or format check happens here.
	 */
	private String receivedDateTime = null;

    /**
     * Reflection-based, so every field, including the hash and submitter name, appears in the
     * output, with null shown for unset ones.
     */
    public String toString () {
        return ToStringBuilder.reflectionToString( this );
    } 
    
	/**
	 * @return the hashValue
	 */
	public String getHashValue() {
		return hashValue;
	}
	/**
	 * @param hashValue the hashValue to set
	 */
	public void setHashValue(String hashValue) {
		this.hashValue = hashValue;
	}
	/**
	 * @return the submitterName
	 */
	public String getSubmitterName() {
		return submitterName;
	}
	/**
	 * @param submitterName the submitterName to set
	 */
	public void setSubmitterName(String submitterName) {
		this.submitterName = submitterName;
	}
	/**
	 * @return the trackingNumber
	 */
	public String getTrackingNumber() {
		return trackingNumber;
	}
	/**
	 * @param trackingNumber the trackingNumber to set
	 */
	public void setTrackingNumber(String trackingNumber) {
		this.trackingNumber = trackingNumber;
	}
	/**
	 * @return the receivedDateTime
	 */
	public String getReceivedDateTime() {
		return receivedDateTime;
	}
	/**
	 * @param receivedDateTime the receivedDateTime to set
	 */
	public void setReceivedDateTime(String receivedDateTime) {
		this.receivedDateTime = receivedDateTime;
	}
}
