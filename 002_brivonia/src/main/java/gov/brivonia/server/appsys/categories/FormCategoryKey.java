package gov.brivonia.server.appsys.categories;

/**
 * Represents the unique identifier for a Form category.
 * 
 *
 */
public class FormCategoryKey {
    /**
     * The default form Category key id, used when no id has been given.
     */
    public static final long DEFAULT = -42;

    /**
     * Only the protected no-argument constructor leaves this value; the public one always
     * overwrites it.
     */
    private long _id = DEFAULT;

    /**
     * Creates this form Category's key object with the specified id.
     *
     * @param id the form Category's id
     */
    public FormCategoryKey(final long id) {
        _id = id;
    }

    /**
     * Creates a key with the {@link #DEFAULT default} id.
     */
    protected FormCategoryKey() {}

    /**
     * Gets the id of the object represented by this key.
     * @return the id of the object represented by this key
     */
    public long getId() {
        return _id;
    }

    /**
     * Sets the id of the object represented by this key.
     * @param id the id of the object represented by this key
     */
    public void setId(final long id) {
        // The id is mutable and alone decides equality, so changing it while the key is used for
        // lookup loses the entry.
        _id = id;
    }

    /**
     * Two keys are only equal if their ids are <em>==</em>. A keyed object is compared through its key.
     *
     * @param obj the object to which to compare this object
     * @return <code>true</code> if this and the passed in <code>Object</code> are <em>equal</em> and <code>false</code> if not
     */
    @Override
    public boolean equals(final Object obj) {
        FormCategoryKey category = null;
        if (obj instanceof FormCategoryKey) {
            category = (FormCategoryKey) obj;
        } else if ((obj instanceof FormCategoryKeyed) && (obj != null)) {
           category = ((FormCategoryKeyed)obj).getFormCategoryKey();
        }
        if (category == null) {
            return false;
        }

        return (getId() == category.getId());
    }

    /**
     * Returns a hash code consistent with {@link #equals(Object)}, derived from the id.
     *
     * @return the hash code of this key
     */
    @Override
    public int hashCode() {
        final long id = getId();
        return (int) (id ^ (id >>> 32));
    }

    /**
     * The <code>String</code> value of any <code>Key</code> object is a human-readable representation of the object which that key represents.
     * @return a <code>String</code> representation of this key
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer();

        // An id of 7 gives "Form Category #7".
        sb.append("Form Category #");
        sb.append(getId());

        return sb.toString();
    }

} // end class FormCategoryKey
