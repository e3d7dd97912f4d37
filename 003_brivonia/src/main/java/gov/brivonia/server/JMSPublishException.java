/*
 * Adds no state or behaviour to InFlowSuiteException; its three constructors pass an optional
 * message and cause straight to the superclass.
 */
package gov.brivonia.server;

import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;

public class JMSPublishException extends InFlowSuiteException
{
    public JMSPublishException()
    {
    }

    public JMSPublishException(String message)
    {
        super(message);
    }

    public JMSPublishException(String message, Throwable origin)
    {
        super(message, origin);
    }
}
