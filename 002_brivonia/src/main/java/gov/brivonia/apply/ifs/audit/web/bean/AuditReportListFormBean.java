package gov.brivonia.apply.ifs.audit.web.bean;

import java.io.Serializable;
import java.util.List;

/**
 * This is a class representation of a form used by the
 * audit reports servlet to pass to a JSP
 * 
 * 
 */
public class AuditReportListFormBean implements Serializable {
    
    private List auditList=null;
    
    /**
     *  Get the audit List
     *  @return List of AuditReportFormBeans
     */
    public List getAuditList() {
        return auditList;
    }
    
    /**
     * Set the audit List
     * @param auditList The new audit list of AuditReportFormBeans
     */
    public void setAuditList(List auditList) {
        this.auditList = auditList;
    }
    
}
