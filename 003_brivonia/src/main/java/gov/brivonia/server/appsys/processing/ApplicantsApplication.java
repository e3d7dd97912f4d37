/*
 * Builds and reads the GrantApplication XML document, whose root holds a header element and a
 * submitted-forms element, along with the attachments of those forms. A new application is
 * assembled from a header and submitted forms: their elements go under a fresh root in that order,
 * then the attachment namespace and the optional schemaLocation are set. Reconstitution checks the
 * root's name, namespace and child count of a parsed document and rebuilds the header and forms
 * from its children. Subclasses change the schema URL, the expected child count and the child
 * processing through overridable hooks, and the copy constructor lets a subclass extend an
 * existing application.
 */
package gov.brivonia.server.appsys.processing;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.uri.ApplicantOpportunitySchemaURL;
import gov.brivonia.server.appsys.uri.OpportunityNamespaceURI;
import gov.brivonia.server.appsys.uri.OpportunitySchemaURL;
import gov.brivonia.server.appsys.xml.AppSysXMLException;
import gov.brivonia.server.appsys.xml.GgXMLwithAttachments;
import gov.brivonia.server.appsys.xml.header.GrantApplicationHeader;
import gov.brivonia.server.xml.XMLwithAttachments;

import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * Implementation of the Application Manager's Application.
 * 
 * 
 */
public class ApplicantsApplication extends GgXMLwithAttachments implements GrantApplication {

    /**
     * Read once when the class loads; setupSchemaLocation uses it to decide whether to add or
     * remove xsi:schemaLocation on the root.
     */
    public static final boolean DEFINE_SCHEMA_LOCATION = SystemConfiguration.getBoolean("DEFINE_SCHEMA_LOCATION");

    private OpportunityKey oppKey;
    private GrantApplicationHeader header;
    private SubmittedForms submittedForms;

    /**
     * Protected constructor for the sub-classes creating a minimal skeleton application with only the
     * root element.
     * 
     */
    protected ApplicantsApplication() {
        // Makes an empty root in the GrantApplication namespace; the header must be added before
        // the submitted forms so the child order matches what reconstitution reads.
        super(new Element(ROOT_ELEMENT_NAME, ROOT_ELEMENT_NAMESPACE));
    }

    /**
     * The header, forms and attachments fields refer to the same objects as applApp, and the same
     * root element is handed to the superclass, so the two applications share that state.
     */
    protected ApplicantsApplication(ApplicantsApplication applApp) {
        super(applApp.getRootElement());
        this.oppKey = applApp.oppKey;
        this.header = applApp.header;
        this.submittedForms = applApp.submittedForms;
        this.attachments = applApp.attachments;
    }

    /**
     * Constructor with Header and Submitted Forms. Installs xsi schema location, if directed to by the
     * DEFINE_SCHEMA_LOCATION flag.
     * 
     * @param header
     * @param submittedForms
     * @throws AppSysXMLException
     */
    public ApplicantsApplication(GrantApplicationHeader header, SubmittedForms submittedForms) throws AppSysXMLException {
        // Order matters: the header goes in first so it becomes child 0 and sets oppKey, which
        // getSchemaURL needs when setupGrantApplicationRoot runs last.
        this();
        setHeader(header);
        setSubmittedForms(submittedForms);
        setupGrantApplicationRoot();
    }

    /**
     * Set this Application's Header.
     * 
     * @param header
     */
    protected void setHeader(GrantApplicationHeader header) {
        this.oppKey = header.getOpportunityKey();
        this.header = header;
        // detach removes the header element from any current parent, since JDOM refuses to add an
        // element that already has one.
        getRootElement().addContent(header.getRootElement().detach());
    }

    /**
     * Add the given Submitted Forms to this Applicant's Grant Application.
     * 
     * @param submittedForms
     */
    protected void setSubmittedForms(SubmittedForms submittedForms) {
        // Unlike the header, this element is not detached, so it must not already have a parent
        // when passed in.
        getRootElement().addContent(submittedForms.getRootElement());
        this.submittedForms = submittedForms;
        // The application's attachments are taken from the submitted forms rather than held
        // separately.
        this.attachments = this.submittedForms.getAttachments();
    }
    
    protected void setupGrantApplicationRoot( ) {
        getRootElement().addNamespaceDeclaration(ATTACHMENT_NS);
        setupSchemaLocation();        
    }

	protected void setupSchemaLocation() {
        // When set, the value is the namespace URI and the schema URL joined by one space, the
        // pair form xsi:schemaLocation uses; when not set, any existing attribute is removed,
        // which matters when the root came from another application.
        if (DEFINE_SCHEMA_LOCATION) {
            getRootElement().addNamespaceDeclaration(SCHEMA_INSTANCE_NS);

            StringBuffer schemaLocationStr = new StringBuffer();
            schemaLocationStr.append(OpportunityNamespaceURI.getOpportunityNamespaceURI());
            schemaLocationStr.append(" ");
            schemaLocationStr.append(getSchemaURL());

            Attribute schemaLocation = new Attribute("schemaLocation", schemaLocationStr.toString(),
                    SCHEMA_INSTANCE_NS);
            getRootElement().setAttribute(schemaLocation);            
        } else {
            getRootElement().removeAttribute("schemaLocation",SCHEMA_INSTANCE_NS);            
        }
	}
    /**
     * Get the Applicant's Schema URL. May be overridden in order to set the Agency's version of the
     * Opportunity Schema.
     * 
     * @return the schema URL for this application's opportunity
     */
    protected OpportunitySchemaURL getSchemaURL( ) {
        // Uses oppKey, so the header must already be set; SubmittedApplication overrides this to
        // give a different URL.
        return new ApplicantOpportunitySchemaURL(getOpportunityKey());
    }

    /**
     * Application Reconstitutor Constructor.
     * 
     * @param xmlwithAttachments
     * @throws AppSysXMLException
     */
    public ApplicantsApplication(XMLwithAttachments xmlwithAttachments) throws AppSysXMLException {
        super(xmlwithAttachments);

        // The root must have exactly this name and namespace; either mismatch stops reconstitution
        // with an AppSysXMLException.
        if (!ROOT_ELEMENT_NAME.equals(getRootElement().getName())) {
            throw new AppSysXMLException("The Root of ApplicantsApplication XML Documents must be \""
                    + ROOT_ELEMENT_NAME + "\" not \"" + getRootElement().getName() + "\"");
        }
        if (!ROOT_ELEMENT_NAMESPACE.equals(getRootElement().getNamespace())) {
            throw new AppSysXMLException("The Root of ApplicantsApplication XML Documents must be within \""
                    + ROOT_ELEMENT_NAMESPACE + "\" not \"" + getRootElement().getNamespace() + "\"");
        }

        // JDOM's getChildren returns only element children, so whitespace text between elements
        // does not count toward the expected number.
        List children = getRootElement().getChildren();

        // Both hooks are overridable calls made from this constructor, so a subclass's version
        // runs before the subclass's own constructor body and must not depend on its field
        // initialisers.
        checkExistingXMLChildren(children);

        processGAChildElements( xmlwithAttachments, children);
    }

	protected void checkExistingXMLChildren(List children) throws AppSysXMLException {
		// A base application has exactly two element children: the header and the submitted forms.
		if (children.size() != 2) {
            throw new AppSysXMLException(
                    "The Root of ApplicantsApplication XML Documents must have 2 children (the Header & the SubmittedForms), but this one has "
                            + children.size());
        }
	}

	/**
	 * @param xmlwithAttachments
	 * @param children
	 * @throws AppSysXMLException
	 */
	protected void processGAChildElements( XMLwithAttachments xmlwithAttachments, List children) throws AppSysXMLException {
		// Child 0 is read as the header and child 1 as the submitted forms, which are rebuilt with
		// the attachments of the parsed input.
		Element headerEle = (Element) children.get(0);
        this.header = new GrantApplicationHeader(headerEle);
        this.oppKey = this.header.getOpportunityKey();

        Element submittedFormsEle = (Element) children.get(1);
        this.submittedForms = new SubmittedForms(submittedFormsEle, xmlwithAttachments.getAttachments());
	}

    /**
     * Get the Header.
     * 
     * @return the header
     */
    public GrantApplicationHeader getHeader() {
        return header;
    }

    /**
     * Get the Submitted Form Version Key List.
     * 
     * @return the submittedFormVersionKeyList
     */
    public List getSubmittedFormVersionKeyList() throws AppSysProcessingException {
        return submittedForms.getSubmittedFormVersionKeyList();
    }

    public SubmittedForms getSubmittedForms() throws AppSysProcessingException {
        return submittedForms;
    }

    /**
     * The key comes from the header, set either by setHeader or during reconstitution.
     */
    public OpportunityKey getOpportunityKey() throws AppSysProcessingRuntimeException {
        return oppKey;
    }
}
