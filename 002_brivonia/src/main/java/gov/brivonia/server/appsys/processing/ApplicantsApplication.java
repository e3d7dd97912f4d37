/*
 * Represents a GrantApplication XML document as a JDOM root with exactly two children: a header,
 * then the submitted forms. It is built in one of two ways. Either a header and SubmittedForms are
 * attached under a new root that gets namespace declarations, or an existing XMLwithAttachments is
 * checked and its two children are wrapped. Both paths keep the opportunity key from the header
 * and tie the attachments to the submitted forms. The constructors rely on the order of the
 * protected setup and processing steps, which subclasses can override.
 */
package gov.brivonia.server.appsys.processing;

import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.uri.ApplicantOpportunitySchemaURL;
import gov.brivonia.server.appsys.uri.OpportunityNamespaceURI;
import gov.brivonia.server.appsys.uri.OpportunitySchemaURL;
import gov.brivonia.server.appsys.xml.AppSysXMLException;
import gov.brivonia.server.appsys.xml.GgXMLwithAttachments;
import gov.brivonia.server.appsys.xml.header.GrantApplicationHeader;
import gov.brivonia.server.xml.XMLwithAttachments;

import java.util.List;

import org.jdom_b9.Attribute;
import org.jdom_b9.Element;

public class ApplicantsApplication extends GgXMLwithAttachments implements
        GrantApplication {

    /**
     * Read once when the class loads. When true, the root gets an xsi:schemaLocation; otherwise
     * any such attribute is removed.
     */
    public static final boolean DEFINE_SCHEMA_LOCATION = SystemConfiguration
            .getBoolean("DEFINE_SCHEMA_LOCATION");

    private OpportunityKey oppKey;

    private GrantApplicationHeader header;

    private SubmittedForms submittedForms;

    /**
     * Starts an empty root named GrantApplication in the opportunity namespace, which the building
     * constructor then fills.
     */
    protected ApplicantsApplication() {
        super(new Element(ROOT_ELEMENT_NAME,
                ROOT_ELEMENT_NAMESPACE));
    }

    /**
     * Hands the other instance's root element to the superclass and takes its field references as
     * they are.
     */
    protected ApplicantsApplication(ApplicantsApplication applApp) {
        super(applApp.getRootElement());
        this.oppKey = applApp.oppKey;
        this.header = applApp.header;
        this.submittedForms = applApp.submittedForms;
        this.attachments = applApp.attachments;
    }

    public ApplicantsApplication(GrantApplicationHeader header,
            SubmittedForms submittedForms) throws AppSysXMLException {
        // Order matters here. The header goes in first so that it is child 0 and the forms are
        // child 1, which is what processGAChildElements expects when reading back. Schema setup
        // runs last because it needs the opportunity key that setHeader stores.
        this();
        setHeader(header);
        setSubmittedForms(submittedForms);
        setupGrantApplicationRoot();
    }

    protected void setHeader(GrantApplicationHeader header) {
        this.oppKey = header.getOpportunityKey();
        this.header = header;
        // JDOM refuses content that still has a parent, so the header root is detached from its
        // previous parent before it is added.
        getRootElement().addContent(header.getRootElement().detach());
    }

    protected void setSubmittedForms(SubmittedForms submittedForms) {
        getRootElement().addContent(submittedForms.getRootElement());
        this.submittedForms = submittedForms;
        // The application's attachments are those of the submitted forms.
        this.attachments = this.submittedForms.getAttachments();
    }

    protected void setupGrantApplicationRoot() {
        getRootElement().addNamespaceDeclaration(ATTACHMENT_NS);
        setupSchemaLocation();
    }

    protected void setupSchemaLocation() {
        if (DEFINE_SCHEMA_LOCATION) {
            getRootElement().addNamespaceDeclaration(SCHEMA_INSTANCE_NS);
            // The value is a namespace URI and a schema URL separated by one space, the pair form
            // that xsi:schemaLocation expects.
            StringBuffer schemaLocationStr = new StringBuffer();
            schemaLocationStr.append(OpportunityNamespaceURI
                    .getOpportunityNamespaceURI());
            schemaLocationStr.append(" ");
            schemaLocationStr.append(getSchemaURL());
            Attribute schemaLocation = new Attribute("schemaLocation",
                    schemaLocationStr.toString(), SCHEMA_INSTANCE_NS);
            getRootElement().setAttribute(schemaLocation);
        } else {
            // Removing any existing attribute keeps the root in line with the flag.
            getRootElement().removeAttribute("schemaLocation", SCHEMA_INSTANCE_NS);
        }

    }
    /**
     * Builds the URL from the opportunity key, so the header must be set first. Subclasses can
     * return a different URL.
     */
    protected OpportunitySchemaURL getSchemaURL() {
        return new ApplicantOpportunitySchemaURL(getOpportunityKey());
    }

    /**
     * Checks the root name, then its namespace, then the child count, and only then reads the
     * header and the forms. The first failed check throws AppSysXMLException naming the value it
     * found.
     */
    public ApplicantsApplication(XMLwithAttachments xmlwithAttachments)
            throws AppSysXMLException {
        super(xmlwithAttachments);
        if (!ROOT_ELEMENT_NAME.equals(getRootElement().getName())) {
            throw new AppSysXMLException(
                    "The Root of ApplicantsApplication XML Documents must be \"GrantApplication\" not "
                            + "\"" + getRootElement().getName() + "\"");
        }
        if (!ROOT_ELEMENT_NAMESPACE.equals(getRootElement().getNamespace())) {
            throw new AppSysXMLException(
                    "The Root of ApplicantsApplication XML Documents must be within "
                            + "\"" + ROOT_ELEMENT_NAMESPACE + "\" not "
                            + "\"" + getRootElement().getNamespace() + "\"");
        }
        // JDOM getChildren lists element children only, so whitespace text does not count toward
        // the two.
        List children = getRootElement().getChildren();
        checkExistingXMLChildren(children);
        processGAChildElements(xmlwithAttachments, children);
    }

    protected void checkExistingXMLChildren(List children)
            throws AppSysXMLException {
        if (children.size() != 2) {
            throw new AppSysXMLException(
                    "The Root of ApplicantsApplication XML Documents must "
                            + "have 2 children (the Header & the SubmittedForms),"
                            + " but this one has " + children.size());
        }
    }

    protected void processGAChildElements(XMLwithAttachments xmlwithAttachments,
            List children) throws AppSysXMLException {
        // Position decides the role: child 0 is read as the header and child 1 as the submitted
        // forms.
        Element headerEle = (Element) children.get(0);
        header = new GrantApplicationHeader(headerEle);
        oppKey = header.getOpportunityKey();
        Element submittedFormsEle = (Element) children.get(1);
        // The forms are built with the attachments of the input document.
        submittedForms = new SubmittedForms(submittedFormsEle,
                xmlwithAttachments.getAttachments());
    }

    /* (non-Javadoc)
     * @see gov.brivonia.server.appsys.processing.GrantApplication#getHeader()
     */
    public GrantApplicationHeader getHeader() {
        return header;
    }

    /* (non-Javadoc)
     * @see gov.brivonia.server.appsys.processing.GrantApplication#getSubmittedFormVersionKeyList()
     */
    public List getSubmittedFormVersionKeyList() throws AppSysProcessingException  {
        return submittedForms.getSubmittedFormVersionKeyList();
    }

    /* (non-Javadoc)
     * @see gov.brivonia.server.appsys.processing.GrantApplication#getSubmittedForms()
     */
    public SubmittedForms getSubmittedForms() throws AppSysProcessingException  {
        return submittedForms;
    }

    /* (non-Javadoc)
     * @see gov.brivonia.server.appsys.opps.OpportunityKeyed#getOpportunityKey()
     */
    public OpportunityKey getOpportunityKey() throws AppSysProcessingRuntimeException {
        return oppKey;
    }

}
