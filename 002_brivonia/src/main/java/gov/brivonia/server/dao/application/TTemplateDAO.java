/*
 * Declares data access for TTemplate records: Long-id lookup with a lock flag, listing, example
 * matching, two three-string searches, makePersistent beside separate add and update, removal, and
 * an existence check by template name. Every method declares InfrastructureException.
 */
package gov.brivonia.server.dao.application;

import gov.brivonia.server.valueObject.template.TTemplate;

import java.util.List;

public interface TTemplateDAO {
      					  // TTemplateDAO Interface provides interface methods for  DAOs				 
		public TTemplate getTTemplateById(java.lang.Long id, boolean lock) throws gov.brivonia.server.InfrastructureException;

		public List findAll() throws gov.brivonia.server.InfrastructureException;

		public List findByExample(TTemplate tTemplate) throws gov.brivonia.server.InfrastructureException;
                
                public List findByTemplateName (java.lang.String templateName, java.lang.String pOwningAgency, java.lang.String pPackageCategory) throws gov.brivonia.server.InfrastructureException;
                
                /**
                 * Takes the same three strings as findByTemplateName, but with owningAgency first
                 * and templateName second. Switching from one call to the other means reordering
                 * the arguments.
                 */
                public List findByOwningAgency (java.lang.String owningAgency, java.lang.String templateName, java.lang.String pPackageCategory) throws gov.brivonia.server.InfrastructureException;

		public void makePersistent(TTemplate tTemplate) throws gov.brivonia.server.InfrastructureException;

		public void add(TTemplate tTemplate) throws gov.brivonia.server.InfrastructureException;
                
                public void update(TTemplate tTemplate) throws gov.brivonia.server.InfrastructureException;

		public void makeTransient(TTemplate tTemplate) throws gov.brivonia.server.InfrastructureException;
                
                public boolean isTemplateExisted(String pTemplateName) throws gov.brivonia.server.InfrastructureException;

}
