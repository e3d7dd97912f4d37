package gov.brivonia.server.appsys.categories;

import gov.brivonia.server.appsys.forms.FormKey;

import java.util.List;

/**
 * Data class representing an Form that is part of a Category.
 */
public class FormCategoryData extends FormCategory {
  
  /** A <code>List</code> of <code>RequiredForms</code> that must be in the Category. */
  private List _requiredMandatoryForms;
  
  /** A <code>List</code> of <code>RequiredForms</code> that may be in the Category at the discretion of the author. */
  private List _requiredOptionalForms;
  
  /** A <code>List</code> of <code>FormName</code> instances representing the available forms. */
  private List _availableForms;
  
  /**
   * Return the "parent" FormKey of this FormCategory's
   * Supportive Forms.
   *
   * @return the "parent" FormKey of this FormCategory's
   * Supportive Forms.
   */
  public FormKey getParent() {
    // The parent is the first mandatory form. When the list is unset or empty the inherited
    // parent is returned instead. The element must be a FormKey or the cast fails.
    if (_requiredMandatoryForms == null || _requiredMandatoryForms.isEmpty()) {
      return super.getParent();
    }
    return (FormKey)_requiredMandatoryForms.get(0);
  }
  
  /**
   * Set the "parent" FormKey of this FormCategory's
   * Supportive Forms.
   *
   * @param parent the "parent" FormKey of this FormCategory's
   * Supportive Forms.
   */
  public void setParent(FormKey parent) {
    // Replaces element 0 rather than inserting. When the list is unset or empty the parent is
    // stored in the inherited parent field instead.
    if (_requiredMandatoryForms == null || _requiredMandatoryForms.isEmpty()) {
      super.setParent(parent);
      return;
    }
    _requiredMandatoryForms.set(0, parent);
  }
  
  /**
   * Return a List of FormKey instances representing
   * the Forms are available in this FormCategory.
   *
   * @return a List of FormKey instances representing
   * the Forms are available in this FormCategory
   */
  public List getAvailableForms() {
    // The list is stored and returned as given, so changes made by the caller show through.
    return _availableForms;
  }
  
  /**
   * Set the FormKey instances representing
   * the Forms are available in this FormCategory
   *
   * @param availableForms the FormKey instances representing
   * the Forms are available in this FormCategory
   */
  public void setAvailableForms(List availableForms) {
    _availableForms = availableForms;
  }
  
  /**
   * Return a List<RequiredForms> of the Forms that
   * are required to be in this FormCategory
   *
   * @return a List<RequiredForms> of the Forms that
   * are required to be in this FormCategory
   */
  public List getRequiredMandatoryForms() {
    return _requiredMandatoryForms;
  }
  
  /**
   * Set the List<RequiredForms> of the Forms that
   * are required to be in this FormCategory
   *
   * @param requiredMandatoryForms the List<RequiredForms> of the Forms that
   * are required to be in this FormCategory
   */
  public void setRequiredMandatoryForms(List requiredMandatoryForms) {
    _requiredMandatoryForms = requiredMandatoryForms;
  }

  /**
   * Return a List<RequiredForms> of the Forms that
   * may be in this FormCategory
   *
   * @return a List<RequiredForms> of the Forms that
   * may be in this FormCategory
   */
  public List getRequiredOptionalForms() {
    return _requiredOptionalForms;
  }
  
  /**
   * Set the List<RequiredForms> of the Forms that
   * may be in this FormCategory
   *
   * @param requiredOptionalForms the List<RequiredForms> of the Forms that
   * may be in this FormCategory
   */
  public void setRequiredOptionalForms(List requiredOptionalForms) {
    _requiredOptionalForms = requiredOptionalForms;
  }

}
