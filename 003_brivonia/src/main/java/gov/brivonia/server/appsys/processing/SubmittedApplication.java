/*
 * Turns an applicant's application into a received one by adding a footer with the receipt id,
 * receipt date, submitter name and the submitted forms' data hash. Built from an applicant
 * application plus submission metadata, it appends the footer as the root's third child, resets
 * the schema location to the agency schema URL and merges the header and footer hash values across
 * the whole document. Reconstitution expects three children and reads the footer from the last
 * one.
 */
package gov.brivonia.server.appsys.processing;

import gov.brivonia.business.util.GrantApplicationUtility;
import gov.brivonia.server.appsys.opps.OpportunityKeyed;
import gov.brivonia.server.appsys.uri.AgencyOpportunitySchemaURL;
import gov.brivonia.server.appsys.uri.OpportunitySchemaURL;
import gov.brivonia.server.appsys.xml.AppSysXMLException;
import gov.brivonia.server.appsys.xml.footer.GrantApplicationFooter;
import gov.brivonia.server.xml.XMLwithAttachments;

import java.util.List;

import org.jdom.Element;

/**
 * Implementation of the Application Manager's Received Grant Application.
 * 
 * 
 */
public class SubmittedApplication
    extends ApplicantsApplication
    implements
        GrantApplication,
        ReceivedGrantApplication,
        OpportunityKeyed {

    private GrantApplicationFooter footer;

    public SubmittedApplication(ApplicantsApplication applApp, SubmissionMetaData subMtDt)
            throws AppSysProcessingException {
        super(applApp);
        
        // Must come after super(applApp), since the data hash is read from the submitted forms
        // that the copy constructor sets.
        this.footer =
            new GrantApplicationFooter(subMtDt.getReceiptId(), subMtDt.getReceiptDate(), subMtDt.getSubmitterName(),
                    getSubmittedForms().getDataHash());

        // Run again because getSchemaURL is overridden here, so the schemaLocation the shared root
        // may carry is replaced with the agency URL, or removed when the flag is off.
        setupSchemaLocation();
        
        // Appended after the header and forms, so the footer is child 2, where
        // processGAChildElements looks for it.
        getRootElement().addContent(this.footer.getRootElement().detach());

        
        // Merge the header and footer hash values; a failure stops construction.
        try {
            // Runs only after the footer is attached, since it works on the whole document; any
            // failure is wrapped, so no application is built.
            GrantApplicationUtility gau = new GrantApplicationUtility();
            gau.mergeHeaderAndFooterHashValue(getDocument());
        } catch (Exception ex) {
            throw new AppSysProcessingException("Unable to merge header and footer hash values", ex);
        }
        
    }
    
    /* (non-Javadoc)
     * @see gov.brivonia.server.appsys.processing.ApplicantsApplication#getSchemaURL()
     */
    protected OpportunitySchemaURL getSchemaURL() {
        // Uses the opportunity key shared from the applicant application or read from the header.
        return new AgencyOpportunitySchemaURL(getOpportunityKey());
    }



    /**
     * Application Reconstitutor Constructor.
     * 
     * @param xmlwithAttachments
     * @throws AppSysXMLException
     */
    public SubmittedApplication(XMLwithAttachments xmlwithAttachments) throws AppSysXMLException {
        super(xmlwithAttachments);
    }

    /**
     * Polymorphic test of the Root element child count during the XML reconstitution process.
     * 
     * @see gov.brivonia.server.appsys.processing.ApplicantsApplication#checkExistingXMLChildren(java.util.List)
     */
    protected void checkExistingXMLChildren(List children) throws AppSysXMLException {
        // A received application must have exactly three element children: header, submitted forms
        // and footer.
        if (children.size() != 3) {
            throw new AppSysXMLException(
                    "The Root of SubmittedApplication XML Documents must have 3 children (the Header, the SubmittedForms, & the Footer), but this one has "
                            + children.size());
        }
    }

    /**
     * Polymorphic processing of the Root element children XML during the reconstitution process.
     * 
     * @see gov.brivonia.server.appsys.processing.ApplicantsApplication#processGAChildElements(gov.brivonia.server.xml.XMLwithAttachments, java.util.List)
     */
    protected void processGAChildElements(XMLwithAttachments xmlwithAttachments, List children) throws AppSysXMLException {
        // The superclass reads the header and forms from children 0 and 1 first; only then is
        // child 2 read as the footer.
        super.processGAChildElements(xmlwithAttachments, children);
        Element footerEle = (Element) children.get(2);
        this.footer = new GrantApplicationFooter(footerEle);
    }

    /**
     * Get the Footer.
     * 
     * @return the footer
     */
    public GrantApplicationFooter getFooter() {
        return footer;
    }

    /* (non-Javadoc)
     * @see gov.brivonia.server.appsys.processing.ReceivedGrantApplication#getTrackingNumber()
     */
    public String getTrackingNumber() {
        // Both constructors set the footer, so the tracking number comes from it.
        return getFooter().getTrackingNumber();
    }
}
