/*
 * A composite key that pairs a family id with a form id. It is compared and hashed on both ids, so
 * equal keys hash alike.
 */
package gov.brivonia.server.valueObject.family;

import java.io.Serializable;

public class TFamilyFormPK implements Serializable
{
	private Long familyID;
	private Long formID;

	public TFamilyFormPK()
	{
	}

	public TFamilyFormPK(Long familyID, Long formID)
	{
		this.familyID = familyID;
		this.formID = formID;
	}

	public Long getFamilyID()
	{
		return (familyID);
	}
	public void setFamilyID(Long familyID)
	{
		this.familyID = familyID;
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
	 * This object's familyID and formID must be non-null, because equals is called on them. The
	 * other key's ids may be null; they then simply compare unequal.
	 */
	public boolean equals(Object o)
	{
		if (this == o)
			return(true);

		if (o == null)
			return(false);
		
		if (!(o instanceof TFamilyFormPK))
			return(false);

		TFamilyFormPK tFamilyFormPK = (TFamilyFormPK) o;
		
		if (!this.familyID.equals(tFamilyFormPK.getFamilyID()))
			return(false);
		
		if (!this.formID.equals(tFamilyFormPK.getFormID()))
			return(false);

		return(true);
	}

	/**
	 * Example: familyID 2 and formID 3 give 29*14+2 = 408, then 29*408+3 = 11835.
	 */
	public int hashCode()
   	{
       	int result = 14;
		result = (29 * result) + familyID.hashCode();
		result = (29 * result) + formID.hashCode();
		return(result);
	}
}
