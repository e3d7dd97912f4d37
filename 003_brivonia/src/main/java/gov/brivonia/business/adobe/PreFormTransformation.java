package gov.brivonia.business.adobe;

import java.io.InputStream;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;
import org.dom4j.io.SAXReader;

/**
 * Brings the form data exported from a submitted PDF into the XDP packet form the receipt
 * services read (/xdp:xdp/xfa:datasets/xfa:data/...): the exported xfa:data element is put
 * into an xfa:datasets element of an xdp:xdp document. Data that already is an XDP packet is
 * left as it is.
 */
public class PreFormTransformation {

    private static final Logger log = Logger.getLogger(PreFormTransformation.class);

    private static final Namespace XDP = Namespace.get("xdp", "http://ns.adobe.com/xdp/");

    private static final Namespace XFA = Namespace.get("xfa", "http://www.xfa.org/schema/xfa-data/1.0/");

    /**
     * @param formData the form data exported from the PDF
     * @return the XDP packet as bytes, or null when the data cannot be read as XML
     */
    public byte[] transform(InputStream formData) {
        try {
            SAXReader reader = new SAXReader();
            // external entities and DTDs of the received data are not loaded
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document data = reader.read(formData);

            Element root = data.getRootElement();
            Document xdp = data;
            if (!XDP.getURI().equals(root.getNamespaceURI())) {
                xdp = DocumentHelper.createDocument();
                Element packet = xdp.addElement(new QName("xdp", XDP));
                if ("datasets".equals(root.getName()) && XFA.getURI().equals(root.getNamespaceURI())) {
                    packet.add(root.detach());
                } else {
                    packet.addElement(new QName("datasets", XFA)).add(root.detach());
                }
            }
            return xdp.asXML().getBytes("UTF-8");
        } catch (Exception e) {
            log.error("Unable to transform the form data into an XDP packet: " + e.getMessage(), e);
            return null;
        }
    }
}
