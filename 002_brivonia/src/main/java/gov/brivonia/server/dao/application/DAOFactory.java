/*
 * Declares one accessor for each DAO type the application uses and returns a concrete factory
 * through the static getDAOFactory. Callers obtain a factory and then ask it for the DAO they
 * need. Many DAOs from the ifs packages also have an overload taking an IFSTransaction, next to
 * their no-argument accessor. Which implementation, session or transaction binding each accessor
 * hands back is left entirely to the subclass.
 */
package gov.brivonia.server.dao.application;

import gov.brivonia.apply.ifs.audit.dao.TAuditDAO;
import gov.brivonia.apply.ifs.db.IFSTransaction;
import gov.brivonia.apply.ifs.pipeline.errors.logging.dao.TErrorDAO;
import gov.brivonia.apply.ifs.publish.dao.OpportunityOnlyDAO;
import gov.brivonia.apply.ifs.publish.dao.SynopsisDAO;
import gov.brivonia.apply.ifs.publish.dao.TApplicantTypesSynopsisDAO;
import gov.brivonia.apply.ifs.publish.dao.TClosingsLimitDAO;
import gov.brivonia.apply.ifs.publish.dao.TCompetitionDAO;
import gov.brivonia.apply.ifs.publish.dao.TFundActCatSynopsisDAO;
import gov.brivonia.apply.ifs.publish.dao.TFundInstrSynopsisDAO;
import gov.brivonia.apply.ifs.publish.dao.TOppPkgGroupSingleDAO;
import gov.brivonia.apply.ifs.publish.dao.TOpportunityCfdaDAO;
import gov.brivonia.apply.ifs.publish.dao.TOpportunityPropertyDAO;
import gov.brivonia.apply.ifs.publish.dao.TSynopsisAttachmentDAO;
import gov.brivonia.apply.ifs.publish.dao.TSynopsisDAO;
import gov.brivonia.apply.ifs.publish.dao.TSynopsisHistDAO;
import gov.brivonia.server.dao.application.hibernate.HibernateDAOFactory;

public abstract class DAOFactory {
	
	/**
	 * These accessors take no transaction argument and cover mostly the DAOs of this package, plus
	 * TOppPkgGroupSingleDAO from the publish package.
	 */
	public abstract FormDAO getFormDAO();
	public abstract TFormDAO getTFormDAO();
	public abstract TFormDialectDAO getTFormDialectDAO();
	public abstract TCategoryDAO getTCategoryDAO();
	public abstract TCategoryFormDAO getTCategoryFormDAO();
	public abstract TTemplateDAO getTTemplateDAO();
	public abstract TTemplateFormDAO getTTemplateFormDAO();
	public abstract TFamilyDAO getTFamilyDAO();
	public abstract TFamilyFormDAO getTFamilyFormDAO();
	public abstract TFamilyCoverDAO getTFamilyCoverDAO();
	public abstract TOpportunityDAO getTOpportunityDAO();
	public abstract TOpportunityFormDAO getTOpportunityFormDAO();
	public abstract TOppPkgGroupSingleDAO getTOppPkgGroupSingleDAO();
	public abstract TInstructionsDAO getTInstructionsDAO();
	public abstract TPackagesDAO getTPackagesDAO();
	public abstract TCfdaDAO getTCfdaDAO();
	public abstract TGroupsDAO getTGroupsDAO();
	public abstract ListLookupDAO getListLookupDAO();
	public abstract TOpportunityInfoDAO getTOpportunityInfoDAO();
	public abstract TFormInfoDAO getTFormInfoDAO();
	
	/**
	 * These are the accessors for the DAOs imported from the ifs publish package.
	 */
	public abstract TSynopsisDAO getTSynopsisDAO();
	public abstract TApplicantTypesSynopsisDAO getTApplicantTypesSynopsisDAO();
	public abstract TFundInstrSynopsisDAO getTFundInstrSynopsisDAO();
	public abstract TFundActCatSynopsisDAO getTFundActCatSynopsisDAO();
	public abstract SynopsisDAO getSynopsisDAO();
	public abstract TOpportunityCfdaDAO getTOpportunityCfdaDAO();
	public abstract TCompetitionDAO getTCompetitionDAO();
	public abstract TClosingsLimitDAO getTClosingsLimitDAO();
    public abstract TSynopsisAttachmentDAO getTSynopsisAttachmentDAO();
    
    /**
     * Each IFSTransaction overload below has a no-argument accessor of the same name, so a caller
     * picks one depending on whether it already holds a transaction.
     */
    public abstract TSynopsisAttachmentDAO getTSynopsisAttachmentDAO(IFSTransaction tx);
	public abstract TCompetitionDAO getTCompetitionDAO(IFSTransaction tx);
	public abstract TClosingsLimitDAO getTClosingsLimitDAO(IFSTransaction tx);
	public abstract TOpportunityPropertyDAO getTOpportunityPropertyDAO();
	public abstract TOpportunityPropertyDAO getTOpportunityPropertyDAO(IFSTransaction tx);
	public abstract TOpportunityCfdaDAO getTOpportunityCfdaDAO(IFSTransaction tx);
	public abstract TApplicantTypesSynopsisDAO getTApplicantTypesSynopsisDAO(IFSTransaction tx);
	public abstract TFundActCatSynopsisDAO getTFundActCatSynopsisDAO(IFSTransaction tx);
	public abstract TFundInstrSynopsisDAO getTFundInstrSynopsisDAO(IFSTransaction tx);
	public abstract TSynopsisDAO getTSynopsisDAO(IFSTransaction tx);
	public abstract TOpportunityFormDAO getTOpportunityFormDAO(IFSTransaction tx);
	
	public abstract TOppPkgGroupSingleDAO getTOppPkgGroupSingleDAO(IFSTransaction tx);
	public abstract TPackagesDAO getTPackagesDAO(IFSTransaction tx);
	public abstract TInstructionsDAO getTInstructionsDAO(IFSTransaction tx);
	
	public abstract OpportunityOnlyDAO getOpportunityOnlyDAO();
	public abstract SynopsisDAO getSynopsisDAO(IFSTransaction tx);
	
	public abstract TAuditDAO getTAuditDAO();
	public abstract TAuditDAO getTAuditDAO(IFSTransaction tx);
	
	public abstract TSynopsisHistDAO getTSynopsisHistDAO();
	public abstract TSynopsisHistDAO getTSynopsisHistDAO(IFSTransaction tx);
	
	public abstract TErrorDAO getTErrorDAO();
	public abstract TErrorDAO getTErrorDAO(IFSTransaction tx);
	
	/**
	 * Only a no-argument accessor exists for this DAO, and its interface offers only
	 * makePersistent.
	 */
	public abstract TAuditPackageNotifyDAO getTAuditPackageNotifyDAO();
	
	/**
	 * Returns a new HibernateDAOFactory on every call and caches nothing, so callers that want one
	 * shared factory have to keep the instance themselves.
	 */
	public static DAOFactory getDAOFactory() {
		return new HibernateDAOFactory();		
	}
}
