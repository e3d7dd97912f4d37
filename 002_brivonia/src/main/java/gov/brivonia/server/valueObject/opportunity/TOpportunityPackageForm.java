/*
 * Links one form to an opportunity package group, keeping form details in two views, a full TForm
 * and a TFormNoBlob, which each setter keeps in step. Identity rests on oppFormID alone.
 */
package gov.brivonia.server.valueObject.opportunity;

import gov.brivonia.server.valueObject.forms.TForm;
import gov.brivonia.server.valueObject.forms.TFormNoBlob;

public class TOpportunityPackageForm {
	private Long oppFormID;

	private String status;

	private int formOrder;

	private TFormNoBlob formDetailsNoBlob;

	private TForm formDetails;
	
	private TOppPkgGroup oppPkgGroup;

	private Long formID;
	
	public TForm getFormDetails() {
		return formDetails;
	}

	/**
	 * Stores the same object in both fields, which compiles because TForm is assignable to
	 * TFormNoBlob.
	 */
	public void setFormDetails(TForm formDetails) {
		this.formDetails = formDetails;
		this.formDetailsNoBlob = formDetails;
	}

	public TFormNoBlob getFormDetailsNoBlob() {
		return formDetailsNoBlob;
	}

	public void setFormDetailsNoBlob(TFormNoBlob formDetailsNoBlob) {
		this.formDetailsNoBlob = formDetailsNoBlob;
		// Wraps the given value in a new TForm so that getFormDetails still returns a TForm;
		// whichever setter runs last decides both fields.
		this.formDetails = new TForm(formDetailsNoBlob);
	}

	public int getFormOrder() {
		return formOrder;
	}

	public void setFormOrder(int formOrder) {
		this.formOrder = formOrder;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	public TOppPkgGroup getOppPkgGroup() {
		return oppPkgGroup;
	}

	public void setOppPkgGroup(TOppPkgGroup oppPkgGroup) {
		this.oppPkgGroup = oppPkgGroup;
	}

	public Long getOppFormID() {
		return oppFormID;
	}

	public void setOppFormID(Long oppFormID) {
		this.oppFormID = oppFormID;
	}

	public Long getFormID() {
		return formID;
	}

	public void setFormID(Long formID) {
		this.formID = formID;
	}

	public boolean equals( Object object ) {
		if ( this == object) {
			return true;
		}
		if ( ! (object instanceof TOpportunityPackageForm ) ) {
			return false;
		}
		final TOpportunityPackageForm that = (TOpportunityPackageForm)object;
		// Two distinct instances whose oppFormID is null are never equal; only the same object is.
		if (this.oppFormID != null && that.getOppFormID() != null){
			if (oppFormID.equals(that.getOppFormID())){
				return true;
			}
		}
		return false;
	}
	
	public int hashCode() {
	    int hashCode = 0;
	    // Reduces to oppFormID.hashCode(), or 0 when it is null; an oppFormID of 5 gives 5.
	    hashCode = hashCode * 29 + (oppFormID==null?0:oppFormID.hashCode());
	    return hashCode;
	}
}
