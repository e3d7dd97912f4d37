/*
 * Wraps a template form bean as a selectable table row and turns its mandatory and optional form
 * lists into comma-separated label strings for display. Both list methods read the bean on each
 * call, so the bean must be set before the table renders.
 */
package gov.brivonia.jsf.viewHelper.objects;

import gov.brivonia.server.bo.LabelValueBean;
import gov.brivonia.server.bo.TemplateFormBean;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * -----------------------------------------------------------------------------
 * <p> This pojo is used when displaying templates to the public in a
 * table. 
 * <p>
 * -----------------------------------------------------------------------------
 */

public class TemplateData implements Serializable {
    
    private TemplateFormBean templateFormBean;

    
    private boolean rowSelected = false;
   

    public TemplateFormBean getTemplateFormBean() {
        return templateFormBean;
    }

    public void setTemplateFormBean(TemplateFormBean templateFormBean) {
        this.templateFormBean = templateFormBean;
    }

    
    public boolean isRowSelected() {
        return rowSelected;
    }

    public void setRowSelected(boolean rowSelected) {
        this.rowSelected = rowSelected;
    }
    
    /**
     * Appends each label in list order, putting ", " before every label but the first. Labels "A"
     * and "B" give "A, B", and an empty list gives an empty string.
     */
    public String getMandatoryForms(){
        String mandForms = new String();
        List mandFormsList = templateFormBean.getMandatoryForms();
        Iterator itr = mandFormsList.iterator();
        while(itr.hasNext()){
            // Each element is cast to LabelValueBean, so any other type in the list throws
            // ClassCastException.
            LabelValueBean lvb = (LabelValueBean)itr.next();
            if (mandForms.length() != 0){
                mandForms = mandForms +", ";
            }
            mandForms = mandForms +lvb.getLabel();
            
        }
        return mandForms;
    }
   
    public String getOptionalForms(){
        String optForms = new String();
        List optFormsList = templateFormBean.getOptionalForms();
        Iterator itr = optFormsList.iterator();
        while(itr.hasNext()){
            LabelValueBean lvb = (LabelValueBean)itr.next();
            if (optForms.length() != 0){
                optForms = optForms +", ";
            }
            optForms = optForms +lvb.getLabel();
            
        }
        
        // Unlike the mandatory list, an empty optional list is shown as "None".
        if(optForms.length()==0){
            optForms = "None";
        }
        
        return optForms;
    }

    
}
