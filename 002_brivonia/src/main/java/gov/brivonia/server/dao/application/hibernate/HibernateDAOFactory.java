/*
 * Hands out Hibernate-backed data access objects for forms, templates, categories, families,
 * opportunities, packages, synopses, audits and errors, and each getter builds a fresh instance
 * with new on every call. Nothing is cached or kept in fields, so two calls never share an object,
 * and the caller holds the only reference to what it gets. Many getters come in pairs: the
 * no-argument form calls the implementation's default constructor, while the form taking an
 * IFSTransaction hands that transaction straight to the constructor. The class holds no state, so
 * the getters can be called in any order.
 */
package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.apply.ifs.audit.dao.TAuditDAO;
import gov.brivonia.apply.ifs.audit.dao.hibernate.HibernateTAuditDAO;
import gov.brivonia.apply.ifs.db.IFSTransaction;
import gov.brivonia.apply.ifs.pipeline.errors.logging.dao.TErrorDAO;
import gov.brivonia.apply.ifs.pipeline.errors.logging.dao.hibernate.HibernateTErrorDAO;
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
import gov.brivonia.apply.ifs.publish.dao.hibernate.HibernateOpportunityOnlyDAO;
import gov.brivonia.apply.ifs.publish.dao.hibernate.HibernateSynopsisDAO;
import gov.brivonia.apply.ifs.publish.dao.hibernate.HibernateTApplicantTypesSynopsisDAO;
import gov.brivonia.apply.ifs.publish.dao.hibernate.HibernateTClosingsLimitDAO;
import gov.brivonia.apply.ifs.publish.dao.hibernate.HibernateTCompetitionDAO;
import gov.brivonia.apply.ifs.publish.dao.hibernate.HibernateTFundActCatSynopsisDAO;
import gov.brivonia.apply.ifs.publish.dao.hibernate.HibernateTFundInstrSynopsisDAO;
import gov.brivonia.apply.ifs.publish.dao.hibernate.HibernateTOppPkgGroupSingleDAO;
import gov.brivonia.apply.ifs.publish.dao.hibernate.HibernateTOpportunityCfdaDAO;
import gov.brivonia.apply.ifs.publish.dao.hibernate.HibernateTOpportunityPropertyDAO;
import gov.brivonia.apply.ifs.publish.dao.hibernate.HibernateTSynopsisAttachmentDAO;
import gov.brivonia.apply.ifs.publish.dao.hibernate.HibernateTSynopsisDAO;
import gov.brivonia.apply.ifs.publish.dao.hibernate.HibernateTSynopsisHistDAO;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.FormDAO;
import gov.brivonia.server.dao.application.ListLookupDAO;
import gov.brivonia.server.dao.application.TAuditPackageNotifyDAO;
import gov.brivonia.server.dao.application.TCategoryDAO;
import gov.brivonia.server.dao.application.TCategoryFormDAO;
import gov.brivonia.server.dao.application.TCfdaDAO;
import gov.brivonia.server.dao.application.TFamilyCoverDAO;
import gov.brivonia.server.dao.application.TFamilyDAO;
import gov.brivonia.server.dao.application.TFamilyFormDAO;
import gov.brivonia.server.dao.application.TFormDAO;
import gov.brivonia.server.dao.application.TFormDialectDAO;
import gov.brivonia.server.dao.application.TFormInfoDAO;
import gov.brivonia.server.dao.application.TGroupsDAO;
import gov.brivonia.server.dao.application.TInstructionsDAO;
import gov.brivonia.server.dao.application.TOpportunityDAO;
import gov.brivonia.server.dao.application.TOpportunityFormDAO;
import gov.brivonia.server.dao.application.TOpportunityInfoDAO;
import gov.brivonia.server.dao.application.TPackagesDAO;
import gov.brivonia.server.dao.application.TTemplateDAO;
import gov.brivonia.server.dao.application.TTemplateFormDAO;

/**
 * Concrete DAOFactory whose getters each return the Hibernate implementation of the requested
 * interface; it declares no fields and no constructor, so Java supplies the default one.
 */
public class HibernateDAOFactory extends DAOFactory
{
    /**
     * Returns a new HibernateFormDAO, whose methods give fixed empty or -1 results whatever the
     * input, as that class shows.
     */
    public FormDAO getFormDAO()
    {
        return new HibernateFormDAO();
    }

    /**
     * A new object is built on each call, so a caller that wants to reuse one must keep the
     * reference itself.
     */
    public TFormDAO getTFormDAO()
    {
        return new HibernateTFormDAO();
    }

    public TFormInfoDAO getTFormInfoDAO()
    {
        return new HibernateTFormInfoDAO();
    }

    public TFormDialectDAO getTFormDialectDAO()
    {
        return new HibernateTFormDialectDAO();
    }
    
    public TTemplateDAO getTTemplateDAO()
    {
        return new HibernateTTemplateDAO();
    }

    public TTemplateFormDAO getTTemplateFormDAO()
    {
        return new HibernateTTemplateFormDAO();
    }

	/**
	 * The category, form, template and family getters are offered here only without an
	 * IFSTransaction argument.
	 */
	public TCategoryDAO getTCategoryDAO()
	{
		return new HibernateTCategoryDAO();
	}

	public TCategoryFormDAO getTCategoryFormDAO()
	{
		return new HibernateTCategoryFormDAO();
	}

	public TFamilyDAO getTFamilyDAO()
	{
		return new HibernateTFamilyDAO();
	}

	public TFamilyFormDAO getTFamilyFormDAO()
	{
		return new HibernateTFamilyFormDAO();
	}

	public TFamilyCoverDAO getTFamilyCoverDAO()
	{
		return new HibernateTFamilyCoverDAO();
	}
	/**
	 * TOpportunityDAO and TOpportunityInfoDAO have only no-argument getters here, unlike
	 * TOpportunityFormDAO, which also has a transaction form further down.
	 */
	public TOpportunityDAO getTOpportunityDAO()
	{
		return new HibernateTOpportunityDAO();
	}
	
	public TOpportunityInfoDAO getTOpportunityInfoDAO()
	{
		return new HibernateTOpportunityInfoDAO();
	}
	
	/**
	 * Uses the default constructor; getTOpportunityFormDAO(IFSTransaction) below is the variant
	 * that passes a transaction in.
	 */
	public TOpportunityFormDAO getTOpportunityFormDAO(){
		return new HibernateTOpportunityFormDAO();
	}
	
	public TOppPkgGroupSingleDAO getTOppPkgGroupSingleDAO(){
		return new HibernateTOppPkgGroupSingleDAO();
	}

    /**
     * Paired with getTInstructionsDAO(IFSTransaction) near the end of the class, which differs
     * only in the constructor it calls.
     */
    public TInstructionsDAO getTInstructionsDAO()
    {
        return new HibernateTInstructionsDAO();
    }

    public TPackagesDAO getTPackagesDAO()
    {
        return new HibernateTPackagesDAO();
    }

	public TCfdaDAO getTCfdaDAO()
	{
		return new HibernateTCfdaDAO();
	}

    public TGroupsDAO getTGroupsDAO()
    {
        return new HibernateTGroupsDAO();
    }

	/**
	 * Returns a HibernateListLookupDAO, which runs the named query the caller names, binds the
	 * given strings by position and closes its session before returning.
	 */
	public ListLookupDAO getListLookupDAO()
	{
		return new HibernateListLookupDAO();
	}	
	
	/**
	 * The first getter that has a transaction twin; the twin sits directly below, and the two
	 * differ only in the constructor they call.
	 */
	public TSynopsisAttachmentDAO getTSynopsisAttachmentDAO(){
		return new HibernateTSynopsisAttachmentDAO();
	}
		
	/**
	 * Passes txn to the constructor unchanged; this class does not check it for null.
	 */
	public TSynopsisAttachmentDAO getTSynopsisAttachmentDAO(IFSTransaction txn){
		return new HibernateTSynopsisAttachmentDAO(txn);
	}
	
	public TSynopsisDAO getTSynopsisDAO(){
		return new HibernateTSynopsisDAO();
	}
	
	public TOpportunityCfdaDAO getTOpportunityCfdaDAO(){
		return new HibernateTOpportunityCfdaDAO();
	}
	
	public TApplicantTypesSynopsisDAO getTApplicantTypesSynopsisDAO(){
		return new HibernateTApplicantTypesSynopsisDAO();
	}
    
    public TFundActCatSynopsisDAO getTFundActCatSynopsisDAO(){
    	return new HibernateTFundActCatSynopsisDAO();
	}
    
    public TFundInstrSynopsisDAO getTFundInstrSynopsisDAO(){
    	return new HibernateTFundInstrSynopsisDAO();
    }
    
    /**
     * Audit getter with a transaction; its no-argument counterpart, getTAuditDAO(), sits near the
     * end of the class.
     */
    public TAuditDAO getTAuditDAO(IFSTransaction txn){
		return new HibernateTAuditDAO(txn);
	}

    /**
     * Overload of the earlier getTOpportunityCfdaDAO(); Java picks this one when an IFSTransaction
     * argument is given.
     */
    public TOpportunityCfdaDAO getTOpportunityCfdaDAO(IFSTransaction txn){
		return new HibernateTOpportunityCfdaDAO(txn);
	}
    
    /**
     * The property, competition and closings-limit getters come first in their no-argument form;
     * their transaction forms follow a few methods later.
     */
    public TOpportunityPropertyDAO getTOpportunityPropertyDAO(){
		return new HibernateTOpportunityPropertyDAO();
	}

    public TCompetitionDAO getTCompetitionDAO(){
		return new HibernateTCompetitionDAO();
	}
    public TClosingsLimitDAO getTClosingsLimitDAO(){
		return new HibernateTClosingsLimitDAO();
	}
    
    
    /**
     * Transaction form of getTOpportunityPropertyDAO(); the competition and closings-limit
     * variants below follow the same pattern.
     */
    public TOpportunityPropertyDAO getTOpportunityPropertyDAO(IFSTransaction txn){
		return new HibernateTOpportunityPropertyDAO(txn);
	}

    public TCompetitionDAO getTCompetitionDAO(IFSTransaction txn){
		return new HibernateTCompetitionDAO(txn);
	}
    public TClosingsLimitDAO getTClosingsLimitDAO(IFSTransaction txn){
		return new HibernateTClosingsLimitDAO(txn);
	}
    
    /**
     * The three synopsis-detail getters in transaction form mirror the no-argument versions
     * declared earlier.
     */
    public TApplicantTypesSynopsisDAO getTApplicantTypesSynopsisDAO(IFSTransaction txn){
		return new HibernateTApplicantTypesSynopsisDAO(txn);
	}
    
    public TFundActCatSynopsisDAO getTFundActCatSynopsisDAO(IFSTransaction txn){
    	return new HibernateTFundActCatSynopsisDAO(txn);
	}
    
    public TFundInstrSynopsisDAO getTFundInstrSynopsisDAO(IFSTransaction txn){
    	return new HibernateTFundInstrSynopsisDAO(txn);
    }
    public TSynopsisDAO getTSynopsisDAO(IFSTransaction txn){
		return new HibernateTSynopsisDAO(txn);
	}
    
    public TOpportunityFormDAO getTOpportunityFormDAO(IFSTransaction txn){
		return new HibernateTOpportunityFormDAO(txn);
	}

    public TOppPkgGroupSingleDAO getTOppPkgGroupSingleDAO(IFSTransaction txn){
		return new HibernateTOppPkgGroupSingleDAO(txn);
	}
    
    /**
     * SynopsisDAO and OpportunityOnlyDAO are interfaces separate from TSynopsisDAO; of the two,
     * only SynopsisDAO also has a transaction overload, further below.
     */
    public SynopsisDAO getSynopsisDAO(){
    	return new HibernateSynopsisDAO();
    }

    public OpportunityOnlyDAO getOpportunityOnlyDAO() {
        return new HibernateOpportunityOnlyDAO();
    }
    
    /**
     * Transaction forms of the packages and instructions getters, whose no-argument versions
     * appear in the upper half of the class.
     */
    public TPackagesDAO getTPackagesDAO(IFSTransaction txn){
		return new HibernateTPackagesDAO(txn);
	}
    
    public TInstructionsDAO getTInstructionsDAO(IFSTransaction txn){
		return new HibernateTInstructionsDAO(txn);
	}
    
    public SynopsisDAO getSynopsisDAO(IFSTransaction txn){
    	return new HibernateSynopsisDAO(txn);
    }
	
	/**
	 * No-argument counterpart of getTAuditDAO(IFSTransaction) above.
	 */
	public TAuditDAO getTAuditDAO(){
		return new HibernateTAuditDAO();
	}  
	
	/**
	 * Synopsis history getters come in both forms, like the other synopsis DAOs.
	 */
	public TSynopsisHistDAO getTSynopsisHistDAO(){
		return new HibernateTSynopsisHistDAO();
	} 
	
	public TSynopsisHistDAO getTSynopsisHistDAO(IFSTransaction txn){
		return new HibernateTSynopsisHistDAO(txn);
	} 
	
	/**
	 * Error-log DAO from the pipeline package; as with the others, each call builds a new
	 * instance.
	 */
	public TErrorDAO getTErrorDAO(){
		return new HibernateTErrorDAO();
	}

	public TErrorDAO getTErrorDAO(IFSTransaction txn){
		return new HibernateTErrorDAO(txn);
	}
	
    /**
     * The last getter, with no transaction form; HibernateTAuditPackageNotifyDAO needs no import
     * because it is in this same package.
     */
    public TAuditPackageNotifyDAO getTAuditPackageNotifyDAO(){
        return new HibernateTAuditPackageNotifyDAO();
    }
}
