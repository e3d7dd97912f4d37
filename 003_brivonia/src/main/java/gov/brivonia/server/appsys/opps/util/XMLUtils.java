package gov.brivonia.server.appsys.opps.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XMLUtils {

	private static Logger logger = Logger.getLogger(XMLUtils.class); 
	
	/**
	 * Parses the bytes with Xerces and returns the resulting DOM. Parse errors propagate to the
	 * caller as exceptions.
	 */
	public static Document loadBytesIntoDOM(byte[] xmlBytes) throws Exception {
		DOMParser oParser = new DOMParser();
		// do not resolve external entities or DTDs
		oParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		oParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		oParser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		InputSource oInputSource = new InputSource(new ByteArrayInputStream(xmlBytes));
		oParser.parse(oInputSource);
		return oParser.getDocument();
	}


	
	
	/**
	 * Imports and parses the given XML data and 
	 * 	move the children of the given node into a document fragment
	 * 
	 * @param doc The pre-loaded xml document into which the new nodes will be imported
	 * @param oNode The top-level element to be parsed into the xml doc
	 * 
	* @return DocumentFragment of the parsed XML
	 */
	 public static org.w3c.dom.DocumentFragment parseXml(Document doc, Node oNode) {
		try {
			Node node = doc.importNode(oNode, true);
			org.w3c.dom.DocumentFragment docfrag = doc.createDocumentFragment();
		
			// Each move shrinks the child list, so the loop tests hasChildNodes() instead of
			// counting an index up.
			while (node.hasChildNodes()) {
				docfrag.appendChild(node.removeChild(node.getFirstChild()));
			}
			return docfrag;
		
		} catch (Exception e) {
			if (logger.isDebugEnabled()) logger.debug(e.getLocalizedMessage());
		}
			
		return null;
	}
	/**
	 * writes the xml contained in the byteData to the indicated filePath
	 * @param xmlBytes byte array containing the xml data to be written to the file
	 * @param sRealPath the physical disk path and filename of the new file
	 */
	public static void writeBytesToFile(byte[] xmlBytes, String sRealPath) throws Exception {
		// FileOutputStream truncates an existing file at this path, so the old contents are
		// replaced.
		FileOutputStream oXMLNewFile = new FileOutputStream(sRealPath);
		oXMLNewFile.write(xmlBytes);
		oXMLNewFile.close();
		
	}
	

	 /**
      *  Returns the xml stream data as an array of bytes. The xml data stream is represented by the given Node parameter.
      *
      * @param  doc xml Node object
      * @return array of bytes
      */
     public static byte[] getXMLDomNodeBytes(Node doc) {
    	 try {
	         TransformerFactory trans_factory = TransformerFactory.newInstance();
	         Transformer transformer = trans_factory.newTransformer();
	         Source source = new DOMSource(doc);
	         ByteArrayOutputStream out = new ByteArrayOutputStream();
	         Result result = new StreamResult(out);
	         transformer.transform(source, result);
	         byte[] dataBytes = out.toByteArray();
	         return dataBytes;
         }
		 catch(Exception e) {
		     return new byte[0];
		 }
    }


     


    /**
     *  returns the xml stream data as an array of bytes
     *
     * @param  doc Document object
     * @return array of bytes
     */
    public static byte[] getXMLDomBytes(Document doc) {
        return getXMLDomNodeBytes(doc);
    }


  

    /**
     * This method will create a new Document object which can be used in order to create new Elements.
     *
     * @return    returns a Document object
     */
    public static Document createDomDocument() {
        try {
            
           DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
           Document doc = builder.newDocument();
           return doc;
        }catch(ParserConfigurationException e) {
            // Callers get null rather than an exception when the parser cannot be configured.
            return null;
        }       
	}

	/**
	 * Returns the border template tag for template file
	 * @param BorderStrokeType The type of border to use
	 * @param BorderThickness The Thickness of the border to draw.
	 * @param BorderColor The colour of the border line to draw.
	 * 
	* @return String containing the xml border template tag
	 */
	public static String GetBorderXML(String BorderStrokeType, String BorderThickness, String BorderColor)
	{
		int i;
		String BorderTagValue = "";
		String XMLBorderTag = null;
		

		for(i=0; i< 4; i++)
		{
			BorderTagValue = BorderTagValue + "<edge stroke=\"" + BorderStrokeType + "\" thickness=\"" + BorderThickness + "\">";
			BorderTagValue = BorderTagValue + "<color value=\"" + BorderColor + "\"/>";
			BorderTagValue = BorderTagValue + "</edge>";
		}

		for (i=0; i< 4; i++)
		{
			BorderTagValue = BorderTagValue + "<corner stroke=\"" + BorderStrokeType + "\" thickness=\"" + BorderThickness + "\">";
			BorderTagValue = BorderTagValue + "<color value=\"" + BorderColor + "\"/>";
			BorderTagValue = BorderTagValue + "</corner>";
		}


		String XMLBorder = "<border>" + BorderTagValue +"</border>";
		return XMLBorder;

	}

	/**
	 * creates the initialize event that hides the border
	 * @return The javascript that will make the border hidden
	 */
	public static final String GetBorderJavascript(){
		String BorderJavaScript = "";
			
			BorderJavaScript += "<event activity=\"initialize\">";
				BorderJavaScript += "<script contentType=\"application/x-javascript\">this.border.presence = \"hidden\"; //Make border hidden to user in PDF preview mode.</script>";
			BorderJavaScript += "</event>";

		return BorderJavaScript;
	}
	/**
	 * appendXmlToNode - parses the given xml block and appends its root element, imported into the master document,
	 * 				to the given node. A failed parse, import or append is logged and thrown.
	 * @param appendedXML String value containing the xml section to be appended.
	 * @param masterDOM Document into which the xml is imported.
	 * @param appendNode Node to which the xml is appended.
	 */
	public static final void appendXmlToNode(String appendedXML, Document masterDOM, Node appendNode) throws Exception {

		try {
			Document XMLBorder = loadBytesIntoDOM(appendedXML.getBytes("UTF-8"));
			Node XMLBorderNode = XMLBorder.getDocumentElement();
			appendNode.appendChild(masterDOM.importNode(XMLBorderNode, true));
	
		}
		catch (Exception e)
		{
			logger.error("Failed to append XML to node", e);
			throw e;
		}
	}

	/**
	 * Appends "_" and the suffix to every attribute whose name matches attribName, ignoring case.
	 * For example, id="field" with suffix 3 becomes id="field_3". node must be an element, because
	 * DOM returns null attributes for other node types.
	 */
	public static final void setAttributeValue(Node node, String attribName, int suffix){
		NamedNodeMap nodeAttributeList = node.getAttributes();
				
		for (int x=0; x < nodeAttributeList.getLength(); x++) {
			
			Node nodeAttribute = nodeAttributeList.item(x);
			if(nodeAttribute.getNodeName().equalsIgnoreCase(attribName)){
				String currentId = nodeAttributeList.item(x).getNodeValue();
				String newId = currentId + "_" + suffix;
				nodeAttributeList.item(x).setNodeValue(newId);
			}
		}
	}
	
	/**
	 * If no element node is found, i ends at the list length, and item() of an out-of-range index
	 * returns null, so null is returned.
	 */
	public static final Node getFirstElementNode(NodeList nodes){
		int length = nodes.getLength();
		int i;
		for(i = 0; i < length; i++){
			if (nodes.item(i).getNodeType() ==  Node.ELEMENT_NODE) break;
		}
		
		return nodes.item(i);
		
	}


	/**
	 * Appends all xml child nodes to the given node that are passed in. Found nodes to be fragmented in nature, otherwise,
	 * if already a complete document its the caller's responsibility to extract the correct, top-level node to append, instead
	 * of the entire doc.
	 * With debug logging enabled, a string version of each node's data is logged.
	 * 
	 * @param Node toNode
	 * @param NodeList nodes
	 * 
	* @return appended node object
	 */
	public static final Node appendChildNodes(Node toNode, NodeList nodes){
		int length = nodes.getLength();
		Node[] items = new Node[length];
		for(int i = 0; i < length; i++) items[i] = nodes.item(i);
		for(int i = 0; i < length; i++){
			if(items[i] != null ){
				if (logger.isDebugEnabled() ) logger.debug("node name = " + items[i].getNodeName());
				if (logger.isDebugEnabled() ) logger.debug("node type = " + items[i].getNodeType());
				if (logger.isDebugEnabled() ) logger.debug(new String(getXMLDomNodeBytes(items[i])));
				toNode.appendChild(items[i]);
			}
		}
		
		return toNode;
	}

	
}
