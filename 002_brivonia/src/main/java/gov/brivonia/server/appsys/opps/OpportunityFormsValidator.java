/*
 * Looks up an opportunity by its key and checks a set of submitted forms against that
 * opportunity's mandatory and optional forms. The constructor loads the opportunity's two form
 * lists once and turns them into full-name strings through getFormNameList. validateForms turns
 * the submitted items into names the same way, then runs both checks on those strings. Because
 * every element type is reduced to a full name first, keys, label beans and family value objects
 * can all be compared with one another.
 */
package gov.brivonia.server.appsys.opps;

import gov.brivonia.apply.ifs.exception.InvalidFormsException;
import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.server.appsys.forms.FormVersionKey;
import gov.brivonia.server.appsys.util.Helper;
import gov.brivonia.server.bo.LabelValueBean;
import gov.brivonia.server.bo.OpportunityFormBean;
import gov.brivonia.server.business.appsys.FormsPipelineManager;
import gov.brivonia.server.business.appsys.OpportunityManager;
import gov.brivonia.server.valueObject.FamilyFormVO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class OpportunityFormsValidator {

	static private Logger log = Logger.getLogger(OpportunityFormsValidator.class);

	/**
	 * List of the mandatory forms for this Opp
	 */
	private List mandatoryForms;
	private List optionalForms;

	private List allOppForms;

	/**
	 * Create the validator for the Opportunity represented by oppKey.
	 * @param oppKey The OpportunityKey.
	 * @throws GrantsBusinessException
	 */
	public OpportunityFormsValidator(OpportunityKey oppKey) throws GrantsBusinessException {
		OpportunityManager oppManager = new OpportunityManager();
		OpportunityFormBean oppForm = oppManager.getOpportunity(oppManager.getOpportunityId(oppKey));
		// A missing opportunity stops construction with an exception, so a built validator always
		// has its form lists set.
		if (oppForm != null) {
			this.mandatoryForms =  getFormNameList(oppForm.getMandatoryForms());
			this.optionalForms = getFormNameList(oppForm.getOptionalForms());
			allOppForms = Helper.listPlusList(mandatoryForms,optionalForms);
		} else {
			log.error("Unable to set forms on OpportunityFormsValidator, OpportunityFormBean null. ");
			throw new GrantsBusinessException("Unable to set forms on OpportunityFormsValidator, OpportunityFormBean null.");
		}
	}

	/**
	 * Returns true or throws InvalidFormsException; it never returns false. Both checks always run
	 * first, so one exception can report missing mandatory forms and unexpected forms together.
	 */
	public boolean validateForms(List submittedFormVersionKeys) throws GrantsBusinessException, InvalidFormsException {
		log.info("In OpportunityFormsValidator validateForms");
		boolean valid = true;
		// Starts empty so the second check can append to it whether or not the first check wrote
		// anything.
		String errorMessage = "";
		List submittedFormNames = getFormNameList(submittedFormVersionKeys);
		// Mandatory forms missing from the submission make it invalid
		List mandatoryFormsNotFound = Helper.listMinusList(mandatoryForms,submittedFormNames);
		if (mandatoryFormsNotFound.size() > 0) {
			errorMessage = "The following mandatory forms were not found in the submitted forms: "
				+ Helper.listToString(mandatoryFormsNotFound) + "\n";
			log.debug(errorMessage);
			valid = false;
		}

		// Checked against the combined mandatory and optional list, so an optional form counts as
		// allowed here.
		List submittedFormsNotInOpportunity = Helper.listMinusList(submittedFormNames,allOppForms);
		log.debug("Submitted forms not found in opportunity:");
		printFormNames(submittedFormsNotInOpportunity);
		if (submittedFormsNotInOpportunity.size() > 0) {
			errorMessage += "The following submitted forms were not found in the opportunity: "
				+ Helper.listToString(submittedFormsNotInOpportunity) + "\n";
			valid = false;
		}
		if (!valid) {
			log.error(errorMessage);
			throw new InvalidFormsException(errorMessage);
		}
		return valid;
	}

	/**
	 * LabelValueBean values and FamilyFormVO form ids are resolved to a FormVersionKey through
	 * FormsPipelineManager. A FormVersionKey supplies its own full name.
	 */
	private List<String> getFormNameList(List formObjectList)
			throws GrantsBusinessException {
		List<String> formNameList = new ArrayList<String>();
		Iterator iter1 = formObjectList.iterator();
		FormsPipelineManager formsMgr =  new FormsPipelineManager();
	    while (iter1.hasNext()) {
	    	Object object = iter1.next();

	    	if (object instanceof LabelValueBean) {
	    		log.info("Adding LabelValueBean object");
	    		LabelValueBean lbv = (LabelValueBean) object;
	    		FormVersionKey newFvk = formsMgr.getFormVersionKey(new Long(lbv.getValue()));
	    		formNameList.add(newFvk.getFullName());
    		} else if (object instanceof FormVersionKey) {
    			log.info("Adding FormVersionKey object");
    			FormVersionKey fvk = (FormVersionKey) object;
	    		formNameList.add(fvk.getFullName());
    		} else if (object instanceof FamilyFormVO) {
    			log.info("Adding FamilyFormVO object");
    			FamilyFormVO vo = (FamilyFormVO) object;
        		FormVersionKey newFvk = formsMgr.getFormVersionKey(vo.getFormID());
        		formNameList.add(newFvk.getFullName());
    		} else {
    			log.warn("Cannot create form name list with objects of type: " + object.getClass().getName());
    		}
	    }
	    return formNameList;
	}

    private void printFormNames(List formNames) {
	    Iterator iter1 = formNames.iterator();
	    while (iter1.hasNext()) {
	    	String formName = (String) iter1.next();
	    	log.debug(formName);
	    }
    }


}
