/*
 * Renders the MetaMultiGrantApplicationSchema.vm template into schema text. createSchema builds a
 * fresh VelocityContext on each call and hands it to the inherited merge. The context carries the
 * target and meta-form namespaces, the meta-form schema URL, and the header, attachments and
 * global type instances. The footer is added only on request. No state is kept between calls apart
 * from the template name given to the superclass.
 */
package gov.brivonia.server.appsys.xml.validation.schemas;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.AppSysRuntimeException;
import gov.brivonia.server.appsys.systypes.Attachments10;
import gov.brivonia.server.appsys.systypes.Footer10;
import gov.brivonia.server.appsys.systypes.Global10;
import gov.brivonia.server.appsys.systypes.Header10;
import gov.brivonia.server.appsys.uri.MetaGrantApplicationFormNamespaceURI;
import gov.brivonia.server.appsys.uri.MetaGrantApplicationFormSchemaURL;
import gov.brivonia.server.appsys.uri.MetaMultiGrantApplicationNamespaceURI;

import org.apache.log4j.Logger;
import org.apache.velocity.VelocityContext;

class MetaMultiGrantApplicationSchemaTemplate extends VelocitySchemaTemplate
{

  protected static final String OPPORTUNITYSCHEMA_TEMPLATE = "MetaMultiGrantApplicationSchema.vm";
  
  static Logger _log = Logger.getLogger(MetaMultiGrantApplicationSchemaTemplate.class);

  /**
   * The schema classes create this template in a static field initializer. A runtime failure here
   * therefore surfaces when such a class is first initialized.
   */
  public MetaMultiGrantApplicationSchemaTemplate()
  throws AppSysRuntimeException
  {
    super(OPPORTUNITYSCHEMA_TEMPLATE);
  }
  
  /**
   * The only per-call input is the footer flag, so two calls with the same flag build identical
   * contexts.
   */
  public String createSchema(boolean includeFooter) throws AppSysException
  {
    return merge(createContext(includeFooter));
  }

  private VelocityContext createContext(boolean includefooter)
  {
    VelocityContext context = new VelocityContext();
  
    // Three values locate the schemas: this schema's own namespace, and the namespace and URL of
    // the meta form schema it refers to.
    context.put("targetNamespaceURI", MetaMultiGrantApplicationNamespaceURI.getURI());
    context.put("metaGAFormNamespaceURI", MetaGrantApplicationFormNamespaceURI.getURI());
    context.put("metaGAFormSchemaURL", MetaGrantApplicationFormSchemaURL.getURL());

    context.put("header", Header10.getInstance());
    
    // When the flag is false, the "footer" key is left out of the context entirely rather than
    // given some other value.
    if(includefooter)
    {
      context.put("footer", Footer10.getInstance());
    }
    
    context.put("attach", Attachments10.getInstance());
    context.put("glob", Global10.getInstance());

    
    return context;
  }
  
}
