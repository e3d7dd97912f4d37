package gov.brivonia.server.appsys.xml.validation.schemas;

import gov.brivonia.server.appsys.AppSysException;

/**
 * 
 * Creates a schema which defines the framework/stucture of a
 * MetapGrantApplication, but that does not know anything about the form schemas
 * or the opportunity. This allows for relatively quick schema validation, so
 * that the real schema's validation does not have to be called for xml that
 * doesn't have a hope of validating anyway.
 * 
 * 
 *  
 */
public class StructuralSchema extends TemplatedSchema {

    public StructuralSchema() throws AppSysException {
        // With no key, forms or footer, this schema checks only the overall structure, so hopeless
        // XML fails before the full schema is used.
        schemaString = template.createSchema();
    }
}
