/*
 * Holds a form family, a dialect and three lists of forms (mandatory, optional, FIF) as a mutable
 * bean behind IFormsPackage. Equality and hashing look only at the family and the mandatory and
 * optional lists; the id, dialect and FIF list are ignored. The id starts at the interface's
 * DEFAULT_ID and can be read and set only within this package.
 */
package gov.brivonia.server.appsys.packages;

import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.Dialected;
import gov.brivonia.server.appsys.families.FormFamily;
import gov.brivonia.server.util.ObjectEqualityUtils;

import java.util.List;

public class FormsPackage implements Dialected, IFormsPackage {

	private long _id = DEFAULT_ID;
	private FormFamily _formFamily;
	private Dialect _dialect;
	private List _mandatoryForms;
	private List _optionalForms;
	private List _fifForms;

	public FormFamily getFormFamily() {
		return _formFamily;
	}

	public void setFormFamily(FormFamily formFamily) {
		_formFamily = formFamily;
	}

	/**
	 * 
	 * @return primary Key of this package in the Forms Repository
	 */
	long getId() {
		return _id;
	}

	void setId(long id) {
		_id = id;
	}

	public List getMandatoryForms() {
		return _mandatoryForms;
	}

	public void setMandatoryForms(List mandatoryForms) {
		_mandatoryForms = mandatoryForms;
	}

	public List getOptionalForms() {
		return _optionalForms;
	}

	public void setOptionalForms(List optionalForms) {
		_optionalForms = optionalForms;
	}

	public Dialect getDialect() {
		return _dialect;
	}

	public void setDialect(Dialect dialect) {
		_dialect = dialect;
	}

	/**
	 * Accepts any IFormsPackage, not just this class, and compares through its getters.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof IFormsPackage)) {
			return false;
		}
		IFormsPackage fp = (IFormsPackage) obj;
		return ObjectEqualityUtils
				.objectsEqual(_formFamily, fp.getFormFamily())
				&& ObjectEqualityUtils.objectsEqual(_mandatoryForms, fp
						.getMandatoryForms())
				&& ObjectEqualityUtils.objectsEqual(_optionalForms, fp
						.getOptionalForms());
	}

	/**
	 * Uses the same three fields as equals, so equal packages hash alike. It starts at 17, then
	 * for each field takes 31 times the running value plus that field's hash.
	 */
	public int hashCode() {
		int result = 17;
		result = 31 * result + ObjectEqualityUtils.safeHashCode(_formFamily);
		result = 31 * result + ObjectEqualityUtils.safeHashCode(_mandatoryForms);
		result = 31 * result + ObjectEqualityUtils.safeHashCode(_optionalForms);
		return result;
	}

	public java.lang.String toString() {
		StringBuffer sb = new StringBuffer();
		// A null list counts as zero, so two mandatory forms and no optional list print as 2
		// Mandatory & 0 Optional Forms from Family "F".
		String mf = "" + (_mandatoryForms == null ? 0 : _mandatoryForms.size());
		String of = "" + (_optionalForms == null ? 0 : _optionalForms.size());
		sb.append(mf).append(" Mandatory & ").append(of).append(
				" Optional Forms from Family \"").append(_formFamily).append(
				"\"");
		return sb.toString();
	}

    public List getFifForms() {
        return _fifForms;
    }

    public void setFifForms(List fifForms) {
        _fifForms = fifForms;
    }

}
