/*
 * Abstract base for schema URLs. It supplies the MIME type and extension, read from the
 * SCHEMA_MIMETYPE and FORMSCHEMAEXTENSION settings on each call. Subclasses must provide
 * getSchemaNamespace, which links a schema to its namespace URI, and may extend the base path.
 */
package gov.brivonia.server.appsys.uri;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

/**
 * Abstract schema uri - The URI to the schema.
 * @see gov.brivonia.server.appsys.uri.GgURI
 */
public abstract class GgSchemaURL extends GgURL{

    static final String SCP_FORMFOPATH = "FORMFOPATH";
    static final String SCP_SCHEMA_MIMETYPE = "SCHEMA_MIMETYPE";
    static final String SCP_FORMSCHEMAEXTENSION = "FORMSCHEMAEXTENSION";


    protected GgSchemaURL(){}

    public GgSchemaURL(String url)
    throws IllegalArgumentException
    {
        super(url);
    }

    public abstract GgURI getSchemaNamespace();

    public String getMimeType(){
        return SystemConfiguration.getString(SCP_SCHEMA_MIMETYPE);
    }

    protected String getExtension(){
        return SystemConfiguration.getString(SCP_FORMSCHEMAEXTENSION);
    }
}
