/*
 * Holds fixed lookup data for finding and resolving grant forms nested inside other forms in
 * application XML. It provides XPath strings that locate such inner forms, tables binding
 * namespace prefixes to URIs, a table from form names to "prefix:element" root tags, and the names
 * and locations of inner forms that carry an extra attachment. Every method is static, keeps no
 * state and builds a new HashMap or HashSet on each call, so a caller may change what it gets back
 * without affecting later callers, and the methods can be called in any order. The prefixes used
 * in the XPath constants (xdp, xfa, grantwrapper, grant, RR_SubawardBudget) are all bound by both
 * getNamespaceMap and getURIMap.
 */
package gov.brivonia.business.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Contains the constants related to FormInForm processes
 */
public class FormInFormConstants {

	
	//Some form names and associated xmlns values
	public static final String RR_SUBWARD_BUDGET = "RR_SubawardBudget";
	/**
	 * Serves as the URI bound to the RR_SUBWARD_BUDGET prefix in both getNamespaceMap and
	 * getURIMap, so changing it here changes that binding in both maps at once.
	 */
	public static final String RR_SUBWARD_BUDGET_VALUE = "http://apply.brivonia.gov/forms/RR_SubawardBudget-V1.2";
	/**
	 * This form name doubles as a namespace prefix and as a key in getTagMap and
	 * getFormInFormAttachmentURIMap. Those two tables spell it out literally instead of using this
	 * constant, so a rename here must be repeated there by hand.
	 */
	public static final String ED_FIPSE = "ED_FIPSEConsortiumPartnersIdentificationForm";
	public static final String ED_FIPSE_VALUE = "http://apply.brivonia.gov/forms/ED_FIPSEConsortiumPartnersIdentificationForm-V1.0";



	/**
	 * Locations in a form of anything that contains forms
	 */
	public static final String[] FORM_IN_FORM_CONSTANTS = new String[]{"/grant:GrantApplication/grant:Forms/RR_SubawardBudget:RR_SubawardBudget"};

	/**
	 * XFA and XDP paths to where the forms would lie within the XFA or XDP
	 * xmls, so they can be used by xpath to query the areas.
	 */
	public static String FORM_IN_FORM_XML_XPATH = "/xfa:data";
	/**
	 * Unlike the path above, which starts at the data root of a bare data document, this one
	 * starts at the xdp root and walks through xfa:datasets down to every grantwrapper:FIFForm
	 * element, so it selects nothing in a document without that wrapper. Both path fields are
	 * non-final, so any code may reassign them at run time and every later reader sees the new
	 * value.
	 */
	public static String FORM_IN_FORM_XPATH = "/xdp:xdp/xfa:datasets/xfa:data/grantwrapper:GrantApplicationWrapper/grantwrapper:FIFForms/grantwrapper:FIFForm";

	/**
	 * A map from namespace prefixes to URIs.
	 */

	public static Map getNamespaceMap() {
		// Holds only the five system prefixes plus the two form prefixes named by the constants
		// above. Each pair also appears, with the same URI, in getURIMap, so this map is a subset
		// of that one. A lookup of any other form prefix, such as COPS_Budget, returns null here.
		Map uris = new HashMap();
		uris.put("xdp", "http://ns.adobe.com/xdp/");
		uris.put("xfa", "http://www.xfa.org/schema/xfa-data/1.0/");
		uris.put("grantwrapper","http://apply.brivonia.gov/system/MetaGrantApplicationWrapper");
		uris.put("grant","http://apply.brivonia.gov/system/MetaGrantApplication");
		uris.put("header","http://apply.brivonia.gov/system/Header-V1.0");
		// The key is the form name itself, which is also the prefix of the last step
		// RR_SubawardBudget:RR_SubawardBudget in FORM_IN_FORM_CONSTANTS.
		uris.put(RR_SUBWARD_BUDGET,RR_SUBWARD_BUDGET_VALUE);
		uris.put(ED_FIPSE,ED_FIPSE_VALUE);
		// The raw Map type means callers receive Object values and must cast them to String.
		return uris;
	}

	/**
	 * A map from form names to the prefixes and tag names of their
	 * root elements.
	 */
	public static Map getTagMap() {
		// Each value is a prefix, a colon, then the local name of the form's root element; the
		// prefix usually equals the key, but not always. For example, the key ED_GEPARequirements
		// yields "ED_GEPA427:GEPA427Attachments", whose prefix ED_GEPA427 is a key of getURIMap,
		// while ED_GEPARequirements is not. A caller that needs the prefix or the element alone
		// can split the value at the colon.
		Map trans = new HashMap();
		trans.put("ANA_ApplicationInfo", "ANA_ApplicationInfo:ANA_ApplicationInfo");
		trans.put("Attachments", "AttachmentForm:Attachments");
		trans.put("Budget", "Budget:BudgetNarrativeAttachments");
		trans.put("CD511", "CD511:CD511");
		trans.put("COPS_ApplicationAttachment", "COPS_ApplicationAttachment:COPS_ApplicationAttachment");
		trans.put("COPS_Budget", "COPS_Budget:COPS_Budget");
		trans.put("CSREES_Application_Modification", "CSREES_Application_Modification:CSREES_Application_Modification");
		trans.put("CSREES_Proposal_Type", "CSREES_Proposal_Type:CSREES_Proposal_Type");
		trans.put("CSREES_Supplemental_Info", "CSREES_Supplemental_Info:CSREES_Supplemental_Info");
		trans.put("DOE_SEPNarrativeInformation", "DOE_SEPNarrativeInformation:DOE_SEPNarrativeInformation");
		trans.put("DOI_Project_Details", "DOI_Project_Details:DOI_Project_Details");
		// The root element name may differ from the form name: this key gives prefix
		// DOJ_CertificationCompliance but element ComplianceCertification, so the element cannot
		// be derived from the key.
		trans.put("DOJ_CertificationCompliance", "DOJ_CertificationCompliance:ComplianceCertification");
		trans.put("DOJ_CIS_Budget", "DOJ_CIS_Budget:Budget");
		trans.put("DOL_BudgetInformationForm_LMIBasePrograms", "DOL_BudgetInformationForm_LMIBasePrograms:DOL_BudgetInformationForm_LMIBasePrograms");
		trans.put("DOL_BudgetInformationFormLMIAAMC", "DOL_BudgetInformationFormLMIAAMC:DOL_BudgetInformationFormLMIAAMC");
		trans.put("ED_524_Budget", "ED_524_Budget:ED524_Budget");
		trans.put("ED_80_0013", "ED_80_0013:CombinedAssurances");
		trans.put("ED_Abstract", "ED_Abstract:AbstractAttachments");
		trans.put("ED_CertificationDebarment", "ED_CertificationDebarment:CertificationDebarment");
		trans.put("ED_FIPSEBudgetSummary", "ED_FIPSEBudgetSummary:ED_FIPSEBudgetSummary");
		trans.put("ED_FIPSEConsortiumPartnersIdentificationForm", "ED_FIPSEConsortiumPartnersIdentificationForm:ED_FIPSEConsortiumPartnersIdentificationForm");
		trans.put("ED_FIPSEProjectTitle", "ED_FIPSEProjectTitle:ED_FIPSEProjectTitle");
		trans.put("ED_GEPARequirements", "ED_GEPA427:GEPA427Attachments");
		trans.put("ED_SF424_Supplement", "ED_SF424_Supplement:ED_SF424_Supplement");
		trans.put("EPA_KeyContacts", "EPA_KeyContacts:KeyContactPersons");
		trans.put("EPA4700_4", "EPA4700_4:EPA4700_4");
		trans.put("FaithBased_SurveyOnEEO", "FaithBased_SurveyOnEEO:SurveyOnEEO");
		trans.put("GABI_Attachments", "GABI_Attachments:GABI_Attachments");
		trans.put("GABI_Budget", "GABI_Budget:GABI_Budget");
		trans.put("GABI_Program_Approach", "GABI_Program_Approach:GABI");
		trans.put("GG_LobbyingForm", "GG_LobbyingForm:LobbyingForm");
		trans.put("HHS_CheckList", "HHS_CheckList:CheckList");
		trans.put("HUD_CommentSuggestions", "HUD_CommentSuggestions:HUD_CommentSuggestions");
		trans.put("HUD_CommunityInitiative", "HUD_CommunityInitiative:HUD_CommunityInitiative");
		trans.put("HUD_DetailedBudget", "HUD_DetailedBudget:HUD_DetailedBudget");
		trans.put("HUD_DisclosureUpdateReport", "HUD_DisclosureUpdateReport:HUD_DisclosureUpdateReport");
		trans.put("HUD_FaxTransmittal", "HUD_FaxTransmittal:HUD_FaxTransmittal");
		trans.put("HUD_FiscalActivity", "HUD_FiscalActivity:HUD_FiscalActivity");
		trans.put("HUD_LeadFactor3", "HUD_LeadFactor3:HUD_LeadFactor3");
		trans.put("HUD_NewDirection", "HUD_NewDirection:HUD_NewDirection");
		trans.put("HUD_Opp_Program", "HUD_Opp_Program:HUD_Opp_Program");
		trans.put("HUD_RaceEthnic", "HUD_RaceEthnic:HUD_RaceEthnic");
		trans.put("HUD_ROSS", "HUD_ROSS:HUD_ROSS");
		trans.put("Key_Contacts", "Key_Contacts:Key_Contacts");
		trans.put("NARA_ProjectStaffFileAttachment", "NARA_ProjectStaffFileAttachment:NARA_ProjectStaffFileAttachment");
		trans.put("NARA_ProjectSummaryAttachment", "NARA_ProjectSummaryAttachment:NARA_ProjectSummaryAttachment");
		trans.put("NARA_Subvention", "NARA_Subvention:NARA_Subvention");
		trans.put("NARANEH_Budget", "NARANEH_Budget:NARANEH_Budget");
		trans.put("NASA_OtherProjectInformation", "NASA_OtherProjectInformation:NASA_OtherProjectInformation");
		trans.put("Nasa_PIandAORSupplementalDataSheet", "Nasa_PIandAORSupplementalDataSheet:Nasa_PIandAORSupplementalDataSheet");
		trans.put("NASA_SeniorKeyPersonSupplementalDataSheet", "NASA_SeniorKeyPersonSupplementalDataSheet:NASA_SeniorKeyPersonSupplementalDataSheet");
		trans.put("NEAOrganization", "NEAOrganization:NEAOrganization");
		trans.put("NEASuppCover", "NEASuppCover:NEASuppCover");
		trans.put("NEH_Budget", "NEH_Budget:NEH_Budget");
		trans.put("NEH_SF424CoverPageSupplemental", "NEH_SF424CoverPageSupplemental:NEH_SF424CoverPageSupplemental");
		trans.put("NSF_ApplicationChecklist", "NSF_ApplicationChecklist:NSF_ApplicationChecklist");
		trans.put("NSF_CoverPage", "NSF_CoverPage:NSF_CoverPage");
		trans.put("NSF_DeviationAuthorization", "NSF_DeviationAuthorization:NSF_DeviationAuthorization");
		trans.put("NSF_Registration", "NSF_Registration:NSF_Registration");
		trans.put("NSF_SuggestedReviewers", "NSF_SuggestedReviewers:NSF_SuggestedReviewers");
		trans.put("ObjectiveWorkPlan", "ObjectiveWorkPlan:ObjectiveWorkPlan");
		// The value uses prefix Other, which getURIMap binds to the V1.1 URI; the V1.0 URI sits
		// under the separate prefix "Other-V1.0", which no value in this table uses.
		trans.put("Other", "Other:OtherNarrativeAttachments");
		trans.put("PHS398_Checklist", "PHS398_Checklist:PHS398_Checklist");
		trans.put("PHS398_CoverLetter", "PHS398_CoverLetter:PHS398_CoverLetter");
		trans.put("PHS398_CoverPageSupplement", "PHS398_CoverPageSupplement:PHS398_CoverPageSupplement");
		trans.put("PHS398_ModularBudget", "PHS398_ModularBudget:PHS398_ModularBudget");
		trans.put("PHS398_ResearchPlan", "PHS398_ResearchPlan:PHS398_ResearchPlan");
		trans.put("Project", "Project:ProjectNarrativeAttachments");
		trans.put("Project_Abstract", "Project_Abstract:Project_Abstract");
		trans.put("Project_AbstractSummary", "Project_AbstractSummary:Project_AbstractSummary");
		trans.put("ProtectionofHumanSubjects", "ProtectionofHumanSubjects:ProtectionofHumanSubjects");
		trans.put("RR_Budget", "RR_Budget:RR_Budget");
		trans.put("RR_FedNonFed_SubawardBudget", "RR_FedNonFed_SubawardBudget:RR_FedNonFed_SubawardBudget");
		trans.put("RR_FedNonFedBudget", "RR_FedNonFedBudget:RR_FedNonFedBudget");
		trans.put("RR_KeyPerson", "RR_KeyPerson:RR_KeyPerson");
		trans.put("RR_KeyPersonExpanded", "RR_KeyPersonExpanded:RR_KeyPersonExpanded");
		trans.put("RR_OtherProjectInfo", "RR_OtherProjectInfo:RR_OtherProjectInfo");
		trans.put("RR_PerformanceSite", "RR_PerformanceSite:RR_PerformanceSite");
		trans.put("RR_PersonalData", "RR_PersonalData:RR_PersonalData");
		trans.put("RR_SF424", "RR_SF424:RR_SF424");
		// Built from the constant, it evaluates to "RR_SubawardBudget:RR_SubawardBudget" and stays
		// in step with RR_SUBWARD_BUDGET. The same string is the last step of
		// FORM_IN_FORM_CONSTANTS.
		trans.put("RR_SubawardBudget", RR_SUBWARD_BUDGET+":"+ RR_SUBWARD_BUDGET);
		trans.put("SBIR_STTR_Information", "SBIR_STTR_Information:SBIR_STTR_Information");
		trans.put("SF424", "SF424:SF424");
		trans.put("SF424_Individual", "SF424_Individual:SF424_Individual");
		trans.put("SF424_Mandatory", "SF424_Mandatory:SF424_Mandatory");
		trans.put("SF424_Short", "SF424_Short:SF424_Short");
		// SF424A to SF424D all keep their key as the prefix but use a different root element name,
		// such as BudgetInformation here.
		trans.put("SF424A", "SF424A:BudgetInformation");
		trans.put("SF424B", "SF424B:Assurances");
		trans.put("SF424C", "SF424C:SF424C_BudgetInformation");
		trans.put("SF424D", "SF424D:SF424D_Assurances");
		trans.put("SFLLL", "SFLLL:LobbyingActivitiesDisclosure");
		trans.put("SSA_AdditionalAssurances", "SSA_AdditionalAssurances:AdditionalAssurances");
		trans.put("SSA_SF424_SectionG", "SSA_SF424_SectionG:SSA_SF424_SectionG_BudgetInformation");
		trans.put("SupplementaryCoverSheetforNEHGrantPrograms", "SupplementaryCoverSheetforNEHGrantPrograms:SupplementaryCoverSheetforNEHGrantPrograms");
		
		// These four keys put a leading word before an existing form name. Each value keeps the
		// whole key as its prefix but reuses the root element of the plain form; for example,
		// RRSF424_SF424B maps to element Assurances, just as SF424B does.
		trans.put("Mandatory_SF424D", "Mandatory_SF424D:SF424D_Assurances");
		trans.put("RRSF424_ED_80_0013", "RRSF424_ED_80_0013:CombinedAssurances");
		trans.put("RRSF424_SF424B", "RRSF424_SF424B:Assurances");
		trans.put("RRSF424_HHS_CheckList", "RRSF424_HHS_CheckList:CheckList");
		
		trans.put("PHS398_CareerDevelopmentAwardSup", "PHS398_CareerDevelopmentAwardSup:PHS398_CareerDevelopmentAwardSup");
		trans.put("PHS_Fellowship_Supplemental", "PHS_Fellowship_Supplemental:PHS_Fellowship_Supplemental");
		trans.put("PHS398_ResearchTrainingProgramPlan", "PHS398_ResearchTrainingProgramPlan:PHS398_ResearchTrainingProgramPlan");
		trans.put("ED_900", "ED_900:ED_900");
		trans.put("IMLS_Budget", "IMLS_Budget:IMLS_Budget");
		trans.put("NHTSACert", "NHTSACert:NHTSACert");
		trans.put("COPS_ApplicationAttachment2", "COPS_ApplicationAttachment2:COPS_ApplicationAttachment2");
		trans.put("COPS_Budget2", "COPS_Budget2:COPS_Budget2");
		trans.put("NSF_BIO_EF", "NSF_BIO_EF:NSF_BIO_EF");
		trans.put("NSF_IOB", "NSF_IOB:NSF_IOB");
		trans.put("NSF_BIO_MCB", "NSF_BIO_MCB:NSF_BIO_MCB");
		trans.put("PHS398_TrainingBudget", "PHS398_TrainingBudget:PHS398_TrainingBudget");
		trans.put("PHS398_TrainingSubawardBudget", "PHS398_TrainingSubawardBudget:PHS398_TrainingSubawardBudget");
		trans.put("NSF_BIO_DEB", "NSF_BIO_DEB:NSF_BIO_DEB");
		trans.put("PTFP_EligibleEquipment", "PTFP_EligibleEquipment:PTFP_EligibleEquipment");
		
		//Mapped to a plain tag name without a prefix
		trans.put("Basic_Budget", "Basic_Budget");
		trans.put("Basic_Budget", "Basic_Budget");
		
		

		// The map holds one entry per distinct key, because a put with a key already present
		// replaces the earlier value rather than adding a second entry.
		return trans;
	}
	
	/**
	 * A map from namespace prefixes to the URIs of the system schemas and forms.
	 */
	public static Map getURIMap(){
		// Binds the same five system prefixes as getNamespaceMap to the same URIs, then adds one
		// prefix per form plus a few shared system schemas. Each form URI ends in the form name
		// and a version suffix; for example, the prefix CD511 maps to a URI ending "CD511-V1.1".
		// Keys here are the prefixes that getTagMap values carry, which are not always the
		// form-name keys of that map.
		Map uris = new HashMap();
		uris.put("xdp", "http://ns.adobe.com/xdp/");
		uris.put("xfa", "http://www.xfa.org/schema/xfa-data/1.0/");
		uris.put("grantwrapper","http://apply.brivonia.gov/system/MetaGrantApplicationWrapper");
		uris.put("grant","http://apply.brivonia.gov/system/MetaGrantApplication");
		uris.put("header","http://apply.brivonia.gov/system/Header-V1.0");

		uris.put("ANA_ApplicationInfo","http://apply.brivonia.gov/forms/ANA_ApplicationInfo-V1.0");
		// att, codes, glob and globLib bind URIs under the system path rather than the forms path,
		// and no getTagMap value uses them as a prefix.
		uris.put("att","http://apply.brivonia.gov/system/Attachments-V1.0");
		// AttachmentForm is the prefix that the Attachments entry of getTagMap uses, and its URI
		// names the form Attachments, not AttachmentForm.
		uris.put("AttachmentForm","http://apply.brivonia.gov/forms/Attachments-V1.1");
		uris.put("Budget","http://apply.brivonia.gov/forms/Budget-V1.1");
		uris.put("CD511","http://apply.brivonia.gov/forms/CD511-V1.1");
		uris.put("codes","http://apply.brivonia.gov/system/UniversalCodes-V1.0");
		uris.put("COPS_ApplicationAttachment","http://apply.brivonia.gov/forms/COPS_ApplicationAttachment-V1.0");
		uris.put("COPS_Budget","http://apply.brivonia.gov/forms/COPS_Budget-V1.1");
		uris.put("CSREES_Application_Modification","http://apply.brivonia.gov/forms/CSREES_Application_Modification-V1.0");
		uris.put("CSREES_Proposal_Type","http://apply.brivonia.gov/forms/CSREES_Proposal_Type-V1.0");
		uris.put("CSREES_Supplemental_Info","http://apply.brivonia.gov/forms/CSREES_Supplemental_Info-V1.0");
		uris.put("DOE_SEPNarrativeInformation","http://apply.brivonia.gov/forms/DOE_SEPNarrativeInformation-V1.0");
		uris.put("DOI_Project_Details","http://apply.brivonia.gov/forms/DOI_Project_Details-V1.0");
		uris.put("DOJ_CertificationCompliance","http://apply.brivonia.gov/forms/DOJ_CertificationCompliance-V1.1");
		uris.put("DOJ_CIS_Budget","http://apply.brivonia.gov/forms/DOJ_CIS_Budget-V1.0");
		uris.put("DOL_BudgetInformationForm_LMIBasePrograms","http://apply.brivonia.gov/forms/DOL_BudgetInformationForm_LMIBasePrograms-V1.0");
		uris.put("DOL_BudgetInformationFormLMIAAMC","http://apply.brivonia.gov/forms/DOL_BudgetInformationFormLMIAAMC-V1.0");
		uris.put("ED_524_Budget","http://apply.brivonia.gov/forms/ED_524_Budget-V1.1");
		uris.put("ED_80_0013","http://apply.brivonia.gov/forms/ED_80_0013-V1.1");
		uris.put("ED_Abstract","http://apply.brivonia.gov/forms/ED_Abstract-V1.1");
		uris.put("ED_CertificationDebarment","http://apply.brivonia.gov/forms/ED_CertificationDebarment-V1.1");
		uris.put("ED_FIPSEBudgetSummary","http://apply.brivonia.gov/forms/ED_FIPSEBudgetSummary-V1.0");
		uris.put(ED_FIPSE,ED_FIPSE_VALUE );
		uris.put("ED_FIPSEProjectTitle","http://apply.brivonia.gov/forms/ED_FIPSEProjectTitle-V1.0");
		// Bound under ED_GEPA427, the prefix that getTagMap gives for the form key
		// ED_GEPARequirements.
		uris.put("ED_GEPA427","http://apply.brivonia.gov/forms/ED_GEPA427-V1.1");
		uris.put("ED_SF424_Supplement","http://apply.brivonia.gov/forms/ED_SF424_Supplement-V1.1");
		uris.put("EPA_KeyContacts","http://apply.brivonia.gov/forms/EPA_KeyContacts-V1.1");
		uris.put("EPA4700_4","http://apply.brivonia.gov/forms/EPA4700_4-V1.1");
		uris.put("FaithBased_SurveyOnEEO","http://apply.brivonia.gov/forms/FaithBased_SurveyOnEEO-V1.2");
		uris.put("GABI_Attachments","http://apply.brivonia.gov/forms/GABI_Attachments-V1.0");
		uris.put("GABI_Budget","http://apply.brivonia.gov/forms/GABI_Budget-V1.1");
		uris.put("GABI_Program_Approach","http://apply.brivonia.gov/forms/GABI_Program_Approach-V1.1");
		uris.put("GG_LobbyingForm","http://apply.brivonia.gov/forms/GG_LobbyingForm-V1.1");
		uris.put("glob","http://apply.brivonia.gov/system/Global-V1.0");
		uris.put("globLib","http://apply.brivonia.gov/system/GlobalLibrary-V1.0");
		// These two keys were already put at the top with identical URIs, so putting them again
		// leaves the map unchanged.
		uris.put("grant","http://apply.brivonia.gov/system/MetaGrantApplication");
		uris.put("grantwrapper","http://apply.brivonia.gov/system/MetaGrantApplicationWrapper");
		uris.put("HHS_CheckList","http://apply.brivonia.gov/forms/HHS_CheckList-V1.1");
		uris.put("HUD_CommentSuggestions","http://apply.brivonia.gov/forms/HUD_CommentSuggestions-V1.1");
		uris.put("HUD_CommunityInitiative","http://apply.brivonia.gov/forms/HUD_CommunityInitiative-V1.1");
		uris.put("HUD_DetailedBudget","http://apply.brivonia.gov/forms/HUD_DetailedBudget-V1.1");
		uris.put("HUD_DisclosureUpdateReport","http://apply.brivonia.gov/forms/HUD_DisclosureUpdateReport-V1.1");
		uris.put("HUD_FaxTransmittal","http://apply.brivonia.gov/forms/HUD_FaxTransmittal-V1.1");
		uris.put("HUD_FiscalActivity","http://apply.brivonia.gov/forms/HUD_FiscalActivity-V1.1");
		uris.put("HUD_LeadFactor3","http://apply.brivonia.gov/forms/HUD_LeadFactor3-V1.1");
		uris.put("HUD_NewDirection","http://apply.brivonia.gov/forms/HUD_NewDirection-V1.1");
		uris.put("HUD_Opp_Program","http://apply.brivonia.gov/forms/HUD_Opp_Program-V1.1");
		uris.put("HUD_RaceEthnic","http://apply.brivonia.gov/forms/HUD_RaceEthnic-V1.1");
		uris.put("HUD_ROSS","http://apply.brivonia.gov/forms/HUD_ROSS-V1.1");
		uris.put("Key_Contacts","http://apply.brivonia.gov/forms/Key_Contacts-V1.0");
		uris.put("Mandatory_SF424D","http://apply.brivonia.gov/forms/Mandatory_SF424D-V1.1");
		uris.put("NARA_ProjectStaffFileAttachment","http://apply.brivonia.gov/forms/NARA_ProjectStaffFileAttachment-V1.0");
		uris.put("NARA_ProjectSummaryAttachment","http://apply.brivonia.gov/forms/NARA_ProjectSummaryAttachment-V1.0");
		uris.put("NARA_Subvention","http://apply.brivonia.gov/forms/NARA_Subvention-V1.1");
		uris.put("NARANEH_Budget","http://apply.brivonia.gov/forms/NARANEH_Budget-V1.1");
		uris.put("NASA_OtherProjectInformation","http://apply.brivonia.gov/forms/NASA_OtherProjectInformation-V1.0");
		uris.put("Nasa_PIandAORSupplementalDataSheet","http://apply.brivonia.gov/forms/Nasa_PIandAORSupplementalDataSheet-V1.0");
		uris.put("NASA_SeniorKeyPersonSupplementalDataSheet","http://apply.brivonia.gov/forms/NASA_SeniorKeyPersonSupplementalDataSheet-V1.0");
		uris.put("NEAOrganization","http://apply.brivonia.gov/forms/NEAOrganization-V1.0");
		uris.put("NEASuppCover","http://apply.brivonia.gov/forms/NEASuppCover-V1.1");
		uris.put("NEH_Budget","http://apply.brivonia.gov/forms/NEH_Budget-V1.1");
		uris.put("NEH_SF424CoverPageSupplemental","http://apply.brivonia.gov/forms/NEH_SF424CoverPageSupplemental-V1.0");
		uris.put("NSF_ApplicationChecklist","http://apply.brivonia.gov/forms/NSF_ApplicationChecklist-V1.1");
		uris.put("NSF_CoverPage","http://apply.brivonia.gov/forms/NSF_CoverPage-V1.1");
		uris.put("NSF_DeviationAuthorization","http://apply.brivonia.gov/forms/NSF_DeviationAuthorization-V1.1");
		uris.put("NSF_Registration","http://apply.brivonia.gov/forms/NSF_Registration-V1.1");
		uris.put("NSF_SuggestedReviewers","http://apply.brivonia.gov/forms/NSF_SuggestedReviewers-V1.1");
		uris.put("ObjectiveWorkPlan","http://apply.brivonia.gov/forms/ObjectiveWorkPlan-V1.1");
		// Two prefixes cover the two Other schemas: Other-V1.0 for the V1.0 URI here and Other, on
		// the next line, for V1.1. This lets both URIs be looked up, each under its own prefix.
		uris.put("Other-V1.0","http://apply.brivonia.gov/forms/Other-V1.0");
		uris.put("Other","http://apply.brivonia.gov/forms/Other-V1.1");
		uris.put("PHS398_Checklist","http://apply.brivonia.gov/forms/PHS398_Checklist-V1.1");
		uris.put("PHS398_CoverLetter","http://apply.brivonia.gov/forms/PHS398_CoverLetter-V1.1");
		uris.put("PHS398_CoverPageSupplement","http://apply.brivonia.gov/forms/PHS398_CoverPageSupplement-V1.1");
		uris.put("PHS398_ModularBudget","http://apply.brivonia.gov/forms/PHS398_ModularBudget-V1.1");
		uris.put("PHS398_ResearchPlan","http://apply.brivonia.gov/forms/PHS398_ResearchPlan-V1.1");
		uris.put("Project","http://apply.brivonia.gov/forms/Project-V1.1");
		uris.put("Project_Abstract","http://apply.brivonia.gov/forms/Project_Abstract-V1.0");
		// Because HashMap.put replaces the value of an existing key, this line overwrites the V1.0
		// URI put just above, and the map returns the V1.1 URI for Project_Abstract.
		uris.put("Project_Abstract","http://apply.brivonia.gov/forms/Project_Abstract-V1.1");
		uris.put("Project_AbstractSummary","http://apply.brivonia.gov/forms/Project_AbstractSummary-V1.1");
		uris.put("ProtectionofHumanSubjects","http://apply.brivonia.gov/forms/ProtectionofHumanSubjects-V1.1");
		uris.put("RR_Budget","http://apply.brivonia.gov/forms/RR_Budget-V1.1");
		uris.put("RR_FedNonFed_SubawardBudget","http://apply.brivonia.gov/forms/RR_FedNonFed_SubawardBudget-V1.2");
		uris.put("RR_FedNonFedBudget","http://apply.brivonia.gov/forms/RR_FedNonFedBudget-V1.1");
		uris.put("RR_KeyPerson","http://apply.brivonia.gov/forms/RR_KeyPerson-V1.1");
		uris.put("RR_KeyPersonExpanded","http://apply.brivonia.gov/forms/RR_KeyPersonExpanded-V1.1");
		uris.put("RR_OtherProjectInfo","http://apply.brivonia.gov/forms/RR_OtherProjectInfo-V1.1");
		uris.put("RR_PerformanceSite","http://apply.brivonia.gov/forms/RR_PerformanceSite-V1.1");
		uris.put("RR_PersonalData","http://apply.brivonia.gov/forms/RR_PersonalData-V1.1");
		uris.put("RR_SF424","http://apply.brivonia.gov/forms/RR_SF424-V1.1");
		// Uses the same constants as getNamespaceMap, so the RR_SubawardBudget binding cannot
		// drift between the two maps; the ED_FIPSE pair above does the same.
		uris.put(RR_SUBWARD_BUDGET,RR_SUBWARD_BUDGET_VALUE);
		uris.put("SBIR_STTR_Information","http://apply.brivonia.gov/forms/SBIR_STTR_Information-V1.0");
		uris.put("SF424","http://apply.brivonia.gov/forms/SF424-V2.0");
		uris.put("SF424_Individual","http://apply.brivonia.gov/forms/SF424_Individual-V1.0");
		uris.put("SF424_Mandatory","http://apply.brivonia.gov/forms/SF424_Mandatory-V1.1");
		uris.put("SF424_Short","http://apply.brivonia.gov/forms/SF424_Short-V1.0");
		uris.put("SF424A","http://apply.brivonia.gov/forms/SF424A-V1.0");
		uris.put("SF424B","http://apply.brivonia.gov/forms/SF424B-V1.1");
		uris.put("SF424C","http://apply.brivonia.gov/forms/SF424C-V1.0");
		uris.put("SF424D","http://apply.brivonia.gov/forms/SF424D-V1.1");
		uris.put("SFLLL","http://apply.brivonia.gov/forms/SFLLL-V1.1");
		uris.put("SSA_AdditionalAssurances","http://apply.brivonia.gov/forms/SSA_AdditionalAssurances-V1.1");
		uris.put("SSA_SF424_SectionG","http://apply.brivonia.gov/forms/SSA_SF424_SectionG-V1.1");
		uris.put("SupplementaryCoverSheetforNEHGrantPrograms","http://apply.brivonia.gov/forms/SupplementaryCoverSheetforNEHGrantPrograms-V1.0");
		
		return uris;		
	}
	
	/**
	 * A Set which contains the form names that hold an additional binary attachment.
	 * The name is mostly of the form: 
	 * <first level form name>.<internal form name>
	 */
	public static Set getFormInFormAttachmentTemplates(){
		// Except for one entry, each name is an outer form name, a dot, then an inner form name
		// ending in a version suffix. The outer parts match keys of getFormInFormAttachmentURIMap,
		// which gives where that outer form sits. HashSet membership compares whole strings
		// exactly and case-sensitively, so a caller must build the same dotted name, version
		// included, to find an entry.
		Set set = new HashSet();
		set.add("RR_SubawardBudget.RR_Budget_A-V1.1");
		set.add("ED_FIPSEConsortiumPartnersIdentificationForm.ED_FIPSE_A-V1.0");
		set.add("COPS_Budget.COPS_Budget_Civilian_Attachment-V1.1");
		set.add("NASA_SeniorKeyPersonSupplementalDataSheet.NASAKeyP_A-V1.0");
		set.add("ObjectiveWorkPlan.ObjectiveWorkPlanAttachment-V1.0");
		// This entry has no outer form name and no dot, so only a lookup of the bare inner name
		// finds it.
		set.add("RR_FNF_A-V1.1");
		
		return set;
		
	}
	
	/**
	 * A map from form names to the XPath of the element holding their
	 * attached inner form.
	 */
	public static Map getFormInFormAttachmentURIMap(){
		// Each value is an absolute XPath from grant:GrantApplication through grant:Forms to the
		// outer form's root element, using the same prefix:element step that getTagMap gives for
		// that form. Resolving a path needs both grant and the form prefix bound. Of the six form
		// prefixes here, getNamespaceMap binds only RR_SubawardBudget and
		// ED_FIPSEConsortiumPartnersIdentificationForm, while getURIMap binds all six.
		Map uris = new HashMap();
		
		
		// This is the same string as the single entry of FORM_IN_FORM_CONSTANTS, written out again
		// rather than referenced, so the two must be edited together.
		uris.put("RR_SubawardBudget","/grant:GrantApplication/grant:Forms/RR_SubawardBudget:RR_SubawardBudget");
		
		uris.put("ED_FIPSEConsortiumPartnersIdentificationForm","/grant:GrantApplication/grant:Forms/ED_FIPSEConsortiumPartnersIdentificationForm:ED_FIPSEConsortiumPartnersIdentificationForm");
		// This is the only path that goes below the form root: it ends at the child element
		// civilian_other_personnel, so it selects that child instead of the COPS_Budget root.
		uris.put("COPS_Budget","/grant:GrantApplication/grant:Forms/COPS_Budget:COPS_Budget/COPS_Budget:civilian_other_personnel");
		uris.put("NASA_SeniorKeyPersonSupplementalDataSheet","/grant:GrantApplication/grant:Forms/NASA_SeniorKeyPersonSupplementalDataSheet:NASA_SeniorKeyPersonSupplementalDataSheet");
		uris.put("ObjectiveWorkPlan","/grant:GrantApplication/grant:Forms/ObjectiveWorkPlan:ObjectiveWorkPlan");
		// This key has no matching dotted entry in getFormInFormAttachmentTemplates, whose only
		// undotted entry is the bare RR_FNF_A-V1.1.
		uris.put("RR_FedNonFed_SubawardBudget","/grant:GrantApplication/grant:Forms/RR_FedNonFed_SubawardBudget:RR_FedNonFed_SubawardBudget");
		
		// Keys are exact form names, so HashMap.get returns null for any other form, including
		// forms listed in getTagMap.
		return uris;
	}
	

}
