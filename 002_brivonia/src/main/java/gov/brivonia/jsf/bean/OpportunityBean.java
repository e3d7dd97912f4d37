/*
 * Backing bean for a page that creates or edits a grant opportunity and lists its application
 * packages. The constructor picks its mode from the oppId request attribute. Without one, newOpp
 * builds a blank form bean. With one, createOppData loads the saved opportunity, and
 * getTFundingOpportunity reads the funding-opportunity record through Hibernate and sorts its
 * packages into single- and multi-project maps keyed by package id. Actions that accept input
 * first clear messages, then run validateReqFields, which fills the inherited messages list. They
 * then either return a navigation outcome with the chosen form bean in request attributes, or
 * dispatch to a servlet URL through forward. grantOfb keeps the last loaded or saved values, and
 * the editable fields are restored from it on cancel.
 */
package gov.brivonia.jsf.bean;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.OppSynopsisService;
import gov.brivonia.apply.ifs.publish.OpportunityService;
import gov.brivonia.apply.ifs.publish.bo.OppCFDANumber;
import gov.brivonia.apply.ifs.publish.bo.OppCategory;
import gov.brivonia.apply.ifs.publish.bo.Opportunity;
import gov.brivonia.apply.ifs.publish.web.bean.GrantOpportunityFormBean;
import gov.brivonia.apply.ifs.security.Authorization;
import gov.brivonia.business.exception.CreateOpportunityException;
import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.commons.dao.HibernateGenericsDAO;
import gov.brivonia.commons.validator.GGGenericValidatorUtil;
import gov.brivonia.jsf.util.JsfUtil;
import gov.brivonia.server.appsys.util.Helper;
import gov.brivonia.server.bo.OpportunityFormBean;
import gov.brivonia.server.security.Agency;
import gov.brivonia.server.security.GGUser;
import gov.brivonia.server.valueObject.FamilyFormVO;
import gov.brivonia.server.valueObject.opportunity.TFundingOppCfda;
import gov.brivonia.server.valueObject.opportunity.TFundingOpportunity;
import gov.brivonia.server.valueObject.opportunity.TOppPkgGroup;
import gov.brivonia.server.valueObject.opportunity.TOppPkgInstructions;
import gov.brivonia.server.valueObject.opportunity.TOpportunityPackage;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.FacesException;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Backing bean for the Opportunity page.
 */

public class OpportunityBean extends BaseBean implements Serializable {
	private static final transient Logger log = Logger.getLogger(OpportunityBean.class.getName());
	private static final long serialVersionUID = 9;
	/**
	 * Name of the request parameter that carries a package's opportunity id into the modify,
	 * delete and view actions; getOppParamKey exposes it to the page, and deleteSingleProjectPkg
	 * reads the same name as a literal string.
	 */
	private static final String OPP_PARAM_KEY = "OPP_PARAM_KEY";
	/**
	 * These four status flags and the two role flags are copied once from grantOfb in the
	 * constructor and are not refreshed afterwards, so deleteSynopsis sees the value from page
	 * load.
	 */
	private boolean newOpportunity;
	private boolean synopsisExisted;
	private boolean packageExisted;
	private boolean lastPackageOrSynopsis;
	private boolean synopsisRole;
	private boolean packageRole;

	/**
	 * Set only when the constructor had an oppId: true when the matching package map ended up with
	 * at least one entry.
	 */
	private boolean singlePackageExisted;
	private boolean multiPackageExisted;
	/**
	 * Edit mode for an existing opportunity. It is turned on by modifyExistingOpportunity and by a
	 * failed update, and turned off by most other actions. While it is on, validateReqFields
	 * requires comments and checks the category explanation.
	 */
	private boolean updateExistingOpportunity;

	/**
	 * Editable copies of the opportunity's fields, bound to the form; opportunityNumber is
	 * upper-cased by both its setter and its getter.
	 */
	private String opportunityNumber;
	private String opportunityTitle;
	private String selectedOpportunityCategory;
	private Long oppId;
	private String category;
	private String categoryDesc;
	private String cfdaNumbersStr;
	private String oppCategoryUrl;
	private String categoryExplanation;
	private String userID;

	/**
	 * The last loaded or successfully saved opportunity state. It stays null when loading in the
	 * constructor failed, and resetOppState and editSynopsis read it without a null check.
	 */
	private GrantOpportunityFormBean grantOfb;

	private String comments;
	/**
	 * Read from system configuration when the bean is created; used as the base of the glossary
	 * link and as the argument to both breadcrumb messages.
	 */
	private String webUrl = SystemConfiguration.getString("WEBURL");

	/**
	 * Keyed by each package's compID as a string and filled only by getTFundingOpportunity. The
	 * maps are never cleared, so a repeated load overwrites entries with the same key and keeps
	 * the others.
	 */
	Map<String, OpportunityFormBean> singleProjectOppFormBeanMap = new HashMap<String, OpportunityFormBean>();
	Map<String, OpportunityFormBean> multiProjectOppFormBeanMap = new HashMap<String, OpportunityFormBean>();

	/**
	 * Package chosen by one of the view listeners for the details panel; it keeps its previous
	 * value when a lookup fails.
	 */
	private OpportunityFormBean tempOppFormBean;
	/**
	 * Shared service used for validation and last-package checks; several other methods create
	 * their own OpportunityService instead.
	 */
	private OpportunityService oppService = new OpportunityService();

	/**
	 * True only while the selected category is "O" in any letter case; recomputed by
	 * otherCategoryExplnationDisplay.
	 */
	boolean otherCategory;

	/**
	 * Drops the session-scoped managePackageBean before a package is added, modified or deleted
	 * through the managePackage or verifyPackage outcomes.
	 */
	private void removeBeans() {
		String[] sessionAttrKeys = new String[] { "managePackageBean" };
		clearSession(JsfUtil.getSession(), sessionAttrKeys);
	}

	/**
	 * The first entry has an empty value and serves as the prompt, so a blank selection means no
	 * category was chosen. Only the value "O" triggers the explanation rules in validateReqFields.
	 */
	private SelectItem[] opportunityCategoryList = {
			new SelectItem("", "Select the Category of this Opportunity"),
			new SelectItem("D", "Discretionary"), new SelectItem("M", "Mandatory"),
			new SelectItem("C", "Continuation"), new SelectItem("E", "Earmark"),
			new SelectItem("O", "Other") };

	public OpportunityBean() {
		super("gov.brivonia.jsf.oppPackage");

		String oppIdStr = null;
		// The session must hold a GGUSER, because its uid is read below with no null check.
		GGUser user = (GGUser) JsfUtil.getSession().getAttribute("GGUSER");

		// The presence of this request attribute decides between a new opportunity and loading an
		// existing one.
		if (JsfUtil.getRequestAttr("oppId") != null) {
			oppIdStr = (String) JsfUtil.getRequestAttr("oppId");
		}

		userID = user.getUid();
		// The web base URL is passed as the argument of the oppCategory message so the glossary
		// link points at the deployed site.
		oppCategoryUrl = super.getMsgResources().getText("oppCategory",
				webUrl + "help/glossary.jsp#Opportunity_Category");
		updateExistingOpportunity = false;

		if (oppIdStr == null) {
			grantOfb = newOpp();
		} else {
			// A bad number or any load failure becomes one page message. grantOfb then stays null
			// and all setup below is skipped, even if oppId was already parsed.
			try {
				oppId = Long.valueOf(oppIdStr);
				grantOfb = createOppData(oppId);
			} catch (Exception e) {
				super.addMessage("error_unableToLoadProfile", getMsgResources().getText(
						"error_unableToLoadProfile", oppIdStr));
			}
		}

		if (grantOfb != null) {
			newOpportunity = grantOfb.isNewOpportunity();
			synopsisExisted = grantOfb.isSynopsisExisted();
			packageExisted = grantOfb.isPackageExisted();
			lastPackageOrSynopsis = grantOfb.isLastPackageOrSynopsis();
			synopsisRole = grantOfb.isSynopsisRole();
			packageRole = grantOfb.isPackageRole();

			// For an existing opportunity the form fields are seeded from grantOfb, the same way
			// resetOppState does it.
			if (!grantOfb.isNewOpportunity()) {
				categoryExplanation = grantOfb.getCategoryExplanation();
				cfdaNumbersStr = getCfdaString(grantOfb.getCfdaNumbers());
				opportunityNumber = grantOfb.getOppNumber();

				if (grantOfb.getOppCategory() != null) {
					selectedOpportunityCategory = Helper.nullToEmptyString(grantOfb.getOppCategory()
							.getValue());
				} else {
					selectedOpportunityCategory = "";
				}

				opportunityTitle = grantOfb.getOppTitle();
			}

			// This load overwrites the number, title, category and explanation just seeded, using
			// the funding-opportunity record, and fills both package maps.
			if (oppId != null) {
				getTFundingOpportunity(oppId);
				if (singleProjectOppFormBeanMap.size() > 0) {
					singlePackageExisted = true;
				} else {
					singlePackageExisted = false;
				}

				if (multiProjectOppFormBeanMap.size() > 0) {
					multiPackageExisted = true;
				} else {
					multiPackageExisted = false;
				}
			}
		}
	}
	
	/**
	 * True once a view listener has stored a package in tempOppFormBean.
	 */
	public boolean isPackageDetailsNotEmpty() {
		if(this.tempOppFormBean != null) {
			log.debug("tempOppFormBean is not null");
			return true;
		}
		
		log.debug("tempOppFormBean is null");
		return false;
	}
	
	public String getOppParamKey()
	{
		return OPP_PARAM_KEY;
	}

	/**
	 * Returns a new list on each call, in HashMap iteration order, which is not defined; the same
	 * holds for the single-project list.
	 */
	public List<OpportunityFormBean> getMultiProjectOppFormBeans() {
		return new ArrayList<OpportunityFormBean>(multiProjectOppFormBeanMap.values());
	}

	/**
	 * Returns null when no multi-project package has that id.
	 */
	public OpportunityFormBean findMultiProjectOppFormBean(String oppFormBeanOpportunityId) {
		return multiProjectOppFormBeanMap.get(oppFormBeanOpportunityId);
	}
	
	public List<OpportunityFormBean> getSingleProjectOppFormBeans() {
		return new ArrayList<OpportunityFormBean>(singleProjectOppFormBeanMap.values());
	}

	public OpportunityFormBean findSingleProjectOppFormBean(String oppFormBeanOpportunityId) {
		return singleProjectOppFormBeanMap.get(oppFormBeanOpportunityId);
	}

	/**
	 * Loads the funding opportunity by id through a generic DAO. It returns null when none is
	 * found, and returns null after logging if any exception occurs. As side effects it overwrites
	 * the form fields and adds one OpportunityFormBean per package to the single- or multi-project
	 * map.
	 */
	public TFundingOpportunity getTFundingOpportunity(Long id) {
		log.debug("Test TFundingOpportunity");

		try {
			// This fresh instance is replaced by the DAO result on the next step.
			TFundingOpportunity data = new TFundingOpportunity();

			HibernateGenericsDAO<TFundingOpportunity, Long> dao = new HibernateGenericsDAO<TFundingOpportunity, Long>(
					TFundingOpportunity.class);
			log.debug("dao: " + dao);
			data = dao.findById(id);

			if (data == null) {
				log.debug("No TFundingOpportunity found for OppID: " + id);
				return null;
			}

			// The owning agency's name is looked up once and copied into every form bean built
			// below.
			Agency agency = new Agency(data.getOwningAgency());
			String owningAgencyName = agency.getAgencyGroup().getString("AgencyName");

			opportunityNumber = data.getOppNumber();
			opportunityTitle = data.getOppTitle();
			selectedOpportunityCategory = data.getOppCategory();
			otherCategoryExplnationDisplay();
			categoryExplanation = data.getCategoryExplanation();

			Set<TFundingOppCfda> oppCfdas = data.getOppCfdaAsSet();
			log.debug("oppCfdas count: " + oppCfdas.size());
			oppCfdas.iterator();

			// Each package of each CFDA entry yields one form bean. For example, two CFDA entries
			// with three packages each give six beans, split between the maps by each package's
			// multi flag.
			for (TFundingOppCfda oppCfda : oppCfdas) {
				Set<TOpportunityPackage> packages = oppCfda.getPackagesSet();
				log.debug("packages count: " + packages.size());
				for (TOpportunityPackage competition : packages) {
					OpportunityFormBean ofb = new OpportunityFormBean();

					ofb.setCfdaNumber(oppCfda.getCfdaNumber());
					ofb.setOppNumber(data.getOppNumber());
					ofb.setOppTitle(data.getOppTitle());
					ofb.setOppCategory(data.getOppCategory());
					ofb.setOwningAgency(data.getOwningAgency());
					ofb.setOwningAgencyName(owningAgencyName);
					ofb.setUserId(userID);
					ofb.setCompetitionId(competition.getCompetitionID());
					// Every bean starts marked "Y" here; map membership comes from the package's
					// own flag, and modifyProjectPkg later resets this value to match the list it
					// was picked from.
					ofb.setMulti("Y");
					ofb.setCompetitionTitle(competition.getCompetitionTitle());
					ofb.setOpeningDate(competition.getOpeningDate());
					ofb.setClosingDate(competition.getClosingDate());
					ofb.setGracePeriod(competition.getGracePeriod());
					ofb.setContactInfo(competition.getContactInfo());
					ofb.setOpenToApplicantType(competition.getOpenToApplicantType());
					ofb.setProgramTitle(oppCfda.getProgramTitle());
					ofb.setAgencyDownLoadLink(competition.getAgencyDwnldUrl());
					// The package's compID becomes the map key, so it must be non-null for the
					// toString call below.
					ofb.setOpportunityId(competition.getCompID());

					// The instructions record is read without a null check; its content, mime type
					// and extension are copied as they are.
					TOppPkgInstructions instr = competition.getOppPkgInstructions();
					ofb.setInstructions(instr.getInstructions());
					ofb.setMimeType(instr.getMimetype());
					ofb.setExtension(instr.getExtension());
					// The marker "fileExists" is set whenever instruction content is present, so
					// the page can tell that a file is attached.
					if (ofb.getInstructions() != null) {
						ofb.setInstructionFileName("fileExists");
					}
					ofb.setElectronicRequired(competition.getElectronicRequired());
					ofb.setExpectedApplNum(competition.getExpectedApplNum());
					ofb.setExpectedApplSize(competition.getExpectedApplSize());
					// Only "N", compared without case, counts as single-project; any other value
					// goes to the multi-project map. An exception anywhere in the loop leaves the
					// maps partly filled and makes the method return null.
					if (competition.getMulti().equalsIgnoreCase("N")) {
						// single project
						singleProjectOppFormBeanMap.put(ofb.getOpportunityId().toString(), ofb);

						List<FamilyFormVO> mandatoryForms = new ArrayList<FamilyFormVO>();
						List<FamilyFormVO> optionalForms = new ArrayList<FamilyFormVO>();

						Set<TOppPkgGroup> oppPkgroups = competition.getSubAppGroupsAsSet();
						log.debug("oppPkgroup count: " + oppPkgroups.size());

						// Each group overwrites the template name and the form lists, so when a
						// package has several groups the last one iterated wins.
						for (TOppPkgGroup oppPkgroup : oppPkgroups) {
							ofb.setTemplateName(oppPkgroup.getTemplateName());
							mandatoryForms = oppPkgroup.getMandatoryForms();

							for (FamilyFormVO form : mandatoryForms) {
								log.debug("mandatory forms: " + form.getFormName());
								log.debug("mandatory forms status: " + form.getStatus());
								log.debug("mandatory forms status: " + form.getActive());
							}

							optionalForms = oppPkgroup.getOptionalForms();
							for (FamilyFormVO form : optionalForms) {
								log.debug("optional forms: " + form.getFormName());
								log.debug("optional forms status: " + form.getStatus());
								log.debug("optional forms status: " + form.getActive());
							}
						}

						// If the package has no groups, both lists stay the empty lists created
						// above.
						ofb.setMandatoryForms(mandatoryForms);
						ofb.setOptionalForms(optionalForms);

					} else {
						// multi projects
						multiProjectOppFormBeanMap.put(ofb.getOpportunityId().toString(), ofb);

						Set<TOppPkgGroup> oppPkgroups = competition.getSubAppGroupsAsSet();
						Map<String, TOppPkgGroup> oppGroupMap = new HashMap<String, TOppPkgGroup>();

						// The group whose order is "0" describes the overall package; every other
						// group is keyed by group name, so a later group with a duplicate name
						// replaces an earlier one.
						for (TOppPkgGroup oppPkgroup : oppPkgroups) {

							if (oppPkgroup.getOrder().equals("0")) {
								ofb.setOverallPackageLabel(oppPkgroup.getGroupName());
								ofb.setTemplateID(oppPkgroup.getTemplateId());
								ofb.setTemplateName(oppPkgroup.getTemplateName());
								ofb.setMandatoryForms(oppPkgroup.getMandatoryForms());
								ofb.setOptionalForms(oppPkgroup.getOptionalForms());
							} else {
								log.debug("oppPkgroup count: " + oppPkgroups.size());
								oppGroupMap.put(oppPkgroup.getGroupName(), oppPkgroup);
							}
						}
						ofb.setOppPackageGroups(oppGroupMap);
					}
				}
			}
			return data;
		} catch (Exception e) {
			log.error("Exception caught: " + e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Set objects for a new opportunity.
	 */
	private GrantOpportunityFormBean newOpp() {
		// Marks the form bean as new, with no package, no synopsis and not the last item, then
		// records whether the session user may publish synopses and packages.
		GrantOpportunityFormBean grantOfb = new GrantOpportunityFormBean();
		grantOfb.setPackageExisted(false);
		grantOfb.setSynopsisExisted(false);
		grantOfb.setNewOpportunity(true);
		grantOfb.setLastPackageOrSynopsis(false);

		GGUser profile = (GGUser) JsfUtil.getSessionAttr("GGUSER");
		String userID = profile.getUid();
		Authorization authorization = new Authorization();
		boolean synopsisRole = authorization.canUserPublishSynopsis(userID);
		grantOfb.setSynopsisRole(synopsisRole);
		boolean packageRole = authorization.canUserPublishPackages(userID);
		grantOfb.setPackageRole(packageRole);

		return grantOfb;
	}

	/**
	 * Load existing opportunity data.
	 */
	private GrantOpportunityFormBean createOppData(Long oppId) throws DataAccessException,
			IOException {

		// Removes any session-held opportunityBean before the load.
		JsfUtil.getSession().removeAttribute("opportunityBean");

		OpportunityService opportunityService = new OpportunityService();
		Opportunity opportunity = opportunityService.getOpportunity(oppId);
		GrantOpportunityFormBean grantOfb = new GrantOpportunityFormBean();

		grantOfb.setOpportunity_id(opportunity.getId());
		grantOfb.setOppNumber(opportunity.getOpportunityNumber());
		grantOfb.setOppTitle(opportunity.getOpportunityTitle());

		// The category is copied only when present, so otherwise the form bean keeps its own
		// default.
		if (opportunity.getOpportunityCategory() != null) {
			grantOfb.setOppCategory(opportunity.getOpportunityCategory());
		}

		// A missing explanation is stored as an empty string rather than null.
		grantOfb.setCategoryExplantion(Helper.nullToEmptyString(opportunity.getCategoryExplanation()));
		grantOfb.setCfdaNumbers(opportunity.getCFDANumbers());

		// Three separate service queries on the same id decide the package, synopsis and last-item
		// flags.
		boolean packageExists = opportunityService.packageExists(oppId);
		OppSynopsisService oppSynopsisService = new OppSynopsisService();
		boolean synpsisExists = oppSynopsisService.doesSynopsisExist(oppId);

		grantOfb.setPackageExisted(packageExists);
		grantOfb.setSynopsisExisted(synpsisExists);
		grantOfb.setNewOpportunity(false);

		boolean lastPackageOrSynopsis = opportunityService.isLastPackageOrSynopsis(oppId);
		grantOfb.setLastPackageOrSynopsis(lastPackageOrSynopsis);

		GGUser profile = (GGUser) JsfUtil.getSessionAttr("GGUSER");
		String userID = profile.getUid();
		Authorization authorization = new Authorization();

		boolean synopsisRole = authorization.canUserPublishSynopsis(userID);
		grantOfb.setSynopsisRole(synopsisRole);
		boolean packageRole = authorization.canUserPublishPackages(userID);
		grantOfb.setPackageRole(packageRole);
		return grantOfb;
	}

	/**
	 * Joins the CFDA numbers with single spaces and trims the result. For example {10.001, 93.123}
	 * gives "10.001 93.123", in set iteration order. A null or empty set gives "".
	 */
	private String getCfdaString(Set<OppCFDANumber> cfdaNumberSet) {
		String cfdaNumbers = "";

		if ((cfdaNumberSet != null) && (cfdaNumberSet.size() > 0)) {

			for (OppCFDANumber oppCFDANumber : cfdaNumberSet) {

				if (cfdaNumbers == null) {
					cfdaNumbers = oppCFDANumber.getCFDANumber() + " ";
				} else {
					cfdaNumbers = cfdaNumbers + oppCFDANumber.getCFDANumber() + " ";
				}
			}

			if (cfdaNumbers != null) {
				cfdaNumbers = cfdaNumbers.trim();
			}
		}

		return cfdaNumbers;
	}

	/**
	 * Navigation outcome for the opportunity page.
	 */
	public String opportunityPage() {
		// Fixed navigation outcome for returning to this page.
		String url = "opportunity";
		return url;
	}

	public String getBreadcrumb() {
		// Both breadcrumb messages take the web base URL as their argument.
		return super.getMsgResources().getText("opp_breadcrumb", webUrl);
	}

	public String getPackageDetailBreadcrumb() {
		return super.getMsgResources().getText("package_detail_breadcrumb", webUrl);
	}

	public String getTitle() {
		return super.getMsgResources().getText("opp_title");
	}

	public String save() {
		return "success";
	}

	public String modifyOpportunity() {
		// Clears messages so errors from an earlier action do not show on the modify page.
		super.clearMessages();
		return "modifyOpportunity";
	}

	/**
	 * Switch to edit mode for the existing opportunity.
	 */
	public void modifyExistingOpportunity() {
		// Entering edit mode changes validateReqFields: comments become required and the category
		// explanation is checked.
		super.clearMessages();
		updateExistingOpportunity = true;
	}

	/**
	 * Saves edits to an existing opportunity. CFDA numbers being removed are first checked for
	 * attached packages. The number may change only if no package exists. On success the
	 * opportunity is persisted, grantOfb is updated to match, and comments are cleared. Any
	 * failure adds a message and leaves edit mode on.
	 */
	public void updateOpportunity() {
		super.clearMessages();

		Opportunity opportunity = null;
		if (validateReqFields()) {
			// Edit mode is switched off before the save and switched back on by each failure path
			// below.
			updateExistingOpportunity = false;
			Set<OppCFDANumber> oppCfdaNumbers = Helper.stringToSetOfOppCFDANumber(cfdaNumbersStr);

			try {
				OpportunityService opportunityService = new OpportunityService();
				Set cfdaNumbersDB = opportunityService.getCfdaNumbersByOppId(oppId);
				Set cfdaNumbers = Helper.stringToSet(cfdaNumbersStr);
				// Numbers stored in the database but missing from the new input are the ones being
				// removed. For example, stored {A,B,C} and entered {A,D} gives {B,C}.
				Set dbCfdaMinusNew = Helper.setMinusSet(cfdaNumbersDB, cfdaNumbers);

				List deletableCfdaNumbers = opportunityService.checkCFDANumbersForUpdate(
						dbCfdaMinusNew, oppId);
				// Removed numbers the service did not report as deletable still have packages.
				// Continuing the example, if only B is deletable then {C} blocks the update.
				Set notDeletableCfdaNumbersInSet = Helper.setMinusSet(dbCfdaMinusNew, Helper
						.listToSet(deletableCfdaNumbers));
				List notDeletableCfdaNumbers = Helper.setToList(notDeletableCfdaNumbersInSet);

				if ((notDeletableCfdaNumbers == null) || (notDeletableCfdaNumbers.size() == 0)) {
					opportunity = opportunityService.getOpportunity(oppId.longValue());
					boolean packageExists = opportunityService.packageExists(oppId);

					// The number may stay the same (compared without case), be null, or change
					// only while no package exists.
					if ((opportunityNumber == null)
							|| (opportunityNumber.equalsIgnoreCase(opportunity.getOpportunityNumber()))
							|| (!packageExists)) {

						opportunity.setCFDANumbers(oppCfdaNumbers);
						opportunity.setOpportunityCategory(OppCategory
								.valueToCategory(selectedOpportunityCategory));
						opportunity.setOpportunityNumber(opportunityNumber);
						opportunity.setOpportunityTitle(opportunityTitle);

						GGUser user = (GGUser) JsfUtil.getSession().getAttribute(
								"GGUSER");
						// The owning agency is taken from the session's currentAgency, not from
						// the stored opportunity.
						String agencyId = (String) super.getSession().getAttribute(
								"currentAgency");
						opportunity.setOwningAgency(agencyId);
						opportunity.setPublisherUID(user.getUidWithoutPrefix());
						opportunity.setModifiedComments(comments);
						opportunity.setCategoryExplanation(categoryExplanation);

						opportunityService.updateOpportunity(opportunity);

						// grantOfb changes only after the service call returns, so a failed save
						// leaves it at the old values for cancelOppUpdate to restore.
						grantOfb.setCfdaNumbers(oppCfdaNumbers);

						// A blank selection leaves grantOfb's earlier category in place.
						if (StringUtils.isNotBlank(selectedOpportunityCategory)) {
							grantOfb.setOppCategory(OppCategory
									.valueToCategory(selectedOpportunityCategory));
						}

						otherCategoryExplnationDisplay();
						grantOfb.setOppNumber(opportunityNumber);
						grantOfb.setOppTitle(opportunityTitle);
						grantOfb.setOpportunity_id(oppId.longValue());
						grantOfb.setModifiedComments(comments);
						grantOfb.setCategoryExplantion(categoryExplanation);

						// Cleared so the next edit must supply a new comment.
						comments = "";

					} else {
						super
								.addMessage("error_unableToLoadProfile",
										"You cannot modify the Opportunity Number since there is a package associated with this opportunity. Please remove the package and try again.");
						updateExistingOpportunity = true;
						return;
					}

				} else {
					super.addMessage("error_unableToLoadProfile",
							("There are one or more packages associated with CFDA number(s)"
									+ Helper.listToString(notDeletableCfdaNumbers) + ".")
									+ " Please remove the associated package(s) and try again.");
					updateExistingOpportunity = true;
				}
			} catch (Exception ex) {
				log.error("can not update opportunity property with oppNumber="
						+ (opportunity != null ? opportunity.getOpportunityNumber() : opportunityNumber), ex);
				super.addMessage("error_unableToLoadProfile",
						"Unable to update the opportunity. Please try again.");
				updateExistingOpportunity = true;
			}
		}
	}

	/**
	 * Recomputes otherCategory from the current selection, so the explanation field's visibility
	 * follows the chosen category.
	 */
	private void otherCategoryExplnationDisplay() {
		if (StringUtils.isNotBlank(selectedOpportunityCategory)
				&& selectedOpportunityCategory.equalsIgnoreCase("O")) {
			otherCategory = true;
		} else {
			otherCategory = false;
		}
	}

	/**
	 * Restores every editable field from grantOfb and clears comments; it needs grantOfb to be
	 * non-null.
	 */
	private void resetOppState() {
		categoryExplanation = grantOfb.getCategoryExplanation();
		cfdaNumbersStr = getCfdaString(grantOfb.getCfdaNumbers());
		opportunityNumber = grantOfb.getOppNumber();

		if (grantOfb.getOppCategory() != null) {
			selectedOpportunityCategory = Helper.nullToEmptyString(grantOfb.getOppCategory().getValue());
		} else {
			selectedOpportunityCategory = "";
		}

		opportunityTitle = grantOfb.getOppTitle();
		comments = "";
	}

	public void cancelOppUpdate() {
		// Leaving edit mode first means the restored values are shown read-only.
		super.clearMessages();
		updateExistingOpportunity = false;
		resetOppState();
	}

	/**
	 * Maps the selected code to its description through OppCategory; a blank selection gives "".
	 */
	public String getCategoryName() {
		if (StringUtils.isNotBlank(selectedOpportunityCategory)) {
			OppCategory oppCategory = OppCategory.valueToCategory(selectedOpportunityCategory);
			return oppCategory.getDescription();
		}

		return "";
	}

	public void editSynopsis() {
		super.clearMessages();
		// Edit mode is switched off before validation, so comments are not required when moving to
		// the synopsis editor.
		updateExistingOpportunity = false;

		if (validateReqFields()) {
			String url = null;
			// A new opportunity sends the values typed on the form. An existing one sends its id
			// plus the values in grantOfb, which are the last saved values rather than unsaved
			// edits.
			if (newOpportunity) {
				url = "../../EditSynopsisServlet?OppNumber=" + encodeParam(opportunityNumber) + "&"
						+ "OppTitle" + "=" + encodeParam(opportunityTitle) + "&OppCategory="
						+ encodeParam(selectedOpportunityCategory) + "&"
						+ "CategoryExplanation" + "="
						+ encodeParam(categoryExplanation) + "&" + "CfdaNumbers" + "=" + encodeParam(cfdaNumbersStr);
				log.debug("Going to " + url);
			} else {
				url = "../../EditSynopsisServlet?"
						+ "OpportunityId" + "=" + oppId + "&"
						+ "OppNumber" + "=" + encodeParam(grantOfb.getOppNumber()) + "&"
						+ "OppTitle" + "=" + encodeParam(grantOfb.getOppTitle()) + "&OppCategory="
						+ encodeParam(grantOfb.getOppCategory()) + "&"
						+ "CategoryExplanation" + "="
						+ encodeParam(grantOfb.getCategoryExplanation()) + "&" + "CfdaNumbers" + "="
						+ encodeParam(getCfdaString(grantOfb.getCfdaNumbers()));
			}

			forward(url);
		}
	}

	/**
	 * Converts any value with String.valueOf and then URL-encodes it as UTF-8. A null becomes the
	 * text "null", "A&B" becomes "A%26B", and a space becomes "+".
	 */
	private static String encodeParam(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new FacesException(e);
		}
	}

	public void manageAttachments() {
		updateExistingOpportunity = false;
		super.clearMessages();
		// The id is appended without encoding; a null oppId appears as "null".
		String url = "../../ViewSynopsisAttListServlet?"
				+ "OpportunityId" + "=" + oppId;
		log.debug("Going to " + url);
		forward(url);
	}

	public void deleteSynopsis() {
		updateExistingOpportunity = false;

		// Uses the flag captured at construction, whereas the package deletes ask the service
		// again at click time.
		if (lastPackageOrSynopsis) {
			super.addMessage("lastPackageOrSynopsisError", super
					.getMsgResources().getText("lastPackageOrSynopsisError"));
		} else {

			String url = "../../ConfirmDeleteSynopsis?"
					+ "OpportunityId" + "=" + oppId + "&"
					+ "OppNumber" + "=" + encodeParam(opportunityNumber) + "&"
					+ "OppTitle" + "=" + encodeParam(opportunityTitle);
			log.debug("Going to " + url);
			forward(url);
		}
	}

	/**
	 * ensure required fields exist
	 * 
	 * @return true if valid; false if invalid
	 */
	protected boolean validateReqFields() {
		log.debug("Validating required fields");
		// Runs the declarative rules registered under "OpportunityBean" against this bean's
		// properties.
		GGGenericValidatorUtil.validateBean("OpportunityBean", this, messages, super.getMsgResources());

		try {
			validateCFDA(cfdaNumbersStr);
		} catch (GrantsBusinessException e) {
			super.addMessage("error_invalidCFDA", e.getMessage());
		}

		GGUser user = (GGUser) JsfUtil.getSession().getAttribute("GGUSER");

		// Only a new opportunity is checked for a number already used within the user's agency; a
		// lookup failure is reported as its own message.
		if (newOpportunity) {
			try {

				if (oppService.opportunityBelongsToAgency(opportunityNumber, user.getAgency())) {
					super.addMessage("opp_exits_error", super.getMsgResources().getText(
							"opp_exits_error"));
				}
			} catch (DataAccessException e) {
				super.addMessage("dataNotFoundError", "Unable to verify if opportunity number exists");
			}
		}

		// These rules apply only while creating or editing and only when a category is selected:
		// "O" needs an explanation, and every other code must have none.
		if (((newOpportunity) || (updateExistingOpportunity))
				&& StringUtils.isNotBlank(selectedOpportunityCategory)) {
			if (selectedOpportunityCategory.equalsIgnoreCase("O")) {

				if (StringUtils.isBlank(categoryExplanation)) {
					super.addMessage("categoryExplanationError", super.getMsgResources().getText(
							"categoryExplanationError"));
				}
			} else {

				if (StringUtils.isNotBlank(categoryExplanation)) {
					super.addMessage("categoryExplanationNotNeededError", super.getMsgResources()
							.getText("categoryExplanationNotNeededError"));
				}
			}
		}

		// In edit mode a non-blank comment is mandatory.
		if ((updateExistingOpportunity) && (StringUtils.isBlank(comments))) {
			super.addMessage("comments_Error", super.getMsgResources().getText("comments_error"));
		}

		if (!messages.isEmpty()) {
			log.info("--- Errors found: " + messages);
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void forward(String url) {
		log.debug("Forwarding to: " + url);
		FacesContext context = FacesContext.getCurrentInstance();
		log.debug("FacesContext: " + context);

		try {
			log.debug("external context: " + context.getExternalContext());
			context.getExternalContext().dispatch(url);
		} catch (Exception e) {
			throw new FacesException(e);
		} finally {
			context.responseComplete();
		}
	}

	public String addSingleProject() {
		super.clearMessages();
		// Clears messages, then hands off to addProject, which clears them again.
		return addProject(false);
	}

	/**
	 * Deletes a single-project package by dispatching straight to the opportunity servlet. Unlike
	 * the multi-project delete, it does not call removeBeans and has no confirmation outcome. It
	 * returns "" in every case.
	 */
	public String deleteSingleProjectPkg(){
		String opportunityId = JsfUtil.getRequestParam("OPP_PARAM_KEY");
		log.debug("modify multi project pkg for opportunity id: " + opportunityId);
		updateExistingOpportunity = false;
		super.clearMessages();
		OpportunityFormBean ofb = findSingleProjectOppFormBean(opportunityId);
		if (ofb == null) {
			String s = "could not find OpportunityFormBean for opportunityId: " + opportunityId;
			log.error(s);
			super.addMessage("invalidOpportunityId", s);
			return "";
		}
		// verify if it is not last publish package or synopsis from this opportunity
		boolean isLastPackageOrSynopsis = false;
		try {
			
			// A failed service check is only logged and treated as "not last", so the delete goes
			// ahead.
			isLastPackageOrSynopsis = oppService.isLastPackageOrSynopsis(oppId);
			log.debug("isLastPackageOrSynopsis: " + isLastPackageOrSynopsis);	
		} catch (Exception e) {
			log.debug("error in oppService.isLastPackageOrSynopsis");
		}
		
		if (isLastPackageOrSynopsis) {
			// if it it the last one so it cannot be deleted
				super.addMessage("last_package_Synopsis_error", "You cannot delete the last package or synopsis from this opportunity.");
			    return "";
		}
		else {
			
			StringBuilder url = new StringBuilder();
		// The package's opportunity id is sent as the workitem parameter of the delete request.
		url.append("../../OpportunityServlet?workaction=delete&activityID=ManageOpportunities&")
				   .append("workitem")
				   .append("=")
				   .append(ofb.getOpportunityId());
		    
		        log.debug("Going to " + url);
			    forward(url.toString());
			    return "";
		}
	}
	   
		/**
		 * Splits on commas and spaces, each character acting as a separator, with runs of them
		 * collapsed. For example "10.001, 93.123" gives two numbers; duplicates merge in the set.
		 * A blank input passes, and any number the service rejects throws
		 * CreateOpportunityException.
		 */
		public void validateCFDA(String oppCfdaNumbersStr) throws GrantsBusinessException {
			if (StringUtils.isNotBlank(oppCfdaNumbersStr)) {
				List<String> oppCfdaList = Arrays.asList(StringUtils.split(oppCfdaNumbersStr, ", "));
				Set<String> cfdaSet = new HashSet<String>(oppCfdaList);

				Set<String> invalidatedCfdaNumbers = oppService.validateCFDANumbers(cfdaSet);

				if ((invalidatedCfdaNumbers != null) && (invalidatedCfdaNumbers.size() != 0)) {
					throw new CreateOpportunityException(
							"Invalid CFDA number(s) specified for opportunity.");
				}
			}
		}

	public String addMultiProject() {
		return addProject(true);
	}

	/**
	 * Builds a fresh form bean from the typed fields and passes it to the managePackage outcome as
	 * a request attribute. oppId is added only for an existing opportunity. If validation fails it
	 * returns null so JSF stays on the same page.
	 */
	public String addProject(boolean multi) {
		removeBeans();

		updateExistingOpportunity = false;

		super.clearMessages();

		if (validateReqFields()) {
			OpportunityFormBean ofb = new OpportunityFormBean();

			ofb.setOppCfdaNumbers(cfdaNumbersStr);
			ofb.setOppNumber(opportunityNumber);
			ofb.setOppTitle(opportunityTitle);
			ofb.setCategoryExplanation(categoryExplanation);

			GGUser profile = (GGUser) JsfUtil.getSessionAttr("GGUSER");
			String agencyId = (String) super.getSession().getAttribute("currentAgency");
			ofb.setOwningAgency(agencyId);
			ofb.setUserId(profile.getUidWithoutPrefix());
			// The "Y"/"N" flag tells the package page which kind of package it is creating.
			ofb.setMulti(multi ? "Y" : "N");
			ofb.setOppCategory(selectedOpportunityCategory);

			JsfUtil.setRequestAttr("Opp_Form_Bean", ofb);

			if (oppId != null) {
				JsfUtil.setRequestAttr("oppId", oppId.toString());
			}

			return "managePackage";
		} else {
			return null;
		}
	}

	public String modifySingleProjectPkg() {
		return modifyProjectPkg(false);
	}

	public String modifyMultiProjectPkg() {
		return modifyProjectPkg(true);
	}

	/**
	 * Finds the chosen package in the list matching the multi flag and sets its flag to match,
	 * then passes it with action "modify". oppId.toString is safe here because the constructor
	 * fills the maps only when oppId is set. A blank or unknown id returns "" and stays on the
	 * page.
	 */
	String modifyProjectPkg(boolean multi) {
	    String opportunityId = JsfUtil.getRequestParam(OPP_PARAM_KEY);

		log.debug("modify project pkg for opportunity id: " + opportunityId + " multi: " + multi);

		removeBeans();

		updateExistingOpportunity = false;

		if (StringUtils.isNotBlank(opportunityId)) {
			log.debug("get OFB for oppId: " + opportunityId);
			OpportunityFormBean ofb = multi?findMultiProjectOppFormBean(opportunityId): findSingleProjectOppFormBean(opportunityId);
			if(ofb == null) {
				String s = "could not find OpportunityFormBean for opportunityId: " + opportunityId;
				log.error(s);
				super.addMessage("invalidOpportunityId", s);

				return "";
			}

			log.debug("ofb is not null. multi: " + multi + ' ' + ofb.getMulti());
			ofb.setMulti(multi? "Y" : "N");

			JsfUtil.setRequestAttr("Opp_Form_Bean", ofb);
			JsfUtil.setRequestAttr("oppId", oppId.toString());
			JsfUtil.setRequestAttr("action", "modify");
			log.debug("forward to managePackage");
			return "managePackage";
		} else {
			log.debug("return to same page");
			return "";
		}
	}

	/**
	 * Passes the chosen multi-project package with action "delete" to the verifyPackage outcome,
	 * unless the service reports it as the last package or synopsis. A failed service check counts
	 * as "not last". The request attributes are set before that check.
	 */
	public String deleteMultiProjectPkg() {
		String opportunityId = JsfUtil.getRequestParam(OPP_PARAM_KEY);
		log.debug("modify multi project pkg for opportunity id: " + opportunityId);
		
		removeBeans();

		updateExistingOpportunity = false;

		if (StringUtils.isNotBlank(opportunityId)) {
			OpportunityFormBean ofb = findMultiProjectOppFormBean(opportunityId);
			if(ofb == null) {
				String s = "could not find OpportunityFormBean for opportunityId: " + opportunityId;
				log.error(s);
				super.addMessage("invalidOpportunityId", s);
				return "";
			}

			JsfUtil.setRequestAttr("Opp_Form_Bean", ofb);
			JsfUtil.setRequestAttr("oppId", oppId.toString());
			JsfUtil.setRequestAttr("action", "delete");
			// verify if it is not last publish package or synopsis from this opportunity
			boolean isLastPackageOrSynopsis = false;
			try {
				isLastPackageOrSynopsis = oppService.isLastPackageOrSynopsis(oppId);
			} catch (Exception e) {
				log.debug("error in oppService.isLastPackageOrSynopsis");
			}
			
			if (isLastPackageOrSynopsis) {
				// if it it the last one so it cannot be deleted
					super.addMessage("last_package_Synopsis_error", "You cannot delete the last package or synopsis from this opportunity.");
				    return "";				            
			}
			else {			
			    return "verifyPackage";
			}
	    } else {
		       return "";
	}
}
	
	   /**
	    * Stores the chosen multi-project package for the details panel; if the id is unknown it
	    * adds a message and keeps the previous selection.
	    */
	   public void viewMultiProjectPkgDetailsListener(ActionEvent event)
	    {
		  
			super.clearMessages();
	        String opportunityId = JsfUtil.getRequestParam(OPP_PARAM_KEY);
	        log.debug("view multi project pkg details for opportunity id: " + opportunityId);
	       
	        OpportunityFormBean ofb = findMultiProjectOppFormBean(opportunityId);
		
	        if (ofb == null) {
			String s = "could not find OpportunityFormBean for opportunityId: " + opportunityId;
			log.error(s);
			super.addMessage("invalidOpportunityId", s);

			} else {

			     tempOppFormBean = ofb;
		          }	        
	    }
	    
	   /**
	    * Single-project counterpart of the listener above, searching the single-project map.
	    */
	   public void viewSingleProjectPkgDetailsListener(ActionEvent event)
	    {
		  
			super.clearMessages();
	        String opportunityId = JsfUtil.getRequestParam(OPP_PARAM_KEY);
	        log.debug("view single project pkg details for opportunity id: " + opportunityId);
	       
	        OpportunityFormBean ofb = findSingleProjectOppFormBean(opportunityId);
		
	        if (ofb == null) {
			String s = "could not find OpportunityFormBean for opportunityId: " + opportunityId;
			log.error(s);
			super.addMessage("invalidOpportunityId", s);

			} else {

			     tempOppFormBean = ofb;
		          }	        
	    }
	    

	/**
	 * Upper-cases on read as well, so a value seeded directly from a record, such as "abc-12", is
	 * shown as "ABC-12"; null stays null.
	 */
	public String getOpportunityNumber() {
		return StringUtils.upperCase(opportunityNumber);
	}

	/**
	 * Upper-cased on entry, so the case-insensitive comparison in updateOpportunity and the
	 * uniqueness check both see upper-case text.
	 */
	public void setOpportunityNumber(String opportunityNumber) {
		this.opportunityNumber = StringUtils.upperCase(opportunityNumber);
	}

	public String getOpportunityTitle() {
		return opportunityTitle;
	}

	public void setOpportunityTitle(String opportunityTitle) {
		this.opportunityTitle = opportunityTitle;
	}

	public String getSelectedOpportunityCategory() {
		return selectedOpportunityCategory;
	}

	public void setSelectedOpportunityCategory(String selectedOpportunityCategory) {
		this.selectedOpportunityCategory = selectedOpportunityCategory;
	}

	public SelectItem[] getOpportunityCategoryList() {
		return opportunityCategoryList;
	}

	public void setOpportunityCategoryList(SelectItem[] opportunityCategoryList) {
		this.opportunityCategoryList = opportunityCategoryList;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategoryDesc() {
		return categoryDesc;
	}

	public void setCategoryDesc(String categoryDesc) {
		this.categoryDesc = categoryDesc;
	}

	public String getCfdaNumbersStr() {
		return cfdaNumbersStr;
	}

	/**
	 * The raw text is kept as typed; validateCFDA and the update path parse it later.
	 */
	public void setCfdaNumbersStr(String cfdaNumbersStr) {
		this.cfdaNumbersStr = cfdaNumbersStr;
	}

	public boolean isLastPackageOrSynopsis() {
		return lastPackageOrSynopsis;
	}

	public void setLastPackageOrSynopsis(boolean lastPackageOrSynopsis) {
		this.lastPackageOrSynopsis = lastPackageOrSynopsis;
	}

	public boolean isMultiPackageExisted() {
		return multiPackageExisted;
	}

	public void setMultiPackageExisted(boolean multiPackageExisted) {
		this.multiPackageExisted = multiPackageExisted;
	}

	public boolean isNewOpportunity() {
		return newOpportunity;
	}

	public void setNewOpportunity(boolean newOpportunity) {
		this.newOpportunity = newOpportunity;
	}

	public boolean isPackageExisted() {
		return packageExisted;
	}

	public void setPackageExisted(boolean packageExisted) {
		this.packageExisted = packageExisted;
	}

	public boolean isPackageRole() {
		return packageRole;
	}

	public void setPackageRole(boolean packageRole) {
		this.packageRole = packageRole;
	}

	public boolean isSinglePackageExisted() {
		return singlePackageExisted;
	}

	public void setSinglePackageExisted(boolean singlePackageExisted) {
		this.singlePackageExisted = singlePackageExisted;
	}

	public boolean isSynopsisExisted() {
		return synopsisExisted;
	}

	public void setSynopsisExisted(boolean synopsisExisted) {
		this.synopsisExisted = synopsisExisted;
	}

	public boolean isSynopsisRole() {
		return synopsisRole;
	}

	public void setSynopsisRole(boolean synopsisRole) {
		this.synopsisRole = synopsisRole;
	}

	public String getOppCategoryUrl() {
		return oppCategoryUrl;
	}

	public void setOppCategoryUrl(String oppCategoryUrl) {
		this.oppCategoryUrl = oppCategoryUrl;
	}

	public String getCategoryExplanation() {
		return categoryExplanation;
	}

	public void setCategoryExplanation(String categoryExplanation) {
		this.categoryExplanation = categoryExplanation;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public boolean isUpdateExistingOpportunity() {
		return updateExistingOpportunity;
	}

	/**
	 * Usually changed by the actions above rather than by the page, since it decides which
	 * validations run.
	 */
	public void setUpdateExistingOpportunity(boolean updateExistingOpportunity) {
		this.updateExistingOpportunity = updateExistingOpportunity;
	}

	public String getComments() {
		return comments;
	}

	/**
	 * Must be non-blank for validateReqFields to pass while in edit mode; cleared after a
	 * successful update or a cancel.
	 */
	public void setComments(String comments) {
		this.comments = comments;
	}

	public boolean isOtherCategory() {
		return otherCategory;
	}

	/**
	 * Normally derived from the selected category by otherCategoryExplnationDisplay rather than
	 * set directly.
	 */
	public void setOtherCategory(boolean otherCategory) {
		this.otherCategory = otherCategory;
	}

	public OpportunityFormBean getTempOppFormBean() {
		return tempOppFormBean;
	}

	/**
	 * Set by the view listeners; isPackageDetailsNotEmpty reports whether a value is present.
	 */
	public void setTempOppFormBean(OpportunityFormBean tempOppFormBean) {
		this.tempOppFormBean = tempOppFormBean;
	}

	
}
