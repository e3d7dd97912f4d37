/*
 * Holds form metadata without any byte-array content: ID, name, version, active value, type, OMB
 * number, description, XML root, owning agency, expiry date and fifID. The no-argument constructor
 * leaves all eleven fields null. The copy constructor copies each of them through its setter, and
 * TForm uses it to build a full form from this lighter record.
 */
package gov.brivonia.server.valueObject.forms;

import java.io.Serializable;

	/**
	 * The version of the form without references to any of the Blob columns.
	 * 
	 *
	 */
public class TFormNoBlob implements Serializable {
	/**
	 * Held as a Long rather than a boolean, so null is possible and means the value was never set.
	 */
	private Long active;

	private String description;

	/**
	 * Kept as plain text; nothing here parses or checks its format.
	 */
	private String expDate;

	private Long formID;

	private String formName;
	
	private String ombNumber;

	private String formType;
	
	private String owningAgency;

	private String version;

	private String xmlRoot;

	private Long fifID;

	public TFormNoBlob() {
		//left empty
	}
	
	/**
	 * A shallow copy: the String and Long values are shared, which is harmless because both types
	 * are immutable. A null argument throws NullPointerException on the first getter. A field
	 * added to this class must also be copied here, or TForm(TFormNoBlob) will drop it.
	 */
	public TFormNoBlob(TFormNoBlob tfnb) {
		setFormID(tfnb.getFormID());
		setFormName(tfnb.getFormName());
		setVersion(tfnb.getVersion());
		setActive(tfnb.getActive());
		setOmbNumber(tfnb.getOmbNumber());
		setFormType(tfnb.getFormType());
		setDescription(tfnb.getDescription());
		setXmlRoot(tfnb.getXmlRoot());
		setOwningAgency(tfnb.getOwningAgency());
		setExpDate(tfnb.getExpDate());
		setFifID(tfnb.getFifID());
	}
	
	public Long getActive() {
		return active;
	}

	public void setActive(Long active) {
		this.active = active;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getExpDate() {
		return expDate;
	}

	public void setExpDate(String expDate) {
		this.expDate = expDate;
	}

	public Long getFormID() {
		return formID;
	}

	public void setFormID(Long formID) {
		this.formID = formID;
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public String getOmbNumber() {
		return ombNumber;
	}

	public void setOmbNumber(String ombNumber) {
		this.ombNumber = ombNumber;
	}

	public String getFormType() {
		return formType;
	}

	public void setFormType(String formType) {
		this.formType = formType;
	}

	public String getOwningAgency() {
		return owningAgency;
	}

	public void setOwningAgency(String owningAgency) {
		this.owningAgency = owningAgency;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getXmlRoot() {
		return xmlRoot;
	}

	public void setXmlRoot(String xmlRoot) {
		this.xmlRoot = xmlRoot;
	}

	public Long getFifID() {
		return fifID;
	}

	public void setFifID(Long fifID) {
		this.fifID = fifID;
	}
}
