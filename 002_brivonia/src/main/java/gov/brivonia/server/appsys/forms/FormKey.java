package gov.brivonia.server.appsys.forms;

import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.util.ObjectEqualityUtils;

import java.io.Serializable;

/**
 * Defines and encapsulates unique identity of Electronic Grant
 * Application Form.
 */
public class FormKey implements Serializable {
    /**
     * Read from configuration when the class loads. FormVersionKey splices it into its
     * name/version pattern, so it must be a valid Perl5 fragment.
     */
    public static String FORM_NAME_REGEXP = SystemConfiguration
        .getString("FORMNAMEPATTERN");
    private String _formName;

    /**
     * Leaves the name null until a subclass calls setFormName.
     */
    protected FormKey() {
    }
    
    /**
     * Full Constructor
     * @param formName Explicit name of the Form.
     */
    public FormKey(String formName) {
        setFormName(formName);
    }

    /**
     * Equivalent to <code>this.getFormName()</code>
     * Included to provide a standard to match other keys 
     * @return the full form name of the Form
     */
    public String getFullName() {
        return getFormName();
    }
    /**
     * Explicit name of the Form.
     * @return The name of the Electronic Grant Application Form, without 
     * version. e.g. <code>"T4158882"</code>
     */
    public String getFormName() {
        return _formName;
    }
    /**
     * Sets the Name portion of the Electronic Grant Application Form,
     * leaving the version unchanged. <p>Special Caution should be used 
     * when using this method, as changing it's values could potentially 
     * be destructive.</p>
     * @param formName The name of the Electronic Grant Application Form, 
     * without version. e.g. <code>"T4158882"</code>
     */
    protected void setFormName(String formName) {
        this._formName = formName;
    }
    /**
     * {@inheritDoc}
     * For a FormKey object to be logically equivalent the 
     * formName values must be logically equivalent using 
     * {@link java.lang.Object#equals(java.lang.Object) equals}.
     */
     public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Only names are compared. Called on a plain FormKey, this returns true for a
        // FormVersionKey with the same name, whatever its version.
        if (obj instanceof FormKey) {
            return ObjectEqualityUtils.objectsEqual(this.getFormName(),
                    ((FormKey) obj).getFormName());
        }
        return false;
    }
    /**
     * {@inheritDoc}
     * For a FormKey object to be hashCode equivalent the 
     * formName values must be logically equivalent using 
     * {@link java.lang.Object#hashCode() hashCode}.
     */
    public int hashCode() {
        // Must stay consistent with equals, which looks only at the form name.
        return 7 * ObjectEqualityUtils.safeHashCode(getFormName());
    }
    
    public String toString() {
        // Goes through getFullName, so subclasses that override it change this too, e.g.
        // FormVersionKey prints "T4158882-V8.1".
        return getFullName();
    }
}
