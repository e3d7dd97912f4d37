/*
 * Declares lifecycle calls for a managed process: initialize, start and stop.
 */
package gov.brivonia.business.services;

public interface IServiceManager {

	public void startProcess();

	public void stopProcess();

	public void initialize() throws Exception;
}
