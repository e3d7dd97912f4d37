/*
 * Adds a dialected forms package to an Opportunity; the dialect is read from that package and is
 * null when none is set.
 */
package gov.brivonia.server.appsys.opps;

import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.Dialected;
import gov.brivonia.server.appsys.packages.FormsPackage;
import gov.brivonia.server.appsys.packages.IFormsPackage;
import gov.brivonia.server.appsys.packages.PackageTemplateData;
import gov.brivonia.server.util.ObjectEqualityUtils;

import java.util.Arrays;

public class OpportunityData extends Opportunity implements Dialected, IOpportunityData {

    private IFormsPackage _formsPackage;

    /**
     * Builds a new package from the template's dialect, family and mandatory and optional lists.
     * The lists are copied through Arrays.asList, so later edits to the template's lists are not
     * seen, and the copies are fixed-size.
     */
    public void useTemplate(PackageTemplateData template){
        FormsPackage tmplFP = template.getFormsPackage();
        FormsPackage oppFP = new FormsPackage();
        oppFP.setDialect(tmplFP.getDialect());
        oppFP.setFormFamily(tmplFP.getFormFamily());
        oppFP.setMandatoryForms(
                Arrays.asList( tmplFP.getMandatoryForms().toArray() ) );
        oppFP.setOptionalForms(
                Arrays.asList( tmplFP.getOptionalForms().toArray() ) );
        setFormsPackage(oppFP);
    }


    public Dialect getDialect() {
        if (_formsPackage == null) return null;
        return _formsPackage.getDialect();
    }


    public IFormsPackage getFormsPackage() {
        return _formsPackage;
    }


    public void setFormsPackage(IFormsPackage formsPackage) {
        this._formsPackage = formsPackage;
    }

    /**
     * When the superclass equality holds and obj is a plain Opportunity rather than
     * OpportunityData, the result is true without comparing packages; only two OpportunityData
     * objects also compare their packages.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (!super.equals(obj)) {
            return false;
        } else if (!(obj instanceof OpportunityData)) {
            return true;
        } else {
            OpportunityData opp = (OpportunityData) obj;
            return ObjectEqualityUtils.objectsEqual(_formsPackage, opp.getFormsPackage());
        }
    }
}
