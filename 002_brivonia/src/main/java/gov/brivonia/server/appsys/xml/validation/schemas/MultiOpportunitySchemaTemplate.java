/*
 * Renders the MultiOpportunitySchema.vm template for one opportunity package. createSchema builds
 * a fresh context and merges it. The context holds the multi-application namespace, header,
 * attachments and global types, the footer on request, and a schema URL for the opportunity with
 * ".xsd" removed. It also holds the package's ordered sub-application groups, whose labels are
 * transformed first. Both the agency and applicant multi-opportunity schemas use this template, so
 * both point at the applicant opportunity schema URL.
 */
package gov.brivonia.server.appsys.xml.validation.schemas;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.AppSysRuntimeException;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.systypes.Attachments10;
import gov.brivonia.server.appsys.systypes.Footer10;
import gov.brivonia.server.appsys.systypes.Global10;
import gov.brivonia.server.appsys.systypes.Header10;
import gov.brivonia.server.appsys.uri.ApplicantOpportunitySchemaURL;
import gov.brivonia.server.appsys.uri.MetaMultiGrantApplicationNamespaceURI;
import gov.brivonia.server.valueObject.opportunity.TOpportunityPackage;

import org.apache.log4j.Logger;
import org.apache.velocity.VelocityContext;

class MultiOpportunitySchemaTemplate extends VelocitySchemaTemplate
{

  protected static final String OPPORTUNITYSCHEMA_TEMPLATE = "MultiOpportunitySchema.vm";
  
  static Logger _log = Logger.getLogger(MultiOpportunitySchemaTemplate.class);

  public MultiOpportunitySchemaTemplate()
  throws AppSysRuntimeException
  {
    super(OPPORTUNITYSCHEMA_TEMPLATE);
  }
  
  public String createSchema(OpportunityKey oppKey, TOpportunityPackage tOppPackage, boolean includeFooter) throws AppSysException
  {
    return merge(createContext(oppKey, tOppPackage, includeFooter));
  }

  /**
   * Methods are called on tOppPackage, so it must not be null. oppKey is used only to build the
   * schema URL.
   */
  private VelocityContext createContext(OpportunityKey oppKey, TOpportunityPackage tOppPackage, boolean includefooter)
  {
    VelocityContext context = new VelocityContext();

    context.put("targetNamespaceURI", MetaMultiGrantApplicationNamespaceURI.getURI());
    context.put("header", Header10.getInstance());    
    if(includefooter)
    {
      context.put("footer", Footer10.getInstance());
    }
    context.put("attach", Attachments10.getInstance());
    context.put("glob", Global10.getInstance());
   
    // String.replace removes every ".xsd", not only a trailing one. For example, a URL ending in
    // "opp1.xsd" becomes one ending in "opp1".
    context.put("opportunitySchemaURL", new ApplicantOpportunitySchemaURL(oppKey).toString().replace(".xsd",""));
    
    // The inherited label transform runs on the group set before the ordered group list is read
    // and put into the context.
    transformLabelNames(tOppPackage.getSubAppGroupsAsSet());
    
    context.put("oppPkgGroupList", tOppPackage.getOrderedSubAppGroupsList());
    
    return context;
  }
  
}
