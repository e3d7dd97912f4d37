package gov.brivonia.business.util;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.vo.FooterInfoVO;
import gov.brivonia.business.vo.HeaderInfoVO;
import gov.brivonia.commons.s2s.util.GrantApplicationHash;
import gov.brivonia.commons.s2s.xpath.GrantApplicationXpath;
import gov.brivonia.webservice.bizobj.SubmissionXml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.XPath;
import org.dom4j.io.SAXReader;
import org.dom4j.tree.DefaultNamespace;
import org.xml.sax.SAXException;

/**
 * GrantApplicationXmlUtility reads a Grant Application XML
 * file and retrieves the required information.
 *
 */
public class GrantApplicationXmlUtility
{
    private final static Logger log = Logger.getLogger(GrantApplicationXmlUtility.class.getName());

    /**
     * These pieces are joined around a CID to select one attachment. The att prefix must be bound
     * by XMLConstants.getCommonXmlNsMap().
     */
    public static final String XPATH_ATTACHMENT_FILE_LOCATION_ELEMENT = "//att:FileLocation";
    public static final String XPATH_ATTACHMENT_FILE_LOCATION_ATTR_BEGIN = "[@att:href='";
    public static final String XPATH_ATTACHMENT_FILE_LOCATION_ATTR_END = "']";
    public static final String XPATH_ATTACHMENT_FILENAME_ELEMENT = "//att:FileName";

    /**
     * Every instance method reads this document. The modify methods change it in place, and only
     * modifyAttachmentNameList and modifyHashValue reject null.
     */
    private Document grantXmlDoc = null;

    /**
     * Constructor that takes an org.dom4j.Document as an argument.
     *
     * @param grantXmlDoc - org.dom4j.Document
     */
    public GrantApplicationXmlUtility(Document grantXmlDoc){
        this.grantXmlDoc = grantXmlDoc;
    }

    /**
     * Constructor that takes a byte array as an argument.
     *
     * @param grantXmlBytes[] - byte array that represents the Grant Application XML
     */
    public GrantApplicationXmlUtility(byte[] grantXmlBytes) throws GrantsBusinessException{
        // A parse failure surfaces here as a GrantsBusinessException, and no instance is created.
        grantXmlDoc = getDomDocument(grantXmlBytes);
    }

    /**
     * Accessor method to get the org.dom4j.Document object.
     *
     * @return Document
     */
    public Document getDomDocument(){
        return grantXmlDoc;
    }

    /**
     * Mutator method to set the org.dom4j.Document object.
     *
     * @param grantXmlDoc - org.dom4j.Document
     */
    public void setGrantXmlDoc(Document grantXmlDoc){
        this.grantXmlDoc = grantXmlDoc;
    }

    /**
     * Creates a SAXReader that does not resolve external entities or external DTDs.
     *
     * @return SAXReader
     */
    private static SAXReader createSecureReader(){
        SAXReader reader = new SAXReader();
        try{
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // External general entities, external parameter entities and external DTD loading are
            // switched off. The same reader settings are used for both the initial parse and the
            // reparse of rewritten forms.
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        }catch(SAXException e){
            log.warn("Unable to disable external entity resolution: " + e.getMessage());
        }
        return reader;
    }

    /**
     * Parses the given bytes into an org.dom4j.Document.
     *
     * @param grantXmlBytes[] - byte array of the XML
     * @return Document
     * @throws GrantsBusinessException if the XML cannot be parsed
     */
    public static Document getDomDocument(byte[] grantXmlBytes)
    throws GrantsBusinessException{

        Document doc = null;

        try{
            SAXReader reader = createSecureReader();
            log.debug("Create InputStream");
            // Only a DocumentException is wrapped in a GrantsBusinessException. The message
            // carries the parser's text.
            InputStream xmlInputStream = new ByteArrayInputStream(grantXmlBytes);
            log.debug("Read InputStream");
            doc = reader.read(xmlInputStream);
        }catch(DocumentException e){
            String errorMsg = "DocumentException caught parsing the XML InputStream:\n" +
                e.getMessage();
            log.error(errorMsg);
            throw new GrantsBusinessException(errorMsg);
        }

        log.debug("Grant XML successfully read --- returning DOM Document");
        return doc;
    }

    /**
     * Determines whether any of the forms in the given XDP XML is a FIF form.
     *
     * @param xdpBytes - byte array of the XDP XML
     * @return true if a FIF form is found, otherwise false
     */
    public static boolean isFif(byte[] xdpBytes){
        boolean isFif = false;

        try{
            // create list of FIF form names used to determine if Grant Application
            // is a FIF type
            List<String> fifList = new ArrayList<String>();
            fifList.add("RR_SubawardBudget");
            fifList.add("RR_FedNonFed_SubawardBudget");
            fifList.add("ED_FIPSEConsortiumPartnersIdentificationForm");
            fifList.add("NASA_SeniorKeyPersonSupplementalDataSheet");
            fifList.add("ObjectiveWorkPlan");
            fifList.add("COPS_Budget");
            fifList.add("PHS398_TrainingSubawardBudget");

            // get Document object
            Document xmlDoc = getDomDocument(xdpBytes);

            // create XPath to retrieve forms from Grant Application XML
            String xpath = "//grantwrapper:Form";
            XPath xpathXpr = DocumentHelper.createXPath(xpath);
            // The grantwrapper prefix must be bound by this map, or the expression cannot be
            // evaluated.
            xpathXpr.setNamespaceURIs(XMLTransformerUtil.getXdpUriMap());

            // get list of all forms
            List<Element> formList = xpathXpr.selectNodes(xmlDoc);
            if(formList != null){
                log.debug("form count=" + formList.size());
            }

            // iterate through all forms to check if any of the forms indicate this
            // is a FIF grant
            String formTagName = null;
            // The loop does not stop at the first match, so every form must have a FormTagName
            // child.
            for(Element form : formList){
                formTagName = form.element("FormTagName").getText();
                log.debug("form: " + formTagName);
                if(fifList.contains(formTagName)){
                    isFif = true;
                    log.debug("isFIF");
                }
            }
        }catch(Exception e){
            // Any exception is swallowed, including a parse failure or a form without FormTagName.
            // The result is whatever was reached before it: false unless a FIF form came earlier.
            log.error("Exception:\n" + e.getMessage());
        }

        log.debug("returning isFif=" + isFif);
        return isFif;
    }

    /**
     * Retrieve the name of the parent(s) for an attachment
     * specified by the CID argument, and append to a StringBuffer
     * to be returned to the caller.  The parent document names are
     * delimited by a '-'
     *
     * @param cid - String Content ID
     * @return String containing document names delimited by a '-'
     * @throws GrantsBusinessException
     */
    public String getAttachmentNamePrefixByCid(String cid) throws GrantsBusinessException{
        StringBuffer docPrefix = new StringBuffer();
        // The CID is placed inside single quotes. For example, CID abc gives
        // //att:FileLocation[@att:href='abc'].
        String xpath = XPATH_ATTACHMENT_FILE_LOCATION_ELEMENT +
            XPATH_ATTACHMENT_FILE_LOCATION_ATTR_BEGIN +
            cid +
            XPATH_ATTACHMENT_FILE_LOCATION_ATTR_END;

        log.debug("xpath=" + xpath);
        String parentName = null;
        XPath xpathXpr = DocumentHelper.createXPath(xpath);
        xpathXpr.setNamespaceURIs(XMLConstants.getCommonXmlNsMap());

        Element root = grantXmlDoc.getRootElement();
        String rootName = root.getName();
        log.debug("root element name=" + rootName);
        Element formsRoot = root.element("Forms");
        String formsRootName = formsRoot.getName();
        log.debug("Forms element name=" + formsRootName);
        // retrieve the location of the attachment using the CID
        Node selected = xpathXpr.selectSingleNode(formsRoot);
        if(selected == null){
            log.error("Cannot find selected element");
            return null;
        }else{
            log.debug("--- selected=" + selected.getName());
        }
        Element parent = null;
        Element tempElement = (Element)selected;
        int count = 0;
        // Walks up from the matched FileLocation and stops at the first ancestor named Forms, in
        // any letter case.
        while(!"Forms".equalsIgnoreCase(parentName)){
            count++;
            parent = ((Node) tempElement).getParent();
            parentName = parent.getName();
            tempElement = parent;
            log.debug("--- parent element[" + count + "]=" + parentName);
            // skip the first parent regardless
            if((count > 1) && (!"Forms".equalsIgnoreCase(parentName))){
                log.debug("adding to docPrefix");
                // Inserting at the front puts the outermost ancestor first.
                docPrefix.insert(0, parentName + "-");
            }
        }

        log.debug("returning document prefix=" + docPrefix);
        return docPrefix.toString();
    }

    /**
     * Get the attachment name based on the CID of the attachment.
     *
     * @param cid - Content ID
     * @return String representation of the attachment name
     * @throws GrantsBusinessException
     */
    public String getAttachmentFileNameByCid(String cid)
    throws GrantsBusinessException{
        return getAttachmentValueByCid(cid, "FileName");
    }

    /**
     * get the mime type of the attachment.
     *
     * @param cid - Content ID
     * @return String that represents the mime type of the attachment.
     * @throws GrantsBusinessException
     */
    public String getAttachmentMimeTypeByCid(String cid)
    throws GrantsBusinessException{
        return getAttachmentValueByCid(cid, "MimeType");
    }

    /**
     * Get the attachment hash value based on the CID of the attachment.
     *
     * @param cid - Content ID
     * @return String representation of the attachment hash value
     * @throws GrantsBusinessException
     */
    public String getAttachmentHashValueByCid(String cid)
    throws GrantsBusinessException{
        return getAttachmentValueByCid(cid, "HashValue");
    }

    /**
     * Retrieve the value for the specified element name for the attachment
     * specified by the CID argument.
     *
     * @param cid - String Content ID
     * @param elementName - String representation of the element name to get the value for
     * @return String representation of the value for the specified element name
     * @throws GrantsBusinessException
     */
    public String getAttachmentValueByCid(String cid, String elementName)
    throws GrantsBusinessException{
        String xpathPrefix = null;
        xpathPrefix = XPATH_ATTACHMENT_FILE_LOCATION_ELEMENT +
            XPATH_ATTACHMENT_FILE_LOCATION_ATTR_BEGIN +
            cid +
            XPATH_ATTACHMENT_FILE_LOCATION_ATTR_END +
            "/";
        log.debug("--- xpathPrefix=" + xpathPrefix);
        String siblingPrecedingSuffix = "preceding-sibling::*";
        String siblingFollowingSuffix = "following-sibling::*";
        String documentName = null;
        String xpath = null;
        try{
            // get list of elements per cid
            xpath = xpathPrefix + siblingPrecedingSuffix;
            log.debug("xpath=" + xpath);

            XPath xpathXpr = DocumentHelper.createXPath(xpath);
            xpathXpr.setNamespaceURIs(XMLConstants.getCommonXmlNsMap());
            List siblings = new ArrayList();
            // Preceding siblings are added before following siblings. If several siblings have the
            // requested name, the last one in this combined list wins.
            siblings.addAll(xpathXpr.selectNodes(grantXmlDoc));

            xpath = xpathPrefix + siblingFollowingSuffix;
            log.debug("xpath=" + xpath);

            xpathXpr = DocumentHelper.createXPath(xpath);
            xpathXpr.setNamespaceURIs(XMLConstants.getCommonXmlNsMap());
            siblings.addAll(xpathXpr.selectNodes(grantXmlDoc));

            if(siblings == null){
                log.warn("Cannot load sibling elements!");
                return null;
            }

            int count = siblings.size();
            log.debug("--- number of siblings returned=" + count);
            Element e = null;
            String name = null;
            Object obj = null;
            for(int i = 0; i < count; i++){
                obj = siblings.get(i);
                log.debug("type=" + obj.getClass().getName());
                if(obj instanceof Element){
                    e = (Element)obj;
                    name = e.getName();
                    log.debug("element name=" + name);

                    // if matching element name, extract value
                    if(elementName.equalsIgnoreCase(name)){
                        documentName = e.getText();
                        log.debug(name + "=" + documentName);
                    }
                }
            }
        }catch(Exception e){
            String msg = "Exception caught parsing Grant XML for document name:\n" + e.getMessage();
            log.error(msg);
            throw new GrantsBusinessException(msg);
        }
        log.debug("returning document name=" + documentName);
        return documentName;
    }

    /**
     * Counts the attachment FileLocation elements in the Grant Application XML.
     *
     * @return number of attachments
     * @throws GrantsBusinessException
     */
    public int getAttachmentCount() throws GrantsBusinessException{
        String xpathStr = XPATH_ATTACHMENT_FILE_LOCATION_ELEMENT;
        XPath xpathXpr = DocumentHelper.createXPath(xpathStr);
        xpathXpr.setNamespaceURIs(XMLConstants.getCommonXmlNsMap());
        // Counts every FileLocation in the document, wherever it sits.
        List<Element> docs = xpathXpr.selectNodes(grantXmlDoc);
        if(docs == null){
            log.debug("Cannot find documents in the submitted Grant Application XML with the element name=" + xpathStr);
            return 0;
        }
        int count = docs.size();
        log.debug("--- number of documents found=" + count );
        return count;
    }

    /**
     * Retrieve all org.dom4j.Namespace associated with a Grant Application XML, given
     * the XPath expression representing the namespace.
     *
     * @param nsXpathStr - String representation of the namespace
     * @return List of org.dom4j.Namespace members
     * @throws GrantsBusinessException
     */
    public List<DefaultNamespace> getNamespaces(String nsXpathStr)
    throws GrantsBusinessException{
        XPath xpathXpr = DocumentHelper.createXPath(nsXpathStr);
        // No namespace URIs are set on this XPath, unlike the attachment queries.
        List<DefaultNamespace> objList = xpathXpr.selectNodes(grantXmlDoc);
        if(objList == null){
            log.debug("Results for XPath [" + nsXpathStr + "] is empty");
        }
        int count = objList.size();
        log.debug("Number of objects found=" + count);
        return objList;
    }

    /**
     * Retrieve all elements found at the given XPath location.
     *
     * @param xpathStr - String XPath location to the element
     * @param nsMap - Map of namespace prefixes to URIs; not applied to the XPath
     * @return List of org.dom4j.Element objects
     * @throws GrantsBusinessException
     */
    public List<Element> getElements(String xpathStr, Map<String, String> nsMap)
    throws GrantsBusinessException{
        XPath xpathXpr = DocumentHelper.createXPath(xpathStr);
        List<Element> elementList = xpathXpr.selectNodes(grantXmlDoc);
        if(elementList == null){
            log.debug("Results for XPath [" + xpathStr + "] is empty");
        }
        int count = elementList.size();
        log.debug("Number of elements found=" + count);
        return elementList;
    }

    /**
     * Reads the Grant Application XML and retrieves the CID for each attachment.
     * The CIDs are returned as a List of String.
     *
     * @return List of String that represent each of the attachment CIDs.
     */
    public List<String> getAttachmentCidList() throws GrantsBusinessException{
        String xpathStr = XPATH_ATTACHMENT_FILE_LOCATION_ELEMENT;
        XPath xpathXpr = DocumentHelper.createXPath(xpathStr);
        xpathXpr.setNamespaceURIs(XMLConstants.getCommonXmlNsMap());
        List<Element> docs = xpathXpr.selectNodes(grantXmlDoc);
        if(docs == null){
            log.debug("Cannot find documents in the submitted Grant Application XML with the element name=" + xpathStr);
            return null;
        }

        List<String> cidList = new ArrayList<String>();
        int count = docs.size();
        log.debug("--- number of documents found=" + count );
        for(Element e : docs){
            // One entry per FileLocation, in document order.
            cidList.add(e.attributeValue("href"));
        }
        return cidList;
    }

    /**
     * Reads the Grant Application XML and retrieves the name for each attachment.
     * The names are returned as a List of String.
     *
     * @return List of String that represent each of the attachment names.
     */
    public List<String> getAttachmentNameList() throws GrantsBusinessException{
        String xpathStr = XPATH_ATTACHMENT_FILENAME_ELEMENT;
        XPath xpathXpr = DocumentHelper.createXPath(xpathStr);
        xpathXpr.setNamespaceURIs(XMLConstants.getCommonXmlNsMap());
        List<Element> docs = xpathXpr.selectNodes(grantXmlDoc);
        if(docs == null){
            log.error("Cannot find documents in the submitted Grant Application XML with the element name=" + xpathStr);
            return null;
        }

        List<String> docNames = new ArrayList<String>();
        String docName = null;
        int count = docs.size();
        log.debug("--- number of documents found=" + count );
        for(Element e : docs){
            docName = e.getText();
            // Blank names are dropped and the rest are trimmed, so this list can be shorter than
            // getAttachmentCount() and its positions need not line up with getAttachmentCidList().
            if(!StringUtils.isBlank(docName)){
                docNames.add(docName.trim());
            }
        }
        log.debug("--- Returning document names=" + docNames);
        return docNames;
    }

    /**
     * Reads the Grant Application XML and retrieves all of the forms names.
     * The forms names are returned as a List of String.
     *
     * @return List of String that represent each of the form names.
     */
    public List<String> getFormNameList() throws GrantsBusinessException{
        return getFormNameList(false);
    }

    /**
     * Reads the Grant Application XML and retrieves all of the forms names.
     * The forms names are returned as a List of String.
     *
     * @param withVersion - boolean to indicate whether to return the
     * form name with the version appended
     * @return List of String that represent each of the form names.
     */
    public List<String> getFormNameList(boolean withVersion) throws GrantsBusinessException{
        Element form = grantXmlDoc.getRootElement().element("Forms");
        // Only direct children of Forms are listed. The root must have a Forms child.
        List<Element> forms = form.elements();
        if(forms == null){
            log.error("Cannot extract the child elements for 'Forms'");
            return null;
        }

        List<String> formNames = new ArrayList<String>();
        String formName = null;
        String version = null;
        int count = forms.size();
        log.debug("--- number of form elements found=" + count );
        for(Element e : forms){
            formName = e.getName();
            if(withVersion){
                version = e.attributeValue("FormVersion");
                if(StringUtils.isNotBlank(version)){
                    // For example, form SF424 with FormVersion="2.0" becomes "SF424-V2.0". A blank
                    // version leaves the bare local name.
                    formName = formName + "-V" + version;
                }
            }
            log.debug("form name=" + formName);
            if(!StringUtils.isBlank(formName)){
                formNames.add(formName);
            }
        }
        log.debug("--- Returning document names=" + formNames);
        return formNames;
    }

    /**
     * Reads the Grant Application XML and retrieves all of the forms names.
     * The forms names are returned as a List of String.
     *
     * @return List of String that represent each of the form names.
     */
    public List<String> getFormNameListFromNamespace() throws GrantsBusinessException{
        Element formsElement = grantXmlDoc.getRootElement().element("Forms");
        List<Element> forms = formsElement.elements();
        if(forms == null){
            log.error("Cannot extract the child elements for 'Forms'");
            return null;
        }

        List<String> formNames = new ArrayList<String>();
        String formName = null;
        Namespace ns = null;
        String nsUri = null;
        String prefix = null;
        String version = null;
        int count = forms.size();
        log.debug("--- number of form elements found=" + count );
        for(Element form : forms){
            prefix = form.getNamespacePrefix();
            log.debug("form name=" + form.getName());
            ns = form.getNamespaceForPrefix(prefix);
            if(ns != null){
                nsUri = ns.getText();
                // The form name is the text after the last '/' of the namespace URI. If the URI
                // has no '/', lastIndexOf gives -1, so the whole URI is used.
                formName = nsUri.substring(nsUri.lastIndexOf("/") + 1);
            }else{
                log.warn("Namespace for prefix [" + prefix +"] not available -- adding FormVersion attribute value if exists");
                formName = form.getName();
                version = form.attributeValue("FormVersion");
                if(StringUtils.isNotBlank(version)){
                    formName = formName + "-V" + version;
                }
            }
            log.debug("\n" + nsUri + " | " + prefix + " | " + formName);
            // Unlike getFormNameList, blank names are not filtered out here.
            formNames.add(formName);
        }
        log.debug("--- Returning document names=" + formNames);
        return formNames;
    }

    /**
     * Reads the Grant Application XML and modifies the document names to be unique
     * by prefixing each with an index.
     * The document names are modified and then stored back to grantXmlDoc data member.
     *
     * @return modified byte array of the Grant Application XML
     */
    public byte[] modifyAttachmentNameList() throws GrantsBusinessException{
        if(grantXmlDoc == null){
            throw new GrantsBusinessException("Grant Application Xml Document object cannot be null");
        }
        String xpathStr = XPATH_ATTACHMENT_FILENAME_ELEMENT;

        XPath xpathXpr = DocumentHelper.createXPath(xpathStr);
        xpathXpr.setNamespaceURIs(XMLConstants.getCommonXmlNsMap());
        List<Element> docs = xpathXpr.selectNodes(grantXmlDoc);
        if(docs == null){
            return grantXmlDoc.asXML().getBytes();
        }

        String docName = null;
        // The counter advances for every FileName element, blank or not, but only non-blank names
        // are rewritten. With names "a", "", "c" the result is "1234-a", "", "1236-c".
        int index = 1234;
        for(Element e : docs){
            docName = null;
            docName = e.getText();
            if(!StringUtils.isBlank(docName)){
                e.setText(index + "-" + docName);
            }
            index++;
        }

        // The document is modified in place. The returned bytes use the platform default charset.
        return grantXmlDoc.asXML().getBytes();
    }

    /**
     * Get the HeaderInfo object from the Grant Application XML.  The root
     * element of the Document object should be GrantApplication.  The HeaderInfo
     * object is identified by the GrantSubmissionHeader element.
     *
     * @return gov.brivonia.business.vo.HeaderInfoVO object populated with the
     * contents of the GrantSubmissionHeader element.
     */
    public HeaderInfoVO getHeaderInfo() throws GrantsBusinessException{
        log.debug("Creating HeaderInfoVO");
        HeaderInfoVO info = new HeaderInfoVO();
        Element e = null;
        String errorMsg = null;
        try{
            Element root = grantXmlDoc.getRootElement();
            log.debug("root element=\n" + root);
            // A missing GrantSubmissionHeader makes the next lookup fail. That failure is reported
            // as a GrantsBusinessException. A missing child only leaves its field unset.
            Element grantSubHeaderElement = root.element("GrantSubmissionHeader");
            log.debug("GrantSubmissionHeader element=\n" + grantSubHeaderElement);
            log.debug("Populate HeaderInfoVO");
            e = grantSubHeaderElement.element("AgencyName");
            if(e != null){
                info.setAgencyName(e.getText());
            }
            e = grantSubHeaderElement.element("CFDANumber");
            if(e != null){
                info.setCfdaNumber(e.getText());
            }
            e = grantSubHeaderElement.element("ActivityTitle");
            if(e != null){
                info.setActivityTitle(e.getText());
            }
            e = grantSubHeaderElement.element("OpportunityID");
            if(e != null){
                info.setOpportunityNumber(e.getText());
            }
            e = grantSubHeaderElement.element("OpportunityTitle");
            if(e != null){
                info.setOpportunityTitle(e.getText());
            }
            e = grantSubHeaderElement.element("OpeningDate");
            if(e != null){
                info.setOpeningDate(e.getText());
            }
            e = grantSubHeaderElement.element("ClosingDate");
            if(e != null){
                info.setClosingDate(e.getText());
            }
            e = grantSubHeaderElement.element("AgencyContact");
            if(e != null){
                info.setAgencyContact(e.getText());
            }
            e = grantSubHeaderElement.element("CompetitionID");
            if(e != null){
                info.setCompetitionId(e.getText());
            }
            e = grantSubHeaderElement.element("SubmissionTitle");
            if(e != null){
                info.setSubmissionTitle(e.getText());
            }
            e = grantSubHeaderElement.element("HashValue");
            if(e != null){
                info.setHashValue(e.getText());
            }
        }catch(Exception ex){
            errorMsg = "Exception caught retrieving header info in XML:\n" + ex.getMessage();
            log.error(errorMsg);
            throw new GrantsBusinessException(errorMsg);
        }

        log.debug("Returning HeaderInfoVO=" + info);
        return info;
    }

    /**
     * Get the FooterInfo object from the Grant Application XML.  The root
     * element of the Document object should be GrantApplication.  The FooterInfo
     * object is identified by the GrantSubmissionFooter element.
     *
     * @return gov.brivonia.business.vo.FooterInfoVO object populated with the
     * contents of the GrantSubmissionFooter element.
     */
    public FooterInfoVO getFooterInfo() throws GrantsBusinessException{
        log.debug("Creating GrantSubmissionFooter");
        FooterInfoVO info = new FooterInfoVO();
        Element e = null;
        String errorMsg = null;
        try{
            Element root = grantXmlDoc.getRootElement();
            log.debug("root element=\n" + root);
            // A missing GrantSubmissionFooter is reported as a GrantsBusinessException. A missing
            // child only leaves its field unset.
            Element grantSubFooterElement = root.element("GrantSubmissionFooter");
            log.debug("GrantSubmissionFooter element=\n" + grantSubFooterElement);
            log.debug("Populate GrantSubmissionFooter");
            e = grantSubFooterElement.element("HashValue");
            if(e != null){
                info.setHashValue(e.getText());
            }
            e = grantSubFooterElement.element("ReceivedDateTime");
            if(e != null){
                info.setReceivedDateTime(e.getText());
            }
            e = grantSubFooterElement.element("SubmitterName");
            if(e != null){
                info.setSubmitterName(e.getText());
            }
            e = grantSubFooterElement.element("Grants_govTrackingNumber");
            if(e != null){
                info.setTrackingNumber(e.getText());
            }
        }catch(Exception ex){
            errorMsg = "Exception caught retrieving footer info in XML:\n" + ex.getMessage();
            log.error(errorMsg);
            throw new GrantsBusinessException(errorMsg);
        }
        log.debug("Returning FooterInfoVO=" + info);
        return info;
    }

    /**
     * Computes the forms hash of the given Grant Application XML bytes.
     *
     * @param grantXml
     * @return hash value
     * @throws GrantsBusinessException
     */
    public static String generateGrantXmlHash(byte[] grantXml) throws GrantsBusinessException{
        // The bytes are decoded with the platform default charset before hashing.
        return generateGrantXmlHash(new String(grantXml));
    }

    /**
     * Computes the forms hash of the given Grant Application XML.
     *
     * @param grantXml
     * @return hash value
     * @throws GrantsBusinessException
     */
    public static String generateGrantXmlHash(String grantXml)
    throws GrantsBusinessException{
        String hash = null;
        try{
            GrantApplicationXpath xpath = new GrantApplicationXpath(grantXml);
            hash = GrantApplicationHash.computeGrantFormsHash(xpath);
        }catch(Exception e){
            log.error("Exception caught getting Grant Application XML hash:\n" + e.getMessage());
            throw new GrantsBusinessException(e.getMessage());
        }

        log.debug("--- Grant Application XML hash=" + hash);
        return hash;
    }

    /**
     * Computes the hash of the given attachment.
     *
     * @param attachment
     * @return hash value
     * @throws GrantsBusinessException
     */
    public static String generateAttachmentHash(byte[] attachment)
    throws GrantsBusinessException{
        String hash = null;
        try{
            hash = GrantApplicationHash.computeAttachmentHash(attachment);
        }catch(Exception e){
            log.error("Exception caught getting attachment hash:\n" + e.getMessage());
            throw new GrantsBusinessException(e.getMessage());
        }

        log.debug("--- Attachment hash=" + hash);
        return hash;
    }

    /**
     * Compares the computed hash of the given Grant XML with the hash in the header.
     *
     * @param grantXml
     * @return true if the hash values match
     */
    public boolean validateGrantXmlHash(byte[] grantXml)
    throws GrantsBusinessException{
        // The hash is computed over the bytes passed in, but the submitted value is read from this
        // instance's document header. Both must describe the same submission.
        String hash = generateGrantXmlHash(grantXml);
        log.debug("--- Grant XML hash=" + hash);
        if(StringUtils.isBlank(hash)){
            log.error("Unable to generate hash for Grant XML");
            return false;
        }
        HeaderInfoVO header = getHeaderInfo();
        String submittedHash = header.getHashValue();
        log.debug("--- submitted hash=" + submittedHash);
        if(StringUtils.isBlank(submittedHash)){
            log.error("Unable to find hash in header");
            return false;
        }
        // Exact, case-sensitive comparison. A blank value on either side returns false instead of
        // throwing.
        if(hash.equals(submittedHash)){
            log.info("Grant XML hash value does match!!!");
            return true;
        }
        log.error("Grant XML hash value does NOT match");
        return false;
    }

    /**
     * Compares the computed hash of the attachment with the hash submitted for its CID.
     *
     * @param attachment
     * @param cid - Content ID
     * @return true if the hash values match
     */
    public boolean validateAttachmentHash(byte[] attachment, String cid)
    throws GrantsBusinessException{
        String hash = generateAttachmentHash(attachment);
        log.debug("--- attachment hash=" + hash);
        if(StringUtils.isBlank(hash)){
            log.error("Unable to generate hash for attachment");
            return false;
        }
        // The submitted hash is the HashValue sibling of the FileLocation whose href equals this
        // CID.
        String submittedHash = getAttachmentHashValueByCid(cid);
        log.debug("--- submitted hash=" + submittedHash);
        if(StringUtils.isBlank(submittedHash)){
            log.error("Unable to find attachment hash value for CID=" + cid);
            return false;
        }
        // Exact, case-sensitive comparison of the computed hash with the submitted value.
        if(hash.equals(submittedHash)){
            log.info("Attachment hash values match!!!");
            return true;
        }
        log.error("Attachment hash values do NOT match");
        return false;
    }

    /**
     * Sets the HashValue of each attachment, keyed by CID, and its algorithm to SHA-1.
     *
     * @param map - CID to hash value
     * @return modified byte array of the Grant Application XML
     * @throws GrantsBusinessException
     */
    public byte[] modifyHashValue(Map<String,String> map)
    throws GrantsBusinessException{
        if(grantXmlDoc == null){
            throw new GrantsBusinessException("Grant Application Xml Document object cannot be null");
        }
        if(map == null){
            throw new GrantsBusinessException("Hash Value map for attachments cannot be null");
        }

        String xpathPrefix = null;
        String siblingFollowingSuffix = "following-sibling::glob:HashValue";
        String xpath = null;
        String hashValue = null;
        XPath xpathXpr=null;
        for(String cid : map.keySet()){
            hashValue = map.get(cid);
            xpathPrefix = XPATH_ATTACHMENT_FILE_LOCATION_ELEMENT +
                XPATH_ATTACHMENT_FILE_LOCATION_ATTR_BEGIN +
                cid +
                XPATH_ATTACHMENT_FILE_LOCATION_ATTR_END +
                "/";

            // get list of elements per cid
            xpath = xpathPrefix + siblingFollowingSuffix;
            xpathXpr = DocumentHelper.createXPath(xpath);
            xpathXpr.setNamespaceURIs(XMLConstants.getCommonXmlNsMap());
            List<Element> docs = xpathXpr.selectNodes(grantXmlDoc);

            if(docs == null){
                continue;
            }

            for(Element e : docs){
                if((e.getName() != null) && (e.getName().equals("HashValue"))){
                    // The HashValue element must already carry a hashAlgorithm attribute, since
                    // attribute() returns null when it is absent. The text is replaced after the
                    // attribute is set.
                    e.attribute("hashAlgorithm").setValue("SHA-1");
                    e.setText(hashValue);
                }
            }
        }
        // The document is modified in place. The returned bytes use the platform default charset.
        return grantXmlDoc.asXML().getBytes();
    }

    /**
     * Performs namespace transformation on the submission XML and updates
     * the hashValue of the GrantSubmissionHeader if the submissionXml does
     * not represent a MultiProject.
     *
     * @param subXml
     * @return Document
     * @throws Exception
     */
    public static Document performNamespaceTransformation(SubmissionXml subXml) throws Exception{
        Document subXmlDoc = null;
        try{
            // get single project xml (stripped of all multiproject tags) instead of SubmissionDoc
            subXmlDoc = getDomDocument(subXml.getSingleProjectXml().getBytes());
        }catch(Exception e){
            String s = "Exception caught parsing submission XML: " + e.getMessage();
            log.debug(s);
            throw new Exception(s);
        }
        // The namespaces are rewritten before the hash is computed, so the stored hash covers the
        // transformed text rather than the text as submitted.
        performNamespaceTransformation(subXmlDoc);
        // Only a submission that is not multi-project gets its header hash replaced. Otherwise the
        // header keeps its original value.
        if(subXml.isNotMultiProject()){
            try{
                // update header hash value now that namespace is complete
                log.debug("Get handle to Header element");
                // The header must have a HashValue child. If it is missing, the failure is
                // rethrown as a plain Exception carrying only the message.
                Element header = subXmlDoc.getRootElement().element("GrantSubmissionHeader");
                log.debug("--- header element=" + header);
                Element hash = header.element("HashValue");
                log.debug("--- hash element=" + hash);
                log.debug("--- Original hash value=" + hash.getText());

                String updatedHash = generateGrantXmlHash(subXmlDoc.asXML());
                log.debug("Set updated hash value=" + updatedHash);
                hash.setText(updatedHash);
            }catch(Exception e){
                String s = "Exception caught updating submission XML hash: " + e.getMessage();
                log.debug(s);
                throw new Exception(s);
            }
        }
        return subXmlDoc;
    }

    /**
     * Replaces namespace prefixes in each form and on the root element
     * with the valid prefixes.
     *
     * @param subXmlDoc
     * @throws Exception
     */
    private static void performNamespaceTransformation(Document subXmlDoc) throws Exception{
        try{
            Element root = subXmlDoc.getRootElement();
            log.debug("subXmlDoc root element=" + root.getName());
            Element formsElement = root.element("Forms");
            List<Element> forms = formsElement.elements();
            log.debug("Forms=" + forms);
            log.debug("Form count=" + forms.size());
            Element updatedForm = null;
            // Every form, changed or not, is removed and appended in turn. After the loop the
            // forms keep their original relative order but follow any non-element content of
            // Forms.
            for(Element form : forms){
                // check namespace for current form
                log.debug("\n\n--- checking form:" + form.getName());
                log.debug("--- form element=" + form);
                updatedForm = getUpdatedElement(form);
                log.debug("updatedForm=" + updatedForm);
                log.debug("Removing form element:" + form.getName());
                formsElement.remove(form);
                log.debug("Adding updated form element:" + updatedForm.getName());
                formsElement.add(updatedForm);
            }
            // update namespace prefixes on the root element
            log.debug("Update root element");
            // Root declarations are handled after the forms. Only namespace declarations whose
            // prefix differs from the valid one are dropped and declared again with the valid
            // prefix.
            updateRootElement(root);
        }catch(Exception e){
            String errorMsg = "Exception caught performing Namespace transformation: " + e.getMessage();
            log.error(errorMsg);
            throw new GrantsBusinessException(errorMsg);
        }
    }

    /**
     * Replaces root element namespaces whose prefix differs from the valid one.
     *
     * @param element
     * @throws Exception
     */
    private static void updateRootElement(Element element)
    throws Exception{

        try{
            // Any element other than the document root is left untouched.
            if(!element.isRootElement()){
                // not root element -- nothing to do
                log.info("Element not root element -- return");
                return;
            }

            log.debug("Update namespace(s)");

            Namespace ns = null;
            String validPrefix = null;
            String currPrefix = null;
            Set<String> keys = XMLConstants.getXmlNsMap().keySet();
            for(String nsUri : keys){
                log.debug("Check for namespace URI=" + nsUri);
                validPrefix = XMLConstants.getXmlNsMap().get(nsUri);
                log.debug("Valid prefix=" + validPrefix);
                ns = element.getNamespaceForURI(nsUri);
                log.debug("namespace from root element=" + ns);
                if(ns != null){
                    currPrefix =  ns.getPrefix();
                    log.debug("Current prefix=" + currPrefix);
                    // if namespace has different prefix, then update Namespace
                    if(!validPrefix.equals(currPrefix)){
                        log.debug("Valid and current prefix are not equal -- replace namespace");
                        // remove existing namespace
                        element.remove(ns);
                        // add namespace with valid prefix
                        log.debug("Set valid namespace");
                        element.add(new Namespace(validPrefix, nsUri));
                    }
                }
            }
        }catch(Exception e){
            log.error("Exception caught updating root element:" + e.getMessage());
            throw e;
        }
    }

    /**
     * Returns the element with invalid namespace prefixes replaced, or the
     * same element if no replacement is needed.
     *
     * @param element
     * @return Element
     * @throws Exception
     */
    private static Element getUpdatedElement(Element element)
    throws Exception{
        log.debug("element=" + element.getName());

        Map<String, String> prefixMap = new HashMap<String, String>();
        if(element == null){
            return null;
        }
        log.debug("Convert element XML to String for string-replace");
        String elementXmlStr = element.asXML();

        try{
            Set<String> keys = XMLConstants.getXmlNsRegexMap().keySet();
            String nsPrefix = null;
            String validPrefix = null;
            Collection<String> uriMatches = null;
            for(String uriRegex : keys){
                log.debug("--- URI regex=" + uriRegex);
                validPrefix = XMLConstants.getXmlNsRegexMap().get(uriRegex);
                log.debug("validPrefix: " + validPrefix);
                // look for namespace URI through regex
                uriMatches = getMatchCollection(elementXmlStr, uriRegex);
                if(uriMatches != null){
                    int begin = 0;
                    int end = 0;
                    for(String match : uriMatches){
                        log.debug("--- match=" + match);
                        // Each match is expected to contain a ':' before the first '='. The prefix
                        // is the text between them, so a match of xmlns:ABC="..." gives ABC.
                        begin = match.indexOf(":");
                        end = match.indexOf("=");
                        nsPrefix = match.substring(begin +1, end);
                        log.debug("--- nsPrefix=" + nsPrefix);
                        if(!validPrefix.equals(nsPrefix)){
                            log.debug("valid/current ns prefix do not match");
                            // The map is keyed by the current prefix. If two URI regexes match the
                            // same prefix, the later one processed sets its target.
                            prefixMap.put(nsPrefix, validPrefix);
                        }
                    }
                }
            }
            log.debug("Prefix map values=" + prefixMap);
            // if any matches found, then element needs updating
            if(prefixMap.size() > 0){
                element = updateElementXml(elementXmlStr, prefixMap);
            }
            return element;
        }catch(Exception e){
            log.error("Exception caught transforming namespace for element [" +
                element + "]:\n" + e.getMessage());
            throw e;
        }
    }

    /**
     * Convert the modified element XML String back to an XML document
     * and return the Element object from the newly created document.
     *
     * @param elementXmlStr - XML of the Element whose namespace is updated
     * @param prefixMap - Map of current and valid namespace prefixes
     * @return Element with updated namespace
     */
    private static Element updateElementXml(String elementXmlStr, Map prefixMap)
    throws Exception{
        try{
            String currentPrefix = null;
            String validPrefix = null;
            Iterator prefixIter = prefixMap.entrySet().iterator();
            while (prefixIter.hasNext()) {
                Map.Entry e = (Map.Entry)prefixIter.next();
                log.debug("map entry: " + e);
                currentPrefix = (String)e.getKey();
                log.debug("--- currentPrefix: " + currentPrefix);
                validPrefix = (String)e.getValue();
                log.debug("--- validPrefix: " + validPrefix);

                // Dots in the prefix are escaped first so they match only a literal dot. For
                // example, prefix "a.b" becomes the pattern a\.b before the lookarounds are added.
                currentPrefix = currentPrefix.replaceAll("\\.", "\\\\.");
                // The lookarounds require a character outside a-z, A-Z and 0-9 on both sides, so
                // prefix "ns" is not replaced inside "nsX" or "Xns". Underscore, hyphen, colon and
                // dot all count as boundaries. The replacement runs over the whole serialized
                // text, so it also rewrites a bounded occurrence in declarations, attribute values
                // or character content.
                String regex = "(?<=[^a-zA-Z0-9])" + currentPrefix + "(?=[^a-zA-Z0-9])";
                log.debug("Replace all by regex: " + regex);

                // Each entry rewrites the output of the previous one, so replacements are chained
                // in the iteration order of the map.
                elementXmlStr = elementXmlStr.replaceAll(regex, validPrefix);
            }
            log.debug("Convert element XML string back to dom4j Document");
            log.debug("Create InputStream");
            InputStream xmlInputStream = new ByteArrayInputStream(elementXmlStr.getBytes("UTF-8"));
            log.debug("Read InputStream");
            SAXReader reader = createSecureReader();
            // The rewritten text is parsed again with the same reader settings as the original
            // document. The element returned is the root of a new document, not a node of the
            // submission document.
            Document elementDoc = reader.read(xmlInputStream);
            log.debug("Return element");
            return elementDoc.getRootElement();
        }catch(Exception e){
            log.error("Exception caught updating element:" + e.getMessage());
            throw e;
        }
    }

    /**
     * Collects all matches of the regex in the given string.
     *
     * @param str
     * @param regex
     * @return Collection of matched strings
     */
    private static Collection<String> getMatchCollection(String str, String regex){
        // Never returns null; when nothing matches the list is empty. Matches are collected in
        // order of appearance and do not overlap.
        Collection<String> matchList = new ArrayList<String>();
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        while (m.find()){
            log.debug("--- adding=" + m.group());
            matchList.add(m.group());
        }
        log.debug("-- match list=" + matchList);
        return matchList;
    }
}
