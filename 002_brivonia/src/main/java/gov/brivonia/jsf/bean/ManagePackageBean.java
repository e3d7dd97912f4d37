/*
 * Backs the pages that create, modify or delete an application package for a funding opportunity,
 * including its sub-packages and its instructions file. The constructor reads the opportunity form
 * bean from the request, loads the template and CFDA choices, and fills the bean's fields, taking
 * the stored values when the request action is modify or delete. On submit, verifyPackage runs
 * validateReqFields and then fileUpload, which writes the instructions to a temp file and scans
 * it. publishPackage then copies the fields back into the form bean and deletes, updates or adds
 * the package through OpportunityManager, sending change notifications. Sub-package groups are
 * edited through the tempOppPkgGroup buffer and stored in the form bean's group map keyed by
 * label, with listeners setting up the add, modify or delete state that the save and remove
 * actions rely on.
 */
package gov.brivonia.jsf.bean;

import gov.brivonia.apply.ifs.publish.OpportunityService;
import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.util.FormsUtil;
import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.commons.util.DateUtil;
import gov.brivonia.commons.util.FileUtil;
import gov.brivonia.commons.validator.GGGenericValidatorUtil;
import gov.brivonia.jsf.util.JsfUtil;
import gov.brivonia.jsf.viewHelper.objects.SubPkgDetails;
import gov.brivonia.server.TableBeans.NotificationBean;
import gov.brivonia.server.appsys.util.Helper;
import gov.brivonia.server.bo.LabelValueBean;
import gov.brivonia.server.bo.OpportunityFormBean;
import gov.brivonia.server.bo.TemplateFormBean;
import gov.brivonia.server.business.appsys.OpportunityManager;
import gov.brivonia.server.business.appsys.TemplateManager;
import gov.brivonia.server.dao.application.TCfdaDAO;
import gov.brivonia.server.security.GGUser;
import gov.brivonia.server.valueObject.FamilyFormVO;
import gov.brivonia.server.valueObject.opportunity.TCfda;
import gov.brivonia.server.valueObject.opportunity.TOppPkgGroup;
import gov.brivonia.server.valueObject.template.TTemplate;
import gov.brivonia.server.vscan.VS_Symantec_Scan;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.Set;

import javax.faces.application.Application;
import javax.faces.application.ViewHandler;
import javax.faces.component.UIViewRoot;
import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.myfaces.custom.fileupload.UploadedFile;

/**
 * Errors from every step go into the inherited messages list, and the action methods decide
 * success by whether that list is empty, so most of them call clearMessages first to keep earlier
 * errors from counting.
 */
public class ManagePackageBean extends BaseBean implements Serializable
{
	private static final long		serialVersionUID		= 9L;
	private final static Logger	log									= Logger.getLogger(ManagePackageBean.class.getName());
	/**
	 * Maps a file extension to a mime type; the bundle's base name comes from a system property
	 * and defaults to mimetypes. It is static and loaded when the class loads, so a missing bundle
	 * makes class initialisation fail.
	 */
	private static ResourceBundle	mtResBundle					= ResourceBundle.getBundle(System.getProperty("GOOGLE_SEARCH_MIMETYPES", "mimetypes"));
	private String						oppNumber, oppTitle;
	private String						cfda, deleteRow;
	private List<SelectItem>		cfdaList;
	private String						competitionId, compTitle, electronicReq, numOfAppl, openDate, closeDate, gracePeriod;
	private String						agencyContact, applType, applSize;
	private boolean					sendMail;
	private String						comments;
	private String						uploadedFileName;
	private UploadedFile				uploadedInstructionsFile;
	/**
	 * Applicant type choices; the codes 1 to 3 are what getApplTypeDetail turns back into text and
	 * what publishPackage parses with Integer.valueOf. The array is static, so setApplTypeList
	 * changes it for every instance.
	 */
	private static SelectItem[]	applTypeList				= new SelectItem[] { new SelectItem(" ", " "), new SelectItem("1", "Organizations Only"),
	      new SelectItem("2", "Individuals Only"), new SelectItem("3", "Both, Organizations and Individuals") };
	// Virus scanning object
	private VS_Symantec_Scan		vscanner						= null;
	private String						agencyDownloadLink;
	/**
	 * Value picked from templateList in id:name form, or empty when no new template was chosen;
	 * validateReqFields and publishPackage split it at the first colon.
	 */
	private String						formPackage;
	/**
	 * Template drop-down whose item values are id:name, e.g. 42:Standard; item 0 is a placeholder
	 * whose label the two select-item getters rewrite.
	 */
	private List<SelectItem>		templateList;
	/**
	 * Template name to template id string, built in the constructor from the same templates as
	 * templateList; the form-name methods look ids up here by name.
	 */
	private Map<String, String>	templateMap					= new HashMap<String, String>();
	private String						overallLabel;
	/**
	 * Set to add, modify or delete by the three sub-group listeners; only add is tested, by
	 * isAddingSubAppGroup and the sub-group template getter.
	 */
	private String						subAppGroupAction;
	/**
	 * Starts as add and becomes modify in the constructor for modify and delete requests; it picks
	 * the placeholder label of the overall template drop-down.
	 */
	private String						overallPkgAction			= "add";
	// temporary opportunity pkg group object for add/modify sub-package
	// elements
	private TOppPkgGroup				tempOppPkgGroup			= new TOppPkgGroup(true);

	/**
	 * Map key of the sub-package being modified or removed, taken from the groupName request
	 * parameter by the modify and remove listeners.
	 */
	private String						currentSubPackageLabel;

	// details of the selected opportunity pkg group that is currently being
	// edited
	private TOppPkgGroup				selectedOppPkgGroup		= new TOppPkgGroup();

	/**
	 * The constructor sets exactly one of newPackage, updatePackage and deletePackage from the
	 * request action; titles, messages and publishing branch on updatePackage before
	 * deletePackage.
	 */
	private boolean					newPackage					= false;
	private boolean					updatePackage;
	private boolean					deletePackage;
	private boolean					subPackageAdd;
	/**
	 * True once an instructions file has been read, found clean and attached to the form bean;
	 * reset to false at the start of each new upload.
	 */
	private boolean					fileUploaded				= false;
	private List<SubPkgDetails>	subPackageDetailsList;
	/**
	 * The opportunity being edited, taken from the request in the constructor and read or written
	 * by most methods here.
	 */
	private OpportunityFormBean	ofb;
	/* Form bean as received, used for change notifications */
	private OpportunityFormBean	oldOfb;
	private String						instructionUrl, viewInstructionUrl, gracePeriodURL;
	private String						webUrl						= SystemConfiguration.getString("WEBURL");;
	/**
	 * Number of users notified by the last publish; getInfo1 turns it into the success text.
	 */
	private int							numNotified;
	/**
	 * Opportunity id from the request, or the id returned when a new package is added; gotoOppPage
	 * hands it back as a request attribute.
	 */
	private String						oppId;
	private OpportunityManager	opportunityManager		= new OpportunityManager();

	/**
	 * Runs when the bean is created and reads the request attributes set by the calling page:
	 * Opp_Form_Bean always, action and oppId when present. Any action other than modify or delete,
	 * including none, is treated as a new package.
	 */
	public ManagePackageBean()
	{
		super("gov.brivonia.jsf.oppPackage");

		try
		{
			// If the scanner can't be built the bean still works; vscanner stays null and
			// fileUpload skips scanning.
			vscanner = new VS_Symantec_Scan();
		}
		catch(Exception e)
		{
			log.warn("No Virus Scanning of Instructions will be Performed because OpportunityServlet could not create virus scanner class : "
			      + e.getMessage(), e);
		}

		ofb = (OpportunityFormBean) JsfUtil.getRequestAttr("Opp_Form_Bean");
		// The stored copy of the package, as it was before this change (none for a new package).
		// It is passed to the change and removal notifications as the pre-change bean.
		oldOfb = ofb.getOpportunityId() == null ? null : opportunityManager.getOpportunity(ofb.getOpportunityId());
		// The request must carry an "Opp_Form_Bean" attribute; otherwise these lines throw
		// NullPointerException.
		Object[] cfdaArray = ofb.getOppCfdaNumbersAsSet().toArray();
		// Clears any instruction bytes on the form bean, so it holds bytes only after fileUpload
		// sets them.
		ofb.setInstructions(null);
		this.oppNumber = ofb.getOppNumber();
		this.oppTitle = ofb.getOppTitle();

		if(StringUtils.isNotEmpty(ofb.getCompetitionId()))
		{
			this.competitionId = ofb.getCompetitionId();
			this.compTitle = ofb.getCompetitionTitle();
		}

		// Loads the templates into the form bean; the loop below builds both templateList and
		// templateMap from them.
		ofb.setTemplates(opportunityManager.getTemplates());

		// HTML link for the page that opens the glossary's grace period entry in a small pop-up
		// window, built from the configured web URL.
		gracePeriodURL = "<a href=# onClick=" + "window.open('" + webUrl + "help/glossary.jsp#Grace_Period','Glossary',"
		      + "'width=515,height=450,left=15,top=5,toolbar=no,resizable=yes,scrollbars=yes');>" + "Grace Period</a>";

		this.cfdaList = new ArrayList();
		// The first CFDA choice has an empty value so that none can be picked; publishPackage
		// copies cfda only when it is not blank.
		this.cfdaList.add(new SelectItem("", super.getMsgResources().getText("none")));

		for(Object cfda : cfdaArray)
			this.cfdaList.add(new SelectItem(cfda.toString(), cfda.toString()));

		// drop down list of templates with
		// label = template name, value = template id:template name
		this.templateList = new ArrayList();
		this.templateList.add(new SelectItem("", super.getMsgResources().getText("selectTemplate")));
		StringBuilder sb = new StringBuilder();

		for(LabelValueBean template : ofb.getTemplates())
		{
			this.templateMap.put(template.getLabel(), template.getValue());
			// The item value is id, colon, name, e.g. id 42 with label Standard gives 42:Standard;
			// the StringBuilder is reused, hence the reset after each item.
			sb.append(template.getValue()).append(":").append(template.getLabel());
			this.templateList.add(new SelectItem(sb.toString(), template.getLabel()));
			// reset
			sb.setLength(0);
		}

		// Default contact text from the logged-in user; replaced below by the stored contact for
		// modify or delete.
		this.agencyContact = getUserContactInfo();
		String action = (String) JsfUtil.getRequestAttr("action");

		log.debug("action: " + action);

		if(JsfUtil.getRequestAttr("oppId") != null)
			this.oppId = (String) JsfUtil.getRequestAttr("oppId");

		if(!"modify".equals(action) && !"delete".equals(action))
		{ // New package
			this.updatePackage = false;
			this.deletePackage = false;
			this.newPackage = true;
		}
		else
		{ // Modify or delete existing package
			// An existing package already has a template, so its drop-down offers unchanged
			// instead of select template.
			this.overallPkgAction = "modify";
			// intializing with Application information
			this.instructionUrl = super.getMsgResources().getText("instruction_url", opportunityManager.getInstructionsURL(ofb));
			this.viewInstructionUrl = super.getMsgResources().getText("view_instruction_url", opportunityManager.getInstructionsURL(ofb));

			if("modify".equals(action))
			{ // Update Existing Package
				this.updatePackage = true;
				this.sendMail = true;
				this.newPackage = false;
			}

			if("delete".equals(action))
			{ // Delete Existing
				this.deletePackage = true;
				this.newPackage = false;
			}

			this.cfda = ofb.getCfdaNumber();
			this.oppNumber = ofb.getOppNumber();
			this.oppTitle = ofb.getOppTitle();

			if(StringUtils.isNotEmpty(ofb.getCompetitionId()))
			{
				this.competitionId = ofb.getCompetitionId();
				this.compTitle = ofb.getCompetitionTitle();
			}

			try
			{
				// Any exception while formatting a date is swallowed, leaving that field null
				// instead of stopping the page.
				this.openDate = DateUtil.dateToString(ofb.getOpeningDate(), "MM/dd/yyyy");
			}
			catch(Exception e)
			{
			}

			try
			{
				this.closeDate = DateUtil.dateToString(ofb.getClosingDate(), "MM/dd/yyyy");
			}
			catch(Exception e1)
			{
			}

			if(ofb.getGracePeriod() != null)
				this.gracePeriod = ofb.getGracePeriod().toString();

			this.agencyContact = ofb.getContactInfo();
			// An existing package must carry a non-null applicant type, or this line throws.
			this.applType = ofb.getOpenToApplicantType().toString();

			if(ofb.getExpectedApplSize() != null)
				this.applSize = ofb.getExpectedApplSize().toString();

			this.electronicReq = ofb.getElectronicRequired();

			if(ofb.getExpectedApplNum() != null)
				this.numOfAppl = ofb.getExpectedApplNum().toString();

			this.overallLabel = ofb.getOverallPackageLabel();
			this.agencyDownloadLink = ofb.getAgencyDownLoadLink();
			// On modify this is the stored instructions file name, which getInstructionsFileName
			// shows until a new file is chosen.
			this.uploadedFileName = ofb.getInstructionFileName();
		}
	}

	public boolean isAddingSubAppGroup()
	{
		log.debug("subAppGroupAction: " + subAppGroupAction);

		// True only after addSubAppGroupListener; modify and delete both give false.
		return "add".equals(subAppGroupAction);
	}

	public List<SelectItem> getOverallTemplateSelectItems()
	{
		log.debug("overallPkgAction: " + overallPkgAction);

		// Returns the same list object as getSubAppGroupTemplateSelectItems, and each call
		// rewrites item 0, so the page sees whichever placeholder label the last call set.
		if("add".equals(overallPkgAction))
		{
			log.debug("setting 'select template' item");
			this.templateList.set(0, new SelectItem("", super.getMsgResources().getText("selectTemplate")));
		}
		else
		{
			log.debug("setting 'unchanged' item");
			this.templateList.set(0, new SelectItem("", super.getMsgResources().getText("unchanged")));
		}

		return this.templateList;
	}

	public List<SelectItem> getSubAppGroupTemplateSelectItems()
	{
		log.debug("subAppGroupAction: " + subAppGroupAction);

		// Same shared list as the overall getter, but the placeholder follows the sub-group action
		// instead of the package action.
		if("add".equals(subAppGroupAction))
		{
			log.debug("setting 'select template' item");
			this.templateList.set(0, new SelectItem("", super.getMsgResources().getText("selectTemplate")));
		}
		else
		{
			log.debug("setting 'unchanged' item");
			this.templateList.set(0, new SelectItem("", super.getMsgResources().getText("unchanged")));
		}

		return this.templateList;
	}

	/**
	 * Pairs each sub-package group with its mandatory and optional form names for display; rebuilt
	 * from the current group map on every call.
	 */
	public List<SubPkgDetails> getSubPackageDetailsList()
	{
		List<SubPkgDetails> subPkgList = new ArrayList();

		for(TOppPkgGroup pkgGroup : getSubApplicationGroups())
		{
			SubPkgDetails subPkgDetails = new SubPkgDetails();
			subPkgDetails.setPkgGrp(pkgGroup);

			// A group with template id 0 uses its own form names when it has any forms and falls
			// back to its template's names when it has none; any other id always uses the
			// template's names.
			if(pkgGroup.getTemplateId() == 0)
			{
				if(pkgGroup.getFormsAsSet().size() > 0)
				{
					subPkgDetails.setMandatoryForms(pkgGroup.getMandatoryFormNames());
					subPkgDetails.setOptionalForms(pkgGroup.getOptionalFormNames());
				}
				else
				{
					subPkgDetails.setMandatoryForms(getMandatoryFormNames(pkgGroup.getTemplateName()));
					subPkgDetails.setOptionalForms(getOptionalFormNames(pkgGroup.getTemplateName()));
				}
			}
			else
			{
				subPkgDetails.setMandatoryForms(getMandatoryFormNames(pkgGroup.getTemplateName()));
				subPkgDetails.setOptionalForms(getOptionalFormNames(pkgGroup.getTemplateName()));
			}

			subPkgList.add(subPkgDetails);
		}

		this.subPackageDetailsList = subPkgList;

		return this.subPackageDetailsList;
	}

	public boolean isFileSelected()
	{
		log.debug("uploadedInstructionsFile: " + this.uploadedInstructionsFile);

		if(this.uploadedInstructionsFile != null)
			return true;
		return false;
	}

	public String getInstructionsFileName()
	{
		log.debug("uploadedInstructionsFile: " + this.uploadedInstructionsFile);

		// Prefers the name of a file chosen on this page; otherwise shows uploadedFileName, which
		// is the stored name on modify or the temp path after a successful upload.
		if(this.uploadedInstructionsFile != null)
			return this.uploadedInstructionsFile.getName();
		else
			return this.uploadedFileName;
	}

	// Create a file name that is unique and also has an extension that can
	// be used to set the mime type
	private static String getTempInstructionsFileName(String fileName)
	{
		// The folder is the TEMP and INSTRUCTIONSTEMP settings joined as plain strings, and the
		// file name is appended the same way, so the settings must supply the separators.
		String tempInstructionsFolder = SystemConfiguration.getString("TEMP") + SystemConfiguration.getString("INSTRUCTIONSTEMP");
		File tempDir = new File(tempInstructionsFolder);

		// A failed mkdirs is only logged; the caller still gets a name inside the folder.
		if(!tempDir.exists() && !tempDir.mkdirs())
		{
			log.error("Failed to create Temporary Directory for storing instructions documents: " + tempInstructionsFolder);
		}

		Calendar rightNow = Calendar.getInstance();
		Random rand = new Random();
		// The name is the folder, the hash code of a new Random object, the current milliseconds,
		// an underscore and the original name, e.g. report.pdf becomes folder, hash, millis, then
		// _report.pdf, so the extension stays at the end.
		String tempInstructionsFileName = tempInstructionsFolder + Integer.toString(rand.hashCode()) + Long.toString(rightNow.getTimeInMillis()) + '_' + fileName;

		log.debug("temp instructions file name: " + tempInstructionsFileName);

		return tempInstructionsFileName;
	}

	/**
	 * Returns true when a clean file was attached on this request or an update needs no new file;
	 * errors are added to messages and the result is then the current fileUploaded value.
	 */
	public boolean fileUpload()
	{
		byte[] instBytes;

		try
		{
			if(this.uploadedInstructionsFile != null)
			{ // Exists Upload on this request
				this.fileUploaded = false;
				InputStream stream = uploadedInstructionsFile.getInputStream();
				long size = uploadedInstructionsFile.getSize();
				// The whole upload is read into memory; readFully throws an IOException, handled
				// below, if the stream ends before the reported size.
				instBytes = new byte[(int) size];
				new DataInputStream(stream).readFully(instBytes);

				stream.close();

				// Wrapping the client name in File and taking getName drops any directory part
				// written with this platform's separator. The extension is the text after the last
				// dot, e.g. plan.v2.pdf gives pdf, and a name with no dot gives an empty
				// extension.
				File file = new File(uploadedInstructionsFile.getName());
				String fileName = file.getName();
				int extloc = fileName.lastIndexOf('.');
				String fileExt = "";

				if(extloc == -1)
					fileExt = "";
				else
					fileExt = fileName.substring(fileName.lastIndexOf('.') + 1);

				// Set File Name
				ofb.setInstructionFileName(fileName);
				// The form bean briefly holds the plain name, while uploadedFileName becomes the
				// temp path that replaces it once the scan passes.
				uploadedFileName = ManagePackageBean.getTempInstructionsFileName(fileName);
				// Create File on local disk
				FileUtil.bytesToDisk(instBytes, uploadedFileName);
				// The bytes are written to the temp path first because the scanner works on that
				// path; the result starts as not infected, so with no scanner the file is accepted
				// unscanned.
				Boolean scanResult = Boolean.FALSE;

				if(vscanner != null)
				{ // Scan for Virus
					log.info("Scanning Instructions File");

					scanResult = new Boolean(vscanner.isVirusInfected(uploadedFileName, VS_Symantec_Scan.SCANDELETE));
					log.info("Scan Finished isVirusInfected=" + scanResult);
				}

				File instFile = new File(uploadedFileName);

				// Infected: the temp copy is deleted, uploadedFileName is cleared and false is
				// returned.
				if(scanResult)
				{ // Virus Found
					// Delete the instructions file from the tempoary folder
					log.info("Deleteing Infected Instructions file: " + instFile.getAbsolutePath());
					instFile.delete();
					super.addMessage("virus_error", super.getMsgResources().getText("virus_error_ui"));
					uploadedFileName = "";
					return fileUploaded;
				}

				// No Virus
				ofb.setInstructionFileName(uploadedFileName);
				// Clean file: the form bean gets the temp path, the bytes and the extension. An
				// extension with no entry in the mime bundle makes getString throw
				// MissingResourceException, reported below as an upload error with fileUploaded
				// left false.
				ofb.setInstructions(instBytes);
				log.info("Writing instructions to " + uploadedFileName);
				// set file extension
				ofb.setExtension(fileExt);
				// Set mimetype

				ofb.setMimeType(mtResBundle.getString(fileExt));
				fileUploaded = true;
			}
			else
			{ // No Upload this Request
				// With no file on this request, an update keeps its stored instructions and
				// passes, while a new package needs a file from this or an earlier upload, else an
				// error is added.
				if(updatePackage)
				{ // Updating existing and no new upload needed

					return true;
				}

				if(StringUtils.isEmpty(uploadedFileName))
					super.addMessage("appl_instr_error", super.getMsgResources().getText("appl_instr_error"));
			}
		}
		catch(GrantsBusinessException e)
		{
			// Shown to the user with the same text as an infected file.
			log.warn("No Virus Scanning of Instructions will be Performed because ManagePackageBean could not create virus scanner class : " + e.getMessage(), e);
			super.addMessage("virus_error", super.getMsgResources().getText("virus_error_ui"));
		}
		catch(IOException e)
		{
			log.error("Instructions File Read Error: " + e.getMessage(), e);
			super.addMessage("fileUpload_error", super.getMsgResources().getText("fileUpload_error"));
		}
		catch(MissingResourceException e)
		{
			log.error("No mime type found for instructions file extension: " + e.getMessage(), e);
			super.addMessage("fileUpload_error", super.getMsgResources().getText("fileUpload_error"));
		}

		// Reached after a successful upload, after the no-file branch of a new package, or after a
		// caught error; in the last two cases the value is false unless an earlier call set it
		// true.
		return fileUploaded;
	}

	public boolean isFileUploaded()
	{
		return fileUploaded;
	}

	public void showInstructions()
	{
		// Builds a relative URL to the file servlet from the file name and mime type that
		// fileUpload set on the form bean, and forwards there.
		String newUrl = "../../ShowFileServlet?filename=" + ofb.getInstructionFileName() + "&mimeType=" + ofb.getMimeType() + "&fromJSF=Y";
		forward(newUrl);
	}

	public boolean isMulti()
	{
		// Y marks a multi-package opportunity; getMulti must return a value here.
		return (ofb.getMulti().equals("Y"));
	}

	/**
	 * Collects every error into messages instead of stopping at the first one, and returns true
	 * only when the list is empty. It also writes the parsed dates and any newly chosen template
	 * into the form bean.
	 */
	protected boolean validateReqFields()
	{
		log.debug("Validating required fields");

		// For a new package comments is filled in only for the validator run and cleared
		// afterwards, so any rule the validator applies to comments is met, and publishPackage,
		// which copies only non-blank comments, sets none.
		if(!updatePackage)
			comments = "This is a new package";

		// Single packages use the OpportunityFormBean rule set and multi packages the
		// ManagePackageBean set; both validate this bean's fields.
		if(ofb.getMulti().equals("N"))
			GGGenericValidatorUtil.validateBean("OpportunityFormBean", this, messages, getMsgResources());
		else
			GGGenericValidatorUtil.validateBean("ManagePackageBean", this, messages, getMsgResources());

		if(!updatePackage)
			comments = "";

		try
		{
			// Dates go into the form bean here because validateDates and validateMultiPackage read
			// them from it; the multi-package check runs only when a closing date was parsed.
			ofb.setOpeningDate(Helper.mmddyyyyToDate("MM/dd/yyyy", openDate));
			ofb.setClosingDate(Helper.mmddyyyyToDate("MM/dd/yyyy", closeDate));

			/* Date Validations */
			validateDates(ofb);

			/* Validate Dates and Cfda validations */
			if(ofb.getClosingDate() != null)
				opportunityManager.validateMultiPackage(ofb);

			// For a new package, a missing template adds an error, and checkIfPkgExists throws
			// GrantsBusinessException when a package with this number, CFDA and competition id
			// exists; that is caught as error_createPackage, which skips the checks after it in
			// this block.
			if(!updatePackage)
			{ // add
				if(StringUtils.isEmpty(formPackage))
				{ // No template chosen
					super.addMessage("form_pkg_error", super.getMsgResources().getText("form_pkg_error"));
				}

				// validate that Opportunity Package being created does not have
				// duplicates
				this.opportunityManager.checkIfPkgExists(oppNumber, cfda, competitionId);
			}

			/*
			 * validate that Overall Package label is not the same as the Sub-Package label on an existing SubPackage
			 */
			for(TOppPkgGroup pkgGroup : getSubApplicationGroups())
			{
				// Case-insensitive, so Main and MAIN clash; the break keeps it to one message.
				if(pkgGroup.getGroupName().equalsIgnoreCase(this.overallLabel))
				{
					super.addMessage("duplicate_subpackage_label", super.getMsgResources().getText("duplicate_subpackage_label", this.overallLabel));
					break;
				}
			}

			// Only a value with a colon counts as a new template, so the placeholder's empty value
			// keeps the current one. For 42:Standard, a name other than the current template flags
			// re-download links, then id 42 and name Standard are stored.
			if(formPackage != null && formPackage.contains(":"))
			{ // Exists New Template Chosen
				if(!formPackage.substring(formPackage.indexOf(':') + 1, formPackage.length()).equals(ofb.getTemplateName()))
				{ // Template changed
					ofb.setSendRedownloadlink(true);
				}
				Long templateID = Long.valueOf(formPackage.substring(0, formPackage.indexOf(':')));

				ofb.setTemplateName(formPackage.substring(formPackage.indexOf(':') + 1, formPackage.length()));
				ofb.setTemplateID(Long.valueOf(formPackage.substring(0, formPackage.indexOf(':'))));

				TemplateManager templateManager = new TemplateManager();
				TTemplate template = templateManager.getTemplateInfo(templateID);

				// A template whose includesFamilyForm is N is rejected with coversheet_error.
				if(template.getIncludesFamilyForm().equalsIgnoreCase("N"))
					super.addMessage("coversheet_error", super.getMsgResources().getText("coversheet_error"));
			}
		}
		catch(GrantsBusinessException e)
		{
			super.addMessage("error_createPackage", e.getMessage());
		}

		// Competition id and title go together: a title with no id, or an id with no title, adds
		// an error, and the field found empty is set to an empty string.
		if(StringUtils.isEmpty(competitionId))
		{ // No Competition ID
			if(StringUtils.isNotEmpty(compTitle))
			{
				competitionId = "";
				super.addMessage("comp_title_not_req_error", super.getMsgResources().getText("comp_title_not_req_error"));
			}
		}
		else
		{ // Competition ID exists
			if(StringUtils.isEmpty(compTitle))
			{
				compTitle = "";
				super.addMessage("comp_title_error", super.getMsgResources().getText("comp_title_error"));
			}
		}

		if(messages.isEmpty())
			return true;
		else
		{
			log.info("--- Errors found: " + messages.toString());

			return false;
		}
	}

	public String verifyPackage()
	{
		clearMessages();

		log.debug("overall label: " + overallLabel);

		// fileUpload runs only when the fields are valid, so nothing is written or scanned for a
		// failing form; an empty outcome is returned instead of verifyPackage.
		if(!validateReqFields() || !fileUpload())
			return "";

		return "verifyPackage";
	}

	public String editPackage()
	{
		clearMessages();
		// Returns to the edit page with errors cleared; all entered values stay in the bean.
		return "managePackage";
	}

	public String getCurrentTemplateName()
	{
		return ofb.getTemplateName();
	}

	public String getFormPackageName()
	{
		// Name part of formPackage, e.g. Standard from 42:Standard; empty when no new template was
		// chosen.
		if(formPackage != null && formPackage.contains(":"))
			return formPackage.substring(formPackage.indexOf(':') + 1, formPackage.length());
		else
			return "";
	}

	/**
	 * Validates dates: 1. Closing date must be after today's date. 2. Opening date can not be greater than closing date.
	 * 
	 * @param ofb
	 */
	public void validateDates(OpportunityFormBean ofb)
	{
		// clearTime drops the time of day, so the dates below compare by calendar day.
		Date todaysDate = gov.brivonia.apply.ifs.util.DateUtil.clearTime(new Date());
		log.debug("today's date: " + todaysDate);
		Date openingDate = gov.brivonia.apply.ifs.util.DateUtil.clearTime(ofb.getOpeningDate());
		log.debug("opening date: " + openingDate);
		Date closingDate = gov.brivonia.apply.ifs.util.DateUtil.clearTime(ofb.getClosingDate());
		log.debug("closing date: " + closingDate);

		if(closingDate != null)
		{
			log.debug("closing date not null");

			// The closing date must be later than today, so closing today fails; an opening date
			// equal to the closing date passes, and with no closing date nothing is checked.
			if(!closingDate.after(todaysDate))
			{
				super.addMessage("close_date_past_error", super.getMsgResources().getText("close_date_past_error"));
			}

			if(openingDate != null)
			{
				log.debug("opening date not null");

				if(openingDate.after(closingDate))
					super.addMessage("close_date_after_open_date_error", super.getMsgResources().getText("close_date_after_open_date_error"));
			}
		}
	}

	/**
	 * Meant to follow a successful verifyPackage, which parsed and validated the fields and loaded
	 * the instructions. Business errors are added to messages and give an empty outcome.
	 */
	public String publishPackage()
	{
		// Blank optional values leave the form bean's existing value, while the close date,
		// contact, applicant type and electronic flag are always copied.
		if(StringUtils.isNotBlank(this.cfda))
			ofb.setCfdaNumber(this.cfda);

		ofb.setOppNumber(oppNumber);
		ofb.setOppTitle(oppTitle);

		if(StringUtils.isNotBlank(competitionId))
		{
			ofb.setCompetitionId(competitionId);
			ofb.setCompetitionTitle(compTitle);
		}

		if(openDate != null)
			ofb.setOpeningDate(Helper.mmddyyyyToDate("MM/dd/yyyy", openDate));

		ofb.setClosingDate(Helper.mmddyyyyToDate("MM/dd/yyyy", closeDate));

		if(StringUtils.isNotBlank(gracePeriod))
			ofb.setGracePeriod(Long.valueOf(gracePeriod));

		ofb.setContactInfo(agencyContact);

		// Compared before the set below, so a changed applicant type flags re-download links;
		// applType must hold a number here.
		if(!Integer.valueOf(applType).equals(ofb.getOpenToApplicantType()))
			ofb.setSendRedownloadlink(true);

		ofb.setOpenToApplicantType(Integer.valueOf(applType));

		if(StringUtils.isNotBlank(applSize))
			ofb.setExpectedApplSize(Long.valueOf(applSize));

		ofb.setElectronicRequired(electronicReq);

		if(StringUtils.isNotBlank(numOfAppl))
			ofb.setExpectedApplNum(Long.valueOf(numOfAppl));

		ofb.setOverallPackageLabel(this.overallLabel);
		ofb.setAgencyDownLoadLink(agencyDownloadLink);
		/* Email Attributes */
		ofb.setSendEmail(sendMail);

		if(StringUtils.isNotBlank(comments))
		{
			ofb.setSendEmailComments(comments);
			ofb.setModifiedComments(comments);
		}

		// Same split as validateReqFields: the id before the first colon, the name after it.
		if(formPackage != null && formPackage.contains(":"))
		{ // Exists New Template
			ofb.setTemplateID(Long.valueOf(formPackage.substring(0, formPackage.indexOf(':'))));
			ofb.setTemplateName(formPackage.substring(formPackage.indexOf(':') + 1, formPackage.length()));
		}

		log.debug("update ofb:\n\n" + ofb);

		try
		{
			if(deletePackage)
			{ // Exists Delete Existing package
				// Delete is checked first and returns success straight away, without the messages
				// check at the end; the stored bean is the before-state, and the count comes from
				// the notify call.
				opportunityManager.deleteOppPackage(ofb);
				// send email when a package gets deleted; no new form bean
				// since it is a delete operation.
				this.numNotified = opportunityManager.opportunityChangeNotify(oldOfb, null);
				// delete any notification registered for the deleted package.
				opportunityManager.removeNotificationRegistrants(oldOfb);

				return "updatePackageSuccess";
			}

			if(updatePackage)
			{
				opportunityManager.updateOppPackage(ofb);

				if(ofb.sendEmail())
				{ // Email must be sent
					// On update the count comes from the notification registrations for the
					// opportunity, not from the notify call's result.
					this.opportunityManager.opportunityChangeNotify(oldOfb, ofb);
					List<NotificationBean> emailNotifications = NotificationBean.queryForApplicationId(oldOfb.getOpportunityId());
					this.numNotified = emailNotifications.size();
				}
			}
			else
			{ // new package
				// A new package keeps the returned id so that gotoOppPage can pass it on.
				this.oppId = this.opportunityManager.addOrUpdateFundingOpportunity(ofb).toString();
			}
		}
		catch(GrantsBusinessException e)
		{
			super.addMessage("error_compID", e.getMessage());
		}

		// Success only when no error was added.
		if(messages.isEmpty())
			return "updatePackageSuccess";
		else
			return "";
	}

	public void removeSubAppGroup()
	{
		clearMessages();

		Map<String, TOppPkgGroup> pkgGrpMap = ofb.getOppPackageGroups();

		log.debug("delete get opp pkg group: " + this.currentSubPackageLabel);

		// Removal is by exact label key; a found group moves to the form bean's deleted-groups map
		// under the same label, and an unknown label adds a failure message.
		TOppPkgGroup removedSubAppGroup = pkgGrpMap.remove(this.currentSubPackageLabel);

		log.debug("removed opp pkg group obj: " + removedSubAppGroup);

		if(removedSubAppGroup != null)
		{
			Map<String, TOppPkgGroup> deleteSubAppGroupMap = ofb.getDeletedOppPackageGroups();
			deleteSubAppGroupMap.put(this.currentSubPackageLabel, removedSubAppGroup);

			log.debug("delete sub-app group map: " + deleteSubAppGroupMap);
		}
		else
		{
			super.addMessage("fail", super.getMsgResources().getText("subAppGroup_delete_fail", this.currentSubPackageLabel));
		}

		log.debug("messages: " + messages);
	}

	public String managePackagePage()
	{
		return "managePackage";
	}

	/*
	 * rebuilds the current view
	 */
	public void refresh()
	{
		// Replaces the view root with a new one for the same view id, so components are rebuilt
		// from the bean's current values instead of their kept state.
		Application application = (getContext()).getApplication();
		ViewHandler viewHandler = application.getViewHandler();
		UIViewRoot viewRoot = viewHandler.createView(getContext(), getContext().getViewRoot().getViewId());
		getContext().setViewRoot(viewRoot);
	}

	public boolean isSubPackageAdd()
	{
		return subPackageAdd;
	}

	public boolean isLabelUnique(String label)
	{
		log.debug("check if sub package label is unique: " + label);

		// Compares case-insensitively against every group label and then the overall label; a
		// blank label counts as unique, and overallLabel must be set for a non-blank one.
		if(StringUtils.isNotBlank(label))
		{
			Set<String> currentLabels = ofb.getOppPackageGroups().keySet();

			log.debug("current sub package labels: " + currentLabels);

			for(String currentLabel : currentLabels)
			{
				if(label.equalsIgnoreCase(currentLabel))
				{
					log.debug("found duplicate label: " + currentLabel);
					return false;
				}
			}

			log.debug("check overall label");

			if(this.overallLabel.equalsIgnoreCase(label))
				return false;
		}

		return true;
	}

	/**
	 * Applies the buffer's edits to selectedOppPkgGroup and re-keys it in the group map;
	 * modifySubAppGroupListener must have set currentSubPackageLabel and the selection first.
	 * Returns early, changing nothing, once any validation message exists.
	 */
	public void modifySubAppGroup()
	{
		clearMessages();

		log.debug("current group name: " + this.currentSubPackageLabel);
		log.debug("updated selectedOppPkgGroup: " + selectedOppPkgGroup);
		log.debug("original selectedOppPkgGroup from map: " + getSubApplicationGroup(this.currentSubPackageLabel));
		log.debug("validate TOppPkgGroup: " + tempOppPkgGroup);

		GGGenericValidatorUtil.validateBean("TOppPkgGroup", tempOppPkgGroup, messages, super.getMsgResources());

		// Min and max are compared only when both are numbers, so a non-numeric value gets only
		// the basic rule set's error.
		if(tempOppPkgGroup.minAndMaxAreNumeric())
		{
			log.debug("compare minOccurs and maxOccurs validation");
			GGGenericValidatorUtil.validateBean("TOppPkgGroupCompareMinMax", tempOppPkgGroup, messages, super.getMsgResources());
		}

		// A blank order defaults to one past the current count, e.g. 3 groups give 4.
		if(StringUtils.isBlank(tempOppPkgGroup.getOrder()))
			tempOppPkgGroup.setOrder(Integer.valueOf(getSubApplicationGroups().size() + 1).toString());

		Map<String, TOppPkgGroup> pkgGrpMap = ofb.getOppPackageGroups();
		String groupName = tempOppPkgGroup.getGroupName();

		log.debug("groupName: " + groupName);

		// The uniqueness check is skipped when the name is unchanged apart from case, since the
		// group's own key would count as a duplicate.
		if(!this.currentSubPackageLabel.equalsIgnoreCase(groupName))
		{
			if(!isLabelUnique(groupName))
				super.addMessage("duplicate_subpackage_label", super.getMsgResources().getText("duplicate_subpackage_label", groupName));
		}

		if(!messages.isEmpty())
		{
			return;
		}

		log.debug("current selected opp pkg group: " + selectedOppPkgGroup);

		selectedOppPkgGroup.setGroupName(tempOppPkgGroup.getGroupName());
		selectedOppPkgGroup.setMaxOccurs(tempOppPkgGroup.getMaxOccurs());
		selectedOppPkgGroup.setMinOccurs(tempOppPkgGroup.getMinOccurs());

		selectedOppPkgGroup.setTemplateId(tempOppPkgGroup.getTemplateId());
		selectedOppPkgGroup.setTemplateName(tempOppPkgGroup.getTemplateName());

		log.debug("updated opp pkg group: " + selectedOppPkgGroup);

		log.debug("new sub pkg template value: " + tempOppPkgGroup.getSubPkgTemplateValue());

		// When a sub-package template value was chosen, the map's entry under the old label is
		// also put into the updated-groups map under that label.
		if(StringUtils.isNotBlank(tempOppPkgGroup.getSubPkgTemplateValue()))
		{
			log.debug("adding old opp pkg group to remove queue");
			Map<String, TOppPkgGroup> updPkgGrpMap = ofb.getUpdatedOppPackageGroups();
			TOppPkgGroup oldOppPkgGroup = pkgGrpMap.get(this.currentSubPackageLabel);
			updPkgGrpMap.put(this.currentSubPackageLabel, oldOppPkgGroup);
		}

		// The map is keyed by label, so the group is removed under the old label and put back
		// under its possibly new name; without the remove a rename would leave the old key as
		// well.
		pkgGrpMap.remove(this.currentSubPackageLabel);

		log.debug("add updated opp pkg group: " + selectedOppPkgGroup);

		pkgGrpMap.put(selectedOppPkgGroup.getGroupName(), selectedOppPkgGroup);

		// A fresh buffer so the next add or modify starts empty.
		tempOppPkgGroup = new TOppPkgGroup(true);
	}

	public void addSubAppGroup()
	{
		clearMessages();

		log.debug("validate TOppPkgGroup: " + tempOppPkgGroup);

		GGGenericValidatorUtil.validateBean("TOppPkgGroup", tempOppPkgGroup, messages, super.getMsgResources());

		if(tempOppPkgGroup.minAndMaxAreNumeric())
		{
			log.debug("compare minOccurs and maxOccurs validation");
			GGGenericValidatorUtil.validateBean("TOppPkgGroupCompareMinMax", tempOppPkgGroup, messages, super.getMsgResources());
		}

		// Order is one past the current number of groups, e.g. 2 groups give 3, set on the buffer
		// before the duplicate check.
		tempOppPkgGroup.setOrder(Integer.valueOf(getSubApplicationGroups().size() + 1).toString());
		Map<String, TOppPkgGroup> pkgGrpMap = ofb.getOppPackageGroups();
		String groupName = tempOppPkgGroup.getGroupName();
		log.debug("groupName: " + groupName);

		if(!isLabelUnique(groupName))
			super.addMessage("duplicate_subpackage_label", super.getMsgResources().getText("duplicate_subpackage_label", groupName));

		if(!messages.isEmpty())
			return;

		// Stored under its label, and the map is set back on the form bean.
		pkgGrpMap.put(groupName, this.tempOppPkgGroup);
		ofb.setOppPackageGroups(pkgGrpMap);

		tempOppPkgGroup = new TOppPkgGroup(true);
		super.addMessage("success", super.getMsgResources().getText("subAppGroup_add_success", groupName));
	}

	public void saveSubAppGroup()
	{
		clearMessages();

		log.debug("current group name: " + this.currentSubPackageLabel);
		log.debug("updated selectedOppPkgGroup: " + selectedOppPkgGroup);

		// A null selection, set only by addSubAppGroupListener, means add; any other selection
		// means modify, including the empty group the bean starts with.
		if(selectedOppPkgGroup == null)
			addSubAppGroup();
		else
			modifySubAppGroup();
	}

	/**
	 * Returns a new list of the map's values, so changing the list leaves the map alone; empty
	 * when the form bean has no map, ordered by the map's iteration order.
	 */
	public List<TOppPkgGroup> getSubApplicationGroups()
	{
		List<TOppPkgGroup> subAppGroups = new ArrayList();
		Map<String, TOppPkgGroup> pkgGroupMap = ofb.getOppPackageGroups();

		if(pkgGroupMap != null)
			subAppGroups = new ArrayList(pkgGroupMap.values());

		log.debug("returning subAppGroups: " + subAppGroups);

		return subAppGroups;
	}

	/**
	 * Null for a blank name, a missing map or an unknown label; lookup is by exact key.
	 */
	public TOppPkgGroup getSubApplicationGroup(String groupName)
	{
		log.debug("get sub application group: " + groupName);

		TOppPkgGroup subAppGroup = null;

		if(StringUtils.isBlank(groupName))
		{
			log.debug("groupName is blank");

			return subAppGroup;
		}

		Map<String, TOppPkgGroup> pkgGroupMap = ofb.getOppPackageGroups();

		if(pkgGroupMap != null)
			subAppGroup = pkgGroupMap.get(groupName);

		log.debug("returning sub app group: " + subAppGroup);

		return subAppGroup;
	}

	/**
	 * Clears the selection so that saveSubAppGroup adds, and starts a fresh buffer.
	 */
	public void addSubAppGroupListener (ActionEvent event)
	{
		this.clearMessages();

		this.selectedOppPkgGroup = null;

		log.debug("initialize editOppPkgGroup");

		this.tempOppPkgGroup = new TOppPkgGroup(true);

		log.debug("initialized editOppPkgGroup: " + this.tempOppPkgGroup);

		this.subAppGroupAction = "add";
	}

	/*
	 * invoked by link actionEvent is used to transfer information. user action is modify add/modify sub-application group this method is executed when sub-package is clicked from the list displayed. data
	 * for the clicked sub-package is pre-populated in a temporary opportunity package group object and presented in the user screen for modification. user modifies the data, and the original object
	 * is updated with the same.
	 */
	public void modifySubAppGroupListener(ActionEvent event)
	{
		this.clearMessages();

		this.currentSubPackageLabel = JsfUtil.getRequestParam("groupName");

		log.debug("currentSubPackageLabel: " + this.currentSubPackageLabel);

		this.selectedOppPkgGroup = getSubApplicationGroup(this.currentSubPackageLabel);

		log.debug("selectedOppPkgGroup: " + this.selectedOppPkgGroup);
		log.debug("initialize editOppPkgGroup");

		// The buffer is a separate object, so edits reach the map entry only when
		// modifySubAppGroup copies them across; groupName must name an existing group, since the
		// copies read from the selection.
		this.tempOppPkgGroup = new TOppPkgGroup();
		this.tempOppPkgGroup.setGroupName(this.selectedOppPkgGroup.getGroupName());
		this.tempOppPkgGroup.setMaxOccurs(this.selectedOppPkgGroup.getMaxOccurs());
		this.tempOppPkgGroup.setMinOccurs(this.selectedOppPkgGroup.getMinOccurs());
		this.tempOppPkgGroup.setOppPkgGroupId(this.selectedOppPkgGroup.getOppPkgGroupId());
		this.tempOppPkgGroup.setOrder(this.selectedOppPkgGroup.getOrder());
		this.tempOppPkgGroup.setTemplateName(this.selectedOppPkgGroup.getTemplateName());
		this.tempOppPkgGroup.setTemplateId(this.selectedOppPkgGroup.getTemplateId());

		log.debug("initialized tempOppPkgGroup: " + this.tempOppPkgGroup);

		this.subAppGroupAction = "modify";
	}

	/**
	 * Only records the label and selection; removeSubAppGroup does the removal.
	 */
	public void removeSubAppGroupListener(ActionEvent event)
	{
		this.clearMessages();

		this.currentSubPackageLabel = JsfUtil.getRequestParam("groupName");

		log.debug("currentSubPackageLabel: " + this.currentSubPackageLabel);

		this.selectedOppPkgGroup = getSubApplicationGroup(this.currentSubPackageLabel);

		log.debug("selectedOppPkgGroup: " + this.selectedOppPkgGroup);

		this.subAppGroupAction = "delete";
	}

	public String cancel()
	{
		return "managePackage";
	}

	private void removeBeans()
	{
		// Clears the opportunityBean session entry through the inherited clearSession.
		String[] sessionAttrKeys = new String[] { "opportunityBean" };
		clearSession(JsfUtil.getSession(), sessionAttrKeys);
	}

	public String getDeleteRow()
	{
		return this.deleteRow;
	}

	/**
	 * @return the applTypeDetail
	 */
	public String getApplTypeDetail()
	{
		String returnString = "";
		if(StringUtils.isNotEmpty(applType))
		{
			// Codes 1 to 3 map to display text and any other number gives an empty string; a
			// non-empty applType must be numeric.
			switch(Integer.parseInt(applType))
			{
				case 1:
					returnString = "Organizations Only";
					break;
				case 2:
					returnString = "Individual Applicants Only";
					break;
				case 3:
					returnString = "Both Organizations and Individual Applicants";
					break;
				default:
					returnString = "";
					break;
			}
		}
		return returnString;
	}

	/**
	 * Looks the template id up by name in templateMap, so the name must be one listed in the
	 * constructor. Single packages list every mandatory template form by description, e.g. A and B
	 * give A, B, or None when there are none; multi packages use FormsUtil on the template's
	 * mandatory forms for the opportunity.
	 */
	public String getMandatoryFormNames(String templateName)
	{
		TemplateManager templateManager = new TemplateManager();
		String templateId = this.templateMap.get(templateName);
		TemplateFormBean templateFormBean = templateManager.getTemplate(Long.valueOf(templateId));
		List<FamilyFormVO> mandatoryForms = templateFormBean.getMandatoryFormsForOpp();

		List<FamilyFormVO> allMandatoryForms = new ArrayList();
		allMandatoryForms = templateFormBean.getMandatoryTemplateForms();
		String spMandatoryFormNames = "";

		if(!this.isMulti())
		{
			if(allMandatoryForms != null && allMandatoryForms.size() != 0)
			{
				List<String> formNames = new ArrayList<String>();

				for(int f = 0; f < allMandatoryForms.size(); f++)
				{
					formNames.add(allMandatoryForms.get(f).getDescription());
				}

				if(formNames.size() != 0)
					spMandatoryFormNames = StringUtils.join(formNames, ", ");
			}
			else
			{
				spMandatoryFormNames = "None";
			}

			return spMandatoryFormNames;
		}
		else
		{
			return FormsUtil.getFormNames(mandatoryForms);
		}
	}

	/**
	 * Follows the mandatory-forms method, for optional forms.
	 */
	public String getOptionalFormNames(String templateName)
	{
		TemplateManager templateManager = new TemplateManager();
		String templateId = this.templateMap.get(templateName);
		TemplateFormBean templateFormBean = templateManager.getTemplate(Long.valueOf(templateId));
		List<FamilyFormVO> optionalForms = templateFormBean.getOptionalTemplateForms();

		List<FamilyFormVO> allOptionalForms = new ArrayList();
		allOptionalForms = templateFormBean.getOptionalTemplateForms();
		String spOptioanlFormNames = "";

		if(!isMulti())
		{
			if(allOptionalForms != null && allOptionalForms.size() != 0)
			{
				List<String> formNames = new ArrayList<String>();

				for(int f = 0; f < allOptionalForms.size(); f++)
				{
					formNames.add(allOptionalForms.get(f).getDescription());
				}

				if(formNames.size() != 0)
					spOptioanlFormNames = StringUtils.join(formNames, ", ");
			}
			else
			{
				spOptioanlFormNames = "None";
			}
		}
		else
		{
			return FormsUtil.getFormNames(optionalForms);
		}

		return spOptioanlFormNames;
	}

	public String getMandatoryFormNames()
	{
		// A non-zero template id means the names come from the template by name; otherwise the
		// form bean's own names are used.
		if(this.ofb.getTemplateID() != null && this.ofb.getTemplateID() != 0)
			return getMandatoryFormNames(this.ofb.getTemplateName());
		else
			return this.ofb.getMandatoryFormNames();
	}

	public String getOptionalFormNames()
	{
		if(this.ofb.getTemplateID() != null && this.ofb.getTemplateID() != 0)
			return getOptionalFormNames(this.ofb.getTemplateName());
		else
			return this.ofb.getOptionalFormNames();
	}

	/**
	 * @return the agencyContact
	 */
	public String getAgencyContact()
	{
		return agencyContact;
	}

	/**
	 * @param agencyContact the agencyContact to set
	 */
	public void setAgencyContact(String agencyContact)
	{
		this.agencyContact = agencyContact;
	}

	/**
	 * @return the applType
	 */
	public String getApplType()
	{
		return applType;
	}

	/**
	 * @param applType the applType to set
	 */
	public void setApplType(String applType)
	{
		this.applType = applType;
	}

	/**
	 * @return the applTypeList
	 */
	public SelectItem[] getApplTypeList()
	{
		return applTypeList;
	}

	/**
	 * @param applTypeList the applTypeList to set
	 */
	public void setApplTypeList(SelectItem[] applTypeList)
	{
		// Writes the static array, so every instance sees the change.
		ManagePackageBean.applTypeList = applTypeList;
	}

	/**
	 * @return the cfda
	 */
	public String getCfda()
	{
		return cfda;
	}

	/**
	 * @param cfda the cfda to set
	 */
	public void setCfda(String cfda)
	{
		this.cfda = cfda;
	}

	/**
	 * @return the cfdaList
	 */
	public List<SelectItem> getCfdaList()
	{
		return cfdaList;
	}

	/**
	 * @param cfdaList the cfdaList to set
	 */
	public void setCfdaList(List<SelectItem> cfdaList)
	{
		this.cfdaList = cfdaList;
	}

	/**
	 * @return the closeDate
	 */
	public String getCloseDate()
	{
		return closeDate;
	}

	public String getInfo()
	{
		// Update takes precedence over delete; neither gives the new-package text.
		if(updatePackage)
			return super.getMsgResources().getText("update_package_message");
		else if(deletePackage)
			return super.getMsgResources().getText("delete_package_message");
		else
			return super.getMsgResources().getText("new_package_message");
	}

	/**
	 * Builds the user contact information to display on the Create Application Package screen.
	 */
	private String getUserContactInfo()
	{
		ofb.getUserId();

		StringBuffer contactInfo = new StringBuffer();
		// Needs a GGUser in the session under GGUSER. Produces four lines, each ending in a
		// newline: given name and surname, title, E-mail: with the address, and Phone: with the
		// number.
		GGUser user = (GGUser) JsfUtil.getSession().getAttribute("GGUSER");
		contactInfo.append(user.getGivenName());
		contactInfo.append(" ");
		contactInfo.append(user.getSurName());
		contactInfo.append("\n");
		contactInfo.append(user.getTitle());
		contactInfo.append("\n");
		contactInfo.append("E-mail: ");
		contactInfo.append(user.getEmail());
		contactInfo.append("\n");
		contactInfo.append("Phone: ");
		contactInfo.append(user.getTelephoneNumber());
		contactInfo.append("\n");

		return contactInfo.toString();
	}

	public String getInfo1()
	{
		// Wording follows the count: none, one or many; a new package gets an empty string.
		if(this.updatePackage)
		{
			if(this.numNotified == 0)
				return "No applicants have registered to be notified of changes to this application package so no change notifications were sent.";
			else if(this.numNotified == 1)
				return "One user has been sent notification of your change.";
			else
				return this.numNotified + " users have been sent notification of your change.";
		}
		else if(this.deletePackage)
		{
			if(this.numNotified == 0)
				return "No applicants have registered to be notified of changes to this application package so no removal notifications were sent.";
			else if(this.numNotified == 1)
				return "One user has been notified of the removal of this application package.";
			else
				return this.numNotified + " users have  been notified of the removal of this application package.";
		}

		return "";
	}

	public String gotoOppPage()
	{
		// Passes the opportunity id on as a request attribute before the session bean is cleared.
		if(this.oppId != null)
			JsfUtil.setRequestAttr("oppId", this.oppId);

		removeBeans();

		return "opportunity";
	}

	public String getManagePackageTitle()
	{
		// An update uses the existing-package title; otherwise multi Y and single packages get
		// different new titles.
		if(this.updatePackage)
			return super.getMsgResources().getText("existing_package_title");
		else if((ofb.getMulti()).equals("Y"))
			return super.getMsgResources().getText("new_package_title");
		else
			return super.getMsgResources().getText("new_single_package_title");
	}

	public String getVerifyPackageTitle()
	{
		// Update and new packages share the verification title, and the success title below works
		// the same way; only delete differs.
		if(this.updatePackage)
			return super.getMsgResources().getText("package_verification_title");
		else if(this.deletePackage)
			return super.getMsgResources().getText("confirm_package_deletion_title");
		else
			return super.getMsgResources().getText("package_verification_title");
	}

	public String getSuccessPackageTitle()
	{
		if(this.updatePackage)
			return super.getMsgResources().getText("package_update_title");
		else if(this.deletePackage)
			return super.getMsgResources().getText("package_deletion_title");
		else
			return super.getMsgResources().getText("package_update_title");
	}

	public String getManagePackageBreadCrumb()
	{
		// The breadcrumb messages take the configured web URL as their argument.
		if(this.updatePackage)
			return super.getMsgResources().getText("existing_package_breadcrumb", webUrl);
		else
			return super.getMsgResources().getText("new_package_breadcrumb", webUrl);
	}

	public String getManageSubPackageBreadCrumb()
	{
		if(this.updatePackage)
			return super.getMsgResources().getText("existing_subpackage_breadcrumb", webUrl);
		else
			return super.getMsgResources().getText("new_subpackage_breadcrumb", webUrl);
	}

	public String getVerifyPackageBreadCrumb()
	{
		if(this.updatePackage)
			return super.getMsgResources().getText("existing_package_verification_breadcrumb");
		else if(this.deletePackage)
			return super.getMsgResources().getText("delete_package_verification_breadcrumb");
		else
			return super.getMsgResources().getText("new_package_verification_breadcrumb");
	}

	public String getSuccessPackageBreadCrumb()
	{
		if(this.updatePackage)
			return super.getMsgResources().getText("package_publication_success_breadcrumb");
		else if(this.deletePackage)
			return super.getMsgResources().getText("delete_package_success_breadcrumb");
		else
			return super.getMsgResources().getText("package_publication_success_breadcrumb");
	}

	/**
	 * @param closeDate the closeDate to set
	 */
	public void setCloseDate(String closeDate)
	{
		int pos = StringUtils.indexOf(closeDate, '/');

		// A slash at index 1 means a one-digit month, so a zero is put in front to fit MM/dd/yyyy,
		// e.g. 3/ followed by day and year becomes 03/ followed by the same. indexOf gives -1 for
		// null or no slash, leaving the value as it is.
		if(pos > 0 && pos < 2)
		{
			closeDate = "0" + closeDate;
		}

		this.closeDate = closeDate;
	}

	/**
	 * @return the compTitle
	 */
	public String getCompTitle()
	{
		return compTitle;
	}

	/**
	 * @param compTitle the compTitle to set
	 */
	public void setCompTitle(String compTitle)
	{
		this.compTitle = compTitle;
	}

	/**
	 * @return the electronicReq
	 */
	public String getElectronicReq()
	{
		return electronicReq;
	}

	/**
	 * @param electronicReq the electronicReq to set
	 */
	public void setElectronicReq(String electronicReq)
	{
		this.electronicReq = electronicReq;
	}

	/**
	 * @return the gracePeriod
	 */
	public String getGracePeriod()
	{
		return gracePeriod;
	}

	/**
	 * @param gracePeriod the gracePeriod to set
	 */
	public void setGracePeriod(String gracePeriod)
	{
		this.gracePeriod = gracePeriod;
	}

	/**
	 * @return the numOfAppl
	 */
	public String getNumOfAppl()
	{
		return numOfAppl;
	}

	/**
	 * @param numOfAppl the numOfAppl to set
	 */
	public void setNumOfAppl(String numOfAppl)
	{
		this.numOfAppl = numOfAppl;
	}

	/**
	 * @return the openDate
	 */
	public String getOpenDate()
	{
		return openDate;
	}

	/**
	 * @param openDate the openDate to set
	 */
	public void setOpenDate(String openDate)
	{
		this.openDate = openDate;
	}

	/**
	 * @return the oppNumber
	 */
	public String getOppNumber()
	{
		return oppNumber;
	}

	/**
	 * @param oppNumber the oppNumber to set
	 */
	public void setOppNumber(String oppNumber)
	{
		this.oppNumber = oppNumber;
	}

	/**
	 * @return the oppTitle
	 */
	public String getOppTitle()
	{
		return oppTitle;
	}

	/**
	 * @param oppTitle the oppTitle to set
	 */
	public void setOppTitle(String oppTitle)
	{
		this.oppTitle = oppTitle;
	}

	/**
	 * @return the applSize
	 */
	public String getApplSize()
	{
		return applSize;
	}

	/**
	 * @param applSize the applSize to set
	 */
	public void setApplSize(String applSize)
	{
		this.applSize = applSize;
	}

	/**
	 * @return the formPackage
	 */
	public String getFormPackage()
	{
		return this.formPackage;
	}

	/**
	 * @param formPackage the formPackage to set
	 */
	public void setFormPackage(String formPackage)
	{
		this.formPackage = formPackage;
	}

	public String getWebUrl()
	{
		return webUrl;
	}

	public void setWebUrl(String webUrl)
	{
		this.webUrl = webUrl;
	}

	public String getAgencyDownloadLink()
	{
		if(StringUtils.isNotBlank(this.agencyDownloadLink) && !this.agencyDownloadLink.toLowerCase().startsWith("http://")
		      && !this.agencyDownloadLink.toLowerCase().startsWith("https://"))
			return "http://" + this.agencyDownloadLink;
		return this.agencyDownloadLink;
	}

	public void setAgencyDownloadLink(String agencyDownloadLink)
	{
		this.agencyDownloadLink = agencyDownloadLink;
	}

	public String getUploadedFileName()
	{
		return uploadedFileName;
	}

	public void setUploadedFileName(String uploadedFileName)
	{
		this.uploadedFileName = uploadedFileName;
	}

	public boolean isUpdatePackage()
	{
		return updatePackage;
	}

	public void setUpdatePackage(boolean updatePackage)
	{
		this.updatePackage = updatePackage;
	}

	public String getCompetitionId()
	{
		// Upper-cased on read and on write; null stays null.
		return StringUtils.upperCase(this.competitionId);
	}

	public void setCompetitionId(String competitionId)
	{
		this.competitionId = StringUtils.upperCase(competitionId);
	}

	public boolean isDeletePackage()
	{
		return deletePackage;
	}

	public void setDeletePackage(boolean deletePackage)
	{
		this.deletePackage = deletePackage;
	}

	/**
	 * @return the sendMail
	 */
	public boolean isSendMail()
	{
		return sendMail;
	}

	/**
	 * @param sendMail the sendMail to set
	 */
	public void setSendMail(boolean sendMail)
	{
		this.sendMail = sendMail;
	}

	/**
	 * @return the comments
	 */
	public String getComments()
	{
		return comments;
	}

	/**
	 * @param comments the comments to set
	 */
	public void setComments(String comments)
	{
		this.comments = comments;
	}

	public String getInstructionUrl()
	{
		return instructionUrl;
	}

	public void setInstructionUrl(String instructionUrl)
	{
		this.instructionUrl = instructionUrl;
	}

	public String getGracePeriodURL()
	{
		return gracePeriodURL;
	}

	public void setGracePeriodURL(String gracePeriodURL)
	{
		this.gracePeriodURL = gracePeriodURL;
	}

	public int getNumNotified()
	{
		return numNotified;
	}

	public void setNumNotified(int numNotified)
	{
		this.numNotified = numNotified;
	}

	public UploadedFile getUpFile()
	{
		return uploadedInstructionsFile;
	}

	public void setUpFile(UploadedFile upFile)
	{
		uploadedInstructionsFile = upFile;
	}

	public String getViewInstructionUrl()
	{
		return viewInstructionUrl;
	}

	public void setViewInstructionUrl(String viewInstructionUrl)
	{
		this.viewInstructionUrl = viewInstructionUrl;
	}

	public String getCfdaInfo()
	{
		// This and the display getters below show None for empty values.
		return StringUtils.isEmpty(this.cfda) ? "None" : this.cfda;
	}

	public String getCfdaTitleInfo()
	{
		if(StringUtils.isNotEmpty(this.cfda))
		{
			TCfda tcfda = null;
			OpportunityService oppService = new OpportunityService();
			TCfdaDAO tCfdaDAO = oppService.getCfdaDAO();
			// Looks the CFDA number up on every call; None when the number is blank or not found.
			tcfda = tCfdaDAO.getTCfdaById(this.cfda, false);

			if(tcfda == null)
				return "None";
			else
			{
				return tcfda.getProgramTitle();
			}
		}
		else
			return "None";
	}

	public String getCompetitionIdInfo()
	{
		return StringUtils.isEmpty(this.competitionId) ? "None" : this.competitionId;
	}

	public String getCompTitleInfo()
	{
		return StringUtils.isEmpty(this.compTitle) ? "None" : this.compTitle;
	}

	public String getNumOfApplInfo()
	{
		return StringUtils.isEmpty(this.numOfAppl) ? "None" : numOfAppl;
	}

	public String getApplSizeInfo()
	{
		return StringUtils.isEmpty(this.applSize) ? "None" : applSize;
	}

	public String getOpenDateInfo()
	{
		return StringUtils.isEmpty(this.openDate) ? "None" : this.openDate;
	}

	public String getGracePeriodInfo()
	{
		// No space is added, so 10 gives 10days.
		return StringUtils.isEmpty(this.gracePeriod) ? "None" : this.gracePeriod + "days";
	}

	public String getAgencyContactInfo()
	{
		return StringUtils.isEmpty(this.agencyContact) ? "None" : this.agencyContact;
	}

	public String getElectronicReqInfo()
	{
		// Y in any case gives Yes and any other value gives No.
		return this.electronicReq.equalsIgnoreCase("Y") ? "Yes" : "No";
	}

	public String getMailNotification()
	{
		return this.sendMail ? "Yes" : "No";
	}

	public TOppPkgGroup getSelectedOppPkgGroup()
	{
		return selectedOppPkgGroup;
	}

	public void setSelectedOppPkgGroup(TOppPkgGroup selectedOppPkgGroup)
	{
		this.selectedOppPkgGroup = selectedOppPkgGroup;
	}

	public String getOverallLabel()
	{
		return overallLabel;
	}

	public void setOverallLabel(String overallLabel)
	{
		this.overallLabel = overallLabel;
	}

	public UploadedFile getUploadedInstructionsFile()
	{
		return uploadedInstructionsFile;
	}

	public void setUploadedInstructionsFile(UploadedFile uploadedInstructionsFile)
	{
		log.debug("uploadedInstructionsFile: " + uploadedInstructionsFile);

		// A null upload is ignored, so a later submit without a new file keeps the one chosen
		// earlier.
		if(uploadedInstructionsFile != null)
		{
			log.debug("setting uploadedInstructionsFile");

			this.uploadedInstructionsFile = uploadedInstructionsFile;
		}
	}

	public String getCurrentSubPackageLabel()
	{
		return currentSubPackageLabel;
	}

	public void setCurrentSubPackageLabel(String currentSubPackageLabel)
	{
		log.debug("currentSubPackageLabel: " + currentSubPackageLabel);

		this.currentSubPackageLabel = currentSubPackageLabel;
	}

	public TOppPkgGroup getTempOppPkgGroup()
	{
		return tempOppPkgGroup;
	}

	public void setTempOppPkgGroup(TOppPkgGroup tempOppPkgGroup)
	{
		this.tempOppPkgGroup = tempOppPkgGroup;
	}

	public boolean isNewPackage()
	{
		return newPackage;
	}

	public void setNewPackage(boolean newPackage)
	{
		this.newPackage = newPackage;
	}
}
