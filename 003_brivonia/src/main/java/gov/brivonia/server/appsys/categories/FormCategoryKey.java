package gov.brivonia.server.appsys.categories;

/**
 * The key representing a Form Category by a long int ID.
 */
public class FormCategoryKey {

  /** The default number which is unused for any FormCategory's ID. */
  public final static long DEFAULT = -42;
  
  /** This FormCategoryKey's ID number. */
  private long _id = DEFAULT;
  
  /** 
   * Instantiate a FormCategoryKey from the passed long int ID.
   *
   * @param id the long int ID of this FormCategoryKey.
   */
  public FormCategoryKey(long id) {
    _id = id;
  }

  /** Do not allow subclasses to use the default constructor. */
  protected FormCategoryKey() {
  }
  
  
  /**
   * Return the long int ID of this FormCategoryKey
   *
   * @return the long int ID of this FormCategoryKey
   */
  public long getId() {
    return _id;
  }
  
  /**
   * Set the long int ID of this FormCategoryKey
   *
   * @param id the long int ID of this FormCategoryKey
   */
  public void setId(long id) {
    _id = id;
  }
  
  /**
   * Check the equality of this Object and another. If
   * obj is a FormCategoryKey, check if the id matches
   * else if obj is a FormCategoryKeyed, check if that key matches
   * else return <code>false</code>.
   *
   * @param obj the <code>Object</code>
   * @return <code>true</code> if the id passed equals the
   * id of this FormCategory else <code>false</code>
   */
  public boolean equals(Object obj) {
    FormCategoryKey category = null;
    if (obj instanceof FormCategoryKey) {
      category = (FormCategoryKey)obj;
    } else if (obj instanceof FormCategoryKeyed && obj != null) {
      // A FormCategoryKeyed such as a FormCategory is compared by its own key, so
      // key.equals(category) can be true. A keyed object whose key is null gives false.
      category = ((FormCategoryKeyed)obj).getFormCategoryKey();
    }
    if (category == null) {
      return false;
    }
    // Only the id counts, so two keys both left at DEFAULT compare equal.
    return this.getId() == category.getId();
  }
  
  /**
   * Return a hash code consistent with equals, based on the id.
   *
   * @return the hash code of this FormCategoryKey
   */
  public int hashCode() {
    long id = this.getId();
    return (int)(id ^ (id >>> 32));
  }
  
  /** Return a <code>String</code> representation of this object */
  public String toString() {
    return new StringBuffer().append("Form Category #").append(this.getId()).toString();
  }
}
