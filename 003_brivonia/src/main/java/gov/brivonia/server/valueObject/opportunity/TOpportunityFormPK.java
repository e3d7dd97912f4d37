/*
 * A composite key of an opportunity id and a form id. It is compared and hashed on both ids, so
 * equal keys hash alike.
 */
package gov.brivonia.server.valueObject.opportunity;

import java.io.Serializable;

public class TOpportunityFormPK implements Serializable
{
	private Long opportunityID;
	private Long formID;

	public TOpportunityFormPK()
	{
	}

	public TOpportunityFormPK(Long opportunityID, Long formID)
	{
		this.opportunityID = opportunityID;
		this.formID = formID;
	}

	public Long getOpportunityID()
	{
		return (opportunityID);
	}
	/**
	 * Stores its argument as opportunityID.
	 */
	public void setOpportunityID(Long familyID)
	{
		this.opportunityID = familyID;
	}

	public Long getFormID()
	{
		return (formID);
	}
	public void setFormID(Long formID)
	{
		this.formID = formID;
	}

	/**
	 * This object's ids must be non-null, because equals is called on them directly. The other
	 * key's ids may be null; they then simply compare unequal.
	 */
	public boolean equals(Object o)
	{
		if (this == o)
			return(true);

		if (o == null)
			return(false);
		
		if (!(o instanceof TOpportunityFormPK))
			return(false);

		TOpportunityFormPK tOpportunityFormPK = (TOpportunityFormPK) o;
		
		if (!this.opportunityID.equals(tOpportunityFormPK.getOpportunityID()))
			return(false);
		
		if (!this.formID.equals(tOpportunityFormPK.getFormID()))
			return(false);

		return(true);
	}

	/**
	 * Example: opportunityID 5 and formID 7 give 29*14+5 = 411, then 29*411+7 = 11926.
	 */
	public int hashCode()
   	{
       	int result = 14;
		result = (29 * result) + opportunityID.hashCode();
		result = (29 * result) + formID.hashCode();
		return(result);
	}
}
