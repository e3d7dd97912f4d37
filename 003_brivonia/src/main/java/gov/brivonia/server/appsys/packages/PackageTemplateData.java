/*
 * Adds a forms package to a package template. The dialect is read from that forms package, so one
 * must be set before getDialect is called.
 */
package gov.brivonia.server.appsys.packages;

import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.Dialected;
import gov.brivonia.server.util.ObjectEqualityUtils;

public class PackageTemplateData extends PackageTemplate implements Dialected {
	private FormsPackage _formsPackage;

	public FormsPackage getFormsPackage() {
		return _formsPackage;
	}
	public void setFormsPackage(FormsPackage formsPackage) {
		_formsPackage = formsPackage;
	}
	
	public Dialect getDialect() {
		return getFormsPackage().getDialect();
	}
	
	/**
	 * Equal only when the name and agency match and the forms packages are equal as well.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof PackageTemplateData)) {
			return false;
		}
		if (!super.equals(obj)) {
			return false;
		}
		PackageTemplateData tmpl = (PackageTemplateData) obj;
		
		return ObjectEqualityUtils.objectsEqual(_formsPackage, tmpl.getFormsPackage());
	}
}
