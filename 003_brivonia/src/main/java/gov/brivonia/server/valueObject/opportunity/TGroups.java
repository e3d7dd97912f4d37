/*
 * Pairs a String key with a String value and keeps Object's identity equals and hashCode.
 */
package gov.brivonia.server.valueObject.opportunity;

public class TGroups 
{
	private String keyfield;
	private String value;

	public String getKeyfield()
	{
		return (keyfield);
	}
	public void setKeyfield(String keyfield)
	{
		this.keyfield = keyfield;
	}
	public String getValue()
	{
		return (value);
	}
	public void setValue(String value)
	{
		this.value = value;
	}

}
