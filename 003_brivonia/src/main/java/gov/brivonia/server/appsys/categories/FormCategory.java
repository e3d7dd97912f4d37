package gov.brivonia.server.appsys.categories;

import gov.brivonia.server.appsys.forms.FormKey;
import gov.brivonia.server.util.ObjectEqualityUtils;

/**
 * Data class representing an Form that is part of a Category.
 * It is identified by its FormCategoryKey
 */
public class FormCategory implements FormCategoryKeyed {
  
  /** This object's "key" */
  private FormCategoryKey _formCategoryKey;
  
  /** This object's name */
  private String _name;
  
  /** The description of the form category */
  private String _description;
  
  /** The name of the form that is the "parent" of this form */
  private FormKey _parent;
  
  /**
   * Return the key of this FormCategory
   *
   * @return the key of this FormCategory
   */
  public FormCategoryKey getFormCategoryKey() {
    return _formCategoryKey;
  }
  
  /**
   * Set the key of this FormCategory
   *
   * @param id the key 
   */
  public void setFormCategoryKey(FormCategoryKey id) {
    _formCategoryKey = id;
  }

  /**
   * Return the name of this FormCategory
   *
   * @return the name of this FormCategory
   */
  public String getName() {
    return _name;
  }
  
  /**
   * Set the name of this FormCategory
   *
   * @param name the name of this FormCategory
   */
  public void setName(String name) {
    _name = name;
  }

  /**
   * Return the description of this FormCategory
   *
   * @return the description of this FormCategory
   */
  public String getDescription() {
    return _description;
  }
  
  /**
   * Set the description of this FormCategory
   *
   * @param description the description of this FormCategory
   */
  public void setDescription(String description) {
    _description = description;
  }


  /**
   * Return the "parent" FormKey of this FormCategory's
   * Supportive Forms.
   *
   * @return the "parent" FormKey of this FormCategory's
   * Supportive Forms.
   */
  public FormKey getParent() {
    // FormCategoryData overrides this and reads the parent from its mandatory form list, so this
    // field is then used only while that list is unset or empty.
    return _parent;
  }
  
  /**
   * Set the "parent" FormKey of this FormCategory's
   * Supportive Forms.
   *
   * @param parent the "parent" FormKey of this FormCategory's
   * Supportive Forms.
   */
  public void setParent(FormKey parent) {
    _parent = parent;
  }
  
  /**
   * Determine if this Object is equal to the passed Object.
   * Both must have the same name; if both have a FormCategoryKey,
   * those keys must match as well.
   *
   * @param anObject the object with which we wish to check equality
   * @return <code>true</code> if the passed Object is an equal
   * FormCategory else <code>false</code>. 
   */
  public boolean equals(Object anObject) {
    if (anObject == null) {
      return false;
    } else if (anObject instanceof FormCategory) {
      FormCategory ocat = (FormCategory)anObject;
      // If either side has no key, equality falls back to the name alone. A category with a null
      // key and one with a saved key, both named "Budget", compare equal.
      boolean keysEqual = true;
      if (this.getFormCategoryKey() != null && ocat.getFormCategoryKey() != null) {
        keysEqual = ObjectEqualityUtils.objectsEqual(this._formCategoryKey, ocat.getFormCategoryKey()); 
      }
      // Description and parent play no part, so categories that differ only in those are equal.
      return keysEqual && ObjectEqualityUtils.objectsEqual(this.getName(), ocat.getName());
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
