/*
 * Builds a validator for the given opportunity key, runs it over the supplied forms and returns
 * its verdict, turning any failure into a business exception.
 */
package gov.brivonia.business.services;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.interfaces.ValidateFormService;
import gov.brivonia.server.appsys.opps.OpportunityFormsValidator;
import gov.brivonia.server.appsys.opps.OpportunityKey;

import java.util.List;

/**
 * validate the forms by using the opportunity schemas.
 *
 */
public class ValidateFormsServiceSupport implements ValidateFormService {

	/**
	 * Validates the forms using the opportunity schema.
	 */
	public boolean validateForms(OpportunityKey key,List forms) throws GrantsBusinessException {	
		boolean valid = false;
		OpportunityFormsValidator formsValidator = null;
		try {
			// A new validator is built on each call, so calls share no state.
			formsValidator = new OpportunityFormsValidator(key);
			valid = formsValidator.validateForms(forms);
		}catch(Exception ex){
			// Any exception from construction or validation is rethrown with only its message.
			throw new GrantsBusinessException(ex.getMessage());
		}
		return valid;
	}
}
