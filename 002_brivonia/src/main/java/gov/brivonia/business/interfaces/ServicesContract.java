/*
 * A single operation taking one string argument, failing with GrantsBusinessException.
 */
package gov.brivonia.business.interfaces;

import gov.brivonia.business.exception.GrantsBusinessException;

public interface ServicesContract {

	public void process(String param) throws GrantsBusinessException;
}
