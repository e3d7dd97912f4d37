/*
 * Schema URL for one form version, keyed by a FormVersionKey whose full name forms the business
 * portion. The base is the superclass base plus the configured FORMSCHEMAPATH value. The MIME type
 * and extension come from GgSchemaURL's SCHEMA_MIMETYPE and FORMSCHEMAEXTENSION settings.
 * getSchemaNamespace returns the FormVersionNamespaceURI built from the same key, linking the
 * schema to its target namespace.
 */
package gov.brivonia.server.appsys.uri;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.forms.FormVersionKey;
import gov.brivonia.server.appsys.forms.FormVersionKeyed;

/**
 * Form Schema URL - The URL points to the schema of the form (w/version)
 */
public class FormVersionSchemaURL
        extends GgSchemaURL
        implements FormVersionKeyed {

    static final String SCP_FORMSCHEMAPATH = "FORMSCHEMAPATH";

    public FormVersionSchemaURL(String url)
            throws IllegalArgumentException {
        super(url);
    }

    public FormVersionSchemaURL(FormVersionKey formVKey) {
        this.formVKey = formVKey;
    }

    public GgURI getSchemaNamespace() {
        return new FormVersionNamespaceURI(formVKey);
    }

    public String getBase() {
        return new StringBuffer()
                .append(super.getBase())
                .append(SystemConfiguration.getString(SCP_FORMSCHEMAPATH))
                .toString();
    }

    /**
     * Dereferences formVKey, so a key from the key constructor or from setBusinessPortion is
     * needed first.
     */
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
