package gov.brivonia.apply.ifs.publish.dao;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TOpportunityCfda;

import java.util.List;

/**
 * Rows are reached either by a single Long id or by a cfda number paired with an opportunity id.
 * Each lookup and delete below uses one of these two forms, so the caller has to pick the method
 * that matches the key it holds.
 */
public interface TOpportunityCfdaDAO 
{
	/**
	 * Takes no deep flag, unlike the synopsis and competition lookups in this package.
	 */
	public abstract TOpportunityCfda getTOpportunityCfdaById(Long id) 
		throws DataAccessException;
	
	/**
	 * Returns a raw List, so each entry must be cast by the caller.
	 */
	public abstract List getTOpportunityCfdaByOppId(Long oppId) 
		throws DataAccessException;

	public abstract List findAll() throws DataAccessException;

	public abstract List findByExample(TOpportunityCfda example) throws DataAccessException;

	/**
	 * The parameter cfda is required for this method. The intent of this design was to make the cfda association
	 * as simple a manner as possible. All that is needed is to ensure that the cfda pojo' systemOpportunityIdentifier is populated with a long and that
	 * the cfda number and partner oppId is populated with strings. Since the PK for the table are linked obj in the db,  
	 * this is how the PK will be constructed. No need to make another pojo {@link TOpportunityCfdaPK}. 
	 * 
	 * Important - the cfdaNumber of the cfda parameter needs to be unassigned.
	 * 
	 * @param cfda
	 * @throws DataAccessException
	 */
	public abstract void addCFDA(TOpportunityCfda cfda) 
		throws DataAccessException;

	/**
	 * The updateCFDA method will soley update fields that are not a part of the PK. The 
	 * assumption is that the cfda being used has an unique ID which is the only 
	 * requirement for the identification. 
	 * 
	 * @param cfda
	 */
	public abstract void updateCFDA(TOpportunityCfda cfda) 
			throws DataAccessException;


	/**
	 * Deletes one row by its own id. deleteByCfdaAndOppId removes by cfda number plus opportunity
	 * id instead.
	 */
	public abstract void deleteCFDA(java.lang.Long id) throws DataAccessException;
	public abstract void deleteByOppId(Long oppId) throws DataAccessException;

	/**
	 * The opportunity id is a String here, as in the three-String getTOpportunityCfda. The
	 * two-argument getTOpportunityCfda and deleteByCfdaAndOppId take it as a Long, so callers must
	 * convert it to the type each method expects.
	 */
	public abstract boolean cfdaExists(String cfdaNumber, String oppNumber, String sysOppId)
		throws DataAccessException; 
	
	/**
	 * Retrieves a TOpportunityCfda based on a given cfda number and opportunity id. The business method name is 
	 * getCFDA but it is following the same pattern as all the other DAOs. 
	 * 
	 * @param cfdaNumber
	 * @param sysOppId
	 * @return
	 * @throws DataAccessException
	 */
	public abstract TOpportunityCfda getTOpportunityCfda(final String cfdaNumber, final Long sysOppId)
		throws DataAccessException; 
	
	
	/**
	 * This method takes a oppId and get CFDANumbers by packaage id that
	 * are attached to the package. There should be no duplicate cfda numbers
	 * on the same package
	 * @param oppId
	 * @return List of cfda numbers in string format.
	 */
	public abstract List getCfdaNumbersWithPackages(final Long oppId)
		throws DataAccessException;
	
	/**
	 * This method will simply get the TOpportunityCfda when given the cfda number, opp number,
	 * and the package id. The context of this and the cfda is that it is for this opp/pkg.. 
	 * 
	 * @param cfdaNumber
	 * @param oppNumber
	 * @param sysOppId
	 * @return
	 * @throws DataAccessException
	 */
	public abstract TOpportunityCfda getTOpportunityCfda(String cfdaNumber, String oppNumber, String sysOppId) 
		throws DataAccessException;
	
	/**
	 * Deletes the cfda association identified by the given cfda number and opportunity id.
	 * 
	 * @param cfdaNumber
	 * @param sysOppId
	 * @throws DataAccessException
	 */
	public abstract void deleteByCfdaAndOppId(final String cfdaNumber, final Long sysOppId)
			throws DataAccessException;
	
}
