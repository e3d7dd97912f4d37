/*
 * Merges XFA form packages (XDP), held as bytes in XDPWrapper objects, into one DOM and serialises
 * it back to bytes. It also reads, replaces or removes the xfa:data section of a single package.
 * The assembly methods parse fragments[0] as the primary document, then parse each later fragment
 * in turn. From each one they pick one or more subforms by position in document order, import them
 * and append or swap them into a target node of the primary document. Form set and template
 * records go inside a UUG_FF element, which getAssembledInfo reads from. Failures surface as
 * EFormException.
 */
package gov.brivonia.server.appsys.opps.util;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XDPUtils
{
  private static Logger _log = Logger.getLogger(XDPUtils.class);
  public static final String METADATA_TAG = "UUG_FF";
  public static final String SUBFORM_TAG = "subform";
  public static final String PAGESET_TAG = "pageSet";
  /**
   * Static, so one value is shared by every call and thread; assembleMultipleXDPs sets it to "id"
   * and then uses it for page areas and their contentArea children.
   */
  private static String attributeName;

  /**
   * Appends the second subform in document order (item(1), nested ones counted) of each later
   * fragment to the first subform of fragments[0], keeping fragment order; with three fragments
   * the body gains two subforms. An empty array fails inside the try and comes back as
   * EFormException.
   */
  public static final byte[] assembleMultipleTemplates(XDPWrapper[] fragments) throws EFormException
  {
    byte[] finalXDP = null;
    try
    {
      Document primaryDom = XMLUtils.loadBytesIntoDOM(fragments[0].getContent());
      Node bodyPageNode = primaryDom.getDocumentElement().getElementsByTagName("subform").item(0);

      for (int i = 1; i < fragments.length; ++i)
      {
        Document oDomN = XMLUtils.loadBytesIntoDOM(fragments[i].getContent());

        Element elementN = oDomN.getDocumentElement();
        NodeList oNodeListN = elementN.getElementsByTagName("subform");
        Node nodeItemN = oNodeListN.item(1);

        // The deep import copies the subform into primaryDom, since a node owned by another
        // document cannot be appended directly.
        Node nodeB = primaryDom.importNode(nodeItemN, true);

        // Appending a fragment moves its children; with the single child here the result is the
        // same as appending nodeB itself.
        DocumentFragment docfrag = primaryDom.createDocumentFragment();

        docfrag.appendChild(nodeB);

        bodyPageNode.appendChild(docfrag);
      }

      finalXDP = XMLUtils.getXMLDomBytes(primaryDom);
    }
    catch (Exception e)
    {
      // The trace is printed before the exception is wrapped, so it is reported even if the caller
      // swallows the EFormException.
      e.printStackTrace();
      throw new EFormException(e);
    }
    return finalXDP;
  }

  /**
   * Builds a multi-form package. Each later fragment's page areas are moved into the primary
   * pageSet, tagged with the fragment index i. Its second subform is copied into the primary body
   * after its break targets get the suffix "_i". A formSet record of all fragments is added under
   * UUG_FF.
   */
  public static final byte[] assembleMultipleXDPs(XDPWrapper[] fragments) throws EFormException
  {
    byte[] finalXDP = null;
    try
    {
      byte[] contents = fragments[0].getContent();
      Document primaryDom = XMLUtils.loadBytesIntoDOM(contents);
      Node bodyPageNode = primaryDom.getDocumentElement().getElementsByTagName("subform").item(0);
      // The first pageSet of the primary document receives the page areas of every later fragment.
      Node masterPageNode = getMasterPageNode(primaryDom);
      byte[] currentForm = null;

      HashMap coList = new HashMap();
      
      for (int i = 1; i < fragments.length; ++i)
      {
        Document oDomN = XMLUtils.loadBytesIntoDOM(fragments[i].getContent());
        Element elementN = oDomN.getDocumentElement();
        
        // include master page of formN = master page of form0 + master page formN
        {
        	NodeList oNodeListMasterPage = elementN.getElementsByTagName(PAGESET_TAG);
        	Node nodeItemMasterN = oNodeListMasterPage.item(0);

        	Node nodeM = primaryDom.importNode(nodeItemMasterN, true);
        	DocumentFragment docfragM = primaryDom.createDocumentFragment();

     		// Drains nodeM: each pass works on its current first child and the closing removeChild
     		// moves that child into docfragM, so the loop ends once every child, text nodes
     		// included, has moved.
     		while (nodeM.hasChildNodes())
     		{
  			// Whitespace text nodes and elements without attributes are passed over; only children
  			// that carry attributes get the index.
  			if (nodeM.getChildNodes().item(0).hasAttributes() == true) {
  				attributeName = "id";
  				XMLUtils.setAttributeValue(nodeM.getChildNodes().item(0), attributeName, i);
  				}
  			
  			// A text node has an empty child list, so the scan below does nothing for it.
  			NodeList nodeCA = nodeM.getChildNodes().item(0).getChildNodes();

  			int numOfNodeCA = nodeCA.getLength();
  			 for (int k = 0; k < numOfNodeCA; k++) {
  				 // Calling equals on the literal keeps a null local name, which DOM returns for
  				 // nodes parsed without namespace awareness, from throwing.
  				 if ("contentArea".equals(nodeCA.item(k).getLocalName())) {
  					 XMLUtils.setAttributeValue(nodeCA.item(k), attributeName, i);
  				 }
  			 }
  	        			
  	        	 docfragM.appendChild(nodeM.removeChild(nodeM.getFirstChild()));
     		}

       	// One append moves all collected page areas to the end of the primary pageSet in a single
       	// step.
       	masterPageNode.appendChild(docfragM);
        }
        
        // take the body subform of formN, suffixing its break targets with the form index
        NodeList oNodeListPageSet = elementN.getElementsByTagName(PAGESET_TAG);
        Node nodeItemPageSet = oNodeListPageSet.item(0);
        
        NodeList oNodeListN = elementN.getElementsByTagName(SUBFORM_TAG);
        // Second subform in document order, nested ones counted, the same choice as
        // assembleMultipleTemplates.
        Node nodeItemN = oNodeListN.item(1);
        
        if (i > 0)
        {
      	  // The search runs over the whole fragment document, so breaks outside nodeItemN are
      	  // suffixed too; for fragment 2, beforeTarget "#Page1" becomes "#Page1_2".
      	  NodeList breakElements = elementN.getElementsByTagName("break");
      	  int c;
      	  for(c=0; c<breakElements.getLength(); ++c){
      	  	Node beforeTargetAttrib = breakElements.item(c).getAttributes().getNamedItem("beforeTarget");
      	    if ( beforeTargetAttrib != null )
      	    {
      	  	  String currentAttribValue = beforeTargetAttrib.getNodeValue().concat("_"+i);
      	  	  beforeTargetAttrib.setNodeValue(currentAttribValue);
      	    }
      	  }
  	      // A fragment with no break element at all gets one appended to the subform that is merged,
  	      // pointing at "#Page1_" plus the index.
  	      if(c == 0)
  	      {
  	    	  // The element is created in oDomN and appended before the import, so the copy made
  	    	  // below carries it.
  	    	  Element XFAbreakTag = oDomN.createElement("break");
      	      XFAbreakTag.setAttribute("before", "pageArea");
      	      XFAbreakTag.setAttribute("beforeTarget", "#Page1_"+i);
      	      nodeItemN.appendChild(XFAbreakTag);
  	      }
        }
        
        // Importing after the edits means the copy holds the suffixed targets and any added break.
        Node nodeB = primaryDom.importNode(nodeItemN, true);

        DocumentFragment docfrag = primaryDom.createDocumentFragment();

        docfrag.appendChild(nodeB);

        bodyPageNode.appendChild(docfrag);
      }

      Node formSetMetadata = generateFormSetMetadata(primaryDom, fragments);
      // The literal equals METADATA_TAG; getAssembledInfo looks up this tag name.
      Element adobeMetadata = primaryDom.createElement("UUG_FF");
      adobeMetadata.appendChild(formSetMetadata);
      primaryDom.getDocumentElement().appendChild(adobeMetadata);
      finalXDP = XMLUtils.getXMLDomBytes(primaryDom);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw new EFormException(e);
    }
    return finalXDP;
  }
  
  
  /**
   * Keeps fragments[0]'s master pages: no pageSet content or break targets from later fragments
   * are touched. For each later fragment it takes the first subform in document order and copies
   * each direct child whose node name is "subform" (case ignored) into the primary body, in child
   * order.
   */
  public static final byte[] assembleMultipleXDPSingleMaster(XDPWrapper[] fragments) throws EFormException
  {
    byte[] finalXDP = null;
    try
    {
      Document primaryDom = XMLUtils.loadBytesIntoDOM(fragments[0].getContent());
      Node bodyPageNode = primaryDom.getDocumentElement().getElementsByTagName("subform").item(0);

      for (int i = 1; i < fragments.length; ++i)
      {
        Document oDomN = XMLUtils.loadBytesIntoDOM(fragments[i].getContent());

        Element elementN = oDomN.getDocumentElement();
        NodeList oNodeListN = elementN.getElementsByTagName("subform");
        Node nodeItemN = oNodeListN.item(0);

        // The length is read once; the loop only imports copies, so nodeItemN's child list does
        // not change while it is walked.
        int nodeLength = nodeItemN.getChildNodes().getLength();
        
        for (int m=0 ; m<nodeLength; m++) 
        {
        	if (nodeItemN.getChildNodes().item(m).getNodeName().equalsIgnoreCase("subform")) 
        	{
        		Node nodeItemPage = nodeItemN.getChildNodes().item(m);

        		Node nodeB = primaryDom.importNode(nodeItemPage, true);

        		DocumentFragment docfrag = primaryDom.createDocumentFragment();

        		docfrag.appendChild(nodeB);

        		bodyPageNode.appendChild(docfrag);
        	}
		}
      }

      Node formSetMetadata = generateFormSetMetadata(primaryDom, fragments);
      Element adobeMetadata = primaryDom.createElement("UUG_FF");
      adobeMetadata.appendChild(formSetMetadata);
      primaryDom.getDocumentElement().appendChild(adobeMetadata);
      finalXDP = XMLUtils.getXMLDomBytes(primaryDom);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw new EFormException(e);
    }
    return finalXDP;
  }


  /**
   * Builds a formSet element carrying INIT_GUID, GUID and name of fragments[0], with one template
   * child (GUID, name) per later fragment; three fragments give two template children.
   */
  private static final Node generateFormSetMetadata(Document docDom, XDPWrapper[] fragments)
  {
    Element metadata = docDom.createElement("formSet");
    metadata.setAttribute("INIT_GUID", fragments[0].getInitGuid());
    metadata.setAttribute("GUID", fragments[0].getGuid());
    metadata.setAttribute("name", fragments[0].getName());

    int numOfFrags = fragments.length;

    for (int i = 1; i < numOfFrags; ++i)
    {
      Element subformElem = docDom.createElement("template");
      subformElem.setAttribute("GUID", fragments[i].getGuid());
      subformElem.setAttribute("name", fragments[i].getName());

      metadata.appendChild(subformElem);
    }

    return metadata;
  }

  /**
   * Like generateFormSetMetadata but with a template root and subform children, leaving out
   * fragments whose type is 1 (COMPONENT_FRAG); a one-element array gives the root element alone.
   */
  private static final Node generateTemplateMetadata(Document docDom, XDPWrapper[] fragments)
  {
    Element metadata = docDom.createElement("template");
    metadata.setAttribute("INIT_GUID", fragments[0].getInitGuid());
    metadata.setAttribute("GUID", fragments[0].getGuid());
    metadata.setAttribute("name", fragments[0].getName());

    int numOfFrags = fragments.length;

    for (int i = 1; i < numOfFrags; ++i)
    {
      if (fragments[i].getFragmentType() != 1)
      {
        Element subformElem = docDom.createElement("subform");
        subformElem.setAttribute("GUID", fragments[i].getGuid());
        subformElem.setAttribute("name", fragments[i].getName());

        metadata.appendChild(subformElem);
      }
    }

    return metadata;
  }

  /**
   * Serialisation happens outside assembleFragments' try, so only errors from merging are turned
   * into EFormException there.
   */
  public static final byte[] assembleFragmentsForDisplay(XDPWrapper[] fragments) throws EFormException
  {
    Document assembledXDP = assembleFragments(fragments);

    return XMLUtils.getXMLDomBytes(assembledXDP);
  }

  /**
   * Maps each name attribute to its subform, nested subforms included; when two subforms share a
   * name the later one in document order wins.
   */
  private static final HashMap retrieveNamedSubforms(Document form)
  {
    HashMap subforms = new HashMap();

    NodeList nodes = form.getElementsByTagName("subform");

    for (int i = 0; i < nodes.getLength(); i++)
    {
      Node tempNode = nodes.item(i);

      if ((tempNode.hasAttributes()) && (tempNode.getAttributes().getNamedItem("name") != null))
      {
        subforms.put(tempNode.getAttributes().getNamedItem("name").getNodeValue(), tempNode);
      }

    }

    return subforms;
  }

  /**
   * Merges each later fragment's third subform in document order into the template's second
   * subform. Where a template subform has the same name, it is swapped in place. Otherwise the
   * copy is appended at the end.
   */
  private static final Document assembleFragments(XDPWrapper[] fragments) throws EFormException
  {
    Document templateDom = null;

    try
    {
      templateDom = XMLUtils.loadBytesIntoDOM(fragments[0].getContent()); Node bodyPageNode = getBodyPageNode(templateDom);

      // The map is built once, before any swap, so after a replacement it still points at the
      // removed node; a later fragment with the same name then makes replaceChild fail.
      HashMap templateSubforms = retrieveNamedSubforms(templateDom);

      for (int i = 1; i < fragments.length; ++i)
      {
        Document oDomN = XMLUtils.loadBytesIntoDOM(fragments[i].getContent());

        Element elementN = oDomN.getDocumentElement();
        NodeList oNodeListN = elementN.getElementsByTagName("subform");
        // Third subform in document order, nested ones counted; a fragment with fewer makes item
        // return null and the access below fails.
        Node nodeItemN = oNodeListN.item(2);

        // Null when the subform has no name attribute, which sends it to the append branch.
        Node nameAttribute = (nodeItemN.hasAttributes()) && (nodeItemN.getAttributes().getNamedItem("name") != null) ? nodeItemN.getAttributes().getNamedItem("name") : null;

        if ((nameAttribute != null) && (templateSubforms.containsKey(nameAttribute.getNodeValue())))
        {
          Node newNode = templateDom.importNode(nodeItemN, true);
          // replaceChild needs the matched subform to be a direct child of bodyPageNode. Otherwise
          // the DOMException is printed and rethrown, and no template comes back.
          bodyPageNode.replaceChild(newNode, (Node)templateSubforms.get(nameAttribute.getNodeValue()));
        }
        else
        {
          Node newNode = templateDom.importNode(nodeItemN, true);
          bodyPageNode.appendChild(newNode);
        }
      }
    }
    catch (Exception e)
    {
      // Exceptions are printed and rethrown as EFormException, with the exception's toString() as message.
      e.printStackTrace();
      throw new EFormException(e.toString());
    }

    return templateDom;
  }

  /**
   * Appends each later fragment's third subform to the subform at position intLevel in document
   * order of fragments[0], then returns the DOM unserialised. An intLevel past the last subform
   * makes item return null, and the append fails as EFormException.
   */
  public static final Document insertFragments(XDPWrapper[] fragments, int intLevel) throws EFormException
  {
    Document templateDom = null;

    try
    {
      templateDom = XMLUtils.loadBytesIntoDOM(fragments[0].getContent()); Node bodyPageNode = getSubformNode(templateDom, intLevel);

      for (int i = 1; i < fragments.length; ++i)
      {
        Document oDomN = XMLUtils.loadBytesIntoDOM(fragments[i].getContent());

        Element elementN = oDomN.getDocumentElement();
        NodeList oNodeListN = elementN.getElementsByTagName("subform");
        Node nodeItemN = oNodeListN.item(2);

        Node newNode = templateDom.importNode(nodeItemN, true);
        bodyPageNode.appendChild(newNode);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw new EFormException(e);
    }

    return templateDom;
  }

  private static final Node getBodyPageNode(Document doc)
  {
    // Second subform in document order; if the first subform wraps the page subforms, this is the
    // first page.
    return doc.getDocumentElement().getElementsByTagName("subform").item(1);
  }

  private static final Node getSubformNode(Document doc, int intLevel)
  {
    return doc.getDocumentElement().getElementsByTagName("subform").item(intLevel);
  }

  private static final Node getMasterPageNode(Document doc)
  {
    // First pageSet in document order; null when the document has none.
    return doc.getDocumentElement().getElementsByTagName("pageSet").item(0);
  }

  /**
   * Returns the serialised second child node of the first UUG_FF element. Child positions count
   * text nodes, so index 1 is an element only when a text node such as indentation comes before
   * it.
   */
  public static final byte[] getAssembledInfo(byte[] xdpFile)
    throws EFormException
  {
    byte[] xmlMetaData = null;
    try
    {
      Document oMasterDom = XMLUtils.loadBytesIntoDOM(xdpFile);

      NodeList oNodeList = oMasterDom.getElementsByTagName("UUG_FF");
      Node oNode = oNodeList.item(0).getChildNodes().item(1);
      xmlMetaData = XMLUtils.getXMLDomNodeBytes(oNode);
    }
    catch (DOMException e)
    {
      throw new EFormException(e);
    }
    catch (Exception e)
    {
      throw new EFormException(e);
    }

    return xmlMetaData;
  }

  /**
   * Returns the first element inside the first xfa:data that has child nodes, serialised on its
   * own, or null when there is none. The tag match is on the qualified name, so the prefix must be
   * exactly "xfa".
   */
  public static final byte[] getXMLDataFromXDPPackage(byte[] xdpFile)
    throws EFormException
  {
    byte[] xmlData = null;
    String xmlDataTag = "xfa:data";
    try
    {
      Document oMasterDom = XMLUtils.loadBytesIntoDOM(xdpFile);

      NodeList oNodeList = oMasterDom.getElementsByTagName(xmlDataTag);
      Node oNode;
      // find the first data node that has content
      for (int i = 0; (((oNode = oNodeList.item(i)) == null) || 
        (!oNodeList.item(i).hasChildNodes())) && (i < oNodeList.getLength()); ++i);
      // Null means no xfa:data exists or none has child nodes.
      if (oNode == null)
      {
        return null;
      }
      Node oFirst = XMLUtils.getFirstElementNode(oNode.getChildNodes());
      // Null when the data node holds only text or other non-element nodes.
      if (oFirst == null)
      {
        return null;
      }
      ((Element)oFirst).setAttribute("xmlns:xfa", "http://www.xfa.org/schema/xfa-data/1.0/");
      // The xmlns:xfa declaration set on the root above keeps any xfa: prefixes in these bytes
      // bound once the node is serialised apart from its package.
      xmlData = XMLUtils.getXMLDomNodeBytes(oFirst);
    }
    catch (Exception e)
    {
      // Any failure is logged at debug level and rethrown as EFormException.
      if (_log.isDebugEnabled())
      {
        _log.debug(e.getLocalizedMessage());
      }
      throw new EFormException(e);
    }

    return xmlData;
  }

  /**
   * Replaces the package's data: a new xfa:data is filled with the top-level nodes of xmlData. The
   * first existing xfa:data is removed from the first xfa:datasets, and the new one is appended
   * there as its last child. A package with no xfa:datasets fails as EFormException.
   */
  public static final byte[] setXMLDataIntoXDPPackage(XDPWrapper xdp, byte[] xmlData)
    throws EFormException
  {
    Document xdpDom = null;
    try
    {
      xdpDom = XMLUtils.loadBytesIntoDOM(xdp.getContent());

      NodeList oNodeList = xdpDom.getElementsByTagName("xfa:data");
      Node oldXfsDataNode = oNodeList.item(0);

      int intLength = oNodeList.getLength();

      // Created without a namespace; it gets the qualified name "xfa:data" as its node name.
      Element newXfsData = xdpDom.createElement("xfa:data");

      // The Document's own children, that is its root element plus any top-level comments or
      // processing instructions.
      NodeList dataNodes = XMLUtils.loadBytesIntoDOM(xmlData).getChildNodes();

      for (int i = 0; i < dataNodes.getLength(); i++)
      {
        Node holder = xdpDom.importNode(dataNodes.item(i), true);
        newXfsData.appendChild(holder);
      }

      Node xfsDataSetsNode = xdpDom.getElementsByTagName("xfa:datasets").item(0);
      if (oldXfsDataNode != null)
      {
        // removeChild needs the old data node to be a direct child of this datasets node,
        // otherwise a DOMException ends in EFormException.
        xfsDataSetsNode.removeChild(oldXfsDataNode);
      }
      xfsDataSetsNode.appendChild(newXfsData);
    }
    catch (Exception e)
    {
      throw new EFormException(e);
    }

    return XMLUtils.getXMLDomBytes(xdpDom);
  }

  public static final byte[] removeXMLDataFromXDPPackage(XDPWrapper xdp)
    throws EFormException
  {
    return removeXMLDataFromXDPPackage(xdp.getContent());
  }

  /**
   * Removes the first xfa:data that has child nodes from the first xfa:datasets; when none has
   * children the package comes back unchanged apart from reserialisation.
   */
  public static final byte[] removeXMLDataFromXDPPackage(byte[] xdp)
    throws EFormException
  {
    Document xdpDom = null;
    try
    {
      xdpDom = XMLUtils.loadBytesIntoDOM(xdp);

      NodeList oNodeList = xdpDom.getElementsByTagName("xfa:data");
      Node oldXfsDataNode = null;

      int intLength = oNodeList.getLength();
      int x = 0;

      // Same scan as in getXMLDataFromXDPPackage: it stops at the first data node with children,
      // or with a null node once item runs past the end.
      while (
        (((oldXfsDataNode = oNodeList.item(x)) == null) || 
        (!oNodeList.item(x).hasChildNodes())) && 
        (x < intLength)) ++x;

      if (oldXfsDataNode != null)
      {
        Node xfsDataSetsNode = xdpDom.getElementsByTagName("xfa:datasets").item(0);
        xfsDataSetsNode.removeChild(oldXfsDataNode);
      }
    }
    catch (Exception e)
    {
      throw new EFormException(e);
    }
    return XMLUtils.getXMLDomBytes(xdpDom);
  }

  /**
   * Adds a template record for the single form, either inside the first existing UUG_FF element or
   * in a new one appended to the root. Only parsing sits inside the try, so later DOM errors
   * propagate as they are.
   */
  public static final byte[] addGUIDForForm(XDPWrapper form)
    throws EFormException
  {
    Document theFormDom = null;
    try
    {
      theFormDom = XMLUtils.loadBytesIntoDOM(form.getContent());
    }
    catch (Exception e) {
      throw new EFormException(e);
    }

    XDPWrapper[] formArray = new XDPWrapper[1];
    formArray[0] = form;

    // A one-element array, so the record holds just the form's INIT_GUID, GUID and name, with no
    // subform children.
    Node formMetadata = generateTemplateMetadata(theFormDom, formArray);

    Node adobeMetadata = theFormDom.getElementsByTagName("UUG_FF").item(0);
    if (adobeMetadata == null)
    {
      adobeMetadata = theFormDom.createElement("UUG_FF");
      adobeMetadata.appendChild(formMetadata);
      theFormDom.getDocumentElement().appendChild(adobeMetadata);
    }
    else
    {
      adobeMetadata.appendChild(formMetadata);
    }
    return XMLUtils.getXMLDomBytes(theFormDom);
  }

  /**
   * Wraps one subform record, carrying the fragment's name and GUID, in a fragment element.
   */
  private static final Node generateFragmentMetadata(Document docDom, XDPWrapper fragment)
  {
    Element metadata = docDom.createElement("fragment");

    Element subformElem = docDom.createElement("subform");
    subformElem.setAttribute("name", fragment.getName());
    subformElem.setAttribute("GUID", fragment.getGuid());

    metadata.appendChild(subformElem);

    return metadata;
  }

  /**
   * Same merge as assembleMultipleTemplates, but it also copies the second variables element of
   * each fragment, when it has more than one, to the end of the primary body right after that
   * fragment's subform; with three variables elements the second is copied.
   */
  public static final byte[] assembleMultipleTemplatesTest(XDPWrapper[] fragments) throws EFormException
  {
    byte[] finalXDP = null;
    try
    {
      Document primaryDom = XMLUtils.loadBytesIntoDOM(fragments[0].getContent());
      Node bodyPageNode = primaryDom.getDocumentElement().getElementsByTagName("subform").item(0);

      for (int i = 1; i < fragments.length; ++i)
      {
        Document oDomN = XMLUtils.loadBytesIntoDOM(fragments[i].getContent());

        Element elementN = oDomN.getDocumentElement();
        NodeList oNodeListN = elementN.getElementsByTagName("subform");
        Node nodeItemN = oNodeListN.item(1);

        Node nodeB = primaryDom.importNode(nodeItemN, true);

        DocumentFragment docfrag = primaryDom.createDocumentFragment();

        docfrag.appendChild(nodeB);

        bodyPageNode.appendChild(docfrag);

        NodeList oNodeListVar = elementN.getElementsByTagName("variables");
        if (oNodeListVar.getLength() > 1)
        {
          int intLength = oNodeListVar.getLength();
          Node nodeVarN = oNodeListVar.item(1);
          Node nodeVC = primaryDom.importNode(nodeVarN, true);

          DocumentFragment docfragV = primaryDom.createDocumentFragment();

          docfragV.appendChild(nodeVC);

          bodyPageNode.appendChild(docfragV);
        }
      }

      finalXDP = XMLUtils.getXMLDomBytes(primaryDom);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw new EFormException(e);
    }
    return finalXDP;
  }
}
