/*
 * Links an opportunity to a form through a TOpportunityFormPK key, and adds a status string and an
 * Integer order that stays null until it is set.
 */
package gov.brivonia.server.valueObject.opportunity;

import java.io.Serializable;

public class TOpportunityForm implements Serializable
{
	/**
	 * The key's equals and hashCode compare both ids, but this class keeps identity equality, so
	 * two forms with equal keys are still distinct objects.
	 */
	private TOpportunityFormPK opportunityFormPK;
	private String status;
	private Integer formOrder; 

	public TOpportunityFormPK getOpportunityFormPK()
	{
		return (opportunityFormPK);
	}
	public void setOpportunityFormPK(TOpportunityFormPK opportunityFormPK)
	{
		this.opportunityFormPK = opportunityFormPK;
	}
	public Integer getFormOrder()
	{
		return (formOrder);
	}
	public void setFormOrder(Integer formOrder)
	{
		this.formOrder = formOrder;
	}
	public String getStatus()
	{
		return (status);
	}
	public void setStatus(String status)
	{
		this.status = status;
	}
}
