package gov.brivonia.business.adobe;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.interfaces.CoverSheetService;
import gov.brivonia.business.util.FormInFormConstants;
import gov.brivonia.business.vo.FormInFormAttachmentVO;
import gov.brivonia.business.vo.HeaderInfoVO;
import gov.brivonia.server.appsys.forms.FormVersionKey;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.XPath;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * This class obtains the list of form names and versions and list of Fif names and attachments
 * from Cover sheet xml. And it also returns HeaderinfoVO object for Cover sheet xml.
 * 
 */

public class CoverSheetServiceSupport implements CoverSheetService
{

    private static Logger log = Logger.getLogger(CoverSheetServiceSupport.class);

    /**
     * Creates a SAXReader that does not resolve external entities or DTDs.
     */
    private static SAXReader newSecureReader() throws GrantsBusinessException
    {
        // External general and parameter entities and external DTD loading are switched off, so
        // parsing the application XML does not fetch outside resources.
        SAXReader reader = new SAXReader();
        try
        {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // This feature name is parser-specific; a parser that does not recognise any of these
            // features throws here.
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        }
        catch(SAXException ex)
        {
            // Wrapping makes a feature failure stop every parse in this class with
            // GrantsBusinessException instead of falling back to a default reader.
            throw new GrantsBusinessException(ex.getMessage(), ex);
        }
        return reader;
    }

    /**
     * Method to obtain form names and versions from the Application Xml
     * Once it obtained the form Names and versions then it creates Form objects with these form names
     * and versions. 
     * @param fileStream is the Input stream of the application xml
     * @param XpathString is the Xpath for obtaining form names and versions
     * @param namespaceMapping has the key value pairs of namespace and namespaceURI
     * @return List List of FormVersionKey objects in xml
     * Each FormVersionKey object has form name and version
     * 
     */      
   
    public List getForms(InputStream fileStream, String XpathString, Map namespaceMapping ,String type ,String submissionId)throws GrantsBusinessException  
    {
      log.info("In getForms method ");
           
      if(fileStream == null)
      {
          throw new GrantsBusinessException("Input Stream provided cannot be null");
      }
      
      if(XpathString == null)
      {
          throw new GrantsBusinessException("Xpath provided cannot be null");
      }
      
       if (type == null) {
           throw new GrantsBusinessException("Name cannot be null");
       }
      SAXReader xmlReader = null;
      Document document = null;
      org.dom4j.XPath xpathSelector = null;
      java.util.List results = null;
      FormVersionKey fvkey =null;
      
      List list =new ArrayList (); 
      
       try
        {
            //Use SAXReader to parse the xml
            xmlReader = newSecureReader();
            // Unlike getHeaderInfo and getFormInFormList, this method does not close fileStream;
            // the caller stays responsible for it.
            document = xmlReader.read(fileStream);
            
            xpathSelector = DocumentHelper.createXPath(XpathString);
            
            if(xpathSelector == null)
            {
                throw new GrantsBusinessException("Unable to obtain the xpathSelector for xpath provided");
            }
            
            if(namespaceMapping != null)
            {
                //set the namespace
                xpathSelector.setNamespaceURIs(namespaceMapping);  
            }
            //retrieve all the nodes matching the provided xpath
            results = xpathSelector.selectNodes(document);
              
             for(Iterator iter = results.iterator(); iter.hasNext(); )
              {
                  // XpathString must select elements only; an attribute or text node fails this
                  // cast with ClassCastException, which is not wrapped.
                  Element element = (Element) iter.next(); 
                  // Only direct children of each matched element are examined; deeper Name-Version
                  // elements are ignored.
                  for( Iterator i = element.elementIterator(); i.hasNext(); ) 
                  { 
                      String formName=null;
                      Element node = (Element) i.next();
                           // getName is the local name, so the namespace prefix of the child does
                           // not affect matching.
                           if(node.getName()!=null && node.getName().equals("Name-Version"))
                           {
                                // getStringValue joins all descendant text, so nested markup
                                // inside Name-Version becomes part of the key.
                                formName=node.getStringValue();
                                // Blank values are skipped; others are trimmed, e.g. " A-1.0 "
                                // becomes key "A-1.0". Duplicates are kept, in document order.
                                if(formName !=null && !"".equals(formName.trim()))
                                {
                                  fvkey=new FormVersionKey(formName.trim());
                                  list.add(fvkey);
                                }
                           }
                       
                  }
                  
                 }
              
                     
        }// end of try
        catch(DocumentException ex)
        {
            // Only parse errors are converted; an empty match list simply returns an empty list.
            throw new GrantsBusinessException(ex.getMessage(), ex);
        }
    
      
        return list;
        
  }

    /**
     * This method get Header information in PDF file from the Coversheet of the application
     * XML and returns a HeaderInfoVO object
     * @param fileStream is the Input stream of the application xml
     * @param XpathString is the Xpath for obtaining Header data
     * @param namespaceMapping has the key value pairs of namespace and namespaceURI
     * @return HeaderInfoVO filled from the matching elements
     * @throws GrantsBusinessException
     */

    public HeaderInfoVO getHeaderInfo(InputStream fileStream, String XpathString,Map namespaceMapping) throws GrantsBusinessException
    {
        
        log.info("In getElementvalue method ");
        
        if(fileStream == null)
        {
            throw new GrantsBusinessException("Input Stream provided cannot be null");
        }
      
        if(XpathString == null)
        {
            throw new GrantsBusinessException("Xpath provided cannot be null");
        }

        
        SAXReader xmlReader = null;
        Document document = null;
        org.dom4j.XPath xpathSelector = null;
        java.util.List results = null;
        // Created before parsing so that a document with no matching children yields an empty
        // HeaderInfoVO, never null.
        HeaderInfoVO value =new HeaderInfoVO();
        
        
        try
        {
            //Use SAXReader to parse the xml
            xmlReader = newSecureReader();                
            document = xmlReader.read(fileStream);
             xpathSelector = DocumentHelper.createXPath(XpathString);
            
            if(namespaceMapping != null)
            {
                //set the namespace
                xpathSelector.setNamespaceURIs(namespaceMapping);                
            }
            
            if(xpathSelector == null)
            {
                throw new GrantsBusinessException("Unable to obtain the xpathSelector for xpath provided");
            }
            //retrieve all the nodes matching the provided xpath
             results = xpathSelector.selectNodes(document);
              
              for(Iterator iter = results.iterator(); iter.hasNext(); )
              {
                  Element element = (Element) iter.next(); 
                  // Children of every matched element are applied in order, so when a name
                  // repeats, the last value wins.
                  for( Iterator i = element.elementIterator(); i.hasNext(); ) 
                  { 
                      Element node = (Element) i.next();
                          // Names compare by exact, case-sensitive local name; unlisted children
                          // are ignored.
                          if(node.getName()!=null && node.getName().equals("AgencyName"))
                          value.setAgencyName(node.getStringValue());
                          if(node.getName()!=null && node.getName().equals("CFDANumber"))
                          value.setCfdaNumber(node.getStringValue());
                          if(node.getName()!=null && node.getName().equals("ActivityTitle"))
                          value.setActivityTitle(node.getStringValue());
                          // OpportunityID fills opportunityNumber, and CompetitionID below fills
                          // the setter spelled setCompetetionId.
                          if(node.getName()!=null && node.getName().equals("OpportunityID"))
                          value.setOpportunityNumber(node.getStringValue());
                          if(node.getName()!=null && node.getName().equals("OpportunityTitle"))
                          value.setOpportunityTitle(node.getStringValue());
                          if(node.getName()!=null && node.getName().equals("OpeningDate"))
                          value.setOpeningDate(node.getStringValue());
                          if(node.getName()!=null && node.getName().equals("ClosingDate"))
                          value.setClosingDate(node.getStringValue());
                          if(node.getName()!=null && node.getName().equals("AgencyContact"))
                          value.setAgencyContact(node.getStringValue());
                          if(node.getName()!=null && node.getName().equals("CompetitionID"))
                          value.setCompetetionId(node.getStringValue());
                          if(node.getName()!=null && node.getName().equals("SubmissionTitle"))
                              value.setSubmissionTitle(node.getStringValue());
                  }
                  
                  
              }
            
            
        }// end of try
        catch(DocumentException ex)
        {
            throw new GrantsBusinessException(ex.getMessage(), ex);
        }
        finally
        {
            // The stream is closed on success and on parse failure alike; a close error is
            // swallowed so it cannot hide the original exception.
            try
            {
                if(fileStream != null)
                {
                   fileStream.close();
                }
                
            }//end of try
            catch(IOException e)
            {
               //do nothing, just cannot close File Streams
            }
        }//end of finally
      
      return value;
      
    }//end of getHeaderInfo
    
    
    /**
     * This method get FormName and attachments list from the Coversheet of the application
     * XML and returns a list of FormInFormAttachmentVO objects
     * @param fileStream is the Input stream of the application xml
     * @param XpathString is the Xpath for obtaining the form-in-form data
     * @param namespaceMapping has the key value pairs of namespace and namespaceURI
     * @return List of FormInFormAttachmentVO objects
     * @throws GrantsBusinessException
     */
    public List getFormInFormList(InputStream fileStream, String XpathString,Map namespaceMapping) throws GrantsBusinessException
    {
        
        log.info("In getElementvalue method ");
        
        if(fileStream == null)
        {
            throw new GrantsBusinessException("Input Stream provided cannot be null");
        }
      
        if(XpathString == null)
        {
            throw new GrantsBusinessException("Xpath provided cannot be null");
        }

        
        SAXReader xmlReader = null;
        Document document = null;
        org.dom4j.XPath xpathSelector = null;
        java.util.List results = null;
        java.util.List list =new ArrayList ();
        FormInFormAttachmentVO fvo=new  FormInFormAttachmentVO();
        Map attachmentMap=null;
        
        try
        {
            //Use SAXReader to parse the xml
            xmlReader = newSecureReader();                
            document = xmlReader.read(fileStream);
             xpathSelector = DocumentHelper.createXPath(XpathString);
            
            if(namespaceMapping != null)
            {
                //set the namespace
                xpathSelector.setNamespaceURIs(namespaceMapping);                
            }
            
            if(xpathSelector == null)
            {
                throw new GrantsBusinessException("Unable to obtain the xpathSelector for xpath provided");
            }
            //retrieve all the nodes matching the provided xpath
             results = xpathSelector.selectNodes(document);
              
              for(Iterator iter = results.iterator(); iter.hasNext(); )
              {
                  Element element = (Element) iter.next();
                  // A matched element with no child elements adds no entry, so the list can be
                  // shorter than the match count.
                  if(element.elements().isEmpty()   ) continue;
                  fvo=new FormInFormAttachmentVO () ;                
                  // A fresh VO and map per form keep attachments from one form out of the next.
                  attachmentMap=new HashMap ();
                  
                  for( Iterator i = element.elementIterator(); i.hasNext(); ) 
                  { 
                      Element node = (Element) i.next();
                          // With several FormName children the last wins; with none, formName
                          // stays null.
                          if(node.getName()!=null && node.getName().equals("FormName"))
                              fvo.setFormName(node.getStringValue());
                          
                          if(node.getName()!=null && node.getName().equals("FIFAttach"))
                          {
                              String attachmentName=null;
                              String attachmentPrefix=null;
                              Element fileName=node.element("FileName");
                              if ( fileName !=null )
                                    attachmentName=fileName.getStringValue();
                              
                              Element attachKey=node.element("AttachKey");
                              if ( attachKey !=null )
                                  attachmentPrefix=attachKey.getStringValue();
                              
                              // Entries without an AttachKey or with an empty one are dropped. A
                              // missing FileName still stores the key with a null value, and a
                              // repeated key keeps the later file name.
                              if (attachmentPrefix !=  null  && !"".equals(attachmentPrefix))
                                  attachmentMap.put(attachmentPrefix,attachmentName);
                          }                                  
                  }
                  
                  // Every form added here has a non-null map, though it may be empty.
                  fvo.setAttachmentNameMap(attachmentMap);
                  list.add(fvo);
              }
            
            
        }// end of try
        catch(DocumentException ex)
        {
            throw new GrantsBusinessException(ex.getMessage(), ex);
        }
        finally
        {
            try
            {
                if(fileStream != null)
                {
                   fileStream.close();
                }
                
            }//end of try
            catch(IOException e)
            {
               //do nothing, just cannot close File Streams
            }
        }//end of finally
      
      return list;
      
    }//end of getFormInFormList
        
    
    /**
     * Manual run harness: parses a fixed local file and prints each form name with its attachment
     * keys and file names.
     */
    public static void main (String [] args) throws Exception
    {
        Map uris=new HashMap ();
        uris=FormInFormConstants.getNamespaceMap();
        String xpath="/xfa:data/grantwrapper:GrantApplicationWrapper/grantwrapper:FIFForms/grantwrapper:FIFForm";
        CoverSheetServiceSupport cv =new CoverSheetServiceSupport ();
      FileInputStream stream=new FileInputStream (com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration.getString("TEMP") + "acceptXML.xml");
      List list=cv.getFormInFormList(stream,xpath,uris);
     FormInFormAttachmentVO fvo=null;
     String key=null;
     
      for(Iterator iter = list.iterator(); iter.hasNext(); )
      {
          fvo=(FormInFormAttachmentVO) iter.next();
          System.out.println ( fvo.getFormName());
          Map map=fvo.getAttachmentNameMap();
          for ( Iterator iter1 = map.keySet().iterator(); iter1.hasNext(); ) 
          {
              key=(String)iter1.next();
              System.out.println ( "attachment key: "+key +"file name: "+map.get(key));
          }
          
      }
        
    }
}//class end
