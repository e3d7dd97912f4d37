package gov.brivonia.business.util;

import gov.brivonia.commons.s2s.util.GrantApplicationHash;
import gov.brivonia.commons.s2s.xpath.GrantApplicationXpath;
import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.vo.FooterInfoVO;
import gov.brivonia.business.vo.HeaderInfoVO;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.uri.ApplicantOpportunitySchemaURL;
import gov.brivonia.server.business.appsys.OpportunityManagerHybrid;
import gov.brivonia.server.util.StringUtils;
import gov.brivonia.webservice.GrantS2SUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.XPath;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * The DOM/SAX utility class to perform various operations on the Grant Application XML.
 * 
 */
public class GrantApplicationXmlUtility
{
    private static final Logger log = Logger.getLogger(GrantApplicationXmlUtility.class
            .getName());

    /**
     * Attachment document file name element
     */
    public static final String ATTACHMENT_FILENAME_ELEMENT_KEY = "FileName";
    public static final String ATTACHMENT_MIME_TYPE_ELEMENT_KEY = "MimeType";
    public static final String ATTACHMENT_HASH_VALUE_ELEMENT_KEY = "HashValue";
    public static final String ELEMENT_NAME_FORMS = "Forms";

    /**
     * XPath parts for the attachment file location element
     */
    public static final String XPATH_ATTACHMENT_FILE_LOCATION_ELEMENT = "//att:FileLocation";
    public static final String XPATH_ATTACHMENT_FILE_LOCATION_ATTR_BEGIN = "[@att:href='";
    public static final String XPATH_ATTACHMENT_FILE_LOCATION_ATTR_END = "']";

    /**
     * XPath for the attachment file name element
     */
    public static final String XPATH_FILENAME_ELEMENT = "//att:FileName";

    public static final String SCHEMA_LOCATION_NS = "schemaLocation";
    public static final String SCHEMA_LOCATION_VALUE_PREFIX = "http://apply.brivonia.gov/system/MetaGrantApplication";

    /**
     * The Grant application DOM Document object.
     */
    private Document grantXmlDoc = null;

    /**
     * Map of namespace prefixes to namespace URIs used by the XPath expressions.
     * This map is populated during construction of this class.
     */
    private Map xmlnsMap = new HashMap();

    /**
     * Map of known namespace prefixes used for namespace replacement in updateRootElement method.
     * This is a many-to-one like collection where the keys are the namespace URI(s) and values are
     * one of the order forms namespace prefixes. Currently, only the BUDGET-1.1 namespace is included.
     * This map is populated during construction of this class.
     */
    private Map nsMap = new HashMap();

    /**
     * Map of namespace prefixes used for namespace replacement in nsMap. This map is
     * used for a regex-based search and replace.
     */
    private Map nsRegexMap = new HashMap();

    /**
     * Public constructor to allow callers to construct this class
     * from an existing DOM Document object. This prevents the need for
     * and extra step to parain the Grant Application XML before
     * initializing this strategy class. This may be expensive with
     * conversions from byte[] to Document objects.
     * @param grantXmlDoc The DOM Document representing the grant application XML.
     */
    public GrantApplicationXmlUtility(Document grantXmlDoc)
    {
        // No parsing happens here. The document is used exactly as given.
        this.grantXmlDoc = grantXmlDoc;
        // initialize attachment namespaces
        init();
    }

    /**
     * Alternate constructor to allow callers to construct this class
     * directly from the byte[] representation of the Grant Application XML.
     * This should be the primary constructor used by callers to instantiate this class.
     * 
     * @param grantXml The byte array representation of the Grant Application XML.
     * @throws GrantsBusinessException Thrown in the case of an invalid XML document is received or parsing
     * error occurs.
     */
    public GrantApplicationXmlUtility(byte[] grantXml) throws GrantsBusinessException
    {
        // populate the DOM Document object so we can work with it...
        this.grantXmlDoc = getDomDocument(grantXml);
        // initialize attachment namespaces
        init();
    }    
    
    /**
     * Expose the DOM Document object so any client can access the XML natively.
     * 
     * @return The DOM Document object.
     */
    public Document getDomDocument()
    {
        return this.grantXmlDoc;
    }
    
    /**
     * Tells whether the XDP data of a PDF submission holds a form-in-form (FIF) form:
     * one of its grantwrapper:Form elements has a FormTagName naming a FIF form.
     * Any failure (unparsable data, a form without FormTagName) is logged and counts
     * as not FIF, unless a FIF form came before it.
     */
    public static boolean isFif(byte[] xdpBytes){
        boolean isFif = false;

        try{
            // FIF form names used to determine if the Grant Application is a FIF type
            List fifList = new ArrayList();
            fifList.add("RR_SubawardBudget");
            fifList.add("RR_FedNonFed_SubawardBudget");
            fifList.add("ED_FIPSEConsortiumPartnersIdentificationForm");
            fifList.add("NASA_SeniorKeyPersonSupplementalDataSheet");
            fifList.add("ObjectiveWorkPlan");
            fifList.add("COPS_Budget");
            fifList.add("PHS398_TrainingSubawardBudget");

            Document xmlDoc = newReader().read(new ByteArrayInputStream(xdpBytes));

            // forms of the Grant Application XML
            XPath xpathXpr = DocumentHelper.createXPath("//grantwrapper:Form");
            xpathXpr.setNamespaceURIs(XMLTransformerUtil.getXdpUriMap());
            List formList = xpathXpr.selectNodes(xmlDoc);
            log.debug("form count=" + formList.size());

            for (Iterator it = formList.iterator(); it.hasNext();) {
                String formTagName = ((Element) it.next()).element("FormTagName").getText();
                log.debug("form: " + formTagName);
                if (fifList.contains(formTagName)) {
                    isFif = true;
                    log.debug("isFIF");
                }
            }
        }catch(Exception e){
            log.error("Exception:\n" + e.getMessage());
        }

        log.debug("returning isFif=" + isFif);
        return isFif;
    }

    /**
     * Names of the forms of the grant application: for each child of the Forms
     * element, the last part of its namespace URI, or (without a namespace) its
     * element name with "-V" and its FormVersion attribute when it has one.
     */
    public List getFormNameListFromNamespace() throws GrantsBusinessException{
        Element formsElement = grantXmlDoc.getRootElement().element(ELEMENT_NAME_FORMS);
        List forms = formsElement.elements();
        if(forms == null){
            log.error("Cannot extract the child elements for 'Forms'");
            return null;
        }

        List formNames = new ArrayList();
        String formName = null;
        String nsUri = null;
        log.debug("--- number of form elements found=" + forms.size() );
        for (Iterator it = forms.iterator(); it.hasNext();) {
            Element form = (Element) it.next();
            String prefix = form.getNamespacePrefix();
            log.debug("form name=" + form.getName());
            Namespace ns = form.getNamespaceForPrefix(prefix);
            if(ns != null){
                nsUri = ns.getText();
                formName = nsUri.substring(nsUri.lastIndexOf("/") + 1);
            }else{
                log.warn("Namespace for prefix [" + prefix +"] not available -- adding FormVersion attribute value if exists");
                formName = form.getName();
                String version = form.attributeValue("FormVersion");
                if(org.apache.commons.lang.StringUtils.isNotBlank(version)){
                    formName = formName + "-V" + version;
                }
            }
            log.debug("\n" + nsUri + " | " + prefix + " | " + formName);
            formNames.add(formName);
        }
        log.debug("--- Returning document names=" + formNames);
        return formNames;
    }

    /**
     * A reader that does not resolve external entities or DTDs of the received XML.
     */
    private static SAXReader newReader()
    {
        SAXReader reader = new SAXReader();
        try
        {
            // These features stop external entities and external DTDs from being loaded while
            // the XML is parsed.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        }
        catch (SAXException e)
        {
            log.warn("Unable to disable external entities for the XML parser");
        }
        return reader;
    }

    /**
     * Compose the DOM Document object from the received byte[] representation
     * of the Grant Application XML.
     * 
     * @param grantXml The byte array representation of the Grant Application XML.
     * @return The populated DOM Document object.
     * @throws GrantsBusinessException Thrown in the case of an invalid XML document
     *       received or parsing error.
     */
    public Document getDomDocument(byte[] grantXml) throws GrantsBusinessException
    {
        // build the DOM Document object from the XML doc
        try
        {
            SAXReader reader = newReader();
            InputStream xmlInputStream;
            log.debug("Create InputStream");
            // A null array throws NullPointerException here. The catch below only wraps
            // DocumentException, so it is not turned into GrantsBusinessException.
            xmlInputStream = new ByteArrayInputStream (grantXml);
            log.debug("Read InputStream");
            // This also replaces the document held by this instance. Calling the public method
            // with other bytes changes what every other method works on.
            this.grantXmlDoc = reader.read(xmlInputStream);
        }
        catch (DocumentException e)
        {
            String errorMsg = new StringBuffer()
                .append("DocumentException caught parsing the XML InputStream:\n")
                .append(e.getMessage()).toString();
            log.error(errorMsg);
            throw new GrantsBusinessException(errorMsg);
        }
    
        log.debug("Grant XML successfully read --- returning DOM Document");

        return this.grantXmlDoc;
    }

    /**
     * Retrieves the prefix used to identify this particular attachment. The prefix is
     * used to uniquely identify the same named document as they may appear in multiple
     * forms, e.g., a document named "LocalGovernmentChiefExec.pdf" could appear in both
     * the SF-424 and SF-424B forms but we need a way to differentiate them. The algorithm
     * works back up to the parent form to find this information.
     * 
     * @param cid The ID in the 'href' attribute.
     * @return The ID string used to identify the attachment within a form.
     * @throws GrantsBusinessException Thrown in the case of an invalid XML document received
     *       or parsing error.
     */
    public String getAttachmentNamePrefixByCid(String cid) throws GrantsBusinessException
    {
        StringBuffer docPrefix = new StringBuffer();
        String xpath = getFileLocationXpath(cid);          
        log.debug(new StringBuffer().append("xpath=").append(xpath).toString());
        
        String parentName = null;
        Element parent = null;
        XPath xpathXpr = DocumentHelper.createXPath(xpath);
        xpathXpr.setNamespaceURIs(this.xmlnsMap);

        Element root = this.grantXmlDoc.getRootElement();
        String rootName = root.getName();
        log.debug(new StringBuffer().append("root element name=").append(rootName).toString());
        Element formsRoot = root.element(ELEMENT_NAME_FORMS);
        String formsRootName = formsRoot.getName();
        log.debug(new StringBuffer().append("Forms element name=").append(formsRootName).toString());
        // The leading "//" searches the whole document, not only the part below Forms. If several
        // FileLocation elements share the CID, only the first is used.
        Node selected = xpathXpr.selectSingleNode(formsRoot);
        if (selected == null)
        {
            log.error(new StringBuffer().append("Cannot find selected element").toString());
            // null means no FileLocation has this CID. An empty string means the attachment's
            // holder sits directly under Forms.
            return null;
        }
        
        log.debug(new StringBuffer().append("--- selected=").append(selected.getName()).toString());
        Element tempElement = (Element)selected;
        int count = 0;
        // The walk climbs from the matched FileLocation until it reaches an element named Forms,
        // in any case. The match must have a Forms ancestor.
        while (!ELEMENT_NAME_FORMS.equalsIgnoreCase(parentName))
        {
            count++;
            parent = tempElement.getParent();
            parentName = parent.getName();
            tempElement = parent;
            log.debug(new StringBuffer().append("--- parent element[").append(count).append("]=").append(parentName).toString());            
            // The first parent is the element that holds FileLocation and is left out. Every
            // higher level below Forms is put in front, outermost first. For
            // Forms/ProjectNarrativeAttachments/NarrativeAttachment/FileLocation the result is
            // "ProjectNarrativeAttachments-".
            if (count > 1)
            {
                // minimum of 2 levels above the node element is needed, e.g., 
                // <Forms><ProjectNarrativeAttachments><NarrativeAttachment>...</NarrativeAttachment></ProjectNarrativeAttachments></Forms>
                if (!ELEMENT_NAME_FORMS.equalsIgnoreCase(parentName))
                {
                    log.debug("adding to docPrefix");
                    docPrefix.insert(0, new StringBuffer().append(parentName).append("-").toString());                    
                }
            }
        }
       
        log.debug(new StringBuffer().append("returning document prefix=").append(docPrefix).toString());

        return docPrefix.toString();
    }
    
    /**
     * Get the attachment filename for the attachment with the matching
     * content ID from the submitted Grant Application XML.
     * 
     * @param cid The ID in the 'href' attribute.
     * @return The document name element.
     * @throws GrantsBusinessException Thrown in the case of an invalid XML document
     *       received or parsing error.
     */
    public String getAttachmentFileNameByCid(String cid) throws GrantsBusinessException
    {
        return getAttachmentValueByCid(cid,ATTACHMENT_FILENAME_ELEMENT_KEY);
    }

    /**
     * Get the attachment mime type for the attachment with the matching
     * content ID from the submitted Grant Application XML. 
     * 
     * @param cid The ID in the 'href' attribute.
     * @return The document mime type element.
     * @throws GrantsBusinessException Thrown in the case of an invalid XML document
     *       received or parsing error.
     */
    public String getAttachmentMimeTypeByCid(String cid) throws GrantsBusinessException
    {
        return getAttachmentValueByCid(cid, ATTACHMENT_MIME_TYPE_ELEMENT_KEY);
    }

    /**
     * Get the attachment hash value for the attachment with the matching
     * content ID from the submitted Grant Application XML.
     * 
     * @param cid The ID in the 'href' attribute.
     * @return The document hash value element.
     * @throws GrantsBusinessException Thrown in the case of an invalid XML document
     *       received or parsing error.
     */
    public String getAttachmentHashValueByCid(String cid) throws GrantsBusinessException
    {
        
        return getAttachmentValueByCid(cid, ATTACHMENT_HASH_VALUE_ELEMENT_KEY);
    }  
    
    /**
     * Retrieves the text of the sibling element with the given name of the
     * FileLocation element with the given CID via XPath.
     * @param cid The File Location CID value of the attachment.
     * @param elementName The name of the sibling element to read.
     * @return The text of the matching sibling element.
     * @throws GrantsBusinessException Thrown for any errors retrieving the value.
     */
    public String getAttachmentValueByCid(String cid, String elementName) throws GrantsBusinessException
    {
        String xpathPrefix = null;
        xpathPrefix = new StringBuffer()
            .append(getFileLocationXpath(cid))
            .append("/")
            .toString();
        log.debug(new StringBuffer().append("--- xpathPrefix=").append(xpathPrefix).toString());
        
        String siblingPrecedingSuffix = "preceding-sibling::*";
        String siblingFollowingSuffix = "following-sibling::*";
        
        String documentName = null;
        String xpath = null;
        try
        {
            xpath = new StringBuffer().append(xpathPrefix).append(siblingPrecedingSuffix).toString();
            log.debug(new StringBuffer().append("xpath=").append(xpath).toString());
            XPath xpathXpr = DocumentHelper.createXPath(xpath);
            xpathXpr.setNamespaceURIs(this.xmlnsMap);
            List siblings = new ArrayList();
            // Preceding siblings are collected first and following siblings after them. Both must
            // be read to find an element on either side of FileLocation.
            siblings.addAll(xpathXpr.selectNodes(this.grantXmlDoc));

            xpath = new StringBuffer().append(xpathPrefix).append(siblingFollowingSuffix).toString();
            log.debug(new StringBuffer().append("xpath=").append(xpath).toString());
            xpathXpr = DocumentHelper.createXPath(xpath);
            xpathXpr.setNamespaceURIs(this.xmlnsMap);
            siblings.addAll(xpathXpr.selectNodes(this.grantXmlDoc));
            if (siblings == null)
            {
                log.warn("Cannot load sibling elements!");
                return null;
            }
            
            int count = siblings.size();
            log.debug(new StringBuffer().append("--- number of siblings returned=").append(count).toString());
            Element e = null;
            String name = null;
            Object obj = null;
            for (int i=0; i<count; i++)
            {
                obj = siblings.get(i);
                log.debug(new StringBuffer().append("type=").append(obj.getClass().getName()).toString());
                if (obj instanceof Element)
                {
                    e = (Element)obj;
                    name = e.getName();        
                    log.debug(new StringBuffer().append("element name=").append(name).toString());
                    // The comparison uses the local name, ignoring namespace and case. If several
                    // siblings match, the last one in the list wins, and with no match the result
                    // is null.
                    if (elementName.equalsIgnoreCase(name))
                    {
                        documentName = e.getText();
                        log.debug(new StringBuffer().append(name).append("=").append(documentName).toString());                                
                    }
                }
            }
            
        }
        catch (Exception e)
        {
            String msg = new StringBuffer()
                .append("Exception caught parsing Grant XML for document name:\n")
                .append(e.getMessage()).toString();
            log.error(msg);
            throw new GrantsBusinessException(msg);
        }
        
        log.debug(new StringBuffer().append("returning document name=")
            .append(documentName).toString());

        return documentName;
    }
    
    /**
     * Retrieve the count of attachments in the grant application
     * submission.
     * @return The number of attachments in the grant application submission.
     * @throws GrantsBusinessException Thrown for any exception(s) retrieving
     * the attachments from this grant application submission.
     */
    public int getAttachmentCount() throws GrantsBusinessException
    {
        String xpathStr = XPATH_ATTACHMENT_FILE_LOCATION_ELEMENT;
        XPath xpathXpr = DocumentHelper.createXPath(xpathStr);
        xpathXpr.setNamespaceURIs(this.xmlnsMap);
        // This counts every FileLocation element, whatever its href, so duplicate CIDs are counted
        // each time.
        List docs = xpathXpr.selectNodes(this.grantXmlDoc);
        if (docs == null)
        {
            log.debug(new StringBuffer().append("Cannot find documents in the submitted Grant Application XML with the element name=")
                .append(xpathStr).toString()); 
            return 0;
        }
        
        int count = docs.size();
        log.debug(new StringBuffer().append("--- number of documents found=").append(count).toString());

        return count;
    }
    
    /**
     * Get the attachment Content ID (CID) list from the submitted Grant Application XML.
     * 
     * @return The attachment CID list as a List object.
     * @throws GrantsBusinessException Thrown in the case of an invalid XML document received or parsing error.
     */
    public List getAttachmentCidList() throws GrantsBusinessException
    {
        String xpathStr = XPATH_ATTACHMENT_FILE_LOCATION_ELEMENT;
        XPath xpathXpr = DocumentHelper.createXPath(xpathStr);
        xpathXpr.setNamespaceURIs(this.xmlnsMap);
        List docs = xpathXpr.selectNodes(this.grantXmlDoc);
        if (docs == null)
        {
            log.debug(new StringBuffer().append("Cannot find documents in the submitted Grant Application XML with the element name=")
                .append(xpathStr).toString()); 
            return null;
        }

        List cidList = new ArrayList();
        Element e = null;
        int count = docs.size();
        log.debug(new StringBuffer().append("--- number of documents found=").append(count).toString());
        for (int i=0; i<count; i++)
        {
            e = (Element)docs.get(i);
            // One entry per FileLocation, in the order the XPath returns them. Duplicates are
            // kept.
            cidList.add(e.attributeValue("href"));
        }
               
        return cidList;
    }
    
    /**
     * Get the attachment name list from the submitted Grant Application XML.
     * 
     * @return The attachment name list as a List object.
     * @throws GrantsBusinessException Thrown in the case of an invalid XML document received
     *       or parsing error.
     */
    public List getAttachmentNameList() throws GrantsBusinessException
    {
        String xpathStr = XPATH_FILENAME_ELEMENT;
        XPath xpathXpr = DocumentHelper.createXPath(xpathStr);
        xpathXpr.setNamespaceURIs(this.xmlnsMap);
        List docs = xpathXpr.selectNodes(this.grantXmlDoc);
        if (docs == null)
        {
            log.error(new StringBuffer().append("Cannot find documents in the submitted Grant Application XML with the element name=")
                .append(xpathStr).toString()); 
            return null;
        }

        Element e = null;
        List docNames = new ArrayList();
        String docName = null;
        int count = docs.size();
        log.debug(new StringBuffer().append("--- number of documents found=").append(count).toString());
        for (int i=0; i<count; i++)
        {
            e = (Element)docs.get(i);
            docName = e.getText();
            // Empty or null names are left out, so this list can be shorter than
            // getAttachmentCount().
            if (!StringUtils.isNullOrEmpty(docName))
            {
                docNames.add(docName);                
            }
        }
        
        log.debug(new StringBuffer().append("--- Returning document names=").append(docNames).toString());        

        return docNames;
    }
    
    /**
     * Prefixes each non-empty attachment file name in the submitted Grant Application XML
     * with a running index starting at 1234.
     * 
     * @return The updated Grant Application XML as a byte[].
     * @throws GrantsBusinessException Thrown if the Grant Application XML Document is null.
     */
    public byte[] modifyAttachmentNameList() throws GrantsBusinessException
    {
        if (this.grantXmlDoc == null)
        {
            throw new GrantsBusinessException("Grant Application Xml Document object cannot be null");
        }
        
        String xpathStr = XPATH_FILENAME_ELEMENT;
        XPath xpathXpr = DocumentHelper.createXPath(xpathStr);
        xpathXpr.setNamespaceURIs(this.xmlnsMap);
        List docs = xpathXpr.selectNodes(this.grantXmlDoc);
        if (docs == null)
        {
            return this.grantXmlDoc.asXML().getBytes();
        }

        Element e = null;
        String docName = null;
        // The index advances for every FileName element, empty ones included, so each number
        // follows the element's position. Names "a.pdf", "", "b.pdf" become "1234-a.pdf", "",
        // "1236-b.pdf".
        int index = 1234;
        int count = docs.size();
        for (int i=0; i<count; i++)
        {
            docName = null;
            e = (Element)docs.get(i);
            docName = e.getText();
            if (!StringUtils.isNullOrEmpty(docName))
            {
                e.setText(new StringBuffer().append(index).append("-").append(docName).toString());
            }
            index++;
        }
        
        // This changes grantXmlDoc in place. The bytes use the platform default charset.
        return this.grantXmlDoc.asXML().getBytes();
    }
    
    public HeaderInfoVO getHeaderInfo() throws GrantsBusinessException
    {
        log.debug("Creating HeaderInfoVO");
        HeaderInfoVO info = new HeaderInfoVO();
        Element e = null;
        String errorMsg = null;

        try
        {
            Element root = this.grantXmlDoc.getRootElement();
            log.debug(new StringBuffer().append("root element=\n").append(root).toString());
            // If GrantSubmissionHeader is missing, the dereference below throws. The catch then
            // reports it as GrantsBusinessException.
            Element grantSubHeaderElement = root
                .element("GrantSubmissionHeader");
            log
                .debug(new StringBuffer()
                    .append("GrantSubmissionHeader element=\n")
                    .append(grantSubHeaderElement).toString());
            
            log.debug("Populate HeaderInfoVO");
            // A missing child element leaves the matching field unset and is not an error.
            e = grantSubHeaderElement
                .element("AgencyName");
            if (e != null)
            {
                info.setAgencyName(e.getText());
            }
            e = grantSubHeaderElement.element("CFDANumber");
            if (e != null)
            {
                info.setCfdaNumber(e.getText());
            }
            e = grantSubHeaderElement.element("ActivityTitle");
            if (e != null)
            {
                info.setActivityTitle(e.getText());
            }
            e = grantSubHeaderElement.element("OpportunityID");
            if (e != null)
            {
                info.setOpportunityNumber(e.getText());
            }
            e = grantSubHeaderElement.element("OpportunityTitle");
            if (e != null)
            {
                info.setOpportunityTitle(e.getText());
            }         
            e = grantSubHeaderElement.element("OpeningDate");
            if (e != null)
            {
                info.setOpeningDate(e.getText());
            }
            e = grantSubHeaderElement.element("ClosingDate");
            if (e != null)
            {
                info.setClosingDate(e.getText());
            }
            e = grantSubHeaderElement.element("AgencyContact");
            if (e != null)
            {
                info.setAgencyContact(e.getText());
            }
            e = grantSubHeaderElement.element("CompetitionID");
            if (e != null)
            {
                info.setCompetetionId(e.getText());
            }
            e = grantSubHeaderElement.element("SubmissionTitle");
            if (e != null)
            {
                info.setSubmissionTitle(e.getText());
            }
            e = grantSubHeaderElement.element("HashValue");
            if (e != null)
            {
                info.setHashValue(e.getText());
            }
        }
        catch (Exception ex)
        {
           errorMsg = new StringBuffer()
               .append("Exception caught retrieving header info in XML:\n")
               .append(ex.getMessage()).toString();
           log.error(errorMsg);
           throw new GrantsBusinessException(errorMsg);
        }
        
        log.debug(new StringBuffer().append("Returning HeaderInfoVO=").append(info).toString());

        return info;
    }
    
    public FooterInfoVO getFooterInfo() throws GrantsBusinessException
    {
        log.debug("Creating GrantSubmissionFooter");
        FooterInfoVO info = new FooterInfoVO();
        Element e = null;
        String errorMsg = null;

        try
        {
            Element root = this.grantXmlDoc.getRootElement();
            log.debug(new StringBuffer().append("root element=\n").append(root).toString());
            // As in getHeaderInfo, a missing GrantSubmissionFooter ends up in the catch as
            // GrantsBusinessException.
            Element grantSubFooterElement = root
                .element("GrantSubmissionFooter");
            log
                .debug(new StringBuffer()
                    .append("GrantSubmissionFooter element=\n")
                    .append(grantSubFooterElement).toString());
            
            log.debug("Populate GrantSubmissionFooter");
            e = grantSubFooterElement
                .element("HashValue");
            if (e != null)
            {
                info.setHashValue(e.getText());
            }
            e = grantSubFooterElement
                .element("ReceivedDateTime");
            if (e != null)
            {
                info.setReceivedDateTime(e.getText());
            }
            e = grantSubFooterElement
                .element("SubmitterName");
            if (e != null)
            {
                info.setSubmitterName(e.getText());
            }
            e = grantSubFooterElement
                .element("Grants_govTrackingNumber");
            if (e != null)
            {
                info.setTrackingNumber(e.getText());
            }
        }
        catch (Exception ex)
        {
           errorMsg = new StringBuffer()
               .append("Exception caught retrieving footer info in XML:\n")
               .append(ex.getMessage()).toString();
           log.error(errorMsg);
           throw new GrantsBusinessException(errorMsg);
        }
        
        log.debug(new StringBuffer().append("Returning FooterInfoVO=").append(info).toString());
        
        return info;
    }   
    
    /**
     * Get the hash of the byte[] representation of the Grant application XML using the
     * GovConApply GrantApplicationHash class as the starting point.
     *  
     * @return The Grant Application XML hash value.
     * @throws GrantsBusinessException Thrown for any of the following:
     *      <ul>
     *      <li>Invalid parameter(s) received</li>
     *      <li>Exception converting received byte[] to String for hash generation</li>
     *      <li>General Exception generating hash for Grant Application XML</li>
     *      </ul>
     */
    public static String generateGrantXmlHash(byte[] grantXml) throws GrantsBusinessException
    {
        // The bytes are decoded with the platform default charset before hashing.
        return generateGrantXmlHash(new String(grantXml));
    }
    
    /**
     * Get the hash of the String representation of the Grant application XML using the
     * GovConApply GrantApplicationHash class as the starting point.
     *  
     * @return The Grant Application XML hash value.
     * @throws GrantsBusinessException Thrown for any of the following:
     *      <ul>
     *      <li>Invalid parameter(s) received</li>
     *      <li>General Exception generating hash for Grant Application XML</li>
     *      </ul>
     */
    public static String generateGrantXmlHash(String grantXml) throws GrantsBusinessException
    {
        String hash = null;
        try
        {
            GrantApplicationXpath xpath = new GrantApplicationXpath(grantXml);
            hash = GrantApplicationHash.computeGrantFormsHash(xpath);
        }
        catch (Exception e)
        {
            log.error(new StringBuffer()
                .append("Exception caught getting Grant Application XML hash:\n")
                .append(e.getMessage()).toString());            
            // Only the message is carried over, and the original exception is not attached as
            // cause.
            throw new GrantsBusinessException(e.getMessage()); 
        }
        log.debug(new StringBuffer().append("--- Grant Application XML hash=")
            .append(hash).toString());

        return hash;        
    }
    
    /**
     * Get hash value of byte[] reprentation of an attachment using the GovConApply GrantApplicationHash class as the starting point.
     * 
     * @param attachment The byte[] representing the attachment.
     *  
     * @return The attachment hash value.
     * @throws GrantsBusinessException Thrown for any of the following:
     *      <ul>
     *      <li>Incorrect parameter(s) received</li>
     *      <li>General Exception generating hash for attachment</li>
     *      </ul>
     */
    public static String generateAttachmentHash(byte[] attachment) throws GrantsBusinessException
    {
        String hash = null;
        
        try
        {
            hash = GrantApplicationHash.computeAttachmentHash(attachment);
        }
        catch (Exception e)
        {
            log.error(new StringBuffer()
                .append("Exception caught getting attachment hash:\n")
                .append(e.getMessage()).toString());            
            throw new GrantsBusinessException(e.getMessage()); 
        }
        log.debug(new StringBuffer().append("--- Attachment hash=")
            .append(hash).toString());

        return hash;        
    }
    
    /**
     * Generate and validate the SHA-1 hash for this Grant Application XML
     * by getting the received string value of the HashValue element.
     * 
     * @param grantXml The original and complete Grant Application XML
     *      received for this Opportunity ID and CFDA Number.
     * @return The result of the hash validation; false otherwise.
     * @throws GrantsBusinessException Thrown for any of the following:
     *      <ul>
     *      <li>Invalid parameter(s) received</li>
     *      <li>Exception generating hash value for the received Grant Application XML</li>
     *      <li>Exception retrieving the hash value string for the retrieved Grant Application XML</li>
     *      </ul>
     */
    public boolean validateGrantXmlHash (byte[] grantXml) throws GrantsBusinessException
    {
        // generate the SHA-1 digest of the received Grant XML
        String hash = generateGrantXmlHash(grantXml);
        log.debug(new StringBuffer()
            .append("--- Grant XML hash=")
            .append(hash).toString());
        
        if (StringUtils.isNullOrEmpty(hash))
        {
            log.error("Unable to generate hash for Grant XML");
            return false;
        }
        
        HeaderInfoVO header = getHeaderInfo();
        String submittedHash = header.getHashValue();
        log.debug(new StringBuffer()
            .append("--- submitted hash=")
            .append(submittedHash).toString());

        if (StringUtils.isNullOrEmpty(submittedHash))
        {
            log.error("Unable to find hash in header");
            return false;
        }

        // compare generated SHA-1 digest with received hash value                    
        if (hash.equals(submittedHash))
        {
            log.info("Grant XML hash value does match!!!");
            return true;
        }
        else
        {
            log.error("Grant XML hash value does NOT match");
            return false;
        }        
    }
    
    /**
     * Generate and validate the SHA-1 hash for this attachment, identified by 
     * its received Content ID (CID), in the Grant Application XML by comparing 
     * this calculated hash with the hash value of the attachment in the XML.
     * 
     * @param attachment The byte array representation of the attachment.
     * @param cid The Content ID (CID) of the received attachment.
     * @return The result of the attachment hash validation; false otherwise.
     * @throws GrantsBusinessException Thrown for any of the following:
     *      <ul>
     *      <li>Invalid parameter(s) received</li>
     *      <li>Exception generating hash value for the received attachment</li>
     *      <li>Exception retrieving the hash value string for the retrieved attachment</li>
     *      </ul>
     */
    public boolean validateAttachmentHash(byte[] attachment, String cid) throws GrantsBusinessException
    {
        // generate the SHA-1 digest of the received attachment
        String hash = generateAttachmentHash(attachment);
        log.debug(new StringBuffer()
            .append("--- attachment hash=")
            .append(hash).toString());
        
        if (StringUtils.isNullOrEmpty(hash))
        {
            log.error("Unable to generate hash for attachment");
            return false;
        }
        
        // The expected value is the text of the HashValue sibling of the FileLocation for this
        // CID. With no such sibling, validation fails.
        String submittedHash = getAttachmentHashValueByCid(cid);
        log.debug(new StringBuffer()
            .append("--- submitted hash=")
            .append(submittedHash).toString());

        if (StringUtils.isNullOrEmpty(submittedHash))
        {
            log.error(new StringBuffer().append("Unable to find attachment hash value for CID=")
                .append(cid).toString());
            return false;
        }

        // compare generated SHA-1 digest with received hash value                    
        if (hash.equals(submittedHash))
        {
            log.info("Attachment hash values match!!!");
            return true;
        }
        else
        {
            log.error("Attachment hash values do NOT match");
            return false;
        }        
    }
    
    /**
     * Modifies the current Grant Application XML with the set of newly
     * generated hash values. 
     * @param map A map with the original attachment CID as the key and 
     * the newly generated hash value.
     * @return The updated Grant Application XML as a byte[]
     * @throws GrantsBusinessException Thrown for any of the following:
     *      <ul>
     *      <li>Invalid parameter(s) received</li>
     *      <li>Exception retrieving siblings from attachment elements</li>
     *      <li>Exception updating attachment hash values in Grant Application XML</li>
     *      
     *      </ul>
     */
    public byte[] modifyHashValue(Map map) throws GrantsBusinessException
    {
        // validate the argument(s)
        if (this.grantXmlDoc == null)
        {
            throw new GrantsBusinessException("Grant Application Xml Document object cannot be null");
        }
        if ((map == null)) {
            throw new GrantsBusinessException("Hash Value map for attachments cannot be null");
        }

        String cid = null;
        String xpathPrefix = null;
        // Only a HashValue that follows FileLocation among the same siblings is updated. One
        // placed before it is not reached.
        String siblingFollowingSuffix = "following-sibling::glob:HashValue";
        String xpath = null;
        String hashValue = null;
        XPath xpathXpr = null;
        for(Iterator iter = map.keySet().iterator(); iter.hasNext();)
        {
            cid = (String)iter.next();
            hashValue = (String)map.get(cid);
            xpathPrefix = new StringBuffer()
                .append(getFileLocationXpath(cid))
                .append("/")
                .toString();
            xpath = new StringBuffer().append(xpathPrefix).append(siblingFollowingSuffix).toString();
            xpathXpr = DocumentHelper.createXPath(xpath);
            xpathXpr.setNamespaceURIs(this.xmlnsMap);

            // A CID with no FileLocation in the document selects nothing and is skipped without
            // error.
            List docs = xpathXpr.selectNodes(this.grantXmlDoc);
            if (docs == null)
            {                
                continue;
            }
            
            Element e = null;
            for (Iterator iter1 = docs.iterator(); iter1.hasNext();)
            {
                e = (Element)iter1.next();
                if (e.getName() != null)
                {
                    if (e.getName().equals("HashValue"))
                    {
                        // This overwrites the value of an existing hashAlgorithm attribute and
                        // then the element text with the map's value for this CID.
                        e.attribute("hashAlgorithm").setValue("SHA-1");
                        e.setText(hashValue);
                    }
                }
            }
        }
        
        // All changes are made to grantXmlDoc in place before it is serialized with the platform
        // default charset.
        return this.grantXmlDoc.asXML().getBytes();
    }
    
    /**
     * Performs the namespace transformation on the represented grant application
     * XML and returns its associated <code>Document</code> object.
     * 
     * Re-write attachment namespace prefix for elements in namespace
     * defined as RR_Budget-V1.1 to "RR_Budget". The RR_Budget or budget form
     * is the only one we are operating on as it uses this non-confirmant namespace.
     * A copy of the document's root element is created that's used to set the full
     * DTD schema location and to search/replace occurrences of the invalid namespace
     * prefix for the budget form. This is considered to be a non-destructive edit as
     * the original file is unmodified other than the fact that a copy of the root
     * element is created to manufacture the revised namespace prefix.
     * 
     * In order for this transformation to provide value, the SHA-1 hash must be re-generated.
     * A copy of the cleaned up Grant Application XML document returned by this method is returned
     * to the caller.
     * 
     * Here's a list or the transformations performed:
     * 1. Obtain copy of original XML doc
     * 2. Get copy of root element from original doc
     * 3. Add schemaLocation open namespace
     * 4. Search and replace prefix in all elements below root for modified namespace
     * 5. Remove the original copy of the root element from the original doc
     * 6. Add updated copy of root element to the original doc
     * 7. Re-calculate SHA-1 hash of updated document
     * 8. Persist new hash to underlying DOM Document
     * 9. Return document to caller
     * 
     * @return The updated attachment XML as a <code>Document</code> object.
     * @throws Exception Thrown for any of the following:
     *      <ul>
     *      <li>DocumentException thrown while recreating the copy of the grantXmlDoc object</li>
     *      <li>Exception thrown while trying to set the DTD schema location namespace</li>
     *      <li>Exception thrown while trying to transform the namespace prefix</li>
     *      <li>Exception thrown while trying to update the SHA-1 hash in the GrantSubmissionHeader element</li>
     *      </ul>
     */
    public Document performNamespaceTranformation() throws Exception
    {
        try
        {
            // 1. Obtain copy of original XML doc
            Document origXmlDoc = (Document)grantXmlDoc.clone();
            
            // 2. Get copy of root element from original doc
            log.debug("Get copy of root element from original doc");
            Element root = origXmlDoc.getRootElement();
            log.debug(new StringBuffer().append("origXmlDoc root element=").append(root.getName()).toString());
            
            Element formsElement = root.element(ELEMENT_NAME_FORMS);
            List forms = formsElement.elements();
            log.debug(new StringBuffer().append("Form count=").append(forms.size()).toString());
            
            // check each form for budget namespace key -- if yes then replace
            Element form = null;
            Element updatedForm = null;
            int formCount = forms.size();
            for (int i=0; i<formCount; i++)
            {
                form = (Element)forms.get(i);
                log.debug(new StringBuffer().append("--- checking form:")
                    .append(form.getName()).toString());
                log.debug(new StringBuffer().append("--- form element=")
                    .append(form).toString());
                // Each direct child of Forms is serialized, rewritten and re-parsed. The re-parsed
                // copy then takes the place of the original form.
                updatedForm = getUpdatedElement(form);
                log.debug(new StringBuffer().append("updatedForm=")
                    .append(updatedForm).toString());
                log.debug(new StringBuffer().append("Removing form element:")
                    .append(form.getName()).toString());
                formsElement.remove(form);
                log.debug(new StringBuffer().append("Adding updated form element:")
                    .append(updatedForm.getName()).toString());
                formsElement.add(updatedForm);
            }
            
            // Set schemaLocation namespace
            log.debug("Update root element");
            // This has to run while root is still attached to origXmlDoc. updateSchemaLocation
            // does nothing for an element that is not the root of a document.
            updateSchemaLocation(root);

            // 4. Get updated root element
            Element updatedRootElement = getUpdatedElement(root);
            
            // 5. Remove the original copy of the root element from the original doc
            log.debug("Remove root from original document");
            // A document holds only one root element, so the old root is removed before the
            // rewritten one is added.
            origXmlDoc.remove(root);
            
            // 6. Add updated copy of root element to the original doc
            log.debug("Add updated root element to original doc");
            // The rewritten root still belongs to the temporary document that getUpdatedElement
            // parsed. It must be detached before dom4j will accept it into origXmlDoc.
            origXmlDoc.add((Element)updatedRootElement.detach());
            
            // 7. Re-calculate SHA-1 hash of updated document
            log.debug("Get handle to Header element");
            Element header = origXmlDoc.getRootElement().element("GrantSubmissionHeader");
            log.debug(new StringBuffer().append("--- header element=").append(header).toString());
            Element hash = header.element("HashValue");
            log.debug(new StringBuffer().append("--- hash element=").append(hash).toString());
            log.debug(new StringBuffer().append("--- Original hash value=").append(hash.getText()).toString());
            // The hash is computed from the rewritten document while the header still carries the
            // old HashValue text. It is written into the header only afterwards.
            String updatedHash = GrantApplicationXmlUtility.generateGrantXmlHash(origXmlDoc.asXML());
            // 8. Persist new hash to underlying DOM Document
            log.debug(new StringBuffer().append("Set updated hash value=").append(updatedHash).toString());
            hash.setText(updatedHash);
            
            // 9. Return document to caller
            return origXmlDoc;
        }
        catch (DocumentException e)
        {
            String errorMsg = new StringBuffer()
                .append("DocumentException caught performing Namespace transformation:\n")
                .append(e.getMessage()).toString();
            log.error(errorMsg);
            throw new GrantsBusinessException(errorMsg);
        }
    }

    /**
     * This method replaces the namespace prefixes of the given root element with the
     * valid prefixes from nsMap. This is used in cases where the current namespace prefix is incorrect. 
     * 
     * @param element The root element to be updated.
     */
    private void updateRootElement(Element element) throws Exception
    {
        try
        {
            // only log a message for a non-root element
            if (!element.isRootElement())
            {
                log.info("Element not root element -- return");
            }
            
            log.debug("Update namespace(s)");
            Namespace ns = null;
            String nsUri = null;
            String validPrefix = null;
            String currPrefix = null;
            for (Iterator nsIter=this.nsMap.keySet().iterator(); nsIter.hasNext();)
            {
                nsUri = (String)nsIter.next();
                log.debug(new StringBuffer().append("Check for namespace URI=")
                    .append(nsUri).toString());
                validPrefix = (String)this.nsMap.get(nsUri);
                log.debug(new StringBuffer().append("Valid prefix=")
                    .append(validPrefix).toString());
                // Only a declaration made on this element itself is swapped. Nothing here renames
                // prefixes used in descendant element names.
                ns = element.getNamespaceForURI(nsUri);
                if (ns != null)
                {
                    currPrefix = ns.getPrefix();
                    log.debug(new StringBuffer().append("Current prefix=")
                        .append(currPrefix).toString());
                    // A declaration that already uses the valid prefix is left in place.
                    if (!validPrefix.equals(currPrefix))
                    {
                        log.debug("Valid and current prefix are not equal -- replace namespace");
                        element.remove(ns);
                        log.debug("Set valid namespace");
                        element.add(new Namespace(validPrefix, nsUri));
                    }                    
                }
            }
        }
        catch (Exception e)
        {
            log.error(new StringBuffer().append("Exception caught updating root element:")
                .append(e.getMessage()).toString());        
            throw e;
        }
    }
    
    /**
     * Adjust the namespaces of the selected element. Currently, only BUDGET namespaces will be handled and replaced.
     * @param element The element from which to adjust its namespaces. 
     * @return The updated (detacted copy of the) element.
     * @throws Exception Bubbled up from the invoke methods.
     */
    private Element getUpdatedElement(Element element) throws Exception
    {
        log.debug(new StringBuffer().append("\n\nelement=")
            .append(element.getName()).toString());
        Map prefixMap = new HashMap();
        if (element == null)
        {
            return null;
        }

        // Perform a regex-based search & replacement of the top-level namespace prefix for
        // all elements below the one passed in.
        // Example pattern: xmlns:[a-zA-Z0-9]*="http://apply\.grants\.gov/forms/RR_Budget-V1\.1"
        log.debug("Convert element XML to String for string-replace");
        String elementXmlStr = element.asXML();
        try
        {
            Iterator uriIter = this.nsRegexMap.keySet().iterator();
            String uriRegex = null;
            String validPrefix = null;
            Collection uriMatches = null;
            while (uriIter.hasNext())
            {
                uriRegex = (String)uriIter.next();
                log.debug(new StringBuffer().append("--- URI regex=")
                    .append(uriRegex).toString());
                validPrefix = (String)this.nsRegexMap.get(uriRegex);
                uriMatches = getMatchCollection(elementXmlStr, uriRegex);
                if (uriMatches != null)
                {
                    int begin = 0, end = 0;
                    String nsPrefix = null, match = null;
                    for (Iterator matchIterator = uriMatches.iterator(); matchIterator.hasNext();)
                    {
                        match = (String)matchIterator.next();
                        log.debug(new StringBuffer().append("--- match=")
                            .append(match).toString());
                        begin = match.indexOf(":");
                        end = match.indexOf("=");
                        nsPrefix = match.substring(begin + 1, end);
                        log.debug(new StringBuffer().append("--- nsPrefix=")
                            .append(nsPrefix).toString());
                        // The same prefix declared several times collapses to one map entry. With
                        // no match the map stays empty, and the element is still serialized and
                        // re-parsed into a fresh copy.
                        prefixMap.put(nsPrefix, validPrefix);
                    }
                }               
            }
            log.debug(new StringBuffer().append("Prefix map values=")
                .append(prefixMap).toString());
            // The return value replaces the argument. Callers must use it and not the element they
            // passed in.
            element = updateElementXml(elementXmlStr, prefixMap);
        }
        catch (Exception e)
        {
            log.error(new StringBuffer()
                .append("Exception caught transforming namespace for element [")
                .append(element).append("]:\n").append(e.getMessage()).toString());        
            throw e;
        }

        return element;
    }   
    
    /**
     * Update the specified current prefixes with the given new valid prefix.
     * @param elementXmlStr The XML string representation of the element that may contain
     * the invalid namespace prefix which we will now replace via string-based regex.
     * This is called to make is so that we don't need to modify the original form's
     * attributes/versioning!!!
     * 
     * @param prefixMap The Map with key=currentPrefix and value=validPrefix elements.
     * @return The root element of the re-parsed XML.
     * @throws Exception Bubbled up.
     */
    private Element updateElementXml(String elementXmlStr, Map prefixMap) throws Exception
    {
        try
        {
            String currentPrefix = null, validPrefix = null;
            for (Iterator prefixIter = prefixMap.entrySet().iterator(); prefixIter.hasNext();)
            {
                Map.Entry e = (Map.Entry)prefixIter.next();
                log.debug(new StringBuffer().append("map entry=")
                    .append(e).toString());
                currentPrefix = (String)e.getKey();
                log.debug(new StringBuffer().append("--- currentPrefix=")
                    .append(currentPrefix).toString());
                validPrefix = (String)e.getValue();
                log.debug(new StringBuffer().append("--- validPrefix=")
                    .append(validPrefix).toString());
                // find all occurrences -- there will be more than one by the way!!!
                String regex = new StringBuffer()
                    .append("(?<=[^a-zA-Z0-9])")
                    .append(currentPrefix)
                    .append("(?=[^a-zA-Z0-9])")
                    .toString();
                log.debug(new StringBuffer().append("Replace all by regex:")
                    .append(regex).toString());
                // This is a plain text replacement over the whole serialized element. It also
                // rewrites matching words inside element text and attribute values, not only
                // prefixes. The lookarounds stop a match inside a longer run of letters and
                // digits, e.g. RR_Budget11 inside XRR_Budget11. An underscore counts as a
                // boundary, though.
                elementXmlStr = elementXmlStr.replaceAll(regex, validPrefix);
            }
            
            // Create a new DOM Document with the updated Element xml text in order to detach the element
            log.debug("Convert element XML string back to dom4j Document");
            InputStream xmlInputStream;
            log.debug("Create InputStream");
            xmlInputStream = new ByteArrayInputStream (elementXmlStr.getBytes("UTF-8"));
            log.debug("Read InputStream");
            SAXReader reader = new SAXReader();
            // Parsing the edited text gives a new document, so the element returned is the root of
            // that document and not the element that was passed in. Text that no longer parses
            // after the replacement fails here.
            Document elementDoc = reader.read(xmlInputStream);
            log.debug("Return element");
            return elementDoc.getRootElement();
        }
        catch (Exception e)
        {
            log.error(new StringBuffer().append("Exception caught updating element:")
                .append(e.getMessage()).toString());        
            throw e;
        }
    }
    
    private void updateSchemaLocation(Element element) throws Exception
    {
        log.debug(new StringBuffer()
            .append("Check for 'schemaLocation' namespace in element:")
            .append(element).toString());
        if (element == null || !element.isRootElement())
        {
            log.debug("Either element is null or not the root element -- exit");
            return;
        }
        // An existing schemaLocation declaration on the root is left as it is, so running this
        // twice adds nothing.
        if (element.getNamespaceForPrefix(SCHEMA_LOCATION_NS) != null)
        {
            log.debug("Root element contains 'schemaLocation' namespace -- exit");
            return;
        }

        // add the schemaLocation
        Namespace updatedNs = null;
        try
        {                
            log.debug("--- Adding schemaLocation");
            // The header is read from this.grantXmlDoc and not from the element passed in. The
            // opportunity key always comes from the instance document.
            HeaderInfoVO info = getHeaderInfo();
            log.debug(new StringBuffer().append("--- opp number=")
                .append(info.getOpportunityNumber()).toString());
            log.debug(new StringBuffer().append("--- cfda number=")
                .append(info.getCfdaNumber()).toString());
            log.debug(new StringBuffer().append("--- comp ID=")
                .append(info.getCompetetionId()).toString());
            OpportunityKey oppKey = info.getOppKey();
            log.debug(new StringBuffer().append("OpportunityKey=")
                .append(oppKey).toString());
           
            boolean is2006 = GrantS2SUtil.is2006Schema(oppKey);
            String schemaUrl = null;
            // build the schema URL from the uppercase opportunity key
            oppKey = OpportunityManagerHybrid.OppKeyToUpperCase(oppKey);
            String tempUrl = new ApplicantOpportunitySchemaURL(oppKey).toString();
            log.debug(new StringBuffer().append("--- schema URL=")
                .append(tempUrl).toString());
            schemaUrl = GrantS2SUtil.update2006Url(tempUrl, is2006);
            
            log.debug("Add schemaLocation namespace");
            // The declaration is made with "schemaLocation" as a namespace prefix. Its value is
            // the fixed prefix URI, one space, then the schema URL.
            updatedNs = new Namespace(SCHEMA_LOCATION_NS, new StringBuffer().append(SCHEMA_LOCATION_VALUE_PREFIX).append(" ").append(schemaUrl).toString());
            element.add(updatedNs);
        }
        catch (Exception e)
        {
            log.error(new StringBuffer().append("Exception caught updating root element schemaLocation namespace [")
                .append(element).append("]:\n").append(e.getMessage()).toString());            
            throw e;
        }        
    }
    
    /**
     * Get all matches for the given regex for the text
     * specified. No user- or runtime-exceptions will be thrown
     * on error except for program exceptions such as NPE's.
     * @param text The text to parse.
     * @param regex The regex pattern to find.
     * @return Collection of matches, never null.
     */
    private Collection getMatchCollection(String text, String regex)
    {
        Collection matchList = new ArrayList();
        // The full matched text is collected, and repeated matches are kept. The list is empty,
        // never null, when nothing matches.
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(text);
        while (m.find())
        {
            log.debug(new StringBuffer().append("--- adding=").append(m.group()).toString());            
            matchList.add(m.group());
        }
        
        log.debug(new StringBuffer().append("-- match list=").append(matchList).toString());

        return matchList;
    }
    
    /**
     * Build the XPath selecting the FileLocation element whose href equals the given CID,
     * quoting the CID as an XPath string literal.
     * @param cid The File Location CID value of the attachment.
     * @return The XPath expression.
     */
    private static String getFileLocationXpath(String cid)
    {
        // String.valueOf turns a null CID into the text "null". A null CID therefore selects a
        // FileLocation whose href is literally "null" and does not throw.
        String value = String.valueOf(cid);
        StringBuffer sb = new StringBuffer().append(XPATH_ATTACHMENT_FILE_LOCATION_ELEMENT);
        // XPath 1.0 string literals have no escape character, so the quoting depends on which
        // quote marks the CID holds. A CID without an apostrophe goes between single quotes: abc
        // gives //att:FileLocation[@att:href='abc'].
        if (value.indexOf('\'') < 0)
        {
            return sb.append(XPATH_ATTACHMENT_FILE_LOCATION_ATTR_BEGIN).append(value)
                .append(XPATH_ATTACHMENT_FILE_LOCATION_ATTR_END).toString();
        }
        sb.append("[@att:href=");
        // A CID holding an apostrophe but no double quote goes between double quotes: a'b gives
        // [@att:href="a'b"].
        if (value.indexOf('"') < 0)
        {
            sb.append('"').append(value).append('"');
        }
        else
        {
            // With both quote kinds present, the CID is split on apostrophes and rebuilt with
            // concat, putting each apostrophe back as the literal "'". For a'b"c the predicate
            // becomes [@att:href=concat('a', "'", 'b"c')]. The -1 limit keeps trailing empty
            // parts, so a CID ending in an apostrophe still ends with a "'" piece.
            String[] parts = value.split("'", -1);
            sb.append("concat(");
            for (int i = 0; i < parts.length; i++)
            {
                if (i > 0)
                {
                    sb.append(", \"'\", ");
                }
                sb.append('\'').append(parts[i]).append('\'');
            }
            sb.append(")");
        }
        return sb.append("]").toString();
    }
    
    private void init()
    {
        // namespace declarations used by the XPath expressions
        xmlnsMap.put("att", "http://apply.brivonia.gov/system/Attachments-V1.0");
        xmlnsMap.put("glob", "http://apply.brivonia.gov/system/Global-V1.0");
        xmlnsMap.put("grant", "http://apply.brivonia.gov/system/MetaGrantApplication");
        xmlnsMap.put("header", "http://apply.brivonia.gov/system/Header-V1.0");
        
        log.debug("Initialize Namespace Map");
        nsMap.put("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "RR_Budget");

        log.debug("Initialize Namespace Regex map");
        // The key is a regex for the same URI as the nsMap entry, with its dots escaped. The value
        // is the prefix that every matched prefix is rewritten to.
        nsRegexMap.put("xmlns:[a-zA-Z0-9]*=\"http://apply\\.grants\\.gov/forms/RR_Budget-V1\\.1\"", "RR_Budget");
    }
}
