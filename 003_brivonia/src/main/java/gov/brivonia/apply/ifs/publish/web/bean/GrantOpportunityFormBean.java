package gov.brivonia.apply.ifs.publish.web.bean;

import gov.brivonia.apply.ifs.publish.bo.OppCategory;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * JavaBean wrapper class for Grant Opportunity
 */

public class GrantOpportunityFormBean implements Serializable {
    
    // Fields 
    
    private Long              opportunity_id;
    /**
     * This bean keeps no rules of its own. Every setter stores its argument as given, including
     * null, and no field is checked against another. It implements Serializable without a
     * serialVersionUID, so the JVM computes one from the class shape. Any added, removed or
     * retyped member then makes previously serialized instances fail to load.
     */
    private String            oppNumber;
    private String            oppTitle;   
    /**
     * Serializing the bean throws NotSerializableException unless OppCategory and every element in
     * the collections below are Serializable themselves.
     */
    private OppCategory       oppCategory;
    /**
     * The raw List and Set types fix no element type. Callers cast what they read, and a wrong
     * element type fails only at that cast.
     */
    private List              synopsisList;
    private List              applicationPackage;
    private Set               cfdaNumbers;
    private String            modifiedComments;
    private String            categoryExplanation;
    // helpers
    private boolean packageExisted;
    /**
     * These helper flags default to false, so an instance nobody sets reads as having no package,
     * no synopsis, not new and no role.
     */
    private boolean synopsisExisted;
    private boolean newOpportunity;
    private boolean lastPackageOrSynopsis;
    private boolean synopsisRole;
    private boolean packageRole;
    private boolean packageCloseFuture;
    private boolean synopsisCloseFuture;
    private boolean flag2006;

    
    
    /**
     * @return Returns the flag2006.
     */
    public boolean isFlag2006() {
        return flag2006;
    }

    
    /**
     * @param flag2006 The flag2006 to set.
     */
    public void setFlag2006(boolean flag2006) {
        this.flag2006 = flag2006;
    }

    
    /**
     * @return Returns the applicationPackage.
     */
    public List getApplicationPackage() {
        // Returns the held list itself, so changes made through it alter this bean.
        return applicationPackage;
    }
    
    /**
     * @param applicationPackage The applicationPackage to set.
     */
    public void setApplicationPackage(List applicationPackage) {
        // Stores the caller's reference without copying, so later changes by the caller show here.
        this.applicationPackage = applicationPackage;
    }
    
    /**
     * @return Returns the cfdaNumbers.
     */
    public Set getCfdaNumbers() {
        return cfdaNumbers;
    }
    
    /**
     * @param cfdaNumbers The cfdaNumbers to set.
     */
    public void setCfdaNumbers(Set cfdaNumbers) {
        this.cfdaNumbers = cfdaNumbers;
    }

    /**
     * @return Returns the categoryExplanation.
     */
    public String getCategoryExplanation() {
        return categoryExplanation;
    }
    
    
    /**
     * @param categoryExplanation The categoryExplanation to set.
     */
    public void setCategoryExplantion(String categoryExplanation) {
        this.categoryExplanation = categoryExplanation;
    }
    
    /**
     * @param categoryExplanation The categoryExplanation to set.
     */
    public void setCategoryExplanation(String categoryExplanation) {
        this.categoryExplanation = categoryExplanation;
    }
    
    /**
     * @return Returns the modifiedComments.
     */
    public String getModifiedComments() {
        return modifiedComments;
    }
    
    /**
     * @param modifiedComments The modifiedComments to set.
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
     * @param oppCategory The oppCategory to set.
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
     * @param oppNumber The oppNumber to set.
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
     * @param opportunity_id The opportunity_id to set.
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
     * @param oppTitle The oppTitle to set.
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
     * @param synopsisList The synopsisList to set.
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
     * @param newOpportunity The newOpportunity to set.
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
     * @param packageExisted The packageExisted to set.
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
     * @param synopsisExisted The synopsisExisted to set.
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
     * @param lastPackageOrSynopsis The lastPackageOrSynopsis to set.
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
     * @param packageRole The packageRole to set.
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
     * @param synopsisRole The synopsisRole to set.
     */
    public void setSynopsisRole(boolean synopsisRole) {
        this.synopsisRole = synopsisRole;
    }
    
    /**
     * @return Indicates whether the last synopsis has a future close date
     */
    public boolean isSynopsisCloseFuture()
    {
        // The flag is only stored here. Nothing in this class derives it from a close date, so it
        // stays whatever was last set.
        return synopsisCloseFuture;
    }
    
    /**
     * @param synopsisCloseFuture Indicates whether the last synopsis has a future close date
     */
    public void setSynopsisCloseFuture(boolean synopsisCloseFuture)
    {
        this.synopsisCloseFuture = synopsisCloseFuture;
    }

    /**
     * @return Indicates whether the last package has a future close date
     */
    public boolean isPackageCloseFuture()
    {
        return packageCloseFuture;
    }
    
    /**
     * @param packageCloseFuture Indicates whether the last package has a future close date
     */
    public void setPackageCloseFuture(boolean packageCloseFuture)
    {
        this.packageCloseFuture = packageCloseFuture;
    }
}
