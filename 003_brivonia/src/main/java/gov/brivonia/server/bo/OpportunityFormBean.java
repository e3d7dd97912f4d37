/*
 * Carries one opportunity and its application package between the package screens and the data
 * tier: numbers, dates, agency, forms, template choice, instruction file, expected application
 * figures, notification settings and, for multi-project packages, the sub-application groups. Most
 * members only store and return values. The members with logic are the sendEmail conversions,
 * getOppCfdaNumbersAsSet (which splits cfdaNumbersStr through Helper.stringToSet) and the two
 * form-name methods (which pass the form lists to FormsUtil). The deleted and updated group maps
 * have no setters, so callers record changes in the maps their getters return.
 */
package gov.brivonia.server.bo;

import gov.brivonia.business.util.FormsUtil;
import gov.brivonia.server.appsys.util.Helper;
import gov.brivonia.server.valueObject.FamilyFormVO;
import gov.brivonia.server.valueObject.opportunity.TOppPkgGroup;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The OpportunityFormBean class is a JavaBean object that handles the data passed between the application
 * tier and the data tier for each Opportunity Application Package. 
 *
 * @see java.io.Serializable
 */

public class OpportunityFormBean implements Serializable
{
    /**
     * Boxed fields such as this ID stay null until set; the constructor sets only sendEmail.
     */
    private Long opportunityId;
    private String oppNumber;
    private String cfdaNumber;
    private String competitionId;
    private String oppTitle;
    private Date openingDate;
    private Date closingDate;
    private String owningAgency;
    private String owningAgencyName;
    private String contactInfo;
    private String programTitle;
    private Integer openToApplicantType;
    /**
     * cfdaNumbers (a raw List) and cfdaNumbersStr both hold CFDA numbers as separate fields, and
     * setting one does not update the other.
     */
    private List cfdaNumbers;
    private List mandatoryForms;
    private List optionalForms;
    private Long templateID;
    /**
     * templates and templateID are independent fields; nothing here ties the ID to an entry of the
     * list.
     */
    private List<LabelValueBean> templates;
    private String instructionFileName;
    private String extension;
    private String mimeType;
    /**
     * Kept by reference: the setter stores the caller's array and the getter returns it.
     */
    private byte[] instructions;
    private Long gracePeriod;

    private String competitionTitle;
    private String cfdaNumbersStr;
    private String electronicRequired;
    /**
     * Boxed Longs, null when the figure was not given.
     */
    private Long expectedApplNum;
    private Long expectedApplSize;
    /**
     * Primitive, so false until set.
     */
    private boolean flag2006;

    private String oppCategory;
    private String userId;
    /**
     * Holds "YES" or "NO" when set through the boolean setter, but the String setter accepts any
     * value.
     */
    private String sendEmail;

    /**
     * The package screens: "Y" for a multi-project package, "N" for a single one; the template the
     * package was made from; the label of the overall package of a multi-project package; the
     * agency's own download link; whether applicants must download the package again; the
     * comments mailed to the subscribers and kept with the change; the opportunity's category
     * explanation.
     */
    private String multi;
    private String templateName;
    private String overallPackageLabel;
    private String agencyDownLoadLink;
    private boolean sendRedownloadlink;
    private String sendEmailComments;
    private String modifiedComments;
    private String categoryExplanation;

    /**
     * The sub-application groups of a multi-project package by label, and the ones removed or
     * changed on the screen since the package was read.
     */
    private Map<String, TOppPkgGroup> oppPackageGroups = new HashMap<String, TOppPkgGroup>();
    /**
     * The three maps start empty rather than null, so callers can add to them on a new bean
     * without a null check.
     */
    private Map<String, TOppPkgGroup> deletedOppPackageGroups = new HashMap<String, TOppPkgGroup>();
    private Map<String, TOppPkgGroup> updatedOppPackageGroups = new HashMap<String, TOppPkgGroup>();

    public OpportunityFormBean() 
    {
        // With this default, sendEmail() returns true on a freshly made bean.
        sendEmail = "YES";
    }
    
    /**
     * @return the flag2006
     */
    public boolean isFlag2006()
    {
        return flag2006;
    }
    
    /**
     * @param flag2006 the flag2006 to set
     */
    public void setFlag2006(boolean flag2006)
    {
        this.flag2006 = flag2006;
    }
    
    public String getOppCategory()
    {
        return oppCategory;
    }
    
    public void setOppCategory(String oppCategory)
    {
        this.oppCategory = oppCategory;
    }
    
    public String getCfdaNumbersStr()
    {
        return cfdaNumbersStr;
    }
    
    public void setCfdaNumbersStr(String cfdaNumbersStr)
    {
        this.cfdaNumbersStr = cfdaNumbersStr;
    }
    
    public String getElectronicRequired()
    {
        return electronicRequired;
    }
    
    public void setElectronicRequired(String electronicRequired)
    {
        this.electronicRequired = electronicRequired;
    }

    public Long getExpectedApplNum()
    {
        return expectedApplNum;
    }
    
    public void setExpectedApplNum(Long expectedApplNum)
    {
        this.expectedApplNum = expectedApplNum;
    }
    
    public Long getExpectedApplSize()
    {
        return expectedApplSize;
    }
    
    public void setExpectedApplSize(Long expectedApplSize)
    {
        this.expectedApplSize = expectedApplSize;
    }
    
    public List getCfdaNumbers() 
    {
        return cfdaNumbers;
    }
    
    public void setCfdaNumbers(List cfdaNumbers) 
    {
        this.cfdaNumbers = cfdaNumbers;
    }

    public String getUserId()
    {
        return userId;
    }
    
    public void setUserId(String userId)
    {
        this.userId = userId;
    }
    
    public String getCfdaNumber() 
    {
        return cfdaNumber;
    }
    
    public void setCfdaNumber(String cfdaNumber) 
    {
        this.cfdaNumber = cfdaNumber;
    }
    
    public Date getClosingDate() 
    {
        return closingDate;
    }
    
    /**
     * Dates are stored by reference, so changing a Date after setting it also changes the bean's
     * value.
     */
    public void setClosingDate(Date closingDate) 
    {
        this.closingDate = closingDate;
    }
    
    public String getCompetitionId() 
    {
        return competitionId;
    }
    
    public void setCompetitionId(String competitionId) 
    {
        this.competitionId = competitionId;
    }
    
    public String getCompetitionTitle() 
    {
        return competitionTitle;
    }
    
    public void setCompetitionTitle(String competitionTitle) 
    {
        this.competitionTitle = competitionTitle;
    }
    
    public String getContactInfo() 
    {
        return contactInfo;
    }
    
    public void setContactInfo(String contactInfo)
    {
        this.contactInfo = contactInfo;
    }
    
    public String getExtension() 
    {
        return extension;
    }
    
    public void setExtension(String extension) 
    {
        this.extension = extension;
    }
    
    public Long getGracePeriod() 
    {
        return gracePeriod;
    }
    
    public void setGracePeriod(Long gracePeriod) 
    {
        this.gracePeriod = gracePeriod;
    }

    public String getInstructionFileName() 
    {
        return instructionFileName;
    }
    
    public void setInstructionFileName(String instructionFileName) 
    {
        this.instructionFileName = instructionFileName;
    }

    public byte[] getInstructions() 
    {
        return instructions;
    }
    
    public void setInstructions(byte[] instructions) 
    {
        this.instructions = instructions;
    }
    
    public List getMandatoryForms() 
    {
        return mandatoryForms;
    }
    
    /**
     * getMandatoryFormNames reads this raw list as FamilyFormVO items, so whatever list is set
     * here should hold those.
     */
    public void setMandatoryForms(List mandatoryForms) 
    {
        this.mandatoryForms = mandatoryForms;
    }

    public String getMimeType() 
    {
        return mimeType;
    }
    
    public void setMimeType(String mimeType) 
    {
        this.mimeType = mimeType;
    }

    public Date getOpeningDate() 
    {
        return openingDate;
    }
    
    public void setOpeningDate(Date openingDate) 
    {
        this.openingDate = openingDate;
    }

    /**
     * Integer code, null until set.
     */
    public Integer getOpenToApplicantType() 
    {
        return openToApplicantType;
    }
    public void setOpenToApplicantType(Integer openToApplicantType) 
    {
        this.openToApplicantType = openToApplicantType;
    }

    public String getOppNumber() 
    {
        return oppNumber;
    }
    
    public void setOppNumber(String oppNumber) 
    {
        this.oppNumber = oppNumber;
    }

    public Long getOpportunityId() 
    {
        return opportunityId;
    }
    
    public void setOpportunityId(Long opportunityId) 
    {
        this.opportunityId = opportunityId;
    }
    
    public String getOppTitle() 
    {
        return oppTitle;
    }
    
    public void setOppTitle(String oppTitle) 
    {
        this.oppTitle = oppTitle;
    }
    
    public List getOptionalForms() 
    {
        return optionalForms;
    }
    
    public void setOptionalForms(List optionalForms) 
    {
        // getOptionalFormNames reads this list as FamilyFormVO items as well.
        this.optionalForms = optionalForms;
    }

    public String getOwningAgency() 
    {
        return owningAgency;
    }
    
    public void setOwningAgency(String owningAgency) 
    {
        this.owningAgency = owningAgency;
    }

    public String getOwningAgencyName() 
    {
        return owningAgencyName;
    }
    
    public void setOwningAgencyName(String owningAgencyName) 
    {
        this.owningAgencyName = owningAgencyName;
    }

    public String getProgramTitle() 
    {
        return programTitle;
    }
    
    public void setProgramTitle(String programTitle)
    {
        this.programTitle = programTitle;
    }

    public Long getTemplateID() 
    {
        return templateID;
    }
    
    public void setTemplateID(Long templateID) 
    {
        this.templateID = templateID;
    }
    
    public List<LabelValueBean> getTemplates() 
    {
        return templates;
    }
    
    public void setTemplates(List<LabelValueBean> templates) 
    {
        this.templates = templates;
    }

    public String getSendEmail() 
    {
        return sendEmail;
    }
    
    /**
     * Stores the text unchecked; sendEmail() later treats only the exact "YES" as true, so "yes",
     * "Y" or null all count as false.
     */
    public void setSendEmail(String sendEmail) 
    {
        this.sendEmail = sendEmail;
    }

    /**
     * setSendEmail(String) with "YES" or "NO".
     */
    public void setSendEmail(boolean sendEmail)
    {
        // For example, setSendEmail(false) stores "NO", after which sendEmail() returns false and
        // getSendEmail() returns "NO".
        this.sendEmail = sendEmail ? "YES" : "NO";
    }

    /**
     * Whether the subscribers are to be mailed about the change.
     */
    public boolean sendEmail()
    {
        // Calls equals on the literal, so a null field gives false instead of throwing.
        return "YES".equals(sendEmail);
    }

    public String getMulti()
    {
        return multi;
    }

    public void setMulti(String multi)
    {
        this.multi = multi;
    }

    public String getTemplateName()
    {
        return templateName;
    }

    public void setTemplateName(String templateName)
    {
        this.templateName = templateName;
    }

    public String getOverallPackageLabel()
    {
        return overallPackageLabel;
    }

    public void setOverallPackageLabel(String overallPackageLabel)
    {
        this.overallPackageLabel = overallPackageLabel;
    }

    public String getAgencyDownLoadLink()
    {
        return agencyDownLoadLink;
    }

    public void setAgencyDownLoadLink(String agencyDownLoadLink)
    {
        this.agencyDownLoadLink = agencyDownLoadLink;
    }

    public boolean isSendRedownloadlink()
    {
        return sendRedownloadlink;
    }

    public void setSendRedownloadlink(boolean sendRedownloadlink)
    {
        this.sendRedownloadlink = sendRedownloadlink;
    }

    public String getSendEmailComments()
    {
        return sendEmailComments;
    }

    public void setSendEmailComments(String sendEmailComments)
    {
        this.sendEmailComments = sendEmailComments;
    }

    public String getModifiedComments()
    {
        return modifiedComments;
    }

    public void setModifiedComments(String modifiedComments)
    {
        this.modifiedComments = modifiedComments;
    }

    public String getCategoryExplanation()
    {
        return categoryExplanation;
    }

    public void setCategoryExplanation(String categoryExplanation)
    {
        this.categoryExplanation = categoryExplanation;
    }

    /**
     * The opportunity's CFDA numbers as one comma-separated string; the same value as
     * setCfdaNumbersStr.
     */
    public void setOppCfdaNumbers(String oppCfdaNumbers)
    {
        // Because this writes cfdaNumbersStr, the string given here is what getOppCfdaNumbersAsSet
        // later splits.
        this.cfdaNumbersStr = oppCfdaNumbers;
    }

    /**
     * The opportunity's CFDA numbers (cfdaNumbersStr) one by one; empty when none are set.
     */
    public Set<String> getOppCfdaNumbersAsSet()
    {
        // A LinkedHashSet keeps the order in which the parsed values are iterated and drops
        // repeats; each element is turned into a String with toString.
        Set<String> numbers = new LinkedHashSet<String>();
        Set parsed = Helper.stringToSet(cfdaNumbersStr);
        // Guards against Helper.stringToSet returning null, in which case the method returns an
        // empty set instead of failing.
        if (parsed != null)
        {
            for (Object number : parsed)
            {
                numbers.add(number.toString());
            }
        }
        return numbers;
    }

    public Map<String, TOppPkgGroup> getOppPackageGroups()
    {
        // Returns the map itself, not a copy, so changes made through it affect this bean.
        return oppPackageGroups;
    }

    public void setOppPackageGroups(Map<String, TOppPkgGroup> oppPackageGroups)
    {
        // Replaces the map object itself; a null argument would make getOppPackageGroups return
        // null.
        this.oppPackageGroups = oppPackageGroups;
    }

    public Map<String, TOppPkgGroup> getDeletedOppPackageGroups()
    {
        // The bean never clears this map; entries put here stay until a caller removes them.
        return deletedOppPackageGroups;
    }

    public Map<String, TOppPkgGroup> getUpdatedOppPackageGroups()
    {
        // Follows the same rule as the deleted groups: the live map is returned and there is no
        // setter.
        return updatedOppPackageGroups;
    }

    /**
     * The names of the mandatory forms (FamilyFormVO), comma-separated, or "None".
     */
    public String getMandatoryFormNames()
    {
        // The cast is unchecked and does not inspect the elements, so the list must hold
        // FamilyFormVO objects for FormsUtil to receive what its signature expects.
        return FormsUtil.getFormNames((List<FamilyFormVO>) mandatoryForms);
    }

    /**
     * The names of the optional forms (FamilyFormVO), comma-separated, or "None".
     */
    public String getOptionalFormNames()
    {
        // Same cast and rule as for the mandatory list, applied to optionalForms.
        return FormsUtil.getFormNames((List<FamilyFormVO>) optionalForms);
    }
}
