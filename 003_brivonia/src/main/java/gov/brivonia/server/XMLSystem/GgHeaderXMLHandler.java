/*
 * Builds the submission header XML the same way as the footer: a template file is parsed once, its
 * root is cached, and each call fills a private clone. generateHeader formats the two dates as
 * schema dates, then walks the root's direct children by namespace prefix and local name, setting
 * agency, opportunity and title text plus the hash value and its algorithm attribute. Optional
 * fields go through setOrDetachElement, which removes the element from the clone when its value is
 * null or empty, so the output omits it rather than keeping an empty tag. main prints one sample
 * header.
 */
package gov.brivonia.server.XMLSystem;

import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.SystemConfiguration.ControlParameters;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.trw.InFlowSuite.Operational.UtilityClasses.DateConversion;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

public class GgHeaderXMLHandler {
    private static Logger _log = Logger.getLogger(GgHeaderXMLHandler.class);
    
    /**
     * Fixed at class load from DATATOP and the FORMS and SYSDTSCHEMASDIR configuration values.
     */
    private static final String HEADER_FILE_LOCATION
         = ControlParameters.DATATOP + SystemConfiguration.getString("FORMS") + SystemConfiguration.getString("SYSDTSCHEMASDIR") + "Header-V1.0.xml";
         
    private static final String HASH_VALUE      = "HashValue";
    private static final String HASH_ALGORITHM = "hashAlgorithm";
    
    private static final String NS_HEADER       = "header";
    private static final String NS_GLOB = "glob";
    
    private static final String BASE="GrantSubmissionHeader";
    
    private static final String AGENCY_NAME     = "AgencyName";
    private static final String CFDA_NUMBER     = "CFDANumber";
    private static final String ACTIVITY_TITLE  = "ActivityTitle";
    private static final String OPPORTUNITY_ID  = "OpportunityID";
    private static final String OPPORTUNITY_TITLE = "OpportunityTitle";
    private static final String COMPETITION_ID = "CompetitionID";
    private static final String OPENINGDATE = "OpeningDate";
    private static final String CLOSING_DATE = "ClosingDate";
    private static final String SUBMISSION_TITLE = "SubmissionTitle";

    
   
    
    /**
     * Unfilled template root; null until the first successful parse, so a failed load is tried
     * again on the next call.
     */
    private static Element cachedRoot_ = null;

    private GgHeaderXMLHandler(){}
    
    /**
     * Synchronized so concurrent first callers parse the file only once; later calls go straight
     * to the clone.
     */
    private static synchronized Element getRoot() throws ProcessingException {
          
          if( cachedRoot_ == null ) {
            
            SAXBuilder builder = new SAXBuilder();
            try {
              Document  doc= builder.build(GgXMLLocalizationHandler.localizeGgXML(HEADER_FILE_LOCATION));
              // Detached from its Document so it can be cached and cloned on its own.
              cachedRoot_ = doc.detachRootElement();
            }
            catch( JDOMException e ) {
              _log.error("JDOMException " + e.getLocalizedMessage() + " while generating Document for Header", e);
              throw new ProcessingException( "JDOMException " + e.getLocalizedMessage() + " while generating Document for Header" );
            }
            catch( IOException e ) {
              _log.error("IOException " + e.getLocalizedMessage() + " while generating Document for Header at "
                                + HEADER_FILE_LOCATION, e);
              throw new ProcessingException( "IOException " + e.getLocalizedMessage() + " while generating Document for Header at "
                                             + HEADER_FILE_LOCATION );
            }
          }
      
          // Deep copy per call: the setText and detach calls below change only this copy, so the
          // cached template keeps every optional element for later headers.
          return (Element)cachedRoot_.clone();
    }
    
    /**
     * Used only for optional fields. For example, CompetitionID "" removes the CompetitionID
     * element from the clone, while "C-1" becomes its text.
     */
    private static void setOrDetachElement( String textVal, Element element )
    {
      // Sets the text value of the element.
      // If the value passed is empty, removes that element.
      if( textVal == null || "".equals(textVal) ) {
        element.detach();
      }
      else {
        element.setText(textVal);
      }
    }
    
    /**
     * Generates a filled-in Header element.
     *
     *
     * Given these arguments, produces the matching Header XML fragment.
     */
    public static Element generateHeader(String HashAlgorithm, String HashValue, String AgencyName,
                                                 String CFDANumber, String ActivityTitle, String OpportunityID, String OpportunityTitle,
                                                 String CompetitionID, Date OpeningDate, Date ClosingDate, 
                                                 String SubmissionTitle)
        throws ProcessingException {
          
      // Both dates are formatted up front with the XSDATEFORMAT pattern; the resulting strings
      // pass through setOrDetachElement, so an empty result drops OpeningDate or ClosingDate.
      String openingDateStr = DateConversion.convertByName( OpeningDate, "XSDATEFORMAT" );
      String closingDateStr = DateConversion.convertByName( ClosingDate, "XSDATEFORMAT" );

      
      Element tmpRoot     = getRoot();
      XPath   xpath       = null;
      List    nodes       = null;
           
      try {
        // "*" takes only the root's direct child elements, so header fields must sit directly
        // under the template root to be filled.
        xpath   = XPath.newInstance( "*" );
        nodes = xpath.selectNodes( tmpRoot );
      }
      catch( JDOMException e ) {
          _log.error( "JDOMException " + e + " caught while populating Footer", e);
        throw new ProcessingException( "JDOMException " + e + " caught while populating Footer" );
      }     
      
      Element   element;
      Iterator  i=nodes.iterator();
      while( i.hasNext() ) {
        element = (Element)i.next();
        String name = element.getName();
        String namespace = element.getNamespacePrefix();
        
        // Dispatch is on prefix text, so the template must use exactly the header and glob
        // prefixes. AgencyName, OpportunityID and SubmissionTitle are always set as given and are
        // never detached.
        if( namespace.equals( NS_HEADER ) ){
          if( name.equals(AGENCY_NAME)) {
            element.setText(AgencyName);
          }
          else if( name.equals(CFDA_NUMBER)) {
            setOrDetachElement( CFDANumber, element );
          }
          else if ( name.equals(ACTIVITY_TITLE)) {
            setOrDetachElement( ActivityTitle, element );
          }
          else if ( name.equals(OPPORTUNITY_ID)) {
            element.setText(OpportunityID);
          }
          else if ( name.equals( OPPORTUNITY_TITLE)) {
            setOrDetachElement( OpportunityTitle, element );
          }
          else if ( name.equals(COMPETITION_ID)) {
            setOrDetachElement( CompetitionID, element );
          }
          else if ( name.equals(OPENINGDATE)) {
            setOrDetachElement( openingDateStr, element);
          }
          else if ( name.equals( CLOSING_DATE)) {
            setOrDetachElement( closingDateStr, element);
          }
          else if ( name.equals( SUBMISSION_TITLE)) {
            element.setText( SubmissionTitle);
          }
        }
        else if( namespace.equals( NS_GLOB ) && name.equals( HASH_VALUE ) ) {
          element.setText( HashValue );
          // Expects the template's HashValue element to carry hashAlgorithm in its own namespace.
          Attribute attr = element.getAttribute( HASH_ALGORITHM, element.getNamespace());
          attr.setValue( HashAlgorithm );
        }
      }
               
      return tmpRoot;
    }
    
    
    /**
     * Prints a sample header; the empty CompetitionID takes the detach path, so the printed XML
     * has no CompetitionID element.
     */
    public static void main(String[] args)
    throws ProcessingException
  {
                GgXMLOutputHandler.printXML(generateHeader("SHA1","myhashvalue","AgencyName","CFDANumber","ActivityTitle","OpportunityID","OpportunityTitle","",new Date(), new Date(), "SubmissionTitle"));
    }
}
