package gov.brivonia.server.XMLSystem.XMLPipeline;

import gov.brivonia.server.TableBeans.FormIFSBean;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;

/**
 * Class that controls access to the Transformers (see javax.xml.transform)
 * for the 2-step PureEdge -> XML -> XSL-FO pipeline that transforms a PureEdge eForm into
 * 1 or more XSL-FO documents for a given Application/Competition
 */
public class TransformerCache {
  
  private static Logger _log = Logger.getLogger(TransformerCache.class);
  private static TransformerCache transCache_ = null;

  private static TransformerFactory transFactory;
  private static HashMap formIFS_XML_Templates; // Templates (can create Transformers and so
                                                // are the XSL-T Object ) 
  private static HashMap formXML_FO_Templates;

  /**
   * private constructor for Singleton TransCache instance
   * 
   */
  private TransformerCache() {
    // The fields are static but set only here, and getInstance creates the single instance under
    // its lock.
    transFactory = TransformerFactory.newInstance();
    formIFS_XML_Templates = new HashMap();
    formXML_FO_Templates = new HashMap();
  }

  /**
   * Singleton access method
   * @return singleton TransformerCache instance
   */
  public static synchronized TransformerCache getInstance() {
    if (TransformerCache.transCache_ == null) {
      TransformerCache.transCache_ = new TransformerCache();
    }
    return TransformerCache.transCache_;
  }

  /**
   * get a new instance (not a template/compiled one) of the IFS<->GgXML Transformer object for 
   * the specified FormId,
   * 
   * The first time for a given FormId the IFS.xml XSLT is loaded and compiled into a
   * Templates object that is cached in the formIFS_XML_Templates HashMap; every call
   * returns a new Transformer made from that Templates object
   * 
   * @param formid Long FormId of the form to find the Transformer for
   * @return javax.xml.transform.Transformer that is specific to the supplied formid,
   *  or null when the transformer could not be configured
   */
  public Transformer getIFStoGgXMLtransformer(Long formid) {
    
    Transformer tr = null;
    try {
      Templates templ = null;
      // The lookup and any compile are made under one lock, so each formid's XSLT is compiled
      // only once.
      synchronized (TransformerCache.formIFS_XML_Templates) {
        templ = (Templates) TransformerCache.formIFS_XML_Templates.get(formid);
        if ( templ == null ) {
          FormIFSBean ifsB = FormIFSBean.queryForFormid(formid);
          if ( ifsB == null ) {
            _log.fatal("Cannot find IFS to Gg XSLT for formid=" + formid);
            return null;
          }
          if ( ! ifsB.retrieveLOB() ) {
            _log.fatal("Cannot retrieve LOB of IFS to Gg XSLT for formid=" + formid);
            return null;
          }
          byte[] templateBytes = ifsB.getXslt();
          if ( templateBytes.length <= 0) {
            _log.fatal("LOB of IFS to Gg XSLT for formid=" + formid + " is empty NPE to come");
          }
          // Compiling to Templates is the costly step; the result is cached per formid.
          templ = TransformerCache.transFactory.newTemplates( 
              new StreamSource(new ByteArrayInputStream(templateBytes)));
          TransformerCache.formIFS_XML_Templates.put(formid,templ);
        }
      }
      // Templates can be shared, but a Transformer must not be used by two threads at once, so
      // each call gets its own.
      tr = templ.newTransformer();
    } catch (TransformerConfigurationException e) {
      // On a configuration error, null is returned and nothing is cached, so the next call tries
      // to compile again.
      _log.fatal("Transformer Configuration Error while loading transformer for formid " + formid + " : " + e , e);
    }
    
    return tr;
  }
}
