package gov.brivonia.server.appsys.families;

/**
 * Represents the unique identifier for a Form family.
 * 
 *
 */
public class FormFamilyKey {
    /**
     * The default form family key id, used when no id has been given.
     */
    public static final long DEFAULT = -42;

    /**
     * Only the protected no-argument constructor leaves this value; the public one always
     * overwrites it.
     */
    private long _id = DEFAULT;

    /**
     * Creates this form family's key object with the specified id.
     *
     * @param id the form family's id
     */
    public FormFamilyKey(final long id) {
        _id = id;
    }

    /**
     * Creates a key with the {@link #DEFAULT default} id.
     */
    protected FormFamilyKey() {}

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
        FormFamilyKey family = null;
        if (obj instanceof FormFamilyKey) {
            family = (FormFamilyKey) obj;
        } else if ((obj instanceof FormFamilyKeyed) && (obj != null)) {
           family = ((FormFamilyKeyed)obj).getFormFamilyKey();
        }
        if (family == null) {
            return false;
        }

        return (getId() == family.getId());
    }

    /**
     * Keys with equal ids have equal hash codes.
     *
     * @return a hash code derived from the id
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

        // An id of 7 gives "Form Family #7".
        sb.append("Form Family #");
        sb.append(getId());

        return sb.toString();
    }

} // end class FormFamilyKey
