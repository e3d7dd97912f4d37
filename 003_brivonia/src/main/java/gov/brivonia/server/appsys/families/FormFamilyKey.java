package gov.brivonia.server.appsys.families;

/**
 * The key representing a Form Family by a long int ID.
 */
public class FormFamilyKey {

  /** The default number which is unused for any FormFamily's ID. */
  public final static long DEFAULT = -42;

  /** This FormFamilyKey's ID number. */
  private long _id = DEFAULT;

  /**
   * Instantiate a FormFamilyKey from the passed long int ID.
   *
   * @param id the long int ID of this FormFamilyKey.
   */
  public FormFamilyKey(long id) {
    _id = id;
  }

  /** Do not allow subclasses to use the default constructor. */
  protected FormFamilyKey() {
  }

  /**
   * Return the long int ID of this FormFamilyKey
   *
   * @return the long int ID of this FormFamilyKey
   */
  public long getId() {
    return _id;
  }

  /**
   * Set the long int ID of this FormFamilyKey
   *
   * @param id the long int ID of this FormFamilyKey
   */
  public void setId(long id) {
    _id = id;
  }

  /**
   * Check the equality of this Object and another. If
   * obj is a FormFamilyKey, check if the id matches
   * else if obj is a FormFamilyKeyed, check if that key matches
   * else return <code>false</code>.
   *
   * @param obj the <code>Object</code>
   * @return <code>true</code> if the id passed equals the
   * id of this FormFamily else <code>false</code> */
  public boolean equals(Object obj) {
    FormFamilyKey family = null;
    if (obj instanceof FormFamilyKey) {
      family = (FormFamilyKey)obj;
    } else if (obj instanceof FormFamilyKeyed && obj != null) {
      // A FormFamilyKeyed such as a FormFamily is compared by its own key, so key.equals(family)
      // can be true. A keyed object whose key is null gives false.
      family = ((FormFamilyKeyed)obj).getFormFamilyKey();
    }
    if (family == null) {
      return false;
    }
    // Only the id counts, so two keys both left at DEFAULT compare equal.
    return this.getId() == family.getId();
  }

  /**
   * Keys with equal ids have equal hash codes.
   */
  public int hashCode() {
    long id = this.getId();
    return (int) (id ^ (id >>> 32));
  }

  /**
   * Return a <code>String</code> representation of this
   * <code>FormFamilyKey</code>
   */
  public String toString() {
    return new StringBuffer().append("Form Family #").append(this.getId()).toString();
  }
}
