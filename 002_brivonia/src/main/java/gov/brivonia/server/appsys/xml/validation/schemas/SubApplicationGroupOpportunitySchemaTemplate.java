/*
 * Renders the schema for one sub-application group of a multi-project opportunity package.
 * createContext puts the namespace, header, optional footer and attachments into a Velocity
 * context and dashes the group names. It then looks up the requested group to supply its
 * occurrence limits, order and form lists, using defaults when no group matches.
 * tFormToFormVersion copies each package form into a FormVersion for the template's lists.
 */
package gov.brivonia.server.appsys.xml.validation.schemas;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.AppSysRuntimeException;
import gov.brivonia.server.appsys.forms.FormVersion;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.security.Agency;
import gov.brivonia.server.valueObject.forms.TForm;
import gov.brivonia.server.valueObject.opportunity.TOppPkgGroup;
import gov.brivonia.server.valueObject.opportunity.TOpportunityPackage;
import gov.brivonia.server.valueObject.opportunity.TOpportunityPackageForm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.velocity.VelocityContext;

class SubApplicationGroupOpportunitySchemaTemplate extends VelocitySchemaTemplate {

	protected static final String OPPORTUNITYSCHEMA_TEMPLATE = "SubApplicationGroupOpportunitySchema.vm";

	static Logger _log = Logger.getLogger(SubApplicationGroupOpportunitySchemaTemplate.class);

	/**
	 * @throws AppSysRuntimeException
	 */
	public SubApplicationGroupOpportunitySchemaTemplate() throws AppSysRuntimeException {
		super(OPPORTUNITYSCHEMA_TEMPLATE);
	}

	public String createSchema(OpportunityKey oppKey, TOpportunityPackage tOppPackage, String groupName, boolean includeFooter) throws AppSysException {
		return merge(createContext(oppKey, tOppPackage, groupName, includeFooter ));
	}

	/**
	 * Create the Context, based upon the Opportunity Key and the the group name
	 * @param oppKey
	 * @param tOppPackage
	 * @param includefooter
	 * @return
	 */
	private VelocityContext createContext(OpportunityKey oppKey, TOpportunityPackage tOppPackage, String groupName, boolean includefooter) {
		VelocityContext context = new VelocityContext();

		// Defaults used when the matched group leaves a limit null or when no group matches.
		String minOccurs = "0", maxOccurs = "1";

		List<FormVersion> mandatoryFormVersionList = new ArrayList<FormVersion>();
		List<FormVersion> optionalFormVersionList = new ArrayList<FormVersion>();

		_log.debug(" groupName = " + groupName);

		context.put("targetNamespaceURI", gov.brivonia.server.appsys.uri.MetaMultiGrantApplicationNamespaceURI.getURI());
		context.put("header", gov.brivonia.server.appsys.systypes.Header10.getInstance());
		if (includefooter) {
			context.put("footer", gov.brivonia.server.appsys.systypes.Footer10.getInstance());
		}
		context.put("attach", gov.brivonia.server.appsys.systypes.Attachments10.getInstance());

		//Replace spaces with dashes in the group names
		transformLabelNames(tOppPackage.getSubAppGroupsAsSet());

		// Group names in the package were just changed in place, spaces becoming dashes, so the
		// matching below compares against dashed names; for example a stored group "Budget Part"
		// becomes "Budget-Part", and a groupName of "budget-part" matches while "Budget Part" does
		// not. The groupName handed to the template stays as passed.
		context.put("groupName", groupName);

		/*
		 * Find the desired TOppPkgGroup matching the groupName; fall back to defaults when none matches
		 */
		boolean found = false;
		if (null != groupName) {
			for (Iterator iter = tOppPackage.getSubAppGroupsAsSet().iterator(); iter.hasNext();) {
				TOppPkgGroup tOppPkgGroup = (TOppPkgGroup)iter.next();
				// Comparison ignores case and the loop stops at the first match, so with duplicate
				// names only the first group in the set's iteration order is used.
				if (tOppPkgGroup.getGroupName().equalsIgnoreCase(groupName)) {
					//Set the min and max occurrences
					minOccurs = (tOppPkgGroup.getMinOccurs() == null ? "0" : tOppPkgGroup.getMinOccurs());
					context.put("minOccurs", minOccurs);
					maxOccurs = (tOppPkgGroup.getMaxOccurs() == null ? "1" : tOppPkgGroup.getMaxOccurs());
					context.put("maxOccurs", maxOccurs);

					//Set the sub project order
					context.put("subProjectOrder", tOppPkgGroup.getOrder());

					//Get the mandatory and optional forms associated with this group
					for (Iterator iter2 = tOppPkgGroup.getFormsAsSet().iterator(); iter2.hasNext();) {
						TOpportunityPackageForm oppPackageForm = (TOpportunityPackageForm)iter2.next();
						// Status M goes to the mandatory list and O to the optional list, in
						// either case; forms with any other status are left out of both lists.
						if (oppPackageForm.getStatus().equalsIgnoreCase("M")) {
							mandatoryFormVersionList.add(tFormToFormVersion(oppPackageForm.getFormDetails()));
						} else if (oppPackageForm.getStatus().equalsIgnoreCase("O")) {
							optionalFormVersionList.add(tFormToFormVersion(oppPackageForm.getFormDetails()));
						}
					}
					context.put("mandatoryFormVersionList", mandatoryFormVersionList);
					context.put("optionalFormVersionList", optionalFormVersionList);
					found = true;
					break;
				}
			}
		}
		// Reached when groupName is null or names no group; the template then gets minOccurs 0,
		// maxOccurs 1, order 0 and empty form lists.
		if (!found) {
			context.put("minOccurs", minOccurs);
			context.put("maxOccurs", maxOccurs);
			context.put("subProjectOrder", "0");
			context.put("mandatoryFormVersionList", Collections.EMPTY_LIST);
			context.put("optionalFormVersionList", Collections.EMPTY_LIST);
		}

		return context;
	}

	/**
	 * Convert a {@link gov.brivonia.server.valueObject.forms.TForm TForm } to a {@link gov.brivonia.server.appsys.forms.FormVersion FormVersion }
	 * @param tForm {@link gov.brivonia.server.valueObject.forms.TForm TForm } to transform
	 * @return FormVersion representing the TForm
	 */
	public static FormVersion tFormToFormVersion(TForm tForm){
		FormVersion formVersion = new FormVersion(tForm.getFormName(), tForm.getVersion());
		formVersion.setDescription(tForm.getDescription());
		formVersion.setFormId(tForm.getFormID());
		Long active =  tForm.getActive();
		// A null active value leaves the FormVersion's own default untouched instead of being
		// unboxed.
		if(null!=active){
			formVersion.setActive(active.longValue());
		}
		formVersion.setXmlRoot(tForm.getXmlRoot());
		String owningAgencyName = tForm.getOwningAgency();
		// Only the agency name is carried over, as a new Agency holding just that name; with no
		// name the owning agency is not set.
		if(null!=owningAgencyName){
			Agency agency = new Agency();
			agency.setName(owningAgencyName);
			formVersion.setOwningAgency(agency);
		}
		return formVersion;
	}
}
