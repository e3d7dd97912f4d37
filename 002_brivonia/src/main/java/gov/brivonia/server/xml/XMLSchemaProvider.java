package gov.brivonia.server.xml;

import org.xml.sax.InputSource;

/**
 * Interface to facilitate Schema Provision to an XMLValidation class.
 */
public interface XMLSchemaProvider
{
	/**
	 * This is called before every validation run, so an implementation may hand back a fresh
	 * InputSource each time.
	 */
	public InputSource getSchemaInputSource ();
}
