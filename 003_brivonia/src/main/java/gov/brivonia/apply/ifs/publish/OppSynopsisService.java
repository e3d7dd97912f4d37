/*
 * Handles opportunities, their synopses and synopsis attachments by calling DAOs from a Hibernate
 * factory, choosing the variant by the inherited isFlag2006 setting. Most writes that change what
 * is searchable go to the database and are then mirrored through SearchableSynopsisDataPersister.
 * Adds and updates mirror after the database write, while deletes remove the mirrored files first.
 * Lookups that find nothing throw DataNotFoundException, except the two doesSynopsisExist
 * overloads, which answer false. Attachment records are converted both ways between the
 * TSynopsisAttachment store form and the SynopsisAttachment business form.
 */
package gov.brivonia.apply.ifs.publish;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.exception.DataNotFoundException;
import gov.brivonia.apply.ifs.publish.bo.OppCFDANumber;
import gov.brivonia.apply.ifs.publish.bo.Opportunity;
import gov.brivonia.apply.ifs.publish.bo.Synopsis;
import gov.brivonia.apply.ifs.publish.bo.SynopsisAttachment;
import gov.brivonia.apply.ifs.publish.dao.SynopsisDAO;
import gov.brivonia.apply.ifs.publish.dao.TOpportunityCfdaDAO;
import gov.brivonia.apply.ifs.publish.dao.TSynopsisAttachmentDAO;
import gov.brivonia.apply.ifs.publish.dao.TSynopsisDAO;
import gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TSynopsisAttachment;
import gov.brivonia.apply.ifs.publish.exception.BadCFDANumberException;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.TCfdaDAO;
import gov.brivonia.server.dao.application.hibernate.HibernateDAOFactory;
import gov.brivonia.server.valueObject.opportunity.TCfda;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class OppSynopsisService extends OpportunityService {

    private static Logger _log = Logger.getLogger(OppSynopsisService.class);
    /**
     * Each service instance builds its own factory. Every DAO getter below asks it for the variant
     * matching isFlag2006.
     */
    DAOFactory daoFactory = new HibernateDAOFactory();

    public OppSynopsisService() {
        super();
    }

    /**
     * The flag goes to the base class, and isFlag2006 later picks which DAO variant every call
     * uses.
     */
    public OppSynopsisService(boolean flag2006) {
        super(flag2006);

    }

    /**
     * A null result from the DAO becomes DataNotFoundException, so callers never receive null.
     */
    public Opportunity getOppSynopsis(Long opportuntityId) throws DataAccessException {

        _log.debug("Retrieving Opp Property and Synopsis = " + opportuntityId);
        SynopsisDAO dao = getSynopsisDAO();
        Opportunity opp = dao.getOppSynopsis(opportuntityId);

        if (opp == null) {
            throw new DataNotFoundException("Opportunity or Synopsis = " + opportuntityId);
        }

        return opp;
    }

    /**
     * Each CFDA number with a blank title is looked up and given the stored program title. An
     * unknown number throws BadCFDANumberException before anything is saved. Numbers that already
     * have a title are not checked, and a null set skips validation.
     */
    public void addOppSynopsis(Opportunity opp, String userId) throws DataAccessException {

        //need to check here for a valid CFDANumber
        Set cfdas = opp.getCFDANumbers();
        TCfdaDAO dao = getCfdaDAO(false);
        if ( cfdas != null ) {
            Iterator iter = cfdas.iterator();
            while ( iter.hasNext() ) {
                OppCFDANumber cfda = (OppCFDANumber) iter.next();
                // Clears each CFDA entry's link back to the opportunity before the save below.
                cfda.setOpportunity(null);

                String title = cfda.getProgramTitle();
                String cfdaToLookup = cfda.getCFDANumber();

                if ( title == null || title.trim().equals("") ) {
                    TCfda tcfda = dao.getTCfdaById(cfdaToLookup, false);
                    if ( tcfda == null ) {
                        _log.error("Bad CFDA Number = " + cfdaToLookup);
                        throw new BadCFDANumberException(cfdaToLookup);
                    } else {
                        cfda.setProgramTitle(tcfda.getProgramTitle());
                    }
                }  
            }
        }

        _log.debug("Adding Opportunity and Synopsis = "
                + opp.getOpportunityNumber());

        getSynopsisDAO().addOppSynopsis(opp); 
        // The search copy is written only after the database insert returns. An insert failure
        // leaves the file system untouched.
        SearchableSynopsisDataPersister.addDataToFileSystem(opp);
    }

    /**
     * Only DataNotFoundException is turned into false. Any other DataAccessException still reaches
     * the caller.
     */
    public boolean doesSynopsisExist(Long oppId) throws DataAccessException {
        _log.debug("Checking to see if synopsis exist  opp = " + oppId);
        boolean exist = false;
        try {
            if (getSynopsisDAO().getSynopsis(oppId) != null) {
                exist = true;
            }
        } catch (DataNotFoundException ignore) {
        }

        return exist;
    }

    /**
     * Whether the opportunity with this number, owned by this agency, has a synopsis. A failed
     * lookup (no such opportunity included) is logged and answered false.
     */
    public boolean doesSynopsisExist(String opportunityNumber, String owningAgency) {
        try {
            return doesSynopsisExist(getOppIdFromNumber(opportunityNumber, owningAgency));
        } catch (DataAccessException e) {
            _log.debug("No synopsis found for opportunity " + opportunityNumber + " of " + owningAgency
                    + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * Same null-to-DataNotFoundException rule as getOppSynopsis.
     */
    public Synopsis getSynopsis(Long oppId) throws DataAccessException {

        _log.debug("Retrieving Synopsis = " + oppId);

        Synopsis synopsis = getSynopsisDAO().getSynopsis(oppId);

        if (synopsis == null) {
            throw new DataNotFoundException("Opportunity or Synopsis = "
                    + oppId);
        }

        return synopsis;
    }

    public void addSynopsis(Synopsis synopsis) throws DataAccessException {
        _log.debug("Adding Synopsis = " + synopsis.getOpportunityId());
        getSynopsisDAO().addSynopsis(synopsis);

        // Reloads the whole opportunity after the insert so the search copy reflects stored data.
        // If the reload finds nothing, the synopsis is already saved when the exception is thrown.
        Opportunity opp = getOppSynopsis(synopsis.getOpportunityId());
        SearchableSynopsisDataPersister.addDataToFileSystem(opp);
    }

    public void deleteSynopsis(Opportunity opportunity) throws DataAccessException {

        // Reloads the opportunity by id so the file removal works from stored data rather than the
        // caller's object. Files go first, so a failing database delete leaves them already
        // removed.
        _log.debug("Deleting Synopsis = " + opportunity.getId());
        opportunity =  getOpportunity(opportunity.getId());
        SearchableSynopsisDataPersister.removeDataFromFileSystem(opportunity);
        getSynopsisDAO().deleteSynopsis(opportunity);

    }

    public void deleteSynopsisAttachmentsByTypeKey(Long oppid, String typeKey)
            throws DataAccessException {
        if (_log.isDebugEnabled()) {
            _log.debug("deleteSynopsisAttachmentsByTypeKey not implemented");
        }
    }

    /**
     * A null create date is filled from the stored synopsis, which is read only in that case. The
     * database is updated before the attachment merge below, so merged attachments reach only the
     * search copy.
     */
    public void updateSynopsis(Synopsis synopsis) throws DataAccessException {

        _log.debug("Updating Synopsis = " + synopsis.getOpportunityId());
        Synopsis existingData = getSynopsisDAO().getSynopsis(synopsis.getOpportunityId());
        if(synopsis.getCreateDate() == null){
            synopsis.setCreateDate(existingData.getCreateDate());
        }
        getSynopsisDAO().updateSynopsis(synopsis);
        List synopsisOldAttachments = getSynopsisAttachments(synopsis.getOpportunityId());

        Synopsis effectedSynopsis = synopsis;
        Set effectedSynopsisAttachmentSet = effectedSynopsis.getAttachments();
        if (effectedSynopsisAttachmentSet == null) {
            effectedSynopsisAttachmentSet = new HashSet();
            effectedSynopsis.setAttachments(effectedSynopsisAttachmentSet);
        }

        // Adds every stored attachment except zip archives to the synopsis. The exact mime string
        // is compared, so each stored attachment must have a non-null mime type.
        for (Iterator iterator = synopsisOldAttachments.iterator();
             iterator.hasNext();) {
            SynopsisAttachment synopsisAttachment = (SynopsisAttachment)
                                                    iterator.next();
            //not to include zip files to search
            if(!synopsisAttachment.getMimeType().equals("application/x-zip-compressed")){
                effectedSynopsisAttachmentSet.add(synopsisAttachment);
            }
        }
        Opportunity effectedOpportunity = getOpportunity(
                effectedSynopsis.getOpportunityId());
        effectedOpportunity.setSynopsis(effectedSynopsis);
        SearchableSynopsisDataPersister.updateDataToFileSystem(
                effectedOpportunity);

    }

    /**
     * Returns an empty list, never null, when the DAO finds no attachments.
     */
    public List getSynopsisAttachments(Long opportunityId)
            throws DataAccessException {

        _log.debug("Retrieving Attachments for Synopsis = " + opportunityId);
        List attachments = new ArrayList();

        List attList = getSynopsisAttachmentDAO().getSynopsisAttByOppId(opportunityId);

        if (attList != null) {
            Iterator iter = attList.iterator();
            while (iter.hasNext()) {
                TSynopsisAttachment tSynAtt = (TSynopsisAttachment) iter.next();
                attachments.add(tSynAttachmentToBo(tSynAtt));
            }
        }

        return attachments;
    }

    public SynopsisAttachment getSynopsisAttachment(Long attId)
            throws DataAccessException {

        _log.debug("Retrieving Synopsis Attachment = " + attId);

        TSynopsisAttachment tSynopsisAttachment = null;
        TSynopsisAttachmentDAO synopsisAttachmentDAO = getSynopsisAttachmentDAO();
        tSynopsisAttachment = synopsisAttachmentDAO.getTSynopsisAttachmentById(attId);

        if (tSynopsisAttachment == null) {
            throw new DataNotFoundException("Synopsis Attachement id=" + attId);
        }

        return tSynAttachmentToBo(tSynopsisAttachment);
    }

    public Long getRevisionByType(
            Long opportunityId,
            String docType) throws DataAccessException {

        // Delegates to the DAO unchanged. The result is whatever the DAO returns for this
        // opportunity and document type.
        Long latestRev = getSynopsisAttachmentDAO().getRevisionByType(opportunityId,
                docType);
        return latestRev;
    }

    /**
     * The id generated by the DAO is copied back onto the caller's object. No search-file update
     * happens here.
     */
    public void addSynopsisAttachment(SynopsisAttachment synopsisAttachment)
            throws DataAccessException {
        _log.debug("Adding Synopsis Attachment = " + synopsisAttachment.getId());
        TSynopsisAttachment tTSynopsisAttachment = SynAttachmentToVo(synopsisAttachment);
        getSynopsisAttachmentDAO().addSynopsisAtt(tTSynopsisAttachment);
        synopsisAttachment.setId(tTSynopsisAttachment.getSynAttId());
    }

    /**
     * All attachments are saved in one DAO call. The opportunity id is then taken from the first
     * one, so the list must be non-empty and belong to one opportunity.
     */
    public void addSynopsisAttachments(List synopsisAttachments)
            throws DataAccessException {
        List tSynAttList = new ArrayList();
        for (int i = 0; i < synopsisAttachments.size(); i++) {
            TSynopsisAttachment tTSynopsisAttachment = SynAttachmentToVo((
                    SynopsisAttachment) synopsisAttachments.get(i));
            tSynAttList.add(tTSynopsisAttachment);
        }
        _log.debug("Adding Synopsis Attachments ");
        getSynopsisAttachmentDAO().addSynopsisAttachments(tSynAttList);

        Long oppId = ((SynopsisAttachment) synopsisAttachments.iterator().next()).getOpportunityId();
        // The stored list already includes the newly saved rows, and the passed-in objects are
        // appended again. Whether the set below keeps both copies depends on SynopsisAttachment
        // equality.
        List synopsisOldAttachments = getSynopsisAttachments(oppId);
        synopsisOldAttachments.addAll(synopsisAttachments);

        Synopsis effectedSynopsis = getSynopsis(oppId);
        Set effectedSynopsisAttachmentSet = effectedSynopsis.getAttachments();
        if (effectedSynopsisAttachmentSet == null) {
            effectedSynopsisAttachmentSet = new HashSet();
            effectedSynopsis.setAttachments(effectedSynopsisAttachmentSet);
        }

        for (Iterator iterator = synopsisOldAttachments.iterator();
             iterator.hasNext();) {
            SynopsisAttachment synopsisAttachment = (SynopsisAttachment) iterator.
                    next();
            if(!synopsisAttachment.getMimeType().equals("application/x-zip-compressed")){
                effectedSynopsisAttachmentSet.add(synopsisAttachment);
            }
        }
        Opportunity effectedOpportunity = getOpportunity(oppId);
        effectedOpportunity.setSynopsis(effectedSynopsis);
        SearchableSynopsisDataPersister.addDataToFileSystem(effectedOpportunity);
    }

    /**
     * Updates only the database row. The search copy is not refreshed.
     */
    public void updateSynopsisAttachement(SynopsisAttachment synopsisAttachment)
            throws DataAccessException {
        _log.debug("Updating Synopsis Attachment = " + synopsisAttachment.getId());
        TSynopsisAttachment tTSynopsisAttachment = SynAttachmentToVo(synopsisAttachment);
        getSynopsisAttachmentDAO().updateSynopsisAtt(tTSynopsisAttachment);

    }

    /**
     * Files are removed before rows. An unknown id stops the loop with DataNotFoundException after
     * earlier files are gone and before any row is deleted.
     */
    public void deleteSynopsisAttList(List attIdsList) throws
            DataAccessException {
        _log.debug("Deleting Synopsis Attachments ");
        deleteAttachmentsFromFileSystem(attIdsList);
        getSynopsisAttachmentDAO().deleteSynopsisAttList(attIdsList);
    }

    /**
     * @param attIdsList
     * @throws DataAccessException
     * description delete the attachments from file system
     */
    private void deleteAttachmentsFromFileSystem(List attIdsList)
            throws DataAccessException {
        // Each id is loaded first because removeSynopsisAttachment takes the full attachment
        // rather than its id.
        Iterator iterator = attIdsList.iterator();
        while (iterator.hasNext()) {
            Long attachmentId = (Long) iterator.next();
            SynopsisAttachment sa = getSynopsisAttachment(attachmentId);
            SearchableSynopsisDataPersister.removeSynopsisAttachment(sa);
        }


    }

    /**
     * @param attId
     * @throws DataAccessException
     * @description deletes attachment record from DB and deletes attachment from file System..
     */
    public void deleteSynopsisAttachment(Long attId)
            throws DataAccessException {
        List oneMemberList = new ArrayList();
        oneMemberList.add(attId);
        deleteAttachmentsFromFileSystem(oneMemberList);
        // This is the same DAO that getSynopsisAttachmentDAO returns, taken straight from the
        // factory.
        daoFactory.getTSynopsisAttachmentDAO( isFlag2006() ).deleteSynopsisAtt(attId);
    }

    /**
     * Copies the same eleven fields that SynAttachmentToVo copies in the other direction, renaming
     * fileDesc to description and fileLob to data.
     */
    protected SynopsisAttachment tSynAttachmentToBo(TSynopsisAttachment
            tSynopsisAttachment) {

        SynopsisAttachment attachment = new SynopsisAttachment();

        attachment.setType(tSynopsisAttachment.getAttType());
        attachment.setMimeType(tSynopsisAttachment.getMimeType());
        attachment.setLinkUrl(tSynopsisAttachment.getLinkUrl());
        attachment.setFileName(tSynopsisAttachment.getFileName());
        attachment.setDescription(tSynopsisAttachment.getFileDesc());
        attachment.setData(tSynopsisAttachment.getFileLob());
        attachment.setDataSize(tSynopsisAttachment.getFileLobSize());
        attachment.setOpportunityId(tSynopsisAttachment.getOpportunity_id());
        attachment.setId(tSynopsisAttachment.getSynAttId());
        attachment.setCreateDate(tSynopsisAttachment.getCreateDate());
        attachment.setAttRevisionNumber(tSynopsisAttachment.getAttRevisionNumber());


        return attachment;
    }

    /**
     * This is the inverse of tSynAttachmentToBo. A null id is passed through for attachments that
     * have not yet been saved.
     */
    protected TSynopsisAttachment SynAttachmentToVo(
            SynopsisAttachment synopsisAttachment) {

        TSynopsisAttachment tTSynopsisAttachment = new TSynopsisAttachment();

        tTSynopsisAttachment.setAttType(synopsisAttachment.getType());
        tTSynopsisAttachment.setMimeType(synopsisAttachment.getMimeType());
        tTSynopsisAttachment.setLinkUrl(synopsisAttachment.getLinkUrl());
        tTSynopsisAttachment.setFileName(synopsisAttachment.getFileName());
        tTSynopsisAttachment.setFileDesc(synopsisAttachment.getDescription());
        tTSynopsisAttachment.setFileLob(synopsisAttachment.getData());
        tTSynopsisAttachment.setFileLobSize(synopsisAttachment.getDataSize());
        tTSynopsisAttachment.setOpportunity_id(synopsisAttachment.getOpportunityId());
        tTSynopsisAttachment.setSynAttId(synopsisAttachment.getId());
        tTSynopsisAttachment.setCreateDate(synopsisAttachment.getCreateDate());
        tTSynopsisAttachment.setAttRevisionNumber(synopsisAttachment.getAttRevisionNumber());

        return tTSynopsisAttachment;
    }

    /**
     * These getters return a DAO for the current flag on every call and hold no state of their
     * own.
     */
    protected SynopsisDAO getSynopsisDAO() {
        return daoFactory.getSynopsisDAO( isFlag2006() );
    }

    protected TSynopsisDAO getTSynopsisDAO() {
        return daoFactory.getTSynopsisDAO(isFlag2006());
    }

    protected TSynopsisAttachmentDAO getSynopsisAttachmentDAO() {
        return daoFactory.getTSynopsisAttachmentDAO( isFlag2006() );
    }

    protected TOpportunityCfdaDAO getTOpportunityCfdaDAO() {
        return daoFactory.getTOpportunityCfdaDAO( isFlag2006() );
    }
}
