/*
 * Checks a submitted set of forms against one opportunity's form lists. The constructor loads the
 * opportunity's mandatory and optional forms and reduces both to full-name strings. validateForms
 * reduces the submitted keys the same way and compares by name, calling Helper.listMinusList in
 * both directions: mandatory names absent from the submission, and submitted names outside the
 * combined list. Both problems go into one message before a single InvalidFormsException is
 * thrown, so the caller sees every mismatch at once.
 */
package gov.brivonia.server.appsys.opps;

import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;

import gov.brivonia.apply.ifs.exception.InvalidFormsException;
import gov.brivonia.server.appsys.forms.FormVersionKey;
import gov.brivonia.server.appsys.util.Helper;
import gov.brivonia.server.bo.LabelValueBean;
import gov.brivonia.server.bo.OpportunityFormBean;
import gov.brivonia.server.business.appsys.FormsPipelineManager;
import gov.brivonia.server.business.appsys.OpportunityManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Used to perform validations among the forms submitted on the application
 * and the forms uploaded along in a version of an opportunity.
 */
public class OpportunityFormsValidator
{
    private static Logger _log = Logger.getLogger(
            OpportunityFormsValidator.class );

    /**
     * Full-name strings built once by the constructor and only read afterwards, so one instance
     * can check any number of submissions for the same opportunity.
     */
    private List mandatoryForms;
    private List optionalForms;
    private List allOppForms;

    /**
     * Constructor. Loads the mandatory and optional form names of the
     * opportunity; throws if the opportunity bean is null.
     */
    public OpportunityFormsValidator(OpportunityKey oppKey)
            throws InFlowSuiteException
    {
        OpportunityManager oppManager = new OpportunityManager();

        OpportunityFormBean oppForm = null;
        // The key is first resolved to an id, and the opportunity is then fetched by that id; a
        // null result throws below, so the three lists are set on every instance that is
        // constructed.
        oppForm = oppManager.getOpportunity(
                oppManager.getOpportunityId(oppKey));
        if (oppForm != null)
        {
            // mandatory forms setup
            mandatoryForms = getFormNameList(oppForm.getMandatoryForms());
            optionalForms = getFormNameList(oppForm.getOptionalForms());
            allOppForms = Helper.listPlusList(mandatoryForms, optionalForms );
        }
        else
        {
             _log.error( "Unable to set forms on "
                    + "OpportunityFormsValidator, OpportunityFormBean null. " );
            throw new InFlowSuiteException(
                    "Unable to set forms on OpportunityFormsValidator, "
                            + "OpportunityFormBean null." );
        }

    }

    /**
     * Will throw an InvalidFormsException if not valid.
     */
    public boolean validateForms(List submittedFormVersionKeys)
            throws InFlowSuiteException, InvalidFormsException
    {
        // first validate that the mandatory forms are all submitted
        _log.info( "In OpportunityFormsValidator validateForms" );
        // Stays true unless a check fails, and any failure throws, so a normal return always
        // yields true.
        boolean valid = true;

        String errorMessage = "";

        // Entries may be FormVersionKey or LabelValueBean objects; getFormNameList silently skips
        // any other type, so such entries count neither as submitted nor as extra.
        List submittedFormNames = getFormNameList(submittedFormVersionKeys);

        List mandatoryFormsNotFound = Helper.listMinusList(mandatoryForms,
                submittedFormNames);
        if (mandatoryFormsNotFound.size() > 0)
        {
            // The first message replaces the empty string; the second check appends to whatever is
            // here.
            errorMessage = new StringBuffer().append(
                    "The following mandatory forms were not found in "
                            + "the submitted forms: ").append(
                    Helper.listToString(mandatoryFormsNotFound)).append("\n")
                    .toString();
            _log.debug( errorMessage );
            valid = false;
        }

        // make sure that all the submitted forms are in the opportunity
        List submittedFormsNotInOpportunity = Helper.listMinusList(
                submittedFormNames, allOppForms);
        _log.debug( "Submitted forms not found in opportunity:" );
        printFormNames(submittedFormsNotInOpportunity);
        if (submittedFormsNotInOpportunity.size() > 0)
        {
            // Appending keeps both reports. For example, a missing mandatory form A plus an extra
            // form X produces two newline-ended lines in one exception.
            errorMessage = new StringBuffer().append(errorMessage).append(
                    "The following submitted forms were not found in the opportunity: ")
                    .append(
                            Helper.listToString(submittedFormsNotInOpportunity))
                    .append("\n").toString();
            valid = false;
        }

        if (!valid)
        {
            _log.error( errorMessage );
            throw new InvalidFormsException(errorMessage);
        }

        return valid;
    }

    /**
     * Creates a list of the full names of the given forms.
     */
    private List getFormNameList(List formObjectList)
            throws InFlowSuiteException
    {
        // Keeps input order and duplicates; the result holds only full-name strings, which is what
        // the name comparisons and printFormNames rely on.
        List formNameList = new ArrayList();
        Iterator iterator = formObjectList.iterator();
        FormsPipelineManager formsMgr = new FormsPipelineManager();
        while (iterator.hasNext())
        {
            Object object = iterator.next();
            if (object instanceof LabelValueBean)
            {
                LabelValueBean lbv = (LabelValueBean) object;

                // The bean's value is parsed as a numeric form-version id and resolved through
                // FormsPipelineManager; a non-numeric value makes new Long throw
                // NumberFormatException.
                FormVersionKey newFvk = formsMgr.getFormVersionKey(new Long(
                        lbv.getValue()));

                formNameList.add(newFvk.getFullName());

            }
            else if (object instanceof FormVersionKey)
            {
                FormVersionKey fvk = (FormVersionKey) object;

                formNameList.add(fvk.getFullName());
            }
        }

        return formNameList;
    }

    /**
     * Dump the form names to debug.
     */
    private void printFormNames(List formNames)
    {
        Iterator iterator = formNames.iterator();
        while (iterator.hasNext())
        {
            // Each element is cast to String.
            String formName = (String) iterator.next();
            _log.debug( formName );
        }
    }
}
