package gov.brivonia.jsf.viewHelper.objects;

import gov.brivonia.server.valueObject.opportunity.TOppPkgGroup;

/**
 *  This object is used to hold the mandatory and optional form strings for a 
 *  pacakge group.
 *  
 */
public class SubPkgDetails {

    /**
     * The group and its two form strings are stored side by side. Nothing here derives the strings
     * from the group, so callers must set them together.
     */
    private TOppPkgGroup pkgGrp;
    private String mandatoryForms;
    private String optionalForms;
    
    public TOppPkgGroup getPkgGrp() {
        return pkgGrp;
    }
    public void setPkgGrp(TOppPkgGroup pkgGrp) {
        this.pkgGrp = pkgGrp;
    }
    public String getMandatoryForms() {
        return mandatoryForms;
    }
    public void setMandatoryForms(String mandatoryForms) {
        this.mandatoryForms = mandatoryForms;
    }
    public String getOptionalForms() {
        return optionalForms;
    }
    public void setOptionalForms(String optionalForms) {
        this.optionalForms = optionalForms;
    }

}
