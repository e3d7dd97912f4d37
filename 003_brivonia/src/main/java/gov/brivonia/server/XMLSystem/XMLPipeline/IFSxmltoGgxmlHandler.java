/*
 * Converts forms' IFS XML elements into Gg XML elements by applying the IFS-to-Gg XSLT stored for
 * each form. convertToGgFormsXML walks a map keyed by form id or FormBean and calls
 * convertToGgFormXML for each entry, and that method compiles the form's stylesheet, transforms
 * into a JDOM result and then prunes empty elements from the output. As in the FO handler, the
 * stylesheet comes from a database record unless LOCALXSLS is set, in which case it is read from a
 * file found through the form's record. Failures are logged and give null, and a failed transform
 * dumps the input XML to a temporary file.
 */
package gov.brivonia.server.XMLSystem.XMLPipeline;

import com.trw.InFlowSuite.Operational.SystemConfiguration.ControlParameters;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.AgencyForms.ManageAgencyForms;
import gov.brivonia.server.TableBeans.FormBean;
import gov.brivonia.server.TableBeans.FormIFSBean;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.jdom.transform.JDOMResult;
import org.jdom.transform.JDOMSource;

public class IFSxmltoGgxmlHandler {

  private static Logger _log = Logger.getLogger(IFSxmltoGgxmlHandler.class);

  private IFSxmltoGgxmlHandler() {
    ;
  }

  /**
   * Keys that are neither Long nor FormBean are skipped, while a failed conversion is still stored
   * under its key with a null value, so the result may contain null elements.
   */
  public static Map convertToGgFormsXML(Map ifsFormsMap) {
    HashMap ggFormsMap = new HashMap();
    Iterator formIterator = ifsFormsMap.keySet().iterator();
    Object key;
    while (formIterator.hasNext()) {
      key = formIterator.next();
      if (key instanceof Long) {
        ggFormsMap.put(key, convertToGgFormXML((Long) key, (Element) ifsFormsMap
            .get(key)));
      } else if (key instanceof FormBean) {
        ggFormsMap.put(key, convertToGgFormXML(((FormBean) key).getFormid(),
            (Element) ifsFormsMap.get(key)));
      }
    }

    return ggFormsMap;
  }

  public static Element convertToGgFormXML(Long formid, Element ifsXMLelement) {
    Transformer transformer = getTransformerForForm(formid);
    if (transformer == null)
      return null;

    _log.info("Performing IFS to Gg XSL Transform for formid=" + formid);
    try {
      JDOMResult out = new JDOMResult();
      Source ifsXMLsource = new JDOMSource(ifsXMLelement);
      transformer.transform(ifsXMLsource, out);
      // The root is detached from the result document, so the returned element has no parent and
      // can be attached to another document.
      Element form = out.getDocument().detachRootElement();
      // Empty elements produced by the stylesheet are removed before the element is returned, so
      // callers never see elements that have no content and no attributes.
      clearBlanks(form);
      return form;
    } catch (TransformerException e) {
      _log.error("XSLT Trandformation failed for formid=" + formid
          + "with exception " + e, e);
      try {
        // The input IFS element is written to a uniquely named temporary file under DATATOP for
        // diagnosis, and the method still returns null afterwards.
        File ifsFile = File.createTempFile("form" + formid + "ifs-", ".xml",
            new File(ControlParameters.DATATOP));
        FileOutputStream fos = new FileOutputStream(ifsFile);
        XMLOutputter xmlout = new XMLOutputter();
        xmlout.output(ifsXMLelement, fos);
        fos.flush();
        fos.close();
        _log.error("Dumped IFS Element to " + ifsFile.getAbsolutePath());
      } catch (IOException e1) {
        _log.error("Error while saving erroring IFS.xml: " + e1, e1);
      }
      return null;
    }
  }

  /**
   * Blank elements are first gathered into a list and detached only afterwards, so the content
   * lists being walked by findBlanks are never changed during iteration.
   */
  private static void clearBlanks(Element ele) {
    List blankElements = new ArrayList();
    findBlanks(ele, blankElements);
    if (blankElements.size() > 0) {
      StringBuffer sb = null;
      if (_log.isDebugEnabled()) {
        _log.debug("Deleting " + blankElements.size()
            + " blank elements from " + ele);
        sb = new StringBuffer("Deleted\n");
      }
      Element be = null;
      Iterator iter = blankElements.iterator();
      while (iter.hasNext()) {
        be = (Element) iter.next();
        if (_log.isDebugEnabled()) {
          sb.append(be).append("\n");
        }
        // A single pass removes only elements that were blank before the pass began; for example,
        // in <a><b/></a> only b is removed, and a, which is now empty, stays.
        be.detach();
        be = null;
      }
      if (_log.isDebugEnabled())
        _log.debug(sb);
    }
  }

  /**
   * An element counts as blank only when its content list is empty and it has no attributes; text
   * content, including whitespace, makes it non-blank, so <d>t</d> and <c x="1"/> are both kept
   * while <b/> is collected.
   */
  private static void findBlanks(Element ele, List blanks) {
    List contents = ele.getContent();
    if (contents == null || contents.size() == 0) {
      List atts = ele.getAttributes();
      if (atts == null || atts.size() == 0)
        blanks.add(ele);
      else {
        if (_log.isDebugEnabled())
          _log.debug("Ignoring empty element with attributes: " + ele);
      }
    } else {
      Iterator iter = contents.iterator();
      Object obj = null;
      while (iter.hasNext()) {
        obj = iter.next();
        // The recursion descends only into child elements, and text and other content nodes are
        // skipped.
        if (obj instanceof Element) {
          findBlanks((Element) obj, blanks);
        }
        obj = null;
      }
    }
  }

  /**
   * This method retrieves a transformer for the given form, from the database
   * XSLT file store or, when LOCALXSLS is set, from the local form file.
   *
   * @param formid
   *            Long formid
   * @return Returns the transformer.
   */
  private static Transformer getTransformerForForm(Long formid) {
    // The IFS record must exist even in local mode, since a missing record returns null before the
    // LOCALXSLS setting is read.
    FormIFSBean ifsB = FormIFSBean.queryForFormid(formid);
    if (ifsB == null) {
      _log
          .fatal("Could not find a IFS to Gg XSLT for formid="
              + formid);
      return null;
    }

    InputStream xslIS=null;
    if(!SystemConfiguration.getBoolean("LOCALXSLS")){
	    if (!ifsB.retrieveLOB()) {
	      _log
	          .fatal("Could not retrieve a IFS to Gg XSLT from DB for formid="
	              + formid);
	      return null;
	    }
	
	    // Create an Input Stream from the stored XSLT
	    xslIS = new ByteArrayInputStream(ifsB.getXslt());
    }else{
    	// The stylesheet file is found from the form's record and the IFS XSLT extension; if it is
    	// missing, xslIS stays null after the error is logged.
    	FormBean formB = FormBean.queryForFormId(formid);
        File formFile = ManageAgencyForms.getFile(formB,
                ManageAgencyForms.IfsXsltExt);
    	
        _log.info("Reading IFSxml to Ggxml XSLT from file: "
                + formFile.getAbsolutePath());

        try {
            xslIS = new FileInputStream(formFile);
        } catch (FileNotFoundException fne) {
            _log.fatal("FileNotFound exception while loading IFSxml to Ggxml XSLT file: "
                    + formFile.getAbsolutePath());
            fne.printStackTrace();
        }

    }
    try {
      // Each call builds a new factory and compiles a fresh Transformer, and the finally block
      // closes the input stream once compilation has ended, whether it succeeded or not.
      return TransformerFactory.newInstance().newTransformer(
          new StreamSource(xslIS));
    } catch (TransformerConfigurationException e) {
      _log
          .fatal("TransformerConfigurationException " + e
              + " while configuring IFS to Gg XSLT for formid=" + formid, e);
    } catch (TransformerFactoryConfigurationError e) {
      _log
          .fatal(
              "TransformerFactoryConfigurationError " + e
                  + " while configuring IFS to Gg XSLT for formid=" + formid,
              e);
    } finally {
      if (xslIS != null) {
        try {
          xslIS.close();
        } catch (IOException e) {
          _log.error("Error closing IFS to Gg XSLT stream for formid=" + formid, e);
        }
      }
    }
    return null;
  }
}
