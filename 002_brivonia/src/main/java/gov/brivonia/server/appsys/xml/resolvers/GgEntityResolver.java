/*
 * Assembles fixed chains of schema entity resolvers for ChainEntityResolver, one constructor per
 * combination of optional collaborators. Every chain starts with the system data type resolver and
 * the form resolver, adds the applicant root schema resolver when an XMLSchemaProvider is given,
 * and ends with GgErroringResolver, which throws for any id it receives. A DAO that is not passed
 * leaves that resolver to fetch its own from its factory on first use.
 */
package gov.brivonia.server.appsys.xml.resolvers;

import gov.brivonia.server.dao.appsys.FormDAO;
import gov.brivonia.server.dao.appsys.SystemDataTypeDAO;
import gov.brivonia.server.xml.ChainEntityResolver;
import gov.brivonia.server.xml.XMLSchemaProvider;

import org.xml.sax.EntityResolver;

public class GgEntityResolver extends ChainEntityResolver {
	/**
	 * Default chain, in which both DAOs come from their factories when first needed.
	 */
	public GgEntityResolver() {
		super(new EntityResolver[] 
		{
			new SystemDataTypeEntityResolver(), 
			new FormEntityResolver(), 
			new GgErroringResolver()
		});
	}
	
	public GgEntityResolver(SystemDataTypeDAO sysDTDAO) {
		super(new EntityResolver[] 
		{
			new SystemDataTypeEntityResolver(sysDTDAO), 
			new FormEntityResolver(), 
			new GgErroringResolver()
		});
	}

	public GgEntityResolver(FormDAO formDAO) {
		super(new EntityResolver[] 
		{
			new SystemDataTypeEntityResolver(), 
			new FormEntityResolver(formDAO), 
			new GgErroringResolver()
		});
	}

	public GgEntityResolver(SystemDataTypeDAO sysDTDAO,FormDAO formDAO) {
		super(new EntityResolver[] 
		{
			new SystemDataTypeEntityResolver(sysDTDAO), 
			new FormEntityResolver(formDAO), 
			new GgErroringResolver()
		});
	}

	/**
	 * From here on each variant places GARootSchemaEntityResolver after the data type and form
	 * resolvers and directly before the erroring resolver, which stays last.
	 */
	public GgEntityResolver(XMLSchemaProvider rootSchemaProvider) {
		super(new EntityResolver[] 
		{
			new SystemDataTypeEntityResolver(),
			new FormEntityResolver(), 
			new GARootSchemaEntityResolver(rootSchemaProvider), 
			new GgErroringResolver()
		});
	}

	public GgEntityResolver(XMLSchemaProvider rootSchemaProvider, SystemDataTypeDAO sysDTDAO) {
		super(new EntityResolver[] 
		{
			new SystemDataTypeEntityResolver(sysDTDAO),
			new FormEntityResolver(), 
			new GARootSchemaEntityResolver(rootSchemaProvider), 
			new GgErroringResolver()
		});
	}

	public GgEntityResolver(XMLSchemaProvider rootSchemaProvider, FormDAO formDAO) {
		super(new EntityResolver[] 
		{
			new SystemDataTypeEntityResolver(),
			new FormEntityResolver(formDAO), 
			new GARootSchemaEntityResolver(rootSchemaProvider), 
			new GgErroringResolver()
		});
	}

	public GgEntityResolver(XMLSchemaProvider rootSchemaProvider, SystemDataTypeDAO sysDTDAO, FormDAO formDAO) {
		super(new EntityResolver[] 
		{
			new SystemDataTypeEntityResolver(sysDTDAO),
			new FormEntityResolver(formDAO), 
			new GARootSchemaEntityResolver(rootSchemaProvider), 
			new GgErroringResolver()
		});
	}
}
