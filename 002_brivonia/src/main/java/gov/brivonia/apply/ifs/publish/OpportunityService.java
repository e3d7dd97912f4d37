/*
 * Connects callers to the opportunity, CFDA, competition-package, closings-limit and
 * package-notify audit DAOs, all obtained from one Hibernate-backed factory. Most methods fetch a
 * DAO for each call and delegate to it. Some add their own logic. Updating or deleting an
 * opportunity also keeps its searchable synopsis copy on the file system in step with the
 * database. The CFDA helpers check each number against the CFDA table. The closings-limit methods
 * convert between the ClosingsLimit business object and the TClosingsLimit table object, and fall
 * back to a system-configured default when no row exists for a date.
 */
package gov.brivonia.apply.ifs.publish;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.exception.DataNotFoundException;
import gov.brivonia.apply.ifs.publish.bo.ClosingsLimit;
import gov.brivonia.apply.ifs.publish.bo.OppCFDANumber;
import gov.brivonia.apply.ifs.publish.bo.Opportunity;
import gov.brivonia.apply.ifs.publish.bo.PackageNumClosings;
import gov.brivonia.apply.ifs.publish.dao.OpportunityOnlyDAO;
import gov.brivonia.apply.ifs.publish.dao.SynopsisDAO;
import gov.brivonia.apply.ifs.publish.dao.TClosingsLimitDAO;
import gov.brivonia.apply.ifs.publish.dao.TCompetitionDAO;
import gov.brivonia.apply.ifs.publish.dao.TOpportunityCfdaDAO;
import gov.brivonia.apply.ifs.publish.dao.TOpportunityPropertyDAO;
import gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TClosingsLimit;
import gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TOpportunityCfda;
import gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TOpportunityProperty;
import gov.brivonia.apply.ifs.publish.exception.BadCFDANumberException;
import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.appsys.util.Helper;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.TAuditPackageNotifyDAO;
import gov.brivonia.server.dao.application.TCfdaDAO;
import gov.brivonia.server.dao.application.hibernate.HibernateDAOFactory;
import gov.brivonia.server.valueObject.opportunity.TAuditPackageNotify;
import gov.brivonia.server.valueObject.opportunity.TCfda;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class OpportunityService
{
    // Logger
    private static Logger log = Logger.getLogger(OpportunityService.class);

    /**
     * Shared by every method; each DAO is requested from it on demand rather than cached. Some
     * methods use this field directly instead of the protected getters below, so a subclass that
     * overrides a getter only changes the methods that go through that getter.
     */
    DAOFactory daoFactory = new HibernateDAOFactory();

    public void updateOpportunity(Opportunity opportunity)
            throws DataAccessException
    {
        // The database row is written first, so a failure in the later file-system step does not
        // undo this update.
        OpportunityOnlyDAO opportunityOnlyDAO = daoFactory
                .getOpportunityOnlyDAO();
        opportunityOnlyDAO.updateOpportunity(opportunity);

        // Update the data in file system as well
        SynopsisDAO synopsisDAO = daoFactory.getSynopsisDAO();
        try
        {
            // Reloads the opportunity with its synopsis by id after the update, so the file-system
            // copy reflects the stored state including this change. A DataNotFoundException here
            // is only logged; any other DataAccessException propagates even though the database
            // update has already happened.
            Opportunity opp = synopsisDAO.getOppSynopsis(opportunity.getId());
            SearchableSynopsisDataPersister.updateDataToFileSystem(opp);
        }
        catch (DataNotFoundException dnfx)
        {
            log.warn("Opportunity id[" + opportunity.getId()+
            "] does not have any synopsis. Changes made to Opportunity will not be persisted for GSA. Any changes made " +
            "to the opportunity will not be available for search as Synopsis is not present for this opportunity");

        }
    }

    public void addOpportunity(Opportunity opportunity)
            throws DataAccessException
    {
        OpportunityOnlyDAO opportunityOnlyDAO = daoFactory
                .getOpportunityOnlyDAO();
        opportunityOnlyDAO.addOpportunity(opportunity);
    }

    public void deleteOpportunity(Long opportunityId)
            throws DataAccessException
    {
        // The opportunity must be loaded before its row is deleted, because removing the
        // file-system data needs the loaded object.
        Opportunity opportunity = getOpportunity(opportunityId);
        SearchableSynopsisDataPersister.removeDataFromFileSystem(opportunity);

        getOpportunityOnlyDAO().deleteOpportunity(opportunityId);
    }

    public Opportunity getOpportunity(Long opportunityId)
            throws DataAccessException
    {
        Opportunity opportunity = null;
        OpportunityOnlyDAO opportunityOnlyDAO = daoFactory
                .getOpportunityOnlyDAO();
        opportunity = opportunityOnlyDAO.getOpportunity(opportunityId);
        return opportunity;
    }


    public boolean  opportunityBelongsToAgency(String opportunityNumber, String owningAgency)
                throws DataAccessException
    {
        // Stays false both when the DAO returns null and when it throws DataNotFoundException; any
        // other DataAccessException still propagates to the caller.
        boolean exists=false;
        try {
            TOpportunityProperty oppProperty = getOpportunityPropertyDAO().getTOpportunityPropertyByOppNumber(opportunityNumber,owningAgency);
            if ( oppProperty !=null ) {
               exists=true;
            }
        } catch (DataNotFoundException e) {
            //nothing
        }
        return exists;
    }

    public Long getOppIdByOppNumAndAgency(String opportunityNumber, String owningAgency)
            throws DataAccessException
    {
        // Unlike the boolean check above, a missing row is an error here. A DataNotFoundException
        // from the DAO passes straight through, and a null result is turned into one below.
        TOpportunityProperty opp = getOpportunityPropertyDAO().getTOpportunityPropertyByOppNumber(opportunityNumber,owningAgency);


        log.debug("TOpportunityProperty: " + opp);

        if (opp==null) {
            log.info("unable to load topportunity for agency code: "+ owningAgency);
            throw new DataNotFoundException("OppNumber=" + opportunityNumber);
        }

        return opp.getOpportunity_id();
    }

    public TOpportunityProperty getOpportunityByOppNum(String opportunityNumber, String owningAgency)
                    throws DataAccessException
    {
        // Not-found is reported as a null return with a warning, never as an exception; other data
        // access failures still propagate.
        try {
            TOpportunityProperty oppProperty = getOpportunityPropertyDAO().getTOpportunityPropertyByOppNumber(opportunityNumber,owningAgency);
            if ( oppProperty !=null ) {
                log.debug("Opportunity found:"+oppProperty);
                return oppProperty;
            }
        } catch (DataNotFoundException e) {
            //nothing
        }

        log.warn("Opportunity not found for opportunity number:" + opportunityNumber);
        return null;
    }


    /**
     *
     * @param cfdaList string of cfdas
     * @return list of cfdas
     */
    public List getCFDAFromStringList(String cfdaList)
            throws DataAccessException
    {
        // Filled in token order. Duplicate tokens produce duplicate entries, and an empty or
        // separator-only string yields an empty list.
        List results = new ArrayList();

        // Comma and space are each a separator on their own, so "10.001, 10.002" yields two tokens
        // and runs of separators produce no empty tokens. A null string makes the StringTokenizer
        // constructor throw NullPointerException.
        StringTokenizer st = new StringTokenizer(cfdaList, ", ");
        // Use DAO to validate each Value and add it to the array of cfda
        // numbers
        TCfdaDAO dao = getCfdaDAO();

        while (st.hasMoreTokens())
        {

            String token = st.nextToken();

            // Call cfda DAO to see if element is a valid cfda

            TCfda tcfda = dao.getTCfdaById(token, false);

            // The first unknown number aborts the whole call with BadCFDANumberException, so
            // callers get either every entry or none.
            if (tcfda == null)
            {
                // Error return BadCFDANumber
                log.error("Bad CFDA Number = " + token);
                throw new BadCFDANumberException(token);

            }
            OppCFDANumber cfda = new OppCFDANumber();
            cfda.setCFDANumber(token);
            cfda.setProgramTitle(tcfda.getProgramTitle());
            results.add(cfda);

        }
        return results;
    }

    public List getCFDANumbersFromList(Long opportunityId, String[] cfdas)
            throws DataAccessException
    {
        // Unlike the string-parsing variants, array elements are looked up exactly as given,
        // without splitting or trimming, and each result carries the opportunity id.
        List results = new ArrayList();

        // Use DAO to validate each Value and add it to the array of cfda
        TCfdaDAO dao = getCfdaDAO();

        for (int i = 0; i < cfdas.length; i++)
        {
            String cfdaToLookup = cfdas[i];
            // Call cfda DAO to see if element is a valid cfda
            TCfda tcfda = dao.getTCfdaById(cfdaToLookup, false);

            if (tcfda == null)
            {
                // Error return BadCFDANumber
                log.error("Bad CFDA Number = " + cfdaToLookup);
                // Stops at the first unknown number, discarding the entries already built.
                throw new BadCFDANumberException(cfdaToLookup);
            }
            OppCFDANumber cfda = new OppCFDANumber();
            cfda.setId(opportunityId);
            cfda.setCFDANumber(cfdaToLookup);
            cfda.setProgramTitle(tcfda.getProgramTitle());
            results.add(cfda);
        }

        return results;
    }

    public Set getCFDAFromStringSet(String cfdaList)
            throws DataAccessException
    {
        // Same validation as the list variant, but collected into a HashSet. Iteration order is
        // therefore not input order, and whether repeated tokens collapse depends on the equals
        // and hashCode of OppCFDANumber.
        Set results = new HashSet();

        StringTokenizer st = new StringTokenizer(cfdaList, ", ");
        // Use DAO to validate each Value and add it to the array of cfda
        // numbers
        TCfdaDAO dao = getCfdaDAO();

        while (st.hasMoreTokens())
        {

            // Call cfda DAO to see if element is a valid cfda
            String token = st.nextToken();

            TCfda tcfda = dao.getTCfdaById(token, false);

            if (tcfda == null)
            {
                // Error return BadCFDANumber
                log.error("Bad CFDA Number = " + token);
                // As in the list variant, one bad token fails the entire call.
                throw new BadCFDANumberException(token);
            }
            OppCFDANumber cfda = new OppCFDANumber();
            cfda.setCFDANumber(token);
            cfda.setProgramTitle(tcfda.getProgramTitle());

            results.add(cfda);
        }
        return results;
    }


    public boolean packageCloseFuture (Long oppId)
                    throws DataAccessException
    {
        boolean packageFuture = false;

        TCompetitionDAO tCompetitionDAO = daoFactory.getTCompetitionDAO();
        packageFuture = tCompetitionDAO.packageCloseFuture(oppId);
        return packageFuture;
    }

    protected TOpportunityPropertyDAO getOpportunityPropertyDAO() {
        return daoFactory.getTOpportunityPropertyDAO();
    }

    public TCfdaDAO getCfdaDAO() {
        return daoFactory.getTCfdaDAO();
    }

    protected OpportunityOnlyDAO getOpportunityOnlyDAO() {
        return daoFactory.getOpportunityOnlyDAO();
    }

    protected TOpportunityCfdaDAO getTOpportunityCfdaDAO() {
        return daoFactory.getTOpportunityCfdaDAO();
    }

    protected TAuditPackageNotifyDAO getTAuditPackageNotifyDAO(){
        return daoFactory.getTAuditPackageNotifyDAO();
    }

    /**
     * @param cfdaList list of cfdas
     * @return the invalid cfda numbers in the list
     */
    public Set<String> validateCFDANumbers(Set<String> cfdaList) {

        // Unlike the other CFDA helpers, unknown numbers are collected rather than thrown. For
        // example, given {"10.001", "99.999"} where only 10.001 exists, the result is {"99.999"},
        // and an empty result means every number is valid.
        Set<String> invalidCfdaList = new HashSet<String>();

        TCfda tcfda = null;
        TCfdaDAO tCfdaDAO = this.getCfdaDAO();

        for (String cfda : cfdaList) {
                tcfda = tCfdaDAO.getTCfdaById(cfda, false);

                if (tcfda == null) {
                        invalidCfdaList.add(cfda);
                }
        }

        log.debug("returning invalid cfda list: " + invalidCfdaList);
        return invalidCfdaList;

    }

    /**
     * @param cfdaNumbers cfda numbers
     * @param oppID opportunity id
     * @return the cfda numbers that have no packages for the opportunity
     */
    public List checkCFDANumbersForUpdate(Set cfdaNumbers, Long oppID)
                    throws DataAccessException {

            List cfdas = new ArrayList();

            TOpportunityCfdaDAO tTOpportunitycfdaDAO = getTOpportunityCfdaDAO();

            // get cfda numbers that have packages indexed by oppid
            List cfdasWithPackges = tTOpportunitycfdaDAO.getCfdaNumbersWithPackages(oppID);

            // A null input set gives null. If the DAO reports no packaged numbers (null), every
            // input number is returned. Otherwise only the numbers without a package are kept.
            if (cfdaNumbers == null) {
                    return null;
            } else if (cfdasWithPackges == null) {
                    cfdas = Helper.setToList(cfdaNumbers);
                    return cfdas;
            } else {

                Iterator c = cfdaNumbers.iterator();
                 while (c.hasNext()) {
                    String cfdaNum = (String)c.next();
                    boolean packaged = false;

                    // Scans the whole packaged list without stopping at a match. The outcome is
                    // the same either way; only the cost grows with the list size.
                    for (int i=0; i<cfdasWithPackges.size(); i++) {
                        String packageCfdaNumber = (String)cfdasWithPackges.get(i);

                    // Matching ignores case. For example, input {"10.001", "10.002"} against
                    // packaged ["10.001"] yields ["10.002"], in the input set's iteration order.
                    if (cfdaNum.equalsIgnoreCase(packageCfdaNumber)){
                        packaged = true;
                    }
                        }
                    if (!packaged) {
                        cfdas.add(cfdaNum);
                    }

                }

            }
            return cfdas;
    }

    /**
     * Get all cfda numbers for the given opportunity id
     * @param oppID
     * @return
     * @throws DataAccessException
     */
    public Set getCfdaNumbersByOppId(Long oppID) throws DataAccessException {

        // Returns an empty set rather than null when the DAO finds nothing, and repeated CFDA
        // numbers across rows collapse to one entry.
        Set cfdaNumbers = new HashSet();
        TOpportunityCfdaDAO tTOpportunitycfdaDAO = getTOpportunityCfdaDAO();
        List cfdas = tTOpportunitycfdaDAO.getTOpportunityCfdaByOppId(oppID);

        if (cfdas!=null) {
            Iterator c = cfdas.iterator();
            while (c.hasNext()) {
                TOpportunityCfda tOpportunityCfda = (TOpportunityCfda)c.next();
                String cfdaNum = tOpportunityCfda.getCfdaNumber();
                cfdaNumbers.add(cfdaNum);
            }
        }

        return cfdaNumbers;
    }

    public boolean packageExists (Long oppID) throws DataAccessException {

            boolean packageExists = false;

            TCompetitionDAO tCompetitionDAO = daoFactory.getTCompetitionDAO();
            packageExists = tCompetitionDAO.packageExists(oppID);

            log.debug("packageExists: " + packageExists);

            return packageExists;
    }

    /**
     * @param oppID
     * @return true or false indicating this is the last package
     * being deleted
     * @throws DataAccessException
     */
    public boolean isLastPackageOrSynopsis (Long oppID)
            throws DataAccessException {

        // Combines three independent lookups: whether a synopsis exists, whether any package
        // exists, and whether the DAO treats this as the last package.
        log.debug("check for last package or synopsis for opportunity ID: " + oppID);

        boolean lastPackageOrSynopsis = false;

        // check if this is a case of synopsis not attached
        OppSynopsisService oppSynopsisService = new OppSynopsisService();
        boolean synopsisExists = oppSynopsisService.doesSynopsisExist(oppID);

        log.debug("synopsisExists: " + synopsisExists);

        boolean lastPackage = false;

        // check if this there are any other packages for this opportunity
        boolean packageExists = packageExists(oppID);

        // check if it is the last package being deleted
        TCompetitionDAO tCompetitionDAO = daoFactory.getTCompetitionDAO();
        lastPackage = tCompetitionDAO.lastPackage(oppID);

        log.debug("lastPackage: " + lastPackage);

        // Worked cases: no synopsis and lastPackage true gives true; synopsis present and no
        // package gives true regardless of lastPackage; synopsis present with packages gives
        // false; no synopsis and lastPackage false gives false.
        if ((lastPackage && !synopsisExists)
                || (synopsisExists && !packageExists)) {
            lastPackageOrSynopsis = true;
        }

        log.debug("lastPackageOrSynopsis: " + lastPackageOrSynopsis);

        return lastPackageOrSynopsis;
}
    /**
     *
     * @param startDate
     * @param endDate
     * @return List of PackageNumClosings
     */
    public List<PackageNumClosings> getClosingsByDateRange(Date startDate, Date endDate)
        throws DataAccessException {

        List<PackageNumClosings> packageNumClosingsList = null;

        TCompetitionDAO tCompetitionDAO = daoFactory.getTCompetitionDAO();
        packageNumClosingsList = tCompetitionDAO.getClosingsByDateRange(startDate, endDate);

        return packageNumClosingsList;

    }

    /**
     * Update TClosingsLimit table
     * @param closingsLimit
     * @throws DataAccessException
     */
    public void updateClosingsLimit(ClosingsLimit closingsLimit)
            throws DataAccessException {

        // Copies id, closing date and limit field by field onto a fresh table object; the DAO
        // update then uses that id to identify the row.
        TClosingsLimit tClosingsLimit = new TClosingsLimit();
        tClosingsLimit.setID(closingsLimit.getId());
        tClosingsLimit.setDate(closingsLimit.getClosingDate());
        tClosingsLimit.setNumberClosings(closingsLimit.getClosingLimit());

        TClosingsLimitDAO tClosingsLimitDAO = daoFactory.getTClosingsLimitDAO();
        tClosingsLimitDAO.updateTClosingsLimit(tClosingsLimit);

    }

    /**
     * Insert into TClosingsLimit table
     * @param closingsLimit
     * @throws DataAccessException
     */
    public void addClosingsLimit(ClosingsLimit closingsLimit)
            throws DataAccessException {

        // Same field mapping as the update path; only the DAO call differs.
        TClosingsLimit tClosingsLimit = new TClosingsLimit();
        tClosingsLimit.setID(closingsLimit.getId());
        tClosingsLimit.setDate(closingsLimit.getClosingDate());
        tClosingsLimit.setNumberClosings(closingsLimit.getClosingLimit());

        TClosingsLimitDAO tClosingsLimitDAO = daoFactory.getTClosingsLimitDAO();
        tClosingsLimitDAO.addTClosingsLimit(tClosingsLimit);
    }

    /**
     * Looks for override values and default values as well
     * @param closingDate
     * @return
     * @throws DataAccessException
     */
    public ClosingsLimit getClosingsLimitByDate(Date closingDate)
                throws DataAccessException {

        // Configuration key for the default per-date package limit, used only when no row exists
        // for the date.
        final String PackageLimitOnCloseDate = "PackageLimitOnCloseDate";
        ClosingsLimit closingsLimit = new ClosingsLimit();
        // Probe object with only the date set, passed to findByExample to find the row for that
        // closing date.
        TClosingsLimit tClosingsLimit = new TClosingsLimit();
        tClosingsLimit.setDate(closingDate);

        TClosingsLimitDAO tClosingsLimitDAO = daoFactory.getTClosingsLimitDAO();
        List closingList = tClosingsLimitDAO.findByExample(tClosingsLimit);


        // Zero rows means no override for this date. The result gets the requested date and the
        // configured default, and its id stays unset.
        if (closingList==null || closingList.size()==0) /* No db record was found */
        {
            /*  set closingDate and default closingLimit from the system configuration */
            closingsLimit.setClosingDate(closingDate);

            // new Long(String) throws NumberFormatException if the configured value is missing or
            // not a whole number.
            Long packageNumLimit = new Long(SystemConfiguration.getString(PackageLimitOnCloseDate));
            closingsLimit.setClosingLimit(packageNumLimit);


        } else if  ((closingList.size()!=1))
        {
            // A date is expected to have at most one row, so several rows are reported as a data
            // access failure instead of picking one.
            log.error("Get more than one closings limit record back on date=" + closingDate);
            throw new DataAccessException("Get more than one closings limit record back on date="+closingDate);
        } else
        {   /* records found. explicit override value setting or default value from database */
            // Exactly one row: id, date and limit all come from the stored record, which overrides
            // the configured default.
            tClosingsLimit = (TClosingsLimit)closingList.get(0);
            closingsLimit.setId(tClosingsLimit.getID());
            closingsLimit.setClosingDate(tClosingsLimit.getDate());
            closingsLimit.setClosingLimit(tClosingsLimit.getNumberClosings());

        }
        return closingsLimit;

    }

    public List getClosingsLimitByDateRange(Date closingDateStart, Date closingDateEnd)
                throws DataAccessException {

        // Stays null when the DAO returns null, and becomes an empty list when the DAO returns an
        // empty list, so callers must handle both.
        List closingsLimitList = null;
        TClosingsLimit tClosingsLimit = new TClosingsLimit();

        TClosingsLimitDAO tClosingsLimitDAO = daoFactory.getTClosingsLimitDAO();
        List closingList = tClosingsLimitDAO.getClosingsLimitByDateRange(closingDateStart, closingDateEnd);

        if (closingList != null) {
                closingsLimitList = new ArrayList();
                // Converts each row into a new ClosingsLimit in DAO order. Unlike the single-date
                // lookup, dates without a row get no configured default here.
                for (int i = 0; i < closingList.size(); i++) {
                    ClosingsLimit closingsLimit = new ClosingsLimit();
                    tClosingsLimit = (TClosingsLimit) closingList.get(i);
                    closingsLimit.setId(tClosingsLimit.getID());
                    closingsLimit.setClosingDate(tClosingsLimit.getDate());
                    closingsLimit.setClosingLimit(tClosingsLimit.getNumberClosings());
                    closingsLimitList.add(closingsLimit);
            }
        }

        return closingsLimitList;
    }
    /**
     * add entry to t_audit_package_notify table
     * @param tAuditPkgNotify
     */
    public void addPackageNotifyAudit(TAuditPackageNotify tAuditPkgNotify){
        // Persists the given audit object as passed, without copying or validating it; this method
        // declares no checked exception.
        TAuditPackageNotifyDAO tAuditPkgNotifyDAO = daoFactory.getTAuditPackageNotifyDAO();
        tAuditPkgNotifyDAO.makePersistent(tAuditPkgNotify);
    }

}
