/*
 * Holds a schema as text, set by subclasses, and hands it out as a string, as UTF-8 bytes, as a
 * stream or as a SAX input source. Each stream or source call re-encodes the string into a new
 * byte array.
 */
package gov.brivonia.server.appsys.xml.validation.schemas;

import gov.brivonia.server.appsys.AppSysRuntimeException;
import gov.brivonia.server.appsys.BytesProvider;
import gov.brivonia.server.xml.XMLSchemaProvider;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

class TemplatedSchema implements XMLSchemaProvider, BytesProvider{

	private static Logger _log = Logger.getLogger(TemplatedSchema.class);
	
	protected String schemaString;

	public InputStream getInputStream() {
		return new ByteArrayInputStream(this.getByteArray());
	}

	public byte[] getByteArray() {
		try {
			// A JVM that lacks UTF-8 leads to a logged warning and an unchecked
			// AppSysRuntimeException.
			return schemaString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
			String message = "Caught UnsupportedEncodingException: " + e.getLocalizedMessage();
        	_log.warn(message,e);
            throw new AppSysRuntimeException(message,e);
        }
	}
	
	public String getString(){
		return schemaString;
	}

	public InputSource getSchemaInputSource() {
				return new InputSource(this.getInputStream());
	}
}
