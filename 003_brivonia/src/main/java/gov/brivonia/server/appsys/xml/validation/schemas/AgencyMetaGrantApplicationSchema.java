package gov.brivonia.server.appsys.xml.validation.schemas;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.dao.appsys.FormDAO;
import gov.brivonia.server.dao.appsys.FormDAOFactory;

public class AgencyMetaGrantApplicationSchema extends TemplatedSchema {

            
    /** 
     * Assembles a Schema that not keyed to an opprtuntiy, but rather covers all the form versions in the repository
     */        
    public AgencyMetaGrantApplicationSchema() throws AppSysException {
        this(FormDAOFactory.getFormDAO());
    } 
    /** 
     * Assembles a Schema that not keyed to an opprtuntiy, but rather covers all the form versions in the repository
     * using the data acccess object provided.
     */         
    public AgencyMetaGrantApplicationSchema(FormDAO formDAO) throws AppSysException {
        // Passing true puts the footer into the template context. The mandatory list is empty, so
        // every form version in the repository is offered as an optional form.
        schemaString = template.createSchema(formDAO.getAllFormVersions(),true);
    } 
    
    
}
