/*
 * Builds the validator for a grant application's structural schema. The no-argument method fetches
 * a SystemDataTypeDAO from its factory and passes it to the overload. The overload creates a
 * StructuralSchema and a ChainEntityResolver over four resolvers, then pairs the two in an
 * XMLValidator. Checked AppSysException and XMLException raised during construction are rethrown
 * as AppSysXMLException, with the cause attached and its message appended.
 */
package gov.brivonia.server.appsys.xml.validation;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.xml.AppSysXMLException;
import gov.brivonia.server.appsys.xml.resolvers.GARootSchemaEntityResolver;
import gov.brivonia.server.appsys.xml.resolvers.GgBlankFormSchemaEntityResolver;
import gov.brivonia.server.appsys.xml.resolvers.GgErroringResolver;
import gov.brivonia.server.appsys.xml.resolvers.SystemDataTypeEntityResolver;
import gov.brivonia.server.appsys.xml.validation.schemas.StructuralSchema;
import gov.brivonia.server.dao.appsys.SystemDataTypeDAO;
import gov.brivonia.server.dao.appsys.SystemDataTypeDAOFactory;
import gov.brivonia.server.xml.ChainEntityResolver;
import gov.brivonia.server.xml.XMLException;
import gov.brivonia.server.xml.XMLValidator;

import org.xml.sax.EntityResolver;

public class ApplicationStructureValidatorFactory {
  
  public static XMLValidator getXMLValidator() 
  throws AppSysXMLException
  {
    return getXMLValidator(SystemDataTypeDAOFactory.getSystemDataTypeDAO());
  }
  
  /**
   * The DAO goes only to SystemDataTypeEntityResolver, so a caller can supply its own data-type
   * source without changing the rest of the chain.
   */
  public static XMLValidator getXMLValidator(SystemDataTypeDAO sysDtDAO) 
  throws AppSysXMLException
  {
    XMLValidator grantAppSchemaValidator = null;
    try {
      StructuralSchema structSchema = new StructuralSchema();
      // The resolvers are handed to the chain in this array order, and GgErroringResolver is
      // placed last.
      EntityResolver eR = new ChainEntityResolver(new EntityResolver[]{
        new SystemDataTypeEntityResolver(sysDtDAO),
        new GgBlankFormSchemaEntityResolver(),
        new GARootSchemaEntityResolver(structSchema),
        new GgErroringResolver()
      });
      // The validator and GARootSchemaEntityResolver share the one structSchema instance built
      // above, so both work from the same schema.
      grantAppSchemaValidator = new XMLValidator(structSchema,eR);
    }
    catch (AppSysException ase) {
      throw new AppSysXMLException("Unable to construct the Grant Application Structural Schema due to AppSysException "+ase.getLocalizedMessage() , ase);
    }
    catch (XMLException e) {
      throw new AppSysXMLException("Unable to construct the Grant Application Structural Schema's XMLValidator due to XMLException: "+e.getLocalizedMessage() , e);
    }
    return grantAppSchemaValidator;

  }
}
