/*
 * Fills the opportunity Velocity template to produce a schema string. Each createSchema overload
 * reduces its arguments to the same five values, builds a fresh context from them and merges that
 * context with the template loaded by the parent constructor.
 */
package gov.brivonia.server.appsys.xml.validation.schemas;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.AppSysRuntimeException;
import gov.brivonia.server.appsys.opps.OpportunityData;
import gov.brivonia.server.appsys.opps.OpportunityKey;

import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.velocity.VelocityContext;

class OpportunitySchemaTemplate extends VelocitySchemaTemplate {

	protected static final String OPPORTUNITYSCHEMA_TEMPLATE = "OpportunitySchema.vm";

	static private Logger _log =  Logger.getLogger(OpportunitySchemaTemplate.class);

	/**
	 * @throws AppSysRuntimeException
	 */
	public OpportunitySchemaTemplate() throws AppSysRuntimeException {
		super(OPPORTUNITYSCHEMA_TEMPLATE);
	}

	public String createSchema(OpportunityData oppData, boolean includeFooter, boolean includeHeader) throws AppSysException {
		// Takes the key and both form lists from the forms package held in the opportunity data.
		return merge(createContext(oppData.getOpportunityKey(), oppData.getFormsPackage().getMandatoryForms(), oppData.getFormsPackage().getOptionalForms(), includeFooter, includeHeader ));
	}

	public String createSchema(OpportunityKey oppKey, List mandatoryFormList, List optionalFormList, boolean includeFooter, boolean includeHeader) throws AppSysException {
		return merge(createContext(oppKey, mandatoryFormList, optionalFormList, includeFooter, includeHeader ));
	}

	public String createSchema(List optionalFormList, boolean includeFooter, boolean includeHeader) throws AppSysException {
		// Passes an empty mandatory list and no key, so only the optional forms reach the
		// template.
		return merge(createContext(null, Collections.EMPTY_LIST, optionalFormList, includeFooter, includeHeader));
	}

	public String createSchema() throws AppSysException {
		// Header only, no footer and null form lists; because the header flag is true, the
		// application namespace is chosen.
		return merge(createContext(null, null, null, false, true));
	}

	private VelocityContext createContext(OpportunityKey oppKey, List mandatoryFormVersionList, List optionalFormVersionList, boolean includefooter, boolean includeheader) {
		VelocityContext context = new VelocityContext();

		// The form namespace is used only when both header and footer are off; for example header
		// true with footer false still gives the application namespace.
		if (!includeheader && !includefooter) context.put("targetNamespaceURI", gov.brivonia.server.appsys.uri.MetaGrantApplicationFormNamespaceURI.getURI());
		else {
			context.put("targetNamespaceURI", gov.brivonia.server.appsys.uri.MetaGrantApplicationNamespaceURI.getURI());
		}
		if (includeheader) {
			context.put("header", gov.brivonia.server.appsys.systypes.Header10.getInstance());
		}
		if (includefooter) {
			context.put("footer", gov.brivonia.server.appsys.systypes.Footer10.getInstance());
		}
		// Attachments are put in every context, whatever the flags.
		context.put("attach", gov.brivonia.server.appsys.systypes.Attachments10.getInstance());

		context.put("mandatoryFormVersionList", mandatoryFormVersionList);
		context.put("optionalFormVersionList", optionalFormVersionList);
		return context;
	}
}
