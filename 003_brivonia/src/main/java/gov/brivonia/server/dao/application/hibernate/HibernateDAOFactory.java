/*
 * Builds the Hibernate-backed implementation of each DAO interface that callers request through
 * DAOFactory. Nothing is cached or shared: each getter constructs a fresh object, so a flag or
 * transaction given to one DAO never reaches another. Overloads take one of three shapes. A
 * no-argument form either calls a no-argument constructor or forwards false to the boolean form. A
 * boolean is2006 form passes the flag to the constructor. An IFSTransaction form passes the given
 * transaction to the constructor instead of a flag.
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
import gov.brivonia.apply.ifs.publish.dao.hibernate.HibernateTOpportunityCfdaDAO;
import gov.brivonia.apply.ifs.publish.dao.hibernate.HibernateTOpportunityPropertyDAO;
import gov.brivonia.apply.ifs.publish.dao.hibernate.HibernateTSynopsisAttachmentDAO;
import gov.brivonia.apply.ifs.publish.dao.hibernate.HibernateTSynopsisDAO;
import gov.brivonia.apply.ifs.publish.dao.hibernate.HibernateTSynopsisHistDAO;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.FormDAO;
import gov.brivonia.server.dao.application.ListLookupDAO;
import gov.brivonia.server.dao.application.OpportunityDAO;
import gov.brivonia.server.dao.application.TAttachmentsDAO;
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
import gov.brivonia.server.dao.application.TStatusDAO;
import gov.brivonia.server.dao.application.TTemplateDAO;
import gov.brivonia.server.dao.application.TTemplateFormDAO;

/**
 * DAO factory that creates the Hibernate implementations.
 */ 
public class HibernateDAOFactory extends DAOFactory
{
	/**
	 * A new object comes back on every call, so a caller that wants one DAO across several
	 * operations must keep the reference itself.
	 */
	public FormDAO getFormDAO() 
	{
		return new HibernateFormDAO();
	}

	public TFormDAO getTFormDAO() 
	{
		// getTFormDAO() and getTFormDAO(false) give the same result because this forwards false. A
		// change to the flagged constructor call therefore reaches both entry points.
		return getTFormDAO(false);
	}
	
	/**
	 * The flag goes straight into the constructor. The factory does not read or check it.
	 */
	public TFormDAO getTFormDAO(boolean is2006) 
	{
		return new HibernateTFormDAO(is2006);
	}

	public TFormInfoDAO getTFormInfoDAO() 
	{
		return new HibernateTFormInfoDAO();
	}
	public TFormDialectDAO getTFormDialectDAO() 
	{
		return new HibernateTFormDialectDAO();
	}
	/**
	 * Templates have only the flagged form, so every caller must pass the flag explicitly.
	 */
	public TTemplateDAO getTTemplateDAO(boolean is2006) 
	{
		return new HibernateTTemplateDAO(is2006);
	}
	public TTemplateFormDAO getTTemplateFormDAO(boolean is2006) 
	{
		return new HibernateTTemplateFormDAO(is2006);
	}
	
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
		// Forwards false, like the other no-argument overloads that have a flagged partner.
		return getTFamilyDAO(false);
	}
	public TFamilyDAO getTFamilyDAO(boolean is2006) 
	{
		return new HibernateTFamilyDAO(is2006);
	}
	
	public TFamilyFormDAO getTFamilyFormDAO() 
	{
		return new HibernateTFamilyFormDAO();
	}
	
	/**
	 * The flagged form comes before its no-argument wrapper here, but the two relate the same way
	 * as elsewhere: the wrapper supplies false.
	 */
	public TFamilyCoverDAO getTFamilyCoverDAO(boolean is2006) 
	{
		return new HibernateTFamilyCoverDAO(is2006);
	}
	public TFamilyCoverDAO getTFamilyCoverDAO() 
	{
		return getTFamilyCoverDAO(false);
	}

	/**
	 * Only a flagged form is offered for TOpportunityDAO, while TOpportunityInfoDAO below has
	 * both.
	 */
	public TOpportunityDAO getTOpportunityDAO(boolean is2006) 
	{
		return new HibernateTOpportunityDAO(is2006);
	}
	
	public TOpportunityInfoDAO getTOpportunityInfoDAO(boolean is2006) 
	{
		return new HibernateTOpportunityInfoDAO(is2006);
	}
	public TOpportunityInfoDAO getTOpportunityInfoDAO() 
	{
		// getTOpportunityInfoDAO() gives the same result as getTOpportunityInfoDAO(false).
		return getTOpportunityInfoDAO(false);
	}	
	
	/**
	 * This no-argument form calls the no-argument constructor instead of forwarding a flag. The
	 * IFSTransaction overload further down is the only other way to get this DAO.
	 */
	public TOpportunityFormDAO getTOpportunityFormDAO() 
	{
		return new HibernateTOpportunityFormDAO();
	}
	
	public TInstructionsDAO getTInstructionsDAO(boolean is2006)
	{
		return new HibernateTInstructionsDAO(is2006);
	}

	public TPackagesDAO getTPackagesDAO(boolean is2006)
	{
		return new HibernateTPackagesDAO(is2006);
	}
	

	public TCfdaDAO getTCfdaDAO(boolean is2006) 
	{
		return new HibernateTCfdaDAO(is2006);
	}
	public TGroupsDAO getTGroupsDAO() 
	{
		// getTGroupsDAO() gives the same result as getTGroupsDAO(false).
		return getTGroupsDAO(false);
	}	
	public TGroupsDAO getTGroupsDAO(boolean is2006) 
	{
		return new HibernateTGroupsDAO(is2006);
	}
	
	public TStatusDAO getTStatusDAO() 
	{
		return new HibernateTStatusDAO();
	}
	
	public ListLookupDAO getListLookupDAO() 
	{
		// The resulting DAO opens its sessions through HibernateAppUtil.getSession(false), because
		// the forwarded false is what isFlag2006() later returns.
		return getListLookupDAO(false);
	}

	/**
	 * The new HibernateListLookupDAO stores the flag, and each lookup call reads it to get a
	 * session from HibernateAppUtil.getSession. That session is closed before lookup returns, so
	 * the DAO holds no open session between calls. setFlag2006 on the returned object changes only
	 * that instance.
	 */
	public ListLookupDAO getListLookupDAO(boolean is2006) 
	{
		return new HibernateListLookupDAO(is2006);
	}
	public TSynopsisAttachmentDAO getTSynopsisAttachmentDAO(boolean is2006)
	{
		return new HibernateTSynopsisAttachmentDAO(is2006);
	}
	public TAttachmentsDAO getTAttachmentsDAO(boolean is2006)
	{
		return new HibernateTAttachmentsDAO(is2006);
	}
	/**
	 * The IFSTransaction overloads hand the given transaction to the DAO constructor in place of a
	 * flag. The factory neither begins nor ends that transaction.
	 */
	public TSynopsisAttachmentDAO getTSynopsisAttachmentDAO(IFSTransaction transcation)
	{
		return new HibernateTSynopsisAttachmentDAO(transcation);
	}
	public OpportunityDAO getOpportunityDAO(boolean is2006) 
	{
		return new HibernateOpportunityDAO(is2006);
	}
	public TSynopsisDAO getTSynopsisDAO(boolean is2006) 
	{
		return new HibernateTSynopsisDAO(is2006);
	}
	
	public TOpportunityCfdaDAO getTOpportunityCfdaDAO(boolean is2006) 
	{
		return new HibernateTOpportunityCfdaDAO(is2006);
	}

	public TApplicantTypesSynopsisDAO getTApplicantTypesSynopsisDAO(boolean is2006) 
	{
		return new HibernateTApplicantTypesSynopsisDAO(is2006);
	}

	public TFundActCatSynopsisDAO getTFundActCatSynopsisDAO(boolean is2006) 
	{
		return new HibernateTFundActCatSynopsisDAO(is2006);
	}

	public TFundInstrSynopsisDAO getTFundInstrSynopsisDAO(boolean is2006) 
	{
		return new HibernateTFundInstrSynopsisDAO(is2006);
	}
	
	/**
	 * TOpportunityCfdaDAO can be built from either a flag or a transaction. The two overloads
	 * differ only in the constructor they call.
	 */
	public TOpportunityCfdaDAO getTOpportunityCfdaDAO(IFSTransaction transcation)
	{
		return new HibernateTOpportunityCfdaDAO(transcation);
	}
	public TOpportunityPropertyDAO getTOpportunityPropertyDAO(boolean is2006) 
	{
		return new HibernateTOpportunityPropertyDAO(is2006);
	}

	public TCompetitionDAO getTCompetitionDAO(boolean is2006) 
	{
		return new HibernateTCompetitionDAO(is2006);
	}

	public TClosingsLimitDAO getTClosingsLimitDAO(boolean is2006) 
	{
		return new HibernateTClosingsLimitDAO(is2006);
	}
	
	/**
	 * Same pattern as the other transaction overloads: the argument is passed through unchanged.
	 */
	public TOpportunityPropertyDAO getTOpportunityPropertyDAO(IFSTransaction transcation)
	{
		return new HibernateTOpportunityPropertyDAO(transcation);
	}
	public TCompetitionDAO getTCompetitionDAO(IFSTransaction transcation)
	{
		return new HibernateTCompetitionDAO(transcation);
	}

	public TClosingsLimitDAO getTClosingsLimitDAO(IFSTransaction transcation)
	{
		return new HibernateTClosingsLimitDAO(transcation);
	}

	public TApplicantTypesSynopsisDAO getTApplicantTypesSynopsisDAO(IFSTransaction transcation)
	{
		return new HibernateTApplicantTypesSynopsisDAO(transcation);
	}

	public TFundActCatSynopsisDAO getTFundActCatSynopsisDAO(IFSTransaction transcation)
	{
		return new HibernateTFundActCatSynopsisDAO(transcation);
	}

	public TFundInstrSynopsisDAO getTFundInstrSynopsisDAO(IFSTransaction transcation)
	{
		return new HibernateTFundInstrSynopsisDAO(transcation);
	}
	public TSynopsisDAO getTSynopsisDAO(IFSTransaction transcation)
	{
		return new HibernateTSynopsisDAO(transcation);
	}
	public TOpportunityFormDAO getTOpportunityFormDAO(IFSTransaction transcation)
	{
		return new HibernateTOpportunityFormDAO(transcation);
	}
	/**
	 * SynopsisDAO also has a transaction overload further down. The choice of overload picks the
	 * constructor.
	 */
	public SynopsisDAO getSynopsisDAO(boolean is2006) 
	{
		return new HibernateSynopsisDAO(is2006);
	}

	public OpportunityOnlyDAO getOpportunityOnlyDAO(boolean is2006)
	{
		return new HibernateOpportunityOnlyDAO(is2006);
	}

	/**
	 * Pairs with the flagged getTPackagesDAO above. The two constructors are the only difference
	 * between them.
	 */
	public TPackagesDAO getTPackagesDAO(IFSTransaction transcation)
	{
		return new HibernateTPackagesDAO(transcation);
	}

	public TInstructionsDAO getTInstructionsDAO(IFSTransaction transcation)
	{
		return new HibernateTInstructionsDAO(transcation);
	}

	public SynopsisDAO getSynopsisDAO(IFSTransaction transcation)
	{
		return new HibernateSynopsisDAO(transcation);
	}
	
	/**
	 * The audit DAO comes from another package but follows the same flag and transaction overload
	 * pattern.
	 */
	public TAuditDAO getTAuditDAO(boolean is2006)
	{
		return new HibernateTAuditDAO(is2006);
	}
	public TAuditDAO getTAuditDAO(IFSTransaction transcation)
	{
		return new HibernateTAuditDAO(transcation);
	}

	/**
	 * The history DAO has no flagged form. This overload calls the no-argument constructor.
	 */
	public TSynopsisHistDAO getTSynopsisHistDAO()
	{
		return new HibernateTSynopsisHistDAO();
	}

	public TSynopsisHistDAO getTSynopsisHistDAO(IFSTransaction transcation)
	{
		return new HibernateTSynopsisHistDAO(transcation);
	}

	/**
	 * The error DAO has no flagged form either. The only choice here is whether a transaction is
	 * supplied.
	 */
	public TErrorDAO getTErrorDAO()
	{
		return new  HibernateTErrorDAO();
	}

	public TErrorDAO getTErrorDAO(IFSTransaction transcation)
	{
		return new  HibernateTErrorDAO( transcation);
	}

	/**
	 * Only a flagged form exists for the package-notify audit DAO, so callers must always pass the
	 * flag.
	 */
	public TAuditPackageNotifyDAO getTAuditPackageNotifyDAO(boolean is2006) 
	{
		return new HibernateTAuditPackageNotifyDAO(is2006);
	}
}
