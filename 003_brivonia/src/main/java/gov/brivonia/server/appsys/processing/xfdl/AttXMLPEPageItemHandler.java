/*
 * Collects the file attachments of one form page and builds an attachments XML tree alongside a
 * set of HashedXMLAttachment objects. A page walker calls handlePEPageNode first, then
 * handlePEDataNode for each data node; the stored page id goes into every content id and page
 * element. A data node with a processattachment value of "no" is skipped, and any other value is
 * loaded as an embedded subform whose attachments are merged into the set. Plain nodes go under
 * one DataGroup element per group or under a shared SingleFileAttachments element. Callers read
 * the tree through getRootElement and the files through getAttachments.
 */
package gov.brivonia.server.appsys.processing.xfdl;

import com.PureEdge.error.UWIException;

import gov.brivonia.server.appsys.util.Helper;
import gov.brivonia.server.pe.nodes.PEDataNode;
import gov.brivonia.server.pe.nodes.PEPageNode;
import gov.brivonia.server.pe.parsing.DefaultPEPageItemHandler;
import gov.brivonia.server.pe.parsing.PEPageItemHandler;
import gov.brivonia.server.xml.HashedXMLAttachment;
import gov.brivonia.server.xml.XMLException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.apache.commons.httpclient.util.URIUtil;
import org.apache.log4j.Logger;
import org.jdom.Element;

// a PEPageItemHandler implmentation that generates the body of the attachment XML
// It also contains the Set of all File attachments.
class AttXMLPEPageItemHandler extends DefaultPEPageItemHandler
                              implements PEPageItemHandler
{

    static Logger logger = Logger.getLogger(AttXMLPEPageItemHandler.class);

    // AttachmentsDocument root node
    private Element rootElement = new Element("attachments");

    // a string contain the form identifier
    private String pageId;

    // a collections of all the attachment objects
    private Set attachments = new HashSet();

    // DataGroup node map
    // datagroup name='foo' <Element> Map
    private Map dataGroupEles = new HashMap();

    // All the single data node
    private Element singleAttsEle;

    // The subforms parent node
    private Element subFormsEle = null;

    /**
     * True when the set holds at least one attachment or the AttachedForms element has at least
     * one child.
     */
    public boolean foundAttachments() {
        return (attachments.size() != 0 || foundSubForms());
    }

    public Element getRootElement()
    {
        // A page with nothing to attach yields null rather than an empty attachments element.
        if (!foundAttachments()) return null;
        else return rootElement;
    }

    public Set getAttachments()
    {
        return attachments;
    }


    public void handlePEPageNode(PEPageNode pageNode) throws UWIException
    {
        // Must run before any data node is handled, because generateContentID and
        // generateAttElement both embed this id.
        pageId = pageNode.getIdentifier();
    }

    // this should handle 2 cases
    // If the attachment is in a datagroup, place the attachment
    //   node in a directory structure for later expanasion to attachElement
    // if not in a datagroup, place it in a flat list
    public void handlePEDataNode(PEDataNode dataNode)
    	throws UWIException
    {
        // do nothing for images
        if (dataNode.isImageData())
        {
            // Image data nodes never reach the attachment set or the XML tree.
            return;
        }

        // Process Data Node

        String processAttachment = dataNode.getLiteralByRef("processattachment");

        // When processattachment is present it decides the route before the data-group check; the
        // comparison with "no" ignores case, so "NO" also skips the node.
        if (processAttachment != null)
        {
            // If ProcessAttachment is specified it MUST be "no" or a valid Process Attachment SID

            if ("no".equalsIgnoreCase(processAttachment))
            {
                return;
            }
            else
            {
                // Any other value becomes the subform's form key; SubXFDLForm throws
                // BadSubFormUWIException if the embedded file does not match it.
                addSubFormAttachment(processAttachment, dataNode);                          
            }
        }
        else // normal attachment node
        {
            if (dataNode.isInDataGroup())
            {
                addMultiFileAttachment(dataNode);
            }
            else // !dataNode.isInDataGroup()
            {
                addSingleFileAttachment(dataNode);
            }
        }
    }

    private void addMultiFileAttachment(PEDataNode dataNode)
        throws UWIException
    {
        // datagroup attachment
        String group = dataNode.getDataGroup();
        // Group elements are keyed by group name, so all members of one group share a single
        // DataGroup parent; the first member creates it and registers it both in the map and under
        // the root.
        Element groupEle = (Element) dataGroupEles.get(group);
        if (groupEle == null)
        {
            groupEle = (new Element("DataGroup")).setAttribute("name", group);
            rootElement.addContent(groupEle);
            dataGroupEles.put(group, groupEle);
        }
        Element attEle = addAttachmentReturnElement(dataNode);

        groupEle.addContent(attEle);
    }


    private void addSingleFileAttachment(PEDataNode dataNode)
        throws UWIException
    {
        // Created on the first ungrouped attachment only, so a page with none gets no
        // SingleFileAttachments element.
        if (singleAttsEle == null)
        {
            singleAttsEle = new Element("SingleFileAttachments");
            rootElement.addContent(singleAttsEle);
        }

        Element attEle = addAttachmentReturnElement(dataNode);

        singleAttsEle.addContent(attEle);
    }

    private Element addAttachmentReturnElement(PEDataNode dataNode)
    	throws UWIException
    {
        String fileNameURIEncoding = dataNode.getFileName();
        int maxFileNameLenght = 250;
        try {
            logger.debug("before URI encoding=" + fileNameURIEncoding);
                        // Spaces become underscores before path encoding, so "my file.pdf" is
                        // encoded as "my_file.pdf" rather than with an escaped space.
                        fileNameURIEncoding = Helper.replace(fileNameURIEncoding, " ", "_");
                        fileNameURIEncoding = URIUtil.encodePath(fileNameURIEncoding);
            // The 250-character limit is passed to the helper after encoding, so it applies to the
            // encoded name.
            fileNameURIEncoding = Helper.truncateFileName(fileNameURIEncoding, maxFileNameLenght);
            logger.debug("after URI encoding=" + fileNameURIEncoding);
        }
        catch (Exception e) {
            // On failure the error is only logged, and the name as last assigned inside the try
            // block is used from here on.
            logger.error("can not URI encode " + fileNameURIEncoding, e);
        }
        // The random prefix is carried into both the stored file name and the content id built
        // from it.
        String uniqueFileName = generateUniqueFileName(fileNameURIEncoding);
        String cid = generateContentID(uniqueFileName, dataNode);

        HashedXMLAttachment att;
        try {
            att =
                new HashedXMLAttachment(
                    uniqueFileName,
                    dataNode.getMimeType(),
                    cid,
                    dataNode.getDataBytes());
        }
        catch (XMLException xe) {
            // XMLException is wrapped so the failure fits the UWIException signature of the
            // handler methods.
            throw new UWIException("While Generating DataHash Caught XMLException: " + xe.getLocalizedMessage(), xe);
        }

        // Set.add returns false when an equal attachment is already held; that aborts the page
        // with a UWIException instead of dropping the file.
        if (!attachments.add(att)) {
            throw new UWIException("A Duplicate Content id (" + cid + ") was generated for DataNode " + dataNode);
        }

        return generateAttElement(dataNode, att);
    }

    private String generateUniqueFileName(String origName) throws UWIException
    {
        // Gives a number below 10000, padded below to four digits: 7 becomes "0007", 42 becomes
        // "0042" and 512 becomes "0512", so 42 with "a.pdf" yields "0042-a.pdf".
        int num = Math.abs((new Random()).nextInt()) % 10000;
        StringBuffer fn = new StringBuffer();

        // Add Leading 0's
        if(num < 10) {
            fn.append("000");
        } else if(num < 100) {
            fn.append("00");
        } else if(num < 1000) {
            fn.append("0");
        }

        fn.append(num).append("-").append(origName);
        return fn.toString();
    }

    public  String generateContentID(String uniqueFileName, PEDataNode dataNode)
                throws UWIException
    {
        StringBuffer cid = new StringBuffer("cid:");
        cid.append(uniqueFileName.replace(' ', '_'));
        cid.append("@");
        cid.append(pageId);
        cid.append(".");
        if(dataNode.isInDataGroup())
        {
            cid.append(dataNode.getDataGroup().replace(' ', '_'));
        }
        else
        {
            cid.append(dataNode.getIdentifier());
        }
        cid.append(".");
        cid.append(Math.abs((new Random()).nextInt()));
        return cid.toString();
    }

    private Element generateAttElement(PEDataNode dataNode,
                                       HashedXMLAttachment att) throws UWIException
    {
        // Child order is ContentId, FileName, MimeType, HashValue, id, an optional dataGroup and
        // then page.
        Element attElement = new Element("AttachedFile");
        attElement.addContent((new Element("ContentId"))
                .setText(att.getContentID()));
        attElement.addContent((new Element("FileName"))
                .setText(att.getFileName()));
        attElement.addContent((new Element("MimeType"))
                .setText(att.getMimeType()));

        Element hashEle = new Element("HashValue");
        // The hash algorithm goes in an attribute and the MIME form of the hash value goes in the
        // element text.
        hashEle.setAttribute("hashAlgorithm", att.getDataHash()
                .getAlgorithm());
        hashEle.setText(att.getDataHash().getMIMEValue());
        attElement.addContent(hashEle);

        attElement.addContent((new Element("id"))
                .setText(dataNode.getIdentifier()));

        if(dataNode.isInDataGroup())
        {
            attElement.addContent((new Element("dataGroup"))
                    .setText(dataNode.getDataGroup()));
        }

        attElement.addContent((new Element("page"))
                .setText(pageId));

        return attElement;
    }

    public boolean foundSubForms()
    {
        // Tests for children, not just for the element, because the element is added to the root
        // before the subform is loaded and stays empty if loading throws.
        return subFormsEle != null && subFormsEle.getContent() != null
        && subFormsEle.getContent().size() >0;
    }

    private void addSubFormAttachment(String processAttachment,PEDataNode dataNode) throws UWIException, BadSubFormUWIException
    {
        if (subFormsEle == null)
        {
            subFormsEle = new Element("AttachedForms");
            rootElement.addContent(subFormsEle);
        }

        // Constructing the subform extracts, loads and validates the embedded form; if it throws,
        // nothing below runs and this page gains no subform entry.
        SubXFDLForm subForm = new SubXFDLForm(processAttachment, dataNode);

        Element subFormRootEle = new Element("subform");
        // Wraps the subform's own root element and records both the processattachment value and
        // the sid of the data node that held it.
        subFormRootEle.setAttribute("processAttachment",processAttachment);
        subFormRootEle.setAttribute("sid",dataNode.getIdentifier());
        subFormRootEle.addContent(subForm.getRootElement());
        
        // The subform's files join this page's set, so they are packaged together with the page's
        // own attachments.
        attachments.addAll(subForm.getAttachments());
        
        subFormsEle.addContent(subFormRootEle);
    }

   
}
