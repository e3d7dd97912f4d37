package gov.brivonia.server.business.appsys;

import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.commons.util.Timer;
import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.bo.LabelValueBean;
import gov.brivonia.server.bo.TemplateFormBean;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.ListLookupDAO;
import gov.brivonia.server.dao.application.TFamilyDAO;
import gov.brivonia.server.dao.application.TFormDAO;
import gov.brivonia.server.dao.application.TGroupsDAO;
import gov.brivonia.server.dao.application.TTemplateDAO;
import gov.brivonia.server.dao.application.TTemplateFormDAO;
import gov.brivonia.server.valueObject.FamilyFormVO;
import gov.brivonia.server.valueObject.family.TFamily;
import gov.brivonia.server.valueObject.opportunity.TGroups;
import gov.brivonia.server.valueObject.template.TTemplate;
import gov.brivonia.server.valueObject.template.TTemplateForm;
import gov.brivonia.server.valueObject.template.TTemplateFormPK;
import gov.brivonia.server.valueObject.template.TemplateInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class TemplateManager {
	private final static Logger log = Logger
			.getLogger(TemplateManager.class.getName());
	DAOFactory daoFactory = null;
	
	public TemplateManager() {
		// The factory is fixed at construction. setDaoFactory can replace it, and every later DAO
		// lookup uses the new one.
		daoFactory = DAOFactory.getDAOFactory();
	}
	
	/**
	 * Returns an ArrayList of LabelValueBean instances, one for
	 * each Template in the database.
	 */
	public List<LabelValueBean> getTemplateList() {
			ListLookupDAO listLookupDAO = daoFactory.getListLookupDAO();
			// One LabelValueBean per row of the named lookup query.
			List<LabelValueBean> templates = listLookupDAO.lookup("TemplateListQuery");
			return templates;
	}

	/**
	 * add a template and update the tempalate_forms table
	 */
	public void addTemplate(TemplateFormBean templateFormBean) {
		// Same as updateTemplate. Add or update is chosen by whether the bean carries a template
		// id.
		addOrUpdateTemplate(templateFormBean);
	}
	
	/**
	 * update a template and update the tempalate_forms table
	 */
	public void updateTemplate(TemplateFormBean templateFormBean) {
		addOrUpdateTemplate(templateFormBean);
	}
	
	/**
	 * get template info
	 */
	public TTemplate getTemplateInfo(Long templateID) {
		TTemplateDAO tTemplateDAO = daoFactory.getTTemplateDAO();
		// The false flag is passed as is to the DAO lookup.
		return tTemplateDAO.getTTemplateById(templateID, false);
	}
	
	/**
	 * add/update a template and update the template_forms table
	 */
	public void addOrUpdateTemplate(TemplateFormBean templateFormBean) {
		TTemplate tTemplate = new TTemplate();
		tTemplate.setTemplateID(templateFormBean.getTemplateId());
		tTemplate.setTemplateName(templateFormBean.getTemplateName());
		tTemplate.setOwningAgency(templateFormBean.getOwningAgency());
		tTemplate.setFamilyID(templateFormBean.getFamilyId());
		TTemplateDAO tTemplateDAO = daoFactory.getTTemplateDAO();
		
		/*check the available dialect
		 * if it's not found, throw InfrastructureException
		 */
		String dialect = checkAvailableDialect(templateFormBean);
		// The dialect is resolved before any write, so when no dialect fits, the exception leaves
		// the template and its form rows untouched.
		tTemplate.setDialect(dialect);
		
		// default tTemplate includesFamilyForm ='Y'
		tTemplate.setIncludesFamilyForm("Y");
		// if the project type is multi
		if (templateFormBean.getProjectType().equals("Multi")) {
			boolean foundForm=false;
			// Only a "Multi" project starts at "N". It goes back to "Y" as soon as one of the
			// family's mandatory forms is also among the template's own mandatory forms. Every
			// other project type keeps "Y".
			tTemplate.setIncludesFamilyForm("N");
			// find the family form contains in the tTemplate mandatory form
			TemplateFormBean tfamilyFormBean = getFamilyTemplate(templateFormBean.getFamilyId());
			for (FamilyFormVO form : tfamilyFormBean.getMandatoryFamilyForms()) {
				log.debug("looking for this MandatoryFamilyForm id:"+form.getFormID()+ " name:" + form.getFormName());
				for(FamilyFormVO mandatoryForm: templateFormBean.getMandatoryTemplateForms() != null ? templateFormBean.getMandatoryTemplateForms() : new ArrayList<FamilyFormVO>()) {
					if(mandatoryForm.getFormID()==form.getFormID()) {
						tTemplate.setIncludesFamilyForm("Y");
						foundForm=true;
						break;
					}
				}
				if(foundForm) {
					break;
				}
			}
		}
		log.debug("ProyectType:"+templateFormBean.getProjectType()+" include:"+tTemplate.getIncludesFamilyForm());
		// A null template id means a new template. Any other value updates the existing row with
		// that id.
		if (tTemplate.getTemplateID() != null) {
			tTemplateDAO.update(tTemplate);
		} else {
			tTemplateDAO.add(tTemplate);
		}
		List<FamilyFormVO> optionalFamilyForms = templateFormBean.getOptionalFamilyForms();
		List<FamilyFormVO> mandatoryFamilyForms = templateFormBean.getMandatoryFamilyForms();
		// clean the old data in the TemplateForm table
		TTemplateFormDAO tTemplateFormDAO = daoFactory.getTTemplateFormDAO();
		// The form rows are deleted and written again from the bean, so the bean's lists must hold
		// the full set of forms, not only the changes.
		tTemplateFormDAO.deleteByTemplateID(tTemplate.getTemplateID());
		
		// add the Mandatory forms
		// add the mandatory forms includes the family mandatory forms and template added forms
		List<FamilyFormVO> mandatoryTemplateForms = templateFormBean.getMandatoryTemplateForms();
		List<FamilyFormVO> allMandatoryForms = new ArrayList<FamilyFormVO>();
		if (mandatoryFamilyForms != null) {
			allMandatoryForms.addAll(mandatoryFamilyForms);
		}
		if (mandatoryTemplateForms != null) {
			allMandatoryForms.addAll(mandatoryTemplateForms);
		}
		if (allMandatoryForms != null) {
			// Family mandatory forms come first, then the template's own, numbered from 0. Two
			// family forms and one template form get orders 0, 1 and 2.
			int count = 0;
			for (FamilyFormVO ffvo : allMandatoryForms ) {
				TTemplateForm tTemplateForm = new TTemplateForm();
				tTemplateForm.setStatus("M");
				// set the form display order
				tTemplateForm.setFormOrder(count);
				TTemplateFormPK templateFormPK = new TTemplateFormPK(tTemplate.getTemplateID(),new Long(ffvo.getFormID()));
				tTemplateForm.setTemplateFormPK(templateFormPK);
				tTemplateFormDAO.makePersistent(tTemplateForm);
				count++;
			}
		}
		// add the optional forms including the family optional forms and template optional forms
		List<FamilyFormVO> optionalTemplateForms = templateFormBean.getOptionalTemplateForms();
		List<FamilyFormVO> allOptionalForms = new ArrayList<FamilyFormVO>();
		if(optionalFamilyForms != null) {
			allOptionalForms.addAll(optionalFamilyForms);
		}
		if(optionalTemplateForms != null) {
			allOptionalForms.addAll(optionalTemplateForms);
		}
		if (allOptionalForms!=null) {
			// The optional forms are numbered from 0 again, independent of the mandatory count.
			int count=0;
			for (FamilyFormVO ffvo : allOptionalForms) {
				TTemplateForm tTemplateForm = new TTemplateForm();
				tTemplateForm.setStatus("O");
				// set the form display order
				tTemplateForm.setFormOrder(count);
				TTemplateFormPK templateFormPK = new TTemplateFormPK(tTemplate
						.getTemplateID(), Long.valueOf(ffvo.getFormID()));
				tTemplateForm.setTemplateFormPK(templateFormPK);
				tTemplateFormDAO.makePersistent(tTemplateForm);
				count++;
			}
		}
	}

	/**
	 * check the indicated template's forms contain in which dialet which support all forms
	 */
	public String checkAvailableDialect(TemplateFormBean templateFormBean) {
		// current must be updated after new XFDL dialet added
		String[] dialects = {"XFDL2.2","XFDL2.3"};
		String retval=null;
		List<FamilyFormVO> includedList = new ArrayList<FamilyFormVO>();
		if (templateFormBean.getMandatoryTemplateForms()!=null) {
			includedList.addAll(templateFormBean.getMandatoryTemplateForms());
		}
		if (templateFormBean.getOptionalTemplateForms()!=null) {
			includedList.addAll(templateFormBean.getOptionalTemplateForms());
		}
		if (templateFormBean.getMandatoryFamilyForms() != null) {
			includedList.addAll(templateFormBean.getMandatoryFamilyForms());
		}
		if (templateFormBean.getOptionalFamilyForms() != null) {
			includedList.addAll(templateFormBean.getOptionalFamilyForms());
		}
		ListLookupDAO listLookupDAO = daoFactory.getListLookupDAO();
		List[] availableDialectForms = new ArrayList[dialects.length];
		
		for (int i=0; i<availableDialectForms.length; i++) {
			availableDialectForms[i] = listLookupDAO.lookup("DialectFormListQuery",dialects[i]);
			// No break here, so when several dialects cover every form the one listed last in
			// dialects wins; a template whose forms are all in both lists gets "XFDL2.3".
			boolean result = hasAllItems(includedList, availableDialectForms[i]);
			if (result) {
				retval = dialects[i];
			}
		}
		// if not included in any dialect
		if (retval==null) {
			log.error("error Message: The template of "+templateFormBean.getTemplateName()+" with id="+templateFormBean.getTemplateId()+" has no dialect found.");
			throw new InfrastructureException("error Message: The template of "+templateFormBean.getTemplateName()+" with id="+templateFormBean.getTemplateId()+" has no dialect found.");
		}
		return retval;
	}
	/**
	 * check if a list has all items in another list.
	 */
	public static boolean hasAllItems(List givenList, List wholeList) {
		boolean retval=false;
		boolean checkResult = false;
		if (givenList==null || wholeList==null) {
			return retval;
		}
		// Returns true only when every item of givenList is found in wholeList. An empty givenList
		// or a null list returns false. checkResult is cleared after each matched item so the next
		// item must be found on its own.
		for(int i=0; i<givenList.size(); i++){
			FamilyFormVO givenValueBean = (FamilyFormVO)givenList.get(i);
			// check whether the item in wholelist
			for (int j=0; j<wholeList.size(); j++) {
				LabelValueBean valueBean = (LabelValueBean)wholeList.get(j);
				// Items are matched by the form id as a string against the LabelValueBean value,
				// not by the form name.
				if (givenValueBean.getFormIdAsStr().equals(valueBean.getValue())) {
					checkResult = true;
				}
			}
			if (checkResult==false) {
				return retval;
			} else if (i==givenList.size()-1)
				retval = true;
			else
				checkResult=false;
		}
		return retval;
	}
	
	/**
	 * delete the template with indicated template id 
	 */
	public void deleteTemplate(long templateId) {
		// delete all the template form records with the indicated template id 
		TTemplateFormDAO tTemplateFormDAO = daoFactory.getTTemplateFormDAO();
		// Form rows go first, so no template_forms row is left pointing at a template that has
		// been removed.
		tTemplateFormDAO.deleteByTemplateID(new Long(templateId));
		// delete the template record with the indicated template id 
		TTemplateDAO tTemplateDAO = daoFactory.getTTemplateDAO();
		// Only the id is set, since makeTransient gets a bare TTemplate that carries just the key.
		TTemplate tTemplate = new TTemplate();
		tTemplate.setTemplateID(new Long(templateId));
		tTemplateDAO.makeTransient(tTemplate);
	}
	
	/**
	 * Get all templates.
	 */
	public List<TemplateFormBean> getAllTemplates() {
		Timer t1 = new Timer();
		t1.start();
		TTemplateDAO tTemplateDAO = daoFactory.getTTemplateDAO();
		List<TemplateInfo> templateInfoList = tTemplateDAO.findAll();
		List<TemplateFormBean> templateList = createTemplateFormBeanList(templateInfoList);
		t1.stop();
		log.debug("time=" + t1.toMilliseconds());
		return templateList;
	}

	/**
	 * Create a list of TemplateFormBean.
	 */
	protected List<TemplateFormBean> createTemplateFormBeanList(List<TemplateInfo> templateInfoList) {
		List<TemplateFormBean> templateList = new ArrayList<TemplateFormBean>();
		// A null input gives an empty list. Family forms and the family id are not filled in here.
		if (templateInfoList != null) {
			log.debug("TemplateInfo count=" + templateInfoList.size());
			TemplateFormBean templateFormBean = null;
			List<FamilyFormVO> forms = null;
			for(TemplateInfo template : templateInfoList){
				templateFormBean = new TemplateFormBean();
				templateFormBean.setOwningAgency(template.getOwningAgency());
				templateFormBean.setTemplateId(template.getTemplateID());
				templateFormBean.setTemplateName(template.getTemplateName());
				templateFormBean.setDialect(template.getDialect());
				// With a blank agency name, the agency code is shown as the name.
				if (StringUtils.isBlank(template.getAgencyName())) {
					templateFormBean.setOwningAgencyName(template.getOwningAgency());
				} else {
					templateFormBean.setOwningAgencyName(template.getAgencyName());
				}

				// set mandatory template forms
				forms = template.getForms("M");
				templateFormBean.setMandatoryTemplateForms(forms);

				// set optional template forms
				forms = template.getForms("O");
				templateFormBean.setOptionalTemplateForms(forms);

				templateList.add(templateFormBean);
			}
		}
		return templateList;
	}
	
	/**
	 * get the family's info and forms as a TemplateFormBean
	 */
	public TemplateFormBean getFamilyTemplate (long familyID) {
		log.debug("family ID: " + familyID);
		String familyIdStr = String.valueOf(familyID);
		TemplateFormBean templateFormBean = new TemplateFormBean();
		// get family info
		TFamilyDAO tFamilyDAO = daoFactory.getTFamilyDAO();
		TFamily tFamily = tFamilyDAO.getTFamilyById(new Long(familyID), false);
		// An unknown family id gives null instead of a bean.
		if (tFamily==null)
			return null;
		templateFormBean.setFamilyId(tFamily.getFamilyID());
		templateFormBean.setFamilyName(tFamily.getFamilyName());
		// The family's owning agency code
		templateFormBean.setOwningAgency(tFamily.getFamilyOwningAgency());
		// The family's parent form id
		templateFormBean.setParentFormID(tFamily.getParentFormID());
		TFormDAO tFormDAO = daoFactory.getTFormDAO();
		// The family's parent form  name
		templateFormBean.setParentFormName(tFormDAO.getTFormById(tFamily.getParentFormID(), false).getFormName());
		
		ListLookupDAO listLookupDAO = daoFactory.getListLookupDAO();
		// set available forms for the chosen family
		List<FamilyFormVO> availableForms = listLookupDAO.lookup(
				"FamilyAvailableFormListQuery", "A", familyIdStr);
		templateFormBean.setAvailableForms(availableForms);
		// set optional Family forms for the chosen family
		List<FamilyFormVO> optionalFamilyForms = listLookupDAO.lookup(
				"FamilyFormListQuery", "O", familyIdStr);
		templateFormBean.setOptionalFamilyForms(optionalFamilyForms);
		// set mandatory Family forms for the chosen family
		List<FamilyFormVO> mandatoryFamilyForms = listLookupDAO.lookup(
				"FamilyFormListQuery", "M", familyIdStr);
		templateFormBean.setMandatoryFamilyForms(mandatoryFamilyForms);
		return templateFormBean;
	}
	
	/**
	 * Returns a TemplateFormBean representing the template data.
	 */
	public TemplateFormBean getTemplate(Long templateID) {
		log.debug("template ID: " + templateID);
		String templateIdStr = String.valueOf(templateID);
		TemplateFormBean templateFormBean = new TemplateFormBean();
		// get template info
		TTemplateDAO tTemplateDAO = daoFactory.getTTemplateDAO();
		TTemplate tTemplate = tTemplateDAO.getTTemplateById(templateID, false);
		log.debug("tTemplate: " + tTemplate);
		// The template's owning agency
		templateFormBean.setOwningAgency(tTemplate.getOwningAgency());
		// The template's template id
		templateFormBean.setTemplateId(templateID);
		// The template's template name
		templateFormBean.setTemplateName(tTemplate.getTemplateName());
		// The template's dialect
		templateFormBean.setDialect(tTemplate.getDialect());
		// get agency name from TGroups table by the given agency code
		TGroupsDAO tGroupsDAO = daoFactory.getTGroupsDAO();
		String AGENCY_GROUPINGTAG = SystemConfiguration.getString("GROUPINGTAG");
		log.debug("Agency grouping tag: " + AGENCY_GROUPINGTAG);
		// The group key is the configured grouping tag, a dash, the agency code, and
		// "-description".
		TGroups tGroups = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG +"-"+tTemplate.getOwningAgency()+"-description",false);
		log.debug("tGroups: " + tGroups);
		// The family's owning agency name
		templateFormBean.setOwningAgencyName(tGroups.getValue());
		
		// getFamilyID is unboxed to a primitive long here.
		long familyID = tTemplate.getFamilyID();
		log.debug("family ID: " + familyID);
		String familyIdStr = String.valueOf(familyID);
		log.debug("family ID str: " + familyIdStr);
		templateFormBean.setFamilyId(tTemplate.getFamilyID());
		TFamilyDAO tFamilyDAO = daoFactory.getTFamilyDAO();  
		TFamily tFamily = tFamilyDAO.getTFamilyById(tTemplate.getFamilyID(), false);
		templateFormBean.setFamilyName(tFamily.getFamilyName());

		ListLookupDAO listLookupDAO = daoFactory.getListLookupDAO();
		// set available forms for the chosen family
		List<FamilyFormVO> availableForms = listLookupDAO.lookup(
				"FamilyAvailableFormListQuery", "A", familyIdStr);
		// set optional Family forms for the chosen family
		List<FamilyFormVO> optionalFamilyForms = listLookupDAO.lookup(
				"FamilyFormListQuery", "O", familyIdStr);
		templateFormBean.setOptionalFamilyForms(optionalFamilyForms);
		// set mandatory Family forms for the chosen family
		List<FamilyFormVO> mandatoryFamilyForms = listLookupDAO.lookup(
				"FamilyFormListQuery", "M", familyIdStr);
		templateFormBean.setMandatoryFamilyForms(mandatoryFamilyForms);
		
		// set available forms for the chosen template
		templateFormBean.setAvailableForms(availableForms);
		
		// set mandatory template forms
		List<FamilyFormVO> mandatoryTemplateForms = listLookupDAO.lookup(
                "TemplateFormListQuery", "M", templateIdStr);
		templateFormBean.setMandatoryTemplateForms(mandatoryTemplateForms);
		
		// set optional template forms
		List<FamilyFormVO> optionalTemplateForms = listLookupDAO.lookup(
                "TemplateFormListQuery", "O", templateIdStr);
		// The optional template forms shown leave out the family's optional forms. The mandatory
		// template forms keep all their entries.
		templateFormBean.setOptionalTemplateForms(substractFromAFormList(optionalTemplateForms, optionalFamilyForms));
		// This replaces the available list set above. It removes both the mandatory and the
		// unfiltered optional template forms.
		templateFormBean.setAvailableForms(substractFromAFormList(availableForms, mandatoryTemplateForms, optionalTemplateForms));
		return templateFormBean;
	}
	
	/**
	 * Returns templates for the supplied selection criteria
	 */
	public List<TemplateFormBean> getTemplatesByTemplateName(String templateName, String sortBy, String orderBy) {
		log.debug("--- template name=" + templateName);
		Timer t1 = new Timer();
		t1.start();
		TTemplateDAO tTemplateDAO = daoFactory.getTTemplateDAO();
		List<TemplateInfo> templateInfoList = tTemplateDAO.findByTemplateName(templateName,sortBy,orderBy);
		List<TemplateFormBean> templateList = createTemplateFormBeanList(templateInfoList);
		t1.stop();
		log.debug("time=" + t1.toMilliseconds());
		return templateList;
		
	}
	
	/*
	 * Returns templates for the supplied selection criteria
	 */
	public List<TemplateFormBean> getTemplatesByOwningAgency(String owningAgency, String sortBy, String orderBy) {
		log.debug("--- owning agency=" + owningAgency);
		Timer t1 = new Timer();
		t1.start();
		TTemplateDAO tTemplateDAO = daoFactory.getTTemplateDAO();
		List<TemplateInfo> templateInfoList = tTemplateDAO.findByOwningAgency(owningAgency,sortBy, orderBy);
		List<TemplateFormBean> templateList = createTemplateFormBeanList(templateInfoList);
		t1.stop();
		log.debug("time=" + t1.toMilliseconds());
		return templateList;
	}
	
	/**
	 * Check if a template is in the database
	 */
	public boolean isTemplateExisted(String templateName) {
		boolean retval=false;
		TTemplateDAO tTemplateDAO = daoFactory.getTTemplateDAO();
		retval = tTemplateDAO.isTemplateExisted(templateName);

		return retval;
	}
	
	/**
	 * substract from a form list by list2 and list3
	 */
	public static List<FamilyFormVO> substractFromAFormList
		(List<FamilyFormVO> list1, List<FamilyFormVO> list2, List<FamilyFormVO> list3) {
		List<FamilyFormVO> retval = new ArrayList<FamilyFormVO>();
		List<FamilyFormVO> list2AndList3 = new ArrayList<FamilyFormVO>();
		// list2 and list3 are joined into one list so a single pass removes forms found in either.
		list2AndList3.addAll(list2);
		list2AndList3.addAll(list3);
		retval = substractFromAFormList(list1, list2AndList3);
		return retval;
	}
	
	/**
	 * substract from a form list by list2
	 */
	public static List<FamilyFormVO> substractFromAFormList
	(List<FamilyFormVO> list1, List<FamilyFormVO> list2) {
		List<FamilyFormVO> retval = new ArrayList<FamilyFormVO>();
		long formId1=0;
		long formId2=0;
		 // Keeps list1's order and its duplicates, and drops every entry whose form id appears
		 // anywhere in list2. For list1 ids 1, 2, 3 and list2 id 2 the result is 1 and 3.
		 for (int i=0; i<list1.size(); i++) {
			 boolean find=false;
			 formId1 = list1.get(i).getFormID();
			 for (int j=0; j<list2.size(); j++) {
				 formId2 = list2.get(j).getFormID();
				 if (formId2==formId1) {
					 find = true;
				 }
			 }
			 if (find==false) {
				 retval.add(list1.get(i));
			 }
		 }
		return retval;
	}

    public DAOFactory getDaoFactory() {
        return daoFactory;
    }
    public void setDaoFactory(DAOFactory daoFactory) {
        this.daoFactory = daoFactory;
    }
}
