package gov.brivonia.server.appsys.forms;

import gov.brivonia.server.appsys.AppSysRuntimeException;
import gov.brivonia.server.appsys.uri.FormVersionNamespaceURI;
import gov.brivonia.server.appsys.xml.AppSysXMLException;
import gov.brivonia.server.appsys.xml.GgXMLLocalizationHandler;
import gov.brivonia.server.appsys.xml.resolvers.GgEntityResolver;
import gov.brivonia.server.xml.XMLException;
import gov.brivonia.server.xml.XMLSchemaProvider;
import gov.brivonia.server.xml.XMLValidator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Stores the Schema for a given FormVersion and can return an InputSource for use in many XML APIs.
 *  
 */
public class FormVersionSchema implements FormVersionKeyed, XMLSchemaProvider {

	/**
	 * The Root Element of an XMLSchema in the XMLSchema Namespace (Not the Form's Namespace)
	 */
	private static final String W3C_SCHEMA_ROOT = "schema";

	private static Logger _log = Logger.getLogger(FormVersionSchema.class);

	/**
	 * The Namespace of an W3C XMLSchema.
	 */
	private static final String W3C_SCHEMA_NAMESPACE_URI = "http://www.w3.org/2001/XMLSchema";

	/**
	 * The FormVersionKey this schema belongs to.
	 */
	private FormVersionKey _formVKey;

	/**
	 * The schema data
	 */
	private byte[] _schemaData;

	/**
	 * Accepts the schema data.
	 * @param schemaData array of bytes representing the schema
	 */
	public FormVersionSchema(FormVersionKey formVersionKey, byte[] schemaData) {
		// The array is stored as given, not copied, so later changes to the caller's array show up
		// in this schema.
		_formVKey = formVersionKey;
		_schemaData = schemaData;
	}

	/**
	 * Sets the schema data to be the content of the file referenced by the schemaFile parameter.
	 * @throws AppSysRuntimeException
	 *             Thrown either if schemaFile is invalid or if IOExceptions occur while reading it
	 */
	public FormVersionSchema(FormVersionKey formVersionKey, File schemaFile, boolean checkFile) {
		_formVKey = formVersionKey;
		loadFromFile(schemaFile, checkFile);
	}

	/**
	 * Loads the file as localized bytes and then, only if checkFile is set, checks them. Both open
	 * failures and read failures become AppSysRuntimeException with the absolute path in the
	 * message.
	 */
	private void loadFromFile(File formFile, boolean checkFile) throws AppSysRuntimeException {

		// Popped in the finally block, so the log context stack stays balanced even when loading
		// throws.
		NDC.push("Load " + this);

		try {
			// XXX should we localize this (GGUID, etc.)
			setSchemaData(GgXMLLocalizationHandler.localizeToByteArray(new FileInputStream(formFile)));
			// Runs after setSchemaData because checkSchemaData reads the localized bytes through
			// getSchemaData, not the raw file.
			if (checkFile) {
				checkSchemaData();
			}
		}
		catch (FileNotFoundException e) {
			throw new AppSysRuntimeException("While Loading " + this + " from \"" + formFile.getAbsolutePath() + "\" Caught FileNotFoundException: " + e.getLocalizedMessage(), e);
		}
		catch (IOException e) {
			throw new AppSysRuntimeException("While Reading " + this + " from \"" + formFile.getAbsolutePath() + "\" Caught IOException: " + e.getLocalizedMessage(), e);
		} finally {
			NDC.pop();
		}

	}

	/**
	 * Accepts the data only if its root is a "schema" element in the W3C XMLSchema namespace and
	 * its targetNamespace matches this form version's namespace URI. The checks run in that order,
	 * so the first mismatch decides the message.
	 */
	private void checkSchemaData() throws AppSysRuntimeException {

		try {

			// External general and parameter entities are turned off, so parsing never fetches
			// entity content from outside the schema bytes.
			SAXBuilder builder = new SAXBuilder();
			// do not resolve external entities
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document formDoc = builder.build(new ByteArrayInputStream(getSchemaData()));

			Element root = formDoc.getRootElement();
			if (!root.getName().equals(W3C_SCHEMA_ROOT)) {
				throw new AppSysRuntimeException("This file cannot be an XML Schema as it's Root Element (" + root.getName() + ") is not the W3C Schema Root (" + W3C_SCHEMA_ROOT + ")!");
			}

			// A root named "schema" in any other namespace is rejected here.
			if (!root.getNamespace().getURI().equals(W3C_SCHEMA_NAMESPACE_URI)) {
				throw new AppSysRuntimeException("This file cannot be an XML Schema as it's Root Element's Namespace (" + root.getNamespace() + ") is not the W3C Schema Namespace (" + W3C_SCHEMA_NAMESPACE_URI + ")!");
			}

			String targetNS = root.getAttributeValue("targetNamespace");
			FormVersionNamespaceURI fvNSuri = new FormVersionNamespaceURI(getFormVersionKey());
			if (!(fvNSuri.equals(targetNS))) {
				throw new AppSysRuntimeException("This XML Schema has the wrong targetNamespace \"" + targetNS + "\" when it should have \"" + fvNSuri + "\"!");
			}

		} catch (JDOMException e) {
			// Parse failures are logged at debug level and rethrown unchecked, so the File
			// constructor declares no checked exceptions.
			String message = new StringBuffer().append("Caught JDOMException: ").append(e.getLocalizedMessage()).toString();
			_log.debug(message, e);
			throw new AppSysRuntimeException(message, e);
		}
		catch (IOException e) {
			String message = new StringBuffer().append("Caught IOException: ").append(e.getLocalizedMessage()).toString();
			_log.debug(message, e);
			throw new AppSysRuntimeException(message, e);
		}

	}

	/**
	 * Returns an InputSource with an ByteArrayInputStream that embodies the schema data of this object.
	 * 
	 * @return an InputSource
	 */
	public InputSource getInputSource() {
		// Each call wraps a new stream over the same array, so every consumer reads from the first
		// byte.
		return (new InputSource(new ByteArrayInputStream(getSchemaData())));
	}

	/**
	 * Returns an XMLValidator of the XMLSchemaProvider using the GgEntityResolver.
	 * @see #getValidator(EntityResolver)
	 */
	public XMLValidator getValidator() throws AppSysXMLException {
		return (getValidator(new GgEntityResolver()));
	}

	/**
	 * Returns an XMLValidator of the XMLSchemaProvider using the supplied EntityResolver.
	 * @see #getInputSource()
	 */
	public XMLValidator getValidator(EntityResolver resolver) throws AppSysXMLException {
		try {
			// This object is passed as the XMLSchemaProvider, so the validator reads the schema
			// through getSchemaInputSource.
			return new XMLValidator(this, resolver);
		}
		catch (XMLException e) {
			throw new AppSysXMLException("Unable to obtain XMLValidator for " + this + " due to XMLException: " + e.getLocalizedMessage(), e);
		}

	}

	/**
	 * Returns the byte[] that holds the schema data
	 * @return the low level schema represented as a byte[]
	 */
	public byte[] getSchemaData() {
		return _schemaData;
	}

	/**
	 * Sets the byte[] that holds the schema data
	 * @param schemaData the byte[] to set
	 */
	public void setSchemaData(byte[] schemaData) {
		_schemaData = schemaData;
	}

	/**
	 * Sets the FormVersionKey that stores the information required to get this FormVersion
	 * @param formVersionKey the FormVersionKey to set
	 */
	public void setFormVersionKey(FormVersionKey formVersionKey) {
		_formVKey = formVersionKey;
	}

	/**
	 * Returns the FormVersionKey that stores the information required to get this FormVersion
	 * @return the FormVersionKey
	 */
	public FormVersionKey getFormVersionKey() {
		return _formVKey;
	}

	/**
	 * @see gov.brivonia.server.xml.XMLSchemaProvider#getSchemaInputSource()
	 */
	public InputSource getSchemaInputSource() {
		return getInputSource();
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Used in log context and error messages, for example "<key> Schema".
		return (new StringBuffer().append(getFormVersionKey()).append(" Schema").toString());
	}

}
