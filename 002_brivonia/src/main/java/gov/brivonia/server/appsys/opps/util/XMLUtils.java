/*
 * Static helpers for W3C DOM work: parsing bytes into a Document with Xerces, serializing any Node
 * back to bytes through an identity transform, moving or importing nodes between documents,
 * writing bytes to a file, and building small XML strings for a form border. appendXmlToNode
 * chains two steps: it parses a string with loadBytesIntoDOM, then imports the parsed root into
 * the target document. Every method is static, and the class logger is the only shared state.
 */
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
	 * The Xerces parser reads the encoding from the bytes themselves. Parse errors are not caught
	 * here and reach the caller.
	 */
	public static Document loadBytesIntoDOM(byte[] xmlBytes) throws Exception {
		DOMParser oParser = new DOMParser();
		// do not resolve external entities or external DTDs
		oParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		oParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		oParser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		InputSource oInputSource = new InputSource(new ByteArrayInputStream(xmlBytes));
		oParser.parse(oInputSource);
		return oParser.getDocument();
	}
	
    /**
     * This method handles the node that will be embedded
     * in the newly created Document object. The function
     * returns a DocumentFragment that is compatible with
     * the newly created Document from the passed in Node.
     */
    public static DocumentFragment parseXml(
        Document doc, 
        Node oNode)
        {
        try
        {            
            // A deep copy is imported into doc so the children belong to it. Each child of the
            // copy is then moved into the fragment, and the copied node itself is dropped. For
            // oNode <a><b/><c/></a> the fragment holds b, then c. Any failure is logged at debug
            // level and gives null.
            Node node = doc.importNode(oNode,true);
            DocumentFragment docfrag = doc.createDocumentFragment();
            
            while (node.hasChildNodes())
                docfrag.appendChild( node.removeChild(node.getFirstChild()));
                        
            return docfrag;
        }
        catch(Exception e)
        {
        	if(logger.isDebugEnabled()) logger.debug(e.getLocalizedMessage());
            return null;
        }   
    }
	

	/**
	 * Creates or overwrites the file at sRealPath. The finally block closes the stream even when
	 * write throws, and that exception still reaches the caller.
	 */
	public static void writeBytesToFile(byte[] xmlBytes,String sRealPath) throws Exception {
		FileOutputStream oXMLNewFile = new FileOutputStream(sRealPath);
		try {
			oXMLNewFile.write(xmlBytes);
		} finally {
			oXMLNewFile.close();
		}
	}
	
	/**
	 * A Transformer made without a stylesheet copies the node unchanged into a byte stream. Any
	 * failure returns a zero-length array instead of throwing, so callers see empty output rather
	 * than an error.
	 */
	public static byte[] getXMLDomNodeBytes(Node doc) {
		try {
		TransformerFactory trans_factory = TransformerFactory.newInstance();
		Transformer transformer = trans_factory.newTransformer();
		Source source = new DOMSource(doc);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Result result = new StreamResult(out);
		transformer.transform(source,result);
		return out.toByteArray();
		}
		catch (Exception e) {
			return new byte[0];
		}
		
	}
	public static byte[] getXMLDomBytes(Document doc) {
		return getXMLDomNodeBytes(doc);
	}
	
	
	
	/**
	 * Returns an empty Document, or null if no document builder can be configured.
	 */
	public static Document createDomDocument() { 
		try {
		 DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder(); 
		 return builder.newDocument();
		}
		catch (ParserConfigurationException e) {
			return null;
		}
	}





	/**
	 * Builds four edge elements, then four corner elements, each with the same stroke and
	 * thickness and a nested color, all wrapped in one border element. With stroke "solid",
	 * thickness "1pt" and color "0,0,0", each edge reads <edge stroke="solid"
	 * thickness="1pt"><color value="0,0,0"/></edge>. Arguments go into the attribute values as
	 * given.
	 */
	public static String GetBorderXML(String BorderStrokeType,String BorderThickness, String BorderColor){
	 
	//creates an XML border element with edges and corners
	
	String BorderTagValue = "";
	String XMLBorderTag = null;
	
	//Create Border Edges
	for (int i = 0; i < 4; i++){
				
		//edge Stroke
		BorderTagValue = BorderTagValue + "<edge stroke=\"" + BorderStrokeType + "\" thickness=\"" + BorderThickness + "\">";
		
		//edge Color
		BorderTagValue = BorderTagValue + "<color value=\"" + BorderColor + "\"/>"; 
		
		BorderTagValue = BorderTagValue + "</edge>";			
	}

	//Create Border Corners
	for (int j = 0; j < 4; j++){
		//corner stroke
		BorderTagValue = BorderTagValue + "<corner stroke=\"" + BorderStrokeType + "\" thickness=\"" +  BorderThickness + "\">";
		
		// corner Color
		BorderTagValue = BorderTagValue + "<color value=\"" + BorderColor + "\"/>"; 
	
		BorderTagValue = BorderTagValue + "</corner>";
	}


	//Construct uForm Border Element
	String XMLBorder = "<border>" + BorderTagValue + "</border>";
		
	return XMLBorder;

}

//creates the Script tag to hide the border on initialization

public static final String GetBorderJavascript(){
	
	// The result is the same fixed string on every call: an initialize event wrapping one script
	// element.
	String BorderJavaScript = "";
	
	BorderJavaScript=BorderJavaScript + "<event activity=\"initialize\">";
	BorderJavaScript=BorderJavaScript + "<script contentType=\"application/x-javascript\">this.border.presence = \"hidden\"; //Make border hidden to user in PDF preview mode.</script>";
	BorderJavaScript=BorderJavaScript +  "</event>"; 
	
	return BorderJavaScript;

}

//Appends an XML construct to a 
//specific DOM Node passed in

public static final void appendXmlToNode(String appendedXML,
										 Document masterDOM, 
	                                     Node appendNode) throws Exception {
try {
	   
	   // appendedXML must be well-formed with one root. It is encoded as UTF-8, so any encoding
	   // declaration in it must agree. A failed parse, import or append is logged and thrown to
	   // the caller.
	   Document XMLBorder = XMLUtils.loadBytesIntoDOM(appendedXML.getBytes("UTF-8"));
	   Node XMLBorderNode = XMLBorder.getDocumentElement();
       // The parsed root belongs to a separate Document, so it is deep-imported into masterDOM
       // before being appended. appendNode must already belong to masterDOM for appendChild to
       // accept the copy.
       appendNode.appendChild(masterDOM.importNode(XMLBorderNode, true));
}
catch (Exception e) { logger.error("Failed to append XML to node", e); throw e; }
	
}

/**
 * For every attribute whose name matches attribName, ignoring case, this appends "_" and i to the
 * value, so id="name" with i of 3 becomes "name_3". getAttributes gives null unless node is an
 * Element, so node should be one.
 */
public static final void setAttributeValue(Node node, String attribName, int i) {
	NamedNodeMap nodeAttributeList =  node.getAttributes();
	for (int x=0; x<nodeAttributeList.getLength(); x++) {
		Node nodeAttribute = nodeAttributeList.item(x);
		if (nodeAttribute.getNodeName().equalsIgnoreCase(attribName)) {
			String currentId = nodeAttributeList.item(x).getNodeValue();
			String newId = currentId + "_" + i;
			nodeAttributeList.item(x).setNodeValue(newId);
		}
	}
	
}

/**
 * Scans in order and returns the first Element. If there is none, i ends at length, and
 * NodeList.item returns null for that index, as it also does for an empty list.
 */
public static final Node getFirstElementNode(NodeList nodes) {
	int length = nodes.getLength();
	int i=0;
	for (i=0; i<length; i++) {
		if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) break;
	}
	return (nodes.item(i));
}

public static final Node appendChildNodes(Node toNode, NodeList nodes) {
	int length = nodes.getLength();
	// A NodeList from getChildNodes is live: appendChild moves each node out of its old parent and
	// shrinks that list. The nodes are therefore copied into an array first, so none are skipped.
	Node[] items = new Node[length];
	for (int i=0; i<length; i++) items[i] = nodes.item(i);
	for (int i=0; i<length; i++) {
		// Each node is serialized only for these debug lines, and each line checks the level
		// first.
		if(logger.isDebugEnabled()) logger.debug("node name = " + items[i].getNodeName());
		if(logger.isDebugEnabled()) logger.debug("node type = " + items[i].getNodeType());
		if(logger.isDebugEnabled()) logger.debug(new String(getXMLDomNodeBytes(items[i])));
		toNode.appendChild(items[i]);
	}
	return toNode;
}


}
