package gov.brivonia.server.xml;

import java.util.Set;

import org.jdom_b9.Document;
import org.jdom_b9.Element;

/**
 * Represents an XML Document with known associated attached files.
 * <p>
 * An example of an associated Attachment would be an grant application with
 * an attached budget workbook file named MasterBudget.xls.  In that case,
 * the corresponding XMLwithAttachments object might have a root element as
 * follows:
 * <pre><samp style="margin-left: 3em">
 *   &lt;Application xmlns=&quot;http://apply.brivonia.gov/agt/1.0&quot;
 *               xmlns:xsi=&quot;http://www.w3.org/2001/XMLSchema-instance&quot;
 *                xsi:schemaLocation=&quot;http://apply.brivonia.gov/agt/1.0 ApplicationAliasSchema.xsd&quot;&gt;
 *     ...
 *     <b>&lt;BudgetFilePath
 *         xmlns:add="http://apply.brivonia.gov/system/AttachmentDataTypes-V1.0"
 *               add:contentID="cid:MasterBudget.xls@cid.gov"
 *               add:fileName="MasterBudget.xls"
 *               add:mimeType="application/vnd.ms-excel"/&gt;</b>
 *     ...
 *   &lt;/Application&gt;
 * </samp></pre>
 * <p>
 *   In this case the chunk of XML highlighted in bold above would be found
 *   by the following chunk of code:
 * </p>
 * <pre><samp style="margin-left: 3em">
 *   <em>Element</em> attachmentElement = <em>this</em>.<em>findAttachment</em>(new <em>XMLAttachment</em>("MasterBudget.xls", "application/vnd.ms-excel", "cid:MasterBudget.xls@cid.gov", budgetWorkbookData));
 * </samp></pre>
 * 
 */
public interface XMLwithAttachments
{
    /**
     * Returns this object's backing JDOM Document.
     * 
     * @return a Document object backing this representing the
     * root of this XML.
     */
    public Document getDocument();
	
    /**
     * Returns the root Element of the Document backing this object.
     * 
     * @return the root Element of the backing Document.
     */
    public Element getRootElement();

    /**
     * Set of all Attachment objects referenced by the file's structure.
     * 
     * @return a Set containing the XMLAttachments of this XML Document.
     */
    public Set getAttachments();
    
    

    /**
     * Returns the Element in the XML body which is the location of the
     * given attachment.
     * 
     * @return the Element referenced in the JDOM Document Backing
     * this XMLwithAttachment object as the location of an XMLAttachment
     * with the specified ContentID.
     * 
     * @param attachment XMLAttachment to find within the Document
     * Identified as the location in this XML with the matching Content ID
     * 
     * @throws UnsupportedOperationException if the implementation does not
     * support this lookup.
     * 
     * @throws XMLException if the attachment's location could not be found.
     */
    public Element findAttachment(XMLAttachment attachment)
        throws UnsupportedOperationException, XMLException;
		
}
