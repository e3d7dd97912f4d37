/*
 * Checks an XML document against a W3C XML Schema with a SAX parser and reports a true or false
 * verdict. validate rejects null inputs, builds a fresh validating, namespace-aware parser in
 * initializeParser, binds the schema and resets the error handler in prepareParser, then parses
 * and reads the verdict from that handler. Each call replaces the parser field but keeps the one
 * error handler, so overlapping calls on one instance would share both. Parse and I/O failures are
 * logged and give false, while setup failures throw GrantsBusinessException. main runs one
 * validation on two files under the configured TEMP directory.
 */
package gov.brivonia.business.validation;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.interfaces.XmlValidationService;
import gov.brivonia.server.xml.DefaultValidatorErrorHandler;
import gov.brivonia.server.xml.ValidatorErrorHandler;

import java.io.FileInputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

public class XmlValidationServiceSupport implements XmlValidationService{
	/** Log4j logger instance. */
	private static Logger log=Logger.getLogger(XmlValidationServiceSupport.class);	
	/**
	 * JAXP property names. Setting the schema language to W3C_XML_SCHEMA selects XML Schema
	 * validation, and the schema source property supplies the schema to validate against.
	 */
	static final String JAXP_SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
	static final String W3C_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";
	static final String JAXP_SCHEMA_SOURCE = "http://java.sun.com/xml/jaxp/properties/schemaSource";
	/**
	 * Null until the first validate call, then replaced by a new parser on each call.
	 */
	private SAXParser parser;
	/**
	 * One handler for the life of the instance. The reader reports problems to it during the
	 * parse, prepareParser clears it before each parse, and validate reads isValid from it
	 * afterwards.
	 */
	private ValidatorErrorHandler errorHandler = new DefaultValidatorErrorHandler();	
	
	/**
	 * Returns true only when the parse completes and the handler reports no problems. A null
	 * schema or document throws before any parser is built.
	 */
	public boolean validate(InputSource schema, InputSource xml) throws GrantsBusinessException {				
		// Stays false if the parse throws, so a document that cannot be read counts as invalid.
		boolean flag = false;
		
        if(schema == null) {
            throw new GrantsBusinessException("Schema cannot be null ");
        }
        if (xml == null) {
            throw new GrantsBusinessException("XML cannot be null ");
        }
       
       	// Order matters: prepareParser sets properties on the parser that initializeParser has
       	// just built, and it also resets the handler. Without the reset, problems from an earlier
       	// call would still count against this one.
       	initializeParser();
        prepareParser(schema);
        try {
	        XMLReader reader = parser.getXMLReader();
	        reader.parse(xml);
	        // The verdict comes from the handler, not from parse returning normally.
	        flag = errorHandler.isValid();
        } catch (SAXParseException e) {
        	log.error("SAXParseException caught parsing XML:\n" + e.getMessage());
        	e.printStackTrace();  
        }catch (SAXException e) {  
        	log.error("SAXException caught parsing XML:\n" + e.getMessage());
        	e.printStackTrace();            
        }catch (IOException e) {  
        	log.error("IOException caught parsing XML:\n" + e.getMessage());
        	e.printStackTrace();            
        }
		return flag;	
	}
		
	/**
	 * Builds a new parser for each validation and applies the reader features below. Any feature
	 * the parser implementation does not recognise or support throws GrantsBusinessException,
	 * which aborts validate before parsing starts.
	 */
	private void initializeParser() throws GrantsBusinessException {
		SAXParserFactory parserFactory= null;
		parserFactory = SAXParserFactory.newInstance();                
                
        parserFactory.setNamespaceAware(true);                
        parserFactory.setValidating(true);
        try 
        {
            parser = parserFactory.newSAXParser();   
            // Attaches the handler as soon as the reader exists. It is attached again after the
            // features are set.
            parser.getXMLReader().setErrorHandler(errorHandler);              
        }
        
        catch (ParserConfigurationException e1) {                
            throw new GrantsBusinessException("While Obtaining a new SAXParser for this XmlValidationServiceSupport to encapsulate," 
                                              + " SAXParserFactory Implementation "+ parserFactory.getClass()                                               
                                              + " caught ParserConfigurationException: "
                                              + e1.getLocalizedMessage(), 
                                              e1);
        }catch (SAXException e2) {                
            throw new GrantsBusinessException("While Obtaining a new SAXParser for this XmlValidationServiceSupport to encapsulate,"
                                              + " SAXParserFactory Implementation "+ parserFactory.getClass()                                               
                                              + " caught SAXException: "
                                              + e2.getLocalizedMessage(), 
                                              e2);
        }             
        
        // Namespaces, validation and XML Schema validation with full schema checking are switched
        // on, and external general entities are not loaded. With dynamic validation off, a
        // document is validated even if it declares no grammar. The apache.org features are
        // specific to Xerces-based parsers, so another implementation may reject them here.
        setReaderFeature("http://xml.org/sax/features/namespaces", true);
        setReaderFeature("http://xml.org/sax/features/validation", true);
        setReaderFeature("http://xml.org/sax/features/external-general-entities", false);
        setReaderFeature("http://apache.org/xml/features/validation/dynamic", false);
        setReaderFeature("http://apache.org/xml/features/validation/schema", true);
        setReaderFeature("http://apache.org/xml/features/validation/schema-full-checking", true);
        // DTD loading is switched off, so a DTD does not take part when the parse is not
        // validating.
        setReaderFeature("http://apache.org/xml/features/nonvalidating/load-dtd-grammar", false);
        setReaderFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        
        
        // With doctype declarations disallowed, any document that has a DOCTYPE fails with a fatal
        // error. The standard-uri-conformant feature requires system identifiers to be valid URIs.
        setReaderFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        setReaderFeature("http://apache.org/xml/features/standard-uri-conformant", true);
        
        // The field is set at declaration and nothing in this class assigns it again, so this
        // guard passes.
        if(errorHandler != null)
        {            
            try
            {            
                parser.getXMLReader().setErrorHandler(errorHandler);
            }
            
            catch (SAXException saxe) {
                throw new GrantsBusinessException("Unable to set XMLReader's ErrorHandler to " +
                                                    errorHandler +
                                                    " due to SAXException: " +
                                                    saxe.getLocalizedMessage(), 
                                                    saxe);                        
            } catch (Exception e) {
                throw new GrantsBusinessException("Unable to set XMLReader's ErrorHandler to " +
                                                    errorHandler + 
                                                    " due to SAXException: " +
                                                    e.getLocalizedMessage(), 
                                                    e);                        
            }
        } 				
	}
	
	/**
	 * The schema language is set before the schema source, since JAXP applies the source only once
	 * the W3C schema language is selected. Any failure is wrapped with the parser's class name.
	 */
	private void prepareParser(InputSource schema) throws GrantsBusinessException {
		try{
            parser.setProperty(JAXP_SCHEMA_LANGUAGE, W3C_XML_SCHEMA);
            parser.setProperty(JAXP_SCHEMA_SOURCE, schema);                        
        } catch (SAXNotRecognizedException snre) {
            throw new GrantsBusinessException("Unable to set the " +
                                                parser.getClass() +
                                                "\" due to SAXNotRecognizedException: " +
                                                snre.getLocalizedMessage(), 
                                                 snre);                        	
        } catch (SAXNotSupportedException snse) {
            throw new GrantsBusinessException("Unable to set the " +
                                                parser.getClass() +
                                                "\" due to SAXNotSupportedException: " +
                                                snse.getLocalizedMessage(), 
                                                 snse);                        							
        } catch (Exception e) {
            throw new GrantsBusinessException("Unable to set the " +
                                               parser.getClass() +
                                               e.getLocalizedMessage(), 
                                               e);                        								
        }
        if(errorHandler != null)
        {
            // Clears results from any earlier validation on this instance, so isValid reflects
            // only the coming parse.
            errorHandler.reset();
        }		
	}
	
	private void setReaderFeature(String featureURI, boolean value) throws GrantsBusinessException
    {
        try
        {
            parser.getXMLReader().setFeature(featureURI, value);
        }
        
        catch (SAXNotRecognizedException snre) {
            throw new GrantsBusinessException("While setting XMLReader Feature \"" +
                                                featureURI + "" + value +
                                                "\" on SAXParser Implementation " +
                                                parser.getClass() +
                                                ", caught SAXNotRecognizedException: " +
                                                snre.getLocalizedMessage(), 
                                                snre);                                    
        } catch (SAXNotSupportedException snse) {
            throw new GrantsBusinessException("While setting XMLReader Feature \"" +
                                                featureURI + "" + value +
                                                "\" on SAXParser Implementation " +
                                                parser.getClass()  +
                                                ", caught SAXNotSupportedException: " +
                                                snse.getLocalizedMessage(), 
                                                snse);                                    
        } catch (SAXException se) {
            throw new GrantsBusinessException("While setting XMLReader Feature \"" +
                                                featureURI + "" + value +
                                                "\" on SAXParser Implementation " +
                                                parser.getClass()+
                                                ", caught SAXException: " +
                                                se.getLocalizedMessage(), 
                                                se);                                    
        } catch (Exception e) {
            throw new GrantsBusinessException("Error occured while setting XMLReader Feature  " +
                                                e.getLocalizedMessage(), 
                                                e);                        
        }
    }	
	/**
	 * Returns the handler itself, so after validate returns false a caller can inspect the
	 * problems from the last parse.
	 */
	public ValidatorErrorHandler getErrorHandler() {
		return errorHandler;
	}	
	/**
	 * Validates two files named relative to the TEMP configuration value, with that value used as
	 * a prefix and no separator added, and logs the outcome only at debug level.
	 */
	public static void main(String[] args)throws Exception {
		InputSource schema = new InputSource(new FileInputStream(com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration.getString("TEMP") + "sample.xsd"));
		InputSource xml = new InputSource(new FileInputStream(com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration.getString("TEMP") + "GRANT00028642.xml"));
		XmlValidationServiceSupport service = new XmlValidationServiceSupport();
		boolean valid = service.validate(schema, xml);
		// When the document is invalid, logs the handler's string form as the detail.
		if(!valid){
			if(log.isDebugEnabled())
				log.debug(service.getErrorHandler().toString());
		}else{
			if(log.isDebugEnabled())
				log.debug("validation is success");
		}
	}
}
