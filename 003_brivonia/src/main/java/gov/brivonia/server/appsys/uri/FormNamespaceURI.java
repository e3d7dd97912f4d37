/*
 * Namespace URI for a form without a version, tied to a FormKey: the key supplies the namespace
 * prefix (the form name) and the business portion (the full name). GgNamespaceURI's base is the
 * empty string, so getBase yields just the configured FORMNAMESPACEPATH value.
 */
package gov.brivonia.server.appsys.uri;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.forms.FormKey;
import gov.brivonia.server.appsys.forms.FormKeyed;

public class FormNamespaceURI extends GgNamespaceURI implements FormKeyed {

    static final String SCP_FORMNAMESPACEPATH = "FORMNAMESPACEPATH";

    public FormNamespaceURI(String uri)
    throws IllegalArgumentException 
    {
        super(uri);
    }

    public FormNamespaceURI(FormKey formKey) {
        this.formKey = formKey;
    }
    
    public String getNamespacePrefix(){
        return formKey.getFormName();
    }
    
    public String getBase() {
        return new StringBuffer()
        .append(super.getBase())
        .append(SystemConfiguration.getString(SCP_FORMNAMESPACEPATH))
        .toString();
    }
    
    /**
     * Dereferences formKey, so the object must first get a key from the FormKey constructor or
     * from setBusinessPortion.
     */
    protected String getBusinessPortion()
    throws IllegalArgumentException 
    {
        return formKey.getFullName();
    }
    
    protected void setBusinessPortion(String businessPortion)
    throws IllegalArgumentException 
    {
        formKey = new FormKey(businessPortion);
    }
    public FormKey getFormKey() {
        return formKey;
    }

    private FormKey formKey;
}
