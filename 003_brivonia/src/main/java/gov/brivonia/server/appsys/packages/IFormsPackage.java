package gov.brivonia.server.appsys.packages;

import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.Dialected;
import gov.brivonia.server.appsys.families.FormFamily;

import java.util.List;

/**
 * Contract for a forms package: its family, dialect, and mandatory, optional and fif form lists.
 */
public interface IFormsPackage extends Dialected {

    /** Default identifier value. */
    long DEFAULT_ID = -42;

    /**
     * @return the FormFamily for this FormsPackage
     */
    FormFamily getFormFamily();

    /**
     * Sets the FormFamily for this FormsPackage.
     *
     * @param formFamily
     */
    void setFormFamily(FormFamily formFamily);

    /**
     * @return A List of the Mandatory FormVersionKeys
     */
    List getMandatoryForms();

    /**
     * Sets the Mandatory Forms List
     *
     * @param mandatoryForms
     */
    void setMandatoryForms(List mandatoryForms);

    /**
     * @return A List of the Optional FormVersionKeys
     */
    List getOptionalForms();

    /**
     * Sets the Optional Forms List
     *
     * @param optionalForms
     */
    void setOptionalForms(List optionalForms);

    /**
     * @return the FormsPackage's Dialect
     */
    Dialect getDialect();

    /**
     * Sets the FormsPackage's Dialect
     *
     * @param dialect
     */
    void setDialect(Dialect dialect);

    /**
	 * @return the _fifForms
	 */
	List getFifForms();

	/**
	 * @param forms the _fifForms to set
	 */
	void setFifForms(List forms);
}
