/*
 * Loads, builds and stores the parts of one grant application held for a work item, and caches
 * each part in a field after its first load. The parts are the cover sheet read from the
 * "submission.xfd" document, the attachments, the grant application XML and the agency zip.
 * process() chooses a path. With no stored XML it converts the cover sheet and work item XML into
 * form elements and wraps them in a new root with a header. With stored XML that lacks a footer it
 * only appends one. In both cases it then builds the zip the agency asked for. The header and the
 * footer each carry a hash of the children of the Forms element, so that element must be reachable
 * before either is built. save() writes back whichever of the XML, the attachments and the zip are
 * not null.
 */
package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.DataStorage.CreateZIP;
import com.trw.InFlowSuite.Operational.BusinessClasses.Group;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.OperationalData.WorkItem;
import com.trw.InFlowSuite.Operational.OperationalData.XFDStructuredDocument;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.trw.InFlowSuite.Operational.UtilityClasses.DateConversion;

import gov.brivonia.server.TableBeans.FileBean;
import gov.brivonia.server.TableBeans.FormBean;
import gov.brivonia.server.TableBeans.OpportunityBean;
import gov.brivonia.server.XMLSystem.GgFooterXMLHandler;
import gov.brivonia.server.XMLSystem.GgHashHandler;
import gov.brivonia.server.XMLSystem.GgHeaderXMLHandler;
import gov.brivonia.server.XMLSystem.GgXMLOutputHandler;
import gov.brivonia.server.XMLSystem.WorkItemXML;
import gov.brivonia.server.XMLSystem.XMLPipeline.Attachment;
import gov.brivonia.server.XMLSystem.XMLPipeline.GgxmltoPDFHandler;
import gov.brivonia.server.XMLSystem.XMLPipeline.IFSxmltoGgxmlHandler;
import gov.brivonia.server.XMLSystem.XMLPipeline.PEtoIFSxmlHandler;
import gov.brivonia.web.OpportunityInfoServlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

public class GrantApplication {

	private static Logger _log = Logger.getLogger(GrantApplication.class);
	/**
	 * Joined with Group.separator and the work item's AGENCYID to name the group whose
	 * "AgencyDownload" setting holds the agency's zip preference.
	 */
	private static String InstitutionTag = "Agency";	
	/**
	 * Read once when the class loads and used as the base of the attachment namespace URI.
	 */
	private static final String PUBLICROOTURL  = SystemConfiguration.getString("PUBLICROOTURL");

    /**
     * Looked up as a child of the root in the root's own namespace, so a Forms element in another
     * namespace is not found.
     */
    public final static String GRANTAPPLICATION_FORMS_ROOT_NAME = "Forms";
    public final static String GRANTAPPLICATION_ROOT_NAME = "GrantApplication";

	/**
	 * Keys into the file store: the XML is found by its nature, while the zip is found by its ID
	 * because it is saved with the agency preference as its nature.
	 */
	public static String GRANT_APPLICATIONXML_ID = "GrantApplication.xml";
    public static String GRANT_APPLICATIONXML_NATURE = "grant application xml";
    public static String GRANT_APPLICATIONXML_MIMETYPE = "application/xml";
    public static String GRANT_APPLICATIONXML_NAME = "GrantApplication.xml";
    public static String ATTACHMENT_NATURE = "attachment";
    public static String AGENCYZIP_ID = "AgencyApplicationDownload.zip";
    public static String AGENCYZIP_MIMETYPE = "application/zip";
    public static String AGENCYZIP_NAME = "AgencyApplicationDownload.zip";

    /**
     * The fields below are filled lazily by their getters and then kept; null means not yet loaded
     * or not found, and a getter retries the load on every call while its field stays null.
     */
    private WorkItem WorkItem_ = null;
    private CoverSheet AppCover_ = null;
    private Element GrantApplicationXML_ = null;
    private List AttachmentList_ = null;
    private byte[] ZipByteArray_ = null;
    private WorkItemXML workItemXML_;
    private OpportunityBean opportunityBean_; 
    private Element gaHeaderElement_;
    private Element gaFooterElement_;
    private List submittedFormBeans_;
    private Element GgFormsElement_;
    private String agencyDownloadPreference_;
    private Namespace attachmentNamespace_;
    private Namespace grantApplicationNamespace_;

	public GrantApplication(WorkItem wi) {
		this.WorkItem_ = wi;
	}
	
	/**
	 * The WorkItem is built from the process ID, and a failure there surfaces as the
	 * ProcessingException.
	 */
	public GrantApplication (String processid) throws ProcessingException {
		this.WorkItem_ = new WorkItem(processid);
	}
	
	/**
	 * Gets the application cover information wrapper
	 * @see #retrieveAppCover()
	 * 
	 * @return CoverSheet An application cover bean wrapping the structured document
	 * @throws ProcessingException
	 */
	public CoverSheet getAppCover() throws ProcessingException{
		if (AppCover_ == null) {
			this.retrieveAppCover();
		}
		return AppCover_;
	}
	
	/**
	 * Retrieves the application cover information from the structured document and
	 * returns a cover sheet object.
	 * 
	 * @return CoverSheet An application cover bean wrapping the structured document
	 * @throws ProcessingException
	 */
	public CoverSheet retrieveAppCover() throws ProcessingException {
        // Assumes the "submission.xfd" document is an XFDStructuredDocument; each call builds a
        // new CoverSheet and replaces the cached one.
        XFDStructuredDocument sd = (XFDStructuredDocument) this.getWorkItem().getDocument("submission.xfd");
        AppCover_ = new CoverSheet(sd.getContent());
		return AppCover_;
	}

	public List getAttachmentList() throws ProcessingException {
		// A failed query leaves the field null, so this returns null in that case rather than an
		// empty list.
		if (AttachmentList_ == null) {
			this.retrieveAttachmentList();
		}
		return AttachmentList_;
	}

    public void setAttachmentList(List attachmentList_) {
        AttachmentList_ = attachmentList_;
    }
	
    /**
     * Copies the bean's ID, name, MIME type and LOB into an Attachment. If the LOB is not loaded,
     * the bean is synced only when it is not yet in the database, then the LOB is fetched. A
     * failed sync, a failed fetch or a LOB that is still null stops the whole conversion with an
     * exception.
     */
    private Attachment fileBeanToAttachment (FileBean fileBean) throws ProcessingException {
    	Attachment att = new Attachment();
        att.contentId = fileBean.getId();
        att.fileName = fileBean.getName();
        att.mimetype = fileBean.getMimetype();
        att.fileData = fileBean.getFilelob();

        if (att.fileData == null) {
        	
        	// Sync the file bean with the database if needed before retrieving the LOB
            if (!fileBean.isInDB() && !fileBean.sync()){
                _log.fatal("Failed to sync fileBean before requesting File LOB");
                throw new ProcessingException("Failed to sync fileBean before requesting File LOB");
            }
            
            if (!fileBean.retrieveLOB()){
                _log.fatal("Failed to retrieve fileBean's File LOB");
                throw new ProcessingException("Failed to retrieve fileBean's File LOB");
            }
            
            att.fileData = fileBean.getFilelob();
            if (att.fileData == null) {
                _log.fatal("Retrieved File LOB for fileBean is null");
                throw new ProcessingException("Retrieved File LOB for fileBean is null");
            }            
        }

        return att;
    }

    /**
     * Converts in the list's order; the first bean that fails aborts the conversion, and no
     * partial list is returned.
     */
    private List fileBeanListToAttachmentList (List fileBeans) throws ProcessingException {

    	List attsList = new ArrayList();
        Iterator i = (fileBeans.iterator());
        while (i.hasNext()) {
        	attsList.add(this.fileBeanToAttachment((FileBean)i.next()));
        }
    	return attsList;
    }   

    /**
     * Queries by process ID and attachment nature with a null ID. A null result is only logged at
     * debug level and returned as null, so the cached list is left unchanged.
     */
    public List retrieveAttachmentList() throws ProcessingException {
        
        // Get list of attachments from the database
        List fileBeans = FileBean.queryByPidNatureId(WorkItem_.getWorkItemID(), ATTACHMENT_NATURE, null);
        if (fileBeans == null) {
            _log.debug("Failed to retrieve Attachment List from TFILE");
            return null;
        }
        AttachmentList_ = fileBeanListToAttachmentList(fileBeans);
	    
        return AttachmentList_;
    }

    /**
     * Reverses fileBeanToAttachment, taking the process ID from the current work item and always
     * marking the nature as an attachment.
     */
    private FileBean attachmentToFileBean (Attachment att) {
        
        FileBean fileBean = new FileBean();
        fileBean.setProcessid(this.getWorkItem().getWorkItemID());
        fileBean.setId(att.contentId);
        fileBean.setName(att.fileName);
        fileBean.setNature(ATTACHMENT_NATURE);
        fileBean.setMimetype(att.mimetype);
        fileBean.setFilelob(att.fileData);

        return fileBean;
    }
    
    /**
     * Needs AttachmentList_ to be non-null; save() checks this before calling. Each attachment is
     * saved as a row, then its LOB is written.
     */
    public void saveAttachmentList() throws ProcessingException {
        
        FileBean fb = null;
        int count = 0;
        
        Iterator iterator = (AttachmentList_.iterator());
        while (iterator.hasNext()) {
            // The 1-based count names the failing item in the message, e.g. the second of five
            // gives "2 of 5". Attachments saved before the failure stay saved.
            count++;
            fb = this.attachmentToFileBean((Attachment)iterator.next());
            if (!fb.save()){
                _log.fatal("Failed to Save Attachment " + count + " of " + AttachmentList_.size() + " to database!");
                throw new ProcessingException("Failed to Save Attachment " + count + " of " + AttachmentList_.size() + " to database!");
            }
            if (!fb.updateLOB()){
                _log.fatal("Failed to Update Attachment LOB " + count + " of " + AttachmentList_.size() + "!");
                throw new ProcessingException("Failed to Update Attachment LOB " + count + " of " + AttachmentList_.size() + "!");
            }
        }
    }

	public Element getGrantApplicationXML() throws ProcessingException {
		if (GrantApplicationXML_ == null) {
			this.retrieveGrantApplicationXML();
		}
		return GrantApplicationXML_;
	}

	public void setGrantApplicationXML (Element GrantApplicationXML) {
		GrantApplicationXML_ = GrantApplicationXML;
	}
    
    /**
     * Every failure returns null after a warning instead of throwing: no row, a failed LOB fetch,
     * or a null or zero-length LOB. Callers read null as "no XML stored yet".
     */
    public byte[] retrieveGrantApplicationXMLBytes() {
        
        // Get the grant application XML from the database
        FileBean fb = FileBean.queryForPidNatureId(WorkItem_.getWorkItemID(), GRANT_APPLICATIONXML_NATURE, null);
        
        if (fb == null) {
            _log.warn("Failed to retrieve GrantApplication XML from TFILE");
            return null;
        }
        
        if (!fb.retrieveLOB()){
            _log.warn("Failed to retrieve GrantApplication XML LOB from TFILE");
            return null;
        }
        
        byte[] xmlData = fb.getFilelob();
        if (xmlData == null || xmlData.length == 0 ) {
            
            _log.warn("GrantApplication XML LOB retrieved from TFILE was empty");
            return null;
        }

        return xmlData;
    }

    /**
     * Parses the stored bytes and caches the root element. With nothing stored it returns null and
     * leaves the cache unset. Parse and read errors become ProcessingExceptions.
     */
    public Element retrieveGrantApplicationXML() throws ProcessingException {

        byte[] xmlData = this.retrieveGrantApplicationXMLBytes();
        if (xmlData == null){
            return null;
        }
        try {
            SAXBuilder builder = new SAXBuilder();
            // Do not resolve external entities
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document appDoc = builder.build(new ByteArrayInputStream(xmlData));
            GrantApplicationXML_ = appDoc.getRootElement();
            
        } catch (JDOMException e) {
            _log.error("JDOMException " + e.getLocalizedMessage() + " while trying to load GrantApplication XML from byte[] retrieved from DB",e);
            throw new ProcessingException("JDOMException " + e.getLocalizedMessage() + " while trying to load GrantApplication XML from byte[] retrieved from DB"); 
        } catch (IOException e) {
            _log.error("IOException " + e.getLocalizedMessage() + " while trying to load GrantApplication XML from byte[] retrieved from DB",e);
            throw new ProcessingException("IOException " + e.getLocalizedMessage() + " while trying to load GrantApplication XML from byte[] retrieved from DB"); 
        }

        return GrantApplicationXML_;
    }

    /**
     * Serializes the cached root, so GrantApplicationXML_ must be set first. The row is saved
     * before its LOB is written, matching the other save methods.
     */
    public void saveGrantApplicationXML() throws ProcessingException {
        
        FileBean fb = new FileBean();
        fb.setProcessid(WorkItem_.getWorkItemID());
        fb.setNature(GRANT_APPLICATIONXML_NATURE);
        fb.setId(GRANT_APPLICATIONXML_ID);
        fb.setMimetype(GRANT_APPLICATIONXML_MIMETYPE);
        fb.setName(GRANT_APPLICATIONXML_NAME);
        
        try {
            fb.setFilelob(GgXMLOutputHandler.outputXMLtoBytes(GrantApplicationXML_));
        } catch (ProcessingException e) {
            _log.error("ProcessingException " + e.getLocalizedMessage() + " while trying to save GrantApplication XML to byte[] retrieved from DB",e);
            throw new ProcessingException("ProcessingException " + e.getLocalizedMessage() + " while trying to save GrantApplication XML to byte[] retrieved from DB"); 
        }

        if (!fb.save()){
            _log.fatal("Failed to Save GrantApplication XML to database!");
            throw new ProcessingException("Failed to Save GrantApplication XML to database!");
        }
        if (!fb.updateLOB()){
            _log.fatal("Failed to Update GrantApplication XML's LOB");
            throw new ProcessingException("Failed to Update GrantApplication XML's LOB");
        }
    }

	public byte[] getZipByteArray() {
		// A failed lookup leaves the field null, so every later call queries the store again.
		if (ZipByteArray_ == null) {
			this.retrieveZipByteArray();
		}
		return ZipByteArray_;
	}

    public void setZipByteArray(byte[] zipByteArray_) {
        ZipByteArray_ = zipByteArray_;
    }
	
    public byte[] retrieveZipByteArray() {
        
        // Get the agency zip from the database
        FileBean fb = FileBean.queryForPidNatureId(WorkItem_.getWorkItemID(), null, AGENCYZIP_ID);
        
        if (fb == null) {
            _log.warn("Failed to retrieve ZipByteArray from TFILE");
            return null;
        }
        
        if (!fb.retrieveLOB()){
            _log.warn("Failed to retrieve ZipByteArray LOB from TFILE");
            return null;
        }
        
        byte[] zipData = fb.getFilelob();
        if (zipData == null || zipData.length == 0 ) {
            
            _log.warn("ZipByteArray LOB retrieved from TFILE was empty");
            return null;
        }

        ZipByteArray_ = zipData;
        return ZipByteArray_;
    }

    public void saveZipByteArray() throws ProcessingException {		
        
		FileBean fb = new FileBean();
        fb.setProcessid(WorkItem_.getWorkItemID());
        // The nature is the agency download preference, which may be null or empty when the agency
        // group has no setting.
        fb.setNature(this.getAgencyDownloadPreference());
        fb.setId(AGENCYZIP_ID);
        fb.setMimetype(AGENCYZIP_MIMETYPE);
        fb.setName(AGENCYZIP_NAME);
	    fb.setFilelob(ZipByteArray_);	    
	    if (!fb.save()){
            _log.fatal("Failed to Save Agency Zip to database!");            
            throw new ProcessingException("Failed to Save Agency Zip to database!");
        }
	    if (!fb.updateLOB()){
            _log.fatal("Failed to Update Agency Zip's LOB");            
            throw new ProcessingException("Failed to Update Agency Zip's LOB");
        }
	}

	public WorkItem getWorkItem() {
		return WorkItem_;
	}

    public void setWorkItem(WorkItem workItem_) {
        WorkItem_ = workItem_;
    }

    /**
     * Saves in the order XML, attachments, zip. The first exception stops the rest, and the parts
     * already written stay written.
     */
    public void save() throws ProcessingException {
        
        _log.info("Saving GrantApplication to into Database");

        if (GrantApplicationXML_ != null) {
            this.saveGrantApplicationXML();
        }
        if (AttachmentList_ != null) {
            this.saveAttachmentList();
        }
        if (ZipByteArray_ != null) {
            this.saveZipByteArray();
        }
    }
    
    public List getSubmittedFormBeans() throws ProcessingException {
        // Taken from the cover sheet once; a null cover sheet leaves this null, so the lookup is
        // tried again on the next call.
        if (submittedFormBeans_ == null) {
	        CoverSheet appCover = this.getAppCover();
	        if (appCover != null) {
	            submittedFormBeans_ = appCover.getSubmittedFormList();
	        }
        }
        return submittedFormBeans_;
    }

    public WorkItemXML getWorkItemXML() {
        if ( workItemXML_ == null) {
            // Built once from the work item held at that moment; a later setWorkItem does not
            // replace it.
            workItemXML_ = new WorkItemXML(this.getWorkItem());
        }
        return workItemXML_;
    }
    
    /**
     * Copies seven cover sheet values into a new bean on first use. Later changes to the cover
     * sheet do not reach the cached bean.
     */
    public OpportunityBean getOpportunityBean() throws ProcessingException {
        if (opportunityBean_ == null) {
            
            opportunityBean_ = new OpportunityBean();
            CoverSheet _cover = this.getAppCover();
            opportunityBean_.setApp_cfdanumber(_cover.getCFDANumber());
            opportunityBean_.setOppnumber(_cover.getOpportunityID());
            opportunityBean_.setOpptitle(_cover.getOpportunityTitle());
            opportunityBean_.setOwningagency(_cover.getAgencyID());
            opportunityBean_.setOpening_date(_cover.getOpeningDateStr());
            opportunityBean_.setClosing_date(_cover.getClosingDateStr());
            opportunityBean_.setCompetitionid(_cover.getCompetitionID());
        }
        
        return opportunityBean_;
    }
    
    public String getAgencyDownloadPreference() {
        
        // An empty string is cached like any other value, but a null result stays uncached and is
        // looked up again on the next call. A missing or empty setting is only warned about.
        if (agencyDownloadPreference_ == null) {
            
            String agencyCode = this.WorkItem_.getString("AGENCYID");
            // For example, agency code X gives the group "Agency" + Group.separator + "X".
            Group tempGroup = new Group(InstitutionTag + Group.separator + agencyCode);
            String agencyPrefStr = tempGroup.getString("AgencyDownload");
            if (agencyPrefStr == null || "".equals(agencyPrefStr)) {
                _log.warn("Agency appears to have no download preference");
            }
            agencyDownloadPreference_ = agencyPrefStr;
        }
        
        return agencyDownloadPreference_;
    }
    
    /**
     * Built once from the default hash algorithm, the hash of the Forms children and nine values
     * from the cover sheet. It needs the Forms element, so for new XML
     * makeSubmittedGrantApplication sets GgFormsElement_ before calling this.
     */
    public Element getGaHeader() throws ProcessingException {
        
        if (gaHeaderElement_ == null) {
            
            String HashAlgorithm = GgHashHandler.getDefaultHashAlgorithm();
            String HashValue = getGgFormsHashValue(HashAlgorithm);
            String AgencyName = getAppCover().getAgencyName();
            String CFDANumber = getAppCover().getCFDANumber();
            String ActivityTitle = getAppCover().getCFDATitle();
            String OpportunityID = getAppCover().getOpportunityID();
            String OpportunityTitle = getAppCover().getOpportunityTitle();
            String CompetitionID = getAppCover().getCompetitionID();
            Date OpeningDate = getAppCover().getOpeningDate();
            Date ClosingDate = getAppCover().getClosingDate();
            String SubmissionTitle = getAppCover().getSubmissionTitle();
            
            this.gaHeaderElement_ = GgHeaderXMLHandler.generateHeader(
                    HashAlgorithm,
                    HashValue,
                    AgencyName,
                    CFDANumber,
                    ActivityTitle,
                    OpportunityID,
                    OpportunityTitle,
                    CompetitionID,
                    OpeningDate,
                    ClosingDate,
                    SubmissionTitle );
        }
        return gaHeaderElement_;
    }
    
    /**
     * The received time is DATERECEIVED parsed with the DBDATEFORMAT pattern, the submitter is
     * AORNAME, and the tracking number is the work item ID. The hash is taken when the footer is
     * first built, so later changes to the forms are not reflected.
     */
    public Element getGaFooter() throws ProcessingException {
        
        if (gaFooterElement_ == null) {
            
            String HashAlgorithm = GgHashHandler.getDefaultHashAlgorithm();
            String HashValue = getGgFormsHashValue(HashAlgorithm);
            Date ReceivedDateTime = DateConversion.convertByName("DBDATEFORMAT", this.getWorkItem().getString("DATERECEIVED"));
            String SubmitterName = this.getWorkItem().getString("AORNAME");
            String Grants_govTrackingNumber = this.getWorkItem().getWorkItemID();
            
            gaFooterElement_ = GgFooterXMLHandler.generateFooter( 
                    HashAlgorithm,  
                    HashValue,                    
                    ReceivedDateTime,
                    SubmitterName,
                    Grants_govTrackingNumber );
        }
        
        return gaFooterElement_;
    }

    /**
     * Returns null when no XML exists but throws when the XML lacks a Forms child. The result is
     * cached and is also replaced directly by makeSubmittedGrantApplication.
     */
    public Element getGgFormsElement() throws ProcessingException {
        if (GgFormsElement_ == null) {
            Element _GrantApplicationXML = getGrantApplicationXML();
            
            if (_GrantApplicationXML == null) {
                return null;
            }
            
            GgFormsElement_ = _GrantApplicationXML.getChild(GRANTAPPLICATION_FORMS_ROOT_NAME, _GrantApplicationXML.getNamespace());
            if (GgFormsElement_ == null) {
                _log.fatal("The Grant Application XML contains no Forms Element named " + GRANTAPPLICATION_FORMS_ROOT_NAME);
                throw new ProcessingException("The Grant Application XML contains no Forms Element named " + GRANTAPPLICATION_FORMS_ROOT_NAME);
            }
        }
        return GgFormsElement_;
    }
    
    /**
     * True only when XML exists and GgFooterXMLHandler finds a footer in it; this is how process
     * tells finished XML from XML that still needs a footer.
     */
    public boolean hasSubmittedGrantApplicationXML() throws ProcessingException {
        Element _GrantApplicationXML = this.getGrantApplicationXML();
        if (_GrantApplicationXML == null) {
            return false;
        }
        return GgFooterXMLHandler.hasFooter(_GrantApplicationXML);
    }
    
    public Namespace getAttachmentNamespace() {
        if (attachmentNamespace_ == null) {
            // Bound to the prefix "att" and built from PUBLICROOTURL plus a fixed path;
            // generateGrantApplicationRoot declares it on the root and the attachment XPath relies
            // on it.
            attachmentNamespace_ = Namespace.getNamespace("att", PUBLICROOTURL + "system/Attachments-V1.0");
        }
        return attachmentNamespace_;
    }
    
    public Namespace getGrantApplicationNamespace() throws ProcessingException {
        if (grantApplicationNamespace_ == null) {
       
            // Loading the opportunity bean first requires the cover sheet, so a missing submission
            // document fails here.
            OpportunityBean _oppBean = getOpportunityBean();
            // The URI is built from two configuration values plus "MetaGrantApplication" and bound
            // to the prefix "grant".
            String namespaceURIStr = SystemConfiguration.getString("PUBLICROOTURL") + SystemConfiguration.getString("SYSDTNAMESPACEPATH") + "MetaGrantApplication";
            OpportunityInfoServlet.getNamespaceURI(_oppBean);
            grantApplicationNamespace_ = Namespace.getNamespace("grant", namespaceURIStr);
        }
        return grantApplicationNamespace_;
    }
    
	public void process (String agencyDownloadPreference) throws ProcessingException {
	    
        _log.info("Starting to Process a Grant Application: "+ this.getWorkItem().getWorkItemID());
        _log.debug("Agency Download preference="+ agencyDownloadPreference);

        // With no stored XML, the full conversion also sets the attachment list and appends the
        // footer. With stored XML, only a missing footer is added, and XML that already has a
        // footer is left as is.
        if (this.getGrantApplicationXML() == null) {
            // This is data from a PureEdge package
            this.processPEtoGAxml();
        } else {
            if (! this.hasSubmittedGrantApplicationXML()) {
                // Submitted XML without a footer yet
                this.processSubmitteredGAxml();
            }
        }
        
        // Generate the agency zip
	    this.generateAgencyZip(agencyDownloadPreference);
	    
	    _log.info("Completed Processing of Grant Application: "+ this.getWorkItem().getWorkItemID());
	    
	}

    public void process () throws ProcessingException {
        
        // Uses the preference looked up from the agency group, which may be null;
        // generateAgencyZip then adds only the attachments and the manifest.
        this.process(this.getAgencyDownloadPreference());
    }

	public void processPEtoGAxml () throws ProcessingException {
        
        // Tags log lines with a context that the finally block always pops, even when a step
        // throws.
        NDC.push("PEtoGAxml");
        try {
		    _log.info("Starting to generate XML from PureEdge Application Package for: "+ this.getWorkItem().getWorkItemID());
	        
	        WorkItemXML _workItemXML = this.getWorkItemXML();
	        CoverSheet _appCover = this.getAppCover();
	        // The result mixes form XML and attachments in one map; the forms pass through a
	        // second conversion, and the attachments are pulled out separately below.
	        Map ifsFormsAndAtts = PEtoIFSxmlHandler.generateIFSxml(_appCover,_workItemXML);
	        Map ggForms = IFSxmltoGgxmlHandler.convertToGgFormsXML(ifsFormsAndAtts);
    	    // The XML must be set before processSubmitteredGAxml, which appends the footer to
    	    // GrantApplicationXML_. makeSubmittedGrantApplication also caches the Forms element,
    	    // so the footer's hash covers the new forms.
    	    this.setGrantApplicationXML(this.makeSubmittedGrantApplication(ggForms));
    	    this.setAttachmentList(this.extractAttachments(ifsFormsAndAtts));
		    this.processSubmitteredGAxml();
	        
		    _log.info("Completed generation of XML from PureEdge Application Package for: "+ this.getWorkItem().getWorkItemID());
        }
        finally {
		    // Clean up NDC stack
        	NDC.pop();
        }
	}
	
	/**
	 * Keeps only the values that are Attachments under String keys, in the map's iteration order;
	 * form entries and any other types are skipped.
	 */
	private List extractAttachments (Map ifsFormsAndAtts) {
	    
	    ArrayList attsList = new ArrayList();
	    
	    Map.Entry entry = null;
	    
	    Iterator i = ifsFormsAndAtts.entrySet().iterator();
	    while (i.hasNext()) {
	        entry = (Map.Entry)i.next();
	        if (entry.getKey() instanceof String && entry.getValue() instanceof Attachment) {
	            attsList.add(entry.getValue());
	        }
	    }
	    
	    return attsList;
	}
	
	

	/**
	 * Hashes all child elements of Forms as one list; the algorithm argument is not passed on. An
	 * empty Forms element is treated as fatal, since a header or footer would otherwise carry a
	 * hash of nothing.
	 */
	public String getGgFormsHashValue (String algorithm) throws ProcessingException {
        
        Element _GgFormsElement = this.getGgFormsElement();
        
        List formsList = _GgFormsElement.getChildren();
        
    	if (formsList == null || formsList.size() == 0) { 
    	    
            _log.fatal("The Forms Element contains no Child Forms to hash!");
            throw new ProcessingException("The Forms Element contains no Child Forms to hash!");
    	}
    	
    	return GgHashHandler.hashElementList(formsList);
	}
	
	public void processSubmitteredGAxml () throws ProcessingException {
        
        NDC.push("GAxml");
        try {
		    _log.info("Starting to process Submitted XML: "+ this.getWorkItem().getWorkItemID());
	        
			// Adds the footer as the last child of the root, so GrantApplicationXML_ must already
			// be set.
			GrantApplicationXML_.addContent(getGaFooter());
	        
		    _log.info("Completed processing Submitted XML: "+ this.getWorkItem().getWorkItemID());
        }
        finally {
		    // Clean up NDC stack
        	NDC.pop();
        }
	}
	
	// Builds the GrantApplication root with the header and a Forms element holding all form elements
	private Element makeSubmittedGrantApplication(Map ggForms) throws ProcessingException {
        
	    _log.info("Starting to generate GrantApplication XML from forms XML: "+ this.getWorkItem().getWorkItemID());
	    
        // Assigned to the field rather than a local because getGaHeader, called below, hashes
        // through getGgFormsElement. That method returns this cached element, since the new root
        // is not stored yet.
        GgFormsElement_ = new Element(GRANTAPPLICATION_FORMS_ROOT_NAME);
        GgFormsElement_.setNamespace(this.getGrantApplicationNamespace());
	    
	    Object formObj = null;
        Iterator formIter = ggForms.values().iterator();
        while (formIter.hasNext()) {
            formObj = formIter.next();
            // Non-Element values in the map are skipped silently.
            if (formObj instanceof Element) {
                GgFormsElement_.addContent((Element)formObj);
            } 
        }

        // The header is added before Forms, so the root's children run header, Forms and, once
        // processSubmitteredGAxml runs, footer.
        Element ga = this.generateGrantApplicationRoot();
        ga.addContent(this.getGaHeader());
        ga.addContent(GgFormsElement_);
        
	    _log.info("Completed generating GrantApplication XML from forms XML: "+ this.getWorkItem().getWorkItemID());
        
	    return ga;
	}
				
	/**
	 * Builds an empty root in the grant namespace with an xsi:schemaLocation taken from the
	 * opportunity, and declares the attachment namespace here so its prefix is bound for the whole
	 * document.
	 */
	private Element generateGrantApplicationRoot () throws ProcessingException {
	    Element gaRoot = new Element(GRANTAPPLICATION_ROOT_NAME);
	    gaRoot.setNamespace(this.getGrantApplicationNamespace());

        String schemaLocationStr = OpportunityInfoServlet.getSchemaURL(this.getOpportunityBean());
        
        Namespace xsi = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");        
        Attribute schemaLocation = new Attribute("schemaLocation", schemaLocationStr, xsi);

        gaRoot.addNamespaceDeclaration(xsi);
        gaRoot.setAttribute(schemaLocation);
        gaRoot.addNamespaceDeclaration(this.getAttachmentNamespace());

	    return gaRoot;
	}
	
	/**
	 * agencyPreference may be null. "1" adds the XML, "2" adds form PDFs, "3" adds both;
	 * attachments and the manifest are always added. Any other value gives a zip of attachments
	 * and the manifest only.
	 */
	private void generateAgencyZip(String agencyPreference) throws ProcessingException {
        
        // The context label carries the preference, e.g. "Zip(3)" or "Zip(null)".
        NDC.push("Zip("+ agencyPreference + ")");
        
        try {
		    _log.info("Starting to process GrantApplication XML to Agency Zip: "+ this.getWorkItem().getWorkItemID());
		    
		    Element _grantAppXML = this.getGrantApplicationXML();
		    List _submittedFormBeans = this.getSubmittedFormBeans();
		    
	        //get all the stuff ready for the ZIP file creation
	        CreateZIP zipCreater = new CreateZIP();
	        java.io.ByteArrayOutputStream zipBAOS = new java.io.ByteArrayOutputStream();
	        // The zip is written into memory through zipBAOS, and the bytes are only taken after
	        // the stream is closed.
	        ZipOutputStream zipOutStream = zipCreater.createZipFile(zipBAOS);
            
            //declarations to be used in creating Zip contents
            String fileName = null;
            byte[] byteData = null;
	        
            // Set up audit trail for zip contents, going to the manifest file in the zip
            ByteArrayOutputStream manifestBAOS = new ByteArrayOutputStream();
            PrintWriter manifest = new PrintWriter(manifestBAOS);
            // println plus the trailing "\n" leaves a blank line after each manifest entry.
            manifest.println("Manifest for Grant Application # " + this.getWorkItem().getWorkItemID() + "\n");
	        
	        // Add grant application XML file
	        if("1".equals(agencyPreference) || "3".equals(agencyPreference)) {	   
	            manifest.println("\nGrant Application XML file (total 1): \n");
	            fileName = "GrantApplication.xml";
	            // A root element is written with its own Document. Any other element is wrapped in
	            // a new Document before it is serialized.
	            byteData = GgXMLOutputHandler.outputXMLtoBytes(_grantAppXML.isRootElement() ? _grantAppXML.getDocument() : new Document(_grantAppXML));
	            zipCreater.generateZipFile(fileName, byteData, zipOutStream);
	            manifest.println(" 1. "+ fileName+ ". "+ fileName+ " (size "+ byteData.length+ " bytes)"+ "\n");
	        }
	        
	        // Add PDFs of all forms
	        if("2".equals(agencyPreference) || "3".equals(agencyPreference)) {
	            // The map is keyed by FormBean and holds PDF bytes. A form named Budget at version
	            // 1.1 becomes "Form Budget-V1.1.pdf", numbered from 1 in the map's order.
	            Map pdfs = GgxmltoPDFHandler.generateGgPDFs(_submittedFormBeans,_grantAppXML);
	            manifest.println("\nForms Included in Zip File(total "+ pdfs.size()+ "):\n");
	            Iterator pdfIter = pdfs.entrySet().iterator();
	            Map.Entry pair;
	            FormBean formB;
	            int formNumber = 1;
	            while (pdfIter.hasNext()) {
	                pair = (Map.Entry)pdfIter.next();
	                formB = (FormBean)pair.getKey();
	                fileName = "Form "+ formB.getFormname() + "-V"+ formB.getVersion() + ".pdf";
	                byteData = (byte[])pair.getValue();
	                _log.debug("Writing form pdf: "+ fileName);
	                zipCreater.generateZipFile(fileName, byteData, zipOutStream);
	                manifest.println(" "+ formNumber+ ". "+ fileName+ " (size "+ byteData.length+ " bytes)"+"\n");
	                formNumber++;
	            }
	        }
	        
	        // Add attachments
	        List _attachmentList = this.getAttachmentList();
	        Element _grantApplicationXML = this.getGrantApplicationXML();
            manifest.println("\nAttachments Included in Zip File (total "+ _attachmentList.size()+ "):\n");
            Iterator attIter = _attachmentList.iterator();
            Attachment att;
            int attachmentNumber = 1;
            while (attIter.hasNext()) {
                att = (Attachment)attIter.next();
                fileName = this.generateAttachmentFileName(att, _grantApplicationXML);
                _log.debug("Writing Attachment: "+ fileName);
                zipCreater.generateZipFile(fileName, att.fileData, zipOutStream);
                manifest.println(" "+ attachmentNumber+ ". "+ fileName+ " (size "+ att.fileData.length+ " bytes)"+"\n");
	            attachmentNumber++;
            }
            
            // Finish up and close the audit Trail
            manifest.flush();
            // The PrintWriter buffers, so it is flushed and closed before the manifest bytes are
            // read.
            manifest.close();
            
            try {
                manifestBAOS.flush();
                manifestBAOS.close();
            } catch (IOException e) {
                _log.fatal("IOException " + e + " while closing manifest",e);
                throw new ProcessingException("IOException " + e + " while closing manifest");
            }
            
            // The manifest goes in last, once every file and count it lists has been written.
            zipCreater.generateZipFile("manifest.txt",manifestBAOS.toByteArray(), zipOutStream);
            
            try {
                zipOutStream.flush();
                // Closing the ZipOutputStream writes the end of the archive, so the bytes are read
                // from zipBAOS only after this.
                zipOutStream.close(); 
            } catch (IOException e) {
                _log.fatal("IOException " + e + " while closing Zip OutputStream",e);
                throw new ProcessingException("IOException " + e + " while closing Zip OutputStream");
            }
            
            try {
                zipBAOS.flush();
                zipBAOS.close();
            } catch (IOException e) {
                _log.fatal("IOException " + e + " while closing Zip ByteArrayOutputStream",e);
                throw new ProcessingException("IOException " + e + " while closing Zip ByteArrayOutputStream");
            }
            
            // The zip is held only in memory here; save() or saveZipByteArray must be called to
            // store it.
            ZipByteArray_ = zipBAOS.toByteArray();
            _log.info("Completed processing GrantApplication XML to Agency Zips: "+ this.getWorkItem().getWorkItemID());
            
        }
        finally {
		    // Clean up NDC stack
        	NDC.pop();
        }
	}
	
	/**
	 * Finds the single element in the XML whose att:FileLocation has an att:href equal to the
	 * attachment's Content-ID. The result is that element's att:FileName text, prefixed with the
	 * names of the elements above it. Zero matches, several matches or a missing FileName each
	 * throw.
	 */
	private String generateAttachmentFileName (Attachment att, Element gAppXML) throws ProcessingException {
	    
        try {

            Namespace _attNS = this.getAttachmentNamespace();
            // The Content-ID is bound as an XPath variable rather than inserted into the expression
            String attXpathExpr = ".//child::node()[" + _attNS.getPrefix() + ":FileLocation/@" + _attNS.getPrefix() + ":href=$contentId]";
            XPath attXpath = XPath.newInstance(attXpathExpr);
            attXpath.addNamespace(_attNS);
            // The root's namespace is registered too, so its prefix can be resolved while the
            // search runs.
            attXpath.addNamespace(gAppXML.getNamespace());
            attXpath.setVariable("contentId", att.contentId);

            _log.debug("Searching for DataLocation Elements with XPath expression: '" + attXpathExpr + "' in namespace " + _attNS.getPrefix() + ":" + _attNS.getURI());
            
            List attachedFiles = attXpath.selectNodes(gAppXML);
            // The log records the whole XML to help locate the mismatch, while the exception
            // message leaves it out.
            if (attachedFiles.size() == 0) {
                _log.fatal(
                        "XPath expression '" + attXpathExpr + 
                        "' returned zero (" + attachedFiles.size() + 
                        ") nodes, so this Content-ID doesn't seem to appear in the GrantApplication XML.\n" +
                        GgXMLOutputHandler.outputXMLtoString(gAppXML));
                
                throw new ProcessingException(
                        "XPath expression '" + attXpathExpr + 
                        "' returned zero (" + attachedFiles.size() + 
                        ") nodes, so this Content-ID doesn't seem to appear in the GrantApplication XML.");
            }
            if (attachedFiles.size() > 1) {
                _log.fatal(
                        "XPath expression '" + attXpathExpr + 
                        "' returned too many nodes (" + attachedFiles.size() + 
                        ") so this attachment's Content-ID "+att.contentId+" must not be unique!\n" +
                        GgXMLOutputHandler.outputXMLtoString(gAppXML));

                throw new ProcessingException(
                        "XPath expression '" + attXpathExpr + 
                        "' returned too many nodes (" + attachedFiles.size() + 
                        ") so this attachment's Content-ID "+att.contentId+" must not be unique!");
            }
            
            // The element whose FileLocation references this attachment
            Element attachedFileEle = (Element)attachedFiles.get(0);
            
            // The file name is taken from its FileName child element
            Element fileNameEle = attachedFileEle.getChild("FileName", _attNS);
            if (fileNameEle == null) {
                _log.fatal("FileName element could not be found for the attachment with Content-ID "+att.contentId);
                throw new ProcessingException("FileName element could not be found for the attachment with Content-ID "+att.contentId);
            }
            
            // Prefix the file name with the element path up to the Forms element
            StringBuffer elementPath = new StringBuffer();
            elementPath.append("-");
            elementPath.append(fileNameEle.getText());
            // Walks up from the parent of the matched element, not the element itself, and stops
            // below Forms. For Forms > Budget > Section > File with FileName plan.doc, this gives
            // "Budget-Section-plan.doc".
            this.buildPathToRoot(attachedFileEle.getParent(), elementPath, "-", this.getGgFormsElement());
                
            return elementPath.toString();
            
        } catch (JDOMException e) {
            // Raised by building or running the XPath; it is rethrown as a ProcessingException
            // without its cause attached.
            _log.fatal("JDOOMException " + e +" ",e);
            throw new ProcessingException("JDOMException " + e +" ");
        }
	}
	
	/**
	 * Prepends each element's name and recurses to its parent, adding the separator before each
	 * step up. It stops at the root, at an element with no parent, or at the element whose parent
	 * equals stopElement; that last element's name is included and stopElement's is not. A null
	 * element adds nothing.
	 */
	private void buildPathToRoot (Element element, StringBuffer elementPath, String separator, Element stopElement) {
	    if (element != null) {
	        elementPath.insert(0, element.getName());
	        if (!element.isRootElement() && element.getParent() != null
	                && ( ( stopElement == null) || (stopElement != null && ! stopElement.equals(element.getParent())) ) ) {
	            elementPath.insert(0,separator);
	            this.buildPathToRoot(element.getParent(), elementPath, separator, stopElement);
	        }
	    }
	}
}
