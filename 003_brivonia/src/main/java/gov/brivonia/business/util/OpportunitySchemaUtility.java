package gov.brivonia.business.util;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.processing.GrantApplication;
import gov.brivonia.server.appsys.uri.AgencyOpportunitySchemaURL;
import gov.brivonia.server.appsys.uri.ApplicantOpportunitySchemaURL;
import gov.brivonia.server.appsys.uri.OpportunityNamespaceURI;
import gov.brivonia.server.appsys.uri.OpportunitySchemaURL;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.DOMOutputter;
import org.jdom.output.XMLOutputter;
import org.xml.sax.InputSource;

/**
 * <p>
 * This utility can be used to take an opportunity document in the form of bytes or a sax InputSource that is intended to validate against the open schema rather than the local schema. This utility adds the local opportunity schema needed for validation. This should not be used for authoritative storage as
 * this is a validation prerequisite for web services level validation.
 * </p>
 * 
 */
public class OpportunitySchemaUtility {
    private static Logger logger = Logger.getLogger(OpportunitySchemaUtility.class.getName());

    private Document document = null;

    private Element rootElement = null;

    public OpportunitySchemaUtility() {
        super();
    }

    /**
     * This will return the smallest portion that can be modified in the document. This is the root element. The Document objects can not be modified.
     * 
     * @return this is the root element.
     */
    public Element getRootElement() {
        return this.rootElement;
    }

    /**
     * Give an openish opportunity xml source, this will add the schema location to it with the preferred opportunity This is put onto the root element
     * 
     * @param xmlSource
     *            The xml source that has a schemalocation that points to the global opportunity schema.
     * @param key
     *            The key of the opportunity whose schema location is added
     * @return The modified opportunity document that points to the official schema
     * @throws GrantsBusinessException
     *             Throws this exception if there is something wrong with either parsing the xml, or building the xml into a document.
     */
    public Document addSchemaLocation(InputSource xmlSource, OpportunityKey key) throws GrantsBusinessException {
        SAXBuilder builder = new SAXBuilder();
        // do not resolve external entities from the submitted xml
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        try {
            // setDocument must run before setupSchemaLocation, because the latter writes to the
            // root element that setDocument captures.
            setDocument(builder.build(xmlSource));
            setupSchemaLocation(key);
        } catch (Exception e) {
            // Parse errors and attribute errors are wrapped alike, with the original exception
            // kept as the cause.
            throw new GrantsBusinessException(e.getMessage(), e);
        }

        return this.document;
    }

    public Document addSchemaLocation(byte[] xmlSource, OpportunityKey key) throws GrantsBusinessException {
        SAXBuilder builder = new SAXBuilder();
        // do not resolve external entities from the submitted xml
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        ByteArrayInputStream fi = new ByteArrayInputStream(xmlSource);

        try {
            setDocument(builder.build(fi));
            setupSchemaLocation(key);
        } catch (Exception e) {
            throw new GrantsBusinessException(e.getMessage(), e);
        }

        return document;
    }

    public void setDocument(Document document) {
        this.document = document;
        // Caches the root for later edits. document must be non-null here or this call throws
        // NullPointerException.
        this.rootElement = document.getRootElement();
    }

    public void setupSchemaLocation(OpportunityKey key) {
        StringBuffer schemaLocationStr = new StringBuffer();
        // Follows the xsi:schemaLocation format of a namespace URI, a space, then the schema
        // location. For example "ns-uri schema-url".
        schemaLocationStr.append(OpportunityNamespaceURI.getOpportunityNamespaceURI());
        schemaLocationStr.append(" ");
        schemaLocationStr.append(getSchemaURL(key));

        // JDOM's setAttribute replaces any attribute with the same name and namespace, so an
        // existing xsi:schemaLocation on the root is overwritten rather than duplicated.
        Attribute schemaLocation = new Attribute("schemaLocation", schemaLocationStr.toString(), GrantApplication.SCHEMA_INSTANCE_NS);

        Element root = getRootElement();

        root.setAttribute(schemaLocation);
    }

    /**
     * Sets the xsi:schemaLocation of the root of a grant application document built with
     * the org.jdom_b9 JDOM: the opportunity namespace URI, a space, then the schema URL of
     * the opportunity, the agency schema when agencySchema is true, else the applicant one.
     */
    public static void setupSchemaLocation(org.jdom_b9.Document document, OpportunityKey key, boolean agencySchema) {
        StringBuffer schemaLocationStr = new StringBuffer();
        schemaLocationStr.append(OpportunityNamespaceURI.getOpportunityNamespaceURI());
        schemaLocationStr.append(" ");
        schemaLocationStr.append(agencySchema ? (OpportunitySchemaURL) new AgencyOpportunitySchemaURL(key)
                : (OpportunitySchemaURL) new ApplicantOpportunitySchemaURL(key));

        org.jdom_b9.Namespace xsi = org.jdom_b9.Namespace.getNamespace(
                GrantApplication.SCHEMA_INSTANCE_NS.getPrefix(), GrantApplication.SCHEMA_INSTANCE_NS.getURI());
        document.getRootElement().setAttribute(
                new org.jdom_b9.Attribute("schemaLocation", schemaLocationStr.toString(), xsi));
    }

    /**
     * Public and non-final, so a subclass can return a different schema URL for the same key.
     */
    public OpportunitySchemaURL getSchemaURL(OpportunityKey key) {
        return new ApplicantOpportunitySchemaURL(key);
    }

    /**
     * format this to string
     * 
     * @return this to string
     */
    public String outputToString() throws GrantsBusinessException {
        try {
            StringWriter sw = new StringWriter();
            XMLOutputter xmlout = new XMLOutputter();

            // Falls back to writing only the root element when no document is set.
            if (this.document != null) {
                xmlout.output(this.document, sw);
            } else {
                xmlout.output(this.rootElement, sw);
            }

            return sw.toString();
        } catch (IOException e) {
            logger.warn("While outputting " + this + " XML Document to a String" + " Caught IOException: " + e.getLocalizedMessage() + " Returning null", e);
            throw new GrantsBusinessException(e.getMessage(), e);
        }
    }

    public byte[] outputToByteArray() throws GrantsBusinessException {
        try {
            logger.info("Retrieving XML bytes");
            // Unlike outputToString, this method has no root-element fallback and requires a
            // document.
            if (document == null) {
                throw new GrantsBusinessException("Cannot convert to byte[] if Document is null");
            }

            DOMOutputter outputter = new DOMOutputter();

            DocumentBuilderFactory doc = DocumentBuilderFactory.newInstance();
            doc.setNamespaceAware(true);
            doc.setValidating(true);

            DocumentBuilder builder = doc.newDocumentBuilder();
            org.w3c.dom.Document xmlDoc2 = builder.newDocument();
            xmlDoc2 = outputter.output(this.document);

            StringWriter t = new StringWriter();
            OutputFormat formatter = new OutputFormat();
            // Keeps whitespace so text content survives serialization unchanged.
            formatter.setPreserveSpace(true);
            XMLSerializer serializer = new XMLSerializer(t, formatter);

            serializer.serialize(xmlDoc2);

            // Encodes with the same charset that the XML declaration states.
            return t.toString().getBytes(formatter.getEncoding());
        } catch (Exception e) {
            logger.error("While retrieving bytes for XML!", e);
            throw new GrantsBusinessException("While outputing Document to a byte[]" + " Caught IOException: " + e.getLocalizedMessage(), e);
        }
    }

    // could use this for raw populations so that we wouldn't even have to use an xml string as input, but rather have this created from the inputstream
    public InputSource outputToInputSource() throws GrantsBusinessException {
        // Round-trips through outputToByteArray, so it fails the same way when no document is set.
        byte[] test = outputToByteArray();

        return new InputSource(new ByteArrayInputStream(test));
    }

    public static void main(String[] args) throws Exception {
        SAXBuilder reader = null;
        Document document = null;
        OpportunitySchemaUtility ut = new OpportunitySchemaUtility();

        // Manual run that reads a local file, adds the schema location for this key and writes the
        // root element to another file.
        OpportunityKey key = new OpportunityKey("44331122", "00.000", null);

        FileInputStream stream = new FileInputStream(com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration.getString("TEMP") + "spit.xml");

        reader = new SAXBuilder();

        try {
            document = reader.build(stream);
        } finally {
            stream.close();
        }

        ut.setDocument(document);

        ut.setupSchemaLocation(key);

        XMLOutputter o = new XMLOutputter();
        if (logger.isDebugEnabled()) {
            logger.debug(ut.toString());
        }

        FileOutputStream out = new FileOutputStream(com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration.getString("TEMP") + "tom.xml");
        try {
            o.output(ut.getRootElement(), out);
        } finally {
            out.close();
        }
    }
}
