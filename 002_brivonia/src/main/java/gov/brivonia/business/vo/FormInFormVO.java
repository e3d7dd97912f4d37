/*
 * Bundles the parts of a form-in-form submission: a set of attachment files, a map from a string
 * key to lists of XML bytes, and a map of attachment hashes; every field starts null until set.
 */
package gov.brivonia.business.vo;

import gov.brivonia.webservice.valueobject.TFile;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;

public class FormInFormVO implements Serializable {
	private static final long serialVersionUID = 9L;
	private Set<TFile> attachments;
	/**
	 * Each key maps to a list, so one key can hold several XML documents as raw byte arrays.
	 */
	private Map<String, List<byte[]>> fifXmlMap;
	private Map<String, String> attachmentHashMap;

	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

	/**
	 * @return the attachments
	 */
	public Set<TFile> getAttachments() {
		return attachments;
	}

	/**
	 * @param attachments
	 *            the attachments to set
	 */
	public void setAttachments(Set<TFile> attachments) {
		this.attachments = attachments;
	}

	/**
	 * @return the fifXmlMap
	 */
	public Map<String, List<byte[]>> getFifXmlMap() {
		return fifXmlMap;
	}

	/**
	 * @param fifXmlMap
	 *            the fifXmlMap to set
	 */
	public void setFifXmlMap(Map<String, List<byte[]>> fifXmlMap) {
		this.fifXmlMap = fifXmlMap;
	}

	/**
	 * Returns the stored map itself, so changes made through it show here.
	 */
	public Map<String, String> getAttachmentHashMap() {
		return attachmentHashMap;
	}

	public void setAttachmentHashMap(Map<String, String> attachmentHashMap) {
		this.attachmentHashMap = attachmentHashMap;
	}

}
