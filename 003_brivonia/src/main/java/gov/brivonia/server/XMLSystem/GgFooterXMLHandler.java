/*
 * Builds the submission footer XML by parsing a template file once, caching its root element, and
 * handing each caller a fresh clone to fill. generateFooter sets the clone's direct child
 * elements, picked by namespace prefix and local name: the received time, the submitter name, the
 * tracking number, and the hash value with its algorithm attribute. hasFooter checks whether an
 * application element already has a footer child in the footer namespace.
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
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

public class GgFooterXMLHandler
{
  private static Logger _log = Logger.getLogger(GgFooterXMLHandler.class);
    
  /**
   * Built once at class load from DATATOP plus the FORMS and SYSDTSCHEMASDIR configuration values,
   * so configuration must be readable before this class is first used.
   */
  private static final String FOOTER_FILE_LOCATION = ControlParameters.DATATOP 
    + SystemConfiguration.getString("FORMS") 
    + SystemConfiguration.getString("SYSDTSCHEMASDIR") 
    + "Footer-V1.0.xml";

  private static final String HASHVALUE      = "HashValue";
  private static final String HASH_ALGORITHM = "hashAlgorithm";
  private static final String NS_FOOTER = "footer";
  private static final String NS_GLOB   = "glob";

  private static final String BASE = "GrantSubmissionFooter";
    
  private static final String RECEIVED_DT     = "ReceivedDateTime";
  private static final String SUBMITTER_NM    = "SubmitterName";
  private static final String GG_TRACKING_NUM = "Grants_govTrackingNumber";
   

  /**
   * Template root held without its Document; it stays null until a parse succeeds, so a failed
   * load is tried again on the next call.
   */
  private static Element cachedRoot = null;

  /**
   * Root tag and namespace URI are used only by hasFooter, which matches by URI rather than by the
   * prefixes the fill loop checks.
   */
  private static String footerRootTag  = GgFooterXMLHandler.BASE;
  private static String footerNameSpaceURI =
    "http://apply.brivonia.gov/system/Footer-V1.0";
  private static Namespace footerNameSpace = Namespace.getNamespace(footerNameSpaceURI);
    

  private GgFooterXMLHandler(){}


  /**
   * Synchronized so concurrent first callers parse the file only once.
   */
  private static synchronized Element getRoot() throws ProcessingException
  {
    if( cachedRoot == null ) {
      
      SAXBuilder builder = new SAXBuilder();
      try {
        Document  doc= builder.build(GgXMLLocalizationHandler.localizeGgXML(FOOTER_FILE_LOCATION));
        // Detached from its Document so the element can be kept and cloned on its own.
        cachedRoot = doc.detachRootElement();
      }
      catch( JDOMException e ) {
        _log.error("JDOMException " + e.getLocalizedMessage() + " while generating Document for Footer", e);
        throw new ProcessingException( "JDOMException " + e.getLocalizedMessage() + " while generating Document for Footer" );
      }
      catch( IOException e ) {
        _log.error("IOException " + e.getLocalizedMessage() + " while generating Document for Footer at "
                          + FOOTER_FILE_LOCATION, e);
        throw new ProcessingException( "IOException " + e.getLocalizedMessage() + " while generating Document for Footer at "
                                       + FOOTER_FILE_LOCATION );
      }
    }

    // Deep copy per call, because setText on the cached element would carry one submission's
    // values into every later footer.
    return (Element)cachedRoot.clone();
  }

    
  /**
   * Generates a filled-in Footer element.
   *
   * Given these arguments, produces the matching Footer XML fragment.
   */
  public static Element generateFooter( String HashAlgorithm, String HashValue,
                                        Date ReceivedDateTime, String SubmitterName,
                                        String Grants_govTrackingNumber )
    throws ProcessingException
  {
      
    // The date is formatted once, up front, with the pattern DateConversion knows as
    // XSDATETIMEFORMAT.
    String receivedDateStr = DateConversion.convertByName( ReceivedDateTime, "XSDATETIMEFORMAT" );

    Element tmpRoot     = getRoot();
    XPath   xpath       = null;
    List    nodes       = null;
         
    try {
      // "*" evaluated against the root selects only its direct child elements, so deeper template
      // elements are never filled.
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
      
      // Matches on prefix text, not URI, so the template must use exactly these prefixes; an
      // unprefixed element has an empty prefix and falls through both branches, and unlisted
      // footer names keep their template text.
      if( namespace.equals( NS_FOOTER ) ) {
        if( name.equals(RECEIVED_DT) ) {
          element.setText(receivedDateStr);
        }
        else if( name.equals(SUBMITTER_NM) ) {
          element.setText(SubmitterName);
        }
        else if( name.equals(GG_TRACKING_NUM) ) {
          element.setText(Grants_govTrackingNumber);
        }
        
      }

      // Crypt/Sig Generic
      else if( namespace.equals( NS_GLOB ) && name.equals( HASHVALUE ) ) {
        element.setText( HashValue );
        // The hashAlgorithm attribute is looked up in the HashValue element's own namespace, so
        // the template must declare it there for setValue to have a target.
        Attribute attr = element.getAttribute( HASH_ALGORITHM, element.getNamespace());
        attr.setValue( HashAlgorithm );
      }
    }

    return tmpRoot;
  }


  public static boolean hasFooter( Element grantApplicationXML )
  {
    // getChild looks only at direct children of the given element.
    Element footerElement = grantApplicationXML.getChild(footerRootTag, footerNameSpace);
    return footerElement != null;
  }
  
}
