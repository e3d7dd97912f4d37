package gov.brivonia.server.dao;

import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;

/**
 * A failure while reading or writing the store (database or directory), with the failure
 * that caused it.
 */
public class DataAccessException extends InFlowSuiteException
{
    public DataAccessException(String message)
    {
        super(message);
    }

    public DataAccessException(String message, Throwable origin)
    {
        super(message, origin);
    }
}
