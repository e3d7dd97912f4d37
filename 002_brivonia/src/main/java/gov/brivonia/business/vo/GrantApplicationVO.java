/*
 * Holds one grant submission keyed by its receipt ID around a TFormData record, which carries the
 * applicant grant XML, the agency copy with a footer and the attachments, and is saved through a
 * HibernateGenericsDAO. An instance can start empty and be filled through setters, start from a
 * receipt ID and be filled by load(), or wrap an existing TFormData, in which case the stored XML
 * is parsed at once into SubmissionXml objects and the header is taken from the applicant copy.
 * The header, once set, supplies the opportunity key; without it getOppKey reads tformdata fields,
 * but only after load or createTformdata has marked the record initialized. createTformdata fills
 * the record from the parsed XML, the submission status and the opportunity table, saves it, and
 * only then throws for any lookup that failed. The createAgencyGrantXml methods store a
 * footer-bearing copy of the applicant XML as the agency XML and write it to disk, while
 * opportunity lookup values are cached lazily in infoMap.
 */
package gov.brivonia.business.vo;

import gov.brivonia.apply.system.metaGrantApplication.GrantApplicationDocument;
import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.exception.ProcessingError;
import gov.brivonia.business.util.FormFamilyBeanManager;
import gov.brivonia.business.util.GrantApplicationUtility;
import gov.brivonia.business.util.GrantApplicationXmlUtility;
import gov.brivonia.business.util.GrantXmlToJavaUtil;
import gov.brivonia.business.util.JdomB9XmlUtil;
import gov.brivonia.business.util.OpportunitySchemaUtility;
import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.commons.dao.HibernateGenericsDAO;
import gov.brivonia.commons.util.TextResources;
import gov.brivonia.commons.util.XMLUtil;
import gov.brivonia.commons.validator.GGGenericValidatorUtil;
import gov.brivonia.framework.shared.persistence.Status;
import gov.brivonia.framework.shared.util.ServiceUtil;
import gov.brivonia.server.appsys.forms.FormVersionKey;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.uri.OpportunityURIFactory;
import gov.brivonia.server.appsys.xml.footer.GrantApplicationFooter;
import gov.brivonia.server.appsys.xml.validation.schemas.OpportunitySchemaType;
import gov.brivonia.server.bo.OpportunityInfo;
import gov.brivonia.server.business.appsys.OpportunityManager;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.TGroupsDAO;
import gov.brivonia.server.dao.application.TOpportunityDAO;
import gov.brivonia.server.security.GGUser;
import gov.brivonia.server.valueObject.opportunity.TGroups;
import gov.brivonia.server.valueObject.opportunity.TOpportunity;
import gov.brivonia.server.xml.DataHash;
import gov.brivonia.webservice.bizobj.SubmissionXml;
import gov.brivonia.webservice.valueobject.TFile;
import gov.brivonia.webservice.valueobject.TFormData;

import java.io.FileInputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PropertyResourceBundle;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jdom_b9.Document;
import org.jdom_b9.Element;
import org.jdom_b9.Namespace;

public class GrantApplicationVO implements Serializable {
	
	private static final Logger log = Logger.getLogger(GrantApplicationVO.class.getName());
	private static final long serialVersionUID = 1L;
	/**
	 * Read once from system configuration when the class is initialized, so a change to the
	 * setting needs a reload of the class.
	 */
	public static final boolean DEFINE_SCHEMA_LOCATION = SystemConfiguration
	.getBoolean("DEFINE_SCHEMA_LOCATION");
	
	/**
	 * Primary key for load(); the receipt-ID constructor and setReceiptId also copy it into
	 * tformdata as both receipt ID and process ID.
	 */
	private String receiptId;
	private List<FormVersionKey> submittedFormVersionKeys;
	private List<FormVersionKey> mandatoryFormVersionKeys;
	private List<FormVersionKey> optionalFormVersionKeys;
	/**
	 * Set to true only by the form-list setters, when they get a non-empty list; nothing in this
	 * class sets them back to false, and getCombinedFormVersionKeys reads them instead of testing
	 * the lists.
	 */
	private boolean hasMandatoryFormVersionKeys = false;
	private boolean hasOptionalFormVersionKeys = false;
	private HeaderInfoVO header;
	/**
	 * Null until initInfoMap runs; after that it is never rebuilt, even if the lookups that fill
	 * it failed.
	 */
	private Map<String,String> infoMap;
	private Map<String,String> attachmentHashMap;
	/**
	 * Starts as an empty record so the receipt services can set values on it before anything is
	 * loaded; load() and setTformdata replace it.
	 */
	private TFormData tformdata = new TFormData();
	private HibernateGenericsDAO<TFormData, String> tformdataDao = new HibernateGenericsDAO<TFormData, String>(TFormData.class); 
	/**
	 * Tells getOppKey whether the fund, CFDA and competition fields of tformdata can be used when
	 * no header is present.
	 */
	private boolean tformdataInitialized = false;
	/**
	 * Created by initInfoMap when still null, otherwise only assigned through setErrors.
	 */
	private LinkedList<ProcessingError> errors;
	private GGUser dunsInfo = null;
	private SubmissionXml applicantSubXml = null;
	private SubmissionXml agencySubXml = null;
	private byte[] xdp = null;
	/**
	 * Kept apart from getCombinedFormVersionKeys, which builds its list from the mandatory and
	 * optional lists and ignores this field.
	 */
	private List<FormVersionKey> combinedForms = null;

	/**
	 * For the receipt services that fill the value object step by step (setReceiptId,
	 * setXdp, setXml, setHeader, the form lists).
	 */
	public GrantApplicationVO() {
	}

	/**
	 * The receipt ID is written into tformdata twice, as receipt and process ID, so a record saved
	 * later already carries both.
	 */
	public GrantApplicationVO(String receiptId) {
		this.receiptId = receiptId;
		this.tformdata.setReceiptId(receiptId);
		this.tformdata.setProcessId(receiptId);
	}

	/**
	 * Parses the stored XML right away, so an unreadable applicant XML makes construction fail.
	 * tformdataInitialized stays false here, which means getOppKey relies on the header taken from
	 * the parsed applicant XML.
	 */
	public GrantApplicationVO(TFormData tformdata) throws GrantsBusinessException {
		this.tformdata = tformdata;
		this.receiptId = tformdata.getReceiptId();
		initializeSubmissionXmlObjs();
	}
	
	public SubmissionXml getApplicantSubXml() {
		return applicantSubXml;
	}

	public SubmissionXml getAgencySubXml() {
		return agencySubXml;
	}

	/**
	 * The header wins when both sources exist. For example, after the TFormData constructor the
	 * header is set, so its key is returned; after load() with a header that failed to parse, the
	 * key is built from tformdata's fund opportunity number, CFDA number and competition ID; on a
	 * bare instance the result is null.
	 */
	public OpportunityKey getOppKey() {
		
		if (header != null) {
			log.debug("Returning opp key from header");
			return header.getOppKey();
		}
		if (tformdataInitialized) {
			log.debug("Creating opp key from tformdata");			
			OpportunityKey oppKey = new OpportunityKey (tformdata.getFundOppNum(), tformdata.getCfdaNum(), tformdata.getCompetitionId());
			return oppKey;
		}
		log.warn("Cannot create opp key -- header and tformdata not initialized -- returning null");
		return null;
	}
	
	/**
	 * The bytes are stored before parsing, so tformdata keeps the XML even if parsing fails. A
	 * failure is logged and rethrown as GrantsBusinessException carrying only the message text.
	 */
	public void initApplicantGrantXml(byte[] xmlBytes) throws GrantsBusinessException {
		setApplicantGrantXml(xmlBytes);
		
		try {
			applicantSubXml = new SubmissionXml(xmlBytes);
			log.info("init HeaderInfo");
			// Replaces any earlier header, so getOppKey follows the most recently parsed applicant
			// XML.
			header = applicantSubXml.getHeaderInfo();
		} catch(Exception e) {
			String s = "Exception caught initializing applicant grant xml SubmissionXml: " + e.getMessage();
			log.error(s);
			throw new GrantsBusinessException(s);
		}
	}

	/**
	 * Unlike the applicant version, a parse failure is only logged: the bytes stay stored in
	 * tformdata, no exception reaches the caller, and agencySubXml keeps whatever it held before.
	 */
	public void initAgencyGrantXml(byte[] xmlBytes) throws GrantsBusinessException {
		setAgencyGrantXml(xmlBytes);
		try {
			agencySubXml = new SubmissionXml(xmlBytes);
			log.info("init HeaderInfo");
	} catch(Exception e) {
		log.error("Exception caught initializing grant xml with footer SubmissionXml: " + e.getMessage());
	}
	}
	
	public String getAgencyGrantXmlAsStr() {
		// The bytes are decoded with the platform default charset, not an explicit one.
		return new String(tformdata.getAgencyGrantXml().getFileBytes());
	}
	
	public String getApplicantGrantXmlAsStr() {
		return new String(tformdata.getApplicantGrantXml().getFileBytes());
	}

	/**
	 * Builds a new list on each call, mandatory keys first and optional keys after. For example,
	 * two mandatory keys and no optional list give a list of two, since the false flag skips the
	 * absent list.
	 */
	public List<FormVersionKey> getCombinedFormVersionKeys() {
		List<FormVersionKey> formList = new ArrayList<FormVersionKey>();
		if (this.hasMandatoryFormVersionKeys) {
			formList.addAll(this.mandatoryFormVersionKeys);
		}
		if (this.hasOptionalFormVersionKeys) {
			formList.addAll(this.optionalFormVersionKeys);
		}
		return formList;
	}

	/**
	 * A null list and an empty list both count as no errors.
	 */
	public boolean hasErrors() {
		if (errors != null && ! errors.isEmpty())
			return true;
		return false;
	}

	public boolean hasApplicantGrantXml() {
		return tformdata.hasApplicantGrantXml();
	}
	
	public boolean hasAgencyGrantXml() {
		return tformdata.hasAgencyGrantXml();
	}
	
	public boolean hasAttachments() {
		return tformdata.hasAttachments();
	}

	public int getAttachmentCount() {
		return tformdata.getAttachmentCount();
	}

	/**
	 * Returns true on success; any failure from the DAO is logged and rethrown, so false is never
	 * returned.
	 */
	public boolean saveOrUpdate() throws Exception {
		log.info("Save TFORMDATA and TFILE info: " + tformdata);
		
		try 
		{
			tformdataDao.saveOrUpdate(tformdata);
		} catch (Exception e) {
			log.error("Exception caught saving GrantApplicationVO: " + e.getMessage());
			throw(e);
		}
		return true;
	}

	/**
	 * The applicant XML is required and parsed first, and the header is taken from it; the agency
	 * XML is parsed only when tformdata holds one. A failure in either is rethrown as
	 * GrantsBusinessException with only the message text, so the original stack trace is not
	 * carried along.
	 */
	private void initializeSubmissionXmlObjs() throws GrantsBusinessException {
		try {
			log.debug("initialize applicant submission xml");
			applicantSubXml = new SubmissionXml(tformdata.getApplicantGrantXml().getFileBytes());
			log.debug("applicant submission xml initialized");
			log.debug("initialize header info");
			this.header = applicantSubXml.getHeaderInfo();
			log.debug("header info initialized");
		} catch (Exception e) {
	 		String s = "Exception caught initializing applicant submission xml: " + e.getMessage();
			log.error(s);
			throw new GrantsBusinessException(s);
		}
		if (tformdata.getAgencyGrantXml() != null) {
			try {
				log.debug("initialize agency submission xml");
				agencySubXml = new SubmissionXml(tformdata.getAgencyGrantXml().getFileBytes());
				log.debug("agency submission xml initialized");
			} catch (Exception e) {
				String s = "Exception caught initializing agency submission xml: " + e.getMessage();
				log.error(s);
				throw new GrantsBusinessException(s);
			}
		}
	}
	
	/**
	 * Reports failure through the return value instead of throwing. The flag is set before the XML
	 * is parsed, so after a parse failure this returns false while tformdata is already replaced
	 * and marked initialized.
	 */
	public boolean load() {
		log.info("Initializing tformdata for: " + receiptId);
		try 
		{
			 tformdata = tformdataDao.findById(receiptId);
			 log.debug("tformdata: " + tformdata);
			 tformdataInitialized = true;
			 initializeSubmissionXmlObjs();
		} catch (Exception e) {
			log.error("Exception caught loading Application: " + e.getMessage());
			return false;
		}

		log.info("tformdata successfully initialized for: " + receiptId);
		return true;
	}
	
	/**
	 * Produces one FormVersionKey per child of the Forms element, built from that child's
	 * namespace URI. It returns false when the document cannot be built, when Forms is missing or
	 * on any exception; the list is replaced only after Forms is found, so an exception inside the
	 * loop leaves it partly filled.
	 */
	private boolean createSubmittedFormVersionKeys() {
		log.info("Create submitted form version key objects from grant XML");
		
		try {
			Document xmlDoc = JdomB9XmlUtil.bytesToJdomDoc(tformdata.getApplicantGrantXml().getFileBytes());
			if (xmlDoc == null) {
				log.error("Could not create XML Document obj");
				return false;
			}
			log.debug("JDOM doc created");
			// Forms must be a direct child of the root in this namespace; a Forms element in any
			// other namespace is not found and the method returns false.
			Namespace formsNs = Namespace.getNamespace("grant","http://apply.brivonia.gov/system/MetaGrantApplication");
			Element formsElement = xmlDoc.getRootElement().getChild("Forms",formsNs);
			
			log.debug("formsElement: " + formsElement);
			
			if (formsElement == null) {
				log.error("Could not find 'Forms' element in grant XML");
				return false;
			}
			
			submittedFormVersionKeys = new ArrayList<FormVersionKey>();
			
			List<Element> forms = formsElement.getChildren();
			String nsUri = null;
			FormVersionKey fvk = null;
			// Every child is used whatever its element name, and keys from repeated namespaces are
			// all added.
			for (Element form : forms) {
				nsUri = form.getNamespaceURI();
				log.debug("create FormVersionKey for: " + nsUri);
				fvk = new FormVersionKey(nsUri);
				log.debug(fvk.getFullName() + " -- "  + fvk.getFormName() + " -- " + fvk.getVersion());
				submittedFormVersionKeys.add(fvk);
			}
			return true;
		} catch (Exception e) {
			log.error("Exception caught creating submitted form version keys: " + e.getMessage());
			return false;
		}
	}

	// Create agency grant xml using SubmissionXml
	public boolean createAgencyGrantXml() {
		
		log.debug("Create agency grant xml - submission xml with footer");
		
		try {
			if (applicantSubXml == null) {
				log.debug("initialize applicant SubmissionXml");
				applicantSubXml = new SubmissionXml(tformdata.getApplicantGrantXml().getFileBytes());
			}
			// getOppKey needs a header or an initialized tformdata, so this method belongs after
			// createTformdata, load or an applicant XML init.
			String schemaUrl = new gov.brivonia.server.appsys.uri.AgencyOpportunitySchemaURL(getOppKey()).toString();
			byte[] xmlWithFooterBytes = applicantSubXml.createSubmissionXmlWithFooter(receiptId, tformdata.getDateReceivedAsDate(), tformdata.getAorName(), schemaUrl);
		
			initAgencyGrantXml(xmlWithFooterBytes);
			
			log.info("Write to file system");
			
			tformdata.getAgencyGrantXml().bytesToDisk();
			
			return true;
		} catch (GrantsBusinessException e) {
			log.error("GBE caught creating grant XML hash: " + e.getMessage());
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			log.error("Exception caught saving grant XML with footer: " + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}

	// Create agency grant xml using JDOM
	public boolean createAgencyGrantXmlWithDom4J(){
		
		log.debug("Create/Merge grant application XML footer");
		
		try {
			// This hash is only logged; the footer uses the one computed from the canonical Forms
			// bytes below.
			String formsElementHash = GrantApplicationXmlUtility.generateGrantXmlHash(tformdata.getApplicantGrantXml().getFileBytes());
			log.debug("Create footer with 'Forms' element hash: " + formsElementHash);
			
			Document xmlDoc = JdomB9XmlUtil.bytesToJdomDoc(tformdata.getApplicantGrantXml().getFileBytes());
			
			if (xmlDoc == null) {
				log.error("Could not create XML Document obj");
				return false;
			}
			
			log.debug("JDOM doc created");
			
			Namespace formsNs = Namespace.getNamespace("grant","http://apply.brivonia.gov/system/MetaGrantApplication");
			Element formsElement = xmlDoc.getRootElement().getChild("Forms",formsNs);
			
			log.debug("formsElement: " + formsElement);
			
			byte[] formsBytes = JdomB9XmlUtil.jdomElementToBytes(formsElement);

			// Hashing the canonical form instead of the raw serialization makes the hash depend on
			// the XML content rather than on how it was written out.
			byte[] canonicalBytes = XMLUtil.canonicalizeXml(formsBytes);
			log.debug("canonical xml: " + new String(canonicalBytes));
			DataHash dh = DataHash.calculateDataHash(canonicalBytes);
			GrantApplicationFooter footer = new GrantApplicationFooter(receiptId,tformdata.getDateReceivedAsDate(),tformdata.getAorName(),dh);
			
			log.debug("before schema: " + xmlDoc);
			
			OpportunitySchemaUtility.setupSchemaLocation(xmlDoc,getOppKey(),true);
			
			log.debug("Adding footer to doc: " + xmlDoc);

			// The footer is built with the other JDOM, so its root element is copied into this
			// document through its XML text, then detached from the copy's document.
			xmlDoc.getRootElement().addContent(JdomB9XmlUtil.bytesToJdomDoc(new org.jdom.output.XMLOutputter().outputString(footer.getRootElement()).getBytes("UTF-8")).getRootElement().detach());
			
			log.debug("set hash in header");
			// Runs after the footer is appended, so the footer is already part of the document
			// when the hash values are merged.
			GrantApplicationUtility.mergeHeaderAndFooterHashValue(xmlDoc);
			
			log.debug("Create TFILE obj for grant XML with footer");
			
			byte[] xmlWithFooterBytes = JdomB9XmlUtil.jdomDocToBytes(xmlDoc);
		
			// Must come before the disk write, because the TFile written below is the one fetched
			// from tformdata after this call.
			tformdata.setAgencyGrantXml(xmlWithFooterBytes);
			
			log.info("Write to file system");
			
			tformdata.getAgencyGrantXml().bytesToDisk();
			
			return true;
		} catch (GrantsBusinessException e) {
			log.error("GBE caught creating grant XML hash: " + e.getMessage());
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			log.error("Exception caught saving grant XML with footer: " + e.getMessage());
			e.printStackTrace();
			return false;
		}	
	}
	
	/**
	 * Needs applicantSubXml to be set, since the grant XML is read from it directly; that happens
	 * in initApplicantGrantXml, in the TFormData constructor or in load. Header, opportunity and
	 * agency code problems are only recorded as flags so that the record is saved before any of
	 * them is thrown.
	 */
	public void createTformdata() throws GrantsBusinessException {
	 
		log.info("Create TFormData for:" + receiptId);
		boolean headerFound = true;
		boolean oppFound = true;
		boolean agencyCodeFound = true;
		OpportunityKey oppKey = null;
		
		try {
			// Only checks that the class can be loaded and prints its name; a failure is logged
			// and processing goes on to the static calls below.
			Class clazz = Class.forName("gov.brivonia.business.util.GrantXmlToJavaUtil");
			System.out.println("clazz=" + clazz.getName());
		} catch (ClassNotFoundException e) {
			
			log.error("ClassNotFoundException: " + e.getMessage());
		}
		
		log.debug("Create TFormData from grant XML");
		FormFamilyBeanManager mgr = GrantXmlToJavaUtil.getMgr();
		log.debug("FormFamilyBeanManager log test=" + mgr.logTest());
		log.debug("load grant XML into XMLBeans framework");
		GrantApplicationDocument gaDoc = GrantXmlToJavaUtil.parseGrantXml(applicantSubXml.getSingleProjectXml().getBytes(StandardCharsets.UTF_8));
		boolean foundTformdata = GrantXmlToJavaUtil.extractTFormData(gaDoc, tformdata);
		log.debug("tformdata: " + tformdata);
		// A false result is only logged; the record is still marked initialized and saved.
		if (! foundTformdata) {
			log.error("WARNING: TFORMDATA not available --- maybe version of form is not active");
		}
		tformdataInitialized = true;

		// The received date and AOR name from the status override the values from the XML only
		// when a status exists for this receipt.
		Status status = ServiceUtil.getStatus(receiptId);
		if (status != null) {
			log.debug("setting date received from tstatus: " + status.getTimestamp());
			tformdata.setDateReceived(status.getTimestamp());
			
			log.debug("setting aorName from tstatus: " + status.getName());
			tformdata.setAorName(status.getName());
		}
		
		String agencyCode = null;
		
		log.info("header: " + header);
		// In this branch the header is only fetched; the opportunity lookup, the application ID
		// and the agency code below are all skipped, even when the header is found.
		if (header == null) {
			log.warn("Header info is null ... try loading from submission XML");
			header = GrantXmlToJavaUtil.getHeaderInfoVO(gaDoc);
			if (header == null) {
				log.error("Header Info is null for receiptID=" + receiptId);
				headerFound = false;
			}
			log.info("Header info retrieved successfully: " + this.header);
		} else {  // header info not null, use it to set the rest of the tformdata values...
			// Copies the header into tformdata, then looks up the opportunity to set the
			// application ID. If the header has no agency code, the opportunity's owning agency is
			// used; a blank value is still written to both header and tformdata, and only the flag
			// marks it as missing.
			this.tformdata.extractHeaderInfo(this.header);	
			oppKey = this.getOppKey();
			TOpportunity opp = getTOpportunity(oppKey);
			if (opp == null) {
				log.error("Unable to load opportunity from VOPPORTUNITY for: " +  oppKey);
				oppFound = false;
			} else {
				log.info(receiptId + " tfdApplicationId: " + opp.getTcompetitionCompId());
				this.tformdata.setTfdApplicationId(opp.getTcompetitionCompId());
				log.info("Initial agency code=" + header.getAgencyCode());
				if (header != null &&  ! header.hasAgencyCode()) {
					log.debug("Try to find agency code in DB via opportunity info");	
					agencyCode = opp.getOwningAgency();
					log.info("agency code from VOPPORTUNITY=" + agencyCode);
					if (StringUtils.isBlank(agencyCode)) {
						log.error("Unable to obtain agency code from VOPPORTUNITY for: " +  oppKey);
						agencyCodeFound = false;
					}
					header.setAgencyCode(agencyCode);
					tformdata.setAgencyId(agencyCode);
				}				
			}
		}
		log.info("Using agency code=" + tformdata.getAgencyId());
		
		// Saving before the checks below persists a partial record. For example, a valid header
		// whose opportunity is not found is saved without an application ID, and then the
		// exception naming the key is thrown.
		try {
			saveOrUpdate();
		} catch (Exception e) {
			throw new GrantsBusinessException(e.getMessage());
		}
		
		// Now that tformdata is saved, we can safely throw exceptions...
		
		if (! headerFound) {
			throw(new GrantsBusinessException("Could not load header info from submission XML, check submission XML header for errors"));
		}
		if (! oppFound) {
			throw(new GrantsBusinessException("Unable to find the Opportunity for: " +  oppKey));
		}
		if (! agencyCodeFound) {
			throw(new GrantsBusinessException("Unable to obtain the agency code from the retrieved Opportunity for: " +  oppKey));
		}
		log.info("TFormData successfully created and saved");
	}
	
	
	/**
	 * Matches on CFDA number, opportunity number and competition ID. A null key and any exception
	 * both give null, so the caller cannot tell a lookup error from a missing opportunity.
	 */
	protected TOpportunity getTOpportunity(OpportunityKey oppKey) {
		if (oppKey == null) {
			log.error("OpportunityKey is null --- returning null");
			return null;
		}
	 	TOpportunity opp = null;
	 	try {
	    TOpportunityDAO toppDao = DAOFactory.getDAOFactory().getTOpportunityDAO(false);
			log.info("--- Try to retrieve opportunity from 2007 VOPPORTUNITY with: " + oppKey);
			opp = toppDao.getUniqueTOpportunityByKeys(oppKey.getCFDANumber(), oppKey.getOpportunityNumber(), oppKey.getCompetitionId());
			log.info("--- found opportunity: " + opp);
			return opp;
		} catch (Exception e) {
			log.error("Exception caught getting opportunity: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Runs its lookups at most once: the map exists after the first call even if they failed, so
	 * later calls do not retry and return whatever entries were added.
	 */
	public void initInfoMap() {
		if(infoMap == null) {
			infoMap = new HashMap<String,String>();
			if(errors == null)
				errors = new LinkedList<ProcessingError>();
			try{
				addOpportunityInfoToInfoMap();
				log.debug("Items in HashMap: " + infoMap);
				
			} catch (Exception e) {
				log.fatal("Exception in getHashMap(): " + e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * A missing key gives an empty string, never null, and the first call triggers the opportunity
	 * lookups.
	 */
	public String getAttributeValue(String key) {
		initInfoMap();
		if (infoMap.containsKey(key)) {
			return infoMap.get(key);
		}
		else {
			return "";
		}
	}
	
	/**
	 * Adds AgencyID, CFDATitle and ApplicationID, then AgencyName, which is read from the groups
	 * table under the ID "<GROUPINGTAG>-<owning agency>-AgencyName"; for example tag X and agency
	 * Y give "X-Y-AgencyName". An exception is logged and leaves the entries added before it.
	 */
	private void addOpportunityInfoToInfoMap() {
		String AGENCY_GROUPINGTAG = SystemConfiguration.getString("GROUPINGTAG");
		
		log.debug("GROUPINGTAG from SystemConfiguration: " + AGENCY_GROUPINGTAG);
		
		try{	    
			OpportunityManager om = new OpportunityManager();
			log.info("Get Opportunity info");
			OpportunityInfo oppInfo = om.getOpportunityInfo(this.getOppKey());
			log.info("Found Opportunity info");

			infoMap.put("AgencyID",oppInfo.getOwningAgency());
			infoMap.put("CFDATitle",oppInfo.getProgramTitle());
			infoMap.put("ApplicationID",oppInfo.getOpportunityId().toString());
			DAOFactory daoFactory = DAOFactory.getDAOFactory();
			TGroupsDAO tGroupsDAO = daoFactory.getTGroupsDAO();
			TGroups tGroups = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG+"-"+oppInfo.getOwningAgency()+"-"+"AgencyName",false);
			infoMap.put("AgencyName",tGroups.getValue());
		} catch (Exception e) {
			log.error("Exception caught: " + e.getMessage());
			e.printStackTrace();
		}
		
	}
	
	public String getReceiptId() {
		return receiptId;
	}
	/**
	 * Sets the receipt ID, which is also the process ID.
	 */
	public void setReceiptId(String receiptId) {
		this.receiptId = receiptId;
		this.tformdata.setReceiptId(receiptId);
		this.tformdata.setProcessId(receiptId);
	}
	/**
	 * @return the bytes of the applicant grant XML, or null when there is none.
	 */
	public byte[] getXml() {
		TFile xml = getApplicantGrantXml();
		return xml == null ? null : xml.getFileBytes();
	}
	/**
	 * Sets the applicant grant XML.
	 */
	public void setXml(byte[] xmlBytes) {
		setApplicantGrantXml(xmlBytes);
	}
	/**
	 * Keeps the XDP data the grant XML was extracted from.
	 */
	public void setXdp(byte[] xdp) {
		this.xdp = xdp;
	}
	/**
	 * Sets the mandatory forms (FormVersionKeys) of the submission.
	 */
	public void setMandatoryForms(List<FormVersionKey> forms) {
		setMandatoryFormVersionKeys(forms);
	}
	/**
	 * Sets the optional forms (FormVersionKeys) of the submission.
	 */
	public void setOptionalForms(List<FormVersionKey> forms) {
		setOptionalFormVersionKeys(forms);
	}
	/**
	 * @return the forms (FormVersionKeys) of the submission as set by setCombinedForms.
	 */
	public List<FormVersionKey> getCombinedForms() {
		return combinedForms;
	}
	public void setCombinedForms(List<FormVersionKey> combinedForms) {
		this.combinedForms = combinedForms;
	}
	/**
	 * Reads and writes the attachment collection of tformdata, so these values are saved with the
	 * record.
	 */
	public Collection<TFile> getAttachments() {
		return tformdata.getAttachments();
	}
	public void setAttachments(Collection<TFile> attachments) {
		log.debug("Setting attachments: " + attachments);
		this.tformdata.setAttachments(attachments);
	}

	/**
	 * Loads the validation messages from a fixed file path, failing with GrantsBusinessException
	 * if it cannot be read, then validates every attachment detail of the parsed applicant XML.
	 * applicantSubXml must already be set.
	 */
	public void validateAttachments() throws GrantsBusinessException {
		
		log.debug("Validating attachments.");
		
		String resourcePath = "/Products_Grants_gov/conf/SystemData/validation-messages.properties";
		
		FileInputStream res = null;
		TextResources msgResources;
		try {
			log.debug("Initializing message resources: " + resourcePath);
			res = new FileInputStream(resourcePath);
			PropertyResourceBundle bundle = new PropertyResourceBundle(res);
			msgResources = new TextResources(bundle);
			log.debug("Loaded message resources test: " + msgResources.getText("test"));
		} catch (Exception e) {
			String errMsg = "Error loading resources from [" + resourcePath + "]:\n" + e.getMessage(); 
			log.error(errMsg);
			throw new GrantsBusinessException(errMsg);
		} finally {
			// Closing errors are ignored so that they cannot hide the result of loading.
			try {
				res.close();
			} catch (Exception e) {}
		}

		Map<String,String> errMsgs = new LinkedHashMap<String,String>();
		Collection<AttachmentDetails> attachments = this.applicantSubXml.getAttachmentDetailsMap().values();
		StringBuilder fileNames = new StringBuilder();

		for (AttachmentDetails attachment : attachments) {
			log.debug("Validate attachment file name: " + attachment.getFileName());
			if (! GGGenericValidatorUtil.validateBean("AttachmentDetails", attachment, errMsgs, msgResources)) {
				fileNames.append(attachment.getFileName() + ", ");
			}
		}
		// Messages are joined with newlines, the last newline is cut and the bad file names follow
		// with their trailing ", " removed. For example, messages A and B with files x and y give
		// "A\nBx, y".
		if (errMsgs.size() > 0) {
			String msg = this.toString(errMsgs);
			// strip trailing newline and append all bad filenames
			msg = msg.substring(0,msg.length()-1) + fileNames.substring(0, fileNames.length()-2).toString();
			log.debug("Attachment file name error: \n" + msg);
			throw(new GrantsBusinessException(msg));
		}
	}
	
	/**
	 * Stored only on tformdata, so it takes effect when the record is saved.
	 */
	public void setIsMultiFlag(boolean multi) {
		this.tformdata.setIsMulti(multi);
	}
	
	public HeaderInfoVO getHeader() {
		return header;
	}
	public void setHeader(HeaderInfoVO header) {
		this.header = header;
	}
	public List<FormVersionKey> getMandatoryFormVersionKeys() {
		return mandatoryFormVersionKeys;
	}
	/**
	 * An empty or null list leaves the flag as it was, so the flag records whether a non-empty
	 * list was ever set.
	 */
	public void setMandatoryFormVersionKeys(
			List<FormVersionKey> mandatoryFormVersionKeys) {
		if (mandatoryFormVersionKeys != null && mandatoryFormVersionKeys.size() > 0) {
			this.hasMandatoryFormVersionKeys = true;
		}
		this.mandatoryFormVersionKeys = mandatoryFormVersionKeys;
	}
	public List<FormVersionKey> getOptionalFormVersionKeys() {
		return optionalFormVersionKeys;
	}
	/**
	 * Same rule as for the mandatory list: only a non-empty list sets the flag.
	 */
	public void setOptionalFormVersionKeys(
			List<FormVersionKey> optionalFormVersionKeys) {
		if (optionalFormVersionKeys != null && optionalFormVersionKeys.size() > 0) {
			this.hasOptionalFormVersionKeys = true;
		}
		this.optionalFormVersionKeys = optionalFormVersionKeys;
	}	
	public TFile getApplicantGrantXml() {
		return tformdata.getApplicantGrantXml();
	}
	protected void setApplicantGrantXml(byte[] xmlBytes) {
		tformdata.setApplicantGrantXml(xmlBytes);
	}

	public TFile getAgencyGrantXml() {
		return tformdata.getAgencyGrantXml();
	}

	protected void setAgencyGrantXml(byte[] xmlBytes) {
		tformdata.setAgencyGrantXml(xmlBytes);
	}
	
	public Map<String, String> getAttachmentHashMap() {
		return attachmentHashMap;
	}
	public void setAttachmentHashMap(Map<String, String> attachmentHashMap) {
		this.attachmentHashMap = attachmentHashMap;
	}
	public TFormData getTformdata() {
		return tformdata;
	}
	public void setTformdata(TFormData tformdata) {
		this.tformdata = tformdata;
	}
	public boolean isTformdataInitialized() {
		return tformdataInitialized;
	}

	public void setTformdataInitialized(boolean tformdataInitialized) {
		this.tformdataInitialized = tformdataInitialized;
	}

	public LinkedList<ProcessingError> getErrors() {
		return errors;
	}

	public void setErrors(LinkedList<ProcessingError> errors) {
		log.debug("setting errors: " + errors);
		this.errors = errors;
	}

	/**
	 * Built lazily from the applicant XML and rebuilt on every call while empty; if building fails
	 * before the list is created, null is returned.
	 */
	public List<FormVersionKey> getSubmittedFormVersionKeys() {
		
		if (submittedFormVersionKeys == null || submittedFormVersionKeys.size() == 0) {
			createSubmittedFormVersionKeys();
		}
		log.info("Returning form version keys: " + submittedFormVersionKeys);
		return submittedFormVersionKeys;
	}

	public void setSubmittedFormVersionKeys(
			List<FormVersionKey> submittedFormVersionKeys) {
		this.submittedFormVersionKeys = submittedFormVersionKeys;
	}

	public GGUser getDunsInfo() {
		return dunsInfo;
	}

	public void setDunsInfo(GGUser dunsInfo) {
		this.dunsInfo = dunsInfo;
	}

	/**
	 * Each value is followed by a newline, in the map's iteration order, which is insertion order
	 * for the LinkedHashMap used above; an empty map gives an empty string.
	 */
	private String toString(Map<String,String> msgs) {
		String txt = "";
		for (String line : msgs.values()) {
			txt += line + "\n";
		}
		return txt;
	}
	
}
