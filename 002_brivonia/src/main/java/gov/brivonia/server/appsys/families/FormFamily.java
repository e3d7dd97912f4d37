package gov.brivonia.server.appsys.families;

import gov.brivonia.server.appsys.forms.FormKey;
import gov.brivonia.server.security.Agency;
import gov.brivonia.server.util.ObjectEqualityUtils;

/**
 * Represents an <code>Application Form Family</code>, and <em>groups</em> related "Application Forms" into logical sets.
 * 
 *
 */
public class FormFamily implements FormFamilyKeyed {
    private FormFamilyKey _formFamilyKey;
    private String _name;
    private Agency _owningAgency;
    /**
     * FormFamilyData ignores this field; its parent is the first required mandatory form.
     */
    private FormKey _parent;

    /**
     * Returns this form family primary key.
     *
     * @return this form family primary key
     */
    @Override
    public FormFamilyKey getFormFamilyKey() {
        return _formFamilyKey;
    }

    /**
     * Sets this form family primary key.
     * @param id The form family primary key
     */
    public void setFormFamilyKey(final FormFamilyKey id) {
        _formFamilyKey = id;
    }

    /**
     * Gets the name of this form family.
     * @return the name of this form family
     */
    public String getName() {
        return _name;
    }

    /**
     * Sets the name of this form family.
     * @param name
     */
    public void setName(final String name) {
        _name = name;
    }

    /**
     * Gets the agency owner of this form family.
     * @return the agency owner of this form family
     */
    public Agency getOwningAgency() {
        return _owningAgency;
    }

    /**
     * Sets the agency owner of this form family.
     * @param owningAgency - agency owner of this form family.
     */
    public void setOwningAgency(final Agency owningAgency) {
        _owningAgency = owningAgency;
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


	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj==null) return false;
        if(obj instanceof FormFamily) {
            FormFamily ofam = (FormFamily)obj;
            boolean keysEqual = true;
            // Keys count only when both are set. If either is null, two families with the same
            // name are equal whatever their keys.
            if (getFormFamilyKey() != null && ofam.getFormFamilyKey() != null) {
                keysEqual = ObjectEqualityUtils.objectsEqual(_formFamilyKey, ofam.getFormFamilyKey());
            }
            // Only the key and name are compared; the owning agency and parent never affect
            // equality, nor do FormFamilyData's lists.
            return (keysEqual && ObjectEqualityUtils.objectsEqual(getName(),ofam.getName()));
        }
		return false;
	}

	
	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Only the name is used, since equals ignores the key when either side has none.
		return (_name == null) ? 0 : _name.hashCode();
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Returns the name as is, so an unnamed family prints as null.
		return _name;
	}

} // end class FormFamily
