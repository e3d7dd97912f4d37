/*
 * Turns an opportunity key into a generated schema object by fetching the opportunity package
 * through the download manager, then picking a schema class by the requested type and the
 * package's multi flag. Every lookup miss is logged as a warning and answered with null rather
 * than an exception, so callers must check for null. The download manager is the only state, and
 * it can be swapped through the setter or the second constructor.
 */
package gov.brivonia.server.appsys.xml.validation.schemas;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.opps.OpportunityData;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.business.appsys.OppDownloadManager;
import gov.brivonia.server.valueObject.opportunity.TOpportunityPackage;

import org.apache.log4j.Logger;

public class OpportunitySchemaFactory {

	private static Logger _log =  Logger.getLogger(OpportunitySchemaFactory.class);

	private OppDownloadManager oppDownloadManager;
	public OppDownloadManager getOppDownloadManager() {
		return oppDownloadManager;
	}
	public void setOppDownloadManager(OppDownloadManager oppDownloadManager) {
		this.oppDownloadManager = oppDownloadManager;
	}

	/**
	 * Builds its own download manager, so callers that need a different one use the other
	 * constructor or the setter.
	 */
	public OpportunitySchemaFactory() {
		this.oppDownloadManager = new OppDownloadManager();
	}

	public OpportunitySchemaFactory(OppDownloadManager oppDownloadManager) {
		this.oppDownloadManager = oppDownloadManager;
	}

	/**
	 * Given a specific OpportunityKey will return the appropriate OpportunitySchema template, i.e. Applicant, Agency, etc...
	 * @param oppKey
	 * @param opportunitySchemaType
	 * @return
	 * @throws AppSysException
	 */
	public TemplatedSchema getOpportunitySchemaTemplate(OpportunityKey oppKey, String groupName, OpportunitySchemaType opportunitySchemaType) throws AppSysException{
		OpportunityData oppData = null;
		TOpportunityPackage oppPackage = null;
		oppPackage = oppDownloadManager.getTOpportunityPackage(oppKey);
		if (null == oppPackage) {
			_log.warn("The requested Opportunity (" + oppKey +") could not be found. Returning null");
			return null;
		}
		// Single-project data is loaded only when the multi flag is not Y in any case; for example
		// a flag of "y" skips this fetch and leaves oppData null, while "N" loads it and returns
		// null if it is missing.
		if (!(oppPackage.getMulti().equalsIgnoreCase("Y"))) {
			oppData = oppDownloadManager.getSchemaDownloadInfo(oppKey);
			if (null == oppData) {
				_log.warn("The requested Opportunity (" + oppKey +") could not be found. Returning null");
				return null;
			}
		}

		switch(opportunitySchemaType){
			case agency:
				if (oppPackage.getMulti().equalsIgnoreCase("Y")) {
					return new AgencyMultiOpportunitySchema(oppKey, oppPackage);
				} else {
					return new AgencyOpportunitySchema(oppData);
				}
			case applicant:
				if (oppPackage.getMulti().equalsIgnoreCase("Y")) {
					return new ApplicantMultiOpportunitySchema(oppKey, oppPackage);
				} else {
					return new ApplicantOpportunitySchema(oppData);
				}
			// Sub-application groups are built from the key, package and group name whatever the
			// multi flag is, and oppData is not used here.
			case applicant_subproject:
				return new ApplicantOpportunitySubApplicationGroupSchema(oppKey, oppPackage, groupName);
			// Any other type, such as instructions or packages, yields null.
			default:
				return null;
			}
	}
	
	/**
	 * Given a specific Opportunity will retrieve and return the appropriate Applicant Opportunity Schema
	 * @param oppKey
	 * @return
	 * @throws AppSysException
	 */
	public ApplicantOpportunitySchema getApplicantOpportunitySchema(OpportunityKey oppKey) throws AppSysException{
		// Unlike the template method, this skips the package lookup and the multi check, and
		// builds a single-opportunity schema whenever download info is found.
		OpportunityData oppData = (oppDownloadManager.getSchemaDownloadInfo( oppKey ));
		if (null == oppData) {
			_log.warn("The requested Opportunity (" + oppKey +") could not be found. Returning null");
			return null;
		}
		return new ApplicantOpportunitySchema( oppData );
	}

	/**
	 * Given a specific Opportunity will retrieve and return the appropriate Agency Opportunity Schema
	 * @param oppKey
	 * @return
	 * @throws AppSysException
	 */
	public AgencyOpportunitySchema getAgencyOpportunitySchema(OpportunityKey oppKey) throws AppSysException{
		OpportunityData oppData = (oppDownloadManager.getSchemaDownloadInfo( oppKey ));
		if (null == oppData) {
			_log.warn("The requested Opportunity (" + oppKey +") could not be found. Returning null");
			return null;
		}
		return new AgencyOpportunitySchema( oppData );
	}
}
