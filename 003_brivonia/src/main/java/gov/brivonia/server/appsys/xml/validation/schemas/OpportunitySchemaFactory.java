/*
 * Turns an opportunity key into an applicant or agency schema: the download manager supplies the
 * opportunity data, and each call merges the template again, with no caching of results.
 */
package gov.brivonia.server.appsys.xml.validation.schemas;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.opps.OpportunityData;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.business.appsys.OppDownloadManager;
import gov.brivonia.server.business.appsys.OppDownloadManager_2007;

import org.apache.log4j.Logger;

public class OpportunitySchemaFactory {

    private static Logger _log = Logger.getLogger(OpportunitySchemaFactory.class);
    
    private OppDownloadManager oppDownloadManager;
    
    /**
     * Uses OppDownloadManager_2007 when no manager is supplied.
     */
    public OpportunitySchemaFactory() {
        this.oppDownloadManager = new OppDownloadManager_2007();
    }
    
    public OpportunitySchemaFactory(OppDownloadManager oppDownloadManager) {
        this.oppDownloadManager = oppDownloadManager;
    }
    

    public ApplicantOpportunitySchema getApplicantOpportunitySchema(OpportunityKey oppKey) throws AppSysException {
        OpportunityData oppData = oppDownloadManager.getSchemaDownloadInfo(oppKey);
        // An unknown key is logged and yields null rather than an exception, so callers must check
        // the result before use.
        if (oppData == null) {
            _log.warn("The requested Opportunity (" + oppKey + ") could not be found. Returning null");
            return null;
        }
        return new ApplicantOpportunitySchema(oppData);
    }
    
    
    
    /**
     * Same lookup as the applicant method; only the schema built differs, and it puts the footer
     * into the template context.
     */
    public AgencyOpportunitySchema getAgencyOpportunitySchema(OpportunityKey oppKey) throws AppSysException {
        OpportunityData oppData = oppDownloadManager.getSchemaDownloadInfo(oppKey);
        if (oppData == null) {
            _log.warn("The requested Opportunity (" + oppKey + ") could not be found. Returning null");
            return null;
        }
        return new AgencyOpportunitySchema(oppData);
    }
    
    
}
