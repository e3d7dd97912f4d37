package gov.brivonia.server.appsys.packages;

import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.Dialected;
import gov.brivonia.server.appsys.families.FormFamily;

import java.util.List;

/**
 * Combines mandatory and optional forms lists with a
 * {@link gov.brivonia.server.appsys.Dialect Dialect} to ensure consistency of
 * formsets.
 */
public interface IFormsPackage extends Dialected {

	/**
	 * FormsPackage starts with this id before setId is called. It has the same value as
	 * PackageTemplate.EMPTY_ID.
	 */
	public static final long DEFAULT_ID = -42;

	public abstract FormFamily getFormFamily();

	public abstract void setFormFamily(FormFamily formFamily);

	/**
	 * The lists are untyped, so element types are not checked here.
	 */
	public abstract List getMandatoryForms();

	public abstract void setMandatoryForms(List mandatoryForms);

	public abstract List getOptionalForms();

	public abstract void setOptionalForms(List optionalForms);

	public abstract Dialect getDialect();

	public abstract void setDialect(Dialect dialect);

	/**
	 * Returns a List of FIFForms instances
	 *
	 */
    public List getFifForms();

    /**
     * Sets the FIFForms List
     */
    public void setFifForms(List fifForms);

}
