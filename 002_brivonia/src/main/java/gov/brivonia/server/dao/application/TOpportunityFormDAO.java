package gov.brivonia.server.dao.application;

import gov.brivonia.apply.ifs.exception.DataAccessException;

public interface TOpportunityFormDAO {
      					  // TOpportunityFormDAO Interface provides interface methods for  DAOs				 
    
    public void deleteByOpportunityPropID(Long opportunityPropID) throws DataAccessException;

}
