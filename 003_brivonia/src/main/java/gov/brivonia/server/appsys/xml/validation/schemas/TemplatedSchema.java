/*
 * Holds a generated schema string and exposes it as bytes, a stream or a SAX input source;
 * subclass constructors fill schemaString from the one template shared by all subclasses.
 */
package gov.brivonia.server.appsys.xml.validation.schemas;

import gov.brivonia.server.appsys.AppSysRuntimeException;
import gov.brivonia.server.xml.XMLSchemaProvider;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

/**
 * A parent class for schemas whose content is generated from the shared
 * Velocity schema template.
 */
class TemplatedSchema implements XMLSchemaProvider {

    private static Logger _log = Logger.getLogger(TemplatedSchema.class);
    
    protected String schemaString;

    /**
     * Built once when the class loads, so Velocity is initialised once; a failure there surfaces
     * as a class initialisation error.
     */
    protected static OpportunitySchemaTemplate template = new OpportunitySchemaTemplate();
    
    public InputStream getInputStream() {
        return new ByteArrayInputStream(getByteArray());
    }

    /**
     * Encodes the string on each call, so every stream returned reads independently from its own
     * byte array.
     */
    public byte[] getByteArray() {
        try {
            return schemaString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            String message = "Caught UnsupportedEncodingException: " + e.getLocalizedMessage();
            _log.warn(message, e);
            throw new AppSysRuntimeException(message,e);
        }
    }

    public String getString() {
        return schemaString;

    }
    
    public InputSource getSchemaInputSource() {
        return new InputSource(getInputStream());
    }

}
