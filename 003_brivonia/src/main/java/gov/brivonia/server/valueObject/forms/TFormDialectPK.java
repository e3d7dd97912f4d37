/*
 * A composite key that pairs a form id with a dialect string. Keys are equal when both parts are
 * equal, and hashCode combines the same two parts.
 */
package gov.brivonia.server.valueObject.forms;

import java.io.Serializable;

public class TFormDialectPK implements Serializable
{
	private Long formID;
	private String dialect;

	public TFormDialectPK()
	{
	}

	public TFormDialectPK(Long formID, String dialect)
	{
		this.formID = formID;
		this.dialect = dialect;
	}

	public String getDialect()
	{
		return (dialect);
	}
	public void setDialect(String dialect)
	{
		this.dialect = dialect;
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
	 * Checks dialect before formID, while hashCode folds in formID first. Both use the same two
	 * fields, so equal keys still get equal hashes. This object's dialect and formID must be
	 * non-null.
	 */
	public boolean equals(Object o)
	{
		if (this == o)
			return(true);

		if (o == null)
			return(false);
		
		if (!(o instanceof TFormDialectPK))
			return(false);

		TFormDialectPK tFormDialectID = (TFormDialectPK) o;

		if (!this.dialect.equals(tFormDialectID.getDialect()))
			return(false);
		
		if (!this.formID.equals(tFormDialectID.getFormID()))
			return(false);

		return(true);
	}

	/**
	 * The result is 29*(29*14 + formID.hashCode()) + dialect.hashCode(), with int overflow simply
	 * wrapping around.
	 */
	public int hashCode()
   	{
       	int result = 14;
		result = (29 * result) + formID.hashCode();
		result = (29 * result) + dialect.hashCode();
		return(result);
	}
}
