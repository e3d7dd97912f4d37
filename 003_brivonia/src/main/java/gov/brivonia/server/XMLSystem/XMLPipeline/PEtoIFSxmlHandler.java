package gov.brivonia.server.XMLSystem.XMLPipeline;

import com.trw.InFlowSuite.DataManagement.XMLParsing.AttachmentStruct;
import com.trw.InFlowSuite.DataManagement.XMLParsing.XFDReader;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import gov.brivonia.server.CoverSheet;
import gov.brivonia.server.TableBeans.FormBean;
import gov.brivonia.server.XMLSystem.GgHashHandler;
import gov.brivonia.server.XMLSystem.WorkItemXML;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Element;

/**
 * Handler for the PureEdge to IFS.xml of each form and its attachments for a given
 * WorkItem
 * 
 */
public class PEtoIFSxmlHandler {
  
  private static Logger _log = Logger.getLogger(PEtoIFSxmlHandler.class);
  
  private PEtoIFSxmlHandler() {
  }
  
  /**
   * Generate IFS.xml for each form in the supplied Coversheet, plus the used
   * Attachments as byte arrays
   * 
   * @param cover
   * @param workItemXML
   * @return Map of formid => form Element, plus attachment CID => Attachment
   */
  public static Map generateIFSxml(CoverSheet cover, WorkItemXML workItemXML)
      throws ProcessingException {
    // Uses the cover sheet's reader and its submitted form list.
    return generateIFSxml(cover.getReaderWriter(), cover
        .getSubmittedFormList(), workItemXML);
  }
  /**
   * Generate IFS.xml for each form in the supplied List of FormBeans using the supplied 
   * XFDReader, plus the used
   * Attachments as byte arrays
   * 
   * @param reader XFDReader with access to the Data to construct the IFS.xml from
   * @param formBeans List of FormBeans to generate the IFS.xml for
   * @param workItemXML container of WorkItem metadata
   * @return Map of formid => form Element, plus attachment CID => Attachment
   */
  public static Map generateIFSxml(XFDReader reader, List formBeans, WorkItemXML workItemXML)
      throws ProcessingException {
    // Forms and attachments share one map, keyed by Long formid and String CID. An attachment CID
    // seen again from a later form replaces the earlier entry.
    FormBean fBean = null;
    ElementWithAttachments formEwA = null;
    HashMap resultsMap = new HashMap();
    Iterator iter = formBeans.iterator();
    while (iter.hasNext()) {
      fBean = (FormBean) iter.next();
      // Beans not yet in the database are synced before their formid is used as a map key.
      if (!fBean.isInDB()) {
        fBean.sync();
      }
      formEwA = PEtoIFSxmlHandler.generateIFSElementAndAttachmentsForForm(fBean.getFormname(), reader);
      // The WorkItem element is appended to each form element after all of its pages.
      formEwA.element.addContent(workItemXML.getElement());
      resultsMap.put(fBean.getFormid(),formEwA.element);
      if (formEwA.attachments != null) {
        resultsMap.putAll(formEwA.attachments);
      }
    }
    return resultsMap;
  }

  /**
   * Generate the IFS.xml for an individual form from the PureEdge XFDReader
   * 
   * @param formName
   * @param reader
   * @return the form Element with one child per page, and the attachments by CID
   * @throws ProcessingException
   */
  public static ElementWithAttachments generateIFSElementAndAttachmentsForForm(
      String formName, XFDReader reader) throws ProcessingException {
    _log.info("Generating IFSxml and attachments for form '" + formName + "'");
    
    ElementWithAttachments formEwA = new ElementWithAttachments();
    Vector errorVector = new Vector();
    HashMap pageHm = null;
    
    formEwA.element = new Element(formName);
    formEwA.attachments = new HashMap();
    Element formPage = null;
    String pageName = formName;
    // Pages are chained through the "NextPage" value of each page map, starting at the form name
    // itself. The walk stops at a null or empty name.
    while (pageName != null && !"".equals(pageName)) {
      _log.debug("Searching for Page '" + pageName + "'");
      pageHm = reader.getHashMap(pageName, errorVector);
      if (!errorVector.isEmpty()) {
        _log.error("Errors reading page '" + pageName + "' of form '" + formName + "': " + errorVector);
        throw new ProcessingException("Errors reading page '" + pageName + "' of form '" + formName + "': " + errorVector);
      }
      formPage = PEtoIFSxmlHandler.pageHMtoPageElement(pageName, pageHm);
      
      // A page gets an attachments child only when it has attachments, because getDataGroupsMap
      // returns null for a null or empty vector.
      ElementWithAttachments attsEwA = PEtoIFSxmlHandler
          .pageAttachmentstoEwA(PEtoIFSxmlHandler
              .getDataGroupsMap(reader.getAttachments(pageName)));
      if (attsEwA != null) {
        formPage.addContent(attsEwA.element);
        formEwA.attachments.putAll(attsEwA.attachments);
      }
      formEwA.element.addContent(formPage);
      pageName = (String) pageHm.get("NextPage");
    }
    return formEwA;
  }

  /**
   * transform the Vector returned (by the XFDReader) of the Attachments for a given Page
   * into a Map of DataGroupNames -> Vector of AttachmentStructs
   * 
   * @param attsVector Vector of AttachmentStructs on a given Page
   * @return the Map, or null when there are no attachments
   */
  private static Map getDataGroupsMap(Vector attsVector) {
    // Null and empty input both give null, which pageAttachmentstoEwA turns into "no attachments
    // element".
    if (attsVector != null && attsVector.size() > 0) {
      HashMap dataGroupToAttachmentStruct = new HashMap();
      AttachmentStruct attStruct = null;
      Iterator i = attsVector.iterator();
      while (i.hasNext()) {
        attStruct = (AttachmentStruct) i.next();
        // Groups keep the reader's order within each dataGroup.
        if (!dataGroupToAttachmentStruct.containsKey(attStruct.dataGroup)) {
          Vector newV = new Vector();
          newV.add(attStruct);
          dataGroupToAttachmentStruct.put(attStruct.dataGroup, newV);
        } else {
          ((Vector) dataGroupToAttachmentStruct.get(attStruct.dataGroup)).add(attStruct);
        }
      }
      return dataGroupToAttachmentStruct;
    }
    return null;
  }

  /**
   * Construct the Element representing and containing a page's attachments
   * and a Map of each attachment's CID -> Attachment (the Attachment
   * class is a struct maintaining all of the info about an attachment)
   * 
   * @param attGroups Map of DataGroupNames -> Vector of AttachmentStructs
   * @return an ElementWithAttachments instance consisting of an Element and Map of Attachments
   * @throws ProcessingException
   */
  private static ElementWithAttachments pageAttachmentstoEwA(Map attGroups) throws ProcessingException {
    if (attGroups == null )
      return null;
    ElementWithAttachments attEwA = new ElementWithAttachments();
    attEwA.attachments = new HashMap();
    attEwA.element = new Element("attachments");
      Element groupElement = null;
      Element attElement = null;
      String attGroup = null;
      // The iteration order of a HashMap is unspecified, so DataGroup elements may come out in any
      // order.
      Iterator groupsIter = attGroups.keySet().iterator();
      while (groupsIter.hasNext()) {
        attGroup = (String) groupsIter.next();
        groupElement = new Element("DataGroup");
        groupElement.setAttribute(new Attribute("name", attGroup));
        Vector groupAtts = (Vector) attGroups.get(attGroup);
        for (Iterator vI = groupAtts.iterator(); vI.hasNext();) {
          AttachmentStruct att = (AttachmentStruct) vI.next();
          String ContentId = PEtoIFSxmlHandler.generateCID(att);
          attElement = new Element("AttachedFile");
          attElement.addContent(new Element("ContentId").setText(ContentId));
          attElement.addContent(new Element("FileName").setText(att.fileName));
          attElement.addContent(new Element("MimeType").setText(att.mimeType));
          attElement.addContent(PEtoIFSxmlHandler
              .generateHashValueElement(att.attachmentData));
          attElement.addContent(new Element("id").setText(att.id));
          attElement.addContent(new Element("dataGroup").setText(att.dataGroup));
          attElement.addContent(new Element("page").setText(att.page));

          groupElement.addContent(attElement);

          // Attachments with equal fileName, page and dataGroup (after space replacement) get the
          // same CID. Both AttachedFile elements are kept, but only the last Attachment stays in
          // the map.
          attEwA.addAttachment(PEtoIFSxmlHandler.generateCID(att), 
              new Attachment(ContentId, att.fileName, att.mimeType, att.attachmentData));
        }
        attEwA.element.addContent(groupElement);
      }
      return attEwA;
  }

  /**
   * Builds a HashValue element carrying the default algorithm name. A hashing failure is logged,
   * then rethrown as a new ProcessingException holding only the message, without the cause.
   */
  private static Element generateHashValueElement(byte[] attBytes) throws ProcessingException {

    Element hashValue = new Element("HashValue");
    hashValue.setAttribute(new Attribute("hashAlgorithm", GgHashHandler.getDefaultHashAlgorithm()));
    try {
      hashValue.setText(GgHashHandler.hashBytes(attBytes));
    } catch (ProcessingException e) {
      _log.error("Processing Exception " + e.getLocalizedMessage() + " generated while calculating the hash value for an attachment!", e);
      throw new ProcessingException ("Processing Exception " + e.getLocalizedMessage() + " generated while calculating the hash value for an attachment!");
    }
    return hashValue;
  }

  /**
   * Construct the CID for a given AttachmentStruct
   * @param att AttachmentStruct
   * @return String of cid:[fileName]@[page].[dataGroup]
   */
  public static String generateCID (AttachmentStruct att) {
    return "cid:" + att.fileName.replace(' ', '_') + "@"
    + att.page.replace(' ', '_') + "." + att.dataGroup.replace(' ', '_');
  }
  
  /**
   * Transform the HashMap of elements from the XFDReader.getHashMap to an Element 
   * (using the addMapElementstoElement method)
   * 
   * @param pageName
   * @param pageHm
   * @return the page Element
   */
  private static Element pageHMtoPageElement(String pageName, HashMap pageHm) {
    // The page name becomes an XML element name, so JDOM throws if it is not a legal XML name.
    Element pageRoot = new Element(pageName);
    
    PEtoIFSxmlHandler.addMapElementstoElement(pageHm, pageRoot);
    
    return pageRoot;
  }

  /**
   * Add/Convert all the members of the supplied Map to Elements (key -> name of element, value= element value)
   * all as elements and added to the supplied Element
   * 
   * @param m Map of supplied objects 
   * @param mapRoot Element to add all of the Map members to as Elements
   */
  private static void addMapElementstoElement(Map m, Element mapRoot) {
    // Keys must be Strings that are legal XML names. Null values are skipped, and others are
    // written via toString(). The "NextPage" entry becomes an element too.
    String key = null;
    Object valueObj = null;
    Iterator mIter = m.entrySet().iterator();
    while(mIter.hasNext()) {
      Map.Entry pair = (Map.Entry) mIter.next();
      key = (String)pair.getKey();
      valueObj = pair.getValue();
      if (valueObj != null) {
        mapRoot.addContent(new Element(key).setText(valueObj.toString()));
      }
    }
  }

}
