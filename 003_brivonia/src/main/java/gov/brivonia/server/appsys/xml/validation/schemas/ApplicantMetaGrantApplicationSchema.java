package gov.brivonia.server.appsys.xml.validation.schemas;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.dao.appsys.FormDAO;
import gov.brivonia.server.dao.appsys.FormDAOFactory;

public class ApplicantMetaGrantApplicationSchema extends TemplatedSchema {
            
    /**
     * Applicant schemas leave the footer out of the template context, while
     * AgencyMetaGrantApplicationSchema passes true.
     */
    private static final boolean INCLUDE_FOOTER = false;
    
    /** 
     * Assembles a Schema that not keyed to an opprtuntiy, but rather covers all the form versions in the repository
     * using the factory default data acccess object
     */  
    public ApplicantMetaGrantApplicationSchema() throws AppSysException {
        this(FormDAOFactory.getFormDAO());
    } 
    
    
    /** 
     * Assembles a Schema that not keyed to an opprtuntiy, but rather covers all the form versions in the repository
     * using the data access object provided
     */             
    public ApplicantMetaGrantApplicationSchema(FormDAO formDAO) throws AppSysException {
        // Every repository form version becomes an optional form. The mandatory list is empty
        // because no opportunity applies.
        schemaString = template.createSchema(formDAO.getAllFormVersions(), INCLUDE_FOOTER);
    } 
    
    
}
