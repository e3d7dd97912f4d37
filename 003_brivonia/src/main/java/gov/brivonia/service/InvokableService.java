/*
 * Declares a monitored service whose single operation runs against a context object.
 */
package gov.brivonia.service;

public interface InvokableService extends ServiceMBean
{
    public Object invoke(InvokeableServiceContext context);
}
