/*
 * Supplies one namespace URI shared by every opportunity, held in a static instance that only this
 * class can create. Looking it up by string succeeds only when the string equals that instance's
 * toString(). The prefix is fixed at "grant" and the business portion at "MetaGrantApplication",
 * and setting the business portion always throws.
 */
package gov.brivonia.server.appsys.uri;

import gov.brivonia.commons.bizobj.SystemConfiguration;

public class OpportunityNamespaceURI extends GgNamespaceURI {
    static final String SCP_SYSDTNAMESPACEPATH = "SYSDTNAMESPACEPATH";
    /**
     * Created when the class loads; both lookup methods hand back this same object.
     */
    static OpportunityNamespaceURI theOpportunityNamespaceURI = new OpportunityNamespaceURI();

    private OpportunityNamespaceURI() {
    }

    /**
     * Returns the single Opportunity namespace URI shared by all opportunities.
     */
    public static OpportunityNamespaceURI getOpportunityNamespaceURI() {
        return theOpportunityNamespaceURI;
    }

    /**
        Returns the single Opportunity namespace URI; any other URI is
        rejected.
    */
    public static OpportunityNamespaceURI getOpportunityNamespaceURI(String uri)
            throws IllegalArgumentException {
        // Uses exact string equality, so a null or differently spelled uri is rejected.
        if (!theOpportunityNamespaceURI.toString().equals(uri)) {
            throw new IllegalArgumentException(
                    "For all Opportunities the namespace must be \""
                            + theOpportunityNamespaceURI + "\" not \"" + uri
                            + "\"");
        }

        return theOpportunityNamespaceURI;
    }

    public String getNamespacePrefix() {
        return "grant";
    }

    public String getBase() {
        // Uses the same SYSDTNAMESPACEPATH key as the system data type namespaces, so all of them
        // share one base.
        return super.getBase()
                + SystemConfiguration.getString(SCP_SYSDTNAMESPACEPATH);
    }

    protected String getBusinessPortion() {
        return "MetaGrantApplication";
    }

    protected void setBusinessPortion(String businessPortion)
            throws IllegalArgumentException {
        // Throws even when the value passed matches the fixed one.
        throw new IllegalArgumentException(
                "The business Portion of all OpportunityNamespaceURI's must always be \""
                        + getBusinessPortion() + "\"");
    }
}
