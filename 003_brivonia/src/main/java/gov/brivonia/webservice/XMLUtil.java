package gov.brivonia.webservice;

import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.XPath;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Static-only XML helpers built on dom4j; the private constructor prevents instances.
 */
public class XMLUtil
{
	// cached class object used for the logger lookup
	static Class xmlUtilClass;

	/**
	 * Same logger pattern as elsewhere, but keyed by the class name string.
	 */
	private static final Logger log = Logger.getLogger ((xmlUtilClass == null ? (xmlUtilClass = loadClass ("gov.brivonia.webservice.XMLUtil")) : xmlUtilClass).getName());
	
	// map of XML namespace names and URIs
	private static Map XMLNS_MAP = new HashMap();
	
	private XMLUtil()
	{
	}
	
	static
	{
		init();
	}
	/**
	 * Get the first value for the XPath expression identified.
	 * @param xml input XML stream
	 * @param xpath Java String specifying XPath expression
	 * @return Java String @see java.lang.String identifying the result.
	 * If no value is found null is returned.
	 */
	public static String getFirstValue( InputStream xml, String xpath )
	{
		// Null is returned for a blank xpath, for no match, and for any exception, which is logged
		// rather than thrown.
		String value = null;
		
		Document xmlDoc = null;
		XPath xpathXpr = null;
		Node selected = null;

		try
		{
			if(StringUtils.isBlank(xpath))
			{
				log.info("xpath is blank");
				return null;
			}

			// A null stream makes createDoc return null and an empty one makes it throw. Either
			// way the exception is caught below, so the result is still null.
			xmlDoc = createDoc(xml);
			
			// create XPath expression
			xpathXpr = DocumentHelper.createXPath( xpath );
			
			Element root = xmlDoc.getRootElement();
			String rootName = root.getName();
			log.debug("root element name="+rootName);
			
			// get the first matching node
			selected = xpathXpr.selectSingleNode( root );
			if( selected == null ) 
			{
				log.error("Returned null for Xpath="+xpath);
				return null;
			}
			
			value = selected.getText();
			log.debug("Returning Xpath value="+value);
		}
		catch( Exception e )
		{
			log.error("Exception caught loading XML stream:"+e.getMessage());
		}
		
		return value;
	}

	/**
     * Transform XML, given as a String, with the specified XPATH and values.
     * @param xml Java String for XML to be transformed
     * @param elements Map indicating XPaths and values to be set.
     * @return transformed XML
	 */
	public static String transform( String xml, Map elements ) throws Exception
	{
		Document xmlDoc = null;
		XPath xpathXpr = null;
		Node selected = null;
		String transformedXml = null;
		
		// The SF424_Short prefix is bound only inside this method. Keys for namespaced elements
		// must use it; for example, key "SF424_Short:Foo" becomes the path "//SF424_Short:Foo".
		Map nsMap = new HashMap();
		nsMap.put( "SF424_Short", "http://apply.brivonia.gov/forms/SF424_Short-V1.0" );
		
		try
		{
			xmlDoc = createDoc( xml );

			Element root = xmlDoc.getRootElement();

			Iterator i = elements.entrySet().iterator();
			StringBuffer xpath = new StringBuffer();
			while( i.hasNext() )
			{
				Map.Entry kvPair = (Map.Entry)i.next();
				// Each key is prefixed with "//" so it matches at any depth. The buffer is cleared
				// after each entry so paths do not accumulate.
				xpath.append("//").append(kvPair.getKey().toString());
				log.debug("--- xpath=" + xpath);
				
				xpathXpr = DocumentHelper.createXPath( xpath.toString() );
				xpathXpr.setNamespaceURIs( nsMap );
				
				// Only the first matching node per key is changed. A key with no match, or a null
				// value, ends the transform with an exception that is rethrown to the caller.
				selected = xpathXpr.selectSingleNode( root );
				selected.setText(kvPair.getValue().toString());
				xpath.setLength(0);
			}
			// Serializes the root element only, without an XML declaration.
			transformedXml = xmlDoc.getRootElement().asXML();
		}
		catch( Exception e )
		{
			log.error("Exception caught transforming XML:"+e.getMessage());
			throw e;
		}
		
		return transformedXml;
	}
	
	/**
     * Transform XML, defined by InputStream, with the specified XPATH and values.
     * @param xml XML input stream.
     * @param elements Map indicating XPaths and values to be set.
     * @return transformed XML
	 */
	public static String transform( InputStream xml, Map elements ) throws Exception
	{
		// Same behaviour as the String overload, reading from a stream instead.
		Document xmlDoc = null;
		XPath xpathXpr = null;
		Node selected = null;
		String transformedXml = null;
		
		Map nsMap = new HashMap();
		nsMap.put( "SF424_Short", "http://apply.brivonia.gov/forms/SF424_Short-V1.0" );
		
		try
		{
			xmlDoc = createDoc( xml );

			Element root = xmlDoc.getRootElement();

			Iterator i = elements.entrySet().iterator();
			StringBuffer xpath = new StringBuffer();
			while( i.hasNext() )
			{
				Map.Entry kvPair = (Map.Entry)i.next();
				xpath.append("//").append(kvPair.getKey().toString());
				log.debug("--- xpath=" + xpath);
				
				xpathXpr = DocumentHelper.createXPath( xpath.toString() );
				xpathXpr.setNamespaceURIs( nsMap );
				
				selected = xpathXpr.selectSingleNode( root );
				selected.setText(kvPair.getValue().toString());
				xpath.setLength(0);
			}
			transformedXml = xmlDoc.getRootElement().asXML();
		}
		catch( Exception e )
		{
			log.error("Exception caught transforming XML:"+e.getMessage());
			throw e;
		}
		
		return transformedXml;
	}	
	private static void init()
	{
	}

    /**
     * Create a SAX reader that does not resolve external entities or DTDs.
     * @return configured SAXReader
     */
    private static SAXReader createReader() throws SAXException
    {
        // External general and parameter entities and external DTD loading are switched off, so
        // parsing never fetches outside resources. If the parser does not recognise one of these
        // features, setFeature throws SAXException and no document is read.
        SAXReader reader = new SAXReader();
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return reader;
    }

    /**
     * Create the dom4j DOM document
     * @param xml XML to be placed in document
     * @return dom4j Document
	 */
    private static Document createDoc( InputStream xml ) throws Exception
    {
        Document doc = null;
        
		try
		{
			// A null stream returns a null document; an empty stream fails in the parser.
			if( xml == null )
			{
				log.error("XML stream is null");
				return null;
			}
		
			SAXReader reader = createReader();
	
	        log.debug("Create XML doc from InputStream");
	        
	        doc = reader.read( xml );
		}
	    catch( Exception e )
	    {
	        log.error("Exception caught reading XML input stream:"+e.getMessage());
	        throw e;
	    }

        return doc;
    }

    /**
     * Create the dom4j DOM document
     * @param xml XML to be placed in document
     * @return dom4j Document
	 */
    private static Document createDoc( String xml ) throws Exception
    {
        Document doc = null;
        
		try
		{
			// A blank string returns a null document instead of throwing.
			if( StringUtils.isBlank(xml) )
			{
				log.error("XML is blank.");
				return null;
			}
            
	        log.debug("Reading XML string");
	        
	        doc = createReader().read( new StringReader( xml ) );
		}
	    catch( Exception e )
	    {
	        log.error("Exception caught reading XML input stream:"+e.getMessage());
	        throw e;
	    }
        return doc;
    }
    
   static Class loadClass (String name)
   {
      try
      {
         return Class.forName (name);
      }
      catch (ClassNotFoundException cnfe)
      {
         throw new NoClassDefFoundError (cnfe.getMessage());
      }
   }

}
