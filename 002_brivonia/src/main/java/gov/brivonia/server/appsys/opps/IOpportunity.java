/*
 * Defines an opportunity's dated availability checks, applicant eligibility flags, key access and
 * descriptive fields.
 */
package gov.brivonia.server.appsys.opps;

import gov.brivonia.server.security.Agency;

import java.util.Date;

public interface IOpportunity {

    /**
     * Starting id of a new Opportunity until setId is called.
     */
    long DEFAULT_ID = -42;
    
    /**
     * In Opportunity this means availability plus an opening date no later than the given date.
     */
    boolean isOpenOn(Date date);

    boolean isAvailableOn(Date date);

    void setOpenToOrganizations(boolean isOpen);

    boolean isOpenToOrganizations();

    void setOpenToIndividuals(boolean isOpen);

    boolean isOpenToIndividuals();

    OpportunityKey getOpportunityKey();
    
    /* Getters and Setters */
    
    long getId();
    void setId(long i);
    
    String getOpportunityTitle();
    void setOpportunityTitle(String opportunityTitle);

    Date getClosing();
    void setClosing(Date closing);

    Date getOpening();
    void setOpening(Date opening);

    int getRetentionPeriod();
    void setRetentionPeriod(int retentionPeriod);

    String getContactInfo();
    void setContactInfo(String contactInfo);

    Agency getOwningAgency();
    void setOwningAgency(Agency owningAgency);

    CFDAProgram getCFDAProgram();
    void setCFDAProgram(CFDAProgram cfdaProgram);
}
