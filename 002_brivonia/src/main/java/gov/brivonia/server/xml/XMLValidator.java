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
 * Wraps one SAXParser set up for W3C XML Schema validation against exactly one schema source:
 * either a fixed InputSource or an XMLSchemaProvider. Every validate call reconfigures the same
 * parser and resets and then reads the same error handler, so calls on one instance must not
 * overlap.
 */
public class XMLValidator
{
    private static Logger _log = Logger.getLogger(XMLValidator.class);


    // Package Attributes

    // Strings for setting Standard Properties on the SAX Parser
    // Validation Language
    /**
     * Property to use when setting the SAXParser to take schemaSource values
     * based on the Schema language identified in the {@link #W3C_XML_SCHEMA XMLSchema}
     * field. 
     * 
     * @value "http://java.sun.com/xml/jaxp/properties/schemaLanguage"
     */
    final static String JAXP_SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
    /**
     * This is the Schema Language this class SAXParser will check against,
     * and expects the schemaSource to use this schema language.
     * @value "http://www.w3.org/2001/XMLSchema"
     */
    final static String W3C_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";
    /**
     * Property to use when setting the SAXParser to take schemaSource
     * from the InputSource identified in the {@link #schemaIS} field
     * or by using the schemaSource returned by 
     * {@link #schemaProvider XMLSchemaProvider.getSchemaInputSource()}.
     * 
     * @value "http://java.sun.com/xml/jaxp/properties/schemaSource"
     */
    final static String JAXP_SCHEMA_SOURCE = "http://java.sun.com/xml/jaxp/properties/schemaSource";


    // Private Constants
    private static final boolean STRICT_SCHEMA_CHECKING = true;


    // Private attributes
    /** The internal Parser configured for this validator */
    private SAXParser parser;

    /** The externally provided EntityResolver to be used by the internal Parser */
    private EntityResolver entityResolver              = null;
    /** The externally provided ErrorHandler to be used by the internal Parser */
    private ValidatorErrorHandler errorHandler     = null;

    /** The externally provided Schema InputSource */
    private InputSource schemaIS;
    /** The Schema Provider from which to get an InputSource containing the Schema */
    private XMLSchemaProvider schemaProvider;


    /**
     * Constructor for XMLValidator which obtains a new
     * SAXParser from the SAXParserFactory implementation responsive
     * to the currently active JVM's JAXP specified, uses default
     * Error Handler
     * 
     * @param schemaIS InputSource containing the schema to be used in
     * validation.
     * 
     * @throws XMLException If this Validator cannot be locally configured
     */
    public XMLValidator(InputSource schemaIS)
        throws XMLException
    {
        this(schemaIS, null, new DefaultValidatorErrorHandler());
    }

    /**
     * Constructor for XMLValidator which obtains a new
     * SAXParser from the SAXParserFactory implementation responsive
     * to the currently active JVM's JAXP specified
     * 
     * @param schemaIS InputSource containing the schema to be used in
     * validation.
     * 
     * @param errorHandler ErrorHandler the user would like utilized in
     * the parsing performed by the returned Validator.
     * 
     * @throws XMLException If this Validator cannot be locally configured
     */
    public XMLValidator(InputSource schemaIS, ValidatorErrorHandler errorHandler)
        throws XMLException
    {
        // The handler may be passed as null here. A validator built that way still constructs, but
        // validate needs a handler to read its result from.
        this(schemaIS, null, errorHandler);
    }

    /**
     * Constructor for XMLValidator which obtains a new
     * SAXParser from the SAXParserFactory implementation responsive
     * to the currently active JVM's JAXP specified, uses default
     * Error Handler
     * 
     * @param schemaIS InputSource containing the schema to be used in
     * validation.
     * 
     * @param entityResolver EntityResolver the user would like utilized in
     * the parsing performed by the returned Validator.
     * 
     * @throws XMLException If this Validator cannot be locally configured
     */
    public XMLValidator(InputSource schemaIS, EntityResolver entityResolver)
        throws XMLException
    {
        this(schemaIS, entityResolver, new DefaultValidatorErrorHandler());
    }

    /**
     * Constructor for XMLValidator which obtains a new
     * SAXParser from the SAXParserFactory implementation responsive
     * to the currently active JVM's JAXP specified
     * 
     * @param schemaIS InputSource containing the schema to be used in
     * validation.
     * 
     * @param entityResolver EntityResolver the user would like utilized in
     * the parsing performed by the returned Validator.
     * 
     * @param errorHandler ErrorHandler the user would like utilized in
     * the parsing performed by the returned Validator.
     * 
     * @throws XMLException If this Validator cannot be locally configured
     */
    public XMLValidator(InputSource schemaIS, EntityResolver entityResolver, ValidatorErrorHandler errorHandler)
        throws XMLException
    {
        // Null fills the provider slot so the private constructor sees exactly one schema source.
        this(schemaIS, null, entityResolver, errorHandler);
    }

    /**
     * Constructor for XMLValidator which obtains a new
     * SAXParser from the SAXParserFactory implementation responsive
     * to the currently active JVM's JAXP specified, uses default
     * Error Handler
     * 
     * @param schemaProvider A class which can provide the schema to be 
     * used in XML Document Validation.
     * 
     * @throws XMLException If this Validator cannot be locally configured
     */
    public XMLValidator(XMLSchemaProvider schemaProvider)
        throws XMLException
    {
        this(schemaProvider, null, new DefaultValidatorErrorHandler());
    }

    /**
     * Constructor for XMLValidator which obtains a new
     * SAXParser from the SAXParserFactory implementation responsive
     * to the currently active JVM's JAXP specified
     * 
     * @param schemaProvider SchemaProvider which returns InputSources
     * containing the schema to be used in validation.
     * 
     * @param errorHandler ErrorHandler the user would like utilized in
     * the parsing performed by the returned Validator.
     * 
     * @throws XMLException If this Validator cannot be locally configured
     */
    public XMLValidator(XMLSchemaProvider schemaProvider, ValidatorErrorHandler errorHandler)
        throws XMLException
    {
        this(schemaProvider, null, errorHandler);
    }

    /**
     * Constructor for XMLValidator which obtains a new
     * SAXParser from the SAXParserFactory implementation responsive
     * to the currently active JVM's JAXP specified, uses default
     * Error Handler
     * 
     * @param schemaProvider SchemaProvider which returns InputSources
     * containing the schema to be used in validation.
     * 
     * @param entityResolver EntityResolver the user would like utilized in
     * the parsing performed by the returned Validator.
     * 
     * @throws XMLException If this Validator cannot be locally configured
     */
    public XMLValidator(XMLSchemaProvider schemaProvider, EntityResolver entityResolver)
        throws XMLException
    {
        this(schemaProvider, entityResolver, new DefaultValidatorErrorHandler());
    }

    /**
     * Constructor for XMLValidator which obtains a new
     * SAXParser from the SAXParserFactory implementation responsive
     * to the currently active JVM's JAXP specified
     * 
     * @param schemaProvider SchemaProvider which returns InputSources
     * containing the schema to be used in validation.
     * 
     * @param entityResolver EntityResolver the user would like utilized in
     * the parsing performed by the returned Validator.
     * 
     * @param errorHandler ErrorHandler the user would like utilized in
     * the parsing performed by the returned Validator.
     * 
     * @throws XMLException If this Validator cannot be locally configured
     */
    public XMLValidator(XMLSchemaProvider schemaProvider, EntityResolver entityResolver, ValidatorErrorHandler errorHandler)
        throws XMLException
    {
        this((InputSource)null, schemaProvider, entityResolver, errorHandler);
    }

    /**
     * Constructor for XMLValidator which obtains a new
     * SAXParser from the SAXParserFactory implementation responsive
     * to the currently active JVM's JAXP specified
     * 
     * @param schemaIS InputSource containing an XSD to be used 
     * to validate xml parsed by this XMLValidator, or null.
     * 
     * @param schemaProvider SchemaProvider which returns InputSources
     * containing the schema to be used in validation, or null.
     * 
     * @param entityResolver EntityResolver to be used by this XMLValidator
     * 
     * @param errorHandler ErrorHandler the user would like utilized in
     * the parsing performed by the returned Validator.
     * 
     * @throws XMLException if neither or both of schemaIS and schemaProvider
     * are given, or if there is any problem getting a new parser as described
     */
    private XMLValidator(InputSource schemaIS, XMLSchemaProvider schemaProvider, EntityResolver entityResolver, ValidatorErrorHandler errorHandler)
        throws XMLException
    {
        // Assign local members
        this.entityResolver  = entityResolver;
        // These fields must be set before initializeParser runs, because it installs them on the
        // reader.
        this.errorHandler = errorHandler;

        // Exactly one of schemaIS and schemaProvider must be non-null. Having neither, or both,
        // fails construction here, before any parser is created.
        if (schemaIS == null && schemaProvider == null)
        {
            throw new XMLException("This XMLValidator Object must either have an InputSource containing a Schema or an XMLSchemaProvider which can return such an InputSource");
        }

        else if (schemaIS != null && schemaProvider != null)
        {
            throw new XMLException("This XMLValidator Object must either have an InputSource containing a Schema or an XMLSchemaProvider which can return such an InputSource; but NOT both");
        }

        else
        {
            // Both fields are assigned only after the check, so at most one of them is ever
            // non-null.
            this.schemaIS       = schemaIS;
            this.schemaProvider = schemaProvider;

            // Fire up the parser, let's get ready to parse
            initializeParser();
        }
    }
	
    /** 
     * Initializes this Parser for operation by obtaining one from the
     * SAXParserFactory configured with {@link #setParserFactoryFeatures}, setting
     * the reader features on the resultant parser, finally checking if a
     * preconfigured {@link #entityResolver} and {@link #errorHandler} have been
     * provided to set those on the resultant Parser.
     * 
     * @throws XMLException containing any underlying exceptions thrown during
     * the parser intialization process.
     */
    protected void initializeParser()
        throws XMLException
    {
        // Each validator gets its own factory and parser. The implementation is chosen by the
        // standard JAXP factory lookup.
        SAXParserFactory parserFactory = SAXParserFactory.newInstance();
        
        // Factory settings only affect parsers created afterwards, so they have to be applied
        // before newSAXParser.
        setParserFactoryFeatures(parserFactory);

        try
        {
            parser = parserFactory.newSAXParser();
        }

        catch (ParserConfigurationException e)
        {
            throw new XMLException("While Obtaining a new SAXParser for this XMLValidator to encapsulate, SAXParserFactory Implementation " + parserFactory.getClass() + " caught ParserConfigurationException: " + e.getLocalizedMessage(), e);
        }

        catch (SAXException e)
        {
            throw new XMLException("While Obtaining a new SAXParser for this XMLValidator to encapsulate, SAXParserFactory Implementation " + parserFactory.getClass() + " caught SAXException: " + e.getLocalizedMessage(), e);
        }

        // Now we set our features
        // I start with the base least demanding, then I apply more requirements

        // Define How XML is Validated
        setReaderFeature("http://xml.org/sax/features/namespaces",               true);
        // Features under the apache.org prefix are specific to the Xerces parser. A parser that
        // rejects any of them makes setReaderFeature throw, and construction fails.
        setReaderFeature("http://xml.org/sax/features/validation",               true);
        // External general entities are not expanded, so entity references in the document do not
        // cause outside content to be fetched.
        setReaderFeature("http://xml.org/sax/features/external-general-entities", false);
        setReaderFeature("http://apache.org/xml/features/validation/dynamic",    false);
        setReaderFeature("http://apache.org/xml/features/validation/schema",     true);

        // If running with Schema Full-Validation we obviously must use the above (from Schema) Validation Mode
        if (STRICT_SCHEMA_CHECKING)
        {
            // STRICT_SCHEMA_CHECKING is a constant true, so full schema checking is always
            // switched on.
            setReaderFeature("http://apache.org/xml/features/validation/schema-full-checking", true);
        }

        setReaderFeature("http://apache.org/xml/features/nonvalidating/load-dtd-grammar",      false);
        setReaderFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",     false);

        
        // Any document that contains a DOCTYPE declaration is reported as a fatal error, so only
        // schema validation can ever apply.
        setReaderFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

        setReaderFeature("http://apache.org/xml/features/standard-uri-conformant", true);

        // The resolver and handler are installed on the reader only after every feature has been
        // set successfully. If a feature fails, construction stops before this point.
        if (entityResolver != null)
        {
            try
            {
                parser.getXMLReader().setEntityResolver(entityResolver);
            }
            catch (SAXException e)
            {
                throw new XMLException("Unable to set XMLReader's EntityResolver to " + entityResolver + " due to SAXException: " + e.getLocalizedMessage(), e);
            }
        }

        if (errorHandler != null)
        {
            try
            {
                parser.getXMLReader().setErrorHandler(errorHandler);
            }
            catch (SAXException e)
            {
                throw new XMLException("Unable to set XMLReader's ErrorHandler to " + errorHandler + " due to SAXException: " + e.getLocalizedMessage(), e);
            }
        }
    }

    /**
     * Sets a SAX Feature Value on the {@link #parser SAXParser}'s
     * internal {@link SAXParser#getXMLReader XMLReader}. 
     * 
     * @param featureURI URI representing the Feature on which to 
     * set the indicated value.
     * 
     * @param value New value to set for the indicated Feature URI.
     * 
     * @throws XMLException If the Feature URI is Not Recognized,
     * Not Supported by this Implementation or for some other 
     * reason, which in turn adds its message description to
     * this Exception's own.
     */
    protected void setReaderFeature(String featureURI, boolean value)
        throws XMLException
    {
        try
        {
            // Features are set on this parser's own reader, so they do not affect other parsers
            // made by the same factory.
            parser.getXMLReader().setFeature(featureURI, value);
        }
        catch (SAXNotRecognizedException e)
        {
            throw new XMLException("While setting XMLReader Feature \"" + featureURI + "\" to \"" + value + "\" on SAXParser Implementation " + parser.getClass() + ", caught SAXNotRecognizedException: " + e.getLocalizedMessage(), e);
        }
        catch (SAXNotSupportedException e)
        {
            throw new XMLException("While setting XMLReader Feature \"" + featureURI + "\" to \"" + value + "\" on SAXParser Implementation " + parser.getClass() + ", caught SAXNotSupportedException: " + e.getLocalizedMessage(), e);
        }
        catch (SAXException e)
        {
            throw new XMLException("While setting XMLReader Feature \"" + featureURI + "\" to \"" + value + "\" on SAXParser Implementation " + parser.getClass() + ", caught SAXException: " + e.getLocalizedMessage(), e);
        }
    }

    protected void setParserFactoryFeatures(SAXParserFactory parserFactory)
    {
        // Needed for JAXP Schema Validation to work on an XMLReader object
        parserFactory.setNamespaceAware(true);

        // Together with the schemaLanguage property set in prepareParser, this makes the parser
        // validate against W3C XML Schema instead of a DTD.
        parserFactory.setValidating(true);
    }

	
    /**
     * Internal utility method to set a JAXP SAX parser property
     * on the internal {@link #parser}.
     * 
     * @throws XMLException If the property is not recognized or not
     * supported by the parser implementation.
     */
    private void setParerProperty(String propName, Object propValue)
        throws XMLException
    {
        try
        {
            // Properties go on the SAXParser itself and are set again before every validation run.
            parser.setProperty(propName, propValue);
        }
        catch (SAXNotRecognizedException e)
        {
            throw new XMLException("Unable to set the " + parser.getClass() + " SAXParser's Property \"" + propName + "\" to \"" + propValue + "\" due to SAXNotRecognizedException: " + e.getLocalizedMessage(), e);
        }
        catch (SAXNotSupportedException e)
        {
            throw new XMLException("Unable to set the " + parser.getClass() + " SAXParser's Property \"" + propName + "\" to \"" + propValue + "\" due to SAXNotSupportedException: " + e.getLocalizedMessage(), e);
        }
    }
	
    /**
     * Internal utility method to set the standard validation related
     * JAXP SAX parser properties prior to running a validation.
     * These are: Schema language, schemaSource, and resetting the Error
     * Handler state.
     * 
     * @see #JAXP_SCHEMA_LANGUAGE
     * @see #W3C_XML_SCHEMA
     * @see #JAXP_SCHEMA_SOURCE
     * 
     * @throws XMLException If the {@link #schemaIS} and {@link #schemaProvider}
     * variables are not configured properly, or a property cannot be set.
     */
    private void prepareParser()
        throws XMLException
    {
        // JAXP requires the schema language to be set before the schema source, so this call has
        // to stay first.
        setParerProperty(JAXP_SCHEMA_LANGUAGE, W3C_XML_SCHEMA);

        // The SchemaSource Value may be an InputSource or the Object returned
        //  by an XMLSchemaProvider
        if (schemaIS != null)
        {
            // The same InputSource object is handed over on every run. The provider branch below
            // obtains a new one per run instead.
            setParerProperty(JAXP_SCHEMA_SOURCE, schemaIS);
        }

        else if (schemaProvider != null)
        {
            setParerProperty(JAXP_SCHEMA_SOURCE, schemaProvider.getSchemaInputSource());
        }

        else
        {
            // This repeats the constructor's rule at run time, so a validator with no schema
            // source fails before parsing.
            throw new XMLException("This XMLValidator Object must either have an InputSource containing a Schema or an XMLSchemaProvider which can return such an InputSource");
        }

        if (errorHandler != null)
        {
            // Resetting before the parse keeps errors from an earlier document from turning this
            // document's result false.
            errorHandler.reset();
        }
    }
	
    /**
     * Runs {@link #prepareParser} and then invokes the
     * Parser to parse the passed XMLInputSource. After that, this will check the 
     * state of the internal {@link #errorHandler} and return <b>true</b> if the
     * resulting state is valid, and <b>false</b> otherwise. 
     * 
     * @see #prepareParser
     * @see #getValidatorErrorHandler
     * 
     * @return true if the parse succeeded and no error conditions were seen by the
     * Parser's internal ErrorHandler as checked by {@link #getValidatorErrorHandler()
     * getValidatorErrorHandler()}.{@link ValidatorErrorHandler#isValid isValid()}. Otherwise,
     * including when an IOException or SAXException is raised, it will return <b>false</b>.
     * 
     * @throws XMLException If this XMLValidator has not been configured properly, or if
     * the parser properties cannot be set prior to beginning the parse.  
     */
    public boolean validate(InputSource xmlSource)
        throws XMLException
    {
        // Every push is matched by the pop in finally, so the logging context stays balanced even
        // when XMLException escapes.
        NDC.push("Validating");

        try
        {
            prepareParser();

            _log.info("Validating InputSource " + xmlSource.getClass());

            long parseStart = System.currentTimeMillis();

            try
            {
                // A SAXParseException is routed to the handler as a fatal error, so the result
                // comes from isValid. Any other SAXException, and any IOException, falls to the
                // outer catches and gives false.
                parser.getXMLReader().parse(xmlSource);
            }
            catch (SAXParseException spe)
            {
                getValidatorErrorHandler().fatalError(spe);
            }

            // This is elapsed wall-clock time in milliseconds. For example, a start at 1000 and an
            // end at 1250 give 250.
            long parseEnd = System.currentTimeMillis() - parseStart;

            // This needs a non-null error handler. With null, a NullPointerException is thrown
            // instead of a boolean being returned.
            boolean isValid = getValidatorErrorHandler().isValid();

            _log.info("Validated InputSource " + xmlSource.getClass() + " in " + parseEnd + " ms: " + (isValid?"Valid XML":"InValid XML"));

            return isValid;
        }

        catch (IOException e)
        {
            // Read failures are logged and returned as false instead of being thrown. Only
            // configuration problems surface as XMLException.
            _log.warn("While Validating XMLDocument from " + xmlSource + " caught IOException: " + e.getLocalizedMessage() + "\n" + "Returning False", e);
            return false;
        }

        catch (SAXException e)
        {
            _log.warn("While Validating XMLDocument from " + xmlSource + " caught SAXException: " + e.getLocalizedMessage() + "\n" + "Returning False", e);
            return false;
        }

        finally
        {
            NDC.pop();
        }
    }


    /**
     * Runs {@link #prepareParser} and then invokes the
     * Parser to parse the passed XML System Identifier. After that, this will check the 
     * state of the internal {@link #errorHandler} and return <b>true</b> if the
     * resulting state is valid, and <b>false</b> otherwise. 
     * 
     * @see #prepareParser
     * @see #getValidatorErrorHandler
     * 
     * @return true if the parse succeeded and no error conditions were seen by the
     * Parser's internal ErrorHandler as checked by {@link #getValidatorErrorHandler()
     * getValidatorErrorHandler()}.{@link ValidatorErrorHandler#isValid isValid()}. Otherwise,
     * including when an IOException or SAXException is raised, it will return <b>false</b>.
     * 
     * @throws XMLException If this XMLValidator has not been configured properly, or if
     * the parser properties cannot be set prior to beginning the parse.  
     */
    public boolean validate(String xmlSystemId)
        throws XMLException
    {
        NDC.push("Validating");

        try
        {
            prepareParser();

            _log.info("Validating SystemId \"" + xmlSystemId + "\".");
            
            long parseStart = System.currentTimeMillis();

            // Unlike the InputSource form, a SAXParseException is not caught here. It reaches the
            // SAXException catch below, gives false, and never passes through the handler's
            // fatalError.
            parser.getXMLReader().parse(xmlSystemId);

            long parseEnd = System.currentTimeMillis() - parseStart;

            // As in the other validate, this needs a non-null error handler.
            boolean isValid = getValidatorErrorHandler().isValid();

            _log.info("Validated SystemId \"" + xmlSystemId + "\" in " + parseEnd + " ms: " + (isValid?"Valid XML":"InValid XML"));
            
            return isValid;
        }

        catch (IOException e)
        {
            _log.warn("While Validating XMLDocument from " + xmlSystemId + " caught IOException: " + e.getLocalizedMessage() + "\n" + "Returning False", e);
            return false;
        }

        catch (SAXException e)
        {
            _log.warn("While Validating XMLDocument from " + xmlSystemId + " caught SAXException: " + e.getLocalizedMessage() + "\n" + "Returning False", e);
            return false;
        }

        finally
        {
            NDC.pop();
        }
    }


    /**
     * Returns the {@link #entityResolver} assigned to this validator.
     * 
     * @return the validator's assigned {@link #entityResolver}, or <b>null</b>
     * if none was assigned.
     */
    public EntityResolver getEntityResolver()
    {
        return entityResolver;
    }
	
    /**
     * Returns the internal {@link #errorHandler}, which handles
     * Validation Failure/Error conditions for this XMLValidator.
     * 
     * @see #errorHandler
     * 
     * @return the {@link #errorHandler}.
     */
    public ValidatorErrorHandler getValidatorErrorHandler()
    {
        // This is the handler given at construction or the default one. It is null only if null
        // was passed explicitly.
        return errorHandler;
    }
}
