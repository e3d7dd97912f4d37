/*
 * Builds the submission footer element from a template XML file and checks whether an application
 * element already holds one. getRoot reads the template once through GgXMLLocalizationHandler,
 * which rewrites its schemaLocation references, keeps the detached root in a static cache and
 * hands each caller a clone. generateFooter fills the clone's top-level children with the received
 * date, submitter name, tracking number, hash value and hash algorithm. The cache is the only
 * shared state, and it is touched only inside the synchronized getRoot.
 */
package gov.brivonia.server.XMLSystem;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.util.CommonConstants;
import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.commons.util.DateUtil;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom_b9.Attribute;
import org.jdom_b9.Document;
import org.jdom_b9.Element;
import org.jdom_b9.JDOMException;
import org.jdom_b9.Namespace;
import org.jdom_b9.input.SAXBuilder;
import org.jdom_b9.xpath.XPath;

/**
 * 
 * <p>
 * Title: GgFooterXMLHandler
 * </p>
 * 
 * <p>
 * Description: The GgFooterXMLHandler is a Utility class that can generate a Grants.gov Footer
 * document based on fields passed into the generateFooter method. The GgFooterXMLHandler parses a
 * base Footer XML document, finds the appropriate node, populates and returns the Footer XML.
 * </p>
 */

public class GgFooterXMLHandler
{
    /**
     * Logger for this class
     */
    private static Logger _log = Logger.getLogger(GgFooterXMLHandler.class);
    /**
     * The parts are joined as they are, with no separator added, so the configured values must
     * supply any path separators; the value is fixed once, when the class loads.
     */
    private static final String FOOTER_FILE_LOCATION =
        CommonConstants.DATATOP + SystemConfiguration.getString("FORMS") +
        SystemConfiguration.getString("SYSDTSCHEMASDIR") + "Footer-V1.0.xml";
    /**
     * Local names and prefixes that generateFooter matches against the template's top-level
     * children.
     */
    private static final String HASHVALUE = "HashValue";
    private static final String HASH_ALGORITHM = "hashAlgorithm";
    private static final String NS_FOOTER = "footer";
    private static final String NS_GLOB = "glob";
    private static final String BASE = "GrantSubmissionFooter";
    private static final String RECEIVED_DT = "ReceivedDateTime";
    private static final String SUBMITTER_NM = "SubmitterName";
    private static final String GG_TRACKING_NUM = "Grants_govTrackingNumber";
    /**
     * Parsed template root; it stays null until the first successful parse and is never handed out
     * directly.
     */
    private static Element cachedRoot = null;
    /**
     * Used only by hasFooter, which matches on namespace URI rather than prefix.
     */
    private static String footerRootTag = "GrantSubmissionFooter";
    private static String footerNameSpaceURI = "http://apply.brivonia.gov/system/Footer-V1.0";
    private static Namespace footerNameSpace = Namespace.getNamespace(footerNameSpaceURI);

    /* hidden constructor */
    private GgFooterXMLHandler()
    {

    }

    /**
     * Synchronized so that concurrent first calls parse the template once. If parsing fails,
     * cachedRoot stays null and the next call retries.
     */
    private static synchronized Element getRoot() throws GrantsBusinessException {
        if (cachedRoot == null) {
            SAXBuilder builder = new SAXBuilder();
            try {
                Document doc = builder.build(GgXMLLocalizationHandler
                                             .localizeGgXML(FOOTER_FILE_LOCATION));
                // Detaching removes the root from its Document, so the cached element has no
                // parent and later clones stand alone.
                cachedRoot = doc.detachRootElement();
            }
            catch (JDOMException e) {
                _log.error("JDOMException " + e.getLocalizedMessage()
                           + " while generating Document for Footer", e);
                throw new GrantsBusinessException("JDOMException " + e.getLocalizedMessage()
                                                  + " while generating Document for Footer");
            }
            catch (IOException e) {
                _log.error("IOException " + e.getLocalizedMessage()
                           + " while generating Document for Footer at " + FOOTER_FILE_LOCATION, e);
                throw new GrantsBusinessException("IOException " + e.getLocalizedMessage()
                                                  + " while generating Document for Footer at "
                                                  + FOOTER_FILE_LOCATION);
            }
        }
        // Each caller gets its own deep copy; without it, every generated footer would overwrite
        // the same shared nodes.
        return (Element) cachedRoot.clone();
    }

    /**
     * generateFooter() -Returns the Footer XML loaded with provided objects.
     * 
     * @param String HashAlgorithm
     * @param String HashValue
     * @param Date ReceivedDateTime
     * @param String SubmitterName
     * @param String Grants_govTrackingNumber
     * @return Element - Footer XML with nodes populated w/ parameter values
     */
    public static Element generateFooter(String HashAlgorithm,
                                         String HashValue,
                                         Date ReceivedDateTime,
                                         String SubmitterName,
                                         String Grants_govTrackingNumber)
        throws GrantsBusinessException
    {
        // If formatting throws for any reason, ReceivedDateTime is set to this empty default and
        // no error is reported.
        String receivedDateStr = "";
        try {
            receivedDateStr = DateUtil.dateToString(ReceivedDateTime, "XSDATETIMEFORMAT");
        }
        catch (Exception e) {

        }
        Element tmpRoot = getRoot();

        XPath xpath = null;
        List nodes = null;
        try {
            // The "*" path, evaluated from the root, selects only its direct child elements, so
            // deeper template nodes are never filled.
            xpath = XPath.newInstance("*");
            nodes = xpath.selectNodes(tmpRoot);
        }
        catch (JDOMException e) {
            _log.error("JDOMException " + e + " caught while populating Footer", e);
            throw new GrantsBusinessException("JDOMException " + e + " caught while populating Footer");
        }

        for (Iterator i = nodes.iterator(); i.hasNext(); ) {
            Element element = (Element) i.next();
            String name = element.getName();
            // Matching uses the prefix written in the template, not the namespace URI. A template
            // that binds the same URIs to other prefixes would leave every field with its template
            // text.
            String namespace = element.getNamespacePrefix();
            if (namespace.equals(NS_FOOTER)) {
                if (name.equals(RECEIVED_DT)) {
                    element.setText(receivedDateStr);
                }
                else if (name.equals(SUBMITTER_NM)) {
                    element.setText(SubmitterName);
                }
                else if (name.equals(GG_TRACKING_NUM)) {
                    element.setText(Grants_govTrackingNumber);
                }
            }
            else if (namespace.equals(NS_GLOB)) {
                if (name.equals(HASHVALUE)) {
                    element.setText(HashValue);
                    // The template's HashValue element must carry hashAlgorithm in its own
                    // namespace; otherwise attr is null and the next line throws.
                    Attribute attr = element.getAttribute(HASH_ALGORITHM, element.getNamespace());
                    attr.setValue(HashAlgorithm);
                }
            }
        }
        return tmpRoot;
    }

    /**
     * Looks only at direct children, matching local name and namespace URI, so a footer nested
     * deeper is not found.
     */
    public static boolean hasFooter(Element grantApplicationXML){
        return(grantApplicationXML.getChild(footerRootTag, footerNameSpace) != null);
    }
}
