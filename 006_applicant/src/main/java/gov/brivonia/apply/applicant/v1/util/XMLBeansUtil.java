/*
 * Parses response XML text into XMLBeans objects and can check it against the schema. The parser
 * turns on line numbers so that schema errors found later can report source lines. Validation
 * collects errors through an error listener into a list, and the check throws when that list is
 * not empty. The error message is built by joining all the errors into one numbered string. A
 * separate helper builds save options for writing XML back out.
 */
package gov.brivonia.apply.applicant.v1.util;

import gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlError;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

public class XMLBeansUtil
{
    private static final Logger log = Logger.getLogger(XMLBeansUtil.class.getName());
    
    /**
     * setSaveOuter keeps the outer element when the object is saved. indent=true also
     * pretty-prints with 4-space indentation.
     */
    public static XmlOptions getXMLBeansXmlOptions(boolean indent)
    {
        XmlOptions opts = new XmlOptions();
        opts.setSaveOuter();
        if( indent == true )
        {
            opts.setSavePrettyPrint().setSavePrettyPrintIndent(4);
        }
        
        return opts;
    }
    
    /**
     * Returns the root element's content rather than the document wrapper. A parse failure
     * rethrows the XmlException, and a failed validation throws a plain Exception with the
     * formatted errors. Each failure is logged before it is rethrown.
     */
    public static GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml parseGetApplicationInfoResponseXml(String xmlStr, boolean validate) 
    throws XmlException,Exception
    {
        GetApplicationInfoResponseXmlDocument doc = null;
        GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml xml = null;
        String xmlType = GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.class.getSimpleName();
        
        try
        {
            log.debug("parse XML");
            XmlOptions opts = new XmlOptions();
            // Recording line numbers at load time is what lets each XmlError later report the
            // source line that formatErrors prints.
            opts.setLoadLineNumbers();
            doc = GetApplicationInfoResponseXmlDocument.Factory.parse(xmlStr, opts);
            
            if( validate == true )
            {
                validateXml(doc);
            }
            
            xml = doc.getGetApplicationInfoResponseXml();
        }
        catch (XmlException e)
        {
            // XmlException must be caught before Exception because it is a subclass; reversing the
            // order makes this block unreachable and the code will not compile.
            log.error("XmlException caught parsing " + xmlType + ": " + e.getMessage());
            throw e;
        }
        catch (Exception e)
        {
            // Reached by the validation Exception from validateXml, and by any other
            // non-XmlException failure.
            log.error("Exception caught validating " + xmlType + ": " + e.getMessage());
            throw e;
        }
        
        log.debug("successfully parsed " + xmlType);
        return xml;
    }

    
    /**
     * Failure is decided by whether the error list is non-empty; the boolean result is only
     * logged.
     */
    protected static void validateXml(XmlObject xmlObj) throws Exception
    {
        List<XmlError> errors = new ArrayList<XmlError>();
        boolean isValid = validateXml(xmlObj, errors);
        
        log.debug("is xml valid: " + isValid);
        if( errors.size() > 0 )
        {
            log.error("XML validation errors found: " + errors);
            String errorMsg = formatErrors(errors);
            throw new Exception("XMLValidation errors found: " + errorMsg);
        }
    }
    
    /**
     * The caller's list is filled as a side effect through the error listener, so it must be
     * mutable.
     */
    protected static boolean validateXml(XmlObject xmlObj, List<XmlError> errors) throws Exception
    {
        try
        {
            XmlOptions opts = new XmlOptions();
            opts.setLoadLineNumbers();
            opts.setErrorListener(errors);
            
            boolean valid = xmlObj.validate(opts);
            
            log.debug("is valid: " +  valid);
            log.debug("errors: " + errors);
            
            return valid;
        }
        catch (Exception e)
        {
            log.error("Exception caught validating XML: " + e.getMessage());
            throw e;
        }
    }
    
    protected static String formatErrors(List<XmlError> errors) throws Exception
    {
        StringBuilder sb = new StringBuilder();
        // A null or empty list skips formatting and returns an empty string.
        if( errors != null && ! errors.isEmpty() )
        {
            int count = 1;
            try
            {
                for (XmlError error : errors)
                {
                    log.debug("line: " + error.getLine());
                    log.debug("error msg: " + error.getMessage());
                    
                    if(count > 1){ sb.append("; "); }
                    sb.append("error (").append(count).append(") at ").append("line ").append(error.getLine()).append(": ").append(error.getMessage());
                    count++;
                }
            }
            catch (Exception e)
            {
                log.error("Exception caught formatting error message: " + e.getMessage());
                // Rethrows as a plain Exception carrying only the original message text.
                throw new Exception("Exception caught formatting error message: " + e.getMessage());
            }
            
            log.debug("returning formatted error message: " + sb);
            return sb.toString();
        }
        else
        {
            log.warn("errors list is empty, returning empty string");
            return sb.toString();
        }
    }
    
}
