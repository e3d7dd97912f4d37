/*
 * Extends the opportunity contract with read and write access to its forms package.
 */
package gov.brivonia.server.appsys.opps;

import gov.brivonia.server.appsys.packages.IFormsPackage;

public interface IOpportunityData extends IOpportunity {
    IFormsPackage getFormsPackage();
    void setFormsPackage(IFormsPackage formsPackage);
}
