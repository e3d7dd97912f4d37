package gov.brivonia.business.adobe;

import com.adobe.idp.Document;
import com.adobe.service.pdfm.Assembler7;
import com.adobe.service.pdfm.Assembler7Util;
import com.adobe.service.pdfm.client.AuthorizeException;
import com.adobe.service.pdfm.client.OperationException;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.interfaces.GrantsPDFDocumentService;
import gov.brivonia.business.vo.GrantsPDFAttachmentVO;

import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.naming.NamingException;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * This class extracts the attachments associated with PDF file and returns those
 * attachments as List of GrantsPdfAttachVO objects.
 * 
 *
 */

public class  GrantsPDFDocumentServiceSupport implements GrantsPDFDocumentService
{
    //Assembler session bean
     Assembler7 asm = null;
    
    //PDF document for extracting attachments
     InputStream inputPDF = null;
    
    //Creates the remote to Assembler Service
    
    public void setAsmHome() 
        throws RemoteException, CreateException, NamingException
    {
        // One of the setAsmHome overloads and setInputPDF must be called before
        // getFileAttachments; both fields start as null.
        asm  = Assembler7Util.getHome().create();
    }
    
    public void setAsmHome(Hashtable env) 
        throws RemoteException, CreateException, NamingException
    {
        // The given environment is passed to Assembler7Util.getHome, for example to reach a
        // different server than the default.
        asm = Assembler7Util.getHome(env).create();
    }

    /**
     * Invokes the Operation getAttachments and passes the PDF document for
     * extraction of attachments
     * @return List of GrantsPdfAttachVO objects representing list of attachments 
     */
    
    public List getFileAttachments() throws GrantsBusinessException
    {
        InputStream myDDXFile = null;
        try
        {
            List ret=new LinkedList();;
             // This section invokes the getAttachments() operation on Assembler 
             // remote object.      
                          
             // Read DDX for getAttachments operation from classpath resource

            myDDXFile = this.getClass().getResourceAsStream ("/gov/brivonia/business/adobe/extract_attachments.xml");
            if (myDDXFile == null)
            {
                throw new GrantsBusinessException("DDX Resource not found.");    
            }
            Document myDDX = new Document (myDDXFile);
            
            Map inputs = new HashMap();

            Document myPDFMapSource = new Document(inputPDF);
            // The map key is the input name under which the PDF is given to the DDX, so renaming
            // it requires the same change in extract_attachments.xml.
            inputs.put("mypdf", myPDFMapSource);

            // Set execution environment
            Map environment = new HashMap();
            environment.put("FAIL_ON_ERROR", "true");
                  
            // Invoke the DDX on Assembler service
            java.util.Map output = asm.invoke(myDDX, inputs, environment, null);
            // The attachment-info document and the extracted files come back in the same output
            // map; the info document's attachmentKey values are the keys of the file entries.
            Document xml = (Document) output.get("attachmentInfo.xml");
            InputStream xmlIS = xml.getInputStream();
            
             // Set up structures to save extracted attachment names
            Map filenames = getAttachmentNames(xmlIS);
          
            // Iterate through the paths to get attachments
            Iterator keys = filenames.keySet().iterator();
            AttInfo attInfo = null;
            String fileName = null; 
            String keyAttributeName = null; 
           GrantsPDFAttachmentVO gpa;
            // filenames is a HashMap, so the returned list does not follow the order of
            // attachments in the PDF.
            while(keys.hasNext())
            {
                Object key = keys.next();
                attInfo = (AttInfo)filenames.get(key);
                fileName = attInfo.fileName;
                keyAttributeName = attInfo.attributeKey;

                gpa = new GrantsPDFAttachmentVO();
                gpa.setAttachmentFileName(fileName);
                gpa.setMimeType(attInfo.mimeType);
                gpa.setKeyAttributeName(keyAttributeName);
                
                Document attDoc = (Document)output.get(key);
                // The VO receives the stream itself; reading the attachment bytes is left to
                // whoever consumes the VO.
                gpa.setAttachment(attDoc.getInputStream());
            
                ret.add(gpa);
            }
            
            // A PDF with no attachments gives an empty list.
            return ret;
        }
        catch(OperationException e)
        {
            throw new GrantsBusinessException(e.getMessage(), e);
        }
        catch(AuthorizeException e)
        {
             throw new GrantsBusinessException(e.getMessage(), e);
        }
        catch(RemoteException e)
        {
             throw new GrantsBusinessException(e.getMessage(), e);
        }
        catch(DocumentException e)
        {
             throw new GrantsBusinessException(e.getMessage(), e);
        }
        finally
        {
            if (myDDXFile != null)
            {
                try
                {
                    myDDXFile.close();
                }
                catch (IOException e)
                {
                    // nothing more to do if closing fails
                }
            }
        }
    }

    /**
     * Parse Map of attachment information
     * @param xmlIs attachment info xml returned by the Assembler service
     * @return Map of attachment key to AttInfo
     * @throws DocumentException
     */
     public static  Map getAttachmentNames(InputStream xmlIs) throws DocumentException
    {
        Map attachmentMap = new HashMap();
        SAXReader reader = new SAXReader();
        org.dom4j.Document document = reader.read(xmlIs);
        Element root = document.getRootElement();
        // Only direct children of the root named Attachment are read.
        for ( Iterator i = root.elementIterator( "Attachment" ); i.hasNext(); ) 
        {
            Element attachment = (Element) i.next();
            String key = attachment.attributeValue("attachmentKey");
            Element file = attachment.element("File");
            // Each Attachment must have a File child with a Filename child; if either is absent, a
            // NullPointerException is thrown.
            Element fileNameElement = file.element("Filename");
            AttInfo ret = new AttInfo();
            ret.fileName = fileNameElement.getText();
            // attributeKey comes from the name attribute, while the map key comes from
            // attachmentKey; mimeType is null when the attribute is absent.
            ret.attributeKey = attachment.attributeValue("name");
            ret.mimeType = file.attributeValue("mimeType");
            // A repeated attachmentKey replaces the earlier entry.
            attachmentMap.put(key, ret);
        }

        return attachmentMap;   
    }

    /**
     * Returns the InputStream of the PDF
     */
    public InputStream getInputPDF()
    {
        return inputPDF;
    }
    /**
     * Set InputStream of the PDF
     * @param inputPDF
     */
    public void setInputPDF(InputStream inputPDF)
    {
        this.inputPDF = inputPDF;
    }
}
