package gov.brivonia.server.appsys.categories;

import gov.brivonia.server.appsys.forms.FormKey;

import java.util.List;

/**
 * View of FormCategory output used by Work Flow Wizard.
 * 
 *
 */
public class FormCategoryData extends FormCategory {

    private List _requiredMandatoryForms;
    private List _requiredOptionalForms;
    private List _availableForms;

    /** Gets the first required mandatory form. */
    @Override
    public FormKey getParent() {
        // Needs setRequiredMandatoryForms first with a non-empty list. A null list throws
        // NullPointerException, an empty one IndexOutOfBoundsException, and a non-FormKey first
        // element ClassCastException.
        return (FormKey)_requiredMandatoryForms.get(0);
    }
    
    /** Sets the first required mandatory form. */
    @Override
    public void setParent(FormKey parent) {
        // Overwrites element 0 of the list passed to setRequiredMandatoryForms, which is stored
        // without copying. An empty or unmodifiable list throws.
        _requiredMandatoryForms.set(0,parent);
    }
    
    /**
     * Gets the available forms for this form category.
     * 
     * @return the available forms
     */
    public List getAvailableForms() {
        return _availableForms;
    }

    /**
     * Sets the available forms for this form category.
     * 
     * @param availableForms the available forms
     */
    public void setAvailableForms(List availableForms) {
        _availableForms = availableForms;
    }

    /**
     * Gets the required mandatory forms for this form category.
     * 
     * @return the required mandatory forms
     */
    public List getRequiredMandatoryForms() {
        return _requiredMandatoryForms;
    }

    /**
     * Sets the required mandatory forms for this form category.
     * 
     * @param requiredMandatoryForms the required mandatory forms
     */
    public void setRequiredMandatoryForms(List requiredMandatoryForms) {
        _requiredMandatoryForms = requiredMandatoryForms;
    }

    /**
     * Gets the required optional forms for this form category.
     * 
     * @return the required optional forms
     */
    public List getRequiredOptionalForms() {
        return _requiredOptionalForms;
    }

    /**
     * Sets the required optional forms for this form category.
     * 
     * @param requiredOptionalForms the required optional forms
     */
    public void setRequiredOptionalForms(List requiredOptionalForms) {
        _requiredOptionalForms = requiredOptionalForms;
    }

}
