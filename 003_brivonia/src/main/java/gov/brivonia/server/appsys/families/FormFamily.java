package gov.brivonia.server.appsys.families;

import gov.brivonia.server.appsys.forms.FormKey;
import gov.brivonia.server.security.Agency;
import gov.brivonia.server.util.ObjectEqualityUtils;

/**
 * Data class representing a Form Family. A Form
 * Family is a group of Forms that have the same name prefix,
 * are of the same version and labeled with the same owningAgency.
 * It is identified by its FormFamilyKey
 */
public class FormFamily implements FormFamilyKeyed  {

  /** This object's "key" */
  private FormFamilyKey _formFamilyKey;

  /** This object's name */
  private String _name;

  /** The Agency that "owns" this Form. */
  private Agency _owningAgency;

  /** The name of the form that is the "parent" of this form */
  private FormKey _parent;

  /**
   * Return the key of this FormFamily
   *
   * @return the key of this FormFamily
   */
  public FormFamilyKey getFormFamilyKey() {
    return _formFamilyKey;
  }

  /**
   * Set the key of this FormFamily
   *
   * @param id the key of this FormFamily
   */
  public void setFormFamilyKey(FormFamilyKey id) {
    _formFamilyKey = id;
  }

  /**
   * Return the name of this FormFamily
   *
   * @return the name of this FormFamily
   */
  public String getName() {
    return _name;
  }

  /**
   * Set the name of this FormFamily
   *
   * @param name the name of this FormFamily
   */
  public void setName(String name) {
    _name = name;
  }

  /**
   * Return the Agency that "owns" Forms in this Family.
   *
   * @return the Agency that "owns" Forms in this Family.
   */
  public Agency getOwningAgency() {
    return _owningAgency;
  }

  /**
   * Set the Agency that "owns" Forms in this Family.
   *
   * @param owningAgency the Agency that "owns" Forms in this Family.
   */
  public void setOwningAgency(Agency owningAgency) {
    _owningAgency = owningAgency;
  }

  /**
   * Return the "parent" FormKey of this FormFamily's
   * Supportive Forms.
   *
   * @return the "parent" FormKey of this FormFamily's
   * Supportive Forms.
   */
  public FormKey getParent() {
    // FormFamilyData overrides this and reads the parent from its mandatory form list, so this
    // field is then used only while that list is unset or empty.
    return _parent;
  }

  /**
   * Set the "parent" FormKey of this FormFamily's
   * Supportive Forms.
   *
   * @param parent the "parent" FormKey of this FormFamily's
   * Supportive Forms.
   */
  public void setParent(FormKey parent) {
    _parent = parent;
  }

  /**
   * Determine if this Object is equal to the passed Object.
   * Both must have the same name; if both have a FormFamilyKey,
   * those keys must match as well.
   *
   * @param anObject the object with which we wish to check equality
   * @return <code>true</code> if the passed Object is an equal
   * FormFamily else <code>false</code>.
   */
  public boolean equals(Object anObject) {
    if (anObject == null) {
      return false;
    } else if (anObject instanceof FormFamily) {
      FormFamily ofam = (FormFamily)anObject;
      // If either side has no key, equality falls back to the name alone. A family with a null key
      // and one with a saved key, both with the same name, compare equal.
      boolean keysEqual = true;
      if (this.getFormFamilyKey() != null && ofam.getFormFamilyKey() != null) {
        keysEqual = ObjectEqualityUtils.objectsEqual(this._formFamilyKey, ofam.getFormFamilyKey()); 
      }
      // Owning agency and parent play no part, so families that differ only in agency are equal.
      return keysEqual && ObjectEqualityUtils.objectsEqual(this.getName(), ofam.getName());
    } else {
      return false;
    }
  }

  /**
   * Return a hash code consistent with <code>equals</code>. Only the name is hashed, since keys
   * are ignored by equals when either is null.
   */
  public int hashCode() {
    return getName() == null ? 0 : getName().hashCode();
  }

  /**
   * Return this object's name as its string representation.
   *
   * @return this object's name
   */
  public String toString() {
    // Returns null when no name has been set.
    return _name;
  }
}
