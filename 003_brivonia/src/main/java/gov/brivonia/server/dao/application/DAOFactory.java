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
import gov.brivonia.apply.ifs.publish.dao.TOpportunityCfdaDAO;
import gov.brivonia.apply.ifs.publish.dao.TOpportunityPropertyDAO;
import gov.brivonia.apply.ifs.publish.dao.TSynopsisAttachmentDAO;
import gov.brivonia.apply.ifs.publish.dao.TSynopsisDAO;
import gov.brivonia.apply.ifs.publish.dao.TSynopsisHistDAO;
import gov.brivonia.server.dao.application.hibernate.HibernateDAOFactory;

/**
 * Abstract source of the application's DAOs. Overloads come in groups: no argument, a doLock flag,
 * or an IFSTransaction the DAO works within. What doLock locks is up to the implementation. Return
 * types without an import belong to this package.
 */
public abstract class DAOFactory {

    public abstract FormDAO getFormDAO();
    
    public abstract TFormDAO getTFormDAO();
    public abstract TFormDAO getTFormDAO(boolean doLock);
    
    public abstract TFormDialectDAO getTFormDialectDAO();
    
    public abstract TCategoryDAO getTCategoryDAO();
    
    public abstract TCategoryFormDAO getTCategoryFormDAO();
    
    public abstract TTemplateDAO getTTemplateDAO(boolean doLock);
    
    public abstract TTemplateFormDAO getTTemplateFormDAO(boolean doLock);
    
    public abstract TFamilyDAO getTFamilyDAO();
    public abstract TFamilyDAO getTFamilyDAO(boolean doLock);
    
    public abstract TFamilyFormDAO getTFamilyFormDAO();
    
    public abstract TFamilyCoverDAO getTFamilyCoverDAO();
    public abstract TFamilyCoverDAO getTFamilyCoverDAO(boolean doLock);
    
    public abstract TOpportunityDAO getTOpportunityDAO(boolean doLock);
    
    public abstract TOpportunityFormDAO getTOpportunityFormDAO();
    
    public abstract TInstructionsDAO getTInstructionsDAO(boolean doLock);
    
    public abstract TPackagesDAO getTPackagesDAO(boolean doLock);
    
    public abstract TCfdaDAO getTCfdaDAO(boolean doLock);
    
    public abstract TGroupsDAO getTGroupsDAO(boolean doLock);
    
    public abstract TGroupsDAO getTGroupsDAO();
    
    /**
     * Returns the TStatusDAO interface of this package. It is not the JDBC class TStatusDao in
     * gov.brivonia.server.dao, whose name differs only in letter case.
     */
    public abstract TStatusDAO getTStatusDAO();
    
    public abstract ListLookupDAO getListLookupDAO();
    public abstract ListLookupDAO getListLookupDAO(boolean doLock);
    
    public abstract TOpportunityInfoDAO getTOpportunityInfoDAO();
    public abstract TOpportunityInfoDAO getTOpportunityInfoDAO(boolean doLock);
    
    public abstract TFormInfoDAO getTFormInfoDAO();
    
    public abstract TAttachmentsDAO getTAttachmentsDAO(boolean doLock);
    
    public abstract OpportunityDAO getOpportunityDAO(boolean doLock);
    
    public abstract TSynopsisDAO getTSynopsisDAO(boolean doLock);
    
    public abstract TApplicantTypesSynopsisDAO getTApplicantTypesSynopsisDAO(boolean doLock);
    
    public abstract TFundInstrSynopsisDAO getTFundInstrSynopsisDAO(boolean doLock);
    
    public abstract TFundActCatSynopsisDAO getTFundActCatSynopsisDAO(boolean doLock);
    
    public abstract SynopsisDAO getSynopsisDAO(boolean doLock);
    
    public abstract TOpportunityCfdaDAO getTOpportunityCfdaDAO(boolean doLock);
    
    public abstract TCompetitionDAO getTCompetitionDAO(boolean doLock);
    
    public abstract TClosingsLimitDAO getTClosingsLimitDAO(boolean doLock);
    
    public abstract TSynopsisAttachmentDAO getTSynopsisAttachmentDAO(boolean doLock);
    
    /**
     * Using this getTSynopsisAttachmentDAO to get a TSynopsisAttachmentDAO
     * that is attached to an IFSTransaction object 
     * 
     * @param ifsTransaction
     */
    public abstract TSynopsisAttachmentDAO getTSynopsisAttachmentDAO(IFSTransaction ifsTransaction);
    
    /**
     * Using this getTCompetitionDAO to get a TCompetitionDAO
     * that is attached to an IFSTransaction object 
     * 
     * @param ifsTransaction
     */
    public abstract TCompetitionDAO getTCompetitionDAO(IFSTransaction ifsTransaction);
    
    /**
     * Using this getTClosingsLimitDAO to get a TClosingsLimitDAO
     * that is attached to an IFSTransaction object 
     * 
     * @param ifsTransaction
     */
    public abstract TClosingsLimitDAO getTClosingsLimitDAO(IFSTransaction ifsTransaction);
    
    public abstract TOpportunityPropertyDAO getTOpportunityPropertyDAO(boolean doLock);
    
    /**
     * Using this getTOpportunityPropertyDAO to get a TOpportunityPropertyDAO
     * that is attached to an IFSTransaction object 
     * 
     * @param ifsTransaction
     */
    public abstract TOpportunityPropertyDAO getTOpportunityPropertyDAO(IFSTransaction ifsTransaction);
    /**
     * Using this getTOpportunityCfdaDAO to get a TOpportunityCfdaDAO
     * that is attached to an IFSTransaction object 
     * 
     * @param ifsTransaction
     */
    public abstract TOpportunityCfdaDAO getTOpportunityCfdaDAO(IFSTransaction ifsTransaction);
    /**
     * Using this getTApplicantTypesSynopsisDAO to get a TApplicantTypesSynopsisDAO
     * that is attached to an IFSTransaction object 
     * 
     * @param ifsTransaction
     */
    public abstract TApplicantTypesSynopsisDAO getTApplicantTypesSynopsisDAO(IFSTransaction ifsTransaction);
    /**
     * Using this getTFundActCatSynopsisDAO to get a TFundActCatSynopsisDAO
     * that is attached to an IFSTransaction object 
     * 
     * @param ifsTransaction
     */
    public abstract TFundActCatSynopsisDAO getTFundActCatSynopsisDAO(IFSTransaction ifsTransaction);
    /**
     * Using this getTFundInstrSynopsisDAO to get a TFundInstrSynopsisDAO
     * that is attached to an IFSTransaction object 
     * 
     * @param ifsTransaction
     */
    public abstract TFundInstrSynopsisDAO getTFundInstrSynopsisDAO(IFSTransaction ifsTransaction);
    /**
     * Using this getTSynopsisDAO to get a TSynopsisDAO
     * that is attached to an IFSTransaction object 
     * 
     * @param ifsTransaction
     */
    public abstract TSynopsisDAO getTSynopsisDAO(IFSTransaction ifsTransaction);
    
    /**
     * Using this getTOpportunityFormDAO to get a TOpportunityFormDAO
     * that is attached to an IFSTransaction object 
     * 
     * @param ifsTransaction
     */
    public abstract TOpportunityFormDAO getTOpportunityFormDAO(IFSTransaction ifsTransaction);
    
    /**
     * Transaction-bound counterpart of getTPackagesDAO(boolean). Like the documented
     * IFSTransaction overloads, it takes the transaction in place of a lock flag.
     */
    public abstract TPackagesDAO getTPackagesDAO(IFSTransaction ifsTransaction);
    
    /**
     * Transaction-bound counterpart of getTInstructionsDAO(boolean).
     */
    public abstract TInstructionsDAO getTInstructionsDAO(IFSTransaction ifsTransaction);
    
    public abstract OpportunityOnlyDAO getOpportunityOnlyDAO(boolean doLock);
    
    /**
     * Using this getSynopsisDAO to get a SynopsisDAO
     * that is attached to an IFSTransaction object 
     * 
     * @param ifsTransaction
     */
    public abstract SynopsisDAO getSynopsisDAO(IFSTransaction ifsTransaction);
    
    
    public abstract TAuditDAO getTAuditDAO(boolean doLock);
    
    /**
     * Using this getTAuditDAO to get a TAuditDAO
     * that is attached to an IFSTransaction object 
     * 
     * @param ifsTransaction
     */
    public abstract TAuditDAO getTAuditDAO(IFSTransaction ifsTransaction);
    
    /**
     * Has no doLock variant. Use the IFSTransaction overload to share a transaction.
     */
    public abstract TSynopsisHistDAO getTSynopsisHistDAO();
   
    /**
     * 
     * @return TSynopsisHistDAO that is attached to IFSTransaction object
     */
    public abstract TSynopsisHistDAO getTSynopsisHistDAO(IFSTransaction ifsTransaction);
    
    public abstract TErrorDAO getTErrorDAO();

    /**
     * Transaction-bound counterpart of getTErrorDAO().
     */
    public abstract TErrorDAO getTErrorDAO(IFSTransaction ifsTransaction);
    
    
    
    /**
     * Only a locking variant is declared, with no transaction-bound form.
     */
    public abstract TAuditPackageNotifyDAO getTAuditPackageNotifyDAO(boolean doLock);
    
	
	

	/**
	 * Builds a new HibernateDAOFactory on every call, with nothing cached. The concrete backend is
	 * chosen here and nowhere else in this class.
	 */
	public static DAOFactory getDAOFactory() {
		return new HibernateDAOFactory();
	}
}
