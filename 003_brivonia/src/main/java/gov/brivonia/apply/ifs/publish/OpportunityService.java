/*
 * Reads and writes opportunity records, CFDA numbers, package checks, closing limits and
 * package-notify audits, each through a DAO taken from the instance's HibernateDAOFactory. Most
 * methods hand flag2006 to the factory to pick the DAO set. addOpportunity and addClosingsLimit
 * always pass false instead. Updating or deleting an opportunity also touches the searchable
 * synopsis data kept on the file system, through SearchableSynopsisDataPersister. Every call reads
 * flag2006 when it runs, so set the flag before making calls.
 */
package gov.brivonia.apply.ifs.publish;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.exception.DataNotFoundException;
import gov.brivonia.apply.ifs.publish.bo.ClosingsLimit;
import gov.brivonia.apply.ifs.publish.bo.OppCFDANumber;
import gov.brivonia.apply.ifs.publish.bo.Opportunity;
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

/**
 * 
 * This is a service layer/facade class that can be used by the other layers to orchestrate retrieval of data from the 
 * persistence layer. It provides a simplified access of accessing data from the persistence layer. 
 * 
 */
public class OpportunityService {
    private static Logger log = Logger.getLogger(OpportunityService.class);
    
	/**
	 * Each service instance holds its own factory. Every method asks it for the DAO it needs on
	 * each call instead of caching one.
	 */
	DAOFactory daoFactory = new HibernateDAOFactory();
	
	/**
	 * Defaults to false, so the no-argument constructor gives the same DAO choice as new
	 * OpportunityService(false).
	 */
	private boolean flag2006 = false;
    
    public OpportunityService(boolean flag2006) {
        super();
        this.flag2006 = flag2006;
    }    

    public OpportunityService() {super(); 
    }

	/**
	 * Returns the flag2006.
	 * @return boolean
	 */
	public boolean isFlag2006() {
		return flag2006;
	}

	/**
	 * Sets the flag2006.
	 * @param flag2006 The flag2006 to set
	 */
	public void setFlag2006(boolean flag2006) {
		this.flag2006 = flag2006;
	}
    
    /**
     * Update the {@link Opportunity} object. 
     * @param opportunity
     */
    public void updateOpportunity(Opportunity opportunity) throws DataAccessException {
		//1. update the database
        OpportunityOnlyDAO opportunityOnlyDAO = this.daoFactory.getOpportunityOnlyDAO(isFlag2006());
        // The database update runs first and is not rolled back by the synopsis step below. An
        // opportunity without a synopsis still keeps its database change.
        opportunityOnlyDAO.updateOpportunity(opportunity);
        
        //2. update the datastore that contains the searchable synopsis data
        SynopsisDAO synopsisDAO = this.daoFactory.getSynopsisDAO(isFlag2006());
        try {
            // The opportunity is read back by id through the synopsis DAO, so the file system gets
            // what the synopsis DAO returns, not the caller's object.
            Opportunity opp = synopsisDAO.getOppSynopsis(opportunity.getId());
			// Reached only when a synopsis was found. A DataNotFoundException skips it, and the
			// method just logs a warning.
			SearchableSynopsisDataPersister.updateDataToFileSystem(opp);

        } catch (DataNotFoundException dnfx) {
            //no synopsis associated with this opportunity. So we dont write synopsis for this opportunity for GSA. 
            log.warn("Opportunity id["+opportunity.getId()+"] does not have any synopsis. Changes made to Opportunity will not be persisted for GSA. Any changes made to the opportunity will not be available" +
            		" for search as Synopsis is not present for this opportunity");
        }
	}
    
    /**
     * @param opportunity
     */
    public void addOpportunity(Opportunity opportunity) throws DataAccessException {
        //always create an opportunity
        OpportunityOnlyDAO opportunityOnlyDAO = this.daoFactory.getOpportunityOnlyDAO(false);
        // The DAO is chosen with false whatever flag2006 holds, unlike updateOpportunity and
        // getOpportunity.
        opportunityOnlyDAO.addOpportunity(opportunity);
        //dont need to write to the filesystem
	}

    public void deleteOpportunity(Long opportunityId) throws DataAccessException {
    	// The full opportunity is loaded first because removeDataFromFileSystem takes the object,
    	// not the id. It is loaded with the current flag2006.
    	Opportunity opportunity = this.getOpportunity(opportunityId);
    	// The searchable data is removed before the database row. If the delete below throws, the
    	// file-system data is already gone.
    	SearchableSynopsisDataPersister.removeDataFromFileSystem(opportunity);
        this.getOpportunityOnlyDAO().deleteOpportunity(opportunityId);
    }
    
	/**
	 * Get the {@link Opportunity} object.
	 * @param opportunityId
	 */
	public Opportunity getOpportunity(Long opportunityId) throws DataAccessException {
		OpportunityOnlyDAO opportunityOnlyDAO = this.daoFactory.getOpportunityOnlyDAO(isFlag2006());
		return opportunityOnlyDAO.getOpportunity(opportunityId);
	}

	/**
	 * Check if the opportunity exists for a given opportunity number.
	 * @param opportunityNumber
	 * @param owningAgency
	 * @return
	 * @throws DataAccessException
	 */
    public boolean doesOpportunityExist(String opportunityNumber, String owningAgency) throws DataAccessException {

		// A null property and a DataNotFoundException both leave this false. Any other exception
		// from the DAO goes to the caller.
		boolean exists = false;
		try {
			TOpportunityProperty oppProperty = getOpportunityPropertyDAO().getTOpportunityPropertyByOppNumber(opportunityNumber,owningAgency);
			if (oppProperty != null) {
				exists = true;
			}
		} catch (DataNotFoundException e) {
			;
		}
		return exists;
    }

	/**
	 * Same as doesOpportunityExist: whether the agency owns an opportunity with this number.
	 */
    public boolean opportunityBelongsToAgency(String opportunityNumber, String owningAgency) throws DataAccessException {
		// Pure delegation, so it gives the same answer and throws the same exceptions as
		// doesOpportunityExist.
		return doesOpportunityExist(opportunityNumber, owningAgency);
    }

	/**
	 * Get an Opportunity by NUmber
	 * @param opportunityNumber
	 * @param owningAgency
	 * @return
	 * @throws DataAccessException
	 */
	public TOpportunityProperty getOpportunityByOppNum(String opportunityNumber, String owningAgency) throws DataAccessException {

		// Unlike doesOpportunityExist, this returns the property itself. A not-found case gives
		// null plus a warning in the log, never a DataNotFoundException.
		try {
			TOpportunityProperty oppProperty = getOpportunityPropertyDAO().getTOpportunityPropertyByOppNumber(opportunityNumber,owningAgency);
			if (oppProperty != null) {
				log.debug("Opportunity found:"+oppProperty);
				return oppProperty;
			}
		} catch (DataNotFoundException e) {
			;
		}
		log.warn("Opportunity not found for opportunity number:"+opportunityNumber);
		return null;
	}
	
	/*
	 * @param opportunityNumber
	 * @param owningAgency
	 * @return
	 * @throws DataAccessException
	 */
	public Long getOppIdFromNumber(String opportunityNumber, String owningAgency) throws DataAccessException {
		// No catch here. A DataNotFoundException from the DAO passes through, and a null result is
		// turned into one, so callers get either an id or an exception.
		TOpportunityProperty oppProperty = getOpportunityPropertyDAO().getTOpportunityPropertyByOppNumber(opportunityNumber,owningAgency);
		if (oppProperty == null) {
			throw new DataNotFoundException("OppNumber="+opportunityNumber);
		}
		return oppProperty.getOpportunity_id();
	}    
    

	public List getCFDAFromStringList(String cfdaList) throws DataAccessException {
		//comma or space separated list of strings
		List results = new ArrayList();
		// Commas and spaces both split tokens, and runs of them yield no empty tokens. "10.001,
		// 10.002" gives "10.001" and "10.002", and an empty string gives an empty list.
		StringTokenizer st = new StringTokenizer(cfdaList,", ");
		String token = null;
		
        TCfdaDAO dao = getCfdaDAO(isFlag2006());

		while (st.hasMoreTokens()) {
			token = st.nextToken();
			// The first number the DAO cannot find throws BadCFDANumberException, so the caller
			// gets no partial list. Repeated numbers are looked up and added again, in input
			// order.
			TCfda tcfda = dao.getTCfdaById(token,false);
			if (tcfda == null) {
				log.error("Bad CFDA Number = "+token);
				throw new BadCFDANumberException(token);
			}
			OppCFDANumber cfda = new OppCFDANumber();
			cfda.setCFDANumber(token);
			cfda.setProgramTitle(tcfda.getProgramTitle());
			results.add(cfda);
		}
		return results;
	}

	/** return a list of OppCFDANumber objects with validation done
	 * @param opportunityId
	 * @param cfdas
	 * @return
	 * @throws DataAccessException
	 */
	public List getCFDANumbersFromList(Long opportunityId, String[] cfdas) throws DataAccessException {
		// Works like getCFDAFromStringList, but on an array that must not be null. Each result
		// also carries opportunityId.
		List results = new ArrayList();

        TCfdaDAO dao = getCfdaDAO(isFlag2006());

		for (int i=0; i<cfdas.length; i++) {
			String cfdaToLookup = cfdas[i];

			// Each entry is looked up exactly as given, without trimming or splitting.
			TCfda tcfda = dao.getTCfdaById(cfdaToLookup,false);
			if (tcfda == null) {
				log.error("Bad CFDA Number = "+cfdaToLookup);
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

	/**
	 * Same tokenizing and lookup as getCFDAFromStringList, but results go into a HashSet, so input
	 * order is not kept.
	 */
	public Set getCFDAFromStringSet(String cfdaList) throws DataAccessException {
		//comma or space separated list of strings
		Set results = new HashSet();
		StringTokenizer st = new StringTokenizer(cfdaList,", ");
		String token = null;
		
        TCfdaDAO dao = getCfdaDAO(isFlag2006());

		while (st.hasMoreTokens()) {
			token = st.nextToken();
			TCfda tcfda = dao.getTCfdaById(token,false);
			if (tcfda == null) {
				log.error("Bad CFDA Number = "+token);
				throw new BadCFDANumberException(token);
			}
			OppCFDANumber cfda = new OppCFDANumber();
			cfda.setCFDANumber(token);
			cfda.setProgramTitle(tcfda.getProgramTitle());
			results.add(cfda);
		}
		return results;
	}
	
	/** checks whether a package of the opportunity closes in the future
	 * @param oppId
	 * @return
	 * @throws DataAccessException
	 */
	 public boolean packageCloseFuture(Long oppId) throws DataAccessException {
	    boolean packageFuture = false;
	    
	    TCompetitionDAO tCompetitionDAO = daoFactory.getTCompetitionDAO(isFlag2006());
	    packageFuture = tCompetitionDAO.packageCloseFuture(oppId);
	    
	    return packageFuture;
	}
	

	 
	/**
	 * Like the accessors below, this resolves the DAO with the flag2006 value in force at call
	 * time.
	 */
	protected TOpportunityPropertyDAO getOpportunityPropertyDAO() {
		return this.daoFactory.getTOpportunityPropertyDAO(isFlag2006());
	}
		
	/**
	 * Takes the flag explicitly, so a caller can pick a DAO set different from this instance's
	 * flag.
	 */
	protected TCfdaDAO getCfdaDAO(boolean is2006) {
		return this.daoFactory.getTCfdaDAO(is2006);
	}

	/**
	 * The CFDA DAO of the database this service works on (see isFlag2006).
	 */
	public TCfdaDAO getCfdaDAO() {
		return getCfdaDAO(isFlag2006());
	}

    protected OpportunityOnlyDAO getOpportunityOnlyDAO() {
        return this.daoFactory.getOpportunityOnlyDAO(isFlag2006());
    }
	
	protected TOpportunityCfdaDAO getTOpportunityCfdaDAO() {
			return this.daoFactory.getTOpportunityCfdaDAO(isFlag2006());
		}
	
	protected TAuditPackageNotifyDAO getTAuditPackageNotifyDAO() {
		return this.daoFactory.getTAuditPackageNotifyDAO(isFlag2006());
	}
	
	/**
	 * Returns the numbers the DAO could not find, so an empty set means every number is known.
	 * Given {"A","B"} with only "A" on file, the result is {"B"}.
	 */
	public Set validateCFDANumbers(Set cfdaNumbers) {
		Set resultSet = new HashSet();
		TCfda tcfda = null;
	
		TCfdaDAO tCfdaDAO = getCfdaDAO(isFlag2006());
		Iterator c = cfdaNumbers.iterator();

		while (c.hasNext()) {
			// Elements are cast to String, so the set must hold only strings.
			String cfdaNum = (String)c.next();
			tcfda = tCfdaDAO.getTCfdaById(cfdaNum,false);
			if (tcfda == null)
				resultSet.add(cfdaNum);
		}
		
		return resultSet;
	}

	/**
	 * Keeps the numbers that match no CFDA number already having packages for this opportunity,
	 * comparing case-insensitively. With {"10.001","10.002"} and packaged ["10.002"], the result
	 * is ["10.001"].
	 */
	public List checkCFDANumbersForUpdate(Set cfdaNumbers,Long oppID) throws DataAccessException{
		List cfdas = new ArrayList();
		TOpportunityCfdaDAO tTOpportunitycfdaDAO = getTOpportunityCfdaDAO();
		// This DAO call runs before the null check on cfdaNumbers, so it happens even when the
		// method then returns null.
		List cfdasWithPackges = tTOpportunitycfdaDAO.getCfdaNumbersWithPackages(oppID);
		boolean flag = false;

		if (cfdaNumbers == null)
			return null;
		// With no package list, every requested number is returned, converted to a list by
		// Helper.setToList.
		if (cfdasWithPackges == null) {
			cfdas = Helper.setToList(cfdaNumbers);
			return cfdas;
		}
		
		Iterator c = cfdaNumbers.iterator();
		while(c.hasNext()) {
			String cfdaNum = (String)c.next();
			// The flag is reset per number. Without the reset, one match would hide every later
			// number.
			flag	= false;
			// The loop keeps scanning after a match. Any match at all is enough to drop the
			// number.
			for (int i=0; i<cfdasWithPackges.size(); i++) {
				String packageCfdaNumber = (String)cfdasWithPackges.get(i);
				if (cfdaNum.equalsIgnoreCase(packageCfdaNumber)) {
					flag = true;
				}
			}
			if (flag == false) {
				cfdas.add(cfdaNum);
			}
		}
		return cfdas;
	}

	public Set getCfdaNumbersByOppId(Long oppID) throws DataAccessException{
		Set cfdaNumbers = new HashSet();
		TOpportunityCfdaDAO tTOpportunitycfdaDAO = getTOpportunityCfdaDAO();
		// A null list from the DAO gives an empty set. Duplicate CFDA numbers across rows collapse
		// into one entry.
		List cfdas = tTOpportunitycfdaDAO.getTOpportunityCfdaByOppId(oppID);

		if (cfdas != null) {		
			Iterator c = cfdas.iterator();
	
			while (c.hasNext()) {
				TOpportunityCfda tOpportunityCfda= (TOpportunityCfda)c.next();
				String cfdaNum = tOpportunityCfda.getCfdaNumber();
				cfdaNumbers.add(cfdaNum);	
			}
		}

		return cfdaNumbers;
	}

	/**
	 * @param oppID
	 * @return
	 * @throws DataAccessException
	 */
	public boolean packageExists(Long oppID) throws DataAccessException{
		boolean packageExists = false;

		TCompetitionDAO tCompetitionDAO = daoFactory.getTCompetitionDAO(isFlag2006());
		packageExists = tCompetitionDAO.packageExists(oppID);
		return packageExists;
	}

	/**
	 * @param oppID
	 * @return
	 * @throws DataAccessException
	 */
	public boolean isLastPackageOrSynopsis(Long oppID) throws DataAccessException {
		// The result combines three reads: whether a synopsis exists, whether any package exists,
		// and the DAO's lastPackage answer.
		boolean lastPackageOrSynopsis = false;
		OppSynopsisService oppSynopsisService = new OppSynopsisService(isFlag2006());
		boolean synopsisExists = oppSynopsisService.doesSynopsisExist(oppID);
		boolean lastPackage = false;
		boolean packageExists = packageExists(oppID);

		TCompetitionDAO tCompetitionDAO = daoFactory.getTCompetitionDAO(isFlag2006());
		lastPackage = tCompetitionDAO.lastPackage(oppID);
		
		// True when this is the last package and no synopsis exists, or when a synopsis exists and
		// no package does. A synopsis plus one package that is not the last gives false.
		if ((lastPackage && (!synopsisExists)) || (synopsisExists && (!packageExists)))
			lastPackageOrSynopsis = true;

		return lastPackageOrSynopsis;
	}
	
	public List getClosingsByDateRange(Date startDate, Date endDate) throws DataAccessException {
		List packageNumClosingsList = null;

		TCompetitionDAO tCompetitionDAO = daoFactory.getTCompetitionDAO(isFlag2006());
		// The list comes straight from the DAO, unchanged and possibly null.
		packageNumClosingsList = tCompetitionDAO.getClosingsByDateRange(startDate, endDate);
		
		return packageNumClosingsList;
	}
	
	public void updateClosingsLimit(ClosingsLimit closingsLimit) throws DataAccessException {
		// Copies id, date and limit from the business object into the persistence object the DAO
		// updates.
		TClosingsLimit tClosingsLimit = new TClosingsLimit();
	
		tClosingsLimit.setID(closingsLimit.getId());
		tClosingsLimit.setDate(closingsLimit.getClosingDate());
		tClosingsLimit.setNumberClosings(closingsLimit.getClosingLimit());
		TClosingsLimitDAO tClosingsLimitDAO = this.daoFactory.getTClosingsLimitDAO(isFlag2006());
		tClosingsLimitDAO.updateTClosingsLimit(tClosingsLimit);
	}

	public void addClosingsLimit(ClosingsLimit closingsLimit) throws DataAccessException {
		TClosingsLimit tClosingsLimit = new TClosingsLimit();
		
		tClosingsLimit.setID(closingsLimit.getId());
		tClosingsLimit.setDate(closingsLimit.getClosingDate());
		tClosingsLimit.setNumberClosings(closingsLimit.getClosingLimit());
		// The DAO is chosen with false whatever flag2006 holds, unlike updateClosingsLimit.
		TClosingsLimitDAO tClosingsLimitDAO = this.daoFactory.getTClosingsLimitDAO(false);
		tClosingsLimitDAO.addTClosingsLimit(tClosingsLimit);
	}

	public ClosingsLimit getClosingsLimitByDate(Date closingDate) throws DataAccessException {
		// The literal is the SystemConfiguration key for the default limit used when a date has no
		// stored record.
		String PackageLimitOnCloseDate = "PackageLimitOnCloseDate";
		ClosingsLimit closingsLimit = new ClosingsLimit();
		TClosingsLimit tClosingsLimit = new TClosingsLimit();
		// The probe carries only the date, and findByExample is given nothing else to match on.
		tClosingsLimit.setDate(closingDate);
		TClosingsLimitDAO tClosingsLimitDAO = this.daoFactory.getTClosingsLimitDAO(isFlag2006());
		List closingList = tClosingsLimitDAO.findByExample(tClosingsLimit);

		// With no stored record, the result has the date and the configured default but no id. A
		// non-numeric config value makes new Long throw NumberFormatException.
		if ((closingList == null) || (closingList.size() == 0)){
			closingsLimit.setClosingDate(closingDate);
			Long packageNumLimit = new Long(SystemConfiguration.getString(PackageLimitOnCloseDate));
			closingsLimit.setClosingLimit(packageNumLimit);
		} else if (closingList.size() != 1) {
			log.error("Get more than one closings limit record back on date="+closingDate);
			throw new DataAccessException("Get more than one closings limit record back on date="+closingDate);
		} else {
			tClosingsLimit = (TClosingsLimit)closingList.get(0);
			closingsLimit.setId(tClosingsLimit.getID());
			closingsLimit.setClosingDate(tClosingsLimit.getDate());
			closingsLimit.setClosingLimit(tClosingsLimit.getNumberClosings());
		}

		return closingsLimit;
	}
	
	public List getClosingsLimitByDateRange(Date closingDateStart, Date closingDateEnd) throws DataAccessException{
		// Left null when the DAO returns null. An empty DAO list gives an empty ArrayList.
		List closingsLimitList = null;
		TClosingsLimit tClosingsLimit = new TClosingsLimit();
		TClosingsLimitDAO tClosingsLimitDAO = this.daoFactory.getTClosingsLimitDAO(isFlag2006());
		List closingList = tClosingsLimitDAO.getClosingsLimitByDateRange(closingDateStart, closingDateEnd);

		if (closingList != null) {
			closingsLimitList = new ArrayList();

			// Each stored record is copied into a new ClosingsLimit, in the DAO's order, carrying
			// id, date and limit.
			for (int i=0; i<closingList.size(); i++) {
				ClosingsLimit closingsLimit = new ClosingsLimit();
				tClosingsLimit = (TClosingsLimit)closingList.get(i);
				closingsLimit.setId(tClosingsLimit.getID());
				closingsLimit.setClosingDate(tClosingsLimit.getDate());
				closingsLimit.setClosingLimit(tClosingsLimit.getNumberClosings());
				closingsLimitList.add(closingsLimit);
			}
		}
		
		return closingsLimitList;
	}
	
	public void addPackageNotifyAudit(TAuditPackageNotify tAuditPkgNotify) {
		TAuditPackageNotifyDAO tAuditPkgNotifyDAO = this.daoFactory.getTAuditPackageNotifyDAO(isFlag2006());
		// The caller's audit object is passed to makePersistent as is, with no DataAccessException
		// declared here.
		tAuditPkgNotifyDAO.makePersistent(tAuditPkgNotify);
	}
}
