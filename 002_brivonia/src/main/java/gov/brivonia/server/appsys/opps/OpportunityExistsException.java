/*
 * Signals that an opportunity already exists and carries that existing Opportunity for the caller
 * to inspect.
 */
package gov.brivonia.server.appsys.opps;

import gov.brivonia.server.appsys.AppSysException;

public class OpportunityExistsException extends AppSysException {

    private Opportunity _existingOpportunity;


    public OpportunityExistsException(Opportunity existingOpportunity)
    {
        super();
        _existingOpportunity = existingOpportunity;
    }


    public OpportunityExistsException(String message, Opportunity existingOpportunity) {
        super(message);
        _existingOpportunity = existingOpportunity;
    }

    public Opportunity getExistingOpportunity()
    {
        return _existingOpportunity;
    }

    /**
     * Falls back to a fixed message when none was given or it is empty, then appends the existing
     * opportunity's toString; a null opportunity prints as null.
     */
    public String toString()
    {
        String message = getMessage();
        if (message == null || "".equals(message)) {
            message = "There is already an existing Opportunity:";
        }
        return message + " " + _existingOpportunity;
    }
}
