/*
 * Manages form templates through DAOs from one DAOFactory: it saves a template row with its form
 * links, deletes both, and builds TemplateFormBean views for listing, searching and editing. Every
 * DAO is fetched with the current flag2006 value, so the flag must be set, by the constructor or
 * setFlag2006, before the calls that should use it. Saving first picks a dialect with
 * checkAvailableDialect, which throws InfrastructureException when no listed dialect covers every
 * chosen form, and then writes the template and replaces its form rows. Reading joins template,
 * family and lookup lists, and uses substractFromAFormList to keep required and already chosen
 * forms out of the editable and available lists.
 */
package gov.brivonia.server.business.appsys;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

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
import gov.brivonia.server.valueObject.family.TFamily;
import gov.brivonia.server.valueObject.opportunity.TGroups;
import gov.brivonia.server.valueObject.template.TTemplate;
import gov.brivonia.server.valueObject.template.TTemplateForm;
import gov.brivonia.server.valueObject.template.TTemplateFormPK;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class TemplateManager {
    /**
     * Used only to log the no-dialect case in checkAvailableDialect, just before the exception is
     * thrown.
     */
    private static Logger _log = Logger.getLogger(TemplateManager.class);
    /**
     * Set by the no-argument constructor and replaceable through setDaoFactory; every data method
     * dereferences it, so it must not be null when they run.
     */
    DAOFactory daoFactory = null;
    /**
     * Passed to every DAO getter below; false unless set by the one-argument constructor or by
     * setFlag2006.
     */
    boolean flag2006;
    
    /**
     * Chains to the no-argument constructor so daoFactory is always set before the flag is stored.
     */
    public TemplateManager(boolean flag2006) {
        this();
        this.flag2006 = flag2006;
    }

    /**
     * For the current (not 2006) system.
     */
    public TemplateManager(){
        daoFactory = DAOFactory.getDAOFactory();
    }
    
	public boolean isFlag2006() {
		return flag2006;
	}
	/**
	 * Takes effect on the next call, because each method reads the flag again when it fetches its
	 * DAOs.
	 */
	public void setFlag2006(boolean flag2006) {
		this.flag2006 = flag2006;
	}
    /**
     * The template with this id, or null when there is none.
     */
    public TTemplate getTemplateInfo(Long templateID) {
        return daoFactory.getTTemplateDAO(isFlag2006()).getTTemplateById(templateID, false);
    }

    /**
     * Runs the named lookup with no parameters and returns its list as the DAO gives it.
     */
    public List getTemplateList(){
        ListLookupDAO listLookupDAO = daoFactory.getListLookupDAO(isFlag2006());        
        List templates = listLookupDAO.lookup("TemplateListQuery");
        return templates;
    }
    
    /**
     * Insert and update share one path; whether a row is added or updated depends only on whether
     * the bean carries a template ID.
     */
    public void addTemplate(TemplateFormBean templateFormBean){
         addOrUpdateTemplate(templateFormBean);
    }
    public void updateTemplate(TemplateFormBean templateFormBean){
        addOrUpdateTemplate(templateFormBean);
    }
    /**
     * The dialect is worked out before any DAO write, so when checkAvailableDialect throws,
     * neither the template row nor its form rows are touched by this method.
     */
    public void addOrUpdateTemplate(TemplateFormBean templateFormBean){
        //update TTemplate
        TTemplate tTemplate = new TTemplate();
        tTemplate.setTemplateID(templateFormBean.getTemplateId());
        tTemplate.setTemplateName(templateFormBean.getTemplateName());
        tTemplate.setOwningAgency(templateFormBean.getOwningAgency());
        tTemplate.setFamilyID(templateFormBean.getFamilyId());
        TTemplateDAO tTemplateDAO = daoFactory.getTTemplateDAO(isFlag2006());
        String dialect = checkAvailableDialect(templateFormBean);
        tTemplate.setDialect(dialect);
        // a template of this wizard holds the family's required forms (ManagePackageBean reads the flag)
        tTemplate.setIncludesFamilyForm("Y");
        
        // The form rows below read the ID back from tTemplate, so on the add path the DAO must
        // leave the new ID on this object.
        if(tTemplate.getTemplateID()!=null){
            tTemplateDAO.update(tTemplate);
        }else{
	        tTemplateDAO.add(tTemplate);
        }

        //update TTemplateForm
        List reqOptionalForms = templateFormBean.getReqOptionalForms();
        List reqMandatoryForms = templateFormBean.getReqMandatoryForms();
        TTemplateFormDAO tTemplateFormDAO = daoFactory.getTTemplateFormDAO(isFlag2006());
        //First delete all the old records then make persistency of new records.
        tTemplateFormDAO.deleteByTemplateID(tTemplate.getTemplateID());

        //saving mandatory forms
        List mandatoryForms = templateFormBean.getMandatoryForms();

        // Family-required forms come first and the user's chosen forms follow, and the loop index
        // becomes the order; for example, two required and one chosen mandatory form get orders 0,
        // 1 and 2.
        List allMandatoryForms = new ArrayList();
        if(reqMandatoryForms!=null){
            allMandatoryForms.addAll(reqMandatoryForms);
        }            
        if(mandatoryForms!=null){
            allMandatoryForms.addAll(mandatoryForms);
        }
        if(allMandatoryForms!=null){
            for(int i=0;i<allMandatoryForms.size();i++){
               LabelValueBean labelValueBean = (LabelValueBean)allMandatoryForms.get(i);
	           TTemplateForm tTemplateForm = new TTemplateForm();
	           tTemplateForm.setStatus("M");
            //0 based index will be order
	           tTemplateForm.setFormOrder(new Integer(i));
               // Each bean's value is parsed as the form ID with new Long, so a value that is not
               // numeric throws NumberFormatException partway through, after the old rows were
               // already deleted.
               TTemplateFormPK templateFormPK = new TTemplateFormPK(tTemplate
                    .getTemplateID(), new Long(labelValueBean.getValue()));
	           tTemplateForm.setTemplateFormPK(templateFormPK);
	           tTemplateFormDAO.makePersistent(tTemplateForm);            
            }
        }        
        //saving optional forms        
        List optionalForms = templateFormBean.getOptionalForms();        
        // Optional numbering starts again at 0; the "M" or "O" status, not the order, keeps the
        // two groups apart.
        List allOptionalForms = new ArrayList();
        if(reqOptionalForms!=null){
            allOptionalForms.addAll(reqOptionalForms);
        }            
        if(optionalForms!=null){
            allOptionalForms.addAll(optionalForms);
        }
        if (allOptionalForms != null) {
            for (int i = 0; i < allOptionalForms.size(); i++) {
                LabelValueBean labelValueBean = (LabelValueBean) allOptionalForms
                        .get(i);
                TTemplateForm tTemplateForm = new TTemplateForm();
                tTemplateForm.setStatus("O");
                //0 based index will be order
                tTemplateForm.setFormOrder(new Integer(i));
                TTemplateFormPK templateFormPK = new TTemplateFormPK(tTemplate
                    .getTemplateID(), new Long(labelValueBean.getValue()));
                tTemplateForm.setTemplateFormPK(templateFormPK);
                tTemplateFormDAO.makePersistent(tTemplateForm);
            }
        }
    }
    /**
     * Gathers every form from the four lists in the bean, queries each dialect's supported forms,
     * and keeps the later matching dialect, so "XFDL2.3" is picked whenever both match. Because
     * hasAllItems returns false for an empty list, a bean with no forms at all also ends in the
     * exception.
     */
    public String checkAvailableDialect(TemplateFormBean templateFormBean){
        String[] dialects = {"XFDL2.2", "XFDL2.3"};
        String retval = null;
        List includedList = new ArrayList();
        if( templateFormBean.getMandatoryForms()!=null )
        	includedList.addAll( templateFormBean.getMandatoryForms() );
        if( templateFormBean.getOptionalForms()!=null )
        	includedList.addAll( templateFormBean.getOptionalForms() );
        if( templateFormBean.getReqMandatoryForms()!=null )
        	includedList.addAll( templateFormBean.getReqMandatoryForms() );
        if( templateFormBean.getReqOptionalForms()!=null )
        	includedList.addAll( templateFormBean.getReqOptionalForms() );
        
        ListLookupDAO listLookupDAO = 
        	daoFactory.getListLookupDAO(isFlag2006());
        List[] availableDialectForms = new ArrayList[dialects.length];
        
        // the last dialect that supports all included forms wins
        for( int i = 0; i < availableDialectForms.length; i++ ){
        	availableDialectForms[i] = 
            	listLookupDAO.lookup("DialectFormListQuery", dialects[i]);
            boolean result = hasAllItems(includedList, availableDialectForms[i]);
            if(result){
            	retval = dialects[i];
            }
        }
        // The same message is logged and then thrown, so the caller sees the template name and ID
        // of the bean that failed.
        if(retval == null){
        	_log.error( "error" + 
			" Message: The template of "+templateFormBean.getTemplateName()+
			" with id=" +templateFormBean.getTemplateId()+" has no dialect found." );
throw new InfrastructureException( "error" +
	" Message: The template of "+templateFormBean.getTemplateName()+
	" with id=" +templateFormBean.getTemplateId()+" has no dialect found." );
        }

        return retval;
    }
    // true only if every value in givenList also appears in wholeList
    public static boolean hasAllItems(List givenList, List wholeList){
    	// checkResult is cleared after each found item, and retval becomes true only once the last
    	// item is found; a missing item returns false at once. For given values [1, 3] and whole
    	// values [1, 2, 3], both are found and the result is true. An empty given list never
    	// enters the loop and so returns false, and a given bean with a null value throws
    	// NullPointerException.
    	boolean retval = false;
    	boolean checkResult= false;
    	if( givenList == null || wholeList == null){
    		return retval;
    	}
    	for( int i = 0 ; i < givenList.size(); i++ ){
    		LabelValueBean givenValueBean = (LabelValueBean) givenList.get(i);
    		for( int j = 0; j < wholeList.size(); j++){
    			LabelValueBean valueBean = (LabelValueBean) wholeList.get(j);
    			if( givenValueBean.getValue().equals(valueBean.getValue()))
    					checkResult = true;
    		}
    		if(!checkResult)
    			return retval;
    		if(i==givenList.size()-1){
    			retval = true;
    		}else{
    			checkResult = false;
    		}
    	}
   		return retval;
    }
    /**
     * Link rows are deleted before the template row, and makeTransient is given a new object
     * carrying only the ID.
     */
    public void deleteTemplate(long templateId){
        TTemplateFormDAO tTemplateFormDAO = daoFactory.getTTemplateFormDAO(isFlag2006());
        tTemplateFormDAO.deleteByTemplateID(new Long(templateId));        
        TTemplateDAO tTemplateDAO = daoFactory.getTTemplateDAO(isFlag2006());
        TTemplate tTemplate = new TTemplate();
        tTemplate.setTemplateID(new Long(templateId));
        tTemplateDAO.makeTransient(tTemplate);
    }
    /**
     * Builds one summary bean per stored template, costing an agency group read plus two form
     * lookups per template; the bean's form lists come from the abbreviation query and are not
     * reduced by the family-required forms.
     */
    public List getAllTemplates(){
		List templateList = new ArrayList();
		TTemplateDAO tTemplateDAO = daoFactory.getTTemplateDAO(isFlag2006());
		List tTemplates = tTemplateDAO.findAll();
		if(tTemplates!=null){
			for(int i=0; i< tTemplates.size(); i++){
				TTemplate tTemplate = (TTemplate)tTemplates.get(i);
				TemplateFormBean templateFormBean = new TemplateFormBean();
				templateFormBean.setOwningAgency(tTemplate.getOwningAgency());
				templateFormBean.setTemplateId(tTemplate.getTemplateID());
				templateFormBean.setTemplateName(tTemplate.getTemplateName());
				templateFormBean.setDialect(tTemplate.getDialect());

				Long templateID = tTemplate.getTemplateID();
		        templateFormBean.setOwningAgencyName(owningAgencyName(tTemplate.getOwningAgency()));
		        ListLookupDAO listLookupDAO = daoFactory.getListLookupDAO(isFlag2006());
				// templateID + "" turns the ID into the query parameter string; a null ID would
				// become the text "null".
				List mandatoryForms = listLookupDAO.lookup("TemplateFormListAbbrDescQuery",
							"M",
							templateID + "");
				templateFormBean.setMandatoryForms(mandatoryForms);
				List optionalForms = listLookupDAO.lookup( "TemplateFormListAbbrDescQuery",
							"O",
							templateID + "");
				templateFormBean.setOptionalForms(optionalForms);

				templateList.add(templateFormBean);				
			}
		}
        
		return templateList;
    }
    
    /**
     * Prefills a bean for a new template from a family, returning null when the family is missing.
     * The parent form must exist, since its name is read without a null check. The chosen
     * mandatory and optional lists are left unset.
     */
    public TemplateFormBean getFamilyTemplate(long familyID){
        TemplateFormBean templateFormBean = new TemplateFormBean();
        TFamilyDAO tFamilyDAO = daoFactory.getTFamilyDAO(isFlag2006());
        TFamily tFamily = tFamilyDAO.getTFamilyById(new Long(familyID),false);
        if (tFamily == null)
            return null;
        templateFormBean.setFamilyId(tFamily.getFamilyID());
        templateFormBean.setFamilyName(tFamily.getFamilyName());
        templateFormBean.setOwningAgency(tFamily.getFamilyOwningAgency());
        templateFormBean.setParentFormID(tFamily.getParentFormID());
        
        TFormDAO tFormDAO = daoFactory.getTFormDAO(isFlag2006());
        templateFormBean.setParentFormName(tFormDAO.getTFormById(tFamily.getParentFormID(),false).getFormName());
        
        ListLookupDAO listLookupDAO = daoFactory.getListLookupDAO(isFlag2006());
        List availableForms = listLookupDAO.lookup("FamilyAvailableFormListQuery",
                                                   "A",
                                                   familyID + "");        
        templateFormBean.setAvailableForms(availableForms);
        
        List reqOptionalForms = listLookupDAO.lookup("FamilyFormListQuery",
                                                   "O",
                                                   familyID + "");        
        templateFormBean.setReqOptionalForms(reqOptionalForms);
        
        List reqMandatoryForms = listLookupDAO.lookup("FamilyFormListQuery",
                                                   "M",
                                                   familyID + "");        
        templateFormBean.setReqMandatoryForms(reqMandatoryForms);
        
        return templateFormBean;        
    }
    
    /**
     * The template with this id, or null when there is none. Without an agency group row the
     * agency code stands as its name. The template's family must exist, since it is dereferenced
     * directly.
     */
    public TemplateFormBean getTemplate(Long templateID){
        TemplateFormBean templateFormBean = new TemplateFormBean();
        TTemplateDAO tTemplateDAO = daoFactory.getTTemplateDAO(isFlag2006());
		TTemplate tTemplate = tTemplateDAO.getTTemplateById(templateID, false);
		if (tTemplate == null) {
			return null;
		}
		templateFormBean.setOwningAgency(tTemplate.getOwningAgency());
		templateFormBean.setTemplateId(templateID);
		templateFormBean.setTemplateName(tTemplate.getTemplateName());
		templateFormBean.setDialect(tTemplate.getDialect());
		
        templateFormBean.setOwningAgencyName(owningAgencyName(tTemplate.getOwningAgency()));
        long familyID = tTemplate.getFamilyID();
        templateFormBean.setFamilyId(tTemplate.getFamilyID());
        TFamilyDAO tFamilyDAO = daoFactory.getTFamilyDAO(isFlag2006());
        TFamily tFamily = tFamilyDAO.getTFamilyById(tTemplate.getFamilyID(),false);
        templateFormBean.setFamilyName(tFamily.getFamilyName());
        
        ListLookupDAO listLookupDAO = daoFactory.getListLookupDAO(isFlag2006());
        // This value is stored at the later setAvailableForms call and then replaced near the end
        // by the subtracted list.
        List availableForms = listLookupDAO.lookup("FamilyAvailableFormListQuery",
				"A",
				familyID + "");
        List reqOptionalForms = listLookupDAO.lookup("FamilyFormListQuery",
                                                   "O",
                                                   familyID + "");        
        templateFormBean.setReqOptionalForms(reqOptionalForms);
        
        List reqMandatoryForms = listLookupDAO.lookup("FamilyFormListQuery",
                                                   "M",
                                                   familyID + "");        
        templateFormBean.setReqMandatoryForms(reqMandatoryForms);
        
        templateFormBean.setAvailableForms(availableForms);
        
        // The stored template rows include the family-required forms, because addOrUpdateTemplate
        // saves both groups together, so the required ones are subtracted to leave only the user's
        // own choices.
        List mandatoryForms = listLookupDAO.lookup("TemplateFormListQuery",
				"M",
				templateID + "");
        templateFormBean.setMandatoryForms
        	(substractFromAFormList(mandatoryForms, reqMandatoryForms));
        List optionalForms = listLookupDAO.lookup("TemplateFormListQuery",
				"O",
				templateID + "");
        templateFormBean.setOptionalForms(
        		substractFromAFormList(optionalForms, reqOptionalForms));
        // Subtracts the full stored lists, not the reduced ones, so any form already on the
        // template is hidden from the available list; for example, available values [1, 2, 3, 4]
        // with stored mandatory [1] and optional [3] leave [2, 4].
        templateFormBean.setAvailableForms(
        		substractFromAFormList(availableForms, mandatoryForms, optionalForms));
        
		return templateFormBean;
    }

    /**
     * sortBy and orderBy are handed straight to the DAO finder; each match is turned into a
     * summary bean like getAllTemplates does.
     */
    public List getTemplateByTemplateName(String value, String sortBy, String orderBy){
		List templateList = new ArrayList();
		TTemplateDAO tTemplateDAO = daoFactory.getTTemplateDAO(isFlag2006());
		List tTemplates = tTemplateDAO.findByTemplateName(value,sortBy, orderBy);
		if(tTemplates!=null){
			for(int i=0; i< tTemplates.size(); i++){
				TTemplate tTemplate = (TTemplate)tTemplates.get(i);
				TemplateFormBean templateFormBean = new TemplateFormBean();
				templateFormBean.setOwningAgency(tTemplate.getOwningAgency());
				templateFormBean.setTemplateId(tTemplate.getTemplateID());
				templateFormBean.setTemplateName(tTemplate.getTemplateName());
				templateFormBean.setDialect(tTemplate.getDialect());
		
				Long templateID = tTemplate.getTemplateID();
		        templateFormBean.setOwningAgencyName(owningAgencyName(tTemplate.getOwningAgency()));
		        
		        ListLookupDAO listLookupDAO = daoFactory.getListLookupDAO(isFlag2006());
		        // Replaces the name set just above with the label of the first row of this lookup
		        // whenever the list is not null; a non-null but empty list makes get(0) throw
		        // IndexOutOfBoundsException.
		        List owningAgencynames = listLookupDAO.lookup("OwningAgencyNameQuery",
						tTemplate.getOwningAgency());
		        if (owningAgencynames != null) {
					LabelValueBean lvb1 = (LabelValueBean) owningAgencynames
							.get(0);
					templateFormBean.setOwningAgencyName(lvb1.getLabel());
		        }
		        List mandatoryForms = listLookupDAO.lookup("TemplateFormListAbbrDescQuery",
							"M",
							templateID + "");
				templateFormBean.setMandatoryForms(mandatoryForms);
				List optionalForms = listLookupDAO.lookup( "TemplateFormListAbbrDescQuery",
							"O",
							templateID + "");
				templateFormBean.setOptionalForms(optionalForms);
				templateList.add(templateFormBean);				
			}
		}
		
		return templateList;
    }
    /**
     * The agency's display name: the value of its description group, or the agency code itself
     * when no such group exists. The group ID is the configured grouping tag, the agency code and
     * "-description"; for example, tag "G" and agency "ABC" give "G-ABC-description".
     */
    private String owningAgencyName(String owningAgency){
        TGroupsDAO tGroupsDAO = daoFactory.getTGroupsDAO(isFlag2006());
       	// Read from configuration on every call, so a changed setting shows up without a restart.
       	String AGENCY_GROUPINGTAG = SystemConfiguration
            .getString("GROUPINGTAG");
        TGroups tGroups = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG + "-" + owningAgency + "-description", false);
        if (tGroups != null){
        	return tGroups.getValue();
        }
        return owningAgency;
    }

    /**
     * Works in two steps: the lookup finds agencies matching the value, then templates are fetched
     * per agency. The results are therefore grouped by agency in lookup order, with sortBy and
     * orderBy applying only inside each group, and the lookup's label is used as the agency name
     * without a group read.
     */
    public List getTemplateByOwningAgencyName	(String value,String sortBy, String orderBy){        
        List templateList = new ArrayList();
        ListLookupDAO listLookupDAO = daoFactory.getListLookupDAO(isFlag2006());
        List owningAgencys = listLookupDAO.lookup("OwningAgencyQuery",
                value);
        
        if (owningAgencys != null) {
            for(int j = 0;j<owningAgencys.size();j++) {
                LabelValueBean lvb = (LabelValueBean) owningAgencys
                        .get(j);
                TTemplateDAO tTemplateDAO = daoFactory.getTTemplateDAO(isFlag2006());
                List tTemplates = tTemplateDAO.findByOwningAgency(lvb.getValue(),sortBy, orderBy);
                if (tTemplates != null) {
                    for (int i = 0; i < tTemplates.size(); i++) {
                        TTemplate tTemplate = (TTemplate) tTemplates.get(i);
                        TemplateFormBean templateFormBean = new TemplateFormBean();
                        templateFormBean.setOwningAgency(tTemplate.getOwningAgency());
                        templateFormBean.setTemplateId(tTemplate.getTemplateID());
                        templateFormBean.setTemplateName(tTemplate.getTemplateName());
                        templateFormBean.setDialect(tTemplate.getDialect());
                        Long templateID = tTemplate.getTemplateID();
                        
                        templateFormBean.setOwningAgencyName(lvb.getLabel());

                        listLookupDAO = daoFactory.getListLookupDAO(isFlag2006());
                        List mandatoryForms = listLookupDAO.lookup("TemplateFormListAbbrDescQuery",
                                                                    "M",
                                                                    templateID + "");
                        templateFormBean.setMandatoryForms(mandatoryForms);
                        List optionalForms = listLookupDAO.lookup( "TemplateFormListAbbrDescQuery",
                                                                    "O",
                                                                    templateID + "");
                        templateFormBean.setOptionalForms(optionalForms);
                        templateList.add(templateFormBean);				
                    }
                }
            }
        }
        
		return templateList;
    }
	/**
	 * Pure delegation to the DAO's name check under the current flag.
	 */
	public boolean isTemplateExisted(String templateName) {
		boolean retval = false;
        TTemplateDAO tTemplateDAO = daoFactory.getTTemplateDAO(isFlag2006());
		
		retval = tTemplateDAO.isTemplateExisted(templateName);
		return retval;
	}
	/**
	 * Merges list2 and list3 into one list to subtract, so a form found in either is removed;
	 * neither may be null, since addAll of null throws NullPointerException.
	 */
	public static List substractFromAFormList(List list1, List list2, List list3)
	{
		List retval = new ArrayList();
		List list2AndList3 = new ArrayList();
		list2AndList3.addAll(list2);
		list2AndList3.addAll(list3);
		retval = substractFromAFormList(list1, list2AndList3);
		return retval;		
	}
	/**
	 * This function is for substracting the elements in list1 that are also inside list2.
	 * @param list1 : original list1
	 * @param list2 : list2 elements in this list will be eliminated from the list1
	 */
	public static List substractFromAFormList(List list1, List list2)
	{
		// Matches by getValue with equals and keeps list1's order; list1 entries not found in
		// list2 are all kept, duplicates included. For example, values [1, 2, 3] minus [2] give
		// [1, 3]. A null list1 or list2 throws NullPointerException.
		List retval = new ArrayList();
		List subList = new ArrayList();
		subList.addAll(list2);
		for( int i = 0; i < list1.size(); i++){
			boolean find = false;
			for( int j = 0; j < list2.size(); j++){
				if( ((LabelValueBean)list2.get(j)).getValue().equals(
						((LabelValueBean)list1.get(i)).getValue())
				)find = true;
			}
			if(!find)
				retval.add(list1.get(i));
		}
		return retval;
	}
    public DAOFactory getDaoFactory() {
        return daoFactory;
    }
    /**
     * Replacing the factory affects every later call, since each method fetches its DAOs from this
     * field when it runs.
     */
    public void setDaoFactory(DAOFactory daoFactory) {
        this.daoFactory = daoFactory;
    }
}
