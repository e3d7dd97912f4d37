/*
 * Produces a schema from the opportunity template with a header, no footer and no form lists.
 */
package gov.brivonia.server.appsys.xml.validation.schemas;

import gov.brivonia.server.appsys.AppSysException;

public class StructuralSchema extends TemplatedSchema {
	protected static VelocitySchemaTemplate template = new OpportunitySchemaTemplate();

	public StructuralSchema() throws AppSysException {
		schemaString = ((OpportunitySchemaTemplate)template).createSchema();
	}
}
