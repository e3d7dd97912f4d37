/*
 * Lists the schema kinds that callers can request from the factory.
 */
package gov.brivonia.server.appsys.xml.validation.schemas;

public enum OpportunitySchemaType{
	agency,
	applicant,

	meta_single,
	meta_forms,
	meta_multi,
	applicant_subproject,
	instructions,
	packages
}
