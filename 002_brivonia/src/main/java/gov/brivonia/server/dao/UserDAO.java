package gov.brivonia.server.dao;

import gov.brivonia.server.ccr.Duns;
import gov.brivonia.server.ldap.ApplicantInfo;

/**
 * DataAccessException here is gov.brivonia.server.dao.DataAccessException, because it is not
 * imported and this interface is in the same package.
 */
public interface UserDAO {

    public ApplicantInfo[] getUsersInfoForDuns(Duns duns) throws DataAccessException;

    public ApplicantInfo[] getUsersInfoForDunsReport(Duns duns) throws DataAccessException;

    /**
     * Same as the one-argument report lookup, with an extra userType String.
     */
    public ApplicantInfo[] getUsersInfoForDunsReport(Duns duns,String userType) throws DataAccessException;

}
