/*
 * Wraps a TemplateFormBean with a row-selection flag for a table, and turns its mandatory and
 * optional form lists into readable comma-separated names.
 */
package gov.brivonia.jsf.viewHelper.objects;

import gov.brivonia.server.bo.TemplateFormBean;
import gov.brivonia.server.valueObject.FamilyFormVO;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

public class TemplateData implements Serializable {
	private static final long serialVersionUID = 123456789L;

	private TemplateFormBean templateFormBean;
	private boolean rowSelected = false;
	
    public String toString()  {  
        
       return ToStringBuilder.reflectionToString(this);  

    }    
	
	/**
	 * @return the templateFormBean
	 */
	public TemplateFormBean getTemplateFormBean() {
		return templateFormBean;
	}

	/**
	 * @param templateFormBean the templateFormBean to set
	 */
	public void setTemplateFormBean(TemplateFormBean templateFormBean) {
		this.templateFormBean = templateFormBean;
	}

	/**
	 * @return the rowSelected
	 */
	public boolean isRowSelected() {
		return rowSelected;
	}

	/**
	 * @param rowSelected the rowSelected to set
	 */
	public void setRowSelected(boolean rowSelected) {
		this.rowSelected = rowSelected;
	}
    
    /**
     * Throws if no TemplateFormBean has been set, because the field is dereferenced directly.
     */
    public String getMandatoryFormNames(){
        return getFormNames(this.templateFormBean.getMandatoryTemplateForms());
    }
    
    public String getOptionalFormNames(){
        return getFormNames(this.templateFormBean.getOptionalTemplateForms());  
    }
    
    /**
     * The separator goes before every name except the first, so forms A, B and C give A, B, C. An
     * empty list gives None, and a null list throws.
     */
    public String getFormNames(List<FamilyFormVO> forms){
        StringBuilder sb = new StringBuilder();
        for(FamilyFormVO vo : forms){
            if(sb.length() > 0){
                sb.append(", ");
            }
            sb.append(vo.getFormName());
        }
        if(sb.length() == 0 ){
            sb.append("None");
        }
        return sb.toString();
    }
}
