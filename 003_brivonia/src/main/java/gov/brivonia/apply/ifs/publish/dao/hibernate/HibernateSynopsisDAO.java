/*
 * Writes and reads grant opportunity synopses by translating between business objects
 * (Opportunity, Synopsis and their applicant types, funding activity categories, funding
 * instruments and CFDA numbers) and table value objects handled by per-table DAOs. Each write
 * method creates its own IFSTransaction and gets every table DAO from the shared daoFactory bound
 * to that transaction. It writes the opportunity property row first where one is involved, then
 * the synopsis row, then one child row per set element keyed by opportunity id, and commits. A
 * DataAccessException rolls the transaction back and is rethrown. The read methods get their DAOs
 * by isFlag2006() instead and rebuild business objects whose child items carry only ids.
 */
package gov.brivonia.apply.ifs.publish.dao.hibernate;

import gov.brivonia.apply.ifs.db.IFSTransaction;
import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.exception.DataNotFoundException;
import gov.brivonia.apply.ifs.publish.bo.ApplicantType;
import gov.brivonia.apply.ifs.publish.bo.FundingActivityCategory;
import gov.brivonia.apply.ifs.publish.bo.FundingInstrument;
import gov.brivonia.apply.ifs.publish.bo.OppCFDANumber;
import gov.brivonia.apply.ifs.publish.bo.OppCategory;
import gov.brivonia.apply.ifs.publish.bo.Opportunity;
import gov.brivonia.apply.ifs.publish.bo.Synopsis;
import gov.brivonia.apply.ifs.publish.dao.SynopsisDAO;
import gov.brivonia.apply.ifs.publish.dao.TApplicantTypesSynopsisDAO;
import gov.brivonia.apply.ifs.publish.dao.TFundActCatSynopsisDAO;
import gov.brivonia.apply.ifs.publish.dao.TFundInstrSynopsisDAO;
import gov.brivonia.apply.ifs.publish.dao.TOpportunityCfdaDAO;
import gov.brivonia.apply.ifs.publish.dao.TOpportunityPropertyDAO;
import gov.brivonia.apply.ifs.publish.dao.TSynopsisAttachmentDAO;
import gov.brivonia.apply.ifs.publish.dao.TSynopsisDAO;
import gov.brivonia.apply.ifs.publish.dao.TransactableDAO;
import gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TOpportunityCfda;
import gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TOpportunityProperty;
import gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TApplicantTypesSynopsis;
import gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TFundActCatSynopsis;
import gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TFundInstrSynopsis;
import gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TSynopsis;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.hibernate.HibernateDAOFactory;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * All persistence goes through the table DAOs from daoFactory; TransactableDAO supplies
 * isFlag2006(), which selects the read DAOs and is passed to beginTransaction in the update and
 * delete paths.
 */
public class HibernateSynopsisDAO extends TransactableDAO implements
        SynopsisDAO {

    /**
     * One logger for the class; the catch blocks log the failing opportunity and any rollback
     * failure before the original exception is rethrown.
     */
    private static Logger _log = Logger.getLogger(HibernateSynopsisDAO.class);

    /**
     * Each instance owns one factory. Write paths ask it for DAOs bound to the current
     * IFSTransaction, so all rows of one call share a commit or rollback. Read paths ask it by
     * isFlag2006().
     */
    private DAOFactory daoFactory = new HibernateDAOFactory();

    public HibernateSynopsisDAO() {
        super();
    }

    /**
     * The flag goes straight to TransactableDAO, where isFlag2006() later reads it.
     */
    public HibernateSynopsisDAO(boolean _2006) {
        super(_2006);
    }

    /**
     * The transaction goes to TransactableDAO; the write methods below still create and commit
     * their own IFSTransaction.
     */
    public HibernateSynopsisDAO(IFSTransaction t) {
        super(t);
    }

    /**
     * Adds a synopsis. Must already have a BTOpportunityProperty
     * 
     * @param synopsis
     * @throws DataAccessException
     */
    public void addSynopsis(Synopsis synopsis) throws DataAccessException {
        // The Javadoc requires the opportunity property row to exist already, and nothing here
        // checks it. The synopsis and every child row take their key from
        // synopsis.getOpportunityId(). The transaction is begun without the isFlag2006() argument
        // that updateSynopsis and deleteSynopsis pass.
        IFSTransaction trans = new IFSTransaction();
        try {
            trans.beginTransaction();

            // A fresh value object is filled field by field from the business object; the creation
            // timestamp is the current time, not a value from the caller.
            TSynopsis tTsynopsis = new TSynopsis();

            tTsynopsis.setOpportunity_id(synopsis.getOpportunityId());
            tTsynopsis.setSynDesc(synopsis.getSynopsisDescription());
            tTsynopsis.setOthCatFaDesc(synopsis.getOtherFACatDescription());
            tTsynopsis.setPostingDate(synopsis.getPostingDate());
            tTsynopsis.setResponseDate(synopsis.getDueDate());
            tTsynopsis
                    .setResponseDateDesc(synopsis.getDueDateDescription());
            tTsynopsis.setArchiveDate(synopsis.getArchiveDate());
            tTsynopsis.setCreateTs(new Date());
            tTsynopsis.setUnarchiveDate(synopsis.getUnarchiveDate());
            tTsynopsis.setCostSharing(synopsis.isCostSharing());
            tTsynopsis.setNumberOfAwards(synopsis.getNumberOfAwards());
            tTsynopsis.setEstFunding(synopsis.getEstimatedFunding());
            tTsynopsis.setAwardCeiling(synopsis.getAwardCeiling());
            tTsynopsis.setAwardFloor(synopsis.getAwardFloor());
            tTsynopsis.setFdLinkUrl(synopsis.getOpportunityLinkURL());
            tTsynopsis.setFdLinkDesc(synopsis
                    .getOpportunityLinkDescription());
            tTsynopsis.setAgencyContactDesc(synopsis
                    .getAgencyContactDesc());
            tTsynopsis.setAcEmailDesc(synopsis.getAcEmailDesc());
            // Contact name and phone are written to both the agency columns and the ac columns.
            // getSynopsis reads them back only from acName and acPhoneNumber.
            tTsynopsis.setAgencyName(synopsis.getContactName());
            tTsynopsis.setAgencyPhoneNumber(synopsis.getContactPhone());
            tTsynopsis.setAgencyAddrDesc(synopsis.getAcEmailDesc());
            tTsynopsis.setAcEmailAddr(synopsis.getContactEmail());
            tTsynopsis.setAcName(synopsis.getContactName());
            tTsynopsis.setAcPhoneNumber(synopsis.getContactPhone());
            tTsynopsis.setApplicantEligDesc(synopsis
                    .getApplicantEligDesc());
            tTsynopsis.setSaCode(synopsis.getAgencyCode());

			// The synopsis row goes in before its child rows. Every DAO here is bound to trans, so
			// a failure on any insert rolls back the synopsis row as well.
			TSynopsisDAO tSynopsisDAO = daoFactory.getTSynopsisDAO(trans);
			tSynopsisDAO.addSynopsis(tTsynopsis);

			//Add Applicant types
			TApplicantTypesSynopsisDAO tTApplicantTypesSynopsisDAO = daoFactory.getTApplicantTypesSynopsisDAO(trans);
			// getApplicantTypes must not return null because it is iterated without a check. An
			// empty set writes no rows; otherwise one link row per element pairs the type id with
			// the opportunity id.
			Set applicantTypes = synopsis.getApplicantTypes();
			Iterator applicantTypeIter = applicantTypes.iterator();
			ApplicantType applicantType = null;
			TApplicantTypesSynopsis tTApplicantTypesSynopsis = null;

			while (applicantTypeIter.hasNext()) {
			    applicantType = (ApplicantType) applicantTypeIter.next();
			    tTApplicantTypesSynopsis = new TApplicantTypesSynopsis();
			    tTApplicantTypesSynopsis.setAtId(applicantType.getId());
			    tTApplicantTypesSynopsis.setOpportunity_id(synopsis.getOpportunityId());
			    tTApplicantTypesSynopsisDAO.addApplicantType(tTApplicantTypesSynopsis);
			}

			//Add Category
			TFundActCatSynopsisDAO tFundActCatSynopsisDAO = daoFactory.getTFundActCatSynopsisDAO(trans);
			// Funding activity categories follow the same rule: a non-null set is required, and
			// each element becomes one row holding its id and the opportunity id.
			Set fundActCatSynopsis = synopsis.getFundingActivityCategories();
			Iterator fundActCatIter = fundActCatSynopsis.iterator();
			FundingActivityCategory fundingActivityCategory = null;
			TFundActCatSynopsis tTFundActCatSynopsis = null;

			while (fundActCatIter.hasNext()) {
			    fundingActivityCategory = (FundingActivityCategory) fundActCatIter.next();
			    tTFundActCatSynopsis = new TFundActCatSynopsis();
			    tTFundActCatSynopsis.setFacId(fundingActivityCategory.getId());
			    tTFundActCatSynopsis.setOpportunity_id(synopsis.getOpportunityId());
			    tFundActCatSynopsisDAO.addActCategory(tTFundActCatSynopsis);
			}

			//Add FundingInstruments
			TFundInstrSynopsisDAO tTFundInstrSynopsisDAO = daoFactory.getTFundInstrSynopsisDAO(trans);
			// Funding instruments follow the same pattern, one row per instrument id; the set must
			// be non-null.
			Set fundingInstuments = synopsis.getFundingInstuments();
			Iterator fundInstIter = fundingInstuments.iterator();
			FundingInstrument fundingInstument = null;
			TFundInstrSynopsis tTFundInstrSynopsis = null;

			while (fundInstIter.hasNext()) {
			    fundingInstument = (FundingInstrument) fundInstIter.next();
			    tTFundInstrSynopsis = new TFundInstrSynopsis();
			    tTFundInstrSynopsis.setFiId(fundingInstument.getId());
			    tTFundInstrSynopsis.setOpportunity_id(synopsis.getOpportunityId());
			    tTFundInstrSynopsisDAO.addFundInstSynopsis(tTFundInstrSynopsis);
			}
			// Commit happens only after the synopsis row and all three child tables are written,
			// so readers never see a synopsis without its links.
			trans.commit();
		} catch (DataAccessException dex) {
		    try {
		        trans.rollback();
		    } catch (Exception ignore) {
		        _log.warn("During transaction rollback");
		    }
		    throw dex;
		}
    }

    /**
     * Creates a new opportunity and its synopsis in one transaction: property row, CFDA rows,
     * synopsis row, then the three child tables. Every row uses the newly generated opportunity
     * id, which is copied back onto the caller's Opportunity on success.
     */
    public void addOppSynopsis(Opportunity opportunity) throws DataAccessException {
	    IFSTransaction trans = new IFSTransaction();
	    // Declared outside the try so it holds the generated id from the property insert onward.
	    Long newOppId = null;
	    try {
	        trans.beginTransaction();

	        TOpportunityProperty tTOpportunityProperty = new TOpportunityProperty();

	        tTOpportunityProperty.setListed(opportunity.getListed());
	        tTOpportunityProperty.setOppNumber(opportunity.getOpportunityNumber());
	        tTOpportunityProperty.setOppTitle(opportunity.getOpportunityTitle());
	        tTOpportunityProperty.setOwningAgency(opportunity.getOwningAgency());
	        tTOpportunityProperty.setPublisherUID(opportunity.getPublisherUID());
	        
            OppCategory oppCat = opportunity.getOpportunityCategory();
			String oppCatStr = null;
			// A missing category is stored as null; otherwise its getValue() is stored, which
			// getOppSynopsis turns back through OppCategory.valueToCategory.
			if (oppCat == null){
			     tTOpportunityProperty.setOppCategory(null);
            } else tTOpportunityProperty.setOppCategory(oppCat.getValue());

            tTOpportunityProperty.setCategoryExplanation(opportunity.getCategoryExplanation());


            // A new opportunity starts at revision 0. updateSynopsis and deleteSynopsis each add
            // one, so after the first update the stored revision is 1.
            tTOpportunityProperty.setRevisionNumber(new Long(0));

            TOpportunityPropertyDAO tOpportunityPropertyDAO = daoFactory.getTOpportunityPropertyDAO(trans);
			tOpportunityPropertyDAO.addOppProperty(tTOpportunityProperty);
			// The id is read back from the value object after addOppProperty, so that call must
			// fill in the generated opportunity_id. All later rows use this value, not any id from
			// the Opportunity or Synopsis objects.
			newOppId = tTOpportunityProperty.getOpportunity_id();

			TOpportunityCfdaDAO tOpportunityCfdaDAO = daoFactory.getTOpportunityCfdaDAO(trans);
			Set cfdaNumbers = opportunity.getCFDANumbers();

			// A null CFDA set is skipped and writes no rows, as does an empty one. Each element
			// becomes a row with its number, its program title and the new opportunity id.
			if (cfdaNumbers != null) {

			    Iterator cfdaIter = cfdaNumbers.iterator();
			    OppCFDANumber oppCFDANumber = null;
			    TOpportunityCfda tTOpportunityCfda = null;
			    while (cfdaIter.hasNext()) {
			        oppCFDANumber = (OppCFDANumber) cfdaIter.next();

			        tTOpportunityCfda = new TOpportunityCfda();
			        tTOpportunityCfda.setOpportunity_id(newOppId);
			        tTOpportunityCfda.setCfdaNumber(oppCFDANumber.getCFDANumber());
			        tTOpportunityCfda.setProgramTitle(oppCFDANumber.getProgramTitle());
			        tOpportunityCfdaDAO.addCFDA(tTOpportunityCfda);
			    }
			}
			// opportunity.getSynopsis() must be non-null. The synopsis's own opportunity id is not
			// used; newOppId is set on the row below instead.
			Synopsis synopsis = opportunity.getSynopsis();
			TSynopsis tTsynopsis = new TSynopsis();
			tTsynopsis.setSynDesc(synopsis.getSynopsisDescription());
			tTsynopsis.setOthCatFaDesc(synopsis.getOtherFACatDescription());
			tTsynopsis.setPostingDate(synopsis.getPostingDate());
			tTsynopsis.setResponseDate(synopsis.getDueDate());
			tTsynopsis
			        .setResponseDateDesc(synopsis.getDueDateDescription());
			tTsynopsis.setArchiveDate(synopsis.getArchiveDate());
			tTsynopsis.setCreateTs(new Date());
			tTsynopsis.setUnarchiveDate(synopsis.getUnarchiveDate());
			tTsynopsis.setCostSharing(synopsis.isCostSharing());
			tTsynopsis.setNumberOfAwards(synopsis.getNumberOfAwards());
			tTsynopsis.setEstFunding(synopsis.getEstimatedFunding());
			tTsynopsis.setAwardCeiling(synopsis.getAwardCeiling());
			tTsynopsis.setAwardFloor(synopsis.getAwardFloor());
			tTsynopsis.setFdLinkUrl(synopsis.getOpportunityLinkURL());
			tTsynopsis.setFdLinkDesc(synopsis
			        .getOpportunityLinkDescription());
			tTsynopsis.setAgencyContactDesc(synopsis
			        .getAgencyContactDesc());
			tTsynopsis.setAcEmailDesc(synopsis.getAcEmailDesc());
			tTsynopsis.setAcEmailAddr(synopsis.getContactEmail());
			tTsynopsis.setAgencyAddrDesc(synopsis.getAcEmailDesc());
			tTsynopsis.setAcName(synopsis.getContactName());
			tTsynopsis.setAcPhoneNumber(synopsis.getContactPhone());
			tTsynopsis.setAgencyName(synopsis.getContactName());
			tTsynopsis.setAgencyPhoneNumber(synopsis.getContactPhone());
			tTsynopsis.setApplicantEligDesc(synopsis
			        .getApplicantEligDesc());
			tTsynopsis.setSaCode(synopsis.getAgencyCode());
			tTsynopsis.setOpportunity_id(newOppId);

			TSynopsisDAO tSynopsisDAO = daoFactory.getTSynopsisDAO(trans);
			tSynopsisDAO.addSynopsis(tTsynopsis);

			//Add Applicant types
			TApplicantTypesSynopsisDAO tTApplicantTypesSynopsisDAO = daoFactory.getTApplicantTypesSynopsisDAO(trans);
			// As in addSynopsis, the applicant type, category and instrument sets must be
			// non-null. Each element becomes one row keyed by newOppId.
			Set applicantTypes = synopsis.getApplicantTypes();
			Iterator applicantTypeIter = applicantTypes.iterator();
			ApplicantType applicantType = null;
			TApplicantTypesSynopsis tTApplicantTypesSynopsis = null;

			while (applicantTypeIter.hasNext()) {
			    applicantType = (ApplicantType) applicantTypeIter.next();
			    tTApplicantTypesSynopsis = new TApplicantTypesSynopsis();
			    tTApplicantTypesSynopsis.setAtId(applicantType.getId());
			    tTApplicantTypesSynopsis.setOpportunity_id(newOppId);
			    tTApplicantTypesSynopsisDAO.addApplicantType(tTApplicantTypesSynopsis);

			}

			//Add Category
			TFundActCatSynopsisDAO tFundActCatSynopsisDAO = daoFactory.getTFundActCatSynopsisDAO(trans);
			Set fundActCatSynopsis = synopsis.getFundingActivityCategories();
			Iterator fundActCatIter = fundActCatSynopsis.iterator();
			FundingActivityCategory fundingActivityCategory = null;
			TFundActCatSynopsis tTFundActCatSynopsis = null;

			while (fundActCatIter.hasNext()) {
			    fundingActivityCategory = (FundingActivityCategory) fundActCatIter.next();
			    tTFundActCatSynopsis = new TFundActCatSynopsis();
			    tTFundActCatSynopsis.setFacId(fundingActivityCategory.getId());
			    tTFundActCatSynopsis.setOpportunity_id(newOppId);
			    tFundActCatSynopsisDAO.addActCategory(tTFundActCatSynopsis);

			}

			//Add FundingInstruments
			TFundInstrSynopsisDAO tTFundInstrSynopsisDAO = daoFactory.getTFundInstrSynopsisDAO(trans);
			Set fundingInstuments = synopsis.getFundingInstuments();
			Iterator fundInstIter = fundingInstuments.iterator();
			FundingInstrument fundingInstument = null;
			TFundInstrSynopsis tTFundInstrSynopsis = null;

			while (fundInstIter.hasNext()) {
			    fundingInstument = (FundingInstrument) fundInstIter.next();
			    tTFundInstrSynopsis = new TFundInstrSynopsis();
			    tTFundInstrSynopsis.setFiId(fundingInstument.getId());
			    tTFundInstrSynopsis.setOpportunity_id(newOppId);
			    tTFundInstrSynopsisDAO.addFundInstSynopsis(tTFundInstrSynopsis);
			}
			// The generated id is copied to the caller's object just before commit, so the caller
			// can go on to use it with getOppSynopsis or updateSynopsis.
			opportunity.setId(newOppId);
			trans.commit();
	    } catch (DataAccessException dex) {
	        // The opportunity number is logged because it is the identifier the caller supplied to
	        // this method.
	        _log.error(" During add new opp and synopsis = " + opportunity.getOpportunityNumber());
	        try {
	            trans.rollback();
	        } catch (Exception ignore) {
	            _log.warn(" During transaction rollback");
	        }

	        throw dex;
	    }
	}

    /**
     * 
     * @param synopsis
     * 
     *        Must already have a BTOpportunityProperty table
     * @throws DataAccessException
     */
    public void updateSynopsis(Synopsis synopsis) throws DataAccessException {
        // The transaction is begun with isFlag2006(). Nothing is written until the opportunity
        // property row is found; a missing row raises DataNotFoundException with the opportunity
        // id.
        IFSTransaction trans = new IFSTransaction();
        try {
            trans.beginTransaction(isFlag2006());

            // check to see if opportunity property exists
            TOpportunityPropertyDAO tOpportunityPropertyDAO = daoFactory
                    .getTOpportunityPropertyDAO(trans);
            TOpportunityProperty oppProperty = tOpportunityPropertyDAO
                    .getTOpportunityPropertyById(synopsis.getOpportunityId());
            if (oppProperty == null)
                throw new DataNotFoundException(" Opportunity = "
                        + synopsis.getOpportunityId());
            // The synopsis's modified comments are stored on the opportunity property row, not on
            // the synopsis row.
            oppProperty.setModifiedComments(synopsis
                    .getModifiedComments());
            // increment the revision number
            Long revNumberObj = oppProperty.getRevisionNumber();
            // A null revision counts as 0 and is stored as 1; a stored 3 becomes 4. The property
            // row is updated before the synopsis row and in the same transaction.
            if (revNumberObj == null) {
                revNumberObj = new Long(0);
            }
            oppProperty.setRevisionNumber(new Long(revNumberObj
                    .longValue() + 1));
            tOpportunityPropertyDAO.updateOppPropery(oppProperty);

            // now update the synopsis
            TSynopsis tTsynopsis = new TSynopsis();

            // The update is built from a new value object, so every column listed below is taken
            // from the business object and keyed by its opportunity id.
            tTsynopsis.setOpportunity_id(synopsis.getOpportunityId());
            tTsynopsis.setSynDesc(synopsis.getSynopsisDescription());
            tTsynopsis.setOthCatFaDesc(synopsis.getOtherFACatDescription());
            tTsynopsis.setPostingDate(synopsis.getPostingDate());
            tTsynopsis.setResponseDate(synopsis.getDueDate());
            tTsynopsis
                    .setResponseDateDesc(synopsis.getDueDateDescription());
            // The create timestamp is set to the current time here too, so after an update
            // getSynopsis returns the time of the latest update as createDate.
            tTsynopsis.setCreateTs(new Date());
            tTsynopsis.setArchiveDate(synopsis.getArchiveDate());
            tTsynopsis.setUnarchiveDate(synopsis.getUnarchiveDate());
            tTsynopsis.setCostSharing(synopsis.isCostSharing());
            tTsynopsis.setNumberOfAwards(synopsis.getNumberOfAwards());
            tTsynopsis.setEstFunding(synopsis.getEstimatedFunding());
            tTsynopsis.setAwardCeiling(synopsis.getAwardCeiling());
            tTsynopsis.setAwardFloor(synopsis.getAwardFloor());
            tTsynopsis.setFdLinkUrl(synopsis.getOpportunityLinkURL());
            tTsynopsis.setFdLinkDesc(synopsis
                    .getOpportunityLinkDescription());
            tTsynopsis.setAgencyContactDesc(synopsis
                    .getAgencyContactDesc());
            tTsynopsis.setAcEmailDesc(synopsis.getAcEmailDesc());
            tTsynopsis.setAcEmailAddr(synopsis.getContactEmail());
            tTsynopsis.setAcName(synopsis.getContactName());
            tTsynopsis.setAcPhoneNumber(synopsis.getContactPhone());
            tTsynopsis.setAgencyName(synopsis.getContactName());
            tTsynopsis.setAgencyPhoneNumber(synopsis.getContactPhone());
            tTsynopsis.setAgencyAddrDesc(synopsis.getAcEmailDesc());
            tTsynopsis.setApplicantEligDesc(synopsis
                    .getApplicantEligDesc());
            tTsynopsis.setSaCode(synopsis.getAgencyCode());

            TSynopsisDAO tSynopsisDAO = daoFactory.getTSynopsisDAO(trans);
            // After the main row, the three child tables are replaced rather than merged.
            tSynopsisDAO.updateSynopsis(tTsynopsis);

            // now handle the sub tables update is like delete and insert
            // for all of these

            // 1.ApplicantTypes - delete all then add
            TApplicantTypesSynopsisDAO tTApplicantTypesSynopsisDAO = daoFactory
                    .getTApplicantTypesSynopsisDAO(trans);
            // Delete then insert: afterwards the stored applicant types for this opportunity are
            // exactly the current set. An empty set leaves none; a null set throws after the
            // delete, during iteration.
            tTApplicantTypesSynopsisDAO
                    .deleteApplicantTypeByOppId(synopsis.getOpportunityId());
            Set applicantTypes = synopsis.getApplicantTypes();
            Iterator applicantTypeIter = applicantTypes.iterator();
            ApplicantType applicantType = null;
            TApplicantTypesSynopsis tTApplicantTypesSynopsis = null;

            while (applicantTypeIter.hasNext()) {
                applicantType = (ApplicantType) applicantTypeIter.next();
                tTApplicantTypesSynopsis = new TApplicantTypesSynopsis();
                tTApplicantTypesSynopsis.setAtId(applicantType.getId());
                tTApplicantTypesSynopsis.setOpportunity_id(synopsis
                        .getOpportunityId());
                tTApplicantTypesSynopsisDAO
                        .addApplicantType(tTApplicantTypesSynopsis);

            }

            // 2. fundingActCategories - delete all then add
            TFundActCatSynopsisDAO tFundActCatSynopsisDAO = daoFactory
                    .getTFundActCatSynopsisDAO(trans);
            // Categories are cleared by opportunity id before each current category is added back.
            // If the set is unchanged, the rows end up the same as before.
            tFundActCatSynopsisDAO
                    .deteteActCategroryByOppId(synopsis.getOpportunityId());

            Set fundActCatSynopsis = synopsis
                    .getFundingActivityCategories();
            Iterator fundActCatIter = fundActCatSynopsis.iterator();
            FundingActivityCategory fundingActivityCategory = null;
            TFundActCatSynopsis tTFundActCatSynopsis = null;

            while (fundActCatIter.hasNext()) {
                fundingActivityCategory = (FundingActivityCategory) fundActCatIter
                        .next();
                tTFundActCatSynopsis = new TFundActCatSynopsis();
                tTFundActCatSynopsis.setFacId(fundingActivityCategory
                        .getId());
                tTFundActCatSynopsis.setOpportunity_id(synopsis
                        .getOpportunityId());
                tFundActCatSynopsisDAO
                        .addActCategory(tTFundActCatSynopsis);

            }

            // 3. fundingInstruments - delete all then add
            TFundInstrSynopsisDAO tTFundInstrSynopsisDAO = daoFactory
                    .getTFundInstrSynopsisDAO(trans);
            // Funding instruments are cleared and re-added in the same way, so removing an
            // instrument from the set removes its row on commit.
            tTFundInstrSynopsisDAO
                    .deleteFundInstrumentByOppId(synopsis.getOpportunityId());
            Set fundingInstuments = synopsis.getFundingInstuments();
            Iterator fundInstIter = fundingInstuments.iterator();
            FundingInstrument fundingInstument = null;
            TFundInstrSynopsis tTFundInstrSynopsis = null;

            while (fundInstIter.hasNext()) {
                fundingInstument = (FundingInstrument) fundInstIter
                        .next();
                tTFundInstrSynopsis = new TFundInstrSynopsis();
                tTFundInstrSynopsis.setFiId(fundingInstument.getId());
                tTFundInstrSynopsis.setOpportunity_id(synopsis
                        .getOpportunityId());
                tTFundInstrSynopsisDAO
                        .addFundInstSynopsis(tTFundInstrSynopsis);

            }

            // Commit covers the revision bump, the synopsis update and all three delete-and-insert
            // passes together.
            trans.commit();
        } catch (DataAccessException dex) {
            // The opportunity id is logged before rollback, so a failed rollback warning follows
            // the error line in the log.
            _log.error(" While update synopsis ="
                    + synopsis.getOpportunityId());
            try {
                trans.rollback();

            } catch (Exception ignore) {
                _log.warn("During transaction rollback");
            }

            throw dex;
        }

    }

    /**
     * Removes the synopsis, its three child tables and its attachments for opportunity.getId().
     * The opportunity property row is kept and updated to record the deletion.
     */
    public void deleteSynopsis(Opportunity opportunity) throws DataAccessException {
        IFSTransaction trans = new IFSTransaction();
        Long OppID = opportunity.getId();
        try {
            // The transaction is begun with isFlag2006(), and the opportunity property row must
            // exist before anything is deleted; otherwise DataNotFoundException is thrown.
            trans.beginTransaction(isFlag2006());

            TOpportunityPropertyDAO tOpportunityPropertyDAO = daoFactory
                .getTOpportunityPropertyDAO(trans);
        	TOpportunityProperty oppProperty = tOpportunityPropertyDAO
        	    .getTOpportunityPropertyById(OppID);
        	if (oppProperty == null)
        	    throw new DataNotFoundException(" Opportunity = " + OppID);
        	// The comment embeds Date.toString() of the current time: the text "Synopsis deleted
        	// on " followed by the local day, date, time and zone.
        	oppProperty.setModifiedComments("Synopsis deleted on " + new Date());
        	// The publisher UID on the property row is replaced by the one on the opportunity
        	// passed in.
        	oppProperty.setPublisherUID(opportunity.getPublisherUID());
        	// increment the revision number
        	Long revNumberObj = oppProperty.getRevisionNumber();
        	if (revNumberObj == null) {
			    revNumberObj = new Long(0);
			}
			oppProperty.setRevisionNumber(new Long(revNumberObj.longValue() + 1));
			tOpportunityPropertyDAO.updateOppPropery(oppProperty);

            // Child tables and attachments are deleted before the synopsis row itself. All of this
            // runs in trans, so a failure on any step rolls back the earlier deletes and the
            // revision change.
            TApplicantTypesSynopsisDAO tTApplicantTypesSynopsisDAO = daoFactory
                    .getTApplicantTypesSynopsisDAO(trans);
            tTApplicantTypesSynopsisDAO
                    .deleteApplicantTypeByOppId(OppID);

            TFundActCatSynopsisDAO tFundActCatSynopsisDAO = daoFactory
                    .getTFundActCatSynopsisDAO(trans);
            tFundActCatSynopsisDAO
                    .deteteActCategroryByOppId(OppID);

            TFundInstrSynopsisDAO tTFundInstrSynopsisDAO = daoFactory
                    .getTFundInstrSynopsisDAO(trans);
            tTFundInstrSynopsisDAO
                    .deleteFundInstrumentByOppId(OppID);
            
            // Attachments are removed by opportunity id in the same transaction, before the
            // synopsis row they belong to.
            TSynopsisAttachmentDAO attDAO = daoFactory.getTSynopsisAttachmentDAO(trans);
            attDAO.deleteSynopsisAttByOppId(OppID);
            
            TSynopsisDAO tSynopsisDAO = daoFactory.getTSynopsisDAO(trans);
            tSynopsisDAO.deleteSynopsis(OppID); 

            // After commit the property row remains but the synopsis row is gone. getSynopsis and
            // getOppSynopsis for this id then throw DataNotFoundException.
            trans.commit();
        } catch (DataAccessException dex) {
            _log.error(" While deleting synopsis ="
                    + OppID);
            try {
                trans.rollback();

            } catch (Exception ignore) {
                _log.warn("During transaction rollback");
            }

            throw dex;
        }

    }

    /**
     * Rebuilds an opportunity with its CFDA numbers and synopsis. No IFSTransaction is created
     * here; each DAO comes from the factory by isFlag2006().
     */
    public Opportunity getOppSynopsis(Long oppId) throws DataAccessException {
        Opportunity opp = new Opportunity();
        try {
            TOpportunityProperty tTOpportunityProperty = daoFactory
                    .getTOpportunityPropertyDAO(isFlag2006())
                    .getTOpportunityPropertyById(oppId);

            // A missing property row stops the load with DataNotFoundException before CFDA numbers
            // or the synopsis are read.
            if (tTOpportunityProperty == null)
                throw new DataNotFoundException(
                        " TOpportunity Opportunity_id = " + oppId);
            opp.setId(tTOpportunityProperty.getOpportunity_id());
            opp.setOpportunityNumber(tTOpportunityProperty.getOppNumber());
            opp.setRevisionNumber(tTOpportunityProperty.getRevisionNumber());
            opp.setOpportunityTitle(tTOpportunityProperty.getOppTitle());
            opp.setOwningAgency(tTOpportunityProperty.getOwningAgency());
            opp.setPublisherUID(tTOpportunityProperty.getPublisherUID());
            opp.setListed(tTOpportunityProperty.getListed());
            // The stored category value is converted back through valueToCategory, the counterpart
            // of the getValue() call in addOppSynopsis.
            opp.setOpportunityCategory(OppCategory
                    .valueToCategory(tTOpportunityProperty
                            .getOppCategory()));
            opp.setCategoryExplanation(tTOpportunityProperty
                    .getCategoryExplanation());

            // CFDA rows for the opportunity are converted into a set of OppCFDANumber by
            // tcfdasToOppCFDANumbers.
            List tcfdas = daoFactory
                    .getTOpportunityCfdaDAO(isFlag2006())
                    .getTOpportunityCfdaByOppId(oppId);
            opp.setCFDANumbers(tcfdasToOppCFDANumbers(tcfdas));

            // Delegates to getSynopsis, which throws if no synopsis row exists. An opportunity
            // whose synopsis was removed by deleteSynopsis therefore fails to load here even
            // though its property row is still present.
            opp.setSynopsis(getSynopsis(oppId));

        } catch (DataAccessException ex) {
            // The partly filled opp is discarded; the caller gets the exception after the error is
            // logged.
            _log
                    .error(" While retrieving opportunity with opporutnityId = "
                            + oppId);

            throw ex;
        }
        return opp;
    }

    /**
     * The synopsis row is looked up by opportunity id, the same key every write method uses for
     * the synopsis and its child rows.
     */
    public Synopsis getSynopsis(Long oppId) throws DataAccessException {
        Synopsis synopsis = new Synopsis();

        try {
            TSynopsis tTSynopsis = daoFactory.getTSynopsisDAO(
                    isFlag2006()).getTSynopsisById(oppId, false);
            // A missing row raises DataNotFoundException before any child table is read.
            if (tTSynopsis == null)
                throw new DataNotFoundException(" Synopsis id=" + oppId);
            synopsis.setOpportunityId(tTSynopsis.getOpportunity_id());
            synopsis
                    .setSynopsisDescription(tTSynopsis.getSynDesc());
            synopsis.setOtherFACatDescription(tTSynopsis.getOthCatFaDesc());
            synopsis.setPostingDate(tTSynopsis.getPostingDate());
            synopsis.setDueDate(tTSynopsis.getResponseDate());
            synopsis.setDueDateDescription(tTSynopsis.getResponseDateDesc());
            synopsis.setCreateDate(tTSynopsis.getCreateTs());
            synopsis.setArchiveDate(tTSynopsis.getArchiveDate());
            synopsis.setUnarchiveDate(tTSynopsis.getUnarchiveDate());
            synopsis.setCostSharing(tTSynopsis.getCostSharing());
            synopsis.setNumberOfAwards(tTSynopsis.getNumberOfAwards());
            synopsis.setEstimatedFunding(tTSynopsis.getEstFunding());
            synopsis.setAwardCeiling(tTSynopsis.getAwardCeiling());
            synopsis.setAwardFloor(tTSynopsis.getAwardFloor());
            synopsis.setOpportunityLinkURL(tTSynopsis.getFdLinkUrl());
            synopsis.setOpportunityLinkDescription(tTSynopsis
                    .getFdLinkDesc());
            synopsis.setAgencyContactDesc(tTSynopsis
                    .getAgencyContactDesc());
            synopsis.setAcEmailDesc(tTSynopsis.getAcEmailDesc());
            // Contact email, name and phone come only from the ac columns, although the writes
            // also copy name and phone into the agency columns.
            synopsis.setContactEmail(tTSynopsis.getAcEmailAddr());
            synopsis.setContactName(tTSynopsis.getAcName());
            synopsis.setContactPhone(tTSynopsis.getAcPhoneNumber());
            synopsis.setApplicantEligDesc(tTSynopsis
                    .getApplicantEligDesc());
            synopsis.setAgencyCode(tTSynopsis.getSaCode());
            // set application types
            List applicantTypes = daoFactory
                    .getTApplicantTypesSynopsisDAO(isFlag2006())
                    .getTApplicantTypesSynopsisByOppId(oppId, false);
            // Each link row becomes an ApplicantType carrying only its id; see
            // tapplTypeSynopsisToBo.
            synopsis.setApplicantTypes(tapplTypeListToBo(applicantTypes));

            // set category
            List fundActCat = getTFundActCatSynopsisDAO()
                    .getTFundActCatSynopsisByOppId(oppId, false);
            // Categories are converted the same way, id only, into a new set.
            synopsis
                    .setFundingActivityCategories(tcategoryListToBo(fundActCat));

            // set instruments
            List fundInstruments = getTFundInstrSynopsisDAO()
                    .getTFundInstrSynopsisByOppId(oppId, false);
            // Instruments likewise keep only their ids; names are not filled in by this class.
            synopsis
                    .setFundingInstuments(tinstrumentListToBo(fundInstruments));

        } catch (DataAccessException ex) {
            _log.error(" While retrieving a synopsis = " + oppId);
            throw ex;
        }
        return synopsis;
    }

    private TOpportunityPropertyDAO getTOpportunityPropertyDAO() {
        return daoFactory.getTOpportunityPropertyDAO(isFlag2006());
    }

    /**
     * Returns the funding instrument DAO chosen by isFlag2006(), for reads outside a transaction.
     */
    private TFundInstrSynopsisDAO getTFundInstrSynopsisDAO() {
        return daoFactory.getTFundInstrSynopsisDAO(isFlag2006());
    }

    /**
     * Returns the funding activity category DAO chosen by isFlag2006(), used by getSynopsis.
     */
    private TFundActCatSynopsisDAO getTFundActCatSynopsisDAO() {
        return daoFactory.getTFundActCatSynopsisDAO(isFlag2006());

    }

    /**
     * The row id becomes the OppCFDANumber id, and number and program title are copied.
     * Competitions and the opportunity back-reference are left null, so the result holds no links
     * to other objects.
     */
    private OppCFDANumber tcfdaToCfdaNumber(TOpportunityCfda tcfda) {

        OppCFDANumber cfda = new OppCFDANumber();
        cfda.setCFDANumber(tcfda.getCfdaNumber());
        cfda.setId(tcfda.getOppCfdaId());
        cfda.setCompetitions(null);
        cfda.setOpportunity(null);
        cfda.setProgramTitle(tcfda.getProgramTitle());

        return cfda;
    }

    /**
     * Each row is converted into a new HashSet. An empty list gives an empty set, and the list
     * order is not kept.
     */
    private Set tcfdasToOppCFDANumbers(List cfdas) {
        HashSet set = new HashSet();

        Iterator iter = cfdas.iterator();
        while (iter.hasNext()) {
            TOpportunityCfda tcfda = (TOpportunityCfda) iter.next();
            set.add(tcfdaToCfdaNumber(tcfda));
        }
        return set;
    }

    /**
     * Only the type id is taken from the link row; the name is left null, so a caller that needs
     * names must look them up by id.
     */
    private ApplicantType tapplTypeSynopsisToBo(
            TApplicantTypesSynopsis tapplType) {

        ApplicantType applicantType = new ApplicantType();
        applicantType.setId(tapplType.getAtId());
        applicantType.setName(null);

        return applicantType;
    }

    /**
     * Converts every applicant type row into a new HashSet; an empty list yields an empty set.
     */
    private Set tapplTypeListToBo(List applTypes) {
        HashSet set = new HashSet();

        Iterator iter = applTypes.iterator();
        while (iter.hasNext()) {
            TApplicantTypesSynopsis type = (TApplicantTypesSynopsis) iter
                    .next();
            set.add(tapplTypeSynopsisToBo(type));
        }
        return set;
    }

    /**
     * Keeps only the instrument id from the link row and leaves the name null.
     */
    private FundingInstrument tInstrumentSynopsisToBo(
            TFundInstrSynopsis tinstrument) {

        FundingInstrument instrument = new FundingInstrument();
        instrument.setId(tinstrument.getFiId());
        instrument.setName(null);

        return instrument;
    }

    /**
     * Builds a new HashSet of id-only FundingInstrument objects, one per row read.
     */
    private Set tinstrumentListToBo(List instruments) {
        HashSet set = new HashSet();

        Iterator iter = instruments.iterator();
        while (iter.hasNext()) {
            TFundInstrSynopsis instrument = (TFundInstrSynopsis) iter
                    .next();
            set.add(tInstrumentSynopsisToBo(instrument));
        }
        return set;
    }

    /**
     * Keeps only the category id from the link row; the name is set to null.
     */
    private FundingActivityCategory tCategorySynopsisToBo(
            TFundActCatSynopsis tcategory) {

        FundingActivityCategory category = new FundingActivityCategory();
        category.setId(tcategory.getFacId());
        category.setName(null);

        return category;
    }

    /**
     * Converts each category row into an id-only FundingActivityCategory in a new HashSet; an
     * empty list yields an empty set.
     */
    private Set tcategoryListToBo(List categories) {
        HashSet set = new HashSet();

        Iterator iter = categories.iterator();
        while (iter.hasNext()) {
            TFundActCatSynopsis category = (TFundActCatSynopsis) iter
                    .next();
            set.add(tCategorySynopsisToBo(category));
        }
        return set;
    }

    private TApplicantTypesSynopsis applTypeToVo(
            ApplicantType applicantType, Long oppId) {

        TApplicantTypesSynopsis tType = new TApplicantTypesSynopsis();
        tType.setAtId(applicantType.getId());
        tType.setOpportunity_id(oppId);

        return tType;
    }

    private TFundActCatSynopsis categoryToVo(
            FundingActivityCategory category, Long oppId) {

        TFundActCatSynopsis tCategory = new TFundActCatSynopsis();
        tCategory.setFacId(category.getId());
        tCategory.setOpportunity_id(oppId);

        return tCategory;
    }

    private TFundInstrSynopsis instrumentToVo(FundingInstrument instrument,
            Long oppId) {
        TFundInstrSynopsis tinstrument = new TFundInstrSynopsis();
        tinstrument.setFiId(instrument.getId());
        tinstrument.setOpportunity_id(oppId);

        return tinstrument;
    }

}
