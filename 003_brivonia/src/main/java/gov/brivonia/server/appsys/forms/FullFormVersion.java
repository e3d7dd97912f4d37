package gov.brivonia.server.appsys.forms;

/**
 * This class groups a FormVersion with its schema, renderer and sample XML,
 * giving easy access to all of them.
 *
 */
public class FullFormVersion  implements FormKeyed, FormVersionKeyed {
    /**
     * The FormVersion serves as both the FormKey and the FormVersionKey, and the other three parts
     * carry the artifacts.
     */
    private FormVersion _formVersion; 
    private FormVersionSchema _formVersionSchema; 
    private FormVersionRenderer _formVersionRenderer; 
    private FormVersionSampleXML _formVersionSampleXML;

    /**
     * Constructor
     * 
     * @param formVersion
     * @param formVersionSchema
     * @param formVersionRenderer
     * @param formVersionSampleXML
     */   
    public FullFormVersion(FormVersion formVersion,
            FormVersionSchema formVersionSchema,
            FormVersionRenderer formVersionRenderer,
            FormVersionSampleXML formVersionSampleXML) {
        // No null checks are made, and nothing checks that the parts' own keys match formVersion.
        _formVersion = formVersion;
        _formVersionSchema = formVersionSchema;
        _formVersionRenderer = formVersionRenderer;
        _formVersionSampleXML = formVersionSampleXML;
    }
    /**
     * @return FormVersionRenderer
     */
    public FormVersionRenderer getFormVersionRenderer() {
        return _formVersionRenderer;
    }
    /**
     * @param formVersionRenderer
     */
    protected void setFormVersionRenderer(FormVersionRenderer formVersionRenderer) {
        this._formVersionRenderer = formVersionRenderer;
    }
    /**
     * @return FormVersionSampleXML
     */
    public FormVersionSampleXML getFormVersionSampleXML() {
        return _formVersionSampleXML;
    }
    /**
     * @param formVersionSampleXML
     */
    protected void setFormVersionSampleXML(
            FormVersionSampleXML formVersionSampleXML) {
        this._formVersionSampleXML = formVersionSampleXML;
    }
    /**
     * @return FormVersionSchema
     */
    public FormVersionSchema getFormVersionSchema() {
        return _formVersionSchema;
    }
    /**
     * @param formVersionSchema
     */
    protected void setFormVersionSchema(FormVersionSchema formVersionSchema) {
        this._formVersionSchema = formVersionSchema;
    }
    /**
     * @param formVersion
     */
    protected void setFormVersion(FormVersion formVersion) {
        this._formVersion = formVersion;
    }
    
    /**
     * @return the FormVersionKey conveyed by the formversion
     */
    public FormVersionKey getFormVersionKey() {
        // Both keys come from the same object, so they are null together when no FormVersion is
        // set.
        return _formVersion;
    }

    /**
     * @return the FormKey conveyed by the formversion
     */
    public FormKey getFormKey() {
        return _formVersion;
    }
}
