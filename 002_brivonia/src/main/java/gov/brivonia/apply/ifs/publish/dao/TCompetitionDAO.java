package gov.brivonia.apply.ifs.publish.dao;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TCompetition;

import java.util.Date;
import java.util.List;

public interface TCompetitionDAO {

	/**
	 * Returns a TCompetition by primary key
	 */
	public abstract TCompetition getTCompetitionById(Long id, boolean deep) throws DataAccessException;

	public abstract List findAll() throws DataAccessException;

	public abstract List findByExample(TCompetition competition) throws DataAccessException;

	public abstract void addCompetition(TCompetition competition) throws DataAccessException;

	public abstract void updateCompetition(TCompetition competition) throws DataAccessException;

	public abstract void deleteCompetition(java.lang.Long id) throws DataAccessException;
	
	/**
	 * Keyed by the opportunity id rather than the competition's own primary key, which
	 * deleteCompetition takes.
	 */
	public abstract void deleteCompetitionByOpportunityID(java.lang.Long opportunityId) throws DataAccessException;
	
	public abstract boolean packageCloseFuture(Long packageId) throws DataAccessException;

	/**
	 * Declaring the parameter final here binds no implementation, because Java does not carry
	 * final on parameters from an interface to its implementers.
	 */
	public abstract boolean packageExists(final java.lang.Long packageId) throws DataAccessException;
	
	public abstract boolean lastPackage(Long packageId) throws DataAccessException;
	
	/**
	 * This method is to get the closing dates and all the package closing dates that are between 
	 * the start date and end date;
	 * 
	 * @param startDate
	 * @param endDate
	 * @return List of TCompetition objects.
	 * @throws DataAccessException
	 */
	public abstract List getClosingsByDateRange(Date startDate, Date endDate) throws DataAccessException;

}
