/*
 * Turns an XFDL 2.2 submission into XML by walking the form's pages, starting at the first page
 * and following each page's NextPage field. For each page, one parser feeds two handlers at once.
 * One handler builds the page's element from its field values. The other collects attachments, and
 * their element is nested inside the page element only when any were found. Page elements are
 * appended to formXMLRoot in the order the pages are visited, and the attachments are gathered
 * into formAttachments.
 */
package gov.brivonia.server.appsys.processing.xfdl;

import com.PureEdge.error.UWIException;

import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.DialectManager;
import gov.brivonia.server.appsys.forms.FormKey;
import gov.brivonia.server.appsys.processing.AppSysProcessingException;
import gov.brivonia.server.appsys.processing.SubmissionMetaData;
import gov.brivonia.server.pe.nodes.PEFormNode;
import gov.brivonia.server.pe.nodes.PEPageNode;
import gov.brivonia.server.pe.nodes.PEValuedNode;
import gov.brivonia.server.pe.parsing.MultiPEPageItemHandler;
import gov.brivonia.server.pe.parsing.PEPageItemHandler;
import gov.brivonia.server.pe.parsing.PEPageParser;

import org.jdom.Element;

public class XFDL22Form extends XFDLForm
{
	public XFDL22Form(FormKey formKey, PEFormNode formNode)
		throws AppSysProcessingException, AppSysBadSubFormException
	{
		super(formKey,formNode);
	}

	public XFDL22Form(FormKey formKey, PEFormNode formNode, SubmissionMetaData metaData)
		throws AppSysProcessingException, AppSysBadSubFormException
	{
		super(formKey, formNode, metaData);
	}

	public XFDL22Form(PEFormNode formNode)
			throws AppSysProcessingException, AppSysBadSubFormException
	{
		super(formNode);
	}

	protected void process() throws AppSysProcessingException
	{
		PEPageNode pageNode = firstPageNode; //super sets this in their constructor

		try{
			while (pageNode != null)
			{
				// New handlers are made for every page, so each page starts with a fresh page
				// element and no cell groups left over from the page before.
				AttXMLPEPageItemHandler attsHandler = new AttXMLPEPageItemHandler();
				XMLPEPageItemHandler xmlHandler = new XMLPEPageItemHandler();
				PEPageItemHandler [] handlers = {attsHandler,xmlHandler};
				MultiPEPageItemHandler itemHandler = new MultiPEPageItemHandler(handlers);
				PEPageParser pageParser = new PEPageParser(itemHandler);
				pageParser.parse(pageNode);

				Element pageRoot = xmlHandler.getRootElement();
				// A page with no attachments gets no attachments element, only its field values.
				if (attsHandler.foundAttachments())
				{
					pageRoot.addContent(attsHandler.getRootElement());
				}

				formXMLRoot.addContent(pageRoot);
				formAttachments.addAll(attsHandler.getAttachments());

				// The walk stops when NextPage is absent or has no value. Otherwise the page it
				// names becomes the next one, and if getPage returns null for that name the loop
				// stops as well.
				PEValuedNode nextPageField = (PEValuedNode) pageNode.dereference("NextPage");
				if (nextPageField != null && nextPageField.getValue() != null)
				{
					pageNode = formNode.getPage(nextPageField.getValue());
				}
				else
					pageNode = null;
			} //while
		}
		catch(BadSubFormUWIException bsfe)
		{
			throw new AppSysBadSubFormException(getFormKey(), bsfe);
		}
		catch(UWIException uwie)
		{
			// pageNode still names the page that failed, because it only moves on after a page has
			// been fully handled.
			throw new AppSysProcessingException(
					"Caught UWIException while processing "
					+ "Page (" + pageNode + ")", uwie);
		}
		// When process runs from the superclass constructor, the metadata has not been set yet;
		// setSubmissionMetaData then adds the metadata XML itself.
		if (submissionMetaData != null)
		{
			insertSubmissionMetaData();
		}
		return;
	}
	public Dialect getDialect()
	{
		return DialectManager.XFDL22_DIALECT;
	}
}
