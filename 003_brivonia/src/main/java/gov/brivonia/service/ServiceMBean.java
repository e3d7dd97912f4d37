/*
 * Declares the usage and timing figures a service exposes for monitoring, and a way to clear them.
 */
package gov.brivonia.service;

public interface ServiceMBean
{
    public int getNumberOfUses();
    public String getName();
    public long getLongestExecutionTime();
    public long getShortestExecutionTime();
    public void reset();
}
