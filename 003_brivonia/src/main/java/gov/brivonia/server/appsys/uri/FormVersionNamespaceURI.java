/*
 * Namespace URI for one form version. The FormVersionKey gives the prefix (the form name) and the
 * business portion (the full name). GgNamespaceURI's base is empty, so getBase is just the
 * configured FORMNAMESPACEPATH value. That is the same setting FormNamespaceURI uses, so the
 * versioned and unversioned namespaces differ only in the key's full name.
 */
package gov.brivonia.server.appsys.uri;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.forms.FormVersionKey;
import gov.brivonia.server.appsys.forms.FormVersionKeyed;

/**
 * Form Namespace URI - The URI points to the form (w/version) namespace for the xsd/xml
 */
public class FormVersionNamespaceURI
        extends GgNamespaceURI
        implements FormVersionKeyed {
    static final String   SCP_FORMNAMESPACEPATH = "FORMNAMESPACEPATH";

    public FormVersionNamespaceURI(String uri)
            throws IllegalArgumentException {
        super(uri);
    }

    public FormVersionNamespaceURI(FormVersionKey formVKey) {
        this.formVKey = formVKey;
    }

    /**
     * Used by the inherited getNamespace, which pairs this prefix with toString() to build the
     * JDOM Namespace.
     */
    public String getNamespacePrefix() {
        return formVKey.getFormName();
    }
    

    public String getBase() {
        return new StringBuffer()
                .append(super.getBase())
                .append(SystemConfiguration.getString(SCP_FORMNAMESPACEPATH))
                .toString();
    }

    protected String getBusinessPortion()
            throws IllegalArgumentException {
        return formVKey.getFullName();
    }

    protected void setBusinessPortion(String businessPortion)
            throws IllegalArgumentException {
        formVKey = new FormVersionKey(businessPortion);
    }

    public FormVersionKey getFormVersionKey() {
        return formVKey;
    }

    private FormVersionKey formVKey;
}
