/*
 * Extends the template record with a FormsPackage and takes its dialect from that package.
 * Equality requires the other object to be a PackageTemplateData, then the inherited
 * name-and-agency check, then equal forms packages.
 */
package gov.brivonia.server.appsys.packages;

import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.Dialected;
import gov.brivonia.server.util.ObjectEqualityUtils;

/**
 * Supplements {@link PackageTemplate} with a {@link FormsPackage}.
 *
 */
public class PackageTemplateData extends PackageTemplate implements Dialected {
    private FormsPackage _formsPackage;

	public FormsPackage getFormsPackage() {
		return _formsPackage;
	}

	public void setFormsPackage(FormsPackage formsPackage) {
		_formsPackage = formsPackage;
	}

	public Dialect getDialect()
	{
		// Delegates, so a forms package must be set before this is called.
		return getFormsPackage().getDialect();
	}

    public boolean equals(Object obj)
    {
        if (!(obj instanceof PackageTemplateData))
        {
            return false;
        }
        if (!super.equals(obj))
        {
            return false;
        }
        PackageTemplateData tmpl = (PackageTemplateData) obj;
        return ObjectEqualityUtils.objectsEqual(_formsPackage, tmpl
                .getFormsPackage());
    }
}
