/*
 * Holds the state of a template edit form (template, family, dialect, owning agency, and parent
 * form ids and names) plus five lists of selectable forms, and turns the mandatory and optional
 * lists into FamilyFormVO objects. The conversion getters all go through toFamilyForms, which puts
 * the required list ahead of the chosen list and skips whichever one is null. List getters and
 * setters store and return the caller's own list reference, so changes made to a returned list
 * show up in the bean.
 */
package gov.brivonia.server.bo;

import gov.brivonia.server.valueObject.FamilyFormVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TemplateFormBean implements Serializable {

	private Long templateId;
	private String templateName;
	private Long familyId;
	private String familyName;
	private String dialect;
	private String owningAgency;
	private String owningAgencyName;
	private String parentFormName;
	private Long parentFormID;

    /**
     * Elements of the optional, mandatory and required lists must be LabelValueBean instances,
     * because toFamilyForms casts every element; availableForms is only stored and returned here.
     */
    private List availableForms;          // All the forms available for selection
    private List optionalForms;	          // Optional forms
    private List mandatoryForms;	      // Mandatory forms
    private List reqOptionalForms;	      // Required optional forms
    private List reqMandatoryForms;       // Required mandatory forms

    public List getAvailableForms() {
        return availableForms;
    }

    public void setAvailableForms(List availableForms) {
        this.availableForms = availableForms;
    }

    public String getDialect() {
        return dialect;
    }

    public void setDialect(String dialect) {
        this.dialect = dialect;
    }

    public Long getFamilyId() {
        return familyId;
    }

    public void setFamilyId(Long familyId) {
        this.familyId = familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public List getMandatoryForms() {
        return mandatoryForms;
    }

    public void setMandatoryForms(List mandatoryForms) {
        this.mandatoryForms = mandatoryForms;
    }

    public List getOptionalForms() {
        return optionalForms;
    }

    public void setOptionalForms(List optionalForms) {
        this.optionalForms = optionalForms;
    }

    public String getOwningAgency() {
        return owningAgency;
    }

    public void setOwningAgency(String owningAgency) {
        this.owningAgency = owningAgency;
    }

    public String getOwningAgencyName() {
        return owningAgencyName;
    }

    public void setOwningAgencyName(String owningAgencyName) {
        this.owningAgencyName = owningAgencyName;
    }

    public Long getParentFormID() {
        return parentFormID;
    }

    public void setParentFormID(Long parentFormID) {
        this.parentFormID = parentFormID;
    }

    public String getParentFormName() {
        return parentFormName;
    }

    public void setParentFormName(String parentFormName) {
        this.parentFormName = parentFormName;
    }

    public List getReqMandatoryForms() {
        return reqMandatoryForms;
    }

    public void setReqMandatoryForms(List reqMandatoryForms) {
        this.reqMandatoryForms = reqMandatoryForms;
    }

    public List getReqOptionalForms() {
        return reqOptionalForms;
    }

    public void setReqOptionalForms(List reqOptionalForms) {
        this.reqOptionalForms = reqOptionalForms;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    /**
     * All the mandatory forms of the template, the family's required ones first, as FamilyFormVO
     * (form id from the value, description and form name from the label of each LabelValueBean).
     */
    public List<FamilyFormVO> getMandatoryTemplateForms() {
        // Builds a fresh list on every call, so the result is never null: if both source lists are
        // null, the result is an empty list.
        return toFamilyForms(reqMandatoryForms, mandatoryForms);
    }

    /**
     * All the optional forms of the template, the family's required ones first, as FamilyFormVO.
     */
    public List<FamilyFormVO> getOptionalTemplateForms() {
        return toFamilyForms(reqOptionalForms, optionalForms);
    }

    /**
     * The mandatory forms an opportunity made from this template gets: all of the template's.
     */
    public List<FamilyFormVO> getMandatoryFormsForOpp() {
        // Gives the same content and order as getMandatoryTemplateForms, as a new list on each
        // call.
        return getMandatoryTemplateForms();
    }

    /**
     * Required items come first, then chosen items, each kept in its list order, and duplicates
     * are not removed: a required bean with value 5 and a chosen bean with value 9 give ids 5 then
     * 9, and a form that is in both lists appears twice.
     */
    private static List<FamilyFormVO> toFamilyForms(List required, List chosen) {
        List<FamilyFormVO> forms = new ArrayList<FamilyFormVO>();
        List[] lists = { required, chosen };
        for (int l = 0; l < lists.length; l++) {
            if (lists[l] == null) {
                continue;
            }
            for (Iterator i = lists[l].iterator(); i.hasNext();) {
                // Any element that is not a LabelValueBean throws ClassCastException here, and the
                // caller gets no partial result.
                LabelValueBean lvb = (LabelValueBean) i.next();
                FamilyFormVO form = new FamilyFormVO(Long.valueOf(lvb.getValue()));
                // The label fills both the description and the form name, so the two always match
                // in the output.
                form.setDescription(lvb.getLabel());
                form.setFormName(lvb.getLabel());
                forms.add(form);
            }
        }
        return forms;
    }
}
