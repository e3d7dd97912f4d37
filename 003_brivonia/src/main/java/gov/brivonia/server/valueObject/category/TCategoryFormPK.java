/*
 * A composite key that pairs a category id with a form id. Two keys are equal when both ids are
 * equal, and hashCode mixes the same two ids, so equal keys hash alike.
 */
package gov.brivonia.server.valueObject.category;

import java.io.Serializable;

public class TCategoryFormPK implements Serializable
{
	private Long categoryID;
	private Long formID;

	public TCategoryFormPK()
	{
	}

	public TCategoryFormPK(Long categoryID, Long formID)
	{
		this.categoryID = categoryID;
		this.formID = formID;
	}

	public Long getCategoryID()
	{
		return (categoryID);
	}
	public void setCategoryID(Long categoryID)
	{
		this.categoryID = categoryID;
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
	 * This object's ids must be non-null, because equals is called on them directly. A subclass
	 * instance with the same ids also counts as equal.
	 */
	public boolean equals(Object o)
	{
		if (this == o)
			return(true);

		if (o == null)
			return(false);
		
		if (!(o instanceof TCategoryFormPK))
			return(false);

		TCategoryFormPK tCategoryFormPK = (TCategoryFormPK) o;
		
		if (!this.categoryID.equals(tCategoryFormPK.getCategoryID()))
			return(false);
		
		if (!this.formID.equals(tCategoryFormPK.getFormID()))
			return(false);

		return(true);
	}

	/**
	 * Example: categoryID 1 and formID 2 give 29*14+1 = 407, then 29*407+2 = 11805.
	 */
	public int hashCode()
   	{
       	int result = 14;
		result = (29 * result) + categoryID.hashCode();
		result = (29 * result) + formID.hashCode();
		return(result);
	}
}
