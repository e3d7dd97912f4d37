/*
 * Returns lists looked up by a type, optionally narrowed by one key, by a key and sub-key, or by
 * several keys. Failures surface as InfrastructureException.
 */
package gov.brivonia.server.dao.application;

import gov.brivonia.server.InfrastructureException;

import java.util.List;

public interface ListLookupDAO {
	List lookup(String type) throws InfrastructureException;
	List lookup(String type, String key) throws InfrastructureException;
	List lookup(String type, String key, String subKey) throws InfrastructureException;
	List lookup(String type, String[] keys) throws InfrastructureException;
}
