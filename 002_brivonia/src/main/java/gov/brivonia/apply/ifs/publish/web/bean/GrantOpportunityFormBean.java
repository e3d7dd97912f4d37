package gov.brivonia.apply.ifs.publish.web.bean;

import gov.brivonia.apply.ifs.publish.bo.OppCFDANumber;
import gov.brivonia.apply.ifs.publish.bo.OppCategory;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * struct class that holds the information going to GrantOpportunity.jsp
 * 
 * @see gov.brivonia.apply.ifs.publish.web.ViewGrantOpportunityServlet
 */
@SuppressWarnings("serial")
public class GrantOpportunityFormBean implements Serializable {

	/**
	 * The explicit id fixes the serialized form. Instances written before a compatible field
	 * change still deserialize, but changing this value makes every earlier stream fail to load.
	 */
	private static final long serialVersionUID = 9L;

	/**
	 * Accessors keep the underscore, so pages and bean tools know this property as opportunity_id.
	 */
	private Long opportunity_id;

	private String oppNumber; // opportunity_number

	private String oppTitle; // opportunity_title

	private OppCategory oppCategory;

	private List synopsisList;

	private List applicationPackage;

	/**
	 * The only typed collection in this class; the lists are raw and hold whatever the caller puts
	 * in.
	 */
	private Set<OppCFDANumber> cfdaNumbers;

	private String modifiedComments; // modified_comments

	private String categoryExplanation;

	/**
	 * Primitive flags default to false until set. Their is-prefixed getters give property names
	 * such as packageExisted and synopsisExisted.
	 */
	private boolean packageExisted; // does a package exist?

	private boolean synopsisExisted; // does a synopsis exist?
	
	private boolean newOpportunity;
	
	/** 
	 * is this the last grant package or synposis 
	 * controls display of the Cancel link
	 */
	private boolean lastPackageOrSynopsis;
	
	/**
	 * The role flags are held as given; nothing in this class derives them.
	 */
	private boolean synopsisRole;

	private boolean packageRole;

	private boolean packageCloseFuture;

	private boolean synopsisCloseFuture;
	
	/**
	 * check to see if the date is 2006
	 */
	private boolean flag2006;

	/**
	 * Default constructor
	 */
	public GrantOpportunityFormBean() {

	}

	/**
	 * @return Returns the applicationPackage.
	 */
	public List getApplicationPackage() {
		return applicationPackage;
	}

	/**
	 * @param applicationPackage
	 *            The applicationPackage to set.
	 */
	public void setApplicationPackage(List applicationPackage) {
		this.applicationPackage = applicationPackage;
	}

	/**
	 * @return Returns the cfdaNumbers.
	 */
	public Set<OppCFDANumber> getCfdaNumbers() {
		// Returns the stored set itself, so changes made through it show in the bean.
		return cfdaNumbers;
	}

	/**
	 * @param cfdaNumbers
	 *            The cfdaNumbers to set.
	 */
	public void setCfdaNumbers(Set<OppCFDANumber> cfdaNumbers) {
		this.cfdaNumbers = cfdaNumbers;
	}

	/**
	 * @return Returns the categoryExplanation.
	 */
	public String getCategoryExplanation() {
		return categoryExplanation;
	}

	/**
	 * @param categoryExplanation
	 *            The categoryExplanation to set.
	 */
	public void setCategoryExplantion(String categoryExplanation) {
		// Sets the value read by getCategoryExplanation.
		this.categoryExplanation = categoryExplanation;
	}

	/**
	 * @return Returns the modifiedComments.
	 */
	public String getModifiedComments() {
		return modifiedComments;
	}

	/**
	 * @param modifiedComments
	 *            The modifiedComments to set.
	 */
	public void setModifiedComments(String modifiedComments) {
		this.modifiedComments = modifiedComments;
	}

	/**
	 * @return Returns the oppCategory.
	 */
	public OppCategory getOppCategory() {
		return oppCategory;
	}

	/**
	 * @param oppCategory
	 *            The oppCategory to set.
	 */
	public void setOppCategory(OppCategory oppCategory) {
		this.oppCategory = oppCategory;
	}

	/**
	 * @return Returns the oppNumber.
	 */
	public String getOppNumber() {
		return oppNumber;
	}

	/**
	 * @param oppNumber
	 *            The oppNumber to set.
	 */
	public void setOppNumber(String oppNumber) {
		this.oppNumber = oppNumber;
	}

	/**
	 * @return Returns the opportunity_id.
	 */
	public Long getOpportunity_id() {
		return opportunity_id;
	}

	/**
	 * @param opportunity_id
	 *            The opportunity_id to set.
	 */
	public void setOpportunity_id(Long opportunity_id) {
		this.opportunity_id = opportunity_id;
	}

	/**
	 * @return Returns the oppTitle.
	 */
	public String getOppTitle() {
		return oppTitle;
	}

	/**
	 * @param oppTitle
	 *            The oppTitle to set.
	 */
	public void setOppTitle(String oppTitle) {
		this.oppTitle = oppTitle;
	}

	/**
	 * @return Returns the synopsisList.
	 */
	public List getSynopsisList() {
		return synopsisList;
	}

	/**
	 * @param synopsisList
	 *            The synopsisList to set.
	 */
	public void setSynopsisList(List synopsisList) {
		this.synopsisList = synopsisList;
	}

	/**
	 * @return Returns the newOpportunity.
	 */
	public boolean isNewOpportunity() {
		return newOpportunity;
	}

	/**
	 * @param newOpportunity
	 *            The newOpportunity to set.
	 */
	public void setNewOpportunity(boolean newOpportunity) {
		this.newOpportunity = newOpportunity;
	}

	/**
	 * @return Returns the packageExisted.
	 */
	public boolean isPackageExisted() {
		return packageExisted;
	}

	/**
	 * @param packageExisted
	 *            The packageExisted to set.
	 */
	public void setPackageExisted(boolean packageExisted) {
		this.packageExisted = packageExisted;
	}

	/**
	 * @return Returns the synopsisExisted.
	 */
	public boolean isSynopsisExisted() {
		return synopsisExisted;
	}

	/**
	 * @param synopsisExisted
	 *            The synopsisExisted to set.
	 */
	public void setSynopsisExisted(boolean synopsisExisted) {
		this.synopsisExisted = synopsisExisted;
	}

	/**
	 * @return Returns the lastPackageOrSynopsis.
	 */
	public boolean isLastPackageOrSynopsis() {
		return lastPackageOrSynopsis;
	}

	/**
	 * @param lastPackageOrSynopsis
	 *            The lastPackageOrSynopsis to set.
	 */
	public void setLastPackageOrSynopsis(boolean lastPackageOrSynopsis) {
		this.lastPackageOrSynopsis = lastPackageOrSynopsis;
	}

	/**
	 * @return Returns the packageRole.
	 */
	public boolean isPackageRole() {
		return packageRole;
	}

	/**
	 * @param packageRole
	 *            The packageRole to set.
	 */
	public void setPackageRole(boolean packageRole) {
		this.packageRole = packageRole;
	}

	/**
	 * @return Returns the synopsisRole.
	 */
	public boolean isSynopsisRole() {
		return synopsisRole;
	}

	/**
	 * @param synopsisRole
	 *            The synopsisRole to set.
	 */
	public void setSynopsisRole(boolean synopsisRole) {
		this.synopsisRole = synopsisRole;
	}

	/**
	 * @return Returns the synopsisCloseFuture.
	 */
	public boolean isSynopsisCloseFuture() {
		return synopsisCloseFuture;
	}

	/**
	 * @param synopsisCloseFuture
	 *            The synopsisCloseFuture to set.
	 */
	public void setSynopsisCloseFuture(boolean synopsisCloseFuture) {
		this.synopsisCloseFuture = synopsisCloseFuture;
	}

	/**
	 * @return Returns the packageCloseFuture.
	 */
	public boolean isPackageCloseFuture() {
		return packageCloseFuture;
	}

	/**
	 * @param packageCloseFuture
	 *            The packageCloseFuture to set.
	 */
	public void setPackageCloseFuture(boolean packageCloseFuture) {
		this.packageCloseFuture = packageCloseFuture;
	}

}
