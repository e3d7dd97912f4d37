package gov.brivonia.server.appsys.families;

import gov.brivonia.server.appsys.forms.FormKey;

import java.util.List;

/**
 * Data class representing a Form Family. A Form
 * Family is a group of Forms that have the same name prefix,
 * are of the same version and labeled with the same owningAgency.
 */
public class FormFamilyData extends FormFamily {

  /** A <code>List</code> of <code>RequiredForms</code> that must be in the Family. */
  private List _requiredMandatoryForms;

  /** A <code>List</code> of <code>RequiredForms</code> that may be in the Family at the discretion of the author. */
  private List _requiredOptionalForms;

  /** A <code>List</code> of <code>FormName</code> instances representing the available forms. */
  private List _availableForms;

  /**
   * Return the "parent" FormKey of this FormFamily's
   * Supportive Forms.
   *
   * @return the "parent" FormKey of this FormFamily's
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
   * Set the "parent" FormKey of this FormFamily's
   * Supportive Forms.
   *
   * @param parent the "parent" FormKey of this FormFamily's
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
   * the Forms are available in this FormFamily.
   *
   * @return a List of FormKey instances representing
   * the Forms are available in this FormFamily
   */
  public List getAvailableForms() {
    // The list is stored and returned as given, so changes made by the caller show through.
    return _availableForms;
  }

  /**
   * Set the FormKey instances representing
   * the Forms are available in this FormFamily
   *
   * @param availableForms the FormKey instances representing
   * the Forms are available in this FormFamily
   */
  public void setAvailableForms(List availableForms) {
    _availableForms = availableForms;
  }

  /**
   * Return a List<RequiredForms> of the Forms that
   * are required to be in this FormFamily
   *
   * @return a List<RequiredForms> of the Forms that
   * are required to be in this FormFamily
   */
  public List getRequiredMandatoryForms() {
    return _requiredMandatoryForms;
  }

  /**
   * Set the List<RequiredForms> of the Forms that
   * are required to be in this FormFamily
   *
   * @param requiredMandatoryForms the List<RequiredForms> of the Forms that
   * are required to be in this FormFamily
   */
  public void setRequiredMandatoryForms(List requiredMandatoryForms) {
    _requiredMandatoryForms = requiredMandatoryForms;
  }

  /**
   * Return a List<RequiredForms> of the Forms that
   * may be in this FormFamily
   *
   * @return a List<RequiredForms> of the Forms that
   * may be in this FormFamily
   */
  public List getRequiredOptionalForms() {
    return _requiredOptionalForms;
  }

  /**
   * Set the List<RequiredForms> of the Forms that
   * may be in this FormFamily
   *
   * @param requiredOptionalForms the List<RequiredForms> of the Forms that
   * may be in this FormFamily
   */
  public void setRequiredOptionalForms(List requiredOptionalForms) {
    _requiredOptionalForms = requiredOptionalForms;
  }

}
