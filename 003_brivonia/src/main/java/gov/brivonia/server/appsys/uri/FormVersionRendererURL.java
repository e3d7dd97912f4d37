/*
 * URL for the renderer (FO stylesheet) of one form version, keyed by a FormVersionKey whose full
 * name forms the business portion. Unlike the sample URLs, this type takes its folder
 * (FORMFOPATH), MIME type (FO_MIMETYPE) and extension (FORMFOXSLTEXTENSION) from
 * SystemConfiguration. The values are read again on every call rather than being fixed in code.
 */
package gov.brivonia.server.appsys.uri;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.forms.FormVersionKey;
import gov.brivonia.server.appsys.forms.FormVersionKeyed;

public class FormVersionRendererURL 
        extends GgURL
        implements FormVersionKeyed {

    static final String SCP_FORMFOPATH = "FORMFOPATH";
    static final String SCP_FO_MIMETYPE = "FO_MIMETYPE";
    static final String SCP_FORMFOXSLTEXTENSION = "FORMFOXSLTEXTENSION";

    private FormVersionKey formVKey;

    public FormVersionRendererURL(String url) 
        throws IllegalArgumentException 
    {
        super(url);
    }

    public FormVersionRendererURL(FormVersionKey formVKey ) {
        this.formVKey = formVKey;
    }

    public GgURI getNamespace() {
        return new FormVersionNamespaceURI(formVKey);
    }

    public String getBase() {
        return new StringBuffer()
            .append(super.getBase())
            .append(SystemConfiguration.getString(SCP_FORMFOPATH))
            .toString();
    }

    /**
     * Dereferences formVKey, so a key must already be set through the key constructor or
     * setBusinessPortion.
     */
    protected String getBusinessPortion()
    throws IllegalArgumentException
    {
        return formVKey.getFullName();
    }

    protected void setBusinessPortion(String businessPortion)
    throws IllegalArgumentException 
    {
        formVKey = new FormVersionKey(businessPortion);
    }

    public String getMimeType(){
        return SystemConfiguration.getString(SCP_FO_MIMETYPE);
    }

    protected String getExtension(){
        return SystemConfiguration.getString(SCP_FORMFOXSLTEXTENSION);
    }

    public FormVersionKey getFormVersionKey(){
        return formVKey;
    }
}
