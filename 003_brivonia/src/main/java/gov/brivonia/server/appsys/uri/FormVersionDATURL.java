/*
 * URL for the data spreadsheet of one form version, keyed by a FormVersionKey. The key gives the
 * business portion (its full name), and getNamespace derives a FormVersionNamespaceURI from the
 * same key on each call. The MIME type is fixed at application/xls and the extension at
 * "_DAT.xls". The base is the superclass base followed by the configured FORMSAMPLEPATH value.
 */
package gov.brivonia.server.appsys.uri;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.forms.FormVersionKey;
import gov.brivonia.server.appsys.forms.FormVersionKeyed;

/**
 * Form Data URL - The URL points to the data for the form
 * @see GgURI
 */
public class FormVersionDATURL extends GgURL implements FormVersionKeyed{

    static final String SCP_FORMSAMPLEPATH = "FORMSAMPLEPATH";
    
    static final String SCP_XLS_MIMETYPE = "application/xls";
    
    private FormVersionKey formVKey;
    
    public FormVersionDATURL(String url) throws IllegalArgumentException {
        super(url);
    }
    
    public FormVersionDATURL(FormVersionKey formVKey ) {
        this.formVKey = formVKey;
    }

    public GgURI getNamespace() {
        return new FormVersionNamespaceURI(formVKey);
    }

    public String getBase() {
        return new StringBuffer()
        .append(super.getBase())
        .append(SystemConfiguration.getString(SCP_FORMSAMPLEPATH))
        .toString();
    }
    
    /**
     * Dereferences formVKey, which only the key constructor or setBusinessPortion assigns in this
     * class.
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
        return SCP_XLS_MIMETYPE;
    }
    
    protected String getExtension(){
        return "_DAT.xls";
    }
    
    public FormVersionKey getFormVersionKey(){
        return formVKey;
    }

}
