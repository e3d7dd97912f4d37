package gov.brivonia.server.valueObject.opportunity;

import gov.brivonia.business.util.FormsUtil;
import gov.brivonia.server.valueObject.FamilyFormVO;
import gov.brivonia.server.valueObject.forms.TForm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.log4j.Logger;

/**
 * This value object will be used by the application to display the sub
 * application group and forms under each group
 * 
 * 
 */

public class TOppPkgGroup {
	
	private static final Logger log = Logger.getLogger(TOppPkgGroup.class.getName());

	private long oppPkgGroupId;

	/**
	 * Form Group Name
	 */
	private String groupName;

	/**
	 * FormGroup minOccurs: the minimum number of times the form family must be
	 * included in a FormSet.
	 */	
	private String minOccurs;

	/**
	 * FormGroup maxOccurs: the maximum number of times the form family may be
	 * included in a FormSet, or the value "unbounded".
	 */
	private String maxOccurs;

	/**
	 * FormGroupTemplateRef SortOrder
	 */
	private String order;

	/**
	 * FormGroupTemplateRef name: the template group name
	 */
	private String templateName;

	/**
	 * the group and forms template id
	 */	
	private long templateId;
	
	private TOpportunityPackage opportunityPackage;

	private Set<TOpportunityPackageForm> formsAsSet = new HashSet<TOpportunityPackageForm>();

	/**
	 * Uses the static comparator. Forms with the same status and form order are ordered by form ID,
	 * so distinct forms are all kept. The statuses "M" and "O" sort mandatory forms ahead of
	 * optional ones.
	 */
	private Set<TOpportunityPackageForm> sortedForms = new TreeSet<TOpportunityPackageForm>(
			toppPkgFormComparator);

	/**
	 * Sub-package template value in the form "id:name", parsed into template id and name.
	 */
	private String subPkgTemplateValue;

	/**
	 * With true, minOccurs becomes "0" and maxOccurs "unbounded". With false, as with the no-arg
	 * constructor, both stay null.
	 */
	public TOppPkgGroup (boolean reset) {
		if (reset) {
			reset();
		}		
	}

	public TOppPkgGroup () {
	}
	
	@Override
	public String toString() {
		// Leaves out the parent package and the raw form set. The sorted copy of the forms is
		// still printed.
		final Collection<String> excludeFieldNames = new ArrayList<String>();
		excludeFieldNames.add("opportunityPackage");
		excludeFieldNames.add("formsAsSet");
		return ReflectionToStringBuilder.toStringExclude(this, excludeFieldNames);
	}

	/*
	 * Returns "0" if the current min occurs is blank or "0", otherwise "1".
	 */
	public String getSubAppGroupMinOccurs () {
		// Any other value, such as "2" or "abc", yields "1".
		String sagMinOccurs = "1";
		log.debug("current minOccurs: " + this.minOccurs);
		if (StringUtils.isBlank(this.minOccurs) || "0".equals(this.minOccurs)) {
			sagMinOccurs = "0";
		}
		log.debug("sub application group minOccurs: " + sagMinOccurs);
		return sagMinOccurs;
	}
	
	public void initSubPkgTemplateValue(String subPkgTemplateValue) {
		log.info("initialize subPkgTemplateValue: "+subPkgTemplateValue);
		if (StringUtils.isNotBlank(subPkgTemplateValue)) {
			this.subPkgTemplateValue = subPkgTemplateValue;
			log.debug("parse sub pkg template value: " + this.subPkgTemplateValue);
			// Example: "12:Budget" gives templateId 12 and templateName "Budget". Text after the
			// first colon is all name, so "12:a:b" gives "a:b".
			int strIndex = subPkgTemplateValue.indexOf(':');
			this.templateName = subPkgTemplateValue.substring(strIndex+1, subPkgTemplateValue.length());
			log.debug("templateName: " + this.templateName);
			// Without a colon, indexOf gives -1 and this substring throws
			// StringIndexOutOfBoundsException. By then subPkgTemplateValue and templateName are
			// already set. A non-numeric id throws NumberFormatException.
			this.templateId = Long.valueOf(subPkgTemplateValue.substring(0, strIndex));
			log.debug("templateId: " + this.templateId);
		} else {
			log.info("subPkgValue is blank");
		}
	}

	public boolean minAndMaxAreNumeric() {
		// A null value or "unbounded" in either field makes parseInt throw, so the method returns
		// false.
		try {
			Integer.parseInt(minOccurs);
			Integer.parseInt(maxOccurs);
			log.debug("minOccurs and maxOccurs ARE both numeric");
			return true;
		} catch (Exception e) {
			log.info("minOccurs and maxOccurs are NOT both numeric");
			return false;
		}
	}
	
	public void reset() {
		minOccurs = "0";
		maxOccurs = "unbounded";		
	}

	public String getMandatoryFormNames() {
		return FormsUtil.getFormNames(getMandatoryForms());
	}

	public String getOptionalFormNames() {
		return FormsUtil.getFormNames(getOptionalForms());
	}

	public List<FamilyFormVO> getMandatoryForms() {
		final List<FamilyFormVO> mandatoryForms = new ArrayList<FamilyFormVO>();
		for (final TOpportunityPackageForm oppPackageForm : sortedForms) {

			// Status is matched ignoring case, so "m" counts too. Forms with any status other than
			// M or O appear in neither list, and a null status throws NullPointerException.
			if (oppPackageForm.getStatus().equalsIgnoreCase("M")) {
				final TForm form = oppPackageForm.getFormDetails();
				final FamilyFormVO formVo = new FamilyFormVO(
						form.getDescription(), form.getFormID(), form
								.getFormName(), form.getActive(), oppPackageForm
								.getStatus());
				mandatoryForms.add(formVo);
			}
		}
		return mandatoryForms;
	}

	public List<TForm> getMandatoryTForms() {
		final List<TForm> mandatoryForms = new ArrayList<TForm>();
		for (final Iterator<TOpportunityPackageForm> oppPkgForms = sortedForms.iterator(); oppPkgForms
				.hasNext();) {
			final TOpportunityPackageForm oppPackageForm = oppPkgForms
					.next();
			if (oppPackageForm.getStatus().equalsIgnoreCase("M")) {
				final TForm form = oppPackageForm.getFormDetails();
				mandatoryForms.add(form);
			}
		}
		return mandatoryForms;
	}

	public List<FamilyFormVO> getOptionalForms() {
		final List<FamilyFormVO> optionalForms = new ArrayList<FamilyFormVO>();
		for (final TOpportunityPackageForm oppPackageForm : sortedForms) {

			if (oppPackageForm.getStatus().equalsIgnoreCase("O")) {
				final TForm form = oppPackageForm.getFormDetails();
				final FamilyFormVO formVo = new FamilyFormVO(
						form.getDescription(), form.getFormID(), form
								.getFormName(), form.getActive(), oppPackageForm
								.getStatus());
				optionalForms.add(formVo);
			}
		}
		return optionalForms;
	}

	public List<TForm> getOptionalTForms() {
		final List<TForm> optionalForms = new ArrayList<TForm>();
		for (final Iterator<TOpportunityPackageForm> oppPkgForms = sortedForms.iterator(); oppPkgForms
				.hasNext();) {
			final TOpportunityPackageForm oppPackageForm = oppPkgForms
					.next();
			if (oppPackageForm.getStatus().equalsIgnoreCase("O")) {
				final TForm form = oppPackageForm.getFormDetails();
				optionalForms.add(form);
			}
		}
		return optionalForms;
	}

	public Set<TOpportunityPackageForm> getSortedForms() {
		return sortedForms;
	}

	/**
	 * Orders package forms by status followed by form order.
	 */
	public static final Comparator<TOpportunityPackageForm> toppPkgFormComparator = new Comparator<TOpportunityPackageForm>() {
		// Compares status, then form order numerically (shorter digit strings first), then form ID.
		// For example, status "M" with orders 2 and 10 puts 2 first.
		@Override
		public int compare(TOpportunityPackageForm obj1,
				TOpportunityPackageForm obj2) {
			int result = String.valueOf(obj1.getStatus()).compareTo(String.valueOf(obj2.getStatus()));
			if (result == 0) {
				final String order1 = String.valueOf(obj1.getFormOrder());
				final String order2 = String.valueOf(obj2.getFormOrder());
				result = order1.length() != order2.length() ? order1.length() - order2.length() : order1.compareTo(order2);
			}
			if (result == 0) {
				result = String.valueOf(obj1.getFormDetails().getFormID()).compareTo(
						String.valueOf(obj2.getFormDetails().getFormID()));
			}
			return result;
		}
	};

	public boolean isMaxOccursUnbounded() {
		return "unbounded".equals(maxOccurs);
	}

	public void setMaxOccursUnbounded(boolean maxOccursUnbounded) {
		// Passing false leaves maxOccurs unchanged.
		if (maxOccursUnbounded) {
			maxOccurs = "unbounded";
		}
	}

	/**
	 * Returns maxOccurs for display, with an empty string in place of "unbounded".
	 */
	public String getMaxOccursDisplay() {
		return "unbounded".equals(maxOccurs) ? "" : maxOccurs;
	}

	public void setMaxOccursDisplay(String maxOccursDisplay) {
		log.debug("maxOccursDisplay: " + maxOccursDisplay);
		// Stores the text as given, so an empty string stays empty and does not turn back into
		// "unbounded".
		this.maxOccurs = maxOccursDisplay;
	}

	public Set<TOpportunityPackageForm> getFormsAsSet() {
		return formsAsSet;
	}

	public void setFormsAsSet(Set<TOpportunityPackageForm> formsAsSet) {
		// Keeps the caller's set and rebuilds sortedForms from it. Later changes to that set are
		// not reflected in sortedForms. A null set is stored, then addAll throws
		// NullPointerException after sortedForms was cleared.
		this.formsAsSet = formsAsSet;
		this.sortedForms.clear();
		this.sortedForms.addAll(formsAsSet);
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getMaxOccurs() {
		return maxOccurs;
	}

	public void setMaxOccurs(String maxOccurs) {
		this.maxOccurs = maxOccurs;
	}

	public String getMinOccurs() {
		return minOccurs;
	}

	public void setMinOccurs(String minOccurs) {
		this.minOccurs = minOccurs;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public long getOppPkgGroupId() {
		return oppPkgGroupId;
	}

	public void setOppPkgGroupId(long oppPkgGroupId) {
		this.oppPkgGroupId = oppPkgGroupId;
	}

	public long getTemplateId() {
		return templateId;
	}

	public void setTemplateId(long templateId) {
		this.templateId = templateId;
	}

	public TOpportunityPackage getOpportunityPackage() {
		return opportunityPackage;
	}

	public void setOpportunityPackage(TOpportunityPackage opportunityPackage) {
		this.opportunityPackage = opportunityPackage;
	}

	public String getSubPkgTemplateValue() {
		return subPkgTemplateValue;
	}

	/**
	 * Setter for the 'subPkgTemplateValue' attribute; a non-blank value is
	 * parsed into template id and name.
	 * @param subPkgTemplateValue
	 */
	public void setSubPkgTemplateValue(String subPkgTemplateValue) {
		// A blank value is stored as it is, with templateId and templateName left unchanged.
		if (StringUtils.isNotBlank(subPkgTemplateValue)) {
			initSubPkgTemplateValue(subPkgTemplateValue);
		}
		this.subPkgTemplateValue = subPkgTemplateValue;
	}
}
