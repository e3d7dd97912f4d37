/*
 * Writes an Opportunity as one opportunity property row plus one row per CFDA number, reads it
 * back into an Opportunity, and deletes it together with the rows stored under its id. Each of the
 * three write methods creates its own IFSTransaction, gets its DAOs from the factory with that
 * transaction, and commits only after every step succeeds. On a DataAccessException or
 * RuntimeException each one rolls back and rethrows the same exception. getOpportunity opens no
 * transaction and gets its DAOs from the factory with flag2006 instead. The flag is also passed to
 * beginTransaction in update and delete and to the synopsis service in update.
 */
package gov.brivonia.apply.ifs.publish.dao.hibernate;

import gov.brivonia.apply.ifs.db.IFSTransaction;
import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.OppSynopsisService;
import gov.brivonia.apply.ifs.publish.bo.OppCFDANumber;
import gov.brivonia.apply.ifs.publish.bo.OppCategory;
import gov.brivonia.apply.ifs.publish.bo.Opportunity;
import gov.brivonia.apply.ifs.publish.bo.Synopsis;
import gov.brivonia.apply.ifs.publish.dao.OpportunityOnlyDAO;
import gov.brivonia.apply.ifs.publish.dao.TApplicantTypesSynopsisDAO;
import gov.brivonia.apply.ifs.publish.dao.TCompetitionDAO;
import gov.brivonia.apply.ifs.publish.dao.TFundActCatSynopsisDAO;
import gov.brivonia.apply.ifs.publish.dao.TFundInstrSynopsisDAO;
import gov.brivonia.apply.ifs.publish.dao.TOpportunityCfdaDAO;
import gov.brivonia.apply.ifs.publish.dao.TOpportunityPropertyDAO;
import gov.brivonia.apply.ifs.publish.dao.TSynopsisAttachmentDAO;
import gov.brivonia.apply.ifs.publish.dao.TSynopsisDAO;
import gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TOpportunityCfda;
import gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TOpportunityProperty;
import gov.brivonia.server.appsys.util.Helper;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.TCfdaDAO;
import gov.brivonia.server.dao.application.TInstructionsDAO;
import gov.brivonia.server.dao.application.TOpportunityFormDAO;
import gov.brivonia.server.dao.application.TPackagesDAO;
import gov.brivonia.server.dao.application.hibernate.HibernateDAOFactory;
import gov.brivonia.server.valueObject.opportunity.TCfda;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Only manages Opportunity pieces of database.
 */
public class HibernateOpportunityOnlyDAO implements OpportunityOnlyDAO {
    /**
     * Set by the constructor and changeable through the setter; an instance reused after
     * setFlag2006 passes the new value to every later call.
     */
    private boolean flag2006;
    private static Logger _log = Logger.getLogger(HibernateOpportunityOnlyDAO.class);
    /**
     * One factory per instance; each method asks it for DAOs either with the current method's
     * transaction or with a boolean.
     */
    private DAOFactory daoFactory = new HibernateDAOFactory();

    public HibernateOpportunityOnlyDAO(boolean flag2006) {
        this.flag2006 = flag2006;
    }

    public boolean isFlag2006() {
        return flag2006;
    }

    public void setFlag2006(boolean flag2006) {
        this.flag2006 = flag2006;
    }

    /**
     * A null opportunity still begins and commits an empty transaction and writes nothing. Unlike
     * updateOpportunity, this path reads the category and the CFDA set without null checks, so
     * both must be present; a NullPointerException here is caught as a RuntimeException and rolls
     * the transaction back.
     */
    public void addOpportunity(Opportunity opportunity) throws DataAccessException {
        IFSTransaction transaction = new IFSTransaction();
        try {
            // Begun without the flag, while updateOpportunity and deleteOpportunity pass
            // isFlag2006().
            transaction.beginTransaction();
            Long opportunityId = null;
            // The property and CFDA rows are written within the transaction begun above.
            if (opportunity != null) {
                TOpportunityProperty tTOpportunityProperty = new TOpportunityProperty();
                tTOpportunityProperty.setListed(opportunity.getListed());
                tTOpportunityProperty.setOppNumber(opportunity.getOpportunityNumber());
                tTOpportunityProperty.setOppTitle(opportunity.getOpportunityTitle());
                tTOpportunityProperty.setOwningAgency(opportunity.getOwningAgency());
                tTOpportunityProperty.setPublisherUID(opportunity.getPublisherUID());
                tTOpportunityProperty.setOppCategory(opportunity.getOpportunityCategory().getValue());
                tTOpportunityProperty.setModifiedComments(opportunity.getModifiedComments());
                tTOpportunityProperty.setCategoryExplanation(opportunity.getCategoryExplanation());
                // A new opportunity starts at revision 0; updateOpportunity raises it only once a
                // synopsis exists.
                tTOpportunityProperty.setRevisionNumber(new Long("0"));
                //Only Opportunity Add
                TOpportunityPropertyDAO tOpportunityPropertyDAO =
                        daoFactory.getTOpportunityPropertyDAO(transaction);
                tOpportunityPropertyDAO.addOppProperty(tTOpportunityProperty);
                // The new row's id is not taken from the add call but looked up by opportunity
                // number and owning agency; that id becomes the opportunity_id of every CFDA row
                // written below.
                opportunityId = tOpportunityPropertyDAO.getTOpportunityPropertyIdByOppNumber(
                        opportunity.getOpportunityNumber(),
                        opportunity.getOwningAgency());
                TOpportunityCfdaDAO tOpportunityCfdaDAO = daoFactory.getTOpportunityCfdaDAO(transaction);
                Set cfdaNumbers = opportunity.getCFDANumbers();
                Iterator iter = cfdaNumbers.iterator();
                while (iter.hasNext()) {
                    TOpportunityCfda tTOpportunityCfda = null;
                    OppCFDANumber oppCFDANumber = (OppCFDANumber) iter.next();
                    // An existing row for this CFDA number and opportunity id chooses the update
                    // branch; otherwise a new row is inserted.
                    tTOpportunityCfda = tOpportunityCfdaDAO.getTOpportunityCfda(oppCFDANumber.getCFDANumber(),
                                                                                opportunityId);
                    //program title is not passed in, look it up
                    TCfdaDAO tCfdaDAO = daoFactory.getTCfdaDAO(false);
                    TCfda tCfda = new TCfda();
                    tCfda =
                            tCfdaDAO.getTCfdaById(oppCFDANumber.getCFDANumber(), Boolean.FALSE.booleanValue());
                    // The catalogue lookup must return a row, since its program title is copied
                    // onto the opportunity's CFDA row in both branches below.
                    String programTitle = tCfda.getProgramTitle();
                    if (tTOpportunityCfda == null) {
                        tTOpportunityCfda = new TOpportunityCfda();
                        tTOpportunityCfda.setOpportunity_id(opportunityId);
                        tTOpportunityCfda.setCfdaNumber(oppCFDANumber.getCFDANumber());
                        tTOpportunityCfda.setProgramTitle(programTitle);
                        tOpportunityCfdaDAO.addCFDA(tTOpportunityCfda);
                    } else {
                        tTOpportunityCfda.setOppCfdaId(tTOpportunityCfda.getOppCfdaId());
                        tTOpportunityCfda.setOpportunity_id(opportunityId);
                        tTOpportunityCfda.setCfdaNumber(oppCFDANumber.getCFDANumber());
                        tTOpportunityCfda.setProgramTitle(programTitle);
                        tOpportunityCfdaDAO.updateCFDA(tTOpportunityCfda);
                    }
                }

            }
            // Committing after the loop means a failure on any CFDA number leaves neither the
            // property row nor any CFDA row written.
            transaction.commit();
        } catch (DataAccessException | RuntimeException dex) {
            // A failed rollback is only logged, so the caller always sees the original
            // DataAccessException or RuntimeException.
            try {
                transaction.rollback();
            } catch (Exception ignore) {
                _log.warn("During transaction rollback");
            }
            throw dex;
        }

    }

    /**
     * The id check below runs after the transaction has begun, so its DataAccessException reaches
     * the catch block, which rolls back and rethrows it.
     */
    public void updateOpportunity(Opportunity opportunity) throws DataAccessException {
        IFSTransaction transaction = new IFSTransaction();
        try {
            transaction.beginTransaction(isFlag2006());
            Long opportunityId = opportunity.getId();
            TOpportunityProperty tTOpportunityProperty = new TOpportunityProperty();

            TOpportunityPropertyDAO tOpportunityPropertyDAO =
                    daoFactory.getTOpportunityPropertyDAO(transaction);
            if (opportunity.getId() == null) {
                throw new DataAccessException("Opportunity id is null.");
            }
            // The stored row is loaded and overwritten field by field; its revision number is kept
            // from the stored value and only changed by the synopsis check below.
            tTOpportunityProperty = tOpportunityPropertyDAO.getTOpportunityPropertyById(opportunity.getId());
            tTOpportunityProperty.setOpportunity_id(opportunityId);
            tTOpportunityProperty.setListed(opportunity.getListed());
            tTOpportunityProperty.setOppNumber(opportunity.getOpportunityNumber());
            tTOpportunityProperty.setOppTitle(opportunity.getOpportunityTitle());
            tTOpportunityProperty.setOwningAgency(opportunity.getOwningAgency());
            tTOpportunityProperty.setPublisherUID(opportunity.getPublisherUID());
            // the category may be missing on an update
            OppCategory oppCat = opportunity.getOpportunityCategory();
            if (oppCat == null) {
                tTOpportunityProperty.setOppCategory(null);
            } else {
            tTOpportunityProperty.setOppCategory(oppCat.getValue());
            }
            tTOpportunityProperty.setModifiedComments(opportunity.getModifiedComments());
            tTOpportunityProperty.setCategoryExplanation(opportunity.getCategoryExplanation());

            OppSynopsisService oppSynopsisService = new OppSynopsisService(isFlag2006());
            // The service is built with the flag only and is not handed this transaction.
            boolean synopsisExists = oppSynopsisService.doesSynopsisExist(opportunityId);
            if (synopsisExists) {
                // Worked values: with a synopsis, a stored revision of null or 0 becomes 1 and a
                // stored 3 becomes 4; without a synopsis the stored revision is saved unchanged.
                if (tTOpportunityProperty.getRevisionNumber() != null &&
                    tTOpportunityProperty.getRevisionNumber().intValue() != 0) {
                    tTOpportunityProperty.setRevisionNumber(new Long(tTOpportunityProperty.getRevisionNumber().longValue() +
                                                                     1));
                } else {
                    tTOpportunityProperty.setRevisionNumber(new Long("1"));
                }
            }

            // Written before the CFDA rows so that a CFDA failure also rolls back the property
            // change.
            tOpportunityPropertyDAO.updateOppPropery(tTOpportunityProperty);
            //Update CFDA table

            TOpportunityCfdaDAO tOpportunityCfdaDAO = daoFactory.getTOpportunityCfdaDAO(transaction);
            Set cfdaNumbers = opportunity.getCFDANumbers();
            Set cfdaNumbersDB = new HashSet();
            // Collects the CFDA numbers already stored for this opportunity; a null list counts as
            // none stored.
            List cfdas = tOpportunityCfdaDAO.getTOpportunityCfdaByOppId(opportunityId);
            if (cfdas != null) {
                Iterator c = cfdas.iterator();
                while (c.hasNext()) {
                    TOpportunityCfda tOpportunityCfda = (TOpportunityCfda) c.next();
                    String cfdaNum = tOpportunityCfda.getCfdaNumber();
                    cfdaNumbersDB.add(cfdaNum);
                }
            }
            Set cfdaNumbersIn = new HashSet();

              // With a null CFDA set nothing is added or updated and cfdaNumbersIn stays empty, so
              // the removal step below compares every stored number against an empty set.
              if (cfdaNumbers!=null){
              Iterator iter = cfdaNumbers.iterator();
                  while (iter.hasNext()) {
                   TOpportunityCfda tTOpportunityCfda = null;
                   OppCFDANumber oppCFDANumber = (OppCFDANumber) iter.next();
                   // Every number passed in is recorded, whether it is then inserted or updated,
                   // so it is kept by the removal step.
                   cfdaNumbersIn.add(oppCFDANumber.getCFDANumber());
                   tTOpportunityCfda = tOpportunityCfdaDAO.getTOpportunityCfda(oppCFDANumber.getCFDANumber(),
                                                                               opportunityId);
                   //program title is not passed in, look it up
                   TCfdaDAO tCfdaDAO = daoFactory.getTCfdaDAO(isFlag2006());
                   TCfda tCfda = new TCfda();
                   tCfda =
                           tCfdaDAO.getTCfdaById(oppCFDANumber.getCFDANumber(), Boolean.FALSE.booleanValue());
                   String programTitle = tCfda.getProgramTitle();
                   if (tTOpportunityCfda == null) {
                       tTOpportunityCfda = new TOpportunityCfda();
                       tTOpportunityCfda.setOpportunity_id(opportunityId);
                       tTOpportunityCfda.setCfdaNumber(oppCFDANumber.getCFDANumber());
                       tTOpportunityCfda.setProgramTitle(programTitle);
                       tOpportunityCfdaDAO.addCFDA(tTOpportunityCfda);
                   } else {
                       tTOpportunityCfda.setOppCfdaId(tTOpportunityCfda.getOppCfdaId());
                       tTOpportunityCfda.setOpportunity_id(opportunityId);
                       tTOpportunityCfda.setCfdaNumber(oppCFDANumber.getCFDANumber());
                       tTOpportunityCfda.setProgramTitle(programTitle);
                       tOpportunityCfdaDAO.updateCFDA(tTOpportunityCfda);
                   }
               }
           }

          // remove the CFDA numbers that are stored but no longer passed in
          Set deleteCfdaNumbers =  Helper.setMinusSet(cfdaNumbersDB, cfdaNumbersIn);
          Iterator iter = null;
          // Worked example: stored {A, B} and passed {B, C} give B updated, C inserted, and A as
          // the only number passed to deleteByCfdaAndOppId.
          if (deleteCfdaNumbers!=null && deleteCfdaNumbers.size()!=0){
              iter   = deleteCfdaNumbers.iterator();
               while (iter.hasNext()){
                   String cfdaNumber = (String) iter.next();
                   tOpportunityCfdaDAO.deleteByCfdaAndOppId(cfdaNumber, opportunityId);
               }
          }
            // Insertions, updates and deletions of CFDA rows commit together with the property
            // update.
            transaction.commit();
        } catch (DataAccessException | RuntimeException dex) {
            try {
                transaction.rollback();
            } catch (Exception ignore) {
                _log.warn("During transaction rollback");
            }
            throw dex;
        }

    }

    /**
     * Removes, in order, forms, packages, instructions, competitions, CFDA rows, the synopsis's
     * applicant types, activity categories, funding instruments and attachments, then the
     * synopsis, and removes the opportunity property row last; all of these DAOs are handed the
     * one transaction and one commit ends it.
     */
    public void deleteOpportunity(Long oppId) throws DataAccessException {
        IFSTransaction transaction = new IFSTransaction();
        // Logged before the transaction begins, so the id appears in the log even when the delete
        // fails.
        _log.debug(" Deleted OppId = " + oppId);
        try {
            transaction.beginTransaction(isFlag2006());
            _log.debug("BEGIN Delete Whole opportunity transaction");

            //Delete from T_opportunity_form
            TOpportunityFormDAO tTOpportunityFormDAO = daoFactory.getTOpportunityFormDAO(transaction);
            tTOpportunityFormDAO.deleteByOpportunityPropID(oppId);
            _log.debug(" Deleted TOpportunityForm");

            //Delete from T_packages
            TPackagesDAO tTPackagesDAO = daoFactory.getTPackagesDAO(transaction);
            tTPackagesDAO.deleteByOpportunityPropID(oppId);
            _log.debug(" Deleted TPackages");

            //Delete from T_instructions
            TInstructionsDAO tTInstructionsDAO = daoFactory.getTInstructionsDAO(transaction);
            tTInstructionsDAO.deleteByOpportunityPropID(oppId);
            _log.debug(" Deleted TInstructions");

            //Delete competitions
            TCompetitionDAO tTCompetitionDAO = daoFactory.getTCompetitionDAO(transaction);
            // Competitions are removed through a method keyed by opportunity id, while the three
            // calls above are keyed by opportunity property id; the same oppId value is passed to
            // all of them.
            tTCompetitionDAO.deleteCompetitionByOpportunityID(oppId);
            _log.debug(" Deleted TCompetition");

            //Delete CFDA
            TOpportunityCfdaDAO tOpportunityCfdaDAO = daoFactory.getTOpportunityCfdaDAO(transaction);
            tOpportunityCfdaDAO.deleteByOppId(oppId);
            _log.debug(" Deleted CFDANumbers");

            //Delete synopsis and its parts

            TApplicantTypesSynopsisDAO tTApplicantTypesSynopsisDAO =
                    daoFactory.getTApplicantTypesSynopsisDAO(transaction);
            tTApplicantTypesSynopsisDAO.deleteApplicantTypeByOppId(oppId);
            _log.debug(" Deleted TApplicantTypes for Synopsis");

            TFundActCatSynopsisDAO tFundActCatSynopsisDAO = daoFactory.getTFundActCatSynopsisDAO(transaction);
            tFundActCatSynopsisDAO.deteteActCategroryByOppId(oppId);
            _log.debug(" Deleted TFundingActivityCategories for Synopsis");

            TFundInstrSynopsisDAO tTFundInstrSynopsisDAO = daoFactory.getTFundInstrSynopsisDAO(transaction);
            tTFundInstrSynopsisDAO.deleteFundInstrumentByOppId(oppId);
            _log.debug(" Deleted TFundingInstruments for Synopsis");

            TSynopsisAttachmentDAO tTSynopsisAttachmentDAO =
                    daoFactory.getTSynopsisAttachmentDAO(transaction);
            tTSynopsisAttachmentDAO.deleteSynopsisAttByOppId(oppId);
            _log.debug(" Deleted SynopsisAttachments for Synopsis");

            // The synopsis row itself goes after its applicant types, categories, instruments and
            // attachments, which are each deleted by the same opportunity id.
            TSynopsisDAO tSynopsisDAO = daoFactory.getTSynopsisDAO(transaction);
            tSynopsisDAO.deleteSynopsis(oppId);
            _log.debug(" Deleted Synopsis");

            TOpportunityPropertyDAO tOpportunityPropertyDAO =
                    daoFactory.getTOpportunityPropertyDAO(transaction);
            // Removing the property row last means any failure above rolls back with the
            // opportunity still in place.
            tOpportunityPropertyDAO.deleteOppProperty(oppId);
            _log.debug(" Deleted Opportunity");

            transaction.commit();
            _log.debug("END Delete Whole opportunity transaction");
        } catch (DataAccessException | RuntimeException dex) {
            try {
                transaction.rollback();
                // Logged only when the rollback itself succeeds; a failed rollback is logged as a
                // warning and the original exception is still rethrown.
                _log.debug("Delete Whole opportunity transaction rollback called.");
            } catch (Exception ignore) {
                _log.warn("During transaction rollback");
            }
            throw dex;
        }
    }

    /**
     * Reads without a transaction, using DAOs requested with the flag. Only a DataAccessException
     * is logged before being rethrown; runtime exceptions pass up unlogged.
     */
    public Opportunity getOpportunity(Long oppId) throws DataAccessException {
        Synopsis synopsis = new Synopsis();
        Opportunity opp = new Opportunity();
        try {
            TOpportunityProperty tTOpportunityProperty = daoFactory.getTOpportunityPropertyDAO(isFlag2006()).getTOpportunityPropertyById(oppId);
            opp.setId(tTOpportunityProperty.getOpportunity_id());
            opp.setOpportunityNumber(tTOpportunityProperty.getOppNumber());
            // The stored revision number is copied back here, while addOpportunity and
            // updateOpportunity compute it themselves rather than reading it from the Opportunity.
            opp.setRevisionNumber(tTOpportunityProperty.getRevisionNumber());
            opp.setOpportunityTitle(tTOpportunityProperty.getOppTitle());
            opp.setOwningAgency(tTOpportunityProperty.getOwningAgency());
            opp.setPublisherUID(tTOpportunityProperty.getPublisherUID());
            opp.setListed(tTOpportunityProperty.getListed());
            opp.setCategoryExplanation(tTOpportunityProperty.getCategoryExplanation());
            opp.setModifiedComments(tTOpportunityProperty.getModifiedComments());
            // The stored category value is turned back into an OppCategory, the reverse of the
            // getValue call used when writing.
            opp.setOpportunityCategory(OppCategory.valueToCategory(tTOpportunityProperty.getOppCategory()));

            // Unlike updateOpportunity, this list is iterated with no null check, so the DAO must
            // return a list, empty when the opportunity has no CFDA rows.
            List tcfdas = daoFactory.getTOpportunityCfdaDAO(isFlag2006()).getTOpportunityCfdaByOppId(oppId);
            Iterator iter = tcfdas.iterator();
            Set cfdaNumbers = new HashSet();
            while (iter.hasNext()) {
                // Each CFDA row becomes a fresh OppCFDANumber carrying its number and the program
                // title stored on the row, not a new catalogue lookup.
                OppCFDANumber oppCFDANumber = new OppCFDANumber();
                TOpportunityCfda tOpportunityCfda = (TOpportunityCfda) iter.next();
                oppCFDANumber.setCFDANumber(tOpportunityCfda.getCfdaNumber());
                oppCFDANumber.setProgramTitle(tOpportunityCfda.getProgramTitle());
                cfdaNumbers.add(oppCFDANumber);
            }
            opp.setCFDANumbers(cfdaNumbers);
            return opp;
        } catch (DataAccessException ex) {
            // The message carries the requested id so the failing read can be traced; the same
            // exception object is then rethrown.
            _log.error("Encountered while retrieving a opportunity property=" + oppId);
            throw ex;
        }
    }
}
