/*
 * Signals a conflict with an opportunity that already exists, and carries that opportunity for the
 * caller and for toString.
 */
package gov.brivonia.server.appsys.opps;

import gov.brivonia.server.appsys.AppSysException;

public class OpportunityExistsException extends AppSysException {
	
	private Opportunity _existingOpportunity;
	
	public OpportunityExistsException(Opportunity existingOpportunity){
		_existingOpportunity = existingOpportunity;
	}
	
	public OpportunityExistsException(String message, Opportunity existingOpportunity){
		super(message);
		_existingOpportunity = existingOpportunity;
	}
	
	public Opportunity getExistingOpportunity()
	{
		return _existingOpportunity;
	}

	public String toString()
	{
		String message = getMessage();
		// A null or empty message falls back to a fixed text, so the one-argument constructor
		// yields that text, a space and the opportunity's string form.
		if( message == null || "".equals( message ) )
		{
			message = "There is already an existing Opportunity:";
		}
		return message + " " + _existingOpportunity;
	}
	
}
