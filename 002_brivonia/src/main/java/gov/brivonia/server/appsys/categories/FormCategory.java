package gov.brivonia.server.appsys.categories;

import gov.brivonia.server.appsys.forms.FormKey;
import gov.brivonia.server.util.ObjectEqualityUtils;

/**
 * Represents an <code>Application Form Category</code>, and <em>groups</em> related &quot;Application Forms&quot; into logical sets.
 * 
 *
 */
public class FormCategory implements FormCategoryKeyed {
    private FormCategoryKey _formCategoryKey;
    private String _name;
    private String _description;
    /**
     * FormCategoryData ignores this field; its parent is the first required mandatory form.
     */
    private FormKey _parent;

    /**
     * Returns this form category primary key.
     *
     * @return this form category primary key
     */
    @Override
    public FormCategoryKey getFormCategoryKey() {
        return _formCategoryKey;
    }

    /**
     * Sets this form category primary key.
     * @param id The form category primary key
     */
    public void setFormCategoryKey(final FormCategoryKey id) {
        _formCategoryKey = id;
    }

    /**
     * Gets the name of this form category.
     * @return the name of this form category
     */
    public String getName() {
        return _name;
    }

    /**
     * Sets the name of this form category.
     * @param name
     */
    public void setName(final String name) {
        _name = name;
    }

    /**
     * Gets the description of this form category.
     * @return description of this form category
     */
    public String getDescription() {
        return _description;
    }

    /**
     * Sets the description of this form category.
     * @param description - description of this form category
     */
    public void setDescription(final String description) {
        _description = description;
    }


	/**
	 * @return Returns the parent.
	 */
	public FormKey getParent() {
		return _parent;
	}
	/**
	 * @param parent The parent to set.
	 */
	public void setParent(FormKey parent) {
		_parent = parent;
	}


    /** @see Object#equals */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj instanceof FormCategory) {
            FormCategory ocat = (FormCategory)obj;
            boolean keysEqual = true;
            // Keys count only when both are set. If either is null, two categories with the same
            // name are equal whatever their keys.
            if (getFormCategoryKey() != null && ocat.getFormCategoryKey() != null) {
                keysEqual = ObjectEqualityUtils.objectsEqual(_formCategoryKey,ocat.getFormCategoryKey());
            }
            // Only the key and name are compared; FormCategoryData's form lists never affect
            // equality.
            return (keysEqual && ObjectEqualityUtils.objectsEqual(getName(),ocat.getName()));
        } return false;
    }

    /** @see Object#hashCode */
    @Override
    public int hashCode() {
        // Only the name is hashed, since keys may be ignored by equals when either is null.
        return getName() == null ? 0 : getName().hashCode();
    }



    /** @see Object#toString */
    @Override
    public String toString() {
        // Returns the name as is, so an unnamed category prints as null.
        return _name;
    }

} // end class FormCategory
