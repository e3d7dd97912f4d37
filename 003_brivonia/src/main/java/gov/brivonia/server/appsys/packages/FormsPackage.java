/*
 * Holds one forms package: its form family, dialect, a numeric id and three lists of forms
 * (mandatory, optional and fif), all set through plain setters. Equality and hashing use only the
 * form family and the mandatory and optional lists, so two packages that differ in id, dialect or
 * fif forms still compare equal. Each setter stores the given list reference as is, so later
 * changes to that list show through the package.
 */
package gov.brivonia.server.appsys.packages;

import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.Dialected;
import gov.brivonia.server.appsys.families.FormFamily;
import gov.brivonia.server.util.ObjectEqualityUtils;

import java.util.List;

public class FormsPackage implements Dialected, IFormsPackage {
	/**
	 * DEFAULT_ID (-42) is the same value as PackageTemplate.EMPTY_ID.
	 */
	private long _id = DEFAULT_ID;
	private FormFamily _formFamily;
	private Dialect _dialect;
	private List _mandatoryForms;
	private List _optionalForms;
    private List _fifForms;
    
	public FormsPackage() {
	}
	public FormFamily getFormFamily() {
		return _formFamily;
	}
	public void setFormFamily(FormFamily formFamily) {
		_formFamily = formFamily;
	}
	/**
	 * The id accessors have package access, so only classes in this package can read or assign the
	 * id.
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
	 * Accepts any IFormsPackage, not just this class, and compares the three fields through
	 * ObjectEqualityUtils, which takes null fields as an argument; id, dialect and fif forms are
	 * ignored.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof IFormsPackage)) {
			return false;
		}
		IFormsPackage fp = (IFormsPackage) obj;
		return ObjectEqualityUtils.objectsEqual(_formFamily, fp.getFormFamily())
			&& ObjectEqualityUtils.objectsEqual(_mandatoryForms, fp.getMandatoryForms())
			&& ObjectEqualityUtils.objectsEqual(_optionalForms, fp.getOptionalForms());
	}

	/**
	 * Hashes the same three fields as equals, with seed 17 and multiplier 31, so equal packages
	 * get equal hash codes.
	 */
	public int hashCode() {
		int result = 17;
		result = 31 * result + ObjectEqualityUtils.safeHashCode(_formFamily);
		result = 31 * result + ObjectEqualityUtils.safeHashCode(_mandatoryForms);
		result = 31 * result + ObjectEqualityUtils.safeHashCode(_optionalForms);
		return result;
	}
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// A null list counts as zero forms; for example, three mandatory forms, null optional
		// forms and family F give: 3 Mandatory & 0 Optional Forms from Family "F".
		String mf = ""+(_mandatoryForms == null ? 0 : _mandatoryForms.size());
		String of = ""+(_optionalForms == null ? 0 : _optionalForms .size());
		sb.append(mf)
			.append(" Mandatory & ")
			.append(of)
			.append(" Optional Forms from Family \"" )
			.append(_formFamily)
			.append("\"");
		return sb.toString();
	}

    /**
     * @return Returns the fifForms list
     */
    public List getFifForms() {
        return _fifForms;
    }
    /**
     * @param fifForms the fifForms list
     */
    public void setFifForms(List fifForms) {
        _fifForms = fifForms;
    }
}
