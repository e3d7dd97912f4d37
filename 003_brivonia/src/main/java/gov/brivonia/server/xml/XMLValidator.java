package gov.brivonia.server.xml;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;

/**
 * Uses a SAX Parser with a Schema and ErrorHandler to Validate XML.
 * 
 */
public class XMLValidator {
	/** Put Things here to track ordinary program flow. */
	private static Logger _log = Logger.getLogger(XMLValidator.xmlValidatorClass == null ? (xmlValidatorClass = XMLValidator.classForName("gov.brivonia.server.xml.XMLValidator")) : XMLValidator.xmlValidatorClass);
	static final String  JAXP_SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
	static final String W3C_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";
	static final String JAXP_SCHEMA_SOURCE = "http://java.sun.com/xml/jaxp/properties/schemaSource";
	/**
	 * Fed into the schema-full-checking feature when each parser is initialized.
	 */
	private static final boolean STRICT_SCHEMA_CHECKING = true;

	
	/** This Encapsulates and Customizes the SAXParser */
	private SAXParser                parser;
	/** Resolves URIs for Schema CLASSPATH Resources. */
	private EntityResolver           entityResolver      = null;
	/** The Warehouse of all Parse Errors. */
	private ValidatorErrorHandler    errorHandler        = null;
	/** InputSource to Hybrid &lt;xs:include&gt;/&lt;xs:import&gt; XSD.
	 * Used to compile the parser's XML Grammar...*/
	private InputSource              schemaIS;
	/**
	 * Mutually exclusive with schemaIS; exactly one of the two is non-null after construction.
	 */
	private XMLSchemaProvider        schemaProvider;
	/** Cached Class object used to obtain the Logger. */
	static Class xmlValidatorClass;

	/**
	 * Construct an XMLValidator.
	 * @param	schemaIS		The Schema InputSource -- cannot be null.
	 * @throws XMLException		any failure to prepare this Parser to do its job.
	 */
	public XMLValidator(InputSource schemaIS) throws XMLException {
		// A null resolver leaves URI resolution to the parser's default.
		this(schemaIS, null, new DefaultValidatorErrorHandler());
	}

	/**
	 * Construct an XMLValidator.
	 * @param	schemaIS		The Schema InputSource -- cannot be null.
	 * @param	errorHandler	customized ErrorHandler to report the types of 
	 *                          error handling features of that type<br>
	 *                          (
	 *                          &lt;? extends ValidatorErrorHandler&gt;<br>
	 *                          <em> such as CollectionErrorHandler</em><br>
	 *                          (which will store errors into  a *
	 *                          ListCollection for later perusal.),<br> go
	 *                          ahead and construct and send it in).<br>
	 *                           If you don't have an ErrorHandler, leave this
	 *                          	as <strong>null</strong>.
	 * @throws XMLException		any failure to prepare this Parser to do its job.
	 */
	public XMLValidator(InputSource schemaIS, ValidatorErrorHandler errorHandler) throws XMLException {
		this(schemaIS, null, errorHandler);
	}

	/**
	 * Construct an XMLValidator.
	 * @param	schemaIS		The Schema InputSource -- cannot be null.
	 * @param	entityResolver	custom URI Resolution to get your Schema and 
	 *							its dependencies.<br>
	 *        				 	If you don't have an EntityResolver, leave this 
	 *							as <strong>null</strong>.
	 * @throws XMLException		any failure to prepare this Parser to do its job.
	 */
	public XMLValidator(InputSource schemaIS, EntityResolver entityResolver) throws XMLException {
		this(schemaIS, entityResolver, new DefaultValidatorErrorHandler());
	}

	/**
	 * Construct an XMLValidator.
	 * @param	schemaIS		The Schema InputSource -- cannot be null.
	 * @param	entityResolver	custom URI Resolution to get your Schema and
	 *                          its dependencies.<br>
	 *				 			<em>(not needed if your Schema has relative or 
	 *							'jar:file:' URLs for its Schema dependencies.)
	 *							</em><br>
	 *                          If you don't have an EntityResolver, leave this 
	 *							as <strong>null</strong>.
	 * @param	errorHandler	customized ErrorHandler to report the types of 
	 *                          error handling features of that type<br>
	 *                          (
	 *                          &lt;? extends ValidatorErrorHandler &gt;<br>
	 *                          <em> such as CollectionErrorHandler</em><br>
	 *                          (which will store errors into  a *
	 *                          ListCollection for later perusal.),<br>
	 *                          go ahead and construct and send it in).<br>
	 *                          If you don't have an ErrorHandler, leave this
	 *                          	as <strong>null</strong>.
	 * @throws XMLException		any failure to prepare this Parser to do its job.
	 */
	public XMLValidator(InputSource schemaIS, EntityResolver entityResolver, ValidatorErrorHandler errorHandler) throws XMLException {
		// The schema provider is null here, which satisfies the exactly-one-source rule.
		this(schemaIS, null, entityResolver, errorHandler);
	}

	/**
	 * Construct an XMLValidator.
	 * @param	schemaProvider	Provides the Schema InputSource -- cannot be null.
	 * @throws XMLException		any failure to prepare this Parser to do its job.
	 */
	public XMLValidator(XMLSchemaProvider schemaProvider) throws XMLException {
		this(schemaProvider, null, new DefaultValidatorErrorHandler());
	}

	/**
	 * Construct an XMLValidator.
	 * @param	schemaProvider	Provides the Schema InputSource for this Validator.
	 * @param	errorHandler	customized ErrorHandler to report the types of 
	 *                          error handling features of that type<br>
	 *                          (
	 *                          &lt;? extends ValidatorErrorHandler&gt;<br>
	 *                          <em> such as CollectionErrorHandler</em><br>
	 *                          (which will store errors into  a *
	 *                          ListCollection for later perusal.),<br>
	 *                           go ahead and construct and send it in).<br>
	 *                          If you don't have an ErrorHandler, leave this
	 *                          	as <strong>null</strong>.
	 * @throws XMLException		any failure to prepare this Parser to do its job.
	 */
	public XMLValidator(XMLSchemaProvider schemaProvider, ValidatorErrorHandler errorHandler) throws XMLException {
		this(schemaProvider, null, errorHandler);
	}

	/**
	 * Construct an XMLValidator.
	 * @param	schemaProvider	Provides the Schema InputSource for this Validator.
	 * @param	entityResolver	custom URI Resolution to get your Schema and 
	 *                          its dependencies.<br>
	 *				 			<em>(not needed if your Schema has relative or 
	 *							'jar:file:' URLs for its Schema dependencies.)
	 *							</em><br>
	 *                          If you don't have an EntityResolver, leave this 
	 *							as <strong>null</strong>.
	 * @throws XMLException		any failure to prepare this Parser to do its job.
	 */
	public XMLValidator(XMLSchemaProvider schemaProvider, EntityResolver entityResolver) throws XMLException {
		this(schemaProvider, entityResolver, new DefaultValidatorErrorHandler());
	}

	/**
	 * Construct an XMLValidator.
	 * @param	schemaProvider	Provides the Schema InputSource for this Validator.
	 * @param	entityResolver	custom URI Resolution to get your Schema and
	 *                          its dependencies.<br>
	 *				 			<em>(not needed if your Schema has relative or 
	 *							'jar:file:' URLs for its Schema dependencies.)
	 *							</em><br>
	 *                          If you don't have an EntityResolver, leave this 
	 *							as <strong>null</strong>.
	 * @param	errorHandler	customized ErrorHandler to report the types of 
	 *                          error handling features of that type<br>
	 *                          (
	 *                          &lt;? extends ValidatorErrorHandler &gt;<br>
	 *                          <em> such as CollectionErrorHandler</em>
	 *                          (which will store errors into a ListCollection 
	 *                          for later perusal.),<br>
	 *                          go ahead and construct and send it in).<br>
	 *                          If you don't have an ErrorHandler, leave this
	 *                          	as <strong>null</strong>.
	 * @throws XMLException		any failure to prepare this Parser to do its job.
	 */
	public XMLValidator(XMLSchemaProvider schemaProvider, EntityResolver entityResolver, ValidatorErrorHandler errorHandler) throws XMLException {
		// The InputSource is null here, which satisfies the exactly-one-source rule.
		this(null, schemaProvider, entityResolver, errorHandler);
	}

	private XMLValidator(InputSource schemaIS, XMLSchemaProvider schemaProvider, EntityResolver entityResolver, ValidatorErrorHandler errorHandler) throws XMLException {
		// Both fields are assigned before initializeParser runs because it reads them. A subclass
		// override of initializeParser is called from here, before that subclass's own fields are
		// initialized.
		this.entityResolver = entityResolver;
		this.errorHandler = errorHandler;

		// Exactly one schema source is allowed: either both null or both set is rejected before
		// any parser is built.
		if (schemaIS == null && schemaProvider == null) 
			throw new XMLException("This XMLValidator Object must either have an InputSource containing a Schema or an XMLSchemaProvider which can return such an InputSource");
		if (schemaIS != null && schemaProvider != null) 
			throw new XMLException("This XMLValidator Object must either have an InputSource containing a Schema or an XMLSchemaProvider which can return such an InputSource; but NOT both");
		
		this.schemaIS = schemaIS;
		this.schemaProvider = schemaProvider;

		// The parser is built once per instance; the schema itself is bound later, on each
		// validate call.
		initializeParser();
	}


	/**
	 * Extension of XMLValidator constructor which initializes the SAXParser 
	 * so it can parse some XML using the Schema reference obtained from the 
	 * XMLSchemaProvider passed into our constructor.
	 * 
	 * @throws XMLException		any failure to prepare this Parser to do its job.
	 */
	protected void initializeParser() throws XMLException {
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		// Factory settings must be applied before newSAXParser; changing the factory afterwards
		// does not affect a parser already created.
		setParserFactoryFeatures(parserFactory);
		try {
			//+- May throw ParserConfigurationException and SAXException
			parser = parserFactory.newSAXParser();
		} catch (ParserConfigurationException e) {
			// The factory class is named because SAXParserFactory.newInstance can choose different
			// implementations depending on the runtime setup.
			throw new XMLException("While Obtaining a new SAXParser for this XMLValidator to encapsulate, SAXParserFactory Implementation "+parserFactory.getClass()+" caught ParserConfigurationException: "+e.getLocalizedMessage(), e);
		} catch (SAXException e) {
			throw new XMLException("While Obtaining a new SAXParser for this XMLValidator to encapsulate, SAXParserFactory Implementation "+parserFactory.getClass()+" caught SAXException: "+e.getLocalizedMessage(), e);
		}

		// Apply XMLReaderFeatures to it:
		setReaderFeature("http://xml.org/sax/features/namespaces", true);
		// The Apache feature names below are recognized only by Xerces-style parsers; an unknown
		// one throws XMLException here, so construction fails with any other JAXP implementation.
		setReaderFeature("http://xml.org/sax/features/validation", true);
		// External general entities are not expanded, so their content never enters validation.
		setReaderFeature("http://xml.org/sax/features/external-general-entities", false);
		// With dynamic validation off, every document is validated whether or not it names a
		// grammar itself.
		setReaderFeature("http://apache.org/xml/features/validation/dynamic", false);
		setReaderFeature("http://apache.org/xml/features/validation/schema", true);
		// Full checking also validates the schema's own constraints, at extra cost per parse.
		setReaderFeature("http://apache.org/xml/features/validation/schema-full-checking", STRICT_SCHEMA_CHECKING);
		setReaderFeature("http://apache.org/xml/features/nonvalidating/load-dtd-grammar", false);
		setReaderFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// Any DOCTYPE declaration now makes parsing fail with a fatal error, so documents that
		// carry a DTD are always reported invalid.
		setReaderFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		// System identifiers must be conformant URIs, or parsing fails.
		setReaderFeature("http://apache.org/xml/features/standard-uri-conformant", true);

		// If we got one, apply my EntityResolver:
		if (entityResolver != null) {
			// The resolver is set only when one was given; otherwise the reader keeps its default
			// resolution.
			try {
				parser.getXMLReader().setEntityResolver(entityResolver);
			} catch (SAXException e) { //+- This Exception gotta be really rare...
				throw new XMLException("Unable to set XMLReader's EntityResolver to "+entityResolver+" due to SAXException: "+e.getLocalizedMessage(), e);
			}
		}

		// Apply my ErrorHandler to the Parser:
		if (errorHandler != null) {
			try {
				parser.getXMLReader().setErrorHandler(errorHandler);
			} catch (SAXException e) { //+- This Exception gotta be really rare...
				throw new XMLException("Unable to set XMLReader's ErrorHandler to "+errorHandler+" due to SAXException: "+e.getLocalizedMessage(), e);
			}
		}
	}

	/**
	 * Sets one of the XMLReader Features of this Object's SAX Parser
	 * @throws XMLException
	 */
	protected void setReaderFeature(String feature, boolean state) throws XMLException {
		// SAXNotRecognizedException and SAXNotSupportedException extend SAXException, so their
		// handlers must come before the general one.
		try {
			parser.getXMLReader().setFeature(feature, state);
		} catch (SAXNotRecognizedException e) {
			throw new XMLException("While setting XMLReader Feature \""+feature+"\" to \""+state+"\" on SAXParser Implementation "+parser.getClass()+", caught SAXNotRecognizedException: "+e.getLocalizedMessage(), e);
		} catch (SAXNotSupportedException e) {
			throw new XMLException("While setting XMLReader Feature \""+feature+"\" to \""+state+"\" on SAXParser Implementation "+parser.getClass()+", caught SAXNotSupportedException: "+e.getLocalizedMessage(), e);
		} catch (SAXException e) { // This would be very Strange...
			throw new XMLException("While setting XMLReader Feature \""+feature+"\" to \""+state+"\" on SAXParser Implementation "+parser.getClass()+", caught SAXException: "+e.getLocalizedMessage(), e);
		}
	}


	/** 
	 * Features of the SAXParserFactory needed for schema validation.
	 * setValidating -- XML DTD will always be parsed when present. When true,
	 * the file is validated against the DTD. If false, certain errors in an XML
	 * file can be ignored.
	 * setNamespaceAware -- must be true to support schema 
	 */
	protected void setParserFactoryFeatures(SAXParserFactory parserFactory) {
		// Namespace awareness is required for W3C schema validation; without it the parser cannot
		// match schema namespaces.
		parserFactory.setNamespaceAware(true);
		parserFactory.setValidating(true);
	}

	/** 
	 * Utility Function to smoothly set one of this Object's SAX Parser 
	 * Properties.
	 * @param propName	Name of the Property to set.
	 * @param propValue	Value to set the Property to.
	 * @throws XMLException 
	 */
	private void setParerProperty(String propName, Object propValue) throws XMLException {
		try {
			parser.setProperty(propName, propValue);
		} catch (SAXNotRecognizedException e) {
			throw new XMLException("Unable to set the "+parser.getClass()+" SAXParser's Property \""+propName+"\" to \""+propValue+"\" due to SAXNotRecognizedException: "+e.getLocalizedMessage(), e);
		} catch (SAXNotSupportedException e) {
			throw new XMLException("Unable to set the "+parser.getClass()+" SAXParser's Property \""+propName+"\" to \""+propValue+"\" due to SAXNotSupportedException: "+e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Modifies the parser so it gets and obtains a grammar from your source(s).
	 * @throws XMLException
	 */
	private void prepareParser() throws XMLException {
		// Specify we're gonna use the W3 Schema Language:
		setParerProperty(JAXP_SCHEMA_LANGUAGE, W3C_XML_SCHEMA);

		// Use either the XSD InputSource Passed to our Constructor or 
		// the one from the XMLSchemaProvider. They are mutually exclusive.
		if (schemaIS != null) {
			// The schema language was set just above; JAXP parsers expect it before they accept a
			// schema source. The same schemaIS object is passed on every call.
			setParerProperty(JAXP_SCHEMA_SOURCE, schemaIS);
		} else if (schemaProvider != null) {
			// The provider is asked on every validate call, so each validation uses whatever
			// InputSource it returns at that time.
			setParerProperty(JAXP_SCHEMA_SOURCE, schemaProvider.getSchemaInputSource());
		} else {
			// This would be mighty strange.
			throw new XMLException("This XMLValidator Object must either have an InputSource containing a Schema or an XMLSchemaProvider which can return such an InputSource");
		}

		// Clear out any Error Messages from the ErrorHandler...
		if (errorHandler != null) 
			errorHandler.reset();
	}



	/**
	 * Uses Our SAX Parser to validate the given XML.
	 * 
	 * @param	xmlSource	InputSource to an XML Document -- java.io.File or
	 *                      java.io.InputStream, java.io.Reader are most common,
	 *                      but java.net.URL can be <em>easily</em> manufactured
	 *                      by client code...
	 * @return	<em>true</em>, so long as the ErrorHandler does not encounter 
	 *         	any <em>Fatal, Error or Warning</em> case(s) determining: <strong>
	 *          Invalid XML.</strong>
	 * @throws XMLException
	 */
	public boolean validate(InputSource xmlSource) throws XMLException {
		// Pushed here and popped in finally, so the log context stack stays balanced on a return,
		// a caught exception or an XMLException thrown by prepareParser.
		NDC.push("Validating");
		try {
			// This clears the error handler, so a result never carries errors from an earlier
			// call; the parser and handler are shared, so calls on one instance must not overlap.
			prepareParser();	// throws XMLException

			// Doing the Validation with our service methods is very easy.
			_log.info("Validating InputSource "+xmlSource.getClass());
			long parseStart = System.currentTimeMillis();
			try {
				// A SAXParseException from a malformed document goes to the handler as a fatal
				// error when there is one, so isValid reports it and the method returns false;
				// without a handler it reaches the outer catch.
				parser.getXMLReader().parse(xmlSource);
			} catch (SAXParseException spe) {
				// may occur when the parser finds a malformed XML doc -- all we have to do 
				//   is log it as a fatal error, and the isValid() method will do the rest.
				if (getValidatorErrorHandler() == null)
					throw spe;
				getValidatorErrorHandler().fatalError(spe);
			}
			// This is elapsed time, not an end time: a start of 1000 and a finish of 1250 give 250
			// ms.
			long parseEnd = System.currentTimeMillis() - parseStart;
			// Validity rests only on the handler's state, so a handler that records nothing will
			// report valid.
			boolean isValid = getValidatorErrorHandler() == null || getValidatorErrorHandler().isValid();
			_log.info("Validated InputSource "+xmlSource.getClass()+" in "+parseEnd+" ms: "+(isValid ? "Valid XML" : "InValid XML"));
			return isValid;
		} catch(IOException e) {
			// An unreadable document also returns false, so false means either invalid or not
			// read; only the log tells them apart.
			_log.warn("While Validating XMLDocument from "+xmlSource+" caught IOException: "+ e.getLocalizedMessage() +"\nReturning False", e);
			return false;
		} catch(SAXException e) {
			_log.warn("While Validating XMLDocument from "+xmlSource+" caught SAXException: "+ e.getLocalizedMessage() +"\nReturning False", e);
			return false;
		} finally {
			NDC.pop();
		}
	}


	/**
	 * The Catch of this 'convenience' method is that 'watever you sent for a 
	 * URI has to be Resolved somewhere else -- EG, an entityResolver of your 
	 * 'choice' -- note that the default is the null EntityResolver...
	 * 
	 * @param	xmlSystemId String to an XML Document.
	 * @return	true, so long as the ErrorHandler does not encounter any 
	 * 			<em>Fatal, Error or Warning</em> case(s) determining: <strong>
	 * 			Invalid XML.</strong>
	 * @throws XMLException
	 */
	public boolean validate(String xmlSystemId) throws XMLException {
		NDC.push("Validating");
		try {
			prepareParser();

			// Doing the Validation with our service methods is very easy.
			_log.info("Validating SystemId \""+xmlSystemId+"\".");
			long parseStart = System.currentTimeMillis();
			// Unlike the InputSource overload, a SAXParseException here is not sent to the
			// handler; it lands in the SAXException catch below and returns false.
			parser.getXMLReader().parse(xmlSystemId);
			long parseEnd = System.currentTimeMillis() - parseStart;
			boolean isValid = getValidatorErrorHandler() == null || getValidatorErrorHandler().isValid();
			_log.info("Validated SystemId \""+xmlSystemId+"\" in "+parseEnd+" ms: "+(isValid ? "Valid XML" : "InValid XML"));
			return isValid;
		} catch(IOException e) {
			_log.warn("While Validating XMLDocument from "+xmlSystemId+" caught IOException: "+ e.getLocalizedMessage() +"\nReturning False", e);
			return false;
		} catch(SAXException e) {
			_log.warn("While Validating XMLDocument from "+xmlSystemId+" caught SAXException: "+ e.getLocalizedMessage() +"\nReturning False", e);
			return false;
		} finally {
			NDC.pop();
		}
	}

	/**
	 * Ordinary property accessor for our EntityResolver
	 * @return this Object's EntityResolver, which can resolve external URIs
	 */
	public EntityResolver getEntityResolver() {
		return entityResolver;
	}

	/**
	 * Ordinary property accessor for our ValidatorErrorHandler
	 * @return this Object's Bulletproof Storage Facility for Error Messages
	 */
	public ValidatorErrorHandler getValidatorErrorHandler() {
		// This is null when a constructor was given a null handler.
		return errorHandler;
	}


	/**
	 * This is a slightly simplified replacement for the <code>
	 * Class.forName()	</code> that absorbs target Exceptions and throws 
	 * Runtime Errors instead so no concessions to "the policeman at
	 * the compiler" will be necessary.
	 * 
	 * Note that this is generally only useful when obtaining fully-qualified
	 * "foo.bar.Blort" Class objects...
	 * 
	 * @param className	fully-qualified dot-delimited name of the given class.
	 * @return	Class object for the given className, if it was found and loaded
	 * 			(EG, searchable by some valid ClassLoader.)
	 * @see java.lang.Class#forName(String)
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Wrapping in an Error lets this run inside a static initializer; only the message is
			// kept, not the original exception.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
