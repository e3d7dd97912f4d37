/*
 * URL for the XFD sample of one form version, keyed by a FormVersionKey whose full name forms the
 * business portion. The base is the superclass base plus the configured FORMSAMPLEPATH value, and
 * the fixed extension is ".xfd". The MIME type is not fixed: it is read from the FO_MIMETYPE
 * setting, which FormVersionRendererURL also uses.
 */
package gov.brivonia.server.appsys.uri;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.forms.FormVersionKey;
import gov.brivonia.server.appsys.forms.FormVersionKeyed;

/**
 * Sample Form XFD URL - The URL points to the XFD version of the form for the xsd/xml
 */
public class FormVersionSampleXFDURL extends GgURL implements FormVersionKeyed{
    static final String SCP_FORMSAMPLEPATH = "FORMSAMPLEPATH";
    
    // xfd samples are served with the FO mime type
    static final String SCP_MIMETYPE = "FO_MIMETYPE";
    
    private FormVersionKey formVKey;
    
    public FormVersionSampleXFDURL(String url) 
    	throws IllegalArgumentException 
    {
        super(url);
    }
    
    public FormVersionSampleXFDURL(FormVersionKey formVKey ) {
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
     * Dereferences formVKey, so the object needs a key from the key constructor or from
     * setBusinessPortion before this runs.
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
        return SystemConfiguration.getString(SCP_MIMETYPE);
    }
    
    protected String getExtension(){
        return ".xfd";
    }
    
    public FormVersionKey getFormVersionKey(){
        return formVKey;
    }


}
