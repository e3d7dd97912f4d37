/*
 * Offers write-only access to TAuditPackageNotify records: its single method persists one record
 * and reports failure as InfrastructureException.
 */
package gov.brivonia.server.dao.application;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.valueObject.opportunity.TAuditPackageNotify;

public interface TAuditPackageNotifyDAO {
	
	void makePersistent(TAuditPackageNotify valueObject) throws InfrastructureException;
}
