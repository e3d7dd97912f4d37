package gov.brivonia.server.dao;

import gov.brivonia.server.ccr.Duns;
import gov.brivonia.server.ldap.ApplicantInfo;

/**
 * Applicant lookup by DUNS. Errors are reported as DataAccessException from this same package.
 */
public interface UserDAO {
   /*
    * Return an array of ApplicantInfo objects for all people with the
    * given DUNS number.
    * 
    * @param duns - a DUNS identifier.
    * 
    * @return an array of ApplicantInfo objects representing the Applicants found
    * who have the passed DUNS id.
    */
   public ApplicantInfo[] getUsersInfoForDuns(Duns duns) throws DataAccessException;


}
