package gov.brivonia.framework.shared.persistence.dao;

import gov.brivonia.framework.shared.persistence.Property;

import java.util.List;

/*
 * Property (of a System and a Service) Data Access Object (DAO) Interface.
 * 
 */
public interface PropertyDAO {

	/**
	 * Retrieve Property
	 * 
	 * @param systemId
	 * @param serviceCode
	 * @param parameterName
	 * @return the matching property, or null
	 */
	public Property getProperty(String systemId, String serviceCode, String parameterName);
	
	

	/**
	 * getAllProperties
	 * 
	 * @param systemId
	 * @return list of properties
	 */
	public List getAllProperties(Long systemId);

	/**
	 * getAllProperties
	 * 
	 * @return list of properties
	 */
	public List getAllProperties();
	
	/**
	 * @param serviceCode
	 * @param parameterName
	 * @return the matching property, or null
	 */
	public Property getProperty(String serviceCode, String parameterName);

}
