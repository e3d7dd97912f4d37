/*
 * A subclass whose only change is that is2006 returns "true".
 */
package gov.brivonia.server.valueObject;

public class TSubmittedApplication_06 extends TSubmittedApplication
{
	public TSubmittedApplication_06()
	{
		super();
	}

	public String is2006()
	{
		return ("true");
	}
}
